/*
 * Tests TranFormula. It checks formula text and answers "true" or an error message, and it
 * translates an organisation filter into SQL. Report formulas are checked against a grid of 3 rows
 * and 2 columns.
 */
package com.solvovex.util;

import junit.framework.TestCase;

public class TestTranFormula extends TestCase {
    private final TranFormula tran = new TranFormula();

    public void testOrganisationSetToSql() {
        // A(1,2) becomes an in list and B(3-5) a between range, joined by and. A lowercase field
        // name gives null, and a trailing comma makes the filter invalid.
        assertEquals("true", tran.isValidate("A(1,2)B(3-5)"));
        assertEquals("select dwbm,dwmc from ldt.orgn_natl_info where (A in ('1','2')) and (B between '3' and '5')",
                tran.translate("A(1,2)B(3-5)"));
        assertNull(tran.translate("a(1)"));
        assertFalse("true".equals(tran.isValidate("A(1,)")));
    }

    public void testReportFormulaValidation() throws Exception {
        assertEquals("true", tran.calculateFormulaIsValidate(3, 2, "H3=H1+H2"));
        // H4 is past the 3 rows and is refused. H3=L1 assigns a column operand to a row target and
        // is refused too.
        assertFalse("true".equals(tran.calculateFormulaIsValidate(3, 2, "H4=H1+H2")));
        assertFalse("true".equals(tran.calculateFormulaIsValidate(3, 2, "H3=L1")));
        assertEquals("true", tran.balanceFormulaIsValidate(3, 2, "H1L1<>H2L2"));
        // getTimeRelativeType returns the function name, here LASTC.
        assertEquals("true", tran.timeRelativeFormulaIsValidator(3, 2, "H2=LAST(1,H1)"));
        assertEquals("LASTC", tran.getTimeRelativeType("L1=LASTC(1,L2)"));
    }

    public void testMalformedSidesAreRefused() throws Exception {
        // An open bracket with nothing after it makes the operand side invalid, for row and cell
        // references alike.
        assertFalse(tran.numberValidate("H1+(", 3, 2));
        assertFalse(tran.numberValidate("H1L1+(", 3, 2));
        // A missing right side returns the message shown, and a missing left side is refused too.
        assertEquals("缺少公式的右边部分", tran.balanceFormulaIsValidate(3, 2, "H1<"));
        assertFalse("true".equals(tran.balanceFormulaIsValidate(3, 2, ">H1")));
    }
}
