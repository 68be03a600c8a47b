/*
 * Collects string keys, HTTP header names and values, error-code strings, integer request codes
 * and byte sizes under one Constants interface, split into nested holders by topic. It holds no
 * state and runs no logic. Every member is a compile-time const val, so its value is inlined
 * wherever it is used, and callers must be recompiled after a change. Members are reached by
 * qualified name, such as Constants.ApiKey.HTTP_GET, whether the holder is an object or an
 * interface with a companion object. Several values appear again under other names or holders, and
 * these copies are not linked, so editing one leaves the others unchanged.
 */
package com.zoho.workdrive.webservice

/**
 * Constants serves only as a namespace: its nested interfaces and objects are implicitly static,
 * so nothing has to implement Constants to reach them.
 */
interface  Constants {


     object Common {

         const val EMPTY_STRING: String = ""
     }

     /**
      * Like the other nested interfaces here, QueryCriteria keeps its constants in a companion
      * object, and Kotlin lets callers write
      * Constants.QueryCriteria.QUERY_CRITERIA_FILE_SHARED_TO_ME without naming the companion.
      */
     interface QueryCriteria {

        companion object {

            /**
             * Both tokens are lowercase strings with no separators, and because they are inlined,
             * any change to their text reaches every use.
             */
            const val QUERY_CRITERIA_FILE_SHARED_TO_ME:String = "sharedtome"
            const val QUERY_CRITERIA_FILE_SHARED_TYPE:String = "sharedtype"
        }
    }

    interface ApiTYPE{

        companion object {
            /**
             * LINKS holds the same text as Files.links, but the two are separate constants.
             */
            const val  LINKS: String ="links"
        }
    }

     interface ApiKey{

        companion object{

            /**
             * The method names are upper case because HTTP method tokens are case-sensitive.
             */
            const val HTTP_GET:String = "GET"
            const val HTTP_POST:String = "POST"
            /**
             * PROJECT_TOKEN holds a custom header name, while AUTHORIZATION and COOKIE hold
             * standard ones; HTTP matches header names without regard to case.
             */
            const val PROJECT_TOKEN = "x-auth-id"
            const val AUTHORIZATION = "Authorization"
            const val COOKIE: String = "Cookie"

        }

     }

