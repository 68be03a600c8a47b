/*
 * Turns a delimited text stream into a new one-sheet workbook. readRows splits the text into rows
 * of string fields, then each non-empty field is typed into the sheet cell at the same row and
 * column, and the filled workbook is handed to the container. setInputStream must be called before
 * the copy runs.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.ZSStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma- (CSV) or tab-separated (TSV) text into a one-sheet workbook. A field may be
 * quoted with '"'; inside quotes the separator and line breaks are text and '""' is one quote.
 * Each field is entered as a user would type it, so numbers, dates and booleans are recognised.
 */
public class CSVTSVParser {

    private final WorkbookContainer container;
    private final char delimiter;
    private InputStream inputStream;

    public CSVTSVParser(WorkbookContainer container, String extn) {
        this.container = container;
        // The delimiter is a tab only when extn names the TSV extension, ignoring case; any other
        // value, null included, gives a comma.
        this.delimiter = ZSStore.FileExtn.TSV.toString().equalsIgnoreCase(extn) ? '\t' : ',';
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * The sheet takes the file's name; the workbook becomes the container's workbook.
     */
    public Workbook copyDelimeterSeperatedDataToWorkbook(String filePath, String fileName, String extn, String uri) throws Exception {
        Workbook workbook = new Workbook();
        workbook.setName(fileName);
        workbook.addSheet(fileName, 0);
        Sheet sheet = workbook.getSheet(0);
        // The text is always read as UTF-8. Closing the reader at the end also closes the stream,
        // and a stream that was never set fails here.
        try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            List<List<String>> rows = readRows(reader, delimiter);
            for (int r = 0; r < rows.size(); r++) {
                List<String> row = rows.get(r);
                for (int c = 0; c < row.size(); c++) {
                    String field = row.get(c);
                    // Empty fields are skipped so their cells stay blank, but they still count as
                    // columns: "a,,c" puts c in column 2.
                    if (!field.isEmpty()) {
                        ActionUtil.setCellValue(sheet.getCell(r, c), field, EngineConstants.defaultLocale);
                    }
                }
            }
        }
        container.setWorkbook(workbook, false, false);
        return workbook;
    }

    /**
     * Splits on the delimiter and on line breaks; rows may differ in length. An empty line gives a
     * row with one empty field, and empty input gives no rows.
     */
    static List<List<String>> readRows(Reader reader, char delimiter) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        int ch;
        while ((ch = reader.read()) != -1) {
            char c = (char) ch;
            any = true;
            if (quoted) {
                if (c == '"') {
                    // Inside quotes, a quote is read one character ahead: "" appends one quote,
                    // and anything else closes the quotes and is pushed back to be read unquoted.
                    reader.mark(1);
                    int next = reader.read();
                    if (next == '"') {
                        field.append('"');
                    } else {
                        quoted = false;
                        if (next != -1) {
                            reader.reset();
                        }
                    }
                } else {
                    field.append(c);
                }
            } else if (c == '"' && field.length() == 0) {
                // Quotes open only at the start of a field. A later quote is kept as text, and
                // text after a closing quote joins the field, so "a"b gives ab.
                quoted = true;
            } else if (c == delimiter) {
                row.add(field.toString());
                field.setLength(0);
            } else if (c == '\n' || c == '\r') {
                // A CR followed by LF counts as one break; a lone CR is a break of its own.
                if (c == '\r') {
                    reader.mark(1);
                    if (reader.read() != '\n') {
                        reader.reset();
                    }
                }
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
                any = false;
            } else {
                field.append(c);
            }
        }
        // Only text after the last line break forms a last row, including an unclosed quoted
        // field; a file that ends in a break adds no empty row.
        if (any) {
            row.add(field.toString());
            rows.add(row);
        }
        return rows;
    }
}
