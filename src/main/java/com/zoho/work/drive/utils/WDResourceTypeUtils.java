/*
 * Holds the integer codes for library, group and file types, string keys for storage categories,
 * and lists of file extensions and per-library option names. It also has lookups that turn a code
 * into display text or an option list. getLibraryOption hands back one of the static option lists
 * by code. getTranslationFileType picks a localized label from the app's string resources and logs
 * through PrintLogUtils on every path. getLibraryType returns the constant's own name for six
 * library codes. The codes are plain ints, so constants with equal values, such as ZOHOPAD_LIBRARY
 * and COVER_LIBRARY at 10, give the same result in every lookup.
 */
package com.zoho.work.drive.utils;

import android.content.Context;

import com.zoho.work.drive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WDResourceTypeUtils {
    /**
     * Library codes; most are small positive values, ARCHIVE_LIBRARY at 101 and TEAM at 102 sit
     * apart, and 5 and 13 are not assigned here.
     */
    public static final int TEMPLATE_LIBRARY = 2;
    public static final int DOC_LIBRARY = 1;
    public static final int WORKSPACE_LIBRARY = 3;
    public static final int CRM_LIBRARY = 4;
    public static final int WS_ATTACHMENT_LIBRARY = 7;
    public static final int WS_ATTACHMENT_MAIL_MERGE_LIBRARY = 8;
    public static final int ATTACHMENT_LIBRARY = 6;
    public static final int WS_DATA_BACKUP_LIBRARY = 11;
    public static final int WS_TEAM_LIBRARY = 14;
    public static final int RESELLER_WS_LIBRARY = 15;
    public static final int SALES_BOX_LIBRARY = 17;
    public static final int TEMP_FILES_LIBRARY = 18;
    public static final int MARKETING_AUTO_LIBRARY = 19;
    public static final int MYSPACE_LIBRARY = 20;
    public static final int ARCHIVE_LIBRARY = 101;
    public static final int TEAM = 102;
    public static final int IMAGE_LIBRARY = 21;
    public static final int THEME_LIBRARY = 22;
    public static final int MACRO_LIBRARY = 23;
    public static final int SLIDE_LIBRARY = 24;
    public static final int CMS_LIBRARY = 16;
    public static final int NOTEBOOK_LIBRARY = 9;
    public static final int WS_TEMPLATE_LIBRARY = 12;
    public static final int ZOHOPAD_LIBRARY = 10;
    public static final int COVER_LIBRARY = 10;

    /**
     * Negative, so it never equals any single library code above.
     */
    public static final int ALL_LIBRARY = -5;

    /**
     * Group and entity codes; the FILES_GROUP family runs from -1000 to -1004, the others are
     * spread out, and GROUPS and ENTERPRISE are positive.
     */
    public static final int FILES_GROUP = -1000;
    public static final int FILES_GROUP_AND_WORKSPACES = -1004;
    public static final int FILES_GROUP_AND_FOLDERS = -1001;
    public static final int FILES_GROUP_AND_FOLDERS_AND_WORKSPACES = -1002;
    public static final int FILES_GROUP_AND_FOLDERS_AND_TEAMLIBRARIES = -1003;
    public static final int WORKSPACES = -100;
    public static final int COMMENT = -1007;
    public static final int USER = -1005;
    public static final int GROUPS = 701;
    public static final int ENTERPRISE = 501;
    public static final int GROUP_MEMBERS = -1008;
    public static final int PUSH_NOTIFICATION = -1009;
    public static final int VERSION = -1006;

    /**
     * FOLDER is also accepted by getLibraryOption and getTranslationFileType.
     */
    public static final int FOLDER = 1001;

    /**
     * File codes group by the hundreds: 20xx documents, 21xx workbooks, 22xx presentations, and
     * 25xx images, video, audio, PDF, ZIP and other files.
     */
    public static final int  DOCUMENT_NATIVE  = 2001;
    public static final int  DOCUMENT_NON_NATIVE  = 2002;
    public static final int  DOCUMENT_CMS  = 2005;
    public static final int  DOCUMENT_TEMPLATE  = 2004;
    public static final int  DOCUMENT_MARKETING_AUTO  = 2006;

    public static final int  PRESENTATION_NATIVE = 2201;
    public static final int  PRESENTATION_NON_NATIVE = 2202;
    public static final int  PRESENTATION_TEMPLATE = 2204;
    public static final int  SLIDE= 2205;

    public static final int WORKBOOK_NATIVE = 2101;
    public static final int WORKBOOK_NON_NATIVE = 2102;
    public static final int WORKBOOK_TEMPLATE = 2104;
    public static final int MAIL_MERGE_CSV = 2103;
    public static final int TABLES_WORKBOOK = 2111;

    public static final int WRITER_FLOW = 2011;
    public static final int WRITER_FLOW_TEMPLATE = 2012;
    public static final int WRITER_CALENDAR_WORKBOOK = 9510;


    public static final int VIDEO = 2502;
    public static final int IMAGE = 2501;

    /**
     * Bounds of a code span. Values such as 2001 to 2509 fall inside it. DOCUMENT_PAD at 9501,
     * WRITER_CALENDAR_WORKBOOK at 9510 and the codes from 10001 upward fall outside.
     */
    public static final int FILE_LISTING_RANGE_START = 2000;
    public static final int FILE_LISTING_RANGE_END = 9000;

    public static final int DOCUMENT_PAD = 9501;
    public static final int ZOHOPAD_DOCUMENT = 9001;
    public static final int COVER_IMAGE = 9002;
    public static final int NOTEBOOK_DOCUMENT = 9003;
    /**
     * The negative of NOTECARD_IMAGE_EMBED below.
     */
    public static final int NOTEBOOK_SUB_RESOURCE_GROUP = -60001;

    public static final int AUDIO = 2503;
    public static final int PDF = 2505;
    public static final int UNKNOWN = 2504;

    public static final int ZIP = 2506;

    public static final int XBD = 2507;
    public static final int XDW = 2508;
    public static final int XCT = 2509;

    /**
     * Storage codes in the 50000s and 300001 lie well above the file listing span.
     */
    public static final int TEMP_ZIP = 50002;
    public static final int LIBRARY_IMAGE = 50001;
    public static final int MAIL_STORAGE = 50003;
    public static final int MAIL_STORAGE_TEMP = 50004;
    public static final int REMOTEAUTH_WORKBOOK = 300001;

    public static final int SHOW_THEME = 400001;
    public static final int ZSHOW_THEME = 5001;

    public static final int SHOW_CHART_WORKBOOK = 21001;

    /**
     * These codes step by 1000 from 10001 to 13001.
     */
    public static final int GDRIVE_DOCUMENT = 10001;
    public static final int GDRIVE_WORKBOOK = 11001;
    public static final int GDRIVE_PRESENTATION = 12001;
    public static final int FORM_NATIVE = 13001;

    /**
     * Note card embed codes run from 60001 to 60008, one per media or document kind.
     */
    public static final int NOTECARD_IMAGE_EMBED = 60001;
    public static final int NOTECARD_AUDIO_EMBED = 60002;
    public static final int NOTECARD_VIDEO_EMBED = 60003;
    public static final int NOTECARD_TXT_EMBED = 60004;
    public static final int NOTECARD_PDF_EMBED = 60005;
    public static final int NOTECARD_NONNATIVE_WRITER_EMBED = 60006;
    public static final int NOTECARD_NONNATIVE_SHEET_EMBED = 60007;
    public static final int NOTECARD_NONNATIVE_SHOW_EMBED = 60008;


    /**
     * String keys, compared as text rather than as codes; VERSIONTYPE holds "VERSION", unlike the
     * int VERSION above.
     */
    public static final String NICEURL = "NICEURL";

    public static final String  CONTACT_PHOTO="ContactPhoto";
    public static final String  COMPANY_LOGO="CompanyLogo";
    public static final String  LEAD_PHOTO="LeadPhoto";

    public static final String  MAIL_MERGE_TEMPLATES="MailMergeTemplates";
    public static final String  TEMPLATE_ATTACHMENTS="TemplateAttachments";
    public static final String  ENTITY_ATTACHMENTS="EntityAttachments";
    public static final String  DRAFTS="Drafts";
    public static final String  INVENTORY_TEMPLATES="InventoryTemplates";
    public static final String  EMAIL_TEMPLATES="EmailTemplates";

    public static final String  CAREERS_WEBSITE_IMAGES="CareersWebsiteImages";

    public static final String FETCH_IMPL="FETCHIMPL";
    public static final String VERSIONTYPE="VERSION";

    public static final String  GAMIFICATION="Gamification";
    public static final String  SOCIAL="Social";

    public static final String  VOICE_NOTES="VoiceNotes";

    /**
     * Default extensions, without a leading dot, for the sheet, show and writer families.
     */
    public static final String  SHEET_DEFAULT_FORMAT="xlsx";
    public static final String  SHOW_DEFAULT_FORMAT="pptx";
    public static final String  WRITER_DEFAULT_FORMAT="docx";

    /**
     * Extensions are lowercase with no dot, so a contains lookup needs a lowercased extension. The
     * unmodifiable wrapper makes add or remove throw UnsupportedOperationException.
     */
    public static final List<String> SUPPORTED_OFFICE_SUITE_DOC_TYPES = Collections.unmodifiableList(Arrays
            .asList("doc", "docx", "rtf", "odt", "docm", "dot", "dotm", "dotx", "tex", "txt", "tsv", "csv", "ods", "sxc", "xls", "xlsx", "xlsm", "odp", "sxi", "ppt", "pptx", "pps", "ppsx"));

    /**
     * Library codes 1, 2, 3, 14 and 20.
     */
    public static final List<Integer> LIBRARY_NOTIFY_LIST = Collections.unmodifiableList(Arrays
            .asList(DOC_LIBRARY, TEMPLATE_LIBRARY, WORKSPACE_LIBRARY, WS_TEAM_LIBRARY, MYSPACE_LIBRARY));

    /**
     * A single entry, SHOW_CHART_WORKBOOK (21001).
     */
    public static final List<Integer> HIDDEN_SUBRESOURCE_TYPE = Collections.unmodifiableList(Arrays
            .asList(SHOW_CHART_WORKBOOK));

    public static final List<String> WRITERFORMATS = Collections.unmodifiableList(Arrays
            .asList("odt","sxw","doc","docx","wpd","rtf","txt","ds","docm","dot","dotm","dotx","tex","swx","m","pages","page","html","htm"));

    public static final List<String> SHEETFORMATS = Collections.unmodifiableList(Arrays
            .asList("xls","xlsx","ods","sxc","csv","tsv","xlsm","numbers","xlt"));

    public static final List<String> SHOWFORMATS = Collections.unmodifiableList(Arrays
            .asList("ppt","pps","pptx","ppsx","odp","sxi","key","pot"));

    public static final List<String> IMAGEFORMATS = Collections.unmodifiableList(Arrays
            .asList("gif","png","jpeg","bmp","jpg"));

    public static final List<String> VIDEOFORMATS = Collections.unmodifiableList(Arrays
            .asList("mov","wmv","flv","mpeg","mpg","3gp","3gpp","mp4","m4v","ogv","webm","webmv","avi","vob","mkv","3g2"));

    public static final List<String> AUDIOFORMATS = Collections.unmodifiableList(Arrays
            .asList("mp3","wav","m4a","ogg","oga","webma","wav"));

    public static final List<String> PDFFORMATS = Collections.unmodifiableList(Arrays
            .asList("pdf"));

    /**
     * Copying into a new ArrayList makes each option list editable, unlike the extension lists
     * above; an edit is seen by every later getLibraryOption call for that code.
     */
    public static final List<String> DOCLIBOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("folder","share","conversion","search","sync","comment","tags")));

    public static final List<String> TEMPLIBOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("share","conversion")));

    public static final List<String> WSLIBOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("folder","share","search")));

    public static final List<String> CRMLIBOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("folder","share","conversion")));

    public static final List<String> ZPADLIBOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("share")));

    public static final List<String> FOLDEROPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("share","search")));

    public static final List<String> NOTEBOOKOPTION = new ArrayList<>(Collections.unmodifiableList(Arrays
            .asList("share")));

    /**
     * A matched code gets the shared static list itself. Any other code, including ALL_LIBRARY and
     * most library codes, gets a new empty list. COVER_LIBRARY, also 10, takes the ZOHOPAD_LIBRARY
     * branch.
     */
    public static List<String> getLibraryOption(int type){
        List<String> libOptions = new ArrayList<>();
        if(type == DOC_LIBRARY){
            libOptions = DOCLIBOPTION;
        } else if(type == TEMPLATE_LIBRARY){
            libOptions = TEMPLIBOPTION;
        } else if(type == WORKSPACE_LIBRARY){
            libOptions = WSLIBOPTION;
        } else if(type == CRM_LIBRARY){
            libOptions = CRMLIBOPTION;
        } else if(type == ZOHOPAD_LIBRARY){
            libOptions = ZPADLIBOPTION;
        } else if(type == FOLDER){
            libOptions = FOLDEROPTION;
        }
        return libOptions;
    }





    /**
     * Known codes map to string resources; other codes fall back to type, with "file" in any
     * letter case swapped for the localized word.
     */
    public static String getTranslationFileType(Context mContext, String type, Integer fileType) {
        // Without a context no resource can be read, so the caller's type comes back unchanged,
        // even when it is null.
        if (mContext == null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check WDResourceTypeUtils getTranslationFileType Context NULL:" + fileType);
            return type;
        }
        PrintLogUtils.getInstance().printLog(1, "", "-----Check WDResourceTypeUtils getTranslationFileType:" + fileType);
        // fileType is an Integer unboxed for each comparison, so a null fileType throws here,
        // after the log line.
        if(fileType == FOLDER){
           return mContext.getString(R.string.folder);
        }else if(fileType == DOCUMENT_NATIVE){
            return mContext.getString(R.string.resource_type_zoho_writer);
        }else if(fileType == DOCUMENT_NON_NATIVE){
            return mContext.getString(R.string.fab_document);
        }else if(fileType == WORKBOOK_NATIVE){
            return mContext.getString(R.string.resource_type_zoho_sheet);
        }else if(fileType == WORKBOOK_NON_NATIVE){
            return mContext.getString(R.string.resource_type_spreadsheet);
        }else if(fileType == PRESENTATION_NATIVE){
            return mContext.getString(R.string.resource_type_zoho_show);
        }else if(fileType == PRESENTATION_NON_NATIVE){
            return mContext.getString(R.string.filter_presentation);
        }else if(fileType == IMAGE){
            return mContext.getString(R.string.resource_type_image);
        }else if(fileType == VIDEO){
            return mContext.getString(R.string.resource_type_video);
        }else if(fileType == AUDIO){
            return mContext.getString(R.string.filter_audio);
        }else if(fileType == UNKNOWN){
            return mContext.getString(R.string.file);
        }else if(fileType == PDF){
            return mContext.getString(R.string.filter_pdf);
        }else if(fileType == ZIP){
            return mContext.getString(R.string.resource_type_zip);
        }else{
            // Reached only for a code that matched none of the branches above.
            if(type != null){
                if(type.equalsIgnoreCase("file")){
                   return mContext.getString(R.string.file);
                }else{
                   return type;
                }
            }
        }
        // Reached only when the code is unmatched and type is null, giving an empty string rather
        // than null.
        PrintLogUtils.getInstance().printLog(1, "", "-----Check WDResourceTypeUtils getTranslationFileType Return Empty:" + fileType);
        return "";
    }

    /**
     * Returns the constant name as text for DOC, TEMPLATE, WORKSPACE, WS_ATTACHMENT,
     * WS_ATTACHMENT_MAIL_MERGE and ATTACHMENT libraries. Any other code, such as CRM_LIBRARY (4),
     * returns null.
     */
    public static String getLibraryType(int libType){
        String type = null;
        switch(libType){
            case DOC_LIBRARY :{
                type = "DOC_LIBRARY";
                break;
            }
            case TEMPLATE_LIBRARY :{
                type = "TEMPLATE_LIBRARY";
                break;
            }
            case WORKSPACE_LIBRARY :{
                type = "WORKSPACE_LIBRARY";
                break;
            }
            case WS_ATTACHMENT_LIBRARY :{
                type = "WS_ATTACHMENT_LIBRARY";
                break;
            }
            case WS_ATTACHMENT_MAIL_MERGE_LIBRARY :{
                type = "WS_ATTACHMENT_MAIL_MERGE_LIBRARY";
                break;
            }
            case ATTACHMENT_LIBRARY :{
                type = "ATTACHMENT_LIBRARY";
                break;
            }
        }
        return type;
    }
}
