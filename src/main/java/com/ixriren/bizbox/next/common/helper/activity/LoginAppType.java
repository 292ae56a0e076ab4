package com.ixriren.bizbox.next.common.helper.activity;

/**
 * <pre>
 * 로그인할 서버 타입.
 * LoginAppType.BIZBOX_ALPHA : 비즈박스 알파
 * LoginAppType.BIZCUBE : 비즈큐브
 * LoginAppType.PEOPLE_POWER : 피플파워 GW
 * LoginAppType.MULLEN_PUBLIC : 멀랜공용
 * </pre>
 */
public enum LoginAppType {
    
    /**
     * 비즈박스 알파
     */
    BIZBOX_ALPHA,
    
    /**
     * 비즈큐브
     */
    BIZCUBE,
    
    /**
     * 피플파워 GW
     */
    PEOPLE_POWER,

    /**
     * 멀랜공용
     */
    MULLEN_PUBLIC,
    
}
