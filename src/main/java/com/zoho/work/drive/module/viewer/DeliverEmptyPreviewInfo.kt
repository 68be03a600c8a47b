/*
 * Switches to the main dispatcher and invokes the callback with null, meaning no preview
 * information.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.PreviewInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deliverEmptyPreviewInfo(callback: (PreviewInfo?) -> Unit) = withContext(Dispatchers.Main) {
    callback(null)
}
