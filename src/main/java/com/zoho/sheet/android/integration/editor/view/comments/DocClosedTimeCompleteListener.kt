/*
 * Logs the raw response of a doc closed time update and does nothing else with it; a null response
 * is logged as the text null.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview

internal object DocClosedTimeCompleteListener : Request.OnCompleteListener {
    override fun onComplete(response: String?) {
        ZSLoggerPreview.LOGD("updateDocClosedTime", "response $response")
    }
}
