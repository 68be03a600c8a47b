/*
 * Hands the given preview information to the callback after switching to the main dispatcher, so
 * it runs there.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.workdrive.webservice.data.model.PreviewInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deliverPreviewInfo(
    callback: (PreviewInfo?) -> Unit,
    info: PreviewInfo
) = withContext(Dispatchers.Main) {
    callback(info)
}
