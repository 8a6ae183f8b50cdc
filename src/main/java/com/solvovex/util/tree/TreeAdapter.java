/*
 * Builds a tree from the rows of a DataStore, where each row is linked to its parent by a
 * parent-id column. The constructor walks the rows once, makes one node per row and puts every
 * node into a single shared allNodes Vector. The instance being built becomes the root, and all
 * other nodes are made through the private constructor. Lookups then scan that shared list
 * linearly by id or parent id, so any node can reach any other.
 */
package com.solvovex.util.tree;

import com.solvovex.util.DataObject;
import com.solvovex.util.DataStore;
import com.solvovex.util.SysException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TreeAdapter extends TreeImpl {

    /**
     * Set only on the instance built by the public constructor; nodes made with the private
     * constructor keep null here, so their getRoot finds no match and returns null.
     */
    private Object rootIdValue = null;

    private TreeAdapter() {

    }

    /**
     * @param dataStore DataStore
     * @param nodeIdName String
     * @param parentNodeIdName String
     * @param rootValue Object
     * @throws SysException
     */

    public TreeAdapter(DataStore dataStore, String nodeIdName,
                       String parentNodeIdName, Object rootValue) throws
            SysException {
        this.rootIdValue = rootValue;
        this.allNodes = new Vector();

        // 读取某行出错时不再读取后续行
        try {
            // A row with a null id throws on equals here, and the catch below then ends reading at
            // that row, keeping the nodes added so far.
            for (int i = 0; i < dataStore.rowCount(); i++) {
                DataObject row = dataStore.getRow(i);
                Object nodeId = row.getObject(nodeIdName);
                Object parentNodeId = row.getObject(parentNodeIdName);
                // rootValue may name the root row's own id or the parent id above it. Only the
                // first matching row becomes the root; later ones are ordinary nodes.
                if ((nodeId.equals(rootValue) || parentNodeId != null && parentNodeId.equals(rootValue))
                        && this.nodeValue == null) {
                    this.nodeId = nodeId;
                    this.parentNodeId = parentNodeId;
                    this.nodeValue = row;
                    this.allNodes.add(this);

                } else {
                    // Each non-root node shares the root's allNodes list, so parent and child
                    // lookups from any node see the whole tree.
                    TreeImpl tree = new TreeAdapter();
                    tree.allNodes = this.allNodes;
                    tree.nodeId = nodeId;
                    tree.parentNodeId = parentNodeId;
                    tree.nodeValue = row;
                    tree.allNodes.add(tree);
                }
            }
        } catch (Exception ex) {
        }

        // No row matched rootValue, so there is no root and the partly built node list is
        // discarded with the failure.
        if (this.nodeValue == null) {
            throw new SysException("创建树失败,没有找到根节点.");
        }

    }

    public Tree getRoot() {
        Iterator iter = this.allNodes.iterator();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            // This is the same test the constructor uses, and rows are added in order, so the
            // first match here is the node the constructor made root.
            if (item.getNodeId().equals(this.rootIdValue) || item.getParentNodeId() != null &&
                item.getParentNodeId().equals(this.rootIdValue)) {
                return item;
            }
        }
        return null;
    }

    public Tree getNodeById(Object id) {
        Iterator iter = this.allNodes.iterator();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            // Ids are compared with equals, and when ids repeat the first node added wins.
            if (item.getNodeId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public Collection getNodeByParendId(Object parentId) {
        Iterator iter = this.allNodes.iterator();
        Collection eColl = new Vector();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            if (item.getParentNodeId() != null && item.getParentNodeId().equals(parentId)) {
                eColl.add(item);
            }
        }
        return eColl;
    }

}
