/*
 * Row key unique to each workspace id; a null id becomes the text null.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace

internal fun OrgKey(workspace: Workspace): String = "search_bottom_sheet_location_org_id_${workspace.workspaceId}"
