package com.zoho.sheet.android.zscomponents.panel

import android.app.Application

/**
 * State that lives for a whole task, across the activities of that task and their rotations.
 * PanelRegistry creates it by its no-argument constructor, sets the application and whether the
 * document opens offline, then PanelManager calls onCreate with the task id; onDestroy runs when
 * the task's root activity is finished for good.
 */
abstract class BasePanel {

    lateinit var application: Application

    var offline: Boolean = false

    abstract fun onCreate(taskId: Int)

    open fun onDestroy() {
    }
}
