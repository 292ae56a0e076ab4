/*
 * Represents a my-group registration notice that carries nothing beyond its type, MYGROUP_REG
 * ("100"). applyMqttJsonData ignores its arguments and reports success. The parcel form is empty:
 * writeToParcel writes nothing and the Parcel constructor reads nothing, which keeps the two sides
 * in step.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class NotiMyGroupRegResponse extends MQTTDataResponse implements Parcelable
{
	/**
	 * 생성자
	 */
	public NotiMyGroupRegResponse()
	{
	}

	/**
	 * 생성자 Parcelable에서 사용한다.
	 * @param in
	 */
	public NotiMyGroupRegResponse(Parcel in)
	{
	}

	@Override
	public MQTTDataType getMqttType()
	{
		// This value makes the factory pick this class for JSON type "100".
		return MQTTDataType.MYGROUP_REG;
	}

	/**
	 * jsonMap으로 부터 data를 설정한다.
	 * @param strGroupSeq
	 * @param strEmpSeq
	 * @param jsonMap
	 * @return
	 */
	@Override
	public boolean applyMqttJsonData(String strGroupSeq, String strEmpSeq, Map<String, Object> jsonMap)
	{
		// Returns true for any input, including a null or empty map.
		return true;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}

	/**
	 * parcelable을 위한 creator
	 */
	public static final Creator<NotiMyGroupRegResponse> CREATOR = new Creator<NotiMyGroupRegResponse>()
	{
		@Override
		public NotiMyGroupRegResponse createFromParcel(Parcel in)
		{
			return new NotiMyGroupRegResponse(in);
		}

		@Override
		public NotiMyGroupRegResponse[] newArray(int size)
		{
			return new NotiMyGroupRegResponse[size];
		}
	};

	/**
	 * to String
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("type : ");
		sb.append(getMqttType());
		sb.append("\n");

		return sb.toString();
	}
}
