package com.zoho.sheet.android.data.workbook.sheet.data

/**
 * A link in the sheet's cell rings (IndexedDataImpl): a row Header, or a Cell run, with the
 * previous and next link of the same ring.
 */
abstract class Node {
    abstract var prev: Node?
    abstract var next: Node?
}
