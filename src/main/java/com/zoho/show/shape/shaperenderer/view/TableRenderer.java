/*
 * Lays out a table shape as an Android view tree: one child view per grid cell, which holds the
 * cell's rendered text, plus an optional background canvas. Construction runs every step once, in
 * a fixed order. It sizes the table from its column widths and position, creates and sizes each
 * cell with its text (renderText), and derives row heights while reconciling row-spanned blocks
 * (calculateHeight). It then places the cells, hides the ones that spans cover and draws their
 * fills (renderCell), and finally redraws the background at the final height. The steps share
 * state through child views looked up by TableUtils tags and through maxRowHeight, which
 * calculateHeight fills and renderCell and handleRowSpan read.
 */
package com.zoho.show.shape.shaperenderer.view;

import Show.Fields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.utils.TableCellWrapper;
import com.zoho.show.text.TextHandler;
import com.zoho.show.text.utils.TextBodyUtils;
import com.zoho.show.text.utils.TextWrapper;

import java.util.ArrayList;

public class TableRenderer extends RelativeLayout implements ShapeActions {
    /**
     * Id of the table shape; it is this view's tag and the prefix of every cell and background
     * tag, so it must be set before any child is created.
     */
    private String shapeID;
    /**
     * Holds the table proto that every render step rereads, and supplies the scale and tag handed
     * to cell text and cell wrappers.
     */
    private ShapeWrapper shapeWrapper;

    //used to store the individual row height
    private int maxRowHeight[];

    /**
     * Builds and lays out the whole table at once; there is no separate render call.
     */
    public TableRenderer(Context context, ShapeWrapper shapeWrapper){
        super(context);
        init(shapeWrapper);
    }

    /**
     * setDimensions must run before renderTable, because renderTableBg reads the layout params it
     * sets. Clipping is turned off so that children, such as text taller than its cell, can draw
     * outside their parent's bounds.
     */
    private void init(ShapeWrapper shapeWrapper){
        this.shapeWrapper = shapeWrapper;
        shapeID = ShapeObjectUtil.getShapeID(shapeWrapper.getShapeObject());
        setTag(shapeID);
        GraphicFrameProtos.GraphicFrame.GraphicFrameProps graphicframeProps = shapeWrapper.getShapeObject().getGraphicframe().getProps();
        TableProtos.Table.TableGrid grid = shapeWrapper.getShapeObject().getGraphicframe().getObj().getTable().getGrid();
        setDimensions(graphicframeProps, grid);
        setClipChildren(false);
        setClipToPadding(false);
        renderTable();
    }

    /**
     * Width is the sum of all grid column widths, for example columns 100 and 150 give 250. Height
     * stays WRAP_CONTENT until renderCell replaces it with the summed row heights, and the margins
     * place the table at the transform's left and top.
     */
    private void setDimensions(GraphicFrameProtos.GraphicFrame.GraphicFrameProps graphicframeProps, TableProtos.Table.TableGrid grid) {
        TransformProtos.Transform transform = graphicframeProps.getTransform();
        int colSize = grid.getColCount();
        float width = 0;
        for (int i = 0; i < colSize; i++) {
            TableProtos.Table.TableGrid.GridColumn gridColumn = grid.getCol(i);
            width += gridColumn.getWidth();
        }
        LayoutParams layoutParams = new LayoutParams((int) width, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) transform.getPos().getLeft();
        layoutParams.topMargin = (int) transform.getPos().getTop();
        setLayoutParams(layoutParams);
    }

    private void renderTable(){
        TableProtos.Table table = shapeWrapper.getShapeObject().getGraphicframe().getObj().getTable();
        // Runs before any cell exists, so the background canvas is added first and sits beneath
        // the cells; its height here still comes from WRAP_CONTENT.
        renderTableBg();
        renderText(table);
        calculateHeight(table);
    }

