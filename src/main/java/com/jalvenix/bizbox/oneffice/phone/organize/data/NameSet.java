/*
 * Groups items of any type under a first-character key, with bounds-tolerant access to the list.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import java.util.ArrayList;
import java.util.List;

public class NameSet<T> {

	private String mFirstChar;
	private List<T> mList;

	public NameSet(String firstChar) {
		mFirstChar = firstChar;
		mList = new ArrayList<>();
	}

	/**
	 * Keeps the given list itself, so changes through either reference are shared. A null list
	 * makes add do nothing and getListItem return null.
	 */
	public NameSet(String firstChar, List<T> list) {
		mFirstChar = firstChar;
		mList = list;
	}

	public String getFirstChar() {
		return mFirstChar;
	}

	public void add(T data) {
		if (mList == null)
			return;

		mList.add(data);
	}

	public List<T> getList() {
		return mList;
	}

	public T getListItem(int position) {
		if (mList == null)
			return null;

		// Positions at or past the end return null instead of throwing.
		if (position < mList.size())
			return mList.get(position);

		return null;
	}
}
