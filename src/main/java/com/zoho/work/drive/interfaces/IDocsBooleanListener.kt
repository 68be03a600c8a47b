/*
 * Reports a boolean outcome for an item type, with optional JSON text.
 */
package com.zoho.work.drive.interfaces

interface IDocsBooleanListener {
    fun docsIDocsBooleanListener(itemType: Int, flag: Boolean, jsonString: String?)
}
