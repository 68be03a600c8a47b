/*
 * File states, each paired with its integer code: 1, 51 or 61.
 */
package com.zoho.workdrive.webservice

enum class FileStatus(val code: Int) {
    Active(1),
    Trash(51),
    Delete(61)
}
