/*
 * Activity that only supplies its layout to BaseActivity and does nothing when network
 * connectivity changes.
 */
package com.zoho.work.drive.activities;

import com.zoho.work.drive.R;

public class ExternalLinkCreationActivity extends BaseActivity {
    @Override
    public void onNetWorkStatus(boolean isConnected) {

    }

    @Override
    public int getContentView() {
        return R.layout.external_link_creation_layout;
    }
}
