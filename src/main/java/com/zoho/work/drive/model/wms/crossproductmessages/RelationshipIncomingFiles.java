/*
 * Maps the "links" key of a JSON object onto one UnreadLinks field and parcels it. The value goes
 * out through writeValue, which writes a type marker first, and comes back through readValue,
 * which needs the UnreadLinks class loader to rebuild it; a null field round-trips as null.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationshipIncomingFiles implements Parcelable {

    @SerializedName("links")
    @Expose
    private UnreadLinks links;

    public static final Creator<RelationshipIncomingFiles> CREATOR = new Creator<RelationshipIncomingFiles>() {
        @Override
        public RelationshipIncomingFiles createFromParcel(Parcel in) {
            return new RelationshipIncomingFiles(in);
        }

        @Override
        public RelationshipIncomingFiles[] newArray(int size) {
            return new RelationshipIncomingFiles[size];
        }
    };

    protected RelationshipIncomingFiles(Parcel in) {
        // Reads back the single value that writeToParcel wrote; any other parcel content would
        // break the cast.
        links = (UnreadLinks) in.readValue(UnreadLinks.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(links);
    }

    public UnreadLinks getLinks() {
        return links;
    }

    public void setLinks(UnreadLinks links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
