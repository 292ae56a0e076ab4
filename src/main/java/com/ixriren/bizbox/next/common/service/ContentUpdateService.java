/*
 * Keeps locally stored web content in step with a server content list. The server list is compared
 * with versions saved in shared preferences, or every entry is treated as new for a full update.
 * Each new or changed zip is downloaded and unzipped into a "temp" tree under the app files
 * directory. The unzipped files are then moved into the folder named by the stored web path,
 * replaced files are parked in "old", and the saved versions are rewritten. process clears
 * leftovers, builds the work lists and starts an AsyncTask; basePath, oldWebPath and both lists
 * are shared with that task and must be filled by process before it runs.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.helper.activity.LoginAppType;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.network.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.helper.network.FileHolder;
import com.ixriren.bizbox.next.common.helper.network.HttpHeaderInfo;
import com.ixriren.bizbox.next.common.hybrid.WebPath;
import com.ixriren.bizbox.next.common.model.common.ContentVersion;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.ixriren.bizbox.next.common.utils.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentUpdateService {
	
	private static final String TAG = "ContentService";
	
	private Activity activity;
	private NextSContext nextSContext;
	private ContentUpdateListener listener;
	
	private String basePath;
	/**
	 * Name of the stored web path; process sets it for full updates, postProcess loads it
	 * otherwise, and onPostExecute deletes that tree on error only when it is not null.
	 */
	private String oldWebPath = null;
	
	/**
	 * Work items from checkContentVersionList: ADD and UPDATE entries in server order, then all
	 * REMOVE entries; the download loop depends on REMOVE entries coming last.
	 */
	private List<ContentVersionInfo> contentVersionInfoList;
	/**
	 * Every server entry, with module-prefixed paths; after success it is saved as the new client
	 * version map for the next incremental comparison.
	 */
	private List<ContentVersion> contentVersionList;
	
	public ContentUpdateService(Activity activity, NextSContext nextSContext, ContentUpdateListener listener) {
		this.activity = activity;
		this.nextSContext = nextSContext;
		this.listener = listener;
		
		this.basePath = getContentBasePath(activity);
	}
	
	/**
	 * Result always ends with a separator, for example a files dir of "/x/files" gives
	 * "/x/files/NextS/", so callers append names directly.
	 */
	public static String getContentBasePath(Context context) {
		StringBuilder basePath = new StringBuilder();
		String appDataPath = context.getFilesDir().getAbsolutePath();
		basePath.append(appDataPath).append(File.separator).append("NextS").append(File.separator);
		return basePath.toString();
	}
	
	/**
	 * Canonicalising both paths resolves ".." segments, so "/a/../../b" becomes basePath + "b" and
	 * is rejected; the added separator keeps a sibling such as "tempX" from passing the prefix
	 * test.
	 */
	private void checkContentPath(String contentPath) throws IOException {
		File baseDir = new File(basePath + "temp").getCanonicalFile();
		File target = new File(basePath + "temp" + contentPath).getCanonicalFile();
		if (!target.equals(baseDir) && !target.getPath().startsWith(baseDir.getPath() + File.separator)) {
			throw new FileNotFoundException("invalid content path - " + contentPath);
		}
	}
	
	/**
	 * Full update marks every server entry ADD. Incremental: a server path absent on the client is
	 * ADD, present with a different version string is UPDATE, and present with an equal version is
	 * skipped. Client entries never matched become REMOVE.
	 */
	private void checkContentVersionList(List<Map<String, Object>> contentList
			, boolean isFullContentUpdate, HybridConstant.HybridContentsType moduleType) {
		
		contentVersionInfoList = new ArrayList<ContentVersionInfo>();
		contentVersionList = new ArrayList<ContentVersion>();
		
		if (isFullContentUpdate) {
			for (Map<String, Object> content : contentList) {
				ContentVersion serverContentVersion = new ContentVersion(content);
				if (moduleType != null) {
					// Paths are keyed per module, so "/css" becomes "/" + module value + "/css";
					// the same prefix must be used when comparing and saving.
					serverContentVersion.setPath(File.separator + moduleType.getValue() + serverContentVersion.getPath());
				}
				contentVersionList.add(serverContentVersion);
				
				ContentVersionInfo info = new ContentVersionInfo();
				info.flag = ContentVersionFlag.ADD;
				info.contentVersion = serverContentVersion;
				contentVersionInfoList.add(info);
			}
		} else {
			Map<String, ContentVersion> clientContentVersionMap = ContentVersion.readFromSharedPreferences(activity, moduleType);
			
			for (Map<String, Object> content : contentList) {
				ContentVersion serverContentVersion = new ContentVersion(content);
				if (moduleType != null) {
					serverContentVersion.setPath(File.separator + moduleType.getValue() + serverContentVersion.getPath());
				}
				contentVersionList.add(serverContentVersion);
				// remove both looks up the client entry and takes it out of the map, so whatever
				// remains after the loop is exactly the set no longer on the server.
				ContentVersion clientContentVersion = clientContentVersionMap.remove(serverContentVersion.getPath());

				if (clientContentVersion == null) {
					ContentVersionInfo info = new ContentVersionInfo();
					info.flag = ContentVersionFlag.ADD;
					info.contentVersion = serverContentVersion;
					contentVersionInfoList.add(info);
				} else if (!clientContentVersion.getVersion().equals(serverContentVersion.getVersion())) {
					ContentVersionInfo info = new ContentVersionInfo();
					info.flag = ContentVersionFlag.UPDATE;
					info.contentVersion = serverContentVersion;
					contentVersionInfoList.add(info);
				}
			}

			for (ContentVersion removeContentVersion : clientContentVersionMap.values()) {
				ContentVersionInfo info = new ContentVersionInfo();
				info.flag = ContentVersionFlag.REMOVE;
				info.contentVersion = removeContentVersion;
				contentVersionInfoList.add(info);
			}
		}
	}
	
	/**
	 * Returns null, after calling onFinish(0), when nothing changed; otherwise it returns the
	 * started task, which the caller may cancel.
	 */
	public AsyncTask<?, ?, ?> process(Map<String, Object> body
			, boolean isFullContentUpdate, HybridConstant.HybridContentsType moduleType) {
		
		// Clears leftovers of an earlier interrupted run so temp and old start empty.
		FileUtils.deleteDir(basePath + "temp", false); 
		FileUtils.deleteDir(basePath + "old", false);
		
		if (isFullContentUpdate) {
			// A full update first deletes the existing tree under the stored web path, or only its
			// module subfolder, so ADD entries land in an empty folder.
			this.oldWebPath = WebPath.readFromSharedPreferences(activity);
			if (!basePath.endsWith(File.separator)) basePath += File.separator; 
			String oldWebPathStr = basePath + oldWebPath;
			
			if (moduleType != null) {
				oldWebPathStr += (File.separator + moduleType.getValue());
			}
			
			FileUtils.deleteDir(oldWebPathStr, false); 
		}
		
		List<Map<String, Object>> contentList = (List<Map<String, Object>>) body.get("contentList");
		checkContentVersionList(contentList, isFullContentUpdate, moduleType);
		
		// Covers all three kinds, so a run with only REMOVE entries still starts the task.
		if (contentVersionInfoList.size() == 0){
			NextSLoger.LOGi_Service(TAG, "not exist updated content verion--------------------");
			listener.onFinish(0);
			return null;
		}
		
		AsyncTask<String, ContentProgress, Exception> contentUpdateTask = new AsyncTask<String, ContentProgress, Exception>() {
			private static final String TAG = "ContentUpdateTask";
			
			@Override
			protected void onPreExecute() {
				// The count passed here includes REMOVE entries, which are never downloaded.
				listener.onStart(contentVersionInfoList.size());
			}
	
			@Override
			protected Exception doInBackground(String... params) {
				try {
					int fileCount = contentVersionInfoList.size();
					int number = 1;
					
					// All paths are validated before any download, so one bad path aborts the run
					// before anything is written to temp.
					for (ContentVersionInfo info : contentVersionInfoList) {
						checkContentPath(info.contentVersion.getPath());
					}
					
					for (ContentVersionInfo info : contentVersionInfoList) {
						// REMOVE entries sit after all downloads, so the loop can stop here;
						// postProcess deletes their files.
						if (info.flag == ContentVersionFlag.REMOVE) {
							break;
						}
						
						// Cancellation is checked before and after each download and before
						// postProcess; temp is wiped so partial content is never moved into place.
						if (isCancelled()) {
							FileUtils.deleteDir(basePath + "temp", false); 
							NextSLoger.LOGd_Service(TAG, "[cancelled] " + basePath + "temp deleteDir");
							return null;
						}
						
						String contentUrl = info.contentVersion.getUrl();
						String zipFileName = StringUtils.getFileNameFromURL(contentUrl);
						if (zipFileName == null) {
							NextSLoger.LOGe_Service(TAG, "invalid content url - " + contentUrl);
							// Returned rather than thrown, so the catch block is skipped;
							// onPostExecute still cleans temp and reports it through onError.
							return new FileNotFoundException("컨텐츠 URL이 잘못 되었습니다.(" + contentUrl + ")");
						}
						
						// The zip is saved into the same folder it is extracted into, e.g.
						// basePath + "temp/m/css" for path "/m/css".
						String unzipPath = basePath + "temp" + info.contentVersion.getPath();
						
						NextSLoger.LOGd_Service(TAG, "download start - path=" + unzipPath + " " + info.contentVersion);
						FileHolder fileHolder = downloadContent(contentUrl, unzipPath, fileCount, zipFileName, number);
						File file = fileHolder.getFile();
						NextSLoger.LOGd_Service(TAG, "download complete - path=" + unzipPath + ", file=" + file.getAbsolutePath() + " " + info.contentVersion);
						
						if (isCancelled()) {
							FileUtils.deleteDir(basePath + "temp", false); 
							NextSLoger.LOGd_Service(TAG, "[cancelled] " + basePath + "temp deleteDir");
							return null;
						}
						
						unzip(file, unzipPath);
						
						// The FINISH event is published only after unzip succeeds and reports the
						// whole length as downloaded.
						ContentProgress finishProgress = new ContentProgress();
						finishProgress.fileProgressStatus = FileProgressStatus.FINISH;
						finishProgress.fileCount = fileCount;
						finishProgress.fileName = zipFileName;
						finishProgress.number = number;
						finishProgress.fileLength = fileHolder.getLength();
						finishProgress.downloadLength = finishProgress.fileLength;
						publishProgress(finishProgress);

						NextSLoger.LOGd_Service(TAG, "unzip complete - path=" + unzipPath + ", file=" + file.getAbsolutePath() + " " + info.contentVersion);
						number++;	
					}
					
					if (isCancelled()) {
						FileUtils.deleteDir(basePath + "temp", false); 
						NextSLoger.LOGd_Service(TAG, "[cancelled] " + basePath + "temp deleteDir");
						return null;
					}
					
					// Reached only when every download and unzip succeeded and the task was not
					// cancelled.
					postProcess(contentVersionInfoList);
					
				} catch (Exception e) {
					// Any failure, including a rejected path, deletes temp and is handed to
					// onPostExecute as the result.
					NextSLoger.LOGe_Service(TAG, "process error", e);
					
					FileUtils.deleteDir(basePath + "temp", false); 
					NextSLoger.LOGe_Service(TAG, "[exception] " + basePath + "temp deleteDir");
					return e;
				} 
				
				return null;
			}
			
			private FileHolder downloadContent(String url, final String unzipPath
					, final int fileCount, final String fileName, final int number) throws Exception {
				
				// The task itself is passed as the caller; only BIZCUBE logins send a
				// certified-token header, all other login types pass a null header.
				ConnectionHelper contentFileDownload = ConnectionHelperFactory.createInstacne(url, this);
			
				Map<String, Object> header = null;
				LoginAppType loginAppType = nextSContext.getLoginAppType();
				switch (loginAppType) {
				case BIZCUBE:
					header = HttpHeaderInfo.getCertifiedTokenInfo(nextSContext, url);
					break;
				default:
					break;
				}
	
				return contentFileDownload.requestFile(unzipPath, fileName, 
						new FileDownloadListener() {
					
					// Wraps the captured file count, 1-based number and file name with the current
					// lengths.
					private ContentProgress createContentProgress(FileProgressStatus fileProgressStatus
							, long fileLength, long downloadLength) {
						
						ContentProgress contentProgress = new ContentProgress();
						contentProgress.fileProgressStatus = fileProgressStatus;
						contentProgress.fileCount = fileCount;
						contentProgress.number = number;
						contentProgress.fileLength = fileLength;
						contentProgress.fileName = fileName;
						contentProgress.downloadLength = downloadLength;
						
						return contentProgress;
					}

					@Override
					public void onPreStart(Object caller) {
					}

					@Override
					public void onStart(Object caller, long fileSize) {
						ContentProgress contentProgress = createContentProgress(FileProgressStatus.START, fileSize, 0);
						publishProgress(contentProgress);
					}

					@Override
					public void onProgress(Object caller, long fileSize, long fileDownloadSize, int bytesRead) {
						ContentProgress contentProgress = createContentProgress(FileProgressStatus.PROGRESS, fileSize, fileDownloadSize);
						publishProgress(contentProgress);
					}

					@Override
					public void onFinish(Object caller, long fileSize, File saveFile) {
						// The end of a download is reported as a full PROGRESS event; the FINISH
						// status is left for doInBackground after unzip.
						ContentProgress contentProgress = createContentProgress(FileProgressStatus.PROGRESS, fileSize, fileSize);
						publishProgress(contentProgress);
					}

					@Override
					public void onCancel(Object caller) {
					}

					@Override
					public void onError(Object caller, Exception e) {
					}
				}, header);
			}
			
			// Entry names are decoded as EUC-KR; if the zip cannot be deleted now it is deleted
			// when the VM exits.
			private void unzip(File file, String unzipPath) throws Exception {
				File outputDirectory = new File(unzipPath);
				ZipUtils.unzip(file, outputDirectory, "EUC-KR");
				if (!file.delete()) file.deleteOnExit();
			}
			
			// Steps: park files being replaced in old, delete removed files, move temp into the
			// web path, switch the web path, save versions, delete temp and old, and for FUND
			// clear the cache folders.
			private void postProcess(List<ContentVersionInfo> contentVersionInfoList) {
				if (ContentUpdateService.this.oldWebPath == null) {
					ContentUpdateService.this.oldWebPath = WebPath.readFromSharedPreferences(activity);
				}
				
				for (ContentVersionInfo info : contentVersionInfoList) {
					String filePath = info.contentVersion.getPath();
					File toFile = null; 
					
					switch (info.flag) {
					case UPDATE:
						// The current file is moved to old first so the target path is free for
						// the new content; if rename fails it is copied and the source deleted.
						toFile = new File(basePath + ContentUpdateService.this.oldWebPath + filePath);
						File oldFile = new File(basePath + "old" + filePath);
						
						File oldParentFile = new File(oldFile.getParent());
						if (!oldParentFile.exists()) {
							oldParentFile.mkdirs();
						}
						
						boolean isSuccess = toFile.renameTo(oldFile);
						if (!isSuccess) {
							FileUtils.copy(toFile, oldFile.getAbsolutePath());
							FileUtils.deleteDir(toFile, false);
						}
						NextSLoger.LOGd_Service(TAG, toFile.getAbsolutePath() + " renameTo " + oldFile.getAbsolutePath() + " - " + isSuccess);
 
						break;

					// ADD leaves toFile null, so the block below builds the target and its parent
					// folders.
					case ADD:
						break;
						
					case REMOVE:
						// REMOVE deletes straight from the web path and continues, skipping the
						// move from temp.
						File removeFile = new File(basePath + ContentUpdateService.this.oldWebPath + filePath);
						boolean isSuccess1 = removeFile.delete();
						NextSLoger.LOGd_Service(TAG, removeFile.getAbsolutePath() + " delete - " + isSuccess1);
						
						if (!isSuccess1) removeFile.deleteOnExit();
						
						continue;

					default:
						continue;
					}
					
					if (toFile == null) {
						toFile = new File(basePath + ContentUpdateService.this.oldWebPath + filePath);
						File parentFile = new File(toFile.getParent());
						
						if (!parentFile.exists()) {
							parentFile.mkdirs();
						}
					}
					
					// Rename is tried first; when it fails, for example across file systems, the
					// content is copied and the temp copy deleted.
					File fromFile = new File(basePath + "temp" + filePath);
					boolean isSuccess = fromFile.renameTo(toFile);
					if (!isSuccess) {
						FileUtils.copy(fromFile, toFile.getAbsolutePath());
						FileUtils.deleteDir(fromFile, false);
					}
					
					NextSLoger.LOGd_Service(TAG, fromFile.getAbsolutePath() + " renameTo " + toFile.getAbsolutePath() + " - " + isSuccess);
				}
				
				// 3. web path 스위칭
				WebPath.switchWebPath(activity, basePath, ContentUpdateService.this.oldWebPath);
				
				//4. content version 업데이트
				ContentVersion.writeToSharedPreferences(activity, ContentUpdateService.this.contentVersionList, moduleType);
				
				//5. 임시 컨텐츠 삭제 
				FileUtils.deleteDir(basePath + "temp", false); 
				NextSLoger.LOGd_Service(TAG, basePath + "temp deleteDir");
				
				FileUtils.deleteDir(basePath + "old", false); 
				NextSLoger.LOGd_Service(TAG, basePath + "old deleteDir");
				
				//6. css 등 캐시 삭제
				if(HybridConstant.HybridContentsType.FUND.equals(moduleType)) {
					// Reads the web path after the switch, so the cache folders cleared belong to
					// the current path.
					String cachePath = basePath + WebPath.getWebPath(activity) + File.separator;
					FileUtils.deleteDirs(new String[]{cachePath +"css", cachePath +"html", cachePath +"images", cachePath +"js"}, true);
				}
			}
			
			@Override
			protected void onProgressUpdate(ContentProgress... contentProgress) {
				// Each publishProgress call in this task passes exactly one item.
				ContentProgress progress = contentProgress[0];
				switch (progress.fileProgressStatus) {
				case START:
					listener.onFileStart(progress.fileCount, progress.number, progress.fileLength, progress.fileName);
					break;
				case PROGRESS:
					listener.onProgress(progress.fileCount, progress.number, progress.fileLength, progress.fileName, progress.downloadLength);
					break;
				case FINISH:
					listener.onFileFinish(progress.fileCount, progress.number, progress.fileLength, progress.fileName);
					break;
				default:
					break;
				}
			}
			
			@Override
			protected void onPostExecute(Exception exception) {
				if (isCancelled()) return;
				
				if (exception == null) {
					listener.onFinish(contentVersionInfoList.size());
				} else {
					// On failure temp, old, the whole old web path tree and the saved versions are
					// removed, so the next incremental run has no client versions and treats every
					// entry as ADD.
					FileUtils.deleteDir(basePath + "temp", false); 
					FileUtils.deleteDir(basePath + "old", false);
					if (oldWebPath != null) FileUtils.deleteDir(basePath + oldWebPath, false);
					ContentVersion.removeSharedPreferences(activity, moduleType);
					listener.onError(exception);
				}
			}
		};
		
		// executeOnExecutor exists from API 11; the thread pool lets this task run alongside other
		// AsyncTasks instead of waiting in the serial default queue.
		if (Build.VERSION.SDK_INT >= 11) {
			contentUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			contentUpdateTask.execute("");
		}
		
		return contentUpdateTask;
	}
	
	private class ContentVersionInfo {
		ContentVersionFlag flag;
		ContentVersion contentVersion;
	}
	
	private enum ContentVersionFlag {
		UPDATE,
		ADD,
		REMOVE
	}
	
	/**
	 * number is the 1-based position of the file being downloaded; fileCount is the size of the
	 * whole work list.
	 */
	private class ContentProgress {
		FileProgressStatus fileProgressStatus;
		int fileCount;
		int number;
		long fileLength;
		String fileName;
		long downloadLength;
	}
	
	private enum FileProgressStatus {
		START,
		PROGRESS,
		FINISH
	}
}
