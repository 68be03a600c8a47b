/*
 * Draws the shared-with-me row of the search location sheet, shown as selected when the filter is
 * SHAREWITHME, and then a thin divider under it.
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

@Composable
internal fun LazyItemScope.SharedWithMeItem(
    selectedLocationFilter: SearchLocationFilter,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit,
    userId: String
) {
    SearchBottomSheetItem(
        isSelected = selectedLocationFilter == SearchLocationFilter.SHAREWITHME,
        icon = R.drawable.new_ic_shared_with_me_blue,
        iconColor = iconColor,
        title = stringResource(R.string.shared_with_me),
        itemClick = remember(locationCallback, userId){ SharedWithMeClick(locationCallback, userId) },
    )
    // The divider sits inside the same list item as the row, with 10dp of padding above and below,
    // and separates the row from whatever the list shows next.
    Divider(
        modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
        thickness = 0.5.dp,
        color = dividerColor
    )
}
