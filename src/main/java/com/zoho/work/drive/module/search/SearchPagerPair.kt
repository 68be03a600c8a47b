package com.zoho.work.drive.module.search

/**
 * Pairs the current search query with the current filter model.
 */
internal suspend fun SearchViewModel.searchPagerPair(query: String, model: SearchFilterModel): Pair<String, SearchFilterModel> = Pair(query, model)
