/*
 * Builds and handles the "on_cross_product_message" broadcast. getBroadcastIntent packs a message
 * code and an optional Bundle, and onReceive switches on that code. Of the listed codes, only
 * "on_zoho_message" does anything: it reads the text stored by getArgumentsBundle from the nested
 * Bundle and logs it. The document codes are accepted with no action.
 */
package com.zoho.sheet.android.integration.doclisting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class XProductMessageReceiverPreview extends BroadcastReceiver {
    public static final String TAG = XProductMessageReceiverPreview.class.getSimpleName();
    
    public static final String BUNDLE_ARG="cross_product_argument_bundle";
    public static final String ON_ZOHO_MSG_KEY = "arg_key_for_zoho_msg";
    ViewControllerPreview viewController;


    /**
     * Stores the text under ON_ZOHO_MSG_KEY; the returned Bundle should be passed to
     * getBroadcastIntent for the on_zoho_message case to find it.
     */
    public static Bundle getArgumentsBundle (String zohoMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(ON_ZOHO_MSG_KEY, zohoMsg);
        return bundle;
    }

    /**
     * The action and the message key set here must match the ones onReceive checks. A null bundle
     * leaves BUNDLE_ARG off the intent.
     */
    public static Intent getBroadcastIntent (final String cMsg, Bundle bundle) {
        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction("on_cross_product_message");
        broadCastIntent.putExtra("cross_product_message_key", cMsg);
        if(bundle != null) {
            broadCastIntent.putExtra(BUNDLE_ARG,bundle);
        }
        return broadCastIntent;
    }

    public XProductMessageReceiverPreview(ViewControllerPreview viewController) {
        this.viewController = viewController;
    }

    @Override
    public void onReceive(Context context, Intent inIntent) {
        // Intents with any other action, or none, are ignored.
        if(inIntent.getAction() != null && "on_cross_product_message".equals(inIntent.getAction())) {
            String message = inIntent.getStringExtra("cross_product_message_key");
            switch (message) {
                case "doc_renamed":
                    break;
                case "doc_has_been_shared_to_u":
                    break;
                case "doc_trashed":
                    break;
                case "doc_created":
                    break;
                case "on_zoho_message": {
                    // Expects BUNDLE_ARG as built by getArgumentsBundle. For example,
                    // getBroadcastIntent("on_zoho_message", getArgumentsBundle("hi")) ends here
                    // and logs "onReceive hi".
                    String zohoMsg = inIntent.getBundleExtra(BUNDLE_ARG).getString(ON_ZOHO_MSG_KEY);
                    ZSLoggerPreview.LOGD(TAG, "onReceive "+zohoMsg);
                    break;
                }
            }
        }
    }
}
