/*
 * Hosts the organization chart as a fragment container and keeps the shared selection that its
 * fragments read and change. onCreate checks the session and reads the launching intent through
 * parsingGetIntent, which sets the selection type, the selection mode and a preset selection. It
 * then starts OrganizationMainFragment with the resulting bundle. If the local organization DB
 * file is missing, it also registers a download listener that shows progress and recreates the
 * activity when the download finishes. The selection is one HashMap keyed by strings such as
 * "E/cid/eid" from getSelectPersonMapKey; fragments change it mainly through checkSelectData and
 * read it back as lists. Search and profile screens are launched with the current type, mode and
 * selection, and on RESULT_OK the activity either rebuilds the main fragment or reloads the
 * returned selection.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.organize.data.BizInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ContactInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.EmployeeInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;
import com.jalvenix.bizbox.oneffice.phone.organize.data.PartInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 조직도 컨테이너 액티비티
 *
 * 초기 실행시 parsingGetIntent 함수를 통하여 외부 인텐트로부터 수신 된 정보를 Parsing 하여 약정 된 정보로 데이터를 해석한다.
 * 조직도가 실행되기 전에 다른 액티비티를 경유해서 접근한 경우에는 EXTRA_FROM_ORG 인텐트 값을 true 로 설정하여 전달을 해야 한다.
 */
public class OrganizationMainActivity extends BaseFragmentActivity {

    private static final String TAG = "OrganizationMainActivity";

    /**
     * Keys shared by the incoming intent, the fragment bundle and the intents sent to the search
     * and profile screens. EXTRA_SELECT_TYPE, EXTRA_SELECT_MODE and EXTRA_FROM_ORG are read on
     * entry and written again on every outgoing intent, so those screens receive the same
     * settings.
     */
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_SELECT_TYPE = "select_type";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SELECT_RECIPIENT_INFO = "select_recipient_info";
    public static final String EXTRA_SELECT_CID = "select_cid";
    public static final String EXTRA_FROM_ORG = "from_org";
    public static final String EXTRA_TARGETDATA = "target_data";
    public static final String EXTRA_ISNEW = "is_new";

    /**
     * When the mode is SELECT_MODE_SINGLE, checkSelectData clears the map before any checked item
     * is added, so a check leaves at most one entry. parsingGetIntent falls back to
     * SELECT_MODE_MULTI when the caller passes no mode.
     */
    public static final int SELECT_MODE_SINGLE = 1000;      // 단일 선택
    public static final int SELECT_MODE_MULTI = 1001;       // 다중, 선택

    /**
     * 외부 앱에서 호출된 경우 전달 된다.
     * 1 : 메신저, 사인 ( 그룹웨어 모두 사용 )
     * 2 : 메일
     */
    public static final int SELECT_TYPE_NONE = 0;       // 단독 실행
    /**
     * These values decide, through the switches in checkSelectData, which kinds can be selected.
     * ALL accepts companies, businesses, departments and employees. MAIL accepts those and
     * contacts. EMPLOYEE accepts employees only. PART accepts companies, businesses and
     * departments. NONE matches no case, so nothing is added.
     */
    public static final int SELECT_TYPE_ALL = 1;        // 메신저, 사인 ( 그룹웨어 모두 사용 )
    public static final int SELECT_TYPE_MAIL = 2;       // 메일
    public static final int SELECT_TYPE_EMPLOYEE = 3;   // 사원만 선택한다.
    public static final int SELECT_TYPE_PART = 4;       // 부서 한개 선택한다.

    /**
     * Request codes counted up from 200: subgroup is 201, search 202, profile 203 and contacts
     * 204. onActivityResult acts only on 201, 202 and 203.
     */
    public static final int ACTIVITY_RESULT_SELECT_COMPANY_CODE = 200;
    public static final int ACTIVITY_RESULT_SUBGROUP_CODE = ACTIVITY_RESULT_SELECT_COMPANY_CODE + 1;
    public static final int ACTIVITY_RESULT_SEARCH_CODE = ACTIVITY_RESULT_SELECT_COMPANY_CODE + 2;
    public static final int ACTIVITY_RESULT_PROFILE_CODE = ACTIVITY_RESULT_SELECT_COMPANY_CODE + 3;

    public static final int ACTIVITY_RESULT_SELECT_CONTACTS_CODE = ACTIVITY_RESULT_SELECT_COMPANY_CODE + 4;

    public static final int CALL_PROCESS_CONFIRM = 300;

