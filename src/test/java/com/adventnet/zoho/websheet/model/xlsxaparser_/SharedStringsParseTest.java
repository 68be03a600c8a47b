/*
 * Checks that parsing an sst part with SstElementParser yields one plain string per si element, in
 * document order. XMLParserAgent drives the walk over a pull parser and hands each element to that
 * parser.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** XLSX load: the shared-strings part of a workbook is read through the XLSX element parsers. */
public class SharedStringsParseTest {

    @Test
    public void readsSharedStringsIncludingRichRunsAndSkipsPhonetics() throws Exception {
        // The second entry splits its text over two rich runs, which must join into one string.
        // The third holds a phonetic rPh run, whose text must not be appended.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"3\" uniqueCount=\"3\">"
                + "<si><t>Name</t></si>"
                + "<si><r><t>Hello </t></r><r><rPr><b/></rPr><t>World</t></r></si>"
                + "<si><t>Total</t><rPh sb=\"0\" eb=\"1\"><t>ignored</t></rPh></si>"
                + "</sst>";
        XMLPullParserWrapper xpp = new XMLPullParserWrapper(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        SstElementParser sst = new SstElementParser(xpp, new ArrayList<>());

        new XMLParserAgent(xpp, sst).parseNodeTree(false);

        // Three strings, matching count and uniqueCount, with no run formatting left in them.
        assertEquals(Arrays.asList("Name", "Hello World", "Total"), sst.getSharedStrings());
    }
}
