/*
 * Collects, per sheet, the cells of each asked range clipped to the user's view, then the images
 * and sparklines of the sheets the holder names. All three write into one shared per-sheet object,
 * so for a sheet named more than once the results merge under the same key. Cells are added first,
 * then images, then sparklines. When nothing is found the result is an empty object with no "77"
 * key.
 */
package com.adventnet.zoho.websheet.model.response.creator.impl;

import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.CellResponse;
import com.adventnet.zoho.websheet.model.response.data.Constraints;
import com.adventnet.zoho.websheet.model.response.data.ImageBean;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;
import com.adventnet.zoho.websheet.model.response.holder.ConstraintResponseHolder;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Builds the part of a response bounded by a user's view: under "77", per sheet (associated
 * name), the cells of the asked ranges inside the view as "78" -> "76" -> {"7": row blocks
 * [row, rows repeated, key], "8": {key: column blocks [column, columns repeated, cell data]}},
 * and the images ("136") and sparklines ("242") of the sheets the holder names.
 */
public class ConstraintJsonResponseCreator implements ResponseCreator {

    private final Workbook workbook;
    private final Constraints constraints;
    /**
     * Supplies the asked ranges, the image beans and the sparkline bean. A null for any of these
     * means that part is left out.
     */
    private final ConstraintResponseHolder responseHolder;

    public ConstraintJsonResponseCreator(Workbook workbook, Constraints constraints, ConstraintResponseHolder responseHolder) {
        this.workbook = workbook;
        this.constraints = constraints;
        this.responseHolder = responseHolder;
    }

    @Override
    public Object getCreatedResponse() {
        JSONObject responseJson = new JSONObject();
        JSONObject sheetsJson = new JSONObject();
        CellResponse cellResponse = responseHolder.getCellsReponse();
        if (cellResponse != null) {
            // a range asked twice (two sparklines of one source) is answered once
            Set<String> added = new HashSet<>();
            for (RangeWrapper asked : cellResponse.getRanges()) {
                // The view can cut one asked range into several pieces, or into none when it lies
                // wholly outside.
                for (RangeWrapper range : constraints.getRangeIntersectingWithDOMViewPort(asked)) {
                    // Sameness is judged by the range's string form, so two pieces with the same
                    // text are written once.
                    if (added.add(range.toString())) addCells(sheetsJson, range);
                }
            }
        }
        List<ImageBean> imageBeans = responseHolder.getImageBeans();
        // A sheet named by two beans is rebuilt, and its "136" is overwritten with the same list.
        for (int i = 0; imageBeans != null && i < imageBeans.size(); i++) {
            addImages(sheetsJson, imageBeans.get(i).getSheetName());
        }
        // The holder carries at most one sparkline bean, so sparklines of a single sheet are
        // added.
        if (responseHolder.getSparklineBean() != null) {
            addSparklines(sheetsJson, responseHolder.getSparklineBean().getSheetName());
        }
        if (!sheetsJson.isEmpty()) {
            responseJson.put(Integer.toString(77), sheetsJson);
        }
        return responseJson;
    }

