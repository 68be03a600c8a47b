/*
 * Drives a paged file listing for one parent container (a private space, workspace, folder,
 * user-level view or organization) and the file actions started from it. The constructor bundle
 * picks the listing type and the parent, and initialLoad routes that parent into a type-specific
 * updateList overload. Each overload posts the layout, sends a clear signal and posts the parent
 * to _currentObject. The files flow reacts to each posted parent through generateFileList, which
 * derives a URL, resource id and query from it and asks the repository for the matching paged
 * list. mParentObject is what refresh, sort, filter and view switching act on. Item actions become
 * Files change objects sent to the repository, most behind a network check.
 */
package com.zoho.work.drive.module.files.filelist

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FileStatus
import com.zoho.teamdrive.sdk.model.Files
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.model.SortByModel
import com.zoho.work.drive.module.files.ApiResult
import com.zoho.work.drive.module.files.filelist.FileListRepository.FileAction
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.getCurrentUser
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Every fetch and update goes through fileListRepository. With a null bundle, init only starts the
 * repository and the loading flag, so nothing is listed until an updateList overload is called
 * from outside.
 */
class FileListViewModel(val fileListRepository: FileListRepository, private val bundle: Bundle?) :
    BaseViewModel() {
    /**
     * Filled from the "fragmentList" int argument during init and 0 when that key is absent;
     * nothing else in the class writes it.
     */
    var contentDescription = 0
        private set
    /**
     * Plain copy of the listing type. getUrl reads this field while generateFileList,
     * getViewPrefQuery and initialLoad read the _fileType LiveData; both are written together in
     * init.
     */
    var fileType: String? = null
    /**
     * When set, getViewPrefQuery appends a "label_id" filter with this id to every query it
     * builds; null means no label filter.
     */
    private var queryLabelId: String? = null
    /**
     * Starts as a bare Any(), which matches none of the type checks below, so refresh, sort and
     * filter do nothing until init or updateList assigns a real parent.
     */
    var mParentObject: Any? = Any()
    /**
     * Each value posted here restarts the listing in files through flatMapLatest, so posting the
     * same parent again is how a reload is forced.
     */
    internal val _currentObject = MutableLiveData<Any>()
    val currentObject: LiveData<Any> = _currentObject

    var isToShowMenuShare = false

    /**
     * Holds the layout string shown by the list, with "list" as the fallback used throughout.
     */
    private val _currentVieMode = MutableLiveData<String>()
    val currentVieMode: LiveData<String> = _currentVieMode

    /**
     * Read from the "fileQuery" argument; its filter types and values are merged into the
     * shared-with-me query and checked by shouldClearFilter.
     */
    private var sharedWithMeQuery: Query = Query()
    /**
     * Passed into every generate call except the unread listing. Filtering actions and the
     * "userFilter" argument set it; only setFilteringComplete clears it.
     */
    private var showFilterLoader: Boolean = false

    internal val _fileType = MutableLiveData<String>()
    val fileTypeLiveData: LiveData<String> = _fileType

    /**
     * Conflated, so several trySend calls made before the collector runs collapse into one pending
     * signal and produce a single empty page; trySend never suspends here.
     */
    private val clearListCh = Channel<Unit>(Channel.CONFLATED)
    internal var isNeedToScrollTop: Boolean = true

    val refreshState = RefreshState()

    /**
     * Falls back to 1 when there is no bundle or no "wd_file_action_type" key; isFromCopyMove
     * compares it against a fixed set of codes.
     */
    var fileActionType = bundle?.getInt("wd_file_action_type", 1) ?: 1
        private set
    /**
     * Ids read from the "fileIdList" string array, empty when the key is absent.
     */
    internal var foldersToSkip: List<String> = emptyList()

    /**
     * The loading flag is posted and the repository is initialised before the coroutine that may
     * call initialLoad, so the repository is set up before any listing is generated.
     */
    init {
        foldersToSkip = bundle?.getStringArray("fileIdList")?.toList() ?: emptyList()
        isLoading.postValue(true)
        fileListRepository.init()
        viewModelScope.launch {
            bundle?.let { bundle ->
                Logger.print("updateList: Starting --------1", TAG, 3)
                // The plain fileType field is assigned synchronously below, so the getUrl call
                // made for the shared-with-me case further down already sees the new type.
                if (bundle.containsKey("fragmentList")) {
                    contentDescription = bundle.getInt("fragmentList")
                }
                if (bundle.containsKey("fileType")) {
                    fileType = bundle.getString("fileType") ?: ""
                    _fileType.postValue(fileType ?: "")
                }
                if (bundle.containsKey("fileQuery")) {
                    // The !! makes a "fileQuery" key that holds null throw instead of leaving the
                    // default empty query.
                    sharedWithMeQuery = bundle.getParcelable<Query>("fileQuery")!!
                }
                // Three sources for the parent are tried in order: "parentFile", then "file", then
                // "fileId". Only the first key present is used, and if none is present nothing is
                // listed.
                if (bundle.containsKey("parentFile")) {
                    mParentObject = bundle.get("parentFile")
                    // A PrivateSpaceObjectModel argument is replaced by the private space from
                    // PrivateSpaceLoader, so later type checks see a PrivateSpace.
                    if (mParentObject is PrivateSpaceObjectModel) {
                        mParentObject = PrivateSpaceLoader.getPrivateSpace()
                    }
                    // For shared-with-me over a private space, the layout is forced to "list" and
                    // the stored remote key for the listing URL is dropped, the same step
                    // onRefresh takes before a reload.
                    if (fileType != null && fileType.equals("sharedWithMeFiles") && mParentObject is PrivateSpace) {
                        (mParentObject as PrivateSpace).viewPref.let {
                            it.layout = "list"
                        }

                        FileDbHandler.deleteRemoteKey(getUrl(mParentObject))
                        if (bundle.containsKey("userFilter")) {
                            showFilterLoader = true
                        }
                    }
                    if (mParentObject is PrivateSpace && (mParentObject as PrivateSpace).viewPref.filteredBy == "all" ||
                        mParentObject is FileInfo && (mParentObject as FileInfo).fileAttributes?.viewPref?.filteredBy == "all" ||
                        mParentObject is Workspace && (mParentObject as Workspace).viewPref.filteredBy == "all" ||
                        mParentObject is User && (mParentObject as User).viewPref.filteredBy == "all") {
                    }
                    initialLoad()
                } else if (bundle.containsKey("file")) {
                    mParentObject = bundle.getParcelable<FileInfo>("file")
                    initialLoad()
                } else if (bundle.containsKey("fileId")) {
                    // The parent is fetched by id and initialLoad runs only inside the callback,
                    // once the file has arrived. The !! throws if the key holds null.
                    val fileResourceId = bundle.getString("fileId")
                    this@FileListViewModel.fileListRepository.getFile(
                        fileResourceId!!,
                        fileType,
                        false
                    ) { file, _ ->
                        mParentObject = file
                        initialLoad()
                    }
                }
            }
        }
    }

    /**
     * Every change is logged through Logger before the flag is stored.
     */
    private fun setNeedToScrollTop(value: Boolean) {
        Logger.print("isNeedToScrollTop: $value", javaClass.simpleName)
        isNeedToScrollTop = value
    }

    fun isNeedToScrollTop() : Boolean{
        return isNeedToScrollTop
    }

    val repoResult: SharedFlow<ApiResult> = fileListRepository.repositoryResult

    // A clear signal emits an empty page so the list is reset before the new listing arrives
    val files: Flow<PagingData<FileUiModel>> = flowOf(
        clearListCh.receiveAsFlow().map {
            PagingData.empty<FileUiModel>()
        },
        _currentObject.asFlow().flatMapLatest { currentObject ->
            generateFileList(currentObject).map { pagingData ->
                pagingData.map<FileData, FileUiModel> { fileData -> FileUiModel.FileItem(fileData) }
            }
        }.cachedIn(viewModelScope)
    ).flattenMerge(2)

    /**
     * Dispatch is on _fileType.value, not on the fileType field, and a null or unknown type falls
     * through to the ordinary folder listing. Trashed and unread listings receive no
     * view-preference query, and the unread listing also ignores the filter-loader flag.
     */
    internal fun generateFileList(it: Any?): Flow<PagingData<FileData>> {
        val url = getUrl(it)
        when (_fileType.value) {

            "favouriteFiles" -> return fileListRepository.generateFavouriteFilesList(
                url,
                getViewPrefQuery(it),
                showFilterLoader
            )

            "privateFiles" -> return fileListRepository.generateFilesList(
                url,
                getResourceId(it),
                getViewPrefQuery(it),
                showFilterLoader
            )

            "teamFolderFiles" -> return fileListRepository.generateFilesList(
                url,
                getResourceId(it),
                getViewPrefQuery(it),
                showFilterLoader
            )

            "sharedWithMeFiles" -> {
                // The top-level private space uses the incoming-files listing. Any other parent,
                // such as a folder opened from the shared items, is listed like an ordinary
                // folder.
                return if (it is PrivateSpace) {
                    fileListRepository.generateIncomingFilesList(
                        url,
                        getViewPrefQuery(it),
                        showFilterLoader
                    )
                } else {
                    fileListRepository.generateFilesList(
                        url,
                        getResourceId(it),
                        getViewPrefQuery(it),
                        showFilterLoader
                    )
                }
            }

            "trashedFiles" -> return fileListRepository.generateTrashedFilesList(
                url,
                getResourceId(it),
                showFilterLoader
            )

            "teamFolderUnreadFiles" -> return fileListRepository.generateUnReadFilesList(
                url, getResourceId(it)
            )

            "recentFiles" -> {
                // The stored remote key for the recent URL is dropped every time this listing is
                // generated, not only on refresh.
                FileDbHandler.deleteRemoteKey(url)
                return fileListRepository.generateRecentFilesList(url, getViewPrefQuery(it), showFilterLoader)
                }

            "labelFiles" -> return fileListRepository.generateLabelFilesList(
                url,
                getViewPrefQuery(it),
                showFilterLoader
            )

            "offlineFiles" -> return fileListRepository.generateOfflineFilesList(
                url,
                getViewPrefQuery(it),
                showFilterLoader
            )

            else -> return fileListRepository.generateFilesList(url, getResourceId(it), getViewPrefQuery(it), showFilterLoader)
        }
    }

    /**
     * filterType and filterValue are parallel lists, where entry i of one pairs with entry i of
     * the other. Example: a Workspace filtered by "pdf" with queryLabelId "L1" yields types
     * ["type","label_id"] and values ["pdf","L1"]. An Organization only gets an organization id. A
     * null or unmatched parent gets an empty Query.
     */
    private fun getViewPrefQuery(it: Any?): Query {
        val viewPref = Query()
        when (it) {
            is FileInfo -> {
                val filterTypes = ArrayList<String>()
                val filterValues = ArrayList<String>()
                filterTypes.add("type")
                // Unlike the other branches, a folder with no filter value sends an empty string
                // rather than "all".
                filterValues.add(it.fileAttributes?.viewPref?.filteredBy ?: "")
                queryLabelId?.let {
                    filterTypes.add("label_id")
                    filterValues.add(it)
                }
                viewPref.sortType = it.fileAttributes?.viewPref?.sortBy
                viewPref.sortOrder = it.fileAttributes?.viewPref?.sortOrder
                viewPref.filterValue = filterValues
                viewPref.filterType = filterTypes
                viewPref.organizationId = it.fileAttributes?.orgId ?: ""
            }

            is PrivateSpace -> {
                val filterTypes = ArrayList<String>()
                val filterValues = ArrayList<String>()
                // For shared-with-me, sort order comes from the stored preference rather than from
                // the space. The first time, it saves and uses all / desc / shared_time. Filters
                // from sharedWithMeQuery come first and the "type" pair is appended after them.
                // Example: query types [a] and values [b] with filter "all" give types [a, "type"]
                // and values [b, "all"].
                if (_fileType.value != null && _fileType.value.equals("sharedWithMeFiles")) {
                    sharedWithMeQuery.filterType?.let {
                        filterTypes.addAll(it)
                        filterValues.addAll(sharedWithMeQuery.filterValue ?: emptyList())
                    }
                    val currentViewType = ZDocsPreference.instance.getSharedWithMeViewPref()
                    if (currentViewType == null) {
                        val viewPreferenceInfo = ViewPreferenceInfo()
                        viewPreferenceInfo.filteredBy = "all"
                        viewPreferenceInfo.sortOrder = "desc"
                        viewPreferenceInfo.sortBy = "shared_time"
                        ZDocsPreference.instance.saveSharedWithMeViewPref(viewPreferenceInfo)

                        viewPref.sortType = viewPreferenceInfo.sortBy
                        viewPref.sortOrder = viewPreferenceInfo.sortOrder
                    }else{
                        viewPref.sortType = currentViewType.sortBy
                        viewPref.sortOrder = currentViewType.sortOrder
                    }
                }else{
                    // Outside shared-with-me, the !! requires the private space to carry a view
                    // preference.
                    viewPref.sortType = it.viewPref!!.sortBy
                    viewPref.sortOrder = it.viewPref!!.sortOrder
                }
                filterTypes.add("type")
                // A missing filter value defaults to "all" here and in the Workspace and User
                // branches below.
                if(it.viewPref?.filteredBy == null){
                    filterValues.add("all")
                }else
                filterValues.add(it.viewPref?.filteredBy ?: "")
                queryLabelId?.let {
                    filterTypes.add("label_id")
                    filterValues.add(it)
                }
                viewPref.filterValue = filterValues
                viewPref.filterType = filterTypes
            }

            is Workspace -> {
                val filterTypes = ArrayList<String>()
                val filterValues = ArrayList<String>()
                filterTypes.add("type")
                if(it.viewPref?.filteredBy == null){
                    filterValues.add("all")
                } else
                filterValues.add(it.viewPref?.filteredBy ?: "")
                queryLabelId?.let {
                    filterTypes.add("label_id")
                    filterValues.add(it)
                }
                viewPref.sortType = it.viewPref?.sortBy
                viewPref.sortOrder = it.viewPref?.sortOrder
                viewPref.filterType = filterTypes
                viewPref.filterValue = filterValues
            }

            is User -> {
                val filterTypes = ArrayList<String>()
                val filterValues = ArrayList<String>()
                filterTypes.add("type")
                if(it.viewPref?.filteredBy == null){
                    filterValues.add("all")
                } else
                filterValues.add(it.viewPref?.filteredBy ?: "")
                queryLabelId?.let {
                    filterTypes.add("label_id")
                    filterValues.add(it)
                }
                viewPref.sortType = it.viewPref?.sortBy
                viewPref.sortOrder = it.viewPref?.sortOrder
                viewPref.filterType = filterTypes
                viewPref.filterValue = filterValues
            }

            is Organization -> {
                viewPref.organizationId = it.id ?:""
            }
        }
        // Copy/move mode replaces every filter, including any label filter, with folders only.
        // Sort fields stay as set above.
        if (isFromCopyMove()) {
            viewPref.filterType = arrayListOf("type")
            viewPref.filterValue = arrayListOf("folder")
        }
        return viewPref
    }

    /**
     * Gives an empty string for User, Organization, null or any other parent, since only these
     * three types carry a resource id.
     */
    private fun getResourceId(anyObj: Any?): String {
        var resourceId = ""
        when (anyObj) {
            is FileInfo -> resourceId = anyObj.resourceId
            is PrivateSpace -> resourceId = anyObj.privatespaceId
            is Workspace -> resourceId = anyObj.workspaceId
        }
        return resourceId
    }

    /**
     * Picks the link that lists the parent's contents and returns "" when no link applies. The
     * early returns for null give the same result as the final elvis.
     */
    private fun getUrl(anyObj: Any?): String {
        var uri: String? = null
        when (anyObj) {
            is FileInfo -> {
                // a folder read back from the database carries no relationships: its listing by id
                uri = anyObj.relationships?.files?.links?.related ?: FileApiHandler.getUrlForFileList(anyObj.resourceId)
            }

            is PrivateSpace -> {
                // Shared-with-me ignores the space's own links and uses the user-level listing
                // URL. Trashed uses the trash link, and any other type uses the files link.
                if (fileType != null) {
                    when (fileType) {
                        "sharedWithMeFiles" -> uri =
                            UserLoader.getSharedWithMeListingURL()

                        "trashedFiles" -> uri = anyObj.trashedLinks?.related?.href ?: ""

                        else -> uri = anyObj.filesLinks?.related?.href ?: ""
                    }
                } else
                    uri = anyObj.filesLinks?.related?.href
                if (uri == null) return ""
            }

            is Workspace -> {
                // Only "teamFolderFiles" uses the files link. Any other non-null type on a
                // workspace uses the unread-files link.
                if (fileType != null) {
                    if (fileType.equals("teamFolderFiles")) {
                        uri = anyObj.filesLinks?.related?.href ?: ""
                    } else {
                        uri = anyObj.unreadfilesLinks?.related?.href ?: ""
                    }
                } else
                    uri = anyObj.filesLinks?.related?.href
                if (uri == null) return ""
            }

            is User -> {
                // A user parent has a link only for the recent, label and favourite listings;
                // every other type gives "".
                when (fileType) {
                    "recentFiles" -> uri = anyObj.recentLinks?.related?.href ?: ""
                    "labelFiles" -> uri = anyObj.labeledFilesLinks?.related?.href ?: ""
                    "favouriteFiles" -> uri = anyObj.favoritedLinks?.related?.href ?: ""
                    else -> uri = ""
                }
                if (uri == null) return ""
            }
        }
        return uri ?: ""
    }

    /**
     * There are three outcomes. If the folder is already listed, nothing happens. If the id
     * matches the held space or workspace, that parent is reloaded. Otherwise the item is fetched
     * by id and listed when it arrives. The first check is against _currentObject and the second
     * against mParentObject.
     */
    fun updateList(resourceId: String) {
        viewModelScope.launch {
            val item = _currentObject.value
            if (item is FileInfo && item.resourceId.equals(resourceId)) {
                return@launch
            }
            if ((mParentObject is PrivateSpace && (mParentObject as PrivateSpace).privatespaceId.equals(
                    resourceId
                )) ||
                (mParentObject is Workspace && (mParentObject as Workspace).workspaceId.equals(
                    resourceId
                ))
            ) {
                // The reload itself posts a clear signal, so the extra trySend after it merges
                // into the same conflated signal.
                initialLoad()
                clearListCh.trySend(Unit)
                return@launch
            }
            // The clear below is sent at once, so the list empties while this fetch is still
            // pending. The callback replaces mParentObject and lists the fetched item.
            fileListRepository.getFile(resourceId) { file ->
                mParentObject = file
                updateList(file)
            }
            clearListCh.trySend(Unit)
        }
    }

    /**
     * Every overload sends the clear signal before posting the parent, so the empty page comes
     * before the new listing. Workspaces never show the share menu.
     */
    private fun updateList(workspace: Workspace) {
        this.isToShowMenuShare = false
        this._currentVieMode.postValue(workspace.viewPref.layout)
        clearListCh.trySend(Unit)
        _currentObject.postValue(workspace)

    }

    private fun updateList(privateSpace: PrivateSpace) {
        isToShowMenuShare = false
        // The !! requires the space to carry a view preference.
        _currentVieMode.postValue(privateSpace.viewPref!!.layout)
        clearListCh.trySend(Unit)
        _currentObject.postValue(privateSpace)
    }

    fun updateList(file: FileInfo) {
        // The share menu follows the folder's canShare capability, and the layout falls back to
        // "list".
        isToShowMenuShare = canShowShareMenu(file)
        _currentVieMode.postValue(file.fileAttributes?.viewPref?.layout ?: "list")
        clearListCh.trySend(Unit)
        _currentObject.postValue(file)
    }

    /**
     * Always "list"; isToShowMenuShare is left as it was.
     */
    fun updateList(organization: Organization) {
        _currentVieMode.postValue("list")
        clearListCh.trySend(Unit)
        _currentObject.postValue(organization)
    }

    fun canShowShareMenu(file: FileInfo): Boolean {
        return file.fileAttributes?.capabilities?.canShare ?: false
    }

    /**
     * The layout is chosen inside a main-thread post, while the clear signal and the parent are
     * sent at once, so the listing can start before the layout is posted. A saved per-type layout
     * wins. Recent with none saved gives "list", and anything else uses the user's layout, which
     * !! requires.
     */
    fun updateList(user: User) {

        Handler(Looper.getMainLooper()).post {
            val fileTypeValue = _fileType.value
            val savedViewType = when (fileTypeValue) {
                "recentFiles" -> ZDocsPreference.instance.getRecentViewType()
                "labelFiles" -> ZDocsPreference.instance.getLabelsViewType()
                "favouriteFiles" -> ZDocsPreference.instance.getFavouritesViewType()
                else -> null
            }
            if (!savedViewType.isNullOrEmpty()) {
                _currentVieMode.postValue(savedViewType)
            } else if (fileTypeValue == "recentFiles") {
                _currentVieMode.postValue("list")
            } else {
                _currentVieMode.postValue(user.viewPref!!.layout)
            }
        }
        clearListCh.trySend(Unit)
        _currentObject.postValue(user)
    }

    /**
     * Turns mParentObject into the first listing. A shared-with-me private space is reset to all /
     * desc / shared_time in place before listing. A FileInfo is listed only when it is a folder,
     * and the !! calls throw if its attributes or folder flag are null. Any other parent posts
     * nothing.
     */
    internal fun initialLoad() {
        if (mParentObject is PrivateSpace) {
            if (_fileType.value != null && _fileType.value.equals("sharedWithMeFiles")) {
                (mParentObject as PrivateSpace).viewPref.filteredBy = "all"
                (mParentObject as PrivateSpace).viewPref.sortOrder = "desc"
                (mParentObject as PrivateSpace).viewPref.sortBy = "shared_time"
            }
            updateList(mParentObject as PrivateSpace)
        } else if (mParentObject is Workspace) {
            updateList(mParentObject as Workspace)
        } else if (mParentObject is FileInfo) {
            if ((mParentObject as FileInfo).fileAttributes!!.isFolder!!) {
                updateList(mParentObject as FileInfo)
            }
        } else if (mParentObject is User) {
            updateList(mParentObject as User)
        } else if (mParentObject is Organization) {
            updateList(mParentObject as Organization)
        }
    }

    /**
     * Null whenever the parent is anything other than a FileInfo.
     */
    fun getCurrentFile(): FileInfo? {
        return if (mParentObject is FileInfo) mParentObject as FileInfo
        else null
    }

    /**
     * Checks run in order: offline, then a trimmed length of 100 or more, then a blank name, each
     * posting its own message. A passing name is sent as given, without trimming. The stored
     * extension is appended unless it is empty or the type is one of the names listed below,
     * compared ignoring case. Example: "report" with extension "pdf" becomes "report.pdf".
     */
    fun onReNameFile(file: FileInfo, newName: String) {
        val assignObj = Files()
        assignObj.resourceId = file.resourceId
        val znotesExtn = file.fileAttributes?.extn
        val fileTypeItem = file.fileAttributes?.type

        if (NetworkUtil.isOnline()) {
            if (newName.trim().length >= 100) {
                showMessage.postValue(R.string.max_char_reached)
            } else if (newName.trim().isEmpty()) {
                showMessage.postValue(R.string.file_rename_empty_string)
            } else
                try {

                    if (!znotesExtn.isNullOrEmpty()
                        && !TextUtils.isEmpty(znotesExtn) && !fileTypeItem.equals("zwriter", true)
                                && !fileTypeItem.equals("zw",true) && !fileTypeItem.equals("writer",true)
                                && !fileTypeItem.equals("zohosheet", true) && !fileTypeItem.equals("zohoshow", true)
                    ){
                        val resultFileName = "$newName.$znotesExtn"
                        assignObj.changeName(resultFileName)
                    }else
                        assignObj.changeName(newName)
                    // The loading flag is raised only once the name has passed every check.
                    isLoading.postValue(true)
                    fileListRepository.doUpdateFile(assignObj, FileAction.RENAME)
                } catch (noSuchField: NoSuchFieldException) {
                }
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Sends only the resource id and a TRASHED status as the change.
     */
    fun onTrashFile(file: FileInfo) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val assignObj = Files()
            assignObj.resourceId = file.resourceId
            assignObj.changeStatus(FileStatus.TRASHED)
            fileListRepository.doUpdateFile(assignObj, FileAction.TRASH)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Builds one change per item and sends them all in one batch call; an empty list still raises
     * the loading flag and sends an empty batch.
     */
    fun onTrashFile(file: List<FileInfo>) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val assignObj = ArrayList<Files>()
            for (fileItem in file) {
                val fileObj = Files()
                fileObj.resourceId = fileItem.resourceId
                fileObj.changeStatus(FileStatus.TRASHED)
                assignObj.add(fileObj)
            }
            fileListRepository.doUpdateFileList(assignObj, FileAction.TRASH)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Runs in a new IO scope that is separate from viewModelScope, so clearing the view model does
     * not cancel it. The offline message is posted from that background thread.
     */
    fun makeFileOffline(file: FileInfo) {
        CoroutineScope(Dispatchers.IO).launch {
            if (NetworkUtil.isOnline())
                fileListRepository.makeFileOffline(file)
            else
                showMessage.postValue(R.string.check_internet_connection)
        }
    }

    fun cancelOfflineDownload(file: FileInfo) {
        fileListRepository.doCancelOffline(file.resourceId)
    }

    fun cancelOfflineByResourceId(resourceId: String) {
        fileListRepository.doCancelOffline(resourceId)
    }

    /**
     * Acts only when the parent is a workspace, and compares role ids only. A changed role
     * replaces the workspace and refreshes the list, while the same role only swaps the object.
     */
    fun updateIfWorkSpace(workspace: Workspace) {
        if (mParentObject is Workspace) {
            if ((mParentObject as Workspace).roleId.equals(workspace.roleId).not()) {
                mParentObject = workspace
                onRefresh()
            } else {
                mParentObject = workspace
            }
        }


    }

    /**
     * Drops the stored remote key for the current URL first, then re-posts the parent through its
     * overload. Failed uploads are retried only when online and the parent has an id; User and
     * Organization parents never trigger a retry. Unlike initialLoad, a FileInfo is re-posted here
     * without the folder check.
     */
    fun onRefresh() {
        deleteCurrentRemoteKey()
        var uploadFileId = ""
        if (mParentObject is PrivateSpace) {
            updateList((mParentObject as PrivateSpace))
            uploadFileId = (mParentObject as PrivateSpace).privatespaceId
        } else if (mParentObject is Workspace) {
            updateList((mParentObject as Workspace))
            uploadFileId = (mParentObject as Workspace).workspaceId
        } else if (mParentObject is FileInfo) {
            updateList((mParentObject as FileInfo))
            uploadFileId = (mParentObject as FileInfo).resourceId
        } else if (mParentObject is User) {
            updateList((mParentObject as User))
        } else if (mParentObject is Organization) {
            updateList((mParentObject as Organization))
        }

        if(NetworkUtil.isOnline() && uploadFileId.isNotEmpty()) {
            fileListRepository.retryFailedUpload(uploadFileId)
        }
    }

    /**
     * Uses getUrl, so the key removed is the one for the URL the listing uses for this parent and
     * type.
     */
    private fun deleteCurrentRemoteKey() {
        FileDbHandler.deleteRemoteKey(getUrl(mParentObject))
    }

    fun removeOfflineFile(file: FileInfo) {
        fileListRepository.removeOffline(file.resourceId)
    }

    /**
     * Reads the listed object in _currentObject, not mParentObject, and only a FileInfo with
     * canShare set gives true.
     */
    fun canShowShare(): Boolean {
        val file = _currentObject.value
        if (file !== null && file is FileInfo) {
            return file.fileAttributes?.capabilities?.canShare ?: false
        }
        return false
    }

    /**
     * False when the type is missing or unread, or nothing is listed yet. Shared-with-me and
     * trashed private spaces give false, and for a workspace the !! requires the capability to be
     * present.
     */
    fun canShowUpload(): Boolean {
        val currentObj = _currentObject.value
        val fileType = _fileType.value
        if (fileType != null && fileType != "teamFolderUnreadFiles" && currentObj != null) {
            return when (currentObj) {
                is FileInfo -> {
                    currentObj.fileAttributes?.capabilities?.canUploadFiles ?: false
                }
                is PrivateSpace -> {
                    fileType != "sharedWithMeFiles" && fileType != "trashedFiles"
                }
                is Workspace -> {
                    currentObj.capabilities.canUploadFiles!!
                }
                else -> 
                    false
            }
        }
        return false
    }

    /**
     * Any null layout falls back to "list". A User parent reports the current view-mode LiveData,
     * and an Organization or unset parent reports "list".
     */
    fun getCurrentViewType(): String {
        return (if (mParentObject is PrivateSpace) {
            (mParentObject as PrivateSpace).viewPref?.layout
        } else if (mParentObject is Workspace) {
            (mParentObject as Workspace).viewPref?.layout
        } else if (mParentObject is FileInfo) {
            (mParentObject as FileInfo).fileAttributes?.viewPref?.layout

        }else if (mParentObject is User){
            _currentVieMode.value

        }
        else "list") ?: "list"
    }

    /**
     * Offline posts a message and changes nothing. Private spaces outside shared-with-me and
     * workspaces are saved to the server as a bare object carrying only the layout, and the view
     * mode is posted in the callback. Folders are saved the same way through a Files change.
     * Shared-with-me and User parents are kept locally and the loading flag is cleared at once. A
     * null listing type also takes the local private-space path.
     */
    fun switchViewType(viewType: String) {
        if (NetworkUtil.isOnline()) {
            val viewPref = ViewPreferenceInfo()
            isLoading.postValue(true)
            val currentObj = _currentObject.value
            if (currentObj is PrivateSpace) {
                val privateSpaceObj = PrivateSpace()
                viewPref.layout = viewType
                privateSpaceObj.viewPref = viewPref
                if(_fileType.value !=null && _fileType.value != "sharedWithMeFiles") {
                    val privateSpaceId: String = currentObj.privatespaceId
                    fileListRepository.savePrivateSpace(privateSpaceId, privateSpaceObj
                    ) { pvtspacId: String ->
                        _currentVieMode.postValue(viewType)
                        (mParentObject as PrivateSpace).viewPref.layout = pvtspacId
                    }
                }else {
                    isLoading.postValue(false)
                    _currentVieMode.postValue(viewType)
                    (mParentObject as PrivateSpace).viewPref.layout = viewType
                }
            } else if (currentObj is Workspace) {
                val workspace = Workspace()
                viewPref.layout = viewType
                workspace.viewPref = viewPref
                val workspaceId = currentObj.workspaceId
                fileListRepository.saveWorkSpace(workspace, workspaceId) { workspaceId: String ->
                    _currentVieMode.postValue(
                        viewType
                    )
                    (mParentObject as Workspace).viewPref.layout = workspaceId
                }
            } else if (currentObj is FileInfo) {
                val file = Files()
                file.resourceId = currentObj.resourceId
                viewPref.layout = viewType
                file.viewPref = viewPref
                fileListRepository.saveFile(file) { fileId: String ->
                    (mParentObject as FileInfo).fileAttributes?.viewPref?.layout = fileId
                    _currentVieMode.postValue(fileId)
                }
            }
            else if(currentObj is User){
                // User layouts are stored per listing type; any other type saves nothing but the
                // view mode is still posted.
                _fileType.value?.let {
                    when(it){
                        "recentFiles" -> ZDocsPreference.instance.saveRecentViewType(viewType)
                        "labelFiles" -> ZDocsPreference.instance.saveLabelsViewType(viewType)
                        "favouriteFiles" -> ZDocsPreference.instance.saveFavouritesViewType(viewType)
                    }
                }
                isLoading.postValue(false)
                _currentVieMode.postValue(viewType)
            }
        } else
            showMessage.postValue(R.string.no_internet_connection)
    }

    /**
     * Sends only the sort fields, with no completion callback. A User or Organization falls into
     * the last branch and only clears the loading flag, so their sort order is not saved to the
     * server.
     */
    private fun updateSortViewPref(sortBy: String, sortOrder: String) {
        if (NetworkUtil.isOnline()) {
            val viewPref = ViewPreferenceInfo()
            isLoading.postValue(true)
            val currentObj = _currentObject.value
            if (currentObj is PrivateSpace) {
                val privateSpaceObj = PrivateSpace()
                viewPref.sortBy = sortBy
                viewPref.sortOrder = sortOrder
                privateSpaceObj.viewPref = viewPref
                fileListRepository.savePrivateSpace(currentObj.privatespaceId, privateSpaceObj)
            } else if (currentObj is Workspace) {
                val workspace = Workspace()
                viewPref.sortBy = sortBy
                viewPref.sortOrder = sortOrder
                workspace.viewPref = viewPref
                fileListRepository.saveWorkSpace(workspace, currentObj.workspaceId)
            } else if (currentObj is FileInfo) {
                val file = Files()
                file.resourceId = currentObj.resourceId
                viewPref.sortBy = sortBy
                viewPref.sortOrder = sortOrder
                file.viewPref = viewPref
                fileListRepository.saveFile(file)
            } else {
                isLoading.postValue(false)
            }
        } else
            showMessage.postValue(R.string.no_internet_connection)
    }

    /**
     * Changes the parent's view preference in place, with isAscending giving "asc" or "desc", then
     * saves it and refreshes straight away. The refresh reads the in-memory preference through
     * getViewPrefQuery, so it does not wait for the save. Organization and unset parents are
     * ignored.
     */
    fun doSortFileList(sortModel: SortByModel) {
        if (NetworkUtil.isOnline()) {
            if (mParentObject is FileInfo) {
                val viewPref = (mParentObject as FileInfo).fileAttributes?.viewPref
                viewPref?.let {
                    it.sortBy = sortModel.getTeamDriveSDKConstant()
                    it.sortOrder = if (sortModel.isAscending) {
                        "asc"
                    } else "desc"
                    updateSortViewPref(
                        viewPref.sortBy ?: "",
                        viewPref?.sortOrder ?: ""
                    )
                }
                onRefresh()
            } else if (mParentObject is PrivateSpace) {
                val viewPref = (mParentObject as PrivateSpace).viewPref
                viewPref?.let {
                    it.sortBy = sortModel.getTeamDriveSDKConstant()
                    it.sortOrder = if (sortModel.isAscending) {
                        "asc"
                    } else "desc"
                    // Shared-with-me stores the sort in preferences instead of on the server, and
                    // that is where getViewPrefQuery reads it from.
                    if ((_fileType.value.equals("sharedWithMeFiles")).not())
                        updateSortViewPref(it.sortBy, it.sortOrder)
                    else{
                        ZDocsPreference.instance.saveSharedWithMeViewPref(it)
                    }
                }
                onRefresh()
            } else if (mParentObject is User) {
                val viewPref = (mParentObject as User).viewPref
                viewPref?.let {
                    it.sortBy = sortModel.getTeamDriveSDKConstant()
                    it.sortOrder = if (sortModel.isAscending) {
                        "asc"
                    } else "desc"
                    updateSortViewPref(it.sortBy, it.sortOrder)
                }
                onRefresh()
            } else if (mParentObject is Workspace) {
                val viewPref = (mParentObject as Workspace).viewPref
                viewPref?.let {
                    it.sortBy = sortModel.getTeamDriveSDKConstant()
                    it.sortOrder = if (sortModel.isAscending) {
                        "asc"
                    } else "desc"
                    updateSortViewPref(it.sortBy, it.sortOrder)
                }
                onRefresh()
            }

        } else {
            showMessage.postValue(R.string.no_internet_connection)
        }
    }

    /**
     * Restoring is sent as a status change back to ACTIVE.
     */
    fun restoreFile(file: FileInfo) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val fileObj = Files()
            fileObj.resourceId = file.resourceId
            fileObj.changeStatus(FileStatus.ACTIVE)
            fileListRepository.doUpdateFile(fileObj, FileAction.RESTORE)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Batch form of restoreFile, with one ACTIVE change per item in a single call.
     */
    fun restoreFiles(file: List<FileInfo>) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val fileToRestore = ArrayList<Files>()
            for (fileItem in file) {
                val fileObj = Files()
                fileObj.resourceId = fileItem.resourceId
                fileObj.changeStatus(FileStatus.ACTIVE)
                fileToRestore.add(fileObj)
            }
            fileListRepository.doUpdateFileList(fileToRestore, FileAction.RESTORE)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Flips the current flag; a missing flag counts as not favourite, so the file becomes a
     * favourite.
     */
    fun onFavouriteFile(file: FileInfo) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val newFileObj = Files()
            newFileObj.resourceId = file.resourceId
            val isFavourite: Boolean = file.fileAttributes?.favorite ?: false
            newFileObj.makeFavorite(!isFavourite)
            fileListRepository.doUpdateFile(newFileObj, FileAction.FAVOURITE)

        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Unlike the single-file form, every item is set to the given value rather than flipped.
     */
    fun onFavouriteFileList(files: List<FileInfo>, isFavourite: Boolean) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val filesList = ArrayList<Files>()
            for (file in files) {
                val fileObj = Files()
                fileObj.resourceId = file.resourceId
                fileObj.makeFavorite(isFavourite)
                filesList.add(fileObj)
            }
            fileListRepository.doUpdateFileList(filesList, FileAction.FAVOURITE)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Also sends an ACTIVE status change, but passes the original file as well, and the caller
     * receives the updated file through the callback.
     */
    fun doMarkAsComplete(file: FileInfo, callBack: (FileInfo)->Unit) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val newFileObj = Files()
            newFileObj.resourceId = file.resourceId
            newFileObj.changeStatus(FileStatus.ACTIVE)
            fileListRepository.doUpdateFile(newFileObj,file,FileAction.MARK_AS_COMPLETE) { updatedFile ->
                callBack(updatedFile)
            }

        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Same change as the callback form, with no result passed back.
     */
    fun doMarkAsComplete(file: FileInfo) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val newFileObj = Files()
            newFileObj.resourceId = file.resourceId
            newFileObj.changeStatus(FileStatus.ACTIVE)
            fileListRepository.doUpdateFile(newFileObj,FileAction.MARK_AS_COMPLETE)
        }
        else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Permanent deletion is sent as a DELETED status change.
     */
    fun onDeleteFile(file: FileInfo) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val fileObj = Files()
            fileObj.resourceId = file.resourceId
            fileObj.changeStatus(FileStatus.DELETED)
            fileListRepository.doUpdateFile(fileObj, FileAction.DELETE)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Batch form of onDeleteFile, sent in a single call.
     */
    fun onDeleteFile(file: List<FileInfo>) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            val filesToDeletePermanently = ArrayList<Files>()
            for (fileItem in file) {
                val fileObj = Files()
                fileObj.resourceId = fileItem.resourceId
                fileObj.changeStatus(FileStatus.DELETED)
                filesToDeletePermanently.add(fileObj)
            }
            fileListRepository.doUpdateFileList(filesToDeletePermanently, FileAction.DELETE)
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }


    /**
     * Maps the shown filter label, looked up through resources, to the value the query sends;
     * unknown labels become "all". Example: the text of filter_pdf gives "pdf". The value is
     * written into the parent's view preference in place before the refresh. An Organization
     * parent is left unchanged but is still refreshed.
     */
    fun doFilterFiles(filter: String, resources: Resources) {

        expressoIdeling.postValue(true)
        val filteredByValue = when (filter) {
            resources.getString(R.string.filter_all) -> "all"
            resources.getString(R.string.filter_folders) -> "folder"
            resources.getString(R.string.filter_my_drafts) -> "mydrafts"
            resources.getString(R.string.filter_documents) -> "documents"
            resources.getString(R.string.filter_spreadsheet) -> "spreadsheets"
            resources.getString(R.string.filter_presentation) -> "presentations"
            resources.getString(R.string.filter_pdf) -> "pdf"
            resources.getString(R.string.filter_images) -> "images"
            resources.getString(R.string.filter_audio) -> "audio"
            resources.getString(R.string.filter_videos) -> "video"
            else -> "all"
        }
        if (mParentObject is PrivateSpace) {
            (mParentObject as PrivateSpace).viewPref.filteredBy = filteredByValue
        } else if (mParentObject is FileInfo) {
            (mParentObject as FileInfo).fileAttributes?.viewPref?.filteredBy = filteredByValue
        } else if (mParentObject is Workspace) {
            (mParentObject as Workspace).viewPref.filteredBy = filteredByValue
        } else if (mParentObject is User) {
            (mParentObject as User).viewPref.filteredBy = filteredByValue
        }

        // Set before the refresh, so the regenerated listing is built with the filter-loader flag
        // on.
        showFilterLoader = true
        onRefresh()
    }

    fun isFiltering(): Boolean {
        return showFilterLoader
    }



    fun setFilteringComplete() {
        showFilterLoader = false
    }

    /**
     * Drops the stored remote key when a filter other than "all" is in effect. A null filter on a
     * folder or workspace counts as filtered, because null.equals("all") is false. For a private
     * space set to "all", a first sharedWithMeQuery value other than "all" also counts. User and
     * Organization never clear.
     */
    fun shouldClearFilter() {
        val shouldClear = when (mParentObject) {
            is PrivateSpace -> {
                val viewPref = (mParentObject as PrivateSpace).viewPref
                if (viewPref.filteredBy.equals("all")) {
                    !sharedWithMeQuery.filterValue.isNullOrEmpty() && sharedWithMeQuery.filterValue?.get(0)
                        .equals("all").not()
                } else true
            }

            is FileInfo -> {
                val viewPref = (mParentObject as FileInfo).fileAttributes?.viewPref
                viewPref?.filteredBy.equals("all").not()
            }

            is Workspace -> {
                val viewPref = (mParentObject as Workspace).viewPref
                viewPref?.filteredBy.equals("all").not()
            }

            else -> {
                false
            }
        }
        if (shouldClear) {
            FileDbHandler.deleteRemoteKey(getUrl(mParentObject))
        }
    }

    /**
     * The suspend marker aside, this only launches a coroutine and returns; the result comes back
     * through the callback wrapper built with this view model and the launched scope.
     */
    suspend fun getAssociatedName(file: FileInfo, callBack: (String) -> Unit) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            viewModelScope.launch {
                fileListRepository.getAppDate(file, AssociatedNameCallback(this@FileListViewModel, this, callBack))
            }
        } else {
            showMessage.postValue(R.string.check_internet_connection)
        }
    }

    /**
     * Same flow as getAssociatedName, with resources passed into the wrapper.
     */
    suspend fun getAssociatedNameString(file: FileInfo, resources: Resources, callBack: (String) -> Unit) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            viewModelScope.launch {
                fileListRepository.getAppDate(file, AssociatedNameLambda(this@FileListViewModel, this, resources, callBack))
            }
        } else {
            showMessage.postValue(R.string.check_internet_connection)
        }
    }

    /**
     * Fetches the file again by id and clears the loading flag before passing the fresh copy to
     * the callback.
     */
    fun getCapabilities(file: FileInfo, callBack: (FileInfo) -> Unit) {
        if (NetworkUtil.isOnline()) {
            isLoading.postValue(true)
            viewModelScope.launch {
                fileListRepository.getFile(file.resourceId) { fileInfo ->
                    isLoading.postValue(false)
                    callBack(fileInfo)
                }
            }
        } else
            showMessage.postValue(R.string.check_internet_connection)
    }

    /**
     * Does nothing when offline or when no current user is found, and ignores the fetch result.
     */
    fun fetchLabels() {
        if (NetworkUtil.isOnline()) {
            UserLoader().getCurrentUser {
                it?.let {
                    fileListRepository.fetchLabels(it.id) { }
                }
            }
        }
    }

    /**
     * A label whose type is 0 clears the label filter; any other label filters by its id. The
     * refresh then rebuilds the query with the change.
     */
    fun doFilterByLabelFiles(label: Label) {
        this.queryLabelId = if (label.labelAttributes?.type == 0) {
            null
        } else label.id
        this.showFilterLoader = true
        onRefresh()

    }

    /**
     * True only for the four listed action codes; the default of 1 is not among them.
     */
    fun isFromCopyMove(): Boolean {
        return when (fileActionType) {
            1221, 1222, 1223, 1225 -> true
            else -> false
        }
    }

    /**
     * Compares against the held parent's own id, so an Organization or unset parent never matches.
     */
    private fun isCurrentFolder(parentId: String): Boolean {
        return when (mParentObject) {
            is PrivateSpace -> (mParentObject as PrivateSpace).privatespaceId == parentId
            is Workspace -> (mParentObject as Workspace).workspaceId == parentId
            is FileInfo -> (mParentObject as FileInfo).resourceId == parentId
            is User -> (mParentObject as User).id == parentId
            else -> false
        }
    }

    /**
     * Only an upload into the folder being shown turns auto-scroll on; this never turns it off.
     */
    fun newUploadAdded(intent: Intent) {
        if (intent.getStringExtra("parentId") != null) {
            val isUploadedToCurrentFolder = intent.getStringExtra("parentId")
                ?.let { isCurrentFolder(it) }
            if (isUploadedToCurrentFolder == true) setNeedToScrollTop(true)
        }
    }

    fun enableAutoScrollTop() {
        setNeedToScrollTop(true)
    }

    fun disableAutoScrollTop() {
        setNeedToScrollTop(false)
    }

    companion object {
        private const val TAG = "FileListViewModel"
    }

    /**
     * Acts only when a workspace is being listed; any other object returns without a message. The
     * loading flag is posted from inside the launched coroutine.
     */
    fun doPinnedTeamFolder(isPinned: Boolean) {
        val currentObject = _currentObject.value
        if (currentObject is Workspace) {
            if (NetworkUtil.isOnline()) {

                viewModelScope.launch {
                    isLoading.postValue(true)
                    fileListRepository.onPinnedTeamFolder(currentObject, isPinned)
                }

            } else
                showMessage.postValue(R.string.no_internet_connection)
        } else {
            return
        }
    }
}
