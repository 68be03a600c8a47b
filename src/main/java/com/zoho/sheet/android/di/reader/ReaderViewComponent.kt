/*
 * Activity-level graph that injects ReaderActivity. It takes the activity both as
 * AppCompatActivity and as ReaderActivity. It can reach only the bindings that
 * ReaderViewModelComponent exposes, such as Workbook and ResponseManager.
 */
package com.zoho.sheet.android.di.reader

import androidx.appcompat.app.AppCompatActivity
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.ReaderActivity
import dagger.BindsInstance
import dagger.Component

@ReaderViewScope
@Component(modules = [ReaderViewModule::class], dependencies = [ReaderViewModelComponent::class])
@ActivityScope
interface ReaderViewComponent {

    fun inject(activity: ReaderActivity)

    @Component.Builder
    interface Builder {

        // Backs the LifecycleOwner binding and the interactor built in ReaderViewModule.
        @BindsInstance
        fun activity(activity: AppCompatActivity): Builder

        @BindsInstance
        fun readerActivity(readerActivity: ReaderActivity): Builder

        fun viewModelComponent(viewModelComponent: ReaderViewModelComponent): Builder

        fun build(): ReaderViewComponent

    }

}
