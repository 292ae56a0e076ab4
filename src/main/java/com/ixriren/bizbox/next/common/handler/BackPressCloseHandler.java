/*
 * Implements press-back-twice-to-exit: the first back press shows a toast and starts a two-second
 * window, and a second press inside that window cancels the toast and tells the caller to close.
 */
package com.ixriren.bizbox.next.common.handler;

import android.app.Activity;
import android.widget.Toast;

public class BackPressCloseHandler {
    private long m_BackKeyPressedTime = 0;
    
    private Toast m_Toast; // 2회클릭 확인 메시지

    private Activity m_Activity;

    public BackPressCloseHandler(Activity context) {
        this.m_Activity = context;
    }

    /**
     * Returns true only for a press within 2000 ms of the last recorded one; presses at 0 ms and
     * 1500 ms give false, then true.
     */
    public boolean onBackPressed() {
        if (System.currentTimeMillis() > m_BackKeyPressedTime + 2000) {
            m_BackKeyPressedTime = System.currentTimeMillis();
            showGuide();
            return false;
        }
        if (System.currentTimeMillis() <= m_BackKeyPressedTime + 2000) {
            m_Toast.cancel();
            return true;
        }
        
        return false;
    }
    
    public void showGuide() {
        m_Toast = Toast.makeText(m_Activity, "'뒤로'버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
        m_Toast.show();
    }
}
