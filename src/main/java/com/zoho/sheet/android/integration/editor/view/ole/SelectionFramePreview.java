/*
 * An image view that draws a selection frame: four green bars, each with a thin white strip along
 * its inner edge. Each side can be shown or hidden through chainable setters. The bar rectangles
 * are computed in onSizeChanged from the view size, the handle-radius padding and the border
 * width, and onDraw paints them before the view's own image.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.zoho.sheet.android.integration.R;

public class SelectionFramePreview extends AppCompatImageView {

    private boolean topBorderVisible = true;
    private boolean rightBorderVisible = true;
    private boolean bottomBorderVisible = true;
    private boolean leftBorderVisible = true;



    private Paint greenPaint = new Paint();
    private Paint whitePaint = new Paint();

    private int width, height;
    private int borderWidth;
    private int borderHeight;
    private int whiteStrokeSize;


    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    private int leftPadding;
    private int whiteRectPadding;
    int diff;

    private RectF top = new RectF();
    private RectF bottom = new RectF();
    private RectF right = new RectF();
    private RectF left = new RectF();

    public SelectionFramePreview(Context context) {
        super(context);
        init(context);
    }

    public SelectionFramePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectionFramePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        // Density is used only in the log line below; the sizes come from dptopx.
        float density = context.getResources().getDisplayMetrics().density;
        // On a density-3 screen the border is round(2*3) = 6 px and the white stroke is
        // round(0.8*3) = round(2.4) = 2 px.
        borderWidth = Math.round(dptopx(context, 2));
        borderHeight = borderWidth;
        whiteStrokeSize = Math.round(dptopx(context, (float) 0.8));

        greenPaint.setColor(Color.parseColor("#19a658"));
        greenPaint.setAntiAlias(true);
        greenPaint.setStyle(Paint.Style.FILL);

        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);

        Log.d(SelectionFramePreview.class.getSimpleName(), "SelectionFrame: "+density +" "+ borderHeight);

        // All four sides use the same handle-radius dimension, so the frame is inset equally on
        // every edge.
        topPadding = Math.round(context.getResources().getDimension(R.dimen.ole_view_selection_handle_radius));
        bottomPadding = Math.round(context.getResources().getDimension(R.dimen.ole_view_selection_handle_radius));
        rightPadding = Math.round(context.getResources().getDimension(R.dimen.ole_view_selection_handle_radius));
        leftPadding = Math.round(context.getResources().getDimension(R.dimen.ole_view_selection_handle_radius));

        whiteRectPadding = Math.round(context.getResources().getDimension(R.dimen.ole_view_selection_inner_white_rect_padding));
        diff = whiteRectPadding - topPadding;
    }




    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        width = xNew;
        height = yNew;


        // For a 200x100 view with padding 10 and border 6: left is (10,10,16,90), top is
        // (10,10,190,16), right is (184,10,190,90) and bottom is (10,84,190,90).
        left.set(leftPadding,
                topPadding,
                leftPadding + borderWidth,
                yNew - bottomPadding);

        top.set(leftPadding,
                topPadding,
                xNew-rightPadding,
                topPadding+borderHeight);

        right.set(xNew-borderWidth-rightPadding,
                topPadding,
                xNew-rightPadding,
                yNew - bottomPadding);

        bottom.set(leftPadding,
                yNew - borderHeight - bottomPadding,
                xNew - rightPadding,
                yNew - bottomPadding);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(SelectionFramePreview.class.getSimpleName(), "onDraw: "+top);
        // Each white strip sits just inside its green bar and is shortened by the border size at
        // both ends so it does not overlap the crossing bars; in the example above, the left strip
        // spans x 16 to 18 and y 16 to 84.
        if (leftBorderVisible) {
            canvas.drawRect(left, greenPaint);
            canvas.drawRect(left.right,
                    left.top+borderHeight,
                    left.right+whiteStrokeSize,
                    left.bottom-borderHeight, whitePaint);
        }
        if (topBorderVisible) {
            canvas.drawRect(top,greenPaint);
            canvas.drawRect(top.left+borderWidth,
                    top.bottom,
                    top.right-borderWidth,
                    top.bottom+whiteStrokeSize, whitePaint);
        }
        if (rightBorderVisible) {
            canvas.drawRect(right, greenPaint);
            canvas.drawRect(right.left - whiteStrokeSize,
                    right.top+borderHeight,
                    right.left,
                    right.bottom-borderHeight,whitePaint);
        }
        if (bottomBorderVisible) {
            canvas.drawRect(bottom, greenPaint);
            canvas.drawRect(bottom.left+borderWidth,
                    bottom.top-whiteStrokeSize,
                    bottom.right-borderWidth,
                    bottom.top, whitePaint);
        }
        // super.onDraw runs last, so the image drawable paints over the frame.
        super.onDraw(canvas);
    }


    public float dptopx(Context context, float dp) {
        // Converts dp to pixels by multiplying by the display density, without rounding.
        return dp * context.getResources().getDisplayMetrics().density;
    }



    /**
     * The setters only change flags and do not call invalidate, so the change appears on the next
     * redraw.
     */
    public SelectionFramePreview setTopBorderVisible(boolean topBorderVisible) {
        this.topBorderVisible = topBorderVisible;
        return this;
    }

    public SelectionFramePreview setRightBorderVisible(boolean rightBorderVisible) {
        this.rightBorderVisible = rightBorderVisible;
        return this;
    }

    public SelectionFramePreview setBottomBorderVisible(boolean bottomBorderVisible) {
        this.bottomBorderVisible = bottomBorderVisible;
        return this;
    }

    public SelectionFramePreview setLeftBorderVisible(boolean leftBorderVisible) {
        this.leftBorderVisible = leftBorderVisible;
        return this;
    }

    /**
     * Sets all four sides at once, in the order top, right, bottom, left.
     */
    public SelectionFramePreview setBordersVisible(boolean topBorderVisible, boolean rightBorderVisible, boolean bottomBorderVisible, boolean leftBorderVisible){
        this.topBorderVisible = topBorderVisible;
        this.rightBorderVisible = rightBorderVisible;
        this.bottomBorderVisible = bottomBorderVisible;
        this.leftBorderVisible = leftBorderVisible;
        return this;
    }



}
