/*
 * Builds the current user's view of a broadcast push message. applyMqttJsonData looks up this
 * employee in the JSON "receiver" map and takes that entry's language, counts and pushYn flag. It
 * picks the content and preview text for that language. It then packs them, with the shared event,
 * view, action, data, sound and mobileViewYn fields, into a PushMessageData. The result and the
 * push flag are parcelled so the binder can hand the PushMessageData to its listener.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.push.data.ActionType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventSubType;
import com.jalvenix.bizbox.oneffice.phone.push.data.EventType;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushCount;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.push.data.ViewType;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;

import java.util.Map;
import java.util.Objects;

public class NotiPushMessageResponse extends MQTTDataResponse implements Parcelable
{
	/**
	 * Stays null until applyMqttJsonData reaches its end. Either early false return leaves it
	 * null.
	 */
	private PushMessageData pushMessageData = null;
	/**
	 * Becomes true only when the receiver entry's pushYn is exactly "Y".
	 */
	private boolean isPushYn = false;

	/**
	 * 생성자
	 */
	public NotiPushMessageResponse()
	{

	}

	/**
	 * 생성자(Parcelable구현)
	 * @param in
	 */
	public NotiPushMessageResponse(Parcel in)
	{
		// Reads the PushMessageData, then one byte where 1 means true, in the order writeToParcel
		// writes them.
		pushMessageData = in.readParcelable(PushMessageData.class.getClassLoader());
		isPushYn = in.readByte() == 1;
	}

	@Override
	public MQTTDataType getMqttType()
	{
		return MQTTDataType.PUSH_MESSAGE_TYPE;
	}

	@Override
	public boolean applyMqttJsonData(String strGroupSeq, String strEmpSeq, Map<String, Object> jsonMap) throws Exception
	{
		Objects.requireNonNull(jsonMap, "map is null~!");
		if(jsonMap.isEmpty()) {
			throw new IllegalArgumentException("map is empty()~!");
		}

		// Both sequences must be non-null, though only strEmpSeq is used, as the key into the
		// receiver map.
		Objects.requireNonNull(strGroupSeq, "strGroupSeq is null~!");
		Objects.requireNonNull(strEmpSeq, "strEmpSeq is null~!");


		if(jsonMap == null || jsonMap.containsKey("receiver") == false){
			return false;
		}

		// The receiver map is keyed by employee sequence. If strEmpSeq is absent, the message
		// isn't for this user and false is returned.
		Map<String,Object> receiverJsonMap = (Map<String,Object>)jsonMap.get("receiver");
		if(receiverJsonMap == null || receiverJsonMap.containsKey(strEmpSeq) == false){
			return false;
		}

		// 현재 사용자의 수신 정보 (lang, pushYn 등)
		Map<String,Object> userJsonMap = (Map<String,Object>)receiverJsonMap.get(strEmpSeq);
		// If the key maps to null, the language is empty, there is no count and isPushYn stays
		// false. For example, the entry {"lang":"en","pushYn":"Y"} sets strLang to "en" and
		// isPushYn to true.
		String strLang = userJsonMap == null ? "" : (String)userJsonMap.get("lang");

		PushCount newPushCount = null;
		if(userJsonMap != null)
		{
			// The whole user entry is bound to PushCount through Jackson.
			newPushCount = JacksonJsonUtils.toBeanObject(userJsonMap, PushCount.class);
		}

		isPushYn = userJsonMap != null && "Y".equals(userJsonMap.get("pushYn"));

		// 기본
		EventType eventType = EventType.getEventType((String)jsonMap.get("eventType"));
		EventSubType eventSubType = EventSubType.getEventSubType((String)jsonMap.get("eventSubType"));
		ViewType viewType = ViewType.getViewType((String)jsonMap.get("viewType"));
		ActionType actionType = ActionType.getActionType((String)jsonMap.get("actionType"));
		Object data =  jsonMap.get("data");

		Map<String,String> mapContent = (Map<String,String>)jsonMap.get("content");
		// Picks the text for the user's language. With content {"en":"Hi"} and strLang "en" the
		// result is "Hi"; a language without an entry gives null.
		String strContent = mapContent != null && mapContent.containsKey(strLang) ? mapContent.get(strLang) : null;

		Map<String,String> mapPreview = (Map<String,String>)jsonMap.get("preview");
		String strPreview = mapPreview != null && mapPreview.containsKey(strLang) ?  mapPreview.get(strLang) : null;

		String strSound = (String)jsonMap.get("sound");

		String strMobileViewYn = (String)jsonMap.get("mobileViewYn");


		PushMessageData pushMessageData = new PushMessageData();
		// Always "001" here, since getMqttType returns PUSH_MESSAGE_TYPE.
		pushMessageData.setType(getMqttType() != null ? getMqttType().getValue() : null);
		pushMessageData.setEventType(eventType);
		pushMessageData.setEventSubType(eventSubType);
		pushMessageData.setViewType(viewType);
		pushMessageData.setActionType(actionType);
		pushMessageData.setData(data);
		pushMessageData.setCount(newPushCount);
		pushMessageData.setContent(strContent);
		pushMessageData.setPreview(strPreview);
		pushMessageData.setSound(strSound);
		pushMessageData.setMobileViewYn(strMobileViewYn);
		this.pushMessageData = pushMessageData;

		return true;
	}

	public PushMessageData getPushMessageData()
	{
		return pushMessageData;
	}

	/**
	 * isPush
	 *  @return
	 */
	public boolean isPush()
	{
		return isPushYn;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(pushMessageData, flags);
		dest.writeByte((byte) (isPushYn ? 1 : 0));
	}

	public static final Creator<NotiPushMessageResponse> CREATOR = new Creator<NotiPushMessageResponse>()
	{
		@Override
		public NotiPushMessageResponse createFromParcel(Parcel in)
		{
			return new NotiPushMessageResponse(in);
		}

		@Override
		public NotiPushMessageResponse[] newArray(int size)
		{
			return new NotiPushMessageResponse[size];
		}
	};

	/**
	 * toString
	 * @return
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("type : ");
		sb.append(getMqttType());
		sb.append("\n");

		sb.append("isPushYn : ");
		sb.append(isPushYn);
		sb.append("\n");

		sb.append("pushMessageData : ");
		sb.append("\n");
		sb.append(pushMessageData);
		sb.append("\n");
		return sb.toString();
	}
}
