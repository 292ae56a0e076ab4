/*
 * Shows the recipients already chosen in OrganizationMainActivity as a checkable list of
 * companies, departments, employees and business units, and keeps the activity's selection in step
 * as rows are checked or unchecked. initData reads the activity's chosen list, sorts it by
 * makeTime, loads each entry as a full record through OrganizeHelper and fills the adapter.
 * hmSelectPersons is the local set of checked items, keyed by getSelectPersonMapKey, and every row
 * reads it to draw its check state. Each check change, the select-all and clear-all buttons, and
 * goDetail pass the change to the activity through checkSelectData and update hmSelectPersons
 * together. An unchecked row stays in the list, so the user can check it again.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeCheckListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OrganizationSelectRecipientFragment extends BaseFragment {

	/**
	 * Request code that onActivityResult matches before it forwards the selected recipients.
	 */
	private static final int REQUEST_PERSON = 1;

	private ListView mListView = null;
	private SelectRecipientListAdapter mListAdapter = null;

	/**
	 * Taken from the activity in initData; while it is 0, rows show no checkbox and goDetail
	 * selects nothing.
	 */
	private int mSelectType = 0;
	/**
	 * Default used only until initData reads the activity's mode.
	 */
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
	
	private boolean mFromOrg = false;

	/**
	 * Checked items keyed by OrganizationMainActivity.getSelectPersonMapKey; the adapter only
	 * reads it, and the click and check handlers in this class change it.
	 */
	private HashMap<String, Object> hmSelectPersons = new HashMap<String, Object>();

	public OrganizationSelectRecipientFragment() {
		// Registers this fragment under the select-recipient action constant with BaseFragment.
		setFragmentState(IntentActionConfig.ACTION_ORGANIZATION_SELECT_RECIPIENT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.organize_fragment_select_recipient);

		// initView must run first because initData fills the mListAdapter that initView creates.
		initView();
		initData();
	}

	private void initView() {
		mListAdapter = new SelectRecipientListAdapter(getActivity(), new ArrayList<Object>());

		mListView = (ListView) findViewById(R.id.lv_mail_list);
		mListView.setAdapter(mListAdapter);

		findViewById(R.id.btn_select_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With nothing listed, or with the fragment detached, the button does nothing.
				if (mListAdapter == null || mListAdapter.isEmpty() == true) {
					return; 
				}
				
				OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
				if (mainActivity == null) {
					return;
				}
				
				for (int i = 0; i < mListAdapter.getCount(); i++) {
					Object obj = mListAdapter.getItem(i);
					if (obj == null) {
						continue;
					}
					
					String strKey = OrganizationMainActivity.getSelectPersonMapKey(obj);
					// Only items not yet checked are added and reported, so the activity is not
					// told twice about an item it already holds.
					if (hmSelectPersons.containsKey(strKey) == false) {
						hmSelectPersons.put(strKey, obj);
						mainActivity.checkSelectData(getActivity(), obj, mSelectType, mSelectMode, true);
					}
				}
				
				// Redraws rows so every checkbox reads its new state from hmSelectPersons.
				mListAdapter.notifyDataSetChanged();
			}
		});
		
		findViewById(R.id.btn_clear_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mListAdapter == null || mListAdapter.isEmpty() == true) {
					return; 
				}
				
				OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
				if (mainActivity == null) {
					return;
				}
				
				for (int i = 0; i < mListAdapter.getCount(); i++) {
					Object obj = mListAdapter.getItem(i);
					if (obj == null) {
						continue;
					}
					
					String strKey = OrganizationMainActivity.getSelectPersonMapKey(obj);
					// Mirror of select-all: only checked items are removed and reported as
					// deselected, and the rows stay in the list.
					if (hmSelectPersons.containsKey(strKey) == true) {
						hmSelectPersons.remove(strKey);
						mainActivity.checkSelectData(getActivity(), obj, mSelectType, mSelectMode, false);
					}
				}
				
				mListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Rebuilds the list from the activity's current selection; both the map and the adapter are
	 * emptied first, so a second call leaves no stale rows.
	 */
	void initData() {
		OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
		if (mainActivity == null) {
			return;
		}
		
		mSelectType = mainActivity.getSelectType();
		mSelectMode = mainActivity.getSelectMode();
		
		mFromOrg = mainActivity.isFromOrg();
		
		List<OrgSelectedPerson> recipients = mainActivity.getCheckNotePerson();
		
		hmSelectPersons.clear();
		mListAdapter.clear();
		
		// With no chosen recipients the list stays empty after the clear above.
		if (recipients == null || recipients.isEmpty() == true) {
			return;
		}
		
		// Sorts in place by makeTime in ascending order, so the earliest-made entry is shown
		// first; a null element compares equal to anything.
		Collections.sort(recipients, new Comparator<OrgSelectedPerson>() {
			@Override
			public int compare(OrgSelectedPerson arg0, OrgSelectedPerson arg1) {
				if (arg0 == null || arg1 == null) {
					return 0;
				}

				if(arg0.makeTime > arg1.makeTime) {
					return 1;
				} else if(arg0.makeTime == arg1.makeTime) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		
		Iterator<OrgSelectedPerson> itr = recipients.iterator();
		
		OrganizeHelper helper = OrganizeHelper.getInstance(getActivity());
		
		while (itr.hasNext()) {
			OrgSelectedPerson recipient = itr.next();
			Object obj = null;
			// The kind flags choose which OrganizeHelper lookup rebuilds the full record from the
			// stored ids; companies need only the cid, departments only the pid, employees cid,
			// pid and eid, business units cid and bid.
			if (recipient.isComInfo() == true) {
				obj = helper.getCompInfo(recipient.getCid());
			} else if (recipient.isPartInfo() == true) {
				obj = helper.getDepartmentInfo(recipient.getPid());
			} else if (recipient.isEmployeeInfo() == true) {
				obj = helper.getEmployeeInfo(recipient.getCid(), recipient.getPid(), recipient.getEid());
			} else if (recipient.isBizInfo() == true) {
				obj = helper.getBizInfo(recipient.getCid(), recipient.getBid());
			}
			String strKey = OrganizationMainActivity.getSelectPersonMapKey(obj);
			// Entries that resolve to the same key are listed once; the first one in sorted order
			// wins.
			if (hmSelectPersons.containsKey(strKey) == true) {
				continue;
			}
			
			// Each loaded item is also put in hmSelectPersons, so every row starts out checked.
			hmSelectPersons.put(strKey, obj);
			mListAdapter.add(obj);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Copies the returned recipient list under the same extra key into a new intent and sets
		// it as the host activity's result; other request codes or a cancelled result are ignored.
		if (requestCode == REQUEST_PERSON && resultCode == Activity.RESULT_OK) {
			ArrayList<Parcelable> listSelectedPerson = data.getParcelableArrayListExtra("select_recipient_info");
			Intent resultIntent = new Intent();
			resultIntent.putParcelableArrayListExtra("select_recipient_info", listSelectedPerson);
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
		}
	}

	/**
	 * Opened from an employee's avatar: loads the profile record, marks the employee selected when
	 * selection is enabled, then opens the profile screen.
	 */
	private void goDetail(final EmployeeInfo employee){

		OrganizationMainActivity activity = (OrganizationMainActivity) getActivity();
		if (activity == null) return;

		OrganizeHelper dbHelper = OrganizeHelper.getInstance(getActivity());
		// Profile info is loaded from the database before the profile screen is shown.
		employee.setProfileInfo(dbHelper.getProfileInfo(employee.getPid(), employee.getEid()));

		// Selecting here reports to the activity and updates the local map at once, so the row's
		// checkbox turns on when the list redraws.
		if (mSelectType != 0) {
			activity.checkSelectData(getActivity(), employee, mSelectType, mSelectMode, true);
			hmSelectPersons.put(OrganizationMainActivity.getSelectPersonMapKey(employee), employee);
			mListAdapter.notifyDataSetChanged();
		}
		activity.showOrganiztionProfileInfoActivity(employee, true);

	}

	@Override
	public void onDataRequestStart(NetworkConfig config) {
	}

	@Override
	public void onDataRequestSuccess(NetworkConfig config, GatewayResponse response) {
	}

	@Override
	public void onRefreshData(Bundle bundle) {

		// Redraws rows from the current list and hmSelectPersons; no data is reloaded here.
		if(mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDataRequestError(NetworkConfig config, GatewayResponse response) {

		// Passes this fragment to the base error handler along with the request and response.
		super.onDataRequestError(config, response, this);
	}

	/**
	 * Adapter over a mixed list of EmployeeInfo, PartInfo, CompInfo and BizInfo objects; each
	 * row's check state comes from the outer hmSelectPersons.
	 */
	class SelectRecipientListAdapter extends BaseAdapter implements OnOrganizeCheckListener {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<Object> mObjects;

		/**
		 * Guards changes to mObjects in clear and add; reads in getCount and getItem do not take
		 * it.
		 */
		private Object mLock = new Object();

		private ProfileImageHelper mImageHelper;

		public SelectRecipientListAdapter(Context context, List<Object> objects) {
			super();

			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Keeps its own list, so later changes to the passed list do not reach the adapter.
			mObjects = new ArrayList<Object>();
			mObjects.addAll(objects);

			// Thumbnails load with the sessionData inherited from BaseFragment and fall back to
			// the no-image drawable.
			mImageHelper = new ProfileImageHelper(sessionData, mContext, R.drawable.profil_no_img);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			if (obj == null) {
				return null;
			}

			if (obj instanceof EmployeeInfo) {
				EmployeeInfo employInfo = (EmployeeInfo) obj;
				convertView = mInflater.inflate(R.layout.organize_view_list_row_name, null);
				settingEmployeeInfoRow(convertView, employInfo);
			}else if (obj instanceof PartInfo) {
				PartInfo partInfo = (PartInfo) obj;
				convertView = mInflater.inflate(R.layout.organize_view_list_row_recent_contact, null);
				settingPartInfoRow(convertView, partInfo);
			}else if (obj instanceof CompInfo) {
				CompInfo compInfo = (CompInfo) obj;
				convertView = mInflater.inflate(R.layout.organize_view_list_row_recent_contact, null);
				settingCompInfoRow(convertView, compInfo);
			}else if (obj instanceof BizInfo) {
				BizInfo bizInfo = (BizInfo) obj;
				convertView = mInflater.inflate(R.layout.organize_view_list_row_recent_contact, null);
				settingBizInfoRow(convertView, bizInfo);
			}

			return convertView;
		}

		private void settingEmployeeInfoRow(View rootView, final EmployeeInfo employee) {

			View child = rootView.findViewById(R.id.organize_member_layout);
			
			TextView txView = (TextView) child.findViewById(R.id.organize_list_name);
			txView.setText(employee.getEname());

			txView = (TextView) child.findViewById(R.id.organize_list_part);
			// The second line shows the employee's path name, and the count and arrow views are
			// hidden.
			txView.setText(employee.getPath_nm());

			txView = (TextView) child.findViewById(R.id.organize_list_part_cnt);
			txView.setVisibility(View.GONE);

			child.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);

			RoundedCornerImageView userImg = (RoundedCornerImageView) child.findViewById(R.id.organize_list_image);
			// Profile info not loaded yet is read from the database once and kept on the employee,
			// so later redraws skip the lookup.
			if(employee.getProfileInfo() == null){
				OrganizeHelper dbHelper = OrganizeHelper.getInstance(mContext);
				employee.setProfileInfo(dbHelper.getProfileInfo(employee.getPid(), employee.getEid()));
			}

			// A thumbnail is loaded only when the profile has a picture file id; otherwise the
			// default image is set directly.
			if(employee.getProfileInfo() != null && employee.getProfileInfo().getPicFileId() != null) {
				mImageHelper.displayThumbImage(userImg, employee.getEid(), employee.getProfileInfo().getPicFileId());
			}else {
				userImg.setImageResource(R.drawable.profil_no_img);
			}

			// The employee is kept as the avatar's tag, and the click handler reads it back to
			// open the detail screen.
			userImg.setTag(employee);
			userImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EmployeeInfo employ = (EmployeeInfo) v.getTag();
					if (employ == null) {
						return;
					}
					goDetail(employ);
				}
			});

			final Common3StateCheckBox check = (Common3StateCheckBox) child.findViewById(R.id.organize_list_check);
			if (mSelectType != 0) {

				check.setVisibility(View.VISIBLE);
				// 체크 박스 보이면 체크 display
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				// The listener is removed before setChecked, so restoring the saved state does not
				// report a change back to the activity if setChecked notifies listeners.
				check.setOnCheckedChangeListener(null);
				
				String strKey = OrganizationMainActivity.getSelectPersonMapKey(employee);
				if (hmSelectPersons.containsKey(strKey) == true) {
					check.setChecked(true); 
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox button, boolean isChecked) {
						OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
						if (mainActivity == null) {
							return;
						}

						// Reports the change to the activity first, then updates the local map and
						// redraws so the row reads the new state.
						mainActivity.checkSelectData(getActivity(), employee, mSelectType, mSelectMode, isChecked);
						
						String strKey = OrganizationMainActivity.getSelectPersonMapKey(employee);
						if (isChecked == true) {
							if (hmSelectPersons.containsKey(strKey) == false) {
								hmSelectPersons.put(strKey, employee);
							}
						} else {
							hmSelectPersons.remove(strKey);
						}
						notifyDataSetChanged();
					}
				});

				// A tap on the row toggles the checkbox, which runs the listener above; only the
				// inner list layout takes the tap here, so avatar taps still open the detail
				// screen.
				child.findViewById(R.id.organize_list_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());
					}
				});
			} // if 문 끝 
		}
		
		/**
		 * Department rows show the department name and, below it, its path with its own name cut
		 * off the end; the avatar, count and arrow are hidden.
		 */
		private void settingPartInfoRow(View rootView, final PartInfo partInfo) {

			View child = rootView.findViewById(R.id.organize_member_layout);

			TextView txView = (TextView) child.findViewById(R.id.organize_list_name);
			txView.setText(partInfo.getPname());

			txView = (TextView) child.findViewById(R.id.organize_list_part);
			String strPathName = partInfo.getPathName();
			// If the name is found after position 0, the text is cut to end two characters before
			// it, dropping the name and the character just ahead of it; e.g. a 15-character path
			// with the name at index 10 keeps characters 0 to 8. If the name is absent (-1) or at
			// 0, the full path is shown.
			int ind = strPathName.lastIndexOf(partInfo.getPname());
			if (ind > 0) {
				strPathName = strPathName.substring(0, ind - 1);
			}
			txView.setText(strPathName);

			RoundedCornerImageView userImg = (RoundedCornerImageView) child.findViewById(R.id.organize_list_image);
			userImg.setVisibility(View.GONE);

			txView = (TextView) child.findViewById(R.id.organize_list_part_cnt);
			txView.setVisibility(View.GONE);

			child.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);

			final Common3StateCheckBox check = (Common3StateCheckBox) child.findViewById(R.id.organize_list_check);
			if (mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				// 체크 박스 보이면 체크 display
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				// Same pattern as the employee row: detach, restore the state from
				// hmSelectPersons, then attach the listener that reports changes.
				check.setOnCheckedChangeListener(null);
				
				String strKey = OrganizationMainActivity.getSelectPersonMapKey(partInfo);
				if (hmSelectPersons.containsKey(strKey) == true) {
					check.setChecked(true); 
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox button, boolean isChecked) {
						OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
						if (mainActivity == null) {
							return;
						}

						mainActivity.checkSelectData(getActivity(), partInfo, mSelectType, mSelectMode, isChecked);
						
						String strKey = OrganizationMainActivity.getSelectPersonMapKey(partInfo);
						if (isChecked == true) {
							if (hmSelectPersons.containsKey(strKey) == false) {
								hmSelectPersons.put(strKey, partInfo);
							}
						} else {
							hmSelectPersons.remove(strKey);
						}
						notifyDataSetChanged();
					}
				});

				// Unlike employee rows, the whole row toggles the checkbox, since department rows
				// have no avatar tap.
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());
					}
				});
			} // if 문 끝 
		}
		
		/**
		 * Company rows show only the company name; the path, count, arrow and avatar are hidden.
		 */
		private void settingCompInfoRow(View rootView, final CompInfo compInfo) {
			
			View child = rootView.findViewById(R.id.organize_member_layout);
			
			TextView txView = (TextView) child.findViewById(R.id.organize_list_name);
			txView.setText(compInfo.getCname());
			
			txView = (TextView) child.findViewById(R.id.organize_list_part);
			txView.setVisibility(View.GONE);
			
			txView = (TextView) child.findViewById(R.id.organize_list_part_cnt);
			txView.setVisibility(View.GONE);
			
			child.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			
			RoundedCornerImageView userImg = (RoundedCornerImageView) child.findViewById(R.id.organize_list_image);
			userImg.setVisibility(View.GONE);
			
			final Common3StateCheckBox check = (Common3StateCheckBox) child.findViewById(R.id.organize_list_check);
			if (mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				// 체크 박스 보이면 체크 display
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				// State is restored with the listener detached, as in the other row builders.
				check.setOnCheckedChangeListener(null);
				
				String strKey = OrganizationMainActivity.getSelectPersonMapKey(compInfo);
				if (hmSelectPersons.containsKey(strKey) == true) {
					check.setChecked(true); 
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox button, boolean isChecked) {
						OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
						if (mainActivity == null) {
							return;
						}

						mainActivity.checkSelectData(getActivity(), compInfo, mSelectType, mSelectMode, isChecked);
						
						String strKey = OrganizationMainActivity.getSelectPersonMapKey(compInfo);
						if (isChecked == true) {
							if (hmSelectPersons.containsKey(strKey) == false) {
								hmSelectPersons.put(strKey, compInfo);
							}
						} else {
							hmSelectPersons.remove(strKey);
						}
						notifyDataSetChanged();
					}
				});

				// Tapping anywhere on the row toggles the checkbox and so goes through the
				// listener above.
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());
					}
				});
			} // if 문 끝 
		}
		
		/**
		 * Business-unit rows mirror company rows, with the business-unit name as the only text.
		 */
		private void settingBizInfoRow(View rootView, final BizInfo bizInfo) {
			
			View child = rootView.findViewById(R.id.organize_member_layout);
			
			TextView txView = (TextView) child.findViewById(R.id.organize_list_name);
			txView.setText(bizInfo.getBname());
			
			txView = (TextView) child.findViewById(R.id.organize_list_part);
			txView.setVisibility(View.GONE);
			
			txView = (TextView) child.findViewById(R.id.organize_list_part_cnt);
			txView.setVisibility(View.GONE);
			
			child.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			
			RoundedCornerImageView userImg = (RoundedCornerImageView) child.findViewById(R.id.organize_list_image);
			userImg.setVisibility(View.GONE);
			
			final Common3StateCheckBox check = (Common3StateCheckBox) child.findViewById(R.id.organize_list_check);
			if (mSelectType != 0) {
				check.setVisibility(View.VISIBLE);
				// 체크 박스 보이면 체크 display
				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
				
				// Detached so restoring the state from hmSelectPersons does not call
				// checkSelectData.
				check.setOnCheckedChangeListener(null);
				
				String strKey = OrganizationMainActivity.getSelectPersonMapKey(bizInfo);
				if (hmSelectPersons.containsKey(strKey) == true) {
					check.setChecked(true); 
				} else {
					check.setChecked(false);
				}

				check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox button, boolean isChecked) {
						OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
						if (mainActivity == null) {
							return;
						}

						// The activity is told first, and then the local map changes, so both hold
						// the same selection.
						mainActivity.checkSelectData(getActivity(), bizInfo, mSelectType, mSelectMode, isChecked);
						
						String strKey = OrganizationMainActivity.getSelectPersonMapKey(bizInfo);
						if (isChecked == true) {
							if (hmSelectPersons.containsKey(strKey) == false) {
								hmSelectPersons.put(strKey, bizInfo);
							}
						} else {
							hmSelectPersons.remove(strKey);
						}
						notifyDataSetChanged();
					}
				});

				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						check.setChecked(!check.isChecked());
					}
				});
			} // if 문 끝 
		}
		
		/**
		 * Gives the activity's current chosen list to whoever asks through
		 * OnOrganizeCheckListener, or null while the fragment is detached.
		 */
		@Override
		public List<OrgSelectedPerson> onOrganizeCheckPersons() {
			OrganizationMainActivity mainActivity = (OrganizationMainActivity) getActivity();
			if (mainActivity == null) {
				return null;
			}

			return mainActivity.getCheckNotePerson();
		}

		@Override
		public int getCount() {
			return mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change whenever items are added or cleared.
			return position;
		}

		public void clear() {
			synchronized (mLock) {
				mObjects.clear();
			}
			notifyDataSetChanged();
		}

		public void add(Object obj) {
			// Null items are dropped, so a lookup in initData that finds no record adds no row.
			if (obj == null) {
				return;
			}
			
			synchronized (mLock) {
				mObjects.add(obj);
			}
			notifyDataSetChanged();
		}

	}

}
