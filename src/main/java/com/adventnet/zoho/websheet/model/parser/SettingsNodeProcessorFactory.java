/*
 * Maps XML element names, keyed by prefix and local name, to handlers that call back into a
 * SettingsParser method for that kind of element, so the parser can dispatch on each start tag it
 * meets. The constructor registers seven element handlers and a fallback that skips the whole
 * subtree of any element that is not registered. Each handler keeps the XmlName it was registered
 * under and passes it to the parser method, which uses it to recognise the element's closing tag.
 */
package com.adventnet.zoho.websheet.model.parser;

import java.io.IOException;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.util.XmlPullUtil;

public class SettingsNodeProcessorFactory implements Names {
	
	/**
	 * Created once when the class loads and shared by every SettingsParser through getFactory; the
	 * map is filled in the constructor and only read afterwards.
	 */
	private static SettingsNodeProcessorFactory spFactory = new SettingsNodeProcessorFactory();
	/**
	 * Keyed by the prefix the document actually uses, not the namespace URI, so an element written
	 * with a different prefix falls through to the skip handler.
	 */
	MultiKeyMap mToHandleNodes = new MultiKeyMap();
	private SettingsProcessor skipImpl; 
	
	public SettingsNodeProcessorFactory()
	{
		put(nDoucumentSettings, doucumentSettingsNode(nDoucumentSettings));
		put(nSettings, settingsNode(nSettings));
		put(nConfigItemSet, configItemSetNode(nConfigItemSet));
		put(nConfigItemMapIndexed, mapIndexedNode(nConfigItemMapIndexed));
		put(nConfigItemMapEntry, mapEntryNode(nConfigItemMapEntry));
		put(nConfigItemMapNamed, mapNamedNode(nConfigItemMapNamed));
		put(nConfigItem, configItemNode(nConfigItem));

		// skipSubTree moves the parser to the unknown element's matching end tag, so the caller's
		// loop resumes after the whole ignored element.
		skipImpl = new SettingsProcessor() {

			@Override
			public void processNode(SettingsParser parser) throws IOException, XmlPullParserException {
				XmlPullUtil.skipSubTree(parser.xpp);
			}

		};
	}
	
	/**
	 * Never returns null: a prefix and name pair that is not registered gets skipImpl, so unknown
	 * elements are consumed rather than rejected.
	 */
	SettingsProcessor getInstance(String prefix, String lNameToLookup) {
		if(mToHandleNodes.containsKey(prefix, lNameToLookup)) {
			return (SettingsProcessor)mToHandleNodes.get(prefix, lNameToLookup);
		} 
		return skipImpl;
	}
	
	static SettingsNodeProcessorFactory getFactory() {
		return spFactory;
	}

	/**
	 * MultiKeyMap replaces any handler already stored under the same prefix and local name, so a
	 * later put for the same element wins.
	 */
	void put(XmlName name, SettingsProcessor qnp) {
		mToHandleNodes.put(name.prefix, name.lName, qnp);
	}

	/**
	 * Each of these builders wraps one parser callback in an anonymous handler that captures the
	 * element name for the call.
	 */
	private SettingsProcessor doucumentSettingsNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processDoucumentSettingsNode(name);
			}
		};

	}
	
	private SettingsProcessor settingsNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processSettingsNode(name);
			}
		};
	}
	
	private SettingsProcessor configItemSetNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processConfigItemSetNode(name);
			}
		};
	}
	
	private SettingsProcessor mapIndexedNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processMapIndexedNode(name);
			}
		};
	}
	
	private SettingsProcessor mapEntryNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processMapEntryNode(name);
			}
		};
	}
	
	private SettingsProcessor mapNamedNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processMapNamedNode(name);
			}
		};
	}
	
	private SettingsProcessor configItemNode(XmlName name) {
		return new SettingsProcessor(name) {
			void processNode(SettingsParser settingsParser) throws IOException, XmlPullParserException {
				settingsParser.processConfigItemNode(name);
			}
		};
	}
	
	
	/**
	 * Inner, non-static class, so handlers are created through a factory instance; the no-argument
	 * constructor, used by skipImpl, gives an XmlName whose parts are all null.
	 */
	abstract class SettingsProcessor {

		public final XmlName name;
		
		SettingsProcessor() {
			this.name = new XmlName(null, null, null);
		}
		
		SettingsProcessor(XmlName name) {
			this.name = name;
		}

		abstract void processNode(SettingsParser spParser) throws IOException, XmlPullParserException;
	}
}
