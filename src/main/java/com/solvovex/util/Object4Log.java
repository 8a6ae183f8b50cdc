/*
 * Turns objects into log text through static formatter methods named in the classpath resource
 * solvovex-obj2str.properties. getInstance loads the single instance once under the class lock,
 * and properties2HashMap resolves each configured entry to a static Method keyed by class name,
 * interface name or "array". Object2String then picks a key for the object's runtime type, and
 * executeMethod calls the matching method, falling back to the object's own toString when no key
 * matches or the call fails.
 */
package com.solvovex.util;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * 输出日志数据类
 * <p>
 * 设置输出日志的类和方法,见配置文件solvovex-obj2str.properties
 * <p>
 * 示例:
 * com.solvovex.Object4Log.java.util.HashMap=mapmethod1
 * <br>
 * mapmethod1.class=com.solvovex.util.mapformat<br>
 * mapmethod1.method=map2str1<br>
 * mapmethod1.paramClass=java.util.HashMap<br>
 * 当需要输出HashMap对象时,这些对象将调用com.solvovex.util.mapformat.map2str1((HashMap)obj);<br>
 * 此处,mapformat.map2str1必须是静态方法
 **/
public class Object4Log {
    /**
     * Volatile, so the unlocked null test in getInstance sees the object only after its map is
     * filled.
     */
    private  static volatile Object4Log instance = null;
    private  static final String ARRAY_TYPE = "array";
    public  static final String FACTORY_PROPERTIES = "/solvovex-obj2str.properties";
    public  static final String FACTORY_PROPERTY = "com.solvovex.Object4Log";
    /**
     * Load progress: 0 before any load, 1 while UpdateObject4Log runs, 2 after it finishes;
     * getInstance loads only from 0.
     */
    private  static Integer state = new Integer(0) ;
    /**
     * Maps a class name, interface name or "array" to the static one-argument Method that formats
     * values of that type.
     */
    private HashMap methodDefine ;
    private Object4Log(){}
    /**
     * getInstance already holds the class lock, so the nested synchronized re-enters it. A missing
     * resource makes load throw; the exception is only printed and the map stays empty, so every
     * Object2String call then returns plain toString.
     */
    private static Object4Log UpdateObject4Log(Object4Log obj){
        synchronized(Object4Log.class){
            state = new Integer(1);
            InputStream in = null;
            Properties properties=new Properties();
            try{
                in = Object4Log.class.getResourceAsStream(FACTORY_PROPERTIES);
                properties.load(in);
            }catch(Exception e){e.printStackTrace();
            }finally{
                try{in.close();}catch(Exception e){}
            }
           obj.methodDefine = properties2HashMap(properties) ;
           state = new Integer(2) ;
        }
        return obj ;
    }

    /**
     * 获取实例
     * @return 该Object4Log对象
     */
    public static Object4Log getInstance(){
        if(instance==null)
            synchronized(Object4Log.class){
                // The state test inside the lock means the load runs only while state is still 0.
                // The instance is published only after its map is loaded.
                if(state.intValue()==0 && instance == null){
                    Object4Log obj = new Object4Log() ;
                    UpdateObject4Log(obj) ;
                    instance = obj ;
                 }
            }
        return instance ;
    }

    /**
     * 该方法将Object输出成日志.
     * 若没有准备相对应的输出方法或者转换错误,则调用Object.toString()方法
     * @param obj 输出对象
     * @return 输出日志序列化的对象
     */
    public String Object2String(Object obj){
        String className = null ;
        if(obj==null) return null ;

        if(this.methodDefine == null || this.methodDefine.size() == 0)return obj.toString() ;
        // Every array, object or primitive, shares the single "array" entry; without that entry
        // className stays null and the final fallback applies.
        if(obj.getClass().isArray()){//数组统一使用 ARRAY_TYPE 对应的输出方法
            if(this.methodDefine.containsKey(ARRAY_TYPE)){
               className =ARRAY_TYPE;
            }
        }else{
            Class objectClass = obj.getClass() ;

            // Walks up from the runtime class: at each step it tests the class name, then the
            // directly declared interfaces of the next superclass. E.g. with only java.util.Map
            // configured, a HashMap misses on its own name, steps to AbstractMap and matches Map
            // among AbstractMap's interfaces. The walk ends after Object, whose superclass is
            // null.
            while(className==null && objectClass != null){
                if(this.methodDefine.containsKey(objectClass.getName())){//该类输出类确定,直接则调用
                    className = objectClass.getName() ;
                    break ;
                }
                //检查父类实现的接口
                objectClass = objectClass.getSuperclass() ;
                if(objectClass != null){
                    Class[] superIC = objectClass.getInterfaces();
                    for(int i = 0 ; className == null && i <superIC.length ;i ++ ){
                        if(this.methodDefine.containsKey(superIC[i].getName())){//接口类确定
                            className = superIC[i].getName() ;
                            break ;
                        }
                    }
                }

            }
            // Interfaces declared on the object's own class are tried only after the whole
            // superclass walk, so any match found there takes precedence.
            if(className == null){
                Class[] interfaceClass = obj.getClass().getInterfaces();
                for(int i = 0 ; className == null && i <interfaceClass.length ;i ++ ){
                    if(this.methodDefine.containsKey(interfaceClass[i].getName())){//接口类确定
                        className = interfaceClass[i].getName() ;
                        break ;
                    }
                }
            }
        }
        // When nothing matched, className is null; no null key is ever stored, so this falls back
        // to toString.
        if(this.methodDefine.containsKey(className)){
            return executeMethod((Method)this.methodDefine.get(className),obj) ;
        }else
            return obj.toString() ;

    }

