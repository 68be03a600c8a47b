/*
 * Builds the request URLs the reader uses, starting from fixed .com service hosts and rewriting
 * them for the user's region through getTransformedDomain. Signed-in users get their host from the
 * IAM controller's transformURL, plus a ".cn" suffix when the reported location is "cn".
 * Signed-out users are moved to ".eu" when the device's first locale has a country in euCountries.
 * Most builders call getSheetsUrl for a fresh StringBuilder and append
 * ZSheetConstants.CONTEXT_PATH and an endpoint path, so every call re-reads sign-in state and
 * locale. Small helpers cover locale and time-zone checks, pulling rid and authId out of a Uri,
 * and a connectivity check.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import androidx.core.os.ConfigurationCompat

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.iam.IAMOAuthController
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.data.UserDataContainer

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

/**
 * URLs are never cached here, so a change in sign-in state or locale shows up in the next URL
 * built.
 */
object ReaderNetworkUtil {

    /**
     * Declared and held here only; nothing in this object reads or writes it, so its value is
     * whatever callers elsewhere set.
     */
    var isOnline : Boolean = false

    @Suppress("deprecation")
    fun isEurope(context: Context): Boolean {
        // Takes the first locale of the current configuration; the !! throws if that list is
        // empty, and a locale with an empty country never matches.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration).get(0)!!
        val country = locale.country
        // Upper-casing makes the lookup case-insensitive, e.g. "de" becomes "DE" and matches.
        return euCountries.contains(country.toUpperCase())
    }

    @JvmStatic
    fun isLanguageChinese(context: Context) : Boolean{
        val locale = ConfigurationCompat.getLocales(context.resources.configuration).get(0)!!
        // Only the language is compared, so zh_CN, zh_TW and zh_HK all return true because they
        // share "zh".
        return Locale.CHINA.language == locale.language

    }

    @JvmStatic
    fun isChina(context: Context): Boolean {
        // The English display name is compared, so the match does not depend on the device language.
        if ("China Standard Time" == TimeZone.getDefault().getDisplayName(Locale.ENGLISH)) {
            // Returns true on any one signal: this time zone name, or a first locale whose country
            // is CN or TW or whose language matches either of those locales' language.
            return true
        }

        // Below API N only the single deprecated configuration.locale exists; from N the first
        // entry of the LocaleList is checked, and empty country or language values are skipped
        // before comparing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val country: String = context.resources.configuration.locale.country
            val language: String = context.resources.configuration.locale.language
            if (country == Locale.CHINA.country || country == Locale.TAIWAN.country || language == Locale.CHINA.language || language == Locale.TAIWAN.language) {
                return true
            }
        } else {
            val locales: LocaleList = context.resources.configuration.locales
            if (locales.get(0).country != "" && (Locale.CHINA.country == locales.get(0).country || Locale.TAIWAN.country == locales.get(0).country))
                return true
            if (locales.get(0).language != "" && (Locale.CHINA.language == locales.get(0).language || Locale.TAIWAN.language == locales.get(0).language))
                return true
        }
        return false
    }

/**
 * Still used by isAppLink and isPublishedUrl to match incoming links, so removing it changes which
 * links are recognised.
 */
@Deprecated("use {@link #getSheetsUrl(Context)} instead for all /sheet requests")
@JvmStatic
fun getDocsUrl(context: Context): StringBuilder =
    StringBuilder(getTransformedDomain(context, urlScheme + "://docs.zoho.com"))

    /**
     * Read on each access; every builder below puts "://" after it.
     */
    @JvmStatic
    val urlScheme : String
        get() = ZSheetConstants.URL_SCHEME

    /**
     * Returns a new mutable builder on each call, which is why callers can append their own paths
     * without affecting one another.
     */
    @JvmStatic
    fun getSheetsUrl(context: Context) : StringBuilder =
        StringBuilder(getTransformedDomain(context, urlScheme + "://sheet.zoho.com"))

