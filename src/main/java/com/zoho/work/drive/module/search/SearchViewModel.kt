/*
 * Runs the search screen. Filter, folder, team, recent-search and search-in-folder state live in
 * separate flows, and uiState merges them into one SearchViewState. Typed text goes into
 * _uiSearchQuery and is debounced into _searchQuery, and searchPager restarts paging whenever that
 * query or _searchFilterModel changes. Folder, deep-link and filter-sheet entry points all end by
 * rewriting _searchFilterModel. File actions call the repository and write the returned FileInfo
 * back through insertFileInDB, and openFolder resolves breadcrumbs before handing navigation to
 * openFolderCallBack, which the screen has to set first.
 */
package com.zoho.work.drive.module.search

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StorageUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.cancelWorkByTag
import com.zoho.work.drive.utils.combine
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.SearchDateFilter
import com.zoho.workdrive.webservice.SearchFileTypeFilter
import com.zoho.workdrive.webservice.SearchLocationFilter
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Edition, org type, workspace and team lookups and all remote and database work go through
 * searchRepo, which defaults to a new SearchRepository.
 */
class SearchViewModel(bundle: Bundle, internal val searchRepo: SearchRepository = SearchRepository()) : ViewModel() {

    /**
     * Single source of filter state; every change goes through update, which re-runs its block if
     * another writer changed the value meanwhile.
     */
    private val _searchFilterModel = MutableStateFlow(SearchFilterModel())
    internal val _orgFolders: MutableStateFlow<List<Workspace>> =
        MutableStateFlow(emptyList())
    internal val _teamFolders: MutableStateFlow<List<Workspace>> =
        MutableStateFlow(emptyList())
    internal val _teamsList: MutableStateFlow<List<Team>> =
        MutableStateFlow(emptyList())
    /**
     * True while a specific team is targeted; set by searchQueryValueUpdate and
     * onFilterQueryChanged, cleared by removeSearchInsideFolder.
     */
    private val _isTeamSelected = MutableStateFlow(false)
    /**
     * As openFolder passes them: file, breadcrumbs, team id, enterprise or base parent id, a flag,
     * a menu code (45, 46 or -1), a second flag and a team folder name. The default does nothing
     * until the screen assigns it.
     */
    var openFolderCallBack: (FileInfo, List<BreadCrumbs>?, String?, String?, Boolean, Int, Boolean, String) -> Unit = { _, _, _, _, _, _, _, _ -> }
    /**
     * Defaults to a no-op until the screen assigns a handler.
     */
    var openPropertiesOptions: (fromTab: Int, moreOptions: Int, fileInfoObj: FileInfo) -> Unit = { _, _, _ -> }
    /** Set once the properties options were opened from the results. */
    var openPropertiesOptionsClicked = false
    /** The search helper the screen was handed, if any; a trash or restore closes the screen only then. */
    var searchUtil: Any? = null
    /**
     * Raw text as typed; searchQueryText exposes it so the field reflects every keystroke.
     */
    internal val _uiSearchQuery = MutableStateFlow("")
    /**
     * Debounced copy of _uiSearchQuery; this is what searchPager listens to, and a StateFlow does
     * not re-emit an equal value.
     */
    internal val _searchQuery = MutableStateFlow("")
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var dataSource: SearchDataSource

