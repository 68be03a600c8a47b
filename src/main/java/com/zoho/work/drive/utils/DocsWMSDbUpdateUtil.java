/*
 * Routes each incoming PexCrossProductMessageResponse to local database writes and to whichever
 * registered listener matches its operation and resource group. One shared instance, returned by
 * getDocsWMSUtil, holds one slot per listener type; screens fill these slots through the setters,
 * and updateDbField reads them at call time, skipping each callback whose slot is null. For an
 * accepted message, FileWmsHandler sees it first. A string switch on the operation then either
 * updates table_files_info, table_workspace_info or table_permission through DataBaseManager and
 * passes the row it reads back to a listener, or hands the raw message straight to a listener.
 * Because a setter replaces the previous listener, only the latest listener of each type receives
 * events.
 */
package com.zoho.work.drive.utils;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.constants.ResourceTypes;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnGroupsWMSActionsListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.module.files.FileWmsHandler;
import com.zoho.work.drive.preference.ZDocsPreference;

/**
 * Has no constructor of its own, so the default one is used; getDocsWMSUtil is the shown way to
 * reach the shared instance whose listener slots every caller sees.
 */
public class DocsWMSDbUpdateUtil {
    /**
     * Created on the first getDocsWMSUtil call and then returned to every later caller, so
     * listeners set through one reference are visible through all others.
     */
    private static DocsWMSDbUpdateUtil docsWMSUtil;
    /**
     * Gets the row read back after a database write (a Files or a Workspace, sometimes null) for
     * RENAME, workspace DELETE, LEAVE, UPDATE_UNREAD and CLEAR_UNREAD. It gets a null row for
     * UPDATE, and separate callbacks for thumbnails and user preferences.
     */
    private OnUpdateUIListener onUpdateUIListener;
    /**
     * Notified for UPLOAD, READ, ORGANIZE_SHARE and non-workspace CREATE through onResourceAdded,
     * and for UNARCHIVE through onRestoreTeamFolder.
     */
    private OnResourceAddedListener onResourceAddedListener;
    /**
     * Notified for TRASH and for DELETE of native document, workbook or presentation files through
     * onResourceTrashed. It also hears about a DELETE outside the WORKSPACE and FILE groups
     * through onResourceDeleted, and a RESTORE that has an action ID but no resource ID through
     * onResourceRestored.
     */
    private OnResourceRemoveListener onResourceRemoveListener;
    /**
     * Handed COPY messages that carry parent info, MOVE messages that carry source parent info,
     * and every MARK_AS_COMPLETE message.
     */
    private OnFetchBatchFileListener onFetchBatchFileListener;
    /**
     * Told about workspace CREATE, JOIN and a team-library CREATE_SHARE under the preferred team
     * through onWorkSpaceAdded, and about every LEAVE through onWorkSpaceRemoved.
     */
    private OnWorkSpaceAddedListener onWorkSpaceAddedListener;
    /**
     * Receives member added, role changed and member deleted callbacks from CREATE_SHARE,
     * UPDATE_SHARE, ADD_NOTIFICATION and DELETE_SHARE. Whether it is set also decides whether
     * UPDATE_SHARE on a file writes the permission row itself.
     */
    private OnTeamFolderMemberActionListener onTeamFolderMemberActionListener;
    /**
     * Gets the workspace row after a workspace RENAME, UPDATE_DESCRIPTION, LEAVE, or a workspace
     * DELETE whose row was found while a UI listener was set.
     */
    private OnTeamFolderDataUpdateListener onTeamFolderDataUpdateListener;
    /**
     * Called only from CREATE_SHARE when the resource type is GROUPS, either under a workspace
     * whose first parent info matches the preferred team or under the GROUPS resource group.
     */
    private OnGroupsWMSActionsListener onGroupsWMSActionsListener;
    /**
     * Takes UPDATE_SETTINGS for the team group and for team-library workspaces; when it is null, a
     * team-library update removes a stored record item instead.
     */
    private OnWorkDriveSettingsListener onWorkspaceSettingsListener;


    /**
     * Lazily builds the instance on the first call; later calls return that same object with its
     * listener slots as last set.
     */
    public static DocsWMSDbUpdateUtil getDocsWMSUtil() {
        if (docsWMSUtil == null) {
            docsWMSUtil = new DocsWMSDbUpdateUtil();
        }
        return docsWMSUtil;
    }