    interface ExternalShareKeys
    {
        companion object {
            /**
             * This companion mixes String keys, header names and values, error-code strings, Int
             * codes and Long byte sizes, so check a member's declared type before reusing it
             * somewhere new.
             */
            const val CONSTANT_API_ITEM_TYPE:String = "api_item_type"
            const val CONSTANT_IS_TO_DO_API_CALL:String = "isToDoAPICall"
            const val IS_FROM_EXTERNAL_SHARE:String = "is_from_external_share"
            const val IS_DOWNLOAD_SERVER_API:String = "download_server_api"
            const val EXTERNAL_SHARE_BASE_URL:String = "external_share_base_url"
            const val EXTERNAL_SHARE_DOMAIN="external_share_base_domain"
            const val EXTERNAL_SHARE_COOKIE:String = "external_share_cookie"
            const val PUBLIC_LINK_TEMP_COOKIE:String = "TempCookie"
            /**
             * Unlike the bare key names around it, ZDOCS_COOKIE is a complete name=value pair in
             * cookie syntax and can go into a Cookie header value as is; cookie syntax joins
             * several such pairs with "; ".
             */
            const val ZDOCS_COOKIE:String = "ZDT_IPRC=1"



            const val EXTERNAL_SHARE_BUNDLE:String = "external_share_bundle"
            const val EXTERNAL_SHARE_PREVIEW_OBJECT:String = "external_share_preview_object"
            const val EXTERNAL_SHARE_IS_ZOHO_FILE_TYPE:String = "is_zoho_file_type"
            const val EXTERNAL_SHARE_PREVIEW_URL="external_share_preview_url"
            const val EXTERNAL_SHARE_SHORTEN_URL="external_share_shorten_url"


            /**
             * FILE_DOWNLOAD_TYPE is a String, while the three FILE_DOWNLOAD_* values below are the
             * Ints 8001 to 8003, distinct from every other code in this holder.
             */
            const val FILE_DOWNLOAD_TYPE:String = "FILE_DOWNLOAD_TYPE"

            const val FILE_DOWNLOAD_DEFAULT:Int = 8001

            const val FILE_DOWNLOAD_EXTERNAL_SHARE_CAN_DOWNLOAD:Int = 8002

            const val FILE_DOWNLOAD_EXTERNAL_SHARE_DOWNLOAD_STOPPED:Int = 8003


            /**
             * PASSWORD_PROTECTED_ERROR_CODE, INVALID_PWD_CODE and USER_DATA_ERROR_CODE are
             * Strings, not numbers, so any comparison against them has to be done as text.
             */
            const val PASSWORD_PROTECTED_ERROR_CODE:String = "R901"

            const val INVALID_PWD_CODE:String = "R222"

            const val IAM_OAUTH_SCOPE_KEY:String = "oauth-scope"

            /**
             * IAM_OAUTH_SCOPE_VALUE and IAM_OAUTH_SERVICE_VALUE hold the same text as the oauth
             * scope and service values in UploadApiKeys and UploadApiValue, and
             * IAM_OAUTH_SERVICE_TEAM_DERIVE_VALUE repeats IAM_OAUTH_SERVICE_VALUE exactly.
             */
            const val IAM_OAUTH_SCOPE_VALUE:String = "files"

            const val IAM_OAUTH_SERVICE_KEY:String = "oauth-service"

            const val IAM_OAUTH_SERVICE_VALUE:String = "TeamDrive"

            const val IAM_OAUTH_SERVICE_TEAM_DERIVE_VALUE:String = "TeamDrive"

            /**
             * Some of the upper-case keys from here on hold generic text, such as "ID" for
             * EXTERNAL_SHARE_GENERATED_LINK_ID and "STATUS" for EXTERNAL_LINK_STATUS, so searching
             * by value finds unrelated matches; search by constant name instead.
             */
            const val EXTERNAL_SHARE_LINK_USER_DATA:String = "LINK_USER_DATA"

            const val EXTERNAL_SHARE_REQUEST_USER_DATA:String = "REQUEST_USER_DATA"

            const val EXTERNAL_SHARE_USER_ID:String = "USER_ID"

            const val EXTERNAL_SHARE_RESOURCE_ID:String = "RESOURCE_ID"

            const val EXTERNAL_SHARE_DOWNLOAD_URL:String = "DOWNLOAD_URL"

            const val EXTERNAL_SHARE_IS_EXPIRED:String = "IS_EXPIRED"

            const val EXTERNAL_SHARE_EXPIRATION_DATE:String = "EXPIRATION_DATE"

            const val EXTERNAL_SHARE_GENERATED_LINK_ID:String = "ID"

            const val EXTERNAL_SHARE_LINK_ID:String = "LINK_ID"

            const val EXTERNAL_SHARE_PASSWORD_PROTECTED = "PASSWORD_PROTECTED"

            const val EXTERNAL_SHARE_ALLOW_DOWNLOAD:String = "ALLOW_DOWNLOAD"

            const val EXTERNAL_LINK_STATUS:String = "STATUS"

            const val EXTERNAL_SHARE_USER_NAME:String = "USER_NAME"

            const val  EXTERNAL_SHARE_EXPANDED_URL:String = "EXPANDED_URL"



            /**
             * These four keys use mixed case, and "Required Fields" contains a space, so they must
             * be matched exactly as written, unlike the upper-case keys above.
             */
            const val EXTERNAL_SHARE_USER_REQUIRED_FIELDS_KEY:String = "Required Fields"

            const val EXTERNAL_SHARE_USER_DATA_NAME_KEY:String = "Name"

            const val EXTERNAL_SHARE_USER_DATA_EMAIL_KEY:String = "Email"

            const val EXTERNAL_SHARE_USER_DATA_PHONE_KEY:String = "Phone"


            const val USER_DATA_ERROR_CODE:String = "R902"



            /**
             * EPUB_TOC_FILE_PATH and EPUB_UNZIP_FILE_PATH each hold a single word with no path
             * separator.
             */
            const val EPUB_CURRENT_CHAPTER:String = "current_chapter"

            const val EPUB_TOC_FILE_PATH:String = "toc"

            const val EPUB_UNZIP_FILE_PATH:String = "unzipped"

            /**
             * 7001 stands apart from the other Int codes in this holder, which fall in 1201–1225,
             * 8001–8003 and 8881–8884.
             */
            const val TYPE_EXTERNAL_SHARE_GET_FILE_LIST:Int = 7001


            const val EXTERNAL_COLLECTION_NAME:String = "COLLECTION_NAME"

            const val EXTERNAL_COLLECTION_CREATOR_NAME:String = "CREATOR"

            const val EXTERNAL_COLLECTION_UPLOADER_NOTE:String = "UPLOADER_NOTE"

            const val EXTERNAL_COLLECTION_NOTIFY_UPLOAD:String = "NOTIFY_UPLOAD"

            const val EXTERNAL_COLLECTION_REQUEST_FIELDS:String = "REQUEST_FIELDS"

            const val EXTERNAL_COLLECTION_UPLOAD_LIMIT_PER_USER:String = "UPLOAD_LIMIT_PER_USER"

            const val EXTERNAL_COLLECTION_UPLOAD_FILE_SIZE_LIMIT:String = "UPLOAD_FILE_SIZE_LIMIT"

            const val EXTERNAL_COLLECTION_UPLOAD_FILE_SIZE_LIMIT_IN_BYTES:String = "UPLOAD_FILE_SIZE_LIMIT_IN_BYTES"

            const val EXTERNAL_UPLOAD_URL:String = "externalUploadUrl"

            const val IS_OFFLINE_PARENT:String = "is_offline_parent"

            /**
             * CONTENT_TYPE is spelled "Content-type", which still matches "Content-Type" because
             * HTTP header names are case-insensitive.
             */
            const val USER_AGENT:String = "User-Agent"

            /**
             * The value ends in a slash, the separator in the product/version form of a User-Agent
             * value.
             */
            const val DOCS_USER_AGENT:String = "Zoho Docs/"

            const val CONTENT_TYPE:String = "Content-type"

            const val CONTENT_TYPE_ALL:String = "*/*"




            const val CONTENT_TYPE_APPLICATION_JSON:String = "application/json"

            const val ACCEPT:String = "Accept"

            /**
             * Despite the _VALUE suffix, COOKIE_VALUE holds the header name "Cookie", the same
             * text as ApiKey.COOKIE.
             */
            const val  COOKIE_VALUE:String = "Cookie"

            /**
             * Codes 1211–1217 are declared in descending order, from ORGANIZATION_LIST at 1217
             * down to TEAMS_LIST at 1211, and they do not overlap the bottom-sheet codes 1201–1207
             * or the file-action codes 1221–1225.
             */
            const val ORGANIZATION_LIST = 1217

            const val ORG_FOLDERS_FILES_LIST=1216

            const val SHARED_WITH_FILES_LIST = 1215

            const val PRIVATE_SPACE_FILES_LIST = 1214

            const val SUB_FOLDER_FILES_LIST = 1213

            const val TEAM_FOLDER_FILES_LIST = 1212

            const val TEAMS_LIST = 1211

            const val  BUNDLE_FILE_PERMISSION = "file_permission"

            const val SHARE_ACCESS_LEVEL = "shareAccessLevel"

            const val SHARE_SELECTED_ACCESS_LEVEL = "selectedAccessLevel"

            /**
             * Declaration order does not follow numeric order here: 8883, 8882 and 8881 come
             * first, and 8884 comes last.
             */
            const val SHARE_ORG_FOLDER_PERMISSIONS = 8883

            const val SHARE_TEAM_PERMISSIONS = 8882

            const val SHARE_COLLABORATORS_PERMISSIONS = 8881

            const val SHARE_ANY_ONE_ON_INTERNET_PERMISSIONS = 8884



            /**
             * In this run, TEAM_LIST (1201) is declared after ORG_FOLDER_LIST (1202), and the
             * codes up to 1207 are all taken, so the next free number is 1208.
             */
            const val BOTTOM_SHEET_ORG_FOLDER_LIST = 1202

            const val BOTTOM_SHEET_TEAM_LIST = 1201

            const val BOTTOM_SHEET_TEAM_FOLDER_LIST = 1203

            const val BOTTOM_SHEET_LOAD_TEAMS = "load_teams"

            const val BOTTOM_SHEET_LOAD_TEAM_FOLDER = "load_team_folder"


            const val BOTTOM_SHEET_DB_SELECTION = "selection_string"

            const val BOTTOM_SHEET_DB_SELECTION_ARGUMENTS = "selection_string_arg"


            const val BOTTOM_SHEET_FILE_TYPE_LIST = 1204

            const val BOTTOM_SHEET_DATE_LIST = 1205

            const val BOTTOM_SHEET_PRIVATE_FILE_TYPE_LIST = 1206

            const val BOTTOM_SHEET_TEAM_FOLDER_FILE_TYPE_LIST = 1207


            /**
             * WORK_DRIVE_FILE_ACTION_TYPE is a String key, while the five codes below are the
             * consecutive Ints 1221 to 1225.
             */
            const val WORK_DRIVE_FILE_ACTION_TYPE = "wd_file_action_type"

            const val WORK_DRIVE_FILE_ACTION_MOVE = 1221

            const val WORK_DRIVE_FILE_ACTION_COPY = 1222

            const val WORK_DRIVE_SELECT_FOLDER = 1223

            const val WORK_DRIVE_SEARCH_FILE = 1224

            const val WORK_DRIVE_FILE_UPLOAD = 1225



            const val DUMMY_CONTACT = 1111


            const val LICENSE_DEFAULT_VALUE = -12345




            const val IS_LICENSE_UPDATED = "is_license_updated"


            /**
             * The group codes (2, 5, 6) and the device-management codes (4, 5) both use 5, so a
             * single field cannot hold values from both sets without ambiguity.
             */
            const val GROUP_WORK_DRIVE_GROUPS: Int = 2

            const val GROUP_IAM_ORG_GROUPS: Int = 5

            const val GROUP_APP_GROUPS: Int = 6


            const val DEVICE_MANAGEMENT_APP_TYPE: Int = 4

            const val DEVICE_MANAGEMENT_OS_TYPE: Int = 5


            const val OFFLINE_ENABLED_TEAMIDS_JSON_KEY: String = "OFFLINE_ENABLED_TEAMIDS"


            /**
             * 250*1024*1024 gives 262,144,000 bytes and 1024*1024*1024 gives 1,073,741,824 bytes;
             * both stay below Int.MAX_VALUE (2,147,483,647), so the products are exact whether the
             * multiplication runs in Int or Long.
             */
            const val TWO_FIFTY_MB_BYTES: Long = 250*1024*1024
            const val ONE_GB_BYTES: Long = 1024*1024*1024


        }
    }

