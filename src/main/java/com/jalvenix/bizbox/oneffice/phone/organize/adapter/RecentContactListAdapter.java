/*
 * Binds rows of recent contacts, where each RecentContactSet row is represented by the first
 * employee in its list: that employee supplies the thumbnail, the selection key and the click
 * target. A set with one member shows its path, and a larger set shows its member count instead.
 * Binding happens in onDrawListView. Company, department and profile data come from
 * OrganizeHelper, and the selection map is held by the hosting OrganizationMainActivity. Checkbox,
 * disable and click rules match the name list: the row is disabled when its company or a parent
 * department is selected, and checks are forwarded to OnOrganizeListener.onCheckMode.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationMainActivity;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.RecentContactSet;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.jalvenix.bizbox.oneffice.phone.view.ListArrayAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.List;

public class RecentContactListAdapter extends ListArrayAdapter<RecentContactSet> implements OnOrganizeCheckListener {
	private Context                     mContext;
	private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;

	/**
	 * Values 0 and 4 bind rows without checkbox handling, and a row tap then opens detail.
	 */
	private int mSelectType = 0;

	private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;

	private ProfileImageHelper  mImageHelper;
	/**
	 * 선택 정보를 관리하는 화면
	 */
	private OrganizationMainActivity orgMainActivity;
	
	/**
	 * @param nextSContext
	 * @param context
	 * @param resId
	 * @param objects
	 */
	public RecentContactListAdapter(NextSContext nextSContext, Context context, int resId, List<RecentContactSet> objects) {
		super(context, resId, objects);
		// The context must be an OrganizationMainActivity, or this cast throws ClassCastException.
		orgMainActivity = (OrganizationMainActivity) context;
		mContext = context;
        mImageHelper = new ProfileImageHelper(nextSContext, mContext, R.drawable.talk_profil_no_img_80);
	}
	
	
	/**
	 * @param listener
	 */
	public void setOnOrganizeListener(OnOrganizeListener<EmployeeInfo> listener) {
		mOnOrganizeListener = listener;
	}
	
	@Override
	public List<OrgSelectedPerson> onOrganizeCheckPersons() {
		if(orgMainActivity == null) {
			return null;
		}
		return orgMainActivity.getCheckNotePerson();
	}

	public void setSelectType(int selectType) {
		mSelectType = selectType;
	}
	
	public void setSelectMode(int selectMode) {
		mSelectMode = selectMode;
	}
	
	@Override
	public void onDrawListView(int positon, RecentContactSet values, View view, ViewGroup parent) {

		View memberLayout = view.findViewById(R.id.organize_member_layout);
		((TextView) memberLayout.findViewById(R.id.organize_list_name)).setText(values.getTitle());

		TextView partView = (TextView) memberLayout.findViewById(R.id.organize_list_part);
		TextView partCountView = (TextView) memberLayout.findViewById(R.id.organize_list_part_cnt);

		// An empty set throws IndexOutOfBoundsException here; every per-row action below uses this
		// first employee.
		final EmployeeInfo firstEmpInfo = (EmployeeInfo) values.getList().get(0);

		RoundedCornerImageView imageView = (RoundedCornerImageView) memberLayout.findViewById(R.id.organize_list_image);
		imageView.setBorder(getContext().getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,  getContext().getResources().getDisplayMetrics()));
		
		// The profile is fetched from OrganizeHelper by pid and eid once, then kept on the
		// employee for later binds.
		if (firstEmpInfo.getProfileInfo() == null)
			firstEmpInfo.setProfileInfo(OrganizeHelper.getInstance(mContext).getProfileInfo(firstEmpInfo.getPid(), firstEmpInfo.getEid()));

		// Cancels any load pending on this recycled image view before the new thumbnail or the
		// placeholder is shown.
		mImageHelper.cancelLoad(imageView);
		if (firstEmpInfo.getProfileInfo() != null && firstEmpInfo.getProfileInfo().getPicFileId() != null) {
			mImageHelper.displayThumbImage(imageView, firstEmpInfo.getEid(), firstEmpInfo.getProfileInfo().getPicFileId());
		} else {
			imageView.setImageResource(R.drawable.talk_profil_no_img_80);
		}
		imageView.setTag(firstEmpInfo);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmployeeInfo tagInfo = (EmployeeInfo) v.getTag();
				if (tagInfo == null) return;

				goDetail(tagInfo);

			}
		});


		// For example, a count of 3 hides the path and shows "3", while a count of 1 hides the
		// count view and shows the path.
		if(values.getCount() > 1) {
			partView.setVisibility(View.GONE);
			partCountView.setVisibility(View.VISIBLE);
			partCountView.setText(Integer.toString(values.getCount()));
		} else {
			partCountView.setVisibility(View.GONE);
			partView.setVisibility(View.VISIBLE);
			partView.setText(values.getPath());
		}
		

		Common3StateCheckBox check = (Common3StateCheckBox) memberLayout.findViewById(R.id.organize_list_check);
	    // 체크박스 보여주기
		if(mSelectType != 0 && mSelectType != 4) {
			check.setVisibility(View.VISIBLE);
			check.setEnabled(true);

			// The listener is cleared first, so the resets below do not report onCheckMode for a
			// recycled row.
			check.setOnCheckedChangeListener(null);
			check.setChecked(false);

			OrganizeHelper mHelper  = OrganizeHelper.getInstance(mContext);
			boolean compIsPartSelect = false;
			// Unlike the name list, the company is read from the helper by cid before its key is
			// built.
			CompInfo compInfo = mHelper.getCompInfo(firstEmpInfo.getCid());
			if(orgMainActivity != null) {
				compIsPartSelect = orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo));
			}

			boolean partIsPartSelect = false;
			if(compIsPartSelect) {
				partIsPartSelect = true;
			} else {
				// The department is looked up by the employee's pid, and its parent chain is then
				// checked against the selection map.
				PartInfo partInfo = mHelper.getDepartmentInfo(firstEmpInfo.getPid());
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
				if(orgMainActivity != null && orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(firstEmpInfo))) {
					check.setChecked(true);

				} else {
					check.setChecked(false);
				}
			}
			// Set after the state is restored, so only later changes reach onCheckMode and the
			// redraw.
			check.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked) {
					if(mOnOrganizeListener != null) {
						mOnOrganizeListener.onCheckMode(firstEmpInfo, mSelectType, mSelectMode, isChecked);

						notifyDataSetChanged();
					}
				}
			});
			// padding을 재설정하지 않고 visibility만 GONE 시키면 padding이 애매해져 모양이 이상해짐.
			check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
			memberLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);

		}

		setOrgTypeClickListener(view, firstEmpInfo);
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	private void setOrgTypeClickListener(View view, final EmployeeInfo firstEmpInfo) {
		final View member = view.findViewById(R.id.organize_member_layout);
		
		// Taps are handled on organize_list_layout inside the member layout, while the long press
		// below is handled on the whole member layout.
		member.findViewById(R.id.organize_list_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(firstEmpInfo == null) return;
				Common3StateCheckBox checkBox = (Common3StateCheckBox)member.findViewById(R.id.organize_list_check);
				// In select mode, the toggle is decided from the selection map, and setChecked
				// fires the checkbox listener that reports onCheckMode.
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
				// The long press is always consumed and opens detail in every select type.
				if(firstEmpInfo == null) return true;
				goDetail(firstEmpInfo);
				return true;
			}
		});
	}

	private void goDetail(EmployeeInfo firstEmpInfo) {
		if(mOnOrganizeListener != null) {
			mOnOrganizeListener.onListClick(firstEmpInfo);
			// Unlike the name list, opening detail also redraws the list.
			notifyDataSetChanged();
		}
	}
}
