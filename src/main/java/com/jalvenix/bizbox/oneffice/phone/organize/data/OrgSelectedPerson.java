/*
 * Carries one entry picked in the organization chart: a company, business site, department,
 * employee or a bare email address. It can be built from a database cursor, an EmployeeInfo, an
 * email string, a JSON object or a NextSOrgSelectData. The kind of entry is not stored anywhere.
 * It is worked out from which of cid, bid, pid, eid, email and name are non-empty, and the is*Info
 * predicates, getValue/toString and getNextSOrgSelectData all branch on that. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, with the three
 * flags sent as "Y"/"N" strings. The static getPersonNamePosition helpers add a duty or position
 * to the name, chosen by a stored setting.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.setting.data.EmpViewType;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgSelectedPerson implements Parcelable {
	public static final String KEY_NAME = "name";
	public static final String KEY_COID = "compID";
	public static final String KEY_BIZID = "bizID";
	public static final String KEY_DEPTID = "deptID";
	public static final String KEY_USERID = "userID";
	public static final String KEY_EMAIL = "email";

	public static final String KEY_VALUE = "value";
	
	/**
	 * Starts as "" rather than null, but the cursor, EmployeeInfo and Parcel constructors
	 * overwrite it, possibly with null. getpath_nm then returns it with "|" turned into "-".
	 */
	private String path_nm = "";

	public static final Parcelable.Creator<OrgSelectedPerson> CREATOR
	= new Parcelable.Creator<OrgSelectedPerson>() {
		@Override
		public OrgSelectedPerson createFromParcel(Parcel source) {
			return new OrgSelectedPerson(source);
		}

		@Override
		public OrgSelectedPerson[] newArray(int size) {
			return new OrgSelectedPerson[size];
		}
	};

	/**
	 * Set to System.currentTimeMillis() by every constructor except the no-arg one, the Parcel one
	 * (which restores it) and the EmployeeInfo one when passed null; in those cases it stays 0.
	 */
	public long makeTime = 0;
	private boolean isOutmail;
	private boolean isRead;
	private String readDate;
	private boolean isSendCancelled;

	private String name, pid, cid, eid, bid, email, duty, position, picFileId;
	private Object data;

	public OrgSelectedPerson(){

	}

	/**
	 * getColumnIndex returns -1 for a missing column, so comp_seq, biz_seq, dept_seq, emp_seq,
	 * emp_name, email_addr and path_name must all be in the query. Only email_domain is optional:
	 * when present it is appended to email_addr after an "@".
	 */
	public OrgSelectedPerson(Cursor cursor){
		cid = cursor.getString(cursor.getColumnIndex("comp_seq"));
		bid = cursor.getString(cursor.getColumnIndex("biz_seq"));
		pid = cursor.getString(cursor.getColumnIndex("dept_seq"));
		eid = cursor.getString(cursor.getColumnIndex("emp_seq"));
		name = cursor.getString(cursor.getColumnIndex("emp_name"));
		email = cursor.getString(cursor.getColumnIndex("email_addr"));
		if(cursor.getColumnIndex("email_domain") >= 0){
			email = email + "@" + cursor.getString(cursor.getColumnIndex("email_domain"));
		}

		path_nm = cursor.getString(cursor.getColumnIndex("path_name"));
		makeTime = System.currentTimeMillis();
	}

	/**
	 * Reads must mirror writeToParcel field by field and in order. Reading one field out of order
	 * shifts every later value.
	 */
	public OrgSelectedPerson(Parcel src){
		name = src.readString();
		cid = src.readString();
		bid = src.readString();
		pid = src.readString();
		eid = src.readString();
		email = src.readString();
		duty = src.readString();
		position = src.readString();
		makeTime = src.readLong();

		// writeToParcel always writes "Y" or "N" for these flags, so any other string, "N"
		// included, reads back as false.
		isOutmail = (src.readString().equals("Y") ? true : false);
		isRead = (src.readString().equals("Y") ? true : false);
		readDate = src.readString();
		isSendCancelled = (src.readString().equals("Y") ? true : false);

		path_nm = src.readString();

	}

	/**
	 * A null EmployeeInfo leaves every field null and makeTime 0. Email is filled only when the
	 * employee has a ProfileInfo.
	 */
	public OrgSelectedPerson(EmployeeInfo emp){
		if(emp == null) return;

		name = emp.getEname();
		cid = emp.getCid();
		bid = emp.getBid();
		pid = emp.getPid();
		eid = emp.getEid();
		ProfileInfo profileInfo = emp.getProfileInfo();
		if(profileInfo != null){
			email = profileInfo.getEmail();
		}
		duty = emp.getDuty();
		position = emp.getPosition();
		path_nm = emp.getPath_nm();
		makeTime = System.currentTimeMillis();
	}

	/**
	 * Accepts either a bare address or the form "Name <addr>". For "Name <addr>", the name is the
	 * trimmed text before "<" and the email is the text between "<" and the last ">". If there is
	 * no ">" after the "<", everything after "<" is kept. A null argument leaves name and email
	 * null but still stamps makeTime.
	 */
	public OrgSelectedPerson(String email){
		if(email != null) {
			int idx = email.indexOf("<");
			if (idx < 0) {
				// "이름 <주소>" 형식이 아니면 순수 이메일 문자열
				this.name = "";
				this.email = email;
			} else {
				this.name = email.substring(0, idx).trim();
				int end = email.lastIndexOf(">");
				this.email = end > idx ? email.substring(idx + 1, end) : email.substring(idx + 1);
			}
		}
		makeTime = System.currentTimeMillis();
	}

	public OrgSelectedPerson(String name, String email){
		this.name = name;
		this.email = email;
		makeTime = System.currentTimeMillis();
	}

	public OrgSelectedPerson(String name, String cid, String bid, String pid, String eid){
		this.name = name;
		this.cid = cid;
		this.bid = bid;
		this.pid = pid;
		this.eid = eid;
		makeTime = System.currentTimeMillis();
	}

	/**
	 * JSONObject.get throws JSONException when a key is absent, so name, compID, bizID, deptID and
	 * userID are required; only email may be missing.
	 */
	public OrgSelectedPerson(JSONObject obj) throws JSONException {
		this.name = (String) obj.get(KEY_NAME);
		this.cid = (String) obj.get(KEY_COID);
		this.bid = (String) obj.get(KEY_BIZID);
		this.pid = (String) obj.get(KEY_DEPTID);
		this.eid = (String) obj.get(KEY_USERID);
		if(obj.has(KEY_EMAIL))this.email = (String) obj.get(KEY_EMAIL);
		makeTime = System.currentTimeMillis();
	}

	/**
	 * Company or department entry: bid and eid are left null.
	 */
	public OrgSelectedPerson(String name, String cid, String pid){ // COMP, PART
		this(name, cid, null, pid, null);
	}

	/**
	 * Employee entry with no business-site id.
	 */
	public OrgSelectedPerson(String name, String cid, String pid, String eid){ // EMP
		this(name, cid, null, pid, eid);
	}

	/**
	 * Position is copied only after this(...) has set the ids, and only when they describe an
	 * employee, meaning eid and cid are both non-empty.
	 */
	public OrgSelectedPerson(NextSOrgSelectData data) {
		this(data.getName(), data.getCompSeq(), data.getBizSeq(), data.getDeptSeq(), data.getEmpSeq());
		if(isEmployeeInfo()) {
			position = data.getPosition();
		}
	}


	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
	
	/**
	 * Builds "U|cid|bid|pid|eid" when eid is set; for example, ids 1, 2, 3, 4 give "U|1|2|3|4".
	 * Otherwise it returns the email if there is one. Failing both, it returns "D|cid|bid|pid|",
	 * which keeps a trailing "|". A null id is appended as the text "null".
	 */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotNullString(eid)) {
			sb.append("U");
			sb.append("|");
			sb.append(cid);
			sb.append("|");
			sb.append(bid);
			sb.append("|");
			sb.append(pid);
			sb.append("|");
			sb.append(eid);
		} else if(StringUtils.isNotNullString(email)){
			sb.append(email);
		} else {
			sb.append("D");
			sb.append("|");
			sb.append(cid);
			sb.append("|");
			sb.append(bid);
			sb.append("|");
			sb.append(pid);
			sb.append("|");
		}
		return sb.toString();
	}

	/**
	 * These predicates can overlap. For example, cid, bid and eid set with no pid makes both
	 * isBizInfo and isEmployeeInfo true, so callers that branch on them depend on the order in
	 * which they test.
	 */
	public boolean isComInfo(){
		return StringUtils.isNotNullString(cid) && !StringUtils.isNotNullString(bid) && !StringUtils.isNotNullString(pid) && !StringUtils.isNotNullString(eid);
	}

	public boolean isBizInfo(){
		return StringUtils.isNotNullString(cid) && StringUtils.isNotNullString(bid) && !StringUtils.isNotNullString(pid);
	}
	
	public boolean isPartInfo(){
		return !StringUtils.isNotNullString(eid) && StringUtils.isNotNullString(pid);
	}

	public boolean isEmployeeInfo(){
		return StringUtils.isNotNullString(eid) && StringUtils.isNotNullString(cid);
	}
	
	/**
	 * An external contact: a name and an address but no employee id.
	 */
	public boolean isContactInfo(){
		return StringUtils.isNotNullString(email) && StringUtils.isNotNullString(name) && !StringUtils.isNotNullString(eid);
	}
	
	public String getCid() {
		return cid;
	}

	public String getBid() {
		return bid;
	}

	public String getPid() {
		return pid;
	}

	public String getEid() {
		return eid;
	}
	
	/**
	 * True for an address with no org ids and no name, as produced by the single-string
	 * constructor from a bare address, where name is "".
	 */
	public boolean isOnlyEmail() {
		return (email != null && email.length() > 0) && !isPartInfo() && !isEmployeeInfo() && !isContactInfo();
	}
	
	public String getDuty() {
		return duty;
	}
	
	public void setDuty(String duty) {
		this.duty = duty;
	}
	
	public String getPosition() {
		return position;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Any failure reading the setting is caught and treated like a missing setting, giving "". The
	 * type "Duty" selects duty and "Position" selects position; both may still be null. Any other
	 * type gives "".
	 */
	public String getCustomDutyPosition(Context context) {
		SettingSharedPreferences spf = SettingSharedPreferences.getInstance(context);
		EmpViewType empViewType = null;
		try {
			empViewType = spf.getSettingEmpViewType();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (empViewType == null) {
			return "";
		}

		if (empViewType.getType().equals("Duty")) {
			return getDuty();
		} else if (empViewType.getType().equals("Position")) {
			return getPosition();
		}
		return "";
	}

	/**
	 * For example, "A|B|C" becomes "A-B-C".
	 */
	public String getpath_nm() {
		if( path_nm == null )return null;
		return path_nm.replace("|","-");
	}

	public void setpath_nm(String path_nm) {
		this.path_nm = path_nm;
	}
	
	public String getPicFileId() {
		return picFileId;
	}
	
	public void setPicFileId(String id) {
		picFileId = id;
	}
	
	public Object getData(){
		return data;
	}
	public void setData(Object data){
		this.data = data;
	}

	/**
	 * org.json drops a key put with a null value. Reading the result back through the JSONObject
	 * constructor therefore needs name and all four ids to be non-null.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put(KEY_NAME, name);
		obj.put(KEY_COID, cid);
		obj.put(KEY_BIZID, bid);
		obj.put(KEY_DEPTID, pid);
		obj.put(KEY_USERID, eid);
		if(StringUtils.isNotNullString(email))obj.put(KEY_EMAIL, email);

		return obj;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotNullString(eid)) {
			sb.append("U");
			sb.append("|");
			sb.append(cid);
			sb.append("|");
			sb.append(bid);
			sb.append("|");
			sb.append(pid);
			sb.append("|");
			sb.append(eid);
		} else if(StringUtils.isNotNullString(email)){
			sb.append(email);
		} else {
			sb.append("D");
			sb.append("|");
			sb.append(cid);
			sb.append("|");
			sb.append(bid);
			sb.append("|");
			sb.append(pid);
			sb.append("|");
		}
		return sb.toString();
	}
	
	/**
	 * OrgSelectedPerson 의 이름과 직급값을 리턴한다.
	 * @param context Context
	 * @param info 대상 OrgSelectedPerson
	 * @return 이름과 직급값 문자열
	 */
	public static String getPersonNamePosition(Context context, OrgSelectedPerson info) {
		// When the name is null or empty, the unknown-name string is returned with no duty or
		// position added. Otherwise a non-empty duty or position is appended after a space, so
		// name X with position Y gives "X Y".
		if (context == null) {
			return null;
		}

		if (info == null) {
			return null;
		}

		String name = info.getName();
		String dutyPosition = info.getCustomDutyPosition(context);
		if (name == null || name.length() == 0) {
			name = context.getString(R.string.unknown);
		} else if (dutyPosition != null && dutyPosition.length() != 0) {
			name += " " + dutyPosition;
		}
		return name;
	}

	/**
	 * OrgSelectedPerson 리스트의 이름과 직급값들을 리턴한다.
	 * @param context Context
	 * @param infos 대상 OrgSelectedPerson List
	 * @return 이름과 직급값 문자열값들
	 */
	public static String getPersonNamePosition(Context context, List<OrgSelectedPerson> infos) {
		// Null list elements are skipped, and the remaining entries are joined with ", ". The
		// result is null only for a null context or a null or empty list.
		if (context == null) {
			return null;
		}

		if (infos == null || infos.isEmpty()) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		for (int i=0; infos.size() > i; i++) {

			OrgSelectedPerson info = infos.get(i);
			if (info == null) {
				continue;
			}

			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(getPersonNamePosition(context, info));
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(cid);
		dest.writeString(bid);
		dest.writeString(pid);
		dest.writeString(eid);
		dest.writeString(email);
		dest.writeString(duty);
		dest.writeString(position);
		dest.writeLong(makeTime);

		dest.writeString((isOutmail() == true ? "Y" : "N"));
		dest.writeString((isRead() == true ? "Y" : "N"));
		dest.writeString(getReadDate());
		dest.writeString((isSendCancelled() == true ? "Y" : "N"));

		dest.writeString(path_nm);
	}

	public boolean isOutmail() {
		return isOutmail;
	}

	public void setOutmail(boolean isOutmail) {
		this.isOutmail = isOutmail;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	/**
	 * @return the isSendCancelled
	 */
	public boolean isSendCancelled() {
		return isSendCancelled;
	}

	/**
	 * @param isSendCancelled the isSendCancelled to set
	 */
	public void setSendCancelled(boolean isSendCancelled) {
		this.isSendCancelled = isSendCancelled;
	}

	/**
	 * Tests employee before department before company, so the first match decides the kind. An
	 * entry that fits none, such as a business site, gets no select kind set, although its ids,
	 * name and position are still copied.
	 */
	public NextSOrgSelectData getNextSOrgSelectData() {
		NextSOrgSelectData data = new NextSOrgSelectData();
		if(isEmployeeInfo()) {
			data.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.emp);
		} else if(isPartInfo()) {
			data.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.part);
		} else if(isComInfo()) {
			data.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.company);
		}
		data.setCompSeq(getCid());
		data.setBizSeq(getBid());
		data.setDeptSeq(getPid());
		data.setEmpSeq(getEid());
		data.setName(getName());
		data.setPosition(getPosition());

		return data;
	}
}
