/*
 * Describes a chat-room sync event received over MQTT: the room, the kind of change as a subType,
 * and the values tied to that change, such as alarm or favorite flags, a new title or chat ids to
 * delete. applyMqttJsonData fills the fields from a parsed JSON map, turning the subType code into
 * an enum through NotiUserSyncSubType.stringToType and the "chatId" entry into a string list
 * through Jackson. The Parcel constructor and writeToParcel must keep the same order: roomId,
 * subType code, roomAlarmYn, roomTitle, markYn, then the chat id list last.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 *  회원 동기화 처리 MQTT
 */
public class NotiUserSyncResponse extends MQTTDataResponse implements Parcelable {

    private String roomId = null;						// 채팅방 고유키
    private List<String> listDeleteChatId = null;		// 삭제된 chatId 목록
    private NotiUserSyncSubType subType = null;			// 동기화 타입 -> NotiUserSyncSubType.java 참조
    private String roomAlarmYn = null;					// 채팅방 알림 설정 타입 (Y/N) 값은 null로 올수도 있다.
    private String roomTitle = null;					// 채팅방 이름 값은 없을 수 있다.
    private String markYn = null;						// 채팅방 즐겨찾기(Y/N) 값은 null로 올수도 있다.

    public NotiUserSyncResponse() {
        super();
    }

    public NotiUserSyncResponse(Parcel parcel) {
        roomId = parcel.readString();
        // The subType travels as its code string; stringToType turns null, empty or unmatched
        // codes into NONE, so a null subType comes back as NONE and "3" comes back as
        // CHAT_ALAM_YN.
        subType = NotiUserSyncSubType.stringToType(parcel.readString());
        roomAlarmYn = parcel.readString();
        roomTitle = parcel.readString();
        markYn = parcel.readString();
        // readStringList fills an existing list, so one is created first; after a round trip
        // getDeleteChatIds is never null.
        listDeleteChatId = new ArrayList<>();
        parcel.readStringList(listDeleteChatId);
    }

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.USER_SYNC_TYPE;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public List<String> getDeleteChatIds() {
        return listDeleteChatId;
    }

    public void setDeleteChatIds(List<String> value) {
        listDeleteChatId = value;
    }

    public NotiUserSyncSubType getSubType() {
        return subType;
    }

    public void setSubType(NotiUserSyncSubType subType) {
        this.subType = subType;
    }

    /**
     * Used by applyMqttJsonData to convert the raw code, for example "5" to CHAT_ROOM_TITLE and
     * "9" to NONE.
     */
    public void setSubType(String value) {
        this.subType = NotiUserSyncSubType.stringToType(value);
    }

    public void setRoomAlarmYn(String roomAlarmYn) {
        this.roomAlarmYn = roomAlarmYn;
    }

    public String getRoomAlarmYn() {
        return roomAlarmYn;
    }

    /**
     * True only for "Y" in either case; null, "N" or any other text counts as off.
     */
    public boolean isRoomAlarmYn() {
        return roomAlarmYn != null && roomAlarmYn.toUpperCase().equals("Y");
    }


    public void setRoomMarkYn(String markYn) {
        this.markYn = markYn;
    }

    public String getRoomMarkYn() {
        return markYn;
    }

    /**
     * Same rule as the alarm flag: only "Y" or "y" means the room is marked as a favorite.
     */
    public boolean isRoomMarkYn() {
        return markYn != null && markYn.toUpperCase().equals("Y");
    }


    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    @Override
    public boolean applyMqttJsonData(String topic, String msg, Map<String, Object> map) throws Exception {
        // map 인자 체크.
        Objects.requireNonNull(map, "map is null~!");
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }

        // Missing keys leave the fields null, and a non-string value throws ClassCastException
        // partway through; the map key "markYn" feeds setRoomMarkYn.
        setRoomId((String) map.get("roomId"));
        setSubType((String) map.get("subType"));
        setRoomAlarmYn((String) map.get("roomAlarmYn"));
        setRoomMarkYn((String) map.get("markYn"));
        setRoomTitle((String) map.get("roomTitle"));

        // The "chatId" entry is converted by JacksonJsonUtils.toBeanObject into an ArrayList of
        // strings, which replaces any earlier list.
        List<String> listDeleteChat = JacksonJsonUtils.toBeanObject(map.get("chatId"), new TypeReference<ArrayList<String>>() {
        });
        setDeleteChatIds(listDeleteChat);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly, with the chat id list written last
        // because it is read last.
        dest.writeString(roomId);
        dest.writeString(subType == null ? null : subType.getValue());
        dest.writeString(roomAlarmYn);
        dest.writeString(roomTitle);
        dest.writeString(markYn);
        // A null list is replaced on this object itself, so writing to a parcel also changes what
        // getDeleteChatIds returns afterwards.
        if (listDeleteChatId == null) {
            listDeleteChatId = new ArrayList<>();
        }
        dest.writeStringList(listDeleteChatId);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("type : ").append(getMqttType()).append("\n");
        buffer.append("roomId : ").append(roomId).append("\n");
        buffer.append("subType : ").append(subType).append("\n");
        buffer.append("roomAlarmYn : ").append(roomAlarmYn).append("\n");
        buffer.append("roomTitle : ").append(roomTitle).append("\n");
        buffer.append("markYn : ").append(markYn).append("\n");
        // 삭제할 채팅 리스트
        buffer.append("listDeleteChatId").append("\n");
        // The header line above is printed even when the list is null or empty; only the entry
        // lines are skipped.
        if (null != listDeleteChatId && !listDeleteChatId.isEmpty()) {
            for (String value : listDeleteChatId) {
                buffer.append("  deleteChatId : ").append(value).append("\n");
            }
        }

        return buffer.toString();
    }

    /**
     * Android's Parcel machinery finds this static field by name to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<NotiUserSyncResponse> CREATOR = new Creator<NotiUserSyncResponse>() {
        @Override
        public NotiUserSyncResponse createFromParcel(Parcel in) {
            return new NotiUserSyncResponse(in);
        }

        @Override
        public NotiUserSyncResponse[] newArray(int size) {
            return new NotiUserSyncResponse[size];
        }
    };
}
