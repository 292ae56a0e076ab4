package com.jalvenix.bizbox.oneffice.phone.permission;

import java.util.List;

/**
 * 권한 체크 결과 리스너. The list is the one the check screen reports with its PermissionEvent, and
 * may be null.
 */
public interface PermissionListener {
    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);
}
