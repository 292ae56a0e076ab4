package com.ixriren.bizbox.next.common.service;

/**
 * Listener for multi-file transfers. File counts and indexes are int, while lengths and sizes are
 * passed as long.
 */
public interface ContentUpdateListener {

	/*
	 * onStart, onFinish 는 다중 파일 전체의 시작과 끝에 호출됩니다.
	 * 
	 * onFileStart, onFileFinish 핸들러는 다중 파일 중 하나의 파일이 시작할때, 또는 끝날때 호출 됩니다.
	 */
	public void onStart(int maxFileCount);

	public void onFileStart(int maxSize, int currentIndex, long maxFileLength, String filePath);

	public void onProgress(int maxLength, int postion, long currentFileLenth, String filePath, long currentSize);

	public void onFileFinish(int maxSize, int currentIndex, long maxFileLength, String filePath);

	public void onFinish(int currentIndex);

	public void onCancel();

	public void onError(Exception e);

}
