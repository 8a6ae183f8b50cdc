/*
 * Tests Expression, which converts a split formula to postfix with convertToPostfix and then
 * evaluates it in one of three ways: over plain numbers, over a DataStore's columns, or over one
 * DataObject row. The split class chosen (CharSplit, NumberSplit or FunctionSplit) decides how the
 * formula text is cut into tokens before the conversion.
 */
package com.solvovex.util;

import junit.framework.TestCase;

public class TestExpression extends TestCase {
    /**
     * Chains the two steps every plain-number test needs: postfix conversion, then numeric
     * evaluation.
     */
    private static double numbers(StringSplit split) {
        return Expression.numberCalculate(Expression.convertToPostfix(split));
    }

    public void testAggregatesOverDataStore() throws Exception {
        DataStore store = new DataStore();
        for (int i = 0; i < 4; i++) {
            // Column a holds 1 to 4 (sum 10) and column b holds 10 in each of the four rows (sum
            // 40). So (10+40)/4 = 12.5, and the maximum of a*1 is 4.
            store.put(i, "a", i + 1);
            store.put(i, "b", 10);
        }
        StringSplit formula = new FunctionSplit("(sum('a')+sum('b'))/rowcount()");
        assertEquals(12.5, Expression.datastoreCalculate(store, Expression.convertToPostfix(formula)), 1e-9);
        assertEquals(4, Expression.datastoreCalculate(store, Expression.convertToPostfix(new FunctionSplit("max('a'*1)"))), 1e-9);
    }

    public void testArithmetic() {
        // 2*3/(2-1) is 6 and 5*(4-1) is 15, giving 21. 300/(100-200) is -3 and 200*2 is 400,
        // giving 397.
        assertEquals(21, numbers(new CharSplit("2*3/(2-1)+5*(4-1)")), 1e-9);
        assertEquals(397, numbers(new NumberSplit("300/(100-200)+200*2")), 1e-9);
    }

    public void testDecimalPointBelongsToTheNumber() {
        // 1.5 and 0.25 must stay single tokens. Splitting at the point would break 1.5*4 = 6 and
        // 0.25+2.75 = 3.
        assertEquals(6, numbers(new NumberSplit("1.5*4")), 1e-9);
        assertEquals(3, numbers(new NumberSplit("0.25+2.75")), 1e-9);
    }

    public void testNestedBracketsSplitOneByOne() {
        // Both opening brackets must come out as separate tokens for (1+2)*3 to give 9.
        assertEquals(9, numbers(new NumberSplit("((1+2))*3")), 1e-9);
    }

    public void testOneRowFormula() throws Exception {
        DataObject row = new DataObject();
        row.put("a12", 2.0);
        row.put("c34", 6.0);
        row.put("9", 6.0);
        // "$9" reads column 9, a bare 9 is the number
        assertEquals(10, Expression.dataobjectCalculate(row,
                Expression.convertToPostfix(new FunctionSplit("(a12+c34)/($9-c34+2)+9-3"))), 1e-9);
    }

    public void testMainRuns() throws Exception {
        Expression.main(new String[0]);
    }
}
