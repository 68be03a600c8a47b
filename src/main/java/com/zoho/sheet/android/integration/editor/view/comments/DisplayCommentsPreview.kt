/*
 * Runs the editor's comments panel, which has two modes: a list of discussion heads filtered by
 * type, and a detailed view of one discussion with paging, reply and reopen controls. The
 * workbook's discussion map, keyed by discussion id with the head as element 0 of each list, is
 * copied into listValues in one of two ways. updateList does it for list mode (adapter layout 2)
 * and onCommentClicked for detailed mode (layout 3), and the adapter is notified after each
 * refill. Phones slide the panel up and down by animating its height, while tablets show it as a
 * side panel that slides in from the end. The filter, layout, open discussion and reply text with
 * mentions are saved to a Bundle and replayed by onRestoreState.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.share.CollaboratorInfoPreview
import com.zoho.sheet.android.integration.editor.EditorActivityPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview
import com.zoho.sheet.android.integration.utils.gone
import com.zoho.sheet.android.integration.utils.invisible
import com.zoho.sheet.android.integration.utils.isVisible
import com.zoho.sheet.android.integration.utils.visible
import com.zoho.sheet.android.integration.utils.GridUtilsPreview
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText
import com.zoho.sheet.android.integration.zscomponents.widgets.ZSAutocompleteTextView

import java.util.Arrays

/**
 * Built with the document's resource id and the view controller. The constructor reads its views
 * from display_comment_layout inside activity_main, so that layout must already be in the
 * activity.
 */
class DisplayCommentsPreview(rid: String, viewControllrPreview: ViewControllerPreview) {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreState; the reply text itself is
     * stored under the literal key REPLY_TEXT.
     */
    private val SHOW_COMMENTS = "show_comments"
    private val CURRENTLY_SELECTED_TYPE = "currently_selected_type"
    private val DISCUSSION_ID = "discussion_id"
    private val COMMENT_LAYOUT_TYPE = "comment_layout_type"
    private val IS_REPLY = "isReply"

    internal val viewController: ViewControllerPreview
    private val resourceId: String
    private val context : EditorActivityPreview
    private val rootView: ConstraintLayout
    private val backView: View
    private val isTabletLayout: Boolean
    private val commentBottomBar: View
    private val commentFilterTypeText: TextView
    private val commentFilteredTypeText: TextView
    private val addNewComment: View
    private val reopenComment: View?
    private var closeComments: View? = null
    private val valueAnimator: ValueAnimator = ValueAnimator()
    private val pushUp: ValueAnimator = ValueAnimator()
    private val pushDown: ValueAnimator = ValueAnimator()
    private var parentHeight: Int = 0
    /**
     * Maps a discussion id to that discussion's entries. Element 0 of each list is treated as the
     * head for filtering, paging and unread flags. It is replaced from the workbook in
     * initializeAdapter and onRestoreState.
     */
    private var commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>> = LinkedHashMap()
    /**
     * Rows handed to the adapter: discussion heads in list mode, or every entry of one discussion
     * in detailed mode. It is always cleared and refilled in place, never reassigned.
     */
    private var listValues: ArrayList<DiscussionDetailsPreview> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    private lateinit var commentsAdapter: CommentsAdapterPreview
    /**
     * Holds one of ALL_COMMENTS, RESOLVED or UNRESOLVED, and starts on unresolved discussions.
     */
    private var currentlySelectedType = UNRESOLVED
    /**
     * First visible list row when a discussion was opened. -1 means nothing is stored, and
     * dispatchBackPress scrolls back only when the value is above 0.
     */
    private var scrollPosition :Int = -1
    private var reccylerViewLayoutManager: LinearLayoutManager? = null
    private lateinit var popupWindow: PopupWindow
    private var sortByLayout: View? = null
    private var userMentionList = ArrayList<String>()
    internal val replyEditText: ZSAutocompleteTextView
    /**
     * Index of the open discussion within getCurrentlySelectedList; it stays null until
     * updatePageNumber finds it.
     */
    private var pagePosition: Int? = null
    /**
     * Discussion that the reply, reopen and save paths act on; it is cleared when going back to
     * the list.
     */
    private var replyDiscussionDetails: DiscussionDetailsPreview? = null
    /**
     * Kept so that enterReplyMode can remove the previous watcher before adding a new one.
     */
    private var replyTextWatcher: TextWatcher? = null
    private val slideIn: Animation
    private val slideOut: Animation
    private val fadeIn: Animation
    private val gestureDetector: GestureDetector
    private val commentsUtil: CommentsUtilPreview

