/*
 * Shows employee profile images through Glide and can also keep them as PNG files in a single
 * cache folder. displayThumbImage builds the image URL from an eid and picFileId and loads it into
 * an ImageView. When file download is on, it also writes the decoded bitmap into that folder.
 * downloadImage fetches the same URL through FileRequestTask into the folder and reports back
 * through ProfileImageDownloadListener. Both paths name the file picFileId plus ".png", so a saved
 * thumbnail and a downloaded original share one path.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.core.ApplyImagePhoto;
import com.jalvenix.bizbox.oneffice.phone.glide.CustomCommonGlideModule;
import com.jalvenix.bizbox.oneffice.phone.glide.GlideApp;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProfileImageHelper {
	private static final String TAG = ProfileImageHelper.class.getSimpleName();
	private Context context;
	private int emptyRes;
	/**
	 * Cache folder for saved thumbnails and downloaded originals alike, resolved once in every
	 * constructor.
	 */
	private File downFolder;
	/**
	 * Assigned when a file-saving thumbnail load starts, before anything is written, so its getter
	 * has to check that the file exists.
	 */
	private File downThumbFile;
	private File downOriginalFile;
	/**
	 * Set only by the constructors that take a NextSContext; downloadImage passes it to
	 * FileRequestTask.
	 */
	private NextSContext nextSContext;
	private boolean originalSize = false;
	/**
	 * When false, thumbnails are only shown; when true, each loaded bitmap is also stored on disk.
	 */
	private boolean useFileDownload;
	private String eid;
	private String picFileId;


	public ProfileImageHelper(Context context, int emptyRes) {
		this(context, emptyRes, false);
	}
	public ProfileImageHelper(NextSContext ctx, Context context, int emptyRes) {
		this(ctx, context, emptyRes, false);
	}

	public ProfileImageHelper(Context context, int emptyRes, boolean useFileDownload) {
		this.context = context;
		this.emptyRes = emptyRes;
		this.useFileDownload = useFileDownload;
		downFolder = BizboxNextApplication.getExternalCacheDir(context, 14);
	}
	public ProfileImageHelper(NextSContext ctx, Context context, int emptyRes, boolean useFileDownload) {
		this.nextSContext = ctx;
		this.context = context;
		this.emptyRes = emptyRes;
		this.useFileDownload = useFileDownload;
		downFolder = BizboxNextApplication.getExternalCacheDir(context, 14);
	}


	public void setOriginalSize(boolean originalSize) {
		this.originalSize = originalSize;
	}

	private String getRequestUrl(String eid, String picFileId) {
		return ApplyImagePhoto.getProfileImageUrl(context, eid, picFileId);
	}

	/**
	 * Returns null until the asynchronous save in displayThumbImage has produced the file. It also
	 * returns null when no such load was started, or when the write failed and the file was
	 * deleted.
	 */
	public String getDownLoadThumbFilePath() {
		if (downThumbFile != null && downThumbFile.exists()) {
			return downThumbFile.getAbsolutePath();
		}
		return null;
	}

	public String getDownLoadOriginalFilePath() {
		if (downOriginalFile != null && downOriginalFile.exists()) {
			return downOriginalFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Clears any pending Glide request on the view, so a late result from an earlier
	 * displayThumbImage does not land in a reused view.
	 */
	public void cancelLoad(ImageView imageView) {
		GlideApp.with(imageView).clear(imageView);
	}

	public void displayNoImageThumbImage(ImageView imageView) {
	}

	public void displayThumbImage(ImageView imageView, String eid, String picFileId) {
		// The helper keeps only the most recent eid and picFileId. The save listener writes to
		// the file chosen when the load was requested.
		this.picFileId = picFileId;
		this.eid = eid;
		String imageUrl = getRequestUrl(eid, picFileId);
		GlideUrl req = CustomCommonGlideModule.getRequestGlideUrl(context, imageUrl);
		// In this branch the request goes straight to the view. Skipping the memory cache means
		// each call decodes again rather than reusing an in-memory bitmap. emptyRes is shown while
		// loading, for a null model and on error.
		if (!useFileDownload) {
			GlideApp.with(context).load(req)
					.skipMemoryCache(true)
					.placeholder(emptyRes).fallback(emptyRes).error(emptyRes)
					.into(imageView);
		} else {
			final File thumbFile = new File(downFolder, this.picFileId + ".png");
			downThumbFile = thumbFile;
			// Loads as a Bitmap so that the listener receives pixels it can compress to PNG.
			GlideApp.with(context).asBitmap().load(req).skipMemoryCache(true)
					.placeholder(emptyRes).fallback(emptyRes).error(emptyRes)
					.listener(new RequestListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							// Returning false lets Glide apply the error drawable as usual.
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							OutputStream fOut = null;
							Loger.LOGd(TAG, "onLoadingComplete : " + thumbFile.getAbsolutePath());
							// The cache folder may have been removed since construction, so it is
							// recreated before writing.
							if (!downFolder.exists()) {
								downFolder.mkdir();
							}
							try {
								// Save a copy of the loaded thumbnail only if it is not cached yet
								if (thumbFile.createNewFile()) {
									fOut = new FileOutputStream(thumbFile);
									// A failed compress can leave an empty or partial file, so it
									// is deleted and not later taken as a cached copy.
									if (!resource.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
										thumbFile.delete();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								thumbFile.delete();
							} finally {
								try {
									if (fOut != null) {
										fOut.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Returning false lets Glide still put the bitmap into the view after
							// the copy is saved.
							return false;
						}
					}).into(imageView);
		}
	}


	/**
	 * The result is expected at downFolder/picFileId.png because those are the folder and name
	 * passed to executeParallel. onFinish rebuilds that path instead of using the File it
	 * receives.
	 */
	public void downloadImage(String eid, String picFileId, final ProfileImageDownloadListener listener) {
		FileRequestTask task = new FileRequestTask(nextSContext);
		task.setFileDownLoadListener(new FileDownloadListener() {
			@Override
			public void onPreStart(Object o) {

			}
			@Override
			public void onStart(Object o, long l) {

			}
			@Override
			public void onProgress(Object o, long l, long l1, int i) {

			}
			@Override
			public void onCancel(Object o) {

			}
			@Override
			public void onFinish(Object o, long l, File file) {
				if (listener != null) {
					// downOriginalFile is recorded only when a listener is given, so
					// getDownLoadOriginalFilePath stays null after a download without a listener.
					downOriginalFile = new File(downFolder, picFileId + ".png");
					listener.onDownloadFinish(downOriginalFile);
				}

			}
			@Override
			public void onError(Object o, Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onDownloadFailed(e);

				}
			}
		});
		task.executeParallel(getRequestUrl(eid, picFileId), downFolder.getAbsolutePath(), picFileId + ".png");
	}

	public interface ProfileImageDownloadListener {
		public void onDownloadFinish(File downloadFile);
		public void onDownloadFailed(Exception e);
	}
}
