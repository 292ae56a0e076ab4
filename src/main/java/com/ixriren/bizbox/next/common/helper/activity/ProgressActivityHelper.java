/*
 * Runs the login sequence for an activity and reports each stage through OnLoginProgressListener.
 * The sequence reads a LoginInfo from the activity's intent and marks loginChanged when it differs
 * from the last successful login. start() then picks a route by LoginAppType. BIZBOX_ALPHA,
 * PEOPLE_POWER and MULLEN_PUBLIC go straight to a protocol check and then login. BIZCUBE first
 * fetches a connect server URL and gets a token before both the protocol check and the login.
 * After login, hybrid applications fetch a contents list and download content before
 * finish(RESULT_OK); other applications finish at once. Each stage stores its running AsyncTask in
 * asyncTask under synchronized(this), so onCancel and disconnect act on whichever request is
 * current.
 */
package com.ixriren.bizbox.next.common.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.NextSApplication;
import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.handler.DefaultActivityUpdateHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.helper.network.HttpHeaderInfo;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayRequestType;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.LoginSuccessInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.receiver.AbstractGCMReceiver;
import com.ixriren.bizbox.next.common.service.ContentUpdateListener;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;
import com.ixriren.bizbox.next.common.service.ContentsListService;
import com.ixriren.bizbox.next.common.service.DataRequestTask;
import com.ixriren.bizbox.next.common.service.GetAuthTokenService;
import com.ixriren.bizbox.next.common.service.GetFindConnectUrlService;
import com.ixriren.bizbox.next.common.service.LoginService;
import com.ixriren.bizbox.next.common.service.ProtocolCheckService;
import com.ixriren.bizbox.next.common.service.PushSettingService;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

/**
 * <pre> 
 * 1. 개요  : 로그인 진행(프로토콜 체크, 로그인, 컨텐츠 업데이트) 처리 헬퍼
 * 2. 처리내용 : 
 * </pre>
 */
public class ProgressActivityHelper {
    /**
     * Error type codes put in ResponseError.type and handed to onLoginError; ERROR_LOGIN_INFO
     * marks a server login rejection, ERROR_PROCESS a failed gateway step and
     * ERROR_CONTENT_DOWNLOAD a content update failure.
     */
    public static final int ERROR_USER = 0;
    public static final int ERROR_LOGIN_INFO = 1;
    public static final int ERROR_PROCESS = 2;
    public static final int ERROR_CONTENT_DOWNLOAD = 3;
    public static final int ERROR_GCM = 4;
    public static final int ERROR_NOT_FOUND_PROTOCOL = 5;

    /**
     * Intent extra keys exposed as public constants for activities that pass external login data.
     */
    public static final String EXTRA_DATA_EXTERNAL_ID = "extra_data_external_id";
    public static final String EXTRA_DATA_EXTERNAL_LOGIN_APP_TYPE = "extra_data_external_login_app_type";
    public static final String EXTRA_DATA_EXTERNAL_MOBILEID = "extra_data_external_mobileid";
    public static final String EXTRA_DATA_EXTERNAL_REDIRECT_DATA = "extra_data_external_redirect_data";
    public static final String EXTRA_DATA_EXTERNAL_TOKEN = "extra_data_external_token";
    public static final String EXTRA_EXTERNAL_REQUEST_ACTIVITY = "extra_external_request_activity";
    public static final String EXTRA_EXTERNAL_REQUEST_PACKAGE = "extra_external_request_package";

    private final String TAG = "ProgressActivityHelper";

