/*
 * Builds the registration request for an external share link. The request sends the activity's
 * cookieWithPassword as a Cookie header. It also sends a Register carrying the activity's linkId
 * and the Phone, Email and Name entries copied from the submitted values.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Register
import com.zoho.teamdrive.sdk.util.HeaderParam

import io.reactivex.Single
import io.reactivex.SingleSource

import java.util.ArrayList
import java.util.HashMap

internal class UserDataRegisterLambda(
    private val activity: ExternalShareActivity,
    private val valuesHashMap: java.util.HashMap<String, String>?,
    private val connector: ZTeamDriveAPIConnector?
) :
    ((
        ZTeamDriveAPIConnector
    ) -> SingleSource<out List<HeaderParam>?>) {
    override fun invoke(it: ZTeamDriveAPIConnector): SingleSource<out List<HeaderParam>?> {
        val headerParams = ArrayList<HeaderParam>()
        headerParams.add(HeaderParam("Cookie", activity.cookieWithPassword))
        val map: HashMap<String, String?> = HashMap()
        val register = Register()
        // Only these three keys are copied and other entries are dropped; a null map sends an
        // empty dataEntry.
        if (valuesHashMap != null) {
            if (valuesHashMap.containsKey("Phone"))
                map["Phone"] = valuesHashMap["Phone"]
            if (valuesHashMap.containsKey("Email"))
                map["Email"] = valuesHashMap["Email"]
            if (valuesHashMap.containsKey("Name")) {
                // Name is also stored on the activity, besides being sent.
                activity.nameFromUserData = valuesHashMap["Name"]
                map["Name"] = valuesHashMap["Name"]
            }
        }

        register.linkId = activity.linkId
        register.dataEntry = map
        // The create call runs synchronously while invoke executes, and Single.just only wraps the
        // response headers it returns.
        return Single.just(connector?.registerStore?.create(register, headerParams as List<HeaderParam>)?.headers)
    }
}
