/*
 * Defines the app's analytics events as one nested enum per screen or feature, with a fixed
 * numeric id bound to each constant. Every enum implements ZAEventProtocol, and its getValue
 * returns that id, so code that holds any constant through the protocol gets the number, not the
 * name. Some names recur across groups, for example menu_filter_by in group_main_list,
 * team_folder_main_list and private_space_main_list, yet each carries a different id, so the
 * enclosing enum decides which event is meant.
 */
package com.zoho.zanalytics;

public class ZAEvents {

    /**
     * Each enum below follows this pattern: constants, a public id field, a constructor and
     * getValue.
     */
    public enum group_main_list implements ZAEventProtocol  {
        
        menu_filter_by(2074447853287L),
        
        menu_short_by(2074447853329L),
        
        /**
         * The bare semicolon closes the constant list so that the field and methods can follow.
         */
        ;

        /**
         * Public and final, so the id can also be read directly; getValue returns the same number.
         */
        public final long eventId;

        /**
         * The boxed Long is unboxed on assignment, and every constant passes a literal, so no null
         * can arrive.
         */
        group_main_list(Long eventId) {

            this.eventId = eventId;
        }

        
        /**
         * Implements the protocol method by returning the stored id unchanged.
         */
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Holds three api_failed_ constants and two api_success_ constants, each with its own id.
     */
    public enum initial_API_calls implements ZAEventProtocol  {
        
        api_failed_SocketTimeoutException(2109870839937L),
        
        api_failed_Exception(2109870880633L),
        
        api_success_device_removed_by_admin(2109871008057L),
        
        api_failed_iam_error(2109871969813L),
        
        api_success_team_not_available(2109872539689L),
        
        ;

        public final long eventId;

        /**
         * Like every constructor here, this runs once per constant when the enum class is
         * initialised.
         */
        initial_API_calls(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Six constants that share the ja_ prefix.
     */
    public enum j_applifecycle implements ZAEventProtocol  {
        
        ja_application_launched(2074447853375L),
        
        ja_did_become_active(2074447853415L),
        
        ja_did_enter_background(2074447853443L),
        
        ja_did_receive_memory_warning(2074447853477L),
        
        ja_will_enter_foreground(2074447853514L),
        
        ja_will_resign_active(2074447853550L),
        
        ;

        public final long eventId;

        j_applifecycle(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Has the same two names as group_main_list but different ids: menu_filter_by is
     * 2074447853985L here and 2074447853287L there.
     */
    public enum team_folder_main_list implements ZAEventProtocol  {
        
        menu_filter_by(2074447853985L),
        
        menu_short_by(2074447874073L),
        
        ;

        public final long eventId;

        team_folder_main_list(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * The only group with an upper-case name; ASSIGN_TO_ME is its single event.
     */
    public enum MY_INBOX implements ZAEventProtocol  {
        
        ASSIGN_TO_ME(2069214881295L),
        
        ;

        public final long eventId;

        MY_INBOX(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * The third group with menu_filter_by and menu_short_by, again with ids of its own.
     */
    public enum private_space_main_list implements ZAEventProtocol  {
        
        menu_filter_by(2074447853787L),
        
        menu_short_by(2074447853831L),
        
        ;

        public final long eventId;

        private_space_main_list(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Shares its constant names with group_login_logout, so the enclosing type decides which id
     * getValue returns.
     */
    public enum work_drive_login_logout implements ZAEventProtocol  {
        
        api_login_success(2074447874259L),
        
        api_logout(2074447874303L),
        
        ;

        public final long eventId;

        work_drive_login_logout(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Its single logout constant carries an id distinct from the logout events in the login groups
     * and in j_userlifecycle.
     */
    public enum general implements ZAEventProtocol  {
        
        logout(2074447853173L),
        
        ;

        public final long eventId;

        general(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    public enum j_userlifecycle implements ZAEventProtocol  {
        
        ja_login(2074447853725L),
        
        ja_logout(2074447853763L),
        
        ;

        public final long eventId;

        j_userlifecycle(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    public enum group_login_logout implements ZAEventProtocol  {
        
        api_login_success(2074447853209L),
        
        api_logout(2074447853239L),
        
        ;

        public final long eventId;

        group_login_logout(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * The largest group, with twenty constants, including five numbered upload_error_case_ events
     * alongside upload_error.
     */
    public enum upload implements ZAEventProtocol  {
        
        upload_count(2074447874119L),
        
        upload_error(2074447874159L),
        
        upload_finished(2074447874185L),
        
        upload_started(2074447874207L),
        
        upload_oauth_failure(2104454972863L),
        
        upload_bundle_failure(2104455128997L),
        
        upload_bundle_empty(2104455234791L),
        
        upload_start_forground_service_failure(2104455358905L),
        
        upload_api_exception(2104455707937L),
        
        upload_sdk_exception(2104455735153L),
        
        upload_user_stopped(2104457803055L),
        
        upload_all_uploads_completed(2104458042185L),
        
        upload_events_api_start_success(2104458826227L),
        
        upload_events_api_end_success(2104458887329L),
        
        upload_events_api_failed(2104459605541L),
        
        upload_error_case_1(2107975464323L),
        
        upload_error_case_2(2107975464327L),
        
        upload_error_case_3(2107975481241L),
        
        upload_error_case_4(2107975481243L),
        
        upload_error_case_5(2107975481249L),
        
        ;

        public final long eventId;

        upload(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Three search constants.
     */
    public enum search implements ZAEventProtocol  {
        
        search_advanced(2074447853863L),
        
        search_file_navigate(2074447853905L),
        
        search_folder_navigate(2074447853935L),
        
        ;

        public final long eventId;

        search(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * One terminate constant.
     */
    public enum application implements ZAEventProtocol  {
        
        terminate(2074447704894L),
        
        ;

        public final long eventId;

        application(Long eventId) {

            this.eventId = eventId;
        }

        
        public long getValue() {
            return this.eventId;
        }
    }

    /**
     * Four constants that share the janalytics prefix.
     */
    public enum j_default implements ZAEventProtocol  {
        
        janalyticscampaigndata(2074447853595L),
        
        janalyticsscreenshotdata_invoked(2074447853629L),
        
        janalyticsscreenshotdata_no(2074447853659L),
        
        janalyticsscreenshotdata_yes(2074447853697L),
        
        ;

        public final long eventId;

        j_default(Long eventId) {

            this.eventId = eventId;
        }

        
        /**
         * Each group repeats this method because the id lives in that group's own eventId field.
         */
        public long getValue() {
            return this.eventId;
        }
    }

}
