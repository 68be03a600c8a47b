/*
 * Sends a share-link password to the connector's password store and emits the response headers. It
 * picks the cookie header first. When the view model marks the link as an OTP share and an OTP
 * user id is present, it uses the OTP cookie. Otherwise it uses the cookie that carries the
 * password. The request goes out as form data along with the link id.
 */
package com.zoho.work.drive.module.externalshare

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Password
import com.zoho.teamdrive.sdk.util.HeaderParam

import io.reactivex.Single
import io.reactivex.SingleSource

class PasswordHeadersLookup(
    private val activity: ExternalShareActivity,
    private val password: String,
    private val connector: ZTeamDriveAPIConnector?
) : Function1<ZTeamDriveAPIConnector, SingleSource<out List<HeaderParam>?>> {
    override fun invoke(it: ZTeamDriveAPIConnector): SingleSource<out List<HeaderParam>?> {
        val headerList = arrayListOf<HeaderParam>()
        // Both conditions must hold. An OTP link with an empty OTP user id falls back to the
        // password cookie.
        if (activity.viewModel.isShareOtpUrl && activity.shareOTPUserID.isNotEmpty()) {
            headerList.add(HeaderParam("Cookie", activity.shareOTPCookie))
            activity.log("validatePassword password OTP")
        } else {
            headerList.add(HeaderParam("Cookie", activity.cookieWithPassword))
            activity.log("validatePassword password")
        }
        val passwordModel = Password()
        passwordModel.linkId = activity.linkId
        passwordModel.password = password
        // The call goes to the connector passed to the constructor, not the one passed to invoke.
        val response = connector?.passwordStore?.create(
            passwordModel,
            headerList,
            ZTeamDriveSDKConstants.ContentType.FORM_DATA
        )
        return Single.just(response?.headers)
    }
}
