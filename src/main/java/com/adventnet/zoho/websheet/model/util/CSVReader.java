package com.adventnet.zoho.websheet.model.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads delimited text one line of fields at a time. A field may be quoted; a doubled quote
 * inside it stands for one quote, and with allowMultiLineFields a quoted field may run over line
 * breaks. With trim, the blanks around unquoted fields are dropped. At the end of the data
 * getAllFieldsInLine throws EOFException.
 */
public class CSVReader {

    private final BufferedReader reader;
    private final char separator;
    private final char quote;
    private final boolean allowMultiLineFields;
    private final boolean trim;

    public CSVReader(Reader reader, char separator, char quote, boolean allowMultiLineFields, boolean trim) {
        this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        this.separator = separator;
        this.quote = quote;
        this.allowMultiLineFields = allowMultiLineFields;
        this.trim = trim;
    }

    /** The fields of the next line (a quoted field may take in following lines). */
    public Vector<String> getAllFieldsInLine() throws IOException {
        String line = reader.readLine();
        if (line == null) {
            throw new EOFException();
        }
        Vector<String> fields = new Vector<>();
        StringBuilder field = new StringBuilder();
        boolean inQuotes = false;
        boolean quoted = false;
        int i = 0;
        while (true) {
            if (i >= line.length()) {
                if (inQuotes && allowMultiLineFields) {
                    String next = reader.readLine();
                    if (next != null) {
                        field.append('\n');
                        line = next;
                        i = 0;
                        continue;
                    }
                }
                fields.add(finish(field, quoted));
                return fields;
            }
            char c = line.charAt(i++);
            if (inQuotes) {
                if (c == quote) {
                    if (i < line.length() && line.charAt(i) == quote) {
                        field.append(quote);
                        i++;
                    } else {
                        inQuotes = false;
                    }
                } else {
                    field.append(c);
                }
            } else if (c == quote) {
                inQuotes = true;
                quoted = true;
            } else if (c == separator) {
                fields.add(finish(field, quoted));
                field.setLength(0);
                quoted = false;
            } else {
                field.append(c);
            }
        }
    }

    private String finish(StringBuilder field, boolean quoted) {
        String text = field.toString();
        return trim && !quoted ? text.trim() : text;
    }
}
