/*
 * Holds constants for the chart preview and has no state or methods: status codes, a block of
 * operation codes, chart type keys, one threshold colour and eight colour themes.
 */
package com.zoho.sheet.android.integration.editor.view.ole.Chart;

public interface ChartConstantsPreview {
    // CHART_TITLE_STATUS

    int ONLOAD = 1;
    int STATUS_ALL = 2;

    /**
     * The status codes go up in steps of ten from 11 to 51, and with ONLOAD and STATUS_ALL none of
     * them clashes with the operation codes below.
     */
    int TITLE_STATUS = 11;
    int SUBTITLE_STATUS = 21;
    int LEGEND_STATUS = 31;
    int DATALABEL_STATUS = 41;
    int SELECTED_INDEX = 51;
    //Operation
    int DATA_LABEL = 102;
    /**
     * The operation codes are unique and run from 101 to 150 with no gaps, and LEGEND holds 101
     * even though DATA_LABEL is declared first. A new code needs an unused value, such as 151.
     */
    int LEGEND = 101;
    int MAJOR_GRIDLINE = 103;
    int MINOR_GRIDLINE = 104;
    int ANIMATION = 105;
    int TOOLTIP = 106;
    int CHART_TYPE = 107;
    int CHART_BACKGROUND_COLOR = 108;
    int CHART_PLOTBACKGROUND_COLOR = 109;
    int CHART_OPACITY = 110;
    int CHART_PLOT_OPACITY = 111;
    int SERIES_COLOR = 112;
    int SERIES_OPACITY = 113;
    int CHART_DEFAULT = 114;
    int XAXIS_TITLE = 115;
    int YAXIS_TITLE = 116;
    int XAXIS_TITLE_STYLE = 117;
    int YAXIS_TITLE_STYLE = 118;
    int CHART_TITLE_STYLE = 119;
    int CHART_SUBTITLE_STYLE = 120;
    int SERIES_LINE_STYLE = 121;
    int CHART_TITLE = 122;
    int CHART_SUBTITLE = 123;
    int GRID_COLOR = 124;
    int CHART_LEGEND_STYLE = 125;
    int CHART_YAXIS_LABEL_STYLE = 126;
    int CHART_XAXIS_LABEL_STYLE = 127;
    int CHART_RESET = 128;
    int CHART_SLANT = 129;
    int MIN = 130;
    int MAX = 131;
    int INTERVAL = 132;
    int COLOR_PALLATE = 133;
    int PLOTLINE_TITLE = 134;
    int PLOTLINE_LABEL_STYLE = 135;
    int PLOTLINE_TITLE_STYLE = 136;

    int TRENDLINE_TYPE = 137;
    int TRENDLINE_ORDER = 138;
    int STAGGER_LINES = 139;

    int ADD_PLOTLINE = 140;
    int REVERSE = 141;
    int LOGARITHMIC_SCALE = 142;
    int BASE_VALUE = 143;
    int ENABLE_LABELS = 144;
    int AUTO_EXPAND = 145;
    int OPPOSITE = 146;
    int MARKER = 147;
    int TRENDLINE_PERIOD = 148;
    int UPDATE_SCALE_FACTOR = 149;
    int UPDATE_NUMBER_FORMAT = 150;

    //chart types
    String COLUMN = "COL";
    /**
     * A key's value can differ from the constant's name: LINE holds XYLINE and COLUMN holds COL.
     */
    String LINE = "XYLINE";
    String BAR = "BAR";
    String PIE = "PIE";
    String DOUGHNUT = "DOUGHNUT";
    String HISTOGRAM = "HISTOGRAM";
    String SCATTER = "SCATTER";
    String COMBOCHART = "COMBOCHART";

    /**
     * This is six hex digits with no leading #, unlike every SHEET_COLOR_THEME entry, so code that
     * mixes the two must add or strip the #.
     */
    String CHART_THRESHOLD_COLOR = "FF0000";


    /**
     * Each theme lists exactly six #rrggbb colours, so an index into a theme must stay below six.
     */
    String[] SHEET_COLOR_THEME_1 = {"#4d80bf","#c24f4a","#9bbc53","#8162a5","#47acc8","#f9963b"};
    String[] SHEET_COLOR_THEME_2 = {"#a0ce3a","#49bfc9","#f99a00","#ef4e31","#bf3870","#fecd44"};
    String[] SHEET_COLOR_THEME_3 = {"#d79a49","#db6e51","#7ebea3","#e6d561","#6ea2b7","#76566e"};
    String[] SHEET_COLOR_THEME_4 = {"#764852","#cbc4bc","#cf6c59","#e4bb61","#81a077","#e19351"};
    String[] SHEET_COLOR_THEME_5 = {"#22a8c4","#86cb21","#e7c21f","#e77e26","#e64773","#8d5fa7"};
    String[] SHEET_COLOR_THEME_6 = {"#d35a3f","#54b5be","#e69636","#78b87b","#f0c74d","#a9515b"};
    String[] SHEET_COLOR_THEME_7 = {"#3F8CE8","#63CA60","#F3C041","#ED8F32","#E64285","#C35ADD"};
    String[] SHEET_COLOR_THEME_8 = {"#3498DB","#2ECC71","#F1C40F","#E67E22","#EE4675","#9B59B6"};

}
