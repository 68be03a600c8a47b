/*
 * Acts as a ViewModelProvider factory that ignores the requested model class and always builds an
 * OfflineViewModelContainer from the stored application, panel component and app component, then
 * casts it unchecked to T.
 */
package com.zoho.sheet.android.offline

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zoho.sheet.android.di.OfflineAppComponent
import com.zoho.sheet.android.di.OfflinePanelComponent

class OfflineViewModelContainerFactory(application: Application, var panel : OfflinePanelComponent, val appComponent: OfflineAppComponent) : ViewModelProvider.AndroidViewModelFactory(application) {

    var application : Application = application

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OfflineViewModelContainer(application, panel, appComponent) as T
    }
}
