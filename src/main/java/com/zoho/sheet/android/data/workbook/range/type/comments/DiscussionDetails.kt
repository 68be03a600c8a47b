/*
 * Describes one comment or reply in a discussion, with the owner's photo, likes, reply count and
 * flags for read and edit state, and makes it Parcelable. writeToParcel and the Parcel constructor
 * must handle all seventeen fields in the same order, because a Parcel is read back by position
 * and keeps no field names.
 */
package com.zoho.sheet.android.data.workbook.range.type.comments

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class DiscussionDetails( var ownerPhoto: Bitmap?, val ownerName: String?, val ownerId: String?,
                              var commentedRange: String?, var commentContent: String?,
                              val commentTimeStamp: String?, var noOfLikes: Int?,
                              var isLiked: Boolean, var likes:ArrayList<CommentLikes>,
                              var noOfReplies: String?, val isReply: Boolean,val replyId:String?,
                              val discussionId: String, var sheetId:String?,
                              var discussionType: Int, var unread:Boolean, var editComment: Boolean) : Parcelable{
    /**
     * Each boolean comes back as a byte that is compared with zero. If discussionId reads as null,
     * the elvis fallback gives it a value so that its non-null type holds.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Bitmap::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readArrayList(CommentLikes::class.java.classLoader) as (ArrayList<CommentLikes>),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString()?:"",
            parcel.readString(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable also records a null, so a missing photo comes back as null.
        parcel.writeParcelable(ownerPhoto, flags)
        parcel.writeString(ownerName)
        parcel.writeString(ownerId)
        parcel.writeString(commentedRange)
        parcel.writeString(commentContent)
        parcel.writeString(commentTimeStamp)
        // A null like count is written as 0, so after a round trip it reads as 0, not null.
        parcel.writeInt(noOfLikes ?: 0)
        parcel.writeByte(if (isLiked) 1 else 0)
        // Each CommentLikes is written as a Serializable value, and the constructor reads the list
        // back through readArrayList with the CommentLikes class loader.
        parcel.writeList(likes as List<Any?>)
        parcel.writeString(noOfReplies)
        parcel.writeByte(if (isReply) 1 else 0)
        parcel.writeString(replyId)
        parcel.writeString(discussionId)
        parcel.writeString(sheetId)
        parcel.writeInt(discussionType)
        parcel.writeByte(if (unread) 1 else 0)
        parcel.writeByte(if (editComment) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscussionDetails> {
        override fun createFromParcel(parcel: Parcel): DiscussionDetails {
            return DiscussionDetails(parcel)
        }

        override fun newArray(size: Int): Array<DiscussionDetails?> {
            return arrayOfNulls(size)
        }
    }

}
