/*
 * A LinearLayout that handles its own touches: it tracks a pressed state, posts a delayed
 * long-press check, reports horizontal drags past a distance threshold to a listener, and performs
 * a click on release only if neither a swipe nor a handled long press happened. While pressed it
 * draws an optional drawable over its children inside the padding. Enabling or disabling it
 * cascades to its descendants.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvenix.bizbox.oneffice.phone.R;

public class TouchLinearLayout extends LinearLayout {
	private static final String TAG = "TouchLinearLayout";
	/**
	 * gestureMoveRight fires when the finger moves right of its down point and gestureMoveLeft
	 * when it moves left.
	 */
	public interface OnTouchLinearLayoutListener{
		public void gestureMoveRight(View view);
		public void gestureMoveLeft(View view);
	}

	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		None
	}
	
	private OnTouchLinearLayoutListener listener;
	/**
	 * Coordinates are in this view's local space, from the last ACTION_DOWN and ACTION_MOVE.
	 */
	private float downX, downY, moveX, moveY;
	private TouchLinearLayout.CheckForLongPress mPendingCheckForLongPress;
	private Handler mHandler = new Handler();
	/**
	 * Minimum horizontal travel in pixels; the drag must strictly exceed it to count as a swipe.
	 */
	private int horizontalMinDistance = 150;
	
	private boolean mHasPerformedLongPress; //롱프레스 발생했는지 여부.
	private Drawable mPressFrontSlideColor = null;
	/**
	 * Set only when a listener is attached, so with no listener a long drag still ends in a click.
	 */
	private Action mSwipeDetected = Action.None;
	
	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		attributeSet(attrs);
	}

	public TouchLinearLayout(Context context) {
		this(context, null);
	}
	
	private void attributeSet(AttributeSet attrs){
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TouchLinearLayout);
		if (a != null){
			final int count = a.getIndexCount();
			for(int i=0 ; i<count ; i++){
				final int index = a.getIndex(i);
				// Only the styleable entry at position 1 is read, as the pressed overlay drawable.
				if (index == 1){
					//앞면이 빛나는 스타일 속성
					Drawable drawable = a.getDrawable(index);
					setPressFrontSlideColor(drawable);
				}
			}
			a.recycle();
		}
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setHorizontalMinDistance(int dis){
		horizontalMinDistance = dis;
	}
	
	public void setOnTouchLinearLayoutListener(OnTouchLinearLayoutListener listener){
		this.listener = listener;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while disabled leaves the event unconsumed.
		if (!isEnabled()){
			//비활성화 상태.
			return false;
		}
		
		// getAction keeps pointer-index bits, so secondary-pointer events match no case and are
		// simply consumed.
		final int action = ev.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			mSwipeDetected = Action.None;
			// A repeated down while already pressed does not repost the long-press check.
			if (!isPressed()){
				//누른상태가 아니라면.
				mHasPerformedLongPress = false;
				if (mPendingCheckForLongPress == null) {
					mPendingCheckForLongPress = new CheckForLongPress();
				}

				removeLongPressCallback();
				// The check runs from mHandler's queue unless an up, a cancel, or leaving the
				// bounds removes it first.
				mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() + 500); //기본 롱프레스 시간에 500ms 추가
				setPressed(true);//클릭됨으로 세팅
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = ev.getX();
			moveY = ev.getY();
			// deltaX is positive for a leftward drag: down at x 300 and move to x 100 gives 200,
			// which beats the default 150 and reports gestureMoveLeft.
			final float deltaX = downX - moveX;
			// Adding getLeft and getTop converts the touch to parent coordinates, so it can be
			// compared with this view's own edges.
			final float leftPx = moveX + getLeft();
			final float topPx = moveY + getTop();
			
			if (Math.abs(deltaX) > horizontalMinDistance ) {
				// left or right
				if (deltaX < 0) {
					if(listener != null) {
						mSwipeDetected = Action.LR;
						listener.gestureMoveRight(this);
					}
					// The listener is called again on every move past the threshold, and returning
					// early skips the unpress check below, so the view stays pressed; the click is
					// still suppressed on release because mSwipeDetected is set.
					return true;
				}
				if (deltaX > 0) {
					if(listener != null) {
						mSwipeDetected = Action.RL;
						listener.gestureMoveLeft(this);
					}
					return true;
				}				
			}
			
			//스와이프 했거나 제일 바깥 레이아웃의 영역을 벗어나면 Unpress를 해준다.
			if (mSwipeDetected != Action.None //드래그해서 테두리 안쪽에 들어왔다고 거짓플래깅 되지 않게 예외처리
					|| getLeft() > leftPx || leftPx > getRight() || getTop() > topPx || topPx > getBottom()){
				if (isPressed()){
					//누른상태라면
					if (!mHasPerformedLongPress){
						removeLongPressCallback();
					}
					setPressed(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			downX = downY = moveX = moveY = 0;
			
			// A click needs the view still pressed, no handled long press and no swipe.
			if (isPressed()){
				//누른상태였다면.
				if (mHasPerformedLongPress){
				}
				else{
					removeLongPressCallback();
					if (mSwipeDetected == Action.None){
						performClick();
					}
				}
			
				setPressed(false);
			}
			
			mSwipeDetected = Action.None;
			break;

		case MotionEvent.ACTION_CANCEL:
			if (isPressed()){
				setPressed(false);
			}

			// As on move, the check is removed only if it has not fired yet.
			if (!mHasPerformedLongPress) {
				// remove the longpress check
				removeLongPressCallback();
			}
			
			mSwipeDetected = Action.None;
			break;
		}
		
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		// Clears any stuck pressed state when the window regains focus.
		if (hasWindowFocus){
			setPressed(false);
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		
		// The overlay is drawn in dispatchDraw only while pressed, so a press change must redraw
		// to show or hide it.
		if (mPressFrontSlideColor != null){
			invalidate();
		}
	}
	
	/**
	 * 앞면이 빛나는 스타일 - 리소스에서 직접 드로어블을 가져옴
	 * @param resId
	 */
	public void setPressFrontSlideResource(int resId){
		// A resource id of 0 is rejected with IllegalArgumentException.
		if (resId != 0){
			setPressFrontSlideColor(getResources().getDrawable(resId));
		}
		else{//resId가 0일경우
			throw new IllegalArgumentException("resId is wrong~! (resId : " + resId + ")");
		}
	}
	
	/**
	 * 앞면이 빛나는 스타일 - 칼라로 드로어블 만들어서 세팅함.
	 * @param color
	 */
	public void setPressFrontSlideColor(int color){
		setPressFrontSlideColor(new ColorDrawable(color));
	}
	
	/**
	 * 앞면이 빛나는 스타일 - 세팅됨.
	 * @param pressFrontSlideColor
	 */
	public void setPressFrontSlideColor(Drawable pressFrontSlideColor){
		// No redraw here; the drawable shows on the next pressed draw.
		mPressFrontSlideColor = pressFrontSlideColor;
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		setChildEnable(this, enabled);
	}
	
	/**
	 * 자신의 LinearLayout을 비활성화 시키면 자식들도 비활성화
	 * @param selectedView
	 * @param enabled
	 */
	private void setChildEnable(View selectedView, boolean enabled){
		// Each child is enabled or disabled, and the walk recurses into child groups except nested
		// TouchLinearLayouts, whose own setEnabled already cascades through their subtree.
		if (selectedView != null && selectedView instanceof ViewGroup){
			ViewGroup vg = (ViewGroup)selectedView;
			if(vg.getChildCount() <= 0){
				//레이아웃의 맨 마지막 레벨
				return;
			}
			for(int idx = 0 ; idx < vg.getChildCount() ; idx++){
				View view = vg.getChildAt(idx);
				view.setEnabled(enabled);//linearLayout 비활성화시키면 자식들도 비활성화
				if(!(view instanceof TouchLinearLayout)){
					setChildEnable(view, enabled);
				}
			}
		}
	}
	
	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			mHandler.removeCallbacks(mPendingCheckForLongPress);
		}
	}
	
	class CheckForLongPress implements Runnable {

		public void run() {
			// The flag is set only when some long-click handler consumed the event, so an
			// unhandled long press still lets ACTION_UP perform a click.
			if (performLongClick()) {
				mHasPerformedLongPress = true;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so it covers them, within the padding: measured 200 by 80 with
		// padding 10 on every side gives bounds 10,10,190,70.
		if (isPressed() && mPressFrontSlideColor != null) {
			//눌렸고, 앞면 빛나는 스타일이 설정된 상태면		
			final int scrollX = getPaddingLeft();
			final int scrollY = getPaddingTop();
			final int width = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
			final int height = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());

			mPressFrontSlideColor.setBounds(scrollX, scrollY, scrollX + width, scrollY + height);
			mPressFrontSlideColor.draw(canvas);
		}
	}
}
