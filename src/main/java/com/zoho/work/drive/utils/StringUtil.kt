package com.zoho.work.drive.utils

import android.text.Html
import android.util.Base64
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * String helpers the screens share: initials for avatars, URL and Base64 encoding, text shown as
 * HTML, shortened names and the extension named in a Content-Disposition header.
 */
object StringUtil {

    private const val TRUNCATE_LENGTH = 20

    /** The first letters of the first two words, upper-cased: "Ann Lee" gives "AL", "ann" gives "A". */
    @JvmStatic
    fun getInitialStrings(name: String?): String {
        val words = name?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: return ""
        return words.take(2).joinToString("") { it.substring(0, 1) }.uppercase()
    }

    /** The initial of a single name (a team's), as getInitialStrings gives it. */
    @JvmStatic
    fun getInitials(name: String?): String = getInitialStrings(name)

    @JvmStatic
    fun encodeUrl(value: String?): String? = value?.let { URLEncoder.encode(it, "UTF-8") }

    @JvmStatic
    fun decodeUrl(value: String?): String? = value?.let { URLDecoder.decode(it, "UTF-8") }

    @JvmStatic
    fun encodeToBase64(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    /** Plain text as an HTML page: special characters escaped, line breaks kept. */
    @JvmStatic
    fun stringToHtml(text: String?): String =
        "<html><body><pre>" + Html.escapeHtml(text ?: "") + "</pre></body></html>"

    /** A name cut to 20 characters, with an ellipsis when it was longer. */
    @JvmStatic
    fun truncate(value: String?): String {
        val text = value ?: return ""
        return if (text.length > TRUNCATE_LENGTH) text.substring(0, TRUNCATE_LENGTH) + "…" else text
    }

    /** The extension of the file named in a Content-Disposition header ("attachment; filename=\"a.pdf\"" gives "pdf"), or "". */
    @JvmStatic
    fun getContentDispositionFileExtension(contentDisposition: String?): String {
        val name = contentDisposition?.let {
            Regex("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(it)?.groupValues?.get(1)
        } ?: return ""
        val decoded = (try { decodeUrl(name) } catch (e: IllegalArgumentException) { null }) ?: name
        return decoded.substringAfterLast('.', "")
    }
}
