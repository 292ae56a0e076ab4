/*
 * Hosts a slide-out menu beside a fragment content frame and gives subclasses a shared progress
 * overlay, fragment navigation and session access. onCreate loads the session from the
 * application, wires the progress overlay and builds the behind-menu list, whose header shows the
 * company and employee name. Progress requests go through one Handler as messages whose what is an
 * animation drawable id. The looping upload id shows the overlay, while any other id plays a
 * one-shot end animation or hides the overlay at once. Fragments started through onStartFragment
 * are replaced into the content frame, and the current fragment that back presses, menu clicks and
 * menu closing consult is tracked separately.
 */
package com.jalvenix.bizbox.oneffice.phone.core.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.config.IntentActionConfig;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.BaseFragment;
import com.jalvenix.bizbox.oneffice.phone.core.fragment.OnFragmentListener;
import com.jalvenix.bizbox.oneffice.phone.dialog.COptionMenu;
import com.jalvenix.bizbox.oneffice.phone.dialog.DialogCircleProgress;
import com.jalvenix.bizbox.oneffice.phone.main.MainActivity;
import com.jalvenix.bizbox.oneffice.phone.main.data.CompanyData;
import com.jalvenix.bizbox.oneffice.phone.main.helper.LoginDataHelper;
import com.jalvenix.bizbox.oneffice.phone.main.menu.BaseMenu;
import com.jalvenix.bizbox.oneffice.phone.main.menu.XMenu;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.organize.database.ProfileImageHelper;
import com.jalvenix.bizbox.oneffice.phone.view.CommonTitleView;
import com.jalvenix.bizbox.oneffice.phone.view.ListArrayAdapter;
import com.jalvenix.bizbox.oneffice.phone.view.slidingmenu.SlidingMenu;
import com.jalvenix.bizbox.oneffice.phone.view.slidingmenu.activity.SlidingFragmentActivity;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.IntentBuilder;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity implements OnFragmentListener {
	private static final String TAG = "BaseSlidingFragmentActivity";

	/**
	 * Session context from the application; it stays null when the session check in onCreate
	 * fails, and it is read again on each new intent.
	 */
	protected NextSContext sessionData = null;
	private COptionMenu companyListDialog = null;
	
	private SlidingMenuAdapter slidingMenuAdapter;
	private TextView messageView;
	
	/**
	 *    Dialog Type
	 */
	public static final int DIALOG_PROGRESS    = 0;
	public static final int DIALOG_WARN 	   = 1;
	
	/**
	 * Holds 32767, the largest short value.
	 */
	public static final int REQUEST_CHANGE_COMPANY = Short.MAX_VALUE;

	private View slideHeaderView; 
	/**
	 * Overlay view with id activity_progress. It is null until onCreate finds it, which is why the
	 * progress methods check it for null before use.
	 */
	private View progressBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_content);
		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// An invalid session ends setup here, so the overlay, the message view and the sliding
		// menu are all left unset.
		if(!application.checkSessionData(this)){
			return;
		}
		sessionData = application.getNextSContext();
		OrganizeHelper.setLangCode(sessionData.getNativeLangCode());

		progressBar = findViewById(R.id.activity_progress);
		// A clickable view with an empty listener consumes taps, so while the overlay is shown the
		// content beneath it receives none.
		progressBar.setClickable(true);
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		messageView = (TextView) findViewById(R.id.message);

		// Must run after sessionData is set, because the menu header and the list of enabled menus
		// are both built from it.
		setBehindContentView();

		SlidingMenu menu = getSlidingMenu();
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				// Uses the current fragment's title view if it has one. Otherwise it walks up the
				// parent chain and notifies only the nearest BaseFragment that has a title view.
				// With no current fragment (as in MainActivity) there is no title view to notify.
				if (getCurrentFragment() == null) return;
				if (getCurrentFragment().getTitleView() != null) {
					getCurrentFragment().getTitleView().setSlideMenuClose();
				} else {
					Fragment parentFragment = getCurrentFragment().getParentFragment();
					while (parentFragment != null) {
						if (parentFragment instanceof BaseFragment) {
							BaseFragment baseFragment = (BaseFragment) parentFragment;
							if (baseFragment.getTitleView() != null) {
								baseFragment.getTitleView().setSlideMenuClose();
								return;
							}
						}
						parentFragment = parentFragment.getParentFragment();
					}

				}

			}
		});
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		if(!application.checkSessionData(this)){
			return;
		}
		sessionData = application.getNextSContext();
		// Replacing the stored intent makes later getIntent calls return this new one rather than
		// the one that first started the activity.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Redraws the menu rows so that any changed counts and selection states are shown on
		// return.
		slidingMenuAdapter.notifyDataSetChanged();
	}

	public NextSContext getNextSContext() {
		return sessionData;
	}

	/**
	 * Each message's what is a drawable resource id and its obj an optional dismiss listener. The
	 * upload id shows the overlay and loops its animation. The check and failure ids play once and
	 * hide the overlay when their frames end. Any other id, such as the 0 sent by hideProgress,
	 * hides the overlay at once and calls the listener.
	 */
	private Handler mAniHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ImageView iProgressImage = (ImageView)progressBar.findViewById(R.id.progress_image);
			if(iProgressImage == null) {
				return ;
			}

			int mResourceId = msg.what;
			DialogCircleProgress.OnProgressDismissListener mOnProgressDismissListener = (DialogCircleProgress.OnProgressDismissListener) msg.obj;

			boolean bFinish = false;
			switch (msg.what) {
				case R.drawable.uploading_gif:
					break;
				case R.drawable.uploading_check_gif:
				case R.drawable.uploading_failure_gif:
					bFinish = true;
					break;
				// Forcing 0 marks an unknown id as an immediate hide, which the check below
				// handles before any drawable lookup.
				default: mResourceId = 0;
					bFinish = true;
					break;
			}

			if (bFinish) {
				if(mResourceId <= 0) {
					hidProgressView(mOnProgressDismissListener);
					return;
				}
			} else {
				showProgressView();
			}

			// This point is reached only with one of the three known ids, so the lookup always
			// gets an animation resource.
			AnimationDrawable mBackground = (AnimationDrawable)getResources().getDrawable(mResourceId);
			if (bFinish) {
				// The wrapper copies the frames and fires its callback after their summed
				// durations, so the overlay disappears only once the end animation has played
				// through.
				CallBackAnimationDrawable mAnimationDrawable = new CallBackAnimationDrawable(mBackground,mOnProgressDismissListener) {
					@Override
					void onAnimationFinish(Object deliveryData) {
						DialogCircleProgress.OnProgressDismissListener mOnProgressDismissListener = (DialogCircleProgress.OnProgressDismissListener) deliveryData;
						hidProgressView(mOnProgressDismissListener);
					}
				};
				iProgressImage.setImageDrawable(mAnimationDrawable);
				mAnimationDrawable.start();
			} else {
				iProgressImage.setImageDrawable(mBackground);
				mBackground.start();
			}
		}
		private void hidProgressView(DialogCircleProgress.OnProgressDismissListener mOnProgressDismissListener) {
			View mProgressView = findViewById(R.id.activity_progress);
			mProgressView.setVisibility(View.GONE);
			// The listener runs after the overlay is gone, so callers are notified with the
			// overlay already hidden.
			if(mOnProgressDismissListener != null) mOnProgressDismissListener.onProgressDismiss();
		}
		private void showProgressView() {
			View mProgressView = findViewById(R.id.activity_progress);
			if(mProgressView == null) {
				return;
			}
			// When the overlay is already visible, only the looping animation is restarted below.
			if(mProgressView.getVisibility() == View.VISIBLE) {
				return;
			}
			mProgressView.setVisibility(View.VISIBLE);
		}
	};

	public synchronized void showProgress() {
		// DIALOG_PROGRESS is 0, the same what that hideProgress sends, so a hide still queued from
		// before this call is dropped and the show wins.
		if(mAniHandler.hasMessages(DIALOG_PROGRESS)) {
			mAniHandler.removeMessages(DIALOG_PROGRESS);
		}
		mAniHandler.sendMessage(mAniHandler.obtainMessage(R.drawable.uploading_gif, null));
	}

	public boolean isShowProgress() {
		boolean result = false ;
		if(progressBar== null) {
			return false;
		}
		else if(mAniHandler.hasMessages(R.drawable.uploading_gif)) {
			return true;
		}
		else if(progressBar.getVisibility() == View.VISIBLE) {
			result = true ;
		}
		return result;
	}

	public synchronized void hideProgress(boolean showSuccessMessage) {
		hideProgress(showSuccessMessage, null);
	}
	
	public synchronized void hideProgress(boolean showSuccessMessage, final DialogCircleProgress.OnProgressDismissListener onProgressDismissListener) {
		// When the overlay is visible, the hide goes through the handler, and the listener travels
		// in the message to be called after hiding.
		if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			if(showSuccessMessage) {
				mAniHandler.sendMessage(mAniHandler.obtainMessage(0, onProgressDismissListener));
			} else {
				mAniHandler.sendMessage(mAniHandler.obtainMessage(0, onProgressDismissListener));
			}
			return ;
		}
		else {
			// Otherwise the listener is called directly and right away, as there is no visible
			// overlay to wait for. When the overlay exists, a hide message is still queued so that
			// a show that is still pending gets undone.
			if(progressBar == null) {
				Loger.LOGe(TAG, "(hideProgress) this.progressBar is null~!!");
			}
			else {
				Loger.LOGe(TAG, "(hideProgress) this.progressBar.getVisibility() : " + progressBar.getVisibility());
				mAniHandler.sendMessage(mAniHandler.obtainMessage(0, null));
			}
			if(onProgressDismissListener != null) {
				onProgressDismissListener.onProgressDismiss();
			}
		}
	}

	/**
	 * progress 에 메시지 출력
	 */
	public void showProgressMessage(String message) {
		// A null message leaves the current text and visibility unchanged.
		if(messageView != null) {
			if(message == null ) {
				return;
			}
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}
	
	/**
	 * progress 에 메시지 삭제
	 */
	public void hideProgressMessage() {
		if(messageView == null) {
			return;
		}
		messageView.setVisibility(View.GONE);
	}
	
	/**
	 * progress 에 메시지 수정
	 * @param size SP로 계산됨
	 */
	public void progressMessageTextSize(float size) {
		if (messageView == null) {
			return;
		}
		messageView.setTextSize(size);
	}
	
	/**
	 * Builds the menu in three steps: a header with the user's name and picture, the function list
	 * stored in the application, and a row for ORGANIZATION only when that menu is enabled. The
	 * header is added as non-selectable, so taps on it are not item clicks. It is added before
	 * setAdapter, which older platform versions require.
	 */
	public void setBehindContentView() {
		View behindView = View.inflate(this, R.layout.view_common_slidingmenu_body, null);
		ListView menuList = (ListView)behindView;
		slideHeaderView = View.inflate(this, R.layout.view_common_slidingmenu_header, null);
		drawUserInfo();
		menuList.addHeaderView(slideHeaderView, null, false);

		BizboxNextApplication.setMenuFunction(LoginDataHelper.getFunctionList(sessionData));
		List<XMenu> slideMenuList = new ArrayList<>();
        if(BizboxNextApplication.isEnableMenu(XMenu.ORGANIZATION)) {
			slideMenuList.add(XMenu.ORGANIZATION);
        }
		slidingMenuAdapter = new SlidingMenuAdapter(this, R.layout.view_common_slidingmenu_list_item, slideMenuList);
		menuList.setAdapter(slidingMenuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the menu first so the content is showing before navigation.
				showContent();

				// With one header, adapter item 0 sits at list position 1, and getItemAtPosition
				// maps the position back to the menu item.
				XMenu slidingMenu = (XMenu) parent.getItemAtPosition(position);
				// Outside MainActivity, choosing any item other than ORGANIZATION finishes this
				// activity before the item's action runs. With no current fragment, nothing is
				// finished.
				if(getCurrentFragment() != null) {
					if(getCurrentFragment().getActivity() instanceof MainActivity) {
						// fragment menu
						Loger.LOGi(TAG,"getCurrentFragment().getActivity() : MainActivity");
					} else {
						if(slidingMenu != XMenu.ORGANIZATION) {
							finish();
						}
					}
				}
				gotoAction(slidingMenu);
			}
		});
		super.setBehindContentView(menuList);
	}

	private void drawUserInfo() {
		TextView nameView = (TextView)slideHeaderView.findViewById(R.id.slidingmenu_header_name);
		String showName = sessionData.getCompName() + " " + sessionData.getEmpName();
		// When the text already matches, the arrow and picture steps below are skipped as well.
		if(showName.equals(nameView.getText())) { //이름이 변경되지 않았으면 갱신할 필요 없음
			return ;
		}
		nameView.setText(showName);

		List<CompanyData> companyList = LoginDataHelper.getCompanyList(sessionData);
		if(companyList != null && companyList.size() > 1) { //조직이 2개이상일때만 다건 화살표 표시
			View arrowImg = slideHeaderView.findViewById(R.id.slidingmenu_header_name_arrow);
			arrowImg.setVisibility(View.VISIBLE); //다건일때는 화살표 표시
		}

		ProfileInfo personalData = null;
		// The profile lookup needs the local organization database file; without it no picture is
		// loaded and the header keeps its layout image.
		if(OrganizeHelper.getInstance(this).isDbFile()) {
			personalData = OrganizeHelper.getInstance(this).getProfileInfo(sessionData.getDeptSeq(), sessionData.getEmpSeq());
		}

		if(personalData != null) {
			// An empty picture id leaves the layout image in place; otherwise the thumbnail is
			// loaded, with profile_no_img passed in.
			if (StringUtils.isNotNullString(personalData.getPicFileId())) {
				new ProfileImageHelper(sessionData, getApplicationContext(), R.drawable.profile_no_img)
						.displayThumbImage((ImageView) slideHeaderView.findViewById(R.id.slidingmenu_header_image), personalData.getEid(), personalData.getPicFileId());
			}
		}
	}
	
	public void refreshSlidmenu(){
		slidingMenuAdapter.notifyDataSetChanged();
	}

	protected void gotoAction(XMenu menu) {
		menu.gotoAction(this, null);
	}
	
	/**
	 * Formats a menu's new-item count to at least two digits: 0 or below gives an empty string, 7
	 * gives "07", and 12 gives "12".
	 */
	private String getNumberText(int number) {
		if(number < 1) {
			return "";
		}
		if(number < 10) {
			return "0" + number;
		}
		return number + "";
	}

	public void onClickOrg(View view) {
		// valueOf on a constant's own name returns that same constant, ORGANIZATION.
		XMenu personalMenu = XMenu.valueOf(XMenu.ORGANIZATION.name());
        personalMenu.gotoAction(this, null);
	}
	
	public void onClickSetting(View view) {
	    startActivity(IntentBuilder.gotoAction(true, IntentActionConfig.ACTION_SETTING_MAIN, getBaseContext()));
	}
	
	public void onClickProfile(View view) {
        List<CompanyData> companyList = LoginDataHelper.getCompanyList(sessionData);
		if(companyList != null) {
			companyList.size();
		}
	}
	
	/**
	 * 제목줄.
	 */
	public CommonTitleView getCommonTitleView() {
		// Searches the whole window for the view tagged "TITLE" and returns null when the current
		// layout has none.
		return (CommonTitleView) getWindow().getDecorView().findViewWithTag("TITLE");
	}
	
	/******************************************************************
	 *************** Fragment 관련 **************************************
	 ******************************************************************/
	
	private BaseFragment mCurrentFlagment ;
	
	/**
	 * Nothing in this class sets the current fragment. Back presses, menu item clicks and menu
	 * closing all read whatever was last passed in here.
	 */
	public void setCurrentFragment(BaseFragment currentFragment) {
		mCurrentFlagment = currentFragment ;
	}
	
	public BaseFragment getCurrentFragment() {
		return mCurrentFlagment ;
	}
	
	public String getCurrentFragmentTag() {
		if(mCurrentFlagment != null) {
			return mCurrentFlagment.getTag();
		}
		return null;
	}

	/**
	 * Replaces whatever fragment is in the container. With a back stack entry, Back restores the
	 * previous fragment; without one, the old fragment is gone. commitAllowingStateLoss lets the
	 * switch happen even after the activity state has been saved, and then the change is lost if
	 * the activity is recreated.
	 */
	public void switchContent(final BaseFragment fragment, int containerViewId, boolean isAddToBackStack, String fragmentTag) {
		Loger.LOGi(TAG, "switchContent(" + getFragmentCount() + "):FragmentState(" + fragment.getFragmentState() + "), tag(" + fragmentTag + ")");
		FragmentTransaction  ft = getSupportFragmentManager().beginTransaction();
		if (fragmentTag != null) {
			ft.replace(containerViewId, fragment, fragmentTag);
		} else {
			ft.replace(containerViewId, fragment);
		}

		if (isAddToBackStack) {
			ft.addToBackStack(null);
		}

		ft.commitAllowingStateLoss();
	}

	/**
	 * tag로 검색하여 fragment 객체로 돌려준다.
	 */
	public Fragment getFindFragMent(String fragmentTag){
		return getSupportFragmentManager().findFragmentByTag(fragmentTag);
	}

	/**
	 * history가 포함된 fragment 객체의 갯수를 돌려준다.
	 */
	public int getFragmentCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	/**
	 * fragment 객체를 전부 제거한다.
	 */
	public void clearFragment(){
		// Popping with a null name and the inclusive flag removes every back stack entry in one
		// step.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	/**
	 * Queues count single pops. Zero or less does nothing, and a count above the stack size pops
	 * only the entries that exist.
	 */
	public void clearFragmentAt(int count) {
		for(int loop=0 ; loop < count ; loop ++) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Activity에 포함된 fragment를 전부 제거한다.
	 */
	public void clearAllFragment(){
		FragmentManager mFragmentManager = getSupportFragmentManager();
		// popBackStack only queues a pop, so the entry count does not drop during the loop, and
		// one pop is queued per entry present at the start.
		for (int i = 0; i < mFragmentManager.getBackStackEntryCount(); i++) {
			mFragmentManager.popBackStack();
		}
	}


	/**
	 * With baseFlagSkip false, walks the fragment list from its end and refreshes only the first
	 * BaseFragment that is not the current one. With it true, refreshes the fragment at index 0,
	 * which must then be a BaseFragment or the cast fails.
	 */
	public void refreshPrevFragment(Bundle bundle, boolean baseFlagSkip) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		List<Fragment> mAllList = mFragmentManager.getFragments();
		if(mAllList != null && !mAllList.isEmpty()) {
			Loger.LOGi(TAG, "refreshPrevFragment() isBaseOnly=" + baseFlagSkip + " getCurrentFragment()=" + getCurrentFragment());
			if (!baseFlagSkip) {
				for (int i = mAllList.size() - 1; i >= 0; i--) {
					Fragment mFragment = mAllList.get(i);
					Loger.LOGi(TAG, "refreshPrevFragment() fragment=" + mFragment);
					if (mFragment != null && mFragment instanceof BaseFragment) {
						BaseFragment mBaseFragment = (BaseFragment) mFragment;
						if(!mBaseFragment.equals(getCurrentFragment())){
							Loger.LOGi(TAG, "refreshPrevFragment() onRefreshData --> " + mFragment);
							mBaseFragment.onRefreshData(bundle);
							break;
						}
					}
				}
			} else {
				Fragment mFragment = mAllList.get(0);// 첫번째 프래그먼트의 onRefreshData로 갱신
				Loger.LOGi(TAG, "refreshPrevFragment()<<<isBaseOnly>>> onRefreshData --> " + mFragment);
				((BaseFragment) mFragment).onRefreshData(bundle);
			}
		}
	}


	/**
	 * 화면 전환에 따른 History 관리 FragmentState ValueList 가 없을도 있어 처리 한다.
	 */
	protected boolean checkSaveHistory(String ... valueList ){
		// Returns true only when there is a current fragment whose state matches none of
		// valueList. For state "LIST", the values ("LIST", "VIEW") give false and the value
		// ("VIEW") gives true. With no values and a current fragment, the result is true; with no
		// current fragment it is false.
		BaseFragment mFragment = getCurrentFragment();
		if(mFragment != null){
			String mFragmentState =  mFragment.getFragmentState();
			for(String mValue : valueList){
				if(mValue.equals(mFragmentState)){
					return false; //History에 등록 중지 
				}
			}
			return true; //History에 등록
		}
		return false;  //사용 않함
	}
	
	@Override
	public BaseFragment onStartFragment(BaseFragment fragment, boolean isSaveHistory) {
		if(fragment == null) return null ;
		Loger.LOGi(TAG, "onStartFragment:fragment(" + fragment.getFragmentState() + "), isSaveHistory(" + isSaveHistory + ")");
		// Registering this activity as the listener lets the fragment call onStartFragment and
		// onFinishFragment. The fragment state doubles as its tag, so getFindFragMent can look it
		// up by that state.
		fragment.setOnFragmentListener(this);
		switchContent(fragment, R.id.content_frame, isSaveHistory, fragment.getFragmentState());
		return fragment;
	}

	@Override
	public void onFinishFragment() {
		// Calls the inherited back handling directly, because this class's own onBackPressed only
		// forwards to the current fragment.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back is forwarded to the current fragment, which must already be set by this point.
		BaseFragment fragment = getCurrentFragment();
		fragment.finishFragment();
	}
	
	/**
	 * Draws each menu row from its BaseMenu: icon, title, new count and selected state. onResume
	 * and refreshSlidmenu redraw the rows through notifyDataSetChanged.
	 */
	private class SlidingMenuAdapter extends ListArrayAdapter<XMenu> {

		public SlidingMenuAdapter(Context context, int layoutId, List<XMenu> data) {
			super(context, layoutId, data);
		}

		@Override
		public void onDrawListView(int position, XMenu item, View view, ViewGroup parent) {
			BaseMenu menuItem = item.getValue();
			
			((ImageView) view.findViewById(R.id.slidingmenu_list_icon))
					.setImageResource(menuItem.getSlidingDrawable());
			((TextView) view.findViewById(R.id.slidingmenu_list_name)).setText(menuItem.getTitle());
			((TextView) view.findViewById(R.id.slidingmenu_list_count)).setText(getNumberText(menuItem.getNewCount()));
			boolean isSelected = menuItem.isMenuSelected();
			view.findViewById(R.id.slidingmenu_content_layout).setSelected(isSelected);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
