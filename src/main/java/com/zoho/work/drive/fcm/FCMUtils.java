/*
 * Sets up push notifications as a chain of three steps: get a Firebase messaging token, fetch an
 * instance id from the server, then register the device. Each result is saved in ZFCMPreference so
 * that a later call skips the steps already done. registerPushNotification starts the chain,
 * getPushNotificationINSID continues it and registerDevice ends it, while forceUnregisterFCM sends
 * an unregister request to the same endpoint and then calls registerDevice again. Server calls go
 * through FcmAsyncTask with an OAuth token from WorkDriveApiHelper, and results arrive on
 * FCMApiListener callbacks.
 */
package com.zoho.work.drive.fcm;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMUtils {


    /**
     * Shared between registerPushNotification and its success callback; each call first overwrites
     * it from preferences, and the fetched token replaces it when none was stored.
     */
    private static String refreshToken;

   
    public static void registerPushNotification(final Context pActivity)
    {
        refreshToken = ZFCMPreference.instance.getFCMRefreshToken();
        // Firebase is asked only when no token is stored, and because that request is asynchronous
        // the chain continues inside the success listener; on failure the chain stops after
        // logging.
        if(refreshToken == null){
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                    refreshToken = token;
                    Logger.INSTANCE.print("-------Check FCMUtils registerPushNotification refreshToken 1:" + (refreshToken != null),"",1);
                    ZFCMPreference.instance.saveFCMRefreshToken(refreshToken);
                    // The token is saved before the chain continues, so the next call takes the
                    // stored-token branch even if the instance id step fails.
                    getPushNotificationINSID(pActivity);
                }).addOnFailureListener(e -> Logger.INSTANCE.print("-------Check FCMUtils registerPushNotification refreshToken addOnFailureListener:",e,""));
        }else{
            Logger.INSTANCE.print("-------Check FCMUtils registerPushNotification refreshToken 2:" + (refreshToken != null),"",1);
            getPushNotificationINSID(pActivity);
        }
    }


    /**
     * Second step: a stored instance id is reused, otherwise one is requested, and registration
     * runs only after an id is saved, so a failed or malformed response ends the chain until the
     * next call.
     */
    public static void getPushNotificationINSID(Context context){
        String insId = ZFCMPreference.instance.getFCMInsID();
        String getFcmInsIdUrl = WorkDriveURL.getRequiredURL(120, null, 0, false);
        if (insId == null){
            // The request is built inside the token callback, so nothing is sent until an OAuth
            // token is available.
            WorkDriveApiHelper.INSTANCE.getOAuthToken((token) -> {
                FcmAsyncTask.INSTANCE.setValues(1,
                        getFcmInsIdUrl, null, token).setListener(new FCMApiListener() {
                    @Override
                    public void onSuccess(String getFcmInsIdResponse) {
                        Logger.INSTANCE.print("-----Check FCMUtils getPushNotificationINSID onSuccess:"+getFcmInsIdResponse,"",1);
                        try
                        {
                            JSONObject responseJSON = new JSONObject(getFcmInsIdResponse);
                            // A reply without a RESPONSE key is ignored, so no id is saved and
                            // registerDevice is not called.
                            if(responseJSON.has("RESPONSE")){
                                String insid = responseJSON.getString("RESPONSE");
                                Logger.INSTANCE.print("-----Check FCMUtils getPushNotificationINSID onPostExecute insID:"+insid,"",1);
                                ZFCMPreference.instance.saveFCMInsID(insid);
                                registerDevice();
                            }
                        }
                        catch (JSONException pE) {
                            Logger.INSTANCE.print("-----Check FCMUtils getPushNotificationINSID JSONException:"+pE,"",1);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onNullResponse() {
                        Logger.INSTANCE.print("-----Check FCMUtils getPushNotificationINSID onNullResponse","",1);
                    }
                }).doOperation();
                // The callback is a Kotlin function type, so it has to return Unit.
                return Unit.INSTANCE;
            });


        }
        else {
            Logger.INSTANCE.print("-----Check FCMUtils getPushNotificationINSID registerDevice insid:" + insId, "", 1);
            registerDevice();
        }
    }


    /**
     * Final step, which does nothing while the registered flag is already set.
     */
    public static void registerDevice(){

        if(!ZFCMPreference.instance.getFCMIsDeviceRegistered()){
            WorkDriveApiHelper.INSTANCE.getOAuthToken((token) -> {

                String registerDeviceURL = WorkDriveURL.getRequiredURL(121, null, 0, false);
                Logger.INSTANCE.print("-----Check FCMUtils registerDevice registerDeviceURL:"+registerDeviceURL,"",1);
                // This increment is matched by a decrement in onSuccess, onError or onNullResponse.
                BaseActivity.onEspressoIncrement();
                FcmAsyncTask.INSTANCE.setValues(4,
                        registerDeviceURL, "registeruns", token).setListener(new FCMApiListener() {
                    @Override
                    public void onSuccess(String registrationResponse) {
                        Logger.INSTANCE.print("-----Check FCMUtils registerDevice onSuccess:" + registrationResponse,"",1);
                        // The force-unregister preference is cleared on every successful reply,
                        // including one that lacks RESPONSE or fails to parse.
                        ZDocsPreference.instance.setFcmForceUnregister(false);
                        try {
                            JSONObject responseJSON = new JSONObject(registrationResponse);
                            if(responseJSON.has("RESPONSE")) {
                                String response = responseJSON.getString("RESPONSE");
                                Logger.INSTANCE.print("-----Check FCMUtils registerDevice registrationResponse:"+response,"",1);
                                // Only a reply with a RESPONSE key marks the device as registered,
                                // and the value itself is only logged.
                                ZFCMPreference.instance.saveFCMIsDeviceRegistered(true);
                            }

                        } catch (JSONException pE) {
                            Logger.INSTANCE.print("-----Check FCMUtils registerDevice JSONException:"+pE,"",1);
                        }
                        // This call sits after the try/catch, so a JSONException still releases
                        // the counter.
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onError(Exception e) {
                        BaseActivity.onEspressoDecrement();
                    }

                    @Override
                    public void onNullResponse() {
                        Logger.INSTANCE.print("-----Check FCMUtils registerDevice onNullResponse","",1);
                        BaseActivity.onEspressoDecrement();
                    }
                }).doOperation();
                return Unit.INSTANCE;
            });
        }
    }


    public static void forceUnregisterFCM(){
        // Runs only while the device is marked as registered; otherwise nothing is sent.
        if(ZFCMPreference.instance.getFCMIsDeviceRegistered()) {
            WorkDriveApiHelper.INSTANCE.getOAuthToken((token) -> {
                // Same URL as registration; the request differs only in the third setValues
                // argument, unregisteruns instead of registeruns.
                String registerDeviceURL = WorkDriveURL.getRequiredURL(121, null, 0, false);
                Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM registerDeviceURL:"+registerDeviceURL,"",1);
                FcmAsyncTask.INSTANCE.setValues(4,
                        registerDeviceURL, "unregisteruns", token).setListener(new FCMApiListener() {
                    @Override
                    public void onSuccess(String registrationResponse) {
                        Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM onSuccess:"+registrationResponse,"",1);
                        try {
                            JSONObject responseJSON = new JSONObject(registrationResponse);
                            if(responseJSON.has("RESPONSE")) {
                                String response = responseJSON.getString("RESPONSE");
                                Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM registrationResponse:"+response,"",1);
                                // The flag is cleared only on a Success reply compared without
                                // regard to case, so SUCCESS also matches.
                                if(response.equalsIgnoreCase("Success"))
                                    ZFCMPreference.instance.saveFCMIsDeviceRegistered(false);
                            }
                            else if(responseJSON.has("errors")) {
                                try {
                                    ((JSONObject) responseJSON.getJSONArray("errors").get(0)).getString("title");
                                } catch (JSONException pE) {
                                    Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM onSuccess JSONException:"+pE,"",1);
                                }
                            }
                            // Runs after any reply that parses, but registerDevice sends a new
                            // registration only if the flag was cleared above, so a failed
                            // unregister leaves the state as it was; a reply that is not valid
                            // JSON skips this call.
                            FCMUtils.registerDevice();

                        } catch (JSONException pE) {
                            Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM JSONException 1:"+pE,"",1);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onNullResponse() {
                        Logger.INSTANCE.print("-----Check FCMUtils forceUnregisterFCM onNullResponse","",1);
                    }
                }).doOperation();
                return Unit.INSTANCE;
            });

        }
    }


    public static String getDeviceName(){
        String manufacturer = Build.MANUFACTURER;
        String model =  Build.MODEL;
        // Avoids repeating the maker: manufacturer Maker with model Maker Z1 gives Maker Z1, and
        // model Z1 also gives Maker Z1. The check is case-sensitive, so model maker Z1 gives Maker
        // maker Z1.
        if(model.startsWith(manufacturer))
            return  model;
        return manufacturer + " " + model;
    }

    public static boolean isGooglePlayServicesAvailable(Activity pActivity)
    {
        boolean gmsEnabled=false;
       // A null activity gives false without querying Play services.
       if(pActivity!=null)
       {
           GoogleApiAvailability gmsApi=GoogleApiAvailability.getInstance();
            int status=gmsApi.isGooglePlayServicesAvailable(pActivity);
            Logger.INSTANCE.print("-----Check FCMUtils isGooglePlayServicesAvailable status:"+status,"",1);
           // Any status other than SUCCESS, such as one asking for a services update, counts as
           // unavailable.
           if(status == ConnectionResult.SUCCESS)
                gmsEnabled=true;
       }
        return gmsEnabled;
    }
}
