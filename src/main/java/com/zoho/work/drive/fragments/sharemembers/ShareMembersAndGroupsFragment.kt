/*
 * Shows a paged list of the people and groups an item is shared with, and lets the user change or
 * remove their access. The ShareViewModel is scoped to the activity, so its query, loading flag
 * and pager are shared with the activity and with ShareMembersQueryListener. onViewCreated sends
 * back presses to the listener, attaches the adapter and starts three collectors: the loading
 * flag, the adapter's load states, and the pager that feeds the adapter. Role updates, removals
 * and WMS member messages go through the view model or DocsWMSDbUpdateUtil and then refresh the
 * adapter. The listener is set only through newInstance or setOnShareListener; until then back
 * presses reach no one.
 */
package com.zoho.work.drive.fragments.sharemembers

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Link
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.databinding.FragmentShareMembersAndGroupsBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener
import com.zoho.work.drive.interfaces.PermalinkSettingsListener
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.wmssync.DocsWMSSyncManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A [BaseFragment] subclass.
 * Use the [ShareMembersAndGroupsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShareMembersAndGroupsFragment : BaseFragment(), ShareMembersMediator,
    DocsWMSSyncManager.DocsWMSListener {
    /**
     * Internal so that ShareMembersQueryListener can send search text to the same activity-scoped
     * view model.
     */
    internal val viewModel: ShareViewModel by activityViewModels()

    companion object {
        // A fragment rebuilt by the system through its no-argument constructor skips this factory,
        // so its listener stays null until setOnShareListener is called.
        fun newInstance(settingsListener: PermalinkSettingsListener): ShareMembersAndGroupsFragment {
            return ShareMembersAndGroupsFragment().apply {
                setOnShareListener(settingsListener)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; code outside that span reads it
     * through the throwing binding getter.
     */
    private var _binding: FragmentShareMembersAndGroupsBinding? = null
    private var listener: PermalinkSettingsListener? = null


    /**
     * Lazy and owned by the fragment rather than the view, so one adapter is kept and attached
     * again to each new rvMembers in onViewCreated.
     */
    internal val shareMemberListAdapter: ShareMembersAdapter by lazy {
        ShareMembersAdapter(this)
    }

    private val menuProvider: MenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.team_contact_search_menu, menu)
            val item: MenuItem? = menu.findItem(R.id.contact_search)
            val view = item?.actionView as? SearchView
            view?.setOnQueryTextListener(ShareMembersQueryListener(this@ShareMembersAndGroupsFragment))
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return true
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_share_members_and_groups, container, false
        )
        // Paired with outScreen in onDestroyView, so the tracked screen matches the view's
        // lifetime.
        AppticsScreenTracker.inScreen(javaClass.simpleName)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            toolbarShareMembers.setNavigationOnClickListener {
                hideSoftKeyboard()
                // Hides the keyboard, then reports with the same code as the system back callback
                // below.
                listener?.backPressed(6)
            }
        }
        // Bound to viewLifecycleOwner, so it is removed with the view. Because it is enabled, it
        // takes every back press while the view exists and passes it to the listener.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    listener?.backPressed(6)
                }
            })
        binding.rvMembers.adapter = shareMemberListAdapter

        // All three collectors run in the view's lifecycle scope and stop at onDestroyView, before
        // _binding is cleared. Without that, they would reach the throwing getter.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collectLatest { isLoading ->
                binding.loaderAnimationView.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
        }
        // This collector and the loading one above both set the loader's visibility, and the
        // latest emission wins. For example, a refresh in Loading shows the loader even after
        // loading has emitted false.
        viewLifecycleOwner.lifecycleScope.launch {
            shareMemberListAdapter.loadStateFlow.collectLatest { loadState ->
                binding.loaderAnimationView.visibility =
                    if (loadState.refresh is LoadState.Loading) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The empty view changes only once a refresh has ended in success or error. A
                // search that returns 0 items shows rlNoItems; while Loading, the view keeps its
                // last state.
                if(loadState.refresh is LoadState.NotLoading || loadState.refresh is LoadState.Error) {
                    binding.rlNoItems.visibility = if (shareMemberListAdapter.itemCount > 0) View.GONE else View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a pending submitData when the pager emits new PagingData, for
            // example after a query change, so only the newest list is shown.
            viewModel.membersPager.collectLatest { data ->
                shareMemberListAdapter.submitData(data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Clears every registered listener before adding itself, so while attached this fragment
        // is the only WMS listener. onDetach removes only this fragment and does not restore the
        // others.
        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener()
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this)
    }
    override fun onDetach() {
        super.onDetach()
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(javaClass.simpleName)
        _binding = null
    }

    /**
     * Throws when read outside the view's lifetime, for example from a network callback that
     * arrives after onDestroyView.
     */
    internal val binding: FragmentShareMembersAndGroupsBinding
        get() = _binding ?: throw NullPointerException("Binding Not Created Yet")


    fun setOnShareListener(settingsListener: PermalinkSettingsListener) {
        listener = settingsListener
    }

    /**
     * Does nothing, and never calls success, when there is no permission or the device is offline.
     * On success it refreshes the adapter, and the result is handed back through runOnUiThread,
     * which is skipped if the activity is gone.
     */
    override fun onRoleUpdateListener(sharedData: ShareData?, success: (Boolean) -> Unit) {
        if (sharedData?.permission != null && NetworkUtil.isOnline()) {
            viewModel.updatePermission(sharedData!!.fileResourceId,sharedData!!.permission!!,success = { s ->
                if (s) {
                    shareMemberListAdapter.refresh()
                }
                activity?.runOnUiThread{
                    success(s)
                }
            })
        }
    }

    override fun onRoleRemoveListener(sharedData: ShareData?) {
        val sharedType = sharedData?.permission?.sharedType
        // Only the exact value "groupmembers" gets the group message; any other type, null
        // included, gets the team members message.
        val r =
            if ("groupmembers" == sharedType) R.string.share_group_remove_access_alert else R.string.share_team_members_remove_access_alert
        // Yes goes on to the removal without asking again; No only closes the dialog.
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).setMessage(r)
            .setPositiveButton(R.string.alert_dialog_yes) { _: DialogInterface?, _: Int ->
                onRoleRemoveWithOutConsentListener(
                    sharedData
                )
            }.setNegativeButton(R.string.alert_dialog_no) { _, _ ->

            }.show()
    }

    /**
     * Skipped for a null or empty permission id or when offline; the list and the share tab's count
     * refresh only after a successful delete.
     */
    override fun onRoleRemoveWithOutConsentListener(sharedData: ShareData?) {
        val permissionId = sharedData?.permission?.permissionid
        if (!permissionId.isNullOrEmpty() && NetworkUtil.isOnline()) {
            viewModel.deletePermission(permissionId) { success->
                // the share tab under this page counts the collaborators left, as it does when the page closes
                if(success) activity?.runOnUiThread { (listener as? Fragment)?.onResume(); shareMemberListAdapter.refresh() }
            }
        }
    }

    override fun onCopyLink(link: String?) {

    }

    override fun onChangeExternalLinkSetting(sharedData: ShareData?) {
    }

    override fun onDeleteLink(externalLink: Link?) {

    }

    /**
     * Sets a new member-action listener on the shared DocsWMSDbUpdateUtil for each message, then
     * passes the message to updateDbField. Added, deleted and role-changed members all refresh
     * this list.
     */
    override fun wmsPexCrossProductMessage(pexCrossProductMessageResponse: PexCrossProductMessageResponse?) {
        val docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil()
        docsWMSUtil.setOnTeamFolderMemberActionListener(object : OnTeamFolderMemberActionListener {
            override fun onTeamFolderMemberAdded(pexCrossProductMessageResponse: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberAdded")
                shareMemberListAdapter.refresh()
            }

            override fun onTeamFolderMemberDeleted(pexCrossProductMessageResponse: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberDeleted")
                shareMemberListAdapter.refresh()
            }

            override fun onTeamFolderMemberRoleChanged(pexCrossProductMessageResponse: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberRoleChanged")
                shareMemberListAdapter.refresh()
            }

            override fun onDeviceRemovedByAdmin(pexCrossProductMessageResponse: PexCrossProductMessageResponse?) {
                // Acts only when the message's audit info carries a device id and the host
                // activity is a PropertiesOptionsActivity; the logout alert is then shown on the
                // UI thread.
                pexCrossProductMessageResponse?.getaUDITINFO()?.deviceId?.let {
                    log("onDeviceRemovedByAdmin Device ID:" + pexCrossProductMessageResponse?.getaUDITINFO()?.deviceId);
                    if (activity != null && activity is PropertiesOptionsActivity) {
                        activity?.runOnUiThread {
                            (activity as PropertiesOptionsActivity?)?.showLogoutAlert(
                                R.string.admin_removed_your_device
                            )
                        }
                    }
                }

            }

        })
        docsWMSUtil.updateDbField(pexCrossProductMessageResponse)
    }
    private fun log(log: String) {
        // Tags each line with this class's simple name.
        Logger.print(log, javaClass.simpleName)
    }
}
