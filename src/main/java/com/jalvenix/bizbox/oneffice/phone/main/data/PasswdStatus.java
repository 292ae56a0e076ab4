/*
 * Carries a password status report: a title and content text plus a nested PasswdOption whose five
 * string fields record the outcome of each password rule check. PasswdStatusCode names four
 * states, each tied to a one-letter code.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

public class PasswdStatus {
    private String title;
    private String content;
    private PasswdOption passwdOption;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PasswdOption getPasswdOption() {
        return passwdOption;
    }

    public void setPasswdOption(PasswdOption passwdOption) {
        this.passwdOption = passwdOption;
    }

    /**
     * Keeps each check result as an unparsed string; the meaning of each field is given only by
     * its comment, and nothing in this class reads or interprets the values.
     */
    public static class PasswdOption {
        private String useOption; // 사용여부 설정사항
        private String inputDigitResult; //자릿수 검사
        private String inputLimitResult; //특정암호 제한 검사
        private String inputDueValueResult;//인접숫자 검색
        private String inputRuleResult;//규칙 검사

        public String getUseOption() {
            return useOption;
        }

        public void setUseOption(String useOption) {
            this.useOption = useOption;
        }

        public String getInputDigitResult() {
            return inputDigitResult;
        }

        public void setInputDigitResult(String inputDigitResult) {
            this.inputDigitResult = inputDigitResult;
        }

        public String getInputLimitResult() {
            return inputLimitResult;
        }

        public void setInputLimitResult(String inputLimitResult) {
            this.inputLimitResult = inputLimitResult;
        }

        public String getInputDueValueResult() {
            return inputDueValueResult;
        }

        public void setInputDueValueResult(String inputDueValueResult) {
            this.inputDueValueResult = inputDueValueResult;
        }

        public String getInputRuleResult() {
            return inputRuleResult;
        }

        public void setInputRuleResult(String inputRuleResult) {
            this.inputRuleResult = inputRuleResult;
        }
    }


    /**
     * Each constant stores its one-letter code, and getValue returns that letter unchanged; for
     * example, PASSCODE_EXPIRED gives "D" and PASSCODE_PASS gives "P".
     */
    public static enum PasswdStatusCode {
        PASSCODE_PASS("P"), // 암호통과상태
        PASSCODE_CHANGE("C"),// 암호변경상태
        PASSCODE_INIT("I"), //초기비밀번호 상태
        PASSCODE_EXPIRED("D");// 만료된비밀번호 상태

        // 문자열을 열거형으로 변경하여 통과/변경/초기비밀번호상태/만료된 비밀번호상태로 구분한다.

        private String code;

        PasswdStatusCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return code;
        }
    }
}
