/*
 * Holds the counts a push message carries: a total, three talk counts, mail, and per-key
 * electronic approval counts. Jackson maps it to and from JSON through the @JsonProperty names
 * such as "total" and "ea", and the @JsonIgnore lookups read the approval map by key, falling back
 * to null or 0. For Parcelable transfer the five ints are written in a fixed order, then the
 * approval map as one JSON string, and the Parcel constructor reads them back in that same order.
 */
package com.jalvenix.bizbox.oneffice.phone.push.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Set;

public class PushCount implements Parcelable {

	/**
	 * Stored as given; nothing here sums the other counts into it.
	 */
	private int totalCount;
	private int normalTalkCount;
	private int markTalkCount;
	private int projectTalkCount;
	// 결재 카운트데이터
	private Map<String, EapprovalCountInfo> mapEapprovalCountInfo;
	private int mailCount;


	/**
	 * Pair of counts for one approval key, named "eapproval" and "eapprovalRef" in JSON; both
	 * start at 0, so a JSON entry lacking either name leaves that count at 0.
	 */
	public static class EapprovalCountInfo {
		private int eapprovalCount = 0;
		private int eapprovalRefCount = 0;

		
		@JsonProperty("eapproval")
		public int getEapprovalCount() {
			return eapprovalCount;
		}



		@JsonProperty("eapproval")
		public void setEapprovalCount(int eapprovalCount) {
			this.eapprovalCount = eapprovalCount;
		}



		@JsonProperty("eapprovalRef")
		public int getEapprovalRefCount() {
			return eapprovalRefCount;
		}



		@JsonProperty("eapprovalRef")
		public void setEapprovalRefCount(int eapprovalRefCount) {
			this.eapprovalRefCount = eapprovalRefCount;
		}



		@Override
		public String toString() {
			return new StringBuffer()
					.append("eapprovalCount : ").append(eapprovalCount).append("\n")
					.append("eapprovalRefCount : ").append(eapprovalRefCount).append("\n")
					.toString();
		}
	}



	/**
	 * No-argument constructor for Jackson; leaves every count at 0 and the approval map null.
	 */
	public PushCount() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes, five ints then one string; changing either
	 * side alone would put values into the wrong fields.
	 */
	public PushCount(Parcel parcel) {
		this.totalCount = parcel.readInt();
		this.normalTalkCount = parcel.readInt();
		this.markTalkCount = parcel.readInt();
		this.projectTalkCount = parcel.readInt();
		this.mailCount = parcel.readInt();
		
		try {
			String str = parcel.readString();
			// A null or empty string leaves the approval map null.
			if(str != null && str.length() > 0) {
				// The anonymous TypeReference carries the full generic type, so the map values are
				// bound as EapprovalCountInfo objects.
				mapEapprovalCountInfo = JacksonJsonUtils.toBeanObject(str, new TypeReference<Map<String, EapprovalCountInfo>>() {});
			}

		} catch(Exception e) {
			// Decoding failures are only printed; the ints already read are kept and the map stays
			// null.
			e.printStackTrace();
		}
	}


	@JsonProperty("total")
	public int getTotalCount() {
		return totalCount;
	}

	@JsonProperty("total")
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	@JsonProperty("normalTalk")
	public int getNormalTalkCount() {
		return normalTalkCount;
	}

	@JsonProperty("normalTalk")
	public void setNormalTalkCount(int normalTalkCount) {
		this.normalTalkCount = normalTalkCount;
	}
	
	@JsonProperty("markTalk")
	public int getMarkTalkCount() {
		return markTalkCount;
	}

	@JsonProperty("markTalk")
	public void setMarkTalkCount(int markTalkCount) {
		this.markTalkCount = markTalkCount;
	}

	@JsonProperty("projectTalk")
	public int getProjectTalkCount() {
		return projectTalkCount;
	}

