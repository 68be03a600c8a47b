/*
 * Renders the "all team folders" choice as a search bottom sheet row, followed by a divider.
 * Choosing it passes the all-team-folder filter, that filter's string form and an empty id to the
 * callback given at construction. Whether the row shows as selected comes only from the
 * constructor flag.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.dividerColor
import com.zoho.work.drive.theme.iconColor
import com.zoho.workdrive.webservice.SearchLocationFilter

internal class SpecificTeamFolderAllItem(
    val isAllTeamFolderSelected: Boolean,
    val callback: (SearchLocationFilter,String,String) -> Unit
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val text = stringResource(R.string.all_team_folders)

        // The click lambda is remembered per callback, so recomposition reuses it until a
        // different callback is passed.
        val onTeamFolderAllItemClick =remember(callback) {
            {
                callback(SearchLocationFilter.ALLTEAMFOLDER,
                    locationEnumToString(SearchLocationFilter.ALLTEAMFOLDER),"")
            }
        }

        SearchBottomSheetItem(
            isAllTeamFolderSelected,
            R.drawable.new_ic_all_files,
            iconColor,
            text,
            0.dp,
            onTeamFolderAllItemClick
        )
        // The padded divider separates this entry from whatever rows are drawn after it.
        Divider(
            Modifier.padding(top = 10.dp,bottom = 10.dp),
            thickness = 0.5.dp,
            color = dividerColor
        )
    }
}
