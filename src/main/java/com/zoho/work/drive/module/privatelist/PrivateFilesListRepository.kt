/*
 * Fetches the signed-in user and their shared-to-me collaborators, resolves the user's private
 * space, and creates Sheet, Writer and Show documents and folders, reporting outcomes through one
 * shared StateFlow. Fetches of the user and collaborators are gated by API-fetch markers: once a
 * marker is stored, later calls read the local database instead of the network. Rx work runs on
 * the io scheduler, delivers on the main thread, and registers its disposable in BaseActivity's
 * shared composite. Folder creation instead runs in a coroutine on Dispatchers.IO. Outcomes of
 * document and folder creation land in the flow as PrivateFilesListApiResult values; user and
 * private-space lookups answer through callbacks instead.
 */
package com.zoho.work.drive.module.privatelist

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Collaborators
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.CollaboratorLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.fcm.FCMApiListener
import com.zoho.work.drive.fcm.FcmAsyncTask
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.OfflineUtils
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.request.CreateRequest
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state besides the result flow and the listener below, so separate instances do not
 * share results with each other.
 */
class PrivateFilesListRepository {

    /**
     * Starts at null, meaning nothing has been reported yet. It is written from main-thread Rx and
     * IAM callbacks and from an IO coroutine; StateFlow accepts writes from any thread. It keeps
     * only the latest value, so a collector that is slow or attached late sees just the last
     * result. A value equal to the current one is not re-emitted.
     */
    internal val _repositoryResult = MutableStateFlow<PrivateFilesListApiResult?>(null)
    /**
     * Read-only view for observers; writers go through the mutable flow.
     */
    val repositoryResult: StateFlow<PrivateFilesListApiResult?> = _repositoryResult

    /**
     * Goes to the network only when the organization has no "currentuser" marker of type 88 and
     * the device is online; otherwise it reads the stored user. Either path also triggers
     * loadCollaborators before answering. callBack runs only when a user is obtained: there is no
     * call if there is no last-viewed organization, and none if the stored user is null.
     */
    fun getCurrentUser(callBack: (user: User?) -> Unit) {
        if (!APIFetchLoader.isPagingIDExists(
                ZDocsUserPreference.instance.getOrganizationID(),
                "currentuser",
                88
            ) && NetworkUtil.isOnline()
        ) {
            // Without a last-viewed organization, nothing is fetched and callBack is never
            // invoked.
            OrganizationLoader.getLastViewedOrganization()?.let {
                UserLoader.getOrganisationCurrentUserAPI(it, { user, isSuccess, apiFetchDetails, errorCode ->
                    ZDocsUserPreference.instance.saveCurrentUser(user)
                    // The marker is written whatever isSuccess reports, so every later call takes
                    // the local branch below.
                    APIFetchLoader.insertApiFetchID(
                        ZDocsUserPreference.instance.getOrganizationID(),
                        "currentuser",
                        88
                    )
                    loadCollaborators(user)
                    callBack.invoke(user)
                }, 0)
            }
        } else {
            // Offline, or once the marker exists, the user comes from local storage, and a null
            // user ends the call silently.
            UserLoader().getCurrentUser {
                it?.let {
                    loadCollaborators(it)
                    callBack.invoke(it)
                }
            }
        }
    }

