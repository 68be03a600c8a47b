/*
 * Builds the request URLs the app uses for previews, downloads, PDF exports, push registration,
 * contact photos and external shares, from a numeric URL type or a resource type. getRequiredURL
 * picks a template in requiredURLOf and passes the result through WorkDriveUrlHandler.pointAtBase.
 * Account URLs pass their base host through IAMOAuthToken.transformedUrlFor or pick a regional
 * host from zohoBaseDomain. External-share URLs pick their host from a short region code such as
 * "eu" or "au", and getTopLevelDomainFromURL yields codes of that form.
 */
package com.zoho.work.drive.api

import android.util.Log
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.iam.IAMOAuthToken
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler
import com.zoho.workdrive.webservice.data.model.FileInfo
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

object WorkDriveURL {

    /**
     * Synchronized on the WorkDriveURL object, so concurrent getRequiredURL calls run one at a
     * time; the other members carry no lock.
     */
    @Synchronized
    @JvmStatic
    fun getRequiredURL(
        urlType: Int,
        resourceId: String?,
        conversionEngineType: Int = 0,
        isFromExternalShare: Boolean = false
    ): String = WorkDriveUrlHandler.pointAtBase(requiredURLOf(urlType, resourceId, conversionEngineType, isFromExternalShare))

    /**
     * Maps each urlType to a template and fills in resourceId. A null resourceId is concatenated
     * as the text "null", and any unlisted type falls to the generic workDriveUrl previewdata path
     * at the end.
     */
    private fun requiredURLOf(
        urlType: Int,
        resourceId: String?,
        conversionEngineType: Int,
        isFromExternalShare: Boolean
    ): String {

        when (urlType) {
            108 -> {
                // The external-share host is used only when the caller flags an external share and
                // externalShareBaseUrl is non-empty; an empty base falls back to the account's own
                // writer PDF endpoint.
                return if (isFromExternalShare && WorkDriveApplication.externalShareBaseUrl.isNotEmpty()) {
                    (WorkDriveApplication.externalShareBaseUrl + "/previewdata/" + resourceId)
                } else {
                    (IAMOAuthToken.transformedUrlFor("https://workdrive.zoho.com/") + "writer/api/v1/documents/" + resourceId + "?format=pdf")
                }
            }

            116 -> {
                // Passing false appends "?", because this path has no query yet: resource "42"
                // gives ".../v1/workdrive/previewdata/42?x-dl-agent=Android".
                return appendDownloadUserAgent(IAMOAuthToken.transformedUrlFor("https://downloadserver.zoho.com") + "/v1/workdrive/previewdata/" + resourceId, false) ?: ""
            }

            3007 -> {
                // conversion engine type 1 streams the video through the preview engine
                return if (conversionEngineType == 1) IAMOAuthToken.transformedUrlFor(
                    "https://previewengine.zoho.com"
                ) + "/video/WD/" + resourceId + "/dash_manifest"
                else IAMOAuthToken.transformedUrlFor(
                    "https://downloadserver.zoho.com"
                ) + "/workdrive/previewdata/" + resourceId
            }

            // Same shape as type 116, but on the download host instead of downloadserver.
            3008 -> {
                return appendDownloadUserAgent(IAMOAuthToken.transformedUrlFor("https://download.zoho.com") + "/v1/workdrive/previewdata/" + resourceId, false) ?: ""
            }

            122, 504, 3009 -> {
                if (isFromExternalShare && WorkDriveApplication.externalShareBaseUrl.isNotEmpty()) {
                    return (WorkDriveApplication.externalShareBaseUrl + "/api/v1/download/" + resourceId)
                } else {
                    var url = when (val baseDomain = zohoBaseDomain) {
                        "zoho.eu" -> "https://download.zoho.eu/v1/workdrive/previewdata/{0}?orig=true"
                        "zoho.in" -> "https://download.zoho.in/v1/workdrive/previewdata/{0}?orig=true"
                        "zoho.jp" -> "https://download.zoho.jp/v1/workdrive/previewdata/{0}?orig=true"
                        "zoho.com" -> "https://download-accl." + baseDomain + "/v1/workdrive/previewdata/{0}?orig=true"
                        "zoho.com.au" -> "https://download.zoho.com.au/v1/workdrive/previewdata/{0}?orig=true"
                        "zoho.com.cn" -> "https://download.zoho.com.cn/v1/workdrive/previewdata/{0}?orig=true"
                        else -> "https://download-accl." + baseDomain + "/v1/workdrive/previewdata/{0}?orig=true"
                    }
                    // The template already ends in "?orig=true", so the default "&" separator is
                    // right here.
                    return appendDownloadUserAgent(url.replace("{0}", resourceId.toString())) ?: ""
                }
            }

            // Mirrors the 122/504/3009 branch but uses the /download/ path rather than
            // /previewdata/ for account URLs.
            508 -> {
                return if (isFromExternalShare && WorkDriveApplication.externalShareBaseUrl.isNotEmpty()) {
                    (WorkDriveApplication.externalShareBaseUrl + "/api/v1/download/" + resourceId)
                } else {
                    var url = when (val baseDomain = zohoBaseDomain) {
                        "zoho.eu" -> "https://download.zoho.eu/v1/workdrive/download/{0}?orig=true"
                        "zoho.in" -> "https://download.zoho.in/v1/workdrive/download/{0}?orig=true"
                        "zoho.jp" -> "https://download.zoho.jp/v1/workdrive/download/{0}?orig=true"
                        "zoho.com" -> "https://download-accl." + baseDomain + "/v1/workdrive/download/{0}?orig=true"
                        "zoho.com.au" -> "https://download.zoho.com.au/v1/workdrive/download/{0}?orig=true"
                        "zoho.com.cn" -> "https://download.zoho.com.cn/v1/workdrive/download/{0}?orig=true"
                        else -> "https://download-accl." + baseDomain + "/v1/workdrive/download/{0}?orig=true"
                    }
                    // This is the value of the else block and therefore of the returned if
                    // expression.
                    appendDownloadUserAgent(url.replace("{0}", resourceId.toString())) ?: ""
                }
            }

            // Unlike type 121, this type starts from a fixed workdrive.zoho.com base rather than
            // WorkDriveApplication.workDriveUrl.
            120 -> return IAMOAuthToken.transformedUrlFor(
                "https://workdrive.zoho.com"
            ) + "/pushnotification/getinsid"

            121 -> return IAMOAuthToken.transformedUrlFor(
                WorkDriveApplication.workDriveUrl
            ) + "/pushnotification/registration"

            550 -> return IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl) + "/api/v1/roles"

            554 -> return IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl) + "/getappproperty.do?prop_key=OFFLINE_ENABLED_TEAMIDS"

