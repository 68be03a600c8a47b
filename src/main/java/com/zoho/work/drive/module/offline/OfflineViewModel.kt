/*
 * Looks up the current organisation from the repository and passes it, possibly null, straight to
 * the caller's callback on the same thread.
 */
package com.zoho.work.drive.module.offline

import android.os.Bundle
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.common.BaseViewModel

class OfflineViewModel(private val offlineRepository: OfflineRepository, private val bundle: Bundle?) : BaseViewModel() {

    fun getCurrentOrganisation(callback: (Organization?) -> Unit) = callback(offlineRepository.getCurrentOrganisation())

}
