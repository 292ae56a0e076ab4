/*
 * Plain holder for one entry picked in the organization chart: its kind, the company, biz,
 * department and employee seq values, and its name and position. AlphaNextSWebBrowserActivity
 * wraps each one in an OrgSelectedPerson when it opens the organization screen, and reads one back
 * from each person returned.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

/**
 * 조직도 선택 항목 (selectOrg 로 웹과 주고받는 데이터).
 */
public class NextSOrgSelectData
{
    /**
     * Kind of the entry. The field that holds it has no default, so it stays null until it is set.
     */
    public enum TypeSelectKind {
        emp,
        part,
        company
    }

    private TypeSelectKind typeSelectKind;
    private String compSeq;
    private String bizSeq;
    private String deptSeq;
    private String empSeq;
    private String name;
    private String position;

    public TypeSelectKind getTypeSelectKind() { return typeSelectKind; }
    public void setTypeSelectKind(TypeSelectKind typeSelectKind) { this.typeSelectKind = typeSelectKind; }
    public String getCompSeq() { return compSeq; }
    public void setCompSeq(String compSeq) { this.compSeq = compSeq; }
    public String getBizSeq() { return bizSeq; }
    public void setBizSeq(String bizSeq) { this.bizSeq = bizSeq; }
    public String getDeptSeq() { return deptSeq; }
    public void setDeptSeq(String deptSeq) { this.deptSeq = deptSeq; }
    public String getEmpSeq() { return empSeq; }
    public void setEmpSeq(String empSeq) { this.empSeq = empSeq; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
}
