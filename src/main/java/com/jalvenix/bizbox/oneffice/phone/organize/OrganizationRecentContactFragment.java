/*
 * Shows the user's recent contacts as a flat list, keeping only those whose first member belongs
 * to one of the companies in the current session. Everything is built once in onCreate: the
 * contacts come from OrganizeHelper, the company list from BizboxNextApplication, and the filtered
 * result goes to a RecentContactListAdapter. Taps and checkbox changes go to the hosting
 * OrganizationMainActivity in the same way as on the name list, and onRefreshData only redraws the
 * rows.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.os.Bundle;
import android.widget.ListView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeListener;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.RecentContactListAdapter;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.RecentContactSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.ArrayList;
import java.util.List;

public class OrganizationRecentContactFragment extends BaseFragment {
    private int mSelectType = 0;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    private boolean mFromOrg = false;
    private RecentContactListAdapter mAdapter;

    public OrganizationRecentContactFragment() {
        setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_RECENT_CONTACT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_fragment_recent_contact);

        Bundle bundle = this.getArguments();
        // getArguments() must not be null. Missing keys read as 0 or false, which overrides the
        // field defaults.
        mSelectType = bundle.getInt("select_type");
        mSelectMode = bundle.getInt("select_mode");
        mFromOrg = bundle.getBoolean("from_org");
        initData();
    }

    private void initData() {
        // The helper is obtained with the use-code value from OrganizeHelper.getUseYnCode().
        OrganizeHelper helper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getUseYnCode());
        ListView listView = (ListView) findViewById(R.id.lv_organize_recent_contact);
        List<RecentContactSet> list = helper.getRecentContact(getActivity());
        List<CompInfo> mCompInfoList = BizboxNextApplication.getCompListFromCompSeq(sessionData, getActivity());
        List<RecentContactSet> filtered = new ArrayList<>();
        // When there are no recent contacts, the filter is skipped and the adapter gets an empty
        // list.
        if(!list.isEmpty()) {
            // Keep only recent contacts whose first member belongs to one of the user's companies, in company order
            for (CompInfo compInfo : mCompInfoList) {
                // Because companies form the outer loop, results are grouped in company order, not
                // recent order. With companies [A, B] and contacts [b1, a1, b2], the result is
                // [a1, b1, b2]. A contact that matches no company is dropped. Each contact set
                // must have at least one member, which is cast to EmployeeInfo.
                for (int i = 0; i < list.size(); i++) {
                    if (((EmployeeInfo) list.get(i).getList().get(0)).getCid().equals(compInfo.getCid())) {
                        filtered.add(list.get(i));
                    }
                }
            }
        }
        mAdapter = new RecentContactListAdapter(sessionData, getActivity(), R.layout.organize_view_list_row_recent_contact, filtered);
        mAdapter.setOnOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
            @Override
            public void onListClick(EmployeeInfo employeeInfo) {
                OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                if(activity == null) return;

                // The profile is loaded from the local database and attached before the activity
                // uses the employee.
                employeeInfo.setProfileInfo(OrganizeHelper.getInstance(OrganizationRecentContactFragment.this.getActivity()).getProfileInfo(employeeInfo.getPid(), employeeInfo.getEid()));
                // A select type of 0 means browsing only; any other value also marks the tapped
                // contact as selected before its profile opens.
                if(mSelectType != 0) {
                    activity.checkSelectData(OrganizationRecentContactFragment.this.getActivity(), employeeInfo, mSelectType, mSelectMode, true);
                }
                activity.showOrganiztionProfileInfoActivity(employeeInfo,true);

            }

            @Override
            public void onCheckMode(EmployeeInfo employeeInfo, int selectType, int position, boolean checked) {
                OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
                if(activity == null) return;
                activity.checkSelectData(OrganizationRecentContactFragment.this.getActivity(), employeeInfo, selectType, mSelectMode, checked);
                // In single-select mode the activity's isSelectedEmpty is called after each check
                // change.
                if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
                    activity.isSelectedEmpty();
                }


            }
        });
        mAdapter.setSelectType(mSelectType);
        mAdapter.setSelectMode(mSelectMode);
        listView.setAdapter(mAdapter);
        // Scrolls to the first data row, past any header views the list has.
        listView.setSelection(listView.getHeaderViewsCount());
    }

    @Override
    public void onDataRequestStart(NetworkConfig networkConfig) {

    }

    @Override
    public void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {

    }

    @Override
    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse gatewayResponse) {
        super.onDataRequestError(networkConfig, gatewayResponse, this);

    }

    @Override
    public void onRefreshData(Bundle eventData) {
        // Only redraws; the filtered list built in initData is not rebuilt here.
        if(mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
