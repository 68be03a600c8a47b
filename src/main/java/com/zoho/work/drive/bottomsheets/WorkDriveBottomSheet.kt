/*
 * Shows a bottom-sheet dialog listing either places to pick (private-space entries, organization
 * folders, teams, team folders) or file-type and date filter options. onViewCreated calls
 * loadValuesFromDB, which starts CursorLoaders over the content provider according to
 * copyMoveType, listItemToShow and mUserEdition, or builds filter lists directly from string-array
 * resources. onCreateLoader builds each query. onLoadFinished converts the cursor on an io thread,
 * stores the result in a list field, sets that list's fetched flag and calls
 * setWDBottomSheetAdapter. That method returns until every list its branch needs has arrived, then
 * builds one WDBottomSheetAdapter, reusing it on later calls. Clicks go to the
 * IWDBottomSheetListener, which must be set before the adapter is built, and the adapter's close
 * callback dismisses the dialog.
 */
package com.zoho.work.drive.bottomsheets

import android.os.Parcelable
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.bottomsheets.adapters.WDBottomSheetAdapter
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.DocsDbContentProvider
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.databinding.WorkDriveBottomSheetBinding
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.interfaces.IWDBottomSheetListener
import com.zoho.work.drive.model.HeaderItemModel
import com.zoho.work.drive.model.PrivateSpaceObjectModel
import com.zoho.work.drive.model.WDSearchFilterModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.orderByPinned
import com.zoho.work.drive.utils.restrictScreenShot
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * T is the element type handed to WDBottomSheetAdapter, but the lists mix HeaderItemModel,
 * PrivateSpaceObjectModel, Team, Workspace and WDSearchFilterModel objects through unchecked casts
 * to T. copyMoveType 1 shows teams only, 2 shows private entries plus org and team folders, and
 * any other value routes on listItemToShow and mUserEdition. bottomSheetBundle can replace the
 * team-folder query with its own selection.
 */
