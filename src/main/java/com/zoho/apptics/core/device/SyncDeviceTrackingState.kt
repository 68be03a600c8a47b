/*
 * Sends the current device's tracking state to the server through an authenticated network
 * request. The dirty flag is cleared only when that request reports success.
 */
package com.zoho.apptics.core.device

import com.zoho.apptics.core.di.AppticsCoreGraph

internal class SyncDeviceTrackingState(private val impl: AppticsDeviceTrackingStateImpl) {
    suspend operator fun invoke() {
        val deviceDao = impl.appticsDB.deviceDao
        val deviceInfo = deviceDao.getCurrentDeviceInfo()
        // If no device row is stored, nothing is sent and the dirty flag is left as it is.
        if (deviceInfo != null) {
            val response = AppticsCoreGraph.appticsNetwork.makeNetworkRequestWithAuth(
                deviceInfo.rowId
            ) { deviceToken, mapId, deviceId, userToken ->
                impl.sendTrackingState(deviceToken, mapId, deviceId, userToken)
            }
            if (response.isSuccess) {
                impl.setDirty(false)
            }
        }
    }
}
