/*
 * Builds the action lists shown in bottom sheets for files and folders, trash, unread items and
 * offline files, each entry a BottomSheetModel with a title, an icon and a position number.
 * getBottomSheetList is the main path: it reads the caller's capability flags, file status and
 * context flags and appends one entry per allowed action. For the offline entry it also uses two
 * private helpers and the offline database. The other builders pair a name resource array with an
 * icon resource array by index. Every call returns a new list, and the object holds no fields, so
 * calls share no state.
 */
package com.zoho.work.drive.bottomsheets

import android.content.Context

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.License
import com.zoho.teamdrive.sdk.util.Capabilities
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.LabelHandler
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Stateless holder object. The JvmStatic members can be called from Java as plain static methods.
 */
object BottomSheetUtils {

    /**
     * Returns true for every file except a "zip" one, with the extension compared
     * case-insensitively. A zip file gets the offline options only when a license is present and
     * its canViewZipPreview is set. For example, extn "ZIP" with a null license gives false, and
     * extn "pdf" gives true whatever the license.
     */
    private fun isToShowOfflineFileOptions(filesObject: Files?, licenseObject: License?) : Boolean {
        var isToShowOfflineOptions = true
        // A null file or a null extension leaves the default true in place.
        if (filesObject != null && filesObject.extn != null && "zip".equals(filesObject.extn, true)) {
            isToShowOfflineOptions = if (licenseObject != null) licenseObject.capabilities.canViewZipPreview else false
        }
        return isToShowOfflineOptions
    }

    /**
     * Decides whether the file may be offered for offline use at all: only when a download
     * capability is found and the file is not "opus".
     */
    private fun isToShowOffline(filesObject: Files?, fileCapabilities: Capabilities?): Boolean {
        // With neither input there is nothing to judge, so the answer is false. This early return
        // also makes the non-null assertion below safe to reach.
        if (fileCapabilities == null && filesObject == null)
            return false

        // The capabilities passed in win over the file's own. The file's capabilities are used
        // only when none were passed.
        val capabilities = fileCapabilities ?: filesObject!!.capabilities

        // The "opus" check needs a file object, so a call with capabilities but no file skips it.
        if (filesObject != null && filesObject.extn != null && "opus".equals(filesObject.extn, true)) {
            return false
        }

        // canDownload must be exactly true. Null or false both give false.
        return (capabilities != null && capabilities.canDownload != null && capabilities.canDownload==true)
    }