    /**
     * The single selection store for this activity. getHmSelectPersons returns this same map, so a
     * change made by a caller changes the selection itself. Keys start with "C/", "D/", "E/" or
     * "B/", or are a bare e-mail for contacts, and the isSelectContain* checks depend on those
     * prefixes. finish empties the map.
     */
    private HashMap<String, OrgSelectedPerson> HM_SELECT_PERSONS = new HashMap<>();

    /**
     * parsingGetIntent first sets this from the intent action, then replaces it with
     * EXTRA_SELECT_TYPE when the caller supplies that extra.
     */
    private int mSelectType;
    private int mSelectMode;
    private boolean mFromOrg;
    /**
     * Set from whether EXTRA_TARGETDATA is present. In this class it is only logged; the target
     * data itself reaches the fragment through the bundle.
     */
    private boolean mHasTarget;

    /**
     * If the session check fails, the method returns before sessionData is set and before any
     * fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication globalApp = (BizboxNextApplication) getApplicationContext();
        boolean isLogin = globalApp.checkSessionData(this);
        if(!isLogin) {
            return;
        }
        sessionData = globalApp.getNextSContext();

        Intent intent = getIntent();
        Bundle bundle = parsingGetIntent(intent);

        // The main fragment is started further down whether or not the DB file exists. When the
        // file is missing, the listener only manages the progress UI and the recreate.
        OrganizationMainFragment orgMainFragment = new OrganizationMainFragment();
        orgMainFragment.setArguments(bundle);
        if (!OrganizeHelper.getInstance(this).isDbFile()) {
            // The start and progress callbacks each show the progress UI only when it is not
            // already showing. Whichever arrives first sets it up, and later progress calls do
            // nothing visible.
            OrganizationDownloader.getInstance(this).setOnOrganizationDownloadListener(new OrganizationDownloader.OnOrganizationDownloadListener() {
                @Override
                public void onDownloadStart(long max) {
                    if(!isShowProgress()) {
                        showProgress();
                        showProgressMessage(getString(R.string.org_download_loading_data));
                        // Converts 4 dp to pixels for this display, e.g. 4 × density 3.0 = 12 px.
                        progressMessageTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
                    }
                }

                @Override
                public void onDownloadProgress(long progressSize, long max, int progress) {
                    if(!isShowProgress()) {
                        showProgress();
                        showProgressMessage(getString(R.string.org_download_loading_data));
                        progressMessageTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
                    }
                }

                @Override
                public void onDownloadFinish() {
                    hideProgress(true);
                    hideProgressMessage();

                    // recreate runs onCreate again. If isDbFile then returns true, no listener is
                    // registered and only the fragment is started.
                    recreate();
                }

                @Override
                public void onDownloadError() {
                    // Error and cancel hide the progress UI without recreating, so the fragment
                    // already started stays in place.
                    hideProgress(false);
                    hideProgressMessage();
                }

                @Override
                public void onDownloadCancel() {
                    hideProgress(false);
                    hideProgressMessage();
                }
            });
        }

        onStartFragment(orgMainFragment, false);
    }

    @Override
    protected void onStart() {
        // Rebinds the MQTT service each time the activity becomes visible, not only on first
        // creation.
        super.onStart();
        Loger.LOGd(TAG, "onStart() /****************************** applyMqttPahoServiceBinding() ------------");
        applyMqttPahoServiceBinding();
    }

    /**
     * 외부 인탠트로 부터 수신 된 정보를 Parsing 하여 약정 된 정보로 데이터를 해석한다.
     * 조직도가 실행되기 전에 다른 액티비티를 경유해서 접근한 경우 fromOrg 을 true 로 설정하여 전달한다.
     * @param intent
     */
    private Bundle parsingGetIntent(Intent intent) {
        // On a null intent the bundle is null and no field is updated, so type, mode, fromOrg and
        // the selection keep their previous values.
        if(intent == null) {
            return null;
        }

        String action = intent.getAction();

        // Maps the action to a default type. Select, messenger and sign give ALL; mail gives MAIL;
        // employee and note give EMPLOYEE; part gives PART; any other action, including null,
        // gives NONE.
        if(IntentActionConfig.ACTION_ORGANIZATION_SELECT.equals(action) || IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MESSENGER.equals(action) || IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(action)) {
            /**
             * 1 : 메신저, 사인 ( 그룹웨어 모두 사용 )
             */
            this.mSelectType = SELECT_TYPE_ALL;
        } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MAIL.equals(action)) {
            /**
             * 2 : 메일-Only
             */
            this.mSelectType = SELECT_TYPE_MAIL;
        } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_EMPLOYEE.equals(action)) {
            /**
             * 3 : 사원-Only
             */
            this.mSelectType = SELECT_TYPE_EMPLOYEE;
        } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_PART.equals(action)) {
            /**
             * 4 : 부서-Only
             */
            this.mSelectType = SELECT_TYPE_PART;
        } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_NOTE.equals(action)) {
            /**
             * 3 : 쪽지, 사원-Only
             */
            this.mSelectType = SELECT_TYPE_EMPLOYEE;
        }  else {
            this.mSelectType = SELECT_TYPE_NONE;
        }

        // Also tells the helper which employee flag to display by. Mail uses EMAIL and sign uses
        // SIGN_RECEIVE. Messenger, any other action and an empty or null action all use MESSENGER.
        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(OrganizationMainActivity.this);
        if(StringUtils.isNotNullString(action)) {
            if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MAIL.equals(action)) {
                organizeHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.EMAIL);
            } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_SIGN.equals(action)) {
                organizeHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.SIGN_RECEIVE);
            } else if(IntentActionConfig.ACTION_ORGANIZATION_SELECT_FROM_MESSENGER.equals(action)) {
                organizeHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.MESSENGER);
            } else {
                organizeHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.MESSENGER);
            }
        } else {
            organizeHelper.setEmpDisplayYn(OrganizeHelper.USEYN_CODE.MESSENGER);
        }

        /**
         * 실제 외부에서 전해진 정보를 재 세팅한다.
         */
        this.mSelectType = intent.getIntExtra(EXTRA_SELECT_TYPE, mSelectType);

        // The explicit EXTRA_SELECT_TYPE assigned just above wins over the type taken from the
        // action. For example, ACTION_ORGANIZATION_SELECT_FROM_MAIL with select_type 3 ends as
        // EMPLOYEE, while the helper still filters by EMAIL.
        this.mSelectMode = intent.getIntExtra(EXTRA_SELECT_MODE, SELECT_MODE_MULTI);

        this.mFromOrg = intent.getBooleanExtra(EXTRA_FROM_ORG, false);

        this.mHasTarget = intent.hasExtra(EXTRA_TARGETDATA);

        // This clear is needed because initSettingNormalCheckData is not called for a null or
        // empty list. Without it, a previous selection would survive a re-parse.
        this.HM_SELECT_PERSONS.clear();

        // This is the caller's preset selection. When parsingGetIntent runs from onCreate, it runs
        // before the main fragment is started, so the refresh inside initSettingNormalCheckData
        // reaches only fragments the manager already holds.
        ArrayList<OrgSelectedPerson> selectRecipientList = intent.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
        if(selectRecipientList != null && !selectRecipientList.isEmpty()) {
            initSettingNormalCheckData(selectRecipientList);
        }

        Loger.LOGd(TAG, "parsingGetIntent() mSelectType:" + this.mSelectType);
        Loger.LOGd(TAG, "parsingGetIntent() mSelectMode:" + this.mSelectMode);
        Loger.LOGd(TAG, "parsingGetIntent() mFromOrg:" + this.mFromOrg);
        Loger.LOGd(TAG, "parsingGetIntent() mHasTarget:" + this.mHasTarget);

        // The bundle carries the action, type, mode and fromOrg. mHasTarget is not put in; the
        // fragment instead gets the target parcelable itself, only when present.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ACTION, action);
        bundle.putInt(EXTRA_SELECT_TYPE, this.mSelectType);
        bundle.putInt(EXTRA_SELECT_MODE, this.mSelectMode);
        bundle.putBoolean(EXTRA_FROM_ORG, this.mFromOrg);
        if(intent.hasExtra(EXTRA_TARGETDATA)) {
            bundle.putParcelable(EXTRA_TARGETDATA, intent.getParcelableExtra(EXTRA_TARGETDATA));
        }
        if(intent.hasExtra("extra_title")) {
            // The title is copied only when the caller supplied "extra_title", so the fragment
            // sees no key at all rather than a null value.
            bundle.putString("extra_title", intent.getStringExtra("extra_title"));
        }
        return bundle;
    }

    /**
     * Rebuilds the selection from a parceled list. Null entries, and employees no longer found in
     * the local DB, are dropped. Entries with the same key collapse, so the last one wins. Open
     * fragments are refreshed afterwards. A null list leaves the selection untouched.
     */
    private void initSettingNormalCheckData(ArrayList<OrgSelectedPerson> selectRecipientList) {
        if(selectRecipientList != null) {

            HM_SELECT_PERSONS.clear();

            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this);

            for(OrgSelectedPerson person : selectRecipientList) {

                if(person == null) {
                    continue;
                }

                // Only employees are checked against the local DB, by cid and eid. Companies,
                // businesses, departments and contacts are kept without a lookup.
                if(person.isEmployeeInfo()) {
                    if(organizeHelper.getEmployeeInfo(person.getCid(), person.getEid()) == null) {
                        continue;
                    }
                }

                String key = getSelectPersonMapKey(person);

                // getSelectPersonMapKey returns an empty string for a contact entry whose e-mail
                // is "", and in that case the entry is keyed by getValue instead.
                if(key == null || key.length() == 0) { // 필터되지 않은 특이한 데이터 입력시 안전을 위해.
                    key = String.valueOf(person.getValue());
                }

                HM_SELECT_PERSONS.put(key, person);
            }
            // Passes a null bundle, so fragments receive no detail about what changed and must
            // reread the selection.
            callChildFragmentOnRefreshData(null);
        }
    }

    /**
     * Visits only the top-level fragments of the support manager, and only BaseFragment instances
     * are refreshed. Fragments nested inside them are not reached from here.
     */
    private void callChildFragmentOnRefreshData(Bundle bundle) {
        FragmentManager mFM = getSupportFragmentManager();
        if(mFM == null) {
            return;
        }
        List<Fragment> fragmentList = mFM.getFragments();
        if(fragmentList != null && !fragmentList.isEmpty()) {
            for(Fragment fragment : fragmentList) {
                if(fragment == null) {
                    continue;
                }
                if(fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.onRefreshData(bundle);
                }
            }
        }
    }

    public int getSelectMode() {
        return this.mSelectMode;
    }

    public int getSelectType() {
        return this.mSelectType;
    }

    public boolean isFromOrg() {
        return this.mFromOrg;
    }

    /**
     * The key must use the same format as when the entry was added, e.g. "E/" + cid + "/" + eid
     * from getSelectPersonMapKey.
     */
    public boolean isSelectedContainKey(String key) {
        if(HM_SELECT_PERSONS == null) {
            return false;
        }
        if(HM_SELECT_PERSONS.isEmpty()) {
            return false;
        }
        return HM_SELECT_PERSONS.containsKey(key);
    }


    /**
     * Replaces any entry already stored under the key. Unlike checkSelectData, it does not report
     * the new count to the check-count listener and does not refresh fragments.
     */
    public boolean addSelectedOrgInfo(String key, OrgSelectedPerson value) {
        if(HM_SELECT_PERSONS == null) {
            return false;
        }
        if(key == null || value == null) {
            return false;
        }
        HM_SELECT_PERSONS.put(key, value);
        return true;
    }

    /**
     * Returns true whenever the key is non-null, even if nothing was stored under it.
     */
    public boolean removeSelectedOrgInfo(String key) {
        if(HM_SELECT_PERSONS == null) {
            return false;
        }
        if(key == null) {
            return false;
        }
        HM_SELECT_PERSONS.remove(key);
        return true;
    }

    public boolean isSelectedEmpty() {
        if(HM_SELECT_PERSONS == null) {
            return true;
        }
        return HM_SELECT_PERSONS.isEmpty();
    }

    /**
     * Empties the map without notifying the check-count listener.
     */
    public void selectedClear() {
        if(HM_SELECT_PERSONS == null) {
            return;
        }
        HM_SELECT_PERSONS.clear();
    }

    public HashMap<String, OrgSelectedPerson> getHmSelectPersons() {
        return this.HM_SELECT_PERSONS;
    }

    /**
     * These checks test key prefixes only. Businesses ("B/") and contacts (keyed by bare e-mail)
     * have no check of their own here.
     */
    public boolean isSelectContainCompany() {
        return isIndexOfKey("C/");
    }

    public boolean isSelectContainPart() {
        return isIndexOfKey("D/");
    }

    public boolean isSelectContainEmployee() {
        return isIndexOfKey("E/");
    }

    /**
     * Scans every key and stops at the first one that starts with the prefix. Null keys, which a
     * contact with a null e-mail can produce, are skipped.
     */
    private boolean isIndexOfKey(String indexOfStr) {
        if(HM_SELECT_PERSONS == null || HM_SELECT_PERSONS.isEmpty()) {
            return false;
        }
        Set<String> keySet = HM_SELECT_PERSONS.keySet();
        for(String key : keySet) {
            if(key == null) {
                continue;
            }
            if(key.startsWith(indexOfStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null or empty cid. Both branches use ACTIVITY_RESULT_SEARCH_CODE, but
     * only a non-NONE type attaches the current selection. That matches onActivityResult, which
     * reloads a returned selection only for non-NONE types.
     */
    public void showOrganiztionSearchActivity(String cid, boolean fromOrg) {

        if(cid == null || cid.length() == 0) {
            return;
        }

        // The intent is built through IntentBuilder from the base context, not from this activity.
        Intent intent = IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_ORGANIZATION_SEARCH, getBaseContext());

        intent.putExtra(EXTRA_SELECT_TYPE, getSelectType());
        intent.putExtra(EXTRA_SELECT_MODE, getSelectMode());
        intent.putExtra(EXTRA_FROM_ORG, fromOrg);
        intent.putExtra(EXTRA_SELECT_CID, cid);

        if(mSelectType == SELECT_TYPE_NONE) {
            startActivityForResult(intent, ACTIVITY_RESULT_SEARCH_CODE);
        } else {

            intent.putParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO, getCheckNotePerson());

            startActivityForResult(intent, ACTIVITY_RESULT_SEARCH_CODE);
        }
    }


    /**
     * Delegates to the static version with this activity's type, mode and a list snapshot of the
     * current selection.
     */
    public void showOrganiztionProfileInfoActivity(EmployeeInfo employee, boolean fromOrg) {

        if(employee == null) {
            return;
        }

        showOrganiztionProfileInfoActivity(OrganizationMainActivity.this, employee, mSelectType, mSelectMode, fromOrg, getCheckNotePerson());
    }

    /**
     * Static so that other activities can open the profile screen with their own selection list
     * and receive the result under ACTIVITY_RESULT_PROFILE_CODE.
     */
    public static void showOrganiztionProfileInfoActivity(Activity context, EmployeeInfo employee, int selectType, int selectMode, boolean fromOrg, ArrayList<OrgSelectedPerson> hmSelectPersons) {

        if(context == null) {
            return;
        }

        if(employee == null) {
            return;
        }

        Intent intent = new Intent(IntentActionConfig.ACTION_ORGANIZATION_INFO);

        intent.setPackage(context.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags((Intent.FLAG_ACTIVITY_MULTIPLE_TASK));

        // The employee travels under the plain key "data", not one of the EXTRA_ constants.
        intent.putExtra("data", employee);

        intent.putExtra(EXTRA_SELECT_TYPE, selectType);
        intent.putExtra(EXTRA_SELECT_MODE, selectMode);
        intent.putExtra(EXTRA_FROM_ORG, fromOrg);

        // With type NONE the profile screen is started without expecting a result. Any other type
        // sends the selection and waits for a result.
        if(selectType == SELECT_TYPE_NONE) {
            context.startActivity(intent);
        } else {
            intent.putParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO, hmSelectPersons);

            context.startActivityForResult(intent, ACTIVITY_RESULT_PROFILE_CODE);
        }
    }

    /**
     * 선택 된 항목들을 목록으로 반환한다.
     */
    public ArrayList<OrgSelectedPerson> getCheckNotePerson() {
        // Builds the list from the live map in HashMap iteration order, which is not the order in
        // which items were selected.
        return getCheckNotePerson(HM_SELECT_PERSONS);
    }

    /**
     * Resolves the current selection into model objects through the static version, using this
     * activity as the context.
     */
    public ArrayList<Object> getCheckOrgDataList(Context context) {
        return getCheckOrgDataList(OrganizationMainActivity.this, HM_SELECT_PERSONS);
    }

    public void checkSelectData(Context context, Object data, int selectType, int selectMode, boolean checked) {
        checkSelectData(context, HM_SELECT_PERSONS, data, selectType, selectMode, checked);
    }

    /**
     * Always returns a new list, empty for a null or empty map. The elements are the same
     * OrgSelectedPerson objects held in the map.
     */
    public static ArrayList<OrgSelectedPerson> getCheckNotePerson(HashMap<String, OrgSelectedPerson> hmSelectPersons) {
        ArrayList<OrgSelectedPerson> selectRecipientList = new ArrayList<>();

        if(hmSelectPersons == null || hmSelectPersons.isEmpty()) {
            return selectRecipientList;
        }
        Collection<OrgSelectedPerson> collections = hmSelectPersons.values();
        if(collections == null || collections.isEmpty()) {
            return selectRecipientList;
        }
        for(OrgSelectedPerson person : collections) {
            if(person == null) {
                continue;
            }
            selectRecipientList.add(person);
        }
        return selectRecipientList;
    }

    /**
     * Each entry yields its stored data. When no data is stored, the object is looked up by kind:
     * department by pid, employee by cid, pid and eid, company by cid, and business by cid and
     * bid. An entry of no known kind, or a lookup that returns null, adds a null element, so
     * callers should test each item.
     */
    public static ArrayList<Object> getCheckOrgDataList(Context context, HashMap<String, OrgSelectedPerson> hmSelectPersons) {
        ArrayList<Object> selectRecipientList = new ArrayList<>();

        if(hmSelectPersons == null || hmSelectPersons.isEmpty()) {
            return selectRecipientList;
        }
        Collection<OrgSelectedPerson> collections = hmSelectPersons.values();
        if(collections == null || collections.isEmpty()) {
            return selectRecipientList;
        }
        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context);

        for(OrgSelectedPerson person : collections) {
            if(person == null) {
                continue;
            }

            Object data = person.getData();
            if(data == null) {
                if (person.isPartInfo()) {
                    data = organizeHelper.getDepartmentInfo(person.getPid());
                } else if (person.isEmployeeInfo()) {
                    data = organizeHelper.getEmployeeInfo(person.getCid(), person.getPid(), person.getEid());
                } else if (person.isComInfo()) {
                    data = organizeHelper.getCompInfo(person.getCid());
                } else if (person.isBizInfo()) {
                    data = organizeHelper.getBizInfo(person.getCid(), person.getBid());
                }
            }

            selectRecipientList.add(data);
        }
        return selectRecipientList;
    }

    /**
     * Central toggle for the selection. A checked item is added under its map key unless the key
     * is already present, in which case the existing entry and its data are kept. An unchecked
     * item is removed. If the data type and select type match no case, the map is left unchanged,
     * but the listener is still told the count.
     */
    public static void checkSelectData(Context context, HashMap<String, OrgSelectedPerson> hmSelectPersons, Object data, int selectType, int selectMode, boolean checked) {

        // Logs the e-mail of every stored entry before the null checks, as a trace of the
        // selection state.
        if(hmSelectPersons != null) {
            Collection<OrgSelectedPerson> collection = hmSelectPersons.values();
            for(OrgSelectedPerson person : collection) {
                Loger.LOGd(TAG, "checkSelectData : " + person.getEmail());
            }
        } else {
            Loger.LOGe(TAG, "checkSelectData() checkSelectData null !!!!!!!!!!!");
        }

        if(hmSelectPersons == null) {
            return;
        }

        if(data == null) {
            return;
        }

        // Example: in single mode with employee A selected, checking employee B clears A first,
        // leaving only B. Unchecking in single mode removes only the given key.
        if((SELECT_MODE_SINGLE == selectMode) && (checked == true)) { //  다른 항목과 중복 될 수 없음.
            if(!hmSelectPersons.isEmpty()) {
                hmSelectPersons.clear();
            }
        }

        /**
         * CompanyInfo
         */
        if(data instanceof CompInfo) {
            CompInfo company = (CompInfo) data;

            // Companies use key "C/" + cid. Nothing nested under the company is removed, unlike
            // for a department.
            switch(selectType) {
                case SELECT_TYPE_ALL:
                case SELECT_TYPE_MAIL:
                case SELECT_TYPE_PART:
                    String key = getSelectPersonMapKey(company);
                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }
                        OrgSelectedPerson selectPerson = new OrgSelectedPerson(company.getCname(), company.getCid(), null);
                        selectPerson.setData(company);
                        hmSelectPersons.put(key, selectPerson);
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
            }
        }

        /**
         * PartInfo
         */
        else if(data instanceof PartInfo) {

            PartInfo department = (PartInfo) data;

            switch(selectType) {
                case SELECT_TYPE_ALL:
                case SELECT_TYPE_MAIL:
                case SELECT_TYPE_PART:
                    // For a department, every selected department and employee whose path starts
                    // with this department's path is dropped first, whether the department is
                    // being checked or unchecked. For example, with department path p selected
                    // together with an employee whose path begins with p, checking p again removes
                    // that employee. The department's own entry also matches its own path, so it
                    // is removed and then re-added fresh.
                    String path = department.getPath();

                    String key = getSelectPersonMapKey(department);

                    // The list is resolved before any removal, and each removal key is rebuilt
                    // from the resolved object, so entries whose data lookup returned null are not
                    // examined.
                    List<Object> list = getCheckOrgDataList(context, hmSelectPersons);

                    // 선택 된 하위 부서 및 사원은 해제한다.
                    for(Object objData : list) {
                        if(objData instanceof PartInfo) {
                            PartInfo selectPerson = (PartInfo) objData;
                            if(selectPerson.getPath().startsWith(path)) {
                                hmSelectPersons.remove(getSelectPersonMapKey(objData));
                            }
                        } else if(objData instanceof EmployeeInfo) {
                            EmployeeInfo selectPerson = (EmployeeInfo) objData;
                            if(selectPerson.getPath().startsWith(path)) {
                                hmSelectPersons.remove(getSelectPersonMapKey(objData));
                            }
                        }
                    }

                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }
                        OrgSelectedPerson selectPerson = new OrgSelectedPerson(department.getPname(), department.getCid(), department.getPid());
                        selectPerson.setData(department);
                        hmSelectPersons.put(key, selectPerson);
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
            }
        }
        /**
         * EmployeeInfo
         */
        else if(data instanceof EmployeeInfo) {

            // ALL and EMPLOYEE store a new entry with the ids, duty and position. MAIL instead
            // wraps the employee itself, after loading its profile info onto the passed object if
            // that was not yet done; this changes the caller's EmployeeInfo.
            EmployeeInfo employee = (EmployeeInfo) data;
            String key = getSelectPersonMapKey(employee);
            switch(selectType) {
                case SELECT_TYPE_ALL:
                case SELECT_TYPE_EMPLOYEE:
                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }
                        OrgSelectedPerson selectPerson = new OrgSelectedPerson(employee.getEname(), employee.getCid(), employee.getBid(), employee.getPid(), employee.getEid());
                        selectPerson.setData(employee);
                        selectPerson.setDuty(employee.getDuty());
                        selectPerson.setPosition(employee.getPosition());
                        hmSelectPersons.put(key, selectPerson);
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
                case SELECT_TYPE_MAIL:
                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }

                        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context);
                        if(!employee.isLoadProfileInfo()) {
                            ProfileInfo contactInfo = organizeHelper.getProfileInfo(employee.getPid(), employee.getEid());
                            employee.setProfileInfo(contactInfo);
                        }

                        hmSelectPersons.put(key, new OrgSelectedPerson(employee));
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
            }
        }
        /**
         * ContactInfo
         */
        else if(data instanceof ContactInfo) {
            // Contacts are keyed by their raw e-mail with no prefix, so they never match the
            // isSelectContain* checks. They are selectable only with SELECT_TYPE_MAIL.
            ContactInfo contact = (ContactInfo) data;
            String key = contact.getEmail();
            switch(selectType) {
                case SELECT_TYPE_MAIL:
                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }
                        OrgSelectedPerson selectPerson = new OrgSelectedPerson(contact.getName(), contact.getEmail());
                        selectPerson.setData(contact);
                        hmSelectPersons.put(key, selectPerson);
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
            }
        }
        /**
         * BizInfo
         */
        else if(data instanceof BizInfo) {
            BizInfo biz = (BizInfo) data;
            switch(selectType) {
                case SELECT_TYPE_ALL:
                case SELECT_TYPE_MAIL:
                case SELECT_TYPE_PART:
                    // Businesses use key "B/" + cid + "/" + bid, and, like companies, nothing
                    // beneath them is removed.
                    String key = getSelectPersonMapKey(biz);
                    if(checked) {
                        if(hmSelectPersons.containsKey(key)) {
                            break;
                        }
                        OrgSelectedPerson selectPerson = new OrgSelectedPerson(biz.getBname(), biz.getCid(), biz.getBid(), null, null);
                        selectPerson.setData(biz);
                        hmSelectPersons.put(key, selectPerson);
                    } else {
                        hmSelectPersons.remove(key);
                    }
                    break;
            }
        }

        // The listener is a static field, so it fires for every call that gets past the null
        // checks, whichever map was passed. It receives that map's size even when nothing changed.
        if(mOnCheckCountChangedListener != null) {
            mOnCheckCountChangedListener.onCheckCountChanged(hmSelectPersons.size());
        }

    }

    /**
     * Key formats: "D/cid/pid", "E/cid/eid", "C/cid" and "B/cid/bid". A null argument gives "".
     * These formats must agree with the prefixes used by isIndexOfKey and with the keys built in
     * checkSelectData.
     */
    public static String getSelectPersonMapKey(Object data) {
        if(data == null) {
            return "";
        }
        if(data instanceof PartInfo) {
            PartInfo department = (PartInfo) data;
            return "D/" + department.getCid() + "/" + department.getPid();
        } else if(data instanceof EmployeeInfo) {
            EmployeeInfo employee = (EmployeeInfo) data;
            return "E/" + employee.getCid() + "/" + employee.getEid();
        } else if(data instanceof CompInfo) {
            CompInfo company = (CompInfo) data;
            return "C/" + company.getCid();
        } else if(data instanceof BizInfo) {
            BizInfo biz = (BizInfo) data;
            return "B/" + biz.getCid() + "/" + biz.getBid();
        } else if(data instanceof OrgSelectedPerson) {
            OrgSelectedPerson person = (OrgSelectedPerson) data;
            if(person.isComInfo() || person.isBizInfo() || person.isPartInfo() || person.isEmployeeInfo()) {
                // For a wrapped entry, a missing or empty cid becomes "NONE", e.g. an employee
                // entry with no cid and eid 7 gives "E/NONE/7".
                String cid = (person.getCid() == null || person.getCid().length() == 0) ? "NONE" : person.getCid();
                if(person.isEmployeeInfo()) {
                    return "E/" + cid + "/" + person.getEid();
                } else if(person.isPartInfo()) {
                    return "D/" + cid + "/" + person.getPid();
                } else if(person.isComInfo()) {
                    return "C/" + cid;
                } else if(person.isBizInfo()) {
                    return "B/" + cid + "/" + person.getBid();
                }
            } else {
                // Non-organization entries are keyed by e-mail, matching the contact key in
                // checkSelectData. Without an e-mail, makeTime is used as a number string.
                return (person.getEmail() == null) ? Long.toString(person.makeTime) : person.getEmail();
            }
        }
        // Any other object type falls back to its toString.
        return data.toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled or failed results leave the selection and fragments untouched.
        if(resultCode != RESULT_OK) {
            return;
        }

        switch(requestCode) {
            case ACTIVITY_RESULT_SUBGROUP_CODE:
            case ACTIVITY_RESULT_SEARCH_CODE:
            case ACTIVITY_RESULT_PROFILE_CODE:

                // With type NONE, the result intent is parsed like a launch intent. Type, mode,
                // fromOrg, the helper display flag and the selection are reset from its extras,
                // and all fragments are replaced by a fresh main fragment.
                if(mSelectType == SELECT_TYPE_NONE) {
                    Bundle bundle = parsingGetIntent(data);
                    OrganizationMainFragment orgMainFragment = new OrganizationMainFragment();
                    orgMainFragment.setArguments(bundle);
                    clearAllFragment();
                    onStartFragment(orgMainFragment, false);
                } else {
                    // A null returned list keeps the previous selection, because
                    // initSettingNormalCheckData ignores it.
                    ArrayList<OrgSelectedPerson> arrData = data.getParcelableArrayListExtra(EXTRA_SELECT_RECIPIENT_INFO);
                    initSettingNormalCheckData(arrData);
                }
                break;
        }
    }

    /**
     * When a fragment registers this listener, back presses go to it and the activity does not
     * finish on its own.
     */
    private OnKeyBackPressedListener mOnKeyBackPressedListener;

    @Override
    public void onBackPressed() {
        if(mOnKeyBackPressedListener != null) {
            mOnKeyBackPressedListener.onBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The selection is emptied after super.finish, so any listener or fragment read during
        // finishing still sees the last selection.
        super.finish();
        if(!HM_SELECT_PERSONS.isEmpty()) {
            HM_SELECT_PERSONS.clear();
        }
    }

    /**
     * mqtt status 에 대한 listener
     *
     * @param status mqtt status
     */
    @Override
    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType status) {
        super.onMQTTConnectionStatusListener(status);
    }

    /**
     * MQTT 메시지 수신 listener
     *
     * @param topic       MQTT Topic
     * @param mqttMessage MQTT data
     */
    @Override
    public void onMQTTConnectionMessageListener(String topic, MQTTDataResponse mqttMessage) {
        super.onMQTTConnectionMessageListener(topic, mqttMessage);
    }

    /**
     * PUSH 데이터 수신 listener
     *
     * @param data 수신 받은 데이터
     */
    @Override
    public void onMQTTPushMessageDataListener(PushMessageData data) {
        super.onMQTTPushMessageDataListener(data);
    }

    /**
     * Push 데이터 수신 처리
     *
     * @param data 수신 받은 데이터
     */
    @Override
    public NotificationAction onPushMessageReceive(PushMessageData data) {
        return super.onPushMessageReceive(data);
    }

    /**
     * Implemented by whatever takes over back handling; onBack is called instead of finish.
     */
    public interface OnKeyBackPressedListener {
         void onBack();
    }

    public void setOnKeyBackPressedListener(final OnKeyBackPressedListener listener) {
        mOnKeyBackPressedListener = listener;
    }



    /**
     * Static, so one listener is shared by every instance of this activity and is reached by the
     * static checkSelectData, whichever map it is given. Setting a new listener replaces the
     * previous one.
     */
    private static OnCheckCountChangedListener mOnCheckCountChangedListener;

    public interface OnCheckCountChangedListener {
        void onCheckCountChanged(int count);
    }

    /**
     * Reports the current count at once, so a newly attached listener starts in step with the
     * selection.
     */
    public void setOnCheckCountChangedListener(final OnCheckCountChangedListener listener) {
        mOnCheckCountChangedListener = listener;
        if(mOnCheckCountChangedListener != null) {
            mOnCheckCountChangedListener.onCheckCountChanged(HM_SELECT_PERSONS.size());
        }
    }
}
