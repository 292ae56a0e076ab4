/*
 * Downloads the organization chart database, unpacks it when it arrives as a zip, encrypts it, and
 * swaps it in place of the database file managed by OrganizeHelper. executeDownload posts a
 * Runnable on a Handler. The Runnable starts a FileRequestTask that writes into a fixed temporary
 * file name. When that file is complete and not empty, a DbEncryptTask on the thread pool unzips,
 * encrypts, backs up and renames it. Its onPostExecute stores the date and URL that were used and
 * reports the result to the listeners. The shared isDownloadding flag and the singleton's monitor
 * keep a second download from starting while one is still in progress.
 */
package com.jalvenix.bizbox.oneffice.phone.organize;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.database.OrganizeHelper;
import com.jalvenix.bizbox.oneffice.phone.preference.SettingSharedPreferences;
import com.jalvenix.bizbox.oneffice.phone.utils.SqlCipherUtils;
import com.ixriren.bizbox.next.common.helper.network.FileDownloadListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Process-wide singleton: the temp file, the target folder, the listeners and the busy flag are
 * shared by every caller of getInstance.
 */
public class OrganizationDownloader {

    private static final String TAG = OrganizationDownloader.class.getSimpleName();
    /**
     * Also used as the lock object in the download callbacks and in DbEncryptTask, so those blocks
     * exclude each other and the synchronized executeDownload.
     */
    private static OrganizationDownloader organizationDownloader;
    private static final String THUMBS_DB = "Thumbs.db";
    private Context mContext;

    /**
     * Only the name of this file is reused; the constructor deletes the file it created, and each
     * download writes a fresh file under this name in mDbFolder.
     */
    private File mDbTempFile = null;
    private File mDbFolder = null;

    private OnOrganizationDownloadListener mDownloadListener = null;
    private OnOrganizationUnzipListener mUnzipListener = null;

    /**
     * The pending or running download Runnable; it is kept so clearTask and a new executeDownload
     * can remove it from the Handler or cancel its request.
     */
    private ExcuteOrganiztionDownload mExcuteOrganiztionDownload = null;
    private Handler mHandler = null;

    /**
     * True from scheduling until DbEncryptTask's onPostExecute, or until the request fails or is
     * cancelled; while set, executeDownload returns at once.
     */
    private boolean isDownloadding = false;

