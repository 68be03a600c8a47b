/*
 * Converts License objects to and from rows of table_license, reached through the app's content
 * resolver at DocsDbContentProvider.URL_LICENSE. Writes start in insertOrUpdateLicenseObject. On
 * an RxJava io thread it records the plan type in user preferences, flattens the License and its
 * LicenseCapability into ContentValues, and inserts them; building those values also saves the
 * license's service storage info through ServiceStorageInfoLoader. Reads go through
 * getLicenseObject, which queries and hands the first row to licenseFromCursor, or through the
 * lookup helpers that fetch one column for a team's resourceId via DataBaseManager. The column
 * constants, CREATE_LICENSE_TABLE and licenseProjection must all name the same columns for both
 * directions to line up.
 */
package com.zoho.work.drive.database.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.LicenseCapability;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DbUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
 *   Class is used to perform database  operations that are associated with License Model
 **/
public class LicenseLoader {
    /**
     * Tag passed to Logger by the query, insert and cursor-conversion paths; the single-column
     * lookup helpers near the end pass an empty tag instead.
     */
    private static final String LOG_TAG = "----LicenseLoader----";

    /**
     * Table name passed to DataBaseManager by the single-column lookups; the query and insert
     * paths address the data only through the provider URI.
     */
    public static final String TABLE_LICENSE = "table_license";
    /**
     * Primary key of table_license. licenseFromCursor also uses this row's value to fetch the
     * matching service storage info, and getContentValuesToInsert saves that info only when the id
     * is present.
     */
    public static final String LICENSE_ID = "licenseId";
    public static final String PROFILE_ID = "profileId";
    public static final String STATUS = "status";
    /**
     * Each DISPLAY_ column is a TEXT companion to a nearby coded or numeric column, for example
     * displayStatus beside the INTEGER status. getContentValuesToInsert writes every one of them
     * only when its value is non-null.
     */
    public static final String DISPLAY_STATUS = "displayStatus";
    public static final String PLAN_TYPE = "planType";
    public static final String DISPLAY_PLAN_TYPE = "displayPlanType";
    public static final String PAY_PERIOD = "payPeriod";
    public static final String DISPLAY_PAY_PERIOD = "displayPayPeriod";
    public static final String NO_OF_PURCHASED_USERS = "noOfPurchasedUsers";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String DISPLAY_SERVICE_TYPE = "displayServiceType";
    public static final String PURCHASED_FOR = "purchasedFor";
    public static final String PURCHASED_BY = "purchasedBy";
    public static final String POLICY_INFO_ID = "policyInfoId";
    public static final String START_DATE = "startDate";
    public static final String DISPLAY_START_DATE = "displayStartDate";
    public static final String BILLING_DATE = "billingDate";
    public static final String DISPLAY_BILLING_DATE = "displayBillingDate";
    public static final String ALLOWED_SPACE = "allowedSpace";
    public static final String ALLOWED_SPACE_BYTES = "allowedSpaceBytes";
    public static final String DISPLAY_ALLOWED_SPACE = "displayAllowedSpace";
    public static final String BUNDLE_ID = "bundleId";
    public static final String RESOURCE_ID = "resourceId";
    /**
     * remainingDaysForLicenseExpiry and licenseMode are INTEGER columns written only when non-null
     * and read back with getInt.
     */
    public static final String REMAINING_DAYS_FOR_LICENSE_EXPIRY = "remainingDaysForLicenseExpiry";
    public static final String LICENSE_MODE = "licenseMode";
    public static final String I18N_LABEL_PLAN_NAME = "i18nLabelPlanName";
    /**
     * Holds the license's self links as the JSON text built by DbUtils.createLinksJsonString;
     * DbUtils.setLinksObject parses it back.
     */
    public static final String LICENSE_SELF_LINKS = "file_link_self_links";
    /**
     * The CAN_ columns are INTEGER flags declared with default 0. The writer puts a value only for
     * a capability that is non-null and true, and the reader turns any non-zero value into true.
     */
    public static final String CAN_LIST_TEAM_FOLDERS = "canListTeamFolders";
    public static final String CAN_SHARE_SUB_FOLDERS = "canshareSubFolder";
    public static final String CAN_SHARE_WITH_PASSWORD_PROTECTED = "canShareWithPasswordProtected";
    public static final String CAN_SHARE_LINK_EXTERNALLY = "canShareLinkExternally";
    public static final String CAN_VIEW_FILE_ACTIVITY = "canViewFileActivity";
    public static final String CAN_VIEW_UNREAD_NOTIFICATIONS = "canViewUnreadNotifications";
    public static final String CAN_VIEW_ADMIN_DASHBOARD = "canViewAdminDashboard";
    public static final String CAN_VIEW_ADMIN_CONSOLE = "canViewAdminConsole";
    public static final String CAN_DO_CUSTOM_BRANDING = "canDoCustomBranding";
    public static final String CAN_VIEW_FILE_ACCESS_STATUS = "canViewFileAccessStats";
    public static final String CAN_VIEW_TEAM_FOLDER_ACTIVITY = "canViewTeamFolderActivity";
    public static final String CAN_ENABLE_ZOHO_DIRECTORY = "canEnableZohoDirectory";
    public static final String CAN_DO_ADMIN_GOVERNANCE = "canDoAdminGovernance";
    public static final String CAN_VIEW_AUDIT_REPORTS = "canViewAuditReports";
    public static final String CAN_VIEW_ZIP_PREVIEW = "canViewZipPreview";
    public static final String CAN_EXTRACT_ZIP = "canExtractZip";
    public static final String CAN_LOCK_FILE = "canLockFile";
    public static final String CAN_DO_SAML = "canDoSAML";
    /**
     * ALLOWED_STORAGE, MAX_FILE_SIZE_FOR_UPLOAD and MAX_FILE_SIZE_FOR_UPLOAD_IN_BYTES are filled
     * from LicenseCapability rather than License. They are written without a null check whenever a
     * capabilities object exists.
     */
    public static final String ALLOWED_STORAGE = "allowedStorage";
    public static final String MAX_FILE_SIZE_FOR_UPLOAD_IN_BYTES = "maxFileSizeForUploadInBytes";
    public static final String CAN_CREATE_TEAM_FOLDERS = "canCreateTeamFolders";
    public static final String CAN_BROWSE_TEAM_FOLDERS = "canBrowseTeamFolders";
    public static final String CAN_INVITE_USER_TO_TEAM = "canInviteUserToTeam";
    public static final String CAN_USE_DESKTOP_SYNC = "canUseDesktopSync";
    public static final String CAN_VIEW_GROUPS = "canViewGroups";
    public static final String CAN_SHOW_PENDING_INVITATION_STATS = "canShowPendingInvitationStats";
    public static final String CAN_SHOW_ADMIN_CHANGE_TF_TYPE_SETTINGS = "canShowAdminChangeTfTypeSettings";
    public static final String CAN_SHOW_ADMIN_DISCOVERABLE_TEAM = "canShowAdminDiscoverableTeam";
    public static final String CAN_SHOW_ADMIN_TEAM_FOLDER_TAB = "canShowAdminTeamFolderTab";
    public static final String CAN_CREATE_ZIP = "canCreateZip";
    public static final String CAN_SHOW_CUSTOM_FIELDS = "canShowCustomFields";
    public static final String CAN_SHOW_WORK_FLOW = "canShowWorkFlow";
    /**
     * Unlike the CAN_ flags, this default-0 column is filled from License itself and written on
     * every save without a null check.
     */
    public static final String ALLOWED_EXTERNAL_LINK_CREATION = "allowedExternalLinkCreation";
    public static final String DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD = "displayMaxFileSizeForUpload";
    /**
     * Guest user counts are put on every save without a null check and read back with getInt.
     */
    public static final String NO_OF_PURCHASED_GUEST_USERS = "noOfPurchasedGuestUsers";
    public static final String REMAINING_GUEST_USERS = "remainingGuestUsers";
    public static final String SERVICE_PLAN = "servicePlan";
    public static final String INTEG_PLAN_TYPE = "integPlanType";
    public static final String DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE = "display_total_purchased_addon_storage";
    public static final String MAX_FILE_SIZE_FOR_UPLOAD = "maxFileSizeForUpload";
    public static final String CAN_VIEW_DATA_RETENTION = "canViewDataRetention";
    public static final String CAN_SHOW_REMAINING_LICENSE_STATS = "canShowRemainingLicenseStats";
    public static final String CAN_SHOW_MEMBERS_COUNT = "canShowMembersCount";
    public static final String CAN_ENABLE_MANAGE_DEVICE = "canEnableManageDevice";
    public static final String CAN_SHOW_TASKS = "canShowTasks";
    public static final String CAN_SHOW_LABELS = "canShowLabels";


