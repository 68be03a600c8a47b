/*
 * Panel-scoped injectable holder that records string action ids in a SheetTransientQaid and
 * answers membership queries, so injections within one panel scope share the same set of ids.
 */
package com.zoho.sheet.android.reader.network.model

import com.zoho.sheet.android.di.PanelScope

import javax.inject.Inject

@PanelScope
class SheetTransientActionHolder @Inject constructor() {
    /**
     * Public and mutable, so assigning a new instance drops every id recorded so far.
     */
    var sheetTransientQaid = SheetTransientQaid()

    fun addSheetInsertActionId(actionId: String?) {
        sheetTransientQaid.addActionId(actionId)
    }
    fun removeSheetActionId(actionId: String?){
        sheetTransientQaid.removeActionId(actionId)
    }

    fun isActionIdAvailable(actionId: String?): Boolean {
      return  sheetTransientQaid.has(actionId)
    }
}
