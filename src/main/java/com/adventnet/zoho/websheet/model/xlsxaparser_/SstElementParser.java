/*
 * Collects shared strings in document order as the pull parser passes it nodes. Each si start
 * clears the text buffer, each t start appends its inner text, and each si end adds the buffer to
 * the list. So index i of getSharedStrings holds the text of the i-th si, with its runs joined,
 * e.g. t texts "ab" and "cd" give "abcd". rPh nodes go to escapeNode instead of being read. The
 * list starts empty in the constructor and is returned directly, not copied.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.ArrayList;
import java.util.List;

class SstElementParser extends XMLElementParser implements XMLParser {

    private String text = "";
    private final List<String> sharedStrings;

    SstElementParser(XMLPullParserWrapper xpp, List<XLSXException> exceptions) {
        super(xpp, exceptions);
        sharedStrings = new ArrayList<>();
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        switch (xpp.getEventType()) {
            case 2: // start tag
                switch (nodeName) {
                    case "t":
                        parseTNode();
                        break;
                    case "si":
                        parseSiNode();
                        break;
                    case "rPh":
                        parseRPhNode();
                        break;
                }
                break;
            case 3: // end tag
                switch (nodeName) {
                    case "t":
                        parseTEndNode();
                        break;
                    case "si":
                        parseSiEndNode();
                        break;
                }
                break;
        }
    }

    private void parseSiNode() {
        text = "";
    }

    private void parseSiEndNode() {
        getSharedStrings().add(text);
    }

    private void parseTNode() throws XLSXException {
        String str = xpp.getTextInsideElement();
        // A null inner text adds nothing, so the buffer is left unchanged.
        if (str != null) {
            text += str;
        }
        parseTEndNode();
    }

    public List<String> getSharedStrings() {
        return sharedStrings;
    }

    private void parseRPhNode() throws XLSXException {
        xpp.escapeNode();
    }

    private void parseTEndNode() {
    }

    @Override
    public void beforeParse() throws XLSXException {
    }

    @Override
    public void afterParse() {
    }
}
