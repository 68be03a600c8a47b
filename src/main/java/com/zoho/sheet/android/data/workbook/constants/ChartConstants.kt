/*
 * Holds the shared chart vocabulary as compile-time constants: chart-type and theme strings,
 * integer codes, hex color palettes and a threshold color. Everything lives in the companion
 * object, so callers read values as ChartConstants.NAME with no setup. The codes are bare Ints, so
 * the compiler cannot keep one family apart from another. Every Int value declared here is
 * distinct, so a code compared with == matches only one name.
 */
package com.zoho.sheet.android.data.workbook.constants

interface ChartConstants
{
    companion object {
        /**
         * These three chart-type strings equal their constant names, unlike BAR, COLUMN and LINE
         * further down, so comparisons should go through the constant.
         */
        const val COMBOCHART = "COMBOCHART"
        const val DOUGHNUT = "DOUGHNUT"
        const val HISTOGRAM = "HISTOGRAM"
        /**
         * ANIMATION_CHART between these two is a String, while ISDATANEEDED (222) and ONLOAD (1)
         * are Ints that clash with no other code here.
         */
        const val ISDATANEEDED: Int = 222
        const val ANIMATION_CHART: String = "ANIMATION_CHART"
        const val ONLOAD:Int =1
        //ActionsID
        const val STATUS_ALL: Int = 2
        /**
         * The status codes step by ten (11, 21, 31, 41, 51), apart from STATUS_ALL, which is 2.
         */
        const val TITLE_STATUS: Int = 11
        const val SUBTITLE_STATUS: Int = 21
        const val LEGEND_STATUS: Int = 31
        const val DATALABEL_STATUS: Int = 41
        const val SELECTED_INDEX: Int = 51
        /**
         * Codes 101 to 147 run in sequence, but REVERSE (141) is declared after LOGARITHMIC_SCALE
         * (142), so read values rather than declaration order.
         */
        const val LEGEND: Int = 101
        const val DATA_LABEL: Int = 102
        const val MAJOR_GRIDLINE: Int = 103
        const val MINOR_GRIDLINE: Int = 104
        const val ANIMATION: Int = 105
        const val TOOLTIP: Int = 106
        const val CHART_TYPE: Int = 107
        const val CHART_BACKGROUND_COLOR: Int = 108
        const val CHART_PLOTBACKGROUND_COLOR: Int = 109
        const val CHART_OPACITY: Int = 110
        const val CHART_PLOT_OPACITY: Int = 111
        const val SERIES_COLOR: Int = 112
        const val SERIES_OPACITY: Int = 113
        const val CHART_DEFAULT: Int = 114
        const val XAXIS_TITLE: Int = 115
        const val YAXIS_TITLE: Int = 116
        const val XAXIS_TITLE_STYLE: Int = 117
        const val YAXIS_TITLE_STYLE: Int = 118
        const val CHART_TITLE_STYLE: Int = 119
        const val CHART_SUBTITLE_STYLE: Int = 120
        const val SERIES_LINE_STYLE: Int = 121
        const val CHART_TITLE: Int = 122
        const val CHART_SUBTITLE: Int = 123
        const val GRID_COLOR: Int = 124
        const val CHART_LEGEND_STYLE: Int = 125
        const val CHART_YAXIS_LABEL_STYLE: Int = 126
        const val CHART_XAXIS_LABEL_STYLE: Int = 127
        const val CHART_RESET: Int = 128
        const val CHART_SLANT: Int = 129
        const val MIN: Int = 130
        const val MAX: Int = 131
        const val INTERVAL: Int = 132
        const val COLOR_PALLATE: Int = 133
        const val PLOTLINE_TITLE: Int = 134
        const val PLOTLINE_LABEL_STYLE: Int = 135
        const val PLOTLINE_TITLE_STYLE: Int = 136
        const val TRENDLINE_TYPE: Int = 137
        const val TRENDLINE_ORDER: Int = 138
        /**
         * 139, between TRENDLINE_ORDER and ADD_PLOTLINE, belongs to STAGGER_LINES further down, so
         * search the whole object before reusing a number.
         */
        const val ADD_PLOTLINE: Int = 140
        const val LOGARITHMIC_SCALE: Int = 142
        const val REVERSE: Int = 141
        const val BASE_VALUE: Int = 143
        const val ENABLE_LABELS: Int = 144
        const val AUTO_EXPAND: Int = 145
        const val OPPOSITE: Int = 146
        const val MARKER: Int = 147
        /**
         * COLUMN is "COL" and LINE is "XYLINE", so these values differ from the constant names.
         */
        const val BAR: String = "BAR"
        const val COLUMN: String = "COL"
        const val PIE: String = "PIE"
        const val LINE: String = "XYLINE"
        const val SCATTER: String = "SCATTER"
        /**
         * There are six theme names but eight palettes below, so a theme's number cannot be
         * assumed to pick the palette of the same number.
         */
        const val THEME_1: String = "SHEET-OFFICE-COLORFUL-THEME1"
        const val THEME_2: String = "SHEET-OFFICE-COLORFUL-THEME2"
        const val THEME_3: String = "SHEET-OFFICE-COLORFUL-THEME3"
        const val THEME_4: String = "SHEET-OFFICE-COLORFUL-THEME4"
        const val THEME_5: String = "SHEET-OFFICE-COLORFUL-THEME5"
        const val THEME_6: String = "SHEET-OFFICE-COLORFUL-THEME6"

        /**
         * Each palette is a val holding an Array of six '#rrggbb' strings; the reference is fixed,
         * but the same array instance is returned on every access, so writing an element changes
         * it for all readers.
         */
        val SHEET_COLOR_THEME_1: Array<String> = arrayOf(
            "#4d80bf",
            "#c24f4a",
            "#9bbc53",
            "#8162a5",
            "#47acc8",
            "#f9963b"
        )
        val SHEET_COLOR_THEME_2: Array<String> = arrayOf(
            "#a0ce3a",
            "#49bfc9",
            "#f99a00",
            "#ef4e31",
            "#bf3870",
            "#fecd44"
        )
        val SHEET_COLOR_THEME_3: Array<String> = arrayOf(
            "#d79a49",
            "#db6e51",
            "#7ebea3",
            "#e6d561",
            "#6ea2b7",
            "#76566e"
        )
        val SHEET_COLOR_THEME_4: Array<String> = arrayOf(
            "#764852",
            "#cbc4bc",
            "#cf6c59",
            "#e4bb61",
            "#81a077",
            "#e19351"
        )
        val SHEET_COLOR_THEME_5: Array<String> = arrayOf(
            "#22a8c4",
            "#86cb21",
            "#e7c21f",
            "#e77e26",
            "#e64773",
            "#8d5fa7"
        )
        val SHEET_COLOR_THEME_6: Array<String> = arrayOf(
            "#d35a3f",
            "#54b5be",
            "#e69636",
            "#78b87b",
            "#f0c74d",
            "#a9515b"
        )
        /**
         * From this palette on the hex digits are uppercase, so a case-sensitive comparison with a
         * lowercase color string will not match.
         */
        val SHEET_COLOR_THEME_7: Array<String> = arrayOf(
            "#3F8CE8",
            "#63CA60",
            "#F3C041",
            "#ED8F32",
            "#E64285",
            "#C35ADD"
        )
        val SHEET_COLOR_THEME_8: Array<String> = arrayOf(
            "#3498DB",
            "#2ECC71",
            "#F1C40F",
            "#E67E22",
            "#EE4675",
            "#9B59B6"
        )
        /**
         * Unlike the palette entries, this is six bare hex digits with no leading '#'.
         */
        const val CHART_THRESHOLD_COLOR: String = "FF0000"

        /**
         * Codes from here on are declared out of numeric order (179 before 178), and some numbers
         * such as 154, 159, 177 and 180 are assigned to no name.
         */
        const val STAGGER_LINES: Int = 139
        const val END_ANGLE: Int = 179
        const val START_ANGLE: Int = 178
        const val SORT_ORDER: Int = 176
        const val SORTING_KEY: Int = 175
        const val SERIES_BORDER: Int = 174
        const val SORTING_ENABLED:Int = 173
        const val MARKER_SIZE: Int = 172
        const val MARKER_SYMBOL: Int = 171


        const val AGGREGATION:Int =152
        const val FILTER= 153
        const val INVERTED = 155
        const val SPLINE :Int = 156
        const val ANIMATION_SPEED= 157
        const val BAR_COUNT =158
        const val SORTING_ORDER  = 160
        const val INTERPOLATION : Int =161
        const val BLANK_USAGE : Int=162
        const val CAPTION_FONTSIZE :Int =163
        const val CAPTION_FONTWEIGHT : Int =164
        const val CAPTION_FONTSTYLE : Int =165
        const val CAPTION_FONTCOLOR : Int =166

        const val CUMULATIVE:Int =167
        const val ENABLE_CAPTION : Int=168
        const val COUNTER_INTERVAL :Int =169
        const val DATA_LABELS_POSITION : Int = 170

        /**
         * SLICE_START_ANGLE (182) and START_ANGLE (178) are separate codes despite their similar
         * names.
         */
        const val SLICE_START_ANGLE =182

        const val CHART_TITLE_POSITION =197
        const val CHART_SUBTITLE_POSITION =198
        const val CHART_BORDER: Int=199
        const val DATA_LABEL_TOTALS : Int= 193
        const val DATA_LABEL_TOTALS_STYLE : Int= 194
        const val PLOTLINE_REMOVE :Int =192

        const val AUTO_GRIDLINE :Int =181
        const val LINE_TYPE :Int =183
        const val MARKER_COLOR :Int =184
        const val MARKER_BORDER_COLOR :Int =185
        const val MARKER_ENABLE :Int =186
        /**
         * These four codes (148 to 151) fill the range between MARKER (147) and AGGREGATION (152).
         */
        const val UPDATE_SCALE_FACTOR = 149
        const val UPDATE_NUMBER_FORMAT= 150
        const val UPDATE_BINNING_INTERVAL = 151
        const val TRENDLINE_PERIOD = 148
    }
}
