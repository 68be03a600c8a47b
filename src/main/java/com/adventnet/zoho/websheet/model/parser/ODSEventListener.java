/*
 * Callback contract through which the ODS parsers hand what they read to a consumer that builds
 * the workbook model. It covers styles and font faces, column headers, rows and cells, merged and
 * array ranges, conditional formats with color scales, data bars and icon sets, validations,
 * comments, filters, sparklines, forms, pivot tables, named expressions, protected ranges and
 * frames. Most callbacks pass one finished model object; others pass raw attribute strings and
 * flags that the implementation must interpret itself. startWorkbook is the only method with a
 * body, an empty default, so implementations may omit it while every other callback must be
 * implemented. Parsers receive the listener through their constructors and pass it to their
 * superclass.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DataBar;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;

public interface ODSEventListener {

	public void updateColumnHeader(ColumnHeader chEntry);

	public void updateCellStyle(CellStyle style);

	public void updateRowStyle(RowStyle style);

	public void updateColumnStyle(ColumnStyle style);

	public void updateTextStyle(TextStyle style);

	public void updateTableStyle(TableStyle style);

	public void updateParagraphStyle(ParagraphStyle style);

	public void updateGraphicStyle(GraphicStyle style);

	public void updateFontFace(FontFace font);

	public void updateNumberStyle(NumberStyle styleName);

	/**
	 * The style arrives as Object, so any style type can be passed; the implementation must cast
	 * it.
	 */
	public void updateMapStyle(String mapKeyName, String prevName, String newName, Object tableStyle);

	/**
	 * Empty default, so implementations that need no start hook can leave it out.
	 */
	public default void startWorkbook(String val) {
	}

	public void constructWorkbook(String val);

	public void endWorkbook();

	/**
	 * Hash, salt and round count arrive as strings; the implementation must convert them itself.
	 */
	public void updateProtectedRange(String range, String type, String value, String operation, String hash, String salt, String numberOfRounds);

	public void startRow(Row sheetRow);
	
	public void startSheet(Sheet sheet);
	
	public void endSheet(Sheet sheet);
	
	public void startConditionalFormats();
	
	/**
	 * The only callback here that declares a checked exception, so the parser must handle
	 * SheetEngineException when opening a conditional format.
	 */
	public void startConditionalFormat(String sourceRange,
			String baseCell) throws SheetEngineException;

	public void endRow(Row get);

	public void updateCell(Cell cell);

	/**
	 * Receives the number of repeated rows rather than one call per row.
	 */
	public void updateDummyCellRepeated(int numberRowsRepeated);

	/**
	 * Each color scale entry pairs an entry type with a threshold value and a color;
	 * updateColorScale carries the automatic minimum and maximum flags.
	 */
	public void updateColorScaleEntry(ConditionalFormatEntry.Entry_Type colorType, String value,
			String color);

	public void updateColorScale(boolean autoMinimum, boolean autoMaximum);

	public void updateDataBarEntry(ConditionalFormatEntry.Entry_Type dataBarType, String value);

	public void updateDerivedPatternCells(Cell cell);

	/**
	 * The auto-array, merge and array callbacks share one shape: the anchor cell plus how many
	 * rows and columns the range spans.
	 */
	public void updateAutoArrayParentCells(Cell matrix, int rows, int cols);
	
	public void updateMergeCells(Cell matrix, int rows, int cols);

	public void updateArrayParentCells(Cell matrix, int rows, int cols);

	public void updateCondition(String range, String op, String style);

	/**
	 * The four flags say whether the maximum and minimum bounds are custom and whether they are
	 * percentages.
	 */
	public void updateIconSet(String direction, boolean maxCustom,
			boolean maxPercent, boolean minCustom, boolean minPercent);

	public void updateIconSetEntry(ConditionalFormatEntry.Entry_Type type, String value,
			String iconType, Integer iconIndex, String style);

	public void updateFilterRange(FilterRange filterRange);

	public void publishDefaultColumnWidth(String colWidth);

	/**
	 * Takes no arguments, so the implementation works from the name entries passed earlier through
	 * the two put callbacks below.
	 */
	public void createAndSetExpressionForReferredCells();

	public void putExpressionNameExpressionEntry(String name, String expValue);
	
	public void putCellExpressionNameEntry(String cellRepresentation, Cell cell);
	
	public void updateCommentRange(String range, String authorname, String textList);

	public void updateContentValidation(String range, String type,
			String condition, boolean allowEmptyCell, String style,
			DVHelpMessage helpMessage, DVErrorMessage errorMessage);
	
	public void updateSparkline(String range,String dataRange,String type,String locations,String titlestyle);
	
	/**
	 * Every display option of a sparkline group arrives as a separate argument, with colors and
	 * markers as strings and switches as booleans.
	 */
	public void updateSparklineProperties(String range,String seriesColor,boolean gapSupported,String highpoint, String lowPoint,String firstPoint, String lastPoint, String negPoint,String markers,String axis,String dispEmptyAs,boolean displayXAxis,String minValue,String maxValue,boolean rightToLeft);
	
	public void updateSparklinesGroup();

	/**
	 * Minimum and maximum each come with their own type, value and color, followed by axis
	 * settings and two display flags.
	 */
	public void updateDataBar(DataBar.Direction direction, DataBar.Type minType, String minValue,
		String minColor, DataBar.Type maxType, String maxValue, String maxColor,
		DataBar.Axis axis, String axisColor, boolean actualValNotShow, boolean gradientColor);

	public void updateFormRange(String source, String formName);

	public void updatePivotTable(PivotTable pivot);
	
	public void updateForms(Forms forms);

	/**
	 * The base cell address anchors relative references in the formula, and the boolean marks
	 * global scope.
	 */
	public void updateNamedExpression(String baseCellAddress, String name,String formula, boolean global);
	
	public void updateCheckboxRange(String dataUrl, String document_id);
	
	public void updateFrameList(Frame frame);
}
