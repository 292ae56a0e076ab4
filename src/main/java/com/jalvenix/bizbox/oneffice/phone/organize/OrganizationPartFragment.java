/*
 * Shows an organization as a lazily loaded tree of company, business sites, departments and
 * employees, and lets the user open profiles or tick entries for selection. onCreate reads the
 * fragment arguments, picks the OrganizeHelper variant, works out a starting department, then
 * calls init to build the tree and expandTreeView to open it along that department's path. Clicks
 * on a department load its employees and sub-departments once. TAdapter draws each row and derives
 * every checkbox state from the selection map held by OrganizationMainActivity. Employee status
 * icons come from the shared UserStateHelper cache, which both P316 responses and MQTT user-state
 * messages update. init must run before expandTreeView, because expandTreeView reads the root from
 * the adapter that init creates.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeCheckListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ClientInfoList;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeStatus;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.TreeInfoSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.UserStateHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.response.ClientInfoListResponse;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataType;
import com.jalvenix.bizbox.oneffice.phone.service.data.NotiUserStateResponse;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox.CheckState;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox.OnCheckedChangeListener;
import com.jalvenix.bizbox.oneffice.phone.view.OnCommon3StateCheckedChangeListener;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewBuilder;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewNode;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Fragment for the department tree tab; it receives node clicks from TreeView through
 * TreeViewCallback and reads the company to show from the parent OrganizationMainFragment.
 */
public class OrganizationPartFragment extends BaseFragment implements OnOrganizeCheckListener, TreeView.TreeViewCallback {
    private final static String TAG = "OrganizationPartFragment";

    /**
     * Request codes checked in onActivityResult: a search result carries a PartInfo under "data",
     * and a company change is read back from SettingSharedPreferences.
     */
    private final static int REQUEST_SEARCH = 1;
    private final static int REQUEST_COMPANY = 2;

    /**
     * Database helper used for every company, site, department, employee and profile lookup;
     * onCreate swaps it for a variant keyed by the caller's extra_action.
     */
    private OrganizeHelper mHelper;
    private TreeView mTreeView;
    private TAdapter mAdapter;

    /**
     * Copied from the "select_type" argument; the row renderers show checkboxes only for certain
     * values, and showProfile also marks the employee when the value is nonzero.
     */
    private int mSelectType = 0;
    /**
     * Copied from the "select_mode" argument; for employee rows it decides whether a two-state or
     * a three-state checkbox listener is attached.
     */
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    private boolean mFromOrg = false;

