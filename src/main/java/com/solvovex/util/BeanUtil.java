/*
 * Copies property values between plain beans and DataObject. BeanToDataObject delegates to
 * DataObject.pullValuesFromObject and wraps unexpected failures in SysException. DataObjectToBean
 * walks the bean's public one-argument setters, looks up the name after set in the DataObject,
 * converts that value with convert() and invokes the setter. toString reuses DataObject's text
 * with the bean's class name in front.
 */
package com.solvovex.util;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * Bean与DataObject之间的属性复制
 */
public class BeanUtil {
    private BeanUtil() {
    }

    /**
     * 将bean的get/is属性值放入dataObject(见DataObject.pullValuesFromObject)
     */
    public static void BeanToDataObject(Object bean, DataObject dataObject) throws SysException {
        try {
            dataObject.pullValuesFromObject(bean);
        } catch (SysException e) {
            // A SysException is rethrown unchanged, so its message is not wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new SysException("读取[" + bean.getClass().getName() + "]的属性出错:" + e);
        }
    }

    /**
     * 用dataObject中的值调用bean的set方法,dataObject中没有的属性不变。
     * 值按参数类型转换:文字转为数字、布尔值("true"不区分大小写)和字符,
     * 数字转为其他数字类型,日期转为java.sql的日期类型和DateYYYYMM,null转为基本类型的默认值。
     */
    public static void DataObjectToBean(DataObject dataObject, Object bean) throws SysException {
        Method[] methods = bean.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            String name = m.getName();
            // Only public methods named setX with exactly one parameter qualify; a method named
            // just set is skipped because it names no property.
            if (!name.startsWith("set") || name.length() == 3 || m.getParameterTypes().length != 1)
                continue;
            // The key is the rest of the method name as written, e.g. setAge looks up Age.
            String key = name.substring(3);
            // Absent keys leave the property untouched, but a key present with a null value is
            // still applied.
            if (!dataObject.containsKey(key))
                continue;
            Class type = m.getParameterTypes()[0];
            Object value = convert(dataObject.getObject(key), type);
            try {
                // setAccessible lets the call reach public methods declared on a non-public class.
                m.setAccessible(true);
                m.invoke(bean, new Object[] {value});
            } catch (Exception e) {
                // Conversion errors are thrown by convert before this try, so only failures of the
                // invocation itself are wrapped here.
                throw new SysException("设置属性[" + key + "]出错:" + e);
            }
        }
    }

    private static Object convert(Object value, Class type) throws SysException {
        // Primitive targets first replace null with the primitive's zero value, then continue
        // under the wrapper type.
        if (type.isPrimitive()) {
            if (value == null)
                return type == boolean.class ? (Object) Boolean.FALSE
                        : type == char.class ? (Object) new Character('\0') : convert(new Double(0), type);
            type = wrapper(type);
        }
        // Values already of the target type pass through unchanged, as does null for object types.
        if (value == null || type.isInstance(value))
            return value;
        // Dates become the requested date subclass; any other target type falls through to the
        // text rules below, which use the date's toString.
        if (value instanceof Date) {
            long time = ((Date) value).getTime();
            if (type == DateYYYYMM.class)
                return new DateYYYYMM(time);
            if (type == java.sql.Date.class)
                return new java.sql.Date(time);
            if (type == java.sql.Time.class)
                return new java.sql.Time(time);
            if (type == java.sql.Timestamp.class)
                return new java.sql.Timestamp(time);
        }
        String text = value.toString().trim();
        if (type == String.class)
            return value.toString();
        if (type == Boolean.class)
            return Boolean.valueOf(text);
        // Empty text for a Character target is not converted here and ends in the SysException
        // below.
        if (type == Character.class && text.length() > 0)
            return new Character(text.charAt(0));
        try {
            // Every number passes through double and is narrowed with a Java cast, so integer
            // targets truncate, e.g. the text 3.9 becomes Integer 3.
            double d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
            if (type == Integer.class)
                return new Integer((int) d);
            if (type == Long.class)
                return new Long((long) d);
            if (type == Double.class)
                return new Double(d);
            if (type == Float.class)
                return new Float((float) d);
            if (type == Short.class)
                return new Short((short) d);
            if (type == Byte.class)
                return new Byte((byte) d);
        } catch (NumberFormatException e) {
        }
        // Reached for unparsable text and for target types no branch handles, such as BigDecimal
        // from a Double.
        throw new SysException("不能将[" + value + "]转换为" + type.getName());
    }

    private static Class wrapper(Class primitive) {
        if (primitive == int.class)
            return Integer.class;
        if (primitive == long.class)
            return Long.class;
        if (primitive == double.class)
            return Double.class;
        if (primitive == float.class)
            return Float.class;
        if (primitive == short.class)
            return Short.class;
        if (primitive == byte.class)
            return Byte.class;
        // After the six numeric primitives, boolean maps to Boolean and any other class maps to
        // Character.
        return primitive == boolean.class ? Boolean.class : Character.class;
    }

    /**
     * 类名和属性值,如com.x.MyForm{name="a", age=1}
     */
    public static String toString(Object bean) {
        try {
            // The first "DataObject".length() characters of the DataObject text are replaced with
            // the bean's class name.
            return bean.getClass().getName() + new DataObject(bean).toString().substring("DataObject".length());
        } catch (Exception e) {
            // A failure while reading the bean still returns a string, with the exception text
            // inside the braces.
            return bean.getClass().getName() + "{" + e + "}";
        }
    }
}
