/*
 * Exercises TreeAdapter on small in-memory DataStores, checking root choice, children, leaves and
 * parent lookup, and prints a WebFXTree script built from the tree. makeTree walks the tree depth
 * first and emits each node after its parent.
 */
package com.solvovex.util.tree;

import com.solvovex.util.DataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/**
 * 可以使用类似如下的写法
 * 将树结构渲染成html
 * var tree1= new WebFXTree('item1','javascript:showPage(1)');
 * tree1.setBehavior('classic');
 * var tree21 = new WebFXTreeItem('item2-1','javascript:showPage(21)');   
 * tree21.add(new WebFXTreeItem('item2-1-1','javascript:showPage(211)'));
 * tree21.add(new WebFXTreeItem('item2-1-2','javascript:showPage(212)'));
 * tree1.add(tree21);
 * tree1.add(new WebFXTreeItem('item2-2','javascript:showPage(22)'));
 * tree1.add(new WebFXTreeItem('item2-3','javascript:showPage(23)'));
 * document.write(tree1);
 */

public class TestTreeAdapter extends TestCase {

    public TestTreeAdapter(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testTreeAdapter() throws Exception {

        DataStore ds = new DataStore();

        ds.put(0, "bh", "1");
        ds.put(0, "sjbh", "0");
        ds.put(0, "mc", "dasdfasdasdf");

        ds.put(1, "bh", "2");
        ds.put(1, "sjbh", "1");
        ds.put(1, "mc", "-----------");

        ds.put(2, "bh", "3");
        ds.put(2, "sjbh", "1");
        ds.put(2, "mc", ")*)*(*()");

        ds.put(3, "bh", "4");
        ds.put(3, "sjbh", "2");
        ds.put(3, "mc", "PPPPPPPPPPPP");

        // Row 1 has parent id "0", which matches rootValue, so node 1 becomes root with children 2
        // and 3; the leaves are then [4, 3].
        TreeImpl treeAdapter = new TreeAdapter(ds, "bh", "sjbh", "0"); //"0"为根节点.
        Tree root = treeAdapter.getRoot();

        Collection col = root.getLeaf();
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            Tree item = (Tree) iter.next();
            System.out.println("叶子节点:" + item.getNodeValue());
        }

        System.out.println(makeTree(root));

    }

    public void testRootNamedByItsOwnId() throws Exception {
        String[][] rows = {{"1", null}, {"2", "1"}, {"3", "1"}, {"4", "2"}, {"5", "2"}, {"6", "4"},
                {"7", "3"}};
        DataStore ds = new DataStore();
        for (int i = 0; i < rows.length; i++) {
            ds.put(i, "bh", rows[i][0]);
            ds.put(i, "sjbh", rows[i][1]);
        }
        // Here rootValue equals row 1's own id; its parent id is null, so getParentNode finds
        // nothing.
        Tree root = new TreeAdapter(ds, "bh", "sjbh", "1").getRoot();
        assertEquals("1", root.getNodeId());
        assertNull(root.getParentNode());
        assertEquals("[2, 3]", ids(root.getSonNode()));
        assertEquals("[4, 5]", ids(((TreeAdapter) root).getNodeById("2").getSonNode()));
        // Depth first: 2's children 4 and 5 give 6 (through 4) and then 5, and 3 gives 7.
        assertEquals("[6, 5, 7]", ids(root.getLeaf()));
        assertEquals("4", ((TreeAdapter) root).getNodeById("6").getParentNode().getNodeId());
    }

    /**
     * Joins node ids in iteration order, giving strings like [2, 3] for the assertions.
     */
    private static String ids(Collection nodes) {
        List ids = new ArrayList();
        for (Iterator iter = nodes.iterator(); iter.hasNext();)
            ids.add(((Tree) iter.next()).getNodeId());
        return ids.toString();
    }

    /**
     * 根据树结构生成WebFXTree脚本.
     *
     * @param tree Tree
     * @return StringBuffer
     */
    public static StringBuffer makeTree(Tree tree) {
        if (tree == null) {
            return null;
        }

        StringBuffer re = new StringBuffer();

        // TreeImpl does not override equals, so this is an identity check; only the constructed
        // adapter has rootIdValue set, so every other node's getRoot returns null and it takes the
        // else branch.
        if (tree.equals(tree.getRoot())) {
            re.append("var tree" + tree.getNodeId() + "= new WebFXTree('" +
                      tree.getNodeId() + "','javascript:showPage(" +
                      tree.getNodeId() + ")');\n");
            re.append("tree" + tree.getNodeId() + ".setBehavior('classic');\n");
        } else {
            // For node 2 under 1 this emits var tree2= new
            // WebFXTreeItem('2','javascript:showPage(2,1)'); and then tree1.add(tree2);, which
            // needs tree1 declared earlier, as the preorder walk ensures.
            re.append("var tree" + tree.getNodeId() + "= new WebFXTreeItem('" +
                      tree.getNodeId() + "','javascript:showPage(" +
                      tree.getNodeId() + "," + tree.getParentNodeId() +
                      ")');\n");
            re.append("tree" + tree.getParentNodeId() + ".add(tree" +
                      tree.getNodeId() + ");\n");
        }

        if (tree.getAllSonNode() != null) {
            Iterator iter = tree.getAllSonNode().iterator();
            while (iter.hasNext()) {
                Tree item = (Tree) iter.next();
                // Recursing before moving to the next sibling keeps each subtree's statements
                // together and after its parent's declaration.
                re.append(makeTree(item));
            }
        }

        // The write call is appended only after all descendants, so the whole tree is assembled
        // before it is printed.
        if (tree.equals(tree.getRoot())) {
            re.append("document.write(tree" + tree.getNodeId() + ");\n");
        }
        return re;
    }

}
