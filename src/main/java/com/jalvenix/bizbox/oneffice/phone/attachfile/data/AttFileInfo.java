package com.jalvenix.bizbox.oneffice.phone.attachfile.data;

import android.content.Context;
import android.net.Uri;

import com.jalvenix.bizbox.oneffice.phone.BizboxNextApplication;
import com.jalvenix.bizbox.oneffice.phone.Loger;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Set;

//첨부파일 정보
public class AttFileInfo {
    //파일 고유 Id(첨부하는 파일들에 대한 고유Id 값)
    private String uniqueFildId;
    //파일Id (API칼럼명 : fileId)
    private String fileId;
    //파일Sn(API 칼럼명 : fileSn)
    private String fileSn;
    //파일이름 (API칼럼명 : originalFileName)
    private String originalFileName;
    //파일확장자(API칼럼명 : fileExtsn)
    private String fileExtsn;
    //파일크기(API칼럼명 : fileSize)
    private String fileSize;
    //파일URL(API칼럼명 : fileUrl)
    private String fileUrl;
    //파일경로(API칼럼명 : filePath)
    private String filePath;
    //임시 파일명
    private String uniqueFname;
    //파일 경로(경로별 시퀀스 번호로 API칼럼명 : pathSeq)
    private String filePathSeq;
    //파일 삭제여부(API칼럼명 : fileDelYn)
    private boolean isFileDelYn = false;
    private String chatId;
    private boolean isCheckItem;
    // 저장 파일 설정
    protected File fileData;
    private ImgSizeType imgSizeType;

    public AttFileInfo() {
    }

    public AttFileInfo(File file) {
        this.setLocalFile(file);
    }
    /**
     * Only server-side fields and the delete flag are cleared. uniqueFname, filePathSeq, chatId,
     * isCheckItem, imgSizeType and fileData keep their values.
     */
    @JsonIgnore
    public void reset(){

        this.uniqueFildId = null;
        this.fileId = null;
        this.fileSn = null;
        this.originalFileName = null;
        this.fileExtsn = null;
        this.fileSize = null;
        this.filePath = null;
        this.fileUrl = null;
        isFileDelYn = false;
    }
    /**
     * 파일ID 설정 : (API칼럼명 : fileId)
     * @param fileId 파일ID
     */
    @JsonProperty("fileId")
    public void setFileId(String fileId){
        this.fileId = fileId;
    }

    /**
     * 파일ID 설정 : (API칼럼명 : fileId)
     * @return 파일ID
     */
    @JsonProperty("fileId")
    public String getFileId(){
        return this.fileId;
    }

    /**
     * 파일Sn 설정(API 칼럼명 : fileSn)
     * @param fileSn 파일Sn
     */
    @JsonProperty("fileSn")
    public void setFileSn(String fileSn){
        this.fileSn = fileSn;
    }

    /**
     * 파일Sn 설정(API 칼럼명 : fileSn)
     * @return 파일Sn
     */
    @JsonProperty("fileSn")
    public String getFileSn(){
        return this.fileSn;
    }

    /**
     * 파일이름 설정(API 칼럼명 : originalFileName)
     * (originalFileName에 원본파일명을 저장한다(확장자 제외).)
     * @param originalFileName 파일이름(확장자 제외)
     */
    @JsonProperty("originalFileName")
    public void setOriginalFileName(String originalFileName){
        this.originalFileName = originalFileName;
    }

    /**
     * 파일이름 반환(API 칼럼명 : originalFileName)
     * (originalFileName에 원본파일명을 저장한다(확장자 제외).)
     * @return 파일이름(확장자 제외) ex) originalFileName : "abc.jpg", return "abc"
     */
    @JsonProperty("originalFileName")
    public String getOriginalFileName(){
        // The extension is stripped only if the stored name ends with "." plus fileExtsn. For
        // example "abc.jpg" with fileExtsn "jpg" gives "abc", while "abc" with fileExtsn "jpg"
        // comes back unchanged. An empty name gives null.
        if(this.originalFileName == null || this.originalFileName.length() == 0) return null;
        String result = this.originalFileName;
        String exsn = this.fileExtsn;
        if(exsn == null || exsn.length() == 0){
            exsn = null;
        }
        if(exsn != null && !exsn.startsWith(".")){
            exsn = "."+exsn;
        }
        if(exsn != null && this.originalFileName.endsWith(exsn)){
            int idx =  this.originalFileName.lastIndexOf(exsn);
            if(idx < 0){
                result = this.originalFileName;
            } else{
                result = this.originalFileName.substring(0, idx);
            }
        }
        return result;
    }
    /**
     * 파일확장자 저장 (API칼럼명 : fileExtsn)
     * 파일확장자는 "."을 포함하지 않음.
     * @param fileExtsn 파일확장자
     */
    @JsonProperty("fileExtsn")
    public void setFileExtsn(String fileExtsn){
        this.fileExtsn = fileExtsn;
    }

