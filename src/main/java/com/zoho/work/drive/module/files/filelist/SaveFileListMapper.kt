/*
 * Serves as an RxJava flatMap step: saves a list of Files through the connector's file store and
 * wraps the returned list in a Single.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Files
import io.reactivex.Single
import io.reactivex.SingleSource

class SaveFileListMapper(val connector: ZTeamDriveAPIConnector):(List<Files>) -> SingleSource<out List<Files>> {

    override fun invoke(files: List<Files>): SingleSource<out List<Files>> {
        // saveAll runs immediately when invoke is called, on the calling thread; Single.just only
        // wraps the finished result.
        return Single.just(connector.fileStore.saveAll(files).response as List<Files>)
    }
}