    /**
     * ADDITIONAL_STORAGE and REMAINING_LICENSE_USERS are declared apart from the other constants.
     * They are still in CREATE_LICENSE_TABLE and licenseProjection like the rest, and both are
     * written on every save.
     */
    public static final String ADDITIONAL_STORAGE = "additionalStorage";
    public static final String REMAINING_LICENSE_USERS = "remainingLicenseUsers";

    /**
     * Schema for table_license, with licenseId as PRIMARY KEY. Column names are spelled out in the
     * SQL rather than built from the constants above. Adding or renaming a column therefore means
     * editing this string, the constant, licenseProjection and both conversion methods together.
     * Several columns declared TEXT here, such as startDate, billingDate and allowedSpace, are
     * read back with getLong, and maxFileSizeForUpload with getInt.
     */
    public static final String CREATE_LICENSE_TABLE = "CREATE TABLE table_license(licenseId TEXT PRIMARY KEY,profileId TEXT,status INTEGER,displayStatus TEXT,planType INTEGER,displayPlanType TEXT,payPeriod INTEGER,displayPayPeriod TEXT,noOfPurchasedUsers INTEGER,serviceType INTEGER,displayServiceType TEXT,purchasedFor TEXT,purchasedBy TEXT,policyInfoId TEXT,startDate TEXT,displayStartDate TEXT,billingDate TEXT,displayBillingDate TEXT,allowedSpace TEXT,allowedSpaceBytes TEXT,displayAllowedSpace TEXT,bundleId TEXT,resourceId TEXT,remainingDaysForLicenseExpiry INTEGER,licenseMode INTEGER,i18nLabelPlanName TEXT,file_link_self_links TEXT,canListTeamFolders INTEGER default 0,canshareSubFolder INTEGER default 0,canShareWithPasswordProtected INTEGER default 0,canShareLinkExternally INTEGER default 0,canViewFileActivity INTEGER default 0,canViewUnreadNotifications INTEGER default 0,canViewAdminDashboard INTEGER default 0,canViewAdminConsole INTEGER default 0,canDoCustomBranding INTEGER default 0,canViewFileAccessStats INTEGER default 0,canViewTeamFolderActivity INTEGER default 0,canEnableZohoDirectory INTEGER default 0,canDoAdminGovernance INTEGER default 0,canViewAuditReports INTEGER default 0,canViewZipPreview INTEGER default 0,canExtractZip INTEGER default 0,canLockFile INTEGER default 0,canDoSAML INTEGER default 0,allowedStorage INTEGER,maxFileSizeForUpload TEXT,maxFileSizeForUploadInBytes INTEGER,additionalStorage INTEGER,remainingLicenseUsers INTEGER,canCreateTeamFolders INTEGER default 0,canBrowseTeamFolders INTEGER default 0,canInviteUserToTeam INTEGER default 0,canUseDesktopSync INTEGER default 0,canViewGroups INTEGER default 0,canShowPendingInvitationStats INTEGER default 0,canShowAdminChangeTfTypeSettings INTEGER default 0,canShowAdminDiscoverableTeam INTEGER default 0,canShowAdminTeamFolderTab INTEGER default 0,canCreateZip INTEGER default 0,canShowCustomFields INTEGER default 0,canShowWorkFlow INTEGER default 0,allowedExternalLinkCreation INTEGER default 0,displayMaxFileSizeForUpload TEXT,noOfPurchasedGuestUsers INTEGER,remainingGuestUsers INTEGER,servicePlan TEXT,integPlanType TEXT,display_total_purchased_addon_storage TEXT,canViewDataRetention INTEGER default 0,canShowRemainingLicenseStats INTEGER default 0,canShowMembersCount INTEGER default 0,canEnableManageDevice INTEGER default 0,canShowTasks INTEGER default 0,canShowLabels INTEGER default 0)";

