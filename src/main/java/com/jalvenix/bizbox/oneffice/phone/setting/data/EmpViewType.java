package com.jalvenix.bizbox.oneffice.phone.setting.data;

/**
 * 조직도 직원 표시 설정: type "Position" (직급) or "Duty" (직책). Stored as JSON in
 * SettingSharedPreferences.
 */
public class EmpViewType {
    private String type;
    private boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
