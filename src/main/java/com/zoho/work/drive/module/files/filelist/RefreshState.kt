/*
 * Tracks the latest load state and the one before it. previousValue moves only when currentValue
 * actually changes.
 */
package com.zoho.work.drive.module.files.filelist

import androidx.paging.LoadState

data class RefreshState(var previousValue: LoadState? = null) {
    var currentValue: LoadState? = null
        set(value) {
            if (field != value)
                previousValue = field
            field = value
        }
}
