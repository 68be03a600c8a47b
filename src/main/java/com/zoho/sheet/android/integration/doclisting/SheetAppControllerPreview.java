/*
 * Application class that starts shared services when the process starts: OAuth, context and
 * preferences for the HTTP layer, Graphite with the gallery cache, and Stetho. It logs how many
 * milliseconds the whole sequence took. Each init method is public, static and guarded by its own
 * static flag, so other entry points can call them directly, and repeat calls return at once.
 * initOkhttp must run before any code that reads the context from SpreadsheetHolderPreview or uses
 * PreferencesUtilPreview.
 */
package com.zoho.sheet.android.integration.doclisting;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.graphite.Graphite;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.integration.utils.PreferencesUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.utils.StethoUtil;

public class SheetAppControllerPreview extends Application {
    static final String TAG = SheetAppControllerPreview.class.getSimpleName();

    /**
     * Each flag is set only after its init body finishes, so an init that throws leaves the flag
     * false and a later call tries again. Being static, the flags reset only when the process
     * restarts.
     */
    static boolean oAuthInitialized;
    static boolean okhttpInitialized;
    static boolean modulesInitialized;
    static boolean analyticsInitialized;
    static boolean docScannerInitialized;


    @Override
    public void onCreate() {
        super.onCreate();
        ZSLoggerPreview.LOGD(SheetAppControllerPreview.class.getSimpleName(),"onCreate called :O SHOULD NOT HAVE BEEN CALLED");
        long startTime = System.currentTimeMillis();
        // These run one after another on the main thread, and the time logged below covers all
        // five.
        initOAuth(this);
        initOkhttp(this);
        initModules(this);
        initAnalytics(this);
        initDocScannerEngine(this);
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        Log.d(TAG,"onCreate: application "+time);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static void initOAuth(Application application) {
        if(oAuthInitialized) return;

        // Requested scopes are passed as one comma-separated string, so adding a scope means
        // appending to it.
        IAMOAuth2SDK.getInstance(application.getApplicationContext()).init("ZohoSheet.clientAPI.READ,ZohoSheet.clientAPI.UPDATE,ZohoPC.files.ALL,ZohoChat.Chats.ALL,ZohoContacts.contactapi.ALL,ZohoContacts.photoapi.READ,ZohoSheet.dataAPI.READ,ZohoSearch.securesearch.READ",false);
        IAMConfig.Builder.getBuilder().isMigratedFromV2(true);
        oAuthInitialized = true;
    }

    public static void initOkhttp(Application application) {
        if(okhttpInitialized) return;
        // The application context, not an Activity, is stored here;
        // AuthEnhancedErrorListenerPreview later reads it from the holder.
        SpreadsheetHolderPreview.getInstance().setApplicationContext(application.getApplicationContext());
        PreferencesUtilPreview.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext()));
        OkHttpRequest.setContext(application.getApplicationContext());
        okhttpInitialized = true;
    }

    public static void initModules(Application application) {
        if(modulesInitialized) return;
        Graphite.initWith(application);
        SpreadsheetHolderPreview.getInstance().initGalleryCache((ActivityManager) application.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        modulesInitialized=true;
    }

    public static void initAnalytics(Application application) {
        if (analyticsInitialized) return;
        StethoUtil.initStetho(application);
        analyticsInitialized=true;
    }

    public static void initDocScannerEngine(Application application) {
        // nothing is initialized here yet
        if(docScannerInitialized) return;
    }
}
