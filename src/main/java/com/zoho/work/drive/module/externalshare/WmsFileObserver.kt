/*
 * Receives the file record fetched for a read message and saves it locally through FilesLoader,
 * logging its name and library id. Subscription needs no handling, and errors are only logged at
 * level 3.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class WmsFileObserver(private val pexMessage: PexCrossProductMessageResponse, private val activity: ExternalShareActivity) :
    SingleObserver<Files> {
    override fun onSubscribe(disposable: Disposable) {
    }

    override fun onSuccess(filesObject: Files) {
        // A missing access time is filled from the message's sent time before the record is saved.
        if (filesObject.userAccessTimeInMillis == null) {
            filesObject.setUserAccessTime(pexMessage.getwMSSENTTIME())
        }
        activity.log("onWMSReadOperation File Name:${filesObject.name}:${filesObject.libraryId}")
        FilesLoader.insertOrUpdateFilesObject(filesObject)
    }

    override fun onError(e: Throwable) {
        activity.log("onWMSReadOperation onError 1:${e.localizedMessage}", 3)
    }
}
