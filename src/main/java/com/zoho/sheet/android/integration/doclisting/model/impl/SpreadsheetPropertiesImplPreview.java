/*
 * Holds one listing entry's properties in package-private fields behind plain setters and getters
 * with no validation, so null strings and any int values are stored as given. It crosses Android
 * component and process boundaries as a Parcel: writeToParcel writes fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. clone
 * builds a fresh instance by copying every field through the interface setters. copyValues pulls
 * every field from any SpreadsheetPropertiesPreview into this one.
 */
package com.zoho.sheet.android.integration.doclisting.model.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.sheet.android.integration.doclisting.model.SpreadsheetPropertiesPreview;

public class SpreadsheetPropertiesImplPreview implements SpreadsheetPropertiesPreview {

    /**
     * Backs both getId and getResourceId, which return the same value.
     */
    String resourceId;
    String name;
    String lastModifiedBy;
    /**
     * Author id, set by setAuthorId and read by getAuthorId.
     */
    String zuid;
    String authorName;
    String lastModifiedTime;
    String lastOpenedTime;
    String createdTime;
    /**
     * scope, permission and sharedStatus are plain ints with no range check here and default to 0.
     */
    int scope;
    int permission;
    int sharedStatus;
    boolean isFavourite;
    boolean isTrashed;
    /**
     * Read through isLocked and set through setIsLock.
     */
    boolean isLock;
    String collabId;
    boolean isPublicLinkShare;

    String resourceType;
    boolean sharedByMe;
    String lockedBy;
    boolean isRestored;
    /**
     * Exposed as isDeletedPermanently and setDeletedPermanently.
     */
    boolean isDeletedForever;
    boolean isShareRemovedByUser;

    /**
     * Display strings kept beside the raw times; nothing in this class derives them from
     * lastModifiedTime, lastOpenedTime or createdTime, so they stay null until set.
     */
    String modifiedTimeFormatted,openedTimeFormatted,createdTimeFormatted;

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
     * from the bytes writeToParcel produced, and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<SpreadsheetPropertiesImplPreview> CREATOR = new Parcelable.Creator<SpreadsheetPropertiesImplPreview>() {
        @Override
        public SpreadsheetPropertiesImplPreview createFromParcel(Parcel in) {
            return new SpreadsheetPropertiesImplPreview(in);
        }

        @Override
        public SpreadsheetPropertiesImplPreview[] newArray(int size) {
            // Slots start as null; the framework fills them.
            return new SpreadsheetPropertiesImplPreview[size];
        }
    };

    @Override
    public void setId(String id) {
        this.resourceId = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;

    }

    /**
     * The argument becomes what getLastModifiedAuthor later returns; it does not touch zuid.
     */
    @Override
    public void setLastModifiedBy(String authorName) {
        this.lastModifiedBy = authorName;
    }

    @Override
    public void setAuthorId(String zuid) {
        this.zuid = zuid;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public void setLastModifiedTime(String time) {
        this.lastModifiedTime = time;
    }

    @Override
    public void setLastOpenedTime(String time) {
        this.lastOpenedTime = time;
    }


    @Override
    public void setCreatedTime(String time) {
        this.createdTime = time;
    }

    @Override
    public void setScope(int scope) {
        this.scope = scope;
    }

    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }

    @Override
    public void setSharedStatus(int sharedStatus) {
        this.sharedStatus = sharedStatus;
    }

    @Override
    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    @Override
    public void setTrashed(boolean isTrashed) {
        this.isTrashed = isTrashed;
    }

    @Override
    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    @Override
    public void setCollabId(String collabId) {
        this.collabId = collabId;
    }

    @Override
    public void setIsPublicLinkShare(boolean isPublicLinkShare) {
        this.isPublicLinkShare = isPublicLinkShare;
    }

    @Override
    public boolean isPublicLinkShare() {
        return this.isPublicLinkShare;
    }

