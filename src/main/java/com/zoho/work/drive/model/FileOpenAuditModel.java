/*
 * Records that a file was opened, with the file id, an optional open time and a status flag, and
 * moves the record through an Android Parcel. writeToParcel and the Parcel constructor share one
 * field order and a presence byte for the nullable time, so both must change together.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileOpenAuditModel implements Parcelable {
    public String fileID;
    /**
     * Boxed Long so that the absence of a time can be kept as null; the Parcel encoding below
     * keeps that distinction.
     */
    public Long fileOpenedTime;
    public boolean status;
    public int dummyInt;
    public String dummyString;

    public static final Creator<FileOpenAuditModel> CREATOR = new Creator<FileOpenAuditModel>() {
        @Override
        public FileOpenAuditModel createFromParcel(Parcel in) {
            return new FileOpenAuditModel(in);
        }

        @Override
        public FileOpenAuditModel[] newArray(int size) {
            return new FileOpenAuditModel[size];
        }
    };

    public FileOpenAuditModel() {

    }

    protected FileOpenAuditModel(Parcel in) {
        fileID = in.readString();
        // A zero presence byte means the writer had a null time and wrote no long after it, so
        // nothing more is read for this field. For example, a null time writes only the byte 0,
        // while a time of 1700 writes byte 1 and then the long 1700.
        if (in.readByte() == 0) {
            fileOpenedTime = null;
        } else {
            fileOpenedTime = in.readLong();
        }
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        status = in.readByte() != 0;
        dummyInt = in.readInt();
        dummyString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileID);
        // Writing only the flag byte for null keeps the layout in step with the reader, which
        // skips the long when it reads 0.
        if (fileOpenedTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fileOpenedTime);
        }
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeInt(dummyInt);
        dest.writeString(dummyString);
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public Long getFileOpenedTime() {
        return fileOpenedTime;
    }

    public void setFileOpenedTime(Long fileOpenedTime) {
        this.fileOpenedTime = fileOpenedTime;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getDummyInt() {
        return dummyInt;
    }

    public void setDummyInt(int dummyInt) {
        this.dummyInt = dummyInt;
    }

    public String getDummyString() {
        return dummyString;
    }

    public void setDummyString(String dummyString) {
        this.dummyString = dummyString;
    }
}
