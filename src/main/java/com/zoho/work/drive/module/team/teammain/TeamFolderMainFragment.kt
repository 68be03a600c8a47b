/*
 * Shows one team folder (workspace) as a toolbar above a tabbed pager, with a FAB that opens the
 * create/upload bottom sheet. The view model's workspace LiveData drives the toolbar and pushes
 * each workspace into the page-0 list fragment; isLoading drives a loader overlay, and repoResult
 * is collected by TeamFolderMainResultCollector. Child list fragments report selection, FAB state
 * and menu actions back through teamFolderPagerAdapterListener. A local broadcast receiver, live
 * between onStart and onStop, applies workspace changes sent as "wmsWorkspaceChanges". Leaving a
 * folder builds a role-dependent confirmation message, then calls the view model or an
 * admin-change callback, and finally updates the local database and sends the activity back to the
 * private space.
 */
package com.zoho.work.drive.module.team.teammain

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.apptics.analytics.AppticsAnalytics
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet
import com.zoho.work.drive.common.BaseFragment
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.LicenseLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.databinding.FragmentListTeamFolderMainBinding
import com.zoho.work.drive.fragments.AudioRecordingDialogFragment
import com.zoho.work.drive.fragments.ManageWorkspaceFragment
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.interfaces.IActivityAttachListener
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.module.team.teamlist.TeamFolderListFragment
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.AppSnippet
import com.zoho.work.drive.utils.DisplayUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.view.ZSpanBuilder
import com.zoho.workdrive.webservice.data.model.FileInfo
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The host activity must be a MainActivity and implement IActivityAttachListener, because both
 * casts are made without checks. When isFABShortCut is true, the first workspace that allows
 * uploads opens the FAB bottom sheet automatically, and the flag is then cleared so this happens
 * only once.
 */
class TeamFolderMainFragment(private var isFABShortCut: Boolean = false) : BaseFragment<TeamFolderMainViewModel>() {

    /**
     * Assigned in onCreateView; the isLoading observer checks isInitialized before it touches the
     * binding.
     */
    internal lateinit var binding: FragmentListTeamFolderMainBinding
    /**
     * Set in onAttach by casting the host context; a host that does not implement
     * IActivityAttachListener makes that cast throw ClassCastException.
     */
    var onAttachListener: IActivityAttachListener? = null
    /**
     * lateinit, so setOnCreateShortcutListener must run before the pager reports a create-shortcut
     * or mark-as-unread action; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnCreateShortcutListener: OnCreateShortcutListener
    /**
     * Selection count for the page-0 list, kept here so that setUpToolbar and the page-change
     * callback can restore or clear selection mode later.
     */
    private var mMultiSelectionCount : Int = 0
    /**
     * The last selection list reported by the pager, stored together with the count.
     */
    private var mSelectedFileList: List<FileInfo> = emptyList()

    /**
     * The view model is handed to the base class before super.onCreate runs; setHasOptionsMenu
     * lets this fragment add items to the activity's options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setViewModel(model)
        super.onCreate(savedInstanceState)
    }

    /**
     * Created lazily through a factory built from TeamFolderMainModelInitializer wrapping this
     * fragment; the first access is in onCreate.
     */
    private val model: TeamFolderMainViewModel by viewModels {
        viewModelProviderFactoryOf(TeamFolderMainModelInitializer(this))
    }

    /**
     * Actions chosen in the FAB bottom sheet go to this listener, which holds a reference back to
     * the fragment.
     */
    private val floatingActionsButtonListener = FloatingActionsButtonListener(this)

