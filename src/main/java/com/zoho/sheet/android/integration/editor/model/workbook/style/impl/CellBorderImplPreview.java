/*
 * Keeps a cell's four border edges as raw strings, without parsing them. The strings come from a
 * JSON array of one to four entries in the order left, right, top, bottom. Unlike the parsed
 * border model, unlisted edges become empty strings instead of null.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.impl;

import org.json.JSONArray;

public class CellBorderImplPreview {

    String borderLeft;
    String borderRight;
    String borderTop;
    String borderBottom;

    public CellBorderImplPreview(JSONArray border) throws Exception {
        switch (border.length()) {

            // One entry applies the same string to every edge.
            case 1: {
                // Border Left,Right,Top and Bottom
                this.borderLeft = border.getString(0);
                this.borderRight = border.getString(0);
                this.borderTop = border.getString(0);
                this.borderBottom = border.getString(0);
                break;
            }

            // Two entries cover left and right, and top and bottom are set to empty strings.
            case 2: {
                //Border Left and Right
                this.borderLeft = border.getString(0);
                this.borderRight = border.getString(1);
                this.borderTop = "";
                this.borderBottom = "";

                break;
            }

            case 3: {
                // Border Left, Right and Top
                this.borderLeft = border.getString(0);
                this.borderRight = border.getString(1);
                this.borderTop = border.getString(2);
                this.borderBottom = "";
                break;

            }

            case 4:{
                this.borderLeft = border.getString(0);
                this.borderRight = border.getString(1);
                this.borderTop = border.getString(2);
                this.borderBottom = border.getString(3);
                break;
            }

            // Zero entries, or more than four, clear every edge to an empty string.
            default:{
                this.borderLeft = "";
                this.borderRight = "";
                this.borderTop = "";
                this.borderBottom = "";
            }
        }
    }

    /**
     * Labels and values are joined directly, so no space separates "Border Right" from its value.
     */
    public String toString() {
        return "Border left " + borderLeft + " Border Right" + borderRight + " Border Top " + borderTop + " Border Bottom " + borderBottom;
    }

}
