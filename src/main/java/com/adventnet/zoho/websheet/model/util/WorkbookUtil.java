/*
 * Builds Workbook objects by pushing ODS XML parts through an ODSWorkbookParser into an
 * ODSWorkbookTransformer. The call order is fixed: constructWorkbook starts the transformer, the
 * parser feeds content.xml and then styles.xml into it, endWorkbook closes it, and transform
 * (where used) yields the Workbook. Blank workbooks come from an empty template whose path depends
 * on gadget mode; engine flags can swap the styles part, and sheets are renamed to caller-supplied
 * names. Stored documents are read from an .ods file under the server file store, and the static
 * parse methods fill an existing Workbook instead of creating one. The remaining helpers report
 * whether any formula uses a dynamic function and, during a row-by-row read, which cells sit under
 * a merged range.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.parser.ODSSheetParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookTransformer;
import com.adventnet.zoho.websheet.model.parser.SettingsParser;
import com.adventnet.zoho.websheet.store.fs.Store;
import com.zoho.sheet.util.AppResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 
 * This class provides utility methods to create the Workbook object, either as a blank workbook
 * built from the empty ODS template or from an ODS file.
 *
 */
public class WorkbookUtil {

    /**
     * Shared by the instance and static methods alike; most failures here are logged at WARNING
     * and then rethrown, so callers still see the exception.
     */
    public static final Logger LOGGER = Logger.getLogger(EngineUtils1.class.getName());

    private WorkbookUtil() {

    }

    /**
     * Created lazily by the first getInstance call and reused after that; the class declares no
     * instance fields, so every caller shares the same stateless helper.
     */
    private static WorkbookUtil workbookUtil = null;

    public static WorkbookUtil getInstance(){
        if(workbookUtil == null){
            workbookUtil = new WorkbookUtil();
        }
        return workbookUtil;
    }

    /**
     *	This method is used to create the blank workbook.
     * @param name - Optionally can pass workbook name
     * @param associatedNames - Optionally can pass the sheet names in a string array.
     * @return Workbook
     */
    public Workbook createWorkBook(String name, String[] associatedNames, String docTitle, Object dataSourceFactory ) {
        // Delegates with isGadget false, so the standard empty ODS template is read.
        return createWorkBook(name, associatedNames, false, docTitle, dataSourceFactory);
    }

    public Workbook createWorkBookForGadget(String name, String docTitle, Object dataSourceFactory ) {
        // Passes null sheet names, so the default three-name list below is used, and isGadget
        // true, so the gadget template is read instead.
        return createWorkBook(name, null, true, docTitle, dataSourceFactory);
    }

