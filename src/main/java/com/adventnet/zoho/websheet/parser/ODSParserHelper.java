package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookParser;
import com.adventnet.zoho.websheet.model.parser.ODSWorkbookTransformer;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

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
            parser.parse(filePath, inputStream);
            transform.endWorkbook();
            container.setWorkbook(workbook, false, false);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: ODS document not parsed", e);
            listener.error();
            return;
        }
        ParserHelperUtil.report(container, workbook, fileName, filePath, extn, listener);
    }
}
