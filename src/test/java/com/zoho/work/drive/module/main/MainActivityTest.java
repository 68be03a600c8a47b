package com.zoho.work.drive.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.core.view.GravityCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** A2: the main screen's drawer lists the user's organisations, and its My Folders shows the files there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MainActivityTest {

    @Test
    public void theDrawerListsTheOrganisationsAndOpensMyFolder() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        SignedInUser.create("organization", "{\"name\":\"Second Organisation\",\"organization_type\":2,\"shared_status\":\"ACTIVE\"}");
        SignedInUser.upload("Minutes.txt", "notes".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();

        frames(main);
        ImageButton menu = navigationButton(main.findViewById(R.id.main_fragment));
        System.err.println("EXPLORE nav button " + menu + " main=" + main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        if (menu != null) menu.performClick(); else main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        System.err.println("EXPLORE open=" + main.mDrawerLayout.isDrawerOpen(GravityCompat.START) + " navvis=" + main.findViewById(R.id.navigation_view).getVisibility());
        main.findViewById(R.id.name_layout).performClick();
        try {
            SignedInUser.waitFor("the Second Organisation row", () -> shown(main.findViewById(R.id.team_recycler_view), "Second Organisation"));
        } catch (AssertionError e) {
            View rv = main.findViewById(R.id.team_recycler_view);
            System.err.println("EXPLORE rv " + rv + " shown=" + rv.isShown() + " children=" + ((ViewGroup) rv).getChildCount());
            for (View v = rv; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.err.println("EXPLORE  up " + v + " vis=" + v.getVisibility());
            throw e;
        }
        shown(main.findViewById(R.id.team_fragment_container), "Local Organisation");
        tap(main.findViewById(R.id.team_close_btn));
        frames(main);

        tap(SignedInUser.waitFor("the drawer's My Folders", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.my_folders))));
        SignedInUser.waitFor("the Minutes.txt row", () -> shown(main.findViewById(R.id.main_fragment), "Minutes.txt"));
    }

    /** Lets the screen run a second of frames: the looper's clock moves on and the window is drawn, as a device does. */
    private static void frames(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private static ImageButton navigationButton(View view) {
        if (view instanceof ImageButton && view.getParent() instanceof Toolbar && view.isShown()) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = navigationButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
