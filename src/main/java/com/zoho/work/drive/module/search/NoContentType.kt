/*
 * Content-type function that ignores its item and always returns null.
 */
package com.zoho.work.drive.module.search

internal val NoContentType: (Any) -> Any? = { _:Any -> null }
