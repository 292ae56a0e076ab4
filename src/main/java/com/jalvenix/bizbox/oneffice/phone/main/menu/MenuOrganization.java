/*
 * Organization menu entry with the organize-main title and the company icon selector. It is tagged
 * with the ORGCHART function code and, when activated, starts the organization main action without
 * using the passed intent.
 */
package com.jalvenix.bizbox.oneffice.phone.main.menu;

import android.content.Context;
import android.content.Intent;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.main.data.FunctionCode;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;

public class MenuOrganization extends BaseMenu {
	
	public MenuOrganization() {
		// The timeline drawables are -1: nothing looks them up.
		super(R.string.title_organize_main, R.drawable.orga_icon_company_selector, -1, -1);
		// name() yields "ORGCHART", which is what XMenu.get_XMenu matches to return the
		// ORGANIZATION constant.
		setFunctionCode(FunctionCode.ORGCHART.name());
	}

	@Override
	protected void onGotoAction(Context context, Intent intent) {
		context.startActivity(IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_ORGANIZATION_MAIN, context));
	}

}
