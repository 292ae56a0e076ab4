/*
 * Holds a custom button's name, link, show type, mime type and list of image entries, and turns
 * those images into a pressed/unpressed selector drawable. Each image entry builds a local file
 * name from its URL, version, display type and image type. It downloads that file through a
 * FileRequestTask posted on a Handler, and when the download finishes it decodes the file into a
 * bitmap scaled to the given size and calls the listener to redraw. getButtonSelectorDrawable
 * yields a drawable only once every entry already holds a bitmap, so the downloads must finish
 * first; until then it returns null and tries again on the next call.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;

import com.jalvenix.bizbox.oneffice.phone.utils.GraphicsUtils;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.List;

public class CustomBtnData {
    private String btnNm;
    private String url;
    private String showType;
    private String mimeType;
    private List<CustomButtonImgInfo> imgList;

    /**
     * Cached result of getButtonSelectorDrawable; it stays null until a build finds a bitmap on
     * every image entry.
     */
    private StateListDrawable buttonSelectorDrawable;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBtnNm() {
        return btnNm;
    }

    public void setBtnNm(String btnNm) {
        this.btnNm = btnNm;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public List<CustomButtonImgInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<CustomButtonImgInfo> imgList) {
        this.imgList = imgList;
    }

    @JsonIgnore
    public Drawable getButtonSelectorDrawable(Resources res) {
        // A build happens only when no cached drawable exists, so a build that was dropped is
        // tried again on the next call.
        if (buttonSelectorDrawable == null) {
            buttonSelectorDrawable = new StateListDrawable();
            for (CustomButtonImgInfo imgInfo : getImgList()) {
                Bitmap bitmap = imgInfo.getBitmap();
                int[] stateSet = null;
                // A missing bitmap means that image has not been downloaded yet; the half-built
                // drawable is dropped, so callers get null instead of a selector with missing
                // states.
                if (bitmap == null) {
                    buttonSelectorDrawable = null;
                    break;
                }
                // Type "A" is registered for the not-pressed state and "B" for the pressed state;
                // any other type leaves stateSet null.
                if ("A".equals(imgInfo.getImgType())) {
                    stateSet = new int[]{-android.R.attr.state_pressed};
                } else if ("B".equals(imgInfo.getImgType())) {
                    stateSet = new int[]{android.R.attr.state_pressed};
                }
                buttonSelectorDrawable.addState(stateSet, new BitmapDrawable(res, imgInfo.getBitmap()));
            }
        }

        return buttonSelectorDrawable;
    }

    /**
     * Callback that the download methods invoke after a finished download has been decoded into
     * bitmaps, so the caller can redraw the button.
     */
    public interface OnCustomButtonListener {
        void drawCustomButton();
    }

    /**
     * One image of the button as parsed from server data, plus the bitmaps decoded from its
     * downloaded file and the task that downloads it.
     */
    public static class CustomButtonImgInfo {
        private String imgType;
        private String url;
        private String displayType;
        /**
         * Version number, which goes into the generated file name, so a different version yields a
         * different file name.
         */
        private int ver;
        private Bitmap buttonBitmap;
        /**
         * Second decode of the same file at the main-button size; only the seven-argument download
         * fills it.
         */
        private Bitmap mainBtnBitmap;
        private String imgFileName;
        /**
         * Created when the object is built, so it is bound to the looper of the constructing
         * thread; both download methods post their request onto it.
         */
        private Handler mHandler = new Handler();

        /**
         * Created lazily on the first download and reused by later calls, and each later call
         * replaces its listener.
         */
        private FileRequestTask mDownloadFile;

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        public String getDisplayType() {
            return displayType;
        }

        public void setDisplayType(String displayType) {
            this.displayType = displayType;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @JsonIgnore
        public String getImgFileName() {
            // The name is computed once and cached, so later changes to url, ver, displayType or
            // imgType do not alter it.
            if (!StringUtils.isNotNullString(imgFileName)) {
                StringBuilder fileName = new StringBuilder();
                if (StringUtils.isNotNullString(url)) {
                    // URL의 마지막 경로 구분자부터 확장자 앞까지를 파일 이름으로 사용
                    int lastIdx = url.lastIndexOf(File.separator);
                    int extentionIdx = url.lastIndexOf(".");
                    lastIdx = lastIdx < 0 ? 0 : lastIdx;
                    extentionIdx = extentionIdx > lastIdx ? extentionIdx : url.length();
                    fileName.append(url.substring(lastIdx, extentionIdx));
                } else {
                    // URL이 없으면 현재 시각으로 임시 이름 생성
                    fileName.append(System.currentTimeMillis());
                    fileName.append("_");
                    fileName.append("temp");
                }

                // The suffix keeps names distinct per version, display type and image type, and
                // every name ends in .png whatever the source extension.
                fileName.append("_");
                fileName.append(ver);
                fileName.append("_");
                fileName.append(getDisplayType());
                fileName.append("_");
                fileName.append(imgType);
                fileName.append(".png");

                imgFileName = fileName.toString();
            }
            return imgFileName;
        }

        @JsonIgnore
        public void setBitmap(Bitmap bitmap) {
            this.buttonBitmap = bitmap;
        }

        @JsonIgnore
        public Bitmap getBitmap() {
            return this.buttonBitmap;
        }

        @JsonIgnore
        public void setMainBitmap(Bitmap bitmap) {
            this.mainBtnBitmap = bitmap;
        }

        @JsonIgnore
        public Bitmap getMainBitmap() {
            return this.mainBtnBitmap;
        }

        /**
         * Registers a listener that, once the file is saved, decodes downloadPath plus the
         * generated name at the button size and notifies the listener. It then posts the request
         * so it starts on the handler's thread; because the task is shared, a second call replaces
         * the first call's listener.
         */
        @JsonIgnore
        public synchronized void download(NextSContext nextSContext, final String downloadPath, final int buttonWidth, final int buttonHeight, final OnCustomButtonListener listener) {
            if (mDownloadFile == null) {
                mDownloadFile = new FileRequestTask(nextSContext);
            }
            mDownloadFile.setFileDownLoadListener(new FileDownloadListener() {
                @Override
                public void onPreStart(Object taskObj) {
                }

                @Override
                public void onStart(Object taskObj, long totalLength) {
                }

                @Override
                public void onProgress(Object taskObj, long offset, long totalLength, int percent) {
                }

                @Override
                public void onFinish(Object taskObj, long totalLength, File file) {
                    // Reads the file from the path built here rather than from the File argument,
                    // which relies on the cached name matching the one passed to executeParallel.
                    setBitmap(GraphicsUtils.getBitMap(downloadPath + getImgFileName(), buttonWidth, buttonHeight));
                    listener.drawCustomButton();
                }

                @Override
                public void onError(Object taskObj, Exception e) {
                    // Failures are only logged: the bitmap stays null, the listener is not called,
                    // and getButtonSelectorDrawable keeps returning null.
                    e.printStackTrace();
                }

                @Override
                public void onCancel(Object taskObj) {

                }
            });

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The URL and file name are read when the runnable runs, not when download is
                    // called.
                    String url = getUrl();
                    String fileName = getImgFileName();
                    mDownloadFile.executeParallel(url, downloadPath, fileName);
                }
            });
        }


        /**
         * Works like the other download, but it also decodes the file a second time at the
         * main-button size into mainBtnBitmap before notifying the listener.
         */
        @JsonIgnore
        public synchronized void download(NextSContext nextSContext, final String downloadPath, final int buttonWidth, final int buttonHeight, final int mainBtnWidth, final int mainBtnHeight, final OnCustomButtonListener listener) {
            if (mDownloadFile == null) {
                mDownloadFile = new FileRequestTask(nextSContext);
            }
            mDownloadFile.setFileDownLoadListener(new FileDownloadListener() {
                @Override
                public void onPreStart(Object taskObj) {
                }

                @Override
                public void onStart(Object taskObj, long totalLength) {
                }

                @Override
                public void onProgress(Object taskObj, long offset, long totalLength, int percent) {
                }

                @Override
                public void onFinish(Object taskObj, long totalLength, File file) {
                    setBitmap(GraphicsUtils.getBitMap(downloadPath + getImgFileName(), buttonWidth, buttonHeight));
                    // Both bitmaps come from the same file; only the target size differs.
                    setMainBitmap(GraphicsUtils.getBitMap(downloadPath + getImgFileName(), mainBtnWidth, mainBtnHeight));
                    listener.drawCustomButton();
                }

                @Override
                public void onError(Object taskObj, Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onCancel(Object taskObj) {

                }
            });

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    String url = getUrl();
                    String fileName = getImgFileName();
                    mDownloadFile.executeParallel(url, downloadPath, fileName);
                }
            });
        }
    }

}
