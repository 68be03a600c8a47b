/*
 * Runs the reader's comments panel inside the activity. It fills a RecyclerView through an adapter
 * and switches between a filtered list of discussions (layout type 2) and one discussion's page
 * (layout type 3), which has previous and next navigation. Visibility goes through the view model:
 * setVisibility writes commentViewVisible, and onPropertyChanged answers that property by calling
 * show or hideComments. On tablets the panel slides in at a fixed width from the end edge. On
 * other devices it grows from the bottom through height animators and can be flung to full height
 * or dismissed. Filter type, layout type, page position, scroll position and reply details live in
 * the view model, so onRestoreState can replay them.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.Observable
import androidx.databinding.library.baseAdapters.BR
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.range.validator.RangeValidatorImpl
import com.zoho.sheet.android.di.ReaderViewScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.feature.dialogevents.alerts.FilterCommentsDialogEvent
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.isVisible
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.animation.SimpleAnimatorListener
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import com.zoho.sheet.android.zscomponents.eventbus.Receiver

import javax.inject.Inject
import javax.inject.Named

/**
 * One instance per reader view scope. It is the bound view of CommentsViewModel and also the
 * target the adapter calls back for clicks, paging and list refreshes.
 */
@ReaderViewScope
open class CommentsPresenter @Inject constructor(lifecycleOwner: LifecycleOwner, private val viewModel: CommentsViewModel) : ZSBaseView<CommentsViewModel>(lifecycleOwner, viewModel) {
    /**
     * Set by initializeAdapter, which subclasses may override; most panel actions go through it,
     * so it must exist before init or any click runs.
     */
    protected lateinit var commentsAdapter: CommentsAdapterInterface
    lateinit var rootView: ConstraintLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Handed unchanged to CommentsUtil and the adapter.
     */
    @Inject
    @Named("rid") lateinit var rid: StringBuffer
    @Inject lateinit var activity: AppCompatActivity
    @Inject lateinit var toolbarView: ToolbarView
    @Inject lateinit var sheetListView: SheetListView
    @Inject lateinit var gridViewManager: GridViewManager
    @Inject lateinit var gridViewPresenter: GridViewPresenter
    @Inject lateinit var olePresenter: OlePresenter
    @Inject lateinit var rangeSelectorMode: RangeSelectorMode
    @Inject lateinit var fullScreenMode: FullscreenMode
    @Inject lateinit var formulaBarEnabled: FormulaBarEnabled
    protected lateinit var fadeIn: Animation
    /**
     * Used both for the tablet panel entrance and for the list entering a discussion page;
     * onCommentClicked replaces its listener each time.
     */
    private lateinit var slideIn: Animation
    private lateinit var slideOut: Animation
    protected lateinit var commentsUtil: CommentsUtil
    lateinit var commentBottomBar: View
    private var closeComments: View? = null
    private lateinit var commentFilteredTypeText: TextView
    private lateinit var commentFilterTypeText: TextView
    /**
     * Kept so the first visible row can be saved on opening a discussion and scrolled back to on
     * back press.
     */
    private var reccylerViewLayoutManager: LinearLayoutManager? = null
    /**
     * Height of activity_main, the target of the full-view animation. It is read again before each
     * fling or full-view check instead of trusting the value taken in inflate.
     */
    private var parentHeight: Int = 0
    /**
     * Tint for the tablet sort popup's radio buttons: green when checked, and a per-theme color
     * otherwise.
     */
    lateinit var myList: ColorStateList
    /**
     * On tablets this is the popup's content view. On phones it is replaced by a new inflation
     * each time the filter dialog opens.
     */
    private var sortByLayout: View? = null
    /**
     * Initialised only on tablets by initSortByPopup, so any path that touches it must stay behind
     * isTablet.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * Resizes the panel between dialog height and full height; its update listener is replaced
     * before each run, so only one ever writes the height.
     */
    private val valueAnimator = ValueAnimator()
    /**
     * pushUp opens the phone panel from height 0 and pushDown closes it to 0; both write the
     * animated value straight into the root's layout height.
     */
    private val pushUp = ValueAnimator()
    private val pushDown = ValueAnimator()
    private lateinit var gestureDetector: GestureDetector
    private lateinit var backView: View

    /**
     * Hook for subclasses; it must run before initializeAdapter because the adapter receives
     * commentsUtil.
     */
    protected open fun initUtil(){
        commentsUtil = CommentsUtil(rid, activity)
    }

