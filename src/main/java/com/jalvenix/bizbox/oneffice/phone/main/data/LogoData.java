/*
 * Describes one logo or background image supplied by the server and can pass between Android
 * components as a Parcelable. getSaveFileName joins the image type, display mode, display type,
 * file id, serial and phone type into a cached .png name. The Parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them, including that cached name.
 */
package com.jalvenix.bizbox.oneffice.phone.main.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class LogoData implements Parcelable {
    private LOGO_TYPE imgType;             // 이미지 종류
    private String dispMode;                         // Orientation 종류
    private String dispType;                        //크기 지정 속성
    private String fileId;                            //준비된 logo file을 관리하는 file id
    private String fileSn;
    private String phType;                            //Phone Type
    /**
     * Cached by getSaveFileName and also written to the parcel, so a copy keeps any name already
     * computed.
     */
    private String saveFileName;

    public enum LOGO_TYPE {
        LOGO_01, LOGO_02, MAIN_BACKGROUND
    }

    public LOGO_TYPE getImgType() {
        return imgType;
    }

    public void setImgType(LOGO_TYPE imgType) {
        this.imgType = imgType;
    }

    public String getDispMode() {
        return dispMode;
    }

    public void setDispMode(String dispMode) {
        this.dispMode = dispMode;
    }

    public String getDispType() {
        return dispType;
    }

    public void setDispType(String dispType) {
        this.dispType = dispType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileSn() {
        return fileSn;
    }

    public void setFileSn(String fileSn) {
        this.fileSn = fileSn;
    }

    public String getPhType() {
        return phType;
    }

    public void setPhType(String phType) {
        this.phType = phType;
    }

    @JsonIgnore
    public String getSaveFileName() {
        // Built on first use and then reused, so fields changed afterwards are not reflected. Null
        // fields appear as "null": LOGO_01 with dispMode "P", dispType "S", fileId "12", fileSn
        // "1" and no phType gives "LOGO_01_P_S_12_1_null.png".
        if(saveFileName == null) {
            saveFileName = imgType.name() + "_" + dispMode + "_" + dispType + "_" + fileId + "_" + fileSn + "_" + phType + ".png";
        }

        return saveFileName;
    }


    public LogoData() {
    }

    protected LogoData(Parcel in) {
        // imgType is stored by its name, so valueOf maps it back; the read order must stay
        // identical to the write order in writeToParcel.
        imgType = LOGO_TYPE.valueOf(in.readString());
        dispMode = in.readString();
        dispType = in.readString();
        fileId = in.readString();
        fileSn = in.readString();
        phType = in.readString();
        saveFileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgType.name());
        dest.writeString(dispMode);
        dest.writeString(dispType);
        dest.writeString(fileId);
        dest.writeString(fileSn);
        dest.writeString(phType);
        dest.writeString(saveFileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild LogoData instances and
     * arrays from a Parcel.
     */
    public static final Creator<LogoData> CREATOR = new Creator<LogoData>() {
        @Override
        public LogoData createFromParcel(Parcel in) {
            return new LogoData(in);
        }

        @Override
        public LogoData[] newArray(int size) {
            return new LogoData[size];
        }
    };
}
