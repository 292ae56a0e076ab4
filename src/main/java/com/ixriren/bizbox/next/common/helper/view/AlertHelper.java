/*
 * Builds and shows DialogMsgWindow dialogs with one, two or three buttons, plus error dialogs that
 * turn an exception or a GatewayResponse into a titled message. Short overloads fill in defaults
 * (-1 icons, null button names, Gravity.CENTER, isNotCancelEvent false) and pass down to a few
 * methods that configure the window. One-button and error paths called with isNew false share the
 * single static window: remove() dismisses and clears it, then getInstance() builds a new one, so
 * a newer shared dialog replaces the older one. Other paths create a separate window on each call.
 * Every show() is skipped when the activity is null or finishing.
 */
package com.ixriren.bizbox.next.common.helper.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpResponseException;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AlertHelper {

    /**
     * Shared window for the isNew == false paths; it is null until getInstance creates it, and
     * again after remove.
     */
    private static DialogMsgWindow mDialogMsgWindow;

    /**
     * 단순 메세지 보기용.
     */
    public static DialogMsgWindow getInstance(Context context) {
        // Created lazily with the first context passed; later calls return that same window
        // whatever context they pass, which is why the shared paths call remove() first.
        if (mDialogMsgWindow == null) {
            mDialogMsgWindow = new DialogMsgWindow(context);
        }
        return mDialogMsgWindow;
    }

    /**
     * 단순 메세지 보기용 객체 해체.
     */
    public static void remove() {
        // A null field means there is nothing to dismiss. Any exception from dismiss is printed
        // and dropped, and finally still clears the field, so the next getInstance always builds a
        // fresh window.
        if (mDialogMsgWindow != null) {
            try {
                mDialogMsgWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDialogMsgWindow = null;
            }
        }
    }

    /**
     * Returns the EditText's text, or null when activity is null or the text is empty or only
     * spaces. In the empty case it shows an alert with the string of resId followed by the
     * plz_input_text string, and confirming puts focus back in the field. For example, "abc" comes
     * back unchanged, while "  " gives null.
     */
    public static String checkText(Activity activity, final EditText editText, int resId) {
        if (activity == null) {
            return null;
        }

        String text = editText.getText().toString();
        if (StringUtils.isEmptyOrSpace(text)) {
            // In the one-button methods the message argument fills the dialog title and title
            // fills its body, so null goes to the title slot and the prompt becomes the body.
            showAlertOneButton(activity, null, activity.getString(resId) + activity.getString(R.string.plz_input_text), new AlertHandler() {

                @Override
                public void onConfirm() {
                    editText.requestFocus();
                }

            });
            return null;
        }
        return text;
    }

    /**
     * 버튼하나를 가지는 간단한 메세지 입력.
     */
    public static void showAlertOneButton(Activity activity, String message, String title) {
        showAlertOneButton(activity, message, title, null);
    }

    public static void showAlertOneButton(Activity activity, String message, String title, AlertHandler handler) {
        showAlertOneButton(activity, message, title, null, -1, handler);
    }

    public static void showAlertOneButton(Activity activity, String message, String title,
                                          String confirmName, int confirmBtnIcon, AlertHandler handler) {
        // Passes isNew true, so these short overloads always build a fresh window rather than the
        // shared one.
        showAlertOneButton(true, activity, message, -1, title, confirmName, confirmBtnIcon, handler);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 설정 가능.
     * 버튼은 하나만 가지고 온다.
     *
     * @param cancelable 뒤로 가기 또는 외부 영역을 클릭했을 경우 사라지는지의 유뮤.
     */
    public static void showAlertCancelableOneButton(boolean cancelable, Activity activity, String message, AlertHandler handler) {
        // Defaults to centered message text and isNotCancelEvent false.
        showAlertCancelableOneButton(cancelable, activity, message, Gravity.CENTER, handler, false);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 설정 가능.
     * 버튼은 하나만 가지고 온다.
     *
     * @param cancelable 뒤로 가기 또는 외부 영역을 클릭했을 경우 사라지는지의 유뮤.
     * @param gravity    메세지 텍스트의 정렬 방법.
     */
    public static void showAlertCancelableOneButton(boolean cancelable, Activity activity, String message, int gravity, AlertHandler handler,
                                                    boolean isNotCancelEvent) {
        if (activity == null) {
            return;
        }

        // This local window hides the static field of the same name, so remove() never dismisses
        // or replaces this dialog.
        DialogMsgWindow mDialogMsgWindow = new DialogMsgWindow(activity);
        // setCancelable governs back-key cancelling here, whereas the two-button path sets only
        // setCanceledOnTouchOutside.
        mDialogMsgWindow.setCancelable(cancelable);
        mDialogMsgWindow.setMessage(message);
        mDialogMsgWindow.setMessageGravity(gravity);
        // Section 0 is the value every one-button path here passes; the two-button path passes 1
        // and the three-button path 2.
        mDialogMsgWindow.setButtonGroupSection(0);
        // No title is set on this path, and the confirm button name and icon are reset to null and
        // -1.
        mDialogMsgWindow.setConfirmButtonName(null);
        mDialogMsgWindow.setConfirmButtonIcon(-1);
        mDialogMsgWindow.setOnOneButtonListener(handler);
        mDialogMsgWindow.setNotCancelEvent(isNotCancelEvent);
        // When the activity is finishing, the dialog is built but never shown.
        if (!activity.isFinishing()) mDialogMsgWindow.show();
    }

    public static void showAlertOneButton(boolean isNew, Activity activity,
                                          String message, int titleIcon, String title, String confirmName, int confirmBtnIcon, AlertHandler handler) {
        // Adds centered message text and isNotCancelEvent false before the full one-button method.
        showAlertOneButton(isNew, activity, message, titleIcon, title, Gravity.CENTER, confirmName, confirmBtnIcon, handler, false);
    }

    public static void showAlertOneButton(boolean isNew, Activity activity,
                                          String message, int titleIcon, String title, int msgGravity, String confirmName, int confirmBtnIcon, AlertHandler handler, boolean isNotCancelEvent) {
        if (activity == null) {
            return;
        }

        DialogMsgWindow dialogMsgWindow = null;

        // isNew true gives an independent window. false dismisses any shared dialog and rebuilds
        // it for this activity, because getInstance would otherwise return the window made with an
        // older context.
        if (isNew) {
            dialogMsgWindow = new DialogMsgWindow(activity);
        } else {
            remove();
            dialogMsgWindow = getInstance(activity);
        }

        // The parameters are crossed: message becomes the dialog title and title becomes the body.
        // Every caller in this class relies on this; showError, for example, passes the error
        // title as message and the error text as title.
        dialogMsgWindow.setTitle(message);
        dialogMsgWindow.setTitleIcon(titleIcon);
        dialogMsgWindow.setMessage(title);
        dialogMsgWindow.setMessageGravity(msgGravity);
        dialogMsgWindow.setButtonGroupSection(0);
        dialogMsgWindow.setConfirmButtonName(confirmName);
        dialogMsgWindow.setConfirmButtonIcon(confirmBtnIcon);
        dialogMsgWindow.setOnOneButtonListener(handler);
        // The not-cancel flag is handed straight to the window; this class never reads it back.
        dialogMsgWindow.setNotCancelEvent(isNotCancelEvent);
        if (!activity.isFinishing()) dialogMsgWindow.show();
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 O.
     * 버튼은 기본 2개 확인, 취소.
     */
    public static void showAlertTwoButton(Activity activity, String message, String title,
                                          ConfirmHandler handler) {
        showAlertTwoButton(activity, message, title, null, null, handler);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 O.
     * 버튼 이름 설정 가능(기본 아이콘 그대로)
     */
    public static void showAlertTwoButton(Activity activity, String message, String title,
                                          String confirmMsg, String cancelMsg, ConfirmHandler handler) {
        showAlertTwoButton(activity, message, title, confirmMsg, cancelMsg, -1, -1, handler);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 O.
     * 버튼 이름 설정 가능
     */
    public static void showAlertTwoButton(Activity activity, String message, String title,
                                          String confirmMsg, String cancelMsg, int confirmMsgIcon, int cancelMsgIcon,
                                          ConfirmHandler handler) {
        showAlertTwoButton(activity, message, -1, title, confirmMsg, cancelMsg, confirmMsgIcon, cancelMsgIcon, handler, null);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 O.
     * 버튼 이름 설정 가능, 가운데 내용 View 추가 가능.
     */
    public static void showAlertTwoButton(Activity activity, String message, int msgIcon, String title,
                                          String confirmMsg, String cancelMsg, int confirmMsgIcon, int cancelMsgIcon,
                                          ConfirmHandler handler, View centerView) {
        // Defaults isCancelable to true, so an outside touch closes the dialog unless a caller
        // asks otherwise.
        showAlertTwoButton(activity, message, msgIcon, title, confirmMsg, cancelMsg, confirmMsgIcon, cancelMsgIcon, handler, centerView, true);
    }

    /**
     * 기본 다이얼로그 메시지 보기, 강제로 뒤로 가기 또는 외부 영역 클릭했을 경우 다이얼로그 자동 사라짐 설정 가능.
     * 버튼 이름 설정 가능, 가운데 내용 View 추가 가능.
     */
    public static void showAlertTwoButton(Activity activity, String message, int msgIcon, String title,
                                          String confirmMsg, String cancelMsg, int confirmMsgIcon, int cancelMsgIcon,
                                          ConfirmHandler handler, View centerView, boolean isCancelable) {
        showAlertTwoButton(activity, message, msgIcon, title, confirmMsg, cancelMsg, confirmMsgIcon, cancelMsgIcon, handler, centerView, isCancelable, false);
    }

    public static void showAlertTwoButton(Activity activity, String message, int msgIcon, String title,
                                          String confirmMsg, String cancelMsg, int confirmMsgIcon, int cancelMsgIcon,
                                          ConfirmHandler handler, View centerView, boolean isCancelable, boolean isNotCancelEvent) {
        // Adds centered message gravity, the last default before the full two-button method.
        showAlertTwoButton(activity, message, msgIcon, title, Gravity.CENTER, confirmMsg, cancelMsg, confirmMsgIcon, cancelMsgIcon, handler,
                centerView, isCancelable, isNotCancelEvent);
    }

    public static void showAlertTwoButton(Activity activity, String message, int msgIcon, String title,
                                          int msgGravity, String confirmMsg, String cancelMsg, int confirmMsgIcon, int cancelMsgIcon,
                                          ConfirmHandler handler, View centerView, boolean isCancelable, boolean isNotCancelEvent) {
        if (activity == null) {
            return;
        }
        // The finishing check runs before creation, so nothing is built for a finishing activity.
        if (!activity.isFinishing()) {
            createAlertTwoButton(activity, message, msgIcon, title, msgGravity, confirmMsg, cancelMsg,
                    confirmMsgIcon, cancelMsgIcon, handler, centerView, isCancelable,
                    isNotCancelEvent).show();
        }
    }

    /**
     * Builds the window but does not show it and does not check for null, so direct callers must
     * pass a live activity and call show() themselves, possibly after changing it further.
     */
    public static DialogMsgWindow createAlertTwoButton(Activity activity, String message, int msgIcon, String title,
                                                       int msgGravity, String confirmMsg, String cancelMsg, int confirmMsgIcon,
                                                       int cancelMsgIcon, ConfirmHandler handler, View centerView, boolean isCancelable,
                                                       boolean isNotCancelEvent) {
        DialogMsgWindow dialogMsgWindow = new DialogMsgWindow(activity);
        // Same crossing as the one-button path: message fills the title and title fills the body.
        dialogMsgWindow.setTitle(message);
        dialogMsgWindow.setTitleIcon(msgIcon);
        dialogMsgWindow.setMessage(title);
        dialogMsgWindow.setMessageGravity(msgGravity);
        // Section 1 is the two-button value, paired with the ConfirmHandler set below.
        dialogMsgWindow.setButtonGroupSection(1);
        dialogMsgWindow.setConfirmButtonName(confirmMsg);
        dialogMsgWindow.setCancelButtonName(cancelMsg);
        dialogMsgWindow.setConfirmButtonIcon(confirmMsgIcon);
        dialogMsgWindow.setCancelButtonIcon(cancelMsgIcon);
        dialogMsgWindow.setOnTwoButtonListener(handler);
        dialogMsgWindow.setCenterContentView(centerView);
        // isCancelable controls only closing on an outside touch; back-key cancelling is left to
        // the window's own setting.
        dialogMsgWindow.setCanceledOnTouchOutside(isCancelable);
        dialogMsgWindow.setNotCancelEvent(isNotCancelEvent);
        return dialogMsgWindow;
    }

    /**
     * 기본 다이얼로그 3버튼 메시지 보기.
     */
    public static void showAlertThreeButton(Activity activity, String message, int msgIcon,
                                            String title, String confirmMsg, String cancelMsg, String midMsg,
                                            int confirmMsgIcon, int cancelMsgIcon, int midMsgIcon, DialogMsgHandler handler) {
        // Adds centered message gravity before the full three-button method.
        showAlertThreeButton(activity, message, msgIcon, title, Gravity.CENTER, confirmMsg, cancelMsg, midMsg,
                confirmMsgIcon, cancelMsgIcon, midMsgIcon, handler);
    }

    public static void showAlertThreeButton(Activity activity, String message, int msgIcon,
                                            String title, int msgGravity, String confirmMsg, String cancelMsg, String midMsg,
                                            int confirmMsgIcon, int cancelMsgIcon, int midMsgIcon, DialogMsgHandler handler) {
        if (activity == null) {
            return;
        }
        // Always a fresh window. The three-button path never touches the shared one and sets
        // neither the not-cancel flag nor the outside-touch behaviour.
        DialogMsgWindow mDialogMsgWindow = new DialogMsgWindow(activity);
        mDialogMsgWindow.setTitle(message);
        mDialogMsgWindow.setTitleIcon(msgIcon);
        mDialogMsgWindow.setMessage(title);
        mDialogMsgWindow.setMessageGravity(msgGravity);
        // Section 2 goes with the middle button name and icon and the DialogMsgHandler's onMiddle.
        mDialogMsgWindow.setButtonGroupSection(2);
        mDialogMsgWindow.setConfirmButtonName(confirmMsg);
        mDialogMsgWindow.setCancelButtonName(cancelMsg);
        mDialogMsgWindow.setMiddleButtonName(midMsg);
        mDialogMsgWindow.setConfirmButtonIcon(confirmMsgIcon);
        mDialogMsgWindow.setCancelButtonIcon(cancelMsgIcon);
        mDialogMsgWindow.setMiddleButtonIcon(midMsgIcon);
        mDialogMsgWindow.setOnThreeButtonMsgListener(handler);
        if (!activity.isFinishing()) mDialogMsgWindow.show();
    }

    public static void showError(Activity activity, LoginAppType appType, Exception e) {
        if (activity == null) {
            return;
        }
        // Delegates to the LoginAppType overload at the end, which starts its response from
        // getNewInstanceGatewayResponse.
        showError(activity, appType, e, null);
    }

    public static void showError(Activity activity, Exception e) {
        if (activity == null) {
            return;
        }
        // The cast selects the DataHandler overload; a bare null would match both it and the
        // AlertHandler overload and fail to compile.
        showError(activity, e, (DataHandler) null);
    }

    public static void showError(Activity activity, String errorMsg) {
        if (activity == null) {
            return;
        }
        // Uses the shared window, so this error replaces any shared dialog already showing. The
        // error title goes to the title slot and errorMsg to the body.
        showAlertOneButton(false, activity, activity.getString(R.string.error_title), R.drawable.ico_dialog_error,
                errorMsg, null, -1, null);
    }

    public static void showError(Activity activity, String errorMsg, AlertHandler handler) {
        if (activity == null) {
            return;
        }
        showAlertOneButton(false, activity, activity.getString(R.string.error_title), R.drawable.ico_dialog_error,
                errorMsg, null, -1, handler);
    }

    public static void showError(Activity activity, Exception e, AlertHandler handler) {
        if (activity == null) {
            return;
        }
        // Unlike the DataHandler overload, this one skips GatewayResponse and shows the mapped
        // message directly with an AlertHandler.
        showAlertOneButton(false, activity, activity.getString(R.string.error_title), R.drawable.ico_dialog_error, getMessage(activity, e), null, -1, handler);
    }

    /**
     * Maps network exceptions to localized strings, checked in order, and otherwise falls back to
     * the exception's own message, which may be null. A subclass such as ConnectException, which
     * extends SocketException, lands in the connect_error branch. A null e passes none of the
     * instanceof tests and then throws NullPointerException at getMessage.
     */
    public static String getMessage(Activity activity, Exception e) {
        if (activity == null) {
            return null;
        }
        if (e instanceof SocketTimeoutException) {
            return activity.getString(R.string.data_error);
        } else if (e instanceof UnknownHostException) {
            return activity.getString(R.string.netwowrk_error);
        } else if (e instanceof SocketException) {
            return activity.getString(R.string.connect_error);
        } else if (e instanceof MalformedURLException) {
            return activity.getString(R.string.url_error);
        } else if (e instanceof HttpResponseException) {
            return activity.getString(R.string.server_error);
        } else {
            return e.getMessage();
        }
    }

    public static void showError(Activity activity, Exception e, DataHandler handler) {
        if (activity == null) {
            return;
        }
        // Wraps the exception in a plain GatewayResponse so that it follows the same
        // response-based path, and reaches the same DataHandler, as a server result.
        GatewayResponse response = new GatewayResponse();
        // The localized error title is stored as the result code because the response path shows
        // getResultCode as the dialog title.
        response.setResultCode(activity.getString(R.string.error_title));
        response.setResultMessage(getMessage(activity, e));
        showError(activity, response, handler);
    }

    public static void showError(Activity activity, GatewayResponse response) {
        if (activity == null) {
            return;
        }
        showError(activity, response, null);
    }

    public static void showError(Activity activity, GatewayResponse response, DataHandler handler) {
        if (activity == null) {
            return;
        }
        // Defaults to the shared window, replacing any earlier shared dialog.
        showError(false, activity, response, handler);
    }

    public static void showError(boolean isNew, Activity activity, GatewayResponse response, DataHandler handler) {
        if (activity == null) {
            return;
        }
        DialogMsgWindow dialogMsgWindow = null;

        if (isNew) {
            dialogMsgWindow = new DialogMsgWindow(activity);
        } else {
            remove();
            dialogMsgWindow = getInstance(activity);
        }

        // The result code becomes the title and the result message the body; this path sets no
        // message gravity.
        dialogMsgWindow.setTitle(response.getResultCode());
        dialogMsgWindow.setTitleIcon(R.drawable.ico_dialog_error);
        dialogMsgWindow.setMessage(response.getResultMessage());
        dialogMsgWindow.setButtonGroupSection(0);
        // The response is handed to the window together with the handler; the shorter overloads
        // above pass null as the handler.
        dialogMsgWindow.setOnOneBtnErrorListener(handler, response);
        // Same finishing guard as the other paths: the window is configured but not shown for a
        // finishing activity.
        if (!activity.isFinishing()) dialogMsgWindow.show();
    }

    public static void showError(Activity activity, LoginAppType appType, Exception e, DataHandler handler) {
        if (activity == null) {
            return;
        }
        // Same as the exception overload above, except that the response comes from
        // getNewInstanceGatewayResponse for the given app type instead of the plain constructor.
        GatewayResponse response = GatewayResponse.getNewInstanceGatewayResponse(appType);
        response.setResultCode(activity.getString(R.string.error_title));
        response.setResultMessage(getMessage(activity, e));
        showError(activity, response, handler);
    }

}
