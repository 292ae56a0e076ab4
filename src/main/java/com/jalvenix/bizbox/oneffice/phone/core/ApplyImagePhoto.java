/*
 * Loads a profile picture into an ImageView in the background. The setters fill listImagePath,
 * either straight from paths or from ProfileInfo objects that the static getProfileImageUrl
 * overloads turn into download URLs. asyncTaskExcute then runs doInBackground, which asks
 * ChatRoomIconCombine to merge those paths into one bitmap of the given width and height.
 * onPostExecute shows that bitmap as a RoundedAvatarDrawable, with a border if one was set, or the
 * empty-image resource when there is no bitmap, and then notifies the listener. Paths and options
 * must be set before execution, because the worker thread reads them.
 */
package com.jalvenix.bizbox.oneffice.phone.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.attachfile.data.FilePathSeq;
import com.jalvenix.bizbox.oneffice.phone.config.CodeCollection;
import com.jalvenix.bizbox.oneffice.phone.organize.data.ProfileInfo;
import com.jalvenix.bizbox.oneffice.phone.view.ChatRoomIconCombine;
import com.jalvenix.bizbox.oneffice.phone.view.RoundedAvatarDrawable;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.model.common.NextSContext;

import java.util.ArrayList;
import java.util.List;

public class ApplyImagePhoto extends AsyncTask<String, Integer, Bitmap> {
	/**
	 * ApplyImagePhotoStart is called from onProgressUpdate. ApplyImagePhotoEnd is called from
	 * onPostExecute after the ImageView has been set, and it receives the shown bitmap or null.
	 */
	public interface OnApplyImagePhotoListener {
		void ApplyImagePhotoStart(ApplyImagePhoto applyImagePhoto);
		void ApplyImagePhotoEnd(ApplyImagePhoto applyImagePhoto, Bitmap bitmap);
	}

	/**
	 * Holds one entry per image to combine, and entries may be null. If the list is null or empty,
	 * doInBackground yields null and the empty image is shown.
	 */
	private List<String> listImagePath = null;

	private Context context;
	private ImageView ivProfilePhoto;
	private OnApplyImagePhotoListener listener = null;
	private int width;
	private int height;
	/**
	 * Used both as the fallback image in onPostExecute and as the empty-slot image inside
	 * ChatRoomIconCombine. It stays 0 unless set.
	 */
	private int emptyImageResId = 0;
	/**
	 * A width of -1 means no border. setBorder sets the color and width together; any color,
	 * white (-1) too, is drawn.
	 */
	private int borderColor = -1;
	private int borderWidth = -1;

	/**
	 * @param context
	 * @param ivProfilePhoto
	 * @param width
	 * @param height
	 */
	public ApplyImagePhoto(Context context, ImageView ivProfilePhoto, int width, int height) {
		this.context = context;
		this.ivProfilePhoto = ivProfilePhoto;
		this.width = width;
		this.height = height;
	}

	public void setOnApplyImagePhotoListener(OnApplyImagePhotoListener listener) {
		this.listener = listener;
	}

	public void setEmptyImageResId(int emptyImageResId) {
		this.emptyImageResId = emptyImageResId;
	}

	/**
	 * A null profile returns early and keeps any earlier paths. The list overload behaves
	 * differently: it clears the paths when given null or an empty list.
	 */
	public void setImagePathForProfile(ProfileInfo profileInfo) {
		if(profileInfo == null) return;
		List<ProfileInfo> listProfileInfos = new ArrayList<ProfileInfo>();
		listProfileInfos.add(profileInfo);
		setImagePathForProfile(listProfileInfos);
	}

	public void setImagePathForProfile(List<ProfileInfo> listProfileInfos) {
		if(listProfileInfos == null || listProfileInfos.isEmpty()) {
			listImagePath = null;
			return;
		}
		listImagePath = new ArrayList<String>();
		for (ProfileInfo profileInfo : listProfileInfos) {
			// Null entries keep their positions, so the list has one slot per profile.
			// getProfileImageUrl also returns null when a profile has no photo id, so such
			// profiles leave a null slot too.
			if(profileInfo == null) {
				listImagePath.add(null);
			}else {
				listImagePath.add(getProfileImageUrl(context, profileInfo));
			}
		}
	}

