/*
 * Holds a SQL string with positional parameters and runs it as a paged query. executeQuery uses
 * the shared static connection or a new one from ConnectionFactory and binds parameters through
 * prepare(). It maps each result column to a one-letter type and copies the requested row window
 * into a DataStore of DataObjects keyed by lower-case column label. It also records how many rows
 * the query returned; failing and slow statements are logged with their parameters.
 */
package com.solvovex.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一条带参数的查询语句。参数按JDBC的规则从1开始编号,以绑定参数的方式传给数据库。
 */
public class Sql {
    /**
     * 设置后所有Sql和SqlBatch都使用这个连接(不会关闭它),否则从ConnectionFactory取得连接
     */
    public static Connection staticConnection;
    /**
     * 执行时间超过这个秒数的语句记入日志
     */
    public static int MAX_EXECUTE_TIME = 2;

    private String sqlString;
    /**
     * The TreeMap keeps parameters ordered by index; setting the same index again replaces its
     * value.
     */
    private Map params = new TreeMap();
    private int totalRowCount;

    public Sql(String sqlString) {
        this.sqlString = sqlString;
    }

    public String getSqlString() {
        return sqlString;
    }

    public void setString(int index, String value) {
        params.put(new Integer(index), value);
    }

    public void setUtilDate(int index, Date value) {
        // A java.util.Date is bound as a Timestamp so the time of day is kept; null stays null.
        params.put(new Integer(index), value == null ? null : new Timestamp(value.getTime()));
    }

    public void setDouble(int index, double value) {
        params.put(new Integer(index), new Double(value));
    }

    /**
     * 查询第begin行(含,从0开始)到第end行(不含)的数据,(0, Integer.MAX_VALUE)为全部。
     * 返回的DataStore按结果的列设置了typeList;查询的总行数由getTotalRowCount()取得。
     */
    public DataStore executeQuery(int begin, int end) throws Exception {
        // A connection taken from ConnectionFactory is closed in finally; the static one is left
        // open.
        Connection conn = staticConnection != null ? staticConnection : ConnectionFactory.getConnection();
        if (conn == null)
            throw new SysException("不能取得数据库连接");
        PreparedStatement stmt = null;
        long start = System.currentTimeMillis();
        try {
            stmt = prepare(conn);
            ResultSet rs = stmt.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            String[] names = new String[md.getColumnCount()];
            char[] types = new char[names.length];
            StringBuffer typeList = new StringBuffer();
            for (int i = 0; i < names.length; i++) {
                // Labels are lower-cased, so a column selected as UserName is stored under
                // username.
                names[i] = md.getColumnLabel(i + 1).toLowerCase();
                types[i] = typeOf(md.getColumnType(i + 1));
                // typeList reads name:type pairs joined by commas, e.g. id:n,name:s.
                typeList.append(i == 0 ? "" : ",").append(names[i]).append(':').append(types[i]);
            }
            DataStore ds = new DataStore();
            ds.setTypeList(typeList.toString());
            int row = 0;
            // Every row is read, even outside the window, so that the loop counts them all. Rows
            // before begin and from end on are skipped, so (10, 20) keeps rows 10 to 19.
            for (; rs.next(); row++) {
                if (row < begin || row >= end)
                    continue;
                DataObject o = new DataObject();
                for (int i = 0; i < names.length; i++)
                    o.put(names[i], valueOf(rs, i + 1, types[i]));
                ds.addRow(o);
            }
            // row now equals the total number of rows returned, whatever begin and end were.
            totalRowCount = row;
            return ds;
        } catch (SQLException e) {
            Log4j.debug(this, "错Sql:" + sqlString + " 参数:" + params.values() + "\r\n" + e.getMessage());
            throw e;
        } finally {
            long time = System.currentTimeMillis() - start;
            // This check runs in finally, so a slow statement that failed is logged as slow as
            // well.
            if (time > MAX_EXECUTE_TIME * 1000L)
                Log4j.debug(this, "慢Sql,耗时" + time + "ms:" + sqlString + " 参数:" + params.values());
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
            }
            // Only a connection obtained from ConnectionFactory is closed.
            if (conn != staticConnection)
                conn.close();
        }
    }

    /**
     * 在conn上准备这条语句并绑定已设置的参数,由调用者执行和关闭
     */
    PreparedStatement prepare(Connection conn) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sqlString);
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // setObject lets the driver choose the SQL type from each value's Java type.
            stmt.setObject(((Integer) e.getKey()).intValue(), e.getValue());
        }
        return stmt;
    }

    /**
     * 上一次executeQuery的查询结果总行数
     */
    public int getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * n covers the integer and decimal column types, d covers dates, times and timestamps, b
     * covers BIT and BOOLEAN, and s covers everything else, which is read as text.
     */
    private static char typeOf(int sqlType) {
        switch (sqlType) {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
            return 'n';
        case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
            return 'd';
        case Types.BIT: case Types.BOOLEAN:
            return 'b';
        default:
            return 's';
        }
    }

    private static Object valueOf(ResultSet rs, int column, char type) throws SQLException {
        Object value;
        if (type == 'n')
            value = new Double(rs.getDouble(column));
        else if (type == 'd')
            value = rs.getTimestamp(column);
        else if (type == 'b')
            value = Boolean.valueOf(rs.getBoolean(column));
        else
            value = rs.getString(column);
        // wasNull turns SQL NULL into null; otherwise numbers would read as 0.0 and booleans as
        // false.
        return rs.wasNull() ? null : value;
    }
}
