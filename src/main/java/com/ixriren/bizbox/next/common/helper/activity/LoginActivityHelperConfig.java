/*
 * Plain holder for login-screen settings, filled through setters before a LoginActivityHelper is
 * built from it. It covers the server URL and login type, a fixed company id for layouts without a
 * company field, and the input views. It also holds view ids for the toggles, string resource ids
 * used in field validation, and the home activity class. Int ids default to 0.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import android.widget.EditText;

import java.util.Objects;

public class LoginActivityHelperConfig {

    /**
     * Passed with m_loginAppType to the LoginInfo that LoginActivityHelper.init builds.
     */
    private String m_strServerUrl = null;
    
    private LoginAppType m_loginAppType;
    
    /**
     * Used as the mobile id by onLogin only when no company field is set.
     */
    private String m_strCompanyId = null;
    
    private String m_strGroupId = null;
    
    private EditText companyText;
    
    private EditText groupText;
    
    private EditText userText;
    
    private EditText passwordText;
    
    /**
     * View ids looked up with findViewById; 0 means the toggle is absent, and the helper then
     * leaves it null.
     */
    private int autoLoginId = 0;
    
    private int saveIdId = 0;
    
    /**
     * onLogin passes companyIdStringId, userIdStringId and passwordStringId to
     * AlertHelper.checkText when validating those fields.
     */
    private int companyIdStringId = 0;
    
    private int groupIdStringId = 0;
    
    private int userIdStringId = 0;
    
    private int passwordStringId = 0;
    
    /**
     * Started by onActivityResult after a successful login when no navigation chain is pending.
     */
    private Class<?> homeActivityClass;
    
    private int circleProgressId;

    public String getServerUrl() {
        return m_strServerUrl;
    }
    
    public LoginAppType getLoginAppType() {
        return m_loginAppType;
    }
    
    /**
     * Throws NullPointerException when loginAppType is null, after both fields have already been
     * assigned.
     */
    public void setServerUrl(String serverUrl, LoginAppType loginAppType) {
        this.m_strServerUrl = serverUrl;
        this.m_loginAppType = loginAppType;
        Objects.requireNonNull(loginAppType, "(LoginActivityHelperConfig.setServerUrl)loginAppType is null~!");
    }
    
    public String getCompanyId() {
        return m_strCompanyId;
    }

    public String getGroupId() {
        return m_strGroupId;
    }

    public void setCompanyId(String m_strCompanyId) {
        this.m_strCompanyId = m_strCompanyId;
    }

    public EditText getCompanyEdit() {
        return companyText;
    }

    public void setCompanyEdit(EditText companyEdit) {
        this.companyText = companyEdit;
    }

    public EditText getGroupEdit() {
        return groupText;
    }

    public void setGroupEdit(EditText groupEdit) {
        this.groupText = groupEdit;
    }

    public EditText getUserEdit() {
        return userText;
    }

    public void setUserEdit(EditText userEdit) {
        this.userText = userEdit;
    }

    public EditText getPasswordEdit() {
        return passwordText;
    }

    public void setPasswordEdit(EditText passwordEdit) {
        this.passwordText = passwordEdit;
    }

    public int getAutoLoginId() {
        return autoLoginId;
    }

    public void setAutoLoginId(int autoLoginId) {
        this.autoLoginId = autoLoginId;
    }

    public int getSaveIdId() {
        return saveIdId;
    }

    public void setSaveIdId(int saveIdId) {
        this.saveIdId = saveIdId;
    }

    public int getCompanyIdStringId() {
        return companyIdStringId;
    }

    public void setCompanyIdStringId(int companyIdStringId) {
        this.companyIdStringId = companyIdStringId;
    }

    public int getGroupIdStringId() {
        return groupIdStringId;
    }

    public void setGroupIdStringId(int groupIdStringId) {
        this.groupIdStringId = groupIdStringId;
    }

    public int getUserIdStringId() {
        return userIdStringId;
    }

    public void setUserIdStringId(int userIdStringId) {
        this.userIdStringId = userIdStringId;
    }

    public int getPasswordStringId() {
        return passwordStringId;
    }

    public void setPasswordStringId(int passwordStringId) {
        this.passwordStringId = passwordStringId;
    }

    public Class<?> getHomeActivityClass() {
        return homeActivityClass;
    }

    public void setHomeActivityClass(Class<?> homeActivityClass) {
        this.homeActivityClass = homeActivityClass;
    }

    public int getCircleProgressId() {
        return circleProgressId;
    }

    public void setCircleProgressId(int circleProgressId) {
        this.circleProgressId = circleProgressId;
    }
    
    public LoginActivityHelperConfig() {
    }
}
