/*
 * Shows the comments for the file named by the fragment's arguments, with a composer for new
 * comments and replies that supports mentions. The arguments feed the view model and its
 * repository. config wires the views and starts two coroutines: one collects the view model's
 * state to drive the list, filter label, empty view and refresh indicators, and the other collects
 * contact search results. A local broadcast receiver, registered in onStart and removed in onStop,
 * refreshes the data when a reply is created elsewhere. Sending, replying, resolving, filtering
 * and option actions all go through the view model.
 */
package com.zoho.work.drive.module.comment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.work.drive.R
import com.zoho.work.drive.custom.mentions.ContactSuggestion
import com.zoho.work.drive.databinding.CommentFragmentBinding
import com.zoho.work.drive.filters.InputExcludeFilter
import com.zoho.work.drive.fragments.BaseFragment
import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.animateMove
import com.zoho.work.drive.utils.viewModelProviderFactoryOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import com.zoho.work.drive.custom.mentions.MentionsEditText

class CommentFragment : BaseFragment() {

    companion object {
        /**
         * Packs the arguments under the keys "fileId", "fileName" and "external_share_cookie". The
         * view model factory reads the cookie key back and passes the whole bundle to
         * CommentViewModel, so these key names must match what is read there.
         */
        fun newInstance(fileId: String, fileName: String = "", externalShareCookie: String = ""): CommentFragment {
            val fragment = CommentFragment()
            fragment.arguments = bundleOf("fileId" to fileId, "fileName" to fileName, "external_share_cookie" to externalShareCookie)
            return fragment
        }
    }

    private lateinit var binding: CommentFragmentBinding
    private lateinit var adapter: CommentAdapter
    private lateinit var suggestionsAdapter: ContactsSuggestionsAdapter
    /**
     * Holds the registered receiver so onStop can unregister that same instance; it is null while
     * the fragment is not started.
     */
    private var createReplyReceiver: BroadcastReceiver? = null
    /**
     * Created on first access. The factory builds the repository from the cookie, falling back to
     * an empty string, and passes Bundle.EMPTY when there are no arguments.
     */
    private val viewModel: CommentViewModel by viewModels {
        viewModelProviderFactoryOf {
            val cookie = arguments?.getString("external_share_cookie") ?: ""
            val repository = CommentRepository(cookie)
            CommentViewModel(arguments ?: Bundle.EMPTY, repository)
        }
    }

