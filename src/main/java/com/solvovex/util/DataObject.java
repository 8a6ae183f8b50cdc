/*
 * Holds named values in a map whose keys are lower-cased, so lookups ignore case, with every
 * number stored as Double and every date as a copied java.util.Date. Typed getters read values
 * back, turning a stored null into 0, false or null and throwing SysException for an absent key or
 * a value of another type. Values move to and from JavaBeans by reflection: pullValuesFromObject
 * reads public no-argument get/is methods, and the two pushValuesToObject forms call public
 * one-argument void set methods, converting Double to Integer and Date to the java.sql types.
 * toString(String) and convertToString encode the map as a backtick-marked string that the String
 * constructor parses back, and they hand DataStore values to DataStore's own encoding.
 */
package com.solvovex.util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <strong>内容提要</strong>
 *
 * <p>一个参数列表，和 java.util.Map 几乎相同。</p>
 *
 * <p>
 * 其使用方法除构造方法外几乎和 java.util.Map 相同。增加了几个方法，主要用于简化对不同类型值的操作。
 * 实际的作用上，主要提供了 String, Double, Date, Boolean, DataStore 等类型的值。
 * </p>
 *
 * <p>其它说明</p>
 * 该对象不是线程安全的。<br>
 * JAVA 基本类型和它们的封装类，被保存的时候都不被区分，都作为包装类来保存。
 * 数值型（包括整数）都作为 Double 来保存。
 *
 */

public class DataObject implements Serializable, Cloneable
{
    /**
     * Fixed so that serialized instances stay readable after the class is recompiled with
     * compatible changes.
     */
    private static final long serialVersionUID = -3248633330134188446L;

    /**
     * Starts with an empty map; values are added through put.
     */
    public DataObject()
    {

    }

    /**
     * 由一个属性类创建一个实例
     * @param o 属性获得自 o（由 o 的带返回值的 get 方法获得）
     * @throws Exception
     */
    public DataObject(Object o) throws Exception
    {
        // Fills the new instance from o's public getters; any exception raised while reading o
        // propagates out of the constructor.
        pullValuesFromObject(o);
    }