            // Contact file URLs start from the contacts host. Type 123 adds user, thumbnail and
            // 404 parameters.
            118, 119 -> return IAMOAuthToken.transformedUrlFor("https://contacts.zoho.com") + "/file/download?ID=" + resourceId
            123 -> return IAMOAuthToken.transformedUrlFor("https://contacts.zoho.com") + "/file/download?t=user&ID=" + resourceId + "&fs=thumb&nps=404"
            124 -> return IAMOAuthToken.transformedUrlFor("https://workdrive.zoho.com") + "/download/" + resourceId
            3020, 3025, 3026 -> return when (val baseDomain = zohoBaseDomain) {

                "zoho.eu" -> "https://download.zoho.eu/v1/workdrive/previewdata/{0}"
                "zoho.in" -> "https://previewengine.zoho.in/pdf/WD/{0}"
                "zoho.jp" -> "https://previewengine.zoho.jp/pdf/WD/{0}"
                "zoho.com" -> "https://previewengine-accl." + baseDomain + "/pdf/WD/{0}"
                "zoho.com.au" -> "https://previewengine.zoho.com.au/pdf/WD/{0}"
                "zoho.com.cn" -> "https://download.zoho.com.cn/v1/workdrive/previewdata/{0}"
                else -> "https://previewengine-accl." + baseDomain + "/pdf/WD/{0}"

            }.replace("{0}", resourceId.toString())

            // Same regional split as the PDF branch, with the preview engine's /image/WD/ path.
            3027, 3028, 3029, 3030 -> return when (val baseDomain = zohoBaseDomain) {

                "zoho.eu" -> "https://download.zoho.eu/v1/workdrive/previewdata/{0}"
                "zoho.in" -> "https://previewengine.zoho.in/image/WD/{0}"
                "zoho.jp" -> "https://previewengine.zoho.jp/image/WD/{0}"
                "zoho.com" -> "https://previewengine-accl." + baseDomain + "/image/WD/{0}"
                "zoho.com.au" -> "https://previewengine.zoho.com.au/image/WD/{0}"
                "zoho.com.cn" -> "https://download.zoho.com.cn/v1/workdrive/previewdata/{0}"
                else -> "https://previewengine-accl." + baseDomain + "/image/WD/{0}"

            }.replace("{0}", resourceId.toString())

