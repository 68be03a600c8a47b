/*
 * Converts a spreadsheet styles XML stream into CellStyle objects and lookup tables, driven by the
 * start and end events that parseNode dispatches. Fonts, fills and borders are gathered into lists
 * in document order. Each xf inside cellXfs then builds a CellStyle named by a prefix plus its
 * position, and fetches its font, fill and border by index from those lists, so it relies on those
 * lists being parsed first. Number formats are cached by id and mapped to style names, and dxf
 * elements add more styles with their own prefix and counter. Nested alignment and protection
 * elements change the most recent xf style, using flags set by that xf.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.TextStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

class StyleSheetElementParser extends XMLElementParser implements XMLParser {

	/**
	 * Both lists are passed to the font and dxf parsers and to the color resolution for fills and
	 * borders.
	 */
	private final List<String> clrScheme, indexedColors;
	private final Locale locale;
	/**
	 * True only between the start and end of cellXfs, so xf, alignment and protection elements
	 * outside it are ignored.
	 */
	private boolean isCellXfs = false;
	/**
	 * Keyed by numFmt id; filled by numFmt elements and by built-in ids resolved on demand.
	 */
	private final Map<String, Pattern> patternOfNumFmtId = new HashMap<String, Pattern>();
	/**
	 * The style created by the latest cellXfs xf; the alignment and protection handlers write into
	 * it.
	 */
	private CellStyle cellStyle;
	private List<TextStyle> textStyles;
	private final List<CellStyle> cellStyles = new ArrayList<CellStyle>();
	/**
	 * Holds patterns keyed by xf style names and by dxf style names.
	 */
	private final Map<String, Pattern> patternOfStyleName = new HashMap<String, Pattern>();
	private final Set<String> styleNameWithApostrophe = new HashSet<String>();
	/**
	 * Reset when cellXfs or dxfs starts and used as the style-name suffix, so the nth element
	 * (counting from 0) gets suffix n.
	 */
	private int xfIndex, dxfIndex;
	private List<XLSXBorderBean> borders;
	private List<XLSXFillBean> fills;
	private boolean isApplyAlignment = false;
	/**
	 * Names of xf styles that apply protection and whose protection element did not set
	 * locked="0".
	 */
	private final Set<String> protectionEnableStyleNames = new HashSet<String>();
	private boolean isApplyProtection = false;

	StyleSheetElementParser(XMLPullParserWrapper xpp, List<String> clrScheme, Locale locale, List<XLSXException> exceptionList, List<String> indexedColors) {
		super(xpp, exceptionList);
		this.clrScheme = clrScheme;
		this.locale = locale;
		this.indexedColors = indexedColors;
	}

	@Override
	public void beforeParse() throws XLSXException {
	}

	@Override
	public void afterParse() {
	}

	@Override
	public void parseNode(String nodeName) throws XLSXException {
		int eventType = xpp.getEventType();
		// Other event types, such as text, fall through and are ignored.
		switch (eventType) {
			case 2: // start tag
				parsingStartNode(nodeName);
				break;
			case 3: // end tag
				parsingEndNode(nodeName);
				break;
		}
	}
	private void parsingEndNode(String tagName) {
		switch (tagName) {
			case "styleSheet":
				parseStyleSheetEndNode();
				break;
			case "fonts":
				parseFontsEndNode();
				break;
			case "font":
				parseFontEndNode();
				break;
			case "fills":
				parseFillsEndNode();
				break;
			case "fill":
				parseFillEndNode();
				break;
			case "borders":
				parseBordersEndNode();
				break;
			case "border":
				parseBorderEndNode();
				break;
			case "cellXfs":
				parseCellXfsEndNode();
				break;
			case "xf":
				parseXfEndNode();
				break;
			case "dxf":
				parseDxfEndNode();
				break;
		}
	}
	private void parsingStartNode(String tagName) {
		switch (tagName) {
			case "styleSheet":
				parseStyleSheetNode();
				break;
			case "numFmt":
				parseNumFmtNode();
				break;
			case "fonts":
				parseFontsNode();
				break;
			case "font":
				parseFontNode();
				break;
			case "fills":
				parseFillsNode();
				break;
			case "fill":
				parseFillNode();
				break;
			case "borders":
				parseBordersNode();
				break;
			case "border":
				parseBorderNode();
				break;
			case "cellXfs":
				parseCellXfsNode();
				break;
			case "xf":
				parseXfNode();
				break;
			case "protection":
				parseProtectionNode();
				break;
			case "dxfs":
				parseDxfsNode();
				break;
			case "dxf":
				parseDxfNode();
				break;
			case "tableStyle":
				parseTableStyleNode();
				break;
			case "alignment":
				parseAlignmentNode();
				break;
		}
	}

	private void parseStyleSheetNode() {
	}

	private void parseStyleSheetEndNode() {
	}

	private void parseNumFmtNode() {
		NumFmtElementParser numfmtParser = new NumFmtElementParser(xpp, locale, xlsxException);
		XMLParserAgent parser = new XMLParserAgent(xpp, numfmtParser);
		parser.addNameSpaceToDiscard("x:");
		try {
			parser.parseNodeTree(true);
		} catch (XLSXException ex) {
			xlsxException.add(ex);
			ex.log(logger, Level.SEVERE);
		}
		// The result holds the id at index 0 and the pattern at index 1; it is stored even if
		// subtree parsing failed, and a repeated id replaces the earlier entry.
		Object[] numFmt = numfmtParser.getNumFmt();
		patternOfNumFmtId.put((String) numFmt[0], (Pattern) numFmt[1]);
	}

	private void parseFontsNode() {
		// A fresh list per fonts element; a fontId of n later picks the nth font in this list.
		textStyles = new ArrayList<TextStyle>();
	}

	private void parseFontsEndNode() {
	}

	private void parseFontNode() {
		FontElementParser fontParser = new FontElementParser(xpp, clrScheme, xlsxException, indexedColors);
		XMLParserAgent agent = new XMLParserAgent(xpp, fontParser);
		agent.addNameSpaceToDiscard("x:");
		try {
			agent.parseNodeTree(true);
		} catch (XLSXException ex) {
			xlsxException.add(ex);
			ex.log(logger, Level.SEVERE);
		}
		TextStyle textStyle = fontParser.getTextStyle();
		// If no fonts element was opened first, the font is dropped and only logged.
		if (textStyles != null) {
			textStyles.add(textStyle);
		} else {
			logger.log(Level.SEVERE, "[XLSX-PARSER-SSEPARSER-EXCEPTION] Font Lost");
		}
		parseFontEndNode();
	}

	private void parseFontEndNode() {
	}

	private void parseFillsNode() {
		xpp.getAttribute("count");
		// Fills are addressed by position, so fillId n is the nth fill element.
		fills = new ArrayList<XLSXFillBean>();
	}

	private void parseFillsEndNode() {
	}

	private void parseFillNode() {
		FillElementParser fillElementParser = new FillElementParser(xpp, xlsxException);
		XMLParserAgent agent = new XMLParserAgent(xpp, fillElementParser);
		agent.addNameSpaceToDiscard("x:");
		try {
			agent.parseNodeTree(true);
		} catch (XLSXException ex) {
			xlsxException.add(ex);
			ex.log(logger, Level.SEVERE);
		}
		XLSXFillBean fillBean = fillElementParser.getXLSXFillBean();
		if (fills != null) {
			fills.add(fillBean);
		} else {
			logger.log(Level.SEVERE, "[XLSX-PARSER-SSEPARSER-EXCEPTION] Fill Lost");
		}
		parseFillEndNode();
	}

	private void parseFillEndNode() {
	}

	private void parseBordersNode() {
		xpp.getAttribute("count");
		// Borders are addressed by position, so borderId n is the nth border element.
		borders = new ArrayList<XLSXBorderBean>();
	}

	private void parseBordersEndNode() {

	}

	private void parseBorderNode() {
		BorderElementParser elementParser = new BorderElementParser(xpp, xlsxException);
		XMLParserAgent agent = new XMLParserAgent(xpp, elementParser);
		agent.addNameSpaceToDiscard("x:");
		try {
			agent.parseNodeTree(true);
		} catch (XLSXException ex) {
			xlsxException.add(ex);
			ex.log(logger, Level.SEVERE);
		}
		XLSXBorderBean xlsxBorderBean = elementParser.getXLSXBorderBean();

		if (borders != null) {
			borders.add(xlsxBorderBean);
		} else {
			logger.log(Level.SEVERE, "[XLSX-PARSER-SSEPARSER-EXCEPTION] Border Lost");
		}
		parseBorderEndNode();
	}

	private void parseBorderEndNode() {
	}

	private void parseCellXfsNode() {
		isCellXfs = true;
		// Restarts numbering so the first xf is named with suffix 0.
		xfIndex = 0;
	}

	private void parseDxfsNode() {
		dxfIndex = 0;
	}

	private void parseDxfNode() {
		DxfElementParser elementParser = new DxfElementParser(xpp, clrScheme, locale, xlsxException, indexedColors);
		XMLParserAgent agent = new XMLParserAgent(xpp, elementParser);
		agent.addNameSpaceToDiscard("x:");
		// Dxf subtrees discard the x14: prefix as well as x:.
		agent.addNameSpaceToDiscard("x14:");
		try {
			agent.parseNodeTree(true);
		} catch (XLSXException ex) {
			xlsxException.add(ex);
			ex.log(logger, Level.SEVERE);
		}
		CellStyle cellStyle = elementParser.getCellStyle();
		// dxfIndex advances in parseDxfEndNode, called just below, so the third dxf gets the
		// suffix 2.
		String dxfStyleName = XLSXConstants.CELLSTYLE_DXF_PREFIX + String.valueOf(dxfIndex);
		cellStyle.setStyleName(dxfStyleName);
		// Dxf styles share the same list as the xf styles.
		getCellStyles().add(cellStyle);
		Object[] numfmtMap = elementParser.getNumFmtMap();
		if (numfmtMap[0] != null) { // num format code
			// Dxf patterns share the style-name pattern map and are keyed by the dxf style name
			// rather than by a numeric id.
			patternOfStyleName.put(dxfStyleName, (Pattern) numfmtMap[1]); // pattern
		}
		parseDxfEndNode();
	}

	private void parseDxfEndNode() {
		dxfIndex++;
	}

	/**
	 * Creates a default style with bottom vertical alignment and an empty paragraph style,
	 * registers it, and makes it the current style for the nested alignment and protection
	 * elements.
	 */
	private void addCellStyle(String styleName) {
		cellStyle = new CellStyle();
		ParagraphStyle paraStyle = new ParagraphStyle();
		cellStyle.setVerticalAlign("bottom");
		cellStyle.setParagraphStyle(paraStyle);
		cellStyle.setStyleName(styleName);
		cellStyles.add(cellStyle);
	}

	CellStyle getCellStyle() {
		return this.cellStyle;
	}

	private void parseXfNode() {
		if (isCellXfs) {
			addCellStyle(XLSXConstants.CELLSTYLE_PREFIX.concat(String.valueOf(xfIndex)));

			// quotePrefix
			if ("1".equals(xpp.getAttribute("quotePrefix"))) {
				this.getStyleNamesWithApostrophe().add(cellStyle.getStyleName());
			}

			// Pattern
			String applyNumberFormat = xpp.getAttribute("applyNumberFormat");
			// A missing flag counts as applying; only "1" or any-case "true" also apply, so "0"
			// skips the number format.
			if (applyNumberFormat == null || "1".equals(applyNumberFormat) || "true".equalsIgnoreCase(applyNumberFormat)) {
				String numFmtId = xpp.getAttribute("numFmtId");
				try {
					// For example, numFmtId "14" with no matching numFmt element is resolved from
					// the built-in defaults and then cached.
					Pattern pattern = getPatternForDefaultNumFmtId(numFmtId);
					if (pattern != null) {
						patternOfStyleName.put(cellStyle.getStyleName(), pattern);
					}
				} catch (XLSXException ex) {
					xlsxException.add(ex);
					ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.STYLE_NAME, cellStyle.getStyleName()));
					ex.log(logger, Level.SEVERE);
				}
			}

			//Text Style
			String applyFont = xpp.getAttribute("applyFont");
			if (applyFont == null || "1".equals(applyFont) || "true".equalsIgnoreCase(applyFont)) {
				String fontIdAttr = xpp.getAttribute("fontId");
				// A missing fontId means font 0; an id at or beyond the list size is skipped, so the style keeps no font.
				int fontId = fontIdAttr == null ? 0 : Integer.valueOf(fontIdAttr);
				if (fontId < textStyles.size()) {
					cellStyle.setTextStyle(textStyles.get(fontId));
				}
			} else {
				// An explicit off value gives a blank TextStyle instead of font 0.
				cellStyle.setTextStyle(new TextStyle());
			}

			//Background Color
			String applyFill = xpp.getAttribute("applyFill");
			if (applyFill == null || "1".equals(applyFill) || "true".equalsIgnoreCase(applyFill)) {
				String fillIdAttr = xpp.getAttribute("fillId");
				// Unlike fontId, a missing fillId sets no background; the background comes from
				// the fill's foreground color.
				if (fillIdAttr != null) {
					int fillId = Integer.valueOf(fillIdAttr);
					if (fillId < fills.size()) {
						XLSXColorBean xlsxColorBean = this.fills.get(fillId).getFgColor();
						cellStyle.setBackgroundColor(ColorElementParser.rgbColor(xlsxColorBean, clrScheme, indexedColors));
					}
				}
			}

			// Border
			String applyBorder = xpp.getAttribute("applyBorder");
			if (applyBorder == null || "1".equals(applyBorder) || "true".equalsIgnoreCase(applyBorder)) {
				String borderIdAttr = xpp.getAttribute("borderId");
				// A missing borderId applies no border; otherwise the indexed border is copied
				// onto the style through DxfElementParser.
				if (borderIdAttr != null) {
					int borderId = Integer.valueOf(borderIdAttr);
					if (borderId < borders.size()) {
						XLSXBorderBean xlsxBorderBean = borders.get(borderId);
						DxfElementParser.setBorderStyle(cellStyle, xlsxBorderBean, clrScheme, indexedColors);
					}
				}
			}

			// Alignment
			String applyAlignment = xpp.getAttribute("applyAlignment");
			if (applyAlignment == null || "1".equals(applyAlignment) || "true".equalsIgnoreCase(applyAlignment)) {
				// No values are read here; the flag lets the nested alignment element apply to
				// this style.
				isApplyAlignment = true;
			}

			// protection
			String applyProtection = xpp.getAttribute("applyProtection");
			// Protection is applied only when stated, and "true" is matched case-sensitively; a
			// later locked="0" takes the name back out.
			if ("1".equals(applyProtection) || "true".equals(applyProtection)) {
				isApplyProtection = true;
				protectionEnableStyleNames.add(cellStyle.getStyleName());
			}

			// Incremented for each cellXfs xf, whether or not any attribute applied, so names
			// follow xf order.
			xfIndex++;
		}
	}

	private void parseAlignmentNode() {
		// Maps the attributes to their ODS equivalents; horizontal feeds text-align source,
		// repeat-content and paragraph alignment. If vertical or horizontal fails to map, a
		// warning is logged and null is stored, which replaces the bottom default set in
		// addCellStyle.
		if (isCellXfs && isApplyAlignment) {
			String wrapOption = OdsEquivalent.eqlWrapOption(xpp.getAttribute("wrapText"));
			String shrinkToFit = OdsEquivalent.eqlShrinkToFit(xpp.getAttribute("shrinkToFit"));
			String vertical = null;
			String textAlignSource = null;
			String horizontal = null;
			String repeatContent = null;

			try {
				vertical = OdsEquivalent.eqlVerticalAlign(xpp.getAttribute("vertical"));
			} catch (XLSXException ex) {
				xlsxException.add(ex);
				ex.log(logger, Level.WARNING);
			}
			textAlignSource = OdsEquivalent.eqlTextAlignSource(xpp.getAttribute("horizontal"));
			try {
				horizontal = OdsEquivalent.eqlHorizontalAlign(xpp.getAttribute("horizontal"));
			} catch (XLSXException ex) {
				xlsxException.add(ex);
				ex.log(logger, Level.WARNING);
			}
			repeatContent = OdsEquivalent.eqlRepeatContent(xpp.getAttribute("horizontal"));

			cellStyle.setWrapOption(wrapOption);
			cellStyle.setShrinkToFit(shrinkToFit);
			cellStyle.setVerticalAlign(vertical);
			cellStyle.setTextAlignSource(textAlignSource);
			cellStyle.setRepeatContent(repeatContent);
			cellStyle.getParagraphStyle().setTextAlign(horizontal);
		}
	}

	private void parseXfEndNode() {
		// Clearing the flags stops an xf without applyAlignment or applyProtection from inheriting
		// them from the previous xf.
		if (isCellXfs) {
			if (isApplyAlignment) {
				isApplyAlignment = false;
			}
			if (isApplyProtection) {
				isApplyProtection = false;
			}
		}
	}

	private void parseTableStyleNode() {
	}

	private void parseCellXfsEndNode() {
		isCellXfs = false;
	}

	/**
	 * Returns null for a null id and a cached pattern when present; otherwise it parses the
	 * built-in default code for the id and caches it. Parse errors propagate, and the caller tags
	 * them with the style name.
	 */
	private Pattern getPatternForDefaultNumFmtId(String numFmtId) throws XLSXException {
		if (numFmtId == null) {
			return null;
		}
		if (patternOfNumFmtId.containsKey(numFmtId)) {
			return patternOfNumFmtId.get(numFmtId);
		}

		String ndf = XLSXMLDefaults.defaultFormatCode(numFmtId);
		Pattern pattern = NumFmtElementParser.getPatternFromNumFmt(ndf, locale);
		patternOfNumFmtId.put(numFmtId, pattern);
		return pattern;
	}

	private void parseProtectionNode() {
		String locked = xpp.getAttribute("locked");
		// Only acts on the current xf style, and only when that xf applied protection.
		if (isCellXfs && isApplyProtection && "0".equals(locked)) {
			protectionEnableStyleNames.remove(cellStyle.getStyleName());
		}
	}

	/**
	 * These getters return the live collections, not copies.
	 */
	List<CellStyle> getCellStyles() {
		return cellStyles;
	}

	Map<String, Pattern> getPatternOfStyleName() {
		return patternOfStyleName;
	}

	Set<String> getStyleNamesWithApostrophe() {
		return styleNameWithApostrophe;
	}

	Set<String> getProtectionEnableStyleNames() {
		return protectionEnableStyleNames;
	}
}
