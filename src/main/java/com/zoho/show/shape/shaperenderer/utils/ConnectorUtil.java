package com.zoho.show.shape.shaperenderer.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zoho.shapes.MarkerProtos;

public class ConnectorUtil {
    private float getMarkerSize(Show.Fields.StrokeField.Size size) {
        // Size values not listed keep 0.
        float markerSize = 0f;
        switch (size) {
            case MEDIUM:
                markerSize = 3;
                break;
            case WIDE:
                markerSize = 5;
                break;
            case NARROW:
                markerSize = 2;
        }
        return markerSize;
    }

    private float getMiterLength(float markerLength, float markerWidth) {
        // theta is half the opening angle at the marker point. Length 3 and width 3 give theta ≈
        // 0.4636 rad, sin ≈ 0.4472, miter ≈ 1.118.
        float theta = (float) Math.atan2(markerWidth * 0.5, markerLength);
        return (float) (1.0 / (Math.sin(theta) * 2));
    }

    public float getValueToReduce(MarkerProtos.Marker marker, float strokeWidth, Show.Fields.StrokeField.CapType capType) {
        // Any unset height, width or type means no reduction.
        if (!marker.hasHeight() || !marker.hasWidth() || !marker.hasType()) {
            return 0f;
        }
        float markerWidthSize = getMarkerSize(marker.getWidth());
        float markerHeightSize = getMarkerSize(marker.getHeight());
        float miterLength = getMiterLength(markerHeightSize, markerWidthSize);

        if (marker.getType().equals(Show.Fields.StrokeField.MarkerType.DIAMOND) || marker.getType().equals(Show.Fields.StrokeField.MarkerType.OVAL)) {
            return strokeWidth;
        } else if (marker.getType().equals(Show.Fields.StrokeField.MarkerType.OPEN)) {
            return miterLength * strokeWidth;
        } else if (marker.getType().equals(Show.Fields.StrokeField.MarkerType.BLOCK)) {
            // MEDIUM height with stroke 2 gives (3 - 0.3) * 2 = 5.4.
            return (float) ((markerHeightSize - 0.3) * strokeWidth);
        } else if (marker.getType().equals(Show.Fields.StrokeField.MarkerType.CLASSIC) && capType != null) {
            // A FLAT cap takes off half a stroke less. MEDIUM with stroke 2 gives 2 instead of 3.
            // A null capType falls through to 0.
            if (!capType.equals(Show.Fields.StrokeField.CapType.FLAT)) {
                return (float) (markerHeightSize * 0.5 * strokeWidth);
            }
            return (float) ((markerHeightSize * 0.5 - 0.5) * strokeWidth);
        }
        // Types not handled above get no reduction.
        return 0f;
    }

    /**
     * This returns the reduced path when the marker is used
     * @param path is the original linear path which needs to be reduced
     * @param hMarkerLength is the value by which the path startpoint has to be reduced
     * @param tMarkerLength is the value by which the path endpoint has to be reduced
     * @return path after reducing start and end points
     */
    public MarkerTransform getReducedPath(Path path, float hMarkerLength, float tMarkerLength) {
        MarkerTransform markerTransform = new MarkerTransform();
        android.graphics.PathMeasure measure = new android.graphics.PathMeasure();
        measure.setPath(path, false);
        Path hReducedPath = null;
        float distance;
        float pathLength = measure.getLength();

        float[] pos = new float[2];
        measure.getPosTan(0, pos, null);
        PointF start = new PointF(pos[0], pos[1]);
        PointF at = new PointF();

        // Distance is the straight-line chord from the path start, not the arc length. Samples are
        // whole units from 1 up to pathLength. If no sample falls in the window, hMarkerRotate
        // stays 0 and the full path is copied.
        for (float i = 1; i <= pathLength; i++) {
            measure.getPosTan(i, pos, null);
            at.x = pos[0];
            at.y = pos[1];
            distance = MathUtil.distanceBetweenPoints(start, at);
            // Points are sampled at whole-unit steps, so accept a distance within a small tolerance of the marker length
            if (distance > hMarkerLength - 1.1f && distance <= hMarkerLength + 0.1f) {
                markerTransform.hMarkerRotate = (float) MathUtil.angleBetweenPoints(start, at);
                hReducedPath = new Path();
                measure.getSegment(i, pathLength, hReducedPath, true);
                break;
            }
        }
        if (hReducedPath == null) {
            hReducedPath = new Path(path);
        }
        measure = new PathMeasure();
        measure.setPath(hReducedPath, false);
        Path tReducedPath = null;

        // The length of the original path is kept; positions beyond the reduced path clamp to its end
        measure.getPosTan(pathLength, pos, null);
        start.x = pos[0];
        start.y = pos[1];
        // The tail search walks hReducedPath from the far end back towards its start. A match
        // keeps the segment from 0 up to i. With no match, the head-reduced path is used unchanged
        // and tMarkerRotate stays 0.
        for (float i = pathLength - 1; i >= 0; i--) {
            measure.getPosTan(i, pos, null);
            at.x = pos[0];
            at.y = pos[1];
            distance = MathUtil.distanceBetweenPoints(start, at);
            if (distance > tMarkerLength - 1 && distance <= tMarkerLength) {
                markerTransform.tMarkerRotate = (float) MathUtil.angleBetweenPoints(start, at);
                tReducedPath = new Path();
                measure.getSegment(0, i, tReducedPath, true);
                break;
            }
        }
        // Never null: hReducedPath always holds a path by here.
        markerTransform.reducedPath = tReducedPath != null ? tReducedPath : hReducedPath;
        return markerTransform;
    }

