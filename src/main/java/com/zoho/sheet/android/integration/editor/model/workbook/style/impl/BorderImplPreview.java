/*
 * Builds a cell's four border edges from a JSON array of one to four border strings, in the order
 * left, right, top, bottom. A single entry is shared by all four edges as one BorderProperties
 * object. Shorter arrays leave the unlisted edges null. Entries that are empty or "none" also
 * leave their edge null, so callers of the getters must handle null.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.style.BorderPreview;

import org.json.JSONArray;

public class BorderImplPreview implements BorderPreview {

    BorderProperties leftBorderProperties;
    BorderProperties rightBorderProperties;
    BorderProperties topBorderProperties;
    BorderProperties bottomBorderProperties;

    public BorderImplPreview(JSONArray border) throws Exception {
        parseBorder(border);
    }
    private void parseBorder(JSONArray border) throws Exception {

        // An empty array, or one longer than four, matches no case and leaves every edge null.
        switch (border.length()) {

            case 1: {
                // Border Left,Right,Top and Bottom
                if (border.getString(0) == null || "".equals(border.getString(0)) || "none".equals(border.getString(0))) {
                    return;
                }
                // One instance is assigned to all four edges, so the edges share it rather than
                // each holding a copy.
                BorderProperties borderObj = new BorderProperties(border.getString(0));
                this.leftBorderProperties = borderObj;
                this.rightBorderProperties = borderObj;
                this.topBorderProperties = borderObj;
                this.bottomBorderProperties = borderObj;
                break;
            }

            // Two entries set only left and right, and top and bottom stay null; for example,
            // ["1pt solid #000000", "none"] yields a left edge and no other edge.
            case 2: {
                //Border Left and Right
                if (border.getString(0) != null && !"".equals(border.getString(0)) && !"none".equals(border.getString(0))) {
                    leftBorderProperties = new BorderProperties(border.getString(0));
                }
                if (border.getString(1) != null && !"".equals(border.getString(1)) && !"none".equals(border.getString(1))) {
                    rightBorderProperties = new BorderProperties(border.getString(1));
                }
                break;
            }

            // Three entries add the top edge, and bottom stays null.
            case 3: {

                // Border Left, Right and Top
                if (border.getString(0) != null && !"".equals(border.getString(0)) && !"none".equals(border.getString(0))) {
                    this.leftBorderProperties = new BorderProperties(border.getString(0));
                }
                if (border.getString(1) != null && !"".equals(border.getString(1)) && !"none".equals(border.getString(1))) {
                    this.rightBorderProperties = new BorderProperties(border.getString(1));
                }
                if (border.getString(2) != null && !"".equals(border.getString(2)) && !"none".equals(border.getString(2))) {
                    this.topBorderProperties = new BorderProperties(border.getString(2));
                }
                break;
            }

            // Four entries map in order to left, right, top and bottom.
            case 4:{
                if (border.getString(0) != null && !"".equals(border.getString(0)) && !"none".equals(border.getString(0))) {
                    this.leftBorderProperties = new BorderProperties(border.getString(0));
                }
                if (border.getString(1) != null && !"".equals(border.getString(1)) && !"none".equals(border.getString(1))) {
                    this.rightBorderProperties = new BorderProperties(border.getString(1));
                }
                if (border.getString(2) != null && !"".equals(border.getString(2)) && !"none".equals(border.getString(2))) {
                    this.topBorderProperties = new BorderProperties(border.getString(2));
                }
                if (border.getString(3) != null && !"".equals(border.getString(3)) && !"none".equals(border.getString(3))) {
                    this.bottomBorderProperties = new BorderProperties(border.getString(3));
                }
            }

        }

    }

    public BorderProperties getBorderLeft() {
        return this.leftBorderProperties;
    }

    public BorderProperties getBorderRight() {
        return this.rightBorderProperties;
    }

    public BorderProperties getBorderTop() {
        return this.topBorderProperties;
    }

    public BorderProperties getBorderBottom() {
        return this.bottomBorderProperties;
    }

}
