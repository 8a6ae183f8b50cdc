/*
 * Tests data access through the JNDI name jdbc/solvovex. setUp binds an H2 data source under that
 * name when the lookup finds nothing, then refills a person table with five fixed rows before
 * every test. The tests then run paged and conditional selects with DynamicSelect, batches with
 * SqlBatch, index-bound statements through Sql, connections from two factories, and a code-table
 * read. Every assertion on row counts relies on the table holding exactly ids 1 to 5 when each
 * test starts.
 */
package com.solvovex.util;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import junit.framework.TestCase;

import org.apache.struts.util.LabelValueBean;
import org.h2.jdbcx.JdbcDataSource;

import com.solvovex.db.ConnectionManager;
import com.solvovex.struts.taglib.util.DAOSysCodeFactory;

/**
 * Queries, batches and code tables on the H2 database of solvovex.properties.
 */
public class TestDatabase extends TestCase {
    /**
     * The first lookup throws NameNotFoundException and the catch binds an H2 source built from
     * the jdbc.url and jdbc.user properties. Later setUp calls find that binding and reuse it.
     */
    protected void setUp() throws Exception {
        Context ctx = ServiceLocator.getInitialContext();
        try {
            ctx.lookup("jdbc/solvovex");
        } catch (NameNotFoundException e) {
            JdbcDataSource ds = new JdbcDataSource();
            ds.setURL(PropertyManager.getProperty("jdbc.url"));
            ds.setUser(PropertyManager.getProperty("jdbc.user"));
            ctx.createSubcontext("jdbc").bind("solvovex", ds);
        }
        Connection conn = ConnectionManager.getConnection();
        try {
            conn.createStatement().execute("create table if not exists person"
                    + " (id int primary key, name varchar(20), kind varchar(5), born date, amount decimal(10,2))");
            // create table if not exists keeps the table and its rows from earlier tests, so the
            // delete is what makes every test start from the same five rows.
            conn.createStatement().execute("delete from person");
            PreparedStatement ps = conn.prepareStatement("insert into person values (?, ?, ?, ?, ?)");
            // Row i gets amount 10*i and birth date 2004-01-0i, and rows 2 and 4 get kind "a". The
            // day string is valid only while i stays a single digit.
            String[] kinds = {"b", "a", "b", "a", "b"};
            for (int i = 1; i <= 5; i++) {
                ps.setInt(1, i);
                ps.setString(2, "p" + i);
                ps.setString(3, kinds[i - 1]);
                ps.setDate(4, java.sql.Date.valueOf("2004-01-0" + i));
                ps.setDouble(5, 10 * i);
                ps.executeUpdate();
            }
        } finally {
            // Closing in finally returns the connection even when the create or an insert fails.
            conn.close();
        }
    }

    public void testPagedQueryWithConditions() throws Exception {
        DataObject params = new DataObject();
        // A blank kind adds no kind condition, as the total of 4 shows. Only born >= 2004-01-02
        // applies, which matches ids 2, 3, 4 and 5.
        params.put("kind", "  ");
        params.put("born", DateUtil.newDate(2004, 1, 2));
        DynamicSelect select = new DynamicSelect("select id, name, kind, born, amount from person", params);
        select.addCondition("kind = ?", "kind");
        select.addCondition("born >= ?", "born");
        select.appendExtra("order by id");

        // The page is ids 3 and 4: start 1 is zero-based and end 3 is exclusive over the filtered
        // ids 2, 3, 4 and 5. Row 1 of the page is id 4, with amount 40 and birth date January 4.
        DataStore page = select.executeQuery(1, 3);
        assertEquals(4, select.getTotalRowCount());
        assertEquals(2, page.rowCount());
        assertEquals(3, page.getInt(0, "id"));
        assertEquals(40.0, page.getDouble(1, "amount"), 0);
        assertEquals(DateUtil.newDate(2004, 1, 4), page.getDate(1, "born"));

        // The same select reads the changed parameter on its next run. Kind a with born >= January
        // 2 leaves ids 2 and 4, and getTotalRowCount follows the new filter.
        params.put("kind", "a");
        DataStore kindA = select.executeQuery();
        assertEquals(2, kindA.rowCount());
        assertEquals(2, select.getTotalRowCount());

        DataStore all = new DynamicSelect("select kind, amount from person").executeQuery();
        // Sorting by kind then amount puts the a rows (20, 40) before the b rows (10, 30, 50).
        // Index 0 is therefore a/20 and index 4 is 50.
        all.sort(new String[] {"kind", "amount"});
        assertEquals("a", all.getString(0, "kind"));
        assertEquals(20.0, all.getDouble(0, "amount"), 0);
        assertEquals(50.0, all.getDouble(4, "amount"), 0);
        // The named text form parsed by the DataStore constructor keeps all five rows.
        assertEquals(5, new DataStore(all.toString("people")).rowCount());
    }

