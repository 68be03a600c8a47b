/*
 * Turns a slide table's style into concrete per-cell formatting and rescales a table's geometry.
 * mergeTable finds the table's style in the document's style list, or else among the built-in
 * styles. It resolves the table background, then walks every cell. For each cell, updateTableStyle
 * layers the table borders, a part style picked by position and banding, and the cell's own
 * settings. It returns these as a part style, a fill builder and a fill reference in a map, which
 * mergeCell writes back into the cell, resolving theme references through ShapeMergeUtil. HOLDER
 * colours are replaced with the table's styleColor type throughout. shapeMergeUtil must be
 * assigned, and setShowUtil called for picture fills, before merging.
 */
package com.zoho.show.renderer.merge;

import Show.Fields;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TableCellBordersProtos;
import com.zoho.shapes.TableCellBordersProtos.TableCellBorders;
import com.zoho.shapes.TableCellStyleProtos;
import com.zoho.shapes.TableCellStyleProtos.TableCellStyle;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.shapes.TableStyleProtos.TableStyle;
import com.zoho.shapes.TableStyleProtos.TableStyle.TableBackground;
import com.zoho.shapes.TableStyleProtos.TableStyle.TablePartStyle;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.renderer.utils.TableStyles;

import java.util.List;

/**
 * Holds no per-table state: every table and cell is passed in as a protobuf builder and edited in
 * place, so the only shared state is the two helper references.
 */
public class TableMergeUtil {

    /**
     * Public and never assigned here, so the caller must set it before any merge or
     * updateTableData call; every fill, stroke, text-body and paragraph resolution is delegated to
     * it.
     */
    public ShapeMergeUtil shapeMergeUtil;
    /**
     * Set through setShowUtil and used only when a cell ends up with a picture fill.
     */
    private ShowUtil showUtil;

    /**
     * Entry point for one table: edits the builder in place and needs the cell style cache that
     * mergeShapeParas shares across cells.
     */
    public void mergeTable(SlideWrapper slideWrapper, Table.Builder table, ArrayMap cellStyleCache) throws Exception {

        String tableStyleId = table.getProps().getStyleId();
        TableStyle tableStyle = null;
        // The loop does not stop at a match, so if the document lists the same id twice, the later
        // entry wins.
        for (int i = 0; i < slideWrapper.doc.getTableStylesList().size(); i++) {
            String styleId = slideWrapper.doc.getTableStylesList().get(i).getStyle().getId();
            if(tableStyleId.equals(styleId)) {
                tableStyle = slideWrapper.doc.getTableStylesList().get(i).getStyle();
            }
        }

        // Falls back to the built-in style set when the document has no entry with this id; the
        // result can still be null, and then no cell merging happens.
        if(tableStyle == null) {
            tableStyle = TableStyles.get(tableStyleId);
        }

        // The background is resolved before the cells but applied after them, so the table-level
        // fill is written onto the props only once every cell has been processed.
        FillProtos.Fill.Builder fillBuilder = mergeBg(table, slideWrapper.themeInfo, tableStyle);

        if (tableStyle != null) {
            mergeTable(table, tableStyle, cellStyleCache, slideWrapper);
        }

        // mergeBg returns null when there is no style or the style has no background, so an
        // existing table fill is kept in that case.
        if (table.hasProps() && fillBuilder != null) {
            table.getPropsBuilder().setFill(fillBuilder);
        }
    }

