/*
 * Open activity whose onNetworkConnected and onCreate overrides only call the LibBaseActivity
 * versions and add nothing of their own.
 */
package com.zoho.sheet.android.pex

import android.os.Bundle

import com.zoho.sheet.android.common.LibBaseActivity

open class PexConnectionActivity : LibBaseActivity() {

    override fun onNetworkConnected() {
        super.onNetworkConnected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
