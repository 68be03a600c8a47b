/*
 * STAND-IN, not the real library: androidx.paging:paging-compose is refused by the registry. A small
 * replacement with the members the app calls, over the served paging-common's PagingDataPresenter:
 * it collects a Flow<PagingData>, and reading an index hands the presenter its access hint, so
 * further pages load as the list scrolls.
 */
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class LazyPagingItems<T : Any> internal constructor(private val flow: Flow<PagingData<T>>) {
    private val presenter = object : PagingDataPresenter<T>(AndroidUiDispatcher.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            itemCount = size
            version++
        }
    }

    private var version by mutableStateOf(0)

    /** Number of items the presenter holds (placeholders included). */
    var itemCount: Int by mutableStateOf(0)
        private set

    private val notLoading = LoadState.NotLoading(false)
    var loadState: CombinedLoadStates by mutableStateOf(
        CombinedLoadStates(notLoading, notLoading, notLoading, LoadStates(notLoading, notLoading, notLoading))
    )
        private set

    /** The item at [index], or null while it isn't loaded; reading it asks the presenter for more. */
    operator fun get(index: Int): T? {
        version // read, so a composable reading items recomposes when pages change
        return presenter[index]
    }

    internal suspend fun collectPagingData() {
        flow.collectLatest { presenter.collectFrom(it) }
    }

    internal suspend fun collectLoadState() {
        presenter.loadStateFlow.collect { state ->
            if (state != null) {
                loadState = state
                itemCount = presenter.size
            }
        }
    }
}

@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val items = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(items) { items.collectPagingData() }
    LaunchedEffect(items) { items.collectLoadState() }
    return items
}
