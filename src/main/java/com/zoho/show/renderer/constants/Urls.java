/*
 * Holds the server base addresses and the request paths used to build request URLs. The server
 * fields are public and mutable. docs_server and contacts_server have no initial value and stay
 * null until setDocsUrl runs. That call fills them either through transformURL on the object from
 * getIAMsdk() or from a system property.
 */
package com.zoho.show.renderer.constants;

public class Urls {

    //set the server url
    public static String docs_server;
    /**
     * These servers have fixed defaults but are not final, so any code can reassign them at run
     * time.
     */
    public static String accounts_server = "https://accounts.example";
    public static String mail_server = "https://mail.example";
    public static String font_server = "https://webfonts.example";
    public static String gadgets_server = "https://gadgets.example";
    public static String devdocs_server = "https://docsdev.example";
    public static String docs_alterate_server = "https://automation.example";

    public static String contacts_server;

    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * iamsdkenable is a boxed Boolean unboxed by the if, so passing null throws a
     * NullPointerException.
     */
    public static void setDocsUrl(String url, Boolean iamsdkenable) {
        if (iamsdkenable) {
            // Both addresses go through the same transformURL of the object returned by
            // ShowConfig.getConfig().getIAMsdk().
            docs_server = ShowConfig.getConfig().getIAMsdk().transformURL(url);
            contacts_server = ShowConfig.getConfig().getIAMsdk().transformURL("https://contacts.example");
        } else {
            // the local server setting, when set, stands for every server the slides call
            docs_server = System.getProperty("workdrive.base.url", url);
            contacts_server = System.getProperty("workdrive.base.url", "https://contacts.example");
        }
    }
    //post urls
    public static String uploadServer = "https://upload.example/postservlet";

    public static String show_context = "/show";

    //get urls
    public static String image_request = "/m_image.do?";
    public static String get_acs_installationid = "/api/mobile/private/getinsid";
    public static String acs_register = "/api/mobile/private/notification";
    public static String get_slide_data = "/api/mobile/private/slidesdata";
    public static String get_document = "/api/mobile/private/getmobiledocument";
    public static String refresh_document = "/api/mobile/private/modifieddata";
    public static String apply_delta = "/delta";
    public static String get_public_document = "/api/mobile/public/getpublicmobiledocument";
    public static String refresh_public_document = "/api/mobile/public/modifieddata";
    public static String embedImageUrl = "/show/embedimages/default.jpg";
    public static String twitterImageUrl = "/show/embedimages/twitterembed.jpg";
    public static String addrResource= "/show/api/mobile/private/adddocdataresource";
    public static String addImportId = "/show/api/mobile/private/adddocdataimport?rsrcid=";
    public static String getImportStatus = "/show/api/mobile/private/getimportstatus?rsrcid=";
    public static String getFileSize = "/show/api/mobile/private/resourcesize?rsrcid=";
    public static String importid = "&importid=";
    public static String importStatus = "/show/api/mobile/private/getdocdataimportstatus?importid=";
    public static String deleteImportId = "/show/api/mobile/private/deletedocdataimport?importid=";
    public static final String TWITTERFEED_LIVE="/show/api/mobile/private/getlivefeeds?";
    public static final String TWITTERFEED_BULK_REQUEST="/show/api/mobile/private/getbulkfeeds?";
    public static final int REQUEST_RANGE = 5;
}
