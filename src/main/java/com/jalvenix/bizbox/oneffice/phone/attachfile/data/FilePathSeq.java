package com.jalvenix.bizbox.oneffice.phone.attachfile.data;

/**
 * The string codes are the pathSeq values sent in file URLs. AttFileInfo compares against MAIL's
 * "700" to pick its URL format.
 */
public enum FilePathSeq {
    DEFAULT("0")   //기본 값
    ,SIGN_PROFIT("100")
    ,SIGN_NONEPROFIT("200")
    ,WMS("300")
    ,SCHEDULE("400")
    ,BOARD("500")
    ,BOARD_REPLY("501")  //게시판 댓글 첨부
    ,BOARD_GROUP("502")  //게시판 그룹웨어 첨부
    ,DOCUMENT("600")
    ,MESSENGER("800")   //기존 메신져 형식
    ,MESSAGE("810")     //기존 mqtt 메신져 형식
    ,MAIL("700")
    ,IMAGE("900")
    ,PROFILE_IMAGE("910")
    ,NOTE("1000")
    ,EDMS("1100")
    ,FAX("1200") // 팩스
    ,REPORT("1300"); // 통계

    private String val;

    FilePathSeq(String val){
        this.val = val;
    }

    public String value() {
        return this.val;
    }
    /**
     * This overloads equals rather than overriding Object.equals, so it only applies when the
     * argument is statically a String.
     */
    public boolean equals(String val){
        if(val == null) return false;
        return val.equals(this.value()) ? true : false;
    }

    /**
     * String 값이 FilePathSeq로 변환
     * @param val
     * @return
     */
    public static FilePathSeq stringToFilePathSeq(String val){
        // Null, empty and unknown codes all return null, never DEFAULT.
        if(val == null || val.length() == 0) return null;
        FilePathSeq[] items = FilePathSeq.values();
        for (FilePathSeq item : items) {
            if(item.equals(val)){
                return item;
            }
        }
        return null;
    }
}
