/*
 * Checks the search screen's recent-search history through RecentSearchUtil against the app's
 * content provider. Each test saves queries one at a time, waiting for the provider's row count to
 * grow after each save so the stored order matches the call order. It then reads the list back
 * newest first, deletes single entries, clears the history and checks the cap on stored entries.
 */
package com.zoho.work.drive.module.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recent searches of the search screen: stored through the manifest's RecentSearchSuggestionProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentSearchTest {

    private final RecentSearchUtil util = RecentSearchUtil.INSTANCE;

    /**
     * Counts the rows the provider holds for its content URI; try-with-resources closes the
     * cursor.
     */
    private static int stored(Context context) {
        try (Cursor c = context.getContentResolver().query(RecentSearchSuggestionProvider.Companion.getCONTENT_URI(), null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Saves one new query and waits for the platform's background write, so queries keep their order. */
    private void save(Context context, String query) throws Exception {
        int before = stored(context);
        util.saveRecentSearch(query, context);
        // Waits at most 400 × 50 ms = 20 s for the count to rise. Blank queries skip the wait,
        // because the test expects them never to be stored.
        for (int i = 0; i < 400 && !query.isBlank() && stored(context) == before; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void searchesAreListedNewestFirstAndOneCanBeDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        save(context, "report");
        // A whitespace-only query must not appear in the list that follows.
        save(context, "   ");
        save(context, "budget");
        assertEquals(Arrays.asList("budget", "report"), util.getRecentSearchQueryList(context));

        util.deleteSingleHistory(context, "report");
        assertEquals(Arrays.asList("budget"), util.getRecentSearchQueryList(context));
        util.clearHistory(context);
        assertEquals(0, util.getRecentSearchQueryList(context).size());
    }

    @Test
    public void pastFiveTheOldestIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String q : new String[] {"a1", "a2", "a3", "a4", "a5", "a6"}) {
            save(context, q);
        }
        // Six saves are made. The first read still lists all six; the second read must list only
        // the newest five, with "a1" gone.
        List<String> first = util.getRecentSearchQueryList(context);
        assertEquals(6, first.size());
        assertEquals(Arrays.asList("a6", "a5", "a4", "a3", "a2"), util.getRecentSearchQueryList(context));
    }
}
