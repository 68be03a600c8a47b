package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.iconColor
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.work.drive.theme.textColor
import com.zoho.workdrive.webservice.SearchLocationFilter

/*
 * The rows of the location filter sheet (LocationByBottomSheet) below its three fixed rows: the
 * section headers, one row per org folder, team and team folder, and the keys of those rows.
 */

/** Keys of workspace rows; the prefix keeps them apart from team keys and the fixed row keys. */
internal fun workspaceKey(workspace: Workspace): Any = "search_bottom_sheet_location_workspace_${workspace.workspaceId}"

/** Keys of team rows; the prefix keeps them apart from workspace keys and the fixed row keys. */
internal fun teamKey(team: Team): Any = "search_bottom_sheet_location_team_${team.id}"

@Composable
private fun LocationSectionHeader(title: String) {
    Text(
        title.uppercase(),
        modifier = Modifier.padding(top = 10.dp, start = 20.dp, bottom = 10.dp),
        color = textColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = puviFontFamily,
    )
}

@Composable
internal fun LazyItemScope.OrgFolderHeader() = LocationSectionHeader(stringResource(R.string.org_folders))

@Composable
internal fun LazyItemScope.TeamHeader() = LocationSectionHeader(stringResource(R.string.teams))

@Composable
internal fun LazyItemScope.TeamFolderHeader() = LocationSectionHeader(stringResource(R.string.team_folders))

@Composable
internal fun LazyItemScope.LocationSectionSpacer() = Spacer(modifier = Modifier.height(10.dp))

/** An org folder: selected when it is the chosen location; a click reports ORGFOLDER. */
@Composable
internal fun LazyItemScope.OrgWorkspaceItem(
    workspace: Workspace,
    locationId: String,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit
) = SearchBottomSheetItem(
    isSelected = locationId == workspace.workspaceId,
    icon = R.drawable.new_ic_org_folder,
    iconColor = iconColor,
    title = workspace.name ?: "",
    itemClick = remember(locationCallback, workspace) { OrgFolderClick(locationCallback, workspace) },
)

/** A team: selected when it is the chosen team; a click reports all of its team folders. */
@Composable
internal fun LazyItemScope.TeamItem(
    team: Team,
    teamId: String,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit
) = SearchBottomSheetItem(
    isSelected = teamId == team.id,
    icon = R.drawable.new_ic_teams,
    iconColor = iconColor,
    title = team.name ?: "",
    itemClick = remember(locationCallback, team) { AllTeamFolderClick(locationCallback, team) },
)

/** A team folder: selected when it is the chosen location; a click reports SPECIFICTEAMFOLDER. */
@Composable
internal fun LazyItemScope.TeamFolderWorkspaceItem(
    workspace: Workspace,
    locationId: String,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit
) = SearchBottomSheetItem(
    isSelected = locationId == workspace.workspaceId,
    icon = R.drawable.new_ic_team_folder_blue,
    iconColor = iconColor,
    title = workspace.name ?: "",
    itemClick = remember(locationCallback, workspace) { SpecificTeamFolderClick(locationCallback, workspace) },
)
