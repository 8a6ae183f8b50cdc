/*
 * Runs a mixed list of raw SQL strings and Sql objects and maps SQL failures through
 * ExceptionUtil.wrapSQLException, tagged with the optional location. executeBatch times the run
 * with start and end and logs the full SQL text through exception when a SQL error occurs. It
 * releases the statement and connection in close on every exit. getBatchedSql supplies the
 * statement text to both logs.
 */
package com.solvovex.util;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collects SQL strings and Sql statements and runs them in the order added, on one connection.
 * The list is not emptied by executeBatch, so call clearBatch before reusing the object.
 */
public class SqlBatch {

  /**
   * Borrowed from ServiceLocator on first use inside executeBatch, then closed and cleared; it
   * stays null while Sql.staticConnection is set.
   */
  private Connection conn;
  private Statement stmt;
  /**
   * Passed to ExceptionUtil.wrapSQLException to tag failures; null when the no-argument
   * constructor is used.
   */
  private String location = null;

  public SqlBatch() {
  }

  public SqlBatch(String location) {
    this.location = location;
  }

  private ArrayList batched = new ArrayList();

  public void addBatch(String sql) {
    batched.add(sql);
  }

  public void addBatch(Sql sql) throws Exception {
    batched.add(sql);
  }

  public int batchCount() {
    return batched.size();
  }
  
  public String[] getAllBatchedSql() throws Exception{
    String[] all = new String[batchCount()];
    for (int i = 0; i < all.length; i++)
      all[i] = getBatchedSql(i);
    return all;
  }
    
  public String getBatchedSql(int index) throws Exception{
    // Valid indexes run from 0 to batchCount()-1; any other index gives a SysException that names
    // the index and the count.
    if(index<0||index>=batchCount()) 
      throw new SysException("无效索引"+index+"，当前批处理个数为"+batchCount());
    Object sql = batched.get(index);
    return sql instanceof Sql ? ((Sql) sql).getSqlString() : (String) sql;
  }

  public void clearBatch() {
    batched.clear();
  }

  public int[] executeBatch() throws Exception {
    try {
      start();
      stmt = getConnection().createStatement();
      int[] counts = new int[0];
      // Strings go into the Statement batch; before a Sql runs with its values bound, the strings
      // added ahead of it are executed, so the counts come back in the order added.
      Iterator it = batched.iterator();
      while (it.hasNext()) {
        Object sql = it.next();
        if (sql instanceof Sql) {
          counts = append(counts, stmt.executeBatch());
          PreparedStatement ps = ((Sql) sql).prepare(getConnection());
          try {
            counts = append(counts, new int[] {ps.executeUpdate()});
          } finally {
            ps.close();
          }
        } else
          stmt.addBatch( (String) sql);
      }
      return append(counts, stmt.executeBatch());
    }
    catch (BatchUpdateException bue) {
      exception(bue);
      throw ExceptionUtil.wrapSQLException(location, bue);
    }
    catch (SQLException sqle) {
      exception(sqle);
      throw ExceptionUtil.wrapSQLException(location, sqle);
    }finally{
      end();
      close();
    }
  }

  /**
   * Returns a new array with more after counts, e.g. [2,1] and [5] give [2,1,5].
   */
  private static int[] append(int[] counts, int[] more) {
    int[] all = new int[counts.length + more.length];
    System.arraycopy(counts, 0, all, 0, counts.length);
    System.arraycopy(more, 0, all, counts.length, more.length);
    return all;
  }

  private Connection getConnection() throws Exception {
    // The shared static connection is never stored in conn, so close leaves it open.
    if (Sql.staticConnection != null)
      return Sql.staticConnection;

    if (conn == null)
      conn = ServiceLocator.getConnection();
    return conn;
  }

  private void close() {
    try {
      if (stmt != null)
        stmt.close();
    }
    catch (Exception e) {
    }
    try {
      if (conn != null)
        conn.close();
    }
    catch (Exception e) {
    }
    stmt = null;
    conn = null;
  }

  private long startTime;
  private void start() {
    startTime = System.currentTimeMillis();
  }

  private void end() {
    long exeTime = System.currentTimeMillis() - startTime;
    int sqlCount = this.batchCount();
    // The allowance grows with the statement count: with Sql.MAX_EXECUTE_TIME at 2, a batch of 3
    // is logged as slow only past 6000 ms.
    if (exeTime > Sql.MAX_EXECUTE_TIME * 1000 * sqlCount) {
      StringBuffer eSb = new StringBuffer();
      for (int i = 0; i < sqlCount; i++) {
        try {
          eSb.append(this.getBatchedSql(i));
          eSb.append(";\r\n");
        }
        catch (Exception ex1) {}
      }
      try {
        Log4j.debug(this,"慢Sql,耗时" + exeTime + "ms " + exeTime / 1000 + "s" +
                 ",Thead Info:" +
                 Thread.currentThread().toString() + "\r\n" +
                 eSb);
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Writes the elapsed time, the thread, every batched statement and the error message at debug
   * level; any failure while building or logging is swallowed, so the caller still throws the SQL
   * exception.
   */
  private void exception(Exception e) {
    long exeTime = System.currentTimeMillis() - startTime;
    int sqlCount = this.batchCount();
    try {
      StringBuffer eSb = new StringBuffer();
      eSb.append("错Sql,耗时");
      eSb.append(exeTime);
      eSb.append("ms ");
      eSb.append(exeTime / 1000);
      eSb.append("s,Thead Info:");
      eSb.append(Thread.currentThread().toString());
      eSb.append("\r\n");

      for (int i = 0; i < sqlCount; i++) {
        try {
          eSb.append(this.getBatchedSql(i));
          eSb.append(";\r\n");
        }
        catch (Exception ex1) {}
      }

      if (e != null) {
        eSb.append(e.getMessage());
        eSb.append("\r\n");
      }

      Log4j.debug(this,eSb);
    }
    catch (Exception ex) {
    }
  }

}
