/*
 * Base activity that wraps every screen's layout in a shell with a content frame, a touch-blocking
 * progress overlay and a message line. It routes title-bar clicks and back presses, tracks network
 * requests in a pool and swaps BaseFragments into the content frame. onCreate must install the
 * shell before any setContentView overload runs, because those overloads write into content_frame.
 * requestData adds a NetworkHelper to the pool, and the result handler runs the success or error
 * hook and then removes the config, all while holding the activity's monitor. The progress overlay
 * is driven by a Handler whose message code is a drawable id; an id of 0 hides the overlay.
 */
package com.jalvenix.bizbox.oneffice.phone.core.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.CommonMsg;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.OnFragmentListener;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkConfig;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkHelper;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkRequestPool;
import com.jalvenix.bizbox.oneffice.phone.core.http.NetworkResultHandler;
import com.jalvenix.bizbox.oneffice.phone.dialog.DialogCircleProgress;
import com.jalvenix.bizbox.oneffice.phone.oneffice.onBackKeyPressedListener;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.view.CommonTitleView;
import com.ixriren.bizbox.next.common.helper.view.AlertHandler;
import com.ixriren.bizbox.next.common.helper.view.AlertHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses get session data, request bookkeeping, progress control and fragment back-stack
 * helpers, and override the empty onDataRequest* and title hooks to react.
 */
public class BaseFragmentActivity extends BasePushFragmentActivity implements CommonTitleView.OnTitleListener, OnFragmentListener {
	private static final String TAG = BaseFragmentActivity.class.getSimpleName();
	/** session context data */
	protected NextSContext sessionData = null;

	private CommonTitleView titleView;
	/**
	 * Holds the requests started through requestData until their result arrives or requestStop
	 * removes them; it is emptied in onDestroy.
	 */
	private NetworkRequestPool mNetworkPool = new NetworkRequestPool();
	private onBackKeyPressedListener mOnBackKeyPressedListener;

	private TextView messageView;

	/**
	 * Updated only through setCurrentFragment, not by switchContent, so it holds whatever the
	 * subclasses or fragments last reported.
	 */
	private BaseFragment mCurrentFlagment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the super version because this class's own setContentView overrides need
		// content_frame, which exists only once this shell layout is set.
		super.setContentView(R.layout.common_frame_content);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		//세션 데이터
		if (!application.checkSessionData(this))
			return;

