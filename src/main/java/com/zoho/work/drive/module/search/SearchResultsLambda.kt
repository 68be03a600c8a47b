/*
 * Renders the search body as a composable function object. An empty query shows a screen with an
 * Ask Zia action, and a typed query shows the paged result list. Tapping a result saves the query
 * to recent searches, then sends folders to the view model and other files to the viewer activity.
 * The more button sets filterType, fills currentClickedFile through getFile and shows the modal
 * bottom sheet, so the sheet's content depends on those shared states.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.paging.compose.LazyPagingItems
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.module.viewer.ViewerActivity
import com.zoho.work.drive.utils.zoho.ZohoZiaSearch
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Captures the screen's states and helpers at construction. invoke reads searchQueryState.value on
 * each call, so the list and the saved query follow the latest text.
 */
internal class SearchResultsLambda(
    private val paddingValues: PaddingValues,
    private val searchQueryState: State<String>,
    private val searchData: LazyPagingItems<FileInfo>,
    private val context: Context,
    private val viewModel: SearchViewModel,
    private val focusManager: FocusManager,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val filterType: MutableState<Int>,
    private val currentClickedFile: MutableState<FileData?>
) {
    @Composable
    operator fun invoke(isEmptyQuery: Boolean) {
        // The two branches cover both Boolean values, so exactly one runs. If isEmptyQuery is
        // false while the query text is empty, nothing is drawn.
        when {
            isEmptyQuery -> EmptyScreen(
                paddingValues = paddingValues,
                searchQueryState.value,
                onAskZiaClick = { ZohoZiaSearch.openZiaSearch(context, it) }
            )

            !isEmptyQuery -> {
                if (searchQueryState.value.isNotEmpty()) {
                    SearchResultList(
                        paddingValues = paddingValues,
                        data = searchData,
                        clickCallBack = { fileInfo ->
                            WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                            viewModel.insertFileInDB(fileInfo)
                            RecentSearchUtil.saveRecentSearch(searchQueryState.value, context)
                            if (fileInfo.fileAttributes?.isFolder == true) {
                                AppticsEvents.addEvent(ZAEvents.search.search_folder_navigate)
                                viewModel.openFolder(fileInfo, context)
                            } else {
                                // A null fileAttributes is treated as a file, since only an
                                // explicit true takes the folder branch.
                                AppticsEvents.addEvent(ZAEvents.search.search_file_navigate)
                                val intent = ViewerActivity.newIntent(
                                    context,
                                    fileInfo.resourceId
                                )
                                context.startActivity(intent)
                            }
                        },
                        moreButtonClickCallBack = { fileInfo ->
                            focusManager.clearFocus()
                            // Load the clicked file, then open the options bottom sheet
                            scope.launch {
                                // The coroutine is needed because show() is a suspend call on
                                // ModalBottomSheetState. filterType is set to 6 before the sheet
                                // opens.
                                filterType.value = 6
                                viewModel.getFile(fileInfo.resourceId) {
                                    currentClickedFile.value = it
                                }
                                modalBottomSheetState.show()
                            }
                        }
                    )
                }
            }
        }
    }
}
