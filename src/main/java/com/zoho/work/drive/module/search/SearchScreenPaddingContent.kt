/*
 * Draws the body of the search screen inside the scaffold padding and keeps shared screen state in
 * step with paging and query state. On each composition it installs a back handler tied to the
 * bottom sheet, reads the live query text, and asks the view model for the recent-search list. An
 * empty query shows either the recent list or a suggestion line. A loading refresh with a
 * non-empty query shows a centred loader and raises isLoaderVisible. A crossfade then hands a
 * no-result flag to PlaceholderNoRecords. isLoaderVisible is written before the crossfade reads
 * it, so the order of these blocks matters.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.zoho.work.drive.R
import com.zoho.work.drive.theme.footerTextColor
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every dependency as a constructor field so the screen can call an instance like a
 * composable lambda that takes the scaffold padding.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class SearchScreenPaddingContent(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val viewModel: SearchViewModel,
    private val context: Context,
    private val searchViewState: SearchViewState,
    private val searchData: LazyPagingItems<FileInfo>,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val focusManager: FocusManager,
    private val isLoaderVisible: MutableState<Boolean>,
    private val filterType: MutableState<Int>,
    private val currentClickedFile: MutableState<FileData?>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Back is intercepted only while the bottom sheet is visible; otherwise the press falls
        // through to other back handlers.
        BackHandler(modalBottomSheetState.isVisible,
            CheckBackLambda(modalBottomSheetState, scope, backPressed)
        )

        val searchQueryText by viewModel.searchQueryText
            .collectAsState()

        // This runs on every recomposition, since it is not wrapped in an effect.
        viewModel.getRecentSearchList(context)
        // With an empty query, a non-empty history shows the recent list and an empty history
        // shows the suggestion text; once any query text exists, neither is shown.
        val isShowRecentSearch = searchQueryText.isEmpty() && searchViewState.recentSearchList.isNotEmpty()
        if (isShowRecentSearch) {
            // The submit, clear-all and delete handlers are passed as separate callable objects
            // built from the shared view model and context.
            RecentSearch(paddingValues, searchViewState.recentSearchList,
                RecentSearchSubmitLambda(focusManager, context, viewModel),
                ClearRecentSearchLambda(viewModel, context),
                DeleteRecentSearchLambda(viewModel, context)
            )
        } else if (searchQueryText.isEmpty() && searchViewState.recentSearchList.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(id = R.string.wd_search_suggestion_text),
                    modifier = Modifier.padding(top = 20.dp),
                    color = footerTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = puviFontFamily
                )
            }
        }

        // Only the paging refresh state counts here, so appending later pages does not bring up
        // the full-screen loader.
        val isLoading = searchData.loadState.refresh is LoadState.Loading
        if ((isLoading ||
                    searchViewState.isRefreshing) &&
            searchQueryText.isNotEmpty()
        ) {
            // The flag is set during composition before the crossfade condition reads it, so the
            // no-result placeholder stays hidden in the same pass while the loader is showing.
            isLoaderVisible.value = true
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Loader(50.dp, 150.dp)
            }
        } else {
            // Clearing the flag lets the no-result case apply once loading ends; for example,
            // query "abc" with 0 items and noResultFound true gives isNoResult true.
            isLoaderVisible.value = false
        }

        // Switches between the no-result placeholder and the result content
        Crossfade(
            targetState = searchQueryText.isNotEmpty() &&
                    searchData.itemCount == 0 &&
                    searchViewState.noResultFound &&
                    !isLoaderVisible.value,
            label = "Cross-fade"
        ) { isNoResult ->
            PlaceholderNoRecords(
                isNoResult,
                context,
                paddingValues,
                searchQueryText,
                searchData,
                viewModel,
                focusManager,
                scope,
                modalBottomSheetState,
                filterType,
                currentClickedFile
            )
        }
    }
}
