/*
 * Builds one XLSX worksheet part in memory and writes it to the output stream as UTF-8 in a single
 * write. write_sheet emits the header and views, then the columns, then every row through
 * write_row, which in turn calls write_cell for each column. After the rows it writes the
 * autofilter, merged cells, conditional formats and data validations in that order. The shared
 * strings, style builder and dxf map live on the instance, so indexes gathered on one write_sheet
 * call carry over to later calls on the same object. Formula text goes through
 * convertToExcelFormula.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.EngineUtils1;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SheetToXml {

	private final OutputStream outputStream;

	/**
	 * Insertion order is index order: a string gets the map's size when first seen. For example,
	 * "a", "b", "a" get 0, 1, 0.
	 */
	final Map<String, Integer> sharedStrings = new LinkedHashMap<>();
	final StylesBuilder stylesBuilder = new StylesBuilder();
	/**
	 * Passed to the autofilter and conditional-format writers, which add their differential
	 * formats to it.
	 */
	final Map<StylesBuilder, Integer> dxfBuilder = new LinkedHashMap<>();

	public SheetToXml(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * The whole part is built in a StringBuilder first. If an exception is thrown before the end,
	 * nothing reaches the stream.
	 */
	void write_sheet(Sheet sheet) throws IOException {

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		{

			String[] name = new String[] { "xmlns", "xmlns:r" };
			String[] value = new String[] { "http://schemas.openxmlformats.org/spreadsheetml/2006/main",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships" };

			sb.append(Utility.getTag("worksheet", name, value, false));
			sb.append(Utility.getTag("dimension", new String[] { "ref" }, new String[] { "A1" }, true));//TODO set actual dimension 
			sb.append(Utility.getEmptyTag("sheetViews"));
			sb.append(Utility.getTag("sheetView", new String[] { "workbookViewId" },
					new String[] { String.valueOf(0) }, true)); //TODO set sheetview details
			sb.append(Utility.getCloseTag("sheetViews"));

			write_cols(sb, sheet.getColumnHeaders());

			// A sheet counts as empty only when both used indexes are 0 and there is no cell at
			// the first position. It then gets a self-closing sheetData.
			boolean emptyWorkSheet = sheet.getUsedRowIndex() == 0 && sheet.getUsedColumnIndex() == 0 && sheet.getReadOnlyCell(0, 0) == null;
			
			if (emptyWorkSheet) {
				sb.append(Utility.getTag("sheetData", new String[] {},new String[] {}, true));
			} else {
				sb.append(Utility.getEmptyTag("sheetData"));
				// The bound is inclusive, so each row index up to the last used one gets a row
				// tag, even one with no cells.
				for (int i = 0; i <= sheet.getUsedRowIndex(); i++) {
					write_row(sb, sheet.getReadOnlyRow(i));
				}
				sb.append(Utility.getCloseTag("sheetData"));
			}

			// <autoFilter>
			AutoFilterToXML.write_autoFilter(sb, sheet.getFilterRange(), dxfBuilder);

			// <mergeCells>
			write_mergeCells(sb, sheet.getMergeCellDetails().values());

			// <conditionalFormatting>
			ConditionalFormatToXML.write_conditionalFormats(sb, sheet, dxfBuilder);
			
			//<dataValidations>
			DataValidationsToXML.write_dataValidations(sb, sheet.getContentValidationRangeMap());

			sb.append(Utility.getCloseTag("worksheet"));
			// The stream is neither flushed nor closed here; the caller owns it.
			this.outputStream.write(sb.toString().getBytes(StandardCharsets.UTF_8));

		}
	}

	private void write_row(StringBuilder sb, ReadOnlyRow readOnlyRow) {

		Row row = readOnlyRow.getRow();
		Sheet sheet = row.getSheet();
		List<String> attrName = new ArrayList<>();
		List<String> attrValue = new ArrayList<>();

		String visibility = readOnlyRow.getRow().getVisibility();
		// Rows hidden by a filter and collapsed rows get the hidden flag.
		if ("filter".equals(visibility) || "collapse".equals(visibility)) {
			attrName.add("hidden");
			attrValue.add("1");
		}

		attrName.add("r");
		// XLSX row numbers are 1-based, so index 0 is written as r="1".
		attrValue.add(String.valueOf(readOnlyRow.getRowIndex() + 1));
		{

			// A null setting turns into the string "null" and so adds no customHeight.
			String useOptimalRowHeight = String.valueOf(row.getRowStyleReadOnly().getUseOptimalRowHeight());
			if ("false".equals(useOptimalRowHeight)) {
				attrName.add("customHeight");
				attrValue.add(String.valueOf(1));
			}

			// ht is written for every row, while customHeight is written only when optimal height
			// is off. A collapsed row (height 0) is written with the height it shows again with:
			// its style's, else the workbook's default.
			RowStyle rowStyle = row.getRowStyleReadOnly();
			int rowHeight = !"collapse".equals(visibility) ? row.getRowHeight() : rowStyle != null && rowStyle.getRowHeight() != null
					? EngineUtils1.convertToPixels(rowStyle.getRowHeight(), 100) : sheet.getWorkbook().getDefaultRowHeight();
			int height = getHeightInPt(rowHeight);
			attrName.add("ht");
			attrValue.add(String.valueOf(height));
		}

		String defaultCellStyleName = row.getDefaultCellStyleName();
		// Only a row with a named default style other than "Default" gets customFormat and an s
		// index. That style is resolved through its parents first.
		if (defaultCellStyleName != null && !"Default".equals(defaultCellStyleName)) {

			attrName.add("customFormat");
			attrValue.add(String.valueOf(1));
			CellStyle style = CellStyle.getInclusiveParentStyle(sheet.getWorkbook().getCellStyle(defaultCellStyleName), sheet.getWorkbook());
			int xfIndex = this.stylesBuilder.getXfIndex(style, null);
			attrName.add("s");
			attrValue.add(String.valueOf(xfIndex));

		}

		sb.append(Utility.getTag("row", attrName.toArray(new String[0]), attrValue.toArray(new String[0]), false));
		{
			// Visits every column up to the used column index. write_cell writes nothing for null
			// or empty cells.
			for (int i = 0; i <= sheet.getUsedColumnIndex(); i++) {
				write_cell(sb, sheet.getReadOnlyCell(readOnlyRow.getRowIndex(), i));
			}
		}
		sb.append(Utility.getCloseTag("row"));

	}

	/**
	 * Dividing by 0.0138888889 (1/72) turns inches into points, rounded to an int. For example,
	 * 1.5 inches gives 108.
	 */
	private int getHeightInPt(int rowHeight) {
		double inches = EngineUtils1.convertPixelsToInchesDouble(String.valueOf(rowHeight), 100);
		return (int) Math.round(inches / 0.0138888889);
	}

	private void write_cell(StringBuilder sb, ReadOnlyCell cell) {
				
		Cell cellModel = cell.getCell();

		// A missing or empty cell writes no c element at all.
		if(cellModel == null || cellModel.isEmpty()) {
			return;
		}
		
		Value v = cellModel.getValue();
		// The number format the cell shows: its own, its style's or its column's. A date shown
		// without one takes its type's default, as XLSX tells a date only by its number format.
		Pattern pattern = ((CellImpl)cellModel).getPattern(2);
		if (pattern == null && v.getType().isDateType()) {
			pattern = Pattern.getPatternforDate((ZSDate) v.getValue(), cellModel.getFunctionLocale(), v.getType());
		}
		// the style as the cell shows it: what it leaves unset (a fill, font, border) comes from its parent styles
		int xfIndex = this.stylesBuilder.getXfIndex(CellStyle.getInclusiveParentStyle(((CellImpl)cellModel).getCellStyleReadOnly(), cell.getSheet().getWorkbook()), pattern);
		String type = null;

		List<String> attrName = new ArrayList<>();
		List<String> attrValue = new ArrayList<>();

		attrName.add("r");
		attrName.add("s");
		// Names and values are added in the same order, so r pairs with the reference and s with
		// the style index.
		attrValue.add(CellUtil.getCellReference(cell.getColIndex(), cell.getRowIndex()));
		attrValue.add(String.valueOf(xfIndex));

		// Strings, booleans and errors get a t attribute. Every other value is left to the default
		// numeric type.
		switch (v.getType()) {

			case STRING:
				type = "s";
				break;

			case BOOLEAN:
				type = "b";
				break;

			case ERROR:
				// The last case, so falling out of the switch needs no break.
				type = "e";

		}

		if (type != null) {
			attrName.add("t");
			attrValue.add(type);
		}
		sb.append(Utility.getTag("c", attrName.toArray(new String[0]), attrValue.toArray(new String[0]), false));
		{
			// Only formula cells get an f element. The first character of the stored formula is
			// dropped before conversion.
			String f = cellModel.isFormula() ? cellModel.getFormula() : null;

			if (f != null) {

				List<String> attributeNames = new ArrayList<>();
				List<String> attributeValues = new ArrayList<>();

				int arrayRowSpan = cellModel.getArrayRowSpan();
				// An array formula writes its spanned block as ref. At column index 1 and row
				// index 1, with a row span of 3 and a column span of 2, the end is row 3 and
				// column 2, so the ref runs from B2 to C4.
				if (arrayRowSpan > 0) {

					int arrayColSpan = cellModel.getArrayColSpan();
					int endRow = cell.getRowIndex() + arrayRowSpan - 1;
					int endCol = cell.getColIndex() + arrayColSpan - 1;
					String startCellRef = CellUtil.getCellReference(cell.getColIndex(), cell.getRowIndex());
					String endCellRef = CellUtil.getCellReference(endCol, endRow);

					attributeNames.add("ref");
					attributeValues.add(startCellRef + ":" + endCellRef);
					attributeNames.add("t");//for array formula
					attributeValues.add("array");
				}
				
				sb.append(Utility.getTag("f", attributeNames.toArray(new String[0]), attributeValues.toArray(new String[0]), false));
				sb.append(convertToExcelFormula(f.substring(1)));
				sb.append(Utility.getCloseTag("f"));
			}

			if (v != null) {

				if ((v.getType() != Cell.Type.UNDEFINED) && v.getValue() != null) {

					Object value = v.getValue();
					String val = null;
					switch (v.getType()) {

						case DATE:
							ZSDate date = (ZSDate) value;
							// DATE writes the serial number truncated to a whole number by
							// longValue, while TIME and DATETIME keep the fraction.
							long dateValue = date.getNumberValue().longValue();
							val = String.valueOf(dateValue);
							break;

						case TIME:
							ZSDate time = (ZSDate) value;
							double timeValue = time.getNumberValue().doubleValue();
							val = String.valueOf(timeValue);
							break;

						case DATETIME:
							date = (ZSDate) value;
							double dateTimeValue = date.getNumberValue().doubleValue();
							val = String.valueOf(dateTimeValue);
							break;

						case BOOLEAN:
							boolean boolVal = (boolean) value;
							val = String.valueOf(boolVal ? 1 : 0);
							break;

						case STRING:
							String stringVal = (String) value;
							// The v element of a string cell holds its shared-string index, not
							// the text.
							Integer index = this.sharedStrings.getOrDefault(stringVal, sharedStrings.size());
							this.sharedStrings.put(stringVal, index);
							val = index.toString();
							break;

						case ERROR:
							// An error with a null message leaves val null, so no v element is
							// written.
							val = ((Throwable) value).getMessage();
							break;

						default:
							val = String.valueOf(value);

					}
					if (val != null) {
						sb.append(Utility.getEmptyTag("v"));
						sb.append(val);
						sb.append(Utility.getCloseTag("v"));
					}
				}
			}
		}
		sb.append(Utility.getCloseTag("c"));

	}

	private void write_cols(StringBuilder sb, List<ColumnHeader> columnHeaders) {
		// An empty header list writes no cols element.
		if (!columnHeaders.isEmpty()) {
			sb.append(Utility.getEmptyTag("cols"));

			for (ColumnHeader header : columnHeaders) {
				write_col(sb, header);
			}

			sb.append(Utility.getCloseTag("cols"));
		}
	}

	private void write_col(StringBuilder sb, ColumnHeader header) {

		if(header==null) {
			return;
		}
		
		List<String> attrName = new ArrayList<>();
		List<String> attrValue = new ArrayList<>();
		// min and max are 1-based and cover the repeated columns. Index 2 repeated 3 times gives
		// min 3 and max 5.
		int minCol = header.getColumn().getColumnIndex() + 1;
		int maxCol = minCol + header.getColsRepeated() - 1;

		attrName.add("min");
		attrValue.add(String.valueOf(minCol));
		attrName.add("max");
		attrValue.add(String.valueOf(maxCol));
		// Only collapsed columns are marked hidden. Other visibility values are not.
		if ("collapse".equals(header.getVisibility())) {
			attrName.add("hidden");
			attrValue.add("1");
		}
		{
			CellStyle cellStyle = CellStyle.getInclusiveParentStyle(header.getCellStyleReadOnly(), header.getColumn().getSheet().getWorkbook());
			// The style attribute is written only when the resolved style exists and is not
			// "Default".
			if (cellStyle != null && !"Default".equals(cellStyle.getStyleName())) {
				Pattern pattern = header.getPatternFromWriter();
				int xfIndex = this.stylesBuilder.getXfIndex(cellStyle, pattern);
				attrName.add("style");
				attrValue.add(String.valueOf(xfIndex));
			}
		}
		{
			int colWidth = header.getColumnWidth();
			// Pixels go to whole points, then convertColWidth divides by 1.006319444 × 6 ≈ 6.0379.
			// So 72 points gives a width of about 11.92.
			int widthInPt = getWidthInPt(colWidth);
			attrName.add("width");
			attrValue.add(String.valueOf(convertColWidth(widthInPt)));
		}
		sb.append(Utility.getTag("col", attrName.toArray(new String[0]), attrValue.toArray(new String[0]),true));

	}

	private void write_mergeCells(StringBuilder sb, Collection<Range> mergeCells) {
		
		if (!mergeCells.isEmpty()) {
			// count is the number of merged ranges in the collection.
			sb.append(Utility.getTag("mergeCells", new String[] { "count" },
					new String[] { String.valueOf(mergeCells.size()) }, false));

			for (Range range : mergeCells) {
				sb.append(Utility.getTag("mergeCell", new String[] { "ref" },
						new String[] { range.getRangeString() }, true));
			}
			
			sb.append(Utility.getCloseTag("mergeCells"));
		}
	}

	private int getWidthInPt(int colWidth) {
		// Same point conversion as getHeightInPt but with 90 instead of 100, rounded to a whole
		// number of points.
		double inches = EngineUtils1.convertPixelsToInchesDouble(String.valueOf(colWidth), 90);
		return (int) Math.round(inches / 0.0138888889);
	}

	private static double convertColWidth(double widthInPt) {

		Double xlWidthToPoint = 1.006319444;
		Double xlWidthPadding = 6.0;

		return widthInPt / (xlWidthToPoint * xlWidthPadding);
	}
	
	/**
	 * Rewrites a formula for XLSX and escapes it as XML text. Semicolons inside parentheses become
	 * commas, and dots after a name become "!". Tracing "SUM(Sheet1.A1;2)": after "Sheet1"
	 * afterDot is false, so the dot becomes "!", and the semicolon at depth 1 becomes ",". The
	 * result is "SUM(Sheet1!A1,2)". In "SUM(1.5)", the "(" sets afterDot true and the digit keeps
	 * it, so the dot stays.
	 */
	static String convertToExcelFormula(String wsFormula) {
		//TODO refactor this logic to write in better approach
		if(wsFormula==null) {
			return wsFormula;
		}
		// The parenthesis count is a nesting depth. The apostrophe and quote counts are toggled
		// with XOR, so they are 0/1 flags for being inside a quoted part.
		int parenthesisCount = 0;
		int apostropheCount = 0;
		int quoteCount = 0;
		// Starts true so a '.' at the very start stays a dot. A space, a dot, an operator, a
		// parenthesis or a separator sets it true again.
		boolean afterDot = true;

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < wsFormula.length(); i++) {
			char c = wsFormula.charAt(i);
			String append = String.valueOf(c);
			switch (c) {
				case '(':
					parenthesisCount++;
					break;
				case ')':
					parenthesisCount--;
					break;
				case '\'':
					apostropheCount ^= 1;
					break;

				case '"':
					quoteCount ^= 1;
					break;

				// These three characters are replaced by entities because the result is placed
				// directly into XML text.
				case '<':
					append = "&lt;";
					break;

				case '>':
					append = "&gt;";
					break;

				case '&':
					append = "&amp;";
					break;

				case ';':
					// A semicolon outside all parentheses, or inside apostrophes or quotes, is
					// kept as written.
					if (parenthesisCount > 0 && apostropheCount == 0 && quoteCount == 0) {
						append = ",";
					}
					break;
				case '.':
					// The dot inside a quoted part, or after a separator or operator, is kept,
					// which protects decimals like 1.5.
					if (apostropheCount == 0 && quoteCount == 0 && !afterDot) {
						append = "!";
					}
					break;
			}

			// digits keep the current state, so a trailing number in a sheet name still allows the '!' separator
			switch (c) {
				case ' ':
				case '.':
				case '(':
				case ')':
				case ';':
				case ',':
				case '+':
				case '-':
				case '*':
				case '/':
				case '^':
				case '=':
				case '<':
				case '>':
				case '&':
					// The second switch tests the original character, not the escaped text, so "<"
					// still resets afterDot.
					afterDot = true;
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					break;
				default:
					afterDot = false;
			}
			sb.append(append);
		}
		return sb.toString();
	}
}
