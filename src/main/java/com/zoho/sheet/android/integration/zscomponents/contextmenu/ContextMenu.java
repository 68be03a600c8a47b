/*
 * Shows a floating context menu in an overlay FrameLayout added to the activity's decor view, and
 * a touch that reaches the overlay dismisses it. Callers queue options with addOption, which
 * reuses pooled option views, and then call show with the anchor rectangle. show fills a
 * horizontal primary row and moves the options that do not fit into a secondary list, which the
 * more and back options switch between. It then works out margins and gravity relative to the
 * anchor and attaches the holder. The queued options are cleared after each show, so options must
 * be added again before the next one.
 */
package com.zoho.sheet.android.integration.zscomponents.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.StringRes;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.AnimationConstants;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {

    public static final String TAG = ContextMenu.class.getSimpleName();
    /**
     * parent is the overlay on the decor view; layout is the holder inside it, and it shows either
     * the primary row or the secondary list.
     */
    ViewGroup primary_menu_layout, secondary_menu_layout, layout, parent;
    View back, more;
    /**
     * Width of the widest secondary option, reset at the start of each show.
     */
    int maxWidth = 0;
    boolean secondaryMenuVisible = false;
    Transition fadeAndChangeBounds;
    /**
     * With the default of -1, no option count limits the primary row, because the loop index is
     * never -1.
     */
    int optioncount = 0, maxPrimaryMenuOptions = -1;
    /**
     * The pool only grows; slot n is reused for the nth option of every show, while visibleOptions
     * holds just the current show's options.
     */
    List<View> viewpool = new ArrayList<>();
    List<View> visibleOptions = new ArrayList<>();
    /**
     * Filled by show as {margin end, top margin, bottom margin}; showPrimaryMenu reads it, so that
     * method must not run before the first show.
     */
    int[] location;

    public ContextMenu(Activity activity) {
        parent = new FrameLayout(activity.getApplicationContext());
        // Elevation is 8 dp converted to pixels through the density, for example 16 px at density
        // 2.
        parent.setElevation(8*activity.getResources().getDisplayMetrics().density);
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.addView(parent);
        // Returning false leaves the touch unconsumed after dismissing.
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        initialize(activity);

    }

    void initialize(Context context)
    {
        UiBuilder.initDimens(context);
        layout=(ViewGroup)UiBuilder.getMenuHolder(context);
        primary_menu_layout=(ViewGroup)UiBuilder.getPrimaryMenuLayout(context);
        primary_menu_layout.setId(R.id.primary_context_menu);
        secondary_menu_layout=(ViewGroup)UiBuilder.getSecondaryLayout(context);
        secondary_menu_layout.setId(R.id.secondary_context_menu);
        fadeAndChangeBounds = TransitionInflater.from(context).inflateTransition(R.transition.context_menu_transition);
        fadeAndChangeBounds.setInterpolator(new LinearOutSlowInInterpolator());
        // The duration is the average of the short and medium animation times.
        fadeAndChangeBounds.setDuration(AnimationConstants.shortAnimTime/2 + AnimationConstants.mediumAnimTime/2);
        more =  UiBuilder.createMoreOption(context);
        back = UiBuilder.createBackOption(context);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSecondaryMenu();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrimaryMenu();
            }
        });
    }

    public void addOption(@StringRes int text, View.OnClickListener onClickListener)
    {
        View option;
        // A new view is created only when optioncount has reached the pool size; for example, with
        // 3 pooled views the 4th option creates one, and afterwards it is reused.
        if(optioncount+1 > viewpool.size())
        {
            option = UiBuilder.createMenuOption(parent.getContext());
            viewpool.add(option);
        }
        option = viewpool.get(optioncount);
        option.setOnClickListener(onClickListener);
        // The option's text view is found by the tag "label".
        TextView textView = option.findViewWithTag("label");
        textView.setText(text);
        visibleOptions.add(option);
        optioncount+=1;

    }

    public void setMaxPrimaryMenuOptions(int maxPrimaryMenuOptions) {
        this.maxPrimaryMenuOptions = maxPrimaryMenuOptions;
    }

    public void show(Rect anchorrect)
    {
        // With no queued options, nothing is shown and the current state is kept.
        if(visibleOptions.size() == 0)
            return;
        primary_menu_layout.removeAllViews();
        secondary_menu_layout.removeAllViews();
        maxWidth = 0;
        addViewsToMenus();
        // getMenuLocation reads secondaryMenuVisible as set by addViewsToMenus, so the flag is
        // reset only after the menu is positioned and shown.
        location=getMenuLocation(parent, anchorrect,primary_menu_layout,secondary_menu_layout);
        showPrimaryMenu();
        visibleOptions.clear();
        optioncount = 0;
        secondaryMenuVisible = false;


    }

    private void measureView(View view)
    {
        // Both specs are UNSPECIFIED, so the view reports its natural size with no limit from its
        // parent.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    private void addViewsToMenus()
    {
        if(more.getMeasuredWidth() == 0)
            measureView(more);
        // The usable row width is the overlay width minus 16 dp on each side and minus the width
        // of the more option, which may still have to be appended.
        int parentwt = (int)(parent.getMeasuredWidth() - 2*UiBuilder.dptopx(parent.getContext(),16)) - more.getMeasuredWidth();
        int parentht = parent.getMeasuredHeight();
        View view;
        int i=0;
        ZSLoggerPreview.LOGD(TAG, "addViewsToMenus parentwt " + parentwt + " " + more.getMeasuredWidth());
        for(i=0;i<visibleOptions.size();i++)
        {
            view = visibleOptions.get(i);
            primary_menu_layout.addView(view);
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(i==0){
                view.setPadding(UiBuilder.firstItemPaddingStart,UiBuilder.paddingTop,UiBuilder.paddingEnd,UiBuilder.paddingBottom);
            }
            // The row is measured again after each addition, so the first option that makes it too
            // wide is detected at once.
            measureView(primary_menu_layout);

            // The option that overflows, or the one at index maxPrimaryMenuOptions, is taken back
            // out; for example, a limit of 3 keeps indices 0 to 2 in the row, and index 3 and
            // later go to the secondary list.
            if(primary_menu_layout.getMeasuredWidth() > parentwt || i == maxPrimaryMenuOptions)
            {
                primary_menu_layout.removeViewAt(primary_menu_layout.getChildCount()-1);
                secondaryMenuVisible = true;
                break;
            }
        }
        if(secondaryMenuVisible)
        {
            primary_menu_layout.addView(more);
            // The loop continues from the removed option, so it becomes the first entry of the
            // secondary list.
            for(;i<visibleOptions.size();i++)
            {
                view = visibleOptions.get(i);
                secondary_menu_layout.addView(view);
                // This check only logs, and it reads the list's height from an earlier
                // measurement.
                if(secondary_menu_layout.getMeasuredHeight()>parentht){
                    ZSLoggerPreview.LOGD(TAG, "addViewsToMenus height breach");
                }
                measureView(view);
                maxWidth = maxWidth < view.getMeasuredWidth() ? view.getMeasuredWidth() : maxWidth;
            }
            // Each secondary option is set to the widest one's width so the list lines up; back is
            // added after this sizing, so it keeps its own width.
            for(i=0;i<secondary_menu_layout.getChildCount();i++)
            {
                secondary_menu_layout.getChildAt(i).getLayoutParams().width=maxWidth;
            }
            secondary_menu_layout.getLayoutParams().width = maxWidth;
            secondary_menu_layout.addView(back);
        }
    }

    private void showPrimaryMenu()
    {
        FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)layout.getLayoutParams();
            params.setMarginEnd(location[0]);
            params.topMargin = location[1];
            params.bottomMargin = location[2];

        // The swap is animated only when the holder is already attached, so the first show appears
        // without a transition.
        if(layout.isAttachedToWindow())
        TransitionManager.beginDelayedTransition(layout, fadeAndChangeBounds);
        layout.removeAllViews();
        layout.addView(primary_menu_layout);
        ZSLoggerPreview.LOGD(TAG, "showPrimaryMenu " + location[0] + " topmargin " + location[1] + " bottommargin " + location[2]);
        if(!layout.isAttachedToWindow()){
            ZSLoggerPreview.LOGD(TAG, "showPrimaryMenu not attached to window " + parent.getChildCount());
            // The holder is detached first if parent still lists it, so addView does not receive a
            // view that already has a parent.
            if(parent.indexOfChild(layout) != -1)
                parent.removeView(layout);
            parent.addView(layout);
        }
        // Keeps the overlay above any views added to the decor view after it.
        parent.bringToFront();
    }

    private void showSecondaryMenu()
    {
        // Reached only from the more option, which exists only while the primary row is displayed.
        TransitionManager.beginDelayedTransition(layout, fadeAndChangeBounds);
        layout.removeAllViews();
        layout.addView(secondary_menu_layout);
    }

    public void dismiss()
    {
        // Views are detached but stay in viewpool, so later addOption calls reuse them.
        parent.removeAllViews();
        primary_menu_layout.removeAllViews();
        secondary_menu_layout.removeAllViews();
    }

    // Returns {margin end, top margin, bottom margin} for the menu holder
    public int[] getMenuLocation(View container,Rect anchor,View primary_menu,View secondary_menu)
    {
        // The first choice places the menu above the anchor: m1y = anchor.top − m1h − margin, and
        // m2y is the top of the secondary list with its bottom aligned to the primary row.
        int marginend;
        measureView(primary_menu);
        if(secondaryMenuVisible)
            measureView(secondary_menu);
        int offset = (int)UiBuilder.dptopx(layout.getContext(), 48),anchorverticaloffset = (int)UiBuilder.dptopx(container.getContext(),25);
        int cw=container.getMeasuredWidth(), srch=0;
        // In landscape, at least 48 dp is kept as the end margin.
        if(cw > container.getMeasuredHeight()){
            srch+=offset;
        }
        int m1w=primary_menu.getMeasuredWidth(),m1h=primary_menu.getMeasuredHeight(),m2h=secondary_menu.getMeasuredHeight();
        int container_height = container.getMeasuredHeight()-anchorverticaloffset;

        int margin=(int)container.getContext().getResources().getDimension(R.dimen.context_menu_margin_bottom);
        int m1y = anchor.top - m1h - margin, m2y = m1y - m2h + m1h;
        int differencetop = anchor.top, differencebottom = anchor.bottom;
        boolean checkheightbottom;
        boolean forcebottom=true;
        ZSLoggerPreview.LOGD(TAG, "getMenuLocation secondaryMenuVisible " + secondaryMenuVisible);
        // If that top lies within 25 dp of the container's top, the menu goes below the anchor
        // with top gravity, and back is moved to the top of the secondary list.
        if((secondaryMenuVisible ? m2y : m1y) < anchorverticaloffset + container.getY())
        {
            ZSLoggerPreview.LOGD(TAG, "getMenuLocation secondy no space above");
            m1y = anchor.bottom + margin;
            ((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.TOP | Gravity.END;
            if(secondaryMenuVisible) {
                View backbutton = secondary_menu.findViewWithTag("context_menu_back");
                ((ViewGroup)secondary_menu).removeView(backbutton);
                ((ViewGroup)secondary_menu).addView(backbutton, 0);
            }
            m2y = 0;
        }
        else
        {
            ZSLoggerPreview.LOGD(TAG, "getMenuLocation secondy {else}");
            // The menu is pinned by its bottom: with container height 1000, anchor.top 400 and
            // margin 8, the bottom margin is 608, so the menu ends 8 px above the anchor.
            m2y = container.getMeasuredHeight() - anchor.top + margin;
            forcebottom=false;
            ((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.END;
            if(secondaryMenuVisible) {
                View backbutton = secondary_menu.findViewWithTag("context_menu_back");
                ((ViewGroup) secondary_menu).removeView(backbutton);
                ((ViewGroup) secondary_menu).addView(backbutton);

            }
            m1y = 0;
        }
        // If the chosen top margin, plus the secondary height when present, reaches past the
        // container height less 25 dp and 48 dp, the menu is placed at anchor.top + m1h with top
        // gravity.
        if(!secondaryMenuVisible)
            checkheightbottom = m1y > container_height-offset;
        else
            checkheightbottom = m2h+m1y > container_height - offset;
        if(checkheightbottom)
        {
            ZSLoggerPreview.LOGD(TAG, "getMenuLocation primary menu y exceeds viewport");
            m1y = anchor.top + m1h;
            ((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.TOP | Gravity.END;
        }

        int aw = anchor.right - anchor.left;
        // A row narrower than the anchor is centred on it: with cw 1000, an anchor from 200 to 600
        // and m1w 300, marginend = 400 + 50 = 450, so the row spans 250 to 550.
        if(m1w < aw)
        {

            if(aw<cw)
            {
                ZSLoggerPreview.LOGD(TAG, "getMenuLocation {if} anchorwt < parentwt " + aw + " " + cw + " " + anchor.left + " " + m1w);
                marginend = cw - anchor.right + (aw - m1w) / 2;
            }
            else
            {
                ZSLoggerPreview.LOGD(TAG, "getMenuLocation {if} anchorwt  > parentwt ");
                marginend = (cw-m1w)/2;
            }

            if(marginend<srch)
                marginend = aw/2 + srch;
        }
        else
        {
            // A row wider than the anchor is also centred and then clamped; with cw 1000, an
            // anchor from 900 to 1000 and m1w 300, the result is −100, which falls below srch and
            // becomes srch + margin.
            marginend = cw - anchor.right - (m1w - aw)/2;
            if(marginend < srch)
            {
                marginend = srch + margin;
                ZSLoggerPreview.LOGD(TAG, "getMenuLocation {else} menu got too right ");

            }
            else if(marginend + m1w > cw)
            {
                marginend = cw - m1w - margin;
                ZSLoggerPreview.LOGD(TAG, "getMenuLocation {else} menu got too left");
            }
        }
        // The bottom margin is 0 whenever the top-gravity placement was chosen.
        int[] location={marginend,m1y,forcebottom ? 0 : m2y};
        return location;
    }

    public boolean isShowing() {
        boolean isShowing = false;
        // True only while the holder is a child of the overlay, that is, from showPrimaryMenu
        // until dismiss.
        for(int i =0 ; i < parent.getChildCount(); i++){
            if(parent.getChildAt(i) == layout){
                isShowing = true;
            }
        }
        ZSLoggerPreview.LOGD(TAG,"isShowing CHECK"+isShowing+"count"+parent.getChildCount());
        return isShowing;
    }

}
