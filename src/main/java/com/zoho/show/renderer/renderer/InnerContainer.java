/*
 * A RelativeLayout that remembers which slide, layout or master it currently holds, along with
 * thumbnail and background flags. setData takes the type and id from a SlideWrapper.
 * removeAllViews clears the children and that identity together, so the container can be reused
 * for another slide.
 */
package com.zoho.show.renderer.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zoho.show.SlideTypeProtos;

public class InnerContainer extends RelativeLayout {
    private String slideId;
    private SlideTypeProtos.SlideType slideType;
    public boolean isThumbnail = false;

    public InnerContainer(Context context) {
        super(context);
    }

    public InnerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isBg = false;

    public String getSlideId() {
        return slideId;
    }

    public void setSlideId(String slideId) {
        this.slideId = slideId;
    }

    public SlideTypeProtos.SlideType getSlideType() {
        return slideType;
    }

    public void setSlideType(SlideTypeProtos.SlideType slideType) {
        this.slideType = slideType;
    }

    public boolean isBg() {
        return isBg;
    }

    public void setBg() {
        isBg = true;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        slideId = null;
        slideType = null;
        isBg = false;
    }

    /**
     * The id comes from whichever of the wrapper's slide, layout or master matches typeToRender.
     * For any other type, slideId keeps its previous value. A null typeToRender throws at the
     * first equals call. isBg is always reset here, so setBg must be called after setData.
     */
    public void setData(SlideWrapper holder) {
        this.slideType = holder.typeToRender;
        this.isBg = false;
        if (this.slideType.equals(SlideTypeProtos.SlideType.SLIDE)){
            slideId = holder.slide.getData().getId();
        }
        else if (this.slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            slideId = holder.layout.getData().getId();
        }
        else if (this.slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            slideId = holder.master.getSlide().getData().getId();
        }
    }
}
