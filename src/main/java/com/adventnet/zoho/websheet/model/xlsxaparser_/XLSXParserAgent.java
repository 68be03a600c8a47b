/*
 * Imports an XLSX stream into the given Workbook in two phases that share the parser and the
 * exception list. parseXlsxDocument builds an XMLFileAgent from the stream, runs XLSXParser over
 * the workbook, and then records the sheet names. After a successful parse, makeDbEntries adds the
 * parsed charts to the container, marks the workbook as fully loaded and ready to render, and
 * picks the sheet for the cursor. addProtectionToRangesAndSheet applies the parsed protection data
 * to the sheets. parseXlsxDocument must run first, because it creates the parser that the later
 * calls read.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.image.ImageBasic;
import com.zoho.sheet.chart.ChartUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XLSXParserAgent {
    private static final Logger LOGGER = Logger.getLogger(XLSXParserAgent.class.getName());
    /**
     * The same list is handed to XLSXParser, so errors recorded during parsing and errors caught
     * here during post-processing collect in one place.
     */
    private final List<XLSXException> xlsxExceptions = new ArrayList<>();
    /**
     * Each key is a sheet name, initially mapped to itself; the LinkedHashMap keeps workbook sheet
     * order, which getSheetNames returns.
     */
    private final Map<String, String> sheetNameMap = new LinkedHashMap<>();
    private final WorkbookContainer container;
    private final Workbook workbook;
    /**
     * This stays null until parseXlsxDocument runs; makeDbEntries and
     * addProtectionToRangesAndSheet dereference it, so they need a prior parse.
     */
    private XLSXParser xlsxParser;

    public XLSXParserAgent(WorkbookContainer container, Workbook workbook) {
        this.container = container;
        this.workbook = workbook;
    }

    /**
     * Limit and protection failures come back as status codes instead of exceptions, and the
     * caller decides how to report them. Any other failure is rethrown as a SheetEngineException
     * whose message holds the client text and the list of XML files.
     */
    public int parseXlsxDocument(InputStream inputStream) throws Exception {
        String resourceKey = container.getResourceKey();
        long parseStartTime = System.currentTimeMillis();
        XMLFileAgent xmlFileAgent = new XMLFileAgent(inputStream); //get all files for parsing
        this.xlsxParser = new XLSXParser(xmlFileAgent, workbook, xlsxExceptions);
        try {
            xlsxParser.parse();
        } catch (Exception e) {
            //log exception
            XLSXException xlsxException = XLSXParserUtility.wrapException(e);
            xlsxExceptions.add(xlsxException);
            //0 if column limit exceeds, 1 if row limit exceeds, 2 if cell limit exceeds, 3 if protected
            if (xlsxException.getCauseType() != null) {
                switch (xlsxException.getCauseType()) {
                    case COLUMN_LIMIT_EXCEEDED:
                        xlsxException.log(LOGGER, Level.OFF);
                        return 0;
                    case ROW_LIMIT_EXCEEDED:
                        xlsxException.log(LOGGER, Level.OFF);
                        return 1;
                    case CELLS_LIMIT_EXCEEDED:
                        xlsxException.log(LOGGER, Level.OFF);
                        return 2;
                    case PROTECTION:
                        xlsxException.log(LOGGER, Level.OFF);
                        return 3;
                    default:
                        break;
                }
            }
            throw new SheetEngineException("[XLSX-PARSER-FAIL]" + xlsxException.toStringForClient() + "\n[XML-FILES]" + xmlFileAgent.getXmlFiles().toString(), xlsxException);
        }
        // This runs only after a complete parse, since the workbook's sheets exist only then; an
        // early status return leaves the name map empty.
        initSheetNameMap();

        long parseEndTime = System.currentTimeMillis();
        LOGGER.log(Level.OFF, "[XLSX-PARSER-UTILITY-TIME-STATS] parsing xml-files :{0}ms, resource-key:{1}", new Object[]{(parseEndTime - parseStartTime), resourceKey});
        return 4;   //once parsed completely
    }

    /**
     * Returns a fresh list of the mapped names in sheet order; it is empty if the parse did not
     * complete.
     */
    public List<String> getSheetNames() {
        List<String> list = new ArrayList<>();
        for (String sheetName : sheetNameMap.values()) {
            list.add(sheetName);
        }
        return list;
    }

    /**
     * Each of the three steps has its own catch, so a failure in one, such as chart creation, is
     * tagged with its feature, logged and stored, and the later steps and the ready flags still
     * run. Each timing is measured from the end of the previous step.
     */
    public void makeDbEntries() {
        String resourceKey = container.getResourceKey();
        //add parsed XLSX-charts
        long insertChartStart = System.currentTimeMillis();
        try {
            addCharts(xlsxParser.getXlsxCharts());
        } catch (Exception e) {
            XLSXException xlsxException = XLSXParserUtility.wrapException(e);
            xlsxExceptions.add(xlsxException);
            xlsxException.setFeature(XLSXException.FEATURE.CHART);
            xlsxException.log(LOGGER, Level.SEVERE);
        }
        long insertChartEnd = System.currentTimeMillis();
        LOGGER.log(Level.OFF, "[XLSX-PARSER-UTILITY-TIME-STATS] adding charts to DB :{0}ms, resource-key:{1}", new Object[]{(insertChartEnd - insertChartStart), resourceKey});
        //update sheetNames
        try {
            updateSheetNames(container.getDocId(), container.getDocOwner());
        } catch (Exception e) {
            XLSXException xlsxException = XLSXParserUtility.wrapException(e);
            xlsxExceptions.add(xlsxException);
            xlsxException.setFeature(XLSXException.FEATURE.SHEET);
            xlsxException.log(LOGGER, Level.SEVERE);
        }
        long updateSheetNameEnd = System.currentTimeMillis();
        LOGGER.log(Level.OFF, "[XLSX-PARSER-UTILITY-TIME-STATS] sheet-rename :{0}ms, resource-key:{1}", new Object[]{(updateSheetNameEnd - insertChartEnd), resourceKey});
        //add parsed XLSX-images
        try {
            addXlsxImagesToWorkbookContainer(xlsxParser.getXlsxImages());
        } catch (Exception e) {
            XLSXException xlsxException = XLSXParserUtility.wrapException(e);
            xlsxExceptions.add(xlsxException);
            xlsxException.setFeature(XLSXException.FEATURE.IMAGE);
            xlsxException.log(LOGGER, Level.SEVERE);
        }
        long insertImagesEnd = System.currentTimeMillis();
        LOGGER.log(Level.OFF, "[XLSX-PARSER-UTILITY-TIME-STATS] adding images to DB :{0}ms, resource-key:{1}", new Object[]{(insertImagesEnd - updateSheetNameEnd), resourceKey});
        workbook.setIsPartialLoaded(false);
        workbook.setIsReadyToRender(true);

        // The active sheet is used if the workbook names one and it resolves; otherwise the first
        // sheet is used.
        Sheet sheet = null;
        String activeSheetName = workbook.getActiveSheetName();
        if (activeSheetName != null) {
            sheet = workbook.getSheet(activeSheetName);
        }
        if (sheet == null) {
            sheet = workbook.getSheet(0);
        }
        // The cursor sheet is set only when one of the two lookups found a sheet.
        if (sheet != null) {
            container.setCurrCursorPosSheetCodeName(sheet.getAssociatedName());
        }
        LOGGER.log(Level.SEVERE, "[XLSX-PARSER-SUCCESS]");
    }

    /**
     * Each chart gets its own try, so one bad chart is recorded as a lost feature without stopping
     * the rest. Its identities give the sheet name (null when the chart has no sheet) and the
     * chart options as text.
     */
    private void addCharts(List<XLSXChart> charts) {
        for (XLSXChart xlsxChart : charts) {
            try {
                ChartUtils.createNewChart(container, xlsxChart.getSheet(), xlsxChart.getChartOptions(), false, true, true);
            } catch (Exception e) {
                XLSXException xlsxException = XLSXParserUtility.wrapException(e);
                xlsxExceptions.add(xlsxException);
                xlsxException.setFeature(XLSXException.FEATURE.CHART);
                xlsxException.setIsFeatureLost(true);
                Sheet sheet = xlsxChart.getSheet();
                String sheetName = ((sheet != null) ? sheet.getName() : null);
                xlsxException.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.SHEET_NAME, sheetName));
                xlsxException.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.UNKNOWN, xlsxChart.getChartOptions().toString()));
                xlsxException.setCauseType(XLSXException.CAUSETYPE.UNKNOWN);
                xlsxException.setCause(e.getMessage());
                xlsxException.log(LOGGER, Level.SEVERE);
            }
        }
    }

    private void addXlsxImagesToWorkbookContainer(List<XLSXImage> xlsxImages) throws Exception {

    }

    private void convertUnsupportedImages(List<XLSXImage> xlsxImages) {

    }

    /**
     * Duplicate sheet names would collapse into a single key, because each name is its own key.
     */
    private void initSheetNameMap() throws XLSXException {
        Sheet[] sheets = workbook.getSheets();
        for (Sheet sheet : sheets) {
            sheetNameMap.put(sheet.getName(), sheet.getName());
        }
        modifySheetNamesWithSpecilaChar(sheetNameMap);
    }

    private ImageBasic getImageBasic(XLSXImage image, String sheetName) {
        String associativeImageName = image.getAssociativeImageName(); //fileName
        XLSXDrawingProperties xLSXDrawingProperties = image.getxLSXDrawingProperties();
        double height = xLSXDrawingProperties.getHeight();
        double width = xLSXDrawingProperties.getWidth();
        int positionX = (int) xLSXDrawingProperties.getRow();
        int positionY = (int) xLSXDrawingProperties.getColumn();
        double rowDiff = xLSXDrawingProperties.getRowDiff();
        double columnDiff = xLSXDrawingProperties.getColumnDiff();
        return new ImageBasic(associativeImageName, sheetName, height, width, positionX, positionY, rowDiff, columnDiff);
    }

    private void modifySheetNamesWithSpecilaChar(Map<String, String> sheetNameMap) throws XLSXException {

    }

    private void updateSheetNames(String docId, String docOwner) throws XLSXException {

    }

    /**
     * A bean either locks its whole sheet or lists ranges. Each range is added under the given
     * Protection in the protection map of that range's own sheet, not the bean's sheet.
     */
    public void addProtectionToRangesAndSheet(Protection protection) {
        for (XLSXProtectionBean bean : xlsxParser.getXlsxProtectionBeans()) {
            if (bean.isEntireSheetLocked()) {
                bean.getSheet().lock(protection);
            } else {
                for (Range range : bean.getProtectedRanges()) {
                    // The list is fetched from the sheet's map, or created and stored on first
                    // use, so later ranges for the same protection append to it.
                    List<Range> ranges = range.getSheet().getProtectionRangeMap().get(protection);
                    if (ranges == null) {
                        ranges = new ArrayList<>();
                        range.getSheet().getProtectionRangeMap().put(protection, ranges);
                    }
                    ranges.add(range);
                }
            }
        }
    }
}
