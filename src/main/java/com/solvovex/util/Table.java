/*
 * Holds a table of string cells addressed by row number and column name, plus a separate set of
 * named supplement values, and computes formulas over those cells. Columns must exist before rows
 * can be added. appendRow moves the current-row cursor to the new last row, and the one-argument
 * setCell writes into whichever row the cursor points at. getTableXml and setTableXml turn the
 * supplement values and rows into and out of a tag-based text format. Formulas refer to cells as
 * "HnLm" (row n, column m, both counted from 1) and are evaluated with an operator stack and an
 * operand stack, either to fill a result cell or to check a relation between two sides. The
 * timeRelative methods read the same cell reference from a list of other tables and write a sum or
 * a percentage change into this one.
 */
package com.solvovex.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Java-side row and column indexes start at 0, while the numbers in an "HnLm" reference start at
 * 1; setOperandValue and getOperandValue subtract 1 to convert. A column's position is the order
 * of the appendColumn calls.
 */
public class Table implements Serializable {
    private String tableName;
    /**
     * Cell storage keyed by row index and column name. It stays null until the first appendRow,
     * and every cell reader and writer checks the row against totalRow before touching it, so it
     * is only reached once a row exists.
     */
    private DataStore tableBody;
    /**
     * Supplement values keyed by name, created by the first setSupplementItem or
     * insertSupplementItem call. getSupplementItem only reads it after finding the name in
     * tableSupplementItems, which insertSupplementItem fills only after this object exists.
     */
    private DataObject tableSupplementBody;
    /**
     * Supplement item names in insertion order. This list alone decides whether a name exists, and
     * getTableXml writes the items in this order.
     */
    private ArrayList tableSupplementItems;
    /**
     * Column names in position order. Names are compared with equals, so matching is
     * case-sensitive, unlike formula text, which is upper-cased.
     */
    private ArrayList columns;
    /**
     * Row targeted by setCell(String, String). It is -1 until the first appendRow, so that call
     * fails before any row exists because isRowExsist rejects -1.
     */
    private int currentRow;
    /**
     * Row count, kept here instead of being asked of tableBody. Only appendRow raises it, and
     * nothing in this class removes rows.
     */
    private int totalRow;
    /**
     * Raised by insertSupplementItem right after a name is added to tableSupplementItems;
     * getTableXml uses it as the loop bound over that list.
     */
    private int supplementItemCount;

    /**
     * A null name raises AppException. Otherwise the table starts with no columns, no rows, no
     * supplement items and a cursor of -1.
     */
    public Table(String pTableName) throws AppException {
        if ((pTableName != null) && (pTableName != "")) {
            this.tableName = pTableName;
            this.tableBody = null;
            this.tableSupplementBody = null;
            this.tableSupplementItems = new ArrayList();
            this.columns = new ArrayList();
            this.currentRow = -1;
            this.supplementItemCount = 0;
            this.totalRow = 0;
        } else {
            throw new AppException("表名不能为空串或null");
        }
    }

    /*========================================================================
    追加列
    ========================================================================*/
    public void appendColumn(String pColumnName) throws AppException {
        // Rejects a name already present. After adding the name, every existing row gets "" in the
        // new column, so getCell on older rows finds a value. Example: with 3 rows, appending
        // "Amount" writes "" to rows 0, 1 and 2. A null name raises AppException.
        boolean vExist = false;

        //首先验证一下传入的列名是否合法
        if ((pColumnName != null) && (pColumnName != "")) {
            vExist = isColumnExsist(pColumnName);
            //如果列已存在，抛出异常
            if (vExist) {
                throw new AppException("列 " + pColumnName + " 已存在");
            } else {
                columns.add(pColumnName);

                //列插入成功以后为了体现出存在,设置一下所有行的该列的值是""
                for (int i = 0; i < this.getRowCount(); i++) {
                    // Uses the row-index form of setCell, so the current-row cursor does not move.
                    setCell(i, pColumnName, "");
                }
            }
        } else {
            //columnName 不能为空串或null
            throw new AppException("columnName 不能为空串或null");
        }
    }

