/*
 * Applies one cross-product WMS push message to the app's local data. The entry point switches on
 * the message's operation string. Each branch does one of three things and then returns: it writes
 * workspace or file rows itself, hands a refetch or batch refresh to FileWmsHandler, or sends a
 * LocalBroadcastManager intent for screens that are listening. Thumbnail or preview, de-list,
 * upload, single delete and user-preference work is launched on a new IO coroutine and passed to
 * the private helpers below, so the entry point returns before that work finishes. A message with
 * no operation is handled through its action field instead, and only a resource rename is applied
 * there.
 */
package com.zoho.work.drive.module.files

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Applies a file based WMS message to the local data, either by its operation
 * or, when no operation is set, by its action.
 */
internal fun handleFileBasedWmsMessage(scope: CoroutineScope, pexMessage: PexCrossProductMessageResponse) {
    // A null or empty operation sends the message to the action branch at the end. This means a
    // message carrying both fields is handled by its operation alone.
    if (pexMessage.getoPERATION() != null && pexMessage.getoPERATION() != "") {
        // The item type is read once here, before any branch runs. The favourite branch reads the
        // preference again later instead of using this value.
        val lastViewedItemType = ZDocsPreference.instance.lastViewedItemType
        val operation: String? = pexMessage.getoPERATION()
        val resourceGroup: String? = pexMessage.getrESOURCEGROUP()
        Logger.print(
            "==============> WMS operation: " + operation + ", group: " + resourceGroup + ", ZUID: " + pexMessage.getzUID(),
            FileWmsHandler.TAG
        )
        // Every case below ends in return, so the log line after the when block only runs for an
        // operation that matches no case.
        if (operation != null) {
            when (operation) {
                "CREATE_THUMBNAIL", "CREATE_PREVIEW" -> {
                    // These launches use a fresh CoroutineScope(Dispatchers.IO) rather than the
                    // scope parameter. Cancelling the caller's scope therefore does not stop them.
                    CoroutineScope(Dispatchers.IO).launch { processThumbnailOrPreview(pexMessage, lastViewedItemType, operation) }
                    return
                }
                "DE_LIST" -> {
                    // A de-list without a resource id is dropped here, before any coroutine is
                    // started.
                    if (!pexMessage.getrESOURCEID().isNullOrEmpty()) {
                        CoroutineScope(Dispatchers.IO).launch { processDeList(pexMessage) }
                    }
                    return
                }
                "RESOLVE_COMMENT", "DELETE_COMMENT", "CREATE_REPLY", "REOPEN_COMMENT" -> {
                    // All four comment operations go out under the single action "CREATE_REPLY".
                    // Receivers tell them apart by the extra of the same name, which holds the
                    // real operation.
                    val localBroadcastManager = LocalBroadcastManager.getInstance(WorkDriveApplication.context)
                    val intent = Intent("CREATE_REPLY")
                    intent.putExtra("CREATE_REPLY",operation)
                    localBroadcastManager.sendBroadcast(intent)

                    return
                }
                "RENAME" -> {
                    val resourceId = pexMessage.getrESOURCEID()
                    val newName = pexMessage.getaUDITINFO().newName
                    // The group is compared ignoring case, and a null group counts as a file. A
                    // workspace rename only takes effect if the workspace row is already stored
                    // locally. The saved object is then broadcast so open screens show the new
                    // name.
                    if ("workspace".equals(resourceGroup, ignoreCase = true)) {
                        val dataBaseManager = DataBaseManager.getInstance()
                        val workSpaceObject = dataBaseManager.getRow("table_workspace_info", "workspace_id = ?", arrayOf(pexMessage.getrESOURCEID().toString()), false) as Workspace?
                        if (workSpaceObject != null) {
                            workSpaceObject.name = newName
                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(workSpaceObject)
                            FileWmsHandler.sendWorkspaceBroadcast(workSpaceObject, operation, pexMessage)
                        }
                    } else {
                        FileDbHandler.updateFileName(resourceId, newName)
                    }
                    return
                }
                "UPDATE", "CREATE" -> {
                    // The file is only refetched when the message's library id equals the
                    // preferred workspace id and the last viewed item type is 2. Otherwise the
                    // create or update is ignored.
                    if (pexMessage.getlIBRARYID() != null && ZDocsPreference.instance.preferredWorkSpaceID != null && pexMessage.getlIBRARYID() == ZDocsPreference.instance.preferredWorkSpaceID && lastViewedItemType == 2) {
                        FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
                    }
                    return
                }
                "UPLOAD" -> {
                    CoroutineScope(Dispatchers.IO).launch { processUpload(pexMessage, lastViewedItemType, operation) }
                    return
                }
                "UPDATE_SHARE", "CREATE_SHARE" -> {
                    if ("workspace".equals(resourceGroup, ignoreCase = true)) {
                        // The id of the first parent entry is used when parent info is present.
                        // The message's own resource id is used only when that list is null.
                        val parentId = if (pexMessage.pexParentInfo != null) pexMessage.pexParentInfo!![0].parentID else pexMessage.getrESOURCEID()
                        FileWmsHandler.getUpdatedWorkspace(parentId, operation, pexMessage)
                    }
                    return
                }
                "DELETE_SHARE" -> {
                    // Removing a share only matters here when the share was to the current user.
                    // In that case the local workspace is marked as no longer part of this user's
                    // workspaces.
                    val sharedTo = pexMessage.getaUDITINFO()?.shareInfo?.sharedTo
                    if (sharedTo == ZDocsUserPreference.instance.userZUID) {
                        val dataBaseManager = DataBaseManager.getInstance()
                        val workSpaceObject = dataBaseManager.getRow("table_workspace_info", "workspace_id = ?", arrayOf(pexMessage.getrESOURCEID().toString()), false) as Workspace?
                        if (workSpaceObject != null) {
                            workSpaceObject.isPartof = false
                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(workSpaceObject)
                            FileWmsHandler.sendWorkspaceBroadcast(workSpaceObject, operation, pexMessage)
                        }
                    }
                    return
                }
                "MARK_AS_COMPLETE" -> {
                    // The refetch is skipped when the message has no resource id.
                    pexMessage.getrESOURCEID()?.let { FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation) }
                    return
                }
                "UPDATE_SETTINGS" -> {
                    val resourceId =
                        if (pexMessage.pexParentInfo != null) pexMessage.pexParentInfo!![0].parentID else pexMessage.getrESOURCEID()
                    FileWmsHandler.getWorkspaceSetting(resourceId, operation, pexMessage)
                    return
                }
                "COPY", "MOVE" -> {
                    // When a parent id is present, that parent's listing is refreshed as one batch
                    // keyed by the action id. Without one, only the single resource is fetched
                    // again.
                    val parentIdCopy = pexMessage.pexParentInfo?.firstOrNull()?.parentID
                    if (parentIdCopy.isNullOrEmpty()) {
                        FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
                    } else {
                        FileWmsHandler.updateBatchFiles(pexMessage.pexParentInfo.firstOrNull()?.parentID ?: "", pexMessage.actionID)
                    }
                    return
                }
                "LEAVE" -> {
                    // This branch only acts when the user who left is the signed-in user.
                    if (ZDocsUserPreference.instance.userZUID == pexMessage.getzUID()) {
                        val databaseManager = DataBaseManager.getInstance()
                        val workSpaceObject = databaseManager.getRow("table_workspace_info", "workspace_id = ?",
                            arrayOf(pexMessage.getrESOURCEID().toString()), false) as Workspace?
                        if (workSpaceObject != null) {
                            // The row is written and broadcast only when the flag is still true. A
                            // repeated LEAVE for the same workspace therefore changes nothing and
                            // sends no second broadcast.
                            if (workSpaceObject.isPartof) {
                                workSpaceObject.isPartof = false
                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workSpaceObject)
                                FileWmsHandler.sendWorkspaceBroadcast(workSpaceObject, operation, pexMessage)
                            }
                        }
                    }
                    return
                }
                "TRASH", "DELETE" -> {
                    // The batch path needs the batch flag and a non-empty parent list. Otherwise,
                    // one resource with an id is removed locally on the IO coroutine. A message
                    // with neither is ignored.
                    if (pexMessage.batch && pexMessage.pexParentInfo != null && pexMessage.pexParentInfo!!.isNotEmpty()) {
                        FileWmsHandler.deleteBatchFiles(pexMessage.pexParentInfo!![0].parentID, pexMessage.actionID)
                    } else if (!pexMessage.getrESOURCEID().isNullOrEmpty()) {
                        CoroutineScope(Dispatchers.IO).launch { processResourceUpdate(pexMessage) }
                    }
                    return
                }
                "REMOVE_FAVORITE", "MARK_FAVORITE" -> {
                    // A non-empty parent id means the change is refreshed as a batch. With no
                    // parent id, a present resource id decides between a direct favourite update
                    // (item type 46) and a full refetch.
                    val parentId = pexMessage.pexParentInfo?.firstOrNull()?.parentID
                    if (!parentId.isNullOrEmpty()) {
                        FileWmsHandler.updateBatchFiles(pexMessage.pexParentInfo!![0].parentID, pexMessage.actionID)
                    } else if (pexMessage.getrESOURCEID() != null) {
                        // The preference is read again here instead of using lastViewedItemType
                        // from the top, so a change made since the message arrived is seen.
                        if (ZDocsPreference.instance.lastViewedItemType == 46) {
                            FileWmsHandler.updateFavourite(pexMessage.getrESOURCEID(), operation)
                        } else {
                            FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
                        }
                    } else {
                        Logger.print("----Check FileWmsHandler PEX_MARK_FAVORITE else-----", scope.javaClass.name)
                    }
                    return
                }
                "UNLINK_DEVICE" -> {
                    // No data from the message is sent with the logout broadcast. Only the action
                    // string is used.
                    val intent = Intent("com.zoho.work.drive.logout")
                    val localBroadcastManager = LocalBroadcastManager.getInstance(WorkDriveApplication.context)
                    localBroadcastManager.sendBroadcast(intent)
                    return
                }
                "DELETE_NOTIFICATIONS" -> {
                    Logger.print("==============> WMS operation: PEX_DELETE_NOTIFICATIONS called ===============,")
                    val localBroadcastManager = LocalBroadcastManager.getInstance(WorkDriveApplication.context)
                    // The intent action is "NOTIFICATION", and the operation goes in the
                    // "DELETE_NOTIFICATIONS" extra.
                    val intent = Intent("NOTIFICATION")
                    intent.putExtra("DELETE_NOTIFICATIONS",operation)
                    localBroadcastManager.sendBroadcast(intent)
                    return
                }
                "UPDATE_USER_PREFERENCE_ACTION" -> {
                    CoroutineScope(Dispatchers.IO).launch { processUserPreferenceUpdate(pexMessage) }
                    return
                }
                "RESTORE" -> {
                    // A restore counts as a batch only when the batch flag is set and a first
                    // parent entry exists. Otherwise the resource is fetched by its own id.
                    if (pexMessage.batch && pexMessage.pexParentInfo?.firstOrNull() != null) {
                        FileWmsHandler.updateBatchFiles(pexMessage.pexParentInfo!![0].parentID, pexMessage.actionID)
                    } else {
                        FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
                    }
                    return
                }
            }
        }
        Logger.print("==============> WMS operation: else called ===============,")
    } else {
        // This is the fallback used only when operation is null or empty. Any action other than
        // RESOURCE_RENAMED is ignored.
        val action: String? = pexMessage.action
        if (!action.isNullOrEmpty()) {
            if (action == "RESOURCE_RENAMED") {
                val resourceId = pexMessage.getrESOURCEID()
                // Here the new name comes from the message's name field, not from its audit info
                // as in the RENAME operation.
                val name = pexMessage.name
                FileDbHandler.updateFileName(resourceId, name)
            }
        }
    }
}

