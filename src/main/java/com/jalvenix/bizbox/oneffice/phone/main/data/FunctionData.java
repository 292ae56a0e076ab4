package com.jalvenix.bizbox.oneffice.phone.main.data;

import com.ixriren.bizbox.next.common.utils.StringUtils;

/**
 * 각 아이콘에 대한 기능(표시, 사용) 여부를 설정하는 객체 정의
 */
public class FunctionData {

    public static final int SN_START_INDEX = 0;

    public static boolean USE_ALL_FORCE = false;

    private String functionSn;
    private String functionCd;
    private String enableYn; // 기능 사용 여부 ("Y"/"N")
    private String mainVisible; // 메인 아이콘 표시 여부 ("Y"/"N")

    public FunctionData() {
    }

    public FunctionData(String functionCd, String enableYn, String mainVisible) {
        super();
        this.functionCd = functionCd;
        this.enableYn = enableYn;
        this.mainVisible = mainVisible;
    }

    /**
     * A null serial is replaced by "-1" and stored, so later reads and serialization also see
     * "-1".
     */
    public String getFunctionSn() {
        if(functionSn == null) {
            functionSn = "-1";
        }
        return functionSn;
    }
    public void setFunctionSn(String functionSn) {
        this.functionSn = functionSn;
    }
    public String getFunctionCd() {
        return functionCd;
    }
    public void setFunctionCd(String functionCd) {
        this.functionCd = functionCd;
    }
    public boolean isEnableYn() {
        // 서버에서 값이 오지 않거나, 기본 값인 ""이 들어왔을 때는 사용 불가
        if(enableYn == null
                || enableYn.length() == 0) {

            return false;
        }

        // The comparison ignores case, so "y" also enables the function.
        return enableYn.toUpperCase().equals("Y");
    }
    public void setEnableYn(String enableYn) {
        this.enableYn = enableYn;
    }

    public void setMainVisible(String mainVisible) {
        this.mainVisible = mainVisible;
    }

    /**
     * Visible only when the function is enabled and mainVisible is exactly "Y".
     */
    public boolean isMainVisible() {

        // 기능 사용이 불가능 할 경우 표시가 불필요한 것으로 판단
        if(!isEnableYn()) {
            return false;
        }

        // 값이 설정되지 않았거나 "공백 / 널"값일 경우
        if(StringUtils.isEmptyOrSpace(mainVisible)) {
            return false;
        }

        // Unlike isEnableYn, this check is case-sensitive, so "y" hides the icon.
        return mainVisible.equals("Y");
    }
}
