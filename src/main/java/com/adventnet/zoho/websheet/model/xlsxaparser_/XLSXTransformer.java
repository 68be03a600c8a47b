/*
 * Collects the results of parsing the workbook's XML parts and applies them to one Workbook:
 * sheets, cell styles, defined names, number format patterns, protection data, and image and chart
 * markers. Parsers call into it as they go, and sheet lookup goes through the workbook
 * relationships and workbook repositories held by the file agent. Formula cells are queued by
 * addFormulaCell and only applied by setFormulas, and correctSheetsPos moves sheets to their
 * recorded positions. Lookup failures that do not stop the import are gathered in the xlsxes list
 * for the caller rather than thrown.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookSettings;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XLSXTransformer {

    private static final Logger LOGGER            = Logger.getLogger(XLSXTransformer.class.getName());

    /**
     * Source of the parsed repositories, which are looked up by part path.
     */
    private final XMLFileAgent  xmlfa;

    private Sheet               sheet;
    private final Workbook             workbook;
    private final WorkbookSettings     workbookSettings;
    private final Map<String, XMLFile> xlsxFileOfTableName;
    /**
     * Maps each sheet name to a map that addSheet creates empty; adding a sheet with the same name
     * again resets that sheet's map.
     */
    private final Map<String, Map<String, String>> pivotNamesOfSheet;
    /**
     * Number format patterns by id, filled by cachePatters; a later entry with the same id
     * overwrites the earlier one.
     */
    private final Map<String, Pattern> patterns         = new HashMap<>();
    
    /**
     * Non-fatal problems found during the import. getXlsxes returns this list itself, so callers
     * see later additions.
     */
    private final List<XLSXException> xlsxes = new ArrayList<>();
    private final List<XLSXProtectionBean> protectionBeans = new ArrayList<>();

    /**
     * Filled by setProtectionEnableStyleNames; each call adds to this set and does not replace it.
     */
    private final Set<String> protectionEnableStyleNames = new HashSet<>();
    /** The formula cells and their formulas (or the cell opening their shared formula), attached once every sheet is read: a range over cells not read yet would make them first. */
    private final List<Object[]> formulaCells = new ArrayList<>();
    
    private boolean isWorkbookPasswordProtected = false;
    private boolean isReEvaluate = false;
    private boolean is1904DateSystem = false;

    public XLSXTransformer(XMLFileAgent xmlfa, String type, Workbook workbook) {
        this.xmlfa    = xmlfa;
        this.workbook = workbook;
        this.workbookSettings = WorkbookSettings.getDefaultWorkbookSettings();
        this.workbook.setWorkbookSettings(this.workbookSettings);
        this.xlsxFileOfTableName = new HashMap<>();
        this.pivotNamesOfSheet = new HashMap<>();
    }

    public boolean is1904DateSystem() {
        return is1904DateSystem;
    }

    public void set1904DateSystem(boolean is1904DateSystem) {
        this.is1904DateSystem = is1904DateSystem;
    }

    public boolean isReEvaluate() {
        return isReEvaluate;
    }

    public void setReEvaluate(boolean isReEvaluate) {
        this.isReEvaluate = isReEvaluate;
    }

    Workbook getWorkbook() {
        return this.workbook;
    }
    
    void addCellStylesToWorkbook(List<CellStyle> cellStyles) {
        for(CellStyle cellStyle : cellStyles) {
            addCellStyleToWorkbook(cellStyle);
        }
    }
    
    void addCellStyleToWorkbook(CellStyle cellStyle) {
        // The style with index 0 becomes the workbook default. It is flagged, the workbook is
        // marked as having a default style, the style is renamed to the default style name, and
        // its parent is cleared so it points at no other style.
        if(cellStyle.getStyleName().equals(XLSXConstants.CELLSTYLE_PREFIX+0)) {
            cellStyle.setIsDefaultStyle(true);
            this.workbook.setIsDefaultStyle(true);
            cellStyle.setStyleName(XLSXConstants.DEFAULT_STYLE_NAME);
            cellStyle.setParenStyleName(null);
        }
        
        this.workbook.addCellStyle(cellStyle);
    }

    /**
     * Resolves which Sheet a worksheet part belongs to. The part's relationship in the workbook
     * relationships part gives an rId, and the workbook repository maps that rId to a sheet name.
     * Each failed step records an XLSXException in xlsxes and falls through, and the method still
     * returns a sheet, adding a visible one when none exists.
     */
    Sheet getSheet(XMLFile sheetXMLFile) {
        String sheetName = null;
        try {
            String relRepoName = "xl/_rels/workbook"+XLSXFileUtility.xml_ext
                    +XLSXFileUtility.rels_ext;
            XLSXRelationshipRepo repo = (XLSXRelationshipRepo)this.xmlfa.getXLSXRepository(relRepoName);
            Relationship rel = repo.getRelOfTarget(sheetXMLFile);
            if(rel != null) {
                String id   = rel.getId();
                String wbRepoName = "xl/workbook" + XLSXFileUtility.xml_ext;
                XLSXWorkbookRepo wbRepo = (XLSXWorkbookRepo)this.xmlfa.getXLSXRepository(wbRepoName);
                sheetName = wbRepo.getNameOfRId(id);
                if(sheetName == null) {
                    XLSXException exception = new XLSXException("sheet*.xml entry missing in workbook.xml");
                    exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, sheetXMLFile.getFilePath()));
                    this.xlsxes.add(exception);
                }
            } else {
                XLSXException exception = new XLSXException("sheet*.xml entry missing in workbook.xml.rels");
                exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, sheetXMLFile.getFilePath()));
                this.xlsxes.add(exception);
            }
        } catch (XLSXException ex) {
            // A failed repository lookup is tagged with the part path under the sheet name
            // identity, because no sheet name is known at that point.
            ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.SHEET_NAME, sheetXMLFile.getFilePath()));
            this.xlsxes.add(ex);
        }
        
        Sheet sheet;
        if(sheetName != null) {
            sheet = workbook.getSheet(sheetName);
            if(sheet == null) {
                XLSXException exception = new XLSXException("sheet*.xml entry missing in workbook object");
                exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.SHEET_NAME, sheetName));
                exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, sheetXMLFile.getFilePath()));
                this.xlsxes.add(exception);

                // The name is known but the workbook lacks that sheet, so a visible sheet is added
                // and then fetched back.
                addSheet(sheetName, false);
                sheet = this.workbook.getSheet(sheetName);
            }
        } else {
            String fileName = XLSXFileUtility.getFileName(sheetXMLFile.getFilePath(), XLSXFileUtility.FILENAME.WITHOUT_EXT);
            // Fallback name built from the part's file name with its first letter upper-cased; for
            // example, file name sheet3 gives Sheet3. An existing sheet with that name is reused.
            sheetName = fileName.substring(0, 1).toUpperCase() + fileName.substring(1);
            sheet = workbook.getSheet(sheetName);
            if(sheet == null) {
                addSheet(sheetName, false);
                sheet = this.workbook.getSheet(sheetName);
            }
        }
        return sheet;
    }

    private String getNonExistingName(String sheetName, Set<String> sheetNames) {
        while (sheetNames.contains(sheetName)) {
            sheetName+="_";
        }
        return sheetName;
    }

    /**
     * Creates the sheet, adds it to the workbook and gives it a table style whose display value is
     * the string true for a visible sheet and false for a hidden one. The sheet's pivot name map
     * starts empty.
     */
    void addSheet(String sheetName, boolean hidden) {
        Sheet sheet = new Sheet(this.workbook);
        sheet.setName(sheetName);
        this.workbook.addSheetFromParser(sheet);
        TableStyle tableStyle = new TableStyle();
        tableStyle.setDisplay(String.valueOf(!hidden));
        sheet.setTableStyle(tableStyle);
        this.pivotNamesOfSheet.put(sheetName, new HashMap<>());
    }

    /**
     * Queues the cell with either a formula string or a CellImpl whose expression it will share;
     * nothing is set on the cell until setFormulas runs.
     */
    void addFormulaCell(CellImpl cell, Object formula) {
        this.formulaCells.add(new Object[]{cell, formula});
    }

    void setFormulas() {
        for (Object[] f : this.formulaCells) {
            // A CellImpl in the second slot is the cell that opens a shared formula, and its built
            // expression is reused; otherwise the string is parsed. Entries run in the order they
            // were queued, so an opening cell queued before its dependents already has its
            // expression when they copy it.
            if (f[1] instanceof CellImpl) {
                ((CellImpl) f[0]).setExpression(((CellImpl) f[1]).getExpression(), false);
            } else {
                ((CellImpl) f[0]).setFormulaFromParser((String) f[1]);
            }
        }
        // Clearing the queue makes a second call do nothing and drops the held cell references.
        this.formulaCells.clear();
    }

    Pattern getPattern(String id) {
        return this.patterns.get(id);
    }

    void addDefinedName(String name, String formula) {

        // The formula text is converted using the JVM default locale, and the named expression is
        // then built with base cell A1 in A1 reference mode.
        String convertedFormula = Utility.convertExcelStyleFormulaToOO(formula, Locale.getDefault());
        try {
            NamedExpression nameExp = new NamedExpression(this.workbook, name, convertedFormula, "A1", true, CellReference.ReferenceMode.A1);
            this.workbook.addNamedExpressionFromParser(nameExp);
            return;
        } catch (Exception e) {
            XLSXException exception = new XLSXException();
            exception.initCause(e);
            exception.setIsFeatureLost(true);
            exception.setFeature(XLSXException.FEATURE.NAMED_EXPRESSION);
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.NAME, name));
            exception.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, convertedFormula));
            exception.log(LOGGER, Level.WARNING);
        }
    }

    /**
     * Moves each sheet named in the workbook repository to its recorded index, visiting names in
     * the repository's insertion order. The current index is read just before each move, so it
     * reflects the moves already made.
     */
    void correctSheetsPos() {
        try {
            String wbRepoName = "xl/workbook"+XLSXFileUtility.xml_ext;
            Map<String, Integer> indexOfName = ((XLSXWorkbookRepo)this.xmlfa.getXLSXRepository(wbRepoName)).getIndexOfName();
            for(String name : indexOfName.keySet()) {
                int presentIndex = this.workbook.getSheetIndex(name);
                int newIndex = indexOfName.get(name);
                this.workbook.moveSheet(presentIndex, newIndex);
            }
        } catch (XLSXException ex) {
            this.xlsxes.add(ex);
            ex.log(LOGGER, Level.SEVERE);
        }
    }

    /**
     * A second table with the same name replaces the file stored for the first.
     */
    void addXlsxFileOfTableName(String tableName, XMLFile xlsxFile) {
        this.xlsxFileOfTableName.put(tableName, xlsxFile);
    }

    private void setPivotTargetRange(PivotTable pivotTable, Sheet targetSheet, String targetRangeRef) throws XLSXException {
        int numPageFields = 0;
        for( PivotField pivotField : pivotTable.getPivotFields() ) {
            if (pivotField.getOrientation() == PivotField.Orientation.PAGE) {
                numPageFields ++;
            }
        }

        int[] boundedIndexes = XLSXParserUtility.getBoundedIndexes(targetRangeRef);
        // with page fields present, the top row moves up by their count plus one
        int offsetForAPIField = numPageFields > 0 ? numPageFields + 1 : 0;

        pivotTable.setTargetCellRange(new PivotCellRange(targetSheet,
                boundedIndexes[0] - offsetForAPIField,
                boundedIndexes[1], boundedIndexes[2], 
                boundedIndexes[3]
        ));
    }

    private void checkZohoPivotTableStandards(PivotTable pivotTable) throws XLSXException {
        int numRowFields = 0;
        int numColFields = 0;
        int numDataFields = 0;
        int numPageFields = 0;
        for( PivotField pivotField : pivotTable.getPivotFields() ) {
            if(pivotField.getOrientation() == PivotField.Orientation.COLUMN) {
                ++numColFields;
            } else if(pivotField.getOrientation() == PivotField.Orientation.ROW) {
                ++numRowFields;
            } else if (pivotField.getOrientation() == PivotField.Orientation.DATA) {
                ++ numDataFields;
            } else if (pivotField.getOrientation() == PivotField.Orientation.PAGE) {
                ++ numPageFields;
            }
        }

        if(numRowFields == 0 && numColFields == 0 && numDataFields == 0) {
            XLSXException exception = new XLSXException();
            exception.setFeature(XLSXException.FEATURE.PIVOT_TABLE);
            exception.setCauseType(XLSXException.CAUSETYPE.NO_PIVOT_FIELD);
            throw exception;
        }
    }

    void cachePatters(Map<String, Pattern> patterns) {
        this.patterns.putAll(patterns);
    }

    List<XLSXException> getXlsxes() {
        return this.xlsxes;
    }

    /**
     * Returns the same list that addProtectionBean appends to.
     */
    List<XLSXProtectionBean> getProtectionBeans() {
        return protectionBeans;
    }

    void addProtectionBean(XLSXProtectionBean protectionBean) {
        this.protectionBeans.add(protectionBean);
    }

    Set<String> getProtectionEnableStyleNames() {
        return this.protectionEnableStyleNames;
    }

    void setProtectionEnableStyleNames(Set<String> styleNames) {
        this.protectionEnableStyleNames.addAll(styleNames);
    }

    void setIsWorkbookPasswordProtected(boolean isWorkbookPasswordProtected) {
        this.isWorkbookPasswordProtected = isWorkbookPasswordProtected;
    }

    boolean isWorkbookPasswordProtected() {
        return this.isWorkbookPasswordProtected;
    }

    /**
     * Only the sheet of the first image in the list is marked as containing images; an empty list
     * changes nothing.
     */
    public void setImages(List<XLSXImage> imageList) {
        if ( getWorkbook() != null && imageList.size() > 0) {
            XLSXImage image = imageList.get(0);
            Sheet sh = image.getSheet();
            sh.setContainsImage(true);
        }
    }

    /**
     * Only the sheet of the first chart in the list is marked as containing charts; an empty list
     * changes nothing.
     */
    public void setChart(List<XLSXChart> chartList) {
        if ( getWorkbook() != null && chartList.size() > 0) {
            XLSXChart chart = chartList.get(0);
            Sheet sh = chart.getSheet();
            sh.setContainsChart(true);
        }
    }

}
