package com.zoho.work.drive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;

/**
 * MainActivity registers this for ACTION_APPLICATION_RESTRICTIONS_CHANGED: when the device
 * management changes the app's managed configuration while the screen is up, the restrictions
 * are read again and saved, as MainActivity.onResume does.
 */
public class MDMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED.equals(intent.getAction())) {
            return;
        }
        RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        if (restrictionsManager == null) {
            return;
        }
        Bundle restrictions = restrictionsManager.getApplicationRestrictions();
        Logger.INSTANCE.print("-----MDMReceiver restrictions changed:" + restrictions, getClass().getSimpleName());
        ZFCMPreference.init(context);
        ZFCMPreference.instance.saveMDMRestriction(restrictions);
    }
}
