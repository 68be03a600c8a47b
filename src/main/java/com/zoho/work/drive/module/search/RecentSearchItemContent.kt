/*
 * Draws one row of a lazy recent-search list: a history icon, the query text and a delete icon.
 * The row reads its entry from items by index. Tapping the row passes that query to
 * onSearchCalled, and tapping the trailing icon passes it to singleHistoryDelete.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zoho.work.drive.R
import com.zoho.work.drive.theme.puviFontFamily

internal class RecentSearchItemContent(
    private val items: List<Any?>,
    private val onSearchCalled: (String) -> Unit,
    private val singleHistoryDelete: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The cast throws for a null or non-string entry, and a bad index throws
        // IndexOutOfBoundsException. Every index the list asks for must therefore hold a String.
        val recentSearchListItem = items[index] as String
        // Padding comes after clickable, so the 20dp start, end and bottom insets are part of the
        // tappable area. SpaceBetween pushes the two icons to the ends of the row.
        Row(
            modifier = Modifier
                .clickable { onSearchCalled(recentSearchListItem) }
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 20.dp,
                )
                .fillMaxWidth()
                .testTag("recent_search_item_container"),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_recent_search),
                modifier = Modifier
                    .size(18.dp)
                    .testTag("recent_search_item_icon"),
                contentDescription = "Recent search",
                tint = Color.Gray,
            )
            // weight(1f) gives the text whatever width the 18dp and 24dp icons leave. A long query
            // is cut to one line with an ellipsis.
            Text(
                text = recentSearchListItem,
                modifier = Modifier
                    .padding(
                        start = 13.dp,
                        end = 13.dp,
                    )
                    .weight(1f)
                    .testTag("recent_search_item_text"),
                fontFamily = puviFontFamily,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // This clickable sits inside the row's clickable and takes the tap, so tapping the
            // icon deletes the entry without also starting a search.
            Icon(
                painter = painterResource(id = R.drawable.ic_cancel_upload),
                modifier = Modifier
                    .size(24.dp)
                    .clickable { singleHistoryDelete(recentSearchListItem) }
                    .testTag("recent_search_item_delete_button"),
                contentDescription = "Clear recent search",
                tint = Color.Gray,
            )
        }
    }
}
