/*
 * Draws a scrolling bar waveform from amplitude values. addAmplitude appends a value and drops the
 * oldest once the bars reach the view width. onDraw turns each value into a vertical line centred
 * on mid-height, LINE_WIDTH pixels apart, plus a thin stroke-colour line slanting one pixel left.
 * The list only exists after onSizeChanged, so clear and addAmplitude need the view to have been
 * sized first.
 */
package com.zoho.work.drive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.work.drive.R;

import java.util.ArrayList;
import java.util.List;

public class VisualizerView extends View {

    private static final int LINE_WIDTH = 2;
    private static final int LINE_SCALE = 75;

    private Paint linePaint = new Paint();
    private Paint strokePaint;
    private int width;
    private int height;

    private List<Float> amplitudes;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint.setColor(getResources().getColor(R.color.mariner));
        linePaint.setStrokeWidth(LINE_WIDTH);

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(1);
    }

    public void setColor(int lineColor, int strokeColor) {
        linePaint.setColor(lineColor);
        strokePaint.setColor(strokeColor);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        this.width = width;
        this.height = height;

        // A new size discards earlier amplitudes; capacity is the bar count that fits, e.g. width
        // 600 gives 300.
        amplitudes = new ArrayList<>(this.width / LINE_WIDTH);
    }

    public void clear() {
        amplitudes.clear();
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);

        // With width 600 the 300th value makes 300 * 2 = 600 >= 600, so the oldest is removed and
        // 299 bars remain.
        if ((amplitudes.size() * LINE_WIDTH) >= width) {
            amplitudes.remove(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerY = height / 2;

        float lastX = 0;

        for (float amplitude : amplitudes) {
            // An amplitude of 7500 gives a 100 px line, spanning 50 px above and below the centre.
            float lineLength = amplitude / LINE_SCALE;

            // The step comes before drawing, so the first bar sits at x = 2 rather than 0.
            lastX += LINE_WIDTH;

            canvas.drawLine(lastX, centerY + lineLength / 2, lastX, centerY - lineLength / 2, linePaint);

            canvas.drawLine(lastX, centerY + lineLength / 2, lastX - 1, centerY - lineLength / 2, strokePaint);
        }
    }
}
