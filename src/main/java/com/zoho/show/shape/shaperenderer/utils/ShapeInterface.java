/*
 * Declares callbacks, beyond those of TextInterface, for a host to implement: a shape click,
 * embedding Twitter content in a container within given bounds, pausing or playing an embed, and
 * jiggling a view.
 */
package com.zoho.show.shape.shaperenderer.utils;

import android.graphics.RectF;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.show.text.utils.TextInterface;

public interface ShapeInterface extends TextInterface {
    void onClick(ShapeWrapper shape);
    void embedTwitter(ViewGroup embedTwitterContainer, ArrayMap<String, Object> embedAttribute, RectF fillBounds);
    void pausePlayEmbed(boolean isPlaying,String target);
    void jiggle(View innerView, float x, float y);
}
