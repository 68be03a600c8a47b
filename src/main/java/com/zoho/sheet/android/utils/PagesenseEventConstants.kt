/*
 * Event name strings kept as mutable companion properties; the values of the three NAV_ entries
 * drop the NAV_ prefix their names carry.
 */
package com.zoho.sheet.android.utils

interface PagesenseEventConstants {

    companion object{
        var DEVICE_SPREADSHEET_BUTTON_CLICK = "DEVICE_SPREADSHEET_BUTTON_CLICK"
        var DARK_THEME_TOGGLE = "DARK_THEME_TOGGLE"
        var NAV_HEADER_SIGN_IN = "HEADER_SIGN_IN"
        var NAV_HEADER_SIGN_UP = "HEADER_SIGN_UP"
        var NAV_HEADER_GOOGLE_SIGN_UP = "HEADER_GOOGLE_SIGN_UP"
        var TEXT_FORMATTING_ICON_CLICK = "TEXT_FORMATTING_ICON_CLICK"
        var DEVICE_DOCUMENT_OPENED = "DEVICE_DOCUMENT_OPENED"
    }
}
