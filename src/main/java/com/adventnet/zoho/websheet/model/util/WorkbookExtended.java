/*
 * Reads a workbook back from fragment storage and writes a workbook out as an ODS zip in two ways:
 * piece by piece, or in a single pass. writeFragmentedFile writes one XML fragment (a sheet, named
 * ranges, pivots, validations, filters, automatic styles or font faces) into the container's
 * storage. writeFragmentsToODSFile later joins those stored fragments into content.xml, optionally
 * deleting each one after copying it, and then adds the manifest. workbookToOds instead writes
 * content.xml straight from a WorkbookToXML writer, then adds styles.xml and manifest.xml. Both
 * paths produce the same content.xml element order, so the two outputs line up.
 */
package com.adventnet.zoho.websheet.model.util;

import android.content.res.AssetManager;

import com.adventnet.zoho.websheet.model.MacroLibrary;
import com.adventnet.zoho.websheet.model.MacroModule;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.writer.WorkbookToXML;
import com.adventnet.zoho.websheet.store.fs.Store;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

public class WorkbookExtended {

  /**
   * One shared logger for every static and instance method in this class.
   */
  public static final Logger LOGGER = Logger.getLogger(EngineUtils1.class.getName());
  private static WorkbookExtended workbookExtended = null;

  private WorkbookExtended() {

  }

  /**
   * Creates the single instance on the first call. Static callers such as workbookToOds use it to
   * reach the instance method writeStylesXML.
   */
  public static WorkbookExtended getInstance() {
    if (workbookExtended == null) {
      workbookExtended = new WorkbookExtended();
    }
    return workbookExtended;
  }

  /**
   * Supplies an empty Workbook when none is passed. It then delegates with a null shared user and
   * a null grouped period.
   */
  public static Workbook getWorkBook(WorkbookContainer workbookContainer, Workbook workbook, String sheetName, boolean isReadOnly) throws Exception {
    if (workbook == null) {
      workbook = new Workbook();
    }
    return getWorkBook(workbookContainer, workbook, sheetName, null, null, isReadOnly);
  }

