package com.jalvenix.bizbox.oneffice.phone.view.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a {@link TreeView}: its content, its parent (null for the root), its children and
 * whether they are shown.
 */
public class TreeViewNode<T> {

    private final TreeViewNode<T> parent;
    private final T content;
    private final List<TreeViewNode<T>> children = new ArrayList<>();
    private boolean expand;

    public TreeViewNode(TreeViewNode<T> parent, T content) {
        this.parent = parent;
        this.content = content;
    }

    public TreeViewNode<T> getParent() {
        return parent;
    }

    public T getContent() {
        return content;
    }

    public List<TreeViewNode<T>> getChildren() {
        return children;
    }

    public void addChildNode(TreeViewNode<T> child) {
        children.add(child);
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** 0 for the root, 1 for its children, and so on. */
    int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
