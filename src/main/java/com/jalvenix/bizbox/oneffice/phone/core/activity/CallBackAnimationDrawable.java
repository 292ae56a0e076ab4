/*
 * Copies the frames of a given animation. On each start it schedules onAnimationFinish with the
 * stored data after the frames' summed durations, and stopping or restarting cancels the pending
 * call.
 */
package com.jalvenix.bizbox.oneffice.phone.core.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class CallBackAnimationDrawable extends AnimationDrawable {
	 private Object mDeliveryData;
	 private Handler mAnimationHandler;
	 public CallBackAnimationDrawable(AnimationDrawable mAnimationDrawable,Object mDeliveryData) {
	  for (int i = 0; i < mAnimationDrawable.getNumberOfFrames(); i++) {
	   addFrame(mAnimationDrawable.getFrame(i), mAnimationDrawable.getDuration(i));
	  }
	  this.mDeliveryData = mDeliveryData;
	 }
	 @Override
	 public void start() {
	  super.start();
	  if (mAnimationHandler != null) {
	   mAnimationHandler.removeCallbacksAndMessages(null);
	  }
	  mAnimationHandler = new Handler();
	  // For frames of 100, 100 and 300 ms, the callback runs 500 ms after start, whether or not
	  // the animation loops.
	  mAnimationHandler.postDelayed(new Runnable() {
	   @Override
	   public void run() {
	    onAnimationFinish(mDeliveryData);
	   }
	  }, getTotalDuration_2());
	 }

	 @Override
	 public void stop() {
	  super.stop();
	  if (mAnimationHandler != null) {
	   mAnimationHandler.removeCallbacksAndMessages(null);
	  }
	 }

	 public int getTotalDuration_2() {
	  int iDuration = 0;
	  for (int i = 0; i < getNumberOfFrames(); i++) {
	   iDuration += getDuration(i);
	  }
	  return iDuration;
	 }

	 abstract void onAnimationFinish(Object deliveryData);
	}
