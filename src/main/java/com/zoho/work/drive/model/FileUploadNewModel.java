/*
 * Holds a smaller set of upload details (ids, name, time, size, flag) as public fields with no
 * accessors, and passes them through an Android Parcel. Both sides of the Parcel code use the same
 * order, in which fileSize sits between uploadTime and uniqueId.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileUploadNewModel implements Parcelable {

    public static final Creator<FileUploadNewModel> CREATOR = new Creator<FileUploadNewModel>() {
        @Override
        public FileUploadNewModel createFromParcel(Parcel in) {
            return new FileUploadNewModel(in);
        }

        @Override
        public FileUploadNewModel[] newArray(int size) {
            return new FileUploadNewModel[size];
        }
    };

    public String fileUploadId;
    public String fileLibraryId;
    public String fileParentId;
    public String fileName;
    public String uploadTime;
    public int fileSize;
    public String uniqueId;
    public String eventId;
    public int fileUploadFlag;

    /**
     * Any change to the read order here needs the same change in writeToParcel, because Parcel
     * values carry no names and are matched only by position.
     */
    protected FileUploadNewModel(Parcel in) {
        fileUploadId = in.readString();
        fileLibraryId = in.readString();
        fileParentId = in.readString();
        fileName = in.readString();
        uploadTime = in.readString();
        fileSize = in.readInt();
        uniqueId = in.readString();
        eventId = in.readString();
        fileUploadFlag = in.readInt();
    }

    /**
     * Leaves strings null and ints 0 until the caller assigns the public fields.
     */
    public FileUploadNewModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUploadId);
        dest.writeString(fileLibraryId);
        dest.writeString(fileParentId);
        dest.writeString(fileName);
        dest.writeString(uploadTime);
        dest.writeInt(fileSize);
        dest.writeString(uniqueId);
        dest.writeString(eventId);
        dest.writeInt(fileUploadFlag);
    }
}
