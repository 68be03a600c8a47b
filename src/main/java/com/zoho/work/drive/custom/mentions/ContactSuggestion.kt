/*
 * Holds one mentionable contact, with uniqueId derived from id's hash.
 */
package com.zoho.work.drive.custom.mentions

data class ContactSuggestion(
    val id: String = "",
    val name: String = "",
    val mailId: String = "",
    val pictureUrl: String = ""
) {
    val uniqueId: Int
        get() = id.hashCode()
}
