package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the message's "UNREAD_RESOURCE_JSONS" list: the resource (team folder) whose unread
 * count changed, by its id.
 */
public class UnreadResourceJSONS implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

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

    public UnreadResourceJSONS() {
    }

    protected UnreadResourceJSONS(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
