/*
 * Turns a per-item key function into an index-based one by looking up the item at that index.
 */
package com.zoho.work.drive.module.search

private class RecentSearchItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