/** A thumbnail or preview was made: the file is fetched again (getUpdatedFile marks it thumbGenerated). */
private fun processThumbnailOrPreview(pexMessage: PexCrossProductMessageResponse, lastViewedItemType: Int, operation: String) {
    FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
}

/** The resource left this user's lists: its local row is removed. */
private suspend fun processDeList(pexMessage: PexCrossProductMessageResponse) {
    // When the resource id is null, the function returns without deleting anything.
    FileDbHandler.deleteFileWithId(pexMessage.getrESOURCEID() ?: return)
}

/** An upload finished: a batch refreshes its parent's files by action id, a single file is fetched. */
private fun processUpload(pexMessage: PexCrossProductMessageResponse, lastViewedItemType: Int, operation: String) {
    val parentId = pexMessage.pexParentInfo?.firstOrNull()?.parentID
    // An upload flagged as batch but with no parent entry falls through to fetching the single
    // resource.
    if (pexMessage.batch && parentId != null) {
        FileWmsHandler.updateBatchFiles(parentId, pexMessage.actionID)
    } else {
        FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), operation)
    }
}

/** A single resource was trashed or deleted: its local row is removed. */
private suspend fun processResourceUpdate(pexMessage: PexCrossProductMessageResponse) {
    // When the resource id is null, the function returns without deleting anything. A null id can
    // reach this point because the caller checks the id before launching, but the message is read
    // again here.
    FileDbHandler.deleteFileWithId(pexMessage.getrESOURCEID() ?: return)
}

/**
 * The user's view preference (sort, layout) of a resource changed: a team folder (resource type
 * 14) is fetched again with its settings, any other resource as a file.
 */
private fun processUserPreferenceUpdate(pexMessage: PexCrossProductMessageResponse) {
    // Both calls pass the message's own operation string through, so handlers downstream see
    // "UPDATE_USER_PREFERENCE_ACTION" as the operation.
    if (pexMessage.getrESOURCETYPE() == ResourceTypes.WS_TEAM_LIBRARY) {
        FileWmsHandler.getUpdatedWorkspace(pexMessage.getrESOURCEID(), pexMessage.getoPERATION(), pexMessage)
    } else {
        FileWmsHandler.getUpdatedFile(pexMessage.getrESOURCEID(), pexMessage.getoPERATION())
    }
}
