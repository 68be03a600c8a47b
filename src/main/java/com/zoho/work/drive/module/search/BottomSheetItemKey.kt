/*
 * Turns a per-item key function into one that takes a list position.
 */
package com.zoho.work.drive.module.search

class BottomSheetItemKey(private val key: Function1<Any?, Any?>, private val items: List<*>) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		return key(items[index])
	}
}