    /**
     * Builds the path of a head marker with the marker's type and size
     *
     * @param marker      the marker whose type, width and height are used
     * @param scaleFactor represents the current zoom level
     * @return the marker path, or null when the marker has no type
     */
    public Path getMarker(MarkerProtos.Marker marker, float scaleFactor) {

        // A marker without a type yields null, whatever its sizes.
        Show.Fields.StrokeField.MarkerType markerType = marker.hasType() ? marker.getType() : null;
        float markerWidthSize = marker.hasHeight() ? getMarkerSize(marker.getHeight()) : 0;
        float markerHeightSize = marker.hasWidth() ? getMarkerSize(marker.getWidth()) : 0;

        if (markerType == null) {
            return null;
        }
        float miterLength = 0f;
        // Only OPEN gets a miter offset; other types keep 0.
        if (markerType.equals(Show.Fields.StrokeField.MarkerType.OPEN)) {
            miterLength = getMiterLength(markerWidthSize, markerHeightSize);
        }
        Path marker1;
        if (markerType.equals(Show.Fields.StrokeField.MarkerType.OPEN)) {
            // The corners sit at x = left and the point at x = left - width * scaleFactor. For
            // OPEN the point lands at miterLength * scaleFactor and BLOCK/CLASSIC at x = 0. top
            // centres the marker on y = 0. MEDIUM at scale 2 gives corners at x ≈ 8.24, y = -3 and
            // 3, with the point at x ≈ 2.24.
            marker1 = headEndOpenMarker(scaleFactor, markerWidthSize, markerHeightSize, markerWidthSize * scaleFactor + miterLength * scaleFactor, -((scaleFactor * markerHeightSize) / 2));
        } else if (markerType.equals(Show.Fields.StrokeField.MarkerType.DIAMOND)) {
            marker1 = diamond(scaleFactor, markerHeightSize, markerWidthSize, 0f, 0f);
        } else if (markerType.equals(Show.Fields.StrokeField.MarkerType.OVAL)) {
            marker1 = oval(scaleFactor, markerHeightSize, markerWidthSize, 0f, 0f);
        } else if (markerType.equals(Show.Fields.StrokeField.MarkerType.BLOCK)) {
            marker1 = headEndBlockMarker(scaleFactor, markerWidthSize, markerHeightSize, markerWidthSize * scaleFactor + miterLength * scaleFactor, -((scaleFactor * markerHeightSize) / 2));
        } else if (markerType.equals(Show.Fields.StrokeField.MarkerType.CLASSIC)) {
            marker1 = headEndClassicMarker(scaleFactor, markerWidthSize, markerHeightSize, markerWidthSize * scaleFactor + miterLength * scaleFactor, -((scaleFactor * markerHeightSize) / 2));
        } else {
            marker1 = null;
        }
        return marker1;

    }

    /**
     * @param scaleFactor      represents the current zoom level
     * @param markerHeightSize represents the vertical size of the marker
     * @param markerWidthSize  represents the horizontal size of the marker
     * @param left             represents the x of the centre of the shape
     * @param top              represents the y of the centre of the shape
     * @return this returns the Path of the oval shape
     */

