/*
 * Issues ids from one counter shared by all callers; constructing an instance resets it.
 */
package com.zoho.sheet.android.data.workbook.range.selection

class IDGenerator {
    companion object {
        private var id = 0
        private val MAX_LIMIT = 20000
        fun get(): Int {
            // Returns values 0 through 20000; the call after 20000 restarts at 0.
            if (id > MAX_LIMIT) flush()
            return id++
        }
        fun flush() {
            id = 0
        }
    }

    init {
        id = 0
    }
}
