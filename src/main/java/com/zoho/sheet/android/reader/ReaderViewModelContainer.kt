/*
 * Builds a Dagger component from the panel's reader panel and app components, then injects this
 * ViewModel's own fields from it during construction.
 */
package com.zoho.sheet.android.reader

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zoho.sheet.android.di.reader.DaggerReaderViewModelComponent
import com.zoho.sheet.android.di.reader.ReaderViewModelComponent
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

class ReaderViewModelContainer(application: Application, panel: ReaderPanel) : AndroidViewModel(application) {

    /**
     * Filled only by the inject call in init; because it is lateinit, reading it before injection
     * throws.
     */
    @Inject @Named("rid") lateinit var resourceId : StringBuffer
    var viewModelComponent : ReaderViewModelComponent

    init {
        viewModelComponent = DaggerReaderViewModelComponent.builder().panelComponent(panel.readerPanelComponent)
                .appComponent(panel.readerAppComponent).build()
        // Must run after build so the component exists; skipping it leaves resourceId unset.
        viewModelComponent.inject(this)
    }

    override fun onCleared() {
        super.onCleared()
        ZSLogger.LOGD("ReaderViewModelContainer", "onCleared ")
    }
}
