/*
 * Reads the workbook part. Each sheet entry adds a sheet on the transformer and links its
 * relationship id to its name in the workbook repository. Each defined name is stored raw and also
 * added to the workbook as a named expression, and the protection and workbook property elements
 * set transformer flags. Elements are matched with or without the x: prefix. beforeParse must run
 * before parseNode, because it fetches the repository that the handlers write to.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class XLSXWorkbookParser extends XMLFileParser implements XMLParser {

    private XLSXWorkbookRepo repo;

    /**
     * Sheet name to rId, the reverse of the repository's map; it is filled here and kept only
     * inside this parser.
     */
    private Map<String, String> rIdOfName;

    private final XLSXTransformer  xlsxt;

    XLSXWorkbookParser(XMLFile xmlFile, XLSXTransformer xlsxt,
                       XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        super(xmlFile, xpp, xlsxException);
        this.xlsxt = xlsxt;
    }

    @Override
    public void beforeParse() throws XLSXException {
        this.repo = (XLSXWorkbookRepo) this.xmlFile.getXlsxRepo();
        this.rIdOfName = new HashMap<>();
    }

    private void parseSheetNode() {
        String sheetName = this.xpp.getAttribute("name");
        String rId   = this.xpp.getAttribute("r:id");
        
        // visibility state of the sheet
        String state = xpp.getAttribute("state");

        // Sheets are added in document order, so the workbook's initial sheet order follows the
        // file. A hidden or veryHidden state makes the sheet hidden; any other state, or a missing
        // one, leaves it visible.
        this.repo.addNameOfRId(rId, sheetName);
        this.rIdOfName.put(sheetName, rId);
        
        boolean hidden = "hidden".equals(state) || "veryHidden".equals(state);
        this.xlsxt.addSheet(sheetName, hidden);
    }

    private void parseDefinedNameNode() throws XLSXException {
        String name = this.xpp.getAttribute("name");
        // The element's text is the range or formula. The repository keeps the raw text, while the
        // transformer converts it and drops it, with a logged warning, if it cannot be built.
        String range = this.xpp.getTextInsideElement();
        this.repo.addRangeOfName(name, range);
        this.xlsxt.addDefinedName(name, range);
    }

    private void pareWorkbooProtectionNode() throws XLSXException {

        String workbookProtected  = this.xpp.getAttribute("workbookPassword");
        String revisionProtected  = this.xpp.getAttribute("revisionsPassword");
        String workbookHashValue  = this.xpp.getAttribute("workbookHashValue");
        String revisionHashValue  = this.xpp.getAttribute("revisionsHashValue");

        // The presence of any one of the four attributes is enough; their values are not checked.
        if(workbookProtected != null || revisionProtected != null || workbookHashValue != null || revisionHashValue != null){
            this.xlsxt.setIsWorkbookPasswordProtected(true);
        }

    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        // 2 and 3 are the pull parser's start tag and end tag event types.
        int evenType = this.xpp.getEventType();
        switch(evenType) {
            case 2: { // start tag
                switch(nodeName) {
                    case "sheet": 
                    case "x:sheet": {
                        parseSheetNode();
                    break;
                    }
                    case "definedName": 
                    case "x:definedName": {
                        parseDefinedNameNode();
                    break;
                    }
                    case "workbookProtection": 
                    case "x:workbookProtection": {
                        pareWorkbooProtectionNode();
                        break;
                    }
                     case "workbookPr":
                     case "x:workbookPr":
                     {
                         parseWorkbooPrNode();
                         break;
                     }
                }
            break;
            }
            case 3: { // end tag
                switch(nodeName) {
                    case "sheet":
                    case "x:sheet": {
                        parseSheetsEndNode();
                    break;
                    }
                }
            break;
            }
        }
    }

    private void parseSheetsEndNode() {

    }

    /**
     * This method is to used to get the 1904 Datesystem attribute value from the workbookPr node
     */
    private void parseWorkbooPrNode() {
        String datesystemValue  = this.xpp.getAttribute("date1904");
        // Only the value "1" or "true" turns on the 1904 date system. Any other value leaves the flag
        // unchanged.
        if (datesystemValue != null && ("1".equals(datesystemValue) || "true".equals(datesystemValue))) {
            xlsxt.set1904DateSystem(true);
        }
    }

    @Override
    public void afterParse() {
    
    }

}
