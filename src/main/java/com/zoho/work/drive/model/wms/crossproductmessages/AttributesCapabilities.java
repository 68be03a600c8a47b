/*
 * Holds eleven permission flags for an item (edit, read, join, manage, create files, leave, trash
 * files, upload files, delete, add members and share), which Gson fills from snake_case JSON keys
 * such as can_edit. The flags pass between Android components as a Parcelable, one byte value per
 * flag in declaration order. Each getter or setter reads or replaces a single flag and leaves the
 * others alone.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributesCapabilities implements Parcelable {

    /**
     * Every flag is a primitive boolean, so any key missing from the JSON leaves that flag false.
     */
    @SerializedName("can_edit")
    @Expose
    private boolean canEdit;
    @SerializedName("can_read")
    @Expose
    private boolean canRead;
    @SerializedName("can_join")
    @Expose
    private boolean canJoin;
    @SerializedName("can_manage")
    @Expose
    private boolean canManage;
    @SerializedName("can_create_files")
    @Expose
    private boolean canCreateFiles;
    @SerializedName("can_leave")
    @Expose
    private boolean canLeave;
    @SerializedName("can_trash_files")
    @Expose
    private boolean canTrashFiles;
    @SerializedName("can_upload_files")
    @Expose
    private boolean canUploadFiles;
    @SerializedName("can_delete")
    @Expose
    private boolean canDelete;
    @SerializedName("can_add_members")
    @Expose
    private boolean canAddMembers;
    @SerializedName("can_share")
    @Expose
    private boolean canShare;

    /**
     * Reads the eleven byte values in the same order writeToParcel writes them. Swapping two lines
     * in only one of the methods would quietly exchange those permissions; for example, a
     * parcelled canRead value would land in canEdit.
     */
    protected AttributesCapabilities(Parcel in) {
        // A byte of 0 gives false and any other value gives true.
        canEdit = in.readByte() != 0;
        canRead = in.readByte() != 0;
        canJoin = in.readByte() != 0;
        canManage = in.readByte() != 0;
        canCreateFiles = in.readByte() != 0;
        canLeave = in.readByte() != 0;
        canTrashFiles = in.readByte() != 0;
        canUploadFiles = in.readByte() != 0;
        canDelete = in.readByte() != 0;
        canAddMembers = in.readByte() != 0;
        canShare = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to recreate the object, and createFromParcel
     * hands the work to the protected constructor above.
     */
    public static final Creator<AttributesCapabilities> CREATOR = new Creator<AttributesCapabilities>() {
        @Override
        public AttributesCapabilities createFromParcel(Parcel in) {
            return new AttributesCapabilities(in);
        }

        @Override
        public AttributesCapabilities[] newArray(int size) {
            return new AttributesCapabilities[size];
        }
    };

    /**
     * Returns zero because only plain bytes are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes 1 or 0, so with canEdit true and canRead false the first two values
        // written are 1 and then 0.
        dest.writeByte((byte) (canEdit ? 1 : 0));
        dest.writeByte((byte) (canRead ? 1 : 0));
        dest.writeByte((byte) (canJoin ? 1 : 0));
        dest.writeByte((byte) (canManage ? 1 : 0));
        dest.writeByte((byte) (canCreateFiles ? 1 : 0));
        dest.writeByte((byte) (canLeave ? 1 : 0));
        dest.writeByte((byte) (canTrashFiles ? 1 : 0));
        dest.writeByte((byte) (canUploadFiles ? 1 : 0));
        dest.writeByte((byte) (canDelete ? 1 : 0));
        dest.writeByte((byte) (canAddMembers ? 1 : 0));
        // canShare is written last, matching its place as the last value read in the constructor.
        // A new flag must go at the same position in both methods.
        dest.writeByte((byte) (canShare ? 1 : 0));
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanJoin() {
        return canJoin;
    }

    public void setCanJoin(boolean canJoin) {
        this.canJoin = canJoin;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public boolean isCanCreateFiles() {
        return canCreateFiles;
    }

    public void setCanCreateFiles(boolean canCreateFiles) {
        this.canCreateFiles = canCreateFiles;
    }

    public boolean isCanLeave() {
        return canLeave;
    }

    public void setCanLeave(boolean canLeave) {
        this.canLeave = canLeave;
    }

    public boolean isCanTrashFiles() {
        return canTrashFiles;
    }

    public void setCanTrashFiles(boolean canTrashFiles) {
        this.canTrashFiles = canTrashFiles;
    }

    public boolean isCanUploadFiles() {
        return canUploadFiles;
    }

    public void setCanUploadFiles(boolean canUploadFiles) {
        this.canUploadFiles = canUploadFiles;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isCanAddMembers() {
        return canAddMembers;
    }

    public void setCanAddMembers(boolean canAddMembers) {
        this.canAddMembers = canAddMembers;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }
}