    /**
     * Callbacks from child list fragments, passed to TeamFolderPagerAdapter; each one forwards to
     * a fragment method, the shortcut listener or the view model.
     */
    private val  teamFolderPagerAdapterListener = object :TeamFolderPagerAdapter.TeamFolderPagerAdapterListener{
        // State is stored before the isAdded check so it survives even when the view is not shown.
        // Example: a count of 3 hides the title and subtitle and shows "3" followed by
        // files_selected; a count of 1 uses file_selected; a count of 0 restores the title.
        override fun onMultipleFileSelected(selectedCount: Int, selectedFiles: List<FileInfo>) {
            mMultiSelectionCount = selectedCount
            mSelectedFileList = selectedFiles
            if(!isAdded) return
            if(selectedCount > 0){
                binding.fragmentTeamFolderToolbarMain.toolbarTitleLayout.visibility = View.GONE
                binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.visibility = View.GONE
                binding.fragmentTeamFolderToolbarMain.toolbarMainSelectCount.visibility = View.VISIBLE
            }else{
                binding.fragmentTeamFolderToolbarMain.toolbarTitleLayout.visibility = View.VISIBLE
                // An empty subtitle stays hidden instead of leaving a blank line under the title.
                binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.visibility = if (binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.text.isNullOrEmpty()){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                binding.fragmentTeamFolderToolbarMain.toolbarMainSelectCount.visibility = View.GONE
            }
            // The text is written even when the count is 0 and the view is hidden; this code adds
            // no separator between the number and the string.
            binding.fragmentTeamFolderToolbarMain.toolbarMainSelectCount.text = selectedCount.toString() + (if (selectedCount == 1) getString(R.string.file_selected) else getString(R.string.files_selected))
        }

        // changeFabVisibility still hides the FAB on any page other than 0, whatever canEnable
        // says.
        override fun enableFab(canEnable: Boolean) {
            changeFabVisibility(canEnable)
        }

        override fun onLeaveWorkspaceClick() {
            checkAndShowLeaveWorkSpaceDialog()
        }

        override fun onManageTeamFolderClick() {
            manageTeamFolder(false)
        }

        override fun onCreateShortCutClick() {
            mOnCreateShortcutListener.onCreateShortcut()
        }

        override fun onMarkAsUnreadTeamFolderSuccess(workspace: Workspace) {
            mOnCreateShortcutListener.onMarkAsUnreadTeamFolderSuccess(workspace)
        }

        override fun onTeamFolderPinnedStateChanged(workspace: Workspace) {
            onSuccessPinTeamFolder(workspace)
        }

        override fun joinedTeamFolder(workspace: Workspace) {
            // Passing true forces a refetch, so the workspace observer re-checks membership and
            // redraws the toolbar after a join.
            getViewModel().fetchWorkSpace(true)
        }

    }
    /**
     * The three checks below run one after another on the same extras, so a single broadcast can
     * trigger more than one of them.
     */
    private val wmsChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.print("onReceive() called with: intent = ${intent.extras?.keySet()?.joinToString()}", this@TeamFolderMainFragment.javaClass.simpleName)

            // For CREATE_SHARE with a serialized "workspace", the activity adds that folder to its
            // navigation list.
            if(intent.extras?.containsKey("pexOperation") == true){
                if(intent.extras?.getString("pexOperation") == "CREATE_SHARE"){
                    if(intent.extras?.containsKey("workspace") == true){
                        val workSpaceObjects = intent.extras?.getSerializable("workspace") as Workspace?
                        (activity as MainActivity<*>?)?.onAddTeamFolderFromNavigationList(workSpaceObjects)
                    }
                }
            }

            // With a "pexMessage", a DELETE_SHARE updates the view model only when the message's
            // resource group equals "workspace", ignoring case; any other operation, including a
            // missing one, updates it unconditionally.
            if(intent.extras?.containsKey("pexMessage") == true){
                if(intent.extras?.getString("pexOperation") == "DELETE_SHARE"){
                    val pexCrossProductMessageResponse: PexCrossProductMessageResponse? = intent.extras?.getParcelable("pexMessage")
                    if(pexCrossProductMessageResponse?.getrESOURCEGROUP().equals("workspace",true) == true){
                        getViewModel().updateWorkspace(intent.extras)
                    }
                }else{
                    getViewModel().updateWorkspace(intent.extras)
                }

            }
            // LEAVE or DELETE_SHARE for the workspace now on screen is handled as a completed
            // leave. If both the broadcast workspace and the current one are null, or both have
            // null ids, null == null also counts as a match.
            if(intent.extras?.containsKey("pexOperation") == true){
                if(intent.extras?.getString("pexOperation") == "LEAVE" || intent.extras?.getString("pexOperation") == "DELETE_SHARE"){
                    if(intent.extras?.containsKey("workspace") == true){

                        val workSpaceObjects = intent.extras?.getSerializable("workspace") as Workspace?
                        if(workSpaceObjects?.workspaceId == getViewModel().workspace.value?.workspaceId){
                            onSuccessLeaveWorkspace(workSpaceObjects, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the fragment has no arguments at all, or when they contain "bread_crumbs_list";
     * the observer uses it to allow showing a public folder the user has not joined.
     */
    private fun isFromNotification(): Boolean {
        return arguments?.containsKey("bread_crumbs_list") ?: true
    }

    /**
     * Broadcasts arrive only while the fragment is started; changes made while stopped are picked
     * up by the fetch in onResume.
     */
    override fun onStart() {
        super.onStart()
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(wmsChangeReceiver, IntentFilter("wmsWorkspaceChanges"))
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachListener = context as IActivityAttachListener
    }

    /**
     * Looks up the role name for the workspace scope. A null id becomes the string "null". Five
     * known names are matched ignoring case and replaced with localized strings; for example
     * "editor" becomes workspace_role_editor, and Commenter uses docs_role_commenter. Other names
     * pass through unchanged, the lookup is skipped when not added, and a null result gives "".
     */
    private fun getTeamFolderRoleLocalization(workSpaceRolesId: Int?): String {
        var roleName = DocsUserRolesLoader.getUserRoleName("workspace", workSpaceRolesId.toString())
        if (isAdded) {
            if (roleName.equals("Admin", true))
                roleName = resources.getString(R.string.workspace_role_admin)
            else if (roleName.equals("Organizer", true))
                roleName = resources.getString(R.string.workspace_role_organizer)
            else if (roleName.equals("Editor", true))
                roleName = resources.getString(R.string.workspace_role_editor)
            else if (roleName.equals("Commenter", true))
                roleName = resources.getString(R.string.docs_role_commenter)
            else if (roleName.equals("Viewer", true))
                roleName = resources.getString(R.string.workspace_role_viewer)
        }
        return roleName ?: ""
    }

    /**
     * Runs only while visible and tells the fragment on the current page that a team switch has
     * started.
     */
    fun showLoaderView(){
        if(isVisible){
            val prevFragment = findFragmentAtPosition(childFragmentManager,binding.viewpager.currentItem)
            (prevFragment as TeamFolderListFragment).onTeamSwitchStarted()
        }
    }

    /**
     * The binding is inflated before setUpObserver because the observers write to it; the
     * screen-tracker entry is paired with outScreen in onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        binding = FragmentListTeamFolderMainBinding.inflate(inflater, container, false)
        setUpObserver()
        return binding.root
    }

    /**
     * Refetches the workspace on every resume, which covers broadcasts missed while the fragment
     * was stopped.
     */
    override fun onResume() {
        super.onResume()
        getViewModel().fetchWorkSpace()
    }
    /**
     * The toolbar is set up before the pager, and the FAB listener is set last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initTabLayoutWithPager()
        binding.fragmentListTeamFolderMainFab.setOnClickListener {
            // Blocks rapid repeat taps so that a single press opens only one bottom sheet.
            AppSnippet.disableMultiClick(it)
        initFabBottomSheet()
        }
        // The tracking consent is shown only when a user email is stored and the activity is not
        // finishing; any exception is logged and swallowed.
        if (!ZDocsUserPreference.instance?.getUserEmailID().isNullOrEmpty() && activity != null && !requireActivity().isFinishing) {
            try {
                AppticsAnalytics.showDefaultDeviceTrackingConsent(requireActivity(), true) {
                    Logger.print("Shown Device Tracking Consent", javaClass.simpleName)
                }
            } catch (e: Exception) {
                Logger.print("showDefaultDeviceTrackingConsent throws", e, javaClass.simpleName)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }
    /**
     * Makes the fragment's toolbar the activity's support action bar and turns off the default
     * title, since the title is drawn by the custom toolbar views.
     */
    private fun initToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger)
        // 8 dp converted to pixels for the left and right padding.
        val padding: Int = DisplayUtils.dpToPx(8)
        binding.toolbar.setPadding(padding, 0, padding, 0)
        (activity as MainActivity<*>).setSupportActionBar(binding.toolbar)
        (activity as MainActivity<*>).supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Puts the current page's folder id in "docs_file_id". "is_storage_limit_reached" is added
     * only when the last viewed organization has an id, a license record and storage info;
     * otherwise the key is absent. isFromWidget selects fabClickedNow over fabClicked.
     */
    private fun initFabBottomSheet(isFromWidget:Boolean = false) {
        val fabBottomSheet = FabBottomSheet()
        fabBottomSheet.setIDocsFloatingActionsButton(floatingActionsButtonListener)
        val prevFragment = findFragmentAtPosition(childFragmentManager,binding.viewpager.currentItem)
        val filesListFragment = prevFragment as TeamFolderListFragment
        val currentFolderId = filesListFragment.getCurrentFolderId()
        val args = Bundle()
        args.putString("docs_file_id", currentFolderId)
        val organizationForDefaultTeam = OrganizationLoader.getLastViewedOrganization()
        if (organizationForDefaultTeam != null && organizationForDefaultTeam.getId() != null) {
            val licenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", arrayOf(organizationForDefaultTeam.getId()))
            if (licenseObject != null) {
                organizationForDefaultTeam.getStorageInfo()?.let {
                    val isLimitReached = LicenseLoader.isUploadLimitReached(licenseObject, organizationForDefaultTeam.getStorageInfo().getStorageUsedInBytes())
                    args.putBoolean("is_storage_limit_reached", isLimitReached)
                }
            }
        }
        fabBottomSheet.arguments = args
        if (isFromWidget)
            fabBottomSheet.fabClickedNow()
        else
            fabBottomSheet.fabClicked()
    }

    /**
     * Tab labels come from a string array indexed by page position. Save is disabled, so the pager
     * does not restore its own state.
     */
    private fun initTabLayoutWithPager() {
        val tabString = resources.getStringArray(R.array.team_drive_tab_array)
        binding.viewpager.adapter = TeamFolderPagerAdapter(this,teamFolderPagerAdapterListener)
        binding.viewpager.isSaveEnabled = false
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // On page 0 the list fragment decides the FAB; a null answer leaves it unchanged.
                // Leaving page 0 with a selection clears it and resets the toolbar through the
                // listener with a count of 0, without changing the FAB in that branch. Any other
                // case hides the FAB.
                if (position == 0) {
                    val prevFragment = findFragmentAtPosition(childFragmentManager, position)
                    val canEnableFab = (prevFragment as TeamFolderListFragment).canEnableFab()
                    if(canEnableFab != null){
                        changeFabVisibility(canEnableFab)
                        activity?.invalidateOptionsMenu()
                    }

                }else if(mMultiSelectionCount > 0){
                    val prevFragment = findFragmentAtPosition(childFragmentManager, 0)
                    (prevFragment as TeamFolderListFragment).clearSelectedFiles()
                    teamFolderPagerAdapterListener.onMultipleFileSelected(0,ArrayList())
                }
                else {
                    changeFabVisibility(false)
                }
            }
        })
        // Links the tab strip to the pager, so the tabs and pages move together.
        TabLayoutMediator(binding.fragmentListTeamFolderMainTab, binding.viewpager) { tab, position -> tab.text = tabString[position] }.attach()
    }

    /**
     * Runs only while visible. Any existing "recording_dialog" is removed in the same transaction,
     * so at most one is shown. The transaction goes on the back stack, and the page-0 folder id is
     * passed as both constructor arguments.
     */
    internal fun showRecordingDialogue() {
        if (!isVisible) return
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        val prev: Fragment? = childFragmentManager.findFragmentByTag("recording_dialog")
        val prevFragment = findFragmentAtPosition(childFragmentManager,0)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val teamId = (prevFragment as TeamFolderListFragment).getCurrentFolderId()
        val filesInfoFragment: DialogFragment = AudioRecordingDialogFragment(teamId, teamId)
        // Not cancelable, so it can be closed only from inside the dialog.
        filesInfoFragment.isCancelable = false
        filesInfoFragment.show(ft, "recording_dialog")
    }

    /**
     * The FAB shows only on page 0 and only when allowed; every other page hides it.
     */
    private fun changeFabVisibility(canShowFab:Boolean){
        if(binding.viewpager.currentItem == 0){
            binding.fragmentListTeamFolderMainFab.visibility = if (canShowFab)  View.VISIBLE else  View.GONE
        }
        else{
            binding.fragmentListTeamFolderMainFab.visibility = View.GONE
        }
    }
    private fun setUpObserver() {
        getViewModel().workspace.observe(viewLifecycleOwner) { workspaceObject ->
            Logger.print("Observed WorkSpace name:${workspaceObject?.name}, isPublicWithinTeam:${workspaceObject?.isPublicWithinTeam}, joined:${workspaceObject?.isPartof}", javaClass.simpleName)
            // Recorded on every emission, before the isAdded check.
            ZDocsPreference.instance.setLastViewedItemType(2)
            if(!isAdded) return@observe
            // A null workspace, or one the user is not part of, shows the removed dialog. A joined
            // folder, or a public-within-team folder opened from a notification, is pushed to the
            // page-0 list after the toolbar is updated.
            if(workspaceObject == null){
                onRemovedFromWorkspace()
            }else{
                setUpToolbar(workspaceObject)
                if(workspaceObject.getIsPartof() || (isFromNotification() && (workspaceObject.isPublicWithinTeam == true))){
                    updateWorkspace(workspaceObject)
                }else{
                    onRemovedFromWorkspace(workspaceObject)
                }
            }
        }
        // Collected in the view lifecycle's scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().repoResult.collect(
                TeamFolderMainResultCollector(this@TeamFolderMainFragment)
            )
        }
        getViewModel().isLoading.observe(viewLifecycleOwner) {
            if(!::binding.isInitialized) return@observe
            // The visibility change is posted to the main looper rather than applied inside the
            // observer.
            Handler(Looper.getMainLooper()).post {
                binding.fragmentListTeamFolderMainLoaderLayout.visibility = if(it) View.VISIBLE else View.GONE
            }
        }
    }
    /**
     * Hands the workspace to the page-0 list fragment so it can reload its contents.
     */
    private fun updateWorkspace(workspaceObject: Workspace) {
        val prevFragment = findFragmentAtPosition(childFragmentManager,0)
        (prevFragment as TeamFolderListFragment).updateWorkspace(workspaceObject)
    }

