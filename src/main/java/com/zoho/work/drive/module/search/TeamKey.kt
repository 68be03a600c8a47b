/*
 * Row key unique to each team id; a null id becomes the text null.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Team

internal fun TeamKey(team: Team): String = "search_bottom_sheet_location_team_id_${team.id}"
