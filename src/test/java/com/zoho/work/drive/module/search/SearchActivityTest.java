/*
 * Drives the Compose search screen against the local server without drawing frames. It finds the
 * Compose host view in the window and reads its semantics tree directly. It types into the search
 * bar and submits it by calling the tree's semantics actions, not by sending touches. It then
 * waits for result rows by their text. Each test seeds files for a signed-in user before building
 * SearchActivity, and the @After step tears the screen down.
 */
package com.zoho.work.drive.module.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;

import com.zoho.work.drive.R;
import com.zoho.work.drive.constants.SearchTestTags;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** A query typed into the search bar and submitted lists the server's matching file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;

    /**
     * Closes the screen and runs the frames it left queued: Compose's main-thread dispatcher outlives
     * the test, and when the host drops a frame it had queued, it waits for that frame for good.
     */
    @After
    public void closeTheScreen() {
        // The null check covers tests that fail before the screen is built.
        if (controller != null) controller.pause().stop().destroy();
        // Advances the main looper by one second of fake time so queued frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search of the view tree; returns the first ViewRootForTest in child order, or
     * null when nothing has been composed yet.
     */
    private static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest) return (ViewRootForTest) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewRootForTest r = composeRoot(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The first node of the composed screen that matches, or null. */
    private static SemanticsNode node(Activity screen, Predicate<SemanticsNode> match) {
        ViewRootForTest root = composeRoot(screen.getWindow().getDecorView());
        if (root == null) return null;
        // the host draws no frames, and Compose measures (and so composes a lazy list's rows) when
        // it draws: measure and lay out as Compose's own test rule does before reading the tree
        root.measureAndLayoutForTest();
        // Reads the unmerged tree (mergingEnabled false), so each Text node carries its own text
        // and can match alone.
        for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, true)) {
            if (match.test(n)) return n;
        }
        return null;
    }

    /**
     * The match is exact and case-sensitive against any one entry of the node's Text list.
     */
    private static Predicate<SemanticsNode> showing(String text) {
        return n -> {
            List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getText());
            return t != null && t.stream().anyMatch(s -> s.getText().equals(text));
        };
    }

    /** Types the query into the search bar and submits it from the keyboard. */
    private static void submit(Activity screen, String query) throws Exception {
        Predicate<SemanticsNode> searchField = n -> SearchTestTags.SEARCH_SCREEN_SEARCH_BAR_TEXT_FIELD.equals(
                SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getTestTag()));
        // Waits for the field to appear, then invokes its SetText action as an IME would.
        SignedInUser.waitFor("the search field", () -> node(screen, searchField)).getConfig()
                .get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(query, Collections.emptyList(), Collections.emptyList()));
        // Submits only once the field's EditableText equals the query, so the search runs on the
        // typed text.
        SignedInUser.waitFor("the typed text", () -> node(screen, n -> {
            AnnotatedString typed = SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getEditableText());
            return typed != null && typed.getText().equals(query);
        }));
        // Invokes the field's IME action, the keyboard's submit key.
        node(screen, searchField).getConfig().get(SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
    }

    @Test
    public void aSubmittedQueryListsTheMatchingFile() throws Exception {
        SignedInUser.start();
        // A throwaway plain Activity hosts the sign-in.
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        SignedInUser.upload("Budget 2026.txt", "plan".getBytes(StandardCharsets.UTF_8));
        SignedInUser.upload("notes.txt", "misc".getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();

        // The lowercase query is expected to find "Budget 2026.txt" but not "notes.txt".
        submit(screen, "budget");

        SignedInUser.waitFor("the matching file in the results", () -> node(screen, showing("Budget 2026.txt")));
        // Checked only after the match has shown, so the results have already loaded when
        // notes.txt is found absent.
        assertNull(node(screen, showing("notes.txt")));
        // the row's "Uploaded by" line shows whole beside its date
        List<TextLayoutResult> footer = new ArrayList<>();
        // The GetTextLayoutResult action appends the footer's current text layout to the list.
        node(screen, n -> "search_result_item_footer_text".equals(SemanticsConfigurationKt.getOrNull(n.getConfig(), SemanticsProperties.INSTANCE.getTestTag())))
                .getConfig().get(SemanticsActions.INSTANCE.getGetTextLayoutResult()).getAction().invoke(footer);
        // No visual overflow means the footer text was neither clipped nor ellipsized.
        assertFalse(footer.get(0).getHasVisualOverflow());
    }

    @Test
    public void aQueryMatchingNothingShowsTheEmptyScreen() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        SignedInUser.upload("notes.txt", "misc".getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();

        // "quarterly" matches neither uploaded file name.
        submit(screen, "quarterly");

        SignedInUser.waitFor("the empty screen", () -> node(screen, showing(screen.getString(R.string.no_files_found))));
        assertNull(node(screen, showing("notes.txt")));
    }
}
