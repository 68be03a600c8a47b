/*
 * Content-type function that ignores its item and always returns null.
 */
package com.zoho.work.drive.module.search

object BottomSheetNoContentType : Function1<Any?, Any?> {
	override fun invoke(item: Any?): Any? {
		return null
	}
}