    /**
     * The context given here is kept for the life of the singleton, because getInstance ignores
     * the contexts of later calls.
     */
    private OrganizationDownloader(Context context) {
        mContext = context;
        mDbFolder = BizboxNextApplication.getInternalDataDir(context, 15);
        try {
            if (!mDbFolder.isDirectory()) {
                mDbFolder.mkdirs();
            }
            // createTempFile picks a name that does not clash in mDbFolder; the delete right after
            // leaves only that reserved name. If this throws, mDbTempFile stays null and a later
            // run would fail when it reads its name.
            mDbTempFile = File.createTempFile("temp", ".tmp", mDbFolder);
            mDbTempFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Created on the calling thread, so it needs that thread's Looper, and the download
        // Runnable runs on that same thread.
        mHandler = new Handler();
    }

    /**
     * The unsynchronized null check is correct only when every call comes from one thread, which
     * would typically be the main thread.
     */
    public static OrganizationDownloader getInstance(Context context) {
        if(organizationDownloader == null){
            organizationDownloader = new OrganizationDownloader(context);
        }
        return organizationDownloader;
    }

    public void setOnOrganizationDownloadListener(OnOrganizationDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }
    public void setOnOrganizationUnzipListener(OnOrganizationUnzipListener unzipListener) {
        mUnzipListener = unzipListener;
    }

    /**
     * Schedules at most one download. It returns without effect while a download is busy or when
     * the URL is null or empty. isZipFile tells DbEncryptTask whether the file must be unpacked
     * first and which preference stores the URL.
     */
    public synchronized void executeDownload(Context context, NextSContext sessionData, String orgDate, String orgDownLoadUrl, boolean isZipFile) {
        if(isDownloadding)
            return;

            if(orgDownLoadUrl == null || orgDownLoadUrl.length() == 0)
                return;

            // Removes a Runnable that is still waiting in the Handler so that only the newest
            // request runs.
            if(mExcuteOrganiztionDownload != null){
                mHandler.removeCallbacks(mExcuteOrganiztionDownload);
                mExcuteOrganiztionDownload = null;
            }
            mExcuteOrganiztionDownload = new ExcuteOrganiztionDownload(context, sessionData, orgDate, orgDownLoadUrl, isZipFile);

        // 기존 DB가 있으면 0~29초 사이의 임의 지연 후 다운로드
        long rndTime = 0;
        if(OrganizeHelper.getInstance(mContext).isDbFile()){
            // nextInt(30) returns 0 to 29, so the delay is 0 to 29000 ms; for example, 7 gives
            // 7000 ms. With no database yet, the download starts at once.
            rndTime = (new Random().nextInt(30))*1000;
        }
        mHandler.postDelayed(mExcuteOrganiztionDownload, rndTime);
        // Set after posting, while the monitor is still held, so a second call during the random
        // delay is already refused.
        isDownloadding = true;
    }

    /**
     * Resets the busy flag even when nothing is scheduled, then removes the waiting Runnable and
     * cancels any request it has already started.
     */
    public void clearTask(){
        isDownloadding = false;

        if(mExcuteOrganiztionDownload == null)
            return;

        mHandler.removeCallbacks(mExcuteOrganiztionDownload);
        mExcuteOrganiztionDownload.cancelTask();
        mExcuteOrganiztionDownload = null;

    }

    /**
     * Holds one request's arguments until the Handler runs it. It then builds the FileRequestTask,
     * whose callbacks drive the busy flag and the listener notifications.
     */
    class ExcuteOrganiztionDownload implements Runnable {

        private Context context;
        private FileRequestTask orgChartDbFile;
        private NextSContext sessionData;
        private String orgDate;
        private String orgDownLoadUrl;
        private boolean isZipFile;

        private ExcuteOrganiztionDownload(Context context, NextSContext sessionData, String orgDate, String orgDownLoadUrl, boolean isZipFile) {
            this.context = context;
            this.sessionData = sessionData;
            this.orgDate = orgDate;
            this.orgDownLoadUrl = orgDownLoadUrl;
            this.isZipFile = isZipFile;
        }

        /**
         * Cancels the running FileRequestTask with interruption allowed; before run has created
         * it, there is nothing to cancel.
         */
        public void cancelTask() {
            if (orgChartDbFile != null) {
                orgChartDbFile.cancel(true);
            }
        }

        /**
         * Runs on the Handler's thread after the delay. Each callback locks the singleton, so
         * listener calls and flag changes never overlap with executeDownload or an encryption step
         * that holds the lock.
         */
        @Override
        public void run() {

            try {

                orgChartDbFile = new FileRequestTask(sessionData);

                orgChartDbFile.setFileDownLoadListener(new FileDownloadListener() {

                    // Set by onError or onCancel so that a later onFinish does not encrypt a file
                    // that failed or was cancelled; onStart resets it.
                    private boolean isError = false;

                    @Override
                    public void onStart(Object sender, long fileLength) {
                        synchronized (organizationDownloader) {
                            Loger.LOGi_OrgDBDown(TAG, "(orgChartDbFile.onStart) FileLength  : " + fileLength);
                            isDownloadding = true;
                            isError = false;
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadStart(fileLength);
                            }
                        }
                    }

                    @Override
                    public void onProgress(Object sender, long fileLength, long downloadLength, int percent) {
                        synchronized (organizationDownloader) {
                            Loger.LOGi_OrgDBDown(TAG, "(orgChartDbFile.onProgress) FileLength  : " + fileLength + ", DownloadLength : " + downloadLength + ", Percent : " + percent);
                            isDownloadding = true;
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadProgress(fileLength, downloadLength, percent);
                            }
                        }
                    }

                    @Override
                    public void onPreStart(Object sender) {
                        synchronized (organizationDownloader) {
                            Loger.LOGi_OrgDBDown(TAG, "(orgChartDbFile.onPreStart)");
                        }
                    }

                    @Override
                    public void onFinish(Object sender, long fileLength, File file) {

                        synchronized (organizationDownloader) {
                            // The flag is cleared here and set again when encryption starts, so a
                            // new executeDownload waits until DbEncryptTask has finished.
                            isDownloadding = false;
                            String msg = (file != null)?file.getAbsolutePath():"";
                            Loger.LOGi_OrgDBDown(TAG, "(orgChartDbFile.onFinish) FileLength : " + sender + ", " + fileLength + ", " + msg);

                            // After an error or cancel, onFinish only reports a download error and
                            // leaves the file for DbEncryptTask or the next download to replace.
                            if(isError) {
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadError();
                                }
                                return;
                            }

                            // A file with zero bytes cannot be a database, so only a non-empty
                            // file goes on to DbEncryptTask. The flag is raised again so
                            // executeDownload stays blocked until onPostExecute clears it.
                            if(file != null && file.length() > 0) {
                                isDownloadding = true;
                                // Uses mContext from the singleton, not the context given to
                                // executeDownload. Running on the pool keeps file I/O off the main
                                // thread.
                                new DbEncryptTask(mContext, sessionData, orgDate, orgDownLoadUrl, isZipFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else{
                                // deleteOnExit is a fallback that removes the file when the VM
                                // exits if an immediate delete fails.
                                try {
                                    if (file != null) {
                                        if (!file.delete()) {
                                            file.deleteOnExit();
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Toast.makeText(mContext, mContext.getResources().getString(R.string.org_download_file_length_zero), Toast.LENGTH_LONG).show();
                                if (mDownloadListener != null) {
                                    mDownloadListener.onDownloadError();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Object sender, Exception e) {
                        synchronized (organizationDownloader) {
                            isDownloadding = false;
                            Loger.LOGe_OrgDBDown(TAG, "(orgChartDbFile.onError)", e);
                            isError = true;
                            e.printStackTrace();
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadError();
                            }
                        }
                    }

                    @Override
                    public void onCancel(Object sender) {

                        synchronized (organizationDownloader) {
                            Loger.LOGe_OrgDBDown(TAG, "(orgChartDbFile.onCancel)", null);
                            isDownloadding = false;
                            // A cancel is also marked as an error, so an onFinish that still
                            // arrives does not start encryption.
                            isError = true;
                            if (mDownloadListener != null) {
                                mDownloadListener.onDownloadCancel();
                            }
                        }
                    }
                });

                Loger.LOGd("ORG CHART DOWNLOAD URL : " + orgDownLoadUrl);
                // The file is written into mDbFolder under the reserved temp name; DbEncryptTask
                // later reads mDbTempFile at that same path.
                orgChartDbFile.executeParallel(orgDownLoadUrl, mDbFolder.getPath(), mDbTempFile.getName());

            } catch (Exception e) {
                e.printStackTrace();
                // Only failures while building or starting the request land here; the flag is
                // cleared so the next executeDownload is not blocked.
                isDownloadding = false;
            }
        }
    }

    /**
     * Turns the downloaded file into the live encrypted database. The whole doInBackground holds
     * the singleton's monitor, so download callbacks and executeDownload wait until the swap is
     * done. The result code chooses what onPostExecute reports.
     */
    public class DbEncryptTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Only ENCRYPT_SUCCESS stores the date and URL and calls onDownloadFinish.
         * ENCRYPT_ZIP_FAIL only calls the unzip listener. The other codes are logged and call
         * onDownloadError, and ENCRYPT_FAIL also shows a toast.
         */
        private final static int ENCRYPT_SUCCESS = 1;
        private final static int ENCRYPT_FAIL = 2;
        private final static int ENCRYPT_BACKUP_RENAME_FAIL = 3;
        private final static int ENCRYPT_DBFILE_CHANGE_FAIL = 4;
        private final static int ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE  = 5;
        private final static int ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE = 6;
        /**
         * Zero is used for every unzip failure: no entries, more than one extracted file, or an
         * exception while unpacking.
         */
        private final static int ENCRYPT_ZIP_FAIL = 0;

        private Context mContext;
        private NextSContext sessionData;
        private String orgDate;
        private String orgDownLoadUrl;
        private boolean isZipFile;


        public DbEncryptTask(Context context, NextSContext sessionData, String orgDate, String orgDownLoadUrl, boolean isZipFile){
            mContext = context;
            this.sessionData = sessionData;
            this.orgDate = orgDate;
            this.orgDownLoadUrl = orgDownLoadUrl;
            this.isZipFile = isZipFile;
        }


        /**
         * Steps: get the plain database file, check it, encrypt it in place, close the current
         * database, move the old file to a backup, rename the new file over it, then reopen. Each
         * failure returns its own code, and the step order matters because a database file cannot
         * be renamed safely while it is open.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            synchronized (organizationDownloader) {
                File fOrgDbFile = null;

                if (isZipFile) {
                    try {
                        // Zip 파일 풀기...!!!.
                        Loger.LOGi_OrgDBDown(TAG, "UNZIP start ------------------------->");
                        // The zip is unpacked into mDbFolder itself, next to the temp file. A null
                        // name encoding makes the ZipFile use its default.
                        List<File> unzipFileList = unzipOrgDbFile(mDbTempFile, mDbFolder, null);
                        Loger.LOGi_OrgDBDown(TAG, "<---------------------------------UNZIP end");
                        // Exactly one extracted file is accepted, because it becomes the database.
                        // Directory entries and Thumbs.db entries are not counted, since
                        // unzipOrgDbFile skips them.
                        if (unzipFileList.isEmpty()) {
                            Loger.LOGe(TAG, "unzipFileList.size() is Empty~!");
                            return ENCRYPT_ZIP_FAIL;
                        } else if (unzipFileList.size() > 1) {
                            Loger.LOGe(TAG, "unzipFileList.size() is wrong~!(" + unzipFileList.size() + ")");
                            return ENCRYPT_ZIP_FAIL;
                        }
                        fOrgDbFile = unzipFileList.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return ENCRYPT_ZIP_FAIL;
                    } finally {
                        // Runs on success and failure alike, so the zip never stays behind; on
                        // success only the extracted file is still needed.
                        if (mDbTempFile != null) {
                            if(mDbTempFile.isFile()) {
                                boolean delTemp = mDbTempFile.delete();
                                String path = mDbTempFile.getAbsolutePath();
                                Loger.LOGd(TAG, "(Zip)mDbTempFile : " + path);
                                Loger.LOGd(TAG, "(Zip)mDbTempFile is delete (" + delTemp + ")");
                            }
                        }
                    }
                } else {
                    // Without a zip, the downloaded temp file is itself the SQLite database.
                    fOrgDbFile = mDbTempFile;
                }

                if (fOrgDbFile == null) {
                    Loger.LOGe(TAG, "fOrgDbFile is null~!");
                    return ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE;
                }
                if(!fOrgDbFile.isFile()) {
                    Loger.LOGe(TAG, "fOrgDbFile is not File~!");
                    return ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE;
                }
                // A file that exists but is empty reports ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE, kept
                // apart from a missing file (ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE).
                if (fOrgDbFile.length() <= 0) {
                    Loger.LOGe(TAG, "fOrgDbFile size is wrong~!(" + fOrgDbFile.length() + ")");
                    return ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE;
                }


                OrganizeHelper db = OrganizeHelper.getInstance(mContext);
                try {
                    // Encrypts the file in place with OrganizeHelper's cipher password, so the
                    // swapped-in file can be opened the same way as the old one. Any exception
                    // ends the task with ENCRYPT_FAIL before the live database is touched.
                    SqlCipherUtils.execEncrypt(fOrgDbFile, db.getCipherPassword());
                    Loger.LOGi_OrgDBDown(TAG, " Encrypt SUCCESS(UNZIP File) ~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                } catch (Exception e) {
                    e.printStackTrace();
                    return ENCRYPT_FAIL;
                }

                // 기존 원본 DB는 바로 삭제하지 않고 임시폴더로 옮겨 백업해 둔다.
                Loger.LOGi_OrgDBDown(TAG, "Original DB BackUp(delete) Start !!");
                File f = db.getDbFile();
                // 다운로드 받은 DB 와 원본 DB 와의 스왑을 위해  임시저장폴더 생성후 원본 DB를 안에 임시저장
                String tempPath = f.getParentFile().getPath() + "/tempFolder";
                File tempFolder = new File(tempPath);
                if(!tempFolder.exists()){
                    tempFolder.mkdirs();
                }else{
                    // Emptying the folder first leaves at most one backup, the one named below.
                    File[] list = tempFolder.listFiles();
                    if(list != null){
                        for(int i = 0; i < list.length; i++){
                            list[i].delete();
                        }
                    }
                }

                // The backup is named by the current time in milliseconds, for example
                // tempFolder/1700000000000.
                File fOld = new File(tempFolder.getAbsolutePath()+ "/" + System.currentTimeMillis());

                // Closes the open database before its file is renamed. On every later failure
                // return the database stays closed here; onPostExecute reopens it if a database
                // file still exists.
                if(db.isOpenDB()){
                    db.closeDb();
                }

                // Locks the helper during the two renames so other code that locks the same helper
                // does not see a half-swapped file.
                synchronized (db) {
                    if (f.isFile()) { //기존 DB 파일이 존재하는경우
                        //기존 DB 를 백업(이름변경)처리하려 했으나 실패한경우.
                        if (!f.renameTo(fOld)) {
                            return ENCRYPT_BACKUP_RENAME_FAIL;
                        }
                    }

                    Loger.LOGi_OrgDBDown(TAG, "NEW DB Rename Start -------------------------> Original DB Exist -->" + db.isDbFile()); //기존 db여부 체크를 위한 로그.

                    //기존 DB 파일에 새로 다운받은 DB로 이름변경 처리
                    if (!fOrgDbFile.renameTo(f)) {
                        // When the new file cannot take the database path, the backup is moved
                        // back, or copied back if that rename also fails, so the old database can
                        // still be opened.
                        boolean ok = false;
                        Loger.LOGi_OrgDBDown(TAG, "<------------------------- NEW DB Rename FAIL");

                        // 백업해 둔 원본 DB 복구
                        if (fOld.exists()) {
                            ok = fOld.renameTo(f);
                            if (!ok) {
                                ok = FileUtils.copy(fOld, f.getAbsolutePath());
                            }
                            Loger.LOGi_OrgDBDown(TAG, "Original DB backup ::: " + ok);
                        }

                        return ENCRYPT_DBFILE_CHANGE_FAIL;
                    }
                    Loger.LOGi_OrgDBDown(TAG, "<------------------------- NEW DB Rename SUCCESS");

                    // The backup is deleted only after the new file sits at the database path.
                    if (fOld.exists()) {
                        fOld.delete();  // 기존 백업 DB 삭제
                    }
                    boolean isBackUpExist = fOld.exists();
                    Loger.LOGi_OrgDBDown(TAG, "New openDb start -------------------------> Backup DB Exist -->" + isBackUpExist);  //기존 db여부 체크를 위한 로그.

                    if(f != null) {
                        Loger.LOGi_OrgDBDown(TAG, "New openDb start -------------------------> OrganizationDB File Exist -->" + f.getAbsolutePath() + "(" + f.isFile() + ")");

                        if (f.isFile()) {
                            Loger.LOGi_OrgDBDown(TAG, "New openDb start -------------------------> OrganizationDB File Modify Date -->"
                                    + DateFormat.format("yyyy/MM/dd KK:mm:ss", f.lastModified()).toString());
                        }
                    }else{
                        Loger.LOGi_OrgDBDown(TAG, "New openDb start -------------------------> OrganizationDB File Exist --> FileNotFound!!!");
                    }
                }

                // Reopens the helper on the new file before returning, so readers see the new data
                // as soon as the swap is done.
                if(!db.isOpenDB()){
                    db.openDb();
                }
                Loger.LOGi_OrgDBDown(TAG, "<-------------------------New openDb End ");


                // After a successful rename the file is no longer at this path, so this delete
                // usually finds nothing.
                if (fOrgDbFile != null) {
                    if(fOrgDbFile.isFile()) {
                        boolean delOrgDbFile = fOrgDbFile.delete();
                        String path = fOrgDbFile.getAbsolutePath();
                        Loger.LOGd(TAG, "fDownloadOrgDbFile : " + path);
                        Loger.LOGd(TAG, "fDownloadOrgDbFile is delete (" + delOrgDbFile + ")");
                    }
                }

                return ENCRYPT_SUCCESS;
            }
        }

        /**
         * Runs on the main thread. It clears the busy flag for every result code, so the next
         * executeDownload can run even after a failure.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            Loger.LOGi_OrgDBDown(TAG, "DbEncryptTask  RESULT Code ::: " + result);
            isDownloadding = false;

            OrganizeHelper db = OrganizeHelper.getInstance(mContext);
            // Reopens the database on every path, including the failure returns that left it
            // closed after closeDb.
            if(  db.isDbFile() && !db.isOpenDB()){
                db.openDb();
            }
            // Removes a leftover download in the non-zip failure paths, where the temp file was
            // never renamed.
            if(mDbTempFile != null){
                if(mDbTempFile.exists()) {
                    boolean delOrgDbFile = mDbTempFile.delete();
                    String path = mDbTempFile.getAbsolutePath();
                    Loger.LOGd(TAG, "onPostExecute  Finish!!!! mDbTempFile exists is delete (" + delOrgDbFile + ") deletePath=" + path);
                }
            }

            // Failures other than the zip case reach onDownloadError here; the switch below only
            // adds logging, the toast, or the unzip callback.
            if (result != ENCRYPT_SUCCESS && result != ENCRYPT_ZIP_FAIL && mDownloadListener != null) {
                mDownloadListener.onDownloadError();
            }

            switch (result) {
                case ENCRYPT_SUCCESS:
                    Loger.LOGd(TAG, "resultCode : ENCRYPT_SUCCESS");

                    SettingSharedPreferences settingSharedPreferences = SettingSharedPreferences.getInstance(mContext);

                    // The date and URL are stored only after a successful swap, and only when they
                    // are non-empty strings.
                    boolean isDate = StringUtils.isNotNullString(orgDate);
                    boolean isUrl = StringUtils.isNotNullString(orgDownLoadUrl);
                    if (isDate) {
                        settingSharedPreferences.setOrgChartDt(orgDate);
                    }
                    if (isUrl) {
                        // Zip and plain downloads keep their URLs under separate preferences, so
                        // each records the source it was last updated from.
                        if (isZipFile) {
                            settingSharedPreferences.setOrgChartZipURL(orgDownLoadUrl);
                        } else {
                            settingSharedPreferences.setOrgChartURL(orgDownLoadUrl);
                        }
                    }

                    if(mDownloadListener != null){
                        mDownloadListener.onDownloadFinish();
                    }

                    break;

                case ENCRYPT_FAIL:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_FAIL");
                    // A toast is shown in addition to onDownloadError.
                    Toast.makeText(mContext, "Encrypt Fail~!", Toast.LENGTH_SHORT).show();
                    break;

                case ENCRYPT_ZIP_FAIL:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_ZIP_FAIL");
                    if(mUnzipListener != null){
                        mUnzipListener.onUnzipFailed();
                    }
                    break;

                case ENCRYPT_BACKUP_RENAME_FAIL:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_BACKUP_RENAME_FAIL");
                    break;

                case ENCRYPT_DBFILE_CHANGE_FAIL:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_RENAME_FAIL");
                    break;
                case ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE");
                    break;

                case ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE:
                    Loger.LOGe(TAG, "resultCode : ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE");
                    break;
            }
        }

    }

    public interface OnOrganizationDownloadListener {
        void onDownloadStart(long fileSize);
        void onDownloadProgress(long fileSize, long downloadSize, int percent);
        void onDownloadCancel();
        void onDownloadError();
        void onDownloadFinish();
    }

    public interface OnOrganizationUnzipListener {
        void onUnzipFailed();
    }


    /**
     * Compares canonical paths, which resolve '..' and symbolic links, so a zip entry such as
     * '../x' cannot write outside destDir.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is added before the prefix test so that a sibling such as /data/db2 is not
        // counted as inside /data/db. A path equal to the directory itself is accepted.
        return filePath.equals(dirPath) || filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * Extracts each file entry of srcFile into destDir and returns the files written, in entry
     * order. Directory entries are created but not returned, and entries whose name contains
     * Thumbs.db are skipped. Errors are printed and thrown again after the streams are closed.
     */
    public static List<File> unzipOrgDbFile(File srcFile, File destDir, String encryption) throws Exception {
        List<File> result = new ArrayList<File>();

        // Copy buffer size in bytes; each read copies at most 4096 bytes.
        final int BUFFER = 4096;

        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // The check runs after destDir is created, so a missing source still leaves an empty
        // destDir behind.
        if (!srcFile.exists() || !srcFile.isFile()) {
            throw new FileNotFoundException(srcFile + " not found");
        }

        ZipEntry entry;
        ZipFile zipFile = null;
        File target;
        InputStream infile = null;
        OutputStream outfile = null;
        byte[] data = new byte[BUFFER];
        try {
            // The String argument goes to ZipFile's two-argument constructor, which in this Apache
            // zip API takes the encoding of entry names; null uses the one-argument constructor.
            if (encryption == null) {
                zipFile = new ZipFile(srcFile);
            } else {
                zipFile = new ZipFile(srcFile, encryption);
            }

            for (Enumeration<?> enums = zipFile.getEntries(); enums.hasMoreElements(); ) {
                entry = (ZipEntry) enums.nextElement();
                String strWinPath = entry.getName();
                target = new File(destDir, strWinPath);
                // Checked before the skip tests, so even a skipped entry with an escaping path
                // aborts the whole extraction.
                if (!isInsideDir(destDir, target)) {
                    throw new IOException("Entry is outside of the target dir: " + strWinPath);
                }
                // indexOf matches Thumbs.db anywhere in the name, including inside a subfolder
                // path.
                if (strWinPath.indexOf(THUMBS_DB) != -1) {
                    continue;
                } else if (entry.isDirectory()) {
                    if (!target.exists()) {
                        target.mkdirs();
                    }
                    continue;
                }

                // Creates missing parent folders for entries whose names contain folders that have
                // no directory entry of their own.
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                infile = zipFile.getInputStream(entry);
                int count = -1;
                outfile = new BufferedOutputStream(new FileOutputStream(target));
                // read returns -1 at the end of the entry; each chunk is written with its real
                // length, so the last, shorter chunk is not padded.
                while ((count = infile.read(data)) >= 0) {
                    outfile.write(data, 0, count);
                }

                infile.close();
                infile = null;
                outfile.flush();
                outfile.close();
                outfile = null;

                // Each file is added only after its stream is flushed and closed, so the list
                // holds only files written in full.
                result.add(target);
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (infile != null) {
                try {
                    infile.close();
                    infile = null;
                } catch (Exception e) {
                }
            }
            if (outfile != null) {
                try {
                    outfile.close();
                    outfile = null;
                } catch (Exception e) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                    zipFile = null;
                } catch (Exception e) {
                }
            }
        }
    }
}
