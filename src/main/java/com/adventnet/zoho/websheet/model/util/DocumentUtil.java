/*
 * Writes a rebuilt META-INF/manifest.xml entry into a zip being assembled for a Workbook. The
 * engine template manifest is copied line by line without its closing tag. File entries are
 * appended for images.json and, when the workbook has macros, for the Basic script container, each
 * library and each module. The root tag is then closed again. A lazily created shared instance is
 * also offered, though writeManifestXML is static and needs none.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.MacroLibrary;
import com.adventnet.zoho.websheet.model.MacroModule;
import com.adventnet.zoho.websheet.model.Workbook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DocumentUtil {
    
    public static final Logger LOGGER = Logger.getLogger(EngineUtils1.class.getName());
    
    /**
     * Created by the first getInstance call and returned unchanged by later calls.
     */
    private static DocumentUtil documentUtil = null;
    
    private DocumentUtil() {
    }
    
    public static DocumentUtil getInstance(){
        if(documentUtil==null)
            documentUtil = new DocumentUtil();
        return documentUtil;
    }

    /**
     * Rebuilds the manifest from the engine template and adds entries for images.json and any
     * macro files. The template is opened outside the try, so a missing file reaches the caller;
     * later failures are logged and rethrown.
     */
    public static void writeManifestXML(ZipOutputStream zos,Workbook workbook) throws Exception {
        String manifestFileContent = "";
        File manifestFile = new File(EngineConstants.ENGINETEMPLATEDIR+File.separator+"META-INF"+File.separator+"manifest.xml");
        BufferedReader reader =new BufferedReader(new InputStreamReader(new FileInputStream(manifestFile)));
        try{
            String str = null;
            while((str = reader.readLine()) != null){
                // Each line holding the closing root tag is dropped and the others keep a restored
                // newline, so new entries land inside the root element before the tag is written
                // again at the end.
                if(!str.contains("</manifest:manifest>"))
                    manifestFileContent += str + "\n" ;
            }
            reader.close();
            // Added whether or not the workbook has macros; it has no trailing newline, so the
            // next entry follows on the same line.
            manifestFileContent += " <manifest:file-entry manifest:media-type=\"json\" manifest:full-path=\"images.json\"/>";
            // Paths follow a Basic/<library>/<module>.xml layout: one script-lc.xml, one
            // script-lb.xml per library and one file per module. Example: library Standard with
            // module Sheet1 adds Basic/Standard/script-lb.xml and Basic/Standard/Sheet1.xml.
            if(workbook.containsMacro()){
                manifestFileContent += " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/script-lc.xml\"/>\n";
                List<MacroLibrary> macroLibraryList = workbook.getMacroLibraryList();
                for(MacroLibrary library : macroLibraryList){
                    manifestFileContent += " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+library.getLibraryName()+"/script-lb.xml\"/>\n";
                    List<MacroModule> macroModuleList = library.getMacroModuleList();
                    for(MacroModule module :  macroModuleList){
                        manifestFileContent += " <manifest:file-entry manifest:media-type=\"text/xml\" manifest:full-path=\"Basic/"+library.getLibraryName()+"/"+module.getName()+".xml\"/>\n";
                    }
                }
            }
            manifestFileContent += "</manifest:manifest>";
            
            // The entry is left open here; a later putNextEntry or close on the caller's stream
            // finishes it.
            zos.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
            // getBytes() with no argument encodes with the platform default charset.
            byte[] fileBytes = manifestFileContent.getBytes();
            zos.write(fileBytes, 0, fileBytes.length);
            LOGGER.log(Level.WARNING, "Engine: File has MACROS so rewriting manifest xml .");
           
         }catch(Exception e){
            LOGGER.log(Level.WARNING, "Engine: Error while rewriting to manifest xml file.", e);
            throw e;
        }
    
    
    }
    
}
