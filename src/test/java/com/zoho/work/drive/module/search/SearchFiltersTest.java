package com.zoho.work.drive.module.search;

import android.app.Activity;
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

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** The file-type filter picked under the search bar narrows the results of the query to that type. */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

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
        ViewRootForTest root = composeRoot(screen.getWindow().getDecorView());
        if (root == null) return null;
        root.measureAndLayoutForTest(); // the host draws no frames: lay out as Compose's test rule does
        for (SemanticsNode n : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            if (match.test(n.getConfig())) return n;
        }
        return null;
    }

    private static SemanticsNode showing(Activity screen, String text) {
        return node(screen, c -> {
            List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getText());
            return t != null && t.stream().anyMatch(s -> s.getText().equals(text));
        });
    }

    private static void tap(SemanticsNode node) {
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    @Test
    public void theFileTypeFilterNarrowsTheResultsToThatType() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        SignedInUser.upload("Budget chart.png", new byte[] {1, 2, 3});
        SignedInUser.upload("Budget notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Predicate<SemanticsConfiguration> field = c -> SearchTestTags.SEARCH_SCREEN_SEARCH_BAR_TEXT_FIELD.equals(
                SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getTestTag()));
        SignedInUser.waitFor("the search field", () -> node(screen, field)).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString("budget", Collections.emptyList(), Collections.emptyList()));
        SignedInUser.waitFor("the typed text", () -> node(screen, c -> {
            AnnotatedString typed = SemanticsConfigurationKt.getOrNull(c, SemanticsProperties.INSTANCE.getEditableText());
            return typed != null && typed.getText().equals("budget");
        }));
        node(screen, field).getConfig().get(SemanticsActions.INSTANCE.getOnImeAction()).getAction().invoke();
        SignedInUser.waitFor("both files in the results", () -> showing(screen, "Budget chart.png") != null ? showing(screen, "Budget notes.txt") : null);

        tap(SignedInUser.waitFor("the file type chip", () -> showing(screen, screen.getString(R.string.filter_all_file_types))));
        tap(SignedInUser.waitFor("Images in the file type sheet", () -> showing(screen, screen.getString(R.string.filter_images))));

        SignedInUser.waitFor("only the image in the results", () -> showing(screen, "Budget notes.txt") == null ? showing(screen, "Budget chart.png") : null);
    }
}