    private fun onSuccessPinTeamFolder(workspaceObject: Workspace) {
        Logger.print("onSuccessPinTeamFolder Name:${workspaceObject.name}, Pinned:${workspaceObject.getIsPinned()}", javaClass.simpleName)
        // Forwarded only when the host is a MainActivity; other hosts ignore the pin change.
        if(activity is MainActivity<*>){
            (activity as MainActivity<*>).onUpdatePinTeamFolders(workspaceObject)
        }
    }

    /**
     * Shown only while visible and when no team switch is running, so a switch in progress removes
     * the folder silently. Pressing OK runs the leave clean-up with the given workspace, or with
     * null.
     */
    private fun onRemovedFromWorkspace(workspaceObject: Workspace? = null) {
        if (!isVisible) return
        val isTeamSwitching = ZDocsUserPreference.instance.getTeamSwitchRunningStatus()
        if(!isTeamSwitching){
            val dialog = AppSnippet.showAlertDialog(requireActivity(),{ _, _ -> onSuccessLeaveWorkspace(workspaceObject, true) }, R.string.team_folder_switched,R.string.ok, false)
            dialog?.show()
        }
    }
    /**
     * The !! operators throw when capabilities or its upload flag is null. On page 1 the FAB is
     * hidden; otherwise it follows canUploadFiles.
     */
    private fun setUpToolbar(workspaceObject: Workspace) {
        if (binding.viewpager.currentItem == 1) {
            changeFabVisibility(false)
        } else {
            changeFabVisibility(workspaceObject.getCapabilities()?.getCanUploadFiles()!!)
        }
        binding.fragmentTeamFolderToolbarMain.toolbarMainTitle.text = workspaceObject.name
        // A public folder the user has not joined gets no role subtitle and never a FAB, which
        // overrides the earlier FAB choice.
        if (workspaceObject.isPublicWithinTeam && workspaceObject.getIsPartof() == false) {
            binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.visibility = View.GONE
            changeFabVisibility(false)
        } else {
            binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.visibility = View.VISIBLE
            var roleId : Int?
            if(workspaceObject.isPublicWithinTeam == true && workspaceObject.getIsPartof() == false){
                roleId = 34
            }else{
                roleId = workspaceObject.getRoleId()
            }
            binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.text = getTeamFolderRoleLocalization(roleId)
        }
        if(!workspaceObject.isPublicWithinTeam){
            // Private folders get the private icon at the end of the title, with 10 pixels of
            // padding.
            binding.fragmentTeamFolderToolbarMain.toolbarMainTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.drawable_private_icon,0)
            binding.fragmentTeamFolderToolbarMain.toolbarMainTitle.compoundDrawablePadding = 10
        }
        // The shortcut waits for a workspace that can take uploads, then opens the sheet 2000 ms
        // later as a widget click. The flag is cleared so later emissions do not reopen it;
        // without upload rights it stays set.
        if(isFABShortCut){
            if (workspaceObject.getCapabilities()!!.getCanUploadFiles()){
                Handler(Looper.getMainLooper()).postDelayed({ initFabBottomSheet(true)}, 2000)
                isFABShortCut = false
            }
        }

