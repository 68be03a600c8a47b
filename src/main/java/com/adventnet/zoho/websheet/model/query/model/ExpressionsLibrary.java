package com.adventnet.zoho.websheet.model.query.model;

import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.Workbook;

/**
 * Expressions the tabular data groups by.
 */
public class ExpressionsLibrary {

    /** How a date column is reduced before grouping. */
    public enum DateOperationType {
        NONE
    }

    /** The expression that groups rows by the value of the column (zs_builtin_C&lt;column&gt;). */
    public static Expression getColumnGroupingExpression(DateOperationType dateOperationType, int column, Workbook workbook) {
        return ExpressionImpl.getInstanceFromXMLCellFormula(workbook, "=" + TabularData.COLUMN_VARIABLE_PREFIX + column, 0, 0, CellReference.ReferenceMode.R1C1);
    }
}
