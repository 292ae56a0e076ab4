/*
 * Holds one user's connection and status update received over MQTT, filling its six string fields
 * from a parsed JSON map in applyMqttJsonData and carrying them between Android components through
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so a new field must be added to both at the same position. getMqttType tags every instance as
 * USER_STATE, and toString prints that tag followed by each field, one per line.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.Objects;

/**
 * 회원 상태 정보 MQTT
 */
public class NotiUserStateResponse extends MQTTDataResponse implements Parcelable {

    private String empSeq;				// 회원 고유키
    private String connect;				// 접속 상태
    private String connectTime;			// 접속 상태가 변경된 날짜
    private String state;				// 회원 상태
    private String stateTime;			// 회원의 상태가 변경된 날짜
    private String stateMsg;			// 회원의 상태에 대한 메시지

    public NotiUserStateResponse() {
        super();
    }

    /**
     * Rebuilds an instance written by writeToParcel; the reads must stay in the write order
     * empSeq, connect, connectTime, state, stateTime, stateMsg, or values land in the wrong
     * fields.
     */
    public NotiUserStateResponse(Parcel parcel) {
        empSeq = parcel.readString();
        connect = parcel.readString();
        connectTime = parcel.readString();
        state = parcel.readString();
        stateTime = parcel.readString();
        stateMsg = parcel.readString();
    }

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.USER_STATE;
    }

    @Override
    public boolean applyMqttJsonData(String topic, String msg, Map<String, Object> map) throws Exception {
        // map 인자 체크.
        Objects.requireNonNull(map, "map is null~!");
        // An empty map is rejected with IllegalArgumentException instead of leaving every field
        // null; a null map already fails just above with NullPointerException.
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }

        // Each value is cast to String, so a missing key gives null, while a non-string value such
        // as a number throws ClassCastException and stops partway, leaving the earlier fields
        // already overwritten.
        setEmpSeq((String) map.get("empSeq"));
        setConnect((String) map.get("connect"));
        setConnectTime((String) map.get("connectTime"));
        setState((String) map.get("state"));
        setStateTime((String) map.get("stateTime"));
        setStateMsg((String) map.get("stateMsg"));
        // Returns true whenever the map passes the checks; failures show up only as exceptions.
        return true;

    }


    public String getEmpSeq() {
        return empSeq;
    }

    public void setEmpSeq(String empSeq) {
        this.empSeq = empSeq;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateTime() {
        return stateTime;
    }

    public void setStateTime(String stateTime) {
        this.stateTime = stateTime;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }


    @Override
    public int describeContents() {
        // 0 marks the parcel as holding no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(empSeq);
        dest.writeString(connect);
        dest.writeString(connectTime);
        dest.writeString(state);
        dest.writeString(stateTime);
        dest.writeString(stateMsg);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("type : ").append(getMqttType()).append("\n");
        buffer.append("empSeq : ").append(empSeq).append("\n");
        buffer.append("connect : ").append(connect).append("\n");
        buffer.append("connectTime : ").append(connectTime).append("\n");
        buffer.append("state : ").append(state).append("\n");
        buffer.append("stateTime : ").append(stateTime).append("\n");
        buffer.append("stateMsg : ").append(stateMsg).append("\n");

        return buffer.toString();
    }

    /**
     * Android's Parcel machinery finds this static field by name to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<NotiUserStateResponse> CREATOR = new Creator<NotiUserStateResponse>() {
        @Override
        public NotiUserStateResponse createFromParcel(Parcel in) {
            return new NotiUserStateResponse(in);
        }

        @Override
        public NotiUserStateResponse[] newArray(int size) {
            return new NotiUserStateResponse[size];
        }
    };
}
