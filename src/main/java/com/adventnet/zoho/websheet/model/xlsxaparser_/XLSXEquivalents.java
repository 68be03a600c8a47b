/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXEquivalents {

}
