/*
 * Carries one protocol's ID, URL and name, and moves them between an Android Parcel, a map and
 * SharedPreferences. Parcel reads and writes use the fixed order ID, URL, name. Preference entries
 * are keyed by a prefix plus the protocol ID, so one preferences file can hold many protocols side
 * by side.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class ProtocolInfo implements Parcelable {

    private String protocolId;
    private String protocolUrl;
    private String protocolNm;

    public String getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(String protocolId) {
        this.protocolId = protocolId;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getProtocolNm() {
        return protocolNm;
    }

    public void setProtocolNm(String protocolNm) {
        this.protocolNm = protocolNm;
    }

    public ProtocolInfo() {
        super();
    }

    /**
     * Reads in the same order that writeToParcel writes; reordering either side would put values
     * into the wrong fields.
     */
    public ProtocolInfo(Parcel in) {
        super();
        this.protocolId = in.readString();
        this.protocolUrl = in.readString();
        this.protocolNm = in.readString();
    }

    /**
     * Each value is cast to String, so a non-string entry throws ClassCastException, and a missing
     * key leaves the field null.
     */
    public ProtocolInfo(Map<String, Object> map) {
        super();
        this.protocolId = (String) map.get("protocolId");
        this.protocolUrl = (String) map.get("protocolUrl");
        this.protocolNm = (String) map.get("protocolNm");
    }

    /**
     * Builds the keys from literals equal to the prefix constants; for example, ID A1 reads
     * protocolNm.A1 and protocolUrl.A1, and a missing entry gives null.
     */
    public ProtocolInfo(String protocolId, SharedPreferences preferences) {
        this.protocolId = protocolId;
        this.protocolNm = preferences.getString("protocolNm." + protocolId, null);
        this.protocolUrl = preferences.getString("protocolUrl." + protocolId, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.protocolId);
        dest.writeString(this.protocolUrl);
        dest.writeString(this.protocolNm);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
        public ProtocolInfo createFromParcel(Parcel in) {
            return new ProtocolInfo(in);
        }

        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };
    private static final String PROTOCOL_NAME_PREFIX = "protocolNm.";
    private static final String PROTOCOL_URL_PREFIX = "protocolUrl.";

    /**
     * Adds entries to the caller's editor without applying or committing it. A null protocolId
     * produces keys such as protocolNm.null.
     */
    public void writeToSharedPreferences(SharedPreferences.Editor editor) {
        editor.putString(PROTOCOL_NAME_PREFIX + this.protocolId, this.protocolNm);
        editor.putString(PROTOCOL_URL_PREFIX + this.protocolId, this.protocolUrl);
    }

    @Override
    public String toString() {
        return "ProtocolInfo [protocolId=" + protocolId + ", protocolUrl=" + protocolUrl + ", protocolNm="
                + protocolNm + "]";
    }
}
