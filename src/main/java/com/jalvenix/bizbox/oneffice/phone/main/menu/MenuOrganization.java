package com.jalvenix.bizbox.oneffice.phone.main.menu;

import android.content.Context;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;

public class MenuOrganization extends BaseMenu {
	
	public MenuOrganization() {
		// The title and all drawables are -1, so none of them should be passed to a resource
		// lookup.
		super(-1, -1, -1, -1);
	}

	@Override
	protected void onGotoAction(Context context, Intent intent) {
		context.startActivity(IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_ORGANIZATION_MAIN, context));
	}

}
