/*
 * Shows an AlertHelper dialog described by Intent extras and hands the pressed button back to the
 * caller. onCreate first checks the session. showDialog then reads the title, message, icons,
 * button names and options, and picks the one-, two- or three-button dialog from
 * EXTRA_DIALOG_BUTTON_STYLE. Each button handler sets RESULT_OK with a DEFINE_SELECTED_* code
 * under EXTRA_RETURN_SELECTED_BUTTON and finishes, so callers should start it for a result and
 * read that extra.
 */
package com.jalvenix.bizbox.oneffice.phone.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.helper.view.ConfirmHandler;
import com.ixriren.bizbox.next.common.helper.view.DialogMsgHandler;

//AlertHelper 다이얼로그를 Activity로 띄우고 선택된 버튼을 결과로 반환
public class AlertHelperAcvitiy extends BaseFragmentActivity {

    /** 다이얼로그 타입과 버튼스타일에 따른 결과값  */
    public static final int DEFINE_SELECTED_CANCEL_BUTTON = 1001;
    /**
     * Every button reports RESULT_OK, so the caller tells confirm (1000), cancel (1001) and middle
     * (1002) apart only by this value under EXTRA_RETURN_SELECTED_BUTTON.
     */
    public static final int DEFINE_SELECTED_CONFIRM_BUTTON = 1000;
    public static final int DEFINE_SELECTED_MIDDLE_BUTTON = 1002;

    /** item name 키 값 * */
    public static final String EXTRA_DIALOG_TITLE = "extra_dialog_title";
    public static final String EXTRA_DIALOG_MESSAGE = "extra_dialog_message";
    public static final String EXTRA_DIALOG_TITLE_RES_ICON = "extra_dialog_title_res_icon";
    public static final String EXTRA_DILAGO_MESSAGE_GRAVITY = "extra_dialog_message_gravity";
    /**
     * <pre>
     * if 0 == type -> one button
     * elif 1 == type -> two button
     * else if 2 == type -> three button
     * </pre>
     */
    public static final String EXTRA_DIALOG_BUTTON_STYLE = "extra_dialog_button_style";

    public static final String EXTRA_DIALOG_BUTTON_CONFIRM_NAME = "extra_dialog_button_confirm_name";
    public static final String EXTRA_DIALOG_BUTTON_CONFIRM_RES_ICON = "extra_dialog_button_confirm_res_icon";
    public static final String EXTRA_DIALOG_BUTTON_CANCEL_NAME = "extra_dialog_button_cancel_name";
    public static final String EXTRA_DIALOG_BUTTON_CANCEL_RES_ICON = "extra_dialog_button_cancel_res_icon";
    public static final String EXTRA_DIALOG_BUTTON_MIDDLE_NAME = "extra_dialog_button_middle_name";
    public static final String EXTRA_DIALOG_BUTTON_MIDDLE_RES_ICON = "extra_dialog_button_middle_res_icon";
    /**
     * Read only for the two-button style; defaults to true.
     */
    public static final String EXTRA_SET_CANCEL_ON_TOUCH_OUT_SIDE = "extra_set_cancel_on_touch_out_side";
    /**
     * Passed to the one- and two-button dialogs only; defaults to false.
     */
    public static final String EXTRA_SET_NOT_CALL_CANCEL_EVENT = "extra_set_not_call_cancel_event";

    /** 결과값 */
    public static final String EXTRA_RETURN_SELECTED_BUTTON = "extra_return_selected_button";


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // If the session check fails, onCreate returns before the Intent is read, so no dialog is
        // shown and no result is set here.
        if ( !( (BizboxNextApplication) getApplicationContext() ).checkSessionData(this) ) {
            return;
        }

