/*
 * Menu entry that, when activated, starts the activity returned by IntentBuilder.gotoAction for
 * the download file browser action; the passed intent is ignored.
 */
package com.jalvenix.bizbox.oneffice.phone.main.menu;

import android.content.Context;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;

public class MenuDownload extends BaseMenu {

	public MenuDownload(int title) {
		super(title);
	}

	@Override
	protected void onGotoAction(Context context, Intent intent) {
		context.startActivity(IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_DOWNLOAD_FILE_BROWSER, context));
	}

}
