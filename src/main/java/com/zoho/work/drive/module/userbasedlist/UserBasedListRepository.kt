/*
 * Looks up the signed-in user, that user's private space, the last viewed organization and the
 * breadcrumb trail of a folder, reading the local store first and falling back to the network
 * through the team drive connector. User and private-space lookups answer through callbacks, and
 * getPrivateSpace chains getCurrentUser into getPrivateSpaceFromCurrentUser. Breadcrumb fetches
 * report only through repositoryResult. fetchBreadCrumbs emits Running, resolves the item with
 * fileStore.find and hands it to DocsSdkApiFetch. mIDocApiListener then emits the fetched trail,
 * or Success(false) and Error values when a call fails.
 */
package com.zoho.work.drive.module.userbasedlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.workdrive.webservice.data.model.FileInfo
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class UserBasedListRepository {

    /**
     * Every emission into _repositoryResult runs in a coroutine on this IO scope, because emit is
     * a suspend call and the Rx and SDK callbacks are not coroutines.
     */
    private val userBasedListRepositoryCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * A replay of 1 means a collector that subscribes late still receives the most recent result,
     * for example a Running or an Error emitted before it started collecting.
     */
    internal val _repositoryResult = MutableSharedFlow<ApiResult>(1)

    val repositoryResult: SharedFlow<ApiResult> = _repositoryResult

    private val _breadCrumbs = MutableLiveData<List<BreadCrumbs>?>()

    val breadCrumbs: LiveData<List<BreadCrumbs>?> = _breadCrumbs

    /**
     * function to get current user object from local db
     * if not user call current user api and save in db
     */
    fun getCurrentUser(callBack : (User) -> Unit) {
        // A cached user is passed to the callback at once on the caller's thread, with no network
        // call.
        val currentUser = UserLoader.getOrganizationCurrentUser()
        if (currentUser != null) {
            callBack(currentUser)
        } else {
            if (NetworkUtil.isOnline()) {
                // The user API is called for the last viewed organization from the local store.
                val currentOrganization = OrganizationLoader.getLastViewedOrganization()
                currentOrganization?.let {
                    UserLoader.getOrganisationCurrentUserAPI(it ,
                    { userDetails, _, _, _ ->
                        run {
                            // The user is saved to preferences and an API-fetch record is
                            // inserted, with the organization ID in both ID arguments, before the
                            // caller sees the user.
                            ZDocsUserPreference.instance.saveCurrentUser(userDetails)
                            // 88: api fetch type of the current user
                            APIFetchLoader.insertApiFetchID(
                                ZDocsUserPreference.instance.organizationID, ZDocsUserPreference.instance.organizationID, 88
                            )
                            callBack(userDetails)
                        }
                    }, 0)
                }
            }
        }

    }

    fun getPrivateSpace(callBack : (PrivateSpace?) -> Unit) {
        // A cached private space wins; when offline with nothing cached, null is reported at once.
        val privateSpace = PrivateSpaceLoader.getPrivateSpace()
        if (privateSpace != null) {
            callBack(privateSpace)
        } else {
            if (NetworkUtil.isOnline()) {
                val currentOrganization = OrganizationLoader.getLastViewedOrganization()
                if (currentOrganization != null) {
                    // The user may come from the cache or from the API, so the private space
                    // arrives asynchronously through the two nested callbacks.
                    getCurrentUser { user -> 
                        getPrivateSpaceFromCurrentUser(user) { privateSpaceData ->
                            callBack(privateSpaceData)
                        }
                    }
                }
            } else {
                callBack(null)
            }
        }
    }

    /**
     * Gets a connector through IAMCallBacks, runs the private-space fetch on the io scheduler and
     * delivers the result on the main thread. Every returned space is persisted, but only the
     * first is passed on, so an empty list reports null.
     */
    private fun getPrivateSpaceFromCurrentUser(user: User, callBack : (PrivateSpace?) -> Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(tdConnector: ZTeamDriveAPIConnector) {
                DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(user, tdConnector)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<List<PrivateSpace>> {
                        override fun onSubscribe(d: Disposable) {
                            // The subscription joins BaseActivity's shared composite disposable,
                            // so clearing that container also disposes this fetch.
                            BaseActivity.compositeDisposable.add(d)
                        }

                        override fun onSuccess(privateSpace: List<PrivateSpace>) {
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpace)
                            callBack(privateSpace.firstOrNull())
                        }

                        override fun onError(eThrowable: Throwable) {
                            // Only an SDKException with id F7003, compared ignoring case, rebuilds
                            // the connector. Every error reports null.
                            if (eThrowable is SDKException) {
                                if (eThrowable.id != null && eThrowable.id
                                        .equals("F7003", ignoreCase = true)
                                ) {
                                    Logger.print(
                                        "-----Check DocsSdkApiFetch validatingOAuthToken INVALID_OAUTH-----",
                                        "", 1
                                    )
                                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                }
                            }
                            callBack(null)
                        }
                    })
            }
        })
    }

    /**
     * Reads only the local store; it returns null when no organization has been viewed.
     */
    fun getCurrentOrganisation() : Organization? {
       return OrganizationLoader.getLastViewedOrganization()
    }

    /**
     * Results go only to repositoryResult. When offline, one Error with the check-internet string
     * is emitted and nothing else runs. Otherwise Running(true) is emitted first, then
     * FetchedBreadCrumbs or the failure values.
     */
    fun fetchBreadCrumbs(fileInfo: FileInfo) {
        userBasedListRepositoryCoroutineScope.launch {
            if (!NetworkUtil.isOnline()) {
                val errorResult = ApiResult.Error(R.string.check_internet_connection)
                _repositoryResult.emit(errorResult)
                return@launch
            }

             // The trail is built for a folder. A folder uses its own resourceId, while a file
             // uses its parentId, so a file inside folder X gives the trail of X.
             val folderID = if (fileInfo.fileAttributes!!.isFolder!!) {
                 fileInfo.resourceId
            } else {
                fileInfo.fileAttributes!!.parentId
            }
                // Running is emitted before the connector is requested, so collectors can show
                // progress during both the connector setup and the lookup.
                _repositoryResult.emit(ApiResult.Running(true))

                WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                    override fun getZTeamDriveAPIConnector(tdConnector: ZTeamDriveAPIConnector) {

                        // Single.just evaluates its argument eagerly, so the find call sits inside
                        // flatMap; that lambda runs on the io scheduler chosen by subscribeOn, not
                        // on the connector callback's thread.
                        val resourceId = Single.just(folderID)
                        resourceId.flatMap {
                            Single.just(tdConnector.fileStore.find(it).response)
                        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : SingleObserver<Files> {
                                override fun onSubscribe(d: Disposable) {

                                }

                                // Nothing is emitted here. The breadcrumb request is tagged with
                                // TYPE_FILES_BREAD_CRUMBS, and mIDocApiListener uses that tag to
                                // route the reply.
                                override fun onSuccess(file: Files) {
                                    // 44: api type of the file breadcrumbs request
                                    DocsSdkApiFetch.getFileBreadCrumbsList(
                                        file,
                                        mIDocApiListener,
                                        Constants.TYPE_FILES_BREAD_CRUMBS,
                                        tdConnector
                                    )
                                }

                                override fun onError(e: Throwable) {
                                    // onError runs on the main thread, so emitting is relaunched
                                    // in the IO scope. Success(false) goes first to end the
                                    // loading state, then exactly one Error follows.
                                    userBasedListRepositoryCoroutineScope.launch {
                                        _repositoryResult.emit(ApiResult.Success(false))
                                        // A host lookup failure or a socket timeout counts as no
                                        // connectivity and reuses the check-internet message.
                                        if (e is UnknownHostException
                                            || e is SocketTimeoutException
                                        ) {
                                            _repositoryResult.emit(ApiResult.Error(R.string.check_internet_connection))
                                        } else {
                                            if (e is SDKException) {
                                                // Unlike getPrivateSpaceFromCurrentUser, this id
                                                // check is an exact, case-sensitive match. On a
                                                // match the connector is rebuilt and a generic error
                                                // string is emitted.
                                                if (e.id == "F7003") {
                                                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                                    _repositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                                                } else {
                                                    // The exception's own message is preferred, with
                                                    // exception_occurred as the fallback when the
                                                    // message is null.
                                                    _repositoryResult.emit(e.localizedMessage?.let { ApiResult.Error(it) } ?: ApiResult.Error(R.string.exception_occurred))
                                                }
                                            } else {
                                                _repositoryResult.emit(e.localizedMessage?.let { ApiResult.Error(it) } ?: ApiResult.Error(R.string.exception_occurred))
                                            }
                                        }

                                    }
                                }
                            })

                    }
                })

        }
    }

    /**
     * Receives replies from DocsSdkApiFetch. Only breadcrumb list results and exceptions emit into
     * repositoryResult, while object and boolean replies are only logged.
     */
    internal val mIDocApiListener: IDocsApiResponseListener<Any> =
            object : IDocsApiResponseListener<Any> {

                override fun onSuccessAPIObjectList(
                    objectList: List<Any>?,
                    data: Any?,
                    docsID: String?,
                    resSuccess: Boolean,
                    from: Int
                ) {
                    userBasedListRepositoryCoroutineScope.launch {
                        // The from value is the routing tag; a list reply with any other tag emits
                        // nothing.
                        if (from == Constants.TYPE_FILES_BREAD_CRUMBS) {
                            // The casts assume the breadcrumb fetch passes the breadcrumb list and
                            // the Files item given in fetchBreadCrumbs.
                            val apiResult = ApiResult.FetchedBreadCrumbs(objectList as List<BreadCrumbs>, data as Files)
                            _repositoryResult.emit(apiResult)
                        }
                }
        }

                override fun onSuccessAPIObject(
                    data: Any,
                    resSuccess: Boolean,
                    from: Int
                ) {
                    Logger.print("-----Check UserBasedListRepository onSuccessAPIObject:$from", "", 1)
                }

                override fun onSuccessAPIBoolean(
                    resSuccess: Boolean,
                    data: Any?,
                    docID: String?,
                    from: Int
                ) {
                    Logger.print("-----Check UserBasedListRepository onSuccessAPIBoolean:$from", "", 1)
                }

                override fun onApiException(eThrowable: Throwable, from: Int) {
                    userBasedListRepositoryCoroutineScope.launch {
                        Logger.print("-----Check UserBasedListRepository onApiException:$from", "", 3)
                        // A general API exception emits only Success(false) and gives no Error
                        // message to show.
                        _repositoryResult.emit(ApiResult.Success(false))
                    }
                }

                override fun onSDKException(
                    eThrowable: Throwable,
                    errorTitle: String,
                    from: Int
                ) {
                    userBasedListRepositoryCoroutineScope.launch {
                        Logger.print("-----Check UserBasedListRepository onSDKException:$from", "", 3)
                        // This cast requires that the SDK-exception path always passes an
                        // SDKException.
                        val sdkException = (eThrowable as SDKException)
                        // The same id gets the same handling as in fetchBreadCrumbs' onError: the
                        // connector is rebuilt and a generic error string is emitted. Other SDK
                        // errors show their own message.
                        if (sdkException.id == "F7003") {
                            WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                            _repositoryResult.emit(ApiResult.Error(R.string.exception_occurred))
                        } else {
                            _repositoryResult.emit(ApiResult.Error(sdkException.localizedMessage!!))
                        }
                    }
                }

                // The disposable is only logged, not added to any composite container.
                override fun onRxDisposable(disposable: Disposable) {
                    Logger.print("-----Check UserBasedListRepository onRxDisposable------", "", 1)

                }
            }
}
