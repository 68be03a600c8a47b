/*
 * Builds the HTTPS URLs the app uses for sheet, docs, WorkDrive, contacts, desk and preview
 * services, and answers locale, region and connectivity questions. Service base URLs start from a
 * fixed .com host passed through getTransformedDomain. For a signed-in user that method asks the
 * IAM SDK to rewrite the host; when signed out it swaps .com for .eu if the device locale's
 * country is in euCountries. The base-URL helpers wrap each result in a new StringBuilder, so
 * callers can append paths and query parameters without changing any other result. The
 * switch_new_url flag picks between two URL shapes for published, cookbook and remote workbook
 * links, and several WorkDrive helpers build a template and then fill its placeholders with ids.
 */
package com.zoho.sheet.android.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.os.ConfigurationCompat
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.viewer.R
import java.util.Locale
import java.util.TimeZone

object NetworkUtil {

    var isOnline = false

    /**
     * Selects the URL shapes in getPublishedDocUrl, getCookbookUrl and getRemoteWorkbookUrl. While
     * false, those methods return the .do style paths; when true, they return path-style URLs such
     * as /sheet/open/<rid>.
     */
    @JvmField
    var switch_new_url = false


    // true if the country of the current locale is in the european list
    fun isEurope(context: Context): Boolean {
        // Only the first configured locale is read, and the !! throws if the locale list is empty.
        // The country is upper-cased so that a lower-case country code still matches the
        // upper-case entries.
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]!!
        return euCountries.contains(locale.country.uppercase(Locale.getDefault()))
    }

    /**
     * A var, so reassigning it changes isEurope and therefore the .eu rewriting that
     * getTransformedDomain and getWMSTransformedDomain do for signed-out users.
     */
    var euCountries = listOf(
        "BE",
        "GR",
        "LT",
        "PT",
        "BG",
        "ES",
        "LU",
        "RO",
        "CZ",
        "FR",
        "HU",
        "SI",
        "DK",
        "HR",
        "MT",
        "SK",
        "DE",
        "IT",
        "NL",
        "FI",
        "EE",
        "CY",
        "AT",
        "SE",
        "IE",
        "LV",
        "PL",
        "GB",
        "CH",
        "NO",
        "IS",
        "LI"
    )

    /**
     * Compares only the language of the first locale, so zh_CN, zh_TW and zh_HK all return true,
     * while en_CN returns false.
     */
    @JvmStatic
    fun isLanguageChinese(context: Context): Boolean {
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]!!
        return Locale.CHINA.language == locale.language
    }

    /**
     * isChina is used to know whether the client is opened from China geography
     *
     * @param context The context used to read the configured locale
     * @return true if the time zone or the Locale belong to China or Taiwan
     */
    @JvmStatic
    fun isChina(context: Context): Boolean {
        // Matches on the default time zone's English display name, which is the first check and
        // short-circuits the locale checks.
        val isChinaTimeZone =
            "China Standard Time" == TimeZone.getDefault().getDisplayName(Locale.ENGLISH)
        /*
         * Build.VERSION_CODES.N Introduced only in API level 24 >=  [Build.VERSION_CODES.N]
         */
        return if (isChinaTimeZone) {
            true
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 the single deprecated Configuration.locale is the only locale
            // available. A match on either country (CN or TW) or language (zh) counts, so en_TW
            // matches on country and zh_SG matches on language.
            context.resources.configuration.locale.country == Locale.CHINA.country
                    || context.resources.configuration.locale.country == Locale.TAIWAN.country
                    || context.resources.configuration.locale.language == Locale.CHINA.language
                    || context.resources.configuration.locale.language == Locale.TAIWAN.language
        } else {
            val locales =
                context.resources.configuration.locales
            // From API 24 only the first locale in the list is checked. The empty-string guards
            // stop a locale without a country or language from being compared at all.
            if (locales[0].country != "" && (Locale.CHINA.country == locales[0].country || Locale.TAIWAN.country == locales[0].country)) {
                true
            } else if (locales[0].language != "" && (Locale.CHINA.language == locales[0].language || Locale.TAIWAN.language == locales[0].language)) {
                true
            } else false
        }
    }

    @JvmStatic
    fun getTransformedDomain(context: Context, domain: String): String {
        val iam = IAMOAuth2SDK.getInstance(context)
        ZSLogger.LOGD(
            NetworkUtil::class.java.simpleName,
            "getTransformedDomain incoming $domain ${iam.isUserSignedIn}"
        )
        // Starts as the input, so every path that does not rewrite it returns the domain
        // unchanged.
        var transformedDomain = domain
        if (iam.isUserSignedIn) {
            transformedDomain = iam.transformURL(domain)
            // A signed-in user whose data-center location is "cn" (case ignored) gets ".cn"
            // appended when transformURL did not already add it. This early return skips the
            // "converted" log below.
            if (iam.currentUser.dclData != null && iam.currentUser.dclData.location.equals("cn", true)) {
                if (!transformedDomain.contains(".cn")) {
                    return "$transformedDomain.cn"
                }
            }
            ZSLogger.LOGD(NetworkUtil::class.java.simpleName, "getTransformedDomain converted $transformedDomain")
        } else {
            if (isEurope(context)) {
                // replace swaps every ".com" in the string, not just the last one. A signed-out EU
                // domain without ".com" is returned unchanged, and only an "unknown domain"
                // analytics event is recorded.
                if (domain.contains(".com")) {
                    transformedDomain = domain.replace(".com", ".eu")
                    val tags = HashMap<String, String>()
                    tags["transformed domain "] = transformedDomain
                    JanalyticsEventUtil.addEvent("getTransformedDomain", "zsandroid_doclisting", tags)
                } else {
                    val tags = HashMap<String, String>()
                    tags["domain"] = domain
                    JanalyticsEventUtil.addEvent("unknown domain", "zsandroid_doclisting", tags)
                }
            }
        }

        return transformedDomain
    }

    /**
     * Returns a bare base domain without a scheme. For a signed-in user it comes from the
     * account's data-center baseDomain; otherwise it is one of two fixed domains chosen by
     * isEurope.
     */
    @JvmStatic
    fun getWMSTransformedDomain(context: Context): String {
        val iam = IAMOAuth2SDK.getInstance(context)
        return if (iam.isUserSignedIn) {
            if (iam.currentUser.dclData != null) {
                val transformedDomain = StringBuilder(iam.currentUser.dclData.baseDomain)
                ZSLogger.LOGD(
                    NetworkUtil::class.java.simpleName,
                    "getWMSTransformedDomain $transformedDomain"
                )
                // When the base domain already contains ".cn", the base domain is returned as it is.
                if ("cn".equals(iam.currentUser.dclData.location, true)) {
                    if (!transformedDomain.toString().contains(".cn")) {
                        return "${iam.currentUser.dclData.baseDomain}.cn"
                    }
                }
                return iam.currentUser.dclData.baseDomain
            } else {
                // A signed-in account without data-center data is treated the same way as a
                // signed-out user.
                return if (isEurope(context)) {
                    "zoho.eu"
                } else {
                    "zoho.com"
                }
            }
        } else {
            return if (isEurope(context)) {
                "zoho.eu"
            } else {
                "zoho.com"
            }
        }
    }

    /**
     * Each call transforms the docs host again and returns a new builder, so appending to the
     * result does not affect later calls.
     */
    @Deprecated(message = "use {@link #getSheetsUrl(Context)} instead for all /sheet requests")
    @JvmStatic
    fun getDocsUrl(context: Context): StringBuilder {
        val transformedDocsUrl = getTransformedDomain(context, urlScheme + "://docs.zoho.com")
        return StringBuilder(transformedDocsUrl)
    }

    /**
     * The base for every /sheet endpoint below. Each call returns a separate StringBuilder holding
     * the transformed sheet host.
     */
    @JvmStatic
    fun getSheetsUrl(context: Context): StringBuilder {
        val transformedSheetUrl =
            getTransformedDomain(context, urlScheme + "://sheet.zoho.com")
        return StringBuilder(transformedSheetUrl)
    }

    fun getWorkdriveUrl(context: Context): StringBuilder {
        val transformedWdrUrl =
            getTransformedDomain(context, urlScheme + "://workdrive.zoho.com")
        return StringBuilder(transformedWdrUrl)
    }

    @JvmStatic
    fun getDeskUrl(context: Context): StringBuilder {
        val transformedZohoDeskUrl =
            getTransformedDomain(context, urlScheme + "://desk.zoho.com")
        return StringBuilder(transformedZohoDeskUrl)
    }

    fun getPreviewEngineUrl(context: Context): StringBuilder {
        val transformedPreviewengineurl =
            getTransformedDomain(context, urlScheme + "://previewengine.zoho.com")
        return StringBuilder(transformedPreviewengineurl)
    }

    /**
     * Takes its context from SpreadsheetHolder instead of a parameter. Because it is a property
     * getter, each access builds a new builder, which is why getContactsCountUrl can append to it
     * safely.
     */
    @get:JvmStatic
    val contactsUrl: StringBuilder
        get() {
            val context =
                SpreadsheetHolder.getInstance().applicationContext
            val transformedZohoContactsUrl =
                getTransformedDomain(context, urlScheme + "://contacts.zoho.com")
            return StringBuilder(transformedZohoContactsUrl)
        }

    /**
     * A new builder on every access, so callers such as getMyLibraryUrl and
     * getLibraryImageMaxResUrl append their paths without affecting one another.
     */
    @get:JvmStatic
    val docsApiUrl: StringBuilder
        get() {
            val context =
                SpreadsheetHolder.getInstance().applicationContext
            val iam = IAMOAuth2SDK.getInstance(context)
            val transformedApiDocsUrl =
                getTransformedDomain(context, urlScheme + "://apidocs.zoho.com")
            val docsAPIUrl = StringBuilder()
            docsAPIUrl.append(transformedApiDocsUrl)
            return docsAPIUrl
        }

    @JvmStatic
    fun getExportUrl(context: Context, rid: String?, extension: String?): StringBuilder {

        // The log line builds its own copy of the URL from a separate getSheetsUrl call, so
        // logging does not append anything to sb below.
        ZSLogger.LOGD(
            "exportUrl",
            " " + getSheetsUrl(context).append("/sheet").append("/api/v2/download/")
                .append(rid).append("?format=").append(extension)
                .append("&method=workbook.download")
        )
        val sb = getSheetsUrl(context)
        sb.append("/sheet")
        sb.append("/api/v2/download/")
        sb.append(rid)
        sb.append("?format=")
        sb.append(extension)
        sb.append("&method=workbook.download")
        return sb
    }

    /**
     * The orgId parameter is added only when orgId is non-null and non-empty. Otherwise the URL
     * ends right after the fixed a parameter.
     */
    @JvmStatic
    fun getImportUrl(context: Context, orgId: String?): StringBuilder {
        val url = getSheetsUrl(context)
        url.append("/sheet")
        url.append("/import.do?proxyURL=newimport")
        url.append("&a=774")
        if (orgId != null && orgId.isNotEmpty()) {
            url.append("&orgId=")
                .append(orgId)
        }
        return url
    }

    /**
     * Ends in "?" so the first query parameter can be appended directly. requestUrl depends on
     * this and appends the apikey parameter first.
     */
    fun getDocListingUrl(context: Context): String {
        ZSLogger.LOGD(NetworkUtil::class.java.simpleName, "getDocListingUrl ")
        val url = getSheetsUrl(context)
        url.append("/sheet")
        url.append("/api/private/json/getspreadsheets")
        return url.append("?").toString()
    }

    /**
     * URL for the add people feature
     */
    @JvmStatic
    val addPeopleUrl: String
        get() {
            val url = StringBuilder()
            // The chained toString result is not used; url already holds the appended text, which
            // the return statement converts.
            url.append(docsApiUrl).append("/files/v1/internalshare").toString()
            return url.toString()
        }

    /**
     * URl to fetch Zoho Contacts from Zoho Address Book
     */
    @JvmStatic
    val zohoContactsUrl: String
        get() {
            val url = StringBuilder()
            url.append(contactsUrl).append("/syncapi/contacts").toString()
            return url.toString()
        }

    @JvmStatic
    val sharedListUrl: String
        get() {
            val url = StringBuilder()
            url.append(docsApiUrl).append("/files/v1/share/details").toString()
            return url.toString()
        }

    /*
     * URL to revoke share access
     * */
    @JvmStatic
    val revokeShareAccessUrl: String
        get() {
            val url = StringBuilder()
            url.append(docsApiUrl).append("/files/v1/share/remove").toString()
            return url.toString()
        }

    /**
     * Like the other setters here, it returns a "&"-prefixed fragment, because the apikey
     * parameter already follows the "?". Values are inserted without URL encoding.
     */
    private fun setOrderByToUrl(orderby_option: String): String {
        return addSeperatorToUrl() + "order-by=" + orderby_option
    }

    private fun setSortOrderToUrl(sortorder_option: String): String {
        val orderOption = "sort-order=$sortorder_option"
        return addSeperatorToUrl() + orderOption
    }

    private fun setScopeToUrl(scope: String): String {
        return addSeperatorToUrl() + "scope=" + scope
    }

    private fun setSpreadsheetStatusToUrl(spreadsheetstatus: String): String {
        return addSeperatorToUrl() + "spreadsheetstatus=" + spreadsheetstatus
    }

    /**
     * Builds the doc-listing request with its sort and filter options. For example, orderBy
     * "name", sortOrder "asc", status "active" and scope "all" produce
     * …/getspreadsheets?apikey=…&order-by=name&sort-order=asc&spreadsheetstatus=active&scope=all.
     */
    @JvmStatic
    fun requestUrl(
        context: Context,
        orderBy: String,
        sortOrder: String,
        spreadsheetStatus: String,
        scope: String
    ): String {
        // Constructing request URL that contains all Sort filter options
        val requestURL = java.lang.StringBuilder()
        requestURL.append(getDocListingUrl(context))
        // Must come first, because it is the only parameter that is not prefixed with "&" and it
        // directly follows the "?" from getDocListingUrl.
        requestURL.append(addApiKey())
        requestURL.append(setOrderByToUrl(orderBy))
        requestURL.append(setSortOrderToUrl(sortOrder))
        requestURL.append(setSpreadsheetStatusToUrl(spreadsheetStatus))
        requestURL.append(setScopeToUrl(scope))
        // the api key is masked in the log
        ZSLogger.LOGD(
            NetworkUtil::class.java.simpleName,
            "requestUrl " + requestURL.toString().replace(addApiKey(), "apikey=***")
        )
        return requestURL.toString()
    }

    /**
     * Uses the transformed docs host as its base. Only message is percent-encoded with Uri.encode;
     * toAddress and senderDetails are appended as given.
     */
    @JvmStatic
    fun getFeedbackUrl(
        context: Context,
        senderDetails: String?,
        toAddress: String?,
        message: String?
    ): String {
        val url = StringBuilder(getTransformedDomain(context, urlScheme + "://docs.zoho.com"))
        // Appends "//" directly after the host, so the path that follows begins with a double
        // slash.
        url.append("//")
        url.append("sheet/ifeedback.do")
        url.append("?")
        url.append("fbsubject")
        url.append("=")
        url.append("Zoho Sheet Android App")
        url.append("&")
        url.append("fbmessage")
        url.append("=")
        url.append(Uri.encode(message))
        url.append("&")
        url.append("toAddress")
        url.append("=")
        url.append(toAddress)
        url.append("&")
        url.append("SenderDetails")
        url.append("=")
        // When senderDetails is null, the same fixed app name used as the subject is sent in its
        // place.
        url.append(senderDetails ?: "Zoho Sheet Android App")
        return url.toString()
    }

    @Deprecated(message = "Use NetworkStateReceiverCallback")
    @JvmStatic
    fun isUserOnline(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        ZSLogger.LOGD(
            "NetworkUtil",
            "Is User Online : " + (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting)
        )
        // Counts a network that is still connecting as online. The check uses the deprecated
        // activeNetworkInfo API, and a null result means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    /**
     * Produces the transformed sheet host followed by /sheet/getAppVersionInfo.do?mode=android.
     */
    @JvmStatic
    fun getVersionInfoUrl(context: Context): String {
        ZSLogger.LOGD(NetworkUtil::class.java.simpleName, "getVersionInfoUrl ")
        val url =
            StringBuilder(getTransformedDomain(context, urlScheme + "://sheet.zoho.com"))
        url.append("/")
        url.append("sheet/getAppVersionInfo.do")
        url.append("?")
        url.append("mode")
        url.append("=")
        url.append("android")
        return url.toString()
    }

    /**
     * Transforms the static-script host like any service host, then appends a fixed path to the
     * compressed chart script.
     */
    fun getStaticJSfileDownloadURL(context: Context): String {
        val url = StringBuilder(
            getTransformedDomain(
                context,
                urlScheme + "://localjs.zohostatic.com"
            )
        )
        url.append("/sheet/Apr_18_2018_4_1563544/appsheet/compressedJS/chart_compressed.js")
        return url.toString()
    }

    /**
     * zuserId is inserted without any check, and the URL ends in "?" so query parameters can be
     * appended directly.
     */
    @JvmStatic
    fun getContactsCountUrl(zuserId: String?): String {
        ZSLogger.LOGD(NetworkUtil::class.java.simpleName, "getContactsCountUrl ")
        val url = contactsUrl
        url.append("/api/v1/accounts/")
        url.append(zuserId)
        url.append("/contacts?")
        return url.toString()
    }

    /**
     * Unlike the service hosts, this starts from the www host. The result still passes through
     * getTransformedDomain, so it gets the same regional rewriting.
     */
    @JvmStatic
    val zohoDomainUrl: StringBuilder
        get() {
            val context = SpreadsheetHolder.getInstance().applicationContext
            val iam = IAMOAuth2SDK.getInstance(context)
            val zohodomain = "https://www.zoho.com"
            val zohoDomainUrl = getTransformedDomain(context, zohodomain)
            return StringBuilder(zohoDomainUrl)
        }

    /**
     * The signed-in URL is complete as returned. The signed-out URL ends in "url=", so the caller
     * must append the encoded source URL itself.
     */
    @JvmStatic
    fun getOneTimeImportUrl(context: Context): StringBuilder {
        val iam = IAMOAuth2SDK.getInstance(context.applicationContext)

        val url = if (iam.isUserSignedIn) {
            val sb = getSheetsUrl(context)
            sb.append("/sheet")
            sb.append("/authremotedoc.do?devicetype=handheld")
        } else {
            val sb = getSheetsUrl(context)
            sb.append("/sheet")
            sb.append("/importview.do?proxyURL=viewer&file=import&mode=handheld&url=")
        }
        return url
    }

    /**
     * The formula name becomes the HTML file name in the English function docs, for example SUM
     * gives …/sheet/html/functions/en/SUM.html.
     */
    fun getFormulaDescriptionUrl(context: Context, formulaName: String): String {
        return getSheetsUrl(context).append("/sheet").append("/html/functions/en/")
            .append("$formulaName.html").toString()
    }


    fun getImageUploadUrl(context: Context): String {
        return getSheetsUrl(context).append("/sheet").append("/muploadimageaction.do").toString()
    }


    /** @return Returns current user library Image URL
     */
    fun getMyLibraryUrl(
        context: Context,
        startIndex: Int,
        maxresult: Int,
        date: Long,
        isWorkdrive: Boolean
    ): String {
        // The WorkDrive branch uses the WorkDrive host without a scope parameter. The other branch
        // uses docsApiUrl and adds scope=docsapi.
        return if (isWorkdrive) {
            getWorkdriveUrl(
                context
            ).append("/files/v1/files").append("?category=").append("imagelibrary")
                .toString()
        } else {
            docsApiUrl.append("/files/v1/files").append("?category=").append("imagelibrary")
                .append("&scope=docsapi").toString()
        }
    }

    /** @return Returns thumbnail URL of the provided library image RESID
     */
    fun getImageLibraryThumbnailUrl(
        context: Context,
        resid: String?,
        width: Int,
        height: Int,
        isWorkdrive: Boolean,
        engineType: Int
    ): String {
        // Three URL shapes are possible: preview-engine and WorkDrive thumbnails always ask for
        // size=rl, and only the docs thumbnail passes width and height.
        return if (isWorkdrive) {
            // engineType 1 selects the preview engine thumbnail; any other value uses the
            // WorkDrive thumbnail API.
            if (engineType == 1) {
                getPreviewEngineUrl(context).append("/thumbnail/WD/").append(resid)
                    .append("?size=rl").toString()
            } else getWorkdriveUrl(context).append("/api/v1/thumbnail/").append(resid)
                .append("?size=rl").toString()

        } else {
            // For example, width 200 and height 150 give …/thumbnail/<resid>?width=200&height=150.
            getDocsUrl(context).append("/thumbnail/").append(resid).append("?width=")
                .append(width).append("&height=")
                .append(height).toString()
        }
    }

    fun getLibraryImageMaxResUrl(
        context: Context,
        resid: String?,
        isWorkdrive: Boolean
    ): String {
        // Same split as getMyLibraryUrl: scope=docsapi is added only on the docs API branch.
        return if (isWorkdrive) {
            getWorkdriveUrl(
                context
            ).append("/files/v1/").append("content").append("/").append(resid)
                .toString()
        } else {
            docsApiUrl.append("/files/v1/").append("content").append("/")
                .append(resid).append("?").append("scope=docsapi").toString()
        }
    }

    /* Constructs the chart view action URL
     */
    fun getChartViewAction(context: Context): String {
        return getSheetsUrl(context).append("/sheet").append("/mchartviewaction.do")
            .toString()
    }

    fun getEncodedHtml(html: String?): String {
        return Uri.encode(html)
    }

    @JvmStatic
    fun getDeviceLoginClearUrl(context: Context): String {
        // Transforms the IAM server URL read from string resources, then appends the path and
        // fragment of the connected-apps sessions page.
        return "${getTransformedDomain(context, context.getString(R.string.zs_iam_server_url))}/u/h#sessions/userconnectedmobileapps"
    }

    /**
     * Returns a new single-entry map on each access, so callers can add their own entries without
     * sharing state.
     */
    val oAuthParams: HashMap<String, String>
        get() {
            val params = HashMap<String, String>()
            params["is_android"] = "true"
            return params
        }

    fun getPictureToWorkbookUrl(context: Context): String {
        val sb = getSheetsUrl(context)
        sb.append("/sheet")
        sb.append("/pictureDataToWorkbook.do")
        return sb.toString()
    }

    @JvmStatic
    fun getSaveToMyAccountUrl(
        context: Context,
        accessIdentity: String?,
        docId: String?
    ): String {
        // accessIdentity and docId are joined with no separator between them, giving
        // …/sheet/<accessIdentity><docId>.
        return (getSheetsUrl(context).toString() + "/"
                + "sheet" + "/" + accessIdentity + docId)
    }

    /**
     * Takes the rid from the query first. For example, ?rid=R1 gives R1. Without that parameter it
     * uses the third path segment, so /x/y/R2 gives R2. A URI with fewer than three segments and
     * no rid throws.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun getRidFromUri(uri: Uri): String {
        var resourceId: String
        // The query parameter is read twice; the first call only decides which branch runs.
        if (uri.getQueryParameter("rid") != null) {
            resourceId = uri.getQueryParameter("rid")!!
        } else {
            if (uri.pathSegments.size > 2) {
                resourceId = uri.pathSegments[2]
            } else {
                throw Exception("unable to find rid")
            }
        }
        return resourceId
    }

    // to check the link with current app hosts
    @JvmStatic
    fun isAppLink(context: Context, deepLinkUri: Uri?): Boolean {
        // Returns false for a null URI or a URI without a host. Otherwise it rebuilds an https
        // base from the link's host and compares it to the app's own base URLs.
        var isAppURI = false
        if (deepLinkUri != null && deepLinkUri.host != null) {
            val part =
                getTransformedDomain(context, "${urlScheme}://${deepLinkUri.host}")
            ZSLogger.LOGD(NetworkUtil::class.java.simpleName, "isAppLink $part")
            // Both sides pass through getTransformedDomain, so for example a signed-out EU user's
            // link to the .com sheet host is rewritten to .eu and still matches getSheetsUrl. Only
            // the host is compared; the link's path is ignored.
            isAppURI = part == getDocsUrl(context).toString()
                    || part == getSheetsUrl(context).toString()
                    || part == getWorkdriveUrl(context).toString()
        }
        return isAppURI
    }

    /*
     * URL for searching spreadsheets in all locations
     */
    @JvmStatic
    fun getDocumentSearchUrl(
        context: Context,
        query: String?
    ): String {
        // The query is appended without encoding, so callers must encode it before passing it in.
        return StringBuilder(getDocsUrl(context)).append("/api/v2/files/search?")
            .append("searchtype=").append("alllocation")
            .append("&action=").append("search")
            .append("&searchquery=").append(query)
            .append("&category=").append("spreadsheets").toString()
    }

    /*
    *   URL to get document link by rid
    *   */
    @JvmStatic
    fun getDocumentLink(context: Context, rid: String): String {
        // For example, rid R1 gives <sheet host>/sheet/open/R1.
        return (getSheetsUrl(context).toString() + "/"
                + "sheet" + "/" + "open" + "/" + rid)
    }

    /*
    *Returns URL to be used for getting the ACS installation id
    * */
    @JvmStatic
    fun getACSInstallationIdUrl(context: Context): String {
        return getSheetsUrl(context)
            .append("/sheet")
            .append("/pushNotification.do")
            .toString()
    }

    /*
    *Returns URL to be used for push token registration
    * */
    @JvmStatic
    fun getNotificationRegistrationUrl(context: Context): String {
        return getSheetsUrl(context)
            .append("/sheet")
            .append("/notificationRegister.do")
            .toString()
    }

    /**
     * Joins language and country with "_", so for example en and IN give "en_IN". A digit anywhere
     * in the result, as in a numeric region code, replaces the whole value with "en_US".
     */
    fun getLocaleAsString(locale: Locale): String {
        var localeAsString = locale.language + "_" + locale.country
        when {
            TextUtils.isEmpty(localeAsString) -> {
            }
            String(localeAsString.toCharArray()).toCharArray().any { Character.isDigit(it) } -> {
                localeAsString = "en_US"
            }
        }
        ZSLogger.LOGD("NetworkUtil", "getLocaleAsString $localeAsString")
        return localeAsString
    }

    /**
     * Returns one fixed accounts host regardless of the context, sign-in state or region.
     */
    @JvmStatic
    fun getAccountsUrl(context: Context?): String {
        return "https://accounts.zoho.com"
    }

    /*
    * Returns the current domain by transforming the domain
    * */
    @JvmStatic
    fun getCurrentDomain(context: Context): String {
        // The sheet URL is passed through getTransformedDomain a second time before it is cut.
        val transformedDomain = getTransformedDomain(context, getSheetsUrl(context).toString())
        return transformedDomain.substring(transformedDomain.lastIndexOf("."))
    }

    /**
     * With switch_new_url set, the rid becomes part of the path, as in …/sheet/published/<rid>.
     * Otherwise the fixed hpublished.do endpoint is returned and rid is not included.
     */
    fun getPublishedDocUrl(context: Context, rid: String): String {
        if (switch_new_url) {
            val appContext = context.applicationContext
            return getSheetsUrl(appContext)
                .toString() + "/" + "sheet" + "/published" + "/" + rid
        } else {
            val appContext = context.applicationContext
            return getSheetsUrl(appContext).toString() + "/sheet/hpublished.do"
        }

    }

    /**
     * With switch_new_url set, the result is …/sheet/open/<rid>. Otherwise it is
     * …/sheet/h/a/<rid>, and sheetname and range are not used.
     */
    @JvmStatic
    fun getCookbookUrl(context: Context, rid: String, sheetname: String?, range: String?): String {
        var url: String
        if (switch_new_url) {
            val appContext = context.applicationContext
            url =
                getSheetsUrl(appContext).toString() + "/" + "sheet" + "/" + "open" + "/" + rid
            // range is added only when a sheet name is present. For example, sheet "S1" and range
            // "A1:B2" give ?sheet=S1&range=A1:B2, while a range without a sheet name is dropped.
            if (!TextUtils.isEmpty(sheetname)) {
                url = url + "?sheet=" + sheetname
                if (!TextUtils.isEmpty(range)) {
                    url = url + "&range=" + range
                }
            }
        } else {
            val appContext = context.applicationContext
            url = getSheetsUrl(appContext).toString() + "/sheet/h/a/" + rid

        }
        return url
    }

    fun isPublishedUrl(context: Context, referrer: String, rid: String?): Boolean {
        val domain = "$urlScheme://$referrer"

        return domain == getDocsUrl(context).toString() + "/" + "sheet" + "/published.do" ||
                domain == getSheetsUrl(context).toString() + "/" + "sheet" + "/published.do" ||
                domain.contains("/published") || domain == getWorkdriveUrl(context).toString() + "/" + "sheet" + "/published.do"
    }

    fun getRemoteWorkbookUrl(context: Context, docId: String?): String {
        val iam = IAMOAuth2SDK.getInstance(context)
        // Returns one of four shapes, chosen by switch_new_url and by sign-in state. The
        // path-style forms put docId in the path; the legacy forms pass it as the doc query
        // parameter.
        return if (switch_new_url) {
            if (iam.isUserSignedIn) {
                getSheetsUrl(context).append("/sheet")
                    .append("/ar").append("/").append(docId)
                    .append("?device=")
                    .append("android").toString()
            } else {
                getSheetsUrl(context).append("/sheet")
                    .append("/officeapi/v1")
                    .append("/").append(docId).append("?device=")
                    .append("android").toString()

            }
        } else {
            getSheetsUrl(context)
                .append(if (iam.isUserSignedIn) "/sheet/mauthremoteview.do" else "/sheet/remoteview.do")
                .append("?doc=").append(docId).append("&device=").append("android").toString()
        }
    }

    /**
     * exclusive for WorkDrive
     * @return URL for workdrive products
     */
    @JvmStatic
    fun getProductsUrl(
        context: Context
    ): String {
        return getWorkdriveUrl(context)
            .append("/docs/getuserproducts.do")
            .toString()
    }

    /**
     * exclusive for WorkDrive
     * @return URL to get edition details for a user
     */
    @JvmStatic
    fun getOrgIdEditionUrl(context: Context, zuid: String?): String {
        return getWorkdriveUrl(context)
            .append("/api/v1/users")
            .append("/")
            .append(zuid)
            .toString()
    }

    /**
     * exclusive for WorkDrive
     * @return URL to get all the orgs of user
     */
    @JvmStatic
    fun getUserOrgsUrl(context: Context, zuid: String?): String {
        // Builds the URL with a [zuid] placeholder and then fills it. The !! throws when zuid is
        // null.
        val workdriveUrl =
            getWorkdriveUrl(context)
                .append("/api/v1/users/[zuid]/organization")
                .toString()

        return workdriveUrl.replace("[zuid]", zuid!!)
    }

    /**
     * exclusive for WorkDrive
     * @return URL to get the recent & fav docs of user
     */
    @JvmStatic
    fun getRecentFavUrlRequestUrl(context: Context, edition: String, orgId: String?): String {
        val workdriveUrl =
            getWorkdriveUrl(context)
                .append("/api/v1/[edition]/[org_id]/currentuser")
                .toString()

        // The edition is lower-cased before it is inserted, so for example "Team" becomes "team"
        // in /api/v1/team/<org>/currentuser. A null orgId throws on the next line.
        val workDriveUrl = workdriveUrl.replace("[edition]", edition.lowercase(Locale.getDefault()))
        return workDriveUrl.replace("[org_id]", orgId!!)
    }

    /**
     * exclusive for WorkDrive
     * @return URL to get the private space of a user
     */
    @JvmStatic
    fun getPrivateSpaceIdUrl(context: Context, memberid: String?): String {
        val workdriveUrl =
            getWorkdriveUrl(context)
                .append("/api/v1/users/[id]/privatespace")
                .toString()
        return workdriveUrl.replace("[id]", memberid!!)
    }

    /**
     * @return WD URL to get shared files
     */
    @JvmStatic
    fun getWDSharedFilesListUrl(context: Context, memberid: String?): String {
        val workdriveUrl =
            getWorkdriveUrl(context)
                .append("/api/v1/privatespace/[psid]/incomingfiles?filter%5Btype%5D=spreadsheets")
                .toString()
        // The [psid] placeholder is filled with memberid; the filter query is already
        // percent-encoded in the template.
        return workdriveUrl.replace("[psid]", memberid!!)
    }

    /**
     * @return WD URL to get trashed files
     */
    @JvmStatic
    fun getWDTrashedFilesListUrl(context: Context, memberid: String?): String {
        val workdriveUrl =
            getWorkdriveUrl(context)
                .append("/api/v1/privatespace/[psid]/trashedfiles?filter%5Btype%5D=spreadsheets")
                .toString()
        return workdriveUrl.replace("[psid]", memberid!!)
    }

    /**
     * @return URL to get the parent id of root folder in doc-listing
     */
    fun getParentIdRequestUrl(context: Context): String {
        return getSheetsUrl(context)
            .append("/sheet/api/private/json/getWDMyFolderId")
            .toString()
    }

    /**
     * @return URL to create a file in WorkDrive
     */
    fun getWdCreateFileUrl(context: Context): String {
        return getWorkdriveUrl(context)
            .append("/api/v1/files")
            .toString()
    }

    /**
     * @return URL to get the current user scope of doc
     */
    @JvmStatic
    fun getWdUserShareScope(context: Context): String {
        return getSheetsUrl(context)
            .append("/sheet/api/private/json/getWDUserCapabilities")
            .toString()
    }

    @JvmStatic
    fun getWorkdriveApiUrl(context: Context, resId: String?): String {
        return getWorkdriveUrl(context)
            .append("/api/v1/files")
            .append("/")
            .append(resId).toString()
    }

    @JvmStatic
    fun getWdRemoveShareUrl(context: Context, rid: String?, zuid: String?): String {
        return getWorkdriveUrl(context)
            .append("/api/v1/permissions")
            .append("/")
            .append(rid)
            .append("-")
            .append(zuid)
            .toString()
    }

    @JvmStatic
    fun getWorkdriveSearchUrl(context: Context, currentOrgId: String?, query: String?): String {
        // The placeholder is filled after the query has been appended. The query itself is
        // inserted without encoding, and a null currentOrgId throws.
        return getWorkdriveUrl(context)
            .append("/api/v1/organization/[id]/records?filter%5Btype%5D=spreadsheets&search%5Ball%5D=")
            .append(query)
            .toString()
            .replace("[id]", currentOrgId!!)
    }


    @JvmStatic
    fun getWorkdriveExportUrl(context: Context, rid: String?, format: String?): String {
        // The export URL is built from two placeholders, rid and format; a null value for either
        // throws.
        return getWorkdriveUrl(context)
            .append("/api/v1/export/[rid]?extension=[format]")
            .toString()
            .replace("[rid]", rid!!)
            .replace("[format]", format!!)
    }

    /**
     * Uses the given domain directly, with no regional transformation. Team resources get
     * /sendrequestaccess and all others get the v2 files request-access path.
     */
    @JvmStatic
    fun getRequestAccessUrl(isTeamResoure: Boolean, domain: String): String {
        val url = "$urlScheme://$domain"
        return url + if (isTeamResoure) {
            "/sendrequestaccess"
        } else {
            "/api/v2/files/requestaccess"
        }
    }

    /**
     * True when the referrer is a published chart or a published range.
     */
    @JvmStatic
    fun isUnsupportedUrl(context: Context, referrer: String): Boolean {
        return isPublishGraphUrl(context, referrer) || isPublishRangeUrl(context, referrer)
    }

    @JvmStatic
    private fun isPublishRangeUrl(context: Context, referrer: String): Boolean {
        // The referrer is expected without a scheme. Besides exact matches against the three base
        // hosts, any referrer whose text contains /publishrange.do also counts.
        val domain = "$urlScheme://$referrer"

        return domain == getDocsUrl(context).toString() + "/" + "sheet" + "/" + "publishrange.do" ||
                domain == getSheetsUrl(context).toString() + "/" + "sheet" + "/" + "publishrange.do" ||
                domain.contains("/" + "publishrange.do") || domain == getWorkdriveUrl(
            context
        ).toString() + "/" + "sheet" + "/" + "publishrange.do"
    }

    @JvmStatic
    fun isPublishGraphUrl(context: Context, referrer: String): Boolean {
        // Uses the same matching as isPublishRangeUrl, for the publicgraphs path.
        val domain = "$urlScheme://$referrer"

        return domain == getDocsUrl(context).toString() + "/" + "sheet" + "/" + "publicgraphs" ||
                domain == getSheetsUrl(context).toString() + "/" + "sheet" + "/" + "publicgraphs" ||
                domain.contains("/" + "publicgraphs") || domain == getWorkdriveUrl(
            context
        ).toString() + "/" + "sheet" + "/" + "publicgraphs"
    }

    @JvmStatic
    fun getWdRecentsUrl(context: Context, orgId: String, memberId :String) : String {
        // The literal words orgId and memberId in the template are replaced with the arguments.
        // For example, orgId "o1" and memberId "m9" give /api/v1/users/o1-m9/recentfiles.
        return getWorkdriveUrl(context)
            .append("/api/v1/users/orgId-memberId/recentfiles")
            .toString()
            .replace("orgId",orgId)
            .replace("memberId",memberId)
    }

    @JvmStatic
    fun getWdFavUrl(context: Context, orgId: String, memberId :String) : String {
        return getWorkdriveUrl(context)
            .append("/api/v1/users/orgId-memberId/favoritedfiles")
            .toString()
            .replace("orgId",orgId)
            .replace("memberId",memberId)
    }

    @JvmStatic
    fun getWdSharedFilesUrl(context: Context, orgId: String, memberId :String) : String {
        return getWorkdriveUrl(context)
            .append("/api/v1/users/orgId-memberId/incomingfiles")
            .toString()
            .replace("orgId",orgId)
            .replace("memberId",memberId)
    }

    @JvmStatic
    fun getUserPrivateSpaceUrl(context: Context, orgId: String, memberId :String) : String {
        return getWorkdriveUrl(context)
            .append("/api/v1/users/orgId-memberId/privatespace")
            .toString()
            .replace("orgId",orgId)
            .replace("memberId",memberId)
    }

    /**
     * The literal privateSpaceId in the path is replaced with the argument.
     */
    @JvmStatic
    fun getWdTrashedFilesUrl(context: Context, privateSpaceId: String):String {
        return getWorkdriveUrl(context)
            .append("/api/v1/privatespace/privateSpaceId/trashedfiles")
            .toString().replace("privateSpaceId", privateSpaceId)
    }

    @JvmStatic
    fun getPublicTemplatesUrl(context: Context) :String {
        return getSheetsUrl(context)
            .append("/sheet/getPublicTemplates.do")
            .toString()
    }

    /**
     * The size placeholders are filled first and the literal templateid last. For example, width
     * 120 and height 80 give /thumbnail/<templateId>?width=120&height=80.
     */
    @JvmStatic
    fun getThumbNailUrl(context: Context, templateId: String, height: Int, width: Int, isWorkdrive: Boolean) :String {
        return (if (isWorkdrive) getWorkdriveUrl(context) else getDocsUrl(context))
            .append("/thumbnail/templateid?width=<w-value>&height=<h-value>")
            .toString().replace("<w-value>",width.toString())
            .replace("<h-value>",height.toString())
            .replace("templateid",templateId)
    }

    @JvmStatic
    fun getTemplateCopyUrl(context: Context) :String {
        return getSheetsUrl(context)
            .append("/sheet/newPublicTemplate.do")
            .toString()
    }


    /**
     * encodedXLSUrl is appended as is, so it must already be URL-encoded. Signed-out users get the
     * viewer import URL, which passes it as url; signed-in users get authremotedoc.do, which
     * passes it as xurl.
     */
    @JvmStatic
    fun getUrlImportUrl(context: Context, encodedXLSUrl: String): StringBuilder {
        val iam = IAMOAuth2SDK.getInstance(context.applicationContext)
        if (!iam.isUserSignedIn) {
            val sb = getSheetsUrl(context)
            sb.append("/sheet")
            sb.append("/importview.do?proxyURL=viewer&mode=handheld&url=")
            sb.append(encodedXLSUrl)
            return sb
        } else {
            val sb = getSheetsUrl(context)
            sb.append("/sheet")
            sb.append("/authremotedoc.do?devicetype=handheld&xurl=")
            sb.append(encodedXLSUrl)
            return sb
        }
    }

    /**
     * Supplies the parameter that requestUrl appends right after the "?". requestUrl also matches
     * this exact text to mask it in its log.
     */
    private fun addApiKey(): String {
        return "apikey=" + "YOUR_API_KEY"
    }

    /**
     * Every parameter after the first in requestUrl is joined with this separator.
     */
    private fun addSeperatorToUrl(): String {
        return "&"
    }

    /**
     * Every URL built in this object is prefixed with this scheme.
     */
    @JvmStatic
    val urlScheme: String
        get() = "https"
}
