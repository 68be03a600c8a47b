/*
 * Holds a parent item's identifier, name and numeric type from a cross-product message, parsed by
 * Gson and passed between Android components as a Parcelable. The two strings are written first,
 * then a presence byte, and then the type's int value only when the type is set.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentInfo implements Parcelable {
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentType")
    @Expose
    private Integer parentType;

    protected ParentInfo(Parcel in) {
        parentId = in.readString();
        parentName = in.readString();
        // A 0 byte leaves parentType null and nothing more is read. Otherwise the next int is the
        // type, so a stored 5 arrives as a 1 byte followed by the int 5.
        if (in.readByte() == 0) {
            parentType = null;
        } else {
            parentType = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentId);
        dest.writeString(parentName);
        if (parentType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(parentType);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParentInfo> CREATOR = new Creator<ParentInfo>() {
        @Override
        public ParentInfo createFromParcel(Parcel in) {
            return new ParentInfo(in);
        }

        @Override
        public ParentInfo[] newArray(int size) {
            return new ParentInfo[size];
        }
    };

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns parentName, the same field that setFilename replaces.
     */
    public String getFilename() {
        return parentName;
    }

    public void setFilename(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Can return null when the JSON had no parentType or the parcel carried a 0 presence byte.
     */
    public Integer getParentType() {
        return parentType;
    }

    public void setParentType(Integer parentType) {
        this.parentType = parentType;
    }


}
