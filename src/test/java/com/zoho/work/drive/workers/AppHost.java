package com.zoho.work.drive.workers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.gson.JsonParser;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.work.drive.activities.OAuthHandleRedirectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/**
 * What the upload, download and preview job tests share: the local server, the stand-in user signed
 * in through the app's redirect, WorkManager (work-testing is not served: built here as its test
 * helper does, with the workers run on the calling thread), and waiting while the main looper runs.
 */
public final class AppHost {

    public static LocalServer server;

    private AppHost() {
    }

    public static Application start() {
        server = LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.POST_NOTIFICATIONS");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IAMOAuth2SDK.getInstance(app).presentAccountChooser(host, new IAMTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
            }

            @Override
            protected void onTokenFetchComplete(IAMToken token) {
            }

            @Override
            protected void onTokenFetchFailed(IAMErrorCodes codes) {
            }
        });
        Intent redirect = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(OAuthHandleRedirectActivity.class, redirect).setup();
        return app;
    }

    /** Stores a file in My Folder through the server's own upload call; answers its resource id. */
    public static String upload(String name, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/stream/upload").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-filename", URLEncoder.encode(name, "UTF-8"));
        c.setRequestProperty("x-parent_id", LocalServer.PRIVATE_SPACE_ID);
        try (OutputStream out = c.getOutputStream()) {
            out.write(content);
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("RESOURCE_ID").getAsString();
        }
    }

    /** Runs the main looper until the probe answers non-null (20 s at most). */
    public static <T> T waitFor(String what, Callable<T> probe) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T t = probe.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no " + what + " within 20 s");
    }
}
