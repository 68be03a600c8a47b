/*
 * Parses a response object and reports its changes through a listener.
 */
package com.zoho.sheet.android.data.parser

interface ResponseParser {
    @Throws(Exception::class)
    fun parse(response: Any): Boolean
    fun setListener(listener: ParsingCompleteListener)
}
