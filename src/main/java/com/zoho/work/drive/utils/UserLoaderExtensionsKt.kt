/*
 * Looks up the signed-in user's record for the last viewed organization, first in the local user
 * table and then through the server when the table has no row. A user fetched from the server is
 * stored before it reaches the caller, so the next lookup finds it locally. The server request
 * runs on the io scheduler and delivers its result on the main thread. Its subscription is added
 * to the shared BaseActivity disposable container. An invalid-token error rebuilds the connector
 * and sends the request once more, while every other failure gives the caller null.
 */
package com.zoho.work.drive.utils

import android.util.Log
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.preference.ZDocsUserPreference
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * When there is no last viewed organization, this returns without ever invoking the callback. A
 * local hit calls back at once on the calling thread, while a miss calls back later on the main
 * thread.
 */
fun UserLoader.getCurrentUser(callback: (User?) -> Unit) {
    try {
        val currentOrganization = OrganizationLoader.getLastViewedOrganization()
        currentOrganization?.let { organization ->
            val userObj: User? = DataBaseManager.getInstance().getRow("table_user_info",
                    "userZUID == ? AND team_available_user_id =?", arrayOf(ZDocsUserPreference.instance.userID,organization.getId()), false) as User?

            userObj?.let {
                callback.invoke(it)
            } ?: getOrganisationCurrentUserAPI{callback.invoke(it)}
        }
    } catch (e: Throwable) {
        // Any Throwable raised inside the try, including one from the database read, is reported
        // as null.
        callback.invoke(null)
        Logger.print("Check UserLoader " + "getOrganizationCurrentUser" + " Exception: " + e,
                "UserLoader", Log.DEBUG)
    }
}

fun UserLoader.getOrganisationCurrentUserAPI(callback: (User?) -> Unit) {
    // This public entry allows exactly one retry after an invalid-token error.
    getOrganisationCurrentUserAPI(callback, true)
}

/**
 * The retryOnInvalidOAuth flag is cleared on the second attempt, which bounds the recursion to two
 * requests.
 */
private fun UserLoader.getOrganisationCurrentUserAPI(callback: (User?) -> Unit, retryOnInvalidOAuth: Boolean) {
    val organization = OrganizationLoader.getLastViewedOrganization()
    organization?.let { org ->
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                DocsSdkApiFetch.getOrganizationCurrentUser(org, connector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<User> {
                            override fun onSubscribe(d: Disposable) {
                                // Clearing that shared container disposes this request, and a
                                // disposed request calls neither onSuccess nor onError.
                                BaseActivity.compositeDisposable.add(d)
                            }

                            override fun onSuccess(user: User) {
                                // The user is saved before the callback runs, so code in the
                                // callback that reads the table already sees the row.
                                UserLoader.insertOrUpdateUserObject(user, org.getId())
                                callback.invoke(user)
                            }

                            override fun onError(eThrowable: Throwable) {
                                if (eThrowable is SDKException) {
                                    val e = eThrowable
                                    // The log names F7003 as INVALID_OAUTH. The connector is
                                    // rebuilt and the request is sent again once; a repeated
                                    // F7003 on that request reports null.
                                    if (retryOnInvalidOAuth && e.getId() != null && e.getId().equals("F7003", ignoreCase = true)) {
                                        Logger.print("-----Check getOrganisationCurrentUser validatingOAuthToken INVALID_OAUTH-----", "", Log.DEBUG)
                                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                        // The retry reads the last viewed organization again, so
                                        // it targets whatever organization is current at that
                                        // moment.
                                        getOrganisationCurrentUserAPI(callback, false)
                                    } else {
                                        callback.invoke(null)
                                        Logger.print("-----Check getOrganisationCurrentUser onError() called with: SDKException = $eThrowable", "", Log.DEBUG)
                                    }
                                }else{
                                    callback.invoke(null)
                                    Logger.print("-----Check getOrganisationCurrentUser onError() called with: eThrowable = $eThrowable", "", Log.DEBUG)
                                }
                            }
                        })
            }
        })
    }
}
