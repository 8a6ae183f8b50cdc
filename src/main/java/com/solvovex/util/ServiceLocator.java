/*
 * Resolves JNDI names to objects through one lazily built InitialContext and a name-to-object
 * cache that every caller shares. It also hands out a JDBC connection, a mail session and a JMS
 * connection factory under names it can be configured with. The static initializer reads those
 * names from PropertyManager and falls back to fixed defaults. Every lookup path ends in
 * lookup(String, boolean), which serializes cache misses on the class lock.
 */
package com.solvovex.util;

import java.io.InputStream;
import java.rmi.NoSuchObjectException;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ServiceLocator {
  /**
   * Set when the class loads; the setters below can change it later, but objects cached under the
   * old name stay until clearCache.
   */
  private static String dataSourceName;
  private static String mailSessionName;
  private static String jmsConnectionFactoryName;

  static {
    dataSourceName = PropertyManager.getProperty("DataSource");
    if (dataSourceName == null) {
      dataSourceName = "MyDataSource";
    }

    mailSessionName = PropertyManager.getProperty("MailSession");
    if (mailSessionName == null) {
      mailSessionName = "MyMailSession";
    }

    jmsConnectionFactoryName = PropertyManager.getProperty("JMSConnectionFactory");
    if (jmsConnectionFactoryName == null) {
      jmsConnectionFactoryName = "MyJMSConnectionFactory";
    }
  }

  private static Context ctx;
  /**
   * Keyed by JNDI name; entries live until clearCache, even after setInitialContext swaps the
   * context.
   */
  private static Hashtable cache = new Hashtable();

  private ServiceLocator() {
  }

  private static void createContext() throws NamingException,
      java.io.IOException {
    InputStream in = ServiceLocator.class.getResourceAsStream("/solvovex.jndi.properties");

    // Without the classpath resource, the no-argument InitialContext takes its environment the
    // standard JNDI way.
    if (in == null) {
      ctx = new InitialContext();
    }
    else {
      Properties p = new Properties();
      try {
        p.load(in);
      }
      finally {
        in.close();
      }
      ctx = new InitialContext(p);
    }
  }

  public static void setDataSourceName(String dsName) {
    dataSourceName = dsName;
  }

  public static void setMailSessionName(String msName) {
    mailSessionName = msName;
  }

  public static void setJMSConnectionFactoryName(String jmscfName) {
    jmsConnectionFactoryName = jmscfName;
  }

  public static Context getInitialContext() throws NamingException,
      java.io.IOException {
    if (ctx == null) {

      // The second null check inside the lock stops two threads that both saw null from building
      // two contexts.
      synchronized (ServiceLocator.class) {
        if (ctx == null)
          createContext();
      }
    }

    return ctx;
  }

  public static void setInitialContext(Context c) {
    ctx = c;
  }

  public static Object lookup(String name, boolean useLocalCache) throws
      NamingException, java.io.IOException {
    Object o;

    if (useLocalCache) {
      o = cache.get(name);
      if (o != null) {
        return o;
      }
    }

    // Rechecking under the lock means concurrent misses for one name make a single JNDI lookup;
    // lookups with the cache off are serialized here too.
    synchronized (ServiceLocator.class) {
      if (useLocalCache) {
        o = cache.get(name);
        if (o != null) {
          return o;
        }
      }

      try {
        o = getInitialContext().lookup(name);
      }
      catch (NoSuchObjectException ex) {
        o = getInitialContext().lookup(name);
      }

      if (useLocalCache) {
        cache.put(name, o);
      }

      return o;
    }
  }

  public static Object lookup(String name) throws NamingException,
      java.io.IOException {
    return ServiceLocator.lookup(name, true);
  }

  public static Connection getConnection() throws Exception {
    Connection conn;
    // Each call asks the cached DataSource for a new Connection, which the caller must close.
    conn = ( (DataSource) lookup(dataSourceName)).getConnection();
    return conn;
  }

  public static javax.mail.Session getMailSession() throws Exception {
    return (javax.mail.Session) lookup(mailSessionName);
  }


  public static javax.jms.ConnectionFactory getJMSConnectionFactory() throws Exception {
    return (javax.jms.ConnectionFactory) lookup(jmsConnectionFactoryName);
  }

  public static Object lookupHome(Class ejbHomeClass) throws NamingException,
      java.io.IOException {
    String jndiName = ejbHomeClass.getName();
    // simple class name without its trailing four characters (e.g. "Home")
    jndiName = jndiName.substring(jndiName.lastIndexOf(".") + 1,
                                  jndiName.length() - 4);

    // Uses the caching overload, so each home is resolved from JNDI once until clearCache.
    Object o = ServiceLocator.lookup(jndiName);
    return o;
  }

  public static void clearCache() {
    cache.clear();
  }
}
