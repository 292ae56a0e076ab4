/*
 * Edits the user's status message: it prefills the text from EXTRA_STATE_MESSAGE, shows a live
 * character count out of 25, and on title action 4 sends the text with ClientInfoUpdateRequest.
 * Only when the P317 protocol has a URL is the request sent; otherwise the screen cancels and
 * finishes. A successful P317 response sets RESULT_OK and finishes.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.organize.request.ClientInfoUpdateRequest;
import com.jalvenix.bizbox.oneffice.phone.organize.response.ClientInfoUpdateResponse;
import com.jalvenix.bizbox.oneffice.phone.utils.KeyboardUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 상태메시지 작성 액티비티
 */
public class StatusWriteActivity extends BaseFragmentActivity {
	
	public static final String EXTRA_STATE_MESSAGE = "extra_state_message";
	
	/**
	 * Stays null when the caller passes no message, in which case the input starts empty.
	 */
	private String stateMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		if(!application.checkSessionData(this)) return;
		
		if(getIntent().hasExtra(EXTRA_STATE_MESSAGE)) {
			stateMessage = getIntent().getStringExtra(EXTRA_STATE_MESSAGE);
		}
		
		setContentView(R.layout.organize_activity_status_write);
		
		initView();
	}
	
	private void initView() {
		final TextView tvLength = (TextView) findViewById(R.id.tv_length);
		tvLength.setText("0/25");
		final EditText etBox = (EditText) findViewById(R.id.et_status_input);
		
		etBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null) {
					// Only the display updates; this listener does not cut the text at 25.
					tvLength.setText(s.length() + "/25");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Set after the listener is attached so the counter follows the prefill: a 10-character
		// message shows "10/25" instead of "0/25".
		if(stateMessage != null) {
			etBox.setText(stateMessage);
		}
		
		ImageView btn_clear = (ImageView) findViewById(R.id.iv_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etBox.setText(""); 
			}
			
		});
	}

	@Override
	public void onClickTitleButton(int action) {
		// The parent handles the action first, then the keyboard call runs for every action.
		super.onClickTitleButton(action);
		KeyboardUtils.softKeyboardLuncher(getWindow(), false);
		switch(action) {
			case 1:
				// Action 1 sets only the cancel result here; this method does not call finish for
				// it.
				setResult(RESULT_CANCELED);
				break;
			case 4:
				final EditText etBox = (EditText) findViewById(R.id.et_status_input);
				// With no URL for P317, the screen cancels and closes without sending anything.
				if(sessionData.getProtocolUrl("P317") != null) {
					requestData(new ClientInfoUpdateRequest(this, sessionData, etBox.getText().toString()));
				} else {
					setResult(RESULT_CANCELED);
					finish();
				}
				break;
		}
	}

	@Override
	protected void onDataRequestStart(NetworkConfig networkConfig) {}

	@Override
	protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse errorResponse) {
		// Delegates to the parent's three-argument handler, passing this activity.
		super.onDataRequestError(networkConfig, errorResponse, this);
	}

	@Override
	protected void onDataRequestSuccess(NetworkConfig networkConfig, GatewayResponse response) {
		final String protocolCode = networkConfig.getProtocolCode();
    	// Responses for any other protocol are ignored and the screen stays open.
    	if("P317".equals(protocolCode)) {
    		ClientInfoUpdateResponse clientInfoUpdateResponse = (ClientInfoUpdateResponse) response;
    		setResult(RESULT_OK);
    		finish();
    	}
	}
}
