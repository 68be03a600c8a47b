/*
 * Builds the service URLs the app calls and answers a few network questions. Base hosts pass
 * through getTransformedUrl, which for a signed-in user lets IAMOAuth2SDK.transformURL rewrite the
 * URL and marks China-located accounts with a '.cn' suffix; signed-out users get the base host
 * unchanged. The base builders return a fresh StringBuilder on each call, so callers append their
 * own path and query without affecting other calls. Query strings are assembled by appending fixed
 * fragments, with the private set* helpers each contributing one '&key=value' pair.
 */
package com.zoho.sheet.android.integration.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zoho.accounts.zohoaccounts.DCLData;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.integration.R;

import java.util.HashMap;

/**
 * This Class will give network url used in various client/server communication
 */

public class NetworkUtilPreview {

    /**
     * Example: a signed-in user whose DCL location is 'CN' (case ignored) and whose transformed
     * URL lacks '.cn' gets '.cn' appended to the end of the whole string; null DCL data leaves the
     * transformed URL as is.
     */
    public static String getTransformedUrl(String url, IAMOAuth2SDK iamoauth2SDK) {

        if (iamoauth2SDK.isUserSignedIn()) {

            // transformURL runs before the location check, so the '.cn' test sees the rewritten
            // URL.
            url = iamoauth2SDK.transformURL(url);
            DCLData dclData = iamoauth2SDK.getCurrentUser().getDCLData();
            if ((dclData != null) && (dclData.getLocation().equalsIgnoreCase("cn"))) {
                if (!url.contains(".cn")) {
                    url = url + ".cn";
                }
            }
        }


        return url;
    }

    public static StringBuilder getDocsUrl(Context context) {
        IAMOAuth2SDK iamoauth2SDK = IAMOAuth2SDK.getInstance(context);
        StringBuilder domain;
        if (iamoauth2SDK.isUserSignedIn()) {
            ZSLoggerPreview.LOGD("DOCSURL", "URL Transformed " + "https://docs.zoho.com");
            String docsUrl = NetworkUtilPreview.getTransformedUrl("https://docs.zoho.com", iamoauth2SDK);
            domain = new StringBuilder(docsUrl);
        } else {
            domain = new StringBuilder("https://docs.zoho.com");
        }

        return domain;
    }

