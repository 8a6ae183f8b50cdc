/*
 * Renders a DynaBean as text by walking the properties its DynaClass declares and reading each
 * value with bean.get.
 */
package com.solvovex.struts.util;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * DynaBean的工具类
 */
public class DynaBeanUtil
{
    private DynaBeanUtil()
    {
    }

    /**
     * 列出每个声明的属性:DynaClass名{name=value, ...}
     */
    public static String toString(DynaBean bean)
    {
        DynaProperty[] properties = bean.getDynaClass().getDynaProperties();
        StringBuffer sb = new StringBuffer(bean.getDynaClass().getName()).append("{");
        for (int i = 0; i < properties.length; i++)
        {
            // The separator goes before every entry except the first, so a bean with no properties
            // yields just Name{}.
            if (i > 0)
                sb.append(", ");
            sb.append(properties[i].getName()).append("=").append(bean.get(properties[i].getName()));
        }
        return sb.append("}").toString();
    }
}
