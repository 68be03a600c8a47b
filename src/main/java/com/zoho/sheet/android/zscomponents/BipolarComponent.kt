/*
 * Shows one content view either as a bottom sheet in portrait or as a side panel in landscape,
 * choosing by the current orientation each time show() or the back-press hide runs. The caller
 * sets the content with setContentView before show(), and show() places that view in the bottom
 * container or the side panel, moving it out of the other one first. Four ValueAnimators drive the
 * motion: pushUp and pushDown animate the content's layout height, and slideIn and slideOut
 * animate the side panel container's width, each over 200 ms. Optional show and hide listeners
 * hear about state changes and about each animation's start and end.
 */
package com.zoho.sheet.android.zscomponents

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.isVisible
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.viewer.R

/**
 * The sidePanelContainerLayout argument is stored as sidePanelContainerView and is the parent that
 * receives the content, while the sidePanelContainerView argument is stored as sidePanelContainer
 * and is the view whose width animates and whose visibility is toggled.
 */
class BipolarComponent(cxt: Context, bottomBarContainerView: ViewGroup, sidePanelContainerLayout: LinearLayout,sidePanelContainerView:View) {
    private val context = cxt
    private val bottomBarsContainer = bottomBarContainerView
    private val sidePanelContainerView = sidePanelContainerLayout
    private val pushUp = ValueAnimator()
    private val pushDown = ValueAnimator()
    private val sidePanelContainer = sidePanelContainerView
    private val slideIn = ValueAnimator()
    private val slideOut = ValueAnimator()
    /**
     * The one view being shown; while it is null, show() still makes the bottom container visible
     * and starts the animators, but they resize nothing.
     */
    private var content: View? = null
    /**
     * Set from content only when showing in landscape; the slide animators toggle its visibility
     * together with the panel.
     */
    private var sidePanelContentView: View? = null
    private var onShowListener: OnShowListener? = null
    private var onHideListener: OnHideListener? = null

    init {
        initAnimationListeners()
    }


    fun setContentView(view: View) {
        this.content = view
    }

