/*
 * Chooses a connection source once, when the class loads, and records it in poolType. init first
 * probes the DataSource found under the name held in the DataSource property, then
 * ConnectionManager, and each probe opens and closes one connection. getConnection then hands out
 * connections from the chosen source, or null if neither probe succeeded.
 */
package com.solvovex.util;

import com.solvovex.db.ConnectionManager;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * 此类用于提供连接工厂。
 */
public class ConnectionFactory {
    public static final String DATA_SOURCE_PROPERTIES = "DataSource";
    /**
     * 0 means no source worked, 1 the looked-up DataSource, 2 ConnectionManager.
     */
    private static int poolType = 0;
    private static String dataSourceName = "";

    static {
        init();
    }

    private ConnectionFactory() {
    }

    /**
     * 获得一个连接，程序员必须保证在适当的时机调用close函数关闭
     * 对应的连接。
     *
     * @return java.sql.Connection，获得失败时返回null
     */
    public static Connection getConnection() {
        if (poolType == 0) {
            return null;
        } else if (poolType == 1) {
            try {
                // The lookup is repeated on every call, and any failure here is logged and turned
                // into null.
                DataSource ds = (DataSource) ServiceLocator.lookup(dataSourceName);
                return ds.getConnection();
            } catch (Exception e) {
                Log4j.error(ConnectionFactory.class,"" ,e);
                return null;
            }
        } else {
            return ConnectionManager.getConnection();
        }
    }

    private static void init() {
        dataSourceName = PropertyManager.getProperty(DATA_SOURCE_PROPERTIES);
        try {
            DataSource ds = (DataSource) ServiceLocator.lookup(dataSourceName);
            Connection conn = ds.getConnection();
            conn.close();
            Log4j.info(ConnectionFactory.class,"通过命名服务获得数据库连接.");
            poolType = 1;
            return;
        } catch (Exception e) {
        }
        try {
            Connection conn = ConnectionManager.getConnection();
            conn.close();
            poolType = 2;
            Log4j.info(ConnectionFactory.class,"");
            return;
        } catch (Exception e) {
            Log4j.warn(ConnectionFactory.class,"不能以任何方法连接数据库，请检测配置文件solvovex.properties.");
        }
    }
}
