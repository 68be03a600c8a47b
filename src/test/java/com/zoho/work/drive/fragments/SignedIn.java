package com.zoho.work.drive.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.work.drive.activities.OAuthHandleRedirectActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The sharing and team tests' start: the local server, the stand-in user signed in as the app signs in, and server calls. */
public final class SignedIn {

    public final String base = LocalServer.start().baseUrl();

    public SignedIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IAMOAuth2SDK sdk = IAMOAuth2SDK.getInstance(host);
        sdk.init("client", "https://accounts.example", "docs://", "WorkDrive.files.ALL", false);
        sdk.presentAccountChooser(host, new IAMTokenCallback() {
            @Override protected void onTokenFetchInitiated() { }
            @Override protected void onTokenFetchComplete(IAMToken token) { }
            @Override protected void onTokenFetchFailed(IAMErrorCodes codes) { }
        });
        Robolectric.buildActivity(OAuthHandleRedirectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** POST /api/v1/{type}: the new resource's id. */
    public String create(String type, String attributes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/v1/" + type).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":{\"type\":\"" + type + "\",\"attributes\":" + attributes + "}}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("id");
        }
    }

    /** GET /api/v1/{path}: the JSON:API document as text. */
    public String get(String path) throws Exception {
        try (InputStream in = new URL(base + "/api/v1/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper, letting background calls answer, until the condition holds (5 s at most). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