    /**
     * Assignment order matters. Every view and animation field is set before the init helpers run,
     * and initializeAdapter creates the adapter before initCallbackListener attaches to it.
     * updateDocClosedTime sends its request last, once per construction.
     */
    init {
        resourceId = rid
        viewController = viewControllrPreview
        context = viewController.gridController.sheetDetails.documentActivity
        isTabletLayout = context.resources.getBoolean(R.bool.isTablet)
        slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in)
        slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out)
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        gestureDetector = GestureDetector(context , GestureListener())
        commentsUtil = CommentsUtilPreview(resourceId , viewController)
        rootView = context.findViewById<RelativeLayout>(R.id.activity_main).findViewById(R.id.display_comment_layout)
        // Height of the activity root at construction; GestureListener reads it again on every
        // fling before comparing it with the panel height.
        parentHeight = context.findViewById<RelativeLayout>(R.id.activity_main).measuredHeight
        backView = rootView.findViewById(R.id.detailed_cmt_back)
        commentBottomBar = rootView.findViewById(R.id.comment_bottom_bar)
        commentFilterTypeText = rootView.findViewById(R.id.comment_filter_type_text)
        commentFilteredTypeText = rootView.findViewById(R.id.filtered_type_text)
        addNewComment = rootView.findViewById(R.id.add_new_comment)
        reopenComment = commentBottomBar.findViewById(R.id.reopen_button)
        closeComments = rootView.findViewById(R.id.comment_close)
        replyEditText = commentBottomBar.findViewById(R.id.reply_edit_text)
        // All three animators run for 200 ms, and hideComments waits the same 200 ms before
        // marking the root gone.
        valueAnimator.duration = 200L
        pushUp.duration = 200L
        pushDown.duration = 200L
        initAnimator()
        registerListener()
        initializeAdapter()
        initCallbackListener()
        initBottomBarListener()
        initSortByPopup()
        updateDocClosedTime()
    }

    /**
     * Both push animators write their animated Int straight into the root's layout height and
     * request a layout. An animation from 0 to the dialog height therefore grows the panel from
     * nothing.
     */
    private fun initAnimator() {
        pushUp.addUpdateListener { animator -> rootView.layoutParams.height = animator.animatedValue as Int
            rootView.requestLayout()
        }

        pushDown.addUpdateListener { animator -> rootView.layoutParams.height = animator.animatedValue as Int
            rootView.requestLayout()
        }
    }

    private fun registerListener() {

        // The back arrow in detailed view behaves like a system back press. On phones
        // RegisterListenerDelayRunnable is also posted 50 ms later.
        backView.setOnClickListener {
            dispatchBackPress()

            if (!isTabletLayout) Handler().postDelayed(RegisterListenerDelayRunnable, 50)
        }
        // The list header and the detailed header each open the filter UI anchored on their own
        // frame. Tapping the filtered-type text uses the detailed anchor.
        rootView.findViewById<FrameLayout>(R.id.filter_comments).setOnClickListener {
            showFilterCommentsDialog(rootView.findViewById(R.id.filter_comments))
        }
        rootView.findViewById<FrameLayout>(R.id.detailed_filter_comments).setOnClickListener {
            showFilterCommentsDialog(rootView.findViewById(R.id.detailed_filter_comments))
        }
        closeComments?.setOnClickListener { hideComments() }

        commentFilteredTypeText.setOnClickListener {
            showFilterCommentsDialog(rootView.findViewById(R.id.detailed_filter_comments))
        }
        initFullViewTouchListener()
    }

    /**
     * Forwards every touch on the full-view icon to the gesture detector, so flings on it resize
     * the panel as described in GestureListener.
     */
    private fun initFullViewTouchListener() {
        (rootView.findViewById<FrameLayout>(R.id.full_view_icon))?.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
    }

    /**
     * Sets up a vertical list with dividers and default item animations and hands listValues to
     * the adapter. It then loads the workbook's discussion map and shows the current filter. If
     * the workbook lookup throws NullException, the stack trace is printed and the list stays
     * empty.
     */
    private fun initializeAdapter() {
        recyclerView = rootView.findViewById(R.id.comments_recycler_view)
        reccylerViewLayoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = reccylerViewLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(dividerItemDecoration)
        commentsAdapter = CommentsAdapterPreview(resourceId, context, listValues,
                recyclerView, commentsUtil, viewController,  rootView)
        recyclerView.adapter = commentsAdapter
        try {
            commentsMap = ZSheetContainerPreview.getWorkbook(resourceId).discussionList
            updateList(currentlySelectedType)
            updateTitle(currentlySelectedType)
        } catch (e: WorkbookPreview.NullException) {
            e.printStackTrace()
        }

    }

    /**
     * Adapter callbacks into this panel: hiding the reply bar, opening the first row, refreshing
     * after data changes, opening a discussion and updating the bars.
     */
    private fun initCallbackListener() {
        commentsAdapter.setListener(
                object : CommentsAdapterPreview.ItemClick {
                    override fun hideReply(hide: Boolean) {
                        // Acts only in detailed mode (layout 3) and only when the filter is all or
                        // unresolved; in other cases the reply and navigation rows keep their
                        // state.
                        if(commentsAdapter.layoutType != 3
                                || !(currentlySelectedType == ALL_COMMENTS || currentlySelectedType == UNRESOLVED)) return
                        (commentBottomBar.findViewById<LinearLayout>(R.id.reply_comment_view)).visibility = if (hide) View.GONE else View.VISIBLE
                        (commentBottomBar.findViewById<LinearLayout>(R.id.comment_bottom_navigation)).visibility = if (hide) View.GONE else View.VISIBLE
                    }

                    override fun moveToNextPage() {
                        // Opens whatever row is first in listValues; with no rows nothing happens.
                        if(listValues.size == 0) return
                        val discussionDetails = listValues[0]
                        onCommentClick(discussionDetails)
                    }

                    override fun updateListContent(commentInfo: DiscussionDetailsPreview?) {
                        // Rebuilds the list for the current filter, which also switches the
                        // adapter back to list layout 2 and the list header.
                        updateList(currentlySelectedType)
                        if (commentInfo != null) {
                            updateTopAndBottomBarUi(commentInfo)
                        }
                    }

                    override fun onCommentClick(info: DiscussionDetailsPreview) {
                        // Remembers the first visible row so that dispatchBackPress can scroll
                        // back to it after leaving the discussion.
                        reccylerViewLayoutManager?.let { scrollPosition = it.findFirstVisibleItemPosition() }
                        replyDiscussionDetails = info
                        onCommentClicked(info)
                    }

                    override fun updateTopAndBottomBar(info: DiscussionDetailsPreview) {
                        updateTopAndBottomBarUi(info)
                    }

                });
    }

    /**
     * Switches to the detailed view of one discussion. It clears the adapter's edit state, marks
     * the clicked entry read and refills listValues with every entry stored under its discussion
     * id. It then updates paging and bars and slides the list in. The slide-in listener hides the
     * RecyclerView at animation start and shows it at the end. If the id has no entries in
     * commentsMap, listValues stays empty and updatePageNumber is skipped.
     */
    fun onCommentClicked(info: DiscussionDetailsPreview) {
        commentsAdapter.disableEditStatus()
        info.unread = false
        val discussionId = info.discussionId
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                gone(recyclerView);
            }

            override fun onAnimationEnd(animation: Animation?) {
                visible(recyclerView)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        listValues.clear()
        val discussionList = commentsMap[discussionId]
        discussionList?.let { list ->
            for (i in list) listValues.add(i)
            updatePageNumber(info)
        }
        // Layout type 3 is the detailed view; dispatchBackPress, showBottomBar and hideReply all
        // test for it.
        commentsAdapter.setCommentLayoutType(3)
        commentsAdapter.notifyDataSetChanged()
        recyclerView.startAnimation(slideIn)
        if(listValues.size > 0)
            recyclerView.scrollToPosition(0)
        showCommentTitleBar(true);
    }

    /**
     * The header says resolved for RESOLVED and unresolved for any other type. The reply bar,
     * however, is shown only when the type is exactly UNRESOLVED.
     */
    private fun updateTopAndBottomBarUi(discussionDetails: DiscussionDetailsPreview) {
        if (discussionDetails.discussionType == RESOLVED) {
            commentFilteredTypeText.text = context.resources.getString(R.string.resolved_comments)
        } else {
            commentFilteredTypeText.text = context.resources.getString(R.string.unresolved_comments)
        }
        showReplyBottomBar(discussionDetails.discussionType == UNRESOLVED)
    }

    /**
     * Finds the open discussion's index in the filtered id list and shows it one-based against the
     * list size; for example, index 2 of 7 ids gives "3", the of_label string, then "7". It then
     * updates the bars, moves the grid to the commented cell and dims the previous or next control
     * to alpha 0.33 at the first or last index. If the id is not in the filtered list,
     * pagePosition and the page text keep their earlier values.
     */
    private fun updatePageNumber(info: DiscussionDetailsPreview) {
        val discussionId = info.discussionId
        val currentlySelectedList = getCurrentlySelectedList(commentsMap)
        for (i in currentlySelectedList.indices) {
            if (discussionId == currentlySelectedList[i]) {
                pagePosition = i
                val pageNumber = StringBuilder().append(pagePosition?.plus(1)).append(" ").append(context.resources.
                        getString(R.string.of_label)).append(" ").append(currentlySelectedList.size).toString()
                rootView.findViewById<TextView>(R.id.comment_page_number).text = pageNumber
                break
            }
        }
        updateTopAndBottomBarUi(info)
        navigateToCell(info)
        // At index 0, previous is disabled; with a single id, both previous and next end up
        // disabled.
        if(pagePosition == 0){
            (commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment)).apply {
                isEnabled = false
                isClickable = false
                alpha = 0.33f
            }
        } else {
            (commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment)).apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }
        }
        if(pagePosition == (currentlySelectedList.size - 1)){
            (commentBottomBar.findViewById<FrameLayout>(R.id.next_comment)).apply {
                isEnabled = false
                isClickable = false
                alpha = 0.33f
            }
        } else {
            (commentBottomBar.findViewById<FrameLayout>(R.id.next_comment)).apply {
                isEnabled = true
                isClickable = true
                alpha = 1f
            }
        }
    }

    /**
     * The commented range text is converted to a RangePreview; when conversion yields null, the
     * grid is not moved.
     */
    private fun navigateToCell(info: DiscussionDetailsPreview) {
        val commentedRng = info.commentedRange
        val rangePreview: RangePreview? = GridUtilsPreview.convertToRange(commentedRng)
        if(rangePreview!= null) {
            viewController.gridController.sheetDetails.goToRng(info.sheetId, rangePreview)
        }
    }

    /**
     * Wires the reply button, the focus and back-press handling of the reply field, the reopen
     * control and previous/next paging.
     */
    private fun initBottomBarListener() {
        replyEditText.clearFocus()
        commentBottomBar.findViewById<Button>(R.id.reply_button).setOnClickListener {
            enterReplyMode()
        }
        replyEditText.onFocusChangeListener = ReplyFocusChangeListener(this)
        replyEditText.setBackpressListener(object : ZSEditText.BackpressListener {
            // Consumes the back press only when the reply field had focus, clearing the focus and
            // restoring navigation. Otherwise it returns false so the press continues to other
            // handlers.
            override fun onBackPressed(): Boolean {
                var res = false
                if (replyEditText.hasFocus()) {
                    replyEditText.clearFocus()
                    visible(commentBottomBar.findViewById(R.id.comment_bottom_navigation))
                    res = true
                }
                return res
            }
        })
        initReopenclickListener()
        commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).setOnClickListener {
            // The elvis operator binds before !=, so this compares the decremented position with
            // -1. From position 3 it moves to 2; from 0 it gives -1 and nothing happens. A null
            // position passes the check but stays null, so the let block is skipped.
            if (pagePosition == null || pagePosition?.minus(1) ?: 0 != -1) {
                pagePosition = pagePosition?.minus(1)
                // The ids are recomputed on each tap, so the current filter and discussion map
                // decide which discussion is previous.
                val ids = getCurrentlySelectedList(commentsMap)
                pagePosition?.let {
                    listValues.clear()
                    val list = commentsMap.get(ids[it])
                    list?.let {
                        for (i in list) listValues.add(i)
                        // The head of the neighbouring discussion drives the page number and
                        // becomes the reply target.
                        updatePageNumber(list.get(0))
                        replyDiscussionDetails = list.get(0)
                    }
                    commentsAdapter.notifyDataSetChanged()
                }
            }
        }
        commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).setOnClickListener {
            // Expects pagePosition to have been set by updatePageNumber. It moves forward only
            // while the next index is inside the filtered id list; for example, position 5 of 6
            // ids stays put because 6 is not below 6.
            val ids = getCurrentlySelectedList(commentsMap)
            if (pagePosition!!.plus(1) < ids.size) {
                pagePosition = pagePosition?.plus(1)
                pagePosition?.let {
                    listValues.clear()
                    val list = commentsMap.get(ids[it])
                    list?.let {
                        for (i in list) listValues.add(i)
                        updatePageNumber(list.get(0))
                        replyDiscussionDetails = list.get(0)
                    }
                    commentsAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * On tablets the click goes to the inner reopen_button_view button; on phones the reopen
     * container itself is clickable.
     */
    private fun initReopenclickListener() {
        if (isTabletLayout) {
            reopenComment?.let {
                (it.findViewById<Button>(R.id.reopen_button_view))?.setOnClickListener {
                    reopen()
                }
            }
        } else {
            reopenComment?.setOnClickListener {
                reopen()
            }
        }
    }

    /**
     * Gives a short vibration, then asks commentsUtil to reopen the current reply target, which is
     * nullable.
     */
    private fun reopen() {
        showHapticEffect()
        commentsUtil.reopenDiscussion(resourceId, replyDiscussionDetails)
    }

    /**
     * From API 26 a 20 ms one-shot effect at default amplitude is used; older versions call the
     * millisecond vibrate overload with the same 20 ms.
     */
    private fun showHapticEffect() {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(20);
        }
    }

    /**
     * Returns the ids of discussions whose head (element 0) matches the current filter, or every
     * id for ALL_COMMENTS. The order is the LinkedHashMap's insertion order. Each discussion list
     * is expected to hold at least one entry.
     */
    private fun getCurrentlySelectedList(commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>>) : ArrayList<String> {
        val currentlySelectedList: ArrayList<String> = ArrayList()
        for (list in commentsMap.values) {
            if(currentlySelectedType == ALL_COMMENTS || list[0].discussionType == currentlySelectedType) {
                currentlySelectedList.add(list[0].discussionId)
            }
        }
        return currentlySelectedList
    }

    /**
     * Shows the reply field and focuses it, and swaps the send icon according to whether text is
     * present. It attaches a mention dropdown fed by the workbook's shared users, opens the
     * keyboard after 100 ms and sets the send action.
     */
    private fun enterReplyMode() {
        updateReplyModeViews()
        replyEditText.requestFocus()

        val sendReplyIcon: ImageView = commentBottomBar.findViewById(R.id.send_reply_icon)
        // Removing the old watcher keeps at most one watcher on the field however often reply mode
        // is entered.
        replyTextWatcher?.let { replyEditText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    sendReplyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zs_ic_send_active))
                } else {
                    sendReplyIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.zs_ic_send))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        }
        replyTextWatcher = watcher
        replyEditText.addTextChangedListener(watcher)
        val userList = ArrayList<CollaboratorInfoPreview>()
        userList.addAll(ZSheetContainerPreview.getWorkbook(resourceId).sharedUserInfo)
        val sharedUserAdapter = SharedUserAdapterPreview(resourceId, context, R.layout.comment_like_list_item,
                userList, replyEditText)
        sharedUserAdapter.setListener(object :SharedUserAdapterPreview.OnItemClick{
            // Replaces the typed fragment with the chosen mention. The last "@" plus
            // lastConstraint at or before lastConstraintEnd is removed, and "@", the emailId and a
            // space are inserted at its start. For text "hi @jo" with constraint "jo", the match
            // runs from 3 to 6 and that range is swapped. When no match is found, the text is left
            // unchanged.
            override fun onItemClicked(emailId: String, lastConstraint: String, zuid: String, lastConstraintEnd: Int) {
                replyEditText.dismissDropDown()
                val substring = "@$lastConstraint"
                val insertText = SpannableStringBuilder(replyEditText.text.toString())
                val lastIndexOfString=replyEditText.text?.toString()?.lastIndexOf(substring,lastConstraintEnd)
                val insertEndPoint = lastIndexOfString?.plus(substring.length) //end value for current value
                if ((lastIndexOfString != null && lastIndexOfString == -1) || (insertEndPoint != null && (insertEndPoint == -1))) {
                    return
                } else {
                    if(lastIndexOfString != null && insertEndPoint != null) {
                        insertText.replace(lastIndexOfString,insertEndPoint,"")
                    }
                    lastIndexOfString?.let {
                        insertText.insert(lastIndexOfString, "@$emailId ")
                    }
                    // The zuid:@emailId entry lets setSpan colour the mention, and the list is
                    // passed to getSpannableString when the reply is sent.
                    userMentionList.add("$zuid:@$emailId")
                    val changedText = commentsUtil.setSpan(insertText, userMentionList, ContextCompat.getColor(context , R.color.span_text_color))
                    replyEditText.setText(changedText)

                    // Places the cursor at the end of the text, after the inserted mention.
                    replyEditText.text?.let { it -> replyEditText.setSelection(it.length) }
                }

            }
        })

        // A threshold of 1 opens suggestions after a single typed character.
        replyEditText.threshold = 1
        replyEditText.setAdapter(sharedUserAdapter)
        sharedUserAdapter.notifyDataSetChanged()
        // The keyboard is requested 100 ms after the focus request above.
        Handler().postDelayed({ viewController.showKeyboard(replyEditText) }, 100)

        // Empty text sends nothing. Otherwise the text and mentions go to
        // commentsUtil.replyComment for the current target, then mentions are reset, reply mode
        // ends and the field is cleared.
        commentBottomBar.findViewById<FrameLayout>(R.id.send_reply).setOnClickListener {
            if (replyEditText.text.toString().isNotEmpty() ){
                val spannableString =commentsUtil.getSpannableString(replyEditText.text.toString() , userMentionList )
                commentsUtil.replyComment(resourceId, replyDiscussionDetails, spannableString)
                clearUserMentionList()
                exitReplyMode()
                commentBottomBar.findViewById<AutoCompleteTextView>(R.id.reply_edit_text).setText("")
            }

        }

    }

    /**
     * In reply mode the reply button and reopen are hidden, the input row is shown and paging
     * navigation is hidden.
     */
    private fun updateReplyModeViews() {
        gone(commentBottomBar.findViewById(R.id.reply_button))
        hideReopen()
        visible(commentBottomBar.findViewById(R.id.reply_comment_view))
        gone(commentBottomBar.findViewById(R.id.comment_bottom_navigation))
    }

    /**
     * Tablets use INVISIBLE so the reopen slot keeps its space; phones remove it with GONE.
     */
    private fun hideReopen() {
        if (isTabletLayout) {
            reopenComment?.let {
                invisible(it);
            }
        } else {
            reopenComment?.let {
                gone(it);
            }
        }
    }

    /**
     * On tablets the input row stays visible but loses focus and the reply button stays gone.
     * Phones go back to showing the reply button and hide the input row. Both hide reopen and
     * restore navigation.
     */
    internal fun exitReplyMode() {
        if (isTabletLayout) {
            replyEditText.clearFocus()
            gone(commentBottomBar.findViewById(R.id.reply_button))
            visible(commentBottomBar.findViewById(R.id.reply_comment_view))
        } else {
            visible(commentBottomBar.findViewById(R.id.reply_button))
            gone(commentBottomBar.findViewById(R.id.reply_comment_view))
        }
        hideReopen()
        visible(commentBottomBar.findViewById(R.id.comment_bottom_navigation))
    }

    /**
     * Does nothing if the panel is already hidden. Tablets slide it out. Phones shrink the height
     * to 0 over 200 ms, mark the root gone after the same 200 ms and show the sheet tabs again.
     */
    private fun hideComments() {
        if (isVisible(rootView)) {
            if (isTabletLayout) {
                commentsAdapter.disableEditStatus()
                closeComment()
            } else {
                pushDown.setIntValues(rootView.measuredHeight, 0)
                pushDown.start()
                Handler().postDelayed({
                    gone(getRootView())
                }, 200)
                val sheetTabsLayout = viewController.bottomBarController.sheetTabsLayout
                visible(sheetTabsLayout)
            }
        }

    }

    fun getRootView(): ConstraintLayout {
        return rootView
    }

    fun getCommentBottomBar(): View {
        return commentBottomBar
    }

    /**
     * Does nothing while the panel is on screen. Phones wait 50 ms, then hide the sheet tabs, show
     * the toolbar and grow the panel from 0 to comments_dialog_height. Tablets use showComment.
     */
    fun show() {
        if (!rootView.isShown) {
            if (isTabletLayout) {
                showComment()
            } else {
                Handler().postDelayed({
                    val sheetTabsLayout = viewController.bottomBarController.sheetTabsLayout
                    gone(sheetTabsLayout)
                    viewController.appbarController.showToolbar()
                    pushUp.setIntValues(0, context.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                    pushUp.start()
                    visible(getRootView())
                }, 50)
            }
        }

    }

    /**
     * The detailed view shows the filtered-type text, its filter button and the bottom bar. The
     * list view instead shows the filter title, the add-comment control and the list filter, and
     * hides the bottom bar.
     */
    private fun showCommentTitleBar(isDetailedView: Boolean) {
        if (isDetailedView) {
            visible(commentFilteredTypeText)
            visible(rootView.findViewById(R.id.detailed_filter_comments))
            gone(commentFilterTypeText)
            gone(addNewComment)
            gone(rootView.findViewById(R.id.filter_comments))
            visible(commentBottomBar)
        } else {
            visible(commentFilterTypeText)
            gone(commentFilteredTypeText)
            gone(rootView.findViewById(R.id.detailed_filter_comments))
            visible(addNewComment)
            visible(rootView.findViewById(R.id.filter_comments))
            gone(commentBottomBar)
        }
        showBackButton(isDetailedView)
    }

    /**
     * Only tablets toggle the back view; phones leave its visibility as it is.
     */
    private fun showBackButton(detailedView: Boolean) {
        if (isTabletLayout) {
            if (detailedView) {
                visible(backView)
            } else {
                gone(backView)
            }
        }
    }

    /**
     * For discussions that accept replies, tablets show the reply row and make reopen invisible,
     * while phones show the reply button and remove reopen. For other discussions the reply
     * controls are hidden and reopen is shown. Navigation is always made visible.
     */
    private fun showReplyBottomBar(showReply: Boolean) {
        if (isTabletLayout) {
            (commentBottomBar.findViewById<LinearLayout>(R.id.reply_comment_view)).visibility = if(showReply) View.VISIBLE else View.GONE
            gone(commentBottomBar.findViewById(R.id.reply_button))
            reopenComment?.let { it.visibility = if(showReply) View.INVISIBLE else View.VISIBLE  }
        } else {
            gone(commentBottomBar.findViewById(R.id.reply_comment_view))
            (commentBottomBar.findViewById<Button>(R.id.reply_button)).visibility = if(showReply) View.VISIBLE else View.GONE
            reopenComment?.let { it.visibility = if(showReply) View.GONE else View.VISIBLE }
        }
        visible(commentBottomBar.findViewById(R.id.comment_bottom_navigation))
    }

    /**
     * Tablets use the dropdown popup. Phones show a single-choice dialog whose item indices 0, 1
     * and 2 equal ALL_COMMENTS, RESOLVED and UNRESOLVED, so the current type also serves as the
     * checked item.
     */
    private fun showFilterCommentsDialog(anchor: FrameLayout) {
        val cmtTypes = arrayOf(context.resources.getString(R.string.all), context.resources.getString(R.string.resolved_comments), context.resources.getString(R.string.unresolved_comments))
        val cmtTypesList = Arrays.asList<String>(*cmtTypes)
        val sortByList = cmtTypesList.toTypedArray<String>()
        if(isTabletLayout) {
            showSortByPopupWindow(anchor)
        } else {
            var checkedItem = currentlySelectedType
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.resources.getString(R.string.comments_sort_by_label))
            builder.setSingleChoiceItems(sortByList, checkedItem) { dialog, which ->
                when (which) {
                    0 -> {
                        updateList(ALL_COMMENTS)
                        currentlySelectedType = ALL_COMMENTS
                        dialog.dismiss()
                    }
                    1 -> {
                        updateList(RESOLVED)
                        currentlySelectedType = RESOLVED
                        dialog.dismiss()
                    }
                    2 -> {
                        updateList(UNRESOLVED)
                        currentlySelectedType = UNRESOLVED
                        dialog.dismiss()
                    }
                }
                // The title is refreshed after any choice, including a tap on the item that was
                // already checked.
                updateTitle(currentlySelectedType)
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Any value outside the three constants leaves the title unchanged.
     */
    private fun updateTitle(currentlySelectedType: Int) {
        when(currentlySelectedType) {
            ALL_COMMENTS -> commentFilterTypeText.text = context.resources.getString(R.string.all)
            RESOLVED -> commentFilterTypeText.text = context.resources.getString(R.string.resolved_comments)
            UNRESOLVED -> commentFilterTypeText.text = context.resources.getString(R.string.unresolved_comments)
        }
    }

    /**
     * Refills listValues with one head per discussion matching the type, or every head for
     * ALL_COMMENTS. It switches the adapter to list layout 2, restores the list header and shows
     * the empty state when nothing matched. Typed filters skip empty discussion lists, while
     * ALL_COMMENTS reads element 0 directly.
     */
    private fun updateList(type: Int) {
        listValues.clear()
        for (id in commentsMap.values) {
            if(type == ALL_COMMENTS) listValues.add(id[0])
            else if(id.size > 0 && id[0].discussionType == type) listValues.add(id[0])
        }
        commentsAdapter.setCommentLayoutType(2)
        showCommentTitleBar(false)
        commentsAdapter.notifyDataSetChanged()
        if(listValues.size == 0) showEmptyState(true) else showEmptyState(false)
    }

    /**
     * Returns true whenever the panel is shown: it marks all discussions read and ends editing.
     * From the detailed view it also returns to the list at the saved scroll row and clears the
     * reply target; from the list view nothing else changes. It returns false when the panel is
     * hidden, so the caller handles back itself.
     */
    fun dispatchBackPress() : Boolean{
        if (rootView.isShown) {
            changeUnreadStatus();
            commentsAdapter.disableEditStatus()
            if (commentsAdapter.layoutType == 3) {
                updateList(currentlySelectedType)
                if (scrollPosition != -1 && scrollPosition > 0) {
                    reccylerViewLayoutManager?.scrollToPositionWithOffset(scrollPosition, 0)
                }
                replyDiscussionDetails = null
            }
            return true;
        }
        return false;
    }

    /**
     * Only the head entry (element 0) of each discussion is marked read.
     */
    private fun changeUnreadStatus() {
        for (discussionDetails in commentsMap.entries) {
            discussionDetails.value[0].unread = false
        }
    }

    /**
     * Stores visibility, filter, adapter layout and the open discussion id. The reply text is
     * saved with its mentions whenever the field is focused or holds text, and focus is cleared in
     * those cases. A hidden panel stores only SHOW_COMMENTS as false.
     */
    fun onSaveInstanceState(outState: Bundle) {
        if (rootView.isShown) {
            outState.putBoolean(SHOW_COMMENTS, true)
            outState.putInt(CURRENTLY_SELECTED_TYPE, currentlySelectedType)
            outState.putInt(COMMENT_LAYOUT_TYPE, commentsAdapter.layoutType)
            outState.putString(DISCUSSION_ID, replyDiscussionDetails?.discussionId)
            val replyCommentView = rootView.findViewById<LinearLayout>(R.id.reply_comment_view)
            // isShown requires the row and all of its ancestors to be visible.
            if (replyCommentView.isShown) {
                if (!replyEditText.hasFocus()) {
                    if (replyEditText.text.isEmpty()) {
                        outState.putBoolean(IS_REPLY, false)
                    } else {
                        outState.putBoolean(IS_REPLY, true)
                        replyEditText.clearFocus()
                        outState.putString("REPLY_TEXT", commentsUtil.getSpannableString(replyEditText.text.toString() ,userMentionList))
                    }
                } else {
                    outState.putBoolean(IS_REPLY, true)
                    replyEditText.clearFocus()
                    outState.putString("REPLY_TEXT", commentsUtil.getSpannableString(replyEditText.text.toString(), userMentionList))
                }
            } else
                outState.putBoolean(IS_REPLY, false)

            commentsAdapter.onSaveInstanceState(outState)
        } else
            outState.putBoolean(SHOW_COMMENTS, false)
    }

    /**
     * Replays a saved Bundle in order. It shows the panel, restores the filter and list, reloads
     * the discussion map (throwing NullException if the workbook lookup fails) and reopens the
     * saved discussion. It then applies the saved layout type and adapter state. If a reply was in
     * progress, it re-enters reply mode, rebuilds the mention list from the saved text and
     * refocuses the field.
     */
    @Throws(WorkbookPreview.NullException::class)
    fun onRestoreState(outState: Bundle) {
        if (outState.getBoolean(SHOW_COMMENTS)) {
            show()
            currentlySelectedType = outState.getInt(CURRENTLY_SELECTED_TYPE)
            updateList(currentlySelectedType)
            updateTitle(currentlySelectedType)
            val discussionId = outState.getString(DISCUSSION_ID)
            commentsMap = ZSheetContainerPreview.getWorkbook(resourceId).discussionList
            // A missing id, as saved from list view, finds no entry, so no discussion is reopened.
            replyDiscussionDetails = commentsMap[discussionId]?.get(0)
            replyDiscussionDetails?.let { onCommentClicked(it) }
            // The saved layout type is applied after onCommentClicked, so it overrides the 3 set
            // there.
            val layoutType = outState.getInt(COMMENT_LAYOUT_TYPE)
            commentsAdapter.setCommentLayoutType(layoutType)
            commentsAdapter.notifyDataSetChanged()
            if (outState.getBoolean(IS_REPLY)) {
                enterReplyMode()
                // This keyboard request is delayed 300 ms, longer than the 100 ms request inside
                // enterReplyMode.
                Handler().postDelayed({ viewController.showKeyboard(commentBottomBar.findViewById(R.id.reply_edit_text)) }, 300)
                val replyText = outState.getString("REPLY_TEXT")
                clearUserMentionList()
                userMentionList.addAll(commentsUtil.getUserMentionList(replyText))
                replyEditText.setText(commentsUtil.getCommentContent(replyText , userMentionList ,
                        ContextCompat.getColor(context , R.color.span_text_color)))

                replyEditText.text?.let { it -> replyEditText.setSelection(it.length) }
                replyEditText.post {
                    replyEditText.requestFocus()
                }

            }
            commentsAdapter.onRestoreInstanceState(outState)
        }
    }

    /**
     * Assigns a new empty list rather than clearing the existing one.
     */
    private fun clearUserMentionList() {
        userMentionList = ArrayList()
    }

    /**
     * true fades in the add-comment layout without opening the panel; false hides that layout and
     * opens the panel.
     */
    fun show(showAddComment: Boolean) {
        if (showAddComment) {
            (rootView.findViewById<LinearLayout>(R.id.add_comment_layout)).startAnimation(fadeIn)
            visible(rootView.findViewById(R.id.add_comment_layout))
        } else {
            gone(rootView.findViewById(R.id.add_comment_layout))
            show()
        }

    }

    fun hideSubHeader(isHide: Boolean) {
        if(isHide) {
            val layout = rootView.findViewById<RelativeLayout>(R.id.comment_sub_header)
            layout?.let { gone(it) }
        }
        else {
            val layout = rootView.findViewById<RelativeLayout>(R.id.comment_sub_header)
            layout?.let { visible(it) }
        }

    }

    /**
     * Fling direction decides the panel height. A downward fling shrinks a panel at full activity
     * height to comments_dialog_height. An upward fling expands any shorter panel to the activity
     * root height. Both need the panel visible, and returning false leaves the event unconsumed.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            ZSLoggerPreview.LOGD("Comments", "onFling = " +e1.y + "  " + e2.y + "   " +(e2.y - e1.y))
            // Screen y grows downward, so e2.y above e1.y means the finger moved down.
            if (e2.y > e1.y) {
                if (isVisible(rootView)) {
                    parentHeight = context.findViewById<RelativeLayout>(R.id.activity_main).measuredHeight
                    if (rootView.measuredHeight == parentHeight) {
                        valueAnimator.setIntValues(rootView.measuredHeight, context.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                        valueAnimator.addUpdateListener(FlingUpdateListener(this))
                        valueAnimator.start()
                    }
                }

            } else {
                if (isVisible(rootView)) {
                    parentHeight = context.findViewById<RelativeLayout>(R.id.activity_main).measuredHeight
                    if (rootView.measuredHeight != parentHeight) {
                        valueAnimator.setIntValues(rootView.measuredHeight, parentHeight)
                        valueAnimator.addUpdateListener(FlingReturnListener(this))
                        valueAnimator.start()
                    }
                }
            }
            return false
        }
    }

    /**
     * Tablet only. When the reply row gains focus it gets the green bordered background and reply
     * mode starts; when focus is lost the rounded background returns.
     */
    internal fun updateTabletView(hasFocus : Boolean) {
        if(isTabletLayout) {
            if (hasFocus) {
                commentBottomBar.findViewById<LinearLayout>(R.id.reply_comment_view).background = ContextCompat.getDrawable(context, R.drawable.round_green_bordered_rect)
                enterReplyMode()
            } else {
                commentBottomBar.findViewById<LinearLayout>(R.id.reply_comment_view).background = ContextCompat.getDrawable(context, R.drawable.rounded_rectangle)
            }
        }
    }

    /**
     * Shows the tablet panel at a fixed comment_dialog_width, aligned to the parent's end, raised
     * to popup_elevation and slid in. The cast requires the root's layout params to be
     * RelativeLayout params.
     */
    private fun showComment() {
        val layoutParams = rootView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = context.resources.getDimension(R.dimen.comment_dialog_width).toInt()
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        rootView.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        rootView.startAnimation(slideIn)
        visible(rootView)
    }

    private fun closeComment() {
        rootView.startAnimation(slideOut)
        gone(rootView)
    }

    /**
     * The bottom bar appears only when requested and when the adapter is in detailed layout 3.
     */
    fun showBottomBar(showBar :Boolean) {
        if(showBar) {
            if(commentsAdapter.layoutType == 3)
                visible(commentBottomBar)
            else gone(commentBottomBar)
        } else
            gone(commentBottomBar)
    }

    /**
     * Reached only on tablets, where initSortByPopup created popupWindow. The radio buttons
     * reflect the current filter. Each row's click listener is set again on every call; it applies
     * its filter, updates the title and dismisses the popup.
     */
    private fun showSortByPopupWindow(anchor: FrameLayout) {
        popupWindow.showAsDropDown(anchor)
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0,0)
        val sortAllText = sortByLayout?.findViewById<RadioButton>(R.id.sort_all_button)
        val sortResolvedText = sortByLayout?.findViewById<RadioButton>(R.id.sort_resolved_button)
        val sortUnResolveText = sortByLayout?.findViewById<RadioButton>(R.id.sort_unresolved_button)
        when(currentlySelectedType) {
            ALL_COMMENTS -> sortAllText?.isChecked = true
            RESOLVED -> sortResolvedText?.isChecked = true
            UNRESOLVED -> sortUnResolveText?.isChecked = true
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_unresolved_layout)?.setOnClickListener {
            sortAllText?.isChecked = false
            sortResolvedText?.isChecked = false
            sortUnResolveText?.isChecked = true
            updateList(UNRESOLVED)
            currentlySelectedType = UNRESOLVED
            updateTitle(currentlySelectedType)
            popupWindow.dismiss()
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_resolved_layout)?.setOnClickListener {
            sortAllText?.isChecked = false
            sortResolvedText?.isChecked = true
            sortUnResolveText?.isChecked = false
            updateList(RESOLVED)
            currentlySelectedType = RESOLVED
            updateTitle(currentlySelectedType)
            popupWindow.dismiss()
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_all_layout)?.setOnClickListener {
            sortAllText?.isChecked = true
            sortResolvedText?.isChecked = false
            sortUnResolveText?.isChecked = false
            updateList(ALL_COMMENTS)
            currentlySelectedType = ALL_COMMENTS
            updateTitle(currentlySelectedType)
            popupWindow.dismiss()
        }
}

    /**
     * Exactly one of the list and the empty-state view is visible after this call.
     */
    private fun showEmptyState(isEmptyState: Boolean) {
        if(isEmptyState) {
            gone(recyclerView)
            visible(rootView.findViewById(R.id.comment_empty_state))
        } else {
            visible(recyclerView)
            gone(rootView.findViewById(R.id.comment_empty_state))
        }
    }

    /**
     * Tablet only; on phones popupWindow stays uninitialised and sortByLayout stays null. Below
     * API 23 (M) the popup gets a white background and later versions get none, with the sort
     * layout itself painted white.
     */
    private fun initSortByPopup() {
        if(isTabletLayout) {
            sortByLayout = LayoutInflater.from(context).inflate(R.layout.sort_by_layout, null)
            popupWindow = PopupWindow(context)
            popupWindow.isOutsideTouchable = true
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            } else {
                popupWindow.setBackgroundDrawable(null)
            }
            popupWindow.elevation = context.resources.getDimension(R.dimen.popup_elevation)
            popupWindow.contentView = sortByLayout
            popupWindow.animationStyle = R.style.popup_window_anim
            popupWindow.isOutsideTouchable = true
            sortByLayout?.elevation = context.resources.getDimension(R.dimen.popup_elevation)
            sortByLayout?.setBackgroundColor(ContextCompat.getColor(context, R.color.fab_material_white))
            popupWindow.width = context.resources.getDimension(R.dimen.sort_by_popup_width).toInt()
            popupWindow.height = context.resources.getDimension(R.dimen.sort_by_popup_height).toInt()
        }
    }


    /**
     * Sent once from the constructor. It builds RequestParametersPreview for this resource with
     * 1015 and a one-element id list, then POSTs its parameter map to its URL with
     * UpdateDocClosedTimeListener registered under 2.
     */
    private fun updateDocClosedTime(){
        val resourceIdList = listOf(resourceId)
        val parameters = RequestParametersPreview(resourceId, 1015, resourceIdList)
        val updateCloseTimeRequest = OkHttpRequest<Any>(Request.MethodType.POST, parameters.getURL(), true, parameters.toMap())
        updateCloseTimeRequest.setListener(2, UpdateDocClosedTimeListener)
        updateCloseTimeRequest.send()
    }

    /**
     * Return the animation instances loaded in init. slideIn is the same object whose listener
     * onCommentClicked replaces.
     */
    fun getSlideIn(): Animation = slideIn

    fun getSlideOut(): Animation = slideOut

    fun getFadeIn(): Animation = fadeIn

    /**
     * Filter values; their order matches the filter dialog's items: all, resolved, unresolved.
     */
    companion object {
        const val ALL_COMMENTS = 0
        const val RESOLVED = 1
        const val UNRESOLVED = 2
    }

}
