// Stand-in for the part of androidx.lifecycle:lifecycle-livedata-ktx that the app calls (the registry
// refuses that artifact): LiveData.asFlow.
@file:JvmName("FlowLiveDataConversions")

package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * A cold flow of this LiveData's values: each collector observes it forever on the main thread
 * (getting the current value first, if any) until the collector is cancelled.
 */
fun <T> LiveData<T>.asFlow(): Flow<T> = callbackFlow {
    val observer = Observer<T> { trySend(it) }
    withContext(Dispatchers.Main.immediate) { observeForever(observer) }
    awaitClose {
        Dispatchers.Main.immediate.dispatch(kotlin.coroutines.EmptyCoroutineContext) { removeObserver(observer) }
    }
}.flowOn(Dispatchers.Main.immediate).conflate()
