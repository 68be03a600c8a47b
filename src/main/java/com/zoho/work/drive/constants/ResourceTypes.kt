/*
 * Gathers integer codes for resource kinds and string constants for folder names, a key and
 * default formats. The integer kinds are libraries, document, workbook and presentation formats,
 * plain file types, grouping pseudo-types and notecard embeds. They are plain Int and String
 * constants rather than an enum, so nothing checks that a value belongs to a band.
 */
package com.zoho.work.drive.constants

object ResourceTypes {

    // Library Types
    const val ALL_LIBRARY                                     = -5
    /**
     * Library codes are small positives from 1 to 24 plus 101, 102, 501 and 701. ALL_LIBRARY above
     * is -5, which matches no other code in this object.
     */
    const val ENTERPRISE                                       = 501
    const val DOC_LIBRARY                                      = 1
    const val TEMPLATE_LIBRARY                                 = 2
    const val WORKSPACE_LIBRARY                                = 3
    const val CRM_LIBRARY                                      = 4
    const val ATTACHMENT_LIBRARY                               = 6
    const val WS_ATTACHMENT_LIBRARY                            = 7
    const val WS_ATTACHMENT_MAIL_MERGE_LIBRARY                 = 8
    const val NOTEBOOK_LIBRARY                                 = 9
    const val COVER_LIBRARY                                    = 10
    const val ZOHOPAD_LIBRARY                                  = 10
    const val WS_DATA_BACKUP_LIBRARY                           = 11
    const val WS_TEMPLATE_LIBRARY                              = 12
    const val WS_TEAM_LIBRARY                                  = 14
    const val RESELLER_WS_LIBRARY                              = 15
    const val CMS_LIBRARY                                      = 16
    const val SALES_BOX_LIBRARY                                = 17
    const val TEMP_FILES_LIBRARY                               = 18
    const val MARKETING_AUTO_LIBRARY                           = 19
    const val MYSPACE_LIBRARY                                  = 20
    const val IMAGE_LIBRARY                                    = 21
    const val THEME_LIBRARY                                    = 22
    const val MACRO_LIBRARY                                    = 23
    const val SLIDE_LIBRARY                                    = 24
    const val ARCHIVE_LIBRARY                                  = 101
    const val TEAM                                             = 102
    const val GROUPS                                           = 701

    //Document Type
    const val DOCUMENT_NATIVE                                   = 2001
    /**
     * Document codes take 2001 to 2006. The writer codes 2011, 2012, 2022, 2030 and 2032 share the
     * same 20xx band.
     */
    const val DOCUMENT_NON_NATIVE                               = 2002
    const val DOCUMENT_IWORK                                    = 2003
    const val DOCUMENT_TEMPLATE                                 = 2004
    const val DOCUMENT_CMS                                      = 2005
    const val DOCUMENT_MARKETING_AUTO                           = 2006

    //Writer Type
    const val WRITER_FLOW                                     = 2011
    const val WRITER_FLOW_TEMPLATE                            = 2012

    //Presentation Type
    const val PRESENTATION_IWORK                                = 2200
    /**
     * Presentation codes use 2200 to 2205 with no 2203 defined.
     */
    const val PRESENTATION_NATIVE                               = 2201
    const val PRESENTATION_NON_NATIVE                           = 2202
    const val PRESENTATION_TEMPLATE                             = 2204
    const val SLIDE                                             = 2205

    // Workbook Type
    const val WORKBOOK_NATIVE                                   = 2101
    /**
     * Workbook codes use 2101 to 2105. MAIL_MERGE_CSV takes 2103 and TABLES_WORKBOOK takes 2111 in
     * the same hundred.
     */
    const val WORKBOOK_NON_NATIVE                               = 2102
    const val WORKBOOK_TEMPLATE                                 = 2104
    const val WORKBOOK_IWORK                                    = 2105

    const val MAIL_MERGE_CSV = 2103
    const val XDW = 2508
    const val XCT = 2509


    //Templates Native type
    const val TABLES_WORKBOOK                                 = 2111
    /**
     * The 9501 and 9510 codes, like ZOHOPAD_DOCUMENT, COVER_IMAGE and NOTEBOOK_DOCUMENT at 9001 to
     * 9003, lie above FILE_LISTING_RANGE_END.
     */
    const val WRITER_CALENDAR_WORKBOOK                        = 9510
    const val DOCUMENT_WRITER_FILLABLE                        = 2022
    const val DOCUMENT_WRITER_FILLABLE_MERGE                  = 2032
    const val DOCUMENT_WRITER_SIGN                            = 2030

    const val COVER_IMAGE                                     = 9002
    const val NOTEBOOK_DOCUMENT                               = 9003

    const val ZSHOW_THEME                                     = 5001
    const val ZOHOPAD_DOCUMENT                                = 9001
    /**
     * These codes step by 1000 from 10001, and FORM_NATIVE at 13001 continues the pattern.
     */
    const val GDRIVE_DOCUMENT                                 = 10001
    const val GDRIVE_WORKBOOK                                 = 11001
    const val GDRIVE_PRESENTATION                             = 12001
    const val FORM_NATIVE                                     = 13001
    // CONVERT WORKBOOK Tyes
    const val REMOTEAUTH_WORKBOOK                             = 300001
    // CONVERT DOCUMENT Tyes
    const val DOCUMENT_PAD                                    = 9501

