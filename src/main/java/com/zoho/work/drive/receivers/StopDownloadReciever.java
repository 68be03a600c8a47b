/*
 * Relays a CANCEL_API broadcast as a new CANCEL_API broadcast carrying the same UNIQUE_ID. Intents
 * with other actions are only logged.
 */
package com.zoho.work.drive.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zoho.work.drive.utils.PrintLogUtils;

public class StopDownloadReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----StopUploadReceiver Intent Action:"+intent.getAction());
        // The incoming intent must have an action, or this call throws.
        if (intent.getAction().equals("CANCEL_API")) {
            Intent broadcastIntent  = new Intent("CANCEL_API");
            // UNIQUE_ID must be present as an Integer extra, or this cast and unboxing throw.
            int notificationID = (int) intent.getExtras().get("UNIQUE_ID");
            PrintLogUtils.getInstance().printLog(3, getClass().toString(),"-----StopUploadReceiver Intent Extra:"+notificationID);
            broadcastIntent.putExtra("UNIQUE_ID", notificationID);
            context.sendBroadcast(broadcastIntent);
        }
    }
}
