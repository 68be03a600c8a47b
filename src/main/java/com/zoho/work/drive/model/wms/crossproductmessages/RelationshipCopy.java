/*
 * Wraps the single "links" JSON object as UnreadLinks and makes it parcelable. writeValue stores a
 * type tag before the value, so readValue can rebuild it, or give back null, using the UnreadLinks
 * class loader.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationshipCopy implements Parcelable {

    @SerializedName("links")
    @Expose
    private UnreadLinks links;

    public static final Creator<RelationshipCopy> CREATOR = new Creator<RelationshipCopy>() {
        @Override
        public RelationshipCopy createFromParcel(Parcel in) {
            return new RelationshipCopy(in);
        }

        @Override
        public RelationshipCopy[] newArray(int size) {
            return new RelationshipCopy[size];
        }
    };

    protected RelationshipCopy(Parcel in) {
        // The cast holds only for parcels produced by this class's writeToParcel, which writes
        // nothing else.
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
