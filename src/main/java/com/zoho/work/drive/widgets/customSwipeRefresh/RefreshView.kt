/*
 * Defines a contract for views that callers can tell to stop refreshing.
 */
package com.zoho.work.drive.widgets.customSwipeRefresh

interface RefreshView {
    fun stopRefreshing()
}
