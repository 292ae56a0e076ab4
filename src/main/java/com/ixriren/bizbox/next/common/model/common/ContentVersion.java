package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.NextSLoger;
import com.ixriren.bizbox.next.common.constant.HybridConstant;
import com.ixriren.bizbox.next.common.service.ContentUpdateService;
import com.ixriren.bizbox.next.common.utils.FileUtils;
import com.ixriren.bizbox.next.common.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hybrid Web 컨텐츠 버전
 */
public class ContentVersion implements Parcelable {

    private static final String TAG = "ContentVersion";

    /**
     * preferences 에 저장할 때 사용되는 내부 키 prefix
     */
    private static final String NAME_PREFIX    = "name.";
    private static final String VERSION_PREFIX = "version.";
    private static final String URL_PREFIX     = "url.";
    private static final String CONTENT_SYNCTIME     = "ContentSyncTime";

    private String name;
    private String version;
    private String path;
    private String url;

    /**
     * 이름
     * @return 이름
     */
    public String getName() {
        return name;
    }

    /**
     * 이름
     * @param name 이름
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 버전
     * @return 버전
     */
    public String getVersion() {
        return version;
    }

    /**
     * 버전
     * @param version 버전
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 경로
     * @return 경로
     */
    public String getPath() {
        if (path == null) {
            return "";
        }
        // Adds the platform separator when it is missing, so "app/main" becomes "/app/main", and a
        // null path gives "" instead of null. Preference keys are built from the raw field, not
        // from this getter.
        return (!path.startsWith(File.separator)) ? File.separator + path : path;
    }

    /**
     * 경로
     * @param path 경로
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 컨텐츠 URL
     * @return 컨텐츠 URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 컨텐츠 URL
     * @param url 컨텐츠 URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 생성자
     * @param mapContent 컨텐츠 정보를 담은 {@link Map}
     */
    public ContentVersion(Map<String, Object> mapContent) {
        // "version" wins over "contentSynctime". With neither key present the version stays null.
        // The String casts throw ClassCastException on other types. The contentSynctime value must
        // be a Long: another type throws ClassCastException and a null value throws
        // NullPointerException on unboxing. For example, 1234L becomes "1234".
        this.name = (String)mapContent.get("name");
        this.path = (String)mapContent.get("path");
        this.url  = (String)mapContent.get("url");
        if(mapContent.containsKey("version")) {
            this.version = (String)mapContent.get("version");
        } else if(mapContent.containsKey("contentSynctime")) {			// contentSynctime(Long)을 문자열로 변경하여 버전으로 사용
            this.version = String.valueOf((long)mapContent.get("contentSynctime"));
        }
    }

    /**
     * 생성자
     * @param in 미리 사용하는 내부 키 이름으로 값을 저장한 {@link Parcel}
     */
    public ContentVersion(Parcel in) {
        // The read order must match writeToParcel: name, version, path, url.
        this.name = in.readString();
        this.version = in.readString();
        this.path = in.readString();
        this.url = in.readString();
    }