    /**
     * 파일확장자 반환 (API칼럼명 : fileExtsn)
     * @return 파일확장자
     */
    @JsonProperty("fileExtsn")
    public String getFileExtsn(){
        if(this.fileExtsn == null){
            return "";
        }
        return this.fileExtsn;
    }

    /**
     * 파일명 확장자를 포함한 파일명 반환
     * @return 파일명 확장자 포함 ex) "abc.jpg"
     */
    @JsonIgnore
    public String getFullFileName(){
        String exsn = this.getFileExtsn();
        String name = this.getOriginalFileName();
        if(exsn != null && exsn.length() > 0){
            return name+"."+exsn;
        } else{
            return name;
        }
    }
    /**
     * 파일크기 설정(API칼럼명 : fileSize)
     * @param fileSize 파일크기
     */
    @JsonProperty("fileSize")
    public void setFileSize(String fileSize){
        this.fileSize = fileSize;
    }

    /**
     * 파일크기 반환(API칼럼명 : fileSize)
     * @return 파일크기
     */
    @JsonProperty("fileSize")
    public String getFileSize(){
        // A null or empty size is reported as "0", so the map keys and clones never carry an empty
        // size.
        if(this.fileSize == null || this.fileSize.length() == 0) return "0";
        return this.fileSize;
    }

    /**
     * 파일Url 설정(API칼럼명 : fileUrl)
     * @param fileUrl 파일Url
     */
    @JsonProperty("fileUrl")
    public void setFileUrl(String fileUrl){
        this.fileUrl = fileUrl;
    }

    /**
     * 파일Url 반환(API칼럼명 : fileUrl)
     * @return 파일Url
     */
    @JsonProperty("fileUrl")
    public String getFileUrl(){
        return this.fileUrl;
    }

    /**
     * 파일경로 설정(API칼럼명 : filePath)
     * @param filePath 파일경로
     */
    @JsonProperty("filePath")
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    /**
     * 파일경로 반환(API칼럼명 : filePath)
     * @return 파일경로
     */
    @JsonProperty("filePath")
    public String getFilePath(){
        return this.filePath;
    }

    /**
     * Sub 메뉴에서 선택이 된 Item 여부 설정
     * @param checkItem Sub 메뉴에서 선택이 된 Item 여부
     */
    @JsonProperty("isCheckItem")
    public void setCheckItem(boolean checkItem){
        this.isCheckItem = checkItem;
    }

    /**
     * Sub 메뉴에서 선택이 된 Item 여부 반환
     * @return Sub 메뉴에서 선택이 된 Item 여부
     */
    @JsonProperty("isCheckItem")
    public boolean isCheckItem(){
        return this.isCheckItem;
    }

    /**
     * 파일 고유 칼럼 Id 반환
     * @return 파일 고유 Id
     */
    @JsonProperty("uniqueFildId")
    public String getUniqueFildId() {
        return this.uniqueFildId;
    }

    /**
     *  첨부 메뉴에서 첨부시 첨부파일들에 대한 고유한 칼럼Id 설정
     * @param uniqueFildId 첨부하는 파일들에 대한 고유Id
     */
    @JsonProperty("uniqueFildId")
    public void setUniqueFildId(String uniqueFildId) {
        this.uniqueFildId = uniqueFildId;
    }
    @JsonProperty("chatId")
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    /**
     * 특정 단체 채팅방 ID
     * @return
     */
    @JsonProperty("chatId")
    public String getChatId() {
        return (this.chatId != null) ? this.chatId : "";
    }

