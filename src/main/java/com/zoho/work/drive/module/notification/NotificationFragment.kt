package com.zoho.work.drive.module.notification

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.databinding.FragmentNotificationBinding
import com.zoho.work.drive.dialogs.SwitchTeamDialog
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.fragments.NewShareFragment
import com.zoho.work.drive.interfaces.ITeamSwitchListener
import com.zoho.work.drive.interfaces.OnPermissionResultListener
import com.zoho.work.drive.module.comment.CommentFragment
import com.zoho.work.drive.module.main.MainActivity
import com.zoho.work.drive.module.viewer.ViewerActivity
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NotificationUtil
import com.zoho.work.drive.utils.WorkDriveNotificationUtils
import com.zoho.work.drive.utils.animateMove
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Fragment to display notifications list screen
 * This fragment responsibility to handle UI part
 */
class NotificationFragment : BaseFragment() {
    private val viewModel by viewModels<NotificationViewModel> {
        viewModelProviderFactoryOf {
            // Missing arguments are replaced by an empty bundle so that the view model always
            // receives one.
            NotificationViewModel(arguments ?: Bundle.EMPTY,NotificationRepo())
        }
    }
    lateinit var binding: FragmentNotificationBinding
    lateinit var notificationAdapter: NotificationAdapter
    /**
     * Starting at 0 lets the first click through, since elapsedRealtime counts from boot.
     */
    private var lastClickTime:Long=0
    private var isFromPrivateSpaceList = false
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Listener shared by the team switch dialogs.
     */
    private val iTeamSwitchListener = object : ITeamSwitchListener {
        override fun onTeamSwitchDialogClick(
            notificationWithEvents: NotificationWithEvents?,
            messageKey: String?,
            teamID: String?
        ) {
            // Navigation happens only when a folder ID can be derived from the notification.
            // Otherwise the dialog click does nothing.
            val folderId = WorkDriveNotificationUtils.getTeamSwitchFolderID(notificationWithEvents)
            if(folderId!=null){
                viewModel.onOrgFolderClicked(notificationWithEvents,messageKey,teamID,folderId,true)
            }
        }

        override fun onTeamSwitchWorkspaceDialogClick(
            notificationWithEvents: NotificationWithEvents?,
            workspaceObject: Workspace?,
            teamID: String?,
            messageKey: String?
        ) {
            // Only the first event's resource is used. Nothing happens when it is absent.
            val resourceID = notificationWithEvents?.events?.firstOrNull()?.resourceID
            if (resourceID != null) {
                viewModel.getFileObject(resourceID) { fileObject ->
                    log("onTeamSwitchWorkspaceDialogClick File Name::${fileObject?.fileAttributes?.name}:${fileObject?.resourceId}")
                    // Runs in lifecycleScope, so the team lookup and navigation are dropped if the
                    // fragment's lifecycle ends first.
                    lifecycleScope.launch {
                        // With no parent ID on the workspace, the team is passed on as null.
                        val teamObject: Team? =
                            if (workspaceObject?.parentId != null) viewModel.getTeamObject(
                                workspaceObject.parentId!!
                            ) else null
                        switchWorkspaceIntent(
                            teamObject,
                            workspaceObject,
                            fileObject,
                            messageKey
                        )
                    }
                }
            }
        }

        override fun onCancelDialogClick() {

        }
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            val registerComplete: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    log("Received Broadcast for WMS and Operation called")
                    // When an intent carries both extras, the "NOTIFICATION" key wins. A missing
                    // string value falls back to "NOTIFICATION".
                    if (intent != null && intent.extras != null && intent.extras!!.containsKey("NOTIFICATION")) {
                        val operation: String =
                            intent.getStringExtra("NOTIFICATION") ?: "NOTIFICATION"
                        log("Received Broadcast for WMS and Operation is $operation")
                        viewModel.updateNotification(operation)
                    }else if (intent != null && intent.extras != null && intent.extras!!.containsKey("DELETE_NOTIFICATIONS")){
                        log("Received Broadcast for WMS and Operation is PEX_DELETE_NOTIFICATIONS CALLED")
                        // Deletion goes straight to the database rather than through the view
                        // model.
                        NotificationDbHandler.deleteAllNotification()
                    }
                }
            }
            // Only intents with action "NOTIFICATION" sent through LocalBroadcastManager in this
            // process reach this receiver.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                registerComplete,
                IntentFilter("NOTIFICATION")
            )
            broadcastReceiver = registerComplete
        }
    }

    override fun onStop() {
        broadcastReceiver?.let { receiver ->
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver) }
        }
        broadcastReceiver = null
        super.onStop()
    }

    override fun onRefresh() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Opening this screen clears the new-notification flag.
        ZDocsUserPreference.instance.saveIsNewNotification(false)

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_notification,
            container,
            false
        )
        binding.viewModel=viewModel
        return binding.root
    }
    override fun updateArguments(args: Bundle?) {}
    override fun onNetWorkStatus(connected: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppticsScreenTracker.inScreen(javaClass.simpleName)

        if(arguments?.containsKey("is_notification_button_click") == true) {
            if (arguments?.getBoolean("is_notification_button_click") == true) {
                // When opened from a notification action button, the list stays hidden until the
                // action has run. The observer in observeNotificationAction shows it again.
                binding.recyclerviewNotification.visibility =View.GONE
                // getInt yields 0 when the key is absent, so this is non-null whenever arguments
                // exist.
                val notificationId = arguments?.getInt("notification_unique_id")
                // The action is initialised before observing. The LiveData still delivers its
                // latest value once the observer becomes active.
                viewModel.initNotificationAction()
                observeNotificationAction(notificationId)
            }
        }
        setupNotificationAdapter()
        observers()
        initListView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
    }

    /**
     * Method initialise the view.
     */
    private fun initListView(){
        try {
            // Hide the default circle indicator of the pull to refresh view
            val field = binding.swipeRefreshLayout.javaClass.getDeclaredField("mCircleView")
            field.isAccessible = true
            val imageView = field[binding.swipeRefreshLayout] as ImageView
            imageView.alpha = 0f
        } catch (e: Exception) {
            log("initCustomPullToRefresh throws ${e.localizedMessage}")
        }
        binding.toolbarNotification.setNavigationOnClickListener {
            activity?.onBackPressed()

        }

    }

    /**
     * Initializes the notification adapter as a list adapter instance.
     * Uses simplified lambda syntax to handle item clicks.
     */
    private fun setupNotificationAdapter() {
        notificationAdapter = NotificationAdapter { item, type->
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return@NotificationAdapter
            }
            lastClickTime=SystemClock.elapsedRealtime()
            // Type 0 is routed here by message key. Every other type goes to the view model's
            // generic click handling.
            if (type == 0) {
                // A click on a notification without a message key is ignored, and keys not listed
                // below do nothing.
                when (item.notification?.messageKey ?: return@NotificationAdapter) {
                    "pc_label_notifymsg_request_access_file", "pc_label_notifymsg_request_access_folder" ->{
                        val resourceID = item.events?.firstOrNull()?.resourceID ?: return@NotificationAdapter
                        viewModel.getFileObject(resourceID){ fileInfo->
                            if(fileInfo!=null){
                                // The share screen opens only when the file lookup returns a file.
                                onShareFragment(item,fileInfo)
                            }
                        }
                    }
                    "pc_label_notifymsg_create_workspace" ->{
                        val firstEvent = item.events?.firstOrNull()
                        // The resource ID may be null here and is passed on as is.
                        viewModel.onJoinTeamFolder(firstEvent?.resourceID,item)
                    }
                    "pc_label_notifymsg_create_file_export_as_csv",
                    "pc_label_notifymsg_change_resource_ownership_folders",
                    "pc_label_notifymsg_change_resource_ownership_files",
                    "pc_label_notifymsg_upload_files_collection",
                    "pc_label_notifymsg_change_resource_ownership_file",
                    "pc_label_notifymsg_change_resource_ownership_folder",
                    "pc_label_notifymsg_upload_file_collection",
                    "pc_label_notifymsg_change_resource_ownership_filesandfolders" ->{
                        // Export, ownership-change and upload notifications navigate through the
                        // breadcrumbs of the resolved resource, even when the file lookup returns
                        // null.
                        val resourceID = WorkDriveNotificationUtils.getRequiredResourceID(item) ?: return@NotificationAdapter
                        viewModel.getFileObject(resourceID){ fileInfo->
                            viewModel.parseBreadCrumbs(resourceID, item, fileInfo)
                        }
                    }
                }
            } else {
                viewModel.onNotificationClick(item)
            }
        }
        binding.recyclerviewNotification.adapter = notificationAdapter
    }

    /**
     * Subscribing the flows from ViewModel
     */
    private fun observers(){
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                log("uiState collected: ListSize: ${state.notifications.size} and isLoading:${state.isLoading} and isPullToRefresh: ${state.isPullToRefresh} and isScrollToTop: ${state.isScrollToTop}")
                // Submit the notifications to the adapter
                notificationAdapter.submitList(state.notifications)

                if(state.isScrollToTop){
                    log("Scrolling to Top")
                    binding.recyclerviewNotification.smoothScrollToPosition(0)
                    // The scroll is retried after 500 ms so that it also lands once the submitted
                    // list has been applied. collectLatest cancels this delay when a newer state
                    // arrives, so the retry is then skipped.
                    delay(500)
                    binding.recyclerviewNotification.smoothScrollToPosition(0)
                }


                // The empty view is shown only when the list is empty and nothing is loading. An
                // empty list while loading, or any non-empty list, keeps it hidden.
                binding.lottieNoFilesView.visibility =
                    if ((state.notifications.isEmpty() && state.isLoading) || state.notifications.isNotEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                // Pull-to-refresh loads drive the swipe indicator and the lottie header. Any other
                // load uses the centred loader in the else branch instead.
                if(state.isPullToRefresh){
                    viewModel.isPullToRefresh = state.isLoading
                    binding.swipeRefreshLayout.isRefreshing = state.isLoading
                    binding.lottiePullToRefreshView.bringToFront()
                    // The lottie view's measured height is the animation distance. Before layout
                    // it is 0, so nothing moves.
                    val translation = binding.lottiePullToRefreshView.height.toFloat()
                    if (state.isLoading) {
                        binding.lottiePullToRefreshView.animateMove(0f, translation)
                        binding.recyclerviewNotification.animateMove(0f, translation)
                    } else {
                        binding.lottiePullToRefreshView.animateMove(translation)
                        binding.recyclerviewNotification.animateMove(translation)
                    }
                }else{
                    binding.itemCustomLoaderAnimationView.bringToFront()
                    binding.itemCustomLoaderAnimationView.visibility= if(state.isLoading) View.VISIBLE else View.GONE
                }
            }
        }
        // These navigation callbacks are set on every onViewCreated, so they always refer to the
        // current view's binding.
        viewModel.navigateWorkspaceAction = { teamObject,workspaceObject,fileInfo,notificationWithEvents ->
            switchWorkspaceIntent(teamObject,workspaceObject,fileInfo, notificationWithEvents?.notification?.messageKey)
        }
        viewModel.navigateTeamAction = { fileInfo, notificationWithEvents, messageKey, teamId, isPrivateSpace, privateSpaceType, workspaceObject ->
            switchTeamIntent(fileInfo, messageKey, teamId, isPrivateSpace ?: false, privateSpaceType ?: -1, workspaceObject)
        }
        viewModel.showFileAction = { resourceID ->
            resourceID?.let { showFileViewer(it) }
        }
        viewModel.navigateToCommentFragment = { fileInfoObject ->
            fileInfoObject?.let { onLoadCommentsFragment(it) }
        }
        viewModel.teamSwitchDialogAction = { notificationObject,workspaceObject,teamId ->
            binding.itemCustomLoaderAnimationView.visibility = View.GONE
            if(workspaceObject!=null){
                // The first event's parent ID is what the dialog receives as the team ID.
                val parentId = notificationObject?.events?.firstOrNull()?.parentID
                showTeamSwitchAlertForWorkspaceObject(notificationObject,workspaceObject,parentId)
            }else{
                showTeamSwitchAlert(notificationObject,teamId)
            }
        }
    }


    /**
     * Manages the observers for the notification action state, which holds
     * a pair of the action label (String) and the notification data.
     *
     * @param notificationUniqueId a unique ID used to cancel the notification once the action is processed.
     *
     * The method processes different actions based on the label in `notificationPair`:
     * - "Join": Processes the "Join Folder" action.
     * - "Share": shows the Share Fragment.
     * - "Comment": shows the comments or the file viewer.
     * - "View Submissions": navigates to the submitted file.
     */
    private fun observeNotificationAction(notificationUniqueId: Int?) {
        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed. An unknown
        // key runs no action but still makes the list visible again.
        viewModel.notificationPair.observe(viewLifecycleOwner) { (key, notificationObject) ->
            when (key) {
                "Join" ->{
                    val resourceID = notificationObject?.events?.firstOrNull()?.resourceID
                    viewModel.onJoinTeamFolder(resourceID, notificationObject)
                    if (notificationUniqueId != null) {
                        NotificationUtil.cancelNotification(notificationUniqueId,1)
                    }
                }

                "Share" -> {
                    val resourceID =
                        notificationObject?.events?.firstOrNull()?.resourceID
                    if (resourceID != null) {
                        viewModel.getFileObject(resourceID) { fileInfo ->
                            if (fileInfo != null) {
                                onShareFragment(notificationObject, fileInfo)
                            }
                        }
                    }
                    // The system notification is cancelled even when the resource ID is missing or
                    // the file lookup returns nothing.
                    if (notificationUniqueId != null) {
                        NotificationUtil.cancelNotification(notificationUniqueId,1)
                    }
                }

                "Comment" -> {
                    val resourceID =
                        notificationObject?.events?.firstOrNull()?.resourceID
                    if (resourceID != null) {
                        viewModel.getFileObject(resourceID) { fileInfo ->
                            if (fileInfo != null) {
                                // Comments open only when canReadComment is exactly true. A null
                                // or false value falls back to the file viewer.
                                val readComment = fileInfo.fileAttributes?.capabilities?.canReadComment
                                if (readComment == true) {
                                    onLoadCommentsFragment(fileInfo)
                                } else {
                                    showFileViewer(resourceID)
                                }
                            }
                        }
                    }
                    if (notificationUniqueId != null) {
                        NotificationUtil.cancelNotification(notificationUniqueId,1)
                    }
                }
                "View Submissions" -> {
                    val resourceID = WorkDriveNotificationUtils.getRequiredResourceID(notificationObject)
                    if (resourceID != null) {
                        viewModel.getFileObject(resourceID) { fileInfo ->
                            // Navigate to the submitted file through its breadcrumbs
                            viewModel.parseBreadCrumbs(resourceID, notificationWithEvents = notificationObject, fileObject = fileInfo)
                        }
                    }

                    if (notificationUniqueId != null) {
                        NotificationUtil.cancelNotification(notificationUniqueId,1)
                    }
                }
            }
            binding.recyclerviewNotification.visibility = View.VISIBLE
        }
    }

    /**
     * Navigates the user to the NewShareFragment with the data needed to share the
     * requested file; the previous fragment is kept in the back stack.
     *
     * @param notificationWithEvents The notification whose first event holds the requested resource and requester.
     * @param fileInfoObject The FileInfo object containing information about the file.
     */
    fun onShareFragment(notificationWithEvents: NotificationWithEvents?, fileInfoObject: FileInfo) {
        binding.itemCustomLoaderAnimationView.visibility = View.GONE
        log(" onShareFragment File Name:${fileInfoObject.fileAttributes?.name}")
        val args = Bundle()
        val resourceID = notificationWithEvents?.events?.firstOrNull()?.resourceID
        // The file ID comes from the notification's first event, not from fileInfoObject.
        args.putString("docs_file_id", resourceID)
        args.putParcelable("file", fileInfoObject)
        args.putBoolean("is_from_notification", true)
        args.putString(
            "request_access_zuid",
            notificationWithEvents?.events?.firstOrNull()?.eventBy
        )

        val fragment = NewShareFragment()
        fragment.arguments = args

        val fragmentTransaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left)
        // add rather than replace keeps this list underneath. Popping the "NOTIFICATION"
        // back-stack entry returns to it.
        fragmentTransaction.add(R.id.notification_fragment_container, fragment)
        fragmentTransaction.addToBackStack("NOTIFICATION")
        fragmentTransaction.commit()
    }

    /**
     * Navigates to the Comments Fragment with the information within the folder file object
     * The previous fragment will be kept in the back stack.
     * @return This function does not return a value.
     */
    fun onLoadCommentsFragment(fileInfoObject:FileInfo){
        binding.itemCustomLoaderAnimationView.visibility = View.GONE
        val fileId=fileInfoObject.resourceId
        // A missing name is passed as an empty string so that newInstance always receives a value.
        val fileName=fileInfoObject.fileAttributes?.name ?: ""
        val commentFragment= CommentFragment.newInstance(fileId, fileName)
        val fragmentTransaction: FragmentTransaction = parentFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left)
        fragmentTransaction.add(R.id.notification_fragment_container, commentFragment)
        fragmentTransaction.addToBackStack("NOTIFICATION")
        fragmentTransaction.commit()
    }

    /**
     * Hands the team, workspace and folder details over for switching to the workspace.
     * When opened from a notification it starts MainActivity with them, otherwise it
     * sets them as the activity result and finishes.
     *
     * @param teamObject The team object to which the workspace belongs.
     * @param workspaceObject The workspace object to which the switch intent points.
     * @param folderFilesObject The optional file information related to the folder to be displayed in the workspace, can be null.
     * @param messageKey The message key associated with the notification triggering the switch, can be null.
     * @return This function does not return a value.
     */
    fun switchWorkspaceIntent(
        teamObject: Team?,
        workspaceObject: Workspace?,
        folderFilesObject: FileInfo?,
        messageKey: String?
    ) {
        binding.itemCustomLoaderAnimationView.visibility = View.GONE
        log("switchWorkspaceIntent called")
        val bundle = Bundle()
        bundle.putBoolean("is_from_notification", true)
        if (teamObject != null)
            bundle.putSerializable("team_object", teamObject)
        if (workspaceObject != null) {
            bundle.putString("workspaceId", workspaceObject.workspaceId)
            // The "teamId" extra is filled from workspaceObject.workspaceId.
            bundle.putString("teamId", workspaceObject.workspaceId)
            bundle.putSerializable("workspace_object", workspaceObject)
            log(" teamSwitchWorkspaceIntent WS Name:" + workspaceObject.name + ":" + workspaceObject.workspaceId + ":" + workspaceObject.parentId)
        } else {
            log(" teamSwitchWorkspaceIntent WS NULL-------")
        }
        if (folderFilesObject != null)
            bundle.putSerializable(
                "folder_files_object",
                FilesLoader.convertFilesObject(folderFilesObject)
            )
        // The private-space list flag is always sent, true or false.
        bundle.putBoolean("is_from_private_space_list", isFromPrivateSpaceList)
        if (messageKey != null) {
            bundle.putString("notification_message_key", messageKey)
        }
        // The breadcrumbs are attached only once the view model has built them.
        if (viewModel.mBreadCrumbsList != null) {
            bundle.putSerializable(
                "bread_crumbs_list",
                ArrayList(viewModel.mBreadCrumbsList.orEmpty())
            )
        }
        val arg = arguments
        // The presence of "docs_notification_id" or "notification" in the arguments means the
        // screen came from a system notification, so a fresh MainActivity is started. Otherwise
        // the bundle is returned to the caller as the result. In both cases the activity finishes.
        if (arg?.containsKey("docs_notification_id") == true || (arg != null && arg.containsKey(
                "notification"
            ))
        ) {
            log("----switchWorkspaceIntent startActivity----")
            val intent = Intent(activity?.applicationContext, MainActivity::class.java)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
            activity?.finish()
        } else {
            log("----switchWorkspaceIntent setResult----")
            val intent = Intent()
            intent.putExtras(bundle)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Shows the team switch alert dialog for a workspace.
     *
     * @param notificationObj The notification object containing event details and associated data.
     * @param workspaceObject The workspace the user is asked to switch to.
     * @param teamID The optional team ID related to the alert, can be null.
     * @return This function does not return a value.
     *
     */
    private fun showTeamSwitchAlertForWorkspaceObject(
        notificationObj: NotificationWithEvents?,
        workspaceObject: Workspace,
        teamID: String?
    ) {
        log("showTeamSwitchAlertForWorkspaceObject called")
        val swtDialog =
            context?.let {
                SwitchTeamDialog(it, notificationObj, workspaceObject, notificationObj?.notification?.messageKey,teamID)
            } ?: return
        swtDialog.onTeamSwitchDialogListener(iTeamSwitchListener)
        activity?.supportFragmentManager?.let {
            // The string resource serves only as the dialog's fragment tag.
            swtDialog.show(it, getString(R.string.preview_loading))
        }
    }

    /**
     * Shows a team switch alert dialog for a notification and optional team ID.
     * Displays a `SwitchTeamDialog` with the notification details, allowing the user
     * to switch the team associated with the event.
     *
     * @param notificationWithEvent The notification object containing event details and associated data.
     * @param teamID The optional team ID related to the alert, can be null.
     * @return This function does not return a value.
     *
     */
    private fun showTeamSwitchAlert(
        notificationWithEvent: NotificationWithEvents?,
        teamID: String?
    ) {
        log("showTeamSwitchAlert called")
        val swtDialog =
            context?.let {
                SwitchTeamDialog(it, notificationWithEvent, notificationWithEvent?.notification?.messageKey,teamID)
            } ?: return
        swtDialog.onTeamSwitchDialogListener(iTeamSwitchListener)
        activity?.supportFragmentManager?.let {
            swtDialog.show(it, getString(R.string.preview_loading))
        }
    }

    /**
     * Handles the intent for switching to a specified team and optionally navigating to a folder within the team.
     * Prepares the necessary data bundle for the intent, including team ID, private space details, and additional
     * information related to the file or workspace object, if provided.
     * Depending on whether the calling activity is from notifications or not, either starts a new activity
     * or sets the result and finishes the current activity.
     *
     * @param fileInfoObject Optional [FileInfo] object containing information about a file within the team.
     * @param messageKey Optional message key associated with the intent.
     * @param teamID Optional team ID of the team to switch to.
     * @param isPrivateFile Flag indicating if the file to be viewed in a private space.
     * @param privateSpaceType Resource type of the item in the private space if provided.
     * @param workspaceObject Optional [Workspace] object related to the intent.
     * @return This function does not return a value.
     */
    private fun switchTeamIntent(
        fileInfoObject: FileInfo?,
        messageKey: String?,
        teamID: String?,
        isPrivateFile: Boolean,
        privateSpaceType: Int,
        workspaceObject: Workspace?
    ) {
        log("switchTeamIntent called")
        binding.itemCustomLoaderAnimationView.visibility = View.GONE
        val bundle = Bundle()
        if (fileInfoObject != null) {
            bundle.putString("folderId", fileInfoObject.resourceId)
            bundle.putSerializable(
                "files_object",
                FilesLoader.convertFilesObject(fileInfoObject)
            )
        }
        bundle.putBoolean("is_from_notification", true)
        if (teamID != null) {
            log("switchTeamIntent TEAM_ID_RESULT -> $teamID")
            bundle.putString("teamId", teamID)
        }
        if (messageKey != null) {
            bundle.putString("notification_message_key", messageKey)
        }
        if (viewModel.mBreadCrumbsList != null) {
            bundle.putSerializable(
                "bread_crumbs_list",
                ArrayList(viewModel.mBreadCrumbsList.orEmpty())
            )
        }
        if (workspaceObject != null) {
            bundle.putString(
                "workspaceId",
                workspaceObject.workspaceId
            )
            bundle.putSerializable("joined_workspace_object", workspaceObject)
            log(" switchTeamIntent WS Name:" + workspaceObject.name + ":" + workspaceObject.workspaceId + ":" + workspaceObject.parentId)
        }
        bundle.putBoolean("search_in_private_space", isPrivateFile)
        // The item type is added only when it is positive. For 0 or below the key is absent,
        // whereas "search_in_private_space" is always written, even as false.
        if (privateSpaceType > 0) {
            bundle.putInt(
                "search_private_space_item_type",
                privateSpaceType
            )

        }
        val arg = arguments
        // Same launch-source rule as in switchWorkspaceIntent: start MainActivity when launched
        // from a notification, otherwise return the bundle as the result.
        if (arg?.containsKey("docs_notification_id") == true || (arg != null && arg.containsKey(
                "notification"
            ))
        ) {
            log("----switchTeamIntent startActivity----")
            val intent = Intent(activity?.applicationContext, MainActivity::class.java)
            intent.putExtras(bundle)
            activity?.startActivity(intent)
            activity?.finish()
        } else {
            log("----switchTeamIntent setResult----")
            val intent = Intent()
            intent.putExtras(bundle)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Displays a file viewer for a specified resource ID.
     * The method first checks if the necessary permissions are granted and then proceeds to open the file viewer.
     *
     * @param resourceId The unique identifier of the resource to be displayed.
     * @return This function does not return a value.
     *
     */
    fun showFileViewer(resourceId:String){
        log("showFileViewer() called with: resourceId = $resourceId")
        binding.itemCustomLoaderAnimationView.visibility=View.GONE
        if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            openViewer(resourceId)
        }else{
            val onPermissionResultListener = object : OnPermissionResultListener {
                override fun onPermissionGranted(grantResults: IntArray, requestCode: Int) {
                    if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                        // The request code must match the 1400 passed to askPermissionFromUser
                        // below. An empty grant array, as when the request is cancelled, counts as
                        // a denial because firstOrNull is null.
                        if (requestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE) {
                            openViewer(resourceId)
                        }
                    }else{
                        log(" doFileObjectAPI onPermissionGranted - not granted------")
                    }
                }
            }
            // The permission request is made only while the fragment is attached. Otherwise
            // nothing happens and the viewer does not open.
            if(isAdded){
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE,Constants.EXTERNAL_STORAGE_REQUEST_CODE,onPermissionResultListener)
            }
        }
    }

    /**
     * Opens the viewer for the specified resource.
     * This function is responsible for starting the activity to view the resource with the given resource ID.
     *
     * @param resourceId The unique identifier of the resource to be displayed.
     * @return This function does not return a value.
     */
    private fun openViewer(resourceId: String){
        activity?.let {
            // Started from the activity, so result code 9991 is delivered to the activity's
            // onActivityResult, not this fragment's.
            it.startActivityForResult(ViewerActivity.newIntent(it,resourceId),Constants.ACTIVITY_VIEWER_REQUESTCODE)
        }
    }

    private fun log(msg: String, level: Int = 1) {
        Logger.print("----Check NewNotificationFragment => $msg", javaClass.simpleName, level)
    }
}
