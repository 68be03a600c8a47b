/*
 * Gson fills the entry's id and attributes from the message JSON through the serialized names, and
 * the Parcelable methods carry the same data between components. The constructor that reads a
 * Parcel must take values in the order writeToParcel wrote them: the id, then a presence byte,
 * then the unread count only when that byte is set.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the message's "UNREAD_RESOURCE_JSONS" list: the resource (team folder) whose unread
 * count changed, by its id, with its attributes (the new unread count).
 */
public class UnreadResourceJSONS implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /** The resource's attributes in the message: its unread count. */
    public static class Attributes {
        @SerializedName("unread_count")
        @Expose
        private Integer unreadCount;

        public Integer getUnreadCount() {
            return unreadCount;
        }
    }

    public static final Creator<UnreadResourceJSONS> CREATOR = new Creator<UnreadResourceJSONS>() {
        @Override
        public UnreadResourceJSONS createFromParcel(Parcel in) {
            return new UnreadResourceJSONS(in);
        }

        @Override
        public UnreadResourceJSONS[] newArray(int size) {
            return new UnreadResourceJSONS[size];
        }
    };

    /**
     * A plain constructor that leaves id and attributes null until Gson or setId fills them.
     */
    public UnreadResourceJSONS() {
    }

    protected UnreadResourceJSONS(Parcel in) {
        id = in.readString();
        // A byte of 0 means attributes was null when written, so attributes stays null here and
        // nothing more is read.
        if (in.readByte() != 0) {
            attributes = new Attributes();
            // readValue gives back the boxed Integer as written, so a null unread count comes back
            // as null rather than 0.
            attributes.unreadCount = (Integer) in.readValue(Integer.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The byte records whether attributes exists, so the reader knows whether an unread count
        // follows.
        dest.writeByte((byte) (attributes == null ? 0 : 1));
        if (attributes != null) {
            dest.writeValue(attributes.unreadCount);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
