package com.jalvenix.bizbox.oneffice.phone.organize.data;

import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One member of a my-group (P070 members). The employee found in the organization database and the
 * check state are screen-only and stay out of the JSON.
 */
public class MemberData {
	private String empSeq;
	private String deptSeq;

	private EmployeeInfo empInfo;
	private Common3StateCheckBox.CheckState checkState = Common3StateCheckBox.CheckState.NONE;

	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	public String getDeptSeq() {
		return deptSeq;
	}

	public void setDeptSeq(String deptSeq) {
		this.deptSeq = deptSeq;
	}

	@JsonIgnore
	public EmployeeInfo getEmpInfo() {
		return empInfo;
	}

	@JsonIgnore
	public void setEmpInfo(EmployeeInfo empInfo) {
		this.empInfo = empInfo;
	}

	@JsonIgnore
	public Common3StateCheckBox.CheckState getCheckState() {
		return checkState;
	}

	@JsonIgnore
	public void setCheckState(Common3StateCheckBox.CheckState checkState) {
		this.checkState = checkState;
	}
}
