package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookTransformer;

import com.adventnet.zoho.websheet.model.Frame;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.parser.Names;
import com.adventnet.zoho.websheet.model.zschart.ZSChart;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.ChartUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Loads an ODS document from a stream into the container's workbook and reports to the
 * listener: initWorkbook with the cookbook response, then onComplete, or error on failure.
 */
public class ODSParserHelper {

    private static final Logger LOGGER = Logger.getLogger(ODSParserHelper.class.getName());

    private final WorkbookContainer container;
    private InputStream inputStream;
    private LoadingListener listener;
    private String fileName;
    private String filePath;
    private String extn;

    public ODSParserHelper(WorkbookContainer container) {
        this.container = container;
    }

    public void setDocInfo(String fileName, String filePath, String extn) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.extn = extn;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * The whole workbook is read (sheetName does not narrow it); dataOnly skips what is not
     * cell data.
     */
    public void parseWorkBook(String sheetName, boolean dataOnly) {
        Workbook workbook;
        try {
            ODSWorkbookTransformer transform = new ODSWorkbookTransformer();
            workbook = new Workbook();
            transform.constructWorkbook(workbook, fileName);
            ODSWorkbookParser parser = new ODSWorkbookParser(transform, dataOnly);
            parser.setWorkbookName(fileName);
            byte[] ods = inputStream.readAllBytes();
            parser.parse(filePath, new ByteArrayInputStream(ods));
            transform.endWorkbook();
            container.setWorkbook(workbook, false, false);
            readCharts(workbook, ods);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: ODS document not parsed", e);
            listener.error();
            return;
        }
        ParserHelperUtil.report(container, workbook, fileName, filePath, extn, listener);
    }

    /**
     * The charts the sheets' frames hold: a frame whose object is a chart of the package ("./Object
     * 1" is "Object 1/content.xml") goes into the workbook's chart model with the frame's place and
     * size, and leaves the frame list, which is the sheet's pictures.
     */
    private void readCharts(Workbook workbook, byte[] ods) {
        int count = 0;
        for (Sheet sheet : workbook.getSheets()) {
            for (Iterator<Frame> frames = sheet.getFrameList().iterator(); frames.hasNext(); ) {
                Frame frame = frames.next();
                String href = frame.getImage() == null ? null : frame.getImage().getXlinkHref();
                try {
                    JSONObject chart = href == null ? null : readChartObject(sheet, ods, href.replaceFirst("^\\./", "") + "/content.xml");
                    if (chart != null) {
                        frames.remove();
                        chart.put("chartId", String.valueOf(++count));
                        ChartUtils.createNewChart(container, sheet, ChartUtils.placeChart(sheet, chart, frame.getXInPixels(), frame.getYInPixels(),
                                frame.getWidthInPixels(), frame.getHeightInPixels()), false, true, true);
                    }
                } catch (Exception e) {
                    // as the XLSX reader does, a chart that can't be read is lost, not the document
                    LOGGER.log(Level.WARNING, "Engine: chart " + href + " not read", e);
                }
            }
        }
    }

    /**
     * The chart of an object of the package as createNewChart reads it: its type (chart:class), the
     * cells its plot area reads, whether their first row and column are labels and whether its
     * series run down columns (its first series' values are one column). Null when the entry is
     * not in the package or holds no plot area.
     */
    private static JSONObject readChartObject(Sheet sheet, byte[] ods, String entry) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(ods))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (!e.getName().equals(entry)) {
                    continue;
                }
                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                xpp.setInput(zip, "UTF-8");
                ZSChart chart = new ZSChart();
                String range = null, labels = null, values = null;
                for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                    if (event != XmlPullParser.START_TAG || !Names.CHART_NS.equals(xpp.getNamespace())) {
                        continue;
                    }
                    if ("chart".equals(xpp.getName()) && xpp.getAttributeValue(Names.CHART_NS, "class") != null) {
                        String chartClass = xpp.getAttributeValue(Names.CHART_NS, "class");
                        chart.setClass_(ZSChart.CLASS.valueOf(chartClass.substring(chartClass.indexOf(':') + 1).toUpperCase().replace('-', '_')));
                    } else if ("plot-area".equals(xpp.getName())) {
                        range = cells(xpp.getAttributeValue(Names.TABLE_NS, "cell-range-address"));
                        labels = String.valueOf(xpp.getAttributeValue(Names.CHART_NS, "data-source-has-labels"));
                    } else if ("series".equals(xpp.getName()) && values == null) {
                        values = cells(xpp.getAttributeValue(Names.CHART_NS, "values-cell-range-address"));
                    }
                }
                if (range == null) {
                    return null;
                }
                List<Range> firstSeries = values == null ? Collections.emptyList() : Chart.getRangesFromString(sheet, values);
                boolean inCols = firstSeries.isEmpty() || (firstSeries.get(0).getColSize() == 1 && firstSeries.get(0).getRowSize() > 1);
                return new JSONObject().put("type", chart.getMajorType()).put("dataRange", range).put("seriesIn", inCols ? "COLS" : "ROWS")
                        .put("frl", labels.equals("both") || labels.equals("row")).put("fcl", labels.equals("both") || labels.equals("column"));
            }
        }
        return null;
    }

    /** An ODF cell range address ("$Sheet1.$A$1:.$B$4", "Sheet1.A1:Sheet1.B4") as the engine's ranges read it ("Sheet1.A1:B4"). */
    private static String cells(String address) {
        if (address == null) {
            return null;
        }
        String[] ends = address.replace("$", "").split(":");
        return ends.length < 2 ? ends[0] : ends[0] + ":" + ends[1].substring(ends[1].lastIndexOf('.') + 1);
    }
}
