/*
 * Shows a floating context menu above an Activity's window, placed next to an anchor rectangle. A
 * full-window FrameLayout is added to the decor view, and the menu holder sits inside it,
 * positioned by margins and gravity from the position use case. Callers register options with
 * addOption, which reuses pooled option views, and then call show. show splits the options between
 * a primary layout and a scrollable secondary list: the "more" view opens the list and the back
 * view returns to the primary layout. show and dismiss reset the option count, so each round of
 * addOption calls starts again at the pool's first view.
 */
package com.zoho.sheet.selectionmenu

import android.animation.TimeInterpolator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.zoho.sheet.selectionmenu.usecase.ContextMenuOptionsCountUseCase
import com.zoho.sheet.selectionmenu.usecase.ContextMenuPositionUseCase

/**
 * Building an instance attaches its overlay parent to the decor view at once, so each instance
 * adds one more overlay to the window.
 */
class ContextMenu(activity: Activity) {

    /**
     * Opens the secondary list. It is appended as the last primary child whenever options
     * overflow.
     */
    private var more: View? = null
    /**
     * Returns from the secondary list to the primary layout. It is used when the secondary list
     * was opened through more.
     */
    private var back: View? = null
    /**
     * A second back view for the self-secondary mode. Its click goes to the registered back-press
     * listener, not to the primary layout.
     */
    private var primaryMenuBack: View? = null
    /**
     * Full-window overlay that hosts layout. Because its touch listener calls dismiss, tapping the
     * overlay closes the menu.
     */
    private var parent: ViewGroup = FrameLayout(activity.getApplicationContext())
    private var layout: ViewGroup? = null
    private var primary_menu_layout: ViewGroup? = null
    private var secondary_menu_layout: ViewGroup? = null
    private var contextMenuSecParentView: ViewGroup? = null
    private var secondary_menu_scrollView: ViewGroup? = null
    private var txt_color: Int = 0
    /**
     * Grows only and never shrinks. Option views are reused by index across shows, and the labels
     * and listeners are overwritten on each addOption call.
     */
    private var viewpool: MutableList<View> = ArrayList()
    /**
     * Options queued for the next show. The list is cleared at the end of show.
     */
    private var visibleOptions: MutableList<View> = ArrayList()
    private var fadeAndChangeBounds : Transition? = null
    /**
     * Index of the next pooled view that addOption will fill.
     */
    private var optioncount = 0
    private var initialOptionCount = 0
    /**
     * Stays -1 until setMaxPrimaryMenuOptions is called. The value is passed unchanged to the
     * options-count use case.
     */
    private var maxPrimaryMenuOptions = -1
    private var maxWidth = 0
    private var contextMenuBackpressListener : ContextMenuBackpressListener? = null
    /**
     * Set in addViewsToMenus and read by getMenuLocation and by the position input's
     * hasSecondaryMenuOptions. It is reset once show finishes.
     */
    private var secondaryMenuVisible = false
    /**
     * Holds endMargin, topMargin and bottomMargin, in that order. It is assigned only in show, so
     * showPrimaryMenu and showSelfSecondaryMenu need show to have run first.
     */
    lateinit var location : IntArray

    init {
        // Converts 8 dp to pixels; for example, at density 3 the elevation is 24 px.
        parent.setElevation((8 * activity.resources.displayMetrics.density));
        (activity.getWindow().getDecorView() as ViewGroup).addView(parent);
        // Any touch that reaches the overlay dismisses the menu. Returning false leaves the event
        // unconsumed.
        parent.setOnTouchListener(View.OnTouchListener { _, _ ->
            dismiss()
            false
        })
        initialize(activity)
    }

    /**
     * Scans the overlay's children for the menu holder. The result is true only while the holder
     * is attached, and dismiss detaches it by clearing the overlay.
     */
    val isShowing: Boolean
        get() {
            var empty: Boolean = false
            for (i in 0..parent.childCount-1){
                if (parent.getChildAt(i) == layout) empty = true
            }
            Log.d(TAG, "isShowing CHECK" + empty + "count" + parent.childCount)
            return empty
        }