    /*
     * 创建对象输出HashMap
     * @param prop 属性
     * @return 对象输出
     */
    private static HashMap properties2HashMap(Properties prop){
        HashMap hash = new HashMap() ;
        Enumeration enumer = prop.propertyNames() ;
        while(enumer.hasMoreElements()){
            String item = (String)enumer.nextElement() ;
            // Only keys with the com.solvovex.Object4Log prefix are bindings; each value names a
            // descriptor whose .class, .method and .paramClass keys are read below.
            if(!item.startsWith(FACTORY_PROPERTY))continue ;
            //获取类名
            String howdo = prop.getProperty(item) ;
            if(howdo == null)continue ;
            // E.g. key com.solvovex.Object4Log.java.util.HashMap gives java.util.HashMap; the dot
            // after the prefix is optional.
            String className = item.substring(FACTORY_PROPERTY.length()) ;
            if(className.startsWith("."))className = className.substring(1) ;
             String howdoClass = prop.getProperty(howdo + ".class") ;
             String howdoMethod = prop.getProperty(howdo + ".method") ;
             String howdoparamClass = prop.getProperty(howdo + ".paramClass") ;
             String howdoreturnClass = prop.getProperty(howdo + ".returnClass") ;
             if(howdoClass == null || howdoMethod == null){
                 Log4j.error(Object4Log.class,"class ["+className +"] not define formatclass or formatmethod,check " + FACTORY_PROPERTIES) ;
                 continue ;
             }
             try{
                 // The array name is matched ignoring case and stored as "array". Any other name
                 // must load through Class.forName, or the entry is skipped with a fatal log.
                 if(className.equalsIgnoreCase(ARRAY_TYPE)){//数组强制为 ARRAY_TYPE
                    className = ARRAY_TYPE ;
                 }else
                     Class.forName(className) ;
                 if(howdoparamClass == null)
                     howdoparamClass = Object.class.getName() ;
                 if(howdoreturnClass == null)
                     howdoreturnClass =   String.class.getName() ;

                 Class classInstance = Class.forName(howdoClass) ;
                 // getMethod needs an exact parameter-type match among public methods; a missing
                 // paramClass means a method taking Object.
                 Method aMethod = classInstance.getMethod(howdoMethod,new Class[]{Class.forName(howdoparamClass)}) ;
                 // Instance methods are refused because executeMethod calls with a null receiver.
                 if(Modifier.isStatic(aMethod.getModifiers()) == false ){
                    Log4j.error(Object4Log.class,aMethod + " is not a static method!,check " +FACTORY_PROPERTIES) ;
                    continue ;
                 }
                 Log4j.debug(Object4Log.class,"className ["+className+"] fomat by " + aMethod) ;
                 // Keys that resolve to the same name, such as ...Object4Log.array and
                 // ...Object4Log.ARRAY, overwrite each other in enumeration order.
                 hash.put(className,aMethod) ;
             }catch(NoSuchMethodException e){
                 Log4j.fatal(Object4Log.class,"method: " + howdoMethod+"(" +howdoparamClass + ") not found in Class " + howdoClass+",check " + FACTORY_PROPERTIES) ;
             }catch(ClassNotFoundException e){
                 Log4j.fatal(Object4Log.class, e.toString() + ",check " + FACTORY_PROPERTIES) ;
             }
        }
        return hash ;

    }

    /*
     * 调用返回对象方法
     * @param method 方法反射
     * @param obj 方法执行参数
     * @return 执行结果
     */
    private String executeMethod(Method method,Object obj){
        if(method == null || obj == null){
            if(obj == null) return null ;
            else return obj.toString();
        }
        try{
            Object re =null ;
            Object [] param = new Object[]{obj} ;
            // Any failure falls back to obj.toString(): an exception thrown inside the formatter,
            // an argument of the wrong type, or a null result.
            re = method.invoke(null,param) ;
            return re.toString();
        }catch(Exception e){
            return obj.toString();
        }

    }

}
