/*
 * Describes a file kept for offline use: its team, workspace and parent ids, name, path, type,
 * extension, icon class, thumbnail and download urls, creator and modifier, and time strings. It
 * also holds a boolean offline flag and an int migration marker. Instances move through an Android
 * Parcel, and the Parcel constructor and writeToParcel share one positional order of seventeen
 * strings, a byte and an int. Identity rests only on offlineFileID: equals compares it and
 * hashCode derives from it, so sets and maps keep one entry per file id regardless of the other
 * fields.
 */
package com.zoho.work.drive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineFilesModel implements Parcelable {

    /**
     * Any of the String fields may be null; Parcel writeString and readString carry null through
     * unchanged.
     */
    public String offlineTeamID;
    public String offlineWorkspaceID;
    public String offlineWorkspaceName;
    public String offlineParentID;
    public String offlineFileID;
    public String offlineFileName;
    public String offlineFilePath;
    public String offlineFileType;
    public String offlineFileExtn;
    public String offlineFileIconClass;
    public String offlineThumbnailURL;
    public String offlineDownloadURL;
    /**
     * Time values are kept as raw strings; nothing in this class parses or compares them.
     */
    public String offlineFileTime;
    public String offlineCreatedBy;
    public String offlineModifiedBy;
    public String offlineCreatedTime;
    public String offlineModifiedTime;
    /**
     * A public boolean that is parceled as a single byte, so only the 1 or 0 mapping to true or
     * false crosses the boundary.
     */
    public boolean isOfflineFile;
    /**
     * A private int rather than a boolean, so more than two states can be stored. It is reached
     * only through getIsOfflineMigrated and setIsOfflineMigrated, and it is the last value in the
     * parcel.
     */
    private int isOfflineMigrated;

    public static final Creator<OfflineFilesModel> CREATOR = new Creator<OfflineFilesModel>() {
        @Override
        public OfflineFilesModel createFromParcel(Parcel in) {
            return new OfflineFilesModel(in);
        }

        @Override
        public OfflineFilesModel[] newArray(int size) {
            return new OfflineFilesModel[size];
        }
    };

    /**
     * Leaves every field null, false or 0 for the caller to fill.
     */
    public OfflineFilesModel() {

    }

    /**
     * Reads the seventeen strings in declaration order from offlineTeamID to offlineModifiedTime,
     * then the flag byte, then the int. Any added field must go at the same position here and in
     * writeToParcel.
     */
    protected OfflineFilesModel(Parcel in) {
        offlineTeamID = in.readString();
        offlineWorkspaceID = in.readString();
        offlineWorkspaceName = in.readString();
        offlineParentID = in.readString();
        offlineFileID = in.readString();
        offlineFileName = in.readString();
        offlineFilePath = in.readString();
        offlineFileType = in.readString();
        offlineFileExtn = in.readString();
        offlineFileIconClass = in.readString();
        offlineThumbnailURL = in.readString();
        offlineDownloadURL = in.readString();
        offlineFileTime = in.readString();
        offlineCreatedBy = in.readString();
        offlineModifiedBy = in.readString();
        offlineCreatedTime = in.readString();
        offlineModifiedTime = in.readString();
        // Any nonzero byte reads back as true, while writeToParcel writes only 1 or 0.
        isOfflineFile = in.readByte() != 0;
        isOfflineMigrated = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. Values are matched only by position,
     * so two swapped strings would silently land in each other's fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offlineTeamID);
        dest.writeString(offlineWorkspaceID);
        dest.writeString(offlineWorkspaceName);
        dest.writeString(offlineParentID);
        dest.writeString(offlineFileID);
        dest.writeString(offlineFileName);
        dest.writeString(offlineFilePath);
        dest.writeString(offlineFileType);
        dest.writeString(offlineFileExtn);
        dest.writeString(offlineFileIconClass);
        dest.writeString(offlineThumbnailURL);
        dest.writeString(offlineDownloadURL);
        dest.writeString(offlineFileTime);
        dest.writeString(offlineCreatedBy);
        dest.writeString(offlineModifiedBy);
        dest.writeString(offlineCreatedTime);
        dest.writeString(offlineModifiedTime);
        dest.writeByte((byte) (isOfflineFile ? 1 : 0));
        dest.writeInt(isOfflineMigrated);
    }

    public String getOfflineTeamID() {
        return offlineTeamID;
    }

    public void setOfflineTeamID(String offlineTeamID) {
        this.offlineTeamID = offlineTeamID;
    }

    public String getOfflineWorkspaceID() {
        return offlineWorkspaceID;
    }

    public void setOfflineWorkspaceID(String offlineWorkspaceID) {
        this.offlineWorkspaceID = offlineWorkspaceID;
    }

    public String getOfflineWorkspaceName() {
        return offlineWorkspaceName;
    }

    public void setOfflineWorkspaceName(String offlineWorkspaceName) {
        this.offlineWorkspaceName = offlineWorkspaceName;
    }

    public String getOfflineParentID() {
        return offlineParentID;
    }

    public void setOfflineParentID(String offlineParentID) {
        this.offlineParentID = offlineParentID;
    }

    public String getOfflineFileID() {
        return offlineFileID;
    }

    public void setOfflineFileID(String offlineFileID) {
        this.offlineFileID = offlineFileID;
    }

    public String getOfflineFileName() {
        return offlineFileName;
    }

    public void setOfflineFileName(String offlineFileName) {
        this.offlineFileName = offlineFileName;
    }

    public String getOfflineFilePath() {
        return offlineFilePath;
    }

    public void setOfflineFilePath(String offlineFilePath) {
        this.offlineFilePath = offlineFilePath;
    }

    public String getOfflineFileType() {
        return offlineFileType;
    }

    public void setOfflineFileType(String offlineFileType) {
        this.offlineFileType = offlineFileType;
    }

    public String getOfflineFileExtn() {
        return offlineFileExtn;
    }

    public void setOfflineFileExtn(String offlineFileExtn) {
        this.offlineFileExtn = offlineFileExtn;
    }

    public String getOfflineFileIconClass() {
        return offlineFileIconClass;
    }

    public void setOfflineFileIconClass(String offlineFileIconClass) {
        this.offlineFileIconClass = offlineFileIconClass;
    }

    public String getOfflineThumbnailURL() {
        return offlineThumbnailURL;
    }

    public void setOfflineThumbnailURL(String offlineThumbnailURL) {
        this.offlineThumbnailURL = offlineThumbnailURL;
    }

    public String getOfflineDownloadURL() {
        return offlineDownloadURL;
    }

    public void setOfflineDownloadURL(String offlineDownloadURL) {
        this.offlineDownloadURL = offlineDownloadURL;
    }

    public String getOfflineCreatedBy() {
        return offlineCreatedBy;
    }

    public void setOfflineCreatedBy(String offlineCreatedBy) {
        this.offlineCreatedBy = offlineCreatedBy;
    }

    public String getOfflineModifiedBy() {
        return offlineModifiedBy;
    }

    public void setOfflineModifiedBy(String offlineModifiedBy) {
        this.offlineModifiedBy = offlineModifiedBy;
    }

    public String getOfflineCreatedTime() {
        return offlineCreatedTime;
    }

    public void setOfflineCreatedTime(String offlineCreatedTime) {
        this.offlineCreatedTime = offlineCreatedTime;
    }

    public String getOfflineModifiedTime() {
        return offlineModifiedTime;
    }

    public void setOfflineModifiedTime(String offlineModifiedTime) {
        this.offlineModifiedTime = offlineModifiedTime;
    }

    public boolean isOfflineFile() {
        return isOfflineFile;
    }

    public void setOfflineFile(boolean offlineFile) {
        isOfflineFile = offlineFile;
    }

    /**
     * offlineFileTime is separate from offlineCreatedTime and offlineModifiedTime; setting it
     * changes neither of them.
     */
    public String getOfflineFileTime() {
        return offlineFileTime;
    }

    public void setOfflineFileTime(String offlineFileTime) {
        this.offlineFileTime = offlineFileTime;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Records with the same offlineFileID always get the same hash,
        // which matches equals; for example, two records with id "a" and different names both hash
        // to "a".hashCode().
        return offlineFileID != null ? offlineFileID.hashCode() : 0;
    }

    public int getIsOfflineMigrated() {
        return isOfflineMigrated;
    }

    public void setIsOfflineMigrated(int isOfflineMigrated) {
        this.isOfflineMigrated = isOfflineMigrated;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares file ids with String.equals and ignores every other field, so a record with a
        // new name or path still equals the stored one. Any argument that is not an
        // OfflineFilesModel, including null, fails the instanceof test and gives false.
        if (obj instanceof OfflineFilesModel) {
            OfflineFilesModel offlineFilesModel = (OfflineFilesModel) obj;
            return offlineFileID.equals(offlineFilesModel.getOfflineFileID());
        }
        return false;
    }
}
