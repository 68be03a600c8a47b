/*
 * A string callback that ignores its argument and does nothing.
 */
package com.zoho.work.drive.module.search

private object EmptyScreenCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
