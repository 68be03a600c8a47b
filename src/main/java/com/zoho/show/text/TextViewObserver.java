/*
 * Pre-draw listeners wait until a paragraph TextView has been measured, then use its height to
 * resize the paragraph container and rebuild its dot bullets, and for rotated text also move the
 * parent layout so it still holds the rotated box. Each listener runs once: it removes itself and
 * returns false, which cancels the draw pass it fired in. The listeners of one instance share the
 * running totals in its fields. So one instance should serve one text container, with every
 * paragraph registered on it and the last paragraph flagged so that only its listener applies the
 * final container height. The rotation helpers map a box's four corners about a pivot into the
 * parent's frame and return their bounding box.
 */
package com.zoho.show.text;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.shapes.MarginProtos;
import com.zoho.show.text.utils.DotBullet;

/**
 * This observing the textView for height and width and setting the updated height for the layout container and bullets.
 */
public class TextViewObserver {

    /**
     * Running sum of the measured heights of the paragraphs whose listeners have fired on this
     * instance (setViewObserver also adds each paragraph's vertical margins). It is never reset,
     * so reusing an instance for another container keeps adding to the old total.
     */
    private int textContainerHeight;
    /**
     * Sum of the measured widths added by setViewObserver listeners; no method here reads it.
     */
    private int width;

    /**
     * This method used to set the updated height for the layout container based on the textview height.
     * Also this used to set the updated x and y position for the bullet view and updated height for rotated layout.
     *
     * @param paragraph
     * @param paragraphLayout
     * @param textId
     * @param margin
     * @param heightArray
     * @param isLast
     */
    public void setViewObserver(TextView paragraph, final LinearLayout paragraphLayout, final String textId, final MarginProtos.Margin margin,
                                final int[] heightArray, boolean isLast) {
        final boolean lastParaObserver = isLast;
        ViewTreeObserver viewTreeObserver = paragraph.getViewTreeObserver();
        // The listener runs just before the next draw, after layout has measured the paragraph, so
        // getMeasuredHeight returns the real wrapped height rather than zero.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = paragraph.getMeasuredHeight();
                int width = paragraph.getMeasuredWidth();
                // Index 0 of heightArray is taken as the starting container height and index 1 as
                // the lower bound for the reported height; if the paragraph measures zero, the
                // bound is reported unchanged.
                int measuredHeightValue = heightArray[1];
                int actualHeightValue = 0;
                // A zero height means the paragraph has not been measured or has no content, so
                // nothing is summed or resized; the listener is still removed below.
                if (height != 0) {
                    // need to find the height of the shape
                    textContainerHeight = textContainerHeight + height;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paragraph.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    // Adding the paragraph's own top and bottom margins makes the sum match the
                    // space it takes in the vertical LinearLayout.
                    textContainerHeight = textContainerHeight + layoutParams.topMargin + layoutParams.bottomMargin;
                    TextViewObserver.this.width += width;

                    int shapeHeight = heightArray[0];
                    actualHeightValue = heightArray[1];

                    if (paragraphLayout != null) {
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) paragraphLayout.getLayoutParams();
                        if (relativeParams == null) {
                            relativeParams = new RelativeLayout.LayoutParams(paragraphLayout.getMeasuredWidth(), paragraphLayout.getMeasuredHeight());
                        }
                        // The container grows to the summed text height but never shrinks below
                        // its starting height, and then gets the shape margins. Example: starting
                        // height 100, summed text 130, margins 5 and 5 give 130 + 10 = 140.
                        shapeHeight = shapeHeight < textContainerHeight ? textContainerHeight : shapeHeight;
                        shapeHeight = (int) (shapeHeight + margin.getTop() + margin.getBottom());
                        relativeParams.height = shapeHeight;
                        paragraphLayout.setLayoutParams(relativeParams);
                    }
                    // Same rule for the reported value: the larger of heightArray[1] and the
                    // summed height, plus the shape margins.
                    measuredHeightValue = actualHeightValue > textContainerHeight ? actualHeightValue : textContainerHeight;
                    measuredHeightValue = (int) (measuredHeightValue + margin.getTop() + margin.getBottom());
                    // Called only after a real measurement, because the bullet size comes from the
                    // first line's bounds, which exist only once the text is laid out.
                    TextViewObserver.reRenderBullet(paragraph);
                }
                // The measured width is stored as a float string, so 240 becomes "240.0".
                paragraph.setContentDescription(Float.toString(paragraph.getMeasuredWidth()));
                paragraph.setTag("textView");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paragraph.getLayoutParams();

