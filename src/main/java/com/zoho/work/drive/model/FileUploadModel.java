/*
 * Describes one queued file upload: its destination (team, team folder, parent), the local source
 * file, identifiers, size, flags, upload url and cookie. It also holds changing progress state
 * such as two retry counts, a completion ratio and a status. Instances move between Android
 * components through a Parcel, and writeToParcel and the Parcel constructor must list the
 * seventeen values in one matching order. Most fields are public and also have getters and
 * setters, so callers may change them either way; only completedRatio and uploadStatus are
 * private.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileUploadModel implements Parcelable {

    public static final Creator<FileUploadModel> CREATOR = new Creator<FileUploadModel>() {
        @Override
        public FileUploadModel createFromParcel(Parcel in) {
            return new FileUploadModel(in);
        }

        @Override
        public FileUploadModel[] newArray(int size) {
            return new FileUploadModel[size];
        }
    };

    public String fileUploadID;
    public String teamID;
    public String teamFolderID;
    public String fileParentID;
    public String uniqueID;
    public String eventID;
    public String fileName;
    public String localFileLocation;

    public int getUploadProgressRetryCount() {
        return uploadProgressRetryCount;
    }

    public void setUploadProgressRetryCount(int uploadProgressRetryCount) {
        this.uploadProgressRetryCount = uploadProgressRetryCount;
    }

    /**
     * A second retry counter, stored and parceled independently of retryCount; nothing in this
     * class updates one from the other.
     */
    public int uploadProgressRetryCount;

    public String getUploadCookie() {
        return uploadCookie;
    }

    public void setUploadCookie(String uploadCookie) {
        this.uploadCookie = uploadCookie;
    }

    public String uploadCookie;

    public String uploadTime;
    /**
     * Stored as an int, so no value above Integer.MAX_VALUE can be held here.
     */
    public int fileSize;
    public int fileUploadFlag;

    public int retryCount;

    /**
     * Private, unlike the fields around it, so it is reached only through getCompletedRatio and
     * setCompletedRatio; no range is enforced on it.
     */
    private int completedRatio;
    private int uploadStatus;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String uploadUrl;



    public int getCompletedRatio() {
        return completedRatio;
    }

    public void setCompletedRatio(int completedRatio) {
        this.completedRatio = completedRatio;
    }


    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }





    /**
     * Reads the nine strings, then five ints, then uploadUrl, uploadCookie and
     * uploadProgressRetryCount. This is not the field declaration order, so the parcel layout is
     * defined only by this constructor and writeToParcel.
     */
    protected FileUploadModel(Parcel in) {
        fileUploadID = in.readString();
        teamID = in.readString();
        teamFolderID = in.readString();
        fileParentID = in.readString();
        uniqueID = in.readString();
        eventID = in.readString();
        fileName = in.readString();
        localFileLocation = in.readString();
        uploadTime = in.readString();
        fileSize = in.readInt();
        fileUploadFlag = in.readInt();
        retryCount = in.readInt();
        completedRatio = in.readInt();
        uploadStatus = in.readInt();
        // uploadUrl, uploadCookie and uploadProgressRetryCount come after the ints on both sides.
        // Moving one of them here without the same move in writeToParcel makes a read pick up
        // another value's bytes.
        uploadUrl = in.readString();
        uploadCookie = in.readString();
        uploadProgressRetryCount=in.readInt();
    }

    /**
     * Leaves every string null and every int 0 for the caller to fill through setters or direct
     * field access.
     */
    public FileUploadModel() {

    }

    public String getFileUploadID() {
        return fileUploadID;
    }

    public void setFileUploadID(String fileUploadID) {
        this.fileUploadID = fileUploadID;
    }
    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getTeamFolderID() {
        return teamFolderID;
    }

    public void setTeamFolderID(String teamFolderID) {
        this.teamFolderID = teamFolderID;
    }

    public String getFileParentID() {
        return fileParentID;
    }

    public void setFileParentID(String fileParentID) {
        this.fileParentID = fileParentID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }


    public int getFileUploadFlag() {
        return fileUploadFlag;
    }

    public void setFileUploadFlag(int fileUploadFlag) {
        this.fileUploadFlag = fileUploadFlag;
    }

    public String getLocalFileLocation() {
        return localFileLocation;
    }

    public void setLocalFileLocation(String localFileLocation) {
        this.localFileLocation = localFileLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor value for value. Any new field has to be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileUploadID);
        dest.writeString(teamID);
        dest.writeString(teamFolderID);
        dest.writeString(fileParentID);
        dest.writeString(uniqueID);
        dest.writeString(eventID);
        dest.writeString(fileName);
        dest.writeString(localFileLocation);
        dest.writeString(uploadTime);
        dest.writeInt(fileSize);
        dest.writeInt(fileUploadFlag);
        dest.writeInt(retryCount);
        dest.writeInt(completedRatio);
        dest.writeInt(uploadStatus);
        dest.writeString(uploadUrl);
        dest.writeString(uploadCookie);
        dest.writeInt(uploadProgressRetryCount);

    }
}
