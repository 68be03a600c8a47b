/*
 * Builds the views of a floating context menu in code rather than from XML layouts. initDimens
 * reads dimension resources and a typeface into static fields, and every factory method below
 * reads those fields, so initDimens must run first: before it runs, every size is 0 and the
 * typeface is null. The factories return a clickable holder frame, a fixed-height horizontal row
 * for primary options, a vertical column for secondary options, text options, a back arrow and an
 * overflow icon.
 */
package com.zoho.sheet.android.integration.zscomponents.contextmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;

class UiBuilder {
    static Typeface robotoMedium;
    static int textSize;
    static int primaryMenuHeight;
    static int firstItemPaddingStart;
    static int paddingEnd;
    static int paddingStart;
    static int paddingBottom;
    static int paddingTop;
    static int elevation;
    static int bopTop;
    static int bopBottom;
    static int bopStart;
    static int bopEnd;
    static int bopiconWt;
    static int bopiconHt;
    static int moreStart;
    static int moreEnd;
    static int moreWt;
    static int moretop;
    static int morebottom;

    /**
     * getDimension returns pixels already scaled for screen density, and the int cast truncates,
     * so 12.75px becomes 12. The back and more paddings come from the same resources, so bopTop,
     * bopBottom, moretop and morebottom all hold one value, as do bopiconWt and bopiconHt.
     */
    static void initDimens(Context context) {
        bopTop = (int)context.getResources().getDimension(R.dimen.selection_menu_item_more_padding_top_bottom);
        bopBottom = (int)context.getResources().getDimension(R.dimen.selection_menu_item_more_padding_top_bottom);
        bopStart = (int)context.getResources().getDimension(R.dimen.selection_menu_last_item_padding_start);
        bopEnd = (int)context.getResources().getDimension(R.dimen.selection_menu_last_item_padding_end);
        bopiconWt = (int)context.getResources().getDimension(R.dimen.selection_menu_more_icon_dimension);
        bopiconHt = (int)context.getResources().getDimension(R.dimen.selection_menu_more_icon_dimension);


        moretop = (int)context.getResources().getDimension(R.dimen.selection_menu_item_more_padding_top_bottom);
        morebottom = (int)context.getResources().getDimension(R.dimen.selection_menu_item_more_padding_top_bottom);
        moreStart = (int)context.getResources().getDimension(R.dimen.selection_menu_last_item_padding_start);
        moreEnd = (int)context.getResources().getDimension(R.dimen.selection_menu_last_item_padding_end);
        moreWt = (int)context.getResources().getDimension(R.dimen.selection_menu_more_icon_dimension);
        paddingTop = (int)context.getResources().getDimension(R.dimen.selection_menu_item_top_padding);
        paddingBottom = (int)context.getResources().getDimension(R.dimen.selection_menu_item_bottom_padding);
        paddingStart = (int)context.getResources().getDimension(R.dimen.selection_menu_item_padding_start);
        paddingEnd = (int)context.getResources().getDimension(R.dimen.selection_menu_item_padding_end);
        firstItemPaddingStart = (int)context.getResources().getDimension(R.dimen.selection_menu_first_item_padding_start);
        primaryMenuHeight = (int)context.getResources().getDimension(R.dimen.selection_menu_height);
        elevation = (int)context.getResources().getDimension(R.dimen.selection_menu_elevation);
        textSize = (int)context.getResources().getDimension(R.dimen.selection_menu_text_size);
        robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    /**
     * Being clickable and focusable, the holder consumes touches that land on it, padding
     * included, instead of passing them to views underneath. Its minimum height keeps it at least
     * as tall as the primary row.
     */
    static ViewGroup getMenuHolder(Context context) {
        FrameLayout menuHolder = new FrameLayout(context);
        menuHolder.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        menuHolder.setMinimumHeight(primaryMenuHeight);
        menuHolder.setClickable(true);
        menuHolder.setFocusable(true);
        menuHolder.setElevation(elevation);
        menuHolder.setBackgroundResource(R.drawable.context_menu_bg);
        return menuHolder;
    }

    /**
     * Height is fixed to primaryMenuHeight rather than wrapping, which gives children laid out
     * with MATCH_PARENT height a definite size to fill.
     */
    static ViewGroup getPrimaryMenuLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, primaryMenuHeight);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    static ViewGroup getSecondaryLayout(Context context) {
        LinearLayout secondLayout = new LinearLayout(context);
        FrameLayout.LayoutParams seconadryParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        secondLayout.setLayoutParams(seconadryParams);
        secondLayout.setOrientation(LinearLayout.VERTICAL);
        return secondLayout;
    }

