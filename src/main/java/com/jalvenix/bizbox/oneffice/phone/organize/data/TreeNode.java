/*
 * A node in a department tree. It wraps a PartInfo and keeps an ordered child list that can mix
 * PartInfo, TreeNode and EmployeeInfo objects, plus expand and animation flags. Callers reading
 * getChildList must check each element's type, and they receive the node's own list rather than a
 * copy.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import java.util.ArrayList;
import java.util.List;

public class TreeNode	
{

	/**
	 * Typed as Object so the three appendChilde overloads can share one insertion-ordered list.
	 */
	private ArrayList<Object> mItems;

	/**
	 * PartInfo 를 가지고 있는 Item이다.
	 */
	private PartInfo mNodeInfo;

	private boolean isExpand = false;

	private boolean bEnableExpandAnimation = false;
	
	public TreeNode(PartInfo nodeInfo, boolean isExpand){
		mNodeInfo = nodeInfo;
		mItems = new ArrayList<Object>();
		this.isExpand = isExpand;
	}

	public boolean isExpand() {
		return this.isExpand;
	}

	public void setExpand(boolean expandable) {
		this.isExpand = expandable;
	}
	

	public boolean isAnimationEnable(){
		return bEnableExpandAnimation;
	}
	
	public void setEnableExpandAnim(boolean isEnable){
		bEnableExpandAnimation = isEnable;
		
	}


	public boolean hasChilde(){
		
		// Becomes true once any non-null child has been appended.
		return mItems != null && mItems.size()>0;
	}

	public PartInfo getNodeInfo(){
		return mNodeInfo;
	}

	public void appendChilde(PartInfo childe){
		
		// Null children are ignored silently in every overload.
		if(childe==null)return;
		mItems.add(childe);
		
	}

	public void appendChilde(TreeNode childe){
		
		if(childe==null)return;
		mItems.add(childe);
		
	}

	public void appendChilde(EmployeeInfo childe){
		
		if(childe==null)return;
		mItems.add(childe);
		
	}

	public List<Object> getChildList(){
		
		// The returned list is the internal one, so changes made by the caller alter this node's
		// children.
		return mItems;
	}
}
