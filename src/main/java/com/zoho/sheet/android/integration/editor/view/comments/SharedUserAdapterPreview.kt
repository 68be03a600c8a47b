/*
 * Supplies collaborator suggestions for @-mentions typed into a comment field. The filter loads
 * the shared users of the workbook identified by rid, takes the text between the nearest '@'
 * before the cursor and the cursor, and keeps users whose name or email starts with that text.
 * publishResults then replaces the adapter's contents. Each row shows a cached or newly requested
 * avatar, and a row click sends the user plus the remembered query and its end offset to the
 * listener set through setListener, so filtering must run before a click carries a meaningful
 * query.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.share.CollaboratorInfoPreview
import com.zoho.sheet.android.integration.doclisting.share.PhotoRequestHandlerPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview
import com.zoho.sheet.android.integration.zscomponents.DpView

class SharedUserAdapterPreview(val rid: String, context: Context?, resourceId: Int, private val userlist: ArrayList<CollaboratorInfoPreview>,commentContentView:AutoCompleteTextView?) : ArrayAdapter<CollaboratorInfoPreview>(context,resourceId,userlist), Filterable {
    /**
     * Holds the same list object passed to the superclass; getCount and getView index into it.
     */
    private var userList = ArrayList<CollaboratorInfoPreview>()
    private val autoCompleteTextView:AutoCompleteTextView? = commentContentView
    private val resourceid: Int = resourceId
    /**
     * Avatar size in pixels, with the fractional part of the dimension dropped.
     */
    private val imgSize : Int = SpreadsheetHolderPreview.getInstance().applicationContext.resources.getDimension(R.dimen.user_avatar_dimension).toInt()
    private var customFilter: CustomFilter = CustomFilter()
    /**
     * Query text and its end offset from the last filter pass that found an '@' before the cursor;
     * "" and -1 mean there is no active mention.
     */
    private var lastConstraint: String = ""
    private var lastConstraintEnd:Int = -1
    init {
        userList = userlist
    }
    internal var listener:OnItemClick? = null

     override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View{
        var userInfoObj:CollaboratorInfoPreview = userList.get(position)

        // A new row is inflated on every call, so convertView is never reused.
        var convertview:View = LayoutInflater.from(context).inflate(resourceid,parent,false);
        convertview.isClickable = true
        if(userInfoObj.zuid != null && ZSheetContainerPreview.getCachedImages().get(userInfoObj.zuid) != null) {
            (convertview.findViewById<DpView>(R.id.liked_user_photo)).setBitmapImage(ZSheetContainerPreview.getCachedImages().get(userInfoObj.zuid))
        }else if(userInfoObj.zuid != null){
            // With no cached bitmap, the photo is requested into the shared cache keyed by zuid,
            // and this row is left without a picture.
            PhotoRequestHandlerPreview().getPhotoWithZuid(userInfoObj.zuid, ZSheetContainerPreview.getCachedImages(), true, imgSize.toInt())
        }
        val userNameTView = convertview.findViewById<TextView>(R.id.liked_user_name)
        userNameTView.text =  userInfoObj.name
        convertview.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(userInfoObj.zuid != null){
                    if(listener != null) {
                        // The collaborator's name goes in the first argument, together with the
                        // query and offset saved by the most recent filter pass.
                        listener!!.onItemClicked(userInfoObj.name, lastConstraint, userInfoObj.zuid, lastConstraintEnd)
                    }
                }
            }

        })

        return convertview
    }



    override fun getCount(): Int {
        return this.userList.size
    }

    override fun getFilter(): Filter {
        return customFilter
    }

     fun setListener(listnr:OnItemClick) {
        this.listener = listnr
    }

    private inner class CustomFilter : Filter() {
        // Matches collaborators against the text typed between the last '@' and the cursor
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            if (constraint != null && constraint.toString().length != 0 && constraint.contains("@")) {
                // The search is limited to text before the cursor. For example, in "hi @jo" with
                // the cursor at the end, offset is 6.
                var offset:Int = if(autoCompleteTextView != null) Math.min(autoCompleteTextView.selectionEnd, constraint.length) else constraint.length
		// Searches backward from offset, so only an '@' before the cursor counts. In the example
		// above, idx is 3.
		var idx:Int = constraint.lastIndexOf("@",offset)
                val tempList = ArrayList<CollaboratorInfoPreview>()
                val startIdx: Int = idx

                var wb: WorkbookPreview = ZSheetContainerPreview.getWorkbook(rid)

                tempList.addAll(wb.getSharedUserInfo())

                // If selectionEnd is -1, or no '@' precedes the cursor, this branch is skipped and
                // the saved query is cleared.
                if (offset != -1 && startIdx != -1 && offset >= startIdx + 1) {
                    val constraintString = constraint.subSequence(startIdx + 1, offset)
                    lastConstraint = constraintString.toString()
                    lastConstraintEnd = offset

                    val filterList = ArrayList<CollaboratorInfoPreview>()
                    // The cursor sits right after '@' (offset 4 in the example), so every shared
                    // user is offered.
                    if (startIdx + 1 == offset) {
                        filterList.addAll(tempList)
                        filterResults.count = filterList.size
                        filterResults.values = filterList
                    } else {
                        for (colInfoObj in tempList) {
                            // The match is a case-insensitive prefix of name or email, and the
                            // name must be longer than the query. Typing "jo" keeps "John", but
                            // typing "john" drops a user named "John".
                            if ((colInfoObj.name.toLowerCase().startsWith(constraintString.toString().toLowerCase()) ||
                                            colInfoObj.email.toLowerCase().startsWith(constraintString.toString().toLowerCase())) && colInfoObj.name.length > constraintString.length) {
                                filterList.add(colInfoObj)
                            }
                        }

                        filterResults.count = filterList.size
                        filterResults.values = filterList
                    }
                } else {
                    lastConstraint = ""
                    lastConstraintEnd = -1
                }
            }
            // When the input has no usable '@', count stays 0, so publishResults empties the list.
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
            // The previous suggestions are removed before the new ones are added, so the old and
            // new results never mix.
            clear()
            if (filterResults != null && filterResults.count > 0) {
                addAll(filterResults.values as ArrayList<CollaboratorInfoPreview>)
            }
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any): CharSequence {
            // AutoCompleteTextView uses the email as the text for a chosen suggestion.
            return (resultValue as CollaboratorInfoPreview).email
        }
    }

    interface OnItemClick{
        /**
         * The first argument receives the collaborator's name, despite its parameter name.
         */
        fun onItemClicked(emailId:String,lastConstraint:String,zuid:String,lastConstraintEnd:Int)
    }
}