    /**
     * Builds a workbook from the empty template: content.xml, then styles, then settings from the
     * same template path. Any failure while parsing is logged and rethrown as an unchecked
     * exception.
     */
    private Workbook createWorkBook(String name, String[] associatedNames, boolean isGadget, String docTitle, Object dataSourceFactory ) {
        try{
            Locale locale=null;
            String sheetName;
            Workbook workbook=null;

            InputStream in = null;
            InputStream contentIn = null;

            // One path serves content.xml, styles.xml and the settings, so all three parts come
            // from the same template file.
            String path = EngineConstants.EMPTYODSFILEPATH;
            if(isGadget){
                path = EngineConstants.EMPTYGADGETFILEPATH;
            }

            // The fallback name is set both on the parser and later on the finished workbook.
            if(name == null){
                name = "Untitled";
            }
            if(associatedNames==null){
                // Sheets are renamed by index, so the array needs at least as many names as the
                // template has sheets. A shorter array stops the renaming partway, and that error
                // is logged and rethrown.
                associatedNames = new String[]{"Sheet1","Sheet2","Sheet3"};
            }

            try {
                ODSWorkbookTransformer transform = new ODSWorkbookTransformer();
                // The transformer must be started before the parser is bound to it, and
                // content.xml is parsed before any styles part.
                transform.constructWorkbook(null);
                ODSWorkbookParser parser = new ODSWorkbookParser(transform);
                parser.setWorkbookName(name);
                in=new FileInputStream(path);
                parser.parse(in, "content.xml");

                // When one of these flags is set, styles come from a standalone styles.xml under
                // ENGINEDIR read with parseStream, not from the template archive; the flags are
                // tested in this order and only the first match is used.
                boolean zhParse = EngineConstants.ISMKI || EngineConstants.ISNTT;
                if(zhParse) {
                    String zhStyle = EngineConstants.ENGINEDIR+ File.separator +"ja"+ File.separator +"styles.xml";
                    contentIn = new FileInputStream(zhStyle);
                    parser.parseStream(contentIn);
                }
                else if(EngineConstants.ISBAIHUI){
                    String zhOContent = EngineConstants.ENGINEDIR+ File.separator +"zh"+ File.separator +"styles.xml";
                    contentIn = new FileInputStream(zhOContent);
                    parser.parseStream(contentIn);

                }
                else if(EngineConstants.ISFUJIXEROX){
                    String fjOContent = EngineConstants.ENGINEDIR+ File.separator +"fuji"+ File.separator +"styles.xml";
                    contentIn = new FileInputStream(fjOContent);
                    parser.parseStream(contentIn);
                }else {
                    contentIn = new FileInputStream(path);
                    parser.parse(contentIn, "styles.xml");
                }

                // endWorkbook must run after both parts are parsed and before transform, which
                // returns the finished Workbook.
                transform.endWorkbook();

                workbook = transform.transform();
                workbook.setName(name);
                if(EngineConstants.ISBAIHUI || EngineConstants.ISMKI){
                    // Under these two flags the template's row style ro1 gets a 0.2in height, so
                    // the template must define a style with that name.
                    workbook.getRowStyle("ro1").setRowHeight("0.2in");
                }
                // Settings are read by a separate SettingsParser straight from the template path,
                // not through the content parser.
                workbook.setWorkbookSettings((new SettingsParser()).parse(path));
                Sheet it[] = workbook.getSheets();

                // The loop runs once for each sheet the template defines. The associated name is
                // the sheet index plus '#' and does not depend on the display name; for example,
                // the third sheet gets "2#".
                for(int i = 0; i<it.length; i++){
                    Sheet sheet = it[i];
                    sheetName = sheet.getName();
                    // A sheet is renamed only when its template name differs from the name
                    // supplied at the same index.
                    if(!sheetName.equals(associatedNames[i])){
                        sheet.setName(associatedNames[i]);
                    }
                    sheet.setAssociatedName(i+"#");
                }
            } catch (Exception ex) {
                LOGGER.log( Level.WARNING , null, ex);
                throw new RuntimeException(ex);
            }
            finally{
                // Close failures are only logged, so they neither replace an exception from the
                // parse nor stop the workbook from being returned.
                try {
                    if(in!=null){
                        in.close();
                    }
                    if(contentIn!= null){
                        contentIn.close();
                    }
                } catch (Exception ex) {
                    LOGGER.log( Level.WARNING , null, ex);
                }
            }
            if(docTitle == null){
                docTitle = String.valueOf(System.currentTimeMillis());
            }

            //initialize function engine
            String functionLanguage = EnginePropertyUtil.getEnginePropertyValue("fnLocaleLanguage");
            // The function locale comes from the engine properties fnLocaleLanguage and
            // fnLocaleCountry, resolved through LocaleUtil, and is applied only after parsing has
            // succeeded.
            String functionCountry = EnginePropertyUtil.getEnginePropertyValue("fnLocaleCountry");
            locale = LocaleUtil.getLocale(functionLanguage , functionCountry);
            workbook.setFunctionLocale(locale);
            // The template is parsed in full, so the workbook is marked fully loaded and ready to
            // render.
            workbook.setIsPartialLoaded(false);
            workbook.setIsReadyToRender(true);
            return workbook;

        }catch (Exception ex){
            throw ex;
        }
    }

