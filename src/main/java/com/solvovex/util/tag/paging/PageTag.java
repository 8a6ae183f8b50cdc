/*
 * Iterates one page of items from a DataStore or a collection, repeating its body once per item
 * and exposing the item under the tag's id with 1-based index and indexOnPage attributes.
 * doStartTag loads the items, computes the page count and clamps the requested page; doAfterBody
 * advances both counters. Nested tags read this state through the page getters and the show
 * methods.
 */
package com.solvovex.util.tag.paging;

import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.SysException;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/*
 * 管理分页的标签处理器，未设置size时默认分页大小为10
 */
public class PageTag extends TagSupport {
   private Object collectionReference;
   private String page;
   private int size = 10;
   private String type;
   private int indexOnPage;
   private int index;
   private Object[] objects;
   private int pageNumber;
   private int pageCount;


   public int doStartTag () throws JspException {
        // A datastore attribute takes priority; when unset, or when it resolves to no store, the
        // collection attribute is used.
        if(dataStoreKey != null) {
            if ( dataStoreKey instanceof DataStore ) {
                dataStore = (DataStore)dataStoreKey;
            } else {
                // Leading and trailing dots are stripped, so ".order.items." becomes
                // "order.items": attribute "order" must hold a DataObject, and "items" is passed
                // to getDataStore.
                String dsKey = dataStoreKey.toString() ;
                while ( dsKey.startsWith( "." ) ) {
                    dsKey = dsKey.substring( 1 ) ;
                }
                while ( dsKey.endsWith( "." ) ) {
                    dsKey = dsKey.substring(0,dsKey.length()-1) ;
                }

                //根据dataStoreKey声明的变量，找到dataStore对象
                if (dsKey.indexOf(".") == -1)
                    dataStore = (DataStore) pageContext.
                        getAttribute(dsKey);
                else {
                    DataObject dataObject;
                    try {
                        dataObject = (DataObject) pageContext.
                            getAttribute(dsKey.substring(0, dsKey.indexOf("."))) ;
                        dataStore = dataObject.getDataStore(dsKey.substring(dsKey.indexOf(".") + 1));
                    }catch(SysException e) {
                        throw new JspException(e.getMessage()) ;
                    }
                }
            }

            //得到DataStore后，将其转化为DataObject对象数组，然后处理。
            if ( dataStore != null  ) {
                DataObject[] dataObjects = new DataObject[dataStore.rowCount() ];
                for ( int i = 0 ; i < dataObjects.length; i++ ) {
                    try {
                        dataObjects[i] = dataStore.getRow(i);
                    } catch (SysException e) {
                        // A row that fails to load ends the tag, as a missing store does above.
                        e.printStackTrace() ;
                        throw new JspException(e.getMessage()) ;
                    }
                }
                this.objects = dataObjects;
            }
        }

        if ( dataStore == null )
            objects=getCollectionFromReference().toArray();

        if (objects == null)
            return SKIP_BODY;

        if (objects.length == 0)
            pageCount = 1; //页总数
        else {
            // Rounds up: 23 items at size 10 give 2, then 3 for the remainder; an empty list still
            // counts as one page.
            pageCount = (objects.length) / size; //页总数 =记录总数/每页记录数
            if (objects.length % size > 0)
                pageCount++;
        }

        try {
            // A missing or non-numeric page parameter makes parseInt throw NumberFormatException,
            // which selects page 1.
            pageNumber = Integer.parseInt(pageContext.getRequest().
                                          getParameter(page));
        }catch (NumberFormatException nfe) {
            pageNumber = 1;
        }

        //判断传入页码是否处于正确范围，若不正确，则重设为第一页或最后一页。
        if (pageNumber < 1)
            pageNumber = 1;
        else if (pageNumber > pageCount)
            pageNumber = pageCount;

        // Page 3 at size 10 starts at 0-based index 20. For an empty list index 0 is past the end,
        // so no attributes are set, yet the body is still included once for header and footer.
        index = (pageNumber - 1) * size;
        indexOnPage = 0;
        //往context中放数据，供jsp页面调用。
        if (index < objects.length) {
            pageContext.setAttribute("index", new Integer(index + 1));
            pageContext.setAttribute("indexOnPage",
                                           new Integer(indexOnPage + 1));
            pageContext.setAttribute(getId(), objects[index]);
        }
        return EVAL_BODY_INCLUDE;
   }

   public int doAfterBody () throws JspException {
      // The body repeats until size rows are shown or items run out: size 10 with 23 items gives 3
      // rows on page 3.
      index++;
      indexOnPage++;

      if (indexOnPage < size && index < objects.length) {
         pageContext.setAttribute ("index", new Integer (index + 1));
         pageContext.setAttribute ("indexOnPage", new Integer (indexOnPage + 1));
         pageContext.setAttribute (getId (), objects[index]);
         return EVAL_BODY_AGAIN;
      }
      return SKIP_BODY;
   }


private DataStore dataStore = null ;
private Object dataStoreKey = null ;
public void setDatastore( Object dataStoreKey ) {
       this.dataStoreKey = dataStoreKey ;
}



   public void setCollection (Object collectionReference) {
      this.collectionReference = collectionReference;
   }

   /**
    * A non-Collection reference is used as a name and looked up with findAttribute across page,
    * request, session and application scopes.
    */
   public Collection getCollectionFromReference () {
      if (collectionReference instanceof Collection) return (Collection) collectionReference;
      String name = collectionReference.toString ();
      return (Collection) pageContext.findAttribute (name);
   }

   public void setPage (String page) {
      this.page = page;
   }

   public String getPage () {
      return page;
   }

   public void setSize (int i) {
      this.size = i;
   }

   public void setType (String s) {
      this.type = s;
   }

   public int getPageNumber () {
      return pageNumber ;
   }

   public int getPageCount () {
      return pageCount;
   }

   /**
    * The show checks read the live counters, so nested tags get a different answer on each pass of
    * the body.
    */
   public boolean showHeader () {
      return indexOnPage == 0;
   }

   public boolean showBody () {
      return index < objects.length;
   }
   public boolean showFooter () {
      return (indexOnPage >= size-1) || (index >= objects.length-1) ;
   }
}
