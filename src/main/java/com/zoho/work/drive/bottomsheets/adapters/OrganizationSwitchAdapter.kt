/*
 * Lists organizations in a bottom sheet, highlights the current one and reports a chosen one for
 * switching. All state comes through the secondary constructor, and the close listener is attached
 * separately through setCloseBottomSheetDialogListener. Each bind first restores the row's default
 * background, then fills in the name and avatar. Type 1 rows get a fixed name and icon; other rows
 * get a logo or initials avatar, plus a highlight when their id matches the current organization.
 * Clicking the current organization only shows a toast, while clicking any other calls the switch
 * listener and then the close listener.
 */
package com.zoho.work.drive.bottomsheets.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.view.AvatarImageView

/**
 * The lateinit fields are assigned only in the secondary constructor, so an adapter built with
 * this empty constructor throws on getItemCount or when binding.
 */
class OrganizationSwitchAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mItemList: ArrayList<Organization>
    private lateinit var organizationObject: Organization
    private lateinit var mContext: Context
    private var iOrganizationSwitchListener: IOrganizationSwitchListener? = null
    /**
     * Optional: while it is null, choosing another organization still notifies the switch
     * listener, but nothing closes the sheet.
     */
    private var iDialogCloseListener: OrganizationSwitchBottomSheet.ICloseListener? = null
    constructor(
            organization: Organization,
            itemList: ArrayList<Organization>,
            bottomSheetListener: IOrganizationSwitchListener,
            context: Context) : this() {
        mItemList = itemList
        organizationObject = organization
        iOrganizationSwitchListener = bottomSheetListener
        mContext = context
    }

    override fun onCreateViewHolder (
            parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.organization_bottom_sheet_child, parent, false))
    }

    override fun onBindViewHolder (holder: RecyclerView.ViewHolder, position: Int) {
        val itemList = mItemList.get(position)
        (holder as ChildViewHolder).bindItems(itemList)
    }

    override fun getItemCount (): Int {
        return mItemList.size
    }

    fun setCloseBottomSheetDialogListener (iCloseListener:OrganizationSwitchBottomSheet.ICloseListener) {
        iDialogCloseListener = iCloseListener
    }

    /**
     * Layout selection background for the current organization
     */
    private fun getLayoutSelection (): StateListDrawable {
        // StateListDrawable uses the first state set that matches. Pressed is therefore added
        // before selected, and the empty set, which matches any state, goes last as the fallback.
        val drawable = StateListDrawable()
        val pressedAttrs = intArrayOf(android.R.attr.state_pressed)
        drawable.addState(pressedAttrs, ColorDrawable(ContextCompat.getColor(mContext, R.color.black_light)))
        val selectAttrs = intArrayOf(android.R.attr.state_selected)
        drawable.addState(selectAttrs, mContext.getDrawable(R.drawable.item_bottom_sheet_selection))
        val emptyAttrs = intArrayOf()
        drawable.addState(emptyAttrs, ColorDrawable(ContextCompat.getColor(mContext, R.color.white)))
        return drawable
    }


    inner class ChildViewHolder(childView: View) : RecyclerView.ViewHolder(childView) {
        var item: View = childView
        /**
         * Captured once when the holder is created, so bindItems can restore it on recycled rows.
         */
        private val defaultBackground = childView.findViewById<View>(R.id.bottom_sheet_child_layout).background

        fun bindItems (currentObject: Organization) {
            val itemName: TextView = item.findViewById(R.id.item_name)
            val expiredTextView: TextView = item.findViewById(R.id.expired_text)
            val itemImageView: AvatarImageView = item.findViewById(R.id.item_image_view)
            val layoutSelection = item.findViewById<View>(R.id.bottom_sheet_child_layout)
            // Holders are reused across positions, so a highlight from an earlier binding is
            // cleared before the current row is checked.
            layoutSelection.isSelected = false
            layoutSelection.background = defaultBackground

            val organizationType = currentObject.organizationType
            // Type 1 is the individual (personal) account
            if(organizationType == 1) {
                itemName.text = mContext.resources.getString(R.string.work_drive_individual)
                Glide.with(mContext).load(R.drawable.ic_personal_account).placeholder(R.drawable.ic_personal_account).into(itemImageView)
            } else {
                itemName.text = currentObject.name
                // The logo is looked up in OrganizationLoader by id, and the initials and text
                // colour are derived from the name.
                itemImageView.setMember(
                    currentObject,
                    OrganizationLoader.getOrganizationLogo(currentObject.id),
                    false,
                    StringUtil.getInitialStrings(currentObject.name),
                    General.avatarTextColorValue(currentObject.name),
                    false,
                    false)
                // This check sits only in the else branch, so only non-personal rows can be
                // highlighted. A personal account that is current keeps the default background.
                if (organizationObject.id == currentObject.id) {
                    layoutSelection.isSelected = true
                    layoutSelection.background = getLayoutSelection()
                }
            }

            val lastViewedOrganization = currentObject.isLastViewed
            // Visibility is set in both branches on every bind, so a recycled row never keeps the
            // visibility of the row it showed before.
            if(lastViewedOrganization) {
                expiredTextView.visibility = View.VISIBLE
            } else
                expiredTextView.visibility = View.GONE


            this.item.setOnClickListener {
                // Ids are compared regardless of type, so clicking a current personal row also
                // shows the toast. On other rows, the switch is reported before the sheet is
                // closed.
                if(organizationObject.id == currentObject.id) {
                    Toasty.show(R.string.wd_different_team, Toast.LENGTH_SHORT)
                }
                else {
                    iOrganizationSwitchListener?.onOrganizationItemClicked(currentObject)
                    iDialogCloseListener?.closeWorkDriveBottomSheetDialog ()
                }

            }
        }
    }
}