		sessionData = application.getNextSContext();
		if(sessionData != null){
			OrganizeHelper.setLangCode(sessionData.getNativeLangCode());
		}
		progressBar = findViewById(R.id.activity_progress);
		progressBar.setClickable(true);
		// The empty listener makes the overlay consume taps, so views underneath can't be used
		// while progress is shown.
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		messageView = findViewById(R.id.message);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(BizboxNextApplication.setLangCode(base));
	}

	public NextSContext getNextSContext(){
		return sessionData;
	}

	@Override
	public void setContentView(int layoutResID) {
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);
		// Each call replaces the whole content, so only one screen layout lives in the frame at a
		// time.
		frameLayout.removeAllViews();
		LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with attachToRoot false so the root's layout params are resolved against the
		// frame, then adds the view explicitly.
		View view = inflater.inflate(layoutResID, frameLayout, false);
		frameLayout.addView(view);
		settingTitleView(frameLayout);
	}

	@Override
	public void setContentView(View view) {
		if(view == null) return;
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);
		frameLayout.removeAllViews();
		frameLayout.addView(view);
		settingTitleView(frameLayout);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Unlike the other two overloads, this one doesn't call settingTitleView, so titleView
		// keeps its previous value.
		if(view == null) return;
		FrameLayout frameLayout = (FrameLayout)findViewById(R.id.content_frame);
		frameLayout.removeAllViews();
		frameLayout.addView(view, params);
	}

	private void settingTitleView(View baseView) {
		if (baseView == null) return;
		try {
			// The title bar is found by the tag "TITLE", not by id; if the layout has no such
			// view, titleView becomes null and title callbacks stay unwired.
			titleView = (CommonTitleView) baseView.findViewWithTag("TITLE");
			if(titleView != null) {
				titleView.setOnTitleListener(this);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickTitleButton(int position) {
		// Position 5 opens the main screen and positions 1, 2 and 11 act as back; any other
		// position is ignored.
		switch (position) {
			case 5:
				IntentActionConfig.goMain(this, null);
				break;
			case 1:
			case 2:
			case 11:
				//액티비티 종료
				onBackPressed();
				break;
		}
	}

	public CommonTitleView getTitleView() {
		return titleView;
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearNetworkPool();
	}

	/**
	 * NetworkPool 을 클리어합니다.
	 */
	private void clearNetworkPool() {
		if (mNetworkPool == null) return;
		mNetworkPool.clear();
	}

	/**
	 * 작업중인 작업을 중지합니다.
	 */
	public synchronized void requestStop(NetworkConfig config) {
		if (mNetworkPool == null) return;
		mNetworkPool.removePool(config);
	}

	/**
	 * 데이터를 요청합니다. (중복체크)
	 */
	public synchronized boolean requestData(NetworkConfig config) {
		// Duplicate checking is on by default, so a config already in the pool is not requested
		// again and the call returns false.
		return requestData(config, true);
	}

	/**
	 * 데이터를 요청합니다.
	 */
	public boolean requestData(NetworkConfig config, boolean isCheckContain) {
		synchronized (this) {
			if (mNetworkPool == null || config == null) return false;
			synchronized (this) {
				config.setTargetClassName(this.getClass().getName());
				// Example: calling requestData(cfg) twice before a reply arrives adds one helper,
				// fires onDataRequestStart once and returns true, then returns false on the second
				// call.
				if (!isCheckContain || !mNetworkPool.isContain(config)) {
					mNetworkPool.addPool(new NetworkHelper(this, config, getNetworkResultHandler()));
					onDataRequestStart(config);
					return true;
				}
			}
			return false;
		}
	}

	public NetworkResultHandler getNetworkResultHandler() {
		return new NetworkResultHandler() {
			@Override
			public void handle(NetworkConfig config, GatewayResponse response) {
				// Locks the same monitor as requestData and requestStop, so the hook and the
				// removal from the pool happen without a request for the same config slipping in
				// between.
				synchronized (BaseFragmentActivity.this) {
					onDataRequestSuccess(config, response);
					onDeleteNetworkHelper(config);
				}
			}

			@Override
			public void error(NetworkConfig config, GatewayResponse response) {
				synchronized (BaseFragmentActivity.this) {
					onDataRequestError(config, response);
					onDeleteNetworkHelper(config);
				}
			}
		};
	}

	/**
	 * Empty hook called right after a request is pooled; subclasses override it, for example to
	 * show progress.
	 */
	protected void onDataRequestStart(NetworkConfig config) {


	}

	protected void onDataRequestSuccess(NetworkConfig config, GatewayResponse response) {


	}

	protected void onDeleteNetworkHelper(NetworkConfig config) {
		// Removing the config from the pool lets the same config pass the duplicate check in
		// requestData again.
		requestStop(config);
	}

	protected void onDataRequestError(NetworkConfig config, GatewayResponse response) {
		// Passes a null activity, so the default error path only hides progress and logs;
		// subclasses must pass an activity to get alert dialogs.
		onDataRequestError(config, response, null);
	}

	protected void onDataRequestError(NetworkConfig config, GatewayResponse response, final Activity activity) {
		if (activity != null)
			Loger.LOGi(TAG, "onDataRequestError() Class().getSimpleName():" + activity.getClass().getSimpleName());

		deleteProgress();
		if (activity == null || activity.isFinishing()) {
			Loger.LOGe(TAG, "onDataRequestError() Activity is Null!!");
		} else {
			String code = null;
			String message = null;
			Exception e = null;
			code = response.getResultCode();
			message = response.getResultMessage();
			e = response.getException();

			// An exception's message replaces the server's result message.
			if (e != null) message = AlertHelper.getMessage(this, e);
			// Errors for protocol P014 are only logged; no alert is shown.
			if ("P014".equals(config.getProtocolCode())) {
				Loger.LOGe(TAG, "onDataRequestError MAIN_COUNT(" + config.getProtocolCode() + ") :: " + message);
				return;
			}
			// The error type picks the reaction: 0 shows an alert only, 1 and any unlisted type
			// show an alert and then finish the activity, and 2 sends the user to login and then
			// finishes.
			int errType = CommonMsg.checkErrorCode(code);
			switch (errType) {
				case 0:
					AlertHelper.showError(this, message);
					break;
				case 1:
					AlertHelper.showError(this, message, new AlertHandler() {
						@Override
						public void onConfirm() {
							activity.finish();
						}
					});
					break;
				case 2: //로그아웃
					AlertHelper.showError(this, message, new AlertHandler() {
						@Override
						public void onConfirm() {
							// Starts the login screen from the window context before the passed
							// activity is finished.
							IntentActionConfig.goLogin(getWindow().getContext(), true, null);
							activity.finish();
						}
					});
					break;
				default:
					Loger.LOGi(TAG, "onDataRequestError() Default Case !! ");
					AlertHelper.showError(this, message, new AlertHandler() {
						@Override
						public void onConfirm() {
							activity.finish();
						}
					});
					break;
			}
		}
	}

	public void setOnBackKeyPressedListener(onBackKeyPressedListener listener) {
		mOnBackKeyPressedListener = listener;
	}

	@Override
	public void onBackPressed() {
		//editMenu가 open되었을 경우 해당 처리
		//현재 editMenu가 open 되어서 back버튼을 누를시 close처리
		if(titleView != null && titleView.isEditMenu()) {
			titleView.closeEditMenu();
			return;
		}
		if (mOnBackKeyPressedListener != null) mOnBackKeyPressedListener.onClickBackKey();
		else super.onBackPressed();
	}
	/** ********************************* ProgressBar  start *************************************/
	private View progressBar = null;

	/**
	 * Reports whether the overlay is visible; it returns false when onCreate ended early and the
	 * overlay was never found.
	 */
	public boolean isShowProgress(){
		if(progressBar == null) return false;
		else return progressBar.getVisibility() == View.VISIBLE ? true : false;
	}
	public synchronized void showProgress(Activity activity) {
		// For a missing or finishing activity the overlay is hidden instead of shown.
		if(activity == null || activity.isFinishing())
			deleteProgress();
		else showProgress();
	}
	public synchronized void showProgress() {

		if(progressBar == null) return;
		// Dropping pending what-0 messages cancels a queued hide, so a show right after a hide
		// keeps the overlay up.
		if (mAniHandler.hasMessages(0)) {
			mAniHandler.removeMessages(0);
		}
		if(progressBar.getVisibility() == View.VISIBLE) return;
		progressBar.setVisibility(View.VISIBLE);
		// The message code is the drawable id to animate; uploading_gif keeps playing until a hide
		// arrives.
		mAniHandler.sendMessage(mAniHandler.obtainMessage(R.drawable.uploading_gif, null));
	}

	private void hidProgressView(DialogCircleProgress.OnProgressDismissListener handler){
		// Looks the overlay up again by id and hides it before calling the listener.
		findViewById(R.id.activity_progress).setVisibility(View.GONE);
		if(handler != null) handler.onProgressDismiss();
	}

	public synchronized void hideProgress(boolean isFailer) {
		hideProgress(isFailer, null);
	}


	public synchronized void hideProgress(boolean isSuccess, DialogCircleProgress.OnProgressDismissListener dialogListener) {
		// When the overlay isn't showing, the listener is called at once, so callers always get
		// their callback.
		if(progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
			if(dialogListener != null )dialogListener.onProgressDismiss();
			return;
		}
		if(isSuccess) {
			// Either branch queues message 0, which handleMessage sends to the default case, so
			// the overlay is hidden and the listener is called.
			mAniHandler.sendMessage(mAniHandler.obtainMessage(0, dialogListener));
		} else {
			mAniHandler.sendMessage(mAniHandler.obtainMessage(0, dialogListener));
		}
	}


	/**
	 * Created with the no-argument Handler constructor during activity construction, so messages
	 * run on the main thread's looper.
	 */
	private Handler mAniHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageView mImageCheck = (ImageView) progressBar.findViewById(R.id.progress_image);
			if (mImageCheck == null) return;
			int resId = msg.what;
			AnimationDrawable drawable;
			boolean isCallBackAni = false;
			DialogCircleProgress.OnProgressDismissListener dialogListener = (DialogCircleProgress.OnProgressDismissListener) msg.obj;
			// Codes other than the three drawable ids, including 0, fall to the default case and
			// hide the overlay at once.
			switch (msg.what) {
				case R.drawable.uploading_gif:
					break;
				case R.drawable.uploading_check_gif:
				case R.drawable.uploading_failure_gif:
					isCallBackAni = true;
					break;
				default:
					// 알 수 없는 리소스는 프로그레스를 닫음
					resId = 0;
			}
			if (resId <= 0) {
				hidProgressView(dialogListener);
			} else {
				// The resource must be an animation list, since it is cast to AnimationDrawable.
				drawable = (AnimationDrawable) getResources().getDrawable(resId);
				if (isCallBackAni) {
					// For the check and failure animations the wrapper's finish override hides the
					// overlay and hands the listener it was given to hidProgressView.
					drawable = new CallBackAnimationDrawable(drawable, dialogListener) {
						@Override
						void onAnimationFinish(Object obj) {
							DialogCircleProgress.OnProgressDismissListener dialogListener = (DialogCircleProgress.OnProgressDismissListener) obj;
							hidProgressView(dialogListener);
						}
					};
					mImageCheck.setImageDrawable(drawable);
					drawable.start();
				} else {
					mImageCheck.setImageDrawable(drawable);
					drawable.start();
				}
			}
		}
	};

	/** ********************************* ProgressBar  end *************************************/

	/**
	 * 프로그레스만 삭제함
	 *
	 */
	public void deleteProgress() {
		// Hides the overlay immediately, bypassing the handler: queued messages stay pending and
		// no dismiss listener is called.
		if (progressBar != null) progressBar.setVisibility(View.GONE);
	}


	public void showProgressMessage(String msg) {
		// A null message leaves the message view unchanged.
		if (messageView != null && msg != null) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(msg);
		}
	}


	public void hideProgressMessage() {
		if (messageView == null) return;
		messageView.setVisibility(View.GONE);
	}


	public void progressMessageTextSize(float size) {
		if (messageView == null) return;
		messageView.setTextSize(size);
	}

	/**
	 * fragment 관련 method 정의 region
	 */
	@Override
	public BaseFragment onStartFragment(BaseFragment fragment, boolean isSaveHistory) {
		Loger.LOGi(TAG, "onStartFragment:fragment(" + fragment.getFragmentState() + "), isSaveHistory(" + isSaveHistory + ")");
		// Registers this activity as the fragment's listener and uses the fragment's state string
		// as its transaction tag.
		fragment.setOnFragmentListener(this);
		switchContent(fragment, R.id.content_frame, isSaveHistory, fragment.getFragmentState());
		return fragment;
	}

	@Override
	public void onFinishFragment() {
		Loger.LOGi(TAG, "onFinishFragment()");
		// Calls the super version directly, which skips the edit-menu and back-key listener
		// handling in onBackPressed.
		super.onBackPressed();
	}

	public void setCurrentFragment(BaseFragment fragment) {
		mCurrentFlagment = fragment;
	}

	public BaseFragment getCurrentFragment() {
		return mCurrentFlagment;
	}

	public String getCurrentFragmentTag()
	{
		String tag = null;

		BaseFragment fragment = mCurrentFlagment;

		if(fragment != null)
		{
			tag = fragment.getTag();
		}

		return tag;
	}

	public void switchContent(BaseFragment fragment, int containerViewId, boolean isSaveHistory, String tag) {
		Loger.LOGi(TAG, "switchContent(" + getFragmentCount() + "):FragmentState(" + fragment.getFragmentState() + "), tag(" + tag + ")");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Tagging by fragment state lets findFragmentByTag locate the fragment later, which
		// getAllFragments relies on.
		if (tag != null) transaction.replace(containerViewId, fragment, tag);
		else transaction.replace(containerViewId, fragment);

		if (isSaveHistory) {
			String currentTag = null;
			// The back stack entry is named after the outgoing fragment's state. Example: with A
			// (state "list") shown, switching to B with history adds an entry named "list", and
			// back returns to A. The cast throws if the container holds a fragment that is not a
			// BaseFragment.
			BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(containerViewId);
			if (currentFragment != null) {
				currentTag = currentFragment.getFragmentState();
			}
			Loger.LOGi(TAG, "switchContent addToBackStack currentTag ::: " + currentTag);
			transaction.addToBackStack(currentTag);
		}
		// Allows the switch after onSaveInstanceState without throwing, at the cost that the
		// change may be lost if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 태그값에 해당하는 프래그먼트를 반환
	 */
	public Fragment getFindFragMent(String targetFragmentTag) {
		return getSupportFragmentManager().findFragmentByTag(targetFragmentTag);
	}

	public int getFragmentCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	/** 프래그먼트 관리를 위한 메소드 */
	/**
	 * 백스택을 모두 비웁니다.
	 */
	public void clearFragment() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void clearFragmentAt(int count) {
		for (int idx = 0; idx < count; idx++) {
			// Each call queues one asynchronous pop; the pops run later on the main thread.
			getSupportFragmentManager().popBackStack();
		}
	}

	public void clearAllFragment() {
		// Because popBackStack is asynchronous, the entry count stays the same while the loop
		// runs, so it queues one pop per entry present at the start.
		for (int idx = 0; idx < getSupportFragmentManager().getBackStackEntryCount(); idx++) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * 히스토리 유지 체크 - 해당 프래그먼트일 경우 히스토리 없음으로 처리함 UI 초기화의 문제로 인하여 사용
	 */
	protected boolean checkSaveHistory(String... strings) {
		// Returns false when there is no current fragment or its state matches one of the
		// arguments. Example: state "detail" with arguments ("detail", "edit") gives false, while
		// state "list" gives true.
		BaseFragment currentFragment = getCurrentFragment();
		if (currentFragment != null) {
			String state = currentFragment.getFragmentState();
			for (String s : strings) {
				if (s.equals(state))
					return false;
			}
			return true;
		}
		return false;
	}


	public void refreshPrevFragment(Bundle bundle, boolean isBaseOnly) {
		List<Fragment> list = getAllFragments(getSupportFragmentManager());
		if (list == null || list.isEmpty()) return;
		Loger.LOGi(TAG, "refreshPrevFragment() isBaseOnly=" + isBaseOnly + " getCurrentFragment()=" + getCurrentFragment());
		if (!isBaseOnly) {
			// Walks from the end of the list and refreshes only the first BaseFragment that isn't
			// the current one.
			for (int i = list.size() - 1; i >= 0; i--) {
				Fragment fragment = list.get(i);
				Loger.LOGi(TAG, "refreshPrevFragment() fragment=" + fragment);
				if (fragment != null && fragment instanceof BaseFragment
						&& !fragment.equals(getCurrentFragment())) {
					Loger.LOGi(TAG, "refreshPrevFragment() onRefreshData --> " + fragment);
					((BaseFragment) fragment).onRefreshData(bundle);
					break;
				}
			}
		} else {
			// Refreshes the first collected fragment, the bottom back-stack entry when one is
			// found; it assumes that fragment is a BaseFragment.
			Fragment fragment = list.get(0);
			Loger.LOGi(TAG, "refreshPrevFragment()<<<isBaseOnly>>> onRefreshData --> " + fragment);
			((BaseFragment) fragment).onRefreshData(bundle);
		}
	}

	/**
	 * 백스택 엔트리의 프래그먼트와 FragmentManager 의 프래그먼트를 중복 없이 모아 반환
	 */
	@Override
	public List<Fragment> getAllFragments(FragmentManager sfm) {
		List<Fragment> list = new ArrayList<>();
		if (sfm == null) return list;
		int backStackSize = sfm.getBackStackEntryCount();
		if (backStackSize > 0) {
			for (int entry = 0; entry < backStackSize; entry++) {
				FragmentManager.BackStackEntry entity = sfm.getBackStackEntryAt(entry);
				// Entries with a null name, which switchContent creates when no fragment was
				// showing, can't be looked up and are skipped.
				if (entity == null || entity.getName() == null) continue;
				Fragment fragment = sfm.findFragmentByTag(entity.getName());
				if (fragment != null) list.add(fragment);
				Loger.LOGi(TAG, "getAllFragments() entry.getName(" + entry + ")=" + entity.getName() + " findFragment=" + fragment);
			}
		}
		List<Fragment> getFragments = sfm.getFragments();
		int getFragmentSize = 0;
		if (getFragments != null) getFragmentSize = getFragments.size();
		for (int idx = 0; idx < getFragmentSize; idx++) {
			Fragment fragment = getFragments.get(idx);
			Loger.LOGi(TAG, " getAllFragments() StackEntry contains=" + (list.contains(fragment)) + " getFragments fragment(" + idx + ")=" + fragment);
			// contains relies on Fragment.equals, which is identity, so each fragment instance
			// appears once.
			if (!list.contains(fragment)) list.add(fragment);
		}
		// Example: 2 stack entries, 3 managed fragments and a list of 4 log an overlap of 1;
		// entries that were skipped also count toward the overlap.
		Loger.LOGi(TAG, "getAllFragments() Return Total Count ===> " + list.size()
				+ " stackSize = " + backStackSize
				+ " getFragments().size = " + getFragmentSize
				+ " ### Overlap count ===> " + ((backStackSize + getFragmentSize) - list.size()));
		return list;
	}

	@Override
	public void onClickTitleEditMenu(int mode) {

	}

	@Override
	public void onTitleEditMenuOpen() {

	}

	@Override
	public void onTitleEditMenuClose() {

	}
}
