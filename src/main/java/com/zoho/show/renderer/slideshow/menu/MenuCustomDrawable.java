/*
 * Drawable that fills a pill-shaped path in one anti-aliased color, built once in the constructor.
 * The shape is frameSpan wide and radius high: a right half-circle cap, plus either a left
 * half-circle cap and a middle rectangle, or, for the timer variant, a rectangle with a square
 * left edge.
 */
package com.zoho.show.renderer.slideshow.menu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

class MenuCustomDrawable extends Drawable {

    private Path path;
    private Paint paint = new Paint();

    MenuCustomDrawable(float frameSpan, float radius, int color, boolean isTimerMenu) {
        paint.setColor(color);
        paint.setAntiAlias(true);

        RectF mLeft =  new RectF(0, 0, radius, radius);
        RectF mRight =  new RectF(frameSpan - radius, 0, frameSpan, radius);

        path = new Path();
        if (!isTimerMenu) {
            path.addArc(mLeft, 90f, 180f);

            float halfRadius = (radius / 2f);
            // The rectangle runs one pixel into each cap so no gap shows where arc and rectangle
            // meet; frameSpan 100 with radius 40 gives x from 19 to 81.
            path.addRect(halfRadius - 1, 0, frameSpan - halfRadius + 1, radius, Path.Direction.CW);
        } else {
            path.addRect(0, 0, frameSpan - (radius / 2f) + 1, radius, Path.Direction.CW);
        }

        path.addArc(mRight, 270f, 180f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (path != null && paint != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public Path getPath() {
        return path;
    }
}
