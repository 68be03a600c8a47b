/*
 * Date ranges a search can be limited to, including a custom range.
 */
package com.zoho.workdrive.webservice

enum class SearchDateFilter {
    ALLDATE, TODAY, YESTERDAY, LASTWEEK, LASTMONTH, CUSTOM
}
