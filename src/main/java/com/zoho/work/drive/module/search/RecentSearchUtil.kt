/*
 * Saves, lists and deletes recent search queries using the suggestion provider's authority, mode
 * and content URI. Saving goes through SearchRecentSuggestions. Listing and deleting use the
 * content resolver directly. Listing returns queries newest first, and it removes the oldest
 * stored row when more than five exist.
 */
package com.zoho.work.drive.module.search

import android.app.SearchManager
import android.content.Context
import android.database.Cursor
import android.provider.SearchRecentSuggestions

object RecentSearchUtil {

    /** Save a search query */
    fun saveRecentSearch(searchQueryString: String, context: Context) {
        // Queries that are empty or only whitespace are not stored.
        if (searchQueryString.isBlank()) return

        getSearchRecentSuggestions(context).saveRecentQuery(searchQueryString, null)
    }

    /** Get recent search queries */
    fun getRecentSearchQueryList(context: Context?): List<String> {
        val list = mutableListOf<String>()
        var cursor: Cursor? = null

        try {
            // Sorting by descending _id puts the newest query first and the oldest last. A null
            // context gives an empty list.
            cursor = context?.contentResolver?.query(
                RecentSearchSuggestionProvider.CONTENT_URI,
                null, null, null,
                "_id DESC"
            )

            cursor?.let {
                while (it.moveToNext()) {
                    // getColumnIndexOrThrow throws if the column is missing, and the finally block
                    // still closes the cursor.
                    val query: String = it.getString(
                        it.getColumnIndexOrThrow(SearchManager.QUERY)
                    )
                    list.add(query)
                }
            }
        } finally {
            cursor?.close()
        }

        // Drop the oldest stored query once more than 5 are stored
        if (list.size > 5 && context != null) {
            // With seven stored queries, all seven are returned and only the seventh, the oldest,
            // is deleted. The returned list still contains it.
            list.lastOrNull()?.let { oldQuery ->
                deleteSingleHistory(context, oldQuery)
            }
        }
        return list
    }

    private fun getSearchRecentSuggestions(context: Context): SearchRecentSuggestions {
        return SearchRecentSuggestions(
            context,
            RecentSearchSuggestionProvider.AUTHORITY,
            RecentSearchSuggestionProvider.MODE
        )
    }

    /** Clear whole search history */
    fun clearHistory(context: Context) {
       getSearchRecentSuggestions(context).clearHistory()
    }

    /** Delete single search history item */
    fun deleteSingleHistory(context: Context, query: String) {
        try {
            // Removes every row whose query matches this exact string. Any exception is swallowed.
            context.contentResolver.delete(
                RecentSearchSuggestionProvider.CONTENT_URI,
                "${SearchManager.QUERY} = ?",
                arrayOf(query)
            )
        } catch (_: Exception) { }
    }

}
