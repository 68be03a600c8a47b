/*
 * A FrameLayout carrying public bookkeeping about one rendered slide: its slide, layout and master
 * ids, its render and display flags, its type and its position. Callers read and write the fields
 * directly. reset puts every field back to empty so the container can be reused.
 */
package com.zoho.show.renderer.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zoho.show.SlideTypeProtos;

public class RenderContainer extends FrameLayout {
    public String slideId;
    public String layoutId;
    public String masterId;
    public boolean rendered = false;
    public boolean isthumbnail = false;
    public boolean isNextState = false;
    public boolean preview = false;
    public SlideTypeProtos.SlideType slideType;
    public int slideIndex;

    public RenderContainer(Context context) {
        super(context);
    }

    public RenderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RenderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getSlideId() {
        return slideId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void reset() {
        slideId = null;
        layoutId = null;
        masterId = null;
        rendered = false;
        isthumbnail = false;
        isNextState = false;
        preview = false;
        slideType = null;
        // After reset, -1 marks that no index is set. A freshly constructed container starts at 0
        // instead.
        slideIndex = -1;
    }
}
