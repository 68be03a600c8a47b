/*
 * Handles a tap on a slide's play control: it hides that control, renders the slide again into the
 * same holder as a preview instead of a thumbnail, and raises the preview container above the
 * holder's other children. The holder, slide id and index are fixed when the listener is built.
 */
package com.zoho.show.renderer.thumbnail;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class PreviewClickListener implements View.OnClickListener {
    final ImageView playView;
    final ViewGroup holder;
    final String slideID;
    final int pos;
    final ThumbnailRender thumbnailRender;

    PreviewClickListener(ThumbnailRender thumbnailRender, ImageView playView, ViewGroup holder, String slideID, int pos) {
        this.thumbnailRender = thumbnailRender;
        this.playView = playView;
        this.holder = holder;
        this.slideID = slideID;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        playView.setVisibility(View.INVISIBLE);

        // Passing false makes renderThumbnail tag the new container "previewContainer", and the
        // next line finds it by that tag.
        this.thumbnailRender.renderThumbnail(this.holder, thumbnailRender.getWrapper(this.slideID), this.pos, false);
        holder.findViewWithTag("previewContainer").bringToFront();
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("index", this.pos);
        arrayMap.put("slideID", this.slideID);
        arrayMap.put("type", "showPreview");
    }
}
