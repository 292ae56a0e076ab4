/*
 * Holds one department row: company, site, own and parent ids, name, member count, view type and
 * its path of ancestor ids. It is filled from a cursor by init, from explicit values, or from a
 * Parcel written by writeToParcel in the same order. init picks the member-count column according
 * to OrganizeHelper's current use mode and which columns exist on t_co_dept. topPid is derived on
 * demand from the first "|"-separated segment of path. parentName is neither read from the cursor
 * nor sent through a Parcel, so constructors and setParentName set it.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;

import java.util.StringTokenizer;

/** 조직정보 중 부서 정보에 대한 VO */
public class PartInfo implements Parcelable{
	public static final Parcelable.Creator<PartInfo> CREATOR
	= new Parcelable.Creator<PartInfo>() {
		@Override
		public PartInfo createFromParcel(Parcel source) {
			return new PartInfo(source);
		}

		@Override
		public PartInfo[] newArray(int size) {
			return new PartInfo[size];
		}
		
	};
	
	private String cid;
	private String pid;
	private String parent;
	private String parentName;
	private String pname;
	/**
	 * Head count, taken from whichever member column init finds first for the current use mode.
	 */
	private int member;
	/**
	 * View type, which PartSet switches on: 0 loads only employees and 1 loads employees and
	 * sub-departments.
	 */
	private int ptype;
	/**
	 * "|"-separated department ids; the first token becomes topPid.
	 */
	private String path;
	private String pathName;
	private String topPid;
	private String bid; // 사업장 아이디
	
	/**
	 * Sets parentName to null explicitly, because init never touches it.
	 */
	public PartInfo(Cursor cursor, OrganizeHelper helper){
		init(cursor, helper);
		parentName = null;
	}
	
	public PartInfo(Cursor cursor, String parentName, OrganizeHelper helper) {
		init(cursor, helper);
		this.parentName = parentName;
	}

	/**
	 * Creates a department with no parent. path, pathName, bid and topPid stay null.
	 */
	public PartInfo(String cid, String pid, String pname, int member, int ptype){
		this(cid, pid, pname, null, member, ptype);
	}

	public PartInfo(String cid, String pid, String pname, String parent, int member, int ptype){
		this.cid = cid;
		this.pid = pid;
		this.pname = pname;
		this.parent = parent;
		this.member = member;
		this.ptype = ptype;
	}

	/**
	 * Reads fields in writeToParcel's order; parentName is not carried, so it comes back null.
	 */
	public PartInfo(Parcel src){
		cid = src.readString();
		pid = src.readString();
		pname = src.readString();
		parent = src.readString();
		member = src.readInt();
		ptype = src.readInt();
		path = src.readString();
		pathName = src.readString();
		bid = src.readString();
		topPid = src.readString();
	}
	
	public void init(Cursor cursor, OrganizeHelper helper){
		this.cid = cursor.getString(cursor.getColumnIndex("comp_seq"));
		this.parent = cursor.getString(cursor.getColumnIndex("parent_dept_seq"));
		this.pid = cursor.getString(cursor.getColumnIndex("dept_seq"));

		this.pname = cursor.getString(cursor.getColumnIndex("dept_name"));
		// Each mode first tries its own display column (messenger, electronic approval, or the org
		// chart for every other mode), then member_orgchart, then plain member. isColumnExist
		// checks the table schema, not this cursor, so the cursor's query must select the chosen
		// column.
		if(OrganizeHelper.getUseYnCode() == OrganizeHelper.USEYN_CODE.MESSENGER){
            if (helper.isColumnExist("t_co_dept", "member_messenger_display")) this.member = cursor.getInt(cursor.getColumnIndex("member_messenger_display"));
            else if (helper.isColumnExist("t_co_dept", "member_orgchart")) this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
            else this.member = cursor.getInt(cursor.getColumnIndex("member"));
        } else if(OrganizeHelper.getUseYnCode() == OrganizeHelper.USEYN_CODE.SIGN_RECEIVE){
            if (helper.isColumnExist("t_co_dept", "member_ea_display")) this.member = cursor.getInt(cursor.getColumnIndex("member_ea_display"));
            else if (helper.isColumnExist("t_co_dept", "member_orgchart")) this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
            else this.member = cursor.getInt(cursor.getColumnIndex("member"));
        } else {
            if (helper.isColumnExist("t_co_dept", "member_orgchart_display")) this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart_display"));
            else if (helper.isColumnExist("t_co_dept", "member_orgchart")) this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
            else this.member = cursor.getInt(cursor.getColumnIndex("member"));
        }
		this.ptype = cursor.getInt(cursor.getColumnIndex("ptype"));
		this.path = cursor.getString(cursor.getColumnIndex("path"));
		this.pathName = cursor.getString(cursor.getColumnIndex("path_name"));
		this.bid = cursor.getString(cursor.getColumnIndex("biz_seq"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(pid);
		dest.writeString(pname);
		dest.writeString(parent);
		dest.writeInt(member);
		dest.writeInt(ptype);
		dest.writeString(path);
		dest.writeString(pathName);
		dest.writeString(bid);
		// Writes whatever getTopPid last stored, which is null if it was never called. Because
		// path is sent too, getTopPid can recompute the value after unparcelling.
		dest.writeString(topPid);
	}
	
	public String getPid() {
		return pid;
	}
	
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	public String getCid() {
		return cid;
	}
	
	public String getBid() {
		return bid;
	}

	public String getPname() {
		return pname;
	}

	public int getPtype() {
		return ptype;
	}

	public String getParent() {
		return parent;
	}
	
	public String getParentName() {
		return parentName;
	}
	
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
	public int getMember() {
		return member;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getPathName() {
		return pathName;
	}
	
	/**
	 * Recomputes the value from path on every call; for example, path "10|20|30" gives "10". A
	 * null or empty path keeps the previously stored value, such as one restored from a Parcel.
	 */
	public String getTopPid() {
		String[] pathArray = getPathList(this.path);
		if(pathArray != null) {
			topPid = pathArray[0];
		}
		return topPid;
	}
	
	/**
	 * StringTokenizer skips empty tokens, so "|10||20" yields ["10", "20"].
	 */
	private String[] getPathList(String path) {
		if(path == null || path.length()==0){
			return null;
		}
		
		StringTokenizer st = new StringTokenizer(path, "|");
		int countPath = st.countTokens();
		String[] pathArray = new String[countPath];
		for(int i=0;i<countPath;i++){
			pathArray[i] = st.nextToken();
		}
		return pathArray;
	}
	
	/**
	 * Shows topPid as last stored, without recomputing it from path.
	 */
	public String toString(){
		return "=================================\n"
				+ "- cid : "+this.cid + "\n"
				+ "- bid : "+this.bid + "\n"
				+ "- member : "+this.member + "\n"
				+ "- parent : "+this.parent + "\n"
				+ "- pid : "+this.pid + "\n"
				+ "- pname : "+this.pname + "\n"
				+ "- ptype : "+this.ptype + "\n"
				+ "- path : "+this.path + "\n"
				+ "- pathName : "+this.pathName + "\n"
				+ "- toppid : "+this.topPid + "\n"
				+ "=================================\n";

	}
	
}
