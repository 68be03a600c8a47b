/*
 * Turns a per-item content-type function into an index-based one by looking up the item at that
 * index in items.
 */
package com.zoho.work.drive.module.search

private class RecentSearchItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
