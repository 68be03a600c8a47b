/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.zoho.work.drive.module.search

internal class ItemKeyLookup(
    val key: (Any) -> Any,
    val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        key(items[index])
}
