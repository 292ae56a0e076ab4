/*
 * Carries an org-chart sync notice parsed from MQTT JSON. It holds four strings copied as-is from
 * the keys orgChartURL, orgChartZipURL, orgChartDt and orgChartStatus. The factory picks this
 * class for type code "200". applyMqttJsonData fills the fields, and the Parcel constructor and
 * writeToParcel move them in one fixed order.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Objects;

public class NotiOrgSyncTypeResponse extends MQTTDataResponse implements Parcelable
{
	private String orgChartURL;
	private String orgChartZipURL;
	private String orgChartDt;
	private String orgChartStatus;


	/**
	 * 생성자
	 */
	public NotiOrgSyncTypeResponse()
	{
	}

	/**
	 * 생성자 Parcelable에서 사용한다.
	 * @param in
	 */
	public NotiOrgSyncTypeResponse(Parcel in)
	{
		// The read order must match writeToParcel: orgChartURL, orgChartZipURL, orgChartDt,
		// orgChartStatus.
		orgChartURL = in.readString();
		orgChartZipURL = in.readString();
		orgChartDt = in.readString();
		orgChartStatus = in.readString();
	}

	@Override
	public MQTTDataType getMqttType()
	{
		return MQTTDataType.ORG_SYNC_TYPE;
	}

	@Override
	public boolean applyMqttJsonData(String strGroupSeq, String strEmpSeq, Map<String, Object> jsonMap)
	{
		// A null map throws NullPointerException and an empty map throws IllegalArgumentException.
		// The sequence arguments are ignored. Absent keys leave nulls, and a non-string value
		// under any of the four keys throws ClassCastException, which the factory catches and
		// prints.
		Objects.requireNonNull(jsonMap, "map is null~!");
		if(jsonMap.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}

		setOrgChartURL((String)jsonMap.get("orgChartURL"));
		setOrgChartZipURL((String)jsonMap.get("orgChartZipURL"));
		setOrgChartDt((String)jsonMap.get("orgChartDt"));
		setOrgChartStatus((String)jsonMap.get("orgChartStatus"));

		return true;
	}

	public String getOrgChartURL()
	{
		return orgChartURL;
	}

	public void setOrgChartURL(String orgChartURL)
	{
		this.orgChartURL = orgChartURL;
	}

	public String getOrgChartZipURL()
	{
		return orgChartZipURL;
	}

	public void setOrgChartZipURL(String orgChartZipURL)
	{
		this.orgChartZipURL = orgChartZipURL;
	}

	public String getOrgChartDt()
	{
		return orgChartDt;
	}

	public void setOrgChartDt(String orgChartDt)
	{
		this.orgChartDt = orgChartDt;
	}

	public String getOrgChartStatus()
	{
		return orgChartStatus;
	}

	public void setOrgChartStatus(String orgChartStatus)
	{
		this.orgChartStatus = orgChartStatus;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(orgChartURL);
		dest.writeString(orgChartZipURL);
		dest.writeString(orgChartDt);
		dest.writeString(orgChartStatus);
	}

	/**
	 * parcelable을 위한 creator
	 */
	public static final Creator<NotiOrgSyncTypeResponse> CREATOR = new Creator<NotiOrgSyncTypeResponse>()
	{
		@Override
		public NotiOrgSyncTypeResponse createFromParcel(Parcel in)
		{
			return new NotiOrgSyncTypeResponse(in);
		}

		@Override
		public NotiOrgSyncTypeResponse[] newArray(int size)
		{
			return new NotiOrgSyncTypeResponse[size];
		}
	};


	/**
	 * to String
	 * @return
	 */
	@Override
	public String toString()
	{
		// Prints each field on its own line, showing an unset field as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("type : ");
		sb.append(getMqttType());
		sb.append("\n");

		sb.append("orgChartURL : ");
		sb.append(orgChartURL);
		sb.append("\n");

		sb.append("orgChartZipURL : ");
		sb.append(orgChartZipURL);
		sb.append("\n");

		sb.append("orgChartDt : ");
		sb.append(orgChartDt);
		sb.append("\n");

		sb.append("orgChartStatus : ");
		sb.append(orgChartStatus);
		sb.append("\n");


		return sb.toString();
	}
}
