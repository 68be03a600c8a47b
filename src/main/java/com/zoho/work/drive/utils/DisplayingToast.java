/*
 * Shows short Toasts placed next to a given view. The first method turns the view's on-screen
 * center into an offset from the root view's center for Gravity.CENTER, raised by the parent's
 * height. The second works out top-left window coordinates so the toast sits horizontally centered
 * just below the view, with an optional custom text layout.
 */
package com.zoho.work.drive.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;

public class DisplayingToast {

    public static void displayToastAboveView(Activity activity, View view, String msg) {
        Rect offsetViewBounds = new Rect();
        int xOffset = 0;
        int yOffset = 0;
        // The view must have a parent that is a View; the parent's height is later subtracted from
        // the vertical offset.
        View parentView = (View) view.getParent();
        int parentLayoutHeight = parentView.getHeight();
        // When no part of the view is visible, both offsets stay 0 and the toast appears at the
        // screen center.
        if(view.getGlobalVisibleRect(offsetViewBounds)){
            View rootView = view.getRootView();
            int rootCenterX = rootView.getRight()/2;
            int rootCenterY = rootView.getBottom()/2;
            int offsetCenterX = offsetViewBounds.left + (offsetViewBounds.right-offsetViewBounds.left)/2;
            int offsetCenterY = offsetViewBounds.top + (offsetViewBounds.bottom-offsetViewBounds.top)/2;
            if(offsetCenterY <= rootCenterY){
                // Both branches give offsetCenterY - rootCenterY - parentLayoutHeight; with root
                // center 1000, view center 400 and parent height 100, yOffset is -700.
                yOffset = -(rootCenterY-offsetCenterY) - parentLayoutHeight;
            }else{
                yOffset = (offsetCenterY-rootCenterY) - parentLayoutHeight;
            }
            // Both x cases likewise reduce to offsetCenterX - rootCenterX.
            if(offsetCenterX < rootCenterX){
                xOffset = -(rootCenterX-offsetCenterX);
            }
            if(offsetCenterX >= rootCenterX){
                xOffset = (offsetCenterX-rootCenterX);
            }
        }
        Toast docsToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        docsToast.setGravity(Gravity.CENTER, xOffset, yOffset);
        docsToast.show();
    }

    public static void displayToastBelowView(Activity activity,View view, int extraHorizontalOffset, int extraVerticalOffset,String message, boolean showCreateNewSpace) {
        Toast mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);

        if (showCreateNewSpace) {
            View layout = activity.getLayoutInflater().inflate(R.layout.toast_text_view, null);
            HeaderTextView propType = (HeaderTextView) layout.findViewById(R.id.property_item_type);
            propType.setText(message);
            mToast.setView(layout);
        }

        // Visible display frame of the window in pixels

        Rect gvr = new Rect();

        // Subtracting this frame's left and top from the window location gives the view's position
        // inside the visible area.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(gvr);

        int[] location = new int[2];

        // This returns the X/Y position of entire view we get the center of that view later on

        view.getLocationInWindow(location);

        int xPos = (location[0] - gvr.left);

        int yPos = location[1] - gvr.top;

        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // UNSPECIFIED specs let the toast view measure to its natural width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.UNSPECIFIED);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.UNSPECIFIED);

        // The toast view must be measured before its width can be read

        View toastView = mToast.getView();

        int mWidth = 0;

        // Without a toast view the width stays 0, so the toast's left edge lands at the view's
        // horizontal center.
        if (toastView != null) {
            toastView.measure(widthSpec, heightSpec);

            // Initialize your toast with the location of the x position.

            mWidth = toastView.getMeasuredWidth();
        }

        // With xPos 100, view width 200, toast width 120 and no extra offset, x = 100 + 40 = 140,
        // which centers the toast under the view.
        int x = xPos + ((view.getWidth() - mWidth) / 2) + extraHorizontalOffset;

        // The y position was initialized earlier where we made a call to getLocationInWindow()

        int y = (yPos + view.getHeight()) + extraVerticalOffset;

        mToast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);

        mToast.show();

    }
}
