package com.zoho.sheet.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Data validations of copied sheets.
 */
public class DataValidationUtils {

    /**
     * Gives each copied sheet (values of the map: new sheet names) its own copies of the
     * validations its cells use, so a later change on one sheet leaves the other's alone.
     */
    public static void copySheetValidations(Workbook workbook, Map<String, String> newSheetsMap) {
        for (String sheetName : newSheetsMap.values()) {
            Sheet sheet = workbook.getSheet(sheetName);
            if (sheet == null) {
                continue;
            }
            Map<String, String> newNames = new HashMap<>();
            for (int row = 0; row <= sheet.getUsedRowIndex(); row++) {
                for (int col = 0; col <= sheet.getUsedColumnIndex(); col++) {
                    Cell cell = sheet.getCellReadOnly(row, col);
                    String cvName = cell == null ? null : cell.getContentValidationName();
                    if (cvName == null || workbook.getContentValidation(cvName) == null) {
                        continue;
                    }
                    String newName = newNames.get(cvName);
                    if (newName == null) {
                        newName = "temp" + UUID.randomUUID();
                        ContentValidation cv = workbook.getContentValidation(cvName).clone();
                        cv.setName(newName);
                        workbook.addContentValidation(cv);
                        newNames.put(cvName, newName);
                    }
                    cell.setContentValidationName(newName);
                }
            }
        }
    }
}
