/*
 * Shows employees in an expandable list grouped by NameSet. Each group header shows the set's
 * first character, and each child row shows the employee's name, duty position, department path
 * and profile thumbnail. When mSelectType is neither 0 nor 4, each row gets a three-state checkbox
 * whose state is read from the hosting OrganizationMainActivity's selection map. User toggles are
 * reported to the OnOrganizeListener through onCheckMode. A checkbox is disabled when the
 * employee's company or any ancestor department is already selected. Tapping a row toggles the
 * checkbox or opens the profile through goDetail, and a long press opens the profile.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalvenix.bizbox.oneffice.phone.view.RoundedCornerImageView;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.ArrayList;
import java.util.List;

public class MygroupListAdapter extends BaseExpandableListAdapter implements OnOrganizeCheckListener {
    private Context mContext;
    private List<NameSet<EmployeeInfo>> mList;
    private LayoutInflater mLayoutInflater;
    private int mResId;
    /**
     * 0 means no selection mode. getChildView hides checkbox logic for 0 and 4, and goDetail
     * records the employee as selected for any nonzero value.
     */
    private int mSelectType = 0;
    private int mSelectMode = OrganizationMainActivity.SELECT_MODE_MULTI;
    private boolean mFromOrg = false;
    private OnOrganizeListener<EmployeeInfo> mOnOrganizeListener;

    private OrganizeHelper mHelper;
    /**
     * Holds the selection map that every check decision reads. The constructor casts the context,
     * so the adapter must be built from an OrganizationMainActivity, or the cast throws
     * ClassCastException.
     */
    private OrganizationMainActivity orgMainActivity;
    private ProfileImageHelper mImageHelper;

    public MygroupListAdapter (NextSContext sContext, Context context, int resId, List<NameSet<EmployeeInfo>> list) {
        orgMainActivity = (OrganizationMainActivity) context;
        mContext = context;
        mList = list;
        mResId = resId;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHelper = OrganizeHelper.getInstance(mContext);
        mImageHelper = new ProfileImageHelper(sContext, mContext, R.drawable.profil_no_img);
    }

    public Context getContext(){
        return mContext;
    }

    public void setOnOrganizeListener (OnOrganizeListener<EmployeeInfo> listener) {
        mOnOrganizeListener = listener;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged, and may call
     * notifyListViewExpand so new groups open.
     */
    public void setListItem (List<NameSet<EmployeeInfo>> list) {
        mList = list;
    }

    @Override
    public EmployeeInfo getChild (int groupPosition, int childPosition) {
        return mList.get(groupPosition).getListItem(childPosition);
    }

    @Override
    public long getChildId (int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView (int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EmployeeInfo info = getChild (groupPosition, childPosition);
        if (info == null) return null;
        EmployeeInfo firstEmpInfo;
        if (info instanceof EmployeeInfo) {
            firstEmpInfo = (EmployeeInfo) info;
        }else {
            info = null;
        }

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mResId, null);
        }

        // The divider is hidden on the last child of every group except the final one. For
        // example, with 3 groups, group 0's last row hides it, while group 2's last row keeps it.
        if ( groupPosition < this.getGroupCount()-1 && childPosition == getChildrenCount(groupPosition) - 1) {
            convertView.findViewById(R.id.view_w_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.view_w_line).setVisibility(View.VISIBLE);
        }

        View memberLayout = convertView.findViewById(R.id.organize_member_layout);
        ((TextView)memberLayout.findViewById(R.id.organize_list_name)).setText(info.getEname() + " " + info.getCustomDutyPosition(getContext()));

        ((TextView)memberLayout.findViewById(R.id.organize_list_part)).setText(info.getPath_nm());

        RoundedCornerImageView imageView = (RoundedCornerImageView)memberLayout.findViewById(R.id.organize_list_image);

        // Profile info is looked up lazily by department and employee id and cached on the
        // EmployeeInfo, so later redraws of the same object skip the query.
        if (info.getProfileInfo() == null) {
            info.setProfileInfo(mHelper.getProfileInfo(info.getPid(), info.getEid()));
        }

        // Any pending thumbnail load tied to this view is cancelled before a new image or the
        // placeholder is set.
        mImageHelper.cancelLoad(imageView);

        if (info.getProfileInfo() == null || info.getProfileInfo().getPicFileId() == null) {
            imageView.setImageResource(R.drawable.profil_no_img);
        } else {
            mImageHelper.displayThumbImage(imageView, info.getEid(), info.getProfileInfo().getPicFileId());
        }

        // The employee travels in the tag so the handler reads whichever employee was bound last
        // to this view.
        imageView.setTag(info);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }

                EmployeeInfo info = (EmployeeInfo) obj;
                goDetail(info);
            }
        });

        final Common3StateCheckBox checkView = (Common3StateCheckBox) memberLayout.findViewById(R.id.organize_list_check);
        if (mSelectType != 0 && mSelectType != 4) {
            checkView.setVisibility(View.VISIBLE);
            // The listener is detached before the state is reset, so setEnabled and setChecked
            // during binding cannot report a change for the previously bound employee.
            checkView.setOnCheckedChangeListener(null);
            checkView.setEnabled(true);
            checkView.setChecked(false);

            // An employee is locked when their company or any parent department is already selected
            boolean isTopPartSelected = false;
            // The company, each ancestor department and the employee are all checked against the
            // same activity map through getSelectPersonMapKey keys.
            CompInfo compInfo = mHelper.getCompInfo(info.getCid());
            if (this.orgMainActivity != null) {
                if (this.orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(compInfo)))
                    isTopPartSelected = true;
            }
            if(!isTopPartSelected){
                PartInfo currentPartInfo = mHelper.getDepartmentInfo(info.getPid());
                // Requires getDepartmentInfo to find the employee's department, since
                // currentPartInfo is dereferenced. The loop stops at the first selected ancestor.
                List<PartInfo> topPartInfos = mHelper.getDepartmentInfoParentList(currentPartInfo.getCid(), currentPartInfo);

                for(PartInfo partInfo : topPartInfos){
                    if (this.orgMainActivity != null) {

                        if (this.orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(partInfo))) {
                            isTopPartSelected = true;
                            break;
                        }
                    }
                }
            }
            // A locked box stays unchecked from the reset above and cannot be toggled.
            if (isTopPartSelected) {
                checkView.setEnabled(false);
            } else {
                boolean isSelected = false;
                if (this.orgMainActivity != null) {
                    if (this.orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(info)))
                        isSelected = true;
                }

                if (isSelected) {
                    checkView.setChecked(true);
                } else {
                    checkView.setChecked(false);
                }
            }

            checkView.setTag(info);
            // The listener is attached only after the state is restored, so only user toggles
            // report. Each report passes the employee, the select type and mode, and the new
            // state, then redraws every row so locks on other employees refresh. Nothing happens
            // when no OnOrganizeListener is set.
            checkView.setOnCheckedChangeListener(new Common3StateCheckBox.OnCheckedChangeListener() {
                public void onCheckedChanged (Common3StateCheckBox box, boolean isChecked) {
                    Object obj = box.getTag();
                    if (obj == null) {
                        return;
                    }

                    EmployeeInfo info = (EmployeeInfo) obj;
                    if (mOnOrganizeListener != null) {
                        mOnOrganizeListener.onCheckMode(info, mSelectType, mSelectMode, isChecked);
                        notifyDataSetChanged();
                    }
                }
            });
            // The right padding is removed, presumably because the arrow beside the box is hidden
            // on the next line.
            checkView.setPadding(checkView.getPaddingLeft(), checkView.getPaddingTop(), 0, checkView.getPaddingBottom());
            memberLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
        }

        // The click handlers receive a fresh EmployeeInfo looked up by eid rather than this row's
        // object. A failed lookup makes both handlers show an error toast instead.
        setOrgTypeClickListener(convertView, mHelper.getEmployeeInfo(info.getEid()));

        memberLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getChildrenCount (int groupPosition) {
        NameSet<EmployeeInfo> nameSet = getGroup(groupPosition);
        // The count is the size of the group's list.
        return nameSet.getList().size();
    }

    @Override
     public NameSet<EmployeeInfo> getGroup (int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount () {
        return mList.size();
    }

    @Override
    public long getGroupId (int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.organize_view_list_row_div, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.organize_div_name);

        NameSet<EmployeeInfo> nameSet = getGroup(groupPosition);
        title.setText(nameSet.getFirstChar());
        return convertView;
    }

    @Override
    public boolean hasStableIds () {
        return true;
    }

    @Override
    public boolean isChildSelectable (int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The order matches group positions, so entry i is the header text of group i.
     */
    public List<String> getGroupChars () {
        List<String> list = new ArrayList<String>();

        for (NameSet<EmployeeInfo> nameSet : mList) {
            list.add(nameSet.getFirstChar());
        }

        return list;
    }

    /**
     * Only collapsed groups are expanded, so repeated calls are harmless.
     */
    public void notifyListViewExpand (ExpandableListView listView) {
        int count = getGroupCount();
        for (int ix = 0; ix < count; ++ix) {
            if (!listView.isGroupExpanded(ix)) {
                listView.expandGroup(ix);
            }
        }
    }

    @Override
    public List<OrgSelectedPerson> onOrganizeCheckPersons() {
        if (this.orgMainActivity == null)
            return null;
        return this.orgMainActivity.getCheckNotePerson();
    }

    public void setSelectType (int type) {
        mSelectType = type;
    }

    public void setSelectMode (int mode) {
        mSelectMode = mode;
    }

    public void setFromOrg (boolean from) {
        mFromOrg = from;
    }

    public void clearItems () {
        // mList is the same list object the caller passed in or set, so the caller's list is
        // emptied too. No refresh is triggered.
        mList.clear();
    }

    private void setOrgTypeClickListener (View convertView, final EmployeeInfo firstEmpInfo) {
        View memberLayout = convertView.findViewById(R.id.organize_member_layout);
        View layoutListView = memberLayout.findViewById(R.id.organize_list_layout);
        layoutListView.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                if (firstEmpInfo == null) {
                    Toast.makeText(mContext, "에러", Toast.LENGTH_LONG).show();
                } else {
                    // v is organize_list_layout, so the checkbox must be its descendant for this
                    // lookup to find it. The new state is the inverse of the employee's presence
                    // in the selection map, not of the box's own state. Because setChecked goes
                    // through the box, its listener reports the change through onCheckMode.
                    Common3StateCheckBox checkView = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
                    if (checkView.getVisibility() == View.VISIBLE) {
                        if (orgMainActivity == null)
                            return;
                        if (orgMainActivity.isSelectedContainKey(OrganizationMainActivity.getSelectPersonMapKey(firstEmpInfo)))
                            checkView.setChecked(false);
                        else {
                            checkView.setChecked(true);
                        }
                    } else {
                        // Without a visible checkbox, meaning select types 0 and 4, a tap opens
                        // the profile instead.
                        goDetail(firstEmpInfo);
                    }
                }
            }
        });

        memberLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (firstEmpInfo == null) {
                    Toast.makeText(mContext, "에러", Toast.LENGTH_LONG).show();
                } else {
                    goDetail(firstEmpInfo);
                }
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
    }

    /**
     * Notifies the listener, then reloads the profile info from the database on every call, unlike
     * the lazy cache in getChildView. In any nonzero select type, it records the employee through
     * checkSelectData and redraws before opening the profile screen. Without a hosting activity,
     * it stops after the reload.
     */
    private void goDetail (EmployeeInfo info) {
        if (mOnOrganizeListener != null) {
            mOnOrganizeListener.onListClick(info);
        }

        OrganizeHelper helper = OrganizeHelper.getInstance(getContext());
        info.setProfileInfo(helper.getProfileInfo(info.getPid(), info.getEid()));

        if (this.orgMainActivity == null) return;
        if (mSelectType != 0) {
            this.orgMainActivity.checkSelectData(mContext, info, mSelectType, mSelectMode, true);
            notifyDataSetChanged();
        }
        this.orgMainActivity.showOrganiztionProfileInfoActivity(info, true);
    }
}
