/*
 * Shows a list of sort options in a bottom sheet and turns a tap on a row into a new sort choice.
 * Each bound row shows the option name. A selected row also shows an upward or downward arrow for
 * its direction, tinted, with a background that reacts to its pressed and selected states. Binding
 * records the selected model in shared state, and the click handler reads it to decide the new
 * direction. The click handler then passes the changed model to the sort listener and asks the
 * close listener to dismiss the sheet.
 */
package com.zoho.work.drive.bottomsheets.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.SortByBottomSheet
import com.zoho.work.drive.interfaces.ISortByListener
import com.zoho.work.drive.model.SortByModel
import com.zoho.work.drive.utils.Logger

class SortByBottomSheetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The click handler changes these models in place, so the listener receives the same object
     * that sits in this list.
     */
    private lateinit var mItemList: ArrayList<SortByModel>
    /**
     * Set each time a selected row is bound, so it holds the most recently bound selected model;
     * the click handler compares the tapped row against it.
     */
    private var mSelectedObject: SortByModel? = null
    private lateinit var mContext: Context
    private var iSortByListener: ISortByListener? = null
    private var iDialogCloseListener: SortByBottomSheet.ICloseListener? = null

    constructor()

    /**
     * The list and context are lateinit, so binding and click handling depend on values set by
     * this constructor, not the empty one.
     */
    constructor(itemList: ArrayList<SortByModel>, bottomSheetListener: ISortByListener?, context: Context) : this() {
        this.mItemList = itemList
        iSortByListener = bottomSheetListener
        mContext = context
        Logger.print("Received "+itemList.size+" to show", this::class.java.simpleName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.sort_by_bottom_sheet_child,parent,false)

        return ChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val currentItem = mItemList.get(position)
        (holder as ChildViewHolder).bindItems(currentItem)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    inner class ChildViewHolder(var item: View): RecyclerView.ViewHolder(item) {

        fun bindItems(mSortByModel: SortByModel) {

            var nameView = item.findViewById<TextView>(R.id.sort_by_item_name)
            var imageView = item.findViewById<ImageView>(R.id.sort_by_image_view)
            var childLayout = item.findViewById<View>(R.id.sort_by_child_layout)

            nameView.text = mSortByModel.name
            // Only a selected row gets the arrow, tint, selected flag and state-list background;
            // other rows just hide the arrow.
            if (mSortByModel.isSelected) {
                if (mSortByModel.isAscending) {
                    imageView.setImageDrawable(mContext.getDrawable(R.drawable.ic_arrow_upward_white))
                    nameView.contentDescription = "asc"
                    imageView.contentDescription = "asc"
                } else {
                    imageView.setImageDrawable(mContext.getDrawable(R.drawable.ic_arrow_downward_white))
                    nameView.contentDescription = "desc"
                    imageView.contentDescription = "desc"
                }
                imageView.visibility = View.VISIBLE
                childLayout.isSelected = true
                mSelectedObject = mSortByModel
                setImageViewLint(imageView, R.color.mariner)
                childLayout.background = getLayoutSelection()
            } else {
                imageView.visibility = View.GONE
            }

            item.setOnClickListener {
                // The position is read when the tap happens, so the model matches the row's
                // current place in the list, not the place it had when bound.
                var mModelItem = mItemList[adapterPosition]
                // Clicking the current sort field toggles its direction; a new field starts descending
                if(mSelectedObject?.name.equals(mModelItem.name, true)){
                    // Example: if the selected "Name" option was ascending, tapping "Name" again
                    // sets ascending to false.
                    mModelItem.isAscending = !(mSelectedObject?.isAscending ?: false)
                }
                else {
                    // This also runs when no selected row has been bound: the null name does not
                    // match, so the option starts descending.
                    mModelItem.isAscending = false
                    Logger.print("-----Check SortByBottomSheetAdapter OnClick 3:"+adapterPosition+":"+mModelItem.name+":"+ mModelItem.isAscending , this::class.java.name,1)
                }
                mModelItem.isSelected = true
                // The listener gets the model after its direction and selected flag have changed,
                // and the close request follows it.
                iSortByListener?.onSortByItemClicked(adapterPosition,mModelItem)
                iDialogCloseListener?.closeSortByBottomSheetDialog()
            }
        }

    }

    private fun setImageViewLint(imageIcon: ImageView, lintColor: Int) {
        // Resolves the colour resource to a colour value and applies it as a colour filter over
        // the arrow drawable.
        imageIcon.setColorFilter(ContextCompat.getColor(mContext, lintColor))
    }

    private fun getLayoutSelection(): StateListDrawable {
        val stateList = StateListDrawable()
        // A StateListDrawable uses the first state that matches, so pressed wins over selected,
        // and the empty state set at the end is the white fallback.
        stateList.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(ContextCompat.getColor(mContext, R.color.black_light)))
        stateList.addState(intArrayOf(android.R.attr.state_selected), mContext.getDrawable(R.drawable.item_bottom_sheet_selection))
        stateList.addState(intArrayOf(), ColorDrawable(ContextCompat.getColor(mContext, R.color.white)))
        return stateList
    }

    /**
     * Optional. If it is not set, taps still reach the sort listener, but the adapter does not
     * close the sheet.
     */
    fun setCloseBottomSheetDialogListener(iCloseListener: SortByBottomSheet.ICloseListener){
        iDialogCloseListener = iCloseListener
    }

}
