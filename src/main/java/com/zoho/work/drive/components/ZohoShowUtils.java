/*
 * Launches the external presentation app, or falls back to its store page, and builds the server
 * URL used to create a new presentation. checkZohoShow tests for the app through its launch
 * intent. doShowAppSwitching and editZohoShowDocuments attach the resource ID to an implicit
 * Intent and start it only if queryIntentActivities finds a default activity for it; otherwise
 * they open the store web page. getCreateDocumentURL picks a host from a local-API flag or the
 * account's base domain.
 */
package com.zoho.work.drive.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.List;

public class ZohoShowUtils {

    /**
     * Intent action that editZohoShowDocuments puts in place of the package-named action, so the
     * intent reaches the editor screen.
     */
    static String showEditor = "com.zoho.show.editor";

    /***
     * This method is to check if Zoho Show is installed in device
     *
     * @param context: Takes Context as parameter
     * @return Boolean -true or false to indicate if Zoho Show is installed
     */

    public static boolean checkZohoShow(Context context) {
        String Sheet_PackageId = "com.zoho.show.app";
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, so both cases give false.
        if (context.getPackageManager().getLaunchIntentForPackage(Sheet_PackageId) != null) {
            // If Zoho Show is installed
            return true;

        } else {
            return false;
        }
    }

    /***
     * This method is to Open Zoho Show app in Mobile Play Store
     *
     * @param context: Takes Context as parameter
     */

    public static void openZohoShowPlayStore(Context context) {
        try {
            // The market scheme is handled by an installed store app; FLAG_ACTIVITY_NEW_TASK lets
            // this start from a Context that is not an Activity.
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + "com.zoho.show.app"));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException anfe) {
            // If no app handles the market scheme, startActivity throws ActivityNotFoundException
            // and the https store page is opened by whatever handles web links.
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.zoho.show.app"));
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewIntent);
        }
    }

    /**
     * This method is to load and render the Presentation in Zoho Show
     *
     * @param context    :   Takes Context as parameter
     * @param resourceId :   Resource ID of the Presentation
     */

    public static void doShowAppSwitching(Context context, String resourceId, boolean isPublishedPresentation) {
        Boolean isZohoSheetInstalled = false;
        String temp = "com.zoho.show.app";
        // The package name is used as the Intent action string, so the target app must declare an
        // intent filter for that action.
        Intent i = new Intent(temp);

        if (!TextUtils.isEmpty(resourceId)) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check ZohoShowUtils doShowAppSwitching:" + resourceId);
            i.putExtra("resourceId", resourceId);
            // The published flag is sent only with a non-empty resource ID; with an empty ID the
            // intent carries no extras.
            if(isPublishedPresentation){
                i.putExtra("isPublishedPresentation", true);
            }
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check ZohoShowUtils doShowAppSwitching rid EMPTY------");
        }

        // MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which
        // startActivity needs for an implicit intent; an empty list sends the user to the store
        // page instead.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            isZohoSheetInstalled = true;
        }
        if (isZohoSheetInstalled) {
            context.startActivity(i);
        } else {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + temp));
            context.startActivity(viewIntent);
        }
    }

    /**
     * This method is to Edit the Presentations in Zoho Show
     *
     * @param context:   Takes Context as parameter
     * @param resourceId: Resource ID of the Presentation
     */

    public static void editZohoShowDocuments(Context context, String resourceId) {
        Boolean isZohoSheetInstalled = false;
        String temp = "com.zoho.show.app";
        Intent i = new Intent(temp);
        // setAction replaces the package-named action with showEditor and returns the same object,
        // so i and intent are one Intent, and the query and start below use the editor action and
        // the extra.
        Intent intent = i.setAction(showEditor);

        if (!TextUtils.isEmpty(resourceId)) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check ZohoShowUtils editZohoShowDocuments:" + resourceId);
            intent.putExtra("resourceId", resourceId);
        } else {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check ZohoShowUtils editZohoShowDocuments rid EMPTY------");
        }

        // Same resolve-then-start check as doShowAppSwitching; only the action differs.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            isZohoSheetInstalled = true;
        }
        if (isZohoSheetInstalled) {
            context.startActivity(i);
        } else {
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + temp));
            context.startActivity(viewIntent);
        }
    }

    /***
     * Returns the create document URL
     *
     * @param folderid  Parent ID of the created document
     * @param docname   Name of the document
     * @return create documentURL
     */

    public static String getCreateDocumentURL(String folderid, String docname) {

        // Not read in the local-API case; otherwise it must be non-null, since equalsIgnoreCase is
        // called on it.
        String baseDomain = ZDocsURL.getZohoBaseDomain();

        // The local-API flag is tested first, so it overrides every base domain.
        if (ZohoDocsApplication.is_local_api) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 1:" + baseDomain);
            return "https://show.localdev.example/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        } else if (baseDomain.equalsIgnoreCase("zoho.com")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 2:" + baseDomain);
            return "https://show.zoho.com/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        } else if (baseDomain.equalsIgnoreCase("zoho.com.cn")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 3:" + baseDomain);
            return "https://show.zoho.com.cn/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        } else if (baseDomain.equalsIgnoreCase("zoho.eu")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 4:" + baseDomain);
            return "https://show.zoho.eu/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        } else if (baseDomain.equalsIgnoreCase("zoho.in")) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 5:" + baseDomain);
            return "https://show.zoho.in/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoShowUtils getCreateDocumentURL Zoho Base Domain 6:" + baseDomain);
            // Any other domain uses the IAM-transformed team drive URL as host, with the same
            // create path and query.
            return IAMOAuthToken.getIAMTransformURL(ZohoDocsApplication.team_drive_url) +
                    "/show/api/mobile/private/create?docname=" + docname + "&folderid=" + folderid;
        }
    }
}
