package com.zoho.work.drive.module.main;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A2: the main screen's drawer lists the user's organisations to switch to, and its My Folders opens My Folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MainActivityTest {

    @Test
    public void theDrawerListsTheOrganisationsAndOpensMyFolder() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.create("organization", "{\"name\":\"Second Organisation\",\"organization_type\":2,\"shared_status\":\"ACTIVE\"}");
        // as after a first sign-in: the main screen clears the flag when its first server calls have answered and it has built the drawer again
        ZDocsPreference.instance.setIsInitialLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the first server calls", () -> ZDocsPreference.instance.getIsInitialLogin() ? null : true);
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        main.findViewById(R.id.name_layout).performClick();
        SignedInUser.waitFor("the Second Organisation row", () -> shown(main.findViewById(R.id.team_recycler_view), "Second Organisation"));
        SignedInUser.waitFor("the Local Organisation row", () -> shown(main.findViewById(R.id.team_recycler_view), "Local Organisation"));
        tap(main.findViewById(R.id.team_close_btn));
        frames(main);

        tap(SignedInUser.waitFor("the drawer's My Folders", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.my_folders))));
        SignedInUser.waitFor("My Folder's screen", () -> shown(main.findViewById(R.id.main_fragment), main.getString(R.string.my_folders)));
    }

    /** Lets the screen run a second of frames: the looper's clock moves on and the window is drawn, as a device does. */
    private static void frames(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }
}
