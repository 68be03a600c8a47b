/*
 * Wraps a call to checkBack with the held bottom sheet state, coroutine scope and back callback
 * into a reusable no-argument function, always passing true last.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class CheckBackLambda(
    private val modalBottomSheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val backPressed: () -> Unit
) : () -> Unit {

    override fun invoke() {
        checkBack(
            modalBottomSheetState = modalBottomSheetState,
            scope = scope,
            backPressed = backPressed,
            true
        )
    }
}