    interface UploadApiKeys
    {
        companion object{

            const val UPLOAD_CHECK_FILE_NAME:String = "checkfilename"
            /**
             * The names in this companion combine standard headers (Content-Range, Connection,
             * Content-Length) with custom ones prefixed "x-", along with a few plain parameter
             * names such as "charset" and "folderid".
             */
            const val CONTENT_RANGE:String = "Content-Range"

            const val ASSURED_RESPONSE:String = "x-assured-response"
            const val IS_SAME_THREAD:String = "is_same_thread"
            const val UPLOAD_POST_SERVLET_AGENT:String = "x-upload-agent"
            const val UPLOAD_POST_SERVLET_FILE_NAME:String= "x-filename"
            const val UPLOAD_POST_SERVLET_CONTENT_TYPE:String = "x-content_type"
            const val UPLOAD_POST_SERVLET_STREAM_MODE:String = "x-streammode"
            const val UPLOAD_POST_SERVLET_SERVICE:String = "x-service"
            /**
             * "upload-id", UPLOAD_POST_SERVLET_X_UPLOAD_ID's "x-upload-id" and the response header
             * "x-uploadid" differ only by a prefix and a hyphen, so choose by constant name rather
             * than retyping the text.
             */
            const val UPLOAD_POST_SERVLET_UPLOAD_ID:String = "upload-id"
            const val UPLOAD_POST_SERVLET_PARENT_ID:String = "x-parent_id"
            const val UPLOAD_POST_SERVLET_OVERRIDE_NAME:String = "x-override-name-exist"
            const val UPLOAD_POST_SERVLET_EXTERNAL_SERVICE:String = "x-fclient-version"
            const val UPLOAD_POST_SERVLET_UPLOAD_TO:String = "x-uploadTo"
            const val UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID:String = "x-uploadid"
            const val UPLOAD_POST_SERVLET_CHARSET:String = "charset"
            const val UPLOAD_POST_SERVLET_API:String = "upload"
            const val UPLOAD_POST_SERVLET_ACTION_ID:String = "action-id"
            const val UPLOAD_POST_SERVLET_CONNECTION:String = "Connection"

            const val UPLOAD_POST_SERVLET_INVOKER:String = "invoker"

            /**
             * These hold the same text as IAM_OAUTH_SCOPE_KEY and IAM_OAUTH_SERVICE_KEY in
             * ExternalShareKeys.
             */
            const val UPLOAD_POST_SERVLET_OAUTH_SCOPE:String = "oauth-scope"

            const val UPLOAD_POST_SERVLET_OAUTH_SERVICE:String = "oauth-service"

            const val UPLOAD_POST_SERVLET_X_UPLOAD_ID:String = "x-upload-id"

            const val UPLOAD_POST_SERVLET_CONTENT_LENGTH:String = "Content-Length"


            /**
             * The value constants from here down repeat entries in UploadApiValue; the two sets
             * are separate, so both must be edited to keep them equal.
             */
            const val UPLOAD_POST_SERVLET_CHARSET_VALUE:String = "utf-8"

            const val UPLOAD_POST_SERVLET_CONNECTION_VALUE:String = "Keep-Alive"

            /**
             * The stream mode is kept as the String "1" rather than an Int, so it can be set
             * directly as header text.
             */
            const val UPLOAD_POST_SERVLET_STREAM_MODE_VALUE:String = "1"

            const val UPLOAD_POST_SERVLET_INVOKER_VALUE:String = "Upload"

            const val UPLOAD_POST_SERVLET_OAUTH_SERVICE_VALUE:String = "TeamDrive"

            const val UPLOAD_POST_SERVLET_OAUTH_SCOPE_VALUE:String = "files"

            const val UPLOAD_POST_SERVLET_UPLOAD_TO_VALUE:String = "myfolders"

            const val  UPLOAD_POST_SERVLET_SERVICE_VALUE:String = "WD"

            const val FOLDER_ID:String = "folderid"
        }
    }

