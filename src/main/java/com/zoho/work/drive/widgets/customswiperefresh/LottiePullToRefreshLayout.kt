package com.zoho.work.drive.widgets.customswiperefresh

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zoho.work.drive.widgets.customSwipeRefresh.LottiePullToRefreshes
import io.reactivex.Observable

/**
 * The pull-to-refresh container of the file lists: a SwipeRefreshLayout whose pulls can also be
 * observed as a stream of [LottiePullToRefreshes] events.
 */
open class LottiePullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /** Emits [LottiePullToRefreshes] on every pull; disposing it removes the listener. */
    fun refreshes(): Observable<LottiePullToRefreshes> = Observable.create { emitter ->
        setOnRefreshListener { emitter.onNext(LottiePullToRefreshes) }
        emitter.setCancellable { setOnRefreshListener(null) }
    }

    fun stopRefreshing() {
        isRefreshing = false
    }
}
