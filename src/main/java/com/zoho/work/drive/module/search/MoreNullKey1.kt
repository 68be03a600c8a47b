/*
 * Key function that ignores its item and always returns null.
 */
package com.zoho.work.drive.module.search

object MoreNullKey1 : Function1<Any?, Any?> {
	override fun invoke(item: Any?): Any? {
		return null
	}
}
