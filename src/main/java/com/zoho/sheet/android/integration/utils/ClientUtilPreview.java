/*
 * Static helpers for the document screen. Two of them show or hide the saving progress bar on the
 * UI thread. Another maps a pair of permission codes to a message string resource. Two more read
 * the app's version name and version code from the package manager. The last pair store and return
 * a build version string in a static field.
 */
package com.zoho.sheet.android.integration.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

public class ClientUtilPreview {

    /**
     * Stays null until updateBuildVersion is called; getBuildVersion returns whatever was stored
     * last.
     */
    private static String version;



    public static void showSavingMessage(final ViewControllerPreview viewController, String collabType) {
           // The activity is captured before posting, so the Runnable uses the activity that is
           // current at call time.
           final Activity openDoc = viewController.getGridController().getSheetDetails().getDocumentActivity();
            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZSLoggerPreview.LOGD("ClientUtil","show saving ");
                    View progressBar = openDoc.findViewById(R.id.saving_action_progress_bar);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
    }

    public static void removeSavingMessage(final ViewControllerPreview viewController, String collabType) {
            final Activity openDocActivity = viewController.getGridController().getSheetDetails().getDocumentActivity();
            // Posts through the activity's own runOnUiThread, while showing the bar posts through
            // the view controller; both change the same progress bar view.
            openDocActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZSLoggerPreview.LOGD("ClientUtil","remove saving");
                    View progressBar = openDocActivity.findViewById(R.id.saving_action_progress_bar);
                    progressBar.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Both codes are parsed with Integer.parseInt, so non-numeric text throws
     * NumberFormatException. Codes 1 and 65 are handled as one group, and any pair not matched,
     * including an unchanged code, gives the generic permission_changed text. For example, old
     * "524359" and new "65" gives Share_dialog_CO_RWtoRO.
     */
    public static int getMessageKeyForPermissionChange(String oldPermission, String newPermission){
        int rstr = R.string.permission_changed;
        int old = Integer.parseInt(oldPermission);
        switch (old){
            case 1:
            case 65:
                if(Integer.parseInt(newPermission) == 524359){
                    rstr = R.string.Share_dialog_ROtoCO;
                }else if(Integer.parseInt(newPermission) == 524355){
                    rstr = R.string.Share_dialog_ROtoRW;
                }
                break;
            case 524359:
                if(Integer.parseInt(newPermission) == 1 || Integer.parseInt(newPermission) == 65){
                    rstr = R.string.Share_dialog_CO_RWtoRO;
                }else if(Integer.parseInt(newPermission) == 524355){
                    rstr = R.string.Share_dialog_COtoRW;
                }
                break;
            case 524355:
                if(Integer.parseInt(newPermission) == 1 || Integer.parseInt(newPermission) == 65){
                    rstr = R.string.Share_dialog_CO_RWtoRO;
                }else if(Integer.parseInt(newPermission) == 524359){
                    rstr = R.string.Share_dialog_RWtoCO;
                }
                break;
            default:
                break;
        }
        return rstr;
    }

    public static void parseDocumentLink(ViewControllerPreview viewController, String link, String viewId) {
    }

    /**
     * Returns "" when the package lookup fails; the failure is only logged.
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            ZSLoggerPreview.LOGD("SettingsActivity", "Error while getting version");
        }
        return appVersion;
    }

    /**
     * Returns -1 when the lookup fails, which tells a failure apart from any real version code.
     */
    public static int getVersionCode(Context context) {
        int code = -1;
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
            code = info.versionCode;
        } catch (Exception e) {
            ZSLoggerPreview.LOGD("SettingsActivity", "Error while getting version");
        }
        return code;
    }


    public static void updateBuildVersion(String buildVersion){
        version = buildVersion;
    }
    public static String getBuildVersion(){
        return version;
    }
}
