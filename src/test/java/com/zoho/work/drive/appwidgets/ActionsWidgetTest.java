package com.zoho.work.drive.appwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.HandleShortcutActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

/**
 * A widget placed while signed out asks to sign in; once signed in, its configure screen redraws
 * it with the actions and hands the widget id back as accepted; the upload action opens the shortcut
 * screen, and so do the direct-share shortcuts the app pushes at its start.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsWidgetTest {

    @Test
    public void configuredWidgetShowsTheActionsWhichOpenTheShortcutScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ActionsWidgetProvider.class, R.layout.widget_actions_layout);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.layout_login_request));

        SignedInUser.signIn();
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(ActionWidgetConfigureActivity.class, configure).setup().get());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals(id, screen.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        widgets.getViewFor(id).findViewById(R.id.upload_action_container).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HandleShortcutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("upload", started.getAction());

        // pushed by the app at its start (WorkDriveApplication -> SharingShortcutsManager)
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            assertEquals(HandleShortcutActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
            assertEquals(shortcut.getId(), shortcut.getIntent().getAction());
        }
    }
}
