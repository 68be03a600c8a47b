/*
 * Builds one ZSChart per c:chartSpace element from pull-parser events that parseNode dispatches by
 * tag name. A chartSpace start tag creates the chart and resets per-chart state. A chart-type
 * start tag sets the class if none is set and starts a new series list. Each c:ser opens a Series
 * that tx, cat or xVal, and val or yVal fill with formula text until the c:ser end tag. At the
 * chartSpace end tag the pivot name loses its leading sheet name and the chart goes into the
 * file's XLSXChartRepo. Helper methods turn formulas into DataRange lists and join touching
 * ranges.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.zschart.Series;
import com.adventnet.zoho.websheet.model.zschart.ZSChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-chart state lives in fields, so an instance has to see a part's events in document order. A
 * chartSpace start tag resets part of that state, and each chart-type start tag resets the series
 * list, axis index and hi-low flag.
 */
class XLSXChartParser extends XMLFileParser implements XMLParser {

    /**
     * Created by each chartSpace start tag; handlers such as parseBarDirNode and parseBarChartNode
     * dereference it, so a chartSpace element must enclose them.
     */
    private ZSChart chart;
    /**
     * Reset to null per chartSpace and set only by a filled radarStyle; each new Series copies it,
     * so series read before that element keep the earlier value.
     */
    private ZSChart.CLASS chartClass;
    /**
     * The series open between a c:ser or c:bubbleSize start tag and the c:ser end tag, and null
     * otherwise; with null, tx and explosion handling skip the series.
     */
    private Series series;
    /**
     * Set by c:hiLowLines and cleared at each chart-type start tag, so it reflects only the
     * current chart group.
     */
    private boolean isHiLowLines = false;
    private int axIdIndex;
    /**
     * Each flag records whether its element was read for this chart; both flags are cleared per
     * chartSpace while the int values keep their last numbers.
     */
    private boolean isGapWithSet;
    private int gapWidth;
    private boolean isOverLapSet;
    private int overLap;
    /**
     * Replaced at every chart-type start tag, so a plot area with several chart groups keeps only
     * the last group's series here.
     */
    private List<Series> cChartSeriesList;
    private boolean isCatAxisPrimary;
    private boolean isValAxisPrimary;
    /**
     * Maps each series to its c:cat or c:xVal formula; recreated per chartSpace.
     */
    private Map<Series, String> categoryMap;
    /**
     * Last c:f text read by tx, cat, val, xVal, yVal or bubbleSize; at chartSpace end it supplies
     * the sheet name that is cut from the pivot name. It is not cleared per chartSpace.
     */
    private String sourceSheetName = null;
    private boolean isCombinationChart = false;
    /**
     * True between c:trendline start and end tags, so the trendline's own c:name is not taken as
     * the pivot name.
     */
    private boolean isInTrendline = false;

