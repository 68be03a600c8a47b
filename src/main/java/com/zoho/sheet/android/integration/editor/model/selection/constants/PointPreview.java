/*
 * Eight rectangle positions numbered clockwise from left-top, with NULL as -1.
 */
package com.zoho.sheet.android.integration.editor.model.selection.constants;

public interface PointPreview {
    int LEFT_TOP = 0, MID_TOP = 1, RIGHT_TOP = 2, RIGHT_MID = 3, RIGHT_BOTTOM = 4, MID_BOTTOM = 5, LEFT_BOTTOM = 6, LEFT_MID = 7, NULL = -1;
}
