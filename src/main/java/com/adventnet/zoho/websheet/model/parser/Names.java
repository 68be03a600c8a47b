package com.adventnet.zoho.websheet.model.parser;

/**
 * The XML names of the OpenDocument spreadsheet format that the parsers and writers use.
 */
public interface Names {

    String OFFICE_NS = "urn:oasis:names:tc:opendocument:xmlns:office:1.0";
    String STYLE_NS = "urn:oasis:names:tc:opendocument:xmlns:style:1.0";
    String TEXT_NS = "urn:oasis:names:tc:opendocument:xmlns:text:1.0";
    String TABLE_NS = "urn:oasis:names:tc:opendocument:xmlns:table:1.0";
    String DRAW_NS = "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0";
    String FO_NS = "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0";
    String XLINK_NS = "http://www.w3.org/1999/xlink";
    String DC_NS = "http://purl.org/dc/elements/1.1/";
    String META_NS = "urn:oasis:names:tc:opendocument:xmlns:meta:1.0";
    String NUMBER_NS = "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0";
    String SVG_NS = "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0";
    String CHART_NS = "urn:oasis:names:tc:opendocument:xmlns:chart:1.0";
    String DR3D_NS = "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0";
    String MATH_NS = "http://www.w3.org/1998/Math/MathML";
    String FORM_NS = "urn:oasis:names:tc:opendocument:xmlns:form:1.0";
    String SCRIPT_NS = "urn:oasis:names:tc:opendocument:xmlns:script:1.0";
    String OOO_NS = "http://openoffice.org/2004/office";
    String OOOW_NS = "http://openoffice.org/2004/writer";
    String OOOC_NS = "http://openoffice.org/2004/calc";
    String DOM_NS = "http://www.w3.org/2001/xml-events";
    String XFORMS_NS = "http://www.w3.org/2002/xforms";
    String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    String PRESENTATION_NS = "urn:oasis:names:tc:opendocument:xmlns:presentation:1.0";
    String RPT_NS = "http://openoffice.org/2005/report";
    String OF_NS = "urn:oasis:names:tc:opendocument:xmlns:of:1.2";
    String RDFA_NS = "http://docs.oasis-open.org/opendocument/meta/rdfa#";
    String FIELD_NS = "urn:openoffice:names:experimental:ooo-ms-interop:xmlns:field:1.0";
    String CONFIG_NS = "urn:oasis:names:tc:opendocument:xmlns:config:1.0";

    // namespace declarations
    XmlName nOfficeDoc = new XmlName(OFFICE_NS, "office", null);
    XmlName nStyle = new XmlName(STYLE_NS, "style", null);
    XmlName nText = new XmlName(TEXT_NS, "text", null);
    XmlName nTable = new XmlName(TABLE_NS, "table", null);
    XmlName nDraw = new XmlName(DRAW_NS, "draw", null);
    XmlName nFO = new XmlName(FO_NS, "fo", null);
    XmlName nHref = new XmlName(XLINK_NS, "xlink", null);
    XmlName nXlink = nHref;
    XmlName nDC = new XmlName(DC_NS, "dc", null);
    XmlName nMeta = new XmlName(META_NS, "meta", null);
    XmlName nNumber = new XmlName(NUMBER_NS, "number", null);
    XmlName nSvg = new XmlName(SVG_NS, "svg", null);
    XmlName nChart = new XmlName(CHART_NS, "chart", null);
    XmlName nDr3d = new XmlName(DR3D_NS, "dr3d", null);
    XmlName nMath = new XmlName(MATH_NS, "math", null);
    XmlName nForm = new XmlName(FORM_NS, "form", null);
    XmlName nScript = new XmlName(SCRIPT_NS, "script", null);
    XmlName nOoo = new XmlName(OOO_NS, "ooo", null);
    XmlName nOoow = new XmlName(OOOW_NS, "ooow", null);
    XmlName nOooc = new XmlName(OOOC_NS, "oooc", null);
    XmlName nDom = new XmlName(DOM_NS, "dom", null);
    XmlName nXforms = new XmlName(XFORMS_NS, "xforms", null);
    XmlName nXsd = new XmlName(XSD_NS, "xsd", null);
    XmlName nXsi = new XmlName(XSI_NS, "xsi", null);
    XmlName nPresentation = new XmlName(PRESENTATION_NS, "presentation", null);
    XmlName nRPT = new XmlName(RPT_NS, "rpt", null);
    XmlName nOF = new XmlName(OF_NS, "of", null);
    XmlName nRDFA = new XmlName(RDFA_NS, "xhtml", null);
    XmlName nField = new XmlName(FIELD_NS, "field", null);
    XmlName nConfig = new XmlName(CONFIG_NS, "config", null);
    XmlName nDoucumentSettings = new XmlName(OFFICE_NS, "office", "document-settings");
}
