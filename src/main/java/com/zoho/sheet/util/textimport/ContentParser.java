package com.zoho.sheet.util.textimport;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits delimited text (text to columns, pasted text) into rows of fields and hands each row to
 * its listeners. Any of the delimiter characters ends a field; the quote character ('\u0000' for
 * none) encloses a field that may hold delimiters and line breaks, and with escapeQuotes a doubled
 * quote inside it stands for one quote. With multiLine the content is split into rows at line
 * breaks; otherwise each parsed content is one row. Rows before startRow are skipped, and at most
 * maxRows rows are handed on (0: all).
 */
public class ContentParser {

    private final char[] delimiters;
    private final char quote;
    private final boolean escapeQuotes;
    private final int maxRows;
    private final int startRow;
    private final boolean multiLine;
    private final List<PasteTextListener> listeners = new ArrayList<>();
    private int rowCount;

    public ContentParser(char[] delimiters, char quote, Boolean escapeQuotes, int maxRows, int startRow, boolean multiLine) {
        this.delimiters = delimiters;
        this.quote = quote;
        this.escapeQuotes = Boolean.TRUE.equals(escapeQuotes);
        this.maxRows = maxRows;
        this.startRow = startRow;
        this.multiLine = multiLine;
    }

    public ContentParser(char[] delimiters, char quote, Boolean escapeQuotes, boolean multiLine) {
        this(delimiters, quote, escapeQuotes, 0, 0, multiLine);
    }

    public void addListener(PasteTextListener listener) {
        listeners.add(listener);
    }

    public void parseContent(String content) {
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean inQuotes = false;
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char c = content.charAt(i);
            if (quote != '\u0000' && c == quote) {
                if (inQuotes && escapeQuotes && i + 1 < length && content.charAt(i + 1) == quote) {
                    field.append(quote);
                    i++;
                } else {
                    inQuotes = !inQuotes;
                }
            } else if (!inQuotes && isDelimiter(c)) {
                row.add(field.toString());
                field.setLength(0);
            } else if (!inQuotes && multiLine && (c == '\n' || c == '\r')) {
                if (c == '\r' && i + 1 < length && content.charAt(i + 1) == '\n') {
                    i++;
                }
                row.add(field.toString());
                field.setLength(0);
                endRow(row);
                row = new ArrayList<>();
            } else {
                field.append(c);
            }
        }
        if (field.length() > 0 || !row.isEmpty() || !multiLine) {
            row.add(field.toString());
            endRow(row);
        }
    }

    private boolean isDelimiter(char c) {
        for (char delimiter : delimiters) {
            if (delimiter == c) {
                return true;
            }
        }
        return false;
    }

    private void endRow(List<String> row) {
        int index = rowCount++;
        if (index < startRow || (maxRows > 0 && index - startRow >= maxRows)) {
            return;
        }
        for (PasteTextListener listener : listeners) {
            listener.rowParsed(row);
        }
    }
}
