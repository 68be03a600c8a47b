/*
 * Activity-scoped binding that gives code asking for a LifecycleOwner the AppCompatActivity passed
 * to OfflineViewComponent's builder.
 */
package com.zoho.sheet.android.di

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import dagger.Module
import dagger.Provides

@Module
class OfflineViewModule {

    @ActivityScope
    @Provides
    fun provideLifeCycleOwner(activity: AppCompatActivity): LifecycleOwner {
        return activity
    }
}
