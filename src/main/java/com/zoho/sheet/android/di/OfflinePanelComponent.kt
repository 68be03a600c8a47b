/*
 * Per-panel graph built on a finished OfflineAppComponent: the builder needs that app component
 * and an Int bound as @Named("taskId"), and inject then fills OfflinePanel's injected members from
 * this graph.
 */
package com.zoho.sheet.android.di

import com.zoho.sheet.android.di.reader.ReaderPanelComponent
import com.zoho.sheet.android.offline.OfflinePanel

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

@PanelScope
@ReaderPanelScope
@Component(dependencies = [OfflineAppComponent::class], modules = [OfflinePanelModule::class])
interface OfflinePanelComponent : ReaderPanelComponent {

    fun inject(panel: OfflinePanel)

    @Component.Builder
    interface Builder {

        fun appComponent(appComponent: OfflineAppComponent): Builder

        fun taskId(@BindsInstance @Named("taskId") taskId: Int): Builder

        fun build(): OfflinePanelComponent
    }
}
