/*
 * A boolean callback that does nothing with its value.
 */
package com.zoho.work.drive.module.files.filelist

object IgnoreBooleanCallback: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // ignored
    }
}
