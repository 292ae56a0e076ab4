package com.jalvenix.bizbox.oneffice.phone.organize.data;

/**
 * Content of one organization tree node: a company, business, department, employee, my-group,
 * member or a plain label. loaded marks a node whose children were already fetched.
 */
public class TreeInfoSet {
	private Object info;
	private boolean loaded;

	public TreeInfoSet(Object info) {
		this.info = info;
	}

	public Object getInfo() {
		return info;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
