/*
 * Builds the Compose contents of the search screen's bottom sheets: one sheet each for the search
 * scope, file type, location, team folder and date filters, plus a sheet of actions for a single
 * search result. Each filter sheet has no state of its own. It draws a header and a divider, then
 * one row per choice, and ticks the row whose value equals the filter passed in. A click only
 * hands that row's value to the caller's callback, so the tick moves only when the caller
 * recomposes the sheet with the new filter. The location sheets pick their rows from the user's
 * edition and from lists supplied by the caller. The result sheet asks FileBottomSheetUtils for
 * its options and draws a row for each one.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.common.WDCircularProgressIndicator
import com.zoho.work.drive.module.files.FileBottomSheetUtils
import com.zoho.work.drive.theme.bottomSheetSelectionBg
import com.zoho.work.drive.theme.dividerColor
import com.zoho.work.drive.theme.lightThemeBackGroundColor
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.work.drive.theme.textColor
import com.zoho.work.drive.utils.CoilImageUtil
import com.zoho.work.drive.utils.drawableThumbResourceByExtension
import com.zoho.work.drive.utils.fileThumbUrl
import com.zoho.work.drive.utils.imageDrawableResource
import com.zoho.work.drive.utils.translationFileType
import com.zoho.workdrive.webservice.SearchByFilter
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter
import com.zoho.workdrive.webservice.data.model.FileData

/**
 * Sheet for choosing where the query is matched: everything, names only, or file contents. A row
 * is ticked only when selectedFilter equals that row's constant, so any other value leaves all
 * three rows unticked.
 */
@Composable
fun SearchByBottomSheet(selectedFilter: SearchByFilter, searchByCallback: (SearchByFilter) -> Unit) {
    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("search_by_filter_bottom_sheet_content"),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header text is uppercased at runtime, so the string resource can stay in normal
        // case; every sheet in this file repeats the same padding, size and font for its header.
        Text(
            stringResource(R.string.wd_search_by).uppercase(),
            modifier = Modifier
                .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                .testTag("search_by_filter_bottom_sheet_header"),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = puviFontFamily,
        )
        // The divider's bottom padding sets the gap between the header and the first row.
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor
        )
        // The click lambda passes a fixed constant and does not mark the row itself, so the caller
        // has to feed the chosen value back as selectedFilter for the tick to move.
        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchByFilter.ALL,
            title = stringResource(R.string.wd_search_all),
            itemClick = {
                searchByCallback(SearchByFilter.ALL)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchByFilter.FILESORFOLDERNAMES,
            title = stringResource(R.string.wd_search_file_or_folder),
            itemClick = {
                searchByCallback(SearchByFilter.FILESORFOLDERNAMES)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchByFilter.FILECONTENTS,
            title = stringResource(R.string.wd_search_file_content),
            itemClick = {
                searchByCallback(SearchByFilter.FILECONTENTS)
            })
    }
}

/**
 * Sheet for limiting results to a single file type. It follows the search-scope sheet, but every
 * row carries a drawable icon.
 */
@Composable
fun FileTypeBottomSheet(
    selectedFilter: SearchFileTypeFilter,
    fileTypeCallback: (SearchFileTypeFilter) -> Unit
) {
    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("file_type_filter_bottom_sheet_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.main_menu_filter_by).uppercase(),
            modifier = Modifier
                .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                .testTag("file_type_filter_bottom_sheet_header"),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = puviFontFamily,
        )
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor
        )
        // No iconColor is passed, so the default Color.Unspecified reaches Icon, which then
        // applies no tint and draws each drawable in its own colours.
        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.ALL,
            icon = R.drawable.new_ic_all_files,
            title = stringResource(R.string.filter_all_file_types),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.ALL)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.FOLDERS,
            icon = R.drawable.new_ic_folder,
            title = stringResource(R.string.filter_folders),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.FOLDERS)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.DOCUMENTS,
            icon = R.drawable.new_ic_word_document,
            title = stringResource(R.string.filter_documents),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.DOCUMENTS)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.SPREADSHEETS,
            icon = R.drawable.new_ic_spreadsheet,
            title = stringResource(R.string.filter_spreadsheet),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.SPREADSHEETS)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.PRESENTATIONS,
            icon = R.drawable.new_ic_presentation,
            title = stringResource(R.string.filter_presentation),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.PRESENTATIONS)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.PDF,
            icon = R.drawable.new_ic_pdf,
            title = stringResource(R.string.filter_pdf),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.PDF)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.IMAGES,
            icon = R.drawable.new_ic_image,
            title = stringResource(R.string.filter_images),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.IMAGES)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.AUDIOS,
            icon = R.drawable.new_ic_audio,
            title = stringResource(R.string.filter_audio),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.AUDIOS)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchFileTypeFilter.VIDEOS,
            icon = R.drawable.new_ic_video,
            title = stringResource(R.string.filter_videos),
            itemClick = {
                fileTypeCallback(SearchFileTypeFilter.VIDEOS)
            })
    }
}

