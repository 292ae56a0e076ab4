/*
 * Supplies the shared base for the app's screen fragments: it builds the content view, hooks up a
 * title bar found by tag, and runs network requests through a per-fragment request pool. Results
 * become subclass callbacks, progress dialogs and error alerts. The host activity is captured in
 * onAttach and its session is read in onCreate, so requests and main-count work depend on that
 * order having run. A request made with requestData goes into the pool, reaches the result
 * handler, then onDataRequestSuccess or onDataRequestError, and finally leaves the pool.
 * Main-count responses also update menu counters, the launcher badge and the organization chart
 * download, while push and MQTT events are passed down to visible child fragments.
 */
package com.jalvenix.bizbox.oneffice.phone.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.config.CommonMsg;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BaseFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.activity.BasePushFragmentActivity;
import com.jalvenix.bizbox.oneffice.phone.core.data.MainCountData;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkHelper;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkRequestPool;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkResultHandler;
import com.jalvenix.bizbox.oneffice.phone.core.request.MainCountRequest;
import com.jalvenix.bizbox.oneffice.phone.core.response.MainCountResponse;
import com.jalvenix.bizbox.oneffice.phone.dialog.DialogCircleProgress;
import com.jalvenix.bizbox.oneffice.phone.main.menu.XMenu;
import com.jalvenix.bizbox.oneffice.phone.organize.OrganizationDownloader;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.request.ClientInfoListRequest;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.push.BizboxGCMReceiver;
import com.jalvenix.bizbox.oneffice.phone.push.data.PushMessageData;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTConnectionStatusType;
import com.jalvenix.bizbox.oneffice.phone.service.data.MQTTDataResponse;
import com.jalvenix.bizbox.oneffice.phone.view.CommonTitleView;
import com.ixriren.bizbox.next.common.constant.NotificationAction;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements CommonTitleView.OnTitleListener {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Label of this fragment, used in log lines and as the back-stack entry name when a child
     * fragment replaces this one in a parent's switchChildContent.
     */
    private String fragmentState;
    /**
     * View handed back by onCreateView; it stays null until setContentView(int) runs, and then the
     * fragment has no view and findViewById would throw.
     */
    private View contentView;
    private CommonTitleView titleView;
    /**
     * Holds this fragment's in-flight requests: added in requestData, removed after each success
     * or error, and all dropped in finishFragment and onDestroy.
     */
    private NetworkRequestPool mNetworkPool = new NetworkRequestPool();

    /**
     * Set only when the host is a BaseFragmentActivity; while null, progress calls do nothing,
     * refreshPrevFragment is ignored and onCreate reads no session.
     */
    private BaseFragmentActivity mFragmentActivity;
    /**
     * Receives start and finish requests; finishFragment depends on it to actually leave the
     * screen.
     */
    private OnFragmentListener onFragmentListener;

    protected NextSContext sessionData = null;

    /**
     * True from onCreate until the first onStart, so that only later starts report onBackStart.
     */
    boolean isCreate = true;

    /**
     * True between onPause and the next onResume.
     */
    private boolean isBackGround = false;
    /**
     * True between onStart and onStop.
     */
    protected boolean isCurrnetActivityView = false;

    private int inAniResId;
    private int outAniResId;

    private final String DATEFORMAT_SAVE_FILE = "yyyy_MM_dd_hhmmss";

    public void setFragmentState(String fragmentState) {
        this.fragmentState = fragmentState;
    }

    public String getFragmentState() {
        return this.fragmentState;
    }

    @Override
    public void onAttach(Context context) {
        Loger.LOGi(TAG, "BaseFragment.onAttach:" + getFragmentState());
        super.onAttach(context);
        // Keeps the host only if it is the app's fragment activity; onCreate reads the session
        // from it, which works because onAttach runs before onCreate.
        if (context instanceof BaseFragmentActivity) {
            mFragmentActivity = (BaseFragmentActivity) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Loger.LOGi(TAG, "BaseFragment.onCreate:" + getFragmentState());
        super.onCreate(savedInstanceState);
        if (mFragmentActivity != null) {
            sessionData = mFragmentActivity.getNextSContext();
        }
        isCreate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isCurrnetActivityView = true;
        // The first start after creation is swallowed; each later start, such as coming back to
        // this screen, calls onBackStart.
        if (isCreate) {
            isCreate = false;
            return;
        }
        onBackStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        isCurrnetActivityView = false;

        // Hides the soft keyboard when the screen stops; getActivity or getView may be null by
        // now, and that NullPointerException is only printed.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public boolean isSendMessageRequestData() {
        // Reports whether the pool holds a chat message request; false when there is no pool.
        if (mNetworkPool == null) {
            return false;
        }

        return mNetworkPool.isSendChatMessageRequest();
    }

    public boolean isBackGround() {
        return isBackGround;
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackGround = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isBackGround = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearNetworkPool();
    }

    private void clearNetworkPool() {
        if (mNetworkPool == null) {
            return;
        }

        mNetworkPool.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Loger.LOGi(TAG, "BaseFragment.onCreateView:" + getFragmentState());
        // Marks this fragment as the activity's current one and returns the view built earlier by
        // setContentView(int), which must therefore run before this method returns.
        if (mFragmentActivity != null) {
            mFragmentActivity.setCurrentFragment(this);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Loger.LOGi(TAG, "BaseFragment.onViewCreated:" + getFragmentState());
        super.onViewCreated(view, savedInstanceState);
    }

    protected void setContentView(int viewId) {
        Loger.LOGi(TAG, "BaseFragment.setContentView");
        contentView = View.inflate(getActivity(), viewId, null);

        // The title bar is the view tagged TITLE and must be a CommonTitleView; a layout without
        // one throws a NullPointerException that is swallowed, leaving titleView null.
        try {
            titleView = (CommonTitleView) contentView.findViewWithTag("TITLE");
            titleView.setOnTitleListener(BaseFragment.this);
        } catch (NullPointerException ne) {

        }
    }

    protected void setContentView(View view) {
        Loger.LOGi(TAG, "BaseFragment.setContentView");
        // Wires the title bar found in the given view but does not store the view itself, so
        // getContentView and findViewById keep using the view from setContentView(int).
        try {
            titleView = (CommonTitleView) view.findViewWithTag("TITLE");
            titleView.setOnTitleListener(BaseFragment.this);
        } catch (NullPointerException ne) {

        }
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * Called inside requestData right after the request joins the pool, while this fragment's lock
     * is held.
     */
    public abstract void onDataRequestStart(NetworkConfig config);

    /**
     * Called by the result handler before the request leaves the pool; for main-count responses
     * the counters are already updated by then.
     */
    public abstract void onDataRequestSuccess(NetworkConfig config, GatewayResponse response);

    public abstract void onRefreshData(Bundle bundle);


    public void refreshPrevFragment(Bundle bundle) {
        refreshPrevFragment(bundle, false);
    }

    public void refreshPrevFragment(Bundle bundle, boolean isCheckNoti) {
        // Asks the host activity to refresh the previous screen, but not while the title bar's
        // edit menu is open and not without a host activity.
        if (getTitleView() != null && getTitleView().isEditMenu()) {
            return;
        }
        if (mFragmentActivity != null)
            mFragmentActivity.refreshPrevFragment(bundle, isCheckNoti);
    }

    public void setOnFragmentListener(OnFragmentListener onFragmentListener) {
        this.onFragmentListener = onFragmentListener;
    }

    public OnFragmentListener getOnFragmentListener() {
        return onFragmentListener;
    }

    public void startFragment(BaseFragment parent) {
        // Asks the listener to show the given fragment, passing true as its second argument;
        // without a listener nothing happens.
        if (onFragmentListener != null) {
            onFragmentListener.onStartFragment(parent, true);
        }
    }


    public void switchChildContent(BaseFragment to, int container, boolean addToBackStack, String tag) {
        // Replaces whatever sits in the container of this fragment's child manager, under the
        // given tag when one is passed. commitAllowingStateLoss lets the switch go through even
        // after the state has been saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (tag != null) {
            fragmentTransaction.replace(container, to, tag);
        } else {
            fragmentTransaction.replace(container, to);
        }

        if (addToBackStack) {
            String currentTag = null;
            // Looked up before commit, so this is still the outgoing fragment; its state names the
            // back-stack entry, and a container holding a non-BaseFragment would make this cast
            // throw.
            BaseFragment currentFragment = (BaseFragment) getChildFragmentManager().findFragmentById(container);
            if (currentFragment != null) {
                currentTag = currentFragment.getFragmentState();
            }
            Loger.LOGi(TAG, "switchChildContent addToBackStack currentTag ::: " + currentTag);
            fragmentTransaction.addToBackStack(currentTag);
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    public void popChildFragment() {
        // Pops the child back stack if it has entries; with an empty stack this fragment itself is
        // finished.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        } else {
            finishFragment();
        }
    }

    protected View findViewById(int viewId) {

        return contentView.findViewById(viewId);
    }

    protected List<View> findViewByDescription(String description) {
        ArrayList<View> foundViews = new ArrayList<>();
        // Collects views under contentView whose content description contains the given text,
        // ignoring case.
        contentView.findViewsWithText(foundViews, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return foundViews;
    }

    public CommonTitleView getTitleView() {
        return titleView;
    }

    public void showProgress() {
        Loger.LOGi(TAG, "(showProgress) call~!!");
        if (mFragmentActivity != null) {
            mFragmentActivity.showProgress();
        }
    }

    public boolean isShowProgress() {
        if (mFragmentActivity != null) {
            return mFragmentActivity.isShowProgress();
        }
        return false;
    }

    public void hideProgress(boolean isSuccess) {
        hideProgress(isSuccess, null);
    }

    public void hideProgress(boolean isSuccess, DialogCircleProgress.OnProgressDismissListener dismissListener) {
        Loger.LOGi(TAG, "(hideProgress) call~!! (isSuccess : " + isSuccess + ", dismissListener : " + dismissListener + ")");
        // Without a host activity there is no dialog to dismiss, so the dismiss listener is called
        // at once; this keeps error callbacks, which wait for the dismiss, from being lost.
        if (mFragmentActivity != null) {
            mFragmentActivity.hideProgress(isSuccess, dismissListener);
        } else if (dismissListener != null) {
            dismissListener.onProgressDismiss();
        }
    }

    /**
     * Synchronized like the queuing block in requestData, so removal and addition on the pool do
     * not interleave across threads.
     */
    public synchronized void requestStop(NetworkConfig networkConfig) {
        if (mNetworkPool == null) {
            return;
        }

        mNetworkPool.removePool(networkConfig);
    }

    public boolean requestData(NetworkConfig networkConfig) {
        // Shows the progress dialog and rejects duplicates.
        return requestData(true, networkConfig);
    }

    public boolean requestData(boolean isProgressBar, NetworkConfig networkConfig) {
        return requestData(isProgressBar, networkConfig, true);
    }

    public boolean requestData(boolean isProgressBar, NetworkConfig networkConfig, boolean isCheckDuplicate) {
        // Returns false with nothing sent when there is no pool, no config, or (with
        // isCheckDuplicate) the pool already contains the config.
        if (mNetworkPool == null) {
            return false;
        }

        if (networkConfig == null) {
            return false;
        }

        // The result handler and requestStop lock this same object, so on other threads their work
        // waits until the request is queued and onDataRequestStart has run.
        synchronized (this) {
            // The config is stamped with the progress flag and this subclass's name before the
            // duplicate check, so even a rejected config is changed.
            networkConfig.setProgressVisible(isProgressBar);
            networkConfig.setTargetClassName(getClass().getName());

            if (isCheckDuplicate && mNetworkPool.isContain(networkConfig)) {
                return false;
            }

            if (isProgressBar) {
                showProgress();
            }

            // A new handler is made for each request, and the helper gets the current activity as
            // its context.
            mNetworkPool.addPool(new NetworkHelper(getActivity(), networkConfig, getNetworkResultHandler()));
            onDataRequestStart(networkConfig);
        }

        return true;
    }

    public NetworkResultHandler getNetworkResultHandler() {
        // Closes each request: success hides the dialog only if this request showed it, updates
        // counts for P014, passes the response on, then drops the request. An error hides the
        // dialog as failed and runs the error callback and removal only once the dialog is
        // dismissed.
        return new NetworkResultHandler() {
            @Override
            public void handle(NetworkConfig networkConfig, GatewayResponse response) {
                synchronized (BaseFragment.this) {
                    if (networkConfig.isProgressVisible()) {
                        hideProgress(true);
                    }

                    // main count protocol
                    if ("P014".equals(networkConfig.getProtocolCode())) {
                        checkDataMainCount(response);
                    }

                    onDataRequestSuccess(networkConfig, response);
                    // Removed after the subclass callback, so a duplicate request made inside
                    // onDataRequestSuccess is still rejected.
                    onDeleteNetworkHelper(networkConfig);
                }
            }

            @Override
            public void error(final NetworkConfig networkConfig, final GatewayResponse response) {
                synchronized (BaseFragment.this) {
                    hideProgress(false, new DialogCircleProgress.OnProgressDismissListener() {
                        @Override
                        public void onProgressDismiss() {
                            onDataRequestError(networkConfig, response);
                            onDeleteNetworkHelper(networkConfig);
                        }
                    });
                }
            }
        };
    }

    protected void onDeleteNetworkHelper(NetworkConfig networkConfig) {
        Loger.LOGi(TAG, networkConfig.getProtocolCode() + " onDeleteNetworkHelper:" + networkConfig.getTargetCalssName());
        requestStop(networkConfig);
    }

    public void requestMainCount() {
        // Sends the main-count request 100 ms later on the view's queue, without a progress
        // dialog. Detached state and the view are checked now, and detached and resumed state
        // again when the delay ends; the duplicate check keeps repeated calls from stacking
        // requests.
        if (isDetached()) {
            return;
        }

        if (getView() == null) {
            return;
        }

        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached()) {
                    return;
                }

                if (!isResumed()) {
                    return;
                }

                MainCountRequest request = getMainCountRequest();
                if (request == null) {
                    return;
                }

                requestData(false, request);
            }
        }, 100);

    }

    public MainCountRequest getMainCountRequest() {
        // Uses this fragment's activity and session, so it returns null before onCreate has found
        // a session.
        return getMainCountRequest(getActivity(), sessionData);
    }

    /** Also asked by the main screen, which hosts no fragment. */
    public static MainCountRequest getMainCountRequest(Context context, NextSContext sessionData) {
        // Returns null without a session. The org-chart date saved in settings is sent, and the
        // company-function flag is true only when the session passes setup version check 404 and
        // has a URL for protocol P353.
        if (sessionData == null) {
            return null;
        }

        String dt = SettingSharedPreferences.getInstance(context).getOrgChartDt();
        boolean isCheckCompanyFunc = (sessionData != null && sessionData.isSetUpVersionCheck(404) && sessionData.isProtocolUrl("P353"));

        return new MainCountRequest(sessionData, dt, isCheckCompanyFunc, false);
    }

    public void checkDataMainCount(GatewayResponse response) {
        checkDataMainCount(getActivity(), sessionData, response);
    }

    /** Also called by the main screen with its own context and session. */
    public static void checkDataMainCount(final Context context, final NextSContext sessionData, GatewayResponse response) {
        // Any failure, such as a response that is not a MainCountResponse or has no count data, is
        // caught and printed, and the later steps, including the badge update, are then skipped.
        try {
            final MainCountData mainCountData = ((MainCountResponse) response).getMainCountData();

            // These three counts go to the menu and are not part of the badge total below.
            XMenu.setAlertCnt(mainCountData.getAlertCnt());
            XMenu.setTimeLineCnt(mainCountData.getTimelineCnt());
            XMenu.setMentionCnt(mainCountData.getMentionCnt());

            // A field counts as present when StringUtils finds a non-null string; the date must be
            // present for either download URL from the response to be used.
            final boolean isOrgChartDateRenewal = StringUtils.isNotNullString(mainCountData.getOrgChartDt());
            final boolean isOrgChartUrlRenewal = StringUtils.isNotNullString(mainCountData.getOrgChartURL());
            final boolean isOrgChartZipUrlRenewal = StringUtils.isNotNullString(mainCountData.getOrgChartZipURL());

            final OrganizationDownloader organizationDownloader = OrganizationDownloader.getInstance(context);
            // fall back to the unzipped organization chart when the zip cannot be extracted
            organizationDownloader.setOnOrganizationUnzipListener(new OrganizationDownloader.OnOrganizationUnzipListener() {
                @Override
                public void onUnzipFailed() {
                    if (isOrgChartDateRenewal && isOrgChartUrlRenewal) {
                        Loger.LOGi(TAG, "(isOrgChartDateRenewal && isOrgChartUrlRenewal) == false");
                        Loger.LOGi(TAG, "isOrgChartDateRenewal : " + isOrgChartDateRenewal + ", mainCountData.getOrgChartDt() : " + mainCountData.getOrgChartDt());
                        Loger.LOGi(TAG, "isOrgChartUrlRenewal : " + isOrgChartUrlRenewal + ", mainCountData.getOrgChartURL() : " + mainCountData.getOrgChartURL());
                        organizationDownloader.executeDownload(context, sessionData, mainCountData.getOrgChartDt(), mainCountData.getOrgChartURL(), false);
                    } else {
                        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context);
                        if (!organizeHelper.isDbFile()) {
                            Loger.LOGi(TAG, "dbFile.exists() == false)");
                            SettingSharedPreferences settingSharedPreferences = SettingSharedPreferences.getInstance(context);
                            organizationDownloader.executeDownload(context, sessionData, settingSharedPreferences.getOrgChartDt(), settingSharedPreferences.getOrgChartURL(), false);
                        }
                    }
                }
            });

            // Choice order: date plus zip URL downloads the zip (last argument true); else date
            // plus plain URL downloads the plain file; else only a missing local database triggers
            // a download from saved settings, preferring a saved zip URL. Example: a date and
            // plain URL with an empty zip URL take the second branch.
            if (isOrgChartDateRenewal && isOrgChartZipUrlRenewal) {
                Loger.LOGi(TAG, "(isOrgChartDateRenewal && isOrgCharZiptUrlRenewal) == false");
                Loger.LOGi(TAG, "isOrgChartDateRenewal : " + isOrgChartDateRenewal + ", mainCountData.getOrgChartDt() : " + mainCountData.getOrgChartDt());
                Loger.LOGi(TAG, "isOrgCharZiptUrlRenewal : " + isOrgChartZipUrlRenewal + ", mainCountData.getOrgChartZipURL() : " + mainCountData.getOrgChartZipURL());
                organizationDownloader.executeDownload(context, sessionData, mainCountData.getOrgChartDt(), mainCountData.getOrgChartZipURL(), true);
            } else if (isOrgChartDateRenewal && isOrgChartUrlRenewal) {
                Loger.LOGi(TAG, "(isOrgChartDateRenewal && isOrgChartUrlRenewal) == false");
                Loger.LOGi(TAG, "isOrgChartDateRenewal : " + isOrgChartDateRenewal + ", mainCountData.getOrgChartDt() : " + mainCountData.getOrgChartDt());
                Loger.LOGi(TAG, "isOrgChartUrlRenewal : " + isOrgChartUrlRenewal + ", mainCountData.getOrgChartURL() : " + mainCountData.getOrgChartURL());
                organizationDownloader.executeDownload(context, sessionData, mainCountData.getOrgChartDt(), mainCountData.getOrgChartURL(), false);
            } else {
                OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context);
                if (!organizeHelper.isDbFile()) {
                    Loger.LOGi(TAG, "dbFile.exists() == false)");
                    SettingSharedPreferences settingSharedPreferences = SettingSharedPreferences.getInstance(context);
                    if (StringUtils.isNotNullString(settingSharedPreferences.getOrgChartZipURL())) {
                        organizationDownloader.executeDownload(context, sessionData, settingSharedPreferences.getOrgChartDt(), settingSharedPreferences.getOrgChartZipURL(), true);
                    } else {
                        organizationDownloader.executeDownload(context, sessionData, settingSharedPreferences.getOrgChartDt(), settingSharedPreferences.getOrgChartURL(), false);
                    }
                } else {
                    Loger.LOGi(TAG, "dbFile.exists() == true");
                }
            }

            // Badge total sums talk, approval, mail and message counts, e.g. 2 + 0 + 3 + 1 = 6.
            int totalCnt = mainCountData.getTalkCnt() + mainCountData.geteApprovalCnt() + mainCountData.getMailCnt() + mainCountData.getMessageCnt();
            BizboxGCMReceiver.updateBadgeCount(context, totalCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse response) {
        // Default error handling, reached after the progress dialog is dismissed.
        onDataRequestError(networkConfig, response, null);
    }

    protected void onDataRequestError(NetworkConfig networkConfig, GatewayResponse response, Fragment targetFragment) {

        // Without an activity nothing is shown; a null response or a fragment being removed is
        // only logged.
        if (getActivity() == null) return;
        
        if (targetFragment != null) {
            Loger.LOGi(TAG, "onDataRequestError().Class().getSimpleName():" + targetFragment.getClass().getSimpleName());
        }

        if (response == null || isRemoving()) {
            Loger.LOGe(TAG, "onDataRequestError() Response is Null Or Fragment.isRemoving !!");
            return;
        }

        String resultCode = response.getResultCode();
        String message = response.getResultMessage();
        Exception exception = response.getException();
        // An exception in the response replaces the server message with one built from it by
        // AlertHelper.
        if (exception != null) {
            message = AlertHelper.getMessage(getActivity(), exception);
        }

        // Main-count failures are logged only, with no alert or toast.
        if ("P014".equals(networkConfig.getProtocolCode())) {
            Loger.LOGe(TAG, "onDataRequestError MAIN_COUNT(" + networkConfig.getProtocolCode() + ") :: " + message);
            return;
        }

        // P316 and P329 failures appear as a long toast instead of an alert; P316 is the
        // user-state request sent by requestAllUserState.
        if ("P316".equals(networkConfig.getProtocolCode())) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return;
        }
        else if ("P329".equals(networkConfig.getProtocolCode())) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return;
        }

        // The checked result code picks the alert: 1 closes this fragment on confirm, 2 goes to
        // login and finishes the activity, while 0 and any other value only show the message.
        switch (CommonMsg.checkErrorCode(resultCode)) {
            case 1:
                // close this fragment after the alert
                AlertHelper.showError(getActivity(), message,
                        new AlertHandler() {
                            @Override
                            public void onConfirm() {
                                finishFragment();
                            }
                        });
                break;
            case 2:
                // go back to the login screen after the alert
                AlertHelper.showError(getActivity(), message,
                        new AlertHandler() {
                            @Override
                            public void onConfirm() {
                                IntentActionConfig.goLogin(getActivity(), true, null);
                                getActivity().finish();
                            }
                        });
                break;
            case 0:
                AlertHelper.showError(getActivity(), message);
                break;
            default:
                /** Default Error */
                Loger.LOGe(TAG, "onDataRequestError() Default Case !! ");
                AlertHelper.showError(getActivity(), message);
                break;
        }

    }

    @Override
    public void onClickTitleButton(int buttonId) {
        Loger.LOGi(TAG, "onClickTitleButton:" + buttonId);
        // Title buttons 1 and 2 finish this fragment and 5 opens the main screen; other ids do
        // nothing here.
        switch (buttonId) {
            case 1:
                finishFragment();
                break;
            case 5:
                IntentActionConfig.goMain(getActivity(), null);
                break;
            case 2:
                finishFragment();
                break;
        }
    }

    @Override
    public void onClickTitleEditMenu(int buttonId) {

    }

    @Override
    public void onTitleEditMenuOpen() {

    }

    @Override
    public void onTitleEditMenuClose() {

    }

    public void finishFragment() {
        Loger.LOGi(TAG, "finishFragment()함수.");
        // With no title bar of its own, the parent BaseFragment's title bar is used. An open edit
        // menu is closed instead of leaving the screen, and only otherwise does the listener
        // finish the fragment.
        CommonTitleView common = getTitleView();

        if (common == null) {
            Fragment f = getParentFragment();
            if (f != null) {
                if (f instanceof BaseFragment) {
                    common = ((BaseFragment) f).getTitleView();
                }
            }
        }

        if (common != null && common.isEditMenu()) {
            common.closeEditMenu();
        } else {
            if (onFragmentListener != null) {
                onFragmentListener.onFinishFragment();
            }
        }

        // Runs in both branches above: pending requests are dropped and the progress dialog is
        // hidden as failed.
        clearNetworkPool();

        hideProgress(false);

    }



    public void onMQTTConnectionStatusListener(MQTTConnectionStatusType statusType) {
        // Passes the status to each visible child BaseFragment, which passes it on to its own
        // children, so the whole visible tree is reached; nothing is forwarded when
        // getAllFragments returns null.
        Loger.LOGi_Mqtt(TAG, "(onMQTTConnectionStatusListener)statusType : " + statusType);
        List<Fragment> fragmentList = getAllFragments(getChildFragmentManager());
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.isVisible()) {
                        baseFragment.onMQTTConnectionStatusListener(statusType);
                    }
                }
            }
        }
    }

    public void onMQTTConnectionMessageListener(String topicName, MQTTDataResponse mqttDataResponse) {
        // Forwards the topic and data down the visible child tree the same way as the status
        // listener.
        Loger.LOGi_Mqtt(TAG, "(onMQTTConnectionMessageListener)topicName : " + topicName + ", mqttDataResponse : " + mqttDataResponse);
        List<Fragment> fragmentList = getAllFragments(getChildFragmentManager());
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.isVisible()) {
                        baseFragment.onMQTTConnectionMessageListener(topicName, mqttDataResponse);
                    }
                }
            }
        }
    }

    public void onMQTTPushMessageDataListener(PushMessageData pushMessageData) {
        // Forwards the push data down the visible child tree the same way as the status listener.
        Loger.LOGi_Mqtt(TAG, "(onMQTTPushMessageDataListener)pushMessageData : " + pushMessageData);
        List<Fragment> fragmentList = getAllFragments(getChildFragmentManager());
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    if (baseFragment.isVisible()) {
                        baseFragment.onMQTTPushMessageDataListener(pushMessageData);
                    }
                }
            }
        }
    }

    public NotificationAction onPushMessageReceive(PushMessageData pushMessageData) {
        // Maps the message's view type to a notification action; a null message gives NONE.
        Loger.LOGi_Push(TAG, "(onPushMessageReceive)pushMessageData : " + pushMessageData);
        if (pushMessageData == null) {
            return NotificationAction.NONE;
        }

        return BizboxGCMReceiver.getNotificationAction(pushMessageData.getViewType());
    }

    public NextSContext getSessionData() {
        return this.sessionData;
    }

    public void cancelNotification(int id) {
        // Only a push-capable host activity can cancel notifications; otherwise the call is
        // ignored.
        if(getActivity() instanceof BasePushFragmentActivity) {
            ((BasePushFragmentActivity)getActivity()).cancelNotification(id);
        }
    }

    public void requestAllUserState() {
        // Needs a session with a URL for P316; the request carries an empty id array, shows no
        // progress dialog, and its errors appear as a toast.
        if(this.sessionData == null) {
            return;
        }

        if (sessionData.isProtocolUrl("P316")) {
            requestData(false, new ClientInfoListRequest(getActivity(), sessionData, new String[]{}));
        }
    }

    /**
     * Called on each onStart except the first after onCreate; empty here.
     */
    public void onBackStart() {

    }

    public List<Fragment> getAllFragments(FragmentManager fragmentManager) {
        // Returns null unless the host is a BasePushFragmentActivity, and the MQTT forwarders
        // treat null as having no children.
        if(getActivity() instanceof BasePushFragmentActivity) {
            return ((BasePushFragmentActivity)getActivity()).getAllFragments(fragmentManager);
        }

        return null;
    }
}
