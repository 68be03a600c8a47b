/*
 * Fragment that shows team members from a view model as a list sorted by display name, with
 * pull-to-refresh and a loading animation. The view model's users flow is copied, sorted and
 * handed to the adapter, and the same emission switches between the empty-state view and the list.
 * A second flow of refresh states drives either the pull-to-refresh banner or the plain loader,
 * depending on the view model's isPullToRefresh flag, which the swipe listener sets before asking
 * for a refresh. A search string selected elsewhere is passed to the view model as a query.
 * Tapping a member opens their contact details, except for the signed-in user.
 */
package com.zoho.work.drive.module.teamdetails.teammembers

import android.content.Intent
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
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.R
import com.zoho.work.drive.databinding.TeamMemberListLayoutBinding
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.interfaces.ISearchTeamSelectionListener
import com.zoho.work.drive.module.contactdetail.ContactDetailActivity
import com.zoho.work.drive.utils.animateMove
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import java.io.Serializable
import java.lang.reflect.Field
import kotlinx.coroutines.flow.collectLatest

class TeamMembersListing : BaseFragment(), ISearchTeamSelectionListener {

    private var iSearchListener: ISearchTeamSelectionListener? = null

    /**
     * Scoped to this fragment, so the same view model survives configuration changes; a fresh
     * repository is built only when the factory first runs.
     */
    internal val viewModel: TeamMembersViewModel by viewModels {
        viewModelProviderFactoryOf {
            TeamMembersViewModel(TeamMembersRepository())
        }
    }

    internal lateinit var binding: TeamMemberListLayoutBinding

    internal lateinit var mTeamMemberAdapter: TeamMembersAdapter

    /**
     * Instance method that returns a new fragment, not this one; a null bundle leaves the new
     * fragment with null arguments.
     */
    fun newInstance(bundle: Bundle?): TeamMembersListing {
        Logger.print("TeamMembersListing newInstance", "TeamMembersListing", 3)
        return TeamMembersListing().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.print("TeamMembersListing onCreateView", "TeamMembersListing", 3)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.team_member_list_layout, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.print("TeamMembersListing onViewCreated", "TeamMembersListing", 3)
        // Binding must already be inflated in onCreateView, since the adapter and listeners are
        // attached to its views here.
        mTeamMemberAdapter = TeamMembersAdapter(this::onUserItemClick)
        binding.contactsRecyclerView.run {
            itemAnimator = DefaultItemAnimator()
            adapter = mTeamMemberAdapter
        }
        binding.swipeRefreshLayout.setOnRefreshListener(swipeRefreshListener)
        hideSwipeRefreshCircleAnimator()
        // Collection runs only while the view is resumed, and collectLatest drops an unfinished
        // handler when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.usersList.collectLatest { userList ->
                Logger.print("TeamMembersListing List Size:${userList?.size}", "TeamMembersListing", 3)
                // A null list produces an empty copy, so the adapter is cleared rather than left
                // showing stale rows.
                val list: MutableList<User> = mutableListOf()
                userList?.forEach {
                    list.add(it)
                }
                list.sortBy { it.displayName }
                mTeamMemberAdapter.submitList(list)
                // An empty list shows the empty-state view and hides the list; a null list only
                // hides the empty-state view and leaves the list's visibility as it was.
                userList?.let {
                    binding.lottieNoFilesLayout.visibility =
                        if (it.isEmpty()) View.VISIBLE else View.GONE
                    binding.contactsRecyclerView.visibility =
                        if (it.isNotEmpty()) View.VISIBLE else View.GONE
                } ?: run {
                    binding.lottieNoFilesLayout.visibility = View.GONE
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.isRefreshing().collectLatest { data ->
                if (viewModel.isPullToRefresh) {
                    viewModel.isPullToRefresh = data
                    binding.lottiePullToRefreshView.visibility =
                        if (data) View.VISIBLE else View.GONE
                    binding.swipeRefreshLayout.isRefreshing = data
                    val recyclerTransY: Float
                    recyclerTransY = binding.lottiePullToRefreshView.height.toFloat()
                    // Both views move by the banner's height together: on start it is passed as
                    // the named to value, on finish as animateMove's first positional argument.
                    if (data) {
                        binding.lottiePullToRefreshView.animateMove(
                            to = recyclerTransY
                        )
                        binding.contactsRecyclerView.animateMove(
                            to = recyclerTransY
                        )
                    } else {
                        binding.lottiePullToRefreshView.animateMove(
                            recyclerTransY
                        )
                        binding.contactsRecyclerView.animateMove(
                            recyclerTransY
                        )
                    }
                } else {
                    binding.lottieLoaderView.visibility = if (data) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Reads SwipeRefreshLayout's private mCircleView by reflection and makes it fully transparent,
     * so only the Lottie banner is seen. If the field is missing or cannot be accessed, the error
     * is swallowed and the stock spinner stays visible.
     */
    private fun hideSwipeRefreshCircleAnimator() {
        try {
            val field: Field =
                binding.swipeRefreshLayout.javaClass.getDeclaredField("mCircleView")
            field.isAccessible = true
            val mCircleView: ImageView = field.get(binding.swipeRefreshLayout) as ImageView
            mCircleView.alpha = 0.0f
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
    }

    /**
     * When offline, the flag is not set, so no banner appears; the spinner is stopped by hand and
     * a toast is shown.
     */
    var swipeRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        if (NetworkUtil.isOnline()) {
            viewModel.isPullToRefresh = true
            viewModel.refreshUserList()
        } else {
            Toast.makeText(
                context,
                R.string.check_internet_connection,
                Toast.LENGTH_LONG
            ).show()
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onRefresh() {
        Logger.print("TeamMembersListing onRefresh", "TeamMembersListing", 3)
    }

    fun setSearchListener(iSearchTeamSelectionListener: ISearchTeamSelectionListener) {
        this.iSearchListener = iSearchTeamSelectionListener
    }

    /**
     * Only String selections start a search; any other object type is ignored.
     */
    override fun onSearchItemSelected(position: Int, `object`: Any?) {
        if (`object` is String) {
            viewModel.getSearchedUsersList(`object`)
        }
    }

    override fun updateArguments(bundle: Bundle?) {
    }

    /**
     * Users with no email, or whose email matches the signed-in user's ignoring case, are not
     * opened. The User is sent under the "user" extra and must be Serializable, or the cast
     * throws.
     */
    fun onUserItemClick(userObject: User) {
        userObject.let {
            if (userObject.emailId != null && !userObject.emailId
                    .equals(viewModel.getUserEmailID(), true)
            ) {
                val intent = Intent(context, ContactDetailActivity::class.java)
                intent.putExtra("user", it as Serializable)
                startActivity(intent)
            }
        }
    }

    override fun onNetWorkStatus(status: Boolean) {
    }
}
