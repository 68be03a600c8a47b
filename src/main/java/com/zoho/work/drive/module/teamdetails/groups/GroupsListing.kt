/*
 * Shows the current user's groups in a list fed by GroupsViewModel, with pull-to-refresh, an empty
 * state and a hand-off to Zia search. Two flows from the view model are collected while the
 * fragment is resumed: one supplies the list and the empty state, the other supplies the loading
 * state. The view model's isPullToRefresh flag decides whether a load is shown as a swipe
 * animation or a central loader. Selecting a search result with a String payload asks the view
 * model for matching groups.
 */
package com.zoho.work.drive.module.teamdetails.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.FragmentGroupsLayoutBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.animateMove
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import com.zoho.work.drive.utils.zoho.ZohoZiaSearch
import java.lang.reflect.Field
import kotlinx.coroutines.flow.collectLatest

class GroupsListing : BaseFragment(), ISearchTeamSelectionListener {

    /**
     * Scoped to this fragment and built through a factory that gives it a new GroupsRepository.
     */
    private val viewModel: GroupsViewModel by viewModels { viewModelProviderFactoryOf { GroupsViewModel(GroupsRepository()) } }

    private lateinit var binding: FragmentGroupsLayoutBinding
    private lateinit var groupsAdapter: GroupsAdapter

    fun newInstance(bundle: Bundle?) = GroupsListing().apply {
        Logger.print("GroupsListing newInstance", "GroupsListing", android.util.Log.DEBUG)
        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.print("GroupsListing onCreateView", "GroupsListing", android.util.Log.DEBUG)
        // The binding is assigned here, so everything that touches it must run after the view is
        // created.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_groups_layout, container, false)
        // Gives the layout's data-binding expressions access to the view model.
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.print("GroupsListing onViewCreated", "GroupsListing", android.util.Log.DEBUG)

        // The adapter calls onGroupsItemClick with the tapped Groups item.
        groupsAdapter = GroupsAdapter(::onGroupsItemClick)
        binding.groupsRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.groupsRecyclerView.adapter = groupsAdapter
        binding.swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener)
        // Runs after the listener is set, so the swipe still triggers a refresh while only the
        // Lottie view is visible as progress.
        hideSwipeRefreshCircleAnimator()

        binding.searchZiaTv.setOnClickListener {
            context?.apply {
                // context?.apply runs only while attached, so requireContext will not throw here;
                // an empty search key falls back to the user's email ID.
                ZohoZiaSearch.openZiaSearch(requireContext(), viewModel.searchKey.ifEmpty { viewModel.getUserEmailID() })
            }
        }