    /**
     * The dimensions and the font size of the whole table
     * will be changed according to the coeff.
     */
    public void updateTableData(ShapeObjectProtos.ShapeObject.Builder layoutShape, PointF coeffs) {
        // Each axis is scaled on its own. For example, coeffs (1.5, 0.5) turn a 200 by 100 frame
        // at left 40, top 20 into 300 by 50 at left 60, top 10.
        float coeffWidth = coeffs.x;
        float coeffHeight = coeffs.y;

        //Graphic Frame Transform
        TransformProtos.Transform.Builder graphicFrameTransform = layoutShape.getGraphicframeBuilder().getPropsBuilder().getTransformBuilder();
        PositionProtos.Position.Builder pos = graphicFrameTransform.getPosBuilder();
        DimensionProtos.Dimension.Builder dim = graphicFrameTransform.getDimBuilder();
        dim.setHeight(dim.getHeight() * coeffHeight);
        dim.setWidth(dim.getWidth() * coeffWidth);
        pos.setTop(pos.getTop() * coeffHeight);
        pos.setLeft(pos.getLeft() * coeffWidth);

        TableProtos.Table.Builder table = layoutShape.getGraphicframeBuilder().getObjBuilder().getTableBuilder();

        //rows, cols dim size, font size updation
        List<Table.TableGrid.GridColumn.Builder> colBuilderList = table.getGridBuilder().getColBuilderList();
        // Column widths use only the x factor and row heights only the y factor, so the grid keeps
        // filling the resized frame.
        for(int i=0; i<colBuilderList.size(); i++) {
            colBuilderList.get(i).setWidth(colBuilderList.get(i).getWidth() * coeffWidth);
        }
        List<Table.TableRow.Builder> rowBuilderList = table.getRowBuilderList();
        for(int i=0; i<rowBuilderList.size(); i++) {
            Table.TableRow.Builder tableRow = rowBuilderList.get(i);
            List<Table.TableRow.TableCell.Builder> cellsBuilderList = tableRow.getCellBuilderList();
            for(int j=0; j<cellsBuilderList.size(); j++) {
                TextBodyProtos.TextBody.Builder textBody = cellsBuilderList.get(j).getTextBodyBuilder();
                // Text inside each cell is scaled by ShapeMergeUtil with the same coefficients;
                // the -1 is passed through unchanged.
                shapeMergeUtil.updateTextBody(textBody, coeffs, -1);
            }
            tableRow.setHeight(tableRow.getHeight() * coeffHeight);
        }
    }

    /**
     * Returns a resolved copy of the style's background fill, or null when the style is missing or
     * defines no background.
     */
    private FillProtos.Fill.Builder mergeBg(Table.Builder table, MasterProtos.Master.ThemeInfo themeInfo, TableStyle tableStyle) throws Exception {
        TableBackground tableBg = null;
        if(tableStyle != null && tableStyle.hasBg()) {
            tableBg = tableStyle.getBg();
        }

        FillProtos.Fill.Builder fillBuilder = null;
        // A background without an explicit fill still gets an empty fill, so the theme fill
        // reference below can populate it.
        if(tableBg != null) {
            if (tableBg.hasFill()) {
                fillBuilder = tableBg.getFill().toBuilder();
            } else {
                fillBuilder = FillProtos.Fill.newBuilder();
            }

            ReferenceProtos.Reference fillRef = null;
            ReferenceProtos.Reference lineRef = null;

            // HOLDER is a placeholder colour: it takes its colour type from the table's
            // styleColor. In a gradient, each stop is checked separately.
            if(fillBuilder.hasSolid()) {
                //When the color type is holder, the color need to be decided based on the styleColor type.
                if(fillBuilder.getSolid().getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                    fillBuilder.getSolidBuilder().getColorBuilder().setType(table.getProps().getStyleColor().getType());
                }
            } else if(fillBuilder.hasGradient()) {
                for (int i = 0; i < fillBuilder.getGradientBuilder().getStopsCount();i++) {
                    if (fillBuilder.getGradient().getStops(i).getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER))
                        fillBuilder.getGradientBuilder().getStopsBuilder(i).getColorBuilder().setType(table.getProps().getStyleColor().getType());
                }
            }
            // The fill reference is rebuilt rather than edited because the style's message is
            // immutable; only the copy carries the substituted colour type.
            if(tableBg.hasFillRef()) {
                fillRef = tableBg.getFillRef();
                if (fillRef.getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                    ReferenceProtos.Reference.Builder fillBuilderRef = fillRef.toBuilder();
                    fillBuilderRef.getColorBuilder().setType(table.getProps().getStyleColor().getType());
                    fillRef = fillBuilderRef.build();
                }
            }
            // The second reference is read from the same background fill reference and gets the
            // same HOLDER substitution before being handed to updateFillColor.
            if(tableBg.hasFillRef())
                lineRef = tableBg.getFillRef();
            if (lineRef != null && lineRef.getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                ReferenceProtos.Reference.Builder fillBuilderRef = lineRef.toBuilder();
                fillBuilderRef.getColorBuilder().setType(table.getProps().getStyleColor().getType());
                lineRef = fillBuilderRef.build();
            }

            // getFill resolves the fill against the theme using the fill reference, then
            // updateFillColor resolves colours using the second reference; both edit fillBuilder
            // in place.
            shapeMergeUtil.getFill(fillBuilder, themeInfo, fillRef);
            shapeMergeUtil.updateFillColor(fillBuilder, themeInfo, lineRef);
        }