    /**
     * Appended to the connect server URL from the BIZCUBE route; the server path that follows it
     * is carried as the url query value.
     */
    private final String getTokenPath = "/get_token/?url="; // 토큰 값을 받아오기 위한 주소
    /**
     * Protocol check path used on the BIZCUBE route, both inside the get_token query and as the
     * real request path once a token is received.
     */
    private final String protocalCheckUnCertifiedTokenServerPath = "/proxymgw/proxymgw01A01"; // 토큰 없이 통신하기
    // 위한 프로토콜 체크 서비스 주소
    private final String loginUnCertifiedTokenServerPath = "/proxymgw/proxymgw17A08"; // 토큰 없이 통신하기 위한 로그인 서비스 주소
    /**
     * Host activity: supplies the intent, the views, the Application object and the Context for
     * every service and SharedPreferences write.
     */
    private Activity activity;
    /**
     * Raw login response result, kept for the content update fallbacks and for the hybrid login
     * result string in finish.
     */
    Map<String, Object> loginResult;
    ProgressActivityHelperConfig config;
    private ProgressBar circleProgress;
    private ProgressBar contentTotalProgress;
    private ProgressBar contentProgress;
    private TextView progressMessage;
    /**
     * The request currently in flight; each stage replaces it under synchronized(this) and the
     * process methods set it to null on their first step.
     */
    private AsyncTask<?, ?, ?> asyncTask = null;
    private LoginSuccessInfo loginSuccessInfo;
    private LoginInfo loginInfo;
    /**
     * True when the login app type, mobile id or login id differs from the stored
     * LoginSuccessInfo; passed to onLoginSuccess and to the content update service.
     */
    private boolean loginChanged = false;
    private LoginService loginService;
    private GetFindConnectUrlService getFindConnectUrlService;
    private GetAuthTokenService getAuthTokenService;
    private ProtocolCheckService protocolCheckService;
    private NextSContext nextSContext;
    private OnLoginProgressListener onLoginProgressListener;
    private String appType;
    private HybridConstant.HybridContentsType contentsType = HybridConstant.HybridContentsType.FUND; // 기본 하이브리드 컨텐츠 유형
    /**
     * Base URL returned by the connect URL request on the BIZCUBE route; every later BIZCUBE URL
     * is built from it.
     */
    private String getFindServerUrl = null;

    /**
     * Callbacks in stage order: onProtocalCheckSuccess after the protocol bundle is stored, then
     * exactly one of onLoginSuccess or onLoginError from finish.
     */
    public interface OnLoginProgressListener {
        /**
         * 1. 개요 : protocal 체크 성공
         * 
         * @return void
         */
        void onProtocalCheckSuccess(Bundle protocalBundle);

        /**
         * 1. 개요 : 로그인 성공
         * 
         * @return void
         */
        void onLoginSuccess(boolean change);

        /**
         * 1. 개요 : 로그인 실패
         * 
         * @return void
         */
        void onLoginError(ResponseError e);
    }

    /**
     * Builds a helper with no listener, so all stage results are only applied to application state
     * and preferences.
     */
    public ProgressActivityHelper(Activity activity, ProgressActivityHelperConfig config) {
        this(activity, config, null);
    }

    /**
     * The listener is assigned before init() runs, so the early onLoginError(null) in init can
     * reach it.
     */
    public ProgressActivityHelper(Activity activity, ProgressActivityHelperConfig config, OnLoginProgressListener onLoginProgressListener) {
        this.activity = activity;
        this.config = config;
        this.onLoginProgressListener = onLoginProgressListener;
        // View ids come from config; a missing view gives null, and the content progress callbacks
        // check each view for null before use.
        progressMessage = (TextView) activity.findViewById(config.getProgressMessageId());
        circleProgress = (ProgressBar) activity.findViewById(config.getCircleProgressId());
        contentTotalProgress = (ProgressBar) activity.findViewById(config.getContentTotalProgressId());
        contentProgress = (ProgressBar) activity.findViewById(config.getContentProgressId());
        init();
    }

