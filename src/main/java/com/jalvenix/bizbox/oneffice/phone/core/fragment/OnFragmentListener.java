/*
 * Callbacks that let a fragment close itself or open another fragment.
 */
package com.jalvenix.bizbox.oneffice.phone.core.fragment;

public interface OnFragmentListener {

	public void onFinishFragment();
	public BaseFragment onStartFragment(BaseFragment fragment, boolean isAddBackStack);
}