    public static StringBuilder getContactsUrl() {
        // These base builders take the SDK instance for the application context held by
        // SpreadsheetHolderPreview rather than a caller's context.
        String contactUrl = NetworkUtilPreview.getTransformedUrl("https://contacts.zoho.com", IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext()));
        return new StringBuilder(contactUrl);
    }

    public static StringBuilder getSheetUrl() {
        String sheetUrl = NetworkUtilPreview.getTransformedUrl("https://sheet.zoho.com", IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext()));
        return new StringBuilder(sheetUrl);
    }

    public static StringBuilder getDocsApiUrl() {
        String docsApiUrl = NetworkUtilPreview.getTransformedUrl("https://apidocs.zoho.com", IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext()));
        return new StringBuilder(docsApiUrl);
    }

    public static StringBuilder getExportUrl(Context context, String resourceId, String format) {
        // Example: resourceId 'r1' and format 'xlsx' give <docs
        // base>/sheet/api/v2/download/r1?format=xlsx&method=workbook.download; both values are
        // inserted without encoding.
        StringBuilder uriBuilder = getDocsUrl(context);
        uriBuilder.append("/sheet")
                .append("/api/v2/download/")
                .append(resourceId)
                .append("?format=")
                .append(format)
                .append("&method=workbook.download");

        return uriBuilder;

    }
    public static StringBuilder getImportUrl(Context context) {
        StringBuilder uriBuilder = getDocsUrl(context);
        // The separator helper supplies the '&' before the second query parameter.
        uriBuilder.append("/sheet")
                .append("/import.do?proxyURL=newimport")
                .append(addSeperatorToUrl()).append("a=774");

        return uriBuilder;

    }

    /*
    * This will return the doc list url
    * */

    public static String getDocListingUrl(Context context) {

        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getDocListingUrl ");
        // The URL ends with '?', so requestUrl can append the api key parameter with no separator.
        return getDocsUrl(context).append("/sheet")
                .append("/api/private/json/getspreadsheets")
                .append("?")
                .toString();
    }

    /**
     *
     * @return docs api Url for share document (internal share)
     */

    public static String getAddPeopleUrl() {
        // The share-related URLs all start from getDocsApiUrl, so each is the transformed API host
        // plus a fixed files/v1 path.
        StringBuilder uriBuilder = getDocsApiUrl();
        uriBuilder.append("/files/v1/internalshare");
        return uriBuilder.toString();
    }

    public static String getZohoContactsUrl() {
        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getZohoContactsUrl ");
        return getContactsUrl().append("/syncapi/contacts")
                .toString();
    }

    public static String getSharedListUrl(){
        StringBuilder uriBuilder = getDocsApiUrl();
        uriBuilder.append("/files/v1/share/details");
        return uriBuilder.toString();
    }

    public static String getRevokeShareAccessUrl(){
        StringBuilder uriBuilder = getDocsApiUrl();
        uriBuilder.append("/files/v1/share/remove");
        return uriBuilder.toString();

    }


    private static String setOrderByToUrl(String orderBy) {
        String s = addSeperatorToUrl() + "order-by=" + orderBy;
        return s;
    }

    private static String setSortOrderToUrl(String sortOrder) {
        String s = "sort-order="+sortOrder;
        String string = addSeperatorToUrl() + s;
        return string;
    }

    private static String setScopeToUrl(String scope) {
        String s = addSeperatorToUrl() + "scope=" + scope;
        return s;
    }

    private static String setSpreadsheetStatusToUrl(String status) {
        String s = addSeperatorToUrl() + "spreadsheetstatus=" + status;
        return s;
    }

    public static String requestUrl(Context context,
                                    String orderBy,
                                    String sortOrder,
                                    String status,
                                    String scope) {
        StringBuilder stringBuilder = new StringBuilder();
        // Order matters because the api key fragment is the only one without a leading '&' and
        // must follow the '?'. For example, orderBy 'name' and sortOrder 'asc' give
        // ...getspreadsheets?apikey=<key>&order-by=name&sort-order=asc&spreadsheetstatus=<status>&scope=<scope>,
        // with values unencoded.
        stringBuilder.append(getDocListingUrl(context))
                .append(addApiKey())
                .append(setOrderByToUrl(orderBy))
                .append(setSortOrderToUrl(sortOrder))
                .append(setSpreadsheetStatusToUrl(status))
                .append(setScopeToUrl(scope));
        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "requestUrl " + stringBuilder.toString());
        return stringBuilder.toString();
    }


    private static String addApiKey() {
        // Returns the api key fragment with no leading separator.
        String apiKey = "apikey="+ "YOUR_API_KEY";
        return apiKey;
    }

    private static String addSeperatorToUrl() {
        String s = "&";
        return s;
    }

    public static String getFeedbackUrl(Context context, String subject, String receiverEmail, String message) {
        // Only message is percent-encoded with Uri.encode; receiverEmail is inserted as given and
        // the fbsubject value is a fixed string.
        return new StringBuilder(getTransformedUrl("https://docs.zoho.com", IAMOAuth2SDK.getInstance(context)))
                .append("/")
                .append("/")
                .append("sheet/ifeedback.do")
                .append("?fbsubject=")
                .append("Zoho Sheet Android App")
                .append("&fbmessage=")
                .append(Uri.encode(message))
                .append("&toAddress=")
                .append(receiverEmail)
                .append("&SenderDetails=")
                .append("Zoho Sheet Android App")
                .toString();
    }

    public static boolean isUserOnline(Context context) {
        // Returns false when there is no active network, and true while the active one is
        // connected or still connecting.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static String getVersionInfoUrl(Context context) {
        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getVersionInfoUrl ");
        return new StringBuilder(getTransformedUrl("https://docs.zoho.com", IAMOAuth2SDK.getInstance(context)))
                .append("/")
                .append("sheet/getAppVersionInfo.do")
                .append("?")
                .append("mode")
                .append("=")
                .append("android")
                .toString();
    }

    public static String getStaticJSfileDownloadURL(Context context) {


        // Built from the transformed static host plus a fixed path to the chart script.
        return new StringBuilder(getTransformedUrl("https://localjs.zohostatic.com", IAMOAuth2SDK.getInstance(context)))
                .append("/sheet/Apr_18_2018_4_1563544")
                .append("/appsheet/compressedJS/")
                .append("chart_compressed.js")
                .toString();

    }

    public static String getContactsCountUrl(String id) {
        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getContactsCountUrl ");
        return getContactsUrl().append("/api/v1/accounts/").append(id).append("/contacts?").toString();
    }

    public static StringBuilder getZohoDomainUrl() {

        String zohoDomainUrl = NetworkUtilPreview.getTransformedUrl("http://www.zoho.com", IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext()));
        return new StringBuilder(zohoDomainUrl);
    }

    public static StringBuilder getOneTimeImportUrl(Context context) {
        // Signed-in users get the authenticated remote-document import path, others the viewer
        // import path with file=import.
        if (IAMOAuth2SDK.getInstance(context.getApplicationContext()).isUserSignedIn()) {
            return getDocsUrl(context).append("/sheet")
                    .append("/authremotedoc.do?devicetype=handheld");
        } else {
            return getDocsUrl(context).append("/sheet")
                    .append("/importview.do?proxyURL=viewer&file=import&mode=handheld");
        }

    }

    public static String getFormulaDescriptionUrl(Context context, String functionName) {
        // functionName is appended unencoded with an '.html' suffix, e.g. 'SUM' gives
        // .../html/functions/en/SUM.html.
        return getDocsUrl(context).append("/sheet")
                .append("/html/functions/en/").append(functionName + ".html").toString();
    }

    public static String getImageUploadUrl(Context context) {
        return getDocsUrl(context).append("/sheet")
                .append("/muploadimageaction.do").toString();
    }


    /**
     * @return image library doc listing url
     */
    public static String getMyLibraryUrl(Context context, int offset, int pageLimit, long modifiedTime) {
         return getDocsApiUrl().append("/files/v1/files")
                .append("?category=").append("imagelibrary")
                .append("&scope=docsapi")
                 .toString();

    }

    /**
     * @return image library thumb-nail url
     */
    public static String getImageLibraryThumbnailUrl(String workdriveId, int w, int h) {
        // Example: w 200 and h 150 give <docs base>/thumbnail/<workdriveId>?width=200&height=150.
        return getDocsUrl(SpreadsheetHolderPreview.getInstance().getApplicationContext()).append("/thumbnail/").append(workdriveId).append("?width=")
                .append(w).append("&height=").append(h).toString();

    }

    /**
     *
     * @param workdriveId
     * @return url for fetching final image resource of image library
     */
    public static String getLibraryImageMaxResUrl(String workdriveId) {
        // Builds <docs api base>/files/v1/content/<workdriveId>?scope=docsapi.
        return getDocsApiUrl().append("/files/v1/").append("content").append("/")
                .append(workdriveId).append("?").append("scope=docsapi").toString();
    }

    public static String getChartViewAction(Context context) {
        return getDocsUrl(context).append("/sheet").append("/mchartviewaction.do").toString();
    }

    public static String getEncodedHtml(String html) {
        // Uri.encode percent-encodes every character other than letters, digits and the unreserved
        // marks.
        return Uri.encode(html);
    }

    public static String getDeviceLoginClearUrl(Context context) {
        // The accounts server base comes from a string resource and goes through the same
        // transform before the sessions fragment is appended.
        String baseUrl = getTransformedUrl(context.getString(R.string.iam_server_url), IAMOAuth2SDK.getInstance(context));
        return baseUrl.concat("/u/h#sessions/userconnectedmobileapps");
    }

    /**
     * add android as an extra OAuth param
     *
     * @return HashMap
     */
    public static HashMap<String, String> getOAuthParams() {
        // A new map on each call, so callers may add entries without affecting others.
        HashMap<String, String> extraParamsMap = new HashMap<>();
        extraParamsMap.put("is_android", "true");
        return extraParamsMap;
    }

    /**
     * Example: signed in with location 'cn' and base domain 'x.com' returns 'x.com.cn'; a base
     * domain already containing '.cn', or any other location, returns the base domain unchanged.
     */
    public static String getWMSTransformedDomain(Context context) {

        IAMOAuth2SDK iamOAuth2SDK = IAMOAuth2SDK.getInstance(context);
        if (iamOAuth2SDK.isUserSignedIn()) {
            if (iamOAuth2SDK.getCurrentUser().getDCLData() != null) {
                StringBuilder baseDomain = new StringBuilder(iamOAuth2SDK.getCurrentUser().getDCLData().getBaseDomain());
                ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getWMSTransformedDomain " + baseDomain);
                if ("cn".equalsIgnoreCase(iamOAuth2SDK.getCurrentUser().getDCLData().getLocation())) {
                    if (!baseDomain.toString().contains(".cn")) {
                        return iamOAuth2SDK.getCurrentUser().getDCLData().getBaseDomain() + ".cn";
                    } else {
                        return iamOAuth2SDK.getCurrentUser().getDCLData().getBaseDomain();
                    }
                } else {
                    return iamOAuth2SDK.getCurrentUser().getDCLData().getBaseDomain();
                }
            }
        }

        // Reached only when the user is signed out or has no DCL data; the fixed default domain is
        // returned.
        ZSLoggerPreview.LOGD(NetworkUtilPreview.class.getSimpleName(), "getWMSTransformedDomain DCLDATA NULL FATAL ");
        return "zoho.com";
    }

    public static String getPictureToWorkbookUrl(Context context) {
        // The path is appended as '/' plus 'sheet/...', giving the same shape <docs
        // base>/sheet/pictureDataToWorkbook.do as the other docs builders.
        return getDocsUrl(context).append("/").append("sheet/pictureDataToWorkbook.do").toString();
    }
}
