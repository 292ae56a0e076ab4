/*
 * Lets the user pick departments and positions on two fragments that share one container, and
 * returns both picks together as JSON. onCreate sorts the incoming SelectOrgInfoData list by type
 * into OrgPartFragment and OrgPositionFragment arguments, copies the remaining intent extras into
 * both, adds both fragments and shows the department one. The tab group calls
 * switchFragmentContent to show one fragment and hide the other. Title action 4 reads the
 * selections back from both fragments by tag and, only when neither is empty, sets RESULT_OK with
 * the combined list under "data".
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgInfoType;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PositionDutyData;
import com.jalvenix.bizbox.oneffice.phone.organize.data.SelectOrgInfoData;
import com.jalvenix.bizbox.oneffice.phone.view.GroupLinearLayout;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPartPositionActivity extends BaseFragmentActivity {
	protected static final String TAG = "SelectPartPositionActivity";
	
	/**
	 * intent data를 할 때 key 값 (type : ArrayList<SelectOrgInfoData>)
	 */
	public static final String EXTRA_SELECT_ORG_INFO_DATA = "select_org_info_data";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organize_activity_select_part_position);
		
		final BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// On a failed session check onCreate returns here, before any fragment is added.
		if(!application.checkSessionData(this)) return;
		
		Bundle part_bundle = new Bundle();
		Bundle position_bundle = new Bundle();
		Intent intent = getIntent();
		if(intent != null) {
			ArrayList<PositionDutyData> itemSelectedDatas = null;
			ArrayList<OrgSelectedPerson> orgSelectedPersons = null;
			// Prior selections from the caller, used to pre-check items in the two fragments.
			ArrayList<SelectOrgInfoData> selectOrgInfoDatas = intent.getParcelableArrayListExtra(EXTRA_SELECT_ORG_INFO_DATA);
			if(selectOrgInfoDatas != null && !selectOrgInfoDatas.isEmpty()) {
				orgSelectedPersons = new ArrayList<OrgSelectedPerson>();
				itemSelectedDatas = new ArrayList<PositionDutyData>();
				for(int i=0; i<selectOrgInfoDatas.size(); i++) {
					SelectOrgInfoData orgInfoData = selectOrgInfoDatas.get(i);
					// Entries that are neither TypePart nor TypePosition are ignored.
					if(OrgInfoType.TypePart == orgInfoData.getType()) {
						// The company sequence is taken from the session, not from the entry
						// itself.
						OrgSelectedPerson mPerson = new OrgSelectedPerson(orgInfoData.getName(), sessionData.getCompSeq(), orgInfoData.getId());
						orgSelectedPersons.add(mPerson);
					} else if(OrgInfoType.TypePosition == orgInfoData.getType()) {
						PositionDutyData mItem = new PositionDutyData(orgInfoData.getId(), orgInfoData.getName());
						itemSelectedDatas.add(mItem);
					}
				}
			}
			// A list is stored only when non-empty, so an unused bundle stays empty and
			// setArguments is skipped for it.
			if(orgSelectedPersons != null && !orgSelectedPersons.isEmpty()) {
				part_bundle.putParcelableArrayList("extra_part_selected_data", orgSelectedPersons);
			}
			if(itemSelectedDatas != null && !itemSelectedDatas.isEmpty()) {
				position_bundle.putParcelableArrayList("extra_position_selected_data", itemSelectedDatas);
			}
			// The selection list is removed before copying so each fragment gets only its own
			// typed list plus the caller's other extras, not the raw mixed list.
			intent.removeExtra(EXTRA_SELECT_ORG_INFO_DATA);
			Bundle bundle = intent.getExtras();
			if(bundle != null && !bundle.isEmpty()) {
				part_bundle.putAll(bundle);
				position_bundle.putAll(bundle);
			}
		}
		
		initView();

		final FragmentManager manager = getSupportFragmentManager();
		final FragmentTransaction transaction = manager.beginTransaction();
		final OrgPartFragment partFragment = new OrgPartFragment();
		if(!part_bundle.isEmpty()) {
			partFragment.setArguments(part_bundle);
		}
		// The tag from getFragmentState() must equal the IntentActionConfig action used later with
		// findFragmentByTag, or switching and result building cannot find the fragment.
		transaction.add(R.id.layout_child_content, partFragment, partFragment.getFragmentState());
		final OrgPositionFragment positionFragment = new OrgPositionFragment();
		if(!position_bundle.isEmpty()) {
			positionFragment.setArguments(position_bundle);
		}
		transaction.add(R.id.layout_child_content, positionFragment, positionFragment.getFragmentState());
		transaction.commit();
		
		// Runs the asynchronous commit now so the lookup in switchFragmentContent succeeds;
		// without it the call would return early and leave both fragments showing.
		manager.executePendingTransactions();
		switchFragmentContent(IntentActionConfig.ACTION_SCHEDULE_ORG_PART);
	}
	
	private void initView() {
		GroupLinearLayout group_layout = (GroupLinearLayout) findViewById(R.id.gl_select_part_position);
		group_layout.setGroupType(0);
		// The preselected tab agrees with the department fragment shown at the end of onCreate.
		group_layout.setDefaultCheckId(R.id.select_part);
		group_layout.setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {

			@Override
			public void onCheckByGroup(ViewGroup viewGroup, View view) {
				switch(view.getId()) {
				case R.id.select_part:
					switchFragmentContent(IntentActionConfig.ACTION_SCHEDULE_ORG_PART);
					break;
				case R.id.select_position:
					switchFragmentContent(IntentActionConfig.ACTION_SCHEDULE_ORG_PART_POSITION);
					break;
				}
			}
			
		});
	}
	
	/**
	 * Returns early for a null action or an unknown tag; otherwise one transaction shows the
	 * fragment with that tag and hides every other BaseFragment, while non-BaseFragment fragments
	 * are left as they are.
	 */
	public void switchFragmentContent(String action) {
		if(action == null) return;
		final FragmentManager manager = getSupportFragmentManager();
		final Fragment current = manager.findFragmentByTag(action);
		if(current == null) return; 
		final FragmentTransaction transaction = manager.beginTransaction();
		final List<Fragment> fragments = manager.getFragments();
		if(fragments != null && !fragments.isEmpty()) {
			for(Fragment fragment : fragments) {
				if(fragment != null && (fragment instanceof BaseFragment)) {
					final BaseFragment baseFragment = (BaseFragment) fragment;
					if(baseFragment == current) {
						transaction.show(baseFragment);
					} else {
						transaction.hide(baseFragment);
					}
				}
			}
			transaction.commit();
		}
	}
	
	@Override
	public void switchContent(BaseFragment baseFragment, int type, boolean pop, String tag) {
		super.switchContent(baseFragment, type, pop, tag);
	}
	
	@Override
	public void onClickTitleButton(int action) {
		switch(action) {
		// Builds the result from both fragments; if anything throws, its message appears as a
		// toast and the activity remains open without a result.
		case 4:
			final Intent intent = new Intent();
			try {
				ArrayList<SelectOrgInfoData> orgInfoDatas = new ArrayList<SelectOrgInfoData>();
				FragmentManager manager = getSupportFragmentManager();
				OrgPartFragment partFragment = (OrgPartFragment) manager.findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART);
				if(partFragment.isSelectedEmpty()) {
					AlertHelper.showAlertOneButton(this, getString(R.string.alert), getString(R.string.org_select_part_empty));
					return;
				} else {
					// The returned list can mix object types; only PartInfo entries are kept, with
					// their pid, pname and cid.
					ArrayList<Object> partDatas = partFragment.getCheckOrgDataList(this);
					for(int i=0; i<partDatas.size(); i++) {
						Object data = partDatas.get(i);
						if(data instanceof PartInfo) {
							PartInfo item = (PartInfo) data;
							orgInfoDatas.add(new SelectOrgInfoData(item.getPid(), item.getPname(), item.getCid(), OrgInfoType.TypePart));
						}
					}
				}
				OrgPositionFragment positionFragment = (OrgPositionFragment) manager.findFragmentByTag(IntentActionConfig.ACTION_SCHEDULE_ORG_PART_POSITION);
				// Positions are checked only after departments pass, so with both empty only the
				// department alert is shown.
				if(positionFragment.isSelectedEmpty()) {
					AlertHelper.showAlertOneButton(this, getString(R.string.alert), getString(R.string.org_select_position_empty));
					return;
				} else {
					ArrayList<PositionDutyData> positionDatas = positionFragment.getSelectedData();
					for(int i=0; i<positionDatas.size(); i++) {
						PositionDutyData item = positionDatas.get(i);
						orgInfoDatas.add(new SelectOrgInfoData(item.getId(), item.getName(), OrgInfoType.TypePosition));
					}
				}
				// Departments are added before positions, so one department and two positions give
				// three entries in that order. The result goes back as a JSON string, while the
				// input arrived as a parcelable list.
				intent.putExtra("data", JacksonJsonUtils.toJsonString(orgInfoDatas));
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) { 
				e.printStackTrace();
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			super.onClickTitleButton(action);
			break;
		}
	}
}
