/*
 * Holds a library's name, numeric type and identifier from a cross-product message, parsed by Gson
 * and passed between Android components as a Parcelable. Because the type is a nullable Integer,
 * the parcel format writes a presence byte before it so that null stays distinct from every
 * number.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LibraryInfo implements Parcelable {

    @SerializedName("libraryName")
    @Expose
    private String libraryName;
    /**
     * Filled from the JSON key parentType, not from a key named libraryType.
     */
    @SerializedName("parentType")
    @Expose
    private Integer libraryType;
    @SerializedName("libraryId")
    @Expose
    private String libraryId;

    protected LibraryInfo(Parcel in) {
        libraryName = in.readString();
        // A 0 byte means no int follows, so libraryId is read next. For a type of 2, the writer
        // sends a 1 byte and then the int 2.
        if (in.readByte() == 0) {
            libraryType = null;
        } else {
            libraryType = in.readInt();
        }
        libraryId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(libraryName);
        if (libraryType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(libraryType);
        }
        dest.writeString(libraryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LibraryInfo> CREATOR = new Creator<LibraryInfo>() {
        @Override
        public LibraryInfo createFromParcel(Parcel in) {
            return new LibraryInfo(in);
        }

        @Override
        public LibraryInfo[] newArray(int size) {
            return new LibraryInfo[size];
        }
    };

    /**
     * Returns libraryName, the same field that setFilename writes.
     */
    public String getFilename() {
        return libraryName;
    }

    public void setFilename(String libraryName) {
        this.libraryName = libraryName;
    }

    public Integer getLibraryType() {
        return libraryType;
    }

    public void setLibraryType(Integer libraryType) {
        this.libraryType = libraryType;
    }


    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

}
