/*
 * Shows a company picker list built from the session's company list, scrolled to the company
 * currently stored as the organization company in settings. Tapping a row stores that company's id
 * in settings, returns RESULT_OK and closes the screen. initData must run before initView, since
 * the adapter and the scroll loop read mList and mCId.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.CompanyAdapter;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.view.CommonSwipeListView;

import java.util.ArrayList;

/**
 * 회사 선택
 */
public class OrganizationCompActivity extends BaseFragmentActivity {
    private ArrayList<CompInfo> mList;
    private String mCId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the session check fails, onCreate returns before setContentView, so neither initData
        // nor initView runs.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
        setContentView(R.layout.organize_activity_comp);
        BizboxNextApplication.setDisplayWidthSizePopupStyle(this);
        initData();
        initView();
    }

    private void initData() {
        SettingSharedPreferences sharedPreferences = SettingSharedPreferences.getInstance(this);
        mCId = sharedPreferences.getOrgCompany();
        mList = BizboxNextApplication.getCompListFromCompSeq(sessionData, this);
    }

    private void initView() {
        CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.list);
        final CompanyAdapter adapter = new CompanyAdapter(this, R.layout.organize_view_list_row_comp, mList);

        // Only a plain tap is acted on; the check-mode callback is empty, so this screen picks
        // exactly one company.
        adapter.setOnOrganizeListener(new OnOrganizeListener<CompInfo>() {
            @Override
            public void onListClick(CompInfo value) {
                SettingSharedPreferences sharedPreferences = SettingSharedPreferences.getInstance(OrganizationCompActivity.this);
                sharedPreferences.setOrgCompany(value.getCid());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCheckMode(CompInfo value, int selectMode, int selectCount, boolean checkMode) {
            }
        });

        // Finds the scroll position of the stored company. Null entries are skipped without
        // advancing i. For example, with [A, B, C] and B stored, i ends at 1. With no match, i
        // ends at the count of non-null entries.
        int i = 0;
        for (CompInfo info : mList) {
            if (info == null) {
                continue;
            }
            if (mCId.equals(info.getCid())) {
                break;
            }
            i++;
        }
        adapter.setCompanyId(mCId);
        listView.setListAdapter(adapter);
        listView.getSwipeMenuListView().setSelection(i);
    }
}
