package com.zoho.work.drive.module.files.filelist

/**
 * Prints the given value to standard output.
 */
object FileListRepositoryPrintFunction : (Any?) -> Unit {
    /**
     * print adds no trailing newline, and a null value prints as "null".
     */
    override fun invoke(p1: Any?) {
        print(p1)
    }
}
