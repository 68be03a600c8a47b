/*
 * A content-type function that returns null for every item.
 */
package com.zoho.work.drive.module.search

private object RecentSearchNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
