package com.zoho.show.renderer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The slideshow's thumbnail strip (R.id.slideshow_thumbnail): a RecyclerView that the thumbnail
 * renderer and the cast remote look up by id and drive with their own adapter.
 */
public class ShowCustomRecyclerView extends RecyclerView {

    public ShowCustomRecyclerView(Context context) {
        super(context);
    }

    public ShowCustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowCustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