    /**
     * Runs as an injected method after field injection, so the activity and the injected views are
     * already available. The order matters: animations and CommentsUtil first, then views and
     * animators, then listeners, the RecyclerView and the adapter, then navigation buttons and the
     * sort popup.
     */
    @Inject
    fun inflate() {
        rootView = activity.findViewById(R.id.display_comment_layout)
        slideIn = AnimationUtils.loadAnimation(activity, R.anim.zs_slide_right_in)
        slideOut = AnimationUtils.loadAnimation(activity, R.anim.zs_slide_right_out)
        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.zs_fade_in)
        gestureDetector = GestureDetector(activity, GestureListener())
        initUtil()
        // Whatever height the main layout has at this moment; swipeToFullView and the fling
        // handler refresh it.
        parentHeight = (activity.findViewById(R.id.activity_main) as RelativeLayout).getMeasuredHeight()
        backView = rootView.findViewById(R.id.detailed_cmt_back)
        commentBottomBar = rootView.findViewById(R.id.comment_bottom_bar)
        commentFilterTypeText = rootView.findViewById(R.id.comment_filter_type_text)
        commentFilteredTypeText = rootView.findViewById(R.id.filtered_type_text)
        closeComments = rootView.findViewById(R.id.comment_close)
        // All three run for 200 ms; hideComments hides the view with a 200 ms delay so that the
        // hide lands when pushDown finishes.
        valueAnimator.duration = 200
        pushUp.duration = 200
        pushDown.duration = 200
        pushUp.addUpdateListener { valueAnimator: ValueAnimator ->
            val layoutParams = rootView.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            ZSLogger.LOGD("CommentsPresenter", "addUpdateListener called " + valueAnimator.animatedValue)
            rootView.requestLayout()
        }
        pushUp.addListener(object : SimpleAnimatorListener() {
            // Made visible as soon as the growth starts so the rising height is seen, not only its
            // end state.
            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                rootView.visible()
            }
            // When opened, the app bar collapses: its height becomes the
            // toolbar_gone_input_bar_visible dimension if the formula bar is visible outside
            // fullscreen, and 0 otherwise.
            override fun onAnimationEnd(animation: Animator) {
                var appbarHeight = 0
                if (formulaBarEnabled.isVisible() && !fullScreenMode.isVisible()) {
                    appbarHeight = activity.resources!!.getDimension(R.dimen.toolbar_gone_input_bar_visible).toInt()
                }
                toolbarView.setAppbarHeight(appbarHeight)
                toolbarView.animateAppBar(appbarHeight, true)
                ZSLogger.LOGD("CommentsPresenter", "onAnimationEnd animation end called " + rootView.isVisible() + " " + rootView.visibility)
            }
        })
        // Has no end listener; the panel is set gone by the delayed post in hideComments.
        pushDown.addUpdateListener { valueAnimator ->
            val layoutParams = rootView.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            rootView.requestLayout()
        }
        registerListener()
        recyclerView = rootView.findViewById(R.id.comments_recycler_view)
        reccylerViewLayoutManager = LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = reccylerViewLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val decoration = DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(decoration)
        initializeAdapter()
        // Position 0 is refused because 0 - 1 == -1; from 2 it moves to 1. A null position passes
        // the guard but stays null, and updateOnNavigation then does nothing.
        commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).setOnClickListener {
            JanalyticsEventUtil.addEvent("NAVIGATE_COMMENT", "zsandroid_comment_actions")
            val pagePosition = viewModel.pagePosition
            if (pagePosition == null || (pagePosition - 1) != -1) {
                viewModel.pagePosition = pagePosition?.minus(1)
                updateOnNavigation(viewModel.currentlySelectedList)
            }
        }
        // Requires pagePosition to have been set by opening a discussion. With 4 ids, position 2
        // moves to 3, and at 3 the candidate 4 is not below 4, so nothing changes.
        commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).setOnClickListener {
            JanalyticsEventUtil.addEvent("NAVIGATE_COMMENT", "zsandroid_comment_actions")
            val pageList = viewModel.currentlySelectedList
            val pagePosition = viewModel.pagePosition!! + 1
            if (pagePosition < pageList.size) {
                viewModel.pagePosition = pagePosition
                updateOnNavigation(pageList)
            }
        }
        initSortByPopup()
        // The checked color is zsgreen in every branch. The unchecked color is R.color.tint above
        // API 28; on older releases it is white in dark theme and black otherwise.
        myList = if (Build.VERSION.SDK_INT > 28) {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen) // checked
                    , ContextCompat.getColor(activity, R.color.tint) // unchecked
            )
            ColorStateList(states, colors)
        } else if (PreferencesUtil.getDarkThemeModeFlag(activity)) {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen) // checked
                    , ContextCompat.getColor(activity, R.color.white) // unchecked
            )
            ColorStateList(states, colors)
        } else {
            val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
            val colors = intArrayOf(ContextCompat.getColor(activity, R.color.zsgreen) // checked
                    , ContextCompat.getColor(activity, R.color.black) // unchecked
            )
            ColorStateList(states, colors)
        }
    }

    /**
     * Only commentViewVisible is handled: true shows the panel and false hides it. onRestoreState
     * calls this directly with a null sender to replay the saved state.
     */
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        ZSLogger.LOGD("CMTS:", "comments presenter onProperty:$propertyId")
        if (propertyId == BR.commentViewVisible) {
            if (viewModel.commentViewVisible) {
                show()
            } else {
                hideComments()
            }
        }
    }

    /**
     * A renamed sheet updates comment ranges, and a null new name is ignored. On tablets the panel
     * closes before a sheet switch.
     */
    @Inject
    fun injectListeners() {
        sheetListView.eventListeners.add(object : SheetListView.SheetListEventListener() {
            override fun onSheetRenamed(newName: String?, sheetId: String) {
                if (newName != null) {
                    updateRangeUponSheetRename(newName, sheetId)
                }
            }

            override fun onPreSwitchRequest() {
                if (isTablet()) {
                    setVisibility(false)
                }
            }
        })
        toolbarView.eventListeners.add(object : ToolbarView.ToolbarEventListener() {
            // When the more-options menu opens, the comments entry is normally enabled at full
            // alpha. If an OLE object was last clicked and a main selection box exists, the entry
            // stays enabled only while that box is visible; otherwise it is disabled and dimmed to
            // 0.38.
            override fun onToolbarOptionClick(toolbarItemId: Int) {
                super.onToolbarOptionClick(toolbarItemId)
                if (toolbarItemId == R.id.more_options_touch) {
                    val menu = toolbarView.appbarMenuView
                    val commentTabView = menu?.findViewById<RelativeLayout>(com.zoho.sheet.android.viewer.R.id.comments)
                    var box = gridViewPresenter.mainSelectionBox
                    if (olePresenter.lastClickedObject != null && box != null) {
                        if(box.visibility == View.VISIBLE) {
                            toggleAppbarElements(commentTabView, true, 1.0F)
                        }else{
                            toggleAppbarElements(commentTabView, false, 0.38F)
                        }
                    }else {
                        toggleAppbarElements(commentTabView, true, 1.0F)
                    }
                }
            }
        })
    }

    /**
     * Nothing is restored while range selector mode is visible.
     */
    override fun init() {
        ZSLogger.LOGD("AddComments", "init : toolbarView : $toolbarView menu :  ${toolbarView.appbarMenuView}  view : ${toolbarView.appbarMenuView?.findViewById<View>(R.id.comments)}")
        if (!rangeSelectorMode.isVisible()) {
            onRestoreState()
        }

    }

    /**
     * A null element is skipped, so a menu without a comments entry is left untouched.
     */
    private fun toggleAppbarElements(element: View?, enableEvent:Boolean,  alpha: Float){
        if (element != null) {
            element.isEnabled = enableEvent
            element.alpha = alpha
        }
    }

    /**
     * Both filter controls, the one in the list header and the one in the discussion header, open
     * the same chooser anchored on the tapped view. Close shows the toolbar and then clears the
     * visibility flag. The full-view icon is optional, and its touches feed the fling detector.
     */
    private fun registerListener() {
        backView.setOnClickListener { dispatchBackPress(true) }
        rootView.findViewById<FrameLayout>(R.id.filter_comments)
                .setOnClickListener {
                    showFilterCommentsDialog(rootView.findViewById(R.id.filter_comments))
                }
        rootView.findViewById<LinearLayout>(R.id.detailed_filter_comments_parent)
                .setOnClickListener {
                    showFilterCommentsDialog(rootView.findViewById(R.id.detailed_filter_comments_parent))
                }
        closeComments?.setOnClickListener { toolbarView.showToolbar(); setVisibility(false) }
        val swipeCommentView: FrameLayout? = rootView.findViewById(R.id.full_view_icon)
        swipeCommentView?.setOnTouchListener { v, event -> gestureDetector.onTouchEvent(event) }
    }

    /**
     * Open for subclasses. This version depends on the concrete CommentsAdapter because it casts
     * to it both for the RecyclerView and for the click listener.
     */
    protected open fun initializeAdapter() {
        commentsAdapter = CommentsAdapter(
                rid,
                this,
                activity,
                viewModel,
                recyclerView,
                commentsUtil,
                rootView)
        recyclerView.adapter = commentsAdapter as CommentsAdapter
        // a tap on a listed discussion opens it; the reader edits and replies to none
        (commentsAdapter as CommentsAdapter).setListener(object : CommentsAdapter.ItemClick {
            override fun updateListContent(commentInfo: DiscussionDetails?) = this@CommentsPresenter.updateListContent(commentInfo)
            override fun moveToNextPage() = this@CommentsPresenter.moveToNextPage()
            override fun onCommentClick(info: DiscussionDetails) = this@CommentsPresenter.onCommentClick(info)
            override fun updateTopAndBottomBar(info: DiscussionDetails) = this@CommentsPresenter.updateTopAndBottomBar(info)
            override fun editComment(info: DiscussionDetails, position: Int) {}
            override fun closeEditComment(info: DiscussionDetails) {}
            override fun sendEditComment(info: DiscussionDetails, updatedText: String, position: Int) {}
            override fun performRangeSelector(info: DiscussionDetails, commentContent: String) {}
            override fun hideReply(hide: Boolean) {}
            override fun onReplyClick(discussionDetails: DiscussionDetails) {}
        })
    }

    /**
     * Runs on every show: it refreshes the discussion map, then rebuilds the list and header title
     * for the stored filter type.
     */
    private fun updateMapValues() {
        viewModel.getUpdatedCommentMap()
        updateList(viewModel.currentlySelectedType, viewModel.adapterLayoutType)
        updateTitle(viewModel.currentlySelectedType)
    }

    /**
     * The adapter is redrawn only when the view model reports that some range changed.
     */
    fun updateRangeUponSheetRename(newSheetName: String, renamedSheetId: String) {
        if(viewModel.updateRangeUponSheetRename(newSheetName, renamedSheetId)){
            commentsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Opens the first entry of listValues; an empty list does nothing.
     */
    fun moveToNextPage() {
        val listValues = viewModel.listValues
        if (listValues.size != 0) {
            onCommentClick(listValues[0])
        }
    }

    /**
     * Rebuilds the list for the current filter and, if a discussion is given, sets the header text
     * from its type.
     */
    fun updateListContent(commentInfo: DiscussionDetails?) {
        updateList(viewModel.currentlySelectedType, 2)
        if (commentInfo != null) {
            updateTopAndBottomBarUi(commentInfo)
        }
    }

    fun notifyItemChanged(position: Int) {
        commentsAdapter.notifyItemChanged(position)
    }

    /**
     * Saves the first visible row for dispatchBackPress and stores the discussion so
     * onRestoreState can reopen it. It then opens the discussion with isRestore false, which also
     * moves the grid to its cell.
     */
    fun onCommentClick(commentInfo: DiscussionDetails) {
        reccylerViewLayoutManager?.let { viewModel.scrollPosition = it.findFirstVisibleItemPosition() }
        JanalyticsEventUtil.addEvent("VIEW_DETAILED_COMMENT", "zsandroid_comment_actions")
        viewModel.replyDiscussionDetails = commentInfo
        onCommentClicked(commentInfo, false)
    }

    fun updateTopAndBottomBar(info: DiscussionDetails) {
        updateTopAndBottomBarUi(info)
    }

    /**
     * Ends any edit in progress and marks the discussion read locally. The page number and
     * navigation buttons update only when the view model accepts the discussion id as the new
     * detailed list.
     */
    open fun onCommentClicked(commentInfo: DiscussionDetails, isRestore: Boolean) {
        commentsAdapter.disableEditStatus()
        commentInfo.unread = false
        val discussionId = commentInfo.discussionId
        // The list stays hidden while it slides in and reappears when the slide ends.
        slideIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                recyclerView.gone()
            }

            override fun onAnimationEnd(animation: Animation) {
                recyclerView.visible()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        if(viewModel.updateListValue(discussionId))
            updatePageNumber(commentInfo, isRestore)
        // Layout type is set only after the detailed list values are in place
        setCommentLayoutType(3)
        // Rebinds after switching to layout 3 so every row is drawn as part of the discussion
        // page.
        commentsAdapter.notifyDataSetChanged()
        recyclerView.startAnimation(slideIn)
        // The page always opens at its top; an empty list is not scrolled.
        if (viewModel.listValues.size > 0) {
            recyclerView.scrollToPosition(0)
        }
        showCommentTitleBar(true)
    }

    /**
     * Type 1 shows the resolved label, and every other type shows the unresolved label.
     */
    protected open fun updateTopAndBottomBarUi(commentInfo: DiscussionDetails) {
        val discussionType = commentInfo.discussionType
        if (discussionType == 1) {
            commentFilteredTypeText.text = activity.resources.getString(R.string.resolved_comments)
        } else commentFilteredTypeText.text = activity.resources.getString(R.string.unresolved_comments)
    }

    /**
     * 2 shows the list of comments, 3 one comment with its replies; the adapter lays its rows out
     * by it.
     */
    private fun setCommentLayoutType(type: Int) {
        viewModel.adapterLayoutType = type
    }

    /**
     * Searches currentlySelectedList for the discussion id. A match sets pagePosition and the
     * label; for example, index 1 of 4 ids gives "2 <of_label> 4". Without a match, pagePosition
     * and the label keep their old values while the buttons are still recomputed.
     */
    private fun updatePageNumber(commentInfo: DiscussionDetails, isRestore: Boolean) {
        val discussionId = commentInfo.discussionId
        val pageList = viewModel.currentlySelectedList
        val pagesSize = pageList.size
        for (i in 0 until pagesSize) {
            if (discussionId == pageList[i]) {
                viewModel.pagePosition = i
                val pageNumber = "${viewModel.pagePosition?.plus(1)} ${activity.resources.getString(R.string.of_label)} ${pageList.size}"
                val commentPbPageNumber = rootView.findViewById<TextView>(R.id.comment_page_number)
                commentPbPageNumber.text = pageNumber
                break
            }
        }
        updateTopAndBottomBarUi(commentInfo)
        // A restore skips grid navigation so that reopening the panel does not move the grid.
        if (!isRestore) navigateToCell(commentInfo)
        val pagePos = viewModel.pagePosition
        // Previous is disabled and dimmed to 0.33 only at position 0. A null position leaves both
        // buttons enabled, and with an empty list the last index is -1, so next stays enabled.
        if (pagePos != null && pagePos == 0) {
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isEnabled = false
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isClickable = false
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).alpha = 0.33f
        } else {
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isEnabled = true
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).isClickable = true
            commentBottomBar.findViewById<FrameLayout>(R.id.previous_comment).alpha = 1.0f
        }
        val index = pagePos
        // The last index comes from pageList: with 4 ids, next is
        // disabled at page position 3.
        val x = pageList.size - 1
        if (index != null && index == x) {
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isEnabled = false
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isClickable = false
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).alpha = 0.33f
        } else {
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isEnabled = true
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).isClickable = true
            commentBottomBar.findViewById<FrameLayout>(R.id.next_comment).alpha = 1.0f
        }
    }

    /**
     * Splits the commented range using the workbook's row and column limits and uses only the
     * first pair (optional sheet name, range). A null range or an empty split does nothing.
     */
    private fun navigateToCell(commentInfo: DiscussionDetails) {
        var splitRange: List<Pair<String?, String>>? = null
        if (commentInfo.commentedRange != null)
            splitRange = GridUtils.getSplitRange(
                commentInfo.commentedRange!!,
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols
            )
        if (splitRange != null && !splitRange.isEmpty()) {
            val sheetName = splitRange[0].first
            val parsedRange = GridUtils.convertToRange(
                splitRange[0].second,
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols
            ) as Range<Any>
            // Without a sheet name, validation checks against the active sheet, and navigation
            // then uses the comment's own sheetId.
            val name = sheetName ?: viewModel.workbook.activeSheet?.associatedName
            val rangeValidation = RangeValidatorImpl(
                name,
                viewModel.workbook.sheetList,
                parsedRange.toString(),
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols
            )
            if (rangeValidation.isValidRange()) {
                var sheetId: String? = null
                if (sheetName != null) {
                    sheetId = viewModel.workbook.getSheetByName(sheetName)?.associatedName
                } else {
                    sheetId = commentInfo.sheetId
                }
                gridViewManager.goToRng(sheetId, parsedRange, true, false)
            } else {
                // A range that fails validation moves nothing and only shows the invalid reference
                // alert.
                showAlertDialog()
            }
        }
    }

    private fun showAlertDialog(){
        val alertDialog = ZSAlertDialog()
        alertDialog.setMessage(R.string.invalid_cell_reference)
        alertDialog.setPositiveActionLabel(R.string.ok)
        alertDialog.show(activity, "invalid_cell_reference")
    }

    /**
     * Reads pagePosition as already moved by the previous or next button. The view model's details
     * for that id are looked up, and the first entry is used.
     */
    private fun updateOnNavigation(pageList: ArrayList<String>) {
        val index = viewModel.pagePosition
        if (index != null) {
            val discussionInfo = viewModel.getDiscussionInfo(pageList[index])
            if (discussionInfo != null) {
                // The page number and reply details change only when the view model accepts the
                // new id. The adapter is redrawn whenever details were found.
                if(viewModel.updateListValue(pageList[index])) {
                    updatePageNumber(discussionInfo[0], false)
                    viewModel.replyDiscussionDetails = discussionInfo[0]
                }
                commentsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Acts only while the panel is visible. On tablets it ends edits and slides the panel out. On
     * phones pushDown shrinks it from its measured height to 0, the view is set gone 200 ms later,
     * and the sheet tabs hidden by show return at once.
     */
    private fun hideComments() {
        if (rootView.isVisible()) {
            if (isTablet()) {
                commentsAdapter.disableEditStatus()
                closeComment()
            } else {
                pushDown.setIntValues(rootView.measuredHeight, 0)
                pushDown.start()
                Handler().postDelayed({
                    ZSLogger.LOGD("CommentsPresenter", "hideComments pushdown handler called")
                    rootView.gone() }, 200)
                sheetListView.sheetTabLayout!!.visible()
            }
            // Cleared so the next show opens at dialog height rather than full height.
            viewModel.isFullView = false
        }
    }

    /**
     * Only writes the view model flag. The panel shows or hides when onPropertyChanged receives
     * BR.commentViewVisible.
     */
    fun setVisibility(value: Boolean) {
        ZSLogger.LOGD("CommentsPresenter", "setVisibility called $value")
        viewModel.commentViewVisible = value
    }

    /**
     * The list is refreshed on every call, even when the panel is already on screen; the animation
     * runs only when it is not shown.
     */
    open fun show() {
        ZSLogger.LOGD("CommentsPresenter", "show called ${!rootView.isShown}")
        updateMapValues()
        if (!rootView.isShown) {
            JanalyticsEventUtil.addEvent("VIEW_COMMENTS_LIST", "zsandroid_comment_actions")
            // On tablets the panel takes the comment_dialog_width dimension, aligns to the
            // parent's end and gets popup elevation before sliding in.
            if (isTablet()) {
                val params = rootView.layoutParams as RelativeLayout.LayoutParams
                params.width = activity.resources.getDimension(R.dimen.comment_dialog_width).toInt()
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                rootView.setElevation(activity.resources.getDimension(R.dimen.popup_elevation));
                rootView.startAnimation(slideIn)
                rootView.visible()
            } else {
                ZSLogger.LOGD("CommentsPresenter", "show else block")
                // On phones, after 50 ms, the sheet tabs and toolbar layout are hidden. A
                // remembered full view reopens at full height, and otherwise pushUp grows the
                // panel from 0 to the comments_dialog_height dimension.
                Handler().postDelayed({
                    sheetListView.sheetTabLayout!!.gone()
                    toolbarView.toolbarLayout.gone()
                    if (viewModel.isFullView) {
                        ZSLogger.LOGD("CommentsPresenter", "show swipeToFullView")
                        swipeToFullView()
                    } else {
                        ZSLogger.LOGD("CommentsPresenter", "show pushup start")
                        pushUp.setIntValues(0, activity.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                        pushUp.start()
                    }
                    rootView.visible()
                }, 50)
            }
        }
    }

    /**
     * true shows the discussion header (the filtered type text, its filter control and the
     * previous/next bar); false shows the list header with its filter control and hides the bar.
     */
    protected open fun showCommentTitleBar(isDetailedview: Boolean) {
        if (isDetailedview) {
            commentFilteredTypeText.visible()
            rootView.findViewById<View>(R.id.detailed_filter_comments_parent).visible()
            commentFilterTypeText.gone()
            rootView.findViewById<View>(R.id.filter_comments).gone()
            commentBottomBar.visible()
        } else {
            commentFilterTypeText.visible()
            commentFilteredTypeText.gone()
            rootView.findViewById<View>(R.id.detailed_filter_comments_parent).gone()
            rootView.findViewById<View>(R.id.filter_comments).visible()
            commentBottomBar.gone()
        }
        showBackButton(isDetailedview)
    }

    /**
     * The back arrow exists only on tablets; on other devices this changes nothing.
     */
    private fun showBackButton(detailedview: Boolean) {
        if (isTablet()) {
            if (detailedview) {
                backView.visible()
            } else {
                backView.gone()
            }
        }
    }

    /**
     * The item order All, Resolved, Unresolved matches the filter codes 0, 1 and 2. Tablets use
     * the popup and ignore these items. Phones get a single-choice alert preselected at the
     * current type, whose clicks come back as events.
     */
    private fun showFilterCommentsDialog(v: View) {
        val items = listOf(activity.resources.getString(R.string.all),
                activity.resources.getString(R.string.resolved_comments),
                activity.resources.getString(R.string.unresolved_comments)).toTypedArray()
        if (isTablet()) {
            showSortByPopupWindow(v)
        } else {
            val index = viewModel.currentlySelectedType
            val alert = ZSAlertDialog()
            sortByLayout = LayoutInflater.from(activity).inflate(R.layout.zs_sort_by_layout, null, false)
            alert.setTitle(activity.resources.getString(R.string.comments_sort_by_label))
            // The event instance must be set before setSingleChoiceItems, because its click
            // listener casts alert.eventInstance to FilterCommentsDialogEvent.
            alert.setOnClickEventInstance(FilterCommentsDialogEvent())
            setSingleChoiceItems(alert, items, index, activity.taskId)
            alert.show(activity, "showFilterCommentsDialog")
        }
    }

    /**
     * Receives the dialog's clicks posted through UiChannel, and a which of -1 is ignored. For 0
     * to 2, the list is rebuilt for that filter, the type is stored and the dialog is dismissed.
     */
    @Receiver
    fun onClickFilterCommentsDialog(event: FilterCommentsDialogEvent) {
        ZSLogger.LOGD("CommentsPresenter", "onClickFilterCommentsDialog listener called ${event.which}")
        if (event.which != -1) {
            JanalyticsEventUtil.addEvent("SORT_BY_COMMENT_TYPE", "zsandroid_comment_actions")
            when (event.which) {
                0 -> {
                    updateList(0, 2)
                    viewModel.currentlySelectedType = 0
                    event.dialog.dismiss()
                }
                1 -> {
                    updateList(1, 2)
                    viewModel.currentlySelectedType = 1
                    event.dialog.dismiss()
                }
                2 -> {
                    updateList(2, 2)
                    viewModel.currentlySelectedType = 2
                    event.dialog.dismiss()
                }
            }
            updateTitle(viewModel.currentlySelectedType)
            // Cleared so that a later restore returns to the list instead of reopening a
            // discussion.
            viewModel.replyDiscussionDetails = null
        }
    }

    /**
     * Codes outside 0 to 2 leave the title text unchanged.
     */
    private fun updateTitle(index: Int) {
        when (index) {
            0 -> commentFilterTypeText.text = activity.resources.getString(R.string.all)
            1 -> commentFilterTypeText.text = activity.resources.getString(R.string.resolved_comments)
            2 -> commentFilterTypeText.text = activity.resources.getString(R.string.unresolved_comments)
        }
    }

    /**
     * The view model filters the list and returns its size. The adapter always returns to list
     * layout 2 with the list header, and a size of 0 swaps the RecyclerView for the empty state.
     */
    private fun updateList(filteredType: Int, layoutType: Int) {
        val updateList = viewModel.updateList(filteredType)
        setCommentLayoutType(2)
        showCommentTitleBar(false)
        commentsAdapter.notifyDataSetChanged()
        showEmptyState(updateList == 0)
    }

    /**
     * Returns true when the panel consumed the back press and false when it was not shown. From a
     * discussion page it returns to the list, scrolls back to the saved row if that row is above
     * 0, and clears the reply details. From the list it hides the panel and, when showBar is set,
     * shows the toolbar after 200 ms.
     */
    open fun dispatchBackPress(showBar: Boolean): Boolean {
        if (rootView.isShown) {
            viewModel.changeUnreadStatus()
            commentsAdapter.disableEditStatus()
            if (viewModel.adapterLayoutType == 3) {
                updateList(viewModel.currentlySelectedType, 2)
                if (viewModel.scrollPosition != RecyclerView.NO_POSITION && viewModel.scrollPosition > 0) {
                    reccylerViewLayoutManager?.scrollToPositionWithOffset(viewModel.scrollPosition, 0)
                }
                viewModel.replyDiscussionDetails = null
            } else {
                setVisibility(false)
                if(showBar) {
                    Handler().postDelayed({ toolbarView.showToolbar() }
                    , 200)
                }
            }
            return true
        }
        return false
    }

    /**
     * Replays the visibility first, then reopens the saved discussion with isRestore true so the
     * grid is not moved, and finally lets the adapter restore its own state.
     */
    protected open fun onRestoreState() {
        ZSLogger.LOGD("Comment", "DisplayComment-onRestoreState>" + viewModel.commentReplyMode + "  " + viewModel.currentEditCommentPosition)
            if (viewModel.commentViewVisible) {
                onPropertyChanged(null, BR.commentViewVisible)
                val replyDiscussionDetails = viewModel.replyDiscussionDetails
                if (replyDiscussionDetails != null) onCommentClicked(replyDiscussionDetails, true)
                commentsAdapter.onRestoreInstanceState()
            }
    }

    /**
     * Also true while the flag is set but the view is not yet on screen, such as during the 50 ms
     * delay in show on phones.
     */
    fun isShown(): Boolean {
        return rootView.isShown || viewModel.commentViewVisible
    }

    fun hideSubHeader(isHide: Boolean) {
        val commentsubheader = rootView.findViewById<RelativeLayout>(R.id.comment_sub_header)
        if (isHide) commentsubheader?.gone() else commentsubheader?.visible()
    }

    /**
     * The view is set gone right after the slide-out animation starts.
     */
    private fun closeComment() {
        ZSLogger.LOGD("CommentsPresenter", "closeComment called")
        rootView.startAnimation(slideOut)
        rootView.gone()
    }

    /**
     * The navigation bar is visible only when the range was evaluated and a discussion page
     * (layout 3) is open.
     */
    fun showBottomBar(isRangeEvaluated: Boolean) {
        if (!isRangeEvaluated || viewModel.adapterLayoutType != 3) commentBottomBar.gone() else commentBottomBar.visible()
    }

    private fun showEmptyState(isShow: Boolean) {
        if (isShow) {
            recyclerView.gone()
            rootView.findViewById<View>(R.id.comment_empty_state).visible()
        } else {
            recyclerView.visible()
            rootView.findViewById<View>(R.id.comment_empty_state).gone()
        }
    }

    /**
     * Runs only on tablets; elsewhere popupWindow stays uninitialised. Below API 23 the popup gets
     * a white background, and on later versions it has none. Its size comes from the sort_by_popup
     * dimensions.
     */
    private fun initSortByPopup() {
        if (isTablet()) {
            val inflater = LayoutInflater.from(activity)
            sortByLayout = inflater.inflate(R.layout.zs_sort_by_layout, null)

            popupWindow = PopupWindow(activity)
            popupWindow.setOutsideTouchable(true)
            if (Build.VERSION.SDK_INT < 23) {
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            } else {
                popupWindow.setBackgroundDrawable(null)
            }
            popupWindow.setElevation(activity.resources.getDimension(R.dimen.popup_elevation))
            popupWindow.setContentView(sortByLayout)
            popupWindow.setAnimationStyle(R.style.threedot_menu_dropdown);
            popupWindow.setOutsideTouchable(true)
            sortByLayout?.elevation = activity.resources.getDimension(R.dimen.popup_elevation)
            sortByLayout?.setBackgroundColor(ContextCompat.getColor(activity, R.color.zs_background_color))
            popupWindow.width = activity.getResources().getDimension(R.dimen.sort_by_popup_width).toInt()
            popupWindow.height = activity.getResources().getDimension(R.dimen.sort_by_popup_height).toInt();
        }
    }

    /**
     * Each open tints the radios, checks the one for the current type and sets fresh row
     * listeners. Each row click checks only its own radio, rebuilds the list for its code, stores
     * the type, refreshes the title and dismisses the popup.
     */
    private fun showSortByPopupWindow(v: View) {
        popupWindow.showAsDropDown(v)
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)

        val allButton = sortByLayout?.findViewById<RadioButton>(R.id.sort_all_button)
        val resolvedButton = sortByLayout?.findViewById<RadioButton>(R.id.sort_resolved_button)
        val unresolvedButton = sortByLayout?.findViewById<RadioButton>(R.id.sort_unresolved_button)
        allButton?.buttonTintList = myList
        resolvedButton?.buttonTintList = myList
        unresolvedButton?.buttonTintList = myList
        when(viewModel.currentlySelectedType){
            0 -> allButton?.isChecked = true
            1 -> resolvedButton?.isChecked = true
            2 -> unresolvedButton?.isChecked = true
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_unresolved_layout)?.setOnClickListener {
            allButton?.isChecked = false
            resolvedButton?.isChecked = false
            unresolvedButton?.isChecked = true
            updateList(2, 2)
            viewModel.currentlySelectedType = 2
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss()
        }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_resolved_layout)?.setOnClickListener {
            allButton?.isChecked = false
            resolvedButton?.isChecked = true
            unresolvedButton?.isChecked = false
            updateList(1, 2)
            viewModel.currentlySelectedType = 1
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss() }
        sortByLayout?.findViewById<LinearLayout>(R.id.sort_all_layout)?.setOnClickListener {
            allButton?.isChecked = true
            resolvedButton?.isChecked = false
            unresolvedButton?.isChecked = false
            updateList(0, 2)
            viewModel.currentlySelectedType = 0
            updateTitle(viewModel.currentlySelectedType)
            popupWindow.dismiss()
        }
    }

    companion object {
        /**
         * Each click copies which into the alert's FilterCommentsDialogEvent and posts it on
         * UiChannel for the given task, where onClickFilterCommentsDialog receives it. The alert
         * must already carry that event type, or the cast fails.
         */
        fun setSingleChoiceItems(alert: ZSAlertDialog, charArray: Array<String>, checkedItem: Int, taskId: Int) {
            alert.setSingleChoiceItem(charArray, checkedItem, DialogInterface.OnClickListener { dialog, which ->
                val event = alert.eventInstance as FilterCommentsDialogEvent
                event.which = which
                UiChannel.postEvent(alert.eventInstance!!, taskId)
            })
        }


    }
    /**
     * A downward fling (end y greater than start y) at full height animates the panel back to
     * dialog height and clears isFullView; at dialog height it closes the panel and shows the
     * toolbar; at any other height it does nothing. With a parent of 1800 and a dialog height of
     * 900, 1800 goes to 900 and 900 closes. An upward fling expands to full view. It always
     * returns false.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val diffY = e2.y - e1.y
            ZSLogger.LOGD("Comments", "onFling = ${e1.y}  ${e2.y}   $diffY")
            if (e2.y > e1.y) {
                if (rootView.isVisible()) {
                    parentHeight = (activity.findViewById(R.id.activity_main) as RelativeLayout).getMeasuredHeight()
                    if (rootView.getMeasuredHeight() == parentHeight) {
                        valueAnimator.setIntValues(rootView.getMeasuredHeight(), activity.resources.getDimension(R.dimen.comments_dialog_height).toInt())
                        valueAnimator.removeAllUpdateListeners()
                        valueAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
                            val layoutParams = rootView.getLayoutParams()
                            layoutParams.height = valueAnimator.animatedValue as Int
                            rootView.requestLayout()
                        }
                        valueAnimator.start()
                        viewModel.isFullView = false
                    } else if (rootView.getMeasuredHeight() == activity.resources.getDimension(R.dimen.comments_dialog_height).toInt()) {
                        toolbarView.showToolbar()
                        setVisibility(false)
                    }
                }
            } else {
                if (rootView.isVisible()) {
                    swipeToFullView()
                }
            }
            return false
        }
    }

    /**
     * Does nothing when the panel is already as tall as the main layout. isFullView is set when
     * the animation starts, so a later show on phones reopens at full height.
     */
    private fun swipeToFullView() {
        parentHeight = (activity.findViewById(R.id.activity_main) as RelativeLayout).getMeasuredHeight()
        if (rootView.getMeasuredHeight() != parentHeight) {
            JanalyticsEventUtil.addEvent("FULL_VIEW_IN_COMMENT", "zsandroid_comment_actions")
            valueAnimator.setIntValues(rootView.getMeasuredHeight(), parentHeight)
            valueAnimator.removeAllUpdateListeners()
            valueAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
                val layoutParams = rootView.getLayoutParams()
                layoutParams.height = valueAnimator.animatedValue as Int
                rootView.requestLayout()
            }
            valueAnimator.start()
            viewModel.isFullView = true
        }
    }

    /**
     * Passes the response straight to the adapter, which applies it at the given position.
     */
    open fun onResponseReceived(requestType: Int, comment: DiscussionDetails?, position: Int) {
        commentsAdapter.onResponseReceived(requestType, comment, position)
    }

    private fun initBottomBarListener(){}
}
