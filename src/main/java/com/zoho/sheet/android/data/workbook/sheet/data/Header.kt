/*
 * A Node with up and down links to other headers, plus a repeat count and an index.
 */
package com.zoho.sheet.android.data.workbook.sheet.data

class Header : Node() {
    var vRepeat: Int = 0
    var up: Header? = null
    var down: Header? = null
    override var prev: Node? = null
    override var next: Node? = null
    var index: Int = 0
}