    /**
     * The sheet's frames that hold an image, as "136" -> "76": [{"201"/"338" id (its place in the
     * frame list, from 1), "185" stacking order, "186"/"199" height, "187"/"200" width, "188"/"189"
     * the row and column its top-left corner stands in, "190"/"191" the offset in that cell,
     * "192" name, "195" the image's link, "196" title, "197" description}], in pixels.
     */
    private void addImages(JSONObject sheetsJson, String sheetName) {
        Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
        // An unknown sheet name adds nothing, not even an empty sheet entry.
        if (sheet == null) {
            return;
        }
        JSONArray images = new JSONArray();
        List<Frame> frames = sheet.getFrameList();
        for (int i = 0; i < frames.size(); i++) {
            Frame frame = frames.get(i);
            // Skipped frames still advance i, so ids keep each frame's place in the full list,
            // with gaps.
            if (frame.getImage() == null || frame.getImage().getXlinkHref() == null) {
                continue;
            }
            // A missing SVG coordinate counts as 0, which puts the image at the sheet's first
            // column or row.
            int x = frame.getSvgX() == null ? 0 : frame.getXInPixels();
            int y = frame.getSvgY() == null ? 0 : frame.getYInPixels();
            int col = 0;
            // Walks the columns, taking each width off x until x is smaller than the next width.
            // With widths of 100, x = 250 passes columns 0 and 1 and stops at column 2 with offset
            // 50. The cap keeps col inside the grid, so the leftover offset can exceed that last
            // column's width.
            for (int width = columnWidth(sheet, col); x >= width && col < Utility.MAXNUMOFCOLS - 1; width = columnWidth(sheet, ++col)) {
                x -= width;
            }
            int row = 0;
            // Does the same walk down the rows, turning the absolute y into a row and an offset
            // inside it.
            for (int height = rowHeight(sheet, row); y >= height && row < Utility.MAXNUMOFROWS - 1; height = rowHeight(sheet, ++row)) {
                y -= height;
            }
            JSONObject image = new JSONObject();
            image.put("201", i + 1);
            image.put("338", i + 1);
            // A missing z-index falls back to the frame's list index. A non-numeric one makes
            // parseInt throw, and the whole response fails.
            image.put("185", frame.getZIndex() == null ? i : Integer.parseInt(frame.getZIndex()));
            image.put("186", frame.getHeightInPixels());
            image.put("199", frame.getHeightInPixels());
            image.put("187", frame.getWidthInPixels());
            image.put("200", frame.getWidthInPixels());
            image.put("188", row);
            image.put("189", col);
            image.put("190", y);
            image.put("191", x);
            image.put("192", frame.getName() == null ? "" : frame.getName());
            image.put("195", frame.getImage().getXlinkHref());
            image.put("196", frame.getTitle() == null ? "" : frame.getTitle());
            image.put("197", frame.getDesc() == null ? "" : frame.getDesc());
            images.put(image);
        }
        if (!images.isEmpty()) {
            // The sheet entry is created only when at least one image was found.
            sheetJson(sheetsJson, sheetName).put(Integer.toString(136), new JSONObject().put(Integer.toString(76), images));
        }
    }

