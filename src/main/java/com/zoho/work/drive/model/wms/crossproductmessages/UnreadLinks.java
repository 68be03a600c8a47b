package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The links object of a message relationship (files, copy, incoming and unread files). Nothing reads
 * its content; it is carried across a Parcel with the relationship.
 */
public class UnreadLinks implements Parcelable {

    protected UnreadLinks(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UnreadLinks> CREATOR = new Creator<UnreadLinks>() {
        @Override
        public UnreadLinks createFromParcel(Parcel in) {
            return new UnreadLinks(in);
        }

        @Override
        public UnreadLinks[] newArray(int size) {
            return new UnreadLinks[size];
        }
    };
}
