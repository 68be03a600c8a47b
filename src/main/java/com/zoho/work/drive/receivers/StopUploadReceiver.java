/*
 * Receives a "CANCEL_API" broadcast and sends it on as a new "CANCEL_API" broadcast that carries
 * only the "UNIQUE_ID" integer from the incoming extras. Both steps are logged at level 3. Intents
 * with any other action are logged and then ignored.
 */
package com.zoho.work.drive.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zoho.work.drive.utils.Logger;

public class StopUploadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.INSTANCE.print("-----StopUploadReceiver Intent Action:"+intent.getAction(), getClass().toString(),3);
        if(intent.getAction().equals("CANCEL_API")) {
            // A fresh intent is built, so no other extras from the incoming intent are carried
            // over.
            Intent broadcastIntent = new Intent("CANCEL_API");
            // The extra is cast to Integer and unboxed, so it must be present and hold an Integer
            // value.
            int uniqueId = (Integer) intent.getExtras().get("UNIQUE_ID");
            Logger.INSTANCE.print("-----StopUploadReceiver Intent Extra:"+uniqueId, getClass().toString(),3);
            broadcastIntent.putExtra("UNIQUE_ID", uniqueId);
            context.sendBroadcast(broadcastIntent);
        }
    }
}
