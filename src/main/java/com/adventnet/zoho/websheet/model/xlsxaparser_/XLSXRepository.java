package com.adventnet.zoho.websheet.model.xlsxaparser_;

/**
 * What the parsers collect from one XLSX part (workbook, drawing, table, image...), kept on its
 * XMLFile until the workbook is built from it.
 */
interface XLSXRepository {
}
