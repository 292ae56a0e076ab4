package com.jalvenix.bizbox.oneffice.phone.view.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * A tree shown as a list that also scrolls sideways when its rows are wider than the view. A tap
 * on a row selects the node, expands or collapses it and tells the callback; a long press only
 * tells the callback.
 */
public class TreeView extends HorizontalScrollView {

    public interface TreeViewCallback {
        void onNodeClick(TreeViewNode<?> node);

        void onNodeLongClick(TreeViewNode<?> node);

        void onNodeExpandedOrCollapsed(TreeViewNode<?> node, boolean isExpand);
    }

    private final ListView mListView;
    private TreeViewAdapter mAdapter;
    private TreeViewCallback mCallback;
    private int mTreeWidth;

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As wide as the widest row seen, and never narrower than the view.
                int width = Math.max(mTreeWidth, MeasureSpec.getSize(widthMeasureSpec));
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeViewNode node = (TreeViewNode) parent.getItemAtPosition(position);
                mAdapter.setSelectBarNode(node);
                mAdapter.expandOrCollapseNode(node);
                if (mCallback != null) {
                    mCallback.onNodeClick(node);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCallback != null) {
                    mCallback.onNodeLongClick((TreeViewNode<?>) parent.getItemAtPosition(position));
                }
                return true;
            }
        });
    }

    public void setAdapter(TreeViewAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mTreeView = this;
        mTreeWidth = 0;
        mListView.setAdapter(adapter);
    }

    public void setTreeViewCallback(TreeViewCallback callback) {
        mCallback = callback;
    }

    TreeViewCallback getTreeViewCallback() {
        return mCallback;
    }

    public ListView getListView() {
        return mListView;
    }

    /** Widens the list to the given width; rows call this while they are laid out, so it waits a turn. */
    public void setTreeViewWidth(int width) {
        if (width == mTreeWidth) {
            return;
        }
        mTreeWidth = width;
        post(new Runnable() {
            @Override
            public void run() {
                mListView.requestLayout();
            }
        });
    }
}
