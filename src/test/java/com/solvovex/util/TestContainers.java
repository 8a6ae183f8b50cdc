/*
 * Tests for the containers: building a Tree from rows of id and parent id, deleting an item in the
 * column store, the Cache's eviction when full, and PrimitiveIntegerArray growth, cloning and
 * bounds checking.
 */
package com.solvovex.util;

import java.util.Arrays;

import com.solvovex.util.tree.Tree;
import com.solvovex.util.tree.TreeAdapter;

import junit.framework.TestCase;

/**
 * The tree built from parent-id rows, the bounded cache and the typed sparse arrays.
 */
public class TestContainers extends TestCase {
    public void testTreeFromParentIdRows() throws Exception {
        DataStore ds = new DataStore();
        String[][] rows = {{"1", "0"}, {"2", "1"}, {"3", "1"}, {"4", "2"}};
        for (int i = 0; i < rows.length; i++) {
            ds.put(i, "bh", rows[i][0]);
            ds.put(i, "sjbh", rows[i][1]);
        }
        // "bh" is the id column, "sjbh" the parent column, and "0" the parent value that marks the
        // root.
        Tree root = new TreeAdapter(ds, "bh", "sjbh", "0").getRoot();
        assertEquals("1", root.getNodeId());
        assertEquals(2, root.getSonNode().size());
        Object[] leaves = root.getLeaf().toArray();
        // Leaves come back as node 4, under node 2, then node 3.
        assertEquals("4", ((Tree) leaves[0]).getNodeId());
        assertEquals("3", ((Tree) leaves[1]).getNodeId());
    }

    public void testDeletedItemOfTheColumnStoreLeavesTheRows() throws Exception {
        com.solvovex.future.DataStore ds = new com.solvovex.future.DataStore();
        ds.put(0, "a", "1");
        ds.put(1, "a", "2");
        assertEquals("1", ds.delItem(0, "a"));
        // Only row 0's value is removed; row 1 keeps "2".
        assertNull(ds.getObject(0, "a"));
        assertEquals("2", ds.getString(1, "a"));
    }

    public void testCacheDropsOldestWhenFull() {
        Cache cache = new Cache(6);
        for (int i = 0; i < 6; i++)
            cache.put("k" + i, new Integer(i));
        // k0 is put again while the cache is full; after k6 arrives, k0 must hold "again" while k1
        // and k5 are gone.
        cache.put("k0", "again");
        cache.put("k6", new Integer(6));
        assertEquals("again", cache.get("k0"));
        assertNull(cache.get("k1"));
        assertNull(cache.get("k5"));
        assertEquals(new Integer(6), cache.get("k6"));
    }

    public void testSparseArrays() {
        PrimitiveIntegerArray ints = new PrimitiveIntegerArray();
        ints.set(3, 7);
        // Setting index 3 grows the array to length 4, with zeros before it.
        assertEquals("[0, 0, 0, 7]", Arrays.toString(ints.get()));
        PrimitiveIntegerArray copy = (PrimitiveIntegerArray) ints.clone();
        copy.set(0, 1);
        // The clone has its own storage, so changing it leaves the original untouched.
        assertEquals(0, ints.get(0));
        assertFalse(ints.equals(copy));
        try {
            ints.set(-1, 1);
            fail("negative index accepted");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
