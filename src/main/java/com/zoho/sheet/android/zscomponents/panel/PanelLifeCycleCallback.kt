package com.zoho.sheet.android.zscomponents.panel

/**
 * Implemented by an activity that works on a panel of type T: PanelManager hands it the task's
 * panel once the activity is created (PanelRegistry reads T from this interface).
 */
interface PanelLifeCycleCallback<T : BasePanel> {
    fun onPanelCreated(panel: T)
}
