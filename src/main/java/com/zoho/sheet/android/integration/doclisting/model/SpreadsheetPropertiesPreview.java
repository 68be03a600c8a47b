/*
 * Describes one spreadsheet entry in a document listing as a mutable set of string, int and
 * boolean properties that can be passed through an Android Parcel. Callers fill it with setters
 * and read it with getters. Raw time strings are stored separately from their display-formatted
 * forms. An entry is duplicated either as a new object with clone or by overwriting an existing
 * one with copyValues.
 */
package com.zoho.sheet.android.integration.doclisting.model;

import android.os.Parcelable;

public interface SpreadsheetPropertiesPreview extends Parcelable {

     void setId (String id);

     void setName (String name);

     /**
      * Paired with getLastModifiedAuthor, not getAuthorId; the author id has its own setter,
      * setAuthorId.
      */
     void setLastModifiedBy(String zuid);

     void setAuthorId(String zuid);

     void setAuthorName(String authorName);

     /**
      * Raw times and their formatted forms are separate properties: setting one of the three raw
      * times leaves the matching setFormatted value untouched.
      */
     void setLastModifiedTime (String epochTime);

     void setLastOpenedTime (String epochTime);

     void setCreatedTime (String epochTime);

     void setScope(int scope);

     void setPermission(int permission);

     void setSharedStatus(int sharedStatus);

     void setIsFavourite(boolean isFavourite);

     void setTrashed(boolean isTrashed);

     void setIsLock(boolean isLock);

     void setCollabId(String collabId);

     void setIsPublicLinkShare(boolean isPublicLinkShare);

     boolean isPublicLinkShare();

     void setResourceType(String resourceType);

     void setSharedByMe(boolean sharedByMe);

     void setLockedBy(String lockedBy);

     String getId();

     String getName();

     String getAuthorId();

     String getAuthor();

     String getLastModifiedAuthor();

     String getLastModifiedTime();

     String getLastOpenedTime();

     String getCreatedTime();

     int getScope();

     int getPermission();

     int getSharedStatus();

     boolean isFavourite();

     boolean isTrashed();

     boolean isLocked();

     String getCollabId();

     String getResourceType();

     boolean isSharedByMe();

     String getLockedBy();

     boolean isRestored();

     void setRestored(boolean isRestored);

     boolean isDeletedPermanently();

     void setDeletedPermanently(boolean isDeletedForever);

     boolean isShareRemovedByUser();

     void setShareRemovedByUser(boolean isShareRemovedByUser);

     /**
      * Returns a separate object carrying the same values; copyValues works the other way, writing
      * another instance's values into this one.
      */
     SpreadsheetPropertiesPreview clone();

     void copyValues(SpreadsheetPropertiesPreview clone);

     void setFormattedModifiedTime(String modifiedTimeString);

     String getFormattedModifiedTime();

     void setFormattedOpenedTime(String openedTimeString);

     String getFormattedOpenedTime();

     void setFormattedCreatedTime(String createdTimeString);

     String getFormattedCreatedTime();


}
