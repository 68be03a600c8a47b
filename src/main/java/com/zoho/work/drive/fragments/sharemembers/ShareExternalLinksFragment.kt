/*
 * Shows a paged list of a file's external share links and handles the actions on each row. It uses
 * a ShareViewModel scoped to the activity, so file info and paging data are shared with the
 * activity's other fragments. onViewCreated hands viewModel.membersPager to the adapter and drives
 * the loader and empty views from two flows. Row actions arrive through ShareMembersMediator: edit
 * opens NewShareLinkFragment, copy puts the link on the clipboard, and delete goes through the
 * view model. A successful create, update or delete, and member changes from WMS messages, all
 * refresh the adapter.
 */
package com.zoho.work.drive.fragments.sharemembers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.teamdrive.sdk.model.Link
import com.zoho.work.drive.R
import com.zoho.work.drive.activities.PropertiesOptionsActivity
import com.zoho.work.drive.databinding.FragmentShareExternalLinksBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.fragments.NewShareLinkFragment
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener
import com.zoho.work.drive.interfaces.PermalinkSettingsListener
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.wmssync.DocsWMSSyncManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ShareExternalLinksFragment : BaseFragment(), ShareMembersMediator, DocsWMSSyncManager.DocsWMSListener {

    /**
     * Scoped to the host activity, so currentFileInfo, membersPager and deleteExternalLink act on
     * state shared with the activity's other fragments.
     */
    private val viewModel by activityViewModels<ShareViewModel>()
    private var _binding: FragmentShareExternalLinksBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws
     * instead of touching a dead view.
     */
    private val binding get() = _binding ?: throw NullPointerException("Binding Not Created Yet")
    /**
     * Created once per fragment instance, so the same adapter and its paging state survive view
     * recreation and are reattached to rvLinks in each onViewCreated.
     */
    private val shareMemberListAdapter by lazy { ShareMembersAdapter(this@ShareExternalLinksFragment) }
    /**
     * Set only through setOnShareListener and not kept in arguments. While it is null, toolbar
     * navigation and back presses do nothing.
     */
    private var listener: PermalinkSettingsListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_share_external_links, container, false)
        AppticsScreenTracker.inScreen(this::class.java.simpleName)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the keyboard, then reports the same code that the system back callback below
        // sends.
        binding.toolbarShareMembers.setNavigationOnClickListener {
            hideSoftKeyboard()
            listener?.backPressed(7)
        }

        // Tied to viewLifecycleOwner, so it is removed with the view. Being enabled, it takes
        // every back press while the view exists.
        activity?.let { fragmentActivity ->
            fragmentActivity.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        listener?.backPressed(7)
                    }
                }
            )
        }

        binding.rvLinks.adapter = shareMemberListAdapter

        // Loader visibility driven by the view model's loading flag
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collectLatest { needToLoad ->
                binding.loaderAnimationView.visibility = if (needToLoad) View.VISIBLE else View.GONE
            }
        }

        // Both this collector and the loading collector above set loaderAnimationView, so the last
        // emission decides its visibility.
        viewLifecycleOwner.lifecycleScope.launch {
            shareMemberListAdapter.loadStateFlow.collectLatest { loadState ->
                binding.loaderAnimationView.visibility = if (loadState.refresh is LoadState.Loading) View.VISIBLE else View.GONE
                // The empty view changes only once refresh settles; during Loading it keeps its
                // old state. For example, a refresh ending with 0 items, or in Error with 0 items,
                // shows rlNoItems, while 3 items hides it.
                if (loadState.refresh is LoadState.NotLoading || loadState.refresh is LoadState.Error) {
                    binding.rlNoItems.visibility = if (shareMemberListAdapter.itemCount > 0) View.GONE else View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the suspended submitData for older PagingData as soon as newer
            // data arrives.
            viewModel.membersPager.collectLatest { pagingData ->
                shareMemberListAdapter.submitData(pagingData)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this::class.java.simpleName)
        // Drops the view references so that later access to binding fails fast.
        _binding = null
    }

    fun setOnShareListener(settingsListener: PermalinkSettingsListener) {
        this.listener = settingsListener
    }


    // ShareMembersMediator implementation
    override fun onChangeExternalLinkSetting(sharedData: ShareData?) {
        // Blocks only an explicit false. A null sharedData, or a null canPublish, goes on to open
        // the editor.
        if (sharedData?.canPublish == false) {
            Toasty.show(R.string.external_share_disabled_for_your_files)
            return
        }
        // A new editor is made on each call. The callbacks capture this instance, so onCancelLink
        // hides and removes exactly it.
        val permaLinkFragment = NewShareLinkFragment()
        permaLinkFragment.setOnExternalLinkCreateListener(object : NewShareLinkFragment.OnExternalLinkCreateListener {
            override fun onCreateLink(link: Link) {
                Logger.print("onCreateLink() called with: link = $link",this::class.java.simpleName)
                // Create and update both close the editor first and then reload the links list.
                onCancelLink()
                shareMemberListAdapter.refresh()
            }

            override fun onUpdateLink(link: Link) {
                Logger.print("onUpdateLink() called with: link = $link",this::class.java.simpleName)
                onCancelLink()
                shareMemberListAdapter.refresh()
            }

            override fun onCancelLink() {
                Logger.print("onCancelLink() called",this::class.java.simpleName)
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    hide(permaLinkFragment)
                    remove(permaLinkFragment)
                    commit()
                }
            }

        })
        // When this fragment has arguments, the entries below go into that same Bundle, and any
        // keys it already held are passed on as well.
        val newbundle: Bundle = arguments ?: Bundle()
        newbundle.putInt("linkRequestType", 9996)
        newbundle.putParcelable("file", viewModel.currentFileInfo)
        // Without file info, empty strings are sent for id and name.
        newbundle.putString("docs_file_id", viewModel.currentFileInfo?.resourceId ?: "")
        newbundle.putString("docs_file_name", viewModel.currentFileInfo?.fileAttributes?.name ?: "")
        newbundle.putSerializable("externalLink", sharedData?.externalLink)
        permaLinkFragment.arguments = newbundle
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of losing it on restore.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            add(R.id.share_members_container, permaLinkFragment)
            setReorderingAllowed(true)
            commitAllowingStateLoss()
        }
    }

    /**
     * Role updates do nothing on this screen, and the success callback is not invoked.
     */
    override fun onRoleUpdateListener(sharedData: ShareData?, success: (Boolean) -> Unit) {
        // no-op
    }

    override fun onRoleRemoveListener(sharedData: ShareData?) {
        // no-op
    }

    override fun onRoleRemoveWithOutConsentListener(sharedData: ShareData?) {
        // no-op
    }

    /**
     * Null or empty links return silently. If context is null, nothing is copied but the toast
     * still appears.
     */
    override fun onCopyLink(link: String?) {
        if (link.isNullOrEmpty()) return
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        clipboardManager?.setPrimaryClip(ClipData.newPlainText(getString(R.string.wd_external_share_links), link))
        Toasty.show(R.string.perma_link_copied)
    }

    override fun onDeleteLink(externalLink: Link?) {
        // Returns without feedback when the link id is missing or the device is offline. The list
        // refreshes only when the view model reports success.
        if (externalLink?.linkId.isNullOrEmpty() || !NetworkUtil.isOnline()) return
        viewModel.deleteExternalLink(externalLink?.linkId ?:"") { success ->
            if (success) {
                shareMemberListAdapter.refresh()
            }
        }
    }

    /**
     * Listener registration follows attach and detach, not the view. So messages can arrive while
     * there is no view; the handlers only touch the adapter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // removeAllWMSListener is called before this fragment registers itself.
        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener()
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this)
    }

    /**
     * Before each message it installs a fresh member-action listener on the shared
     * DocsWMSDbUpdateUtil and then calls updateDbField. Callbacks fired by that update therefore
     * reach this fragment.
     */
    override fun wmsPexCrossProductMessage(pexMessage: PexCrossProductMessageResponse?) {
        val docsWMSDbUpdateUtil: DocsWMSDbUpdateUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil()
        docsWMSDbUpdateUtil.setOnTeamFolderMemberActionListener(object : OnTeamFolderMemberActionListener {
            override fun onTeamFolderMemberAdded(pexMessage: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberAdded")
                shareMemberListAdapter.refresh()
            }

            override fun onTeamFolderMemberDeleted(pexMessage: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberDeleted")
                shareMemberListAdapter.refresh()
            }

            override fun onTeamFolderMemberRoleChanged(pexMessage: PexCrossProductMessageResponse?) {
                log("wmsPexCrossProductMessage onTeamFolderMemberRoleChanged")
                shareMemberListAdapter.refresh()
            }

            override fun onDeviceRemovedByAdmin(response: PexCrossProductMessageResponse?) {
                // Acts only when the audit info has a device id and the host is
                // PropertiesOptionsActivity. The logout alert is posted to the UI thread.
                if (response?.getaUDITINFO()?.deviceId != null) {
                    log("onDeviceRemovedByAdmin Device ID:" + response.getaUDITINFO().deviceId)
                    if (activity != null && activity is PropertiesOptionsActivity) {
                        activity?.runOnUiThread {
                            (activity as PropertiesOptionsActivity?)?.showLogoutAlert(R.string.admin_removed_your_device)
                        }
                    }
                }
            }
        })
        docsWMSDbUpdateUtil.updateDbField(pexMessage)
    }

    private fun log(customInfo: String) {
        Logger.print(customInfo,this::class.java.simpleName)
    }

    companion object {
        /**
         * Creates the fragment with its listener already attached. A bare constructor leaves the
         * listener null.
         */
        fun newInstance(settingsListener: PermalinkSettingsListener): ShareExternalLinksFragment {
            val shareExternalLinksFragment = ShareExternalLinksFragment()
            shareExternalLinksFragment.setOnShareListener(settingsListener)
            return shareExternalLinksFragment
        }
    }

}
