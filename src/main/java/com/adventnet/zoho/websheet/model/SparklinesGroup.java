/*
 * Models a group of sparklines that share one set of display properties, one vertical axis minimum
 * and maximum, and one group ID. Each Sparkline pairs a source expression with a destination range
 * and the orientations of both; its source range is resolved from the expression relative to the
 * destination's top-left cell. Group identity rests only on the ID: equals and hashCode ignore the
 * sparkline list and properties, and clone keeps the ID. The split methods cut destination ranges
 * against a DataRange, producing new Sparkline objects that share the original source expression.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.brarovel.jep.JepException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

public class SparklinesGroup {

    /*
     * Vertical Axes of the sparklines inside a sparklines group have same
     * max and min value
     */
    private double verticalAxisMinimum;
    /**
     * Both bounds are primitives, so constructors and setVerticalAxisValues unbox their Double
     * arguments and throw NullPointerException on null; the two-argument constructor leaves both
     * at 0.0.
     */
    private double verticalAxisMaximum;
    /**
     * Stored as given, not copied, so addSparklineToList changes the caller's list and that list
     * must be mutable; splitSparklinesGroupRanges replaces it with a new list.
     */
    private List<Sparkline> sparklinesList;

    private SparklineProperties sparklineProperties;
    /**
     * Fixed at construction; it alone decides equals and hashCode.
     */
    private final int sparklinesGroupID;

    /**
     * One sparkline: the source expression and the destination cells it is drawn in. Its fields
     * are package-private and read directly by the enclosing group.
     */
    public static class Sparkline {

        Expression sourceExpression;
        Range destinationRange;
        SparklineOrientation sourceOrientation;
        SparklineOrientation destinationOrientation;

        public Sparkline(final Expression sourceExpression, final Range destinationRange, final SparklineOrientation sourceOrientation, final SparklineOrientation destinationOrientation) {
            this.sourceExpression = sourceExpression;
            this.destinationRange = destinationRange;
            this.sourceOrientation = sourceOrientation;
            this.destinationOrientation = destinationOrientation;
        }

        public Expression getSourceExpression() {
            return sourceExpression;
        }

        public Range getDestinationRange() {
            return destinationRange;
        }

        public SparklineOrientation getSourceOrientation() {
            return sourceOrientation;
        }

        public SparklineOrientation getDestinationOrientation() {
            return destinationOrientation;
        }

        public void setSourceOrientation(final SparklineOrientation sourceOrientation) {
            this.sourceOrientation = sourceOrientation;
        }

        public void setSourceExpression(final Expression sourceExpression) {
            this.sourceExpression = sourceExpression;
        }

        public void setDestinationRange(final Range destinationRange) {
            this.destinationRange = destinationRange;
        }

        /**
         * Resolves the source only when the expression's node is an ASTRangeNode, relative to the
         * destination's top-left cell. It passes the opposite orientation (a HORIZONTAL source
         * gives VERTICAL; VERTICAL or SINGLE_CELL give HORIZONTAL) and the destination size minus
         * one, so a five-cell destination passes 4. Returns null for other nodes and, after
         * logging, on JepException.
         */
        public Range getSourceRange() {
            Range range = null;
            try {
                range = (sourceExpression.getNode() instanceof ASTRangeNode ? RangeUtil.getRange((ASTRangeNode) sourceExpression.getNode(), destinationRange.getTopLeft().getCell(), sourceOrientation == SparklineOrientation.HORIZONTAL ? RangeUtil.Orientation.VERTICAL : RangeUtil.Orientation.HORIZONTAL, destinationRange.getSize() - 1) : null);
            }
            catch (JepException e) {
                LOGGER.log(Level.INFO, "Error in creating sparkline source range from expression ::: " + e);
                return null;
            }
            return range;
        }

        @Override
        public String toString() {
            return "sR : " + sourceExpression.toString() + " dR : " + destinationRange.getRangeStringForClient();
        }

        public String getSourceStringForXML(Workbook workbook) {
            // Renders the source formula relative to the destination's start row and column, so
            // the text follows where the sparkline is drawn.
            return FormulaUtil.getFormula(sourceExpression.getNode(), workbook, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), true);
        }

        @Override
        public int hashCode() {
            // The hash follows only the destination range.
            return destinationRange.hashCode();
        }

        @Override
        public Sparkline clone() {
            // The expression is shared with the clone, while the destination is rebuilt as a new
            // Range on the same sheet and bounds, so the clone holds its own Range object.
            Expression sEExpression = sourceExpression;
            Range dRange = new Range(destinationRange.getSheet(), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getEndRowIndex(), destinationRange.getEndColIndex());
            return new Sparkline(sEExpression, dRange, getSourceOrientation(), getDestinationOrientation());
        }
    }

    /**
     * Takes a new ID from the first sparkline's destination sheet, so the list must be non-empty;
     * minX and maxX are unboxed into the vertical axis bounds.
     */
    public SparklinesGroup(List<Sparkline> sparklines, SparklineProperties sparklineProperties, Double minX, Double maxX) {

        this.sparklinesList = sparklines;
        this.sparklinesGroupID = sparklinesList.get(0).destinationRange.getSheet().getNewSparklinesGroupID();
        this.sparklineProperties = sparklineProperties;
        verticalAxisMinimum = minX;
        verticalAxisMaximum = maxX;
    }

    /**
     * Same ID rule as above; the vertical axis bounds stay 0.0 until setVerticalAxisValues is
     * called.
     */
    public SparklinesGroup(final List<Sparkline> sparklines, final SparklineProperties sparklineProperties) {
        this.sparklinesList = sparklines;
        this.sparklinesGroupID = sparklinesList.get(0).destinationRange.getSheet().getNewSparklinesGroupID();
        this.sparklineProperties = sparklineProperties;
    }

    /**
     * Keeps a given ID instead of asking the sheet for one; clone uses this so the copy equals the
     * original.
     */
    public SparklinesGroup(List<Sparkline> sparklines, SparklineProperties sparklineProperties, Double minX, Double maxX, int sparklinesGroupID) {
        this.sparklinesList = sparklines;
        this.sparklinesGroupID = sparklinesGroupID;
        this.sparklineProperties = sparklineProperties;
        verticalAxisMinimum = minX;
        verticalAxisMaximum = maxX;
    }

    public List<Sparkline> getSparklinesList() {
        return sparklinesList;
    }

    public void setSparklinesList(List<Sparkline> sparklinesList) {
        this.sparklinesList = sparklinesList;
    }

    /**
     * Appends to the stored list directly; duplicates are not checked.
     */
    public void addSparklineToList(Sparkline sp) {
        sparklinesList.add(sp);
    }

    @Override
    public int hashCode() {
        // Depends on the ID alone, as 71 * 5 + id, so ID 3 hashes to 358.
        final int prime = 71;
        int result = 5;
        result = prime * result + sparklinesGroupID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, then compares IDs; two groups with different sparklines
        // but the same ID are equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SparklinesGroup other = (SparklinesGroup) obj;
        return this.sparklinesGroupID == other.sparklinesGroupID;
    }

    /**
     * Display settings shared by every sparkline in a group: which points get markers, their
     * colors, axis modes, empty-cell and hidden-data handling, and direction.
     */
    public static class SparklineProperties {
        private boolean highPointMarker;
        private boolean lowPointMarker;
        private boolean firstPointMarker;
        private boolean lastPointMarker;
        private boolean negativePointMarker;
        private boolean marker;
        private SparklineType sparklineType;
        private boolean isReversed;

        // Colors Fields
        private String sparklineColor;
        private String markerColor;
        private String highPointColor;
        private String lowPointColor;
        private String firstPointColor;
        private String lastPointColor;
        private String negativePointColor;

        private VerticalAxesValue verticalAxesMinimum;
        private VerticalAxesValue verticalAxesMaximum;

        private boolean showXAxis;

        private boolean showHiddenData;
        private EmptyCells showEmptyCellsAs;

        /**
         * Defaults: all markers off, fixed default colors, both axis modes AUTOMATIC, empty cells
         * as GAP, no x axis, hidden data not shown, not reversed.
         */
        public SparklineProperties(SparklineType sparklineType) {
            highPointMarker = false;
            lowPointMarker = false;
            firstPointMarker = false;
            lastPointMarker = false;
            negativePointMarker = false;
            marker = false;
            this.sparklineType = sparklineType;
            sparklineColor = "#558ed5";
            markerColor = "#558ed5";
            highPointColor = "#2eca70";
            lowPointColor = "#f79646";
            firstPointColor = "#95b3d6";
            lastPointColor = "#95b3d6";
            negativePointColor = "#FF0000";
            verticalAxesMinimum = VerticalAxesValue.AUTOMATIC;
            verticalAxesMaximum = VerticalAxesValue.AUTOMATIC;
            showXAxis = false;
            showHiddenData = false;
            showEmptyCellsAs = EmptyCells.GAP;
            isReversed = false;
        }

        /**
         * Builds the client payload. Enum values are sent lower-cased, so WINLOSS goes as winloss
         * and GAP as gap, while maxValue and minValue come from the given group's numeric bounds
         * rather than from these properties.
         */
        public JSONObject getJsonObjectForClient(SparklinesGroup sparkLinesGroup) {
            JSONObject json = new JSONObject();
            json.put("sparklineType", sparklineType.toString().toLowerCase());
            json.put("firstPoint", firstPointMarker);
            json.put("highPoint", highPointMarker);
            json.put("lowPoint", lowPointMarker);
            json.put("lastPoint", lastPointMarker);
            json.put("negativePoints", negativePointMarker);
            json.put("marker", marker);
            json.put("sparklineColor", sparklineColor);
            json.put("markerColor", markerColor);
            json.put("highPointColor", highPointColor);
            json.put("lowPointColor", lowPointColor);
            json.put("firstPointColor", firstPointColor);
            json.put("lastPointColor", lastPointColor);
            json.put("negativePointColor", negativePointColor);
            json.put("verticalAxisMinimum", verticalAxesMinimum.toString().toLowerCase());
            json.put("verticalAxisMaximum", verticalAxesMaximum.toString().toLowerCase());
            json.put("maxValue", sparkLinesGroup.getVerticalAxisMaximum());
            json.put("minValue", sparkLinesGroup.getVerticalAxisMinimum());
            json.put("reverse", isReversed());
            json.put("emptyCell", showEmptyCellsAs.toString().toLowerCase());
            json.put("hidden", isShowHiddenData());
            json.put("showAxis", isShowXAxis());
            return json;
        }

        /**
         * Point colors given as the literal text null are replaced by the same defaults the
         * one-argument constructor uses; a real null color throws NullPointerException on equals.
         * The sparkline and marker colors are taken as given. The axis parameters come maximum
         * first, then minimum.
         */
        public SparklineProperties(SparklineType sparklineType, boolean highPointMarker, String highPointColor, boolean firstPointMarker, String firstPointColor, boolean lowPointMarker, String lowPointColor, boolean lastPointMarker, String lastPointColor, boolean negativePointMarker, String negativePointColor, boolean marker, String sparklineColor, String markerColor, boolean isReversed, VerticalAxesValue verticalAxisMaximum, VerticalAxesValue verticalAxisMinimum, EmptyCells showEmptyCellsAs, boolean showHiddenData, boolean showXAxis) {
            this.sparklineType = sparklineType;
            this.firstPointMarker = firstPointMarker;
            this.highPointMarker = highPointMarker;
            this.lowPointMarker = lowPointMarker;
            this.lastPointMarker = lastPointMarker;
            this.negativePointMarker = negativePointMarker;
            this.marker = marker;
            this.sparklineColor = sparklineColor;
            this.markerColor = markerColor;
            this.highPointColor = highPointColor.equals("null") ? "#2eca70" : highPointColor;
            this.lowPointColor = lowPointColor.equals("null") ? "#f79646" : lowPointColor;
            this.firstPointColor = firstPointColor.equals("null") ? "#95b3d6" : firstPointColor;
            this.lastPointColor = lastPointColor.equals("null") ? "#95b3d6" : lastPointColor;
            this.negativePointColor = negativePointColor.equals("null") ? "#FF0000" : negativePointColor;
            this.verticalAxesMinimum = verticalAxisMinimum;
            this.verticalAxesMaximum = verticalAxisMaximum;
            this.showXAxis = showXAxis;
            this.showHiddenData = showHiddenData;
            this.showEmptyCellsAs = showEmptyCellsAs;
            this.isReversed = isReversed;
        }

        public boolean isHighPointMarkerRequired() {
            return highPointMarker;
        }

        public boolean isLowPointMarkerRequired() {
            return lowPointMarker;
        }

        public boolean isFirstPointMarkerRequired() {
            return firstPointMarker;
        }

        public boolean isLastPointMarkerRequired() {
            return lastPointMarker;
        }

        public boolean isNegativePointMarkerRequired() {
            return negativePointMarker;
        }

        public boolean isMarkerRequired() {
            return marker;
        }

        public SparklineType getSparklineType() {
            return sparklineType;
        }

        public String getSparklineColor() {
            return sparklineColor;
        }

        public String getMarkerColor() {
            return markerColor;
        }

        public String getHighPointColor() {
            return highPointColor;
        }

        public String getLowPointColor() {
            return lowPointColor;
        }

        public String getFirstPointColor() {
            return firstPointColor;
        }

        public String getLastPointColor() {
            return lastPointColor;
        }

        public String getNegativePointColor() {
            return negativePointColor;
        }

        public VerticalAxesValue getVerticalAxesMinimum() {
            return verticalAxesMinimum;
        }

        public VerticalAxesValue getVerticalAxesMaximum() {
            return verticalAxesMaximum;
        }

        public boolean isShowXAxis() {
            return showXAxis;
        }

        public boolean isShowHiddenData() {
            return showHiddenData;
        }

        public EmptyCells getShowEmptyCellsAs() {
            return showEmptyCellsAs;
        }

        public boolean isReversed() {
            return isReversed;
        }

        @Override
        public SparklineProperties clone() {
            // Passes every field back through the full constructor in its parameter order; strings
            // and enum constants are shared, which is enough since neither can change.
            return new SparklineProperties(sparklineType, this.highPointMarker, this.highPointColor, this.firstPointMarker, this.firstPointColor, this.lowPointMarker, this.lowPointColor, this.lastPointMarker, this.lastPointColor, this.negativePointMarker, this.negativePointColor, this.marker, this.sparklineColor, this.markerColor, this.isReversed, this.verticalAxesMaximum, this.verticalAxesMinimum, this.showEmptyCellsAs, this.showHiddenData, this.showXAxis);
        }

    }

    /**
     * Drawing style of the sparklines, sent to the client lower-cased.
     */
    public enum SparklineType {

        LINE, COLUMN, WINLOSS
    }

    /**
     * Direction of a source or destination range; getSourceRange only tests for HORIZONTAL, so
     * VERTICAL and SINGLE_CELL are treated alike there.
     */
    public enum SparklineOrientation {

        HORIZONTAL, VERTICAL, SINGLE_CELL
    }

    /*
     *This enum defines the maximum and minimum for the vertical axis of the sparklines*
     *AUTOMATIC : Let the vertical axes value be handled automatically by the sparklines.*
     *CUSTOM : Set the custom axes value for the minimum of maximum values specified by min and max attribute.*
     *SAME : The vertical axes in each cell is has the same range of values must be used.
     */
    public enum VerticalAxesValue {

        AUTOMATIC, SAME, CUSTOM
    }

    /*
     * *This enum specifies how empty cells would behave in the sparklines*
     * SKIP : The empty cell values would be skipped completely.
     * ZERO : The empty cell value would be treated as zero.
     * GAP : Leave a gap in place of the empty cell. (Default)
     * CONNECT : Connect the column before the empty cell with the column preceding the empty cell with respect to the sparklines type.
     *
     */
    public enum EmptyCells {
        GAP, ZERO, SKIP, CONNECT
    }

    /**
     * Logger shared by the nested classes, named after ActionUtil.
     */
    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    public Double getVerticalAxisMinimum() {
        return verticalAxisMinimum;
    }

    public Double getVerticalAxisMaximum() {
        return verticalAxisMaximum;
    }

    @Override
    public String toString() {
        return "Sparklines : " + sparklinesList.toString();
    }

    /**
     * Takes every part of a destination that lies in the given range out of the group and returns
     * those parts as new sparklines, keeping the remaining pieces in the group. Orientations are
     * copied unchanged, even for trimmed ranges.
     */
    public List<Sparkline> splitSparklinesGroupRanges(final DataRange range) {
        // An empty group returns a new empty list and keeps its own list as is.
        if (sparklinesList.isEmpty()) {
            return new ArrayList<>();
        }
        List<Sparkline> sparklinesToRemove = new ArrayList<>(); //List of sparklines which fall under the given range and hence are removed from this group
        List<Sparkline> leftSparklines = new ArrayList<>();//List of sparklines which don't fall under the given range and hence are retained
        int listSize = sparklinesList.size();
        // The first sparkline's workbook is used to turn DataRange intersections back into Ranges.
        Workbook book = sparklinesList.get(0).destinationRange.getSheet().getWorkbook();

        for (int i = 0; i < listSize; i++) {
            Sparkline currSparkline = sparklinesList.get(i);
            Expression sExpression = currSparkline.getSourceExpression();
            Range dRange = currSparkline.getDestinationRange();
            SparklineOrientation sourceOrientation = currSparkline.getSourceOrientation();
            SparklineOrientation destinationOrientation = currSparkline.getDestinationOrientation();
            DataRange intersection = RangeUtil.intersection(dRange.toDataRange(), range);
            if (intersection != null) {
                // The intersected part is returned, and the rest of the destination is cut by
                // Sheet.splitRanges into the pieces that stay in the group.
                sparklinesToRemove.add(new Sparkline(sExpression, intersection.toRange(book), sourceOrientation, destinationOrientation));
                List<Range> ranges = new ArrayList<>();
                ranges.add(dRange);
                List<Range> splitRange = Sheet.splitRanges(ranges, range);
                for (Range r : splitRange) {
                    leftSparklines.add(new Sparkline(sExpression, r, sourceOrientation, destinationOrientation));
                }
            } else {
                // Untouched sparklines are re-created too, so after the loop the group holds only
                // new Sparkline objects in a new list.
                leftSparklines.add(new Sparkline(sExpression, dRange, sourceOrientation, destinationOrientation));
            }
        }
        // After this swap the caller's original list is no longer held by the group.
        sparklinesList = leftSparklines;
        return sparklinesToRemove;
    }

    /**
     * Splits one sparkline against a range without changing the group. With no overlap the result
     * is empty; otherwise it holds the overlap first when retainIntersections is false, then the
     * leftover pieces from Sheet.splitRanges.
     */
    public List<Sparkline> splitSparkline(final Sparkline sparkline, final DataRange range, final boolean retainIntersections, final boolean updateSourceRange) {
        List<Sparkline> list = new ArrayList<>();
        Expression sExpression = sparkline.getSourceExpression();
        DataRange intersection = RangeUtil.intersection(sparkline.getDestinationRange().toDataRange(), range);
        if (intersection == null) {
            return list;
        }
        // The workbook is read from the group's first sparkline, so the group list must be
        // non-empty once an overlap is found.
        Workbook book = sparklinesList.get(0).destinationRange.getSheet().getWorkbook();
        if (!retainIntersections) {
            // Only the overlapping piece gets a destination orientation recomputed by ActionUtil
            // from its new range; the leftover pieces keep the original one.
            list.add(new Sparkline(sExpression, intersection.toRange(book), sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(intersection.toRange(book))));
        }
        List<Range> ranges = new ArrayList<>();
        ranges.add(sparkline.getDestinationRange());
        for (Range r : Sheet.splitRanges(ranges, range)) {
            list.add(new Sparkline(sExpression, r, sparkline.getSourceOrientation(), sparkline.getDestinationOrientation()));
        }
        return list;
    }

    public void setSparklineProperties(SparklineProperties sparklineProperties) {
        this.sparklineProperties = sparklineProperties;
    }

    public SparklineProperties getSparklineProperties() {
        return this.sparklineProperties;
    }

    public int getSparklinesGroupID() {
        return sparklinesGroupID;
    }

    /**
     * Both values are unboxed into primitives, so null throws NullPointerException.
     */
    public void setVerticalAxisValues(Double verticalAxisMinimum, Double verticalAxisMaximum) {
        this.verticalAxisMinimum = verticalAxisMinimum;
        this.verticalAxisMaximum = verticalAxisMaximum;
    }

    @Override
    public SparklinesGroup clone() {
        // Copies each Sparkline and the properties while keeping the ID, so the clone equals the
        // original yet can be split or edited on its own.
        List<Sparkline> clonedList = new ArrayList<>();
        SparklineProperties clonedSparklineProperties = sparklineProperties.clone();
        for (Sparkline sparkline : sparklinesList) {
            clonedList.add(sparkline.clone());
        }
        return new SparklinesGroup(clonedList, clonedSparklineProperties, verticalAxisMinimum, verticalAxisMaximum, sparklinesGroupID);
    }
}
