package com.zoho.show.shape.api;

/**
 * A color as its red, green and blue components (0-255), as the shape API takes it for fills and strokes.
 */
public class RGBColor {

    private final int r;
    private final int g;
    private final int b;

    public RGBColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