    /**
     * 用 convertToString 的逆方法恢复当时的 DataObject
     * @param list String
     * @throws Exception
     */
    public DataObject(String list) throws Exception
    {
        // Parses the format written by toString(String): each parameter is `p, key, `t, one type
        // letter, the value text and `n, and all parameters come before the DataStore sections.
        // Example: "`pa`tn1.5`n`pb`ts`k`n" gives a=1.5 and b=null. i marks a section's start, j
        // its `t and k its closing `n; k also carries the resume position from the first loop into
        // the second.
        int i = 0;
        int j = 0;
        int k = 0;

        while ((i = list.indexOf("`p", k)) != -1)
        {
            j = list.indexOf("`t", i);
            k = list.indexOf("`n", j);
            String key = list.substring(i + 2, j);
            // The type is exactly the one character after `t; the value runs from the next
            // character up to the `n.
            String type = list.substring(j + 2, j + 3);
            String value = list.substring(j + 3, k);
            // `k alone marks null for any type; a real string "`k" is never taken for it because
            // toString(String) writes it as "`^k". Number values parse as Double, booleans go
            // through Boolean's case-insensitive parsing of the TRUE/FALSE the encoder writes, and
            // dates use the encoder's own pattern, which has no separator between day and hour.
            // Any other type letter raises SysException.
            if (value.equals("`k"))
                put(key, null);
            else
            if (type.equals("s"))
            {
                int x = 0;
                // Drops the "^" that toString(String) inserts after each backtick, so "a`^b"
                // becomes "a`b". The search goes on after the restored backtick.
                while ( (x = value.indexOf("`^", x)) != -1)
                    value = value.substring(0, ++x) + value.substring(x + 1);
                put(key, value);
            }
            else
            if (type.equals("n"))
                put(key, new Double(value));
            else
            if (type.equals("b"))
                put(key, new Boolean(value));
            else
            if (type.equals("d"))
                put(key, new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").parse(value));
            else
                throw new SysException("参数类型" + type + "不合法");
        }
        // DataStore sections follow the parameters. Each starts with `r, then the name up to `a,
        // and ends at `s, the same name, `e and `n; the search starts at k, so only text after the
        // last parameter is scanned.
        while ( (i = list.indexOf("`r", k)) != -1)
        {
            j = list.indexOf("`a", i);
            String name = list.substring(i + 2, j);
            // The end index adds name.length() + 6 for `s, the name, `e and `n, so the DataStore
            // receives its whole section with both markers. Example: for name "it" the end marker
            // "`sit`e`n" is 8 characters.
            k = list.indexOf("`s" + name + "`e" + "`n", j);
            put(name, new DataStore(list.substring(i, k + name.length() + 6)));
        }
    }

    /**
     * 将 DataObject 的内容转换为 String 格式
     *
     * 常用于将查询的结果传给客户端。
     *
     * 示例如下：
     * <pre>
     *     String l_list = "a:n,b:*,c:s,d:ds(e:*,f:n,g:ds(m:*),h:*),i:s";
     *     String s = l_do.toString(l_list);
     * </pre>
     * @param typeList 如上例中 l_list 表面的参数列表，参数用逗号隔开。
     * 其中每个参数的类型可以有如下取值：
     * <ul>
     * <li>*  任一类型</li>
     * <li>s  String</li>
     * <li>n  Double</li>
     * <li>b  Boolean</li>
     * <li>d  Date</li>
     * <li>ds 同时定义 DataStore 二级中各字段及其类型</li>
     * </ul>
     * @return String DataObject 的字符串形式。
     * @throws SysException
     */
    public String toString(String typeList) throws SysException
    {
        // Works by repeatedly cutting the first name:ds(...) group out of typeList and appending
        // that DataStore's own encoding; once no group is left, it encodes the plain entries. Each
        // plain entry is inserted at position 0, so every parameter ends up ahead of the DataStore
        // sections, the layout the String constructor expects. Parameters come out in the
        // HashMap's iteration order, not list order, and a repeated name keeps only its last type.
        StringBuffer list = new StringBuffer();

        while (true)
        {
            int i = typeList.indexOf(":ds(");
            int j;
            if (i == -1)
            {
                HashMap types = new HashMap();
                i = -1;
                j = 0;
                // Each entry is read as name, ':', one type letter, ','; after a colon at i the
                // next name starts at i + 3. Example: "a:n,c:s" yields a→n from 0..1 and c→s from
                // 4..5, so entries must have one-letter types and no spaces.
                while ( (i = typeList.indexOf(":", i + 1)) != -1)
                {
                    String type = typeList.substring(i + 1, i + 2);
                    if (!type.equals("s") && !type.equals("n") && !type.equals("b") &&
                        !type.equals("d") && !type.equals("*"))
                    {
                        throw new SysException("参数类型" + type + "不合法");
                    }
                    types.put(typeList.substring(j, i), type);
                    j = i + 3;
                }
                Iterator keys = types.keySet().iterator();
                while (keys.hasNext())
                {
                    String key = (String) keys.next();
                    String type = (String) types.get(key);
                    // getObject throws SysException for a listed name that is absent from the map,
                    // so every name in the list must be present.
                    Object value = getObject(key);
                    // 任一类型 "*" 按值的实际类型写出
                    if (type.equals("*"))
                        type = value instanceof String ? "s" : value instanceof Number ? "n"
                                : value instanceof Boolean ? "b" : value instanceof Date ? "d" : type;
                    // A "*" whose value is null keeps type "*" and is written with the `k null
                    // marker. A "*" holding a DataStore or any other unlisted class stays "*" and
                    // reaches the final SysException.
                    if (value == null) // 此处不能使用 containsKey，因为使用它返回 true ，但与没有该值的情况不等价
                        list.insert(0, "`p" + key + "`t" + type + "`k" + "`n");
                    else if (type.equals("s"))
                    {
                        String valueS = getString(key);
                        // Every backtick in the text gets a "^" after it, so "a`b" is written as
                        // "a`^b" and no value can form a `n or `k marker. The next search starts
                        // just past the backtick, which is now followed by the inserted "^".
                        int x = -1;
                        while ( (x = valueS.indexOf("`", x + 1)) != -1)
                            valueS = valueS.substring(0, x + 1) + "^" + valueS.substring(x + 1);
                        list.insert(0, "`p" + key + "`t" + type + valueS + "`n");
                    }
                    else if (type.equals("n"))
                        list.insert(0, "`p" + key + "`t" + type + getDouble(key) + "`n");
                    else if (type.equals("b"))
                        list.insert(0, "`p" + key + "`t" + type + new Boolean(getBoolean(key)).toString().
                                    toUpperCase() + "`n");
                    else if (type.equals("d"))
                    {
                        // Numbers are written through double-to-string, e.g. 2 as "2.0", and
                        // booleans as TRUE or FALSE. Dates use the no-space pattern the String
                        // constructor parses, so seconds survive but milliseconds are dropped.
                        String valueS = new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").format(getDate(key));
                        list.insert(0, "`p" + key + "`t" + type + valueS + "`n");
                    }
                    else
                        throw new SysException("参数类型" + type + "不合法");
                }
                // Reached once no ds group remains; with no plain entries left, only the DataStore
                // sections already appended are returned.
                return list.toString();

            }
            else
            {
                // j is the comma before the group's name, or -1 when the group is the first entry;
                // since this is the leftmost group, that comma lies at the top level.
                j = typeList.lastIndexOf(",", i);
                // The group ends at the ")" that matches ":ds(", so a nested group stays inside it.
                int k = i + 3;
                // k starts on the '(' that depth 1 already counts, so the first character examined
                // is the one after it.
                for (int depth = 1; depth > 0;)
                {
                    char c = typeList.charAt(++k);
                    depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                }
                // Example: for "a:n,d:ds(e:*,g:ds(m:*)),i:s" the DataStore "d" is called with the
                // name "d" and the inner list "e:*,g:ds(m:*)", and its output is appended at the
                // end of the buffer.
                String name = typeList.substring(j + 1, i);
                list.append(getDataStore(name).toString(typeList.substring(j + 1, i),
                                                        typeList.substring(i + 4, k)));
                // Removes the group together with one separating comma: before stops short of the
                // comma at j, and after skips the ')' and the comma at k + 1. In the example
                // above, typeList becomes "a:n,i:s".
                String before = (j == -1) ? "" : typeList.substring(0, j);
                String after = (k == typeList.length() - 1) ? "" : typeList.substring(k + 2);
                // The comma is put back only when entries remain on both sides, so a group at
                // either end leaves no stray comma.
                if (!before.equals("") && !after.equals(""))
                    typeList = before + "," + after;
                else
                    typeList = before + after;
            }

        }
    }

    /**
     * 作为 {@link #toString(String)} 的替代，更加方便。
     * @return String
     * @throws SysException
     */
    public String convertToString() throws SysException
    {
        // Builds a type list from each value's runtime class, taking DataStore groups from
        // getTypeList, then encodes with toString(String). Nulls become "*", which the encoder
        // writes with the null marker. A value of any other class, such as a nested DataObject,
        // gets no entry and is left out of the result.
        StringBuffer sb = new StringBuffer();
        Set set = keySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            String columnName = (String) it.next();
            Object o = getObject(columnName);
            if (o instanceof String)
            {
                sb.append(columnName);
                sb.append(":s,");
            }
            else if (o instanceof Double)
            {
                sb.append(columnName);
                sb.append(":n,");
            }
            else if (o instanceof Date)
            {
                sb.append(columnName);
                sb.append(":d,");
            }
            else if (o instanceof Boolean)
            {
                sb.append(columnName);
                sb.append(":b,");
            }
            else if (o instanceof DataStore)
            {
                sb.append(columnName);
                sb.append(":ds(" + getDataStore(columnName).getTypeList() + "),");
            }
            else if (o == null)
            {
                sb.append(columnName);
                sb.append(":*,");
            }
        }
        // With no entries the empty string is returned directly; otherwise the trailing comma is
        // cut before encoding.
        if (sb.length() == 0)
        {
            return "";
        }
        return toString(sb.substring(0, sb.length() - 1));
    }

