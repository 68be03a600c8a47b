/*
 * FrameLayout that clips its own drawing to a caller-supplied Path, and draws like a plain
 * FrameLayout while no path is set. The clip is applied in onDraw, so it covers what onDraw
 * paints; children are drawn later in dispatchDraw and are not clipped by it.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {

    private Path path;

    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The path takes effect on the next onDraw; setting it does not invalidate the view.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path != null) {
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
