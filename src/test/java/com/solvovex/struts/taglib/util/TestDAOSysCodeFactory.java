/*
 * Exercises DAOSysCodeFactory against the database reached through ConnectionFactory, creating a
 * new factory, and so an empty cache, for each test. One test only prints the array for type 2.
 * The other checks that reload() makes a changed table visible.
 */
package com.solvovex.struts.taglib.util;

import com.solvovex.util.ConnectionFactory;
import com.solvovex.util.ObjectToString;

import java.sql.Connection;
import java.sql.PreparedStatement;

import junit.framework.TestCase;

import org.apache.struts.util.LabelValueBean;

/**
 * 测试DAOSysCodeFactory
 */
public class TestDAOSysCodeFactory extends TestCase {
   private DAOSysCodeFactory dAOSysCodeFactory = null;

   /** Creates new TestDAOSysCodeFactory */
   public TestDAOSysCodeFactory(String name) {
      super(name);
   }

   /**
    * @see junit.framework.TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
      dAOSysCodeFactory = new DAOSysCodeFactory();
   }

   /**
    * @see junit.framework.TestCase#tearDown()
    */
   protected void tearDown() throws Exception {
      dAOSysCodeFactory = null;
      super.tearDown();
   }

   /**
    * Test of getSysCodes method, of class com.solvovex.struts.taglib.util.DAOSysCodeFactory.
    */
   public void testGetSysCodes() {
      String codetype = "2";
      LabelValueBean[] expectedReturn = null;
      LabelValueBean[] actualReturn = dAOSysCodeFactory.getSysCodes(codetype);
      System.out.println(ObjectToString.ArrayToStr(actualReturn));
   }

   public void testReloadReadsAgain() throws Exception {
      // Expects no rows for type 8 beforehand. This call also caches the empty array, so without
      // the reload below, index 0 would be out of bounds.
      assertEquals(0, dAOSysCodeFactory.getSysCodes("8").length);
      Connection conn = ConnectionFactory.getConnection();
      try {
         PreparedStatement ps = conn.prepareStatement("insert into sys_code values (?, ?, ?, ?)");
         ps.setString(1, "8");
         ps.setString(2, "1");
         // The third value must be the content column, because the bean's label is taken from
         // content.
         ps.setString(3, "新");
         ps.setInt(4, 1);
         ps.executeUpdate();
         dAOSysCodeFactory.reload();
         assertEquals("新", dAOSysCodeFactory.getSysCodes("8")[0].getLabel());
      } finally {
         // Deletes every type 8 row and closes the connection, even when an assertion above fails.
         PreparedStatement ps = conn.prepareStatement("delete from sys_code where dmbh = ?");
         ps.setString(1, "8");
         ps.executeUpdate();
         conn.close();
      }
   }
}