    @JsonProperty("imgSizeType")
    public ImgSizeType getImgSizeType() {
        return this.imgSizeType;
    }
    @JsonProperty("imgSizeType")
    public void setImgSizeType(ImgSizeType imgSizeType) {
        this.imgSizeType = imgSizeType;
    }

    /**
     * The match is case-insensitive, so "y" and "Y" both mean deleted. Null, empty or any other
     * value means not deleted. The getter always returns exactly "Y" or "N".
     */
    @JsonProperty("fileDelYn")
    public void setFileDelYn(String fileDelYn) {
        if(fileDelYn != null && fileDelYn.length() != 0){
            isFileDelYn = fileDelYn.toUpperCase().equals("Y");
        } else{
            isFileDelYn = false;
        }
    }

    @JsonProperty("fileDelYn")
    public String getFileDelYn() {
        return (isFileDelYn) ? "Y" : "N";
    }

    @JsonIgnore
    public void setFileDelYn(boolean fileDelYn) {
        isFileDelYn = fileDelYn;
    }

    /**
     * 삭제할 파일 여부
     * @return 삭제할 파일 여부
     */
    @JsonIgnore
    public boolean isFileDelYn() {
        return this.isFileDelYn;
    }
    /**
     * 로컬 파일 여부(안드로이드폰에 있는 파일)
     * @return 로컬파일 여부
     */
    @JsonIgnore
    public boolean isLocalFile(){
        if(this.fileId != null) return false;
        if(this.filePath == null || this.filePath.startsWith("/")) return true;
        return false;
    }
    @JsonIgnore
    public void setLocalFile(File localFile){
        Objects.requireNonNull(localFile,"file is null~!!");
        this.reset();
        this.originalFileName = localFile.getName();
        if(this.originalFileName != null && originalFileName.length() > 0){
            int found = originalFileName.lastIndexOf(".");
            if(found != -1){
                this.fileExtsn = this.originalFileName.substring(found+1);
                this.originalFileName = this.originalFileName.substring(0, found);
            } else{
                this.fileExtsn = "";
            }
            this.fileSize = String.valueOf(localFile.length());
            this.filePath = localFile.getAbsolutePath();
        } else{
            this.fileExtsn = null;
            this.fileSize = null;
            this.filePath = null;
        }
    }

    /**
     * 저장할 파일 이름
     * @param mContext
     * @return
     */
    @JsonIgnore
    public File getFileData(Context mContext){
        // The File is built once and cached. Later changes to filePath or to the name do not
        // change what this returns.
        if(fileData == null){
            if(isLocalFile()){
                if(filePath != null && filePath.length() > 0){
                    fileData = new File(this.getFilePath());
                }
            } else{
                fileData = new File(BizboxNextApplication.getExternalCacheDir(mContext, 12), this.getUniqueFname());
            }
        }
        return fileData;
    }
    /**
     * 원격 파일을 캐시에 저장할 때 쓰는 파일명(원본 파일명에 uniqueFildId를 붙인 이름)
     * @return
     */
    @JsonIgnore
    public String getUniqueFname(){
        // The result is cached on first use. A missing originalFileName is replaced in place by
        // the current time in milliseconds. uniqueFildId goes before the last dot: "photo.v2" with
        // id "7" gives "photo_7.v2", and "abc" with id "7" gives "abc_7".
        if(this.uniqueFname == null){
            if(this.originalFileName == null){
                this.originalFileName = String.valueOf(System.currentTimeMillis());
            }
            String fname = originalFileName;
            if(uniqueFildId == null){
                this.uniqueFname = originalFileName;
            } else{
                int found = fname.lastIndexOf(".");
                if(found > -1 && found < fname.length()){
                    String pfx = fname.substring(0, found);
                    String sx = fname.substring(found);
                    this.uniqueFname = String.format("%s_%s%s", pfx, uniqueFildId, sx);
                } else{
                    this.uniqueFname = String.format("%s_%s", fname, uniqueFildId);
                }
            }
        }
        return this.uniqueFname;
    }
    /**
     * 저장할 파일 이름
     * @param mContext
     * @return File
     */
    @JsonIgnore
    public File getSaveFile(Context mContext){
        // The remote branch resolves to the same cache file as getFileData(), but the File is
        // rebuilt on each call instead of being cached.
        File retVal = null;
        if(isLocalFile()){
            String orgPath = this.getFilePath(mContext, null);
            if(orgPath != null && orgPath.length() > 0){
                retVal = new File(this.getFilePath());
            }
        } else{
            String fname = getFullFileName();
            if(fname != null && fname.length() > 0){
                retVal = new File(BizboxNextApplication.getExternalCacheDir(mContext, 12), this.getUniqueFname());
            }
        }
        return retVal;
    }