    /**
     * 用一个对象填充该 DataObject
     *
     * <p>
     * 使用 o 中所有的属性来填充 DataObject，即用 o 中所有无参数的，
     * 以 get 或 is 开头的方法获得其属性值。
     * 此处，方法名中 get 后的第一个字符会转换为小写。
     * 不能填充的属性包括：类型既非 JAVA 基本类型又未实现 Serializable 的、类型为 java.util.Collection 及其子类的、以及数组。
     * getClass 和 getPrimaryKey 不作处理。
     * </p>
     *
     * <p>
     * 由于该对象 Key 是大小写不分的，所以不要有两个相差大小写的属性，否则可能会把后面的属性覆盖了前面的属性。
     * 本方法和 {@link #pushValuesToObject(Object)} 构成一对方法。
     * </p>
     *
     * @param o
     * @throws Exception
     */
    public void pullValuesFromObject(Object o) throws Exception
    {
        // getMethods lists public methods, including inherited ones, so getters declared in
        // superclasses are read too.
        Method m[] = o.getClass().getMethods();
        for (int i = 0; i < m.length; i++)
            if ( (m[i].getParameterTypes().length == 0))
            {
                String methodName = m[i].getName();
                if (methodName.equals("getClass"))
                    continue;
                if (methodName.equals("getPrimaryKey"))
                {
                    continue;
                }
                Class c = m[i].getReturnType();
                if (!c.isPrimitive() &&
                    !Serializable.class.isAssignableFrom(c))
                    // 只要是 JAVA 基本类型，或实现了 Serializable 接口，不管该接口（接口实现关系）多长，但必须有 Serializable。
                    continue;
                if (Collection.class.isAssignableFrom(c) || c.isArray())
                    // Collection 的子类不考虑；
                    // 数组不支持
                    continue;
                // Example: getUserName gives "UserName", then "userName", and put lower-cases it
                // again to "username". A method named just get or is fails the empty-key check and
                // is skipped.
                String key;
                if (methodName.startsWith("get"))
                    key = methodName.substring(3);
                else if (methodName.startsWith("is"))
                    key = methodName.substring(2);
                else
                    continue;
                if (key.length() == 0)
                    continue;
                key = key.substring(0, 1).toLowerCase() + key.substring(1);
                // The null argument array calls the getter with no arguments. A getter that throws
                // ends the whole fill with an InvocationTargetException, and keys copied before it
                // stay in place.
                Object value = m[i].invoke(o, null);
                put(key, value);

            }
    }

