/*
 * Holds one node's id, parent id and row, and answers parent, child and leaf queries by scanning
 * the allNodes collection that every node of a tree shares. Parent and children are found on each
 * call rather than stored, so the collection must be filled before these methods are used.
 */
package com.solvovex.util.tree;

import com.solvovex.util.DataObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public abstract class TreeImpl implements Tree {

    protected Object nodeId;
    protected DataObject nodeValue;
    protected Object parentNodeId;

    protected Collection allNodes = null;

    public Object getNodeId() {
        return this.nodeId;
    }

    public Object getParentNodeId() {
        return this.parentNodeId;
    }

    public Tree getParentNode() {
        Iterator iter = this.allNodes.iterator();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            // Returns null when no node carries the parent id, as for a root whose parent id is
            // null or names no row.
            if (item.getNodeId().equals(this.parentNodeId)) {
                return item;
            }
        }
        return null;

    }

    public DataObject getNodeValue() {
        return this.nodeValue;
    }

    /**
     * Returns the same direct children as getSonNode, not deeper descendants.
     */
    public Collection getAllSonNode() {
        return this.getSonNode();
    }

    public Collection getSonNode() {
        Iterator iter = this.allNodes.iterator();
        Collection eColl = new Vector();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            if (item.getParentNodeId() != null && item.getParentNodeId().equals(this.nodeId)) {
                eColl.add(item);
            }
        }
        return eColl;
    }

    public Collection getLeaf() {
        Collection eColl = new Vector();

        Collection sonNode = this.getSonNode();
        Iterator iter = sonNode.iterator();

        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            if (item.getSonNode().isEmpty()) {
                eColl.add(item);
            } else {
                eColl.addAll(item.getLeaf());
            }
        }

        return eColl;
    }

}
