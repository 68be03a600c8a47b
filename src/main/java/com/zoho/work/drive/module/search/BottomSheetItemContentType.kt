/*
 * Turns a per-item content-type function into one that takes a list position.
 */
package com.zoho.work.drive.module.search

class BottomSheetItemContentType(private val contentType: Function1<Any?, Any?>, private val items: List<*>) : Function1<Int, Any?> {
	override fun invoke(index: Int): Any? {
		return contentType(items[index])
	}
}
