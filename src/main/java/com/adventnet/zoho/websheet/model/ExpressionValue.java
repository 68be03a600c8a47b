/*
 * Pairs a formula expression with its computed value and renders the formula as display text for a
 * locale and a cell, keeping only the most recent rendering.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.FormulaUtil;

import java.util.Locale;

public class ExpressionValue implements ValueInterface {

    private final Expression expression;
    private final Value value;
    private transient LocalizedFormula cachedFormula;

    public ExpressionValue(Expression expression){
        this(expression,null);
    }

    /**
     * The expression is required, while a null value becomes Value.EMPTY_VALUE, so getValue never
     * returns null.
     */
    public ExpressionValue(Expression expression, Value value){
        if(expression == null){
            throw new IllegalArgumentException("Cannot create Expression value with NULL expression");
        }
        this.expression = expression;
        this.value = (value == null) ? Value.EMPTY_VALUE : value;
    }

    @Override
    public Value getValue(){
        return this.value;
    }

    public Expression getExpression(){
        return this.expression;
    }

    /*
        The localized formula is cached per locale and cell position.
    */
    @Override
    public String getValueString(Locale locale,Cell cell){
        if(locale == null || cell == null){
            throw new IllegalArgumentException("LOCALE or CELL cannot be NULL...");
        }

        // Holds a single entry, replaced whenever the locale, row or column differs from the last
        // call; the sheet is not part of that check.
        if((this.cachedFormula == null) || (!this.cachedFormula.locale.equals(locale) || this.cachedFormula.rowIndex != cell.getRowIndex() || this.cachedFormula.colIndex != cell.getColumnIndex())){
            this.cachedFormula = new LocalizedFormula(locale,cell);
        }
        return this.cachedFormula.localizedFormula ;
    }


    /**
     * The text is built once in the constructor: '=' is prefixed, and array cells are wrapped in
     * braces, as in {=SUM(A1:B2)}. The locale is only stored for the cache check, and the cell
     * must be a CellImpl.
     */
    private class LocalizedFormula{
        private final Locale locale;
        private final int rowIndex;
        private final int colIndex;
        private final String localizedFormula;
        private LocalizedFormula(Locale locale, Cell cell){
            this.locale = locale;
            this.rowIndex = cell.getRowIndex();
            this.colIndex = cell.getColumnIndex();

            String formula = FormulaUtil.getLocalizedFormula(getExpression().getNode(),cell.getRow().getSheet().getWorkbook(),cell.getRowIndex(), cell.getColumnIndex());

            formula = "="+formula;
            if(((CellImpl)cell).isArrayCell()){
                formula = "{"+formula+"}";
            }
            this.localizedFormula = formula;
        }
    }
}
