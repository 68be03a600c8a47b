/*
 * Holds the display details of one discussion comment or reply, such as owner, range, text, likes
 * and read state, and makes them Parcelable so they can be passed between Android components. The
 * secondary constructor and writeToParcel must read and write the fields in exactly the same
 * order, and CREATOR uses that constructor to rebuild instances.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class DiscussionDetailsPreview(
    var ownerPhoto: Bitmap?,
    val ownerName: String?,
    val ownerId: String?,
    var commentedRange: String?,
    var commentContent: String?,
    val commentTimeStamp:String?,
    var noOfLikes: Int?,
    var isLiked: Boolean,
    var likes: ArrayList<CommentsUtilPreview.CommentLikes>,
    var  noOfReplies: String?,
    val isReply: Boolean,
    val replyId: String?,
    val discussionId: String,
    var sheetId:String? ,
    var discussionType:Int ,
    var unread:Boolean,
    var editComment:Boolean
) :    Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, so any added field must go at the
     * same position in both. A null noOfLikes comes back as 0, and a null discussionId string
     * becomes "".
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
        parcel.readArrayList(CommentsUtilPreview.CommentLikes::class.java.classLoader) as ArrayList<CommentsUtilPreview.CommentLikes>,
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ownerPhoto, flags)
        parcel.writeString(ownerName)
        parcel.writeString(ownerId)
        parcel.writeString(commentedRange)
        parcel.writeString(commentContent)
        parcel.writeString(commentTimeStamp)
        // A null count is written as 0, so null likes do not survive a round trip.
        parcel.writeInt(noOfLikes ?: 0)
        parcel.writeByte(if (isLiked) 1 else 0)
        // writeList writes each element as a generic value, so each CommentLikes must be a type
        // Parcel can write, or writing fails at runtime.
        parcel.writeList(likes)
        parcel.writeString(noOfReplies)
        parcel.writeByte(if (isReply) 1 else 0)
        parcel.writeString(replyId)
        parcel.writeString(discussionId)
        parcel.writeString(sheetId)
        parcel.writeInt(discussionType)
        parcel.writeByte(if (unread) 1 else 0)
        parcel.writeByte(if (editComment) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<DiscussionDetailsPreview> {
        override fun createFromParcel(parcel: Parcel): DiscussionDetailsPreview {
            return DiscussionDetailsPreview(parcel)
        }

        override fun newArray(size: Int): Array<DiscussionDetailsPreview?> {
            return arrayOfNulls(size)
        }
    }


}
