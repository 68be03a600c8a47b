/*
 * Adapts clearRecentSearch into a no-argument function that supplies the captured context.
 */
package com.zoho.work.drive.module.search

import android.content.Context

internal class ClearRecentSearchLambda(
    private val viewModel: SearchViewModel,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        viewModel.clearRecentSearch(context)
    }
}
