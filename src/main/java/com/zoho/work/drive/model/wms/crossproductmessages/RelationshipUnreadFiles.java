/*
 * Keeps one UnreadLinks value read from the "links" JSON key and passes it through a Parcel.
 * writeValue tags the value with its type before writing it, so that readValue, given the
 * UnreadLinks class loader, can rebuild it or return null when none was stored.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationshipUnreadFiles implements Parcelable {

    @SerializedName("links")
    @Expose
    private UnreadLinks links;

    public static final Creator<RelationshipUnreadFiles> CREATOR = new Creator<RelationshipUnreadFiles>() {
        @Override
        public RelationshipUnreadFiles createFromParcel(Parcel in) {
            return new RelationshipUnreadFiles(in);
        }

        @Override
        public RelationshipUnreadFiles[] newArray(int size) {
            return new RelationshipUnreadFiles[size];
        }
    };

    protected RelationshipUnreadFiles(Parcel in) {
        // Valid only on a parcel that holds the one value written by writeToParcel, since the
        // result is cast straight to UnreadLinks.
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
