package com.jalvenix.bizbox.oneffice.phone.view.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a {@link TreeView}: the nodes its builder lays out, the children of expanded nodes below
 * their parent. Subclasses make each row from a ViewHolder, put the node's own view in it with
 * setTreeViewNodeReturnHeight and draw the tree lines, icon and select bar with setTreeView.
 */
public abstract class TreeViewAdapter<T> extends BaseAdapter {

    /** The parts of a tree row that the adapter fills. */
    public static class ViewHolder {
        public LinearLayout dottedBlock;
        public ImageView ivSelectBar;
        public ImageView icExpandCollapse;
        public FrameLayout contentWrapper;
    }

    protected Context mContext;
    /** The widest row measured so far; subclasses widen the tree to it. */
    protected int mMaxWidth;
    TreeView mTreeView;

    private TreeViewBuilder<T> mBuilder;
    private List<TreeViewNode<T>> mRows = new ArrayList<>();
    private TreeViewNode<T> mSelectNode;

    public TreeViewAdapter(Context context, TreeViewBuilder<T> builder) {
        mContext = context;
        setTreeViewBuilder(builder);
    }

    public abstract View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<T> node);

    protected abstract void setupSelectBarView(ViewHolder holder, TreeViewNode<T> node, int indent, TreeViewNode<T> selectNode);

    protected abstract void setupExpandCollapseView(ViewHolder holder, TreeViewNode<T> node);

    public Context getContext() {
        return mContext;
    }

    public void setTreeViewBuilder(TreeViewBuilder<T> builder) {
        mBuilder = builder;
        mSelectNode = null;
        mRows = builder == null ? new ArrayList<TreeViewNode<T>>() : builder.buildVisibleNodes();
    }

    /** Drops the whole tree. */
    public void clear() {
        setTreeViewBuilder(null);
        notifyDataSetChanged();
    }

    /** Adds the node under its parent; it shows once the adapter is notified. */
    public void addItem(TreeViewNode<T> node) {
        node.getParent().addChildNode(node);
    }

    public int getPosition(TreeViewNode<T> node) {
        return mRows.indexOf(node);
    }

    /** Marks the node whose row shows the select bar. */
    public void setSelectBarNode(TreeViewNode<T> node) {
        mSelectNode = node;
        notifyDataSetChanged();
    }

    public void expandOrCollapseNode(TreeViewNode<T> node) {
        node.setExpand(!node.isExpand());
        notifyDataSetChanged();
        if (mTreeView != null && mTreeView.getTreeViewCallback() != null) {
            mTreeView.getTreeViewCallback().onNodeExpandedOrCollapsed(node, node.isExpand());
        }
    }

    /** Lays the rows out again from the tree, which callers change directly, then redraws. */
    @Override
    public void notifyDataSetChanged() {
        mRows = mBuilder == null ? new ArrayList<TreeViewNode<T>>() : mBuilder.buildVisibleNodes();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public TreeViewNode<T> getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Puts the node's own view (from getTreeNodeView) into the row's content wrapper and returns
     * the node's height in the tree: 0 for the root, 1 for its children, and so on.
     */
    protected int setTreeViewNodeReturnHeight(ViewHolder holder, TreeViewNode<T> node) {
        FrameLayout wrapper = holder.contentWrapper;
        View old = wrapper.getChildCount() > 0 ? wrapper.getChildAt(0) : null;
        View content = getTreeNodeView(wrapper, old, node);
        if (content != old) {
            wrapper.removeAllViews();
            wrapper.addView(content);
        }
        return node.getLevel();
    }

    /**
     * Indents the row by one expandWidth per level, drawing the tree's dotted lines there in
     * lineColor, then sets up the expand icon and the select bar. The select bar is told the
     * content's indent in pixels: the lines plus the icon, which is expandWidth wide.
     */
    protected void setTreeView(ViewHolder holder, TreeViewNode<T> node, int level, int expandWidth, int lineColor) {
        ViewGroup.LayoutParams lp = holder.dottedBlock.getLayoutParams();
        lp.width = level * expandWidth;
        holder.dottedBlock.setLayoutParams(lp);
        holder.dottedBlock.setBackground(new TreeLineDrawable(node, expandWidth, lineColor));
        setupExpandCollapseView(holder, node);
        setupSelectBarView(holder, node, (level + 1) * expandWidth, mSelectNode);
    }

    /**
     * One cell per level: a line straight down where that ancestor has siblings below, and in the
     * node's own cell a line down to the middle (on down if a sibling follows) that bends right.
     */
    private static class TreeLineDrawable extends Drawable {

        private final Paint mPaint = new Paint();
        private final boolean[] mLineBelow;
        private final int mCell;

        TreeLineDrawable(TreeViewNode<?> node, int cell, int color) {
            mCell = cell;
            mLineBelow = new boolean[node.getLevel()];
            TreeViewNode<?> n = node;
            for (int i = mLineBelow.length - 1; i >= 0; i--) {
                List<?> siblings = n.getParent().getChildren();
                mLineBelow[i] = siblings.indexOf(n) < siblings.size() - 1;
                n = n.getParent();
            }
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int last = mLineBelow.length - 1;
            for (int i = 0; i <= last; i++) {
                float x = b.left + i * mCell + mCell / 2f;
                if (i == last) {
                    canvas.drawLine(x, b.top, x, mLineBelow[i] ? b.bottom : b.centerY(), mPaint);
                    canvas.drawLine(x, b.centerY(), b.left + (last + 1) * mCell, b.centerY(), mPaint);
                } else if (mLineBelow[i]) {
                    canvas.drawLine(x, b.top, x, b.bottom, mPaint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
