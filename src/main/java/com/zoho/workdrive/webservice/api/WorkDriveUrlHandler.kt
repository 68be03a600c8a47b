/*
 * Maps a data-center code such as "com" or "zoho.in" to a fixed HTTPS endpoint for external share
 * links, public uploads, authenticated uploads and upload progress. Each code is lowercased with
 * Locale.ENGLISH, and any code no branch lists falls back to the .com endpoint.
 * getBaseURLForExternalShareURL and getExternalUploadURL take the code as an argument, while the
 * other three read WorkDriveSdk.getZWOAuthHelper().getDCLBody(), so that helper must be set up
 * before they are called. Every mapped URL then passes through pointAtBase.
 */
package com.zoho.workdrive.webservice.api

import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.utils.Logger
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

object WorkDriveUrlHandler {

    /**
     * When the system property workdrive.base.url is set (the local stand-in server), a host
     * built below is replaced by it, keeping the path and query.
     */
    @JvmStatic
    fun pointAtBase(url: String): String {
        // The property is read on every call and never cached, so setting or clearing it at run
        // time changes the next URL built.
        val base = System.getProperty("workdrive.base.url")
        // With no property, or an empty one, the mapped URL is returned as is.
        if (base.isNullOrEmpty()) return url
        return try {
            val u = URL(url)
            base.trimEnd('/') + u.file
        } catch (e: MalformedURLException) {
            url
        }
    }

    fun getTopLevelDomainFromURL(urlString: String?): String {
        return try {
            val host = URL(urlString).host
            // Kotlin's split(String) treats "." literally, not as a regex, so a host with no dot,
            // such as "localhost", comes back whole.
            host.split(".").last()
        } catch (e: MalformedURLException) {
            Logger.print("-----Check WorkDriveURL getTopLevelDomainFromURL MalformedURLException:$e")
            "com" // Default to "com" in case of an error
        }
    }

    /**
     * Only a bare host with no path is mapped here, so with the system property set pointAtBase
     * returns the base alone. "ca" and "zoho.ca" share one host, and "jp" or "sa" get the .com
     * host.
     */
    fun getBaseURLForExternalShareURL(baseDomain: String): String {
        return pointAtBase(when (baseDomain.lowercase(Locale.ENGLISH)) {
            "com" -> "https://workdrive.zohoexternal.com"
            "ca" -> "https://ca1-files.zohopublic.ca"
            "zoho.ca" -> "https://ca1-files.zohopublic.ca"
            "au" -> "https://workdrive.zohopublic.com.au"
            "in" -> "https://workdrive.zohopublic.in"
            "cn" -> "https://workdrive.zohopublic.com.cn"
            "eu" -> "https://workdrive.zohopublic.eu"
            else -> "https://workdrive.zohoexternal.com"
        })
    }

    /**
     * isLocalSetup changes only the "com" and fallback branches, which then use another host and a
     * Syncdocs-Public path; every other region ignores the flag.
     */
    fun getExternalUploadURL(baseDomain: String, isLocalSetup: Boolean): String {
        return pointAtBase(when (baseDomain.lowercase(Locale.ENGLISH)) {
            "com" -> if(isLocalSetup)"https://upload.localzohopublic.com/Syncdocs-Public/v2/stream/publicupload" else "https://files-accl.zohoexternal.com/WD-Chunk-Public/v2/stream/publicupload"
            "ca" -> "https://ca1-files.zohopublic.ca/WD-Chunk-Public/v2/stream/publicupload"
            "zoho.ca" -> "https://ca1-files.zohopublic.ca/WD-Chunk-Public/v2/stream/publicupload"
            "au" -> "https://files.zohopublic.com.au/WD-Chunk-Public/v2/stream/publicupload"
            "in" -> "https://files-accl.zohopublic.in/WD-Chunk-Public/v2/stream/publicupload"
            "cn" -> "https://files.zohopublic.com.cn/WD-Chunk-Public/v2/stream/publicupload"
            "eu" -> "https://files-accl.zohopublic.eu/WD-Chunk-Public/v2/stream/publicupload"
            "jp" -> "https://files.zohoexternal.jp/WD-Chunk-Public/v2/stream/publicupload"

            else -> if(isLocalSetup)"https://upload.localzohopublic.com/Syncdocs-Public/v2/stream/publicupload" else "https://files-accl.zohoexternal.com/WD-Chunk-Public/v2/stream/publicupload"
        })
    }

