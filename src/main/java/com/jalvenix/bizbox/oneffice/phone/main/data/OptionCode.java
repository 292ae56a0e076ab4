package com.jalvenix.bizbox.oneffice.phone.main.data;

/**
 * Maps each option to the code string the server uses for it.
 */
public enum OptionCode {
    MESSAGE_RESERVATION("app100"),                // 메시지 예약 발송 가능 여부
    MESSAGE_ATTACH_ENABLE("app200"),            // 메시지 첨부파일 사용 가능 여부
    MESSENGER_ATTACH_ENABLE("app300"),            // 메신져 첨부파일 사용 가능 여부
    ATTACHFILE_VIEWER("app400"),                // 내부 뷰어 사용/미사용
    ATTACHFILE_VIEWER_CASE("app600"),            // 첨부파일 뷰어 정책 모드
    SEE_EMPLOYEE_TYPE("app500"),                // 직원정렬방식
    ATTACHFILE_UPLOAD_LIMIT("usage"),            // 첨부파일 업로드 제한
    SEE_BIRTHDAY_TYPE("cm2200");                // 달력 생일 보기

    private String value;

    OptionCode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * This overload compares against the code string. A String passed as Object goes to
     * Object.equals instead and is never equal.
     */
    public boolean equals(String value) {
        if (value == null) {
            return false;
        }

        return value.equals(value());
    }
}
