package com.jalvenix.bizbox.oneffice.phone.organize.data;

/**
 * Which organisation attribute to use: department name, duty or position.
 */
public enum OrgInfoType {
	/** 부서이름 */
	TypePart,
	/** 직책 */
	TypeDuty,
	/** 직위 */
	TypePosition;
}
