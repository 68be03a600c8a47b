/*
 * Draws the my-folders row of the search location sheet, shown as selected when the current filter
 * is MYFOLDER, and sends taps through MyFolderClick.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.iconColor
import com.zoho.workdrive.webservice.SearchLocationFilter

@Composable
internal fun LazyItemScope.MyFolderItem(
    selectedLocationFilter: SearchLocationFilter,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit,
    userId: String
): Unit = SearchBottomSheetItem(
    isSelected = selectedLocationFilter == SearchLocationFilter.MYFOLDER,
    icon = R.drawable.new_ic_my_folder_blue,
    iconColor = iconColor,
    title = stringResource(R.string.my_folders),
    itemClick = remember(locationCallback, userId){ MyFolderClick(locationCallback, userId) },
)
