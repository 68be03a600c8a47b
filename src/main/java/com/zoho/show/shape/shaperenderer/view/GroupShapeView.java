/*
 * Builds an Android view tree for a group of shapes from a GroupConverter. init tags the view with
 * the shape id and applies the converter's layout params. It then creates one ShapeView per plain
 * converter and one nested GroupShapeView per nested group, and shifts margins so no child sits at
 * a negative offset. Refresh requests climb to the outermost group, which rebuilds its whole
 * subtree, and double taps are passed down in each level's local coordinates.
 */
package com.zoho.show.shape.shaperenderer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

import java.util.ArrayList;

public class GroupShapeView extends RelativeLayout implements ShapeActions {

    /**
     * Supplies the group's shape id, layout params, padding and child converters, all of which
     * init reads.
     */
    private GroupConverter groupConverter;
    /**
     * Handed to every child ShapeView and nested group that render creates; it stays null when an
     * AttributeSet constructor is used.
     */
    private ShapeInterface shapeInterface;

    public GroupShapeView(Context context, ShapeWrapper shapeWrapper, ShapeInterface shapeInterface) {
        super(context);
        this.shapeInterface = shapeInterface;
        groupConverter = new GroupConverter(shapeWrapper);
        init();
    }

    public GroupShapeView(Context context, GroupConverter groupConverter, ShapeInterface shapeInterface) {
        super(context);
        this.shapeInterface = shapeInterface;
        this.groupConverter = groupConverter;
        init();
    }

    /**
     * This constructor and the next neither set shapeInterface nor call init, so the view stays
     * empty and untagged until init is invoked.
     */
    public GroupShapeView(Context context, AttributeSet attrs, GroupConverter groupConverter) {
        super(context, attrs);
        this.groupConverter = groupConverter;
    }

    public GroupShapeView(Context context, AttributeSet attrs, int defStyleAttr, GroupConverter groupConverter) {
        super(context, attrs, defStyleAttr);
        this.groupConverter = groupConverter;
    }

    void init() {
        setTag(groupConverter.getShapeId());
        setDimensions();
        render();
        updatePositions();
    }

    void setDimensions() {
        LayoutParams layoutParams = groupConverter.getLayoutParams();
        // Height becomes WRAP_CONTENT so the group grows to fit its children, while the
        // converter's width and margins are kept.
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    void render() {
        Pair<Float, Float> offsets;
        // The padding pair is (x, y), and it is subtracted from each child's margins so children
        // sit relative to the group's padded origin.
        offsets = groupConverter.getPadding();

        ArrayList<Object> converterData = groupConverter.getConverterData();
        if (converterData != null) {
            for (Object object : converterData) {
                if (object instanceof Converter) {
                    Converter converter = ((Converter) object);
                    ShapeView shapeView = new ShapeView(getContext(), converter);
                    shapeView.setShapeInterface(shapeInterface);
                    LayoutParams layoutParams = (LayoutParams) shapeView.getLayoutParams();
                    if (layoutParams != null && offsets != null) {
                        // The float result is truncated toward zero: a margin of 60 with padding x
                        // of 10.5 gives (int) 49.5, which is 49.
                        layoutParams.leftMargin = (int) (layoutParams.leftMargin - offsets.first);
                        layoutParams.topMargin = (int) (layoutParams.topMargin - offsets.second);
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                    }
                    addView(shapeView, layoutParams);
                } else if (object instanceof GroupConverter) {
                    GroupConverter converter = ((GroupConverter) object);
                    // A nested group without child layouts has no layout params and nothing to draw.
                    if (converter.getLayoutParams() == null) {
                        continue;
                    }
                    // That constructor runs init, so the nested group's whole subtree is built
                    // here.
                    GroupShapeView groupShapeView = new GroupShapeView(getContext(), converter, shapeInterface);
                    LayoutParams layoutParams = (LayoutParams) groupShapeView.getLayoutParams();

                    if (layoutParams != null && offsets != null) {
                        layoutParams.leftMargin = (int) (layoutParams.leftMargin - offsets.first);
                        layoutParams.topMargin = (int) (layoutParams.topMargin - offsets.second);
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                    }
                    addView(groupShapeView, layoutParams);
                }
            }
        }
    }

    /**
     * Moves the group up or left just far enough that no child margin is negative, and shifts the
     * children back by the same amount so their on-screen positions stay put. For example, with a
     * group leftMargin of 100 and children at -20 and 30, left is -20, so the group moves to 80
     * and the children to 0 and 50. With no children, or none negative, min(0, ...) is 0 and
     * nothing moves.
     */
    void updatePositions() {
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        LayoutParams layoutParams;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            layoutParams = (LayoutParams) view.getLayoutParams();

            if (left >= layoutParams.leftMargin) {
                left = layoutParams.leftMargin;
            }
            if (right <= (layoutParams.leftMargin + layoutParams.width)) {
                right = layoutParams.leftMargin + layoutParams.width;
            }
            if (top >= layoutParams.topMargin) {
                top = layoutParams.topMargin;
            }
            if (bottom <= (layoutParams.topMargin + layoutParams.height)) {
                bottom = layoutParams.topMargin + layoutParams.height;
            }
        }
        // These are the params set by setDimensions, so this step must run after it.
        layoutParams = (LayoutParams) getLayoutParams();
        int posLeft = layoutParams.leftMargin;
        int posTop = layoutParams.topMargin;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = layoutParams.leftMargin + Math.min(0, left);
        layoutParams.topMargin = layoutParams.topMargin + Math.min(0, top);
        setLayoutParams(layoutParams);
        int offsetLeft = posLeft - layoutParams.leftMargin;
        int offsetTop = posTop - layoutParams.topMargin;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = layoutParams.leftMargin + offsetLeft;
            layoutParams.topMargin = layoutParams.topMargin + offsetTop;
        }
    }

    @Override
    public void refreshImage(String url) {
        // A nested group forwards to its parent and ignores the url, so only the top-level group
        // reconverts. Children are removed here and re-created from the reconverted data.
        if (getParent() instanceof GroupShapeView) {
            ((GroupShapeView) getParent()).refreshImage(null);
        } else {
            // Reconverting comes first because init then rereads the converter's layout params,
            // padding and child data.
            groupConverter.reConvert();
            removeAllViews();
            init();
            invalidate();
        }
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        // A group never consumes a single tap.
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // Converts the tap to this group's local coordinates: a tap at (150, 90) on a group with
        // margins (100, 40) reaches the children as (50, 50), and nested groups subtract their own
        // margins again.
        x = x - layoutParams.leftMargin;
        y = y - layoutParams.topMargin;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // render adds only ShapeView and GroupShapeView children, which are tried in index
            // order; the first one that returns true ends the search.
            ShapeActions child = (ShapeActions) getChildAt(i);
            if (child.onDoubleTap(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ShapeObjectProtos.ShapeObject getShapeObject() {
        // A group has no single shape object of its own.
        return null;
    }
}
