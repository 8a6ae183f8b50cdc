/*
 * Stores the constructor's formula text in a private field; toJsFunction returns null.
 */
package com.solvovex.struts.util;

public class Formula
{
    public Formula(String form)
    {
        aForm = form;
    }

    public String toJsFunction()
    {
        return null;
    }

    private String aForm = null;
}
