/*
 * Turns JSON strings held by a NextSContext session into beans through Jackson, and keeps the
 * chosen company in step across a static field, the context and stored preferences. The parse
 * helpers catch any exception, print it and return null, so callers must handle null both for bad
 * JSON and for a null context. Company changes flow from updateDefaultCompanyData into
 * updateSessionCompanyData, which also sets the static selection that getCompanyMainLogo reads
 * first. The logo lookups return metadata, and getLogoBitmap then decodes the matching file from
 * the external cache.
 */
package com.jalvenix.bizbox.oneffice.phone.main.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.data.CustomBtnData;
import com.jalvenix.bizbox.oneffice.phone.main.data.FunctionData;
import com.jalvenix.bizbox.oneffice.phone.main.data.LogoData;
import com.jalvenix.bizbox.oneffice.phone.main.data.MqttInfo;
import com.jalvenix.bizbox.oneffice.phone.main.data.PasswdStatus;
import com.jalvenix.bizbox.oneffice.phone.main.data.PushData;
import com.jalvenix.bizbox.oneffice.phone.main.menu.XMenu;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoginDataHelper {
    public static final String JALVENIX_MOBILE_ID = "jalvenix";
    private static final String TAG = "LoginDataHelper";
    /**
     * Process-wide selection, null until updateSessionCompanyData or the setter runs; it is not
     * persisted, so after a restart getCompanyMainLogo falls back to the stored default.
     */
    private static CompanyData selectCompanyData;

    public static List<CompanyData> getCompanyList(NextSContext nextSContext) {
        List<CompanyData> result = null;
        try {
            // The context getter runs inside the try, so a null context becomes a caught
            // NullPointerException and a null result, the same as malformed JSON.
            result = JacksonJsonUtils.toBeanObject(nextSContext.getCompanyList(), new TypeReference<ArrayList<CompanyData>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static PushData getPushData(NextSContext nextSContext) {
        PushData result = null;
        try {
            // Keys absent from the JSON keep PushData's N defaults; only a parse failure gives
            // null.
            result = JacksonJsonUtils.toBeanObject(nextSContext.getPushData(), PushData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static MqttInfo getMqttInfo(NextSContext nextSContext) {
        MqttInfo result = null;
        try {
            result = JacksonJsonUtils.toBeanObject(nextSContext.getMqttInfo(), MqttInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateDefaultCompanyData(Context context, NextSContext nextSContext, CompanyData companyData) {
        if (nextSContext == null) return;
        if (companyData == null) return;

        SettingSharedPreferences preferences = SettingSharedPreferences.getInstance(context);
        // The default is stored first and then applied to the live session, so choosing a default
        // company also switches the current one.
        preferences.setDefaultCompany(companyData);

        updateSessionCompanyData(context, nextSContext, companyData);
    }

    public static void updateSessionCompanyData(Context context, NextSContext nextSContext, CompanyData companyData) {
        if (nextSContext == null) return;
        if (companyData == null) return;
        // Setting the static field here keeps getCompanyMainLogo in step with the company written
        // into the context below.
        setSelectCompanyData(companyData);
        nextSContext.setCompSeq(companyData.getCompSeq());
        nextSContext.setCompName(companyData.getCompName());
        nextSContext.setBizSeq(companyData.getBizSeq());
        nextSContext.setBizName(companyData.getBizName());

        nextSContext.setBizSeq(companyData.getBizSeq());
        nextSContext.setDeptSeq(companyData.getDeptSeq());
        nextSContext.setDeptName(companyData.getDeptName());
        nextSContext.setEmail(companyData.getEmailAddr() + "@" + companyData.getEmailDomain());
        // Persisting after all the setters stores company, business, department and email together
        // in one write.
        nextSContext.writeToSharedPreferences(context);
    }

    public static CompanyData getSelectCompanyData() {
        return selectCompanyData;
    }

    public static void setSelectCompanyData(CompanyData selectCompanyData) {
        LoginDataHelper.selectCompanyData = selectCompanyData;
    }

    /**
     * Reads only the stored default, never the static selection, so a session-only switch leaves
     * the login logo unchanged. The first LOGO_01 entry with display mode P and type xdpi wins; no
     * match or no logo list gives null.
     */
    public static LogoData getCompanyLoginLogo(Context context) {
        CompanyData companyData = SettingSharedPreferences.getInstance(context).getDefaultCompany();
        if(companyData == null) return null;
        if(companyData.getLogoData() == null) return null;
        for(LogoData logoData : companyData.getLogoData()){
            if(LogoData.LOGO_TYPE.LOGO_01 == logoData.getImgType()
                    && "P".equals(logoData.getDispMode())
                    && "xdpi".equals(logoData.getDispType())){
                return logoData;
            }
        }

        return null;
    }

    public static LogoData getCompanyMainLogo(Context context) {
        // Prefers the in-memory selection and falls back to the stored default, then returns the
        // first LOGO_02 entry with mode P and type xdpi, or null.
        CompanyData companyData = getSelectCompanyData();
        if(companyData == null){
            companyData = SettingSharedPreferences.getInstance(context).getDefaultCompany();
        }
        if(companyData == null) return null;
        if(companyData.getLogoData() == null) return null;
        for(LogoData logoData : companyData.getLogoData()){
            if(LogoData.LOGO_TYPE.LOGO_02 == logoData.getImgType()
                    && "P".equals(logoData.getDispMode())
                    && "xdpi".equals(logoData.getDispType())){
                return logoData;
            }
        }

        return null;
    }

    public static Bitmap getLogoBitmap(Context context, LogoData logoData){
        if(logoData == null) return null;

        final File logoFile = new File(BizboxNextApplication.getExternalCacheDir(context, 18), logoData.getSaveFileName());
        // Only an existing regular file is decoded; if it is absent the method returns null.
        if(logoFile.isFile()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Sample size 1 decodes at full resolution, and inDensity tags the bitmap as xhigh
            // density to match the xdpi entries the lookups select; decodeFile returns null if
            // decoding fails.
            options.inDensity = DisplayMetrics.DENSITY_XHIGH;
            return BitmapFactory.decodeFile(logoFile.getAbsolutePath(), options);
        }

        return null;
    }

    public static List<CustomBtnData> getCustomBtnList(NextSContext nextSContext) {
        List<CustomBtnData> result = null;
        try {
            result = JacksonJsonUtils.toBeanObject(nextSContext.getCustomBtnList(), new TypeReference<ArrayList<CustomBtnData>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ArrayList<FunctionData> getFunctionList(NextSContext nextSContext) {
        // The two-argument version never reads its context, so null here does not change the
        // result.
        return getFunctionList(null, nextSContext);
    }

    public static ArrayList<FunctionData> getFunctionList(Context context, NextSContext nextSContext) {
        ArrayList<FunctionData> result = null;
        try {
            result = JacksonJsonUtils.toBeanObject(nextSContext.getFunctionList(), new TypeReference<ArrayList<FunctionData>>() {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            // All parsed entries are moved to mainList and result is emptied, then only the first
            // entry whose code maps to XMenu.ORGANIZATION is added back. For example, parsed [A,
            // B, C] with only B mapping there yields [B], numbered SN_START_INDEX with main
            // visibility Y; no match yields an empty list.
            ArrayList<FunctionData> mainList = new ArrayList<>();
            mainList.addAll(result);
            result.clear();
            checkFunctionList(result, mainList, XMenu.ORGANIZATION, FunctionData.SN_START_INDEX);
            nextSContext.isSetUpVersionCheck(494);
        }
        return result;
    }

    private static int checkFunctionList(ArrayList<FunctionData> result, ArrayList<FunctionData> allFunctionList, XMenu menu, int functionSn) {
        return checkFunctionList(result, allFunctionList, menu, functionSn, "Y");
    }

    /**
     * Finds the first entry whose function code maps to menu, stamps it with functionSn and
     * mainYn, moves it from allFunctionList to result and returns the next number: with functionSn
     * 5 a match returns 6 and no match returns 5, so calls can chain. Removing inside the loop
     * works only because break follows at once.
     */
    private static int checkFunctionList(ArrayList<FunctionData> result, ArrayList<FunctionData> allFunctionList, XMenu menu, int functionSn, String mainYn) {
        for (int i = 0; i < allFunctionList.size(); i++) {
            FunctionData val = allFunctionList.get(i);
            if (menu == XMenu.get_XMenu(val.getFunctionCd())) {
                val.setFunctionSn(String.valueOf(functionSn));
                val.setMainVisible(mainYn);
                result.add(val);
                functionSn++;
                allFunctionList.remove(i);
                break;
            }
        }
        return functionSn;
    }

    public static PasswdStatus getPasswdStatus(NextSContext nextSContext) {
        PasswdStatus result = null;
        try {
            result = JacksonJsonUtils.toBeanObject(nextSContext.getPasswdStatus(), PasswdStatus.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isEnabledBusMenu(Context context, String empSeq){
        // Returns true only when an employee record exists for empSeq and its path string contains
        // the fixed segment 3986; a missing record gives false.
        EmployeeInfo employeeInfo = OrganizeHelper.getInstance(context).getEmployeeInfo(empSeq);
        if(employeeInfo != null && employeeInfo.getPath().contains("3986")) return true;
        return false;
    }
}
