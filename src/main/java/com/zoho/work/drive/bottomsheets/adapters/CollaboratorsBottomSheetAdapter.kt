/*
 * Shows a bottom-sheet list whose items can be group-member roles, private-space options,
 * collaborators, workspaces or section headers, and marks the row that matches a selected object
 * with a selection background and a tick. getItemViewType picks a header (2) or child (1) row from
 * each item's runtime type, onCreateViewHolder inflates the layout for it, and onBindViewHolder
 * hands the item to that holder's bindItems. The holders share the adapter's item list, selected
 * object, list kind and context. A row click goes to the sheet listener and then to the close
 * listener, which must be set beforehand through setCloseBottomSheetDialogListener.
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
import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Collaborators
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.GroupMemberModel
import com.zoho.work.drive.model.HeaderItemModel
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.model.GroupMember

/**
 * T is unbounded, so all dispatch is by runtime is-checks; an item of an unmatched type gets a
 * child row that is inflated but never bound.
 */
class CollaboratorsBottomSheetAdapter<T>() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows are drawn from this list; the constructor stores the caller's list reference, so the
     * caller's later edits show only after a notify call.
     */
    private var mItemList: ArrayList<T> = ArrayList()
    /**
     * Written only by setNewCollaborators, where it serves as the last list for its change check.
     */
    private var mCollaboratorsList: ArrayList<T> = ArrayList()
    /**
     * List kind supplied by the caller, -1 if none; 209 shrinks one private-space icon and lets a
     * click on the already selected row still reach the listener.
     */
    private var mItemType = -1
    /**
     * Set only by the secondary constructor; binding after the no-arg constructor would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * The row whose item equals this (by equals) is shown selected; null matches no row by
     * equality.
     */
    private var mSelectedObject: T? = null
    private var iWDBottomSheetListener: IWDBottomSheetListener? = null
    private var iDialogCloseListener: CollaboratorsBottomSheet.ICloseListener? = null
    private var mFileImages: TypedArray? = null

    constructor(
        itemList: ArrayList<T>,
        itemType: Int,
        bottomSheetListener: IWDBottomSheetListener?,
        context: Context,
        selectedObject: T?
    ) : this() {
        mItemList = itemList
        iWDBottomSheetListener = bottomSheetListener
        mContext = context
        mSelectedObject = selectedObject
        mItemType = itemType
        Logger.print("-----Check CollaboratorsBottomSheetAdapter constructor:" + mItemList.size, "CollaboratorsBottomSheetAdapter", 1)
    }

    /**
     * List equality compares element by element, and it is taken before the clear; passing [a, b]
     * when [a, b] is held skips notifyDataSetChanged.
     */
    fun setNewCollaborators(newItemList: List<T>) {
        val isEqual = newItemList == mCollaboratorsList
        mCollaboratorsList.clear()
        mCollaboratorsList.addAll(newItemList)
        if (!isEqual) {
            notifyDataSetChanged()
        }
    }

    /**
     * The casts rely on getItemViewType having made the matching holder for this position, so both
     * methods must classify each type the same way.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = mItemList[position]
        if (currentItem is GroupMemberModel) {
            (holder as ChildViewHolder<T>).bindItems(currentItem)
        } else if (currentItem is Workspace) {
            // A Workspace can be either kind, so its holder is chosen by the same rule that built
            // it; HeaderViewHolder fills text only for HeaderItemModel.
            if (getItemViewType(position) == 2) {
                (holder as HeaderViewHolder<T>).bindItems(currentItem)
            } else {
                (holder as ChildViewHolder<T>).bindItems(currentItem)
            }
        } else if (currentItem is PrivateSpaceObjectModel) {
            (holder as ChildViewHolder<T>).bindItems(currentItem)
        } else if (currentItem is HeaderItemModel) {
            (holder as HeaderViewHolder<T>).bindItems(currentItem)
        } else if (currentItem is Collaborators) {
            (holder as ChildViewHolder<T>).bindItems(currentItem)
        }
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val childLayoutID = R.layout.collaborators_bottom_sheet_child
        val childView: View
        // Type 2 inflates the header layout; 1 and any other value use the child layout.
        return when (viewType) {
            1 -> {
                childView = LayoutInflater.from(parent.context)
                    .inflate(childLayoutID, parent, false)
                ChildViewHolder<T>(childView)
            }
            2 -> {
                childView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.work_drive_bottom_sheet_header, parent, false)
                HeaderViewHolder<T>(childView)
            }
            else -> {
                childView = LayoutInflater.from(parent.context)
                    .inflate(childLayoutID, parent, false)
                ChildViewHolder<T>(childView)
            }
        }
    }

    /**
     * Returns 2 for HeaderItemModel and for a Workspace whose workspaceId is "teamSpecific"
     * (ignoring case) and whose parentId doesn't match a non-null enterpriseID; every other item
     * is 1. Example: workspaceId "TeamSpecific", parentId "p1", enterpriseID "e9" gives 2; with
     * parentId "E9" it gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = mItemList[position]
        if (currentItem is Workspace) {
            return if (ZDocsUserPreference.instance.enterpriseID != null && currentItem.parentId
                    .equals(ZDocsUserPreference.instance.enterpriseID, true)
                || !currentItem.workspaceId
                    .equals("teamSpecific", true)
            ) {
                return 1
            } else {
                2
            }
        } else if (currentItem is PrivateSpaceObjectModel) {
            return 1
        } else if (currentItem is Collaborators) {
            return 1
        } else if (currentItem is HeaderItemModel) {
            return 2
        }
        return 1
    }

    /**
     * lintColor is a color resource id, resolved to a color int before tinting the icon with
     * ImageView's default SRC_ATOP filter.
     */
    private fun setImageViewLint(imageIcon: ImageView, lintColor: Int) {
        imageIcon.setColorFilter(ContextCompat.getColor(mContext, lintColor))
    }

    inner class ChildViewHolder<T>(childView: View) : RecyclerView.ViewHolder(childView) {

        var item: View = childView

        /**
         * Views are looked up on every bind rather than cached in the holder.
         */
        fun bindItems(currentObject: T) {
            val itemName = item.findViewById<TextView>(R.id.item_name)
            val privateImageView = item.findViewById<ImageView>(R.id.private_image)
            val itemImageView = item.findViewById<ImageView>(R.id.item_image_view)
            val itemLayout = item.findViewById<View>(R.id.bottom_sheet_child_layout)
            val itemTickView = item.findViewById<View>(R.id.item_selected_tick_view)
            if (currentObject is GroupMemberModel) {
                itemName.text = currentObject.name
                privateImageView.visibility = View.GONE
                itemImageView.setImageDrawable(mContext.getDrawable(currentObject.imageResource))
                // Each bind builds a new StateListDrawable, so recycled rows never share drawable
                // state.
                itemLayout.background = getLayoutSelection()

                // The row is selected when the selected member's role is admin and the row's item
                // type is 207, or the role is member and the type is 208.
                if (mSelectedObject is GroupMember) {
                    // Selected object is a group member: match its role against the item's permission type.
                    itemLayout.isSelected =
                        (((mSelectedObject as GroupMember).roleID) !=null &&( (mSelectedObject as GroupMember).roleID?.toInt() == ZTeamDriveSDKConstants.GroupRoles.GROUP_ADMIN.roleId
                                && currentObject.intItemType == 207)) ||
                                (((mSelectedObject as GroupMember).roleID) !=null && ((mSelectedObject as GroupMember).roleID?.toInt() == ZTeamDriveSDKConstants.GroupRoles.GROUP_MEMBER.roleId
                                        && currentObject.intItemType == 208))
                    itemTickView.visibility = if (itemLayout.isSelected) View.VISIBLE else View.GONE
                }
            } else if (currentObject is PrivateSpaceObjectModel) {
                itemName.text = currentObject.privateSpaceName
                privateImageView.visibility = View.GONE
                itemImageView.setImageDrawable(mContext.getDrawable(currentObject.imageResource))
                // -1 means leave the icon untinted.
                if (currentObject.tintColor != -1) {
                    setImageViewLint(itemImageView, currentObject.tintColor)
                }
                // Only in list kind 209 is the type-76 entry's icon and its frame set to 22dp.
                if (mItemType == 209 && currentObject.intItemType == 76) {
                    val layout = item.findViewById<FrameLayout>(R.id.item_image_view_layout)
                    layout.layoutParams.height = DisplayUtils.dpToPx(22)
                    layout.layoutParams.width = DisplayUtils.dpToPx(22)
                    itemImageView.layoutParams.height = DisplayUtils.dpToPx(22)
                    itemImageView.layoutParams.width = DisplayUtils.dpToPx(22)
                }
                itemLayout.background = getLayoutSelection()
                // Matches by equality first, then by item type when the selected object is also a
                // PrivateSpaceObjectModel, so another instance with the same intItemType (e.g.
                // both 76) still shows as selected.
                itemLayout.isSelected = if (mSelectedObject != null && mSelectedObject == currentObject) {
                    true
                } else {
                    if (mSelectedObject is PrivateSpaceObjectModel) (mSelectedObject as PrivateSpaceObjectModel).intItemType == currentObject.intItemType else false
                }
                if (itemLayout.isSelected) {
                    itemTickView.visibility = View.VISIBLE
                } else {
                    itemTickView.visibility = View.GONE
                }
            } else if (currentObject is Collaborators) {
                itemName.text = currentObject.name
                // The first matching branch wins: types 9991 and 9992 show the members icon and 7
                // the groups icon, all ahead of the external check, so a type-7 item with
                // sharedByType 1 still gets the groups icon.
                when {
                    (currentObject.type != null && currentObject.type == 9991) -> {
                        itemImageView.setImageDrawable(mContext.getDrawable(R.drawable.new_ic_members))
                    }
                    (currentObject.type != null && currentObject.type == 9992) -> {
                        itemImageView.setImageDrawable(mContext.getDrawable(R.drawable.new_ic_members))
                    }
                    (currentObject.type != null && currentObject.type == 7) -> {
                        itemImageView.setImageDrawable(mContext.getDrawable(R.drawable.new_ic_groups))
                    }
                    (currentObject.type != null && currentObject.type == 9993) ||
                            (currentObject.sharedByType != null && currentObject.sharedByType == 1) -> {
                        itemImageView.setImageDrawable(mContext.getDrawable(R.drawable.ic_extrenal_users))
                    }
                    else -> {
                        itemImageView.setImageDrawable(mContext.getDrawable(R.drawable.new_ic_member_white))
                    }
                }

                // Applied after whichever icon was chosen, so every collaborator icon gets the
                // same tint.
                setImageViewLint(itemImageView, R.color.bottom_sheet_images)
                privateImageView.visibility = View.GONE
                itemLayout.background = getLayoutSelection()
                itemLayout.isSelected = if (mSelectedObject != null && mSelectedObject == currentObject) true else false
                if (itemLayout.isSelected) {
                    itemTickView.visibility = View.VISIBLE
                } else {
                    itemTickView.visibility = View.GONE
                }
            }
            // The sheet listener is skipped only when the clicked item equals the selected one and
            // the list kind isn't 209; the close listener runs on every click.
            // bindingAdapterPosition can be RecyclerView.NO_POSITION if the row has just been
            // removed.
            item.setOnClickListener {
                if (mSelectedObject != currentObject || mItemType == 209) {
                    iWDBottomSheetListener?.onBottomSheetItemClicked(
                        bindingAdapterPosition,
                        mItemType,
                        currentObject,
                        mSelectedObject
                    )
                }
                iDialogCloseListener?.closeCollaboratorsBottomSheetDialog()
            }
        }

    }

    inner class HeaderViewHolder<T>(childView: View) : RecyclerView.ViewHolder(childView) {

        var item: View = childView

        /**
         * Only HeaderItemModel sets the title; any other object leaves the inflated text as it
         * was.
         */
        fun bindItems(currentObject: T) {
            val itemName = item.findViewById<TextView>(R.id.header_item_name)
            if (currentObject is HeaderItemModel) {
                itemName.text = currentObject.headerName
            }
        }

    }

    /**
     * StateListDrawable uses the first state set that matches, so pressed is added before selected
     * (a pressed, selected row shows black_light), and the empty set goes last as the catch-all
     * default.
     */
    private fun getLayoutSelection(): StateListDrawable {
        val states = StateListDrawable()
        val pressed = intArrayOf(android.R.attr.state_pressed)
        val color = ContextCompat.getColor(mContext, R.color.black_light)
        states.addState(pressed, ColorDrawable(color))
        val selected = intArrayOf(android.R.attr.state_selected)
        states.addState(selected, mContext.getDrawable(R.drawable.item_bottom_sheet_selection))
        val stateNormal = intArrayOf()
        val defaultColor = ContextCompat.getColor(mContext, R.color.white)
        states.addState(stateNormal, ColorDrawable(defaultColor))
        return states
    }


    /**
     * Needed for a row click to close the dialog; without it clicks still reach the sheet
     * listener.
     */
    fun setCloseBottomSheetDialogListener(iCloseListener: CollaboratorsBottomSheet.ICloseListener) {
        this.iDialogCloseListener = iCloseListener
    }

    /**
     * Stores the typed array as given, null included.
     */
    fun setFileImages(obtainTypedArray: TypedArray?) {
        mFileImages = obtainTypedArray
    }
}
