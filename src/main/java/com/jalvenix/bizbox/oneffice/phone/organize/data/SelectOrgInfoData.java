/*
 * Describes one selected organization item: an id, a display name, an optional department code cid
 * and an OrgInfoType. It is passed between components as a Parcel. The four-argument constructor
 * enforces a non-null id, and a non-null cid when the type is TypePart. The no-argument
 * constructor, the Parcel constructor and the setters skip those checks. The type travels as its
 * enum name; a null type is written as null and read back as null.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SelectOrgInfoData implements Parcelable {
	
	// ID (필수)
	private String id;
	// 부서 코드(팀 선택시 필수)
	private String cid;
	// 부서/사원 명 (표시용)
	private String name;
	// 객체의 종류 (필수)
	private OrgInfoType type;

	
	public SelectOrgInfoData() {
		
	}
	
	public SelectOrgInfoData(String id, String name, OrgInfoType type) {
		// Passes a null cid, so this form throws for TypePart.
		this(id, name, null, type);
	}
	
	/**
	 * 생성자
	 * @param id 회사, 부서, 사원의 id
	 * @param name 표시된 이름, id에 대한 이름
	 * @param cid 팀일 경우에만 넘겨주면 되며, 팀이 아닐 경우 전달하지 않는다.
	 * @param type 종류
	 */
	public SelectOrgInfoData(String id, String name, String cid, OrgInfoType type) {
		this.id = id;
		this.name = name;
		this.cid = cid;
		this.type = type;

        Objects.requireNonNull(id, "ID is null~!!");
		
		// A null type also throws here, since switching on a null enum raises
		// NullPointerException.
		switch (this.type) {
		case TypePart:
            Objects.requireNonNull(this.cid, "CID is null~!!");
			break;
		default:
			break;
		}
	}
	
	public SelectOrgInfoData(Parcel in) {
		id = in.readString();
		name = in.readString();
		cid = in.readString();
		String typeName = in.readString();
		// A null or empty name restores a null type; a name matching no constant makes valueOf
		// throw IllegalArgumentException.
		if(typeName == null || typeName.length() == 0) {
			type = null;
		} else {
			type = OrgInfoType.valueOf(typeName);
		}
	}

	
	public String getId() {
		return id;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	
	public String getName() {
		return name;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	
	public String getCid() {
		return cid;
	}

	
	public void setCid(String cid) {
		this.cid = cid;
	}

	
	public OrgInfoType getType() {
		return type;
	}

	
	public void setType(OrgInfoType type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(cid);
		// The enum is written by name, so renaming an OrgInfoType constant breaks reading Parcels
		// written under the old name.
		dest.writeString(type == null ? null : type.name());
	}

	public static final Creator<SelectOrgInfoData> CREATOR = new Creator<SelectOrgInfoData>() {

		@Override
		public SelectOrgInfoData createFromParcel(Parcel source) {
			return new SelectOrgInfoData(source);
		}

		@Override
		public SelectOrgInfoData[] newArray(int size) {
			return new SelectOrgInfoData[size];
		}
	};
}
