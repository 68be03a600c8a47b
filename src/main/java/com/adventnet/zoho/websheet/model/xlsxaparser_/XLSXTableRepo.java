package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Sheet;

/** A table part: the table's name and range, and the sheet it stands on. */
class XLSXTableRepo implements XLSXRepository {

    private Sheet sheet;
    private String name;
    private String ref;

    Sheet getSheet() {
        return sheet;
    }

    void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getRef() {
        return ref;
    }

    void setRef(String ref) {
        this.ref = ref;
    }
}
