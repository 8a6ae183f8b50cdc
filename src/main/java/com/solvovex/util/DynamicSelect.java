/*
 * Builds a parameterised SQL query from a base statement plus optional conditions. addCondition
 * records each condition with its parameter name. createSql appends only the conditions whose
 * parameter holds a usable value, collects one value per placeholder, adds the extra text and
 * binds the values by type. executeQuery runs the result and keeps its total row count.
 */
package com.solvovex.util;

import java.util.Date;
import java.util.Vector;

public class DynamicSelect{
    private String sqlStr;
    private DataObject params;
    private DataStore conditions = new DataStore();
    private StringBuffer extra = new StringBuffer();
    private int totalRowCount;

    public DynamicSelect(String sqlStr){
        this.sqlStr = sqlStr;
    }

    public DynamicSelect(String sqlStr, DataObject params){
        this.sqlStr = sqlStr;
        this.params = params;
    }

    public void setParams(DataObject params){
        this.params = params;
    }

    public void addCondition(String condition, String paramName) throws Exception{
        if(condition == null)
            throw new SysException("条件语句为空");

        // A condition with a placeholder needs a parameter name; a condition without one may still
        // carry a name, and is then applied only when that parameter has a value.
        int i = condition.indexOf("?");
        if(i == -1 || paramName != null){
            DataObject aRow = new DataObject();
            aRow.put("condition", condition);
            aRow.put("paramName", paramName);
            conditions.addRow(aRow);
        } else{
            throw new SysException("条件语句中有参数，参数名不能为空");
        }
    }

    public void appendExtra(String s){
        extra.append(" " + s + " ");
    }

    public DataStore executeQuery() throws Exception{
        return executeQuery(0, Integer.MAX_VALUE);
    }
    public DataStore executeQuery(int beginRow, int endRow) throws Exception{
        Sql sql = createSql();
        DataStore ds = sql.executeQuery(beginRow, endRow);
        totalRowCount = sql.getTotalRowCount();
        return ds;
    }

    /**
     * Zero until executeQuery has run; after that it holds the count reported by the last Sql.
     */
    public int getTotalRowCount(){
        return totalRowCount;
    }

  /**
     * 创建SQL
     */
    public Sql createSql() throws Exception{
        //创建sql语句的句柄
        StringBuffer sqlSb = new StringBuffer(sqlStr);
        // The always-true clause lets every condition be appended with a leading and.
        sqlSb.append(" where (0=0) ");
        //定义sql参数值的容器
        Vector sqlParams = new Vector();

        int i, tmp;
        for (i = 0; i < conditions.rowCount(); i++){
            String condition = conditions.getString(i, "condition");
            String paramName = conditions.getString(i, "paramName");
            if (paramName == null){
                sqlSb.append(" and (" + condition + ") ");
            } else{
                // params must be set whenever any condition has a parameter name.
                Object paramValue = params.getObject(paramName);
                //如果是空或者是空字符串则不做处理
                if (paramValue != null){
                    if (paramValue instanceof String){
                        String str = (String) paramValue;
                        //去掉空格后应该不是空串
                        str = str.trim();
                        if (str.length() == 0) {
                            continue;
                        } else{
                            paramValue = str;
                        }
                    }
                    sqlSb.append(" and (" + condition + ") ");
                    tmp = -1;
                    //每个?对应添加一个参数值
                    while (true){
                        // Example: the condition a = ? or b = ? with the value " x " is appended
                        // once and adds x twice; a blank string skips the condition entirely.
                        tmp = condition.indexOf("?", tmp + 1);
                        if (tmp == -1){
                            break;
                        }
                        sqlParams.add(paramValue);
                    }
                }
            }
        }
        // The extra text follows all conditions, and appendExtra wraps each piece in spaces.
        sqlSb.append(extra);
        //执行sql
        Sql sql = new Sql(sqlSb.toString());
        Object value;
        for (i = 0; i < sqlParams.size(); i++){
            value = sqlParams.get(i);
            if (value instanceof String){
                // Placeholders are numbered from 1 in the order their values were collected; only
                // String, Date and Double are accepted, so an Integer value raises SysException.
                sql.setString(i + 1, (String) value);
            } else if (value instanceof Date){
                sql.setUtilDate(i + 1, (Date) value);
            } else if (value instanceof Double){
                sql.setDouble(i + 1, ((Double) value).doubleValue());
            } else{
                throw new SysException("不支持的sql参数类型：" + value.getClass().getName());
            }
        }
        return sql;
    }
}