    /**
     * Blocks the calling thread until the list is filled. Entries come out in the order the checks
     * below append them, not sorted by their position numbers. Most checks use the capabilities
     * argument, but the follow and label checks read filesObject.capabilities instead. The
     * fileStatus argument, not filesObject.status, chooses between the draft actions and trash.
     * Null capabilities drop share, comment, move, copy, rename, download, offline, trash and
     * email, and properties and favourite still appear.
     */
    @JvmStatic
    fun getBottomSheetList(context: Context, filesObject: Files?, capabilities: Capabilities?, isFromFilePreviewer: Boolean,isFavoriteFile: Boolean,isSharedFile: Boolean, isFolder:Boolean, fileOfflineStatus:Boolean,fileStatus: Int, isFromFavouriteList: Boolean, isFolderOffline: Boolean, mLicenseObject: License?, isToShowOfflineIcon: Boolean, isEnclosingFolder: Boolean) :List<BottomSheetModel> {

        val bottomSheetItems: MutableList<BottomSheetModel> = ArrayList<BottomSheetModel>()
        // The list is filled on the IO dispatcher before it is returned
        runBlocking(Dispatchers.IO) {
            // Properties is always the first entry, with position 0.
            val properties = BottomSheetModel()
            properties.imageId = R.drawable.new_ic_info_blue
            properties.position = 0
            properties.titleText = context.getString(R.string.properties)
            properties.imageColorCode = R.color.bottom_sheet_images
            bottomSheetItems.add(properties)

            // The enclosing-folder entry is shown only when the caller asks for it.
            if (isEnclosingFolder){
                val enclosingFolder = BottomSheetModel()
                enclosingFolder.imageId = R.drawable.new_ic_search_blue
                enclosingFolder.position = 21
                enclosingFolder.titleText = context.getString(R.string.enclosing_folder)
                enclosingFolder.imageColorCode = R.color.bottom_sheet_images
                bottomSheetItems.add(enclosingFolder)
            }

            // Share needs canShare to be exactly true. Both branches add the same share entry at
            // position 10; status 4 only changes which log line is printed.
            if (capabilities != null && capabilities.canShare != null && capabilities.canShare==true) {
                if (filesObject != null && filesObject.status == 4) {
                    Logger.print("-----Check BottomSheetUtils getBottomSheetList share_files 2:" + capabilities.canShare + ":" + capabilities.canShareFiles, "", 3);
                    val share = BottomSheetModel()
                    share.imageId = R.drawable.new_ic_share_blue
                    share.position = 10
                    share.titleText = context.getString(R.string.bottom_sheet_share)
                    share.imageColorCode = R.color.bottom_sheet_images
                    bottomSheetItems.add(share)
                } else {
                    Logger.print("-----Check BottomSheetUtils getBottomSheetList share_files 3:" + capabilities.canShare + ":" + capabilities.canShareFiles, "", 3);
                    val share = BottomSheetModel()
                    share.imageId = R.drawable.new_ic_share_blue
                    share.position = 10
                    share.titleText = context.getString(R.string.bottom_sheet_share)
                    share.imageColorCode = R.color.bottom_sheet_images
                    bottomSheetItems.add(share)
                }
            }

            // Add comment needs canCreateComment to be exactly true.
            if (capabilities != null && capabilities.canCreateComment != null && capabilities.canCreateComment==true) {
                Logger.print("-----Check BottomSheetUtils getBottomSheetList create_comment:" + capabilities.canCreateComment, "", 3);
                val addComment = BottomSheetModel()
                addComment.imageId = R.drawable.new_ic_comment_blue
                addComment.position = 5
                addComment.titleText = context.getString(R.string.bottom_sheet_add_comment)
                addComment.imageColorCode = R.color.bottom_sheet_images
                bottomSheetItems.add(addComment)
            }

            // The follow entry needs the label feature switched on, a file whose own canLabel is
            // true, and a status that is null or other than 4 and 51.
            if (LabelHandler.canShowFollowUpdate() && filesObject != null && filesObject.capabilities?.canLabel == true && (filesObject.status == null || (filesObject.status != 4 && filesObject.status != 51))) {
                Logger.print("-----Check BottomSheetUtils getBottomSheetList follow_update:", "", 3);
                val followUpdate = BottomSheetModel()
                followUpdate.imageId = R.drawable.new_ic_notification_blue
                // Both states use the same icon. The position tells them apart: 24 when the file
                // already has a follow attribute, 23 when it does not.
                if (LabelHandler.containsFollowAttribute(filesObject)) {
                    followUpdate.position = 24
                    followUpdate.titleText = context.getString(R.string.bottom_sheet_following)
                } else {
                    followUpdate.position = 23
                    followUpdate.titleText = context.getString(R.string.bottom_sheet_follow_update)
                }
                bottomSheetItems.add(followUpdate)
            }

            // Favourite is always added. Only its title changes with isFavoriteFile, and its
            // position stays 6.
            val favourite = BottomSheetModel()
            favourite.imageId = R.drawable.new_ic_favourite_blue
            favourite.position = 6
            favourite.imageColorCode = R.color.bottom_sheet_images
            if (isFavoriteFile) {
                favourite.titleText = context.getString(R.string.menu_remove_favourite)
            } else {
                favourite.titleText = context.getString(R.string.bottom_sheet_favourite)
            }
            bottomSheetItems.add(favourite)

            // Label differs from follow: only status 51 excludes it, so a status-4 file can still
            // be labelled.
            if (LabelHandler.canShowLabel() && filesObject != null && filesObject.capabilities?.canLabel == true && (filesObject.status == null || filesObject.status != 51)){
                val label = BottomSheetModel()
                label.imageId = R.drawable.new_ic_label_blue
                label.position = 22
                label.titleText = context.getString(R.string.bottom_sheet_label_as)
                bottomSheetItems.add(label)
            }

            // When the sheet is opened from the favourites list, neither move nor copy is offered,
            // whatever the capabilities.
            if (!isFromFavouriteList) {
                if (capabilities != null && capabilities.canMove != null && capabilities.canMove==true) {
                    // Shared files never get move, even with canMove true.
                    if (!isSharedFile){
                        val moveTo = BottomSheetModel()
                        moveTo.imageId = R.drawable.new_ic_move_to
                        moveTo.position = 3
                        moveTo.titleText = context.getString(R.string.bottom_sheet_move_to)
                        moveTo.imageColorCode = R.color.bottom_sheet_images
                        bottomSheetItems.add(moveTo)
                    }
                }

                if (capabilities != null && capabilities.canCopy != null && capabilities.canCopy==true) {
                    // The copy entry is also dropped when the stored MDM preference restricts
                    // copying.
                    if (!ZFCMPreference.instance.mdmRestrictCopy) {
                        val makeCopy = BottomSheetModel()
                        makeCopy.imageId = R.drawable.new_ic_make_a_copy
                        makeCopy.position = 4
                        makeCopy.titleText = context.getString(R.string.bottom_sheet_copy_to)
                        makeCopy.imageColorCode = R.color.bottom_sheet_images
                        bottomSheetItems.add(makeCopy)
                    }
                }

            }

            if (capabilities != null && capabilities.canRename != null && capabilities.canRename==true) {
                val rename = BottomSheetModel()
                rename.imageId = R.drawable.new_ic_rename
                rename.position = 1
                rename.titleText = context.getString(R.string.bottom_sheet_rename)
                rename.imageColorCode = R.color.bottom_sheet_images
                bottomSheetItems.add(rename)
            }

            // Copy link needs a file object. A null status counts as "not 4", so the link is
            // offered.
            if (filesObject != null) {
                if (filesObject.status == null || filesObject.status != 4) {
                    val permaLink = BottomSheetModel()
                    permaLink.imageId = R.drawable.new_ic_copy_link
                    permaLink.position = 15
                    permaLink.titleText = context.getString(R.string.bottom_sheet_copy_prema_link)
                    permaLink.imageColorCode = R.color.bottom_sheet_images
                    bottomSheetItems.add(permaLink)
                } else {
                    Logger.print("-----Check BottomSheetUtils getBottomSheetList Perma Link for Drafted File------", "", 3);
                }
            }

            // Download follows the isFolder argument, not filesObject.isFolder. A status of 4 only
            // adds a log line and does not block download.
            if (!isFolder) {
                if (capabilities != null && capabilities.canDownload != null && capabilities.canDownload==true) {
                    if (fileStatus == 4) {
                        Logger.print("-----Check BottomSheetUtils getBottomSheetList Download Drafted File------", "", 3);
                    }
                    val download = BottomSheetModel()
                    download.imageId = R.drawable.new_ic_download_blue
                    download.position = 2
                    download.imageColorCode = R.color.bottom_sheet_images
                    download.titleText = context.getString(R.string.menu_download)
                    bottomSheetItems.add(download)
                }
            }

            // Global switch read once here. It gates offline for folders only.
            val isOfflineFolderEnabled = WorkDriveApplication.isOfflineFolderEnabled
            // Every condition must hold: the caller wants the offline icon, the file is not inside
            // an offline folder, the file passes both helpers, and it is either a non-folder or a
            // folder with offline folders enabled. For example, a downloadable folder is skipped
            // while the global switch is off.
            if (isToShowOfflineIcon && filesObject != null && !isFolderOffline && isToShowOffline(filesObject, capabilities) && isToShowOfflineFileOptions(filesObject, mLicenseObject)
                    && ((filesObject.isFolder == true && isOfflineFolderEnabled) || !filesObject.isFolder)) {
                // Both database lookups use the file's resourceId. The parent-folder answer
                // matters only when an offline record exists.
                val isOfflineEnclosingFolder = OfflineDbHandler.isOfflineParentFolder(filesObject.resourceId)
                val offlineFileDbObject = OfflineDbHandler.getOfflineFile(filesObject.resourceId)
                // With no offline record, the entry offered is "make offline" at position 11.
                if (offlineFileDbObject == null) {
                    val offline = BottomSheetModel()
                    offline.imageId = R.drawable.new_ic_offline_blue
                    offline.position = 11
                    offline.titleText = context.getString(R.string.bottom_sheet_make_offline)
                    offline.imageColorCode = R.color.bottom_sheet_images
                    bottomSheetItems.add(offline)
                } else {
                    // With a record but no offline parent folder, no offline entry is added at
                    // all. With an offline parent folder, status 4 gives "remove offline" at 12,
                    // and any other status gives "cancel download" at 17.
                    if (isOfflineEnclosingFolder){
                        if (offlineFileDbObject.offlineStatus == 4) {
                            val offline = BottomSheetModel()
                            offline.imageId = R.drawable.new_ic_offline_blue
                            offline.position = 12
                            offline.titleText = context.getString(R.string.bottom_sheet_remove_offline)
                            offline.imageColorCode = R.color.bottom_sheet_images
                            bottomSheetItems.add(offline)
                        } else {
                            val offline = BottomSheetModel()
                            offline.imageId = R.drawable.new_ic_offline_blue
                            offline.position = 17
                            offline.titleText = context.getString(R.string.cancel_download)
                            offline.imageColorCode = R.color.bottom_sheet_images
                            bottomSheetItems.add(offline)
                        }
                    }
                }
            }

            // Status 4 replaces trash with two entries: mark complete at 13 and delete forever at
            // 14.
            if (fileStatus == 4) {
                val drafts = BottomSheetModel()
                drafts.imageId = R.drawable.ic_done_disabled
                drafts.position = 13
                drafts.titleText = context.getString(R.string.bottom_sheet_mark_complete)
                drafts.imageColorCode = R.color.bottom_sheet_images
                bottomSheetItems.add(drafts)

                val delete = BottomSheetModel()
                delete.imageId = R.drawable.new_ic_delete
                delete.position = 14
                delete.titleText = context.getString(R.string.menu_delete_forever)
                bottomSheetItems.add(delete)
            } else {
                // Either canDelete or canTrash being true is enough for the trash entry at
                // position 9.
                if (capabilities != null && (capabilities.canDelete == true || capabilities.canTrash == true)) {
                    val trash = BottomSheetModel()
                    trash.imageId = R.drawable.new_ic_delete
                    trash.position = 9
                    trash.titleText = context.getString(R.string.trash)
                    bottomSheetItems.add(trash)
                }
            }

            // Email as attachment needs a real non-folder file, download permission, and no MDM
            // share restriction.
            if (filesObject != null && !filesObject.isFolder) {
                if (capabilities != null && capabilities.canDownload != null && capabilities.canDownload==true) {

                    if (!ZFCMPreference.instance.mdmRestrictShare) {
                        val email = BottomSheetModel()
                        email.imageId = R.drawable.new_ic_mail_blue
                        email.position = 16
                        email.titleText = context.getString(R.string.bottom_sheet_email_as_attachment)
                        email.imageColorCode = R.color.bottom_sheet_images
                        bottomSheetItems.add(email)
                    }
                }
            }
        }

        return bottomSheetItems

    }

