/*
 * RecyclerView adapter that draws each FileAccessLevelModel as a name and icon row and turns a tap
 * into a selection. Data comes in through the secondary constructor, which sets the list, click
 * listener and context; the no-arg primary constructor leaves the lateinit list and context unset,
 * so getItemCount and binding depend on the secondary one. On a tap, the row's model is marked
 * selected and the IAccessLevelListener gets the position and model. The close listener set by the
 * bottom sheet then dismisses the dialog.
 */
package com.zoho.work.drive.module.fileshare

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
import com.zoho.work.drive.utils.Logger

class ShareAccessLevelBottomSheetAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mItemList: ArrayList<FileAccessLevelModel>
    private var iAccessLevelListener: IAccessLevelListener? = null
    private var mSelectedObject: FileAccessLevelModel? = null
    private lateinit var mContext: Context
    private var iDialogCloseListener: ShareAccessLevelBottomSheet.ICloseListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItem: View = LayoutInflater.from(parent.context).inflate(
            R.layout.sort_by_bottom_sheet_child, parent, false
        )
        return ChildViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder returns only ChildViewHolder, so this cast matches every holder this
        // adapter creates.
        val holder1 = holder as ChildViewHolder
        val element = mItemList[position]
        holder1.bindItems(element)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * Built fresh on each read: pressed shows black_light, selected shows the selection drawable,
     * and any other state shows white. StateListDrawable uses the first entry that matches, and
     * the empty state set matches everything, so it must stay last.
     */
    private val layoutSelection: StateListDrawable
        private get() {
            val states = StateListDrawable()
            states.addState(
                intArrayOf(android.R.attr.state_pressed),
                ColorDrawable(ContextCompat.getColor(mContext, R.color.black_light))
            )
            states.addState(
                intArrayOf(android.R.attr.state_selected),
                mContext.getDrawable(R.drawable.item_bottom_sheet_selection)
            )
            states.addState(
                intArrayOf(),
                ColorDrawable(ContextCompat.getColor(mContext, R.color.white))
            )
            return states
        }


    constructor(
        itemList: ArrayList<FileAccessLevelModel>,
        bottomSheetListener: IAccessLevelListener?, context: Context
    ) : this() {
        mItemList = itemList
        iAccessLevelListener = bottomSheetListener
        mContext = context
        Logger.print("-----Check ShareAccessLevelBottomSheetAdapter constructor:" + mItemList.size, javaClass.name, 1)
    }

    /**
     * Called by the bottom sheet after it creates the adapter; until then, a tap reports only to
     * the access listener.
     */
    fun setCloseBottomSheetDialogListener(iCloseListener: ShareAccessLevelBottomSheet.ICloseListener) {
        iDialogCloseListener = iCloseListener
    }

    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: View

        fun bindItems(fileAccessLevel: FileAccessLevelModel) {
            val title = item.findViewById<TextView>(R.id.sort_by_item_name)
            val imageView = item.findViewById<ImageView>(R.id.sort_by_image_view)
            val relativeLayout = item.findViewById<View>(R.id.sort_by_child_layout)
            title.text = fileAccessLevel.mName
            imageView.setImageResource(fileAccessLevel.imageToSet)
            // Rows with isSelected true are marked selected and given layoutSelection, so its
            // state_selected entry draws the selection drawable.
            if (fileAccessLevel.isSelected) {
                Logger.print(
                    "-----Check ShareAccessLevelBottomSheetAdapter ChildViewHolder Selected Item:" + fileAccessLevel.mName + ":" + fileAccessLevel.isSelected,
                    javaClass.name,
                    1
                )
                relativeLayout.isSelected = true
                relativeLayout.background = this@ShareAccessLevelBottomSheetAdapter.layoutSelection
            }
            // The listener reads the position at tap time through getAdapterPosition rather than
            // using the bound model, so it follows the row's current place in mItemList.
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val selectedObject: FileAccessLevelModel? = mItemList.get(getAdapterPosition())
                    // The flag is set on the model object held in the list, so a caller holding
                    // the same list sees the change.
                    selectedObject!!.isSelected = true
                    if (iAccessLevelListener != null) {
                        iAccessLevelListener!!.onAccessLevelItemClicked(getAdapterPosition(), selectedObject!!)
                    }
                    // Closing runs after the access listener returns, so the selection is reported
                    // before the dialog is dismissed.
                    if (iDialogCloseListener != null) {
                        iDialogCloseListener!!.closeSortByBottomSheetDialog()
                    }
                }
            })
        }

        init {
            item = itemView
        }
    }

}
