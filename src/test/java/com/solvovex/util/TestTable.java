/*
 * Tests Table report grids built by grid with the two columns c1 and c2. In HnLm formulas, H
 * numbers rows and L numbers columns, both from 1. The tests cover balance checks that return true
 * or false, roll-ups over a list of period tables, and the XML text that setTableXml reads back.
 * Formula results are stored as cell text, so the tests parse them with Double.parseDouble.
 */
package com.solvovex.util;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * Report grids: HnLm cell formulas, balance checks, period roll-ups and the XML text form.
 */
public class TestTable extends TestCase {
    /**
     * Each string array becomes one row, its values in c1, c2 order.
     */
    private static Table grid(String name, String[][] rows) throws Exception {
        Table t = new Table(name);
        t.appendColumn("c1");
        t.appendColumn("c2");
        for (int i = 0; i < rows.length; i++)
            t.appendRow(rows[i]);
        return t;
    }

    public void testCellRowAndColumnFormulas() throws Exception {
        Table t = grid("t", new String[][] {{"1", "2"}, {"3", "4"}, {"", ""}});
        // H3L1 = 1+3 = 4 goes into row index 2, column c1. H3=H1*H2 then works per column, so c2
        // gets 2*4 = 8. L2=L1+L1 works per row, so row 1's c2 gets 1+1 = 2.
        t.caculateFormula("H3L1=H1L1+H2L1");
        assertEquals(4.0, Double.parseDouble(t.getCell(2, "c1")), 0);
        t.caculateFormula("H3=H1*H2");
        assertEquals(8.0, Double.parseDouble(t.getCell(2, "c2")), 0);
        t.caculateFormula("L2=L1+L1");
        assertEquals(2.0, Double.parseDouble(t.getCell(0, "c2")), 0);
    }

    public void testWritesToMissingCellsAreRefused() throws Exception {
        Table t = grid("t", new String[][] {{"1", "2"}});
        try {
            // A formula target in row 2 of a one-row grid throws AppException and is not written.
            // So does an XML row with a tag that is not a column.
            t.setOperandValue("H2L1", "5");
            fail("formula target in a missing row");
        } catch (AppException expected) {
        }
        try {
            t.setTableXml("<ALIASDATA></ALIASDATA><ROWDATA><ROW><c9>1</c9></ROW></ROWDATA>");
            fail("row with an unknown tag");
        } catch (AppException expected) {
        }
    }

    public void testBalanceChecks() throws Exception {
        Table t = grid("t", new String[][] {{"1", "2"}, {"3", "4"}});
        // 3>=1 holds. H1<>H2 compares 1 with 3 and 2 with 4. H1L1<>H1L1 compares a cell with
        // itself and is false. L1<L2 holds in both rows.
        assertTrue(t.analyzeBalanceFormula("H2L1>=H1L1"));
        assertTrue(t.analyzeBalanceFormula("H1<>H2"));
        assertFalse(t.analyzeBalanceFormula("H1L1<>H1L1"));
        assertTrue(t.analyzeBalanceFormula("L1<L2"));
        // False because c2 gives 4 > 4, even though c1 gives 3 > 2.
        assertFalse(t.analyzeBalanceFormula("H2>H1+H1"));
        try {
            t.analyzeBalanceFormula("H1L1");
            fail("a check needs a relational operator");
        } catch (AppException expected) {
        }
    }

    public void testPeriodRollUps() throws Exception {
        Table jan = grid("jan", new String[][] {{"1", "2"}, {"10", "20"}});
        Table feb = grid("feb", new String[][] {{"3", "4"}, {"12", "30"}});
        ArrayList both = new ArrayList();
        // feb comes first in the list and jan second. The expected values below are checked
        // against that order.
        both.add(feb);
        both.add(jan);

        Table sum = grid("sum", new String[][] {{"", ""}, {"", ""}});
        sum.timeRelativeTHIS(both, "H1=THIS(H1)");
        // 4 is feb's 3 plus jan's 1 for row 1, c1.
        assertEquals(4.0, Double.parseDouble(sum.getCell(0, "c1")), 0);

        sum.timeRelativeLAST(both, "H2=LAST(1,H1)");
        // 6 is feb's 4 plus jan's 2, written to row 2, c2.
        assertEquals(6.0, Double.parseDouble(sum.getCell(1, "c2")), 0);

        sum.timeRelativeLASTC(both, "L1=LASTC(1,L2)");
        // The expected values equal (feb - jan) / jan * 100 on column 2. Row 2 gives
        // (30-20)/20*100 = 50, and row 1 gives (4-2)/2*100 = 100.
        assertEquals(50.0, Double.parseDouble(sum.getCell(1, "c1")), 1e-9);
        assertEquals(100.0, Double.parseDouble(sum.getCell(0, "c1")), 1e-9);
    }

    public void testXmlRoundTripWithSupplementItems() throws Exception {
        Table t = grid("t", new String[][] {{"1", "a'b"}});
        // setSupplementItem overwrites the value inserted just before, so one item with 万元 goes
        // into the XML. The apostrophe in a'b tests quoting in the cell text.
        t.insertSupplementItem("unit", "元");
        t.setSupplementItem("unit", "万元");
        String xml = t.getTableXml();

        Table back = new Table("back");
        back.setTableXml(xml);
        assertEquals(1, back.getSupplementItemCount());
        assertEquals("万元", back.getSupplementItem("unit"));
        assertEquals(1, back.getRowCount());
        assertEquals("1", back.getCell(0, "c1"));
    }
}
