/*
 * Adds data-validation settings to a Condition: whether empty cells are allowed, how a value list
 * is shown, a name, and optional help and error messages. validate evaluates the inherited
 * expression against a cell, and getValidationErrorMessage picks the text to show on failure.
 * getAttributes and getValues give matching attribute names and values for writing out. clone and
 * absoluteClone extend the parent's copies with their own message copies.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import java.util.Date;

public class ContentValidation extends Condition {

  public ContentValidation(Workbook workbook, String range, String expression) {
    super(workbook, range, expression);
  }

  public ContentValidation(Sheet sheet, int startRow, int startCol, ConditionalFormatOperator.ConditionType conditionType, int opCode1, String expression) {
    super(sheet, startRow, startCol, conditionType, opCode1, expression);
  }

  public enum LIST_DISPLAY_TYPE {
    UNSORTED, SORT_ASCENDING, NO;
  }

  private boolean allowEmptyCell;
  private LIST_DISPLAY_TYPE displayList;
  private DVHelpMessage helpMessage;
  private DVErrorMessage errorMessage;
  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setIsAllowEmptyCell(boolean field) {
    allowEmptyCell = field;
  }

  public void setDisplayList(ContentValidation.LIST_DISPLAY_TYPE field) {
    displayList = field;
  }

  public DVHelpMessage getHelpMessage() {
    return helpMessage;
  }

  public void setHelpMessage(DVHelpMessage helpMessage) {
    this.helpMessage = helpMessage;
  }

  public void setErrorMessage(DVErrorMessage errorMessage) {
    this.errorMessage = errorMessage;
  }

  public DVErrorMessage getErrorMessage() {
    return errorMessage;
  }

  public String[] getAttributes() {
    return new String[]{"table:name", "table:condition", "table:allow-empty-cell", "table:display-list", "table:base-cell-address"};
  }

  public String[] getValues(Workbook wbm) {
    // Values line up with getAttributes by position. SORT_ASCENDING is written as sort-ascending
    // and the other kinds as their lowercased names, such as unsorted. The base cell address is
    // always the reference of row 0, column 0 of sheet 0.
    return new String[]{name, getConditionToWrite(wbm), String.valueOf(isAllowEmptyCell()), getDisplayList() == LIST_DISPLAY_TYPE.SORT_ASCENDING?"sort-ascending":getDisplayList().toString().toLowerCase(), CellUtil.getCellReference(wbm.getSheet(0), 0, 0, true, true, true)};
  }

  @Override
  public ContentValidation clone() {
    ContentValidation validation = (ContentValidation) super.clone();
    // Message objects are copied, so the clone holds its own message instances rather than the
    // originals.
    if (this.helpMessage != null) {
      validation.helpMessage = this.helpMessage.clone();
    }

    if (this.errorMessage != null) {
      validation.errorMessage = this.errorMessage.clone();
    }
    return validation;
  }

  @Override
  public ContentValidation absoluteClone() {
    ContentValidation validation = (ContentValidation) super.absoluteClone();
    if (this.helpMessage != null) {
      validation.helpMessage = this.helpMessage.clone();
    }

    if (this.errorMessage != null) {
      validation.errorMessage = this.errorMessage.clone();
    }
    return validation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || !(o instanceof ContentValidation)) {
      return false;
    }
    ContentValidation that = (ContentValidation) o;
    // The name field takes no part in equality, so two validations that differ only by name are
    // equal.
    if (isAllowEmptyCell() != that.isAllowEmptyCell()) {
      return false;
    }
    else if(!super.equals(that)) {
      return false;
    }
    else if (getDisplayList() != that.getDisplayList()) {
      return false;
    }
    else if (helpMessage != null ? !helpMessage.equals(that.helpMessage) : that.helpMessage != null) {
      return false;
    }
    else if (errorMessage != null ? !errorMessage.equals(that.errorMessage) : that.errorMessage != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash = 23;
    hash = 7 * hash + super.hashCode();
    hash = 23 * hash + (isAllowEmptyCell() ? 1 : 0);
    // getDisplayList fills in UNSORTED when the field is unset, so a null field hashes and
    // compares the same as UNSORTED.
    hash = 23 * hash + getDisplayList().hashCode();
    hash = 23 * hash + (helpMessage != null ? helpMessage.hashCode() : 0);
    hash = 23 * hash + (errorMessage != null ? errorMessage.hashCode() : 0);
    return hash;
  }

  public boolean validate(Cell cell) {
    final Workbook workbook = cell.getRow().getSheet().getWorkbook();
    Jep jep = Workbook.getJepForOtherActions();
    try {
      Node node = getExpression().getNode();
      Object result;
      // The expression is evaluated with this cell as its context; a Value result is unwrapped to
      // its raw object before the type test.
      result = ((ZSEvaluator) jep.getEvaluator()).evaluate(node, cell, false ,false);
      if(result instanceof Value){
         result = ((Value)result).getValue();
      }
      // Only Boolean, Date and Number results count. They are turned into a number and any
      // non-zero value passes, so 5 passes and 0 fails, while text, null or an exception thrown
      // during evaluation all give false.
      if (result instanceof Boolean || result instanceof Date || result instanceof Number) {
        if (FunctionUtil.objectToNumber(result).doubleValue() != 0) {
          return true;
        }
      }
    } catch (Exception ex) {
    }
    return false;
  }

  public String getValidationErrorMessage() {
    DVErrorMessage errorMessage = getErrorMessage();
    // Returns null when there is no error message or it is set not to display; otherwise returns
    // its content, or a fixed default text when the content is null or empty.
    if (errorMessage != null && errorMessage.isDisplay()) {
      if (errorMessage.getContent() != null && errorMessage.getContent().length() > 0) {
        return errorMessage.getContent();
      }
      return "Data Validation Failed!!!";
    }
    return null;
  }

  public boolean isAllowEmptyCell() {
    return allowEmptyCell;
  }

  public LIST_DISPLAY_TYPE getDisplayList() {  // defaults to UNSORTED when not set
    // Stores UNSORTED in the field on first use, so even equals, hashCode and getValues write it.
    if (this.displayList == null) {
      this.displayList = LIST_DISPLAY_TYPE.UNSORTED;
    }
    return this.displayList;
  }

  @Override
  public String toString() {
    return "" + getName() + " : " + getExpression() + " : " + getConditionType() + " : " + getCondnNum() + getValueList();
  }
}