/**
 * Sheet for the search location. Three fixed rows are always shown, and further sections depend on
 * userEdition. locationId and teamId tell the workspace and team rows which one to mark as
 * selected, and every row reports its choice through the four-argument locationCallback.
 */
@Composable
fun LocationByBottomSheet(
    orgList: List<Workspace>,
    teamFolderList: List<Workspace>,
    teamList: List<Team>,
    userId: String,
    userEdition: String,
    selectedLocationFilter: SearchLocationFilter,
    locationId: String,
    teamId: String,
    locationCallback: (SearchLocationFilter, String, String, String) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("location_filter_bottom_sheet_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.all_location_str).uppercase(),
            modifier = Modifier
                .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                .testTag("location_filter_bottom_sheet_header"),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = puviFontFamily,
        )
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor
        )
        // A LazyColumn is used because the workspace and team lists can be long; composing rows
        // only as they scroll into view keeps the sheet cheap.
        LazyColumn {
            // The fixed rows use string keys so Compose keeps their state tied to the same row
            // when the list contents change.
            item(key = "search_bottom_sheet_location_all_location") {
                AllLocationItem(selectedLocationFilter, locationCallback, userId)
            }

            item(key = "search_bottom_sheet_location_my_folder") {
                MyFolderItem(selectedLocationFilter, locationCallback, userId)
            }

            item(key = "search_bottom_sheet_location_share_with_me") {
                SharedWithMeItem(selectedLocationFilter, locationCallback, userId)
            }

            // The match ignores case, so "Enterprise" and "ENTERPRISE" both select this branch.
            // Any edition other than enterprise or team, including an empty one, shows only the
            // three fixed rows.
            if (userEdition.equals("enterprise", true)) {
                item(key = "search_bottom_sheet_location_org_folder_header") {
                    OrgFolderHeader()
                }

                // Keys come from workspaceKey. LazyColumn throws if two items share a key, so the
                // keys from orgList must stay distinct from each other, from the team keys and
                // from the fixed string keys.
                items(
                    orgList,
                    key = ::workspaceKey
                ) { workspaceItem ->
                    OrgWorkspaceItem(workspaceItem, locationId, locationCallback)
                }

                // This spacer item has no key, so Compose falls back to its position to identify
                // it.
                item {
                    LocationSectionSpacer()
                }

                item(key = "search_bottom_sheet_location_team_header") {
                    TeamHeader()
                }

                // Team rows compare against teamId instead of locationId, so a workspace and a
                // team can each be selected independently.
                items(
                    teamList,
                    key = ::teamKey
                ) { teamItem ->
                    TeamItem(teamItem, teamId, locationCallback)
                }
            } else if (userEdition.equals("team", true)) {
                // For the team edition, orgList and teamList are ignored, and only teamFolderList
                // is shown under its own header.
                item(key = "search_bottom_sheet_location_team_folder_header") {
                    TeamFolderHeader()
                }

                items(
                    teamFolderList,
                    key = ::workspaceKey
                ) { workspaceItem ->
                    TeamFolderWorkspaceItem(workspaceItem, locationId, locationCallback)
                }
            }
        }
    }
}

/**
 * Sheet for picking one team folder, or all of them, as the location. While isLoading is true, a
 * spinner replaces the list and the header stays visible. By default the "all" row is selected and
 * loading is off.
 */
