package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Workbook;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the parts of an XLSX package into the workbook, in the order they depend on one another:
 * the relationships of every part, workbook.xml (sheets and defined names), the theme's colours,
 * the shared strings, the style sheet (cell styles and number patterns), then each worksheet's
 * cells in the workbook's sheet order, and last the tables. Problems that lose a feature are
 * collected in the exception list; a problem with a required part is thrown.
 */
class XLSXParser {

    private static final Logger LOGGER = Logger.getLogger(XLSXParser.class.getName());

    private final XMLFileAgent xmlfa;
    private final Workbook workbook;
    private final List<XLSXException> xlsxExceptions;
    private final XLSXTransformer xlsxt;
    private final List<String> sharedStrings = new ArrayList<>();
    private final List<String> clrScheme = new ArrayList<>();
    private final List<XLSXChart> xlsxCharts = new ArrayList<>();
    private final List<XLSXImage> xlsxImages = new ArrayList<>();

    XLSXParser(XMLFileAgent xmlfa, Workbook workbook, List<XLSXException> xlsxExceptions) {
        this.xmlfa = xmlfa;
        this.workbook = workbook;
        this.xlsxExceptions = xlsxExceptions;
        this.xlsxt = new XLSXTransformer(xmlfa, "xlsx", workbook);
    }

    private static XMLPullParserWrapper parserOf(XMLFile file) throws Exception {
        return new XMLPullParserWrapper(new ByteArrayInputStream(file.getBytes()));
    }

    private List<XMLFile> filesOf(String type) {
        List<XMLFile> files = xmlfa.getXLSXFilesByCType(type);
        return files == null ? new ArrayList<>() : files;
    }

