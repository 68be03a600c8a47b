package com.zoho.work.drive.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.StartStopTokens;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonParser;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.work.drive.R;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.contactchips.ChipsView;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.OAuthHandleRedirectActivity;
import com.zoho.work.drive.activities.SplashScreenActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.workdrive.webservice.data.model.Contact;

import io.reactivex.disposables.CompositeDisposable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * What the app's tests share: the local server, the stand-in user signed in through the app's
 * redirect (and saved as the splash saves it), WorkManager (work-testing is not served: built here as
 * its test helper does, with the workers run on the calling thread), server calls, and waiting while
 * the main looper runs.
 */
public final class SignedInUser {

    public static LocalServer server;

    private SignedInUser() {
    }

    /** Signs in as the app does: the sign-in page's redirect comes back through OAuthHandleRedirectActivity. */
    public static void signIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IAMOAuth2SDK.getInstance(host).presentAccountChooser(host, new IAMTokenCallback() {
            @Override protected void onTokenFetchInitiated() { }
            @Override protected void onTokenFetchComplete(IAMToken token) { }
            @Override protected void onTokenFetchFailed(IAMErrorCodes codes) { }
        });
        Robolectric.buildActivity(OAuthHandleRedirectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Signs in, then saves the server's current user as the splash screen does. */
    public static void signInAndSaveUser(Activity activity) {
        signIn();
        ZDocsUserPreference.instance.saveLoggedInUser(activity,
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null).getUser());
    }

    /**
     * Stores the server's organisation as the last viewed one, as the splash does after sign-in
     * (its organisation preferences come with it), and, as the main screen does for a team
     * organisation (type 2), as the preferred team.
     */
    public static void saveOrganization() throws Exception {
        Organization org = new Organization();
        org.setId(LocalServer.ORG_ID);
        org.name = "Local Organisation";
        org.setOrganizationType(2);
        org.setMemberType(1);
        org.setIsLastViewed(true);
        OrganizationLoader.insertOrUpdateOrganizationList(Collections.singletonList(org), true);
        ZDocsPreference.instance.saveTeamPreference(org.name, org.getId());
        waitFor("the stored organisation", OrganizationLoader::getLastViewedOrganization);
    }

    /** The local server, WorkManager and the app's permissions, then the user signed in. */
    public static Application start() {
        Application app = startSignedOut();
        signIn();
        return app;
    }

    /**
     * Signs in, then runs the splash screen as the sign-in page hands back to it, until its licence
     * check stops it (the server refuses the licence): what the splash saved on the way (user,
     * organisation, teams, team folders) is the state MainActivity starts with.
     */
    public static Application startBehindLicenceCheck() throws Exception {
        Application app = start();
        Intent back = new Intent().putExtra("is_from_on_boarding", true).putExtra("is_login_success", true);
        Robolectric.buildActivity(SplashScreenActivity.class, back).setup();
        waitFor("the licence-expired dialog", SignedInUser::licenceExpiredDialog);
        return app;
    }

    /** The licence-expired dialog when it is the one showing, else null. */
    public static Dialog licenceExpiredDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        ArrayList<View> title = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(title,
                dialog.getContext().getString(R.string.license_expired_title), View.FIND_VIEWS_WITH_TEXT);
        return title.isEmpty() ? null : dialog;
    }

    /** The local server, WorkManager and the app's permissions; nobody signed in. */
    public static Application startSignedOut() {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // DataBaseManager keeps the database it opened first in static fields, which here outlive the
        // previous test's app (a process starts with none): dropped, so that what the app reads through
        // them is what its provider writes, in this app's database
        try {
            for (String field : new String[] {"instance", "database"}) {
                Field f = DataBaseManager.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // BaseActivity's shared subscription container, too, outlives the previous test's screens (a
        // process starts with a new one): a new one, so that what those screens still run stays out of it
        BaseActivity.compositeDisposable = new CompositeDisposable();
        // the host leaves the app's process unnamed (a device names it after the package): WorkManager
        // took it for a secondary process and ran no work
        app.getApplicationInfo().processName = app.getPackageName();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // the device's managed restrictions: none (the system hands an empty bundle, the host null)
        shadowOf((RestrictionsManager) app.getSystemService(Context.RESTRICTIONS_SERVICE)).setApplicationRestrictions(new Bundle());
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");
        return app;
    }

    /** {method} /api/v1/{path} with the body (none when null) and the headers (name, value, ...): the answered connection. */
    public static HttpURLConnection request(String method, String path, byte[] body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        c.getResponseCode();
        return c;
    }

    /** POST /api/v1/{type}: the new resource's id. */
    public static String create(String type, String attributes) throws Exception {
        HttpURLConnection c = request("POST", type, ("{\"data\":{\"type\":\"" + type + "\",\"attributes\":" + attributes + "}}").getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
    }

    /** GET /api/v1/{path}: the JSON:API document as text. */
    public static String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/api/v1/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** PUT /api/v1/{path}: the server merges the attributes sent, as for PATCH (which the JDK client can't send). */
    public static void put(String path, String attributes) throws Exception {
        HttpURLConnection c = request("PUT", path, ("{\"data\":{\"attributes\":" + attributes + "}}").getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new AssertionError("PUT " + path + ": " + c.getResponseCode());
    }

    /** Stores a file in My Folder through the server's own upload call; answers its resource id. */
    public static String upload(String name, byte[] content) throws Exception {
        HttpURLConnection c = request("POST", "stream/upload", content,
                "x-filename", URLEncoder.encode(name, "UTF-8"), "x-parent_id", LocalServer.PRIVATE_SPACE_ID);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("RESOURCE_ID").getAsString();
        }
    }

    /**
     * Starts the enqueued work with the tag, as WorkManager's in-process scheduler does once the
     * work is due (the host's job scheduler runs nothing): true when there is work with the tag
     * (started here or already by WorkManager), else null.
     */
    public static Boolean runWork(String tag) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        Boolean started = null;
        for (WorkInfo info : workManager.getWorkInfosByTag(tag).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                workManager.startWork(new StartStopTokens().tokenFor(
                        workManager.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())));
            }
            started = true;
        }
        return started;
    }

    /**
     * Starts the main screen as after the first sign-in: it reads the user that the splash stored and opens, from what
     * was stored, the team folder the user is in (the splash keeps the first one), else My Folders.
     */
    public static MainActivity startMainAsAfterFirstSignIn() throws Exception {
        // the splash writes the user off the main thread, to the database and then, with its edition (which picks the start
        // page), to the preferences: both stored before the main screen looks for them, as the splash itself starts it after
        waitFor("the user the splash stored", () -> UserLoader.getLoggedInUser() != null && ZDocsUserPreference.instance.getZDocsLoggedUser() != null
                ? ZDocsUserPreference.instance.getZDocsLoggedUser().getZDocsUserEdition() : null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the start page", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        return main;
    }

    /** Runs the main looper until the probe answers non-null (20 s at most). */
    public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T t = probe.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + what + " within 20 s");
    }

    /** The shown text view under the view whose text is the given one, else null. */
    public static TextView shown(View view, String text) {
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

    /** Taps the view as a finger would: the nearest of it and its parents that handles a tap. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's tap on the middle of the view, handed to its window as the screen does. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the suggested contact of that name in the member field, else null. */
    public static Integer suggestion(ChipsView chips, String name) {
        ListAdapter suggestions = chips.autoComplete.getAdapter();
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (suggestions.getItem(i) instanceof Contact && name.equals(((Contact) suggestions.getItem(i)).getAttributes().getDisplayName())) return i;
        }
        return null;
    }
}
