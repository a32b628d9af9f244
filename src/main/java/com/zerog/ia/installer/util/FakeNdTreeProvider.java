package com.zerog.ia.installer.util;

/**
 * The tree a FakeNdTree shows: its nodes (install pieces) walked first child / next sibling,
 * whether each is checked, and the columns of a row.
 */
public interface FakeNdTreeProvider {

    /**
     * Where walking the tree starts; the rest is reached by first child and next sibling.
     */
    Object getFirstRootNode();

    Object getFirstChild(Object node);

    Object getNextSibling(Object node);

    boolean isSelected(Object node);

    int getColCount();

    int getColWidth(int column);

    /**
     * The value shown for node in column, from 0 to getColCount() - 1.
     */
    Object getColValue(Object node, int column);
}
