/*
 * Adjusts an RGB color, held as a list of three 0–255 integers, according to a ColorTweaks
 * message. applyTweaks applies tint, then shade, then the HSL tweaks, each stage taking the
 * previous stage's list and returning a new one. Tint and shade work in linear light: channels go
 * through toScRGB, are scaled, then return through scRGBToRGB. Each HSL tweak converts the color
 * with toHSL, changes one component, clamps it to 0–1 and rebuilds RGB with HSLToRGB, so rounding
 * happens after every single tweak.
 */
package com.zoho.show.shape.shaperenderer.utils;

import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;

import java.util.ArrayList;
import java.util.List;

public class ColorUtil {

    /**
     * The input list is copied first, so a null tweaks object yields an equal but separate list
     * and the caller's list is never modified. Only the fields that are present are applied.
     */
    public List<Integer> applyTweaks(List<Integer> colorList, ColorTweaks tweaks) {
        List<Integer> tweakedColorList = new ArrayList<>(colorList);
        if(tweaks != null) {
            if (tweaks.hasTint()) {
                tweakedColorList = applyTint1(tweakedColorList, tweaks.getTint());
            }
            if (tweaks.hasShade()) {
                tweakedColorList = applyShade(tweakedColorList, tweaks.getShade());
            }
            if (tweaks.hasHsl()) {
                tweakedColorList = applyHsl(tweakedColorList, tweaks.getHsl());
            }
        }
        return tweakedColorList;
    }

    /**
     * The tint is clamped to 0–1, so out-of-range values act like 0 or 1; the result holds the
     * rounded channels as ints.
     */
    public List<Integer> applyTint1(List<Integer> colorList, float tint) {
        ArrayList<Integer> resultantColor = new ArrayList<>();
        float[] scRgb = modifyTintRGB(colorList, limit(tint,0,1));
        resultantColor.add((int) scRgb[0]);
        resultantColor.add((int) scRgb[1]);
        resultantColor.add((int) scRgb[2]);
        return resultantColor;
    }

    /**
     * Each linear channel becomes c*tint + (1 - tint), which moves it toward 1. For example, tint
     * 0 turns every channel into 1 (white, 255), and tint 1 leaves the linear value as it was.
     */
    private float[] modifyTintRGB(List<Integer> rgb, float tint) {
        float[] scRGB = toScRGB(rgb);
        float tmp = scRGB[0] * tint;
        scRGB[0] = tmp;
        scRGB[0] = limit(scRGB[0], 0, 1);
        tmp = scRGB[0] + (1 - tint);
        scRGB[0] = tmp;
        scRGB[0] = limit(scRGB[0], 0, 1);
        tmp = scRGB[1] * tint;
        scRGB[1] = tmp;
        scRGB[1] = limit(scRGB[1], 0, 1);
        tmp = scRGB[1] + (1 - tint);
        scRGB[1] = tmp;
        scRGB[1] = limit(scRGB[1], 0, 1);
        tmp = scRGB[2] * tint;
        scRGB[2] = tmp;
        scRGB[2] = limit(scRGB[2], 0, 1);
        tmp = scRGB[2] + (1 - tint);
        scRGB[2] = tmp;
        scRGB[2] = limit(scRGB[2], 0, 1);
        return scRGBToRGB(scRGB);
    }

    /**
     * All luminance tweaks run first, in list order, then all hue tweaks, then all saturation
     * tweaks; changing this order changes the result.
     */
    private List<Integer> applyHsl(List<Integer> colorList, ColorTweaks.HSLTweak hsl) {
        // Follow order 1.Luminance 2.Hue 3.Saturation;
        List<ColorTweaks.Tweak> lum = hsl.getLuminanceList();
        if (lum != null)
            for (ColorTweaks.Tweak tweak : lum)
                colorList = applyLuminance(colorList, tweak);

        List<ColorTweaks.Tweak> hue = hsl.getHueList();
        if (hue != null)
            for (ColorTweaks.Tweak tweak : hue)
                colorList = applyHue(colorList, tweak);

        List<ColorTweaks.Tweak> sat = hsl.getSaturationList();
        if (sat != null)
            for (ColorTweaks.Tweak tweak : sat)
                colorList = applySaturation(colorList, tweak);

        return colorList;
    }

