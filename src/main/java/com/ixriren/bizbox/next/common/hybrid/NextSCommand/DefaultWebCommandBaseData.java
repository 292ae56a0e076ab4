/*
 * Holds what a web command needs to run: a required performer that supplies the current Activity,
 * plus optional web-root and download-root paths. Each path can be read back either as a string or
 * as a File.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;

import java.io.File;
import java.util.Objects;

public class DefaultWebCommandBaseData {

	private OnDefaultWebCommandPerformer onDefaultWebCommandPerformer;

	public DefaultWebCommandBaseData(OnDefaultWebCommandPerformer onDefaultWebCommandPerformer) {
		setOnDefaultWebCommandPerformer(onDefaultWebCommandPerformer);
	}

	public Activity getActivity() {
		if (onDefaultWebCommandPerformer == null) {
			return null;
		}
		return onDefaultWebCommandPerformer.getActivity();
	}

	public void setOnDefaultWebCommandPerformer(OnDefaultWebCommandPerformer onDefaultWebCommandPerformer) {
		// On null this throws NullPointerException with this message, so the constructor also
		// fails instead of building an instance without a performer.
		Objects.requireNonNull(onDefaultWebCommandPerformer, "onDefaultWebCommandPerformer is null~!");
		this.onDefaultWebCommandPerformer = onDefaultWebCommandPerformer;
	}

	public OnDefaultWebCommandPerformer getOnDefaultWebCommandPerformer() {
		return onDefaultWebCommandPerformer;
	}


	/**
	 * 웹루트
	 */
	private String webRootPath;

	public void setWebRootPath(String webRootPath) {
		this.webRootPath = webRootPath;
	}

	public String getWebRootPath() {
		return this.webRootPath;
	}

	public File getWebRoot() {
		// Null and empty paths both give null instead of a File, so callers test one value. A
		// non-empty path is wrapped as is, without checking that it exists.
		if (webRootPath == null || webRootPath.length() == 0) {
			return null;
		}

		return new File(this.webRootPath);
	}


	/**
	 * 다운로드 루트
	 */
	private String fileDownloadRootPath;

	public void setFileDownloadRootPath(String fileDownloadRootPath) {
		this.fileDownloadRootPath = fileDownloadRootPath;
	}

	public String getFileDownloadRootPath() {
		return this.fileDownloadRootPath;
	}

	public File getFileDownloadRoot() {
		if (fileDownloadRootPath == null || fileDownloadRootPath.length() == 0) {
			return null;
		}

		return new File(this.fileDownloadRootPath);
	}
}
