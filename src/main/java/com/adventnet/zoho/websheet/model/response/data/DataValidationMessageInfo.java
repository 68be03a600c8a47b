package com.adventnet.zoho.websheet.model.response.data;

/**
 * Whether the data just entered passed the cell's validation; the response tells the client.
 */
public class DataValidationMessageInfo {

    private final boolean permittedData;

    public DataValidationMessageInfo(boolean permittedData) {
        this.permittedData = permittedData;
    }

    public boolean isPermittedData() {
        return permittedData;
    }
}