        // Re-applies selection mode, because the lines above may have made the subtitle visible
        // again.
        if(mMultiSelectionCount > 0){
            binding.fragmentTeamFolderToolbarMain.toolbarTitleLayout.visibility = View.GONE
            binding.fragmentTeamFolderToolbarMain.toolbarMainSubTitle.visibility = View.GONE
            binding.fragmentTeamFolderToolbarMain.toolbarMainSelectCount.visibility = View.VISIBLE
        }
    }
    /**
     * Looks up the child fragment tagged "f<position>". When there is none, it returns a new,
     * unattached TeamFolderListFragment, so callers' casts succeed but their calls reach an
     * instance that is not in the pager.
     */
    fun  findFragmentAtPosition(fragmentManager: FragmentManager, position:Int) : Fragment{
        return fragmentManager.findFragmentByTag("f$position") ?: TeamFolderListFragment()
    }
    /*-----------------------LEAVE TEAM WORKSPACE------------------------------------------*/


    private fun checkAndShowLeaveWorkSpaceDialog() {
        // Does nothing when no workspace is loaded. A role id of 1 takes the admin path, which
        // counts admins and opens changeAdminDialog. Ids 2, 5, 6 and 34 get a header plus a public
        // or private message; any other id gets the leave_team_folder text with a suffix. Both of
        // those go to leaveWorkSpaceDialog.
        val workSpaceObjects = getViewModel().workspace.value
        val permissionList = mutableListOf<Permission?>()
        val zSpanBuilder = ZSpanBuilder(activity)
        workSpaceObjects?.let { workSpaceObject ->
            workSpaceObject.getRoleId().let { roleId ->
                if (roleId == 1) {
                    permissionList.addAll(PermissionsLoader.getPermissionsInfoList("permission_docs_id = ?", arrayOf(workSpaceObject.getWorkspaceId()), true, false, false))
                    // If no paging id is stored or the local list is empty, a connector fetch
                    // starts with LeaveWorkspaceCallback; the count below still uses the local
                    // list as it is now.
                    if(!APIFetchLoader.isPagingIDExists(workSpaceObject.workspaceId, workSpaceObject.getWorkspaceId(), Constants.TYPE_WORKSPACE_PERMISSIONS) || permissionList.isEmpty()){
                        WorkDriveApiHelper.getTeamDriveConnector(LeaveWorkspaceCallback())
                    }
                    // Example: stored roles [1, 1, 3] give adminCount 2, which selects the
                    // multi-admin text; [1, 3] gives 1, which selects the single-admin warning.
                    val adminCount = permissionList.count { it?.getRoleId() == 1 }
                    Logger.print("checkAndShowLeaveWorkSpaceDialog() called permissionList:${permissionList.size}:${adminCount}", javaClass.simpleName, 3)
                    if (adminCount >= 2) {
                        //user is not a single admin
                        zSpanBuilder.appendWithBoldTextWithoutSpace("${getLeaveFolderHeader(workSpaceObject)}", abs(1.0f))
                        zSpanBuilder.appendWithLineBreak("")
                        zSpanBuilder.appendWithLineBreak("")
                        zSpanBuilder.appendWithSpace(getString(R.string.change_admin_content), abs(1.0f))
                        changeAdminDialog(zSpanBuilder, adminCount, workSpaceObject)
                    } else {
                        //user is a single admin
                        zSpanBuilder.appendWithSpace(if(workSpaceObject.getIsOrgTeamFolder()) {
                            getString(R.string.single_member_leave_org_folder_alert)}
                        else{
                            if (ZDocsUserPreference.instance.getLicencePlanType() == 21){
                                getString(R.string.wd_single_member_leave_family_folder_alert)
                            } else getString(R.string.single_member_leave_team_folder_alert) }, abs(1.0f))
                        getSuffix(zSpanBuilder, workSpaceObject)
                        zSpanBuilder.append("?")

                        zSpanBuilder.appendWithLineBreak(" ")
                        zSpanBuilder.appendWithLineBreak("")
                        zSpanBuilder.appendWithBoldText(getString(R.string.change_admin_note).trimIndent(), abs(1.0f))
                        zSpanBuilder.appendWithSpace(if(workSpaceObject.getIsOrgTeamFolder()) {
                            getString(R.string.single_member_leave_org_folder_alert_note)
                        } else {
                            if (ZDocsUserPreference.instance.getLicencePlanType() == 21){
                                getString(R.string.wd_single_member_leave_family_folder_alert_note)
                            } else getString(R.string.single_member_leave_team_folder_alert_note) }, abs(1.0f))
                        changeAdminDialog(zSpanBuilder, adminCount, workSpaceObject)
                    }
                }
                else if (roleId == 2 || roleId == 5 || roleId == 6 || roleId == 34){
                    zSpanBuilder.appendWithBoldTextWithoutSpace("${getLeaveFolderHeader(workSpaceObject)}", abs(1.0f))
                    zSpanBuilder.appendWithLineBreak(" ")
                    zSpanBuilder.appendWithLineBreak("")
                    if(workSpaceObject.isPublicWithinTeam){
                        val msg = resources.getString(R.string.wd_leave_public_folder)
                        zSpanBuilder.appendWithSpace(String.format(msg,workSpaceObject.name), abs(1.0f))
                    }else{
                        val msg = resources.getString(R.string.wd_leave_private_folder)
                        // The private format takes two arguments, the team edition label and the
                        // folder name; the public one above takes only the name.
                        zSpanBuilder.appendWithSpace(String.format(msg,"${resources.getString(R.string.edition_type_team)}",workSpaceObject.name), abs(1.0f))
                    }
                    leaveWorkSpaceDialog(zSpanBuilder,workSpaceObject)
                } else {
                    zSpanBuilder.appendWithSpace(getString(R.string.leave_team_folder), abs(1.0f))
                    getSuffix(zSpanBuilder, workSpaceObject)
                    zSpanBuilder.append("?")
                    leaveWorkSpaceDialog(zSpanBuilder, workSpaceObject)
                }
            }
        }
    }

    /**
     * Appends a folder-type phrase, then the folder name in green. A plan type of 21 formats the
     * public or private wording with the family label; other plans use the public or private
     * team-folder strings.
     */
    private fun getSuffix(zSpanBuilder: ZSpanBuilder, workSpaceObject: Workspace) {
        if(ZDocsUserPreference.instance.getLicencePlanType() == 21){
            if(workSpaceObject.isPublicWithinTeam){
                val msg = resources.getString(R.string.wd_public_folder_common)
                zSpanBuilder.appendWithSpace("${String.format(msg,resources.getString(R.string.wd_family_txt))}", abs(1.0f))
            }else{
                val msg = resources.getString(R.string.wd_private_folder_common)
                zSpanBuilder.appendWithSpace( "${String.format(msg,resources.getString(R.string.wd_family_txt))}", abs(1.0f))
            }
        }else{
            if (workSpaceObject.isPublicWithinTeam) {
                zSpanBuilder.appendWithSpace(getString(R.string.public_team_folder), abs(1.0f))
            } else {
                zSpanBuilder.appendWithSpace(getString(R.string.private_team_folder), abs(1.0f))
            }
        }
        zSpanBuilder.appendWithGreenColor(workSpaceObject.name, abs(1.0f))
    }

    /**
     * Chooses the public or private header format and fills it with the family label for plan type
     * 21, the org label for org folders, or otherwise the team label.
     */
    private fun getLeaveFolderHeader(workSpaceObject: Workspace) : String {
        if(ZDocsUserPreference.instance.getLicencePlanType() == 21){
            if(workSpaceObject.isPublicWithinTeam){
                val msg = resources.getString(R.string.wd_leave_public_folder_common)
                return String.format(msg,resources.getString(R.string.wd_family_txt))
            }else{
                val msg = resources.getString(R.string.wd_leave_private_folder_common)
                return String.format(msg,resources.getString(R.string.wd_family_txt))
            }
        }else{
            if(workSpaceObject.getIsOrgTeamFolder()){
                val msg = resources.getString(if(workSpaceObject.isPublicWithinTeam) R.string.wd_leave_public_folder_common else R.string.wd_leave_private_folder_common)
                return String.format(msg,resources.getString(R.string.wd_org_txt))
            }
            else{
                if(workSpaceObject.isPublicWithinTeam){
                    val msg = resources.getString(R.string.wd_leave_public_folder_common)
                    return String.format(msg,resources.getString(R.string.search_filter_team))
                }else{
                    val msg = resources.getString(R.string.wd_leave_private_folder_common)
                    return String.format(msg,resources.getString(R.string.search_filter_team))
                }
            }
        }
    }

    /**
     * Shows the built span in a custom layout, so its bold and color styling are kept. Cancel does
     * nothing. OK starts ChangeAdminCallback with the admin count and the workspace through the
     * team-drive connector. A null activity makes the !! throw.
     */
    private fun changeAdminDialog(zSpanBuilder: ZSpanBuilder, adminCount: Int, workSpaceObject: Workspace) {

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        val inflater = activity?.layoutInflater!!
        val dialogView = inflater.inflate(R.layout.remove_user_alert_layout, null, false)
        val title = dialogView.findViewById<TextView>(R.id.alert_msg_txt)
        title.text = zSpanBuilder.build()
        builder.setView(dialogView)
        builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->})
        builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
            val getChangeAdmin = ChangeAdminCallback(adminCount,this@TeamFolderMainFragment,workSpaceObject)
            WorkDriveApiHelper.getTeamDriveConnector(getChangeAdmin)
        }
        )
        builder.show()
    }

    /**
     * Does nothing without a loaded workspace, and a null role id makes the !! throw. The manage
     * screen is added on top of main_fragment rather than replacing it, so this fragment stays
     * beneath it; backFromManageFragment refreshes the toolbar on return.
     */
    internal fun manageTeamFolder(isLeaveTeamFolder: Boolean) {
        getViewModel().workspace.value?.let {workSpaceObject ->
            val bundle = Bundle()
            bundle.putString("workspace_id", workSpaceObject.workspaceId)
            bundle.putInt("user_current_role_in_ws", workSpaceObject.getRoleId()!!)
            bundle.putBoolean("is_leave_team_folder", isLeaveTeamFolder)
            val manageWorkspaceFragment = ManageWorkspaceFragment()
            manageWorkspaceFragment.arguments = bundle
            val fragmentTransaction = parentFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.main_fragment, manageWorkspaceFragment, resources.getString(R.string.tag_manage_team_fragment))
            fragmentTransaction.addToBackStack(manageWorkspaceFragment.javaClass.simpleName)
            fragmentTransaction.commit()
        }
    }

    /**
     * A null workspace is only logged; otherwise the view model performs the leave.
     */
    internal fun doLeaveTeamFolderAPI(workSpaceObject: Workspace?) {
        if (workSpaceObject == null) {
            Logger.print("doLeaveTeamFolderAPI workspaceObject NULL-------", javaClass.simpleName)
            return
        }
        getViewModel().doLeaveTeamFolder(workSpaceObject)
    }

    private fun leaveWorkSpaceDialog(zSpanBuilder: ZSpanBuilder, workSpaceObject: Workspace) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        // toString drops the span styling, so this dialog shows plain text, unlike
        // changeAdminDialog.
        builder.setMessage(zSpanBuilder.build().toString())
        builder.setNegativeButton(R.string.cancel
        ) { dialog, which -> }
        builder.setPositiveButton(R.string.ok) { dialog, which -> doLeaveTeamFolderAPI(workSpaceObject) }
        builder.show()
    }

    /**
     * On API success, is_partof is stored as the returned object reports it and the object is
     * upserted; otherwise is_partof is forced to false. The activity removes the folder only when
     * the first workspace of the preferred team is one the user belongs to and the left workspace
     * has an id. The private space and My Folder selection then always load.
     */
    internal fun onSuccessLeaveWorkspace(workspaceObject: Workspace?, isApiSuccess: Boolean) {
        Logger.print("--onSuccessLeaveWorkspace 1:${workspaceObject?.name}:${workspaceObject?.getIsPartof()}:${workspaceObject?.getWorkspaceId()}", javaClass.simpleName, 1)
        workspaceObject?.let {
            if (isApiSuccess) {
                DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", workspaceObject.getIsPartof() == true, "workspace_id", workspaceObject.getWorkspaceId())
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObject)
            } else {
                DataBaseManager.getInstance().updateQuery("table_workspace_info", "is_partof", false, "workspace_id", workspaceObject.getWorkspaceId())
            }
        }
        val workspaceInfo = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID())
        if (workspaceInfo?.getIsPartof() == true && workspaceObject?.getWorkspaceId() != null) {
            (activity as MainActivity<*>?)?.onRemoveTeamFolder(workspaceObject,workspaceInfo)
        }
        (activity as MainActivity<*>?)?.loadPrivateSpace(12, 0)
        (activity as MainActivity<*>?)?.setMyFolderAsSelectedTeamFolder()
    }

    /**
     * Must be called before the pager can report shortcut or mark-as-unread actions.
     */
    fun setOnCreateShortcutListener(onCreateShortcutListener: OnCreateShortcutListener) {
        this.mOnCreateShortcutListener = onCreateShortcutListener
    }
    fun onBackPressed() : Boolean{
        // On page 0 the list fragment decides whether back is consumed; on any other page this
        // returns true.
        if (binding.viewpager.currentItem == 0 && isAdded) {
            val prevFragment = findFragmentAtPosition(childFragmentManager, 0)
            return (prevFragment as TeamFolderListFragment).onBackPressed()
        }
        return true
    }
    /**
     * Implemented by the owner of this fragment and registered through
     * setOnCreateShortcutListener.
     */
    interface OnCreateShortcutListener {
        fun onCreateShortcut()
        fun onMarkAsUnreadTeamFolderSuccess(workspaceObject: Workspace)
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            // Paired with the registration in onStart, so the receiver is never left registered
            // while the fragment is stopped.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(wmsChangeReceiver)
        }
    }
    /**
     * Re-takes the action bar and redraws the toolbar for the current workspace after the manage
     * screen closes; does nothing if no workspace is loaded.
     */
    fun backFromManageFragment() {
        getViewModel().workspace.value?.let{
            initToolbar()
            setUpToolbar(it)
        }
    }
    /**
     * Registered as a property initializer, which is before the fragment is created, as the
     * Activity Result API requires. On RESULT_OK it opens the upload preview with the page-0
     * folder id as parent and its parent id as the team folder.
     */
    val startScribbleForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        Logger.print("startScribbleForResult returned $result",javaClass.simpleName)
        val prevFragment = findFragmentAtPosition(childFragmentManager, 0)
        (prevFragment as? TeamFolderListFragment)?.let{fragment ->
            val teamId: String? = fragment.getCurrentFolderId()
            val teamFolderId: String? = fragment.getCurrentParentId()
            val data = result.data
            if(result.resultCode == Activity.RESULT_OK){
                if(data != null){
                    // A missing "outputUri" ends the handler without starting anything.
                    val fileUri = data.getStringExtra("outputUri") ?: return@let
                    val uploadPreviewIntent = Intent(requireContext(), UploadPreviewActivity::class.java)
                    uploadPreviewIntent.putExtra("upload_parent_id", teamId)
                    uploadPreviewIntent.putExtra("upload_team_folder_id", teamFolderId)
                    val mUploadPreviewImageUri = Uri.parse("file:///$fileUri")
                    uploadPreviewIntent.data = mUploadPreviewImageUri
                    // Started from the activity, so the upload result goes to the activity under
                    // BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE, not to this fragment.
                    requireActivity().startActivityForResult(uploadPreviewIntent, Constants.BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE)
                }
            }
        }
    }
}
