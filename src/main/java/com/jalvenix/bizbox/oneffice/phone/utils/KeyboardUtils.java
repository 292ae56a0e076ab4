/*
 * Shows and hides the soft keyboard and routes hardware Enter keys on EditText fields. Showing is
 * delayed on a java.util.Timer so the target view can be laid out and focused first; each timer
 * cancels itself after one run. Hiding is immediate and uses the window token of whatever
 * currently has focus. The Activity overloads target a given EditText, while the Window overloads
 * look up the focused view inside a fragment's or popup's window when the timer fires.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * Default delay in milliseconds before the keyboard is shown.
     */
    private static final long oneKeyboardDuration      = 500;

    public static void softKeyboardLuncher( Activity activity, boolean luncher, EditText inputView ) {
        softKeyboardLuncher(activity, luncher, inputView, oneKeyboardDuration);
    }

    public static void softKeyboardLuncher( final Activity activity, boolean luncher, final EditText inputView,
                                            final long keyboardDuration
    ) {
        if ( activity == null || inputView == null )
        {
            return;
        }

        // A delay of zero or less becomes 10 ms, so the show still runs on the timer.
        final long duration = (keyboardDuration <= 0 ? 10 : keyboardDuration);

        final InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if ( luncher ) {
            final Timer timer = new Timer();
            // The task runs on the Timer's own background thread, not the UI thread; cancelling
            // afterwards ends that thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
                    timer.cancel();
                }
            }, duration);
        } else {
            // Hiding uses the token of the activity's focused view, not inputView, and does
            // nothing when no view has focus.
            if ( !luncher && activity.getCurrentFocus() != null) {

                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public static void softKeyboardLuncher( Window fragmentAndPopupWindow, boolean luncher ) {
        softKeyboardLuncher(fragmentAndPopupWindow, luncher, oneKeyboardDuration);
    }

    public static void softKeyboardLuncher( final Window fragmentAndPopupWindow, boolean luncher, final long keyboardDuration ) {

        if ( null == fragmentAndPopupWindow ) {
            return;
        }

        final long duration = (keyboardDuration <= 0 ? 10 : keyboardDuration);

        final InputMethodManager imm = (InputMethodManager) fragmentAndPopupWindow.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if ( luncher ) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Focus is read when the timer fires, so a view that gains focus during the
                    // delay is the one shown for.
                    View focus = fragmentAndPopupWindow.getCurrentFocus();
                    if ( imm != null && focus != null ) {
                        imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
                    }
                    timer.cancel();
                }
            }, duration);
        } else {
            if ( !luncher && imm != null && fragmentAndPopupWindow.getCurrentFocus() != null) {

                imm.hideSoftInputFromWindow(fragmentAndPopupWindow.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns the input method manager's isActive(), which reports whether any view is active for
     * input, not whether the keyboard is visible.
     */
    public static boolean isSoftKeyboardLuncher( EditText inputView ) {

        final InputMethodManager imm = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return imm.isActive();
    }

    /**
     * CHECK START HARDWARE KEYBOARD
     */
    public static boolean isHardWareKeyboardLuncher( Context context ) {
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) return false;
        // Only HARDKEYBOARDHIDDEN_NO, meaning a physical keyboard is exposed, gives true;
        // undefined values fall through to false.
        switch(context.getResources().getConfiguration().hardKeyboardHidden){
            case Configuration.HARDKEYBOARDHIDDEN_NO: {
                return true;
            }
            case Configuration.HARDKEYBOARDHIDDEN_YES: {
                return false;
            }
        }

        return false;
    }

    /**
     * START HARDWARE KEYBOARD ENTER EVENT
     */
    public interface HardEnterKeyEventListener {

        boolean onHardKeyEnterAction( EditText editText, KeyEvent keyEvent );
    }

    public static void setHardKeyboardImaeOptionKey( EditText editText ) {

        setHardKeyboardImaeOptionKey(editText, null);
    }

    public static void setHardKeyboardImaeOptionKey( EditText editText, final HardEnterKeyEventListener enterKeyEventLister ) {

        if ( null == editText ) {
            return;
        }

        // Replaces any key listener already set on the field.
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean retrunBoolean = false;

                if ( null != v && v instanceof EditText ) {

                    EditText editText = (EditText) v;

                    // Only Enter events with a device id above zero are handled here; other keys
                    // return false for default handling.
                    if ( event.getDeviceId() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {

                        if ( null != enterKeyEventLister ) {
                            retrunBoolean = enterKeyEventLister.onHardKeyEnterAction(editText, event);
                        } else {
                            // Without a listener, plain Enter is consumed on both key down and key
                            // up, but the editor action fires only on key up, so it runs once per
                            // press. Shift+Enter or Alt+Enter falls through to the default
                            // handling.
                            if ( !event.isShiftPressed() && !event.isAltPressed() ) {
                                if ( event.getAction() == KeyEvent.ACTION_UP && editText.getImeOptions() != EditorInfo.IME_NULL ) {
                                    editText.onEditorAction(editText.getImeOptions());
                                }
                                retrunBoolean = true;
                            }
                        }
                    }
                }

                return retrunBoolean;
            }
        });
    }
    /**
     *  END HARDWARE KEYBOARD ENTER EVENT
     */
}
