/*
 * Holds shared constants: three MIME subtype strings and an integer code named FOLDER_INTENT.
 */
package com.zoho.work.drive.viewer.epub;

public interface EPubConstantUtils {
    String EXCEL_SUPPORTED_MIME[] = {"vnd.openxmlformats-officedocument.spreadsheetml.sheet", "vnd.openxmlformats-officedocument.spreadsheetml.template", "vnd.ms-xpsdocument"};
    int FOLDER_INTENT = 9;

}
