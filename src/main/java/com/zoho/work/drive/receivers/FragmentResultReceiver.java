/*
 * Forwards each result delivered to this ResultReceiver to a listener that can be swapped or
 * removed at any time. A caller sets a Receiver to start getting results and clears it to stop.
 * Results that arrive while no listener is set are dropped.
 */
package com.zoho.work.drive.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class FragmentResultReceiver extends ResultReceiver {
    /**
     * Null until setReceiver is called and again after clearReceiver.
     */
    private Receiver mReceiver;

    public FragmentResultReceiver(Handler handler) {
        super(handler);
    }

    public void clearReceiver() {
        mReceiver = null;
    }

    public void setReceiver(Receiver receiver) {
       mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if clearReceiver runs in between.
        Receiver receiver = mReceiver;
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
