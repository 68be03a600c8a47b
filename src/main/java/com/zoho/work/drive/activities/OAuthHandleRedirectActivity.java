/*
 * Passes itself to the OAuth2 SDK's handleRedirection as it is created; it sets no layout, and the
 * SDK handles the redirect.
 */
package com.zoho.work.drive.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class OAuthHandleRedirectActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK.getInstance(OAuthHandleRedirectActivity.this).handleRedirection(this);
    }
}
