package com.zoho.sheet.android.integration

/**
 * Options the host lets the reader offer in its menu (sent to the reader activity as
 * SHOW_SHARE_OPTION / SHOW_COPY_OPTION extras).
 */
enum class SheetReaderMenu {
    SHARE,
    COPY
}
