/*
 * Sets up a content provider for recent search suggestions, built on the platform's suggestions
 * database. It stores only query strings, under a fixed authority.
 */
package com.zoho.work.drive.module.search

import android.content.SearchRecentSuggestionsProvider
import android.net.Uri

class RecentSearchSuggestionProvider : SearchRecentSuggestionsProvider() {

    companion object {
        const val AUTHORITY =
            "com.zoho.work.drive.module.search.RecentSearchSuggestionProvider"
        const val MODE = DATABASE_MODE_QUERIES
        /**
         * The search helpers query and delete rows through this URI.
         */
        const val URL = "content://$AUTHORITY/suggestions"
        val CONTENT_URI: Uri = Uri.parse(URL)
        const val TABLE_NAME = "suggestions"
    }

    init {
        setupSuggestions(AUTHORITY, MODE)
    }
}
