/*
 * Reads an xlsx zip stream fully into memory and wraps each entry in an XMLFile keyed by its path.
 * Entries whose getType() matches one of a fixed set of registered keys are also grouped into
 * lists under that key. The constructor's order matters: keys are registered first so that reading
 * can test membership, and the worksheet check runs only after every entry has been read. Path
 * lookups throw XLSXException with cause FILE_CORRUPTED when the path is absent. Relationship
 * lookups turn a part path into its rels path through XLSXFileUtility and cast the repository
 * found there.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XMLFileAgent {
	
	/**
	 * Keys that must hold at least one file once reading ends; checkCompulsoryFiles throws for the
	 * first key still mapped to null.
	 */
	private static final String[] REQUIARED_CONTENT_TYPE = new String[] {"xl/worksheets/sheet"};
	private final Map<String, XMLFile> xlsxfileOfPath = new HashMap<>(); // path --> xml-obj
	/**
	 * LinkedHashMap keeps registration order, so getXmlFiles returns groups in that order. A value
	 * stays null until the first entry of that type is read.
	 */
	private final Map<String, List<XMLFile>> xlsxfilesOfContentType = new LinkedHashMap<>(); // content-type --> xml-obj
	
	public XMLFileAgent(InputStream xlsx) throws XLSXException, IOException  {
		setxlsxfilesOfContentType();
		createXmlFiles(xlsx);
		checkCompulsoryFiles();
	}
	
	/**
	 * Only keys registered here collect files in createXmlFiles. The null value marks a type with
	 * no files yet, which is what checkCompulsoryFiles and getXLSXFilesByCType test.
	 */
	private void setxlsxfilesOfContentType() {
		xlsxfilesOfContentType.put("[Content_Types]", null);
		xlsxfilesOfContentType.put("xl/_rels/workbook", null);
		xlsxfilesOfContentType.put("xl/workbook", null);
		xlsxfilesOfContentType.put("xl/theme/theme", null);
		xlsxfilesOfContentType.put("xl/sharedStrings", null);
		xlsxfilesOfContentType.put("xl/styles", null);
		xlsxfilesOfContentType.put("xl/pivotCache/pivotCacheDefinition", null);
		xlsxfilesOfContentType.put("xl/pivotTables/_rels/pivotTable", null);
		xlsxfilesOfContentType.put("xl/pivotTables/pivotTable", null);
		xlsxfilesOfContentType.put("xl/ctrlProps/ctrlProp", null);
		xlsxfilesOfContentType.put("xl/worksheets/_rels/sheet", null);
		xlsxfilesOfContentType.put("xl/chartsheets/_rels/sheet", null);
		xlsxfilesOfContentType.put("xl/comments", null);
		xlsxfilesOfContentType.put("xl/drawings/_rels/drawing", null);
		xlsxfilesOfContentType.put("xl/drawings/drawing", null);
		xlsxfilesOfContentType.put("xl/charts/chart", null);
		xlsxfilesOfContentType.put("xl/worksheets/sheet", null);
		xlsxfilesOfContentType.put("xl/chartsheets/sheet", null);
		xlsxfilesOfContentType.put("xl/tables/table", null);
		xlsxfilesOfContentType.put("docProps/app", null); // app.xml
	}
	
	private void createXmlFiles(InputStream xlsx) throws IOException {
		// Try-with-resources closes the ZipInputStream when reading ends, and closing it also
		// closes the caller's stream.
		try(ZipInputStream zin = new ZipInputStream(xlsx)) {
			ZipEntry entry = null;
			while((entry = zin.getNextEntry()) != null) {
				String path = entry.getName();
				XMLFile xmlFile = new XMLFile(path);
				xmlFile.setBytes(getXmlFileBytes(zin));
				// If two entries share a path, the later one replaces the earlier in this map, but
				// both are added to their type list below.
				xlsxfileOfPath.put(xmlFile.getFilePath(), xmlFile);
				// Entries of an unregistered type can still be reached by path through
				// getXLSXFile, but not by type.
				if(xlsxfilesOfContentType.containsKey(xmlFile.getType())) {
					List<XMLFile> xmlFiles = xlsxfilesOfContentType.get(xmlFile.getType());
					// The list is created lazily, so a type that never appears keeps null rather
					// than an empty list.
					if(xmlFiles == null) {
						xmlFiles = new ArrayList<>();
						xlsxfilesOfContentType.put(xmlFile.getType(), xmlFiles);
					}
					xmlFiles.add(xmlFile);
				}
			}
		}
	}
	
	private  void checkCompulsoryFiles() throws XLSXException {
		for(String requiredFileContentType: XMLFileAgent.REQUIARED_CONTENT_TYPE) {
			List<XMLFile> xmlFiles = xlsxfilesOfContentType.get(requiredFileContentType);
			if(xmlFiles == null)
			{
				String name = requiredFileContentType.concat(" not found");
				// The message lists every grouped file that was found, to show what the archive
				// did contain.
				String msg = name.concat("\n xml-files :").concat(getXmlFiles().toString());
				XLSXException e = new XLSXException(msg);
				e.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.NAME,requiredFileContentType));
				e.setCauseType(XLSXException.CAUSETYPE.FILE_CORRUPTED);
				throw e;
			}
		}	
	}
	/**
	 * ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly one
	 * entry. For example, a 20000-byte entry arrives in chunks of up to 8192 bytes.
	 */
	private  byte[] getXmlFileBytes(InputStream in) throws IOException {
		byte[] buf = new byte[8192];
		int len = 0;
		byte[] bytes = null;
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream();){
			while((len = in.read(buf,0, buf.length)) >-1) {
				baos.write(buf, 0, len);
			}
			bytes = baos.toByteArray();
		}
		return bytes;
	} 
	
	private void checkEmfImage() throws XLSXException {
		List<XMLFile> images = xlsxfilesOfContentType.get("xl/media/image");
		if(images != null) {
			for(XMLFile image : images) {
				String path = image.getFilePath();
				if(path.contains(".emf")) {
					XLSXException e = new XLSXException();
					e.setFeature(XLSXException.FEATURE.DRAWING);
					e.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile,path));
					e.setIsFeatureLost(true);
					e.setCauseType(XLSXException.CAUSETYPE.NOTSUPPORTED);
					throw e;
				}
			}
		}
	}
	
	/**
	 * Returns null for an unregistered key or a key with no files. Otherwise it returns the stored
	 * list itself, not a copy.
	 */
	List<XMLFile> getXLSXFilesByCType(String cType) {
		return xlsxfilesOfContentType.get(cType);
	}
	
	/**
	 * Flattens the non-null groups in registration order, so workbook files come before worksheet
	 * files. Files of unregistered types are left out.
	 */
	List<XMLFile> getXmlFiles(){
		List<XMLFile> list = new ArrayList<>();
		for(List<XMLFile> files : xlsxfilesOfContentType.values()) {
			if(files != null) {
				list.addAll(files);
			}
		}
		return list;
	}
	
	XMLFile getXLSXFile(String path) throws XLSXException {
		XMLFile file = xlsxfileOfPath.get(path);
		if(file == null) {
			XLSXException e = new XLSXException();
			e.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.NAME,path));
			e.setCauseType(XLSXException.CAUSETYPE.FILE_CORRUPTED);
			throw e;
		}
		return file;
	}
	
	XLSXRepository getXLSXRepository(String path) throws XLSXException {
		return getXLSXFile(path).getXlsxRepo();
	}

	/**
	 * Maps the part path to its rels path. The cast throws ClassCastException if the repository at
	 * that path is of another kind.
	 */
	XLSXRelationshipRepo getXLSXRelsRepository(String path) throws XLSXException {
		return (XLSXRelationshipRepo) getXLSXRepository(XLSXFileUtility.getRelsFilPath(path));
	}
	XLSXRelationshipRepo getXLSXRelsRepository(XMLFile file) throws XLSXException {
		return getXLSXRelsRepository(file.getFilePath());
	}
}