    /**
     * Loads the login info from the intent, validates it, computes loginChanged and saves the info
     * back to SharedPreferences.
     */
    public void init() {
        Intent i = activity.getIntent();
        if (i.hasExtra("loginInfo")) {
            loginInfo = new LoginInfo(i.getBundleExtra("loginInfo"));

        } else {
            // Without a "loginInfo" bundle extra this throws a NullPointerException, so
            // construction fails before any request is made.
            throw null;
        }

        // The last successful login, read from the activity's storage, is the baseline that
        // decides loginChanged.
        loginSuccessInfo = new LoginSuccessInfo(activity);

        // Login needs a mobile id, a login id, and either a password or token-based login; when
        // any of these is missing, auto-login and saved id are turned off and the listener gets
        // onLoginError with a null error.
        if (loginInfo.getMobileId() == null || loginInfo.getLoginId() == null || (loginInfo.getPasswd() == null && !loginInfo.isToken()) ) {
            // 로그인 정보가 없으면 자동 로그인/아이디 저장을 해제하고 실패 처리
            loginInfo.setAutoLogin(false);
            loginInfo.setSaveId(false);
            loginInfo.writeToSharedPreferences(activity);

            if (onLoginProgressListener != null) {
                onLoginProgressListener.onLoginError(null);
            }

            // Compares app type by identity, then mobile id and login id with equals; the null
            // checks above guarantee the loginInfo side is non-null here.
            return;
        } else if (loginInfo.getLoginAppType() != loginSuccessInfo.getLoginAppType() ||
                !loginInfo.getMobileId().equals(loginSuccessInfo.getMobileId()) ||
                !loginInfo.getLoginId().equals(loginSuccessInfo.getLoginId())) {
            loginChanged = true;
        }

        if (!loginInfo.isMobileIdCrypto()) {
            String str = loginInfo.getMobileId();
            loginInfo.setMobileId(str);
        }

        if (!loginInfo.isLoginIdCrypto()) {
            String str = loginInfo.getLoginId();
            loginInfo.setLoginId(str);
        }

        if (!loginInfo.isPwdCrypto()) {
            String str = loginInfo.getPasswd();
            loginInfo.setPasswd(str);
        }

        if( !loginInfo.isAuth2FaDeviceRegIdCryto()){
            String str = loginInfo.getAuth2FaDeviceRegId();
            loginInfo.setAuth2FaDeviceRegId(str);
        }

        // Persists the info again after the checks so SharedPreferences matches what the requests
        // will use.
        loginInfo.writeToSharedPreferences(activity);
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public LoginSuccessInfo getLoginSuccessInfo() {
        return loginSuccessInfo;
    }

    public boolean isLoginChanged() {
        return loginChanged;
    }

    /**
     * Begins the network sequence; call it after construction and only when init did not report an
     * error.
     */
    public void start() {

        LoginAppType loginAppType = loginInfo.getLoginAppType();
        // App types not listed in the switch start no request.
        switch (loginAppType) {
            case BIZBOX_ALPHA:
            case PEOPLE_POWER:
            case MULLEN_PUBLIC:
                // Direct route: a protocol check against the stored server URL, with no extra
                // header parameters.
                requestProtocolCheck(loginInfo.getServerUrl() , null);
                break;
            case BIZCUBE:
                // BIZCUBE route: connect URL, then token, then protocol check, then token again,
                // then login.
                requestGetFindConnectUrl();
                break;
        }
    }

    /**
     * Cancels whatever stage is running, or clears the GCM receiver listener when no request is
     * stored, then reports a cancellation with a null error.
     */
    public void onCancel(View v) {
        // Uses the same monitor as every asyncTask assignment, so the task cancelled is the one
        // most recently stored.
        synchronized (this) {
            if (asyncTask != null) {
                asyncTask.cancel(true);
            } else {
                AbstractGCMReceiver.setListener(null);
            }
        }
        finish(Activity.RESULT_CANCELED, null);
    }

    /**
     * Single exit for the sequence; RESULT_OK publishes the session, and any other code passes the
     * error to onLoginError.
     */
    protected void finish(int resultCode, ResponseError error) {

        if (resultCode == Activity.RESULT_OK) {
            NextSApplication application = ((NextSApplication) activity.getApplication());
            // Installs the new context in the application and persists it before the listener
            // runs, so onLoginSuccess can read it from either place.
            application.setNextSContext(nextSContext);
            nextSContext.writeToSharedPreferences(activity);

            // 콜백 호출 loginSuccess 성공
            if (onLoginProgressListener != null) {
                onLoginProgressListener.onLoginSuccess(loginChanged);
            }

            // Looks up the protocol URL for config's logout protocol id so it is saved alongside
            // the login success record.
            String urlNext = nextSContext == null ? null : nextSContext.getProtocolUrl( config.getLogoutPID() );
            // Stores app type, token, hash key, ids, password and logout URL; this record is the
            // baseline init compares against on the next login.
            loginSuccessInfo.writeLoginSuccessInfo(activity, loginInfo.getLoginAppType(), nextSContext.getToken(),
                    nextSContext.getHashKey(), loginInfo.getMobileId(), loginInfo.getLoginId(), loginInfo.getPasswd(), urlNext);

            // Hybrid applications also get the login response as a string on the context; this is
            // set after persistence and after onLoginSuccess.
            if( application.isHybrid()) {
                String loginResultString = LoginService.getResultString(loginResult);
                NextSLoger.LOGd(TAG, "login success --------- loginResultString:" + loginResultString);
                nextSContext.setLoginResultString(loginResultString);
            }
        }
        else {
            // 콜백 호출 loginSuccess 실패
            if (onLoginProgressListener != null) {
                onLoginProgressListener.onLoginError(error);
            }
        }
    }

    /**
     * Asks the gateway for the BIZCUBE connect server URL; on success the response value becomes
     * getFindServerUrl and a token request for the protocol check follows.
     */
    private void requestGetFindConnectUrl() {
        DefaultActivityUpdateHandler dataHandler = new DefaultActivityUpdateHandler(activity, circleProgress, progressMessage,
                config.getCheckVersionStringId());

        final ProgressDataHandler progressDataHandler = new ProgressDataHandler() {

            @Override
            public void handle(GatewayResponse response) {
                getFindServerUrl = response.getResultValue();
                // With a result value S, the token URL is S + "/get_token/?url=" +
                // "/proxymgw/proxymgw01A01".
                String getFindConnectUrl = getFindServerUrl + getTokenPath + protocalCheckUnCertifiedTokenServerPath;
                requestGetToken(getFindConnectUrl, NEXT_SERVER_REQUEST.PROTOCAL_CHECK);
            }

        };

        GatewayRequestType requestType = GatewayRequestType.GET_URL;
        // Only start() calls this method, and only for BIZCUBE, so on that path the request type
        // becomes GET_NORAML_DATA.
        if (loginInfo != null && loginInfo.getLoginAppType() == LoginAppType.BIZCUBE) {
            requestType = GatewayRequestType.GET_NORAML_DATA;
        }

        GatewayRequest request = new GatewayRequest(loginInfo.getLoginAppType(), requestType,
                GatewayRequest.HTTP_CONNECTION_TYPE.GET, null);
        final DataRequestTask task = new DataRequestTask(request, dataHandler, progressDataHandler, activity);

        // Stored before execution so a cancel that arrives during the request finds this task.
        synchronized (this) {
            asyncTask = task;
        }

        getFindConnectUrlService = new GetFindConnectUrlService(activity, loginInfo);
        try {
            // Below API 11 execute() is used, because executeOnExecutor does not exist there.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getFindConnectUrlService.createURLString());
            } else {
                task.execute(getFindConnectUrlService.createURLString());
            }
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "protocolCheckService error", e);
            // Any failure while building the URL or starting the task is shown as an alert, and no
            // request runs.
            AlertHelper.showError(activity, loginInfo.getLoginAppType(), e, progressDataHandler);
        }
    }

    /**
     * Tells the token handler which request to send once a token arrives.
     */
    private enum NEXT_SERVER_REQUEST {
        PROTOCAL_CHECK, LOGIN
    };

    /**
     * Requests a token for the given url; TokenDataHander then sends either the protocol check or
     * the login, with headers built from that token.
     */
    private void requestGetToken(String url, final NEXT_SERVER_REQUEST nextServerRequest) {
        DefaultActivityUpdateHandler dataHandler = new DefaultActivityUpdateHandler(activity, circleProgress, progressMessage,
                config.getCheckVersionStringId());

        // A random UUID with its hyphens removed gives a 32-character hex id, used both in the
        // get_token headers and in the later token-bearing headers.
        String transactionId = UUID.randomUUID().toString().replace("-", "");

        Map<String, Object> params = HttpHeaderInfo.getGetTokenInfo(transactionId);
        // The handler keeps the same transaction id, so the follow-up request carries the id the
        // token was issued under.
        final TokenDataHander tokenDataHandler = new TokenDataHander( nextServerRequest, transactionId );

        GatewayRequest request = new GatewayRequest(loginInfo.getLoginAppType(), GatewayRequestType.GET_TOKEN,
                GatewayRequest.HTTP_CONNECTION_TYPE.GET, params);
        final DataRequestTask task = new DataRequestTask(request, dataHandler, tokenDataHandler, activity);

        synchronized (this) {
            asyncTask = task;
        }

        // The service turns url into the get_token request address.
        getAuthTokenService = new GetAuthTokenService(activity, loginInfo, url);
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getAuthTokenService.createURLString());
            } else {
                task.execute(getAuthTokenService.createURLString());
            }
        } catch (Exception e) {
            NextSLoger.LOGe(TAG, "requestGetToken error", e);
            AlertHelper.showError(activity, loginInfo.getLoginAppType(), e, tokenDataHandler);
        }
    }

    /**
     * Sends the protocol check; url and params are null on the direct route, while the BIZCUBE
     * route passes the token path and token headers.
     */
    private void requestProtocolCheck(String url, Map<String, Object> params) {
        DefaultActivityUpdateHandler dataHandler = new DefaultActivityUpdateHandler(activity, circleProgress, progressMessage,
                config.getCheckVersionStringId());
        // On success processProtocolCheck takes over; failures reach ProgressDataHandler.error and
        // finish with ERROR_PROCESS.
        final ProgressDataHandler progressDataHandler = new ProgressDataHandler() {

            @Override
            public void handle(GatewayResponse response) {
                processProtocolCheck(response);
            }

        };
        GatewayRequest request = new GatewayRequest(loginInfo.getLoginAppType(), GatewayRequestType.GET_NORAML_DATA,
                GatewayRequest.HTTP_CONNECTION_TYPE.GET, params);
        final DataRequestTask task = new DataRequestTask(request, dataHandler, progressDataHandler, activity);

        synchronized (this) {
            asyncTask = task;
        }

        // A null config gives a null language code rather than an exception.
        String langCode = config == null ? null : config.getLangCode();
        protocolCheckService = new ProtocolCheckService(activity, langCode, loginInfo, url);
        // The app type must be set with setAppType before start(), or the services receive null.
        protocolCheckService.setAppType(getAppType());
        
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, protocolCheckService.createURLString());
            } else {
                task.execute(protocolCheckService.createURLString());
            }
        } catch (UnsupportedEncodingException e) {
            NextSLoger.LOGe(TAG, "protocolCheckService.makeURLString error", e);
            AlertHelper.showError(activity, loginInfo.getLoginAppType(), e, progressDataHandler);
        }
    }

    /**
     * Turns the protocol response into a bundle, shares it through the application and the
     * listener, then moves on to login.
     */
    private void processProtocolCheck(GatewayResponse response) {

        synchronized (this) {
            asyncTask = null;
        }

        // A null bundle ends the sequence here, without a finish call or a listener callback.
        Bundle bundle = protocolCheckService.process(response);
        if (bundle == null) {
            return;
        }

        ((NextSApplication) activity.getApplication()).setProtocalBundle(bundle);

        // 콜백 호출 protocalCheck 성공
        if (onLoginProgressListener != null) {
            onLoginProgressListener.onProtocalCheckSuccess(bundle);
        }
        // Direct types log in with the protocol bundle; BIZCUBE gets a new token for the login
        // path first and sends the login from TokenDataHander.
        LoginAppType loginAppType = loginInfo.getLoginAppType();
        switch (loginAppType) {
            case BIZBOX_ALPHA:
            case PEOPLE_POWER:
            case MULLEN_PUBLIC:
                requestLogin(bundle, null, null);
                break;
            case BIZCUBE:
                // With connect URL S this is S + "/get_token/?url=" + "/proxymgw/proxymgw17A08".
                String fixLoginServerUrl = getFindServerUrl + getTokenPath + loginUnCertifiedTokenServerPath;
                requestGetToken( fixLoginServerUrl, NEXT_SERVER_REQUEST.LOGIN);
                break;
        }
    }

    /**
     * Sends the login request; url and params are null on the direct route and carry the token
     * route and headers on the BIZCUBE route.
     */
    private void requestLogin(Bundle bundle, String url, final Map<String, Object> params ) {
        DataHandler dataHandler = new DataHandler() {

            @Override
            public void handle(GatewayResponse response) {
                processLogin(response);
            }

            @Override
            public void error(GatewayResponse response) {

                // 자동 로그인 중 LOGIN002/LOGIN003 오류이면
                // 저장된 Password를 삭제한다.
                String resultCode = response.getResultCode();
                // Result codes LOGIN002 and LOGIN003 during auto-login turn auto-login off and
                // drop the stored password, so the next start does not reuse it.
                if (("LOGIN002".equals(resultCode) || "LOGIN003".equals(resultCode))
                        && loginInfo.isAutoLogin()) {

                    loginInfo.setAutoLogin(false);
                    loginInfo.setPasswd(null);
                    loginInfo.writeToSharedPreferences(activity);
                }

                // 로그인 실패처리
                finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_LOGIN_INFO, response));
            }

        };

        try {
            // The service reads protocol URLs from the bundle and the protocol check service, and
            // config's additional body is added to the login request.
            loginService = new LoginService(activity, bundle , protocolCheckService, url
                    , config.getAdditionalLoginBody(), params);
            loginService.setAppType(getAppType());

            // The returned task becomes asyncTask while the monitor is held.
            synchronized (this) {
                // LoginService
                asyncTask = DataRequestHelper.request(activity, circleProgress, progressMessage, dataHandler,
                        loginService, config.getLoginProgressStringId());
            }
        } catch (Exception e) {

            NextSLoger.LOGd( TAG, "loginService not found protocolUrl" );
            // Building the service or starting the request failed, so the error is shown through
            // AlertHelper with this login handler.
            AlertHelper.showError(activity, loginInfo.getLoginAppType(), e, dataHandler);
        }

    }

    /**
     * Takes the session from the login response and then either continues to the contents list
     * (hybrid) or finishes.
     */
    protected void processLogin(GatewayResponse response) {

        synchronized (this) {
            asyncTask = null;
        }

        // process must run before getNextSContext, which reads the session it builds.
        loginService.process(response);

        nextSContext = loginService.getNextSContext();
        nextSContext.setAppType(getAppType());

        NextSApplication application = ((NextSApplication) activity.getApplication());

        // Kept as the input for content update when the contents list cannot be fetched, and for
        // the hybrid result string.
        loginResult = response.getResult();

        // Build.MODEL is logged; both branches below pick the next step only by isHybrid.
        String emulator = Build.MODEL;
        NextSLoger.LOGd(TAG, "processLogin() SDK Emulator:" + emulator );
        if (emulator.equals("sdk")) {
            if (application.isHybrid()) {
                requestContentsList(contentsType);
            } else {
                finish(Activity.RESULT_OK, null);
            }

        } else {
            if (application.isHybrid()) {
                requestContentsList(contentsType);
            } else {
                finish(Activity.RESULT_OK, null);
            }
        }

    }

    /**
     * Sends a push setting request for the given context; on success processPushSetting continues
     * the same way as processLogin.
     */
    private void requestPushSetting(final NextSContext nextSContext) {

        ProgressDataHandler progressDataHandler = new ProgressDataHandler() {

            @Override
            public void handle(GatewayResponse response) {
                processPushSetting(response);
            }

        };

        try {
            PushSettingService pushSettingService = new PushSettingService(activity, nextSContext);

            synchronized (this) {
                // Passes null as the last argument.
                asyncTask = DataRequestHelper.request(activity, progressDataHandler, pushSettingService, null);
            }
        } catch (Exception e) {
            NextSLoger.LOGd( TAG, "pushSettingService not found protocolUrl" );
            AlertHelper.showError(activity, loginInfo.getLoginAppType(), e, progressDataHandler);
        }

    }

    /**
     * Clears the current task, then goes on to the contents list for hybrid applications or
     * finishes.
     */
    protected void processPushSetting(GatewayResponse response) {

        synchronized (this) {
            asyncTask = null;
        }

        NextSApplication application = ((NextSApplication) activity.getApplication());

        if (application.isHybrid()) {
            requestContentsList(contentsType);
        } else {
            finish(Activity.RESULT_OK, null);
        }

    }



    /**
     * 1. 개요 : 콘텐츠 업데이트 서비스 실행
     * 
     * @param contentsType 하이브리드 컨텐츠 유형
     * @return void
     */
    private void requestContentsList(final HybridConstant.HybridContentsType contentsType) {

        // Reads nextSContext before the null check below, so a context must exist by this point.
        if (nextSContext.getLoginAppType() == LoginAppType.BIZCUBE) {
            // 비즈큐브는 컨텐츠 업데이트 없이 완료 처리
            finish(Activity.RESULT_OK, null);
            return;
        }

        // Fetches a fresh contents list only when the context has protocol P338; otherwise content
        // update runs from the login result.
        if (nextSContext != null && nextSContext.isProtocolUrl("P338")) {

            DataHandler contentsListDataHandler = new DataHandler() {

                @Override
                public void handle(GatewayResponse response) {
                    // Content update uses the contents list response on success and falls back to
                    // loginResult on error, so a failed list does not end the login.
                    processContentUpdate(response.getResult(), contentsType);
                }

                @Override
                public void error(GatewayResponse response) {
                    processContentUpdate(loginResult, contentsType);
                }

            };

            try {
                ContentsListService updateService = new ContentsListService(activity, nextSContext);

                updateService.setModuleType(contentsType);
                synchronized (this) {
                    // Stored as the current task so cancel can stop the list request.
                    asyncTask = DataRequestHelper.request(activity, contentsListDataHandler, updateService);
                }
            } catch (Exception e) {
                e.printStackTrace();
                NextSLoger.LOGd( TAG, "requestContentsList not found protocolUrl" );
                // When building the service fails, the login result still drives content update.
                processContentUpdate(loginResult, contentsType);

            }
        } else {
            processContentUpdate(loginResult, contentsType);
        }
    }

    /**
     * Runs the content download and drives the overall and per-file progress bars and the message
     * through the listener below.
     */
    protected void processContentUpdate(Map<String, Object> result, HybridConstant.HybridContentsType type) {

        // Calls arrive in order onStart, then onFileStart, onProgress and onFileFinish for each
        // file, then onFinish or onError.
        ContentUpdateService service = new ContentUpdateService(activity, nextSContext, new ContentUpdateListener() {

                @Override
                public void onStart(int fileCount) {

                    // The overall bar is scaled to fileCount, so each finished file index moves it
                    // one step.
                    if (contentTotalProgress != null) {
                        contentTotalProgress.setMax(fileCount);
                        contentTotalProgress.setProgress(0);
                        contentTotalProgress.setVisibility(View.VISIBLE);
                    }
                    if (contentProgress != null) {
                        contentProgress.setProgress(0);
                        contentProgress.setVisibility(View.VISIBLE);
                    }
                    if (progressMessage != null) {
                        // The message is formatted from config's string resource with arguments 1
                        // and fileCount before any file starts.
                        progressMessage.setText(activity.getString(config.getContentFileProgressStringId(),
                                1, fileCount));
                        progressMessage.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFinish(int fileCount) {

                    // When at least one file was updated, the application is flagged to clear its
                    // cache.
                    if (fileCount > 0) {
                        ((NextSApplication) activity.getApplication()).setCacheClear( true );
                    }

                    if (contentTotalProgress != null) {
                        contentTotalProgress.setVisibility(View.GONE);
                    }
                    if (contentProgress != null) {
                        contentProgress.setVisibility(View.GONE);
                    }
                    if (progressMessage != null) {
                        progressMessage.setVisibility(View.GONE);
                    }
                    // The bars are hidden before the success finish, so a waiting screen does not
                    // show stale progress.
                    finish(Activity.RESULT_OK, null);
                }

                @Override
                public void onFileStart(int fileCount, int index, long maxSize, String fileName) {

                    // Each file restarts the per-file bar on a 0 to 100 scale.
                    if (contentProgress != null) {
                        contentProgress.setMax(100);
                        contentProgress.setProgress(0);
                    }
                    if (progressMessage != null) {
                        progressMessage.setText(activity.getString(config.getContentFileProgressStringId(),
                                index, fileCount));
                    }

                }

                @Override
                public void onProgress(int fileCount, int index, long maxSize, String fileName, long currentSize) {

                    if (contentProgress != null) {
                        // Percentage of the file: 512 of 2048 bytes gives 512*100/2048 = 25; with
                        // maxSize 0 the raw currentSize is used.
                        int progress = (int) (maxSize > 0 ? (currentSize * 100 / maxSize) : currentSize);
                        contentProgress.setProgress(progress);
                    }
                }

                @Override
                public void onFileFinish(int fileCount, int index, long maxSize, String fileName) {
                    if (contentTotalProgress != null) {
                        contentTotalProgress.setProgress(index);
                    }
                    if (contentProgress != null) {
                        contentProgress.setProgress(100);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // A download failure ends the login as cancelled with ERROR_CONTENT_DOWNLOAD
                    // and the exception message.
                    finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_CONTENT_DOWNLOAD, e.getMessage()));
                }

                // Nothing happens on cancel here; onCancel in the helper already calls finish.
                @Override
                public void onCancel() {
                }

        });

        // Whatever task the content update service returns becomes the current task for cancel.
        synchronized (this) {
            asyncTask = service.process(result, loginChanged, type);
        }
    }

    /**
     * Closes the connection of the current request when it is a DataRequestTask; other task types
     * are left alone.
     */
    public void disconnect() {

        if (asyncTask != null && asyncTask instanceof DataRequestTask) {
            DataRequestTask task = (DataRequestTask) asyncTask;
            task.disconnect();
        }

    }

    /**
     * Inner class, because building a message from an exception needs the helper's activity.
     */
    public class ResponseError {

        public int type;
        public String code;
        public String msg;

        public ResponseError(int type, String msg) {
            this(type, null, msg);
        }

        public ResponseError(int type, String code, String msg) {
            this.type = type;
            this.code = code;
            this.msg = msg;
        }

        /**
         * The code always comes from the gateway result code; the message comes from the exception
         * when there is one, or else from the server's result message.
         */
        public ResponseError(int type, GatewayResponse response) {

            this.type = type;

            this.code = response.getResultCode();
            Exception e = response.getException();
            if (e != null) {
                this.msg = AlertHelper.getMessage(activity, e);
            } else {
                this.msg = response.getResultMessage();
            }
        }

    }

    /**
     * Base handler for steps whose failure simply ends the login as ERROR_PROCESS; each subclass
     * supplies only handle.
     */
    protected abstract class ProgressDataHandler implements DataHandler {

        /**
         * <pre>
         * 1. 개요 : 에러코드 처리(실패)
         * 2. 처리내용 : 
         * </pre>
         * 
         * @see com.ixriren.bizbox.next.common.handler.DataHandler#error(com.ixriren.bizbox.next.common.model.common.GatewayResponse)
         */
        @Override
        public void error(GatewayResponse response) {

            NextSLoger.LOGd(TAG, "ProgressDataHandler error()");
            finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_PROCESS, response));

        }

    }

    /**
     * App type string passed to the protocol check, login service and session context.
     */
    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Handles get_token responses on the BIZCUBE route and sends the request named by
     * nextServerRequest with token-based headers.
     */
    protected class TokenDataHander implements DataHandler {

        /**
         * Chosen by the caller: PROTOCAL_CHECK after the connect URL request, LOGIN after the
         * protocol check.
         */
        private NEXT_SERVER_REQUEST nextServerRequest;
        private String transactionId;

        TokenDataHander(NEXT_SERVER_REQUEST nextServerRequest, String transactionId) {
            this.nextServerRequest = nextServerRequest;
            this.transactionId = transactionId;
        }

        /**
         * Reads "token" and "cur_date" from the result; when a key or the result is missing, null
         * goes into the headers.
         */
        @Override
        public void handle(GatewayResponse response) {
            Map<String, Object> result = response.getResult();

            String token = null;
            if (result != null && result.containsKey("token")) {
                token = (String) result.get("token");
            }

            String curDate = null;
            if (result != null && result.containsKey("cur_date")) {
                curDate = (String) result.get("cur_date");
            }

            try {
                Map<String, Object> unCertifiedTokenHeaderParam;
                String serverUrl;
                // Both cases build the request URL as getFindServerUrl plus the server path, and
                // sign headers with the same date, token, transaction id and URL.
                switch (nextServerRequest) {
                    case PROTOCAL_CHECK:

                        // getFindConnect 결과에 따라 달라지는 Url 값.
                        serverUrl = getFindServerUrl + protocalCheckUnCertifiedTokenServerPath;
                        unCertifiedTokenHeaderParam = HttpHeaderInfo.getUnCertifiedTokenInfo(
                                curDate, token, transactionId, serverUrl);

                        requestProtocolCheck(serverUrl, unCertifiedTokenHeaderParam);
                        break;
                    case LOGIN:
                        // getFindConnect 결과에 따라 달라지는 Url 값.
                        serverUrl = getFindServerUrl + loginUnCertifiedTokenServerPath;
                        unCertifiedTokenHeaderParam = HttpHeaderInfo.getUnCertifiedTokenInfo(
                                curDate, token, transactionId, serverUrl);
                        NextSApplication application = ((NextSApplication) activity.getApplication());

                        // Login reuses the protocol bundle stored on the application by
                        // processProtocolCheck.
                        requestLogin(application.getProtocolBundle(), serverUrl, unCertifiedTokenHeaderParam);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed token request ends the login as cancelled with ERROR_PROCESS.
         */
        @Override
        public void error(GatewayResponse response) {
            NextSLoger.LOGd(TAG, "TokenDataHander error()");
            finish(Activity.RESULT_CANCELED, new ResponseError(ERROR_PROCESS, response));
        }
    }
}
