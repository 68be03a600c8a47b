/*
 * Holds the details attached to an audit event in a cross-product message: old and new names and
 * descriptions, nested upload, workspace-type, library, parent, comment and share objects, an
 * updated flag, and device, status and upload identifiers. Gson maps JSON keys to fields through
 * SerializedName, and Expose marks each field for a Gson instance set to handle only exposed
 * fields. The same fields travel between Android components as a Parcelable, written and read in
 * one fixed order. The class declares no public constructor, so outside code gets instances from
 * CREATOR or from Gson parsing.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AUDITINFO implements Parcelable {

    @SerializedName("oldName")
    @Expose
    private String oldName;
    @SerializedName("newName")
    @Expose
    private String newName;
    @SerializedName("newDescription")
    @Expose
    private String newDescription;
    @SerializedName("oldDescription")
    @Expose
    private String oldDescription;
    /**
     * Filled from the JSON key upload_info, the only snake_case key in this class.
     */
    @SerializedName("upload_info")
    @Expose
    private UploadInfo uploadInfo;
    @SerializedName("workspaceType")
    @Expose
    private WorkspaceType workspaceType;
    @SerializedName("libraryInfo")
    @Expose
    private LibraryInfo libraryInfo;
    @SerializedName("parentInfo")
    @Expose
    private ParentInfo parentInfo;
    @SerializedName("commentInfo")
    @Expose
    private CommentInfo commentInfo;
    @SerializedName("shareInfo")
    @Expose
    private ShareInfo shareInfo;
    /**
     * This is a primitive, so it stays false when the JSON omits the key.
     */
    @SerializedName("updatedValue")
    @Expose
    private boolean updatedValue;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("statusCode")
    @Expose
    private String statusCode;
    @SerializedName("uploadId")
    @Expose
    private String uploadId;

    /**
     * Mirrors writeToParcel step for step: four strings, six nested Parcelables, one byte for the
     * flag, then three strings. Each nested object is read with its own class's loader so the
     * platform can find its CREATOR, and a nested object written as null by writeParcelable comes
     * back as null.
     */
    protected AUDITINFO(Parcel in) {
        oldName = in.readString();
        newName = in.readString();
        newDescription = in.readString();
        oldDescription = in.readString();
        uploadInfo = in.readParcelable(UploadInfo.class.getClassLoader());
        workspaceType = in.readParcelable(WorkspaceType.class.getClassLoader());
        libraryInfo = in.readParcelable(LibraryInfo.class.getClassLoader());
        parentInfo = in.readParcelable(ParentInfo.class.getClassLoader());
        commentInfo = in.readParcelable(CommentInfo.class.getClassLoader());
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        // Any non-zero byte counts as true, although writeToParcel only ever writes 1 or 0.
        updatedValue = in.readByte() != 0;
        deviceId = in.readString();
        statusCode = in.readString();
        uploadId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes flags on so nested objects see the same write context. A new field must be inserted
     * at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oldName);
        dest.writeString(newName);
        dest.writeString(newDescription);
        dest.writeString(oldDescription);
        dest.writeParcelable(uploadInfo, flags);
        dest.writeParcelable(workspaceType, flags);
        dest.writeParcelable(libraryInfo, flags);
        dest.writeParcelable(parentInfo, flags);
        dest.writeParcelable(commentInfo, flags);
        dest.writeParcelable(shareInfo, flags);
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (updatedValue ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeString(statusCode);
        dest.writeString(uploadId);
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public String getOldDescription() {
        return oldDescription;
    }

    public void setOldDescription(String oldDescription) {
        this.oldDescription = oldDescription;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(UploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    public WorkspaceType getWorkspaceType() {
        return workspaceType;
    }

    public void setWorkspaceType(WorkspaceType workspaceType) {
        this.workspaceType = workspaceType;
    }

    public boolean getUpdatedValue() {
        return updatedValue;
    }

    public void setUpdatedValue(boolean updatedValue) {
        this.updatedValue = updatedValue;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public LibraryInfo getLibraryInfo() {
        return libraryInfo;
    }

    public void setLibraryInfo(LibraryInfo libraryInfo) {
        this.libraryInfo = libraryInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Returns the nested ParentInfo as it was parsed or unparcelled, which can be null when the
     * message had none.
     */
    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }

    /**
     * Rebuilds an AUDITINFO through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<AUDITINFO> CREATOR = new Creator<AUDITINFO>() {
        @Override
        public AUDITINFO createFromParcel(Parcel in) {
            return new AUDITINFO(in);
        }

        @Override
        public AUDITINFO[] newArray(int size) {
            return new AUDITINFO[size];
        }
    };

}
