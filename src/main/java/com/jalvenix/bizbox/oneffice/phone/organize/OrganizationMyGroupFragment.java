/*
 * Shows the user's own groups as a tree and lets members be picked for the hosting
 * OrganizationMainActivity. The group list is requested from the server on creation and again
 * whenever an MQTT MYGROUP_REG message arrives. A P070 response rebuilds the tree: a labelled
 * root, one node per group, and one child per member found in the local organization database. The
 * inner adapter draws rows and, depending on the select type and mode passed in the arguments,
 * shows checkboxes that forward choices through checkSelectData. Group check state lives on
 * MyGroupList, and member state on MemberData and the activity's selection map. Tapping a member
 * opens its profile.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.MemberData;
import com.jalvenix.bizbox.oneffice.phone.organize.data.MyGroupList;
import com.jalvenix.bizbox.oneffice.phone.organize.data.TreeInfoSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.request.MyGroupListRequest;
import com.jalvenix.bizbox.oneffice.phone.organize.response.MyGroupListResponse;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataType;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.OnCommon3StateCheckedChangeListener;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewBuilder;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewNode;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.ArrayList;
import java.util.List;

/**
 * MyGroup 조직
 */
public class OrganizationMyGroupFragment extends BaseFragment implements TreeView.TreeViewCallback {

    private final String TAG = "OrganizationMyGroupFragment";

    /**
     * Fetched lazily in requestMyGroupData; initListData also uses its company sequence to look up
     * employees.
     */
    private NextSContext sessionData;

    private TreeView mTreeView;
    private TAdapter mAdapter;

    /**
     * A value of 0 means no selection: group and member checkboxes stay hidden, and showProfile
     * does not add the person. A value of 4 hides member checkboxes as well.
     */
    private int mSelectType = 0;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    private boolean mFromOrg = false;

    public OrganizationMyGroupFragment() {
        setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_MY_GROUP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_fragment_my_group);
        // The fragment expects arguments to be set. Bundle.getInt returns 0 for a missing key,
        // which here means the no-selection type.
        Bundle bundle = getArguments();
        mSelectType = bundle.getInt("select_type");
        mSelectMode = bundle.getInt("select_mode");
        mFromOrg = bundle.getBoolean("from_org");

        mTreeView = (TreeView)findViewById(R.id.treeview);
        // Created with no builder; initListData supplies one once server data arrives.
        mAdapter = new TAdapter(getActivity(), null);
        mTreeView.setAdapter(mAdapter);
        mTreeView.setTreeViewCallback(this);