        showDialog(getIntent());
    }


    private void showDialog(Intent data) {
        // Finishing without setResult makes the caller receive RESULT_CANCELED with no button
        // extra.
        if ( data == null ) {
            finish();
            return;
        }

        // Title, message and button names are null when their extras are absent, and are handed to
        // AlertHelper as they are.
        String title = data.getStringExtra(EXTRA_DIALOG_TITLE);
        String message = data.getStringExtra(EXTRA_DIALOG_MESSAGE);
        // Absent icon extras default to -1, for the title and for each button.
        int resTitleIcon = data.getIntExtra(EXTRA_DIALOG_TITLE_RES_ICON, -1);
        int messageGravity = data.getIntExtra(EXTRA_DILAGO_MESSAGE_GRAVITY, Gravity.CENTER);
        // A missing style falls back to 0, the single confirm button.
        int buttonStyle = data.getIntExtra(EXTRA_DIALOG_BUTTON_STYLE, 0);
        String confirmName = data.getStringExtra(EXTRA_DIALOG_BUTTON_CONFIRM_NAME);
        String cancelName = data.getStringExtra(EXTRA_DIALOG_BUTTON_CANCEL_NAME);
        String middleName = data.getStringExtra(EXTRA_DIALOG_BUTTON_MIDDLE_NAME);
        int confirmResIcon = data.getIntExtra(EXTRA_DIALOG_BUTTON_CONFIRM_RES_ICON, -1);
        int cancelResIcon = data.getIntExtra(EXTRA_DIALOG_BUTTON_CANCEL_RES_ICON, -1);
        int middleResIcon = data.getIntExtra(EXTRA_DIALOG_BUTTON_MIDDLE_RES_ICON, -1);
        boolean setCancelOnTouchOutSide = data.getBooleanExtra(EXTRA_SET_CANCEL_ON_TOUCH_OUT_SIDE, true);
        boolean setNotCancelEvent = data.getBooleanExtra(EXTRA_SET_NOT_CALL_CANCEL_EVENT, false);
        switch ( buttonStyle ) {
            case 0:
                // Only a confirm button exists, so this style can only report
                // DEFINE_SELECTED_CONFIRM_BUTTON.
                AlertHelper.showAlertOneButton(true, AlertHelperAcvitiy.this, title, resTitleIcon, message, messageGravity, confirmName, confirmResIcon, new AlertHandler() {
                    @Override
                    public void onConfirm() {
                        Intent oIntent = new Intent();
                        // A fresh Intent carries only the selected-button code; none of the input
                        // extras are echoed back.
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_CONFIRM_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }
                }, setNotCancelEvent);
                break;
            case 1:
                // Cancel is also reported with RESULT_OK, carrying DEFINE_SELECTED_CANCEL_BUTTON.
                AlertHelper.showAlertTwoButton(AlertHelperAcvitiy.this, title, resTitleIcon, message, messageGravity, confirmName, cancelName, confirmResIcon, cancelResIcon, new ConfirmHandler() {
                    @Override
                    public void onConfirm() {
                        Intent oIntent = new Intent();
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_CONFIRM_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        Intent oIntent = new Intent();
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_CANCEL_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }
                }, null, setCancelOnTouchOutSide, setNotCancelEvent);
                break;
            case 2:
                // This style takes neither the touch-outside flag nor the not-call-cancel flag;
                // its middle button reports DEFINE_SELECTED_MIDDLE_BUTTON.
                AlertHelper.showAlertThreeButton(AlertHelperAcvitiy.this, title, resTitleIcon, message
                        , messageGravity, confirmName, cancelName, middleName, confirmResIcon
                        , cancelResIcon, middleResIcon, new DialogMsgHandler() {
                    @Override
                    public void onConfirm() {
                        Intent oIntent = new Intent();
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_CONFIRM_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }

                    @Override
                    public void onMiddle() {
                        Intent oIntent = new Intent();
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_MIDDLE_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        Intent oIntent = new Intent();
                        oIntent.putExtra(EXTRA_RETURN_SELECTED_BUTTON, DEFINE_SELECTED_CANCEL_BUTTON);
                        setResult(RESULT_OK, oIntent);
                        finish();
                    }
                });
                break;
            default:
                // Any style other than 0, 1 or 2 shows a short toast and finishes with no result,
                // which the caller sees as RESULT_CANCELED.
                Toast.makeText(this, "buttonStyle value is wrong", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
