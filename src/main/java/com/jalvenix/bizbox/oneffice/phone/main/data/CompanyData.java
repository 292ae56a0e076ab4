/*
 * Plain data holder for one company affiliation: string ids and names at company, business and
 * department level, the two halves of a mail address, and a list of logo entries. Each field has a
 * matching getter and setter. Nothing is checked or derived, and unset fields stay null.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

import java.util.ArrayList;

/**
 * 로그인 결과의 companyList 항목 (겸직 회사/부서 하나). Read with Jackson from the session and kept
 * as the stored default company.
 */
public class CompanyData {
    private String compSeq;
    private String compName;
    private String bizSeq;
    private String bizName;
    private String deptSeq;
    private String deptName;
    private String emailAddr;       // 메일 아이디 (@ 앞부분)
    private String emailDomain;     // 메일 도메인
    /**
     * Null until set. The getter returns this very list, so changes made through it show up in
     * this object.
     */
    private ArrayList<LogoData> logoData;

    public String getCompSeq() {
        return compSeq;
    }

    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getDeptSeq() {
        return deptSeq;
    }

    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getEmailDomain() {
        return emailDomain;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public ArrayList<LogoData> getLogoData() {
        return logoData;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller and this object share it.
     */
    public void setLogoData(ArrayList<LogoData> logoData) {
        this.logoData = logoData;
    }
}
