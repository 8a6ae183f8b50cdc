/*
 * Inherits every static dump method of HttpObjectToString under a second name and adds nothing.
 */
package com.solvovex.servlet;

public class HttpObject2String extends HttpObjectToString
{
}
