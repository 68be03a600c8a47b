/*
 * Holds the "links" JSON object as UnreadLinks and carries it through a Parcel. writeValue records
 * the value's type ahead of its contents, and readValue uses the UnreadLinks class loader to
 * restore the object, or null if none was written.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelationshipFiles implements Parcelable {

    @SerializedName("links")
    @Expose
    private UnreadLinks links;

    public static final Creator<RelationshipFiles> CREATOR = new Creator<RelationshipFiles>() {
        @Override
        public RelationshipFiles createFromParcel(Parcel in) {
            return new RelationshipFiles(in);
        }

        @Override
        public RelationshipFiles[] newArray(int size) {
            return new RelationshipFiles[size];
        }
    };

    protected RelationshipFiles(Parcel in) {
        // The cast relies on the parcel holding only the single value that writeToParcel wrote.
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
