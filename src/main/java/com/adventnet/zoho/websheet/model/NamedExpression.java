/*
 * Holds a named formula: a name bound to a parsed expression tree, built either from formula text
 * or from an existing node. updateDependencies works depth first through the workbook's named
 * expressions to gather every name whose tree refers to this one, directly or through other names.
 * It then refreshes each formula cell that uses any gathered name. getAttributes and getValues
 * give parallel arrays for writing the name out, and getRange resolves a name that is a single
 * cell or range reference against an active position.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NamedExpression extends ExpressionImpl {
	public static Logger logger = Logger.getLogger(NamedExpression.class.getName());

	private String name;
	/**
	 * Set only while addDependentExpressionNames is visiting this expression, so a name that
	 * refers back to one already on the current path is skipped rather than followed again.
	 */
	public boolean isMarked = false;

	public NamedExpression(final Workbook aWorkbook, final String name, final String formula, final String locale, final boolean isTable, final CellReference.ReferenceMode refMode) {
		// Backslashes are doubled before parsing, so each backslash in the formula text reaches
		// the parser escaped.
		super(ExpressionImpl.getInstanceFromXMLConditionFormula(aWorkbook, formula.replace("\\", "\\\\"), locale, refMode).getNode());
		this.name = name;
	}

	public NamedExpression(final String name, final Node node) {
		super(node);
		this.name = name;
	}

	public NamedExpression(final String name, final String formula, final Sheet sheet, final int row, final int column, final CellReference.ReferenceMode mode) {
		super(sheet.getWorkbook(), formula.replace("\\", "\\\\"), row, column, true, mode);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return this.name + " = " + super.toString();
	}

	/**
	 * Appends, depth first, each named expression whose tree mentions this name, then that
	 * expression's own dependents. For B = A+1 and C = B*2, calling this on A adds B and then C. A
	 * name reachable along two paths is appended once per path. The mark is cleared on return.
	 */
	private List<String> addDependentExpressionNames(final Workbook workbook, final List<String> expressionNameList) {
		isMarked = true;
		for (final NamedExpression oNamedExpression : workbook.getNamedExpressions()) {
			if (!oNamedExpression.isMarked) {
				if (FormulaUtil.isTreeContainsNamedExpression(oNamedExpression.getNode(), Arrays.asList(this.getName()))) {
					expressionNameList.add(oNamedExpression.getName());
					oNamedExpression.addDependentExpressionNames(workbook, expressionNameList);
				}
			}
		}
		isMarked = false;
		return expressionNameList;
	}

	/**
	 * The list starts with this name so that cells using it directly are caught along with cells
	 * that reach it through other names. Each matched cell has its dependencies rebuilt and is
	 * returned.
	 */
	protected List<Cell> updateDependencies(final Workbook workbook) {
		final List<String> expNameList = new ArrayList<String>();
		expNameList.add(this.getName());
		addDependentExpressionNames(workbook, expNameList);
		final List<Cell> changedDependentCell = new ArrayList<Cell>();
		for (final Sheet sheet : workbook.getSheets()) {
			for (final Cell cell : sheet.getFormulaCells()) {
				if (FormulaUtil.isTreeContainsNamedExpression(cell.getExpression().getNode(), expNameList)) {
					((CellImpl) cell).updateDependencies();
					changedDependentCell.add(cell);
				}
			}
		}
		return changedDependentCell;
	}

	public boolean isRange() {
		Node aNode = super.getNode();
		return CellUtil.isCellReferenceNode(aNode) || CellUtil.isRangeReferenceNode(aNode);
	}

	public String[] getAttributes() {
		// The third attribute depends on isRange, and getValues returns values in the same order,
		// so the two arrays must stay aligned.
		String[] attributes = {"table:name", "table:base-cell-address", isRange() ? "table:cell-range-address" : "table:expression"};
		return attributes;
	}

	public String[] getValues(Workbook workbook) {
		String[] values = {this.getName(), CellUtil.getCellReference(workbook.getSheet(0),0,0,true,true,true)/*base cell address defaults to $A$1 of the first sheet*/, (FormulaUtil.getFormula(this.getNode(), workbook))};
		return values;
	}

	/**
	 * Returns null when the name is not a plain reference or when resolving it throws. Relative
	 * parts of the reference are resolved against the active sheet, row and column.
	 */
	public static Range getRange(final NamedExpression expression, final Sheet activeSheet, final int activeRow, final int activeColumn) {
		if (expression.isRange()) {
			try {
				Node node = expression.getNode();
				if(node instanceof ASTRangeNode){
					return CellUtil.getRange((ASTRangeNode) node, activeSheet, activeRow, activeColumn);
				}
				else {
					// A reference that is not a range node is a single cell, returned as a
					// one-cell range on that cell's own sheet.
					CellReference aCellRef = CellUtil.getCellRefFromVarNode((ASTVarNode) node, activeSheet, activeRow, activeColumn);
					return new Range(aCellRef.getCell().getRow().getSheet(), aCellRef, aCellRef);
				}
			}
			catch (final Exception exception) {
				LOGGER.log(Level.WARNING,"Exception while getting the list range :",exception.getMessage());
			}
		}
		return null;
	}

	@Override
	public NamedExpression clone() {
		NamedExpression cloneExpr = (NamedExpression) super.clone();
		if (cloneExpr != null) {
			cloneExpr.name = this.name;
		}
		return cloneExpr;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null || !(obj instanceof NamedExpression) || !super.equals(obj) || ! this.name.equals(((NamedExpression)obj).getName()) ) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = super.hashCode() * 23 * 23;
		hash = hash + (this.name != null ? this.name.hashCode() : 0);
		return hash;
	}
}
