/*
 * Hosts the spreadsheet-import screen and forwards its back presses, permission results and
 * activity results to every registered observer, in the order they were added. onCreate creates
 * OfflineImportView with the activity and the import view model, then restores the view from the
 * saved state.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zoho.sheet.android.base.ActivityEventObserver
import com.zoho.sheet.android.base.ActivityEventOwner
import com.zoho.sheet.android.common.LibBaseActivity
import com.zoho.sheet.android.offline.R

class OfflineImportActivity : LibBaseActivity(), ActivityEventOwner {

    /**
     * Adding the same observer twice means it gets each event twice, and remove drops only the
     * first copy.
     */
    private val observers = ArrayList<ActivityEventObserver>()

    lateinit var importView: OfflineImportView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zs_activity_import_spreadsheet)
        importView = OfflineImportView(
            this,
            this,
            ViewModelProvider(
                viewModelStore,
                OfflineImportVMContainerFactory(application)
            ).get(OfflineImportViewModelContainer::class.java).viewModel
        )
        importView.initView(savedInstanceState)
    }

    override fun addObserver(observer: ActivityEventObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ActivityEventObserver) {
        observers.remove(observer)
    }

    override fun onBackPressed() {
        // Observers are told only after the default handling, which may already have finished the
        // activity.
        super.onBackPressed()
        for (observer in observers) {
            observer.onBackPress()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        for (observer in observers) {
            observer.onRequestPermissionResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (observer in observers) {
            observer.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