        requestMyGroupData();
    }

    private void requestMyGroupData() {
        // The session is resolved only once. If the check fails, no request is sent and the tree
        // stays empty.
        if (sessionData == null) {
            BizboxNextApplication applicationContext = (BizboxNextApplication) getActivity().getApplicationContext();
            if (!applicationContext.checkSessionData(getActivity())) {
                return;
            }
            sessionData = applicationContext.getNextSContext();
        }
        requestData(true, new MyGroupListRequest(getActivity(), sessionData), false);
    }

    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType connetionStatus) {
        super.onMQTTConnectionStatusListener(connetionStatus);
    }

    @Override
    public void onMQTTConnectionMessageListener(String tag, MQTTDataResponse response) {
        super.onMQTTConnectionMessageListener(tag, response);
        // Only group-registration messages trigger a reload; everything else is left to the base
        // class.
        if (MQTTDataType.MYGROUP_REG == response.getMqttType()) {
            requestMyGroupData();
        }
    }

    @Override
    public void onMQTTPushMessageDataListener(PushMessageData data) {
        super.onMQTTPushMessageDataListener(data);
    }

    @Override
    public NotificationAction onPushMessageReceive(PushMessageData pushData) {
        return super.onPushMessageReceive(pushData);
    }

    @Override
    public void onDataRequestStart(NetworkConfig networkConfig) {
    }

    @Override
    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse response) {
        super.onDataRequestError(networkConfig, response, this);
    }

    @Override
    public void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {
        // Only P070 responses are handled here, so the cast to MyGroupListResponse assumes that
        // protocol always carries that type.
        if ("P070".equals(networkConfig.getProtocolCode())) { // my_Group_List
            MyGroupListResponse myGroupListResponse = (MyGroupListResponse) response;
            List<MyGroupList> list = myGroupListResponse.getMyGroupList();
            initListData(list);
        }
    }


    /**
     * A null or empty list returns early, leaving whatever tree was shown before. Otherwise the
     * tree is rebuilt from scratch with every node expanded.
     */
    private void initListData(List<MyGroupList> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getActivity());

        // Each reload builds a new root, so earlier content is cleared first rather than merged.
        if (!mAdapter.isEmpty()) {
            mAdapter.clear();
        }

        TreeViewNode<TreeInfoSet> root = new TreeViewNode(null, new TreeInfoSet(getString(R.string.org_my_group)));
        root.setExpand(true);
        TreeViewBuilder<TreeInfoSet> builder = new TreeViewBuilder(root, false);
        mAdapter.setTreeViewBuilder(builder);

        for(int i=0; i<list.size(); i++){
            MyGroupList myGroupList = list.get(i);
            TreeViewNode<TreeInfoSet> nodeDep = new TreeViewNode<>(root, new TreeInfoSet(myGroupList));
            nodeDep.setExpand(true);
            root.addChildNode(nodeDep);

            ArrayList<MemberData> memberList = myGroupList.getMembers();
            for (int j = 0; j < memberList.size(); j++) {
                MemberData member = memberList.get(j);
                // Members are resolved against the session's company plus the member's own
                // department and employee sequence.
                EmployeeInfo emp = organizeHelper.getEmployeeInfo(sessionData.getCompSeq(), member.getDeptSeq(),member.getEmpSeq());
                // The lookup result is stored even when null, so a member with no local record
                // keeps a null employee info. It stays in the group's member list but gets no tree
                // node. For example, a group with three members, one not found, shows two
                // children.
                member.setEmpInfo(emp);
                if(emp == null) continue;
                TreeViewNode<TreeInfoSet> nodeEmp = new TreeViewNode<>(nodeDep, new TreeInfoSet(member));
                nodeEmp.setExpand(true);
                nodeDep.addChildNode(nodeEmp);
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * Redrawing re-reads each member's checked state from the activity's selection map, so outside
     * selection changes show up.
     */
    @Override
    public void onRefreshData(Bundle bundle) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class TAdapter extends TreeViewAdapter<TreeInfoSet> {

        public TAdapter(Context ctx, TreeViewBuilder<TreeInfoSet> builder) {
            super(ctx, builder);
        }

        /**
         * The row is chosen by content type. A String is the root label, shown in the larger root
         * style without a checkbox. MyGroupList gets the group name and group checkbox. MemberData
         * gets the name, duty position and member checkbox. The count view is always hidden.
         */
        @Override
        public View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<TreeInfoSet> node) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.organize_view_list_row_tree, parent, false);
            }

            TextView cntView = (TextView) convertView.findViewById(R.id.count);
            cntView.setVisibility(View.GONE);

            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            if (node.getParent() == null) {
                nameView.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);

            } else {
                nameView.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
            }

            TreeInfoSet info = node.getContent();
            if (info.getInfo() instanceof String) {
                Loger.LOGd(TAG, "1 getTreeNodeView");
                nameView.setText((String) info.getInfo());
                Common3StateCheckBox check3View = (Common3StateCheckBox) convertView.findViewById(R.id.check);
                check3View.setVisibility(View.GONE);

            } else if (info.getInfo() instanceof MyGroupList) {
                Loger.LOGd(TAG, "2 getTreeNodeView");
                MyGroupList model = (MyGroupList) info.getInfo();
                nameView.setText(model.getMyGroupName());

                setMyGroupListCheck(convertView, node, model);


            } else if (info.getInfo() instanceof MemberData) {
                MemberData data = (MemberData) info.getInfo();

                // Member nodes are only created when the employee lookup succeeded, so getEmpInfo
                // is non-null here.
                Loger.LOGd(TAG, "3 getTreeNodeView " + data.getEmpInfo().getEname());
                //사람이름 + 직위들어감
                nameView.setText(data.getEmpInfo().getEname() +" "+data.getEmpInfo().getCustomDutyPosition(getContext()));

                setMemberData(convertView, node, data);

            } else {
                Loger.LOGd(TAG, "4 getTreeNodeView ------------------");
            }
            return convertView;
        }

        /**
         * The group checkbox appears only for a non-zero select type in multi mode. Checking it
         * pushes every child member that has employee info into the activity's selection and marks
         * them CHECKED. Clearing it removes them and marks them NONE. A HALFCHECKED change only
         * updates the group's own state.
         */
        private void setMyGroupListCheck(View convertView, TreeViewNode<TreeInfoSet> node, MyGroupList model) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();

            final MyGroupList info = model;

            Common3StateCheckBox check3View = (Common3StateCheckBox) convertView.findViewById(R.id.check);
            check3View.setVisibility(View.GONE);

            if (mSelectType == 0 || mSelectMode != OrganizationMainActivity.SELECT_MODE_MULTI) {
                return;
            }
            check3View.setVisibility(View.VISIBLE);

            // The listener is removed before restoring state from the model, so setChecked on a
            // recycled row does not fire a previous row's listener.
            check3View.setOn3StateCheckedChangeListener(null);
            check3View.setChecked(info.getCheck());
            check3View.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, Common3StateCheckBox.CheckState state) {
                    OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                    if (activity == null) return;

                    info.setCheck(state);

                    if (Common3StateCheckBox.CheckState.CHECKED == state) {
                        // Children of a group node are always member nodes, so the MemberData cast
                        // holds.
                        for (int i = 0; i < node.getChildren().size(); i++) {
                            TreeViewNode<TreeInfoSet> child = node.getChildren().get(i);
                            if (child == null) continue;
                            TreeInfoSet childInfo = child.getContent();
                            MemberData member = (MemberData) childInfo.getInfo();
                            if (member == null) continue;
                            EmployeeInfo data = member.getEmpInfo();
                            if (data == null) continue;
                            activity.checkSelectData(getActivity(), data, mSelectType, mSelectMode, true);
                            member.setCheckState(Common3StateCheckBox.CheckState.CHECKED);
                        }
                    } else if (Common3StateCheckBox.CheckState.NONE == state) {
                        for (int i = 0; i < node.getChildren().size(); i++) {
                            TreeViewNode<TreeInfoSet> child = node.getChildren().get(i);
                            if (child == null) continue;
                            TreeInfoSet childInfo = child.getContent();
                            MemberData member = (MemberData) childInfo.getInfo();
                            if (member == null) continue;
                            EmployeeInfo data = member.getEmpInfo();
                            if (data == null) continue;
                            activity.checkSelectData(getActivity(), data, mSelectType, mSelectMode, false);
                            member.setCheckState(Common3StateCheckBox.CheckState.NONE);
                        }
                    }

                    // Redraws so member rows pick up their new state and disabled look.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The member checkbox is hidden for select types 0 and 4. Its checked state comes from the
         * activity's selection map, not from MemberData. Single mode gets a two-state listener and
         * multi mode a three-state listener; any other mode gets none.
         */
        private void setMemberData(final View convertView, final TreeViewNode<TreeInfoSet> node, final MemberData info) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();

            Common3StateCheckBox check3View = (Common3StateCheckBox) convertView.findViewById(R.id.check);

            if (mSelectType == 0 || mSelectType == 4) {
                check3View.setVisibility(View.GONE);
                return;
            }

            check3View.setVisibility(View.VISIBLE);
            // The listeners are cleared before setChecked so the recycled row's old listeners do
            // not fire.
            check3View.setOn3StateCheckedChangeListener(null);
            check3View.setOnCheckedChangeListener((Common3StateCheckBox.OnCheckedChangeListener) null);

            // A member's parent is always a group node, so this cast holds.
            MyGroupList l = (MyGroupList) ((TreeInfoSet) node.getParent().getContent()).getInfo();
            // While the whole group is checked, the box is enabled around setChecked and then
            // disabled, so the member shows its state but cannot be toggled on its own.
            if (l.getCheck() == Common3StateCheckBox.CheckState.CHECKED) {
                check3View.setEnabled(true);
                check3View.setChecked(getEmployeeCheckState(info.getEmpInfo()));
                check3View.setEnabled(false);

            } else {
                check3View.setEnabled(true);
                check3View.setChecked(getEmployeeCheckState(info.getEmpInfo()));
            }

            if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                Loger.LOGd(TAG, "6 setEmployeeInfo :");
                check3View.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
                        final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                        if (activity == null) return;
                        activity.checkSelectData(getActivity(), info.getEmpInfo(), mSelectType, mSelectMode, isChecked);
                        notifyDataSetChanged();
                    }
                });

            } else if (mSelectMode == OrganizationMainActivity.SELECT_MODE_MULTI) {
                Loger.LOGd(TAG, "7 setEmployeeInfo :");
                check3View.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, Common3StateCheckBox.CheckState state) {
                        final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                        if (activity == null) return;
                        info.setCheckState(state);

                        if (Common3StateCheckBox.CheckState.CHECKED == state) {
                            activity.checkSelectData(getActivity(), info.getEmpInfo(), mSelectType, mSelectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == state) {
                            activity.checkSelectData(getActivity(), info.getEmpInfo(), mSelectType, mSelectMode, false);
                        }

                        // Recomputes the group's state from its members' MemberData states. All
                        // checked gives CHECKED, some gives HALFCHECKED, and none gives NONE. For
                        // example, 2 of 3 checked yields HALFCHECKED.
                        TreeViewNode<TreeInfoSet> parent = (TreeViewNode<TreeInfoSet>) node.getParent();
                        int chkCount = 0;

                        for (int i = 0; i < parent.getChildren().size(); i++) {
                            MemberData data = (MemberData) parent.getChildren().get(i).getContent().getInfo();
                            if(data.getCheckState() == Common3StateCheckBox.CheckState.CHECKED) {
                                chkCount++;
                            }
                        }

                        MyGroupList l = (MyGroupList) parent.getContent().getInfo();

                        // A group with no children also falls through to NONE.
                        if(parent.getChildren().size() > 0 && chkCount > 0){
                            if(parent.getChildren().size() == chkCount) {
                                l.setCheck(Common3StateCheckBox.CheckState.CHECKED);
                            }else{
                                l.setCheck(Common3StateCheckBox.CheckState.HALFCHECKED);
                            }
                        }
                        else{
                            l.setCheck(Common3StateCheckBox.CheckState.NONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Returns false when the fragment is detached. Otherwise it asks the activity whether this
         * employee's selection key is present.
         */
        private boolean getEmployeeCheckState(EmployeeInfo data) {
            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            if (activity == null) return false;
            String key = OrganizationMainActivity.getSelectPersonMapKey(data);
            return activity.isSelectedContainKey(key);
        }

        /**
         * Reuses the holder stored on recycled rows. Each row is then measured unconstrained (mode
         * 0 is UNSPECIFIED) so mMaxWidth tracks the widest row seen. That width only grows and is
         * handed to the tree view for horizontal sizing. Odd positions get a light translucent
         * background to stripe the list.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.organize_view_list_row_treeview_node, parent, false);
                holder.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
                holder.ivSelectBar = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
                holder.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
                holder.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);
                convertView.setTag(holder);
            }

            TreeViewNode<TreeInfoSet> node = (TreeViewNode<TreeInfoSet>) getItem(position);

            setTreeView(holder, node, setTreeViewNodeReturnHeight(holder, node), mContext.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width), mContext.getResources().getColor(R.color.tree_lineCol1));

            convertView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            if (mMaxWidth < convertView.getMeasuredWidth()) {
                mMaxWidth = convertView.getMeasuredWidth();
            }
            mTreeView.setTreeViewWidth(mMaxWidth);

            if (position % 2 != 0) {
                convertView.setBackgroundColor(Color.parseColor("#90F0F0F0"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        /**
         * Only the selected node shows the highlight bar. The bar spans indent, plus the content's
         * measured width, plus the wrapper's left padding. For example, 40 + 200 + 10 gives a 250
         * px bar. Other rows clear the selected state on icon, name and count.
         */
        @Override
        protected void setupSelectBarView(ViewHolder holder, final TreeViewNode<TreeInfoSet> node, int indent, TreeViewNode<TreeInfoSet> selectNode) {
            ImageView ivSelectBar = holder.ivSelectBar;
            ImageView icExpandCollapse = holder.icExpandCollapse;
            ViewGroup contentWrapper = holder.contentWrapper;

            if (ivSelectBar == null) {
                return;
            }

            View contentView = contentWrapper.findViewById(R.id.layout_tree_content);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            TextView cntView = (TextView) contentWrapper.findViewById(R.id.count);
            TextView nameView = (TextView) contentWrapper.findViewById(R.id.name);

            if (selectNode == null || !selectNode.equals(node)) {
                ivSelectBar.setVisibility(View.GONE);
                icExpandCollapse.setSelected(false);
                nameView.setSelected(false);
                cntView.setSelected(false);

            } else {
                // The content is measured just above so its width is known before the bar is
                // sized.
                ivSelectBar.getLayoutParams().width = indent + contentView.getMeasuredWidth() + contentWrapper.getPaddingLeft();
                ivSelectBar.setVisibility(View.VISIBLE);
                icExpandCollapse.setSelected(true);
                nameView.setSelected(true);
                cntView.setSelected(true);
            }
        }

        /**
         * Picks the icon by node kind. The root gets the company icon. A leaf group gets an empty
         * folder and a member gets the status icon. A group with children gets the close image
         * while expanded and the open image while collapsed.
         */
        @Override
        protected void setupExpandCollapseView(ViewHolder holder, TreeViewNode<TreeInfoSet> node) {
            holder.icExpandCollapse.setVisibility(View.VISIBLE);

            if (node.getParent() == null) {
                holder.icExpandCollapse.setImageResource(R.drawable.orga_icon_company_selector);

            } else {
                TreeInfoSet info = node.getContent();
                if (node.isLeaf()) {
                    if (info.getInfo() instanceof MyGroupList) {
                        holder.icExpandCollapse.setImageResource(R.drawable.orga_icon_folder_none);

                    } else if (info.getInfo() instanceof MemberData) {
                        holder.icExpandCollapse.setImageResource(R.drawable.orga_ico_status_online_selector);
                    }

                } else {
                    if (info.getInfo() instanceof MyGroupList) {
                        holder.icExpandCollapse.setImageResource(node.isExpand() ?
                                R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
                    }
                }
            }

            // The node is kept in the view's tag so the click acts on the row's current node after
            // recycling.
            holder.icExpandCollapse.setTag(node);
            holder.icExpandCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag == null) return;

                    // An icon tap toggles the node and then runs the same handler as a node tap,
                    // so tapping a member's icon also opens its profile.
                    expandOrCollapseNode((TreeViewNode) tag);
                    OrganizationMyGroupFragment.this.onNodeClick((TreeViewNode) tag);
                }
            });
        }
    }

    @Override
    public void onNodeClick(TreeViewNode<?> node) {
        TreeInfoSet treeInfo = (TreeInfoSet) node.getContent();
        if (treeInfo.getInfo() instanceof MemberData) {
            MemberData data = (MemberData) treeInfo.getInfo();
            showProfile(data.getEmpInfo());
        }
    }

    @Override
    public void onNodeLongClick(TreeViewNode<?> node) {
    }

    @Override
    public void onNodeExpandedOrCollapsed(TreeViewNode<?> node, boolean isExpand) {
    }



    /**
     * Does nothing for a missing employee or a detached fragment. Profile details are loaded from
     * the local database by the employee's ids before the profile screen opens.
     */
    private void showProfile(EmployeeInfo info) {
        if (info == null) {
            return;
        }
        OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
        if (activity == null) {
            return;
        }

        info.setProfileInfo(OrganizeHelper.getInstance(getActivity()).getProfileInfo(info.getPid(), info.getEid()));

        // In any selection mode, opening a profile also adds that person to the selection as
        // checked, and rows are redrawn to show it.
        if (mSelectType != 0) {
            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
            mAdapter.notifyDataSetChanged();
        }

        activity.showOrganiztionProfileInfoActivity(info, true);
    }
}
