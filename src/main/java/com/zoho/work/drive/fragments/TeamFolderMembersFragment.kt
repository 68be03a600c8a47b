/*
 * Shows the members of a workspace, or the collaborators of a parent folder, in a RecyclerView,
 * with a search box for workspace members. onCreate reads the arguments. onViewCreated then builds
 * the adapter and picks a path. The parent-folder path reads only the local permissions table. The
 * workspace path attaches the search menu and loads with an empty keyword. An empty keyword goes
 * to loadWorkspaceMembers, which serves the local table or fetches a page through RxJava. Longer
 * keywords run a coroutine search on the server. Results reach the adapter through loadData,
 * errors only hide the loader, and mSearchJob and mMembersDisposable let each new request cancel
 * the one before it.
 */
package com.zoho.work.drive.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.R
import com.zoho.work.drive.adapters.TeamFolderMembersListAdapters
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.databinding.TeamFolderMembersLayoutBinding
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.utils.ImageUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StringUtil

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeamFolderMembersFragment: BaseFragment() {
    /**
     * Called when back is pressed, both from the view's key listener and from the toolbar
     * navigation icon. When it is null, the toolbar falls back to the activity's back handling,
     * but the back key is still consumed.
     */
    private var iTeamFolderMemberListener: OnTeamFolderMembersListener? = null

    /**
     * Binding member to the TEAM Folder member layout binding
     */
    private var binding: TeamFolderMembersLayoutBinding? = null

    /**
     * Created in onViewCreated, so any loadData call made before the view exists only hides the
     * loader.
     */
    private var mTFMembersListAdapter: TeamFolderMembersListAdapters? = null

    /**
     * TeamFolder parent folder ID
     */
    private var mParentFolderID: String? = null
    /**
     * TeamFolder parent folder name
     */
    private var mParentFolderName: String? = null
    /**
     * Boolean for the team folder if it's a file or not
     */
    private var isFileFolder: Boolean = false

    /**
     * Checks whether it's a parent folder shared members or root team folder shared members
     */
    private var isParentFolder = false

    /**
     * Set from the "workspace_object" argument. When it is null, workspace searches only hide the
     * loader and an online full-list load does nothing.
     */
    var mTeamFolderObject: Workspace? = null

    /**
     * Coroutine of the latest server search. It is cancelled when a newer search starts or when
     * the keyword becomes empty.
     */
    private var mSearchJob: Job? = null

    /**
     * Subscription of the latest full-list load. It is disposed by the next full load, by any new
     * search and in onDestroyView, so a late result cannot overwrite newer data.
     */
    private var mMembersDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate() called")
        // Each key is read only when present, so a missing key leaves the default of null or
        // false.
        arguments?.let {
            if (it.containsKey("workspace_object")) {
                mTeamFolderObject =
                    it.getSerializable("workspace_object") as Workspace?
            }
            if (it.containsKey("share_parent_folder_id")){
                mParentFolderID = it.getString("share_parent_folder_id") as String
            }
            if (it.containsKey("share_parent_folder_name")){
                mParentFolderName = it.getString("share_parent_folder_name") as String
            }
            if (it.containsKey("is_file_folder")){
                isFileFolder = it.getBoolean("is_file_folder")
            }
            if (it.containsKey("is_parent_folder")){
                isParentFolder = it.getBoolean("is_parent_folder")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with outScreen in onDestroyView, so the screen is tracked for the lifetime of the
        // view.
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)

        binding = DataBindingUtil.inflate(inflater, R.layout.team_folder_members_layout, container, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolBar()
        // The loader stays visible until a load path reaches loadData or hideLoading.
        showLoading()

        mTFMembersListAdapter = TeamFolderMembersListAdapters(isFileFolder, mParentFolderID, isParentFolder)
        binding?.teamFolderMembersRecyclerView?.run {
            adapter = mTFMembersListAdapter
        }

        // Parent-folder mode reads only the local table and gets no search menu. In workspace mode
        // the menu is bound to viewLifecycleOwner, so it is removed together with the view.
        if (isParentFolder) {
            loadParentFolderMembers()
        } else {
            binding?.teamFolderMemberToolbar?.addMenuProvider(menuProvider, viewLifecycleOwner)
            loadWorkspaceMembersByQuery("")
        }

        view.run {
            // The root view must hold focus to receive key events. The back key is consumed on
            // both down and up, but the listener runs only on ACTION_UP, so one press fires it
            // once.
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) iTeamFolderMemberListener?.iTeamFolderMemberBackPressed()
                    return@setOnKeyListener true
                }
                false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops onSuccess from calling loadData after the binding's views are gone.
        mMembersDisposable?.dispose()
        mMembersDisposable = null
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    private fun loadParentFolderMembers() {
        // Reads rows for the parent folder ID but excludes rows shared with 'everyone'. The query
        // runs on the main thread, and a null result becomes an empty list.
        loadData((PermissionsLoader.getPermissionsInfoList(
            "resource_id = ? and share_to != 'everyone' ",
            arrayOf(mParentFolderID),
            false,
			true,
			true
        ) ?: emptyList()).filterNotNull())
    }

    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.team_contact_search_menu, menu)
            (menu.findItem(R.id.contact_search)?.actionView as SearchView?)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                override fun onQueryTextSubmit(query: String?): Boolean {
                    loadWorkspaceMembersByQuery(query ?: "")
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    loadWorkspaceMembersByQuery(newText ?: "")
                    return false
                }
            })
        }
        // Consumes every menu item click without acting on it.
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return true
        }
    }

    /**
     * Searches members by name on the server. An empty keyword falls back to the full member list,
     * and a one-character keyword is ignored. Without a workspace only the loader is hidden, and
     * a search is skipped when offline.
     */
    internal fun loadWorkspaceMembersByQuery(keyword: String) {
        log("loadWorkspaceMembersByQuery() called with: keyword = $keyword")
        if(mTeamFolderObject == null) {
            hideLoading()
            return
        }
        if(keyword.isEmpty()) {
            mSearchJob?.cancel()
            loadWorkspaceMembers()
            return
        }
        // A one-character keyword such as "a" returns here without changing the list or the
        // loader, so the previous results stay on screen.
        if(keyword.length < 2) {
            return
        }
        if(NetworkUtil.isOnline().not()) {
            return
        }
        showLoading()
        // Each call starts its own request on the IO dispatcher and cancels the one before it.
        // Results go back to the main thread before they touch the adapter or the loader view.
        mSearchJob?.cancel()
        // Also disposes a pending full-list load, so it cannot replace the search results when it
        // finishes later.
        mMembersDisposable?.dispose()
        mSearchJob = lifecycleScope.launch(Dispatchers.IO) {
            val result = runCatching {
                val criteria = QueryCriteria()
                criteria.setSearchKey("name")
                // The search is on the "name" field, and the keyword is URL-encoded before it is
                // set as the search type.
                criteria.setSearchType(StringUtil.encodeUrl(keyword))
                val connector = WorkDriveApiHelper.getTeamDriveConnector()
                // A null connector, store or response gives an empty list, which clears the
                // adapter rather than keeping the old rows.
                connector?.getStore<Any>(mTeamFolderObject)?.findAll("permissions", criteria)?.response?.let { it as List<Permission>?}?.filterNotNull() ?: emptyList()
            }
            result.onSuccess {
                log("loadWorkspaceMembersByQuery() success with ${it.joinToString { it.displayName ?: "" }} permissions")
                // The adapter and the loader view are touched only on the main thread.
                withContext(Dispatchers.Main) { loadData(it) }
            }
            result.onFailure {
                log("loadWorkspaceMembersByQuery() failed with ${it.localizedMessage}")
                withContext(Dispatchers.Main) { hideLoading() }
            }
        }
    }

    /**
     * Serves members from the local table when a fetch record exists for this workspace. Otherwise
     * it fetches the first 200 from the server. When offline it shows the members stored in the
     * local table.
     */
    private fun loadWorkspaceMembers() {
        if (NetworkUtil.isOnline()) {
            mTeamFolderObject?.let { resource ->
                val isPagingIDExists = APIFetchLoader.isPagingIDExists(
                    resource.workspaceId,
                    "workspace",
                    28,
                )
                WorkDriveApiHelper.getTeamDriveConnector(object :
                    IAMCallBacks() {
                    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
                        // The flatMap body, including the table read and the network call, runs on
                        // the IO scheduler because of subscribeOn. Only the observer runs on the
                        // main thread.
                        Single.just(mTeamFolderObject)
                            .flatMap { _ ->
                                val permissionsList: List<Permission> =
                                    if (isPagingIDExists) {
                                        // Used only when a fetch record exists. If the table comes
                                        // back empty anyway, the code falls through to a server
                                        // fetch.
                                        PermissionsLoader.getPermissionsInfoList(
                                            "resource_id = ?",
                                            arrayOf(mTeamFolderObject?.workspaceId ?: ""),
                                            true,
                                            false,
                                            true
                                        )
                                    } else {
                                        listOf()
                                    }
                                if (permissionsList.isNotEmpty()) {
                                    Single.just(permissionsList)
                                } else {
                                    val criteria = QueryCriteria()
                                    // Only the first page is requested: offset 0 and at most 200
                                    // members. A workspace with 250 members shows 200.
                                    criteria.setOffset(0)
                                    criteria.setLimit(200)

                                    val permissionsRequestModel =
                                        connector.getStore<Any>(mTeamFolderObject).findAll(
                                            "permissions",
                                            criteria
                                        ).response?.let { it as List<Permission>? }
                                            ?.filterNotNull()
                                    Single.just(permissionsRequestModel ?: emptyList())
                                }
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : SingleObserver<List<Permission?>> {
                                override fun onSubscribe(d: Disposable) {
                                    // Keeps only the newest subscription, so an earlier load still
                                    // in flight is dropped.
                                    mMembersDisposable?.dispose()
                                    mMembersDisposable = d
                                }
                                override fun onSuccess(permissionList: List<Permission?>) {
                                    log("loadWorkspaceMembers onSuccess() called with: permissionList = $permissionList")
                                    loadData(permissionList)

                                    // The table is rewritten only when no fetch record existed:
                                    // old rows for the workspace are deleted, then the new list is
                                    // inserted. These writes run on the main thread.
                                    if (!isPagingIDExists) {
                                        PermissionsLoader.deletePermissionsFromFileID(mTeamFolderObject?.workspaceId)
                                        PermissionsLoader.insertPermissionsInfoList(permissionList, mTeamFolderObject?.workspaceId)
                                    }
                                    // Records the fetch for this workspace with the same type and
                                    // code used in the check above, so the next load reads from
                                    // the local table.
                                    APIFetchLoader.insertApiFetchID(
                                        mTeamFolderObject?.workspaceId, "workspace", 28
                                    )
                                }

                                override fun onError(e: Throwable) {
                                    log("loadWorkspaceMembers onError() called with: e = ${e.localizedMessage}")
                                    // On failure the list keeps whatever it showed before. Only
                                    // the loader is hidden.
                                    hideLoading()
                                }
                            })
                    }
                })
            }
        } else {
            // When offline, the local table is read without checking for a fetch record, so the
            // list is empty if nothing was stored before.
            loadData(PermissionsLoader.getPermissionsInfoList(
                "resource_id = ?",
                arrayOf(mTeamFolderObject?.workspaceId ?: ""),
                true,
                false,
                true
            ) ?: emptyList())
        }
    }

    override fun updateArguments(args: Bundle?) {

    }

    override fun onNetWorkStatus(netWorkAvailable: Boolean) {
    }

    override fun onRefresh() {

    }

    private fun initToolBar() {
        binding?.teamFolderMemberToolbar?.run {
            navigationIcon = ImageUtils.getToolbarBackButton()
            setTitleTextAppearance(
                this@TeamFolderMembersFragment.context,
                R.style.TextAppearance_WorkDrive_ActionBar_Title_Move
            )
            if (!isParentFolder) {
                // In workspace mode the title is the member prefix plus the workspace name. In
                // parent-folder mode it is the collaborator prefix plus the folder name. If the
                // name is empty, both fall back to the plain members string.
                val teamFolderName = mTeamFolderObject?.name
                if (!teamFolderName.isNullOrEmpty()) title = this@TeamFolderMembersFragment.resources.getString(R.string.share_member_title) + " " + teamFolderName
                else setTitle(R.string.members)
            } else {
                if (!mParentFolderName.isNullOrEmpty()) title = this@TeamFolderMembersFragment.resources.getString(R.string.collaborators_of) + " " + mParentFolderName
                else setTitle(R.string.members)
            }
            setNavigationOnClickListener {
                // The listener takes priority. The activity's back handling runs only when no
                // listener is set.
                iTeamFolderMemberListener?.iTeamFolderMemberBackPressed() ?: activity?.onBackPressed()
            }
        }
    }
    /**
     * Every load path ends here on the main thread. Null entries are dropped before the adapter
     * sees them, and the loader is always hidden.
     */
    internal fun loadData(permissions: List<Permission?>) {
        mTFMembersListAdapter?.loadData(permissions.filterNotNull())
        hideLoading()
    }

    fun getOnTeamFolderMembersListener(): OnTeamFolderMembersListener? {
        return iTeamFolderMemberListener
    }

    /**
     * setter method for team folder from the requester
     */
    fun setOnTeamFolderMembersListener(listener: OnTeamFolderMembersListener) {
        // The listener has to be set by whoever creates this fragment. Otherwise the back key does
        // nothing and the toolbar falls back to the activity.
        this@TeamFolderMembersFragment.iTeamFolderMemberListener = listener
    }

    interface OnTeamFolderMembersListener {
        fun iTeamFolderMemberBackPressed()
    }
    /**
     * This Method is responsible for  displaying the loading  layout
     */
    private fun showLoading() {
        binding?.simpleLoaderViewLayout?.visibility = View.VISIBLE
    }

    /**
     * This Method is responsible for  hiding the loading  layout
     */
    internal fun hideLoading() {
        binding?.simpleLoaderViewLayout?.visibility = View.GONE
    }

    /**
     * Print the TeamFolderMembersFragment logs in the console.
     *
     * @param message message need to be printed in console.
     */
    internal fun log(message: String) {
        // Tags each message with this class's simple name.
        Logger.print(message, this@TeamFolderMembersFragment.javaClass.simpleName)
    }
}