    /**
     * The sheet's sparkline groups as "242": "76" each group as [id, sources, destinations
     * [[sr, sc, er, ec, sheet]], properties, source orientations, true], a source being the range
     * node {"t": "RNG", "v": {"asn": sheet}, "ch": [start, end references]} with rows and columns
     * relative to the destination as the viewer reads them; "45" [the group ids] to draw.
     */
    private void addSparklines(JSONObject sheetsJson, String sheetName) {
        Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
        // A sheet with no groups gets no "242" key at all.
        if (sheet == null || sheet.getSparklinesGroupList().isEmpty()) {
            return;
        }
        JSONArray groups = new JSONArray();
        JSONArray ids = new JSONArray();
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            JSONArray sources = new JSONArray();
            JSONArray destinations = new JSONArray();
            JSONArray orientations = new JSONArray();
            for (SparklinesGroup.Sparkline sparkline : group.getSparklinesList()) {
                Range to = sparkline.getDestinationRange();
                Range from = sparkline.getSourceRange();
                // A sparkline without a source is left out of all three arrays, so sources,
                // destinations and orientations stay aligned by index.
                if (from == null) {
                    continue;
                }
                boolean horizontal = sparkline.getSourceOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL;
                // Span is the destination's extra rows when it covers more than one row, and its
                // extra columns otherwise. A destination in row 5, columns 2–6, gives 4.
                int span = to.getEndRowIndex() > to.getStartRowIndex() ? to.getEndRowIndex() - to.getStartRowIndex() : to.getEndColIndex() - to.getStartColIndex();
                JSONArray ends = new JSONArray();
                ends.put(reference(from.getStartRowIndex() - to.getStartRowIndex(), from.getStartColIndex() - to.getStartColIndex()));
                // Horizontal example: destination (2,5) and source row 2, columns 0–4 give a start
                // of (0,-5) and an end of (0,-1). Vertical example: destination (10,0) with span 0
                // and source rows 0–9, column 0, give a start of (-10,0) and an end of (-1,0).
                ends.put(horizontal ? reference(from.getEndRowIndex() - to.getEndRowIndex(), from.getEndColIndex() - to.getStartColIndex())
                        : reference(from.getEndRowIndex() - to.getStartRowIndex(), from.getEndColIndex() - to.getStartColIndex() - span));
                JSONObject source = new JSONObject();
                source.put("t", "RNG");
                source.put("v", new JSONObject().put("asn", from.getSheet().getAssociatedName()));
                source.put("ch", ends);
                sources.put(source);
                JSONArray destination = new JSONArray();
                destination.put(to.getStartRowIndex());
                destination.put(to.getStartColIndex());
                destination.put(to.getEndRowIndex());
                destination.put(to.getEndColIndex());
                destination.put(sheetName);
                destinations.put(destination);
                orientations.put(sparkline.getSourceOrientation().toString());
            }
            JSONArray record = new JSONArray();
            record.put(group.getSparklinesGroupID());
            record.put(sources);
            record.put(destinations);
            // The group's own properties object builds the client form of its settings.
            record.put(group.getSparklineProperties().getJsonObjectForClient(group));
            record.put(orientations);
            record.put(true);
            groups.put(record);
            ids.put(group.getSparklinesGroupID());
        }
        JSONObject sparklines = new JSONObject();
        sparklines.put(Integer.toString(76), groups);
        // The id array is nested as the single element of the outer "45" array.
        sparklines.put(Integer.toString(45), new JSONArray().put(ids));
        // Replaces any "242" already in the sheet entry.
        sheetJson(sheetsJson, sheetName).put(Integer.toString(242), sparklines);
    }

    /** A cell reference relative to the destination ("rMod" "R"). */
    private static JSONObject reference(int row, int col) {
        JSONObject v = new JSONObject();
        // Both row and column carry the relative mode, so the viewer adds them to the destination
        // cell.
        v.put("r", new JSONObject().put("v", row).put("rMod", "R"));
        v.put("c", new JSONObject().put("v", col).put("rMod", "R"));
        return new JSONObject().put("t", "REF").put("v", v);
    }

    /** The sheet's object under "77", added when missing. */
    private static JSONObject sheetJson(JSONObject sheetsJson, String sheetName) {
        // Creating the entry on demand lets images and sparklines add to an entry that cells may
        // already have started.
        if (!sheetsJson.has(sheetName)) {
            sheetsJson.put(sheetName, new JSONObject());
        }
        return sheetsJson.getJSONObject(sheetName);
    }

    private int columnWidth(Sheet sheet, int col) {
        ReadOnlyColumnHeader header = sheet.getReadOnlyColumnHeader(col);
        // A column with no header, or a header without a column header, gets the workbook's
        // default width.
        return header == null || header.getColumnHeader() == null ? workbook.getDefaultColumnWidth() : header.getColumnHeader().getColumnWidth();
    }

    private int rowHeight(Sheet sheet, int row) {
        ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(row);
        // A missing row, or one without row data, gets the workbook's default height.
        return readOnlyRow == null || readOnlyRow.getRow() == null ? workbook.getDefaultRowHeight() : readOnlyRow.getRow().getRowHeight();
    }

    private void addCells(JSONObject sheetsJson, RangeWrapper range) {
        Sheet sheet = workbook.getSheetByAssociatedName(range.getSheetName());
        if (sheet == null) {
            return;
        }
        // Takes out whatever earlier ranges of this sheet wrote, down to the row and column
        // blocks. New blocks are appended to those, and everything is put back at the end.
        JSONObject sheetJson = sheetsJson.has(range.getSheetName()) ? (JSONObject) sheetsJson.remove(range.getSheetName()) : new JSONObject();
        JSONObject cellMeta = sheetJson.has(Integer.toString(78)) ? (JSONObject) sheetJson.remove(Integer.toString(78)) : new JSONObject();
        JSONObject cellProps = cellMeta.has(Integer.toString(76)) ? (JSONObject) cellMeta.remove(Integer.toString(76)) : new JSONObject();
        JSONArray rows = cellProps.has(Integer.toString(7)) ? (JSONArray) cellProps.remove(Integer.toString(7)) : new JSONArray();
        JSONObject columns = cellProps.has(Integer.toString(8)) ? (JSONObject) cellProps.remove(Integer.toString(8)) : new JSONObject();
        // Real cells are read only up to the sheet's used row and column. Beyond them only empty
        // blocks are written.
        int endRow = Math.min(range.getEndRow(), sheet.getUsedRowIndex());
        int endCol = Math.min(range.getEndCol(), sheet.getUsedColumnIndex());
        // the whole asked range is answered (the reader takes only the answered cells as loaded):
        // past the sheet's used rows and columns, empty cells, a block for each run of columns of one column header (its default style)
        for (int row = range.getstartRow(); row <= range.getEndRow(); ) {
            ReadOnlyRow readOnlyRow = RangeIterator.getReadOnlyRowAtSheet(sheet, row);
            // Past the used rows, one block covers the rest of the range. Otherwise a block covers
            // the row's repeat count, at least 1 and cut at endRow. For range rows 0–99, used row
            // 9 and row 0 repeated 20, the blocks are 0 (10 rows), then 10 (90 rows).
            int rowsRepeated = row > endRow ? range.getEndRow() - row + 1 : Math.min(readOnlyRow == null ? 1 : Math.max(1, readOnlyRow.getRowsRepeated()), endRow - row + 1);
            // The key ties a row block in "7" to its column blocks in "8".
            String key = row + "_" + range.getstartCol();
            JSONArray columnBlocks = new JSONArray();
            for (int col = range.getstartCol(); col <= range.getEndCol(); ) {
                ReadOnlyCell cell = row > endRow || col > endCol ? null : sheet.getReadOnlyCell(row, col);
                // Outside the used area, runs follow the column header's repeat count and are cut
                // at the range's end. Inside it, runs follow the cell's repeat count and are cut
                // at endCol. A null cell counts as one column.
                int colsRepeated = row > endRow || col > endCol ? Math.min(Math.max(1, sheet.getReadOnlyColumnHeader(col).getColsRepeated()), range.getEndCol() - col + 1) : Math.min(cell == null ? 1 : Math.max(1, cell.getColsRepeated()), endCol - col + 1);
                JSONArray block = new JSONArray();
                block.put(col);
                block.put(colsRepeated);
                // The cell data is turned to text and parsed back into a JSON array, so that it
                // sits in the block as a nested array.
                block.put(new JSONArray(ResponseUtils.getCellData(workbook, sheet, col, cell).toString()));
                columnBlocks.put(block);
                // Each run is at least 1 wide, so col always moves forward and the loop ends at
                // the range's last column.
                col += colsRepeated;
            }
            JSONArray rowBlock = new JSONArray();
            rowBlock.put(row);
            rowBlock.put(rowsRepeated);
            rowBlock.put(key);
            rows.put(rowBlock);
            columns.put(key, columnBlocks);
            row += rowsRepeated;
        }
        cellProps.put(Integer.toString(7), rows);
        cellProps.put(Integer.toString(8), columns);
        cellMeta.put(Integer.toString(76), cellProps);
        sheetJson.put(Integer.toString(78), cellMeta);
        // Puts the merged sheet entry back under its name, replacing the one taken out.
        sheetsJson.put(range.getSheetName(), sheetJson);
    }
}
