// Sign-in stand-in (the accounts SDK is not served): the outcome codes of a token request.
package com.zoho.accounts.zohoaccounts;

public enum IAMErrorCodes {
    OK("ok"),
    NETWORK_ERROR("network_error"),
    SSL_ERROR("ssl_error"),
    UNAUTHORISED_USER("unauthorised_user"),
    INVALID_OAUTHTOKEN("invalid_oauthtoken"),
    INVALID_OAUTHSCOPE("invalid_oauthscope"),
    access_denied("access_denied"),
    access_token_limit_reached("access_token_limit_reached"),
    app_signature_failed("app_signature_failed"),
    close_account("close_account"),
    custom_sign_up_exception("custom_sign_up_exception"),
    duplicate_request("duplicate_request"),
    general_error("general_error"),
    iam_network_response_error("iam_network_response_error"),
    inactive_refreshtoken("inactive_refreshtoken"),
    inactive_refreshtoken_failed("inactive_refreshtoken_failed"),
    inactive_user("inactive_user"),
    invalid_authtoken("invalid_authtoken"),
    invalid_client("invalid_client"),
    invalid_client_secret("invalid_client_secret"),
    invalid_client_type("invalid_client_type"),
    invalid_code("invalid_code"),
    invalid_fcm_token("invalid_fcm_token"),
    invalid_grant("invalid_grant"),
    invalid_json_response("invalid_json_response"),
    invalid_mobile_code("invalid_mobile_code"),
    invalid_operation_type("invalid_operation_type"),
    invalid_redirect_uri("invalid_redirect_uri"),
    invalid_scope("invalid_scope"),
    invalid_timestamp("invalid_timestamp"),
    limit_reached("limit_reached"),
    main_thread_exception("main_thread_exception"),
    no_user("no_user"),
    nodata("nodata"),
    one_auth_token_fetch_failure("one_auth_token_fetch_failure"),
    refresh_token_limit_reached("refresh_token_limit_reached"),
    remote_token_error("remote_token_error"),
    scope_already_enhanced("scope_already_enhanced"),
    scope_enhancement_failed("scope_enhancement_failed"),
    seamless_enhance_failed("seamless_enhance_failed"),
    token_limit_reached("token_limit_reached"),
    unauthorized_client("unauthorized_client"),
    unconfirmed_user("unconfirmed_user"),
    unconfirmed_user_refresh_failed("unconfirmed_user_refresh_failed"),
    user_cancelled("user_cancelled"),
    user_change_dc("user_change_dc"),
    user_feedback("user_feedback");

    private final String description;
    private Throwable trace;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The exception behind the code, when there was one. */
    public Throwable getTrace() {
        return trace;
    }

    public IAMErrorCodes setTrace(Throwable trace) {
        this.trace = trace;
        return this;
    }
}
