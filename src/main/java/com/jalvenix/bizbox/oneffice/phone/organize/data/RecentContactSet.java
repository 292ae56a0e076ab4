/*
 * Represents one recent-contact entry: a list of employees plus a display title. The cursor
 * constructor reads a separator-delimited id string from the "recent_contact_eid" column and
 * passes it through parseString, loadSubData and makeTitle, in that order. makeTitle must run last
 * because it builds the title from the employees loaded into mList. add() appends one employee and
 * extends the existing title instead of rebuilding it. Across a Parcel the set carries only the
 * title and an EmployeeInfo array; the Context is not written.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RecentContactSet implements Parcelable {
	
	private static final String DATA_SEPERATOR = "|";
	/**
	 * split takes a regular expression and "|" is a regex metacharacter, so the separator is
	 * escaped with a backslash here.
	 */
	private static final String SPLIT_PATTERN = "\\" + DATA_SEPERATOR;
	
	/**
	 * Set only by the cursor constructor and null for every other constructor; getContext passes
	 * it to getCustomDutyPosition when a title is built.
	 */
	private Context mContext;
	private String mTitle;
	private List<EmployeeInfo> mList;

	public static final Parcelable.Creator<RecentContactSet> CREATOR = new Parcelable.Creator<RecentContactSet>() {
        public RecentContactSet createFromParcel(Parcel in) {
            return new RecentContactSet(in);
        }

        public RecentContactSet[] newArray(int size) {
            return new RecentContactSet[size];
        }
    };
	
	public RecentContactSet() {
		mList = new ArrayList<EmployeeInfo>();
	}
	
	public RecentContactSet(List<EmployeeInfo> infoList) {
		mList = infoList;
	}
	
	public RecentContactSet(Context context, Cursor cursor) {
		mContext = context;
		List<String> idList = parseString(cursor.getString(cursor.getColumnIndex("recent_contact_eid")));
		loadSubData(idList);
		makeTitle();
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public RecentContactSet(Parcel in) {
		mTitle = in.readString();
		// Each element is cast to EmployeeInfo, so the array must hold only EmployeeInfo objects,
		// as writeToParcel guarantees.
		Parcelable[] arr = in.readParcelableArray(RecentContactSet.class.getClassLoader());
		mList = new ArrayList<EmployeeInfo>();
		for(Parcelable parcelable : arr) {
			mList.add((EmployeeInfo)parcelable);
		}
	}
	
	/**
	 * 문자열 데이터를 파싱한다. "DATA_SEPERATOR"로 분리된 데이터이다.
	 */
	private List<String> parseString(String idData){
		// A value wrapped in separators, such as "|a|b|", has its outer separators stripped to
		// give "a|b", which splits into ["a","b"]. A value without both outer separators, such as
		// "a", becomes a one-element list. Null or empty input gives an empty list. "||" strips to
		// "" and yields a single empty id. The wrapped case returns a fixed-size list from
		// Arrays.asList.
		if(idData != null && idData.startsWith(DATA_SEPERATOR) && idData.endsWith(DATA_SEPERATOR)) {
			int lastIndex = idData.lastIndexOf(DATA_SEPERATOR);
			if(lastIndex <= -1) {
				lastIndex = idData.length() - 1;
			}
			String[] arr = idData.substring(1, lastIndex).split(SPLIT_PATTERN);
			return Arrays.asList(arr);
		} else {
			List<String> list = new ArrayList<String>();
			if(idData != null && idData.length() > 0) {
				list.add(idData);
			}
			return list;
		}
	}
	
	private void loadSubData(List<String> idList) {
		if(idList == null) return;
		if(mList == null) {
			mList = new ArrayList<EmployeeInfo>();
		}
		// An empty id list stops here, after mList has already been created, so makeTitle then
		// produces an empty title rather than a null one.
		if(idList.isEmpty()) return;
		OrganizeHelper helper = OrganizeHelper.getInstance(mContext);
		Cursor cursor;
		// With two or more ids, the array query is used and every row is read. With exactly one
		// id, the id goes in as the third argument of the three-argument query, and the loop
		// condition (idList.size() > 1) is false, so only the first row is taken.
		if(idList.size() > 1) {
			cursor = helper.getEmployeeInfoCursor(idList.toArray(new String[0]));	
		} else {
			cursor = helper.getEmployeeInfoCursor(null, null, idList.get(0));
		}
		if(cursor == null) return;
		if(cursor.moveToFirst()) {
			do {
				EmployeeInfo info = new EmployeeInfo(cursor);
				loadProfile(helper, info);
				mList.add(info);
			} while (idList.size() > 1 && cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		
	}
	
	private void loadProfile(OrganizeHelper helper, EmployeeInfo info) {
		// A profile is fetched only when one is not already set, keyed by the employee's pid and
		// eid.
		if(info.getProfileInfo() == null) {
			info.setProfileInfo(helper.getProfileInfo(info.getPid(), info.getEid()));
		}
	}
	
	private void makeTitle() {
		if(mList == null) return;
		StringBuilder builder = new StringBuilder();
		// Several members give the names joined by bare commas, e.g. "A,B,C". One member gives the
		// name, a space, then the duty/position text. An empty list gives "".
		if(mList.size() > 1) {
			Iterator<EmployeeInfo> it = mList.iterator();
			while(it.hasNext()) {
				EmployeeInfo info = it.next();
				builder.append(info.getEname());
				// 이름을 콤마로 구분하되 맨 마지막 이름 다음은 붙이지 않는다.
				if(it.hasNext()) {
					builder.append(",");
				}
			}
		} else if(mList.size() == 1) {
			EmployeeInfo info = mList.get(0);
			builder.append(info.getEname());
			builder.append(" ");
			builder.append(info.getCustomDutyPosition(getContext()));
		}
		mTitle = builder.toString();
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public String getPath() {
		if(mList.size() > 0) {
			return mList.get(0).getPath_nm();
		}
		return null;
	}
	
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Given an existing title, the new name is appended after a comma with no duty text, e.g. "A
	 * Manager" plus B gives "A Manager,B". With no title yet, it uses the single-member form of
	 * name, space and duty. The method does nothing when mList is null.
	 */
	public void add(EmployeeInfo info) {
		if(mList == null) return;
		StringBuilder builder = new StringBuilder();
		if(mTitle != null && mTitle.length() > 0) {
			builder.append(mTitle);
			builder.append(",");
			builder.append(info.getEname());
		} else {
			builder.append(info.getEname());
			builder.append(" ");
			builder.append(info.getCustomDutyPosition(getContext()));
		}
		mTitle = builder.toString();
		mList.add(info);
	}
	
	public List<EmployeeInfo> getList() {
		return mList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		// A null list is written as an empty array, so the Parcel constructor always receives an
		// array to iterate.
		dest.writeParcelableArray(mList == null ? new EmployeeInfo[0] : mList.toArray(new EmployeeInfo[0]), flags);
	}
}
