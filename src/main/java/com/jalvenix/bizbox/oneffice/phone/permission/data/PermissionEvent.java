/*
 * Carries the outcome of a permission check: a single granted-or-denied flag plus the list of
 * permission names it applies to. The constructor and setPermission replace both values together,
 * so they are always set as a pair.
 */
package com.jalvenix.bizbox.oneffice.phone.permission.data;

import java.util.List;

public class PermissionEvent {
    private boolean isPermission;
    private List<String> listPermissionNames;

    public PermissionEvent(boolean isPermission, List<String> listPermissionNames) {
        setPermission(isPermission, listPermissionNames);
    }

    public void setPermission(boolean isPermission, List<String> listPermissionNames) {
        this.isPermission = isPermission;
        this.listPermissionNames = listPermissionNames;
    }

    public boolean isPermission() {
        return isPermission;
    }

    public List<String> getListPermissionNames() {
        return listPermissionNames;
    }
}