    /*========================================================================
    获得某列的索引
    ========================================================================*/
    public int getColumnIndex(String pColumnName) {
        // Returns the 0-based position of the first equal name, or -1 when the name is absent.
        // analyzeExpression relies on this to turn an operator symbol into a row or column of its
        // priority table.
        boolean vExist = isColumnExsist(pColumnName);
        if (!vExist) {
            return -1;
        } else {
            for (int i = 0; i < columns.size(); i++) {
                if (((String) columns.get(i)).equals(pColumnName)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /*========================================================================
    获得某索引号的列名
    ========================================================================*/
    public String getColumnName(int pIndex) throws AppException {
        // The valid range is 0 to getColumnCount() - 1. Anything else, including a negative index,
        // raises AppException, which is also how the int-column forms of setCell and getCell
        // reject bad columns.
        if ((pIndex >= 0) && (pIndex < columns.size())) {
            return (String) columns.get(pIndex);
        } else {
            throw new AppException("列" + String.valueOf(pIndex) + "不存在");
        }
    }

    /*========================================================================
    添加一行
    ========================================================================*/
    public void appendRow() throws AppException {
        // Fails when no column exists, since an empty row could hold nothing. The count is raised
        // and the cursor moved before the cells are filled, because setCell checks the row through
        // isRowExsist and writes into currentRow; filling first would target a row that does not
        // yet exist.
        int i = 0;

        //判断是否存在这样的列,只有存在列了才能够添加行
        if (getColumnCount() == 0) {
            throw new AppException("在还不存在列的时候不允许添加行");
        }

        //如果行的对象还不存在，新建一个
        if (tableBody == null) {
            tableBody = new DataStore();
        }

        totalRow++;
        currentRow = getRowCount() - 1;

        try {
            //把新行的每一列都设为空值
            for (i = 0; i < columns.size(); i++) {
                // Writes "" to every column of the new row. If a write fails, the row stays
                // counted and the exception is passed on.
                setCell(getColumnName(i), "");
            }
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /*========================================================================
    指定当前行
    ========================================================================*/
    public void setCurrentRow(int pCurRow) throws AppException {
        // Accepts only 0 to getRowCount() - 1. When the row is rejected, the cursor is left
        // unchanged.
        if (!(isRowExsist(pCurRow))) {
            throw new AppException("你要转向的行" + String.valueOf(pCurRow) + "不存在");
        }
        currentRow = pCurRow;
    }

    /*========================================================================
    获得当前行
    ========================================================================*/
    public int getCurrentRow() {
        return currentRow;
    }

    /*========================================================================
    添加n行
    ========================================================================*/
    public void appendRow(int n) throws AppException {
        try {
            // Calls appendRow n times; with n of 0 or less nothing happens. If one call fails, the
            // rows added earlier remain.
            for (int i = 0; i < n; i++) {
                appendRow();
            }
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }

    }

    /*========================================================================
    在表尾添加一行数据，并给该行一些值
    ========================================================================*/
    public void appendRow(String[] pARow) throws AppException {
        //首先判断一下传入的行的列的个数与模型的列的个数是否一致
        if (pARow.length != getColumnCount()) {
            // The length check runs before any row is added, so a wrong-length array leaves the
            // table unchanged. Values are matched to columns by position: pARow[0] goes to column
            // 0 and so on, into the row that appendRow has just made current.
            throw new AppException("你插入的行的列数不对");
        }

        try {
            //添加一行
            appendRow();

            //放置列的值到新添加的行上
            for (int j = 0; j < getColumnCount(); j++) {
                setCell(getColumnName(j), pARow[j]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    //根据列名和指定值设置当前行的数据
    public void setCell(String pColumnName, String pCellValue)
            throws AppException {
        try {
            // Targets the cursor row, which appendRow sets to the newest row and setCurrentRow can
            // move.
            setCell(currentRow, pColumnName, pCellValue);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //根据表行索引和表列名和指定值设置表中数据
    public void setCell(int pRowIndex, String pColumnName, String pCellValue)
            throws AppException {
        //检查行索引号是否合法
        if (!(isRowExsist(pRowIndex))) {
            // Checks run in the order row, column, value. The first one that fails decides which
            // AppException is raised, and nothing is written.
            throw new AppException("你要编辑的行" + String.valueOf(pRowIndex) + "不存在");
        }

        try {
            //判断列名是否合法
            if (!(isColumnExsist(pColumnName))) {
                throw new AppException("你要编辑的列" + pColumnName + "不存在");
            }

            // Null is refused, so every cell holds a string, and "" marks a blank cell; the
            // formula code reads "" as 0 or as missing data.
            if (pCellValue == null) {
                throw new AppException("插入的值不可以为null");
            }

            tableBody.put(pRowIndex, pColumnName, pCellValue);

        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //根据表行索引和表列索引和指定值设置表中数据
    public void setCell(int pRowIndex, int pColumnIndex, String pCellValue)
            throws AppException {
        // getColumnName rejects the index before the row is checked, so a bad column is reported
        // even when the row is also bad.
        String vColName = getColumnName(pColumnIndex);
        try {
            setCell(pRowIndex, vColName, pCellValue);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    //获得某行某列上的表中数据
    public String getCell(int pRowIndex, String pColumnName)
            throws AppException {
        String reValue = null;

        // A row outside 0 to getRowCount() - 1 or an unknown column name raises AppException
        // before the store is touched.
        if ((pRowIndex > (getRowCount() - 1)) || (pRowIndex < 0)) {
            throw new AppException("你要的行" + String.valueOf(pRowIndex) + "不存在");
        }

        if (!(isColumnExsist(pColumnName))) {
            throw new AppException("你想要的列" + pColumnName + "不存在");
        }

        try {
            // A lookup failure is printed and leaves reValue null, which the timeRelative methods
            // treat the same as an empty cell.
            reValue = tableBody.getString(pRowIndex, pColumnName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reValue;
    }

    //获得某行某列上的表中数据
    public String getCell(int pRowIndex, int pColumnIndex) throws AppException {

        String reValue = null;
        // The column index is checked first, through getColumnName, and then the row.
        String vColName = getColumnName(pColumnIndex);

        if (!(isRowExsist(pRowIndex))) {
            throw new AppException("你想要的行" + String.valueOf(pRowIndex) + "不存在");
        }

        try {
            reValue = tableBody.getString(pRowIndex, vColName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reValue;
    }

    public boolean isSupplementItemExist(String pSupplementItemName) {
        // Membership is decided by tableSupplementItems alone, using equals on the names.
        if (this.tableSupplementItems.contains(pSupplementItemName)) {
            return true;
        } else {
            return false;
        }

    }

    //插入事先存在的补充项的值
    public void setSupplementItem(String pSupplementItemName
            , String pSupplementItemValue) throws AppException {
        // Only names already registered through insertSupplementItem can be set here. An unknown
        // name or a null value raises AppException.
        if (this.tableSupplementBody == null) {
            this.tableSupplementBody = new DataObject();
        }

        try {
            //判断补充项名是否有效
            if (!isSupplementItemExist(pSupplementItemName)) {
                throw new AppException("补充项" + pSupplementItemName + "不存在");
            }

            if (pSupplementItemValue == null) {
                throw new AppException("插入的值不可以为null");
            }

            tableSupplementBody.put(pSupplementItemName
                    , pSupplementItemValue);

        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //插入一个新的补充项及其值,补充项已存在时抛出异常
    public void insertSupplementItem(String pSupplementItemName
            , String pSupplementItemValue) throws AppException {
        // Adds a new name. A duplicate name or a null value raises AppException before anything is
        // recorded. The name is added to the ordered list before the value is stored and the count
        // raised, which keeps the list in insertion order.
        if (this.tableSupplementBody == null) {
            this.tableSupplementBody = new DataObject();
        }

        try {
            //判断补充项是否已存在
            if (this.tableSupplementItems.contains(pSupplementItemName)) {
                throw new AppException("补充项" + pSupplementItemName
                        + "已存在");
            }

            if (pSupplementItemValue == null) {
                throw new AppException("插入的值不可以为null");
            }

            this.tableSupplementItems.add(pSupplementItemName);

            tableSupplementBody.put(pSupplementItemName
                    , pSupplementItemValue);
            this.supplementItemCount++;

        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析补充项的Xml并逐项插入补充项
    public void insertSupplementItems(String pSupplementItemsXml) throws
            AppException {
        // Parses a run of items written back to back as <name>value</name> and inserts each
        // through insertSupplementItem with its value trimmed. Example: "<A> 1 </A><B>2</B>"
        // inserts A = "1" and then B = "2". No text may sit between items, since each pass
        // requires the remainder to start with "<". An empty string inserts nothing.
        String vItemsXml = pSupplementItemsXml;
        String vStr = null;
        int vFromIndex = 0;
        int vBegin = 0;
        int vEnd = 0;
        String vItemName = null;
        String vItemValue = null;

        while (vItemsXml.length() != 0) {
            vStr = vItemsXml.substring(0, 1);

            if (!("<".equals(vStr))) {
                throw new AppException("传入的补充项Xml格式不正确，第一个字符不是<");
            }

            // vFromIndex stays 0, so this finds the first ">" of the remainder, which ends the
            // opening tag; the name is everything between "<" and that ">".
            vEnd = vItemsXml.indexOf(">", vFromIndex);

            if (vEnd == -1) {
                throw new AppException("传入的补充项Xml格式不正确，缺少>");
            }

            vItemName = vItemsXml.substring(1, vEnd);

            // The remainder now starts at the value, and the closing tag is searched from here.
            vItemsXml = vItemsXml.substring(vEnd + 1);

            vBegin = vItemsXml.indexOf("</" + vItemName + ">");

            if (vBegin == -1) {
                throw new AppException("传入的补充项Xml格式不正确,缺少</" + vItemName + ">");
            }

            // The closing tag is the name length plus 3 characters ("</" and ">"), so this search
            // starts past the first closing tag. A second "</name>" anywhere further on raises
            // AppException, which also rejects a later item with the same name.
            if (vItemsXml.indexOf("</" + vItemName + ">",
                    vBegin + 3 + vItemName.length()) != -1) {
                throw new AppException("补充项数据中包括</" + vItemName + ">," +
                        "格式不正确");
            }

            vItemValue = vItemsXml.substring(0, vBegin);

            // Skips the value and the closing tag, so the next pass sees the next opening "<".
            // Example: for name "A", "1</A><B>2</B>" with vBegin 1 drops 1 + 3 + 1 = 5 characters,
            // leaving "<B>2</B>".
            vItemsXml = vItemsXml.substring(vBegin + 3 + vItemName.length());

            // insertSupplementItem rejects names already held, so parsing into a table that
            // already has an item of the same name fails at that item, after the earlier items
            // were inserted.
            insertSupplementItem(vItemName, vItemValue.trim());
        }

    }

    //根据补充项的名称获得补充项的值
    public String getSupplementItem(String pSupplementItemName) {
        // An unknown name does not throw to the caller: the AppException is caught and printed,
        // and null is returned.
        String reValue = null;
        try {
            //判断补充项是否存在
            if (!isSupplementItemExist(pSupplementItemName)) {
                throw new AppException("补充项" + pSupplementItemName + "不存在");
            }

            reValue = this.tableSupplementBody.getString(pSupplementItemName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reValue;

    }

    //获得表体的行数
    public int getRowCount() {
        return totalRow;
    }

    //获得表的补充项的个数
    public int getSupplementItemCount() {
        return supplementItemCount;
    }

    //获得表体的列数
    public int getColumnCount() {
        return columns.size();
    }

    //获得表的名称
    public String getTableName() {
        return tableName;
    }

    //将表的数据按照XML的一定格式编码成一个String返回
    public String getTableXml() {
        // The output has fixed header elements, then <ALIASDATA> with one <name>value</name> per
        // supplement item in insertion order, then <ROWDATA> with one <ROW> per row holding
        // <column>value</column> for every column in position order. Every value passes through
        // StringUtil.formatJSString, while names are written as they are. setTableXml reads back
        // only the ALIASDATA and ROWDATA parts.
        StringBuffer strXml = new StringBuffer();

        strXml.append("<EtCell>");
        strXml.append("<ID>EtCell文件名.et</ID>");
        strXml.append("<?xml version='1.0'?>");
        strXml.append("<version>2.5</version>");
        strXml.append("<ALIASDATA>");

        if (this.getSupplementItemCount() > 0) {
            for (int i = 0; i < this.getSupplementItemCount(); i++) {
                strXml.append("<")
                        .append(this.tableSupplementItems.get(i))
                        .append(">");
                strXml.append(StringUtil.formatJSString(this.getSupplementItem((String) this.tableSupplementItems.get(i))));
                strXml.append("</")
                        .append(this.tableSupplementItems.get(i))
                        .append(">");
            }
        }

        strXml.append("</ALIASDATA>");

        strXml.append("<ROWDATA>");
        if (this.getRowCount() > 0) {
            for (int i = 0; i < this.getRowCount(); i++) {
                strXml.append("<ROW>");

                for (int j = 0; j < this.getColumnCount(); j++) {
                    try {
                        strXml.append("<")
                                .append(this.getColumnName(j))
                                .append(">");
                        // If reading a cell fails, the error is printed and the loop goes on with
                        // the next column.
                        strXml.append(StringUtil.formatJSString(this.getCell(i, this.getColumnName(j))));
                        strXml.append("</")
                                .append(this.getColumnName(j))
                                .append(">");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                strXml.append("</ROW>");

            }
        }
        strXml.append("</ROWDATA>");

        strXml.append("</EtCell>");
        return strXml.toString();
    }

    //通过XML给表设值
    public void setTableXml(String pTableXml) throws AppException {
        // Loads the supplement items first and then the rows. Both go through insert methods that
        // add to what the table already holds, so loading into a table that has items of the same
        // names fails.
        int vBegin = 0;
        int vEnd = 0;
        String vTableXml = pTableXml;

        //从传入的Xml中提取补充项数据
        vBegin = vTableXml.indexOf("<ALIASDATA>");
        if (vBegin == -1) {
            throw new AppException("你传入的XML数据格式不正确,缺少<ALIASDATA>");
        }
        vEnd = vTableXml.indexOf("</ALIASDATA>");
        if (vEnd == -1) {
            throw new AppException("你传入的XML数据格式不正确,缺少</ALIASDATA>");
        }
        // 11 is the length of "<ALIASDATA>", so the substring holds just the items between the two
        // markers.
        this.insertSupplementItems(vTableXml.substring(vBegin + 11, vEnd));
        // 12 is the length of "</ALIASDATA>". Cutting here makes the ROWDATA search start after
        // the supplement section, so a "<ROWDATA>" inside supplement values is not picked up.
        vTableXml = vTableXml.substring(vEnd + 12);

        //从传入的Xml中提取表体数据
        vBegin = vTableXml.indexOf("<ROWDATA>");
        if (vBegin == -1) {
            throw new AppException("你传入的XML数据格式不正确,缺少<ROWDATA>");
        }
        vEnd = vTableXml.indexOf("</ROWDATA>");
        if (vEnd == -1) {
            throw new AppException("你传入的XML数据格式不正确,缺少</ROWDATA>");
        }
        // 9 is the length of "<ROWDATA>". The body text between the markers is passed on as a run
        // of <ROW>...</ROW> blocks.
        this.insertTableBodyData(vTableXml.substring(vBegin + 9, vEnd));

    }

    //通过将表体的Xml设给表体
    public void insertTableBodyData(String pTableBodyXml) throws AppException {
        // Parses back-to-back <ROW> blocks. When the table has no columns, the first block defines
        // them: each tag name becomes a column in order, and one row is added right after the
        // first column exists, because appendRow refuses to run without columns. Every later block
        // gets a fresh row from appendRow, and its tags must name existing columns or setCell
        // raises AppException. Columns that a block does not mention keep "".
        String vTableBodyXml = pTableBodyXml;
        String vStr = null;
        int vFromIndex = 0;
        int vBegin = 0;
        int vEnd = 0;
        String vItemName = null;
        String vItemValue = null;
        boolean vAddColFlag = false;
        boolean vAppendRow = false;

        while (vTableBodyXml.length() != 0) {

            //因为表体的列的数目不确定,所以装入第一行数据的时候,要默认
            //这是字段的添加过程
            if (this.getColumnCount() == 0) {
                // In the column-defining pass, vAppendRow makes the row be added only once, after
                // the first appendColumn.
                vAddColFlag = true;
                vAppendRow = true;
            } else {
                // With columns already present, the row is appended before parsing, so
                // setCell(name, value) below writes into it as the current row.
                vAddColFlag = false;
                //首先添加一个空白行用来填入数据
                this.appendRow();
            }

            // Each block must start exactly with "<ROW>", so nothing may sit between blocks.
            if (!(vTableBodyXml.substring(0, 5).equals("<ROW>"))) {
                throw new AppException("传入的表体Xml格式不正确，缺少<ROW>");
            }

            vTableBodyXml = vTableBodyXml.substring(5);

            // An empty first block cannot define columns, so it is rejected; an empty later block
            // just adds a row of "".
            if ((vTableBodyXml.substring(0, 6).equals("</ROW>")) &&
                    (vAddColFlag)) {
                throw new AppException("传入的表体Xml格式不正确，不含有列");
            }

            // The row text runs to the first "</ROW>", and the remainder starts right after that
            // tag's 6 characters.
            vEnd = vTableBodyXml.indexOf("</ROW>");
            if (vEnd == -1) {
                throw new AppException("传入的表体Xml格式不正确，不含有</ROW>");
            }
            String vRowStr = vTableBodyXml.substring(0, vEnd);

            vTableBodyXml = vTableBodyXml.substring(vEnd + 6);

            while (vRowStr.length() != 0) {
                vStr = vRowStr.substring(0, 1);

                if (!("<".equals(vStr))) {
                    throw new AppException("传入的Xml数据格式不正确，缺少<");
                }

                // Uses the same tag parsing as insertSupplementItems: the name runs up to the
                // first ">", the value up to the first matching closing tag, and then the name
                // length plus 3 characters are skipped. Values here are not trimmed.
                vEnd = vRowStr.indexOf(">", vFromIndex);

                if (vEnd == -1) {
                    throw new AppException("传入的Xml数据格式不正确，缺少>");
                }

                vItemName = vRowStr.substring(1, vEnd);

                vRowStr = vRowStr.substring(vEnd + 1);

                vBegin = vRowStr.indexOf("</" + vItemName + ">");

                if (vBegin == -1) {
                    throw new AppException("传入的Xml数据格式不正确,缺少</" + vItemName + ">");
                }

                vItemValue = vRowStr.substring(0, vBegin);

                vRowStr = vRowStr.substring(vBegin + 3 + vItemName.length());

                //判断是否是添加列和添加行：
                if (vAddColFlag) {
                    // appendColumn fills "" into rows already present, and the new column's value
                    // is then written into the current row below. A repeated tag name in the first
                    // block raises AppException from appendColumn.
                    this.appendColumn(vItemName);
                    if (vAppendRow) {
                        this.appendRow();
                        vAppendRow = false;
                    }
                }

                // Writes into the current row, which is the row appended for this block.
                this.setCell(vItemName, vItemValue);
            }
        }
    }

    //判断行是否存在
    public boolean isRowExsist(int pRow) {
        if ((pRow >= 0) && (pRow < this.getRowCount())) {
            return true;
        } else {
            return false;
        }
    }

    //判断列是否存在
    public boolean isColumnExsist(int pColIndex) {
        if ((pColIndex >= 0) && (pColIndex < this.getColumnCount())) {
            return true;
        } else {
            return false;
        }
    }

    //判断列是否存在
    public boolean isColumnExsist(String pColumnName) {
        // A linear scan with equals; a null name matches nothing and gives false.
        boolean existCol = false;

        for (int i = 0; i < columns.size(); i++) {
            if (((String) columns.get(i)).equals(pColumnName)) {
                existCol = true;
                break;
            }
        }
        return existCol;
    }

    /**
     * Evaluates one binary step on two cell strings. Both empty gives "", and one empty side
     * counts as 0. Arithmetic results come from String.valueOf(double), so "2" + "3" gives "5.0",
     * while relations give "true" or "false". Text that is not a number raises AppException, as
     * does an unknown operator.
     */
    private String caculate(String pOperand1, String pOperator
            , String pOperand2) throws AppException {
        double vOperand1 = 0;
        double vOperand2 = 0;
        String vResult = null;

        if (pOperand1.equals("") && pOperand2.equals("")) {
            return "";
        }

        try {
            if (pOperand1.equals("")) {
                vOperand1 = 0;
            } else {
                vOperand1 = Double.parseDouble(pOperand1);
            }

            if (pOperand2.equals("")) {
                vOperand2 = 0;
            } else {
                vOperand2 = Double.parseDouble(pOperand2);
            }

            if (pOperator.equals("+")) {
                vResult = String.valueOf(vOperand1 + vOperand2);
            } else if (pOperator.equals("-")) {
                vResult = String.valueOf(vOperand1 - vOperand2);
            } else if (pOperator.equals("*")) {
                vResult = String.valueOf(vOperand1 * vOperand2);
            } else if (pOperator.equals("/")) {
                // This is double division, so a zero divisor gives "Infinity", "-Infinity" or
                // "NaN" rather than an exception.
                vResult = String.valueOf(vOperand1 / vOperand2);
            } else if (pOperator.equals("==")) {
                if (vOperand1 == vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals(">=")) {
                if (vOperand1 >= vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<=")) {
                if (vOperand1 <= vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals(">")) {
                if (vOperand1 > vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<")) {
                if (vOperand1 < vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<>")) {
                if (vOperand1 != vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else {
                throw new AppException("不支持传入的操作符" + pOperator);
            }
        } catch (NumberFormatException e) {
            throw new AppException("操作数不是合法的double");
        }
        return vResult;
    }


    /**
     * Variant for the relation checks. Two empty sides give "true" whatever the operator, and
     * exactly one empty side gives "false" without parsing, instead of counting as 0. Example: ""
     * >= "5" is "false" here, where caculate would compare 0 with 5.
     */
    private String caculateForBalance(String pOperand1, String pOperator
            , String pOperand2) throws AppException {
        double vOperand1 = 0;
        double vOperand2 = 0;
        String vResult = null;

        if (pOperand1.equals("") && pOperand2.equals("")) {
            vResult = "true";
            return vResult;
        }

        try {
            if ((pOperand1.equals("")) || (pOperand2.equals(""))) {
                vResult = "false";
                return vResult;
            } else {
                vOperand1 = Double.parseDouble(pOperand1);
                vOperand2 = Double.parseDouble(pOperand2);
            }


            if (pOperator.equals("+")) {
                vResult = String.valueOf(vOperand1 + vOperand2);
            } else if (pOperator.equals("-")) {
                vResult = String.valueOf(vOperand1 - vOperand2);
            } else if (pOperator.equals("*")) {
                vResult = String.valueOf(vOperand1 * vOperand2);
            } else if (pOperator.equals("/")) {
                vResult = String.valueOf(vOperand1 / vOperand2);
            } else if (pOperator.equals("==")) {
                if (vOperand1 == vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals(">=")) {
                if (vOperand1 >= vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<=")) {
                if (vOperand1 <= vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals(">")) {
                if (vOperand1 > vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<")) {
                if (vOperand1 < vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else if (pOperator.equals("<>")) {
                if (vOperand1 != vOperand2) {
                    vResult = "true";
                } else {
                    vResult = "false";
                }
            } else {
                throw new AppException("不支持传入的操作符" + pOperator);
            }
        } catch (NumberFormatException e) {
            throw new AppException("操作数不是合法的double");
        }
        return vResult;
    }


    /**
     * *****************************************************************************
     * 下面是用来解析"HnLm"格式的公式的
     * *****************************************************************************
     */

    /*========================================================================
     对带有"HnLm"的操作数设值
    ========================================================================*/
    public void setOperandValue(String pOperand, String pValue)
            throws AppException {
        // Writes pValue into the cell named by an "HnLm" reference. Example: "h2l3" is upper-cased
        // to "H2L3", which gives row index 1 and column index 2. The reference must start with H
        // and hold exactly one H and one L. A missing number, as in "HL3", fails parseInt and
        // becomes AppException.
        String vOperand = pOperand;
        int vLPosition = 0; //标志位置
        int vRow = 0;
        int vCol = 0;

        vOperand = vOperand.toUpperCase();
        if (!(vOperand.substring(0, 1).equals("H"))) {
            throw new AppException("非法操作数,第一个字符不是H");
        }

        if (vOperand.indexOf("H", 1) != -1) {
            throw new AppException("非法操作数,有多个H");
        }

        vLPosition = vOperand.indexOf("L");

        if (vLPosition == -1) {
            throw new AppException("非法操作数,缺少L");
        }

        if (vOperand.indexOf("L", vLPosition + 1) != -1) {
            throw new AppException("非法操作数,有多个L");
        }

        if (pValue == null) {
            throw new AppException("插入的值不可以为null");
        }

        //调用Table的编辑表数据的方法
        try {
            // The digits between H and L give the row and the digits after L give the column, each
            // minus 1. Row 0 or column 0 in the reference becomes -1 and is refused by setCell, as
            // is any position past the table's end.
            vRow = Integer.parseInt(vOperand.substring(1, vLPosition)) - 1;
            vCol = Integer.parseInt(vOperand.substring(vLPosition + 1
                    , vOperand.length())) - 1;
            setCell(vRow, vCol, pValue);
        } catch (NumberFormatException e) {
            throw new AppException("非法操作数,行号或列号不是一个合法整数");
        }

    }

    /*========================================================================
     获得带有"HnLm"的操作数的值
    ========================================================================*/
    public String getOperandValue(String pOperand) throws AppException {
        // Reading counterpart of setOperandValue with the same checks. It returns the cell text,
        // which may be "".
        String vOperand = pOperand;
        int vLPosition = 0; //标志位置
        int vRow = 0;
        int vCol = 0;
        String vRtn = null;

        vOperand = vOperand.toUpperCase();
        if (!(vOperand.substring(0, 1).equals("H"))) {
            throw new AppException("非法操作数,第一个字符不是H");
        }

        if (vOperand.indexOf("H", 1) != -1) {
            throw new AppException("非法操作数,有多个H");
        }

        vLPosition = vOperand.indexOf("L");

        if (vLPosition == -1) {
            throw new AppException("非法操作数,缺少L");
        }

        if (vOperand.indexOf("L", vLPosition + 1) != -1) {
            throw new AppException("非法操作数,有多个L");
        }

        //调用Table的读取表数据的方法
        try {
            // "H1L1" reads row index 0, column index 0. A reference past the table's end raises
            // AppException from getCell.
            vRow = Integer.parseInt(vOperand.substring(1, vLPosition)) - 1;
            vCol = Integer.parseInt(vOperand.substring(vLPosition + 1
                    , vOperand.length())) - 1;
            vRtn = getCell(vRow, vCol);
        } catch (NumberFormatException e) {
            throw new AppException("非法操作数,行号或列号不是一个合法整数");
        }
        return vRtn;
    }

    /*========================================================================
     获得表达式的第一个元素
    ========================================================================*/
    private String[] getFirstElement(String pExpression) throws AppException {
        // Splits the leading token off an upper-cased expression and returns {token, "operand"} or
        // {token, "operator"}. An operator at the front is returned alone; otherwise characters
        // are gathered up to the first operator, which is left for the next call. An operand must
        // hold exactly two H or L letters with a digit after the second, so a plain number such as
        // "100", a space or a "." raises AppException.
        String vExpression = pExpression.toUpperCase();
        String[] vRtnArray = new String[2];  //用来返回元素的
        String vType = null;                 //一个标志,标志着元素的类型
        String vElement = "";
        int vCount = 0;    //记录H或者L出现的次数
        boolean vCorrect = false; //操作数中是否已有正确的行列号
        boolean vExit = false; //是否退出循环

        //逐个字符查看表达式,分解出第一个元素
        for (int i = 0; i < vExpression.length(); i++) {
            char vCurChar = vExpression.charAt(i);
            String vCurCharStr = String.valueOf(vCurChar);
            switch (vCurChar) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    vType = "operand";
                    vElement = vElement + vCurCharStr;
                    // vCorrect only turns true for a digit after the second letter, so "H1L" is
                    // refused while "H1L2" passes.
                    if (vCount == 2) {
                        vCorrect = true;
                    }
                    break;
                case '+':
                case '-':
                case '*':
                case '/':
                case '#':
                case '(':
                case ')':
                    // '#' is the end marker appended by analyzeExpression. Like the other
                    // operators, it is a token of its own only at position 0.
                    if (i == 0) {
                        vType = "operator";
                        vElement = vCurCharStr;
                        vRtnArray[0] = vElement;
                        vRtnArray[1] = vType;

                        return vRtnArray;
                    } else {
                        vExit = true;
                    }
                    break;
                case 'H':
                case 'L':
                    vType = "operand";
                    // Two letters in a row, such as "HL" or "LH", are refused.
                    if (vElement.length() > 0) {
                        char vTempChar = vElement.
                                charAt(vElement.length() - 1);
                        if ((vTempChar == 'H') || (vTempChar == 'L')) {
                            throw new AppException("非法公式:公式中含有"
                                    + String.valueOf(vTempChar) + vCurCharStr);
                        }
                    }
                    if (vCount == 2) {
                        throw new AppException("非法公式:公式中含有多于两个H或L的操作数");
                    }
                    vCount++;
                    vElement = vElement + vCurCharStr;
                    break;
                default:
                    throw new AppException("公式中含有非法字符" + vCurCharStr);
            }
            if (vExit) {
                break;
            }
        }
        if (vCount != 2) {
            throw new AppException("非法公式,其中的L和H个数不对");
        }

        if (!vCorrect) {
            throw new AppException("非法公式,操作数中缺少行号或列号");
        }

        vRtnArray[0] = vElement;
        vRtnArray[1] = vType;

        return vRtnArray;
    }

    /*========================================================================
     计算表内公式的结果
    ========================================================================*/
    public String analyzeExpression(String pExpression) throws AppException {
        // Evaluates by operator precedence. Operand tokens are looked up with getOperandValue and
        // pushed as cell text, and operator tokens are compared with the top of the operator stack
        // through vPriorityArray. "#" is appended at the end and also seeds the operator stack,
        // and the loop ends when the incoming token and the stack top are both "#". Example:
        // "H1L1-H1L2+H1L3" reduces the "-" when "+" arrives, so it computes (a - b) + c.
        String vExpression = pExpression.toUpperCase() + '#';
        String[] vElement;
        Stack vOperatorStack = new Stack();
        Stack vOperandStack = new Stack();
        Table vOperatorTable = null;
        String vTempStr = null;
        String vStr = null;
        String vOptrStr = null;
        String vOpndStr1 = null;
        String vOpndStr2 = null;
        int vRow;
        int vCol;
        // Rows are the operator on top of the stack and columns the incoming operator, both in the
        // order + - * / ( ) #, matching vOperatorTable's columns. "<" pushes, ">" reduces, "="
        // pops a matching pair, and "*" marks a pairing that is an error. Example: top "+" with
        // incoming "*" is row 0, column 2, which is "<", so the "*" waits on the stack.
        final String[][] vPriorityArray =
                {{">", ">", "<", "<", "<", ">", ">"}
                        , {">", ">", "<", "<", "<", ">", ">"}
                        , {">", ">", ">", ">", "<", ">", ">"}
                        , {">", ">", ">", ">", "<", ">", ">"}
                        , {"<", "<", "<", "<", "<", "=", "*"}
                        , {">", ">", ">", ">", "*", ">", ">"}
                        , {"<", "<", "<", "<", "<", "*", "="}
                };

        // A Table is used here only as a name-to-index map, so getColumnIndex gives each
        // operator's row and column in vPriorityArray.
        try {
            //初始化优先级表
            vOperatorTable = new Table("OperatorTable");
            vOperatorTable.appendColumn("+");
            vOperatorTable.appendColumn("-");
            vOperatorTable.appendColumn("*");
            vOperatorTable.appendColumn("/");
            vOperatorTable.appendColumn("(");
            vOperatorTable.appendColumn(")");
            vOperatorTable.appendColumn("#");
        } catch (AppException e) {
            e.printStackTrace();
            throw e;
        }

        //在栈的最低端压入"#"
        vOperatorStack.push("#");

        //分解出第一个操作符或操作数
        vElement = getFirstElement(vExpression);
        vExpression = vExpression.substring(vElement[0].length());

        while (!(vElement[0].equals("#"))
                || !(((String) vOperatorStack.peek()).equals("#"))) {
            // An operand is pushed as its cell text, not yet parsed; parsing happens in caculate
            // when a reduction needs it.
            if (vElement[1].equals("operand")) {
                vOperandStack.push(getOperandValue(vElement[0]));
                vElement = getFirstElement(vExpression);
                vExpression = vExpression.substring(vElement[0].length());
            } else {
                vTempStr = (String) vOperatorStack.peek();
                vRow = vOperatorTable.getColumnIndex(vTempStr);
                vCol = vOperatorTable.getColumnIndex(vElement[0]);

                switch (vPriorityArray[vRow][vCol].charAt(0)) {
                    case '<':
                        vOperatorStack.push(vElement[0]);
                        vElement = getFirstElement(vExpression);
                        vExpression = vExpression.substring(vElement[0]
                                .length());
                        break;
                    // Pops the operator and the two top operands, right operand first, and pushes
                    // the result string. A leading sign, as in "-H1L1", leaves only one operand
                    // here, so the second pop throws EmptyStackException, which is turned into
                    // AppException.
                    case '>':
                        try {
                            vOptrStr
                                    = (String) vOperatorStack.pop();
                            vOpndStr2
                                    = (String) vOperandStack.pop();
                            vOpndStr1
                                    = (String) vOperandStack.pop();

                            vStr = caculate(vOpndStr1, vOptrStr, vOpndStr2);
                            vOperandStack.push(vStr);
                        } catch (EmptyStackException e) {
                            throw new AppException("公式格式错:括号不匹配或运算符"
                                    + "使用有错");
                        }
                        break;
                    // "=" is reached when ")" meets "(" on top: the "(" is dropped and the ")"
                    // consumed. Example: in "(H1L1+H1L2)*H1L3" the sum is reduced when ")"
                    // arrives, and then the parentheses cancel.
                    case '=':
                        try {
                            vOperatorStack.pop();
                            vElement = getFirstElement(vExpression);
                            vExpression = vExpression.substring(vElement[0]
                                    .length());
                        } catch (EmptyStackException e) {
                            throw new AppException("公式格式错:括号不匹配或运算符"
                                    + "使用有错");
                        }
                        break;
                    // The "*" entries land here, such as ")" arriving with "#" on top.
                    default:
                        throw new AppException("公式格式错:括号不匹配或运算符"
                                + "使用有错");
                }
            }

        }

        // The single remaining operand is the result. For a lone cell reference it is that cell's
        // text unchanged, which may be "".
        return (String) vOperandStack.peek();
    }

    /*========================================================================
     计算表内公式,并将结果放在指定的地方
    ========================================================================*/
    private void caculateCellFormula(String pFormula) throws AppException {
        // Splits at the first "=" into a target reference and an expression; the expression is
        // evaluated first and its result string written into the target. Example: "H3L1=H1L1+H2L1"
        // with 2 and 3 in the sources stores "5.0" at row index 2, column index 0.
        String vFormula = pFormula.toUpperCase();
        String vExpression = null;
        int vPosition = vFormula.indexOf("=");

        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少=");
        }

        vExpression = vFormula.substring(vPosition + 1, vFormula.length());
        this.setOperandValue(vFormula.substring(0, vPosition)
                , this.analyzeExpression(vExpression));
    }

    /*========================================================================
     计算表内公式
    ========================================================================*/
    public void caculateFormula(String pFormula) throws AppException {
        // Chooses the form by which letters appear. Both H and L mean one cell formula, only H
        // means a row formula applied to every column, and only L means a column formula applied
        // to every row. With neither letter the call does nothing.
        String vFormula = pFormula.toUpperCase();
        String vTempFormula = null;
        boolean vIsNum = false;
        String vCurCharStr = null;

        int vPosition = vFormula.indexOf("=");

        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少=");
        }

        if ((vFormula.indexOf("H") != -1) &&
                (vFormula.indexOf("L") != -1)) {
            //固定的表内公式
            this.caculateCellFormula(vFormula);
        } else if ((vFormula.indexOf("H") != -1) &&
                (vFormula.indexOf("L") == -1)) {
            //对一行进行计算
            if (!(vFormula.substring(0, 1).equals("H"))) {
                throw new AppException("非法操作数,第一个字符不是H");
            }
            // In the row form, for column i + 1, "L" plus that number is inserted after each
            // H-number run, when the next operator or "=" arrives and once more at the end.
            // Example with 2 columns: "H3=H1+H2" becomes "H3L1=H1L1+H2L1" and then
            // "H3L2=H1L2+H2L2". Columns are computed in order, each as its own cell formula.
            for (int i = 0; i < this.getColumnCount(); i++) {
                vTempFormula = "";
                for (int j = 0; j < vFormula.length(); j++) {
                    char vCurChar = vFormula.charAt(j);
                    vCurCharStr = String.valueOf(vCurChar);
                    switch (vCurChar) {
                        case 'H':
                            vIsNum = true;
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            vIsNum = true;
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        case '+':
                        case '-':
                        case '*':
                        case '/':
                        case '=':
                        case '(':
                        case ')':
                            if (vIsNum) {
                                vTempFormula = vTempFormula + "L"
                                        + String.valueOf(i + 1).trim();
                            }
                            vTempFormula = vTempFormula + vCurCharStr;
                            vIsNum = false;
                            break;
                        default:
                            throw new AppException("公式中含有非法字符"
                                    + vCurCharStr);
                    }
                }
                // The last run gets its column here, since no operator follows it.
                vTempFormula = vTempFormula + "L" + String.valueOf(i + 1)
                        .trim();
                caculateCellFormula(vTempFormula);
            }
        } else if ((vFormula.indexOf("H") == -1) &&
                (vFormula.indexOf("L") != -1)) {
            //对一列进行计算
            if (!(vFormula.substring(0, 1).equals("L"))) {
                throw new AppException("非法操作数,第一个字符不是L");
            }
            // In the column form, for row i + 1, "H" plus that number is inserted before every L.
            // Example: "L3=L1+L2" for the first row becomes "H1L3=H1L1+H1L2".
            for (int i = 0; i < this.getRowCount(); i++) {
                vTempFormula = "";
                for (int j = 0; j < vFormula.length(); j++) {
                    char vCurChar = vFormula.charAt(j);
                    vCurCharStr = String.valueOf(vCurChar);
                    switch (vCurChar) {
                        case 'L':
                            vTempFormula = vTempFormula + "H"
                                    + String.valueOf(i + 1).trim()
                                    + vCurCharStr;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                        case '+':
                        case '-':
                        case '*':
                        case '/':
                        case '=':
                        case '(':
                        case ')':
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        default:
                            throw new AppException("公式中含有非法字符"
                                    + vCurCharStr);
                    }
                }
                caculateCellFormula(vTempFormula);
            }
        } else {
            //对表的所有有数据的单元进行计算暂不实现
        }
    }

    /*========================================================================
     查找公式中的关系运算符及其位置
    ========================================================================*/
    private String[] indexOfRelativeOperater(String pFormula) {
        int index = -1;
        String[] vRtn = {"", "-1"};
        String[] vOperatorArray =
                {"==", ">=", "<=", "<>", ">", "<"};
        String vFormula = pFormula.toUpperCase();

        // The first operator found at an index above 0 wins, in array order. ">=", "<=" and "<>"
        // are tried before ">" and "<" so that "H1L1>=H1L2" is not split at ">". A match at index 0 is
        // skipped and the search goes on. With no match, {"", "-1"} is returned.
        for (int i = 0; i < vOperatorArray.length; i++) {
            index = vFormula.indexOf(vOperatorArray[i]);
            if (index > 0) {
                vRtn[0] = vOperatorArray[i];
                vRtn[1] = String.valueOf(index);
                break;
            }
        }
        return vRtn;
    }

    /*========================================================================
     计算表内的关系公式
    ========================================================================*/
    private boolean analyzeCellBalanceFormula(String pFormula)
            throws AppException {
        // Splits the formula at the relational operator found by indexOfRelativeOperater,
        // evaluates each side with analyzeExpression and compares the two result strings through
        // caculateForBalance. Example: "H1L1>=H1L2" gives position 4, operator ">=", left side
        // "H1L1" and right side "H1L2".
        String vFormula = pFormula.toUpperCase();
        String vLeftExpression = null;
        String vRightExpression = null;
        String vLeftResult = null;
        String vRightResult = null;
        String[] vStrArray = null;

        vStrArray = this.indexOfRelativeOperater(vFormula);
        int vPosition = Integer.parseInt(vStrArray[1]);
        String vOperator = vStrArray[0].trim();

        if (vPosition == -1) {
            throw new AppException("公式格式错,缺少关系运算符");
        }

        vLeftExpression = vFormula.substring(0, vPosition);

        // Skipping the operator's own length keeps two-character operators such as ">=" out of the
        // right side.
        vRightExpression = vFormula.substring(vPosition + vOperator.length()
                , vFormula.length());

        vLeftResult = this.analyzeExpression(vLeftExpression);

        vRightResult = this.analyzeExpression(vRightExpression);

        if (this.caculateForBalance(vLeftResult, vOperator, vRightResult)
                .equals("true")) {
            return true;
        } else {
            return false;
        }

    }

    /*========================================================================
     解析表内的关系公式
    ========================================================================*/
    public boolean analyzeBalanceFormula(String pFormula) throws AppException {
        // Uses the same expansion as caculateFormula, but into relation checks that return a
        // boolean. The row and column forms check each column or row in order and return false at
        // the first one that fails. They return true when all pass or when there are no columns or
        // rows. A formula with neither H nor L also returns true once the operator check has
        // passed.
        String vFormula = pFormula.toUpperCase();
        String vTempFormula = null;
        boolean vIsNum = false;
        boolean vResult = true;
        String vCurCharStr = null;

        // Every form must contain a relational operator (==, >=, <=, <>, > or <).
        int vPosition = Integer.parseInt(this.indexOfRelativeOperater(vFormula)[1]);

        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少关系运算符");
        }

        if ((vFormula.indexOf("H") != -1) &&
                (vFormula.indexOf("L") != -1)) {
            //固定的表内公式,判断规则
            return this.analyzeCellBalanceFormula(vFormula);
        } else if ((vFormula.indexOf("H") != -1) &&
                (vFormula.indexOf("L") == -1)) {
            //对一行进行判断
            if (!(vFormula.substring(0, 1).equals("H"))) {
                throw new AppException("非法操作数,第一个字符不是H");
            }
            for (int i = 0; i < this.getColumnCount(); i++) {
                vTempFormula = "";
                for (int j = 0; j < vFormula.length(); j++) {
                    char vCurChar = vFormula.charAt(j);
                    vCurCharStr = String.valueOf(vCurChar);
                    switch (vCurChar) {
                        case 'H':
                            vIsNum = true;
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            vIsNum = true;
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        case '>':
                        case '<':
                        case '+':
                        case '-':
                        case '*':
                        case '/':
                        case '=':
                        case '(':
                        case ')':
                            // "=", ">" and "<" also end an H-number run, so "H1==H2" for column 1
                            // becomes "H1L1==H2L1".
                            if (vIsNum) {
                                vTempFormula = vTempFormula + "L"
                                        + String.valueOf(i + 1).trim();
                            }
                            vTempFormula = vTempFormula + vCurCharStr;
                            vIsNum = false;
                            break;
                        default:
                            throw new AppException("公式中含有非法字符"
                                    + vCurCharStr);
                    }
                }
                vTempFormula = vTempFormula + "L" + String.valueOf(i + 1)
                        .trim();
                vResult = analyzeCellBalanceFormula(vTempFormula);
                if (!vResult) {
                    return vResult;
                }
            }
        } else if ((vFormula.indexOf("H") == -1) &&
                (vFormula.indexOf("L") != -1)) {
            //对一列进行判断
            if (!(vFormula.substring(0, 1).equals("L"))) {
                throw new AppException("非法操作数,第一个字符不是L");
            }
            // In the column form, "L1>=L2" for the second row becomes "H2L1>=H2L2".
            for (int i = 0; i < this.getRowCount(); i++) {
                vTempFormula = "";
                for (int j = 0; j < vFormula.length(); j++) {
                    char vCurChar = vFormula.charAt(j);
                    vCurCharStr = String.valueOf(vCurChar);
                    switch (vCurChar) {
                        case 'L':
                            vTempFormula = vTempFormula + "H"
                                    + String.valueOf(i + 1).trim()
                                    + vCurCharStr;
                            break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                        case '>':
                        case '<':
                        case '+':
                        case '-':
                        case '*':
                        case '/':
                        case '=':
                        case '(':
                        case ')':
                            vTempFormula = vTempFormula + vCurCharStr;
                            break;
                        default:
                            throw new AppException("公式中含有非法字符"
                                    + vCurCharStr);
                    }
                }
                vResult = analyzeCellBalanceFormula(vTempFormula);
                if (!vResult) {
                    return vResult;
                }
            }
        } else {
            //对表的所有有数据的单元进行计算暂不实现
        }
        return vResult;
    }

    /*
        同比公式处理：将各表中同一单元格的值累加后写入本表
    */
    public void timeRelativeTHIS(ArrayList pTableAL, String pFormula) throws Exception {
        // Sums the same cell over every table in pTableAL and writes the total into the same cell
        // of this table; only the part before "=" is used. The type returned by
        // TranFormula.getBalanceFormulaType for that part picks the branch: "H" appends each
        // column number of this table, "L" prefixes each row number, and anything else uses it as
        // one cell reference. A cell that is null or empty in every table leaves the target
        // unchanged.
        ArrayList vTableAL = pTableAL;
        String vFormula = pFormula;
        TranFormula vTranFormula = new TranFormula();
        String vType = null;
        int vRowCount = this.getRowCount();
        int vColCount = this.getColumnCount();
        String vRowFormula = null;
        String vColFormula = null;
        String vGetCell = null;
        String vSetCell = null;
        double dyz;
        boolean vAllNull = true;
        String vCellValue = null;
        Table vTempTable = null;

        int vPosition = vFormula.indexOf("=");
        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少=");
        }

        vType = vTranFormula.getBalanceFormulaType(vFormula.substring(0, vPosition));

        if (vType.equals("H")) {
            // 按行的公式,对该行的每一列分别处理
            vRowFormula = vFormula.substring(0, vPosition);
            // Example: a left side of "H3" with two tables holding "5" and "2.5" in H3L1 writes
            // "7.5" to H3L1 here. Non-numeric text raises NumberFormatException, and a table too
            // small for the reference raises AppException from getOperandValue; cells written
            // before that stay written.
            for (int i = 1; i <= vColCount; i++) {
                vSetCell = vRowFormula + "L" + i;
                vGetCell = vSetCell;
                dyz = 0;
                for (int j = 0; j < vTableAL.size(); j++) {
                    vTempTable = (Table) vTableAL.get(j);
                    vCellValue = vTempTable.getOperandValue(vGetCell);

                    if (!(vCellValue == null || vCellValue.equals(""))) {
                        vAllNull = false;
                        dyz = dyz + Double.parseDouble(vCellValue);
                    }
                }

                if (!vAllNull) {
                    this.setOperandValue(vSetCell, String.valueOf(dyz));
                }

                // Reset for each target cell so that data in one cell does not cause the next,
                // all-empty cell to be written as 0.0.
                vAllNull = true;
            }
        } else if (vType.equals("L")) {
            // 按列的公式,对该列的每一行分别处理
            vColFormula = vFormula.substring(0, vPosition);
            System.out.println("vColFormula is:" + vColFormula);

            // Row numbers come from this table's row count, and "H" plus the number is put in
            // front of the column part, as in "H1L2".
            for (int i = 1; i <= vRowCount; i++) {
                vGetCell = "H" + i + vColFormula;
                System.out.println("vGetCell is" + vGetCell);
                vSetCell = vGetCell;
                System.out.println("gongshi this vGetCell is " + vGetCell);

                dyz = 0;
                for (int j = 0; j < vTableAL.size(); j++) {
                    vTempTable = (Table) vTableAL.get(j);
                    vCellValue = vTempTable.getOperandValue(vGetCell);

                    if (!(vCellValue == null || vCellValue.equals(""))) {
                        vAllNull = false;
                        System.out.println(vGetCell + "     vCellValue is:::: "
                            + vCellValue);
                        dyz = dyz + Double.parseDouble(vCellValue);
                    }
                }

                if (!vAllNull) {
                    this.setOperandValue(vSetCell, String.valueOf(dyz));
                }

                vAllNull = true;
            }
        } else {
            // 指定单元格的公式
            vSetCell = vFormula.substring(0, vPosition);
            vGetCell = vSetCell;
            System.out.println("gongshi this vGetCell is " + vGetCell);

            // The single-cell branch does the same summing for one reference.
            dyz = 0;
            for (int j = 0; j < vTableAL.size(); j++) {
                vTempTable = (Table) vTableAL.get(j);
                vCellValue = vTempTable.getOperandValue(vGetCell);

                if (!(vCellValue == null || vCellValue.equals(""))) {
                    vAllNull = false;
                    System.out.println(vGetCell + "     vCellValue is:::: "
                        + vCellValue);
                    dyz = dyz + Double.parseDouble(vCellValue);
                }
            }

            if (!vAllNull) {
                this.setOperandValue(vSetCell, String.valueOf(dyz));
            }

            vAllNull = true;
        }
    }

    /**
     * Copies one cell: reads pGetCell from pTable and writes that text into pSetCell of this
     * table, passing on any exception.
     */
    private void timeRelativeCell(Table pTable, String pGetCell, String pSetCell) throws Exception {
        Table vTable = pTable;
        String vGetCell = pGetCell;
        String vSetCell = pSetCell;
        try {
            String dyz = vTable.getOperandValue(vGetCell);
            this.setOperandValue(vSetCell, dyz);
        } catch (Exception e) {
            throw e;
        }
    }

    /*
        处理同比公式的“累计”：取逗号与右括号之间的单元格,将各表中的值累加后写入本表
    */
    public void timeRelativeLAST(ArrayList pTableAL, String pFormula) throws Exception {
        // Works like timeRelativeTHIS, but the cell read from each table is the text between the
        // first "," and the first ")", while the target is the part before "=". A target whose
        // sources are all empty gets "" instead of being left alone. Example: with target "H5",
        // source text "H2" and two columns, H2L1 and H2L2 of every table are summed into H5L1 and
        // H5L2.
        ArrayList vTableAL = pTableAL;
        String vFormula = pFormula;
        TranFormula vTranFormula = new TranFormula();
        String vType = null;
        int vRowCount = this.getRowCount();
        int vColCount = this.getColumnCount();
        String vRowFormula = null;
        String vGetRowFormula = null;
        String vColFormula = null;
        String vGetColFormula = null;
        String vGetCell = null;
        String vSetCell = null;
        double dyz;
        boolean vAllNull = true;
        String vCellValue = null;
        Table vTempTable = null;

        int vPosition = vFormula.indexOf("=");
        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少=");
        }

        int vCommaPosition = vFormula.indexOf(",");
        if (vCommaPosition == -1) {
            throw new AppException("公式格式有错,缺少,");
        }

        // Only the first "," and the first ")" count. The source text between them is used as
        // given, so it has to fit the branch chosen for the target: a row for "H", a column for
        // "L", or a full cell reference.
        int vRightBracketPosition = vFormula.indexOf(")");
        if (vRightBracketPosition == -1) {
            throw new AppException("公式格式有错,缺少)");
        }

        // The type is read from the left side, as in timeRelativeTHIS.
        vType = vTranFormula.getBalanceFormulaType(vFormula.substring(0, vPosition));

        if (vType.equals("H")) {
            // 按行的公式,对该行的每一列分别处理
            vRowFormula = vFormula.substring(0, vPosition);
            vGetRowFormula = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            for (int i = 1; i <= vColCount; i++) {
                vSetCell = vRowFormula + "L" + i;
                vGetCell = vGetRowFormula + "L" + i;

                dyz = 0;
                for (int j = 0; j < vTableAL.size(); j++) {
                    vTempTable = (Table) vTableAL.get(j);
                    vCellValue = vTempTable.getOperandValue(vGetCell);

                    if (!(vCellValue == null || vCellValue.equals(""))) {
                        vAllNull = false;
                        dyz = dyz + Double.parseDouble(vCellValue);
                    }
                }

                if (!vAllNull) {
                    this.setOperandValue(vSetCell, String.valueOf(dyz));
                } else {
                    // Writing "" overwrites any previous value of the target when no source has
                    // data.
                    this.setOperandValue(vSetCell, "");
                }

                vAllNull = true;
            }
        } else if (vType.equals("L")) {
            // 按列的公式,对该列的每一行分别处理
            vColFormula = vFormula.substring(0, vPosition);
            vGetColFormula = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            for (int i = 1; i <= vRowCount; i++) {
                vSetCell = "H" + i + vColFormula;
                // The source column gets the same row number as the target, so row i of the source
                // column feeds row i of the target.
                vGetCell = "H" + i + vGetColFormula;

                dyz = 0;
                for (int j = 0; j < vTableAL.size(); j++) {
                    vTempTable = (Table) vTableAL.get(j);
                    vCellValue = vTempTable.getOperandValue(vGetCell);

                    if (!(vCellValue == null || vCellValue.equals(""))) {
                        vAllNull = false;
                        dyz = dyz + Double.parseDouble(vCellValue);
                    }
                }

                if (!vAllNull) {
                    this.setOperandValue(vSetCell, String.valueOf(dyz));
                } else {
                    this.setOperandValue(vSetCell, "");
                }

                vAllNull = true;
            }
        } else {
            // 指定单元格的公式
            vSetCell = vFormula.substring(0, vPosition);
            // In the single-cell form, both target and source are full "HnLm" references.
            vGetCell = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            dyz = 0;
            for (int j = 0; j < vTableAL.size(); j++) {
                vTempTable = (Table) vTableAL.get(j);
                vCellValue = vTempTable.getOperandValue(vGetCell);

                if (!(vCellValue == null || vCellValue.equals(""))) {
                    vAllNull = false;
                    System.out.println(vGetCell + "     vCellValue is:::: "
                        + vCellValue);
                    dyz = dyz + Double.parseDouble(vCellValue);
                }
            }

            if (!vAllNull) {
                this.setOperandValue(vSetCell, String.valueOf(dyz));
            } else {
                this.setOperandValue(vSetCell, "");
            }

            vAllNull = true;
        }
    }

    /*
        处理“累计同比”公式
    */
    public void timeRelativeLASTC(ArrayList pTableAL, String pFormula) throws Exception {
        // Writes the percentage change between two tables. Index 0 of pTableAL is the current
        // period and index 1 the earlier one, so the list needs at least two entries; any further
        // entries are ignored. The source reference is the text between the first "," and the
        // first ")", the target is the part before "=", and the branches follow the same H, L and
        // single-cell split as timeRelativeLAST.
        ArrayList vTableAL = pTableAL;
        String vFormula = pFormula;
        TranFormula vTranFormula = new TranFormula();
        String vType = null;
        int vRowCount = this.getRowCount();
        int vColCount = this.getColumnCount();
        String vRowFormula = null;
        String vGetRowFormula = null;
        String vColFormula = null;
        String vGetColFormula = null;
        String vGetCell = null;
        String vSetCell = null;
        double dyz;

        int vPosition = vFormula.indexOf("=");
        if (vPosition == -1) {
            throw new AppException("公式格式有错,缺少=");
        }

        int vCommaPosition = vFormula.indexOf(",");
        if (vCommaPosition == -1) {
            throw new AppException("公式格式有错,缺少,");
        }

        int vRightBracketPosition = vFormula.indexOf(")");
        if (vRightBracketPosition == -1) {
            throw new AppException("公式格式有错,缺少)");
        }

        //得到本期和上期的内存表对象
        Table vTable = (Table) vTableAL.get(0);
        Table vBeforeTable = (Table) vTableAL.get(1);

        vType = vTranFormula.getBalanceFormulaType(vFormula.substring(0, vPosition));

        if (vType.equals("H")) {
            // 按行的公式,对该行的每一列分别处理
            vRowFormula = vFormula.substring(0, vPosition);
            vGetRowFormula = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            for (int i = 1; i <= vColCount; i++) {
                vSetCell = vRowFormula + "L" + i;
                vGetCell = vGetRowFormula + "L" + i;

                dyz = 0;

                // Both values come from the same reference, one from each period's table; this
                // table only receives the result.
                String vLast = vTable.getOperandValue(vGetCell);
                String vQian = vBeforeTable.getOperandValue(vGetCell);

                // Checked before parsing, so empty or null values never reach parseDouble.
                if (!(vLast == null || vQian == null ||
                        vLast.equals("") || vQian.equals(""))) {

                    /*
                        算法：(本期 - 上期) * 100 / 上期
                    */
                    if (Double.parseDouble(vQian) != 0) {
                        // Computes (current - earlier) * 100 / earlier. Example: 120 and 100 give
                        // 20.0, and 80 and 100 give -20.0.
                        dyz = ((Double.parseDouble(vLast) - Double.parseDouble(vQian)) * 100)
                                / Double.parseDouble(vQian);
                        this.setOperandValue(vSetCell, String.valueOf(dyz));
                    } else {
                        // A zero earlier value writes the fixed message text into the cell instead
                        // of a number, so formulas that later read this cell cannot parse it.
                        this.setOperandValue(vSetCell, "除数为零");
                    }
                } else {
                    // If either value is missing or empty, the target is set to "".
                    this.setOperandValue(vSetCell, "");
                }
            }
        } else if (vType.equals("L")) {
            // 按列的公式,对该列的每一行分别处理
            vColFormula = vFormula.substring(0, vPosition);
            vGetColFormula = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            for (int i = 1; i <= vRowCount; i++) {
                // Target and source rows share the number i, as in timeRelativeLAST.
                vSetCell = "H" + i + vColFormula;
                vGetCell = "H" + i + vGetColFormula;

                dyz = 0l;

                String vLast = vTable.getOperandValue(vGetCell);
                String vQian = vBeforeTable.getOperandValue(vGetCell);

                if (!(vLast == null || vQian == null ||
                        vLast.equals("") || vQian.equals(""))) {

                    /*
                        算法：(本期 - 上期) * 100 / 上期
                    */
                    if (Double.parseDouble(vQian) != 0) {
                        dyz = ((Double.parseDouble(vLast) - Double.parseDouble(vQian)) * 100)
                                / Double.parseDouble(vQian);
                        this.setOperandValue(vSetCell, String.valueOf(dyz));
                    } else {
                        this.setOperandValue(vSetCell, "除数为零");
                    }
                } else {
                    this.setOperandValue(vSetCell, "");
                }
            }
        } else {
            // 指定单元格的公式
            vSetCell = vFormula.substring(0, vPosition);
            vGetCell = vFormula.substring(vCommaPosition + 1, vRightBracketPosition);

            dyz = 0;

            // The single-cell form applies the same calculation to one reference.
            String vLast = vTable.getOperandValue(vGetCell);
            String vQian = vBeforeTable.getOperandValue(vGetCell);

            if (!(vLast == null || vQian == null ||
                    vLast.equals("") || vQian.equals(""))) {

                /*
                    算法：(本期 - 上期) * 100 / 上期
                */
                if (Double.parseDouble(vQian) != 0) {
                    dyz = ((Double.parseDouble(vLast) - Double.parseDouble(vQian)) * 100)
                            / Double.parseDouble(vQian);
                    this.setOperandValue(vSetCell, String.valueOf(dyz));
                } else {
                    this.setOperandValue(vSetCell, "除数为零");
                }
            } else {
                this.setOperandValue(vSetCell, "");
            }
        }
    }
}
