/*
 * Holds the settings from solvovex.properties, loaded and cached on the first getProperty call.
 * load() lets other classes read their own properties file the same way.
 */
package com.solvovex.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径下的配置文件/solvovex.properties。
 * 文件或属性不存在时返回null,不抛出异常(静态初始化中也调用)。
 */
public class PropertyManager {
    public static final String PROPERTIES_FILE = "/solvovex.properties";

    private static Properties properties;

    private PropertyManager() {
    }

    public static String getProperty(String name) {
        // load always returns a Properties, so after the first call the cache is set and a missing
        // file is not searched for again.
        if (properties == null)
            properties = load(PropertyManager.class, PROPERTIES_FILE);
        return properties.getProperty(name);
    }

    /**
     * 从类路径读入属性文件,读不到时给出空的Properties。
     */
    public static Properties load(Class anchor, String resource) {
        Properties p = new Properties();
        // The resource is resolved through the anchor class; a leading slash, as in both file
        // constants, looks it up from the classpath root.
        InputStream in = anchor.getResourceAsStream(resource);
        if (in == null) {
            System.err.println("没有找到配置文件" + resource);
            return p;
        }
        try {
            // A read error is only reported on stderr; the method still returns p rather than
            // throwing.
            p.load(in);
        } catch (Exception e) {
            System.err.println("读取配置文件" + resource + "出错:" + e);
        } finally {
            try {
                // Close errors are ignored because reading has already finished.
                in.close();
            } catch (Exception e) {
            }
        }
        return p;
    }
}
