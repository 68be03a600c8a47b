/*
 * Shows the people, groups and external links a file or folder is shared with as one paged
 * RecyclerView list, and sends every change back through a ShareMembersMediator. Each row's
 * ShareData picks its layout through uiShareType: member rows get a ShareMemberHolder and every
 * other type gets a ShareExternalLinkHolder. Member rows show a role label and open a role popup,
 * and picking a role changes the Permission in place before the mediator is asked to apply it.
 * Link rows show the link and a menu for settings, copying and deleting. Both holders keep a
 * reference to the ShareData they last bound, and their click handlers read that field.
 */
package com.zoho.work.drive.fragments.sharemembers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FileRoles
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FolderRoles
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StringUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.view.AvatarImageView

/**
 * Paged adapter whose items come from PagingData, so getItem may return null for a position that
 * is not loaded yet. The mediator passed in here is handed to every holder and receives all role,
 * removal and link actions.
 */
class ShareMembersAdapter(private val shareMembersMediator: ShareMembersMediator) :
    PagingDataAdapter<ShareData, RecyclerView.ViewHolder>(ShareMemberComparator) {



    /**
     * Only viewType 6 inflates the member layout, and any other value from getItemViewType
     * inflates the link layout. Example: an item with uiShareType 6, or a null item that falls
     * back to 6, gets a ShareMemberHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if(viewType==6) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_share_members_list_child, parent, false)
            return ShareMemberHolder(view, shareMembersMediator)
        }else{
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_share_link_list_child, parent, false)
            return ShareExternalLinkHolder(view, shareMembersMediator)
        }
    }



    /**
     * A null item, meaning the page is not loaded yet, returns before anything is bound, so the
     * holder is left as it was. A holder is bound only when the item carries the part that holder
     * draws: a permission for member rows, an externalLink for link rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return
        if(holder is ShareMemberHolder && item.permission!=null) holder.bind(item!!)
        if(holder is ShareExternalLinkHolder && item.externalLink!=null) holder.bind(item!!)

    }

    /**
     * DiffUtil keys rows by getShareId, so two items with the same id count as one row that moved
     * or changed. Contents are compared with ShareData's equals, and a false result rebinds the
     * row.
     */
    object ShareMemberComparator : DiffUtil.ItemCallback<ShareData>() {
        override fun areItemsTheSame(oldItem: ShareData, newItem: ShareData): Boolean {
            return oldItem.getShareId() == newItem.getShareId()
        }

        override fun areContentsTheSame(oldItem: ShareData, newItem: ShareData): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * getItem here can be null while a page is loading, and the elvis gives such positions type 6.
     * The same fallback applies when uiShareType itself is null.
     */
    override fun getItemViewType(position: Int): Int {

        val item=getItem(position)
       return item?.uiShareType ?: 6



    }




    /**
     * Holder for one shared member row. It keeps the bound ShareData in sharedData so that clicks,
     * the role popup and changeRole act on whichever member the holder currently shows.
     */
    inner class ShareMemberHolder(private val view: View, private val mediator: ShareMembersMediator) : RecyclerView.ViewHolder(view), View.OnClickListener {

        // variables
        private var memberIcon: AvatarImageView? = null
        private var displayName: TextView? = null
        private var sharedBy: TextView? = null
        private var sharedData: ShareData? = null
        private var memberSpinnerBtn: TextView? = null
        private var avatarBackIcon: RelativeLayout? = null
        private var removeShare: ImageView? = null
        /**
         * Saved once from the inflated layout so that bind can undo the grey text from an
         * inherited role when the holder is reused for a member whose role is set here.
         */
        private var roleTextColors: ColorStateList? = null
        /**
         * Read from ZDocsUserPreference only when the holder is built. A value of 1 hides the
         * organize choice for folders and the share choice for files in the role popup.
         */
        var mUserEditionType: Int = 0

        init {

            // Because this runs in init, holders that already exist keep the organization type
            // they read at construction.
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType()
            memberIcon = view.findViewById(R.id.avatar_icon)
            displayName = view.findViewById(R.id.member_full_name)
            sharedBy = view.findViewById(R.id.sahred_by_txt)
            memberSpinnerBtn = view.findViewById(R.id.member_role_spinner_txt)
            roleTextColors = memberSpinnerBtn?.textColors
            avatarBackIcon = view.findViewById(R.id.avatar_back_icon)
            removeShare = view.findViewById(R.id.remove_share_image)
            memberSpinnerBtn?.setVisibility(View.VISIBLE)
            memberSpinnerBtn?.setOnClickListener(this)
            removeShare?.setOnClickListener(this)
            // Clicks on the role label, the remove icon and the row itself all reach onClick,
            // which tells them apart by view id.
            view.setOnClickListener(this)

        }

        /**
         * Draws one member in three steps: texts by share type, then the avatar, then the role
         * label and its colour. Each step sets both states of every view it touches, because a
         * recycled holder still carries the previous member's state.
         */
        fun bind(shareData:ShareData){
            sharedData=shareData
            val permission:Permission? = sharedData!!.permission
            val shareType= permission?.sharedType

            // Screen readers get the email when there is one and the display name otherwise.
            displayName?.setContentDescription(if (permission?.emailId != null) permission?.emailId else permission?.displayName)
            val support = "support"
            // The literal is on the left, so a null shareType gives false instead of throwing.
            if (support == shareType) {
                displayName?.setText(view.resources.getString(R.string.wd_support))
                sharedBy?.setText(String.format("%s %s", view.resources.getString(R.string.share_team_members_shared_by), permission?.sharedBy))
                memberSpinnerBtn?.setVisibility(View.VISIBLE)
                removeShare?.setVisibility(View.GONE)
            }
            else if (null != sharedData?.permission?.appShareData && "entity" == shareType) {
                // The label is built as HTML so the member name appears in bold after the entity
                // label. The middle ellipsis keeps both ends of a long text visible.
                if (null != permission!!.shareToEntityInfo?.entityLabel) {
                    if (null != displayName) {
                        displayName!!.setText(
                            AppSnippet.getHtmlText(
                                String.format(
                                    view.resources.getString(R.string.members_with_access_to),
                                    permission.shareToEntityInfo.entityLabel + " <b>" + permission.displayName + "</b>"
                                )
                            )
                        )
                    }
                    displayName?.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                }
                // The sharer line gets " in <b>appName</b>" appended, so the app the share came
                // from appears in bold.
                if (null != permission.appShareData.appData) {
                    if (null != sharedBy) {
                        sharedBy!!.setText(
                            AppSnippet.getHtmlText(
                                String.format(
                                    "%s %s",
                                    view.resources.getString(R.string.share_team_members_shared_by),
                                    permission.sharedBy
                                ) + " in <b>" + permission.appShareData.appData.appName + "</b>"
                            )
                        )
                    }
                    sharedBy?.setEllipsize(TextUtils.TruncateAt.MIDDLE)
                }
                memberSpinnerBtn?.setVisibility(View.GONE)
                removeShare?.setVisibility(View.VISIBLE)
            }
            else {
                displayName?.setText(permission?.displayName)
                sharedBy?.setText(String.format("%s %s", view.resources.getString(R.string.share_team_members_shared_by), permission?.sharedBy))
                memberSpinnerBtn?.setVisibility(View.VISIBLE)
                removeShare?.setVisibility(View.GONE)
            }
            // String?.equals with ignoreCase returns false for a null shareType, so a member with
            // no share type falls through to the initials avatar. Groups and entities get a fixed
            // group icon, and support gets its own icon.
            if (shareType.equals("groupmembers", ignoreCase = true) || shareType.equals("entity", ignoreCase = true)) {
                memberIcon?.setImageResource(R.drawable.new_ic_groups)
            } else if (shareType.equals("support", ignoreCase = true)) {
                memberIcon?.setImageResource(R.drawable.ic_share_to_support)
            } else {
                // The avatar gets the name's initials and a text colour from
                // General.avatarTextColorValue, plus a picture URL built from shareTo.
                val initials = StringUtil.getInitialStrings(permission?.displayName)
                val url = WorkDriveURL.getRequiredURL(
                    123, permission?.shareTo, 0,
                    false
                )
                log("initViews Initial Text:$initials:$url")

                memberIcon?.setMember(
                    permission, url, false, initials, General.avatarTextColorValue(
                        permission?.displayName
                    ), false, true
                )
            }


            // Roles inherited from a parent folder are shown greyed out
            if(sharedData?.permission?.resourceId != null &&
                !sharedData?.permission?.resourceId.equals(shareData.fileResourceId,true)){
                memberSpinnerBtn?.setTextColor(itemView.resources.getColor(R.color.grey_color_text))
                // SRC_IN tints every compound drawable of the label to the grey text colour.
                memberSpinnerBtn?.compoundDrawablesRelative?.map {
                    it?.colorFilter= PorterDuffColorFilter(
                        ContextCompat.getColor(itemView.context,R.color.grey_color_text),
                        PorterDuff.Mode.SRC_IN)
                }
            } else {
                // Puts back the colours saved in init and clears the drawable filters, so a grey
                // state from a recycled row does not carry over.
                roleTextColors?.let { memberSpinnerBtn?.setTextColor(it) }
                memberSpinnerBtn?.compoundDrawablesRelative?.forEach { it?.colorFilter = null }
            }

            // Folders use their own label table: 3 organize, 7 upload, 6 view and comment, 34
            // view, and anything else, including a null roleId, edit. Files go through
            // setFilesAccessLevels, which also knows 4 and 33.
            if (shareData.fileIsFolder) {
                log("initViews 1:" + sharedData?.permission?.roleId)

                memberSpinnerBtn?.let {
                    it.setText(
                        when (sharedData?.permission?.roleId) {
                            3 -> R.string.share_team_members_organize
                            7 -> R.string.fab_upload
                            6 -> R.string.share_team_members_view_comment
                            34 -> R.string.share_team_members_view
                            else -> R.string.share_team_members_edit
                        }
                    )
                }
            } else {
                memberSpinnerBtn?.let { setFilesAccessLevels(it,shareData) }
            }
            // Zero is MeasureSpec.UNSPECIFIED with size 0, so the label is re-measured at the
            // natural size of its new text.
            memberSpinnerBtn?.measure(0,0)




        }



        /**
         * With no connection every click ends at the toast. A tap on the row itself matches no
         * branch below, so online it does nothing.
         */
        override fun onClick(v: View) {
            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.no_internet_connection, 0)
                return
            }
            val id = v.id
            when (id) {
                R.id.remove_share_image -> {
                    if (!NetworkUtil.isOnline()) {
                        return
                    }
                    val permission: Permission? = sharedData?.permission
                    // An entity without a label gives an empty name, and a missing app gives an
                    // empty app name, so the format call always has three arguments. They fill the
                    // placeholders of the two joined strings in order: the label, then the bold
                    // member name, then the bold app name.
                    val name = if (null != permission?.shareToEntityInfo?.entityLabel) permission.shareToEntityInfo.entityLabel else ""
                    val appName = permission?.appShareData?.appData?.appName ?: ""
                    val message = String.format(
                        (view.resources.getString(R.string.members_with_access_to) + " "
                                + view.resources.getString(R.string.share_association_delete)), name, "<b>" + permission?.displayName + "</b>", "<b>" + appName + "</b>"
                    )
                    // Confirming calls the mediator's without-consent removal with the current
                    // sharedData, and cancel does nothing.
                    val alertDialog = AppSnippet.showAlertDialog(
                        view.context,
                        { dialogInterface, i -> mediator.onRoleRemoveWithOutConsentListener(sharedData) },
                        { dialogInterface, i -> },
                        R.string.remove_share,
                        message,
                        R.string.remove_option,
                        R.string.cancel, true
                    )
                    alertDialog?.show()
                }
                R.id.member_role_spinner_txt -> {

                    // The popup opens only for a role set on this item. If resourceId and
                    // fileResourceId are both null, the null-safe equals counts them as equal and
                    // the popup opens. An inherited role shows a toast instead.
                    if(sharedData?.permission?.resourceId.equals(sharedData?.fileResourceId,ignoreCase = true)) {
                        showMemberOptionPopup(sharedData?.permission?.sharedType)
                    }
                    else{
                        Toasty.show(R.string.public_shared_from_parent_folder)
                    }

                }
            }
        }

        /**
         * Builds a fresh popup of role radio buttons on every call. It hides the choices that do
         * not apply to this item, marks the current role, and wires each button to changeRole or
         * to removal.
         */
        private fun showMemberOptionPopup(sharedType: String?) {
            val memberSpinnerLocation = IntArray(2)
            memberSpinnerBtn?.getLocationOnScreen(memberSpinnerLocation)
            val layoutInflater: LayoutInflater = view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val rowList = layoutInflater.inflate(R.layout.share_member_permisssion_popup_layout, null)
            val popupWindow = PopupWindow(view)
            popupWindow.contentView = rowList
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // A non-null background together with isOutsideTouchable lets a touch outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.isOutsideTouchable = true
            popupWindow.setAnimationStyle(R.style.popup_window_animation_permission)

            val organizeBtn: AppCompatRadioButton = rowList.findViewById(R.id.organize_btn)
            val shareBtn: AppCompatRadioButton=rowList.findViewById(R.id.share_btn)
            val editBtn: AppCompatRadioButton=rowList.findViewById(R.id.edit_btn)
            val viewCommentBtn: AppCompatRadioButton = rowList.findViewById(R.id.view_comment_btn)
            val viewFillBtn: AppCompatRadioButton = rowList.findViewById(R.id.view_fill_btn)
            val viewBtn: AppCompatRadioButton = rowList.findViewById(R.id.view_btn)

            log("showMemberOptionPopup")
            // Folder popups never offer share or view-and-fill. Support members also lose organize
            // and view-and-comment, leaving edit, view and no access.
            if (sharedData?.fileIsFolder==true) {
                organizeBtn?.visibility =if (mUserEditionType == 1) View.GONE else View.VISIBLE
                shareBtn.visibility= View.GONE
                viewFillBtn.visibility=View.GONE
                if ("support" == sharedType) {
                    organizeBtn.visibility = View.GONE
                    shareBtn.visibility = View.GONE
                    viewCommentBtn.visibility = View.GONE
                    viewFillBtn.visibility = View.GONE
                }
                // Only ids 3, 5, 34 and 6 mark a folder button. Any other id, such as 7, which
                // bind shows as upload, leaves every button unmarked.
                when (sharedData?.permission?.roleId) {
                    3 -> {
                        organizeBtn.setSelected(true)
                        organizeBtn.setChecked(true)
                        organizeBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }

                    5 -> {
                        editBtn.setSelected(true)
                        editBtn.setChecked(true)
                        editBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                    34-> {
                        viewBtn?.setSelected(true)
                        viewBtn?.setChecked(true)
                        viewBtn.setTextColor(view.resources.getColor(R.color.colorAccent))

                    }
                    6 -> {
                        viewCommentBtn.setSelected(true)
                        viewCommentBtn.setChecked(true)
                        viewCommentBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                }

            } else {
                // For fillable Writer documents the plain view button is relabeled as
                // fill-as-a-form, matching the label setFilesAccessLevels gives role 34.
                if(sharedData?.fileResourceType==ResourceTypes.DOCUMENT_WRITER_FILLABLE){
                    viewBtn.text=view.resources.getString(R.string.share_fill_as_a_form)
                }
                // View-and-fill is offered only for fillable Writer documents, native documents,
                // or a fileType of "writer" in any case. Every other file type hides it.
                viewFillBtn.visibility = if( (sharedData?.fileResourceType != ResourceTypes.DOCUMENT_WRITER_FILLABLE &&
                            sharedData?.fileResourceType != ResourceTypes.DOCUMENT_NATIVE &&
                            !sharedData?.fileType.equals("writer",ignoreCase = true)))
                    View.GONE else View.VISIBLE


                shareBtn.visibility =
                    if (mUserEditionType == 1) View.GONE else View.VISIBLE
                organizeBtn.visibility = View.GONE
                viewCommentBtn.visibility =View.VISIBLE
                if ("support" == sharedType) {
                    organizeBtn.visibility = View.GONE
                    shareBtn.visibility = View.GONE
                    viewCommentBtn.visibility = View.GONE
                    viewFillBtn.visibility = View.GONE
                }
                // File popups mark ids 4, 33, 5, 34 and 6, and leave nothing marked for any other
                // id.
                when (sharedData?.permission?.roleId) {
                    4 -> {
                        shareBtn.setSelected(true)
                        shareBtn.setChecked(true)
                        shareBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                    33 -> {
                        viewFillBtn?.setSelected(true)
                        viewFillBtn?.setChecked(true)
                        viewFillBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }


                    5 -> {
                        editBtn.setSelected(true)
                        editBtn.setChecked(true)
                        editBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                    34->{

                        viewBtn.setSelected(true)
                        viewBtn.setChecked(true)
                        viewBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                    6 -> {
                        viewCommentBtn.setSelected(true)
                        viewCommentBtn.setChecked(true)
                        viewCommentBtn.setTextColor(view.resources.getColor(R.color.colorAccent))
                    }
                }
            }
            // Organize always sends the folder role, while share and view-and-fill always send
            // file roles. Edit, view-and-comment and view pick the folder or file role from
            // fileIsFolder.
            organizeBtn?.setOnClickListener { v ->
                changeRole(
                    FolderRoles.ORGANIZE
                )
                popupWindow.dismiss()
            }
            shareBtn.setOnClickListener { v ->
                changeRole(FileRoles.SHARE)
                popupWindow.dismiss()
            }
            rowList.findViewById<View>(R.id.edit_btn).setOnClickListener { view ->
                changeRole(
                    if (sharedData?.fileIsFolder == true) FolderRoles.EDIT else FileRoles.EDIT
                )
                popupWindow.dismiss()
            }
            rowList.findViewById<View>(R.id.view_comment_btn).setOnClickListener { v ->
                if (sharedData?.fileIsFolder == true) {
                    changeRole(
                        FolderRoles.VIEWANDCOMMENT
                    )
                } else {
                    changeRole(FileRoles.VIEWANDCOMMENT)
                }
                popupWindow.dismiss()
            }

            rowList.findViewById<View>(R.id.view_fill_btn).setOnClickListener { v ->
                changeRole(
                    FileRoles.VIEWANDFILL
                )
                popupWindow.dismiss()
            }


            rowList.findViewById<View>(R.id.view_btn).setOnClickListener { view ->
                changeRole(
                    if (sharedData?.fileIsFolder == true) FolderRoles.VIEW else FileRoles.VIEW
                )
                popupWindow.dismiss()
            }
            // No access goes through onRoleRemoveListener, the mediator's other removal path, and
            // shows no confirmation here.
            rowList.findViewById<View>(R.id.no_access_btn).setOnClickListener { view ->
                mediator.onRoleRemoveListener(sharedData)
                popupWindow.dismiss()
            }

            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            } else {
                // The popup's left edge is shifted left by half of DisplayUtils.dpToPx(60) and its
                // top lines up with the label. Example: a label at x 500 with dpToPx(60) returning
                // 180 puts the popup at x 410.
                popupWindow.showAtLocation(
                    memberSpinnerBtn,
                    Gravity.NO_GRAVITY,
                    memberSpinnerLocation[0] - DisplayUtils.dpToPx(60) / 2,
                    memberSpinnerLocation[1]
                )
            }
        }

        /**
         * Changes the role on the Permission right away, then lets the mediator apply it and
         * report the outcome through a callback.
         */
        private fun changeRole(changeRole: ZTeamDriveRoles) {
            val permissionid = sharedData?.permission?.permissionid
            // Captured apart from sharedData because bind may give this holder another member
            // before the callback runs. The restore must reach the member whose role was changed.
            val changedData = sharedData
            log("changeRole() called with: permission = $permissionid, toRole = ${changeRole.roleId}")
            val originalShareRole:Int
            try {

                // A missing roleId is saved as the view role for folders or files, so a failed
                // update on such a member leaves it with view.
                originalShareRole =
                    sharedData?.permission?.roleId?:
                    if(sharedData?.fileIsFolder == true) FolderRoles.VIEW.roleId else FileRoles.VIEW.roleId

                // If the local change throws, the error is only logged and the mediator is still
                // called with the unchanged data.
                try {
                    sharedData?.permission?.changeRole(changeRole)
                } catch (e: NoSuchFieldException) {
                    log("changeRole NoSuchFieldException", e)
                } catch (e: Exception) {
                    log("changeRole Exception", e)
                }
                // The callback's flag is the update result. On failure the saved role is restored,
                // and while this holder still shows that member the label is redrawn with the file
                // labels in either case.
                mediator.onRoleUpdateListener(changedData){

                    // Restore the previous role when the update failed
                    if(!it){
                        changedData?.permission?.roleId=(originalShareRole)

                    }
                    if (sharedData === changedData) sharedData?.let { data ->
                        memberSpinnerBtn?.let { btn -> setFilesAccessLevels(btn, shareData = data) }
                    }
                }

            } catch (e: Exception) {
                // The outer catch also covers any exception thrown while registering the callback,
                // and only logs it.
                log("changeRole throws", e)
            }
        }
    }



    /**
     * Maps a file role id to its label: 34 is view, or fill-as-a-form for fillable Writer
     * documents; 4 share; 6 view and comment; 3 organize; 33 edit field values; anything else,
     * null included, edit. Example: roleId 33 on any file shows edit field values.
     */
    fun setFilesAccessLevels(textView: TextView, shareData: ShareData) {
        val roleId=shareData.permission?.roleId

        (when (roleId) {
            34 ->if(shareData.fileResourceType == ResourceTypes.DOCUMENT_WRITER_FILLABLE ) R.string.share_fill_as_a_form else R.string.share_team_members_view
            4 -> R.string.bottom_sheet_share
            6 -> R.string.share_team_members_view_comment
            3 -> R.string.share_team_members_organize
            33 -> R.string.share_edit_field_values
            else -> R.string.share_team_members_edit
        }).also { textView.setText(it) }
    }

    /**
     * Calls from the inner holders land here as well, so every entry uses the adapter's class name
     * as its tag.
     */
    internal fun log(message:String,throwable:Throwable?=null){
        if(throwable!=null)
            Logger.print(message,throwable,this::class.java.simpleName)
        else
            Logger.print(message,this::class.java.simpleName)
    }


    /**
     * Holder for one external link row. It keeps the bound ShareData so that the card tap and the
     * link menu act on the link this holder shows.
     */
    inner class ShareExternalLinkHolder(private val view: View, private val mediator: ShareMembersMediator) : RecyclerView.ViewHolder(view), View.OnClickListener {

        // variables
        private var memberIcon: AvatarImageView? = null
        private var titleTxt:TextView?=null
        private var permaLinkTXT:TextView?=null
        private var divider:View?=null
        private var moreOptionBtn:View?=null
        private var cardView:RelativeLayout?=null
        /**
         * The colours and icon tint saved here let bind undo the grey used for links that cannot
         * be published when the holder is reused.
         */
        private var titleColors: ColorStateList? = null
        private var linkColors: ColorStateList? = null
        private var iconTint: ColorStateList? = null
        private var sharedData: ShareData? = null


        init {
            memberIcon = view.findViewById(R.id.avatar_icon)
            titleTxt = view.findViewById(R.id.link_txt)
            permaLinkTXT = view.findViewById(R.id.member)
            divider = view.findViewById(R.id.divider)
            moreOptionBtn=view.findViewById(R.id.more_btn)
            cardView=view.findViewById(R.id.card_view)
            titleColors = titleTxt?.textColors
            linkColors = permaLinkTXT?.textColors
            iconTint = memberIcon?.imageTintList

            cardView?.setOnClickListener(this)
            moreOptionBtn?.setOnClickListener(this)
            view.setOnClickListener(this)

        }

        fun bind(shareData:ShareData){
            sharedData=shareData

            titleTxt?.setText(sharedData?.externalLink?.linkName)
            titleTxt?.setContentDescription(sharedData?.externalLink?.linkName)

            permaLinkTXT?.setText(sharedData?.externalLink?.link)
            // A canPublish of false greys the title and link, and true restores the saved colours.
            if(!shareData.canPublish) {
                titleTxt?.setTextColor(view.resources.getColor(R.color.divider_grey))
                permaLinkTXT?.setTextColor(view.resources.getColor(R.color.divider_grey))
            } else {
                titleColors?.let { titleTxt?.setTextColor(it) }
                linkColors?.let { permaLinkTXT?.setTextColor(it) }
            }

            memberIcon?.setImageResource(R.drawable.new_ic_new_external_share_link)
            // The same rule applies to the icon: grey tint when publishing is not allowed,
            // otherwise the tint the layout started with.
            if(!shareData.canPublish) memberIcon?.imageTintList=
                ContextCompat.getColorStateList(view.context,R.color.divider_grey)
            else memberIcon?.imageTintList = iconTint
            divider?.visibility= View.GONE

        }

        /**
         * Tapping the card opens link settings and the more button opens the link menu. A tap on
         * the root view matches neither id and does nothing.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.card_view->{
                    mediator.onChangeExternalLinkSetting(sharedData)
                    return
                }
                R.id.more_btn-> showLinkPopup()
            }
        }

        /**
         * Builds the link menu anew on each call, hides what needs publish rights, wires the three
         * actions and shows the menu beside the more button.
         */
        private fun showLinkPopup() {


            val layoutInflater: LayoutInflater = view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val rowList = layoutInflater.inflate(R.layout.share_link_popup_layout, null)
            val shareLinkPopupWindow = PopupWindow(view)
            val linkSettings:TextView=rowList.findViewById(R.id.link_settings)
            val getCopyLink=rowList.findViewById<TextView>(R.id.copy_link)
            linkSettings.setText(view.resources.getString(R.string.settings))
            rowList.findViewById<View>(R.id.delete_link).visibility=View.VISIBLE

            linkSettings.visibility=View.VISIBLE

            // A canPublish that is null or false hides settings and copy, and delete stays
            // available.
            if(sharedData?.canPublish!=true) {
                linkSettings.visibility=View.GONE
                getCopyLink.visibility=View.GONE

            }

            shareLinkPopupWindow.contentView = rowList
            shareLinkPopupWindow.width = WRAP_CONTENT
            shareLinkPopupWindow.height = WRAP_CONTENT
            shareLinkPopupWindow.setBackgroundDrawable(BitmapDrawable())
            shareLinkPopupWindow.isOutsideTouchable = true
            shareLinkPopupWindow.animationStyle = R.style.popup_window_animation_permission
            linkSettings.setOnClickListener{
                mediator.onChangeExternalLinkSetting(sharedData)
                shareLinkPopupWindow.dismiss()
            }
            // Copying prefers the external link's own URL and falls back to the file's perma link
            // when that is null.
            getCopyLink.setOnClickListener {
                if(sharedData?.externalLink?.link!=null) {
                    log("Shared Copy Link:${sharedData?.externalLink?.linkName}:${sharedData?.externalLink?.link}")
                    mediator.onCopyLink(sharedData?.externalLink?.link)
                }else{
                    log("Copy Link:${sharedData?.filePermaLink}")
                    mediator.onCopyLink(sharedData?.filePermaLink)
                }
                shareLinkPopupWindow.dismiss()
            }
            rowList.findViewById<View>(R.id.delete_link).setOnClickListener{

                // Delete goes to the mediator only when online, and the menu closes either way.
                if (NetworkUtil.isOnline()) {
                    mediator.onDeleteLink(sharedData?.externalLink)
                } else {
                    Toasty.show(R.string.no_internet_connection)
                }
                shareLinkPopupWindow.dismiss()
            }


            if (shareLinkPopupWindow.isShowing) {
                shareLinkPopupWindow.dismiss()
            } else {

                val memberMoreBtnLocation = IntArray(2)
                moreOptionBtn?.measure(0,0)
                moreOptionBtn?.getLocationOnScreen(memberMoreBtnLocation)
                val x=intArrayOf(memberMoreBtnLocation[0])
                val moreBtnLocation = IntArray(2)
                moreOptionBtn?.getLocationOnScreen(moreBtnLocation)
                // The left edge is the more button's x minus half its measured width minus
                // DisplayUtils.dpToPx(60). Example: x 900, width 96 and a result of 180 place the
                // menu at x 672. The top lines up with the button.
                shareLinkPopupWindow.showAtLocation(
                    view, Gravity.NO_GRAVITY,
                    x[0] - (moreOptionBtn!!.measuredWidth / 2) - DisplayUtils.dpToPx(60), moreBtnLocation[1]
                )
            }
        }
    }



}
