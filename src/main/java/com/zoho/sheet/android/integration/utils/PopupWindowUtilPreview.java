/*
 * Computes popup placement offsets and builds the content views for popups and dialogs.
 * getPopupContentView inflates the popup layout and sets its dropdown icon's start margin to how
 * far the popup would run past the screen width. It also adopts the child view. getMarginTop and
 * getMarginStart compute how far a popup of a given size must move to fit on screen, and
 * setAlertWidth gives dialogs a fixed width on tablets.
 */
package com.zoho.sheet.android.integration.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zoho.sheet.android.integration.R;

public class PopupWindowUtilPreview {
    public static LinearLayout getPopupContentView(Context context, View child, int width, View anchor, int padding, int screenwidth){

        int marginstart = 0;
        // A negative screenwidth means the caller has none, so the display width is used.
        if(screenwidth < 0) {
            screenwidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // Example: anchor left 900, width 300, padding 16 and screen 1080 give 1184, which
        // overflows, so the icon margin becomes 900 + 300 - 1080 - 16 = 104; with no overflow it
        // stays 0.
        int calculatedWdith = anchor.getLeft() - padding + width;
        if(calculatedWdith > screenwidth){
            marginstart += anchor.getLeft() +  width - screenwidth + marginstart;
            marginstart -= padding;
        }
        //XML Defined
        LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_layout,null,false);

        //content Layout params
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        content.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams dropdownIcon = (FrameLayout.LayoutParams) content.findViewById(R.id.popup_dropdown_icon).getLayoutParams();
        dropdownIcon.setMargins(marginstart, 0, 0, -((int) context.getResources().getDimension(R.dimen.margin_4dp)));
        content.findViewById(R.id.popup_dropdown_icon).setLayoutParams(dropdownIcon);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //Hide down triangle shown in Popup window
            content.findViewById(R.id.dropdown_indicator).setVisibility(View.GONE);
        }

        if(child != null){
            // A view can have only one parent, so the child is detached first or addView would
            // throw.
            if(child.getParent() != null){
                ((ViewGroup)child.getParent()).removeView(child);
            }
            content.addView(child);

            child.setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
            child.setBackgroundColor(ContextCompat.getColor(context,R.color.fab_material_white));
        }
        return content;
    }


    public static int getMarginTop(Context context,int height,int anchorY){
        // Example: base margin M, anchorY 1800, height 400 and screen height 2000 give M + 200; no
        // overflow leaves M.
        int margintop = (int) context.getResources().getDimension(R.dimen.popup_window_margin_start);
        float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if(anchorY + height > screenHeight){
            margintop += (int) (anchorY + height - screenHeight);
        }
        return margintop;
    }

    public static int getMarginStart(Context context,int width,View anchor){
        int marginstart = 0;
        float screenwidth = context.getResources().getDisplayMetrics().widthPixels;
        // Like getPopupContentView but without padding: anchor left 900, width 300 and screen 1080
        // give 120.
        if(anchor.getLeft() + width > screenwidth){
            marginstart += (int) (anchor.getLeft() +  width - screenwidth) + marginstart ;
        }
        return marginstart;
    }

    public static void setAlertWidth(AlertDialog alertDialog,Context context) {
        // Only tablets, per the isTablet resource, get the fixed alert width; the height wraps its
        // content.
        if(alertDialog!=null&&alertDialog.getWindow()!=null&&context.getResources().getBoolean(R.bool.isTablet)) {
            alertDialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.alert_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static LinearLayout getPopupBottomContentView(Context context, View child) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // child must have no parent, since addView throws otherwise; unlike getPopupContentView
        // this does not detach it.
        content.addView(child);

        content.setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
        content.setBackgroundColor(ContextCompat.getColor(context,R.color.fab_material_white));
        return content;
    }
}