    //RecentSearch
    private val _recentSearchQuery: MutableStateFlow<String> = MutableStateFlow("")
    private val _recentSearchList: MutableStateFlow<List<String>> =
        MutableStateFlow(emptyList())
    /**
     * 0 means no folder scope; 1 is set by searchFromParentFolder, 2 by searchFromCurrentFolder
     * for a team folder, 3 by searchFromCurrentFolder for the private space.
     */
    private val _searchInsideFolder = MutableStateFlow(0)
    /**
     * Merges ten flows through the project's combine overload, so its lambda parameters follow the
     * order listed. All sources are StateFlows, so a first state appears as soon as someone
     * collects; until then the value is SearchViewState.Empty. WhileSubscribed() with no timeout
     * stops the upstream as soon as the last collector leaves.
     */
    val uiState: StateFlow<SearchViewState> = combine(
        _searchFilterModel,
        _orgFolders,
        _teamFolders,
        _teamsList,
        _isTeamSelected,
        searchRepo.isNoResultFound,
        searchRepo.isRefreshing,
        //RecentSearch
        _recentSearchQuery,
        _recentSearchList,
        _searchInsideFolder
    ) { searchFilers, orgFolderList, teamFolderList, teamsList, isTeamSelected, isNoResultFound, isRefreshing, recentSearchQuery, recentSearchList, searchInsideFolder ->
        SearchViewState(
            searchFilterModel = searchFilers,
            orgFolders = orgFolderList,
            teamFolders = teamFolderList,
            teams = teamsList,
            isTeamSearchSelected = isTeamSelected,
            noResultFound = isNoResultFound,
            isRefreshing = isRefreshing,
            //RecentSearch
            recentSearchText = recentSearchQuery,
            recentSearchList = recentSearchList,
            searchInFolder = searchInsideFolder
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        SearchViewState.Empty
    )

    /**
     * Properties declared below this block (searchQueryText, _bottomSheetLoader, searchPager) are
     * not yet initialised when it runs; only userEdition is safe because it is a getter without a
     * backing field.
     */
    init {
        viewModelScope.launch {
            // Typing "a", "ab", "abc" within 300 ms yields a single _searchQuery value "abc".
            _uiSearchQuery.debounce(300).onEach { query -> _searchQuery.value = query }.catch { t -> log("uiSearchQuery failed: ${t.message}") }.collect()
        }
        fetchOrgFolders()
        fetchTeamFolder()
        // Teams are loaded only for the enterprise edition, compared ignoring case.
        if (userEdition.equals("enterprise", true)) {
            fetchTeamsList()
        }
    }

    val searchQueryText: StateFlow<String> = _uiSearchQuery
    internal val _bottomSheetLoader: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val bottomSheetLoader: StateFlow<Boolean> = _bottomSheetLoader

    /**
     * Not cached: every read asks the repository again, so edition checks follow any change there.
     */
    val userEdition get() = searchRepo.getUserEdition()
    private val orgType get() = searchRepo.getOrgType()
    /**
     * Passes the database lookup result to the caller's callback unchanged, including null.
     */
    suspend fun getFile(resourceId: String, callback: (fileData: FileData?) -> Unit) {
        searchRepo.fetchFileFromDB(resourceId) { fileData -> callback(fileData) }
    }

    /**
     * Resets the location part of the filter and the team flag; query, file type, date and
     * search-by settings are kept.
     */
    fun removeSearchInsideFolder() {
        _searchInsideFolder.value = 0
        _isTeamSelected.value = false
        _searchFilterModel.update { searchFilter ->
            searchFilter.copy(
                searchLocationFilter = SearchLocationFilter.ALL_LOCATION,
                locationName = locationEnumToString(SearchLocationFilter.ALL_LOCATION),
                specificTeamFolderName = locationEnumToString(SearchLocationFilter.ALLTEAMFOLDER),
                locationId = "",
                teamId = "",
                parentId = ""
            )
        }
    }


    /**
     * fileFrom becomes searchLocation, so it matches only the strings searchQueryValueUpdate
     * recognises; a null resourceId becomes "".
     */
    fun searchFromParentFolder(fileInfo: FileInfo, fileFrom: String) {
        _searchInsideFolder.value = 1
        viewModelScope.launch {
            searchQueryValueUpdate(
                locationId = fileInfo.resourceId ?: "",
                searchLocation = fileFrom
            )
        }
    }

    /**
     * The private-space path maps to "user", which searchQueryValueUpdate turns into MYFOLDER.
     */
    fun searchFromCurrentFolder(isFromPrivateSpace: Boolean, currentFolderId: String) {
        if (isFromPrivateSpace) {
            _searchInsideFolder.value = 3

            viewModelScope.launch {
                searchQueryValueUpdate(
                    locationId = currentFolderId,
                    searchLocation = "user"
                )
            }
        } else {
            // The flag is set before the lookup, so if no workspace is found it stays 2 while the
            // filter is left as it was.
            _searchInsideFolder.value = 2
            viewModelScope.launch {
                val getWorkSpace: Workspace? = searchRepo.getWorkSpace(currentFolderId)
                if (getWorkSpace != null) {
                    // Only an enterprise folder whose isOrgTeamFolder is exactly false uses its
                    // parentId as team id; true or null gives "", which later selects ORGFOLDER
                    // instead of SPECIFICTEAMFOLDER.
                    val teamId: String =
                        if (userEdition.equals("enterprise", true) && getWorkSpace.isOrgTeamFolder == false) {
                            getWorkSpace.parentId
                        } else {
                            ""
                        }
                    searchQueryValueUpdate(
                        locationId = currentFolderId,
                        teamId = teamId,
                        searchLocation = "teamFolder",
                        searchInTeamFolderName = getWorkSpace.name
                    )
                }
            }
        }
    }

    fun searchFromDeepLink(url: String) {
        var resultEdition = ""
        var locationType = ""
        var locationId = ""
        var teamId = ""
        var teamFolderName = ""
        var locationName = ""
        var searchFileTypeFilter = SearchFileTypeFilter.ALL
        var timeFilter = SearchDateFilter.ALLDATE
        var fromDate = ""
        var toDate = ""

        // Example: "x?fileType=document&locationId=w1&teamId=" gives (fileType, document) and
        // (locationId, w1); teamId is dropped for its empty value. Without "?" the whole string is
        // parsed, a pair without "=" becomes (name, name), and values are not URL-decoded.
        val searchData = url.substringAfter("?").split("&") // removes everything from baseUrl till '?'
            .map {
                it.substringBefore("=") to it.substringAfter("=") //to separate param, value pair in the param,value  example: param=value -> (param,value)
            }.filter {
                it.second.isNotEmpty()
            }
        log("searchFromDeepLink: $searchData")

        viewModelScope.launch {
            // pick up the known query parameters, anything else is ignored
            for ((param, value) in searchData) {
                // Unknown names are ignored and a repeated name keeps its last value. fileType and
                // timeFilter match enum names ignoring case and keep ALL or ALLDATE when nothing
                // matches.
                when (param) {
                    "edition" -> resultEdition = value
                    "locationType" -> locationType = value
                    "locationId" -> locationId = value
                    "teamId" -> teamId = value
                    "teamFolderName" -> teamFolderName = value
                    "locationName" -> locationName = value
                    "fileType" -> searchFileTypeFilter =
                        SearchFileTypeFilter.values().firstOrNull { it.name.equals(value, true) } ?: searchFileTypeFilter
                    "timeFilter" -> timeFilter =
                        SearchDateFilter.values().firstOrNull { it.name.equals(value, true) } ?: timeFilter
                    "fromDate" -> fromDate = value
                    "toDate" -> toDate = value
                }
            }
            // Example: locationType empty with teamId "t1" ends as ALLTEAMFOLDER with the team
            // flag set.
            searchQueryValueUpdate(
                locationId = locationId,
                teamId = teamId,
                searchLocation = locationType,
                searchInTeamFolderName = teamFolderName,
                searchFileTypeFilter = searchFileTypeFilter,
                timeFilter = timeFilter,
                fromDate = fromDate,
                toDate = toDate
            )
        }

    }

    /**
     * Every parameter has a default, so any argument not passed resets its part of the filter:
     * file type to ALL, date to ALLDATE, and parentId, dates and folder names to "". Only fields
     * not listed in the copy below, such as searchByFilter, survive.
     */
    internal suspend fun searchQueryValueUpdate(
        locationId: String = "",
        teamId: String = "",
        searchLocation: String = "",
        parentId: String = "",
        parentFolderName: String = "",
        searchInTeamFolderName: String = "",
        searchFileTypeFilter: SearchFileTypeFilter = SearchFileTypeFilter.ALL,
        timeFilter: SearchDateFilter = SearchDateFilter.ALLDATE,
        fromDate: String = "",
        toDate: String = "",
    ) {
        // Because update may run this block more than once, the lookups, emits and fetchTeamFolder
        // launches inside it can repeat.
        _searchFilterModel.update { searchFilter ->
            val folderLocation: Workspace? = searchRepo.getWorkSpace(locationId)
            // Blank when no workspace is found for locationId; becomes specificTeamFolderName
            // unless replaced below.
            var folderLocationName: String = folderLocation?.name ?: ""
            val teamData: Team? = searchRepo.getTeamObject(teamId)
            var teamFolderName: String = teamData?.name ?: ""

            // Picks the label stored as locationName. When both ids are set, or only a team is
            // set, the label keeps the team's name; a folder with no team takes the folder name,
            // and no ids at all take the all-locations label.
            when (searchLocation) {
                "user" -> {
                    teamFolderName = locationEnumToString(SearchLocationFilter.MYFOLDER)
                }

                "sharedResources" -> {
                    teamFolderName = locationEnumToString(SearchLocationFilter.SHAREWITHME)
                }

                else -> {
                    if (teamId.isNotEmpty() && locationId.isNotEmpty()) {
                        // Both a team and a folder mean a folder inside one team, so that team's
                        // folders are loaded for the picker.
                        _isTeamSelected.emit(true)
                        fetchTeamFolder(teamId)
                    } else if (teamId.isEmpty()) {
                        if (locationId.isNotEmpty()) {
                            teamFolderName = folderLocationName

                        } else {
                            teamFolderName = locationEnumToString(SearchLocationFilter.ALL_LOCATION)
                        }
                    }
                }
            }
            // The folder name is kept only for an enterprise search with both ids; every other
            // case shows the all-team-folders label. With both ids and a searchLocation other than
            // "user" or "sharedResources", the else branch above has already launched
            // fetchTeamFolder, so it runs twice.
            if (userEdition.equals("enterprise", true) && teamId.isNotEmpty() && locationId.isNotEmpty()) {
                fetchTeamFolder(teamId)
            } else {
                folderLocationName = locationEnumToString(SearchLocationFilter.ALLTEAMFOLDER)
            }

            // Example: enterprise, "teamFolder", teamId "t1", locationId "w1" gives
            // SPECIFICTEAMFOLDER; the same with no team gives ORGFOLDER. On the team edition any
            // locationId gives SPECIFICTEAMFOLDER, and other editions always fall back to
            // ALL_LOCATION.
            val searchLocationFilter = when (searchLocation) {
                "teamId" -> {
                    SearchLocationFilter.ALLTEAMFOLDER
                }

                "teamFolder" -> {
                    if (userEdition.equals("enterprise", true)) {
                        if (teamId.isNotEmpty() && locationId.isNotEmpty()) {
                            _isTeamSelected.emit(true)
                            SearchLocationFilter.SPECIFICTEAMFOLDER
                        } else if (locationId.isNotEmpty()) {
                            SearchLocationFilter.ORGFOLDER
                        } else {
                            SearchLocationFilter.ALL_LOCATION
                        }
                    } else if (userEdition.equals("team", true)) {
                        if (locationId.isNotEmpty()) {
                            SearchLocationFilter.SPECIFICTEAMFOLDER
                        } else {
                            SearchLocationFilter.ALL_LOCATION
                        }
                    } else {
                        SearchLocationFilter.ALL_LOCATION
                    }
                }

                "user" -> SearchLocationFilter.MYFOLDER

                "sharedResources" -> SearchLocationFilter.SHAREWITHME


                else -> {
                    // An empty location type with a team id means the whole team.
                    if (searchLocation.isEmpty() && teamId.isNotEmpty()) {
                        _isTeamSelected.emit(true)
                        SearchLocationFilter.ALLTEAMFOLDER
                    } else {
                        SearchLocationFilter.ALL_LOCATION
                    }
                }
            }
            searchFilter.copy(
                searchFileTypeFilter = searchFileTypeFilter,
                searchDateFilter = timeFilter,
                searchLocationFilter = searchLocationFilter,
                locationName = teamFolderName,
                specificTeamFolderName = folderLocationName,
                searchInParentFolderName = parentFolderName,
                searchInTeamFolderName = searchInTeamFolderName,
                locationId = locationId,
                teamId = teamId,
                parentId = parentId,
                fromDate = fromDate,
                toDate = toDate,
            )
        }
    }

    //RecentSearch
    fun updateRecentSearchQuery(searchQuery: String) {
        // Setting the raw query as well makes the debounce push it to _searchQuery, so results
        // load for the chosen recent entry.
        _recentSearchQuery.value = searchQuery
        _uiSearchQuery.value = searchQuery
    }


    /**
     * flatMapLatest cancels the running inner flow when the query or filters change, so only the
     * newest search keeps paging. Each change starts a fresh inner flow that hands its collector
     * and the pair to searchPagerFlow.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val searchPager: Flow<PagingData<FileInfo>> = combine(_searchQuery, _searchFilterModel) { query, filters -> query to filters }
        .flatMapLatest { (query, filters) -> flow { searchPagerFlow(this, query to filters) } }

    fun search(searchQueryString: String, isFromRecentSearch: Boolean) {
        // Offline input is dropped, so no new search starts; the recent-search text is still
        // cleared when requested.
        if (NetworkUtil.isOnline()) {
            _uiSearchQuery.value = searchQueryString
        }
        if (isFromRecentSearch) {
            _recentSearchQuery.value = ""
        }
    }

    //RecentSearch

    fun getRecentSearchList(context: Context) {
        // Reloads the whole list from storage; the two methods below call it after each change so
        // uiState matches what is stored.
        _recentSearchList.value = RecentSearchUtil.getRecentSearchQueryList(context)
    }

    fun clearRecentSearch(context: Context) {
        RecentSearchUtil.clearHistory(context)
        getRecentSearchList(context)
    }

    fun deleteSingleRecentSearchHistory(context: Context, searchQuery: String) {
        RecentSearchUtil.deleteSingleHistory(context, searchQuery)
        getRecentSearchList(context)
    }

    /**
     * _bottomSheetLoader is internal, so other classes in the module can also change it.
     */
    fun showBottomSheetLoader() {
        _bottomSheetLoader.value = true
    }


    /**
     * type selects the field group copied from searchFilterModel: 1 search-by, 2 location and
     * team, 3 file type, 4 date range, 5 specific team folder.
     */
    fun onFilterQueryChanged(type: Int, searchFilterModel: SearchFilterModel) {
        _searchFilterModel.update { searchFilter ->
            when (type) {
                1 -> {
                    searchFilter.copy(searchByFilter = searchFilterModel.searchByFilter)
                }

                2 -> {
                    // The team flag is emitted from a separate coroutine, so it may land after the
                    // filter update below.
                    viewModelScope.launch {
                        _isTeamSelected.emit(searchFilterModel.teamId.isNotEmpty())
                    }
                    if (searchFilterModel.teamId.isNotEmpty()) {
                        fetchTeamFolder(searchFilterModel.teamId)
                    }
                    // Choosing a location resets the specific-folder label to all team folders;
                    // the folder itself is picked through type 5.
                    searchFilter.copy(
                        searchLocationFilter = searchFilterModel.searchLocationFilter,
                        locationName = searchFilterModel.locationName,
                        specificTeamFolderName = locationEnumToString(SearchLocationFilter.ALLTEAMFOLDER),
                        locationId = searchFilterModel.locationId,
                        teamId = searchFilterModel.teamId
                    )
                }

                3 -> {
                    searchFilter.copy(searchFileTypeFilter = searchFilterModel.searchFileTypeFilter)
                }

                4 -> {
                    searchFilter.copy(
                        searchDateFilter = searchFilterModel.searchDateFilter,
                        fromDate = searchFilterModel.fromDate,
                        toDate = searchFilterModel.toDate
                    )
                }

                5 -> {
                    searchFilter.copy(
                        searchLocationFilter = searchFilterModel.searchLocationFilter,
                        specificTeamFolderName = searchFilterModel.specificTeamFolderName,
                        locationId = searchFilterModel.locationId
                    )
                }

                else -> {
                    // Any other code replaces the whole model, including fields the other branches
                    // leave alone.
                    searchFilterModel
                }
            }
        }

    }

    private fun fetchOrgFolders() {
        viewModelScope.launch {
            // The loader receives this view model and the IO coroutine scope and runs on the IO
            // dispatcher; the two loaders below follow the same pattern.
            withContext(Dispatchers.IO) { OrgFoldersLoader(this@SearchViewModel).invoke(this) }
        }
    }

    /**
     * The default team id is read from the repository at call time, not when the view model is
     * built.
     */
    private fun fetchTeamFolder(teamId: String = searchRepo.getPreferredTeamId()) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { TeamFolderLoader(this@SearchViewModel, teamId).invoke(this) }
        }
    }

    fun insertFileInDB(fileInfoObj: FileInfo) {
        // Database writes run on the IO dispatcher; the action methods below use this for every
        // FileInfo the server returns.
        viewModelScope.launch(Dispatchers.IO) { searchRepo.insertFileInfoInDB(fileInfoObj) }
    }

    private fun fetchTeamsList() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { TeamsListLoader(this@SearchViewModel).invoke(this) }
        }
    }

    fun removeOffline(fileInfo: FileInfo, isCancel: Boolean = false) {
        if (isCancel) {
            // Cancellation happens at once, before the coroutine below removes the database entry
            // and then erases the stored copy.
            cancelWorkByTag(fileInfo.resourceId)
        }
        viewModelScope.launch {
            searchRepo.removeOfflineFromDB(fileInfo.resourceId)
            StorageUtil.eraseBy(fileInfo.resourceId)
        }
    }

    fun changeFavorite(favFileInfo: FileInfo, context: Context) {
        // Offline shows a toast and returns before any request.
        if (!NetworkUtil.isOnline()) {
            Toasty.show(R.string.check_internet_connection, 1)
            return
        }
        viewModelScope.launch {
            val resourceId = favFileInfo.resourceId
            // Missing attributes or a missing favorite flag count as false, so such a file becomes
            // a favourite.
            val newFav = !(favFileInfo.fileAttributes?.favorite ?: false)
            searchRepo.makeFavourite(resourceId, newFav, callback = { resultSet -> insertFileInDB(resultSet) })
        }
    }

    fun changeStatus(fileInfo: FileInfo, fileStatus: FileStatus, callback: (resultSet: FileInfo) -> Unit = {}) {
        viewModelScope.launch {
            // The database write happens before the caller's callback, so the callback sees a
            // stored file.
            searchRepo.changeStatus(fileInfo.resourceId, fileStatus, updateCallback = { resultSet ->
                insertFileInDB(resultSet)
                callback(resultSet)
            })
        }
    }

    fun rename(fileInfo: FileInfo, name: String) {
        viewModelScope.launch {
            searchRepo.rename(fileInfo.resourceId, name, callback = { resultSet -> insertFileInDB(resultSet) })
        }
    }
    fun openFolder(fileInfo: FileInfo, context: Context) {
        if (NetworkUtil.isOnline()) {
            var breadCrumbsParentIdEnterprise: String? = null
            var breadCrumbsTeamId: String? = null
            var isPrivateSpaceFolder = false
            var isShareWithMe = false

            // The typed query is saved to recent searches before the breadcrumbs are fetched,
            // whatever that fetch returns.
            RecentSearchUtil.saveRecentSearch(_uiSearchQuery.value,context)

            viewModelScope.launch {
                val breadCrumbsList = searchRepo.getBreadCrumbsList(fileInfo.resourceId)
                // null means the fetch failed and only a toast is shown; an empty list still opens
                // the folder with menu code 46.
                if (breadCrumbsList == null || breadCrumbsList.isEmpty()) {
                    if (breadCrumbsList == null) {
                        Toasty.show(R.string.exception_occurred_try_again)
                    } else {
                        openFolderCallBack(fileInfo, breadCrumbsList, breadCrumbsTeamId, breadCrumbsParentIdEnterprise, true, 46, false, "")
                    }
                } else {
                    // Walks every parent of every breadcrumb; a later entry overwrites ids found
                    // earlier, so the last match of each type wins.
                    for (breadCrumbs in breadCrumbsList) {
                        for (breadCrumbsParentId in breadCrumbs.parentId) {
                            if (breadCrumbsParentId?.resType != null) {
                                if (breadCrumbsParentId.resType.equals("enterprise", true)) {
                                    breadCrumbsParentIdEnterprise = breadCrumbsParentId.resourceId
                                    log("onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:$breadCrumbsParentIdEnterprise")

                                } else if (breadCrumbsParentId.resType.equals("team", true)) {
                                    breadCrumbsTeamId = breadCrumbsParentId.resourceId
                                    log("onSuccessAPIObjectList breadCrumbsParentID ResType team:$breadCrumbsTeamId:$breadCrumbsParentId")

                                } else if (breadCrumbsParentId.resType.equals("workspace", true)) {
                                    // For a workspace the enterprise id comes from baseParentId
                                    // rather than resourceId.
                                    breadCrumbsParentIdEnterprise = breadCrumbsParentId.baseParentId
                                    log("onSuccessAPIObjectList breadCrumbsParentID ResType workspace: $breadCrumbsParentIdEnterprise")
                                } else if (breadCrumbsParentId.resType.equals("privatespace", true)) {
                                    log("onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:$breadCrumbsParentId")
                                    isPrivateSpaceFolder = true
                                    // A private-space parent reached through a SOFTLINK counts as
                                    // shared with me, which switches the menu code to 46.
                                    if (breadCrumbs.linkType == "SOFTLINK") {
                                        isShareWithMe = true
                                    }
                                }
                            } else {
                                log("onSuccessAPIObjectList breadCrumbsParentID NULL")
                            }
                        }
                    }

                    // A file in the user's own private space opens with menu code 45 whatever the
                    // breadcrumbs say.
                    if (fileInfo.fileAttributes?.libraryId == ZDocsPreference.instance.privateSpaceID) {
                        log("File from MYFOLDER")
                        openFolderCallBack(fileInfo,breadCrumbsList, breadCrumbsTeamId, breadCrumbsParentIdEnterprise, true, 45, false, "")
                    } else {
                        // Team-folder navigation applies only when a team id was found and orgType
                        // is 3; the seventh argument is true when that team is not the preferred
                        // team.
                        if (breadCrumbsTeamId != null && orgType == 3) {
                            log("File from Enterprise TEAMFOLDER")
                            val isPrivate: Boolean = ZDocsPreference.instance.preferredTeamID == breadCrumbsTeamId
                            val getTeamData: Team? = searchRepo.getTeamObject(breadCrumbsTeamId)
                            var teamFolderName = ""
                            if (getTeamData?.name != null) {
                                teamFolderName = getTeamData.name as String
                            }
                            openFolderCallBack(fileInfo, breadCrumbsList, breadCrumbsTeamId, breadCrumbsParentIdEnterprise, false, -1, !isPrivate, teamFolderName)
                        } else {
                            if (isPrivateSpaceFolder) {
                                val menu: Int = if (isShareWithMe) 46 else 45
                                openFolderCallBack(fileInfo, breadCrumbsList, breadCrumbsTeamId, breadCrumbsParentIdEnterprise, true, menu, false, "")
                            } else {
                                openFolderCallBack(fileInfo, breadCrumbsList, breadCrumbsTeamId, breadCrumbsParentIdEnterprise, false, -1, false, "")
                            }

                        }
                    }
                }
            }

        } else {
            Toasty.show(R.string.check_internet_connection)
        }
    }

    fun clearFilterValue() {
        log("clearFilterValue() called")
        // Only the debounced query is cleared; the typed text and all filters stay, and
        // _searchQuery stays empty until _uiSearchQuery next changes.
        _searchQuery.value = ""
    }

    /**
     * Passes the repository's user id through unchanged.
     */
    fun getUserZuid() = searchRepo.getUserId()

    // region :Debug purpose
    internal fun log(message: String, logSource: Int = 1) {
        // Tags each line with this class's simple name; logSource defaults to 1.
        Logger.print(message, javaClass.simpleName, logSource)
    }
    // endregion :Debug purpose
}