@Composable
fun SpecificTeamFolderBottomSheet(
    teamFoldersList: List<Workspace>,
    locationId: String,
    isAllTeamFolderSelected: Boolean = true,
    isLoading: Boolean = false,
    callback: (SearchLocationFilter, String, String) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("location_filter_specific_team_folder_bottom_sheet_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.all_location_str).uppercase(),
            modifier = Modifier
                .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                .testTag("location_filter_specific_team_folder_bottom_sheet_header"),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = puviFontFamily,
        )
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor
        )

        // The spinner is centred across the sheet's full width. No rows are drawn until the caller
        // sets isLoading to false.
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                WDCircularProgressIndicator(3.dp, 30.dp, 30.dp)
            }
        } else {
            LazyColumn {
                item(key = "search_bottom_sheet_location_all_team_folder") {
                    // SpecificTeamFolderAllItem returns a function that takes the LazyItemScope,
                    // so it is invoked right away with this item's scope.
                    SpecificTeamFolderAllItem(isAllTeamFolderSelected, callback)(this)
                }
                item(key = "search_bottom_sheet_location_specific_team_folder_header") {
                    TeamFolderHeader()
                }
                // Items are counted by index, and the key is read back from the list. For three
                // folders, indices 0 to 2 each map to workspaceKey of that folder, so the keys
                // must be unique across the list.
                items(
                    teamFoldersList.size,
                    key = { workspaceKey(teamFoldersList[it]) }
                ) { index ->
                    TeamFolderItem(teamFoldersList, locationId, callback)(this, index)
                }
            }
        }
    }
}


/**
 * Sheet for the date filter. It is built like the search-scope sheet, with six rows ranging from
 * all dates to a custom date.
 */
@Composable
fun TimeByBottomSheet(
    selectedFilter: SearchDateFilter,
    dateCallback: (SearchDateFilter) -> Unit
) {
    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("date_filter_bottom_sheet_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.date_by).uppercase(),
            modifier = Modifier
                .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                .testTag("date_filter_bottom_sheet_header"),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = puviFontFamily,
        )
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor
        )
        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.ALLDATE,
            title = stringResource(R.string.wd_date_filter_all_dates),
            itemClick = {
                dateCallback(SearchDateFilter.ALLDATE)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.TODAY,
            title = stringResource(R.string.date_filter_today),
            itemClick = {
                dateCallback(SearchDateFilter.TODAY)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.YESTERDAY,
            title = stringResource(R.string.date_filter_yesterday),
            itemClick = {
                dateCallback(SearchDateFilter.YESTERDAY)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.LASTWEEK,
            title = stringResource(R.string.date_filter_last_7_days),
            itemClick = {
                dateCallback(SearchDateFilter.LASTWEEK)
            })

        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.LASTMONTH,
            title = stringResource(R.string.date_filter_last_30_days),
            itemClick = {
                dateCallback(SearchDateFilter.LASTMONTH)
            })

        // Choosing custom only reports SearchDateFilter.CUSTOM; no date is picked inside this
        // sheet, so the caller handles what follows.
        SearchBottomSheetItem(
            isSelected = selectedFilter == SearchDateFilter.CUSTOM,
            title = stringResource(R.string.wd_date_filter_custom_date),
            itemClick = {
                dateCallback(SearchDateFilter.CUSTOM)
            })
    }
}


/**
 * Sheet listing the actions for one search result. The header shows the file's thumbnail or type
 * icon and its name, and each option row reports its selection through optionSelected as an Int.
 */
