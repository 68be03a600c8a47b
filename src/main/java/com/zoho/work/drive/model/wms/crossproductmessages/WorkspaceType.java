/*
 * Gson reads the file name from the message's workspaceType object, and the Parcelable methods
 * carry just that one string. The string that writeToParcel writes is the only value the Parcel
 * constructor reads back.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The workspaceType object of a cross-product message's audit info (AUDITINFO); the share sync
 * logs its file name.
 */
public class WorkspaceType implements Parcelable {

    @SerializedName("filename")
    @Expose
    private String filename;

    /**
     * Parcel.writeString accepts null, so a missing file name written here is read back as null.
     */
    protected WorkspaceType(Parcel in) {
        filename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkspaceType> CREATOR = new Creator<WorkspaceType>() {
        @Override
        public WorkspaceType createFromParcel(Parcel in) {
            return new WorkspaceType(in);
        }

        @Override
        public WorkspaceType[] newArray(int size) {
            return new WorkspaceType[size];
        }
    };

    public String getFilename() {
        return filename;
    }
}
