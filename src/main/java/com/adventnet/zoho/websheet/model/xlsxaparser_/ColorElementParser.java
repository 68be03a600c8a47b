package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;

/**
 * Colours of SpreadsheetML (color, fgColor, bgColor elements): read into an XLSXColorBean and
 * resolved to "#RRGGBB". A colour is given as ARGB (rgb="FF1F4E79"), as an entry of the theme's
 * colour scheme (theme="4"), or as an index into the indexed palette (indexed="10", the file's own
 * palette when it has one, else the standard one); tint lightens (towards 1) or darkens (towards
 * -1) it.
 */
final class ColorElementParser {

    /** The standard indexed palette (ECMA-376 part 1, 18.8.27), entries 0 to 63. */
    private static final String[] DEFAULT_INDEXED = {
        "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF", "00FFFF",
        "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF", "00FFFF",
        "800000", "008000", "000080", "808000", "800080", "008080", "C0C0C0", "808080",
        "9999FF", "993366", "FFFFCC", "CCFFFF", "660066", "FF8080", "0066CC", "CCCCFF",
        "000080", "FF00FF", "FFFF00", "00FFFF", "800080", "800000", "008080", "0000FF",
        "00CCFF", "CCFFFF", "CCFFCC", "FFFF99", "99CCFF", "FF99CC", "CC99FF", "FFCC99",
        "3366FF", "33CCCC", "99CC00", "FFCC00", "FF9900", "FF6600", "666699", "969696",
        "003366", "339966", "003300", "333300", "993300", "993366", "333399", "333333"
    };

    private ColorElementParser() {
    }

    /** The colour of the element the parser stands on, from its auto, rgb, theme, indexed and tint attributes. */
    static XLSXColorBean parseColor(XMLPullParserWrapper xpp) {
        XLSXColorBean bean = new XLSXColorBean();
        String auto = xpp.getAttribute("auto");
        bean.setIsAuto("1".equals(auto) || "true".equalsIgnoreCase(auto));
        String rgb = xpp.getAttribute("rgb");
        if (rgb != null) {
            bean.setRgb(rgb);
        }
        String theme = xpp.getAttribute("theme");
        if (theme != null) {
            bean.setTheme(Integer.parseInt(theme));
        }
        String indexed = xpp.getAttribute("indexed");
        if (indexed != null) {
            bean.setIndexed(Integer.parseInt(indexed));
        }
        String tint = xpp.getAttribute("tint");
        if (tint != null) {
            bean.setTint(Double.parseDouble(tint));
        }
        return bean;
    }

    /**
     * "#RRGGBB", or null for no colour, an automatic colour or one that cannot be resolved. The
     * scheme lists the theme's colours in document order (dk1, lt1, dk2, lt2, accent1...); the
     * theme index counts the first four as lt1, dk1, lt2, dk2.
     */
    static String rgbColor(XLSXColorBean bean, List<String> clrScheme, List<String> indexedColors) {
        if (bean == null || bean.isIsAuto()) {
            return null;
        }
        String hex = null;
        if (bean.getRgb() != null) {
            hex = bean.getRgb();
        } else if (bean.isIsTheme()) {
            int index = bean.getTheme();
            if (index < 4) {
                index = index ^ 1;
            }
            if (clrScheme != null && index >= 0 && index < clrScheme.size()) {
                hex = clrScheme.get(index);
            }
        } else if (bean.isIsIndexed()) {
            int index = bean.getIndexed();
            if (indexedColors != null && !indexedColors.isEmpty()) {
                hex = index >= 0 && index < indexedColors.size() ? indexedColors.get(index) : null;
            } else if (index >= 0 && index < DEFAULT_INDEXED.length) {
                hex = DEFAULT_INDEXED[index];
            }
        }
        if (hex == null) {
            return null;
        }
        hex = hex.startsWith("#") ? hex.substring(1) : hex;
        if (hex.length() == 8) {
            hex = hex.substring(2);
        }
        if (hex.length() != 6) {
            return null;
        }
        if (bean.isIsTint() && bean.getTint() != 0) {
            hex = applyTint(hex, bean.getTint());
        }
        return "#" + hex.toUpperCase();
    }

    /** The colour with its lightness moved by tint: L * (1 + tint) to darken, L * (1 - tint) + tint to lighten. */
    private static String applyTint(String hex, double tint) {
        int rgb = Integer.parseInt(hex, 16);
        double[] hsl = toHsl((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
        hsl[2] = (tint < 0 ? hsl[2] * (1 + tint) : hsl[2] * (1 - tint) + tint);
        return String.format("%06X", toRgb(hsl[0], hsl[1], Math.max(0, Math.min(1, hsl[2]))));
    }

    private static double[] toHsl(int r, int g, int b) {
        double rf = r / 255.0, gf = g / 255.0, bf = b / 255.0;
        double max = Math.max(rf, Math.max(gf, bf)), min = Math.min(rf, Math.min(gf, bf));
        double l = (max + min) / 2, h = 0, s = 0;
        if (max != min) {
            double d = max - min;
            s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
            if (max == rf) {
                h = (gf - bf) / d + (gf < bf ? 6 : 0);
            } else if (max == gf) {
                h = (bf - rf) / d + 2;
            } else {
                h = (rf - gf) / d + 4;
            }
            h /= 6;
        }
        return new double[]{h, s, l};
    }

    private static int toRgb(double h, double s, double l) {
        double r, g, b;
        if (s == 0) {
            r = g = b = l;
        } else {
            double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
            double p = 2 * l - q;
            r = hue(p, q, h + 1.0 / 3);
            g = hue(p, q, h);
            b = hue(p, q, h - 1.0 / 3);
        }
        return ((int) Math.round(r * 255) << 16) | ((int) Math.round(g * 255) << 8) | (int) Math.round(b * 255);
    }

    private static double hue(double p, double q, double t) {
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1.0 / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 1.0 / 2) {
            return q;
        }
        if (t < 2.0 / 3) {
            return p + (q - p) * (2.0 / 3 - t) * 6;
        }
        return p;
    }
}
