package com.zoho.show.renderer.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Overlay for the slide transitions that reveal a slide through a pattern (blinds, checkers, shapes,
 * split, wedge, wheel): it draws a picture of the slide clipped to the part revealed at the given
 * progress (0 nothing, 1 all).
 */
public class AnimationCustomView extends View {

    private static final int BLINDS = 6;
    private static final int CHECKERS = 8;

    private final Bitmap bitmap;
    private final Path clip = new Path();

    public AnimationCustomView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void makeHorizontalBlinds(float progress) {
        clip.reset();
        float strip = getHeight() / (float) BLINDS;
        for (int i = 0; i < BLINDS; i++) {
            clip.addRect(0, i * strip, getWidth(), i * strip + strip * progress, Path.Direction.CW);
        }
        invalidate();
    }

    public void makeVerticalBlinds(float progress) {
        clip.reset();
        float strip = getWidth() / (float) BLINDS;
        for (int i = 0; i < BLINDS; i++) {
            clip.addRect(i * strip, 0, i * strip + strip * progress, getHeight(), Path.Direction.CW);
        }
        invalidate();
    }

    /** Cells of every other row start half a cell later, so the revealed squares alternate. */
    public void makeHorizontalCheckers(float progress) {
        clip.reset();
        float cellW = getWidth() / (float) CHECKERS;
        float cellH = getHeight() / (float) CHECKERS;
        for (int row = 0; row < CHECKERS; row++) {
            float offset = row % 2 == 0 ? 0 : cellW / 2f;
            for (int col = -1; col < CHECKERS; col++) {
                float left = offset + col * cellW;
                clip.addRect(left, row * cellH, left + cellW * progress, (row + 1) * cellH, Path.Direction.CW);
            }
        }
        invalidate();
    }

    public void makeVerticalCheckers(float progress) {
        clip.reset();
        float cellW = getWidth() / (float) CHECKERS;
        float cellH = getHeight() / (float) CHECKERS;
        for (int col = 0; col < CHECKERS; col++) {
            float offset = col % 2 == 0 ? 0 : cellH / 2f;
            for (int row = -1; row < CHECKERS; row++) {
                float top = offset + row * cellH;
                clip.addRect(col * cellW, top, (col + 1) * cellW, top + cellH * progress, Path.Direction.CW);
            }
        }
        invalidate();
    }

    /**
     * shape: 1 diamond, 2 plus, 3 oval, 4 rectangle. direction: the ordinal of the transition's direction,
     * 0 (in) grows the shape from the centre; any other value shrinks the uncovered outside towards it.
     * fromCenter: the shape is centred on the view (the transitions always pass true).
     */
    public void makeGeometric(float progress, int shape, int direction, boolean fromCenter) {
        clip.reset();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float scale = direction == 0 ? progress : 1 - progress;
        // Big enough at scale 1 to cover the corners.
        float rx = getWidth() * scale;
        float ry = getHeight() * scale;
        switch (shape) {
            case 1:
                clip.moveTo(cx, cy - ry);
                clip.lineTo(cx + rx, cy);
                clip.lineTo(cx, cy + ry);
                clip.lineTo(cx - rx, cy);
                clip.close();
                break;
            case 2:
                clip.addRect(cx - rx, cy - ry / 2f, cx + rx, cy + ry / 2f, Path.Direction.CW);
                clip.addRect(cx - rx / 2f, cy - ry, cx + rx / 2f, cy + ry, Path.Direction.CW);
                clip.setFillType(Path.FillType.WINDING);
                break;
            case 3:
                clip.addOval(new RectF(cx - rx * 0.75f, cy - ry * 0.75f, cx + rx * 0.75f, cy + ry * 0.75f), Path.Direction.CW);
                break;
            default:
                clip.addRect(cx - rx / 2f, cy - ry / 2f, cx + rx / 2f, cy + ry / 2f, Path.Direction.CW);
                break;
        }
        if (direction != 0) {
            clip.setFillType(Path.FillType.INVERSE_WINDING);
        }
        invalidate();
    }

    /** direction 1: the slide opens from a horizontal middle line; any other: from a vertical one. */
    public void makeSplit(float progress, int direction) {
        clip.reset();
        if (direction == 1) {
            float half = getHeight() / 2f * progress;
            clip.addRect(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, Path.Direction.CW);
        } else {
            float half = getWidth() / 2f * progress;
            clip.addRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), Path.Direction.CW);
        }
        invalidate();
    }

    /** A wedge opening both ways from the top of the centre. */
    public void makeWedge(float progress) {
        clip.reset();
        RectF oval = coverOval();
        clip.moveTo(getWidth() / 2f, getHeight() / 2f);
        clip.arcTo(oval, 270 - 180 * progress, 360 * progress);
        clip.close();
        invalidate();
    }

    /** spokes sectors turning clockwise from the top of the centre, together covering all at the end. */
    public void makeWheel(float progress, float spokes) {
        clip.reset();
        int count = Math.max(1, (int) spokes);
        float sector = 360f / count;
        RectF oval = coverOval();
        for (int i = 0; i < count; i++) {
            clip.moveTo(getWidth() / 2f, getHeight() / 2f);
            clip.arcTo(oval, 270 + i * sector, sector * progress);
            clip.close();
        }
        invalidate();
    }

    private RectF coverOval() {
        float r = (float) Math.hypot(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
}