    /**
     * UploadApiValue is an object rather than an interface with a companion, but callers use the
     * same qualified syntax; beyond upload header values it also holds external-link request codes
     * and string keys, plus three values with no copy in UploadApiKeys (EXTERNAL_SERVICE, AGENT
     * and SERVICE_VALUE_LOCAL).
     */
    object UploadApiValue
    {
        const val UPLOAD_POST_SERVLET_CHARSET_VALUE:String = "utf-8"

        const val UPLOAD_POST_SERVLET_SERVICE_VALUE:String = "WD"

        const val UPLOAD_POST_SERVLET_OAUTH_SERVICE_VALUE:String = "TeamDrive"

        const val UPLOAD_POST_SERVLET_OAUTH_SCOPE_VALUE:String = "files"

        const val UPLOAD_POST_SERVLET_STREAM_MODE_VALUE:String = "1"

        const val UPLOAD_POST_SERVLET_INVOKER_VALUE:String = "Upload"


        const val UPLOAD_POST_SERVLET_CONNECTION_VALUE:String = "Keep-Alive"

        const val  UPLOAD_POST_SERVLET_EXTERNAL_SERVICE_VALUE:String = "2"

        const val UPLOAD_POST_SERVLET_AGENT_VALUE:String = "Android"

        const val UPLOAD_POST_SERVLET_UPLOAD_TO_VALUE:String = "myfolders"

