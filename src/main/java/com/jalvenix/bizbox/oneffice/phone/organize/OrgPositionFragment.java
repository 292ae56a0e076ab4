/*
 * Fragment that lists the company's positions as tickable rows, with an extra first row whose id
 * is "ALL". HM_SELECT_POSITION maps each ticked id to its entry, and the adapter reads that map to
 * set every row's tick icon. Entries passed in the arguments are ticked before the list exists.
 * Clicks add or remove keys and refresh the list, and callers collect the outcome through
 * getSelectedData, isSelectedEmpty and selectedClear.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PositionDutyData;
import com.jalvenix.bizbox.oneffice.phone.organize.data.SchDataBase;
import com.jalvenix.bizbox.oneffice.phone.view.CommonSwipeListView;
import com.jalvenix.bizbox.oneffice.phone.view.ListArrayAdapter;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrgPositionFragment extends BaseFragment {
	
	public static final String EXTRA_POSITION_SELECTED_DATA = "extra_position_selected_data";
	private static final String DEFAULT_ALL = "ALL";

	private ArrayList<PositionDutyData> m_AllData;
	/**
	 * Public map that the inner adapter reads while drawing; ticking the ALL row stores an "ALL"
	 * key alongside the real ids.
	 */
	public HashMap<String,PositionDutyData> HM_SELECT_POSITION = new HashMap<>();
	private PositionDutyAdapter m_Adapter;
	
	public OrgPositionFragment() {
        this.setFragmentState(IntentActionConfig.ACTION_SCHEDULE_ORG_PART_POSITION);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.org_fragment_position);
		// The argument ticks are applied before initView creates m_Adapter, so no redraw happens
		// there; the rows show them once first drawn.
		Bundle data = this.getArguments();
		if(data != null && data.containsKey(EXTRA_POSITION_SELECTED_DATA)){
			initSettingPositionCheckData(data.<PositionDutyData>getParcelableArrayList(EXTRA_POSITION_SELECTED_DATA));
		}
		this.initView();
	}
	
	private void initView()
	{
		loadData();
		m_Adapter = new PositionDutyAdapter(getActivity(), R.layout.org_view_list_row_select_dutyposition, m_AllData);
		
		CommonSwipeListView listView = (CommonSwipeListView)this.findViewById(R.id.lv_schedule_position_duty_select);
		listView.useEmptyView(false);
		listView.setListAdapter(m_Adapter);
		listView.setSearchBoxVisible(false);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefreshStart() {
			}

			@Override
			public void onClickItem(AdapterView<?> parent, View view, int position, long id) {
				final PositionDutyData item = (PositionDutyData)parent.getItemAtPosition(position);
				// Whether the ALL row's icon is ticked mirrors whether "ALL" is in the map. Ticked
				// clears all keys; unticked puts every row, ALL included, so two positions yield
				// three keys.
				if (DEFAULT_ALL.equals(item.getId())) {
					ImageView iv_select = (ImageView)view.findViewById(R.id.iv_select);
					if (iv_select.isSelected()){
						HM_SELECT_POSITION.clear();
					}else {
						for(int i = 0;  m_AllData.size() > i; i++){
							HM_SELECT_POSITION.put(m_AllData.get(i).getId(), m_AllData.get(i));
						}
					}

				}else{

					// When every row is ticked, the map size equals the m_AllData size. Unticking
					// one row then removes ALL as well: with 2 positions plus ALL, 3 keys drop to
					// 1.
					if (HM_SELECT_POSITION.containsKey(item.getId())) {
						if(m_AllData.size() == HM_SELECT_POSITION.size()){
							HM_SELECT_POSITION.remove(DEFAULT_ALL);
						}
						HM_SELECT_POSITION.remove(item.getId());
					}else{
						HM_SELECT_POSITION.put(item.getId(), item);
					}
				}
				m_Adapter.notifyDataSetChanged();
			}

			@Override
			public void onListLastItem() {
			}
		});
	}

	/**
	 * Recreates the list on each call, starting with the ALL row and then appending the database
	 * rows of type "POSITION" for sessionData's company sequence.
	 */
	public void loadData()
	{
		PositionDutyData all = new PositionDutyData();
		all.setId(DEFAULT_ALL);
		all.setName(getString(R.string.schedule_type_all));
		m_AllData = new ArrayList<PositionDutyData>();
		m_AllData.add(all);

		SchDataBase db = new SchDataBase();
		m_AllData.addAll(db.getPositionDutyList(getActivity(), sessionData.getCompSeq(), "POSITION"));
	}

	/**
	 * Only a non-empty list replaces the existing ticks; null entries in it are skipped, and a
	 * null or empty list changes nothing.
	 */
	private void initSettingPositionCheckData(ArrayList<PositionDutyData> d) {
		if (d != null && d.isEmpty() == false) {
			HM_SELECT_POSITION.clear();
			for(PositionDutyData item : d){
				if(item == null){
					continue;
				}
				HM_SELECT_POSITION.put(item.getId(),item);
			}
			if(m_Adapter != null){
				m_Adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Repaints rows from the map as it stands and does not query the database again.
	 */
	@Override
	public void onRefreshData(Bundle data)
	{
		if(m_Adapter != null){
			m_Adapter.notifyDataSetChanged();
		}
	}
	
	private class PositionDutyAdapter extends ListArrayAdapter<PositionDutyData> {

		public PositionDutyAdapter(Context context, int layoutId, List<PositionDutyData> values) {
			super(context, layoutId, values);
		}

		@Override
		public void onDrawListView(int position, PositionDutyData values, View v, ViewGroup parent) {
			((TextView)v.findViewById(R.id.tv_title)).setText(values.getName());
			ImageView iv_select = (ImageView)v.findViewById(R.id.iv_select);
			if(HM_SELECT_POSITION.containsKey(values.getId())){
				iv_select.setSelected(true);
			}else{
				iv_select.setSelected(false);
			}
		}
	}

	@Override
	public void onDataRequestStart(NetworkConfig config) {}

	@Override
	public void onDataRequestSuccess(NetworkConfig config, GatewayResponse result) {}

	/**
	 * Collects the ticked entries except the ALL row. The order comes from HashMap iteration, not
	 * from the list, and the result is an empty list when no key is set.
	 */
	public ArrayList<PositionDutyData> getSelectedData(){
		ArrayList<PositionDutyData> list = new ArrayList<>();

		if(HM_SELECT_POSITION != null && !HM_SELECT_POSITION.isEmpty()){
			Set<String> keys = HM_SELECT_POSITION.keySet();
			if (keys != null && !keys.isEmpty()){
				for (String key:keys){
					if(key != null && !key.equals(DEFAULT_ALL)){
						PositionDutyData item = HM_SELECT_POSITION.get(key);
						if (item == null){
							continue;
						}
						list.add(item);
					}
				}
			}

		}


		return list;
	}
	/**
	 * Includes the ALL key, so it reports false when only ALL is ticked even though
	 * getSelectedData then returns nothing.
	 */
	public boolean isSelectedEmpty(){
		if(HM_SELECT_POSITION == null){
			return true;
		}
		return HM_SELECT_POSITION.isEmpty();
	}
	/**
	 * Removes all ticks, ALL included, without notifying the adapter.
	 */
	public void selectedClear(){
		if(HM_SELECT_POSITION == null){
			return;
		}
		 HM_SELECT_POSITION.clear();
	}

}
