/*
 * Fixed-header table variant in which doStartTag parses width and height as integers and then
 * delegates the opening markup to the parent TableTag's doStartTag. A nested TbodyTag writes the
 * scrolling div and data table using this instance's size, id, z-index and attributes. doEndTag
 * closes the outer table and emits inline script for optional row selection and sorting. It then
 * schedules setTableWidth with the header and data table ids.
 */
package com.solvovex.tag.scroll;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.struts.util.ResponseUtils;

public class TableTag extends com.solvovex.struts.taglib.html.TableTag{
  /**
   * TbodyTag uses this height plus 2 px to size and shift its scrolling div.
   */
  public static final int HEAD_DIV_HEIGHT = 20;

  private int     tableWidth ;
  private int     tableHeight;
  private String  styleClass ;

  private String  sorttype ;
  private boolean multiselect = false ;
  private boolean selectable  ;
  private boolean sortable    ;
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
   * Unlike DivTableTag, parse failures raise fixed messages instead of the NumberFormatException
   * text.
   */
  public int doStartTag() throws JspException {
    try {
      tableWidth = Integer.parseInt(super.getWidth());
    }
    catch (NumberFormatException ex ) {
      throw new JspTagException("程序员指定的表宽不是整数型");
    }
    try {
      tableHeight = Integer.parseInt( super.getHeight());
    }
    catch (NumberFormatException ex ) {
      throw new JspTagException("程序员指定的表高不是整数型");
    }
      return super.doStartTag();
  }

  /**
   * TbodyTag has already closed the data table, div, cell and row, so only the outer table is
   * closed here. The sorting script runs inline, rebinding the sorter immediately to the thead of
   * the element "<id>tablehead".
   */
  public int doEndTag() throws JspException {
    StringBuffer results = new StringBuffer();
    results.append("</table>\n");
    results.append("<script>\n");
    if ( selectable ) {
      results.append( "var " + id + "Select ").append(
                  "= new SelectableTableRows(document.getElementById('" + id
                  + "'), "+ multiselect + ");\n" );
    }
    if (sortable) {
      results.append( "SortableTable.prototype.resetHead = function ( tHead , oSortType) {\n" );
      results.append( "\tthis.tHead = tHead;\n" );
      results.append( "\tthis.initHeader(oSortType || [] );\n" );
      results.append( "}\n" );
      results.append( "var " + id + "SortTable = "
                  + "new SortableTable(document.getElementById('" + id
                  + "'));\n"
                );
      results.append(id).append( "SortTable.resetHead(document.getElementById('" + id + "tablehead').tHead");
      if(sorttype!=null && sorttype.length() != 0 )
        results.append("\n, "+sorttype );
      results.append(");\n" );
    }
    // The string form of setTimeout runs setTableWidth after the current script finishes; id "t1"
    // yields setTableWidth('t1tablehead','t1').
    results.append("window.setTimeout(\"setTableWidth('").append(this.id).append(
        "tablehead','").append(this.id).append("');\");\n");
    results.append("</script>\n");
    ResponseUtils.write(pageContext , results.toString());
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
   * tableWidth and tableHeight are left as they are because doStartTag parses them again on every
   * use.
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

}
