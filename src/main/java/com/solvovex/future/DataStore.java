/*
 * Keeps a table of values stored column by column, where each lower-cased column name maps to a
 * list holding one value per row, alongside an optional declared type list such as "id:n,name:s".
 * Rows go in through put, addRow, insertRow or the constructors, and come out as DataObject rows,
 * typed single values, filtered copies, sub-ranges, tab-separated text, or a backtick-marked text
 * that the String constructor parses back into a DataStore. Every column list is kept at exactly
 * rowCount entries, padded with null when rows or columns are added. The declared type list is
 * kept apart from the real columns: it drives the text output and getColumnNames, and it must be
 * set before those calls or they throw SysException.
 */
package com.solvovex.future;

import com.solvovex.util.DataObject;
import com.solvovex.util.ObjectNotFoundException;
import com.solvovex.util.SysException;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataStore implements Serializable
{
    /**
     * Maps each lower-cased column name to an ArrayList of values; each list's size always equals
     * rowCount, and the map keeps columns in the order they were first added.
     */
    private Map columns;
    /**
     * Number of rows shared by all column lists; valid row indexes run from 0 to rowCount - 1.
     */
    private int rowCount;
    /**
     * Declared "name:type" list, with comma-separated entries and a single-letter type of s, n, b
     * or d. It stays null until setTypeList is called, and adding or deleting columns never
     * updates it.
     */
    private String typeList;

    /**
     * 构造一个空的DataStore
     */
    public DataStore()
    {
        // A LinkedHashMap makes getColumnNamesForReal and getRow list columns in the order they
        // were first added.
        columns = new LinkedHashMap();
        rowCount = 0;
    }

    /**
     * 构造方法。<br>
     * 将列表中的每一个对象根据其属性赋值到行中。<br>
     * 列表中会存在属性值为空的情况，请注意。<br>
     * 此方法为{@link DataObject}的拷贝方法。
     *
     * @param c Collection 对象列表
     * @throws Exception
     */
    public DataStore(Collection c) throws Exception
    {
        this();
        // Each element is wrapped in a DataObject and appended through addRow(DataObject). Keys
        // that an earlier row lacked become new columns, and those earlier rows hold null in them.
        Iterator it = c.iterator();
        while (it.hasNext())
        {
            Object o = it.next();
            DataObject aRow = new DataObject(o);
            this.addRow(aRow);
        }
    }

    /**
     * 根据属性名称与类型，与表的列名和值，构造对象并返回。<br>
     * 若类型与属性名称不对应，将会发生异常。
     * 在建立工厂类与service的java类时，最好把类型与属性声明成static的，
     * 并在此类中声明一个常量，里面记录着建立此类型的对象所需传入的参数变量。
     *
     * @param objectType Class 要创建的对象类型的Class
     * @throws Exception
     * @return Collection
     */
    public Collection createObjects(Class objectType) throws Exception
    {
        // Builds one object per row, in row order, by handing each row's DataObject to
        // createObject; any failure stops the loop and the exception is propagated.
        ArrayList al = new ArrayList(rowCount);
        for (int i = 0; i < this.rowCount(); i++)
        {
            Object o = getRow(i).createObject(objectType);
            al.add(o);
        }
        return al;
    }

    /**
     * 根据属性名称与类型，与表的列名和值，构造对象并返回。<br>
     * 若类型与属性名称不对应，将会发生异常。
     *
     * @param objectType Class 要创建的对象类型的Class
     * @param paramList String 各参数名称与类型，及其被调用的方法名，如f1:s,f2:n#str1
     * @throws Exception
     * @return Collection
     */
    public Collection createObjects(Class objectType, String paramList) throws Exception
    {
        ArrayList al = new ArrayList(rowCount);
        for (int i = 0; i < this.rowCount(); i++)
        {
            Object o = getRow(i).createObject(objectType, paramList);
            al.add(o);
        }
        return al;
    }

    /**
     * DataStore<br>
     * 从Sring str 中解析出一个DataStore<br>
     * 1、`r`$tableName$`a`$columnName$`t`$type$`e``n`:描述一个DataStore<br> <br>
     * 2、`c`$columnName$`v`：描述一个Item<br> <br>
     * 3、`s`$tableName$`e``n`：描述一个DataStore的结束
     *
     * @param list String
     * @throws Exception
     */
    public DataStore(String list) throws Exception
    {
        this();
        int i = 0;              //入参str的扫描指针
        int j = 0;
        int k = 0;
        int l = 0;
        // The first segment, up to and including the first "`n", is the header line with the
        // column declarations; everything after it is the data rows followed by the end line.
        String line = list.substring(0, list.indexOf("`n") + 2); //获得行头信息所在一行
        list = list.substring(list.indexOf("`n") + 2);           //语句指针移动到下行
        HashMap columnType = new HashMap();                      //列明与列类型的对应关系

        StringBuffer typeList = new StringBuffer();             //生成typeList
        //获得文本中的所有列类型
        while (true)
        {
            // For each "`a" marker, the name runs up to the next "`t" and the type is the single
            // character after it. For example, "`rT`aid`tn`e`aname`ts`e`n" yields id→n and name→s,
            // and the type list "id:n,name:s".
            i = line.indexOf("`a", j); //寻找下一个列定义串，如果没有就结束此段语句
            if (i == -1)
                break;
            j = line.indexOf("`t", i);
            columnType.put(line.substring(i + 2, j), line.substring(j + 2, j + 3));
            typeList.append(line.substring(i + 2, j) + ":" + line.substring(j + 2, j + 3) + ",");
        }
        i = 0; //重新将指针移动到头
        // Drops the trailing comma. With no "`a" declarations the list stays empty and setTypeList
        // throws SysException.
        if (typeList.length() > 0)
            typeList.deleteCharAt(typeList.length() - 1);
        this.setTypeList(typeList.toString());

        // Values in a row are located by searching for each column's marker, so the iteration
        // order here does not affect which value lands in which column.
        Vector columns = new Vector(columnType.keySet()); //转成Vector以使下方得循环顺序不变

        String value;
        String column;
        String type;

        int x;
        while (true)
        {
            // Each pass takes one "`n"-terminated line. When nothing follows it, the line just
            // taken is the final "`s...`e`n" end line, and the loop stops without reading it as
            // data.
            line = list.substring(0, list.indexOf("`n") + 2);
            list = list.substring(list.indexOf("`n") + 2);
            if (list.length() == 0)
                break;
            for (j = 0; j < columns.size(); j++)
            {
                column = (String) columns.get(j);
                type = (String) columnType.get(column);
                // Finds this column's "`c<name>`v" marker in the current line; the value ends at
                // the first "`e" after it.
                k = line.indexOf("`c" + column + "`v"); //寻找当前值得起始位
                l = line.indexOf("`e", k);   //注意，如果是String类型，
                //则字符中不能出现"`e"
                value = line.substring(k + column.length() + 4, l);
                // "`k" is the marker the writer emits for a null value, whatever the column type.
                if (value.equals("`k"))
                    this.put(i, column, null); //null type
                else
                {
                    if (type.equals("s"))
                    {
                        // 还原转义的反引号："`^" -> "`"，从还原处之后继续查找
                        x = 0;
                        while (true)
                        {
                            // Undoes the writer's escaping by dropping the "^" after each
                            // backtick. For "a`^b", x = 1, then ++x makes it 2, and "a`" + "b"
                            // gives "a`b"; the search resumes just after the kept backtick.
                            x = value.indexOf("`^", x);
                            if (x == -1)
                            {
                                this.put(i, column, value); //string
                                break;
                            }
                            else
                                value = value.substring(0, ++x) + value.substring(x + 1);
                        }
                    }
                    else if (type.equals("n"))
                    {
                        // Numbers are read back as Double, matching the text the writer emits,
                        // such as "5.0".
                        this.put(i, column, new Double(value)); //number
                    }
                    else if (type.equals("b"))
                    {
                        // The writer emits "TRUE" or "FALSE"; Boolean(String) compares ignoring
                        // case, so "TRUE" gives true and any other text gives false.
                        this.put(i, column, new Boolean(value)); //Boolean
                    }
                    else if (type.equals("d"))
                    {
                        // This pattern has no separator between day and hour and must stay
                        // identical to the one in toString(title, typeList), or round-tripped
                        // dates fail to parse.
                        this.put(i, column, new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").parse(value)); //Date
                    }
                    else
                    {
                        throw new SysException("参数类型" + type + "不合法");
                    }
                }
            }
            // Moves to the next row index. put with row == rowCount appends a row, so the first
            // column of each line creates that row.
            i++;
        }
    }

    /**
     * 根据已传入的TypeList将东西输出成一个String
     *
     * @param title String  此DataStore的标题
     * @param typeList String 各列名称与类型，如0:s,1:n等
     * @throws SysException
     * @return String
     */
    public String toString(String title, String typeList) throws SysException
    {
        // i walks the ":" positions of typeList and j marks where the next column name starts;
        // columns keeps the declared order for output.
        int i = -1;
        int j = 0;
        HashMap columnType = new HashMap();
        Vector columns = new Vector();

        //下面利用循环将整个typelist中的列数及每一列的名称都拿到
        while (true)
        {
            // For "id:n,name:s": the ":" at 2 gives name "id" and type n, and j becomes 5; the ":"
            // at 9 gives name "name" and type s. The loop ends when no ":" remains.
            i = typeList.indexOf(":", i + 1);
            if (i == -1)
                break;
            String type = typeList.substring(i + 1, i + 2);
            if (!type.equals("s")&&!type.equals("n")&&!type.equals("b")&& !type.equals("d"))
                throw new SysException("参数类型" + type + "不合法");

            String column = typeList.substring(j, i);
            columnType.put(column, type);
            columns.add(column);
            // Skips the one-letter type and the following comma, so each entry must be exactly
            // "name:x" separated by single commas.
            j = i + 3; //-->指针恢复
        }

        StringBuffer list = new StringBuffer();
        Object value;

        // Header layout: "`r" title, then "`a name `t type `e" per declared column, then "`n". The
        // String constructor reads back exactly this layout.
        list.append("`r" + title);

        //输出所有列定义
        for (i = 0; i < columns.size(); i++)
        {
            list.append("`a" + columns.get(i) + "`t" + columnType.get(columns.get(i)) +
                        "`e");
        }
        list.append("`n");

        String type;
        String column;
        //输出所有列之值
        for (i = 0; i < rowCount; i++)
        {
            for (j = 0; j < columns.size(); j++)
            {
                column = (String) columns.get(j);
                list.append("`c" + column + "`v"); //添加column
                value = this.getObject(i, column);
                //空值处理
                if (value == null)
                {
                    // A null value is written as "`k", whatever the column type.
                    list.append("`k`e");
                    continue;
                }
                else
                {
                    // Numbers are written from getDouble as text like "5.0", and booleans are
                    // upper-cased to "TRUE" or "FALSE". Both getters throw if the stored value has
                    // a different class than the declared type.
                    type = (String) columnType.get(column);
                    if (type.equals("s"))
                    {
                        String valueS = this.getString(i, column);
                        int x = -1;
                        while (true)
                        {
                            // Escapes each backtick in a string by inserting "^" after it, so
                            // "a`b" becomes "a`^b". No "`e", "`n" or other marker can then appear
                            // inside the value.
                            x = valueS.indexOf("`", x + 1);
                            
                            if (x == -1)   // --如果字符串中没有``或循环已结束的话，则直接跳到外面
                            {
                               break;   
                            }
                            
                            valueS = valueS.substring(0, x + 1) + "^" +
                                     valueS.substring(x + 1);
                            // Steps onto the inserted "^" so the next search starts after it and
                            // does not re-match the same backtick.
                            x++;
                        }                     
                        
                        list.append(valueS);
                        
                    }
                    else if (type.equals("n"))
                        list.append(this.getDouble(i, column));
                    else if (type.equals("b"))
                        list.append(new Boolean(this.getBoolean(i, column)).
                                    toString().toUpperCase());
                    else if (type.equals("d"))
                    {
                        // Same pattern the parser uses, so dates round-trip to the second.
                        String valueS =
                                new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").format(this.
                                getDate(i, column));
                        list.append(valueS);
                    }
                    else
                        throw new SysException("参数类型" + type + "不合法");
                    list.append("`e");
                }
            }
            list.append("`n");
        }
        // End line "`s" title "`e`n". The parser stops when this is the last remaining line.
        list.append("`s" + title + "`e`n");
        return list.toString();
    }

    /**
     * 对toString(String title, String typeList) 的简化。
     *
     * @param title String
     * @throws SysException
     * @return String
     */
    public String toString(String title) throws SysException
    {
        // Throws SysException through getTypeList if no type list was set.
        return this.toString(title, this.getTypeList());
    }

    /**
     * 得到当前此DataStore中共有多少行数据
     *
     * @return int
     */
    public int rowCount()
    {
        return this.rowCount;
    }

    /**
     * 删除一整行，并返回此行的值。<br>
     * 与{@link #addRow()}对应，是其逆操作。
     *
     * @param row int  欲删除的行号，将会删除所有列对应的值，并将行数减一
     * @return DataObject
     */
    public DataObject delRow(int row) throws SysException
    {
        this.checkRow(row);

        //取得所有列名
        String[] cols = getColumnNamesForReal();

        // Removing the same index from every column list shifts all later rows up by one and keeps
        // every list at rowCount entries.
        DataObject result = new DataObject();

        for (int i = 0; i < cols.length; i++)
            result.put(cols[i], this.getColumnArrayList(cols[i]).remove(row));

        rowCount--;

        return result;
    }

    /**
     * 删除一个Item，并返回该元素值。<br>
     * 与{@link #put(int, String, Object)}对应，是其逆操作。
     *
     * @param row int
     * @param column String
     * @throws SysException
     * @return Object
     */
    public Object delItem(int row, String column) throws SysException
    {
        this.checkRow(row);

        // Only blanks the cell to null and returns its old value; the row count and the other
        // cells stay as they are.
        return this.getColumnArrayList(column).set(row, null);
    }

    /**
     * 但此DataStore变为空。<br>
     * 所有存储项均被清空，内存空间重新标识到可回收状态。
     */
    public void clear()
    {
        columns.clear();
        rowCount = 0;
    }

    /**
     * 查看此DataStore中是否含有存我要找的一列。
     *
     * @param row int
     * @param column String  要查找的列名
     * @return boolean
     */
    public boolean containsItem(int row, String column) throws SysException
    {
        // True for any in-range row of an existing column, even when the stored value is null;
        // this method never throws.
        if ((row < 0) || (row >= rowCount))
            return false;
        if (!hasColumn(column))
            return false;
        else
            return true;
    }

    /**
     * 返回某一行的DataObject
     *
     * @param row int
     * @throws SysException
     * @return DataObject
     */
    public DataObject getRow(int row) throws SysException
    {
        this.checkRow(row);

        //取得所有列名
        String[] cols = getColumnNamesForReal();
        // The row's keys are the stored lower-cased column names.
        DataObject result = new DataObject();

        for (int i = 0; i < cols.length; i++)
        {
            result.put(cols[i], getColumnArrayList(cols[i]).get(row));
        }
        return result;
    }

    /**
     * 在DataStore最底部再增加一行全为null的行<br>
     * 与{@link #delRow(int row)}对应，是其逆操作。
     *
     * @throws SysException
     */
    public void addRow() throws SysException
    {
        //取得所有列名
        String[] cols = getColumnNamesForReal();
        // Appends null to every column so all lists grow together; in a store with no columns only
        // the count increases.
        for (int i = 0; i < cols.length; i++)
            getColumnArrayList(cols[i]).add(null);

        rowCount++;
    }

    /**
     * 将{@link DataObject}中的所有项赋值到新行中。<br>
     * {@link DataObject}中的空值也将赋值到{@link DataStore}中。<br>
     * {@link DataStore}中的多余项将会被赋为空值，请注意。<br>
     * 若{@link DataObject}中有多余属性，将扩展{@link DataStore}的字段。
     * 
     * @param o DataObject
     * @throws SysException
     */
    public void addRow(DataObject o) throws SysException
    {
        this.addRow();
        // The new row is the last one; each key of o is then written with put, which adds any
        // column the store lacks.
        int row = this.rowCount - 1;
        String[] allKeys = o.getAllKeys();
        for (int i = 0; i < allKeys.length; i++)
            this.put(row, allKeys[i], o.getObject(allKeys[i]));
    }

    /**
     * 在指定的行号之前插入一行。
     *
     * @param row int
     * @throws SysException
     */
    public void insertRow(int row) throws SysException
    {
        // row must already exist, so this cannot append at the end or insert into an empty store;
        // addRow does that.
        this.checkRow(row);
        String[] cols = getColumnNamesForReal();
        for (int i = 0; i < cols.length; i++)
            getColumnArrayList(cols[i]).add(row, null);

        rowCount++;
    }

    /**
     * 与addRow对应，再指定位置插入行。<br>
     * 将{@link DataObject}中的所有项赋值到新行中。<br>
     * {@link DataObject}中的空值也将赋值到{@link DataStore}中。<br>
     * {@link DataStore}中的多余项将会被赋为空值，请注意。<br>
     * 若{@link DataObject}中有多余属性，将扩展{@link DataStore}的字段。
     * 
     * @param row int
     * @param o DataObject
     * @throws SysException
     */
    public void insertRow(int row, DataObject o) throws SysException
    {
        // The inserted blank row takes index row, so the values are written to that index, and the
        // old row there has moved to row + 1.
        this.insertRow(row);
        String[] allKeys = o.getAllKeys();
        for (int i = 0; i < allKeys.length; i++)
            this.put(row, allKeys[i], o.getObject(allKeys[i]));
    }

    /**
     * 设置某一Item的值。<br>
     * 如果row刚好比最大行号大1，将会自动增加一行。如果更超过一行以上，将会抛出SysException。<br>
     * {@link #delItem(int, String)}对应，是其逆操作。
     *
     * @param row int 行号。如果刚好比最大行号大1，将会自动增加一行
     * @param column String 列名。如果没有此列，将添加此列
     * @param value Object  在java.lang包中的值，Date,Number、Boolean，及其子类都可接受
     * @throws SysException
     * @return Object 被替换下来的值,是一个Object类。
     */
    public Object put(int row, String column, Object value) throws SysException
    {
        // Writing to row == rowCount appends one row first; any other index must already exist, or
        // checkRow throws.
        if (row == rowCount)
            this.addRow();
        else
            checkRow(row);

        // Unknown columns are created on demand and padded with null for all existing rows.
        if (!hasColumn(column))
            this.addColumn(column);

        //Number统一存为Double，Date存为副本
        if (value instanceof Number)
        {
            // Every Number, for example Integer 5, is stored as Double 5.0. This is why the
            // getters below only accept Double.
            value = new Double(((Number) value).doubleValue());
        }
        else if (value instanceof Date)
        {
            // Stores a plain java.util.Date with the same millisecond value, so later changes to
            // the caller's object do not reach the store.
            value = new Date(((Date) value).getTime());
        }
        // Returns the value that was in the cell before; for a freshly appended row that is null.
        return getColumnArrayList(column).set(row, value);

    }

    /**
     * 给指定行的某一列赋 double类型的值
     *
     * @param row int
     * @param column String
     * @param value double
     * @throws SysException
     * @return Object
     */
    public Object put(int row, String column, double value) throws SysException
    {
        return put(row, column, new Double(value));
    }

    /**
     * 给指定行的某一列赋Boolean类型的值
     *
     * @param row int
     * @param column String
     * @param value boolean
     * @throws SysException
     * @return Object
     */
    public Object put(int row, String column, boolean value) throws SysException
    {
        return put(row, column, new Boolean(value));
    }

    /**
     * 得到Item对象。
     *
     * @param row int
     * @throws SysException
     * @return Object
     */
    public Object getObject(int row, String column) throws SysException
    {
        checkRow(row);
        // Row range is checked first, then the column, which must exist or SysException is thrown.
        return getColumnArrayList(column).get(row);
    }

    /**
     * 得到String值。<br>
     * null值也可以返回javaNull<br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return String
     */
    public String getString(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // Only a stored String is returned; any other class throws instead of being converted.
        if (o instanceof String)
            return (String) o;
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a String");
    }

    /**
     * 得到Double值。<br>
     * null值将会返回0.0<br>
     * 对于整型，此方法返回的是其double值。<br>
     * 不会发生类型转换。
     *
     * @param row int
     * @throws SysException
     * @return double
     */
    public double getDouble(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return 0.0;
        // Because put converts every Number to Double, any stored number passes this check; a null
        // cell counts as 0.0.
        if (o instanceof Double)
            return ( (Double) o).doubleValue();
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Number");
    }

    /**
     * 得到整型值。<br>
     * null值将会返回0<br>
     * 对于带小数点的值，将小数点及其后的位数全部截去！<br>
     * 不会发生类型转换。
     *
     * @param row int
     * @throws SysException
     * @return int
     */
    public int getInt(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return 0;
        // intValue truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
        if (o instanceof Double)
            return ( ( (Double) o).intValue());
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Number");
    }

    /**
     * 得到Boolean值。如果是null，将会返回false <br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return boolean
     */
    public boolean getBoolean(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return false;
        // A null cell reads as false; non-Boolean values throw.
        if (o instanceof Boolean)
            return ( (Boolean) o).booleanValue();
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Boolean");
    }

    /**
     * 得到日期。如果是null，将会返回null <br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return Date
     */
    public Date getDate(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // Returns the stored Date instance itself, so changing it changes the value held in the
        // store.
        if (o instanceof Date)
            return (Date) o;
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Date");
    }

    /**
     * 得到sql日期。如果是null，将会返回null <br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return java.sql.Date
     */
    public java.sql.Date getSqlDate(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // A new java.sql.Date is built from the stored milliseconds on each call.
        if (o instanceof Date)
            return new java.sql.Date(((Date) o).getTime());
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Date");
    }
    
    /**
     * 得到timestamp值。如果是null，将会返回null <br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return Timestamp
     */
    public Timestamp getSqlTimestamp(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // A new Timestamp is built from the stored milliseconds on each call.
        if (o instanceof Date)
            return new Timestamp(((Date) o).getTime());
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Date");
    }
    /**
     * 得到sql时间。如果是null，将会返回null <br>
     * 不会发生类型转换
     *
     * @param row int
     * @throws SysException
     * @return Time
     */
    public Time getSqlTime(int row, String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // A new Time is built from the stored milliseconds on each call.
        if (o instanceof Date)
            return new Time(((Date) o).getTime());
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a Date");
    }
    
    /**
     * 避免类型转换，直接返回DataObject对象。<br>
     * 一般用在有上下行关系的时候<br>
     * 如果是null，返回null
     * 
     * @param row int
     * @param column String
     * @throws SysException
     * @return DataObject
     */
    public DataObject getDataObject(int row,String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // Lets a cell hold a nested row; only a DataObject value is returned.
        if (o instanceof DataObject)
            return (DataObject) o;
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a DataObject");
        
    }

    /**
     * 避免类型转换，直接返回DataStore对象。<br>
     * 一般用在有上下行关系的时候<br>
     * 如果是null，返回null
     * @param row int
     * @param column String
     * @throws SysException
     * @return DataStore
     */
    public DataStore getDataStore(int row,String column) throws SysException
    {
        Object o = this.getObject(row, column);
        if (o == null)
            return null;
        // Lets a cell hold a nested table; only a DataStore value is returned.
        if (o instanceof DataStore)
            return (DataStore) o;
        throw new SysException("Item at DataStore row " + row + " column " +
                               column + " is not a DataStore");
    }

    //以下方法中，都是通用的filter过程

    /**
     * 根据所给的参数的值，来筛选此DataStore中满足条件的行
     *
     * @param columnNames String[] 列名
     * @param columnValues Object[] 列值，可以为Date或Number
     * @throws SysException
     * @return DataStore
     */
    public DataStore find(String[] columnNames, Object[] columnValues) throws
            SysException
    {
        // Matching compares text keys: each value is turned into text and followed by "$", for
        // both the search values and each row. For example, {"id","name"} with {Integer 5,"a"}
        // gives "5.0$a$", which matches a row holding 5.0 and "a".
        if (columnNames.length != columnValues.length)
            throw new SysException("参数错误，列名个数与值个数不等");
        StringBuffer sb = new StringBuffer();
        // Dates are compared only to the second, so two dates differing only in milliseconds
        // match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

        //过滤所给参数，生成过滤字符串
        for (int i = 0; i < columnNames.length; i++)
        {
            Object o = columnValues[i];
            if (o instanceof java.util.Date)
                sb.append(sdf.format((java.util.Date) o));
            else if (o instanceof Number)
            {
                // Numbers are compared through doubleValue, so Integer 5 and Double 5.0 give the
                // same "5.0".
                sb.append(((Number) o).doubleValue());
            }
            else
                sb.append(o);
            sb.append("$");
        }

        //临时的过滤字符串
        StringBuffer sbARow;
        // The result holds copies of the matching rows, in order, and has no type list set.
        DataStore newDS = new DataStore();
        for (int i = 0; i < this.rowCount(); i++)
        {
            sbARow = new StringBuffer();
            for (int j = 0; j < columnNames.length; j++)
            {
                Object o = this.getObject(i, columnNames[j]);
                if (o instanceof java.util.Date)
                    sbARow.append(sdf.format( (java.util.Date) o));
                else if (o instanceof Number)
                {
                    sbARow.append( ((Number) o).doubleValue());
                }
                else
                    sbARow.append(o);
                sbARow.append("$");
            }
            //比较过滤字符串
            if (sbARow.toString().equals(sb.toString()))
                newDS.addRow(this.getRow(i));
        }
        return newDS;
    }

    /**
     * 根据主键的各列名,主键的值, 返回满足条件的此行的DataObject.
     * 如果数据源没查到数据，抛出ObjectNotFoundException。<br>
     * 如果找到多于一行，将会抛出SysException。
     *
     * @param columnNames String[]
     * @param columnValues Object[]
     * @throws Exception
     * @return DataObject
     */
    public DataObject findByPK(String[] columnNames, Object[] columnValues) throws
            Exception
    {
        // Uses find, so the same text-based matching decides which rows count as equal.
        DataStore newDS = this.find(columnNames, columnValues);

        //说明没有符合提交的主键要求的数据
        if (newDS.rowCount() == 0)
        {
            StringBuffer msg = new StringBuffer();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            msg.append("找不到");
            for (int i = 0; i < columnNames.length; i++)
            {
                msg.append(columnNames[i]);
                msg.append("为[");
                Object o = columnValues[i];
                if (o instanceof java.util.Date)
                    msg.append(sdf.format((java.util.Date) o));
                else if (o instanceof Number)
                    msg.append(((Number) o).doubleValue());
                else
                    msg.append(o);
                msg.append("],");
            }
            // Removes the trailing comma left after the last "],".
            msg.deleteCharAt(msg.length() - 1);
            msg.append("的记录");
            throw new ObjectNotFoundException(msg.toString());
        }
        else if (newDS.rowCount() == 1)
            return newDS.getRow(0);
        else
            throw new SysException("找到的结果多于一行");
    }

    /**
     * 取得自beginRow（包括此行）到endRow（不包括此行）之间的DataStore
     *
     * @param beginRow int
     * @param endRow int
     * @throws SysException
     * @return DataStore
     */
    public DataStore subDataStore(int beginRow, int endRow) throws SysException
    {
        // beginRow must be an existing row, while endRow may also equal rowCount, meaning up to
        // the end. For example, (1, 3) copies rows 1 and 2.
        this.checkRow(beginRow);
        if (endRow != this.rowCount())
            this.checkRow(endRow);

        DataStore newDataStore = new DataStore();
        for (int i = beginRow; i < endRow; i++)
        {
            newDataStore.addRow(this.getRow(i));
        }
        // The copy inherits the type list; getTypeList throws if this store has none.
        newDataStore.setTypeList(this.getTypeList());
        return newDataStore;
    }

    /**
     * 见{@link #getColumnArrayList(String columnName) getColumnArrayList(String columnName)}
     *
     * @param column String
     * @throws SysException
     * @return Collection  Number,String,Date,Boolean,或null
     */
    public Collection getColumn(String column) throws SysException
    {
        // Returns the store's own column list rather than a copy, so adding or removing elements
        // through it breaks the rowCount invariant.
        return getColumnArrayList(column);
    }

    /**
     * 根据指定列对Datastore中的数据排序
     *
     * @param columnName String
     * @todo 待写
     */
    public void sort(String columnName) throws SysException
    {
        ;
    }

    /**
     * 根据指定列对Datastore中的数据排序
     *
     * @param columnNames String[] 要排的列，先排第一个元素指定的列，以此类推……
     * @todo 待写
     */
    public void sort(String[] columnNames) throws SysException
    {
        ;
    }

    /**
     * 得到此DataStore的类型清单
     *
     * @throws SysException
     * @return String
     */
    public String getTypeList() throws SysException
    {
        // Text output and subDataStore depend on this, and they fail here when no type list was
        // ever set.
        if (typeList == null)
            throw new SysException("DataStore未设置typelist");
        else
            return typeList;
    }

    /**
     * 给此DataStore设置类型清单，如0:s,1:n,2:b,3:d，相当于DW声明
     *
     * @param typeList String
     * @throws SysException
     */
    public void setTypeList(String typeList) throws SysException
    {
        // A null list is treated as empty, so both null and blank input are rejected and the
        // previous value is kept.
        if (typeList == null)
            typeList = "";
        if (typeList.trim().length() == 0)
            throw new SysException("typeList为空");
        else
            this.typeList = typeList;
    }

    /**
     * 根据类型清单，得到此DataStore的所有列名称。
     *
     * @throws SysException
     * @return String[]
     */
    public String[] getColumnNames() throws SysException
    {
        if (this.typeList == null)
            throw new SysException("DataStore未设置typelist");

        // Strips the 2-character ":x" suffix from each entry, so "id:n,name:s" gives
        // {"id","name"}. An entry of 2 characters or fewer throws.
        StringTokenizer st = new StringTokenizer(typeList, ",");
        ArrayList al = new ArrayList();
        while (st.hasMoreTokens())
        {
            String str = st.nextToken();
            if (str.length() <= 2)
                throw new SysException("typeList格式错误:" + str);
            al.add(str.substring(0, str.length() - 2));
        }
        String[] columns = new String[al.size()];
        al.toArray(columns);

        return columns;
    }

    /**
     * 根据真实列数得到所有列名称
     *
     * @return String[]
     */
    public String[] getColumnNamesForReal()
    {
        // Reads the actual stored columns, lower-cased and in insertion order, regardless of the
        // declared type list.
        return (String[]) columns.keySet().toArray(new String[] {});
    }

    /**
     * 将此DataStore输出为以table键为分隔符的文件，可直接导入Excel等表格文件<br>
     * 主要是对日期及空值的特殊处理，其余情况调用toString()
     * @return String
     */
    public String convertToDwImportableString() throws SysException
    {
        // Columns come from the type list in declared order. Each cell is followed by a tab, the
        // last one included, and each row by "\n".
        if (this.typeList == null)
            throw new SysException("DataStore未设置typelist");
        String[] columns = getColumnNames();
        
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.rowCount(); i++)
        {
            for (int j = 0; j < columns.length; j++)
            {
                String column = columns[j];
                // A declared column that the store does not hold, or a null cell, produces an
                // empty field so the columns stay aligned.
                if (this.containsItem(i, column))
                {
                    Object o = getObject(i, column);
                    if (o != null)
                    {
                        //特殊处理日期
                        if (o instanceof Date){
                        	
                            // Dates use a dash-separated pattern here, unlike the backtick text
                            // format.
                            String str = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss").
                                    format( (Date) o);
                            result.append(str);
                        }
                        else
                            result.append(o);

                    }
                }

                //每行所有列加入table键
                result.append("	");
            }
            //每行末尾加上回车，当然Excel只识别"\n"
            result.append("\n");
        }

        return result.toString();

    }

    /**
     * 将另外一个DataStore内的所有行接到本DataStore的末尾<br>
     * 非JAVA对象，不改变其引用
     * @param ds DataStore
     * @throws Exception SysException
     */
    public void concat(DataStore ds) throws Exception
    {
        // Appends each row of ds through addRow(DataObject), so columns only ds has are added
        // here, and the existing rows get null in them.
        for (int i = 0; i < ds.rowCount(); i++)
        {
            this.addRow(ds.getRow(i));
        }
        
    }

    /**
     * 取得指定列的值并去除重复后返回
     * @param column String
     * @throws Exception SysException
     * @return Object[]
     */
    public Object[] getDistinctValues(String column) throws Exception
    {
        Collection col = this.getColumnArrayList(column);
        // LinkedHashSet removes duplicates by equals and keeps first-occurrence order. A null
        // value appears at most once, and a column holding 1.0 twice yields a single 1.0.
        LinkedHashSet lhs = new LinkedHashSet(col);
        Object[] rtn = lhs.toArray();
        return rtn;
    }

    /**
     * 显示所有行，至多显示前三行。
     *
     * @return String
     */
    public String toString()
    {
        int i;
        StringBuffer sb = new StringBuffer();
        sb.append("DataStore(");
        sb.append(rowCount());
        sb.append(" rows)[");
        for (i = 0; i < rowCount(); i++)
        {
            // Prints at most rows 0 to 2 and then "..." when more rows exist.
            if (i >= 3)
            {
                sb.append("...");
                break;
            }
            sb.append("ROW_");
            sb.append(i);
            sb.append(":");
            //注意getRow()方法可能会抛出异常，在此写个try，防止本方法抛异常
            try
            {
                sb.append(this.getRow(i));
            }
            catch (Exception ex)
            {
                // Any failure reading a row is shown in place, so this method never throws.
                sb.append("$ERROR_GETTING_VALUE$");
            }
            if (i < rowCount() - 1)
            {
                sb.append(", ");
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * 得到某一列的值的和，一般用来得到金额等等的总和<br>
     * 非数字将会抛异常
     * @param column String
     * @return double
     * @throws SysException
     */
    public double sum(String column) throws Exception
    {
        double result = 0.0;

        // Null cells add 0.0, and a non-number cell throws SysException through getDouble.
        for (int i = 0; i < rowCount(); i++)
            result += getDouble(i, column);

        return result;
    }

    //以下是"行"与"列"的操作，即基本上包括了数据集的操作。
    /**
     * 根据列名查看此数据集中是否含有某一列
     *
     * @param columnName String  列名<br>
     *                                      系统将会自动把列明小写化了，请注意
     * @return boolean
     */
    public boolean hasColumn(String columnName)
    {
        // Names are matched after lower-casing, so "Name" and "name" refer to the same column.
        columnName = columnName.toLowerCase();
        return columns.containsKey(columnName);
    }

    /**
     * 根据列名取得此数据集中某一列的所有值<br>
     * 列名会被小写化，若无此列将抛出SysException。
     *
     * @param columnName String  列名
     * @return ArrayList
     */
    public ArrayList getColumnArrayList(String columnName) throws SysException
    {
        columnName = columnName.toLowerCase();
        if (!hasColumn(columnName))
            throw new SysException("无效列[" + columnName + "]");
        // Returns the stored list itself, which put, delRow and the other row operations modify in
        // place.
        return (ArrayList) columns.get(columnName);
    }

    /**
     * 在此行定义列
     *
     * @param columnName String
     * @throws SysException
     */
    public void addColumn(String columnName) throws SysException
    {
        columnName = columnName.toLowerCase();
        if (hasColumn(columnName))
            throw new SysException("列[" + columnName + "]已存在");
        // The new column gets one null per existing row, so its size equals rowCount from the
        // start.
        ArrayList col = new ArrayList();
        for (int i = 0; i < rowCount; i++)
        {
            col.add(null);
        }
        columns.put(columnName, col);
    }

    /**
     * 删除列,并将此列的所有值返回
     *
     * @param columnName String
     * @throws SysException
     * @return ArrayList
     */
    public ArrayList delColumn(String columnName) throws SysException
    {
        columnName = columnName.toLowerCase();
        if (!hasColumn(columnName))
            throw new SysException("无效列[" + columnName + "]");
        // The removed values are returned in row order; the type list still names the column, so
        // getColumnNames and the text output keep listing it.
        return (ArrayList) this.columns.remove(columnName);
    }

    /**
     * 检查一个记录的引用是否在范围之内（如：取第8行的记录，结果这个DataStore只有5行，应该报错）
     *
     * @param row int
     * @throws SysException
     */
    public void checkRow(int row) throws SysException
    {
        // Valid rows are 0 to rowCount - 1; in an empty store every index fails.
        if ((row < 0) || (row >= rowCount))
            throw new SysException("无效行号:" + row + ",当前DataStore共有" + rowCount + "行");
    }

}
