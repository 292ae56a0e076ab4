/*
 * Searches the local organization data for departments and employees as the user types, and shows
 * the matches in an expandable list with an employee group followed by a department group. When a
 * non-zero select type is passed in, rows get check boxes. Each check goes through the adapter's
 * listeners into OrganizationMainActivity.checkSelectData, which updates the shared hmSelectData
 * map, and the rows are then redrawn from that map. The incoming selection is read from the
 * "select_recipient_info" extra, and the current selection is handed back under the same key when
 * the user presses back. With select type 0, tapping a department returns its parent department to
 * the caller and finishes.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeCheckListener;
import com.jalvenix.bizbox.oneffice.phone.organize.adapter.OnOrganizeListener;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.EditClearTextBox;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrganizationSearchActivity extends BaseFragmentActivity {

	private final static String TAG = OrganizationSearchActivity.class.getSimpleName();

	/**
	 * Zero means no selection at all: check boxes stay hidden, the check listeners return early
	 * and returnActivityResult sets no result.
	 */
	private int mSelectType = 0;
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI; //1000:단일, 1001:다중

	private OrganizeHelper mHelper;
	private SearchListAdapter mAdapter;
	private ExpandableListView mListView;
	/**
	 * Set on each dataLoading call and forced to null whenever the search text is non-empty; it
	 * only decides which company id the empty-company guard checks.
	 */
	private PartInfo mPartInfo;
	/**
	 * Taken from the "select_cid" extra and replaced by the session's company sequence when
	 * missing or empty, so dataLoading's guard passes for a normal session.
	 */
	private String mExtraCId;
	private boolean mFromOrg = false;

	/**
	 * The single selection store shared by the activity, the adapter rows and the returned result;
	 * keys come from OrganizationMainActivity.getSelectPersonMapKey, so an employee and a
	 * department can be tested the same way.
	 */
	private HashMap<String, OrgSelectedPerson> hmSelectData = new HashMap<String, OrgSelectedPerson>();

	/**
	 * Created with the activity on its creating thread, so posted refreshes run on that thread
	 * after the current callback returns.
	 */
	private Handler mHnadler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the session check fails, the method returns before the layout, intent extras,
		// helper and views are set up.
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.organize_activity_search);

		Intent argIntent = getIntent();
		if(argIntent != null) {
			mExtraCId = argIntent.getStringExtra("select_cid");

			mSelectType = argIntent.getIntExtra("select_type", mSelectType);
			mSelectMode = argIntent.getIntExtra("select_mode", mSelectMode);
			mFromOrg = argIntent.getBooleanExtra("from_org", mFromOrg);

			// A non-empty list prefills the selection before any view exists; mAdapter is still
			// null here, so the refresh inside initSettingNormalCheckData is skipped.
			ArrayList<OrgSelectedPerson> selecList = argIntent.getParcelableArrayListExtra("select_recipient_info");
			if(selecList != null && !selecList.isEmpty()) {
				initSettingNormalCheckData(selecList);
			}
		}

		if(mExtraCId == null || mExtraCId.length() == 0)
			mExtraCId = sessionData.getCompSeq();
		// mHelper must be set before initView, because the search box callback runs dataLoading,
		// which queries through it.
		mHelper = OrganizeHelper.getInstance(this);

		initView();
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the selection. False is passed because the super call does the finishing.
		returnActivityResult(false);
		
        super.onBackPressed();
	}
	

	private void initView() {
		final EditClearTextBox searchTextBox = (EditClearTextBox)findViewById(R.id.tv_search_word);
		searchTextBox.setOnSearchBoxListener(new EditClearTextBox.OnEditClearTextBoxListener() {

			@Override
			public void onEditTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change reruns both database searches synchronously and rebuilds the
				// list from scratch.
				dataLoading(null, s.toString());
			}

			@Override
			public void onEditTextBoxAction(int keyCode) {

			}

			@Override
			public void onEditTextBoxClear() {

			}
		});

		mListView = (ExpandableListView)findViewById(R.id.lv_search_result);
		// The adapter starts with an empty group list, which dataLoading clears and refills.
		mAdapter = new SearchListAdapter(this, R.layout.organize_view_list_row_search, new ArrayList<NameSet<Object>>());

		mListView.setAdapter(mAdapter);

		mAdapter.setOnPartOrganizeListener(new OnOrganizeListener<PartInfo>() {
			@Override
			public void onListClick(PartInfo data) {

			}

			@Override
			public void onCheckMode(PartInfo partInfo, int easyType, int organizeType, boolean isChecked) {
				// Department checks are applied only for select types other than 0, 2 and 3. The
				// employee listener below rejects only type 0.
				if(mSelectType == 0) return;
				if (mSelectType != 0 &&
						mSelectType != 2 &&
						mSelectType != 3) {

					// checkSelectData adds or removes the department in hmSelectData according to
					// isChecked and the select mode.
					OrganizationMainActivity.checkSelectData(OrganizationSearchActivity.this, hmSelectData, partInfo, easyType, mSelectMode, isChecked);
					if (mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
						if (hmSelectData.isEmpty()) {
						}
					} else {
						// In multi mode the redraw is posted rather than run inline, so it happens
						// after the check box callback has returned.
						mHnadler.post(new Runnable() {
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});

					}
				}
			}
		});

		mAdapter.setOnEmployeeOrganizeListener(new OnOrganizeListener<EmployeeInfo>() {
			@Override
			public void onListClick(EmployeeInfo data) {

			}

			@Override
			public void onCheckMode(EmployeeInfo employeeInfo, int easyType, int organizeType, boolean isChecked) {
				if(mSelectType == 0) return;

				if(mSelectType != 0) {

					// Same update path as for departments, here for the employee's map entry.
					OrganizationMainActivity.checkSelectData(OrganizationSearchActivity.this, hmSelectData, employeeInfo, easyType, mSelectMode, isChecked);
					if(mSelectMode == OrganizationMainActivity.SELECT_MODE_SINGLE) {
						if(hmSelectData.isEmpty()) {
						}
					} else {
						mHnadler.post(new Runnable() {
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		});
		
	}

	private void returnActivityResult(boolean isFinish) {

		// With no setResult call the caller receives Android's default canceled result.
		if (mSelectType == 0) return;

		// Converts the current map into the parcelable list that the caller and the profile screen
		// both read.
		ArrayList<OrgSelectedPerson> list = OrganizationMainActivity.getCheckNotePerson(hmSelectData);

		Intent result = new Intent();
		result.putParcelableArrayListExtra("select_recipient_info", list);
		setResult(RESULT_OK, result);

		if (isFinish) finish();
	}

	private void initSettingNormalCheckData(ArrayList<OrgSelectedPerson> orgSelectedPersonList) {
		if(orgSelectedPersonList == null) return;
		// The incoming list replaces the whole selection. Entries with the same key overwrite each
		// other, so the last one wins. A null list leaves the current selection
		// untouched.
		hmSelectData.clear();

		for(OrgSelectedPerson person : orgSelectedPersonList) {
			if(person == null) continue;
			// Entries whose map key is null or empty fall back to the string form of getValue, so
			// they still land in the map.
			String selectPerson = OrganizationMainActivity.getSelectPersonMapKey(person);
			if(selectPerson == null || selectPerson.length() == 0)
				selectPerson = String.valueOf(person.getValue());
			hmSelectData.put(selectPerson, person);
		}

		// Null on the first call from onCreate. On later calls, such as from onActivityResult, the
		// visible rows are redrawn against the new selection.
		if(mAdapter != null) mAdapter.notifyDataSetChanged();
	}
	
	public void onClickBack(View v) {
		onBackPressed();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		//스크롤 맨위로
		mListView.setSelection(mListView.getHeaderViewsCount());
	}

	@Override
	protected void onActivityResult(int requestCode, int resurtCode, Intent data) {
		if(resurtCode != RESULT_OK) {
			return;
		}

		// A result for request code 203 carries an updated selection list, which replaces the
		// current map entirely.
		if(requestCode == 203) {
			ArrayList<OrgSelectedPerson> mSelectedPersonList = data.getParcelableArrayListExtra("select_recipient_info");
			initSettingNormalCheckData(mSelectedPersonList);

		}

	}

	private void dataLoading(PartInfo info, String search) {
		// A non-empty search drops the department context, so a search always spans the company
		// list rather than one department.
		mPartInfo = ((search != null && search.length() != 0) ? null :info);
		
		mAdapter.clear();
		
		// With no company id to search under, the list is shown empty.
		if((mPartInfo == null ? mExtraCId : mPartInfo.getCid()) == null) {
			mAdapter.notifyDataSetChanged();
			return;
		}
		
		// An empty or null search leaves the list cleared, so erasing the text empties the
		// results.
		if(search != null && search.length() > 0) {

			ArrayList<NameSet<Object>> list = new ArrayList<NameSet<Object>>();
			NameSet<Object> partItemGroup = new NameSet<Object>(getResources().getString(R.string.sort_part));
			Cursor cursor = null;
			try {
				// Every company from the session's company list is searched, so results can mix
				// companies.
				ArrayList<CompInfo> infos = BizboxNextApplication.getCompListFromCompSeq(sessionData, this);
				String [] cidArray = new String[infos.size()];
				for(int i=0; i < infos.size(); i++) {
					CompInfo comp = infos.get(i);
					cidArray[i] = comp.getCid();
				}

				cursor = mHelper.getSearchDepartmentInfoCursor(cidArray, search, false);			//전체로 검색과 일치검색 구분
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					do {
						PartInfo item = new PartInfo(cursor, mHelper);
						// Departments whose parent string is empty are left out of the results.
						if(item != null && item.getParent().length() > 0 ) {
							partItemGroup.add(item);
						}
					} while(cursor.moveToNext());
				}
			} catch (Exception e) {
				// Errors are only printed, so a failure leaves this group with whatever rows were
				// read before it.
				e.printStackTrace();
			} finally {
				if(cursor != null)
					cursor.close();
			}
			
			NameSet<Object> personItemGroup = new NameSet<Object>(getResources().getString(R.string.sort_name));
			try{
				ArrayList<CompInfo> infos = BizboxNextApplication.getCompListFromCompSeq(sessionData, this);
				String [] cidArray = new String[infos.size()];
				for(int i=0; i < infos.size(); i++) {
					CompInfo comp = infos.get(i);
					cidArray[i] = comp.getCid();
				}
				// The same cursor variable is reused for the employee query; the finally block
				// above already closed the first one.
				cursor = mHelper.getSearchEmployeeInfoIncludePhoneNumListCursor(cidArray, search);
				if(cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					do {
						EmployeeInfo item = new EmployeeInfo(cursor);
						personItemGroup.add(item);
					} while(cursor.moveToNext());
				}
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(cursor != null)
					cursor.close();
			}
			
			// Employees are added first and departments second, so group 0 is people and group 1
			// is departments. Both groups are added even when empty.
			list.add(personItemGroup);
			list.add(partItemGroup);
			
			mAdapter.addAll(list);
		}

		mAdapter.notifyDataSetChanged();
		// All groups are expanded so results show without tapping the headers.
		mAdapter.notifyListViewExpand(mListView);
	}

	/**
	 * Binds the two result groups to rows. Each check box reads its state from hmSelectData and
	 * reports changes to the listener for its row type.
	 */
	public class SearchListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
		private Context mContext;
		private List<NameSet<Object>> mList;
		private LayoutInflater mLayoutInflater;
		private ProfileImageHelper imageHelper;
		private OnOrganizeListener<PartInfo> mOnPartInfoOrganizeListener;
		private OnOrganizeListener<EmployeeInfo> mOnEmployeeOrganizeListener;
		/**
		 * One row layout serves both employees and departments; each branch fills or hides its
		 * parts.
		 */
		private int mResId;

		public SearchListAdapter(Context context, int resId, List<NameSet<Object>> list) {
			mContext = context;
			mList = list;
			mResId = resId;
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The no-profile drawable is passed as the default image for thumbnails.
			imageHelper = new ProfileImageHelper(sessionData, mContext, R.drawable.profil_no_img);
		}
		
		public void addAll(List<NameSet<Object>> list) {
			if(mList == null) return;
			mList.addAll(list);
		}
		
		public void clear() {
			if(mList != null) mList.clear();
		}

		public void setOnEmployeeOrganizeListener(
				OnOrganizeListener<EmployeeInfo> onEmployeeOrganizeListener) {
			this.mOnEmployeeOrganizeListener = onEmployeeOrganizeListener;
		}

		public void setOnPartOrganizeListener(
				OnOrganizeListener<PartInfo> onPartOrganizeListener) {
			this.mOnPartInfoOrganizeListener = onPartOrganizeListener;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mList.get(groupPosition).getListItem(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are their positions within the group.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View v, ViewGroup parent) {

			Object object = getChild(groupPosition, childPosition);
			if(object == null) return null;

			View returnView = null;

			if (object instanceof EmployeeInfo) {

				final EmployeeInfo employeeInfo = (EmployeeInfo)object;

				// A fresh row is inflated on every bind instead of reusing v. Each row therefore
				// starts from the layout's default check state and listeners.
				returnView = mLayoutInflater.inflate(mResId, null);
				// Hides the divider under the last child of every group except the final one. For
				// example, with two groups and three employees, employee row 2 loses its line,
				// while the last department row keeps it.
				if(groupPosition < getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1)
					returnView.findViewById(R.id.view_w_line).setVisibility(View.GONE);

				View layout = returnView.findViewById(R.id.organize_member_layout);
				TextView tvName = (TextView)layout.findViewById(R.id.organize_list_name);
				tvName.setText(employeeInfo.getEname()+" "+employeeInfo.getCustomDutyPosition(OrganizationSearchActivity.this));
				TextView tvPart = (TextView)layout.findViewById(R.id.organize_list_part);
				tvPart.setText(employeeInfo.getPath_nm());
				RoundedCornerImageView imageView = (RoundedCornerImageView)layout.findViewById(R.id.organize_list_image);


                OrganizeHelper helper = OrganizeHelper.getInstance(mContext);
                // The profile is read from the database on every bind, so a changed picture id
                // shows on the next redraw.
                employeeInfo.setProfileInfo(helper.getProfileInfo(employeeInfo.getPid(), employeeInfo.getEid()));

                //--------화면에 이미지 지정하기 위한 코드----------
                if(employeeInfo.getProfileInfo() != null && employeeInfo.getProfileInfo().getPicFileId() != null) {
                    imageHelper.displayThumbImage(imageView, employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId());
                } else {
                    imageView.setImageResource(R.drawable.profil_no_img);
                }
                //-----------------------------------------

                Common3StateCheckBox checkView = (Common3StateCheckBox)layout.findViewById(R.id.organize_list_check);
				View arrowView = layout.findViewById(R.id.organize_list_arrow);
				
				// Employee check boxes are shown for every select type except 0 and 4.
				if(mSelectType != 0 && mSelectType != 4) {
					checkView.setVisibility(View.VISIBLE);
					arrowView.setVisibility(View.GONE);
					// The old listener is removed first, so setting the state from the map below
					// does not fire onCheckMode again.
					checkView.setOnCheckedChangeListener(null);
					
					boolean isOk = false;
					// Walks the employee's department chain; if any department in it is selected,
					// the employee is already covered and the box is disabled instead of set.
					PartInfo parentInfo = mHelper.getDepartmentInfo(employeeInfo.getPid());
					List<PartInfo> parents = mHelper.getDepartmentInfoParentList(parentInfo.getCid(), parentInfo);
					for(PartInfo parentPart : parents) {
						String key = OrganizationMainActivity.getSelectPersonMapKey(parentPart);
						if(hmSelectData.containsKey(key)) {
							isOk = true;
							break;
						}
					}
					
					if(isOk) {
						checkView.setEnabled(false);
					} else {
						if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(employeeInfo))) {
							checkView.setChecked(true);
						} else {
							checkView.setChecked(false);
						}
					}
					
					
					// Attached only after the state is set. A user change updates the map through
					// the activity's listener and then redraws.
					checkView.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkbox, boolean isChecked) {
							if(mOnEmployeeOrganizeListener != null) {
								mOnEmployeeOrganizeListener.onCheckMode(employeeInfo, mSelectType, mSelectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
					
					layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
				}
				
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnEmployeeOrganizeListener != null) {
							mOnEmployeeOrganizeListener.onListClick(employeeInfo);
						}

						// The profile is read again on tap, so the profile screen gets current
						// data together with the current selection list.
						ProfileInfo profileInfo = mHelper.getProfileInfo(employeeInfo.getPid(), employeeInfo.getEid());
						employeeInfo.setProfileInfo(profileInfo);
						OrganizationMainActivity.showOrganiztionProfileInfoActivity(OrganizationSearchActivity.this, employeeInfo, mSelectType, mSelectMode, mFromOrg, OrganizationMainActivity.getCheckNotePerson(hmSelectData));
					}
				});

			} else if (object instanceof PartInfo) {
				final PartInfo partInfo = (PartInfo)object;
				returnView = mLayoutInflater.inflate(mResId, null);
				
				if(groupPosition < getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1)
					returnView.findViewById(R.id.view_w_line).setVisibility(View.GONE);

				View layout = returnView.findViewById(R.id.organize_member_layout);
				TextView tvName = (TextView)layout.findViewById(R.id.organize_list_name);
				// Shows the department name followed by its member count in parentheses.
				tvName.setText(partInfo.getPname()+" (" + partInfo.getMember() + ")");
				TextView tvPart = (TextView)layout.findViewById(R.id.organize_list_part);
				tvPart.setText(partInfo.getPathName());
				RoundedCornerImageView imageView = (RoundedCornerImageView)layout.findViewById(R.id.organize_list_image);
				imageView.setVisibility(View.GONE);
				Common3StateCheckBox checkView = (Common3StateCheckBox)layout.findViewById(R.id.organize_list_check);
				View arrowView = layout.findViewById(R.id.organize_list_arrow);
				
				// Department check boxes appear for every non-zero select type, including 4.
				if(mSelectType != 0) {
					checkView.setVisibility(View.VISIBLE);
					arrowView.setVisibility(View.GONE);
					checkView.setOnCheckedChangeListener(null);
					
					ArrayList<CompInfo> infos = BizboxNextApplication.getCompListFromCompSeq(sessionData, OrganizationSearchActivity.this);
					String [] cidArray = new String[infos.size()];
					for(int i=0; i < infos.size(); i++) {
						CompInfo comp = infos.get(i);
						cidArray[i] = comp.getCid();
					}	
					
					// Employees under this department's path are gathered from every company,
					// while sub-departments are gathered only within the department's own company.
					List<EmployeeInfo> searchList = mHelper.getSearchEmployeeInfoListFromPath(cidArray, partInfo.getPath());
					List<PartInfo> searchDeptList = mHelper.getSearchPartInfoListFromPath(partInfo.getCid(), partInfo.getPath());
					
					boolean isOk = false;
					List<PartInfo> searchParentList = mHelper.getDepartmentInfoParentList(partInfo.getCid(), partInfo);
					for(PartInfo info : searchParentList) {
						// Entries with the same path as this department are skipped, so only an
						// ancestor's selection disables the box.
						if (object != null && !partInfo.getPath().equals(info.getPath())) {
							if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(info))) {
								isOk = true;
								break;
							}
						}
					}
					
					if(isOk) { // 상위 부서가 선택됨
						checkView.setEnabled(false);
					} else {
						if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo))) {
							checkView.setChecked(true);
						} else {

							checkView.setChecked(false);
							Loger.LOGd(TAG, "#####################################################");
							Loger.LOGd(TAG, partInfo.toString()+"path-"+partInfo.getPath());


							// matchCnt counts selected employees directly, plus the whole employee
							// count under each selected sub-department. For example, with 5
							// employees under the path, 2 selected directly and one selected
							// sub-department holding 3, matchCnt is 5 and the box shows CHECKED.
							// With only the 2 direct picks it shows HALFCHECKED.
							int matchCnt = 0;

			            	for(EmployeeInfo item : searchList) {
				             	if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(item))) {
					            		 matchCnt++;
				             	}
				             }

			        		for(PartInfo item : searchDeptList) {
			                 	if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(item))) {
			                 		matchCnt += mHelper.getSearchEmployeeInfoCountFromPath(item.getCid(), item.getPath());
			                 	}
			                }

			            	if(matchCnt > 0) {
								 if ((searchList.size() - matchCnt) == 0) {
									 checkView.setChecked(Common3StateCheckBox.CheckState.CHECKED);
								 } else {
									 checkView.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
								 }
			        		 } else {
			        			 // This branch runs only when matchCnt is 0, and a list size of 0
			        			 // cannot also be above 0, so the box always ends as NONE here.
			        			 if(searchList.size() == matchCnt && searchList.size() > 0) {
			        				 checkView.setChecked(Common3StateCheckBox.CheckState.CHECKED);
			        			 } else {
			        				 checkView.setChecked(Common3StateCheckBox.CheckState.NONE);
			        			 }
			        		 }
			
			        		Loger.LOGd(TAG,"searchList size : "+searchList.size()+", matchCnt : "+matchCnt);
			        		Loger.LOGd(TAG,"#####################################################");
						}
					}
					checkView.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkbox, boolean isChecked) {
							if (mOnPartInfoOrganizeListener != null) {
								mOnPartInfoOrganizeListener.onCheckMode(partInfo, mSelectType, mSelectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
					
					// A row tap flips the check box against the map's current state; that fires
					// the listener above, which updates the map.
					layout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Common3StateCheckBox checkBox = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
							if(hmSelectData.containsKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo))) {
								checkBox.setChecked(false);
							}else {
								checkBox.setChecked(true);
							}
						}
					});

					layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
					// Returns early in selection mode, so the navigation tap handler below is
					// attached only when select type is 0.
					return returnView;
				}
				
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mOnPartInfoOrganizeListener != null) {
							mOnPartInfoOrganizeListener.onListClick(partInfo);
						}

						OrganizeHelper helper = OrganizeHelper.getInstance(OrganizationSearchActivity.this);
						String path = partInfo.getPath();
						// These two substrings take the second-to-last path segment; for example
						// "10|20|30" becomes "10|20" and then "20", the parent's id. A path with
						// no "|" makes the first substring throw.
						path = path.substring(0, path.lastIndexOf("|"));
						path = path.substring(path.lastIndexOf("|") + 1, path.length());
						PartInfo returnInfo = helper.getDepartmentInfo(path);

						Intent returnIntent = new Intent();
						// The caller receives the select settings it passed in, plus the parent
						// department as "target_data", and this screen then finishes.
						returnIntent.putExtra("select_type", mSelectType);
						returnIntent.putExtra("select_mode", mSelectMode);
						returnIntent.putExtra("from_org", mFromOrg);
						returnIntent.putExtra("target_data", returnInfo);

						returnIntent.putExtra("target_data", returnInfo);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				});
			} else {
				// Rows that are neither employees nor departments reuse the recycled view as
				// given.
				returnView = v;
			}
			
			return returnView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count is the size of the group's list, so empty groups still show their
			// header.
			return getGroup(groupPosition).getList().size();
		}

		@Override
		public NameSet<Object> getGroup(int groupPosition) {
			return mList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return mList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View v, ViewGroup parent) {
			View groupView = v;
			if(groupView == null) {
				// Unlike the child rows, group headers reuse the recycled view when one is given.
				groupView = mLayoutInflater.inflate(R.layout.organize_view_list_row_div, null);
			}

			TextView tvName = (TextView)groupView.findViewById(R.id.organize_div_name);
			tvName.setText(getGroup(groupPosition).getFirstChar());
			return groupView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Expands only the groups that are collapsed; it is called after each reload so new
		 * results are visible.
		 */
		public void notifyListViewExpand(ExpandableListView lv) {
			int groupCount = getGroupCount();
			for(int position = 0; position < groupCount; position++) {
				if(!lv.isGroupExpanded(position)) {
					lv.expandGroup(position);
				}
			}
		}

		@Override
		public List<OrgSelectedPerson> onOrganizeCheckPersons() {
			// Lets other code holding this adapter read the current selection in the same list
			// form used for the activity result.
			return OrganizationMainActivity.getCheckNotePerson(hmSelectData);
		}
	}
	
}
