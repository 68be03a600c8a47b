package com.adventnet.zoho.websheet.model;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One cell of a sheet: its value, its content text and its place. The value types and the error
 * values a cell can carry are declared here.
 */
public interface Cell {

    /** The type of a cell's value. */
    enum Type {
        UNDEFINED, STRING, FLOAT, PERCENTAGE, CURRENCY, FRACTION, SCIENTIFIC, BOOLEAN, DATE, TIME, DATETIME, ERROR;

        public boolean isNumberType() {
            return this == FLOAT || this == PERCENTAGE || this == CURRENCY || this == FRACTION || this == SCIENTIFIC;
        }

        public boolean isDateType() {
            return this == DATE || this == TIME || this == DATETIME;
        }
    }

    /** The error values, each with the text a cell shows for it. */
    enum Error {
        VALUE("#VALUE!"), NUM("#NUM!"), NAME("#NAME!"), REF("#REF!"), NA("#N/A!"), DIV("#DIV/0!"),
        TIMEOUT("#TIMEOUT!"), CIRCULARREF("#CIRCULARREF!"), UNKNOWN_ERROR("#ERROR!");

        private final String errorString;

        Error(String errorString) {
            this.errorString = errorString;
        }

        public String getErrorString() {
            return errorString;
        }

        /** The error whose text this is, or UNKNOWN_ERROR for any other text. */
        public static Error getError(String errorString) {
            for (Error error : values()) {
                if (error.errorString.equals(errorString)) {
                    return error;
                }
            }
            return UNKNOWN_ERROR;
        }
    }

    Value getValue();

    void setValue(Value value);

    int getRowIndex();

    int getColumnIndex();

    String getContent();

    Type getContentType();

    Locale getFunctionLocale();

    boolean isFormula();

    int getColsRepeated();

    String getStyleName();

    void setColsRepeated(int colsRepeated);

    /** The cell's address text, such as A1. */
    String getCellRef();

    Type getType();

    Object getValueObject();

    boolean isEmpty();

    void clearContent(boolean isClearAll);

    Expression getExpression();

    void setExpression(Expression expression, boolean flush);

    String getFormula();

    String getLocalizedFormula();

    void setFormula(String formula, boolean flush);

    Set<Cell> getDependents();

    List<Object> getPrecedents();

    int getArrayRowSpan();

    int getArrayColSpan();

    void setArraySpan(int rowSpan, int colSpan);

    String getCurrencyCode();

    void setStyleName(String styleName);

    String getContentValidationName();

    void setContentValidationName(String contentValidationName);

    int getOptimalHeight();

    void removeLinks();

    Annotation getAnnotation();

    void setAnnotation(Annotation annotation);

    com.google.common.collect.ImmutableList<Attachment> getAttachments();

    void addAttachment(Attachment attachment);

    void addAllAttachment(java.util.Collection<Attachment> attachmentList);

    void removeAllAttachments();

    List<DrawControl> getDrawControlList();

    String[] getAttributes();

    String[] getValues();

    Cell clone();

    Row getRow();

    void setRow(Row row);

    Column getColumn();

    void setColumn(Column column);

    com.adventnet.zoho.websheet.model.style.CellStyle getCellStyle();

    void setPattern(com.adventnet.zoho.websheet.model.style.Pattern pattern);

    List<Link> getLinks();

    void addLink(Link link);

    /** A copy of the cell for the given row, with its own value and expression. */
    Cell absoluteClone(Row newRow);
}
