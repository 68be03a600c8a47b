package com.zoho.work.drive.module.files

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 *  Runs the message handling in NonCancellable, so cancelling the caller's scope
 *  does not stop an operation that has already started.
 */
suspend fun handleFileBasedWms(pexMessage: PexCrossProductMessageResponse) {
    // Exceptions from processPexMessage still reach the caller; only cancellation is ignored.
    withContext(NonCancellable) {
        handleFileBasedWmsMessage(this, pexMessage)
    }
}