  /**
   * The result comes wholly from WorkbookUtil.parseWorkbook, which is given a new Store and the
   * container's doc id as the timestamp. The parsed workbook replaces the one passed in.
   */
  public static Workbook getWorkBook(WorkbookContainer workbookContainer, Workbook workbook, String sheetName, String sharedUser, String groupedPeriod, boolean isReadOnly) throws Exception {

    // The doc id must be a decimal number; otherwise Long.parseLong throws NumberFormatException
    // before any parsing starts.
    long lastModified = Long.parseLong(workbookContainer.getDocId());
    Store readZSStore = new Store();
    WorkbookUtil workbookUtil = WorkbookUtil.getInstance();
    workbook = workbookUtil.parseWorkbook(workbookContainer, workbook, readZSStore, lastModified, null);

    return workbook;
  }
  /**
   * Opens a write slot through the container, picks one fragment writer call, and always releases
   * the slot in finally. Any failure is logged and rethrown as a generic Exception, so callers see
   * only "Problem while saving document".
   */
  public static void writeFragmentedFile(WorkbookToXML fragmentWriter, Sheet sheet, WorkbookContainer container, ZSStore.FileName fileName, ZSStore.FileExtn fileExtn, String name) throws Exception {
    long start = System.currentTimeMillis();
    OutputStream outputStream = null;
    // An explicit name wins. When name is null the enum's lowercase text is used, for example a
    // FileName constant printed as "PIVOTS" becomes "pivots", and it is matched against the
    // ZSStore constants below.
    String actualName = name != null ? name : fileName.toString().toLowerCase();
        Map writeInfo = null;
    try {
      // The returned map holds the target stream under the key "OS". The same map must later be
      // handed back to finishWrite.
      writeInfo = container.getWriteInfo(null, fileName, fileExtn, name);
      outputStream = (OutputStream) writeInfo.get("OS");

      //VERY IMPORTANT... WRITES TO ZIPPED FRAGMENT FILE
      if (sheet != null) {
        // A non-null sheet always takes precedence, whatever the name says. If the name matches
        // none of the branches, nothing is written but the slot is still finished.
        fragmentWriter.writeSheetXML(sheet, outputStream);
      } else if (actualName.equals(ZSStore.FILENAME_NAMEDRANGES)) {
        fragmentWriter.writeNamedExpressionsXML(outputStream);
      } else if (actualName.equals(ZSStore.FILENAME_PIVOTS)) {
        fragmentWriter.writePivotTablesXML(outputStream);
      } else if(actualName.equals(ZSStore.FILENAME_CONTENTVALIDATIONS)) {
        fragmentWriter.writeContentValidationsXml(outputStream);
      } else if (actualName.equals(ZSStore.FILENAME_FILTERS)) {
        fragmentWriter.writeFilterRangesXML(outputStream);
      } else if (actualName.equals(ZSStore.FILENAME_ASTYLES)) {
        fragmentWriter.writeAutomaticStyleXML(outputStream);
      } else if (actualName.equals(ZSStore.FILENAME_FONTFACES)) {
        fragmentWriter.writeFontFaceDeclsXML(outputStream);
      }
      
    } catch (Exception e) {
      if (writeInfo != null) {
        // Marks the write as failed so finishWrite can treat the fragment as incomplete.
        writeInfo.put("fileWritten", false);
      }
      LOGGER.log(Level.WARNING, "Error Occured while writing: "+actualName+" RESOURCE_ID: "+container.getResourceKey(), e);
      throw new Exception("Problem while saving document");
    } finally {

      // The stream is closed before finishWrite, so the fragment's bytes are complete when the
      // container finalizes the write. A close failure is only logged.
      try {
        if(outputStream!=null) {
          outputStream.close();
        }
      } catch(IOException ioExp) {
        LOGGER.log(Level.WARNING, "IOException:: ", ioExp);
      }
      if (writeInfo != null) {
        container.finishWrite(writeInfo);
      }
    }
    LOGGER.log(Level.OFF, "[time-taken-for-fragment-file]:{0} :{1} ",new Object[]{fileName, (System.currentTimeMillis()-start)});
  }

