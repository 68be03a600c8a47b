/*
 * A string callback that ignores its argument and does nothing.
 */
package com.zoho.work.drive.module.notification

internal object ShowFileActionNoOp : (String) -> Unit {
    override fun invoke(value: String) {}
}
