/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adventnet.zoho.websheet.model.writer.xlsx;

class ColorStyleToXML {

}