fun getWorkdriveUrl(context: Context) : StringBuilder =
        StringBuilder(getTransformedDomain(context, urlScheme + "://workdrive.zoho.com"))

 fun getPreviewEngineUrl(context: Context) : StringBuilder =
     StringBuilder(getTransformedDomain(context, urlScheme + "://previewengine.zoho.com"))


/**
 * Applies at most one rewrite path: the base-url property, else sign-in based rules, else the
 * locale-based EU rule.
 */
@JvmStatic
fun getTransformedDomain(context: Context, incomingDomain: String):String {
    // A base url set for this machine (workdrive.base.url) takes the place of scheme and host.
    val baseUrl = System.getProperty("workdrive.base.url")
    if (!baseUrl.isNullOrEmpty()) {
        return baseUrl.trimEnd('/') + incomingDomain.substringAfter("://", incomingDomain).let { val i = it.indexOf('/'); if (i < 0) "" else it.substring(i) }
    }
    var editedDomain = incomingDomain
    val iamOauthController = IAMOAuthController.getInstance()
    ZSLogger.LOGD("ReaderNetworkUtil", "getTransformedDomain incoming $incomingDomain ${iamOauthController.isUserSignedIn()}");

    if (iamOauthController.isUserSignedIn()) {
        // A null from transformURL leaves the domain unchanged.
        val transformedDomain:String? = iamOauthController.transformURL(editedDomain)
        if(transformedDomain!=null) editedDomain=transformedDomain
        // users located in China are served from the .cn domain
        if (iamOauthController.currentUserLocation()!=null && "cn".equals(iamOauthController.currentUserLocation(), true)  ) {
           if (!editedDomain.contains(".cn")){
               editedDomain += ".cn"
               return editedDomain
           }
        }
        ZSLogger.LOGD("ReaderNetworkUtil", "getTransformedDomain converted $editedDomain");
    } else {
        // Signed-out devices outside euCountries get the domain back unchanged.
        if (isEurope(context)) {
            if (editedDomain.contains(".com")) {
                editedDomain = editedDomain.replace(".com", ".eu")
                val transformedDomain:HashMap<String,String> = HashMap()
                transformedDomain["transformed domain "] = editedDomain
                JanalyticsEventUtil.addEvent("getTransformedDomain","zsandroid_doclisting",transformedDomain)

            }else{
                // A domain without ".com" is returned unchanged and only recorded as an
                // unknown-domain event.
                val domain :HashMap<String,String> = HashMap()
                domain["domain"] = editedDomain
                JanalyticsEventUtil.addEvent("unknown domain","zsandroid_doclisting",domain)
            }
        }
    }
    return editedDomain
}

/**
 * Returns a bare domain with no scheme; a signed-in user without a base domain takes the same
 * locale-based branch as a signed-out one.
 */
