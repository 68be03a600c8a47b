/*
 * Fills a bottom sheet list from one mixed list whose items may be Workspace, Team,
 * PrivateSpaceObjectModel, HeaderItemModel or WDSearchFilterModel. getItemViewType maps each item
 * to 1 (child row) or 2 (header row), onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder and hands the item to its bindItems. A row shows as selected
 * when its item equals mSelectedObject, through the selected state of a StateListDrawable
 * background. A click on a child row reports the position, mItemType and item to the bottom sheet
 * listener, then asks the close listener to dismiss the dialog.
 */
package com.zoho.work.drive.bottomsheets.adapters

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.HeaderItemModel
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.model.WDSearchFilterModel
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger

/**
 * The no-argument primary constructor leaves mContext uninitialized, so binding a child row needs
 * an adapter built through the secondary constructor, or it throws
 * UninitializedPropertyAccessException.
 */
class WDBottomSheetAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only list read by getItemCount, getItemViewType and onBindViewHolder; the other lists
     * below are only filled by their setters.
     */
    private var mItemList: ArrayList<T> = arrayListOf()
    /**
     * Given back to the listener on every click, and the value 1205 hides the icon on filter rows.
     */
    private var mItemType: Int = -1
    private var mTeamList: ArrayList<T> = arrayListOf()
    private var mOrgFoldersList: ArrayList<T> = arrayListOf()
    private var mTeamFoldersList: ArrayList<T> = arrayListOf()
    private var mDateFilterList: ArrayList<T> = arrayListOf()
    private var mFileTypeFilterList: ArrayList<T> = arrayListOf()
    private var iWDBottomSheetListener : IWDBottomSheetListener? = null
    private var iDialogCloseListener : WorkDriveBottomSheet.ICloseListener? = null
    /**
     * Compared with ==, so the equals of T decides which row is drawn as selected.
     */
    private var mSelectedObject: T? = null
    /**
     * Supplied by setFileImages and never recycled here, so its owner must keep it valid while
     * rows bind.
     */
    private var mFileImages: TypedArray? = null
    private lateinit var mContext: Context

    /**
     * The given list is held by reference, so setNewListValues later clears and refills the
     * caller's own list; position is only logged.
     */
    constructor(itemList: ArrayList<T>, itemType: Int, bottomSheetListener : IWDBottomSheetListener?, context: Context, selectedObject: T?, position: Int): this() {
        this.mItemList = itemList
        this.iWDBottomSheetListener = bottomSheetListener
        this.mContext = context
        this.mSelectedObject = selectedObject
        mItemType = itemType
        Logger.print("-----Check WDBottomSheetAdapter constructor:" + position)
    }

    /**
     * The element-wise list comparison runs before the contents are replaced, so a refresh is
     * skipped when the same folders arrive again; for example, two equal folders in the same order
     * cause no notifyDataSetChanged.
     */
    fun setNewOrgFoldersList(newItemList: List<T>) {
        val areEqual = newItemList == mOrgFoldersList
        mOrgFoldersList.clear()
        mOrgFoldersList.addAll(newItemList)
        if(!areEqual){
            notifyDataSetChanged()
        }
    }

    /**
     * Same compare-then-replace rule as setNewOrgFoldersList, applied to the team list.
     */
    fun setNewTeamList(newItemList: List<T>) {
        val areEqual = newItemList == mTeamList
        mTeamList.clear()
        mTeamList.addAll(newItemList)
        if(!areEqual){
            notifyDataSetChanged()
        }
    }

    /**
     * Same compare-then-replace rule, applied to the team folders list.
     */
    fun setNewTeamFoldersList(newItemList: List<T>) {
        val areEqual = newItemList == mTeamFoldersList
        mTeamFoldersList.clear()
        mTeamFoldersList.addAll(newItemList)
        if(!areEqual){
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the contents without notifying the RecyclerView.
     */
    fun setFileTypeFilterList(newItemList: List<T>) {
        mFileTypeFilterList.clear()
        mFileTypeFilterList.addAll(newItemList)
    }

    /**
     * Replaces the contents without notifying the RecyclerView.
     */
    fun setDateFilterList(newItemList: List<T>) {
        mDateFilterList.clear()
        mDateFilterList.addAll(newItemList)
    }

    /**
     * Always refreshes, even when the new contents match the old.
     */
    fun setNewListValues(newItemList: List<T>) {
        mItemList.clear()
        mItemList.addAll(newItemList)
        notifyDataSetChanged()
    }


    /**
     * A Workspace may sit in either holder because getItemViewType can return 2 for it; the
     * is-check uses star projections since generic arguments are erased at runtime. Every other
     * class assumes the holder type that getItemViewType chose, and items of any unlisted class
     * are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentObject = mItemList[position]
        if (currentObject is Workspace) {
            if (holder is WDBottomSheetAdapter<*>.HeaderViewHolder<*>) {
                (holder as HeaderViewHolder<T>).bindItems(currentObject)
            } else {
                (holder as ChildViewHolder<T>).bindItems(currentObject)
            }
        } else if (currentObject is Team) {
            (holder as ChildViewHolder<T>).bindItems(currentObject)
        } else if (currentObject is PrivateSpaceObjectModel) {
            (holder as ChildViewHolder<T>).bindItems(currentObject)
        } else if (currentObject is HeaderItemModel) {
            (holder as HeaderViewHolder<T>).bindItems(currentObject)
        } else if (currentObject is WDSearchFilterModel<*>) {
            (holder as ChildViewHolder<T>).bindItems(currentObject)
        }
    }


    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * View type 2 gets the header layout; 1 and any other value get the child layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder

        when (viewType) {

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.work_drive_bottom_sheet_child, parent, false)
                holder = ChildViewHolder<T>(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.work_drive_bottom_sheet_header, parent, false)
                holder = HeaderViewHolder<T>(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.work_drive_bottom_sheet_child, parent, false)
                holder = ChildViewHolder<T>(view)
            }
        }
        return holder
    }


    /**
     * Must stay in step with the casts in onBindViewHolder. A Workspace is a header only when its
     * workspaceId equals "teamSpecific" ignoring case and its parentId does not match the stored
     * enterpriseID. For example, workspaceId "TeamSpecific" with a null enterpriseID returns 2,
     * while any other workspaceId returns 1.
     */
    override fun getItemViewType(position: Int): Int {

        val currentObject = mItemList[position]

        if (currentObject is Workspace) {

            if ((ZDocsUserPreference.instance.enterpriseID!=null && currentObject.parentId.equals(ZDocsUserPreference.instance.enterpriseID,true)) || !currentObject.workspaceId.equals("teamSpecific", true)) {
                return 1
            } else {
                return 2
            }
        } else if (currentObject is PrivateSpaceObjectModel) {
            return 1
        } else if (currentObject is Team) {
            return 1

        } else if (currentObject is HeaderItemModel) {
            return 2
        } else if (currentObject is WDSearchFilterModel<*>) {
            return 1
        }
        return 1
    }

    /**
     * Header rows show a HeaderItemModel's headerName, or the name of a Workspace that
     * getItemViewType made a header.
     */
    inner class HeaderViewHolder<T>(childView: View) : RecyclerView.ViewHolder(childView) {

        var item = childView

        /**
         * Any item that is not a Workspace is cast to HeaderItemModel, so another class here
         * throws ClassCastException.
         */
        fun bindItems(currentObject_: T) {

            val nameText = item.findViewById<TextView>(R.id.header_item_name)

            if (currentObject_ is Workspace) {
                nameText.setText(currentObject_.name)
                return
            }
            val headerItemModel = currentObject_ as HeaderItemModel
            nameText.text = headerItemModel.headerName
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through mContext.
     */
    private fun setImageViewLint(imageIcon: ImageView, lintColor: Int) {
        imageIcon.setColorFilter(ContextCompat.getColor(mContext, lintColor))
    }

    /**
     * The stored listener runs after the item listener on each click.
     */
    fun setCloseBottomSheetDialogListener(iCloseListener: WorkDriveBottomSheet.ICloseListener) {
        iDialogCloseListener = iCloseListener
    }

    inner class ChildViewHolder<T>(childView: View) : RecyclerView.ViewHolder(childView) {

        var item = childView

        /**
         * Looks the views up again on every bind, and each item class sets its own icon, lock
         * visibility and selection state.
         */
        fun bindItems(currentObject_: T) {

            val nameText = item.findViewById<TextView>(R.id.item_name)
            val privateImage = item.findViewById<ImageView>(R.id.private_image)
            val itemImage = item.findViewById<ImageView>(R.id.item_image_view)

            val childLayout = item.findViewById<View>(R.id.bottom_sheet_child_layout)
            val selectedTick = item.findViewById<View>(R.id.item_selected_tick_view)
            if (currentObject_ is Workspace) {

                nameText.setText(currentObject_.name)

                val  imageResource: Int
                // Rows are recycled, so a tint left by a pinned workspace must be cleared before
                // the icon is chosen.
                itemImage.clearColorFilter()
                // A pinned workspace that can still be pinned gets a tinted pin outline; otherwise
                // isOrgTeamFolder, which must be non-null, picks the org or team folder icon.
                if (currentObject_.isPinned==true && currentObject_.capabilities.canPin) {
                    itemImage.setColorFilter(ContextCompat.getColor(item.context, R.color.bottom_sheet_images))
                    imageResource = R.drawable.ic_pin_team_folders_outline;
                }
                else if (currentObject_.isOrgTeamFolder!!) {
                    imageResource = R.drawable.new_ic_org_folder_blue
                } else {
                    imageResource = R.drawable.new_ic_team_folder_blue
                }

                itemImage.setImageDrawable(ResourcesCompat.getDrawable(item.resources, imageResource, null))

                // The lock icon stays hidden for workspaces that are public within the team or
                // whose parentId equals the stored enterpriseID; isPublicWithinTeam must be
                // non-null.
                if (currentObject_.isPublicWithinTeam!!) {
                    privateImage.visibility = View.GONE
                } else {
                    if(ZDocsUserPreference.instance.enterpriseID!=null && currentObject_.parentId!=null
                        && currentObject_.parentId==ZDocsUserPreference.instance.enterpriseID){
                        privateImage.visibility = View.GONE
                    }
                    else{
                        privateImage.visibility = View.VISIBLE
                    }

                }
                // Each bind builds a fresh state drawable, so rows never share one background
                // instance.
                childLayout.background = getLayoutSelection()
            childLayout.isSelected = mSelectedObject != null && mSelectedObject == currentObject_
            }


            else if (currentObject_ is PrivateSpaceObjectModel) {
                nameText.setText(currentObject_.privateSpaceName)
                privateImage.visibility = View.GONE

                val privateSpaceItem = currentObject_ as PrivateSpaceObjectModel

                // A tintColor of -1 leaves the icon untinted; any other value applies the fixed
                // bottom_sheet_images color, not tintColor itself.
                itemImage.setImageDrawable(mContext.getDrawable(currentObject_.imageResource))
                if (privateSpaceItem.tintColor != -1) {
                    setImageViewLint(itemImage, R.color.bottom_sheet_images)
                } else {
                    itemImage.clearColorFilter()
                }
                childLayout.background = getLayoutSelection()
                // A private space row is also selected when the selected object is a
                // PrivateSpaceObjectModel with the same intItemType, even if the two objects are
                // not equal.
                if(mSelectedObject != null && mSelectedObject == currentObject_){
                    childLayout.isSelected = true
                }
                else if(mSelectedObject !=null && mSelectedObject!! is PrivateSpaceObjectModel && (mSelectedObject as PrivateSpaceObjectModel).intItemType ==privateSpaceItem.intItemType){
                    childLayout.isSelected = true
                }
                else{
                    childLayout.isSelected = false
                }
            } else if (currentObject_ is Team) {
                nameText.text = (currentObject_).name;
                privateImage.visibility = View.GONE

                itemImage.clearColorFilter()
                itemImage.setImageDrawable(mContext.getDrawable(R.drawable.new_ic_teams))
                childLayout.background = getLayoutSelection()
                childLayout.isSelected = mSelectedObject != null && mSelectedObject == currentObject_
                // The tick follows the selection state just set, so the two always agree on a Team
                // row.
                if(childLayout.isSelected){
                    selectedTick.visibility = View.VISIBLE
                }
                else{
                    selectedTick.visibility = View.GONE
                }
            }
            else if(currentObject_ is WDSearchFilterModel<*>){
                nameText.text = currentObject_.filterName
                privateImage.visibility = View.GONE

                // A fresh array is read from resources on every bind. When mFileImages is set, the
                // local array is recycled and replaced by it.
                var  imageIcons: TypedArray = mContext.resources.obtainTypedArray(R.array.search_file_filter_images)
                if(mFileImages!=null){
                    imageIcons.recycle()
                    imageIcons = mFileImages!!
                }
                // For item type 1205 the icon is hidden and the name gets raw pixel margins of 0,
                // 5, 16 and 5, not dp values.
                if(mItemType == 1205){
                    itemImage.visibility=View.GONE
                    val params = nameText.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(0, 5, 16, 5)
                    nameText.layoutParams = params

                }
                else{
                    // The icon is looked up by adapterPosition, so the array order must match the
                    // list order; a missing entry yields -1.
                    itemImage.setImageResource(imageIcons.getResourceId(adapterPosition, -1))
                }
                // Only the locally obtained array is recycled, so the caller's array stays usable
                // for later binds.
                if (imageIcons !== mFileImages) {
                    imageIcons.recycle()
                }

                val divider = item.findViewById<FrameLayout>(R.id.bottom_sheet_divider)
                // The model itself decides whether the divider under this row is shown.
                if(currentObject_.isToShowDivider){
                    divider.visibility = View.VISIBLE
                }
                else{
                    divider.visibility = View.GONE
                }
                childLayout.background = getLayoutSelection()
                childLayout.isSelected = mSelectedObject != null && mSelectedObject == currentObject_
                if(childLayout.isSelected){
                    selectedTick.visibility = View.VISIBLE
                }
                else{
                    selectedTick.visibility = View.GONE
                }
            }

            // The listener is set again on each bind so it captures the current item, while
            // adapterPosition is read when the click happens.
            item.setOnClickListener {
                Logger.print("-----Check WDBottomSheetAdapter ChildViewHolder OnClick:"+adapterPosition,javaClass.name,1)
                iWDBottomSheetListener?.onBottomSheetItemClicked(adapterPosition,mItemType,currentObject_, null)
                iDialogCloseListener?.closeWorkDriveBottomSheetDialog()
            }
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so pressed wins over selected, and
     * the empty set must come last as the white default.
     */
    private fun getLayoutSelection(): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(ContextCompat.getColor(mContext, R.color.black_light)))
        drawable.addState(intArrayOf(android.R.attr.state_selected),mContext.getDrawable(R.drawable.item_bottom_sheet_selection))
        drawable.addState(intArrayOf(), ColorDrawable(ContextCompat.getColor(mContext, R.color.white)))
        return drawable
    }

    /**
     * Only the reference is stored; the caller keeps ownership and must not recycle it while the
     * adapter still binds filter rows.
     */
    fun setFileImages(obtainTypedArray: TypedArray?) {
        mFileImages = obtainTypedArray
    }
}
