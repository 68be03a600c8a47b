/*
 * A function object that prints any value, including null, with no trailing newline.
 */
package com.zoho.work.drive.module.files.filelist

internal object WorkSpacePrinter : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        print(p1)
    }
}
