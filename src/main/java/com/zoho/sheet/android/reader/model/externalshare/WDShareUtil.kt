/*
 * Holds an external shared link's host, link id, user name, download URL, domain and access level,
 * and can be written to a Parcel. extractIdsFromCookie fills linkid from a cookie string. CREATOR
 * rebuilds instances through the Parcel constructor, which must read fields in the same order that
 * writeToParcel writes them.
 */
package com.zoho.sheet.android.reader.model.externalshare

import android.os.Parcel
import android.os.Parcelable
import com.zoho.sheet.android.reader.model.externalshare.WDShareConstants.Companion.EXTERNAL_URL
import com.zoho.sheet.android.reader.model.externalshare.WDShareConstants.Companion.WD_CN_URL
import com.zoho.sheet.android.reader.model.externalshare.WDShareConstants.Companion.WD_EU_URL
import com.zoho.sheet.android.reader.model.externalshare.WDShareConstants.Companion.WD_IN_URL
import com.zoho.sheet.android.reader.model.externalshare.WDShareConstants.Companion.WD_LOCALZOHO
import com.zoho.sheet.android.utils.ZSLogger

class WDShareUtil() : Parcelable {
     /**
      * Defaults to EXTERNAL_URL; every assignment is logged, including those from the Parcel
      * constructor and clean.
      */
     var host: String? = EXTERNAL_URL
        set(host) {
            field = host
            ZSLogger.LOGD("WDShareUtil", "setHost : " + host);
        }
     var accessLevel: Int = 34
    private val HOSTURLS: Array<String> = arrayOf(EXTERNAL_URL, WD_LOCALZOHO, WD_EU_URL, WD_IN_URL, WD_CN_URL)
     var linkid: String? = null
     var userName: String? = null
     var downloadUrl: String? = null
     var domain: String? = null


    /**
     * Reads host, linkid, userName, downloadUrl, domain and then accessLevel, matching
     * writeToParcel; changing one order without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        host = parcel.readString()
        linkid = parcel.readString()
        userName = parcel.readString()
        downloadUrl = parcel.readString()
        domain = parcel.readString()
        accessLevel = parcel.readInt()
    }


    private fun checkForExternalShareURL(): Boolean {
        var i = 0
        val length = HOSTURLS.size
        while (i < length) {
            if (this.host == HOSTURLS[i]) {
                return true
            }
            i++
        }
        return false
    }

    /**
     * Clears only host and linkid; host becomes null rather than its EXTERNAL_URL default, and the
     * other fields are kept.
     */
    fun clean() {
        host = null
        linkid = null
    }

    /**
     * Splits on ';' and, for each segment containing rid followed by '=', keeps the text after the
     * last '='. A later match overwrites an earlier one; a null cookie or no match leaves linkid
     * unchanged. For cookie "a=1; R=xyz" and rid "R", linkid becomes "xyz".
     */
    private fun extractLinkID(cookie: String?, rid: String) {
        if (cookie != null) {
            val parts: List<String> = cookie.split(";")
            if (parts != null) {
                var part: String
                for (s: String in parts) {
                    part = s
                    if (part.contains("$rid=")) {
                        this.linkid = part.substring(part.lastIndexOf("=") + 1)
                    }
                }
            }
        }
    }

    /**
     * Extracts the link id from the cookie entry named by rid.
     */
    fun extractIdsFromCookie(cookie: String?, userId: String?, rid: String) {

        extractLinkID(cookie, rid)
        // userId is only logged, never stored.
        ZSLogger.LOGD("WDShareUtil", "extractIdsFromCookie : linkid :" + this.linkid + " ; userId:" + userId + " ;  " + host + "  ; " + this.domain);
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(host)
            writeString(linkid)
            writeString(userName)
            writeString(downloadUrl)
            writeString(domain)
            writeInt(accessLevel)
        }
    }

    /**
     * Leaves out host, downloadUrl and accessLevel.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("linkId:")
        sb.append(linkid)
        sb.append(";username:")
        sb.append(userName)
        sb.append("; domain:")
        sb.append(domain)
        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WDShareUtil> {
        override fun createFromParcel(parcel: Parcel): WDShareUtil {
            return WDShareUtil(parcel)
        }

        override fun newArray(size: Int): Array<WDShareUtil?> {
            return arrayOfNulls(size)
        }
    }
}
