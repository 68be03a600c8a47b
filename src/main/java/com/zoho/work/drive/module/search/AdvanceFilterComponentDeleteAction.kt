/*
 * Wraps a deletion callback as a no-argument function that forwards each call to it.
 */
package com.zoho.work.drive.module.search

internal class AdvanceFilterComponentDeleteAction(
    private val deleteSearchInFolder: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        deleteSearchInFolder()
    }
}
