package com.zoho.work.drive.activities;

import android.os.Bundle;

import com.zoho.work.drive.R;
import com.zoho.work.drive.fragments.AppSettingsFragment;

/**
 * Hosts the settings screens in R.id.fragment_container. MainActivity starts it from the
 * navigation menu; it opens on AppSettingsFragment, which adds the privacy and content preview
 * screens on top of it in the same container.
 */
public class AppSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a re-creation the fragment manager restores the fragments already added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new AppSettingsFragment()).commit();
        }
    }

    @Override
    public void onNetWorkStatus(boolean isNetworkConnected) {

    }

    @Override
    public int getContentView() {
        return R.layout.activity_app_settings;
    }
}
