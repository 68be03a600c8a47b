/*
 * Maps fixed entry names and extensions to files under one source path kept in static state, and
 * opens streams to read or write them. setSrcFilePath must run first, because filePath starts
 * empty and every read and write path is built on it. Reads go to a Store along with the
 * lowercased name. Writes return a map whose "OS" key holds a zip stream with one open entry; the
 * caller fills that entry and then passes the map to finishWrite. isFileExist scans the
 * container's source zip for an entry whose name contains the given name.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.store.fs.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZSStore {
    public static Logger logger = Logger.getLogger(ZSStore.class.getName());
    /**
     * Each constant's lowercased name is the file or folder name used on disk, e.g. NAMEDRANGES
     * becomes "namedranges".
     */
    public static enum FileName {
        SHEETS,
        FONTFACES,
        ASTYLES,
        STYLES,
        NAMEDRANGES,
        PIVOTS,
        
        CONTENTVALIDATIONS,
    	FILTERS,
        MACROS,
        SETTINGS,
        SERVERDETAILS,
        CACHE,
        ORDER,
        ACTIONS,
        ACTIONSTEMP,
        HCACHE,
        DOCUMENT,
        REMOTEDOC,
        VERSION,
        VACTIONS,
        IMAGE,
        IMAGES,
        CHART,
        THUMBNAIL,
        UNDOREDO,
        WEBDATA,
        USERINFO,
        WEBFORMDATA,
        SHEETIMAGE
    }

    /**
     * Lowercased when joined to a path, so XLSX becomes the suffix "xlsx".
     */
    public static enum FileExtn {
    	XLS,ODS,SXC,PROPS,XML,JSON,ZIP,CSV,JPG,JPEG,GIF,SVG,BMP,PNG,TXT,XLSX,TSV
    }

    public static final String FILENAME_FONTFACES = FileName.FONTFACES.toString().toLowerCase();
    public static final String FILENAME_ASTYLES = FileName.ASTYLES.toString().toLowerCase();
    public static final String FILENAME_STYLES = FileName.STYLES.toString().toLowerCase();
    public static final String FILENAME_NAMEDRANGES = FileName.NAMEDRANGES.toString().toLowerCase();
    public static final String FILENAME_PIVOTS = FileName.PIVOTS.toString().toLowerCase();
  	
    public static final String FILENAME_CONTENTVALIDATIONS = FileName.CONTENTVALIDATIONS.toString().toLowerCase();
    
    public static final String FILENAME_FILTERS = FileName.FILTERS.toString().toLowerCase();
    
    public static final String FILENAME_ORDER = FileName.ORDER.toString().toLowerCase();
    
    public static final String FILENAME_CACHE = FileName.CACHE.toString().toLowerCase();
    
    public static final String FILENAME_MACROS = FileName.MACROS.toString().toLowerCase();
    public static final String FILENAME_SETTINGS = FileName.SETTINGS.toString().toLowerCase();
    public static final String FILENAME_ACTIONS = FileName.ACTIONS.toString().toLowerCase();
    public static final String FILENAME_ACTIONSTEMP = FileName.ACTIONSTEMP.toString().toLowerCase();
    public static final String FILENAME_SERVERDETAILS = FileName.SERVERDETAILS.toString().toLowerCase();
    public static final String FILENAME_HCACHE = FileName.HCACHE.toString().toLowerCase();
    public static final String FILENAME_IMAGES = FileName.IMAGES.toString().toLowerCase();

    
    /**
     * Shared by every caller in the JVM, so a later setSrcFilePath call redirects reads and writes
     * for all of them.
     */
    private static String filePath = "";
    private static String uri = "";

    public static void setSrcFilePath(String filePath, String uri) {
        ZSStore.filePath = filePath;
        ZSStore.uri = uri;
    }

    public static void getSrcFilePath(String filePath) {

    }

    public static InputStream getReadStream(Object usercontext, Long userid, String uri, FileName name, FileExtn extn, String subname) throws Exception {
        return getReadStream(new Store(), uri, name, extn, subname);
    }

    public static InputStream getReadStream(Store store, String uri, FileName name, FileExtn extn, String subname) throws Exception {
        String strExtn = null;
        String entryname = null;
        if (extn != null) {
            strExtn = extn.toString().toLowerCase();
        }
        if (name != null && subname != null) {
        } else if (name != null) {
            entryname = name.toString().toLowerCase();
        }
        // name must not be null, because it is lowercased here whatever the branch above chose; a
        // null extn reaches the store as a null extension.
        return store.read(filePath, name.toString().toLowerCase(), strExtn, subname, uri);
    }

    /**
     * With a subname the target sits in a folder named after name: IMAGES, subname "Img1" and ZIP
     * give filePath/images/Img1.zip holding entry img1.xml. Without a subname, SETTINGS and ZIP
     * give filePath/settings.zip holding settings.xml. FileOutputStream replaces any existing
     * file.
     */
    public static Map getWriteInfo(Object usercontext, Long userid, String uri, FileName name, FileExtn extn, String subname) throws Exception {
        Map hMap = new HashMap();
        ZipOutputStream zipos = null;
        ZipEntry zentry = null;
        if (subname != null) {
            File f = new File(filePath+File.separator + name.toString().toLowerCase());
            if (!f.exists()) {
                f.mkdir();
            }
            zipos = new ZipOutputStream(new FileOutputStream(filePath + File.separator + f.getName() + "/" + subname + "." + extn.toString().toLowerCase()));
            zentry = new ZipEntry(subname.toString().toLowerCase()+'.'+FileExtn.XML.toString().toLowerCase());
        } else {
            zipos = new ZipOutputStream(new FileOutputStream(filePath + File.separator + name.toString().toLowerCase() + "." + extn.toString().toLowerCase()));
            zentry = new ZipEntry(name.toString().toLowerCase()+'.'+FileExtn.XML.toString().toLowerCase());
        }

        // The entry is opened before returning, so the caller can write its XML straight into the
        // stream.
        zipos.putNextEntry(zentry);
        hMap.put("OS", zipos);

        return hMap;
    }

    /**
     * Closing the ZipOutputStream ends the open entry and writes the zip directory, and the file
     * is incomplete until then. A null or empty map is ignored.
     */
    public static void finishWrite(Map map) throws IOException {
        if (map != null && !map.isEmpty()) {
            OutputStream os = (OutputStream) map.get("OS");
            os.close();
        }
    }

    public static boolean isFileExist(WorkbookContainer container ,Object usercontext, Long userid, Long docid, FileName name, FileExtn extn) throws IOException {
        boolean flag = false;
        ZipFile zipfile = new ZipFile(container.getSrcfilePath());
        String zipname = null;
        Enumeration entry = zipfile.entries();
        while (entry.hasMoreElements()) {
            zipname = ((ZipEntry) entry.nextElement()).getName().toLowerCase();
            // This is a substring match on lowercased names, so STYLES also matches an entry named
            // astyles.xml.
            if (zipname.indexOf(name.toString().toLowerCase()) != -1) {
                flag = true;
                break;
            }
        }
        zipfile.close();

        return flag;
    }


}
