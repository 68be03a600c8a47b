/*
 * Hostnames and URL pieces for external shared links: a local host and four public hosts, the
 * https scheme, and API paths for link info, user registration and password verification.
 */
package com.zoho.sheet.android.reader.model.externalshare

interface WDShareConstants {
    companion object{
        const val WD_LOCALZOHO: String = "workdrive.localzohopublic.com"
        const val WD_URL_SCHEME = "https"
        const val WD_URL_PATH = "external"
        const val WD_URL_INFO = "/api/v1/links/"
        const val WD_RESOUCE_INFO = "links/"
        const val WD_USER_REGISTRATION_URL = "/api/v1/register"
        const val WD_PASSWORD_VERIFICATION_URL = "/api/password"
        const val EXTERNAL_URL = "workdrive.zohoexternal.com"
        const val WD_EU_URL = "workdrive.zohopublic.eu"
        const val WD_IN_URL = "workdrive.zohopublic.in"
        const val WD_CN_URL = "workdrive.zohopublic.com.cn"
    }
}
