/*
 * Binds one recent query to the single-history delete callback, passing that query to it when
 * invoked.
 */
package com.zoho.work.drive.module.search

private class RecentSearchDeleteAction(
    private val singleHistoryDelete: (String) -> Unit,
    private val recentSearchQuery: String,
) : () -> Unit {
    override fun invoke() {
        singleHistoryDelete(recentSearchQuery)
    }
}