        // Collection pauses while the fragment is not resumed, and collectLatest drops an
        // unfinished block when a newer list arrives.
        lifecycleScope.launchWhenResumed {
            viewModel.getGroupsList().collectLatest {
                Logger.print("GroupsListing List Size:${it.size}", "GroupsListing", android.util.Log.DEBUG)
                groupsAdapter.submitList(it)

                // An empty list shows the no-files layout in place of the RecyclerView, and a
                // non-empty list does the reverse.
                binding.lottieNoFilesLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.groupsRecyclerView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                // For license type 1 or 20 the empty-state text becomes the upgrade message.
                if (viewModel.getUserLicenseType() == 1 || viewModel.getUserLicenseType() == 20) {
                    binding.noFilesTextView.text = resources.getString(R.string.licence_upgrade_groups_mobile)
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.isRefreshing().collectLatest {
                // A true flag means the load came from a swipe, so it gets the slide animation
                // instead of the central loader.
                if (viewModel.isPullToRefresh) {
                    // Copying the emitted value back clears the flag when loading ends, so later
                    // loads fall through to lottieLoaderView.
                    viewModel.isPullToRefresh = it
                    binding.lottiePullToRefreshView.run {
                        visibility = if (it) View.VISIBLE else View.GONE
                        binding.swipeRefreshLayout.isRefreshing = it
                        // The view's own height is the slide distance. With a height of 120, both
                        // views move from 0 to 120 when refreshing starts and from 120 back to 0
                        // when it ends.
                        val viewHeight = this.height.toFloat()
                        if (it) {
                            binding.lottiePullToRefreshView.animateMove(0.0f, viewHeight)
                            binding.groupsRecyclerView.animateMove(0.0f, viewHeight)
                        } else {
                            binding.lottiePullToRefreshView.animateMove(viewHeight, 0.0f)
                            binding.groupsRecyclerView.animateMove(viewHeight, 0.0f)
                        }
                    }
                } else {
                    // Loads that did not start from a swipe only toggle the central loader.
                    binding.lottieLoaderView.visibility = if (it) View.VISIBLE else View.GONE
                }
            }
        }
    }

    var swipeRefreshListener: SwipeRefreshLayout.OnRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        Logger.print("GroupsListing OnRefreshListener", "GroupsListing", android.util.Log.DEBUG)
        // When offline, no refresh starts and isPullToRefresh stays unchanged, so the spinner the
        // swipe started is stopped here.
        if (NetworkUtil.isOnline()) {
            // The flag is set before refreshGroups so the isRefreshing collector takes the swipe
            // path for this refresh.
            viewModel.isPullToRefresh = true
            viewModel.refreshGroups()
        } else {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_LONG).show()
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Only logs here. The refresh work runs in swipeRefreshListener.
     */
    override fun onRefresh() {
        Logger.print("GroupsListing onRefresh", "GroupsListing", android.util.Log.DEBUG)
    }

    // Makes the SwipeRefreshLayout's built-in progress circle invisible.
    private fun hideSwipeRefreshCircleAnimator() {
        try {
            val mCircleView: Field = binding.swipeRefreshLayout.javaClass.getDeclaredField("mCircleView")
            mCircleView.setAccessible(true)
            val progress = mCircleView.get(binding.swipeRefreshLayout) as ImageView
            progress.alpha = 0.0f
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * Does nothing unless the fragment is added, because it touches the binding and resources. It
     * hides both loaders and shows the empty state, and the upgrade variant also hides the Zia
     * search link.
     */
    fun showNoFilesLoader(isUpgradeMessage: Boolean) {
        if (isAdded) {
            Logger.print(
                "GroupsListing showNoFilesLoader:$isUpgradeMessage",
                tag = "GroupsListing",
                priority = android.util.Log.DEBUG
            )
            binding.lottiePullToRefreshView.visibility = View.GONE
            binding.lottieLoaderView.visibility = View.GONE
            binding.lottieNoFilesLayout.visibility = View.VISIBLE
            if (isAdded && context != null) {
                if (isUpgradeMessage) {
                    binding.noFilesTextView.text = resources.getString(R.string.licence_upgrade_groups_mobile)
                    binding.searchZiaTv.visibility = View.GONE
                } else {
                    binding.noFilesTextView.text = resources.getString(R.string.lottie_no_groups_msg)
                }
            }
        }
    }

    private var iSearchListener: ISearchTeamSelectionListener? = null
    /**
     * Only String payloads start a group search. Any other payload is ignored.
     */
    override fun onSearchItemSelected(position: Int, any: Any?) {
        if (any is String) viewModel.getSearchedGroups(any)
    }

    fun setSearchListener(listener: ISearchTeamSelectionListener) {
        this.iSearchListener = listener
    }

    /**
     * Both overrides are deliberately empty.
     */
    override fun updateArguments(args: Bundle?) {}
    override fun onNetWorkStatus(connected: Boolean) {}

    private fun onGroupsItemClick(groupsObject: Groups) {
        Logger.print(
            "GroupsListing onGroupsItemClick:${groupsObject.name}",
            "GroupsListing",
            android.util.Log.DEBUG
        )
        // Only groups whose capabilities allow reading go on to build a bundle, which holds the
        // group id under "group_id" and the serialized Groups object under "GROUPS".
        if (groupsObject.capabilities.canRead) {
            val bundle = Bundle().apply {
                putString("group_id", groupsObject.id)
                putSerializable("GROUPS", groupsObject)
            }
        }
    }

}