    /**
     * Column list used by both query paths. licenseFromCursor looks up every column it reads by
     * name with getColumnIndex, so each of those columns has to appear in this array.
     */
    public static String[] licenseProjection = {
            LICENSE_ID, PROFILE_ID, STATUS, DISPLAY_STATUS, PLAN_TYPE, DISPLAY_PLAN_TYPE, PAY_PERIOD,
            DISPLAY_PAY_PERIOD, NO_OF_PURCHASED_USERS, SERVICE_TYPE, DISPLAY_SERVICE_TYPE, PURCHASED_FOR,
            PURCHASED_BY, POLICY_INFO_ID, START_DATE, DISPLAY_START_DATE, BILLING_DATE, DISPLAY_BILLING_DATE,
            ALLOWED_SPACE, ALLOWED_SPACE_BYTES, DISPLAY_ALLOWED_SPACE, BUNDLE_ID, RESOURCE_ID,
            REMAINING_DAYS_FOR_LICENSE_EXPIRY, LICENSE_MODE, I18N_LABEL_PLAN_NAME, LICENSE_SELF_LINKS,
            CAN_LIST_TEAM_FOLDERS, CAN_SHARE_SUB_FOLDERS, CAN_SHARE_WITH_PASSWORD_PROTECTED,
            CAN_SHARE_LINK_EXTERNALLY, CAN_VIEW_FILE_ACTIVITY, CAN_VIEW_UNREAD_NOTIFICATIONS, CAN_VIEW_ADMIN_DASHBOARD,
            CAN_VIEW_ADMIN_CONSOLE, CAN_DO_CUSTOM_BRANDING, CAN_VIEW_FILE_ACCESS_STATUS, CAN_VIEW_TEAM_FOLDER_ACTIVITY,
            CAN_ENABLE_ZOHO_DIRECTORY, CAN_DO_ADMIN_GOVERNANCE, CAN_VIEW_AUDIT_REPORTS, CAN_VIEW_ZIP_PREVIEW,
            CAN_EXTRACT_ZIP, CAN_LOCK_FILE, CAN_DO_SAML, ALLOWED_STORAGE, MAX_FILE_SIZE_FOR_UPLOAD,
            MAX_FILE_SIZE_FOR_UPLOAD_IN_BYTES, ADDITIONAL_STORAGE, REMAINING_LICENSE_USERS,
            CAN_CREATE_TEAM_FOLDERS, CAN_BROWSE_TEAM_FOLDERS, CAN_INVITE_USER_TO_TEAM, CAN_USE_DESKTOP_SYNC,
            CAN_VIEW_GROUPS, CAN_SHOW_PENDING_INVITATION_STATS, CAN_SHOW_ADMIN_CHANGE_TF_TYPE_SETTINGS,
            CAN_SHOW_ADMIN_DISCOVERABLE_TEAM, CAN_SHOW_ADMIN_TEAM_FOLDER_TAB, CAN_CREATE_ZIP,
            CAN_SHOW_CUSTOM_FIELDS, CAN_SHOW_WORK_FLOW,ALLOWED_EXTERNAL_LINK_CREATION, DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD,
            NO_OF_PURCHASED_GUEST_USERS, REMAINING_GUEST_USERS, SERVICE_PLAN, INTEG_PLAN_TYPE,
            DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE, CAN_VIEW_DATA_RETENTION, CAN_SHOW_REMAINING_LICENSE_STATS,
            CAN_SHOW_MEMBERS_COUNT, CAN_ENABLE_MANAGE_DEVICE, CAN_SHOW_TASKS, CAN_SHOW_LABELS,TABLE_LICENSE
    };

    /*
     *   Method is used to get License model based on the selection
     *  @param selection and selectionArgs for the cursor
     * @return License
     **/
    public static License getLicenseObject(String selection, String[] selectionArgs) {
        // The try covers both the query and the conversion. Any exception is logged and turned
        // into a null result, and a null cursor from the resolver also returns null.
        try {
            // Rows come back ordered by licenseId, so when several rows match, the first one in
            // that order is the one converted.
            Cursor cursor = getCursor(selection, selectionArgs);
            if (cursor != null) {
                Logger.INSTANCE.print("-----Check getLicenseObject Cursor Count:"+cursor.getCount(),LOG_TAG,1);
                // On an empty cursor moveToFirst returns false. The first read in
                // licenseFromCursor then throws, that method catches and logs it, and an empty
                // License comes back here instead of null.
                cursor.moveToFirst();
                return licenseFromCursor(cursor);
            }
        } catch (Exception exception) {
            Logger.INSTANCE.print("-----Check getLicenseObject Exception:"+exception.toString(),LOG_TAG,1);
        }
        return null;
    }