	/**
	 * A null or empty path is ignored and keeps any earlier paths. Otherwise the path is wrapped
	 * as a one-element list.
	 */
	public void setImagePath(String strImagePath) {
		if(strImagePath == null || strImagePath.length() == 0) return;
		List<String> listImagePath = new ArrayList<>();
		listImagePath.add(strImagePath);
		setImagePath(listImagePath);
	}

	public void setImagePath(List<String> listImagePath) {
		// Stores the caller's list itself, so the caller should not change it while the task runs.
		this.listImagePath = listImagePath;
	}

	public static String getProfileImageUrl(Context context, NextSContext nextSContext, ProfileInfo profileInfo, boolean isThumb) {
		if(profileInfo == null) return null;
		return getProfileImageUrl(context, nextSContext, profileInfo.getEid(), profileInfo.getPicFileId(), isThumb);
	}
	/**
	 * 해당 유저의 이미지를 보여주기 위한 URL 제작
	 * @param context
	 * @param profileInfo
	 * @return 생성하고자 하는 유저의 이미지 URL
	 */
	public static String getProfileImageUrl(Context context, ProfileInfo profileInfo) {
		if(profileInfo == null) return null;
		return getProfileImageUrl(context, profileInfo.getEid(), profileInfo.getPicFileId());
	}
	/**주어진 NextSContext 로 유저의 프로필 이미지 URL 제작
	 * @param context
	 * @param nextSContext
	 * @param strEid
	 * @param strPhotoId
	 * @return 생성하고자 하는 유저의 이미지 URL
	 */
	public static String getProfileImageUrl(Context context, NextSContext nextSContext, String strEid, String strPhotoId, boolean isThumb) {
		// Returns null as soon as any input is missing. Unlike the overload that takes no
		// NextSContext, it reads the URL, group and mobile id from the NextSContext it is given,
		// not from the application.
		if(context == null) return null;
		if(strEid == null) return null;
		if(strPhotoId == null || strPhotoId.length() == 0) return null;
		if(nextSContext == null) return null;
		String strProfileImageUrl = getProfileImageUrl(nextSContext, 
				nextSContext.getProtocolUrl(CodeCollection.PROTOCOL_DIRECT_DOWNLOAD), 
				nextSContext.getGroupSeq(), strEid, strPhotoId, 
				nextSContext.getMobileId(), isThumb);
		return strProfileImageUrl;
	}
	/**
	 * 해당 유저의 이미지를 보여주기 위한 URL 제작
	 * @param context
	 * @param strEid
	 * @param strPhotoId
	 * @return 생성하고자 하는 유저의 이미지 URL
	 */
	public static String getProfileImageUrl(Context context, String strEid, String strPhotoId) {
		return getProfileImageUrl(context, strEid, strPhotoId, true);
	}