    private Path oval(float scaleFactor, float markerHeightSize, float markerWidthSize, float left, float top) {

        Path pathForOval = new Path();
        pathForOval.moveTo(left, top + (-scaleFactor * markerHeightSize / 2));

        RectF rect = new RectF(left + (-scaleFactor * markerWidthSize / 2),
                top + (-scaleFactor * markerHeightSize / 2),
                left + (scaleFactor * markerWidthSize / 2),
                top + (scaleFactor * markerHeightSize / 2));

        // The path starts at the top of the ellipse. It sweeps the right half, then the left half,
        // from angle 90.
        pathForOval.arcTo(rect, 270f, 180f);
        pathForOval.arcTo(rect, 90f, 180f);
        pathForOval.close();

        return pathForOval;
    }

    /**
     * @param scaleFactor      represents the current zoom level
     * @param markerHeightSize represents the vertical size of the marker
     * @param markerWidthSize  represents the horizontal size of the marker
     * @param left             represents the x of the centre of the shape
     * @param top              represents the y of the centre of the shape
     * @return this returns the Path of the diamond shape
     */
    private Path diamond(float scaleFactor, float markerHeightSize, float markerWidthSize, float left, float top) {

        Path pathForDiamond = new Path();

        // Diamond and oval are centred on (left, top), which getMarker passes as the origin.
        pathForDiamond.moveTo(left, top + (-scaleFactor * markerHeightSize / 2));
        pathForDiamond.lineTo(left + (scaleFactor * markerWidthSize / 2), top);
        pathForDiamond.lineTo(left, top + (scaleFactor * markerHeightSize / 2));
        pathForDiamond.lineTo(left + (-scaleFactor * markerWidthSize / 2), top);
        pathForDiamond.close();

        return pathForDiamond;
    }

    /**
     * Builds an open (arrow) marker with its tip at the given point.
     *
     * @param scaleFactor      represents the current zoom level
     * @param markerWidthSize  represents the length of the marker along the line
     * @param markerHeightSize represents the spread of the marker across the line
     * @param left             represents the x of the marker tip
     * @param top              represents the y of the upper edge of the marker
     * @return this returns the Path of the OpenMarker shape
     */
    private Path headEndOpenMarker(float scaleFactor, float markerWidthSize, float markerHeightSize, float left, float top) {
        return getOpenMarkerPath(left, top, left - markerWidthSize * scaleFactor, top + markerHeightSize * scaleFactor, top + (top + markerHeightSize * scaleFactor - top) / 2);
    }

    /**
     * @param scaleFactor represents the current zoom level
     * @param width       represents the length of the marker along the line
     * @param height      represents the spread of the marker across the line
     * @param left        represents the x of the marker tip
     * @param top         represents the y of the upper edge of the marker
     * @return this returns the Path of the BlockMarker shape
     */
    private Path headEndBlockMarker(float scaleFactor, float width, float height, float left, float top) {
        Path pathForBlock = getOpenMarkerPath(left, top, left - width * scaleFactor, top + height * scaleFactor, top + (top + height * scaleFactor - top) / 2);
        pathForBlock.close();
        return pathForBlock;
    }

    /**
     * @param scaleFactor represents the current zoom level
     * @param width       represents the length of the marker along the line
     * @param height      represents the spread of the marker across the line
     * @param left        represents the x of the marker tip
     * @param top         represents the y of the upper edge of the marker
     * @return this returns the Path of the classic shape
     */
    private Path headEndClassicMarker(float scaleFactor, float width, float height, float left, float top) {

        return getClassicMarkerPath(left, top, left - width * scaleFactor, top + height * scaleFactor, top + (top + height * scaleFactor - top) / 2, -0.4f);
    }


    private Path getClassicMarkerPath(float startX, float startY, float midX, float midY, float endY, float multi) {
        Path path = getOpenMarkerPath(startX, startY, midX, midY, endY);
        // Adds a notch on the centre line between the corners. multi -0.4 with width 3, scale 1
        // and left 3 puts it at x = 1.8, while the point is at x = 0.
        path.lineTo(startX + Math.abs(startX - midX) * multi, endY);
        path.close();
        return path;
    }

    /**
     * The path runs from the corner (startX, startY) to the point (midX, endY), then to the corner
     * (startX, midY). It stays open, so OPEN draws two strokes and BLOCK closes it into a
     * triangle.
     */
    private Path getOpenMarkerPath(float startX, float startY, float midX, float midY, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(midX, endY);
        path.lineTo(startX, midY);
        return path;
    }


    /**
     * Rotations are left at 0 when no sample matched.
     */
    public class MarkerTransform {
        private float hMarkerRotate;
        private float tMarkerRotate;
        private Path reducedPath;

        public float getHMarkerRotate() {
            return hMarkerRotate;
        }
        public float getTMarkerRotate() {
            return tMarkerRotate;
        }
        public Path getReducedPath() {
            return reducedPath;
        }
    }
}
