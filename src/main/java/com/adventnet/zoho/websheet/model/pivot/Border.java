package com.adventnet.zoho.websheet.model.pivot;

/**
 * One border of a pivot template element: the side (as RangeUtil.setRangeBorder numbers it), its
 * colour (a Theme.Colors or Theme.Shades, resolved when the template is applied) and the line
 * spec (width and line style, as PivotTemplate.BStyle gives them).
 */
public class Border {

    final int borderType;
    final Object color;
    final String style;

    public Border(int borderType, Object color, String style) {
        this.borderType = borderType;
        this.color = color;
        this.style = style;
    }
}
