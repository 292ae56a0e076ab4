/*
 * Keeps ClientInfoList entries in memory, keyed by employee sequence, in one lazily created shared
 * instance.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.content.Context;

import com.jalvenix.bizbox.oneffice.phone.organize.data.ClientInfoList;

import java.util.HashMap;

public class UserStateHelper {
	protected static final String TAG = "UserStateHelper";
	private static UserStateHelper mHelper;
	private Context mContext;
	private HashMap<String, ClientInfoList> mClientInfoMap = new HashMap<String, ClientInfoList>();

	public static UserStateHelper getInstance() {
		if(mHelper == null) {
			mHelper = new UserStateHelper();
		}
		return mHelper;
	}
	
	public void setClientInfo(ClientInfoList item) {
		// Items without an empSeq are ignored; a later item with the same empSeq replaces the
		// earlier one.
		if(item != null && item.getEmpSeq() != null) {
			mClientInfoMap.put(item.getEmpSeq(), item);
		}
	}
	
	public ClientInfoList getClientInfo(String empSeq) {
		// Returns null for an unknown key, and also for a null key, since null keys are never
		// stored.
		return mClientInfoMap.get(empSeq);
	}
	
	public void clear() {
		if(mHelper != null) {
			if(mClientInfoMap != null && !mClientInfoMap.isEmpty()) {
				mClientInfoMap.clear();
			}
		}
	}
}
