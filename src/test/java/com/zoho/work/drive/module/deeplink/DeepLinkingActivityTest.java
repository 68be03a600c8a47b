/*
 * These tests open DeepLinkingActivity with browsable VIEW intents for folder, file and search
 * links and read, through Robolectric's shadow, which screen it starts next and with which extras.
 * Links built with LocalServer.ORG_ID and a signed-in, saved organisation reach the search screen,
 * whose view model must then pick up the link's query filters. A link naming another organisation,
 * or a file the server does not know, keeps the deep-link screen open with its error view and text
 * instead.
 */
package com.zoho.work.drive.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.module.search.SearchViewModel;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zoho.workdrive.webservice.SearchFileTypeFilter;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * A browser link opens the app's deep-link screen, which opens a folder in the main screen, a
 * file (its permalink) in the viewer, and a search of the organisation in the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingActivityTest {

    /**
     * Builds and starts the deep-link screen for url, then waits until it has started another
     * activity and answers that activity's intent.
     */
    private static Intent followed(String url) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        DeepLinkingActivity screen = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        return SignedInUser.waitFor("the next screen started", () -> shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFolderLinkOpensThatFolderInTheMainScreen() throws Exception {
        Application app = SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://workdrive.zoho.com/home/" + LocalServer.ORG_ID + "/privatespace/folders/" + folder));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // This confirms the manifest routes such a browser link to DeepLinkingActivity before the
        // test builds that activity directly.
        assertEquals(DeepLinkingActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkingActivity screen = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        Intent next = SignedInUser.waitFor("the main screen started", () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The folder id from the link's last path segment must arrive as the folderId extra.
        assertEquals(folder, next.getStringExtra("folderId"));
    }

    @Test
    public void aFileLinkOpensTheFileInTheViewer() throws Exception {
        SignedInUser.start();
        String file = SignedInUser.upload("report.txt", "draft".getBytes(StandardCharsets.UTF_8));

        Intent next = followed("https://workdrive.zoho.com/file/" + file);
        assertEquals(ViewerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file, next.getStringExtra("resourceId"));
    }

    @Test
    public void aSearchLinkOpensTheSearchWithItsFilters() throws Exception {
        SignedInUser.start();
        // The search tests sign in and save the organisation first; the folder and file tests skip
        // this step.
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();

        // The query carries fileType=pdf, which the search screen's filter must reflect;
        // edition=team is carried along without its own check.
        Intent next = followed("https://workdrive.zoho.com/home/" + LocalServer.ORG_ID + "/searchedfiles/budget?edition=team&fileType=pdf");
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        SearchViewModel model = new ViewModelProvider(search).get(SearchViewModel.class);
        // The check reads the filter from the view model's current UI state, so it only succeeds
        // once the search screen has applied the link's query.
        SignedInUser.waitFor("the link's file type filter", () -> model.getUiState().getValue().getSearchFilterModel()
                .getSearchFileTypeFilter() == SearchFileTypeFilter.PDF ? true : null);
    }

    @Test
    public void aSearchLinkOfAnotherOrganisationSaysTheLinkIsNotForThisAccount() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://workdrive.zoho.com/home/otherorganisation/searchedfiles/budget"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        DeepLinkingActivity screen = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        View error = screen.findViewById(R.id.unauthorised_animation_view);
        SignedInUser.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE ? true : null);
        // no lookup of the link's last segment follows to change it
        int[] rounds = {0};
        // Because waitFor keeps calling the check until it answers non-null, the counter reaches
        // 40 only after that many calls, giving the screen that many rounds to change its text or
        // start another screen before the assertions below.
        SignedInUser.waitFor("the screen settled", () -> ++rounds[0] >= 40 ? true : null);
        assertEquals(screen.getString(R.string.unauthorized_access_for_link),
                ((TextView) screen.findViewById(R.id.error_text)).getText().toString());
        // No next activity means the link was refused without leaving the deep-link screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLinkToAnUnknownFileShowsUnauthorisedAccessUnderItsPicture() throws Exception {
        SignedInUser.start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://workdrive.zoho.com/file/nosuchfile"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        DeepLinkingActivity screen = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        View error = screen.findViewById(R.id.unauthorised_animation_view);
        SignedInUser.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE ? true : null);
        assertEquals(screen.getString(R.string.unauthorized_access),
                ((TextView) screen.findViewById(R.id.error_text)).getText().toString());
        // The unknown file's error shows a picture as well as the unauthorised-access text.
        assertNotNull(((ImageView) screen.findViewById(R.id.lottie_no_preview_view)).getDrawable());
    }
}
