/*
 * Opens a JDBC connection straight from the jdbc.driver, jdbc.url, jdbc.user and jdbc.password
 * settings read through PropertyManager. It loads the driver class first so that DriverManager can
 * find it.
 */
package com.solvovex.db;

import java.sql.Connection;
import java.sql.DriverManager;

import com.solvovex.util.Log4j;
import com.solvovex.util.PropertyManager;

/**
 * 不经过命名服务,按solvovex.properties的jdbc.driver、jdbc.url、jdbc.user、jdbc.password直接取得数据库连接。
 */
public class ConnectionManager {
    private ConnectionManager() {
    }

    /**
     * @return 新的连接,调用者负责关闭;失败时记录日志并返回null
     */
    public static Connection getConnection() {
        try {
            Class.forName(PropertyManager.getProperty("jdbc.driver"));
            // A missing jdbc.password setting is passed as an empty string rather than null.
            String password = PropertyManager.getProperty("jdbc.password");
            return DriverManager.getConnection(PropertyManager.getProperty("jdbc.url"),
                    PropertyManager.getProperty("jdbc.user"), password == null ? "" : password);
        } catch (Exception e) {
            // Any failure, such as an unknown driver class or a bad URL, is logged and turned into
            // a null return, so callers must check for null.
            Log4j.error(ConnectionManager.class, "不能取得数据库连接,请检查solvovex.properties的jdbc.*设置", e);
            return null;
        }
    }
}
