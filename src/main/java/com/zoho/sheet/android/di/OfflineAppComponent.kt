/*
 * Singleton-scoped root graph of the offline reader: its factory binds the given Context as an
 * instance, and OfflineAppModule adds the Request binding.
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.di.reader.ReaderAppComponent

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [OfflineAppModule::class])
interface OfflineAppComponent : ReaderAppComponent {

    @Component.Factory
    interface Factory {

        fun create(@BindsInstance ctx: Context): OfflineAppComponent
    }
}
