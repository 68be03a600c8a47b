/*
 * Holds a comment's identifier and text from a cross-product message, parsed by Gson from the keys
 * commentId and comment, and passed between Android components as a Parcelable. Both strings are
 * written and read in the same order, id first, and either one may be null and still round-trip.
 */
package com.zoho.work.drive.model.wms.crossproductmessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentInfo implements Parcelable {

    @SerializedName("commentId")
    @Expose
    private String commentId;
    @SerializedName("comment")
    @Expose
    private String comment;

    protected CommentInfo(Parcel in) {
        commentId = in.readString();
        comment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentId);
        dest.writeString(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the object through the protected Parcel constructor, which is the only constructor
     * this class declares.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
