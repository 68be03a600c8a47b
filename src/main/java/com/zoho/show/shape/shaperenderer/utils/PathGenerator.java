/*
 * Turns a preset geometry into android.graphics outlines in one static pass that keeps no state
 * between calls. getPathInfo picks the outline in a switch, then packs it into a new PathInfo with
 * a copy of the box and four edge-midpoint connectors. The private modifier helper gives each case
 * the first adjust value or that case's own default, while PIE reads its two values directly. Each
 * call builds new Path, list and point objects.
 */
package com.zoho.show.shape.shaperenderer.utils;

import Show.Fields;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the outline of a preset geometry inside the box (left, top, width, height): the fill and
 * stroke paths, the text box, the connection points (top, right, bottom and left middle) and no
 * adjust handles. Modifiers are the preset's adjust values as fractions of the shorter side (the
 * first one is read where the shape has one); without them each shape uses its own default.
 * Presets without an outline of their own here are drawn as their box.
 */
public class PathGenerator {

    /**
     * Each case draws into the single Path. Afterwards that same Path goes into the stroke list
     * and, when closedFill is still true, into the fill list.
     */
    public static PathInfo getPathInfo(Fields.GeometryField.PresetShapeGeometry geometry, float left, float top, float width, float height, List<Float> modifiers, float rotate) {
        // RectF keeps the edges as given, so a zero width or height gives a flat box and flat
        // outlines rather than an error.
        RectF box = new RectF(left, top, left + width, top + height);
        // The shorter side is the base for the insets of PLUS, DONUT, BLOCK_ARC and MULTIPLY and
        // for the callout corner radius; a 200 x 80 box gives 80.
        float ss = Math.min(width, height);
        Path path = new Path();
        // Only the connector cases clear this, so they are stroked but never filled.
        boolean closedFill = true;
        // A null geometry is treated as RECT, which falls to the default branch and is drawn as
        // the box itself.
        switch (geometry == null ? Fields.GeometryField.PresetShapeGeometry.RECT : geometry) {
            // Every straight and curved connector listed here becomes one diagonal from the
            // top-left corner to the bottom-right corner.
            case LINE:
            case CURVED_CONNECTOR2:
            case CURVED_CONNECTOR3:
            case CURVED_CONNECTOR4:
            case CURVED_CONNECTOR5:
                path.moveTo(box.left, box.top);
                path.lineTo(box.right, box.bottom);
                closedFill = false;
                break;
            // Two segments that meet at the top-right corner.
            case ELBOW_CONNECTOR2:
                path.moveTo(box.left, box.top);
                path.lineTo(box.right, box.top);
                path.lineTo(box.right, box.bottom);
                closedFill = false;
                break;
            case ELBOW_CONNECTOR3:
            case ELBOW_CONNECTOR4:
            case ELBOW_CONNECTOR5: {
                // The vertical leg sits at a fraction of the width: a box 200 wide gives left +
                // 100 with no modifier, and left + 50 with a modifier of 0.25.
                float x = box.left + width * modifier(modifiers, 0.5f);
                path.moveTo(box.left, box.top);
                path.lineTo(x, box.top);
                path.lineTo(x, box.bottom);
                path.lineTo(box.right, box.bottom);
                closedFill = false;
                break;
            }
            // Both callouts are drawn as the plain ellipse filling the box, with no pointer.
            case OVAL:
            case OVAL_CALLOUT:
            case CLOUD_CALLOUT:
                path.addOval(box, Path.Direction.CW);
                break;
            // The vertices sit at the four edge midpoints, clockwise from the top.
            case DIAMOND:
                path.moveTo(box.centerX(), box.top);
                path.lineTo(box.right, box.centerY());
                path.lineTo(box.centerX(), box.bottom);
                path.lineTo(box.left, box.centerY());
                path.close();
                break;
            case ISOSCELES_TRIANGLE: {
                // The apex sits along the top edge at a fraction of the width; the default 0.5
                // centres it, and 0 puts it at the top-left corner.
                float apex = box.left + width * modifier(modifiers, 0.5f);
                path.moveTo(apex, box.top);
                path.lineTo(box.right, box.bottom);
                path.lineTo(box.left, box.bottom);
                path.close();
                break;
            }
            case PLUS: {
                // Each arm is inset by d from the corners: a 100 x 60 box gives d = 15, so the
                // vertical arm is 70 wide and the horizontal arm 30 tall.
                float d = ss * modifier(modifiers, 0.25f);
                path.moveTo(box.left + d, box.top);
                path.lineTo(box.right - d, box.top);
                path.lineTo(box.right - d, box.top + d);
                path.lineTo(box.right, box.top + d);
                path.lineTo(box.right, box.bottom - d);
                path.lineTo(box.right - d, box.bottom - d);
                path.lineTo(box.right - d, box.bottom);
                path.lineTo(box.left + d, box.bottom);
                path.lineTo(box.left + d, box.bottom - d);
                path.lineTo(box.left, box.bottom - d);
                path.lineTo(box.left, box.top + d);
                path.lineTo(box.left + d, box.top + d);
                path.close();
                break;
            }
            case MINUS: {
                // Here the inset comes from the height, not the shorter side. The centred bar is
                // height - 2d tall, so a height of 40 with the default gives d = 10 and a bar 20
                // tall across the full width.
                float d = height * modifier(modifiers, 0.25f);
                path.addRect(box.left, box.centerY() - (height / 2 - d), box.right, box.centerY() + (height / 2 - d), Path.Direction.CW);
                break;
            }
            case DONUT: {
                float d = ss * modifier(modifiers, 0.25f);
                // Even-odd filling turns the inner oval into a hole.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addOval(box, Path.Direction.CW);
                // The hole is inset by d on every side, so a 100 x 100 box gives a ring 25 thick.
                path.addOval(new RectF(box.left + d, box.top + d, box.right - d, box.bottom - d), Path.Direction.CCW);
                break;
            }
            case PIE: {
                // a chart's slice: the start and end angles in radians from three o'clock, clockwise
                float start = modifiers != null && modifiers.size() > 1 ? (float) Math.toDegrees(modifiers.get(0)) : 0;
                float end = modifiers != null && modifiers.size() > 1 ? (float) Math.toDegrees(modifiers.get(1)) : 270;
                path.moveTo(box.centerX(), box.centerY());
                // The sweep is end - start, so modifiers 0 and π give 0 to 180 degrees, the lower
                // half on screen. arcTo first adds a line from the centre to the arc's start, and
                // close returns to the centre, which forms a wedge.
                path.arcTo(box, start, end - start);
                path.close();
                break;
            }
            case BLOCK_ARC: {
                float d = ss * modifier(modifiers, 0.25f);
                RectF inner = new RectF(box.left + d, box.top + d, box.right - d, box.bottom - d);
                // The upper half of the outer oval, from nine o'clock over the top to three
                // o'clock; on the empty path this arc starts the contour.
                path.arcTo(box, 180, 180);
                // The negative sweep runs the inner arc back from three o'clock to nine o'clock.
                // arcTo joins it to the outer arc's end with a straight line, which leaves an
                // upper half ring d thick.
                path.arcTo(inner, 0, -180);
                path.close();
                break;
            }
            case MULTIPLY: {
                // d is the offset from each corner along the edges and from the centre to the
                // inner notches; a 100 x 100 box gives d = 20.
                float d = ss * modifier(modifiers, 0.2f);
                path.moveTo(box.left + d, box.top);
                path.lineTo(box.centerX(), box.centerY() - d);
                path.lineTo(box.right - d, box.top);
                path.lineTo(box.right, box.top + d);
                path.lineTo(box.centerX() + d, box.centerY());
                path.lineTo(box.right, box.bottom - d);
                path.lineTo(box.right - d, box.bottom);
                path.lineTo(box.centerX(), box.centerY() + d);
                path.lineTo(box.left + d, box.bottom);
                path.lineTo(box.left, box.bottom - d);
                path.lineTo(box.centerX() - d, box.centerY());
                path.lineTo(box.left, box.top + d);
                path.close();
                break;
            }
            case SIX_POINT_STAR: {
                float cx = box.centerX(), cy = box.centerY();
                // Twelve vertices 30 degrees apart, starting straight up and alternating between
                // the outer and inner radius.
                for (int i = 0; i < 12; i++) {
                    double angle = Math.toRadians(-90 + i * 30);
                    // Outer points touch the box edges and inner points sit at 0.29 of the size,
                    // so a 100 x 100 box gives radii of 50 and 29. Each axis is scaled on its own
                    // when the box is not square.
                    float rx = (i % 2 == 0 ? 0.5f : 0.29f) * width;
                    float ry = (i % 2 == 0 ? 0.5f : 0.29f) * height;
                    float x = cx + (float) (rx * Math.cos(angle));
                    float y = cy + (float) (ry * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            }
            case ROUNDED_RECTANGULAR_CALLOUT: {
                // The corner radius is about a sixth of the shorter side, so 120 x 60 gives about
                // 10; no pointer is drawn.
                float r = ss * 0.1667f;
                path.addRoundRect(box, r, r, Path.Direction.CW);
                break;
            }
            // RECT, a null geometry and every preset not listed above are drawn as the box.
            default:
                path.addRect(box, Path.Direction.CW);
                break;
        }

        PathInfo pathInfo = new PathInfo();
        ArrayList<Path> fillPaths = new ArrayList<>();
        // Connector paths stay out of the fill list, which is then left empty.
        if (closedFill) {
            fillPaths.add(path);
        }
        ArrayList<Path> strokePaths = new ArrayList<>();
        // This is the same Path instance as the fill entry, so changing one changes both.
        strokePaths.add(path);
        pathInfo.setFillPaths(fillPaths);
        pathInfo.setStrokePaths(strokePaths);
        pathInfo.setHandles(new ArrayList<PointF>());
        pathInfo.setTextBox(new RectF(box));
        ArrayList<PointF> connectors = new ArrayList<>();
        // The connectors are the edge midpoints in the order top, right, bottom, left, whatever
        // the preset.
        connectors.add(new PointF(box.centerX(), box.top));
        connectors.add(new PointF(box.right, box.centerY()));
        connectors.add(new PointF(box.centerX(), box.bottom));
        connectors.add(new PointF(box.left, box.centerY()));
        pathInfo.setConnectors(connectors);
        return pathInfo;
    }

    private static float modifier(List<Float> modifiers, float defaultValue) {
        // Only the first adjust value is read. A null list, an empty list or a null first element
        // gives the caller's default, and any other value is used as given, with no range limit.
        return modifiers != null && !modifiers.isEmpty() && modifiers.get(0) != null ? modifiers.get(0) : defaultValue;
    }
}
