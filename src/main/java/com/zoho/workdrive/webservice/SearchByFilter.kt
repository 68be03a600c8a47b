/*
 * Choices for what a search matches: all, names only or contents.
 */
package com.zoho.workdrive.webservice

enum class SearchByFilter {
    ALL ,
    FILESORFOLDERNAMES,
    FILECONTENTS
}