    fun getRequiredExternalUploadURL(isLocalSetup: Boolean): String {
        // A null getDCLBody() stays null through ?.lowercase and matches the else branch. Here the
        // local variant keeps the WD-Chunk-Public path, unlike getExternalUploadURL.
        return pointAtBase(when (WorkDriveSdk.getZWOAuthHelper().getDCLBody()?.lowercase(Locale.ENGLISH)) {
            "com" -> if (isLocalSetup) "https://files.localzohoexternal.com/WD-Chunk-Public/v2/stream/publicupload" else "https://files-accl.zohoexternal.com/WD-Chunk-Public/v2/stream/publicupload"
            "au" -> "https://files.zohopublic.com.au/WD-Chunk-Public/v2/stream/publicupload"
            "in" -> "https://files-accl.zohopublic.in/WD-Chunk-Public/v2/stream/publicupload"
            "cn" -> "https://files.zohopublic.com.cn/WD-Chunk-Public/v2/stream/publicupload"
            "eu" -> "https://files-accl.zohopublic.eu/WD-Chunk-Public/v2/stream/publicupload"
            "jp" -> "https://files.zohoexternal.jp/WD-Chunk-Public/v2/stream/publicupload"
            else -> if (isLocalSetup) "https://files.localzohoexternal.com/WD-Chunk-Public/v2/stream/publicupload" else "https://files-accl.zohoexternal.com/WD-Chunk-Public/v2/stream/publicupload"
        })
    }

    /**
     * Both the short code and the "zoho."-prefixed form are accepted, so "zoho.EU" lowercases to
     * "zoho.eu" and maps to upload-accl.zoho.eu. The local variant uses a TD1 path segment instead
     * of WD.
     */
    fun getRequiredUploadURL(isLocalSetup: Boolean): String {
        return pointAtBase(when (WorkDriveSdk.getZWOAuthHelper().getDCLBody()?.lowercase(Locale.ENGLISH)) {
            "com" -> if (isLocalSetup) "https://uploadserver.localzoho.com/TD1/v1/stream/upload" else "https://upload-accl.zoho.com/WD/v1/stream/upload"
            "ca" ->  "https://upload.zohocloud.ca/WD/v1/stream/upload"
            "zoho.ca" -> "https://upload.zohocloud.ca/WD/v1/stream/upload"
            "au" -> "https://upload.zoho.com.au/WD/v1/stream/upload"
            "zoho.com.au" -> "https://upload.zoho.com.au/WD/v1/stream/upload"
            "in" -> "https://upload-accl.zoho.in/WD/v1/stream/upload"
            "zoho.in" -> "https://upload-accl.zoho.in/WD/v1/stream/upload"
            "cn" -> "https://upload.zoho.com.cn/WD/v1/stream/upload"
            "zoho.com.cn" -> "https://upload.zoho.com.cn/WD/v1/stream/upload"
            "eu" -> "https://upload-accl.zoho.eu/WD/v1/stream/upload"
            "zoho.eu" -> "https://upload-accl.zoho.eu/WD/v1/stream/upload"
            "jp" -> "https://upload.zoho.jp/WD/v1/stream/upload"
            "zoho.jp" -> "https://upload.zoho.jp/WD/v1/stream/upload"
            "sa" -> "https://files.zoho.sa/WD/v1/stream/upload"
            "zoho.sa" -> "https://files.zoho.sa/WD/v1/stream/upload"
            else -> if (isLocalSetup) "https://uploadserver.localzoho.com/TD1/v1/stream/upload" else "https://upload-accl.zoho.com/WD/v1/stream/upload"
        })
    }

    /**
     * This method takes no local-setup flag, so "com", unknown and null codes all get the .com
     * progress URL unless the system property redirects it.
     */
    fun getRequiredUploadProgressURL(): String {
        return pointAtBase(when (WorkDriveSdk.getZWOAuthHelper().getDCLBody()?.lowercase(Locale.ENGLISH)) {
            "com" -> "https://workdrive.zoho.com/uploadprogress"
            "ca" -> "https://workdrive.zohocloud.ca/uploadprogress"
            "zoho.ca" -> "https://workdrive.zohocloud.ca/uploadprogress"
            "au" -> "https://workdrive.zoho.com.au/uploadprogress"
            "zoho.com.au" -> "https://workdrive.zoho.com.au/uploadprogress"
            "in" -> "https://workdrive.zoho.in/uploadprogress"
            "zoho.in" -> "https://workdrive.zoho.in/uploadprogress"
            "cn" -> "https://workdrive.zoho.com.cn/uploadprogress"
            "zoho.com.cn" -> "https://workdrive.zoho.com.cn/uploadprogress"
            "eu" -> "https://workdrive.zoho.eu/uploadprogress"
            "zoho.eu" -> "https://workdrive.zoho.eu/uploadprogress"
            "jp" -> "https://workdrive.zoho.jp/uploadprogress"
            "zoho.jp" -> "https://workdrive.zoho.jp/uploadprogress"
            "sa" -> "https://workdrive.zoho.sa/uploadprogress"
            "zoho.sa" -> "https://workdrive.zoho.sa/uploadprogress"
            else -> "https://workdrive.zoho.com/uploadprogress"
        })
    }
}