        return fillBuilder;
    }

    /**
     * isLastRow uses the total row count, but isLastCol uses each row's own cell count, so a row
     * with fewer cells treats its own final cell as the last column.
     */
    private void mergeTable(Table.Builder table, TableStyle tableStyle, ArrayMap cellStyleCache, SlideWrapper slideWrapper) throws Exception {

        //Rows
        int rowCount = table.getRowCount();
        for(int i=0; i<rowCount; i++) {
            Table.TableRow.Builder tableRow = table.getRowBuilder(i);

            //Cells
            int cellCount = tableRow.getCellCount();
            for(int j=0; j<cellCount; j++) {
                Table.TableRow.TableCell.Builder tableCell = tableRow.getCellBuilder(j);

                boolean isLastRow = i == rowCount - 1;
                boolean isLastCol = j == cellCount - 1;

                // The map carries the layered part style, fill and fill reference from the style
                // stage to mergeCell under fixed string keys that both methods must agree on.
                ArrayMap tableStyleTable = updateTableStyle(table.getProps(), tableCell, i, j, isLastRow, isLastCol, tableStyle);
                mergeCell(tableCell, cellStyleCache, tableStyleTable, slideWrapper, table.getProps());
            }
        }
    }

    /**
     * Builds one cell's effective style in layers, each later layer overriding the one before it:
     * table borders, then the chosen part's borders, then the cell's own fill and borders. The
     * text style is the table's with the part's merged over it.
     */
    private ArrayMap updateTableStyle(Table.TableProperties props, Table.TableRow.TableCell.Builder cell, int rowIndex,
                                          int colIndex, boolean isLastRow, boolean isLastCol, TableStyle tableStyle) {

        TablePartStyle part = null;
        TablePartStyle table = null;
        if(tableStyle != null && tableStyle.hasTable()) {
            table = tableStyle.getTable();
        }

        TablePartStyle.Builder partStyleBuilder = TablePartStyle.newBuilder();

        // Parity starts from the plain zero-based index and is adjusted below so banding follows
        // the header row setting.
        boolean isRowEven = rowIndex % 2 == 0;
        boolean isColEven = colIndex % 2 == 0;

        if(props != null && tableStyle != null) {
            // With firstRow on and a first-row part in the style, row 2 gives true and row 1
            // false. With firstRow off, row 0 gives (0+1)%2==0, false, so the first banded row
            // counts as odd. If the style has no first-row part, every row comes out odd; columns
            // follow the same rule.
            isRowEven = ((props.getFirstRow() && isRowEven) || (!props.getFirstRow() && (rowIndex + 1) % 2 == 0)) && tableStyle.hasFirstRow();
            isColEven = ((props.getFirstCol() && isColEven) || (!props.getFirstCol() && (colIndex + 1) % 2 == 0)) && tableStyle.hasFirstCol();
        }

        // Interior cells get only a top line from the inner horizontal border and a left line from
        // the inner vertical border. A right or bottom line is set only on the last column or last
        // row.
        if(table != null) {
            partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTop(table.getCellStyle().getBorders().getInHor());
            partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setLeft(table.getCellStyle().getBorders().getInVer());

            if(colIndex == 0) {
                partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setLeft(table.getCellStyle().getBorders().getLeft());
            }
            if(isLastCol) {
                partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setRight(table.getCellStyle().getBorders().getRight());
            }
            if(rowIndex == 0) {
                partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTop(table.getCellStyle().getBorders().getTop());
            }
            if(isLastRow) {
                partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setBottom(table.getCellStyle().getBorders().getBottom());
            }

            // Position parts take priority in this order: first row, last row, first column, last
            // column; banding is considered only for cells that match none of them.
            if(rowIndex == 0 && props.getFirstRow() && tableStyle.hasFirstRow()) {
                part = tableStyle.getFirstRow();
            } else if(isLastRow && props.getLastRow() && tableStyle.hasLastRow()) {
                part = tableStyle.getLastRow();
            } else if(colIndex == 0 && props.getFirstCol() && tableStyle.hasFirstCol()) {
                part = tableStyle.getFirstCol();
            } else if(isLastCol && props.getLastCol() && tableStyle.hasLastCol()) {
                part = tableStyle.getLastCol();
            } else if(props.getBandRow() && props.getBandCol()) {
                // With both banding modes on, any cell whose row or column is odd takes the
                // vertical band-1 part, and cells even in both take none. The protobuf getter
                // returns an empty part if the style lacks it.
                if(!isRowEven || !isColEven) {
                    part = tableStyle.getBand1V();
                }
            } else if(props.getBandRow()) {
                // Even rows take band 2 and odd rows band 1, each only when the style defines it,
                // so a missing band leaves the cell with no part.
                if(isRowEven && tableStyle.hasBand2H()) {
                    part = tableStyle.getBand2H();
                } else if(!isRowEven && tableStyle.hasBand1H()) {
                    part = tableStyle.getBand1H();
                }
            } else if(props.getBandCol()) {
                if(isColEven && tableStyle.hasBand2V()) {
                    part = tableStyle.getBand2V();
                } else if(!isColEven && tableStyle.hasBand1V()) {
                    part = tableStyle.getBand1V();
                }
            }

            // Edge cells take the missing borders and fill from their band style
            if(part != null && (rowIndex == 0 || colIndex == 0 || isLastCol || isLastRow)) {
                // The same banding choice as above is repeated here, but the band only fills gaps:
                // updateCellStyle copies band borders or fill into the position part only where
                // that part has none or an empty one.
                if(props.getBandRow() && props.getBandCol()) {
                    if(!isRowEven || !isColEven) {
                        TablePartStyle.Builder partStyle = part.toBuilder();
                        updateCellStyle(partStyle, tableStyle.getBand1V());
                        // buildPartial is used because build would throw when required fields are
                        // unset, and a style part taken from a band may be incomplete.
                        part = partStyle.buildPartial();
                    }
                } else if(props.getBandRow()) {
                    if (isRowEven && tableStyle.hasBand2H()) {
                        TablePartStyle.Builder partStyle = part.toBuilder();
                        updateCellStyle(partStyle, tableStyle.getBand2H());
                        part = partStyle.buildPartial();
                    } else if(!isRowEven && tableStyle.hasBand1H()) {
                        TablePartStyle.Builder partStyle = part.toBuilder();
                        updateCellStyle(partStyle, tableStyle.getBand1H());
                        part = partStyle.buildPartial();
                    }
                } else if(props.getBandCol()) {
                    if (isColEven && tableStyle.hasBand2V()) {
                        TablePartStyle.Builder partStyle = part.toBuilder();
                        updateCellStyle(partStyle, tableStyle.getBand2V());
                        part = partStyle.buildPartial();
                    } else if(!isColEven && tableStyle.hasBand1V()) {
                        TablePartStyle.Builder partStyle = part.toBuilder();
                        updateCellStyle(partStyle, tableStyle.getBand1V());
                        part = partStyle.buildPartial();
                    }
                }

            }
            // Only the sides the part actually sets replace the table-level borders, so a
            // first-row part without a left line keeps the table's outer left border.
            if (part != null && part.hasCellStyle() && part.getCellStyle().hasBorders()) {
                TableCellBorders borders = part.getCellStyle().getBorders();

                if (borders.hasTop()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTop(borders.getTop());
                }
                if (borders.hasBottom()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setBottom(borders.getBottom());
                }
                if (borders.hasLeft()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setLeft(borders.getLeft());
                }
                if (borders.hasRight()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setRight(borders.getRight());
                }
                if (borders.hasBlToTr()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setBlToTr(borders.getBlToTr());
                }
                if (borders.hasTlToBr()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTlToBr(borders.getTlToBr());
                }
                if (borders.hasInHor()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setInHor(borders.getInHor());
                }
                if (borders.hasInVer()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setInVer(borders.getInVer());
                }
            }

            // The cell's own fill and borders are applied last, so a fill or line set directly on
            // a cell always beats the style. This happens only when the style has a whole-table
            // part.
            if (cell.getProps().hasStyle() && cell.getProps().getStyle().hasFill()) {
                partStyleBuilder.getCellStyleBuilder().setFill(cell.getProps().getStyle().getFill());
            }
            if (cell.getProps().hasStyle() && cell.getProps().getStyle().hasBorders()) {
                TableCellBorders borders = cell.getProps().getStyle().getBorders();

                if (borders.hasTop()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTop(borders.getTop());
                }
                if (borders.hasBottom()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setBottom(borders.getBottom());
                }
                if (borders.hasLeft()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setLeft(borders.getLeft());
                }
                if (borders.hasRight()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setRight(borders.getRight());
                }
                if (borders.hasBlToTr()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setBlToTr(borders.getBlToTr());
                }
                if (borders.hasTlToBr()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setTlToBr(borders.getTlToBr());
                }
                if (borders.hasInHor()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setInHor(borders.getInHor());
                }
                if (borders.hasInVer()) {
                    partStyleBuilder.getCellStyleBuilder().getBordersBuilder().setInVer(borders.getInVer());
                }
            }
        }

        FillProtos.Fill.Builder fillBuilder = null;

        // When the cell has its own fill, this is the cell's live nested fill builder, so the
        // HOLDER substitution in updateFill changes the cell's fill directly.
        if(cell.hasProps() && cell.getProps().hasStyle() && cell.getProps().getStyle().hasFill()) {
            fillBuilder = cell.getPropsBuilder().getStyleBuilder().getFillBuilder();
        } else {
            fillBuilder = FillProtos.Fill.newBuilder();
        }

        // Starts empty; it stays without a colour unless a style part supplies a fill reference,
        // which decides the fallback below.
        ReferenceProtos.Reference.Builder fillRef = ReferenceProtos.Reference.newBuilder();

        // mergeFrom overwrites only fields the part sets, so the part's bold or font reference
        // replaces the table's while the table's other text fields remain.
        if(table != null && table.hasCellTextStyle()) {
            partStyleBuilder.getCellTextStyleBuilder().mergeFrom(table.getCellTextStyle());
        }
        if(part!= null && part.hasCellTextStyle()) {
            partStyleBuilder.getCellTextStyleBuilder().mergeFrom(part.getCellTextStyle());
        }
        // Tries the chosen part first for the cell's fill and fill reference.
        updateFill(part, fillBuilder, fillRef, props);


        //Updates the font color
        if(partStyleBuilder.getCellTextStyleBuilder().hasFontRef() && partStyleBuilder.getCellTextStyleBuilder().hasColor()) {
            // An explicit text colour is copied into the font reference, so resolving the font
            // reference later does not replace the colour with the theme's.
            partStyleBuilder.getCellTextStyleBuilder().getFontRefBuilder().setColor(partStyleBuilder.getCellTextStyleBuilder().getColor());
        }

        TablePartStyle partStyle = partStyleBuilder.build();

        // Falls back to the whole-table part when the chosen part produced no fill reference
        // colour. updateFill still only merges into a fill that is untyped or incomplete, so a
        // fill found earlier is kept.
        if(!fillRef.hasColor() && tableStyle != null) {
            updateFill(table, fillBuilder, fillRef, props);
        }

        ArrayMap map = new ArrayMap();
        map.put("tableStyleTable", partStyle);
        map.put("fillBuilder", fillBuilder);
        map.put("fillRef", fillRef);

        return map;
    }

    /**
     * Both branches only add to the builder: an existing non-empty border set or fill is never
     * replaced.
     */
    private void updateCellStyle(TablePartStyle.Builder partStyleBuilder, TablePartStyle style) {
        if(partStyleBuilder.hasCellStyle()) {
            TableCellStyle.Builder cellStyleBuilder = partStyleBuilder.getCellStyleBuilder();
            // An empty border set counts as absent, so a part that only declares an empty border
            // message still inherits the band's borders.
            if((!cellStyleBuilder.hasBorders() || (cellStyleBuilder.hasBorders() && cellStyleBuilder.getBorders().equals(TableCellBorders.getDefaultInstance()))) && style.getCellStyle().hasBorders()) {
                cellStyleBuilder.setBorders(style.getCellStyle().getBorders());
            }
            // Unlike borders, the fill is copied even when the band has none, in which case it is
            // set to the empty default fill.
            if((!cellStyleBuilder.hasFill() || (cellStyleBuilder.hasFill() && cellStyleBuilder.getFill().equals(FillProtos.Fill.getDefaultInstance()) )) ) {
                cellStyleBuilder.setFill(style.getCellStyle().getFill());
            }
            partStyleBuilder.setCellStyle(cellStyleBuilder.buildPartial());
        } else {
            partStyleBuilder.setCellStyle(style.getCellStyle());
        }
    }

    /**
     * Fills fillBuilder and fillRefBuilder from one style part without overriding a fill that
     * already has a type and all required fields.
     */
    private void updateFill(TablePartStyle partStyle, FillProtos.Fill.Builder fillBuilder, ReferenceProtos.Reference.Builder fillRefBuilder, Table.TableProperties props) {
        if(partStyle != null && partStyle.hasCellStyle()) {
            // isInitialized is false while required fields are missing, so a fill without its type
            // or required values still takes the part's fill.
            if((!fillBuilder.hasType() || !fillBuilder.isInitialized()) && partStyle.getCellStyle().hasFill()) {
                fillBuilder.mergeFrom(partStyle.getCellStyle().getFill());
            }
            if (fillBuilder.hasSolid()) {
                //When the color type is holder, the color need to be decided based on the styleColor type.
                if (fillBuilder.getSolid().getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                    fillBuilder.getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
                }
            } else if (fillBuilder.hasGradient()) {
                for (int i = 0; i < fillBuilder.getGradientBuilder().getStopsCount(); i++) {
                    if (fillBuilder.getGradient().getStops(i).getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                        fillBuilder.getGradientBuilder().getStopsBuilder(i).getColorBuilder().setType(props.getStyleColor().getType());
                    }
                }
            }
            // This is checked after the fill merge above: if the part's fill gave fillBuilder a
            // type and required fields, the part's fill reference is not used. The reference is
            // used only while the fill is still unresolved.
            if ((!fillBuilder.hasType() || !fillBuilder.isInitialized()) && partStyle.getCellStyle().hasFillRef()) {
                fillRefBuilder.mergeFrom(partStyle.getCellStyle().getFillRef());
                if (fillRefBuilder.getColor().getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                    fillRefBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                }
            }
        }
    }

    /**
     * Merges a part's borders into the builder through protobuf mergeBorders, so each side the
     * part sets replaces the builder's and the rest stay.
     */
    private void updateBorders(TablePartStyle.Builder partStyleBuilder, TablePartStyle part) {
        if (part != null && part.hasCellStyle()) {
            if (part.hasCellStyle() && part.getCellStyle().hasBorders()) {
                partStyleBuilder.getCellStyleBuilder().mergeBorders(part.getCellStyle().getBorders());
            }
        }
    }

    /**
     * Writes the layered style from updateTableStyle into the cell. It then resolves the fill and
     * borders against the theme, applies text formatting to every portion, and rewrites picture
     * URLs.
     */
    private void mergeCell(Table.TableRow.TableCell.Builder cellBuilder, ArrayMap cellStylesCache, ArrayMap tableStyleTable, SlideWrapper slideWrapper, Table.TableProperties props) throws Exception {
        TableStyleProtos.TableStyle.TablePartStyle partStyle = (TableStyleProtos.TableStyle.TablePartStyle) tableStyleTable.get("tableStyleTable");
        TableCellStyleProtos.TableCellStyle.Builder tableCellStyle = partStyle.getCellStyle().toBuilder();

        // The part style already contains the cell's own borders as its last layer, so merging it
        // over the cell does not lose them. The fill is left out here because it is set below.
        tableCellStyle.clearFill();
        // mergeFrom keeps cell fields the part style leaves unset, such as margins the style does
        // not define.
        cellBuilder.getPropsBuilder().getStyleBuilder().mergeFrom(tableCellStyle.build());
        // The theme reference gets only a font reference and a fill reference; it is built once
        // and shared by the fill, border and paragraph merges below.
        ThemeReferenceProtos.ThemeReference.Builder theme = ThemeReferenceProtos.ThemeReference.newBuilder();

        TableStyleProtos.TableStyle.TableCellTextStyle cellTextStyle = null;
        if(partStyle.hasCellTextStyle()) {
            cellTextStyle = partStyle.getCellTextStyle();
        }
        // Reads the font reference from the merged text style, so a part's font reference beats
        // the table's.
        if(cellTextStyle.hasFontRef()) {
            theme.setFontRef(cellTextStyle.getFontRef());
        }

        ReferenceProtos.Reference.Builder cellFillRef = (ReferenceProtos.Reference.Builder) tableStyleTable.get("fillRef");
        FillProtos.Fill.Builder tableFillBuilder = (FillProtos.Fill.Builder) tableStyleTable.get("fillBuilder");

        // An empty fill reference builder is not initialized and would carry no reference, so it
        // is left off the theme.
        if(cellFillRef != null && cellFillRef.isInitialized()) {
            theme.setFillRef(cellFillRef);
        }

        ThemeReferenceProtos.ThemeReference themeReference = theme.build();

        // If there is no usable fill or reference, the fill type is NONE. Otherwise an untyped
        // fill becomes SOLID when it has a solid colour or an initialized fill reference, and NONE
        // when it has neither. For example, a part with only a fill reference colour gives an
        // untyped fill that becomes SOLID, with the colour then taken from the theme.
        if((tableFillBuilder != null && tableFillBuilder.isInitialized()) || cellFillRef.isInitialized()) {
            // Clearing first drops the cell's previous fill, so the resolved builder set below
            // replaces it entirely.
            cellBuilder.getPropsBuilder().getStyleBuilder().clearFill();
            if((!tableFillBuilder.hasType())) {
                if((!tableFillBuilder.hasSolid()) && !cellFillRef.isInitialized())
                    tableFillBuilder.setType(Fields.FillField.FillType.NONE);
                else {
                    tableFillBuilder.setType(Fields.FillField.FillType.SOLID);
                }
            }
        } else {
            tableFillBuilder.setType(Fields.FillField.FillType.NONE);
        }

        cellBuilder.getPropsBuilder().getStyleBuilder().setFill(tableFillBuilder);
        // The theme fill reference is resolved into the fill now stored on the cell, not into the
        // intermediate builder.
        shapeMergeUtil.mergeFill(cellBuilder.getPropsBuilder().getStyleBuilder().getFillBuilder(), slideWrapper.themeInfo, themeReference, null);

        // Border resolution runs only when some layer gave the cell borders.
        if(cellBuilder.getPropsBuilder().getStyleBuilder().hasBorders()) {
            mergeCellBorders(cellBuilder.getPropsBuilder().getStyleBuilder().getBordersBuilder(), slideWrapper.themeInfo, themeReference, props);
        }

        TextBodyProtos.TextBody.Builder textBody = cellBuilder.getTextBodyBuilder();

        // The cell's vertical alignment is copied onto its text body, where text layout reads it.
        if(cellBuilder.getPropsBuilder().hasValign()) {
            textBody.getPropsBuilder().setValign(cellBuilder.getProps().getValign());
        }

        if(textBody.getParasCount() > 0) {
            List<ParagraphProtos.Paragraph.Builder> parasBuilderList = textBody.getParasBuilderList();
            for(int i=0; i<parasBuilderList.size(); i++) {
                List<PortionProtos.Portion.Builder> portionsList = parasBuilderList.get(i).getPortionsBuilderList();
                for(int j=0; j<portionsList.size(); j++) {
                    PortionProtos.Portion.Builder portion = portionsList.get(j);
                    // Bold and italic from the style only switch formatting on: a portion that is
                    // already bold stays bold when the style is not.
                    if(cellTextStyle.getBold()) {
                        portion.getPropsBuilder().setFontweight(Fields.PortionField.FontWeight.BOLD);
                    }
                    if(cellTextStyle.getItalic()) {
                        portion.getPropsBuilder().setItalic(cellTextStyle.getItalic());
                    }
                }
            }
        }

        // Runs after the bold and italic pass, and receives the theme reference so the font
        // reference resolves paragraph and portion text styles.
        if(cellBuilder.hasTextBody()) {
            shapeMergeUtil.mergeShapeParas(cellBuilder.getTextBodyBuilder(), null, cellStylesCache, themeReference, slideWrapper.themeInfo, null);
        }

        // Picture fills reference document resources, so their URLs are rewritten from the slide's
        // document and resource id once the fill is final.
        if(cellBuilder.getProps().getStyle().getFill().getType().equals(Fields.FillField.FillType.PICT)) {
            showUtil.updateImageUrl(cellBuilder.getPropsBuilder().getStyleBuilder().getFillBuilder().getPictBuilder().getValueBuilder(), slideWrapper.doc, slideWrapper.resourceId);
        }
    }

    /**
     * Resolves each border side that is present. Each side uses its own reference, or else the
     * theme's stroke reference, and HOLDER colours in the line fill and the reference become the
     * table's styleColor type.
     */
    private void mergeCellBorders(TableCellBordersProtos.TableCellBorders.Builder borders, MasterProtos.Master.ThemeInfo themeInfo, ThemeReferenceProtos.ThemeReference theme, Table.TableProperties props) throws Exception {
        ReferenceProtos.Reference lineRef = null;

        // lineRef is the fallback used by any side without its own reference.
        if(theme != null && theme.hasStrokeRef()) {
            lineRef = theme.getStrokeRef();
        }
        if(borders.hasLeft()) {
            TableCellBorders.CellBorder.Builder leftBorder = borders.getLeftBuilder();
            ReferenceProtos.Reference ref;
            // A side's own reference is preferred over the theme's stroke reference.
            if (leftBorder.hasRef()) {
                ref = leftBorder.getRef();
            } else {
                ref = lineRef;
            }
            // The protobuf getters return default messages when fill, solid or colour are absent,
            // so this check is safe on a border with no solid fill.
            if (leftBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                leftBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            // The reference is rebuilt because Reference messages are immutable; the substituted
            // copy is what mergeStroke receives.
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            // mergeStroke edits the side's border builder in place, so the cell keeps the resolved
            // line.
            shapeMergeUtil.mergeStroke(leftBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasTop()) {
            TableCellBorders.CellBorder.Builder topBorder = borders.getTopBuilder();
            if (topBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                topBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            ReferenceProtos.Reference ref;
            if (topBorder.hasRef()) {
                ref = topBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(topBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasRight()) {
            TableCellBorders.CellBorder.Builder rightBorder = borders.getRightBuilder();
            ReferenceProtos.Reference ref;
            if (rightBorder.hasRef()) {
                ref = rightBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (rightBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                rightBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(rightBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasBottom()) {
            ReferenceProtos.Reference ref;
            TableCellBorders.CellBorder.Builder bottomBorder = borders.getBottomBuilder();
            // The bottom side reverses the order used for the other sides: the theme's stroke
            // reference wins when present and initialized, and otherwise the side's own reference
            // is used. If the side has none, that reference is the default instance.
            if(lineRef != null && lineRef.isInitialized()) {
                ref = lineRef;
            } else {
                ref = bottomBorder.getRef();
            }
            if (bottomBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                bottomBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(bottomBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        // The diagonal and inner sides follow the same own-reference-first rule as left, top and
        // right.
        if(borders.hasBlToTr()) {
            TableCellBorders.CellBorder.Builder blToTrBorder = borders.getBlToTrBuilder();
            ReferenceProtos.Reference ref;
            if (blToTrBorder.hasRef()) {
                ref = blToTrBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (blToTrBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                blToTrBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(blToTrBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasTlToBr()) {
            TableCellBorders.CellBorder.Builder tlToBrBorder = borders.getTlToBrBuilder();
            ReferenceProtos.Reference ref;
            if (tlToBrBorder.hasRef()) {
                ref = tlToBrBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (tlToBrBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                tlToBrBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(tlToBrBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasInHor()) {
            TableCellBorders.CellBorder.Builder inHorBorder = borders.getInHorBuilder();
            ReferenceProtos.Reference ref;
            if (inHorBorder.hasRef()) {
                ref = inHorBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (inHorBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                inHorBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(inHorBorder.getBorderBuilder(), themeInfo, ref, null);
        }
        if(borders.hasInVer()) {

            TableCellBorders.CellBorder.Builder inVerBorder = borders.getInVerBuilder();
            ReferenceProtos.Reference ref;
            if (inVerBorder.hasRef()) {
                ref = inVerBorder.getRef();
            } else {
                ref = lineRef;
            }
            if (inVerBorder.getBorder().getFill().getSolid().getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                inVerBorder.getBorderBuilder().getFillBuilder().getSolidBuilder().getColorBuilder().setType(props.getStyleColor().getType());
            }
            if (ref != null && ref.getColor().getType() == ColorProtos.Color.ColorReference.HOLDER) {
                ReferenceProtos.Reference.Builder refBuilder = ref.toBuilder();
                refBuilder.getColorBuilder().setType(props.getStyleColor().getType());
                ref = refBuilder.build();
            }
            shapeMergeUtil.mergeStroke(inVerBorder.getBorderBuilder(), themeInfo, ref, null);

        }
    }

    /**
     * Must be called before merging any table whose cells may end with a picture fill, because
     * mergeCell uses it for those cells.
     */
    public void setShowUtil(ShowUtil showUtil) {
        this.showUtil = showUtil;
    }
}