    private void renderTableBg(){
        TableProtos.Table table = shapeWrapper.getShapeObject().getGraphicframe().getObj().getTable();
        // Nothing is drawn unless the table props carry a fill.
        boolean hasBG = table.hasProps() && table.getProps().hasFill();
        if(hasBG){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            FillProtos.Fill fill = table.getProps().getFill();

            // The background is a default shape at z-index 0, sized from this view's current
            // layout params and filled with the table fill.
            ShapeObjectProtos.ShapeObject.Builder tbbgShape = ShapeDefaults.getDefaultBgShape();
            ShapeProtos.Shape.Builder shapeBuilder = tbbgShape.getShapeBuilder();
            shapeBuilder.getPropsBuilder().getTransformBuilder().getPosBuilder().setZindex(0);
            shapeBuilder.getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(layoutParams.width);
            shapeBuilder.getPropsBuilder().getTransformBuilder().getDimBuilder().setHeight(layoutParams.height);
            shapeBuilder.getPropsBuilder().setFill(fill);

            ShapeObjectProtos.ShapeObject.Builder shapeObjBuidler = ShapeObjectProtos.ShapeObject.newBuilder();
            shapeObjBuidler.setShape(shapeBuilder);
            shapeObjBuidler.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

            Converter shapeConverter = new Converter(new ShapeWrapper(shapeObjBuidler.build()));
            // Reusing the canvas found by its tag lets a later call update the drawing in place
            // instead of stacking a second canvas.
            ShapeCanvas shapeContainer = findViewWithTag(TableUtils.generateTableBgID(shapeID));
            if(shapeContainer != null){
                shapeContainer.setDrawingData(shapeConverter.getDrawingData());
                shapeContainer.invalidate();
            }else{
                shapeContainer = new ShapeCanvas(getContext(), shapeConverter.getDrawingData());
                shapeContainer.setTag(TableUtils.generateTableBgID(shapeID));
                addView(shapeContainer);
            }
        }
    }

