/*
 * Reads and deletes document and sheet files on the local file system under a base path the caller
 * gives, and defines rules that build store-relative paths for sheets, documents, images and
 * charts. The id-based store overrides hand off to three-argument overloads that return null or
 * false or do nothing, so only the path-based read and delete reach the disk. The path handlers
 * and getSheetPath build paths from docId, a field this class does not declare.
 */
package com.adventnet.zoho.websheet.store.fs;

import com.adventnet.zoho.websheet.model.util.ZSStore;
import com.adventnet.zoho.websheet.store.AbstractStore;
import com.adventnet.zoho.websheet.store.Storetemp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Store extends AbstractStore implements Storetemp
{

    Logger logger = Logger.getLogger(Store.class.getName());


    @Override
    public InputStream read(Long resourceId, String extn) throws Exception
    {
        // Passes a null fileType to the three-argument read below, which returns null.
        return read(resourceId,null,extn);
    }

    /**
     * 
     * @param basePath location path of the folder containing the document files
     * @param docId name of the folder which contains the sheet zip files
     * @param extn file extension
     * @param sheetName sheet name; when not null, the matching zip inside the docId folder is read
     * @param uniqueKey extra props
     * @return input stream of the file content
     * @throws Exception 
     */
    public InputStream read(String basePath,String docId, String extn,String sheetName,String uniqueKey) throws Exception
    {
    	// With a sheet name, the sheet's zip is looked up inside the document's folder. Without
    	// one, a single file named after the document is opened.
    	if(sheetName != null)
    	{
    		// The folder name is the lowercased docId, so basePath "/data" with docId "Doc1" gives
    		// the folder "/data/doc1".
    		File parentDir = new File(basePath+"/"+docId.toString().toLowerCase());
        	File[] listOfFiles = parentDir.listFiles();
        	// listFiles returns null when the folder does not exist or is not a directory. In that
        	// case there is no sheet to return.
        	if(listOfFiles == null)
        	{
        		return null;
        	}

        	for(File f : listOfFiles) 
        	{
        		// A file matches when its name equals the sheet name plus "." plus the ZIP
        		// extension, compared in lowercase. The first match in listing order wins, and the
        		// caller owns the returned stream and must close it.
        		if(f.isFile() && f.getName().toLowerCase().equals(sheetName.toString().toLowerCase()+"."+ZSStore.FileExtn.ZIP.toString().toLowerCase()))
        		{
        			return new FileInputStream(f);
        		}
        	}
        	return null;
       }
    	else
    	{
    		// basePath "/data", docId "Doc1" and extn "XML" give "/data/doc1.xml". extn must not
    		// be null.
    		File file = new File(basePath +"/"+ docId.toString().toLowerCase()+"."+extn.toString().toLowerCase());
    		InputStream input;
    		if(file.exists())
    		{
    			input = new FileInputStream(file);
    		}
    		else
    		{
    			// A missing file is created empty, so the caller gets an empty stream instead of
    			// an error. createNewFile throws IOException if the parent folder is missing.
    			file.createNewFile();
    			input = new FileInputStream(file);
    		}
			return input;
    	}
    }

    @Override
    public void delete(Long resourceId,String extn) throws Exception
    {
        // The three-argument delete this calls is empty, so nothing is removed.
        delete(resourceId,null,extn);
        
    }

    public void delete(String filePath,Long resourceId,String sheetname,String extn) throws Exception
    {
		// A null extn adds no suffix. Otherwise ("/data", "s1", "zip") gives "/data" + separator +
		// "s1.zip".
		extn = extn != null ? "." + extn : "";
		String path = filePath + File.separator + sheetname + extn;
		
		File file = new File(path);
		// If the file is absent, the method returns without error.
		if (file.exists())
		{
			file.delete();
		}
    }

    @Override
    public boolean exists(Long resourceId,String extn) throws Exception
    {
        // The three-argument exists this calls always returns false.
        return exists(resourceId,null,extn);
    }

    /**
     * Scans the zip entries for an exact name match, defaulting to "content.xml". It returns the
     * ZipInputStream positioned at that entry, so reads yield only that entry's bytes. It returns
     * null if no entry matches.
     */
    private InputStream getInputStream(InputStream iStream,String fileName) throws IOException
    {
        if(fileName == null)
        {
            fileName = "content.xml";
        }
        ZipInputStream zipStream = new ZipInputStream(iStream);
        ZipEntry zipEntry;
        while((zipEntry = zipStream.getNextEntry()) != null)
        {
            String entryName = zipEntry.getName(); 
            if(fileName.equals(entryName))
            {
                return zipStream;
            }
        }
        return null;
    }


    private String getSheetPath(String sheetName, String fileExtn) throws Exception
    {
        String filePath = sheetName + "."  + fileExtn;
        // Only the sheet named "cache" gets its own subfolder. ("cache", "zip") gives
        // "/<docId>/cache/cache.zip", while ("s1", "zip") gives "/<docId>/s1.zip". sheetName must
        // not be null.
        if (sheetName.equals("cache"))
        {
            return "/"+docId+"/"+sheetName+"/" +filePath;
        }
        else
        {
            return "/"+docId+"/" +filePath;
        }
    }

    @Override
    public void init(Object source, Long resourceId, Long[] keys, int rowLimit) throws Exception
    {
        
    }

    @Override
    public InputStream read(Long resourceId, String fileType, String extn) throws Exception {
        return null;
    }

    @Override
    public void delete(Long resourceId, String fileType, String extn) throws Exception {
        
    }

    @Override
    public void delete(Long[] resourceId, String fileType, String extn) throws Exception {
        
    }

    @Override
    public boolean exists(Long resourceId, String fileType, String extn) throws Exception {
        return false;
    }

    @Override
    public void finishWrite(HashMap writeInfo) throws Exception {
        
    }

    @Override
    public String getUniqueKey(Long resourceId) throws Exception {
        return null;
    }

    /**
     * Maps a resource id, a sheet name and an extension to a path relative to the store root. Each
     * implementation ignores the arguments it does not need.
     */
    private interface FilePathHandler
    {
        String getFilePath(Long resourceId, String sheetName, String extn) throws Exception;
    }
    
    private class SheetFilePathHandler implements FilePathHandler
    {
    
        @Override
        public String getFilePath(Long resourceId, String sheetName, String extn) throws Exception
        {
            // An "xml" request resolves to the zip file, so ("s1", "xml") gives "/<docId>/s1.zip".
            // Any other extension is used as given.
            String fileExtn = "xml".equals(extn) ? "zip" : extn;
            return getSheetPath(sheetName, fileExtn);
        }
    }
    
    private class DocumentsFilePathHandler implements FilePathHandler
    {
    
        @Override
        public String getFilePath(Long resourceId, String sheetName, String extn) throws Exception
        {
            // "xlsx" and ".xlsx" both give "/<docId>.xlsx".
            String fileExtn = extn.startsWith(".") ? extn : "." + extn;
            return "/" + docId + fileExtn;
        }
    }
    
    private class ImageFilePathHandler implements FilePathHandler
    {
    
        @Override
        public String getFilePath(Long resourceId, String sheetName, String extn) throws Exception
        {
            String fileName = resourceId + "." + extn;
            // Here sheetName picks the folder. Resource 42 with "png" gives "/images/42.png" for
            // "image" and "/images/thumbnails/42.png" for "thumbnail". Any other name gives null.
            if (sheetName.equals("image"))
            {
                return "/images/"+fileName;
            }
            else if (sheetName.equals("thumbnail"))
            {
                return "/images/thumbnails/"+fileName;
            }
            return null;
        }
    }
    
    private class ChartFilePathHandler implements FilePathHandler
    {
        @Override
        public String getFilePath(Long resourceId, String sheetName, String extn) throws Exception
        {
            // Every chart goes under /Charts/ whatever the sheet name, so resource 7 with "svg"
            // gives "/Charts/7.svg".
            String fileName = resourceId + "." + extn;
            return "/Charts/"+fileName;
        }
    }
    
    private class FilePathHandlerFactory
    {
        
    }
}
