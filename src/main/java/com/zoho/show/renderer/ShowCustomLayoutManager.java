package com.zoho.show.renderer;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the slideshow's thumbnail strip; the renderer switches its orientation with
 * the screen orientation.
 */
public class ShowCustomLayoutManager extends LinearLayoutManager {

    public ShowCustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
