package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;

/**
 * Walks the pull parser and hands each start and end tag to an XMLParser, with the namespace
 * prefixes given to addNameSpaceToDiscard taken off the names.
 */
class XMLParserAgent {

    private final XMLPullParserWrapper xpp;
    private final XMLParser parser;
    private final List<String> discardedNameSpaces = new ArrayList<>();

    XMLParserAgent(XMLPullParserWrapper xpp, XMLParser parser) {
        this.xpp = xpp;
        this.parser = parser;
    }

    void addNameSpaceToDiscard(String prefix) {
        discardedNameSpaces.add(prefix);
    }

    private String strip(String name) {
        for (String prefix : discardedNameSpaces) {
            if (name.startsWith(prefix)) {
                return name.substring(prefix.length());
            }
        }
        return name;
    }

    /**
     * @param subTree true: the parser stands on a start tag and only that element (itself
     *                included) is handed on, up to its end tag; false: the rest of the document
     */
    void parseNodeTree(boolean subTree) throws XLSXException {
        parser.beforeParse();
        String root = null;
        int open = 0;
        if (subTree) {
            root = xpp.getName();
            open = 1;
            parser.parseNode(strip(root));
        }
        while (true) {
            String name = xpp.nextNodeName();
            int event = xpp.getEventType();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (name == null || (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG)) {
                continue;
            }
            boolean isRoot = name.equals(root);
            if (isRoot && event == XmlPullParser.START_TAG) {
                open++;
            }
            parser.parseNode(strip(name));
            // A handler may read on to the end of the element it was handed, so the current event
            // is checked again after it.
            if (isRoot && xpp.getEventType() == XmlPullParser.END_TAG && name.equals(xpp.getName()) && --open == 0) {
                break;
            }
        }
        parser.afterParse();
    }
}
