/*
 * File kinds visible only inside this module, each with a key string.
 */
package com.zoho.workdrive.webservice

internal enum class FileType(val key: String) {
    PDF("pdf"),
    IMAGE("image")
}
