/*
 * Holds the state of one file upload and can be passed between Android components as a Parcelable.
 * That state covers the source URI and path, the destination folder IDs, the retry count, the
 * completed ratio and the status. The Parcel constructor and writeToParcel must move the same
 * fields in the same order, because a Parcel carries no field names; CREATOR is how the platform
 * reaches that constructor when unparceling. Equality depends only on filePath, so two details for
 * the same path count as the same upload whatever their other fields hold.
 */
package com.zoho.work.drive.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UploadDetail implements Parcelable,Cloneable {
    public Uri fileUri;
    public String fileName;
    public String filePath;
    public String targetUrl;
    public int notificationUniqueID;
    public String uploadRandomID;
    public boolean isUploadFileObjectNull;
    public String mTeamFolderID;
    public String fileUploadID;
    public String mParentID;
    public String mEventID;
    public int mRetryCount;

    private String newName;
    private String externalUploadUrl;
    private String servletServiceValue;
    private String externalShareCookie;
    private int completedRatio;
    private int uploadStatus;

    public static final Creator<UploadDetail> CREATOR = new Creator<UploadDetail>() {
        @Override
        public UploadDetail createFromParcel(Parcel in) {
            return new UploadDetail(in);
        }

        @Override
        public UploadDetail[] newArray(int size) {
            return new UploadDetail[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, fileUri first and newName last.
     * A field added to one method at a different position than in the other shifts every later
     * read onto the wrong value.
     */
    protected UploadDetail(Parcel in) {
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        fileName = in.readString();
        filePath = in.readString();
        targetUrl = in.readString();
        notificationUniqueID = in.readInt();
        uploadRandomID = in.readString();
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        isUploadFileObjectNull = in.readByte() != 0;
        mTeamFolderID = in.readString();
        fileUploadID = in.readString();
        mParentID = in.readString();
        mEventID = in.readString();
        mRetryCount = in.readInt();
        completedRatio = in.readInt();
        uploadStatus = in.readInt();
        externalUploadUrl = in.readString();
        servletServiceValue = in.readString();
        externalShareCookie = in.readString();
        newName = in.readString();
    }

    @Override
    public int hashCode() {
        // Returns the same value for every instance, which stays consistent with equals whatever
        // the filePath. Hashed collections therefore depend on equals alone to tell entries apart.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // A detail without a filePath equals nothing, not even another detail whose filePath is
        // also null.
        if (filePath == null) {
            return false;
        }
        // For example, two details with filePath "/sdcard/a.pdf" but different upload IDs or retry
        // counts compare equal.
        if ((other instanceof UploadDetail) && filePath.equals(((UploadDetail) other).filePath)) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fileUri, flags);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(targetUrl);
        dest.writeInt(notificationUniqueID);
        dest.writeString(uploadRandomID);
        dest.writeByte((byte) (isUploadFileObjectNull ? 1 : 0));
        dest.writeString(mTeamFolderID);
        dest.writeString(fileUploadID);
        dest.writeString(mParentID);
        dest.writeString(mEventID);
        dest.writeInt(mRetryCount);
        dest.writeInt(completedRatio);
        dest.writeInt(uploadStatus);
        dest.writeString(externalUploadUrl);
        dest.writeString(servletServiceValue);
        dest.writeString(externalShareCookie);
        dest.writeString(newName);
    }

    public String getExternalUploadUrl() {
        return externalUploadUrl;
    }

    public void setExternalUploadUrl(String url) {
        this.externalUploadUrl = url;
    }

    public String getServletServiceValue() {
        return servletServiceValue;
    }

    public void setServletServiceValue(String servletServiceValue) {
        this.servletServiceValue = servletServiceValue;
    }

    public String getExternalShareCookie() {
        return externalShareCookie;
    }

    public void setExternalShareCookie(String externalShareCookie) {
        this.externalShareCookie = externalShareCookie;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    /**
     * Leaves targetUrl, notificationUniqueID, uploadRandomID, isUploadFileObjectNull, newName and
     * the external URL, service and cookie fields at their defaults (null, 0 or false) until they
     * are set separately.
     */
    public UploadDetail(Uri fileUri, String fileName, String filePath, String mTeamFolderID, String fileUploadID, String mParentID, String mEventID, int mRetryCount, int uploadStatus, int completedRatio) {
        this.fileUri = fileUri;
        this.fileName = fileName;
        this.filePath = filePath;
        this.mTeamFolderID = mTeamFolderID;
        this.fileUploadID = fileUploadID;
        this.mParentID = mParentID;
        this.mEventID = mEventID;
        this.mRetryCount = mRetryCount;
        this.uploadStatus = uploadStatus;
        this.completedRatio = completedRatio;
    }

    public int getCompletedRatio() {
        return completedRatio;
    }

    public void setCompletedRatio(int completedRatio) {
        this.completedRatio = completedRatio;
    }
}
