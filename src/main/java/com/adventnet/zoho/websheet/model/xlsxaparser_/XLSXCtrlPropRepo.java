package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** A form control's properties part: the kind of control ("CheckBox", "Drop"...). */
class XLSXCtrlPropRepo implements XLSXRepository {

    private String objectTypeString;

    void setObjectTypeString(String objectTypeString) {
        this.objectTypeString = objectTypeString;
    }

    String getObjectTypeString() {
        return objectTypeString;
    }
}
