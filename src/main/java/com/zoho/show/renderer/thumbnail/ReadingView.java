/*
 * Draws a wrapped view as its own content. setView measures the given view with no constraints and
 * lays it out at its natural size from the origin. onDraw paints it onto this view's canvas and
 * draws nothing until a view is set.
 */
package com.zoho.show.renderer.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ReadingView extends View {
    private View view;
    private Rect rect;
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private int position;

    public ReadingView(Context context) {
        super(context);
    }

    public ReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadingView(Context context, View view) {
        super(context);
        setView(view);
    }

    public void setView(View view) {
        this.view = view;
        // The wrapped view is not attached to any window, so it has to be measured and laid out
        // here to have a size when drawn.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }


    /**
     * Sizes only this view for a FrameLayout parent; the wrapped view keeps the size it was
     * measured at.
     */
    public void setDimensions(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void setImage(Bitmap bitmap, int position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(view != null)
        view.draw(canvas);
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
    }

    public View getView() {
        return view;
    }
}