class WorkDriveBottomSheet<T>(
 var isAddPrivateSpace: Boolean = false,
 var isToAddAllLocations: Boolean = true,
 var mUserEdition: Int = -1,
 var listItemToShow: Int = -1, var fileActionType: Int = -1,
 var headerText: String? = null,
 var mSelectedObject: T?,
 var bottomSheetBundle: Bundle? = null,
 val copyMoveType: Int = 0
) : RoundedBottomSheetDialogFragment(), LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set in onCreateView. The adapter code checks isInitialized before touching it, because
     * loader and Rx callbacks may call setWDBottomSheetAdapter when no view exists.
     */
    private lateinit var binding: WorkDriveBottomSheetBinding
    /**
     * Handed to the adapter when it is constructed, and also called directly here for the loading
     * indicator and for onLoadTeamFolderList.
     */
    internal var iWDBottomSheetListener: IWDBottomSheetListener? = null
    /**
     * Set true only when loader 1201 delivers. Branches that show teams return early until it is
     * true.
     */
    private var isTeamFetched = false
    /**
     * Set true only when loader 1202 delivers. The copyMoveType 2 and listItemToShow 1201 branches
     * for edition 3 wait on it together with the team or team-folder flag.
     */
    private var isOrgFoldersFetched = false
    /**
     * Created at most once, on the first call that gets past a branch's fetch checks. Later calls
     * reuse it and push fresh lists through its setters.
     */
    private var mWDBottomSheetAdapter: WDBottomSheetAdapter<T>? = null
    private var mTeamsList = ArrayList<T>()                                                                                                     //List of teams of a User
    private var mOrgFoldersList = ArrayList<T>()                                                                                                //List of organization folders of a User
    /**
     * Set by setTeamFoldersList, whether the data came from loader 1203 or from getTeamFolderList.
     */
    private var isTeamFoldersFetched = false
    /**
     * Replaced by the filtered, pinned-ordered output of removeRoleBasedTeamFolders. Header items
     * are then inserted at index 0 of this same list.
     */
    private var mTeamFoldersList = ArrayList<T>()
    /**
     * Filled once, lazily, by getPrivateSpaceModelList. Every branch copies it to the front of its
     * display list.
     */
    private val mPrivateSpaceModelList = ArrayList<T>()
    /**
     * Receives one WDSearchFilterModel per string of the chosen filter array. Entries are appended
     * and the list is never cleared here.
     */
    private val mFileTypeFilterList = ArrayList<T>()
    private val mDateFilterList = ArrayList<T>()
    /**
     * Taken from the host activity in onCreate. Used as the context for CursorLoader and the
     * adapter.
     */
    private lateinit var mActivity: Context
    /**
     * Read in onViewCreated before any loader starts. getTeamFolderHeader uses it to pick the
     * header text.
     */
    private var licenceType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the screenshot restriction to the host activity as soon as the fragment is
        // created.
        restrictScreenShot(activity)
        mActivity = activity as Context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Data binding inflation with attachToParent false. The fragment machinery attaches the
        // returned root.
        binding = DataBindingUtil.inflate(inflater, R.layout.work_drive_bottom_sheet, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header text is shown only when headerText is non-null and mUserEdition is 2 or 3. In
        // every other case both the text and its divider are hidden, for example edition 1 even
        // with a header string.
        if (null != headerText && (mUserEdition == 2 || mUserEdition == 3)) {
            binding.bottomSheetHeaderText.text = headerText
            binding.bottomSheetHeaderText.visibility = View.VISIBLE
        }else{
            binding.bottomSheetHeaderText.visibility = View.GONE
            binding.bottomSheetHeaderDividerView.visibility = View.GONE
        }
        // Must run before loadValuesFromDB, since loader callbacks that reach getTeamFolderHeader
        // read licenceType.
        licenceType = ZDocsUserPreference.instance.getLicencePlanType()
        loadValuesFromDB()
        // expressoIncrement(false) is called on the main thread 200 ms after the view is set up,
        // independent of whether any list has loaded.
        Handler(Looper.getMainLooper()).postDelayed({
            expressoIncrement(false)
        },200)
    }

    /**
     * Chooses the data sources. Loader ids are 1201 for teams, 1202 for org-team folders and 1203
     * for team folders, as defined in onCreateLoader. Example: copyMoveType 0, listItemToShow
     * 1201, mUserEdition 3 starts loaders 1202 and 1201, starts the network team fetch, and
     * fetches team folders if a Team is preselected. Filter ids 1204–1207 and the edition-1
     * fallback build their adapters synchronously, inside onViewCreated.
     */
    private fun loadValuesFromDB() {
        when(copyMoveType){
            1 ->{
                    // restartLoader discards any existing loader with this id and runs a fresh
                    // query, so each new view re-reads the database.
                    loaderManager.restartLoader(1201, null, this)
                }
            2 ->{
                when (mUserEdition) {
                    3 -> {
                        // Both loaders run concurrently. setWDBottomSheetAdapter waits for both
                        // fetched flags, so the order in which they finish does not matter.
                        loaderManager.restartLoader(1202, null, this)
                        loaderManager.restartLoader(1203, null, this)//then Team Folders
                    }
                    2 -> {
                        loaderManager.restartLoader(1203, null, this)//then Team Folders
                    }
                    // With edition 1 no loader is needed. The adapter is built at once from the
                    // private-space entries only, and isAddPrivateSpace keeps whatever value the
                    // caller gave.
                    1 -> setWDBottomSheetAdapter()
                }
            }
           else ->{
               if (listItemToShow == 1201 && mUserEdition == 3) {
                   loaderManager.restartLoader(1202, null, this)                //load org folders first
                   loaderManager.restartLoader(1201, null, this)                //then Teams
                   // This fetch only writes teams into the database and toggles the loading UI. It
                   // does not fill mTeamsList, which comes from loader 1201.
                   getEnterpriseTeamsList()                        //Get the teams list for Enterprise ID
                   if (mSelectedObject is Team) {                  //In case the pre selected object is a team then load the team folder list of that team.
                       // The folders fetched for the preselected team reach both the listener and
                       // setTeamFoldersList.
                       getTeamFolderList(mSelectedObject as Team)
                   }
               } else if (listItemToShow == 1203 && mUserEdition == 3) {
                   loaderManager.restartLoader(1203, null, this)
               } else if (listItemToShow == 1201 && mUserEdition == 2) {
                   loaderManager.restartLoader(1201, null, this)
               } else if (listItemToShow == 1203 && mUserEdition == 2) {
                   loaderManager.restartLoader(1203, null, this)
               } else if (listItemToShow == 1202 && mUserEdition == 3) {
                   loaderManager.restartLoader(1202, null,this )
               } else if (listItemToShow == 1204 || listItemToShow == 1206 || listItemToShow == 1207) {
                   Logger.print("-----Check WorkDriveBottomSheet listItemToShow: $listItemToShow-------")
                   setFileTypeFilterAdapter()
               } else if (listItemToShow == 1205) {
                   setDateFilterAdapter()
               } else if (mUserEdition == 1) {
                   // Forced to true before the adapter is built, because getPrivateSpaceModelList
                   // reads the flag on its first fill. Later changes have no effect once the list
                   // is filled.
                   isAddPrivateSpace = true
                   setWDBottomSheetAdapter()
               }
           }
        }
    }

    /**
     * For interacting with the application.
     */
    fun setBottomSheetObjectClickListener(listener: IWDBottomSheetListener) {
        // Must be called before onViewCreated for paths that build the adapter synchronously
        // (filters, edition 1). The adapter receives the listener's current value when it is
        // constructed.
        this.iWDBottomSheetListener = listener
    }

    /**
     * getting list of folder(teams list or team folders list or organizations folders list) from sqlite
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // All five query parts start as null. For loader 1201 they stay null except uri and
        // projection, so every row of provider_team_info is returned in provider order.
        var uri: Uri? = null
        var selection:String? = null
        var projection: Array<String>? = null
        var selectionArgs: Array<String>? = null
        var sortOrder: String? = null
        when (id) {
            1201 -> {
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_team_info")
                projection = TeamLoader.teamProjection
            }
            1203 -> {
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info")
                projection = WorkSpaceLoader.workSpaceProjection
                // A bundle holding "selection_string" replaces the fileActionType-based query
                // entirely. Its "selection_string_arg" array supplies the arguments.
                if (null != bottomSheetBundle && bottomSheetBundle!!.containsKey("selection_string")) {
                    selection = bottomSheetBundle!!.getString("selection_string")
                    selectionArgs = bottomSheetBundle!!.getStringArray("selection_string_arg")
                } else {
                    // Example: fileActionType 1223 with isToAddAllLocations true selects rows with
                    // canUploadFiles == 1. Action types 1221, 1222 and 1225 exclude role ids 34
                    // and 6. Any other type keeps only the is_partof and id conditions.
                    selection = if (fileActionType == 1221 || fileActionType == 1222 || fileActionType == 1225) {
                        "is_partof > ? and id = ?  and role_id != 34 and role_id != 6"
                    } else if (fileActionType == 1223 && isToAddAllLocations) {
                        "is_partof > ? and id = ?  and canUploadFiles == 1"
                    } else {
                        "is_partof > ? and id = ? "
                    }
                    // Binds "0" to is_partof and the preferred team id to id. When no preferred
                    // team id is stored, selectionArgs stays null while the selection still
                    // contains two placeholders.
                    selectionArgs = if (ZDocsPreference.instance.getPreferredTeamID() != null) arrayOf("0", ZDocsPreference.instance.getPreferredTeamID()!!) else null
                }
                // Appended in both the bundle and default cases, so loader 1203 never returns rows
                // flagged isOrgTeamFolder. Example result: "... and canUploadFiles == 1 and
                // isOrgTeamFolder == 0".
                selection = (if (!selection.isNullOrEmpty()) "$selection and " else "") + "isOrgTeamFolder == 0"
                // NOCASE collation makes the alphabetical order ignore letter case.
                sortOrder = "workspace_name COLLATE NOCASE ASC"
            }
            1202 -> {
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info")
                projection = WorkSpaceLoader.workSpaceProjection
                // Keeps rows whose role_id is numerically at or below the SDK's EDITOR role id,
                // under the given parent_id.
                selection = "is_partof > ? and parent_id = ?  and role_id <=" + ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR.roleId
                if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                    // The arguments are the enterprise id, not the team id, but they are only set
                    // when a preferred team id exists.
                    selectionArgs = arrayOf("0", ZDocsUserPreference.instance.getEnterpriseID())
                }
                if (!selection.isNullOrEmpty())selection += " and "
                // Loader 1202 is the complement of 1203, returning only rows with isOrgTeamFolder
                // == 1.
                selection += "isOrgTeamFolder == 1"

            }
        }
        // Any id other than 1201, 1202 or 1203 leaves uri null, and the !! throws a
        // NullPointerException.
        return CursorLoader(mActivity, uri!!, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Loading list of  team(list of teams or team folders or organization folders) after the list fetched from db
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // Each branch hands the cursor to a loader helper. subscribeOn(io) runs the conversion off
        // the main thread, and observeOn(main) brings the result back so the adapter and views are
        // touched on the UI thread.
        when (loader.id) {
            1201 -> {
                TeamLoader.getTeamListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(object : SingleObserver<ArrayList<Team>> {
                        override fun onSubscribe(d: Disposable) {
                            // The subscription is added to the shared
                            // BaseActivity.compositeDisposable rather than to a fragment-owned
                            // container.
                            BaseActivity.compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: ArrayList<Team>) {
                           val filteredTeamList = t.filter {
                                // The license check applies only when mUserEdition is 2 and
                                // copyMoveType is 1. Example: edition 3 keeps all teams, while
                                // edition 2 in copy/move keeps only teams for which
                                // isOrganizationHasActiveLicense(it.id) is true.
                                !(mUserEdition == 2 && copyMoveType == 1) || OrganizationLoader.isOrganizationHasActiveLicense(it.id)
                            }
                            // Replaces the previous team list, header included, with a header-free
                            // list. The branch logic decides whether to add a header again.
                            mTeamsList = filteredTeamList as ArrayList<T>
                            isTeamFetched = true
                            setWDBottomSheetAdapter()
                        }

                        override fun onError(e: Throwable) {
                            // Errors are only logged, so the fetched flag stays false and any
                            // branch waiting on teams never builds its adapter.
                            Logger.print("-----Check WorkDriveBottomSheet onLoadFinished TeamList onError:$e", javaClass.simpleName, Log.DEBUG)
                        }
                    })
            }
            1203 -> {
                WorkSpaceLoader.getWorkSpaceListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(object : SingleObserver<ArrayList<Workspace>> {
                        override fun onSubscribe(d: Disposable) {
                            BaseActivity.compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: ArrayList<Workspace>) {
                            // Team folders go through the same role filtering and pinned ordering
                            // as the network path in getTeamFolderList.
                            setTeamFoldersList(t)
                        }

                        override fun onError(e: Throwable) {
                            Logger.print("-----Check WorkDriveBottomSheet onLoadFinished TeamFolderList onError:$e", javaClass.simpleName, Log.DEBUG)
                        }
                    })
            }
            1202 -> {
                WorkSpaceLoader.getWorkSpaceListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : SingleObserver<ArrayList<Workspace>> {
                    override fun onSubscribe(d: Disposable) {
                        BaseActivity.compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: ArrayList<Workspace>) {
                        // Stored without role filtering, since the 1202 query already limits
                        // role_id.
                        mOrgFoldersList = t as ArrayList<T>
                        isOrgFoldersFetched = true
                        setWDBottomSheetAdapter()
                    }

                    override fun onError(e: Throwable) {
                        Logger.print("-----Check WorkDriveBottomSheet onLoadFinished OrgList onError:$e", javaClass.simpleName, Log.DEBUG)
                    }
                })
            }
        }
    }

    /**
     * To set  team folders List for Available team folders
     * @param teamFolderList It holds list of team folders that have to set  team folders List for Available team folders
     */
    internal fun setTeamFoldersList(teamFolderList: ArrayList<Workspace>) {
        // Replaces the list wholesale, then marks it fetched and rebuilds. This is the shared
        // entry for both the loader and the network fetch.
        mTeamFoldersList = removeRoleBasedTeamFolders(teamFolderList)
        isTeamFoldersFetched = true
        setWDBottomSheetAdapter()
    }

    private fun removeRoleBasedTeamFolders(teamFolderList: ArrayList<Workspace>): ArrayList<T> {
        // Iterates over a copy while removing from the original, because removing from the list
        // being iterated would throw ConcurrentModificationException.
        val tempTeamFolderList = ArrayList<Workspace>()
        tempTeamFolderList.addAll(teamFolderList)
        if (tempTeamFolderList.isNotEmpty() && (fileActionType == 1221 || fileActionType == 1222 || fileActionType == 1225)) {
            for (workspace in tempTeamFolderList) {
                // For action types 1221, 1222 and 1225, workspaces with role id 6 or flagged as
                // org team folders are dropped. Other action types keep every workspace.
                if ((workspace.getRoleId() != null && workspace.getRoleId()!! == 6) || workspace.isOrgTeamFolder == true) {
                    teamFolderList.remove(workspace)
                }
            }
        }
        // The caller's list is mutated in place by the removals. The returned list is a new list
        // ordered by orderByPinned.
        return teamFolderList.orderByPinned().toMutableList() as ArrayList<T>
    }

    /**
     * Set adapter for team folders,department and teams
     */
    private fun setWDBottomSheetAdapter() {
        // Branch order matters: copyMoveType 1 is tried first, then copyMoveType 2, and only then
        // the listItemToShow and edition combinations. For each, mUserEdition 1 is handled
        // separately.
        when {
            copyMoveType == 1 && isTeamFetched ->{
                    // An empty team list dismisses the sheet instead of showing only a header.
                    // This can happen after the license filter in onLoadFinished.
                    if (mTeamsList.isEmpty()) {
                        dismiss()
                        return
                    }
                    // Example: three teams give newArray = [Teams header, team1, team2, team3].
                    // mTeamsList itself stays without a header.
                    val newArray = arrayListOf<Any?>()
                    newArray.add(getTeamHeader())           /** add "Teams" to position 0 header of the Arraylist   */
                    newArray.addAll(mTeamsList)           /** Add new items to existing arraylist */
                    if (mWDBottomSheetAdapter == null) {
                        mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 1)
                    }
                    // The existing adapter receives the header-free team list, even though
                    // newArray passed at creation starts with a header.
                    mWDBottomSheetAdapter?.setNewTeamList(mTeamsList)
                    // The recycler view is only touched when the view exists and the fragment is
                    // attached. Otherwise the adapter is kept for a later call.
                    if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter
                    // Each call installs a fresh close listener, and every one of them just
                    // dismisses this dialog.
                    mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                        override fun closeWorkDriveBottomSheetDialog() {
                            dismiss()
                        }
                    })
            }
            copyMoveType == 2 ->{
                // Private-space entries always come first, followed by org folders and then team
                // folders, each group led by its header.
                val newArray = arrayListOf<Any?>()
                newArray.addAll(getPrivateSpaceModelList())
                when (mUserEdition) {
                    3 -> {
                        // Each of loaders 1202 and 1203 calls in here, but only the call that
                        // finds both flags set goes on.
                        if (!isTeamFoldersFetched || !isOrgFoldersFetched) return       // If all API get executed then continue
                        if (mOrgFoldersList.isNotEmpty()) {
                            // The header is inserted into the field list itself, so
                            // mOrgFoldersList afterwards starts with a HeaderItemModel.
                            mOrgFoldersList.add(0, getOrgFolderHeader() as T)          /** add "Organization Folders" to respective position of the Arraylist*/
                            newArray.addAll(mOrgFoldersList)                                 /** Add new items to existing arraylist */
                        }
                        if (mTeamFoldersList.isNotEmpty()) {
                            mTeamFoldersList.add(0, getTeamFolderHeader() as T)        /** add "Team Folders" to respective position of the Arraylist*/
                            newArray.addAll(mTeamFoldersList)                                /** Add new items to existing arraylist */
                        }
                    }
                    2 -> {
                        if (!isTeamFoldersFetched) return
                        if (mTeamFoldersList.isNotEmpty()) {
                            mTeamFoldersList.add(0, getTeamFolderHeader() as T)         /** add "Team Folders" to respective position of the Arraylist*/
                            newArray.addAll(mTeamFoldersList)                                /** Add new items to existing arraylist */
                        }
                    }
                    // With edition 1, only the private-space entries are shown.
                    1 -> {

                    }
                    else -> return
                }
                // If the adapter already exists, this newArray is discarded and the adapter keeps
                // the list it was created with.
                if (mWDBottomSheetAdapter == null) {
                    mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 2)
                }
                if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter
                mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                    override fun closeWorkDriveBottomSheetDialog() {
                        dismiss()
                    }
                })
            }
            else ->{
                when {
                    listItemToShow == 1201 && mUserEdition == 3 -> {  /** Listing organization folders and teams */
                        // Called from both loaders and from setTeamFoldersList. It proceeds only
                        // once org folders and teams have both been delivered.
                        if (!isOrgFoldersFetched || !isTeamFetched) return   /** If Both Lists didn't get fetched return */
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        if (mOrgFoldersList.isNotEmpty()) {         /** if Orgnization Folders List is not empty add folders to private Space List */
                            // The header is added only if one is not already at index 0, so
                            // repeated calls through this branch do not stack headers.
                            if (mOrgFoldersList.firstOrNull() !is HeaderItemModel) mOrgFoldersList.add(0, getOrgFolderHeader() as T)
                            newArray.addAll(mOrgFoldersList)
                        }
                        if (mTeamsList.isNotEmpty()) {               /** if Teams List is not empty add teams to private Space List */
                            if (mTeamsList.firstOrNull() !is HeaderItemModel) mTeamsList.add(0, getTeamHeader() as T)
                            newArray.addAll(mTeamsList)
                        }
                        if (mWDBottomSheetAdapter == null) {            /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 3)
                        }
                        // The adapter always receives the header-prefixed lists.
                        mWDBottomSheetAdapter?.setNewOrgFoldersList(mOrgFoldersList)
                        mWDBottomSheetAdapter?.setNewTeamList(mTeamsList)
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                    listItemToShow == 1203 && mUserEdition == 3 -> { /** Listing team folders */
                        // Waits for team folders from either loader 1203 or getTeamFolderList.
                        if (!isTeamFoldersFetched) return  /** If List didn't get fetched return */
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        if (mTeamFoldersList.isNotEmpty()) {     /** if Teams Folders List is not empty add folders to private Space List */
                            mTeamFoldersList.add(0, getTeamFolderHeader() as T)
                            newArray.addAll(mTeamFoldersList)
                        }
                        if (mWDBottomSheetAdapter == null) {    /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 4)
                        }
                        mWDBottomSheetAdapter?.setNewTeamFoldersList(mTeamFoldersList)
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                    listItemToShow == 1201 && (mUserEdition == 2) -> {  /** Listing teams */
                        if (!isTeamFetched) return    /** If List didn't get fetched return */
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        // The Teams header is inserted even when mTeamsList is empty, so an empty
                        // result still shows the header row.
                        mTeamsList.add(0, getTeamHeader() as T)      /** add "Teams" header to the Teams List */
                        newArray.addAll(mTeamsList)
                        if (mWDBottomSheetAdapter == null) {               /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 5)
                        }
                        mWDBottomSheetAdapter?.setNewTeamList(mTeamsList)
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter /** Set Adapter to the Recycler View */
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                    listItemToShow == 1203 && mUserEdition == 2 -> {  /** Listing team folders */
                        // The same flow as the edition-3 team-folder branch. It differs only in
                        // the adapter's last constructor argument.
                        if (!isTeamFoldersFetched) return   /** If List didn't get fetched return */
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        if (mTeamFoldersList.isNotEmpty()) {
                            mTeamFoldersList.add(0, getTeamFolderHeader() as T) /** if Team Folders List is not empty add folders to private Space List */
                            newArray.addAll(mTeamFoldersList)
                        }
                        if (mWDBottomSheetAdapter == null) {               /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 6)
                        }
                        mWDBottomSheetAdapter?.setNewTeamFoldersList(mTeamFoldersList)
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter    /** Set Adapter to the Recycler View */
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                    // No fetched-flag check is needed, because in this mode only loader 1202 calls
                    // in, after mOrgFoldersList has been set.
                    listItemToShow == 1202 && mUserEdition == 3 -> {    /** Listing organization folders */
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        if (mOrgFoldersList.isNotEmpty()) {       /** if Orgnization Folders List is not empty add folders to private Space List */
                            mOrgFoldersList.add(0, getOrgFolderHeader() as T)
                            newArray.addAll(mOrgFoldersList)
                        }
                        if (mWDBottomSheetAdapter == null) {               /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 7)
                        }
                        mWDBottomSheetAdapter?.setNewOrgFoldersList(mOrgFoldersList)
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter   /** Set Adapter to the Recycler View */
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                    // Reached for edition 1 when no listItemToShow branch matched. Only
                    // private-space entries are listed.
                    mUserEdition == 1 -> {
                        val newArray = arrayListOf<Any?>()
                        newArray.addAll(getPrivateSpaceModelList())
                        if (mWDBottomSheetAdapter == null) {                   /** If Adapter object is null */
                            mWDBottomSheetAdapter = WDBottomSheetAdapter(newArray as ArrayList<T>, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 8)
                        }
                        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter      /** Set Adapter to the Recycler View */
                        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
                            override fun closeWorkDriveBottomSheetDialog() {
                                dismiss()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Get filePrivateLocation(My folders, shared with me, etc..,) items to a ArrayList
     */
    private fun getPrivateSpaceModelList(): ArrayList<T> {
        // Built only once per fragment. If both flags are false the list stays empty and this
        // check runs again on each call. Callers copy the returned instance into their own display
        // list.
        if (mPrivateSpaceModelList.isEmpty()) {                                                             //adding values only if the list is empty.
            if (isToAddAllLocations) {
                // The all-locations entry uses the private-space id with item code 9876001. My
                // folders and Shared with me use codes 45 and 46.
                val allFiles = PrivateSpaceObjectModel(resources.getString(R.string.all_location), ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_team_folder, 9876001, R.color.bottom_sheet_images)
                mPrivateSpaceModelList.add(allFiles as T)
            }
            if (isAddPrivateSpace) {
                val myFolders = PrivateSpaceObjectModel(resources.getString(R.string.my_folders), ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_my_folder, 45, R.color.bottom_sheet_images)
                val sharedWithMe = PrivateSpaceObjectModel(resources.getString(R.string.shared_with_me), ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_shared_with_me, 46, R.color.bottom_sheet_images)
                mPrivateSpaceModelList.add(myFolders as T)
                mPrivateSpaceModelList.add(sharedWithMe as T)
            }
        }
        return mPrivateSpaceModelList
    }

    //Header Item Models
    private fun getTeamHeader(): HeaderItemModel {
        // All three headers share the tag "teamSpecific", 0 and true. Only the text differs.
        return HeaderItemModel(getString(R.string.teams_str),"teamSpecific",0, true)
    }

    private fun getTeamFolderHeader(): HeaderItemModel {
        // A licenceType of 21 switches the team-folder header to the wd_family_folders string.
        // Every other value uses available_team_drive_folders.
        return HeaderItemModel(if(licenceType == 21) getString(R.string.wd_family_folders) else getString(R.string.available_team_drive_folders),"teamSpecific",0,true)
    }

    private fun getOrgFolderHeader(): HeaderItemModel {
        return HeaderItemModel(getString(R.string.org_folders),"teamSpecific",0, true)
    }
    /**
     * Get fileTypeFilter(word,excel,pdf, etc..,) items to a ArrayList
     */
    private fun setFileTypeFilterAdapter() {
        // listItemToShow 1204 uses search_filter_by_array, 1206 uses filter_by_array and 1207 uses
        // team_folder_filter_by_array.
        var fileFilterArray = resources.getStringArray(R.array.search_filter_by_array)
        if (listItemToShow == 1206) {
            fileFilterArray = resources.getStringArray(R.array.filter_by_array)
        } else if (listItemToShow == 1207) {
            fileFilterArray = resources.getStringArray(R.array.team_folder_filter_by_array)
        }
        for (i in fileFilterArray.indices) {
            // Each entry is created with 1204 as its second argument, whichever of the three
            // filter ids is showing, with both flags false.
            mFileTypeFilterList.add(WDSearchFilterModel<Parcelable>(fileFilterArray[i], 1204, false, false) as T)
        }
        if (mWDBottomSheetAdapter == null) {                           /** If Adapter object is null */
            mWDBottomSheetAdapter = WDBottomSheetAdapter(mFileTypeFilterList, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 9)
        }
        if (listItemToShow == 1206 || listItemToShow == 1204) {
            // Icons come from file_filter_images only for 1204 and 1206. For 1207, null is passed,
            // so the team-folder filter list has no icon array.
            mWDBottomSheetAdapter?.setFileImages(resources.obtainTypedArray(R.array.file_filter_images))
        } else {
            mWDBottomSheetAdapter?.setFileImages(null)
        }
        mWDBottomSheetAdapter?.setFileTypeFilterList(mFileTypeFilterList)
        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter     /** Set Adapter to the Recycler View */
        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
            override fun closeWorkDriveBottomSheetDialog() {
                Logger.print(
                    "----Check WorkDriveBottomSheet ICloseListener closeWorkDriveBottomSheetDialog 5--------",
                    this@WorkDriveBottomSheet.javaClass.simpleName
                )
                dismiss()
            }
        })
    }

    /**
     * Get Date Filter items to a ArrayList
     */
    private fun setDateFilterAdapter() {
        val dateFilterArray = resources.getStringArray(R.array.search_date_filter_array)
        for (i in dateFilterArray.indices) {
            // Only the entry whose text equals R.string.all_date_str gets true as its last
            // argument. Every other date entry gets false.
            mDateFilterList.add(WDSearchFilterModel<Parcelable>(dateFilterArray[i], 1204, false, dateFilterArray[i] == resources.getString(R.string.all_date_str)) as T)
        }
        if (mWDBottomSheetAdapter == null) {        /** If Adapter object is null */
            mWDBottomSheetAdapter = WDBottomSheetAdapter(mDateFilterList, listItemToShow, iWDBottomSheetListener, mActivity, mSelectedObject, 10)
        }
        mWDBottomSheetAdapter?.setDateFilterList(mDateFilterList)
        if (this::binding.isInitialized && isAdded) binding.bottomSheetRecyclerView.adapter = mWDBottomSheetAdapter     /** Set Adapter to the Recycler View */
        mWDBottomSheetAdapter?.setCloseBottomSheetDialogListener(object : ICloseListener {
            override fun closeWorkDriveBottomSheetDialog() {
                dismiss()
            }
        })
    }

    /**
     * interface to close the dialog  when a option is selected from the list.
     */
    interface ICloseListener {
        /**
         * Called by the adapter. Every implementation in this class dismisses the dialog.
         */
        fun closeWorkDriveBottomSheetDialog()
    }

    /**
     * To fetch Team folder List from sqlite if no Data found make API calls to fetch and store into sqlite
     * @param teamObj It holds teamObject
     */
    private fun getTeamFolderList(teamObj: Team) {
        // A stored paging id for this team means an earlier fetch completed. The database copy is
        // read instead of calling the network.
        val isPagingIDExists = APIFetchLoader.isPagingIDExists(teamObj.id, "load_team_folder", Constants.TEAM_FOLDER_FILES_LIST)
        // The loading UI is switched on before the connector is requested. Both the success and
        // error paths switch it off.
        iWDBottomSheetListener?.isToShowLoadingUI(true)
        // The connector arrives through this callback, so the whole Rx chain is set up only after
        // it is available.
        WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
            override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                Single.just(teamObj).flatMap {
                    if (isPagingIDExists) {
                        // The same selections as loader 1203's default case, but bound to this
                        // team's id. The isOrgTeamFolder restriction is not added here.
                        val selection: String = if (fileActionType == 1221 || fileActionType == 1222 || fileActionType == 1225) {
                            "is_partof > ? and id = ?  and role_id != 34 and role_id != 6"
                        } else if (fileActionType == 1223 && isToAddAllLocations) {
                            "is_partof > ? and id = ?  and canUploadFiles == 1"
                        } else {
                            "is_partof > ? and id = ? "
                        }
                        val selectionArgs = arrayOf<String?>("0", teamObj.id)
                        val teamFoldersList = WorkSpaceLoader.getTeamFolderList(selection, selectionArgs)
                        Single.just(teamFoldersList)
                    } else {
                        // The network call runs inside flatMap, so subscribeOn(io) keeps it off
                        // the main thread.
                        val teamFolderList = connector.getStore<Any>(it).findAll("workspaces").response
                        Single.just(teamFolderList as List<Workspace?>?)
                    }
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<List<Workspace?>?> {
                    override fun onSubscribe(d: Disposable) {
                        BaseActivity.compositeDisposable.add(d)
                    }

                    override fun onSuccess(t: List<Workspace?>) {
                        if (!isPagingIDExists) { //deleting folders where it does not have paging id.
                            // Before inserting the fresh network result, every row whose parent_id
                            // equals the team id is deleted.
                            DataBaseManager.getInstance().deleteRecord("table_workspace_info", arrayOf("parent_id"), arrayOf(teamObj.getId()))
                            WorkSpaceLoader.insertWorkspaceInfoSync(t)
                        }
                        // The listener receives all non-null workspaces before setTeamFoldersList
                        // applies the role-based removal.
                        iWDBottomSheetListener?.onLoadTeamFolderList(t.filterNotNull(), teamObj, isPagingIDExists)
                        iWDBottomSheetListener?.isToShowLoadingUI(false)
                        // Recorded on every success, so later calls for this team read from the
                        // database.
                        APIFetchLoader.insertApiFetchID(teamObj.id, "load_team_folder", Constants.TEAM_FOLDER_FILES_LIST)
                        setTeamFoldersList(t as ArrayList<Workspace>)
                    }

                    override fun onError(e: Throwable) {
                        Logger.print("-----Check WorkDriveBottomSheet getTeamFolderList onSuccess onError:$e", javaClass.simpleName, Log.DEBUG)
                        iWDBottomSheetListener?.isToShowLoadingUI(false)
                    }
                })
            }
        })
    }

    /**
     * To fetch Enterprise team List from sqlite if no Data found make API calls to fetch and store into sqlite
     */
    private fun getEnterpriseTeamsList() {
        // Skipped entirely when offline or when no enterprise id is stored. In that case the
        // loading UI is never shown.
        if (NetworkUtil.isOnline() && ZDocsUserPreference.instance.getEnterpriseID() != null) {
            val isPagingIDExists = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getEnterpriseID(), "load_team_folder", Constants.TEAMS_LIST)
            iWDBottomSheetListener?.isToShowLoadingUI(true)
            WorkDriveApiHelper.getTeamDriveConnector(object : IAMCallBacks() {
                override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                    Single.just(ZDocsUserPreference.instance.getEnterpriseID()).flatMap {
                        if (isPagingIDExists) {
                            // A null result from the database falls through to the elvis branch,
                            // which fetches teams from the network instead.
                            val teamsList = TeamLoader.getTeamsList("parentId =? ", arrayOf(ZDocsUserPreference.instance.getEnterpriseID()))
                            teamsList?.let { _teamsList ->
                                Single.just(_teamsList)
                            } ?: Single.just(connector.getEnterpriseStore<Any>(ZDocsUserPreference.instance.getEnterpriseID()).findAll("teams").response as List<Team?>?)
                        } else {
                            val teamsList = connector.getEnterpriseStore<Any>(ZDocsUserPreference.instance.getEnterpriseID()).findAll("teams").response
                            return@flatMap Single.just(teamsList as List<Team?>?)
                        }
                    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SingleObserver<List<Team?>?> {
                        override fun onSubscribe(d: Disposable) {
                            BaseActivity.compositeDisposable.add(d)
                        }

                        override fun onSuccess(t: List<Team?>) {
                            if (!isPagingIDExists) {
                                // Teams are inserted into the database only when the result came
                                // from the network path in the else branch.
                                TeamLoader.insertTeamInfo(t)
                            }
                            // A fetch id is recorded for the enterprise on each success, and the
                            // loading UI is then switched off.
                            APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getEnterpriseID(), "load_teams", Constants.TEAMS_LIST)
                            iWDBottomSheetListener?.isToShowLoadingUI(false)
                        }

                        override fun onError(e: Throwable) {
                            Logger.print("-----Check WorkDriveBottomSheet getEnterpriseTeamsList onSuccess onError:$e", javaClass.simpleName, Log.DEBUG)
                            iWDBottomSheetListener?.isToShowLoadingUI(false)
                        }
                    })
                }
            })
        }
    }

    /**
     * Nothing to release: the loader callbacks convert each cursor into lists, and no cursor
     * reference is kept in a field.
     */
    override fun onLoaderReset(arg0: Loader<Cursor>) {

    }

}
