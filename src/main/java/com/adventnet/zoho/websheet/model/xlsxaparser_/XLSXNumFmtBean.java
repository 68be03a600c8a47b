/*
 * Pairs a number-format id, kept as a string, with its Pattern. The class has no setters, so both
 * values stay fixed after construction. toString shows both values for diagnostics.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.Pattern;

class XLSXNumFmtBean {

    private String numFmtId;
    private Pattern pattern;

    XLSXNumFmtBean(String aNumFmtId, Pattern aPattern) {
        this.numFmtId = aNumFmtId;
        this.pattern = aPattern;
    }

    String getNumFmtId() {
        return numFmtId;
    }

    Pattern getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return "numFmtId :" + this.numFmtId + ";formatCode :" + this.pattern;
    }
}
