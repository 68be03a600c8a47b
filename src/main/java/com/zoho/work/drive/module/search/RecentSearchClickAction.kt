/*
 * Binds one recent query to the search callback, so invoking it searches that exact query.
 */
package com.zoho.work.drive.module.search

private class RecentSearchClickAction(
    private val onSearchCalled: (String) -> Unit,
    private val recentSearchQuery: String,
) : () -> Unit {
    override fun invoke() {
        onSearchCalled(recentSearchQuery)
    }
}
