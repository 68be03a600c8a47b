/*
 * Shared last step of the ODS and XLSX helpers, run after they put the workbook on the container.
 * The response is built from all the workbook's sheets. If building it fails, the listener gets
 * only error and initWorkbook is never called.
 */
package com.adventnet.zoho.websheet.parser;

import com.adventnet.zoho.websheet.callback.LoadingListener;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.helper.ResponseUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The report both parser helpers send once a workbook is read: the cookbook response through
 * initWorkbook and, unless the listener stops there, onComplete.
 */
final class ParserHelperUtil {

    private static final Logger LOGGER = Logger.getLogger(ParserHelperUtil.class.getName());

    private ParserHelperUtil() {
    }

    static void report(WorkbookContainer container, Workbook workbook, String fileName, String filePath, String extn, LoadingListener listener) {
        String response;
        try {
            response = ResponseUtils.generateCookbookResponse(container, workbook.getSheets());
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Engine: document response not generated", e);
            listener.error();
            return;
        }
        // Both listener calls carry the container's resource id. A false return from initWorkbook
        // leaves onComplete out.
        if (listener.initWorkbook(workbook, container.getResourceId(), fileName, filePath, extn, response)) {
            listener.onComplete(container.getResourceId());
        }
    }
}
