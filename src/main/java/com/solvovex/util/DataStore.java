/*
 * Holds a table of rows, each a DataObject kept in a Vector in row order, and offers
 * row-and-column access, search, sorting, slicing and conversion to and from a backtick-delimited
 * text form. The typed getters and put first validate the row index with checkRow and then
 * delegate to that row's DataObject; put also grows the table by one row when given the index just
 * past the end. The typeList string, made of column:typechar pairs joined by commas, is shared
 * state that toString(String), getColumnNames, subDataStore and the tab-separated export all read,
 * so it must be set before any of them is called. The string constructor sets typeList from the
 * header it parses. Rows placed into another store by find, subDataStore or concat are the same
 * DataObject instances, not copies, so editing a row through one store changes it in both.
 */
package com.solvovex.util;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 用对象类型存放数据，减少存取过程中的数据类型检查和转换。包含n个{@link DataObject}。
 * 可以调用{@link #toString(String) toString()}方法，得到{@link #setTypeList(String) typeList}
 * 属性以及DataStore结果集的字符串表示，再用此字符串创建DataStore。
 * DataStore中的数据以行的方式存放。
 */

public class DataStore implements Serializable{
   /**
    * A fixed serialVersionUID keeps earlier serialized DataStore instances readable as long as the
    * fields stay compatible.
    */
   private static final long serialVersionUID = 3663134329376929098L;

    /**
     * Holds one DataObject per element, and the element's index is the row number that every row
     * argument in this class refers to.
     */
    private Vector rows =new Vector();
    /**
     * Stays null until setTypeList is called; the methods that need it throw SysException while it
     * is null, rather than guessing the columns.
     */
    private String typeList;
/**
 * 类构造函数，仅仅创建一个空的DataStore对象，不包含任何DataObject。
 */
    public  DataStore(){

    }
    /**
     * 利用集合中的JavaBean对象构造DataStore，每个对象构成一行。
     * @param c JavaBean对象集合
     * @throws Exception
     */
    public DataStore(Collection c) throws Exception{
        // Each element becomes one row through the DataObject(Object) constructor; typeList is
        // left unset, so call setTypeList before serializing or exporting the result.
        Iterator it = c.iterator();
        while(it.hasNext()){
            Object o =it.next();
            DataObject aRow = new DataObject(o);
            addRow(aRow);
        }
    }
    /**
     * 将每一行数据创建为指定类型的对象。
     * @param objectType 要创建的对象类型
     * @throws Exception
     */
    public Collection createObjects(Class objectType) throws Exception {
        // Builds one object per row by calling that row's createObject, and returns them in row
        // order; the ArrayList is pre-sized to the row count.
        ArrayList al = new ArrayList(rowCount());
        for (int i=0;i<rowCount();i++){
            Object o= getRow(i).createObject(objectType);
            al.add(o);
        }
        return al;
    }
    /**
     * 将每一行数据创建为指定类型的对象。只使用参数列表中给定字段。
     * @param objectType 要创建的对象类型
     * @param paramList 所用字段列表，多个字段彼此用逗号分隔。
     * @throws Exception
     */
    public Collection createObjects(Class objectType,String paramList) throws Exception {
        // Same as the one-argument version, but passes paramList to each row's createObject so
        // that only the listed fields are used.
        ArrayList al = new ArrayList(rowCount());
        for (int i=0;i<rowCount();i++){
            Object o= getRow(i).createObject(objectType,paramList);
            al.add(o);
        }
        return al;
    }
/**
 * 利用{@link #toString(String) toString()}方法返回的字符串构造DataStore。
 * @param list DataStore结果集字符串
 * 
 * @throws Exception
 */
    public DataStore(String list) throws Exception {
     int i=0;
     int j=0;
     int k=0;
     int l=0;
     String line;
     // Reads the header, which is everything up to and including the first "`n". For the header
     // "`rX`aid`tn`e`n", the column name is the text between "`a" and "`t" ("id"), and the type is
     // the single character after "`t" ("n").
     line = list.substring(0,list.indexOf("`n")+2);
     list = list.substring(list.indexOf("`n")+2);
     HashMap columnType = new HashMap();
     StringBuffer typeList = new StringBuffer();
     for (;;){
        i = line.indexOf("`a",j);
        if (i == -1){
            break;
        }
        j = line.indexOf("`t",i);
        // Only one character is taken as the type, which matches the single-letter type codes s,
        // n, b and d written by toString(String,String).
        columnType.put(line.substring(i+2,j),line.substring(j+2,j+3));
        typeList.append(line.substring(i+2,j)+":"+line.substring(j+2,j+3)+",");
     }
     if(typeList.length()>0){
       // Removes the trailing comma, so two header entries produce "id:n,name:s".
       typeList.deleteCharAt(typeList.length()-1);
     }
     setTypeList(typeList.toString());
     // Column order comes from the HashMap key set. This is harmless because each row value is
     // found by searching for its "`c<column>`v" marker, not by its position.
     Vector columns = new Vector(columnType.keySet());
     i=0;
     for (;;){
        // Takes one row line at a time. The loop stops once nothing follows the current line, so
        // the final trailer line "`sX`e`n" is consumed but never parsed as a row.
        line = list.substring(0,list.indexOf("`n")+2);
        list = list.substring(list.indexOf("`n")+2);
        if(list.length() == 0)
          break;
        for (j =0;j < columns.size();j++){
          String column = (String)columns.get(j);
          String type = (String)columnType.get(column);
          k = line.indexOf("`c"+column+"`v");
          l = line.indexOf("`e",k);
          // Skips the four marker characters plus the column name. For the line "`cid`v1.0`e`n", k
          // is 0, the value starts at 2+4=6 and ends at the "`e" found at 9, giving "1.0".
          String value = line.substring(k+column.length()+4,l);
          // The "`k" marker is what toString writes for a null value. It is stored as null
          // whatever the column's type.
          if(value.equals("`k")){
            // put with i equal to the current row count appends a new empty row, which is how each
            // row gets created when its first column is stored.
            put(i,column,null);
            continue;
          }
          if (type.equals("s")){
            int x=0;
            // 还原转义的反引号："`^" -> "`"，从还原处之后继续查找
            for(;;){
              x=value.indexOf("`^",x);
              if(x == -1)
                break;
              // Drops the '^' that follows an escaped backtick and keeps the backtick itself. For
              // example, "a`^b" becomes "a`b", and the search then resumes just past the restored
              // backtick.
              value = value.substring(0,++x)+value.substring(x+1);
            }
            put(i,column,value);
          }else if (type.equals("n")){
            put(i,column,new Double(value));
          }else if (type.equals("b")){
            // new Boolean(String) ignores case, so the "TRUE" and "FALSE" written by
            // toString(String,String) read back as true and false.
            put(i,column,new Boolean(value));
          }else if (type.equals("d")){
            // The pattern has no space between the date and the time, and it must stay identical
            // to the pattern used when writing in toString(String,String).
            put(i,column,new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").parse(value));
          }else{
            throw new SysException("参数类型"+type+"不合法");
          }

        }
      i++;
     }
    }
  /**
   * 返回结果集的字符串形式，包括列结构和内容。
   * @param name 结果集的名字
   * @param typeList 结果集字段描述
   *
   * @throws SysException
   * @return 结果集的字符串形式
   */
    public String toString(String name,String typeList) throws SysException {
     int i=-1;
     int j=0;

     HashMap columnType = new HashMap();
     Vector columns = new Vector();
     for (;;){
         // Parses typeList by locating each ':'. With "dwname:s,company:n", the first ':' at index
         // 6 gives the column "dwname" and type "s", and the next column starts at j=9. This
         // relies on every type being one character and every separator being one comma.
         i = typeList.indexOf(":",i+1);
         if(i == -1)
           break;
         String type =typeList.substring(i+1,i+2);
         if (!type.equals("s") && !type.equals("n") && !type.equals("b") && !type.equals("d")){
           throw new SysException("参数类型"+type+"不合法");
         }
         String column = typeList.substring(j,i);
         columnType.put (column,type);
         columns.add(column);
         j=i+3;
     }
     // Writes the text format that the string constructor reads. The header is "`r<name>", then
     // "`a<column>`t<type>`e" for each column, then "`n". Each row is a series of
     // "`c<column>`v<value>`e" entries ending in "`n". The text ends with the trailer
     // "`s<name>`e`n".
     StringBuffer list = new StringBuffer("`r"+name);
     for (i=0;i < columns.size();i++){
         list.append("`a"+columns.get(i)+"`t"+columnType.get(columns.get(i))+"`e");
     }
     list.append("`n");
     for (i=0;i < rowCount();i++){
         for (j=0;j<columns.size();j++){
             String column = (String)columns.get(j);
             list.append("`c"+column+"`v");
             Object value = getObject(i,column);
             if(value == null){
               // Writes a null value as the "`k" marker, whatever the column type, so the parser
               // can restore it as null.
               list.append("`k`e");
               continue;
             }
             String type =(String)columnType.get(column);
             if (type.equals("s")){
               String valueS = getString(i,column);
               int x=-1;
               // 转义反引号："`" -> "`^"
               for(;;){
                 // Escapes each backtick in a string value by inserting '^' after it, so "a`b"
                 // becomes "a`^b". The search resumes at x+1, which is the inserted '^', so a
                 // single backtick is never escaped twice.
                 x = valueS.indexOf("`",x+1);
                 if(x == -1)
                   break;
                 valueS = valueS.substring(0,x+1)+"^"+valueS.substring(x+1);
               }
               list.append(valueS);
             }else if (type.equals("n")){
               // Numbers are written as the double's text, so the int 5 is written as "5.0" and is
               // read back as a Double.
               list.append(getDouble(i,column));
             }else if (type.equals("b")){
               list.append( new Boolean(getBoolean(i,column)).toString().toUpperCase());
             }else if (type.equals("d")){
               String valueS = new SimpleDateFormat("yyyy.MM.ddHH:mm:ss").format(getDate(i,column));
               list.append(valueS);
             }else{
               throw new SysException("参数类型"+type+"不合法");
             }
             list.append("`e");
         }
        list.append("`n");
     }
     // The parser needs this trailer line, because its row loop ends only when the line it has
     // just read is the last one.
     list.append("`s"+name+"`e`n");
     return list.toString();
    }
/**
 * 返回结果集的字符串形式，包括列结构和内容。使用当前的typeList。
 * @param name 结果集的名字
 *
 * @throws SysException
 * @return 结果集的字符串形式
 */
    public String toString(String name) throws SysException {
        return toString(name,getTypeList());
    }

    public int rowCount(){
        return rows.size();
    }

    private void checkRow(int row) throws SysException{
        // Accepts row numbers from 0 to rowCount()-1 only. On an empty store, every row number
        // fails this check.
        if(row < 0 || row >= rowCount()){
            throw new SysException("无效行号:"+row+",当前DataStore共有"+rowCount()+"行");
        }
    }
/**
 * 删除指定行。
 * @param row
 * @throws SysException
 * @return 返回被删除的DataObject
 */
    public DataObject delRow(int row) throws SysException{
        checkRow(row);
        // Removing a row shifts every later row up by one, so row numbers held by callers become
        // stale after this call.
        return (DataObject)rows.remove(row);
    }
/**
 * 删除DataStore中指定的记录指定的字段。
 * @param row
 * @param column
 * @throws SysException
 * @return
 */
    public Object delItem(int row,String column) throws SysException{
        // The row number is checked through getRow. Removing the column itself is left to that
        // row's DataObject.remove.
        return getRow(row).remove(column);
    }

    public void clear(){
        rows.clear();
    }

    public boolean containsItem(int row,String column) throws SysException{
        return getRow(row).containsKey(column);
    }

    public DataObject getRow(int row) throws SysException{
        checkRow(row);
        return (DataObject) rows.get(row);
    }
/**
 * 在当前记录的末尾添加一行，行中的数据为空。
 */
    public void addRow(){
        rows.add(new DataObject());
    }
/**
 * 在DataStore中添加DataObject表示的一行。
 * @param o
 */
    public void addRow(DataObject o){
        rows.add(o);
    }
/**
 * 在指定行插入DataObject对象。
 * @param row
 * @param o
 * @throws SysException
 */
    public void insertRow(int row,DataObject o) throws SysException{
        // Allows row == rowCount() so that a row can be appended at the end; any other row number
        // must already exist. Later rows shift down by one.
        if (row != rowCount())
            checkRow(row);
        rows.insertElementAt(o,row);
    }
/**
 * 在指定行插入一行。行中的数据为空。
 * @param row
 * @throws SysException
 */
    public void insertRow(int row) throws SysException{
        insertRow(row,new DataObject());
    }

    public Object put (int row,String column ,Object value) throws SysException{
        // Writing to the row just past the end appends an empty row first. Any index beyond that
        // fails checkRow.
        if(row != rowCount())
        checkRow(row);
        else addRow();
        try {
        // When the DataObject rejects the value, its message is rethrown with the row number
        // prefixed.
        return getRow(row).put (column,value);
        } catch(SysException e){
            throw new SysException("DataStore row "+row+","+e.getMessage());
        }
    }

/**
 * 设置指定行指定字段的值。值以Double形式放入DataStore。
 * @param column 字段名称
 * @param value 字段值
 * @param row 行号
 * @throws SysException
 * @return
 */
      public Object put (int row,String column ,double value) throws SysException{
          return put(row,column,new Double(value));
      }
/**
 * 设置指定行指定字段的值。值以Boolean形式放入DataStore。
 * @param column 字段名称
 * @param value 字段值
 * @param row 行号
 * @throws SysException
 * @return
 */
      public Object put (int row,String column ,boolean value) throws SysException{
          return put(row,column,new Boolean(value));
      }
/**
 * 取得指定行指定字段的值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public Object getObject(int row,String column) throws SysException{
          try {
              // Every SysException from the lookup is rethrown as "DataStore row <n>,<message>",
              // including an invalid row number reported by checkRow. Only the message is carried
              // over. The typed getters below follow the same pattern.
              return getRow(row).getObject(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 *取得指定行指定字段的字符串值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public String getString(int row,String column) throws SysException{
          try {
              return getRow(row).getString(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的浮点数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public double getDouble (int row,String column)throws SysException{
          try {
              return getRow(row).getDouble(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的整型数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public int getInt (int row,String column) throws SysException{
          try {
              return getRow(row).getInt(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的布尔数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public boolean getBoolean(int row,String column) throws SysException{
          try {
              return getRow(row).getBoolean(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的日期数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public Date getDate(int row,String column) throws SysException{
          try {
              return getRow(row).getDate(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的java.sql.Date日期数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public java.sql.Date getSqlDate(int row,String column) throws SysException {
          try {
              return getRow(row).getSqlDate(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的java.sql.Timestamp日期数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public Timestamp getSqlTimestamp(int row,String column) throws SysException {
          try {
              return getRow(row).getSqlTimestamp(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 取得指定行指定字段的java.sql.Time日期数值。
 * @param row 行号
 * @param column 字段名称
 * @throws SysException
 * @return
 */
      public Time getSqlTime(int row,String column) throws SysException {
          try {
              return getRow(row).getSqlTime(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }

      public DataObject getDataObject(int row,String column) throws SysException{
          try {
              return getRow(row).getDataObject(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }

      public DataStore getDataStore(int row,String column) throws SysException{
          try {
              return getRow(row).getDataStore(column);
          } catch(SysException e){
              throw new SysException("DataStore row "+row+","+e.getMessage());
          }
      }
/**
 * 根据给定字段名和字段对应的值，找到满足条件的记录的集合。这样，就得到了一个新的DataStore。
 * @param columnNames 字段名。
 * @param columnValues 值。
 * 
 * @throws SysException
 * @return 满足所有条件的DataObject构成的新的数据集。
 */
      public DataStore find (String[] columnNames, Object[] columnValues)throws SysException{
          if (columnNames.length != columnValues.length)
              throw new SysException("参数错误，列名个数与值个数不等");

          StringBuffer sb = new StringBuffer();
          // Each search value is reduced to text and joined with "$": dates use a compact
          // timestamp pattern, numbers use their doubleValue, and anything else uses
          // String.valueOf. For example, {5, "A"} becomes "5.0$A$".
          SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss") ;
          for (int i=0;i < columnNames.length;i++){
              Object o = columnValues[i];
              if (o instanceof Date){
                  sb.append(sdf.format((Date)o));
              }else if (o instanceof Number){
                  sb.append(((Number)o).doubleValue());
              }else {
                  sb.append(o);
              }
              sb.append("$");
          }

          DataStore newDS = new DataStore();

          // Each row's values for the same columns are turned into text the same way, and the row
          // matches only when the two strings are equal. Because of this, an Integer 5 and a
          // Double 5.0 match each other.
          for (int i=0; i< rowCount();i++){
            StringBuffer sbARow = new StringBuffer();
              for (int j=0;j < columnNames.length ;j++ ){
                  Object o = getObject(i,columnNames[j]);
                  if (o instanceof Date){
                      sbARow.append(sdf.format((Date)o));
                  }else if (o instanceof Number){
                      sbARow.append(((Number)o).doubleValue());
                  }else {
                      sbARow.append(o);
                  }
                  sbARow.append("$");
              }
              if (sbARow.toString().equals(sb.toString())){
                  // The result holds the same DataObject instances as this store, and its typeList
                  // is not set.
                  newDS.addRow(getRow(i));
              }
          }
          return newDS;
      }
/**
 * 在主键列上根据给定字段名和字段对应的值，找到满足条件的唯一记录。
 * @param columnNames 主键字段名。
 * @param columnValues 值。
 * @return DataObject 满足所有条件的数据。
 * 
 * @throws Exception 如果未找到任何数据，或者找到多于一行数据，则抛错。
 */
    public DataObject findByPK (String[] columnNames, Object[] columnValues)throws Exception{
        // The key columns are found through find, so the same text-based comparison decides what
        // counts as a match.
        DataStore newDS = find(columnNames,columnValues);
        if (newDS.rowCount() == 0) {
            StringBuffer msg = new StringBuffer();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            msg.append("找不到");
            for (int i = 0; i < columnNames.length; i++) {
                msg.append(columnNames[i]);
                msg.append("为[");
                Object o = columnValues[i];
                if (o instanceof Date) {
                    msg.append(sdf.format( (Date) o));
                } else if (o instanceof Number) {
                    msg.append(((Number) o).doubleValue());
                } else {
                    msg.append(o);
                }
                msg.append("],");
            }
            // Removes the trailing comma that the loop leaves after the last value in the message.
            msg.deleteCharAt(msg.length()-1);
            msg.append("的记录");
            // No match is reported as ObjectNotFoundException, while more than one match is
            // reported as a plain SysException.
            throw new ObjectNotFoundException(msg.toString());
        } else if (newDS.rowCount()==1){
            return newDS.getRow(0);
        }else {
            throw new SysException("找到的结果多于一行");
        }
    }
/**
 * 将该结果集中指定范围中的记录创建一个新的结果集。当beginRow和endRow相等时，创建一个空的结果集。
 * @param beginRow 起始行号（包括）
 * @param endRow 结束行号（不包括）
 * @throws SysException
 * @return
 */
    public DataStore subDataStore(int beginRow,int endRow) throws SysException{
        // beginRow must be an existing row; endRow may also be rowCount(), which takes every row
        // through the end. The rows are shared with this store, not copied.
        checkRow(beginRow);
        if(endRow != rowCount())
            checkRow(endRow);
        DataStore newDataStore = new DataStore();
        for (int i=beginRow; i<endRow;i++){
            newDataStore.addRow(getRow(i));
        }
        // getTypeList throws SysException when no typeList is set, so every call to subDataStore
        // needs one.
        newDataStore.setTypeList(getTypeList());
        return newDataStore;
    }
/**
 * 取得结果集中某一列的所有列值。
 * @param column 列名
 * 
 * @throws SysException
 * @return
 */
    public Collection getColumn(String column) throws SysException{
      ArrayList l = new ArrayList();
      for (int i=0;i<rowCount();i++){
        // Reads each row's value through getObject, so null values are included and the list has
        // exactly one entry per row.
        l.add(i,getObject(i,column));
      }
      return l;
    }
/**
 * 调整结果集中记录的顺序，使其按列的值升序排序。值为空的记录排在最前。
 * @param column 列名
 * @throws SysException
 */
    public void sort(String column) throws SysException{
      Vector newRows = new Vector();
      Vector unsortedVector = new Vector();
    	// Collects the column's values by row index. The index positions in this list are used
    	// afterwards to map each sorted value back to its row.
    	for(int i = 0; i<rowCount();i++){
    	  unsortedVector.add(getObject(i,column));
    	}
      Vector sortedVector = new Vector();
      for(int i = 0;i<unsortedVector.size();i++){
        Object o = unsortedVector.get(i);
        // Rows with a null value go first, keeping their original relative order.
        if(o==null){
          newRows.add(getRow(i));
        }else{
          sortedVector.add(o);
        }
      }
      int index;
      try{
        // The non-null values must be mutually Comparable. If Collections.sort fails, for example
        // because the types are mixed, the error is reported as SysException.
        Collections.sort(sortedVector);
        index =-1;
      }catch (Exception e){
        throw new SysException("列"+column+"不支持排序");
      }
      for(int i = 0;i<sortedVector.size();i++){
        Object o = sortedVector.get(i);
        // Maps each sorted value back to a row. Within a run of equal values, the search starts
        // just after the previous match, so rows with equal values keep their original order. For
        // the values [b,a,b], the result order is rows 1, 0, 2.
        if(i>0 && o.equals(sortedVector.get(i-1))){
          index = unsortedVector.indexOf(o,index+1);
        }else{
          index = unsortedVector.indexOf(o);
        }
        newRows.add(getRow(index));
      }
      // The Vector is replaced only after all rows have been placed, so a failed sort leaves the
      // original order untouched.
      rows = newRows;
    }
/**
 * 当结果集先按指定的第一列排序后，相同按第二列排序。待第二列排序完后，相同的按第三列排序。以此类推。
 * @param column
 * @throws SysException
 */
    public void sort(String[] column) throws SysException{
      if(column.length==0){
        return;
      }else{
        // Sorts the whole store by the first column, then sorts each group of rows with equal
        // first-column values by the remaining columns, recursing until no columns are left.
        sort(column[0]);
      }
      if (column.length == 1){
        return;
      }
      String[] newColumn = new String[column.length -1];
      for(int i = 0;i<newColumn.length;i++){
        newColumn[i] = column[i+1];
      }
      Vector newRows = new Vector();
      int nullCount = 0;
      // After the first-column sort, rows with a null value sit at the front, so nullCount also
      // marks where the non-null rows begin.
      for(int i = 0;i<rowCount();i++){
      	if (getObject(i,column[0])==null)
      		nullCount++;
      }
      if (nullCount > 0){
      	// The null rows form the first group and are sorted by the remaining columns. This step,
      	// like each group sort below, goes through subDataStore and so needs a typeList.
      	DataStore subDataStore = subDataStore(0,nullCount);
      	subDataStore.sort(newColumn);
      	for(int j=0;j<subDataStore.rowCount();j++){
      		newRows.add(subDataStore.getRow(j));
        }
      }
      // These two shortcuts handle stores with one non-null row or none. The general loop below
      // compares each row with the next one, so it needs at least two non-null rows.
      if (rowCount()==nullCount+1){
        newRows.add(getRow(nullCount));
        rows = newRows;
        return;
      }
      if (rowCount() == nullCount ){
        rows = newRows;
        return;
      }
      int x = nullCount;
      int y = nullCount;
      int i =0;
      // Scans adjacent pairs. x marks where the current run of equal values starts and y marks its
      // last row. When a run ends, the run is sorted by the remaining columns; a row that is not
      // part of any run is copied as it is.
      for (i = nullCount;i<rowCount()-1;i++){
        if(getObject(i,column[0]).equals(getObject(i+1,column[0]))){
          if(i>0 && !getObject(i,column[0]).equals(getObject(i-1,column[0]))){
            x=i;
          }
          y = i+1;
        }else{
          if(x!=y){
            DataStore subDataStore = subDataStore(x,y+1);

            subDataStore.sort(newColumn);
            for(int j =0;j<subDataStore.rowCount();j++){
              newRows.add(subDataStore.getRow(j));
            }
            y=0;
            x=0;
          }else{
            newRows.add(getRow(i));
          }
        }
      }
      // After the loop, i is the last row. The loop never handles the last row itself, so it is
      // either added alone here or flushed together with the run it ends.
      if(getObject(i,column[0]).equals(getObject(i-1,column[0]))){
        DataStore subDataStore = subDataStore(x,y+1);
        subDataStore.sort(newColumn);
        for(int j=0;j<subDataStore.rowCount();j++){
          newRows.add(subDataStore.getRow(j));
        }
      }else{
        newRows.add(getRow(i));
      }
      // The grouped rows replace the old ones together, reusing the same DataObject instances.
      rows = newRows;
    }
/**
 * 取得结果集的字段描述。
 * 
 * @throws SysException
 * @return
 */
    public String getTypeList() throws SysException{
        if (typeList == null)
            throw new SysException("DataStore未设置typelist");
        return typeList;
    }

      /**
       * 设置结果集的字段描述。
       * @param typeList 字段描述按[列名:列类型]定义，类型定义：s-字符串 n-数字 b-布尔 d-日期 如dwname:s,company:n。
       * @throws SysException
       */
    public void setTypeList(String typeList) throws SysException{
      if(typeList == null){
        // A null or blank typeList is rejected, so once typeList has been set it can never return
        // to null.
        typeList ="";
      }
        if (typeList.trim().length() ==0)
            throw new SysException("typeList为空");
        else this.typeList = typeList;
    }
/**
 * 取得字段名称列表
 * 
 * @throws SysException
 * @return String[]
 */
    public String[] getColumnNames() throws SysException{
      if (typeList == null)
            throw new SysException("DataStore未设置typelist");
      StringTokenizer st = new StringTokenizer(typeList,",");
      ArrayList al = new ArrayList ();
      while(st.hasMoreTokens()){
        String str=st.nextToken();
        // Each comma-separated entry is expected to end in ":" plus one type character, which is
        // cut off here. For example, "dwname:s,company:n" gives ["dwname","company"].
        if(str.length()<=2){
          throw new SysException("typeList格式错误:"+str);
        }
        else{
          al.add(str.substring(0,str.length()-2));
        }
      }
      String[] columns= new String[al.size()];
      al.toArray(columns);
      return columns;
    }
    /**
     * 将当前DataStore转换为DataWindow可导入的字符串格式：字段以制表符分隔，行以换行符分隔。
     * 
     * @throws SysException
     * @return String
     */    
    public String convertToDwImportableString() throws SysException{
      if (typeList == null)
        throw new SysException("DataStore未设置typelist");
      String[] columns = getColumnNames();
      StringBuffer result=new StringBuffer();
      for (int i=0;i<rowCount();i++){
        for (int j=0;j<columns.length;j++){
          String column=columns[j];
          // A column that is missing from the row or holds null becomes an empty field. A tab
          // follows every field, including the last one in the row, and every row ends with "\n".
          if (containsItem(i,column)){
            Object o = getObject(i,column);
            if (o!=null){
              if (o instanceof Date){
                // Dates use a pattern with dashes and a space, which differs from the pattern used
                // by the backtick text form.
                String str=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)o);
                result.append(str);
              }else{
                result.append(o);
              }
            }
          }
          result.append("\t");
        }
        result.append("\n");
      }
      return result.toString();
    }

    /**
     * 将给定结果集的所有数据拼接到该结果集中，不处理重复记录。
     * @param ds
     * @throws Exception
     */
    public void concat(DataStore ds)throws Exception{
    	// Appends the given store's DataObject instances themselves. This store's typeList is left
    	// unchanged.
    	for (int i=0;i<ds.rowCount();i++)
    		addRow(ds.getRow(i));
    }
    /**
     * 将结果集中某列的所有数据按照值去重并按照首次出现的顺序排序。值包括null。
     * @param column
     * @return Object[]
     * @throws Exception
     */
    public Object[] getDistinctValues(String column)throws Exception{
      // LinkedHashSet keeps the first occurrence of each value according to equals and hashCode,
      // and keeps null at most once.
      return new LinkedHashSet(getColumn(column)).toArray();
    }

    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("DataStore(");
        sb.append(rowCount());
        sb.append(" rows)");
        if (typeList!=null){
            sb.append("[typelist=" + typeList + "]");
        }
        sb.append("[");
        for (int i=0; i< rowCount();i++){
            // Shows at most the first three rows and then "...". For 5 rows the output looks like
            // "DataStore(5 rows)[ROW_0:…, ROW_1:…, ROW_2:…, ...]".
            if (i==3){
                sb.append("...");
                break;
            }
            sb.append("ROW_");
            sb.append(i);
            sb.append(":");

            try{
                sb.append(getRow(i));
            }catch(Exception ex){
                // A row that cannot be read is replaced by a marker, so toString does not throw.
                sb.append("$ERROR_GETTING_VALUE$");
            }
            if (i<rowCount()-1){
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * 从DataStore中取得某个字段的所有值并进行求和。
     * @param column
     * @return double
     * @throws Exception
     */
    public double sum(String column)throws Exception{
      double result=0;
      // An empty store sums to 0. Any value that getDouble rejects stops the sum with the
      // row-prefixed SysException.
      for (int i=0;i<rowCount();i++)
        result+=this.getDouble(i,column);
      return result;
    }
    /**
     * 未实现，总是抛出SysException。
     * @param column
     * @return boolean
     * @throws SysException
     */
    public boolean containsColumn(String column)throws Exception{
      // This always throws, whatever column name is given.
      throw new SysException("方法未实现");
    }
    /**
     * 未实现，总是抛出SysException。
     * @param columns
     * @return boolean
     * @throws SysException
     */
    public boolean containsColumns(String [] columns)throws Exception{
      // This always throws, whatever column names are given.
      throw new SysException("方法未实现");
    }

}
