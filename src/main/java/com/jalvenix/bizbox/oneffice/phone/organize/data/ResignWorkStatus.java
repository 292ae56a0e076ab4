/*
 * Maps work status codes to enum constants and string resource ids. WORK ("999") carries -1 as its
 * resource, meaning it has no label. getResignWorkStatus turns a code into a constant, and the
 * getStringId overloads turn a code or a constant into a resource id with a caller-supplied
 * fallback.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import com.jalvenix.bizbox.oneffice.phone.R;

public enum ResignWorkStatus {
	WORK("999", -1),
	RESIGN("001", R.string.resign_001),
	LEAVE("004", R.string.resign_004);
	
	
	private String status;
	private int resStringId;
	
	ResignWorkStatus(String status, int resStringId) {
		this.status = status;
		this.resStringId = resStringId;
	}
	
	public String getStatus() {
		return status;
	}

	public static ResignWorkStatus getResignWorkStatus(String status) {
		// Null, empty and unknown codes all return null.
		if(status == null || status.length() == 0) {
			return null;
		}
		for(ResignWorkStatus rs : ResignWorkStatus.values()) {
			if(rs.status.equals(status)) {
				return rs;
			}
		}
		return null;
	}
	
	/**
	 * Only a null constant falls back to the default, so passing WORK returns -1 rather than
	 * defaultResId.
	 */
	public static int getStringId(ResignWorkStatus code, int defaultResId) {
		int retId = code != null ? code.resStringId : defaultResId;
		return retId;
	}
	
	
	public static int getStringId(String code, int defaultResId) {
		// -1 doubles as the not-found marker, so "999" (WORK) also falls back to defaultResId,
		// while "001" gives resign_001. A null code matches nothing and falls back as well.
		int retId = -1;
		for(ResignWorkStatus rs : values()) {
			if(rs.status.equals(code)) {
				retId = rs.resStringId;
				break;
			}
		}
		retId = retId != -1 ? retId : defaultResId;
		return retId;
	}
	
	/**
	 * 퇴직자인지 여부 판단, 퇴직&휴면은 같은 취급
	 */
	public static boolean isResignStatus(String code) {
		// Only "001" and "004" count as resigned; "999" and any other code, including null, give
		// false.
		return RESIGN.status.equals(code) || LEAVE.status.equals(code);
	}
}
