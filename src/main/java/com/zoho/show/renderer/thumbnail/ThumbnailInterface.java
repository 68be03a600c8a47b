/*
 * Callbacks from the thumbnail list to its host: scroll and tap events carry a slide index, and
 * render callbacks deliver bitmaps, next-state data and render options.
 */
package com.zoho.show.renderer.thumbnail;

import android.graphics.Bitmap;

import com.zoho.show.renderer.renderer.RenderContainer;

import java.util.Map;

public interface ThumbnailInterface {

    void setGoBackLiveVisibility();

    void scrollChanged(int currentViewPagerPosition);

    /**
     * ReadingHolder calls this only in slideshow mode, passing the position stored in the item's
     * tag.
     */
    void onThumbnailClick(int currentViewPagerPosition);

    void onThumbnailDoubleClick(int currentViewPagerPosition);

    void renderFirstSlideForListingThumbnail(Bitmap mainBitmap);

    void onThumbnailRendered(int index);

    void onCurrentState(Bitmap bitmap,String nextEntityId);

    void onNextState(int nextStateAt,Bitmap bitmap);

    void renderNextAnimation(RenderContainer renderContainer, Map<String,Object> nextRenderOptions);

}
