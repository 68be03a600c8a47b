/*
 * Holds one process-wide map from resource id to WorkbookContainer, so offline workbooks can be
 * stored and looked up by id until removeOfflineContainer clears every entry at once.
 */
package com.zoho.sheet.android.offline.data

import com.adventnet.zoho.websheet.model.WorkbookContainer

object ZSheetOfflineContainer {


    private var offlineWorkbookContainer: HashMap<String, WorkbookContainer> = HashMap<String,WorkbookContainer>()


    fun setOfflineWorkbookContainer(resourceId: String?, container: WorkbookContainer?) {
        // Both arguments are force-unwrapped, so a null id or container throws
        // NullPointerException. A repeated id replaces the earlier container.
        offlineWorkbookContainer[resourceId!!] = container!!
    }

    fun getOfflineWorkbookContainer(resourceId: String?) : WorkbookContainer? {
        // Returns null for an id that was never stored.
        return offlineWorkbookContainer[resourceId]
    }

    fun removeOfflineContainer() {
        offlineWorkbookContainer.clear()
    }
}
