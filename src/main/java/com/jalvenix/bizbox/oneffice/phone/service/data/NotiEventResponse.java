/*
 * Holds an event notification parsed from MQTT JSON: an event type, sender and group sequences,
 * and a PushCount. applyMqttJsonData fills the fields from the map. The Parcel constructor and
 * writeToParcel carry the same four values in the same order, so the object can travel inside an
 * intent.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushCount;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.Map;
import java.util.Objects;

public class NotiEventResponse extends MQTTDataResponse implements Parcelable
{
	private EventType eventType;
	private String senderSeq;
	private String groupSeq;
	private PushCount count;

	/**
	 * 생성자
	 */
	public NotiEventResponse()
	{
	}

	/**
	 * 생성자 Parcelable에서 사용한다.
	 * @param in
	 */
	public NotiEventResponse(Parcel in)
	{
		// Reads in the order writeToParcel writes: event type, sender, group, then count. Changing
		// one side without the other shifts every later field.
		eventType = EventType.getEventType(in.readString());
		senderSeq = in.readString();
		groupSeq = in.readString();
		count = (PushCount) in.readParcelable(PushCount.class.getClassLoader());
	}

	@Override
	public MQTTDataType getMqttType()
	{
		return MQTTDataType.EVENT_RECEIVE_TYPE;
	}

	/**
	 * jsonMap으로 부터 data를 설정한다.
	 * @param strGroupSeq
	 * @param strEmpSeq
	 * @param jsonMap
	 * @return
	 * @throws Exception
	 */
	@Override
	public boolean applyMqttJsonData(String strGroupSeq, String strEmpSeq, Map<String, Object> jsonMap) throws Exception
	{
		// A null map throws NullPointerException and an empty map throws IllegalArgumentException.
		// The two sequence arguments are not used here. Missing keys leave their fields null,
		// while a non-string value under eventType, senderSeq or groupSeq throws
		// ClassCastException.
		Objects.requireNonNull(jsonMap, "map is null~!");
		if(jsonMap.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}

		setEventType(EventType.getEventType((String)jsonMap.get("eventType")));
		setSenderSeq((String)jsonMap.get("senderSeq"));
		setGroupSeq((String)jsonMap.get("groupSeq"));
		// The nested "count" value is converted through Jackson into a PushCount bean.
		setCount(JacksonJsonUtils.toBeanObject(jsonMap.get("count"), PushCount.class));

		return true;
	}

	/**
	 * 이벤트 타입을 반환한다.
	 * @return
	 */
	public EventType getEventType()
	{
		return eventType;
	}

	/**
	 * 이벤트 타입을 설정한다.
	 * @param eventType
	 */
	public void setEventType(EventType eventType)
	{
		this.eventType = eventType;
	}

	/**
	 * 보낸 사용자 시퀀스를 반환한다.
	 * @return
	 */
	public String getSenderSeq()
	{
		return senderSeq;
	}

	/**
	 * 보낸 사용자 시퀀스를 설정한다.
	 * @param senderSeq
	 */
	public void setSenderSeq(String senderSeq)
	{
		this.senderSeq = senderSeq;
	}

	/**
	 * 그룹 시퀀스를 반환한다.
	 * @return
	 */
	public String getGroupSeq()
	{
		return groupSeq;
	}

	/**
	 * 그룹 시퀀스를 설정한다.
	 * @param groupSeq
	 */
	public void setGroupSeq(String groupSeq)
	{
		this.groupSeq = groupSeq;
	}

	/**
	 * count를 반환한다.
	 * @return
	 */
	public PushCount getCount()
	{
		return count;
	}

	/**
	 * count를 설정한다.
	 * @param count
	 */
	public void setCount(PushCount count)
	{
		this.count = count;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The enum is written by its name, or as null when unset, and read back through
		// EventType.getEventType.
		dest.writeString(eventType == null ? null : eventType.name());
		dest.writeString(senderSeq);
		dest.writeString(groupSeq);
		dest.writeParcelable(count, flags);
	}

	/**
	 * parcelable을 위한 creator
	 */
	public static final Creator<NotiEventResponse> CREATOR = new Creator<NotiEventResponse>()
	{
		@Override
		public NotiEventResponse createFromParcel(Parcel in)
		{
			// Called when a Bundle or Parcel rebuilds this type, for example by the binder's
			// getParcelable.
			return new NotiEventResponse(in);
		}

		@Override
		public NotiEventResponse[] newArray(int size)
		{
			return new NotiEventResponse[size];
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

		sb.append("eventType : ");
		sb.append(eventType);
		sb.append("\n");

		sb.append("senderSeq : ");
		sb.append(senderSeq);
		sb.append("\n");

		sb.append("groupSeq : ");
		sb.append(groupSeq);
		sb.append("\n");

		// The count label is always printed, but the count's contents follow on the next line only
		// when count is set.
		sb.append("count");
		sb.append("\n");
		if(count != null)
		{
			sb.append(count.toString());
			sb.append("\n");
		}

		return sb.toString();
	}
}