    // CONVERT Show Tyes
    const val SHOW_THEME   = 400001

    // FILE TYPES
    const val IMAGE                                           = 2501
    /**
     * File-type codes run from 2501 to 2507, and XDW at 2508 and XCT at 2509 extend the same run.
     */
    const val VIDEO                                           = 2502
    const val   AUDIO                                           = 2503
    const val   UNKNOWN                                         = 2504
    const val PDF                                             = 2505
    const val   ZIP                                             = 2506
    const val   XBD                                             = 2507

    /**
     * 21001 lies well above the listing range.
     */
    const val SHOW_CHART_WORKBOOK = 21001

    //Composite Types
    const val FILE_LISTING_RANGE_START = 2000
    /**
     * Every code defined here from 2001 up to ZSHOW_THEME at 5001 lies strictly between these
     * bounds. For example, PDF is 2505, which falls inside. FOLDER at 1001, the codes from 9001
     * upward, all library codes and all negative codes fall outside.
     */
    const val FILE_LISTING_RANGE_END = 9000

    // Group Types
    const val FILES_GROUP                                     = -1000
    /**
     * Group pseudo-types run from -1000 down to -1004, and USER through PUSH_NOTIFICATION continue
     * from -1005 to -1009. None of them collide with any positive code.
     */
    const val FILES_GROUP_AND_FOLDERS                         = -1001
    const val FILES_GROUP_AND_FOLDERS_AND_WORKSPACES          = -1002
    const val FILES_GROUP_AND_FOLDERS_AND_TEAMLIBRARIES       = -1003
    const val FILES_GROUP_AND_WORKSPACES                      = -1004


    const val FOLDER                                          = 1001
    /**
     * WORKSPACES is -100, apart from the -1000 series. FOLDER at 1001 sits just below the listing
     * range start of 2000.
     */
    const val WORKSPACES                                      = -100
    const val USER                                            = -1005
    const val VERSION                                         = -1006
    const val COMMENT                                         = -1007
    const val GROUP_MEMBERS                                   = -1008
    const val PUSH_NOTIFICATION                               = -1009


    // NOTECARD TYPES
    const val NOTEBOOK_SUB_RESOURCE_GROUP         = -60001
    /**
     * Notecard embed codes run from 60001 to 60008. NOTEBOOK_SUB_RESOURCE_GROUP is the negation of
     * the first one, -60001.
     */
    const val NOTECARD_IMAGE_EMBED                = 60001
    const val NOTECARD_AUDIO_EMBED                = 60002
    const val NOTECARD_VIDEO_EMBED                = 60003
    const val NOTECARD_TXT_EMBED                  = 60004
    const val NOTECARD_PDF_EMBED                  = 60005
    const val NOTECARD_NONNATIVE_WRITER_EMBED     = 60006
    const val NOTECARD_NONNATIVE_SHEET_EMBED      = 60007
    const val NOTECARD_NONNATIVE_SHOW_EMBED       = 60008

    const val   LIBRARY_IMAGE                                   = 50001
    /**
     * These codes form their own band from 50001 to 50004.
     */
    const val TEMP_ZIP                                        = 50002
    const val MAIL_STORAGE = 50003
    const val MAIL_STORAGE_TEMP = 50004

    //STATIC folderNames
    const val DRAFTS                     = "Drafts"
    /**
     * Folder names are exact text, so Kotlin == comparison is case-sensitive: "drafts" does not
     * equal DRAFTS.
     */
    const val MAIL_MERGE_TEMPLATES       = "MailMergeTemplates"
    const val ENTITY_ATTACHMENTS         = "EntityAttachments"
    const val VOICE_NOTES                = "VoiceNotes"
    const val TEMPLATE_ATTACHMENTS       = "TemplateAttachments"
    const val INVENTORY_TEMPLATES        = "InventoryTemplates"
    const val EMAIL_TEMPLATES            = "EmailTemplates"
    const val CAREERS_WEBSITE_IMAGES     = "CareersWebsiteImages"
    const val COMPANY_LOGO               = "CompanyLogo"
    const val GAMIFICATION               = "Gamification"
    const val SOCIAL                     = "Social"
    const val CONTACT_PHOTO              = "ContactPhoto"
    const val LEAD_PHOTO                 = "LeadPhoto"
    /**
     * Unlike the folder names around it, this holds the key text "resource_type".
     */
    const val ResourceType               = "resource_type"
    /**
     * Default formats are bare extensions with no leading dot.
     */
    const val WRITER_DEFAULT_FORMAT      = "docx"
    const val SHOW_DEFAULT_FORMAT        = "pptx"
    const val SHEET_DEFAULT_FORMAT       = "xlsx"

    /**
     * Declared as val because const allows only primitives and String. listOf returns a read-only
     * List holding the five library codes 1, 2, 3, 14 and 20.
     */
    val LIBRARY_NOTIFY_LIST: List<Int> = listOf(
            DOC_LIBRARY,
            TEMPLATE_LIBRARY,
            WORKSPACE_LIBRARY,
            WS_TEAM_LIBRARY,
            MYSPACE_LIBRARY
    )

}