    /**
     * Builds one entry per trash name, with the icon taken from the same index of the icon array.
     * The result does not depend on the user's role.
     */
    public fun getBottomSheetTrashList(context: Context) : List<BottomSheetModel>{

        val bottomSheetItems: MutableList<BottomSheetModel> = ArrayList<BottomSheetModel>()
        val imagesTypedArray = context.resources.obtainTypedArray(R.array.bottom_sheet_arrays_images_trash)
        val namesStringArray = context.resources.getStringArray(R.array.bottom_sheet_items_trash)
        for (index in namesStringArray.indices) {
            // When no resource is defined at that index, 1 is used as the icon id. The position
            // comes from getTrashItemPosition, so three names give positions 1, 2, 1.
            bottomSheetItems.add(BottomSheetModel(namesStringArray[index], imagesTypedArray.getResourceId(index, 1),getTrashItemPosition(index)))
        }
        return bottomSheetItems
    }

    /**
     * Same resource pairing as the overload above, but filtered by role.
     */
    @JvmStatic
    public fun getBottomSheetTrashList(context: Context, userRole: Int) : List<BottomSheetModel>{

        val bottomSheetItems: MutableList<BottomSheetModel> = ArrayList<BottomSheetModel>()
        val imagesTypedArray = context.resources.obtainTypedArray(R.array.bottom_sheet_arrays_images_trash)
        val namesStringArray = context.resources.getStringArray(R.array.bottom_sheet_items_trash)
        // Role 1 gets the full list. Role 2 gets only the first entry. Any other role gets an
        // empty list.
        when(userRole) {

            1 -> {
                for (index in namesStringArray.indices) {
                    bottomSheetItems.add(BottomSheetModel(namesStringArray[index], imagesTypedArray.getResourceId(index, 1),getTrashItemPosition(index)))
                }
            }

            // Reads index 0 directly, so the trash name array must have at least one item. The
            // position is fixed at 1, matching what getTrashItemPosition gives index 0.
            2 -> {
                // Role 2 gets only the first trash item
                bottomSheetItems.add(BottomSheetModel(namesStringArray[0], imagesTypedArray.getResourceId(0, 1),1))

            }
        }
        return bottomSheetItems
    }

