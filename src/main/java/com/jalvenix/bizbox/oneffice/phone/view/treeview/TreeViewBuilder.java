package com.jalvenix.bizbox.oneffice.phone.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a tree out as the rows a list shows: each node in order, with the children of expanded
 * nodes below their parent.
 */
public class TreeViewBuilder<T> {

    private final TreeViewNode<T> root;
    private final boolean hideRoot;

    /**
     * @param hideRoot true to start the rows at the root's children instead of the root
     */
    public TreeViewBuilder(TreeViewNode<T> root, boolean hideRoot) {
        this.root = root;
        this.hideRoot = hideRoot;
    }

    List<TreeViewNode<T>> buildVisibleNodes() {
        List<TreeViewNode<T>> rows = new ArrayList<>();
        if (hideRoot) {
            for (TreeViewNode<T> child : root.getChildren()) {
                add(rows, child);
            }
        } else {
            add(rows, root);
        }
        return rows;
    }

    private void add(List<TreeViewNode<T>> rows, TreeViewNode<T> node) {
        rows.add(node);
        if (node.isExpand()) {
            for (TreeViewNode<T> child : node.getChildren()) {
                add(rows, child);
            }
        }
    }
}
