/*
 * Runs team-folder actions and reports their outcomes through one replaying SharedFlow of
 * TeamFolderMainApiResult. The actions are creating a folder, creating sheet, writer or show
 * documents, leaving a workspace, fetching a workspace and clearing offline files. Folder creation
 * runs entirely in a coroutine through ModelHandler and FileApiHandler. Sheet, writer and leave
 * requests go through DocsSdkApiFetch with the shared mIDocApiListener, which turns the returned
 * type code into a result. Show documents first fetch an OAuth token and then call FcmAsyncTask.
 * fetchWorkSpace is the exception: it returns its value through a callback on the main thread
 * instead of the flow.
 */
package com.zoho.work.drive.module.team.teammain

import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.fcm.FCMApiListener
import com.zoho.work.drive.fcm.FcmAsyncTask
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IDocsApiResponseListener
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.OfflineUtils
import com.zoho.work.drive.utils.zoho.ZohoShowUtils
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.request.CreateRequest
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.OfflineDbHandler
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.json.JSONException
import org.json.JSONObject

class TeamFolderMainRepository {
    /**
     * Every callback-driven emission is launched in this IO scope, because emit is a suspend call
     * and the SDK, token and FCM callbacks are not coroutines.
     */
    private val teamFolderMainRepositoryCoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * With replay = 1 only the newest result is kept, so a collector that subscribes late still
     * receives it, and any earlier result is lost to it.
     */
    private val _repositoryResult = MutableSharedFlow<TeamFolderMainApiResult>(replay = 1)
    val repositoryResult: SharedFlow<TeamFolderMainApiResult> = _repositoryResult
    /**
     * Empty, so calling it has no effect.
     */
    fun init() {}

    /**
     *  This function is used to create a new folder
     *  by using @param folderFileInfo.
     */
    fun createNewFolder(folderFileInfo: FileInfo) {
        // The request is built only inside the callback given to getOAuthToken, so nothing is
        // emitted until that callback runs.
        WorkDriveApiHelper.getOAuthToken() {
            teamFolderMainRepositoryCoroutineScope.launch {
                // Running(true) is emitted before the request so observers can show progress;
                // every later branch replaces it as the replayed value, except the else branch.
                _repositoryResult.emit(TeamFolderMainApiResult.Running(true))
                val createRequest = CreateRequest()
                // The !! operators mean a FileInfo without attributes, name or parentId throws
                // NullPointerException inside this coroutine, and no request or further result
                // follows.
                createRequest.createFolderRequest(folderFileInfo.fileAttributes!!.name!!, folderFileInfo.fileAttributes!!.parentId!!)
                // enqueueTask runs the lambda on IO and wraps its outcome as a NetworkResponse;
                // the lambda's it is passed straight to FileApiHandler.createFile.
                val response = ModelHandler<Any>().getInstance().enqueueTask(Dispatchers.IO) {
                    FileApiHandler.createFile(it, createRequest)
                }
                // A GenericError emits its own error or went_wrong, and a NetworkError emits
                // check_internet_connection. Any other response type returns without emitting, so
                // the replayed value stays Running(true).
                when(response){
                    is ModelHandler.NetworkResponse.GenericError -> {
                        // A GenericError with a null error emits the generic failure message.
                        _repositoryResult.emit(TeamFolderMainApiResult.Error(response.error ?: R.string.went_wrong))
                        return@launch
                    }
                    is ModelHandler.NetworkResponse.NetworkError -> {
                        _repositoryResult.emit(TeamFolderMainApiResult.Error(R.string.check_internet_connection))
                        return@launch
                    }
                    is ModelHandler.NetworkResponse.Success -> {
                        // A Success whose file is null skips the local insert and the analytics
                        // event but still reaches CreateFolderSuccess below.
                        response.value.file?.let {
                            FileDbHandler.insert(it)
                            // Runs after the insert so the new folder already exists locally when
                            // its parent's offline state is checked.
                            OfflineUtils.updateIfParentOffline(it)
                            AppticsEvents.addEvent(ZAEvents.upload_action.create_folder)
                        }
                    }
                    else -> return@launch
                }

                // Reached only from the Success branch, because both error branches and the else
                // branch return from the launch.
                _repositoryResult.emit(TeamFolderMainApiResult.CreateFolderSuccess(true))
            }
        }


    }

