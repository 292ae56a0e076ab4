/*
 * Callbacks for a file download: before start, start with total bytes, progress, finish with the
 * file, cancel and error. Each callback receives the same opaque hold object.
 */
package com.ixriren.bizbox.next.common.helper.network;

import java.io.File;

/**
 * 파일 다운로드 리스너
 *
 */
public interface FileDownloadListener {

    public void onPreStart(Object hold);
    
    public void onStart(Object hold, long totalTransferBytes);

    public void onProgress(Object hold, long transferredBytes, long speedKBytesPerSec, int progressValue);

    public void onFinish(Object hold, long consumeTime, File file);

    public void onCancel(Object hold);

    public void onError(Object hold, Exception e);
}
