/*
 * Carries the five company fields that request bodies send under companyInfo. The values are
 * copied from a CompanyData at construction and can be changed through setters. The no-argument
 * form takes them from the company currently selected in LoginDataHelper.
 */
package com.jalvenix.bizbox.oneffice.phone.data;

import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;

/**
 * description   :  json request영역에서 companyInfo 생성
 */
public class RequestCompanyInfo {
    private String compSeq;
    private String bizSeq;
    private String deptSeq;
    private String emailAddr;
    private String emailDomain;

    public RequestCompanyInfo() {
        // A snapshot of the selection at construction; a later change of company does not update
        // this object.
        this(LoginDataHelper.getSelectCompanyData());
    }

    /**
     * companyData must not be null, since each field is read from it directly. The setters here
     * replace only this object's fields, not companyData's.
     */
    public RequestCompanyInfo(CompanyData companyData){
        compSeq = companyData.getCompSeq();
        bizSeq = companyData.getBizSeq();
        deptSeq = companyData.getDeptSeq();
        emailAddr = companyData.getEmailAddr();
        emailDomain = companyData.getEmailDomain();
    }

    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getCompSeq() {
        return compSeq;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    public String getDeptSeq() {
        return deptSeq;
    }

    public void setEmailAddr(String emailAddr) {
        this.emailAddr = emailAddr;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    public void setEmailDomain(String emailDomain) {
        this.emailDomain = emailDomain;
    }

    public String getEmailDomain() {
        return emailDomain;
    }
}