    /**
     * 将该 DataObject 的值填充到对象 o 中
     *
     * <p>
     * 通过 o 上的 set 方法来赋值：去掉 set 前缀后的名字作为 key，在本 DataObject 中取值。
     * 本方法和 {@link #pullValuesFromObject(Object)} 构成一对方法。
     * 如果 key 在本 DataObject 中找不到，或调用 set 方法出错，则忽略之。不报错。
     * </p>
     *
     * <p>值的处理情况：
     * <ul>
     * <li>1. value == null
     *      <ul>
     *      <li>1.1. 有 int 参数  按 int 为 0 代入</li>
     *      <li>1.2. 有 double 参数  按 double 为 0 代入</li>
     *      <li>1.3. 有 boolean 参数  按 boolean 为 false 代入</li>
     *      <li>1.4. 其他参数  按 null 代入</li>
     *      </ul>
     * <li>
     *  2. value != null
     *  <ul>
     *  <li>2.1. 参数为 Integer 或 int，value 取整（即只取整数部分）后代入</li>
     *  <li>2.2. 参数为 java.sql.Date、java.sql.Time 或 java.sql.Timestamp，由 Date 转换后代入</li>
     *  <li>2.3. 其他情况直接代入</li>
     *  </ul>
     * </li>
     * </ul>
     * 若有多个同名的 set 方法，每一个都会尝试调用。
     * </p>
     *
     * <p>
     * 本实现方法对于和 JDBC 操作相关的适配 SQL。
     * 如 Integer 和 int 之间，JAVA Date 和 SQL Date 之间的处理。
     * 使用本方法之前应注意其使用的条件限制。
     * </p>
     *
     * @param o
     * @throws Exception
     */
    public void pushValuesToObject(Object o) throws Exception
    {
        // Each public one-argument void method whose name starts with set is tried on its own. The
        // catch below turns a missing key (getObject throws), a failed cast or a failed invoke
        // into a silent skip, so the caller is never told which properties were set.
        Method m[] = o.getClass().getMethods();

        for (int i = 0; i < m.length; i++)
        {
            try
            {
                if ((m[i].getParameterTypes().length == 1) &&
                    void.class.isAssignableFrom(m[i].getReturnType()))
                {
                    String methodName = m[i].getName();
                    if (methodName.startsWith("set"))
                    {
                        // Example: setUserName yields the key "userName", which getObject finds
                        // case-insensitively as "username".
                        String key = methodName.substring(3);
                        if (key.length() == 0)
                            continue;
                        key = key.substring(0, 1).toLowerCase() + key.substring(1);
                        Object value = getObject(key);
                        // Stored numbers are Doubles, so an Integer or int parameter gets the
                        // value truncated toward zero, e.g. 3.9 to 3 and -3.9 to -3. The java.sql
                        // date types are built from the Date's milliseconds, and any other
                        // parameter receives the stored object unchanged.
                        Class c = m[i].getParameterTypes()[0];
                        // A null becomes 0, 0.0 or false for int, double and boolean parameters
                        // because invoke cannot pass null to a primitive; other parameter types
                        // receive null.
                        if (value == null)
                        {
                            if (int.class.isAssignableFrom(c))
                                value = new Integer(0);
                            else if (double.class.isAssignableFrom(c))
                                value = new Double(0);
                            else if (boolean.class.isAssignableFrom(c))
                                value = new Boolean(false);
                            // 其他情况下  value == null 不作处理
                        }
                        else if (Integer.class.isAssignableFrom(c) || int.class.isAssignableFrom(c))
                            value = new Integer(((Double) value).intValue());
                        else if (java.sql.Date.class.isAssignableFrom(c))
                            value = new java.sql.Date( ( (Date) value).getTime());
                        else if (Time.class.isAssignableFrom(c))
                            value = new Time( ( (Date) value).getTime());
                        else if (Timestamp.class.isAssignableFrom(c))
                            value = new Timestamp( ( (Date) value).getTime());
                        m[i].invoke(o, new Object[]
                                    {value});
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * 将 DataObject 的值填充到对象 o 中
     *
     * <p>
     * 该方法和 {@link #pushValuesToObject(Object o)} 比，可对赋值进行更精细的控制。
     * 如果没有相应的 set 方法，则抛出 SysException。
     * </p>
     *
     * <p>
     * 函数对于 paramList 填法：<br>
     * paramList=参数名[:key]+<br>
     * 举例：<br>
     * 实体类属性有 id 和 no ，但 DataObject 中为 t_id 和 t_no 那么为 (id:t_id,no:t_no)<br>
     * 一般情况下实体类属性与 DataObject 属性相同，那么 (id,no)<br>
     * 该语法可识别大多数冗余空白，无须加引号。<br>
     * </p>
     * @param o JavaBean
     * @param paramList String   参数列表
     * @throws Exception
     */
    public void pushValuesToObject(Object o, String paramList) throws Exception
    {
        // Unlike the one-argument form, every listed property must resolve. An absent key, a
        // missing setter or a failing setter propagates as an exception, and entries before the
        // failing one have already been applied.
        Method m[] = o.getClass().getMethods();
        if (paramList == null)
            paramList = "";
        paramList = paramList.trim();
        if (paramList.length() == 0)
            throw new SysException("参数列表为空");
        // Example: "id:t_id, no" calls setId with t_id's value and, after trimming, setNo with
        // no's value. split drops trailing empty pieces, so "id:" is taken as just "id", while an
        // empty entry between two commas fails the empty-name check.
        String[] params = paramList.split(",");
        for (int i = 0; i < params.length; i++)
        {
            String keyNeeded = null;
            String keyProvided = null;
            String[] tmp = params[i].split(":");
            if (tmp.length == 1)
            {
                keyNeeded = tmp[0];
                keyProvided = tmp[0];
            }
            else if (tmp.length == 2)
            {
                keyNeeded = tmp[0];
                keyProvided = tmp[1];
            }
            else
                throw new SysException("参数列表格式错误");
            keyNeeded = keyNeeded.trim();
            keyProvided = keyProvided.trim();
            if (keyNeeded.length() == 0 || keyProvided.length() == 0)
                throw new SysException("参数名为空");

            // Only the first character is upper-cased, so property "id" looks for setId and
            // "userName" for setUserName.
            String methodName = "set" + keyNeeded.substring(0, 1).toUpperCase() + keyNeeded.substring(1);
            Method method = null;
            // The first public one-argument void method with that name is taken; with overloads,
            // which one wins depends on getMethods order, which Java leaves unspecified.
            for (int j = 0; j < m.length; j++)
            {
                if (m[j].getName().equals(methodName))
                {
                    if ((m[j].getParameterTypes().length == 1) &&
                        void.class.isAssignableFrom(m[j].getReturnType()))

                    {
                        method = m[j];
                        break;
                    }
                }// end if

            }// end for(j)
            if (method == null)
                throw new SysException("类" + o.getClass().getName() + "中找不到方法" + methodName);

            Object v = getObject(keyProvided);
            Class c = method.getParameterTypes()[0];
            // Converts as pushValuesToObject(Object) does, but here a ClassCastException, e.g. a
            // String value for an int parameter, is not caught and propagates.
            if (v == null)
            {
                if (int.class.isAssignableFrom(c))
                    v = new Integer(0);
                else if (double.class.isAssignableFrom(c))
                    v = new Double(0);
                else if (boolean.class.isAssignableFrom(c))
                    v = new Boolean(false);
                // 其他情况下  value == null 不作处理
            }
            else if (Integer.class.isAssignableFrom(c) || int.class.isAssignableFrom(c))
                v = new Integer(((Double) v).intValue());
            else if (java.sql.Date.class.isAssignableFrom(c))
                v = new java.sql.Date( ( (Date) v).getTime());
            else if (Time.class.isAssignableFrom(c))
                v = new Time( ( (Date) v).getTime());
            else if (Timestamp.class.isAssignableFrom(c))
                v = new Timestamp( ( (Date) v).getTime());
            method.invoke(o, new Object[]
                          {v});
        }// end for(i)

    }

    /**
     * 用本对象的属性创建一个指定类型的对象
     * @param objectType Class   i
     * @return Object
     * @throws Exception
     */
    public Object createObject(Class objectType) throws Exception
    {
        // newInstance needs an accessible no-argument constructor; setter problems are ignored, as
        // in pushValuesToObject(Object).
        Object o = objectType.newInstance();
        pushValuesToObject(o);
        return o;
    }

    /**
     * 用本对象的属性创建一个指定类型的对象
     * @param objectType Class   i
     * @param paramList String   i  参数列表
     * @return Object
     * @throws Exception
     * @see #pushValuesToObject(Object, String)
     */
    public Object createObject(Class objectType, String paramList) throws Exception
    {
        // Any unresolved entry in paramList makes this throw, so no half-filled object is
        // returned.
        Object o = objectType.newInstance();
        pushValuesToObject(o, paramList);
        return o;
    }

    /**
     * 是否包含此键
     *
     * 注意，大小写不分。另外如果 DataObject 中有某个字段其值为 null，本方法判断时不会报错，将返回 true。
     * 这两点类似与 JAVA Map 的用法。
     * @param key String
     * @return boolean
     */
    public boolean containsKey(String key)
    {
        // put stores keys lower-cased, so the argument is lower-cased the same way; a null key
        // throws NullPointerException.
        key = key.toLowerCase();
        return values.containsKey(key);
    }


    /**
     * 是否包含此些键（AND 关系，所有 keys 都有）
     *
     * @param keys String[]
     * @return boolean
     */
    public boolean containsKeys(String[] keys){
        // An empty array returns true, and the scan stops at the first missing key.
        for(int i=0;i<keys.length;i++){
            if(!containsKey(keys[i]))
                return false;
        }
        return true;
    }


    public Set keySet()
    {
        // Returns the map's live key set: keys are lower-case, in insertion order, and removing
        // through the set removes entries here.
        return values.keySet();
    }

    /**
     * getKeys （大小写不分）
     * @return String[]
     */
    public String[] getAllKeys()
    {
        // Copies the keys into a new array, so this object may be changed while the array is
        // walked.
        Set keySet = keySet();
        int size = keySet.size();
        String[] keys = new String[size];
        keySet.toArray(keys);
        return keys;
    }

    /**
     * 清除所有数据
     */
    public void clear()
    {
        values.clear();
    }

    /**
     * 将另外一个 DataObject 的内容也放入本对象中
     * @param o DataObject
     * @throws Exception
     */
    public void concat(DataObject o) throws Exception
    {
        // Each value goes through put again: keys stay lower-case, existing keys are overwritten
        // by o's values, Dates are copied anew, and other objects such as a DataStore end up
        // shared by both instances.
        String[] keys = o.getAllKeys();
        for (int i = 0; i < keys.length; i++)
            put(keys[i], o.getObject(keys[i]));
    }

    public Object put(String name, Object value) throws SysException
    {
        // A null or empty name is rejected, and the name is lower-cased so "Name" and "NAME" are
        // the same key. Any Number is widened to Double, e.g. Integer 5 becomes 5.0, which can
        // lose precision for long values beyond 2^53. A Date, including java.sql subclasses, is
        // copied into a plain java.util.Date, so later changes to the caller's object do not reach
        // the stored value. Returns the previous value, or null.
        if (name == null || name.equals(""))
            throw new SysException("参数名为空");
        name = name.toLowerCase();
        if (value instanceof Number)
            value = new Double(((Number)value).doubleValue());
        else if (value instanceof Date)
            value = new Date(( (Date) value).getTime());
        return values.put(name, value);
    }

    public Object put(String name, double value) throws SysException
    {
        return put(name, new Double(value));
    }

    public Object put(String name, boolean value) throws SysException
    {
        return put(name, new Boolean(value));
    }

    /**
     * Tells an absent key, which throws SysException, apart from a key holding null, which returns
     * null; every typed getter below builds on this.
     */
    public Object getObject(String name) throws SysException
    {
        if (name == null || name.equals(""))
            throw new SysException("参数名为空");
        if (values.containsKey(name.toLowerCase()) == false)
            throw new SysException("找不到参数'" + name + "'");
        return values.get(name.toLowerCase());
    }

    /**
     * A stored null reads as 0. Any non-Double value throws, and since put stores all numbers as
     * Double, that means a non-numeric value.
     */
    public double getDouble(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return 0;
        if (o instanceof Double)
            return ( (Double) o).doubleValue();
        throw new SysException("参数'" + name + "'不是数字类型");
    }

    /**
     * Truncates toward zero, so 2.7 gives 2 and -2.7 gives -2; values outside the int range clamp
     * to Integer.MIN_VALUE or MAX_VALUE under Java's double-to-int rule.
     */
    public int getInt(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return 0;
        if (o instanceof Double)
            return ( (Double) o).intValue();
        throw new SysException("参数'" + name + "'不是数字类型");
    }

    /**
     * A stored null reads as false rather than throwing.
     */
    public boolean getBoolean(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return false;
        if (o instanceof Boolean)
            return ( (Boolean) o).booleanValue();
        throw new SysException("参数'" + name + "'不是布尔类型");
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes the value held here.
     */
    public Date getDate(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof Date)
            return (Date) o;
        throw new SysException("参数'" + name + "'不是日期类型");
    }

    /**
     * 获得 java.sql.Date
     * @param name String
     * @return java.sql.Date
     * @throws SysException
     */
    public java.sql.Date getSqlDate(String name) throws SysException
    {
        // Each java.sql getter builds a new object from the stored Date's milliseconds, so the
        // stored value is not altered.
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof Date)
            return new java.sql.Date( ( (Date) o).getTime());
        throw new SysException("参数'" + name + "'不是日期类型");
    }

    public java.sql.Time getSqlTime(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof Date)
            return new Time( ( (Date) o).getTime());
        throw new SysException("参数'" + name + "'不是日期类型");
    }

    public java.sql.Timestamp getSqlTimestamp(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof Date)
            return new Timestamp( ( (Date) o).getTime());
        throw new SysException("参数'" + name + "'不是日期类型");
    }

    public String getString(String name) throws SysException
    {
        // No conversion is made: a number or date stored under name throws rather than being
        // formatted.
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof String)
            return (String) o;
        throw new SysException("参数'" + name + "'不是字符串类型");
    }

    public DataStore getDataStore(String name) throws SysException
    {
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof DataStore)
            return (DataStore) o;
        throw new SysException("参数'" + name + "'不是DataStore类型");
    }

    public DataObject getDataObject(String name) throws SysException
    {
        // A DataObject value can only come from put, which stores it as-is; convertToString leaves
        // such values out of its output.
        Object o = getObject(name);
        if (o == null)
            return null;
        if (o instanceof DataObject)
            return (DataObject) o;
        throw new SysException("参数'" + name + "'不是DataObject类型");
    }

    public Object remove(String name)
    {
        // Unlike getObject, an absent key is not an error and returns null; a null name throws
        // NullPointerException.
        name = name.toLowerCase();
        return values.remove(name);
    }

    /**
     * Backing store, insertion-ordered, so keySet, getAllKeys and toString list keys in the order
     * they were first put; every key in it has passed through put and is lower-case.
     */
    private Map values = new LinkedHashMap();

    /**
     * toString
     * @return String  用逗号分隔各 key ，每个 key 都后接等号 '=' 和 key 的值。
     * 其中 String 类型用双引号括起来，且长度限制在 500 个字符，Date 类型按 yyyy.MM.dd HH:mm:ss 格式显示，其他类型直接转换为字符串。
     * DataStore 类型的值排在最后。
     * 可以参考下面例子：
     * <br>{invoice_no=15, invoice_code="10480453", out_date=2010.01.02 23:23:34, packet_no=345, type_code=5,
     * items={"rowCount":1,"uniqueKey":"","lastTime":1264595398390,"dc":{},indirectArrayColumns={},
     * "datas":[{"operation_type":"B","item_code":"01","qty":10}]}}
     */
    public String toString()
    {
        // sbFront collects ordinary entries and sbEnd the DataStore entries, so DataStores print
        // last while each group keeps key order.
        StringBuffer sbFront = new StringBuffer();
        StringBuffer sbEnd = new StringBuffer();

        String[] keys = getAllKeys();
        // Unlike the encoder's pattern, this display format has a space between date and time, and
        // nothing in this class parses it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        for (int i = 0; i < keys.length; i++)
        {
            StringBuffer tmp = new StringBuffer();
            tmp.append(keys[i] + "=");
            Object value = null;
            try
            {
                value = getObject(keys[i]);
                if (value instanceof Date )
                    tmp.append(format.format((Date)value));
                else if (value instanceof String){
                    String str = (String) value;
                    // Tab and newline become the two-character sequences \t and \n; the
                    // replacement needs four backslashes in source because replaceAll treats a
                    // backslash in the replacement as an escape.
                    str = str.replaceAll("\t", "\\\\t");
                    str = str.replaceAll("\n", "\\\\n");
                    // The 500-character cut applies to the escaped text, while the reported length
                    // is the original string's, so the two can differ.
                    if (str.length() > 500)
                        tmp.append("\"" + str.substring(0, 500) + " ...\"(length:" + ((String) value).length() + ")");
                    else
                        tmp.append("\"" + str + "\"");
                }
                else
                    tmp.append(value);
            }
            catch (Exception ex)
            {
                // A value that cannot be read is shown as a marker, so one bad entry does not
                // abort the whole listing.
                tmp.append("$ERROR_GETTING_VALUE$");
            }
            tmp.append(", ");

            if (value instanceof DataStore)
                sbEnd.append(tmp);
            else
                sbFront.append(tmp);
        }

        StringBuffer sb = new StringBuffer();
        sb.append(sbFront);
        sb.append(sbEnd);

        // With no keys the buffer is empty, the trim is skipped and the result is "DataObject{}".
        if (sb.length() >= 2)
            sb.delete(sb.length() - 2, sb.length()); //将最后的 ", " 去掉
        sb.insert(0, "DataObject{");
        sb.append("}");
        return sb.toString();
    }

}// end class
