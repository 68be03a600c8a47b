/*
 * Base activity that listens for connectivity-change broadcasts while it is in the foreground, and
 * a static helper that styles the system bars. One receiver instance is shared by every subclass
 * through a static field. It is created on the first onCreate, registered in each onResume and
 * unregistered in the matching onPause.
 */
package com.zoho.sheet.android.integration.doclisting;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

public class BaseActivityPreview extends AppCompatActivity {

    static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    static NetworkStateReceiverPreview networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiverPreview();
        }
    }

    protected void onResume() {
            super.onResume();
            IntentFilter intentFilter = new IntentFilter(ACTION);
            registerReceiver(networkStateReceiver, intentFilter);

    }

    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkStateReceiver);
    }

    /**
     * Empty hooks for subclasses to override; nothing in this class calls them.
     */
    public void onNetworkDisconnected(){}
    public void onNetworkConnected(){}

    /**
     * Gathers the visibility bits into one value and applies it at the end, replacing whatever
     * flags the decor view had. For example, white bar and dark text on API 26+ give
     * LIGHT_NAVIGATION_BAR | LIGHT_STATUS_BAR. On API 23–25 only LIGHT_STATUS_BAR is set, yet the
     * navigation bar is still painted white.
     */
    public static void setSystemTheme(Activity activity, boolean setWhiteNavigationBar, boolean darkText) {
        int visibilityFlags = 0;
        if (setWhiteNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            visibilityFlags |= (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            visibilityFlags |= (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (setWhiteNavigationBar) {
            activity.getWindow().setNavigationBarColor(Color.WHITE);
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(visibilityFlags);
    }
}
