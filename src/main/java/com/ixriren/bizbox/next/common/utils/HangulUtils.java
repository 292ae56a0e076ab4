package com.ixriren.bizbox.next.common.utils;

/**
 * 한글 관련 유틸.
 */
public class HangulUtils {
    private static final char HANGUL_BEGIN = 0xAC00;    // '가'
    private static final char HANGUL_END = 0xD7A3;      // '힣'
    private static final char[] INITIAL_SOUND = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

    /**
     * 한글 음절을 초성으로 바꾼다. 다른 문자는 그대로 둔다. e.g. "홍a" gives "ㅎa".
     */
    public static String getHangulInitialSound(String value) {
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c >= HANGUL_BEGIN && c <= HANGUL_END) {
                // 21 medial vowels x 28 finals per initial consonant
                sb.append(INITIAL_SOUND[(c - HANGUL_BEGIN) / (21 * 28)]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