    /**
     *  파일 정보를 구분할 Key 반환
     * @param context
     * @param filePathSeq 파일경로 시퀀스번호
     * @return
     */
    @JsonIgnore
    public String getMapKey(Context context, String filePathSeq){
        // The "L:" and "R:" prefixes keep local and remote keys apart, for example
        // "L:/sdcard/a.jpg_1024". For a remote file the call may rewrite filePath into a download
        // URL.
        if(this.isLocalFile()){
            return "L:"+this.getFilePath(context, null)+"_"+this.getFileSize();
        } else{
            return "R:"+this.getFilePath(context, filePathSeq)+"_"+this.getFileSize();
        }
    }
    /**
     * 파일 경로 반환
     * @param context
     * @param filePathSeq 로컬(안드로이드 디바이스)파일인경우 null, 서버인 경우 해당 서버 경로를 나타내는 Seq번호 (ex. 메일인 경우 "700")
     * @return 파일 경로 리턴
     */
    @JsonIgnore
    public String getFilePath(Context context, String filePathSeq){
        return getFilePath(context, filePathSeq, null, ImgSizeType.none);
    }
    @JsonIgnore
    public String getFilePath(Context context, String filePathSeq, ImgSizeType imgSizeType){
        return getFilePath(context, filePathSeq, null, imgSizeType);
    }
    /**
     * 파일 경로 반환
     * @param context
     * @param filePathSeq 로컬(안드로이드 디바이스)파일인경우 null, 서버인 경우 해당 서버 경로를 나타내는 Seq번호 (ex. 메일인 경우 "700")
     * @return 파일 경로 리턴
     */
    @JsonIgnore
    public String getFilePath(Context context, String filePathSeq, String chatId, ImgSizeType imgSizeType){
        // A cast to BizboxNextApplication is made whenever context is non-null, so the application
        // context must be that class.
        if(this.isLocalFile()) return this.filePath;
        final NextSContext nextSContext = context == null ? null : ((BizboxNextApplication) context.getApplicationContext()).getNextSContext();
        String retVal = this.filePath;
        // When a context and a path seq are given, a download URL is built and written back into
        // filePath. Later calls without a seq then reuse it, and getFilePathSeq can parse pathSeq
        // back out of it.
        if(context != null && StringUtils.isNotNullString(filePathSeq)){
            StringBuffer sb = new StringBuffer("");

            sb.append(BizboxNextApplication.getProtocolUrl(context, "P018"));
            // For MAIL ("700") fileId is URL-encoded, imgSizeType is sent empty and chatId is
            // never added. For other seqs fileId is sent as is.
            if(FilePathSeq.MAIL.value().equals(filePathSeq)) {
                sb.append("&pathSeq="+filePathSeq);//어드민(P017) 의 char형태의 내부파일 시퀀스.
                sb.append("&fileId="+encodeURIComponent(fileId));//파일 ID.
                sb.append("&fileSn="+fileSn);//파일 순번.
                sb.append("&imgSizeType=");
            } else {
                sb.append("&pathSeq=" + filePathSeq);//어드민(P017) 의 char형태의 내부파일 시퀀스.
                sb.append("&fileId=" + fileId);//파일 ID.
                sb.append("&fileSn=" + fileSn);//파일 순번.
                if (imgSizeType != ImgSizeType.none) {
                    sb.append("&imgSizeType=" + imgSizeType.name());//[none, thum, name]
                }
                if(chatId !=null){
                    sb.append("&chatId=" + chatId);
                }
            }
            retVal = sb.toString();
            this.filePath = retVal;
        } else if(retVal != null && retVal.toLowerCase().startsWith("http")){
            Uri uri = Uri.parse(retVal);
            Set<String> keys = uri.getQueryParameterNames();
            if(keys == null || !keys.contains("mobileId")){
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("mobileId", nextSContext == null ? "" : nextSContext.getMobileId());
                retVal = builder.build().toString();
            }
        }
        Loger.LOGd("AttFileInfo","getFilePath:"+retVal);
        return retVal;
    }

