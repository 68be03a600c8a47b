/*
 * Builds the share screen's list of FileSharedData rows for a file and workspace, and also
 * searches contacts and creates permissions. getShareList starts an empty list. getTeamMemberList,
 * getCollabratorsList and getExternalShareLink then run one after another, each starting the next
 * from its onSuccess and each appending to that same list. The list is passed to callBack after
 * each step. Every request first waits for a connector from
 * WorkDriveApiHelper.getTeamDriveConnector, runs on the io scheduler and is delivered on the
 * Android main thread. An error at any step reports the rows gathered so far with a message and
 * ends the chain.
 */
package com.zoho.work.drive.module.share

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.Contacts
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Link
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.FileSharedData
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShareRepository {

    /**
     * callBack can fire up to three times for one call, and it receives the same list instance
     * each time, so a caller that keeps the reference sees it grow.
     */
    fun getShareList(fileObject: Files, workSpace : Workspace, callBack : (List<FileSharedData>, String?) -> Unit){
        // The one list shared by all three steps; no step copies or clears it.
        val shareList = ArrayList<FileSharedData>()

        getTeamMemberList(workSpace, fileObject, shareList, callBack)
    }

    /**
     * getting the team member list
     *
     */
    private fun getTeamMemberList(workSpace: Workspace, fileObject: Files, sharedDataList: ArrayList<FileSharedData>, callBack : (List<FileSharedData>, String?) -> Unit) {
        // The connector arrives asynchronously through the IAMCallBacks override, so everything
        // below runs only once a connector has been supplied.
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(workSpace)
                        .flatMap { workspace ->
                            Single.just(connector.getStore<List<Permission>>(workspace).findAll("permissions").response)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Permission>> {


                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(permission: List<Permission>) {
                                // An empty workspace permission list adds no row, but the chain
                                // still goes on to the file's collaborators.
                                if (permission.isNotEmpty()) {
                                    val fileSharedData = FileSharedData()
                                    fileSharedData.sharedMetaId = workSpace.workspaceId
                                    fileSharedData.sharedMetaResourceType = ""
                                    fileSharedData.sharedMetaCollaboratorsCount = workSpace.collaboratorsCount
                                    fileSharedData.sharedMetaResourceName = workSpace.name
                                    // Child type 0 marks the workspace-members row; the later
                                    // steps use 2 for collaborators, 3 for the permalink and 1 for
                                    // external links.
                                    fileSharedData.setListChildType(0)
                                    fileSharedData.permissionList = permission
                                    sharedDataList.add(fileSharedData)

                                }
                                // The first callback runs before the collaborator request starts,
                                // so the workspace row can be shown without waiting for the later
                                // steps.
                                callBack(sharedDataList, null)
                                getCollabratorsList(fileObject, sharedDataList, callBack)
                            }

                            override fun onError(e: Throwable) {
                                // Falling back to toString keeps the error string non-null;
                                // getCollabratorsList is not called, so the chain stops here.
                                callBack(sharedDataList, e.message ?: e.toString())
                            }

                        })

            }
        })
    }

    /**
     * method for getting the collaborators listing of the given file
     * and appending the file's shared link to the list
     */
     fun getCollabratorsList(fileObject: Files, sharedDataList: ArrayList<FileSharedData>, callBack : (List<FileSharedData>, String?) -> Unit) {

        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(fileObject)
                        .flatMap {
                            // Same fetch as the workspace step, but the store is keyed on the file
                            // itself.
                            Single.just(connector.getStore<List<Permission>>(it).findAll("permissions").response)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Permission>> {


                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(permission: List<Permission>) {
                                Logger.print("----Check FilesBoundaryCallback fetchListWithFile File List Size:" + permission.size, javaClass.name, 1)
                                if (permission.isNotEmpty()) {
                                    val data = FileSharedData()
                                    data.permissionList = permission
                                    // Child type 2 marks the file's own collaborators, kept apart
                                    // from the workspace row of type 0.
                                    data.setListChildType(2)
                                    sharedDataList.add(data)
                                }
                                // The permalink row is added even when there are no collaborators.
                                // After this step succeeds, the list always ends with a type 3
                                // row.
                                val data = FileSharedData()
                                data.sharedLink = fileObject.permalink
                                data.setListChildType(3)
                                sharedDataList.add(data)
                                callBack(sharedDataList, null)
                                // The callback fires before the external-link request, so the
                                // permalink is shown even if that request fails or returns
                                // nothing.
                                getExternalShareLink(fileObject, sharedDataList, callBack)
                            }

                            override fun onError(e: Throwable) {
                                callBack(sharedDataList, e.message ?: e.toString())
                            }

                        })

            }
        })
    }

    /**
     * This is the last step of the chain. It appends one type 1 row holding every external link of
     * the file.
     */
    fun getExternalShareLink(fileObject: Files, sharedDataList: ArrayList<FileSharedData>, callBack : (List<FileSharedData>, String?) -> Unit) {
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Logger.print("-----Check NewShareFragment setShareMemberList:" + fileObject.name, "", 1)
                Single.just(fileObject)
                        .flatMap {
                            Single.just(connector.getStore<List<Link>>(it).findAll("links").response)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Link>> {


                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(link: List<Link>) {
                                Logger.print("----Check FilesBoundaryCallback fetchListWithFile File List Size:" + link.size, javaClass.name, 1)
                                // With no links, onSuccess makes no callback, so the caller's last
                                // update is the one from getCollabratorsList.
                                if (link.isNotEmpty()) {
                                    val data = FileSharedData()
                                    data.setListChildType(1)
                                    data.externalLinks = link
                                    // The row's link text shows the first link.
                                    data.sharedLink = link[0].link
                                    sharedDataList.add(data)
                                    callBack(sharedDataList, null)
                                }

                            }

                            override fun onError(e: Throwable) {
                                callBack(sharedDataList, e.message ?: e.toString())
                            }

                        })
            }
        })
    }

    /**
     * method for searching contacts
     * @param name specifying the name query parameter
     * @param callBack //will return this value as callback
     */
    fun doContactSearch(name: String, callBack : (List<Contacts>?, String?) -> Unit) {


        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                // fromCallable defers both the database lookup of the current user and the search
                // request until subscription, so both run on the io thread.
                Single.fromCallable<List<Contacts>> {
                    val currentUser: User? = getCurrentUserObject()
                    // If no matching user row is stored, currentUser is null and the id argument
                    // passed here is null.
                    val userStore: ZTeamDriveNetworkStore<List<Contacts>> = connector.getUserStore(currentUser?.getId())
                    val criteria = QueryCriteria()
                    // The typed name is passed to the request through the criteria's search type.
                    criteria.setSearchType(name)
                    userStore.findAll("contacts", criteria).response
                }

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Contacts>> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(contacts: List<Contacts>) {
                                Logger.print("----Check FilesBoundaryCallback Contacts File List Size:" + contacts.size, javaClass.name, 1)
                                // An empty result makes no callback at all, so the caller gets
                                // neither a list nor an error.
                                if (contacts.isNotEmpty()) {
                                    callBack(contacts, null)
                                }
                            }

                            override fun onError(e: Throwable) {
                                // Unlike the share-list steps, the message passed here may be
                                // null.
                                callBack(null, e.message)
                            }

                        })


            }
        })
    }

    fun doShare(shareMemberList: List<Permission>, callBack : (Boolean, String?) -> Unit){
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(shareMemberList)
                        .flatMap {
                            // Every permission is sent in one createAll request. The response is
                            // cast to List<Any> only to satisfy the observer type; an exception
                            // thrown inside flatMap, including a failed cast, reaches onError.
                            Single.just(connector.getPermissionStore().createAll(shareMemberList).response as List<Any>)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<Any>> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(any: List<Any>) {
                                // true means only that the request completed without throwing; the
                                // returned items are not inspected.
                                callBack(true, null)
                            }

                            override fun onError(e: Throwable) {
                                callBack(false, e.message)
                            }

                        })
            }
        })
    }
    /**
     * Method for getting the current User Object From DataBase
     *
     * @return User Object of the current user, or null if none is stored
     */
    private fun getCurrentUserObject(): User? {
        var currentUser: User? = null
        val dataBaseInteractor = DataBaseManager.getInstance()
        // The query matches rows whose userZUID equals the user id held in ZDocsUserPreference and
        // whose team_available_user_id is not -1.
        val ruserList = dataBaseInteractor.getTableRows<User>("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", arrayOf(ZDocsUserPreference.instance.userID), false) as List<User>?
        if (ruserList != null && ruserList.isNotEmpty()) {
            // When several rows match, the first one is used.
            currentUser = ruserList[0]
            Logger.print("-----Check UnreadTabFragment getCurrentUserObject User Name1:" + currentUser.displayName + ":" + currentUser.id, javaClass.name, 1)
        }

        // Returns null when no row matches or the query result is null.
        return currentUser
    }
}
