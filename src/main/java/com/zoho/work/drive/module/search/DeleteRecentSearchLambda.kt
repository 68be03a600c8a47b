/*
 * Adapts deleteSingleRecentSearchHistory into a one-argument function that forwards each string
 * with the captured context.
 */
package com.zoho.work.drive.module.search

import android.content.Context

internal class DeleteRecentSearchLambda(
    private val viewModel: SearchViewModel,
    private val context: Context
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.deleteSingleRecentSearchHistory(context, it)
    }
}
