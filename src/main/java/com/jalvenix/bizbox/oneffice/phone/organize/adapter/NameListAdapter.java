/*
 * Binds an ExpandableListView of employees grouped by the character each NameSet returns from
 * getFirstChar: group rows show that character, and child rows show the name with duty position,
 * department path and profile thumbnail. When the select type is neither 0 nor 4, each child row
 * also gets a checkbox whose state comes from the selection map held by the hosting
 * OrganizationMainActivity. The checkbox is disabled when the employee's company or any parent
 * department (found through OrganizeHelper) is in that map. User checks go to
 * OnOrganizeListener.onCheckMode and then redraw the list. Row taps toggle the checkbox in select
 * mode or open detail otherwise, and long presses always open detail.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.NameSet;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.IndexScrollBar;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NameListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
	private Context						mContext;
	private LayoutInflater				mLayoutInflater;
    private List<NameSet<EmployeeInfo>> mList;
    private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;
    /**
     * Its width is the minimum right padding for checkbox rows; while null, row padding is left as
     * inflated.
     */
    private IndexScrollBar 				mIndexBar = null;
    /**
     * Layout inflated for each child row; it must contain organize_member_layout with the name,
     * part, image, check and arrow views looked up in getChildView.
     */
    private int mResId;

    /**
     * Values 0 and 4 bind rows without the checkbox, and a row tap then opens detail; every other
     * value enables checkbox selection.
     */
    private int mSelectType = 0;
	/**
	 * Never read here except to pass it unchanged to onCheckMode.
	 */
	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	private boolean mFromOrg = false;

    private ProfileImageHelper  mImageHelper;
    private OrganizeHelper  mHelper;

	// 선택 정보를 관리하는 화면
	private OrganizationMainActivity orgMainActivity;

	/**
     * Constructor
     * @param nextSContext
     * @param context
     * @param resId
     * @param objects
     */
    public NameListAdapter(NextSContext nextSContext, Context context, int resId, List<NameSet<EmployeeInfo>> objects) {
		// The context must be an OrganizationMainActivity, or this cast throws ClassCastException.
		orgMainActivity = (OrganizationMainActivity) context;
    	mContext = context;
		mList = objects;
		mResId = resId;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageHelper = new ProfileImageHelper(nextSContext, mContext, R.drawable.talk_profil_no_img_80);
        // Resolves each employee's parent departments during binding, to decide whether the
        // checkbox is disabled.
        mHelper = OrganizeHelper.getInstance(mContext);
	}
    
    public Context getContext() {
    	return mContext;
    }

    /**
     * IndexBar를 지정한다.
     * @param bar
     */
    public void setIndexScrollBar(IndexScrollBar bar) {
		mIndexBar = bar;
		if (bar == null)
			return;

		// Rebinds the rows from a later message on the bar's queue, so the padding step in
		// getChildView can read the bar's laid-out width rather than 0.
		bar.post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

    public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		mOnOrganizeListener = listener;
	}
    
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids even though hasStableIds returns true, so an id names a different
		// item once the lists are reordered.
		return childPosition;
	}

	public EmployeeInfo getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getListItem(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).getList().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		EmployeeInfo empInfo = getChild(groupPosition, childPosition);
		// A null child makes this return null instead of a row view.
		if (empInfo == null) return null;

		if (!(empInfo instanceof EmployeeInfo))
			return null;

		final EmployeeInfo firstEmpInfo = (EmployeeInfo) empInfo;

		View view;
		if (convertView != null) {
			view = convertView;
		} else {
			// Recycled views are reused as they are, so every field below is reset on each bind.
			view = mLayoutInflater.inflate(mResId, null);
		}

		View memberLayout = view.findViewById(R.id.organize_member_layout);

		((TextView) memberLayout.findViewById(R.id.organize_list_name)).setText(empInfo.getEname()+" "+empInfo.getCustomDutyPosition(getContext()));
		// An empty path is written as "" so a recycled row does not keep the previous employee's
		// department.
		if(StringUtils.isNotNullString(empInfo.getPath_nm()))
		{
			((TextView) memberLayout.findViewById(R.id.organize_list_part)).setText(empInfo.getPath_nm());
		}
		else
		{
			((TextView) memberLayout.findViewById(R.id.organize_list_part)).setText("");
		}

		RoundedCornerImageView imageView = (RoundedCornerImageView) memberLayout.findViewById(R.id.organize_list_image);
		// The 0.5dp border is converted to pixels and truncated, e.g. density 3.0 gives 1.5 and
		// then 1 px, and density 1.0 gives 0 px.
		imageView.setBorder(mContext.getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,  mContext.getResources().getDisplayMetrics()));

		if (empInfo.getProfileInfo() == null) {
			// The profile is loaded on first bind and kept on the EmployeeInfo, so later binds
			// skip the load.
			empInfo.loadProfileInfo(mContext);
		}
		// Cancels any load still pending for this recycled image view, so an earlier employee's
		// thumbnail cannot land on this row.
		mImageHelper.cancelLoad(imageView);
		if (empInfo.getProfileInfo() != null && empInfo.getProfileInfo().getPicFileId() != null) {
			mImageHelper.displayThumbImage(imageView, empInfo.getEid(), empInfo.getProfileInfo().getPicFileId());
		} else {
			imageView.setImageResource(R.drawable.talk_profil_no_img_80);
		}

		// The tag carries the employee currently bound, so the shared click handler opens the
		// right detail.
		imageView.setTag(empInfo);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmployeeInfo tagInfo = (EmployeeInfo) v.getTag();
				if (tagInfo == null) return;

				goDetail(tagInfo);

			}
		});

	    // 체크박스 보여주기
		Common3StateCheckBox check = (Common3StateCheckBox) memberLayout.findViewById(R.id.organize_list_check);
		View arrow = memberLayout.findViewById(R.id.organize_list_arrow);
		if(mSelectType != 0 && mSelectType != 4) {
			if (mIndexBar != null) {
				// 체크박스나 rightArrow는 padding의 오른쪽에 위치하므로 오른쪽 padding을 최소 indexBar 크기로 맞춘다.
				int right = memberLayout.getPaddingRight() > mIndexBar.getWidth() ? memberLayout.getPaddingRight() : mIndexBar.getWidth();
				memberLayout.setPadding(memberLayout.getPaddingLeft(), memberLayout.getPaddingTop(), right, memberLayout.getPaddingBottom());
			}

			check.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);

			// The listener is removed before state is reset, so programmatic setChecked calls on a
			// recycled row do not report onCheckMode.
			check.setOnCheckedChangeListener(null);
			check.setEnabled(true);
			check.setChecked(false);

			boolean compIsPartSelect = false;
			// The company key is built from the cid alone, with no name.
			CompInfo compInfo = new CompInfo(empInfo.getCid(), null);
			if(orgMainActivity != null) {
				compIsPartSelect = orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo));
			}

			boolean partIsPartSelect = false;
			if(compIsPartSelect) {
				partIsPartSelect = true;
			} else {
				PartInfo partInfo = new PartInfo(empInfo.getCid(), empInfo.getPid(), empInfo.getPname(), 0, 0);
				// If any parent department's key is in the selection map, the loop stops and the
				// row counts as covered by that department.
				List<PartInfo> parents = mHelper.getDepartmentInfoParentList(partInfo.getCid(), partInfo);

				for (PartInfo parentInfo : parents) {
					if(orgMainActivity != null) {
						if(orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(parentInfo))) {
							partIsPartSelect = true;
							break;
						}
					}
				}
			}

			//회사가 부분선택일때는 비활성화
			if(compIsPartSelect) {
				check.setEnabled(false);
			} else if(partIsPartSelect){
				//부서가 부분선택일때는 비활성화
				check.setEnabled(false);
			} else {
				if(orgMainActivity != null && orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(empInfo))) {
					check.setChecked(true);

				} else {
					check.setChecked(false);
				}
			}

			// Attached after the state is set, so only later changes (user taps or the row-click
			// toggle) reach onCheckMode.
			check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked) {
					if(mOnOrganizeListener != null) {
						mOnOrganizeListener.onCheckMode(firstEmpInfo, mSelectType, mSelectMode, isChecked);

						// The list is redrawn only when a listener exists, so other rows' enabled
						// states can follow the new selection.
						notifyDataSetChanged();
					}
				}
			});


			// padding을 재설정하지 않고 visibility만 GONE 시키면 padding이 애매해져 모양이 이상해짐.
			check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
			memberLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}

		setOrgTypeClickListener(view, firstEmpInfo);
		
		return view;
	}

	public NameSet<EmployeeInfo> getGroup(int groupPosition) {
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

	/**
	 * One entry per group in group order, so entry i names group position i.
	 */
	public List<String> getGroupChars() {
		List<String> list = new ArrayList<String>();
		for (NameSet<EmployeeInfo> item : mList) {
			list.add(item.getFirstChar());
		}
		return list;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.organize_view_list_row_div, null);
		} else {
			view = convertView;
		}
		TextView div_name = (TextView) view.findViewById(R.id.organize_div_name);
		div_name.setText(getGroup(groupPosition).getFirstChar());
		return view;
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
	 * Expands every group; groups already expanded are skipped.
	 */
	public void notifyListViewExpand(ExpandableListView listView) {
		int groupCount = getGroupCount();
		for (int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
		     if (!listView.isGroupExpanded(groupPosition))
		    	  listView.expandGroup(groupPosition);
		}
	}
	
	@Override
	public List<OrgSelectedPerson> onOrganizeCheckPersons() {
		if(orgMainActivity == null) {
			return null;
		}
		return this.orgMainActivity.getCheckNotePerson();
	}

	public void setSelectType(int selectType) {
		mSelectType = selectType;
	}
	
	public void setSelectMode(int selectMode) {
		mSelectMode = selectMode;
	}

	public void setFromOrg(boolean isFromOrg) {
		mFromOrg = isFromOrg;
	}

	/**
	 * In select mode, a row tap flips the checkbox according to the selection map, not the
	 * checkbox's own state. That setChecked call fires the listener set in getChildView, which
	 * then calls onCheckMode.
	 */
	private void setOrgTypeClickListener(View view, final EmployeeInfo firstEmpInfo) {
		final View member = view.findViewById(R.id.organize_member_layout);
		member.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(firstEmpInfo == null) return;
				Common3StateCheckBox checkBox = (Common3StateCheckBox)member.findViewById(R.id.organize_list_check);
				if(mSelectType != 0 && mSelectType != 4) {
					if(orgMainActivity == null) return;
					if(orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(firstEmpInfo))) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				} else {
					goDetail(firstEmpInfo);
				}
			}
		});
		

		member.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press is always consumed by returning true, and it opens detail in
				// every select type.
				if(firstEmpInfo == null) return true;
				NameListAdapter.this.goDetail(firstEmpInfo);
				return true;
			}
		});
	}

	/**
	 * Detail is opened only through the listener; without one, this does nothing.
	 */
	private void goDetail(EmployeeInfo firstEmpInfo) {
		if(mOnOrganizeListener != null) {
			mOnOrganizeListener.onListClick(firstEmpInfo);
		}
	}
}