    fun show() {
        ZSLogger.LOGD("BipolarError", "show called")
        ZSLogger.LOGD("BipolarCheck", "is shown called from bipolar show()")
        // On Android, cancel() also delivers onAnimationEnd, so a hide still in progress finishes
        // its end handling (views made gone) before the shown check below.
        pushDown.cancel()
        slideOut.cancel()
        // A repeated show() while the content is already visible does nothing, not even notify the
        // listener.
        if (!isShown()) {
            ZSLogger.LOGD("BipolarError", "show : View not shown before")
            onShowListener?.onShown()
            content?.visible()
            bottomBarsContainer.visible()
            // Orientations other than landscape and portrait match neither branch, so nothing is
            // placed or animated, although onShown has already fired and the containers were made
            // visible.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ZSLogger.LOGD("BipolarError", "show content in side panel ")
                // A view can have only one parent, so the content must leave the bottom container
                // before it can be added to the side panel.
                if (isContentViewAddedInBottomLayout(content)){
                    bottomBarsContainer.removeView(content)
                }
                setSidePanelContent(content)
                showSidePanel()
            } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ZSLogger.LOGD("BipolarError", "show content in bottom view : content : $content")
                showBottomLayout()
            }
        }
    }

    /**
     * Called only from handleBackPress; like show(), it picks the animation from the orientation
     * at the time of the call, and onHidden fires before that animation starts.
     */
    private fun hide() {
        if (isShown()) {
            onHideListener?.onHidden()
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideSidePanel()
            } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                hideBottomLayout()
            }
        }
    }

    /**
     * Takes the content out of the side panel if it is there, makes it the only child of the
     * bottom container unless a child with its id is already present, then grows it from height 0
     * to the bottom-sheet dimension.
     */
    private fun showBottomLayout() {
        content?.let { content ->
            if (isContentAddedInSidePanel(content)) {
                ZSLogger.LOGD("BipolarError","Content is already present in the side panel")
                removeContent(this.content)
            }
            if (!isContentViewAddedInBottomLayout(content)){
                bottomBarsContainer.removeAllViews()
                ZSLogger.LOGD("BipolarError","Content does not own any parent. Added View Tag: ${content.tag}")
                bottomBarsContainer.addView(content)
            } else {
                ZSLogger.LOGD("BipolarError","Content already added in the bottom layout:${content.tag} / ${content.isVisible()} / ${content.isAttachedToWindow}")
            }
        }
        // The animation always starts from 0, so the content grows from collapsed whatever height
        // it had before.
        pushUp.setIntValues(0, context.resources.getDimension(R.dimen.pivot_filter_bottom_sheet_height).toInt())
        pushUp.start()
    }

    private fun hideBottomLayout() {
        // Collapses from the content's last measured height down to 0, using the dimension only
        // when content is null; pushDown's end listener then makes both the content and the bottom
        // container gone.
        pushDown.setIntValues(content?.measuredHeight ?: context.resources.getDimension(R.dimen.pivot_filter_bottom_sheet_height).toInt(), 0)
        pushDown.start()
    }



    private fun initAnimationListeners() {
        pushUp.duration = 200
        pushDown.duration = 200
        slideIn.duration = 200
        slideOut.duration = 200

        // Both height animators write each frame's value into the content's layout params;
        // requestLayout is needed for the new height to take effect.
        pushDown.addUpdateListener {
            content?.layoutParams?.height = it.animatedValue as Int
            content?.requestLayout()

        }
        pushUp.addUpdateListener {
            content?.layoutParams?.height = it.animatedValue as Int
            content?.requestLayout()
        }

        pushUp.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onShowListener?.onPushUpAnimationStart()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onShowListener?.onPushUpAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

        })

        pushDown.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The views are hidden only after the height reaches 0, so they stay visible while
            // they shrink.
            override fun onAnimationEnd(animation: Animator) {
                onHideListener?.onPushDownAnimationEnd()
                content?.gone()
                bottomBarsContainer.gone()

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                onHideListener?.onPushDownAnimationStart()
            }

        })

        // The slide animators resize the container, not the content; the content uses MATCH_PARENT
        // and so follows its parent's width.
        slideIn.addUpdateListener {
            sidePanelContainer.layoutParams.width = it.animatedValue as Int
            sidePanelContainer.requestLayout()
        }

        slideIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                onShowListener?.onSlideInAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // Visibility is set at the start, so the panel can be seen while it widens from 0.
            override fun onAnimationStart(animation: Animator) {
                sidePanelContainer.visible()
                sidePanelContentView?.visible()
                onShowListener?.onSlideInAnimationStart()
            }

        })

        slideOut.addUpdateListener {
            sidePanelContainer.layoutParams.width = it.animatedValue as Int
            sidePanelContainer.requestLayout()
        }

        slideOut.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The views are made gone only after the width reaches 0, so the panel stays visible
            // while it narrows.
            override fun onAnimationEnd(animation: Animator) {
                sidePanelContainer.gone()
                sidePanelContentView?.gone()
                onHideListener?.onSlideOutAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                onHideListener?.onSlideOutAnimationStart()
            }

        })
    }

    /**
     * View.isShown is false when the content or any ancestor is not visible, or when it is not
     * attached to a window; a null content counts as not shown.
     */
    fun isShown(): Boolean {
        ZSLogger.LOGD("BipolarError", "is shown : ${content?.isShown == true} tag : ${content?.tag}")
        return content?.isShown == true
    }




    /**
     * Returns true when it consumed the back press by starting a hide, and false when nothing was
     * shown, so the caller can handle the press itself.
     */
    fun handleBackPress():Boolean {
        if (isShown()) {
            hide()
            return true
        }
        return false

    }

    /**
     * Matches by view id, not identity: any child of the bottom container with the same id counts,
     * and a content with no parent never counts.
     */
    private fun isContentViewAddedInBottomLayout(content: View?) : Boolean{
        if (content != null && content.parent != null) {
            for (i in 0 until bottomBarsContainer.childCount){
                if (bottomBarsContainer.getChildAt(i).id == content.id)
                    return true
            }
        }
        return false
    }

    /**
     * Replaces the side panel's children with sidePanelContentView unless a child with its id is
     * already there, then widens the container from 0 to the options-layout width dimension.
     */
    private fun showSidePanel(){
        ZSLogger.LOGD("BipolarError","showing side panel")
        if (!isContentAddedInSidePanel(sidePanelContentView)){
            sidePanelContainerView.removeAllViews()
            ZSLogger.LOGD("BipolarError","Content does not own any parent. Added View Tag: ${sidePanelContentView?.tag}")
            sidePanelContainerView.addView(sidePanelContentView)
        }
        slideIn.setIntValues(0,context.resources.getDimension(R.dimen.pivot_filter_options_layout_width).toInt())
        slideIn.start()
    }

    /**
     * The same id-based match as the bottom-container check, applied to the side panel parent.
     */
    private fun isContentAddedInSidePanel(sidePanelContentView: View?): Boolean {
        if (sidePanelContentView != null && sidePanelContentView.parent != null) {
            for (i in 0 until sidePanelContainerView.childCount) {
                if (sidePanelContainerView.getChildAt(i).id == sidePanelContentView.id)
                    return true
            }
        }
        return false
    }

    /**
     * Narrows from the full dimension width, not from the current width, so hiding during a
     * slide-in starts again from full width.
     */
    private fun hideSidePanel(){
        slideOut.setIntValues(context.resources.getDimension(R.dimen.pivot_filter_options_layout_width).toInt(),0)
        slideOut.start()
    }

    private fun setSidePanelContent(content: View?) {
        sidePanelContentView = content
        sidePanelContentView?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
    }


     /**
      * Combines the animated container's visibility with the content's own isShown, so it turns
      * true when slideIn starts and false when slideOut ends.
      */
     fun isSidePanelShown(): Boolean {
        return sidePanelContainer.visibility == View.VISIBLE && sidePanelContentView != null && sidePanelContentView!!.isShown
    }

    /**
     * Detaches the view from its current parent only after a child with the same id is found in
     * the side panel.
     */
    private fun removeContent(contentView: View?) {
        if (isContentAddedInSidePanel(contentView)) {
            val parent = contentView?.parent
            (parent as ViewGroup).removeView(contentView)
        }
    }



    fun setOnShowListener(showListener: OnShowListener?) {
        onShowListener = showListener
    }

    fun setOnHideListener(hideListener: OnHideListener?) {
        onHideListener = hideListener
    }

    /**
     * onShown fires synchronously inside show() before the view is moved; the other callbacks
     * follow pushUp in portrait or slideIn in landscape.
     */
    interface  OnShowListener {
        fun onShown()
        fun onPushUpAnimationStart()
        fun onPushUpAnimationEnd()
        fun onSlideInAnimationStart()
        fun onSlideInAnimationEnd()
    }

    /**
     * onHidden fires synchronously inside hide() before its animation; the rest follow pushDown in
     * portrait or slideOut in landscape.
     */
    interface  OnHideListener {
        fun onHidden()
        fun onPushDownAnimationStart()
        fun onPushDownAnimationEnd()
        fun onSlideOutAnimationStart()
        fun onSlideOutAnimationEnd()
    }

}
