/*
 * Lists the app's function codes as plain enum constants with no values, so each constant is
 * identified only by its name and position.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

/**
 * 기능 코드 명칭
 */
public enum FunctionCode {

    ACCOUNT,
    BOARD,
    SCHEDULE,
    EAPPROVAL,
    FAX,
    MAIL,
    MESSAGE,
    MYGROUP,
    NOTE,
    ORGCHART,
    REPORT,
    TALK,
    PROJECT,
    EDMS,
    RESOURCE,
    DOWNLOAD,
    CGATE,
    FUND,
    MAIL_APPROVAL,
    ECO,
    DZ_BUS,
    FORM_EXTRACTION;
}
