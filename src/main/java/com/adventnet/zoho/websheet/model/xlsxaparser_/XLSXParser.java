/*
 * Builds the parts of an XLSX package into the given workbook through a chain of readers:
 * XMLFileAgent supplies parts by path or part type and holds each part's repository,
 * XMLParserAgent drives an element parser over a fresh XMLPullParserWrapper, and XLSXTransformer
 * gathers what the parsers find and writes it into the workbook. The parser keeps shared state
 * that later steps read, so the order of steps in parse matters. The shared strings and theme
 * colours are collected before the sheet parser and style parser are built with those lists.
 * Charts are assembled from worksheet, drawing and chart parts after every sheet exists, then
 * handed to the transformer.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.zschart.Series;
import com.adventnet.zoho.websheet.model.zschart.ZSChart;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.ChartUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONObject;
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

    /**
     * The package's parts, looked up by path or by part type, each carrying the repository its
     * parser fills.
     */
    private final XMLFileAgent xmlfa;
    private final Workbook workbook;
    /**
     * Shared with the caller; parse adds to it as it goes, and at the end adds what the
     * transformer collected.
     */
    private final List<XLSXException> xlsxExceptions;
    private final XLSXTransformer xlsxt;
    /**
     * The same list object is handed to every sheet parser, so all sheet parsers see the strings
     * of every sharedStrings part, appended in part order.
     */
    private final List<String> sharedStrings = new ArrayList<>();
    /**
     * Filled by parseThemeColours before the style parser is constructed with it, so styles are
     * read against the theme's colours in scheme order.
     */
    private final List<String> clrScheme = new ArrayList<>();
    /**
     * Grows as readCharts finds charts; its size also numbers each new chart's chartId.
     */
    private final List<XLSXChart> xlsxCharts = new ArrayList<>();
    private final List<XLSXImage> xlsxImages = new ArrayList<>();

    XLSXParser(XMLFileAgent xmlfa, Workbook workbook, List<XLSXException> xlsxExceptions) {
        this.xmlfa = xmlfa;
        this.workbook = workbook;
        this.xlsxExceptions = xlsxExceptions;
        this.xlsxt = new XLSXTransformer(xmlfa, "xlsx", workbook);
    }

    /**
     * Each read gets a new pull parser over the part's bytes, so no parser state carries over from
     * one read to the next.
     */
    private static XMLPullParserWrapper parserOf(XMLFile file) throws Exception {
        return new XMLPullParserWrapper(new ByteArrayInputStream(file.getBytes()));
    }

    /**
     * An absent part type yields an empty list, so the loops below simply do nothing for it.
     */
    private List<XMLFile> filesOf(String type) {
        List<XMLFile> files = xmlfa.getXLSXFilesByCType(type);
        return files == null ? new ArrayList<>() : files;
    }

    void parse() throws Exception {
        // Relationships are read first because the later lookups of a part's relationships depend
        // on these repositories being filled; only parts under "xl/" are taken, so the
        // package-level "_rels/.rels" is not read here.
        for (XMLFile file : xmlfa.getXmlFiles()) {
            if (file.getFilePath().endsWith(XLSXFileUtility.rels_ext) && file.getFilePath().startsWith("xl/")) {
                parseRelationships(file);
            }
        }

        // Not guarded: an exception from finding or reading workbook.xml ends the whole parse.
        XMLFile workbookFile = xmlfa.getXLSXFile("xl/workbook" + XLSXFileUtility.xml_ext);
        XMLPullParserWrapper xpp = parserOf(workbookFile);
        XMLParserAgent agent = new XMLParserAgent(xpp, new XLSXWorkbookParser(workbookFile, xlsxt, xpp, xlsxExceptions));
        agent.addNameSpaceToDiscard("x:");
        agent.parseNodeTree(false);

        for (XMLFile theme : filesOf("xl/theme/theme")) {
            parseThemeColours(theme);
        }

        // Each sharedStrings part's strings are appended after those of the parts before it.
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
            // Cell styles, number patterns and protection-enabled style names go to the
            // transformer before any worksheet is read.
            xlsxt.addCellStylesToWorkbook(styleParser.getCellStyles());
            xlsxt.cachePatters(styleParser.getPatternOfStyleName());
            xlsxt.setProtectionEnableStyleNames(styleParser.getProtectionEnableStyleNames());
        }

        for (XMLFile sheetFile : filesOf("xl/worksheets/sheet")) {
            // Only an XLSXException is caught per sheet: it is tagged with the sheet part's path,
            // logged and recorded, and the next sheet is still read; any other exception ends the
            // parse.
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
        // Both run once, after every worksheet has been read and before tables and charts.
        xlsxt.setFormulas();
        xlsxt.correctSheetsPos();

        // Table parts are read without a per-part catch, so an exception from one ends the parse.
        for (XMLFile table : filesOf("xl/tables/table")) {
            XMLPullParserWrapper tableXpp = parserOf(table);
            new XMLParserAgent(tableXpp, new XLSXTableParser(table, xlsxt, tableXpp, xlsxExceptions)).parseNodeTree(false);
        }
        // Charts come after the sheets because each chart needs its sheet from the transformer and
        // the sheet's column and row edges to be placed.
        readCharts();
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
            // The end of the document is tested before the name, and endsWith lets a prefixed
            // element such as "r:Relationship" match while the enclosing "Relationships" does not.
            name = xpp.nextNodeName();
            if (xpp.getEventType() == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (xpp.getEventType() != XmlPullParser.START_TAG || name == null || !name.endsWith("Relationship")) {
                continue;
            }
            String target = xpp.getAttribute("Target");
            // An external target is kept only as its raw string, with no file.
            boolean external = "External".equals(xpp.getAttribute("TargetMode"));
            XMLFile targetFile = null;
            if (!external && target != null) {
                try {
                    // For example, base "xl/worksheets/" and target "../drawings/drawing1.xml"
                    // look up "xl/drawings/drawing1.xml"; a lookup that throws leaves the file
                    // null but the relationship is still added.
                    targetFile = xmlfa.getXLSXFile(resolve(base, target));
                } catch (XLSXException e) {
                    // a target that is not in the package stays unresolved
                }
            }
            repo.addRelationship(new Relationship(xpp.getAttribute("Id"), targetFile, target, external));
        }
    }

    /**
     * The charts each worksheet's drawing anchors: the drawing part (a relationship of the
     * worksheet) gives a chart's anchor and size, the chart part its class and the cells its series
     * read. Each becomes an XLSXChart of the sheet, with its values as ChartUtils.createNewChart
     * reads them.
     */
    private void readCharts() throws Exception {
        // A drawing is taken as a sheet's when the sheet's relationships point at it; a sheet
        // whose relationships part can't be found is skipped.
        for (XMLFile sheetFile : filesOf("xl/worksheets/sheet")) {
            XLSXRelationshipRepo sheetRels;
            try {
                sheetRels = xmlfa.getXLSXRelsRepository(sheetFile);
            } catch (XLSXException noRelationships) {
                continue;
            }
            for (XMLFile drawingFile : filesOf("xl/drawings/drawing")) {
                if (sheetRels.getRelOfTarget(drawingFile) == null) {
                    continue;
                }
                XMLPullParserWrapper drawingXpp = parserOf(drawingFile);
                new XMLParserAgent(drawingXpp, new XLSXDrawingParser(drawingFile, drawingXpp, xlsxExceptions)).parseNodeTree(false);
                for (Map.Entry<String, XLSXDrawing> drawn : ((XLSXDrawingRepo) drawingFile.getXlsxRepo()).getDrawingOfRId().entrySet()) {
                    // The map key is an id in the drawing's own relationships; only those that
                    // lead to a chart part are read.
                    Relationship rel = xmlfa.getXLSXRelsRepository(drawingFile).getRelOfId(drawn.getKey());
                    if (rel == null || !"xl/charts/chart".equals(rel.getType())) {
                        continue;
                    }
                    // Any failure reading one chart is recorded as a lost chart feature and the
                    // remaining charts are still read; failures in the drawing part itself are not
                    // caught here.
                    try {
                        XMLPullParserWrapper chartXpp = parserOf(rel.getTarget());
                        XLSXChartParser chartParser = new XLSXChartParser(rel.getTarget(), chartXpp, xlsxExceptions);
                        new XMLParserAgent(chartXpp, chartParser).parseNodeTree(false);
                        for (ZSChart chart : ((XLSXChartRepo) rel.getTarget().getXlsxRepo()).getzSCharts()) {
                            addChart(xlsxt.getSheet(sheetFile), chart, chartParser, (XLSXDrawingObject) drawn.getValue());
                        }
                    } catch (Exception e) {
                        // a chart that can't be read is a lost feature, as XLSXParserAgent.addCharts records it
                        XLSXException lost = XLSXParserUtility.wrapException(e);
                        lost.setFeature(XLSXException.FEATURE.CHART);
                        lost.setIsFeatureLost(true);
                        xlsxExceptions.add(lost);
                    }
                }
            }
        }
    }

    /**
     * The chart's values: its type, the block of cells its series' labels, values and categories
     * cover, whether the series run down columns, whether that block's first row (column) holds
     * labels, and its place (from the anchor's cell and offset, EMU to pixels) and size (the
     * anchor's extent, else up to its end cell).
     */
    private void addChart(Sheet sheet, ZSChart chart, XLSXChartParser chartParser, XLSXDrawingObject drawn) {
        List<String> refs = new ArrayList<>();
        boolean named = false;
        for (Series series : chartParser.getSeries()) {
            // named becomes true as soon as any series has a label cell.
            named |= series.getLabelCellAddress() != null;
            refs.add(series.getLabelCellAddress());
            refs.add(series.getValueCellRangeAddress());
        }
        refs.addAll(chartParser.getCategories().values());
        refs.removeIf(Objects::isNull);
        // "!" is replaced by "." in the joined references before Chart.getRangesFromString reads
        // them: "Sheet1!B2:B5" becomes "Sheet1.B2:B5".
        List<Range> ranges = Chart.getRangesFromString(sheet, String.join(";", refs).replace('!', '.'));
        Series first = chartParser.getSeries().isEmpty() ? null : chartParser.getSeries().get(0);
        // A chart with no readable ranges, no series, or a first series without values is dropped
        // without a record.
        if (ranges.isEmpty() || first == null || first.getValueCellRangeAddress() == null) {
            return;
        }
        // The data range is the smallest block covering every reference: label B1, values B2:B5
        // and categories A2:A5 give A1:B5.
        int sr = Integer.MAX_VALUE, sc = Integer.MAX_VALUE, er = 0, ec = 0;
        for (Range range : ranges) {
            sr = Math.min(sr, range.getStartRowIndex());
            sc = Math.min(sc, range.getStartColIndex());
            er = Math.max(er, range.getEndRowIndex());
            ec = Math.max(ec, range.getEndColIndex());
        }
        Range values = Chart.getRangesFromString(sheet, first.getValueCellRangeAddress().replace('!', '.')).get(0);
        // Values in one column over several rows mean series run down columns: B2:B5 (1 column, 4
        // rows) gives COLS; a single cell or a row gives ROWS.
        boolean inCols = values.getColSize() == 1 && values.getRowSize() > 1;
        XLSXAnchor anchor = (XLSXAnchor) drawn.getAnchor();
        XLSXMarker from = anchor.getFrom();
        XLSXMarker to = anchor.getTo();
        // Without a start marker the anchor's absolute position is used; otherwise the column's
        // left edge plus the offset, so colOff 952500 EMU adds 100 pixels.
        int left = from == null ? pixels(anchor.getXdr_pos().getX()) : ChartUtils.edgeOf(sheet, (int) from.getCol(), true) + pixels(from.getColOff());
        int top = from == null ? pixels(anchor.getXdr_pos().getY()) : ChartUtils.edgeOf(sheet, (int) from.getRow(), false) + pixels(from.getRowOff());
        // A positive extent wins; only when the extent is zero and an end marker exists is the
        // size measured from the end cell's edge back to the start.
        int width = anchor.getXdr_ext().getX() > 0 || to == null ? pixels(anchor.getXdr_ext().getX()) : ChartUtils.edgeOf(sheet, (int) to.getCol(), true) + pixels(to.getColOff()) - left;
        int height = anchor.getXdr_ext().getY() > 0 || to == null ? pixels(anchor.getXdr_ext().getY()) : ChartUtils.edgeOf(sheet, (int) to.getRow(), false) + pixels(to.getRowOff()) - top;
        boolean categorised = !chartParser.getCategories().isEmpty();
        // chartId counts 1, 2, 3... across all sheets. With series in columns, frl is whether
        // series have labels and fcl whether there are categories; with rows the two swap.
        JSONObject options = new JSONObject().put("chartId", String.valueOf(xlsxCharts.size() + 1)).put("type", chart.getMajorType())
                .put("dataRange", new Range(values.getSheet(), sr, sc, er, ec).getRangeStringForClient()).put("seriesIn", inCols ? "COLS" : "ROWS")
                .put("frl", inCols ? named : categorised).put("fcl", inCols ? categorised : named);
        XLSXChart xlsxChart = new XLSXChart();
        xlsxChart.setSheet(sheet);
        xlsxChart.setChartOptions(ChartUtils.placeChart(sheet, options, left, top, width, height));
        xlsxCharts.add(xlsxChart);
    }

    /** EMU (914400 an inch) as pixels at 96 an inch. */
    private static int pixels(long emu) {
        // 914400 / 96 = 9525 EMU per pixel; integer division drops the remainder, so 9524 EMU is 0
        // pixels.
        return (int) (emu / 9525);
    }

    /** A relative target against a folder: ("xl/worksheets/", "../drawings/drawing1.xml") gives "xl/drawings/drawing1.xml". */
    static String resolve(String base, String target) {
        // A leading "/" means the package root: "/xl/media/image1.png" gives
        // "xl/media/image1.png".
        if (target.startsWith("/")) {
            return target.substring(1);
        }
        List<String> parts = new ArrayList<>();
        // ".." drops the last kept segment and is ignored at the root; "." and empty segments
        // vanish, so ("xl/", "./a//b.xml") gives "xl/a/b.xml".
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
        // Colours count only inside the first clrScheme element; its end tag stops the read, so
        // colours elsewhere in the theme are never added, while a second theme part appends to the
        // same list.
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
            // The prefix is stripped so "a:clrScheme" and "a:srgbClr" match by local name.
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
                    // A system colour contributes its lastClr attribute, the RGB value stored with
                    // it in the file.
                    clrScheme.add(xpp.getAttribute("lastClr"));
                }
            }
        }
    }

    /**
     * The live list that readCharts fills, not a copy.
     */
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
