/*
 * A FrameLayout that hosts embedded object views split into quadrants by an OleControllerPreview.
 * When its size changes and controllerInitialized is true, each quadrant saves and then restores
 * its children's positions, and the quadrants are then resized and repositioned for the new size.
 * The controller is given by the two-argument constructor or setController; the XML constructors
 * leave it null, so the flag must stay false until a controller is set.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zoho.sheet.android.integration.editor.view.ole.controller.OleControllerPreview;
import com.zoho.sheet.android.integration.editor.view.ole.controller.QuadrantPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class OleViewsContainerPreview extends FrameLayout {

    public static final String TAG = OleViewsContainerPreview.class.getSimpleName();

    /**
     * Public and set from outside; while it is false, onSizeChanged never touches controller.
     */
    public boolean controllerInitialized = false;

    OleControllerPreview controller;

    public void setController(OleControllerPreview controller){
        this.controller = controller;
    }

    public OleViewsContainerPreview(Context context, OleControllerPreview controller) {
        super(context);
        this.controller = controller;
    }

    public OleViewsContainerPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OleViewsContainerPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        if(controllerInitialized) {
            ZSLoggerPreview.LOGD(QuadrantPreview.class.getSimpleName(), "onSizeChanged "+ "<-------- START -------->");

            // The save loop and the restore loop are separate, so every quadrant finishes saving
            // before any quadrant restores.
            for (QuadrantPreview quadrant :
                    controller.getQuadrants()) {
                quadrant.saveXYOfChildren();
            }


            for (QuadrantPreview quadrant :
                    controller.getQuadrants()) {
                quadrant.restoreXYOfChildren();
            }
            OleUtilPreview.setQuadrantSizeAndPosition(controller.getViewController(), this, controller.getQuadrants());

            ZSLoggerPreview.LOGD(QuadrantPreview.class.getSimpleName(), "onSizeChanged "+"<-------- END -------->");
        }
    }


}