@JvmStatic
fun getWMSTransformedDomain(context: Context) : String{
    val iamOauthController = IAMOAuthController.getInstance()
    if (iamOauthController.isUserSignedIn() && iamOauthController.currentUserBaseDomain()!=null){
        val builder = StringBuilder(iamOauthController.currentUserBaseDomain().toString())
        if ("cn".equals(iamOauthController.currentUserLocation(), true)  ) {
            if (!builder.toString().contains(".cn")){
                // ".cn" is added only when the location is "cn" and the base domain lacks it.
                return iamOauthController.currentUserBaseDomain() + ".cn"
            }
        }
        return iamOauthController.currentUserBaseDomain().toString()
    }
    else {
        // for unsigned user
        return if (isEurope(context)) {
            "zoho.eu"
        }else {
            "zoho.com"
        }
    }
}

    @JvmStatic
    val contactsUrl: StringBuilder
        get() {
            // Needs no Context argument, but depends on SpreadsheetHolder already holding an
            // application context.
            val context = SpreadsheetHolder.getInstance().applicationContext
            return StringBuilder(getTransformedDomain(context, urlScheme + "://contacts.zoho.com"))
        }

    @JvmStatic
    fun getExportUrl(context: Context, rid: String?, extension: String?) : StringBuilder {
        // The logged URL is built from its own builder, so logging does not alter the returned
        // one; it omits the pdf page settings.
        ZSLogger.LOGD("exportUrl", " "+ getSheetsUrl(context).append(ZSheetConstants.CONTEXT_PATH)
            .append("/api/v2/download/").append(rid)
            .append("?format=")
            .append(extension)
            .append("&method=workbook.download"))
        // Yields {sheets
        // host}{CONTEXT_PATH}/api/v2/download/{rid}?format={extension}&method=workbook.download; a
        // null rid or extension is appended as the text "null".
        return getSheetsUrl(context).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append("/api/v2/download/").append(rid)
            append("?format=").append(extension)
            append("&method=workbook.download")
            // Page settings are added only for "pdf" or ".pdf", in any letter case.
            if (extension.equals("pdf", true) || extension.equals(".pdf", true)) {
                val pageSettings = JSONObject()
                pageSettings.put("printType", "WORKBOOK")
                pageSettings.put("Orientation", 0)
                pageSettings.put("addGridLines", false)
                pageSettings.put("addChart", true)
                pageSettings.put("addImage", true)
                pageSettings.put("addButton", true)
                // UTF-8 is always available on the JVM, so the raw-JSON fallback is not expected
                // to run.
                val jsonString = try {
                    URLEncoder.encode(pageSettings.toString(), "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    pageSettings.toString()
                }
                append("&page_settings=").append(jsonString)
            }
        }
    }

    @JvmStatic
    fun getMExportUrl(context: Context, rid: String, extension: String?, externalShareHost: String? = null, cookie: String? = null, sheetname: String?, remoteZuid: String? = null) : StringBuilder {
        val exportUrl = StringBuilder()
        // An external share host selects the external cookbook URL; otherwise the signed-in
        // cookbook URL is used, built without sheet or range so it has no "?" yet and the query
        // below can start with one.
        if (externalShareHost != null) {
            exportUrl.append(getExternalShareUrl(rid, externalShareHost))
        } else {
            exportUrl.append(getCookbookUrl(context, rid, null, null))
        }
        // An empty remoteZuid counts as missing, so the current user's zuid is used.
        val zuid = if (remoteZuid.isNullOrEmpty()) {
            UserDataContainer.getInstance().getUserZuid()
        } else {
            remoteZuid
        }
        // Only the sheet name is encoded with Uri.encode; extension and zuid are appended as
        // given.
        exportUrl.append("?currentSheet=").append(Uri.encode(sheetname))
            .append("&currSheetName=").append(Uri.encode(sheetname))
            .append("&ftype=").append(extension).append("&version=&proxyURL=mexport&action=270")
            .append("&RMNAME=").append(zuid).append("&skipL7Check=true")
        // The cookie value itself is never added; it only decides whether rid is sent as "rid" or
        // "doc".
        if (cookie != null) {
            exportUrl.append("&rid=").append(rid)
        } else {
            exportUrl.append("&doc=").append(rid)
        }
        // rsid is added only when a raw client id exists for that zuid; it is looked up twice.
        if (UserDataContainer.getInstance().getRawClientId(zuid) != null) {
            exportUrl.append("&rsid=").append(UserDataContainer.getInstance().getRawClientId(zuid))
        }

        return exportUrl
    }

    @JvmStatic
    fun getImportUrl(context: Context, orgId:String?) : StringBuilder{
        return getSheetsUrl(context).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append("/import.do?proxyURL=newimport")
            append("&a=774")
            // orgId is appended only when it is non-null and non-empty.
            if(orgId != null && orgId.isNotEmpty()) {
                append("&orgId=").append(orgId)
            }
        }
    }

    @Deprecated(message = "Use NetworkStateReceiverCallback")
    @JvmStatic
    fun isUserOnline(context: Context) : Boolean {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        // activeNetworkInfo is null without a default network; a connecting network already counts
        // as online.
        val networkInfo = conn.activeNetworkInfo
        ZSLogger.LOGD("NetworkUtil", "Is User Online : " + (networkInfo != null && networkInfo.isConnectedOrConnecting))
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    @JvmStatic
    fun getVersionInfoUrl(context: Context) : String{
        ZSLogger.LOGD("ReaderNetworkUtil", "getVersionInfoUrl ")
        // Result is {transformed sheets host}/{VERSION_INFO_PATH_URL}?{mode param}={mode value}.
        return getTransformedDomain(context, urlScheme + "://sheet.zoho.com") +"/"+ ZSheetConstants.VERSION_INFO_PATH_URL + "?" + ZSheetConstants.VERSON_INFO_PARAM_MODE + "=" + ZSheetConstants.VERSION_INFO_PARAM_MODE_VALUE
    }
	    fun getStaticJSfileDownloadURL (context : Context) : String{
	        // STATIC_SERVER_PATH is split at its first '/': the part before is the host to
	        // transform, the part after becomes the path before COMPRESSED_FILE_PATH. Without a
	        // '/', substringAfter returns the whole string, so the path repeats the host.
	        return getTransformedDomain(context, urlScheme + "://"+ ZSheetConstants.STATIC_SERVER_PATH.substringBefore('/'))+"/"+ZSheetConstants.STATIC_SERVER_PATH.substringAfter('/')+ZSheetConstants.COMPRESSED_FILE_PATH
	    }

        /**
         * Signed-in users get the authenticated remote-document endpoint; signed-out users get the
         * viewer import endpoint.
         */
        @JvmStatic
        fun getOneTimeImportUrl(context: Context) : StringBuilder {
            var url : StringBuilder
            if(IAMOAuthController.getInstance().isUserSignedIn()) {
                url = getSheetsUrl(context).apply {
                    append(ZSheetConstants.CONTEXT_PATH)
                    append("/authremotedoc.do?devicetype=handheld")
                }
            } else {
                    url = getSheetsUrl(context).apply {
                        append(ZSheetConstants.CONTEXT_PATH)
                        append("/importview.do?proxyURL=viewer&file=import&mode=handheld")
                    }
            }
            return url
        }

    /**
     * formulaName is appended raw with ".html", without encoding.
     */
    fun getFormulaDescriptionUrl(context: Context, formulaName:String) : String{
        return getSheetsUrl(context).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append(ZSheetConstants.FORMULA_DESCRIPTION_URL_PATH).append(formulaName+".html")
        }.toString()
    }

    /**
     * An external share host is used as given, with no regional rewrite; otherwise the transformed
     * sheets host is used.
     */
    fun getImageUploadUrl(context: Context, externalShareHost: String?) : String {
        return if (externalShareHost != null) {
            StringBuilder(urlScheme + "://" + externalShareHost).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append(ZSheetConstants.IMAGE_UPLOAD_PATH)
            }.toString()
        } else {
            getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append(ZSheetConstants.IMAGE_UPLOAD_PATH)
            }.toString()
        }
    }

    fun getChartViewAction(context: Context) : String{
        return getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append(ZSheetConstants.CHART_VIEW_ACTION)
            }.toString()
    }

    fun getEncodedHtml(html: String?) : String {
        return Uri.encode(html)
    }

    /**
     * A new map on each call, so callers may add entries without affecting others.
     */
    fun getOAuthParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["is_android"] = true.toString()
        return params
    }

    @JvmStatic
    @Throws(Exception::class)
    fun getRidFromUri(uri: Uri): String {
        // The "rid" query parameter wins; otherwise the third path segment is used, e.g.
        // "/a/b/XYZ" gives "XYZ".
        if (uri.getQueryParameter("rid") != null) {
            return uri.getQueryParameter("rid")!!
        } else if(uri.pathSegments.size > 2) {
            return uri.pathSegments[2]
        }
        throw Exception("unable to find rid")
    }

    @JvmStatic
    @Throws(Exception::class)
    fun getAuthIdFromUri(uri: Uri): String {
        // Only the query parameter is checked; a missing authId always throws.
        if(uri.getQueryParameter("authId") != null) {
            return uri.getQueryParameter("authId")!!
        }
        throw Exception("unable to find authId")
    }

    @JvmStatic
    fun isAppLink(context: Context ,data: Uri?): Boolean {
        if (data != null && data.host != null) {
            // The link's host goes through the same rewrite as the app's own bases, so a ".com"
            // link matches when both end on the same regional host.
            val host = getTransformedDomain(context, urlScheme + "://" + data.host)
            ZSLogger.LOGD("ReaderNetworkUtil", "isAppLink $host");
            // The published-URL check uses the full link, not just the host.
            if ((host == this.getDocsUrl(context).toString() || host == getSheetsUrl(context).toString()
                        || host == getWorkdriveUrl(context).toString()) || isPublishedUrl(context,data.toString(),null)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getACSInstallationIdUrl(context: Context): String {
        return getSheetsUrl(context).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append(ZSheetConstants.GET_ACS_API_INSTALLATION_ID)
        }.toString()
    }

    @JvmStatic
    fun getNotificationRegistrationUrl(context: Context): String {
        return getSheetsUrl(context).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append(ZSheetConstants.REGISTER_APP_FOR_NOTIFICATION)
        }.toString()
    }

    fun getLocaleAsString(locale: Locale): String {
        // The '_' keeps the string non-empty, so the isEmpty check always passes; an empty country
        // gives e.g. "en_".
        var localeStr = locale.getLanguage() + '_'.toString() + locale.getCountry()
        var containsDigit = false
        if (!TextUtils.isEmpty(localeStr)) {
            // containsDigit is overwritten on each character, but the break at the first digit
            // leaves it true exactly when any digit exists, e.g. "es_419" becomes "en_US".
            for (c in localeStr.toCharArray()) {
                containsDigit = Character.isDigit(c)
                if (containsDigit) {
                    break
                }
            }
        }
        // locales carrying digits (e.g. region codes) fall back to en_US
        if (containsDigit) {
            localeStr = "en_US"
        }
        ZSLogger.LOGD("NetworkUtil", "getLocaleAsString $localeStr")
        return localeStr
    }

    @JvmStatic
    fun getCurrentDomain(context: Context): String {
        val url = getSheetsUrl(context).toString()
        val transformedUrl = getTransformedDomain(context, url)
        return transformedUrl.substring(transformedUrl.lastIndexOf("."))
    }

    /**
     * The host is used as given; a null host is appended as "null".
     */
    fun getPublishedDocUrl(rid: String, host:String?) : String {
            return StringBuilder(urlScheme + "://" + host )
                .append(ZSheetConstants.CONTEXT_PATH)
                .append(ZSheetConstants.PUBLISH_URL_PATH)
                .append("/"+rid)
            .toString()
    }

    @JvmStatic
    fun getCookbookUrl(context: Context, rid: String, sheetname: String?, range: String?) : String {
        return getSheetsUrl(context.applicationContext).apply {
            append(ZSheetConstants.CONTEXT_PATH)
            append(ZSheetConstants.COOKBOOK_URL_PATH).append("/"+rid)
            // range is appended only when a sheet name is present, so a range alone is dropped.
            if (!TextUtils.isEmpty(sheetname)) {
                append("?sheet=").append(sheetname)
                if(!TextUtils.isEmpty(range)) {
                    append("&range=").append(range)
                }
            }
        }.toString()
    }

    fun isPublishedUrl(context: Context, referrer: String, rid : String?) : Boolean {
        var referrer = referrer
        // Any referrer that lacks the scheme text is prefixed with it before the exact
        // comparisons.
        if (!referrer.contains(urlScheme)) {
            referrer = urlScheme+"://"+ referrer
        }
        // True on an exact match with the publish URL of the docs, sheets or workdrive host, or
        // when PUBLISH_URL_PATH appears anywhere in the referrer.
        return referrer == getDocsUrl(context).toString() + ZSheetConstants.CONTEXT_PATH + ZSheetConstants.PUBLISH_URL
                || referrer == getSheetsUrl(context).toString() + ZSheetConstants.CONTEXT_PATH + ZSheetConstants.PUBLISH_URL
                || referrer.contains(ZSheetConstants.PUBLISH_URL_PATH)
                || referrer == getWorkdriveUrl(context).toString() + ZSheetConstants.CONTEXT_PATH + ZSheetConstants.PUBLISH_URL
    }

    /**
     * Both branches differ only in the path constant; docId is appended raw and a null becomes
     * "null".
     */
    fun getRemoteWorkbookUrl(context: Context, docId: String?): String {
        return if(IAMOAuthController.getInstance().isUserSignedIn()) {
            getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append(ZSheetConstants.AUTHENTICATED_REMOTE_URL_PATH).append("/").append(docId).append("?device=").append("android")
            }.toString()
        } else {
            getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append(ZSheetConstants.UNAUTHENTICATED_REMOTE_URL_PATH).append("/").append(docId).append("?device=").append("android")
            }.toString()
        }
    }

    /**
     * The URL argument is appended exactly as given; no encoding happens here.
     */
    @JvmStatic
    fun getUrlImportUrl(context: Context, encodedXLSUrl: String): StringBuilder {

        return if(!IAMOAuthController.getInstance().isUserSignedIn()) {
            getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append("/importview.do?proxyURL=viewer&mode=handheld&url=")
                append(encodedXLSUrl)
            }
        } else {
            getSheetsUrl(context).apply {
                append(ZSheetConstants.CONTEXT_PATH)
                append("/authremotedoc.do?devicetype=handheld&xurl=")
                append(encodedXLSUrl)
            }
        }
    }
    @JvmStatic
    fun getProtectedSheetUrl(context : Context, rid : String?) : String {
        // Appends "/sheet/open/" directly after the host, without CONTEXT_PATH.
        return getSheetsUrl(context).append("/sheet/open/").append(rid.toString()).toString()
    }
    fun getExternalShareUrl(rid: String?, host: String?) : String{
        return StringBuilder("${urlScheme}://").apply {
            // A null host falls back to the fixed external host, which is not region-rewritten.
            append(host ?: "workdrive.zohoexternal.com").append(ZSheetConstants.CONTEXT_PATH).append(ZSheetConstants.COOKBOOK_URL_PATH).append('/').append(rid)
        }.toString()

    }
    fun getTransformedDomainUrl(url: String, domain: String?) : String{
        ZSLogger.LOGD("NetworkUtil", "getTransformedDomainUrl : $domain")
        var transformedUrl = url
        if (url.contains(".com") && domain != null) {
            // Only the first ".com" changes: "cn" and "au" keep it, e.g. ".com" becomes ".com.au",
            // while "eu" gives ".eu"; a URL without ".com" or a null domain is returned unchanged.
            if(domain == "cn" || domain == "au") transformedUrl = url.replaceFirst(".com", ".com.$domain")
            else transformedUrl = url.replaceFirst(".com", ".$domain")
        }
        return transformedUrl
    }

    @JvmStatic
    fun getWMSDomainFetchUrl(context: Context , domain: String?): String {
        ZSLogger.LOGD("ReaderNetworkUtil", "getWMSDomainFetchUrl $domain");
        // A given domain is used as the host with no rewrite; only a null domain falls back to the
        // transformed sheets host.
        return StringBuilder(if (domain==null) getTransformedDomain(context, urlScheme + "://sheet.zoho.com") else urlScheme+"://"+domain)
            .append("/")
            .append(ZSheetConstants.WMS_DOMAIN_FETCH_URL_PATH)
            .toString()
    }
    /**
     * Compared against the upper-cased locale country in isEurope, and includes GB, CH, NO, IS and
     * LI; being a var, replacing it changes every EU-based rewrite.
     */
    var euCountries = listOf("BE", "GR", "LT", "PT", "BG", "ES", "LU", "RO", "CZ", "FR", "HU", "SI", "DK", "HR", "MT", "SK", "DE", "IT", "NL", "FI", "EE", "CY", "AT", "SE", "IE", "LV", "PL", "GB", "CH", "NO", "IS", "LI")
}
