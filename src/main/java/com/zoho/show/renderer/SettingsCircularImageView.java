/*
 * Draws the view's image clipped to a circle centred on the view, whose diameter is the view's
 * shorter side.
 */
package com.zoho.show.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its image clipped to a circle (the presenter's photo on the cast screen).
 */
public class SettingsCircularImageView extends AppCompatImageView {

    /**
     * Reused on every draw and rebuilt from the current size, so a resized view needs no extra
     * handling.
     */
    private final Path clip = new Path();

    public SettingsCircularImageView(Context context) {
        super(context);
    }

    public SettingsCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the reset, each draw would add another circle to the path.
        clip.reset();
        // A 200 by 100 view gives centre (100, 50) and radius 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The save and restore keep the circular clip from affecting anything drawn after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
