/*
 * Shows one company's organization as a tree that fills in as it is opened (company, then
 * businesses or root departments, then child departments and, optionally, employees) and keeps the
 * user's checked items in HM_SELECT_PERSONS. onCreate reads the session and the fragment
 * arguments, builds a tree holding only the company node through init and createBuilder, then
 * expandTreeView and setSubTreeView load and open the nodes along the target department's path and
 * select it in the list. Taps go to onNodeClick, which loads a node's children once from
 * OrganizeHelper. TAdapter draws each row and derives every checkbox state from the map, and
 * checkbox changes go through checkSelectData, which edits the map before the list is redrawn.
 * Callers read the result with getSelectedData or getCheckOrgDataList.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ContactInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.TreeInfoSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.OnCommon3StateCheckedChangeListener;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeView;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewBuilder;
import com.jalvenix.bizbox.oneffice.phone.view.treeview.TreeViewNode;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class OrgPartFragment extends BaseFragment implements TreeView.TreeViewCallback {

    /**
     * Log tag for the Loger debug lines written while rows and employee checkboxes are bound.
     */
    private static final String TAG = OrgPartFragment.class.getSimpleName();

	/**
	 * Argument keys read in onCreate: the select mode (int), whether employees are listed
	 * (boolean), the select type (int), a PartInfo parcel to open the tree on, and an
	 * OrgSelectedPerson list that becomes the starting selection.
	 */
	public static final String EXTRA_PART_SELECT_MODE = "extra_part_select_mode";
    public static final String EXTRA_PART_IS_SHOW_EMPLOYEE = "extra_part_is_show_employee";
    public static final String EXTRA_PART_SELECT_TYPE = "extra_part_select_type";
    public static final String EXTRA_PART_TARGET_DATA = "extra_part_target_data";
    public static final String EXTRA_PART_SELECTED_DATA = "extra_part_selected_data";

    //선택 없음
    public static final int SELECT_TYPE_NONE = 10;

    //모든조직도
    public static final int SELECT_TYPE_ALL = 11;

    //메일용
    public static final int SELECT_TYPE_MAIL = 12;

    //사원만
    public static final int SELECT_TYPE_EMPLOYEE = 13;

    //부서만
    public static final int SELECT_TYPE_PART = 14;

    //단일선택
    public static final int SELECT_MODE_SINGLE = 10000;

    //멀티선택
    public static final int SELECT_MODE_MULTI = 10001;

    /**
     * Hosts the list; setAdapter and the callback registration happen in init, and getListView is
     * used to select the target row.
     */
    private TreeView mTreeView;
    /**
     * Every company, business, department, employee and profile lookup in this fragment goes
     * through this helper, obtained once in onCreate.
     */
    private OrganizeHelper mHelper;
    /**
     * When false, departments with ptype 0 get no children when opened, so employee nodes never
     * enter the tree; getTreeNodeView also fills employee rows only when this is true.
     */
    private boolean mIsShowEmployee = false;

    /**
     * Both defaults are set again in onCreate before the arguments can override them.
     */
    private int mSelectType = SELECT_TYPE_PART;
    private int mSelectMode = SELECT_MODE_MULTI;

    /**
     * Company whose tree is shown and whose child departments are loaded; set from the session or
     * from a target department's cid, and it must be final before init because createBuilder reads
     * it.
     */
    private String mSelectedComSeq;

    /**
     * Null until init runs, so the redraw in initSettingPartCheckData is skipped when onCreate
     * restores a selection.
     */
    private TAdapter mAdapter;

    /**
     * Tags the fragment with the ACTION_SCHEDULE_ORG_PART state at construction, before any
     * lifecycle call.
     */
    public OrgPartFragment() {
        setFragmentState(IntentActionConfig.ACTION_SCHEDULE_ORG_PART);
    }
    
	/**
	 * The tree is filled from OrganizeHelper calls, so request start and success need no handling
	 * here.
	 */
	@Override
	public void onDataRequestStart(NetworkConfig netConf) { }

	@Override
	public void onDataRequestSuccess(NetworkConfig netConf, GatewayResponse response) { }

	/**
	 * Forwards errors to the base class's three-argument handler with this fragment as the third
	 * argument.
	 */
	@Override
	protected void onDataRequestError(NetworkConfig netConf, GatewayResponse response) {
        super.onDataRequestError(netConf, response,this);
    }

    /**
     * Order matters: the layout and tree view first, then the session and argument values that
     * decide the company and target department, then init to build the adapter, and only then
     * expandTreeView, which reads the adapter's first item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    
	    // The layout has to be set before findViewById below can find the tree view.
	    setContentView(R.layout.org_fragment_part);
	    
	    mTreeView = (TreeView) findViewById(R.id.treeview);
        
        // Reset to PART and MULTI here so an argument bundle without these keys still starts from
        // known values.
        mSelectType = SELECT_TYPE_PART;
        mSelectMode = SELECT_MODE_MULTI;
        
        mHelper = OrganizeHelper.getInstance(getActivity());
        
        // Company, department and employee sequences of the signed-in user; the department decides
        // which branch opens when no target is passed.
        String userCompSeq = sessionData.getCompSeq();
        String userPartSeq = sessionData.getDeptSeq();
        String userEmpSeq = sessionData.getEmpSeq();

        // When the session has no department but has an employee, the department is taken from the
        // last '|' segment of that employee's path: for "C1|D10|D12" that is "D12"; a path with no
        // '|' is used whole, since lastIndexOf returns -1.
        if(userPartSeq == null && userEmpSeq != null) {
            EmployeeInfo user = mHelper.getEmployeeInfo(userCompSeq, userPartSeq, userEmpSeq);
            if( user!=null ) {
                String path = user.getPath();
                userPartSeq = path.substring(path.lastIndexOf("|") + 1, path.length());
            }
        }
        
        // A null result here means no branch is opened after init.
        PartInfo selectPart = mHelper.getDepartmentInfo(userPartSeq);
        mSelectedComSeq = userCompSeq;

        Bundle extras = getArguments();
        if(extras != null) {
        	
            // Restores the caller's earlier selection into HM_SELECT_PERSONS before the tree is
            // built, so the first draw already shows it.
            if(extras.containsKey(EXTRA_PART_SELECTED_DATA)) {
                ArrayList<OrgSelectedPerson> selectedData = extras.getParcelableArrayList(EXTRA_PART_SELECTED_DATA);
                initSettingPartCheckData(selectedData);
            }
        	
        	// The target department replaces the user's own only when it has a non-empty parent,
        	// and its cid then chooses the company tree that createBuilder loads.
        	if(extras.containsKey(EXTRA_PART_TARGET_DATA)) {
        		Parcelable parcel = extras.getParcelable(EXTRA_PART_TARGET_DATA);
            	
            	if(parcel instanceof PartInfo) {
            		PartInfo target = (PartInfo)parcel;
            		if(StringUtils.isNotNullString(target.getParent())) {
            			selectPart = target;
            			mSelectedComSeq = target.getCid();
            		}
            	}
            }
        	
        	// Read before init so both the first expansion and the rows drawn for it use the right
        	// employee, type and mode settings.
        	if(extras.containsKey(EXTRA_PART_IS_SHOW_EMPLOYEE)) {
        		mIsShowEmployee = extras.getBoolean(EXTRA_PART_IS_SHOW_EMPLOYEE);
        	}
        	
        	if(extras.containsKey(EXTRA_PART_SELECT_TYPE)) {
        		mSelectType = extras.getInt(EXTRA_PART_SELECT_TYPE);
        	}
        	
        	if(extras.containsKey(EXTRA_PART_SELECT_MODE)) {
        		mSelectMode = extras.getInt(EXTRA_PART_SELECT_MODE);
        	}
        }
        
        // init must follow the argument handling because createBuilder reads mSelectedComSeq, and
        // expandTreeView must follow init because it reads the adapter's first item.
        init();
        if(selectPart != null) {
        	// The department's '|' separated path drives the walk in setSubTreeView.
        	String selectPartPath = selectPart.getPath();
        	expandTreeView(selectPartPath);
        }
    }
    
    /**
     * Wraps the one-node tree from createBuilder in TAdapter and registers this fragment for node
     * clicks and expand or collapse events.
     */
    private void init() {
        mAdapter = new TAdapter(getActivity(), createBuilder());
        mTreeView.setAdapter(mAdapter);
        mTreeView.setTreeViewCallback(this);
    }
    
    /**
     * Replaces the current selection with the passed list, keyed by
     * OrganizationMainActivity.getSelectPersonMapKey. A null or empty list returns before the
     * clear, so the current selection is kept; null entries are skipped.
     */
    private void initSettingPartCheckData(ArrayList<OrgSelectedPerson> selectList) {
    	
    	if(null==selectList || selectList.isEmpty()) {
    		return;
    	}

        // Cleared only when there is something to restore, so duplicate keys in the list leave the
        // last entry with that key.
        HM_SELECT_PERSONS.clear();

        for(OrgSelectedPerson person : selectList) {
            if(null==person) {
                continue;
            }

            String key = OrganizationMainActivity.getSelectPersonMapKey( person );

            // An entry whose key comes back empty or null is still kept, under the string form of
            // its getValue().
            if( key == null || key.length() == 0) {
                key = String.valueOf( person.getValue() );
            }

            HM_SELECT_PERSONS.put(key, person);
        }

        // Null when this runs from onCreate, where init has not yet created the adapter.
        if(mAdapter!=null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * The tree starts with only the company node as root, with no parent; businesses and
     * departments are attached later by expandTreeView, and deeper levels by setSubTreeView or
     * onNodeClick.
     */
    private TreeViewBuilder<TreeInfoSet> createBuilder() {
    	List<TreeViewNode<TreeInfoSet>> nodes = new ArrayList<>();

    	CompInfo compInfo = mHelper.getCompInfo(mSelectedComSeq);
    	TreeInfoSet comInfoSet = new TreeInfoSet(compInfo);
        TreeViewNode<TreeInfoSet> comNode = new TreeViewNode<TreeInfoSet>(null, comInfoSet);
        nodes.add(comNode);
        
        return new TreeViewBuilder<>(nodes.get(0), false);
    }
    
    /**
     * Fills the first levels under the company and hands one department node to setSubTreeView to
     * follow expandPath. For each business from getBizInfoList, a displayed one is placed as a
     * business node with its root departments below it, while a hidden one puts its root
     * departments straight under the company. Children are added only to an empty level, so after
     * the first business the later passes reuse the root's first child and that child's first
     * child.
     */
    private void expandTreeView(String expandPath) {
        
        // A null or empty path leaves the tree as createBuilder built it.
        if(expandPath==null || expandPath.length() == 0) {
        	return;
        }
        
        // Position 0 is the company node built in createBuilder.
        TreeViewNode<TreeInfoSet> rootNode = mAdapter.getItem(0);

        // The company node has no parent, so this holds for the tree that init builds.
        if(rootNode.getParent() == null) {

        	ArrayList<BizInfo> bizInfoList = mHelper.getBizInfoList(mSelectedComSeq);

            TreeViewNode<TreeInfoSet> selectNode = null;

        	// With no businesses selectNode stays null, and only the redraw below runs.
        	if(bizInfoList!=null && bizInfoList.size() > 0) {

                for (int i = 0; i < bizInfoList.size(); i++) {

                    // The business's display flag decides whether a business level appears between
                    // the company and its departments.
                    if (bizInfoList.get(i).isBizInfoDisplayYn()) {

                        if(rootNode.getChildren().size() == 0) {
                            TreeViewNode<TreeInfoSet> bizNode = new TreeViewNode<TreeInfoSet>(rootNode, new TreeInfoSet(bizInfoList.get(i)));
                            rootNode.addChildNode(bizNode);
                            rootNode.setExpand(true);
                        }

                        // Returns early, without the redraw below, when no business node could be
                        // attached.
                        if(rootNode.getChildren().isEmpty()) {
                            return;
                        }

                        TreeViewNode<TreeInfoSet> firstBizNode = rootNode.getChildren().get(0);

                        if(firstBizNode.getChildren().size() == 0) {
                            // Root departments are looked up by business id, not by company.
                            ArrayList<PartInfo> deptList = mHelper.getRootDepartmentInfoList(bizInfoList.get(i).getBid());
                            if (deptList != null && deptList.size() > 0) {
                                for (int j = 0; j < deptList.size(); j++) {
                                    TreeViewNode<TreeInfoSet> deptNode = new TreeViewNode<TreeInfoSet>(firstBizNode, new TreeInfoSet(deptList.get(j)));
                                    firstBizNode.addChildNode(deptNode);
                                }
                                firstBizNode.setExpand(true);
                            }
                        }

                        // Returns early when the first business node got no departments.
                        if(firstBizNode.getChildren().isEmpty()) {
                            return;
                        }

                        // Each pass overwrites selectNode, so the business visited last decides
                        // where the path walk begins.
                        selectNode = firstBizNode.getChildren().get(0);
                    } else {

                        if(rootNode.getChildren().size() == 0) {
                            ArrayList<PartInfo> deptList = mHelper.getRootDepartmentInfoList(bizInfoList.get(i).getBid());
                            if (deptList != null && deptList.size() > 0) {
                                for (int j = 0; j < deptList.size(); j++) {
                                    TreeViewNode<TreeInfoSet> deptNode = new TreeViewNode<TreeInfoSet>(rootNode, new TreeInfoSet(deptList.get(j)));
                                    rootNode.addChildNode(deptNode);
                                }
                                rootNode.setExpand(true);
                            }
                        }

                        // Returns early when the company got no departments from this business.
                        if(rootNode.getChildren().isEmpty()) {
                            return;
                        }

                        selectNode = rootNode.getChildren().get(0);
                    }
                }
            }

            // The path walk runs only when some department node was found above.
            if(selectNode != null) {
                setSubTreeView(selectNode, expandPath);
            }
            mAdapter.notifyDataSetChanged(); // shows the nodes added above when the walk starts at a business
        }
    }

    /**
     * Walks expandPath from the given department node: at step i it opens checkNode, loading its
     * children once as onNodeClick does, and then moves to the child whose pid equals path token
     * i. For "D1|D5|D9" starting at D1, step 1 opens D1 and finds D5, step 2 opens D5 and finds
     * D9, and step 3 opens D9; nextNode then holds D9 and the list selects it. The first token is
     * never compared, since the start node stands for it.
     */
    @SuppressWarnings("unchecked")
    private void setSubTreeView(TreeViewNode<TreeInfoSet> treeViewNode, String expandPath) {
    	TreeInfoSet treeInfoSet = (TreeInfoSet)treeViewNode.getContent();

        String[] orderPid = getPathList(expandPath);

        TreeViewNode<TreeInfoSet> nextNode = null;
        // A company node is left as it is and a business node is only opened; only a department
        // starts the path walk.
        if(treeInfoSet.getInfo() instanceof CompInfo) {

        } else if(treeInfoSet.getInfo() instanceof BizInfo) {
            treeViewNode.setExpand(true);
        }  else if(treeInfoSet.getInfo() instanceof PartInfo) {
            nextNode = treeViewNode;
            for(int i = 1; i <= orderPid.length; i++) {
                TreeViewNode<TreeInfoSet> checkNode = nextNode;
                // A pid not found among the children makes nextNode null, and every later step
                // then does nothing.
                if(checkNode != null) {
                    TreeInfoSet expandNode = checkNode.getContent();
                    if(!checkNode.isExpand()) {

                        // The loaded flag is shared with onNodeClick, so children added here are
                        // not added again by a later tap.
                        if(checkNode.isLeaf() && !expandNode.isLoaded()) {

                            expandNode.setLoaded(true);
                            // ptype 0 departments get employee children, and only while employees
                            // are shown; any other ptype gets child departments.
                            if(((PartInfo) expandNode.getInfo()).getPtype() == 0) {
                                if(mIsShowEmployee) {
                                    addEmployeeChildNode(checkNode, ((PartInfo) expandNode.getInfo()).getPid());
                                }
                            } else {
                                addPartChildNode(checkNode, ((PartInfo) expandNode.getInfo()).getPid());
                            }
                        }
                        checkNode.setExpand(true);

                    }
                    // On the last step nextNode keeps pointing at the deepest opened node, which
                    // is the row selected below.
                    if(i < orderPid.length) {
                        nextNode = getNodeMatchingPid(checkNode.getChildren(), orderPid[i]);
                    }
                }
            }
            // One redraw after the whole walk shows every level opened along the way.
            mAdapter.notifyDataSetChanged();

            if( mTreeView.getListView()!=null ) {

                mTreeView.getListView().setSelection( mAdapter.getPosition(nextNode) );

            }

        }
    }
    
    /**
     * Splits a '|' separated path; StringTokenizer skips empty tokens, so "A||B|" gives ["A","B"].
     * A null or empty path returns null.
     */
    private String[] getPathList(String path) {
    	if(path == null || path.length() == 0) {
    		return null;
    	}
    	
        StringTokenizer pathToken = new StringTokenizer(path, "|");
        int size = pathToken.countTokens();
        String[] temp = new String[size];
        for(int i=0; i<temp.length; i++) {
            temp[i] = pathToken.nextToken();
        }
        
        return temp;
    }
    
    /**
     * Returns the first node whose PartInfo pid equals pid; employee, business and company nodes
     * are skipped, and null is returned when nothing matches or the list is null or empty.
     */
    private TreeViewNode<TreeInfoSet> getNodeMatchingPid(List<TreeViewNode<TreeInfoSet>> targetIInfoNodes, String pid) {
        if( targetIInfoNodes == null || targetIInfoNodes.isEmpty() ) {
            return null;
        }
    	
    	for(int i = 0; i < targetIInfoNodes.size(); i++) {
            TreeInfoSet targetNode = targetIInfoNodes.get(i).getContent();

            if(targetNode.getInfo() instanceof PartInfo) {

                String targetPid = ((PartInfo) targetNode.getInfo()).getPid();
                if(targetPid.equals(pid))
                    return targetIInfoNodes.get(i);
            }
        }
        return null;
    }

    
    /**
     * The loaded flag on TreeInfoSet makes only the first tap on a department add its children. An
     * employee row opens its profile on every tap: the first tap goes through the else branch and
     * later taps through the first one. Also called by the expand icon after the node has been
     * toggled.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onNodeClick(TreeViewNode<?> clickNode) {
        TreeInfoSet item = (TreeInfoSet)(clickNode.getContent());

        if(item.isLoaded()) {
            if(item.getInfo() instanceof EmployeeInfo) {
                showProfile((EmployeeInfo)item.getInfo());
            }
        }
        else {
            // Marked before loading, so a node whose lookup adds no children is not queried again.
            item.setLoaded(true);

            if(item.getInfo() instanceof PartInfo) {

            	PartInfo part = (PartInfo)item.getInfo();
            	// Matches setSubTreeView: ptype 0 departments hold employees, shown only when
            	// employees are listed, and other departments hold sub-departments.
            	if(part.getPtype() == 0) {
            		if( mIsShowEmployee ) {
            			addEmployeeChildNode((TreeViewNode<TreeInfoSet>) clickNode, part.getPid());
            		}
            	} else {
            		addPartChildNode((TreeViewNode<TreeInfoSet>) clickNode, part.getPid());
            	}
                
            } else if(item.getInfo() instanceof EmployeeInfo) {
                showProfile((EmployeeInfo)(item.getInfo()));
            }

            // Redraws so the children added above appear under the tapped node.
            mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Child departments are looked up by the shown company and the parent pid; each child node is
     * built with clickNode as its parent and handed to mAdapter.addItem.
     */
    private void addPartChildNode(TreeViewNode<TreeInfoSet> clickNode, String pid) {
    	ArrayList<PartInfo> childDepList = mHelper.getChlidDepartmentInfoList(mSelectedComSeq, pid);
        
        for(int i = 0; i < childDepList.size(); i++) {
            TreeViewNode<TreeInfoSet> childNode = new TreeViewNode<TreeInfoSet>(clickNode, new TreeInfoSet(childDepList.get(i)));
            mAdapter.addItem(childNode);
        }
    }
    
    /**
     * Employees are looked up by department pid alone; each becomes a node with clickNode as its
     * parent.
     */
    private void addEmployeeChildNode(TreeViewNode<TreeInfoSet> clickNode, String pid) {
    	ArrayList<EmployeeInfo> childEmployeeList = mHelper.getChildEmployeeInfoList(pid);
        for(int i = 0; i < childEmployeeList.size(); i++) {
            TreeViewNode<TreeInfoSet> childNode = new TreeViewNode<TreeInfoSet>(clickNode, new TreeInfoSet(childEmployeeList.get(i)));
            mAdapter.addItem(childNode);
        }
    }
    
    @Override
    public void onNodeLongClick(TreeViewNode<?> clickNode) {
    	TreeInfoSet item = (TreeInfoSet)(clickNode.getContent());
    	if(item.getInfo() instanceof PartInfo) {
    		item.getInfo().toString();
    	} else if(item.getInfo() instanceof EmployeeInfo) {
    		item.getInfo().toString();
    	}
    }
    
    /**
     * Loads the employee's profile into the object before it is put in the "data" extra, so the
     * receiving screen gets it. The intent is limited to this app's package and carries NEW_TASK
     * and MULTIPLE_TASK flags.
     */
    private void showProfile(EmployeeInfo user) {
        if( user == null ) {
        	return;
        }

        user.setProfileInfo( mHelper.getProfileInfo( user.getPid(), user.getEid() ) );

        Intent intent = new Intent(IntentActionConfig.ACTION_ORGANIZATION_INFO);
        intent.setPackage(getActivity().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("data", user);

        getActivity().startActivity(intent);
    }
    
    /**
     * Passes results straight to the base class; this fragment handles none itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Only redraws, so the tree nodes and the selection stay as they are and checkbox states are
     * recomputed from HM_SELECT_PERSONS.
     */
    @Override
    public void onRefreshData(Bundle data) {
    	if(mAdapter!=null) {
    		mAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * The current selection, one OrgSelectedPerson per key; a key being present means that item is
     * checked. Keys come from getSelectPersonMapKey, from OrganizationMainActivity's method of the
     * same name when restoring, or from a contact's email. Every checkbox state that TAdapter
     * draws is read from this map.
     */
    private HashMap<String, OrgSelectedPerson> HM_SELECT_PERSONS = new HashMap<>();

    /**
     * Returns a new list of the non-null entries, in HashMap iteration order, which is not the
     * order in which items were checked.
     */
    public ArrayList<OrgSelectedPerson> getSelectedData() {
        ArrayList<OrgSelectedPerson> checkList = new ArrayList<>();

        if(HM_SELECT_PERSONS==null || HM_SELECT_PERSONS.isEmpty()) {
            return checkList;
        }

        Collection<OrgSelectedPerson> values = HM_SELECT_PERSONS.values();
        if(values==null || values.isEmpty()) {
            return checkList;
        }

        for(OrgSelectedPerson p : values) {
            if(p==null) {
                continue;
            }
            checkList.add(p);
        }

        return checkList;
    }
    
    /**
     * Turns each entry back into the object its kind names (department, employee, company or
     * business) through a helper made from the given context. An entry of none of these kinds,
     * such as a mail contact, adds null, and a lookup adds whatever the helper returns, so callers
     * test each element with instanceof.
     */
    public ArrayList<Object> getCheckOrgDataList(Context context) {
        ArrayList<Object> checkList = new ArrayList<>();
        
        if(HM_SELECT_PERSONS==null || HM_SELECT_PERSONS.isEmpty()) {
            return checkList;
        }
        
        Collection<OrgSelectedPerson> values = HM_SELECT_PERSONS.values();
        if(values==null || values.isEmpty()) {
            return checkList;
        }
        
        Iterator<OrgSelectedPerson> it = values.iterator();
        OrganizeHelper helper = OrganizeHelper.getInstance(context);
        
        while(it.hasNext()) {
            OrgSelectedPerson p = it.next();
            
            if(p==null) {
                continue;
            }
            
            Object obj = null;
            
            if(p.isPartInfo()) {
                obj = helper.getDepartmentInfo(p.getPid());
            } else if(p.isEmployeeInfo()) {
            	obj = helper.getEmployeeInfo(p.getCid(), p.getPid(), p.getEid());
            } else if(p.isComInfo()) {
                obj = helper.getCompInfo(p.getCid());
            }else if(p.isBizInfo()) {
                obj = helper.getBizInfo(p.getCid(), p.getBid());
            }
            
            checkList.add(obj);
        }
        
        return checkList;
    }

    //check 에 따라 최종 선택 데이터를 만들어 놓는다.
    public void checkSelectData(Context context, Object data, int selectType, int selectMode, boolean check) {

        // Adds the data item to HM_SELECT_PERSONS when check is true and removes it when false, as
        // long as the select type allows that kind; null data changes nothing. Existing entries
        // are not replaced, so a second check of the same item keeps the first entry.
        if(data==null) {
            return;
        }

        // In single mode checking an item first empties the selection so it ends up as the only
        // entry; unchecking leaves the others in place.
        if(SELECT_MODE_SINGLE==selectMode && true==check) {
            if(!HM_SELECT_PERSONS.isEmpty()) {
                HM_SELECT_PERSONS.clear();
            }
        }

        if(data instanceof CompInfo) {

            CompInfo compInfo = (CompInfo)data;

            // Companies can be chosen only under ALL, MAIL and PART; any other type leaves the
            // selection unchanged.
            if(selectType==SELECT_TYPE_ALL || selectType==SELECT_TYPE_MAIL || selectType == SELECT_TYPE_PART) {
                String key = getSelectPersonMapKey(compInfo);

                if(check) {
                    if(!HM_SELECT_PERSONS.containsKey(key)) {
                        // The company entry carries the name and cid with no department id.
                        HM_SELECT_PERSONS.put(key, new OrgSelectedPerson(compInfo.getCname(), compInfo.getCid(), null));
                    }
                } else {
                    HM_SELECT_PERSONS.remove(key);
                }
            }
        } else if(data instanceof PartInfo) {

            PartInfo targetData = (PartInfo)data;

            // Departments follow the same type rule as companies.
            if(selectType==SELECT_TYPE_ALL || selectType==SELECT_TYPE_MAIL || selectType == SELECT_TYPE_PART) {

                String key = getSelectPersonMapKey(targetData);

                // 부서일 경우 부서 산하에 선택된 모든 부서 및 사용자의 체크를 삭제한다.
                final ArrayList<Object> checkList = getCheckOrgDataList(context);

                // Before the department is checked or unchecked, each selected department or
                // employee whose path starts with this department's path is removed, so one
                // department entry stands for everything under it. The department's own entry
                // matches too, so it is removed here and put back below when check is true.
                if( checkList!=null && !checkList.isEmpty() ) {

                    for (Object obj : checkList) {

                        if (obj instanceof PartInfo) {

                            PartInfo p = (PartInfo) obj;

                            if (p.getPath().startsWith(targetData.getPath())) {
                                String removeKey = getSelectPersonMapKey(p);

                                HM_SELECT_PERSONS.remove(removeKey);
                            }
                        } else if (obj instanceof EmployeeInfo) {

                            EmployeeInfo e = (EmployeeInfo) obj;

                            if (e.getPath().startsWith(targetData.getPath())) {
                                String removeKey = getSelectPersonMapKey(e);

                                HM_SELECT_PERSONS.remove(removeKey);
                            }
                        }

                    }
                }

                // Stored with name, cid and pid, which getSelectPersonMapKey turns into the same
                // "D/" key as the PartInfo.
                if(check) {
                    if(!HM_SELECT_PERSONS.containsKey(key)) {
                        HM_SELECT_PERSONS.put(key, new OrgSelectedPerson(targetData.getPname(), targetData.getCid(), targetData.getPid()));
                    }
                } else {
                    HM_SELECT_PERSONS.remove(key);
                }
            }
        } else if(data instanceof EmployeeInfo) {

            // Employees are accepted under ALL, EMPLOYEE and MAIL; PART and NONE fall through the
            // switch without any change.
            EmployeeInfo empInfo = (EmployeeInfo)data;
            String key = getSelectPersonMapKey(empInfo);

            switch (selectType) {
                case SELECT_TYPE_ALL:
                case SELECT_TYPE_EMPLOYEE:
                    if(check) {
                        if(!HM_SELECT_PERSONS.containsKey(key)) {
                            // The five-argument entry keeps the name and the company, business,
                            // department and employee ids.
                            HM_SELECT_PERSONS.put(key, new OrgSelectedPerson(empInfo.getEname(), empInfo.getCid(), empInfo.getBid(), empInfo.getPid(), empInfo.getEid()));
                        }
                    } else {
                        HM_SELECT_PERSONS.remove(key);
                    }
                    break;
                case SELECT_TYPE_MAIL:
                    if(check) {
                        if(!HM_SELECT_PERSONS.containsKey(key)) {
                        	// Under MAIL the profile is loaded first, so the entry built from the
                        	// whole EmployeeInfo carries it.
                        	empInfo.setProfileInfo(OrganizeHelper.getInstance(context).getProfileInfo(empInfo.getPid(), empInfo.getEid()));
                        	
                            HM_SELECT_PERSONS.put(key, new OrgSelectedPerson(empInfo));
                        }
                    } else {
                        HM_SELECT_PERSONS.remove(key);
                    }
                    break;
            }
        } else if(data instanceof ContactInfo) {

            ContactInfo contactInfo = (ContactInfo) data;
            // Mail contacts are keyed by their email, and only MAIL accepts them.
            String key = contactInfo.getEmail();

            if( selectType == SELECT_TYPE_MAIL) {
                if(check) {
                    if (!HM_SELECT_PERSONS.containsKey(key)) {
                        HM_SELECT_PERSONS.put( key, new OrgSelectedPerson(contactInfo.getName(), contactInfo.getEmail()) );
                    }
                } else {
                    HM_SELECT_PERSONS.remove(key);
                }
            }
        } else if(data instanceof BizInfo) {

            BizInfo bizInfo = (BizInfo) data;

            // Businesses follow the same type rule as companies and departments.
            if(selectType==SELECT_TYPE_ALL || selectType==SELECT_TYPE_MAIL || selectType == SELECT_TYPE_PART) {
                String key = getSelectPersonMapKey(bizInfo);

                if(check) {
                    if(!HM_SELECT_PERSONS.containsKey(key)) {
                        // Stored with name, cid and bid and no department or employee id.
                        HM_SELECT_PERSONS.put(key, new OrgSelectedPerson(bizInfo.getBname(), bizInfo.getCid(), bizInfo.getBid(), null, null));
                    }
                } else {
                    HM_SELECT_PERSONS.remove(key);
                }
            }
        }

    }

    /**
     * Keys are a kind letter plus ids: company "C/cid", business "B/cid/bid", department
     * "D/cid/pid", employee "E/cid/eid"; a department with pid 12 in company 3 gives "D/3/12". An
     * OrgSelectedPerson of the same kind gives the same form, so restored entries match the rows'
     * objects. Null gives an empty string, and unknown types give toString().
     */
    public static String getSelectPersonMapKey(Object value) {
        if(null==value) {
            return "";
        }

        if(value instanceof PartInfo) {
            PartInfo partInfo = (PartInfo)value;
            return "D/"+partInfo.getCid()+"/"+partInfo.getPid();
        } else if(value instanceof EmployeeInfo) {
            EmployeeInfo empInfo = (EmployeeInfo)value;
            return "E/"+empInfo.getCid()+"/"+empInfo.getEid();
        } else if(value instanceof CompInfo) {
            CompInfo compInfo = (CompInfo)value;
            return "C/"+compInfo.getCid();
        } else if(value instanceof BizInfo) {
            BizInfo bizInfo = (BizInfo)value;
            return "B/"+bizInfo.getCid()+"/"+bizInfo.getBid();
        } else if(value instanceof OrgSelectedPerson) {

            OrgSelectedPerson person = (OrgSelectedPerson) value;

            if( person.isComInfo() || person.isPartInfo() || person.isEmployeeInfo()) {
                String cid;
                // A missing or empty cid on a stored entry is written as "NONE" in its key.
                if(person.getCid() == null || person.getCid().length() == 0) {
                    cid = "NONE";
                } else {
                    cid = person.getCid();
                }

                if(person.isEmployeeInfo()) {
                    return "E/" + cid + "/" + person.getEid();
                }
                else if(person.isPartInfo()) {
                    return "D/" + cid + "/" + person.getPid();
                }
                else if(person.isComInfo()) {
                    return "C/" + cid;
                }
                else if(person.isBizInfo()) {
                    return "B/" + cid + "/" + person.getBid();
                }
            } else {

                // Entries of none of those kinds are keyed by their email, or by their makeTime
                // when the email is null.
                if( person.getEmail() == null ) {
                    return Long.toString( person.makeTime );
                } else {
                    return person.getEmail();
                }
            }
        }

        return value.toString();
    }

    /**
     * The map is created with the field, so this normally reports whether anything is selected.
     */
    public boolean isSelectedEmpty() {
        if(HM_SELECT_PERSONS==null) {
            return true;
        }
        
        return HM_SELECT_PERSONS.isEmpty();
    }
    
    /**
     * Does not redraw the list, so visible checkboxes keep their drawn state until the next
     * redraw.
     */
    public void selectedClear() {
        if(HM_SELECT_PERSONS==null) {
            return;
        }
        
        HM_SELECT_PERSONS.clear();
    }

    /**
     * Nothing to do here; children are loaded in onNodeClick instead.
     */
    @Override
    public void onNodeExpandedOrCollapsed(TreeViewNode<?> node, boolean expanded) { }

    /**
     * Adapter for the tree list: getView builds the row frame and grows the tree width to the
     * widest row, getTreeNodeView fills a row's content for its kind, and the set*Check helpers
     * rebind each checkbox from HM_SELECT_PERSONS every time a row is drawn, since recycled views
     * keep the previous row's state.
     */
    private class TAdapter extends TreeViewAdapter<TreeInfoSet> {

        public TAdapter(Context context, TreeViewBuilder<TreeInfoSet> builder) {
            super(context, builder);
        }

        @Override
        public View getTreeNodeView(ViewGroup parent, View convertView, TreeViewNode<TreeInfoSet> node) {
            // Inflated only when there is no recycled view to reuse.
            if(convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.organize_view_list_row_tree, parent, false);
            }

            TextView tvCount = (TextView) convertView.findViewById(R.id.count);
            TextView tvName = (TextView) convertView.findViewById(R.id.name);
            
            // The root company row gets the larger text style; every other row gets the department
            // style.
            if(node.getParent() == null) {
                tvName.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);
            }
            else {
                tvName.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
            }

            TreeInfoSet treeInfoSet = node.getContent();
            
            // Company and business rows hide the member count; department rows show it.
            if(treeInfoSet.getInfo() instanceof CompInfo) {
                Loger.LOGd(TAG, "1 getTreeNodeView");

            	CompInfo compInfo = (CompInfo) treeInfoSet.getInfo();
            	tvName.setText(compInfo.getCname());
            	tvCount.setVisibility(View.INVISIBLE);
            	
            	setCompInfoCheck(convertView, node, compInfo);
            	
            }

            else if(treeInfoSet.getInfo() instanceof BizInfo) {
                Loger.LOGd(TAG, "2 getTreeNodeView");

                BizInfo bizInfo = (BizInfo) treeInfoSet.getInfo();
                tvName.setText(bizInfo.getBname());
                tvCount.setVisibility(View.INVISIBLE);

                setBizInfoCheck(convertView, node, bizInfo);
            }
            else if(treeInfoSet.getInfo() instanceof PartInfo) {

                Loger.LOGd(TAG, "3 getTreeNodeView");

            	PartInfo partInfo = (PartInfo) treeInfoSet.getInfo();
            	tvName.setText(partInfo.getPname());
            	tvCount.setVisibility(View.VISIBLE);
            	// The member count is zero-padded to two digits after a space: 7 shows " 07" and
            	// 123 shows " 123".
            	tvCount.setText(String.format(" %02d", partInfo.getMember()));
            	
            	setPartInfoCheck(convertView, node, partInfo);
            }
            else if(treeInfoSet.getInfo() instanceof EmployeeInfo) {
                if( mIsShowEmployee) {
                    EmployeeInfo empInfo = (EmployeeInfo) treeInfoSet.getInfo();

                    Loger.LOGd(TAG, "4 getTreeNodeView "+empInfo.getEname());

                    // The name is followed by the duty or position text that EmployeeInfo builds
                    // for this context.
                    tvName.setText(empInfo.getEname() + " " + empInfo.getCustomDutyPosition(getContext()));
                    tvCount.setVisibility(View.INVISIBLE);

                    setEmployeeInfo(convertView, node, empInfo);
                }
            }
            else {
                Loger.LOGd(TAG, "5 getTreeNodeView ------------------");
            }
            return convertView;
        }
    	
    	/**
    	 * Both listeners are cleared before setChecked so that setting the state while rebinding a
    	 * recycled row does not reach the previous row's listener; the new listener is attached
    	 * only after the state is set.
    	 */
    	private void setCompInfoCheck(View convertView, TreeViewNode<TreeInfoSet> clickNode, CompInfo compInfo) {
    		Common3StateCheckBox compCBox = (Common3StateCheckBox) convertView.findViewById(R.id.check);
    		compCBox.setVisibility(View.GONE);
    		
    		if(mSelectType == SELECT_TYPE_ALL || mSelectType == SELECT_TYPE_MAIL || mSelectType == SELECT_TYPE_PART) {
    			compCBox.setVisibility(View.VISIBLE);

    			compCBox.setOn3StateCheckedChangeListener(null);
    			compCBox.setOnCheckedChangeListener(null);

                String key = getSelectPersonMapKey(compInfo);

                // Checked when the company itself is selected, otherwise the state is derived from
                // its businesses by getCompCheckState.
                if(HM_SELECT_PERSONS.containsKey(key)) {
                    compCBox.setEnabled(true);
                    compCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    compCBox.setEnabled(true);
                    compCBox.setChecked(getCompCheckState(compInfo));
                }

                compCBox.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View v, Common3StateCheckBox.CheckState state) {
                        // Only CHECKED and NONE change the selection; a HALFCHECKED report changes
                        // nothing, but the list is redrawn after any change so parent and child
                        // rows pick up their new states.
                        if (Common3StateCheckBox.CheckState.CHECKED == state) {
                            checkSelectData(getActivity(), compInfo, mSelectType, mSelectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == state) {
                            checkSelectData(getActivity(), compInfo, mSelectType, mSelectMode, false);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
    	}
    	
    	/**
    	 * Same binding as the company row, with the owning company's selection taking precedence
    	 * over the business's own entry.
    	 */
    	private void setBizInfoCheck(View convertView, TreeViewNode<TreeInfoSet> clickNode, BizInfo bizInfo) {
    		Common3StateCheckBox bizCBox = (Common3StateCheckBox) convertView.findViewById(R.id.check);
    		bizCBox.setVisibility(View.GONE);
    		
    		if(mSelectType == SELECT_TYPE_ALL || mSelectType == SELECT_TYPE_MAIL || mSelectType == SELECT_TYPE_PART) {
    			bizCBox.setVisibility(View.VISIBLE);

    			bizCBox.setOn3StateCheckedChangeListener(null);

    			bizCBox.setOnCheckedChangeListener(null);
    			
    			// 소속 회사가 선택되었을 경우
                CompInfo selectedCompInfo = mHelper.getCompInfo(bizInfo.getCid());
                String compKey = getSelectPersonMapKey(selectedCompInfo);

                // While the owning company is selected, the business is disabled and shown checked.
                if (HM_SELECT_PERSONS.containsKey(compKey)) {
                    bizCBox.setEnabled(true);
                    bizCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    bizCBox.setEnabled(false);
                } else {
                    // Without a selected company, the business's own entry or the state of its
                    // root departments decides.
                    String key = getSelectPersonMapKey(bizInfo);

                    if (HM_SELECT_PERSONS.containsKey(key)) {
                        bizCBox.setEnabled(true);
                        bizCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    } else {
                        bizCBox.setEnabled(true);
                        bizCBox.setChecked(getBizCheckState(bizInfo));
                    }
                }

                bizCBox.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View v, Common3StateCheckBox.CheckState state) {
                        if (Common3StateCheckBox.CheckState.CHECKED == state) {
                            checkSelectData(getActivity(), bizInfo, mSelectType, mSelectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == state) {
                            checkSelectData(getActivity(), bizInfo, mSelectType, mSelectMode, false);
                        }
                        notifyDataSetChanged();
                    }
                });
    		}
    	}
    	
    	/**
    	 * Order of checks: a selected company marks the department; otherwise a selected
    	 * department or business above it marks and locks it; otherwise its own entry or the count
    	 * in getPartCheckState decides.
    	 */
    	private void setPartInfoCheck(View convertView, TreeViewNode<TreeInfoSet> clickNode, PartInfo partInfo) {
    		Common3StateCheckBox deptCBox = (Common3StateCheckBox) convertView.findViewById(R.id.check);
    		deptCBox.setVisibility(View.GONE);
    		
    		if(mSelectType == SELECT_TYPE_ALL || mSelectType == SELECT_TYPE_MAIL || mSelectType == SELECT_TYPE_PART) {
    			deptCBox.setVisibility(View.VISIBLE);

                deptCBox.setOn3StateCheckedChangeListener(null);

                deptCBox.setOnCheckedChangeListener(null);
    			
    			CompInfo selectedCompInfo = mHelper.getCompInfo(partInfo.getCid());
                String compKey = getSelectPersonMapKey(selectedCompInfo);

                // While the company is selected, every department is shown checked, and those under
                // another node are disabled.
                if (HM_SELECT_PERSONS.containsKey(compKey)) {
                    if (clickNode.getParent() != null) {
                        deptCBox.setEnabled(true);
                        deptCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                        deptCBox.setEnabled(false);
                    } else {
                        deptCBox.setEnabled(true);
                        deptCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                }
                else {
                    //상위 노드가 있을 경우
                    if(clickNode.getParent() != null) {

                        // Walks up from the direct parent, so any selected department above, or
                        // the business at the top, locks this row.
                        TreeViewNode<TreeInfoSet> parentNode = clickNode.getParent();
                        // 부모가 체크되었을 경우 .
                        if(isParentNodeChecked(parentNode)) {
                            deptCBox.setEnabled(true);
                            deptCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                            deptCBox.setEnabled(false);
                        }
                        else {
                            // 부모가 check가 되지 않고 사용자 선택으로 체크되어있나
                            String deptKey = getSelectPersonMapKey( partInfo );

                            if (HM_SELECT_PERSONS.containsKey(deptKey)) {
                                deptCBox.setEnabled(true);
                                deptCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                            } else {
                                deptCBox.setEnabled(true);
                                deptCBox.setChecked(getPartCheckState(partInfo));
                            }
                        }

                    } else {
                        String deptKey = getSelectPersonMapKey( partInfo );

                        if (HM_SELECT_PERSONS.containsKey(deptKey)) {
                            deptCBox.setEnabled(true);
                            deptCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                        } else {
                            deptCBox.setEnabled(true);
                            deptCBox.setChecked(getPartCheckState(partInfo));
                        }
                    }

                }

                // Checking a department through this listener also drops the entries under it (see
                // checkSelectData), and the redraw then shows those rows locked under it.
                deptCBox.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View v,
                                                 Common3StateCheckBox.CheckState state) {
                        if (Common3StateCheckBox.CheckState.CHECKED == state) {
                            checkSelectData(getActivity(), partInfo, mSelectType, mSelectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == state) {
                            checkSelectData(getActivity(), partInfo, mSelectType, mSelectMode, false);
                        }
                        notifyDataSetChanged();
                    }
                });
    		}
    	}
    	
    	/**
    	 * Hidden for NONE and PART. Otherwise the same precedence as departments applies: the
    	 * company, then the selected ancestors, then the employee's own entry, which can only be
    	 * checked or unchecked.
    	 */
    	private void setEmployeeInfo(View convertView, TreeViewNode<TreeInfoSet> clickNode, EmployeeInfo empInfo) {
    		Common3StateCheckBox empCBox = (Common3StateCheckBox) convertView.findViewById(R.id.check);

    		if(mSelectType == SELECT_TYPE_NONE || mSelectType == SELECT_TYPE_PART) {
    			empCBox.setVisibility(View.GONE);
    		} else {
    			empCBox.setVisibility(View.VISIBLE);
       			// Both listener kinds are cleared before the state is set, so rebinding a recycled
       			// row does not change the selection.
       			empCBox.setOn3StateCheckedChangeListener(null);

    			CompInfo selectedCompInfo = mHelper.getCompInfo(empInfo.getCid());
                String compKey = getSelectPersonMapKey(selectedCompInfo);

                empCBox.setOnCheckedChangeListener(null);
                if(HM_SELECT_PERSONS.containsKey(compKey)) {
                    if(clickNode.getParent() != null) {
                        Loger.LOGd(TAG, "1 setEmployeeInfo :");
                        //상위 선택된 조직이 있을경우
                        empCBox.setEnabled(true);
                        empCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                        empCBox.setEnabled(false);
                    }
                    else {
                        Loger.LOGd(TAG, "2 setEmployeeInfo :");
                        //회사정보가 선택되었을 경우
                        empCBox.setEnabled(true);
                        empCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                }
                else {
                    //상위 노드가 있을 경우
                    if(clickNode.getParent() != null) {
                        TreeViewNode<TreeInfoSet> parentNode = clickNode.getParent();

                        if(isParentNodeChecked(parentNode)) {
                            Loger.LOGd(TAG, "3 setEmployeeInfo :");
                            empCBox.setEnabled(true);
                            empCBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                            empCBox.setEnabled(false);
                        } else {
                            Loger.LOGd(TAG, "4 setEmployeeInfo :"+getEmployeeCheckState(empInfo));
                            empCBox.setEnabled(true);
                            empCBox.setChecked(getEmployeeCheckState(empInfo));
                        }
                    } else {
                        Loger.LOGd(TAG, "5 setEmployeeInfo :"+getEmployeeCheckState(empInfo));
                        Loger.LOGd(TAG, empInfo.getEname()+"setEmployeeInfo :"+getEmployeeCheckState(empInfo));
                        empCBox.setEnabled(true);
                        empCBox.setChecked(getEmployeeCheckState(empInfo));
                    }
                }

                // Single mode uses the plain two-state listener and passes its boolean to
                // checkSelectData without redrawing; multi mode uses the three-state listener and
                // redraws after each change.
                if( mSelectMode == SELECT_MODE_SINGLE) {
                    // 단일 선택일 경우 리스너만 처리 한다.
                    Loger.LOGd(TAG, "6 setEmployeeInfo :");
                    empCBox.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox common3StateCheckBox,
                                                     boolean b) {
                            checkSelectData(getActivity(), empInfo, mSelectType, mSelectMode, b);
                        }
                    });
                } else if( mSelectMode == SELECT_MODE_MULTI) {
                    Loger.LOGd(TAG, "7 setEmployeeInfo :");
                    empCBox.setOn3StateCheckedChangeListener(new OnCommon3StateCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(View v, Common3StateCheckBox.CheckState state) {
                            if (Common3StateCheckBox.CheckState.CHECKED == state) {
                                checkSelectData(getActivity(), empInfo, mSelectType, mSelectMode, true);
                            } else if (Common3StateCheckBox.CheckState.NONE == state) {
                                checkSelectData(getActivity(), empInfo, mSelectType, mSelectMode, false);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
    		}
    	}
    	
    	/**
    	 * Climbs while nodes hold departments and returns true at the first one found in the
    	 * selection; a business node ends the climb with its own selection state, and a company or
    	 * employee node ends it with false. For an employee under D3 under D1 under business B, it
    	 * checks D3, then D1, then B.
    	 */
    	private boolean isParentNodeChecked(TreeViewNode<TreeInfoSet> parentNode ) {
            if(parentNode.getContent().getInfo() instanceof PartInfo) {
                PartInfo parent = (PartInfo) parentNode.getContent().getInfo();

                String key = getSelectPersonMapKey( parent );

                if(HM_SELECT_PERSONS.containsKey(key)) {
                    return true;
                } else {
                    if (parentNode.getParent() != null) {
                        return isParentNodeChecked(parentNode.getParent());
                    } else {
                        return false;
                    }
                }
            }else if(parentNode.getContent().getInfo() instanceof BizInfo) {
                BizInfo parent = (BizInfo) parentNode.getContent().getInfo();

                String key = getSelectPersonMapKey( parent );

                if(HM_SELECT_PERSONS.containsKey(key)) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
    	}
    	
    	/**
    	 * CHECKED when the company is selected or every one of its businesses is; NONE when the
    	 * selection is empty; otherwise HALFCHECKED.
    	 */
    	private Common3StateCheckBox.CheckState getCompCheckState(CompInfo compInfo) {
            String key = getSelectPersonMapKey( compInfo );

            if(HM_SELECT_PERSONS.containsKey(key)) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }

    	    // Any selected item at all moves the result past NONE, so the count below is only
    	    // reached when something is selected.
    	    final ArrayList<Object> checkList = getCheckOrgDataList(getActivity());
    	    
    	    if(checkList.size() <= 0) {
    	        return Common3StateCheckBox.CheckState.NONE;
    	    }

            ArrayList<BizInfo> bizInfoList = mHelper.getBizInfoList(compInfo.getCid());

            int checkCount = 0;

            for(int i = 0 ; i < bizInfoList.size(); i++) {
                String bkey = getSelectPersonMapKey( bizInfoList.get(i) );

                if( HM_SELECT_PERSONS.containsKey(bkey )) {
                    checkCount++;
                }
            }

            if(checkCount == bizInfoList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            else {
                return Common3StateCheckBox.CheckState.HALFCHECKED;
            }
    	}

    	/**
    	 * Same rule one level down: CHECKED when the business is selected or all of its root
    	 * departments are, NONE when nothing is selected, otherwise HALFCHECKED.
    	 */
    	private Common3StateCheckBox.CheckState getBizCheckState(BizInfo bizInfo) {
    		// 사업장이 선택 목록에 있는지 여부 체크
            String key = getSelectPersonMapKey( bizInfo );

            if(HM_SELECT_PERSONS.containsKey(key)) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }

            final ArrayList<Object> checkList = getCheckOrgDataList(getActivity());

            if(checkList.size() <= 0) {
                return Common3StateCheckBox.CheckState.NONE;
            }

            ArrayList<PartInfo> partInfoArrayList = mHelper.getRootDepartmentInfoList(bizInfo.getBid());

            int checkCount = 0;

            for(int i = 0 ; i < partInfoArrayList.size(); i++) {
                String bkey = getSelectPersonMapKey( partInfoArrayList.get(i) );

                if( HM_SELECT_PERSONS.containsKey(bkey )) {
                    checkCount++;
                }
            }

            if(checkCount == partInfoArrayList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            else {
                return Common3StateCheckBox.CheckState.HALFCHECKED;
            }
    	}
    	
    	/**
    	 * Sums selected members under the department: each selected sub-department, with a longer
    	 * path that starts with this path, adds its member count, and each selected employee under
    	 * the path adds one. With 20 members, a selected sub-department of 5 plus one selected
    	 * employee gives 6, so HALFCHECKED; a total of 20 gives CHECKED; 0 gives NONE.
    	 */
    	private Common3StateCheckBox.CheckState getPartCheckState(Object partInfo) {
            String key = getSelectPersonMapKey( partInfo );

            if( HM_SELECT_PERSONS.containsKey( key ) ) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }


            if(partInfo instanceof PartInfo) {
                PartInfo part = (PartInfo)partInfo;

                int checkCount = 0;
                for(Object checkData : getCheckOrgDataList(getActivity())) {
                    if(checkData instanceof PartInfo) {
                        PartInfo checkPartInfo = (PartInfo)checkData;

                        // The length test leaves the department's own entry out of the count.
                        if(part.getPath().length() < checkPartInfo.getPath().length()) {

                            if(checkPartInfo.getPath().startsWith(part.getPath())) {
                                checkCount += checkPartInfo.getMember();
                            }
                        }
                    }
                    else if(checkData instanceof EmployeeInfo) {
                        EmployeeInfo emp = (EmployeeInfo)checkData;

                        if(emp.getPath().startsWith(part.getPath())) {
                            checkCount ++;
                        }
                    }

                }

                // A department with zero members can never reach CHECKED here, since the second
                // branch requires members above zero.
                if(0 < checkCount && part.getMember() - checkCount != 0) {
                    return Common3StateCheckBox.CheckState.HALFCHECKED;
                }
                else if(part.getMember() == checkCount && part.getMember() > 0){
                    return Common3StateCheckBox.CheckState.CHECKED;
                }
            }

            return Common3StateCheckBox.CheckState.NONE;
    	}
    	
    	/**
    	 * Employees have no partial state: checked exactly when their key is in the selection.
    	 */
    	private boolean getEmployeeCheckState(EmployeeInfo empInfo) {
            String key = getSelectPersonMapKey( empInfo );

            return HM_SELECT_PERSONS.containsKey( key );
    	}

        /**
         * Builds the row frame around the node's content: ViewHolder views are found once and kept
         * in the row's tag, then the indent, icon size and dotted-line color go to the base
         * class's setTreeView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        
            final ViewHolder vh;

            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                vh = new ViewHolder();
                
                convertView = LayoutInflater.from(mContext).inflate(R.layout.organize_view_list_row_treeview_node, parent, false);
                
                vh.dottedBlock = (LinearLayout) convertView.findViewById(R.id.dotted_block);
                vh.ivSelectBar = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
                vh.icExpandCollapse = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
                vh.contentWrapper = (FrameLayout) convertView.findViewById(R.id.wrapper_content);

                convertView.setTag(vh);
            }
            
            //convertView의 width에 영향을 끼친다.
            TreeViewNode<TreeInfoSet> node = this.getItem(position);

            // The indent returned by setTreeViewNodeReturnHeight is passed on to setTreeView.
            int indent = setTreeViewNodeReturnHeight(vh, node);

            int heightOfIcon = mContext.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width);
            int dottedLineColor = mContext.getResources().getColor(R.color.tree_lineCol1);

            setTreeView(vh, node, indent, heightOfIcon, dottedLineColor);

            //mMaxWidth값을 갱신한다.
            convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED));
            // The row is measured with no size limit to get its natural width; mMaxWidth only
            // grows, and the tree view is widened to the widest row drawn so far.
            if(mMaxWidth < convertView.getMeasuredWidth()) {
                mMaxWidth = convertView.getMeasuredWidth();
            }

            //기존의 width에 +MaxWidth하게 늘려놓는다
            mTreeView.setTreeViewWidth(mMaxWidth);

            // Odd positions get the fixed tinted background and even ones transparent; both
            // branches set a color so a recycled view does not keep the other one.
            if (position % 2 != 0) {
                convertView.setBackgroundColor(Color.parseColor("#90F0F0F0"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        /**
         * Only the row whose node equals selectedNode shows the select bar and marks its icon and
         * texts selected; every other row hides the bar and clears those marks, so recycled rows
         * do not keep them.
         */
        @Override
        protected void setupSelectBarView(ViewHolder vh, TreeViewNode<TreeInfoSet> node, int indent, TreeViewNode<TreeInfoSet> selectedNode) {

            ImageView ivSelectBar = vh.ivSelectBar;
            ImageView icExpandCollapse = vh.icExpandCollapse;
            ViewGroup contentWrapper = vh.contentWrapper;
            
            // Rows without a select bar view are left as they are.
            if(ivSelectBar == null)
                return;
            
            int plusViewHeight = indent;
            
            View layoutTreeContent = contentWrapper.findViewById(R.id.layout_tree_content);
            // The content is measured first because its width feeds the bar width below.
            layoutTreeContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            TextView tvCount = (TextView)contentWrapper.findViewById(R.id.count);
            TextView tvName = (TextView)contentWrapper.findViewById(R.id.name);

            //클릭된 NodeView만 selectBar를 변경한다.
            if(selectedNode != null && selectedNode.equals(node)) {

                ViewGroup.LayoutParams lp = ivSelectBar.getLayoutParams();
                // Bar width is the indent plus the content width plus the wrapper's left padding:
                // an indent of 60, content of 200 and padding of 10 give 270.
                lp.width = plusViewHeight + layoutTreeContent.getMeasuredWidth() + contentWrapper.getPaddingLeft();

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
        protected void setupExpandCollapseView(ViewHolder vh, final TreeViewNode<TreeInfoSet> node) {
            // The root always gets the company drawable; leaf rows get a drawable for their kind,
            // and other non-business rows get a folder drawable chosen by their expanded state.
            vh.icExpandCollapse.setVisibility(View.VISIBLE);
            
            if(node.getParent() == null) {
                vh.icExpandCollapse.setImageResource(R.drawable.orga_icon_company_selector);
            }
            else {
                
                TreeInfoSet tis = node.getContent();
                
                if (node.isLeaf()) {

                    if(tis.getInfo() instanceof BizInfo){
                        vh.icExpandCollapse.setImageResource(R.drawable.orga_icon_office_selector);
                    } else if (tis.getInfo() instanceof  PartInfo) {
                        vh.icExpandCollapse.setImageResource(R.drawable.orga_icon_folder_open_selector);
                    } else if (tis.getInfo() instanceof  EmployeeInfo) {
                        vh.icExpandCollapse.setImageResource(R.drawable.orga_icon_user_selector);
                    }

                } else {

                    if(tis.getInfo() instanceof BizInfo){
                        vh.icExpandCollapse.setImageResource(R.drawable.orga_icon_office_selector);
                    } else {
                        // Uses folder_close when the node is expanded and folder_open when it is
                        // collapsed.
                        vh.icExpandCollapse.setImageResource(node.isExpand() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
                    }
                }
            }
            
            // The node travels in the view's tag so the shared click listener knows which row's
            // icon was tapped.
            vh.icExpandCollapse.setTag(node);
            vh.icExpandCollapse.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(final View view) {
                    Object obj = view.getTag();
                    if (obj == null) {
                        return;
                    } else {
                        TreeViewNode<TreeInfoSet> clickNode = (TreeViewNode<TreeInfoSet>)obj;
                        // The node is toggled first, and onNodeClick then loads its children on
                        // the first tap and redraws.
                        expandOrCollapseNode(clickNode);
                        onNodeClick(clickNode);
                    }
                }
            });
        }
    }
}