	@JsonProperty("projectTalk")
	public void setProjectTalkCount(int projectTalkCount) {
		this.projectTalkCount = projectTalkCount;
	}

	/**
	 * 전자결재 카운트정보
	 * @return Map<키, EapprovalCountInfo>
	 */
	@JsonProperty("ea")
	public Map<String, EapprovalCountInfo> getEapprovalCount() {
		return mapEapprovalCountInfo;
	}
	
	/**
	 * 전자결재 카운트정보
	 * @param map Map<키, EapprovalCountInfo>
	 */
	@JsonProperty("ea")
	public void setEapprovalCount(Map<String, EapprovalCountInfo> map) {
		this.mapEapprovalCountInfo = map;
	}

	@JsonIgnore
	public EapprovalCountInfo getEapprovalCountInfo(String eapprovalservice) {
		if(eapprovalservice == null) {
			return null;
		}
		if(mapEapprovalCountInfo == null){
			return null;
		} else {
			return mapEapprovalCountInfo.get(eapprovalservice);
		}
	}

	@JsonIgnore
	public int getEapprovalCount(String eapprovalservice) {
		if(eapprovalservice == null) {
			return 0;
		}
		if(mapEapprovalCountInfo == null){
			return 0;
		}
		EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(eapprovalservice);
		if(eapprovalCountInfo == null) {
			return 0;
		} else {
			return eapprovalCountInfo.getEapprovalCount();
		}
	}

	@JsonIgnore
	public int getEapprovalRefCount(String eapprovalservice) {
		if(eapprovalservice == null) {
			return 0;
		}
		if(mapEapprovalCountInfo == null){
			return 0;
		}
		EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(eapprovalservice);
		if(eapprovalCountInfo == null) {
			return 0;
		} else {
			return eapprovalCountInfo.getEapprovalRefCount();
		}
	}

	@JsonProperty("mail")
	public int getMailCount() {
		return mailCount;
	}

	@JsonProperty("mail")
	public void setMailCount(int mailCount) {
		this.mailCount = mailCount;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer()
			.append("totalCount : ").append(totalCount).append("\n")
			.append("normalTalk : ").append(normalTalkCount).append("\n")
			.append("markTalkCount : ").append(markTalkCount).append("\n")
			.append("projectTalk : ").append(projectTalkCount).append("\n")
			.append("mailCount : ").append(mailCount).append("\n")
			.append("ea : ").append("\n");
		sb.append("-------------------------------------").append("\n");
		Set<String> keys = null;
		if(mapEapprovalCountInfo != null) {
			keys = mapEapprovalCountInfo.keySet();
		}
		if(keys != null && !keys.isEmpty()) {
			for(String key : keys) {
				if(key == null) continue;
				sb.append("key : " + key);
				EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(key);
				sb.append("eapprovalCountInfo : ");
				if(eapprovalCountInfo != null) {
					sb.append("eapprovalCount : ").append(eapprovalCountInfo.getEapprovalCount()).append(", ");
					sb.append("eapprovalRefCount : ").append(eapprovalCountInfo.getEapprovalRefCount());
				} else {
					sb.append("null");
				}
			}
		}
		sb.append("-------------------------------------").append("\n");
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: five ints in this sequence, then the map
		// as a JSON string.
		dest.writeInt(this.totalCount);
		dest.writeInt(this.normalTalkCount);
		dest.writeInt(this.markTalkCount);
		dest.writeInt(this.projectTalkCount);
		dest.writeInt(this.mailCount);

		try {
			dest.writeString(JacksonJsonUtils.toJsonString(mapEapprovalCountInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android unparcels through this public static CREATOR field, which delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<PushCount> CREATOR = new Parcelable.Creator<PushCount>() {
		@Override
		public PushCount createFromParcel(Parcel source) {
			return new PushCount(source);
		}

		@Override
		public PushCount[] newArray(int size) {
			return new PushCount[size];
		}
	};
}
