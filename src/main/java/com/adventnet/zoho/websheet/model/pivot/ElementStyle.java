package com.adventnet.zoho.websheet.model.pivot;

import java.util.List;

/**
 * The style of one pivot template element: fill colour and text colour (each a Theme.Colors or
 * Theme.Shades, or null to leave it), the font style (PivotTemplate.FStyle, -1 to leave it) and
 * the borders.
 */
public class ElementStyle {

    final Object bgColor;
    final Object textColor;
    final int fStyle;
    final Border[] borders;

    public ElementStyle(Object bgColor, Object textColor, int fStyle, List<Border> borders) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.fStyle = fStyle;
        this.borders = borders == null ? null : borders.toArray(new Border[0]);
    }
}
