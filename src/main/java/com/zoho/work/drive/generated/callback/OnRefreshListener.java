/*
 * Forwards a SwipeRefreshLayout pull-to-refresh to one shared Listener, passing the source id
 * fixed at construction so the receiver can tell which layout refreshed.
 */
package com.zoho.work.drive.generated.callback;

public final class OnRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener mListener;
    final int mSourceId;
    public OnRefreshListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }
    @Override
    public void onRefresh() {
        this.mListener._internalCallbackOnRefresh(this.mSourceId);
    }
    public static interface Listener {
        void _internalCallbackOnRefresh(int sourceId );
    }
}
