// Analytics stand-in (the older analytics SDK is not served): the event groups the older upload path
// records, one enum per group. Events are kept on the device (ZAnalyticsEvents) and sent nowhere.
package com.zoho.zanalytics;

public class ZAEvents {
    public enum upload {
        upload_all_uploads_completed, upload_api_exception, upload_bundle_empty, upload_bundle_failure,
        upload_error_case_1, upload_error_case_2, upload_error_case_3, upload_error_case_4, upload_error_case_5,
        upload_events_api_failed, upload_events_api_start_success, upload_finished, upload_oauth_failure,
        upload_sdk_exception, upload_start_forground_service_failure, upload_started, upload_user_stopped
    }
}
