/*
 * Draws a pause or play symbol from the playing flag, which starts true; toggle flips the flag and
 * redraws.
 */
package com.zoho.show.shape.shaperenderer.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pause/play control over an embedded feed: toggle() switches between the two states, and it
 * draws two bars while playing (tap to pause) and a triangle while paused.
 */
public class PausePlayButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts true, so the first draw shows the two pause bars.
     */
    private boolean playing = true;

    public PausePlayButton(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public PausePlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void toggle() {
        playing = !playing;
        // Without invalidate the view would keep showing the old symbol until something else
        // redraws it.
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every shape is placed as a fraction of the view's size, so the symbol scales with the
        // view.
        float w = getWidth(), h = getHeight();
        if (playing) {
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        } else {
            // The path is reused across draws, so it is cleared first; otherwise each draw would
            // add another triangle to it.
            path.reset();
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
