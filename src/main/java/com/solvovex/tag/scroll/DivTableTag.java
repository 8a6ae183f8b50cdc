/*
 * Renders a table whose header row stays fixed while the body scrolls, as nested divs. doStartTag
 * parses the width and height attributes to ints, opens an outer clipping div and writes a header
 * div holding an empty header table. The body then runs, and a nested DivTheadTag writes the
 * scrolling body div and data table. doEndTag closes the data table and both divs, then emits
 * script. On window load that script chains any earlier onload handler, copies the data table's
 * first header row into the header table, and can wire row selection and column sorting.
 * DivTheadTag reads width, height, z-index and getTableExtra from this instance.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.struts.util.ResponseUtils;

public class DivTableTag extends com.solvovex.struts.taglib.html.TableTag{
  /**
   * Pixel height of the header div and of its table.
   */
  public static final int HEAD_DIV_HEIGHT = 20;

  /**
   * Parsed from the width attribute in each doStartTag and written unitless into the outer div's
   * style.
   */
  private int     tableWidth ;
  private int     tableHeight;
  private String  styleClass ;

  /**
   * Appended verbatim as a second JavaScript argument to resetHead, so it must be a script
   * expression, not plain text.
   */
  private String  sorttype ;
  private boolean multiselect = false ;
  private boolean selectable  ;
  private boolean sortable    ;
  /**
   * The outer div gets zindex, DivTheadTag's body div gets zindex+1 and the header div gets
   * zindex+2, so the header stays above the scrolling body; the default 1 gives 1, 2 and 3.
   */
  private int zindex = 1;

  //设置是否可排序
  public void setSortable( boolean sortable ) {
    this.sortable = sortable;
  }

  //设置排序类型
  public void setSorttype( String sorttype ) {
    this.sorttype = sorttype;
  }

  //设置是否可选
  public void setSelectable( boolean selectable ) {
    this.selectable = selectable;
  }

  //设置是否是多选
  public void setMultiselect( boolean multiselect ) {
    this.multiselect = multiselect;
  }

  //设置客户自己的风格
  public void setStyleClass( String styelClass ) {
    this.styleClass = styelClass;
  }

  public String getStyleClass() {
    return styleClass;
  }

  /**
   * A width or height that is null or not an integer makes Integer.parseInt throw
   * NumberFormatException, which is rethrown as JspTagException before any output is written.
   */
  public int doStartTag() throws JspException {
    try {
      tableWidth = Integer.parseInt(super.getWidth());
    }
    catch (NumberFormatException ex ) {
      throw new JspTagException(ex.getMessage());
    }
    try {
      tableHeight = Integer.parseInt( super.getHeight());
    }
    catch (NumberFormatException ex ) {
      throw new JspTagException(ex.getMessage());
    }

    StringBuffer eSb = new StringBuffer();
    eSb.append( "<!-- div_table dostart start -->\n" );
    eSb.append(
        "<div align='left' id='" + id
        + "div' style='z-index:" + zindex
        + ";position:relative;left:0;top:0;width:" + tableWidth + ";height:"
        + tableHeight + ";overflow:hidden;'>\n");

    //title
    eSb.append(
        "  <div id='" + id
        + "divhead' style='z-index:" + (zindex + 2)
        + ";position:relative;left:0px;top:0px;height:" + HEAD_DIV_HEIGHT
        + "px;width:" + (tableWidth - 17) + "px;overflow:hidden;'>\n");
    // The header table takes the same attributes as the data table through getTableExtra, and its
    // row is left empty for setTableHead to fill.
    eSb.append( "    <table height='" + HEAD_DIV_HEIGHT + "' id='" + id
                + "tablehead' " + getTableExtra() + ">\n"
              );
    eSb.append( "      <thead>\n" );
    eSb.append( "        <tr valign='top'>\n" );
    eSb.append( "\n" );
    eSb.append( "        </tr>\n" );
    eSb.append( "      </thead>\n" );
    eSb.append( "    </table>\n" );
    eSb.append( "  </div>\n" );
    eSb.append( "<!-- div_table dostart end -->\n" );
    ResponseUtils.write( pageContext , eSb.toString());
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Closes the data table, the body div written by DivTheadTag and the outer div from doStartTag,
   * in that order, so the tags must nest as DivTableTag > DivTheadTag.
   */
  public int doEndTag() throws JspException {
    StringBuffer eSb = new StringBuffer();
    eSb.append( "<!-- div_table doend start -->\n" );
    eSb.append( "    </table>\n" );
    eSb.append( "  </div>\n" );
    eSb.append( "</div>\n" );
    eSb.append( "\n" );
    //js function for title set width
    eSb.append( "<script>\n" );
    // setTableHead reads the data table's border width and its first header cell's padding,
    // keeping each string's leading digits. For "2px" the loop stops at index 1 and yields 2. It
    // then adds one header-table cell per data-table header cell, copying text and class and
    // setting width to clientWidth plus the border. The first cell also subtracts the padding.
    eSb.append( "function setTableHead(flowtableId){\n" );
    eSb.append( "\tvar titletable = document.getElementById(flowtableId+'tablehead');\n" );
    eSb.append( "\tvar datatable= document.getElementById(flowtableId);\n" );
    eSb.append( "\tnewRowObj = titletable.tHead.rows[0];\n" );
    eSb.append( "    var borderWidthStr = datatable.currentStyle.borderWidth;\n" );
    eSb.append( "    var end = borderWidthStr.length - 1;\n" );
    eSb.append( "    for ( var i = 0; i < borderWidthStr.length ; i ++ ) {\n" );
    eSb.append( "      var temp = new Number(borderWidthStr.substr(i, 1));\n" );
    eSb.append( "      if ( isNaN(temp) ) {\n" );
    eSb.append( "        end = i;\n" );
    eSb.append( "        break;\n" );
    eSb.append( "      }\n" );
    eSb.append( "    }\n" );
    eSb.append( "\n" );
    eSb.append( "    var borderWidth = new Number(borderWidthStr.substring(0, end));\n" );
    eSb.append( "\n" );
    eSb.append( "    var tdPaddingStr = datatable.tHead.rows[0].cells[0].currentStyle.padding;\n" );
    eSb.append( "    var tdPaddingLeftEnd = tdPaddingStr.length - 1;\n" );
    eSb.append( "    for ( var i = 0; i < tdPaddingStr.length ; i ++ ) {\n" );
    eSb.append( "      var temp = new Number(tdPaddingStr.substr(i, 1));\n" );
    eSb.append( "      if ( isNaN(temp) ) {\n" );
    eSb.append( "        tdPaddingLeftEnd = i;\n" );
    eSb.append( "        break;\n" );
    eSb.append( "      }\n" );
    eSb.append( "    }\n" );
    eSb.append( "\n" );
    eSb.append( "    var tdPaddingWidth = new Number(tdPaddingStr.substring(0, tdPaddingLeftEnd));\n" );
    eSb.append( "\tfor ( var i = 0 ;\n" );
    eSb.append( "\t\ti < datatable.tHead.rows[0].cells.length;\n" );
    eSb.append( "\t\ti ++){\n" );
    eSb.append( "  \t\tnewCellObj = newRowObj.insertCell();\n" );
    eSb.append( "\t\tnewCellObj.innerHTML= datatable.tHead.rows[0].cells[i].innerText;\n" );
    eSb.append( "\t\tnewCellObj.className= datatable.tHead.rows[0].cells[i].className;\n" );
    eSb.append( "\t\tnewCellObj.noWrap   = true;\n" );
    eSb.append( "\t\tnewCellObj.width    = datatable.tHead.rows[0].cells[i].clientWidth + borderWidth;\n" );
    eSb.append( "\t\tif ( i == 0 ) {\n" );
    eSb.append( "\t\t  newCellObj.width = datatable.tHead.rows[0].cells[i].clientWidth + borderWidth - tdPaddingWidth  ;\n" );
    eSb.append( "\t\t}\n" );
    eSb.append( "\t}\n" );
    eSb.append( "}\n" );
    eSb.append( "</script>\n" );
    eSb.append( "\n" );
    eSb.append( "\n" );
    // selecttable onload initial function
    eSb.append( "<script>\n" );
    eSb.append("\n");
    // Defines a page-global variable named "<id>Select"; multiselect is written as the literal
    // true or false.
    if ( selectable ) {
      eSb.append( "var " + id + "Select = "
                  + "new SelectableTableRows(document.getElementById('" + id
                  + "'),"+ multiselect + " );\n" );
    }
    if (sortable) {
      // resetHead lets the sorter be rebound to a different thead, here the header table's, and
      // calls initHeader with the sort type or an empty array.
      eSb.append( "SortableTable.prototype.resetHead = function ( tHead , oSortType) {\n" );
      eSb.append( "\tthis.tHead = tHead;\n" );
      eSb.append( "\tthis.initHeader(oSortType || [] );\n" );
      eSb.append( "}\n" );
      eSb.append( "\n" );
      eSb.append( "var " + id + "SortTable = "
                  + "new SortableTable(document.getElementById('" + id
                  + "'));\n"
                );
    }
    // Keeps any earlier onload handler in window._<id>onload so that several tables on one page
    // each still call the previous handler.
    eSb.append( "if ( window.onload ){\n" );
    eSb.append( "\twindow._" + id + "onload=window.onload;\n" );
    eSb.append( "}\n" );
    // The order inside the handler matters. PrintableTable comes first, with errors swallowed.
    // Then the earlier handler runs, then setTableHead. resetHead comes last because the header
    // cells exist only after setTableHead has filled them.
    eSb.append( "window.onload=function(){\n" );
    eSb.append( "try{\n" );
    eSb.append( "\tnew PrintableTable(document.getElementById('" + id + "'));\n" );
    eSb.append( "}catch(e){\n" );
    eSb.append( "}\n" );
    eSb.append( "\tif (typeof window._" + id + "onload=='function')\n" );
    eSb.append( "\t\twindow._" + id + "onload();\n" );
    eSb.append( "\tsetTableHead('" + id + "');\n" );
    if ( sortable ) {
      eSb.append( "\t" + id + "SortTable.resetHead(document.getElementById('" + id + "tablehead').tHead");
      // The sort type argument is added only when sorttype is non-null and non-empty; otherwise
      // resetHead falls back to an empty array.
      if (sorttype!=null && sorttype.length() != 0 )
        eSb.append("\n, "+sorttype );
      eSb.append(");\n" );
    }
    eSb.append( "}\n");
    eSb.append( "\n" );
    eSb.append( "</script>\n");
    eSb.append( "<!-- div_table doend end -->\n" );
    ResponseUtils.write(pageContext , eSb.toString());
    return EVAL_PAGE;
  }

  protected int getTableWidth() {
    return tableWidth;
  }

  protected int getTableHeight() {
    return tableHeight;
  }

  protected boolean isSortable() {
      return sortable ;
    }

  protected String getSortType() {
         return sorttype;
       }

  protected boolean isSelectable() {
        return selectable;
      }

  protected boolean getMultiSelect() {
           return multiselect;
         }
  public boolean isMultiselect() {
    return multiselect;
  }

  public String getSorttype() {
    return sorttype;
  }
  /**
   * tableWidth and tableHeight are not reset because every doStartTag parses them again.
   */
  public void release(){
        super.release();
        sortable     = false ;
        sorttype     = null ;
        selectable   = false ;
        multiselect  = false ;
        styleClass   = null ;
        zindex       = 1;
  }

   public int getZindex() {
        return zindex;
      }

      public void setZindex(int zindex) {
        this.zindex = zindex;
      }
      /**
       * Builds the attribute string shared by the header and data tables, adding only attributes
       * that are non-null. styleClass wins over the default class and 'sort-table' is added only
       * when sortable and no styleClass is set, so at most one class attribute appears. border
       * "1", sortable and no class give " border='1' class='sort-table'".
       */
      protected String  getTableExtra(){
        StringBuffer results = new StringBuffer();
        if (getBorder() != null)
          results.append(" border='").append(getBorder()).append("'");
        if (getCellspacing() != null)
          results.append(" cellspacing='").append(getCellspacing()).append("'");
        if (getCellpadding() != null)
          results.append(" cellpadding='").append(getCellpadding()).append("'");

        if( isSortable() && getStyleClass() == null)
          results.append(" class='sort-table'");
        if( getStyleClass() != null )
          results.append(" class='").append(getStyleClass()).append("'");
        if( getBordercolor() != null)
          results.append(" bordercolor='").append(getBordercolor()).append("'");
        if( getBgcolor() != null)
          results.append(" bgcolor='").append(getBgcolor()).append("'");

        return results.toString();
      }
}
