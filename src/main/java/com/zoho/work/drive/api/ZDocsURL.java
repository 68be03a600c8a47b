/*
 * Builds the request URLs the app uses for push registration, contact photos, previews, media
 * streaming, downloads and public share links. Every method is static. getRequiredURL switches on
 * an integer request type. It picks local test hosts or production hosts from
 * ZohoDocsApplication.is_local_api, and for several types it picks a regional host from
 * getZohoBaseDomain. Smaller helpers append the Android download-agent and orig=true query
 * parameters, map between share-link hosts and short region codes, and rewrite contact-photo URLs.
 * Results of getRequiredURL and getBaseURLForExternalShareURL go through
 * WorkDriveUrlHandler.pointAtBase before they are returned.
 */
package com.zoho.work.drive.api;

import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler;
import android.content.Context;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds a single instance created by init, but every URL builder is static and reads static fields
 * of ZohoDocsApplication rather than the stored context.
 */
public class ZDocsURL {

    private Context mContext;
    /**
     * Null until init runs; a later init call replaces the stored instance.
     */
    private static ZDocsURL mInstance;

    /**
     * Protected, so instances come from init or a subclass; it only stores the context.
     */
    protected ZDocsURL(Context context) {
        mContext = context;
    }

    public static ZDocsURL getInstance() {
        return mInstance;
    }

    /**
     * Must run before getInstance returns non-null; the static URL builders do not depend on it.
     */
    public static void init(Context context) {
        mInstance = new ZDocsURL(context);
    }

