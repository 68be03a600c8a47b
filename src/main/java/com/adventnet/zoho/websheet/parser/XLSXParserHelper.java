package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXParserAgent;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads an XLSX document from a stream into the container's workbook and reports to the
 * listener as ODSParserHelper does. A document over the row, column or cell limits, or a
 * protected one, is reported as an error.
 */
public class XLSXParserHelper {

    private static final Logger LOGGER = Logger.getLogger(XLSXParserHelper.class.getName());

    private final WorkbookContainer container;
    private InputStream inputStream;
    private LoadingListener listener;
    private String fileName;
    private String filePath;
    private String extn;

    public XLSXParserHelper(WorkbookContainer container) {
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
     * The agent always reads the whole document, so sheetName and dataOnly do not narrow it.
     */
    public void parseWorkBook(String sheetName, boolean dataOnly) {
        Workbook workbook = new Workbook();
        try {
            if (fileName != null) {
                workbook.setName(fileName);
            }
            XLSXParserAgent agent = new XLSXParserAgent(container, workbook);
            int status = agent.parseXlsxDocument(inputStream);
            if (status != 4) {
                LOGGER.log(Level.WARNING, "Engine: XLSX document not loaded, status {0}", status);
                listener.error();
                return;
            }
            container.setWorkbook(workbook, false, false);
            // the parsed charts into the workbook's chart model, the workbook ready to render
            agent.makeDbEntries();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: XLSX document not parsed", e);
            listener.error();
            return;
        }
        ParserHelperUtil.report(container, workbook, fileName, filePath, extn, listener);
    }
}
