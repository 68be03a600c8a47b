package com.zoho.grid.android.zgridview.property;

import android.graphics.drawable.Drawable;

/**
 * The conditional-format icon shown in a cell: its name, colour, rotation, size and drawables.
 */
public interface IconSetProperty {
    float getIconHeight();

    float getIconWidth();

    Drawable[] getDrawable();

    boolean isDefaultIconSize();

    String getIconName();

    String getIconColor();

    int getRotation();
}
