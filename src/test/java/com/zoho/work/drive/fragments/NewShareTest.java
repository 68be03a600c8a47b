/*
 * Runs each sharing flow against a local server under Robolectric. Setup routes the work RxJava
 * schedules through a tracking set, signs a user in and creates a folder named Budget in the
 * private space. Each test then opens the properties screen on that folder, drives its views and
 * menu, and polls the server until the change shows there. Teardown waits until the tracked work,
 * the coroutine and image-loading workers and the main looper are quiet twice in a row, then
 * resets the RxJava hooks. Each polled condition here returns null while its state is not reached
 * and a value once it is.
 */
package com.zoho.work.drive.fragments;

import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.contactchips.ChipsView;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.response.FileResponse;
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.plugins.RxJavaPlugins;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

/**
 * Sharing with people and links from a folder's share tab (PropertiesOptionsActivity opened on it as the file list
 * opens it): share with a typed address (with no mail when the notify switch is turned off) or a group suggested for
 * the start of its name, change a person's role, remove a
 * person's access (the share tab then counts the collaborators left), give an
 * external link a password or an expiry date, open the permalink to everyone.
 * Each ends at what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShareTest {

    /**
     * Id of the Budget folder that setup creates on the server; tests build permission and file
     * paths from it and pass it to the screen.
     */
    private String folder;
    /**
     * Set only by open(), so a test must call open() before it touches any of the screen's views.
     */
    private PropertiesOptionsActivity screen;
    /** The screen's work scheduled through RxJava (its server calls, their answers for the main looper), not yet run. */
    private final Set<Runnable> scheduled = ConcurrentHashMap.newKeySet();

    @Before
    public void openTheShareTab() throws Exception {
        // The handler wraps every Runnable RxJava schedules, so the wrapper stays in the set from
        // scheduling until it has finished running. It is installed before sign-in and before the
        // screen opens, so that none of the screen's work escapes the count.
        RxJavaPlugins.setScheduleHandler(work -> {
            // A new wrapper goes into the set each time, so the same work scheduled twice counts
            // twice. The finally block removes the wrapper even when the work throws.
            Runnable counted = new Runnable() {
                @Override public void run() {
                    try { work.run(); } finally { scheduled.remove(this); }
                }
            };
            scheduled.add(counted);
            return counted;
        });
        // Starts the local server session and signs in through a throwaway activity. The folder is
        // created only after that, with a parent_id in the private space, which is the same
        // workspace that open() passes.
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        folder = SignedInUser.create("files", "{\"name\":\"Budget\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
    }

    /**
     * A test ends once the screen's work has answered and the main looper has handled it, so that none of it reaches the next
     * test: its RxJava work counts until it ran, its coroutines and image loads while a worker thread runs them; quiet twice
     * in a row, as a task just handed to a worker may not have started.
     */
    @After
    public void waitForTheScreensWork() throws Exception {
        // A one-element array, so that the lambda can keep the count of consecutive quiet checks
        // between polls.
        int[] quiet = {0};
        try {
            SignedInUser.waitFor("the screen's work answered", () -> {
                // Any busy source resets the count to zero. For example, quiet, then a worker
                // running, then quiet gives 1, 0, 1, and the wait goes on.
                quiet[0] = scheduled.isEmpty() && !aWorkerRuns() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
                // Null keeps the wait going, and only the second quiet check in a row ends it.
                return quiet[0] == 2 ? true : null;
            });
        } finally {
            // This is in finally so the tracking handler is removed even when the wait fails.
            // RxJava then schedules normally for the next test.
            RxJavaPlugins.reset();
        }
    }

    /** A coroutine worker, or an image loader's thread, running a task. */
    private static boolean aWorkerRuns() {
        // Checks every live thread's stack for a frame of the coroutine scheduler's task runner or
        // of an image decode job. A thread counts only while one of those frames is on its stack,
        // that is, while it is in the middle of a task.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            String frames = Arrays.toString(stack);
            if (frames.contains("CoroutineScheduler.runSafely") || frames.contains("glide.load.engine.DecodeJob.run")) return true;
        }
        return false;
    }

    /**
     * Fills the bundle with the keys the share tab reads, as the file list would, and wraps it
     * under one extra. setup() then creates, starts and resumes the activity.
     */
    private void open() throws Exception {
        Bundle options = new Bundle();
        options.putInt("properties_menu_selection", 10);
        options.putString("docs_file_id", folder);
        options.putString("docs_file_name", "Budget");
        options.putString("workspace_id", LocalServer.PRIVATE_SPACE_ID);
        options.putBoolean("set_tool_bar", true);
        options.putBoolean("show_activity_tool_bar", false);
        // The folder's details are fetched from the server synchronously through runBlocking and
        // handed over as a Parcelable. The screen therefore opens holding the folder's current
        // data.
        options.putParcelable("file_info_object", BuildersKt.<FileResponse>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> FileApiHandler.INSTANCE.getFile("", folder, new HashMap<>(), done)).getFile());
        screen = Robolectric.buildActivity(PropertiesOptionsActivity.class,
                new Intent().putExtra("properties_options", options)).setup().get();
    }

    /** The shown text view whose text starts with the given text (a count may follow it). */
    private static View shown(View v, String text) {
        // A depth-first search that visits children in order and returns the first match. Views
        // inside a hidden parent never match, because isShown checks every ancestor.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View waitForText(String text) throws Exception {
        // Searches from the activity window's decor view, so the text may sit in any fragment on
        // the screen. It returns the view as soon as it shows.
        return SignedInUser.waitFor(text, () -> shown(screen.getWindow().getDecorView(), text));
    }

    @Test
    public void aTypedAddressIsSharedWith() throws Exception {
        open();
        tap(waitForText(screen.getString(R.string.add_members)));
        ChipsView chips = SignedInUser.waitFor("the address field", () -> screen.findViewById(R.id.add_members_chip));
        // The typed text ends with a space, and the next wait holds until the field has turned it
        // into a chip object.
        chips.autoComplete.setText("ann.lee@example.com ");
        SignedInUser.waitFor("the address as a chip", () -> chips.getAllObjects().isEmpty() ? null : true);
        // The menu item sends the share. The server is polled afterwards because the request runs
        // as scheduled work.
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        SignedInUser.waitFor("the permission on the server", () ->
                SignedInUser.get("files/" + folder + "/permissions").contains("ann.lee@example.com") ? true : null);
        // the screen's own refresh after the share counts the new collaborator; their list shows them
        tap(waitForText(screen.getString(R.string.share_collaborators) + " (1)"));
        // The search is limited to the member list, so the address shown anywhere else on screen
        // cannot satisfy it.
        SignedInUser.waitFor("the person in the member list", () -> shown(screen.findViewById(R.id.rv_members), "ann.lee@example.com"));
    }

    @Test
    public void theNotifySwitchTurnedOffSharesWithNoMail() throws Exception {
        open();
        tap(waitForText(screen.getString(R.string.add_members)));
        ChipsView chips = SignedInUser.waitFor("the address field", () -> screen.findViewById(R.id.add_members_chip));
        chips.autoComplete.setText("ann.lee@example.com ");
        SignedInUser.waitFor("the address as a chip", () -> chips.getAllObjects().isEmpty() ? null : true);
        // the switch shows on; a finger turns it off
        SignedInUser.touch(screen.findViewById(R.id.notify_switch));
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        // Returns the server's whole permission list once it holds the address. The assertion then
        // shows that text as its message if it fails.
        String permissions = SignedInUser.waitFor("the permission on the server", () -> {
            String held = SignedInUser.get("files/" + folder + "/permissions");
            return held.contains("ann.lee@example.com") ? held : null;
        });
        assertTrue(permissions, permissions.contains("\"send_notification_mail\":false"));
    }

    @Test
    public void aGroupPickedFromTheSuggestionsIsSharedWith() throws Exception {
        // An organisation group and an active user are created before the screen opens, so the
        // suggestions can find both.
        String group = SignedInUser.create("groups", "{\"name\":\"Site Engineers\",\"parent_id\":\"" + LocalServer.ORG_ID + "\",\"members_count\":1}");
        SignedInUser.create("users", "{\"display_name\":\"Rafa Moreno\",\"email_id\":\"moreno@localhost\",\"status\":1}");
        open();
        tap(waitForText(screen.getString(R.string.add_members)));
        ChipsView chips = SignedInUser.waitFor("the address field", () -> screen.findViewById(R.id.add_members_chip));
        // part of a person's name or address finds them
        chips.autoComplete.setText("Rafa");
        SignedInUser.waitFor("the person among the suggestions", () -> SignedInUser.suggestion(chips, "Rafa Moreno"));
        chips.autoComplete.setText("moreno@");
        SignedInUser.waitFor("the person found by address", () -> SignedInUser.suggestion(chips, "Rafa Moreno"));
        // the start of the name is enough, spaces included
        chips.autoComplete.setText("Site Eng");
        int row = SignedInUser.waitFor("the group among the suggestions", () -> SignedInUser.suggestion(chips, "Site Engineers"));
        // Picks the suggestion through the field's item listener, as a tap would. The row index
        // found above is passed as both position and id, with a null parent and view.
        chips.autoComplete.getOnItemClickListener().onItemClick(null, null, row, row);
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        SignedInUser.waitFor("the group's permission on the server", () -> {
            String permissions = SignedInUser.get("files/" + folder + "/permissions");
            // The group share is recognised by its shared type together with the group's id as the
            // target.
            return permissions.contains("\"shared_type\":\"groupmembers\"") && permissions.contains("\"share_to\":\"" + group + "\"") ? true : null;
        });
        // the share is listed under the group's name
        tap(waitForText(screen.getString(R.string.share_collaborators) + " (1)"));
        SignedInUser.waitFor("the group in the member list", () -> shown(screen.findViewById(R.id.rv_members), "Site Engineers"));
    }

    @Test
    public void aPersonsRoleIsChanged() throws Exception {
        // The permission is created before open(), so the screen loads Ann Lee as an existing
        // collaborator.
        String permission = SignedInUser.create("permissions", "{\"resource_id\":\"" + folder
                + "\",\"email_id\":\"ann.lee@localhost\",\"display_name\":\"Ann Lee\",\"shared_type\":\"personal\",\"role_id\":34}");
        open();
        tap(waitForText(screen.getString(R.string.share_collaborators)));
        View name = waitForText("Ann Lee");
        // The role control sits in the row two levels above the name's text view, so it is looked
        // up from that ancestor.
        tap(((View) name.getParent().getParent()).findViewById(R.id.member_role_spinner_txt));
        // The role choices open in a popup window, taken as the latest one the application has
        // shown.
        PopupWindow roles = SignedInUser.waitFor("the roles", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tap(roles.getContentView().findViewById(R.id.edit_btn));

        // Polls the single permission by the id that create returned, until its role_id has
        // changed.
        SignedInUser.waitFor("the new role on the server", () ->
                SignedInUser.get("permissions/" + permission).contains("\"role_id\":5") ? true : null);
    }

    @Test
    public void aPersonsAccessIsRemovedAndTheShareTabCountsTheRest() throws Exception {
        String permission = SignedInUser.create("permissions", "{\"resource_id\":\"" + folder
                + "\",\"email_id\":\"ann.lee@localhost\",\"display_name\":\"Ann Lee\",\"shared_type\":\"personal\",\"role_id\":34}");
        SignedInUser.create("permissions", "{\"resource_id\":\"" + folder
                + "\",\"email_id\":\"bo.ray@localhost\",\"display_name\":\"Bo Ray\",\"shared_type\":\"personal\",\"role_id\":34}");
        open();
        // Two permissions exist, so the tab first shows a count of 2, and the removal must bring
        // it down to 1.
        tap(waitForText(screen.getString(R.string.share_collaborators) + " (2)"));
        View name = waitForText("Ann Lee");
        tap(((View) name.getParent().getParent()).findViewById(R.id.member_role_spinner_txt));
        PopupWindow roles = SignedInUser.waitFor("the roles", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tap(roles.getContentView().findViewById(R.id.no_access_btn));
        // The confirmation is an androidx AlertDialog, unlike the framework dialog the password
        // prompt uses, so the full class name is needed to cast it.
        androidx.appcompat.app.AlertDialog confirm = SignedInUser.waitFor("the confirmation", () -> (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Passes once the permission's id no longer appears anywhere in the folder's permission
        // list.
        SignedInUser.waitFor("the permission gone from the server", () ->
                SignedInUser.get("files/" + folder + "/permissions").contains("\"id\":\"" + permission + "\"") ? null : true);
        // The tab's count drops to 1 while the same screen stays open.
        waitForText(screen.getString(R.string.share_collaborators) + " (1)");
    }

    @Test
    public void aLinkGetsAPasswordFromItsSettings() throws Exception {
        // The link starts without a password, so turning the protect switch on asks for one.
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"budget-review\",\"allow_download\":true,\"role_id\":34,\"input_fields\":[]}");
        open();
        tap(waitForText(screen.getString(R.string.wd_external_share_links)));
        tap(waitForText("budget-review"));
        SignedInUser.<View>waitFor("the link settings", () -> screen.findViewById(R.id.psw_protect_switch)).performClick();
        // The prompt is the framework AlertDialog that the switch opened; its text field takes the
        // password.
        AlertDialog prompt = SignedInUser.waitFor("the password prompt", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        ((EditText) prompt.findViewById(R.id.dialog_edittext)).setText("open-sesame");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same menu item that adds members also saves the link settings on this screen.
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        SignedInUser.waitFor("the link opening with that password", () -> {
            // Posts the link id and password as a form to the server's password endpoint. A 200
            // answer shows that the server holds that password for the link.
            HttpURLConnection c = (HttpURLConnection) new URL(SignedInUser.server.baseUrl() + "/api/v1/password").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(("link_id=" + link + "&password=open-sesame").getBytes(StandardCharsets.UTF_8));
            return c.getResponseCode() == 200 ? true : null;
        });
    }

    @Test
    public void aLinksPasswordIsTurnedOffFromItsSettings() throws Exception {
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"budget-review\",\"allow_download\":true,\"role_id\":34,\"input_fields\":[],\"password\":\"open-sesame\"}");
        open();
        tap(waitForText(screen.getString(R.string.wd_external_share_links)));
        tap(waitForText("budget-review"));
        View protect = SignedInUser.waitFor("the link settings", () -> screen.findViewById(R.id.psw_protect_switch));
        // The switch starts checked because the link was created with a password.
        assertTrue(((android.widget.Checkable) protect).isChecked());
        protect.performClick();
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        SignedInUser.waitFor("the link opening without a password", () -> {
            // A plain GET of the link by its id must answer 200 once the password is removed.
            HttpURLConnection c = (HttpURLConnection) new URL(SignedInUser.server.baseUrl() + "/api/v1/links/" + link).openConnection();
            return c.getResponseCode() == 200 ? true : null;
        });
    }

    @Test
    public void thePermalinkOpensForEveryoneFromItsSettings() throws Exception {
        open();
        // the screen opens the settings once it holds the file's permissions; before, it asks to try again
        SignedInUser.waitFor("the file's permissions", () -> APIFetchLoader.isPagingIDExists(folder, "permissions", 10) ? true : null);
        tap(waitForText(screen.getString(R.string.share_permalink)));
        // Choosing everyone and then save sends the permalink's new sharing to the server.
        SignedInUser.<View>waitFor("the permalink settings", () -> screen.findViewById(R.id.permalink_settings_everyone)).performClick();
        screen.findViewById(R.id.permalink_settings_save).performClick();

        SignedInUser.waitFor("the permalink permission on the server", () ->
                SignedInUser.get("files/" + folder + "/permissions").contains("\"shared_type\":\"everyone\"") ? true : null);
    }

    @Test
    public void aLinkGetsAnExpiryDateFromItsSettings() throws Exception {
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"budget-review\",\"allow_download\":true,\"role_id\":34,\"input_fields\":[]}");
        open();
        tap(waitForText(screen.getString(R.string.wd_external_share_links)));
        tap(waitForText("budget-review"));
        SignedInUser.<View>waitFor("the link settings", () -> screen.findViewById(R.id.expiry_switch)).performClick();
        DatePickerDialog picker = SignedInUser.waitFor("the date picker", () -> (DatePickerDialog) ShadowDialog.getLatestDialog());
        // Thirty days ahead keeps the date in the future. DatePickerDialog counts months from 0,
        // so a day in March is passed as month 2.
        LocalDate day = LocalDate.now().plusDays(30);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Advances the main looper's clock by 300 ms, so that main-thread work posted with up to
        // that delay after the date is chosen runs before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(screen).clickMenuItem(R.id.share_menu_add_member);

        SignedInUser.waitFor("the expiry on the server", () ->
                SignedInUser.get("links/" + link).contains("\"expiration_date\":\"" + day + "\"") ? true : null);
    }
}
