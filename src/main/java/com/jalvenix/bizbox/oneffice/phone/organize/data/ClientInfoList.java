package com.jalvenix.bizbox.oneffice.phone.organize.data;

/**
 * One user's presence (P316 clientInfoList item, or MQTT 300). connect "Y" means connected; state
 * holds an EmployeeStatus code.
 */
public class ClientInfoList {
	private String empSeq;
	private String connect;
	private String state;
	private String stateMsg;

	public String getEmpSeq() {
		return empSeq;
	}

	public void setEmpSeq(String empSeq) {
		this.empSeq = empSeq;
	}

	public boolean isConnect() {
		return "Y".equalsIgnoreCase(connect);
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateMsg() {
		return stateMsg;
	}

	public void setStateMsg(String stateMsg) {
		this.stateMsg = stateMsg;
	}
}
