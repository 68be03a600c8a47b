/*
 * Represents one part of the package by its path. The constructor derives a file name and a type
 * string from the path, then creates the repository object that parsers of that type fill and
 * later readers query. The part's raw bytes are attached afterwards through setBytes. getXlsxRepo
 * is the checked access to the repository and throws when the type has none.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.logging.Logger;

public class XMLFile {

    private final Logger logger = Logger.getLogger(XMLFile.class.getName());

    private byte[] bytes;

    private String filePath;
    private String fileName   = null;

    private String type;
    
    private int id;

    private XLSXRepository xlsxRepo = null;

    public XMLFile(String filePath) {
        this.filePath = filePath;
        // setRepository must run after type is assigned, because it switches on that type.
        this.fileName = XLSXFileUtility.getFileName(filePath, XLSXFileUtility.FILENAME.WITH_EXT_AND_ID);
        this.type     = XLSXFileUtility.getTypeString(filePath);
        setRepository();
    }

    String getType() {
        return this.type;
    }
    
    String getFilePath() {
        return this.filePath;
    }

    String getFileName() {
        return this.fileName;
    }

    XLSXRepository getXlsxRepo() throws XLSXException {
        // Types without a repository end here: the exception carries the part path and a
        // REPOSITORY_NULL cause, so callers never receive null.
        if(this.xlsxRepo == null) {
            XLSXException exception = new XLSXException();
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REPO_FILE, getFilePath()));
            exception.setCauseType(XLSXException.CAUSETYPE.REPOSITORY_NULL);
            throw exception;
        }
        return this.xlsxRepo;
    }

    /**
     * Picks the repository by type. Drawings, images, tables, pivot cache definitions, pivot
     * tables, control properties, the workbook, comments and charts each get their own kind. The
     * relationship parts of pivot tables, pivot caches, worksheets, drawings, chartsheets and the
     * workbook all share XLSXRelationshipRepo. A null or unlisted type leaves the repository null.
     */
    private void setRepository() {
        if(this.type != null)
        switch(this.type) {
            case  "xl/drawings/drawing" : {
                this.xlsxRepo = new XLSXDrawingRepo();
                break;
            }
            case  "xl/media/image" : {
                this.xlsxRepo = new XLSXImageRepo();
                break;
            }
            case  "xl/tables/table" : {
                this.xlsxRepo = new XLSXTableRepo();
                break;
            }
            case  "xl/pivotCache/pivotCacheDefinition" : {
                this.xlsxRepo =  new XLSXPivotCacheDefinitionRepo();
                break;
            }
            case  "xl/pivotTables/pivotTable": {
                this.xlsxRepo = new XLSXPivotTableRepo();
                break;
            }
            case  "xl/ctrlProps/ctrlProp": {
                this.xlsxRepo = new XLSXCtrlPropRepo();
                break;
            }
            case  "xl/workbook" : {
                this.xlsxRepo = new XLSXWorkbookRepo();
                break;
            }
            case "xl/pivotTables/_rels/pivotTable":
            case "xl/pivotCache/_rels/pivotCacheDefinition":
            case "xl/worksheets/_rels/sheet": 
            case "xl/drawings/_rels/drawing":
            case "xl/chartsheets/_rels/sheet":
            case "xl/_rels/workbook": {
                this.xlsxRepo = new XLSXRelationshipRepo();
                break;
            }
            case "xl/comments": {
                this.xlsxRepo = new XLSCommentsRepo();
                break;
            }
            case "xl/charts/chart": {
                this.xlsxRepo = new XLSXChartRepo();
                break;
            }
        }
    }

    @Override
    public String toString() {
        return getFilePath();
    }

    byte[] getBytes() {
        return bytes;
    }

    void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
