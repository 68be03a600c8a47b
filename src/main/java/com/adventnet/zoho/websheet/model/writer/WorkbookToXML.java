/*
 * Serializes a Workbook model into the XML pieces of an OpenDocument spreadsheet's content part.
 * Each public write method appends one element group to a shared StringBuilder and then writes it
 * to the given stream. Writing a sheet resolves temporary style and validation names to registered
 * ones, merges equal neighbouring columns, rows and cells into repeat counts, and records the
 * style, validation and expression names it uses. The style and validation writers read those
 * records, so every sheet must be written first, and older entries that no sheet uses are removed
 * from the workbook. Static helpers copy files, folders or asset trees into zip entries.
 */
package com.adventnet.zoho.websheet.model.writer;

import android.content.res.AssetManager;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Attachment;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.DrawControl;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Form;
import com.adventnet.zoho.websheet.model.FormProperty;
import com.adventnet.zoho.websheet.model.FormRange;
import com.adventnet.zoho.websheet.model.Forms;
import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.Image;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.ScriptEventListener;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.SpecialRange;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.parser.Names;
import com.adventnet.zoho.websheet.model.parser.ODSNameSpace;
import com.adventnet.zoho.websheet.model.parser.XmlName;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotDisplayInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotFieldReference;
import com.adventnet.zoho.websheet.model.pivot.PivotLayoutInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotMember;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotSubtotal;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.EmbeddedText;
import com.adventnet.zoho.websheet.model.style.FontFace;
import com.adventnet.zoho.websheet.model.style.GraphicStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.style.NumberElement;
import com.adventnet.zoho.websheet.model.style.NumberStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.Style;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * An instance holds the state of one save: the used-name sets, the temp-name cache and the save
 * start time build up across calls, and nothing here clears them, so a new writer is needed for
 * each save.
 */
public class WorkbookToXML {

    public static Logger logger = Logger.getLogger(WorkbookToXML.class.getName());
    private Workbook workbook = null;

    /**
     * The buffer starts empty. The save start time used for pruning styles is fixed while this
     * constructor runs, because field initializers run before the constructor body.
     */
    public WorkbookToXML(Workbook workbook) {
        this.workbook = workbook;
        buff = new StringBuilder();
    }
    /**
     * Set when a new name is given to a style or number style while writing; isStylesChanged
     * reports it.
     */
    private boolean isStylesChanged = false;
    /**
     * Set when a content validation is registered under a new name while writing.
     */
    private boolean isContentValidationChanged = false;
    /**
     * Hands out fresh names per kind, continuing after the highest number found in the matching
     * workbook map.
     */
    private final NextStyleNamesObject nextStyleNames = new NextStyleNamesObject();
    /**
     * Names of registered styles equal to the workbook's default table, column and row styles.
     * Each is computed on first need and then reused for every sheet.
     */
    private String nameForDefaultTableStyle, nameForDefaultColumnStyle, nameForDefaultRowStyle;

    /**
     * Finds or registers a style equal to the workbook's default row style and keeps its name,
     * which replaces the default_ro placeholder on rows.
     */
    private void setDefaultRowStyleName() {
        nameForDefaultRowStyle = getMatchingStyle(workbook.createDefaultRowStyle()).getStyleName();
    }

    /**
     * Same as the row case, for the default_co placeholder on column headers.
     */
    private void setDefaultColumnStyleName() {
        nameForDefaultColumnStyle = getMatchingStyle(workbook.createDefaultColumnStyle()).getStyleName();
    }

    /**
     * Works on a clone of the shared default table style, because getMatchingElement renames the
     * object it is given and puts it into the table style map when no equal style exists.
     */
    private void setDefaultTableStyleName() {
        nameForDefaultTableStyle = getMatchingStyle(TableStyle.DEFAULT_TABLESTYLE.clone()).getStyleName();
    }

    /**
     * Numbering source for new style and validation names, one counter per kind. The counter
     * starts from the highest number already present under the kind's prefix.
     */
    private static class NextStyleNamesObject {

        /**
         * Kind constants; each is both the index into lastStyleNames and the selector for the name
         * prefix.
         */
        private final static int COLUMNSTYLE = 0, ROWSTYLE = 1, TABLESTYLE = 2, CELLSTYLE = 3, NUMBERSTYLE = 4, CONTENTVALIDATION = 5;
        /**
         * Null for a kind until its first request; afterwards it holds the last number handed out
         * for that kind.
         */
        private final Integer[] lastStyleNames = new Integer[6];

        /**
         * Maps a kind to its name prefix. Any other value throws IllegalArgumentException.
         */
        private String getStyleNamePrefix(int styletype) {
            switch (styletype) {
                case NUMBERSTYLE:
                    return "N";
                case CELLSTYLE:
                    return "ce";
                case TABLESTYLE:
                    return "ta";
                case COLUMNSTYLE:
                    return "co";
                case ROWSTYLE:
                    return "ro";
                case CONTENTVALIDATION:
                    return "val";
                default:
                    throw new IllegalArgumentException("STYLETYPE not valid >>> " + styletype);
            }
        }

        /**
         * Example for CELLSTYLE with names {ce1, ce7, ceX, co3}: co3 lacks the prefix, ceX does
         * not parse, so the maximum is 7 and the result is ce8. A second call returns ce9 without
         * scanning again.
         */
        private String getNextStyleName(int stypeType, Set<String> availableNameSet) {
            String namePatternPrefix = getStyleNamePrefix(stypeType);
            // The set is scanned once per kind. Later calls only increment the cached counter, so
            // names added to the set after the first scan are not looked at.
            if (lastStyleNames[stypeType] == null) {
                int max = 0;
                for (String name : availableNameSet) {

                    if (!name.startsWith(namePatternPrefix)) {
                        continue;
                    }
                    try {
                        // A suffix that is not an integer throws NumberFormatException, and that
                        // name is ignored.
                        int currentNo = Integer.parseInt(name.substring(namePatternPrefix.length()));
                        if (currentNo > max) {
                            max = currentNo;
                        }
                    } catch (NumberFormatException e) {//No logging
                    }
                }
                lastStyleNames[stypeType] = max;
            }
            // Pre-increment, so the number returned is one past the highest seen or last issued.
            return namePatternPrefix + (++lastStyleNames[stypeType]);
        }
    }
    /**
     * Pending output. Each public writer resets it after its write, and writeAndFlush empties it
     * earlier once it passes 8 KB.
     */
    private StringBuilder buff;
    /**
     * Cell style names recorded while writing sheets, including parent names; setCellStyleXML
     * writes the styles named here.
     */
    private final Set<String> cellStyleSet = new HashSet<>();
    /**
     * Number style names that setNumberStyleXML keeps; filled by initDataStyleSet.
     */
    private final Set<String> dataStyleSet = new HashSet<>();
    /**
     * Table style names of the sheets written so far.
     */
    private final Set<String> tableStyleSet = new HashSet<>();
    /**
     * Row style names written on table-row tags.
     */
    private final Set<String> rowStyleSet = new HashSet<>();
    /**
     * Column style names written on table-column tags.
     */
    private final Set<String> columnStyleSet = new HashSet<>();
    /**
     * Validation names carried by written cells; getContentValidationXml writes these.
     */
    private final Set<String> contentValidationSet = new HashSet<>();
    /**
     * Caches the merge of a cell style with a pattern's number style, so each combination gets one
     * registered style name.
     */
    private final Map<String, String> cellStylePatternMap = new HashMap<>();//<currentCellStyle+"_"+numberstylename, newCellStyle >
    /**
     * Stream of the public write call in progress. writeAndFlush sends output here before that
     * call ends.
     */
    private OutputStream fos;

    /**
     * Writes the XML declaration and the office:document-content start tag with every namespace
     * declaration; the caller writes the closing tag later.
     */
    public void writePrologXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buff.append("<office:document-content " + new ODSNameSpace().getAllNS() + "office:version=\"1.2\">");

