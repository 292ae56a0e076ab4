/*
 * Models one push notification: a type code, event, sub-event, view and action classifications,
 * text fields, sound, a PushCount, untyped data and a mobile-view flag. It is built from a push
 * Bundle, from JSON by Jackson through its @JsonProperty accessors, or from a Parcel that carries
 * the whole object as one JSON string made by writeToParcel. The enum getters never return null,
 * and the String setters turn unknown names into NONE. getRedirectActionType combines the action
 * type with the mobile-view flag through the application class, and every static getPushData
 * overload ends in the four-argument version.
 */
package com.jalvenix.bizbox.oneffice.phone.push.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessageData implements Parcelable {

	/**
	 * Log tag for the errors that getPushData records.
	 */
	private static final String TAG = "PushMessageData";

	/**
	 * Same strings as the bundle keys read in the Bundle constructor.
	 */
	public static final String KEY_EVENT_TYPE 		= "eventType";
	public static final String KEY_EVENT_SUB_TYPE 	= "eventSubType";

	/** Push 메시지 타입 */
	private String type;

	/** Push 메시지 이벤트 타입 */
	private EventType eventType;

	/** Push 메시지 이벤트 서브 타입 */
	private EventSubType eventSubType;

	/** Push 메시지 뷰 타입 */
	private ViewType viewType;

	/** Push 메시지 액션 타입 */
	private ActionType actionType;

	/** Push 메시지 제목 */
	private String title;

	/** Push 메시지 내용 */
	private String content;

	/** Push 메시지 미리보기 */
	private String preview;

	/** Push 메시지 사운드 */
	private String sound;

	/** Push 메시지 알림 카운트 */
	private PushCount count;

	/** PUSH 메시지 DATA */
	private Object data;

	/** MOBILE 뷰 지원 스펙 (Y:지원, "N":미지원) */
	private String mobileViewYn;
	
	/** jackson library 사용시 기본 생성자 필요, 없으면 예외처리 발생 가능함 */
	public PushMessageData() {
		// Default type code; the Bundle constructor sets the same value.
		type = "001";
	}
	
	public PushMessageData(Bundle bundle) {
		// A null bundle returns at once, leaving every field null, including type; the enum
		// getters then report NONE.
		if(bundle == null) return;
		type = "001";
		// Each classification string is parsed leniently, so a missing or unknown name becomes
		// NONE.
		eventType = EventType.getEventType(bundle.getString("eventType"));
		eventSubType = EventSubType.getEventSubType(bundle.getString("eventSubType"));
		viewType = ViewType.getViewType(bundle.getString("viewType"));
		actionType = ActionType.getActionType(bundle.getString("actionType"));
		title = bundle.containsKey("title") ? bundle.getString("title") : null;
		// Content and preview are both read from "message", so they start out equal.
		content = bundle.getString("message");
		preview = bundle.getString("message");
		sound = bundle.getString("sound");
		// A new PushCount with only the total set; the talk and mail counts stay 0 and the
		// approval map stays null.
		count = new PushCount();

		String strCount = bundle.getString("count");
		// "count" is parsed as a decimal int, so "5" gives a total of 5; a missing or empty value
		// gives 0.
		if(strCount != null && strCount.length() > 0) {
			count.setTotalCount(Integer.parseInt(strCount));
		} else {
			count.setTotalCount(0);
		}
		try {
			// The "data" JSON string is decoded through JacksonJsonUtils into an untyped Object;
			// on failure the trace is printed and data stays null.
			data = JacksonJsonUtils.toBeanObject(bundle.getString("data"), Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setMobileViewYn(bundle.containsKey("mobileViewYn") ?  bundle.getString("mobileViewYn") : null);
	}

	public PushMessageData(Parcel source) {
		try {
			// The parcel holds one JSON string of the whole object; it is decoded into a temporary
			// instance and copied over property by property.
			PushMessageData pushData = JacksonJsonUtils.toBeanObject(source.readString(), PushMessageData.class);
			setContent(pushData.getContent());	
			setCount(pushData.getCount());
			setData(pushData.getData());
			setPreview(pushData.getPreview());
			// The enum setter overloads copy the parsed values as they are; if decoding threw,
			// every field keeps its Java default, so type is null rather than "001".
			setEventType(pushData.getEventType());
			setEventSubType(pushData.getEventSubType());
			setViewType(pushData.getViewType());
			setType(pushData.getType());
			setTitle(pushData.getTitle());
			setSound(pushData.getSound());
			setMobileViewYn(pushData.getMobileViewYn());
			setActionType(pushData.getActionType());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	@JsonProperty("type")
	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("eventType")
	public EventType getEventType() {
		// A null field reads as NONE, so Jackson also writes NONE for an unset event type.
		if(this.eventType == null){
			return EventType.NONE;
		}
		return eventType;
	}

	@JsonProperty("eventType")
	public void setEventType(String eventType) {
		this.eventType = EventType.getEventType(eventType);
	}

	@JsonIgnore
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	@JsonProperty("eventSubType")
	public EventSubType getEventSubType() {
		if(this.eventSubType == null){
			return EventSubType.NONE;
		}
		return eventSubType;
	}

	@JsonProperty("eventSubType")
	public void setEventSubType(String eventSubType) {
		// Same lenient path as setEventType(String), except that an unknown code also prints a
		// stack trace from EventSubType.getEventSubType.
		this.eventSubType = EventSubType.getEventSubType(eventSubType);
	}

	@JsonIgnore
	public void setEventSubType(EventSubType eventSubType) {
		this.eventSubType = eventSubType;
	}

	@JsonProperty("viewType")
	public ViewType getViewType() {
		if(this.viewType == null){
			return ViewType.NONE;
		}
		return viewType;
	}

	@JsonProperty("viewType")
	public void setViewType(String viewType) {
		this.viewType = ViewType.getViewType(viewType);
	}

	@JsonIgnore
	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	@JsonProperty("actionType")
	public ActionType getActionType() {
		if(this.actionType == null){
			return ActionType.NONE;
		}
		return actionType;
	}

	@JsonProperty("actionType")
	public void setActionType(String actionType) {
		this.actionType = ActionType.getActionType(actionType);
	}

	@JsonIgnore
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}
	
	@JsonProperty("content")
	public String getContent() {
		return content;
	}

	@JsonProperty("content")
	public void setContent(String content) {
		this.content = content;
	}
	
	@JsonProperty("preview")
	public String getPreview() {
		return preview;
	}
	
	@JsonProperty("preview")
	public void setPreview(String preview) {
		this.preview = preview;
	}
	
	@JsonProperty("count")
	public PushCount getCount() {
		return count;
	}

	@JsonProperty("count")
	public void setCount(PushCount count) {
		this.count = count;
	}
	
	@JsonProperty("data")
	public Object getData() {
		return data;
	}

	@JsonProperty("data")
	public void setData(Object data) {
		this.data = data;
	}

    @JsonProperty("sound")
    public String getSound() {
        return sound;
    }

    @JsonProperty("sound")
    public void setSound(String sound) {
        this.sound = sound;
    }

    @JsonIgnore
    public BasePushData getPushData() {
    	// Passes the raw fields, so eventType may be null here; the four-argument getPushData
    	// decides the result.
    	return PushMessageData.getPushData(eventType, eventSubType, data);
    }
    
    @JsonProperty("mobileViewYn")
    public String getMobileViewYn() {
    	// Null is reported as "", so JSON and the Parcel copy carry "" instead of null;
    	// isMobileViewYn treats both the same way.
    	return mobileViewYn == null ? "" : mobileViewYn;
    }
    
    /**
     * @return 모바일 상세보기 지원 여부 ("N" 이 아니면 지원)
     */
    @JsonIgnore
    private boolean isMobileViewYn() {
    	// Null or empty means supported. Otherwise the value is upper-cased first, so "n" gives
    	// "N" and answers false, while "Y" or any other value answers true.
    	if(mobileViewYn == null || mobileViewYn.length() == 0) {
    		return true;
    	} else {
    		return !"N".equals(mobileViewYn.toUpperCase());
    	}
    }

    @JsonProperty("mobileViewYn")
    public void setMobileViewYn(String mobileViewYn) {
        this.mobileViewYn = mobileViewYn;
    }
    
    /**
     * mobileViewYn 값을 반영하여 PUSH 액션 타입을 재정의합니다.
     */
	@JsonIgnore
    public ActionType getRedirectActionType() {
    	// Passes the raw actionType field, which may be null rather than the NONE that
    	// getActionType would return.
    	return BizboxNextApplication.getRedirectActionType(actionType, isMobileViewYn());
    }
	
	@Override
	@JsonIgnore
	public String toString() {
		// The count is rendered through PushCount.toString between dashed lines.
		return new StringBuffer().
		append("type : ").append(type).append("\n").
		append("eventType : ").append(eventType).append("\n").
		append("eventSubType : ").append(eventSubType).append("\n").
		append("viewType : ").append(viewType).append("\n").
		append("actionType : ").append(actionType).append("\n").
		append("title : ").append(title).append("\n").
		append("content : ").append(content).append("\n").
		append("preview : ").append(preview).append("\n").
		append("sound : ").append(sound).append("\n").
		append("mobileViewYn : ").append(mobileViewYn).append("\n").
		append("count : ").append("\n").
		append("-------------------------").append(count).append("-------------------------").
		append("data : ").append(data).append("\n").toString();
	}

	@Override
	@JsonIgnore
	public int describeContents() {
		return 0;
	}

	@Override
	@JsonIgnore
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// The whole object goes out as one JSON string built from its @JsonProperty getters;
			// the Parcel constructor reads it back.
			dest.writeString(JacksonJsonUtils.toJsonString(this));	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, Object data) {
		// The shorter overloads fill in EventSubType.NONE and isTestingMode false.
		return PushMessageData.getPushData(eventType, EventSubType.NONE, data, false);
	}

	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, EventSubType eventSubType, Object data) {
		return PushMessageData.getPushData(eventType, eventSubType, data, false);
	}
	
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, Object data, boolean isTestingMode) {
		return PushMessageData.getPushData(eventType, EventSubType.NONE, data, isTestingMode);
	}
	
	// 변환 대상 이벤트 타입이 없어 항상 null 을 반환합니다.
	@JsonIgnore
	public static BasePushData getPushData(EventType eventType, EventSubType eventSubType, Object data, boolean isTestingMode) {
		// A null eventType or data skips straight to the null return; any exception inside the
		// switch is logged under TAG with the event type and data.
		if(eventType != null && data != null) {
			try {
				switch(eventType) {
					default:
						break;
				}
			} catch (Exception e) {
				String logTag = TAG;
				Loger.LOGe_Push(logTag, "getPushData().eventType : " + eventType);
				Loger.LOGe_Push(logTag, "getPushData().data : " + data);
				Loger.LOGe_Push(logTag, "getPushData().Exception: ", e);
			}
		}
		return null;
	}

	@JsonIgnore
	public static final String getEventTypeName(Context context, EventType eventType) {
		// A null type gives null. Every case breaks without changing eventName, so the result is
		// the constant's name: MAIL gives "MAIL".
		if(eventType == null) {
			return null;
		}
		String eventName = eventType.name();
		switch(eventType) {
			case ATTEND:
				break;
			case BOARD:
				break;
			case CUST:
				break;
			case EAPPROVAL:
				break;
			case EDMS:
				break;
			case FAX:
				break;
			case MAIL:
				break;
			case MESSAGE:
				break;
			case MESSAGE_PREVIEW:
				break;
			case PROJECT:
				break;
			case REPORT:
				break;
			case RESOURCE:
				break;
			case SCHEDULE:
				break;
			case TALK:
				break;
			case NONE:
			default:
				break;
		}
		return eventName;
	}

	@JsonIgnore
	public static final Parcelable.Creator<PushMessageData> CREATOR = new Parcelable.Creator<PushMessageData>() {
		@Override
		public PushMessageData createFromParcel(Parcel source) {
			return new PushMessageData(source);
		}

		@Override
		public PushMessageData[] newArray(int size) {
			return new PushMessageData[size];
		}
	};
}
