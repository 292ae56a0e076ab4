/*
 * Web browser activity that changes only the hybrid content type, returning ONEFFICE from
 * getHybridContentType; creation and everything else come from AlphaNextSWebBrowserActivity.
 */
package com.jalvenix.bizbox.oneffice.phone.oneffice;

import android.os.Bundle;

import com.jalvenix.bizbox.oneffice.phone.hybrid.NextSNew.AlphaNextSWebBrowserActivity;
import com.ixriren.bizbox.next.common.constant.HybridConstant;

public class OnefficeMainActivity extends AlphaNextSWebBrowserActivity {

	private static final String TAG = "OnefficeMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected HybridConstant.HybridContentsType getHybridContentType() {
		return HybridConstant.HybridContentsType.ONEFFICE;
	}

}
