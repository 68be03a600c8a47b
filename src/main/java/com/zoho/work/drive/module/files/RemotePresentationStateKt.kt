/*
 * Folds paging load states into stages that reach PRESENTED only once a mediator refresh, then a
 * source refresh, has started and the source has finished.
 */
@file:JvmName("RemotePresentationStateKt")

package com.zoho.work.drive.module.files

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.scan

fun Flow<CombinedLoadStates>.asRemotePresentationState(): Flow<RemotePresentationState> =
    scan(initial = RemotePresentationState.INITIAL) { state, loadStates ->
        when (state) {
            // With no mediator the check is false, so the flow stays at INITIAL; a new mediator
            // refresh after PRESENTED starts the cycle again.
            RemotePresentationState.PRESENTED, RemotePresentationState.INITIAL -> if (loadStates.mediator?.refresh is LoadState.Loading) RemotePresentationState.REMOTE_LOADING else state
            RemotePresentationState.REMOTE_LOADING -> if (loadStates.source.refresh is LoadState.Loading) RemotePresentationState.SOURCE_LOADING else state
            RemotePresentationState.SOURCE_LOADING -> if (loadStates.source.refresh is LoadState.NotLoading) RemotePresentationState.PRESENTED else state
        }
    }.distinctUntilChanged()
