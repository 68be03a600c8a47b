/*
 * Builds Android Path shapes for reveal transitions inside a box whose top-left corner is (mBoxX,
 * mBoxY), driven by a progress value that the formulas expect in 0 to 1. The methods are
 * independent: each one creates a new Path, stores it in mPath, adds contours in box coordinates
 * and returns that same object. No method reads anything left by an earlier call, so they can be
 * called in any order. Some shapes are plain filled contours that grow with progress (fans from
 * the centre, checkers, blinds, split bands, peek). The geometric presets and the wedge instead
 * cut a moving shape out of the full box with Path.op.
 */
package com.zoho.show.text.utils;

import android.graphics.Path;

public class AnimationPathUtils {
    /**
     * Holds the path built by the most recent call. Each method assigns a new Path here before
     * drawing, so a Path returned earlier is not changed by later calls.
     */
    Path mPath;

    /**
     * v is the progress. mDirection 0 shrinks the shape from covering the box down to a point at
     * the centre. Any other mDirection flips v, so the shape grows from the centre instead. For
     * mIsIn the result grows from empty at v=0 to the whole box at v=1; otherwise it runs from the
     * whole box down to empty.
     */
    public Path makeGeometricPath(float v, int mCurrentPreset, int mDirection, boolean mIsIn, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        float halfWidth = mBoxWidth/2;
        float halfHeight = mBoxHeight/2;
        mPath = new Path();
        // Diamond
        if(mCurrentPreset == 1) {
            Path p = new Path();
            // Flipping v before the shape is built lets one set of formulas serve both directions;
            // the op choice below then picks which side of the shape is kept.
            if (mDirection != 0) {
                v = 1 - v;
            }
            // Each vertex moves as halfWidth*(2v-1) from the centre axis. For a 100x100 box at the
            // origin, v=0 puts the vertices at x=-50 and x=150, making a diamond whose edges pass
            // through the box corners. v=0.5 touches the edge midpoints, and v=1 collapses the
            // diamond to the centre.
            p.moveTo(mBoxX + halfWidth * v - halfWidth * (1 - v), mBoxY + halfHeight);
            p.lineTo(mBoxX + halfWidth, mBoxY + halfHeight * v - halfHeight * (1 - v));
            p.lineTo(mBoxWidth - halfWidth * v + mBoxX + halfWidth * (1 - v), mBoxY + halfHeight);
            p.lineTo(mBoxX + halfWidth, mBoxHeight - halfHeight * v + halfHeight * (1 - v) + mBoxY);

            // The full box outline is the base region; the preset shape is then subtracted from it
            // or intersected with it.
            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY);

            // In and direction 0 keeps the box minus the shrinking shape, which grows inward from
            // the edges. In and the flipped direction keeps the growing shape itself. Out uses the
            // opposite op in each case, so it shows the complement of the matching in-effect.
            if (mIsIn) {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.DIFFERENCE);
                } else {
                    mPath.op(p, Path.Op.INTERSECT);
                }
            } else {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.INTERSECT);
                } else {
                    mPath.op(p, Path.Op.DIFFERENCE);
                }
            }
        // Plus, built from two crossing rectangles
        } else if(mCurrentPreset == 2) {
            if (mDirection != 0) {
                v = 1 - v;
            }
            Path p = new Path();
            // Two crossing bars, each inset by halfWidth*v or halfHeight*v, fill as one plus. For
            // a 100x100 box at v=0.5, the vertical bar spans x 25..75 and the horizontal bar spans
            // y 25..75. At v=0 both bars equal the box.
            p.addRect(mBoxX + halfWidth*v, mBoxY, mBoxX + mBoxWidth - halfWidth*v, mBoxY + mBoxHeight, Path.Direction.CW);
            p.addRect(mBoxX, mBoxY + halfHeight*v, mBoxX + mBoxWidth, mBoxY + mBoxHeight - halfHeight*v,Path.Direction.CW);

            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY);
            if (mIsIn) {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.DIFFERENCE);
                } else {
                    mPath.op(p, Path.Op.INTERSECT);
                }
            } else {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.INTERSECT);
                } else {
                    mPath.op(p, Path.Op.DIFFERENCE);
                }
            }
        // Circle
        } else if(mCurrentPreset == 3) {
            if (mDirection != 0) {
                v = 1 - v;
            }
            Path p = new Path();
            // At v=0 the oval extends a quarter of the box size past every edge (1.5 times the
            // box). Its boundary then lies outside the corners, since (0.5/0.75)^2*2 is about
            // 0.89, which is below 1. For a 100-wide box at v=0.5, the bounds run from 12.5 to
            // 87.5.
            p.addOval(mBoxX + halfWidth*v - halfWidth/2*(1-v), mBoxY + halfHeight*v - halfHeight/2*(1-v),
                    mBoxX + mBoxWidth - halfWidth*v + halfWidth/2*(1-v), mBoxY + mBoxHeight - halfHeight*v + halfHeight/2*(1-v), Path.Direction.CW);

            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY);

            if (mIsIn) {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.DIFFERENCE);
                } else {
                    mPath.op(p, Path.Op.INTERSECT);
                }
            } else {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.INTERSECT);
                } else {
                    mPath.op(p, Path.Op.DIFFERENCE);
                }
            }
        // Box
        } else if(mCurrentPreset == 4) {
            if(mDirection != 0) {
                v = 1 - v;
            }
            Path p = new Path();
            // The rectangle is inset symmetrically: at v=0 it equals the box, at v=0.5 a 100x100
            // box gives 25..75, and at v=1 it is a point at the centre.
            p.addRect(mBoxX + halfWidth*v, mBoxY + halfHeight*v, mBoxX + mBoxWidth - halfWidth*v, mBoxY + mBoxHeight - halfHeight*v, Path.Direction.CW);

            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY);

            if (mIsIn) {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.DIFFERENCE);
                } else {
                    mPath.op(p, Path.Op.INTERSECT);
                }
            } else {
                if(mDirection == 0) {
                    mPath.op(p, Path.Op.INTERSECT);
                } else {
                    mPath.op(p, Path.Op.DIFFERENCE);
                }
            }
        }
        // Presets other than 1 to 4 fall through and return an empty path.
        return mPath;
    }

    /**
     * Two fans start at the centre and go down to the bottom centre, then sweep outward along the
     * perimeter. The left fan sweeps left, up the left edge and along the top; the right fan
     * mirrors it. Their length is complement = 1 - v. The fans are then removed from the box, so
     * the visible area opens from the top centre as v rises: empty at v=0, the full box at v=1.
     */
    public Path makeWedge(float v, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        Path p;

        float halfWidth = mBoxWidth/2;
        float halfHeight = mBoxHeight/2;
        float complement = 1-v;

        mPath = new Path();
        mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
        mPath.lineTo(mBoxX + halfWidth, mBoxHeight + mBoxY);
        // The bottom half-edge is used up over complement 0..0.25, the side over 0.25..0.75 and
        // the top half-edge over 0.75..1. For a 100x100 box at v=0.5, complement is 0.5, so deltaX
        // is -50. The fan then reaches the left edge at y = 100 - 100*0.25*2 = 50, covering the
        // lower half.
        float deltaX = halfWidth - halfWidth*complement*4;
        if(deltaX > 0) {
            mPath.lineTo(mBoxX + deltaX, mBoxHeight + mBoxY);
        } else if (mBoxHeight - mBoxHeight * (complement - 1 / 4D) * 2 > 0) {
            mPath.lineTo(mBoxX, mBoxHeight + mBoxY);
            mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * (complement - 1 / 4D) * 2)));
        } else {
            mPath.lineTo(mBoxX, mBoxHeight + mBoxY);
            mPath.lineTo(mBoxX, mBoxY);
            // Along the top, x runs from the left edge at complement 0.75 to the top centre at
            // complement 1, so at v=0 the two fans together cover the whole box.
            mPath.lineTo((float) (mBoxX + halfWidth * (complement - 3 / 4D) * 4), mBoxY);
        }
        mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

        mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
        mPath.lineTo(mBoxX + halfWidth, mBoxHeight + mBoxY);

        // The right fan uses the same breakpoints mirrored about the vertical centre line. deltaX
        // stays within the box while complement is at most 0.25.
        deltaX = halfWidth + halfWidth*complement*4;
        if(deltaX <= mBoxWidth) {
            mPath.lineTo(mBoxX + deltaX, mBoxHeight + mBoxY);
        } else if (mBoxHeight - mBoxHeight * (complement - 1 / 4D) * 2 > 0) {
            mPath.lineTo(mBoxX + mBoxWidth, mBoxHeight + mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + (mBoxHeight - mBoxHeight * (complement - 1 / 4D) * 2)));
        } else {
            mPath.lineTo(mBoxX + mBoxWidth, mBoxHeight + mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo((float) (mBoxX + mBoxWidth - halfWidth * (complement - 3 / 4D) * 4), mBoxY);
        }
        mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);
        // p is the full box outline, the region the fans are cut from.
        p = new Path();
        p.moveTo(mBoxX, mBoxY);
        p.lineTo(mBoxX, mBoxHeight + mBoxY);
        p.lineTo(mBoxWidth + mBoxX, mBoxHeight + mBoxY);
        p.lineTo(mBoxWidth + mBoxX , mBoxY);
        p.lineTo(mBoxX, mBoxY);

        // REVERSE_DIFFERENCE leaves p minus mPath in mPath, so the returned path is the box area
        // the fans do not cover.
        mPath.op(p, Path.Op.REVERSE_DIFFERENCE);
        return mPath;
    }

    /**
     * Builds clockwise fans from the centre. spokes selects 1, 2, 3, 4 or 8 fans spaced evenly
     * around the perimeter. At progress 1 the fans together cover the box. Any other spokes value
     * returns an empty path.
     */
    public Path makeWheel(float progress, int spokes, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        float mDelta, complement;
        float halfWidth = mBoxWidth/2;
        float halfHeight = mBoxHeight/2;
        mPath = new Path();

        // One fan sweeps the whole perimeter. The first half of progress covers the right half of
        // the box, and the second half draws the full right half again and then sweeps the left.
        if(spokes == 1) {
            // First half of the turn: sweep clockwise from the top centre
            if(progress <= 1/2D){
                // complement maps progress 0..0.5 onto 0..1. The perimeter is split as
                // quarter-width along the top, the full right edge over 0.25..0.75, then the
                // bottom back to the centre.
                complement = (2*progress);
                mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
                mPath.lineTo(mBoxX + halfWidth, mBoxY);

                // Example for a 100x100 box at progress 0.25: complement is 0.5 and mDelta is 150,
                // which exceeds the width. The right-edge check gives 100*0.25*2 = 50, so the fan
                // ends at the right edge, halfway down.
                mDelta = halfWidth + halfWidth*complement*4;
                if(mDelta <= mBoxWidth) {
                    mPath.lineTo(mBoxX + mDelta, mBoxY);
                } else if (mBoxHeight * (complement - 1 / 4D) * 2 <= mBoxHeight) {
                    mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                    mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + mBoxHeight * (complement - 1 / 4D) * 2));
                } else {
                    mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                    mPath.lineTo(mBoxX + mBoxWidth, mBoxHeight + mBoxY);
                    // At complement 1 the bottom x reaches the bottom centre, closing the right
                    // half.
                    mPath.lineTo((float) (mBoxX + mBoxWidth - halfWidth * (complement - 3 / 4D) * 4), mBoxHeight + mBoxY);
                }
                mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);
            }

            // Second half: right half is covered, the sweep continues on the left
            if(progress >= 1/2D){
                // At exactly progress 0.5 both blocks run. The right half is then added twice,
                // which covers the same area as once.
                complement = progress - 1/2F;
                mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
                mPath.lineTo(mBoxX + halfWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
                mPath.lineTo(mBoxX + halfWidth, mBoxY + mBoxHeight);

                // complement runs 0..0.5 here, so the factor 8 and complement*2 reuse the same
                // breakpoints as the first half, mirrored to sweep the left side from the bottom
                // centre.
                mDelta = halfWidth - halfWidth*complement*8;
                if(mDelta > 0) {
                    mPath.lineTo(mBoxX + mDelta, mBoxY + mBoxHeight);
                } else if (mBoxHeight - mBoxHeight * (complement*2- 1/4D) * 2 > 0){
                    mPath.lineTo(mBoxX, mBoxHeight + mBoxY);
                    mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * (complement*2 - 1/4D) * 2)));
                } else {
                    mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
                    mPath.lineTo(mBoxX, mBoxY);
                    mPath.lineTo((float) (mBoxX + halfWidth * (complement*2 - 3/4D) * 4), mBoxY);
                }
                mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);
            }

        } else if (spokes == 2) {

            // Spoke sweeping from the bottom centre
            complement = progress;
            // Two fans: one from the bottom centre sweeps left and up, and one from the top centre
            // sweeps right and down. Each covers one half, and both use progress directly with the
            // same 0.25 and 0.75 breakpoints.
            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxHeight + mBoxY);

            mDelta = halfWidth - halfWidth*progress*4;
            if(mDelta > 0) {
                mPath.lineTo(mBoxX + mDelta, mBoxY + mBoxHeight);
            } else if (mBoxHeight - mBoxHeight * (complement -1/4D) * 2 > 0){
                mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
                mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * (complement -1/4D) * 2)));
            } else {
                mPath.lineTo(mBoxX, mBoxHeight + mBoxY);
                mPath.lineTo(mBoxX, mBoxY);
                mPath.lineTo((float) (mBoxX + halfWidth * (complement - 3/4D) * 4), mBoxY);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            // Spoke sweeping from the top centre
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY);

            // This fan mirrors the bottom fan through the centre: along the top to the right
            // corner, down the right edge, then left along the bottom.
            mDelta = halfWidth + halfWidth*progress*4;
            if(mDelta <= mBoxWidth) {
                mPath.lineTo(mBoxX + mDelta, mBoxY);
            } else if (mBoxHeight * (complement - 1/4D) * 2 <= mBoxHeight) {
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + mBoxHeight * (complement - 1/4D) * 2));
            } else {
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
                mPath.lineTo((float) (mBoxX + mBoxWidth - halfWidth * (complement - 3 / 4D) * 4), mBoxY + mBoxHeight);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

        } else if (spokes == 3) {
            // Each of the three fans works on its own third of a shared parameter. complement
            // starts in 0..1/3 and is raised by about 1/3 before each later fan, so the second fan
            // sees 1/3..2/3 and the third 2/3..1.
            complement = progress/3f;

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY);

            // The first fan covers the top-right half-edge while complement is at most 1/8. It
            // then goes down the right edge; at complement 1/3 it reaches y = H*(2/3-0.25)*2,
            // about 0.83 of the height.
            mDelta = halfWidth + halfWidth*complement*2*4;
            if(mDelta <= mBoxWidth) {
                mPath.lineTo(mBoxX + mDelta, mBoxY);
            } else if (mBoxHeight * (complement*2 - 1/4D) * 2 <= mBoxHeight) {
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + mBoxHeight * (complement*2 - 1/4D) * 2));
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            complement += 0.333333F;
            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            // The second fan starts at a fixed point on the right edge, 0.82 of the height down,
            // and sweeps clockwise from there.
            mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + 0.8200000524520874 * mBoxHeight));

            // The point stays on the right edge while complement is at most 0.375. Past that the
            // fan turns the bottom-right corner.
            if (mBoxHeight * (complement*2 - 1/4D) * 2 <= mBoxHeight){
                mPath.lineTo(mBoxX + mBoxWidth, (float) (mBoxY + mBoxHeight * (complement*2 - 1/4D) * 2));
            } else {
                // sweep is the x offset along the bottom edge. It stays non-negative until
                // complement reaches 0.625; below zero the fan has passed the bottom-left corner
                // and climbs the left edge.
                double sweep = mBoxWidth - halfWidth * (complement*2 - 3/4D) * 4;
                if(sweep >= 0) {
                    mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
                    mPath.lineTo((float) (mBoxX + sweep), mBoxY + mBoxHeight);
                } else {
                    mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
                    mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
                    // At complement 2/3, the end of the second fan's range, this gives y = H -
                    // H*((1/3-0.25)*2), about 0.83 of the height on the left edge.
                    mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * (((complement - 1/2F) * 2 - 0.25) * 2))));
                }
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            complement += 0.3333333F;

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            // The third fan starts at a fixed point on the left edge, 0.14 of the height above the
            // bottom.
            mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * 0.1400001049041748)));
            // The fan climbs the left edge until complement reaches 0.875, then runs along the
            // top. It ends at the top centre when complement is 1, closing the circle with the
            // first fan's start.
            if (mBoxHeight - mBoxHeight * (((complement - 1/2F) * 2 - 1/4D) * 2) > 0){
                mPath.lineTo(mBoxX, (float) (mBoxY + (mBoxHeight - mBoxHeight * (((complement - 1/2F) * 2 - 1/4D) * 2))));
            } else {
                mPath.lineTo(mBoxX, mBoxY);
                mPath.lineTo((float) (mBoxX + halfWidth * (((complement - 1/2F) * 2 - 3/4D) * 4)), mBoxY);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

        } else if (spokes == 4) {
            // Four fans start at the top centre, right middle, bottom centre and left middle. Each
            // fan covers one quadrant: its half-edge up to the corner over progress 0..0.5, then
            // the next half-edge over 0.5..1. For example, at progress 0.25 the top fan reaches x
            // = 0.75 of the width.
            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY);

            if(progress <= 1/2D) {
                mDelta = halfWidth + halfWidth * (progress * 2);
                mPath.lineTo(mBoxX + mDelta, mBoxY);
            } else {
                mDelta = halfHeight * (2 * (progress - 1/2F));
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mDelta);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + halfHeight);

            if(progress <= 1/2D) {
                mDelta = halfHeight + halfHeight * (progress * 2);
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mDelta);
            } else {
                mDelta = mBoxWidth - halfWidth*(2 * (progress - 1/2F));
                mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
                mPath.lineTo(mBoxX + mDelta, mBoxY + mBoxHeight);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY + mBoxHeight);
            if(progress <= 1/2D) {
                mDelta = halfWidth - halfWidth * (progress * 2);
                mPath.lineTo( mBoxX + mDelta, mBoxY + mBoxHeight);
            } else {
                mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
                mPath.lineTo(mBoxX, mBoxY + mBoxHeight -halfHeight * (2 * (progress - 1/2F)));
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX, mBoxY + halfHeight);
            if(progress <= 1/2D) {
                mDelta = halfHeight - halfHeight * (progress * 2);
                mPath.lineTo(mBoxX, mBoxY + mDelta);
            } else {
                mPath.lineTo(mBoxX, mBoxY);
                mPath.lineTo(mBoxX + halfWidth*(2 * (progress - 1/2F)), mBoxY);
            }
            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);
        } else if(spokes == 8) {
            // Eight fans start at the top centre, top-right corner, right middle, bottom-right
            // corner, bottom centre, bottom-left corner, left middle and top-left corner. Each fan
            // sweeps its eighth of the perimeter linearly with progress, so at progress 1 the
            // eight triangles tile the box.
            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY);
            mPath.lineTo(mBoxX + halfWidth + progress*(halfWidth), mBoxY);

            mPath.lineTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + (progress*(halfHeight)));
            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY+halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + halfHeight + (progress*(halfHeight)));

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY+mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth - progress*(halfWidth), mBoxY+mBoxHeight);

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + halfWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth - progress*(halfWidth), mBoxY + mBoxHeight);

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX, mBoxY+mBoxHeight);
            mPath.lineTo(mBoxX, mBoxY+mBoxHeight - (progress*(halfHeight)));

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX, mBoxY+halfHeight);
            mPath.lineTo(mBoxX, mBoxY+halfHeight - (progress*(halfHeight)));

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);

            mPath.moveTo(mBoxX + halfWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + progress*(halfWidth), mBoxY);

            mPath.lineTo( mBoxX + halfWidth, mBoxY + halfHeight);
        }
        return mPath;
    }

    /**
     * The box is split into a 6x6 grid. In even rows each cell fills from its left edge by
     * progress times the cell width. Odd rows are shifted left by half a cell. The shifted cell
     * that would start outside the left edge appears only as a clipped sliver, and the last
     * shifted cell is capped at the right edge.
     */
    public Path makeHorizontalCheckers(float progress, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        mPath = new Path();
        float boxSize = mBoxWidth/6;
        float halfWidth = boxSize/2;
        float boxHeight = mBoxHeight/6;
        float mPosX, mPosY, boxRatio;
        // boxRatio caps the growth of the last shifted cell at half a cell, which is exactly the
        // space left before the right edge at W - halfWidth.
        if(progress <= 0.5F) {
            boxRatio = progress;
        } else {
            boxRatio = 0.5F;
        }
        // Each pass handles two rows, because row is also advanced inside the body. The passes
        // cover rows 0-1, 2-3 and 4-5.
        for(int row = 0; row < 6; row++) {
            for(int column = 0; column < 6; column++) {
                mPosX = column * boxSize;
                mPosY = row * boxHeight;
                mPath.moveTo(mBoxX + mPosX, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY + boxHeight);
                mPath.lineTo(mBoxX + mPosX + progress*boxSize, mBoxY + mPosY + boxHeight);
                mPath.lineTo( mBoxX + mPosX + progress*boxSize, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY);
            }
            // Moving to the odd row here is what staggers it: the code below offsets its cells by
            // halfWidth.
            row++;
            // The sliver width (progress-0.5)*boxSize is the visible part of a cell starting half
            // a cell left of the box. For width 120 (cells of 20) at progress 0.75, that cell ends
            // at -10+15 = 5, so the sliver covers 0..5.
            if(progress >= 0.5F) {
                mPosY = row * boxHeight;
                mPath.moveTo(mBoxX, mBoxY + mPosY);
                mPath.lineTo(mBoxX, mBoxY + mPosY + boxHeight);
                mPath.lineTo(mBoxX + (progress - 0.5F)*2*(halfWidth), mBoxY + mPosY + boxHeight);
                mPath.lineTo( mBoxX + (progress - 0.5F)*2*(halfWidth), mBoxY + mPosY);
                mPath.lineTo(mBoxX, mBoxY + mPosY);
            }

            // In the same example these cells start at 10, 30, ..., 90, each 15 wide.
            for (int column = 1; column < 6; column++) {
                mPosX = column * boxSize;
                mPosY = row * boxHeight;

                mPath.moveTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY + boxHeight);
                mPath.lineTo(mBoxX + mPosX + progress*boxSize - halfWidth, mBoxY + mPosY + boxHeight);
                mPath.lineTo( mBoxX + mPosX + progress*boxSize - halfWidth, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY);
            }
            // The last shifted cell starts at W - halfWidth. In the example it covers 110..120 at
            // most, because boxRatio stops at 0.5.
            mPosX = 6 * boxSize;
            mPosY = row * boxHeight;

            mPath.moveTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY);
            mPath.lineTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY + boxHeight);
            mPath.lineTo(mBoxX + mPosX + boxRatio*2*(halfWidth) - halfWidth, mBoxY + mPosY + boxHeight);
            mPath.lineTo( mBoxX + mPosX + boxRatio*2*(halfWidth) - halfWidth, mBoxY + mPosY);
            mPath.lineTo(mBoxX + mPosX - halfWidth, mBoxY + mPosY);
        }
        return mPath;
    }

    /**
     * Vertical counterpart of the horizontal checkers. Cells fill downward from their top edge by
     * progress times the cell height. Odd columns are shifted up by half a cell, with a clipped
     * sliver at the top and a capped cell at the bottom.
     */
    public Path makeVerticalCheckers(float progress, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        mPath = new Path();
        float boxSize = mBoxWidth/6;
        float boxHeight = mBoxHeight/6;
        float halfHeight = boxHeight/2;
        float mPosX, mPosY, boxRatio;
        if(progress <= 0.5F) {
            boxRatio = progress;
        } else {
            boxRatio = 0.5F;
        }
        // Each pass handles two columns, because column is also advanced inside the body; the
        // second column of the pair is the staggered one.
        for(int column = 0; column < 6; column++) {
            for(int row = 0; row < 6; row++) {
                mPosX = column * boxSize;
                mPosY = row * boxHeight;

                mPath.moveTo(mBoxX + mPosX, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY + progress*(boxHeight));
                mPath.lineTo(mBoxX + mPosX + boxSize, mBoxY + mPosY + progress*(boxHeight));
                mPath.lineTo( mBoxX + mPosX + boxSize, mBoxY + mPosY);
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY);
            }
            // The top sliver appears only from progress 0.5. Its height (progress-0.5)*boxHeight
            // is the visible part of a cell starting half a cell above the box.
            column++;
            if(progress >= 0.5F) {
                mPosX = column * boxSize;
                mPath.moveTo(mBoxX + mPosX, mBoxY );
                mPath.lineTo(mBoxX + mPosX, mBoxY + (progress - 0.5F)*2*halfHeight);
                mPath.lineTo(mBoxX + mPosX + boxSize, mBoxY + (progress - 0.5F)*2*halfHeight );
                mPath.lineTo( mBoxX + mPosX + boxSize, mBoxY);
                mPath.lineTo(mBoxX + mPosX, mBoxY);
            }

            int row;
            // row is declared outside the loop because its exit value of 6 positions the final
            // capped cell below.
            for (row = 1; row < 6; row++) {
                mPosX = column * boxSize;
                mPosY = row * boxHeight;

                mPath.moveTo(mBoxX + mPosX, mBoxY + mPosY - halfHeight );
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY + progress*(boxHeight) - halfHeight);
                mPath.lineTo(mBoxX + mPosX + boxSize, mBoxY + mPosY + progress*(boxHeight) - halfHeight);
                mPath.lineTo( mBoxX + mPosX + boxSize, mBoxY + mPosY - halfHeight);
                mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY - halfHeight);
            }
            // With row at 6, this cell starts half a cell above the bottom edge. boxRatio limits
            // its height to half a cell, so it stops at the bottom edge.
            mPosX = column * boxSize;
            mPosY = row * boxHeight;
            mPath.moveTo(mBoxX + mPosX, mBoxY + mPosY - halfHeight );
            mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY + boxRatio*2*(halfHeight) - (halfHeight));
            mPath.lineTo(mBoxX + mPosX + boxSize, mBoxY + mPosY + boxRatio*2*(halfHeight) - (halfHeight));
            mPath.lineTo( mBoxX + mPosX + boxSize, mBoxY + mPosY - halfHeight);
            mPath.lineTo(mBoxX + mPosX, mBoxY + mPosY - halfHeight);
        }
        return mPath;
    }

    /**
     * Two bands whose combined extent grows with progress. Each band is halfWidth*progress or
     * halfHeight*progress thick, so at progress 1 the bands cover the box. An unknown orientation
     * returns an empty path.
     */
    public Path makeSplit(float progress, int orientation, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        float halfWidth = mBoxWidth/2;
        float halfHeight = mBoxHeight/2;
        mPath = new Path();
        // Orientation 0: the bands grow from the top and bottom edges toward the horizontal centre
        // line.
        if(orientation == 0) {
            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + halfHeight*progress);
            mPath.lineTo(mBoxX, mBoxY+ halfHeight*progress);
            mPath.lineTo(mBoxX, mBoxY);

            mPath.moveTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight - (halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight - (halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);

        } else if(orientation == 1) {
            // Orientation 1: the bands grow from the horizontal centre line outward to the top and
            // bottom.
            mPath.moveTo(mBoxX, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + halfHeight -(halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY + halfHeight -(halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY +halfHeight);

            mPath.moveTo(mBoxX, mBoxY +halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY +halfHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY +halfHeight + (halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY +halfHeight + (halfHeight*progress));
            mPath.lineTo(mBoxX, mBoxY +halfHeight);

        } else if(orientation == 2) {

            // Orientation 2: the bands grow from the left and right edges toward the vertical
            // centre line.
            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth*progress, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth*progress, mBoxY);
            mPath.lineTo(mBoxX, mBoxY);

            mPath.moveTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth - (halfWidth*progress), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth - (halfWidth*progress), mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);

        } else if(orientation == 3) {
            // Orientation 3: the bands grow from the vertical centre line outward. Each band is
            // drawn as three sides followed by a moveTo rather than a closing lineTo; a filled
            // contour is treated as closed anyway.
            mPath.moveTo(mBoxX + halfWidth, mBoxY);
            mPath.lineTo(mBoxX + halfWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth - (halfWidth*progress), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth - (halfWidth*progress), mBoxY);
            mPath.moveTo(mBoxX + halfWidth, mBoxY);
            mPath.moveTo(mBoxX + halfWidth, mBoxY);
            mPath.lineTo(mBoxX + halfWidth, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth + (halfWidth*progress), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + halfWidth + (halfWidth*progress), mBoxY);
            mPath.moveTo(mBoxX + halfWidth, mBoxY);
        }
        return mPath;
    }

    /**
     * Splits the width into six strips. Each strip gets two bars, one growing from its left edge
     * and one from its right edge, each (boxSize*progress)/2 wide, so they meet at the strip
     * centre at progress 1. For width 120 at progress 0.5, each bar is 5 wide, leaving a 10-pixel
     * gap per strip.
     */
    public Path makeVerticalBlinds(float progress, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        float boxSize;
        mPath = new Path();
        boxSize = mBoxWidth/6;
        for(int box = 0; box < 6; box++) {
            mPath.moveTo(mBoxX + (boxSize*box), mBoxY);
            mPath.lineTo(mBoxX + (boxSize*box), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + (boxSize*box) + (boxSize*progress)/2, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + (boxSize*box) + (boxSize*progress)/2, mBoxY);
            mPath.lineTo(mBoxX + (boxSize*box), mBoxY);

            // The right-hand bar of strip box shares its starting edge with the left-hand bar of
            // strip box+1.
            mPath.moveTo(mBoxX + (boxSize*(box+1)), mBoxY);
            mPath.lineTo(mBoxX + (boxSize*(box+1)), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + boxSize*(box+1) - (boxSize*progress)/2,mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + boxSize*(box+1) - (boxSize*progress)/2, mBoxY);
            mPath.lineTo(mBoxX + (boxSize*(box+1)), mBoxY);
        }

        return mPath;
    }

    /**
     * Same as the vertical blinds, turned sideways: six horizontal strips, each filled by bars
     * growing from its top and bottom edges toward its centre line.
     */
    public Path makeHorizontalBlinds(float progress, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        float boxSize;
        mPath = new Path();
        boxSize = mBoxHeight/6;
        for(int box = 0; box < 6; box++) {
            mPath.moveTo(mBoxX, mBoxY + (boxSize*box));
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + (boxSize*box));
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + (boxSize*box) + (boxSize*progress)/2);
            mPath.lineTo(mBoxX, mBoxY + (boxSize*box) + (boxSize*progress)/2);
            mPath.lineTo(mBoxX, mBoxY + (boxSize*box));


            mPath.moveTo(mBoxX, mBoxY + (boxSize*(box+1)));
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + (boxSize*(box+1)));
            mPath.lineTo(mBoxX + mBoxWidth, boxSize*(box+1) - (boxSize*progress)/2 + mBoxY);
            mPath.lineTo(mBoxX, mBoxY + boxSize*(box+1) - (boxSize*progress)/2);
            mPath.lineTo(mBoxX, mBoxY + (boxSize*(box+1)));
        }

        return mPath;
    }

    /**
     * One rectangle anchored to an edge grows across the box with progress. Direction 0 anchors it
     * at the right edge, 1 at the top, 2 at the left and 3 at the bottom; any other direction
     * returns an empty path.
     */
    public Path makePeek(float progress, int direction, float mBoxX, float mBoxY, float mBoxWidth, float mBoxHeight) {
        mPath = new Path();
        if(direction == 0) {
            mPath.moveTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight );
            // The left side sits at W*(1-progress), so at progress 0.25 a 100-wide box shows x
            // 75..100.
            mPath.lineTo(mBoxX + mBoxWidth*(1-progress), mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth*(1-progress), mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);

        } else if(direction == 1) {
            mPath.moveTo(mBoxX ,mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight * progress);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight * progress);
            mPath.lineTo(mBoxX, mBoxY);

        } else if(direction == 2) {
            mPath.moveTo(mBoxX, mBoxY);
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth * progress, mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth * progress, mBoxY);
            mPath.lineTo(mBoxX, mBoxY);

        } else if (direction == 3) {
            mPath.moveTo(mBoxX ,mBoxY + mBoxHeight);
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight);
            // The top side sits at H*(1-progress), so the rectangle rises from the bottom edge as
            // progress grows.
            mPath.lineTo(mBoxX + mBoxWidth, mBoxY + mBoxHeight * (1 - progress));
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight * (1 - progress));
            mPath.lineTo(mBoxX, mBoxY + mBoxHeight);
        }
        return mPath;
    }
}
