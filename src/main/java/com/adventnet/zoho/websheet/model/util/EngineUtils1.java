/*
 * Static helpers that sit between the spreadsheet model and its stored files, plus assorted cell,
 * text and unit conversions. A save runs saveDocument, which checks sheet sizes, writes each sheet
 * and each workbook-wide part as its own zipped fragment through writeFragmentedFile, and rebuilds
 * styles.xml with writeStylesXML. writeFragmentsToODSFile later stitches those fragments, a prolog
 * and the template assets into one ODS zip, while workbookToOds builds the same layout straight
 * from an in-memory workbook. Both ODS writers add the manifest through writeManifestXML, which
 * starts from manifestLoadStr, read once when the class loads. Other methods convert lengths
 * between units and pixels, escape text for HTML, produce CSV or TSV text, validate and attach
 * hyperlinks, and find the edge of a filled block of cells.
 */
package com.adventnet.zoho.websheet.model.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Patterns;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ImageBook;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.MacroLibrary;
import com.adventnet.zoho.websheet.model.MacroModule;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.externalDataFeeds.stockDataFeeds.StockDataFeed;
import com.adventnet.zoho.websheet.model.parser.ODSSheetParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookTransformer;
import com.adventnet.zoho.websheet.model.parser.SettingsParser;
import com.adventnet.zoho.websheet.model.response.analyzer.impl.ResponseAnalyzerDataImpl;
import com.adventnet.zoho.websheet.model.response.commandexecutor.CommandExecutor;
import com.adventnet.zoho.websheet.model.response.generators.heritor.DocumentResponseGenerator;
import com.adventnet.zoho.websheet.model.response.generators.heritor.impl.DocumentResponseGeneratorImpl;
import com.adventnet.zoho.websheet.model.response.helper.ResponseHelper;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.util.ZSStore.FileExtn;
import com.adventnet.zoho.websheet.model.util.ZSStore.FileName;
import com.adventnet.zoho.websheet.model.writer.WorkbookToXML;
import com.adventnet.zoho.websheet.store.fs.Store;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.zoho.sheet.util.ClientUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.validator.routines.UrlValidator;

public  class   EngineUtils1
{
    public static final Logger LOGGER = Logger.getLogger(EngineUtils1.class.getName());
  /**
   * Filled once at class load by readManifestonLoad. Static fields initialise in textual order and
   * readManifestonLoad logs through LOGGER, so this line must stay below LOGGER or the call would
   * run while LOGGER is still null.
   */
  static String manifestLoadStr =  EngineUtils1.readManifestonLoad();

    // Directions used by getCellIndex
    private static final int DOWN = 1;
    private static final int UP = 2;
    private static final int RIGHT = 3;
    private static final int LEFT = 4;

