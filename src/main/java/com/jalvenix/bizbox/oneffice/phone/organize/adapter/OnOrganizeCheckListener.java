package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;

import java.util.List;

/**
 * Lets callers read the people already selected through a list adapter.
 */
public interface OnOrganizeCheckListener {
	
	/**
	 * 이미 선택되어 있는 사원정보 리스트를 반환한다.
	 */
	public List<OrgSelectedPerson> onOrganizeCheckPersons();
}