    /**
     * 파일 Path Seq 설정
     * @param filePathSeq 파일이 저장되어있는 곳의 Seq
     */
    @JsonProperty("filePathSeq")
    public void setFilePathSeq(String filePathSeq) {
        this.filePathSeq = filePathSeq;
    }

    /**
     * 파일 Path Seq 반환
     * @return 파일이 저장되어있는 곳의 Seq
     */
    @JsonProperty("filePathSeq")
    public String getFilePathSeq() {
        return this.getFilePathSeq("");
    }

    @JsonIgnore
    public String getFilePathSeq(String defaultPathSeq) {
        // Local files always report "". Otherwise the stored seq wins, and failing that it is
        // parsed from filePath. The value found, or the default, is stored back into filePathSeq.
        if(this.isLocalFile()) return "";
        if(StringUtils.isNotNullString(this.filePathSeq)){
            return this.filePathSeq;
        }
        if(StringUtils.isNotNullString(this.filePath)){
            int idx = this.filePath.indexOf("pathSeq=");
            if(idx != -1){
                // The 8 is the length of "pathSeq=". For example "...&pathSeq=700&fileId=x" gives
                // "700".
                String sb = this.filePath.substring(idx+8);
                idx = sb.indexOf("&");
                this.filePathSeq = idx == -1 ? sb : sb.substring(0,idx);
            }
        }
        if(!StringUtils.isNotNullString(this.filePathSeq)){
            this.filePathSeq = defaultPathSeq;
        }
        return this.filePathSeq;
    }
    @JsonIgnore
    public String encodeURIComponent(String value) {
        String encoded = value;
        try {
            // The output follows JavaScript's encodeURIComponent: spaces become %20 and ! ' ( ) ~
            // stay literal. For example "a b(1)" becomes "a%20b(1)".
            encoded = URLEncoder.encode(value, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        }
        catch (UnsupportedEncodingException ignored) {
        }

        return encoded;
    }
    /**
     * 깊은 복사
     * @return 객채
     */
    @Override
    @JsonIgnore
    public Object clone() {
        // Values are copied through the getters. As a result a stored name with its extension
        // loses it, an empty size becomes "0", and a null extension becomes "". chatId,
        // isCheckItem, imgSizeType, uniqueFname and fileData are not copied.
        AttFileInfo result = new AttFileInfo();
        result.setUniqueFildId(this.getUniqueFildId());
        result.setFileId(this.getFileId());
        result.setFileSn(this.getFileSn());
        result.setOriginalFileName(this.getOriginalFileName());
        result.setFileExtsn(this.getFileExtsn());
        result.setFileSize(this.getFileSize());
        result.setFilePath(this.filePath);
        result.setFileUrl(this.getFileUrl());
        result.setFilePathSeq(this.filePathSeq);
        result.setFileDelYn(this.isFileDelYn);
        return result;
    }
    @JsonIgnore
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("");
        sb.append("\n").append("this.fileId : ").append(this.fileId).append("\n");
        sb.append("this.fileSn : ").append(this.fileSn).append("\n");
        sb.append("this.originalFileName : ").append(this.originalFileName).append("\n");
        sb.append("this.fileExtsn : ").append(this.fileExtsn).append("\n");
        sb.append("this.fileSize : ").append(this.fileSize).append("\n");
        sb.append("this.fileUrl : ").append(this.fileUrl).append("\n");
        sb.append("this.filePath : ").append(this.filePath).append("\n");
        sb.append("this.uniqueFname : ").append(this.uniqueFname).append("\n");
        sb.append("this.uniqueFildId : ").append(this.uniqueFildId).append("\n");
        sb.append("this.filepathSeq : ").append(this.filePathSeq).append("\n");
        sb.append("this.isFileDelYn : ").append(this.isFileDelYn).append("\n");
        return sb.toString();
    }
}
