/*
 * Renders data containers as indented multi-line log text. Each public formatter writes a header
 * of class name and hashCode, then one line per entry. Nested values go through the private
 * toString(Object), which picks a formatter by runtime type and wraps its output, e.g. [Map{...}],
 * so nesting recurses to any depth. The XxxStr aliases are static and take one parameter, the
 * shape Object4Log requires of the formatters named in its properties.
 */
package com.solvovex.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

/**
 * 输出各种对象
 **/
public class ObjectToString implements Serializable {
    
    public static String DataObject2Str(DataObject obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(DataObject obj) {
        if (obj == null) {
            return null;
        }
        Collection set = obj.keySet();
        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + "\n");
        // Entries are joined by newlines with none after the last, e.g. keys a and b give the
        // header, then "    a=1", newline, "    b=2".
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            eSb.append("    ");
            Object item = iter.next();
            try {
                // Each value is fetched by the key's string form; a fetch that throws prints
                // "[key] not found" and the dump continues.
                Object value = obj.getObject(item.toString());
                eSb.append(item + "=");
                eSb.append(toString(value));
            } catch (Exception e) {
                eSb.append("[" + item + "] not found");
            }
            if (iter.hasNext()) {
                eSb.append("\n");
            }
        }
        return eSb.toString();
    }

    
    public static String DataStore2Str(DataStore obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(DataStore obj) {
        if (obj == null) {
            return null;
        }
        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + "\n");
        // Each row goes on one line as "row i:", then key=value pairs separated by "," and closed
        // by ";", e.g. "    row 0:id=1,name=x;".
        int rowCount = obj.rowCount();
        eSb.append("    RowCount:" + rowCount + "\n");
        for (int i = 0; i < rowCount; i++) {
            eSb.append("    ");
            eSb.append("row " + i + ":");
            try {
                // getRow(i) is called again for every key. If getting the row or its keys throws,
                // the empty catch leaves that row as its bare "row i:" label.
                for (Iterator iter = obj.getRow(i).keySet().iterator(); iter.hasNext();) {
                    Object item = iter.next();
                    try {
                        Object value = obj.getRow(i).getObject(item.toString());
                        eSb.append(item + "=");
                        eSb.append(toString(value));
                    } catch (Exception e) {
                        eSb.append("[" + item + "] not found");
                    }
                    if (iter.hasNext()) {
                        eSb.append(",");
                    } else {
                        eSb.append(";");
                    }
                }
            } catch (Exception e) {
            }
            // Newlines go only between rows.
            if (i < rowCount - 1) {
                eSb.append("\n");
            }
        }
        return eSb.toString();
    }

    
    public static String Array2Str(Object obj) {
        return ObjectToString.ArrayToStr(obj);
    }

    public static String ArrayToStr(Object obj) {
        if (obj == null) {
            return null;
        }

        StringBuffer eSb = new StringBuffer();
        if (obj.getClass().isArray()) {
            try {
                // The cast succeeds for any array of references, since arrays are covariant. For
                // primitive arrays it throws ClassCastException, and those arrays are read through
                // java.lang.reflect.Array instead.
                Object[] arrObj = (Object[]) obj;
                eSb.append("Object array (" + obj.getClass().getComponentType().getName() + ") size is " + arrObj.length + ":\n");
                for (int i = 0; i < arrObj.length; i++) {
                    eSb.append("    ");
                    eSb.append(i);
                    eSb.append(":");
                    // Elements are appended with their own toString, not through the nested
                    // formatters, and every line, the last included, ends with a newline.
                    eSb.append(arrObj[i]);
                    eSb.append("\n");
                }
            } catch (ClassCastException e) {
                int length = Array.getLength(obj);
                // Primitive values go on one line: int[]{1,2} gives "primitives array (int) size
                // is 2:1,2." and an empty array ends right after the colon.
                eSb.append("primitives array (" + obj.getClass().getComponentType().getName() + ") size is " + length + ":");
                for (int i = 0; i < length; i++) {
                    eSb.append(Array.get(obj, i));
                    if (i < length - 1) {
                        eSb.append(",");
                    } else {
                        eSb.append(".");
                    }

                }
            }
        } else {
            // A non-array argument gets only its class name and hashCode.
            eSb.append(obj.getClass().getName() + ":" + obj.hashCode());
        }
        return eSb.toString();
    }

    
    public static String Collection2Str(Collection obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(Collection obj) {
        if (obj == null) {
            return null;
        }

        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + ",size:" + obj.size() + "\n");
        for (Iterator iter = obj.iterator(); iter.hasNext();) {
            eSb.append("    ");
            Object item = iter.next();
            eSb.append(toString(item));
            if (iter.hasNext()) {
                eSb.append("\n");
            }
        }
        return eSb.toString();
    }

    
    public static String Map2Str(Map obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(Map obj) {
        if (obj == null) {
            return null;
        }

        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + ",size:" + obj.size() + "\n");
        if (obj.entrySet() != null) {
            // Each value is looked up with get on its key rather than read from the entry set.
            for (Iterator iter = obj.keySet().iterator(); iter.hasNext();) {
                eSb.append("    ");
                Object item = iter.next();
                Object value = obj.get(item);

                eSb.append(item + "=");
                eSb.append(toString(value));
                if (iter.hasNext()) {
                    eSb.append("\n");
                }
            }
        }
        return eSb.toString();
    }

    
    public static String Iterator2String(Iterator obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(Iterator obj) {
        if (obj == null) {
            return null;
        }

        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + "\n");
        // The iterator passed in is consumed; after this call it has no elements left.
        for (Iterator iter = obj; iter.hasNext();) {
            eSb.append("    ");
            Object item = iter.next();
            eSb.append(toString(item));
            if (iter.hasNext()) {
                eSb.append("\n");
            }

        }
        return eSb.toString();
    }

    
    public static String Enumeration2Str(Enumeration obj) {
        return ObjectToString.toString(obj);
    }

    public static String toString(Enumeration obj) {
        if (obj == null) {
            return null;
        }
        StringBuffer eSb = new StringBuffer();
        eSb.append(obj.getClass().getName() + ":" + obj.hashCode() + "\n");
        // The enumeration passed in is consumed in the same way.
        for (Enumeration enumer = obj; enumer.hasMoreElements();) {
            eSb.append("    ");
            Object item = enumer.nextElement();
            eSb.append(toString(item));
            if (enumer.hasMoreElements()) {
                eSb.append("\n");
            }
        }
        return eSb.toString();
    }

    
    private static String toString(Object value) {
        StringBuffer eSb = new StringBuffer();
        // The first matching test wins, so a value that is both a Collection and a Map prints as a
        // Collection. Anything else, arrays included, is appended as its own string form, and null
        // as "null".
        if (value instanceof Collection) {
            eSb.append("[Collection{" + toString((Collection) value) + "}]");
        } else if (value instanceof DataObject) {
            eSb.append("[DataObject{" + toString((DataObject) value) + "}]");
        } else if (value instanceof DataStore) {
            eSb.append("[DataStore{" + toString((DataStore) value) + "}]");
        } else if (value instanceof Enumeration) {
            eSb.append("[Enumeration{" + toString((Enumeration) value) + "}]");
        } else if (value instanceof Iterator) {
            eSb.append("[Iterator{" + toString((Iterator) value) + "}]");
        } else if (value instanceof Map) {
            eSb.append("[Map{" + toString((Map) value) + "}]");
        } else {
            eSb.append(value);
        }
        return eSb.toString();
    }

}