    private List<Integer> applySaturation(List<Integer> colorList, ColorTweaks.Tweak tweak) {
        float[] hsl = toHSL(colorList);
        hsl[1] = modifyValue(hsl[1], tweak);
        hsl[1] = MathUtil.limit(hsl[1], 0f, 1f);
        return HSLToRGB(hsl);
    }

    /**
     * Hue is clamped rather than wrapped, so an offset of 0.2 on a hue of 0.9 gives 1.0.
     */
    private List<Integer> applyHue(List<Integer> colorList, ColorTweaks.Tweak tweak) {
        float[] hsl = toHSL(colorList);
        hsl[0] = modifyValue(hsl[0], tweak);
        hsl[0] = MathUtil.limit(hsl[0], 0f, 1f);
        return HSLToRGB(hsl);
    }

    private List<Integer> applyLuminance(List<Integer> colorList, ColorTweaks.Tweak tweak) {
        float[] hsl = toHSL(colorList);
        hsl[2] = modifyValue(hsl[2], tweak);
        hsl[2] = MathUtil.limit(hsl[2], 0f, 1f);
        return HSLToRGB(hsl);
    }

    /**
     * Expects h, s and l in 0–1. For example, (0, 1, 0.5) takes the else branch, so t2 = 0.5 + 1 -
     * 0.5 = 1 and t1 = 0. The red position h + 1/3 falls in [1/6, 0.5) and gives t2, which is 255,
     * and green at 0 gives t1, which is 0.
     */
    private ArrayList<Integer> HSLToRGB(float[] hslColor) {

        float h = hslColor[0];
        float s = hslColor[1];
        float l = hslColor[2];

        float t1, t2;
        if (l < .5) {
            t2 = l * (1 + s);
        } else {
            t2 = (l + s) - (l * s);
        }
        t1 = 2 * l - t2;
        float rgbPlus = (float) (h + (1.0 / 3));
        float rgbMinus = (float) (h - (1.0 / 3));
        float[] tmpRGB = new float[]{rgbPlus, h, rgbMinus};
        // Positions are first wrapped into 0–1. The four ranges then build the piecewise hue ramp,
        // and each channel is rounded and clamped to 0–255.
        for (int i = 0; i < 3; i++) {
            if ((double) tmpRGB[i] < 0) {
                tmpRGB[i] += 1;
            } else if ((double) tmpRGB[i] > 1) {
                tmpRGB[i] -= 1;
            }
            tmpRGB[i] = (float) (tmpRGB[i] % 1.0);
            float tmp = tmpRGB[i];

            double tmpDouble = tmp;
            if (tmpDouble < ((double) 1 / 6)) {
                tmpRGB[i] = t1 + (t2 - t1) * 6 * tmpRGB[i];
            } else if (tmpDouble >= ((double) 1 / 6) && tmpDouble < 0.5) {
                tmpRGB[i] = t2;
            } else if (tmpDouble >= 0.5 && tmpDouble < ((double) 2 / 3)) {
                tmpRGB[i] = (float) (t1 + (t2 - t1) * 6.0 * (2.0 / 3 - tmp));
            } else {
                tmpRGB[i] = t1;
            }
            tmpRGB[i] = limit(Math.round(tmpRGB[i] * 255.0), 0, 255);
        }
        ArrayList<Integer> rgb = new ArrayList<>();
        rgb.add((int) tmpRGB[0]);
        rgb.add((int) tmpRGB[1]);
        rgb.add((int) tmpRGB[2]);
        return rgb;
    }

    /**
     * Clamps val into [min, max]; a NaN input yields NaN.
     */
    private float limit(float val, int min, int max) {
        return Math.max(Math.min(val, max), min);
    }

    /**
     * MODIFY scales the component, OFFSET adds to it, and any other mode leaves it unchanged; the
     * callers clamp the result afterwards.
     */
    private float modifyValue(float val, ColorTweaks.Tweak tweak) {
        float result;
        switch (tweak.getMode()) {
            case MODIFY:
                result = val * tweak.getValue();
                break;
            case OFFSET:
                result = val + tweak.getValue();
                break;
            default:
                result = val;
                break;
        }
        return result;
    }