    /**
     * Reads server.home/bin/filestore/<actualStore>/<docTitle>.ods, opening the file three times:
     * once each for content.xml and styles.xml, and once for a raw zip scan. Each step reads its
     * own FileInputStream, and all three streams are closed in finally. A parse exception is
     * logged with docTitle and rethrown unchanged.
     */
    public Workbook getWorkBook(String docTitle, String actualStore, String name, String associatedName) throws Exception{
        long startTimeMillis = new Date().getTime(), endTimeMillis;
        ODSWorkbookParser parser;
        ODSWorkbookTransformer transform;

        InputStream contentIn = null;
        InputStream styleIn = null;
        InputStream scriptIn = null;
        try{
            String odsFilePath = AppResources.getProperty("server.home")+"/bin/filestore/" + actualStore + "/" + docTitle + ".ods";
            contentIn = new FileInputStream(odsFilePath);
            LOGGER.log(Level.INFO, "Engine: Parsing workbook started for : {0}", docTitle);
            transform = new ODSWorkbookTransformer();
            transform.constructWorkbook(null);
            parser = new ODSWorkbookParser(transform);
            parser.setWorkbookName(name);
            // Content is parsed before styles, in the same order as the template path, and
            // endWorkbook comes only after both.
            parser.parse(contentIn, "content.xml");
            styleIn = new FileInputStream(odsFilePath);
            parser.parse(styleIn, "styles.xml");
            transform.endWorkbook();
            Workbook workbook = transform.transform();
            scriptIn = new FileInputStream(odsFilePath);
            ZipInputStream ods = new ZipInputStream(scriptIn);
            ZipEntry entry;
            // Entries are read in archive order until the first name containing script-lb.xml, or
            // until getNextEntry returns null at the end of the archive.
            while ((entry = ods.getNextEntry()) != null) {
                if(entry.getName().contains("script-lb.xml")){
                    break;
                }
            }
            // Elapsed time runs from method entry and includes the zip scan; for example, a start
            // of 1000 and an end of 1450 logs 450ms.
            endTimeMillis = new Date().getTime();
            LOGGER.log(Level.INFO, "Engine: Parsing workbook end =====> {0}ms : doc Id : {1}", new Object[]{(endTimeMillis-startTimeMillis), docTitle});
            for (Sheet sheet : workbook.getSheets()) {
                LOGGER.log(Level.INFO, "Engine: SheetDetails : sheetName: {0} : usedRowIndex: {1} : usedColumnIndex: {2} : rowNum: {3} : colNum: {4}", new Object[]{sheet.getName(), sheet.getUsedRowIndex(), sheet.getUsedColumnIndex(), sheet.getRowNum(), sheet.getColNum()});
            }
            return workbook;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING , "Engine: Exception while parsing ODS File : "+docTitle, e);
            throw e;
        } finally {
            try {
                if (contentIn != null) {
                    contentIn.close();
                }
                if (styleIn != null) {
                    styleIn.close();
                }
                if(scriptIn != null){
                    scriptIn.close();
                }
            } catch (Exception e) {
                LOGGER.log(Level.WARNING , null, e);
            }
        }
    }
    /**
     * Tells whether column cellNumber at rowNumber lies under a merge that starts in an earlier
     * row. The returned map holds add, mergeCellStart and, while the merge still covers rowNumber,
     * cellsToSkip (column span minus one). Entries are cached in sheetVariables.mergeInfo per
     * column as [startRow, rowSpan, colSpan], so a caller reading rows downward reuses an entry
     * until the merge ends.
     */
    public HashMap<String, ?> readMergeInfo(Workbook workbook, Sheet sheet, SheetVariables sheetVariables, int rowNumber, int cellNumber){
        HashMap<String, Object> mergeCellDetails = new HashMap<String, Object>();
        boolean search = false, add = false;
        Cell cell = null;
        int mergeCellSpans[] ;
        mergeCellSpans = null;
        if(sheetVariables.mergeInfo.isEmpty()){
            search = true;
        }else{
            // On a cache hit the merge still covers this row when startRow + rowSpan - 1 >=
            // rowNumber. For example, [5, 4, 2] covers rows 5 to 8: at row 7 cellsToSkip is 1 and
            // mergeCellStart stays null, while at row 9 the entry is stale.
            List<Integer> mergeSource = sheetVariables.mergeInfo.get(cellNumber);
            if(mergeSource!=null){

                int startRow = mergeSource.get(0);
                int size = mergeSource.get(1);

                if(startRow+size-1 >= rowNumber){
                    mergeCellDetails.put("cellsToSkip", mergeSource.get(2)-1);
                    add = false;
                }
                else{
                    // The stale entry is dropped so the upward search below can cache a new one
                    // for this column.
                    sheetVariables.mergeInfo.remove(cellNumber);
                    search = true;
                }

            }
            else{
                search = true;

            }
        }

        if(search){
            int rowSpan = 1;
            int colSpan = rowSpan;
            // Walks upward from the row above and stops at the first row where getCellReadOnly
            // returns a cell, whether or not that cell is merged; its start row and spans are
            // cached. For row 0 the loop never runs, so cell stays null and add stays false.
            for(int prevRowNum = rowNumber-1;prevRowNum>=0;prevRowNum--){
                cell = sheet.getCellReadOnly(prevRowNum, cellNumber);
                mergeCellSpans = sheet.getMergeCellSpans(cell);
                rowSpan = mergeCellSpans[0];
                colSpan = mergeCellSpans[1];
                if(cell != null){
                    List<Integer> list = new ArrayList<Integer>();
                    list.add(cell.getRowIndex());
                    list.add(rowSpan);
                    list.add(colSpan);
                    sheetVariables.mergeInfo.put(cellNumber, list);
                    add = true;
                    break;
                }
            }
        }

        // add is true only when this call stored a new cache entry; after a cache hit
        // mergeCellStart is null and add is false.
        mergeCellDetails.put("add", add);
        mergeCellDetails.put("mergeCellStart", cell);
        // cellsToSkip is worked out again from the cell just found. For example, a cell at row 6
        // with spans [3, 2] covers rows 6 to 8, so at row 7 it gives 1.
        if(cell != null && cell.getRowIndex()+mergeCellSpans[0]-1 >= rowNumber){
            mergeCellDetails.put("cellsToSkip", mergeCellSpans[1]-1);
        }

        return mergeCellDetails;
    }

    /**
     * Returns true as soon as any sheet's formula cell has an expression with a dynamic function.
     * Each sheet's formula cells are copied into a list before the walk. A
     * ConcurrentModificationException raised while copying or walking also returns true, so a
     * concurrent change counts as needing recalculation.
     */
    public static boolean hasRecalculateFormulaCells(Workbook workbook) {
        try {
            for(Sheet sheet : workbook.getSheets()) {
                List<Cell> formulaCells = new ArrayList<>(sheet.getFormulaCells());
                for (Cell cell : formulaCells) {
                    if(cell.getExpression().hasDynamicFunction()) {
                        return true;
                    }

                }
            }
        } catch (ConcurrentModificationException e) {
            return true;
        }
        return false;
    }

    /**
     * Fills the supplied workbook: the transformer is attached to it rather than creating a new
     * one, and the same instance is returned. A non-null sheetName is passed to an ODSSheetParser,
     * otherwise the whole-workbook parser is used. The parser reads through the container, store
     * and docVersion.
     */
    private static Workbook parseODSFile(WorkbookContainer workbookContainer, Workbook workbook, Store store, long docVersion, String sheetName) throws Exception {
        ODSWorkbookParser parser = null;
        ODSWorkbookTransformer transform = new ODSWorkbookTransformer();
        try {
            LOGGER.info("Engine: Parsing ODS file starts ... ");
            transform.constructWorkbook(workbook, null);

            if (sheetName != null) {
                LOGGER.info("Engine: Using ODS Sheet parser ... ");
                parser = new ODSSheetParser(transform, sheetName, false);
            } else {
                LOGGER.info("Engine: Using ODS Workbook parser ... ");
                parser = new ODSWorkbookParser(transform);
            }
            parser.parse(workbookContainer, store, docVersion);
            transform.endWorkbook();
            if (sheetName == null) {
                Sheet[] sheets = workbook.getSheets();

                for (int i = 0; i < sheets.length; i++) {
                    Sheet sheet = sheets[i];
                    String sheetId = sheet.getAssociatedName();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: Exception while parsing ODS File.", e);
            throw e;
        }
        return workbook;
    }
    
    /**
     * Same flow as parseODSFile, but the parser reads the file at the container's source path. The
     * supplied workbook is filled and returned, and any exception is logged and rethrown.
     */
    public static Workbook parseWorkbook(WorkbookContainer workbookContainer, Workbook workbook, Store store, long docVersion, String sheetName) throws Exception {
        ODSWorkbookParser parser = null;
        ODSWorkbookTransformer transform = new ODSWorkbookTransformer();
        try {
            LOGGER.info("Engine: Parsing ODS file starts ... ");
            transform.constructWorkbook(workbook, null);

            if (sheetName != null) {
                LOGGER.info("Engine: Using ODS Sheet parser ... ");
                parser = new ODSSheetParser(transform, sheetName, false);
            } else {
                LOGGER.info("Engine: Using ODS Workbook parser ... ");
                parser = new ODSWorkbookParser(transform);
            }
            LOGGER.info("Engine: Using ODS Workbook parser ... "+workbookContainer.getSrcfilePath());
            parser.parse(workbookContainer.getSrcfilePath());
            transform.endWorkbook();
            if (sheetName == null) {
                Sheet[] sheets = workbook.getSheets();
                LOGGER.info("Engine: Using ODS Workbook parser ... "+sheets.length);
                
                for (int i = 0; i < sheets.length; i++) {
                    Sheet sheet = sheets[i];
                    LOGGER.info("Engine: Using ODS Workbook parser sheetname ... "+sheets[i].getAssociatedName());
                    String sheetId = sheet.getAssociatedName();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: Exception while parsing ODS File.", e);
            throw e;
        }
        return workbook;
    }

    /**
     * Attaches the transformer to the supplied workbook, chooses a parser the same way as the
     * methods above, ends the transformer and returns that same workbook; exceptions are logged
     * and rethrown.
     */
    private Workbook parseWorkbook(Workbook workbook, Store store, long docVersion, String sheetName) throws Exception {
        ODSWorkbookTransformer transform = new ODSWorkbookTransformer();
        try {
            LOGGER.log(Level.INFO, "Engine: Parsing ODS file starts ... ");
            transform.constructWorkbook(workbook, null);
            ODSWorkbookParser parser = null;
            
            if (sheetName != null) {
                LOGGER.info("Engine: Using ODS Sheet parser ... ");
                parser = new ODSSheetParser(transform, sheetName, false);
            } else {
                LOGGER.info("Engine: Using ODS Workbook parser ... ");
                parser = new ODSWorkbookParser(transform);
            }
            transform.endWorkbook();

            if (sheetName == null) {
                Sheet[] sheets = workbook.getSheets();
                int i = 0;
                for (Sheet sheet : sheets) {
                    String sheetId = sheet.getAssociatedName();
                    i++;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: Exception while parsing ODS File.", e);
            throw e;
        }
        return workbook;
    }

}
