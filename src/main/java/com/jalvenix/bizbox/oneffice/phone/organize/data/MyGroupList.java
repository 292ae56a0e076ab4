/*
 * Represents a user-defined group with its id, name and member list, plus a three-state check flag
 * for selection. The class is both Parcelable and mapped by Jackson, and across a Parcel the
 * members travel as one JSON string. The check state is excluded from JSON and never written to
 * the Parcel, so a copy rebuilt from either one starts at NONE.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvenix.bizbox.oneffice.phone.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.common.utils.JacksonJsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class MyGroupList implements Parcelable {

    private String myGroupId;
    private String myGroupName;
    private ArrayList<MemberData> members;

    private Common3StateCheckBox.CheckState checked = Common3StateCheckBox.CheckState.NONE;

    public MyGroupList() {
    }

    public MyGroupList(Parcel in) {
        this.myGroupId = in.readString();
        this.myGroupName = in.readString();

        // Starts from an empty list, so if JSON parsing throws, members is an empty list rather
        // than null.
        setMembers(new ArrayList<>());
        try {
            this.members = JacksonJsonUtils.toBeanObjectString(in.readString(), new TypeReference<ArrayList<MemberData>>(){});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final Creator<MyGroupList> CREATOR = new Creator<MyGroupList>() {
        @Override
        public MyGroupList createFromParcel(Parcel in) {
            return new MyGroupList(in);
        }

        @Override
        public MyGroupList[] newArray(int size) {
            return new MyGroupList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMyGroupId() {
        return myGroupId;
    }

    public void setMyGroupId(String myGroupId) {
        this.myGroupId = myGroupId;
    }

    public String getMyGroupName() {
        return myGroupName;
    }

    public void setMyGroupName(String myGroupName) {
        this.myGroupName = myGroupName;
    }

    public ArrayList<MemberData> getMembers() {
        return members;
    }

    /**
     * Names the JSON key that Jackson binds to this setter when it reads group data.
     */
    @JsonProperty("members")
    public void setMembers(ArrayList<MemberData> members) {
        this.members = members;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.myGroupId);
        dest.writeString(this.myGroupName);


        // Null members are replaced in place by an empty list, so the reader parses an empty JSON
        // array and this object's getMembers no longer returns null.
        if (this.members == null) {
            this.members = new ArrayList<>();
        }

        try {
            dest.writeString(JacksonJsonUtils.toJsonString(this.members));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JsonIgnore
    public void setCheck(Common3StateCheckBox.CheckState checkState) {
        this.checked = checkState;
    }

    @JsonIgnore
    public Common3StateCheckBox.CheckState getCheck() {
        return checked;
    }
}
