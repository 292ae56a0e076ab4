/*
 * Maps the payload type codes found in the JSON "type" field to enum constants and back.
 */
package com.jalvenix.bizbox.oneffice.phone.service.data;

/*
    001-push 푸시 메시지 수신
    002-userSync 사용자 정보 갱신 요청
    003-chatMessage 채팅방 메시지 수신
    004-chatRoom 채팅방 생성
    005-event 익스플로러 이벤트 수신
    006-messageReceiver 메시지 수신완료

 */
public enum MQTTDataType {
    NONE(""),
    PUSH_MESSAGE_TYPE("001"),
    USER_SYNC_TYPE("002"),
    CHAT_MESSAGE_LIST_TYPE("003"),
    CHAT_ROOM_LIST_TYPE("004"),
    EVENT_RECEIVE_TYPE("005"),
    MESSAGE_RECEIVE("006"),
    CHAT_ROOM_LIST_MULTIPLE_TYPE("007"),
    MYGROUP_REG("100"),
    ORG_SYNC_TYPE("200"),
    USER_STATE("300");



    private String mTypeCode;

    MQTTDataType(String typeCode) {
        mTypeCode = typeCode;
    }

    public String getValue() {
        return mTypeCode;
    }

    /**
     * Overloads Object.equals rather than overriding it, and compares type codes. The inner call
     * resolves to equals(String) because getValue returns a String.
     */
    public boolean equals(MQTTDataType type) {
        if (type == null) {
            return false;
        }
        return equals(type.getValue());
    }

    public boolean equals(String typeCode) {
        if (typeCode == null) {
            return false;
        }
        return typeCode.equals(getValue());
    }

    /**
     * Null or empty input gives NONE. Otherwise constants are checked in declaration order, so
     * "005" gives EVENT_RECEIVE_TYPE, and an unknown code such as "999" also gives NONE.
     */
    public static MQTTDataType stringToMQTTDataType(String s) {
        if (s == null || s.length() == 0) {
            return NONE;
        }

        for (MQTTDataType type : values()) {
            if (type.equals(s)) {
                return type;
            }
        }
        return NONE;
    }
}