    public void testConditionTypes() throws Exception {
        DynamicSelect select = new DynamicSelect("select id from person", new DataObject());
        try {
            select.addCondition("id = ?", null);
            fail("a condition with ? needs a parameter name");
        } catch (SysException expected) {
        }
        DataObject params = new DataObject();
        params.put("min", 30.0);
        select.setParams(params);
        // One name fills both placeholders with 30. Amount >= 30 and id*10 >= 30 both keep ids 3,
        // 4 and 5, and every name starts with p, so 3 rows remain.
        select.addCondition("amount >= ? and id * 10 >= ?", "min");
        select.addCondition("name like 'p%'", null);
        assertEquals(3, select.executeQuery().rowCount());
    }

    public void testBatch() throws Exception {
        SqlBatch batch = new SqlBatch("TestDatabase");
        batch.addBatch("update person set kind = 'c' where id = 1");
        batch.addBatch("delete from person where id = 5");
        // One update count comes back for each of the two statements. The delete of id 5 leaves 4
        // rows.
        assertEquals(2, batch.executeBatch().length);
        assertEquals(4, new DynamicSelect("select id from person").executeQuery().rowCount());

        SqlBatch failing = new SqlBatch("TestDatabase");
        failing.addBatch("update person set kind = 'd' where id = 2");
        // The missing table makes executeBatch throw BatchUpdateException. The test does not check
        // whether the update of row 2 stays.
        failing.addBatch("insert into no_such_table values (1)");
        try {
            failing.executeBatch();
            fail("a batch with a bad statement succeeded");
        } catch (BatchUpdateException expected) {
        }
    }

    public void testBatchBindsTheValuesOfSql() throws Exception {
        // A bound Sql can go into a batch next to a plain SQL string. Its four values are set by
        // position, 1 to 4.
        Sql s = new Sql("insert into sys_code (dmbh, code, content, sxh) values (?, ?, ?, ?)");
        s.setString(1, "9");
        s.setString(2, "A");
        s.setString(3, "甲");
        s.setDouble(4, 1);
        SqlBatch b = new SqlBatch("test");
        b.addBatch("insert into sys_code values ('9','B','乙',2)");
        b.addBatch(s);
        // The test puts its own connection into the static field. The finally block deletes the
        // dmbh 9 rows on that connection, closes it and sets the field back to null.
        Sql.staticConnection = ConnectionManager.getConnection();
        try {
            // Each insert reports one row, in the order the statements were added.
            assertEquals("[1, 1]", Arrays.toString(b.executeBatch()));
            Sql read = new Sql("select code, content from sys_code where dmbh = ? order by sxh");
            read.setString(1, "9");
            // Start 0 and end Integer.MAX_VALUE read every matching row. Ordering by sxh puts A
            // (sxh 1) before B (sxh 2), whatever the insert order.
            DataStore rows = read.executeQuery(0, Integer.MAX_VALUE);
            assertEquals("A甲B乙", rows.getString(0, "code") + rows.getString(0, "content")
                    + rows.getString(1, "code") + rows.getString(1, "content"));
        } finally {
            PreparedStatement ps = Sql.staticConnection.prepareStatement("delete from sys_code where dmbh = ?");
            ps.setString(1, "9");
            ps.executeUpdate();
            Sql.staticConnection.close();
            Sql.staticConnection = null;
        }
    }

    public void testConnections() throws Exception {
        // Both ConnectionFactory and ServiceLocator must hand out an open connection, and each one
        // is closed again.
        Connection c = ConnectionFactory.getConnection();
        assertFalse(c.isClosed());
        c.close();
        c = ServiceLocator.getConnection();
        assertFalse(c.isClosed());
        c.close();
    }

    public void testCodeTable() {
        // Code table 2 comes from sys_code rows that setUp does not create. The expected three
        // entries and their labels depend on data already in the database.
        LabelValueBean[] codes = new DAOSysCodeFactory().getSysCodes("2");
        assertEquals(3, codes.length);
        assertEquals("北京", codes[0].getLabel());
        assertEquals("01", codes[0].getValue());
        assertEquals("济南", codes[2].getLabel());
    }
}
