/*
 * Holds one cross-product message. Gson fills the fields from a JSON object whose upper-case keys
 * are given by each @SerializedName, and Parcelable lets the object move between Android
 * components. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with the same encodings, and that order differs from the declaration order. Nested
 * audit info, parent infos and unread entries are carried by their own Parcelable types. The
 * remaining members are plain accessors over the fields.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PexCrossProductMessageResponse implements Parcelable{

    @SerializedName("PARENT_MODEL_ID")
    @Expose
    private String parentModelId;
    @SerializedName("PARENT_MODEL_NAME")
    @Expose
    private String parentModelName;
    @SerializedName("LIBRARY_ID")
    @Expose
    private String libraryId;
    @SerializedName("PARENT_ID")
    @Expose
    private String parentId;
    @SerializedName("TEAM_ID")
    @Expose
    private String teamId;
    @SerializedName("RESOURCE_ID")
    @Expose
    private String resourceId;
    @SerializedName("WMS_SENT_TIME")
    @Expose
    private String wmsSentTime;
    @SerializedName("AUDIT_INFO")
    @Expose
    private AUDITINFO auditInfo;
    @SerializedName("ZUID")
    @Expose
    private String zuid;
    @SerializedName("OWNER")
    @Expose
    private String owner;
    /**
     * Boxed, so a missing RESOURCE_TYPE stays null; the parcel code writes a presence byte so that
     * null stays distinct from 0.
     */
    @SerializedName("RESOURCE_TYPE")
    @Expose
    private Integer resourceType;
    @SerializedName("OPERATION")
    @Expose
    private String operation;
    @SerializedName("RESOURCE_GROUP")
    @Expose
    private String resourceGroup;
    @SerializedName("EVENT_ID")
    @Expose
    private String eventId;
    @SerializedName("ACTION_ID")
    @Expose
    private String actionID;
    @SerializedName("ACTION_NAME")
    @Expose
    private String actionName;
    /**
     * Primitive, so an absent BATCH key leaves it false; getBatch and isBatch both return this
     * field.
     */
    @SerializedName("BATCH")
    @Expose
    private boolean batch;
    /**
     * May be null when the key is absent; the typed-list parcel calls keep a null list null rather
     * than turning it into an empty one.
     */
    @SerializedName("PARENT_INFO")
    @Expose
    private ArrayList<PexParentInfo> pexParentInfo;
    @SerializedName("SORT_BY")
    @Expose
    private String sortBy;
    @SerializedName("SORT_ORDER")
    @Expose
    private String sortOrder;
    @SerializedName("LAYOUT")
    @Expose
    private String layoutType;
    @SerializedName("SOURCE_PARENT_INFO")
    @Expose
    private ArrayList<PexParentInfo> pexSourceParentInfo;
    @SerializedName("UNREAD_RESOURCE_JSONS")
    @Expose
    private ArrayList<UnreadResourceJSONS> unreadResourceJSONS;
    /**
     * Primitive like batch, so a missing IS_PERSONALLY_SHARED reads as false.
     */
    @SerializedName("IS_PERSONALLY_SHARED")
    @Expose
    private boolean isPersonallyShared;
    @SerializedName("ACTION")
    @Expose
    private String action;
    @SerializedName("NAME")
    @Expose
    private String name;

    /**
     * Reads values in the order writeToParcel writes them, starting with actionID. Adding or
     * moving a field in only one of the two methods shifts every later read, which yields wrong
     * values or a failed read.
     */
    protected PexCrossProductMessageResponse(Parcel in) {
        actionID = in.readString();
        actionName = in.readString();
        action = in.readString();
        name = in.readString();
        parentModelId = in.readString();
        parentModelName = in.readString();
        libraryId = in.readString();
        parentId = in.readString();
        teamId = in.readString();
        resourceId = in.readString();
        wmsSentTime = in.readString();
        // Any nonzero byte means true, which matches the 1 or 0 written for batch.
        batch = in.readByte() != 0;
        // The AUDITINFO class loader lets the nested object be rebuilt; a null written on the
        // other side comes back as null.
        auditInfo = in.readParcelable(AUDITINFO.class.getClassLoader());
        zuid = in.readString();
        owner = in.readString();
        // Presence flag: 0 means resourceType was null and no int follows. Otherwise the int comes
        // next, so a stored 7 arrives as byte 1 and then 7.
        if (in.readByte() == 0) {
            resourceType = null;
        } else {
            resourceType = in.readInt();
        }
        operation = in.readString();
        resourceGroup = in.readString();
        eventId = in.readString();
        // A list written as null comes back null, and an empty list comes back empty, because the
        // count written first tells the two apart.
        pexParentInfo = in.createTypedArrayList(PexParentInfo.CREATOR);
        pexSourceParentInfo = in.createTypedArrayList(PexParentInfo.CREATOR);
        unreadResourceJSONS = in.createTypedArrayList(UnreadResourceJSONS.CREATOR);
        isPersonallyShared = in.readByte() != 0;
        sortBy = in.readString();
        sortOrder = in.readString();
        layoutType = in.readString();
    }

    /**
     * Android looks this static field up by name to rebuild instances from a parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<PexCrossProductMessageResponse> CREATOR = new Creator<PexCrossProductMessageResponse>() {
        @Override
        public PexCrossProductMessageResponse createFromParcel(Parcel in) {
            return new PexCrossProductMessageResponse(in);
        }

        @Override
        public PexCrossProductMessageResponse[] newArray(int size) {
            return new PexCrossProductMessageResponse[size];
        }
    };

    public String getpARENTMODELID() {
        return parentModelId;
    }

    public void setpARENTMODELID(String parentModelId) {
        this.parentModelId = parentModelId;
    }

    public String getpARENTMODELNAME() {
        return parentModelName;
    }

    public void setpARENTMODELNAME(String parentModelName) {
        this.parentModelName = parentModelName;
    }

    public String getlIBRARYID() {
        return libraryId;
    }

    public void setlIBRARYID(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getpARENTID() {
        return parentId;
    }

    public void setpARENTID(String parentId) {
        this.parentId = parentId;
    }

    public String gettEAMID() {
        return teamId;
    }

    public void settEAMID(String teamId) {
        this.teamId = teamId;
    }

    public String getrESOURCEID() {
        return resourceId;
    }

    public void setrESOURCEID(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getwMSSENTTIME() {
        return wmsSentTime;
    }

    public void setwMSSENTTIME(String wmsSentTime) {
        this.wmsSentTime = wmsSentTime;
    }

    public AUDITINFO getaUDITINFO() {
        return auditInfo;
    }

    public void setaUDITINFO(AUDITINFO auditInfo) {
        this.auditInfo = auditInfo;
    }

    public String getzUID() {
        return zuid;
    }

    public void setzUID(String zuid) {
        this.zuid = zuid;
    }

    public String getoWNER() {
        return owner;
    }

    public void setoWNER(String owner) {
        this.owner = owner;
    }

    public Integer getrESOURCETYPE() {
        return resourceType;
    }

    public void setrESOURCETYPE(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getoPERATION() {
        return operation;
    }

    public void setoPERATION(String operation) {
        this.operation = operation;
    }

    public String getrESOURCEGROUP() {
        return resourceGroup;
    }

    public void setrESOURCEGROUP(String resourceGroup) {
        this.resourceGroup = resourceGroup;
    }

    public String geteVENTID() {
        return eventId;
    }

    public void seteVENTID(String eventId) {
        this.eventId = eventId;
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Returns the held list itself, so any change the caller makes alters this object.
     */
    public ArrayList<PexParentInfo> getPexParentInfo() {
        return pexParentInfo;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setPexParentInfo(ArrayList<PexParentInfo> pexParentInfo) {
        this.pexParentInfo = pexParentInfo;
    }

    public ArrayList<PexParentInfo> getPexSourceParentInfo() {
        return pexSourceParentInfo;
    }

    public void setPexSourceParentInfo(ArrayList<PexParentInfo> pexSourceParentInfo) {
        this.pexSourceParentInfo = pexSourceParentInfo;
    }

    public ArrayList<UnreadResourceJSONS> getUnreadResourceJSONS() {
        return unreadResourceJSONS;
    }

    public void setUnreadResourceJSONS(ArrayList<UnreadResourceJSONS> unreadResourceJSONS) {
        this.unreadResourceJSONS = unreadResourceJSONS;
    }

    public boolean isPersonallyShared() {
        return isPersonallyShared;
    }

    public void setPersonallyShared(boolean personallyShared) {
        isPersonallyShared = personallyShared;
    }

    /**
     * Returns the same value as isBatch.
     */
    public boolean getBatch() {
        return batch;
    }

    public void setBatch(boolean batch) {
        this.batch = batch;
    }

    /**
     * 0 declares that the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionID);
        dest.writeString(actionName);
        dest.writeString(action);
        dest.writeString(name);
        dest.writeString(parentModelId);
        dest.writeString(parentModelName);
        dest.writeString(libraryId);
        dest.writeString(parentId);
        dest.writeString(teamId);
        dest.writeString(resourceId);
        dest.writeString(wmsSentTime);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (batch ? 1 : 0));
        dest.writeParcelable(auditInfo, flags);
        dest.writeString(zuid);
        dest.writeString(owner);
        // writeInt would throw when unboxing a null, so a 0 byte marks resourceType as absent.
        // Otherwise byte 1 is followed by the value, so 3 is written as 1 and then 3.
        if (resourceType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(resourceType);
        }
        dest.writeString(operation);
        dest.writeString(resourceGroup);
        dest.writeString(eventId);
        // Writes the element count and then each element; a null list is written as -1, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(pexParentInfo);
        dest.writeTypedList(pexSourceParentInfo);
        dest.writeTypedList(unreadResourceJSONS);
        dest.writeByte((byte) (isPersonallyShared ? 1 : 0));
        dest.writeString(sortBy);
        dest.writeString(sortOrder);
        dest.writeString(layoutType);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isBatch() {
        return batch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Used when no parcel is at hand, for example by Gson; every field starts as null or false
     * until it is set.
     */
    public PexCrossProductMessageResponse() {
    }
}
