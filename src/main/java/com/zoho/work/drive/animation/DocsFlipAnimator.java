package com.zoho.work.drive.animation;

import android.content.Context;
import android.view.View;

/**
 * Flips a list row's avatar like a card around its vertical axis: to the selection mark when a row
 * is selected, back to the file icon when it is deselected.
 */
public class DocsFlipAnimator {

    private static final long HALF_FLIP_DURATION = 150;

    /**
     * With showBack the front view turns away and the back view turns in; without it the back view
     * turns away and the front view turns in.
     */
    public void flipView(Context context, View back, View front, boolean showBack) {
        View out = showBack ? front : back;
        View in = showBack ? back : front;
        float cameraDistance = 8000 * context.getResources().getDisplayMetrics().density;
        out.setCameraDistance(cameraDistance);
        in.setCameraDistance(cameraDistance);
        in.setVisibility(View.INVISIBLE);
        out.setVisibility(View.VISIBLE);
        out.setRotationY(0);
        out.animate().rotationY(90).setDuration(HALF_FLIP_DURATION).withEndAction(() -> {
            out.setVisibility(View.GONE);
            out.setRotationY(0);
            in.setRotationY(-90);
            in.setVisibility(View.VISIBLE);
            in.animate().rotationY(0).setDuration(HALF_FLIP_DURATION).start();
        }).start();
    }
}
