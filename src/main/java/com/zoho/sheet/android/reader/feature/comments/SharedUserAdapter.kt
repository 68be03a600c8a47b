/*
 * Supplies mention suggestions for a comment AutoCompleteTextView. CustomFilter takes the text
 * between the nearest "@" before the caret and the caret itself, matches it against the workbook's
 * shared users, and publishResults replaces the adapter's items with the matches. getView draws
 * each user with a cached photo, or asks a CommentsViewModel to fetch one. A tap sends that user
 * to the listener, along with the mention text and end offset stored by the latest filtering pass.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.type.collaboratorDetails.CollaboratorInfo
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView

/**
 * userlist becomes both the ArrayAdapter's items and userList. Suggestions come only from
 * workbook.sharedUserInfo, so a null workbook always gives an empty suggestion list.
 */
class SharedUserAdapter(
    private val rid: StringBuffer,
    activity: AppCompatActivity,
    @LayoutRes resourceId: Int,
    userlist: ArrayList<CollaboratorInfo>,
    commentContentView: AutoCompleteTextView?,
    private val workbook: Workbook?,
    private val viewModel: ZSBaseViewModel
) :
    ArrayAdapter<CollaboratorInfo>(activity, resourceId, userlist), Filterable {

    protected var userList: ArrayList<CollaboratorInfo>
    /**
     * performFiltering stores the mention text and the caret offset here, and a row tap passes
     * them to the listener. They are reset to "" and -1 only when the text has an "@" but no valid
     * span. Empty text, or text without "@", leaves the earlier values in place.
     */
    private var lastConstraint: String = ""
    private var lastConstraintEnd = -1
    private var autoCompleteTextView: AutoCompleteTextView? = null
    internal var listener: OnItemClick? = null
    private var resourceid = -1
    private var customFilter: CustomFilter? = null
    private var activity: AppCompatActivity = activity
    /**
     * Avatar size in pixels, read from the dimension resource and truncated to Int. It is passed
     * to every photo fetch.
     */
    private val imgSize: Int = SpreadsheetHolder.getInstance().applicationContext.resources.getDimension(R.dimen.user_avatar_dimension).toInt()

    // Once a photo has been fetched, keeps the image cache within its size limit
    protected val fetchPhotoObserver =
        Observer { photo: FetchPhotoUsingZUIDTask? ->
            if (photo != null && photo.taskStatus == 1) {
                SpreadsheetHolder.getInstance().cachedImages.trimToSize(2800)
            }
        }

    /**
     * Gets the tapped user's name in the emailId slot, plus the stored mention text, the zuid and
     * the mention end offset.
     */
    fun interface OnItemClick {
        fun onItemClicked(emailId: String, lastConstraint: String, zuid: String, lastConstraintEnd: Int)
    }

    fun setListener(listnr: OnItemClick) {
        this.listener = listnr
    }

    init {
        autoCompleteTextView = commentContentView
        userList = userlist
        resourceid = resourceId
        customFilter = CustomFilter()
    }

    /**
     * Inflates the constructor's layout for each row. If cachedImages has the user's zuid, that
     * bitmap is shown. Otherwise, for a CommentsViewModel, fetchPhotoObserver is registered and a
     * photo of imgSize is requested. Rows without a zuid get no photo and do nothing when tapped.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val userInfo = userList[position]
        val v = LayoutInflater.from(context).inflate(resourceid, parent, false)
        v.isClickable = true
        if (userInfo.zuid != null && SpreadsheetHolder.getInstance().cachedImages[userInfo.zuid] != null) {
            val userImg =
                v.findViewById<DpView>(R.id.liked_user_photo)
            userImg.setBitmapImage(
                SpreadsheetHolder.getInstance().cachedImages[userInfo.zuid]!!
            )
        } else if (userInfo.zuid != null && viewModel is CommentsViewModel) {
            if (viewModel.fetchPhotoUsingZUIDtaskObserver != null) {
                viewModel.fetchPhotoUsingZUIDtaskObserver!!.observe(
                    activity, fetchPhotoObserver
                )
            }
            viewModel.fetchPhotoWithZUID(
                userInfo.zuid!!,
                imgSize
            )
        }
        val name = v.findViewById<TextView>(R.id.liked_user_name)
        name.text = userInfo.name
        // lastConstraint and lastConstraintEnd are read when the row is tapped, not when it is
        // bound. The listener therefore gets the span from the most recent filtering pass.
        v.setOnClickListener {
            if (userInfo.zuid != null && listener != null) {
                listener!!.onItemClicked(userInfo.name!!, lastConstraint, userInfo.zuid!!, lastConstraintEnd)
            }
        }
        return v
    }

    override fun getCount(): Int {
        return userList.size
    }

    override fun getFilter(): Filter {
        return customFilter!!
    }

    private inner class CustomFilter() : Filter() {

        override fun performFiltering(contents: CharSequence?): FilterResults {
            val collabratorList = workbook?.sharedUserInfo?.values
            val filterResults = FilterResults()
            if (!(contents == null || contents.isEmpty())) {
                if (contents.contains("@")) { // user List will filter only if comment should contain "@"
                    // The search runs backwards from the caret, so an "@" typed after the caret is
                    // ignored. If no view is attached, the whole text is used.
                    val selectionEnd = autoCompleteTextView?.selectionEnd ?: contents.length
                    val lastPosition = contents.lastIndexOf("@", selectionEnd)
                    val usersList = ArrayList<CollaboratorInfo>()
                    collabratorList?.let {
                        usersList.addAll(it)
                    }
                    // selectionEnd can be -1 when the view has no selection. In that case, or when
                    // no "@" precedes the caret, the stored span is cleared.
                    if (selectionEnd != -1 && lastPosition != -1 && selectionEnd >= lastPosition + 1) {
                        val constraint = contents.subSequence(lastPosition + 1, selectionEnd)
                        lastConstraint = constraint.toString()
                        lastConstraintEnd = selectionEnd
                        val suggestions = ArrayList<CollaboratorInfo>()
                        if (lastPosition + 1 == selectionEnd) {
                            suggestions.addAll(usersList)
                        } else {
                            for (info in usersList) {
                                if ((info.name!!.lowercase().startsWith(constraint.toString().lowercase()) ||
                                            info.email!!.lowercase().startsWith(constraint.toString().lowercase())) && info.name!!.length > constraint.length
                                ) {
                                    suggestions.add(info)
                                }
                            }
                        }
                        filterResults.count = suggestions.size
                        filterResults.values = suggestions
                    } else {
                        lastConstraint = ""
                        lastConstraintEnd = -1
                    }
                }
            }
            return filterResults
        }

        /**
         * Results with a count of 0 clear the adapter, so empty text or text without "@" shows no
         * suggestions.
         */
        override fun publishResults(contents: CharSequence?, filterResults: FilterResults?) {
            clear()
            if (filterResults != null && filterResults.count > 0) {
                addAll(filterResults.values as ArrayList<CollaboratorInfo>)
            }
            notifyDataSetChanged()
        }

        /**
         * When a suggestion is picked, the AutoCompleteTextView converts it to this email.
         */
        override fun convertResultToString(resultValue: Any): CharSequence? {
            return (resultValue as CollaboratorInfo).email
        }
    }
}