    fun initialize(context: Context) {
        UiBuilder.initDimens(context)
        layout = UiBuilder.getMenuHolder(context)
        contextMenuSecParentView = UiBuilder.getContextMenuSecParentView(context)
        contextMenuSecParentView?.setId(R.id.secondary_context_menu_parentview)
        primary_menu_layout = UiBuilder.getPrimaryMenuLayout(context)
        primary_menu_layout?.setId(R.id.primary_context_menu)
        secondary_menu_layout = UiBuilder.getSecondaryLayout(context)
        secondary_menu_layout?.setId(R.id.secondary_context_menu)
        secondary_menu_scrollView = UiBuilder.getSecondaryScrollView(context)
        secondary_menu_scrollView?.setId(R.id.secondary_context_menu_scrollview)
        secondary_menu_scrollView?.scrollTo(0, 0)
        fadeAndChangeBounds = TransitionInflater
                .from(context)
                .inflateTransition(R.transition.sm_context_menu_transition)
        val mInterpolator: TimeInterpolator = LinearOutSlowInInterpolator()
        fadeAndChangeBounds?.interpolator = mInterpolator
        // The short animation time is halved by integer division; for example, 200 gives 100 ms.
        fadeAndChangeBounds?.duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime)/2.toLong()
        val duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime)/2.toLong()
        more = UiBuilder.createMoreOption(context)
        back = UiBuilder.createBackOption(context)
        // A separate back instance is needed because one view can have only one parent, and the
        // two back views lead to different actions.
        primaryMenuBack = UiBuilder.createBackOption(context)
        more?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showSecondaryMenu()
            }
        })
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPrimaryMenu()
            }
        })
        primaryMenuBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPress()
            }
        })
        primary_menu_layout?.setBackgroundColor(ContextCompat.getColor(context, R.color.sm_zs_background_color))
        secondary_menu_layout?.setBackgroundColor(ContextCompat.getColor(context, R.color.sm_zs_background_color))
        txt_color = ContextCompat.getColor(context, R.color.sm_zs_text_color)
    }

    /**
     * Takes the pooled view at optioncount and creates a new one only when the pool is used up.
     * For example, with a pool of 3 and optioncount 3, a fourth view is built. The label is a
     * string resource id.
     */
    fun addOption(label: Int, onClickListener: View.OnClickListener) {
        if (optioncount + 1 > viewpool.size) viewpool.add(UiBuilder.createMenuOption(parent.context))
        val view: View = viewpool[optioncount]
        view.setOnClickListener(onClickListener)
        (view.findViewWithTag<View>("label") as TextView).setText(label)
        (view.findViewWithTag<View>("label") as TextView).setTextColor(txt_color)
        visibleOptions.add(view)
        optioncount++
    }

    fun setMaxPrimaryMenuOptions(maxPrimaryMenuOptions : Int) {
        this.maxPrimaryMenuOptions = maxPrimaryMenuOptions
    }

    /**
     * With no queued options, show returns before any state changes.
     */
    fun show(anchorRect: Rect, isRtl: Boolean, showInSelfSecondaryMenu : Boolean) {
        if (visibleOptions.size == 0) return
        // Right-to-left layouts are mirrored by flipping both the overlay and the holder
        // horizontally with scaleX -1.
        if(isRtl) {
            parent.scaleX = -1f
            layout!!.scaleX = -1f
        } else {
            parent.scaleX = 1f
            layout!!.scaleX = 1f
        }
        // Every container is emptied first because Android's addView throws if a pooled view still
        // has a parent from the last show.
        primary_menu_layout?.removeAllViews()
        secondary_menu_layout?.removeAllViews()
        secondary_menu_scrollView?.removeAllViews()
        contextMenuSecParentView?.removeAllViews()
        maxWidth = 0
        addViewsToMenus(showInSelfSecondaryMenu)
        // Runs after the options are distributed, so the measured sizes include them.
        location = getMenuLocation(parent, anchorRect, primary_menu_layout, contextMenuSecParentView);
        if (showInSelfSecondaryMenu) {
            showSelfSecondaryMenu()
        } else {
            showPrimaryMenu()
        }
        // Resets the per-show state, so the next addOption round starts at pool index 0 and
        // hasSecondaryMenuOptions reads false.
        visibleOptions.clear()
        optioncount = 0
        secondaryMenuVisible = false
    }

    /**
     * Measures with no constraints in either dimension, which yields the view's natural size.
     */
    private fun measureView(view : View?) {
        view?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    }

    private fun addViewsToMenus(showInSelfSecondaryMenu: Boolean) {
        // The more view is measured once, the first time it is needed, because its width is
        // subtracted from the space available for primary options.
        if (more?.measuredWidth == 0) {
            measureView(more)
        }
        // Available width is the overlay width minus 16 dp on each side minus the more view's
        // width. For example, with 1080 px at density 3 and a 144 px more view, it is 1080 − 96 −
        // 144 = 840.
        val parentwt : Int = ((parent.measuredWidth - (2 * UiBuilder.dptopx(parent.context, 16))).toInt() - more?.measuredWidth!!.toInt()).toInt()
        val parentht : Int = parent.measuredHeight
        Log.d(TAG, "addViewsToMenus parentwt " + parentwt + " " + more?.measuredWidth)
        var i = 0
        // Each option is added and the primary layout remeasured. When the use case reports that
        // index i does not fit, that view is removed and the loop stops with i at it, so the
        // secondary loop starts from that index.
        if (!showInSelfSecondaryMenu) {
            while (i < visibleOptions.size) {
                val view = visibleOptions.get(i)
                view.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                primary_menu_layout?.addView(view)
                // Only the option at index 0 gets the wider start padding.
                if (i == 0) view.setPadding(UiBuilder.firstItemPaddingStart, UiBuilder.paddingTop, UiBuilder.paddingEnd, UiBuilder.paddingBottom)
                measureView(primary_menu_layout)
                val maxPrimaryMenuOptions = maxPrimaryMenuOptions
                secondaryMenuVisible = contextMenuOptionCountUseCase.isSecondaryMenuOption(i, maxPrimaryMenuOptions, parentwt, primary_menu_layout?.measuredWidth!!)
                if (secondaryMenuVisible) {
                    //last view in primary layout
                    primary_menu_layout?.removeViewAt(primary_menu_layout?.childCount!! - 1)
                    break
                }
                i++
            }
        }
        // In self-secondary mode every option goes to the secondary list, starting from index 0.
        if (showInSelfSecondaryMenu) {
            secondaryMenuVisible = true
        }
        if (secondaryMenuVisible) {
            //From this index onwards the views should be added as secondary views
            primary_menu_layout?.removeView(primaryMenuBack)
            primary_menu_layout?.addView(more)
            while (i < visibleOptions.size) {
                val view = visibleOptions.get(i)
                secondary_menu_layout?.addView(view)
                // Exceeding the overlay height is only logged; no option is dropped.
                if (secondary_menu_layout?.measuredHeight!! > parentht) Log.d(TAG, "addViewsToMenus height breach")
                measureView(view)
                maxWidth = if(maxWidth < view.measuredWidth) view.measuredWidth else maxWidth
                i++
            }
            // Every secondary row is widened to the widest option so the rows line up; for
            // example, widths 120, 180 and 150 all become 180.
            for(j in 0..secondary_menu_layout?.childCount!!-1){
                secondary_menu_layout?.getChildAt(j)?.layoutParams?.width = maxWidth
            }
            secondary_menu_layout?.layoutParams?.width = maxWidth
            // The secondary layout goes inside the scroll view, which goes inside the secondary
            // parent. The back view is appended after it, and getMenuLocation may move it to the
            // top.
            secondary_menu_scrollView?.addView(secondary_menu_layout)
            contextMenuSecParentView?.addView(secondary_menu_scrollView)
            if (showInSelfSecondaryMenu) {
                contextMenuSecParentView?.addView(primaryMenuBack)
            } else {
                contextMenuSecParentView?.addView(back)
            }
        }
    }

    /**
     * Applies the stored margins, then swaps the holder's content to the primary layout.
     */
    private fun showPrimaryMenu() {
        val params : FrameLayout.LayoutParams = layout?.getLayoutParams() as FrameLayout.LayoutParams
        params.marginEnd = location[0]
        params.topMargin = location[1]
        params.bottomMargin = location[2]
        // The transition runs only when the holder is already attached, which is the case when
        // coming back from the secondary list, not on the first show.
        if(layout!=null && layout!!.isAttachedToWindow) {
            TransitionManager.beginDelayedTransition(layout, fadeAndChangeBounds)
        }
        layout?.removeAllViews()
        // The primary layout must be detached from any current parent before it is added to the
        // holder.
        val primaryMenuParent : ViewGroup? = primary_menu_layout?.parent as ViewGroup?
        primaryMenuParent?.removeView(primary_menu_layout)
        layout?.addView(primary_menu_layout)
        Log.d(TAG, "showPrimaryMenu " + location[0] + " topmargin " + location[1] + " bottommargin " + location[2])
        // On first show, or after dismiss, the holder is attached to the overlay. Any stale child
        // entry is removed first.
        if (layout != null && !layout!!.isAttachedToWindow) {
            Log.d(TAG, "showPrimaryMenu not attached to window" + " " + parent.childCount)
            if(parent.indexOfChild(layout)!=-1) parent.removeView(layout)
            parent.addView(layout)
        }
        // Raises the overlay above the other children of the decor view.
        parent.bringToFront()
    }

    /**
     * Reached from the more click. It reuses the margins computed in show and resets the scroll to
     * the top.
     */
    private fun showSecondaryMenu() {
        TransitionManager.beginDelayedTransition(layout, fadeAndChangeBounds)
        layout?.removeAllViews()
        secondary_menu_scrollView?.scrollTo(0, 0)
        layout?.addView(contextMenuSecParentView)
    }

    /**
     * Clearing the overlay makes isShowing false. Emptying the containers frees the pooled views
     * for the next show.
     */
    fun dismiss() {
        parent.removeAllViews()
        primary_menu_layout?.removeAllViews()
        secondary_menu_layout?.removeAllViews()
        secondary_menu_scrollView?.removeAllViews()
        resetOptionCount()
    }

    /**
     * Fills the shared input object from the anchor and the measured menu sizes, then asks the use
     * case for gravity and margins. The gravity is applied here, while the margins are returned
     * for the show methods to apply.
     */
    private fun getMenuLocation(parent: View, anchorRect: Rect, primaryMenu: View?, secondaryMenu: View?): IntArray {
        measureView(primaryMenu)
        if (secondaryMenuVisible) measureView(secondaryMenu)
        contextMenuPositionUseCaseInput.bottom = anchorRect.bottom
        contextMenuPositionUseCaseInput.top = anchorRect.top
        contextMenuPositionUseCaseInput.left = anchorRect.left
        contextMenuPositionUseCaseInput.right = anchorRect.right
        contextMenuPositionUseCaseInput.gridht = parent.measuredHeight
        contextMenuPositionUseCaseInput.gridwt = parent.measuredWidth
        contextMenuPositionUseCaseInput.primaryht = primaryMenu?.measuredHeight!!
        contextMenuPositionUseCaseInput.primarywt = primaryMenu?.measuredWidth!!
        contextMenuPositionUseCaseInput.secondht = secondaryMenu?.measuredHeight!!
        val output: ContextMenuPositionUseCase.ContextMenuPositionUseCaseOutput =
            contextMenuPositionUseCase.determineMenuPosition(contextMenuPositionUseCaseInput)
        (layout?.getLayoutParams() as FrameLayout.LayoutParams).gravity = output.gravity
        var backButton: View? = null
        // A non-zero bottom margin moves the back view to the end, below the list. Otherwise the
        // back view is moved to index 0, above the list. In both cases it is found by its tag.
        if (output.bottomMargin != 0) {
            if (secondaryMenuVisible) {
                backButton = contextMenuSecParentView?.findViewWithTag<View>("context_menu_back")
                contextMenuSecParentView?.removeView(backButton)
                contextMenuSecParentView?.addView(backButton)
            }
        } else if (secondaryMenuVisible) {
            backButton = contextMenuSecParentView?.findViewWithTag<View>("context_menu_back")
            contextMenuSecParentView?.removeView(backButton)
            contextMenuSecParentView?.addView(backButton, 0)
        }
        // The order must match how showPrimaryMenu and showSelfSecondaryMenu read location.
        return intArrayOf(output.endMargin, output.topMargin, output.bottomMargin)
    }

    fun setContextMenuBackpressListener(listener: ContextMenuBackpressListener) {
        this.contextMenuBackpressListener = listener
    }

    /**
     * The transition starts on the overlay before the listener runs, so the listener's view
     * changes are animated.
     */
    private fun onBackPress() {
        TransitionManager.beginDelayedTransition(parent, fadeAndChangeBounds)
        contextMenuBackpressListener?.onContextMenuBackpress()
    }

    interface ContextMenuBackpressListener {
        fun onContextMenuBackpress()
    }

    /**
     * Mirrors showPrimaryMenu but shows the secondary container directly. Here the transition
     * begins after the views are swapped and the holder is attached.
     */
    private fun showSelfSecondaryMenu() {
        val params : FrameLayout.LayoutParams = layout?.getLayoutParams() as FrameLayout.LayoutParams
        params.marginEnd = location[0]
        params.topMargin = location[1]
        params.bottomMargin = location[2]
        layout?.removeAllViews()
        secondary_menu_scrollView?.scrollTo(0, 0)
        layout?.addView(contextMenuSecParentView)
        if (layout != null && !layout!!.isAttachedToWindow) {
            Log.d(TAG, "showPrimaryMenu not attached to window" + " " + parent.childCount)
            if(parent.indexOfChild(layout)!=-1) parent.removeView(layout)
            parent.addView(layout)
        }
        TransitionManager.beginDelayedTransition(parent, fadeAndChangeBounds)
        parent.bringToFront()
    }



    /**
     * The first call records the current pool size in initialOptionCount. Later calls restore that
     * recorded count even if the pool has grown; for example, a pool of 5 at the first call always
     * gives 5. After that, addOption continues from that index.
     */
    fun updateOptionCount() {
        if (initialOptionCount != 0) optioncount = initialOptionCount
        else  {
            optioncount = viewpool.size
            initialOptionCount = optioncount
        }
    }

    private fun resetOptionCount() {
        optioncount = 0
    }

    /**
     * One input object per menu, overwritten on each show. Its overrides read the menu's live
     * state: the overlay's Y, the secondary flag and dp conversion.
     */
    private val contextMenuPositionUseCaseInput: ContextMenuPositionUseCase.ContextMenuPositionUseCaseInput =
        object : ContextMenuPositionUseCase.ContextMenuPositionUseCaseInput() {
        override var top: Int = 0

        override var right: Int = 0

        override var bottom: Int = 0

        override var left: Int = 0

        override var gridwt: Int = 0

        override var gridht: Int = 0

        override var primarywt: Int = 0

        override var primaryht: Int = 0

        override var secondht: Int = 0

        override val parentY: Float
            get() = parent.getY()

        override fun navigationBarHeight(): Int {
            // A fixed 48 dp converted to pixels, for example 144 px at density 3.
            return UiBuilder.dptopx(layout?.context, 48).toInt(
            )
        }

        override fun getPixelValue(dp: Int): Float {
            return UiBuilder.dptopx(parent.context, dp)
        }

        override fun hasSecondaryMenuOptions(): Boolean {
            return secondaryMenuVisible
        }
    }


    /**
     * The use cases live in the companion object, so all ContextMenu instances share them.
     */
    companion object {
        private val TAG = ContextMenu::class.java.simpleName
        private val contextMenuPositionUseCase = ContextMenuPositionUseCase()
        private val contextMenuOptionCountUseCase = ContextMenuOptionsCountUseCase()
    }
}
