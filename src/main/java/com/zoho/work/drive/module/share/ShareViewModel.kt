/*
 * Backs a share screen for one file or folder. init reads a file id and workspace id from the
 * arguments, resolves both through local loaders, asks ShareRepository for the current shares and
 * publishes them on mSharedData. searchMember sends contact queries to the repository and posts
 * matches on mContactList. getShareAccessLevels builds the role choices for the item, and
 * onShareClicked turns the chosen recipients and role into Permission objects sent in one doShare
 * call. Load and share outcomes reach observers as "Success" or "Failed" on toast, and every
 * LiveData update uses postValue, which may be called from a background thread.
 */
package com.zoho.work.drive.module.share

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.model.FileSharedData
import com.zoho.work.drive.model.ShareAccessLevel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil

class ShareViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * A single repository per view model carries all network work: share listing, contact search
     * and sharing.
     */
    private var shareRepository: ShareRepository = ShareRepository()

    /**
     * Set only by init and dereferenced with !! in onShareClicked, so init must have run with a
     * file id before any share is sent.
     */
    var mFileObject: Files? = null
    var workspaceObject: Workspace? = null
    /**
     * Each successful load posts a new list, replacing the previous one rather than merging with
     * it.
     */
    var mSharedData: MutableLiveData<List<FileSharedData>> = MutableLiveData()
    var mSearchTextChange: MutableLiveData<String> = MutableLiveData()
    var mContactList: MutableLiveData<List<Contacts>> = MutableLiveData()
    private val context = application.applicationContext
    /**
     * Carries fixed English strings, not resource text, so observers must match these exact
     * literals.
     */
    var toast: MutableLiveData<String> = MutableLiveData()


    fun init(bundle: Bundle?) {
        if (bundle != null) {
            var docsFileId: String? = null
            if (bundle.containsKey("docs_file_id")) {
                docsFileId = bundle.getString("docs_file_id")
                bundle.getString("docs_file_name")
            }

            if (bundle.containsKey("workspace_id")) {
                workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                    arrayOf(bundle.getString("workspace_id"))
                )
            }
            // The local database is tried first; the serialized "docs_file_object" extra is used
            // only when no row matches the id.
            if (docsFileId != null) {
                mFileObject = FilesLoader.getFilesObjectFromDB(
                    "file_id = ?",
                    false,
                    arrayOf(docsFileId.toString())
                )
                if (mFileObject == null) {
                    mFileObject = bundle.getSerializable("docs_file_object") as Files

                } else {
                    Logger.print(
                        "----Check NewShareFragment getBundleValues mFile Name:" + mFileObject!!.resourceId + ":" + mFileObject!!.name,
                        javaClass.name
                    )
                }
            }
            // Both mFileObject and workspaceObject must be non-null by this point, so the bundle
            // needs a workspace_id that resolves locally and a file id. A callback error posts a
            // failure toast instead of the list.
            shareRepository.getShareList(mFileObject!!, workspaceObject!!) { sharedData, throwable ->
                if (throwable != null) {
                    toast.postValue("Failed")
                } else {
                    // The repository's items are copied into a new ArrayList, so the posted list
                    // is a separate list object from the one the callback received.
                    val shareList: MutableList<FileSharedData> = ArrayList()
                    shareList.addAll(sharedData)
                    mSharedData.postValue(shareList)
                }
            }
        }
    }

    fun searchMember(searchText: String) {
        // Queries shorter than two characters, and any query while offline, post nothing, so
        // mContactList keeps showing the previous results; for example "a" is ignored and "ab"
        // triggers a search.
        if (searchText.length >= 2) {
            if (NetworkUtil.isOnline()) {
                shareRepository.doContactSearch(searchText) { contactList, exception ->
                    if (contactList != null) {
                        mContactList.postValue(contactList)
                    } else if (exception != null) {
                        Logger.print(
                            exception,
                            javaClass.simpleName
                        )
                    }
                }
            }
        }
    }

    /**
     * Pairs each label with a fixed role id, in list order. Folders give three entries: 3, 5, 34.
     * Files give 4, 5, 6 and then 34, with 33 inserted before 34 only for "writer" files. A writer
     * file therefore yields five entries, [4, 5, 6, 33, 34], and any other file yields four.
     */
    fun getShareAccessLevels(file: Files): List<ShareAccessLevel> {
        val shareAccessList: MutableList<ShareAccessLevel> = ArrayList()

        if (file.isFolder) {
            val organize = context.resources.getString(R.string.share_team_members_organize)
            shareAccessList.add(getShareAccessLevel(organize, 3))

            val can_edit = context.resources.getString(R.string.share_team_members_edit)
            shareAccessList.add(getShareAccessLevel(can_edit, 5))

            val can_view = context.resources.getString(R.string.share_team_members_view)
            shareAccessList.add(getShareAccessLevel(can_view, 34))


        } else {
            val can_share = context.resources.getString(R.string.bottom_sheet_share)
            shareAccessList.add(getShareAccessLevel(can_share, 4))

            val can_edit = context.resources.getString(R.string.share_team_members_edit)
            shareAccessList.add(getShareAccessLevel(can_edit, 5))

            val can_comment = context.resources.getString(R.string.share_team_members_view_comment)
            shareAccessList.add(getShareAccessLevel(can_comment, 6))

            // The match ignores case, so "Writer" or "WRITER" also adds the fill option.
            if (file.type.equals("writer", true)) {
                val can_fill = context.resources.getString(R.string.share_team_members_view_fill)
                shareAccessList.add(getShareAccessLevel(can_fill, 33))
            }

            val can_view = context.resources.getString(R.string.share_team_members_view)
            shareAccessList.add(getShareAccessLevel(can_view, 34))
        }
        return shareAccessList
    }


    /**
     * Builds one level from a label and id; callers pass the ids the server-side role lookups in
     * onShareClicked expect.
     */
    private fun getShareAccessLevel(roleName: String, roleId: Int): ShareAccessLevel {
        val accessLevel = ShareAccessLevel()
        accessLevel.roleName = roleName
        accessLevel.roleId = roleId
        return accessLevel
    }

    /**
     * Each element of allObjects becomes one Permission, carrying the same notify flag, message
     * and resourceId from mFileObject. An element that is not a User, Contacts or Groups still
     * adds a Permission with none of these fields set.
     */
    fun onShareClicked(allObjects: List<Any>, accessLevel: ShareAccessLevel, notify: Boolean, message: String) {
        val permissionList: MutableList<Permission> = ArrayList()
        for (objects in allObjects) {
            val permission = Permission()
            // Users are shared personally by email. Their role id is mapped through the folder
            // table or the file table, depending on whether the shared item is a folder.
            if (objects is User) {
                Logger.print(
                    "-----Check NewShareFragment onShareButtonClick User:" + objects.displayName,
                    "",
                    1
                )
                permission.emailId = objects.emailId
                permission.sharedType = "personal"
                permission.sendNotificationMail = notify
                permission.message = message
                if (mFileObject!!.isFolder) {
                    permission.setRoleId(
                        DocsUserRolesLoader.getFolderRoles(accessLevel.roleId))
                } else {
                    permission.setRoleId(
                        DocsUserRolesLoader.getFileRoles(accessLevel.roleId))
                }
                permission.resourceId = mFileObject!!.resourceId
            } else if (objects is Contacts) {
                permission.emailId = objects.emailId

                // Contact types 2, 5 and 6 are shared with as groups
                when {
                    // For these contact types the share targets entityId as a group, while emailId
                    // stays set from the contact.
                    objects.type == 2 || objects.type == 5 || objects.type == 6 -> {
                        Logger.print(
                            "-----Check NewShareFragment onShareButtonClick Contacts Groups:" + objects.name,
                            "",
                            1
                        )
                        permission.sharedType = "groupmembers"
                        permission.shareTo = objects.entityId
                    }

                    else -> {
                        Logger.print(
                            "-----Check NewShareFragment onShareButtonClick Contacts Person:" + objects.name,
                            this::class.java.simpleName
                        )
                        // Any other contact type is shared personally by email, without shareTo.
                        permission.sharedType = "personal"
                    }
                }

                permission.sendNotificationMail = notify
                permission.message = message

                if (mFileObject!!.isFolder) {
                    permission.setRoleId(
                        DocsUserRolesLoader.getFolderRoles(accessLevel.roleId))
                } else {
                    permission.setRoleId(
                        DocsUserRolesLoader.getFileRoles(accessLevel.roleId))
                }
                permission.resourceId = mFileObject!!.resourceId
            } else if (objects is Groups) {
                // Groups take their role from the group table whether the item is a file or a
                // folder. They target the group id and carry no email.
                Logger.print(
                    "-----Check NewShareFragment onShareButtonClick User:" + objects.name,
                    this::class.java.simpleName
                )
                permission.sharedType = "groupmembers"
                permission.shareTo = objects.id
                permission.sendNotificationMail = notify
                permission.message = message
                permission.setRoleId(
                    DocsUserRolesLoader.getGroupRoles(accessLevel.roleId))
                permission.resourceId = mFileObject!!.resourceId
            }
            permissionList.add(permission)
        }
        // All permissions go in one request. A non-null status counts as success even if a
        // throwable is also present, and a callback with both values null posts no toast.
        shareRepository.doShare(permissionList.toList()) { status, throwable ->
            if (status != null) {
                toast.postValue("Success")
            } else if (throwable != null) {
                toast.postValue("Failed")
            }
        }
    }
}
