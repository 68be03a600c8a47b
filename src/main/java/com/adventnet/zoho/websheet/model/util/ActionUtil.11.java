package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.ext.functions.Solver;
import com.adventnet.zoho.websheet.model.query.model.DataAggregatorResult;
import com.adventnet.zoho.websheet.model.query.model.ExpressionsLibrary;
import com.adventnet.zoho.websheet.model.query.model.GroupByCriteria;
import com.adventnet.zoho.websheet.model.query.model.TabularData;
import com.brarovel.jep.JepException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.sf.json.JSONObject;

public class ActionUtil {

	public static final HashMap<Integer, String> CLASS_MAP = new HashMap<Integer, String>();
	public static final HashMap<Integer, String> PROPERTY_MAP = new HashMap<Integer, String>();
	

	public static List<Cell> deleteRow(Workbook wb, List<DataRange> ranges) throws SheetEngineException, Exception {

		Map<String, Map<Integer, Integer>> sheetIndexAndReqNum = ranges.stream().collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartRowIndex(), r.getEndRowIndex()), Collectors.toList()))).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));

		return deleteRow(wb, sheetIndexAndReqNum);
	}

	public static List<Cell> deleteRow(Workbook workbook, Map<String, Map<Integer, Integer>> sheetIndexToCount) throws SheetEngineException, Exception {
		List<Cell> removedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetIndexToCount.entrySet()) {
			Sheet sheet = workbook.getSheetByAssociatedName(e.getKey());
			// Processes the highest start first, so removing a block never shifts the indices of
			// blocks still to be removed.
			List<Map.Entry<Integer, Integer>> sortedRowsToDel = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(rn -> -rn.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> row : sortedRowsToDel) {
				removedCells.addAll(deleteRow(sheet, row.getKey(), row.getValue()));
			}
		}
		return removedCells;
	}

	public static List<Cell> deleteRow(Sheet sheet, int start, int limit) throws Exception { 
		List<Cell> removedCells = new ArrayList<>();
		// A start at or beyond the row count deletes nothing.
		if (start >= sheet.getRowNum()) {
			return removedCells;
		}
		int sh = sheet.getRowNum();
		int end = start + limit;
		// rows beyond the row count of the sheet are not counted
		int maxScannedRow = RangeUtil.getNthUnfilteredRowIndex(sheet, start, end > sh ? limit - (end - sh) : limit);
        
		int rowCount = 0, rowStartIndex = -1;
		// Walks bottom-up, so each removal only shifts rows already visited. Rows marked "filter"
		// are kept and split the span into runs. Each run of other rows is removed as one block
		// when a filtered row or the start row is reached. Example: rows 5..9 with 7 filtered
		// gives removeRow(8,2) and then removeRow(5,2).
		for (int rowIndex = maxScannedRow; rowIndex >= start; rowIndex--) {
			// A null row has no visibility, so it counts as unfiltered and is removed.
			Row row = sheet.getReadOnlyRow(rowIndex).getRow();
			if (row != null && "filter".equals(row.getVisibility())) {
				if (rowStartIndex != -1) {
					removedCells.addAll(sheet.removeRow(rowStartIndex, rowCount));
					rowCount = 0;
					rowStartIndex = -1;
				}
			} else {
				rowCount++;
				if (rowIndex == start) {
					removedCells.addAll(sheet.removeRow(rowIndex, rowCount));
				}
				rowStartIndex = rowIndex;
			}
		}
		return removedCells;
	}

	public static List<Cell> insertColumn(Workbook wb, List<DataRange> ranges, int expRefType)  throws SheetEngineException, Exception {
		Map<String, Map<Integer, Integer>> sheetToIndexCount = ranges.stream()
				.collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartColIndex(), r.getEndColIndex()), Collectors.toList())))
				.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));
		return insertColumn(wb, sheetToIndexCount, expRefType);
	}

	public static List<Cell> insertColumn(Workbook wb, Map<String, Map<Integer, Integer>> sheetToColIndexAndColumnCount, int expRefType) throws SheetEngineException, Exception {
		List<Cell> deletedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetToColIndexAndColumnCount.entrySet()) {
			Sheet sheet = wb.getSheetByAssociatedName(e.getKey());
			// Inserts at the highest column first, so the lower start indices still point at the
			// intended columns.
			List<Map.Entry<Integer, Integer>> sortedEntry = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(en -> -en.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> entry : sortedEntry) {
				deletedCells.addAll(insertColumn(sheet, entry.getKey(), entry.getValue(), expRefType));
			}
		}
		return deletedCells;
	}

	public static List<Cell> insertColumn(Sheet sheet, int start, int limit, int expRefType) throws SheetEngineException, Exception {
		return sheet.insertColumn(start, limit, expRefType);
	}

	public static List<Cell> deleteColumn(Workbook wb, List<DataRange> ranges) throws SheetEngineException, Exception {
		Map<String, Map<Integer, Integer>> sheetIndexAndReqNum = ranges.stream()
				.collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartColIndex(), r.getEndColIndex()), Collectors.toList())))
				.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));
		return deleteColumn(wb, sheetIndexAndReqNum);
	}

	public static List<Cell> deleteColumn(Workbook wb, Map<String, Map<Integer, Integer>> sheetIndexToCount) throws SheetEngineException, Exception {
		List<Cell> removedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetIndexToCount.entrySet()) {
			Sheet sheet = wb.getSheetByAssociatedName(e.getKey());
			List<Map.Entry<Integer, Integer>> sortedColToDel = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(rn -> -rn.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> col : sortedColToDel) {
				removedCells.addAll(deleteColumn(sheet, col.getKey(), col.getValue()));
			}
		}
		return removedCells;
	}

	public static List<Cell> deleteColumn(Sheet sheet, int start, int limit) throws Exception {
		return sheet.removeColumn(start, limit);
	}

	public static Map<Integer, Integer> getIndexToCountForInsert(Collection<LinearIntegralRange> list) {
		// Only ranges with the same start are merged, and the largest size is kept. Example: sizes
		// 3 and 2 at start 2, plus size 1 at start 7, give {2:3, 7:1}. Overlapping ranges with
		// different starts stay separate entries.
		return list.stream().collect(Collectors.groupingBy(LinearIntegralRange::getStartInt, Collectors.reducing(0, LinearIntegralRange::size, Math::max)));
	}

	public static IntegralSet getIndexRangesToDelete(Collection<LinearIntegralRange> list) {
		IntegralSet set = new TreeBasedIntegralSet();
		list.stream().forEach(r -> set.add(r.getStartInt(), r.size()));
		return set;
	}

	public static Map<Integer, Integer> getIndexToCountForDelete(Collection<LinearIntegralRange> list) {
		IntegralSet set = new TreeBasedIntegralSet();
		list.stream().forEach(r -> set.add(r.getStartInt(), r.size()));
		// The ranges first go into an integer set, so overlapping inputs cover each index once.
		// Each range the set yields becomes one start-to-size entry.
		return set.toLinearIntegralRangeSet().stream().collect(Collectors.toMap(LinearIntegralRange::getStartInt, LinearIntegralRange::size));
	}

	public static JSONObject getRowData(Sheet sheet, int rowIndex) {
		JSONObject data = new JSONObject();
		ReadOnlyRow rr = sheet.getReadOnlyRow(rowIndex);
		// Formulas are collected only from rows whose visibility is set and is not "visible". Any
		// other row yields an empty object.
		if (rr.getRow() != null && rr.getRow().getVisibility() != null && !"visible".equals(rr.getRow().getVisibility())) {
			List<Cell> cells = rr.getRow().getCells();
			for (int cellIndex = 0; cellIndex < cells.size();) {
				String formula = null;
				Cell cell = cells.get(cellIndex);
				int width = 1, numberOfCellOccupied = 1;
				if (cell != null) {
					width = cell.getColsRepeated();
					numberOfCellOccupied = sheet.getMergeCellSpans(cell)[1];
					formula = Utility.getEncodedString(cell.getFormula());
				}
				if (formula == null || "".equals(formula)) {
					// The step covers both the repeat count and the merge span, so covered cells
					// are not read again.
					cellIndex += Math.max(numberOfCellOccupied, width);
					continue;
				}
				for (int currentCell = 0; currentCell < width; currentCell++) {
					// The key is the column offset, and each repeated copy of the cell gets the
					// same formula.
					data.put(String.valueOf(cellIndex + currentCell), formula);
				}

				cellIndex += Math.max(numberOfCellOccupied, width);
			}
		}
		return data;
	}

	public static Collection<Collection<Integer>> checkDuplicateOption(Workbook wb, Sheet sheet, int sR, int sC, int eR, int eC, String columns, boolean isGroupingEnabled, boolean isEmpty, boolean includeHiddenRows) throws SheetEngineException, JepException {
		DataRange range = new DataRange(sheet.getAssociatedName(), sR, sC, eR, eC);
		String[] KeyIndices = columns.split(",");
		Collection<Integer> KeyIndexList = new ArrayList<>();
		for (String colNo : KeyIndices) {
			// Every comma-separated entry must be an integer. A blank entry makes parseInt throw
			// NumberFormatException.
			KeyIndexList.add(Integer.parseInt(colNo));
		}
		// Always drops empty rows, drops hidden rows unless includeHiddenRows is set, and accepts
		// groups of a single row.
		return getSimilarRows(wb, range, KeyIndexList, isGroupingEnabled, isEmpty, true, !(includeHiddenRows), 1);
	}

	public static Collection<Collection<Integer>> getSimilarRows(Workbook wb, DataRange range, Collection<Integer> keyColIndices, boolean isGroupingEnabled, boolean isEmpty, boolean sanitizeEmptyRows, boolean sanitizeHiddenRows, int rowGroupThreshold) throws SheetEngineException, JepException {
		Range r = range.toRange(wb);
		List<Integer> dupcheckRows = new LinkedList<>();
		int minR = range.getStartRowIndex();
		int minC = range.getStartColIndex();
		int maxR = range.getEndRowIndex();
		int maxC = range.getEndColIndex();
		Sheet sheet = wb.getSheetByAssociatedName(range.getAssociatedSheetName());
		for (int index = minR; index <= maxR; index++) {
			int repeatCount = 0;
			Row r_ = null;
			ReadOnlyRow ror;
			if ((ror = RangeIterator.getReadOnlyRowAtSheet(sheet, index)) != null) {
				r_ = ror.getRow();
				repeatCount = ror.getRowsRepeated();
			} else {
				r_ = sheet.getRow(index);
				repeatCount = 1;
			}
			if ((sanitizeEmptyRows && RangeIterator.isRowEmpty(r_, minC, maxC)) || (sanitizeHiddenRows && !"visible".equals(r_.getVisibility()))) {
				// Skips the whole repeated block in one step.
				index += repeatCount - 1;
				continue;// skip empty or hidden rows
			}
			// The repeat count is capped at the range end. Example: minR 10, maxR 14, row 12
			// repeated 5 times adds only offsets 2, 3 and 4.
			repeatCount = Math.min(repeatCount, maxR - index + 1);
			for (; repeatCount > 0; repeatCount--) {
				// Indices are stored relative to minR, because TabularData is built over the
				// range.
				dupcheckRows.add(index++ - minR);
			}
			// Undoes the last post-increment, since the for loop increments again.
			index--;
		}
		List<Integer> dupcheckColumns = IntStream.range(0, range.getColSize()).boxed().collect(Collectors.toList());
		Collection<Collection<Integer>> result = new ArrayList<>();
		boolean firstTime = true;
		for (Integer col : keyColIndices) {
			TabularData td = new TabularData(wb, r, dupcheckRows, dupcheckColumns, null, null, Collections.EMPTY_LIST);
			Expression e;
			if (isGroupingEnabled) {
				e = ExpressionsLibrary.getColumnGroupingExpression(ExpressionsLibrary.DateOperationType.NONE, col, wb);
			} else {
				// Numbers group by value and other values are lowercased, so text matches
				// regardless of case. zs_builtin_C<col> names key column col of the tabular data.
				final String exp = "=IF(ISNUMBER(zs_builtin_C" + col + ");zs_builtin_C" + col + ";LOWER(zs_builtin_C" + col + "))";
				e = ExpressionImpl.getInstanceFromXMLCellFormula(wb, exp, 0, 0, CellReference.ReferenceMode.R1C1);
			}
			td.addAggregationLevel(new GroupByCriteria(e));
			try {
				td.execute();
			} catch (JepException e1) { // ignored
			}
			DataAggregatorResult current = td.getResult();
			Collection<Collection<Integer>> temp = new HashSet<Collection<Integer>>();
			Set<Integer> zeroLargestRows = new HashSet<>();
			for (DataAggregatorResult dar : current.getChildNodes()) {
				List<Integer> largestRows = dar.getRows();
				Set<Integer> largestRowsSet = new HashSet<>();
				for (Integer i : largestRows) {
					largestRowsSet.add(i);
				}
				Value value = dar.getValue();
				// With isEmpty, rows whose key is empty do not form their own group. They are
				// added to every other group, so a blank matches any value. If every row is blank,
				// they form the only group.
				if (Value.EMPTY_VALUE.equals(value) && isEmpty) {
					zeroLargestRows.addAll(largestRowsSet);
					continue;
				}
				temp.add(largestRowsSet);
			}
			if (temp.isEmpty()) {
				temp.add(zeroLargestRows);
			} else {
				for (Collection<Integer> s : temp) {
					s.addAll(zeroLargestRows);
				}
			}
			// The first key column seeds the result with groups of at least rowGroupThreshold
			// rows. Later columns are intersected with it, so a final group holds rows that match
			// on every key column.
			if (firstTime) {
				for (Collection<Integer> d : temp) {
					if (d.size() >= rowGroupThreshold)
						result.add(d);
				}
				firstTime = false;
			} else {
				result = getIntersection(result, temp, rowGroupThreshold);
			}
			// An intersection can only shrink, so once the result is empty no later column can add
			// rows.
			if (result.isEmpty())
				break;
		}
		return result;
	}

	/**
	 * Keeps only maximal row sets. A new intersection is dropped when an existing set at least as
	 * large contains it, which also drops exact duplicates. Existing smaller sets that it contains
	 * are removed. Each set must have at least threshold rows.
	 */
	private static Collection<Collection<Integer>> getIntersection(Collection<Collection<Integer>> first, Collection<Collection<Integer>> second, int threshold) {
		Collection<Collection<Integer>> result = new ArrayList<Collection<Integer>>();
		for (Collection<Integer> a : first) {
			for (Collection<Integer> b : second) {
				Collection<Integer> inser = new HashSet<>(a);
				inser.retainAll(b);
				if (inser.size() >= threshold) {
					LinkedList<Collection<Integer>> largest = new LinkedList<Collection<Integer>>();
					boolean addInser = true;
					for (Collection<Integer> rlt : result) {
						if (rlt.size() < inser.size()) {
							if (inser.containsAll(rlt)) {
								largest.add(rlt);
							}
						} else {
							if (rlt.containsAll(inser)) {
								addInser = false;
								break;
							}
						}
					}
					result.removeAll(largest);
					if (addInser) {
						result.add(inser);
					}
				}
			}
		}
		return result;
	}

	/*
	 * Sets tab and newline separated values into the range
	 */
	public static void setValueToVariableRange(Range range, String value) {

		int startRow = range.getStartRowIndex();
		int startCol;

		String val;
		// The split limit is the row count, so surplus lines stay inside the last row's string.
		// With the column limit below, that text ends up in the last cell. Example: a 2x2 range
		// given "a\tb\nc\td\ne" writes "d\ne" to the bottom-right cell. Cells beyond the supplied
		// values are left unchanged.
		String[] rowValues = value.split("\n", range.getRowSize());

		for (int index = 0; index < rowValues.length; index++) {

			startCol = range.getStartColIndex();

			String[] colValues = rowValues[index].split("\t", range.getColSize());
			for (int index2 = 0; index2 < colValues.length; index2++) {
				val = colValues[index2];
				range.getSheet().getCell(startRow, startCol).setValue(Value.getInstance(val, range.getSheet().getWorkbook().getFunctionLocale()));
				startCol++;
			}
			startRow++;
		}
	}

	public static String getValueFromVariableRange(Range range) {
		int startRow = range.getStartRowIndex(), endRow = range.getEndRowIndex();
		int startCol = range.getStartColIndex(), endCol = range.getEndColIndex();

		String value = "";

		// Produces the format setValueToVariableRange reads. Cells are separated by tabs, rows by
		// newlines, and an absent cell contributes an empty string.
		for (int i = startRow; i <= endRow; i++) {
			for (int j = startCol; j <= endCol; j++) {
				Cell cell1 = range.getSheet().getReadOnlyCell(i, j).getCell();
				String formula = cell1 != null ? cell1.getFormula() : "";
				value += formula;
				if (j != endCol) {
					value += "\t";
				}
			}
			if (i != endRow) {
				value += "\n";
			}
		}

		return value;
	}

	/*
	 * SOLVER
	 */

	public static JSONObject solve(Workbook wb, int targetRowIndex, int targetColIndex, int endRow, int endCol, String targetSheetName, String targetCellString, String value, String sheetName, String variableCellString, String variableValue, String constraintTypes, String defaultsheetName, String maxTime, boolean useCurrent, boolean manageOption) throws Exception
	{
		Sheet cellsheet = wb.getSheet(targetSheetName);
		Cell targetCell = cellsheet.getCell(targetCellString);
		JSONObject result = new JSONObject();
		// The target cell must hold a formula, otherwise only an error key is returned.
		if(!targetCell.isFormula()) {
			result.put("exceptionformula", "Solver.Msg.NoFormula");
			return result;
		}	
		Value v1 = null;
		// A null value means no target value is given, so Solver receives a null goal.
		if(value != null) {
			v1 = Value.getInstance(value, wb.getFunctionLocale());
			if(!(v1.getValue() instanceof Number)){
				result.put("noNumber", "Solver.Error.NotNumber");
				return result;
			}
		}
		Sheet sheet = wb.getSheet(sheetName);
		Range selectedRange = new Range(sheet, targetRowIndex, targetColIndex, endRow, endCol);
		String[] variableCellString1 = variableCellString.split(",");
		String[] constraints = constraintTypes.split(",");
		String[] variableValue1 = variableValue.split(",");
		int constraintlength = constraints.length;
		List<Object> variableValueStr = new ArrayList<>();
		for(int i=0;i<variableValue1.length;i++) {
			Value v2 = Value.getInstance(variableValue1[i] = variableValue1[i].trim(), wb.getFunctionLocale());
			Cell cellval = null; 
			if(!(v2.getValue() instanceof Number)) {
				// "Sheet!A1" and "Sheet.A1" are both accepted, and "$" anchors are ignored. A
				// sheet name containing "." splits into more than two parts and is rejected.
				variableValue1[i] = variableValue1[i].replace("!", ".");
				variableValue1[i] = variableValue1[i].replace("$", "");
				String[] s = variableValue1[i].split("[.]");
				if(s.length == 2) {
					if(s[0].contains("'")) {
						s[0] = s[0].replace("'", "");
					}
					if(s[1].contains(":")) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
					try {
						Sheet tempsheet = wb.getSheet(s[0]);
						cellval = tempsheet.getCell(s[1]);
						variableValueStr.add(cellval);
					}
					catch(Exception e) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
				}
				else if(s.length == 1) {
					// A reference without a sheet part is resolved against defaultsheetName. A
					// range containing ":" is rejected.
					if(s[0].contains(":")) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
					try {
						Sheet tempsheet = wb.getSheet(defaultsheetName);
						cellval = tempsheet.getCell(s[0]);
						variableValueStr.add(cellval);
					}
					catch(Exception e) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
				}
				else {
					result.put("noNumber", "GoalSeek.Msg.InvalidCell");
					return result;
				}
			}
			else {
				// Numeric entries are passed to Solver as doubles, and the other entries as Cell
				// objects, in input order.
				variableValueStr.add(((Number) v2.getValue()).doubleValue());
			}	
		}
		String[] sheetNameStrings = new String[constraintlength];
		String[] cellStrings = new String[constraintlength];
		// entries alternate between sheet name and cell reference
		for(int index = 0; index < variableCellString1.length; index++) {
			if(index % 2 == 0) sheetNameStrings[index / 2] =  variableCellString1[index];
			else cellStrings[index / 2] =  variableCellString1[index]; 
		}
		List<Cell> cells = new ArrayList<Cell>();
		List<String> constraint = new ArrayList<>();
		for(int i = 0; i < constraintlength; i++) {
			constraint.add(constraints[i]);
			Sheet sheet1 = wb.getSheet(sheetNameStrings[i]);
			Cell cell = sheet1.getCell(cellStrings[i]);
			// Stops at the first constraint cell without a formula and reports its reference as
			// "label".
			if(!cell.isFormula()) {
				result.put("exceptionformulaConstraint", "Solver.Msg.NoFormulaConstraint");
				result.put("label",cellStrings[i]);
				return result;				
			}
			cells.add(cell);
		}	
		double goalvalue = 0.0;
		if( v1 != null) {
			goalvalue = ((Number)v1.getValue()).doubleValue();
			return Solver.solve(cellsheet.getCell(targetCellString), selectedRange, cells, constraint, variableValueStr, maxTime, useCurrent, manageOption, goalvalue);
		}
		return Solver.solve(cellsheet.getCell(targetCellString), selectedRange, cells, constraint, variableValueStr, maxTime, useCurrent, manageOption, null);
	}
	
	public static void setCellProtect(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String value) {
            List<String> classList = new ArrayList<String>();
            List<String> propertyKey = new ArrayList<String>();
            List<String> propertyValues = new ArrayList<String>();
            classList.add(CLASS_MAP.get(282));
            propertyKey.add(PROPERTY_MAP.get(282));
            propertyValues.add(value);
            // A span of rows 0 through 0xffff (65535) is treated as whole columns and styled
            // through the column path.
            if(startRow == 0 && endRow == 0xffff) {
                RangeUtil.setCHCellStyleProperty(sheet, startCol, endCol, classList, propertyKey, propertyValues);
            } else {
                RangeUtil.setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, classList, propertyKey, propertyValues);
            }
	}	
}
