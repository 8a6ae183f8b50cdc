/*
 * Read-only view of one node in an id-linked tree: its id, parent id, row value, root, children
 * and leaves.
 */
package com.solvovex.util.tree;

import com.solvovex.util.DataObject;

import java.util.Collection;

public interface Tree {

    public Object getNodeId();

    public Object getParentNodeId();

    public Tree getParentNode();

    public DataObject getNodeValue();

    public Tree getRoot();

    public Collection getAllSonNode();

    public Collection getSonNode();

    public Collection getLeaf();
}