	public static String getProfileImageUrl(Context context, String strEid, String strPhotoId, boolean isThumb) {
		if(context == null) return null;
		if(strEid == null) return null;
		if(strPhotoId == null || strPhotoId.length() == 0) return null;
		// Requires the application context to be a BizboxNextApplication, or the cast throws
		// ClassCastException.
		BizboxNextApplication bizboxApplication = (BizboxNextApplication)context.getApplicationContext();
		NextSContext nextSContext = bizboxApplication.getNextSContext();
		if(nextSContext == null) return null;
		String strProfileImageUrl = getProfileImageUrl(	nextSContext, 
														BizboxNextApplication.getProtocolUrl(context, CodeCollection.PROTOCOL_DIRECT_DOWNLOAD), 
														bizboxApplication.getNextSContext().getGroupSeq(), strEid, strPhotoId, 
														nextSContext.getMobileId(),
														isThumb);
		return strProfileImageUrl;
	}

	
	public static String getProfileImageUrl(NextSContext nextSContext, String strProtocolUrl, String strGroupSeq, String strEid, String strPhotoId, String strMobileId, boolean isThumb) {
		LoginAppType loginAppType = null == nextSContext ? null : nextSContext.getLoginAppType();
		if (loginAppType == null)
			return null;
		
		StringBuilder sbProfileImage = new StringBuilder();
		if (loginAppType == LoginAppType.BIZBOX_ALPHA || loginAppType == LoginAppType.PEOPLE_POWER) {
			sbProfileImage.append(strProtocolUrl);
			sbProfileImage.append("/");
			sbProfileImage.append("img");
			sbProfileImage.append("/");
			sbProfileImage.append("profile");
			sbProfileImage.append("/");
			sbProfileImage.append(strGroupSeq);
			sbProfileImage.append("/");
			sbProfileImage.append(strEid);
			sbProfileImage.append("_thum.jpg");
			sbProfileImage.append("?");
			sbProfileImage.append("fileId");
			sbProfileImage.append("=");
			sbProfileImage.append(strPhotoId);
			sbProfileImage.append("&");
			sbProfileImage.append("mobileId");
			sbProfileImage.append("=");
			sbProfileImage.append(strMobileId == null ? "" : strMobileId);
		} else if (loginAppType == LoginAppType.BIZCUBE) {
			if (strPhotoId == null || strPhotoId.length() == 0)
				return null;
	
			if (strProtocolUrl.endsWith("/")) {
				strProtocolUrl = strProtocolUrl.substring(0, strProtocolUrl.length() - 1);
			}
	
			sbProfileImage.append(strProtocolUrl);
			if (strProtocolUrl.contains("?")) {
				sbProfileImage.append("&");
			} else {
				sbProfileImage.append("?");
			}
			sbProfileImage.append("pathSeq");
			sbProfileImage.append("=");
			sbProfileImage.append(FilePathSeq.PROFILE_IMAGE.value());
			sbProfileImage.append("&");
			sbProfileImage.append("mobileId");
			sbProfileImage.append("=");
			sbProfileImage.append(strMobileId);
			sbProfileImage.append("&");
			sbProfileImage.append("UID");
			sbProfileImage.append("=");
			sbProfileImage.append(strPhotoId);
			if(isThumb) {
				sbProfileImage.append("&");
				sbProfileImage.append("thum=Y");
			}
		}
		Loger.LOGd("ApplyImagePhoto","ApplyImagePhoto.getProfileImageUrl() ="+sbProfileImage.toString()+" url="+strProtocolUrl);
		return sbProfileImage.toString();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if(listener != null) listener.ApplyImagePhotoStart(ApplyImagePhoto.this);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		// Returning null makes onPostExecute fall back to emptyImageResId.
		if(listImagePath == null || listImagePath.isEmpty()) return null;
		if (isCancelled()) return null;
		bitmap = getConbineBitmap(listImagePath);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if(isCancelled()) {
			if(bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		if (bitmap == null) {
			// With the default id of 0, the view is left without an image.
			ivProfilePhoto.setImageResource(emptyImageResId);
		}else {
			RoundedAvatarDrawable roundedAvatarDrawable = new RoundedAvatarDrawable(context.getResources(), bitmap);
			if(borderWidth != -1) {
				roundedAvatarDrawable.setBorder(borderColor, borderWidth);
			}
			ivProfilePhoto.setImageDrawable(roundedAvatarDrawable);
		}
		// The listener is notified even when no bitmap was produced, in which case it receives
		// null.
		if(listener != null) listener.ApplyImagePhotoEnd(ApplyImagePhoto.this, bitmap);
	}

	@Override
	protected void onCancelled(Bitmap result) {
		super.onCancelled(result);

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public Bitmap getConbineBitmap(List<String> listImagePath) {
		Bitmap bitmap = null;
		if(listImagePath == null || listImagePath.isEmpty()) return bitmap;
		// A zero width or height yields no bitmap, so the empty image is shown.
		if(this.width == 0 || this.height == 0) return bitmap;
		ChatRoomIconCombine chatRoomIconCombine = new ChatRoomIconCombine(context, width, height);
		chatRoomIconCombine.setEmptyImageResId(emptyImageResId);
		bitmap = chatRoomIconCombine.combineImagePath(context.getResources(), listImagePath);
		return bitmap;
	}

	/**
	 * doInBackground ignores these null parameters and reads listImagePath. An AsyncTask can be
	 * executed only once, so each load needs a new instance.
	 */
	public void asyncTaskExcute() {
		// Execute the task
        execute(null, null);
	}

	/**
	 * Stores the color and width together. The border is drawn only when the width is not -1.
	 */
	public void setBorder(int color, int width) {
		borderColor = color;
		borderWidth = width;
	}

}
