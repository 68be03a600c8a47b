// Stand-in for the Writer app's hand-off library (outside code): the app only checks that the Writer
// app is installed and asks this class to open or create a document there. This replacement hands the
// request to the installed Writer app with a plain launch intent carrying the ids.
package com.zoho.writer.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class WriterHandler {
    public static final String WRITER_PACKAGE = "com.zoho.writer";

    private static WriterHandler instance;

    private WriterHandler() {
    }

    public static synchronized WriterHandler getInstance() {
        if (instance == null) {
            instance = new WriterHandler();
        }
        return instance;
    }

    /** Opens the document resourceId (in parentId) for the user zuid in the Writer app. */
    public boolean openDocument(Activity activity, String resourceId, String parentId, String zuid) {
        return launch(activity, "open", resourceId, parentId, zuid);
    }

    /** Asks the Writer app to create a new document in parentId for the user zuid. */
    public boolean createNewDocument(Activity activity, String parentId, String zuid) {
        return launch(activity, "create", null, parentId, zuid);
    }

    private boolean launch(Activity activity, String action, String resourceId, String parentId, String zuid) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WRITER_PACKAGE);
        if (intent == null) {
            return false;
        }
        intent.putExtra("action", action);
        intent.putExtra("resource_id", resourceId);
        intent.putExtra("parent_id", parentId);
        intent.putExtra("zuid", zuid);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
