/*
 * Wraps a ThumbnailRenderer built from the context, intent and slideshow callback, and forwards
 * resource id, render and re-render requests to it. A render call hands over the slide data before
 * building the thumbnail holder at the requested size with the modified-slide map. After onDestroy
 * the renderer reference is null, so no other method may be called.
 */
package com.zoho.show.renderer.thumbnail;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

public class ThumbnailHandler {

    private ThumbnailRenderer thumbnailRenderer;

    public ThumbnailHandler(Context context,Intent intent,SlideShowInterface slideShowInterface) {
        thumbnailRenderer = new ThumbnailRenderer(context,intent,slideShowInterface);
    }

    public void setResourceId(String resourceId) {
        thumbnailRenderer.getSlideRenderer().setResourceId(resourceId);
    }

    public void startThumbnailRender(SlideUtil slideUtil,float requestedWidth,float requestedHeight,boolean isBackgroundThumbnail,ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        thumbnailRenderer.setSlideUtil(slideUtil);
        thumbnailRenderer.setupThumbnailHolder(requestedWidth, requestedHeight,modifiedSlides);
    }

    public void reRenderThumbnail(ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        thumbnailRenderer.reRenderThumbnail(modifiedSlides);
    }

    public ThumbnailRenderer getThumbnailRenderer() {
        return thumbnailRenderer;
    }

    public void setThumbnailRenderer(ThumbnailRenderer thumbnailRenderer) {
        // Replaces the renderer that every forwarding method in this class uses.
        this.thumbnailRenderer = thumbnailRenderer;
    }

    public void onDestroy() {
        thumbnailRenderer.onDestroy();
        thumbnailRenderer = null;
    }

}
