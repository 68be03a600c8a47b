/*
 * Drives pinch-zoom, panning and reset for one view by changing its scale, pivot and translation,
 * and keeps the scaled view against its parent's edges or the parent's clip bounds. zoomSlide
 * moves the pivot to the gesture focus without a visible jump, steps the scale, then corrects
 * translation using the per-side gaps from getSpace; setPosition tidies the result and clears the
 * pivot flag set by zoomSlide, which moveSlideView needs cleared before it will pan. clipToBounds
 * lines up the parent's clip rect with an image box, and getXper/getYper map screen points back to
 * fractions of the unscaled view.
 */
package com.zoho.show.renderer.slideshow.events;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class SlideScale {
    private View slidesParentContainer;
    /**
     * Set true by zoomSlide and false by setPosition; moveSlideView pans only while it is false,
     * so panning is blocked from a zoom step until the next setPosition.
     */
    private Boolean isPivotCaptured = false;
    /**
     * Baseline scale used as the zoom floor, the ceiling multiplier and the reset value; nothing
     * shown here changes it from 1.
     */
    private Float defScale = 1f;

    public SlideScale(View slidesParentContainer) {
        this.slidesParentContainer = slidesParentContainer;
    }

    public void setSlidesParentContainer(View slidesParentContainer) {
        this.slidesParentContainer = slidesParentContainer;
    }

    /**
     * The map must hold Float values under focusX and focusY (fractions of view width and height),
     * previousSpan and currentSpan; a missing key fails on unboxing and a non-Float value fails
     * the cast.
     */
    public void zoomSlide(Map<String, Object> map) {
        float scale = this.slidesParentContainer.getScaleX();
        float focusX = ((Float)map.get("focusX")).floatValue() * this.slidesParentContainer.getWidth();
        float focusY = ((Float)map.get("focusY")).floatValue() * this.slidesParentContainer.getHeight();
        float translationX = this.slidesParentContainer.getTranslationX();
        float scaleDelta = scale - 1.0F;
        // Move the pivot to the focus point while keeping the view visually in place
        float newTranslationX = translationX + focusX * scaleDelta - this.slidesParentContainer.getPivotX() * scaleDelta;
        // Worked example: scale 2, pivotY 100, focusY 300 gives scaleDelta 1, so translationY
        // grows by 200, cancelling the 200 px the top edge would otherwise move when the pivot
        // jumps to the focus.
        float newTranslationY = this.slidesParentContainer.getTranslationY() + focusY * scaleDelta - this.slidesParentContainer.getPivotY() * scaleDelta;
        this.slidesParentContainer.setTranslationX(newTranslationX);
        this.slidesParentContainer.setTranslationY(newTranslationY);
        this.slidesParentContainer.setPivotX(focusX);
        this.slidesParentContainer.setPivotY(focusY);
        this.isPivotCaptured = Boolean.valueOf(true);
        float previousSpan = ((Float)map.get("previousSpan")).floatValue();
        float currentSpan = ((Float)map.get("currentSpan")).floatValue();
        // Span changes of 1.5 px or less leave the scale alone; each step is 3% of the current
        // scale, e.g. 2 becomes 1.94 when pinching in. The limits are checked before the step, so
        // 1.1 can drop to 1.067 and 9.99 can grow to about 10.29.
        if (previousSpan > 1.5D + currentSpan) {
            if (scale >= this.defScale + 0.1)
                scale -= this.slidesParentContainer.getScaleX() * (0.03F * this.defScale);
        } else if (currentSpan > 1.5D + previousSpan) {
            if (scale < 10.0F * this.defScale)
                scale += this.slidesParentContainer.getScaleX() * (0.03F * this.defScale);
        }
        this.slidesParentContainer.setScaleX(scale);
        this.slidesParentContainer.setScaleY(scale);
        Map<String, Object> space = getSpace();
        float spaceLeft = (Float)space.get("spaceLeft");
        float spaceRight = (Float)space.get("spaceRight");
        float spaceTop = (Float)space.get("spaceTop");
        float spaceBottom = (Float)space.get("spaceBottom");
        // Right gap with left overhang: if the overhang is larger, shift right by the gap so the
        // right edge meets the bound; otherwise the view fits, so shift by (R-L)/2 to centre it,
        // e.g. L=-10, R=30 shifts 20 leaving 10 on each side.
        if ((spaceRight > 0.0F) && (spaceLeft < 0.0F)) {

            if (spaceLeft < -spaceRight) {
                this.slidesParentContainer.setTranslationX(spaceRight + this.slidesParentContainer.getTranslationX());
            }else {
                this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() - spaceLeft + (spaceRight + spaceLeft) / 2.0F);
            }
        }

        // Mirror of the case above: left gap with right overhang either closes the left gap or
        // centres the view.
        if ((spaceLeft > 0.0F) && (spaceRight < 0.0F)) {
            if (spaceRight < -spaceLeft) {
                this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() - spaceLeft);
            }else {
                this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() + spaceRight - (spaceLeft + spaceRight) / 2.0F);
            }
        }

        // Same rule vertically: a top gap with bottom overhang is closed, or the view is centred
        // when it fits.
        if ((spaceTop > 0.0F) && (spaceBottom < 0.0F)) {
            if (spaceBottom < -spaceTop) {
                this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() - spaceTop);
            }else {
                this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() + spaceBottom - (spaceTop + spaceBottom) / 2.0F);
            }
        }

        if ((spaceBottom > 0.0F) && (spaceTop < 0.0F)) {
            if (spaceTop < -spaceBottom) {
                this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() + spaceBottom);
            }else {
                this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() - spaceTop + (spaceBottom + spaceTop) / 2.0F);
            }
        }
    }

    // Free space between the scaled view and each edge of its parent (or the parent's clip bounds)
    private Map<String, Object> getSpace() {
        Rect clipBounds = ((FrameLayout)this.slidesParentContainer.getParent()).getClipBounds();
        Map<String, Object> spaceMap = new ArrayMap<>();
        // Assumes the parent's width is the view width plus equal margins on both sides, i.e. 2 *
        // left + width.
        float measuredWidth = (2 * this.slidesParentContainer.getLeft() + this.slidesParentContainer.getWidth());
        float measuredHeight = (2 * this.slidesParentContainer.getTop() + this.slidesParentContainer.getHeight());
        // Scaling about the pivot moves the left edge by -pivot * (scale - 1). Example: left 50,
        // width 400, pivot 200, scale 1.5, no translation gives left -50 and right 500 - 550 =
        // -50; a negative value means the view overhangs that side.
        float left = this.slidesParentContainer.getLeft() - this.slidesParentContainer.getPivotX() * (this.slidesParentContainer.getScaleX() - 1.0F) + this.slidesParentContainer.getTranslationX();
        float right = measuredWidth - (left + this.slidesParentContainer.getWidth() * this.slidesParentContainer.getScaleX());
        float top = this.slidesParentContainer.getTop() - this.slidesParentContainer.getPivotY() * (this.slidesParentContainer.getScaleY() - 1.0F) + this.slidesParentContainer.getTranslationY();
        float bottom = measuredHeight - (top + this.slidesParentContainer.getHeight() * this.slidesParentContainer.getScaleY());
        // With clip bounds set, gaps are measured to the clip rect instead of the parent's edges.
        if (clipBounds != null) {
            left -= clipBounds.left;
            bottom -= measuredHeight - clipBounds.bottom;
            right -= measuredWidth - clipBounds.right;
            top -= clipBounds.top;
        }
        spaceMap.put("spaceLeft", Float.valueOf(left));
        spaceMap.put("spaceRight", Float.valueOf(right));
        spaceMap.put("spaceTop", Float.valueOf(top));
        spaceMap.put("spaceBottom", Float.valueOf(bottom));
        return spaceMap;
    }

    /**
     * Called after a zoom gesture; the scale test is against exactly 1, not defScale.
     * Near-baseline scales (up to defScale + 0.1) snap back to defScale before the gaps are
     * measured.
     */
    public void setPosition() {
        if (this.slidesParentContainer.getScaleX() != 1.0F) {
            if (this.slidesParentContainer.getScaleX() <= this.defScale + 0.1) {
                this.slidesParentContainer.setScaleX(this.defScale);
                this.slidesParentContainer.setScaleY(this.defScale);
            }
            Map<String, Object> space = getSpace();
            float left = (Float)space.get("spaceLeft");
            float right = (Float)space.get("spaceRight");
            float top = (Float)space.get("spaceTop");
            float bottom = (Float)space.get("spaceBottom");
            if ((left > 0.0F) && (right > 0.0F)) {
                // Gaps on both sides: shift by (L+R)/2 - L so both gaps become equal.
                this.slidesParentContainer.setTranslationX((Math.abs(left) + Math.abs(right)) / 2.0F - left + this.slidesParentContainer.getTranslationX());
            }else if (left > 0.0F) {
                // Left gap with right overhang: if the total is positive the view is narrower than
                // the bound, so it is centred, e.g. L=30, R=-10 shifts left 20 leaving 10 each
                // side; otherwise the left gap is closed.
                if (right + left > 0.0F) {
                    this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() - (Math.abs(left) + Math.abs(right)) / 2.0F);
                }
                else {
                    this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() - left);
                }
            }
            else if (right > 0.0F) {
                // Mirror case for a right gap, shifting the view right.
                if (left + right > 0.0F) {
                    this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() + (Math.abs(left) + Math.abs(right)) / 2.0F);
                }
                else {
                    this.slidesParentContainer.setTranslationX(this.slidesParentContainer.getTranslationX() + right);
                }
            }
            // Vertical pass follows the same three cases as the horizontal one.
            if ((top > 0.0F) && (bottom > 0.0F)) {
                this.slidesParentContainer.setTranslationY((Math.abs(top) + Math.abs(bottom)) / 2.0F - top + this.slidesParentContainer.getTranslationY());
            }else if (top > 0.0F) {
                if (top + bottom > 0.0F) {
                    this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() - (Math.abs(top) + Math.abs(bottom)) / 2.0F);
                }else {
                    this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() - top);
                }
            }else if (bottom > 0.0F) {
                if (top + bottom > 0.0F) {
                    this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() + (Math.abs(top) + Math.abs(bottom)) / 2.0F);
                }else {
                    this.slidesParentContainer.setTranslationY(this.slidesParentContainer.getTranslationY() + bottom);
                }
            }
        }
        // Cleared even when the scale was exactly 1, which re-enables panning.
        this.isPivotCaptured = Boolean.valueOf(false);
    }

    /**
     * True when the scaled width or height exceeds the screen's pixel size, i.e. there is
     * something off-screen to pan to.
     */
    private boolean canSlideMove() {
        boolean bool = false;
        DisplayMetrics displayMetrics = this.slidesParentContainer.getContext().getResources().getDisplayMetrics();
        if (this.slidesParentContainer.getWidth() * this.slidesParentContainer.getScaleX() > displayMetrics.widthPixels) {
            bool = true;
        }
        else if (this.slidesParentContainer.getHeight() * this.slidesParentContainer.getScaleY() > displayMetrics.heightPixels) {
            bool = true;
        }
        return bool;
    }

    /**
     * dx and dy are fractions of the view's size, converted here to pixels.
     */
    public void moveSlideView(float dx, float dy) {
        float deltaX = dx * this.slidesParentContainer.getWidth();
        float deltaY = dy * this.slidesParentContainer.getHeight();
        if ((canSlideMove()) && (!isPivotCaptured)) {
            Map<String, Object> space = getSpace();
            float availableWidth;
            float availableHeight;
            Rect clipBounds = ((FrameLayout)this.slidesParentContainer.getParent()).getClipBounds();
            if (clipBounds != null) {
                availableWidth = clipBounds.width();
            }
            else {
                // Without clip bounds the same equal-margin assumption as getSpace gives the
                // available size.
                availableWidth = (2 * this.slidesParentContainer.getLeft() + this.slidesParentContainer.getWidth());
            }
            if (clipBounds != null) {
                availableHeight = clipBounds.height();
            }
            else {
                availableHeight = (2 * this.slidesParentContainer.getTop() + this.slidesParentContainer.getHeight());
            }
            float spaceLeft = (Float)space.get("spaceLeft");
            float spaceRight = (Float)space.get("spaceRight");
            float spaceTop = (Float)space.get("spaceTop");
            float spaceBottom = (Float)space.get("spaceBottom");
            // Pans an axis only when the scaled view is larger than the available space on it. A
            // step is applied only if the magnitude of the gap on the side being pulled in exceeds
            // it; a step that is too large is dropped, not clamped.
            if (this.slidesParentContainer.getWidth() * this.slidesParentContainer.getScaleX() > availableWidth) {
                if ((deltaX > 0.0F) && (Math.abs(spaceLeft) > deltaX)) {
                    this.slidesParentContainer.setTranslationX(deltaX + this.slidesParentContainer.getTranslationX());
                }else if ((deltaX < 0.0F) && (Math.abs(spaceRight) > Math.abs(deltaX)))
                    this.slidesParentContainer.setTranslationX(deltaX + this.slidesParentContainer.getTranslationX());
            }
            if (this.slidesParentContainer.getHeight() * this.slidesParentContainer.getScaleY() > availableHeight) {
                if ((deltaY > 0.0F) && (Math.abs(spaceTop) > deltaY)) {
                    this.slidesParentContainer.setTranslationY(deltaY + this.slidesParentContainer.getTranslationY());
                }else if ((deltaY < 0.0F) && (Math.abs(spaceBottom) > Math.abs(deltaY))) {
                    this.slidesParentContainer.setTranslationY(deltaY + this.slidesParentContainer.getTranslationY());
                }
            }
        }
    }

    /**
     * Full reset to a centred pivot, no translation and defScale; it leaves isPivotCaptured and
     * the clip bounds as they are. The integer halving rounds odd sizes down.
     */
    public void unZoom() {
        this.slidesParentContainer.setPivotX(this.slidesParentContainer.getWidth() / 2);
        this.slidesParentContainer.setPivotY(this.slidesParentContainer.getHeight() / 2);
        this.slidesParentContainer.setTranslationX(0.0F);
        this.slidesParentContainer.setTranslationY(0.0F);
        this.slidesParentContainer.setScaleX(this.defScale);
        this.slidesParentContainer.setScaleY(this.defScale);
    }

    /**
     * Exact float comparison, so any residual zoom blocks flinging.
     */
    public boolean canFling() {
        return this.slidesParentContainer.getScaleX() == this.defScale;
    }

    /**
     * The bundle gives an image box as int Left, Top, Width, Height with margins assumed equal on
     * both sides. Whichever of view or image has the larger margin-to-size ratio is clipped inward
     * so both share the smaller ratio.
     */
    public Rect clipToBounds(Bundle bundle) {
        int imgLeft = bundle.getInt("Left");
        int imgTop = bundle.getInt("Top");
        int viewWidth = this.slidesParentContainer.getWidth();
        int imgWidth = bundle.getInt("Width");
        float viewLeftRatio = (float) this.slidesParentContainer.getLeft() / viewWidth;
        float imgLeftRatio = (float) imgLeft / imgWidth;
        int viewClipTop = 0;
        int imgClipLeft;
        int viewClipLeft;
        if (viewLeftRatio < imgLeftRatio) {
            // Example: view left 100, width 1000 gives 0.1; image left 50, width 200 gives 0.25,
            // so imgClipLeft = 50 - 20 = 30 and the image's inner margin becomes 20, i.e. 0.1 of
            // its width.
            imgClipLeft = (int) (imgLeft - imgWidth * viewLeftRatio);
            viewClipLeft = 0;
        } else {
            if (imgLeftRatio < viewLeftRatio) {
                viewClipLeft = (int) (this.slidesParentContainer.getLeft() - viewWidth * imgLeftRatio);
            } else {
                viewClipLeft = 0;
            }
            imgClipLeft = 0;
        }
        int viewHeight = this.slidesParentContainer.getHeight();
        int imgHeight = bundle.getInt("Height");
        float viewTopRatio = (float) this.slidesParentContainer.getTop() / viewHeight;
        float imgTopRatio = (float) imgTop / imgHeight;
        int imgClipTop;
        // Same comparison vertically; viewClipTop keeps its initial 0 unless the view has the
        // larger top ratio.
        if (viewTopRatio < imgTopRatio) {
            imgClipTop = (int) (imgTop - imgHeight * viewTopRatio);
        } else {
            if (imgTopRatio < viewTopRatio) {
                viewClipTop = (int) (this.slidesParentContainer.getTop() - viewHeight * imgTopRatio);
            }
            imgClipTop = 0;
        }
        // Each rect spans the full outer extent (2 * margin + size) trimmed by the same amount on
        // both sides, so it stays symmetric.
        Rect viewRect = new Rect(viewClipLeft, viewClipTop, 2 * this.slidesParentContainer.getLeft() + viewWidth - viewClipLeft, 2 * this.slidesParentContainer.getTop() + viewHeight - viewClipTop);
        Rect imgRect = new Rect(imgClipLeft, imgClipTop, 2 * imgLeft + imgWidth - imgClipLeft, 2 * imgTop + imgHeight - imgClipTop);
        ((ViewGroup)this.slidesParentContainer.getParent()).setClipBounds(viewRect);
        return imgRect;
    }

    public float getXper(float x) {
        // Inverts the left-edge formula in getSpace: 0 at the slide's visual left edge, 1 at its
        // right. Using the getSpace example, x = 250 gives 300 / 600 = 0.5.
        return (x - (this.slidesParentContainer.getLeft() - this.slidesParentContainer.getPivotX() * (this.slidesParentContainer.getScaleX() - 1.0F)) - this.slidesParentContainer.getTranslationX()) / this.slidesParentContainer.getScaleX() / this.slidesParentContainer.getWidth();
    }

    public float getYper(float y) {
        // Vertical counterpart of getXper, using the top edge, scaleY and height.
        return (y - (this.slidesParentContainer.getTop() - this.slidesParentContainer.getPivotY() * (this.slidesParentContainer.getScaleY() - 1.0F)) - this.slidesParentContainer.getTranslationY()) / this.slidesParentContainer.getScaleY() / this.slidesParentContainer.getHeight();
    }

    /**
     * Parent must be a ViewGroup; the rect replaces any clip set by clipToBounds.
     */
    public void addClipBounds(Rect rect) {
        ((ViewGroup)this.slidesParentContainer.getParent()).setClipBounds(rect);
    }

    /**
     * Unlike unZoom this keeps the pivot and does nothing at all when already at defScale, so any
     * translation then remains.
     */
    public void resetScale() {
        if (this.slidesParentContainer.getScaleX() != this.defScale) {
            this.slidesParentContainer.setScaleX(this.defScale);
            this.slidesParentContainer.setScaleY(this.defScale);
            this.slidesParentContainer.setTranslationX(0.0F);
            this.slidesParentContainer.setTranslationY(0.0F);
        }
    }

}
