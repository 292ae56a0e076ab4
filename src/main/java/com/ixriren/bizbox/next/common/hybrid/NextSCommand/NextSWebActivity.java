/*
 * Base Activity for screens that host a NextSWebView, which each subclass supplies through
 * getWebView. The launching Intent may carry an orientation code that onCreate stores and the
 * first onStart applies, unless a subclass handles it in onWebRequestScreenOrientation. Later
 * Intents, and results from child web activities, are turned into JavaScript calls on the web
 * view. An Intent with a redirect action is re-launched inside this app's package. The back key is
 * passed to the page as androidBack() instead of closing the Activity.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextSLoger;

import java.util.List;

public abstract class NextSWebActivity extends Activity {

    private static final String TAG = "NextSWebActivity";

    /**
     * Request code the result handler matches: only a RESULT_OK result under this code runs the
     * returned callback script.
     */
    public static final int REQUEST_NEW_WEB_ACTIVITY = 9898;

    public static final String EXTRA_LOAD_PAGE = "EXTRA_LOAD_PAGE";
    public static final String EXTRA_POP_CALLBACK_FUNCTION = "EXTRA_POP_CALLBACK_FUNCTION";
    public static final String EXTRA_SCREEN_ORIENTATION = "EXTRA_SCREEN_ORIENTATION";

    public static final String EXTRA_REDIRECT_ACTION_CONFIG = "EXTRA_REDIRECT_ACTION_CONFIG";
    public static final String EXTRA_REDIRECT_ACTION_DATA = "EXTRA_REDIRECT_ACTION_DATA";

    // 최초 페이지 로딩여부
    private boolean isOnStartFirstLoading = false;

    /**
     * Raw orientation code from the launching Intent. It stays null when the extra is absent, and
     * onStart then leaves the orientation untouched.
     */
    private String webRequestScreenOrientation = null;
    public static final String WEBACTIVITY_SCREEN_ORIENTATION_PORTRAIT = "P";     // 사용자 인터페이스가 세로 방향일 때 적용됩니다.
    public static final String WEBACTIVITY_SCREEN_ORIENTATION_LANDSCAPE = "L";    // 사용자 인터페이스가 가로 방향일 때 적용됩니다.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        NextSLoger.LOGd(TAG, "intent : " + intent);
        NextSLoger.LOGd(TAG, "intent.hasExtra(EXTRA_SCREEN_ORIENTATION) : " + (intent == null ? "null" : intent.hasExtra(EXTRA_SCREEN_ORIENTATION)));
        if (intent != null && intent.hasExtra(EXTRA_SCREEN_ORIENTATION)) {
            webRequestScreenOrientation = intent.getStringExtra(EXTRA_SCREEN_ORIENTATION);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The flag makes orientation handling run once per instance, so coming back from the
        // background calls onStart again without re-requesting orientation. A recreated Activity
        // starts with false and reads the code again in onCreate.
        if(!isOnStartFirstLoading){
            NextSLoger.LOGd(TAG, "this.webRequestScreenOrientation : " + this.webRequestScreenOrientation);
            if(this.webRequestScreenOrientation != null){
                try
                {
                	// If a subclass returns true, it takes over. Otherwise only an exact "P" or
                	// "L" maps to portrait or landscape, and any other code is ignored.
                	if (!onWebRequestScreenOrientation(webRequestScreenOrientation)) {
						if (this.webRequestScreenOrientation.equals(WEBACTIVITY_SCREEN_ORIENTATION_PORTRAIT)) {
							NextSLoger.LOGd(TAG, "this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) call~!! : " + this.webRequestScreenOrientation);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else if (this.webRequestScreenOrientation.equals(WEBACTIVITY_SCREEN_ORIENTATION_LANDSCAPE)) {
							NextSLoger.LOGd(TAG, "this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) call~!! : " + this.webRequestScreenOrientation);
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // This is set even when no code was given or applying it threw, so a failure is not
            // retried on a later onStart.
            this.isOnStartFirstLoading = true;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent == null) {
            return;
        }

        if(intent.hasExtra(EXTRA_POP_CALLBACK_FUNCTION)) {
            String callBackFunction = intent.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);

            if(callBackFunction != null && callBackFunction.length() > 0) {
                // The extra is run as script text in the current page, so a caller that brings
                // this Activity back to the front can hand a result to it.
                getWebView().execJavaScripte(callBackFunction);
            }
            else {
                Log.e(TAG, "callBackFunction : (" + callBackFunction + ")");
            }
        }

        // This runs after the callback, so a single new Intent can both notify the page and open
        // another screen.
        Intent redirectIntent = getRedirectIntent(intent);
        if(redirectIntent != null) {
            startActivity(redirectIntent);
        }
    }

    /**
     * @param intent
     * @return redirectIntent
     */
    protected Intent getRedirectIntent(Intent intent) {

        if(intent == null) {
            return null;
        }

        String redirectActionConfig = intent.getStringExtra(EXTRA_REDIRECT_ACTION_CONFIG);

        if(redirectActionConfig == null || redirectActionConfig.length() == 0) {
            return null;
        }

        Bundle redirectActionBundle = null;
        if(intent.hasExtra(EXTRA_REDIRECT_ACTION_DATA)) {
            redirectActionBundle = intent.getBundleExtra(EXTRA_REDIRECT_ACTION_DATA);
        }

        // The config string becomes the Intent action, and setPackage limits resolution to this
        // app's own components. The optional Bundle is copied in as extras only when it is
        // non-empty.
        Intent redirectIntent = new Intent(redirectActionConfig);
        redirectIntent.setPackage(getPackageName());

        if(redirectActionBundle != null && !redirectActionBundle.isEmpty()) {
            redirectIntent.putExtras(redirectActionBundle);
        }

        return redirectIntent;
    }


    /**
     * 웹뷰 반환
     * @return
     */
    public abstract NextSWebView getWebView();



    @Override
    public void onBackPressed() {
        String callBackFunction = "androidBack()";
        // Super is not called, so the back key never finishes the Activity here; the page's
        // androidBack() decides what happens.
        getWebView().execJavaScripte(callBackFunction);

        return;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results under other request codes, and canceled results, are dropped without calling
        // super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NEW_WEB_ACTIVITY) {
            String callbackFunction = intent.getStringExtra(EXTRA_POP_CALLBACK_FUNCTION);
            getWebView().execJavaScripte(callbackFunction);
        }
    }


//    ------------------------------------------------------------------------------------------------------------------
//    ###CUSTOM _ 공통 설정
//    ------------------------------------------------------------------------------------------------------------------
    /**
     * 공통 설정 - 백그라운드 여부 확인
     * @return
     */
    public boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. The app counts as backgrounded when that task's
        // top Activity belongs to another package, and an empty list counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

        if(!tasks.isEmpty()){
            ComponentName topActivity = tasks.get(0).topActivity; // 현재 테스크의 가장 상위 Activity

            if(!topActivity.getPackageName().equals(getBaseContext().getPackageName())){
                return true;
            }
        }
        return false;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Hook for subclasses: return true to handle the orientation code yourself and skip the
     * built-in portrait and landscape mapping. It is called at most once per instance, from the
     * first onStart, and only when a code was supplied.
     */
    public boolean onWebRequestScreenOrientation(String orientationData){
    	return false;
	}

}
