/*
 * Carries one parent entry of a cross-product message: the team, parent resource group, parent and
 * library identifiers. Gson reads it from the keys named in @SerializedName, and it travels
 * between components as a Parcelable. The Parcel constructor and writeToParcel move the four
 * strings in the same order, starting with teamId; changing that order in only one of them swaps
 * values between fields.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexParentInfo implements Parcelable{

    /**
     * Android looks this static field up by name; PexCrossProductMessageResponse passes it to
     * createTypedArrayList to rebuild both of its parent-info lists.
     */
    public static final Creator<PexParentInfo> CREATOR = new Creator<PexParentInfo>() {
        @Override
        public PexParentInfo createFromParcel(Parcel in) {
            return new PexParentInfo(in);
        }

        @Override
        public PexParentInfo[] newArray(int size) {
            return new PexParentInfo[size];
        }
    };
    @SerializedName("TEAM_ID")
    @Expose
    private String teamId;

    @SerializedName("PARENT_RESOURCE_GROUP")
    @Expose
    private String parentResourceGroup;

    @SerializedName("PARENT_ID")
    @Expose
    private String parentID;

    @SerializedName("LIBRARY_ID")
    @Expose
    private String libraryId;

    /**
     * Expects exactly four strings, each possibly null, in the order writeToParcel puts them.
     */
    protected PexParentInfo(Parcel in) {
        teamId = in.readString();
        parentResourceGroup = in.readString();
        parentID = in.readString();
        libraryId = in.readString();
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
    public void setParentResourceGroup(String parentResourceGroup) {
        this.parentResourceGroup = parentResourceGroup;
    }
    public String getParentResourceGroup() {
        return parentResourceGroup;
    }
    public String getTeamId() {
        return teamId;
    }
    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(parentResourceGroup);
        dest.writeString(parentID);
        dest.writeString(libraryId);
    }
}