        // Write errors are logged and not rethrown, so the caller gets no exception when output is
        // incomplete.
        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }

        // A fresh buffer keeps the next writer from writing this output again.
        buff = new StringBuilder();
    }
    /**
     * Expression to name map of the sheet being written. writeSheetXML resets it, getTableCellTag
     * fills it and getExpressionsXML writes it.
     */
    private HashMap<Expression, String> currSheetsExpressionToExpressionNameMap;

    /**
     * Writes the font-face declarations from the workbook's font map. Running it after the
     * automatic styles includes the fonts that getTextPropsXML adds while styles are built.
     */
    public void writeFontFaceDeclsXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<office:font-face-decls>");
        getFontFaceXML();
        buff.append("</office:font-face-decls>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }

        buff = new StringBuilder();
    }

    /**
     * Writes the automatic styles. It relies on the used-name sets filled by writeSheetXML and
     * removes unused older styles from the workbook's maps as a side effect.
     */
    public void writeAutomaticStyleXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<office:automatic-styles>");
        setStyles();
        buff.append("</office:automatic-styles>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    /**
     * Writes the content validations kept by getContentValidationXml. It must follow the sheets,
     * since cells record the validation names they use.
     */
    public void writeContentValidationsXml(OutputStream fos) {
        this.fos = fos;
        buff.append("<table:content-validations>");
        getContentValidationXml();
        buff.append("</table:content-validations>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    /**
     * Writes validations used in this save and older validations still listed by some sheet. Older
     * validations listed by no sheet are removed. Validations created during this save and left
     * unused are neither written nor removed.
     */
    private void getContentValidationXml() {
        // The values are copied into an array first, so removeContentValidation inside the loop
        // does not touch what is being iterated.
        ContentValidation[] validations = workbook.getContentValidationMap().values().toArray(new ContentValidation[0]);
        for (ContentValidation validation : validations) {
            // Used by a cell written in this save, so it is written.
            if (contentValidationSet.contains(validation.getName())) {//used 
                getContentValidationTag(workbook, validation);
                continue;
            }
            // Created before this writer existed: it is kept only if some sheet's recorded used
            // list still names it.
            if (saveStartTime > validation.getCreatedTime()) {//created in earlier save
                boolean isUnUsed = true;
                for (Sheet sheet : getWorkbook().getSheets()) {
                    if (sheet.getUsedContentValidationList().contains(validation.getName())) {
                        isUnUsed = false;
                        break;
                    }
                }
                if (isUnUsed) {
                    workbook.removeContentValidation(validation.getName());
                    continue;
                }
                getContentValidationTag(workbook, validation);
            }
        }
    }

    /**
     * Writes one table:content-validation element, with help and error message children when
     * present.
     */
    private void getContentValidationTag(Workbook workbook, ContentValidation contentValidation) {
        String attribute = XMLWriter.createStartTagOpen("table:content-validation", contentValidation.getAttributes(), contentValidation.getValues(workbook), false);
        buff.append(attribute);
        DVHelpMessage dVHelpMessage = contentValidation.getHelpMessage();
        if(dVHelpMessage!=null){
           getHelpMessageTag(dVHelpMessage);
        }
        DVErrorMessage dVErrorMessage = contentValidation.getErrorMessage();
        if(dVErrorMessage!=null){
            getErrorMessageTag(dVErrorMessage);
        }
        buff.append("</table:content-validation>");
    }

    private void getHelpMessageTag(DVHelpMessage dVHelpMessage){
        String attribute = XMLWriter.createStartTagOpen("table:help-message", dVHelpMessage.getAttributes(), dVHelpMessage.getValues(), false);
        buff.append(attribute);
        getMessageTag(dVHelpMessage.getContent());
        buff.append("</table:help-message>");
    }
    
    private void getErrorMessageTag(DVErrorMessage dVErrorMessage){
        String attribute = XMLWriter.createStartTagOpen("table:error-message", dVErrorMessage.getAttributes(), dVErrorMessage.getValues(), false);
        buff.append(attribute);
        getMessageTag(dVErrorMessage.getContent());
        buff.append("</table:error-message>");
    }
    
    /**
     * Each line becomes a text:p. An empty string gives one empty paragraph, because split returns
     * the whole string when there is no match. Edge spaces become text:s tags through
     * getContentTag.
     */
    private void getMessageTag(String content){
        for (String messageText : content.split("\n")) {
            buff.append("<text:p>");
            buff.append(getContentTag(messageText));
            buff.append("</text:p>");
        }
    }
    
    /**
     * Writes one table:table element. The table style is resolved first, so the start tag carries
     * its final name. Forms, shapes, columns, rows, conditional formats and sparklines follow. The
     * expressions block comes last, because getTableCellTag fills the expression map while the
     * rows are written.
     */
    public void writeSheetXML(Sheet sheet, OutputStream fos) {
        this.fos = fos;
        // Expression names restart at f0 for each sheet.
        currSheetsExpressionToExpressionNameMap = new HashMap<>();
        // Must come before the start tag is built, since the sheet's attributes include its table
        // style name.
        setTableStyle(sheet);
        String attribute = XMLWriter.createStartTagOpen("table:table", sheet.getAttributes(), sheet.getValues(), false);
        buff.append(attribute);
        getFormsXML(sheet);
        getShapesXML(sheet);
        logger.log(Level.INFO, "setColumnStyleProperty >>>entering writesheetxml" + sheet.getName());
        getColumnHeaderXML(sheet);
        // Rows are written after the column headers, so the headers' default cell style names are
        // already resolved when setCellStyleName compares cell styles with them.
        getRowXML(sheet);
        getConditionalFormatsXML(sheet);
        getSparklinesXML(sheet);
        getExpressionsXML();
        buff.append("</table:table>");
        // Trims the sheet's recorded used-name lists to names this writer has recorded from the
        // sheets written so far. The pruning in setStyles and getContentValidationXml reads these
        // lists later.
        sheet.getUsedCellStyleNameList().retainAll(cellStyleSet);
        sheet.getUsedRowStyleNameList().retainAll(rowStyleSet);
        sheet.getUsedColumnStyleNameList().retainAll(columnStyleSet);
        sheet.getUsedContentValidationList().retainAll(contentValidationSet);
        // The sheet's table style counts as used once the sheet is written, under the name
        // setTableStyle gave it.
        tableStyleSet.add(sheet.getStyleName());
        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    /**
     * Writes the workbook's named expressions, then each sheet's form, protection, discussion and
     * checkbox ranges, all inside one table:named-expressions element.
     */
    public void writeNamedExpressionsXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<table:named-expressions>");
        getNamedExpressionXML();
        buff.append("</table:named-expressions>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    /**
     * Writes the completed pivot tables; a null list gives an empty container.
     */
    public void writePivotTablesXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<table:data-pilot-tables>");
        List<PivotTable> pivotTables = workbook.getPivotTables();
        if (pivotTables != null) {
            for (PivotTable pivotTable : pivotTables) {
                getPivotTableXML(pivotTable);
            }
        }
        buff.append("</table:data-pilot-tables>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    /**
     * Writes one table:database-range for each sheet that has a filter range, with its filter tree
     * nested inside.
     */
    public void writeFilterRangesXML(OutputStream fos) {
        this.fos = fos;
        buff.append("<table:database-ranges>");
        for (Sheet sheet : workbook.getSheets()) {
            FilterRange filterRange = sheet.getFilterRange();
            if (filterRange != null) {
                String attribute = XMLWriter.createStartTagOpen("table:database-range", filterRange.getAttributes(), filterRange.getValues(), false);
                buff.append(attribute);
                Filter filter = filterRange.getFilter();
                if (filter != null) {
                    getFilterXML(filter);
                }
                buff.append("</table:database-range>");
            }
        }
        buff.append("</table:database-ranges>");

        try {
            fos.write(buff.toString().getBytes());
        } catch (IOException ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff = new StringBuilder();
    }

    private void getFontFaceXML() {
        String fontXML = getFontFaceXML(this.getWorkbook());
        buff.append(fontXML);

    }

    /**
     * Builds one self-closing style:font-face tag per entry of the workbook's font map, in the
     * map's iteration order. It needs no writer instance.
     */
    public static String getFontFaceXML(Workbook workbook) {
        StringBuilder buffn = new StringBuilder();
        for (Object face : workbook.getFontFaceMap().values()) {
            FontFace fontface = (FontFace) face;
            buffn.append(XMLWriter.createStartTagClose("style:font-face", fontface.getAttributes(), fontface.getValues(), false));
        }
        return buffn.toString();
    }

    /**
     * Column, table and row styles go first. initDataStyleSet must run before setNumberStyleXML,
     * which removes number styles absent from dataStyleSet. It must also run before
     * setCellStyleXML, because it can add older cell styles that are still used to cellStyleSet.
     */
    private void setStyles() {
        setColumnStyleXML();
        setTableStyleXML();
        setRowStyleXML();
        initDataStyleSet();
        setNumberStyleXML();
        setCellStyleXML();
        setParagraphStyleXML();
        setTextStyleXML();
        setGraphicStyleXML();
    }

    /**
     * Copies a stream into a new zip entry in 10240-byte chunks. The entry is named filename,
     * prefixed by dirname and a slash unless dirname is empty; for example, dirname META-INF and
     * file manifest.xml give META-INF/manifest.xml. Copy errors are logged, not thrown, and the
     * stream is closed in the finally block.
     */
    public static void writeFileFixer(String dirname, ZipOutputStream outEntry, InputStream assetManager, String filename) throws Exception {
        byte[] buffer = new byte[10240];
        String zipname = filename;

        // An empty dirname places the entry at the root of the zip.
        if (!dirname.equals("")) {
            zipname = dirname + "/" + filename;
        }
        try {
            outEntry.putNextEntry(new ZipEntry(zipname));
            int bytesRead;
            while ((bytesRead = assetManager.read(buffer, 0, 10240)) != -1) {
                outEntry.write(buffer, 0, bytesRead);
            }
            assetManager.close();
        } catch (Exception e) {
            logger.log(Level.WARNING, "EXCEPTION ---->", e);
        } finally {
            assetManager.close();
        }
    }

    /**
     * Recursively copies an Android asset folder into the zip. Assets are opened by dirname,
     * treename and name, but written under treename only, so dirname stays out of the zip path.
     * For example, dirname tpl, treename sub and asset a.xml read tpl/sub/a.xml and write the
     * entry sub/a.xml.
     */
    public static void exploreFolderFixer(String dirname, ZipOutputStream outEntry, String treename, AssetManager assetManager) throws Exception {
        String pathname = dirname + "/" + treename;
        // AssetManager.list returns the child names under the given asset path.
        String[] files = assetManager.list(pathname);
        for (int i = 0; i < files.length; i++) {
            String name = files[i];
            File file = new File(dirname + "/" + treename, name);
            boolean isDir = false;
            try {
                // an entry that cannot be opened as a file is treated as a folder
                InputStream probe = assetManager.open(file.getPath());
                // A probe that opens counts as a file; the stream is closed at once and opened
                // again for copying.
                isDir = probe == null;
                if (probe != null) {
                    probe.close();
                }
            } catch (IOException e) {
                isDir = true;
            }
            // A folder recurses with its name added to treename, so deeper entries keep their full
            // relative path.
            if (isDir) {
                String filenametree = treename + "/" + name;
                exploreFolderFixer(dirname, outEntry, filenametree, assetManager);
            }
            if (!isDir) {
                // The file is opened again here because the probe stream was already closed.
                writeFileFixer(treename, outEntry, assetManager.open(file.getPath()), name);
            }
        }
    }

    /**
     * Picks the cell styles whose number styles are kept, checking in order: default or
     * conditional-only styles; the Default and built-in default styles, which are skipped; styles
     * used in this save; and older styles, which are removed when no sheet lists them. It reads
     * conditionalCellStyleNameSet, which getConditionalFormatsXML fills while sheets are written.
     */
    private void initDataStyleSet() {
        logger.log(Level.OFF, "workbooktoxml -- init dataStyleSet", this);
        for (CellStyle cellStyle : workbook.getCellStyleMap().values()) {
            if (cellStyle.isDefaultStyle() || getConditionalCellStyleNameSet().contains(cellStyle.getStyleName())) {//Default Cell Style and those are only used for conditional styling MUST be added
                updateDataStyleSet(cellStyle);
                continue;
            }
            // These names are neither removed nor have their number styles added by this branch.
            if ("Default".equals(cellStyle.getStyleName()) || CellUtil.getDefaultCellStyles().contains(cellStyle.getStyleName())) {
                continue;
            }
            if (cellStyleSet.contains(cellStyle.getStyleName())) {
                updateDataStyleSet(cellStyle);
                continue;
            }
            // A style created during this save and used by no written cell falls through every
            // branch, so it is neither kept nor removed.
            if (saveStartTime > cellStyle.getCreatedTime()) {//created in earlier save
                boolean isUnUsed = true;
                for (Sheet sheet : getWorkbook().getSheets()) {
                    if (sheet.getUsedCellStyleNameList().contains(cellStyle.getStyleName())) {
                        isUnUsed = false;
                        break;
                    }
                }
                if (isUnUsed) {
                    getWorkbook().getCellStyleMap().remove(cellStyle.getStyleName());
                    continue;
                }
                // An older style that a sheet still lists is added to cellStyleSet, so
                // setCellStyleXML writes it too.
                cellStyleSet.add(cellStyle.getStyleName());
                updateDataStyleSet(cellStyle);
            }
        }
    }

    /**
     * Wraps the column properties in a style:style element. The row and table style tags below
     * have the same shape.
     */
    private void getColumnStyleTag(ColumnStyle columnstyle) {
        String style = XMLWriter.createStartTagOpen("style:style", columnstyle.getStyleAttributes(), columnstyle.getStyleValues(), false);
        String prop = XMLWriter.createStartTagClose("style:table-column-properties", columnstyle.getAttributes(), columnstyle.getValues(), false);
        buff.append(style);
        buff.append(prop);
        buff.append("</style:style>");
    }

    /**
     * Writes column styles used in this save, and older ones that a sheet still lists. For
     * example, an older style co3 that is absent from columnStyleSet and from every sheet's used
     * column list is removed from the workbook's map. If one sheet still lists co3, it is written.
     */
    private void setColumnStyleXML() {
        for (ColumnStyle columnstyle : workbook.getColumnStyleMap().values()) {
            String stylename = columnstyle.getStyleName();
            if (columnStyleSet.contains(stylename)) {// already used in sheet
                getColumnStyleTag(columnstyle);
                continue;
            }
            if (saveStartTime > columnstyle.getCreatedTime()) {//not created in current save operation
                boolean isUnUsed = true;
                for (Sheet sheet : getWorkbook().getSheets()) {
                    if (sheet.getUsedColumnStyleNameList().contains(stylename)) {
                        isUnUsed = false;
                        break;
                    }
                }
                if (isUnUsed) {
                    workbook.getColumnStyleMap().remove(stylename);
                    continue;
                }
                getColumnStyleTag(columnstyle);
            }

        }
    }

    /**
     * Same shape as the column style tag, with table-row-properties inside.
     */
    private void getRowStyleTag(RowStyle rowstyle) {
        String style = XMLWriter.createStartTagOpen("style:style", rowstyle.getStyleAttributes(), rowstyle.getStyleValues(), false);
        String prop = XMLWriter.createStartTagClose("style:table-row-properties", rowstyle.getAttributes(), rowstyle.getValues(), false);
        buff.append(style);
        buff.append(prop);
        buff.append("</style:style>");
    }

    /**
     * Same retention rule as for column styles, using each sheet's used row style list.
     */
    private void setRowStyleXML() {
        for (RowStyle rowstyle : workbook.getRowStyleMap().values()) {
            String stylename = rowstyle.getStyleName();
            if (rowStyleSet.contains(stylename)) {
                getRowStyleTag(rowstyle);
                continue;
            }
            if (saveStartTime > rowstyle.getCreatedTime()) {//created in earlier save
                boolean isUnUsed = true;
                for (Sheet sheet : getWorkbook().getSheets()) {
                    if (sheet.getUsedRowStyleNameList().contains(stylename)) {
                        isUnUsed = false;
                        break;
                    }
                }
                if (isUnUsed) {
                    workbook.getRowStyleMap().remove(stylename);
                    continue;
                }
                getRowStyleTag(rowstyle);
            }
        }
    }

    private void getTableStyleTag(TableStyle tablestyle) {
        String style = XMLWriter.createStartTagOpen("style:style", tablestyle.getStyleAttributes(), tablestyle.getStyleValues(), false);
        String prop = XMLWriter.createStartTagClose("style:table-properties", tablestyle.getAttributes(), tablestyle.getValues(), false);
        buff.append(style);
        buff.append(prop);
        buff.append("</style:style>");
    }

    /**
     * Same retention rule, except that an older table style counts as used when it is some sheet's
     * current style name, not when it appears in a recorded list.
     */
    private void setTableStyleXML() {
        for (TableStyle tablestyle : workbook.getTableStyleMap().values()) {
            String stylename = tablestyle.getStyleName();
            if (tableStyleSet.contains(stylename)) {
                getTableStyleTag(tablestyle);
                continue;
            }
            if (saveStartTime > tablestyle.getCreatedTime()) {//created in earlier save
                boolean isUnUsed = true;
                for (Sheet sheet : getWorkbook().getSheets()) {
                    // sheet.getStyleName already holds the name set by setTableStyle for the
                    // sheets written in this save.
                    if (sheet.getStyleName().equals(stylename)) {
                        isUnUsed = false;
                        break;
                    }
                }
                if (isUnUsed) {
                    workbook.getTableStyleMap().remove(stylename);
                    continue;
                }
                getTableStyleTag(tablestyle);
            }
        }
    }

    /**
     * Writes each number style named in dataStyleSet as a number:<type> element, with text
     * properties, number elements and map conditions as children.
     */
    private void setNumberStyleXML() {
        for (NumberStyle numberstyle : workbook.getNumberStyleMap().values()) {
            // Built-in default number styles are skipped here and are not removed.
            if (CellUtil.getDefaultNumberStyles().contains(numberstyle.getStyleName())) {
                continue;
            }
            // Every other number style not marked by initDataStyleSet is removed from the
            // workbook.
            if (!dataStyleSet.contains(numberstyle.getStyleName())) {
                getWorkbook().getNumberStyleMap().remove(numberstyle.getStyleName());
                continue;
            }
            String attribute = XMLWriter.createStartTagOpen("number:" + numberstyle.getStyleType(), numberstyle.getAttributes(), numberstyle.getValues(), false);
            buff.append(attribute);
            TextStyle textstyle = numberstyle.getTextStyle();
            if (textstyle != null) {
                // getTextPropsXML may register a new font face as it builds the properties.
                buff.append(getTextPropsXML(textstyle));
            }
            List<MapStyle> mapStyleList;
            for (NumberElement each_element : numberstyle.getNumberElementList()) {
                addNumberElementTag(each_element);

            }
            mapStyleList = numberstyle.getMapStyleList();
            for (MapStyle mapstyle : mapStyleList) {
                buff.append(getMapStyleXML(workbook, mapstyle));
            }
            buff.append("</number:").append(numberstyle.getStyleType()).append(">");
        }
    }

    /**
     * A fill-character element becomes loext:fill-character holding the encoded repeat character.
     * Any other element becomes number:<tag> with its encoded content, embedded texts, space
     * indexes and repeat index as children.
     */
    private void addNumberElementTag(NumberElement numbElement) {
        // Compared by tag name, so only this exact name takes the loext branch.
        if (numbElement.getTagName().equals("fill-character")) {
            String attribute = XMLWriter.createStartTagOpen("loext:fill-character", new String[]{}, new String[]{}, false);
            buff.append(attribute);
            buff.append(XMLWriter.xmlEncode(numbElement.getRepeatChar()));
            buff.append("</loext:fill-character>");
        } else {
            String attribute = XMLWriter.createStartTagOpen("number:" + numbElement.getTagName(), numbElement.getAttributes(), numbElement.getValues(), false);
            buff.append(attribute);
            if (numbElement.getContent() != null) {
                buff.append(XMLWriter.xmlEncode(numbElement.getContent()));
            }
            if (numbElement.getEmbeddedTextsList() != null && !numbElement.getEmbeddedTextsList().isEmpty()) {
                for (EmbeddedText embeddedText : numbElement.getEmbeddedTextsList()) {
                    addEmbeddedTextTag(embeddedText);
                }
            }
            // Joins the indexes with semicolons and no trailing separator: [2, 5, 9] gives 2;5;9
            // and [4] gives 4.
            if (numbElement.getSpaceIndexs() != null && !numbElement.getSpaceIndexs().isEmpty()) {
                List<?> SpaceIndexs = numbElement.getSpaceIndexs();
                int j = 0;
                String last = ";";
                String spaceIndex = "";
                for (j = 0; j < SpaceIndexs.size(); j++) {
                    if (j == SpaceIndexs.size() - 1) {
                        last = "";
                    }
                    spaceIndex = spaceIndex + SpaceIndexs.get(j) + last;
                }
                addSpaceIndexs(spaceIndex);
            }
            // A repeat index of -1 means there is none, and no repeat-indexs child is written.
            if (numbElement.getRepeatIndex() != -1) {
                addRepeatIndex(numbElement.getRepeatIndex(), numbElement.getRepeatChar(), numbElement.getRepeatLocation().toString());
            }
            buff.append("</number:").append(numbElement.getTagName()).append(">");

        }
    }

    /**
     * Writes an empty number:space-indexs element whose single attribute holds the joined index
     * list.
     */
    private void addSpaceIndexs(String spaceIndex) {

        String[] attr = {"number:space-indexs-string"};

        String[] values = {spaceIndex};
        String spaceindex = XMLWriter.createStartTagOpen("number:space-indexs", attr, values, false);
        buff.append(spaceindex);
        buff.append("</number:space-indexs>");

    }

    /**
     * Writes an empty number:repeat-indexs element with the index and the repeat character as
     * attributes.
     */
    private void addRepeatIndex(int repeatindex, String repeatchar, String repeatlocation) {

        String[] attr = {"number:repeat-index", "number:repeat-char"};

        String[] values = {String.valueOf(repeatindex), repeatchar};
        String repeatindexs = XMLWriter.createStartTagOpen("number:repeat-indexs", attr, values, false);
        buff.append(repeatindexs);
        buff.append("</number:repeat-indexs>");
    }

    /**
     * Writes a number:embedded-text element with its encoded text when the text is not null.
     */
    private void addEmbeddedTextTag(EmbeddedText embeddedText) {
        String eText = XMLWriter.createStartTagOpen("number:embedded-text", embeddedText.getAttributes(), embeddedText.getValues(), false);
        buff.append(eText);
        if (embeddedText.getContent() != null) {
            buff.append(XMLWriter.xmlEncode(embeddedText.getContent()));
        }
        buff.append("</number:embedded-text>");

    }
    /**
     * Time this writer was created. Styles and validations created earlier are treated as left
     * from a previous save, and they are removed when no sheet lists them.
     */
    private final long saveStartTime = System.currentTimeMillis();

    /**
     * Builds one cell style element and returns it, also appending it to buff when appendtoBuffer
     * is true. A null style gives an empty string. Empty table-cell, paragraph and text property
     * elements are left out.
     */
    public String getCellStyleTag(CellStyle cellstyle, boolean appendtoBuffer) {
        if (cellstyle == null) {
            logger.log(Level.INFO, "SHOULD BE FIXED : cellStyle parameter is null in WorkbookToXML.getCellStyleTag() method");
            return "";
        }
        String parenStyleName = cellstyle.getParenStyleName();
        // A temp parent name is replaced only when changedTempNames already resolved it, so the
        // written parent names a registered style.
        if (parenStyleName != null && parenStyleName.startsWith("temp")) {
            String changedParenStyle = changedTempNames.get(parenStyleName);
            if (changedParenStyle != null) {
                cellstyle.setParenStyleName(changedParenStyle);//change the Temporary ParentStyle Name (Residue of Import)
            }
        }
        StringBuilder casbuff = new StringBuilder();
        String style = XMLWriter.createStartTagOpen("style:style",
                cellstyle.getStyleAttributes(), cellstyle.getStyleValues(), false);
        String prop = XMLWriter.createStartTagClose("style:table-cell-properties",
                cellstyle.getAttributes(), cellstyle.getValues(), false);
        casbuff.append(style);
        // An element with no attributes comes back as a bare self-closing tag, so comparing
        // against that string detects an empty property set.
        if (!prop.equals("<style:table-cell-properties/>")) {
            casbuff.append(prop);
        }

        String para_prop = getParagraphPropsXML(cellstyle.getParagraphStyle());
        if (!para_prop.equals("<style:paragraph-properties/>")) {
            casbuff.append(para_prop);
        }
        String text_prop = getTextPropsXML(cellstyle.getTextStyle());
        if (!text_prop.equals("<style:text-properties/>")) {
            casbuff.append(text_prop);
        }
        casbuff.append("</style:style>");
        if (appendtoBuffer) {
            buff.append(casbuff);
        }
        return casbuff.toString();

    }

    /**
     * Writes every style named in cellStyleSet. A name with no style in the workbook is logged and
     * skipped.
     */
    private void setCellStyleXML() {

        for (String each_style : cellStyleSet) {
            // Flushes buff to the stream once it passes 8 KB, so a workbook with many styles does
            // not hold all of them in memory.
            writeAndFlush();
            CellStyle cellstyle = workbook.getCellStyle(each_style);
            if (cellstyle == null) {
                logger.log(Level.INFO, "SHOULD BE FIXED : cellStyle object not found with name : {0}", each_style);
                continue;
            }
            getCellStyleTag(cellstyle, true);
        }
    }

    /**
     * Marks the cell style's number style, and every number style that its map conditions apply,
     * as needed. For example, data style N3 with map styles applying N4 and N5 adds N3, N4 and N5.
     * An unknown data style name adds nothing.
     */
    private void updateDataStyleSet(CellStyle cellStyle) {
        NumberStyle numberstyle = getWorkbook().getNumberStyle(cellStyle.getDataStyleName());
        if (numberstyle != null) {
            this.dataStyleSet.add(numberstyle.getStyleName());
            if (numberstyle.getMapStyleList().isEmpty()) {
                return;
            }
            for (MapStyle mapStyle : numberstyle.getMapStyleList()) {
                String datastyleName = ((NumberStyle) mapStyle.getApplyStyle()).getStyleName();
                if (datastyleName != null) {
                    this.dataStyleSet.add(datastyleName);
                }
            }
        }
    }

    /**
     * Writes every graphic style in the workbook's map; no pruning applies to this kind. An empty
     * graphic-properties element is left out.
     */
    private void setGraphicStyleXML() {
        for (GraphicStyle graphicstyle : getWorkbook().getGraphicStyleMap().values()) {
            String graphicStyle = XMLWriter.createStartTagOpen("style:style", graphicstyle.getStyleAttributes(), graphicstyle.getStyleValues(), false);
            String graphicProp = XMLWriter.createStartTagClose("style:graphic-properties", graphicstyle.getAttributes(), graphicstyle.getValues(), false);
            buff.append(graphicStyle);
            if (!graphicProp.equals("<style:graphic-properties/>")) {
                buff.append(graphicProp);
            }
            buff.append("</style:style>");

        }
    }

    /**
     * Writes every paragraph style, with paragraph and text properties when they are not empty.
     */
    private void setParagraphStyleXML() {
        for (ParagraphStyle paragraphstyle : getWorkbook().getParagraphStyleMap().values()) {
            String paragraphStyle = XMLWriter.createStartTagOpen("style:style", paragraphstyle.getStyleAttributes(), paragraphstyle.getStyleValues(), false);
            buff.append(paragraphStyle);
            if (!getParagraphPropsXML(paragraphstyle).equals("<style:paragraph-properties/>")) {
                buff.append(getParagraphPropsXML(paragraphstyle));
            }

            TextStyle textStyle = paragraphstyle.getTextStyle();
            if (!getTextPropsXML(textStyle).equals("<style:text-properties/>")) {
                buff.append(getTextPropsXML(textStyle));
            }

            buff.append("</style:style>");
        }
    }

    /**
     * Writes every text style in the map, with its text properties when they are not empty.
     */
    private void setTextStyleXML() {
        for (TextStyle textStyle : getWorkbook().getTextStyleMap().values()) {
            String textstyle = XMLWriter.createStartTagOpen("style:style", textStyle.getStyleAttributes(), textStyle.getStyleValues(), false);
            buff.append(textstyle);
            if (!getTextPropsXML(textStyle).equals("<style:text-properties/>")) {
                buff.append(getTextPropsXML(textStyle));
            }

            buff.append("</style:style>");

        }
    }

    private String getParagraphPropsXML(ParagraphStyle paragraphStyle) {
        return XMLWriter.createStartTagClose("style:paragraph-properties", paragraphStyle.getAttributes(), paragraphStyle.getValues(), false);
    }

    /**
     * Before building text properties, a font name missing from the workbook's font map is
     * registered as a new variable-pitch face named after the font. The font-face declarations
     * written later then include it.
     */
    private String getTextPropsXML(TextStyle textstyle) {
        String fontName = textstyle.getFontName();
        if (fontName != null && !workbook.getFontFaceMap().keySet().contains(fontName)) {
            FontFace font = new FontFace();
            font.setStyleName(fontName);
            font.setFontFamily(fontName);
            font.setFontPitch("variable");
            workbook.addFontFace(font);
        }
        return XMLWriter.createStartTagClose("style:text-properties", textstyle.getAttributes(), textstyle.getValues(), false);
    }

    private String getMapStyleXML(Workbook workbook, MapStyle mapStyle) {
        return XMLWriter.createStartTagClose("style:map", mapStyle.getNumberStyleAttributes(), mapStyle.getNumberStyleValues(workbook), false);
    }

    /**
     * Writes the filter element named by its tag. The child filter is nested before this filter's
     * own conditions, and the recursion follows the child chain until it reaches null.
     */
    private void getFilterXML(Filter filter) {
        buff.append("<").append(filter.getTagName()+">"); //NO i18N
        Filter childFilter = filter.getChildFilter();
        // The child is written inside this element, before the closing tag.
        if (childFilter != null) {
            getFilterXML(childFilter);
        }
        List<FilterCondition> filterConditionList = filter.getFilterConditionList();
        for (int i = 0; i < filterConditionList.size(); i++) {
            FilterCondition filtercondition = filterConditionList.get(i);
            String filterConditionTag = XMLWriter.createStartTagClose("table:filter-condition", filtercondition.getAttributes(), filtercondition.getValues(), false);
            buff.append(filterConditionTag);
        }
        buff.append("</").append(filter.getTagName()+">"); //NO i18N
    }

    /**
     * Writes the workbook named expressions and then the generated named ranges of each sheet.
     * Every generated entry is a table:named-range.
     */
    private void getNamedExpressionXML() {
        // Iterates over a copy of the workbook's list of named expressions.
        List<NamedExpression> namedexpressions = new ArrayList<>(getWorkbook().getNamedExpressions());
        Iterator<NamedExpression> of = namedexpressions.iterator();
        while (of.hasNext()) {
            NamedExpression namedexpression = of.next();
            String tag = "table:named-expression";
            // Range names use table:named-range, and all others use table:named-expression.
            if (namedexpression.isRange()) {
                tag = "table:named-range";
            }
            String tag1 = XMLWriter.createStartTagClose(tag, namedexpression.getAttributes(), namedexpression.getValues(getWorkbook()), false);
            buff.append(tag1);
        }
        // The protection attribute names are shared by every protection range of every sheet.
        String[] attributes = Protection.getAttributes();
        for (Sheet sheet : workbook.getSheets()) {
            FormRange formRange = sheet.getFormRange();
            if (formRange != null) {
                String tagName = "table:named-range";
                String openTag = XMLWriter.createStartTagClose(tagName, formRange.getAttributes(), formRange.getValues(), false);
                buff.append(openTag);
            }
            Map<Protection, List<Range>> protectionRangeMap = sheet.getProtectionRangeMap();
            int sheetIndex = 0;
            // sheetIndex counts protections in map order and index counts ranges within one
            // protection. The name joins the sheet's index with both; for example, sheet 2, second
            // protection and first range give zs_inbuilt_cp210.
            for(Protection protection : protectionRangeMap.keySet()){
                int index =0;
                List<Range> protectionRange = protectionRangeMap.get(protection);
                for(Range range : protectionRange){
                    String[] values = protection.getValues(range, "zs_inbuilt_cp"+range.getSheet().getSheetIndex()+sheetIndex+index);
                    String openTag = XMLWriter.createStartTagClose("table:named-range", attributes, values, false);
                    buff.append(openTag);
                    index++;
                }
                sheetIndex++;
            }
            // Each discussion range is written under its id. The base address is the start cell
            // and the range address runs from the start cell to the end cell, both absolute and
            // quoted by sheet name.
            String[] discussionAttributes = {"table:name", "table:base-cell-address", "table:cell-range-address"};
            Map<String, Range> rangeMap = sheet.getDiscussionRangeMap();
            for (String id : rangeMap.keySet()) {
                Range range = rangeMap.get(id);
                String[] values = new String[3];
                values[0] = id;
                // Row numbers are written 1-based, so a start row index of 4 becomes $5.
                values[1] = "$'" + range.getSheet().getName() + "'.$" + CellUtil.getColumnReference(range.getStartColIndex()) + "$" + (range.getStartRowIndex() + 1);
                values[2] = "$'" + range.getSheet().getName() + "'.$" + CellUtil.getColumnReference(range.getStartColIndex()) + "$" + (range.getStartRowIndex() + 1) + ":" + "$" + CellUtil.getColumnReference(range.getEndColIndex()) + "$" + (range.getEndRowIndex() + 1);
                String openTag = XMLWriter.createStartTagClose("table:named-range", discussionAttributes, values, false);
                buff.append(openTag);
            }
            // Checkbox ranges are named from the sheet index and the list position; for example,
            // sheet 0 and the third range give zs_inbuilt_cbx02.
            String[] checkboxAttributes = getRangeAttributes();
            List<Range> cbxRangeList = sheet.getCheckboxRangeList();
            for (int i = 0; i < cbxRangeList.size(); i++) {
                Range range = cbxRangeList.get(i);
                // getRangeValues fixes the base address at $A$1 of the range's sheet and takes the
                // range address from the range itself.
                String[] values = getRangeValues("zs_inbuilt_cbx" + range.getSheet().getSheetIndex() + i, range);
                String cbxTag = XMLWriter.createStartTagClose("table:named-range", checkboxAttributes, values, false);
                buff.append(cbxTag);
            }

        }
    }

    private String[] getRangeAttributes() {
        String[] attributes = {"table:name", "table:base-cell-address", "table:cell-range-address"};//NO i18N
        return attributes;
    }

    private String[] getRangeValues(String id, Range range) {
        String[] values = {id, "$'" + range.getSheet().getName() + "'.$A$1", range.getCellRangeAddress()};
        return values;
    }

    /**
     * Writes one data-pilot-table with its source range and fields. Each field writes its level,
     * with members, subtotals, display, sort and layout info, and then its field reference.
     */
    private void getPivotTableXML(PivotTable pivottable) {
        String[] values = null;
        // Tables not marked completed are left out entirely.
        if (!pivottable.isCompleted()) {
            return;
        }
        // If getValues throws, the exception is logged, values stays null, and the table is not
        // written.
        try {
            values = pivottable.getValues();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception in getValues method of PivotTable", ex);
        }
        if (values != null) {
            buff.append(XMLWriter.createStartTagOpen("table:data-pilot-table", pivottable.getAttributes(), values, false));
            PivotCellRange sourcecellrange = pivottable.getSourceCellRange();
            if (sourcecellrange != null) {
                buff.append(XMLWriter.createStartTagClose("table:source-cell-range", sourcecellrange.getAttributes(), sourcecellrange.getValues(), true));
            }
            for (PivotField pivotField : pivottable.getPivotFields()) {
                buff.append(XMLWriter.createStartTagOpen("table:data-pilot-field", pivotField.getAttributes(), pivotField.getValues(), false));
                PivotLevel pivotLevel = pivotField.getPivotLevel();
                if (pivotLevel != null) {
                    buff.append(XMLWriter.createStartTagOpen("table:data-pilot-level", pivotLevel.getAttributes(), pivotLevel.getValues(), false));
                    if (!pivotLevel.getPivotMembers().isEmpty()) {
                        buff.append("<table:data-pilot-members>");
                        for (PivotMember pivotMember : pivotLevel.getPivotMembers().values()) {
                            buff.append(XMLWriter.createStartTagClose("table:data-pilot-member", pivotMember.getAttributes(), pivotMember.getValues(), true));
                        }
                        buff.append("</table:data-pilot-members>");
                    }
                    List<PivotSubtotal> subtotals = pivotLevel.getPivotSubtotals();
                    // The subtotals container is written for every level. Subtotal entries appear
                    // only when the table has subtotals on and the level lists some.
                    buff.append("<table:data-pilot-subtotals>");
                    if (pivottable.isSubTotalON() && !subtotals.isEmpty()) {
                        for (PivotSubtotal subtotal : subtotals) {
                            buff.append(XMLWriter.createStartTagClose("table:data-pilot-subtotal", subtotal.getAttributes(), subtotal.getValues(), true));
                        }
                    }
                    buff.append("</table:data-pilot-subtotals>");
                    PivotDisplayInfo pivotDisplayInfo = pivotLevel.getPivotDisplayInfo();
                    if (pivotDisplayInfo != null) {
                        buff.append(XMLWriter.createStartTagClose("table:data-pilot-display-info", pivotDisplayInfo.getAttributes(), pivotDisplayInfo.getValues(), true));
                    }
                    PivotSortInfo pivotSortInfo = pivotLevel.getPivotSortInfo();
                    if (pivotSortInfo != null) {
                        buff.append(XMLWriter.createStartTagClose("table:data-pilot-sort-info", pivotSortInfo.getAttributes(), pivotSortInfo.getValues(), true));
                    }
                    PivotLayoutInfo pivotLayoutInfo = pivotLevel.getPivotLayoutInfo();
                    if (pivotLayoutInfo != null) {
                        buff.append(XMLWriter.createStartTagClose("table:data-pilot-layout-info", pivotLayoutInfo.getAttributes(), pivotLayoutInfo.getValues(), true));
                    }
                }
                PivotFieldReference pivotFieldreference = pivotField.getPivotFieldReference();
                if (pivotFieldreference != null) {
                    buff.append(XMLWriter.createStartTagClose("table:data-pilot-field-reference", pivotFieldreference.getAttributes(), pivotFieldreference.getValues(), true));
                }
                buff.append("</table:data-pilot-field>");
            }
            buff.append("</table:data-pilot-table>");
        }
    }
    /**
     * Shared by cell, row and column style resolution, conditional styles and content validations.
     * getTemporaryChangedStyleNames reports it split by kind.
     */
    private final Map<String, String> changedTempNames = new HashMap<>();//<tempname,realname>

    /**
     * A temp table style becomes an equal registered style or a newly named one, and leaves its
     * temp entry, so that it is written once. The default table style maps to one shared name,
     * resolved on first use.
     */
    private void setTableStyle(Sheet sheet) {
        Style tablestyle = sheet.getTableStyleReadOnly();
        if (tablestyle.getStyleName().startsWith("temp")) {
            workbook.getTableStyleMap().remove(tablestyle.getStyleName());
            tablestyle = getMatchingStyle(tablestyle);
            sheet.setStyleNameFromWriter(tablestyle.getStyleName());
        } else if (TableStyle.DEFAULT_TABLESTYLE.getStyleName().equals(sheet.getStyleName())) {
            if (nameForDefaultTableStyle == null) {
                setDefaultTableStyleName();
            }
            sheet.setStyleNameFromWriter(nameForDefaultTableStyle);
        }
    }

    /**
     * Nothing is written when the sheet has no forms object. Otherwise each top-level form is
     * written through getFormXML.
     */
    private void getFormsXML(Sheet sheet) {
        Forms forms = sheet.getForms();
        if (forms == null) {
            return;
        }
        String formsTag = XMLWriter.createStartTagOpen("office:forms", forms.getAttributes(), forms.getValues(), false);
        buff.append(formsTag);
        for (Form formObj : forms.getFormList()) {
            getFormXML(formObj);
        }
        buff.append("</office:forms>");
    }

    /**
     * A null list writes nothing, while an empty list writes an empty table:shapes element.
     */
    private void getShapesXML(Sheet sheet) {
        List<DrawControl> drawcontrolShapes = sheet.getDrawControlShapes();
        if (drawcontrolShapes == null) {
            return;
        }
        buff.append("<table:shapes>");
        for (DrawControl drawcontrol : drawcontrolShapes) {
            buff.append(getDrawControlXML(drawcontrol));
        }
        buff.append("</table:shapes>");
    }

    /**
     * Writes a form element, then its properties and event listeners when there are any, then its
     * child forms recursively, before the closing tag.
     */
    private void getFormXML(Form formObj) {
        String formTag = XMLWriter.createStartTagOpen(formObj.getTagName(), formObj.getAttributes(), formObj.getValues(), false);
        buff.append(formTag);
        if (!formObj.getFormPropertyList().isEmpty()) {
            buff.append("<form:properties>");
            for (FormProperty formProperty : formObj.getFormPropertyList()) {
                getFormPropertyXML(formProperty);
            }
            buff.append("</form:properties>");
        }
        if (!formObj.getScriptEventListenerList().isEmpty()) {
            buff.append("<office:event-listeners>");
            for (ScriptEventListener scripteventlistener : formObj.getScriptEventListenerList()) {
                getScriptEventListenerXML(scripteventlistener);
            }
            buff.append("</office:event-listeners>");
        }
        for (Form childForm : formObj.getFormElementList()) {
            getFormXML(childForm);
        }
        buff.append("</").append(formObj.getTagName()).append(">");
    }

    private void getFormPropertyXML(FormProperty formproperty) {
        String formPropertyTag = XMLWriter.createStartTagClose("form:property", formproperty.getAttributes(), formproperty.getValues(), false);
        buff.append(formPropertyTag);
    }

    private void getScriptEventListenerXML(ScriptEventListener scripteventlistener) {
        String scriptEventListenerTag = XMLWriter.createStartTagClose("script:event-listener", scripteventlistener.getAttributes(), scripteventlistener.getValues(), false);
        buff.append(scriptEventListenerTag);
    }

    /**
     * Walks the sheet's column header slots, stepping by each header's repeat count. A run of
     * empty slots becomes one new header with the run length as its repeat count. Equal neighbours
     * merge into one table:table-column with the repeats summed. For example, slots [A, null,
     * null, B] give A at 0, a new header with repeat 2 at 1, and B at 3.
     */
    private void getColumnHeaderXML(Sheet sheet) {
        int colNum = sheet.getColumnHeaders().size();
        ColumnHeader currColHeader, prevColHeader = null;
        for (int i = 0; i < colNum; i += currColHeader.getColsRepeated() - 1 + 1) {
            currColHeader = sheet.getColumnHeaderReadOnly(i);
            if (currColHeader == null) {
                // The run length counts this slot plus each following empty slot up to the next
                // header or the end of the list.
                currColHeader = new ColumnHeader(sheet.getColumn(i));
                int count = 1;
                for (int j = i + 1; j < colNum && sheet.getColumnHeaderReadOnly(j) == null; j++) {
                    count++;
                }
                currColHeader.setColsRepeated(count);
                // The new header is stored in the sheet's list at the run's first slot, so later
                // lookups at that index find it.
                sheet.getColumnHeaders().set(i, currColHeader);
            }
            // Names are resolved before the comparison, so headers with different temp names but
            // the same real styles can merge.
            setCellStyleForColumn(currColHeader);
            logger.log(Level.INFO, "setColumnStyleProperty >>>entering changeColumnStyleName" + currColHeader.getColumn().getColumnIndex() + "," + currColHeader.getStyleName());
            changeColumnStyleName(currColHeader);
            if (prevColHeader == null) {
                prevColHeader = currColHeader;
            } else if (currColHeader.equals(prevColHeader)) {
                prevColHeader = prevColHeader.clone();
                prevColHeader.setColsRepeated(prevColHeader.getColsRepeated() + currColHeader.getColsRepeated());
            } else {
                buff.append(getColumnHeaderTag(prevColHeader));
                prevColHeader = currColHeader;

            }
        }
        if (prevColHeader != null) {
            buff.append(getColumnHeaderTag(prevColHeader));
        }

        // removing unwanted col header profile details at the end
        while (sheet.getColumnHeaders().size() > 0 && sheet.getColumnHeaderReadOnly(sheet.getColumnHeaders().size() - 1) == null) {
            sheet.getColumnHeaders().remove(sheet.getColumnHeaders().size() - 1);
        }
    }

    /**
     * Resolves the column's default cell style name, then merges its pattern's number style into
     * that style. The default name is replaced when the merge yields a style.
     */
    private void setCellStyleForColumn(ColumnHeader colHeader) {
        changeCellStyleName(colHeader);
        Pattern pattern = colHeader.getPatternFromWriter();
        CellStyle cellStyle = colHeader.getCellStyleReadOnly();
        String styleName = mergePatternToCellStyle(cellStyle, pattern);
        if (styleName != null) {
            colHeader.setDefaultCellStyleNameFromWriter(styleName);
        }
    }

    /**
     * Returns the name of a cell style equal to cellStyle but with the pattern's number style, or
     * null when the pattern is null or the numbers already agree. For example, style ce4 with data
     * style N2 and a pattern matching N5 give the key ce4_N5: ce4 is cloned, given N5 and a temp
     * name, and getMatchingStyle either finds an equal registered style or numbers the clone. The
     * key is cached for reuse.
     */
    private String mergePatternToCellStyle(CellStyle cellStyle, Pattern pattern) {
        if (pattern == null) {
            return null;
        }
        String stylename = null;
        // An undefined pattern type yields no number style. That still differs from a cell style
        // that has one, so the result is a copy with no data style, under a key like ce4_null.
        if (pattern.getType() != Cell.Type.UNDEFINED) {
            NumberStyle cn = getMatchingNumberStyle(pattern);

            if (cn != null) {
                stylename = cn.getStyleName();
            }
        }

        String cellNumberStyle = null;
        if (cellStyle != null) {
            cellNumberStyle = cellStyle.getDataStyleName();
        }

        // True when the two number style names differ, with two nulls counting as equal.
        if (stylename == null ? cellNumberStyle != null : !stylename.equals(cellNumberStyle)) {
            String id = (cellStyle == null ? "null" : cellStyle.getStyleName()) + "_" + Utility.masknull(stylename, "null");
            String tempName = cellStylePatternMap.get(id);
            if (tempName == null) {
                CellStyle tempStyle;
                if (cellStyle == null) {
                    tempStyle = new CellStyle();
                    tempStyle.setParenStyleName("Default");//NO I18N
                } else {
                    tempStyle = cellStyle.clone();
                }
                tempStyle.setDataStyleName(stylename);
                String tempStyleName = "temp" + UUID.randomUUID();  // NO I18N
                tempStyle.setStyleName(tempStyleName);
                tempName = getMatchingStyle(tempStyle).getStyleName();
                cellStylePatternMap.put(id, tempName);
            }
            return tempName;
        }
        return null;
    }

    /**
     * Builds the table:table-column tag and records its column style and default cell style as
     * used by the header's sheet.
     */
    private String getColumnHeaderTag(ColumnHeader colHeader) {

        String attribute = XMLWriter.createStartTagClose("table:table-column", colHeader.getAttributes(), colHeader.getValues(), false);
        updateUsedCellStyleSet(colHeader.getColumn().getSheet(), colHeader.getDefaultCellStyleName());
        logger.log(Level.INFO, "setColumnStyleProperty >>>getColumnHeaderTag" + colHeader.getColumn().getColumnIndex() + "," + colHeader.getStyleName());
        columnStyleSet.add(colHeader.getStyleName());
        colHeader.getColumn().getSheet().addUsedColumnStyleName(colHeader.getStyleName());
        return attribute;
    }
    /**
     * Cell styles applied by conditional formats. initDataStyleSet keeps their number styles even
     * when no cell uses them directly.
     */
    private final Set<String> conditionalCellStyleNameSet = new HashSet<>();

    /**
     * Returns one condition's XML. When the condition is a MapStyle, its applied cell style is
     * recorded as used and as conditional, so the pruning in initDataStyleSet keeps its number
     * style.
     */
    private StringBuilder getConditionalStyleXML(Sheet sheet, ConditionalStyleObject conditionalObj) {
        StringBuilder conditionalStyleBuff = new StringBuilder();
        ConditionalStyle conditionalStyle = conditionalObj.getConditionalStyle();
        if (conditionalStyle instanceof MapStyle) {
            MapStyle mapStyle = (MapStyle) conditionalStyle;
            CellStyle cellStyle = (CellStyle) mapStyle.getApplyStyle();
            String stylename = cellStyle.getStyleName();
            // A temp applied style is resolved once per temp name, and the MapStyle is pointed at
            // the workbook's style of that name before its XML is built.
            if (stylename.startsWith("temp")) {
                String tmpName = changedTempNames.get(stylename);
                if (tmpName == null) {
                    tmpName = getMatchingStyle(cellStyle).getStyleName();
                    changedTempNames.put(stylename, tmpName);
                }
                stylename = tmpName;
                mapStyle.changeApplyStyleFromWriter(sheet.getWorkbook().getCellStyle(stylename));
            }
            updateUsedCellStyleSet(sheet, stylename);
            conditionalCellStyleNameSet.add(stylename);
        }
        conditionalStyleBuff.append(conditionalStyle.getStyleXML(sheet.getWorkbook(), conditionalObj.isChangeTextColor(), conditionalObj.isHideText()));
        return conditionalStyleBuff;
    }

    /**
     * Writes the sheet's conditional formats, each with its target range, priority and condition
     * XML.
     */
    private void getConditionalFormatsXML(Sheet sheet) {

        // No container is written when the sheet has no conditional formats.
        if (sheet.getConditionalStyleMap().isEmpty()) {
            return;
        }

        buff.append("<calcext:conditional-formats>");
        // Formats are written from the last UID to the first, each with a priority equal to its
        // list position. For UIDs [7, 3, 9], 9 goes first with priority 2, then 3 with 1, then 7
        // with 0.
        for (int i = sheet.getConditionalStyleUIDList().size() - 1; i >= 0; i--) {
            int cid = sheet.getConditionalStyleUIDList().get(i);
            ConditionalStyleObject conditionalObj = sheet.getConditionalStyleMap().get(cid);
            SpecialRange rangeAddress = conditionalObj.getSpecialRange();
            StringBuilder cf = new StringBuilder();
            String string = XMLWriter.createStartTagOpen("calcext:conditional-format", new String[]{"calcext:target-range-address", "calcext:priority"}, new String[]{rangeAddress.getXmlRangeAddresses(), String.valueOf(i)}, false);
            cf.append(string);
            cf.append(getConditionalStyleXML(sheet, conditionalObj));
            cf.append("</calcext:conditional-format>");
            buff.append(cf);
        }

        buff.append("</calcext:conditional-formats>");
    }

    /**
     * Writes each sparkline group with its properties and its sparklines; an empty list writes
     * nothing.
     */
    private void getSparklinesXML(Sheet sheet) {

        List<SparklinesGroup> sparklinesGroupList = sheet.getSparklinesGroupList();

        if (sparklinesGroupList.isEmpty()) {
            return;
        }

        buff.append("<calcext:Sparklines>");
        for (SparklinesGroup sGroup : sparklinesGroupList) {
            StringBuilder spGrpBuff = new StringBuilder("<calcext:SparklinesGroup>");

            spGrpBuff.append(getSparklinePropertiesXML(sGroup));

            // get the source and destination of group
            for (SparklinesGroup.Sparkline s : sGroup.getSparklinesList()) {
                // Every sparkline in a group carries the group's vertical axis minimum and
                // maximum, written as doubles.
                String sTag = XMLWriter.createStartTagOpen("calcext:Sparkline",
                        new String[]{"calcext:source", "calcext:destination",
                    "calcext:orientation", "calcext:minimum", "calcext:maximum"},
                        new String[]{s.getSourceStringForXML(sheet.getWorkbook()), s.getDestinationRange().getRangeString(),
                    s.getSourceOrientation().toString(), Double.toString(sGroup.getVerticalAxisMinimum().doubleValue()),
                    Double.toString(sGroup.getVerticalAxisMaximum().doubleValue())}, false);
                spGrpBuff.append(sTag).append("</calcext:Sparkline>");
            }

            spGrpBuff.append("</calcext:SparklinesGroup>");
            buff.append(spGrpBuff);
        }

        buff.append("</calcext:Sparklines>");
    }

    /**
     * Builds one calcext:Property element holding all display settings of a group.
     */
    private StringBuilder getSparklinePropertiesXML(SparklinesGroup sGroup) {
        StringBuilder prop = new StringBuilder();
        SparklinesGroup.SparklineProperties sprop = sGroup.getSparklineProperties();
        // A marker that is turned off writes the literal text null in place of its colour.
        String negPtColor = sprop.isNegativePointMarkerRequired() ? sprop.getNegativePointColor() : "null";
        String highPtColor = sprop.isHighPointMarkerRequired() ? sprop.getHighPointColor() : "null";
        String lowPtColor = sprop.isLowPointMarkerRequired() ? sprop.getLowPointColor() : "null";
        String firstPtColor = sprop.isFirstPointMarkerRequired() ? sprop.getFirstPointColor() : "null";
        String lastPtColor = sprop.isLastPointMarkerRequired() ? sprop.getLastPointColor() : "null";

        String pTag = XMLWriter.createStartTagOpen("calcext:Property",
                new String[]{"calcext:type", "calcext:marker", "calcext:sparklineColor",
            "calcext:negativeColor", "calcext:markerColor", "calcext:highColor",
            "calcext:lowColor", "calcext:firstColor", "calcext:lastColor",
            "calcext:minimumType", "calcext:maximumType", "calcext:xaxis",
            "calcext:hidden", "calcext:emptycell", "calcext:reverse"},
                new String[]{sprop.getSparklineType().toString(), Boolean.toString(sprop.isMarkerRequired()), sprop.getSparklineColor(),
            negPtColor, sprop.getMarkerColor(), highPtColor, lowPtColor, firstPtColor, lastPtColor,
            sprop.getVerticalAxesMinimum().toString(), sprop.getVerticalAxesMaximum().toString(),
            Boolean.toString(sprop.isShowXAxis()), Boolean.toString(sprop.isShowHiddenData()),
            sprop.getShowEmptyCellsAs().toString(), Boolean.toString(sprop.isReversed())}, false);

        prop.append(pTag).append("</calcext:Property>");
        return prop;
    }

    /**
     * Writes one element per expression recorded for this sheet, named as in the cells. The
     * entries come in HashMap order, not in f-number order.
     */
    private void getExpressionsXML() {
        buff.append(XMLWriter.createStartTagOpen(Names.expressions.prefix + ":" + Names.expressions.lName, new String[0], new String[0], false));
        for (Map.Entry<Expression, String> entry : currSheetsExpressionToExpressionNameMap.entrySet()) {
            String expressionName = entry.getValue();
            Expression expression = entry.getKey();
            // The formula text is rendered at row 0, column 0.
            String content = FormulaUtil.getFormula(expression.getNode(), workbook, 0, 0, true);
            buff.append(XMLWriter.createTag(Names.expression, new XmlName[]{Names.expressionName}, new String[]{expressionName}, content));
        }
        buff.append(XMLWriter.createEndTag(Names.expressions.prefix + ":" + Names.expressions.lName));
    }

    /**
     * Writes the sheet's rows from index 0 up to USED_ROW_LIMIT, stepping by each row's repeat
     * count. A run of absent rows becomes one temporary Row, style names are resolved, and
     * neighbours that isRowsEqual accepts merge into one table:table-row. For example, with only
     * row 0 present, the loop sees row 0 and then one new Row covering 1 to 1048575, and writes
     * one or two tags.
     */
    private void getRowXML(Sheet sheet) {
        Row prevRow = null, currRow;

        String defaultRowStyleName = null;
        // defaultRowStyleName stays null when that row or its style is absent.
        Row defaultRow = sheet.getReadOnlyRow(65535).getRow();
        if (defaultRow != null) {
            RowStyle rowStyle = defaultRow.getRowStyleReadOnly();
            if (rowStyle != null) {
                defaultRowStyleName = rowStyle.getStyleName();
            }
        }
        // Stepping by the repeat count skips the rows that a repeated or newly made row already
        // covers.
        for (int i = 0; i < USED_ROW_LIMIT; i += currRow.getRowsRepeated() - 1 + 1) {
            currRow = sheet.getRowReadOnly(i);
            if (currRow == null) {
                // Unlike the column headers, the new Row is not stored in the sheet; it only spans
                // the run in the output.
                currRow = new Row(sheet, i);
                int count = 1;
                for (int j = i + 1; j < USED_ROW_LIMIT; j++) {
                    if (sheet.getRowReadOnly(j) != null) {
                        break;
                    }
                    count++;
                }
                currRow.setRowsRepeated(count);
            }
            if (currRow.getRowIndex() >= 0x10000) {
                // rows past index 65535 take the style of the row at index 65535
                currRow.setStyleNameFromWriter(defaultRowStyleName);
            }

            // Resolved before the comparison, so rows whose temp names map to the same real style
            // can merge.
            changeRowStyleName(currRow);

            if (prevRow == null) {
                prevRow = currRow;
            } else if (isRowsEqual(prevRow, currRow)) {
                if (!isRowCloned) {
                    prevRow = prevRow.clone();
                }
                prevRow.setRowsRepeated(prevRow.getRowsRepeated() + currRow.getRowsRepeated());
            } else {
                getTableRowTag(prevRow);
                isRowCloned = false;
                prevRow = currRow;
            }
        }
        if (prevRow != null) {
            getTableRowTag(prevRow);
            isRowCloned = false;
        }

        // Trailing empty slots are removed from the sheet's row list once the rows are written.
        while (sheet.getRows().size() > 0 && sheet.getRowReadOnly(sheet.getRows().size() - 1) == null) {
            sheet.getRows().remove(sheet.getRows().size() - 1);
        }
    }
    /**
     * Reset to false after each row tag; it is checked before a merged row or cell is cloned.
     */
    private boolean isRowCloned = false;

    /**
     * Decides whether two neighbouring rows can share one repeated tag. They need the same style
     * name and visibility. In each shared slot, both cells are absent, or both are plain cells
     * with equal validation names, patterns and style names. Slots beyond the shorter row must
     * hold absent or empty cells.
     */
    private boolean isRowsEqual(Row prevRow, Row currRow) {
        if (!prevRow.getStyleName().equals(currRow.getStyleName())) {
            return false;
        }
        if (!prevRow.getVisibility().equals(currRow.getVisibility())) {
            return false;
        }
        int colsRepeated = 0;
        int prevColNum = currRow.getCells().size();
        int currColNum = prevRow.getCells().size();

        int minColNum = Math.min(prevColNum, currColNum);
        while (colsRepeated < minColNum) {
            Cell prevCell = currRow.getCellReadOnly(colsRepeated);
            Cell currCell = prevRow.getCellReadOnly(colsRepeated);
            if ((prevCell == null) ? currCell != null : currCell == null) {
                return false;
            }
            if (prevCell == null) {
                // both cells are missing
                colsRepeated++;
                continue;
            }
            // Rows with any value, formula, merge parent, annotation, attachment or draw control
            // in a shared slot never merge.
            if ((((prevCell.getValue().getValue() != null) || (currCell.getValue().getValue() != null)) || prevCell.isFormula() || currCell.isFormula() || ((CellImpl) currCell).isMergeParent() || ((CellImpl) prevCell).isMergeParent())
                    || !(prevCell.getAnnotation() == null && currCell.getAnnotation() == null && prevCell.getAttachments().isEmpty() && currCell.getAttachments().isEmpty() && prevCell.getDrawControlList() == null && currCell.getDrawControlList() == null)) {
                return false;
            }

            // These calls rename temp validation and style names on the compared cells as a side
            // effect, so the comparison uses final names.
            setContentValidation(currCell);
            setContentValidation(prevCell);
            if (!((prevCell.getContentValidationName() == null) ? currCell.getContentValidationName() == null : prevCell.getContentValidationName().equals(currCell.getContentValidationName()))) {
                return false;
            }

            changeCellStyleName(currCell);
            changeCellStyleName(prevCell);

            Pattern patternPrev = ((CellImpl) prevCell).getPatternFromWriter();
            Pattern patternCurr = ((CellImpl) currCell).getPatternFromWriter();
            if (patternPrev != null) {
                if (!patternPrev.equals(patternCurr)) {
                    return false;
                }
            } else if (patternCurr != null) {
                return false;
            }
            String prevStyleName = prevCell.getStyleName(),
                    currStyleName = currCell.getStyleName();
            if (prevStyleName != null) {
                if (!prevStyleName.equals(currStyleName)) {
                    return false;
                }
            } else {
                if (currStyleName != null) {
                    return false;
                }
            }
            colsRepeated++;
        }
        // After the swap, prevRow is the row with more cell slots, so the loop below checks its
        // extra slots.
        if (prevColNum > currColNum) {
            Row temprow = prevRow;
            prevRow = currRow;
            currRow = temprow;
        }
        currColNum = prevRow.getCells().size();
        // Extra slots must be absent or empty; any content keeps the rows separate.
        while (colsRepeated < currColNum) {
            Cell cell = prevRow.getCellReadOnly(colsRepeated++);
            if (cell != null && !cell.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes one table-row with its cells and records the row style as used by the row's sheet.
     */
    private void getTableRowTag(Row row) {
        String rowTag = XMLWriter.createStartTagOpen("table:table-row", row.getAttributes(), row.getValues(), false);
        buff.append(rowTag);
        getCellXML(row);
        buff.append("</table:table-row>");
        rowStyleSet.add(row.getStyleName());
        row.getSheet().addUsedRowStyleName(row.getStyleName());
    }
    /**
     * Upper bound of the row walk; rows at index 1048576 and beyond are not visited.
     */
    private final static int USED_ROW_LIMIT = 0x100000;

    /**
     * Sends buff to the current stream once it holds more than 8192 characters, then empties it;
     * smaller buffers wait for the public writer's final write. Errors are logged.
     */
    private void writeAndFlush() {
        if (buff.length() <= 8 * 1024) {//8KB
            return;
        }
        String toWriteString = buff.toString();
        try {
            fos.write(toWriteString.getBytes());
        } catch (Exception ex) {
            logger.log(Level.WARNING, null, ex);
        }
        buff.delete(0, buff.length());
    }

    /**
     * Writes a row's cells up to the sheet's column count, stepping by each cell's repeat count. A
     * run of absent cells becomes one new cell spanning it. Equal neighbours merge into one tag
     * with the repeats summed.
     */
    private void getCellXML(Row row) {
        writeAndFlush();
        Cell currCell, prevCell = null;
        int colNum = row.getSheet().getColNum();
        for (int i = 0; i < colNum; i += currCell.getColsRepeated() - 1 + 1) {
            currCell = row.getCellReadOnly(i);
            if (currCell == null) {
                // Like rows, the new cell is not stored in the row; only its repeat count matters
                // for output.
                currCell = new CellImpl(row, row.getSheet().getColumn(i));
                int count = 1;
                for (int j = i + 1; j < colNum && row.getCellReadOnly(j) == null; j++) {
                    count++;
                }
                currCell.setColsRepeated(count);
            } else {
                // A present cell has its style merged with its pattern and its temp validation
                // name resolved before it is compared.
                setCellStyleForCell(currCell);
                setContentValidation(currCell);
            }
            if (prevCell == null) {
                prevCell = currCell;
            } else if (isCellsEqual(prevCell, currCell)) {
                if (!isRowCloned) {
                    prevCell = prevCell.clone();
                }
                prevCell.setColsRepeated(prevCell.getColsRepeated() + currCell.getColsRepeated());
            } else {
                getTableCellTag(prevCell);
                prevCell = currCell;
            }
        }
        if (prevCell != null) {
            getTableCellTag(prevCell);
        }
        // Trailing null slots are removed from the row's cell list after writing.
        while (row.getCells().size() > 0 && row.getCells().get(row.getCells().size() - 1) == null) {
            row.getCells().remove(row.getCells().size() - 1);
        }
    }

    /**
     * Two neighbouring cells merge only when their values are equal and neither is a formula, a
     * merge parent, annotated, or carrying attachments, draw controls or links. Their validation
     * names and style names must also match, with two nulls counting as equal.
     */
    private boolean isCellsEqual(Cell prevCell, Cell currCell) {

        if (!prevCell.getValue().equals(currCell.getValue())) {
            return false;
        }
        // formula cells are not merged
        if (prevCell.isFormula() || currCell.isFormula()) {
            return false;
        }
        // merge parent cells
        if (prevCell.getRow().getSheet().getMergeCellSpanRange(prevCell) != null || currCell.getRow().getSheet().getMergeCellSpanRange(currCell) != null) {
            return false;
        }

        // annotations
        if (prevCell.getAnnotation() != null || currCell.getAnnotation() != null) {
            return false;
        }
        if (!prevCell.getAttachments().isEmpty()) {
            return false;
        }
        if (!currCell.getAttachments().isEmpty()) {
            return false;
        }
        if (prevCell.getDrawControlList() != null) {
            return false;
        }
        if (currCell.getDrawControlList() != null) {
            return false;
        }
        // links
        if (prevCell.getLinks() != null || currCell.getLinks() != null) {
            return false;
        }

        //Content validation
        if (!(prevCell.getContentValidationName() == null ? currCell.getContentValidationName() == null : prevCell.getContentValidationName().equals(currCell.getContentValidationName()))) {
            return false;
        }
        if (!(prevCell.getStyleName() == null ? currCell.getStyleName() == null : prevCell.getStyleName().equals(currCell.getStyleName()))) {
            return false;
        }

        return true;
    }

    /**
     * Turns a temp column style name into a registered name, cached in changedTempNames so each
     * temp name is matched once. The default_co placeholder becomes the name found for the
     * workbook's default column style.
     */
    private void changeColumnStyleName(ColumnHeader col) {
        String colstylename = col.getStyleName();
        if (colstylename.startsWith("temp")) {
            String realColumnStyleName = changedTempNames.get(colstylename);
            if (realColumnStyleName == null) {
                realColumnStyleName = getMatchingStyle(col.getColumnStyleReadOnly()).getStyleName();
                changedTempNames.put(colstylename, realColumnStyleName);
            }
            col.setStyleNameFromWriter(realColumnStyleName);
        } else if ("default_co".equals(colstylename)) {
            if (nameForDefaultColumnStyle == null) {
                setDefaultColumnStyleName();
            }
            col.setStyleNameFromWriter(nameForDefaultColumnStyle);
        }
    }

    /**
     * Same as the column case for rows, with default_ro mapped to the name found for the default
     * row style.
     */
    private void changeRowStyleName(Row row) {
        String rowstyleName = row.getStyleName();
        if (rowstyleName.startsWith("temp")) {
            String realRowStyleName = changedTempNames.get(rowstyleName);
            if (realRowStyleName == null) {
                realRowStyleName = getMatchingStyle(row.getRowStyleReadOnly()).getStyleName();
                changedTempNames.put(rowstyleName, realRowStyleName);
            }
            row.setStyleNameFromWriter(realRowStyleName);
        } else if ("default_ro".equals(rowstyleName)) {
            if (nameForDefaultRowStyle == null) {
                setDefaultRowStyleName();
            }
            row.setStyleNameFromWriter(nameForDefaultRowStyle);
        }
    }

    /**
     * Stores a resolved style name on a cell. The comparison is against the header that covers the
     * cell's column index.
     */
    private void setCellStyleName(Cell currCell, String stylename) {
        Sheet sheet = currCell.getRow().getSheet();
        ColumnHeader columnHeader = sheet.getReadOnlyColumnHeader(currCell.getColumnIndex()).getColumnHeader();
        if (columnHeader != null && stylename.equals(columnHeader.getDefaultCellStyleName())) {   // same as the column's default cell style, so the cell keeps no style name of its own
            int cellColRepeat = currCell.getColsRepeated(), headerColRepeat = columnHeader.getColsRepeated();
            if (cellColRepeat > headerColRepeat) {
                // creates the cell next to the span of the column header
                sheet.getCell(currCell.getRowIndex(), currCell.getColumnIndex() + headerColRepeat);
            }
            ((CellImpl) currCell).setStyleName(null, false);
        } else {
            ((CellImpl) currCell).setStyleName(stylename, false);
        }
    }

    /**
     * Accepts a cell or a column header; any other object fails the ColumnHeader cast. Only names
     * starting with temp are changed, each resolved once through changedTempNames from the
     * object's current style.
     */
    private void changeCellStyleName(Object param) {
        String stylename = null;
        boolean isObjectCell = param instanceof Cell;
        if (isObjectCell) {
            stylename = ((CellImpl) param).getStyleName();
        } else {
            stylename = ((ColumnHeader) param).getDefaultCellStyleName();
        }
        if (stylename == null) {
            return;
        }
        if (stylename.startsWith("temp")) {
            String realCellStyleame = changedTempNames.get(stylename);

            if (realCellStyleame == null) {
                CellStyle cellstyle = null;
                if (isObjectCell) {
                    cellstyle = ((CellImpl) param).getCellStyleReadOnly();

                } else {
                    cellstyle = ((ColumnHeader) param).getCellStyleReadOnly();
                }
                if (cellstyle != null) {
                    realCellStyleame = getMatchingStyle(cellstyle).getStyleName();
                    changedTempNames.put(stylename, realCellStyleame);
                }

            }
            if (isObjectCell) {

                setCellStyleName((Cell) param, realCellStyleame);
            } else {
                ((ColumnHeader) param).setDefaultCellStyleNameFromWriter(realCellStyleame);

            }
        }
    }

    /**
     * Resolves the cell's temp style name, then merges its pattern's number style into its cell
     * style and stores the merged name when one results.
     */
    private void setCellStyleForCell(Cell c) {
        changeCellStyleName(c);
        CellImpl impl = (CellImpl) c;
        Pattern pattern = impl.getPattern(1);
        String styleName = null;

        // A cell with neither a style name nor a pattern skips the merge.
        if (c.getStyleName() != null || pattern != null) {
            styleName = mergePatternToCellStyle(impl.getCellStyleReadOnly(), pattern);
        }

        if (styleName != null) {
            setCellStyleName(c, styleName);
        }
    }

    /**
     * Replaces a temp validation name on a cell with a registered validation's name, resolved once
     * per temp name. When the cell has no validation object, the failure is logged and the name is
     * set to null.
     */
    private void setContentValidation(Cell cell) {
        String stylename = cell.getContentValidationName();
        if (stylename == null) {
            return;
        }
        if (stylename.startsWith("temp")) {
            String realCellStyleame = changedTempNames.get(stylename);
            if (realCellStyleame == null) {
                ContentValidation validation = ((CellImpl) cell).getContentValidationReadOnly();
                if (validation != null) {
                    realCellStyleame = getMatchingContentValidation(validation).getName();
                    changedTempNames.put(stylename, realCellStyleame);
                } else {
                    logger.log(Level.INFO, "SHOULD BE FIXED ::: Content validation object not available with name : {0} >> in map : {1}", new Object[]{stylename, workbook.getContentValidationMap()});
                }
            }
            ((CellImpl) cell).setContentValidationName(realCellStyleame, false);
        }
    }

    /**
     * Finds or creates the number style for a pattern. The null and empty patterns give null, and
     * a pattern that already holds a number style returns it. Otherwise the registered styles are
     * searched by pattern equality and a hit is attached to the pattern.
     */
    private NumberStyle getMatchingNumberStyle(Pattern pattern) {

        if (pattern == null || pattern.equals(Pattern.EMPTY_PATTERN)) {
            return null;
        }

        // Only a pattern with no number style yet goes through the search and creation below.
        if (pattern.getNumberStyle(workbook) == null) {
            try {
                for (NumberStyle current_style : workbook.getNumberStyleMap().values()) {
                    // Number styles whose names contain an uppercase P are not candidates.
                    if (current_style.getStyleName().contains("P")) {
                        continue;
                    }
                    Pattern currPattern = current_style.getPattern(workbook);
                    if (currPattern == null) {
                        continue;
                    }
                    if (pattern.equals(currPattern)) {
                        pattern.setNumberStyle(current_style, workbook);
                        return current_style;
                    }
                }
            } catch (ConcurrentModificationException e) {
                logger.log(Level.INFO, "ConcurrentModificationException in getMatchingNumberStyle.....");
            } catch (Exception e) {
                logger.log(Level.INFO, "Save Error : Should be fixed..... ", e);
            }
            // No match found: a new name continues the N numbering, so with N1 to N7 present it is
            // N8. A scan error also leads here.
            isStylesChanged = true;
            String stylename = nextStyleNames.getNextStyleName(NextStyleNamesObject.NUMBERSTYLE, workbook.getNumberStyleMap().keySet());
            try {
                Pattern.createNumberStyle(stylename, pattern, workbook);
            } catch (Exception ex) {
                logger.log(Level.INFO, "Error while creating NumberStyle from Pattern >>> {0}", pattern);
            }
        }
        return pattern.getNumberStyle(workbook);
    }

    /**
     * True once any style or number style got a new name while writing, which means the workbook's
     * style maps gained entries.
     */
    public boolean isStylesChanged() {
        return isStylesChanged;
    }

    private Style getMatchingStyle(Style style) {
        return (Style) getMatchingElement(style);
    }

    private ContentValidation getMatchingContentValidation(ContentValidation validation) {
        return (ContentValidation) getMatchingElement(validation);
    }

    /**
     * Returns a registered element equal to param, or registers param itself. The map and name
     * prefix depend on its class: cell, row, column or table style, or content validation. Any
     * other type is logged and returned unchanged. For example, a temp row style equal to a
     * registered ro2 returns ro2; with no equal style it becomes ro plus the next number.
     */
    private Object getMatchingElement(Object param) {
        Map nameStyleMap = null;
        int styleType = -1;
        try {
            String inputName;
            if (param instanceof Style) {
                inputName = ((Style) param).getStyleName();
                if (param instanceof CellStyle) {
                    nameStyleMap = workbook.getCellStyleMap();
                    styleType = NextStyleNamesObject.CELLSTYLE;
                } else if (param instanceof RowStyle) {
                    nameStyleMap = workbook.getRowStyleMap();
                    styleType = NextStyleNamesObject.ROWSTYLE;
                } else if (param instanceof ColumnStyle) {
                    nameStyleMap = workbook.getColumnStyleMap();
                    styleType = NextStyleNamesObject.COLUMNSTYLE;
                } else if (param instanceof TableStyle) {
                    nameStyleMap = workbook.getTableStyleMap();
                    styleType = NextStyleNamesObject.TABLESTYLE;
                } else {
                    logger.log(Level.INFO, "SHOULD BE FIXED. Object should be instance of Style or ContentValidation. But got : {0}", param.getClass());
                    return param;
                }
            } else if (param instanceof ContentValidation) {
                inputName = ((ContentValidation) param).getName();
                nameStyleMap = workbook.getContentValidationMap();
                styleType = NextStyleNamesObject.CONTENTVALIDATION;
            } else {
                logger.log(Level.INFO, "SHOULD BE FIXED. Object should be instance of Style or ContentValidation. But got : {0}", param.getClass());
                return param;
            }
            // Temp names are skipped, so an element never matches a temp entry, its own included.
            for (String currName : (Set<String>) nameStyleMap.keySet()) {
                if (currName.startsWith("temp")) { //NO I18N
                    continue;
                }
                Object elementRO = nameStyleMap.get(currName);
                if (elementRO.equals(param)) {
                    return elementRO;
                }
            }
        } catch (ConcurrentModificationException e) {
            logger.log(Level.INFO, "ConcurrentModificationException in getMatchingStyle.....");
        } catch (Exception e) {
            logger.log(Level.INFO, "Save Error : Should be fixed..... ", e);
        }
        boolean isStyleObj = param instanceof Style;
        if (isStyleObj) {
            isStylesChanged = true;
        } else {// content validation
            isContentValidationChanged = true;
        }
        // An exception during the scan was logged and is handled like no match. The new name is
        // numbered from the map's current keys.
        String stylename = nextStyleNames.getNextStyleName(styleType, nameStyleMap.keySet());
        if (isStyleObj) {
            ((Style) param).setStyleName(stylename);
        } else if (param instanceof ContentValidation) {
            ((ContentValidation) param).setName(stylename);
        }

        if (isStyleObj) {
            nameStyleMap.put(stylename, param);
        } else {
            workbook.addContentValidation((ContentValidation) param);
        }
        return param;
    }

    /**
     * Writes one table:table-cell with annotation, attachments, text paragraphs and draw controls
     * as children, then records its style and validation as used. A null cell writes an empty
     * self-closing cell.
     */
    private void getTableCellTag(Cell currCell) {
        if (currCell == null) {
            buff.append("<table:table-cell/>");
            return;
        }
        // A repeat count of 0 produces no output and records nothing.
        if (currCell.getColsRepeated() == 0) {
            return;
        }
        List<String> attr = new ArrayList<>(Arrays.asList(currCell.getAttributes()));
        List<String> val = new ArrayList<>(Arrays.asList(currCell.getValues()));
        // A formula cell refers to its expression by name, and the formula text is written once
        // per sheet by getExpressionsXML.
        if (currCell.isFormula()) {
            String expNameAttribute = Names.cellExpressionName.prefix + ":" + Names.cellExpressionName.lName;
            String expressionName = getExpressionName(currCell.getExpression());
            attr.add(expNameAttribute);
            val.add(expressionName);

        }
        String cellTag = XMLWriter.createStartTagOpen("table:table-cell", attr.toArray(new String[attr.size()]), val.toArray(new String[val.size()]), false);
        buff.append(cellTag);
        if (currCell.getAnnotation() != null) {
            getAnnotationXML(currCell);
        }
        List<Attachment> attachments = currCell.getAttachments();
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment att : attachments) {
                getAttachmentXML(att);
            }
        }
        getContentXML(currCell);
        if (currCell.getDrawControlList() != null) {
            for (DrawControl drawControl : currCell.getDrawControlList()) {
                buff.append(getDrawControlXML(drawControl));
            }
        }
        buff.append("</table:table-cell>");
        // Recorded after the tag is built, so merged cells count once for their shared style name.
        updateUsedCellStyleSet(currCell.getRow().getSheet(), currCell.getStyleName());
        if (currCell.getContentValidationName() != null) {
            contentValidationSet.add(currCell.getContentValidationName());
            currCell.getRow().getSheet().addUsedContentValidation(currCell.getContentValidationName());
        }
    }

    /**
     * Returns a per-sheet name for an expression, giving f plus the current map size on first
     * sight. Cells with expressions E1, E2 and E1 get f0, f1 and f0, so expressions that are equal
     * by equals and hashCode are written once.
     */
    private String getExpressionName(Expression cellExpression) {
        String cellExpressionName = currSheetsExpressionToExpressionNameMap.get(cellExpression);
        if (cellExpressionName == null) {
            cellExpressionName = "f" + currSheetsExpressionToExpressionNameMap.size();
            currSheetsExpressionToExpressionNameMap.put(cellExpression, cellExpressionName);
        }
        return cellExpressionName;
    }

    /**
     * Records a cell style name in cellStyleSet and in the sheet's used list, along with its
     * parent unless the parent is Default. A null name or Default is ignored.
     */
    private void updateUsedCellStyleSet(Sheet sheet, String stylename) {

        if (stylename == null || stylename.equals("Default")) {    // NO I18N
            return;
        }
        CellStyle cellstyle = workbook.getCellStyle(stylename);
        // A name with no style in the workbook gets a new empty style with parent Default, so the
        // name written on cells has a definition.
        if (cellstyle == null) {
            logger.log(Level.INFO, "Engine : CellStyle(WorkbookToXML) found null. StyleName : {0}", stylename);
            cellstyle = new CellStyle();
            cellstyle.setStyleName(stylename);
            cellstyle.setParenStyleName("Default");   //NO I18N
            workbook.addCellStyle(cellstyle);
        }
        cellStyleSet.add(stylename);
        sheet.addUsedCellStyleName(stylename);
        String parentStylename = cellstyle.getParenStyleName();
        if (parentStylename != null && !parentStylename.equals("Default")) {   // NO I18N
            cellStyleSet.add(parentStylename);
            sheet.addUsedCellStyleName(parentStylename);
        }
    }

    /**
     * Builds a self-closing draw:control tag from the control's attributes.
     */
    private String getDrawControlXML(DrawControl drawControl) {
        return XMLWriter.createStartTagClose("draw:control", drawControl.getAttributes(), drawControl.getValues(), false);
    }

    /**
     * Builds a draw:frame holding its image tag, followed by title and description elements when
     * they are present.
     */
    private String getFrameXML(Frame frame) {
        String drawFrameTag = XMLWriter.createStartTagOpen("draw:frame", frame.getAttributes(), frame.getValues(), false);
        Image imageObj = frame.getImage();
        String title = frame.getTitle();
        String desc = frame.getDesc();
        String fullTag = drawFrameTag + getImageXML(imageObj);
        if (title != null) {
            fullTag += "<svg:title>" + title + "</svg:title>";
        }
        if (desc != null) {
            fullTag += "<svg:desc>" + desc + "</svg:desc>";
        }
        fullTag += "</draw:frame>";
        return fullTag;
    }

    private String getImageXML(Image imageObj) {
        return XMLWriter.createStartTagClose("draw:image", imageObj.getAttributes(), imageObj.getValues(), false);
    }

    /**
     * Encodes the annotation text, then writes one text:p per line and text:p/ for an empty line.
     * For example, a, an empty line and b give three paragraphs, the middle one empty. A trailing
     * newline adds no paragraph, because String.split drops trailing empty strings.
     */
    private void getAnnotationXML(Cell currCell) {
        Annotation annotationObj = currCell.getAnnotation();
        String annotationTag = XMLWriter.createStartTagOpen("office:annotation", annotationObj.getAttributes(), annotationObj.getValues(), false);
        buff.append(annotationTag);
        String content = annotationObj.getContent();
        content = XMLWriter.xmlEncode(content);
        String contents[] = content.split("\\n");
        for (String str : contents) {
            if (str.length() == 0) {
                buff.append("<text:p/>");
            } else {
                buff.append("<text:p>").append(str).append("</text:p>");
            }
        }
        buff.append("</office:annotation>");
    }

    private void getAttachmentXML(Attachment attachementObj) {
        String attachmentTag = XMLWriter.createStartTagOpen("table:attachment", attachementObj.getAttributes(), attachementObj.getValues(), false);
        buff.append(attachmentTag);
        buff.append("</table:attachment>");
    }

    /**
     * Writes a cell's text as text:p paragraphs, one per line. The text comes from a string value,
     * from an error value's message or, when the cell has links, from getContent. Other value
     * types with no links write nothing.
     */
    private void getContentXML(Cell currCell) {
        String content = null;
        if (currCell.getValue().getType() == Cell.Type.STRING) {
            content = (String) currCell.getValue().getValue();
        } else if (currCell.getValue().getType() == Cell.Type.ERROR) {
            content = ((Throwable) currCell.getValue().getValue()).getMessage();
        }

        List<Link> linkList = null;
        if (currCell.getLinks() != null && !currCell.getLinks().isEmpty()) {
            linkList = new ArrayList<>();
            linkList.addAll(currCell.getLinks());
            content = currCell.getContent();
        }
        if (content == null) {
            return;
        }

        String contents[];
        // A cell with exactly one link whose label is the whole text becomes a single paragraph
        // and is not split on newlines.
        if (linkList != null && linkList.size() == 1 && content.equals(linkList.get(0).getLabel())) {
            contents = new String[]{content};
        } else {
            contents = content.split("\n");
        }
        // nextIndex carries across lines, so each link is placed once. lineStartIndex turns a
        // link's index in the whole text into an index within the current line.
        int nextIndex = 0, lineStartIndex = 0;
        for (String str : contents) {
            buff.append("<text:p>");
            if (linkList != null) {
                int startIndex = 0;
                for (; nextIndex < linkList.size(); nextIndex++) {
                    Link link = linkList.get(nextIndex);
                    // Example: the line see A here with one link at index 4 labelled A.
                    // linkContent is see plus a space, the link tag follows, startIndex becomes 0
                    // + 4 + 1 = 5, and the remaining space and here go through getContentTag as
                    // text:s then here.
                    int l_startIndex = link.getStartIndex() - lineStartIndex;
                    if (l_startIndex < startIndex) {
                        continue;
                    }
                    // A link starting at or past the end of this line stops the loop, leaving
                    // nextIndex on it for a later line.
                    if (l_startIndex >= str.length() || startIndex >= str.length()) {
                        break;
                    }
                    String linkContent = str.substring(startIndex, l_startIndex);
                    buff.append(getContentTag(linkContent));
                    buff.append("<text:a xlink:href=\"").append(XMLWriter.xmlEncode(link.getUrl())).append("\">").append(XMLWriter.xmlEncode(link.getLabel())).append("</text:a>");
                    startIndex = startIndex + linkContent.length() + link.getLabel().length();
                }
                if (startIndex < str.length()) {
                    String linkContent = str.substring(startIndex);
                    buff.append(getContentTag(linkContent));
                }
            } else {
                buff.append(getContentTag(str));
            }
            buff.append("</text:p>");
            // Adds one for the newline that split removed. For example, the lines ab and cd start
            // at 0 and 3, so a link at index 3 starts at 0 on the second line.
            lineStartIndex += str.length() + 1;    // plus newline char
        }

    }

    /**
     * Counts space characters from the start or from the end until another character. For "  ab "
     * it gives 2 leading and 1 trailing; an empty string gives 0. Tabs do not count.
     */
    private static int getSpaceTagCount(boolean isLeading, String content) {
        int count = 0, len = content.length();
        if (len > 0) {
            int index = isLeading ? 0 : len - 1;
            int increment = isLeading ? 1 : -1;
            while (index < len && index >= 0 && content.charAt(index) == ' ') {
                count++;
                index += increment;
            }
        }
        return count;
    }

    /**
     * Adds at most one tab tag, and only for a tab at the first position.
     */
    private static void insertTabTag(String content, StringBuilder buff) {
        if (content.length() > 0 && content.charAt(0) == '\t') {     // A tab character '\t' is expanded to tab tags if it is at the beginning
            buff.append("<text:tab/>");
        }
    }

    /**
     * Keeps edge spaces that XML would collapse by writing them as text:s tags around the trimmed,
     * encoded text. For example, "  ab c " becomes text:s with c=2, then ab c, then a single
     * text:s. Inner spaces stay as they are.
     */
    private String getContentTag(String content) {
        int spaceTagCount;
        StringBuilder tempBuff = new StringBuilder();

        spaceTagCount = getSpaceTagCount(true, content);
        insertTabTag(content, tempBuff);
        if (spaceTagCount > 0) {
            if (spaceTagCount > 1) {
                tempBuff.append("<text:s text:c=\"" + spaceTagCount + "\"/>");
            } else {
                tempBuff.append("<text:s/>");
            }
        }
        tempBuff.append(XMLWriter.xmlEncode(content.trim()));
        // For a string made only of spaces, the trailing count is skipped so the spaces are
        // counted once; "   " gives a single text:s with c=3.
        if (content.length() > spaceTagCount) {
            int trailingSpaceCount = getSpaceTagCount(false, content);
            if (trailingSpaceCount > 0) {
                if (trailingSpaceCount > 1) {
                    tempBuff.append("<text:s text:c=\"" + trailingSpaceCount + "\"/>");  // NO i18N
                } else {
                    tempBuff.append("<text:s/>");
                }
            }
        }
        return tempBuff.toString();
    }

    private Workbook getWorkbook() {
        return workbook;
    }

    private void setWorkbook(Workbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Writes a whole file into one zip entry, named by the file name and prefixed by directory and
     * a slash unless directory is empty. The buffer is sized from the file's length. Copy errors
     * are logged, and the input stream is closed in the finally block.
     */
    public static void writeFile(String directory, ZipOutputStream outEntry, File fileSample1) throws Exception {
        FileInputStream inputStream = null;
        int count = (int) fileSample1.length();
        byte[] buffer = new byte[count];
        String zipname = fileSample1.getName();
        if (!directory.equals("")) {
            zipname = directory + "/" + fileSample1.getName();
        }
        try {
            outEntry.putNextEntry(new ZipEntry(zipname));
            inputStream = new FileInputStream(fileSample1);
            inputStream.read(buffer);
            outEntry.write(buffer, 0, count);
        } catch (Exception e) {
            logger.log(Level.WARNING, "EXCEPTION ---->", e);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Recursively adds a folder's files to the zip, with entry names built from dirname and each
     * subfolder's name. For example, dirname a, subfolder b and file c.xml give the entry
     * a/b/c.xml.
     */
    public static void exploreFolder(String dirname, ZipOutputStream outEntry, File rootFolder) throws Exception {
        String treename = dirname;
        File[] files = rootFolder.listFiles();
        for (File fSAbs : files) { //for all file and folder under rootFolder
            if (fSAbs.isDirectory()) { // if the file is directory call recursively

                String filenametree = treename + "/" + fSAbs.getName();
                exploreFolder(filenametree, outEntry, fSAbs); // recursive call
            }
            if (fSAbs.isFile()) {
                writeFile(treename, outEntry, fSAbs);
            }
        }
    }

    /**
     * Returns the live set of cell style names used by conditional formats, as filled while sheets
     * are written.
     */
    public Set<String> getConditionalCellStyleNameSet() {
        return conditionalCellStyleNameSet;
    }

    /**
     * Writes a complete ODS file for a workbook into fixed directories built from userid.
     * content.xml is assembled from temporary prolog, styles and content files, and the template
     * files and folders are added. The zip is written under a temporary name, copied to
     * output.ods, and the temporary zip deleted. Errors are logged rather than thrown.
     */
    public boolean testCreateODSFile(Workbook workbook, String userid) throws Exception {
        long startTime = System.currentTimeMillis();
        int id = workbook.hashCode();
        long currentTime = System.currentTimeMillis();
        String userDir = "C:\\Documents and Settings\\" + userid + "\\Desktop\\junk";
        String filename = userDir + "/output.ods";
        String zipName = userDir + "/output-" + id + "-" + currentTime + ".ods~";
        String xmlFile = userDir + "/tempcontent.xml";
        String xmlStyles = userDir + "/tempstyle.xml";
        String prologTemp = userDir + "/tempprolog.xml";
        InputStream bis = null;
        OutputStream bos = null;
        try {
            WorkbookToXML wToxml = new WorkbookToXML(workbook);
            File templateDir = new File("C:\\Documents and Settings\\" + userid + "\\Desktop\\template");
            FileOutputStream zipFos = null;
            FileOutputStream contentFos = null;
            FileOutputStream stylesFos = null;
            FileOutputStream prologFos = null;
            ZipOutputStream zos = null;
            FileInputStream prologIn = null;
            FileInputStream stylesIn = null;
            FileInputStream contentIn = null;
            try {
                zipFos = new FileOutputStream(zipName);
                contentFos = new FileOutputStream(xmlFile);
                stylesFos = new FileOutputStream(xmlStyles);
                prologFos = new FileOutputStream(prologTemp);
                // Sheets are written first, because the style, validation and font parts depend
                // on the names they record.
                ByteArrayOutputStream sheetsOut = new ByteArrayOutputStream();
                for (Sheet sheet : workbook.getSheets()) {
                    wToxml.writeSheetXML(sheet, sheetsOut);
                }
                ByteArrayOutputStream autoStylesOut = new ByteArrayOutputStream();
                // The automatic styles are buffered before the font faces are written, because
                // getTextPropsXML can add font faces while the styles are built.
                wToxml.writeAutomaticStyleXML(autoStylesOut);
                wToxml.writePrologXML(prologFos);
                wToxml.writeFontFaceDeclsXML(stylesFos);
                // The styles file therefore holds the font-face declarations followed by the
                // automatic styles.
                autoStylesOut.writeTo(stylesFos);
                contentFos.write("<office:body>".getBytes());
                contentFos.write("<office:spreadsheet>".getBytes());
                // The validations come before the sheet tables inside office:spreadsheet, although
                // they were produced after them.
                wToxml.writeContentValidationsXml(contentFos);
                sheetsOut.writeTo(contentFos);
                wToxml.writeNamedExpressionsXML(contentFos);
                wToxml.writeFilterRangesXML(contentFos);
                contentFos.write("</office:spreadsheet>".getBytes());
                contentFos.write("</office:body>".getBytes());
                contentFos.write("</office:document-content>".getBytes());
                contentFos.close();
                stylesFos.close();
                prologFos.close();
                byte[] buffer = new byte[10240];
                // content.xml is the concatenation of the prolog file, the styles file and the
                // body file, in that order.
                zos = new ZipOutputStream(zipFos);
                zos.putNextEntry(new ZipEntry("content.xml"));
                int bytesRead;
                prologIn = new FileInputStream(prologTemp);
                while ((bytesRead = prologIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                prologIn.close();
                stylesIn = new FileInputStream(xmlStyles);
                while ((bytesRead = stylesIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                stylesIn.close();
                contentIn = new FileInputStream(xmlFile);
                while ((bytesRead = contentIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                contentIn.close();
                // Template files go to the zip root and template folders go under their own names.
                // An engine flag can swap styles.xml for one from the engine directory.
                for (File templateFile : templateDir.listFiles()) {
                    if (templateFile.isFile()) {
                        if (templateFile.getName().equals("styles.xml")) {
                            // locale specific styles replace the template styles
                            if (EngineConstants.ISMKI || EngineConstants.ISNTT) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "ja" + File.separator + "styles.xml");
                            } else if (EngineConstants.ISBAIHUI) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "zh" + File.separator + "styles.xml");
                            } else if (EngineConstants.ISFUJIXEROX) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "fuji" + File.separator + "styles.xml");
                            }
                        }
                        writeFile("", zos, templateFile);
                    } else if (templateFile.isDirectory()) {
                        exploreFolder(templateFile.getName(), zos, templateFile);
                    }
                }
            } finally {
                if (contentIn != null) {
                    contentIn.close();
                }
                if (stylesIn != null) {
                    stylesIn.close();
                }
                if (prologIn != null) {
                    prologIn.close();
                }
                if (contentFos != null) {
                    contentFos.flush();
                    contentFos.close();
                }
                if (stylesFos != null) {
                    stylesFos.flush();
                    stylesFos.close();
                }
                if (prologFos != null) {
                    prologFos.flush();
                    prologFos.close();
                }
                if (zos != null) {
                    try {
                        zos.flush();
                        zos.close();
                    } catch (Exception e) {
                        logger.log(Level.WARNING, "Engine: Exception caught while closing ZipOutputStream1111111...." + "output", e);
                    }
                }
                if (zipFos != null) {
                    zipFos.flush();
                    zipFos.close();
                }
            }
            // A missing temporary zip is reported as a failed save.
            if (!new File(zipName).exists()) {
                logger.log(Level.INFO, "Engine: Temp file not created while saving for docId :{0}", "output");
                throw new Exception("Problem while saving document");
            }
            // Copies the temporary zip to output.ods in 10240-byte chunks, overwriting any earlier
            // file.
            bis = new BufferedInputStream(new FileInputStream(zipName));
            bos = new BufferedOutputStream(new FileOutputStream(filename, false));
            byte[] buf = new byte[10240];
            int len;
            while ((len = bis.read(buf, 0, 10240)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bos.close();
            bis.close();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Engine: Error while writing to ODS file.........." + "output", e);
        } finally {
            if (bos != null) {
                bos.flush();
                bos.close();
            }
            if (bis != null) {
                bis.close();
            }
            // The temporary zip is deleted whether or not the copy succeeded.
            File tempFile = new File(zipName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        long endTime = System.currentTimeMillis();
        logger.log(Level.INFO, "Time Taken to Write ===>{0}ms.....{1}", new Object[]{endTime - startTime, "output"});
        return true;
    }

    /**
     * Variant that writes each part into its own single-entry zip in the user directory, then
     * reads the parts back in document order into content.xml of a temporary zip, which is copied
     * to output.ods. Sheets are written first, then named ranges, pivots and filters, then
     * automatic styles, validations, font faces and the prolog. It returns false when an exception
     * is caught.
     */
    public boolean testCreateODSFile1(Workbook workbook, String userid) throws Exception {
        long startTime = System.currentTimeMillis();
        int id = workbook.hashCode();
        long currentTime = System.currentTimeMillis();
        String userDir = "C:\\Documents and Settings\\" + userid + "\\Desktop\\test1";
        String filename = userDir + "/output.ods";
        String zipName = userDir + "/output-" + id + "-" + currentTime + ".ods~";
        String xmlFile = userDir + "/tempcontent.xml";
        InputStream bis = null;
        OutputStream bos = null;
        try {
            WorkbookToXML wToxml = new WorkbookToXML(workbook);
            File templateDir = new File("C:\\Documents and Settings\\" + userid + "\\Desktop\\template");
            ZipOutputStream zos = null;
            FileInputStream contentIn = null;
            try {
                for (Sheet sheet : workbook.getSheets()) {
                    long sheetStartTime = System.currentTimeMillis();
                    // Each sheet part is named 0# plus the sheet name so it can be found again
                    // during reassembly.
                    ZipOutputStream sheetZos = new ZipOutputStream(new FileOutputStream(userDir + "/0#" + sheet.getName() + ".zip"));
                    sheetZos.putNextEntry(new ZipEntry("0#" + sheet.getName() + ".xml"));
                    wToxml.writeSheetXML(sheet, sheetZos);
                    sheetZos.close();
                    logger.log(Level.INFO, "Time taken to write sheet ::: {0}", System.currentTimeMillis() - sheetStartTime);
                }
                ZipOutputStream partZos = new ZipOutputStream(new FileOutputStream(userDir + "/namedranges.zip"));
                partZos.putNextEntry(new ZipEntry("namedranges.xml"));
                wToxml.writeNamedExpressionsXML(partZos);
                partZos.close();
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/pivots.zip"));
                partZos.putNextEntry(new ZipEntry("pivots.xml"));
                wToxml.writePivotTablesXML(partZos);
                partZos.close();
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/filters.zip"));
                partZos.putNextEntry(new ZipEntry("filters.xml"));
                wToxml.writeFilterRangesXML(partZos);
                partZos.close();
                // Automatic styles come after every sheet, since pruning and writing depend on the
                // names the sheets recorded.
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/astyles.zip"));
                partZos.putNextEntry(new ZipEntry("astyles.xml"));
                wToxml.writeAutomaticStyleXML(partZos);
                partZos.close();
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/contentvalidations.zip"));
                partZos.putNextEntry(new ZipEntry("contentvalidations.xml"));
                wToxml.writeContentValidationsXml(partZos);
                partZos.close();
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/fontfaces.zip"));
                partZos.putNextEntry(new ZipEntry("fontfaces.xml"));
                wToxml.writeFontFaceDeclsXML(partZos);
                partZos.close();
                partZos = new ZipOutputStream(new FileOutputStream(userDir + "/prolog.zip"));
                partZos.putNextEntry(new ZipEntry("prolog.xml"));
                wToxml.writePrologXML(partZos);
                partZos.close();

                byte[] buffer = new byte[10240];
                zos = new ZipOutputStream(new FileOutputStream(zipName));
                zos.putNextEntry(new ZipEntry("content.xml"));
                int bytesRead;
                // Reassembly order: prolog, font faces, automatic styles, body start, validations,
                // each sheet in workbook order, named ranges, filters and then the closing tags.
                ZipInputStream partIn = new ZipInputStream(new FileInputStream(userDir + "/prolog.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                partIn = new ZipInputStream(new FileInputStream(userDir + "/fontfaces.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                partIn = new ZipInputStream(new FileInputStream(userDir + "/astyles.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                zos.write("<office:body>".getBytes());
                zos.write("<office:spreadsheet>".getBytes());
                partIn = new ZipInputStream(new FileInputStream(userDir + "/contentvalidations.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                for (Sheet sheet : workbook.getSheets()) {
                    partIn = new ZipInputStream(new FileInputStream(userDir + "/0#" + sheet.getName() + ".zip"));
                    partIn.getNextEntry();
                    while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                        zos.write(buffer, 0, bytesRead);
                    }
                    partIn.close();
                }
                partIn = new ZipInputStream(new FileInputStream(userDir + "/namedranges.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                partIn = new ZipInputStream(new FileInputStream(userDir + "/filters.zip"));
                partIn.getNextEntry();
                while ((bytesRead = partIn.read(buffer, 0, 10240)) != -1) {
                    zos.write(buffer, 0, bytesRead);
                }
                partIn.close();
                zos.write("</office:spreadsheet>".getBytes());
                zos.write("</office:body>".getBytes());
                zos.write("</office:document-content>".getBytes());
                // Template handling matches testCreateODSFile, writing into the same zip after the
                // content entry.
                for (File templateFile : templateDir.listFiles()) {
                    if (templateFile.isFile()) {
                        if (templateFile.getName().equals("styles.xml")) {
                            // locale specific styles replace the template styles
                            if (EngineConstants.ISMKI || EngineConstants.ISNTT) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "ja" + File.separator + "styles.xml");
                            } else if (EngineConstants.ISBAIHUI) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "zh" + File.separator + "styles.xml");
                            } else if (EngineConstants.ISFUJIXEROX) {
                                templateFile = new File(EngineConstants.ENGINEDIR + File.separator + "fuji" + File.separator + "styles.xml");
                            }
                        }
                        writeFile("", zos, templateFile);
                    } else if (templateFile.isDirectory()) {
                        exploreFolder(templateFile.getName(), zos, templateFile);
                    }
                }
            } finally {
                if (contentIn != null) {
                    contentIn.close();
                }
                if (zos != null) {
                    try {
                        zos.flush();
                        zos.close();
                    } catch (Exception e) {
                        logger.log(Level.WARNING, "Engine: Exception caught while closing ZipOutputStream1111111......................" + "output", e);
                    }
                }
            }
            if (!new File(zipName).exists()) {
                logger.log(Level.INFO, "Engine: Temp file not created while saving for docId :{0}", "output");
                throw new Exception("Problem while saving document");
            }
            bis = new BufferedInputStream(new FileInputStream(zipName));
            bos = new BufferedOutputStream(new FileOutputStream(filename, false));
            byte[] buf = new byte[10240];
            int len;
            while ((len = bis.read(buf, 0, 10240)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bos.close();
            bis.close();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Engine: Error while writing to ODS file.........." + "output", e);
            return false;
        } finally {
            if (bos != null) {
                bos.flush();
                bos.close();
            }
            if (bis != null) {
                bis.close();
            }
            File tempFile = new File(zipName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        long endTime = System.currentTimeMillis();
        logger.log(Level.INFO, "Time Taken to Write ===>{0}ms.....{1}", new Object[]{endTime - startTime, "output"});
        return true;
    }

    /**
     * True once a content validation was registered under a new name while writing.
     */
    public boolean isContentValidationChanged() {
        return isContentValidationChanged;
    }

    /**
     * Splits changedTempNames by the map that holds the real name: cell, row or column style.
     * Names found in none of them, such as validation names, are left out. For example, temp1 to
     * ce5 and temp2 to ro3 give cellStyle {temp1=ce5}, rowStyle {temp2=ro3} and an empty colStyle
     * map. With nothing renamed, the result is an empty map.
     */
    public Map<String, Map<String, String>> getTemporaryChangedStyleNames() {
        Map<String, Map<String, String>> changedStyleNames = new HashMap<>();
        if (!changedTempNames.isEmpty()) {
            Map<String, String> cellStyleNames = new HashMap<>();
            Map<String, String> rowStyleNames = new HashMap<>();
            Map<String, String> colStyleNames = new HashMap<>();
            Map<String, CellStyle> cellStyleMap = workbook.getCellStyleMap();
            Map<String, RowStyle> rowStyleMap = workbook.getRowStyleMap();
            Map<String, ColumnStyle> columnStyleMap = workbook.getColumnStyleMap();
            for (String tempName : changedTempNames.keySet()) {
                String realName = changedTempNames.get(tempName);
                if (cellStyleMap.containsKey(realName)) {
                    cellStyleNames.put(tempName, realName);
                } else if (rowStyleMap.containsKey(realName)) {
                    rowStyleNames.put(tempName, realName);
                } else if (columnStyleMap.containsKey(realName)) {
                    colStyleNames.put(tempName, realName);
                }
            }
            changedStyleNames.put("cellStyle", cellStyleNames);
            changedStyleNames.put("rowStyle", rowStyleNames);
            changedStyleNames.put("colStyle", colStyleNames);
        }
        return changedStyleNames;
    }

    private void getDetectiveXML(Cell cell) {
    }
}
