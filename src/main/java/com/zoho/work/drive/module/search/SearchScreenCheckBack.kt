package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Back on the search screen: an open bottom sheet (filters, options) closes first; with the sheet
 * closed, [goBack] lets [backPressed] leave the screen.
 */
internal fun checkBack(
    modalBottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    backPressed: () -> Unit,
    goBack: Boolean
) {
    if (modalBottomSheetState.isVisible) {
        scope.launch { modalBottomSheetState.hide() }
    } else if (goBack) {
        backPressed()
    }
}

/**
 * Closes the search screen's bottom sheet once a choice in it was made; with [goBack], back
 * leaves the screen when no sheet is open.
 */
internal fun searchScreenCheckBack(
    state: ModalBottomSheetState,
    scope: CoroutineScope,
    backPressed: () -> Unit,
    goBack: Boolean = false
) = checkBack(state, scope, backPressed, goBack)
