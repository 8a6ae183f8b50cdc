/*
 * Declares an empty utility class whose public no-argument constructor does nothing.
 */
package com.solvovex.struts.util;

public class ConditionUtil
{
    public ConditionUtil()
    {
    }
}