    /**
     * Creates one TableCell child for every grid column in every row, including cells that spans
     * later hide, and sizes each to its spanned width and height. maxRowHeight is allocated here,
     * so this must run before calculateHeight.
     */
    private void renderText(TableProtos.Table table){
        int rowSize = table.getRowCount();
        int colSize = table.getGrid().getColCount();
        int leftMargin;
        maxRowHeight = new int[rowSize];
        String shapeId = ShapeObjectUtil.getShapeID(shapeWrapper.getShapeObject());
        for(int rowIdx = 0; rowIdx < rowSize; rowIdx++){
            TableProtos.Table.TableRow tableRow = table.getRow(rowIdx);
            leftMargin = 0;
            for(int colID = 0; colID < colSize; colID++){
                // Assumes each row has a cell for every grid column; getCell throws otherwise.
                TableProtos.Table.TableRow.TableCell tableCell = tableRow.getCell(colID);
                TableCell textHandlerReneder = new TableCell(getContext());
                textHandlerReneder.setTag(TableUtils.genrateCellId(shapeId, rowIdx, colID));
                addView(textHandlerReneder);

                TableProtos.Table.TableGrid.GridColumn gridColumn = table.getGrid().getCol(colID);
                //spans
                int colspan = tableCell.hasCol() && tableCell.getCol().hasSpan() ? tableCell.getCol().getSpan() : 1;
                int rowspan = tableCell.hasRow() && tableCell.getRow().hasSpan() ? tableCell.getRow().getSpan() : 1;

                // A spanning cell covers the sum of its spanned columns and rows, for example
                // colspan 2 over columns 100 and 80 gives 180.
                float colWidth = getCellWidth(table, colID, colspan);
                float rowHeight = getCellheight(table, rowIdx, rowspan);
                LayoutParams layoutParams = new LayoutParams((int) colWidth, (int) rowHeight);
                layoutParams.leftMargin = leftMargin;
                // Provisional top; renderCell overwrites it with the running sum of the computed
                // row heights.
                layoutParams.topMargin = (int) (rowIdx * tableRow.getHeight());
                textHandlerReneder.setLayoutParams(layoutParams);
                // Advances by a single column even for a spanning cell, because each covered cell
                // still gets its own view at its own column.
                leftMargin += (int) gridColumn.getWidth();
                if(tableCell.hasTextBody()) {
                    TextBodyProtos.TextBody textBody = tableCell.getTextBody();
                    // Five-entry bounds list passed to the text renderer under the textBox key:
                    // two zeros, the cell width, then the row height twice.
                    ArrayList<Float> bounds = new ArrayList<>();
                    bounds.add(0f);
                    bounds.add(0f);
                    bounds.add(colWidth);
                    bounds.add(rowHeight);
                    bounds.add(rowHeight);
                    TextWrapper textWrapper = new TextWrapper(textBody);
                    textWrapper.put("textBox", bounds);
                    textWrapper.setScale(shapeWrapper.getScale());
                    // Renders the text body into a container that becomes the cell's child; the id
                    // passed is unique per row and column of this table.
                    LinearLayout container2Text = TextHandler.getTextHandler().createRenderer(textHandlerReneder,
                            textWrapper, shapeId + "_R" + rowIdx + "C" + colID, new int[]{0,0}, 0,null);
                    textHandlerReneder.addView(container2Text);
                    ViewGroup.LayoutParams containerLayoutParams = container2Text.getLayoutParams();
                    layoutParams.width = (int) colWidth;
                    // The cell takes the larger of the spanned row height and the text container's
                    // height, so a 40 px row holding 55 px of text gives a 55 px cell.
                    layoutParams.height = rowHeight > containerLayoutParams.height ? (int) rowHeight : containerLayoutParams.height;
                    textHandlerReneder.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Sums the widths of columns colID through colID + colSpan - 1; the span must not run past the
     * last column, or getCol throws.
     */
    int getCellWidth(TableProtos.Table table, int colID, int colSpan) {
        int width = 0;
        for (int i = colID; i < colID + colSpan; i++) {
            TableProtos.Table.TableGrid.GridColumn col = table.getGrid().getCol(i);
            width += col.getWidth();
        }
        return width;
    }

    /**
     * Sums the heights of rows rowID through rowID + rowSpan - 1, under the same bound on the row
     * count.
     */
    int getCellheight(TableProtos.Table table, int rowID, int rowSpan) {
        int height = 0;
        for (int i = rowID; i < rowID + rowSpan; i++) {
            TableProtos.Table.TableRow row = table.getRow(i);
            height += row.getHeight();
        }
        return height;
    }

    /**
     * Rows must be handled top to bottom, because the reconciliation of a row-spanned block reads
     * the heights of the rows above it that are already done. Cell heights come from the layout
     * params that renderText set, and the spanning cell's layout height may be enlarged here. Ends
     * by calling renderCell, which needs the finished array.
     */
    private void calculateHeight(TableProtos.Table table) {
        int rowSize = table.getRowCount();
        int colSize = table.getGrid().getColCount();

        for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
            TableProtos.Table.TableRow tr = table.getRow(rowIndex);
            float maxRowHt = 0;
            for (int colIndex = 0; colIndex < colSize; colIndex++) {
                TableProtos.Table.TableRow.TableCell tc = tr.getCell(colIndex);
                int rowSpan = tc.hasRow() ? tc.getRow().getSpan() : 1;
                // A merge value marks a cell covered by a row span from above; -1 means the cell
                // is not covered.
                int merge = tc.hasCol() && tc.getCol().hasMerge() ? tc.getCol().getMerge() : -1;

                RelativeLayout cellLayout = (RelativeLayout) findViewWithTag(TableUtils.genrateCellId(shapeID, rowIndex, colIndex));
                ViewGroup.LayoutParams layoutParams = cellLayout.getLayoutParams();

                // Takes the maximum over cells whose row span is exactly 1, for example cells 40,
                // 55 and 30 give 55. Spanning cells are left out so that they do not inflate the
                // first row of their block.
                if(rowSpan == 1 && !(maxRowHt > layoutParams.height)) {
                    maxRowHt = layoutParams.height;
                }

                if(merge != -1){
                    // find the row span of the cell this merged cell belongs to
                    int rowSpanTemp = 0;
                    // Walks up the same column to the nearest cell that has a row span and takes
                    // its span, or 0 if none is found.
                    for (int index = rowIndex; index >= 0 ; index--){
                        TableProtos.Table.TableRow tableRow = table.getRow(index);
                        TableProtos.Table.TableRow.TableCell tableCell = tableRow.getCell(colIndex);
                        if(tableCell.hasRow() && tableCell.getRow().hasSpan()){
                            rowSpanTemp = tableCell.getRow().getSpan();
                            break;
                        }
                    }

                    // Starts at the cell's merge value and adds one for each consecutive merged
                    // cell going upward, this one included, until a cell without merge stops the
                    // walk. For example, with merge 1 on each covered cell under a 3-row span, the
                    // block's third row gives 1 + 2 = 3.
                    int countMerge = merge;
                    for(int index = rowIndex; ; index--){
                        TableProtos.Table.TableRow tableRow = table.getRow(index);
                        TableProtos.Table.TableRow.TableCell tableCell = tableRow.getCell(colIndex);
                        if(tableCell.hasCol() && tableCell.getCol().hasMerge()){
                            countMerge++;
                        }else {
                            break;
                        }
                    }

                    // last row of the merged block: balance its height against the spanning cell
                    if(countMerge == rowSpanTemp){
                        // Sum of the block's rows above this one, whose heights are already stored
                        // in maxRowHeight.
                        int height = 0;
                        for (int index = 1, tempRowSpan = rowSpanTemp - 1; index <= tempRowSpan; index++){
                            height += maxRowHeight[rowIndex - index];
                        }
                        // First row of the block, where the spanning cell lives.
                        int mergecellTag = rowIndex - (rowSpanTemp - 1);
                        RelativeLayout mergeLayout = (RelativeLayout) findViewWithTag(TableUtils.genrateCellId(shapeID, mergecellTag, colIndex));
                        ViewGroup.LayoutParams mergeLayoutParams = mergeLayout.getLayoutParams();
                        // If this row is shorter than what the spanning cell still needs, the row
                        // grows to that remainder; otherwise the spanning cell grows so the block
                        // ends exactly at this row. Example: a 120 cell over rows 40 and 30 leaves
                        // 50, so a last row of 35 becomes 50, while a last row of 60 makes the
                        // spanning cell 40 + 30 + 60 = 130.
                        if(maxRowHt < mergeLayoutParams.height - height) {
                            maxRowHt = mergeLayoutParams.height - height;
                        }else {
                            mergeLayoutParams.height = (int) (mergeLayoutParams.height + (maxRowHt - (mergeLayoutParams.height - height)));
                            // Keeps the spanning cell's text container as tall as the enlarged
                            // cell.
                            View textContainer = mergeLayout.findViewWithTag(TextBodyUtils.para_layout);
                            if(textContainer != null) {
                                ViewGroup.LayoutParams mergetextParams = textContainer.getLayoutParams();
                                mergetextParams.height = mergeLayoutParams.height;
                                textContainer.setLayoutParams(mergetextParams);
                            }
                        }
                    }
                }
            }
            // Stored truncated to whole pixels; renderCell stacks the rows with these values.
            maxRowHeight[rowIndex] = (int) maxRowHt;
        }

        renderCell(table);
    }

    /**
     * Places each cell at the sum of the row heights above it, for example rows 40 and 55 put row
     * 2 at 95.
     */
    private void renderCell(TableProtos.Table table){
        int rowSize = table.getRowCount();
        int colSize = table.getGrid().getColCount();
        // Running top of the current row; after the loop it is the table's total height.
        int topMargin = 0;
        int colSpan,heightToMaintain;
        for(int rowIdx = 0; rowIdx < rowSize; rowIdx++){
            TableProtos.Table.TableRow tableRow = table.getRow(rowIdx);
            for(int colID = 0; colID < colSize; colID++){
                TableProtos.Table.TableRow.TableCell tableCell = tableRow.getCell(colID);
                //spans
                colSpan = tableCell.hasCol() ? tableCell.getCol().getSpan() : 1;
                int rowspan = tableCell.hasRow() ? tableCell.getRow().getSpan() : 1;

                // A row-spanning cell gets the sum of its rows' heights, and the cells it covers
                // below are hidden as a side effect; handleColSpan likewise hides the cells
                // covered to the right, and its result is unused.
                heightToMaintain = handleRowSpan(rowIdx, colID, rowspan);

                handleColSpan(rowIdx, colID, colSpan);

                TableCell cellView = (TableCell)findViewWithTag(TableUtils.genrateCellId(shapeID, rowIdx, colID));
                RelativeLayout.LayoutParams rcellParams = (LayoutParams) cellView.getLayoutParams();
                View rtextContainer = cellView.findViewWithTag(TextBodyUtils.para_layout);
                // A cell without text reports 0, so its height is the spanned row height; with
                // text, the taller of the two wins.
                int textHeight = rtextContainer != null ? rtextContainer.getLayoutParams().height : 0;
                float width = rcellParams.width;
                heightToMaintain = heightToMaintain > textHeight ? heightToMaintain : textHeight;
                // The fill shape starts at the cell's own origin and uses the cell's current width
                // and final height.
                TableCellWrapper cellShapeObject = getCellAsShapeObject("R"+rowIdx+"C"+colID, 0, 0, width,
                        heightToMaintain, tableCell);
                ShapeCanvas cellFill = renderCellFill(tableCell, cellShapeObject);
                // refreshImage(int, int) looks up this tag later to replace the fill.
                cellFill.setTag("R"+rowIdx+"C"+colID);
                cellView.setCellWrapper(cellShapeObject);
                cellView.addView(cellFill);
                // The fill is added after the text, so the text container is raised again to stay
                // above it.
                if(rtextContainer != null) {
                    rtextContainer.bringToFront();
                }
                rcellParams.height = heightToMaintain;
                rcellParams.topMargin = topMargin;
                cellView.setLayoutParams(rcellParams);
                // Raising each cell in row-major order keeps the cells above the table background
                // and later cells above earlier ones.
                cellView.bringToFront();
            }
            // Rows advance by the computed row height, not by any cell's own height, so a spanning
            // cell that reaches into later rows does not push them down.
            topMargin += maxRowHeight[rowIdx];
        }

        ViewGroup.LayoutParams rparam = getLayoutParams();
        // On the first render the layout height is still WRAP_CONTENT, a negative constant, so the
        // summed row height is taken; a larger existing height is kept.
        rparam.height = rparam.height > topMargin ? rparam.height : topMargin;
        setLayoutParams(rparam);

        // Second background pass: the canvas from the first pass is found by its tag and redrawn
        // at the real pixel height.
        renderTableBg();
    }

    /**
     * Returns the total height of rows rowIdx through rowIdx + rowspan - 1, for example rows 40
     * and 30 give 70, and marks the cells below it in the same column GONE. With rowspan 1 it only
     * returns the row's own height. Every covered row must exist, since its cell view is
     * dereferenced.
     */
    private int handleRowSpan(int rowIdx, int colID, int rowspan){
        int height = maxRowHeight[rowIdx];
        int span = rowIdx + rowspan;
        for(int i = rowIdx + 1; i < span; i++){
            int tag  = i;
            RelativeLayout relativeLayout = (RelativeLayout) findViewWithTag(TableUtils.genrateCellId(shapeID, tag, colID));
            height += maxRowHeight[tag];
            relativeLayout.setVisibility(View.GONE);
        }
        return height;
    }

    /**
     * Marks the cells to the right that a column span covers INVISIBLE, while cells covered by a
     * row span are made GONE; always returns 0.
     */
    private int handleColSpan(int rowIdx, int colID, int colspan){
        int span = colID + colspan;
        for(int i = colID + 1; i < span; i++){
            int tag  = i;
            View child = findViewWithTag(TableUtils.genrateCellId(shapeID, rowIdx, tag));
            child.setVisibility(View.INVISIBLE);
        }
        return 0;
    }

    /**
     * Converts the cell shape, together with the raw cell proto, into drawing data and layout
     * params for a new canvas; the caller adds it to a cell view.
     */
    private ShapeCanvas renderCellFill(TableProtos.Table.TableRow.TableCell tableCell, ShapeWrapper cellShapeObject){
        Converter converter = new Converter(cellShapeObject, tableCell);
        ShapeCanvas shapeCanvas = new ShapeCanvas(getContext(), converter.getDrawingData());
        shapeCanvas.setLayoutParams(converter.getLayoutParams());
        return shapeCanvas;
    }

    /**
     * Wraps a table cell as a standalone TABLECELL shape of the given size and offset, copying the
     * cell's text body and its style fill when one is set. The wrapper also carries the cell
     * proto, the table wrapper's tag and a cellID that joins the table id with the new shape's id.
     */
    public TableCellWrapper getCellAsShapeObject(String tag, float x, float y, float width, float height, TableProtos.Table.TableRow.TableCell tableCell){
        ShapeProtos.Shape.Builder shapeBuilder = ShapeDefaults.getDefaultShape(tag).toBuilder();
        PropertiesProtos.Properties.Builder propertiesBuilder = PropertiesProtos.Properties.newBuilder();
        ShapeDefaults.setPositionAndDimension(propertiesBuilder, width, height, x, y);
        ShapeDefaults.setPreset(propertiesBuilder, Fields.GeometryField.PresetShapeGeometry.TABLECELL);
        if(tableCell.getProps().getStyle().hasFill()){
            propertiesBuilder.setFill(tableCell.getProps().getStyle().getFill());
        }
        shapeBuilder.setProps(propertiesBuilder);
        shapeBuilder.setTextBody(tableCell.getTextBody());

        ShapeObjectProtos.ShapeObject.Builder shapeObjBuilder = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObjBuilder.setShape(shapeBuilder);
        shapeObjBuilder.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
        TableCellWrapper tableCellWrapper = new TableCellWrapper(shapeObjBuilder.build());
        tableCellWrapper.setTableCell(tableCell);
        tableCellWrapper.setTag(shapeWrapper.getTag());
        tableCellWrapper.put("cellID", shapeID+"_cellID_"+ShapeObjectUtil.getShapeID(shapeObjBuilder));
        return tableCellWrapper;
    }

    /**
     * Rebuilds one cell's fill at the cell view's current layout size, replacing the canvas tagged
     * R<row>C<col> and lifting the text back above it. A cell that spans more than one row hides
     * its covered cells again, and the summed height it gets back is ignored.
     */
    public void refreshImage(int rowId,int colId){
        TableProtos.Table table = shapeWrapper.getShapeObject().getGraphicframe().getObj().getTable();
        TableProtos.Table.TableRow tableRow = table.getRow(rowId);
        TableProtos.Table.TableRow.TableCell tableCell = tableRow.getCell(colId);
        TableProtos.Table.TableGrid.GridColumn gridColumn = table.getGrid().getCol(colId);
        int colspan = tableCell.hasCol() ? tableCell.getCol().getSpan() : 1;
        int rowspan = tableCell.hasRow() ? tableCell.getRow().getSpan() : 1;
        if(rowspan > 1)handleRowSpan(rowId, colId, rowspan);
        TableCell cellView = (TableCell)findViewWithTag(TableUtils.genrateCellId(shapeID, rowId, colId));
        ViewGroup.LayoutParams rcellParams = cellView.getLayoutParams();
        TableCellWrapper cellShapeObject = getCellAsShapeObject("R"+rowId+"C"+colId, 0, 0, rcellParams.width,
                rcellParams.height, tableCell);
        if(cellView != null){
            cellView.removeView(cellView.findViewWithTag("R"+rowId+"C"+colId));
            ShapeCanvas cellFill = renderCellFill(tableCell, cellShapeObject);
            cellFill.setTag("R"+rowId+"C"+colId);
            cellView.addView(cellFill);
            View textContainer = cellView.findViewWithTag(TextBodyUtils.para_layout);
            if(textContainer != null) {
                textContainer.bringToFront();
            }
        }
    }

    /**
     * Returns null instead of the shape object kept in shapeWrapper.
     */
    @Override
    public ShapeObjectProtos.ShapeObject getShapeObject() {
        return null;
    }

    /**
     * Both tap handlers do nothing and return false.
     */
    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    /**
     * Looks up the tagged child: a TableCell refreshes itself with a null tag, any ShapeCanvas
     * found makes the table background redraw, and an unknown tag does nothing.
     */
    @Override
    public void refreshImage(String tableCellTag) {
        View child = findViewWithTag(tableCellTag);
        if(child != null) {
            if (child instanceof TableCell){
                ShapeActions tableCell = (ShapeActions) child;
                tableCell.refreshImage(null);
            } else if ((child instanceof ShapeCanvas)) {
                renderTableBg();
            }
        }
    }

}
