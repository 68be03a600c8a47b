// Analytics stand-in (the analytics SDK is not served): the app's event list, one enum per event group, each event
// named by its group and its name. Events are recorded locally (AppticsEvents) and sent nowhere.
package com.zoho.apptics.analytics;

public class ZAEvents {
    public enum AppDocumentsProvider implements EventProtocol {
        Provider_Common_Error, Provider_DB_Error, Provider_Download_Error, Provider_FilesList_API_Error, Provider_NULL_OrgForPersonalEdition, Provider_OAuth_Error, Provider_OrgFolder_List_Error, Provider_PrivateFilesList_API_Error, Provider_PrivateSpace_Object_Error, Provider_PrivateSpace_PagingList_Error, Provider_SharedWithMe_FilesList_API_Error, Provider_TeamFolder_FilesList_API_Error, Provider_TeamFolder_List_Error, Provider_TeamFolder_PagingList_Error;

        @Override
        public String getGroup() {
            return "AppDocumentsProvider";
        }
    }

    public enum GROUP_STORAGE implements EventProtocol {
        OFFLINE_MIGRATION_REQUIRED, STORAGE_STORAGE_NOT_SUFFICIENT;

        @Override
        public String getGroup() {
            return "GROUP_STORAGE";
        }
    }

    public enum Manage_TeamFolders implements EventProtocol {
        create_org_folder, create_team_folder, delete_org_folder, delete_team_folder, disable_allow_download, disable_content_to_be_shared_outside, disable_convert_to_zoho_format, enable_allow_download, enable_content_to_be_shared_outside, enable_convert_to_zoho_format, update_org_folder_name, update_org_folder_type_private, update_team_folder_name, update_team_folder_type_private, update_team_folder_type_public;

        @Override
        public String getGroup() {
            return "Manage_TeamFolders";
        }
    }

    public enum Offline implements EventProtocol {
        offline_finished_api_failed, offline_finished_api_success, offline_finished_failed, offline_finished_success, offline_finished_user_canceled, offline_started, offline_started_download, offline_unknown_exception;

        @Override
        public String getGroup() {
            return "Offline";
        }
    }

    public enum SSO implements EventProtocol {
        accessDenied, accessTokenLimitReached, appSignatureFailed, closeAccount, customSignUpException, duplicateRequest, generalError, iamNetworkResponseError, inactiveRefreshToken, inactiveRefreshtokenFailed, inactiveUser, invalidAuthtoken, invalidClient, invalidClientSecret, invalidClientType, invalidCode, invalidFcmToken, invalidGrant, invalidJsonResponse, invalidMobileCode, invalidOauthscope, invalidOauthtoken, invalidOperationType, invalidRedirectUri, invalidScope, invalidTimestamp, limitReached, mainThreadException, networkError, noData, noUser, oneAuthTokenFetchFailure, refreshTokenLimitReached, remoteTokenError, scopeAlreadyEnhanced, scopeEnhancementFailed, seamlessEnhanceFailed, sslError, tokenLimitReached, unAuthorisedUser, unConfirmedUser, unConfirmedUserRefreshFailed, unauthorizedClient, userCancelled, userChangeDc, userFeedback;

        @Override
        public String getGroup() {
            return "SSO";
        }
    }

    public enum Tight_Integration implements EventProtocol {
        cliq_audio_call, cliq_chat, cliq_video_call, mail_event, zia_search;

        @Override
        public String getGroup() {
            return "Tight_Integration";
        }
    }

    public enum Widgets implements EventProtocol {
        action_widget;

        @Override
        public String getGroup() {
            return "Widgets";
        }
    }

    public enum device_management implements EventProtocol {
        ApiException_unauthorized_1, ApiException_unauthorized_2, NullPointer_APIException, NullPointer_SDKException, SDKException_unauthorized_access, force_logout_1, force_logout_2, force_logout_3, status_unlinked, wipe_status_scheduled;

        @Override
        public String getGroup() {
            return "device_management";
        }
    }

    public enum download implements EventProtocol {
        Download_As_Content_URI, Download_Content_URI_NULL, FOREGROUND_INFO_FAILURE, download_error, download_finished, download_started;

        @Override
        public String getGroup() {
            return "download";
        }
    }

    public enum group_login_logout implements EventProtocol {
        api_logout;

        @Override
        public String getGroup() {
            return "group_login_logout";
        }
    }

    public enum organization implements EventProtocol {
        organization_licnse_expired, organization_switch_failed, organization_switch_from_navigation, organization_switch_from_other_platforms, team_switch_for_enterprise;

        @Override
        public String getGroup() {
            return "organization";
        }
    }

    public enum preview implements EventProtocol {
        failure, success;

        @Override
        public String getGroup() {
            return "preview";
        }
    }

    public enum search implements EventProtocol {
        search_api_failed, search_by_recent, search_file_navigate, search_filter_custom_date_selected, search_filterby_filetype_selected, search_filterby_location_selected, search_filterby_searchby_selected, search_folder_navigate, search_from_deeplinking;

        @Override
        public String getGroup() {
            return "search";
        }
    }

    public enum upload implements EventProtocol {
        external_upload_completed, external_upload_failed, external_upload_started, upload_error, upload_error_case_1, upload_finished, upload_start_forground_service_failure, upload_started, upload_status_D201, upload_status_D9102, upload_status_D9200, upload_status_D9201, upload_status_D9202, upload_status_D9211, upload_status_D9214, upload_status_D9217, upload_status_D9219, upload_status_D9221, upload_status_D9222, upload_status_D9230, upload_user_stopped;

        @Override
        public String getGroup() {
            return "upload";
        }
    }

    public enum upload_action implements EventProtocol {
        create_folder, create_sheet_document, create_show_document, create_writer_document, voice_recorder;

        @Override
        public String getGroup() {
            return "upload_action";
        }
    }

    public enum work_drive_login_logout implements EventProtocol {
        close_account_failure, close_account_success;

        @Override
        public String getGroup() {
            return "work_drive_login_logout";
        }
    }
}