    static View createMenuOption(Context context) {
        TextView textView = new TextView(context);
        textView.setAllCaps(true);
        textView.setTag("label");
        textView.setTypeface(robotoMedium);
        textView.setTextColor(Color.parseColor("#DE000000"));
        textView.setPadding(paddingStart,paddingTop,paddingEnd,paddingBottom);
        // Resolves the theme's bounded press highlight and uses its resource id as the background,
        // so the ripple stays inside the option.
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        // The size is given in raw pixels because textSize already holds a pixel value from
        // getDimension; passing it as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Width wraps the text and height fills the row. Weight 1 lets every weighted child of a
        // horizontal LinearLayout share any spare width equally.
        LinearLayout.LayoutParams vallay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(vallay);
        ((LinearLayout.LayoutParams)textView.getLayoutParams()).weight = 1;
        return textView;
    }

    /**
     * Builds the back arrow: a frame with a borderless ripple, padded by the bop values, holding a
     * fixed-size icon at its start edge.
     */
    static View createBackOption(Context context) {
        FrameLayout frame = new FrameLayout(context);
        LinearLayout.LayoutParams lyoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        frame.setLayoutParams(lyoutParams);
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        frame.setBackgroundResource(outValue.resourceId);
        frame.setPadding(bopStart,bopTop,bopEnd,bopBottom);
        ImageView imagview = new ImageView(context);
        // The image must be added before its layout params are touched. addView gives it default
        // FrameLayout params; without them getLayoutParams returns null, and the cast and the
        // width and height writes below would throw.
        frame.addView(imagview);
        imagview.setImageResource(R.drawable.zs_ic_back);
        // A ColorStateList with a single empty state set matches every state, so the icon keeps
        // one tint whether pressed, focused or disabled.
        imagview.setImageTintList(new ColorStateList(new int[][] { new int[] {}}, new int[] { Color.parseColor("#757575") }));
        ((FrameLayout.LayoutParams)imagview.getLayoutParams()).gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        imagview.getLayoutParams().width = bopiconWt;
        imagview.getLayoutParams().height = bopiconHt;
        frame.setTag("context_menu_back");
        return frame;
    }

    /**
     * Builds the overflow icon frame, which carries the context_menu_moreoptions ID instead of a
     * tag. It reuses the back option's padding and icon height, but centres the icon, lets its
     * width wrap the drawable, and takes weight 1 and full row height like the text options.
     */
    static View createMoreOption(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setId(R.id.context_menu_moreoptions);
        LinearLayout.LayoutParams lyoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frame.setLayoutParams(lyoutParams);
        ((LinearLayout.LayoutParams)frame.getLayoutParams()).weight = 1;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        frame.setBackgroundResource(outValue.resourceId);
        frame.setPadding(bopStart,bopTop,bopEnd,bopBottom);
        ImageView imagview = new ImageView(context);
        // Added before its layout params are read, for the same reason as in createBackOption.
        frame.addView(imagview);
        imagview.setImageResource(R.drawable.zs_ic_more_vert);
        imagview.setImageTintList(new ColorStateList(new int[][] { new int[] {}}, new int[] { Color.parseColor("#757575") }));
        ((FrameLayout.LayoutParams)imagview.getLayoutParams()).gravity = Gravity.CENTER;
        imagview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imagview.getLayoutParams().height = bopiconHt;
        return frame;
    }

    /**
     * Multiplies by the display density without rounding, e.g. 16 dp at density 2.0 gives 32.0.
     */
    public static float dptopx(Context ctx, int dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }
}
