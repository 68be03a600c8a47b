/*
 * On each invocation, calls clickCallback with the fixed arguments 7 and false.
 */
package com.zoho.work.drive.module.search

internal class SearchBarClearFilterAction(
    private val clickCallback: (Int, Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        clickCallback(7, false)
    }
}
