/*
 * Builds a Dagger OfflineViewModelComponent from the panel and app components and injects it into
 * this AndroidViewModel, so the activity's ViewModelProvider returns one component that outlives
 * configuration changes.
 */
package com.zoho.sheet.android.offline

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.zoho.sheet.android.di.DaggerOfflineViewModelComponent
import com.zoho.sheet.android.di.OfflineAppComponent
import com.zoho.sheet.android.di.OfflinePanelComponent
import com.zoho.sheet.android.di.OfflineViewModelComponent

class OfflineViewModelContainer(application: Application, panelComponent: OfflinePanelComponent, appComponent: OfflineAppComponent) : AndroidViewModel(application) {
    var viewModelComponent: OfflineViewModelComponent

    init {
        viewModelComponent = DaggerOfflineViewModelComponent.builder()
            .panelComponent(panelComponent)
            .appComponent(appComponent)
            .build()

        viewModelComponent.inject(this)
    }
}
