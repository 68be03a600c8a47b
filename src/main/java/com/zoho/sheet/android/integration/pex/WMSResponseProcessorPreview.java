/*
 * Turns raw collaboration messages into app actions. handleMessage casts the message to a String
 * and turns escaped quotes back into real quotes. It parses the text as JSON and logs it, then
 * shows an error snackbar for ERROR or WARNING messages. Next it starts the resource's waiting
 * timer on the UI thread, and it passes messages that carry both keys "43" and "23" to the
 * response manager of the named resource. The static snackbar field is shared between the Runnable
 * that builds the snackbar and its dismiss listener.
 */
package com.zoho.sheet.android.integration.pex;

import com.google.android.material.snackbar.Snackbar;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import org.json.JSONException;
import org.json.JSONObject;

public class WMSResponseProcessorPreview {
    /**
     * Holds the latest error snackbar so its own dismiss button can reach it; each new error
     * overwrites the previous reference.
     */
    static Snackbar errorHandleSnackbar;

    /**
     * Sync responses carry no sender details, so only the message and the resource id reach
     * handleMessage.
     */
    public static void handleSyncResponse(ViewControllerPreview viewController,String message, String resourceId ) {
        handleMessage(viewController, null, null, null, null, message, resourceId);
    }

    public static void handleMessage(final ViewControllerPreview viewController, String senderContId, String senderContName, String senderId, String refComponent, Object msg, String resourceId) {
        try {
            String data = (String)msg;
            // Turns HTML-escaped quotes back into real ones so the text parses, e.g.
            // {&quot;mt&quot;:1} becomes {"mt":1}.
            if(data.indexOf("&quot;")!=-1){
                data= data.replaceAll("&quot;", "\"");
            }
            JSONObject jsonObject = new JSONObject(data);
            ZSLoggerPreview.LOGD("WMS","WMS RESPONSE :- "+data);

            //check if there is any Error in response
            handleError(viewController, jsonObject);
            // Runs for every message that parses, error or not, and before the model update below.
            startWaitingTimer(viewController, resourceId);
            if (jsonObject.has(Integer.toString(43)) && jsonObject.has(Integer.toString(23))) {
                // The first key inside the "23" object names the resource whose user profile
                // receives the whole message.
                String resourceName = jsonObject.getJSONObject(Integer.toString(23)).keys().next();
                ZSheetContainerPreview.getUserProfile(resourceName).getResponseManager().updateResponse(viewController, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void handleError(ViewControllerPreview viewController, JSONObject jsonObject) throws JSONException {
        // Only message types "ERROR" or "WARNING", in any letter case, produce a snackbar; other
        // messages pass through untouched.
        if (jsonObject.has("mt") && (jsonObject.getString("mt").equalsIgnoreCase("ERROR") || jsonObject.getString("mt").equalsIgnoreCase("WARNING"))) {
            String messageKey;
            if (jsonObject.has("mk")) {
                messageKey = jsonObject.getString("mk");
            } else {
                messageKey = "";
            }
            // Drops everything from the first "#" onward, e.g. "Some_Key#12" becomes "Some_Key",
            // so the key can match a string resource name.
            if(messageKey.contains("#")) {
                messageKey = messageKey.substring(0, messageKey.indexOf("#"));
            }
            if (viewController.getGridController().getSheetDetails().getDocumentActivity()  != null) {
                // Used to get all the error messages from string.xml and show the error message from sever

                int messageStr = viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getIdentifier(messageKey, "string", viewController.getGridController().getSheetDetails().getDocumentActivity().getPackageName());
                // getIdentifier gives 0 when no string resource has that name, including an empty
                // key, so the generic internal server error text is used instead.
                messageStr = messageStr == 0 ? R.string.Error_Internal_Server : messageStr;
                int finalMessageStr = messageStr;
                // The snackbar is built and shown inside runOnUiThread, because this method can be
                // reached from whatever thread delivers the message.
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorHandleSnackbar = ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(), finalMessageStr, R.string.dismiss_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorHandleSnackbar.dismiss();
                            }
                        }, Snackbar.LENGTH_INDEFINITE);
                        errorHandleSnackbar.show();
                    }
                });
            }
        }
    }

    //send waiting timer request
    private static void startWaitingTimer(final ViewControllerPreview viewController, final String resourceId) {
        // A null resourceId means no user profile can be looked up, so no timer is set.
        if(resourceId != null) {
            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ZSheetContainerPreview.getUserProfile(resourceId).getSyncCheckTimerImpl().setWaitingTimer(viewController);
                }
            });
        }
    }
}