    /**
     * Runs only when this user has no "COLLABORATOR" marker of type 1, the device is online, and a
     * private space ID is stored. It queries collaborators filtered by sharedtype = sharedtome. On
     * success it replaces the collaborator table with the result.
     */
    private fun loadCollaborators(currentUserObject: User) {
        if (!APIFetchLoader.isPagingIDExists(currentUserObject.id, "COLLABORATOR", 1) && NetworkUtil.isOnline() && ZDocsPreference.instance.getPrivateSpaceID() != null) {
            WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                override fun getZTeamDriveAPIConnector(zTeamDriveAPIConnector: ZTeamDriveAPIConnector) {
                    // Read again inside the callback because the connector arrives asynchronously.
                    // The emitted value only starts the chain; the flatMap below does not use it.
                    val privateSpaceID = ZDocsPreference.instance.getPrivateSpaceID()
                    Single.just(privateSpaceID ?: "").flatMap {
                        val queryCriteria = QueryCriteria()
                        val lst_collaboratorsType: java.util.ArrayList<String> = ArrayList<String>()
                        lst_collaboratorsType.add("sharedtype")
                        val lst_privateFilterValue: java.util.ArrayList<String> = ArrayList<String>()
                        lst_privateFilterValue.add("sharedtome")
                        queryCriteria.setFilterType(lst_collaboratorsType)
                        queryCriteria.setFilterValue(lst_privateFilterValue)
                        // The blocking findAll call sits inside flatMap, so subscribeOn(io) keeps
                        // it off the main thread.
                        Single.just(zTeamDriveAPIConnector.getStore<List<Collaborators>>(currentUserObject).findAll("collaborators", queryCriteria).response)
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Collaborators>> {
                            override fun onSubscribe(d: Disposable) {
                                // Clearing BaseActivity's composite disposes this fetch, and then
                                // none of the database writes in onSuccess happen.
                                BaseActivity.compositeDisposable.add(d)
                            }

                            override fun onSuccess(collaboratorsList: List<Collaborators>) {
                                // The marker is written before the table is replaced, so even an
                                // empty list counts as fetched.
                                APIFetchLoader.insertApiFetchID(currentUserObject.id, "COLLABORATOR", 1)
                                // A null where-clause removes every row, so the insert that
                                // follows replaces the old list rather than adding to it.
                                DataBaseManager.getInstance().deleteRecord("table_collaborator_info", null, null)
                                CollaboratorLoader.insertCollaboratorList(collaboratorsList)
                            }

                            // No marker is written on failure, so the next qualifying call tries
                            // the fetch again.
                            override fun onError(e: Throwable) {
                            }
                        })
                }
            })
        }
    }

    /**
     * Serves the stored private space when one exists. Otherwise, if online, it resolves the
     * current user and then asks the server; offline with nothing stored, it answers null.
     */
    fun getPrivateSpace(callBack: (privateSpace: PrivateSpace?) -> Unit) {
        val privateSpace = PrivateSpaceLoader.getPrivateSpace()
        if (privateSpace != null) {
            callBack.invoke(privateSpace)
        } else {
            if (NetworkUtil.isOnline()) {
                // If getCurrentUser never calls back (see its rules), this callBack is never
                // invoked either.
                getCurrentUser {
                    getPrivateSpaceFromCurrentUser(it) {
                        callBack.invoke(it)
                    }
                }
            } else {
                callBack.invoke(null)
            }
        }
        // Runs on every call, whichever branch answered, so the user and collaborator refresh also
        // happens when the space came from cache. In the online cache-miss case getCurrentUser
        // therefore runs twice.
        getCurrentUser {  }
    }

    /**
     * Loads the user's private spaces from the server, stores them together with their fetch
     * details, and answers the first one.
     */
    private fun getPrivateSpaceFromCurrentUser(currentuser: User?, callBack: (privateSpace: PrivateSpace?) -> Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(zTeamDriveAPIConnector: ZTeamDriveAPIConnector) {
                DocsSdkApiFetch.getCurrentUserPrivateSpaceObject(currentuser, zTeamDriveAPIConnector)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<List<PrivateSpace?>?> {
                        override fun onSubscribe(d: Disposable) {
                            BaseActivity.compositeDisposable.add(d)
                        }

                        override fun onSuccess(privateSpace: List<PrivateSpace?>) {
                            val organizationID = ZDocsUserPreference.instance.getOrganizationID()
                            // With a null user, the organization ID is stored in the zuid slot
                            // instead.
                            val zuid = currentuser?.id ?: ZDocsUserPreference.instance.getOrganizationID()
                            PrivateSpaceLoader.insertPrivateSpaceList(privateSpace, organizationID, zuid, 10)
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpace)
                            // An empty list answers null, the same answer as a failed request.
                            callBack.invoke(privateSpace.firstOrNull())
                        }

                        // Only an SDKException with id F7003 rebuilds the connector. Every error
                        // answers null.
                        override fun onError(eThrowable: Throwable) {
                            if (eThrowable is SDKException) {
                                // F7003: invalid OAuth token
                                if (eThrowable.id != null && eThrowable.id.equals("F7003", true)) {
                                    Logger.print("-----Check DocsSdkApiFetch validatingOAuthToken INVALID_OAUTH-----", "", 1)
                                    WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                                }
                            }
                            callBack.invoke(null)
                        }
                    })
            }
        })
    }


    // documentType: 64 = Sheet, 66 = Writer, 68 = Show
    fun createDocument(fileName: String, uploadParentID: String, documentType: Int) {
        // Sheet and Writer build a Files request and receive their result through
        // mIDocApiListener. Show takes a separate HTTP path using an OAuth token. For any other
        // documentType, nothing is sent and no result is posted.
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(teamDriveAPIConnector: ZTeamDriveAPIConnector) {
                when (documentType) {
                    Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                        try {
                            val filesOperation = Files()
                            filesOperation.changeName(fileName)
                            filesOperation.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE)
                            filesOperation.parentId = uploadParentID
                            filesOperation.serviceType = ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET.value
                            // documentType is passed along as the request type, so the listener's
                            // when branches can tell the result of a Sheet from that of a Writer.
                            DocsSdkApiFetch.createNewSubFolder(filesOperation, mIDocApiListener, documentType, teamDriveAPIConnector)
                        } catch (e: NoSuchFieldException) {
                            // The exception is only logged here; no result reaches the flow for
                            // this attempt.
                            Logger.print("-----Check TeamEditionMainFragment create New Sheet Document NoSuchFieldException:$e", javaClass.getName(), 3)
                        }
                    }

                    Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                        try {
                            val filesOperation = Files()
                            filesOperation.changeName(fileName)
                            filesOperation.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE)
                            filesOperation.parentId = uploadParentID
                            filesOperation.serviceType = ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER.value
                            DocsSdkApiFetch.createNewSubFolder(filesOperation, mIDocApiListener, documentType, teamDriveAPIConnector)
                        } catch (e: NoSuchFieldException) {
                            Logger.print("-----Check TeamEditionMainFragment create New Writer Document NoSuchFieldException:$e", javaClass.getName(), 3)
                        }
                    }

                    Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> {
                        // Show documents are created by a direct request that carries the user's
                        // OAuth token instead of going through the SDK connector.
                        IAMOAuth2SDK.getInstance(WorkDriveApplication.context).getToken(object : IAMTokenCallback() {
                            override fun onTokenFetchInitiated() {
                                // The Espresso counter goes up when the token fetch starts and
                                // comes down in both the complete and failed callbacks, which
                                // keeps UI tests waiting until the fetch ends.
                                BaseActivity.onEspressoIncrement()
                            }

                            override fun onTokenFetchComplete(token: IAMToken) {
                                BaseActivity.onEspressoDecrement()
                                val createShowDocumentUrl: String = ZohoShowUtils.getCreateDocumentURL(uploadParentID, fileName)
                                // The token is sent in the "Zoho-oauthtoken <token>" authorization
                                // form.
                                FcmAsyncTask.setValues(Constants.TYPE_CREATE_NEW_ZOHO_SHOW, createShowDocumentUrl, null, "Zoho-oauthtoken " + token.token)
                                    .setListener(object : FCMApiListener {
                                        override fun onSuccess(response: String) {
                                            try {
                                                val jsonObject = JSONObject(response)
                                                // Success requires docInfo.RESOURCE_ID. A missing
                                                // RESOURCE_ID makes getString throw a JSONException,
                                                // which the catch below handles.
                                                if (jsonObject.has("docInfo")) {
                                                    val jDocInfo = jsonObject.getJSONObject("docInfo")
                                                    val docsFileId = jDocInfo.getString("RESOURCE_ID")
                                                    // As in the Sheet and Writer paths, the parent id is
                                                    // passed as the second argument.
                                                    _repositoryResult.value = PrivateFilesListApiResult.DocumentCreationSuccess(docsFileId, uploadParentID, Constants.TYPE_CREATE_NEW_ZOHO_SHOW)
                                                    AppticsEvents.addEvent(ZAEvents.upload_action.create_show_document)
                                                    // Returning here skips the failure post at the end
                                                    // of onSuccess.
                                                    return
                                                }
                                            } catch (e: JSONException) {
                                                Logger.print("-----Check TeamEditionMainFragment create New Show Document JSONException:$e", javaClass.simpleName)
                                            }
                                            // Reached only when docInfo is missing or parsing threw.
                                            _repositoryResult.value = PrivateFilesListApiResult.Success(false)
                                        }

                                        override fun onNullResponse() {
                                            _repositoryResult.value = PrivateFilesListApiResult.Success(false)
                                        }

                                        override fun onError(exception: Exception) {
                                            // An exception is reported exactly as an empty
                                            // response: Success(false).
                                            onNullResponse()
                                        }

                                    }).doOperation()
                            }

                            override fun onTokenFetchFailed(errorCodes: IAMErrorCodes) {
                                BaseActivity.onEspressoDecrement()
                                // A token failure posts the same Success(false) failure shape as
                                // the request failures above.
                                _repositoryResult.value = PrivateFilesListApiResult.Success(false)
                            }
                        })
                    }
                }
            }
        })

    }

    /**
     * Receives SDK callbacks for the Sheet and Writer creations started in createDocument. Kotlin
     * initializes this property during construction, so it is set before any method can use it,
     * even though it is declared after createDocument.
     */
    private val mIDocApiListener: IDocsApiResponseListener<Any> = object : IDocsApiResponseListener<Any> {
        override fun onSuccessAPIObject(response: Any, isFromDB: Boolean, requestType: Int) {
            Logger.print("-----Check TeamFolderMainRepository onSuccessAPIObject:$requestType", "", 1)
            when (requestType) {
                Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                    val resourceId = (response as Files).resourceId
                    // The result carries the server's resource ID and the parent ID that come back
                    // on the Files response.
                    _repositoryResult.value = PrivateFilesListApiResult.DocumentCreationSuccess(resourceId!!, response.parentId!!, requestType)
                    AppticsEvents.addEvent(ZAEvents.upload_action.create_sheet_document)
                }

                Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                    val resourceId = (response as Files).resourceId
                    _repositoryResult.value = PrivateFilesListApiResult.DocumentCreationSuccess(resourceId!!, response.parentId!!, requestType)
                    AppticsEvents.addEvent(ZAEvents.upload_action.create_writer_document)
                }
            }
        }

        // List responses are not expected for document creation and are ignored.
        override fun onSuccessAPIObjectList(response: List<Any>?, lstDirectAccessFiles: Any?, pagingApiType: String?, isLoadCompleted: Boolean, requestType: Int) {}
        // Only logged; no result is posted for a boolean response.
        override fun onSuccessAPIBoolean(isCreated: Boolean, `object`: Any?, teamIDorFileId: String?, requestType: Int) {
            Logger.print("-----Check TeamFolderMainRepository onSuccessAPIBoolean:$requestType", javaClass.simpleName)
        }

        override fun onApiException(`object`: Throwable, requestType: Int) {
            Logger.print("-----Check TeamFolderMainRepository onApiException:$requestType", javaClass.simpleName, 3)
            // Posts the Success(false) failure shape, whereas onSDKException posts an Error
            // carrying a message.
            _repositoryResult.value = PrivateFilesListApiResult.Success(false)
        }

        override fun onSDKException(`object`: Throwable, pagingToken: String, requestType: Int) {
            Logger.print("-----Check TeamFolderMainRepository onSDKException:$requestType", javaClass.simpleName, 3)
            // The cast assumes every error delivered to this callback is an SDKException.
            val sdkException = `object` as SDKException
            // F7003: invalid OAuth token
            if (sdkException.id == "F7003") {
                WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                // The connector is rebuilt for later calls; this creation is not retried, and the
                // user gets a generic message.
                _repositoryResult.value = PrivateFilesListApiResult.Error(R.string.exception_occurred)
            } else {
                // For any other SDK error code, the exception's own localized message is shown.
                _repositoryResult.value = PrivateFilesListApiResult.Error(sdkException.getLocalizedMessage()!!)
            }
        }

        // The disposable is only logged, so it is not added to BaseActivity's composite.
        override fun onRxDisposable(disposable: Disposable) {
            Logger.print("-----Check TeamFolderMainRepository onRxDisposable------", javaClass.simpleName)
        }
    }

    /**
     * After a token is available, this posts Running(true) and sends a create-folder request built
     * from the name and parent ID. On success it stores the returned file and posts
     * CreateFolderSuccess(true); on failure it posts an Error carrying a message or string
     * resource.
     */
    fun createNewFolder(folderFileInfo: FileInfo) {
        WorkDriveApiHelper.getOAuthToken {
            // Each call launches in a new scope on the IO dispatcher, so the request does not
            // block the token callback's thread.
            CoroutineScope(Dispatchers.IO).launch {
                // Running(true) is never followed by Running(false); the next outcome simply
                // replaces it as the flow's latest value.
                _repositoryResult.value = PrivateFilesListApiResult.Running(true)
                val createRequest = CreateRequest()
                // Precondition: fileAttributes and its name and parentId must be non-null, because
                // the !! operators throw inside the coroutine otherwise.
                createRequest.createFolderRequest(folderFileInfo.fileAttributes!!.name!!, folderFileInfo.fileAttributes!!.parentId!!)
                val networkResponse = ModelHandler<FileResponse>().getInstance().enqueueTask(Dispatchers.IO) {
                    FileApiHandler.createFile(it, createRequest)
                }

                when (networkResponse) {
                    is ModelHandler.NetworkResponse.Success -> {
                        val response = networkResponse.value.file
                        // A success whose response has no file skips the database insert, offline
                        // update and analytics, yet still reports success below.
                        response?.let {
                            FileDbHandler.insert(it)
                            OfflineUtils.updateIfParentOffline(it)
                            AppticsEvents.addEvent(ZAEvents.upload_action.create_folder)
                        }
                        // Posted in both the file and no-file cases of a successful response.
                        _repositoryResult.value = PrivateFilesListApiResult.CreateFolderSuccess(true)
                    }

                    is ModelHandler.NetworkResponse.GenericError -> {
                        // A GenericError with a null error posts the generic failure message.
                        _repositoryResult.value = PrivateFilesListApiResult.Error(networkResponse.error ?: R.string.went_wrong)
                    }

                    is ModelHandler.NetworkResponse.NetworkError -> {
                        // A connectivity failure always shows the check-connection message,
                        // whatever the underlying cause.
                        _repositoryResult.value = PrivateFilesListApiResult.Error(R.string.check_internet_connection)
                    }
                }
            }
        }
    }


}