    /**
     * Returns {h, s, l}, all scaled to 0–1, with h as a fraction of 360 degrees. For example,
     * (255, 0, 0) gives h = 0, l = 0.5 and s = 255 / (2 * 0.5) / 255 = 1.
     */
    private float[] toHSL(List<Integer> rgb) {
        float r = rgb.get(0);
        float g = rgb.get(1);
        float b = rgb.get(2);

        float max = Math.max(r, Math.max(b, g));
        float min = Math.min(r, Math.min(b, g));
        float h, l, s;
        if (max == r) {
            h = (float) (((g - b) / (max - min) * 60.0 + 360) % 360);
        } else if (max == g) {
            h = (float) ((b - r) / (max - min) * 60.0 + 120);
        } else {
            h = (float) ((r - g) / (max - min) * 60.0 + 240);
        }
        h /= 360.0;
        // Lightness is normalized to 0–1 here, while max - min is still in 0–255 units. That is
        // why saturation is divided by 255 afterwards.
        l = (float) ((max + min) / 2.0 / 255);
        if (max == min) {
            s = 0f;
        } else if (l <= 0.5) {
            s = (float) ((max - min) / (2.0 * l));
        } else {
            s = (float) ((max - min) / (2.0 - 2.0 * l));
        }
        s /= 255.0;
        return new float[]{h, s, l};
    }

    /**
     * Like the tint path, the shade is clamped to 0–1 before use.
     */
    private List<Integer> applyShade(List<Integer> colorList, float shade) {
        ArrayList<Integer> resultantColor = new ArrayList<>();
        float[] scRgb = modifyShadeRgb(colorList, limit(shade,0,1));
        resultantColor.add((int) scRgb[0]);
        resultantColor.add((int) scRgb[1]);
        resultantColor.add((int) scRgb[2]);
        return resultantColor;
    }

    /**
     * Multiplies each linear channel by the shade, which darkens it. Shade 0 gives black, and
     * shade 1 gives the same channels back after the round trip.
     */
    private float[] modifyShadeRgb(List<Integer> rgb, float shade) {
        float[] scRGB = toScRGB(rgb);
        float tmp = scRGB[0] * shade;
        scRGB[0] = tmp;
        scRGB[0] = limit(scRGB[0], 0, 1);
        tmp = scRGB[1] * shade;
        scRGB[1] = tmp;
        scRGB[1] = limit(scRGB[1], 0, 1);
        tmp = scRGB[2] * shade;
        scRGB[2] = tmp;
        scRGB[2] = limit(scRGB[2], 0, 1);
        return scRGBToRGB(scRGB);
    }

    /**
     * Applies the sRGB decoding curve to each of the three channels after dividing by 255: a
     * linear segment below the threshold and a 2.4 power curve above it. Negative inputs become 0.
     */
    private float[] toScRGB(List<Integer> scRGB) {
        float[] rgb = new float[3];
        for (int i = 0; i < 3; i++) {
            float tmp = (float) scRGB.get(i) / 255;
            if (tmp < 0) {
                rgb[i] = 0;
            } else if (tmp <= 0.0405) {
                rgb[i] = tmp / 12.92f;
            } else if (tmp <= 1) {
                rgb[i] = (float) Math.pow(((tmp + 0.055f) / 1.055f), 2.4);
            }
        }
        return rgb;
    }

    /**
     * Applies the inverse gamma curve and then scales to 0–255 with rounding. The input array is
     * overwritten in place and returned, not copied.
     */
    private float[] scRGBToRGB(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            float tmp;
            if (rgb[i] < 0) {
                tmp = 0f;
            } else if (rgb[i] <= 0.0031308) {
                tmp = 12.92f * rgb[i];
            } else if (rgb[i] <= 1) {
                tmp = (float) (1.055f * Math.pow(rgb[i], 0.41666666f) - 0.055f);
            } else {
                tmp = 1f;
            }
            tmp *= 255;
            tmp = Math.round(tmp);
            rgb[i] = tmp;
        }
        return rgb;
    }

    /**
     * Blends each sRGB channel toward 255 directly, without linearization, and truncates the
     * result. For example, channel 100 with tint 0.5 gives 100 + 155 * 0.5 = 177.5, which
     * truncates to 177.
     */
    private List<Integer> applyTint(List<Integer> colorList, float tint) {
        ArrayList<Integer> resultantColor = new ArrayList<>();
        float r = colorList.get(0) + (float) (255 - colorList.get(0)) * (1 - tint);
        float g = colorList.get(1) + (float) (255 - colorList.get(1)) * (1 - tint);
        float b = colorList.get(2) + (float) (255 - colorList.get(2)) * (1 - tint);
        resultantColor.add((int) r);
        resultantColor.add((int) g);
        resultantColor.add((int) b);

        return resultantColor;
    }
}
