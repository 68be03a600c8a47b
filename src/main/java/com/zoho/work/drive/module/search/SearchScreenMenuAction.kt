/*
 * Turns a bottom-sheet menu choice into an action on the search result the user last tapped. Each
 * handled id first calls searchScreenCheckBack with the sheet state, scope and back callback. It
 * then hands the file's fileInfo to a SearchViewModel call or to copyPermaLinkToClipboard. The
 * file is read from currentClickedFile, which is cleared after every call.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zoho.workdrive.webservice.data.model.FileData
import kotlinx.coroutines.CoroutineScope

class SearchScreenMenuAction(
    private val viewModel: SearchViewModel,
    private val context: Context,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit,
    private val currentClickedFile: MutableState<FileData?>
) : Function1<Int, Unit> {
    /**
     * Precondition: for any id listed in the when, currentClickedFile must hold a file whose
     * fileInfo is non-null, because each branch unwraps it with !! and would throw otherwise.
     */
    override fun invoke(id: Int) {
        when (id) {
            // All these ids go to openPropertiesOptions unchanged, with -1 as the second argument.
            0,
            1,
            2,
            5,
            9,
            10,
            11,
            12,
            13,
            14,
            16,
            17,
            22,
            25,
            26
            -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.openPropertiesOptions(
                    id,
                    -1,
                    currentClickedFile.value?.fileInfo!!
                )
            }
            // Ids 3 and 4 make the same call but pass their own second argument instead of -1.
            3 -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.openPropertiesOptions(
                    3,
                    1221,
                    currentClickedFile.value?.fileInfo!!
                )
            }
            4 -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.openPropertiesOptions(
                    4,
                    1222,
                    currentClickedFile.value?.fileInfo!!
                )
            }
            6 -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.changeFavorite(
                    currentClickedFile.value?.fileInfo!!,
                    context
                )
            }
            15 -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                copyPermaLinkToClipboard(
                    context,
                    currentClickedFile.value?.fileInfo!!
                )
            }
            21
            -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.openFolder(
                    currentClickedFile.value?.fileInfo!!,
                    context
                )
            }
            // Both 23 and 24 are forwarded as 23, so openPropertiesOptions receives the same id
            // for either choice.
            23,
            24
            -> {
                searchScreenCheckBack(modalBottomSheetState, scope, backPressed)
                viewModel.openPropertiesOptions(
                    23,
                    -1,
                    currentClickedFile.value?.fileInfo!!
                )
            }
        }
        // Runs for every id, including ids matched by no branch, so the selection is dropped even
        // when no action was taken; the branches have already read fileInfo before this point.
        currentClickedFile.value = null
    }
}
