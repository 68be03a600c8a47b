/*
 * UploadDetail holds the state of one file upload: its source Uri, cleaned file name, path, target
 * folder and parent IDs, retry count, progress and status, plus optional settings for uploads to
 * an external share. It implements Parcelable so Android components can pass it between each
 * other, and writeToParcel and the Parcel constructor must handle the fields in the same order.
 * Two instances are equal only when they hold equal fileUri values. hashCode returns one value for
 * every instance, which keeps it consistent with that equality.
 */
package com.zoho.work.drive.module.upload;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.work.drive.utils.FilePathUtils;

public class UploadDetail implements Parcelable, Cloneable{

    public Uri fileUri;
    public String fileName,filePath,targetUrl,uploadRandomID, mTeamFolderID, fileUploadID,mParentID;
    public String  mEventID;
    public int mRetryCount;
    /**
     * Only read from and written to the parcel here; no constructor sets it, so it starts as
     * false.
     */
    public boolean isUploadFileObjectNull;
    /**
     * To hold the progress ratio of uploaded file.
     */
    private int completedRatio;
    /**
     * To denote whether the fileUploadID uploaded, failed or any other operation is occured.
     */
    private int uploadStatus;

    /**
     * No constructor sets this, so it is 0 until a caller assigns it; it survives parceling.
     */
    public int notificationUniqueID;

    public UploadDetail(){}

    /**
     * Passes the name through getValidFileName and then trims the result, so stored names have no
     * leading or trailing whitespace. This is the only constructor that stores modifiedTime.
     */
    public UploadDetail(Uri fileUri, String fileName,String filePath, long modifiedTime, String mTeamFolderID, String fileUploadID, String mParentID, String mEventID, int mRetryCount, int uploadStatus, int completedRatio){
        this.fileUri=fileUri;
        this.fileName= FilePathUtils.INSTANCE.getValidFileName(fileName).trim();
        this.filePath=filePath;
        this.modifiedTime = modifiedTime;
        this.mTeamFolderID = mTeamFolderID;
        this.fileUploadID = fileUploadID;
        this.mParentID = mParentID;
        this.mEventID =  mEventID;
        this.mRetryCount = mRetryCount;
        this.uploadStatus=uploadStatus;
        this.completedRatio=completedRatio;
    }

    /**
     * Same as the constructor above without modifiedTime, which stays 0; batchId keeps its
     * empty-string default.
     */
    public UploadDetail(Uri fileUri, String fileName,String filePath, String mTeamFolderID, String fileUploadID, String mParentID, String mEventID, int mRetryCount, int uploadStatus, int completedRatio){
        this.fileUri=fileUri;
        this.fileName=FilePathUtils.INSTANCE.getValidFileName(fileName).trim();
        this.filePath=filePath;
        this.mTeamFolderID = mTeamFolderID;
        this.fileUploadID = fileUploadID;
        this.mParentID = mParentID;
        this.mEventID =  mEventID;
        this.mRetryCount = mRetryCount;
        this.uploadStatus=uploadStatus;
        this.completedRatio=completedRatio;
    }

    /**
     * Adds the external-share settings and batchId; modifiedTime stays 0 here as well.
     */
    public UploadDetail(Uri fileUri, String fileName,String filePath, String mTeamFolderID, String fileUploadID, String mParentID, String mEventID, int mRetryCount, int uploadStatus, int completedRatio, String externalShareCookie, String externalUploadUrl, String servletServiceValue, String externalUploadAuditInfoUrl, String batchId){
        this.fileUri=fileUri;
        this.fileName=FilePathUtils.INSTANCE.getValidFileName(fileName).trim();
        this.filePath=filePath;
        this.mTeamFolderID = mTeamFolderID;
        this.fileUploadID = fileUploadID;
        this.mParentID = mParentID;
        this.mEventID =  mEventID;
        this.mRetryCount = mRetryCount;
        this.uploadStatus=uploadStatus;
        this.completedRatio=completedRatio;
        this.externalShareCookie = externalShareCookie;
        this.externalUploadUrl = externalUploadUrl;
        this.servletServiceValue = servletServiceValue;
        this.externalUploadAuditInfoUrl = externalUploadAuditInfoUrl;
        this.batchId=batchId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added to the other at the same position, or every later read takes the wrong value.
     * The Uri is read with its own class loader.
     */
    protected UploadDetail(Parcel in) {
        fileUri = in.readParcelable(Uri.class.getClassLoader());
        fileName = in.readString();
        filePath = in.readString();
        targetUrl = in.readString();
        notificationUniqueID = in.readInt();
        uploadRandomID = in.readString();
        // Restores the boolean from the single byte written as 1 or 0; any nonzero byte counts as
        // true.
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
        externalBaseUrl = in.readString();
        externalUploadAuditInfoUrl = in.readString();
        externalUserId = in.readString();
        batchId = in.readString();
        newName = in.readString();
        modifiedTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order here defines the wire layout and must match the Parcel constructor.
        dest.writeParcelable(fileUri,flags);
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
        dest.writeString(externalBaseUrl);
        dest.writeString(externalUploadAuditInfoUrl);
        dest.writeString(externalUserId);
        dest.writeString(batchId);
        dest.writeString(newName);
        dest.writeLong(modifiedTime);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors that need special handling.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field by the name CREATOR to rebuild
     * instances.
     */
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

    public String getExternalUploadUrl() {
        return externalUploadUrl;
    }

    public void setExternalUploadUrl(String externalUploadUrl) {
        this.externalUploadUrl = externalUploadUrl;
    }

    public String getExternalUploadAuditInfoUrl() {
        return externalUploadAuditInfoUrl;
    }

    public void setExternalUploadAuditInfoUrl(String externalUploadAuditInfoUrl) {
        this.externalUploadAuditInfoUrl = externalUploadAuditInfoUrl;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getExternalBaseUrl() {
        return externalBaseUrl;
    }

    public void setExternalBaseUrl(String externalBaseUrl) {
        this.externalBaseUrl = externalBaseUrl;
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

    /**
     * These external fields are set by the long constructor or their setters and are otherwise
     * null; all of them survive parceling.
     */
    private String externalUploadUrl;
    private String servletServiceValue;
    private String externalShareCookie;
    private String externalBaseUrl;
    private String externalUploadAuditInfoUrl;
    private String externalUserId;
    /**
     * Defaults to an empty string rather than null for constructors that leave it unset. A parcel
     * round trip copies whatever value was written, including a null set through the setter.
     */
    private String batchId = "";
    private String newName;
    /**
     * Stays 0 unless the first constructor or setModifiedTime sets it.
     */
    private long modifiedTime;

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

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getCompletedRatio() {
        return completedRatio;
    }

    public void setCompletedRatio(int completedRatio) {
        this.completedRatio = completedRatio;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }


    @Override
    public int hashCode() {
        // Equal objects must share a hash code, and one constant for all instances meets that rule
        // for the Uri-based equals below.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Stays false when obj is null, is not an UploadDetail, or when this instance has no
        // fileUri.
        boolean isCurrentObjectIsEqual=false;

        if(obj!=null && fileUri!=null && obj instanceof UploadDetail){
            // Only the Uri is compared. For example, two details with the same Uri but different
            // names, statuses or retry counts are equal.
            isCurrentObjectIsEqual=fileUri.equals(((UploadDetail)obj).fileUri);
        }
        return isCurrentObjectIsEqual;
    }
}
