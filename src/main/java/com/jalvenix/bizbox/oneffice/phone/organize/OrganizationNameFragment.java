/*
 * Shows the employees of the currently selected company as an expandable list of name groups, with
 * a side index bar bound to the same list. onCreate reads the select type, select mode and
 * from-org flag from the arguments, builds the adapter over mNameSetArrays, then fills that list
 * from the local organization database through OrganizeHelper. Row taps and checkbox changes are
 * handed to the hosting OrganizationMainActivity, and the company to show is read from the parent
 * OrganizationMainFragment, so the fragment relies on being hosted by both of these.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.NameListAdapter;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.view.IndexScrollBar;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.ArrayList;
import java.util.List;

public class OrganizationNameFragment extends BaseFragment {
    private static final int REQUEST_COMPANY = 2;

    private int mSelectType = 0;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    private boolean mFromOrg = false;

    private ExpandableListView mListView;
    private NameListAdapter mAdapter;

    private List<NameSet<EmployeeInfo>> mNameSetArrays;
    private IndexScrollBar mIndexBar;
    /**
     * The index bar asks this parser for each item's label and gets the item's first character; it
     * casts every item to NameSet, so the bar must only be bound to lists of name groups.
     */
    private IndexScrollBar.OnIndexCharParser indexCharParser = new IndexScrollBar.OnIndexCharParser() {
        @Override
        public String getIndexString(Object obj) {
            return ((NameSet)obj).getFirstChar();
        }
    };

    public OrganizationNameFragment() {
        setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_fragment_name);
        Bundle bundle = this.getArguments();
        // getArguments() must not be null here. A missing key reads as 0 or false, so an absent
        // "select_mode" sets the mode to 0 rather than keeping the SELECT_MODE_MULTI default.
        mSelectType = bundle.getInt("select_type");
        mSelectMode = bundle.getInt("select_mode");
        mFromOrg = bundle.getBoolean("from_org");
        mListView = (ExpandableListView) findViewById(R.id.lv_organize_name);
        mListView.setVerticalFadingEdgeEnabled(false);
        mIndexBar = (IndexScrollBar) findViewById(R.id.side_index);
        // initData must run first, because dataLoading fills the list the adapter already holds
        // and calls mAdapter and mIndexBar.
        initData();
        dataLoading();
    }

    private void initData() {
        // The adapter keeps this same list, so later loads change it in place instead of replacing
        // it.
        if(mNameSetArrays == null) mNameSetArrays = new ArrayList<>();
        mAdapter = new NameListAdapter(sessionData, getActivity(), R.layout.organize_view_list_row_name, mNameSetArrays);
        mAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
            @Override
            public void onListClick(EmployeeInfo employeeInfo) {
                OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                if(activity == null) return;
                // The profile is loaded from the local database and attached before the activity
                // sees the employee.
                employeeInfo.setProfileInfo(OrganizeHelper.getInstance(OrganizationNameFragment.this.getActivity()).getProfileInfo(employeeInfo.getPid(), employeeInfo.getEid()));
                // A select type of 0 means plain browsing; any other value marks the tapped
                // employee as selected before the profile opens.
                if(mSelectType != 0) {
                    activity.checkSelectData(OrganizationNameFragment.this.getActivity(), employeeInfo, mSelectType, mSelectMode, true);
                }
                activity.showOrganiztionProfileInfoActivity(employeeInfo,true);
            }

            @Override
            public void onCheckMode(EmployeeInfo employeeInfo, int selectType, int position, boolean checked) {
                OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                if(activity == null) return;

                activity.checkSelectData(OrganizationNameFragment.this.getActivity(), employeeInfo, selectType, mSelectMode, checked);
                // In single-select mode the activity's isSelectedEmpty is called after each check
                // change.
                if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    activity.isSelectedEmpty();
                }

            }
        });
        mAdapter.setSelectType(mSelectType);
        mAdapter.setSelectMode(mSelectMode);
        mAdapter.setFromOrg(mFromOrg);
        mAdapter.setIndexScrollBar(mIndexBar);
        mListView.setAdapter(mAdapter);
        // Groups are expanded once the adapter is attached; dataLoading repeats this after each
        // reload.
        mAdapter.notifyListViewExpand(mListView);
        mIndexBar.setBinding(mListView, indexCharParser);
    }

    private void dataLoading() {
        dataLoading(null);
    }

    /**
     * A null or empty query loads every employee of the selected company, and any other text runs
     * a search in it. For example, "" shows the full list. If the helper returns null, the current
     * rows and index stay as they are.
     */
    private void dataLoading(String query) {
        OrganizeHelper helper = OrganizeHelper.getInstance(getActivity());
        ArrayList<NameSet<EmployeeInfo>> loadList;
        if(query == null || query.length() == 0) {
            loadList = helper.getAllEmployeeInfoNameSet(((OrganizationMainFragment)getParentFragment()).getSelectedCompany());
        } else {
            loadList = helper.getSearchEmployeeListNameSet(((OrganizationMainFragment)getParentFragment()).getSelectedCompany(), query);
        }
        if(loadList == null) return;
        // Clearing and refilling the same list keeps the adapter's reference valid; the index bar
        // is then bound again so its letters follow the new groups.
        mNameSetArrays.clear();
        mNameSetArrays.addAll(loadList);
        mAdapter.notifyDataSetChanged();
        mAdapter.notifyListViewExpand(mListView);
        mIndexBar.setBinding(mListView, indexCharParser);
    }

    @Override
    public void onDataRequestStart(NetworkConfig networkConfig) {

    }

    @Override
    public void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {

    }

    @Override
    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
        // Passes this fragment as the third argument of the base class's error handler.
        super.onDataRequestError(networkConfig, gatewayResponse,this);
    }

    @Override
    public void onRefreshData(Bundle eventData) {
       // Only redraws the rows already loaded; it does not query the database again.
       if(mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the company picker returns RESULT_OK, the company saved in preferences becomes the
        // parent's selection, and the full list for it is reloaded with no query.
        if(requestCode == REQUEST_COMPANY) {
            if(resultCode == Activity.RESULT_OK) {
                String company = SettingSharedPreferences.getInstance(getActivity()).getOrgCompany();
                ((OrganizationMainFragment)getParentFragment()).setSelectedCompany(company);
                dataLoading();
            }
        }

    }
}