    /**
     * Applies one pushed message. A null message, or one whose operation is null or empty, returns
     * without any effect. Any other operation goes first to FileWmsHandler and then through the
     * switch below. Branches that write the database re-read the affected row after the write, so
     * listeners get the stored values rather than the message fields.
     */
    public void updateDbField(PexCrossProductMessageResponse pexMessage) {
        // Runs before the guard, so even a rejected null message leaves a log entry.
        Logger.INSTANCE.print("-----Check DocsWMSDbUpdateUtil wmsPexCrossProductMessage------------pexMessage : " + ((pexMessage != null) ? "value is NON NULL" : "value is NULL"), getClass().getName(), 2);

        // Checks the operation against null and the empty string before the switch, since a switch
        // on a null String throws.
        if (pexMessage != null && pexMessage.getoPERATION() != null && !pexMessage.getoPERATION().equals("")) {
            String operation = pexMessage.getoPERATION();
            // Read once here for CREATE, RENAME and CLEAR_UNREAD, which call equals or
            // equalsIgnoreCase on it directly and therefore expect a non-null group for those
            // operations.
            String resourceGroup = pexMessage.getrESOURCEGROUP();
            // Called for every accepted message before any switch case, including operations that
            // fall to default, so its handling does not depend on the branches below.
            FileWmsHandler.INSTANCE.handleFileBasedWms(pexMessage);
            // String switch labels match with equals, so the case must be exact; for example
            // "upload" reaches default and is only logged.
            switch (operation) {
                case "UPLOAD":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPLOAD-----", getClass().getName(), 1);
                    // All four conditions must hold: audit info present, a status code equal to
                    // this value ignoring case, and an upload ID. Only then is the local upload
                    // entry removed. The listener call below runs either way.
                    if (pexMessage.getaUDITINFO() != null && pexMessage.getaUDITINFO().getStatusCode() != null && pexMessage.getaUDITINFO().getStatusCode().equalsIgnoreCase("D9219") && pexMessage.getaUDITINFO().getUploadId() != null) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPLOAD deleted-----", getClass().getName(), 3);
                        // Removes the row whose UploadFileID equals the upload ID carried in the
                        // audit info.
                        FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{pexMessage.getaUDITINFO().getUploadId()});
                    }

                    // Reached whether or not the upload row was deleted above.
                    if (onResourceAddedListener != null) {
                        onResourceAddedListener.onResourceAdded(pexMessage);
                    }
                    break;
                // READ, like ORGANIZE_SHARE below, makes no database change and only forwards the
                // message to the resource-added listener.
                case "READ":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_READ:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    if (onResourceAddedListener != null) {
                        onResourceAddedListener.onResourceAdded(pexMessage);
                    }
                    break;
                case "ORGANIZE_SHARE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_ORGANIZE_SHARE:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    if (onResourceAddedListener != null) {
                        onResourceAddedListener.onResourceAdded(pexMessage);
                    }
                    break;
                case "RESTORE":
                    // A resource ID selects the local path, which writes file_status and notifies
                    // no listener. Without it, the message is left to the remove listener when it
                    // has an action ID, and is otherwise just logged.
                    if (pexMessage.getrESOURCEID() != null) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_RESTORE:" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                        // Sets file_status to 1 only on a row matching both file_id and
                        // file_parent_id; if the stored parent differs from the message's parent
                        // ID, no row changes.
                        DataBaseManager.getInstance().updateSingleIntRecord("table_files_info", "file_status", 1, "file_id = ? AND file_parent_id = ? ", new String[]{pexMessage.getrESOURCEID(), pexMessage.getpARENTID()});
                    } else {
                        if (pexMessage.getActionID() != null) {
                            if (onResourceRemoveListener != null) {
                                onResourceRemoveListener.onResourceRestored(pexMessage);
                            }
                        } else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_RESTORE NULL-----" + pexMessage, getClass().getName(), 1);
                        }
                    }

                    break;

                case "CREATE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE:", getClass().getName(), 1);
                    // An exact-case match here, unlike RENAME's equalsIgnoreCase, so a group of
                    // "workspace" takes the resource-added path.
                    if (resourceGroup.equals("WORKSPACE")) {
                        if (onWorkSpaceAddedListener != null) {
                            onWorkSpaceAddedListener.onWorkSpaceAdded(pexMessage);
                        }
                    } else {
                        if (onResourceAddedListener != null) {
                            onResourceAddedListener.onResourceAdded(pexMessage);
                        }
                    }
                    break;
                case "RENAME":
                    // FILE and FOLDER share the files table and are matched ignoring case; groups
                    // other than these and WORKSPACE change nothing for RENAME.
                    if (resourceGroup.equalsIgnoreCase("FILE") || resourceGroup.equalsIgnoreCase("FOLDER")) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_RENAME - File or Folder1:" + pexMessage.getaUDITINFO().getNewName() + ":" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                        // Writes the new name first so that the getRow call below returns the
                        // renamed row; reading before the update would hand listeners the old
                        // name. Audit info must be non-null here, as its getNewName is called
                        // without a check.
                        DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", pexMessage.getaUDITINFO().getNewName(), "file_id", pexMessage.getrESOURCEID());
                        Files files = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                        // Requires both a listener and a stored row; a rename for a file that is
                        // not stored locally updates nothing and notifies nobody.
                        if (onUpdateUIListener != null && files != null) {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_RENAME - File or Folder2:" + files.name + ":" + files.getResourceId(), getClass().getName(), 1);
                            onUpdateUIListener.onUpdateUi(files,pexMessage);
                        }
                    } else if (resourceGroup.equalsIgnoreCase("WORKSPACE")) {
                        // The workspace variant of the same write-then-read order; the one re-read
                        // row goes to both the UI listener and the team-folder listener.
                        DataBaseManager.getInstance().updateQuery("table_workspace_info", "workspace_name", pexMessage.getaUDITINFO().getNewName(), "workspace_id", pexMessage.getrESOURCEID());
                        Workspace workspace = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);

                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_RENAME - Workspace:" + (workspace != null ? workspace.name : null), getClass().getName(), 1);
                        if (onUpdateUIListener != null && workspace != null) {
                            onUpdateUIListener.onUpdateUi(workspace,pexMessage);
                        }
                        if (onTeamFolderDataUpdateListener != null && workspace != null) {
                            onTeamFolderDataUpdateListener.onTeamDataUpdate(workspace, pexMessage);
                        }
                    }
                    break;
                case "COPY":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_COPY--------", getClass().getName(), 1);
                    // A COPY without parent info is logged and dropped.
                    if (pexMessage.getPexParentInfo() != null) {
                        if (onFetchBatchFileListener != null) {
                            onFetchBatchFileListener.onFetchBatchFiles(pexMessage);
                        }
                    }
                    break;
                case "TRASH":
                    // TRASH makes no local database change here; any removal is left to the
                    // listener.
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_TRASH:" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                    if (onResourceRemoveListener != null) {
                        onResourceRemoveListener.onResourceTrashed(pexMessage);
                    }
                    break;
                case "DELETE":
                    // The WORKSPACE test is exact-case, while DELETE on FILE uses equals too, so
                    // other spellings fall into the last branch and delete from table_files_info.
                    if (pexMessage.getrESOURCEGROUP().equals("WORKSPACE")) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE 1:" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                        // The lookup result and the UI listener slot together pick one of three
                        // outcomes below. For example, a stored workspace with no UI listener set
                        // lands in the last branch and its row is deleted outright, instead of
                        // having is_partof cleared.
                        Workspace workspace = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                        if (workspace != null && onUpdateUIListener != null) {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE WS Name:" + workspace.name + ":" + workspace.getWorkspaceId(), getClass().getName(), 1);
                            // Clears is_partof to 0 on the row matching both workspace_id and
                            // parent_id, keeping the row, before the listeners run so they see the
                            // cleared flag.
                            DataBaseManager.getInstance().updateSingleIntRecord("table_workspace_info", "is_partof", 0, "workspace_id = ? AND parent_id = ? ", new String[]{pexMessage.getrESOURCEID(), pexMessage.getpARENTID()});
                            onUpdateUIListener.onUpdateUi(workspace,pexMessage);
                            if (onTeamFolderDataUpdateListener!=null) {
                                onTeamFolderDataUpdateListener.onTeamDataUpdate(workspace, pexMessage);
                            }
                        } else if (workspace == null && onUpdateUIListener != null) {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE WS NULL-----", getClass().getName(), 1);
                            // Issues the same is_partof update even though the lookup found no
                            // row, then tells the UI listener with a null workspace.
                            DataBaseManager.getInstance().updateSingleIntRecord("table_workspace_info", "is_partof", 0, "workspace_id = ? AND parent_id = ? ", new String[]{pexMessage.getrESOURCEID(), pexMessage.getpARENTID()});
                            onUpdateUIListener.onUpdateUi(null,pexMessage);
                        } else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE Both NULL-------", getClass().getName(), 1);
                            // Reached whenever no UI listener is set, whether or not the row
                            // exists, and removes every row with this workspace_id.
                            DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{pexMessage.getrESOURCEID()});
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equals("FILE")) {
                        // Only the three native types are handed on, and as trashed rather than
                        // deleted; other FILE types are logged with no database change.
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.DOCUMENT_NATIVE:
                            case ResourceTypes.WORKBOOK_NATIVE:
                            case ResourceTypes.PRESENTATION_NATIVE:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE Zoho Suite File-------", getClass().getName(), 1);
                                if (onResourceRemoveListener != null) {
                                    onResourceRemoveListener.onResourceTrashed(pexMessage);
                                }
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE File default---------", getClass().getName(), 1);
                                break;
                        }
                    } else {
                        // Covers every group other than WORKSPACE and FILE. The row is deleted
                        // before onResourceDeleted runs, and a message without a resource ID does
                        // nothing.
                        if (pexMessage.getrESOURCEID() != null) {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE 2:" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                            DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{pexMessage.getrESOURCEID()});
                            if (onResourceRemoveListener != null) {
                                onResourceRemoveListener.onResourceDeleted(pexMessage);
                            }
                        }
                    }
                    break;
                case "JOIN":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_JOIN_WORKSPACE:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    if (onWorkSpaceAddedListener != null) {
                        onWorkSpaceAddedListener.onWorkSpaceAdded(pexMessage);
                    }
                    break;
                case "LEAVE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_LEAVE_WORKSPACE:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    // For a workspace, the row may be null if it is not stored, and it is passed
                    // to both listeners as is. onWorkSpaceRemoved below runs for every LEAVE,
                    // whatever the group.
                    if (pexMessage.getrESOURCEGROUP().equals("WORKSPACE")) {
                        Workspace workspace = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                        if (onUpdateUIListener != null) {
                            onUpdateUIListener.onUpdateUi(workspace,pexMessage);
                        }
                        if (onTeamFolderDataUpdateListener != null) {
                            onTeamFolderDataUpdateListener.onTeamDataUpdate(workspace, pexMessage);
                        }
                    }
                    if (onWorkSpaceAddedListener != null) {
                        onWorkSpaceAddedListener.onWorkSpaceRemoved(pexMessage);
                    }
                    break;
                case "CREATE_SHARE":
                    // Team-membership messages are accepted only for the preferred team, tested
                    // first through the parent ID and then through the first parent info entry; a
                    // workspace message matching neither is logged and ignored.
                    if (pexMessage.getrESOURCEGROUP().equals("WORKSPACE")) {
                        // When the parent is the preferred team itself, a team-library share
                        // notifies both the member listener and the workspace-added listener, in
                        // that order.
                        if (pexMessage.getpARENTID() != null && pexMessage.getpARENTID().equals(ZDocsPreference.instance.getPreferredTeamID())) {
                            switch (pexMessage.getrESOURCETYPE()) {
                                case ResourceTypes.WS_TEAM_LIBRARY:
                                    if (onTeamFolderMemberActionListener != null) {
                                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE 14 - 1:" + pexMessage, getClass().getName(), 1);
                                        onTeamFolderMemberActionListener.onTeamFolderMemberAdded(pexMessage);
                                    }
                                    if (onWorkSpaceAddedListener != null) {
                                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE 14 - 2:" + pexMessage, getClass().getName(), 1);
                                        onWorkSpaceAddedListener.onWorkSpaceAdded(pexMessage);
                                    }
                                    break;
                                default:
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE default 1:" + pexMessage, getClass().getName(), 1);
                                    break;
                            }
                        } else if (pexMessage.getPexParentInfo() != null && pexMessage.getPexParentInfo().get(0).getTeamId().equals(ZDocsPreference.instance.getPreferredTeamID())) {
                            switch (pexMessage.getrESOURCETYPE()) {
                                case ResourceTypes.WS_TEAM_LIBRARY:
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE 14 - 3:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                    if (onTeamFolderMemberActionListener != null) {
                                        onTeamFolderMemberActionListener.onTeamFolderMemberAdded(pexMessage);
                                    }
                                    break;
                                case ResourceTypes.GROUPS:
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE 701:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                    if (onGroupsWMSActionsListener != null) {
                                        onGroupsWMSActionsListener.onMemberAddedIntoGroup(pexMessage);
                                    }
                                    break;
                                default:
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE default 2:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                    break;
                            }
                        } else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE GROUPS else:" + pexMessage, getClass().getName(), 1);
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equals("GROUPS")) {
                        // Outside workspaces, only the GROUPS group with the GROUPS resource type
                        // is forwarded; any other type is logged.
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.GROUPS:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE GROUPS:" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                if (onGroupsWMSActionsListener != null) {
                                    onGroupsWMSActionsListener.onMemberAddedIntoGroup(pexMessage);
                                }
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE GROUPS default:" + pexMessage, getClass().getName(), 1);
                                break;
                        }
                    } else {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_SHARE else:" + pexMessage, getClass().getName(), 1);
                    }
                    break;
                case "UPDATE":
                    // The log line reads the audit info's new name, so audit info must be
                    // non-null; the listener gets a null row and must use the message itself.
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE:" + pexMessage.getaUDITINFO().getNewName(), getClass().getName(), 1);
                    if (onUpdateUIListener != null) {
                        onUpdateUIListener.onUpdateUi(null,pexMessage);
                    }
                    break;
                case "UPDATE_MYSPACE_STORAGE":
                    // Removes the stored record keyed by the resource ID and "currentuser"; a
                    // message without a resource ID does nothing.
                    if (pexMessage.getrESOURCEID() != null) {
                        APIFetchLoader.deleteSingleRecord(pexMessage.getrESOURCEID(),"currentuser");
                    }
                    break;
                case "UPDATE_DESCRIPTION":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_WORKSPACE_DESCRIPTION:" + pexMessage.getaUDITINFO().getNewName() + ":" + pexMessage.getrESOURCEID(), getClass().getName(), 1);

                    // Stores getNewDescription in the description column before the re-read, so
                    // the team-folder listener below sees the new text.
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "description", pexMessage.getaUDITINFO().getNewDescription(), "workspace_id", pexMessage.getrESOURCEID());
                    // Declared directly in the switch block, so this name stays in scope for later
                    // cases; that is why UPDATE_UNREAD uses a different variable name.
                    Workspace workspace = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);

                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_WORKSPACE_DESCRIPTION description:" + (workspace != null ? workspace.description : null), getClass().getName(), 1);
                    if (onTeamFolderDataUpdateListener != null && workspace != null) {
                        onTeamFolderDataUpdateListener.onTeamDataUpdate(workspace, pexMessage);
                    }
                    break;
                case "UPDATE_UNREAD":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_UNREAD:" + pexMessage.getoPERATION() + ":" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                    // Takes the count from the first unread entry only, so the list must be
                    // non-null and non-empty. The count is stored as text, for example a count of
                    // 3 becomes "3" in unread_count for this workspace_id.
                    DataBaseManager.getInstance().updateQuery("table_workspace_info", "unread_count", String.valueOf(pexMessage.getUnreadResourceJSONS().get(0).getAttributes().getUnreadCount()), "workspace_id", pexMessage.getrESOURCEID());
                    Workspace workspace1 = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                    if (onUpdateUIListener != null) {
                        // Notified even when the re-read row is null, unlike RENAME, which checks
                        // the row first.
                        onUpdateUIListener.onUpdateUi(workspace1, pexMessage);
                    }
                    break;
                case "MARK_AS_COMPLETE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_MARK_AS_COMPLETE:" + pexMessage.gettEAMID() + ":" + pexMessage.getlIBRARYID() + ":" + pexMessage.getpARENTID() + ":" + pexMessage.getrESOURCEID(), getClass().getName(), 1);
                    if (onFetchBatchFileListener != null) {
                        onFetchBatchFileListener.onFetchBatchFiles(pexMessage);
                    }
                    break;
                case "MOVE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_MOVE--------", getClass().getName(), 1);
                    // A MOVE without source parent info is logged and dropped.
                    if (pexMessage.getPexSourceParentInfo() != null) {
                        if (onFetchBatchFileListener != null) {
                            onFetchBatchFileListener.onFetchBatchFiles(pexMessage);
                        }
                    }
                    break;
                case "CREATE_THUMBNAIL":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CREATE_THUMBNAIL:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    if (onUpdateUIListener != null) {
                        onUpdateUIListener.onThumbnailCreated(pexMessage);
                    }
                    break;
                case "UPDATE_SHARE":
                    // Team-library workspace shares only notify the member listener; other
                    // workspace types are logged.
                    if (pexMessage.getrESOURCEGROUP().equals("WORKSPACE")) {
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.WS_TEAM_LIBRARY:
                                if (onTeamFolderMemberActionListener!=null) {
                                    onTeamFolderMemberActionListener.onTeamFolderMemberRoleChanged(pexMessage);
                                }
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SHARE 14-----", getClass().getName(), 1);
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SHARE default:" + pexMessage, getClass().getName(), 1);
                                break;
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equals("FILE") || pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER")) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SHARE FILE:" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                        if (onTeamFolderMemberActionListener!=null) {
                            onTeamFolderMemberActionListener.onTeamFolderMemberRoleChanged(pexMessage);
                        }else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SHARE FILE Else:" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                            if (pexMessage.getaUDITINFO().getShareInfo()!=null){
                                // The permission row is found by resource_id and a permission_id
                                // built as the resource ID, a hyphen and the shared-to value, for
                                // example "abc" and "u1" give "abc-u1". If no such row exists,
                                // nothing changes.
                                DataBaseManager.getInstance().updateSingleIntRecord("table_permission", "permission_role_id", pexMessage.getaUDITINFO().getShareInfo().getRole(), "resource_id = ? AND permission_id = ? ", new String[]{pexMessage.getrESOURCEID(), pexMessage.getrESOURCEID()+"-"+pexMessage.getaUDITINFO().getShareInfo().getSharedTo()});
                            }
                        }
                    } else {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SHARE Else:" + pexMessage.getrESOURCEGROUP() + ":" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                    }
                    break;
                case "UPDATE_USER_PREFERENCE_ACTION":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_USER_PREFERENCE------", getClass().getName(), 1);
                    if (onUpdateUIListener!=null) {
                        onUpdateUIListener.onUpdateUserPreference(pexMessage);
                    }
                    break;
                case "ADD_NOTIFICATION":
                    // Reuses the role-changed callback, so that listener must tell
                    // ADD_NOTIFICATION apart from UPDATE_SHARE through the message's operation.
                    if (onTeamFolderMemberActionListener != null) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_ADD_NOTIFICATION:" + pexMessage.getoPERATION() + ":" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                        onTeamFolderMemberActionListener.onTeamFolderMemberRoleChanged(pexMessage);
                    } else {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_ADD_NOTIFICATION ELSE:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    }
                    break;
                case "UNARCHIVE":
                    // Uses onRestoreTeamFolder instead of onResourceAdded, so an unarchive is kept
                    // apart from ordinary additions.
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField UNARCHIVE_TEAM_FOLDER:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    if (onResourceAddedListener != null) {
                        onResourceAddedListener.onRestoreTeamFolder(pexMessage);
                    }
                    break;
                case "DELETE_SHARE":
                    // Every resource group check in DELETE_SHARE ignores case. Team-library
                    // workspaces, GROUPS of the GROUPS type, FILE and FOLDER all end in
                    // onTeamFolderMemberDeleted.
                    if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("WORKSPACE")) {
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.WS_TEAM_LIBRARY:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE-----", getClass().getName(), 1);
                                if (onTeamFolderMemberActionListener != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE 14-----", getClass().getName(), 1);
                                    onTeamFolderMemberActionListener.onTeamFolderMemberDeleted(pexMessage);
                                }
                                // Audit info is dereferenced here without a check, so team-library
                                // DELETE_SHARE messages must carry it.
                                if (pexMessage.getaUDITINFO().getWorkspaceType() != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE WS Type:" + pexMessage.getaUDITINFO().getWorkspaceType().getFilename(), getClass().getName(), 1);

                                }
                                if (onWorkSpaceAddedListener != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE WORKSPACE 14:" + pexMessage, getClass().getName(), 1);

                                }
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE default:" + pexMessage, getClass().getName(), 1);
                                break;
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("GROUPS")) {
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.GROUPS:
                                if (onTeamFolderMemberActionListener != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE GROUPS:" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                                    onTeamFolderMemberActionListener.onTeamFolderMemberDeleted(pexMessage);
                                }
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE default:" + pexMessage.getrESOURCETYPE(), getClass().getName(), 1);
                                break;
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FILE")) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE FILE:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                        if (onTeamFolderMemberActionListener != null) {
                            onTeamFolderMemberActionListener.onTeamFolderMemberDeleted(pexMessage);
                        }
                    } else if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FOLDER")) {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE FOLDER:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                        if (onTeamFolderMemberActionListener != null) {
                            onTeamFolderMemberActionListener.onTeamFolderMemberDeleted(pexMessage);
                        }
                    } else {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_DELETE_SHARE FILE default:" + pexMessage.getrESOURCETYPE() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                    }
                    break;
                case "UNLINK_DEVICE":
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_READ:" + pexMessage.getoPERATION(), getClass().getName(), 1);

                    break;
                case "UPDATE_SETTINGS":
                    // Null-checks the group before comparing, so an UPDATE_SETTINGS message
                    // without a group reaches the final else and is only logged.
                    if (pexMessage.getrESOURCEGROUP() != null && pexMessage.getrESOURCEGROUP().equalsIgnoreCase("team")) {
                        if (onWorkspaceSettingsListener != null) {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS 1:" + pexMessage.gettEAMID() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                            onWorkspaceSettingsListener.onUpdateTeamSettings(pexMessage);
                        } else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS 1 NULL:" + pexMessage.gettEAMID() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                        }
                    } else if (pexMessage.getrESOURCEGROUP() != null && pexMessage.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {
                        // Only the team-library type is forwarded to the settings listener. Every
                        // other workspace type, and a team library with no listener set, removes
                        // the stored record item for the resource ID with the same second
                        // argument.
                        switch (pexMessage.getrESOURCETYPE()) {
                            case ResourceTypes.WS_TEAM_LIBRARY:
                                if (onWorkspaceSettingsListener != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS TeamFolder 1:" + pexMessage.gettEAMID() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                    onWorkspaceSettingsListener.onUpdateWorkspaceSettings(pexMessage);
                                } else {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS TeamFolder 2:" + pexMessage.gettEAMID() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                    APIFetchLoader.deleteSingleRecordItem(pexMessage.getrESOURCEID(), 93);
                                }
                                break;
                            default:
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS TeamFolder 3:" + pexMessage.gettEAMID() + ":" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                                APIFetchLoader.deleteSingleRecordItem(pexMessage.getrESOURCEID(), 93);
                                break;
                        }
                    }else{
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_UPDATE_SETTINGS Else:" + pexMessage.getrESOURCEGROUP(), getClass().getName(), 1);
                    }
                    break;
                case "CLEAR_UNREAD":
                    // FILE and FOLDER, matched ignoring case, mark a single row by file_id.
                    // WORKSPACE marks every file of that library. Any other group is logged
                    // without a change.
                    if (!resourceGroup.equalsIgnoreCase("FILE") && !resourceGroup.equalsIgnoreCase("FOLDER")) {
                        if (resourceGroup.equalsIgnoreCase("WORKSPACE")) {
                            if (pexMessage.getoPERATION().equalsIgnoreCase("CLEAR_UNREAD")) {
                                // Writes file_is_unread as "1" on every row whose file_library_id
                                // equals the workspace ID. For example, five files stored under
                                // library "w1" are all updated by one call.
                                DataBaseManager.getInstance().updateQuery("table_files_info", "file_is_unread", "1", "file_library_id", pexMessage.getrESOURCEID());
                                Workspace workspace5 = (Workspace) DataBaseManager.getInstance().getRow("table_workspace_info", "workspace_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                                // Needs both the stored workspace and a UI listener; otherwise the
                                // files stay updated but only a log entry follows.
                                if (workspace5 != null && onUpdateUIListener != null) {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CLEAR_UNREAD 2:" + workspace5.name + ":" + workspace5.getIsPartof() + ":" + pexMessage, getClass().getName(), 1);
                                    onUpdateUIListener.onUpdateUi(workspace5, pexMessage);
                                } else {
                                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CLEAR_UNREAD 3:" + pexMessage, getClass().getName(), 1);
                                }
                            } else {
                                Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CLEAR_UNREAD 4:" + pexMessage, getClass().getName(), 1);
                            }
                        } else {
                            Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CLEAR_UNREAD 5:" + pexMessage, getClass().getName(), 1);
                        }
                    } else {
                        Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField PEX_CLEAR_UNREAD 1-----", getClass().getName(), 1);
                        // Updates the single row whose file_id is the resource ID, then re-reads
                        // it so the UI gets the stored flag.
                        DataBaseManager.getInstance().updateQuery("table_files_info", "file_is_unread", "1", "file_id", pexMessage.getrESOURCEID());
                        Files file = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(pexMessage.getrESOURCEID())}, false);
                        onUpdateUIListener.onUpdateUi(file,pexMessage);
                    }
                    break;

                // Catches unknown operations and any exact-case mismatch of a known one; these are
                // logged and otherwise ignored.
                default:
                    Logger.INSTANCE.print("-------Check DocsWMSDbUpdateUtil updateDbField default:" + pexMessage.getoPERATION(), getClass().getName(), 1);
                    break;
            }
        }
    }

    public OnUpdateUIListener getOnUpdateUIListener() {
        return onUpdateUIListener;
    }

    /**
     * Replaces any earlier UI listener. Setting null also changes database writes: a workspace
     * DELETE then deletes the row instead of clearing is_partof.
     */
    public void setOnUpdateUIListener(OnUpdateUIListener onUpdateUIListener) {
        this.onUpdateUIListener = onUpdateUIListener;
    }

    public OnResourceAddedListener getOnResourceAddedListener() {
        return onResourceAddedListener;
    }

    /**
     * Replaces the earlier listener; with null, UPLOAD still removes a matching upload row but no
     * addition is reported.
     */
    public void setOnResourceAddedListener(OnResourceAddedListener onResourceAddedListener) {
        this.onResourceAddedListener = onResourceAddedListener;
    }

    public OnResourceRemoveListener getOnResourceRemoveListener() {
        return onResourceRemoveListener;
    }

    /**
     * With null, TRASH has no local effect, while DELETE outside the WORKSPACE and FILE groups
     * still deletes the file row.
     */
    public void setOnResourceRemoveListener(OnResourceRemoveListener onResourceRemoveListener) {
        this.onResourceRemoveListener = onResourceRemoveListener;
    }

    public OnFetchBatchFileListener getOnFetchBatchFileListener() {
        return onFetchBatchFileListener;
    }

    /**
     * Replaces the earlier listener; with null, COPY, MOVE and MARK_AS_COMPLETE messages are
     * logged and otherwise dropped.
     */
    public void setOnFetchBatchFileListener(OnFetchBatchFileListener onFetchBatchFileListener) {
        this.onFetchBatchFileListener = onFetchBatchFileListener;
    }

    public OnWorkSpaceAddedListener getOnWorkSpaceAddedListener() {
        return onWorkSpaceAddedListener;
    }

    /**
     * Replaces the earlier listener; the DELETE_SHARE branch checks this slot too but only logs
     * when it is set.
     */
    public void setOnWorkSpaceAddedListener(OnWorkSpaceAddedListener onWorkSpaceAddedListener) {
        this.onWorkSpaceAddedListener = onWorkSpaceAddedListener;
    }

    public OnTeamFolderMemberActionListener getOnTeamFolderMemberActionListener() {
        return onTeamFolderMemberActionListener;
    }

    /**
     * With null, UPDATE_SHARE on a file or folder writes the permission role itself instead of
     * delegating.
     */
    public void setOnTeamFolderMemberActionListener(OnTeamFolderMemberActionListener onTeamFolderMemberActionListener) {
        this.onTeamFolderMemberActionListener = onTeamFolderMemberActionListener;
    }

    public OnTeamFolderDataUpdateListener getOnTeamFolderDataUpdateListener() {
        return onTeamFolderDataUpdateListener;
    }

    /**
     * Replaces the earlier listener; workspace rename, description, leave and delete updates are
     * then passed only to the UI listener, where set.
     */
    public void setOnTeamFolderDataUpdateListener(OnTeamFolderDataUpdateListener onTeamFolderDataUpdateListener) {
        this.onTeamFolderDataUpdateListener = onTeamFolderDataUpdateListener;
    }

    /**
     * The only listener here without a getter; it is read just inside updateDbField.
     */
    public void setOnGroupsWMSActionsListener(OnGroupsWMSActionsListener onGroupsWMSActionsListener) {
        this.onGroupsWMSActionsListener = onGroupsWMSActionsListener;
    }

    public OnWorkDriveSettingsListener getOnWorkspaceSettingsListener() {
        return onWorkspaceSettingsListener;
    }

    /**
     * With null, a team-library UPDATE_SETTINGS falls back to removing the stored record item, and
     * a team-level update is only logged.
     */
    public void setOnWorkspaceSettingsListener(OnWorkDriveSettingsListener onWorkspaceSettingsListener) {
        this.onWorkspaceSettingsListener = onWorkspaceSettingsListener;
    }
}