    /**
     * Builds a fresh workbook from the empty ODS file at EMPTYODSFILEPATH rather than from any
     * stored document. The file is parsed once for its content.xml part and once for its
     * styles.xml part, then settings are read from the same path. Returns null when that build
     * throws; the exception is only logged. Locale, time zone and right-to-left settings are
     * applied afterwards, and a failure there is logged without discarding the workbook.
     */
    public static Workbook createNewWorkBook(WorkbookContainer container, String[] sheetNames, Locale locale, String timeZone)
    {
        String emptyPath = EngineConstants.EMPTYODSFILEPATH;
        if(sheetNames == null)
        {
            // With no names given the list still has one entry, so only the first parsed sheet can
            // be renamed below.
            sheetNames = new String[]{"Sheet1"};
        }
        InputStream in1 = null, in2 = null;
        Workbook wb = null;
        try {
             final ODSWorkbookTransformer transformer = new ODSWorkbookTransformer();
             transformer.constructWorkbook(null);
             ODSWorkbookParser parser = new ODSWorkbookParser(transformer);
             // Each part gets its own newly opened stream of the same file; both are closed in the
             // finally block.
             in1 = new FileInputStream(emptyPath);
             parser.parse(in1, "content.xml");
             in2 = new FileInputStream(emptyPath);
             parser.parse(in2, "styles.xml");
             
             transformer.endWorkbook();
             wb = transformer.transform();
             SettingsParser sp = new SettingsParser();
             wb.setWorkbookSettings(sp.parse(emptyPath));
             Sheet[] sheets = wb.getSheets();
             // Only as many sheets as there are names are renamed: with 3 parsed sheets and names
             // {"A"}, sheet 0 becomes "A" while sheets 1 and 2 keep their template names.
             final int size = Math.min(sheets.length, sheetNames.length);
             for(int i=0; i<sheets.length; i++)
             {
                 Sheet s = sheets[i];
                 final String sn = s.getName();
                 if(i < size && !sn.equals(sheetNames[i]))
                 {
                     s.setName(sheetNames[i]);
                 }
                 // Every sheet, renamed or not, gets its index followed by "#" as associated name:
                 // "0#", "1#" and so on. saveDocument uses this as the sheet's fragment file name.
                 s.setAssociatedName(i + "#");
             }
          // New-client users get Tahoma 10pt as the default font and inch-based sizes: 100 pixels
          // at 90 dpi become "1.1111in" for every column style, and every row style gets a height
          // derived from that font, converted at 100 dpi. The default column width recorded is 100
          // for them and 80 otherwise.
          if (ClientUtils.isNewClientUser()) { 
              wb.getCellStyle("Default").getTextStyle().setFontSize("10pt");
              wb.getCellStyle("Default").getTextStyle().setFontFamily("Tahoma");
              wb.getCellStyle("Default").getTextStyle().setFontName("Tahoma");
              String inches = convertPixelsToInches(String.valueOf(100), 90);
              for (ColumnStyle cs : wb.getColumnStyleMap().values())
              {
                  cs.setColumnWidth(inches);
              }
              // The row height is computed after the font change above, so it follows the Tahoma
              // 10pt font rather than the template's font.
              int ph = CellImpl.getPropotionalRowHeight(CellImpl.getFont(wb, wb.getCellStyle("Default")));
              String inches1 = convertPixelsToInches(Integer.toString(ph), 100);
              for (RowStyle rs : wb.getRowStyleMap().values())
              {
                  rs.setRowHeight(inches1);
              }
              wb.setDefaultColumnWidthFromParser(100);
         } 
          else {
              wb.setDefaultColumnWidthFromParser(80);
             }
            
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, null, e);
        }
        finally
        {
            try 
            {
                if(in1 != null)
                {
                    in1.close();
                }
                if(in2 != null)
                {
                    in2.close();
                }
            }
            catch(Exception e)
            {
                LOGGER.log(Level.WARNING, null, e);
            }
        }
        // A failed build is reported only through the log; callers see null.
        if(wb == null)
        {
            return null;
        }
        try
        {
            wb.setFunctionLocale(locale);
            wb.setUserTimezone(timeZone);
            Map<String, TableStyle> styleMap = wb.getTableStyleMap();
            for (TableStyle s : styleMap.values()){
                // The test sits inside the loop over table styles, so a workbook with no table
                // styles does not get the right-to-left sheet direction even for a right-to-left
                // language; each table style gets writing mode "rl-tb".
                if (DocumentUtils.checkIfRTLEnabled() && DocumentUtils.isRTLLanguage(locale.getLanguage())){
                     WorkbookContainer.logger.info("New sheet created in RTL:::");
                     s.setWritingMode("rl-tb");
                     wb.setSheetDir(Boolean.TRUE);
                }
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "ERROR DOCID: {0} Exception while trying to update the locale info to ZFS. {1}", new Object[]{container.getDocId(), e});
        }
        // A newly built workbook is complete, so it is marked fully loaded and ready to render.
        wb.setIsPartialLoaded(false);
        wb.setIsReadyToRender(true);
        return wb;
    }
    /**
     * Reuses the given workbook, or makes an empty one when wb is null, and forwards to the
     * six-argument overload with no sheet fragment or cell range; partialFetch arrives there as
     * the render flag.
     */
    public static Workbook getWorkBook(WorkbookContainer container, Workbook wb, String zipUrl, final boolean partialFetch) throws Exception
    {
        Workbook wbk = null;
        if(wb == null)
        {
            wbk = new Workbook();
        }
        else
        {
            wbk = wb;
        }
        return getWorkBook(container, wbk, zipUrl, null, null, partialFetch);
    }
     
                
    public static Workbook getWorkBook(WorkbookContainer container, Workbook wbk, String zipUrl, String sheetFrag, String cells, final boolean render) throws Exception
    {
        final String docId = container.getDocId();
        // The container's document id must be numeric: Long.parseLong throws NumberFormatException
        // otherwise, before any parsing starts.
        long wbId = Long.parseLong(docId);
        final Store store = new Store();
        return parseWorkbook(container, wbk, store, wbId, null);
    }

   
    
    /**
     * Writes the workbook from getWorkbookForSave back as separate zipped fragments: one per
     * sheet, then named ranges, pivots, content validations, filters, automatic styles and font
     * faces, and finally the shared styles file. Size limits are checked before anything is
     * written. A size breach surfaces as an exception whose message contains
     * "Error.SizeExceed.Document.Save"; any other failure becomes "Error.Document.Save". The last
     * saved timestamp is set only after the whole sequence succeeds.
     */
    public static boolean saveDocument(WorkbookContainer container) throws Exception
    {
        LOGGER.log(Level.INFO,"Save started for document : RESOURCE_ID : {0}",container.getResourceKey());
        container.getDocId();
        Workbook wb = container.getWorkbookForSave();
        // Cell dependencies are recomputed only when the workbook reports them out of date.
        if(!wb.isDependenciesUpdated()) {
            wb.updateCellDependencies();
        }
        long startTime = System.currentTimeMillis();
        try
        {
            boolean saveAllFragments = wb.isAllFragmentsModified();
            List<JSONObject> sheetNames = new ArrayList<JSONObject>();
            List<String> tableNames = new ArrayList<String>();
           
            Sheet sheets[] = wb.getSheets();
            int allCellSize = 0;
            for(Sheet sh:sheets)
            {
               // Used indices are zero-based, so adding one turns them into counts; a sheet whose
               // last used row is index 9 counts 10 rows.
               int usedRow = sh.getUsedRowIndex()+1;
               int usedCol = sh.getUsedColumnIndex()+1;
               if(usedRow > Utility.MAXNUMOFROWS || usedCol > Utility.MAXNUMOFCOLS)
               {
                    LOGGER.log(Level.INFO,"Engine: Save. Rows or Columns size exceed. RESOURCE_ID : {0} : Sheet : {1} : usedRow : {2} : usedCol : {3}", new Object[]{container.getResourceKey(), sh.getName(), usedRow-1,usedCol-1});
                    
                    // Too many columns are trimmed and the save goes on; too many rows alone abort
                    // the save.
                    if(usedCol > Utility.MAXNUMOFCOLS)
                    {
                    long st = System.currentTimeMillis();
                    // With usedCol equal to MAXNUMOFCOLS + 5, colsToDelete is 5 and removal starts
                    // at column index MAXNUMOFCOLS - 1.
                    int colsToDelete = usedCol-Utility.MAXNUMOFCOLS; //delete columns from MAXNUMOFCOLS so that it will be reduced to CRITICAL LIMIT
                    LOGGER.log(Level.INFO,"Engine: RESOURCE_ID: {0} has exceeded MAXNUMOFCOLS: {1} so removing {2} no of columns. starts...", new Object[]{container.getResourceKey(),Utility.MAXNUMOFCOLS,colsToDelete});
                    
                    sh.removeColumn(Utility.MAXNUMOFCOLS-1, colsToDelete); // removing from index -1
                    LOGGER.log(Level.INFO,"Engine: RESOURCE_ID: {0} has exceeded MAXNUMOFCOLS: {1} so removing {2} no of columns. ends... new usedColumnIndex {3}", new Object[]{container.getResourceKey(),Utility.MAXNUMOFCOLS,colsToDelete,sh.getUsedColumnIndex()});
                    
                    LOGGER.log(Level.INFO,"Time taken to remove columns ::: {0}", System.currentTimeMillis()-st);
                    }
                    else
                    {
                        throw new Exception("Error.SizeExceed.Document.Save");
                    }
               } 
               // The count uses usedCol as measured before any trimming above.
               int cellCount = usedCol*usedRow;
               allCellSize+=cellCount;
               
            }
          
            // The limit applies to the sum over all sheets of used rows times used columns; two
            // sheets of 1000 by 600 cells count 1,200,000.
            if(allCellSize > Utility.CELLCOUNTLIMIT)
            {
                   LOGGER.log(Level.INFO,"Engine: Save. Exceed One million cells : cell count :{0} : RESOURCE_ID : {1}", new Object[]{allCellSize, container.getResourceKey()});
                  throw new Exception("Error.SizeExceed.Document.Save"); 
            }
            WorkbookToXML xmlWriter = new WorkbookToXML(wb);
            boolean isSingleFormulaChanged = false;
            WorkbookUtil.hasRecalculateFormulaCells(wb);//This has been included to check if the sheet contaions cells whose dependency needs to be recalculated.
            for (Sheet sheet : sheets)
            {
                String fileName = sheet.getAssociatedName();
                // Each sheet goes into the SHEETS fragments under its associated name, such as
                // "0#".
                writeFragmentedFile(xmlWriter, sheet, container, FileName.SHEETS, FileExtn.ZIP, fileName);
                sheet.setIsModified(false);
                if(!isSingleFormulaChanged && !sheet.getArrayFormulaCells().isEmpty())
                {
                    isSingleFormulaChanged = true;
                }
                
                // Set after every sheet, so once the workbook has at least one sheet all the
                // change checks below pass and every workbook-wide fragment is rewritten.
                saveAllFragments = true;
                JSONObject obj = new JSONObject();
                obj.put("fn", sheet.getAssociatedName());
                obj.put("name", sheet.getName()); 
                sheetNames.add(obj);
                tableNames.add(sheet.getAssociatedName());
            }
            if (wb.isNamedExpressionChanged() || saveAllFragments)
            {
                writeFragmentedFile(xmlWriter, null, container, FileName.NAMEDRANGES, FileExtn.ZIP, null);
            }
            if (wb.isPivotTableChanged() || saveAllFragments)
            {
                writeFragmentedFile(xmlWriter, null, container, FileName.PIVOTS, FileExtn.ZIP, null);
            }
            if (wb.isContentvalidationChanged() || xmlWriter.isContentValidationChanged() || saveAllFragments)
            {
                writeFragmentedFile(xmlWriter, null, container, FileName.CONTENTVALIDATIONS, FileExtn.ZIP, null);
            }
            
            // Filters are written on every save, with no change check.
            writeFragmentedFile(xmlWriter,null,container, FileName.FILTERS,  FileExtn.ZIP,null);
            
            if (wb.isStylesChanged() || xmlWriter.isStylesChanged() || saveAllFragments)
            {
                writeFragmentedFile(xmlWriter, null, container, FileName.ASTYLES, FileExtn.ZIP, null);
            }
            
            if (wb.isFontFaceChanged() || saveAllFragments)
            {
                writeFragmentedFile(xmlWriter, null, container, FileName.FONTFACES, FileExtn.ZIP, null);
            }
            // styles.xml is left alone only for a non-default-style workbook where the writer saw
            // no style change or there are no conditional styles; a default-style workbook, or one
            // with style changes and conditional styles, has it rewritten.
            if (!wb.isDefaultStyle() && (!xmlWriter.isStylesChanged()
                    || xmlWriter.getConditionalCellStyleNameSet().isEmpty()))
            {
                //No need to update styles file
            }
            else
            {
                InputStream sin = null;
                // The stored styles file, when present, serves as the template so its other
                // content carries over; without it writeStylesXML picks a template itself.
                boolean hasStylesFile = container.isFileExist( 0l, FileName.STYLES, FileExtn.ZIP);
                ZipInputStream zin = null;
                Map info = null;
                BufferedReader stylesReader = null;
                try
                {
                     if ( hasStylesFile )
                    {
                        // Only the first zip entry is read; it is wrapped as text and handed to
                        // writeStylesXML, which leaves closing it to this method.
                        sin = container.getReadStream( 0l, FileName.STYLES, FileExtn.ZIP, null );
                        zin = new ZipInputStream( sin );
                        zin.getNextEntry();
                       stylesReader = new BufferedReader( new InputStreamReader( zin ));
                    }
                    info = container.getWriteInfo( 0l, FileName.STYLES, FileExtn.ZIP, null);
                    OutputStream out = (OutputStream)info.get( "OS" );
                    ZipOutputStream zipOut = new ZipOutputStream( out );
                    writeStylesXML( zipOut, xmlWriter, wb, stylesReader);
                    zipOut.close();
                }
                catch( Exception exp)
                {
                    // the styles file is discarded, the rest of the save goes on
                    if( info != null )
                    {
                        info.put( "fileWritten", false );
                    }
                }
                finally
                {
                    // finishWrite runs whether or not the styles were written, so the write from
                    // getWriteInfo is always completed; the reader streams are closed after it.
                    container.finishWrite( info );
                    if (zin != null)
                    {
                        zin.close();
                    }
                    if ( sin != null )
                    {
                        sin.close();
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.log( Level.WARNING, "Engine: Error while writing the file.........."+container.getResourceKey(), e);
            LOGGER.log(Level.WARNING, "Engine: Exception message..........{0}", e.getMessage());
            // Size errors are rethrown unchanged so callers can tell them apart by message; every
            // other failure is replaced by a generic one and its cause stays only in the log.
            if (e.getMessage() != null && e.getMessage().contains("Error.SizeExceed.Document.Save"))
            {
                throw e;
            }
            throw new Exception( "Error.Document.Save");
        }
        // Reached only when every fragment above was written without an exception escaping.
        container.setLastSavedTimeStamp( System.currentTimeMillis() );
        long endTime =  System.currentTimeMillis();
        LOGGER.log( Level.INFO, "Engine: Total Time Taken to Save ===>{0}ms.....{1}", new Object[]{(endTime - startTime),container.getResourceKey()});
        return true;
    }
    
    /**
     * Scans the formula cells of each sheet and returns true at the first one whose expression has
     * a dynamic function. Each list is copied before iterating, and a
     * ConcurrentModificationException raised while copying or iterating is answered with true, as
     * if such a cell existed.
     */
    private static boolean hasRecalculateFormulaCells(Workbook wb) {
        boolean hasDependency = false;
        try{
            for (Sheet sheet : wb.getSheets())
            {
                List<Cell> formulas = new ArrayList<Cell>(sheet.getFormulaCells());
                for (Cell cell : formulas)
                {
                    if(cell.getExpression().hasDynamicFunction()) {
                        return true;
                    }
                }
            }
        }catch(ConcurrentModificationException e) {
            hasDependency = true;
            
        }
        return hasDependency;
    }
    /**
     * Each entry is turned into text and parsed as a JSON object, so entries may be JSONObjects or
     * JSON strings. The result is true as soon as one entry has "a" equal to 163 or 164, false for
     * an empty list; an entry without "a" makes getInt throw.
     */
    private static boolean isRecordUndoRequired(List changedStyles) {
        
        for(int i=0;i<changedStyles.size();i++) {
            JSONObject cs = new JSONObject(String.valueOf(changedStyles.get(i)));
            int action = cs.getInt( "a" );
            if(action==163 || action==164) {
                return true;
            }
        }
        return false;
    }
    
    
    
        /**
     * Returns number or text within given range as tab separated.
     * @param sh
     * @param srow
     * @param scol
     * @param erow
     * @param ecol
     * @return 
     * @throws java.text.ParseException
     */
    public static StringBuffer getTSVData(Sheet sh, int srow, int scol, int erow, int ecol, boolean hasRawVal) throws ParseException
    {
        return getCSVorTSVData(sh, srow, scol, erow, ecol, "\t", hasRawVal);
    }
    /**
     * Returns number or text within given range as comma separated.
     * @param sh
     * @param srow
     * @param scol
     * @param erow
     * @param ecol
     * @return
     * @throws java.text.ParseException
     */
    public static StringBuffer getCSVData(Sheet sh, int srow, int scol, int erow, int ecol, boolean hasRawVal) throws ParseException
    {
        return getCSVorTSVData(sh, srow, scol, erow, ecol, ",",hasRawVal);
    }
    /**
     * Returns number or text within given range as comma / tab separated.
     * @param sh sheet object
     * @param srow start row
     * @param scol start column
     * @param erow end row
     * @param ecol end column
     * @param separator either "," or "\t"
     * @return
     */
    private static StringBuffer getCSVorTSVData(Sheet sh, int srow, int scol, int erow, int ecol, String separator, boolean hasRawVal) throws ParseException
    {
        // Builds the grid row by row. The end row and column are clamped to the sheet's used area
        // but the start is not, so a start beyond the used area gives an empty result. Every row,
        // including the last, ends with a newline; rows 0 to 1 and columns 0 to 2 give two lines
        // of two separators each.
        StringBuffer grid = new StringBuffer();
        int rlimit = sh.getUsedRowIndex();
        int climit = sh.getUsedColumnIndex();
        // With used row index 4 and erow 100, erow becomes 4.
        erow = erow > rlimit ? rlimit : erow;
        ecol = ecol > climit ? climit : ecol;
        for (int i = srow; i <= erow; i++)
        {
            for (int j = scol; j <= ecol; j++)
            {
                Cell cell  = sh.getReadOnlyCell(i, j).getCell();
                // A missing or contentless cell adds nothing, yet the separator after it is still
                // written, so columns stay aligned: an empty middle cell yields two adjacent
                // commas in CSV.
                if (cell != null && cell.getContent() != null)
                {
                    Cell.Type type = cell.getType();
                    String content = cell.getContent();
                    // With hasRawVal the cell's underlying value is written instead of its
                    // displayed content; the quoting below still follows the cell's type.
                    if(hasRawVal) {
                        content = cell.getValue().getValue().toString();
                    }
                    if (type == Cell.Type.STRING)
                    {
                        // Strings are always quoted with inner quotes doubled, in CSV and TSV
                        // alike: He said "hi" becomes "He said ""hi""".
                        content = "\"" + content.replaceAll("\"", "\"\"") + "\"";
                    }
                    else if(separator.equals(","))
                    {
                        // In CSV other values are quoted too, so 12 becomes "12"; in TSV they are
                        // written bare.
                        content = "\"" + content + "\"";
                    }
                    grid.append(content);
                }
                // No separator follows the last column, so a three-column row has exactly two.
                if(j != ecol)
                {
                    grid.append(separator);
                }
            }
            grid.append("\n");
        }
        return grid;
    }
    
    /**
     * Starts from manifestLoadStr, the template manifest without its closing tag, and appends an
     * images.json entry and, for a workbook with macros, Basic/script-lc.xml, one script-lb.xml
     * per library and one XML file per module under Basic/<library>/. The closed text becomes the
     * META-INF/manifest.xml entry of fileOut. A failure is only logged, so callers carry on with
     * the zip as it stands.
     */
    public static void writeManifestXML(ZipOutputStream fileOut, Workbook wb) throws Exception
    {
        LOGGER.log(Level.WARNING, "Engine: writeManifestXML "+manifestLoadStr+"EOF");
        
        String m = manifestLoadStr;
        
        try
        {
            m = m + " <manifest:file-entry manifest:media-type=\"json\" manifest:full-path=\"images.json\"/>";
            
            if(wb.containsMacro()){
                m = m + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/script-lc.xml\"/>\n";
                int size = wb.getMacroLibraryList().size();
                Iterator<MacroLibrary> libraries = wb.getMacroLibraryList().iterator();
                // The loops count up to sizes taken beforehand while stepping iterators, so the
                // library and module lists must not change while the manifest is built.
                for(int i = 0; i < size; i++){
                    MacroLibrary lib = libraries.next();
                    m = m + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+ lib.getLibraryName() +"/script-lb.xml\"/>\n";

                    int mm_size = lib.getMacroModuleList().size();
                    Iterator<MacroModule>  macro_modules = lib.getMacroModuleList().iterator();

                    for(int m_m = 0; m_m < mm_size; m_m++){
                       MacroModule module = macro_modules.next();
                       m = m + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+ lib.getLibraryName() +"/"+ module.getName() +".xml\"/>\n";
                    }
                }
            }
            String last_line = "</manifest:manifest>";
            m = m + last_line; 
            ZipEntry calcEntry = new ZipEntry("META-INF/manifest.xml");
            fileOut.putNextEntry(calcEntry);
            String xml = m;
            // getBytes uses the platform default charset, so library or module names outside ASCII
            // are encoded with it.
            byte[] buf = xml.getBytes();
            fileOut.write(buf, 0, buf.length);
            LOGGER.log(Level.WARNING, "Engine: File has MACROS so rewriting manifest xml ." + m);
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "Engine: Error while rewriting to manifest xml file.", e);
        }
    }
    
    
    /**
     * Rebuilds styles.xml line by line from a template and writes it as the "styles.xml" entry of
     * fileOut. On each line it swaps the empty Default cell-style placeholder for the workbook's
     * Default style tag, inserts conditional-format styles before </office:styles>, and replaces
     * the font-face declarations with those of the workbook. A failure while reading or writing
     * becomes a generic "Problem while saving document" exception.
     */
    public static void writeStylesXML(ZipOutputStream fileOut, WorkbookToXML xmlWriter, Workbook wb, BufferedReader stylesReader)  throws Exception
    {
        String defaultTag = "";
        CellStyle defaultStyle = wb.getCellStyle("Default");
        // Without a Default style the placeholder is replaced by nothing, so it is removed.
        if(defaultStyle == null){
            defaultTag = "";
        }
        else{
        defaultTag = xmlWriter.getCellStyleTag(defaultStyle, false);
        }
        
        // A reader passed in is used as the template and left open; otherwise a template is opened
        // here and closed in the finally block.
        BufferedReader btrReader = stylesReader;
        if(btrReader == null)
        {
            File templateFile = null;
            // Engine flags select a language-specific styles.xml under ENGINEDIR; the order of the
            // checks decides which one wins when several flags are set.
            if(EngineConstants.ISMKI || EngineConstants.ISNTT)
             {
                 templateFile = new File(EngineConstants.ENGINEDIR+File.separator+"ja"+File.separator+"styles.xml");
             }
             else if(EngineConstants.ISBAIHUI)
             {
                 templateFile = new File(EngineConstants.ENGINEDIR+File.separator+"zh"+File.separator+"styles.xml");
             }
             else  if(EngineConstants.ISFUJIXEROX) {
                templateFile = new File(EngineConstants.ENGINEDIR+File.separator+"fuji"+File.separator+"styles.xml");            	
             }
            // the default template is the engine's asset
           btrReader = new BufferedReader( new InputStreamReader (templateFile != null ? new FileInputStream(templateFile)
                   : EngineConstants.assets.open(EngineConstants.ENGINETEMPLATEDIR+File.separator+"styles.xml")));
        }
        
        try
        {
            final StringBuilder newStyles = new StringBuilder();
            String str = null;
            int reqIndex,index;
            while ((str = btrReader.readLine()) != null)
            {
                
                //Updating to Default style
                reqIndex = str.indexOf("<style:style style:name=\"Default\" style:family=\"table-cell\"/>");
                if(reqIndex!=-1){
                    // 61 is the length of the placeholder literal searched above, so the whole tag
                    // is cut out and defaultTag put in its place; only the first occurrence on a
                    // line is replaced.
                    str = str.substring(0,reqIndex)+ defaultTag+ str.substring(reqIndex+61);
                }
                
                //Add all conditional formatting styles
                index = str.indexOf("</office:styles>");
                // Conditional styles go just before </office:styles>. A style whose name already
                // appears on that line is skipped, so a template defining it on the same line gets
                // no duplicate, and names with no style in the workbook are ignored.
                if (index != -1)
                {
                    String condStyle = "";
                    for(String name : xmlWriter.getConditionalCellStyleNameSet())
                    {
                        CellStyle cellStyle = wb.getCellStyle(name);
                        if (cellStyle != null && !str.contains( cellStyle.getStyleName()))
                        {
                            condStyle += xmlWriter.getCellStyleTag(cellStyle,false);
                        }
                    }
                    if (condStyle.length() > 0)
                    {
                        str = str.substring(0, index) + condStyle + str.substring(index);
                    }
                }
                
                
                //Font Name decalarations
                String flagText =  new String();
                reqIndex = str.indexOf("<office:font-face-decls>");
                if(reqIndex != -1)
                {
                    index = str.indexOf("</office:font-face-decls>");
                    if(index != -1)
                    {
                         flagText = WorkbookToXML.getFontFaceXML(wb);
                         // 24 is the length of "<office:font-face-decls>", so everything between
                         // the opening and closing tags is replaced by the workbook's font faces.
                         // Both tags must be on the same line; otherwise the line is kept as it
                         // is.
                         str = str.substring(0, reqIndex+24 ) + flagText + str.substring(index); //Add the fonts required.
                    }
                }
                
                // readLine drops line breaks and none are added back, so the written styles.xml is
                // the template's lines joined without separators.
                newStyles.append(str);
            }

              {   //styles.xml Content writing
                ZipEntry calcEntry = new ZipEntry("styles.xml");
                fileOut.putNextEntry(calcEntry);
                String xml = newStyles.toString();
                byte[] buf = xml.getBytes();
                fileOut.write(buf, 0, buf.length);

            }
        }
        catch( Exception exp )
        {
            LOGGER.log( Level.WARNING, "Engine: Error while writing to styles xml file.", exp );
            throw new Exception( "Problem while saving document" );
        }
        finally
        {
            // Only a reader opened here is closed; one passed in belongs to the caller.
            if(stylesReader == null)
            {
                btrReader.close();
            }
        }
    }
    
    
    
    
    
    /**
     * Writes one fragment file through doc.getWriteInfo. A given sheet is written as sheet XML
     * under sheetAssocName; otherwise the lowercased FileName picks the workbook-wide writer. On
     * failure the write info is flagged "fileWritten" false and a generic exception is thrown, and
     * in every case the stream is closed before finishWrite is called.
     */
    public static void writeFragmentedFile(WorkbookToXML xmlWriter, Sheet sheet, WorkbookContainer doc, FileName type, FileExtn extn, String sheetAssocName) throws Exception
    {
        long startTime = System.currentTimeMillis();
        String fileName;
        if(sheetAssocName != null)
        {
            fileName = sheetAssocName;
        }
        else
        {
            fileName = type.toString().toLowerCase();
        }
        Map info = null; //Store the stream information for write functions
        OutputStream out = null;
        try 
        {
            info = doc.getWriteInfo( null, type, extn , sheetAssocName );
            out = (OutputStream)info.get( "OS" ); 
            if(sheet != null)
            {
                xmlWriter.writeSheetXML(sheet, out);
            }
            else
            {
                // The lowercased text of type must equal one of the ZSStore.FILENAME_ constants
                // for a writer to run; with no match the file is opened and finished with nothing
                // written.
                if(fileName.equals(ZSStore.FILENAME_NAMEDRANGES))
                {
                    xmlWriter.writeNamedExpressionsXML(out);
                }
                else if(fileName.equals(ZSStore.FILENAME_PIVOTS))
                {
                    xmlWriter.writePivotTablesXML(out);
                }
                else if(fileName.equals(ZSStore.FILENAME_CONTENTVALIDATIONS))
                {
                    xmlWriter.writeContentValidationsXml(out);
                }
                else if(fileName.equals(ZSStore.FILENAME_FILTERS))
                {
                    xmlWriter.writeFilterRangesXML(out);
                }
                else if(fileName.equals(ZSStore.FILENAME_ASTYLES))
                {
                    xmlWriter.writeAutomaticStyleXML(out);
                }
                else if(fileName.equals(ZSStore.FILENAME_FONTFACES))
                {
                    xmlWriter.writeFontFaceDeclsXML(out);
                }
            }
        }
        catch(Exception e)
        {
            if(info != null)
            {
                info.put( "fileWritten", false );
            }
            LOGGER.log(Level.WARNING, "Error Occured while writing: "+fileName+" RESOURCE_ID: "+doc.getResourceKey(), e);
            throw new Exception("Problem while saving document");
        }
        finally
        {
            // The stream is closed before finishWrite, so the data is complete when the container
            // finishes the write; a close failure is only logged.
            if(out != null)
            {
                try 
                {
                    out.close();
                } 
                catch (IOException ex) 
                {
                    LOGGER.log(Level.WARNING, "IOException:: ", ex);
                }
            }
            if(info != null)
            {
                doc.finishWrite( info );
            }
        }
        long endTime = System.currentTimeMillis();
        LOGGER.log(Level.OFF, "[time-taken-for-fragment-file]:{0} :{1} ", new Object[]{type, (endTime - startTime)});
    }
    
    
    
    
    
    /**
     * Collects the fragment name of each sheet of the save workbook, in workbook order, as the
     * JSON text {"fn": associated name}, which the four-argument overload parses back. The target
     * is opened as an ODS write under docId and type, and the overload completes that write.
     */
    public static void writeFragmentsToODSFile(WorkbookContainer container, long docId, FileName type, boolean isSaveAs) throws Exception{
       
        List<String> sheetList = new ArrayList<String>();
        for (Sheet sheet : container.getWorkbookForSave().getSheets())
        {
            JSONObject obj = new JSONObject();
            obj.put("fn", sheet.getAssociatedName());
            sheetList.add(obj.toString());
        }
        Map writeInfo = container.getWriteInfo(docId, type, ZSStore.FileExtn.ODS,null);
       
          writeFragmentsToODSFile(container,writeInfo,isSaveAs,sheetList);
    }
    /**
     * Reads all fragments and writes into ODS file.
     * @param doc
     * @param writeInfo
     * @throws Exception
     */
    public static void writeFragmentsToODSFile(WorkbookContainer doc, Map writeInfo, boolean isSaveAs,  List<String> sheetList) throws Exception
    {
        // Copies the stored fragments, read under file id -1, into the content.xml entry of a new
        // zip, then adds the manifest and the template assets. With isSaveAs each fragment is
        // deleted right after it is copied. A failure is logged and rethrown as a generic
        // exception, while the zip and the write info are still closed in the finally block.
        final String docId = doc.getDocId();
        Long.parseLong(docId); // the document id has to be numeric
        OutputStream out = (OutputStream)writeInfo.get( "OS" );
        long startTime = System.currentTimeMillis();
        ZipOutputStream zout = null;
        InputStream deleteFile = null;
        boolean isFileWritten = true;
        try 
        {
            // each entry is a JSON text holding the sheet's fragment name under "fn"
            List<JSONObject> sheetInfos = new ArrayList<JSONObject>();
            for (int i = 0; i < sheetList.size(); i++)
            {
                sheetInfos.add(new JSONObject(sheetList.get(i)));
            }
            Store store = new Store();
            // A 10240-byte buffer serves every copy; each copy writes only the count returned by
            // read, so a short last chunk adds no stale bytes.
            byte[] buf = new byte[ 10240 ];
            zout = new ZipOutputStream(out); 
            // content.xml is assembled in a fixed order: prolog, font faces, automatic styles,
            // body and spreadsheet open, content validations, every sheet in sheetList order,
            // named ranges, pivots, filters, then the closing tags. Reordering the copies changes
            // the XML structure.
            ZipEntry calcEntry = new ZipEntry("content.xml"); 
            zout.putNextEntry(calcEntry);
            Context context = EngineConstants.context;
            // The prolog comes from the app assets, not from the stored fragments.
            InputStream in = context.getAssets().open("ClientEngine/prolog.xml");
            LOGGER.log(Level.WARNING, "workbook extended started prolog" + in );
            String xmlContent;
            int prologCount;
            while((prologCount = in.read(buf, 0, 10240))!=-1)
            {
                xmlContent= new String(buf, 0, prologCount, StandardCharsets.UTF_8);
                LOGGER.log(Level.WARNING, "workbook extended started prolog" + buf.equals((new String(buf).getBytes())) );
                // Each "/>" becomes ">", so a self-closing tag from the prolog is written as an
                // opening tag; this method writes only the matching closing tags at the end. The
                // chunk is re-encoded with the default charset.
                xmlContent = xmlContent.replace("/>",">").trim();
                zout.write(( xmlContent.getBytes()), 0,  ( xmlContent.getBytes()).length);
            }
            in.close();

            // Font faces, automatic styles, named ranges and filters are opened with no null check
            // and are expected to exist; content validations and pivots are copied only when
            // present. Only the first entry of each fragment zip is copied.
            deleteFile = doc.getReadStream(store, -1L, FileName.FONTFACES, FileExtn.ZIP, null);
            LOGGER.log(Level.WARNING, "workbook extended started FONTFACES" + deleteFile);
            ZipInputStream zinFile = new ZipInputStream(deleteFile);
            zinFile.getNextEntry();
            byte[] deleteFileByte = new byte[10240];
            LOGGER.log(Level.WARNING, "workbook extended started fontfaces");
            int fontfacesByteCount = 0;
            while ((fontfacesByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                LOGGER.log(Level.WARNING, "workbook extended started fontfaces" + new String(deleteFileByte, StandardCharsets.UTF_8));
                zout.write((deleteFileByte), 0, fontfacesByteCount);
            }
            zinFile.close();
            deleteFile.close();
            deleteFileByte = new byte [10240] ;
            // With isSaveAs, each fragment is removed from the document folder once its bytes are
            // in the zip.
            if(isSaveAs)
            {
                store.delete(doc.getFolderPath(), -1L, "fontfaces", "zip");
            }

            deleteFile = doc.getReadStream(store, -1L, FileName.ASTYLES, FileExtn.ZIP, null);
            zinFile = new ZipInputStream(deleteFile);
            zinFile.getNextEntry();
            LOGGER.log(Level.WARNING, "workbook extended started astyles");
            int autoStylesByteCount = 0;
            while ((autoStylesByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                LOGGER.log(Level.WARNING, "workbook extended started astyles" + new String(deleteFileByte, StandardCharsets.UTF_8));    
                zout.write(deleteFileByte, 0, autoStylesByteCount);
            }
            zinFile.close();
            deleteFile.close();
            deleteFileByte = new byte[10240];
            if(isSaveAs){
                store.delete(doc.getFolderPath(), -1L, "astyles", "zip");
            }
      
            zout.write("<office:body>".getBytes());
            zout.write("<office:spreadsheet>".getBytes());

            deleteFile = doc.getReadStream(store, -1L, FileName.CONTENTVALIDATIONS, FileExtn.ZIP, null);
            if(deleteFile != null) {
                zinFile = new ZipInputStream(deleteFile);
                zinFile.getNextEntry();
                while ((autoStylesByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                    zout.write(deleteFileByte, 0, autoStylesByteCount);
                }
                zinFile.close();
                deleteFile.close();
                deleteFileByte = new byte[10240];
                if(isSaveAs)
                {
                    store.delete(doc.getFolderPath(), -1L, "contentvalidations", "zip");
                }
            }
                
            // Sheets are copied in sheetList order, which becomes the sheet order of the ODS; each
            // is read by its "fn" fragment name.
            for(JSONObject sheetInfo : sheetInfos)
            {
                String str = sheetInfo.getString("fn");
                deleteFile = doc.getReadStream(store, -1L, FileName.SHEETS, FileExtn.ZIP, str);
                zinFile = new ZipInputStream(deleteFile);
                zinFile.getNextEntry();
                LOGGER.log(Level.WARNING, "workbook extended started sheets"+str);
                int deleteFileByteCount = 0;
                while ((deleteFileByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                    LOGGER.log(Level.WARNING, "workbook extended started sheets" + new String(deleteFileByte, StandardCharsets.UTF_8));
                    zout.write(deleteFileByte, 0, deleteFileByteCount);
                }
                zinFile.close();
                deleteFile.close();
                deleteFileByte = new byte[10240];
                if (isSaveAs) {
                    store.delete(doc.getFolderPath(), -1L, FileName.SHEETS.toString().toLowerCase() + File.separator + str, "zip");
                }
            }
            // After the per-sheet files, the sheets folder itself is removed as well.
            if (isSaveAs) {
                store.delete(doc.getFolderPath(), -1L, FileName.SHEETS.toString().toLowerCase(), null);
            }

            deleteFile = doc.getReadStream(store, -1L, FileName.NAMEDRANGES, FileExtn.ZIP, null);
            zinFile = new ZipInputStream(deleteFile);
            zinFile.getNextEntry();
            LOGGER.log(Level.WARNING, "workbook extended started NamedRanges");
            while ((autoStylesByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                LOGGER.log(Level.WARNING, "workbook extended started NamedRanges" + new String(deleteFileByte, StandardCharsets.UTF_8));
                zout.write(deleteFileByte, 0, autoStylesByteCount);
            }
            zinFile.close();
            deleteFile.close();
            deleteFileByte = new byte[10240];
            if(isSaveAs){
                store.delete(doc.getFolderPath(), -1L, "namedranges", "zip");
            }
            deleteFile = doc.getReadStream(store, -1L, FileName.PIVOTS, FileExtn.ZIP, null);
            if(deleteFile != null) {
                zinFile = new ZipInputStream(deleteFile);
                zinFile.getNextEntry();
                while ((autoStylesByteCount = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                    zout.write(deleteFileByte, 0, autoStylesByteCount);
                }
                zinFile.close();
                deleteFile.close();
                deleteFileByte = new byte[10240];
            }
            // Pivots are deleted on save-as even when no pivot fragment was found.
            if(isSaveAs){
                store.delete(doc.getFolderPath(), -1L, "pivots", "zip");
            }

            deleteFile = doc.getReadStream(store, -1L, FileName.FILTERS, FileExtn.ZIP, null);
            zinFile = new ZipInputStream(deleteFile);
            zinFile.getNextEntry();
            LOGGER.log(Level.WARNING, "workbook extended started Filters");
            int fIlterBytes =0;
            while ((fIlterBytes = zinFile.read(deleteFileByte, 0, 10240)) != -1) {
                LOGGER.log(Level.WARNING, "workbook extended started Filters"+new String(deleteFileByte, StandardCharsets.UTF_8));
                zout.write(deleteFileByte, 0, fIlterBytes);
            }
            zinFile.close();
            deleteFile.close();
            if(isSaveAs)
            {
                store.delete(doc.getFolderPath(), -1L, "filters", "zip");
            }
            // Closes the two elements opened above and the document-content element; putNextEntry
            // in writeManifestXML then ends the content.xml entry.
            zout.write("</office:spreadsheet>".getBytes());
            zout.write("</office:body>".getBytes());
            zout.write("</office:document-content>".getBytes());
            writeManifestXML(zout, doc.getWorkbookForSave());

            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("ClientEngine/template");
            // Every asset under ClientEngine/template is added: one that opens as a stream is
            // written as a file entry, any other is treated as a folder and explored. META-INF is
            // left out because the manifest entry under it was already written above.
            for (int i = 0; i < files.length; i++) {
                File mountFile = new File("ClientEngine/template", files[i]);
                // an asset that cannot be opened as a file is a folder
                boolean isFolder;
                try (InputStream probe = assetManager.open(mountFile.getPath())) {
                    isFolder = (probe == null);
                } catch (IOException e) {
                    isFolder = true;
                }
                LOGGER.log(Level.WARNING, "workbook extended started test >>>"+mountFile+","+files[i]+isFolder);
                if(isFolder) {
                    LOGGER.log(Level.WARNING, "workbook extended ram \t"+files[i].equals("META-INF")+","+files[i]+","+isFolder);
                    if(!files[i].equals("META-INF")) {
                        WorkbookToXML.exploreFolderFixer( "ClientEngine/template", zout, files[i],assetManager);
                    }
                }
                else {
                    WorkbookToXML.writeFileFixer("",zout,assetManager.open(mountFile.getPath()),files[i]);
                }
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "workbook extended started Engine: Error while writing the fragments to ODS file.........."+doc.getResourceKey(), e);
            isFileWritten = false;
            e.printStackTrace();
            throw new Exception("workbook extended started Problem while saving document");
        }
        finally
        {
            try
            {
                if(deleteFile != null)
                {
                    deleteFile.close();
                }
                if(zout != null)
                {
                    // finish writes the zip directory before the streams are closed; a failure in
                    // this cleanup is only logged, so it cannot replace the exception thrown
                    // above.
                    zout.finish();
                    zout.flush();
                    
                    zout.closeEntry();
                    zout.close();
                }
                doc.finishWrite(writeInfo); //call finishWrite to close the streams opened in getWriteInfo..
            }
            catch(Exception ex)
            {
                LOGGER.log(Level.WARNING, "workbook extended started Engine: Error while closing streams (writeFragmentsToODSFile).........."+doc.getResourceKey(), ex);
            }
            if (!isFileWritten) {
                LOGGER.info("workbook extended started Engine: Deleting corrupted ods (writing fragments to ods) file....... Need to handle ~Jordan");
            }
        }
        long endTime1 = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "workbook extended started Time taken to write Fragments to ODS alone :: {0} for file :: ", (endTime1 - startTime));
        
    }
    
    /**
     * Reads the template manifest from EngineConstants.manifest_file and returns it with every
     * line containing </manifest:manifest> dropped and each kept line ending in "\n", so
     * writeManifestXML can append entries and close it. Returns null if reading fails.
     */
    public static String readManifestonLoad(){
         InputStreamReader manifest_file = new InputStreamReader(EngineConstants.manifest_file);
        BufferedReader btrReader = new BufferedReader(manifest_file);
                   LOGGER.log(Level.WARNING, "Engine: writeManifestXML "+manifest_file+","+btrReader + "EOF");
        String str = "";
        try
        {
            String line;
            while((line = btrReader.readLine()) != null){
                //Remove </manifest:manifest> end line tag and append new lines
                if(!line.contains("</manifest:manifest>"))
            str = str + line +"\n";
                    }
            btrReader.close();
            return str;
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, "Engine: Error while rewriting to manifest xml file.", e);
            return null;
        }
    }
    
   /**
    * Reads the ORDER JSON file of fileId as one JSON object per line, in file order; an empty file
    * gives an empty list. Any read or parse failure, including a line that is not a JSON object,
    * is rethrown as "Problem while parsing document" with the original as cause.
    */
   public static List<JSONObject> readSheetOrderFile(WorkbookContainer container, long fileId) throws Exception
    {
        List<JSONObject> sheetOrder = new ArrayList<JSONObject>();
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader( new InputStreamReader( container.getReadStream( new Store(),fileId, FileName.ORDER, ZSStore.FileExtn.JSON, null ) ));

            String line;
            while( (line = reader.readLine()) != null )
            {
                sheetOrder.add(new JSONObject(line));
            }
        }
        catch( Exception e)
        {
            LOGGER.log(Level.WARNING, "Engine: Error while reading the sheet order file : {0}", e);
            throw new Exception( "Problem while parsing document", e);
        }
        finally
        {
            if( reader != null )
            {
                try
                {
                    reader.close();
                }
                catch( Exception iee )
                {
                    LOGGER.log( Level.WARNING, null, iee );
                }
            }
        }
        return sheetOrder;
    }
 
   
    
    
    
    public static Workbook parseWorkbook(WorkbookContainer doc, Workbook wb, Store store, long docId, String sheetName) throws Exception
    {
        ODSWorkbookTransformer transformer = new ODSWorkbookTransformer();
        
               return null;
    }  
    
    
    private  Workbook parseWorkbook(Workbook wb,Store store, long docId, String sheetName) throws Exception{
        ODSWorkbookTransformer transformer = new ODSWorkbookTransformer();
        try
       {
            LOGGER.log( Level.INFO, "Engine: Parsing ODS file starts ... " );
            transformer.constructWorkbook(wb, null);
            ODSWorkbookParser pr=null;
            
            if( sheetName != null )
            {
                LOGGER.info( "Engine: Using ODS Sheet parser ... " );
                pr = new ODSSheetParser(transformer, sheetName, false); // refresh is false here
            }
            else
            {
                LOGGER.info( "Engine: Using ODS Workbook parser ... " );
                pr = new ODSWorkbookParser(transformer);
            }
            transformer.endWorkbook();
            
            if( sheetName == null )
            {
                Sheet[] sheets =wb.getSheets();
                for( Sheet ss : sheets )
                {
                     ss.getAssociatedName();   
                }
            }
            return wb;
        }
        catch (Exception exp){
             LOGGER.log( Level.WARNING, "Engine: Exception while parsing ODS File.", exp );
             throw exp;}
        
    }
       
    /**
     * Parses the stored ODS of docId into wb: constructWorkbook prepares the transformer with that
     * workbook, the parser reads from the container and store, and endWorkbook completes the
     * build, in that order. With a sheet name only that sheet is parsed, with refresh off; with
     * null the whole workbook is parsed. Exceptions are logged and rethrown.
     */
    private static Workbook parseODSFile(WorkbookContainer container, Workbook wb, Store store, long docId, String sheetName) throws Exception
    {
        ODSWorkbookTransformer transformer = new ODSWorkbookTransformer();
        try
        {
            LOGGER.info( "Engine: Parsing ODS file starts ... " );
            transformer.constructWorkbook(wb, null);
            ODSWorkbookParser pr=null;
    
            if( sheetName != null )
            {
               
                LOGGER.info( "Engine: Using ODS Sheet parser ... " );
                pr = new ODSSheetParser(transformer, sheetName, false); // refresh is false here
            }
            else
            {
                 
                LOGGER.info( "Engine: Using ODS Workbook parser ... " );
                pr = new ODSWorkbookParser(transformer);
            }
            pr.parse(container, store, docId);
            transformer.endWorkbook();
           
            if( sheetName == null )
            {
                Sheet[] sheets =wb.getSheets();
                for( Sheet ss : sheets )
                {
                     ss.getAssociatedName();
                }
            }
        }
        catch( Exception e )
        {
            LOGGER.log( Level.WARNING, "Engine: Exception while parsing ODS File.", e );
            throw e;
        }
        return wb;
    }
  
    public static ImageBook createNewImageBook()
    {
        // An image book returned here is already marked ready to render.
        ImageBook workbk = new ImageBook();
        workbk.setIsReadyToRender(true);
        return workbk;
    }

    /**
     * Marks resultObj in place as a rolled-back action: "is_ex" and "irb" are set to true and
     * "rb_ec" to errorCode.
     */
    public static void rollbackAction(JSONObject resultObj, String errorCode)
    {
        resultObj.put( "is_ex" , true);
        resultObj.put( "irb" , true);
        resultObj.put( "rb_ec" , errorCode );
    }
    /**
     * Reads the stream to its end into a byte array through a 1024-byte buffer; the loop also
     * stops on a read of 0 bytes. Returns null if reading throws. Only the byte buffer is closed
     * here, never the input stream.
     */
    public static  byte[] readStream(final InputStream in)
    {
        ByteArrayOutputStream bAout = null;
        try
        {
            bAout = new ByteArrayOutputStream();
            int n;
            final byte BUFFER[] = new byte[1024];
            while((n = in.read( BUFFER )) > 0)
            {
                bAout.write( BUFFER , 0 , n );
            }
            return bAout.toByteArray();
        }
        catch( final Exception e )
        {
            LOGGER.log( Level.WARNING, "Exception in readStream", e );
        }
        finally
        {
            try
            {
                if(bAout != null)
                {
                    bAout.close();
                }
            }
            catch( Exception e )
            {
                LOGGER.log( Level.WARNING, null, e );
            }
        }
        return null;
    }

    /**
     * A null from or to is rejected with IllegalArgumentException; any other input reaches the
     * return of 0.
     */
    public static double getCurrencyExchangeRate(String from, String to)
            throws Exception
    {
        if (from == null){
            throw new IllegalArgumentException("from-symbol can't be null");
        }
        if (to == null){
        throw new IllegalArgumentException("to-symbol can't be null");
        }
        return 0;
    }
    
     /**
      * A length such as "0.5cm", "2pt", "0.1in" or "0.1inch" in inches (see CustomConverterUtil).
      */
     public static float getInchValue(String value) {
         // The value is trimmed first; the converter's text result must parse as a float,
         // otherwise NumberFormatException is thrown.
         return Float.parseFloat(CustomConverterUtil.getInchValue(value.trim()));
     }

     /**
      * Formats the inch value with INCHES_DECIMAL_FORMAT: "100" at 90 dpi gives 1.1111 inches and
      * is written "1.1111in". DecimalFormat is not thread-safe, so the shared instance is used
      * only under its own lock.
      */
     public static String convertPixelsToInches(String value,int dpi) {
       double inches = convertPixelsToInchesDouble(value,dpi);
       synchronized (INCHES_DECIMAL_FORMAT) {
           return INCHES_DECIMAL_FORMAT.format(inches);
       }
    }
     /**
      * At most four decimals, trailing zeros dropped: 2.5 inches formats as "2.5in".
      */
     public static final DecimalFormat INCHES_DECIMAL_FORMAT = new DecimalFormat("#.####in");
     /**
      * Divides a pixel count by dpi after removing a "px" suffix, so "96px" at 96 dpi gives 1.0.
      * Double.valueOf throws NumberFormatException for non-numeric text, and NaN or infinite
      * values fail the range check with IllegalArgumentException.
      */
     public static double convertPixelsToInchesDouble(String value,int dpi) {
        String in = value;
        double d;
        if (in.contains("px")) {
            in = in.substring(0, in.length() - 2);
        }
        Double valueNumber = Double.valueOf(in);
        if (valueNumber > Double.NEGATIVE_INFINITY && valueNumber < Double.POSITIVE_INFINITY) {
            d = valueNumber / dpi;
        } else {
            throw new IllegalArgumentException("While converting to inches, Value Out of Bound for : " + in);
        }
        return d;
    }

    /**
     * Maps a cell type to its format name; PERCENTAGE gives "PERCENT", while UNDEFINED and any
     * type not listed give "STANDARD". A null type makes the switch throw NullPointerException.
     */
    public static  String getFormatString(Cell.Type type) {
        String formatString = "STANDARD";// Default is standard
        switch (type) {
            case UNDEFINED:
                break;
            case STRING:
                formatString = "STRING";
                break;
            case FLOAT:
                formatString = "FLOAT";
                break;
            case CURRENCY:
                formatString = "CURRENCY";
                break;
            case PERCENTAGE:
                formatString = "PERCENT";
                break;
            case DATE:
                formatString = "DATE";
                break;
            case TIME:
                formatString = "TIME";
                break;
            case DATETIME:
                formatString = "DATETIME";
                break;
            case BOOLEAN:
                formatString = "BOOLEAN";
                break;
            case FRACTION:
                formatString = "FRACTION";
                break;
            case SCIENTIFIC:
                formatString = "SCIENTIFIC";
                break;
            case ERROR:
                formatString = "ERROR";
                break;
        }
        return formatString;
    }

    /**
     * Takes two types and returns appropriate one as user expects. Ex, returns
     * primary type when primary type is defined. Returns secondary type when
     * primary type is not defined but secondary type is.
     *
     */
    public static  String getFormatString(Cell.Type pType, Cell.Type sType) {
        // (UNDEFINED, DATE) gives "DATE", (CURRENCY, DATE) gives "CURRENCY", and (null, null)
        // gives "STANDARD".
        Cell.Type t = pType;
        if (t == null || t == Cell.Type.UNDEFINED) {
            t = sType;
        }
        if (t == null || t == Cell.Type.UNDEFINED) {
            return "STANDARD";
        } else {
            return getFormatString(t);
        }
    }

    /**
     * Maps a currency code to the name used in the format dropdown list.
     */    
    public static  String getCurrencyFormat(String cur, Locale locale) {
        // The code is upper-cased first, so "usd" and "USD" both give "DOLLAR"; a null or unlisted
        // code such as "AUD" gives "STANDARD".
        if (cur != null) {
            final String currency = cur.toUpperCase();
            switch (currency) {
                case "USD":
                    return "DOLLAR";  
                case "JPY":
                    return "YEN";                
                case "INR":
                    return "RUPEE";
                case "GBP":
                    return "POUND";                
                case "EUR":
                    return "EURO";
                case "CNY":
                    return "RMB";
                default:
                    return "STANDARD";
            }
        }
        return "STANDARD";
    }
    
    /**
     * Escapes < and > with no truncation; null gives an empty string.
     */
    public static  String encodeHTML(String str) {
        return encodeHTML(str, false, -1);
    }


     /**
      * When the text holds link markup with idx='link', the link's opening, its closing tag and
      * its target ending are swapped for placeholder words, every other < and > is escaped, and
      * the placeholders are put back, so the link markup survives while other markup turns into
      * text. Other characters, & included, are left as they are.
      */
     private static  String encodeHTML(String str, boolean stripDots, int length) {
        if(str == null)
        {
          return "";  
        }
        try
        {
            if(str.contains("<a idx='link"))
            {
                 str = str.replace( "<a idx='link'", "html--1__ENCODEone" ).replace( "</a>", "html--2__ENCODEtwo" ).replace( "text-decoration:underline;color:blue' target='_blank'>" , "html--3__ENCODEthree" ).replace( "text-decoration:underline;color:blue' target='_blank' >" , "html--3__ENCODEthree" );
                 
                 str = str.replace("<", "&lt;").replace(">", "&gt;");
                 
                 // Both spellings of the target ending, with and without a space before >, come
                 // back as the spaced form.
                 str = str.replace( "html--1__ENCODEone" , "<a idx='link'").replace("html--2__ENCODEtwo", "</a>").replace("html--3__ENCODEthree", "text-decoration:underline;color:blue' target='_blank' >");
                 
            }
            else
            {
                str = str.replace("<", "&lt;").replace(">", "&gt;");
            }
        }
        catch(Exception e)
        {
            LOGGER.log(Level.WARNING, null, e);
        }
        return stripDots ? stripValuesWithDots( str, length ):str;
    }
    
    /**
     * Cuts value to length characters and appends "..." only when it is longer: ("abcdef", 3)
     * gives "abc...", ("abc", 3) gives "abc". Null stays null.
     */
    public static  String stripValuesWithDots(String value, int length) {
        if (value != null && value.length() > length) {
            return value.substring(0, length) + "...";
        } else {
            return value;
        }
    }

    /**
     * Exact, case-sensitive match against a fixed list of font names, so "simsun" does not match
     * "SimSun"; null gives false.
     */
    public static boolean isAsianFont(String fontName) {
        if (fontName == null) {
            return false;
        }
        return fontName.equals("SimSun")
                || fontName.equals("FangSong_GB2312")
                || fontName.equals("SimHei")
                || fontName.equals("KaiTi_GB2312")
                || fontName.equals("LiSu")
                || fontName.equals("NSimSun")
                || fontName.equals("YouYuan")
                || fontName.equals("Simsun (Founder Extended)")
                || fontName.equals("FZShuTi")
                || fontName.equals("FZYaoti")
                || fontName.equals("STCaiyun")
                || fontName.equals("STFangsong")
                || fontName.equals("STHupo")
                || fontName.equals("STKaiti")
                || fontName.equals("STLiti")
                || fontName.equals("STSong")
                || fontName.equals("STXinwei")
                || fontName.equals("STXihei")
                || fontName.equals("STXingkai")
                || fontName.equals("STZhongsong")
                || fontName.equals("Microsoft YaHei")
                || fontName.equals("Microsoft YaHei bold")
                || fontName.equals("GE Inspira")
                || fontName.equals("GE Inspira Pitch")
                || fontName.equals("MS Gothic")
                || fontName.equals("MS PGothic")
                || fontName.equals("MS Mincho")
                || fontName.equals("MS P Mincho")
                || fontName.equals("MS Sans Serif");
    }

    /**
     * Escapes <, >, ", ', \ and & as HTML entities and copies every other character: a<b & 'c'
     * becomes a&lt;b &amp; &#039;c&#039;. Empty text gives an empty string; null throws from the
     * iterator constructor.
     */
    public static  String forHTMLTag(String aText) {
        final StringBuffer result = new StringBuffer();
        final StringCharacterIterator iterator = new StringCharacterIterator(aText);
        char character = iterator.current();
        while (character != StringCharacterIterator.DONE) {
            if (character == '<') {
                result.append("&lt;");
            } else if (character == '>') {
                result.append("&gt;");
            } else if (character == '\"') {
                result.append("&quot;");
            } else if (character == '\'') {
                result.append("&#039;");
            } else if (character == '\\') {
                result.append("&#092;");
            } else if (character == '&') {
                result.append("&amp;");
            } else {
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }
    
    /**
     * Returns a two-element array: the names from getSheetNames(false), then the associated names
     * at the same positions, such as [["Sales","Notes"],["0#","1#"]]. The associated-name array
     * must have at least as many entries as the name array.
     */
    public static JSONArray getSheetNamesMetaAry(Workbook wb)  {
        JSONArray obj = new JSONArray();
        JSONArray shNamesObjArray = new JSONArray();
        JSONArray shAssociatedNameObjArray = new JSONArray();

        String[] associatedNames = wb.getAssociatedSheetNames();
        String[] sheets = wb.getSheetNames(false);
        int i;
        for (i = 0; i < sheets.length; ++i) {
            shNamesObjArray.put(sheets[i]);
            shAssociatedNameObjArray.put(associatedNames[i]);
        }
        obj.put(shNamesObjArray);
        obj.put(shAssociatedNameObjArray);
        return obj;
    }


    /**
     * Same two-array layout, but for a profile with sheet-based sharing only the profile's sheet
     * names are listed; each name is looked up in the workbook to get its associated name.
     */
    public static JSONArray getSheetNamesMetaAry(Workbook wb, UserProfile up)  {
        JSONArray obj = new JSONArray();
        JSONArray shNamesObjArray = new JSONArray();
        JSONArray shAssociatedNameObjArray = new JSONArray();

        String[] sheets = new String[0];
        
            if (up != null && up.isSheetBasedShare()) {
                sheets = up.getSheetNames();
            } else {
                sheets = wb.getSheetNames(false);
            }
        
        int i;
        Sheet sheet;

        for (i = 0; i < sheets.length; ++i) {
            shNamesObjArray.put(sheets[i]);
            sheet = wb.getSheet(sheets[i]);
            shAssociatedNameObjArray.put(sheet.getAssociatedName());
        }
        obj.put(shNamesObjArray);
        obj.put(shAssociatedNameObjArray);
        return obj;
    }

    public static JSONArray getAryAsJSON(String[] sheets)  {
        JSONArray shNamesObjArray = new JSONArray();

        for (String sheet : sheets) {
            shNamesObjArray.put(sheet);
        }
        return shNamesObjArray;
    }

    /**
     * Writes the workbook as an ODS zip into the file at path, creating the file if absent, and
     * returns it. Writer failures propagate to the caller once the zip stream has been closed by
     * the try block.
     */
    public static File workbookToOds(String path, Workbook wb) throws Exception
    {
        Context context = EngineConstants.context;
        String odsPath = path + ".ods";
        File file = new File(path);
        file.createNewFile();
        System.out.println("cacheFile >>>" + odsPath);
        long startTime = System.currentTimeMillis();
        // The zip is written to path itself. content.xml is built straight from the model in the
        // same order as the fragment copy, followed by styles.xml and the manifest. The sheets are
        // written first (into body), since the styles, validations and font faces keep only what
        // the sheets name and drop the rest from the workbook.
        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(file)))
        {
            WorkbookToXML xmlWriter = new WorkbookToXML(wb);
            // body gathers sheet XML, named ranges, pivots and filters in memory so they can be
            // placed after the font faces, styles and validations that come from them.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Sheet sheet : wb.getSheets())
            {
                long sheetStartTime = System.currentTimeMillis();
                xmlWriter.writeSheetXML(sheet, body);
                LOGGER.log(Level.INFO, "Time taken to write sheet ::: {0}", System.currentTimeMillis() - sheetStartTime);
            }
            xmlWriter.writeNamedExpressionsXML(body);
            xmlWriter.writePivotTablesXML(body);
            xmlWriter.writeFilterRangesXML(body);
            ByteArrayOutputStream automaticStyles = new ByteArrayOutputStream();
            xmlWriter.writeAutomaticStyleXML(automaticStyles);
            zout.putNextEntry(new ZipEntry("content.xml"));
            // The prolog stream from EngineConstants is copied as it is and closed by the try
            // block.
            try (InputStream in = EngineConstants.prolog_file)
            {
                byte[] buf = new byte[10240];
                int count;
                while ((count = in.read(buf, 0, 10240)) != -1)
                {
                    zout.write(buf, 0, count);
                }
                in.close();
            }
            xmlWriter.writeFontFaceDeclsXML(zout);
            automaticStyles.writeTo(zout);
            zout.write("<office:body>".getBytes());
            zout.write("<office:spreadsheet>".getBytes());
            xmlWriter.writeContentValidationsXml(zout);
            body.writeTo(zout);
            zout.write("</office:spreadsheet>".getBytes());
            zout.write("</office:body>".getBytes());
            zout.write("</office:document-content>".getBytes());
            // styles.xml is built from a template here, since no stored styles reader is passed,
            // and the manifest follows; each starts its own zip entry, which ends content.xml.
            writeStylesXML(zout, xmlWriter, wb, null);
            writeManifestXML(zout, wb);
            AssetManager assetManager = context.getAssets();
            String[] files = assetManager.list("ClientEngine/template");
            for (int i = 0; i < files.length; i++)
            {
                File mountFile = new File("ClientEngine/template", files[i]);
                // an asset that cannot be opened as a file is a folder
                boolean isFolder = true;
                try (InputStream probe = assetManager.open(mountFile.getPath()))
                {
                    if (probe != null)
                    {
                        isFolder = false;
                    }
                }
                catch (IOException e)
                {
                    // stays marked as a folder
                }
                LOGGER.log(Level.WARNING, "workbook extended started test >>>" + mountFile + "," + files[i] + isFolder);
            }
        }
        LOGGER.log(Level.OFF, "[workbookToODS-time-taken] :{0}", new Object[]{System.currentTimeMillis() - startTime});
        return file;
    }
    
    
    /**
     * Returns the cell's comment as JSON text: "v" holds the trimmed content, encoded by
     * Utility.getEncodedString with each "+" turned into "%20", and "x" and "y" hold the
     * annotation position in pixels at 96 dpi when both are set. No annotation or empty content
     * gives null.
     */
    public static String getComments(Cell cell){
        Annotation commentAnnoObj = cell.getAnnotation();
        String commentStr = null;
        if(commentAnnoObj != null){
           String commentContentStr = commentAnnoObj.getContent();
           JSONObject jsonObj = null;
           if(commentContentStr!=null && !commentContentStr.equals("")){
               jsonObj = new JSONObject();
               jsonObj.put("v", Utility.getEncodedString(commentContentStr.trim()).replace("+", "%20"));
               if(commentAnnoObj.getX() != null && commentAnnoObj.getY() != null){
                 // An x of "1in" gives 96 and "0.5cm" gives 19.
                 int x=convertToPixels(commentAnnoObj.getX(), 96),y=convertToPixels(commentAnnoObj.getY(), 96);
                      jsonObj.put("x", x);
                      jsonObj.put("y", y);
               }
           }
           commentStr = jsonObj != null ? jsonObj.toString() : commentStr;
        }
        return commentStr;
    }
    /**
     * Same data as getComments as a list: [content], or [content, x, y] when the position is set;
     * empty when there is no comment.
     */
    public static List getCommentsArr(Cell cell){
        List commentList = new ArrayList();
        Annotation commentAnnoObj = cell.getAnnotation();
        int x, y;
        if(commentAnnoObj != null){
           String commentContentStr = commentAnnoObj.getContent();
           if(commentContentStr!=null && !commentContentStr.equals("")){
               commentList.add(Utility.getEncodedString(commentContentStr.trim()).replace("+", "%20"));
               if(commentAnnoObj.getX() != null && commentAnnoObj.getY() != null){
                 x=convertToPixels(commentAnnoObj.getX(), 96);
                 y=convertToPixels(commentAnnoObj.getY(), 96);
                 commentList.add(x);
                 commentList.add(y);
               }
           }
        }
        
        return commentList;
    }

    /**
     * Finds the cell to move to from (rowIndex, columnIndex) in one direction within the used
     * area: one column when moving up or down, one row when moving left or right. From a cell with
     * a value it stops at the last filled cell before the first gap, or, if the gap is the very
     * next cell, moves on to the next filled cell. From an empty cell it returns the first filled
     * cell. Rows with visibility "filter" are skipped in vertical moves.
     */
    public static ReadOnlyCell getCellIndex(Sheet sheet, int rowIndex, int columnIndex, int direction) {
        ReadOnlyCell cell = sheet.getReadOnlyCell(rowIndex, columnIndex);
        // hasContent judges the start cell by its value type, while the scanned cells are judged
        // by whether getContent is non-null.
        boolean hasContent = (cell != null && cell.getCell() != null && (cell.getCell().getValue() != null && cell.getCell().getValue().getType() != Cell.Type.UNDEFINED));
        int hardRowCount;
        int hardColCount;
        
        // DOWN and RIGHT scan up to one past the last used index, UP and LEFT down to index 0. The
        // coordinate not moved keeps its start value, so the other loop runs once.
        if (direction == DOWN) {
            hardRowCount = sheet.getUsedRowIndex() + 1;
            hardColCount = columnIndex;
        } else if (direction == UP) {
            hardRowCount = 0;
            hardColCount = columnIndex;
        } else if (direction == RIGHT) {
            hardRowCount = rowIndex;
            hardColCount = sheet.getUsedColumnIndex() + 1;
        } else if (direction == LEFT) {
            hardRowCount = rowIndex;
            hardColCount = 0;
        } else {
            hardRowCount = rowIndex;
            hardColCount = columnIndex;
        }
        if (direction == DOWN || direction == RIGHT) {
            ReadOnlyCell lasrFilledCell = null;
            ReadOnlyCell currentCell = null;
            for (int ri = rowIndex; ri <= hardRowCount; ri++) {
                boolean filterRow = true;
                for (int i = columnIndex; i <= hardColCount; i++) {
                    // The start cell is skipped; scanning begins with its neighbour.
                    if (ri == rowIndex && i == columnIndex) {
                        continue;
                    }
                    currentCell = sheet.getReadOnlyCell(ri, i);
                    
                    Cell readonlyCell = currentCell.getCell();
                    String cellValue;
                    if (readonlyCell != null) {
    					// A filtered row counts as empty and clears filterRow, so it neither ends
    					// a block nor is returned, and it is not remembered as the last filled
    					// row.
    					if(direction == DOWN && "filter".equals(readonlyCell.getRow().getVisibility())) {
    						cellValue = null;
    						filterRow = false;
    					} else {
    						cellValue = readonlyCell.getContent();
    					}
                    } else {
                        cellValue = null;
                    }
                    if (hasContent && cellValue == null) {
                        if (direction == DOWN) {
                            if (!filterRow) {
                                continue;
                            }
                            // Cells A1 to A4 filled, A5 empty, start A1: A2 to A4 each become
                            // lasrFilledCell, and A5 is not next to the start, so A4 is returned.
                            // Starting at A4 instead, A5 is next to the start, so hasContent turns
                            // false and the scan returns the next filled cell below.
                            if (ri - 1 != rowIndex) {
                                return lasrFilledCell;
                            }
                        } else {
                            // Horizontally the cell just before the gap is fetched directly rather
                            // than kept as a last filled cell.
                            if (i - 1 != columnIndex) {
                                return sheet.getReadOnlyCell(ri, i - 1);
                            }
                        }
                        hasContent = false;
                    } else if (!hasContent && cellValue != null && filterRow) {
                        return currentCell;
                    }
                }
                 // Updated once per row, which for vertical moves is once per scanned cell, since
                 // the inner loop covers a single column.
                 if (filterRow) {
                 lasrFilledCell=currentCell;
                 }
            }
        } else if (direction == UP || direction == LEFT) {
            ReadOnlyCell lasrFilledCell = null;
            ReadOnlyCell currentCell = null;
            // Mirror of the forward scan towards index 0: a gap directly above or left of the
            // start switches to search mode, and any later gap returns the cell just before it.
            for (int ri = rowIndex; ri >= hardRowCount; ri--) {
                boolean filterRow = true;
                for (int i = columnIndex; i >= hardColCount; i--) {
                    if (ri == rowIndex && i == columnIndex) {
                        continue;
                    }
                    currentCell = sheet.getReadOnlyCell(ri, i);
                    Cell readonlyCell = currentCell.getCell();

                    String cellValue;
                    if (readonlyCell != null) {
    					if(direction == UP && "filter".equals(readonlyCell.getRow().getVisibility())) {
    						cellValue = null;
    						filterRow = false;
    					} else {
    						cellValue = readonlyCell.getContent();
    					}

                    } else {
                        cellValue = null;
                    }
                    if (hasContent && cellValue == null) {
                        if (direction == UP) {
                            if (!filterRow) {
                                continue;
                            }
                            if (ri + 1 != rowIndex) {
                                return lasrFilledCell;
                            }
                        } else {
                            if (i + 1 != columnIndex) {
                                return sheet.getReadOnlyCell(ri, i + 1);
                            }
                        }
                        hasContent = false;
                    } else if (!hasContent && cellValue != null && filterRow) {
                        return currentCell;
                    }
                }
                if (filterRow) {
                lasrFilledCell=currentCell;
                }
            }
        }
        // Reached when the scan runs past its bounds with no result, or when the direction is none
        // of the four.
        return null;
    }
  


    /**
     * Turns "r, g, b" text into "#RRGGBB" with upper-case hex digits: "255, 0, 16" gives
     * "#FF0010". Spaces around each number are trimmed; unparseable or incomplete input is logged
     * and gives an empty string.
     */
    public static String  getColorValueAsHex(String s)  {
        String value = "";
        String HexValue = "";
        try{
        String[] rgbArray = s.split(",");
        int rgb[] = new int[3];

        rgb[0] = Integer.parseInt(rgbArray[0].trim());
        rgb[1] = Integer.parseInt(rgbArray[1].trim());
        rgb[2] = Integer.parseInt(rgbArray[2].trim());
        HexValue = Dhexadecimal(rgb[0])+Dhexadecimal(rgb[1])+Dhexadecimal(rgb[2]);
        value = "#"+HexValue;
        }catch(Exception e){
        LOGGER.log(Level.WARNING, null, e);
        }
        return value;

    }
	/**
	 * Builds the hex digits lowest first, then reverses them. The do-while runs at least once and
	 * a final digit is always appended, so every value below 256 gets two digits: 5 gives "05",
	 * 255 gives "FF"; 256 collects 0, 0, 1 and gives "100".
	 */
	private static String  Dhexadecimal(int num) throws Exception {
		String hexadecimalval = "";
		String hexVal =  "";
		do {
			hexVal = DtoHex(num % 16);
			num = num / 16;
			hexadecimalval += hexVal;
		}while(num/16!=0);
		hexadecimalval += DtoHex(num % 16);
		String final_val = "";
		for(int i =hexadecimalval.length()-1 ;i>=0; i--){
			final_val+=hexadecimalval.charAt(i);
		}
		return final_val;
	}

	/**
	 * Single hex digit for 0 to 15: 10 to 15 become A to F, others are returned as their decimal
	 * text.
	 */
	private static String DtoHex(int num) throws Exception{
		String rem = "";
		switch (String.valueOf(num)){
		case "10" : rem = "A";break;
		case "11" : rem = "B";break;
		case "12" : rem = "C";break;
		case "13" : rem = "D";break;
		case "14" : rem = "E";break;
		case "15" : rem = "F";break;
		default : rem = String.valueOf(num);break;
		}
		return rem;
	}
    

    
    public static String constructURL(String url){
         if(url != null)
         {
               String lowerCaseUrl = url.toLowerCase();               
                
               if(lowerCaseUrl.startsWith("http://"))
                   url = "http://"+url.substring(7);
               else if(lowerCaseUrl.startsWith("https://"))
                   url = "https://"+url.substring(8);
               else if(lowerCaseUrl.startsWith("ftp://"))
                   url = "ftp://"+url.substring(6);
               else if(lowerCaseUrl.startsWith("telnet://"))
                   url = "telnet://"+url.substring(9);
               else if(lowerCaseUrl.startsWith("gopher://"))
                   url = "gopher://"+url.substring(9);
               else if(lowerCaseUrl.startsWith("rlogin://"))
                   url = "rlogin://"+url.substring(9);
               else if(lowerCaseUrl.startsWith("nntp://"))
                   url = "nntp://"+url.substring(7);
               else if(lowerCaseUrl.startsWith("url://"))
                   url = "url://"+url.substring(6);
               else if(lowerCaseUrl.startsWith("www."))
                   url = "www."+url.substring(4);
               else if(lowerCaseUrl.startsWith("mailto:"))
                   url = "mailto:"+url.substring(7);
         }
         return url;
    }
    /**
     * Builds a style-sync response for the given styles: a server action carrying the container's
     * executed action id passes through ResponseAnalyzerDataImpl and its command executor into a
     * DocumentResponseGenerator for the container's workbook, and the generated JSON is wrapped
     * under the resource key. A null or empty map does nothing, and any exception is logged at
     * SEVERE.
     */
    private static void SyncStylesListToClient(Map<String, Map<String, String>> stylesList, WorkbookContainer doc) {
        try{
        if( stylesList != null && !stylesList.isEmpty() )
        {
             	ResponseHelper responseHelper = new ResponseHelper();
            	responseHelper.includeSyncStyles = true;
            	responseHelper.includeActionIdentifier = true;
	        	JSONObject actionObject = new JSONObject();
				actionObject.put("isServerAction",true);
				actionObject.put("lsid",doc.getExecutedActionId());
	    
				ResponseAnalyzerDataImpl responseAnalyzer = new ResponseAnalyzerDataImpl(actionObject, stylesList,responseHelper);
	  			CommandExecutor commandExecutor = responseAnalyzer.getCommandExecutor();
	  			DocumentResponseGenerator documentResponseGenerator = new DocumentResponseGeneratorImpl(doc.getWorkbook(null));

	  			commandExecutor.execute(documentResponseGenerator);

				Object it	 =  documentResponseGenerator.generateResponse();
				JSONObject jsonObject = (JSONObject) it;
				JSONObject dataObject = new JSONObject();
				dataObject.put(doc.getResourceKey(),jsonObject);

				JSONObject resultObject = new JSONObject();
				resultObject.put(Integer.toString(23),dataObject);
				resultObject.put(Integer.toString(43), true);

			 if(doc.getUserProfileList().size()>0)
			 {
			 		UserProfile userProfile = doc.getUserProfileList().get(0);
			 		userProfile.getUserName();
			 }
           
         }
      } catch (Exception ex) {
         LOGGER.log(Level.SEVERE, "[SYNCSTYLE]Exception occured while sending sync styles name", ex);
      }
   }
    
    
    
    
    /**
     * Adds hyperlinks to cell for the text str and returns whether one was added; a null str gives
     * false. With an explicit link, the cell's links are replaced by one link over the whole text
     * at offset 0 if the link validates. Without one, each token of str that validates becomes a
     * link at its offset, added to the cell's existing links.
     */
    public static boolean setLink(String str, String link, Cell cell) {

        if (str == null) {
            return false;
        }

        boolean hasLink = false;

        if (link != null) {
            String validateStr;
            if ((validateStr = validateLink(link, cell.getRow().getSheet().getWorkbook())) != null) {
                cell.removeLinks();
                Link clink = new Link(validateStr, str, 0);
                cell.addLink(clink);
                return true;

            }
            return false;

        } else {

            // Tokens are split on space, tab, newline and the listed punctuation, so a web address
            // followed by a comma or semicolon is taken without it.
            StringTokenizer st = new StringTokenizer(str, " [!`<>,;\"[]$*|{}\n\t");
            ArrayList<String> al = new ArrayList<>(st.countTokens());
            int index = 0;
            while (st.hasMoreTokens()) {
                String webAddr = st.nextToken();
                al.add(webAddr);
                String validateStr;
                if ((validateStr = validateLink(webAddr, cell.getRow().getSheet().getWorkbook())) != null) {
                    index = 0;
                    int value = 0;
                    for (int temp = 0; temp < al.size() - 1; temp++) {
                        value += al.get(temp).toString().length();
                    }

                    // The estimate assumes one delimiter between tokens and is then corrected by
                    // indexOf from there: in "a  b" with two spaces, token "b" is estimated at 1 +
                    // 1 = 2 and found at 3.
                    index = value + (al.size() - 1);
                    index = index + (str.indexOf(webAddr, index) - index);
                    Link clink = new Link(validateStr, webAddr, index);
                    cell.addLink(clink);
                    hasLink = true;

                }
            }
        }

        return hasLink;
    }

    public static String validateLink(String link, Workbook workbook) {
        
        try {
        if(link.startsWith("http://") || link.startsWith("https://")){
            return link;}
        
        if(link.startsWith("www.")){
                link = "http://"+link;
        }
        
        

        UrlValidator urlValidator = UrlValidator.getInstance();
        if (urlValidator.isValid(link)) {
            return link;
        }

        if (validateEmail(link)) {
            
                if (!link.startsWith("mailto:")) {
                    link = "mailto:" + link;
                }
                
                return link;
        }

        // For an internal link the first "#" and every single quote are removed and the rest split
        // at dots: "#'Sheet 2'.A1:B4" gives ["Sheet 2", "A1:B4"]. Sheet names are compared in
        // upper case, so matching ignores case.
        if (link.startsWith("#")) {
             String linkStringArray[] = null;
            List<String> list = null;
            int i;
            list = Arrays.asList(workbook.getSheetNames(false));
            list.replaceAll(String::toUpperCase);
            linkStringArray = link.replaceFirst("#", "").replace("'", "").split("\\.");
            // One part may be a cell or range reference or a sheet name. With two or more parts
            // the first must be a sheet and every ":"-separated piece of the second must be a cell
            // reference, so "Sheet1.A1:B4" checks A1 and B4; parts after the second are not
            // examined.
            if(linkStringArray.length == 1){
               if(CellUtil.isCellRangeBound(linkStringArray[0])){
                   return link;
               }
               else if(list.contains(linkStringArray[0].toUpperCase())){
                   return link;
               }
            }
            else{
               if(list.contains(linkStringArray[0].toUpperCase())){
                   String[] cellrangs = linkStringArray[1].split(":");
                   for( i = 0; i < cellrangs.length; i++){
                       if(!CellUtil.isCellRangeBound(cellrangs[i])){
                            return null;
                       }
                   }
                   return link;
               }
            }
            // Failing those, the first part may name a named expression that is a range, matched
            // ignoring case.
            Iterator<NamedExpression> tr=workbook.getNamedExpressions().iterator();
            while(tr.hasNext())
            {
                NamedExpression namedExp=tr.next();
                final Node child = namedExp.getNode();
                if ((child instanceof ASTRangeNode || child instanceof ASTVarNode) && namedExp.isRange()) {
                    if (linkStringArray[0].equalsIgnoreCase(namedExp.getName())) {
                        return link;
                    }
                }       
          }
        }
        else if (link.startsWith("tel:")) {
            return link;
        }

        
            
            
        }
        catch(Exception e) {
            WorkbookContainer.logger.log(Level.WARNING, "Problem while setting LINK."+link, e);
        }
        return null;
    }

    /*
     * Return false for empty string, null or invalid email
     */
    public static boolean validateEmail(String email) {
        try {
            // Every "mailto:" is removed before matching Android's Patterns.EMAIL_ADDRESS; a null
            // address throws inside the try and gives false.
            if (email.startsWith("mailto:")) {
                email = email.replace("mailto:", "");
            }

            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        } catch (Exception e) {
            return false;
        }
        
    }

    /**
     * Upper-cases the attribute and checks it with StockDataFeed.Attribute.getAttribute; one
     * rejected with IllegalArgumentException gives "Invalid Function.". Every other path,
     * including a null or empty symbol, returns "Invalid Symbol.".
     */
    public static String  fetchStockData(String symbol, String requestedAttribute) throws Exception {
        if (symbol != null && !symbol.equals("")) {
            if (requestedAttribute != null && !"".equals(requestedAttribute)) {
                requestedAttribute = requestedAttribute.toUpperCase();
                try {
                    StockDataFeed.Attribute.getAttribute(requestedAttribute);
                } catch (IllegalArgumentException ex) {
                    return "Invalid Function.";
                }
            }
            symbol = symbol.toUpperCase();
        }
        return "Invalid Symbol.";

    }
   
    /**
     * Collects every field of every line the CSVReader yields, in order, into one flat list of
     * strings. Reading runs until the reader throws, which is how the end of the data is reached;
     * any other read error also just ends the list.
     */
    public static ArrayList getStockDataList(BufferedReader br) {
        
        java.util.ArrayList<String> arrlist = new java.util.ArrayList<>();
        
        CSVReader myReader = new CSVReader(br, ',', '"', true, true);
        try {
            while (true) {
                Vector myAllLine = myReader.getAllFieldsInLine();
                for(int i=0;i<myAllLine.size();i++) {
                    arrlist.add(myAllLine.get(i).toString());
                }
            }
        }
        catch(Exception ee) {
            // reading stops at the end of the data
        }
        
        return arrlist;
        
    }
    




/**
 * Converts a length with a two-letter unit suffix to whole pixels at dpi: the last two characters
 * are cut off as the unit and the rest parsed. Inches are taken as they are, cm multiplied by
 * 0.393701, mm divided by 10 first, pt multiplied by 0.0138888889, one seventy-second; the product
 * with dpi is rounded. At 96 dpi "1in" gives 96, "12pt" gives 16 and "10mm" gives 38. An unknown
 * unit, NaN or an infinite value throws IllegalArgumentException.
 */
public static int convertToPixels(String s, int dpi){
        final double value = Double.valueOf(s.substring(0,s.length()-2));
        double pixsi;
        long spx;

        if(!(value > Double.NEGATIVE_INFINITY && value < Double.POSITIVE_INFINITY)) {
            String errorMsg = "While converting to pixels, Value Out of Bound for : "+s;
            throw new IllegalArgumentException(errorMsg);
           }

       //check for : in, cm, mm, pt      
       if(s.contains("in")){
           // Units are found by contains on the whole string, tested in the order in, cm, mm, pt.
           pixsi = value;
       }
       else if (s.contains("cm")) {
             //convert - inches
           pixsi = value * 0.393701;
       }
       else if (s.contains("mm")) {
           //convert - inches
        pixsi = (value / 10.0) * (0.393701);
       }

       else if (s.contains("pt")) {
           //convert - inches
           pixsi = value * (0.0138888889);
       }
       else {
           // throw exception, if no measurement type is specified
           String errorMsg = "While converting to pixels, No handling for the metric ... "+s;
           throw new IllegalArgumentException(errorMsg);
       }

        spx = Math.round(pixsi * dpi);
        return new Long(spx).intValue();
    }    


}
