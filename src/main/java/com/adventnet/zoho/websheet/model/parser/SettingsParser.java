/*
 * Opens a zip archive from a file path, finds its settings.xml entry and walks that XML with a
 * namespace-aware pull parser to build a WorkbookSettings from the view settings. Dispatch is
 * recursive: traverseNode reads events up to the element's own end tag and hands each child start
 * tag to the handler returned by the shared factory, which calls back into one of the process
 * methods here. Parsing state is kept in fields shared across those calls. wbSettings is created
 * by the view-settings config-item-set, configItemMap is the map that receives new config items,
 * and isConfigItemMapIndexed switches item capture on. None of these fields is reset after the
 * constructor, so a second parse on the same instance starts with whatever state the first one
 * left.
 */
package com.adventnet.zoho.websheet.model.parser;

import com.adventnet.zoho.websheet.model.ConfigItem;
import com.adventnet.zoho.websheet.model.ConfigItemMap;
import com.adventnet.zoho.websheet.model.WorkbookSettings;
import com.adventnet.zoho.websheet.model.parser.SettingsNodeProcessorFactory.SettingsProcessor;
import com.zoho.sheet.util.AppResources;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.util.XmlPullUtil;

public class SettingsParser implements Names {

	public static Logger logger = Logger.getLogger(SettingsParser.class.getName());

	/**
	 * Package-private so the factory's skip handler can call skipSubTree on the same parser.
	 */
	XmlPullParser xpp = null;
	private SettingsNodeProcessorFactory spFactory;
	private boolean stopped;
	private WorkbookSettings wbSettings;
	private ConfigItemMap configItemMap;
	private boolean isConfigItemMapIndexed;
	
	public SettingsParser() throws XmlPullParserException
	{
		stopped = false;
		wbSettings = null;
		configItemMap = null;
		this.isConfigItemMapIndexed = false;
		spFactory = SettingsNodeProcessorFactory.getFactory();

		// The pull parser implementation class is read from an application property, and namespace
		// awareness is enabled so getPrefix reports element prefixes.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance(AppResources.getProperty("org.xmlpull.v1.XmlPullParserFactory"), null);
		factory.setNamespaceAware(true);
		xpp = factory.newPullParser();
	}

	String getAttribute(XmlName name) {
		return xpp.getAttributeValue(name.namespace, name.lName);
	}

	void assertStartTag(XmlName name) throws IOException, XmlPullParserException {
		// require throws XmlPullParserException unless the current event is a start tag with this
		// namespace and local name.
		xpp.require(XmlPullParser.START_TAG, name.namespace, name.lName);
	}

	void assertEndTag(XmlName name) throws IOException, XmlPullParserException {
		xpp.require(XmlPullParser.END_TAG, name.namespace, name.lName);
	}
	
	void assertEndTag() throws IOException, XmlPullParserException {
		// With a null namespace and name, require accepts any end tag.
		xpp.require(XmlPullParser.END_TAG, null, null);
	}

	/**
	 * Must be called while the parser sits on nodeName's start tag, and returns with it on that
	 * element's end tag; each child handler consumes its own content before the loop continues.
	 */
	void traverseNode(XmlName nodeName) throws IOException, XmlPullParserException {
		assertStartTag(nodeName);
		OUTER:while(true) {
			if(stopped) {
				break OUTER;
			}
			int eventType = xpp.next();
			if(eventType == XmlPullParser.END_TAG) {
                // Matching uses prefix and local name, so any other end tag is passed over, such
                // as a config-item end tag left for this loop by processConfigItemNode.
                if(nodeName.lName.equals(xpp.getName()) && nodeName.prefix.equals(xpp.getPrefix())) {
                    break OUTER;
                }
            }
            else if(eventType == XmlPullParser.START_TAG) {
                SettingsProcessor qnp = spFactory.getInstance(xpp.getPrefix(), xpp.getName());
				qnp.processNode(this);
            }
		}
		if(!stopped) {
			assertEndTag();
		}
	}
	
	void processDoucumentSettingsNode(XmlName nodeName) throws IOException, XmlPullParserException {
		traverseNode(nodeName);
	}

	void processSettingsNode(XmlName nodeName) throws IOException, XmlPullParserException {
		traverseNode(nodeName);
	}
	
	/**
	 * Only the set whose name attribute is "ooo:view-settings" is parsed; any other set is skipped
	 * whole. wbSettings is created only here, and the map handlers below rely on it.
	 */
	void processConfigItemSetNode(XmlName nodeName) throws IOException, XmlPullParserException {
		assertStartTag(nConfigItemSet);
		String configName = getAttribute(aConfigName);
		if(!configName.equals("ooo:view-settings")){
			XmlPullUtil.skipSubTree(xpp);
			return;
		}
		// A second view-settings set would replace the object, so only the last one would be
		// returned.
		wbSettings = new WorkbookSettings(configName);
		traverseNode(nodeName);
	}
	
