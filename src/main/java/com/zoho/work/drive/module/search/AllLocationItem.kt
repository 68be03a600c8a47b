/*
 * Draws the all-locations row of the search location sheet, shown as selected when the current
 * filter is ALL_LOCATION, and sends taps through AllLocationClick.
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
internal fun LazyItemScope.AllLocationItem(
    selectedLocationFilter: SearchLocationFilter,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit,
    userId: String
): Unit = SearchBottomSheetItem(
    isSelected = selectedLocationFilter == SearchLocationFilter.ALL_LOCATION,
    icon = R.drawable.new_ic_all_files,
    iconColor = iconColor,
    title = stringResource(R.string.all_location),
    itemClick = remember(locationCallback, userId){ AllLocationClick(locationCallback, userId) },
)