  /**
   * write styles.xml to the ODS file
   *
   * @param outputStream ODS file outputSteam
   * @param fragmentWriter object to write
   * @param workbook to store and manage workbook elements
   * @throws java.lang.Exception
   */
  public void writeStylesXML(ZipOutputStream outputStream, WorkbookToXML fragmentWriter, Workbook workbook, BufferedReader bufferedReader) throws Exception {
    // If the workbook has no "Default" style, the empty string replaces the template's Default
    // marker, so that marker is removed from the output.
    String defaultStyle="";
    CellStyle defaultCellStyle=workbook.getCellStyle("Default");
    if(defaultCellStyle != null){
       defaultStyle = fragmentWriter.getCellStyleTag(defaultCellStyle,false);
    }
    // Only a reader opened here is closed in finally. A reader supplied by the caller stays open
    // for the caller to close.
    boolean ownReader = bufferedReader == null;
    if(bufferedReader==null){
        File styleFile;
        // MKI or NTT is checked first and always selects the "ja" template, whatever the other
        // flags say. BAIHUI picks "zh", FUJIXEROX picks "fuji", and otherwise the template asset
        // is used.
        if(!EngineConstants.ISMKI&&!EngineConstants.ISNTT){
            if(EngineConstants.ISBAIHUI) {
                styleFile=new File(EngineConstants.ENGINEDIR+File.separator+"zh"+File.separator+"styles.xml");
            } else if(EngineConstants.ISFUJIXEROX) {
                styleFile=new File(EngineConstants.ENGINEDIR+File.separator+"fuji"+File.separator+"styles.xml");
            }else{
                styleFile=null;
            }
        } else {
            styleFile=new File(EngineConstants.ENGINEDIR+File.separator+"ja"+File.separator+"styles.xml");
        }
        // the default template is the engine's asset
        bufferedReader = new BufferedReader(new InputStreamReader(styleFile != null ? new FileInputStream(styleFile)
                : EngineConstants.assets.open(EngineConstants.ENGINETEMPLATEDIR+File.separator+"styles.xml")));
    }
    try {
      String line;
      StringBuilder strBuilder= new StringBuilder();
      // readLine strips line endings, so the template lines are joined with no newlines. Each
      // marker must therefore sit within a single template line to be found.
      while ((line = bufferedReader.readLine()) != null) {
        int strIndex = line.indexOf("<style:style style:name=\"Default\" style:family=\"table-cell\"/>");
        if(strIndex!=-1){
            // 61 is the exact length of the Default style marker searched for above. The marker is
            // cut out and replaced by the workbook's own Default style tag.
            line=line.substring(0,strIndex)+defaultStyle+line.substring(strIndex+61);
        }
        strIndex = line.indexOf("</office:styles>");
        if (strIndex != -1) {
          Iterable<String> conditionalCellStyleNameSet = fragmentWriter.getConditionalCellStyleNameSet();
          CellStyle conditionalCellStyle;
          StringBuilder styleXml = new StringBuilder("");
          for (String stylename : conditionalCellStyleNameSet) {
            conditionalCellStyle = workbook.getCellStyle(stylename);
            // A conditional style is added only when its name is not already on the closing-styles
            // line, which keeps a style from being declared twice there.
            if(conditionalCellStyle!=null && !line.contains(conditionalCellStyle.getStyleName())){
              styleXml.append(fragmentWriter.getCellStyleTag(conditionalCellStyle,false));
            }
          }
          if(styleXml.length()>0){
              // The collected tags are inserted just before </office:styles>, so they end up
              // inside the styles element.
              line = line.substring(0, strIndex)+styleXml+line.substring(strIndex);
          }
        }
        int startIndex = line.indexOf("<office:font-face-decls>");
        if(startIndex!=-1){
        int endIndex=line.indexOf("</office:font-face-decls>");
            if(endIndex!=-1){
            String fontface=WorkbookToXML.getFontFaceXML(workbook);
            // 24 is the length of "<office:font-face-decls>". For
            // "<a><office:font-face-decls>X</office:font-face-decls>", startIndex is 3, the prefix
            // kept runs to index 27, and the inner X is replaced by the workbook's font faces.
            // Both tags must be on the same line.
            line=line.substring(0,startIndex+24)+fontface+line.substring(endIndex);
            }
        }
        strBuilder.append(line);
      }
      // Starting the styles.xml entry implicitly closes whatever entry the zip stream had open,
      // such as content.xml.
      outputStream.putNextEntry(new ZipEntry("styles.xml"));
      // getBytes with no argument encodes using the platform default charset.
      byte buf[] = strBuilder.toString().getBytes();
      outputStream.write(buf, 0, buf.length);
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Engine: Error while writing to styles xml file.", ex);
      throw new Exception("Problem while saving document");
    } finally {
      if (ownReader) {
        bufferedReader.close();
      }
    }
  }

