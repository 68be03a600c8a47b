/*
 * Arranges children left to right and wraps them into rows when the next child would pass the
 * available width. Layout-wide gravity is applied to each row, and optional per-child vertical
 * gravity applies within a row. onLayout groups the visible children into rows and records each
 * row's views, height and left offset. onMeasure reads the rows recorded by the previous layout to
 * cap its height at maxRowCount rows. When the row limit is reached, onLayout turns the last view
 * of the last allowed row into a "+N" AvatarImageView button; tapping it lifts the limit and
 * notifies the listener, which is also told when views are added or removed.
 */
package com.zoho.work.drive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.General;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Total item count set through countToShowInLastView; it is used only to work out N for the
     * "+N" button.
     */
    private int avatarTotalCount = -1;
    private int addedCount = -1;
    /**
     * Margin layout params that add a per-child vertical gravity. The default of -1 is not a
     * vertical gravity, so such a child sits at the top of its row.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Vertical gravity of the child within its row.
         */
        public int gravity = -1;


        /**
         * Reads gravity from attribute 0 of the FlowLayout_Layout styleable, defaulting to -1. The
         * finally block recycles the TypedArray even if reading throws.
         */
        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                this.gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        // Copy constructor
        public LayoutParams( final ViewGroup.LayoutParams layoutParams) {
            // Used to convert params of another type. Only width and height are taken, margins
            // start at zero and gravity stays -1.
            super(layoutParams);
        }

        public LayoutParams(final int width, final int height) {
            super(width, height);
        }
    }

    /**
     * Defaults to start and top; isIcs always returns true, so START is used rather than LEFT.
     */
    private int mGravity = (isIcs() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

    /**
     * Row limit. onMeasure applies no height cap when this is zero or less, and it is set to -1
     * once the "+N" button is tapped.
     */
    private int maxRowCount;

    /**
     * Rows built by the last onLayout. Each entry holds the views of one row, with matching
     * entries in mLineHeights (the tallest child plus its vertical margins) and mLineMargins (the
     * row's left offset including padding). All three are cleared and rebuilt together, so index j
     * refers to the same row in each list.
     */
    private final List<List<View>> mMainViewList = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineMargins = new ArrayList<>();

    public FlowLayout(final Context context) {
        this(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Attribute 0 is the gravity and attribute 1 the row limit, which defaults to 20. A
        // gravity of zero or below keeps the default start/top.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            int gravity = a.getInt(0, -1);
            maxRowCount = a.getInteger(1, 20);
            if(gravity > 0) {
                setGravity( gravity );
            }
        } finally {
            a.recycle();
        }
    }

    public int getMaxCount() {
        return maxRowCount;
    }

    public void setMaxCount(int newMax) {
        maxRowCount = newMax;
    }

    /**
     * Sets the total that the "+N" label is computed from in onLayout.
     */
    public void countToShowInLastView(int countToShowInLastView) {
        this.avatarTotalCount = countToShowInLastView;
    }

    /**
     * Finds the size needed to wrap all visible children into rows, then clamps it to exact specs
     * and the row limit.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // widthSize excludes the horizontal padding, so rows wrap against the content width.
        // height starts at the vertical padding and grows by each row's height as that row closes.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        // Width and height for the current line.
        int lineWidth = 0;
        int lineHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final boolean lastChild = (i == childCount - 1);

            // Skip if invisible
            if (child.getVisibility() == GONE) {
                // A GONE last child must still close the open row; otherwise that row's width and
                // height would never be counted.
                if(lastChild) {
                    width = Math.max( width, lineWidth );
                    height += lineHeight;
                }
                continue;
            }

            // Measure the child
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // Determine sizing for the child.
            final int additionalHorizontalSpace;
            // The specs built here drive the explicit child.measure call below, whose result
            // replaces the one from measureChildWithMargins.
            int childWidthSize = widthSize;
            int childMeasureWidthMode = MeasureSpec.AT_MOST;
            if( layoutParams.width == LayoutParams.MATCH_PARENT ) {
                // Child wants everything it can get.
                // Take away space for the margins here. The childMeasureWidth will be used in a measureSpec.
                childWidthSize -= (layoutParams.leftMargin + layoutParams.rightMargin);
                childMeasureWidthMode = MeasureSpec.EXACTLY;
            } else if( layoutParams.width < 0 ) {
                // unknown width. Might need to expand if this is also the last child.
            } else {
                // Child knows what it wants
                childWidthSize = layoutParams.width;
                childMeasureWidthMode = MeasureSpec.EXACTLY;
            }

            int childHeightSize = 0;
            int childHeightMode = MeasureSpec.UNSPECIFIED;

            if( layoutParams.height >= 0 ) {
                // layout has specified a size.
                childHeightSize = layoutParams.height;
                childHeightMode = MeasureSpec.EXACTLY;
            } else if( heightMode != MeasureSpec.UNSPECIFIED ) {
                // If the layout specified WRAP_CONTENT we still need to know how much space is here.
                // Give the children all that we have.
                childHeightSize = heightSize;
                childHeightMode = MeasureSpec.AT_MOST;
            } else if( heightMode == MeasureSpec.UNSPECIFIED ) {
                // The layout is UNSPECIFIED. Don't know what it will need or can get.
                // Assume 0 to be most efficient.
                childHeightSize = 0;
                childHeightMode = MeasureSpec.UNSPECIFIED;
            }

            // Actually get the childs measurements. The child should fill up the provided space.
            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidthSize, childMeasureWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode)
            );

            // Check to see if we need to wrap to another line.
            additionalHorizontalSpace = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            lineWidth += additionalHorizontalSpace;

            // When the child does not fit, the row before it is closed: that row's width without
            // this child updates the widest row, its height is added, and the child starts the
            // next row. With a content width of 100 and three children 40 wide, the third child
            // makes lineWidth 120, so the first row closes at 80 and the second row starts at 40.
            if (lineWidth > widthSize) {
                width = Math.max(width, lineWidth - additionalHorizontalSpace);
                height += lineHeight;
                lineWidth = additionalHorizontalSpace;
                lineHeight = (child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }

            // The last child's row is still open at this point, so its width and height are added
            // here.
            if( lastChild ) {
                width = Math.max( width, lineWidth );
                height += lineHeight;
            }
        }

        // Width should include padding
        width += getPaddingLeft() + getPaddingRight();

        // When more rows than allowed were laid out, the height is limited to the rows shown.

        final int mainViewCount = mMainViewList.size();
        // Exact specs override the computed size.
        if( widthMode == MeasureSpec.EXACTLY ) {
            width = widthSize;
        }

        if( heightMode == MeasureSpec.EXACTLY ) {
            height = heightSize;
        } else {
            // The row lists come from the previous onLayout, so the cap applies only after a
            // layout has run. When the limit was hit, onLayout leaves maxRowCount full rows plus
            // an empty trailing row, so the count exceeds the limit. The height is then the
            // padding plus the first maxRowCount row heights: two rows of 48 give 96 plus padding.
            if (maxRowCount > 0 && mainViewCount  > maxRowCount) {
                    height = getPaddingTop() + getPaddingBottom();
                    for (int j = 0; j < maxRowCount; j++) {
                        height += mLineHeights.get(j);
                    }

            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Splits the visible children into rows, records each row's height and offset, then positions
     * every child row by row.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        // Rows are rebuilt from scratch on every layout, which also replaces what the next
        // onMeasure reads.
        mMainViewList.clear();
        mLineHeights.clear();
        mLineMargins.clear();


        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int lineHeight = 0;
        int lineWidth = 0;

        int xPos = getPaddingLeft();
        int yPos = getPaddingTop();

        // Masking with the horizontal mask reduces START to LEFT and END to RIGHT, so the relative
        // gravities fall onto the cases below.
        final int gravityValue = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        float horizontalGravityFactor;
        switch (gravityValue) {
            case Gravity.LEFT:
                horizontalGravityFactor = 0;
                break;
            case Gravity.RIGHT:
                horizontalGravityFactor = 1;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = .5f;
                break;
            default:
                horizontalGravityFactor = 0;
        }

        List<View> lineViews = new ArrayList<>();
        int mainLineWidth = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);


                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final int horizontalSpace = childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
                final int verticalSpace = childHeight + layoutParams.bottomMargin + layoutParams.topMargin;

                // This compares against the view width without padding.
                if (lineWidth + horizontalSpace > width) {
                    // If still wider then reset the line and increment the height.
                    mLineHeights.add(lineHeight);
                    mMainViewList.add(lineViews);
                    // A row's left offset is its free space times the factor. With 300 px of
                    // content width and a 200 px row, centred gravity gives 50 plus the left
                    // padding.
                    mainLineWidth = (int) ((width - lineWidth) * horizontalGravityFactor);
                    mLineMargins.add(mainLineWidth + getPaddingLeft());
                    lineViews= new ArrayList<>();
                    yPos += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                }

            addedCount++;

            // Once the row limit is reached, the last shown view becomes a "+N" button that reveals the rest.
            if(mMainViewList.size() == maxRowCount) {
                int toToatalCount = 0;
                for (List<View> childList:mMainViewList) {
                    toToatalCount += childList.size();
                }
                // The views in the closed rows are the ones shown. The last of them becomes the
                // button instead of showing its member, hence the + 1. With a total of 25 and two
                // rows of 10 views, N is 25 - 20 + 1 = 6.
                int totalCount = avatarTotalCount - toToatalCount + 1;
                List<View> lastList = mMainViewList.get(mMainViewList.size()-1);
                // The last view of the last allowed row is cast to AvatarImageView, so that
                // position has to hold one.
                AvatarImageView btnMore = (AvatarImageView) lastList.get(lastList.size()-1);
                btnMore.setMember(null, null, true, "+"+totalCount, General.INSTANCE.avatarTextColorValue(""), false, true);
                btnMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping removes the row limit so that later layouts place every child,
                        // then notifies the listener.
                        maxRowCount = -1;
                        if (listener != null) {
                            listener.onMoreClicked();
                        }
                        invalidate();

                    }
                });
                invalidate();
                // Breaking here leaves the current child, and every child after it, out of all
                // rows, so this pass does not position them. The empty row opened by the wrap is
                // still appended after the loop.
                break;
            }
                lineViews.add(child);

                lineWidth += horizontalSpace;
                lineHeight = Math.max(lineHeight, verticalSpace);


        }

        // Closes the row that is still open after the loop, with the same bookkeeping as a wrap.
        mLineHeights.add(lineHeight);
        mMainViewList.add(lineViews);
        mainLineWidth = (int) ((width - lineWidth) * horizontalGravityFactor);
        mLineMargins.add(mainLineWidth + getPaddingLeft());
        yPos += lineHeight;

        float verticalGravityFactor;
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                verticalGravityFactor = 1;
                break;
            case Gravity.CENTER_VERTICAL:
                verticalGravityFactor = .5f;
                break;
            case Gravity.TOP:
            default:
                verticalGravityFactor = 0;
                break;
        }

        // Shifts all rows together. yPos is now the top padding plus every row height, so in a 500
        // px tall layout with 300 px of rows and no top padding, bottom gravity moves every row
        // down 200 px and centre gravity moves them down 100 px.
        final int extraVerticalSpace = (int) (verticalGravityFactor * (height - yPos));

        // Reset position to top
        xPos = getPaddingLeft();
        yPos = getPaddingTop();

        final int lineCount = mMainViewList.size();

        // Position elements
        for (int j = 0; j < lineCount; ++j) {
            lineHeight = mLineHeights.get(j);
            lineViews = mMainViewList.get(j);

            xPos = mLineMargins.get(j);

            final int lineViewCount = lineViews.size();

            for (int i = 0; i < lineViewCount; ++i) {
                final View child = lineViews.get(i);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                // If the child is match parent then we need to stretch it out to the line height.
                if (layoutParams.height == LayoutParams.MATCH_PARENT) {

                    // A child whose height is MATCH_PARENT is measured again to fill its row
                    // exactly: the row height minus its vertical margins. Its width follows the
                    // same three cases as in onMeasure.
                    final int childWidthMeasureSpec;
                    if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.EXACTLY);
                    } else if (layoutParams.width < 0) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                    } else {
                        // Force the width concerns to be correct.
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
                    }

                    // We should have the width here correct. Need to set height.
                    final int parentHeight = lineHeight - layoutParams.topMargin - layoutParams.bottomMargin;
                    child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));

                }

                // Compute vertical position.
                int childTop = yPos + layoutParams.topMargin + extraVerticalSpace;
                // Check specific gravity.
                if (Gravity.isVertical(layoutParams.gravity)) {
                    switch (layoutParams.gravity) {
                        case Gravity.TOP:
                            childTop = yPos + layoutParams.topMargin + extraVerticalSpace;
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Centres the child in the space its row leaves: with a row 60 tall, a
                            // child 40 tall and no margins, it moves down 10.
                            childTop += ((lineHeight - child.getMeasuredHeight()- layoutParams.topMargin - layoutParams.bottomMargin)/2);
                            break;
                        case Gravity.BOTTOM:
                            childTop += lineHeight - child.getMeasuredHeight()- layoutParams.topMargin - layoutParams.bottomMargin;
                            break;
                    }
                }

                final int childRight = xPos + child.getMeasuredWidth();
                final int childBottom = childTop + child.getMeasuredHeight();

                // The left margin is added to both edges so the measured width is kept. xPos then
                // moves past the child and both of its margins.
                child.layout(
                        xPos + layoutParams.leftMargin,
                        childTop,
                        childRight + layoutParams.leftMargin,
                        childBottom);

                xPos += child.getMeasuredWidth()
                        + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            // Rows stack without gaps; each one starts below the full height of the row before it.
            yPos += lineHeight;
        }
    }

    @Override
    protected LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams, so the
        // casts to this LayoutParams in onMeasure and onLayout hold.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    /**
     * Fills in a missing axis: CENTER_VERTICAL alone gains START, and RIGHT alone gains TOP. A new
     * layout is requested only when the value differs from the current one.
     */
    public void setGravity(final int gravity) {
        if (mGravity != gravity) {

            int gravityToSet = gravity;

            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravityToSet |= isIcs() ? Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravityToSet |= Gravity.TOP;
            }

            mGravity = gravityToSet;
            requestLayout();
        }
    }

    public int getGravity() {
        return mGravity;
    }

    private IFlowLayoutListener listener;

    /**
     * Registers the listener used by the add, remove and "+N" callbacks; passing null stops the
     * notifications.
     */
    public void IFlowLayoutListener(IFlowLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener after the child is attached; an index of -1 means the child was
     * appended at the end.
     */
    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        if(listener != null) {
            listener.onViewAdded(child, index);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child, -1);
        if(listener != null) {
            listener.onViewAdded(child, -1);
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        if(listener != null) {
            listener.onViewRemoved();
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if(listener != null) {
            listener.onViewRemoved();
        }
    }

    public interface IFlowLayoutListener {
        public void onViewAdded(View view, int index);

        public void onViewRemoved();

        public void onMoreClicked();
    }

    /**
     * Always true, so START is used instead of LEFT wherever this is checked.
     */
    private static boolean isIcs() {
        return true;
    }
}
