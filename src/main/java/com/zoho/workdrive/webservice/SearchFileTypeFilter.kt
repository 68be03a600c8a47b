/*
 * File categories a search can be restricted to, along with ALL.
 */
package com.zoho.workdrive.webservice

enum class SearchFileTypeFilter {
    ALL, FOLDERS, DOCUMENTS, SPREADSHEETS, PRESENTATIONS, PDF, IMAGES, AUDIOS, VIDEOS
}