                // Setting the same params again asks the view for a new layout pass.
                paragraph.setLayoutParams(layoutParams);

                // Removing the listener makes it one-shot. Returning false cancels the current
                // draw so the next pass uses the updated sizes.
                paragraph.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only the last paragraph's listener builds the height-update map, so the totals
                // it holds include all earlier paragraphs, provided their listeners fired first.
                if (lastParaObserver) {
                    ArrayMap<String, Object> values = new ArrayMap<>();
                    values.put("action", "updateHeight");
                    values.put("shapeID", textId);
                    values.put("shapeHeight", measuredHeightValue);
                    values.put("actualShapeHeight", (int) (actualHeightValue + margin.getTop() + margin.getBottom()));
                }
                return false;
            }
        });
    }

    /**
     * The view observer will called when the new line char count reached the expected limit.
     * This is used to reset the preview bullet view dimensions.
     *
     * @param textView
     */
    public static void reRenderBullet(TextView textView) {
        // If the text has no Layout yet, the rect stays empty and every rebuilt bullet gets height
        // 0.
        Rect rect = new Rect();
        Layout layout = textView.getLayout();
        if (layout != null) {
            // Uses the bounds of the first line only, so each bullet is sized to the first line
            // whatever its font.
            layout.getLineBounds(0, rect);
        }
        // Works on a copy of the text so spans can be swapped before the result is set back on the
        // view.
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        DotBullet[] fms = ssb.getSpans(0, ssb.length(), DotBullet.class);
        ArrayMap<String, Object> values = new ArrayMap<>();
        for (DotBullet fm : fms) {
            // getValues fills the map with the span's gap, color, size, character and bitmap; the
            // replacement span copies them and takes only the new height.
            values = fm.getValues(values);
            ssb.removeSpan(fm);
            // The replacement span covers the whole text, whatever range the old span had.
            ssb.setSpan(new DotBullet((int) values.get("gap"), (int) values.get("color"), (float) values.get("size"), rect.height(), (String) values.get("char"), (Bitmap) values.get("bitmap")), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
            // Clearing the map keeps the next span's values from mixing with this one's.
            values.clear();
        }
    }

    /**
     * Listener for a single paragraph in a table cell. It sets the container height to the larger
     * of heightLimit and the measured height, without margins. Example: limit 50, measured 80
     * gives height 80.
     */
    void setTableObserver(final LinearLayout paragraphLayout, TextView paragraph, final MarginProtos.Margin margin, final String shapeId, final int heightLimit) {
        ViewTreeObserver viewTreeObserver = paragraph.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = paragraph.getMeasuredHeight();
                int width = paragraph.getMeasuredWidth();
                int measuredHeightValue = heightLimit;
                // If the height is not positive the container keeps its size, and heightLimit is
                // the value reported.
                if (height > 0) {
                    if (paragraphLayout != null) {
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) paragraphLayout.getLayoutParams();
                        if (relativeParams == null) {
                            relativeParams = new RelativeLayout.LayoutParams(paragraphLayout.getMeasuredWidth(), paragraphLayout.getMeasuredHeight());
                        }
                        measuredHeightValue = heightLimit < height ? height : heightLimit;
                        relativeParams.height = measuredHeightValue;
                        paragraphLayout.setLayoutParams(relativeParams);
                    }
                }
                paragraph.setContentDescription(Float.toString(paragraph.getMeasuredWidth()));
                paragraph.setTag("textView");

                paragraph.getViewTreeObserver().removeOnPreDrawListener(this);
                ArrayMap<String, Object> values = new ArrayMap<>();
                values.put("action", "updateHeight");
                values.put("shapeID", shapeId);
                values.put("shapeHeight", measuredHeightValue);
                // The shape margins are added only to the actual-height value, after the plain
                // height has already been put in the map.
                measuredHeightValue = (int) (measuredHeightValue + margin.getTop() + margin.getBottom());
                values.put("actualShapeHeight", measuredHeightValue);
                return false;
            }
        });
    }



    /**
     * Listener for paragraphs in a multi-paragraph container. Each paragraph is fixed to its
     * measured height and added to the shared total, without margins here. Only the listener of
     * the paragraph flagged last resizes the container, so paragraphs registered earlier should be
     * measured first.
     */
    void setObserver(TextView paragraph, final LinearLayout paragraphLayout, final ViewGroup paraParentLayout, final int indent, final int marginTop, boolean isLast) {
        final boolean lastParaObserver = isLast;
        ViewTreeObserver viewTreeObserver = paragraph.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int height = paragraph.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paragraph.getLayoutParams();
                layoutParams.height = height;
                TextViewObserver.this.textContainerHeight = TextViewObserver.this.textContainerHeight + height;
                if (lastParaObserver) {
                    if (paragraphLayout != null) {
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) paragraphLayout.getLayoutParams();
                        // Container height is the larger of indent and the summed text height.
                        int height1 = indent > TextViewObserver.this.textContainerHeight ? indent : TextViewObserver.this.textContainerHeight;
                        relativeParams.height = height1;
                        paragraphLayout.setLayoutParams(relativeParams);
                        // When the container is rotated, its rotated corners may fall outside the
                        // parent, so the parent is moved to the bounding box's top-left.
                        if (paraParentLayout != null && paragraphLayout.getRotation() != 0) {
                            RelativeLayout.LayoutParams paraParentLayoutParam = (RelativeLayout.LayoutParams) paraParentLayout.getLayoutParams();
                            paraParentLayoutParam.height = marginTop > TextViewObserver.this.textContainerHeight ? marginTop : TextViewObserver.this.textContainerHeight;
                            // Adding the parent's margins gives rotated corners in the parent's
                            // own frame, so they can be compared with the parent's margins
                            // directly.
                            int leftMargin = relativeParams.leftMargin + paraParentLayoutParam.leftMargin;
                            int topMargin = relativeParams.topMargin + paraParentLayoutParam.topMargin;
                            PointF[] rotatePoint = getRotatedPoints(paragraphLayout.getRotation(), leftMargin, topMargin, relativeParams.width, relativeParams.height, paragraphLayout.getPivotX(), paragraphLayout.getPivotY());
                            // The distance the box extends left of the parent, clamped at zero.
                            // Example: parent left margin 100 and box min x 80 give leftDiff 20;
                            // the parent moves to 80.
                            int leftDiff = Math.max(0, (int) (paraParentLayoutParam.leftMargin - rotatePoint[0].x));
                            int topDiff = Math.max(0, (int) (paraParentLayoutParam.topMargin - rotatePoint[0].y));
                            paraParentLayoutParam.leftMargin = rotatePoint[0].x < paraParentLayoutParam.leftMargin ? (int) rotatePoint[0].x : paraParentLayoutParam.leftMargin;
                            paraParentLayoutParam.topMargin = rotatePoint[0].y < paraParentLayoutParam.topMargin ? (int) rotatePoint[0].y : paraParentLayoutParam.topMargin;
                            paraParentLayoutParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            paraParentLayoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            paraParentLayout.setLayoutParams(paraParentLayoutParam);
                            // Every child is shifted by the amount the parent moved, so its
                            // position on screen stays the same.
                            for (int i = 0; i < paraParentLayout.getChildCount(); i++) {
                                View childAt = paraParentLayout.getChildAt(i);
                                RelativeLayout.LayoutParams childLayoutParam = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
                                childLayoutParam.leftMargin += leftDiff;
                                childLayoutParam.topMargin += topDiff;
                                childAt.setLayoutParams(childLayoutParam);
                            }
                        }
                    }
                }
                // Bullets are rebuilt for every paragraph, not only the last.
                TextViewObserver.reRenderBullet(paragraph);
                paragraph.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * The pivot is given relative to the view, so it is moved into the same frame as left and top
     * before rotating. Result index 0 is the bounding box minimum and index 1 the maximum.
     */
    private static PointF[] getRotatedPoints(float rotation, int left, int top, int width, int height, float pivotX, float pivotY) {
        float pX = (pivotX + left);//rotateX
        float pY = (pivotY + top);//rotateY
        PointF topLeft = getRotatedValue(rotation, (float) left, (float) top, pX, pY);
        PointF topRight = getRotatedValue(rotation, (float) (left + width), (float) top, pX, pY);
        PointF bottomLeft = getRotatedValue(rotation, (float) left, (float) (top + height), pX, pY);
        PointF bottomRight = getRotatedValue(rotation, (float) (left + width), (float) (top + height), pX, pY);
        PointF[] points = new PointF[]{topLeft, topRight, bottomLeft, bottomRight};
        PointF retPoint[] = new PointF[2];
        PointF minPoint = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
        PointF maxPoint = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
        for (int i = 0; i < 4; i++) {
            minPoint.x = minPoint.x < points[i].x ? minPoint.x : points[i].x;
            minPoint.y = minPoint.y < points[i].y ? minPoint.y : points[i].y;
            maxPoint.x = maxPoint.x > points[i].x ? maxPoint.x : points[i].x;
            maxPoint.y = maxPoint.y > points[i].y ? maxPoint.y : points[i].y;
        }
        retPoint[0] = minPoint;
        retPoint[1] = maxPoint;
        return retPoint;
    }

    /**
     * Rotates the point about (pX, pY). The constant terms expand to x' = cos·(x−pX) − sin·(y−pY)
     * + pX and y' = sin·(x−pX) + cos·(y−pY) + pY. Because screen y points down, a positive angle
     * turns clockwise, as View.setRotation does. Example: 90 degrees about (0,0) maps (10,0) to
     * (0,10).
     */
    private static PointF getRotatedValue(float rotation, float x, float y, float pX, float pY) {
        double angle = Math.toRadians(rotation);
        float v1 = (float) Math.cos(angle);
        float v2 = (float) (-1.0 * Math.sin(angle));
        float v3 = (float) Math.sin(angle);
        float v4 = (float) Math.cos(angle);
        PointF retValue = new PointF();
        retValue.x = v1 * x + v2 * y + (pY * v3 - pX * v4 + pX);
        retValue.y = v3 * x + v4 * y + (pY - pX * v3 - pY * v4);
        return retValue;
    }

    /**
     * Setting height and position for the layout and text view based on the text height and vertical alignment for the shape.
     *
     * @param paragraphLayout Layout view which contains the text view and bullet view
     * @param paraParentLayout Layout view which is rotated.
     * @param requiredHeight
     * @param textHeight
     * @param verticalAlignment
     */
    public static void setHeight(LinearLayout paragraphLayout, ViewGroup paraParentLayout, int requiredHeight, int textHeight, int verticalAlignment) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paragraphLayout.getLayoutParams();
        // The layout is never made shorter than the text.
        requiredHeight = requiredHeight < textHeight ? textHeight : requiredHeight;
        layoutParams.height = requiredHeight;
        // Without a rotated parent only the height changes; no vertical alignment or repositioning
        // is applied.
        if (paraParentLayout != null) {
            RelativeLayout.LayoutParams paraParentLayoutParams = (RelativeLayout.LayoutParams) paraParentLayout.getLayoutParams();
            layoutParams = TextViewObserver.setVerticalAlignment(paragraphLayout, layoutParams, textHeight, verticalAlignment);
            PointF[] rotatedPoints = getRotatedPoints(paragraphLayout.getRotation(), layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height, paragraphLayout.getPivotX(), paragraphLayout.getPivotY());
            PointF topLeft = rotatedPoints[0];
            // minX moves left of the parent's margin only when the rotated top-left x is negative,
            // i.e. outside the parent. Example: parent left 200, topLeft.x −15 gives minX 185 and
            // diffX 15.
            int minX = paraParentLayoutParams.leftMargin + topLeft.x < paraParentLayoutParams.leftMargin ? (int) (paraParentLayoutParams.leftMargin + topLeft.x) : paraParentLayoutParams.leftMargin;
            int minY = paraParentLayoutParams.topMargin + topLeft.y < paraParentLayoutParams.topMargin ? (int) (paraParentLayoutParams.topMargin + topLeft.y) : paraParentLayoutParams.topMargin;
            int diffX = paraParentLayoutParams.leftMargin - minX;
            int diffY = paraParentLayoutParams.topMargin - minY;
            // The paragraph layout is shifted by diff inside the parent while the parent moves
            // back by the same amount, so its screen position holds.
            layoutParams.topMargin = layoutParams.topMargin + diffY;
            layoutParams.leftMargin = layoutParams.leftMargin + diffX;
            paraParentLayoutParams.leftMargin = paraParentLayoutParams.leftMargin - diffX;
            paraParentLayoutParams.topMargin = paraParentLayoutParams.topMargin - diffY;
            for (int i = 0; i < paraParentLayout.getChildCount(); i++) {
                View childAt = paraParentLayout.getChildAt(i);
                // The paragraph layout is skipped here because its margins were already shifted
                // above.
                if (childAt == paragraphLayout) {
                    continue;
                }
                RelativeLayout.LayoutParams childLayoutParam = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
                childLayoutParam.leftMargin += diffX;
                childLayoutParam.topMargin += diffY;
                childAt.setLayoutParams(childLayoutParam);
            }
            // Wrap-content lets the moved parent size itself to its shifted children.
            paraParentLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paraParentLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paraParentLayout.setLayoutParams(paraParentLayoutParams);
        }
        paragraphLayout.setLayoutParams(layoutParams);
    }

    /**
     * This method used for updating the pivotX and pivotY for the layout after the height update
     * based on the vertical alignment.
     *
     * @param paragraphLayout
     * @param layoutParams
     * @param height
     * @param verticalAlignment
     * @return the layout params with the margins shifted by the pivot change
     */
    private static RelativeLayout.LayoutParams setVerticalAlignment(LinearLayout paragraphLayout, RelativeLayout.LayoutParams layoutParams, int height, int verticalAlignment) {
        // The pivot is reset from the new height. All three handled gravities centre pivotX using
        // integer division (width 101 gives 50). TOP keeps pivotY, CENTER_VERTICAL uses half the
        // height, and BOTTOM mirrors the old pivotY from the bottom. Any other gravity leaves both
        // pivots and the margins unchanged.
        float pivotX = paragraphLayout.getPivotX();
        float pivotY = paragraphLayout.getPivotY();
        float newX = pivotX;
        float newY = pivotY;
        if (verticalAlignment == Gravity.TOP) {
            newX = layoutParams.width / 2;
            newY = pivotY;
        } else if (verticalAlignment == Gravity.CENTER_VERTICAL) {
            newX = layoutParams.width / 2;
            newY = layoutParams.height / 2;
        } else if (verticalAlignment == Gravity.BOTTOM) {
            newX = layoutParams.width / 2;
            newY = layoutParams.height - pivotY;
        }
        paragraphLayout.setPivotX(newX);
        paragraphLayout.setPivotY(newY);
        paragraphLayout.setRotation(paragraphLayout.getRotation());
        // Margins move by old pivot minus new pivot. Example: old pivotY 50 and CENTER_VERTICAL
        // with height 200 give newY 100, so topMargin drops by 50.
        layoutParams.topMargin += (int) (pivotY - newY);
        layoutParams.leftMargin += (int) (pivotX - newX);
        return layoutParams;
    }

}
