package com.jalvenix.bizbox.oneffice.phone.dialog;

/**
 * Circle progress of showProgress()/hideProgress(). The progress itself is the activity_progress view
 * of the base activities; callers hand over this listener to learn when it is gone.
 */
public class DialogCircleProgress {

    public interface OnProgressDismissListener {
        void onProgressDismiss();
    }
}
