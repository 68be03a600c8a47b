/*
 * Gives the same workspace-id key both as a function and as a lambda value whose return type is
 * Any.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace

internal fun TeamFolderKey(workspace: Workspace): String = "search_bottom_sheet_location_team_folder_id_${workspace.workspaceId}"

internal val TeamFolderKey: (team: Workspace) -> Any = { item ->
    "search_bottom_sheet_location_team_folder_id_${item.workspaceId}"
}