@Composable
fun MoreBottomSheet(
    context: Context,
    fileData: FileData,
    optionSelected: (Int) -> Unit
) {
    val capabilities = fileData.fileInfo.fileAttributes?.capabilities
    // The thumbnail URL can be null. When it is, the image below falls back to the drawable
    // resource chosen next.
    val fileCustomIcon = fileData.fileInfo.fileThumbUrl(2)
    // For an upload entry the icon is chosen from the name's extension; otherwise the file info
    // picks its own drawable. A missing name is passed as an empty string.
    val drawableResource: Int = if (fileData.fileInfo.fileAttributes?.isUploadFile == true) {
        drawableThumbResourceByExtension(fileData.fileInfo.fileAttributes?.name ?: "")
    } else {
        fileData.fileInfo.imageDrawableResource()
    }
    // The option list is built once per composition from the file info and its offline info.
    // isFromSearch marks that the list is for the search screen, and a null type is passed as an
    // empty string.
    val bottomSheetList = FileBottomSheetUtils.getBottomSheetList(
        context = context,
        file = fileData.fileInfo,
        fileType = fileData.fileInfo.type ?: "",
        offlineInfo = fileData.offlineInfo,
        isFromSearch = true
    )

    Column(
        modifier = Modifier
            .background(lightThemeBackGroundColor)
            .padding(bottom = 10.dp)
            .testTag("more_bottom_sheet_content"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.testTag("more_bottom_sheet_header_container"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The request loads the remote thumbnail when there is one and the local drawable
            // otherwise. The Authorization header carries the OAuth token only in the thumbnail
            // case, so the token is never attached to a drawable load. The shared CoilImageUtil
            // loader is used in place of a default one.
            Image(
                painter = rememberAsyncImagePainter(
                    ImageRequest
                        .Builder(LocalContext.current)
                        .data(fileCustomIcon ?: drawableResource)
                        .addHeader("Authorization", if (fileCustomIcon != null) WorkDriveApiHelper.oAuthToken else "")
                        .build(), imageLoader = CoilImageUtil.imageLoader
                ),
                contentDescription = fileData.fileInfo.translationFileType(LocalContext.current),
                modifier = Modifier
                    .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                    .height(20.dp)
                    .width(20.dp)
                    .testTag("more_bottom_sheet_header_icon"),
            )
            // The name takes the same top and bottom padding as the icon, so both line up
            // vertically in the header row.
            Text(
                fileData.fileInfo.fileAttributes?.name ?: "",
                modifier = Modifier
                    .padding(top = 24.dp, start = 20.dp, bottom = 15.dp)
                    .testTag("more_bottom_sheet_header_title"),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = puviFontFamily,
            )
        }
        Divider(
            modifier = Modifier.padding(bottom = 10.dp),
            thickness = .5.dp,
            color = dividerColor,
        )
        // One row is drawn per entry in bottomSheetList. MoreBottomSheetOptionItem gets the full
        // list and an index, and returns a function run in this item's scope.
        LazyColumn {
            items(bottomSheetList.size) { index ->
                MoreBottomSheetOptionItem(bottomSheetList, optionSelected)(this, index)
            }
        }
    }

}

/**
 * Shared row for the filter sheets: an optional icon, a one-line title and a green tick when
 * selected. The whole row is clickable. paddingStart sets the left inset and defaults to 20 dp.
 */
@Composable
fun SearchBottomSheetItem(
    isSelected: Boolean = false,
    icon: Int? = null,
    iconColor: Color = Color.Unspecified,
    title: String,
    paddingStart: Dp = 20.dp,
    itemClick: () -> Unit,
) {
    // Modifiers apply in order. clickable and background come before padding, so both the touch
    // area and the highlight cover the full row width, including the padding.
    val selectedItemModifier = Modifier
        .clickable { itemClick() }
        .background(bottomSheetSelectionBg)
        .fillMaxWidth()
        .padding(start = paddingStart, top = 10.dp, bottom = 10.dp)
        .defaultMinSize(minHeight = 30.dp)
        .testTag("bottom_sheet_item")

    // This chain is the selected one minus the background, so both states have the same size and
    // touch area.
    val unselectedItemModifier = Modifier
        .clickable { itemClick() }
        .fillMaxWidth()
        .padding(start = paddingStart, top = 10.dp, bottom = 10.dp)
        .defaultMinSize(minHeight = 30.dp)
        .testTag("bottom_sheet_item")

    // Only the background differs between the two states; the tick is added separately below.
    val modifier =
        if (!isSelected) unselectedItemModifier else selectedItemModifier

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When no icon is given, the title starts right at paddingStart with no 20 dp gap.
        if (icon != null) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = title,
                modifier = Modifier
                    .size(20.dp)
                    .testTag("bottom_sheet_item_icon"),
                tint = iconColor
            )
            Spacer(modifier = Modifier.width(20.dp))
        }
        // A long title is kept to one line and ends in an ellipsis, so the row height stays fixed.
        Text(
            title,
            modifier = Modifier.testTag("bottom_sheet_item_name"),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = puviFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The weighted spacer takes all leftover width, which pushes the tick to the far end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        // Only a selected row draws the tick. Its content description includes the title, so each
        // ticked row can be told apart.
        if (isSelected) {
            Icon(
                painter = painterResource(id = R.drawable.ic_tick_green),
                contentDescription = "selected filter option: $title",
                modifier = Modifier
                    .padding(end = 20.dp)
                    .testTag("bottom_sheet_item_selected_icon"),
                // theme colour, not the iconColor parameter
                tint = com.zoho.work.drive.theme.iconColor
            )
        }
    }
}