	void processMapIndexedNode(XmlName nodeName) throws IOException, XmlPullParserException {
		assertStartTag(nConfigItemMapIndexed);
		// From here on, config items are recorded instead of skipped, and the flag is never
		// cleared.
		isConfigItemMapIndexed = true;
		String configMapIndexName = getAttribute(aConfigName);
		wbSettings.setConfigMapIndexedName(configMapIndexName);
		traverseNode(nodeName);
	}
	
	void processMapEntryNode(XmlName nodeName) throws IOException, XmlPullParserException {
		assertStartTag(nConfigItemMapEntry);
		String mapConfigName = getAttribute(aConfigName);
		// Each map entry gets a new ConfigItemMap, which becomes the target for the config items
		// that follow until another entry or a named map changes it.
		configItemMap = new ConfigItemMap(mapConfigName);
		wbSettings.addConfigItemMap(configItemMap);
		
		traverseNode(nodeName);
	}
	
	void processMapNamedNode(XmlName nodeName) throws IOException, XmlPullParserException {
		assertStartTag(nConfigItemMapNamed);
		String configMapName = getAttribute(aConfigName);
		wbSettings.setconfigMapName(configMapName);
		traverseNode(nodeName);
		
		// After a named map is read, configItemMap is pointed at the first map in the list whose
		// config name is null, if there is one; otherwise it keeps the last entry's map.
		for(ConfigItemMap value : wbSettings.getConfigItemMapList()){
			if(value.getConfigName() == null){
				configItemMap = value;
				break;
			}
		}
	}
	
	void processConfigItemNode(XmlName nodeName) throws IOException, XmlPullParserException {
		
		// Items are kept only after an indexed map has been seen; before that, each item's subtree
		// is skipped.
		if(isConfigItemMapIndexed){
			assertStartTag(nConfigItem);	
			String configItemName = getAttribute(aConfigName);
			String configItemType = getAttribute(aConfigType);
			// next() moves onto the value text; the parser is left there, and the item's end tag
			// is then consumed by the enclosing traverseNode loop.
			xpp.next();
	        String itemvalue = xpp.getText();
	        ConfigItem value = new ConfigItem(configItemName,configItemType,itemvalue);
	        configItemMap.addConfigItem(value);
		}
		else{
			XmlPullUtil.skipSubTree(xpp);
			return;
		}
        
	}
	
	/**
	 * Any failure is logged and rethrown wrapped under the message "Document.Parse.Error". The
	 * file stream is closed in finally, and close errors are only logged. The result is null when
	 * no view-settings set was found.
	 */
	public WorkbookSettings parse(String fileName) throws Exception {
		InputStream is = null;
		try {
			try {
				is = new FileInputStream(fileName);
				parseFile(is, "settings.xml");
			} catch (Exception e) {
				logger.log(Level.WARNING, null, e);
				throw new Exception("Document.Parse.Error",e);
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, null, e);
				}
			}
		}
		return wbSettings;
	}

	private void parseFile(InputStream is, String fileName) throws Exception {
		InputStream entryStream = null;
		try {
			// The entry stream is the zip stream positioned at settings.xml, so reads stop at that
			// entry's end.
			entryStream = getInputStream(is, fileName);

			parseStream(entryStream);

		} finally {
			if (entryStream != null) {
				try {
					entryStream.close();
				} catch (Exception e) {
					logger.log(Level.WARNING, null, e);
				}
			}
		}
	}
	
	private void parseStream(InputStream entryStream) throws Exception {

		xpp.setInput(entryStream, "UTF-8");
		// The first next() moves to the root start tag, and the root's handler starts the
		// recursive walk.
		xpp.next();
		SettingsProcessor qnp = spFactory.getInstance(xpp.getPrefix(), xpp.getName());
		qnp.processNode(this);
	}

	// Positions the zip stream at the named entry; returns null if the entry is absent
	private InputStream getInputStream(InputStream is, String object) throws IOException {
		// Closing the returned stream in parseFile also closes the wrapped file stream.
		ZipInputStream zis = new ZipInputStream(is);
		while(true) {
			ZipEntry pZipEntry = zis.getNextEntry();
			if(pZipEntry == null) {
				return null;
			}
			else {
				// Entry names are compared exactly, so only a top-level entry named settings.xml
				// matches.
				if(object.equals(pZipEntry.getName())) {
					break;
				}
			}
		}
		return zis;
	}
	
	public static void main(String args[]) throws Exception {
		
	}

}