    public OrganizationPartFragment() {
        super();
        // Registers this fragment under the organization-part action so the base fragment can tell
        // which screen it is.
        setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_PART);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_fragment_part);

        mTreeView = (TreeView) findViewById(R.id.treeview);

        // The arguments are read with no null check, so callers must always supply a Bundle.
        Bundle bundle = getArguments();
        mSelectType = bundle.getInt("select_type");
        mSelectMode = bundle.getInt("select_mode");
        mFromOrg = bundle.getBoolean("from_org");
        String empSeq = sessionData.getEmpSeq();
        // Default helper; any non-empty extra_action replaces it, and an unrecognised action falls
        // back to the MESSENGER variant.
        mHelper = OrganizeHelper.getInstance(getActivity());

        String extraAction = null;
        PartInfo partInfo = null;
        if (bundle != null) {
            extraAction = bundle.getString("extra_action");
        }
        if (StringUtils.isNotNullString(extraAction)) {
            if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MAIL.equals(extraAction)) {
                mHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.USEYN_CODE.EMAIL);
            } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(extraAction)) {
                mHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.USEYN_CODE.SIGN_RECEIVE);
            } else if (IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MESSENGER.equals(extraAction)) {
                mHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.USEYN_CODE.MESSENGER);
            } else {
                mHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.USEYN_CODE.MESSENGER);
            }
        }

        // When a PartInfo with a parent is passed as target_data, it becomes the starting node,
        // and its company is set on the parent before init, because createBuilder takes the root
        // company from the parent. Any other target_data leaves partInfo null, so nothing is
        // expanded.
        if (bundle != null && bundle.containsKey("target_data")) {
            Parcelable uri = bundle.getParcelable("target_data");
            if (uri instanceof PartInfo) {
                PartInfo p = (PartInfo)uri;
                if (StringUtils.isNotNullString(p.getParent())) {
                    partInfo = p;
                    OrganizationMainFragment fragment = (OrganizationMainFragment) getParentFragment();
                    fragment.setSelectedCompany(p.getCid());
                }
            }
        } else {
            // Without target_data the user's own department is the start. When the session has no
            // department, it is taken from the last segment of the employee's path: for "A|B|C",
            // lastIndexOf returns 3 and the substring from 4 is "C". A path without "|" gives -1,
            // so the whole path is used.
            String deptSeq = sessionData.getDeptSeq();
            if (null == deptSeq) {
                if (null != empSeq) {
                    EmployeeInfo employeeInfo = mHelper.getEmployeeInfo(((OrganizationMainFragment) getParentFragment()).getSelectedCompany(), deptSeq, empSeq);
                    if (null != employeeInfo) {
                        String path = employeeInfo.getPath();
                        int i = path.lastIndexOf("|");
                        deptSeq = path.substring(i + 1, path.length());
                    }
                }
            }
            partInfo = mHelper.getDepartmentInfo(deptSeq);
        }

        // Builds the adapter and root; this has to happen before expandTreeView, which reads item
        // 0 of that adapter.
        init();

        if (partInfo != null) {
            expandTreeView(partInfo);
        }

        requestAllUserState();
    }

    /**
     * Each call creates a new adapter, so calling it again from onActivityResult drops all earlier
     * expansion, loaded children and the selection bar.
     */
    private void init() {
        mAdapter = new TAdapter(getActivity(), createBuilder());
        mTreeView.setAdapter(mAdapter);
        mTreeView.setTreeViewCallback(this);
    }

    /**
     * The tree starts as a single expanded node holding the selected company's CompInfo; sites and
     * departments are attached later by expandTreeView.
     */
    private TreeViewBuilder<TreeInfoSet> createBuilder() {

        TreeViewNode<TreeInfoSet> tree = new TreeViewNode<TreeInfoSet>(null,
                new TreeInfoSet(mHelper.getCompInfo(((OrganizationMainFragment) getParentFragment()).getSelectedCompany())));
        tree.setExpand(true);

        return new TreeViewBuilder<TreeInfoSet>(tree, false);
    }

    /**
     * 초기부서 및 사용자를 선택하여 트리를 생성합니다.
     */
    private void expandTreeView(PartInfo partInfo) {
        if (partInfo == null) {
            return;
        }
        // Right after init, position 0 holds the company root created by createBuilder.
        TreeViewNode<TreeInfoSet> root = (TreeViewNode) mAdapter.getItem(0);

        root.setExpand(true);

        // Site and department nodes are attached only when item 0 has no parent, which is true for
        // the freshly built root.
        if (root.getParent() == null) // Root
        {
            /**
             * 트리뷰에 사업장을 표시한다.
             */
            // Default Biz Info
            ArrayList<BizInfo> defaultBizInfos = mHelper.getBizInfoList(((OrganizationMainFragment) getParentFragment()).getSelectedCompany());
            // Sites flagged for display get their own node under the root; departments of the
            // other sites are attached straight to the root further below.
            ArrayList<BizInfo> bizinfoList = new ArrayList<BizInfo>();
            ArrayList<BizInfo> hiddenBizInfoList = new ArrayList<BizInfo>();



            // 업무정보 사업장리스트를 디스플레이 업무정보 사업장리스트와 그렇지 않은 사업장 리스트로 나눔!
            for(int i=0;i< defaultBizInfos.size();i++){
                BizInfo bizInfo =  defaultBizInfos.get(i);
                //업무정보 사업장리스트를 디스플레이여부에 따라서 나눔
                if(bizInfo.isBizInfoDisplayYn()){
                    bizinfoList.add(defaultBizInfos.get(i));
                }else {
                    hiddenBizInfoList.add(defaultBizInfos.get(i));
                }
            }
            //화면에 표시할 사업장 리스트!
            if(!bizinfoList.isEmpty()){
                for (int i = 0; i < bizinfoList.size(); i++) {

                    BizInfo bizInfo =  bizinfoList.get(i);
                    //디스플레이 여부에 따라서 트리뷰에 추가
                    if(bizInfo.isBizInfoDisplayYn()){
                        root.addChildNode(new TreeViewNode<TreeInfoSet>(root, new TreeInfoSet(bizinfoList.get(i))));
                        // The site whose bid equals the target department's bid is expanded, so
                        // the path to the target is visible.
                        String pid = partInfo.getBid();
                        String bid = bizinfoList.get(i).getBid();
                        if (pid != null && bid != null)
                        {
                            if (pid.equals(bid)) {
                                root.getChildren().get(i).setExpand(true);
                            }
                        }


                        if(root.getChildren() == null || root.getChildren().isEmpty() || root.getChildren().get(i) == null){
                            continue;
                        }
                        // Children are looked up by the loop index i, so each site node is
                        // expected to sit at the same index in the root's children as in
                        // bizinfoList.
                        TreeViewNode<TreeInfoSet> beginNode = root.getChildren().get(i);

                        /**
                         * 트리뷰에 최상위부서를 추가한다.
                         */
                        ArrayList<PartInfo> topPartList = mHelper.getRootDepartmentInfoList(bizinfoList.get(i).getBid());
                        if (topPartList != null && topPartList.size() > 0) {
                            for (int j = 0; j < topPartList.size(); j++) {
                                beginNode.addChildNode(new TreeViewNode<TreeInfoSet>(beginNode, new TreeInfoSet(topPartList.get(j))));

                                if(beginNode.getChildren() == null || beginNode.getChildren().isEmpty() || beginNode.getChildren().get(j) == null){
                                    continue;
                                }
                                setSubTreeView(beginNode.getChildren().get(j), partInfo.getPath());
                            }
                        }
                    }
                }
            }

            // 화면에 표시 하지 않는 사업장의 부서는 사업장 노드 없이 루트 아래에 바로 추가한다.
            if(!hiddenBizInfoList.isEmpty()){
                for (int i = 0; i < hiddenBizInfoList.size(); i++) {
                    //숨겨진 사업장 아래 부서 유저 추가.
                    ArrayList<PartInfo> topPartList = mHelper.getRootDepartmentInfoList(hiddenBizInfoList.get(i).getBid());
                    if (topPartList != null && topPartList.size() > 0) {
                        for (int j = 0; j < topPartList.size(); j++) {
                            TreeViewNode<TreeInfoSet> rootDeptSubNode = new TreeViewNode<>(root, new TreeInfoSet(topPartList.get(j)));
                            root.addChildNode(rootDeptSubNode);
                            if(root.getChildren() == null || root.getChildren().isEmpty()){
                                continue;
                            }
                            if(root.getChildren().get(j) == null){
                                continue;
                            }
                            setSubTreeView(rootDeptSubNode, partInfo.getPath());
                        }
                    }
                }

            }
        }
    }
    /**
     * Walks down from a top-level department along a "|"-separated pid path. At each step the
     * current node loads its employees and sub-departments once, is expanded if its pid matches
     * that step, and the next node becomes the child whose pid is the following path entry. The
     * final node is scrolled to and highlighted. Example, path "10|20" from node 10: step 1 loads
     * and expands 10, then moves to child 20; step 2 loads and expands 20; node 20 ends up
     * selected. From a sibling node 11, its children still load at step 1, but no child 20 is
     * found, so current becomes null and nothing is selected.
     */
    private void setSubTreeView(TreeViewNode<TreeInfoSet> current, String path) {
        TreeInfoSet tis = current.getContent();

        String[] pids = getPathList(path);

        boolean isComp = tis.getInfo() instanceof CompInfo;
        boolean isBiz = tis.getInfo() instanceof BizInfo;
        boolean isPart = tis.getInfo() instanceof PartInfo;

        // Only department nodes are walked; site and company nodes pass through with no change.
        if (!isBiz && isPart)
        {
            for (int i = 1; i <= pids.length; i++) {

                if(current != null){
                    String pid = ((PartInfo) current.getContent().getInfo()).getPid();
                    if (current.isExpand() == false) {
                        // The loaded flag keeps children from being added twice when onNodeClick
                        // or a later walk reaches the same node.
                        if (current.isLeaf() && !current.getContent().isLoaded()) {
                            current.getContent().setLoaded(true);

                            addEmployeeChildNode(current, pid);

                            addPartChildNode(current, pid);
                        }

                        if (pid.equals(pids[i - 1]))
                            current.setExpand(true);
                    }

                    // When no child carries the next pid, current becomes null, and the rest of
                    // the loop does nothing.
                    if (i < pids.length)
                        current = getNodeMatchingPid(current.getChildren(), pids[i]);
                }
            }
            // A one-entry path never moves current, so a non-matching top department would stay
            // selected; for path "10" starting at node 11, this clears current so only node 10
            // gets the bar.
            if(pids.length == 1) {
                String pid = ((PartInfo) current.getContent().getInfo()).getPid();
                if(!pid.equals(pids[0])) {
                    current = null;
                }
            }

            // Redraws once, after all nodes added during the walk are in place.
            mAdapter.notifyDataSetChanged();

            if (mTreeView.getListView() != null) {
                if (current != null) {
                    // Scrolls the list so the target row is visible and gives it the selection bar
                    // drawn in setupSelectBarView.
                    mTreeView.getListView().setSelection(mAdapter.getPosition(current));
                    mAdapter.setSelectBarNode(current);
                }
            }
        }
    }

    /**
     * Splits a path on "|" into pids. StringTokenizer skips empty tokens, so "10||20|" gives
     * ["10","20"]. Returns null for a null or empty path.
     */
    private String[] getPathList(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(path, "|");

        int tokens = st.countTokens();

        String[] strings = new String[tokens];

        for (int i = 0; i < tokens; i++) {
            strings[i] = st.nextToken();
        }

        return strings;
    }

    /**
     * Returns the first child whose content is a PartInfo with an equal pid. Employee and site
     * children are skipped, and a null or empty list, or no match, gives null.
     */
    private TreeViewNode<TreeInfoSet> getNodeMatchingPid(List<TreeViewNode<TreeInfoSet>> nodeList, String pid) {
        if (nodeList == null || nodeList.isEmpty()) {
            return null;
        }
        TreeInfoSet tis;
        for (int i = 0; i < nodeList.size(); i++) {
            tis = nodeList.get(i).getContent();

            if (tis.getInfo() instanceof PartInfo) {
                PartInfo info = (PartInfo) tis.getInfo();

                if (info.getPid().equals(pid)) {
                    return nodeList.get(i);
                }
            }
        }

        return null;
    }

    @Override
    public void onNodeExpandedOrCollapsed(TreeViewNode<?> node, boolean exanded) {
    }

    @Override
    public void onNodeClick(TreeViewNode<?> node) {
        TreeInfoSet tis = (TreeInfoSet) node.getContent();
        if (tis.isLoaded()) {
            if (tis.getInfo() instanceof EmployeeInfo) {
                // 사용자 상세
                EmployeeInfo employeeInfo = (EmployeeInfo) tis.getInfo();
                showProfile(employeeInfo);
            }

            return;
        }

        tis.setLoaded(true);

        if (tis.getInfo() instanceof PartInfo) {
            PartInfo partInfo = (PartInfo) tis.getInfo();

            addEmployeeChildNode((TreeViewNode) node, partInfo.getPid());

            addPartChildNode((TreeViewNode) node, partInfo.getPid());

        } else if (tis.getInfo() instanceof EmployeeInfo) {
            // 사용자 상세
            EmployeeInfo employeeInfo = (EmployeeInfo) tis.getInfo();
            showProfile(employeeInfo);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sub-departments are looked up in the selected company by parent pid and added under the
     * given node; callers add employees before departments.
     */
    private void addPartChildNode(TreeViewNode<TreeInfoSet> root, String pid) {
        ArrayList<PartInfo> list = mHelper.getChlidDepartmentInfoList(
                ((OrganizationMainFragment) getParentFragment()).getSelectedCompany(), pid);
        for (int i = 0; i < list.size(); i++) {
            mAdapter.addItem(new TreeViewNode<TreeInfoSet>(root, new TreeInfoSet(list.get(i))));
        }
    }

    /**
     * Adds the department's employees as child nodes; unlike departments, this lookup uses only
     * the pid.
     */
    private void addEmployeeChildNode(TreeViewNode<TreeInfoSet> root, String pid) {
        ArrayList<EmployeeInfo> list = mHelper.getChildEmployeeInfoList(pid);
        for (int i = 0; i < list.size(); i++) {
            mAdapter.addItem(new TreeViewNode<TreeInfoSet>(root, new TreeInfoSet(list.get(i))));
        }
    }

    @Override
    public void onNodeLongClick(TreeViewNode<?> node) {
        TreeInfoSet tis = (TreeInfoSet) node.getContent();

        if (tis.getInfo() instanceof PartInfo) {
            PartInfo partInfo = (PartInfo) tis.getInfo();

            CharSequence[] items = { partInfo.toString() };

        } else if (tis.getInfo() instanceof EmployeeInfo) {
            EmployeeInfo employeeInfo = (EmployeeInfo) tis.getInfo();
            
            CharSequence[] items = { employeeInfo.toString() };

        }
    }

    /**
     * Fills in profile details from the database before the profile screen opens. When selection
     * is enabled, the employee is also marked selected and the rows are redrawn to show the new
     * check. Returns quietly if info is null or the fragment has no OrganizationMainActivity.
     */
    private void showProfile(EmployeeInfo info) {
        if (info == null) {
            return;
        }
        OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
        if (activity == null) {
            return;
        }

        info.setProfileInfo(mHelper.getProfileInfo(info.getPid(), info.getEid()));

        if (mSelectType != 0) {
            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
            mAdapter.notifyDataSetChanged();
        }
        activity.showOrganiztionProfileInfoActivity(info, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SEARCH:
                PartInfo info = (PartInfo) data.getParcelableExtra("data");
                init();
                if (info != null) {
                    expandTreeView(info);
                }
                break;
            case REQUEST_COMPANY:
                String orgCompany = SettingSharedPreferences.getInstance(getActivity()).getOrgCompany();
                OrganizationMainFragment fragment = (OrganizationMainFragment) getParentFragment();
                fragment.setSelectedCompany(orgCompany);
                // 내 계정에 속한 회사면 내 부서를, 아니면 해당 회사의 최상위 부서를 펼친다.
                PartInfo pi = null;
                // orgCompany is dereferenced here, so a company must already be stored in
                // preferences when this result arrives.
                if(orgCompany.equals(sessionData.getCompSeq())) {
                    pi = mHelper.getDepartmentInfo(sessionData.getDeptSeq());
                }else {
                    pi = mHelper.getRootDepartmentInfo(orgCompany);
                }
                init();
                if (pi != null) {
                    expandTreeView(pi);
                }
                break;
        }

    }

    @Override
    public void onDataRequestStart(NetworkConfig config) {

    }

    @Override
    protected void onDataRequestError(NetworkConfig config, GatewayResponse errorResponse) {
        // Passes this fragment to the base class error handler as the third argument.
        super.onDataRequestError(config, errorResponse, this);
    }

    @Override
    public void onDataRequestSuccess(NetworkConfig config, GatewayResponse response) {
        // For P316 responses, each returned client entry is stored in UserStateHelper. The work is
        // posted to the tree view so that the cache update and redraw run on the UI thread. The
        // redraw is requested once per entry.
        if ("P316".equals(config.getProtocolCode())) {
            final ClientInfoListResponse clientInfoResponse = (ClientInfoListResponse) response;
            mTreeView.post(new Runnable() {
                @Override
                public void run() {
                    List<ClientInfoList> clientInfoList = clientInfoResponse.getClientInfoList();
                    if (clientInfoList != null && !clientInfoList.isEmpty()) {
                        UserStateHelper helper = UserStateHelper.getInstance();
                        for (ClientInfoList list : clientInfoList) {
                            helper.setClientInfo(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRefreshData(Bundle bundle) {
        // May be called before onCreate has built the adapter, hence the null check.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType statusType) {
        super.onMQTTConnectionStatusListener(statusType);
    }

    /**
     * The state cache is updated and the tree redrawn, so the rows show the new state.
     */
    @Override
    public void onMQTTConnectionMessageListener(String clientId, MQTTDataResponse response) {
        super.onMQTTConnectionMessageListener(clientId, response);
        // Only user-state messages are handled. The connect flag, emp seq, state and message are
        // copied into a ClientInfoList, the same type P316 responses store, so
        // setupExpandCollapseView reads one cache for both sources.
        if (MQTTDataType.USER_STATE == response.getMqttType()) {
            NotiUserStateResponse r = (NotiUserStateResponse) response;
            ClientInfoList info = new ClientInfoList();
            info.setConnect(r.getConnect());
            info.setEmpSeq(r.getEmpSeq());
            info.setState(r.getState());
            info.setStateMsg(r.getStateMsg());
            UserStateHelper.getInstance().setClientInfo(info);
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMQTTPushMessageDataListener(PushMessageData pushMessageData) {
        super.onMQTTPushMessageDataListener(pushMessageData);
    }

    /**
     * Adapter for the tree list. getView builds the indented row frame with the expand icon and
     * selection bar, and getTreeNodeView fills in the name, member count and checkbox for the
     * node's content type.
     */
    private class TAdapter extends TreeViewAdapter<TreeInfoSet> {

        /**
         * Shared user-state cache read when employee status icons are drawn.
         */
        private UserStateHelper mUserStateHelper = UserStateHelper.getInstance();

        public TAdapter(Context context, TreeViewBuilder<TreeInfoSet> builder) {
            super(context, builder);
        }

        @Override
        public View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<TreeInfoSet> node) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.organize_view_list_row_tree, parent,
                        false);
            }
            TextView count = (TextView) convertView.findViewById(R.id.count);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            if(node.getParent() == null){
                name.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);
            }else {
                name.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
            }

            TreeInfoSet tis = node.getContent();
            if (tis.getInfo() instanceof CompInfo) {
                CompInfo info = (CompInfo) tis.getInfo();
                name.setText(info.getCname());
                count.setVisibility(View.GONE);
                setCompInfoCheck(convertView, node, info);
            } else if (tis.getInfo() instanceof BizInfo) {
                BizInfo info = (BizInfo) tis.getInfo();
                name.setText(info.getBname());
                count.setVisibility(View.GONE);
                setBizInfoCheck(convertView, node, info);
            } else if (tis.getInfo() instanceof PartInfo) {
                PartInfo info = (PartInfo) tis.getInfo();
                name.setText(info.getPname());
                count.setVisibility(View.VISIBLE);
                count.setText(String.format(" %02d", info.getMember()));
                setPartInfoCheck(convertView, node, info);
            } else if (tis.getInfo() instanceof EmployeeInfo) {
                EmployeeInfo info = (EmployeeInfo) tis.getInfo();
                name.setText(info.getEname() + " " + info.getCustomDutyPosition(getContext()));
                count.setVisibility(View.GONE);
                setEmployeeInfo(convertView, node, info);
            }

            return convertView;
        }

        private void setCompInfoCheck(View convertView, TreeViewNode<TreeInfoSet> node, final CompInfo info) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            Common3StateCheckBox box = (Common3StateCheckBox) convertView.findViewById(R.id.check);
            box.setVisibility(View.GONE);
            // The box is first hidden, and shown only for select types 1, 2 and 4.
            if (mSelectType == 1
                    || mSelectType == 2
                    || mSelectType == 4) {
                box.setVisibility(View.VISIBLE);
                // Listeners are removed before setChecked, so setting the state of a recycled row
                // does not fire the listener left from the node it showed before.
                box.setOn3StateCheckedChangeListener(null);
                box.setOnCheckedChangeListener(null);
                box.setEnabled(true);
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                    box.setChecked(CheckState.CHECKED);
                }else {
                    box.setChecked(getCompCheckState(info));
                }

                // A change to CHECKED adds the company to the selection and a change to NONE
                // removes it; a half-checked change does neither. Every change redraws, so site,
                // department and employee rows work out their states again.
                box.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, CheckState state) {
                        OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (CheckState.CHECKED == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
                        } else if (CheckState.NONE == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, false);
                        }
                        TAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        private void setBizInfoCheck(View convertView, TreeViewNode<TreeInfoSet> node, final BizInfo info) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            Common3StateCheckBox box = (Common3StateCheckBox) convertView.findViewById(R.id.check);
            box.setVisibility(View.GONE);
            if (mSelectType == 1
                    || mSelectType == 2
                    || mSelectType == 4) {
                box.setVisibility(View.VISIBLE);
                box.setOn3StateCheckedChangeListener(null);
                box.setOnCheckedChangeListener(null);

                // A selected company outranks the site's own state: the box is enabled while
                // CHECKED is set and disabled after, so it shows checked but can't be changed from
                // this row.
                CompInfo compInfo = mHelper.getCompInfo(info.getCid());
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo))) {
                    box.setEnabled(true);
                    box.setChecked(CheckState.CHECKED);
                    box.setEnabled(false);
                }
                else if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                    box.setEnabled(true);
                    box.setChecked(CheckState.CHECKED);
                }
                else {
                    box.setEnabled(true);
                    box.setChecked(getBizCheckState(info));
                }

                box.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, CheckState state) {
                        OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (CheckState.CHECKED == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
                        } else if (CheckState.NONE == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, false);
                        }
                        TAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }


        /**
         * State is chosen in order of precedence: a selected company locks the box checked, except
         * on a root-level node; a selected ancestor department or site locks it checked; otherwise
         * getPartCheckState computes it from the selection.
         */
        private void setPartInfoCheck(View convertView, TreeViewNode<TreeInfoSet> node, final PartInfo info) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            Common3StateCheckBox box = (Common3StateCheckBox) convertView.findViewById(R.id.check);
            box.setVisibility(View.GONE);
            if (mSelectType == 1
                    || mSelectType == 2
                    || mSelectType == 4) {
                box.setVisibility(View.VISIBLE);
                box.setOn3StateCheckedChangeListener(null);
                box.setOnCheckedChangeListener(null);

                CompInfo compInfo = mHelper.getCompInfo(info.getCid());
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo))) {
                    if(node.getParent() != null) {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                        box.setEnabled(false);
                    }
                    else {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                    }
                }
                // 부서는.. 안쪽 root 노드 체크 및 자신의 체크를 조사한다.
                else if (node.getParent() != null) {
                    if(isParentNodeChecked(node.getParent())) {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                        box.setEnabled(false);
                    }
                    else {
                        box.setEnabled(true);
                        box.setChecked(getPartCheckState(info));
                    }
                }
                else {
                    box.setEnabled(true);
                    box.setChecked(getPartCheckState(info));
                }

                box.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View view, CheckState state) {
                        OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (CheckState.CHECKED == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
                        } else if (CheckState.NONE == state) {
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, false);
                        }
                        TAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        private void setEmployeeInfo(View convertView, TreeViewNode<TreeInfoSet> node, final EmployeeInfo info) {
            final OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            Common3StateCheckBox box = (Common3StateCheckBox) convertView.findViewById(R.id.check);
            // Employee boxes are hidden for select types 0 and 4 and shown for every other value.
            if (mSelectType == 0 || mSelectType == 4) {
                box.setVisibility(View.GONE);
            } else {
                box.setVisibility(View.VISIBLE);
                box.setOn3StateCheckedChangeListener(null);
                box.setOnCheckedChangeListener(null);

                CompInfo compInfo = mHelper.getCompInfo(info.getCid());
                // Same precedence as for departments: a selected company, then a selected
                // ancestor, then the employee's own key.
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo))) {
                    if(node.getParent() != null) {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                        box.setEnabled(false);
                    }
                    else {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                    }
                }
                // 사용자도.. 안쪽 root 노드 체크 및 자신의 체크를 조사한다.
                else if (node.getParent() != null) {
                    if(isParentNodeChecked(node.getParent())) {
                        box.setEnabled(true);
                        box.setChecked(CheckState.CHECKED);
                        box.setEnabled(false);
                    }
                    else {
                        box.setEnabled(true);
                        box.setChecked(getEmployeeCheckState(info));
                    }
                }
                else {
                    box.setEnabled(true);
                    box.setChecked(getEmployeeCheckState(info));
                }

                // Single mode uses the two-state listener and passes the boolean straight through;
                // multi mode maps CHECKED and NONE. Any other mode value attaches no listener, so
                // the box does nothing.
                if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox checkBox, boolean checked) {
                            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, checked);
                            TAdapter.this.notifyDataSetChanged();
                        }

                    });
                } else if (mSelectMode == OrganizationMainActivity.SELECT_MODE_MULTI) {
                    box.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(View view, CheckState state) {
                            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                            if (activity == null) {
                                return;
                            }

                            if (CheckState.CHECKED == state) {
                                activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, true);
                            } else if (CheckState.NONE == state) {
                                activity.checkSelectData(getActivity(), info, mSelectType, mSelectMode, false);
                            }
                            TAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            }
        }


        /**
         * Walks up from a node: a selected department returns true, otherwise its parent is
         * checked in turn; a site node returns true only if it is selected, and the walk stops
         * there. Company selection is handled separately by the callers. Example: for an employee
         * under department 20, under 10, under site B, keys 20, 10 and B are checked in that
         * order.
         */
        private boolean isParentNodeChecked(TreeViewNode<TreeInfoSet> node) {
            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            if(node.getContent().getInfo() instanceof PartInfo) {
                PartInfo info = (PartInfo) node.getContent().getInfo();
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                    return true;
                }
                if(node.getParent() != null) {
                    return isParentNodeChecked(node.getParent());
                }
                return false;
            }
            else if(node.getContent().getInfo() instanceof BizInfo) {
                BizInfo info = (BizInfo) node.getContent().getInfo();
                if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Company의 체크 상태를 반환한다.
         */
        private CheckState getCompCheckState(CompInfo info) {
            OrganizationMainActivity activity = (OrganizationMainActivity)getActivity();
            if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                return CheckState.CHECKED;
            }
            else {
                // With an empty selection map the company is NONE, and its sites are not loaded.
                if ((activity == null ? 0 : activity.getHmSelectPersons().size()) <= 0) {
                    return CheckState.NONE;
                }
                else {
                    // Counts the selected sites. Example: 3 sites with 1 selected gives
                    // HALFCHECKED; with 3 selected it gives CHECKED. With no site selected but
                    // some employee or department of the company selected, it is still
                    // HALFCHECKED. An empty site list with a selection in the company gives
                    // HALFCHECKED, because count > 0 fails.
                    ArrayList<BizInfo> list = mHelper.getBizInfoList(info.getCid());
                    int count = 0;
                    for(int i=0 ; i<list.size() ; i++) {
                        if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(list.get(i)))) {
                            count++;
                        }
                    }
                    if(count == 0 && !hasSelectionIn(info.getCid(), null)) {
                        return CheckState.NONE;
                    }
                    if(count == list.size() && count > 0) {
                        return CheckState.CHECKED;
                    }
                    else {
                        return CheckState.HALFCHECKED;
                    }
                }
            }
        }


        /**
         * Biz의 체크 상태를 반환한다.
         */
        private CheckState getBizCheckState(BizInfo info) {
            OrganizationMainActivity activity = (OrganizationMainActivity)getActivity();
            if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                return CheckState.CHECKED;
            }
            else {
                if ((activity == null ? 0 : activity.getHmSelectPersons().size()) <= 0) {
                    return CheckState.NONE;
                }
                else {
                    // Same rule one level down: counts the selected top departments of this site,
                    // and uses hasSelectionIn with the bid for anything deeper.
                    ArrayList<PartInfo> list = mHelper.getRootDepartmentInfoList(info.getBid());
                    int count = 0;
                    for(int i=0 ; i<list.size() ; i++) {
                        if(activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(list.get(i)))) {
                            count++;
                        }
                    }
                    if(count == 0 && !hasSelectionIn(info.getCid(), info.getBid())) {
                        return CheckState.NONE;
                    }
                    if(count == list.size() && count > 0) {
                        return CheckState.CHECKED;
                    }
                    else {
                        return CheckState.HALFCHECKED;
                    }
                }
            }
        }

        /**
         * Compares the department's member count with the selected members found below it. A
         * selected department whose path is strictly longer and starts with this path adds its
         * whole member count, and a selected employee whose path starts with it adds 1. Example:
         * department "1|2" has 10 members; a selected "1|2|3" with 4 members and a selected
         * employee on "1|2|5" give 5, so HALFCHECKED; a total of 10 gives CHECKED; 0 gives NONE.
         * Any nonzero difference, above or below, gives HALFCHECKED.
         */
        private CheckState getPartCheckState(Object info) {
            // 우선 자신이 체크 되었는지 본다.
            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            if (activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
                return CheckState.CHECKED;
            }


            HashMap<String, OrgSelectedPerson> selectPersons;
            OrgSelectedPerson selectedPerson;
            Object data = null;

            if (info instanceof PartInfo) {
                PartInfo pInfo = (PartInfo) info;
                int members = 0;
                selectPersons = activity.getHmSelectPersons();
                Set<String> keys = selectPersons.keySet();
                for (String key : keys) {
                    selectedPerson = selectPersons.get(key);
                    data = selectedPerson.getData();
                    // Selection entries may hold only ids. The department or employee is loaded
                    // from the database and stored back into the entry, so later redraws skip the
                    // lookup.
                    if(data == null) {
                        // null일 경우에는 db에서 가져와서 담는다.
                        if(mHelper == null) mHelper = OrganizeHelper.getInstance(getActivity());
                        if (activity.getHmSelectPersons().get(key).isPartInfo() == true) {
                            data = mHelper.getDepartmentInfo(selectPersons.get(key).getPid());
                            selectPersons.get(key).setData(data);
                        }
                        else if (activity.getHmSelectPersons().get(key).isEmployeeInfo() == true) {
                            data = mHelper.getEmployeeInfo(selectPersons.get(key).getCid(),
                                    selectPersons.get(key).getPid(),
                                    selectPersons.get(key).getEid());
                            selectPersons.get(key).setData(data);
                        }
                    }
                    if (data instanceof PartInfo) {
                        PartInfo partInfo = (PartInfo) data;
                        // 나 보다 긴 path여야 한다.
                        if (pInfo.getPath().length() < partInfo.getPath().length()) {
                            if (partInfo.getPath().startsWith(pInfo.getPath())) {
                                members += partInfo.getMember();
                            }
                        }
                    }
                    else if (data instanceof EmployeeInfo) {
                        EmployeeInfo empInfo = (EmployeeInfo) data;
                        if (empInfo.getPath().startsWith(pInfo.getPath())) {
                            members++;
                        }
                    }
                }

                if(members > 0) {
                    if(pInfo.getMember() - members != 0) {
                        return CheckState.HALFCHECKED;
                    }
                }
                if(pInfo.getMember() == members && pInfo.getMember() > 0) {
                    return CheckState.CHECKED;
                }
            }

            return CheckState.NONE;
        }

        /**
         * Whether a selection lies in the company, and in the business when one is given. An entry
         * without a business id, such as a department, counts for every business of its company.
         */
        private boolean hasSelectionIn(String cid, String bid) {
            OrganizationMainActivity activity = (OrganizationMainActivity)getActivity();
            // With no activity or no company id, nothing can match, so the answer is false.
            if(activity == null || cid == null) {
                return false;
            }
            for(OrgSelectedPerson person : activity.getHmSelectPersons().values()) {
                if(person != null && cid.equals(person.getCid())
                        && (bid == null || person.getBid() == null || bid.equals(person.getBid()))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An employee has no children, so its state is just whether its own key is in the
         * selection; the boolean goes to the two-state setChecked.
         */
        private boolean getEmployeeCheckState(EmployeeInfo empInfo) {
            OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
            if (activity != null && activity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(empInfo))) {
                return true;
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses its ViewHolder from the tag; a new row is inflated and its
            // frame views are looked up once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();

            } else {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.organize_view_list_row_treeview_node, parent, false);

                holder.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
                holder.ivSelectBar = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
                holder.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
                holder.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);

                convertView.setTag(holder);
            }
            TreeViewNode<TreeInfoSet> treeNodeInfo = (TreeViewNode<TreeInfoSet>) getItem(position);

            // The offset from the base class sizes the indent that setTreeView draws, using the
            // expand icon width and the tree line colour.
            int offset = setTreeViewNodeReturnHeight(holder, treeNodeInfo);

            setTreeView(
                    holder,
                    treeNodeInfo,
                    offset,
                    mContext.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width),
                    mContext.getResources().getColor(R.color.tree_lineCol1));

            // Measuring with UNSPECIFIED gives the row's natural width. mMaxWidth only grows, and
            // the tree view is sized to the widest row drawn so far, so long names can be scrolled
            // horizontally.
            convertView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            if (mMaxWidth < convertView.getMeasuredWidth()) {
                mMaxWidth = convertView.getMeasuredWidth();
            }
            mTreeView.setTreeViewWidth(mMaxWidth);

            // Odd positions get a translucent grey and even ones are set transparent; both
            // branches are needed, because a recycled row keeps the colour of its previous
            // position.
            if (position % 2 != 0) {
                convertView.setBackgroundColor(Color.parseColor("#90F0F0F0"));
            }
            else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        @Override
        protected void setupSelectBarView(ViewHolder holder, TreeViewNode<TreeInfoSet> treenode, int level, TreeViewNode<TreeInfoSet> currSelectedNode) {
            // Only the node equal to the adapter's selected node, set through setSelectBarNode,
            // gets the bar. Its width is the level value plus the measured content width plus the
            // wrapper's left padding, so the bar spans the indent and the text. All other rows
            // hide the bar and clear the selected state left from recycling.
            ImageView ivSelectBar = holder.ivSelectBar;
            ImageView icExpandCollapse = holder.icExpandCollapse;
            ViewGroup contentWrapper = holder.contentWrapper;
            if (ivSelectBar == null) {
                return;
            }

            View v = ((View) contentWrapper.findViewById(R.id.layout_tree_content));
            v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            TextView tvCount = (TextView) contentWrapper.findViewById(R.id.count);
            TextView tvName = (TextView) contentWrapper.findViewById(R.id.name);

            if (currSelectedNode != null && currSelectedNode.equals(treenode)) {
                int width = level + v.getMeasuredWidth() + contentWrapper.getPaddingLeft();
                ivSelectBar.getLayoutParams().width = width;
                ivSelectBar.setVisibility(View.VISIBLE);
                icExpandCollapse.setSelected(true);
                tvName.setSelected(true);
                tvCount.setSelected(true);

            } else {
                ivSelectBar.setVisibility(View.GONE);
                icExpandCollapse.setSelected(false);
                tvName.setSelected(false);
                tvCount.setSelected(false);
            }
        }

        @Override
        protected void setupExpandCollapseView(final ViewHolder holder, TreeViewNode<TreeInfoSet> treenode) {
            ImageView icExpandCollapse = holder.icExpandCollapse;

            // Picks the row icon: the company icon for the root; the office icon for sites; folder
            // images for departments, with expanded non-leaf nodes using the image named close;
            // and status icons for employees.
            icExpandCollapse.setVisibility(View.VISIBLE);
            if (treenode.getParent() == null) {
                icExpandCollapse.setImageResource(R.drawable.orga_icon_company_selector);
            } else {
                TreeInfoSet tis = treenode.getContent();
                if (treenode.isLeaf()) {
                    if (tis.getInfo() instanceof BizInfo) {
                        icExpandCollapse.setImageResource(R.drawable.orga_icon_office_selector);
                    }
                    else if (tis.getInfo() instanceof PartInfo) {
                        icExpandCollapse.setImageResource(R.drawable.orga_icon_folder_open_selector);
                    } else if (tis.getInfo() instanceof EmployeeInfo) {
                        EmployeeInfo employeeInfo = (EmployeeInfo) tis.getInfo();
                        // Status icons are used only when the session supports P316. A cached,
                        // connected entry maps its state string to the matching icon; an entry
                        // that is not connected, or a missing entry, shows offline. A state that
                        // matches none of the listed values sets no image here.
                        if(OrganizationPartFragment.this.sessionData.isProtocolUrl("P316")) {
                            ClientInfoList info = mUserStateHelper.getClientInfo(employeeInfo.getEid());
                            if (info != null) {
                                if (info.isConnect()) {
                                    String state = info.getState();
                                    if (EmployeeStatus.CALL.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_call_selector);
                                    }
                                    else if (EmployeeStatus.LEFTSEAT.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_leftseat_selector);
                                    }
                                    else if (EmployeeStatus.MEETING.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_meeting_selector);
                                    }
                                    else if (EmployeeStatus.ONLINE.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_online_selector);
                                    }
                                    else if (EmployeeStatus.OTHER.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_other_selector);
                                    }
                                    else if (EmployeeStatus.OUTSIDE.getStatus().equals(state)) {
                                        icExpandCollapse.setImageResource(R.drawable.orga_ico_status_outside_selector);
                                    }
                                }
                                else {
                                    icExpandCollapse.setImageResource(R.drawable.orga_ico_status_offline);
                                }
                            }
                            else {
                                icExpandCollapse.setImageResource(R.drawable.orga_ico_status_offline);
                            }
                        }
                        else {
                            // 접속 상태 조회를 지원하지 않으면 모든 팀원을 온라인 상태로 표시한다.
                            icExpandCollapse.setImageResource(R.drawable.orga_ico_status_online);
                        }
                    }
                } else {
                    if (tis.getInfo() instanceof BizInfo) {
                        icExpandCollapse.setImageResource(R.drawable.orga_icon_office_selector);
                    }
                    else {
                        icExpandCollapse.setImageResource(treenode.isExpand() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
                    }
                }
            }
            // The node is kept in the icon's tag, so a recycled icon always acts on the node it
            // currently shows. A tap toggles expansion and then runs onNodeClick, which loads
            // children on first use or opens an employee's profile.
            icExpandCollapse.setTag(treenode);
            icExpandCollapse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj == null) {
                        return;
                    }
                    expandOrCollapseNode((TreeViewNode<TreeInfoSet>) obj);
                    OrganizationPartFragment.this.onNodeClick((TreeViewNode<?>) obj);
                }

            });
        }

    }

    @Override
    public List<OrgSelectedPerson> onOrganizeCheckPersons() {
        return null;
    }
}
