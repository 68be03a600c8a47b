/*
 * Models a cell border as four optional sides, each parsed from one space-separated border string
 * into size, style, color and tint. Parsing runs once in the constructor, and the fields stay
 * mutable afterwards.
 */
package com.zoho.sheet.android.data.workbook.style

interface Border {
    class BorderProperties(border: String?) {
        var style: String? = null
        var color: String? = null
        var dimension: String? = null
        var tint = 0f

        override fun toString(): String {
            return StringBuffer()
                .append(dimension).append(" ")
                .append(style).append(" ")
                .append(color).append(" ")
                .append(tint).toString()
        }

        /**
         * Used for one- or two-token strings. It starts from black, style none and size 1, then
         * sorts each token by substring, so "dotted" alone yields style dotted, color #000000 and
         * size 1.
         */
        private fun setProperties(borderProps: Array<String>) {
            color = "#000000"
            style = "none"
            dimension = "1"
            tint = 0f
            for (i in borderProps.indices) {
                if (borderProps[i].contains("#") || borderProps[i].contains("rgba") || borderProps[i].contains("rgb")) {
                    color = borderProps[i]
                } else if (borderProps[i].contains("pt") || borderProps[i].contains("in")) {
                    dimension = borderProps[i]
                } else if (borderProps[i].contains("double") || borderProps[i].contains("solid") || borderProps[i].contains("dotted") || borderProps[i].contains(
                        "dashed"
                    )
                ) {
                    style = borderProps[i]
                }
            }
        }

        init {
            // Null, empty or "none" input leaves every field null and tint 0.
            if (border != null && border != "" && border != "none") {
                val borderProps =
                    border.split(" ".toRegex())
                        .toTypedArray()
                // Splitting is on single spaces, so doubled spaces add empty tokens and change the
                // count. Three or four tokens are taken by position: "1pt solid #ff0000 0.5" gives
                // size 1pt, style solid, color #ff0000 and tint 0.5. A non-numeric fourth token
                // throws NumberFormatException, and five or more tokens set nothing.
                when (borderProps.size) {
                    1, 2 -> setProperties(borderProps)
                    3 -> {
                        dimension = borderProps[0]
                        style = borderProps[1]
                        color = borderProps[2]
                    }
                    4 -> {
                        dimension = borderProps[0]
                        style = borderProps[1]
                        color = borderProps[2]
                        tint = borderProps[3].toFloat()
                    }
                }
            }
        }
    }

    var borderTop: BorderProperties?
    var borderLeft: BorderProperties?
    var borderBottom: BorderProperties?
    var borderRight: BorderProperties?
}
