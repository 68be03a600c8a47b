/*
 * Activity-level graph for OfflineReaderActivity, built after the OfflineViewModelComponent it
 * depends on, and it sees that graph's bindings only through its provision methods. It fills the
 * activity's injected members and also hands out the state handler, grid metadata and cell image
 * view directly.
 */
package com.zoho.sheet.android.di

import androidx.appcompat.app.AppCompatActivity

import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView

import dagger.BindsInstance
import dagger.Component

@ActivityScope
@OfflineViewScope
@ReaderViewScope
@Component(dependencies = [OfflineViewModelComponent::class], modules = [OfflineViewModule::class])
interface OfflineViewComponent {

    fun inject(activity: OfflineReaderActivity)

    fun offlineDocumentStateHandler(): OfflineDocumentStateHandler

    fun gridMetaDataImpl(): GridMetaDataImpl

    fun cellImageView(): CellImageView

    @Component.Builder
    interface Builder {

        fun viewModelComponent(component: OfflineViewModelComponent): Builder

        /**
         * Both activity setters are separate required bindings; build() throws
         * IllegalStateException if either one, or the view-model component, was not set.
         */
        fun activity(@BindsInstance activity: AppCompatActivity): Builder

        fun offlineActivity(@BindsInstance activity: OfflineReaderActivity): Builder

        fun build(): OfflineViewComponent
    }
}
