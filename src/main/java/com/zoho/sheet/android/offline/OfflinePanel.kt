/*
 * Sets up an offline reader panel on creation: it registers with UiChannel under the task id, then
 * builds the Dagger components and injects itself.
 */
package com.zoho.sheet.android.offline

import android.content.Context
import com.zoho.sheet.android.di.DaggerOfflineAppComponent
import com.zoho.sheet.android.di.DaggerOfflinePanelComponent
import com.zoho.sheet.android.di.OfflineAppComponent
import com.zoho.sheet.android.di.OfflinePanelComponent
import com.zoho.sheet.android.reader.ReaderPanel
import com.zoho.sheet.android.reader.base.UiChannel

class OfflinePanel : ReaderPanel() {

    lateinit var offlineAppComponent:OfflineAppComponent
    lateinit var offlinePanelComponent:OfflinePanelComponent

    override fun onCreate(taskId: Int) {
        super.onCreate(taskId)
        this.taskId = taskId
        UiChannel.register(this , taskId)
        offlineAppComponent = DaggerOfflineAppComponent.factory().create(this.application as Context)
        // The panel component is built from both the task id and the app component, so it must
        // come after the line above.
        offlinePanelComponent = DaggerOfflinePanelComponent.builder().taskId(taskId).appComponent(offlineAppComponent).build()
        // Injection runs last, once both components exist.
        offlinePanelComponent.inject(this@OfflinePanel)
    }
}
