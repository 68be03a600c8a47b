/*
 * Builds the views of a selection menu in code: a holder frame, a horizontal primary row, vertical
 * secondary layouts, a height-capped scroll view, and the label, back and more items. initDimens
 * must run first, because it loads every pixel size and the typeface into fields that each builder
 * reads; before it runs they are 0 or null. Since this state lives in a singleton object, the last
 * context passed to initDimens sets the sizes for all later builds. The builders create and style
 * views but add none to a parent, except the icon each of the back and more items holds.
 */
package com.zoho.sheet.selectionmenu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

internal object UiBuilder {
    /**
     * Public and mutable pixel values. createMenuOption applies the four item paddings and
     * textSize.
     */
    var paddingTop: Int = 0
    var paddingStart: Int = 0
    var paddingEnd: Int = 0
    var paddingBottom: Int = 0
    var firstItemPaddingStart: Int = 0
    var textSize: Int = 0

    //back option padding
    private var bopTop: Int = 0
    private var bopBottom: Int = 0
    private var bopStart: Int = 0
    private var bopEnd: Int = 0
    /**
     * Icon height used by both the back and the more icon.
     */
    private var bopiconHt: Int = 0
    private var bopiconWt: Int = 0

    //more option padding
    private var moretop: Int = 0
    private var morebottom: Int = 0
    private var moreStart: Int = 0
    private var moreEnd: Int = 0
    private var moreWt: Int = 0

    private var elevation: Int = 0
    /**
     * Minimum height of the holder and fixed height of the primary row, so the two line up.
     */
    private var primaryMenuHeight: Int = 0
    private var secondaryMenuHeight: Int = 0
    /**
     * Passed as the cap to CustomScrollView.setMaxHeight in getSecondaryScrollView.
     */
    private var secondaryScrollViewHeight: Int = 0

    private var robotoMedium: Typeface? = null

    fun initDimens(context: Context) {
        // getDimension returns pixels as a float and toInt truncates, e.g. 12.75 becomes 12.
        // Several fields read one resource: top and bottom paddings share one value, and icon
        // width and height share another.
        bopTop = context.getResources()
            .getDimension(R.dimen.selection_menu_item_more_padding_top_bottom).toInt()
        bopBottom = context.getResources()
            .getDimension(R.dimen.selection_menu_item_more_padding_top_bottom).toInt()
        bopStart = context.getResources()
            .getDimension(R.dimen.selection_menu_last_item_padding_start).toInt()
        bopEnd = context.getResources()
            .getDimension(R.dimen.selection_menu_last_item_padding_end).toInt()
        bopiconWt = context.getResources()
            .getDimension(R.dimen.selection_menu_more_icon_dimension).toInt()
        bopiconHt = context.getResources()
            .getDimension(R.dimen.selection_menu_more_icon_dimension).toInt()
        moretop = context.getResources()
            .getDimension(R.dimen.selection_menu_item_more_padding_top_bottom).toInt()
        morebottom = context.getResources()
            .getDimension(R.dimen.selection_menu_item_more_padding_top_bottom).toInt()
        moreStart = context.getResources()
            .getDimension(R.dimen.selection_menu_last_item_padding_start).toInt()
        moreEnd = context.getResources()
            .getDimension(R.dimen.selection_menu_last_item_padding_end).toInt()
        moreWt = context.getResources()
            .getDimension(R.dimen.selection_menu_more_icon_dimension).toInt()
        paddingTop = context.getResources()
            .getDimension(R.dimen.selection_menu_item_top_padding).toInt()
        paddingBottom = context.getResources()
            .getDimension(R.dimen.selection_menu_item_bottom_padding).toInt()
        paddingStart = context.getResources()
            .getDimension(R.dimen.selection_menu_item_padding_start).toInt()
        paddingEnd = context.getResources()
            .getDimension(R.dimen.selection_menu_item_padding_end).toInt()

        firstItemPaddingStart = context.getResources()
            .getDimension(R.dimen.selection_menu_first_item_padding_start).toInt()
        primaryMenuHeight = context.getResources()
            .getDimension(R.dimen.selection_menu_height).toInt()
        elevation = context.getResources()
            .getDimension(R.dimen.selection_menu_elevation).toInt()
        textSize = context.getResources()
            .getDimension(R.dimen.selection_menu_text_size).toInt()
        // Created from the system family name, not from a font resource.
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        secondaryMenuHeight = context.getResources()
            .getDimension(R.dimen.selection_menu_secondary_height).toInt()
        secondaryScrollViewHeight = context.getResources()
            .getDimension(R.dimen.selection_menu_secondary_scroll_height).toInt()
    }

    fun getMenuHolder(context: Context): ViewGroup {
        val menuholder: ViewGroup = FrameLayout(context)
        menuholder.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        menuholder.setMinimumHeight(primaryMenuHeight)
        // A clickable view consumes touches, so taps on empty parts of the menu stop at the
        // holder.
        menuholder.setClickable(true)
        menuholder.setFocusable(true)
        menuholder.setElevation(elevation.toFloat())
        menuholder.setBackgroundResource(R.drawable.sm_context_menu_bg)
        return menuholder
    }

