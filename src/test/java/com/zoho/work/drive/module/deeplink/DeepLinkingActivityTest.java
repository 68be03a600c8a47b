package com.zoho.work.drive.module.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** C4: a browser link to a folder opens the app's deep-link screen, which opens that folder in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingActivityTest {

    @Test
    public void aFolderLinkOpensThatFolderInTheMainScreen() throws Exception {
        Application app = SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://workdrive.zoho.com/home/" + LocalServer.ORG_ID + "/privatespace/folders/" + folder));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkingActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkingActivity screen = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        Intent next = SignedInUser.waitFor("the main screen started", () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(folder, next.getStringExtra("folderId"));
    }
}