    void parse() throws Exception {
        for (XMLFile file : xmlfa.getXmlFiles()) {
            if (file.getFilePath().endsWith(XLSXFileUtility.rels_ext) && file.getFilePath().startsWith("xl/")) {
                parseRelationships(file);
            }
        }

        XMLFile workbookFile = xmlfa.getXLSXFile("xl/workbook" + XLSXFileUtility.xml_ext);
        XMLPullParserWrapper xpp = parserOf(workbookFile);
        XMLParserAgent agent = new XMLParserAgent(xpp, new XLSXWorkbookParser(workbookFile, xlsxt, xpp, xlsxExceptions));
        agent.addNameSpaceToDiscard("x:");
        agent.parseNodeTree(false);

        for (XMLFile theme : filesOf("xl/theme/theme")) {
            parseThemeColours(theme);
        }

        for (XMLFile sst : filesOf("xl/sharedStrings")) {
            XMLPullParserWrapper sstXpp = parserOf(sst);
            SstElementParser sstParser = new SstElementParser(sstXpp, xlsxExceptions);
            XMLParserAgent sstAgent = new XMLParserAgent(sstXpp, sstParser);
            sstAgent.addNameSpaceToDiscard("x:");
            sstAgent.parseNodeTree(false);
            sharedStrings.addAll(sstParser.getSharedStrings());
        }

        for (XMLFile styles : filesOf("xl/styles")) {
            XMLPullParserWrapper styleXpp = parserOf(styles);
            StyleSheetElementParser styleParser = new StyleSheetElementParser(styleXpp, clrScheme, workbook.getFunctionLocale(), xlsxExceptions, null);
            XMLParserAgent styleAgent = new XMLParserAgent(styleXpp, styleParser);
            styleAgent.addNameSpaceToDiscard("x:");
            styleAgent.parseNodeTree(false);
            xlsxt.addCellStylesToWorkbook(styleParser.getCellStyles());
            xlsxt.cachePatters(styleParser.getPatternOfStyleName());
            xlsxt.setProtectionEnableStyleNames(styleParser.getProtectionEnableStyleNames());
        }

        for (XMLFile sheetFile : filesOf("xl/worksheets/sheet")) {
            try {
                XMLPullParserWrapper sheetXpp = parserOf(sheetFile);
                XMLParserAgent sheetAgent = new XMLParserAgent(sheetXpp, new XLSXSheetParser(sheetFile, xlsxt, sharedStrings, sheetXpp, xlsxExceptions));
                sheetAgent.addNameSpaceToDiscard("x:");
                sheetAgent.parseNodeTree(false);
            } catch (XLSXException ex) {
                ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile, sheetFile.getFilePath()));
                xlsxExceptions.add(ex);
                ex.log(LOGGER, Level.SEVERE);
            }
        }
        xlsxt.correctSheetsPos();

        for (XMLFile table : filesOf("xl/tables/table")) {
            XMLPullParserWrapper tableXpp = parserOf(table);
            new XMLParserAgent(tableXpp, new XLSXTableParser(table, xlsxt, tableXpp, xlsxExceptions)).parseNodeTree(false);
        }
        xlsxExceptions.addAll(xlsxt.getXlsxes());
        xlsxt.setImages(xlsxImages);
        xlsxt.setChart(xlsxCharts);
    }

    /** Fills a part's relationship repository from its .rels file: id, target part (resolved against the part's folder) and mode. */
    private void parseRelationships(XMLFile relsFile) throws Exception {
        XLSXRepository repository = relsFile.getXlsxRepo();
        if (!(repository instanceof XLSXRelationshipRepo)) {
            return;
        }
        XLSXRelationshipRepo repo = (XLSXRelationshipRepo) repository;
        // "xl/worksheets/_rels/sheet1.xml.rels" describes "xl/worksheets/sheet1.xml": targets are relative to "xl/worksheets/"
        String path = relsFile.getFilePath();
        String base = path.substring(0, path.indexOf("_rels/"));
        XMLPullParserWrapper xpp = parserOf(relsFile);
        String name;
        while (true) {
            name = xpp.nextNodeName();
            if (xpp.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (xpp.getEventType() != XmlPullParser.START_TAG || name == null || !name.endsWith("Relationship")) {
                continue;
            }
            String target = xpp.getAttribute("Target");
            boolean external = "External".equals(xpp.getAttribute("TargetMode"));
            XMLFile targetFile = null;
            if (!external && target != null) {
                try {
                    targetFile = xmlfa.getXLSXFile(resolve(base, target));
                } catch (XLSXException e) {
                    // a target that is not in the package stays unresolved
                }
            }
            repo.addRelationship(new Relationship(xpp.getAttribute("Id"), targetFile, target, external));
        }
    }

    /** A relative target against a folder: ("xl/worksheets/", "../drawings/drawing1.xml") gives "xl/drawings/drawing1.xml". */
    static String resolve(String base, String target) {
        if (target.startsWith("/")) {
            return target.substring(1);
        }
        List<String> parts = new ArrayList<>();
        for (String p : (base + target).split("/")) {
            if ("..".equals(p)) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (!p.isEmpty() && !".".equals(p)) {
                parts.add(p);
            }
        }
        return String.join("/", parts);
    }

    /** The theme's colour scheme in document order (dk1, lt1, dk2, lt2, accent1..6, hlink, folHlink), as RRGGBB. */
    private void parseThemeColours(XMLFile theme) throws Exception {
        XMLPullParserWrapper xpp = parserOf(theme);
        boolean inScheme = false;
        while (true) {
            String name = xpp.nextNodeName();
            int event = xpp.getEventType();
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (name == null) {
                continue;
            }
            String local = name.substring(name.indexOf(':') + 1);
            if ("clrScheme".equals(local)) {
                inScheme = event == XmlPullParser.START_TAG;
                if (!inScheme) {
                    break;
                }
            } else if (inScheme && event == XmlPullParser.START_TAG) {
                if ("srgbClr".equals(local)) {
                    clrScheme.add(xpp.getAttribute("val"));
                } else if ("sysClr".equals(local)) {
                    clrScheme.add(xpp.getAttribute("lastClr"));
                }
            }
        }
    }

    List<XLSXChart> getXlsxCharts() {
        return xlsxCharts;
    }

    List<XLSXImage> getXlsxImages() {
        return xlsxImages;
    }

    /** The sheet and range protections the sheets declared, as the transformer collected them. */
    List<XLSXProtectionBean> getXlsxProtectionBeans() {
        return xlsxt.getProtectionBeans();
    }
}
