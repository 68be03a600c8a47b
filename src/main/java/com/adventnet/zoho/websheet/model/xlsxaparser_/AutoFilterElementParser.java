package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.util.DataRange;

import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an autoFilter element (of a sheet or a table): its ref becomes the sheet's filter range,
 * with filter buttons and the first row as header.
 */
class AutoFilterElementParser extends XMLElementParser implements XMLParser {

    private final Sheet sheet;

    AutoFilterElementParser(XMLPullParserWrapper xpp, Sheet sheet, List<XLSXException> xlsxException) {
        super(xpp, xlsxException);
        this.sheet = sheet;
    }

    @Override
    public void beforeParse() {
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        if (xpp.getEventType() != XmlPullParser.START_TAG || !"autoFilter".equals(nodeName)) {
            return;
        }
        String ref = xpp.getAttribute("ref");
        if (ref == null) {
            return;
        }
        DataRange range = XLSXParserUtility.getDataRange(ref);
        // the filter range registers itself on the sheet
        new FilterRange(sheet, sheet.getCell(range.getStartRowIndex(), range.getStartColIndex()),
                sheet.getCell(range.getEndRowIndex(), range.getEndColIndex()), true, true);
    }

    @Override
    public void afterParse() {
    }
}
