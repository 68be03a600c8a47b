/*
 * Renders one workspace entry of a lazy list through SearchBottomSheetItem with the blue
 * team-folder icon. The row is marked selected when the workspace ID equals the given location ID,
 * and a click goes to FolderWorkspaceClick with the callback and workspace.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.iconColor

class LocationTeamFolderItem(private val items: List<*>, private val locationId: String?, private val locationCallback: Function4<Any?, Any?, Any?, Any?, Unit>) : @Composable (LazyItemScope, Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		// The cast fails unless the entry at this index is a non-null Workspace.
		val item = items[index] as Workspace
		val isSelected = locationId == item.getWorkspaceId()
		SearchBottomSheetItem(isSelected, R.drawable.new_ic_team_folder_blue, iconColor, item.name, itemClick = FolderWorkspaceClick(locationCallback, item))
	}
}
