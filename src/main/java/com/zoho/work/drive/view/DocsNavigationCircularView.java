/*
 * Draws a filled circle with a text initial on it and, when flagged, a small two-circle badge near
 * the bottom-right. Setters store a colour or text and call invalidate, and onDraw recomputes
 * every size from the current width and height.
 */
package com.zoho.work.drive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.work.drive.R;

public class DocsNavigationCircularView extends View {

    private Paint paint = new Paint();
    private Paint paintText = new Paint();
    private Paint fullCircleView = new Paint();
    private Paint itemSelectedView = new Paint();

    private float radius;
    private Rect result = new Rect(0, 0, 50, 50);
    private String initialText = "J";
    private boolean showInnerCircle;
    private int textColour = Color.WHITE;

    public DocsNavigationCircularView(Context context) {
        super(context);
        init();
    }

    public DocsNavigationCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocsNavigationCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.docs_nav_green));
        paintText.setColor(Color.GRAY);
    }

    public void setInitialText(String initialText, boolean showInnerCircle) {
        this.initialText = initialText;
        this.showInnerCircle = showInnerCircle;
        invalidate();

    }

    /**
     * Overrides the View method without calling it, so the colour goes to the circle's paint
     * instead of the view background.
     */
    public void setBackgroundColor(int colour) {
        paint.setColor(colour);
        invalidate();
    }

    public void setTextColor(int colour) {
        textColour = colour;
        paintText.setColor(colour);
        invalidate();
    }

    /**
     * When the badge is on, this also colours both badge paints, which get only that colour and
     * none of the anti-alias or fill settings.
     */
    private void setPaintProperties(Paint mPaint) {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL);
        if (showInnerCircle) {
            fullCircleView.setColor(getResources().getColor(R.color.docs_nav_green_selected));
            itemSelectedView.setColor(getResources().getColor(R.color.docs_nav_green_selected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the shorter side divided by 2.3, so a 100 by 80 view gives about 34.8. The
        // circle's centre sits 10 px up and left of the view centre.
        if (getWidth() > getHeight()) {
            radius = getHeight() / 2.3f;
        } else {
            radius = getWidth() / 2.3f;
        }

        setPaintProperties(paint);
        canvas.drawCircle(getWidth() / 2 - 10, getHeight() / 2 - 10, radius, paint);

        paintText.setTextSize(radius);
        setPaintProperties(paintText);
        // Reapplied after setPaintProperties, so the gray from init never shows and textColour,
        // white by default, is used.
        paintText.setColor(textColour);

        //Determine the width
        canvas.getClipBounds(result);
        paintText.setTextAlign(Paint.Align.LEFT);
        paintText.getTextBounds(initialText, 0, initialText.length(), result);
        int x = ((canvas.getWidth() / 3));
        int y = (int) ((canvas.getHeight() / 2) - ((paintText.descent() + paintText.ascent()) / 2)); //baseline that centres the text vertically

        canvas.drawText(initialText, x - 5, y - 5, paintText);
        if (showInnerCircle) {
            // Multiplying before dividing keeps integer precision, so a 90 px wide view puts the
            // badge centre at 70. The larger circle is drawn first so the smaller one lands on
            // top.
            canvas.drawCircle(getWidth() * 7 / 9, getHeight() * 7 / 9, radius / 3, itemSelectedView);
            canvas.drawCircle(getWidth() * 7 / 9, getHeight() * 7 / 9, radius / 6, fullCircleView);
        }
    }
}
