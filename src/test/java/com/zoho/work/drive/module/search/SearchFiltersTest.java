/*
 * Checks the search screen's filter chips against the local server. The search bar is driven
 * through Compose semantics actions, as in the other search tests, but nodes are read from the
 * merged tree, so a clickable chip or row carries its texts and can be tapped directly. One test
 * picks Images from the file-type sheet. The other opens Custom date, taps two days in a
 * date-picker dialog, whose separate window has its own Compose root, and confirms them. Each test
 * then waits for the narrowed results.
 */
package com.zoho.work.drive.module.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.zoho.work.drive.R;
import com.zoho.work.drive.constants.SearchTestTags;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/** The file-type filter picked under the search bar narrows the results of the query to that type, and a picked date range to the files changed in it. */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    /**
     * Depth-first search for the Compose host. The loop condition stops at once for a view that is
     * not a ViewGroup.
     */
    private static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest) return (ViewRootForTest) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewRootForTest r = composeRoot(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The first node of the composed screen (a clickable row merged with its texts) that matches, or null. */
    private static SemanticsNode node(Activity screen, Predicate<SemanticsConfiguration> match) {
        return node(screen.getWindow().getDecorView(), match);
    }

    /** The first node composed in that window that matches, or null. */
    private static SemanticsNode node(View window, Predicate<SemanticsConfiguration> match) {
        ViewRootForTest root = composeRoot(window);
        if (root == null) return null;
        root.measureAndLayoutForTest(); // the host draws no frames: lay out as Compose's test rule does
        // Reads the merged tree (mergingEnabled true), so a clickable node's config holds its
        // children's texts and its OnClick action.
        for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            if (match.test(n.getConfig())) return n;
        }
        return null;
    }

    /**
     * Returns the node itself rather than a boolean, so waitFor can hand it straight to tap.
     */
    private static SemanticsNode showing(Activity screen, String text) {
        return node(screen, c -> {
            List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getText());
            return t != null && t.stream().anyMatch(s -> s.getText().equals(text));
        });
    }

    /**
     * Fires the node's OnClick semantics action in place of a touch.
     */
    private static void tap(SemanticsNode node) {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    /** Types the text into the search bar and searches for it. */
    private static void search(Activity screen, String text) throws Exception {
        Predicate<SemanticsConfiguration> field = c -> SearchTestTags.SEARCH_SCREEN_SEARCH_BAR_TEXT_FIELD.equals(
                SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getTestTag()));
        // Sets the text as an IME would once the field exists.
        SignedInUser.waitFor("the search field", () -> node(screen, field)).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
        // Submits only after the field's EditableText holds the text.
        SignedInUser.waitFor("the typed text", () -> node(screen, c -> {
            AnnotatedString typed = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getEditableText());
            return typed != null && typed.getText().equals(text);
        }));
        node(screen, field).getConfig().get(SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
    }

    @Test
    public void theFileTypeFilterNarrowsTheResultsToThatType() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        SignedInUser.upload("Budget chart.png", new byte[] {1, 2, 3});
        SignedInUser.upload("Budget notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(screen, "budget");
        // Returns the notes node only once the chart is also shown, so a non-null result means
        // both rows are present.
        SignedInUser.waitFor("both files in the results", () -> showing(screen, "Budget chart.png") != null ? showing(screen, "Budget notes.txt") : null);

        // The chip is found by its current label, the "all file types" string.
        tap(SignedInUser.waitFor("the file type chip", () -> showing(screen, screen.getString(R.string.filter_all_file_types))));
        // The sheet's option is looked up in the activity's own window.
        tap(SignedInUser.waitFor("Images in the file type sheet", () -> showing(screen, screen.getString(R.string.filter_images))));

        // Succeeds only when notes.txt has gone and the chart is still listed.
        SignedInUser.waitFor("only the image in the results", () -> showing(screen, "Budget notes.txt") == null ? showing(screen, "Budget chart.png") : null);
    }

    /** A date range picked in the custom date picker and confirmed narrows the results to the files changed in it. */
    @Test
    public void aPickedDateRangeNarrowsTheResults() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        SignedInUser.upload("Budget notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        search(screen, "budget");
        SignedInUser.waitFor("the file in the results", () -> showing(screen, "Budget notes.txt"));

        tap(SignedInUser.waitFor("the date chip", () -> showing(screen, screen.getString(R.string.wd_date_filter_all_dates))));
        tap(SignedInUser.waitFor("Custom date in the date sheet", () -> showing(screen, screen.getString(R.string.wd_date_filter_custom_date))));
        // Takes the newest dialog once it is showing.
        Dialog picker = SignedInUser.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // two days of this month before today (or, early in the month, after it): the file was changed today
        LocalDate today = LocalDate.now();
        // The two days always fall outside today within the current month. On the 15th, days 1 and
        // 2 lie before today. On the 1st or 2nd, days 27 and 28 lie after today. Every month has a
        // 28th, so withDayOfMonth cannot fail.
        for (int day : today.getDayOfMonth() > 2 ? new int[] {1, 2} : new int[] {27, 28}) {
            // Formats as full month name, unpadded day and four-digit year in US English.
            String date = today.withDayOfMonth(day).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US));
            // Any text ending in a comma, a space and that date matches, whatever comes before it
            // in the cell's label.
            tap(SignedInUser.waitFor(date + " in the picker", () -> node(picker.getWindow().getDecorView(), c -> {
                List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getText());
                return t != null && t.stream().anyMatch(d -> d.getText().endsWith(", " + date));
            })));
        }
        // The Done button is found by its test tag in the picker's window.
        tap(node(picker.getWindow().getDecorView(), c -> SearchTestTags.SEARCH_DATE_PICKER_DONE_TEXT_BUTTON.equals(
                SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getTestTag()))));

        // The file was changed today, outside the picked range, so the results should be empty.
        SignedInUser.waitFor("the empty results of that range", () -> showing(screen, screen.getString(R.string.no_files_found)));
        // closes the screen and runs the frames it left queued, which the next test's screen would otherwise wait for
        controller.pause().stop().destroy();
        // Advances the main looper by one second of fake time so the frames left queued by the
        // destroyed screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