            else -> return IAMOAuthToken.transformedUrlFor(WorkDriveApplication.workDriveUrl) + "/previewdata/" + resourceId
        }
    }

    /**
     * A null URL yields null, and callers in this object turn that into "" with the elvis
     * operator. isAppendAnd picks "&" when the URL already has a query and "?" when it has none.
     */
    fun appendDownloadUserAgent(urlString: String?, isAppendAnd: Boolean = true): String? {
        urlString?.let { return urlString + (if (isAppendAnd) "&" else "?") + "x-dl-agent=Android" }
        return null
    }

    /**
     * Recomputed on every read: the current user's DCL base domain first, then the stored DCL
     * body, then "zoho.com".
     */
    val zohoBaseDomain: String
        get() {
            val baseDomain = IAMOAuth2SDK.getInstance(WorkDriveApplication.getContext()).currentUser?.dclData?.baseDomain
                ?: ZDocsPreference.instance.getDclBody() ?: "zoho.com"

            // Locale.ENGLISH keeps lowercasing independent of the device locale, so the result
            // matches the lowercase keys in the when branches.
            return baseDomain.lowercase(Locale.ENGLISH)
        }

    /**
     * Takes a short region code, lowercased first, so "EU" and "eu" both give the zohopublic.eu
     * host. "local" uses the configured e-mail share OTP URL, and any unknown code uses the
     * zohoexternal.com host.
     */
    fun getBaseURLForExternalShareURL(baseDomain: String): String {

        var baseDomain =  baseDomain.lowercase(Locale.ENGLISH)
        val url = when (baseDomain) {
            "local" -> WorkDriveApplication.eMailShareOTPUrl
            "in" -> "https://workdrive.zohopublic.in"
            "eu" -> "https://workdrive.zohopublic.eu"
            "au" -> "https://workdrive.zohopublic.com.au"
            "ca" -> "https://workdrive.zohopublic.ca"
            "cn" -> "https://workdrive.zohopublic.com.cn"
            "jp" -> "https://workdrive.zohoexternal.jp"
            "sa" -> "https://workdrive.zohopublic.sa"

            else -> "https://workdrive.zohoexternal.com"
        }
        return WorkDriveUrlHandler.pointAtBase(url)
    }


    fun getExternalShareDownloadURL(externalShareBaseDomain: String?, fileResourceID: String): String{

        var baseDomain =  (externalShareBaseDomain?: "").lowercase(Locale.ENGLISH)
        val url: String = when (baseDomain) {
                "in" -> "https://download.zohopublic.in/public/workdrive-public/download/{0}"
                "au" -> "https://files.zohopublic.com.au/public/workdrive-public/download/{0}"
                "ca" -> "https://ca1-files.zohopublic.ca/public/workdrive-public/download/{0}"
                "eu" -> "https://download.zohopublic.eu/public/workdrive-public/download/{0}"
                "cn" -> "https://files.zohopublic.com.cn/public/workdrive-public/download/{0}"
                "jp" -> "https://download.zohopublic.jp/public/workdrive-public/download/{0}"
                "sa" -> "https://files.zohoexternal.sa/public/workdrive-public/download/{0}"
                "li" -> "https://files.zohoexternal.com/public/workdrive-external/download/{0}"

                else -> "https://files.zohoexternal.com/public/workdrive-external/download/{0}"
        }.replace("{0}",fileResourceID)
        return WorkDriveUrlHandler.pointAtBase(url)
    }
    
    fun getTopLevelDomainFromURL(urlString: String?): String{
        val url = urlString  ?: ""
        try {
            url.contains(WorkDriveApplication.workDriveUrl)
            val url = URL(urlString ?: "")
            val host = url.host
            val parts = host.split(".")
            return parts.last()
        }catch (e: MalformedURLException) {
            Logger.print("-----Check WorkDriveURL getTopLevelDomainFromURL MalformedURLException:" + e,"WorkDriveURL", Log.DEBUG)
            return "com"
        }
    }

    /**
     * Chooses a PDF URL by resource type. Native documents, workbooks and presentations use the
     * export API with extension=pdf. Non-native documents use the writer endpoint, and non-native
     * workbooks use the sheet download API with a fixed percent-encoded page_settings value. Every
     * other type, or a null fileAttributes, returns defaultDownloadUrl. That default is the file's
     * own downloadUrl, or "" when it has none.
     */
    fun pdfDownloadUrlOf(fileInfo: FileInfo, defaultDownloadUrl: String = fileInfo.fileAttributes?.downloadUrl ?: "") = when (fileInfo.fileAttributes?.resourceType) {
        ResourceTypes.DOCUMENT_NATIVE, ResourceTypes.DOCUMENT_WRITER_FILLABLE, ResourceTypes.DOCUMENT_WRITER_FILLABLE_MERGE, ResourceTypes.DOCUMENT_WRITER_SIGN, ResourceTypes.WORKBOOK_NATIVE, ResourceTypes.PRESENTATION_NATIVE
            -> "https://workdrive.zoho.com/api/v1/export/${fileInfo.resourceId}?extension=pdf"

        ResourceTypes.DOCUMENT_NON_NATIVE ->
            IAMOAuthToken.transformedUrlFor("https://workdrive.zoho.com/") + "writer/api/v1/documents/" + (fileInfo.resourceId
                    ?: "") + "?format=pdf"

        ResourceTypes.WORKBOOK_NON_NATIVE ->
            "https://sheet.zoho.com/sheet/api/v2/download/" + (fileInfo.resourceId
                    ?: "") + "?format=pdf&method=workbook.download&page_settings=%7B%22printType%22%3A%22WORKBOOK%22%2C%22Orientation%22%3A0%2C%22addGridLines%22%3Afalse%2C%22addChart%22%3Atrue%2C%22addImage%22%3Atrue%2C%22addButton%22%3Atrue%7D"

        else -> defaultDownloadUrl
    }

}