        // Although this holder mostly carries values, this entry is a header name, with the same
        // text as its namesake in UploadApiKeys.
        const val UPLOAD_POST_RESPONSE_HEADER_UPLOAD_ID:String = "x-uploadid"


        const val UPLOAD_POST_SERVLET_SERVICE_VALUE_LOCAL:String = "EX4"


        const val CONSTANT_LINK:String = "externalLink"


        // The link codes use 9981, 9990 and 9992–9999, and ACTIVITY_VIEWER_REQUESTCODE takes 9991,
        // so every number from 9990 to 9999 is in use and a new code needs a number outside that
        // run.
        const val TYPE_EXTERNAL_LINK:Int = 9981

        const val TYPE_CREATE_EXTERNAL_LINK:Int = 9992

        const val TYPE_UPDATE_EXTERNAL_LINK:Int = 9993

        const val TYPE_DELETE_EXTERNAL_LINK:Int = 9994

        const val REQUEST_CREATE_EXTERNAL_LINK:Int = 9995

        const val REQUEST_UPDATE_EXTERNAL_LINK:Int = 9996

        const val TYPE_GET_EXTERNAL_LINK:Int = 9997

        const val TYPE_UPDATE_PERMALINK_SETTING:Int = 9998

        const val TYPE_DELETE_PERMALINK_PERMISSION:Int = 9999

        const val TYPE_GET_EXTERNAL_LINK_PSW:Int = 9990


        const val REQUEST_TYPE_LINK:String = "linkRequestType"

        const val IS_FROM_PRIVATE_SPACE_LIST:String = "is_from_private_space_list"

        const val IS_FROM_ON_BOARDING:String = "is_from_on_boarding"


        const val ACTIVITY_VIEWER_REQUESTCODE:Int = 9991
    }

    /**
     * GroupMembers, EVENTS, Contacts, Comments and Files each hold a lowercase TYPE string; Files
     * adds more lowercase strings under constant names that are lowercase as well.
     */
    object GroupMembers {
        const val TYPE: String = "groupmembers"
    }

    object EVENTS {
        const val TYPE: String = "events"
    }

    object Contacts {
        const val TYPE: String = "contacts"
    }

    object Comments {

        const val TYPE:String = "comments"
    }
    object Files {
        const val  TYPE: String = "files"
        const val custommetadata: String = "custommetadata"
        const val  permissions: String = "permissions"
        const val  copy: String = "copy"
        const val previewinfo: String = "previewinfo"
        /**
         * This holds the same text as ApiTYPE.LINKS.
         */
        const val links: String = "links"

    }

}
