package com.jalvenix.bizbox.oneffice.phone.service.data;

/**
 *  NotiUserSyncResponse - subType 종류
 */
public enum NotiUserSyncSubType {

    /**
     * NONE is the fallback for null, empty and unknown codes. There is no code "6", so "6" also
     * maps to NONE.
     */
    NONE(""),                // 미지정, 정보 없음.
    CHAT_DELETE("1"),        // 지정된 메시지 삭제
    CHAT_READ("2"),          // 지정된 메시지 읽음
    CHAT_ALAM_YN("3"),        // 채팅방 알림 설정, roomAlarmYn 참조
    CHAT_MARK_YN("4"),        // 즐겨찾기 등록(Y), 해제(N) markYn 참조
    CHAT_ROOM_TITLE("5"),    //  채팅방 이름 변경, roomTitle 참조
    CHAT_DELETE_ALL("7");    // 지정된 메시지 전체 삭제

    private String code = null;

    NotiUserSyncSubType(String code) {
        this.code = code;
    }

    public String getValue() {
        return code;
    }

    /**
     * 값이 같을때 구현
     */
    public boolean equals(NotiUserSyncSubType type) {
        if (null == type) return false;
        return equals(type.getValue());
    }

    public boolean equals(String value) {
        if (null == value) return false;
        return value.equals(getValue());
    }

    /**
     * @param str 유형
     * @return 유형에 대한 enum 반환
     */
    public static NotiUserSyncSubType stringToType(String str) {
        // Matching is exact and case-sensitive, so " 1" or "01" gives NONE.
        if (null != str && str.length() != 0) {
            for (NotiUserSyncSubType type : NotiUserSyncSubType.values()) {
                if (type.equals(str)) {
                    return type;
                }
            }
        }
        return NotiUserSyncSubType.NONE;
    }
}