    /**
     * config runs on every view creation, so listeners, adapters and collectors are attached again
     * to each new binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppticsScreenTracker.inScreen(this.javaClass.simpleName)
        binding = DataBindingUtil.inflate(inflater, R.layout.comment_fragment, container, false)
        config()
        return binding.root
    }

    override fun onRefresh() {

    }

    override fun onNetWorkStatus(isConnected: Boolean) {

    }

    override fun onStart() {
        super.onStart()
        val context = context ?: return

        createReplyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra defaults to "CREATE_REPLY", so a bare broadcast on this filter
                // still refreshes. An extra with any other value is only logged.
                val action = intent?.getStringExtra("CREATE_REPLY") ?: "CREATE_REPLY"
                log("Received Broadcast for WMS and Operations is $action")

                if (action == "CREATE_REPLY") {
                    viewModel.refreshData()
                    return
                }
            }
        }.also { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("CREATE_REPLY")) }
    }

    override fun onStop() {
        super.onStop()
        val context = context ?: return
        createReplyReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        createReplyReceiver = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppticsScreenTracker.outScreen(this.javaClass.simpleName)
    }

    override fun updateArguments(args: Bundle?) {

    }

    private fun config() {
        binding.viewModel = viewModel
        // The view model observes the fragment's own lifecycle rather than the view's.
        lifecycle.addObserver(viewModel)
        binding.lifecycleOwner = this

        binding.toolbarComments.setNavigationOnClickListener {
            activity?.finish()
        }

        // filters
        binding.metComment.filters = arrayOf(InputExcludeFilter())

        // The send button is enabled only when the trimmed text is non-empty, so "   " keeps it
        // disabled.
        binding.metComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val s = s?.toString()?.trim()
                binding.btnSend.isEnabled = !s.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Mention queries typed in the editor become searches, and their results come back through
        // searchResult, which is collected at the end of config.
        binding.metComment.setQueryReceiver(object : MentionsEditText.QueryReceiver {
            override fun onQueryReceived(query: String) {
                viewModel.search(query)
            }
        })

        hidePullToRefreshImage()

        // search("") clears the suggestion list first. The composer is cleaned and the reply
        // cancelled only when the callback reports success; on failure the text stays for another
        // try.
        binding.btnSend.setOnClickListener {
            viewModel.search("")
            it.hideKeyboard()
            val text = binding.metComment.text ?: return@setOnClickListener

            viewModel.send(text, binding.metComment.getMentions()) {
                if (it) {
                    binding.metComment.post { binding.metComment.clean() }
                    viewModel.cancelReply()
                }
            }
        }

        binding.textFilterComments.setOnClickListener {
            CommentOptionsBottomSheetFragment.newInstance(getFilters(), object : CommentOptionsBottomSheetFragment.OptionsSelectedListener {
                override fun selected(bottomSheetModel: BottomSheetModel) {
                    // A non-empty replyId means the composer is in reply mode, so its text,
                    // including any inserted mention, is cleared before the filter changes.
                    if (!viewModel.replyId.get().isNullOrEmpty()) binding.metComment.post { binding.metComment.clean() }
                    viewModel.setFilter(bottomSheetModel)
                }
            }).also { it.show(childFragmentManager, it.tag) }
        }

        binding.imgCancelReply.setOnClickListener {
            binding.metComment.clean()
            binding.metComment.requestFocus()
            showSoftKeyboard()
            viewModel.cancelReply()
        }

        // Starts on the first entry, the "All" filter at position 0.
        viewModel.setFilter(getFilters().first())

        binding.metComment.showSoftInputOnFocus = true
        binding.metComment.requestFocus()
        binding.metComment.showKeyboard()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // Action codes from the adapter: 0 resolves the comment, 1 starts a reply, and any other
        // value opens the options sheet for that comment.
        adapter = CommentAdapter { comment, action ->
            log("action $action initiated for comment ${comment.commentID}")
            when (action) {
                0 -> viewModel.resolve(comment)
                1 -> {
                    binding.metComment.clean()
                    binding.metComment.requestFocus()
                    showSoftKeyboard()
                    viewModel.setReply(comment)
                    val currentZUID = viewModel.userId
                    // The author is pre-mentioned only when they are not the current user. A null
                    // commenter id is compared as "", so it matches only an empty userId.
                    if (currentZUID != (comment.commentedByZuid ?: "")) binding.metComment.insertMention(
                            ContactSuggestion(comment.commentedByZuid ?: "",
                                    comment.commentedBy ?: "",
                                    comment.commentedEmailID ?: "",
                                    comment.contactsURL ?: "")
                    )
                    // Collapses any selection to its end, which leaves the cursor after the
                    // inserted mention.
                    binding.metComment.setSelection(binding.metComment.selectionEnd)
                }
                else -> {
                    viewModel.search("")
                    val sheetModels = ArrayList<BottomSheetModel>()
                    // Copy-link always uses position 0. Delete uses position 2 and is added only
                    // when the comment's capabilities allow deletion; null capabilities count as
                    // not allowed.
                    sheetModels.add(BottomSheetModel(getString(R.string.bottom_sheet_copy_prema_link), R.drawable.new_ic_copy_link, 0))
                    if (comment.capabilities?.canDeleteComment == true) {
                        sheetModels.add(BottomSheetModel(getString(R.string.document_delete_dialog_header), R.drawable.new_ic_delete, 2))
                    }

                    CommentOptionsBottomSheetFragment.newInstance(sheetModels, object : CommentOptionsBottomSheetFragment.OptionsSelectedListener {
                        override fun selected(bottomSheetModel: BottomSheetModel) {
                            if (bottomSheetModel.position == 1) {
                                val html = comment.commentHTML ?: ""
                                binding.metComment.setText(Html.fromHtml(html
                                        .replace("&lt;timecode&gt;", "")
                                        .replace("&lt;/timecode&gt;", "")
                                        .trim()))
                            }
                            // Every choice from the sheet, whatever its position, is handed to the
                            // view model together with the comment.
                            viewModel.optionsAction(bottomSheetModel, comment, requireContext())
                        }
                    }).also { it.show(childFragmentManager, it.tag) }
                }
            }
        }

        binding.rvComment.setAdapter(adapter)

        suggestionsAdapter = ContactsSuggestionsAdapter {
            binding.metComment.insertMention(it)
            viewModel.search("")
        }

        binding.rvContacts.setAdapter(suggestionsAdapter)

        // collectLatest cancels the block for the previous state when a new one arrives, so a
        // pending scroll delay can be cut short by the next emission.
        lifecycleScope.launch {
            viewModel.state.collectLatest {
                // visibility of Filters Text
                if (it.filter?.position == 0) binding.textFilterComments.visibility = if (it.comments.isEmpty()) View.GONE else View.VISIBLE

                // Setting the data to RecyclerView's Adapter
                adapter.submitList(it.comments)

                // The scroll is repeated after 500 ms so it still ends at the top once the newly
                // submitted list has been laid out.
                if (it.isScrollToTop) {
                    log("Scrolling to Top")
                    binding.rvComment.smoothScrollToPosition(0)
                    delay(500)
                    binding.rvComment.smoothScrollToPosition(0)
                }
                // No Comments Image and Text Visibility to show or hide
                binding.noFilesTextView.setText(if (it.filter?.position == 0) R.string.wd_hint_no_comments_for_a_file else R.string.wd_hint_no_comments_here)
                // The empty view shows only when the list is empty and not refreshing. Empty while
                // refreshing gives GONE, non-empty gives GONE, and empty and idle gives VISIBLE.
                binding.lottieNoFilesLayout.visibility = if ((it.comments.isEmpty() && it.isRefreshing) || it.comments.isNotEmpty()) View.GONE else View.VISIBLE

                // During pull-to-refresh, the custom animation view and the list both move by the
                // animation view's height, and they move back when refreshing ends. That height is
                // 0 if the view has not been laid out yet.
                if (it.isPullToRefresh) {
                    // Copies the refreshing flag back into the view model so it knows whether a
                    // pull is still in progress.
                    viewModel.isPullToRefresh = it.isRefreshing
                    binding.ptrComment.isRefreshing = it.isRefreshing
                    binding.lottiePullToRefreshView.visibility = if (it.isRefreshing) View.VISIBLE else View.GONE
                    val dis = binding.lottiePullToRefreshView.height.toFloat()
                    if (it.isRefreshing) {
                        binding.lottiePullToRefreshView.animateMove(0f, dis)
                        binding.rvComment.animateMove(0f, dis)
                    } else {
                        binding.lottiePullToRefreshView.animateMove(dis)
                        binding.rvComment.animateMove(dis)
                    }
                } else {
                    // Any other refresh is shown with the separate refresh animation instead of
                    // moving the list.
                    binding.lottieRefreshView.visibility = if (it.isRefreshing) View.VISIBLE else View.GONE
                }
            }
        }

        // Suggestions are collected only while the fragment is resumed. An empty result hides the
        // contact list, which is why the code calls search("") wherever it needs to dismiss
        // suggestions.
        lifecycleScope.launchWhenResumed {
            viewModel.searchResult.collectLatest {
                suggestionsAdapter.submitList(it)
                binding.rvContacts.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    // Makes the pull-to-refresh layout's built-in spinner invisible via reflection
    private fun hidePullToRefreshImage() {
        // Reads the layout's private "mCircleView" field. Any exception, such as a missing field
        // or a different type, is only logged, and the built-in spinner then stays visible.
        try {
            val field = binding.ptrComment.javaClass.getDeclaredField("mCircleView")
            field.isAccessible = true
            val imageView = field[binding.ptrComment] as ImageView
            imageView.alpha = 0f
        } catch (e: Exception) {
            log("initCustomPullToRefresh throws " + e.localizedMessage)
        }
    }

    /**
     * Builds the three filter entries at positions 0, 1 and 2, marking the one equal to the view
     * model's filterSelectedPosition as selected. The state collector checks for position 0, the
     * "All" filter, to choose the empty-state text and to hide the filter label when there are no
     * comments.
     */
    private fun getFilters() = arrayListOf(
            BottomSheetModel(getString(R.string.wd_all), 0, 0, 0, viewModel.filterSelectedPosition == 0),
            BottomSheetModel(getString(R.string.wd_unresolved), 0, 1, 0, viewModel.filterSelectedPosition == 1),
            BottomSheetModel(getString(R.string.wd_resolved), 0, 2, 0, viewModel.filterSelectedPosition == 2)
    )

    /**
     * Tags each message with the class's simple name and logs at level 1 unless another level is
     * given.
     */
    private fun log(message: String, level: Int = 1) = Logger.print(message, this.javaClass.simpleName, level)
}
