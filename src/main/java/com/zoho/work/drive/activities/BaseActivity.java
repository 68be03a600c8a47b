/*
 * Abstract base for the app's activities. On creation it picks the theme, sets the layout the
 * subclass names, and keeps one static CompositeDisposable alive for all activities; on start and
 * resume it recreates itself after a theme switch. Between onStart and onStop a connectivity
 * receiver feeds onNetWorkStatus. Permission helpers route results and a rationale dialog to
 * overridable hooks. Static launcher-shortcut helpers use the application context and keep a JSON
 * list of shortcut ids and enabled flags in ZFCMPreference: add records true, remove records
 * false, and update touches only ids already recorded.
 */
package com.zoho.work.drive.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.adapters.navigation.NavigationAdapter;
import com.zoho.work.drive.common.PermissionHandler;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.idling.EspressoIdlingResource;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.ThemeUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply a layout through getContentView and handle connectivity changes in
 * onNetWorkStatus; the other hooks default to doing nothing.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Shared by every instance. onCreate replaces it only once it has been disposed, so the
     * subscriptions every activity adds stay in the one container that MainActivity's onDestroy
     * clears.
     */
    public static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Keys of the map built by getTeamFolderPositions, one for each of the four NavigationAdapter
     * values it copies.
     */
    public static final String TEAM_FOLDERS_START_POSITION = "team_folders_start_position";
    public static final String TEAM_FOLDERS_TOTAL_COUNT = "team_folders_total_count";
    public static final String ORG_FOLDERS_START_POSITION = "org_folders_start_position";
    public static final String ORG_FOLDERS_TOTAL_COUNT = "org_folders_total_count";


    /**
     * Static, so one value is shared by every activity in the process; nothing in this class reads
     * or sets them.
     */
    public static boolean isMyFolderUploadLimitReached = false;
    public static boolean isTeamUploadLimitReached = false;

    /**
     * Net count of onEspressoIncrement calls minus onEspressoDecrement calls, logged in onDestroy.
     */
    public static int onEspressoIdling = 0;

    /**
     * Singleton fetched in onCreate; onRequestPermissionsResult dereferences it, so it is null
     * until onCreate has run.
     */
    public PermissionHandler mPermissionHandler;
    public AlertDialog rationalDialog;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, otherwise views are
        // inflated with the theme from the manifest.
        if (ThemeUtil.isThemeChanged(BaseActivity.this)) {
            setTheme(ThemeUtil.getRightThemeId());
        }

        super.onCreate(savedInstanceState);
        // Enabled before the layout is inflated so vector drawables referenced from resources can
        // load.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(getContentView());
        // A cleared container stays usable and is kept; only a disposed one is replaced, because
        // adding to a disposed container disposes the new subscription at once.
        if (compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // Every activity gets the same handler instance, so permission results from any activity
        // reach it.
        mPermissionHandler = PermissionHandler.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates only when both the ThemeUtil check and the static flag are true. The flag is
        // reset before recreate() so the new instance does not recreate again.
        if (ThemeUtil.isThemeChanged(BaseActivity.this)) {
        if (ThemeUtil.isThemeChanged) {
                ThemeUtil.isThemeChanged = false;
             setTheme(ThemeUtil.getRightThemeId());
             Logger.INSTANCE.print("-------Check BaseActivity onResume theme changed and activity recreated------", this.getClass().getName(), 1);
             recreate();
        }
    }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart. Network callbacks therefore arrive only while
        // the activity is visible.
        super.onStop();
        if (mConnReceiver != null) {
            unregisterReceiver(mConnReceiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            // Registered without a Handler, so onReceive and onNetWorkStatus run on the main
            // thread.
            registerReceiver(mConnReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // Same theme check as onResume. The first of the two callbacks to see the flag clears
            // it, so recreation happens once.
            if (ThemeUtil.isThemeChanged(BaseActivity.this)) {
                if (ThemeUtil.isThemeChanged) {
                    ThemeUtil.isThemeChanged = false;
                    setTheme(ThemeUtil.getRightThemeId());
                    Logger.INSTANCE.print("-------Check BaseActivity onResume theme changed and activity recreated------", this.getClass().getName(), 1);
                    recreate();
                }
            }
        }catch(IllegalArgumentException e){
            Logger.INSTANCE.print("-------Check BaseActivity onStart IllegalArgumentException:"+ e, "", 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the window and focused view still exist.
        hideSoftKeyboard();
        // Only MainActivity empties the shared container. clear() disposes every subscription but
        // leaves the container open, so onCreate keeps using the same instance.
        if(this instanceof MainActivity && compositeDisposable != null) {
            Logger.INSTANCE.print("-------Check BaseActivity onDestroy compositeDisposable------", "", 1);
            compositeDisposable.clear();
        }
        Logger.INSTANCE.print("----Check BaseActivity onDestroy EspressoIdling:"+onEspressoIdling, "", 1);
        super.onDestroy();
    }

    /**
     * Layout resource id passed to setContentView in onCreate; it must be valid before
     * super.onCreate returns.
     */
    public abstract int getContentView();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isPermissionGrantedOrNot(String permission) {
        // From Android 10 onward this permission is reported as granted without asking the system.
        // The name comparison ignores case.
        if (permission.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        return ContextCompat.checkSelfPermission(this, permission) == 0;
    }

    public void askPermissionFromUser(String permission, int requestCode) {
        // The answer comes back through onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    /**
     * Anonymous inner class, so it holds this activity and calls its onNetWorkStatus.
     */
    BroadcastReceiver mConnReceiver =
            new BroadcastReceiver() {
                /**
                 * @param context The Context in which the receiver is running.
                 * @param intent  The Intent being received.
                 * @see BroadcastReceiver#onReceive(Context,
                 * Intent)
                 */
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo netInfo = intent.getParcelableExtra(
                            ConnectivityManager.EXTRA_NETWORK_INFO);
                    // Broadcasts without network info are ignored rather than reported as
                    // disconnected.
                    if (netInfo != null) {
                        onNetWorkStatus(netInfo.isConnected());
                    }
                }
            };

    /**
     * Receives true when the network from the broadcast is connected, false otherwise; called only
     * between onStart and onStop.
     */
    public abstract void onNetWorkStatus(boolean isNetworkConnected);

    /**
     * Rebuilds an existing shortcut's label, intent and icon; ids not recorded by saveShortCutInfo
     * are left alone. A null workspace means the caller has already decided the shortcut should be
     * enabled.
     */
    public static void updateShortcut(String shortCutId, String ShortCutName, Workspace workspace) {
        try {
            if (checkShortCutAvailable(shortCutId)) {
                Intent intent = new Intent(WorkDriveApplication.Companion.getContext(), SplashScreenActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK drops any existing task, so the shortcut always starts
                // fresh at SplashScreenActivity with the workspace id and name as extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("WorkspaceID", shortCutId);
                intent.putExtra("WorkspaceName", ShortCutName);
                intent.setAction(Intent.ACTION_MAIN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = Objects.requireNonNull(WorkDriveApplication.Companion.getContext()).getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    String disabledTextMessage;
                    // A result of 1 from isOrgFolder picks the org-folder access-denied text, with
                    // the org-folders label filled into both placeholders. Any other result uses
                    // the team-folder-switched text. The launcher shows this message while the
                    // shortcut is disabled.
                    if (WorkSpaceLoader.isOrgFolder(shortCutId) == 1){
                        disabledTextMessage = String.format(WorkDriveApplication.Companion.getContext().getString(R.string.team_folder_access_denied), WorkDriveApplication.Companion.getContext().getString(R.string.org_folders), WorkDriveApplication.Companion.getContext().getString(R.string.org_folders));
                    }
                    else{
                        disabledTextMessage = WorkDriveApplication.Companion.getContext().getResources().getString(R.string.team_folder_switched);
                    }
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(WorkDriveApplication.Companion.getContext(), shortCutId)
                            .setShortLabel(ShortCutName)
                            .setLongLabel(ShortCutName)
                            .setDisabledMessage(disabledTextMessage)
                            .setIntent(intent)
                            .setIcon(Icon.createWithResource(WorkDriveApplication.Companion.getContext(), R.drawable.ic_shortcut_new))
                            .build();
                    try{
                        if(workspace == null){
                            shortcutManager.enableShortcuts(Collections.singletonList(shortCutId));
                        }
                        else{
                            // A workspace the user is no longer part of is not re-enabled, but its
                            // label and intent are still updated below.
                            if (workspace.getIsPartof()) {
                                shortcutManager.enableShortcuts(Collections.singletonList(shortCutId));
                            }
                        }
                        shortcutManager.updateShortcuts(Collections.singletonList(shortcutInfo));
                    }
                    catch (Exception e){
                        Logger.INSTANCE.print("-------Check BaseActivity updateShortcut Exception 1:"+ e, "", 1);
                    }
                }
            } else {
                // Before Android 8 there is no update call, so the old launcher shortcut is
                // removed by broadcast and a new one is installed with the same name.
                removeShortcut(shortCutId,ShortCutName);
                Intent installer = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                installer.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                installer.putExtra(Intent.EXTRA_SHORTCUT_NAME, ShortCutName);
                intent.putExtra("WorkspaceID", shortCutId);
                intent.putExtra("WorkspaceName", ShortCutName);
                installer.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(WorkDriveApplication.Companion.getContext(),R.drawable.ic_old_version_shortcut));
                // Asks the launcher not to create a second icon when one with the same name
                // exists.
                installer.putExtra("duplicate", false);
                WorkDriveApplication.Companion.getContext().sendBroadcast(installer);
            }
            }
        }
        catch(Exception e){
            Logger.INSTANCE.print("-------Check BaseActivity updateShortcut Exception 2:" + e, "", 1);
        }
    }

    /**
     * On Android 8 and later the pinned shortcut is disabled, not deleted, so the launcher greys
     * it out and shows the disabled message set when it was built. Both branches record the id as
     * disabled. On a newer device whose launcher cannot pin, nothing is changed or recorded.
     */
    public static void removeShortcut(String shortCutId, String ShortCutName){
        try{
            Intent intent = new Intent(WorkDriveApplication.Companion.getContext(), SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("WorkspaceID", shortCutId);
            intent.setAction(Intent.ACTION_MAIN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = Objects.requireNonNull(WorkDriveApplication.Companion.getContext()).getSystemService(ShortcutManager.class);
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    shortcutManager.disableShortcuts(Collections.singletonList(shortCutId));
                    saveShortCutInfo(shortCutId, false);
                }
            } else {
                // The uninstall broadcast matches by name and intent, so they must match what the
                // install broadcast sent.
                intent.putExtra("WorkspaceName", ShortCutName);
                Intent uninstaller = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                uninstaller.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                uninstaller.putExtra(Intent.EXTRA_SHORTCUT_NAME, ShortCutName);
                uninstaller.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(WorkDriveApplication.Companion.getContext(),R.drawable.ic_old_version_shortcut));
                uninstaller.putExtra("duplicate", false);
                WorkDriveApplication.Companion.getContext().sendBroadcast(uninstaller);
                saveShortCutInfo(shortCutId, false);
            }
        }
        catch(Exception e){
            Logger.INSTANCE.print("-------Check BaseActivity removeShortcut Exception:" + e, "", 1);
        }
    }

    /**
     * Both branches record the id as enabled as soon as the request is sent. On Android 8 and
     * later that happens before the user accepts the pin dialog.
     */
    public static void addShortcut(String shortcutId, String shortcutName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = Objects.requireNonNull(WorkDriveApplication.Companion.getContext()).getSystemService(ShortcutManager.class);
            Intent intent = new Intent(WorkDriveApplication.Companion.getContext(), SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("WorkspaceID", shortcutId);
            intent.putExtra("WorkspaceName", shortcutName);
            intent.setAction(Intent.ACTION_MAIN);
                String disabledTextMessage;
                if (WorkSpaceLoader.isOrgFolder(shortcutId) == 1){
                    disabledTextMessage = String.format(WorkDriveApplication.Companion.getContext().getString(R.string.team_folder_access_denied), WorkDriveApplication.Companion.getContext().getString(R.string.org_folders), WorkDriveApplication.Companion.getContext().getString(R.string.org_folders));
                }
                else{
                    disabledTextMessage = WorkDriveApplication.Companion.getContext().getResources().getString(R.string.team_folder_switched);
                }
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    ShortcutInfo pinShortCutInfo = new ShortcutInfo.Builder(WorkDriveApplication.Companion.getContext(), shortcutId)
                        .setShortLabel(shortcutName)
                        .setLongLabel(shortcutName)
                            .setDisabledMessage(disabledTextMessage)
                        .setIntent(intent)
                            .setIcon(Icon.createWithResource(WorkDriveApplication.Companion.getContext(), R.drawable.ic_shortcut_new))
                        .build();
                    // The launcher sends this result intent back through the PendingIntent once
                    // the shortcut is pinned. FLAG_IMMUTABLE stops the receiver from altering it.
                    Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortCutInfo);
                    PendingIntent successCallback = PendingIntent.getBroadcast(WorkDriveApplication.Companion.getContext(), 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    shortcutManager.requestPinShortcut(pinShortCutInfo, successCallback.getIntentSender());
                    saveShortCutInfo(shortcutId, true);
                }
            } else {
                // Before Android 8 the launcher's install broadcast is used; the ids in
                // updateShortcut and removeShortcut match this shortcut by name and intent.
                Intent intent = new Intent(WorkDriveApplication.Companion.getContext(), SplashScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                Intent installer = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                installer.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                installer.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                intent.putExtra("WorkspaceID", shortcutId);
                intent.putExtra("WorkspaceName", shortcutName);
                installer.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(WorkDriveApplication.Companion.getContext(),R.drawable.ic_old_version_shortcut));
                installer.putExtra("duplicate", false);
                WorkDriveApplication.Companion.getContext().sendBroadcast(installer);
                saveShortCutInfo(shortcutId, true);
            }
        } catch(Exception e) {
            Logger.INSTANCE.print("-------Check BaseActivity addShortcut Exception:" + e, "", 1);
        }
    }

    public void showSoftKeyboard(View view) {
        // Flags 0 requests the keyboard without forcing it.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * Uses whatever view currently has focus and does nothing when none does, as in onDestroy
     * after focus is lost.
     */
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        if (getCurrentFocus() != null && inputMethodManager != null &&
                getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * For callers that know the view; does nothing for a null or detached view.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && view != null && view.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Tests the stored JSON text for the id as a substring, so an entry recorded as disabled still
     * counts. Any exception, such as a null preference value, gives false.
     */
    public static Boolean checkShortCutAvailable(String shortcutID) {
        boolean result = false;
        try {
            result = ZFCMPreference.instance.getShortcutInfo().contains(shortcutID);
        } catch (Exception e) {
            Logger.INSTANCE.print("-------Check BaseActivity checkShortCutAvailable Exception:" + e, "", 1);
        }
        return result;
    }

    /**
     * Only recorded workspaces are touched: ones the user still belongs to are refreshed and
     * re-enabled, the rest are disabled. The null passed to updateShortcut makes it enable without
     * checking again.
     */
    public static void checkAndUpdateWSShortcuts(List<Workspace> workspaceList) {
        try{
            for (Workspace workspace : workspaceList) {
                if (ZFCMPreference.instance.getShortcutInfo().contains(workspace.getWorkspaceId())) {
                    if (workspace.getIsPartof()) {
                        updateShortcut(workspace.getWorkspaceId(), workspace.name, null);
                    } else {
                        removeShortcut(workspace.getWorkspaceId(), workspace.name);
                    }
                }
            }
        } catch(Exception e) {
            Logger.INSTANCE.print("-------Check BaseActivity checkAndUpdateWSShortcuts Exception:" + e, "", 1);
        }
    }

    /**
     * Keeps at most one entry for each id by dropping entries whose text contains the id before
     * appending the new one. Example: stored [{"short_cut_id":"a1","short_cut_is_enabled":true}]
     * and a call with ("a1", false) leave [{"short_cut_id":"a1","short_cut_is_enabled":false}].
     */
    public static void  saveShortCutInfo(String shortcutID, Boolean isShortcutEnabled) {
        try {
            JSONArray array;
            String shortcutinfo = ZFCMPreference.instance.getShortcutInfo();
            // A null or empty preference starts a new empty array instead of failing to parse.
            if (shortcutinfo != null && !shortcutinfo.equalsIgnoreCase("")) {
                array = new JSONArray(shortcutinfo);
            } else {
                array = new JSONArray();
            }

            if (shortcutinfo != null && shortcutinfo.contains(shortcutID)) {
                for (int i = 0; i < array.length(); i++) {
                    String intent = array.get(i).toString();
                    if (intent.contains(shortcutID)) {
                        array.remove(i);
                    }
                }
            }


            JSONObject object = new JSONObject();
            object.put("short_cut_id", shortcutID);
            object.put("short_cut_is_enabled", isShortcutEnabled);
            // The new entry always goes last, so the list is in order of the most recent change.
            array.put(object);
            String finalshortcutinfo = array.toString();
            if (!finalshortcutinfo.equalsIgnoreCase("")) {
                ZFCMPreference.instance.saveShortcutInfo(finalshortcutinfo);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; unlike the other shortcut helpers, other
            // exceptions reach the caller.
            Logger.INSTANCE.print("-------Check BaseActivity saveShortCutInfo Exception:" + e, "", 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The shared handler sees every result first, whatever the request code.
        mPermissionHandler.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so the hook is skipped.
        if (grantResults.length > 0) {
            // Only camera, location and external-storage requests reach permissionResult.
            if (requestCode == Constants.CAMERA_REQUEST_CODE || requestCode == Constants.LOCATION_REQUEST_CODE || requestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE) {
                permissionResult(grantResults);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * No-op hook; subclasses override it to act on the grant results of those three request codes.
     */
    public void permissionResult(int[] grantResult) {
    }

    public void showPermissionRationaleAlertDialog(String title, String rationale, String negativeText) {
        // Kept in a field so a subclass can dismiss it later. Not cancelable, so the back key and
        // outside taps do not close it and the user must pick a button.
        rationalDialog = new AlertDialog.Builder(this).setMessage(rationale)
                .setPositiveButton(this.getString(R.string.retry_upper_case), (dialog, which) -> {
                    // Opens this app's system details page, where the user can grant the
                    // permission by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    runtimePermissionRationalDialogPositiveClick();
                }).setNegativeButton(this.getString(R.string.i_am_sure), (dialog, which) -> {
                    runtimePermissionRationalDialogNegativeClick();
                }).setCancelable(false).show();
    }

    /**
     * Runs after the settings page has been started; no-op by default.
     */
    public void runtimePermissionRationalDialogPositiveClick() {
    }

    /**
     * Runs when the user declines; no-op by default.
     */
    public void runtimePermissionRationalDialogNegativeClick() {
    }

    public static void onEspressoIncrement(){
        // Each increment should be paired with one onEspressoDecrement once the background work
        // ends.
        onEspressoIdling = onEspressoIdling+1;
        EspressoIdlingResource.increment();
    }

    public static void onEspressoDecrement(){
        onEspressoIdling = onEspressoIdling-1;
        // The resource is only decremented while busy, so an extra call does not drop it below
        // idle. The local counter is lowered either way.
        if (!EspressoIdlingResource.getIdlingResource().isIdleNow()) {
            EspressoIdlingResource.decrement();
        }
    }

    /**
     * Copies the four NavigationAdapter positions and counts at call time into a new map; later
     * changes to the adapter do not reach the map.
     */
    public static Map<String, Integer> getTeamFolderPositions(){
        Logger.INSTANCE.print("-----Check BaseActivity getTeamFolderPositions:"+NavigationAdapter.orgFolderHeaderPosition+":"+NavigationAdapter.orgFolderTotalCount+":"+NavigationAdapter.teamFolderHeaderPosition+":"+NavigationAdapter.totalTeamFolderCount, "", 1);
        Map<String, Integer> map = new HashMap<>();
            map.put(BaseActivity.ORG_FOLDERS_START_POSITION, NavigationAdapter.orgFolderHeaderPosition);
            map.put(BaseActivity.ORG_FOLDERS_TOTAL_COUNT, NavigationAdapter.orgFolderTotalCount);
            // Stores the current value of NavigationAdapter's field without changing it.
            map.put(BaseActivity.TEAM_FOLDERS_START_POSITION, NavigationAdapter.teamFolderHeaderPosition);
            map.put(BaseActivity.TEAM_FOLDERS_TOTAL_COUNT, NavigationAdapter.totalTeamFolderCount);
            return map;
    }

    /**
     * Reads the application-wide flag; no team is passed, so the result is whatever the
     * application currently holds.
     */
    public static boolean isOfflineFolderEnabledForCurrentTeam() {
        return WorkDriveApplication.Companion.isOfflineFolderEnabled();
    }
}