    @Override
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;

    }

    @Override
    public void setSharedByMe(boolean sharedByMe) {
        this.sharedByMe = sharedByMe;
    }

    @Override
    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    @Override
    public String getId() {
        return resourceId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAuthorId() {
        return zuid;
    }

    @Override
    public String getAuthor() {
        return authorName;
    }

    @Override
    public String getLastModifiedAuthor() {
        return lastModifiedBy;
    }

    @Override
    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public String getLastOpenedTime() {
        return lastOpenedTime;
    }

    @Override
    public String getCreatedTime() {
        return createdTime;
    }

    @Override
    public int getScope() {
        return scope;
    }

    @Override
    public int getPermission() {
        return permission;
    }

    @Override
    public int getSharedStatus() {
        return sharedStatus;
    }

    @Override
    public boolean isFavourite() {
        return isFavourite;
    }

    @Override
    public boolean isTrashed() {
        return isTrashed;
    }

    @Override
    public boolean isLocked() {
        return isLock;
    }

    @Override
    public String getCollabId() {
        return collabId;
    }

    /**
     * Leaves all strings null, ints 0 and flags false; clone starts from this state and code that
     * fills the object through setters uses it too.
     */
    public SpreadsheetPropertiesImplPreview() {
    }

    /**
     * Must read values in exactly the order writeToParcel writes them: eight strings, three ints,
     * six flag bytes, collabId, the public-link flag byte, then the three formatted strings.
     * Parcel reads are sequential and untyped, so inserting or reordering a single read shifts
     * every later value, for example reading an int where a string was written.
     */
    protected SpreadsheetPropertiesImplPreview(Parcel in) {
        resourceId = in.readString();
        name = in.readString();
        lastModifiedBy = in.readString();
        zuid = in.readString();
        authorName = in.readString();
        lastModifiedTime = in.readString();
        lastOpenedTime = in.readString();
        createdTime = in.readString();
        scope = in.readInt();
        permission = in.readInt();
        sharedStatus = in.readInt();
        // Booleans travel as bytes; any nonzero byte reads as true, so the 1 written for a set
        // flag comes back true and 0 comes back false.
        isFavourite = in.readByte() != 0;
        isTrashed = in.readByte() != 0;
        isLock = in.readByte() != 0;
        // The restored, deleted-forever and share-removed flags sit between isLock and collabId
        // here and in writeToParcel; both lists must stay aligned.
        isRestored = in.readByte() !=0;
        isDeletedForever = in.readByte() != 0;
        isShareRemovedByUser = in.readByte() !=0;
        collabId = in.readString();
        isPublicLinkShare = in.readByte() != 0;
        modifiedTimeFormatted = in.readString();
        openedTimeFormatted = in.readString();
        createdTimeFormatted = in.readString();
    }

    /**
     * Counterpart of the Parcel constructor; a field added on one side must be added on the other
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(name);
        dest.writeString(lastModifiedBy);
        dest.writeString(zuid);
        dest.writeString(authorName);
        dest.writeString(lastModifiedTime);
        dest.writeString(lastOpenedTime);
        dest.writeString(createdTime);
        dest.writeInt(scope);
        dest.writeInt(permission);
        dest.writeInt(sharedStatus);
        // Each flag is packed into one byte, true as 1 and false as 0, matching the nonzero test
        // used when reading.
        dest.writeByte((byte) (isFavourite ? 1 : 0));
        dest.writeByte((byte) (isTrashed ? 1 : 0));
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeByte((byte) (isRestored ? 1 :0));
        dest.writeByte((byte) (isDeletedForever ? 1 : 0));
        dest.writeByte((byte) (isShareRemovedByUser ? 1 : 0));
        dest.writeString(collabId);
        dest.writeByte((byte) (isPublicLinkShare ? 1 : 0));
        dest.writeString(modifiedTimeFormatted);
        dest.writeString(openedTimeFormatted);
        dest.writeString(createdTimeFormatted);



    }

    /**
     * Zero means the parcelled contents include no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isDeletedPermanently() {
        return isDeletedForever;
    }

    @Override
    public boolean isRestored() {
        return isRestored;
    }

    @Override
    public void setRestored(boolean isRestored) {
        this.isRestored = isRestored;
    }

    @Override
    public void setDeletedPermanently(boolean isDeletedForever) {
        this.isDeletedForever = isDeletedForever;
    }

    /**
     * Not part of the interface; it returns the same field as getId, so callers holding only the
     * interface use getId.
     */
    public String getResourceId() {
        return this.resourceId;
    }

    @Override
    public String getResourceType() {
        return resourceType;
    }

    @Override
    public boolean isSharedByMe() {
        return sharedByMe;
    }

    @Override
    public String getLockedBy() {
        return lockedBy;
    }

    @Override
    public boolean isShareRemovedByUser() {
        return isShareRemovedByUser;
    }

    @Override
    public void setShareRemovedByUser(boolean isShareRemovedByUser) {
        this.isShareRemovedByUser = isShareRemovedByUser;
    }

    /**
     * Builds a new instance rather than calling Object.clone, so Cloneable is not needed and no
     * CloneNotSupportedException can arise. Each of the twenty-five fields goes through a getter
     * and setter pair. Strings are shared references, which is harmless because String is
     * immutable. A field added to the class must also be added here and in copyValues, or the copy
     * will hold its default.
     */
    @Override
    public SpreadsheetPropertiesPreview clone() {
        SpreadsheetPropertiesPreview clone = new SpreadsheetPropertiesImplPreview();
        clone.setAuthorId(this.getAuthorId());
        clone.setAuthorName(this.getAuthor());
        clone.setName(this.getName());
        clone.setCollabId(this.getCollabId());
        clone.setCreatedTime(this.getCreatedTime());
        clone.setId(this.getId());
        clone.setIsFavourite(this.isFavourite());
        clone.setIsLock(this.isLocked());
        clone.setLastModifiedTime(this.getLastModifiedTime());
        clone.setLastModifiedBy(this.getLastModifiedAuthor());
        clone.setLastOpenedTime(this.getLastOpenedTime());
        clone.setLockedBy(this.getLockedBy());
        clone.setPermission(this.getPermission());
        clone.setResourceType(this.getResourceType());
        clone.setScope(this.getScope());
        clone.setSharedByMe(this.isSharedByMe());
        clone.setSharedStatus(this.getSharedStatus());
        clone.setTrashed(this.isTrashed());
        clone.setRestored(this.isRestored());
        clone.setDeletedPermanently(this.isDeletedPermanently());
        clone.setShareRemovedByUser(this.isShareRemovedByUser());
        clone.setIsPublicLinkShare(this.isPublicLinkShare());
        clone.setFormattedModifiedTime(this.getFormattedModifiedTime());
        clone.setFormattedCreatedTime(this.getFormattedCreatedTime());
        clone.setFormattedOpenedTime(this.getFormattedOpenedTime());
        return clone;
    }

    /**
     * Overwrites every field of this object with the argument's values, read through interface
     * getters so any implementation can be the source. A null argument throws NullPointerException
     * at the first getter, before any field changes.
     */
    @Override
    public void copyValues(SpreadsheetPropertiesPreview clone) {
            this.setAuthorId(clone.getAuthorId());
            this.setAuthorName(clone.getAuthor());
            this.setName(clone.getName());
            this.setCollabId(clone.getCollabId());
            this.setCreatedTime(clone.getCreatedTime());
            this.setId(clone.getId());
            this.setIsFavourite(clone.isFavourite());
            this.setIsLock(clone.isLocked());
            this.setLastModifiedTime(clone.getLastModifiedTime());
            this.setLastModifiedBy(clone.getLastModifiedAuthor());
            this.setLastOpenedTime(clone.getLastOpenedTime());
            this.setLockedBy(clone.getLockedBy());
            this.setPermission(clone.getPermission());
            this.setResourceType(clone.getResourceType());
            this.setScope(clone.getScope());
            this.setSharedByMe(clone.isSharedByMe());
            this.setSharedStatus(clone.getSharedStatus());
            this.setTrashed(clone.isTrashed());
            this.setDeletedPermanently(clone.isDeletedPermanently());
            this.setRestored(clone.isRestored());
            this.setShareRemovedByUser(clone.isShareRemovedByUser());
            this.setIsPublicLinkShare(clone.isPublicLinkShare());
            this.setFormattedModifiedTime(clone.getFormattedModifiedTime());
            this.setFormattedOpenedTime(clone.getFormattedOpenedTime());
            this.setFormattedCreatedTime(clone.getFormattedCreatedTime());

    }

    /**
     * clone and copyValues call this together with the other two formatted setters, so all three
     * formatted strings travel with a copy.
     */
    @Override
    public void setFormattedModifiedTime(String formattedModifiedTime) {
        this.modifiedTimeFormatted = formattedModifiedTime;
    }

    @Override
    public String getFormattedModifiedTime() {
        return modifiedTimeFormatted;
    }

    @Override
    public void setFormattedOpenedTime(String formattedOpenedTime) {
        this.openedTimeFormatted = formattedOpenedTime;
    }

    @Override
    public String getFormattedOpenedTime() {
        return openedTimeFormatted;
    }

    @Override
    public void setFormattedCreatedTime(String formattedCreatedTime) {
        this.createdTimeFormatted = formattedCreatedTime;
    }

    @Override
    public String getFormattedCreatedTime() {
        return createdTimeFormatted;
    }
}
