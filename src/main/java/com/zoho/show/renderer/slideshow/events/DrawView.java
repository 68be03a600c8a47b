/*
 * Draws the scribbled paths handed over through setData, each in its own color and stroke width.
 * Every element must be a ScribbleView.CustomPathData or the cast in onDraw throws; a null or
 * empty list draws only a transparent fill.
 */
package com.zoho.show.renderer.slideshow.events;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.show.renderer.renderer.ScribbleView;

import java.util.ArrayList;

public class DrawView extends View {

    Paint drawPaint;

    Path tempPath=new Path();

    public ArrayList<?> currentPathData =new ArrayList<>();
    public DrawView(Context context) {
        super(context);
        initPaint();
    }
    /**
     * Calls initPaint like the other constructors; Android uses it when inflating from layout XML.
     */
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initPaint();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Round joins and caps stay for every path; the width 10 and red are defaults that onDraw
     * replaces per path.
     */
    private void initPaint() {

        drawPaint=new Paint();

        drawPaint.setAntiAlias(true);

        drawPaint.setDither(true);

        drawPaint.setStyle(Paint.Style.STROKE);

        drawPaint.setStrokeJoin(Paint.Join.ROUND);

        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint.setStrokeWidth(10);

        drawPaint.setColor(Color.RED);

    }
    @Override
    protected void onDraw(Canvas canvas) {

        if(currentPathData!=null){

            if(currentPathData.size()>0){

                for(int i=0;i<currentPathData.size();i++){

                    ScribbleView.CustomPathData pathData= (ScribbleView.CustomPathData) currentPathData.get(i);
                    drawPaint.setColor(pathData.color);
                    drawPaint.setStrokeWidth(pathData.strokeWidth);
                    // tempPath is reused across draws, so onDraw allocates no new Path for each
                    // entry.
                    tempPath.reset();
                    tempPath.addPath(pathData.path);
                    canvas.drawPath(tempPath, drawPaint);
                }

            }else{

                canvas.drawColor(Color.TRANSPARENT);
            }

        }else{

            canvas.drawColor(Color.TRANSPARENT);

        }


    }

    /**
     * Keeps the passed list itself rather than a copy and invalidates so onDraw runs with it;
     * later changes to that list show on the next redraw.
     */
    public void setData(ArrayList<?> scribbledPathData) {
        currentPathData=scribbledPathData;
        invalidate();
    }
}