  /**
   * Writes to fields of workbook(styles,autostyle) and separate sheet files as a seperate xml file to ods
   *
   * @param writeInfo object to get outputSteam
   * @throws java.lang.Exception
   */
  public static void writeFragmentsToODSFile(WorkbookContainer container, Map writeInfo, boolean deleteZSFiles, List<String> sharedGroups) throws Exception {
    // The parsed value is discarded. The call only makes a non-numeric doc id fail with
    // NumberFormatException before any stream is opened.
    Long.parseLong(container.getDocId());
    OutputStream osOutputStream = (OutputStream) writeInfo.get("OS");
    long start = System.currentTimeMillis();
    ZipOutputStream outputStream = null;
    InputStream inputSteram = null;
    boolean problemOccurred = false;
      try{
          List<JSONObject> sharedGroupFileNamesActual = new ArrayList<>();
          for (int i = 0; i < sharedGroups.size(); i++) {
              // Each sharedGroups element must be JSON text with an "fn" key that names a stored
              // sheet fragment. The list order fixes the order in which sheets appear in
              // content.xml.
              sharedGroupFileNamesActual.add(new JSONObject(sharedGroups.get(i)));
          }

        Store store = new Store();
        // One 10240-byte buffer is used for every copy loop. It is reallocated between fragments.
        byte buf[] = new byte[10240];

        // Wraps the container's write stream. Closing this zip stream in finally also closes that
        // underlying stream.
        outputStream = new ZipOutputStream(osOutputStream);
        // content.xml is assembled in a fixed order: prolog, font faces, automatic styles, body
        // and spreadsheet open, content validations, sheets, named ranges, pivots, filters, then
        // the closing tags. This matches the order workbookToOds writes directly.
        outputStream.putNextEntry(new ZipEntry("content.xml"));
        LOGGER.log(Level.WARNING, "workbook extended started prolog");
        // The prolog comes from a shared stream in EngineConstants. It is read to its end and
        // closed here.
        inputSteram = EngineConstants.prolog_file;
        int len = -1;
        while ((len = inputSteram.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started prolog" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        inputSteram.close();
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.FONTFACES, ZSStore.FileExtn.ZIP, null);
        ZipInputStream din = new ZipInputStream(inputSteram);
        // Each stored fragment is itself a zip, and only its first entry is copied into
        // content.xml.
        din.getNextEntry();
        buf = new byte[10240];
          LOGGER.log(Level.WARNING, "workbook extended started fontfaces");
        while ((len = din.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started fontfaces" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        din.close();
        inputSteram.close();
        buf = new byte[10240];
        // A fragment is deleted only after it has been fully copied. If an error occurs earlier,
        // the fragment stays in the store.
        if(deleteZSFiles){
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), "fontfaces", "zip");
        }
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.ASTYLES, ZSStore.FileExtn.ZIP, null);
        ZipInputStream din2 = new ZipInputStream(inputSteram);
        din2.getNextEntry();
        LOGGER.log(Level.WARNING, "workbook extended started astyles");
        while ((len = din2.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started astyles" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        din2.close();
        inputSteram.close();
        buf = new byte[10240];
        if (deleteZSFiles) {
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), "astyles", "zip"); // NO I18N
        }

      // The body and spreadsheet open tags come after the automatic styles and before all sheet
      // content, as in workbookToOds.
      outputStream.write("<office:body>".getBytes());
      outputStream.write("<office:spreadsheet>".getBytes());

      // CONTENT VALIDATION FRAGMENT NAME
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.CONTENTVALIDATIONS, ZSStore.FileExtn.ZIP, null);
        // Content validations are optional. A null stream skips both the copy and the delete.
        if (inputSteram != null) {
            ZipInputStream dinCv = new ZipInputStream(inputSteram);
            dinCv.getNextEntry();
            while ((len = dinCv.read(buf, 0, 10240)) != -1) {
                outputStream.write(buf, 0, len);
            }
            dinCv.close();
            inputSteram.close();
            buf = new byte[10240];
            if (deleteZSFiles) {
                store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), "contentvalidations", "zip"); // NO I18N
            }
        }

      // Loop with sheet/grouped in here
      for (JSONObject jsSharedObj : sharedGroupFileNamesActual) {
        // The "fn" value is passed as the sub-name of the SHEETS fragment and is also used as the
        // per-sheet path under the sheets folder when deleting.
        String grouedNameList = jsSharedObj.getString("fn");

        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.SHEETS, ZSStore.FileExtn.ZIP, grouedNameList);
        din2 = new ZipInputStream(inputSteram);
        din2.getNextEntry();
        LOGGER.log(Level.WARNING, "workbook extended started sheets"+grouedNameList);
        while ((len = din2.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started sheets" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        din2.close();
        inputSteram.close();
        buf = new byte[10240];
        if (deleteZSFiles) {
          // Deletes the single sheet file at sheets/<fn>.zip inside the document folder.
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), (ZSStore.FileName.SHEETS.toString().toLowerCase()+File.separator+grouedNameList), "zip"); // NO I18N
        }
      }

        // Once every listed sheet has been copied, the sheets folder itself is removed, using a
        // null extension.
        if (deleteZSFiles) {
            store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), ZSStore.FileName.SHEETS.toString().toLowerCase(), null); // NO I18N
        }
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.NAMEDRANGES, ZSStore.FileExtn.ZIP, null);
        din2 = new ZipInputStream(inputSteram);
        din2.getNextEntry();
        LOGGER.log(Level.WARNING, "workbook extended started NamedRanges");
        while ((len = din2.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started NamedRanges" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        din2.close();
        inputSteram.close();
        buf = new byte[10240];
        if (deleteZSFiles) {
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), "namedranges", "zip"); // NO I18N
        }
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.PIVOTS, ZSStore.FileExtn.ZIP, null);
        // Pivots are optional on read. The delete below runs whether or not a pivots fragment
        // existed.
        if (inputSteram != null) {
          din2 = new ZipInputStream(inputSteram);
          din2.getNextEntry();
          while ((len = din2.read(buf, 0, 10240)) != -1) {
            outputStream.write(buf, 0, len);
          }
          din2.close();
          inputSteram.close();
          buf = new byte[10240];
        }
        if (deleteZSFiles) {
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(),Long.valueOf(-1L), "pivots", "zip"); // NO I18N
        }
        inputSteram = container.getReadStream(store, -1L, ZSStore.FileName.FILTERS, ZSStore.FileExtn.ZIP, null);
        din2 = new ZipInputStream(inputSteram);
        din2.getNextEntry();
        LOGGER.log(Level.WARNING, "workbook extended started Filters");
        while ((len = din2.read(buf, 0, 10240)) != -1) {
          LOGGER.log(Level.WARNING, "workbook extended started Filters" +new String(buf, StandardCharsets.UTF_8) );
          outputStream.write(buf, 0, len);
        }
        din2.close();
        inputSteram.close();
        if (deleteZSFiles) {
          store.delete(container.getFolderPath() + File.separator + container.getResourceId(), Long.valueOf(-1L), "filters", "zip"); // NO I18N
        }
        // These three closing tags end content.xml. The manifest is then written as the next zip
        // entry.
        outputStream.write("</office:spreadsheet>".getBytes());
        outputStream.write("</office:body>".getBytes());
        outputStream.write("</office:document-content>".getBytes());
      //Write manifest to the given outputStream
      writeManifestXML(outputStream, container.getWorkbookForSave());
      /*------General xml files RAW Condition---------*/
      AssetManager assetManager = EngineConstants.assets;
      // Lists the template asset folder. Each name is checked by trying to open it as an asset
      // file.
      String[] files = assetManager.list("ClientEngine/template");

      for (int i = 0; i < files.length; i++) {
        String fileName = files[i];
        final String nonRawFile = "ClientEngine/template/" + fileName;
        boolean isRawFile = true;
        try {
          // A successful open marks the name as a file. An IOException, which AssetManager raises
          // for folders, leaves it marked as raw.
          InputStream is = assetManager.open(nonRawFile);
          if (is != null) {
            isRawFile = false;
            is.close();
          }
        }catch (IOException e) {
          // not readable as an asset file
        }
        LOGGER.log(Level.WARNING, "workbook extended started test >>>"+nonRawFile + ","+ fileName + isRawFile);
        if (!isRawFile) {
          if (fileName.equals("styles.xml")) {
          }
        } else {
          if (isRawFile) {
            LOGGER.log(Level.WARNING, "workbook extended ram \t" + fileName.equals("META-INF") + "," + fileName + "," + true);
            if (fileName.equals("META-INF")) {
            }
          }
        }
      }
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "workbook extended started Engine: Error while writing the fragments to ODS file.........." + container.getResourceKey(), ex);
      // Any failure during assembly is logged and rethrown as a generic Exception after finally
      // has closed the streams.
      problemOccurred = true;
      ex.printStackTrace();
      throw new Exception("workbook extended started Problem while saving document");
    } finally {
      try{            
        if(inputSteram!=null) {
            inputSteram.close();
        }
        if(outputStream!=null) {
            // finish writes the zip central directory before close. Without it the ODS archive
            // would have no directory.
            outputStream.finish();
            outputStream.flush();
            outputStream.closeEntry();
            outputStream.close();
        }
        // finishWrite runs after the zip is closed on both success and failure, but it is skipped
        // if a close call above throws first.
        container.finishWrite(writeInfo);
      }catch(Exception e){
        LOGGER.log(Level.WARNING, "workbook extended started Engine: Error while closing streams (writeFragmentsToODSFile).........."+container.getResourceKey(), e);
      }

      if(problemOccurred){
        LOGGER.info("workbook extended started Engine: Deleting corrupted ods (writing fragments to ods) file......."+" Need to handle ~Alex");
      }
    }
    LOGGER.log(Level.INFO, "workbook extended started Time taken to write Fragments to ODS alone :: {0} for file :: ", (System.currentTimeMillis() - start));// NO I18N
  }

  /**
   * write manifest.xml to Ods file
   *
   * @param outputStream output stream of ODS file
   * @param wb workbook whose macros are listed in the manifest
   * @throws java.lang.Exception
   *
   */
  public static void writeManifestXML(ZipOutputStream outputStream, Workbook wb) throws Exception {
    // The manifest template is a shared stream from EngineConstants. It is read fully and closed
    // below.
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(EngineConstants.manifest_file));
    try {
      String manifestStr = "";
      String line;
      while ((line = bufferedReader.readLine()) != null) {
        // The template's closing tag line is dropped so that new entries can be appended before
        // the tag is added back at the end.
        boolean manifestEndXML = line.contains("</manifest:manifest>");
        if (!manifestEndXML) {
          manifestStr = manifestStr + line + "\n";
        }
      }
      bufferedReader.close();
      // An images.json entry is always listed, whether or not the workbook has macros.
      manifestStr = manifestStr + " <manifest:file-entry manifest:media-type=\"json\" manifest:full-path=\"images.json\"/>";
      // With macros, each library gets a script-lb.xml entry and each module its own file. For
      // example, library "L" with module "M" adds Basic/L/script-lb.xml and Basic/L/M.xml.
      if (wb.containsMacro()) {
        manifestStr = manifestStr + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/script-lc.xml\"/>\n";
        List<MacroLibrary> macroLibraryList = wb.getMacroLibraryList();
        for (MacroLibrary macroLibrary : macroLibraryList) {
          manifestStr = manifestStr + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/" + macroLibrary.getLibraryName() + "/script-lb.xml\"/>\n";
          List<MacroModule> macroModuleList = macroLibrary.getMacroModuleList();
          for (MacroModule macroModule : macroModuleList) {
            manifestStr = manifestStr + " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/" + macroLibrary.getLibraryName() + "/" + macroModule.getName() + ".xml\"/>\n";
          }
        }
      }
      manifestStr = manifestStr + "</manifest:manifest>";
      // Starting this entry closes content.xml, the entry left open by both callers.
      outputStream.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
      byte buf[] = manifestStr.getBytes();
      outputStream.write(buf, 0, buf.length);
      LOGGER.log(Level.WARNING, "Engine: File has MACROS so rewriting manifest xml ."); // NO I18N
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Engine: Error while rewriting to manifest xml file.", ex); // NO I18N
    }
  }

  /**
   * Builds a complete ODS zip in one pass from an in-memory workbook and returns the file it
   * wrote.
   */
  public static File workbookToOds(String fileName,Workbook workbook) throws Exception {

    workbook.hashCode();
    String tempFileName = String.valueOf(System.currentTimeMillis());
    String outputFileName = fileName + ".ods";
    // The zip is written to the path exactly as given. The ".ods" name is only printed and is not
    // used for the file.
    File tempFile = new File(fileName);
    tempFile.createNewFile();
    System.out.println("cacheFile >>>"+outputFileName);
    long start = System.currentTimeMillis();
    // Any existing content of the file is overwritten from the start.
    ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(tempFile));
    try{
      WorkbookToXML fragmentWriter = new WorkbookToXML(workbook);

      outputStream.putNextEntry(new ZipEntry("content.xml"));
      // The prolog stream is closed by try-with-resources. The explicit close inside the block
      // closes it earlier.
      try (InputStream prolog = EngineConstants.prolog_file) {
        byte buf[] = new byte[10240];
        int len = -1;
        while ((len = prolog.read(buf, 0, 10240)) != -1) {
          outputStream.write(buf, 0, len);
        }
        prolog.close();
      }

      // The writer calls follow the same order used when stored fragments are joined, so both
      // outputs have the same content.xml layout.
      fragmentWriter.writeFontFaceDeclsXML(outputStream);
      fragmentWriter.writeAutomaticStyleXML(outputStream);
      outputStream.write("<office:body>".getBytes());
      outputStream.write("<office:spreadsheet>".getBytes());
      fragmentWriter.writeContentValidationsXml(outputStream);
      for (Sheet sheet : workbook.getSheets()) {
        long startTime = System.currentTimeMillis();
        fragmentWriter.writeSheetXML(sheet, outputStream);
        LOGGER.log(Level.INFO, "Time taken to write sheet ::: {0}", (System.currentTimeMillis() - startTime));
      }
      fragmentWriter.writeNamedExpressionsXML(outputStream);
      fragmentWriter.writePivotTablesXML(outputStream);
      fragmentWriter.writeFilterRangesXML(outputStream);
      outputStream.write("</office:spreadsheet>".getBytes());
      outputStream.write("</office:body>".getBytes());
      outputStream.write("</office:document-content>".getBytes());
      
      // Passing a null reader makes writeStylesXML open the style template chosen by the engine
      // flags and close it itself.
      getInstance().writeStylesXML(outputStream, fragmentWriter, workbook, null);
      
      writeManifestXML(outputStream, workbook);
      AssetManager assetman = EngineConstants.assets;
      String[] files = assetman.list("ClientEngine/template");
      
      // Each name is classified the same way as in writeFragmentsToODSFile: a successful open
      // counts as a file.
      for (int i = 0; i < files.length; i++) {
          String file = files[i];
          File f = new File("ClientEngine/template", file);
          boolean isRawFile = true;
          try {

              InputStream ins = assetman.open(f.getPath());
              if (ins != null) {
                  isRawFile = false;
                  ins.close();
              }
          } catch (IOException e) {
          }
          LOGGER.log(Level.WARNING, "workbook extended started test >>>" + f + "," + file + isRawFile);

          if (!isRawFile) {
              if (file.equals("styles.xml")) {
              }
          } else {

              if (isRawFile) {
                  if (file.equals("META-INF")) {
                  }
              }
          }
      }
     
    } finally {
      // Closing the zip stream writes its central directory and closes the file stream. No catch
      // is present here, so any writer failure reaches the caller.
      if(outputStream!=null){
        outputStream.close();
      }
    }
    LOGGER.log(Level.OFF, "[workbookToODS-time-taken] :{0}", (System.currentTimeMillis()-start));

    // Returns the file at the given path, not one with an ".ods" suffix.
    return tempFile;
  }
}