    /**
     * 생성자
     * @param path {@link SharedPreferences} 에서 값을 읽어올 때 사용하는 값
     * @param sharedPreferences {@link SharedPreferences} 저장 및 업데이트에 사용한다.
     */
    public ContentVersion(String path, SharedPreferences sharedPreferences) {
        // Each value is read under its prefix plus the path. Path "a" reads "name.a", "version.a"
        // and "url.a", and a missing key gives null.
        this.path = path;
        this.name = sharedPreferences.getString(NAME_PREFIX + path, null);
        this.version = sharedPreferences.getString(VERSION_PREFIX + path, null);
        this.url = sharedPreferences.getString(URL_PREFIX + path, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor.
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.path);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<ContentVersion> CREATOR = new Parcelable.Creator<ContentVersion>() {
        public ContentVersion createFromParcel(Parcel in) {
            return new ContentVersion(in);
        }

        public ContentVersion[] newArray(int size) {
            return new ContentVersion[size];
        }
    };

    /**
     * 미리 사용하는 내부 키 이름으로 값을 저장한다.
     * @param editor {@link SharedPreferences.Editor} 저장 및 업데이트에 사용한다. 값을 모두 저장한 다음에는 commit() 또는 apply() 호출이 필요하다.
     */
    public void writeToSharedPreferences(SharedPreferences.Editor editor) {
        // Uses the raw path field so the keys match the ones read by the (path, SharedPreferences)
        // constructor. This only stages values and the caller must commit or apply.
        editor.putString(NAME_PREFIX + this.path, this.name);
        editor.putString(VERSION_PREFIX + this.path, this.version);
        editor.putString(URL_PREFIX + this.path, this.url);
    }

    @Override
    public String toString() {
        return "ContentVersion [name=" + name + ", version=" + version + ", path=" + path + ", url=" + url + "]";
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Hybrid Web Contents Type
    public static enum CONTENT_TYPE {
        /**
         * Each value is a preferences file name. getPreferenceName and removeAllSharedPreferences
         * must list the same files.
         */
        CONTENT_VERSION_NAME("ContentVersion"),
        CONTENT_VERSION_KISS("ContentVersion_kiss"),
        CONTENT_VERSION_ONEFFICE("ContentVersion_oneffice");

        private String value;

        private CONTENT_TYPE(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static String getPreferenceName(HybridConstant.HybridContentsType type) {

        // Maps a content type to its preferences file, comparing by getValue. A null type maps to
        // the default "ContentVersion" file. A non-null type other than FUND, KISS or ONEFFICE
        // gives null.
        String valueStr = null;

        if (type != null) {

            if (type.getValue().equals(HybridConstant.HybridContentsType.FUND.getValue())) {
                valueStr = CONTENT_TYPE.CONTENT_VERSION_NAME.getValue();
            } else if (type.getValue().equals(HybridConstant.HybridContentsType.KISS.getValue())) {
                valueStr = CONTENT_TYPE.CONTENT_VERSION_KISS.getValue();
            } else if (type.getValue().equals(HybridConstant.HybridContentsType.ONEFFICE.getValue())) {
                valueStr = CONTENT_TYPE.CONTENT_VERSION_ONEFFICE.getValue();
            }
        } else {
            valueStr = CONTENT_TYPE.CONTENT_VERSION_NAME.getValue();
        }

        return valueStr;
    }

    /**
     * {@link SharedPreferences} 에서 컨텐츠 버전의 {@link Map} 을 읽어온다.
     * @param context 버전 확인을 위해 실행되는 컨텍스트
     * @return 컨텐츠 버전의 {@link Map} 컨테이너
     */
    public static Map<String, ContentVersion> readFromSharedPreferences(Context context, HybridConstant.HybridContentsType type) {
        // Rebuilds one ContentVersion per entry of the comma-separated "paths" list, keyed by
        // path. Returns an empty map when the preferences or the list are missing.
        Map<String, ContentVersion> contentVersionMap = new HashMap<String, ContentVersion>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPreferenceName(type), Context.MODE_PRIVATE);
        if(sharedPreferences == null) {
            NextSLoger.LOGi(TAG, "ContentVersion sharedPreferences is null");
            return contentVersionMap;
        }
        String pathsStr = sharedPreferences.getString("paths", null);
        if (pathsStr == null) {
            NextSLoger.LOGw(TAG, "paths is null");
            return contentVersionMap;
        }
        NextSLoger.LOGd(TAG, "readFromSharedPreferences(000) ------ read content version");
        NextSLoger.LOGd(TAG, "paths=" + pathsStr);
        // "a,b" gives two entries. A path that contains a comma would be split in two, so paths
        // must not contain commas.
        String[] paths = pathsStr.split(",");
        for (String path : paths) {
            ContentVersion version = new ContentVersion(path, sharedPreferences);
            contentVersionMap.put(path, version);
            NextSLoger.LOGd(TAG, version.toString());
        }
        NextSLoger.LOGd(TAG, "readFromSharedPreferences(111) ------ read content version");
        return contentVersionMap;
    }

    /**
     * {@link SharedPreferences} 에 컨텐츠 버전의 {@link List} 를 저장한다.
     * @param context 컨텐츠 버전 업데이트에 사용되는 {@link Context}
     * @param contentVersionList 업데이트할 {@link ContentVersion} 목록
     */
    public static void writeToSharedPreferences(Context context, List<ContentVersion> contentVersionList, HybridConstant.HybridContentsType type) {
        // Stages each version's keys, then the comma-joined "paths" list, and commits. Keys of
        // paths dropped from the list stay in the file, but they are never read back because
        // reading follows "paths".
        SharedPreferences.Editor editor = context.getSharedPreferences(getPreferenceName(type), Context.MODE_PRIVATE).edit();
        StringBuilder builder = new StringBuilder();
        NextSLoger.LOGd(TAG, "writeToSharedPreferences(000) ------ write content version");
        for (ContentVersion version : contentVersionList) {
            builder.append(version.path);
            builder.append(",");
            version.writeToSharedPreferences(editor);
            NextSLoger.LOGd(TAG, version.toString());
        }
        // With an empty list "paths" is left untouched, so an earlier list still reads back.
        if (builder.length() > 0) {
            // Removes the trailing comma: "a,b," becomes "a,b".
            editor.putString("paths",  builder.substring(0, builder.length() - 1));
            NextSLoger.LOGd(TAG, "paths=" + builder.substring(0, builder.length() - 1));
        }
        NextSLoger.LOGd(TAG, "writeToSharedPreferences(111)------ write content version");
        // commit() writes synchronously before returning.
        editor.commit();
    }

    /**
     * {@link SharedPreferences} 에 컨텐츠 버전 삭제
     * @param context 컨텐츠 버전 업데이트에 사용되는 {@link Context}
     */
    public static void removeSharedPreferences(Context context, HybridConstant.HybridContentsType type) {
        // A null type returns without clearing anything, even though getPreferenceName would map
        // null to the default file.
        if(type == null) {
            return;
        }

        // Clears every key in this type's file, including "paths".
        SharedPreferences.Editor editor = context.getSharedPreferences(getPreferenceName(type), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
    /**
     * {@link SharedPreferences} 에 컨텐츠 버전 삭제
     * @param context 컨텐츠 버전 업데이트에 사용되는 {@link Context}
     * @param type update, kiss, oneffice의 버전을 구분하기 위해서 type 별로 버전을 삭제하기 위한 type 변수
     */
    public static void removeSharedPreferences(Context context, CONTENT_TYPE type) {
        if(type == null) {
            return;
        }
        if(StringUtils.isNullOrEmpty(type.getValue())) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(type.getValue(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    public static void removeAllSharedPreferences(Context context) {
        // Clears all three version files, then deletes the downloaded content directory.
        removeSharedPreferences(context, CONTENT_TYPE.CONTENT_VERSION_NAME);	//update
        removeSharedPreferences(context, CONTENT_TYPE.CONTENT_VERSION_KISS);	//kiss
        removeSharedPreferences(context, CONTENT_TYPE.CONTENT_VERSION_ONEFFICE);	//oneffice

        //다운로드 받은 컨텐츠도 함께 삭제 한다.
        try {
            // Any exception from the delete is ignored, so this method does not fail once the
            // preferences are cleared.
            FileUtils.deleteDir(ContentUpdateService.getContentBasePath(context), true);
        } catch (Exception e) { }
    }
}
