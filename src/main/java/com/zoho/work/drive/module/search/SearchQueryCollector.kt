/*
 * Copies each emitted search query string into the view model's _searchQuery value.
 */
package com.zoho.work.drive.module.search

import kotlinx.coroutines.flow.FlowCollector

internal class SearchQueryCollector(private val viewModel: SearchViewModel): FlowCollector<String> {

    override suspend fun emit(value: String) {
        viewModel._searchQuery.value = value
    }
}
