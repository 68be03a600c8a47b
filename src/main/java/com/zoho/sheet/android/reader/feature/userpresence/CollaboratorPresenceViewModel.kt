/*
 * Coordinates collaborator presence for the open workbook by building task-data objects from the
 * injected Workbook and dispatching three injected tasks through TaskObserver wrappers: one sends
 * the local user's presence, one fetches a collaborator's photo and one requests the user list.
 * Field injection finishes before initTaskObserver runs, and the observers it creates must exist
 * before any dispatch method is called. Photo requests are deduplicated through a map shared in
 * CollaboratorHolder. removeOwnerPresence trims the local client's own entries from
 * userPresenceList.
 */
package com.zoho.sheet.android.reader.feature.userpresence

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.model.user.UserPresence
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class CollaboratorPresenceViewModel @Inject constructor() : ZSBaseViewModel() {
    /**
     * Each set calls notifyPropertyChanged, even when the value is unchanged, so bound views are
     * always refreshed.
     */
    var showUserPresenceDialog: Boolean = false
        @Bindable get() {
        return field
    }
    set(value) {
        field = value
        notifyPropertyChanged(BR.showUserPresenceDialog)
    }

    init {
        ZSLogger.LOGD(CollaboratorPresenceViewModel::class.java.simpleName,"CollaboratorPresenceViewModel " )

    }

    @Inject
    lateinit var sendPresenceTask: SendPresenceTask
    lateinit var sendPresenceTaskObserver: TaskObserver<SendPresenceTask>

    @Inject
    lateinit var fetchPhotoUsingZUIDTask: FetchPhotoUsingZUIDTask
    lateinit var fetchPhotoTaskObserver: TaskObserver<FetchPhotoUsingZUIDTask>

    @Inject
    lateinit var getWMSUsersTask: GetWMSUsersTask
    lateinit var  getWMSUsersTaskObserver: TaskObserver<GetWMSUsersTask>



    /**
     * As an injected method it runs after the fields above are injected. The three observers are
     * lateinit, so calling a dispatch method before this has run throws.
     */
    @Inject
    fun initTaskObserver(){
        sendPresenceTaskObserver= TaskObserver<SendPresenceTask>(sendPresenceTask)
        fetchPhotoTaskObserver=TaskObserver<FetchPhotoUsingZUIDTask>(fetchPhotoUsingZUIDTask)
        getWMSUsersTaskObserver = TaskObserver<GetWMSUsersTask>((getWMSUsersTask))

    }


    @Inject
    lateinit var applicationContext: Context

    @Inject lateinit var  workbook: Workbook

    /**
     * Edited in place by removeOwnerPresence.
     */
    var userPresenceList: ArrayList<UserPresence> = ArrayList()
    var cachedImages: LruCache<String, Bitmap>? = null
    var showUserPresence: Boolean = false
    @Inject
    lateinit var userPresenceParser:UserPresenceParser


    /**
     * Colour sent with our presence. When it is null, getUserColor falls back to a fixed hex
     * string.
     */
    var userColorValue: String? = null


    /**
     * Allows one request per zuid. Any existing key skips the call, whatever its value. imageSize
     * is not part of the key, so a later call for the same zuid with a different size is skipped.
     */
    fun fetchPhotoUsingZUID(zuid:String,imagesize:Int){
        val imageRequestStatus: HashMap<String,String> = CollaboratorHolder.getInstance().imageRequestStatus
        if(!imageRequestStatus.containsKey(zuid)) {
           val taskData = object :FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData(){
               override fun zuid(): String {
                   return zuid
               }

               override fun imageSize(): Int {
                   return imagesize
               }

           }
            // If the observer's value is null, nothing is dispatched, but the zuid is still marked
            // below.
            fetchPhotoTaskObserver.value?.prepare(taskData)?.dispatch()
            imageRequestStatus.put(zuid,"1")
            CollaboratorHolder.getInstance().imageRequestStatus =imageRequestStatus
        }
    }

    fun makeJoinCollaboratorReq(){

        // The overrides read workbook fields when the task calls them, not when this object is
        // built.
        val taskData = object :GetWMSUsersTask.GetWMSUsersTaskData(){

            override fun supportOffline(): Boolean {
                return workbook.isOffline
            }

            override fun getResourceId(): String {
                return workbook.resourceId
            }

            override fun getContext(): Context {
                return applicationContext
            }

        }

        getWMSUsersTaskObserver.value?.prepare(taskData)?.dispatch()

    }


    /**
     * Removes every entry whose rsid equals our raw client id for workbook.remoteZuid. For
     * example, with the list [own, own, other]: at i=0 the first entry is removed and i drops to
     * -1, then rises back to 0. The second own entry is now at 0 and is removed the same way, so
     * only other remains.
     */
    fun removeOwnerPresence(){

        var i = 0
        while (i < userPresenceList.size){
            if(userPresenceList[i] != null){
                val presence =userPresenceList[i]
                if(presence?.rsid.equals(UserDataContainer.getInstance().getRawClientId(workbook.remoteZuid)))
                {
                    userPresenceList.remove(userPresenceList[i])
                    // the next element has shifted into this index
                    i--
                }
            }
            i++
        }
    }

    /**
     * All values are read from the workbook when the task asks for them. Only isInEditMode is
     * fixed when this is called.
     */
    fun sendOurPresence(isInEditMode: Boolean){
        val taskData = object :SendPresenceTask.SendPresenceTaskData(){
            override fun supportOffline(): Boolean {
                return workbook.isOffline
            }

            override fun getRid(): String {
                return workbook.resourceId
            }

            override fun getRawClientId(): String {
                return UserDataContainer.getInstance().getRawClientId(workbook.remoteZuid)
            }

            override fun getSheetName(): String?{
               return workbook.activeSheet?.name
            }

            override fun getActiveRange(): Range<*>? {
                return workbook.activeSheet?.activeInfo?.activeRange
            }

            override fun getDisplayName(): String? {
                // Externally shared workbooks send no name and no colour. Otherwise a missing IAM
                // display name becomes an empty string.
                if(workbook.isExternalShare){
                    return null
                }else{
                    return IAMOAuthController.getInstance().currentUserDisplayName() ?: ""
                }

            }

            override fun getUserZuid(): String? {
                // Falls back to the locally stored user zuid when the workbook has no remote zuid.
                return workbook.remoteZuid ?: UserDataContainer.getInstance().userZuid
            }

            override fun getUserColor(): String? {

                if(workbook.isExternalShare){
                    return null;
                }else {
                    if(userColorValue != null)
                        return userColorValue!!
                    else
                        return "ae3800"
                }
            }

            override fun isInEditMode(): Boolean {
                return isInEditMode
            }

            override fun getTabId(): String? {
                return workbook.tabId
            }

            override fun getSheetId(): String? {
                return workbook.activeSheet?.associatedName
            }

            override fun getCollabId(): String? {
                return workbook.collabId
            }

            override fun getContext(): Context {
                return applicationContext
            }

            override fun activeSheetInfo():ActiveInfo?{
                // Unlike the null-safe getters above, this asserts activeSheet is non-null, so it
                // throws if no sheet is active when the task reads it.
                return workbook.activeSheet!!.activeInfo
            }

        }

        sendPresenceTaskObserver.value?.prepare(taskData)?.dispatch()
    }


}
