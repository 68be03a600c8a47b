/*
 * A no-argument action that does nothing when invoked.
 */
package com.zoho.work.drive.module.search

private object Material3DatePickerNoOpAction : () -> Unit {
    override fun invoke() {}
}
