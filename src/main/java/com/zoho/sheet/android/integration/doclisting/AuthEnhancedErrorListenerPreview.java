/*
 * Reacts to a failed network request whose error string is exactly "401" by signing the current
 * user out of the OAuth SDK, wiping stored user data and closing the app tasks registered in
 * ZSheetContainerPreview. Request listeners that extend this class inherit the handling; onError
 * does nothing for any other error string. The context comes from SpreadsheetHolderPreview, so
 * that holder must already hold one, as SheetAppControllerPreview.initOkhttp arranges.
 */
package com.zoho.sheet.android.integration.doclisting;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.utils.PreferencesUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

/**
 * This Class Should be extended by network calls in which
 * we should be notified if there is any authentication related error; on doing so
 * we will logout the user out of the app
 */
public abstract class AuthEnhancedErrorListenerPreview implements Request.OnErrorListener {
    @Override
    public void onError(String error) {
        // A null error fails this check without throwing, because equals is called on the literal.
        if ("401".equals(error)) {
            ZSLoggerPreview.LOGD(AuthEnhancedErrorListenerPreview.class.getSimpleName(), "onError server says user operation not permitted");
            Context context = SpreadsheetHolderPreview.getInstance().getApplicationContext();
            // Logout is asynchronous, and the cleanup below runs only in the success callback. If
            // logout fails, user data and tasks stay as they are.
            IAMOAuth2SDK.getInstance(context).logoutAndRemoveCurrentUser(new IAMOAuth2SDK.OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    PreferencesUtilPreview.clearUserData(context);
                    // Task teardown is posted to the main looper, so the ActivityManager calls run
                    // on the main thread whichever thread delivered the logout callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            for(ActivityManager.AppTask appTask : activityManager.getAppTasks()){
                                // Only tasks whose persistent id is registered in
                                // ZSheetContainerPreview are finished and removed; other tasks of
                                // the app stay open.
                                if(ZSheetContainerPreview.containsTaskId(appTask.getTaskInfo().persistentId)) {
                                    appTask.finishAndRemoveTask();
                                }
                            }
                            // The registry is emptied after the loop so no task id outlives the
                            // logout.
                            ZSheetContainerPreview.removeAllTasks();
                        }
                    });
                }

                @Override
                public void onLogoutFailed() {
                    ZSLoggerPreview.LOGD(AuthEnhancedErrorListenerPreview.class.getSimpleName(),"onLogoutFailed ");
                }
            });
        }
    }
}