    /**
     * Returns the URL for one request type. id is concatenated into the path or query as given,
     * with no encoding. isExternalShareURL is a boxed Boolean that is unboxed for types 504, 122
     * and 3009, and for 108 outside local mode, so it must be non-null there. mediaType selects a
     * branch only in the video case. The method is synchronized on the class, so concurrent
     * callers build URLs one at a time.
     */
    public static synchronized String getRequiredURL(int requestType, String id, boolean isTrashView, int teamListPos, boolean isFolder, int mediaType, Boolean isExternalShareURL) {
        String url = "";

        switch (requestType) {
            // FCM registration
            case 121:
                // Unlike case 120, the host comes from the team drive URL, so it follows whatever
                // ZohoDocsApplication.team_drive_url holds at call time.
                url = IAMOAuthToken.getIAMTransformURL(ZohoDocsApplication.team_drive_url) + "/pushnotification/registration";
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FCM_REGISTER_API:" + url);
                break;

            // FCM instance id
            case 120:
                // The hosts here are fixed rather than region-aware; only the local flag changes
                // them.
                if(ZohoDocsApplication.is_local_api) {
                    url = IAMOAuthToken.getIAMTransformURL("https://workdrive.localzoho.com") + "/pushnotification/getinsid";
                } else {
                    url = IAMOAuthToken.getIAMTransformURL("https://workdrive.zoho.com") + "/pushnotification/getinsid";
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FCM_INSID_API:" + url);
                break;

            // Contact photo
            case 118:
            case 119:
                // The two modes build different paths: local mode asks for the thumbnail size
                // through the user file path, while production uses the download path with only
                // the ID.
                if (ZohoDocsApplication.is_local_api) {
                    url = IAMOAuthToken.getIAMTransformURL("https://contacts.localzoho.com") + "/file?t=user&ID=" + id + "&fs=thumb";
                } else {
                    url = IAMOAuthToken.getIAMTransformURL("https://contacts.zoho.com") + "/file/download?ID=" + id;
                }
                break;

            // Contact photo thumbnail, 404 when missing
            case 123:
                // Both modes share the same query string; only the host differs.
                if (ZohoDocsApplication.is_local_api) {
                    url = IAMOAuthToken.getIAMTransformURL("https://contacts.localzoho.com") + "/file/download?t=user&ID=" + id + "&fs=thumb&nps=404";
                } else {
                    url = IAMOAuthToken.getIAMTransformURL("https://contacts.zoho.com") + "/file/download?t=user&ID=" + id + "&fs=thumb&nps=404";
                }
                break;

            // WorkDrive direct download
            case 124:
                if (ZohoDocsApplication.is_local_api) {
                    url = IAMOAuthToken.getIAMTransformURL("https://workdrive.localzoho.com") + "/download/" + id;
                } else {
                    url = IAMOAuthToken.getIAMTransformURL("https://workdrive.zoho.com") + "/download/" + id;
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FCM_REGISTER_API:" + url);
                break;

            // TIFF preview
            case 3020:
            case 3025:
            case 3026:
            case 3027:
            case 3028:
            case 3029:
            case 3030:
                // Local mode returns raw preview data with orig=true and no agent parameter, and
                // it skips the region lookup.
                if (ZohoDocsApplication.is_local_api) {
                    url = "https://downloadserver.localzoho.com/workdrive/previewdata/" + id + "?orig=true";
                } else {
                    String domain = getZohoBaseDomain();
                    if (domain.equalsIgnoreCase("zoho.com")) {
                        url = "https://previewengine-accl." + domain + "/pdf/WD/" + id;
                    }else if (domain.equalsIgnoreCase("zoho.com.au")) {
                        url = "https://previewengine.zoho.com.au/pdf/WD/" + id;
                    } else if (domain.equalsIgnoreCase("zoho.com.cn")) {
                        url = "https://download.zoho.com.cn/v1/workdrive/previewdata/" + id;
                    } else if (domain.equalsIgnoreCase("zoho.eu")) {
                        url = "https://download.zoho.eu/v1/workdrive/previewdata/" + id;
                    } else if (domain.equalsIgnoreCase("zoho.in")) {
                        url = "https://previewengine.zoho.in/pdf/WD/" + id;
                    } else {
                        url = "https://previewengine-accl." + domain + "/pdf/WD/" + id;
                    }
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FILE_TYPE_TIFF:" + url);
                break;

            // File preview data
            case 116:
                if (ZohoDocsApplication.is_local_api) {
                    // Passing false makes the agent the first query parameter, giving
                    // .../v1/workdrive/previewdata/abc?x-dl-agent=Android for id abc.
                    url = appendDownloadUserAgent(IAMOAuthToken.getIAMTransformURL("https://downloadserver.localzoho.com") + "/v1/workdrive/previewdata/" + id, false);
                } else {
                    url = appendDownloadUserAgent(IAMOAuthToken.getIAMTransformURL("https://downloadserver.zoho.com") + "/v1/workdrive/previewdata/" + id, false);
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FILE_PREVIEW_DATA_URL:" + url);
                break;

            // Download server; 122 is the version download
            case 504:
            case 122:
            case 3009:
                if (ZohoDocsApplication.is_local_api) {
                    // In local mode only the version download, 122, uses the preview-data path;
                    // 504 and 3009 use the download path. Both end with ?orig=true.
                    if (requestType == 122)
                        url = "https://downloadserver.localzoho.com/v1/workdrive/previewdata/" + id + "?orig=true";
                    else
                        url = "https://downloadserver.localzoho.com/v1/workdrive/download/" + id + "?orig=true";

                } else {
                    String domain = getZohoBaseDomain();
                    // Shared-link downloads skip the region table and go to the stored
                    // external-share base URL; the agent parameter is also skipped below.
                    if (isExternalShareURL) {
                        url = ZohoDocsApplication.mWDExternalShareBaseUrl + "/api/v1/download/" + id;
                    } else {
                        // Every regional URL already carries ?orig=true, which is why the agent is
                        // appended with true below.
                        if (domain.equalsIgnoreCase("zoho.com")) {
                            url = "https://download-accl." + domain + "/v1/workdrive/previewdata/" + id + "?orig=true";
                        } else if (domain.equalsIgnoreCase("zoho.eu")) {
                            url = "https://download.zoho.eu/v1/workdrive/previewdata/" + id + "?orig=true";
                        } else if (domain.equalsIgnoreCase("zoho.in")) {
                            url = "https://download.zoho.in/v1/workdrive/previewdata/" + id + "?orig=true";
                        } else if (domain.equalsIgnoreCase("zoho.com.cn")) {
                            url = "https://download.zoho.com.cn/v1/workdrive/previewdata/" + id + "?orig=true";
                        } else if (domain.equalsIgnoreCase("zoho.com.au")) {
                            url = "https://download.zoho.com.au/v1/workdrive/previewdata/" + id + "?orig=true";
                        } else {
                            url = "https://download-accl." + domain + "/v1/workdrive/previewdata/" + id + "?orig=true";
                        }
                    }
                }

                if (!isExternalShareURL) {
                    url = appendDownloadUserAgent(url, true);
                }

                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL TYPE_DOWNLOAD_SERVER:" + url);
                break;

            // Team edition roles
            case 550:
                url = IAMOAuthToken.getIAMTransformURL(ZohoDocsApplication.team_drive_url) + "/api/v1/roles";

                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL TEAM_EDITION_ROLES:" + url);
                break;

            // Offline enabled teams
            case 554:
                // The property key is fixed in the query string, so id plays no part in this URL.
                url = IAMOAuthToken.getIAMTransformURL(ZohoDocsApplication.team_drive_url) + "/getappproperty.do?prop_key=OFFLINE_ENABLED_TEAMIDS";

                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL OFFLINE_ENABLED_TEAMS:" + url);
                break;
            // Writer PDF download
            case 108:
                // Local mode is checked first, so a local build never uses the external-share base
                // for this type, even when isExternalShareURL is true.
                if(ZohoDocsApplication.is_local_api){
                    url = IAMOAuthToken.getIAMTransformURL("https://writerm.localzoho.com") + "/writer/api/v1/private/" + id + "/download/pdf";
                }else if (isExternalShareURL) {
                    url = ZohoDocsApplication.mWDExternalShareBaseUrl + "/previewdata/"+id;
                } else{
                    // The base passed in ends with a slash, so the appended path starts without
                    // one.
                    url = IAMOAuthToken.getIAMTransformURL("https://docs.zoho.com/") + "writer/api/v1/private/" + id + "/download/pdf";
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL WRITER_PDF_DOWNLOAD_URL:" + url);
                break;

            // Video
            case 3007:
                // Only mediaType 1 gets the DASH manifest path. Any other value falls back to the
                // download host's preview data with no agent parameter.
                if(mediaType == 1){
                    if(ZohoDocsApplication.is_local_api){
                        url = IAMOAuthToken.getIAMTransformURL("https://previewengine.localzoho.com")+"/video/WD/"+id+"/dash_manifest";
                    }else{
                        url = IAMOAuthToken.getIAMTransformURL("https://previewengine.zoho.com")+"/video/WD/"+id+"/dash_manifest";
                    }
                }else{
                    if(ZohoDocsApplication.is_local_api){
                        url = IAMOAuthToken.getIAMTransformURL("https://downloadserver.localzoho.com") +"/workdrive/previewdata/"+id;
                    }else{
                        url = IAMOAuthToken.getIAMTransformURL("https://downloadserver.zoho.com") +"/workdrive/previewdata/"+id;
                    }
                }

                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FILE_TYPE_VIDEO:"+mediaType+":" + url);
                break;
            // Audio
            case 3008:
                if(ZohoDocsApplication.is_local_api){
                    // As in case 116, the agent becomes the first query parameter, but the
                    // production host here differs from the one case 116 uses.
                    url = appendDownloadUserAgent(IAMOAuthToken.getIAMTransformURL("https://downloadserver.localzoho.com")+"/v1/workdrive/previewdata/"+id,false);
                }else{
                    url = appendDownloadUserAgent(IAMOAuthToken.getIAMTransformURL("https://download.zoho.com")+"/v1/workdrive/previewdata/"+id,false);
                }
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL FILE_TYPE_AUDIO:"+mediaType+":" + url);
                break;

            default:
                // Any request type not matched above ends up here, including unknown codes.
                url = IAMOAuthToken.getIAMTransformURL(ZohoDocsApplication.team_drive_url) + "/previewdata/" + id;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getRequiredURL default:" + url);
        }
        // Every branch assigns a concatenated string, and the result goes through
        // WorkDriveUrlHandler.pointAtBase before it is returned.
        return url == null ? null : WorkDriveUrlHandler.pointAtBase(url);
    }

    /**
     * Returns null for null input. Only the http form of the transformed contacts prefix followed
     * by /file?t=user& is rewritten to the https download prefix, and every occurrence is
     * replaced. Any other URL comes back unchanged. The local flag chooses which host pair is
     * used.
     */
    public static String getUserZohoContactsURL(String zohoContactsUrl){

        if(zohoContactsUrl == null)
            return null;

        if(!ZohoDocsApplication.is_local_api) {
            zohoContactsUrl = zohoContactsUrl.replace(IAMOAuthToken.getIAMTransformURL("http://contacts.zoho.com") + "/file?t=user&", "https://contacts.zoho.com/file/download?");
        }else{
            zohoContactsUrl = zohoContactsUrl.replace(IAMOAuthToken.getIAMTransformURL("http://contacts.localzoho.com") + "/file?t=user&", "https://contacts.localzoho.com/file/download?");
        }

        return zohoContactsUrl;
    }


    /**
     * The caller states whether url already has a query; the method does not inspect it. With
     * true, .../x?orig=true becomes .../x?orig=true&x-dl-agent=Android. With false, .../x becomes
     * .../x?x-dl-agent=Android. Null passes through.
     */
    public static String appendDownloadUserAgent(String url, boolean isQuestionMarkExist){
        if(url != null) {
            if (isQuestionMarkExist) {
                url = url + "&x-dl-agent=Android";
            } else {
                url = url + "?x-dl-agent=Android";
            }
        }
        return url;
    }

    /**
     * Same contract as appendDownloadUserAgent, adding orig=true after the agent parameter.
     */
    public static String appendDownloadUserAgentOrig(String url, boolean isQuestionMarkExist){
        if(url != null) {
            if (isQuestionMarkExist) {
                url = url + "&x-dl-agent=Android&orig=true";
            } else {
                url = url + "?x-dl-agent=Android&orig=true";
            }
        }
        return url;
    }

    /**
     * Resolves the base domain in three steps. It first reads the current user's DCL data from the
     * IAM SDK, checking the user, the DCL data and the domain for null. If any is null it falls
     * back to the value stored in ZDocsPreference, and if that is also null it uses the literal
     * default.
     */
    public static String getZohoBaseDomain(){
        String domain;
        if ((IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance()).getCurrentUser() != null) && (IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance()).getCurrentUser().getDCLData() != null) && (IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance()).getCurrentUser().getDCLData().getBaseDomain() != null)){
            domain = IAMOAuth2SDK.getInstance(ZohoDocsApplication.getInstance()).getCurrentUser().getDCLData().getBaseDomain();
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getZohoBaseDomain 1:" + domain);
        }else{
            // The preference value is used as it is; only null triggers the default below.
            domain = ZDocsPreference.instance.getDclBody();
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getZohoBaseDomain 2:" + domain);
        }
        if(domain == null ){
            domain = "zoho.com";
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getZohoBaseDomain NULL:" + domain);
        }
        return domain;
    }

    /**
     * Codes compare case-insensitively, and a null code throws NullPointerException at the first
     * comparison. com, li and any unrecognized code all give the same public host, switched only
     * by the local flag. au, cn, eu and in return their regional host in both modes. zohoBaseURL
     * is never null here, so the result always goes through pointAtBase.
     */
    public static String getBaseURLForExternalShareURL(String domainSelected) {
        String zohoBaseURL = "";
        if (domainSelected.equalsIgnoreCase("com")) {
            if(ZohoDocsApplication.is_local_api) {
                zohoBaseURL = "https://workdrive.localzohopublic.com";
            } else {
                zohoBaseURL = "https://workdrive.zohoexternal.com";
            }
        } else if (domainSelected.equalsIgnoreCase("au")) {
            zohoBaseURL = "https://workdrive.zohopublic.com.au";
        } else if (domainSelected.equalsIgnoreCase("cn")) {
            zohoBaseURL = "https://workdrive.zohopublic.com.cn";
        } else if (domainSelected.equalsIgnoreCase("eu")) {
            zohoBaseURL = "https://workdrive.zohopublic.eu";
        } else if (domainSelected.equalsIgnoreCase("in")) {
            zohoBaseURL = "https://workdrive.zohopublic.in";
        } else if(domainSelected.equalsIgnoreCase("li")){
            if(ZohoDocsApplication.is_local_api) {
                zohoBaseURL = "https://workdrive.localzohopublic.com";
            } else {
                zohoBaseURL = "https://workdrive.zohoexternal.com";
            }
        }else {
            if(ZohoDocsApplication.is_local_api) {
                zohoBaseURL = "https://workdrive.localzohopublic.com";
            } else {
                zohoBaseURL = "https://workdrive.zohoexternal.com";
            }
        }
        return zohoBaseURL == null ? null : WorkDriveUrlHandler.pointAtBase(zohoBaseURL);
    }

    /**
     * Inverse of getBaseURLForExternalShareURL, matched by host prefix. Regions come back
     * upper-case except com, which does no harm because the builders compare ignoring case. The
     * local public host maps to Localzoho, which those builders treat as an unrecognized code. Any
     * URL that matches no prefix, including an http one, yields com. A null URL throws
     * NullPointerException.
     */
    public static String getDomainForExternalShareURL(String publicLinkURL) {
        String domain;
        if (publicLinkURL.startsWith("https://workdrive.zohoexternal.com")) {
            domain = "com";
        } else if (publicLinkURL.startsWith("https://workdrive.zohopublic.eu")) {
            domain = "EU";
        } else if (publicLinkURL.startsWith("https://workdrive.zohopublic.in")) {
            domain = "IN";
        } else if (publicLinkURL.startsWith("https://workdrive.zohopublic.com.cn")) {
            domain = "CN";
        } else if (publicLinkURL.startsWith("https://workdrive.zohopublic.com.au")) {
            domain = "AU";
        }else if(publicLinkURL.startsWith("https://workdrive.localzohopublic.com")){
            domain = "Localzoho";
        }
        else {
            domain = "com";
        }
        return domain;
    }

    /**
     * A null code selects the production external host without checking the local flag, and so
     * does li. au and cn use the files host, while eu and in use a download host. resourceId is
     * appended unencoded, so a null one becomes the text null.
     */
    public static String getExternalShareDownloadURL(String domainSelected, String resourceId) {
        String downloadURL = "";
        if (domainSelected == null) {
            downloadURL = "https://files.zohoexternal.com/public/workdrive-external/download/" + resourceId;
        } else if (domainSelected.equalsIgnoreCase("com")) {
            if(ZohoDocsApplication.is_local_api) {
                downloadURL = "https://files.localzohoexternal.com/public/workdrive-external/download/" + resourceId;
            } else {
                downloadURL = "https://files.zohoexternal.com/public/workdrive-external/download/" + resourceId;
            }
        } else if (domainSelected.equalsIgnoreCase("AU")) {
            downloadURL = "https://files.zohopublic.com.au/public/workdrive-public/download/" + resourceId;
        }else if (domainSelected.equalsIgnoreCase("CN")) {
            downloadURL = "https://files.zohopublic.com.cn/public/workdrive-public/download/" + resourceId;
        }else if (domainSelected.equalsIgnoreCase("EU")) {
            downloadURL = "https://download.zohopublic.eu/public/workdrive-public/download/" + resourceId;
        }else if (domainSelected.equalsIgnoreCase("IN")) {
            downloadURL = "https://download.zohopublic.in/public/workdrive-public/download/" + resourceId;
        }else if(domainSelected.equalsIgnoreCase("li")){
            downloadURL = "https://files.zohoexternal.com/public/workdrive-external/download/" + resourceId;
        }
        else {
            if (ZohoDocsApplication.is_local_api) {
                downloadURL = "https://files.localzohoexternal.com/public/workdrive-external/download/" + resourceId;
            } else {
                downloadURL = "https://files.zohoexternal.com/public/workdrive-external/download/" + resourceId;
            }
        }
        return downloadURL;
    }

    public static String getTopLevelDomainFromURL(String url){


        try {
            URL u = new URL(url);
            String topLevelDomain = u.getHost();
            String[] components = topLevelDomain.split("\\.");
            topLevelDomain = components[components.length - 1];
            return topLevelDomain;
        } catch (MalformedURLException e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZDocsURL getTopLevelDomainFromURL MalformedURLException:" + e.toString());
        }
        return "com";
    }

    /**
     * Adds ?orig=true unless the URL already ends with exactly that text. The check looks only at
     * the suffix, not at other query parameters. Null passes through.
     */
    public static String getOriginalDownloadFile(String downloadURL){
        if(downloadURL != null){
            if(!downloadURL.endsWith("?orig=true"))
                downloadURL = downloadURL + "?orig=true";
        }

        return downloadURL;
    }

    /**
     * Makes sure the ?orig=true suffix is present, then appends the agent with an ampersand, so
     * .../abc becomes .../abc?orig=true&x-dl-agent=Android. A URL that already ends with the
     * suffix only gains the agent.
     */
    public static String getOriginalDownloadFileWithUserAgent(String downloadURL){
        if(downloadURL != null){
            if(downloadURL.endsWith("?orig=true")){
                downloadURL = appendDownloadUserAgent(downloadURL,true);
            }
            else{
                downloadURL = appendDownloadUserAgent(downloadURL + "?orig=true", true);
            }

        }

        return downloadURL;
    }
}
