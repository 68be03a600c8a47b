/*
 * Fetches labels with the given token and id, reports true to the callback, and then saves the
 * labels to the label database. An exception from either call is recorded as a non-fatal, and if
 * the fetch fails the callback is never invoked.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.workdrive.webservice.handler.apihandler.LabelApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.LabelDbHandler

suspend fun fetchLabelsAndSave(oAuthToken: String,id:String,callBack: (Boolean) -> Unit){
    try {
        val labels = LabelApiHandler.getLabels(
            oAuthToken = oAuthToken,id)
        callBack.invoke(true)
        LabelDbHandler.saveLabelList(labels.labels)
    }catch (e:Exception){
        AppticsNonFatals.recordException(e)
    }
}
