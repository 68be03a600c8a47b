/*
 * Builds the namespace declaration text placed on the root elements of the ODS content and
 * settings XML. getAllNS emits the full set of content namespaces and getSettingsNS a shorter set
 * for the settings document. getNS formats each XmlName as one declaration from its prefix and
 * namespace fields, and each declaration is followed by a line separator. The caller inserts the
 * returned text into the root tag.
 */
package com.adventnet.zoho.websheet.model.parser;

public class ODSNameSpace implements Names {
	/**
	 * The platform line separator, so the output differs between operating systems.
	 */
	String eol = System.getProperty("line.separator");

	public String getAllNS() {
		StringBuffer buff = new StringBuffer();
		buff.append(getNS(nOfficeDoc)).append(eol);
		buff.append(getNS(nStyle)).append(eol);
		buff.append(getNS(nText)).append(eol);
		buff.append(getNS(nTable)).append(eol);
		buff.append(getNS(nDraw)).append(eol);
		buff.append(getNS(nFO)).append(eol);
		buff.append(getNS(nHref)).append(eol);
		buff.append(getNS(nDC)).append(eol);
		buff.append(getNS(nMeta)).append(eol);
		buff.append(getNS(nNumber)).append(eol);
		buff.append(getNS(nSvg)).append(eol);
		buff.append(getNS(nChart)).append(eol);
		buff.append(getNS(nDr3d)).append(eol);
		buff.append(getNS(nMath)).append(eol);
		buff.append(getNS(nForm)).append(eol);
		buff.append(getNS(nScript)).append(eol);
		buff.append(getNS(nOoo)).append(eol);
		buff.append(getNS(nOoow)).append(eol);
		buff.append(getNS(nOooc)).append(eol);
		buff.append(getNS(nDom)).append(eol);
		buff.append(getNS(nXforms)).append(eol);
		buff.append(getNS(nXsd)).append(eol);
		buff.append(getNS(nXsi)).append(eol);
		buff.append(getNS(nPresentation)).append(eol);
		buff.append(getNS(nRPT)).append(eol);
		buff.append(getNS(nOF)).append(eol);
		buff.append(getNS(nRDFA)).append(eol);
                buff.append(getNS(nField)).append(eol);  
		buff.append(getNS(nCalcext)).append(eol);
		buff.append(getNS(nLoext)).append(eol);
		buff.append(getNS(nTableooo)).append(eol);
		return buff.toString();
	}

	public String getSettingsNS() {
		StringBuffer buff = new StringBuffer();
		buff.append(getNS(nDoucumentSettings)).append(eol);
		buff.append(getNS(nXlink)).append(eol);
		buff.append(getNS(nConfig)).append(eol);
		buff.append(getNS(nOoo)).append(eol);
		return buff.toString();
	}

	/**
	 * A name with prefix p and namespace u becomes `xmlns:p="u" `, with a trailing space that
	 * keeps declarations apart.
	 */
	private String getNS(XmlName name) {
		StringBuffer buff = new StringBuffer("xmlns:");
		buff.append(name.prefix).append("=\"");
		buff.append(name.namespace).append("\" ");
		return buff.toString();
	}
}
