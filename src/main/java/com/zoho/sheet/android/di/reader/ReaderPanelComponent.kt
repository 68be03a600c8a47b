/*
 * Per-panel graph built from a task id and the root ReaderAppComponent. It owns the workbook and
 * its mutable rid buffer. Its provision methods are the only panel bindings that
 * ReaderViewModelComponent can see.
 */
package com.zoho.sheet.android.di.reader

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.di.ReaderPanelScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.ReaderPanel
import com.zoho.sheet.android.reader.network.ReaderNetworkController
import com.zoho.sheet.android.reader.network.RequestParameters
import com.zoho.sheet.android.reader.network.model.SheetTransientActionHolder
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named

@PanelScope
@ReaderPanelScope
@Component(
    modules = [ReaderPanelModule::class],
    dependencies = [ReaderAppComponent::class]
)
interface ReaderPanelComponent {

    /**
     * Bound through the builder and exposed so ReaderViewModelModule can hand it to the
     * message-parser listener.
     */
    @Named("taskId")
    fun taskId(): Int

    fun inject(panel: ReaderPanel)

    fun workbook(): Workbook

    fun networkController() : ReaderNetworkController

    fun userPresenceParser(): UserPresenceParser

    /**
     * This is the same panel-scoped StringBuffer that WorkbookImpl was built with, so text written
     * into it by any holder is seen by the workbook too.
     */
    @Named("rid")
    fun rid(): StringBuffer

    fun requestParameters(): RequestParameters

    fun responseManager(): ResponseManager

    fun sheetTransientActionHolder() : SheetTransientActionHolder

    fun syncCheckTimerService() : SyncCheckTimerImplService

    fun syncCheckTimerTas() : SyncCheckTimerTask

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun taskId(@Named("taskId") taskId: Int): Builder

        /**
         * Dagger's generated build() throws IllegalStateException if this dependency was never
         * set.
         */
        fun appComponent(appComponent: ReaderAppComponent): Builder

        fun build(): ReaderPanelComponent
    }

}
