/*
 * Loads SolvovexStruts.properties on the first getProperty call through the shared loader in
 * com.solvovex.util.PropertyManager. Later lookups are answered from that cached Properties.
 */
package com.solvovex.struts.util;

import java.util.Properties;

/**
 * 读取类路径下的配置文件/SolvovexStruts.properties(标签库的设置)。
 * 文件或属性不存在时返回null,不抛出异常。
 */
public class PropertyManager {
    public static final String PROPERTIES_FILE = "/SolvovexStruts.properties";

    private static Properties properties;

    private PropertyManager() {
    }

    public static String getProperty(String name) {
        // A missing file yields an empty Properties, which is cached too, so the file is not
        // searched for again.
        if (properties == null)
            properties = com.solvovex.util.PropertyManager.load(PropertyManager.class, PROPERTIES_FILE);
        return properties.getProperty(name);
    }
}