    fun getPrimaryMenuLayout(context: Context?): ViewGroup {
        val PrimaryMenuLayout: ViewGroup = LinearLayout(context)
        // Width wraps but height is fixed, so items given MATCH_PARENT height in createMenuOption
        // fill the row. The params are FrameLayout ones, matching the holder from getMenuHolder.
        PrimaryMenuLayout.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                primaryMenuHeight
            )
        )
        (PrimaryMenuLayout as LinearLayout).setOrientation(LinearLayout.HORIZONTAL)
        return PrimaryMenuLayout
    }

    fun getSecondaryLayout(context: Context?): ViewGroup {
        val secondaryLayout: ViewGroup = LinearLayout(context)
        secondaryLayout.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        (secondaryLayout as LinearLayout).setOrientation(LinearLayout.VERTICAL)
        return secondaryLayout
    }

    fun getContextMenuSecParentView(context: Context?): ViewGroup {
        // Configured the same way as getSecondaryLayout: vertical, wrapping content both ways.
        val contextmenulayout: ViewGroup = LinearLayout(context)
        contextmenulayout.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        (contextmenulayout as LinearLayout).setOrientation(LinearLayout.VERTICAL)
        return contextmenulayout
    }

    fun getSecondaryScrollView(context: Context?): ViewGroup {
        val scrollViewSecondaryItems: ViewGroup = CustomScrollView(context)
        scrollViewSecondaryItems.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        (scrollViewSecondaryItems as CustomScrollView).setMaxHeight(secondaryScrollViewHeight)
        // With fading off, the scrollbar stays drawn whenever the content exceeds the cap.
        scrollViewSecondaryItems.setScrollbarFadingEnabled(false)
        return scrollViewSecondaryItems
    }

    fun createMenuOption(context: Context): View {
        val lableTv = TextView(context)
        lableTv.setAllCaps(true)
        // The tag lets the text view be found with findViewWithTag.
        lableTv.setTag("label")
        lableTv.setTypeface(robotoMedium)

        lableTv.setTextColor(Color.parseColor("#DE000000"))

        lableTv.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        val outValue: TypedValue = TypedValue()
        // With resolveRefs true, resourceId holds the theme's selectable background drawable,
        // giving press feedback.
        context.getTheme().resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        lableTv.setBackgroundResource(outValue.resourceId)

        // textSize is already in pixels from initDimens, so it is set as PX; using SP would scale
        // it a second time.
        lableTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        lableTv.setGravity(Gravity.CENTER_VERTICAL)
        lableTv.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        (lableTv.getLayoutParams() as LinearLayout.LayoutParams).weight = 1.0f
        return lableTv
    }


    fun createBackOption(context: Context): View {
        val backOption = FrameLayout(context)
        backOption.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        val outValue: TypedValue = TypedValue()
        context.getTheme().resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
        )
        backOption.setBackgroundResource(outValue.resourceId)
        backOption.setPadding(bopStart, bopTop, bopEnd, bopBottom)
        val icon = ImageView(context)
        // addView must come before getLayoutParams: an ImageView created in code has null params
        // until added, and then the frame gives it FrameLayout.LayoutParams, which the cast below
        // relies on.
        backOption.addView(icon)
        icon.setImageResource(R.drawable.sm_ic_back)
        // A single empty state set matches every state, so the icon keeps one tint whether
        // pressed, focused or disabled.
        icon.setImageTintList(
            ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, R.color.sm_tint_76_percent))
            )
        )
        (icon.getLayoutParams() as FrameLayout.LayoutParams).gravity =
            Gravity.CENTER_VERTICAL or Gravity.START
        icon.getLayoutParams().width = bopiconWt
        icon.getLayoutParams().height = bopiconHt
        // Tag by which the back item can be found with findViewWithTag.
        backOption.setTag("context_menu_back")
        return backOption
    }

    fun createMoreOption(context: Context): View {
        val more_menuOption = FrameLayout(context)
        // Fixed id, so the item can be found with findViewById once it is in a layout.
        more_menuOption.setId(R.id.context_menu_moreoptions)
        more_menuOption.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        (more_menuOption.getLayoutParams() as LinearLayout.LayoutParams).weight = 1.0f
        val outValue: TypedValue = TypedValue()
        context.getTheme().resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
        )
        more_menuOption.setBackgroundResource(outValue.resourceId)
        // Uses the back option's padding, so both icon items get the same insets.
        more_menuOption.setPadding(bopStart, bopTop, bopEnd, bopBottom)
        val icon = ImageView(context)
        more_menuOption.addView(icon)
        icon.setImageResource(R.drawable.sm_ic_more_vert)
        icon.setImageTintList(
            ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, R.color.sm_tint_76_percent))
            )
        )
        (icon.getLayoutParams() as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        // Height is fixed to bopiconHt while width wraps the drawable, and the icon is centred in
        // the frame.
        icon.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
        icon.getLayoutParams().height = bopiconHt
        return more_menuOption
    }

    fun dptopx(context: Context?, dp: Int): Float {
        // Multiplies by screen density, e.g. 8 dp at density 2.0 gives 16.0 px. A null context
        // throws NullPointerException at the !!.
        return (dp * context?.resources?.displayMetrics?.density!!)
    }
}