    XLSXChartParser(XMLFile xmlFile, XMLPullParserWrapper wrapper, List<XLSXException> exceptions) {
        super(xmlFile, wrapper, exceptions);
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void afterParse() {
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        // Only start-tag (2) and end-tag (3) events are handled; any other event type, and any tag
        // name not listed, is ignored.
        int eType = this.xpp.getEventType();
        if (eType == 2) { // start tag
            switch (nodeName) {
                case "c:dLbls":
                    this.parseDLblsNode();
                    break;
                case "c:areaChart":
                    this.parseBarChartNode(nodeName, ZSChart.CLASS.AREA);
                    break; // No I18N
                case "c:area3DChart":
                    this.parseBarChartNode(nodeName, ZSChart.CLASS.AREA);
                    break; // No I18N
                case "c:lineChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.LINE);
                    break; // No I18N
                case "c:line3DChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.LINE);
                    break; // No I18N
                case "c:stockChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.STOCK);
                    break; // No I18N
                case "c:radarChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.RADAR); // default radar is assumed
                    // all other radar charts needs to be identified
                    break; // No I18N
                case "c:scatterChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.SCATTER);
                    break; // No I18N
                case "c:pieChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.CIRCLE);
                    break; // No I18N
                case "c:pie3DChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.CIRCLE);
                    break; // No I18N
                case "c:ofPieChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.CIRCLE);
                    break; // No I18N
                case "c:doughnutChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.RING);
                    break; // No I18N
                case "c:bar3DChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.BAR);
                    break; // No I18N
                case "c:barChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.BAR);
                    break; // No I18N
                case "c:bubbleChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.BUBBLE);
                    break;//No I18N
                case "c:surfaceChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.SURFACE);
                    break; // No I18N
                case "c:surface3DChart":
                    parseBarChartNode(nodeName, ZSChart.CLASS.SURFACE);
                    break; // No I18N
                case "c:barDir":
                    this.parseBarDirNode();
                    break; // No I18N
                case "c:serAx":
                    parseAxisNode();
                    break; // No I18N
                case "c:valAx":
                    parseAxisNode();
                    break; // No I18N
                case "c:catAx":
                    parseAxisNode();
                    break; // No I18N
                case "c:dateAx":
                    parseAxisNode();
                    break; // No I18N
                case "c:chartSpace":
                    this.parseChartSpaceNode();
                    break; // No I18N
                case "c:rAngAx":
                    this.parseRAngAxNode();
                    break; // No I18N
                case "c:pivotFmts":
                    this.parsePivotFormatsNode();
                    break; // No I18N
                case "c:name":
                    // A c:name inside a trendline names the trendline, so only outside one is it
                    // read as the pivot name.
                    if (!isInTrendline) {
                        this.parsePivotNameNode();
                    }
                    break; // No I18N
                case "c:varyColors":
                    this.parseVaryColorsNode();
                    break; // No I18N
                case "c:ser":
                    this.parseSerNode();
                    break; // No I18N
                case "c:idx":
                    this.parseIdxNode();
                    break;
                case "c:tx":
                    this.parseTxNode();
                    break; // No I18N
                case "c:cat":
                    this.parseCatNode();
                    break; // No I18N
                case "c:val":
                    this.parseValNode();
                    break; // No I18N
                case "c:xVal":
                    this.parseCatNode();
                    break; // No I18N
                case "c:yVal":
                    this.parseValNode();
                    break; // No I18N
                case "c:bubbleSize":
                    // bubble sizes are read as a series of their own
                    this.parseSerNode();
                    this.parseValNode();
                    break; // No I18N
                case "c:marker":
                    this.parseMarkerNode();
                    break; // No I18N
                case "c:overlap":
                    this.parseOverlapNode();
                    break; // No I18N
                case "c:axId":
                    this.parseAxIdNode();
                    break; // No I18N
                case "c:grouping":
                    this.parseGroupingNode();
                    break; // No I18N
                case "c:title":
                    this.parseTitleNode();
                    break; // No I18N
                case "c:legend":
                    this.parseLegendNode();
                    break; // No I18N
                case "c:legendPos":
                    this.parseLegendPosNode();
                    break; // No I18N
                case "c:dispBlanksAs":
                    this.parseDispBlanksAsNode();
                    break; // No I18N
                case "c:view3D":
                    this.parseView3DNode();
                    break; // No I18N
                case "c:gapWidth":
                    this.parseGapWidthNode();
                    break; // No I18N
                case "c:gapDepth":
                    this.parseDepthNode();
                    break; // No I18N
                case "c:shape":
                    this.parseShapeNode();
                    break; // No I18N
                case "c:plotArea":
                    this.parsePlotAreaNode();
                    break; // No I18N
                case "c:serLines":
                    this.parseSerLinesNode();
                    break; // No I18N
                case "c:upDownBars":
                    this.parseUpDownBarsNode();
                    break;
                case "c:hiLowLines":
                    this.parseHiLowLinesNode();
                    break;
                case "c:radarStyle":
                    this.parseRadarStyleNode();
                    break;
                case "c:trendline":
                    this.parseTrendLineNode();
                    break;
                case "c:errBars":
                    this.parseErrBarsNode();
                    break;
                case "c:explosion":
                    this.parseExplosionNode();
                    break;
                case "c:plotVisOnly":
                    this.parsePlotVisOnlyNode();
                    break;
                case "c:firstSliceAng":
                    this.parseFirstSliceAngNode();
                    break;
                case "c:dPt":
                    this.parseDPtNode();
                default:
            }
        } else if (eType == 3) { // end tag
            // Only barChart, plotArea, ser, chartSpace and trendline end tags act; the first two
            // handlers have empty bodies.
            switch (nodeName) {
                case "c:barChart":
                    this.parseBarChartEndNode();
                    break;
                case "c:plotArea":
                    this.parseAreaEndNode();
                    break;
                case "c:ser":
                    this.parseSerEndNode();
                    break;
                case "c:chartSpace":
                    this.parseChartSpaceEndNode();
                    break;
                case "c:trendline":
                    isInTrendline = false;
                    break;
                default:
            }
        }
    }

    private void parseNoFill() {
        if (series != null) {
            series.setIsNoFill(true);
        }
    }

    private void parseScatterStyle() {
        chart.setScatterStyle(xpp.getAttribute("val"));
    }

    private void parseChartSpaceNode() {
        // Starts a new chart: the class is cleared so the next chart-type element sets it, and the
        // category map is fresh so getCategories reflects only this chart. Both axes default to
        // primary, and gap width and overlap count as unset; the series list is reset later, by
        // the chart-type element.
        this.chart = new ZSChart();
        this.chartClass = null;
        categoryMap = new HashMap<>();
        isCatAxisPrimary = true;
        isValAxisPrimary = true;
        isOverLapSet = false;
        isGapWithSet = false;
    }

    /**
     * The first chart-type element gives the chart its class. Every c:ser relies on the list
     * created here, so a chart-type element must come before any series.
     */
    private void parseBarChartNode(String type, ZSChart.CLASS class_) throws XLSXException {
        // The first chart-type element wins: for a plot area holding c:barChart then c:lineChart
        // the chart stays BAR. For c:radarChart the class becomes RADAR here, so a later filled
        // c:radarStyle changes only chartClass, which the series copy, and not the chart's class.
        if (chart.getClass_() == null) {
            chart.setClass_(class_);
        }
        // A new list per chart-type element, so series of an earlier group in the same plot area
        // no longer reach getSeries.
        this.cChartSeriesList = new ArrayList<>();
        this.axIdIndex = 0;
        isHiLowLines = false;
    }

    private void parseBarDirNode() {
        // The val attribute (bar or col in OOXML) is stored as the chart type unchanged.
        String val = this.xpp.getAttribute("val");
        chart.setType(val);
    }

    /** The series of the chart's last chart-type element (empty before one). */
    List<Series> getSeries() {
        // Before any chart-type element, each call returns a new empty list that is not stored, so
        // adding to it does not affect the parser.
        return cChartSeriesList == null ? new ArrayList<>() : cChartSeriesList;
    }

    /** The category formula of each series that has one. */
    Map<Series, String> getCategories() {
        // Null until the first chartSpace start tag; afterwards it is the live map of the current
        // chart.
        return categoryMap;
    }

    private void parseSerNode() {
        // Replaces any open series; the previous one stays in the list.
        series = new Series();
        // chartClass is null unless a filled c:radarStyle has been read in this chart.
        series.setClass_(chartClass);
        cChartSeriesList.add(series);
    }

    private void parseIdxNode() {
        String val = this.xpp.getAttribute("val");
    }

    private void parseTxNode() throws XLSXException {
        // The c:f formula under c:tx, such as Sheet1!$B$1, becomes the series label address.
        String currentSheetName = this.xpp.getTextInsideElement("c:f");
        if (series != null) {
            series.setLabelCellAddress(currentSheetName);
        }
        // Recorded even when no series is open, since the chartSpace end step uses the latest
        // reference for its sheet name.
        sourceSheetName = currentSheetName;
    }

    private void parseCatNode() throws XLSXException {
        // Moves from c:cat or c:xVal to its next node before the c:f text is read.
        this.xpp.nextNodeName();
        String catRefNode = this.parseNumRefNode();
        // Keyed by the open series; with none open the key is null, which HashMap accepts. A later
        // category for the same series replaces the earlier one.
        categoryMap.put(series, catRefNode);
    }

    private void parseValNode() throws XLSXException {
        // The formula of c:val or c:yVal, for example Sheet1!$B$2:$B$5, becomes the value range of
        // the open series.
        xpp.nextNodeName();
        series.setValueCellRangeAddress(this.parseNumRefNode());
    }

    String parseNumRefNode() throws XLSXException {
        // Returns the c:f text and also keeps it as the latest source reference.
        String sheetName = this.xpp.getTextInsideElement("c:f");
        sourceSheetName = sheetName;
        return sheetName;
    }

    private void parseSerEndNode() {
        // With no series open, tx and explosion leave series data alone.
        series = null;
    }

    private void parseAxisNode() throws XLSXException {
    }

    private void parseShapeNode() {
        String val = this.xpp.getAttribute("val");
    }

    private void parseOverlapNode() {
        isOverLapSet = true;
        // A non-numeric val makes Integer.valueOf throw NumberFormatException, which nothing here
        // catches; overlap and gap width are kept as plain percentages.
        this.overLap = Integer.valueOf(this.xpp.getAttribute("val"));   // percentage
    }

    private void parseDLblsNode() {
    }

    private void parseGapWidthNode() {
        isGapWithSet = true;
        this.gapWidth = Integer.valueOf(this.xpp.getAttribute("val"));     // percentage
    }

    private void parseRAngAxNode() {
        String val = this.xpp.getAttribute("val");
    }

    private void parsePlotVisOnlyNode() {
        String val = this.xpp.getAttribute("val");
    }

    private void parseDispBlanksAsNode() {
        String val = this.xpp.getAttribute("val");
    }

    private void parsePivotFormatsNode() throws XLSXException {
        this.xpp.escapeNode();
    }

    private void parsePivotNameNode() throws XLSXException {
        // The raw text is stored as the pivot id and rewritten at the chartSpace end tag.
        String val = this.xpp.getTextInsideElement();
        chart.setPivotId(val);
    }

    private void parseVaryColorsNode() {
    }

    private void parseGroupingNode() {
    }

    private void parseView3DNode() {
    }

    private void parseRadarStyleNode() {
        String val = this.xpp.getAttribute("val");

        // Only the value filled changes anything; other styles leave chartClass as it was.
        if (val.equals("filled")) {
            chartClass = ZSChart.CLASS.FILLED_RADAR;
            if (chart.getClass_() == null) {
                chart.setClass_(chartClass);
            }
        }

    }

    private void parseTrendLineNode() {
        isInTrendline = true;
    }

    private void parseErrBarsNode() {
    }

    private void parseExplosionNode() {
        if (series != null) {
            String val = this.xpp.getAttribute("val"); //percentage
        }
    }

    private void parseFirstSliceAngNode() {
        String angle = this.xpp.getAttribute("val");
    }

    private void parseHiLowLinesNode() {
        isHiLowLines = true;
    }

    private void parseDPtNode() {
    }

    private void parseUpDownBarsNode() {
    }

    private void parseChartSpaceEndNode() {
        String pivotId = chart.getPivotId();
        // When the chart names a pivot source, the leading sheet name is cut from its reference.
        // If the pivot ref is Sheet1!PivotTable1 and the last formula is Sheet1!$B$2:$B$5, the
        // sheet name is Sheet1 (6 characters), so substring(7) leaves PivotTable1. The offset
        // assumes the pivot ref starts with that sheet name plus one separator character.
        if (pivotId != null) {
            String pivotNameRef = XLSXParserUtility.getPivotNameRef(pivotId);
            // With no formula read in the part, the pivot ref itself supplies the sheet name.
            if (sourceSheetName == null) {
                sourceSheetName = pivotNameRef;
            }
            sourceSheetName = getUnTweakedSheetName(sourceSheetName);
            pivotNameRef = pivotNameRef.substring(sourceSheetName.length() + 1);
            chart.setPivotId(pivotNameRef);
        }

        // The chart is added only if setPrimaryAxes does not throw. On XLSXException the chart is
        // left out, and the exception is recorded with this file's path and marked as a lost
        // feature.
        try {
            setPrimaryAxes();
            ((XLSXChartRepo) this.xmlFile.getXlsxRepo()).setzSCharts(chart);
        } catch (XLSXException ex) {
            this.xlsxException.add(ex);
            ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, xmlFile.getFilePath()));
            ex.setIsFeatureLost(true);
        }
    }

    private void parseBarChartEndNode() {
    }

    private void parseAxIdNode() {
    }

    private void parseTitleNode() throws XLSXException {
    }

    private void parseLegendNode() {
    }

    private void parseLegendPosNode() {
    }

    private void parseMarkerNode() {
    }

    private void parseAreaEndNode() {
    }

    private void parseDrawingChartNode() {
    }

    private void parsePlotAreaNode() {
    }

    private void parseSerLinesNode() {
    }

    private void parseDepthNode() {
    }

    private void setPrimaryAxes() throws XLSXException {
        String primaryAxesId;
        // Takes the first category formula in HashMap iteration order, which need not match the
        // order the series were read; with no categories it returns at once.
        if (this.categoryMap.size() > 0) {
            primaryAxesId = (String) categoryMap.values().toArray()[0];
        } else {
            return;
        }
    }

    private void setChartsRemainingOdsProperties() {
    }

    private String getUnTweakedSheetName(String sheetName) {
        // Turns a reference into its bare sheet name. Quoted form: 'Q1 ''Plan'''!$A$1 keeps the
        // text between the first character and the last '! and turns doubled quotes into single
        // ones, giving Q1 'Plan'. Unquoted: Sheet1!$A$1 gives Sheet1. Null is returned as is.
        if (sheetName != null) {
            // Any apostrophe selects the quoted branch, so such a reference must start with the
            // quote that pairs with its last '!.
            if (sheetName.contains("'")) {
                sheetName = sheetName.substring(1, sheetName.lastIndexOf("'!")).replaceAll("''", "'");
            } else {
                // Without a ! indexOf gives -1, and substring throws
                // StringIndexOutOfBoundsException.
                sheetName = sheetName.substring(0, sheetName.indexOf("!"));
            }
        }
        return sheetName;
    }

    private String[] splitCellAddress(String addressStr) {
        // (Sheet1!$A$1:$A$3,Sheet1!$C$1:$C$3) loses its parentheses and splits into two
        // references, and every parenthesis is removed, not just the outer pair. A reference with
        // no comma comes back alone; null gives an empty array.
        if (addressStr != null) {
            if (addressStr.contains(",")) {
                addressStr = addressStr.replace("(", "").replace(")", "");
                return addressStr.split(",");
            } else {
                return new String[]{addressStr};
            }
        }
        return (new String[0]);
    }

    private List<List<DataRange>> getSeriesesDataRange(List<Series> seriesList, String categories) {

        // Result layout: index 0 holds the category ranges, followed by one list per series with
        // its label range at 0 and its value ranges after it. An empty or null series list records
        // a feature-lost chart exception naming the file and the category formula, and returns
        // null.
        if (seriesList == null || seriesList.isEmpty()) {
            XLSXException exception = new XLSXException();
            exception.setIsFeatureLost(true);
            exception.setFeature(XLSXException.FEATURE.CHART);
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, xmlFile.getFilePath()));
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, categories));
            exception.setCause("data-range is null for this chart");
            this.xlsxException.add(exception);
            return null;
        }

        List<List<DataRange>> allRanges = new ArrayList<>();

        // For chart categories value
        allRanges.add(getDataRanges(categories));
        for (Series series : seriesList) {
            allRanges.add(getDataRanges(series));
        }
        return allRanges;
    }

    private List<DataRange> getDataRanges(Series series) {
        List<DataRange> seriesDatarange = new ArrayList<>();
        DataRange range = null;

        // The label slot is always filled: a failed conversion is recorded and null takes its
        // slot, so value ranges always start at index 1.
        try {
            range = XLSXParserUtility.getDataRange(series.getLabelCellAddress());
        } catch (XLSXException ex) {
            this.xlsxException.add(ex);
            range = null;
        } finally {
            seriesDatarange.add(range);
        }
        seriesDatarange.addAll(getDataRanges(series.getValueCellRangeAddress()));
        return seriesDatarange;
    }

    private List<DataRange> getDataRanges(String addressStr) {

        DataRange range;
        List<DataRange> ranges = new ArrayList<>();

        // Null gives an empty list. Otherwise there is one entry per comma part, with null for a
        // part that failed to convert, so positions line up with the formula.
        if (addressStr == null) {
            return ranges;
        }

        for (String eachAddrs : this.splitCellAddress(addressStr)) {

            range = null;
            try {
                range = XLSXParserUtility.getDataRange(eachAddrs);
            } catch (XLSXException ex) {
                this.xlsxException.add(ex);
                range = null;
            } finally {
                ranges.add(range);
            }
        }
        return ranges;
    }

    /**
     * Grows head in place to cover adjecent when adjecent continues head's rows (isRow) or
     * columns; adjecent is unchanged and nothing is returned. Example with isRow: head B2:B4 and
     * adjecent B5:B7 share columns and 4 + 1 = 5, so head becomes B2:B7.
     */
    public static void isAdjecent_ExpandHeadIfItIs(boolean isRow, DataRange head, DataRange adjecent) {

        if (isRow) {
            // 1 - If adjecent is below head
            // 2- If both have same column index start and col index end
            if (head.getStartColIndex() == adjecent.getStartColIndex() && head.getEndColIndex() == adjecent.getEndColIndex() && ((head.getEndRowIndex() + 1) == adjecent.getStartRowIndex())) {
                head.setEndRowIndex(adjecent.getEndRowIndex());
            }
        } else {
            // 1 - If adjecent is right of head
            // 2- If both have same row index start and row index end
            if (head.getStartRowIndex() == adjecent.getStartRowIndex() && head.getEndRowIndex() == adjecent.getEndRowIndex() && ((head.getEndColIndex() + 1) == adjecent.getStartColIndex())) {
                head.setEndColIndex(adjecent.getEndColIndex());
            }
        }

    }

    /**
     * If tail directly follows head (below it when isSeriesSourceRow is true,
     * to its right otherwise), tail is extended to start where head starts.
     *
     * @param head DataRange to compare
     * @param tail DataRange to compare
     * @return isAdjecentAndExpanded (true/false)
     */
    private boolean expandTailIfItAdjecent(boolean isSeriesSourceRow, DataRange head, DataRange tail) {

        if (head == null || tail == null) {
            return false;
        }

        // Example with isSeriesSourceRow true: head A1:C1 and tail A2:C2 share columns and row 1 +
        // 1 = 2, so tail becomes A1:C2 and true is returned. Head is never changed; callers clear
        // its slot.
        if (isSeriesSourceRow) {
            // 1 - If tail is below head
            // 2- If both have same column index start and col index end
            if (head.getStartColIndex() != tail.getStartColIndex() || head.getEndColIndex() != tail.getEndColIndex() || (head.getEndRowIndex() + 1) != tail.getStartRowIndex()) {
                return false;
            }
            tail.setStartRowIndex(head.getStartRowIndex());
        } else {
            // 1 - If tail is right of head
            // 2- If both have same row index start and row index end
            if (head.getStartRowIndex() != tail.getStartRowIndex() || head.getEndRowIndex() != tail.getEndRowIndex() || (head.getEndColIndex() + 1) != tail.getStartColIndex()) {
                return false;
            }
            tail.setStartColIndex(head.getStartColIndex());
        }
        return true;
    }

    /**
     * Each list's first two entries go to isHorizontal in list order, categories first, and the
     * first non-null answer decides. Null comes back when allRanges is null or no pair is
     * decisive.
     */
    private Boolean isSeriesSourceRow(List<List<DataRange>> allRanges) {

        if (allRanges == null) {
            return null;
        }
        Boolean seriesSourceRow = null;
        for (List<DataRange> eachSeriesIndex : allRanges) {
            if (eachSeriesIndex.isEmpty()) {
                continue;
            }

            DataRange value = eachSeriesIndex.get(0);
            DataRange value2 = (eachSeriesIndex.size() >= 2) ? eachSeriesIndex.get(1) : null;
            seriesSourceRow = isHorizontal(value, value2);

            if (seriesSourceRow != null) {
                break;
            }
        }
        return seriesSourceRow;
    }

    /**
     * Takes the first two ranges of the first series as its label and value
     * and checks whether they share the same rows (when series are in rows) or
     * the same columns (when series are in columns).
     *
     * @param allRanges List of list of DataRange (allRanges)
     * @return isSeriesHasLabel
     */
    private boolean isSeriesHasLabel(List<List<DataRange>> allRanges, Boolean seriesSourceRow) {
        // Index 1 is the first series, since index 0 holds the categories. seriesSourceRow is
        // unboxed, so it must not be null once both ranges exist. Example in rows: label B10 and
        // value C10:E10 both lie in row 10, so the result is true.
        boolean isSeriesHasLabel = false;

        if (allRanges != null && allRanges.size() >= 2) {

            List<DataRange> eachSeries = allRanges.get(1);

            if (eachSeries != null && eachSeries.size() >= 2) {

                DataRange v1 = eachSeries.get(0);
                DataRange v2 = eachSeries.get(1);

                if (v1 != null && v2 != null) {

                    if (seriesSourceRow) {
                        isSeriesHasLabel = (v1.getStartRowIndex() == v2.getStartRowIndex() && v1.getEndRowIndex() == v2.getEndRowIndex()) ? true : false;
                    } else {
                        isSeriesHasLabel = (v1.getStartColIndex() == v2.getStartColIndex() && v1.getEndColIndex() == v2.getEndColIndex()) ? true : false;
                    }
                }
            }
        }

        return isSeriesHasLabel;

    }

    /**
     * Example: adjecent C10:E10 is one row over three columns, so the result is true. When both
     * are single cells, B10 and C10 share a row and give true, while B10 and B11 share a column
     * and give false. The same cell twice, or nulls, give null.
     */
    private Boolean isHorizontal(DataRange head, DataRange adjecent) {

        /*
         * A range spanning a single row over several columns is horizontal,
         * one spanning a single column over several rows is vertical.
         * The adjecent range is checked first, then head.
         */
        if (adjecent != null) {
            if (adjecent.getStartRowIndex() != adjecent.getEndRowIndex() && adjecent.getStartColIndex() == adjecent.getEndColIndex()) {
                return false;
            }
            if (adjecent.getStartRowIndex() == adjecent.getEndRowIndex() && adjecent.getStartColIndex() != adjecent.getEndColIndex()) {
                return true;
            }
        }

        if (head != null) {
            if (head.getStartRowIndex() != head.getEndRowIndex() && head.getStartColIndex() == head.getEndColIndex()) {
                return false;
            }
            if (head.getStartRowIndex() == head.getEndRowIndex() && head.getStartColIndex() != head.getEndColIndex()) {
                return true;
            }
        }

        if (head != null && adjecent != null) {

            // Both are single cells: decide by their relative position
            if (head.getStartRowIndex() == adjecent.getStartRowIndex() && head.getStartColIndex() != adjecent.getStartColIndex()) {
                return true;
            }
            if (head.getStartRowIndex() != adjecent.getStartRowIndex() && head.getStartColIndex() == adjecent.getStartColIndex()) {
                return false;
            }
        }
        return null;
    }

    /**
     * Merges the ranges of allRanges (categories first, then each series'
     * label and value ranges) into a flat list, joining ranges that are
     * adjecent to each other.
     *
     * @param allRanges
     * @param seriesSourceRow
     */
    private List<DataRange> getSeries(List<List<DataRange>> allRanges, Boolean seriesSourceRow) {

        List<DataRange> seriesDataRange;

        // An empty input gives a new empty list; a single list (categories only) is returned
        // unchanged.
        if (allRanges == null || allRanges.isEmpty()) {
            return new ArrayList<>();
        } else if (allRanges.size() == 1) {
            return allRanges.get(0);
        }

        DataRange tail;
        DataRange head;

        /*  If the first series has one range more than the categories, a
         * header range for the categories is built from the categories and
         * the first series' label and put in front of the categories.
         */
        List<DataRange> headList = allRanges.get(0);
        int rangelen = allRanges.get(0).size();

        List<DataRange> nextList = allRanges.get(1);
        int nextRangeLen = allRanges.get(1).size();
        // Example with series in columns: categories [A2:A5] and first series [B1, B2:B5] differ
        // in size by one. The corner cell, taking the label's row and the categories' columns, is
        // A1, and it is put at the front of the categories. Null is inserted instead if either
        // range is null or the sheets differ. seriesSourceRow is unboxed here, so it must be set.
        if (headList != null && !headList.isEmpty() && nextList != null && !nextList.isEmpty()
                && ((nextRangeLen - rangelen) == 1)) {
            DataRange head1 = headList.get(0);
            DataRange tail1 = nextList.get(0);
            DataRange range1 = (head1 == null || tail1 == null
                    || !head1.getAssociatedSheetName().equals(tail1.getAssociatedSheetName())) ? null
                            : seriesSourceRow
                                    ? new DataRange(tail1.getAssociatedSheetName(), head1.getStartRowIndex(),
                                            tail1.getStartColIndex(), head1.getEndRowIndex(), tail1.getEndColIndex())
                                    : new DataRange(tail1.getAssociatedSheetName(), tail1.getStartRowIndex(),
                                            head1.getStartColIndex(), tail1.getEndRowIndex(), head1.getEndColIndex());
            headList.add(0, range1);
        }

        // Within each list, join the first range into the second one
        for (List<DataRange> eachAllRange : allRanges) { // List<Sheet1!$B$10,Sheet1!$C$10:$E$10>

            if (eachAllRange == null || eachAllRange.isEmpty()) {
                continue;
            }

            if (eachAllRange.size() >= 2) {
                // Joins the first range into the second using the opposite direction flag: in
                // columns, label B1 and value B2:B5 make the value B1:B5, and the categories [A1,
                // A2:A5] become A1:A5. Slot 0 is then cleared whether or not they joined.
                tail = eachAllRange.get(0);
                head = eachAllRange.get(1);

                expandTailIfItAdjecent(!seriesSourceRow, tail, head);
                eachAllRange.set(0, null);
            }
        }

        // Join the first range of each list into the first range of the next list
        for (int i = 0; i < allRanges.size() - 1; i++) {

            List<DataRange> eachList = allRanges.get(i);

            if (eachList == null || eachList.isEmpty()) {
                continue;
            }

            List<DataRange> nextListDataRange = allRanges.get(i + 1);

            if (nextListDataRange == null || nextListDataRange.isEmpty()) {
                continue;
            }

            // After the previous loop, every list with two or more ranges has null at index 0, and
            // a null makes expandTailIfItAdjecent return false, so only single-range lists join
            // here. Example in columns: [B1:B5] then [C1:C5] turns the second into B1:C5 and
            // clears the first.
            tail = eachList.get(0);
            head = nextListDataRange.get(0);

            if (expandTailIfItAdjecent(seriesSourceRow, tail, head)) {
                eachList.set(0, null);
            }
        }

        // Join the remaining ranges of each list into those of the next list of the same size
        for (int i = 0; i < allRanges.size() - 1; i++) {   // For exps: seriesSourceRow>>2.Sheet1!$B$10,3.Sheet1!$C$10:$E$10

            // Example in columns: categories [null, A1:A5] and series [null, B1:B5] and [null,
            // C1:C5] all have size 2. Position 1 joins A into B, giving A1:B5, which then joins C,
            // giving A1:C5, so the merged block ends up in the last list.
            List<DataRange> eachAllRange = allRanges.get(i); // List<Sheet1!$B$10,Sheet1!$C$10:$E$10>

            if (eachAllRange == null || eachAllRange.isEmpty()) {
                continue;
            }

            List<DataRange> nextWhileList = allRanges.get(i + 1); // List<Sheet1!$B$10,Sheet1!$C$10:$E$10>
            int currentRangeSize = eachAllRange.size();

            if (nextWhileList == null || (currentRangeSize != nextWhileList.size())) {
                continue;
            }

            // compare only the ranges after the first one in each list
            for (int j = 1; j < currentRangeSize; j++) {
                tail = eachAllRange.get(j);
                head = nextWhileList.get(j);
                if (expandTailIfItAdjecent(seriesSourceRow, tail, head)) {
                    eachAllRange.set(j, null);
                }
            }
        }

        seriesDataRange = new ArrayList<>();

        // Flattens in list order and slot order, skipping every cleared slot; in the example above
        // only A1:C5 remains.
        for (int i = 0; i < allRanges.size(); i++) {
            for (int j = 0; j < allRanges.get(i).size(); j++) {
                DataRange eachRange = allRanges.get(i).get(j);
                if (eachRange != null) {
                    seriesDataRange.add(eachRange);
                }
            }
        }
        return seriesDataRange;
    }

    private boolean isCombinedRangeHorizontally(List<DataRange> allRanges) {
        // Returns false only when there is at least one neighbouring pair and every pair tests
        // false. A list of fewer than two ranges, or any pair testing true, gives true.
        boolean isAllCombinational = false;
        boolean isAnyNotCombinational = false;
        for (int i = 0; i < allRanges.size() - 1; i++) {
            DataRange head = allRanges.get(i);
            DataRange adjecent = allRanges.get(i + 1);
            if (isCombinedRangeHorizontally(head, adjecent)) {
                isAllCombinational = true;
            } else {
                isAnyNotCombinational = true;
            }
        }

        return !isAnyNotCombinational || isAllCombinational;
    }

    private boolean isCombinedRangeHorizontally(DataRange head, DataRange adjecent) {

        // Null on either side counts as horizontal. Same row with a different column gives true,
        // and same column with a different row gives false; anything else, such as the same start
        // cell or both differing, gives true.
        if (head == null || adjecent == null) {
            return true;
        }

        if (head.getStartRowIndex() == adjecent.getStartRowIndex() && head.getStartColIndex() != adjecent.getStartColIndex()) {
            return true;
        } else if (head.getStartRowIndex() != adjecent.getStartRowIndex() && head.getStartColIndex() == adjecent.getStartColIndex()) {
            return false;
        }

        return true;
    }
}
