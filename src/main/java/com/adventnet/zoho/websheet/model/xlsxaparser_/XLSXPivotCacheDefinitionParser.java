/*
 * Reads a pivot cache definition part and records each cache field's name and shared item values,
 * plus the worksheet source sheet, name and ref, into the repository fetched in beforeParse.
 * parseNode sends start tags to handlers, and only the cacheField end tag moves on to the next
 * field. The name and item arrays are created when cacheFields starts and are handed to the
 * repository at once, so every later write into them shows there. cacheField and sharedItems data
 * read before a cacheFields element does not reach the repository.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;

class XLSXPivotCacheDefinitionParser extends XMLFileParser implements XMLParser {

    private XLSXPivotCacheDefinitionRepo repo = null;

    /**
     * Outer index is the cache field position; each row is that field's shared item values, filled
     * in by parseSharedItemsNode.
     */
    private String[][] cacheFields = null;

    private String[] sharedItems = null;

    /**
     * Position of the cache field being read; it advances only on the cacheField end tag, so a
     * field's name and its sharedItems land at the same index.
     */
    private int cacheFieldIndex = 0;

    /**
     * Next free slot in the current sharedItems array; reset for each sharedItems element.
     */
    private int sharedItemIndex = 0;

    private String[] pivotFields = null;

    XLSXPivotCacheDefinitionParser(XMLFile f, XMLPullParserWrapper x, List<XLSXException> ex) {
        super(f, x, ex);
    }

    @Override
    public void parseNode(String node) throws XLSXException {
        int event = xpp.getEventType();
        switch (event) {
            case 2: { // start tag
                switch (node) {
                    case "pivotCacheDefinition":
                        parsePivotCacheDefinitionNode();
                        break;
                    case "cacheFields":
                        parseCacheFieldsNode();
                        break;
                    case "cacheField":
                        parseCacheFieldNode();
                        break;
                    case "sharedItems":
                        parseSharedItemsNode();
                        break;
                    case "fieldGroup":
                        parseFieldGroupNode();
                        break;
                    case "worksheetSource":
                        parseWorksheetSourceNode();
                        break;
                    case "rangePr":
                        parseRangePrNode();
                        break;
                    // All six item kinds share one slot sequence, so mixed value types keep their
                    // document order.
                    case "m":
                    case "n":
                    case "s":
                    case "b":
                    case "d":
                    case "e":
                        parseSNode();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 3: { // end tag
                switch (node) {
                    case "cacheField":
                        parseCacheFieldEndNode();
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void beforeParse() throws XLSXException {
        // Must run before any handler, since parseCacheFieldsNode and parseWorksheetSourceNode
        // write through repo.
        repo = (XLSXPivotCacheDefinitionRepo) xmlFile.getXlsxRepo();
    }

    @Override
    public void afterParse() {
    }

    private void parseCacheFieldNode() {
        String fieldName = xpp.getAttribute("name");
        // Names past the declared count, or arriving before cacheFields, are ignored instead of
        // throwing.
        if (pivotFields != null && cacheFieldIndex >= 0 && cacheFieldIndex < pivotFields.length) {
            pivotFields[cacheFieldIndex] = fieldName;
        }
    }

    /*
            XMLNode : s
            ParentNode : sharedItems
            Elements : X
     */
    private void parseSNode() {
        String sharedItemValue = xpp.getAttribute("v");
        if (sharedItems != null && sharedItemIndex >= 0 && sharedItemIndex < sharedItems.length) {
            // Each value element fills the next slot; with count="3" the fourth and later values
            // are dropped.
            sharedItems[sharedItemIndex++] = sharedItemValue;
        }
    }

    private void parseWorksheetSourceNode() {
        xpp.getAttribute("id");
        String reference = xpp.getAttribute("ref");
        String sheetName = xpp.getAttribute("sheet");
        String name = xpp.getAttribute("name");
        repo.setSheetName(sheetName);
        repo.setName(name);
        repo.setRef(reference);
    }

    private void parseRangePrNode() {
        xpp.getAttribute("groupBy");
    }

    private void parseSharedItemsNode() {
        String countOfSharedItems = xpp.getAttribute("count");
        // A missing count gives an empty array and a negative one is clamped to 0; a non-numeric
        // count makes Integer.valueOf throw NumberFormatException.
        int countOfSharedItemsAsInt = countOfSharedItems == null ? 0 : Math.max(0, Integer.valueOf(countOfSharedItems));
        sharedItems = new String[countOfSharedItemsAsInt];
        // Attaches the new array as the current field's row; with count="2", the sharedItems under
        // the second cacheField goes to cacheFields[1] because the first cacheField's end tag
        // moved the index to 1.
        if (cacheFields != null && cacheFieldIndex >= 0 && cacheFieldIndex < cacheFields.length) {
            cacheFields[cacheFieldIndex] = sharedItems;
        }
        sharedItemIndex = 0;
    }

    private void parseCacheFieldsNode() {
        String countOfCachedFields = xpp.getAttribute("count");
        int countOfCachedFieldsAsInt = countOfCachedFields == null ? 0 : Math.max(0, Integer.valueOf(countOfCachedFields));
        // Rows and names start as null and are filled later; passing the arrays to repo now shares
        // them by reference.
        cacheFields = new String[countOfCachedFieldsAsInt][];
        pivotFields = new String[countOfCachedFieldsAsInt];

        repo.setPivotMembersName(cacheFields);
        repo.setPivotFieldsName(pivotFields);
    }

    private void parseCacheFieldEndNode() {
        cacheFieldIndex++;
    }

    private void parseFieldGroupNode() throws XLSXException {
        xpp.escapeNode();
    }

    private void parsePivotCacheDefinitionNode() {
    }

}
