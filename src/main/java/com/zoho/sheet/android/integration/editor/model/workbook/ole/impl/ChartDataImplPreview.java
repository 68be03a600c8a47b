/*
 * Holds one chart placed on a sheet: its id, JSON configuration pieces, cell anchor, pixel offsets
 * and size. Each placement setter stores a field and also writes the same value under a short key
 * into the chartData JSON object (ht, wd, top, left, srd, scd, sr, sc). The getters and that JSON
 * therefore stay in step as long as only the setters change them. The sheet id lives only inside
 * chartData under asn. Parcelling carries the id, chartData, separators and placement numbers,
 * while getClone builds a new chart through the setters but hands it the same chartData and
 * options objects.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.ole.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartDataImplPreview implements ChartDataPreview, Parcelable {
    JSONObject title;
    JSONObject subtitle;
    JSONObject tooltip;
    JSONObject chartStyle;
    JSONObject animation;
    RangePreview chartDisplayRange;
    boolean isYaxis;
    JSONObject series;
    String rid;
    JSONObject chartoptions;
    JSONObject legend;
    JSONObject xaxis;
    String dataRange;
    /**
     * Null until set; displayInfo prints a null separator as the text null, and the parcel carries
     * null through writeString and readString.
     */
    String thousandSeparator = null;
    String decimalSeparator = null;
    int sRow;
    int sCol;
    int eRow;
    int eCol;
    /**
     * Pixel offsets from the top of sRow and the left of sCol; the OleObjectPreview row and column
     * diff methods read and write these same two fields.
     */
    float sRowDiff;
    float sColDiff;
    float ht;
    float wd;
    int lt;
    int tp;

    int zIndex;
    String chartId;
    JSONObject chartData;
    JSONArray yaxis;

    public ChartDataImplPreview() {
        chartId = null;
        // Starts as an empty object rather than null because the placement setters and setSheetId
        // put keys into it.
        chartData = new JSONObject();
        yaxis = new JSONArray();
    }

    /**
     * Reads in exactly the order writeToParcel writes. Fields that are not in the parcel keep Java
     * defaults, so options, legend, axes and zIndex are null or zero on this path. yaxis starts empty.
     */
    public ChartDataImplPreview(Parcel in) {
        yaxis = new JSONArray();
        chartId = in.readString();
        try {
            // chartData travels as its JSON text and is parsed back into a new object on this
            // side.
            chartData = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        decimalSeparator = in.readString();
        thousandSeparator = in.readString();
        sRow = in.readInt();
        sCol = in.readInt();
        eRow = in.readInt();
        eCol = in.readInt();
        sRowDiff = in.readFloat();
        sColDiff = in.readFloat();
        ht = in.readFloat();
        wd = in.readFloat();
        // left is read before top because writeToParcel writes getLeft then getTop; changing the
        // order on only one side would swap the two values.
        lt = in.readInt();
        tp = in.readInt();
    }

    /**
     * Required by Parcelable so the platform can rebuild instances through the Parcel constructor.
     */
    public static final Creator<ChartDataImplPreview> CREATOR = new Creator<ChartDataImplPreview>() {
        @Override
        public ChartDataImplPreview createFromParcel(Parcel in) {
            return new ChartDataImplPreview(in);
        }

        @Override
        public ChartDataImplPreview[] newArray(int size) {
            return new ChartDataImplPreview[size];
        }
    };

    @Override
    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    @Override
    public void setChartData(JSONObject data) {
        this.chartData = data;
    }

    @Override
    public void setChartOptions(JSONObject options) {
        chartoptions = options;
    }

    @Override
    public void setLegend(JSONObject legend) {
        this.legend = legend;
    }

    @Override
    public void setXaxis(JSONObject xaxis) {
        this.xaxis = xaxis;
    }

    @Override
    public void setYaxis(JSONObject yaxis, int index) {
        try {
            // JSONArray.put(index, value) replaces the entry at index and pads with nulls when
            // index is past the end, e.g. putting at 2 into an empty array gives [null, null,
            // yaxis]; a negative index throws and is only printed, leaving the array unchanged.
            this.yaxis.put(index, yaxis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setHeight(float ht) {
        // Mirrored into chartData under ht; the setters below follow the same pattern for wd, top,
        // left, srd, scd, sr and sc.
        this.ht = ht;
        try {
            this.chartData.put("ht", this.ht);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setWidth(float wd) {
        this.wd = wd;
        try {
            this.chartData.put("wd", this.wd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setTop(int tp) {
        this.tp = tp;
        try {
            this.chartData.put("top", this.tp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setLeft(int lt) {
        this.lt = lt;
        try {
            this.chartData.put("left", this.lt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRowDifference(float sRowDiff) {
        this.sRowDiff = sRowDiff;
        try {
            this.chartData.put("srd", sRowDiff);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setColDifference(float sColDiff) {
        this.sColDiff = sColDiff;
        try {
            this.chartData.put("scd", sColDiff);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setStartRow(int sRow) {
        this.sRow = sRow;
        try {
            this.chartData.put("sr", this.sRow);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setStartCol(int sCol) {
        this.sCol = sCol;
        try {
            this.chartData.put("sc", this.sCol);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setEndRow(int eRow) {
        // End row and column are kept only as fields, not in chartData, and getRange does not read
        // them.
        this.eRow = eRow;
    }

    @Override
    public void setEndCol(int eCol) {
        this.eCol = eCol;
    }

    @Override
    public void setDataRange(String range) {
        this.dataRange = range;
    }

    @Override
    public void setTitle(JSONObject title) {
        this.title = title;
    }

    @Override
    public void setSubtitle(JSONObject subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setTooltip(JSONObject tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void setAnimation(JSONObject animation) {
        this.animation = animation;
    }

    @Override
    public void setThousandSeparator(String separator) {
        this.thousandSeparator = separator;
    }

    @Override
    public void setDecimalSeparator(String separator) {
        this.decimalSeparator = separator;
    }

    @Override
    public void setChartViewRange(RangePreview range) {
        this.chartDisplayRange = range;
    }

    @Override
    public void setSheetId(String s) {
        try {
            // The sheet id has no field of its own; it is stored only under asn in chartData,
            // which getAssociatedSheet reads back.
            this.chartData.put("asn", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResourceId(String s) {
        this.rid = s;
    }

    @Override
    public void setChartType(String s) {
    }

    @Override
    public void setChartStyle(JSONObject chartStyle) {
        this.chartStyle = chartStyle;
    }

    @Override
    public void setTypeOfAxis(boolean axis) {
        this.isYaxis = axis;
    }

    @Override
    public String getChartId() {
        return chartId;
    }

    @Override
    public JSONObject getChartData() {
        return chartData;
    }

    @Override
    public JSONObject getChartOptions() {
        return chartoptions;
    }

    @Override
    public JSONObject getLegend() {
        return legend;
    }

    @Override
    public JSONObject getXaxis() {
        return xaxis;
    }

    @Override
    public JSONArray getYaxis() {
        return yaxis;
    }

    @Override
    public float getHeight() {
        return ht;
    }

    @Override
    public float getWidth() {
        return wd;
    }

    @Override
    public int getTop() {
        return tp;
    }

    @Override
    public int getLeft() {
        return lt;
    }

    @Override
    public int getStartRow() {
        return sRow;
    }

    @Override
    public int getStartCol() {
        return sCol;
    }

    @Override
    public int getEndRow() {
        return eRow;
    }

    @Override
    public int getEndCol() {
        return eCol;
    }

    @Override
    public float getRowDifference() {
        return sRowDiff;
    }

    @Override
    public float getColDifference() {
        return sColDiff;
    }

    @Override
    public String getDataRange() {
        return dataRange;
    }

    @Override
    public JSONObject getTitle() {
        return title;
    }

    @Override
    public JSONObject getSubtitle() {
        return subtitle;
    }

    @Override
    public JSONObject getTooltip() {
        return tooltip;
    }

    @Override
    public JSONObject getChartStyle() {
        return chartStyle;
    }

    @Override
    public JSONObject getAnimation() {
        return animation;
    }

    @Override
    public String getThousandSeparator() {
        return thousandSeparator;
    }

    @Override
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    @Override
    public RangePreview getChartViewRange() {
        return chartDisplayRange;
    }

    @Override
    public String getAssociatedSheet() {
        String sId = null;
        try {
            // Returns null when asn was never written, e.g. on a fresh chart before setSheetId is
            // called.
            sId = this.chartData.has("asn") ? this.chartData.getString("asn") : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sId;
    }

    @Override
    public String displayInfo() {
        // Joins id, anchor cells, chartData and options JSON text, data range, separators and
        // pixel placement with tabs, ending with a trailing tab; null strings appear as null.
        String chartData = chartId +
                "\t" +
                String.valueOf((getStartRow())) +
                "\t" +
                String.valueOf((getStartCol())) +
                "\t" +
                String.valueOf((getEndRow())) +
                "\t" +
                String.valueOf((getEndCol())) +
                "\t" +
                getChartData().toString() +
                "\t" +
                getChartOptions().toString() +
                "\t" +
                getDataRange() +
                "\t" +
                getDecimalSeparator() +
                "\t" +
                getThousandSeparator() +
                "\t" +
                String.valueOf((getTop())) +
                "\t" +
                String.valueOf((getLeft())) +
                "\t" +
                String.valueOf((getHeight())) +
                "\t" +
                String.valueOf((getWidth())) +
                "\t" +
                String.valueOf((getRowDifference())) +
                "\t" +
                String.valueOf((getColDifference())) +
                "\t";
        return chartData;
    }

    @Override
    public String getResourceId() {
        return rid;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads; a new value must be added at the same
        // position on both sides.
        dest.writeString(chartId);
        dest.writeString(chartData.toString());
        dest.writeString(decimalSeparator);
        dest.writeString(thousandSeparator);
        dest.writeInt(getStartRow());
        dest.writeInt(getStartCol());
        dest.writeInt(getEndRow());
        dest.writeInt(getEndCol());
        dest.writeFloat(getRowDifference());
        dest.writeFloat(getColDifference());
        dest.writeFloat(getHeight());
        dest.writeFloat(getWidth());
        dest.writeInt(getLeft());
        dest.writeInt(getTop());
    }

    @Override
    public RangePreview getRange(SheetPreview sheet) {
        // Derives the end cell from pixels instead of eRow and eCol: the start row's top plus
        // height, and the start column's left plus width, go to the sheet's header-position
        // lookups. For example, a start row 3 with top 60 and height 100 queries position 160, and
        // the int returned becomes the range's end row. Row and column offsets are not added.
        float rTop = sheet.getRowTop(getStartRow());
        float cLeft = sheet.getColumnLeft(getStartCol());
        int rBottom = sheet.getRowHeaderPosition(rTop+getHeight());
        int cRight = sheet.getColHeaderPosition(cLeft+getWidth());
        RangePreview rangePreview = new RangeImplPreview(getStartRow(), getStartCol(), rBottom, cRight);
        return rangePreview;
    }

    @Override
    public ChartDataPreview getClone() {
        ChartDataPreview chartDataPreview = new ChartDataImplPreview();
        // chartData is set first because the placement setters that follow write into whichever
        // chartData the clone holds. The clone gets this chart's own chartData and options
        // objects, not copies, so those puts land here too with equal values and later edits
        // through either chart are seen by both. Title, legend, axes, data range, resource id,
        // zIndex and the style objects are not carried over.
        chartDataPreview.setChartData(chartData);
        chartDataPreview.setChartOptions(chartoptions);
        chartDataPreview.setChartId(chartId);
        chartDataPreview.setStartRow(sRow);
        chartDataPreview.setStartCol(sCol);
        chartDataPreview.setEndRow(eRow);
        chartDataPreview.setEndCol(eCol);
        chartDataPreview.setTop(tp);
        chartDataPreview.setLeft(lt);
        chartDataPreview.setHeight(ht);
        chartDataPreview.setWidth(wd);
        chartDataPreview.setRowDifference(sRowDiff);
        chartDataPreview.setColDifference(sColDiff);
        chartDataPreview.setDecimalSeparator(getDecimalSeparator());
        chartDataPreview.setThousandSeparator(getThousandSeparator());
        return chartDataPreview;
    }

    @Override
    public float getRowDiff() {
        // Both interface names share sRowDiff, so ole-object callers and chart callers see the
        // same offset.
        return getRowDifference();
    }

    @Override
    public float getColDiff() {
        return getColDifference();
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public int getType() {
        return CHART;
    }

    @Override
    public int[] getSplitQuadrants() {
        // A new empty array on each call; with isSplit always false, a chart never reports split
        // quadrants.
        return new int[0];
    }

    @Override
    public void setRowDiff(float rowDiff) {
        // Delegates so the offset is also mirrored into chartData under srd, as with scd below.
        setRowDifference(rowDiff);
    }

    @Override
    public void setColDiff(float colDiff) {
        setColDifference(colDiff);
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public boolean isSplit() {
        return false;
    }

    @Override
    public void isSingleYaxis(boolean isyaxis) {

    }

    @Override
    public boolean isSingleYaxis() {
        return false;
    }

    @Override
    public boolean getAxisType() {
        // Returns the flag set by setTypeOfAxis; isSingleYaxis does not read it.
        return isYaxis;
    }

    @Override
    public JSONObject getColorOptions() {
        return null;
    }

    @Override
    public void setColorOptions(JSONObject colorOptions) {
    }

    @Override
    public JSONArray getSeriesIn() {
        return null;
    }

    @Override
    public void setSeriesIn(JSONArray seriesIn) {
    }

    @Override
    public String getZoomtype() {
        return null;
    }

    @Override
    public void setZoomtype(String zoomType) {
    }
}
