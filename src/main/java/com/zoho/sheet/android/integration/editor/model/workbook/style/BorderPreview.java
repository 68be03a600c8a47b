/*
 * Describes a cell's four border edges. The nested BorderProperties splits each edge's
 * space-separated border string into dimension, style and color. A one- or two-token string is
 * matched token by token against defaults, and a three-token string is taken by position.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style;

public interface BorderPreview {

    BorderProperties getBorderLeft();

    BorderProperties getBorderRight();

    /**
     *
     * @return border string as string like "Dimension" + " " +"Border Style"+ " " +"color"
     */
    String toString();

    BorderProperties getBorderTop();

    BorderProperties getBorderBottom();

    class BorderProperties {

        String dimension;
        String style;
        String color;

        public BorderProperties(String border) {

            // Null, empty or "none" input leaves all three fields null, so toString then gives
            // "null null null".
            if (border == null || "".equals(border) || "none".equals(border)) {
                return;
            }

            String[] borderArr = border.split(" ");
            // A string with more than three tokens matches no case and leaves every field null.
            switch (borderArr.length) {
                case 1:
                    setProperties(borderArr);
                    break;
                case 2:
                    setProperties(borderArr);
                    break;
                // Three tokens are assigned by position with no check of their content; for
                // example, "1pt solid #ff0000" gives dimension "1pt", style "solid" and color
                // "#ff0000".
                case 3:
                    this.dimension = borderArr[0];
                    this.style = borderArr[1];
                    this.color = borderArr[2];
                    break;

            }
        }

        public String getDimension() {
            return dimension;
        }

        public String getStyle() {
            return style;
        }

        public String getColor() {
            return color;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(this.dimension).append(" ").append(this.style).append(" ").append(this.color);
            return sb.toString();
        }

        /**
         * Starts from the defaults "#000000", "none" and "1", then overwrites each field whose
         * token matches; for example, "2pt" alone gives dimension "2pt", style "none" and color
         * "#000000". Checks run in the order color, dimension, style, so a token holding both "#"
         * and "pt" sets only the color, and a later matching token overwrites an earlier one.
         */
        private void setProperties(String[] borderArr) {
            this.color = "#000000";
            this.style = "none";
            this.dimension = "1";

            for (int i = 0; i < borderArr.length; i++) {

                if (borderArr[i].contains("#") || borderArr[i].contains("rgba") || borderArr[i].contains("rgb")) //color
                {
                    this.color = borderArr[i];
                } else if (borderArr[i].contains("pt") || borderArr[i].contains("in")) //pt or in
                {
                    this.dimension = borderArr[i];
                } else if (borderArr[i].contains("double") || borderArr[i].contains("solid") || borderArr[i].contains("dotted") || borderArr[i].contains("dashed")) //borderStyle
                {
                    this.style = borderArr[i];
                }
            }
        }
    }
}
