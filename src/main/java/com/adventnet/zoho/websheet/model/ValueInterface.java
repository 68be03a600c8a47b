package com.adventnet.zoho.websheet.model;

import java.util.Locale;

/**
 * What a cell holds: a plain value, or an expression with its computed value. Either one gives the
 * value and the text a cell shows for it.
 */
public interface ValueInterface {

    Value getValue();

    String getValueString(Locale locale, Cell cell);
}
