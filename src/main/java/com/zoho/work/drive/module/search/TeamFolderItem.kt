/*
 * Renders one workspace from a list as a selectable search location row. The row is marked
 * selected when its workspaceId matches the current locationId. Clicking it reports the
 * specific-team-folder filter with that workspace's name and id.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.iconColor
import com.zoho.workdrive.webservice.SearchLocationFilter

internal class TeamFolderItem(
    val items:List<Workspace>,
    val locationId:String,
    val callback: (SearchLocationFilter,String,String) -> Unit
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope,index:Int) {
        // The index must lie within items, and selection uses exact string equality on ids.
        val isTeamFolderSelected = (locationId == items[index].workspaceId)
        SearchBottomSheetItem(
            isTeamFolderSelected ,
            R.drawable.new_ic_team_folder,
            iconColor,
            items[index].name,
            0.dp
        ) {
            callback(SearchLocationFilter.SPECIFICTEAMFOLDER,items[index].name,items[index].workspaceId)
        }
    }
}
