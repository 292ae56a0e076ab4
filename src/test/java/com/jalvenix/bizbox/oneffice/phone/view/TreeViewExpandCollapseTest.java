/*
 * Checks that tapping a department row in the tree list shows its members and that a second tap
 * hides them again. The test builds a tree by hand: an expanded Company root with one child,
 * Sales, and two members added to Sales through the adapter. A TreeView in the org_fragment_part
 * layout shows the tree through RowAdapter. The callback logs expand/collapse and click events in
 * order. Row counts are checked after each tap.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewBuilder;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Tapping a department row of the organization tree shows its members; tapping it again hides them. */
@RunWith(RobolectricTestRunner.class)
public class TreeViewExpandCollapseTest {

    @Test
    public void departmentExpandsAndCollapsesAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.org_fragment_part);
        TreeView treeView = activity.findViewById(R.id.treeview);

        TreeViewNode<String> company = new TreeViewNode<>(null, "Company");
        // Only the root is expanded, so at first the list has rows for Company and Sales only.
        company.setExpand(true);
        TreeViewNode<String> sales = new TreeViewNode<>(company, "Sales");
        company.addChildNode(sales);
        RowAdapter adapter = new RowAdapter(activity, new TreeViewBuilder<>(company, false));
        adapter.addItem(new TreeViewNode<>(sales, "Kim"));
        adapter.addItem(new TreeViewNode<>(sales, "Lee"));
        final List<String> events = new ArrayList<>();
        treeView.setAdapter(adapter);
        treeView.setTreeViewCallback(new TreeView.TreeViewCallback() {
            public void onNodeClick(TreeViewNode<?> node) { events.add("click " + node.getContent()); }
            public void onNodeLongClick(TreeViewNode<?> node) { }
            public void onNodeExpandedOrCollapsed(TreeViewNode<?> node, boolean isExpand) { events.add(node.getContent() + " " + isExpand); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = treeView.getListView();
        // Company and Sales; Kim and Lee stay hidden under the collapsed Sales node.
        assertEquals(2, list.getChildCount());

        // Taps row 1 (Sales), with position 1 and id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getChildCount());
        // Rows are Company, Sales, Kim and Lee, so the members follow Sales in the order they were
        // added.
        assertEquals("Lee", ((TextView) list.getChildAt(3).findViewById(R.id.name)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // On each tap, the expand or collapse callback comes before the click callback.
        assertEquals(List.of("Sales true", "click Sales", "Sales false", "click Sales"), events);
    }

    /** Builds rows the way the organize fragments do. */
    private static class RowAdapter extends TreeViewAdapter<String> {
        RowAdapter(Activity activity, TreeViewBuilder<String> builder) {
            super(activity, builder);
        }

        @Override
        public View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<String> node) {
            // A recycled row is only given new text; the layout is inflated just once per row
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.organize_view_list_row_tree, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(node.getContent());
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in the tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.organize_view_list_row_treeview_node, parent, false);
                holder = new ViewHolder();
                holder.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
                holder.ivSelectBar = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
                holder.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
                holder.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TreeViewNode<String> node = getItem(position);
            // The height from setTreeViewNodeReturnHeight is passed on to setTreeView, together
            // with 24 and gray.
            setTreeView(holder, node, setTreeViewNodeReturnHeight(holder, node), 24, Color.GRAY);
            return convertView;
        }

        /**
         * Empty, and it does not call super, so the base class's version of this step does not run
         * for these rows.
         */
        @Override
        protected void setupSelectBarView(ViewHolder holder, TreeViewNode<String> node, int indent, TreeViewNode<String> selectNode) {
        }

        /**
         * Empty as well, so the base class's expand/collapse step does not run here either.
         */
        @Override
        protected void setupExpandCollapseView(ViewHolder holder, TreeViewNode<String> node) {
        }
    }
}
