/*
 * Reads one table part of the package. The table's name and cell reference go into the file's
 * table repository, and an auto filter is parsed into the table's sheet when that sheet has no
 * filter range yet. beforeParse must run first, because it fetches the repository and sheet that
 * parseNode relies on. afterParse then registers the file under the table name with the
 * transformer and always logs a notice that the table feature is not supported and is lost.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Sheet;

import java.util.List;
import java.util.logging.Level;

class XLSXTableParser extends XMLFileParser implements XMLParser {

    private Sheet sheet;

    private final XLSXTransformer  xlsxt;

    private XLSXTableRepo repo;

    XLSXTableParser(XMLFile xmlFile, XLSXTransformer xlsxt,
                    XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        super(xmlFile, xpp, xlsxException);
        this.xlsxt = xlsxt;
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        // Event type 2 is the pull parser's start tag, so end tags and text events fall through
        // without any work.
        int evenType = xpp.getEventType();
        switch(evenType) {
            case 2: { // start tag
                switch(nodeName) {
                    case "table": {
                        parseTableNode();
                        break;
                    }
                    case "autoFilter": {
                        parseAutoFilterNode();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void beforeParse() throws XLSXException {
        // Throws XLSXException when the file has no repository; if the repository has no sheet,
        // the sheet stays null and auto filters are skipped.
        this.repo = (XLSXTableRepo)this.xmlFile.getXlsxRepo();
        this.sheet = this.repo.getSheet();
    }

    @Override
    public void afterParse() {
        this.xlsxt.addXlsxFileOfTableName(this.repo.getName(), this.xmlFile);
        // The notice goes into the shared exception list before its fields are set, and it gets a
        // sheet name identity only when a sheet is known.
        XLSXException exception = new XLSXException();
        this.xlsxException.add(exception);
        exception.setFeature(XLSXException.FEATURE.TABLE);
        exception.setIsFeatureLost(true);
        exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.NAME, this.repo.getName()));
        exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, this.xmlFile.getFilePath()));
        if(this.sheet != null) {
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.SHEET_NAME, this.sheet.getName()));
        } 
        exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, this.repo.getRef()));
        exception.setCauseType(XLSXException.CAUSETYPE.NOTSUPPORTED);
        exception.log(this.logger, Level.INFO);
    }
    
    private void parseTableNode() {
        String name = xpp.getAttribute("name");
        String ref  = xpp.getAttribute("ref");
        this.repo.setName(name);
        this.repo.setRef(ref);
    }

    private void parseAutoFilterNode() {
        // Only the first filter per sheet is kept, because later autoFilter nodes are skipped once
        // the sheet has a filter range. A failure in the nested parse is logged at WARNING and not
        // rethrown, so the table parse continues.
        if(this.sheet != null && this.sheet.getFilterRange() == null) {
            AutoFilterElementParser parser = new AutoFilterElementParser(xpp, sheet, this.xlsxException);
            XMLParserAgent agent = new XMLParserAgent (this.xpp, parser);
            try {
                agent.parseNodeTree(true);
            } catch (XLSXException ex) {
                ex.log(logger, Level.WARNING);
            }
        }
    }

}
