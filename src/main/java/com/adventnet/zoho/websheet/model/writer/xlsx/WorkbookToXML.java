/*
 * Packs a Workbook into the parts of an XLSX (SpreadsheetML) zip: one worksheet part per sheet,
 * then shared strings, styles, workbook.xml, [Content_Types].xml, document properties and the
 * relationship parts. write() drives all of it in that order over the single ZipOutputStream given
 * to the constructor, starting each part with putNextEntry and writing its XML straight into the
 * stream. SheetToXml collects shared strings and style builders while sheets are written, so
 * sheets must come first and the shared strings and styles parts are built from its state
 * afterward. The three static maps turn a digit-free file name into a relationship type, a content
 * type or a part-name folder for the rels and content-types parts.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WorkbookToXML
{
	/**
	 * Common prefix of every content type stored in CONTETNT_TYPE_OF_TARGET.
	 */
	static final String CONTENT_TYPE_OFFICEDOCUMENT_PREFIX = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
	public static final String XMLNS_REL_URL="http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static final String XMLNS_URL="http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	public static final String XML_VERSION_ENCODING = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	private final ZipOutputStream zipOutputStream;
	private final Workbook workbook;
	/**
	 * Keyed by the bare file name with digits removed, so "sheet.xml" serves sheet1.xml,
	 * sheet2.xml and so on; getWorkbookRel_Type reads it for each Relationship Type.
	 */
	private static final Map<String,String> TYPE_OF_TARGET = new HashMap<>();
	/**
	 * Same digit-free keys; getContentType_ContentType reads it for the ContentType of each
	 * Override in [Content_Types].xml.
	 */
	private static final Map<String,String> CONTETNT_TYPE_OF_TARGET = new HashMap<>();
	/**
	 * Folder prefix that getContentType_PartName joins to the real file name to form an Override
	 * PartName.
	 */
	private static final Map<String,String> PARTNAME_TYPE_OF_TARGET = new HashMap<>();
	static {
		TYPE_OF_TARGET.put("styles.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
		TYPE_OF_TARGET.put("sheet.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
		TYPE_OF_TARGET.put("sharedStrings.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
		
		TYPE_OF_TARGET.put("app.xml", XMLNS_REL_URL + "/extended-properties");
		TYPE_OF_TARGET.put("core.xml", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
		TYPE_OF_TARGET.put("workbook.xml", XMLNS_REL_URL +"/officeDocument");

		
		TYPE_OF_TARGET.put("pivotTable.xml", XMLNS_REL_URL + "/pivotTable");
		TYPE_OF_TARGET.put("pivotCacheDefinition.xml", XMLNS_REL_URL + "/pivotCacheDefinition");
		TYPE_OF_TARGET.put("pivotCacheRecords.xml", XMLNS_REL_URL + "/pivotCacheRecords");
		
		CONTETNT_TYPE_OF_TARGET.put("styles.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "styles+xml");
		CONTETNT_TYPE_OF_TARGET.put("sheet.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "worksheet+xml");
		CONTETNT_TYPE_OF_TARGET.put("sharedStrings.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "sharedStrings+xml");
		
		//pivot container
		CONTETNT_TYPE_OF_TARGET.put("pivotCacheDefinition.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "pivotCacheDefinition+xml");
		CONTETNT_TYPE_OF_TARGET.put("pivotCacheRecords.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "pivotCacheRecords+xml");
		CONTETNT_TYPE_OF_TARGET.put("theme.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "theme+xml");
		CONTETNT_TYPE_OF_TARGET.put("pivotTable.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "pivotTable+xml");
		CONTETNT_TYPE_OF_TARGET.put("workbook.xml", CONTENT_TYPE_OFFICEDOCUMENT_PREFIX + "sheet.main+xml");
		
		PARTNAME_TYPE_OF_TARGET.put("sheet.xml", "/xl/worksheets/");
		PARTNAME_TYPE_OF_TARGET.put("styles.xml", "/xl/");
		PARTNAME_TYPE_OF_TARGET.put("sharedStrings.xml", "/xl/");
		
		PARTNAME_TYPE_OF_TARGET.put("pivotCacheDefinition.xml", "/xl/pivotCache/");
		PARTNAME_TYPE_OF_TARGET.put("pivotCacheRecords.xml", "/xl/pivotCache/");
		PARTNAME_TYPE_OF_TARGET.put("theme.xml", "/xl/theme/");
		PARTNAME_TYPE_OF_TARGET.put("pivotTable.xml", "/xl/pivotTables/");
		PARTNAME_TYPE_OF_TARGET.put("workbook.xml", "/xl/pivotTables/");
	}
	/**
	 * Only stores the stream and the model; nothing is written until write() is called.
	 */
	public WorkbookToXML(ZipOutputStream zipOutputStream,Workbook workbook)
	{
		this.zipOutputStream = zipOutputStream;
		this.workbook = workbook;
	}

	/**
	 * Returns true once every part is written; any IOException, FileNotFoundException included, is
	 * caught and yields false with the zip left partly written. The stream is neither finished nor
	 * closed here.
	 */
	public boolean write()
	{
		try
		{
			// Maps a rels part path to its ordered targets; write_rels turns each target's 1-based
			// position into its rId.
			Map<String,List<String>> relations = new HashMap<>();
			// rId number to display name, later read by write_Workbook for the sheets list.
			Map<Integer,String> sheetIdVsSheetName = new HashMap<>();
			Map<Sheet, String> sheetVsRelName = new HashMap<>();
			List<String> workbookRels = new ArrayList<>();
			ArrayList<String> docProps = new ArrayList<>();
			// styles rels
			workbookRels.add("styles.xml");
			// worksheets
			Sheet sheets[] = this.workbook.getSheets();
			// One SheetToXml serves every sheet, so its sharedStrings and style builders
			// accumulate across all sheets.
			SheetToXml sheet = new SheetToXml(this.zipOutputStream);
			for(Sheet sheetOne : sheets)
			{
				// Taken before the add, so it equals the 1-based position the new entry gets,
				// which is the Id write_rels will assign. Example: styles.xml is rId1, the first
				// sheet sees size 1 and gets rId2, the second gets rId3.
				int rId = workbookRels.size() + 1;
				// Counts sheets only, so file numbers and rIds differ: sheet1.xml has rId2.
				String sheetName = "sheet"+(sheetIdVsSheetName.size()+1);
				workbookRels.add("worksheets/"+sheetName+".xml");
				String resName = sheetOne.getName();
				sheetIdVsSheetName.put(rId,resName);
				ZipEntry zipEntry = new ZipEntry("xl/worksheets/"+sheetName+".xml");
				// putNextEntry closes the previous entry, so each part's bytes land in its own
				// entry.
				this.zipOutputStream.putNextEntry(zipEntry);
				sheet.write_sheet(sheetOne);
				String xlsxRelName = "xl/worksheets/_rels/"+sheetName+".xml.rels" ;
				sheetVsRelName.put(sheetOne, xlsxRelName);
			}
			// The shared strings part and its relationship exist only when some sheet produced a
			// shared string; being added after the loop, its rId follows the last sheet's.
			if(!sheet.sharedStrings.isEmpty())
			{
				workbookRels.add("sharedStrings.xml");
				ZipEntry sharedStrings = new ZipEntry("xl/sharedStrings.xml");
				zipOutputStream.putNextEntry(sharedStrings);
				write_sharedStrings(sheet.sharedStrings);
			}
			
			ZipEntry styles = new ZipEntry("xl/styles.xml");
			this.zipOutputStream.putNextEntry(styles);
			// Must follow the sheet loop, because the style and dxf builders are filled during
			// write_sheet.
			StylesToXML stylesToXML = new StylesToXML(this.zipOutputStream, sheet.stylesBuilder,sheet.dxfBuilder);
			stylesToXML.write_styles();
			// workbook.xml
			Map<Integer,Integer> pItems = new HashMap<>();
			ZipEntry workbook = new ZipEntry("xl/workbook.xml");
			this.zipOutputStream.putNextEntry(workbook);
			write_Workbook(sheetIdVsSheetName,pItems);
			// Entry [content_types].xml
			ZipEntry root = new ZipEntry("[Content_Types].xml");
			this.zipOutputStream.putNextEntry(root);
			// Runs after the shared-strings check, so every entry of the finished workbookRels
			// gets an Override.
			write_ContentTypes(workbookRels,docProps);
			//All xlsx need this rels . this rel has workbook, app and core .
			List<String> allRels = new ArrayList<>();
			// This order fixes rId1 for the workbook, rId2 for core and rId3 for app in
			// _rels/.rels.
			allRels.add("xl/workbook.xml");
			allRels.add("docProps/core.xml");
			allRels.add("docProps/app.xml");
			relations.put("_rels/.rels", allRels);
			// entry: docProps/app.xml
			ZipEntry app = new ZipEntry("docProps/app.xml");
			this.zipOutputStream.putNextEntry(app);
			write_app();

			// Entry core
			ZipEntry core = new ZipEntry("docProps/core.xml");
			this.zipOutputStream.putNextEntry(core);
			write_core();

			//write xl rels
			relations.put("xl/_rels/workbook.xml.rels", workbookRels);
			// Written last, when workbookRels holds every part added above.
			write_rels(relations);

			return true;
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	/**
	 * Writes one zip entry per map key and skips keys with empty lists. Example:
	 * "worksheets/sheet2.xml" at index 2 becomes Id rId3 with the worksheet relationship type.
	 */
	private void write_rels(Map<String,List<String>> relations) throws IOException
	{
		// HashMap key order is not fixed, but each rels part is a separate entry, so the order
		// they appear in does not matter.
		Set<String> relsKey = relations.keySet();
		for(String relation : relsKey)
		{
			List<String> list = relations.get(relation);
			if(list.isEmpty())
			{
				continue;
			}
			ZipEntry rels = new ZipEntry(relation);
			this.zipOutputStream.putNextEntry(rels);

			StringBuilder sBuilder = new StringBuilder(XML_VERSION_ENCODING);
			// No closeElement here, so this stays an open start tag until the end tag written
			// after the loop.
			XmlElementWriter.newInstance().setElementName("Relationships")
										.addAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships")
										.write(sBuilder);
			for(String workbook : list)
			{
				// indexOf returns the first match, so Ids stay distinct only while targets in one
				// list are distinct, as the names built in write() are.
				int index = list.indexOf(workbook) + 1;
				XmlElementWriter.newInstance().setElementName("Relationship")
									.addAttribute("Id", "rId"+String.valueOf(index))
									.addAttribute("Target", workbook)
									.addAttribute("Type", getWorkbookRel_Type(workbook))
									.closeElement()
									.write(sBuilder);
			}
			XmlElementWriter.newInstance().setElementName("Relationships")
								.closeElement()
								.write(sBuilder);
			zipOutputStream.write(sBuilder.toString().getBytes());
		}
	}
	private void write_rels() throws IOException
	{
		String relation = Utility.getTag("Relationships", new String[] {"xmlns"}, new String[] {"http://schemas.openxmlformats.org/package/2006/relationships"}, false);
		String rel1 = Utility.getTag("Relationship",new String[] {"Id","Target","Type"}, new String[] {"rId3","docProps/app.xml","http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"}, true);
		String rel2 = Utility.getTag("Relationship",new String[] {"Id","Target","Type"}, new String[] {"rId2","docProps/core.xml","http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"}, true);
		String rel3 = Utility.getTag("Relationship",new String[] {"Id","Target","Type"}, new String[] {"rId1","xl/workbook.xml","http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"}, true);

		String cRelation = Utility.getCloseTag("Relationships");
		this.zipOutputStream.write((XML_VERSION_ENCODING+ relation + rel1 + rel2 + rel3 + cRelation).getBytes());
	}

	/**
	 * The trailing false leaves Properties open until its close tag; Application carries fixed
	 * text.
	 */
	private void write_app() throws IOException
	{
		String properties = Utility.getTag("Properties",new String[] {"xmlns","xmlns:vt"}, new String[] {"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties","http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes"}, false);
		String app = Utility.getEmptyTag("Application");
		String cApp = Utility.getCloseTag("Application");
		String cPropertis = Utility.getCloseTag("Properties");
		zipOutputStream.write((XML_VERSION_ENCODING + properties + app + "Zoho Sheet Writer" + cApp+ cPropertis).getBytes());
	}
	/**
	 * Writes core properties whose only field is the creation time, the current instant in UTC at
	 * second precision.
	 */
	private void write_core() throws IOException
	{
		String coreProperties = Utility.getTag("cp:coreProperties",new String[] {"xmlns:cp","xmlns:dc","xmlns:dcmitype","xmlns:dcterms","xmlns:xsi"}, new String[] {"http://schemas.openxmlformats.org/package/2006/metadata/core-properties","http://purl.org/dc/elements/1.1/","http://purl.org/dc/dcmitype/","http://purl.org/dc/terms/","http://www.w3.org/2001/XMLSchema-instance"}, false);
		String created = Utility.getTag("dcterms:created",new String[] {"xsi:type"},new String[] {"dcterms:W3CDTF"}, false);
		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");//same as "yyyy-MM-dd'T'HH:mm:ssXXX");
		// The literal 'Z' in the pattern is only correct because the zone is UTC; without this
		// line local time would be printed labelled Z.
		df.setTimeZone(timeZone);
		String currentTime = df.format(new Date());
		String cCreated = Utility.getCloseTag("dcterms:created");
		String cCoreProps = Utility.getCloseTag("cp:coreProperties");
		zipOutputStream.write((XML_VERSION_ENCODING + coreProperties + created + currentTime + cCreated + cCoreProps).getBytes());
	}
	private void write_ContentTypes(List<String> workbookRels,List<String> docProps) throws IOException
	{
		StringBuilder sBuilder = new StringBuilder(XML_VERSION_ENCODING);

		sBuilder.append(Utility.getTag("Types", new String[] {"xmlns"}, new String[] {"http://schemas.openxmlformats.org/package/2006/content-types"}, false));
		// These defaults cover every .rels and .xml part; the Override entries below give specific
		// types by part name.
		sBuilder.append(Utility.getTag("Default", new String[] {"ContentType","Extension"} , new String[] { "application/vnd.openxmlformats-package.relationships+xml","rels"}, true));
		sBuilder.append(Utility.getTag("Default", new String[] {"ContentType","Extension"}, new String[] {"application/xml","xml"}, true));
		sBuilder.append(Utility.getTag("Override",new String[] {"ContentType","PartName"},new String[]{"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml","/xl/workbook.xml"}, true));

		workbookRels.forEach ( (file) ->
		{
			// Example: "styles.xml" gives styles+xml at /xl/styles.xml; "worksheets/sheet2.xml"
			// gives worksheet+xml at /xl/worksheets/sheet2.xml.
			sBuilder.append(Utility.getTag("Override",new String[] {"ContentType","PartName"},new String[]{getContentType_ContentType(file),getContentType_PartName(file)}, true));
		});
		
		docProps.forEach ( (file) ->
		{
			sBuilder.append(Utility.getTag("Override",new String[] {"ContentType","PartName"},new String[]{getContentType_ContentType(file),getContentType_PartName(file)}, true));
		});

		// core.xml and app.xml are not in either list, so their overrides are written with fixed
		// values.
		sBuilder.append(Utility.getTag("Override",new String[] {"ContentType","PartName"},new String[]{"application/vnd.openxmlformats-package.core-properties+xml","/docProps/core.xml"}, true));
		sBuilder.append(Utility.getTag("Override",new String[] {"ContentType","PartName"},new String[]{"application/vnd.openxmlformats-officedocument.extended-properties+xml","/docProps/app.xml"}, true));

		sBuilder.append(Utility.getCloseTag("Types"));
		zipOutputStream.write(sBuilder.toString().getBytes());

	}
	/**
	 * Each sheet's r:id is "rId" plus its map key, matching workbook.xml.rels, while sheetId is a
	 * running count from 1 in the map's iteration order.
	 */
	private void write_Workbook(Map<Integer,String> sheetIdVsSheetname,Map<Integer,Integer> pItems) throws IOException
	{
		StringBuilder sBuilder = new StringBuilder(XML_VERSION_ENCODING);

		sBuilder.append(Utility.getTag("workbook",new String[] {"xmlns","xmlns:r"}, new String[] {"http://schemas.openxmlformats.org/spreadsheetml/2006/main","http://schemas.openxmlformats.org/officeDocument/2006/relationships"}, false));

		sBuilder.append(Utility.getTag("fileVersion",new String[] {"appName"}, new String[] {"ZohoSheetWriter"}, true));

		sBuilder.append(Utility.getEmptyTag("bookViews"));
		sBuilder.append(Utility.getTag("workbookView",new String[] {"windowHeight", "windowWidth"}, new String[] {"8192","16384"}, true));
		sBuilder.append(Utility.getCloseTag("bookViews"));

		sBuilder.append(Utility.getEmptyTag("sheets"));
		int i=1;
		String[] sheetsTags = {"name","r:id","sheetId"};
		for(Integer itr : sheetIdVsSheetname.keySet())
		{
			String sheetName = sheetIdVsSheetname.get(itr);
			sBuilder.append(Utility.getTag("sheet",sheetsTags,new String[] {sheetName, "rId"+itr,String.valueOf(i)}, true));
			i++;
		}
		sBuilder.append(Utility.getCloseTag("sheets"));
		
		if(!pItems.isEmpty())
		{
			XmlElementWriter writer = XmlElementWriter.newInstance();
			writer.setElementName("pivotCaches").write(sBuilder);
			// One writer is reused for every element; this works because write() resets all state
			// after each tag.
			pItems.forEach((rId,cacheId) -> writer.setElementName("pivotCache")
						.addAttribute("cacheId", cacheId.toString())
						.addAttribute("r:id", "rId"+rId.toString()) 
						.closeElement()
						.write(sBuilder));
			writer.setElementName("pivotCaches")
				.closeElement()
				.write(sBuilder);
		}

		sBuilder.append(Utility.getCloseTag("workbook"));
		// Encoded as UTF-8 to match the declaration, so non-ASCII sheet names come out intact.
		zipOutputStream.write(sBuilder.toString().getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * Both count and uniqueCount are the map size. The Integer values are not read here, so each
	 * string's position in the output follows the map's key iteration order.
	 */
	private void write_sharedStrings(Map<String,Integer> sharedStrings) throws IOException
	{
		StringBuilder sBuilder = new StringBuilder(XML_VERSION_ENCODING);
		sBuilder.append(Utility.getTag("sst",new String[] {"xmlns","count","uniqueCount"}, new String[] {"http://schemas.openxmlformats.org/spreadsheetml/2006/main", String.valueOf(sharedStrings.size()), String.valueOf(sharedStrings.size())}, false));
		Set<String> ss = sharedStrings.keySet();
		for(String s : ss)
		{
			sBuilder.append(Utility.getEmptyTag("si"));
			sBuilder.append(Utility.getEmptyTag("t"));
			sBuilder.append(escapeXmlText(s));
			sBuilder.append(Utility.getCloseTag("t"));
			sBuilder.append(Utility.getCloseTag("si"));
		}
		sBuilder.append(Utility.getCloseTag("sst"));
		zipOutputStream.write(sBuilder.toString().getBytes(StandardCharsets.UTF_8));
	}
	/**
	 * "&" is replaced first so the entities added next are not escaped again: "a<b&c" becomes
	 * "a&lt;b&amp;c". Quotes are left alone, since this is element text.
	 */
	private static String escapeXmlText(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	/**
	 * Example: "worksheets/sheet3.xml" gives "sheet3.xml", the key "sheet.xml", and the result
	 * "/xl/worksheets/sheet3.xml".
	 */
	private static String getContentType_PartName(String str)
	{
		String target = getName(str);
		String replaceAll = target.replaceAll("[0-9]", "");
		return PARTNAME_TYPE_OF_TARGET.get(replaceAll)+target;
	}
	/**
	 * Uses the same digit-stripped key as getContentType_PartName: "sharedStrings.xml" yields the
	 * sharedStrings+xml content type.
	 */
	private static String getContentType_ContentType(String str)
	{
		String target = getName(str);
		String replaceAll = target.replaceAll("[0-9]", "");
		return CONTETNT_TYPE_OF_TARGET.get(replaceAll);
	}
	/**
	 * Example: "docProps/core.xml" gives "core.xml", which maps to the core-properties
	 * relationship type.
	 */
	private static String getWorkbookRel_Type(String str)
	{
		String target = getName(str);
		String replaceAll = target.replaceAll("[0-9]", "");
		return TYPE_OF_TARGET.get(replaceAll);
	}
	/**
	 * Returns the text after the last slash, or the whole string when there is none.
	 */
	private static String getName(String str)
	{
		String name = str;
		int index = name.lastIndexOf("/");
		if(-1 == index)
		{
			return name;
		}
		return name.substring(index + 1);
	}
	public static void main(String[] args) throws Throwable {
	}
}
