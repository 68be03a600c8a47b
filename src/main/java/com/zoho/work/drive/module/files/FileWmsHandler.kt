/*
 * Reacts to server push messages about files and workspaces by fetching fresh data in the
 * background, writing it to the local file database and announcing workspace changes through
 * in-app local broadcasts. Entry points either launch straight onto the IO dispatcher, or first
 * obtain an OAuth token or team drive connector and continue in a callback. Fetched files pass
 * through checkAndUpdateIfOfflineFile before insert, so locally stored label and offline state is
 * applied to them. Workspace updates go out as "wmsWorkspaceChanges" broadcasts whose operation
 * and message extras are optional.
 */
package com.zoho.work.drive.module.files

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.OfflineUtils
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FileWmsHandler {

    internal const val TAG = "FileWmsHandler"

    /**
     * Returns at once, and the work runs in a new IO-dispatcher scope. The fully qualified name is
     * needed because an unqualified call here would resolve to this member itself and recurse,
     * instead of reaching the package-level function of the same name.
     */
    fun handleFileBasedWms(pexMessage: PexCrossProductMessageResponse) {
        CoroutineScope(Dispatchers.IO).launch {
            com.zoho.work.drive.module.files.handleFileBasedWms(pexMessage)
        }
    }

    /**broadcasting a workspace rename*/
    private fun sendBroadcast(newName: String, resourceId: String) {
        // Receivers on "workspaceRename" read the new name from "rename" and the id from
        // "workspaceId". LocalBroadcastManager delivers only within this app's process.
        val intent = Intent("workspaceRename")
        intent.putExtra("rename", newName)
        intent.putExtra("workspaceId", resourceId)
        val mNotification = LocalBroadcastManager.getInstance(WorkDriveApplication.context)
        mNotification.sendBroadcast(intent)
    }

    /**
     *  Broadcasting for WorkspaceUpdations....
     */
    internal  fun sendWorkspaceBroadcast(workspace: Workspace?, operationString: String?, pexMessage: PexCrossProductMessageResponse?) {
        val intent = Intent("wmsWorkspaceChanges")
        intent.putExtra("workspace", workspace)
        // Optional extras are added only when non-null, so receivers see a missing key rather than
        // a null value. The "workspace" extra is always put, even when null.
        if (operationString != null) {
            intent.putExtra("pexOperation", operationString)
        }
        if (pexMessage != null) {
            intent.putExtra("pexMessage", pexMessage)
        }
        val mNotification = LocalBroadcastManager.getInstance(WorkDriveApplication.context)
        mNotification.sendBroadcast(intent)
    }

    private fun trashFile(file: FileInfo) {}

    //Add Parent Folder Id to Insert Batch Files
    internal  fun updateBatchFiles(parentID: String?,actionId: String?) {
        // Null ids become empty strings before the callback is built, so the callback never
        // receives null.
        WorkDriveApiHelper.getOAuthToken(updateBatchFilesCallback(actionId ?: "", parentID ?: ""))
    }

    //Removes the files of the given action from the local database
    internal  fun deleteBatchFiles(parentID: String?,actionId: String?) {

        WorkDriveApiHelper.getOAuthToken { oAuth ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The filter lists are parallel: the name at index 0 pairs with the value at
                    // index 0, so the listing is limited to files carrying this actionId.
                    val query = Query()
                    val filterNameList: ArrayList<String> = ArrayList()
                    val filterValueList: ArrayList<String> = ArrayList()
                    filterNameList.add("actionId")
                    filterValueList.add(actionId ?: "")
                    query.filterType = filterNameList
                    query.filterValue = filterValueList
                    val wmsApiListFiles = FileApiHandler.getFilesListWithId(oAuth, parentID ?: "",query)
                    // A null file list ends the coroutine without deleting anything. An exception
                    // from the API or any single delete is logged and not rethrown, so the
                    // deletions after it are skipped.
                    val files = wmsApiListFiles.files?:return@launch
                    for (fileInfo in  files) {
                        FileDbHandler.deleteFileWithId(fileInfo.resourceId)
                    }
                } catch (ex: Exception) {
                    Logger.print("deleteBatchFiles: Exception ${ex.localizedMessage}", TAG)
                }
            }
        }
    }

    internal fun updateFavourite(resourceId: String?, operationString: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            com.zoho.work.drive.module.files.updateFavourite(resourceId ?: "", operationString ?: "")
        }
    }

     internal fun getUpdatedFile(resourceId: String?, operationString: String?) {
        // A null id returns before any token is requested.
        if(resourceId==null) return
         WorkDriveApiHelper.getOAuthToken { oAuth ->
             CoroutineScope(Dispatchers.IO).launch {
                 try {
                     val fileResponse = FileApiHandler.getFile(oAuth, resourceId)
                     val fileInfo =  fileResponse.file?:return@launch

                     // Thumbnail or preview events mark the fetched file as having a thumbnail
                     // before it is stored. Other operations store the file as fetched.
                     if(operationString=="CREATE_THUMBNAIL" || operationString=="CREATE_PREVIEW")
                         fileInfo.thumbGenerated = true

                     checkAndUpdateIfOfflineFile(fileInfo)

                 } catch (ex: Exception) {
                     Logger.print("handleFileBasedWms: Exception ${ex.localizedMessage}", TAG)
                 }
             }
         }

    }

    internal suspend fun checkAndUpdateIfOfflineFile(file: FileInfo) {
        Logger.print("checkAndUpdateIfOfflineFile() called with: file = $file", TAG)
        // When the stored copy has a filteredLabelId, it is copied onto the incoming file so that
        // the insert below keeps it. A null stored value leaves the incoming file unchanged.
        val resID = FileDbHandler.getFile(file.resourceId)
        if (resID?.filteredLabelId != null) {
            file.filteredLabelId = resID.filteredLabelId
        }
        val fileAttributes = file.fileAttributes
        // Labeled is true only with at least one file label. A null attribute set or label list
        // counts as zero.
        file.labeled = (fileAttributes?.fileLabel?.size ?: 0) > 0

        val isParentFileOffline = OfflineDbHandler.isOffline(file.fileAttributes?.parentId ?: "")
        val isFileOffline = OfflineDbHandler.isOffline(file.resourceId)
        // Only a file that sits in an offline parent and is not itself marked offline is passed to
        // updateIfParentOffline. A missing parent id is checked as an empty string.
        if (isParentFileOffline && !isFileOffline) {
            Logger.print("checkAndUpdateIfOfflineFile: it is an Offline File ${file.fileAttributes?.name}", TAG)
            OfflineUtils.updateIfParentOffline(file)
        }

        // The insert runs in every case, after the label and offline adjustments above.
        FileDbHandler.insert(file)
    }

    internal  fun getWorkspaceSetting(workspaceId: String?, operationString: String?, pexMessage: PexCrossProductMessageResponse?) {
        // The three values are handed unchanged, nulls included, to a callback object that runs
        // once the connector is available.
        WorkDriveApiHelper.getTeamDriveConnector(WorkspaceSettingCallBacks(workspaceId,operationString,pexMessage))
    }


    internal  fun getUpdatedWorkspace(workspaceId: String?, operationString: String?, pexMessage: PexCrossProductMessageResponse?) {
        // Same flow as getWorkspaceSetting, but with a callback object that fetches the updated
        // workspace.
        WorkDriveApiHelper.getTeamDriveConnector(UpdatedWorkspaceCallBacks(workspaceId,operationString,pexMessage))
    }
}