    /**
     * Maps a trash array index to a position: index 1 gives 2, and every other index, including 0
     * and 2, gives 1.
     */
    private fun getTrashItemPosition(pos: Int): Int {

        when(pos)
        {
            1 -> return 2

            else -> return 1
        }
    }


    /**
     * Here the position equals the array index, so names a, b, c get positions 0, 1, 2.
     */
    @JvmStatic
    public fun getBottomSheetUnreadList(context: Context) : List<BottomSheetModel>{
        val bottomSheetItems: MutableList<BottomSheetModel> = ArrayList<BottomSheetModel>()
        val imagesTypedArray = context.resources.obtainTypedArray(R.array.bottom_sheet_arrays_images_unread)
        val namesStringArray = context.resources.getStringArray(R.array.bottom_sheet_items_unread)
        for (index in namesStringArray.indices) {
            bottomSheetItems.add(BottomSheetModel(namesStringArray[index], imagesTypedArray.getResourceId(index, 1),index))
        }
        // The typed array is released after the loop, so it must not be read after this point.
        imagesTypedArray.recycle()
        return bottomSheetItems
    }

    /**
     * Returns different lists depending on where the offline item sits.
     */
    public fun getOfflineBottomSheet(context: Context, isSubFolderFiles: Boolean) : List<BottomSheetModel>{
        val bottomSheetItems: MutableList<BottomSheetModel> = ArrayList<BottomSheetModel>()
        // Outside a subfolder, the full offline list is built from paired name and icon arrays,
        // with the position equal to the index.
        if (!isSubFolderFiles) {
            val imagesTypedArray =  context.resources.obtainTypedArray(R.array.offline_bottom_sheet_images_arrays)
            val namesStringArray =  context.resources.getStringArray(R.array.offline_bottom_sheet_items_name)
            for (index in namesStringArray.indices) {
                bottomSheetItems.add(BottomSheetModel(namesStringArray[index], imagesTypedArray.getResourceId(index, 1),index))
            }
            imagesTypedArray.recycle()
        }else{
            // Inside a subfolder, only one entry is returned: sync this single file, with the
            // refresh icon and position 0.
            bottomSheetItems.add(BottomSheetModel(context.getString(R.string.offline_sync_single_file), R.drawable.new_ic_refresh,0))
        }
        return bottomSheetItems
    }
}