    /*
     *   Method to return the cursor based on selection and selectionArgs.
     * @param selection
     * @param selectionArgs
     * @return Cursor
     **/
    private static Cursor getCursor(String selection, String[] selectionArgs) {
        Logger.INSTANCE.print("-----Check LicenseLoader getCursor 1------",LOG_TAG,1);
        // Runs the query synchronously on the calling thread through the application-wide content
        // resolver, sorted by licenseId.
        return WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_LICENSE),
                licenseProjection, selection, selectionArgs, LICENSE_ID);
    }

    /*
     *   Method to return the cursor loader based on selection and selectionArgs.
     * @param selection
     * @param selectionArgs
     * @return CursorLoader
     **/
    public static CursorLoader getCursor(Context context, String selection, String[] selectionArgs) {
        Logger.INSTANCE.print("-----Check LicenseLoader getCursor 2------",LOG_TAG,1);
        // Uses the same URI, projection and selection as the private query but no sort order. The
        // CursorLoader runs the query in the background once a LoaderManager starts it; nothing is
        // queried here.
        return new CursorLoader(context, Uri.parse(DocsDbContentProvider.URL_LICENSE),
                licenseProjection, selection, selectionArgs, null);
    }

    /*
     *   Method is used to insert/update the License model
     * @param License object
     **/
    public static synchronized void insertOrUpdateLicenseObject(final License license) {
        // The static synchronized lock is held only while the Completable is built and subscribed.
        // The body of fromAction runs later on an io thread, so it is not serialized with
        // licenseFromCursor, which locks on the same class.
        Completable.fromAction(() -> {
            try {
                // A null license ends the action early, so the observer still receives onComplete.
                // Because of this check, the null check inside getContentValuesToInsert is never
                // reached from this path.
                if(license==null) {
                    Logger.INSTANCE.print("-----Check LicenseLoader insertOrUpdateLicenseObject NULL----",LOG_TAG,3);
                    return;
                }
                //Save the updated plan type in sharedpreferences
                ZDocsUserPreference.instance.saveLicencePlanType(license.getPlanType(), license);
                // Only insert is called; how a row whose licenseId already exists is handled is
                // left to the provider. Flags that are false or null are left out of the values,
                // so a newly created row gets the column default 0 for them.
                WorkDriveApplication.Companion.getContentResolver().insert(Uri.parse(DocsDbContentProvider.URL_LICENSE),
                        getContentValuesToInsert(license));
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check LicenseLoader insertOrUpdateLicenseObject Exception:"+e.toString(),LOG_TAG,3);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    // Adds the Disposable to the shared BaseActivity.compositeDisposable, so
                    // clearing that composite cancels a write that has not started yet.
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        Logger.INSTANCE.print("-----Check LicenseLoader insertOrUpdateLicenseObject onComplete-------",LOG_TAG,3);
                    }

                    // Reached only for throwables that the action body does not catch itself, such
                    // as an Error that is not an Exception.
                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check LicenseLoader insertOrUpdateLicenseObject onError:"+e.toString(),LOG_TAG,3);
                    }
                });
    }

    /*
     *  Method is used to retrieve data from License model
     *   @param license object
     *   @return ContentValues object
     **/
    private static ContentValues getContentValuesToInsert(License license) {
        // A value is put only for a field that has something to store. A key left out lets a newly
        // inserted row fall back on the column default, which is 0 for the capability flags and
        // NULL for columns declared without a default.
        ContentValues values = new ContentValues();
        // Reached only when a caller skips its own null check. insertOrUpdateLicenseObject, the
        // sole caller in this class, checks for null first.
        if (license == null) {
            Logger.INSTANCE.print("-----Check LicenseLoader getContentValuesToInsert NULL-----",LOG_TAG,3);
            return null;
        }
        if (license.getLicenseId() != null) {
            values.put(LICENSE_ID, license.getLicenseId());
        }
        if (license.getProfileId() != null) {
            values.put(PROFILE_ID, license.getProfileId());
        }
        if (license.getStatus() != null) {
            values.put(STATUS, license.getStatus());
        }
        if (license.getDisplayStatus() != null) {
            values.put(DISPLAY_STATUS, license.getDisplayStatus());
        }
        if (license.getPlanType() != null) {
            values.put(PLAN_TYPE, license.getPlanType());
        }
        if (license.getDisplayPlanType() != null) {
            values.put(DISPLAY_PLAN_TYPE, license.getDisplayPlanType());
        }
        // payPeriod is put without a null check. The same applies below to purchasedFor,
        // purchasedBy, policyInfoId, startDate, billingDate, allowedSpace, allowedSpaceBytes and
        // bundleId, so every save writes these columns whatever the License holds.
        values.put(PAY_PERIOD, license.getPayPeriod());
        if (license.getDisplayPayPeriod() != null) {
            values.put(DISPLAY_PAY_PERIOD, license.getDisplayPayPeriod());
        }
        if (license.getNoOfPurchasedUsers() != null) {
            values.put(NO_OF_PURCHASED_USERS, license.getNoOfPurchasedUsers());
        }
        if (license.getServiceType() != null) {
            values.put(SERVICE_TYPE, license.getServiceType());
        }
        if (license.getDisplayServiceType() != null) {
            values.put(DISPLAY_SERVICE_TYPE, license.getDisplayServiceType());
        }
        values.put(PURCHASED_FOR, license.getPurchasedFor());
        values.put(PURCHASED_BY, license.getPurchasedBy());
        values.put(POLICY_INFO_ID, license.getPolicyInfoId());
        values.put(START_DATE, license.getStartDate());
        if (license.getDisplayStartDate() != null) {
            values.put(DISPLAY_START_DATE, license.getDisplayStartDate());
        }
        values.put(BILLING_DATE, license.getBillingDate());
        if (license.getDisplayBillingDate() != null) {
            values.put(DISPLAY_BILLING_DATE, license.getDisplayBillingDate());
        }
        values.put(ALLOWED_SPACE, license.getAllowedSpace());
        values.put(ALLOWED_SPACE_BYTES, license.getAllowedSpaceBytes());
        if (license.getDisplayAllowedSpace() != null) {
            values.put(DISPLAY_ALLOWED_SPACE, license.getDisplayAllowedSpace());
        }
        values.put(BUNDLE_ID, license.getBundleId());
        if (license.getResourceId() != null) {
            values.put(RESOURCE_ID, license.getResourceId());
        }
        if (license.getRemainingDaysForLicenseExpiry() != null) {
            values.put(REMAINING_DAYS_FOR_LICENSE_EXPIRY, license.getRemainingDaysForLicenseExpiry());
        }
        if (license.getLicenseMode() != null) {
            values.put(LICENSE_MODE, license.getLicenseMode());
        }
        if (license.getI18nLabelPlanName() != null) {
            values.put(I18N_LABEL_PLAN_NAME, license.getI18nLabelPlanName());
        }

        if (license.getSelfLinks() != null) {
            // Links are serialized to JSON text through DbUtils; when they are null the key is
            // omitted.
            values.put(LICENSE_SELF_LINKS, DbUtils.createLinksJsonString(license.getSelfLinks()));
        }
        // The next five values, from additionalStorage to remainingGuestUsers, are put on every
        // save without null checks.
        values.put(ADDITIONAL_STORAGE, license.getAdditionalStorage());
        values.put(REMAINING_LICENSE_USERS, license.getRemainingLicenseUsers());
        values.put(ALLOWED_EXTERNAL_LINK_CREATION, license.getAllowedExternalLinkCreation());
        values.put(NO_OF_PURCHASED_GUEST_USERS, license.getNoOfPurchasedGuestUsers());
        values.put(REMAINING_GUEST_USERS, license.getRemainingGuestUsers());
        if (license.getServicePlan() != null) {
            values.put(SERVICE_PLAN, license.getServicePlan());
        }
        if (license.getIntegPlanType() != null) {
            values.put(INTEG_PLAN_TYPE, license.getIntegPlanType());
        }
        if (license.getDisplay_total_purchased_addon_storage() != null) {
            values.put(DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE, license.getDisplay_total_purchased_addon_storage());
        }
        // With no capabilities object, none of the capability flags, allowedStorage or the
        // upload-size columns are put. Each Boolean flag is written only when it is non-null and
        // true; null and false both leave the key out. For example, canLockFile = false and
        // canDoSAML = true put only CAN_DO_SAML = 1.
        LicenseCapability capabilities = license.getCapabilities();
        if (capabilities != null) {
            if (capabilities.canListTeamFolders != null && capabilities.canListTeamFolders) {
                values.put(CAN_LIST_TEAM_FOLDERS, 1);
            }
            if (capabilities.canshareSubFolder != null && capabilities.canshareSubFolder) {
                values.put(CAN_SHARE_SUB_FOLDERS, 1);
            }
            if (capabilities.canShareWithPasswordProtected != null && capabilities.canShareWithPasswordProtected) {
                values.put(CAN_SHARE_WITH_PASSWORD_PROTECTED, 1);
            }
            if (capabilities.canShareLinkExternally != null && capabilities.canShareLinkExternally) {
                values.put(CAN_SHARE_LINK_EXTERNALLY, 1);
            }
            if (capabilities.canViewFileActivity != null && capabilities.canViewFileActivity) {
                values.put(CAN_VIEW_FILE_ACTIVITY, 1);
            }
            if (capabilities.canViewUnreadNotifications != null && capabilities.canViewUnreadNotifications) {
                values.put(CAN_VIEW_UNREAD_NOTIFICATIONS, 1);
            }
            if (capabilities.canViewAdminDashboard != null && capabilities.canViewAdminDashboard) {
                values.put(CAN_VIEW_ADMIN_DASHBOARD, 1);
            }
            if (capabilities.canViewAdminConsole != null && capabilities.canViewAdminConsole) {
                values.put(CAN_VIEW_ADMIN_CONSOLE, 1);
            }
            if (capabilities.canDoCustomBranding != null && capabilities.canDoCustomBranding) {
                values.put(CAN_DO_CUSTOM_BRANDING, 1);
            }
            if (capabilities.canViewFileAccessStats != null && capabilities.canViewFileAccessStats) {
                values.put(CAN_VIEW_FILE_ACCESS_STATUS, 1);
            }
            if (capabilities.canViewTeamFolderActivity != null && capabilities.canViewTeamFolderActivity) {
                values.put(CAN_VIEW_TEAM_FOLDER_ACTIVITY, 1);
            }
            if (capabilities.canEnableZohoDirectory != null && capabilities.canEnableZohoDirectory) {
                values.put(CAN_ENABLE_ZOHO_DIRECTORY, 1);
            }
            if (capabilities.canDoAdminGovernance != null && capabilities.canDoAdminGovernance) {
                values.put(CAN_DO_ADMIN_GOVERNANCE, 1);
            }
            if (capabilities.canViewAuditReports != null && capabilities.canViewAuditReports) {
                values.put(CAN_VIEW_AUDIT_REPORTS, 1);
            }
            if (capabilities.canViewZipPreview != null && capabilities.canViewZipPreview) {
                values.put(CAN_VIEW_ZIP_PREVIEW, 1);
            }
            if (capabilities.canExtractZip != null && capabilities.canExtractZip) {
                values.put(CAN_EXTRACT_ZIP, 1);
            }
            if (capabilities.canLockFile != null && capabilities.canLockFile) {
                values.put(CAN_LOCK_FILE, 1);
            }
            if (capabilities.canDoSAML != null && capabilities.canDoSAML) {
                values.put(CAN_DO_SAML, 1);
            }
            // These three limits are put whenever capabilities exist, with no null or zero check,
            // so every save that carries capabilities writes them.
            values.put(ALLOWED_STORAGE, capabilities.allowedStorage);
            values.put(MAX_FILE_SIZE_FOR_UPLOAD, capabilities.maxFileSizeForUpload);
            values.put(MAX_FILE_SIZE_FOR_UPLOAD_IN_BYTES, capabilities.maxFileSizeForUploadInBytes);
            if (capabilities.canCreateTeamFolders != null && capabilities.canCreateTeamFolders) {
                values.put(CAN_CREATE_TEAM_FOLDERS, 1);
            }
            if (capabilities.canBrowseTeamFolders != null && capabilities.canBrowseTeamFolders) {
                values.put(CAN_BROWSE_TEAM_FOLDERS, 1);
            }
            if (capabilities.canInviteUserToTeam != null && capabilities.canInviteUserToTeam) {
                values.put(CAN_INVITE_USER_TO_TEAM, 1);
            }
            if (capabilities.canUseDesktopSync != null && capabilities.canUseDesktopSync) {
                values.put(CAN_USE_DESKTOP_SYNC, 1);
            }
            if (capabilities.canViewGroups != null && capabilities.canViewGroups) {
                values.put(CAN_VIEW_GROUPS, 1);
            }
            if (capabilities.canShowPendingInvitationStats != null && capabilities.canShowPendingInvitationStats) {
                values.put(CAN_SHOW_PENDING_INVITATION_STATS, 1);
            }
            if (capabilities.canShowAdminChangeTfTypeSettings != null && capabilities.canShowAdminChangeTfTypeSettings) {
                values.put(CAN_SHOW_ADMIN_CHANGE_TF_TYPE_SETTINGS, 1);
            }
            if (capabilities.canShowAdminDiscoverableTeam != null && capabilities.canShowAdminDiscoverableTeam) {
                values.put(CAN_SHOW_ADMIN_DISCOVERABLE_TEAM, 1);
            }
            if (capabilities.canShowAdminTeamFolderTab != null && capabilities.canShowAdminTeamFolderTab) {
                values.put(CAN_SHOW_ADMIN_TEAM_FOLDER_TAB, 1);
            }
            if (capabilities.canCreateZip != null && capabilities.canCreateZip) {
                values.put(CAN_CREATE_ZIP, 1);
            }
            if (capabilities.canShowCustomFields != null && capabilities.canShowCustomFields) {
                values.put(CAN_SHOW_CUSTOM_FIELDS, 1);
            }
            if (capabilities.canShowWorkFlow != null && capabilities.canShowWorkFlow) {
                values.put(CAN_SHOW_WORK_FLOW, 1);
            }
            // The display string is the only non-flag capability value here that is guarded by a
            // null check.
            if (capabilities.displayMaxFileSizeForUpload != null) {
                values.put(DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD, capabilities.displayMaxFileSizeForUpload);
            }
            if (capabilities.canViewDataRetention != null && capabilities.canViewDataRetention) {
                // From here on the flags put the Boolean itself rather than 1. The guard means the
                // value is always true at this point, and licenseFromCursor reads every flag back
                // with getInt != 0.
                values.put(CAN_VIEW_DATA_RETENTION, capabilities.canViewDataRetention);
            }
            if (capabilities.canShowRemainingLicenseStats != null && capabilities.canShowRemainingLicenseStats) {
                values.put(CAN_SHOW_REMAINING_LICENSE_STATS, capabilities.canShowRemainingLicenseStats);
            }
            if (capabilities.canShowMembersCount != null && capabilities.canShowMembersCount) {
                values.put(CAN_SHOW_MEMBERS_COUNT, capabilities.canShowMembersCount);
            }
            if (capabilities.canEnableManageDevice != null && capabilities.canEnableManageDevice) {
                values.put(CAN_ENABLE_MANAGE_DEVICE, capabilities.canEnableManageDevice);
            }
            if (capabilities.canShowTasks != null && capabilities.canShowTasks) {
                values.put(CAN_SHOW_TASKS, capabilities.canShowTasks);
            }
            if (capabilities.canShowLabels != null && capabilities.canShowLabels) {
                values.put(CAN_SHOW_LABELS, capabilities.canShowLabels);
            }
        }
        // Side effect: the service storage list is saved right away through
        // ServiceStorageInfoLoader, keyed by licenseId. This happens before the license row itself
        // is inserted, because the values are built first. It is skipped when either the list or
        // the id is null.
        if(license.getService_storage_info()!=null && license.getLicenseId()!=null) {
            ServiceStorageInfoLoader.insertServiceStorageInfoList(license.getService_storage_info(),license.getLicenseId());
        }
        return values;
    }

    /*
     * Method is used to convert cursor object to License object
     * @param cursor
     * @return License
     */
    public static synchronized License licenseFromCursor(Cursor cursor) {
        // Declared outside the try so that whatever was filled in before an exception is still
        // returned. The License is created before any read, so the result is non-null even when
        // the first read fails.
        License license = null;
        try {
            // Every read uses the cursor's current row, so callers must position the cursor first,
            // as getLicenseObject does with moveToFirst.
            license = new License();
            license.setLicenseId(cursor.getString(cursor.getColumnIndex(LICENSE_ID)));
            license.setProfileId(cursor.getString(cursor.getColumnIndex(PROFILE_ID)));
            license.setStatus(cursor.getInt(cursor.getColumnIndex(STATUS)));
            license.setDisplayStatus(cursor.getString(cursor.getColumnIndex(DISPLAY_STATUS)));
            license.setPlanType(cursor.getInt(cursor.getColumnIndex(PLAN_TYPE)));
            license.setDisplayPlanType(cursor.getString(cursor.getColumnIndex(DISPLAY_PLAN_TYPE)));
            license.setPayPeriod(cursor.getInt(cursor.getColumnIndex(PAY_PERIOD)));
            license.setDisplayPayPeriod(cursor.getString(cursor.getColumnIndex(DISPLAY_PAY_PERIOD)));
            license.setNoOfPurchasedUsers(cursor.getInt(cursor.getColumnIndex(NO_OF_PURCHASED_USERS)));
            license.setServiceType(cursor.getInt(cursor.getColumnIndex(SERVICE_TYPE)));
            license.setDisplayServiceType(cursor.getString(cursor.getColumnIndex(DISPLAY_SERVICE_TYPE)));
            // purchasedFor, purchasedBy, policyInfoId, startDate and billingDate are TEXT columns
            // read with getLong, which relies on SQLite converting stored numeric text.
            license.setPurchasedFor(cursor.getLong(cursor.getColumnIndex(PURCHASED_FOR)));
            license.setPurchasedBy(cursor.getLong(cursor.getColumnIndex(PURCHASED_BY)));
            license.setPolicyInfoId(cursor.getLong(cursor.getColumnIndex(POLICY_INFO_ID)));
            license.setStartDate(cursor.getLong(cursor.getColumnIndex(START_DATE)));
            license.setDisplayStartDate(cursor.getString(cursor.getColumnIndex(DISPLAY_START_DATE)));
            license.setBillingDate(cursor.getLong(cursor.getColumnIndex(BILLING_DATE)));
            license.setDisplayBillingDate(cursor.getString(cursor.getColumnIndex(DISPLAY_BILLING_DATE)));
            license.setAllowedSpace(cursor.getLong(cursor.getColumnIndex(ALLOWED_SPACE)));
            license.setAllowedSpaceBytes(cursor.getLong(cursor.getColumnIndex(ALLOWED_SPACE_BYTES)));
            license.setDisplayAllowedSpace(cursor.getString(cursor.getColumnIndex(DISPLAY_ALLOWED_SPACE)));
            license.setBundleId(cursor.getLong(cursor.getColumnIndex(BUNDLE_ID)));
            license.setResourceId(cursor.getString(cursor.getColumnIndex(RESOURCE_ID)));
            license.setRemainingDaysForLicenseExpiry(cursor.getInt(cursor.getColumnIndex(REMAINING_DAYS_FOR_LICENSE_EXPIRY)));
            license.setLicenseMode(cursor.getInt(cursor.getColumnIndex(LICENSE_MODE)));
            license.setI18nLabelPlanName(cursor.getString(cursor.getColumnIndex(I18N_LABEL_PLAN_NAME)));
            // Rebuilds the link objects from the JSON text stored by getContentValuesToInsert.
            license.setSelfLinks(DbUtils.setLinksObject(cursor.getString(cursor.getColumnIndex(LICENSE_SELF_LINKS))));
            license.setAdditionalStorage(cursor.getInt(cursor.getColumnIndex(ADDITIONAL_STORAGE)));
            license.setRemainingLicenseUsers(cursor.getInt(cursor.getColumnIndex(REMAINING_LICENSE_USERS)));
            license.setAllowedExternalLinkCreation(cursor.getInt(cursor.getColumnIndex(ALLOWED_EXTERNAL_LINK_CREATION)));
            license.setNoOfPurchasedGuestUsers(cursor.getInt(cursor.getColumnIndex(NO_OF_PURCHASED_GUEST_USERS)));
            license.setRemainingGuestUsers(cursor.getInt(cursor.getColumnIndex(REMAINING_GUEST_USERS)));
            license.setServicePlan(cursor.getString(cursor.getColumnIndex(SERVICE_PLAN)));
            license.setIntegPlanType(cursor.getString(cursor.getColumnIndex(INTEG_PLAN_TYPE)));
            license.setDisplay_total_purchased_addon_storage(cursor.getString(cursor.getColumnIndex(DISPLAY_TOTAL_PURCHASED_ADDON_STORAGE)));
            // A new LicenseCapability is always attached, so every flag comes back as a definite
            // true or false. A flag that was null or false when saved was stored as nothing, left
            // at the default 0, and now reads back as false.
            LicenseCapability capabilities = new LicenseCapability();

            capabilities.canListTeamFolders = cursor.getInt(cursor.getColumnIndex(CAN_LIST_TEAM_FOLDERS)) != 0;
            capabilities.canshareSubFolder = cursor.getInt(cursor.getColumnIndex(CAN_SHARE_SUB_FOLDERS)) != 0;
            capabilities.canShareWithPasswordProtected = cursor.getInt(cursor.getColumnIndex(CAN_SHARE_WITH_PASSWORD_PROTECTED)) != 0;
            capabilities.canShareLinkExternally = cursor.getInt(cursor.getColumnIndex(CAN_SHARE_LINK_EXTERNALLY)) != 0;
            capabilities.canViewFileActivity = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_FILE_ACTIVITY)) != 0;
            capabilities.canViewUnreadNotifications = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_UNREAD_NOTIFICATIONS)) != 0;
            capabilities.canViewAdminDashboard = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_ADMIN_DASHBOARD)) != 0;
            capabilities.canViewAdminConsole = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_ADMIN_CONSOLE)) != 0;
            capabilities.canDoCustomBranding = cursor.getInt(cursor.getColumnIndex(CAN_DO_CUSTOM_BRANDING)) != 0;
            capabilities.canViewFileAccessStats = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_FILE_ACCESS_STATUS)) != 0;
            capabilities.canViewTeamFolderActivity = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_TEAM_FOLDER_ACTIVITY)) != 0;
            capabilities.canEnableZohoDirectory = cursor.getInt(cursor.getColumnIndex(CAN_ENABLE_ZOHO_DIRECTORY)) != 0;
            capabilities.canDoAdminGovernance = cursor.getInt(cursor.getColumnIndex(CAN_DO_ADMIN_GOVERNANCE)) != 0;
            capabilities.canViewAuditReports = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_AUDIT_REPORTS)) != 0;
            capabilities.canViewZipPreview = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_ZIP_PREVIEW)) != 0;
            capabilities.canExtractZip = cursor.getInt(cursor.getColumnIndex(CAN_EXTRACT_ZIP)) != 0;
            capabilities.canLockFile = cursor.getInt(cursor.getColumnIndex(CAN_LOCK_FILE)) != 0;
            capabilities.canDoSAML = cursor.getInt(cursor.getColumnIndex(CAN_DO_SAML)) != 0;
            capabilities.allowedStorage = cursor.getInt(cursor.getColumnIndex(ALLOWED_STORAGE));
            capabilities.maxFileSizeForUpload = cursor.getInt(cursor.getColumnIndex(MAX_FILE_SIZE_FOR_UPLOAD));
            capabilities.maxFileSizeForUploadInBytes = cursor.getLong(cursor.getColumnIndex(MAX_FILE_SIZE_FOR_UPLOAD_IN_BYTES));
            capabilities.canCreateTeamFolders = cursor.getInt(cursor.getColumnIndex(CAN_CREATE_TEAM_FOLDERS)) != 0;
            capabilities.canBrowseTeamFolders = cursor.getInt(cursor.getColumnIndex(CAN_BROWSE_TEAM_FOLDERS)) != 0;
            capabilities.canInviteUserToTeam = cursor.getInt(cursor.getColumnIndex(CAN_INVITE_USER_TO_TEAM)) != 0;
            capabilities.canUseDesktopSync = cursor.getInt(cursor.getColumnIndex(CAN_USE_DESKTOP_SYNC)) != 0;
            capabilities.canViewGroups = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_GROUPS)) != 0;
            capabilities.canShowPendingInvitationStats = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_PENDING_INVITATION_STATS)) != 0;
            capabilities.canShowAdminChangeTfTypeSettings = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_ADMIN_CHANGE_TF_TYPE_SETTINGS)) != 0;
            capabilities.canShowAdminDiscoverableTeam = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_ADMIN_DISCOVERABLE_TEAM)) != 0;
            capabilities.canShowAdminTeamFolderTab = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_ADMIN_TEAM_FOLDER_TAB)) != 0;
            capabilities.canCreateZip = cursor.getInt(cursor.getColumnIndex(CAN_CREATE_ZIP)) != 0;
            capabilities.canShowCustomFields = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_CUSTOM_FIELDS)) != 0;
            capabilities.canShowWorkFlow = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_WORK_FLOW)) != 0;
            capabilities.canViewDataRetention = cursor.getInt(cursor.getColumnIndex(CAN_VIEW_DATA_RETENTION)) != 0;
            capabilities.canShowRemainingLicenseStats = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_REMAINING_LICENSE_STATS)) != 0;
            capabilities.canShowMembersCount = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_MEMBERS_COUNT)) != 0;
            capabilities.canEnableManageDevice = cursor.getInt(cursor.getColumnIndex(CAN_ENABLE_MANAGE_DEVICE)) != 0;
            capabilities.canShowTasks = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_TASKS)) != 0;
            capabilities.canShowLabels = cursor.getInt(cursor.getColumnIndex(CAN_SHOW_LABELS)) != 0;
            capabilities.displayMaxFileSizeForUpload = cursor.getString(cursor.getColumnIndex(DISPLAY_MAX_FILE_SIZE_FOR_UPLOAD));

            license.setCapabilities(capabilities);

            // Loads service storage info with a second query on license_id, using this row's
            // licenseId. The query runs inside the synchronized method, so each conversion holds
            // the class lock for that query too.
            license.setService_storage_info(ServiceStorageInfoLoader.getServiceStorageInfoList("license_id = ? ", new String[]{cursor.getString(cursor.getColumnIndex(LICENSE_ID))}));
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LicenseLoader licenseFromCursor Exception:"+e.toString(),LOG_TAG,3);
        }
        return license;
    }

    /*
     *  Method is used to retrieve specific capabilities from License model
     *  @param license capability and resourceId of team
     */
    public static boolean licenseModelCheckCapabilities(String resourceId, String type) {
        // type is used as the name of the column to read, normally one of the CAN_ constants such
        // as CAN_LOCK_FILE. A null resourceId returns false without any query.
        if(resourceId == null) {
            Logger.INSTANCE.print("-----Check licenseModelCheckCapabilities NULL------","",3);
            return false;
        }
        Logger.INSTANCE.print("-----Check licenseModelCheckCapabilities:"+resourceId+":"+type,"",3);
        // Looks up that column for the row whose resourceId matches. For example, a stored 1 gives
        // true, a stored 0 gives false, and a null return gives false.
        Object returnValue = DataBaseManager.getInstance().getSingleColumnValue(type, TABLE_LICENSE, "resourceId = ? ", new String[]{resourceId}, 1);
        if (returnValue != null) {
            // The cast unboxes, so the returned object must be an Integer; any non-zero value
            // counts as granted.
            int flag = (int) returnValue;
            Logger.INSTANCE.print("-----Check licenseModelCheckCapabilities flag:"+flag,"",3);
            return flag != 0;
        }
        return false;
    }

    /*
     *  Method is used to retrieve the plan type from License model
     *  @param  resourceId
     */
    public static int licenseModelPlanType(String _resourceId_) {
        // -1 is returned both for a null resourceId and for a missing value, so a caller cannot
        // tell those two cases apart from this result alone.
        if(_resourceId_ == null) {
            Logger.INSTANCE.print("-----Check LicenseLoader PlanType NULL-------","",3);
            return -1;
        }
        // The result is cast to int as in licenseModelCheckCapabilities, so it must come back as
        // an Integer. A stored plan type of 2, for example, is returned as 2.
        Object returnValue = DataBaseManager.getInstance().getSingleColumnValue(PLAN_TYPE, TABLE_LICENSE, "resourceId = ? ", new String[]{_resourceId_}, 1);
        if (returnValue != null) {
            int planType = (int) returnValue;
            Logger.INSTANCE.print("-----Check LicenseLoader PlanType:"+_resourceId_+":"+planType,"",3);
            return planType;
        }
        return -1;
    }

    /*
     *  Method is used to retrieve the display plan type from License model
     *  @param  resourceId
     */
    public static String licenseDisplayPlanType(String _resourceId_) {
        // null covers both a null resourceId and no stored value; the two cases log different
        // messages, NULL 1 and NULL 2, so they can be told apart in the log.
        if(_resourceId_ == null) {
            Logger.INSTANCE.print("-----Check LicenseLoader licenseDisplayPlanType NULL 1-------","",3);
            return null;
        }
        // Unlike the two integer lookups, this passes 3 as the last argument and casts the result
        // to String.
        Object returnValue = DataBaseManager.getInstance().getSingleColumnValue(DISPLAY_PLAN_TYPE, TABLE_LICENSE, "resourceId = ? ", new String[]{_resourceId_}, 3);
        if (returnValue != null) {
            String displayPlanType = (String) returnValue;
            Logger.INSTANCE.print("-----Check LicenseLoader licenseDisplayPlanType:"+_resourceId_+":"+displayPlanType,"",3);
            return displayPlanType;
        }
        Logger.INSTANCE.print("-----Check LicenseLoader licenseDisplayPlanType NULL 2-------","",3);
        return null;
    }

    public static boolean isUploadLimitReached(License license, long size){

        // A null license counts as no limit: the shared flag is cleared and false is returned.
        if(license == null) {
            BaseActivity.isTeamUploadLimitReached = false;
            return false;
        }
        // A missing allowedSpaceBytes becomes -1, so any size of 0 or more then counts as over the
        // limit. For example, allowedSpaceBytes 1000 with size 1500 gives true, while size 1000
        // gives false because the test is strictly greater. With allowedSpaceBytes null, size 10
        // compares 10 > -1 and gives true.
        long allowedSpace = (license.getAllowedSpaceBytes()!=null) ? license.getAllowedSpaceBytes():-1L;
        // Every branch sets BaseActivity.isTeamUploadLimitReached as well as returning, so that
        // static flag holds the result of the most recent call from any caller.
        if(size > allowedSpace) {
            BaseActivity.isTeamUploadLimitReached = true;
            return true;
        }else{
            BaseActivity.isTeamUploadLimitReached = false;
            return false;
        }
    }

}
