/*
 * Holds a user's push notification switches as Y/N BOOLEAN values and maps each one to a fixed
 * upper-case JSON key through Jackson annotations on its accessors. Every switch starts at N, so a
 * JSON object that omits a key leaves that category off after deserialization. The KEY_ constants
 * hold the same strings as the annotations, so other code can refer to a setting by its JSON name.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

import com.jalvenix.bizbox.oneffice.phone.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushData {
    /**
     * The N defaults matter because Jackson calls setters only for keys present in the input, so
     * any category missing from the server JSON stays disabled rather than null.
     */
    private BOOLEAN pMessage = BOOLEAN.N;           //메시지 수신 허용
    private BOOLEAN pMessagePreview = BOOLEAN.N;    //메시지 내용 노출 허용
    private BOOLEAN pEapproval = BOOLEAN.N;         //전자결재 수신 허용
    private BOOLEAN pProject = BOOLEAN.N;           //프로젝트 수신 허용
    private BOOLEAN pBoard = BOOLEAN.N;             //게시판 수신 허용
    private BOOLEAN pMail = BOOLEAN.N;              //메일 수신 허용
    private BOOLEAN pFax = BOOLEAN.N;               //팩스 수신 허용
    private BOOLEAN pCalendar = BOOLEAN.N;          //일정 수신 허용
    private BOOLEAN pReport = BOOLEAN.N;            //업무보고 수신 허용

    /**
     * The talk settings form their own trio: receipt, system messages and content preview, each
     * under a TALK-prefixed key.
     */
    private BOOLEAN pTalk = BOOLEAN.N;              //쪽지 수신 허용
    private BOOLEAN pTalkSystem = BOOLEAN.N;        //시스템 메시지 수신 허용
    private BOOLEAN pTalkPreview = BOOLEAN.N;       //메시지 내용 노출 허용

    /**
     * These fields use a pTalkProject prefix while their JSON keys begin with PROJECT_TALK, so
     * search for both spellings when changing them.
     */
    private BOOLEAN pTalkProject = BOOLEAN.N;       //프로젝트 쪽지 수신 여부
    private BOOLEAN pTalkProjectSystem = BOOLEAN.N; //프로젝트 시스템 메시지 수신 여부
    private BOOLEAN pTalkProjectPreview = BOOLEAN.N;//프로젝트 메시지 내용 노출 허용

    public final static String KEY_MESSAGE          = "MESSAGE";            //메시지 수신 허용
    public final static String KEY_MESSAGE_PREVIEW  = "MESSAGE_PREVIEW";    //메시지 내용 노출 허용
    public final static String KEY_EAPPROVAL        = "EAPPROVAL";          //전자결재 수신 허용
    public final static String KEY_PROJECT          = "PROJECT";            //프로젝트 수신 허용
    public final static String KEY_BOARD            = "BOARD";              //게시판 수신 허용
    public final static String KEY_MAIL             = "MAIL";               //메일 수신 허용
    public final static String KEY_FAX              = "FAX";                //팩스 수신 허용
    public final static String KEY_CALENDAR         = "CALENDAR";           //일정 수신 허용
    public final static String KEY_REPORT           = "REPORT";             //업무보고 수신 허용

    public final static String KEY_TALK             = "TALK";               //쪽지 수신 허용
    public final static String KEY_TALK_SYSTEM      = "TALK_SYSTEM";        //시스템 메시지 수신 허용
    public final static String KEY_TALK_PREVIEW     = "TALK_PREVIEW";       //메시지 내용 노출 허용

    public final static String KEY_PROJECT_TALK            = "PROJECT_TALK";         //프로젝트 쪽지 수신 여부
    public final static String KEY_PROJECT_TALK_SYSTEM     = "PROJECT_TALK_SYSTEM";  //프로젝트 시스템 메시지 수신 여부
    public final static String KEY_PROJECT_TALK_PREVIEW    = "PROJECT_TALK_PREVIEW"; //프로젝트 메시지 내용 노출 허용

    @JsonProperty("MESSAGE")
    public BOOLEAN getMessage() {
        return pMessage;
    }

    @JsonProperty("MESSAGE")
    public void setMessage(BOOLEAN pMessage) {
        this.pMessage = pMessage;
    }

    @JsonProperty("MESSAGE_PREVIEW")
    public BOOLEAN getMessagePreview() {
        return pMessagePreview;
    }

    @JsonProperty("MESSAGE_PREVIEW")
    public void setMessagePreview(BOOLEAN pMessagePreview) {
        this.pMessagePreview = pMessagePreview;
    }

    @JsonProperty("EAPPROVAL")
    public BOOLEAN getEapproval() {
        return pEapproval;
    }

    @JsonProperty("EAPPROVAL")
    public void setEapproval(BOOLEAN pEapproval) {
        this.pEapproval = pEapproval;
    }

    @JsonProperty("PROJECT")
    public BOOLEAN getProject() {
        return pProject;
    }

    @JsonProperty("PROJECT")
    public void setProject(BOOLEAN pProject) {
        this.pProject = pProject;
    }

    @JsonProperty("BOARD")
    public BOOLEAN getBoard() {
        return pBoard;
    }

    @JsonProperty("BOARD")
    public void setBoard(BOOLEAN pBoard) {
        this.pBoard = pBoard;
    }

    @JsonProperty("MAIL")
    public BOOLEAN getMail() {
        return pMail;
    }

    @JsonProperty("MAIL")
    public void setMail(BOOLEAN pMail) {
        this.pMail = pMail;
    }

    @JsonProperty("FAX")
    public BOOLEAN getFax() {
        return pFax;
    }

    @JsonProperty("FAX")
    public void setFax(BOOLEAN pFax) {
        this.pFax = pFax;
    }

    @JsonProperty("CALENDAR")
    public BOOLEAN getCalendar() {
        return pCalendar;
    }

    @JsonProperty("CALENDAR")
    public void setCalendar(BOOLEAN pCalendar) {
        this.pCalendar = pCalendar;
    }

    @JsonProperty("REPORT")
    public BOOLEAN getReport() {
        return pReport;
    }

    @JsonProperty("REPORT")
    public void setReport(BOOLEAN pReport) {
        this.pReport = pReport;
    }

    @JsonProperty("TALK")
    public BOOLEAN getTalk() {
        return pTalk;
    }

    @JsonProperty("TALK")
    public void setTalk(BOOLEAN pTalk) {
        this.pTalk = pTalk;
    }

    @JsonProperty("TALK_SYSTEM")
    public BOOLEAN getTalkSystem() {
        return pTalkSystem;
    }

    @JsonProperty("TALK_SYSTEM")
    public void setTalkSystem(BOOLEAN pTalkSystem) {
        this.pTalkSystem = pTalkSystem;
    }

    @JsonProperty("TALK_PREVIEW")
    public BOOLEAN getTalkPreview() {
        return pTalkPreview;
    }

    @JsonProperty("TALK_PREVIEW")
    public void setTalkPreview(BOOLEAN pTalkPreview) {
        this.pTalkPreview = pTalkPreview;
    }

    /**
     * The JSON key is PROJECT_TALK while the accessor is getTalkProject, so the word order differs
     * between JSON and Java.
     */
    @JsonProperty("PROJECT_TALK")
    public BOOLEAN getTalkProject() {
        return pTalkProject;
    }

    @JsonProperty("PROJECT_TALK")
    public void setTalkProject(BOOLEAN pTalkProject) {
        this.pTalkProject = pTalkProject;
    }

    @JsonProperty("PROJECT_TALK_SYSTEM")
    public BOOLEAN getTalkProjectSystem() {
        return pTalkProjectSystem;
    }

    @JsonProperty("PROJECT_TALK_SYSTEM")
    public void setTalkProjectSystem(BOOLEAN pTalkProjectSystem) {
        this.pTalkProjectSystem = pTalkProjectSystem;
    }

    @JsonProperty("PROJECT_TALK_PREVIEW")
    public BOOLEAN getTalkProjectPreview() {
        return pTalkProjectPreview;
    }

    /**
     * A new category needs a field defaulting to N, a KEY_ constant, and a getter and setter
     * sharing one annotation name, following this last pair.
     */
    @JsonProperty("PROJECT_TALK_PREVIEW")
    public void setTalkProjectPreview(BOOLEAN pTalkProjectPreview) {
        this.pTalkProjectPreview = pTalkProjectPreview;
    }
}
