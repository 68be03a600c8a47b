/*
 * Fetches the breadcrumb trail of a deep-linked file through the connector and uses it to decide
 * where the main screen opens. The fetch runs on an I/O thread and the result is handled on the
 * main thread. A first pass copies enterprise, team and workspace IDs from the parent entries into
 * fields of the activity. The routing then compares those fields with the stored private space,
 * preferred team and enterprise IDs, and either launches directly or hands another team's
 * workspace to the activity. Failures end in an error text.
 */
package com.zoho.work.drive.module.deeplink

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.Toasty
import com.zoho.workdrive.webservice.data.model.FileInfo

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.SocketTimeoutException

/**
 * fileInfo may be null, in which case the resource ID given to the file store is null too.
 */
class FileBreadCrumbsCallBacks(private val fileInfo: FileInfo?, private val activity: DeepLinkingActivity) : IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        Single.just(connector)?.flatMap {
            // The store call sits inside flatMap so it runs on the I/O scheduler set below, not
            // the caller's thread; anything it throws, including a failed cast of the response, is
            // delivered to onError.
            Single.just(connector.getFileStore(fileInfo?.resourceId).findAll("breadcrumbs").response as Any as List<BreadCrumbs>)
        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<List<BreadCrumbs>> {
            override fun onSuccess(breadCrumbsList: List<BreadCrumbs>) {
                activity.mBreadCrumbsList = breadCrumbsList
                activity.log("getFileBreadCrumbs returns " + breadCrumbsList.size)

                // This pass only assigns and never clears the activity fields, and later entries
                // overwrite earlier ones, so with two team entries the last one's ID is kept.
                for (breadCrumbs in breadCrumbsList) {
                    for (breadCrumbsParentID in breadCrumbs.parentId) {
                        // Null entries and entries without a type are skipped without ending the
                        // scan.
                        if (breadCrumbsParentID == null) {
                            activity.log("getFileBreadCrumbs breadCrumbsParentID NULL")
                            continue
                        }
                        if (breadCrumbsParentID.resType == null) {
                            activity.log("getFileBreadCrumbs breadCrumbsParentID ResType NULL-----")
                            continue
                        }
                        // Types are matched ignoring case; a private space entry is only logged,
                        // and unknown types are ignored.
                        if (breadCrumbsParentID.resType.equals("enterprise", true)) {
                            activity.searchedEnterpriseId = breadCrumbsParentID.resourceId
                            activity.log("getFileBreadCrumbs breadCrumbsParentID ResType Enterprise:${activity.searchedEnterpriseId}")
                        } else if (breadCrumbsParentID.resType.equals("team", true)) {
                            //Team Space
                            activity.searchedFileTeamId = breadCrumbsParentID.resourceId
                            activity.log("getFileBreadCrumbs breadCrumbsParentID ResType team:${activity.searchedFileTeamId}:$breadCrumbsParentID")
                        } else if (breadCrumbsParentID.resType.equals("workspace", true)) {
                            //WorkSpace
                            activity.breadCrumbsTeamFolderID = breadCrumbsParentID.resourceId
                            activity.log("getFileBreadCrumbs breadCrumbsParentID ResType workspace:${activity.breadCrumbsTeamFolderID}")
                        } else if (breadCrumbsParentID.resType.equals("privatespace", true)) {
                            //Your Space
                            activity.log("getFileBreadCrumbs breadCrumbsParentID ResType privatespace:$breadCrumbsParentID")
                        }
                    }
                }

                val breadCrumbsListSize = breadCrumbsList.size
                // An empty list falls through to the last else branch, which relies on the file's
                // library ID instead.
                if (breadCrumbsListSize != 0) {
                    var isSoftLinkFile = false
                    var parentID: List<ParentId>? = null
                    if (breadCrumbsListSize == 1) {
                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 3:$breadCrumbsListSize")
                        parentID = breadCrumbsList[0].parentId
                        isSoftLinkFile = breadCrumbsList[0].linkType.equals("SOFTLINK", true)
                    } else {
                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 4:$breadCrumbsListSize")
                        // The loop stops at the first soft-linked entry, so parentID belongs to
                        // it; with none, parentID is the last entry's list and isSoftLinkFile
                        // stays false. For [A, B(SOFTLINK), C] this gives B's parents and true.
                        for (breadCrumbs in breadCrumbsList) {
                            parentID = breadCrumbs.parentId
                            if (breadCrumbs.linkType.equals("SOFTLINK", true)) {
                                isSoftLinkFile = true
                                break
                            }
                        }
                    }

                    //PrivateSpace
                    if (ZDocsPreference.instance?.privateSpaceID != null && fileInfo?.fileAttributes?.libraryId == ZDocsPreference.instance?.privateSpaceID) {
                        // The null check keeps a file without a library ID from matching an unset
                        // private space ID, since null equals null. The queue ID is 46 for a soft
                        // link and 45 otherwise, here and in the next two branches.
                        val queueID = if (isSoftLinkFile) 46 else 45
                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1:$isSoftLinkFile:$queueID")
                        activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, null, false, true, true, queueID, false, false)
                    } else {
                        // The size check guards the index: a second parent must exist and be named
                        // MYSPACE_LIBRARY, ignoring case.
                        if (parentID != null && parentID.size >= 2 && parentID[1].name != null && parentID[1].name.equals("MYSPACE_LIBRARY", true)) {
                            val queueID = if (isSoftLinkFile) 46 else 45
                            activity.log("onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 2:$isSoftLinkFile:$queueID")
                            activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, null, false, true, true, queueID, false, false)
                        } else if (parentID != null && parentID.isNotEmpty() && parentID[0].resType.equals("folder", true)) {
                            val queueID = if (isSoftLinkFile) 46 else 45
                            activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 2:$isSoftLinkFile:$queueID")
                            activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, null, false, true, true, queueID, false, false)
                        } else {
                            //For Team Mode
                            val preferredTeamID: String? = ZDocsPreference.instance?.preferredTeamID
                            // A missing team ID becomes an empty string, so an unset preferred
                            // team does not count as a match when no team entry was found.
                            if (preferredTeamID.equals(activity.searchedFileTeamId ?: "", true)) {
                                //For Same Team
                                activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS Same Team-------")
                                activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, activity.searchedFileTeamId, true, false, false, -1, false, false)
                            } else {
                                val enterpriseID: String? = ZDocsUserPreference.instance?.enterpriseID
                                // The organization case needs the breadcrumb enterprise to equal
                                // the user's stored enterprise ID and no team entry at all.
                                if (enterpriseID.equals(activity.searchedEnterpriseId ?: "", true) && activity.searchedFileTeamId == null) {
                                    //ORG Folder
                                    activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS ORG Folder-------")
                                    activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, activity.searchedEnterpriseId, null, true, false, false, -1, false, false)
                                } else {
                                    // The loader is hidden before the remaining branches hand work
                                    // to the activity.
                                    activity.hideLottieLoaderView()
                                    if (activity.breadCrumbsTeamFolderID != null) {
                                        // The elvis returns are needed because the activity
                                        // property is mutable and cannot be smart-cast after the
                                        // null check; if it became null, onSuccess would stop
                                        // without routing.
                                        val workspaceObject: Workspace? = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", arrayOf(activity.breadCrumbsTeamFolderID ?: return))
                                        if (workspaceObject != null) {
                                            activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS Different Team 1:${workspaceObject.name}")
                                            Logger.print("getWorkspaceObjectFromID() called 2", javaClass.simpleName)
                                            activity.getWorkspaceObjectFromID(activity.breadCrumbsTeamFolderID ?: return, workspaceObject, fileInfo)
                                        } else {
                                            //For File Available Different Team and it's not exist on Local DB yet
                                            activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS Different Team 2-----")
                                            Logger.print("getWorkspaceObjectFromID() called 3", javaClass.simpleName)
                                            // Same call with null in place of the workspace
                                            // missing from the local database.
                                            activity.getWorkspaceObjectFromID(activity.breadCrumbsTeamFolderID ?: return, null, fileInfo)
                                        }
                                    } else {
                                        //For File Available Different Team
                                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS Different Team 3-----")
                                        // The team user-fetch flag is reset before launching with
                                        // the searched team ID, which may be null here.
                                        ZDocsPreference.instance.isTeamAllUserFetched(false)
                                        activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, activity.searchedFileTeamId, true, false, false, -1, false, true)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without breadcrumbs, a file that still has a library ID launches with queue
                    // ID 46; otherwise error text 0 is shown.
                    if (fileInfo?.fileAttributes?.libraryId != null) {
                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize is Empty")
                        activity.setResultAndLaunchMainActivity(null, fileInfo, breadCrumbsList, null, null, false, true, true, 46, true, false)
                    } else {
                        activity.log("getFileBreadCrumbs TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 2 is Empty and libraryId null")
                        activity.showErrorText(0)
                    }
                }
            }

            override fun onSubscribe(d: Disposable) {

            }

            // A socket timeout shows its message as a toast and error text 7; any other error
            // shows error text 1.
            override fun onError(eThrowable: Throwable) {
                activity.log("getFileBreadCrumbs onError exception: " + eThrowable.message, 3)
                if (eThrowable is SocketTimeoutException) {
                    Toasty.show(eThrowable.localizedMessage)
                    activity.showErrorText(7)
                } else {
                    activity.showErrorText(1)
                }
            }
        })
    }
}
