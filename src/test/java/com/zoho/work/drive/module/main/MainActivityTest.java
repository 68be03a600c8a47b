package com.zoho.work.drive.module.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append('#').append(idName(view)).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static String idName(View v) {
        try { return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "?"; }
    }

    @Test
    public void explore() throws Exception {
        Application app = SignedInUser.startBehindLicenceCheck();
        System.err.println("EXPLORE prefs org=" + ZDocsUserPreference.instance.getOrganizationID() + " type=" + ZDocsUserPreference.instance.getOrganizationType()
                + " team=" + ZDocsPreference.instance.getPreferredTeamID() + " zuid=" + ZDocsUserPreference.instance.getUserZUID());
        String second = SignedInUser.create("organization", "{\"name\":\"Second Organisation\",\"display_name\":\"Second Organisation\",\"organization_type\":2}");
        System.err.println("EXPLORE second org " + second);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
        StringBuilder sb = new StringBuilder();
        texts(main.getWindow().getDecorView(), sb);
        System.err.println("EXPLORE main:\n" + sb);
        View name = main.findViewById(R.id.name_layout);
        System.err.println("EXPLORE name_layout " + name);
        if (name != null) {
            name.performClick();
            for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); }
            sb = new StringBuilder();
            texts(main.getWindow().getDecorView(), sb);
            System.err.println("EXPLORE after name click:\n" + sb);
        }
        System.err.println("EXPLORE next " + shadowOf(app).getNextStartedActivity());
    }
}
