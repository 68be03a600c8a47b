/*
 * Android service that shows a toast when started and when destroyed. startDumpService packs a
 * list of resource ids into the "resourceIds" extra and starts this same service with it.
 */
package com.zoho.show.renderer.storage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.ArrayList;

public class DocDataDumpService extends Service {
    /**
     * These fields keep Java defaults (0, null, false), which onStartCommand, onBind and onUnbind
     * return.
     */
    int mStartMode;
    IBinder mBinder;
    boolean mAllowRebind;

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intent.getStringArrayListExtra("resourceIds");
        Toast.makeText(this, "Service Started", Toast.LENGTH_LONG).show();
        return mStartMode;
    }

    /**
     * Needs a base context, so it can only be called on an instance the system has already
     * created.
     */
    public void startDumpService(ArrayList<String> list) {
        Intent intent = new Intent(getBaseContext(), DocDataDumpService.class);
        intent.putExtra("resourceIds", list);
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, "Service Destroyed", Toast.LENGTH_LONG).show();
    }
}
