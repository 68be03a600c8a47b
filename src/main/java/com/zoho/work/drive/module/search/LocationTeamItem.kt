/*
 * Renders one team entry of a lazy list through SearchBottomSheetItem with the teams icon. The row
 * is marked selected when the team's id equals the given team ID, and a click goes to TeamClick
 * with the callback and team.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.iconColor

class LocationTeamItem(private val items: List<*>, private val teamId: String?, private val locationCallback: Function4<Any?, Any?, Any?, Any?, Unit>) : @Composable (LazyItemScope, Int) -> Unit {
	@Composable
	override fun invoke(scope: LazyItemScope, index: Int) {
		// The cast fails unless the entry at this index is a non-null Team.
		val item = items[index] as Team
		val isSelected = teamId == item.id
		SearchBottomSheetItem(isSelected, R.drawable.new_ic_teams, iconColor, item.name, itemClick = TeamClick(locationCallback, item))
	}
}
