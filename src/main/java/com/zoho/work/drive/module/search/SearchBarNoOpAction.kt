/*
 * A no-argument action that does nothing when invoked.
 */
package com.zoho.work.drive.module.search

private object SearchBarNoOpAction : () -> Unit {
    override fun invoke() {}
}
