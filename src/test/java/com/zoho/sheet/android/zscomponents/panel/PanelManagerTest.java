/*
 * Builds a PanelManager on the Robolectric application, then launches activities whose
 * PanelLifeCycleCallback type argument picks the panel class delivered to them through
 * onPanelCreated. RecordingPanel counts onCreate calls and notes onDestroy, so the tests can tell
 * whether a recreate reused the panel and when finishing the task destroyed it.
 */
package com.zoho.sheet.android.zscomponents.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The reader keeps its document state in a panel per task (SheetReader.init starts the
 * PanelManager): the activity gets the panel its PanelLifeCycleCallback names, the same panel
 * again after a rotation, and the panel ends when the task's root activity is finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelManagerTest {

    public static class RecordingPanel extends BasePanel {
        /**
         * Starts at -1 so a panel that was never created differs from one created for task id 0.
         */
        int createdFor = -1;
        /**
         * Counts onCreate calls, which must stay at 1 across a rotation.
         */
        int creations;
        boolean destroyed;

        @Override
        public void onCreate(int taskId) {
            createdFor = taskId;
            creations++;
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }

    public static class PanelActivity extends Activity implements PanelLifeCycleCallback<RecordingPanel> {
        RecordingPanel panel;

        @Override
        public void onPanelCreated(RecordingPanel panel) {
            this.panel = panel;
        }
    }

    /**
     * A distinct subclass, so an activity typed on it asks for a different panel class than
     * PanelActivity does.
     */
    public static class OtherPanel extends RecordingPanel {
    }

    public static class OtherEditorActivity extends Activity implements PanelLifeCycleCallback<OtherPanel> {
        OtherPanel panel;

        @Override
        public void onPanelCreated(OtherPanel panel) {
            this.panel = panel;
        }
    }

    @Test
    public void editorGetsItsOwnPanelAboveTheRoot() {
        // The manager is built before any activity starts; no reference is kept, and the panels
        // delivered to the later activities show it took effect.
        new PanelManager(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(PanelActivity.class).setup();
        assertNotNull(Robolectric.buildActivity(OtherEditorActivity.class).setup().get().panel);
    }

    @Test
    public void panelLivesAsLongAsTheTask() {
        new PanelManager(RuntimeEnvironment.getApplication());
        ActivityController<PanelActivity> controller =
                Robolectric.buildActivity(PanelActivity.class, new Intent().putExtra("launchOffline", true)).setup();
        RecordingPanel panel = controller.get().panel;
        assertNotNull(panel);
        assertEquals(controller.get().getTaskId(), panel.createdFor);
        assertTrue(panel.getOffline());
        assertSame(RuntimeEnvironment.getApplication(), panel.getApplication());

        // recreate replays a configuration change, and the new activity instance must get the same
        // panel with no second onCreate and no onDestroy.
        controller.recreate();
        assertSame(panel, controller.get().panel);
        assertEquals(1, panel.creations);
        assertFalse(panel.destroyed);

        // Destroying the task's only activity, which is its root, is what ends the panel.
        controller.pause().stop().destroy();
        assertTrue(panel.destroyed);
    }
}