    /**
     * The request body is a new Workspace with only isPartof = false, and only workspaceId is
     * taken from workspaceObject. The outcome arrives later in mIDocApiListener as
     * TYPE_LEAVE_WORKSPACE.
     */
    fun doLeaveTeamFolder(workspaceObject: Workspace) {
        val workspace = Workspace()
        workspace.isPartof = false
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks(){
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                teamFolderMainRepositoryCoroutineScope.launch {
                    _repositoryResult.emit(TeamFolderMainApiResult.Running(true))
                    // 61: leave workspace request
                    DocsSdkApiFetch.joinOrLeaveWorkspace(workspace,workspaceObject.workspaceId,mIDocApiListener,Constants.TYPE_LEAVE_WORKSPACE,
                            connector)
                }
            }

        })
    }

    /**
     * documentType picks the route: sheet and writer go through the SDK connector, and show goes
     * through an HTTP call with an OAuth token. Any other value matches no branch and emits
     * nothing.
     */
    fun createDocument(fileName: String, uploadParentID: String, documentType: Int) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                    when(documentType) {
                        // sheet document
                        Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                            // A NoSuchFieldException from building Files is only logged, so no
                            // result reaches the flow for this attempt.
                            try {
                                val files = Files()
                                files.changeName(fileName)
                                files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE)
                                files.parentId = uploadParentID
                                files.serviceType = ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET.value
                                // The type code passed here comes back to mIDocApiListener, which
                                // uses it to pick the sheet analytics event.
                                DocsSdkApiFetch.createNewSubFolder(files, mIDocApiListener, Constants.TYPE_CREATE_NEW_ZOHO_SHEET, connector)
                            } catch (noSuchFieldException: NoSuchFieldException) {
                                Logger.print("-----Check TeamEditionMainFragment create New Sheet Document NoSuchFieldException:$noSuchFieldException", javaClass.name, 3)
                            }
                        }
                        // writer document
                        Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                            try {
                                val files = Files()
                                files.changeName(fileName)
                                files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE)
                                files.parentId = uploadParentID
                                // Same as the sheet branch except for the service type and type
                                // code, which select the writer event in mIDocApiListener.
                                files.serviceType = ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER.value
                                DocsSdkApiFetch.createNewSubFolder(files, mIDocApiListener, Constants.TYPE_CREATE_NEW_ZOHO_WRITER, connector)
                            } catch (noSuchFieldException: NoSuchFieldException) {
                                Logger.print("-----Check TeamEditionMainFragment create New Writer Document NoSuchFieldException:$noSuchFieldException", javaClass.name, 3)
                            }
                        }
                        // show document
                        Constants.TYPE_CREATE_NEW_ZOHO_SHOW -> {IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()).getToken(object : IAMTokenCallback() {
                            override fun onTokenFetchInitiated() {
                                // Increment here is paired with a decrement in both
                                // onTokenFetchComplete and onTokenFetchFailed, so the counter
                                // returns to balance on either outcome.
                                BaseActivity.onEspressoIncrement()
                            }

                            override fun onTokenFetchComplete(token: IAMToken) {
                                BaseActivity.onEspressoDecrement()
                                val url = ZohoShowUtils.getCreateDocumentURL(uploadParentID, fileName)
                                // The token is passed with the Zoho-oauthtoken prefix, for example
                                // a token abc becomes "Zoho-oauthtoken abc".
                                FcmAsyncTask.setValues(Constants.TYPE_CREATE_NEW_ZOHO_SHOW, url, null, "Zoho-oauthtoken ${token.token}")
                                    .setListener(object : FCMApiListener {
                                        override fun onSuccess(response: String) {
                                            teamFolderMainRepositoryCoroutineScope.launch {
                                                try {
                                                    val jsonObject = JSONObject(response)
                                                    // When docInfo is absent, no DocumentCreationSuccess
                                                    // is emitted, yet Success(true) still follows below.
                                                    if (jsonObject.has("docInfo")) {
                                                        val taskInfo = jsonObject.getJSONObject("docInfo")
                                                        val resourceID = taskInfo.getString("RESOURCE_ID")
                                                        // The same resource id fills both id arguments,
                                                        // because this response path reads no parent id.
                                                        _repositoryResult.emit(TeamFolderMainApiResult.DocumentCreationSuccess(resourceID, resourceID, Constants.TYPE_CREATE_NEW_ZOHO_SHOW))
                                                        AppticsEvents.addEvent(ZAEvents.upload_action.create_show_document)
                                                    }
                                                } catch (e: JSONException) {
                                                    // A malformed response is only logged, and execution
                                                    // continues to Success(true).
                                                    Logger.print("-----Check TeamEditionMainFragment create New Show Document JSONException:${e}", javaClass.simpleName)
                                                }
                                                // Emitted after every parse outcome. Because replay
                                                // is 1, a collector subscribing afterwards sees only
                                                // Success(true), not the DocumentCreationSuccess
                                                // before it.
                                                _repositoryResult.emit(TeamFolderMainApiResult.Success(true))
                                            }
                                        }

                                        // A null response is reported as Success(false), the same
                                        // value used for token failure.
                                        override fun onNullResponse() {
                                            teamFolderMainRepositoryCoroutineScope.launch {
                                                _repositoryResult.emit(TeamFolderMainApiResult.Success(false))
                                            }
                                        }

                                        override fun onError(exception: Exception) {
                                            // Errors are routed to onNullResponse, so the
                                            // exception itself is neither logged nor emitted.
                                            onNullResponse()
                                        }
                                    }).doOperation()
                            }

                            // Decrements inside the coroutine and reports Success(false), matching
                            // the null-response outcome.
                            override fun onTokenFetchFailed(errorCodes: IAMErrorCodes) {
                                teamFolderMainRepositoryCoroutineScope.launch {
                                    BaseActivity.onEspressoDecrement()
                                    _repositoryResult.emit(TeamFolderMainApiResult.Success(false))
                                }
                            }
                        })
                        }
                    }

                }

            })
    }

    /**
     * Shared by the sheet, writer and leave requests, which it tells apart only by the type code.
     * Only object results and exceptions emit; the boolean, list and disposable callbacks emit
     * nothing.
     */
    private val mIDocApiListener: IDocsApiResponseListener<Any> =
        object : IDocsApiResponseListener<Any> {
            override fun onSuccessAPIObject(any: Any, isSuccess: Boolean, type: Int) {
                teamFolderMainRepositoryCoroutineScope.launch {
                    Logger.print("-----Check TeamFolderMainRepository onSuccessAPIObject:${type}", "", 1)
                    when (type) {
                        Constants.TYPE_CREATE_NEW_ZOHO_SHEET -> {
                            // For this type the SDK object must be Files; any other class throws
                            // ClassCastException inside the coroutine, and nothing is emitted.
                            val file = any as Files
                            // Unlike the show path, the parent id here comes from the returned
                            // Files.
                            _repositoryResult.emit(TeamFolderMainApiResult.DocumentCreationSuccess(file.resourceId, file.parentId, type))
                            AppticsEvents.addEvent(ZAEvents.upload_action.create_sheet_document)
                        }
                        Constants.TYPE_CREATE_NEW_ZOHO_WRITER -> {
                            val file = any as Files
                            _repositoryResult.emit(TeamFolderMainApiResult.DocumentCreationSuccess(file.resourceId, file.parentId, type))
                            AppticsEvents.addEvent(ZAEvents.upload_action.create_writer_document)
                        }
                        Constants.TYPE_LEAVE_WORKSPACE -> {
                            // The workspace handed to LeaveWorkSpace is the one the SDK returned,
                            // not the request object built in doLeaveTeamFolder.
                            val workspace = any as Workspace
                            val message = "-------Check TeamEditionMainFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE 1:" + workspace.name + ":" + workspace.isPartof + ":" + workspace.workspaceId
                            Logger.print(message, this.javaClass.simpleName)
                            _repositoryResult.emit(TeamFolderMainApiResult.LeaveWorkSpace(true, workspace))
                        }
                    }

                }

            }

            // Only logs; no result is emitted for this callback.
            override fun onSuccessAPIBoolean(flag: Boolean, any: Any?, docsID: String?, type: Int) {
                Logger.print("-----Check TeamFolderMainRepository onSuccessAPIBoolean:${type}", javaClass.simpleName)
            }

            // No list-returning request is made by this class, and this handler does nothing.
            override fun onSuccessAPIObjectList(list: List<Any>?, any: Any?, docsID: String?, isSuccess: Boolean, type: Int) {
            }

            // Every API exception becomes Success(false) whatever the type, so a failed leave
            // looks the same as a failed create.
            override fun onApiException(throwable: Throwable, type: Int) {
                teamFolderMainRepositoryCoroutineScope.launch {
                    Logger.print("-----Check TeamFolderMainRepository onApiException:${throwable.localizedMessage}", javaClass.simpleName, 3)
                    _repositoryResult.emit(TeamFolderMainApiResult.Success(false))
                }
            }

            override fun onSDKException(throwable: Throwable, sdkTitle: String, type: Int) {
                teamFolderMainRepositoryCoroutineScope.launch {
                    Logger.print("-----Check TeamFolderMainRepository onSDKException:${type}", javaClass.simpleName, 3)
                    // The cast assumes the SDK passes an SDKException; any other Throwable makes
                    // this coroutine fail with ClassCastException.
                    val sdkException = throwable as SDKException
                    // For id F7003 the shared connector is rebuilt before the generic
                    // exception_occurred message is emitted.
                    if (sdkException.id == "F7003") {
                        WorkDriveApiHelper.reInitiateTeamDriveAPIConnector()
                        _repositoryResult.emit(TeamFolderMainApiResult.Error(R.string.exception_occurred))
                    } else {
                        // Any other SDK error uses its localized message, or toString when that
                        // message is null.
                        _repositoryResult.emit(TeamFolderMainApiResult.Error((throwable).localizedMessage ?: throwable.toString()))
                    }
                }
            }

            // The disposable is only logged and never kept, so this class cannot cancel the Rx
            // work.
            override fun onRxDisposable(disposable: Disposable) {
                Logger.print("-----Check TeamFolderMainRepository onRxDisposable------", javaClass.simpleName)
            }
        }


    /**
     * Suspends on IO and reports through onResult on the main thread. Success covers a null
     * connector or response, which both give onResult(null). On failure, onResult runs only for an
     * SDKException with id R008, so every other failure leaves the caller with no callback.
     */
    suspend fun fetchWorkSpace(workSpaceId: String, onResult: (Workspace?) -> Unit) {
        Logger.print("fetchWorkSpace for $workSpaceId", TeamFolderMainRepository::class.java.simpleName)
        withContext(Dispatchers.IO) {
            runCatching {
                // Each ?. step turns a missing connector, store or response into a null result
                // instead of an exception.
                WorkDriveApiHelper.getTeamDriveConnector()?.workspaceStore?.find(workSpaceId)?.response
            }.onFailure {
                Logger.print("fetchWorkSpace throws", it, TeamFolderMainRepository::class.java.simpleName)
                when(it) {
                    is SDKException -> {
                        // Only this id answers the caller; the failure is still logged above for
                        // every throwable.
                        if (it.id == "R008") {
                            withContext(Dispatchers.Main) {
                                Logger.print("fetchWorkSpace throws SDKException:${it.id}", TeamFolderMainRepository::class.java.simpleName, 3)
                                onResult(null)
                            }
                        }
                    }
                }
            }
                .onSuccess {
                    Logger.print("fetchWorkSpace() results name: ${it?.name}, isPublicWithinTeam: ${it?.isPublicWithinTeam}, isPartOf: ${it?.isPartof}, isCurrentUserAdmin: ${it?.isCurrentUserAdmin}", TeamFolderMainRepository::class.java.simpleName)
                    // A null workspace is not stored, but it is still passed to onResult below.
                    withContext(Dispatchers.IO) {
                        it?.let {
                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(it)
                        }
                    }
                    // The callback runs on Main after the database write finishes, so the caller
                    // can read the stored workspace.
                    withContext(Dispatchers.Main) {
                        onResult(it)
                    }
                }
        }
    }


    /**
     * Uses a new IO scope, not the class scope, and returns at once, so the caller is not told
     * when the removal ends or whether it failed.
     */
    fun removeOfflineFilesWithWorkSpaceId(workspaceId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            OfflineDbHandler.removeOfflineFilesWithWorkspace(workspaceId)
        }
    }
}
