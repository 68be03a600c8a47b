/*
 * Exposes the signed-in user's cloud drive to the Android Storage Access Framework, so that the
 * system file picker can browse, search and open its files. The query methods build MatrixCursor
 * rows from the app's local content-provider database. When a folder has not yet been refreshed,
 * getFilesFromDB also starts a background API fetch. That fetch inserts rows and notifies the
 * folder's child-documents URI, and the picker then queries again. apiFetchList records which
 * parent IDs have already been refreshed, so repeat queries skip both the network call and the
 * loading flag. openDocument and openDocumentThumbnail block on a CountDownLatch until an Rx
 * download into the app's files directory finishes, and the private-space record is cached in a
 * field after a lookup that tries the database first and the API last.
 */
package com.zoho.work.drive.providers;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.util.Log;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.FileDownloadModel;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Implements two callback interfaces. FileDownloadModel.Callbacks receives progress from the
 * downloads this class starts, and IDocsApiResponseListener receives API list results tagged with
 * the request code that was passed when the fetch began.
 */
public class AppDocumentProvider extends DocumentsProvider implements FileDownloadModel.Callbacks, IDocsApiResponseListener {

    /**
     * Used both as the root ID and as the root's document ID, so a queryDocument or
     * queryChildDocuments call for this value builds the top level; getIdFromUri also maps it to
     * the preferred team ID.
     */
    private static final String ROOT = "ZWorkDrive";
    /**
     * Document ID of the single organization or team row built by fetchTeam and
     * fetchOrganizationForPersonalEdition; queryChildDocuments sends this ID to includeWorkspaces.
     */
    private static final String PARENT = "parent";
    /**
     * The literal text "null" is accepted as a parent ID and answered like the root, with the
     * organization or team row.
     */
    private static final String PARENT_NULL = "null";
    /**
     * Serves as both the document ID and the display name of the synthetic row, and includeFile
     * matches it exactly, so editing the text changes the visible label and the routing at once.
     */
    private static final String MY_FOLDER = "My Folders";
    /**
     * Same dual role as MY_FOLDER: the row's ID and label, matched exactly in includeFile and
     * queryChildDocuments.
     */
    private static final String SHARED_FOLDER = "Shared With me";
    /**
     * Document ID of the enterprise "Org Folders" row; includeFile sends it to the ORG_FOLDER
     * query, and that fetch's completion adds this same string to apiFetchList.
     */
    private static final String ORG_FOLDER = "OrgFolders";
    /**
     * Prefix for team IDs in enterprise listings; includeFile splits at the colon and checks for
     * "workspace", and getWorkspaceList notifies the URI built with this prefix.
     */
    private static final String WORKSPACE_ROOT = "workspace:";
    /**
     * Prefix for non-folder document IDs from includeFile; downloadFile and generateThumbnail keep
     * only the text after the colon, so "file:abc" becomes "abc".
     */
    private static final String FILE = "file:";
    /**
     * Authority used to build the child-documents URIs passed to notifyChange; it must equal the
     * one queryChildDocuments registers as the notification URI, or refreshed data would never
     * reach the open cursor.
     */
    private static final String DOCUMENTS_PROVIDER = "com.zoho.work.drive.storageprovider.documents";
    private static final String COLUMN_MIME_TYPE = DocumentsContract.Document.COLUMN_MIME_TYPE;
    /**
     * Request code whose results are inserted as workspaces in onSuccessAPIObjectList and reported
     * as a team-folder error in the exception callbacks.
     */
    private static final int REQUEST_TEAM_PAGE = 3;
    /**
     * Page size for every paged fetch. A response of exactly 50 items is taken to mean more may
     * follow, so the next request starts at offset 50, then 100, and so on.
     */
    private static final int PAGE_LIMIT = 50;

    /**
     * The last parent that was given a loading cursor. A repeat query for the same parent returns
     * a plain cursor, so the picker does not stay in a loading state while the fetch is still
     * running.
     */
    private String mCurrentParentId;
    /**
     * Workspace IDs seen by createVisibleStructure; the OTHER branch of getFilesFromDB lists files
     * by library ID only for IDs found here.
     */
    private ArrayList<String> workspaceList;
    /**
     * Request code for a folder's children; results are handled in the
     * APP_DOCUMENT_PROVIDER_FETCH_FILES branch of onSuccessAPIObjectList.
     */
    private static final int APP_DOCUMENT_PROVIDER_FETCH_FILES = 301;
    /**
     * Request code for private-space files, used by loadDataFromAPI, onSuccessAPIObjectList and
     * getPrivateSpacePagination.
     */
    private static final int APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE = 45;
    /**
     * Request code for files shared with the user; getPrivateSpacePagination reads "incomingfiles"
     * instead of "files" for this code.
     */
    private static final int APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE = 46;
    /**
     * Set by the ORG_ID, TEAM_ID and TEAM_LIST queries and by a root listing; folder-children API
     * results are inserted only while it is non-null.
     */
    private String mOrganizationID = null;
    /**
     * Parent IDs whose API refresh is done or under way. It is synchronized because Rx callbacks
     * add to it while binder threads read it in the query methods, and workspace entries are
     * stored with the "workspace:" prefix.
     */
    private final List<String> apiFetchList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds the search cursor only while querySearchDocuments walks it; that method closes it.
     */
    private Cursor queriedCursor = null;
    /**
     * Cache for getPrivateSpaceObject. Once it is set, the database and API lookups are skipped,
     * and async API callbacks may also fill it.
     */
    private PrivateSpace privateSpaceObject = null;
    /**
     * Current user loaded in getPrivateSpaceObjectFromOrgModel; its ID becomes the owner value
     * when private spaces are saved, with the organization ID used instead when it is null.
     */
    private User currentUserObject;
    /**
     * Set to the app's files directory in onCreate. Downloads and thumbnails go in subfolders
     * named "<modifiedMillis>_<resourceId>".
     */
    private File mBaseDir;


    public AppDocumentProvider() {
    }

    /**
     * Blocks a second private-space API fetch once one has succeeded; onError in
     * getPrivateSpaceObjectFromOrgModel toggles it around its retry.
     */
    private boolean isPrivateSpaceAPIInitialed = false;

    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes; checkIsFileToBeAttached allows downloads only of files
     * strictly smaller than this.
     */
    long expectedSizeInBytes = 25 * 1024 * (long) 1024; //25 Mb

    @Override
    public Cursor queryRoots(String[] projection) throws FileNotFoundException {
        // Adds the single root row only for a signed-in user; otherwise the cursor stays empty and
        // the picker shows no entry for this provider.
        final MatrixCursor result =
                new MatrixCursor(resolveRootProjection());

        /**
         * Check Whether User is SignedIn, If signedIn then we need to show the Root Item as WorkDrive.
         * If user Is Not signedIn, don't show AppDocumentProvider Element inside FilePicker.
         */
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            // getContext can be null before the provider is attached, and each column below needs
            // it for strings or the user lookup.
            if (getContext() != null) {
                final MatrixCursor.RowBuilder row = result.newRow();
                row.add(DocumentsContract.Root.COLUMN_ROOT_ID, ROOT);
                // The recents and search flags make the picker call queryRecentDocuments and
                // querySearchDocuments for this root.
                row.add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_SUPPORTS_RECENTS |
                        DocumentsContract.Root.FLAG_SUPPORTS_SEARCH |
                        DocumentsContract.Root.FLAG_SUPPORTS_IS_CHILD);
                row.add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.work_drive_app_name));
                // The root's document ID equals its root ID, so the picker's first queryDocument
                // call hits the ROOT branch there.
                row.add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, ROOT);
                row.add(DocumentsContract.Root.COLUMN_MIME_TYPES, getChildMimeTypes());
                // The subtitle under the root title is the signed-in account's display name.
                row.add(DocumentsContract.Root.COLUMN_SUMMARY, IAMOAuth2SDK.getInstance(getContext()).getCurrentUser().getDisplayName());
                row.add(DocumentsContract.Root.COLUMN_ICON, R.mipmap.ic_launcher);
            }
        }

        // Return the cursor
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        // Loads or caches the private space early, which can start an async API fetch, so that a
        // later My Folders listing has the object ready.
        privateSpaceObject = getPrivateSpaceObject();
        if (documentId == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider queryDocument documentId NULL-----", this.getClass().getName(), Log.DEBUG);
            return null;
        }
        final MatrixCursor result =
                new MatrixCursor(resolveDocumentProjection());


        // Organization type 1 follows the personal-edition path, which reads the organization
        // record; every other type reads the preferred team record first.
        if (documentId.equals(ROOT)) {
            if (ZDocsUserPreference.instance.getOrganizationType() == 1) {
                fetchOrganizationForPersonalEdition(result);
            } else {
                fetchTeam(result);
            }
        } else {
            // Any other ID goes through includeFile with no cursor. There the ID's shape picks the
            // query: for example, "file:abc" yields the row for abc itself, while a bare ID yields
            // its children.
            includeFile(result, documentId, null);
        }

        return result;
    }

    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException {
        // Blocks until the thumbnail is found in the cache or downloaded, or until the lookup
        // fails.
        File thumbnailFile = generateThumbnail(documentId);

        if (thumbnailFile != null) {
            // Read-only descriptor; with offset 0 and UNKNOWN_LENGTH the whole thumbnail file is
            // exposed.
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(thumbnailFile, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }
        // Without a thumbnail file, the framework default handles the request.
        return super.openDocumentThumbnail(documentId, sizeHint, signal);
    }


    /**
     * Returns a local thumbnail file for a document, either from the cache under mBaseDir or by
     * downloading the row's thumbnail URL on an IO thread while the caller waits on a latch. It
     * returns null when there is no matching row, when the path check fails, when the download
     * fails, or when the wait is interrupted.
     */
    private File generateThumbnail(final String documentId) {

        // Count of one: each path that reaches await below counts it down exactly once, either
        // here or in the observer.
        final CountDownLatch latch = new CountDownLatch(1);
        // The list carries the downloaded file out of the anonymous observer, because captured
        // locals must be effectively final.
        final List<File> result = new ArrayList<>();

        // Strips the type prefix: "file:abc" splits into two parts and becomes "abc", while "abc"
        // stays as it is.
        String idWithoutType = documentId;
        if (documentId.split(":").length > 1) {
            idWithoutType = documentId.split(":")[1];
        }
        if (idWithoutType != null) {
            // Only the first matching row is used, even if the query returns more.
            List<Files> filesObjects = FilesLoader.getFilesListObjectFromDB("file_id = ?", false, new String[]{idWithoutType});
            if (filesObjects == null) {
                return null;
            }
            Files fileObj = null;
            for (Files files : filesObjects) {
                fileObj = files;
                break;
            }
            if (fileObj == null) {
                latch.countDown();
                return null;
            }
            // Per-version folder: a file modified at 123456 ms with resource "r1" goes to
            // "123456_r1", and its thumbnail to "123456_r1/thumb_<name>", so a newer modification
            // time gets a fresh folder.
            File baseFileObject = new File(mBaseDir, fileObj.getModifiedTimeInMillisecond() + "_" + fileObj.getResourceId());
            //check for path to save File
            File checkForFile = new File(mBaseDir.getAbsolutePath() + File.separator + fileObj.getModifiedTimeInMillisecond() + "_" + fileObj.getResourceId() + File.separator + "thumb_" + fileObj.name);
            // Canonical-path checks reject names that contain ".." or separators and would resolve
            // outside mBaseDir or outside the per-file folder.
            if (!isInsideDirectory(mBaseDir, baseFileObject) || !isInsideDirectory(baseFileObject, checkForFile)) {
                latch.countDown();
                return null;
            }

            // The folder must exist before FileDownloadModel writes into it.
            if (!baseFileObject.exists()) {
                //create new base-dir with resurceId
                baseFileObject.mkdirs();
            }
            // An existing thumbnail for the same modified time is reused without any network call.
            if (checkForFile.exists()) {
                latch.countDown();
                return checkForFile;
            }

            // Downloads the row's thumbnail URL with GET under the name "thumb_" plus the file
            // name into the per-file folder, with this provider as the progress callback.
            FileDownloadModel fileDownloadModel = new FileDownloadModel(fileObj.getThumbnailUrl(), "thumb_" + fileObj.name, baseFileObject.getAbsolutePath(), fileObj.getType(), fileObj.getExtn(), "GET", AppDocumentProvider.this, true, null, null, false);
            // Runs on the IO scheduler and delivers there too, so the latch can be released while
            // this thread is blocked in await.
            fileDownloadModel.downloadURLConnection(WorkDriveApplication.Companion.getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            new SingleObserver<File>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(File downloadedFile) {
                                    // The file is stored before the countdown, so it is visible
                                    // once await returns.
                                    result.add(downloadedFile);
                                    latch.countDown();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the latch is released with the list empty, so the
                                    // method returns null.
                                    latch.countDown();
                                }
                            });

        }
        try {
            // Blocks the calling binder thread with no timeout until onSuccess or onError runs.
            latch.await();
            if (result.size() > 0) {
                return result.get(0);
            } else {
                return null;
            }

        } catch (InterruptedException e1) {
            // An interrupted wait is logged and ends in the null return below.
            Logger.INSTANCE.print("-----Check AppDocumentProvider downloadFile InterruptedException:" + e1, this.getClass().getName(), Log.DEBUG);
        }
        return null;

    }


    /**
     * Adds the personal organization as a single directory row with ID PARENT. The size column
     * carries the organization's file count rather than bytes, and 0 is used when storage info is
     * missing. If no organization row is found, an analytics event is sent and no row is added.
     */
    private void fetchOrganizationForPersonalEdition(MatrixCursor mResult) throws FileNotFoundException {
        // getIdFromUri returns the organization ID unchanged unless it equals ROOT.
        Cursor cursor = getFilesFromDB(getIdFromUri(ZDocsUserPreference.instance.getOrganizationID(), 1), null, DocsQuery.ORG_ID);
        if (cursor != null && cursor.getCount() > 0) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider fetchOrganizationForPersonalEdition:" + cursor.getCount(), this.getClass().getName(), Log.DEBUG);
            cursor.moveToFirst();
            Organization organization = OrganizationLoader.getOrganizationFromCursor(cursor);
            final MatrixCursor.RowBuilder row = mResult.newRow();
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, PARENT);
            row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, organization.name);
            row.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
            row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, organization.getModifiedTime());
            if (organization.getStorageInfo() != null && organization.getStorageInfo().getFilesCount() != null) {
                // File count from the storage info, not a byte size.
                row.add(DocumentsContract.Document.COLUMN_SIZE, organization.getStorageInfo().getFilesCount());
            } else {
                row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
            }
            row.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            Logger.INSTANCE.print("-----Check AppDocumentProvider fetchOrganizationForPersonalEdition--------", this.getClass().getName(), Log.DEBUG);
        } else {
            Logger.INSTANCE.print("-----Check AppDocumentProvider fetchOrganizationForPersonalEdition--------", this.getClass().getName(), Log.DEBUG);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_NULL_OrgForPersonalEdition);
        }
        // Closed here because getFilesFromDB hands ownership of the cursor to the caller.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Adds one directory row with ID PARENT. It uses the preferred team when one is saved, and
     * otherwise the user's organization; with neither, no row is added.
     */
    private void fetchTeam(MatrixCursor mResult) throws FileNotFoundException {
        Cursor cursor = null;
        if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            cursor = getFilesFromDB(getIdFromUri(ZDocsPreference.instance.getPreferredTeamID(), 2), null, DocsQuery.TEAM_ID);
            // moveToFirst returns false on an empty result, and then no row is added.
            if (cursor != null && cursor.moveToFirst()) {
                Team team = TeamLoader.teamInfoFromCursor(cursor);
                final MatrixCursor.RowBuilder row = mResult.newRow();
                row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, PARENT);
                row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, team.name);
                row.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
                row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, team.getModifiedTime());
                if (team.getStorageInfo() != null && team.getStorageInfo().getFilesCount() != null) {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, team.getStorageInfo().getFilesCount());
                } else {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                }
                row.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            }
        } else if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            // Fallback used when no preferred team is saved: the organization row is read by its
            // ID and shown in the team row's place.
            cursor = getFilesFromDB(ZDocsUserPreference.instance.getOrganizationID(), null, DocsQuery.ORG_ID);
            if (cursor != null) {
                cursor.moveToFirst();
                Organization organization = OrganizationLoader.getOrganizationFromCursor(cursor);
                final MatrixCursor.RowBuilder row = mResult.newRow();
                row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, PARENT);
                row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, organization.name);
                row.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
                row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, organization.getModifiedTime());
                if (organization.getStorageInfo() != null && organization.getStorageInfo().getFilesCount() != null) {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, organization.getStorageInfo().getFilesCount());
                } else {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                }
                row.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            }
        }
        // Closes whichever branch's cursor was opened.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Builds the children of the top row: the My Folders and Shared With me rows, then, depending
     * on the plan and organization type, enterprise teams with Org Folders, or the team's
     * workspaces. docsId is the preferred team ID, or the organization ID for a personal
     * organization.
     */
    private void includeWorkspaces(final MatrixCursor mResult, String docsId) throws FileNotFoundException {
        int organizationType = ZDocsUserPreference.instance.getOrganizationType();
        int licencePlanType = ZDocsPreference.instance.getUserLicensePlanType();
        Cursor cursor;
        /**
         * First Check Whether the PassedId is TeamID or orgID
         */
        if (docsId != null && getIdFromUri(docsId, 3).equals(ZDocsPreference.instance.getPreferredTeamID())) {
            // Marks the team ID as already handled in apiFetchList.
            apiFetchList.add(docsId);
            // Synthetic My Folders row with time and size 0; its ID routes to the MY_FOLDER query
            // in includeFile.
            final MatrixCursor.RowBuilder myRow = mResult.newRow();
            myRow.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, MY_FOLDER);
            myRow.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, MY_FOLDER);
            myRow.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
            myRow.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
            myRow.add(DocumentsContract.Document.COLUMN_SIZE, 0);
            myRow.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            final MatrixCursor.RowBuilder shareRow = mResult.newRow();
            shareRow.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, SHARED_FOLDER);
            shareRow.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, SHARED_FOLDER);
            shareRow.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
            shareRow.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
            shareRow.add(DocumentsContract.Document.COLUMN_SIZE, 0);
            shareRow.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            /**
             * Basic Plan Users Only Have PrivateFolders Not Allowed for TeamFolders.
             */
            if (licencePlanType == 1) {
                /**
                 * Basic Edition, No PlanID Records In DB, So No Need to Fetch Plans List
                 */
                Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces - Basic Edition, so TeamFolders are not included:" + licencePlanType + ":" + organizationType, this.getClass().getName(), Log.DEBUG);
            } else if (licencePlanType == 2) {
                /**
                 * Early Access Edition, No PlanID Records In DB, So No Need to Fetch Plans List
                 */
                Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces - Early Access Edition, so TeamFolders are not included:" + licencePlanType + ":" + organizationType, this.getClass().getName(), Log.DEBUG);
            } else if (organizationType == 2 && ZDocsUserPreference.instance.getLicencePlanType() == 20) {
                /**
                 * Essential Plan.
                 */
                Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces - Essential Plan, so TeamFolders are not included:" + licencePlanType + ":" + organizationType, this.getClass().getName(), Log.DEBUG);
            } else if (organizationType == 1) {
                /**
                 * Personal Edition, So No Need to Fetch Plans List
                 */
                Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces - Personal Edition, so TeamFolders are not included:" + licencePlanType + ":" + organizationType, this.getClass().getName(), Log.DEBUG);
            } else if (organizationType == 3) {
                //EnterpriseList
                cursor = getFilesFromDB(getIdFromUri(ZDocsPreference.instance.getPreferredTeamID(), 4), null, DocsQuery.ENTERPRISE_LIST);
                // Enterprise (type 3): every team row from the table, ordered by id, becomes a
                // directory.
                List<Team> enterpriseList = TeamLoader.getTeamInfoList(cursor);
                // The team rows have been copied into the list, so the cursor can be closed before
                // the rows are built.
                cursor.close();
                // One directory row per team. Each row's ID carries the "workspace:" prefix so
                // that includeFile lists the team's folders.
                for (Team team : enterpriseList) {
                    final MatrixCursor.RowBuilder row = mResult.newRow();
                    // Example: team "T1" becomes "workspace:T1", and includeFile then queries
                    // workspaces whose parent_id is T1.
                    row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, WORKSPACE_ROOT + team.getId());
                    row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, team.name);
                    row.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
                    row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, team.getModifiedTime());
                    if (team.getStorageInfo() != null && team.getStorageInfo().getFilesCount() != null) {
                        row.add(DocumentsContract.Document.COLUMN_SIZE, team.getStorageInfo().getFilesCount());
                    } else {
                        row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                    }
                    row.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
                }

                /**
                 * ORG Folders for Enterprise users
                 */
                final MatrixCursor.RowBuilder orgRow = mResult.newRow();
                // Enterprise users always get an Org Folders row after their teams, and it routes
                // to the ORG_FOLDER query.
                orgRow.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, ORG_FOLDER);
                // The display label differs from the ID, so renaming it does not affect routing.
                orgRow.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, "Org Folders");
                orgRow.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
                orgRow.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
                orgRow.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                orgRow.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);

            } else {
                // The remaining plans list workspaces through the OTHER query, which for the
                // preferred team ID selects rows with that id and is_partof = 1.
                cursor = getFilesFromDB(getIdFromUri(docsId, 5), null, DocsQuery.OTHER);
                /**
                 * Fetch All WorkSpaces List
                 */
                if (cursor != null) {
                    // Logs the count together with both plan values to show which branch listed
                    // the folders.
                    Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces TeamFolder Count:" + cursor.getCount() + ":" + licencePlanType + ":" + organizationType, this.getClass().getName(), Log.DEBUG);
                    // moveToNext starts before the first row, so every row is read.
                    while (cursor.moveToNext()) {
                        // Each workspace row becomes a directory.
                        Workspace workspace = WorkSpaceLoader.workspaceInfoFromCursor(cursor);
                        final MatrixCursor.RowBuilder row = mResult.newRow();
                        // A bare workspace ID with no prefix falls through to the FILE_PARENT_ID
                        // branch in includeFile, which lists files whose parent is this workspace.
                        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, workspace.getWorkspaceId());
                        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, workspace.name);
                        row.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
                        // The workspace's last accessed time is shown as its modification time.
                        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, workspace.getLastAccessedTime());
                        if (workspace.getStorageInfo() != null && workspace.getStorageInfo().getFilesCount() != null) {
                            // The size column holds the file count, or 0 when there is no storage
                            // info.
                            row.add(DocumentsContract.Document.COLUMN_SIZE, workspace.getStorageInfo().getFilesCount());
                        } else {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                        }
                        row.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
                    }
                    // Closed after the loop, because the rows already hold copied values.
                    cursor.close();
                } else {
                    // A null cursor here means no workspace query ran, so only the two synthetic
                    // rows remain.
                    Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces TeamFolder Count NULL:" + organizationType, this.getClass().getName(), Log.DEBUG);
                }

            }
        } else if (organizationType == 1 && getIdFromUri(docsId, 3).equals(ZDocsUserPreference.instance.getOrganizationID())) { //Handling Personal Organization
            /**
             * Personal Edition, So No Need to Fetch Plans List
             */
            Logger.INSTANCE.print("-----Check AppDocumentProvider includeWorkspaces - Personal Edition, so TeamFolders are not included 2-----", this.getClass().getName(), Log.DEBUG);

            // The personal organization gets the same two synthetic rows but no team folders, and
            // its ID is marked as handled.
            apiFetchList.add(docsId);
            final MatrixCursor.RowBuilder myRow = mResult.newRow();
            myRow.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, MY_FOLDER);
            myRow.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, MY_FOLDER);
            myRow.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
            myRow.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
            myRow.add(DocumentsContract.Document.COLUMN_SIZE, 0);
            myRow.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
            final MatrixCursor.RowBuilder shareRow = mResult.newRow();
            shareRow.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, SHARED_FOLDER);
            shareRow.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, SHARED_FOLDER);
            shareRow.add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE);
            shareRow.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, 0);
            shareRow.add(DocumentsContract.Document.COLUMN_SIZE, 0);
            shareRow.add(COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
        }
    }

    /**
     * Fills mResult with the rows for an ID. With no cursor, the ID picks the query: My Folders,
     * Shared With me, "workspace:<team>", Org Folders, "file:<id>", or a bare parent ID. A cursor
     * passed in is treated as file rows and rendered through the isParentID path. Workspace rows
     * become directories, folders keep bare IDs, and files get the "file:" prefix.
     */
    private void includeFile(MatrixCursor mResult, final String idWithoutType, Cursor cursor) throws FileNotFoundException {
        final boolean isParentID;
        final boolean isWorkspaceID;
        Cursor childCursor;
        // A null cursor means this method runs its own query and must close it afterwards.
        if (cursor == null) {
            //ids starting with "workspace:" list the team folders of a team
            if (idWithoutType.equals(MY_FOLDER)) {
                // getIdFromUri returns "My Folders" unchanged. The MY_FOLDER query uses the saved
                // private-space ID and uses this value only for its apiFetchList check.
                childCursor = getFilesFromDB(getIdFromUri(idWithoutType, 6), null, DocsQuery.MY_FOLDER);
                isParentID = false;
                isWorkspaceID = false;
            } else if (idWithoutType.equals(SHARED_FOLDER)) {
                // The shared query joins the share table and uses the ID only for its apiFetchList
                // check.
                childCursor = getFilesFromDB(getIdFromUri(idWithoutType, 7), null, DocsQuery.SHARED_FOLDER);
                isParentID = false;
                isWorkspaceID = false;
            } else if (idWithoutType.split(":")[0].equals("workspace")) {
                childCursor = getFilesFromDB(getIdFromUri(idWithoutType.split(":")[1], 8), null, DocsQuery.WORKSPACE_ID);
                isWorkspaceID = true;
                isParentID = false;
            }
            /**
             * Enterprise OrgFolders
             */
            else if (idWithoutType.equals(ORG_FOLDER)) {
                // Org folders are workspace rows, so isWorkspaceID makes the loop below read them
                // as workspaces.
                childCursor = getFilesFromDB(idWithoutType, null, DocsQuery.ORG_FOLDER);
                isWorkspaceID = true;
                isParentID = false;
            } else {
                // "file:abc" fetches the single row for abc; a bare "abc" fetches the children
                // whose parent is abc and whose status is at most 2.
                if (idWithoutType.split(":").length > 1) {
                    childCursor = getFilesFromDB(getIdFromUri(idWithoutType.split(":")[1], 9), null, DocsQuery.FILE_ID);
                } else {
                    childCursor = getFilesFromDB(getIdFromUri(idWithoutType, 10), null, DocsQuery.FILE_PARENT_ID);
                }
                isParentID = false;
                isWorkspaceID = false;
            }
        } else {
            // A caller-supplied cursor is read but not closed here; the check at the end leaves it
            // open.
            childCursor = cursor;
            isParentID = true;
            isWorkspaceID = false;
        }

        // The caller-cursor path renders file rows with bare resource IDs for both files and
        // folders, and adds no icon column.
        if (isParentID) {

            // Grants this package access to the labels URI before FilesLoader reads the rows.
            getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
            // Obtain a cursor with all of the children, and add a row for each.
            while (childCursor.moveToNext()) {
                Files files = FilesLoader.filesFromCursor(childCursor, false, false);
                // Every row starts with FLAG_DIR_SUPPORTS_CREATE, including plain files; files
                // then add the write flag and, when applicable, the thumbnail flag.
                int flags = DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                String mime_type;
                if (files.getIsFolder()) {
                    flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                    mime_type = DocumentsContract.Document.MIME_TYPE_DIR;
                } else {
                    mime_type = getMimeTypeForName(files.name);
                    // Files are flagged writable.
                    flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE;

                    // Add FLAG_SUPPORTS_THUMBNAIL to indicate that we have a thumbnail.
                    if (files.getThumbnailUrl().length() > 0) {
                        // A non-empty thumbnail URL is what routes the picker to
                        // openDocumentThumbnail for this row.
                        flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
                    }
                }

                final MatrixCursor.RowBuilder row = mResult.newRow();
                // These columns are required
                row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, files.getResourceId());
                row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, FileExtensionUtils.INSTANCE.getFileNameWithExtension(files));
                row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
                row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, files.getModifiedTime());
                // These columns are optional
                if (files.getStorageInfo() != null) {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, files.getStorageInfo().getSizeInBytes());
                } else {
                    row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                }
                row.add(COLUMN_MIME_TYPE, mime_type);
            }
        } else {

            // Cursor path chosen above: either workspace rows or file rows from this method's own
            // query.
            while (childCursor.moveToNext()) {
                int flags = DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                String mime_type;
                if (isWorkspaceID) {
                    Workspace workspace = WorkSpaceLoader.workspaceInfoFromCursor(childCursor);
                    // Only workspaces the user is part of get a row; the rest are skipped.
                    if (workspace.getIsPartof()) {
                        mime_type = DocumentsContract.Document.MIME_TYPE_DIR;
                        flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                        final MatrixCursor.RowBuilder row = mResult.newRow();
                        // These columns are required
                        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, workspace.getWorkspaceId());
                        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, workspace.name);
                        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
                        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, workspace.getLastAccessedTime());
                        // These columns are optional
                        if (workspace.getStorageInfo() != null) {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, workspace.getStorageInfo().getSizeInBytes());
                        } else {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                        }
                        row.add(COLUMN_MIME_TYPE, mime_type);
                    }
                } else {
                    // Granted on each row before FilesLoader reads it.
                    getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                    Files files = FilesLoader.filesFromCursor(childCursor,false,false);
                    // The FileInfo copy is needed only for picking the icon resource below.
                    FileInfo fileInfo = FilesLoader.convertFileInfoObject(files);
                    //Query Resource ID From ResourceProperty Table
                    Cursor cursorNew = getFilesFromDB(getIdFromUri(files.getResourceId(), 11), null, DocsQuery.FILE_PARENT_ID_FOR_RES_OBJ);
                    if (cursorNew != null && cursorNew.getCount() > 0) {
                        // Only the first property record is used.
                        files.setStorageInfo(ResourcePropertyLoader.getResourcePropertyListFromCursor(cursorNew).get(0).getStorageInfo());
                    }
                    if (cursorNew != null) {
                        cursorNew.close();
                    }
                    // Folders keep bare IDs so that a later queryChildDocuments lists their
                    // children through FILE_PARENT_ID.
                    if (files.getIsFolder()) {
                        mime_type = DocumentsContract.Document.MIME_TYPE_DIR;
                        flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
                        final MatrixCursor.RowBuilder row = mResult.newRow();
                        // These columns are required
                        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, files.getResourceId());
                        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, FileExtensionUtils.INSTANCE.getFileNameWithExtension(files));
                        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
                        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, files.getModifiedTime());

                        // These columns are optional
                        row.add(
                                DocumentsContract.Document.COLUMN_ICON,
                                FileInfoUtilsKt.imageDrawableResource(fileInfo, false));
                        if (files.getStorageInfo() != null) {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, files.getStorageInfo().getSizeInBytes());
                        } else {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                        }
                        row.add(COLUMN_MIME_TYPE, mime_type);
                    } else {
                        // The MIME type comes from the name's last extension, with
                        // application/octet-stream as the fallback.
                        mime_type = getMimeTypeForName(files.name);
                        flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE;

                        // Add FLAG_SUPPORTS_THUMBNAIL to indicate that we have a thumbnail.
                        if (files.getThumbnailUrl().length() > 0) {
                            flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
                        }

                        final MatrixCursor.RowBuilder row = mResult.newRow();
                        // These columns are required
                        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, FILE + files.getResourceId());
                        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, FileExtensionUtils.INSTANCE.getFileNameWithExtension(files));
                        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
                        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, files.getModifiedTime());
                        // These columns are optional
                        row.add(
                                DocumentsContract.Document.COLUMN_ICON,
                                FileInfoUtilsKt.imageDrawableResource(fileInfo, false));
                        if (files.getStorageInfo() != null) {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, files.getStorageInfo().getSizeInBytes());
                        } else {
                            row.add(DocumentsContract.Document.COLUMN_SIZE, 0);
                        }
                        row.add(COLUMN_MIME_TYPE, mime_type);
                    }
                }
            }
        }
        // Closes only the cursor this method opened itself, never one supplied by the caller.
        if (cursor == null && childCursor != null) {
            childCursor.close();
        }
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        final MatrixCursor result;
        // No loading state for the top row, already-fetched parents, offline use, a repeat of the
        // last loading parent, or the two synthetic folders, whose data arrives by notification
        // anyway.
        if (parentDocumentId.equals(PARENT) || apiFetchList.contains(parentDocumentId) || !NetworkUtil.isOnline() || (mCurrentParentId != null && mCurrentParentId.equals(parentDocumentId)) || parentDocumentId.equals(MY_FOLDER) || (parentDocumentId.equals(SHARED_FOLDER))) {
            result = new MatrixCursor(resolveDocumentProjection());
        } else {
            result = new MatrixCursor(resolveDocumentProjection()) {
                @Override
                public Bundle getExtras() {
                    // Marks the children as still loading; the notification uri below refreshes them once loaded.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(DocumentsContract.EXTRA_LOADING, true);
                    return bundle;
                }
            };
            // Registers for the child-documents URI that the API callbacks notify, so the picker
            // re-queries when the fetched rows land.
            result.setNotificationUri(getContext().getContentResolver(), DocumentsContract.buildChildDocumentsUri("com.zoho.work.drive.storageprovider.documents", parentDocumentId));
            // Remembered so that a repeat query for this parent is answered without the loading
            // flag.
            mCurrentParentId = parentDocumentId;
        }
        // The text "null" is answered with the top organization or team row, like queryDocument
        // for ROOT.
        if (parentDocumentId.equals(PARENT_NULL)) {
            if (ZDocsUserPreference.instance.getOrganizationType() == 1) {
                fetchOrganizationForPersonalEdition(result);
            } else {
                fetchTeam(result);
            }
        } else if (parentDocumentId.equals(PARENT) || parentDocumentId.equals(ROOT)) {
            // the root is the signed-in user's organisation: the files fetched under it are stored
            mOrganizationID = ZDocsUserPreference.instance.getOrganizationID();
            // A personal organization (type 1) is keyed by its organization ID; every other type
            // is keyed by the preferred team ID, which includeWorkspaces compares against.
            int organizationType = ZDocsUserPreference.instance.getOrganizationType();
            if (organizationType != 1) {
                includeWorkspaces(result, ZDocsPreference.instance.getPreferredTeamID());
            } else {
                includeWorkspaces(result, ZDocsUserPreference.instance.getOrganizationID());
            }
        } else {
            // Any other parent goes through includeFile, which picks the local query and may start
            // the API refresh.
            includeFile(result, parentDocumentId, null);
        }
        return result;
    }


    /**
     * Builds one row straight from raw database columns, used by search. For workspaces it records
     * the ID in workspaceList and prefixes the document ID with "root:"; for files it uses
     * file_id, the name with its extension, and the user access time.
     */
    private void createVisibleStructure(MatrixCursor mResult, Cursor cursor, boolean isWorkspace) {
        int flags = 0;
        String mime_type;
        if (isWorkspace) {
            // The duplicate check keeps workspaceList to one entry per workspace ID.
            if (!workspaceList.contains(cursor.getString(cursor.getColumnIndex("workspace_id")))) {
                workspaceList.add(cursor.getString(cursor.getColumnIndex("workspace_id")));
            }
            mime_type = DocumentsContract.Document.MIME_TYPE_DIR;
            flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
            final MatrixCursor.RowBuilder row = mResult.newRow();
            // These columns are required
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, "root:" + cursor.getString(cursor.getColumnIndex("workspace_id")));
            row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, cursor.getString(cursor.getColumnIndex("workspace_name")));
            row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
            // The last accessed column is read as a string and stored as is.
            row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, cursor.getString(cursor.getColumnIndex("last_accessed_time")));
            row.add(COLUMN_MIME_TYPE, mime_type);

        } else {

            // file_is_folder = 0 means a plain file; any other value is treated as a folder.
            if (cursor.getInt(cursor.getColumnIndex("file_is_folder")) == 0) {
                mime_type = getMimeTypeForName(cursor.getString(cursor.getColumnIndex("file_name")));
                flags |= DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
                // Add FLAG_SUPPORTS_THUMBNAIL to indicate that we have a thumbnail.
                if (cursor.getString(cursor.getColumnIndex("file_thumbnail_url")).length() > 0) {
                    flags |= DocumentsContract.Document.FLAG_SUPPORTS_THUMBNAIL;
                }
            } else {
                mime_type = DocumentsContract.Document.MIME_TYPE_DIR;
                flags |= DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE;
            }

            final MatrixCursor.RowBuilder row = mResult.newRow();
            // These columns are required
            row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, cursor.getString(cursor.getColumnIndex("file_id")));
            // The display name is built from the separate file_name and file_extn columns.
            row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, FileExtensionUtils.INSTANCE.getFileNameWithExtension(cursor.getString(cursor.getColumnIndex("file_name")), cursor.getString(cursor.getColumnIndex("file_extn"))));
            row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);
            row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, cursor.getString(cursor.getColumnIndex("user_access_time")));
            row.add(COLUMN_MIME_TYPE, mime_type);

        }
    }


    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection) throws FileNotFoundException {

        final MatrixCursor result =
                new MatrixCursor(resolveDocumentProjection());
        // Rows are written through createVisibleStructure with isWorkspace false, so each row's ID
        // is the raw file_id.
        queriedCursor = getFilesFromDB(null, query, DocsQuery.SEARCH);
        if (queriedCursor != null) {
            if (queriedCursor.moveToFirst()) {
                while (!queriedCursor.isAfterLast()) {
                    createVisibleStructure(result, queriedCursor, false);
                    queriedCursor.moveToNext();
                }
            }
            // The cursor is closed once copied, because MatrixCursor keeps its own values.
            queriedCursor.close();
        }
        return result;

    }

    @Override
    public Cursor queryRecentDocuments(String rootId, String[] projection) throws FileNotFoundException {

        Logger.INSTANCE.print("-----Check AppDocumentProvider queryRecentDocuments RootId:" + rootId + ":---Projection---:" + projection, this.getClass().getName(), 1);
        final MatrixCursor result =
                new MatrixCursor(resolveDocumentProjection());
        queriedCursor = getFilesFromDB(null, null, DocsQuery.RECENT);

        return result;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {

        // Recreates the files directory if it is missing, before any per-file folder is made under
        // it.
        if (!mBaseDir.exists()) {
            mBaseDir.mkdirs();
        }
        File fileObject = downloadFile(documentId);
        int accessMode;

        if (fileObject != null) {
            // parseMode turns strings such as "r" or "rw" into ParcelFileDescriptor mode bits.
            accessMode = ParcelFileDescriptor.parseMode(mode);
            return ParcelFileDescriptor.open(fileObject, accessMode);
        }
        return null;
    }

    /**
     * Same cache-then-download pattern as generateThumbnail, but for the file's download URL and
     * real name, and only for files that pass checkIsFileToBeAttached. The caller's thread waits
     * on the latch until the IO download reports back.
     */
    private File downloadFile(final String documentId) {
        final CountDownLatch latch = new CountDownLatch(1);
        final List<File> result = new ArrayList<>();

        String stringID = documentId;
        // Example: "file:abc" becomes "abc", the file_id to look up.
        if (documentId.split(":").length > 1) {
            stringID = documentId.split(":")[1];
        }

        if (stringID != null) {
            // Looks up the row by file_id. Only the first match is used below.
            List<Files> filesObjects = FilesLoader.getFilesListObjectFromDB("file_id = ?", false, new String[]{stringID});
            Logger.INSTANCE.print("-----Check AppDocumentProvider downloadFile Document Id:" + stringID, this.getClass().getName(), 1);

            Files fileObject = null;
            if (filesObjects != null) {
                Logger.INSTANCE.print("-----Check AppDocumentProvider downloadFile filesObjects != null:" + stringID, this.getClass().getName(), 1);
                for (Files files : filesObjects) {
                    fileObject = files;
                    break;
                }
            }
            // Rejects a missing row, and rows whose size is 25 MiB or more; those cases release
            // the latch in the else branch and return null.
            if (checkIsFileToBeAttached(fileObject)) {

                // The "<modifiedMillis>_<resourceId>" folder means a file edited later downloads
                // into a new folder instead of reusing a stale copy.
                File baseFileObject = new File(mBaseDir, fileObject.getModifiedTimeInMillisecond() + "_" + fileObject.getResourceId());
                //check for path to save file
                File checkForFile = new File(mBaseDir.getAbsolutePath() + File.separator + fileObject.getModifiedTimeInMillisecond() + "_" + fileObject.getResourceId() + File.separator + fileObject.name);
                // Stops names containing ".." or path separators from writing outside mBaseDir or
                // outside the per-file folder.
                if (!isInsideDirectory(mBaseDir, baseFileObject) || !isInsideDirectory(baseFileObject, checkForFile)) {
                    return null;
                }

                if (!baseFileObject.exists()) {
                    //create new base-dir with resurceId
                    baseFileObject.mkdirs();
                }
                // Cache hit: the same version was already downloaded, so no request is made.
                if (checkForFile.exists()) {
                    return checkForFile;
                }
                // Downloads the file with GET under its own name into the per-file folder,
                // reporting progress to this provider.
                FileDownloadModel fileDownloadModel = new FileDownloadModel(fileObject.getDownloadUrl(), fileObject.name, baseFileObject.getAbsolutePath(), fileObject.getType(), fileObject.getExtn(), "GET", AppDocumentProvider.this, true, null, null, false);
                fileDownloadModel.downloadURLConnection(WorkDriveApplication.Companion.getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                new SingleObserver<File>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        Logger.INSTANCE.print("-------Check AppDocumentProvider downloadFile onSubscribe:" + d.isDisposed(), getClass().getName(), 1);
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        Logger.INSTANCE.print("-------Check AppDocumentProvider downloadFile onSuccess:" + file.getName() + ":" + file.getAbsolutePath(), getClass().getName(), 1);
                                        // Stored before the countdown so the waiting thread sees
                                        // it.
                                        result.add(file);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Logger.INSTANCE.print("-------Check AppDocumentProvider downloadFile onError:" + e, getClass().getName(), Log.DEBUG);
                                        // Download failures are counted as an analytics event, and
                                        // the caller gets null.
                                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_Download_Error);
                                        latch.countDown();
                                    }
                                });

            } else {
                Logger.INSTANCE.print("-----Check AppDocumentProvider downloadFile TeamDrive DownloadDirectory: File Object null", this.getClass().getName(), 2);
                // The latch is released here so that await below returns at once with an empty
                // result.
                latch.countDown();

            }
        }
        try {
            // Blocks the binder thread with no timeout until the download observer fires.
            latch.await();
            if (result.size() > 0) {
                return result.get(0);
            } else {
                return null;
            }

        } catch (InterruptedException e1) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider downloadFile InterruptedException:" + e1, this.getClass().getName(), Log.DEBUG);
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops "/a/files2" from counting as inside "/a/files". Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(directoryPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true for files with no storage info and for files under the size limit. Examples:
     * 26,214,399 bytes gives true, 26,214,400 gives false, and a null row gives false.
     */
    private boolean checkIsFileToBeAttached(Files fileObject) {
        if (fileObject != null && fileObject.getStorageInfo() == null) {
            return true;
        } else {
            if (fileObject != null && fileObject.getStorageInfo() != null && fileObject.getStorageInfo().getSizeInBytes() < expectedSizeInBytes) {
                return true;
            } else {
                return false;
            }
        }
    }


    @Override
    public boolean onCreate() {
        ZDocsPreference.init(getContext());

        Logger.INSTANCE.print("-----Check AppDocumentProvider onCreate--------", this.getClass().getName(), 1);

        workspaceList = new ArrayList<String>();

        if (getContext() != null && getContext().getFilesDir() != null) {
            mBaseDir = getContext().getFilesDir();
            return true;
        } else {
            return false;
        }
    }

    private String getChildMimeTypes() {

        String[] childMimeTypes = {"image/*", "audio/*", "video/*", "text/*", "*/*"};
        final StringBuilder mimeTypes = new StringBuilder();
        for (String mimeType : childMimeTypes) {
            mimeTypes.append(mimeType).append("\n");
        }
        return mimeTypes.toString();
    }


    /**
     * Maps ROOT to the saved preferred team ID and returns every other ID, null included,
     * unchanged; callSite only tags the log line.
     */
    private String getIdFromUri(String id, int callSite) throws FileNotFoundException {
        Logger.INSTANCE.print("-----Check AppDocumentProvider getIdFromUri File ID:" + callSite, this.getClass().getName(), Log.DEBUG);
        if (id != null && id.equals(ROOT)) {
            return ZDocsPreference.instance.getPreferredTeamID();
        }
        return id;
    }

    /**
     * Runs the content-resolver query for one category and returns its cursor, or null when there
     * is no context or the category runs no query; the caller must close it. Several branches also
     * start an API refresh when the ID is not in apiFetchList and the device is online, and the
     * refresh's callback inserts rows and notifies the child-documents URI.
     */
    private Cursor getFilesFromDB(String id, String search, DocsQuery queryCatogory) throws FileNotFoundException {


        Uri uri = null;
        Cursor cursor = null;
        switch (queryCatogory) {

            // TEAM_LIST: team rows whose file_parent_id equals the ID.
            case TEAM_LIST:
                uri = Uri.parse(DocsDbContentProvider.URL_TEAM_INFO);
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_parent_id =?", new String[]{id}, null);
                }
                // Each organization or team lookup remembers its ID in mOrganizationID, which
                // later gates the insert of fetched file lists.
                mOrganizationID = id;
                break;

            // ORG_ID: the single organization row whose id matches.
            case ORG_ID:

                uri = Uri.parse(DocsDbContentProvider.URL_ORGANIZATION);
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, OrganizationLoader.projection, "id =?", new String[]{id}, null);
                }
                mOrganizationID = id;
                break;

            // TEAM_ID: the team row with this id, read with the files projection.
            case TEAM_ID:
                uri = Uri.parse(DocsDbContentProvider.URL_TEAM_INFO);
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "id =?", new String[]{id}, null);
                }
                mOrganizationID = id;

                break;

            // ENTERPRISE_LIST ignores the ID and returns every team row sorted by id, through the
            // application-wide content resolver.
            case ENTERPRISE_LIST:
                getUriPermission(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO));
                cursor = WorkDriveApplication.Companion.getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_TEAM_INFO), TeamLoader.teamProjection, null, null, "id");
                break;

            // ORG_FOLDER: local workspace rows flagged isOrgTeamFolder = 1, with an enterprise
            // org-folder fetch started in the background.
            case ORG_FOLDER:
                uri = Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO);
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, WorkSpaceLoader.workSpaceProjection, "isOrgTeamFolder =?", new String[]{String.valueOf(1)}, null);
                }
                // Fetches only when not already done and online; otherwise the local rows are all
                // the picker gets.
                if (!apiFetchList.contains(id) && NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            // The list is fetched on IO with the saved enterprise ID, and the
                            // result is delivered on the main thread.
                            DocsSdkApiFetch.getEnterpriseOrgFolders(ZDocsUserPreference.instance.getEnterpriseID(), zTeamDriveAPIConnector)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new SingleObserver<List<Workspace>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onSuccess(List<Workspace> workspaces) {
                                            // Inserts the workspaces, then marks the ID as done
                                            // and notifies its URI only after the insert
                                            // completes, so the re-query sees the new rows.
                                            WorkSpaceLoader.insertWorkspaceListCallBack(workspaces).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                }

                                                @Override
                                                public void onComplete() {
                                                    // After this the ID takes the plain-cursor path in
                                                    // queryChildDocuments.
                                                    apiFetchList.add(id);
                                                    if (AppDocumentProvider.this.getContext() != null) {
                                                        AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, id), null);
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_DB_Error);
                                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getFilesFromDB ORG_FOLDER onError:" + e, "----AppDocumentProvider----", Log.DEBUG);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Logger.INSTANCE.print("-----Check AppDocumentProvider getFilesFromDB ORG_FOLDER onError:" + e, "----AppDocumentProvider----", Log.DEBUG);
                                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_OrgFolder_List_Error);
                                        }
                                    });
                        }
                    });
                }
                break;
            // WORKSPACE_ID: team folders whose parent_id is the team and that are not org folders;
            // getWorkspaceList refreshes them.
            case WORKSPACE_ID:
                uri = Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO);
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, WorkSpaceLoader.workSpaceProjection, "parent_id =? AND isOrgTeamFolder =?", new String[]{id, String.valueOf(0)}, null);
                }
                // getWorkspaceList records completion as "workspace:" + id.
                if (!apiFetchList.contains(id) && NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            getWorkspaceList(id, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;

            // FILE_ID: the single file row with this file_id.
            case FILE_ID:
                uri = Uri.parse(DocsDbContentProvider.URL_FILES_LOADER);
                getUriPermission(uri);
                getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_id =?", new String[]{id}, null);
                }
                break;

            // FILE_NAME: rows whose file_name equals the ID exactly.
            case FILE_NAME:
                uri = Uri.parse(DocsDbContentProvider.URL_FILES_LOADER);
                getUriPermission(uri);
                getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                if (getContext() != null && getContext().getContentResolver() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_name =?", new String[]{id}, null);
                }
                break;

            // MY_FOLDER: a raw SQL string sent as the selection to the "provider_files_loader"
            // path; the ID is used only for the apiFetchList check.
            case MY_FOLDER:
                // Folders come first, then files, through union all. Both parts need the saved
                // private space as parent and file_status of at most 2, and files must also have
                // it as their library.
                String my_query = "select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + ZDocsPreference.instance.getPrivateSpaceID() + "' and file_status <= 2) as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + ZDocsPreference.instance.getPrivateSpaceID() + "' and file_library_id = '" + ZDocsPreference.instance.getPrivateSpaceID() + "' and file_status <= 2)";
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, my_query, null, null);
                }
                // Starts the private-files API fetch unless the ID is already in apiFetchList;
                // loadDataFromAPI itself does nothing when offline.
                if (!apiFetchList.contains(id)) {
                    loadDataFromAPI(APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE);
                }
                break;
            case SHARED_FOLDER:

                // Shared items are found by joining files with the share table; folders are listed
                // before files, and both need file_status of at most 2.
                String shared_query = "select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and file_status <= 2) as a union all select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type != 'folder' and file_status <= 2)";
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");

                getUriPermission(uri);
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, shared_query, null, null);
                }
                // The shared-list fetch uses its own request code, so results and errors are
                // reported separately.
                if (!apiFetchList.contains(id)) {
                    loadDataFromAPI(APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE);
                }
                break;

            // FILE_PARENT_ID: children of the ID with file_status of at most 2, refreshed from the
            // API under request code 301.
            case FILE_PARENT_ID:
                uri = Uri.parse(DocsDbContentProvider.URL_FILES_LOADER);
                getUriPermission(uri);
                getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_parent_id =? and file_status <= 2", new String[]{id}, null);
                }
                if (!apiFetchList.contains(id) && NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            // The results come back in onSuccessAPIObjectList with this ID as the
                            // key, which becomes the apiFetchList entry and the notified URI.
                            DocsSdkApiFetch.getFilesListFromParentID(id, AppDocumentProvider.this, APP_DOCUMENT_PROVIDER_FETCH_FILES, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            // FILE_PARENT_ID_FOR_RES_OBJ: resource property rows whose resourceId equals the ID,
            // used by includeFile to fill sizes.
            case FILE_PARENT_ID_FOR_RES_OBJ:
                uri = Uri.parse(DocsDbContentProvider.URL_RESOURCE_PROPERTY_INFO);
                getUriPermission(uri);
                String resource_id = id;
                String filter_resourceid = "resourceId = ? ";
                String[] resourceArgs = {String.valueOf(resource_id)};
                cursor = getContext().getContentResolver().query(uri, ResourcePropertyLoader.projection, filter_resourceid, resourceArgs, null);
                break;

            // RECENT runs no query, so the cursor stays null.
            case RECENT:
                Logger.INSTANCE.print("-----Check AppDocumentProvider getFilesFromDB category RECENT------", this.getClass().getName(), 2);
                break;

            // SEARCH wraps the text in % on both sides and passes it as a bound argument to LIKE.
            case SEARCH:
                uri = Uri.parse(DocsDbContentProvider.URL_FILES_LOADER);
                getUriPermission(uri);
                getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                if (getContext() != null) {
                    cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_name LIKE ?", new String[]{"%" + search + "%"}, null);
                }
                break;
            // OTHER: for the preferred team ID it returns that team's workspaces with is_partof =
            // 1; for an ID in workspaceList it returns files by library ID; for anything else it
            // returns null.
            case OTHER:

                if (id.equals(ZDocsPreference.instance.getPreferredTeamID())) {
                    Logger.INSTANCE.print("-----Check AppDocumentProvider getFilesFromDB URL_WORKSPACE_INFO-------", this.getClass().getName(), Log.DEBUG);
                    uri = Uri.parse(DocsDbContentProvider.URL_WORKSPACE_INFO);
                    getUriPermission(uri);
                    if (getContext() != null) {
                        cursor = getContext().getContentResolver().query(uri, WorkSpaceLoader.workSpaceProjection, "id =? AND is_partof=?", new String[]{id, String.valueOf(1)}, null);

                        // Leaves the switch as soon as the workspace query has run.
                        break;
                    }
                } else {
                    if (workspaceList.contains(id)) {
                        uri = Uri.parse(DocsDbContentProvider.URL_FILES_LOADER);
                        getUriPermission(uri);
                        getUriPermission(Uri.parse(DocsDbContentProvider.URL_LABELS));
                        if (getContext() != null) {
                            cursor = getContext().getContentResolver().query(uri, FilesLoader.filesProjection, "file_library_id =?", new String[]{id}, null);
                        }
                    }
                }
                break;

            // Any category not listed, such as a value added to the enum later, only logs and
            // returns null.
            default:
                Logger.INSTANCE.print("-----Check AppDocumentProvider getFilesFromDB category default------", this.getClass().getName(), 2);
                break;
        }

        // May be null; every caller either checks for null or uses the cursor directly.
        return cursor;
    }

    /**
     * Fetches a team's workspaces on IO, inserts them, and after the insert records "workspace:" +
     * id and notifies that child-documents URI. The prefixed form matches the document IDs built
     * in includeWorkspaces.
     */
    private void getWorkspaceList(final String id, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        Single.just(id)
                .flatMap(new Function<String, SingleSource<List<Workspace>>>() {
                    @Override
                    public SingleSource<List<Workspace>> apply(String s) throws Exception {
                        // The team store's findAll("workspaces") response is cast to a list of
                        // workspaces.
                        return Single.just((List<Workspace>) zTeamDriveAPIConnector.getTeamStore(s).findAll("workspaces").response);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Workspace>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(final List<Workspace> workspaceList) {
                // Notifies only after the insert completes, so the re-query reads the new rows.
                WorkSpaceLoader.insertWorkspaceListCallBack(workspaceList).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // The prefixed ID is the one queryChildDocuments receives for this team,
                        // so later queries skip the loading flag.
                        apiFetchList.add(WORKSPACE_ROOT + id);
                        if (AppDocumentProvider.this.getContext() != null) {
                            AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, WORKSPACE_ROOT + id), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Database insert failures are logged and counted, and the ID stays
                        // unmarked so a later query can fetch it again.
                        Logger.INSTANCE.print("-----Check AppDocumentProvider getWorkspaceList onError 1:" + e, "----AppDocumentProvider----", Log.DEBUG);
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_DB_Error);
                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                Logger.INSTANCE.print("-----Check AppDocumentProvider getWorkspaceList onError 2:" + e, this.getClass().getName(), Log.DEBUG);
                // API failures leave the ID out of apiFetchList.
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_TeamFolder_List_Error);
            }
        });
    }

    /**
     * Get a mime type based on the file ending. Returns "application/octet-stream" if no type can be identified.
     */
    private String getMimeTypeForName(String name) {
        // Uses the text after the last dot: "a.tar.gz" looks up "gz", and "report." looks up an
        // empty extension.
        String mimeType = null;

        final int dotPos = name.lastIndexOf('.');
        // lastIndexOf returns -1 when there is no dot, which skips the lookup.
        if (dotPos >= 0) {
            final String extension = name.substring(dotPos + 1);
            mimeType = FileExtensionUtils.INSTANCE.getFileExtension(extension);
            if (mimeType != null) {
                return mimeType;
            }
        }


        return "application/octet-stream";
    }

    /**
     * Gets [Root.COLUMN_ROOT_ID, Root.COLUMN_SUMMARY, Root.COLUMN_FLAGS,
     * Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_MIME_TYPES,
     * Root.COLUMN_AVAILABLE_BYTES, Root.COLUMN_ICON].
     */
    private String[] resolveRootProjection() {
        // Column order for the root cursor; rows leave out the available-bytes value.
        return new String[]{DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_SUMMARY,
                DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.COLUMN_TITLE,
                DocumentsContract.Root.COLUMN_DOCUMENT_ID, DocumentsContract.Root.COLUMN_MIME_TYPES,
                DocumentsContract.Root.COLUMN_AVAILABLE_BYTES, DocumentsContract.Root.COLUMN_ICON};
    }

    /**
     * Gets [Document.COLUMN_DISPLAY_NAME, Document.COLUMN_DOCUMENT_ID,
     * Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED,
     * Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_ICON].
     */
    private String[] resolveDocumentProjection() {
        // Column order shared by every document cursor; each builder fills its values by column
        // name.
        return new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.COLUMN_SIZE, DocumentsContract.Document.COLUMN_ICON};
    }

    @Override
    public void onProgressUpdate(float v, float v1, int i, boolean b) {
        Logger.INSTANCE.print("-----Check AppDocumentProvider onProgressUpdate:" + i, this.getClass().getName(), 1);
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object o, final String s, boolean b, int i) {
        switch (i) {
            case REQUEST_TEAM_PAGE:
                // s is added both before the insert and again on completion, so a query arriving
                // during the insert already skips a refetch.
                apiFetchList.add(s);
                WorkSpaceLoader.insertWorkspaceListCallBack(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        apiFetchList.add(s);
                        if (AppDocumentProvider.this.getContext() != null) {
                            AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, s), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList onError TYPE_WORKSPACE_FILES:" + e, "----AppDocumentProvider----", Log.DEBUG);
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_DB_Error);
                    }
                });
                break;

            case APP_DOCUMENT_PROVIDER_FETCH_FILES:

                // Inserts the fetched children only once an organization or team has been looked
                // up.
                if(mOrganizationID!=null) {
                    FilesLoader.insertFilesListCallBack(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            apiFetchList.add(s);
                            if (AppDocumentProvider.this.getContext() != null) {
                                Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList Files List:" + list.size(), this.getClass().getName(), Log.DEBUG);
                                AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, s), null);
                            }else{
                                Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList Files List Null Context:" + list.size(), this.getClass().getName(), Log.DEBUG);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList onError APP_DOCUMENT_PROVIDER_FETCH_FILES:" + e, "----AppDocumentProvider----", Log.DEBUG);
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_DB_Error);
                        }
                    });
                    // A full first page of 50 starts team-folder paging at offset 50.
                    if (list.size() == PAGE_LIMIT) {
                        getTeamFolderPagination(s, PAGE_LIMIT);
                    }
                }else{
                    Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList Org NULL Files List:" + list.size(), this.getClass().getName(), Log.DEBUG);

                }
                break;


            // Private files and shared-with-me lists share one insert-and-notify path.
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE:
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE:

                FilesLoader.insertFilesListCallBack(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        apiFetchList.add(s);
                        if (AppDocumentProvider.this.getContext() != null) {
                            AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, s), null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check AppDocumentProvider onSuccessAPIObjectList onError TYPE_PRIVATE_FILES_VIEW:" + e, "----AppDocumentProvider----", Log.DEBUG);
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_DB_Error);
                    }
                });

                // A full page continues with getPrivateSpacePagination from offset 50, using the
                // same request code.
                if (list.size() == PAGE_LIMIT) {
                    getPrivateSpacePagination(i, PAGE_LIMIT, s);
                }
                break;

        }
    }

    /**
     * The subscription handle is not kept, so these fetches are never cancelled from here.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {

    }

    @Override
    public void onSuccessAPIObject(Object o, boolean b, int i) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean b, Object o, String s, int i) {

    }

    @Override
    public void onApiException(Throwable e, int i) {
        Logger.INSTANCE.print("-----Check AppDocumentProvider onApiException:" + i + ":" + e.toString(), this.getClass().getName(), Log.DEBUG);
        switch (i) {

            case APP_DOCUMENT_PROVIDER_FETCH_FILES:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_FilesList_API_Error);
                break;
            case REQUEST_TEAM_PAGE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_TeamFolder_FilesList_API_Error);
                break;
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_PrivateFilesList_API_Error);
                break;
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_SharedWithMe_FilesList_API_Error);
                break;
            default:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_Common_Error);
        }
    }

    @Override
    public void onSDKException(Throwable e, String s, int i) {
        Logger.INSTANCE.print("-----Check AppDocumentProvider onSDKException:" + i + ":" + e.toString(), this.getClass().getName(), Log.DEBUG);
        switch (i) {
            case APP_DOCUMENT_PROVIDER_FETCH_FILES:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_FilesList_API_Error);
                break;
            case REQUEST_TEAM_PAGE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_TeamFolder_FilesList_API_Error);
                break;
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_PrivateFilesList_API_Error);
                break;
            case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_SharedWithMe_FilesList_API_Error);
                break;
            default:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_Common_Error);
        }

    }

    /**
     * Does nothing offline. Otherwise it gets an API connector and starts the private-files or
     * shared-files fetch for the current private space, with results coming back to
     * onSuccessAPIObjectList under itemType.
     */
    private void loadDataFromAPI(final int itemType) {
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    switch (itemType) {
                        case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_FILE_RECEIVE:
                            // getPrivateSpaceObject may start its own async API fetch and return
                            // null at this point.
                            DocsSdkApiFetch.getPrivateFiles(getPrivateSpaceObject(), AppDocumentProvider.this, itemType, connector);
                            break;
                        case APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE:
                            DocsSdkApiFetch.getPrivateSpaceSharedList(getPrivateSpaceObject(), AppDocumentProvider.this, itemType, connector);
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // The superclass handler runs first, and the failure is then logged with the
                    // item type.
                    super.onError(e);
                    Logger.INSTANCE.print("-----Check AppDocumentProvider loadDataFromAPI onError:" + itemType + ":" + e.toString(), this.getClass().getName(), Log.DEBUG);
                }
            });
        }
    }

    /**
     * Grants this app's own package read and write access to the URI. Any exception, such as a
     * null context, is logged and ignored.
     */
    private void getUriPermission(Uri uri) {
        try {
            getContext().grantUriPermission(getContext().getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            Logger.INSTANCE.print("getUriPermission throws", e, this.getClass().getSimpleName());
        }
    }

    /**
     * Returns the cached private space. Otherwise it looks for a database row by the saved
     * private-space ID, then by the organization ID, and finally starts an async API load. That
     * load sets the field later, so this call can return null.
     */
    private PrivateSpace getPrivateSpaceObject() {
        if (privateSpaceObject == null) {
            if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
                if (getContext() != null && getCallingPackage() != null) {
                    Uri uri = Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE);
                    getUriPermission(uri);
                }
                // First lookup: the table_private_space row whose privatespace_id equals the saved
                // preference.
                List<PrivateSpace> list = DataBaseManager.getInstance().getTableRows("table_private_space", "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
                if (list != null && !list.isEmpty()) {
                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObject 1------", this.getClass().getName(), Log.DEBUG);
                    privateSpaceObject = list.get(0);
                }
            }
            if (privateSpaceObject == null) {
                String organizationID = ZDocsUserPreference.instance.getOrganizationID();
                if (getContext() != null) {
                    Uri uri = Uri.parse(DocsDbContentProvider.URL_PRIVATE_SPACE);
                    getUriPermission(uri);
                }
                // Second lookup: the row whose id equals the organization ID.
                List<PrivateSpace> list = DataBaseManager.getInstance().getTableRows("table_private_space", "id == ? ", new String[]{organizationID}, false);
                if (list != null && !list.isEmpty()) {
                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObject 2------", this.getClass().getName(), Log.DEBUG);
                    privateSpaceObject = list.get(0);
                }
            }
            if (privateSpaceObject == null) {
                Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObject Todo Load API------", this.getClass().getName(), Log.DEBUG);
                // Asynchronous: a result found here is seen only by later calls.
                getPrivateSpaceObjectFromAPI();
            }
        }
        if (privateSpaceObject == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObject NULL------", this.getClass().getName(), Log.DEBUG);
        }
        return privateSpaceObject;
    }


    /**
     * Starts the organization-based API load when IDs are missing or no paging record exists for
     * the private space, or when no load has succeeded yet; otherwise it only logs.
     */
    private void getPrivateSpaceObjectFromAPI() {
        if (ZDocsUserPreference.instance.getOrganizationID() == null || ZDocsPreference.instance.getPrivateSpaceID() == null
                || !APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), ZDocsPreference.instance.getPrivateSpaceID(), 1)) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromAPI Load From API 1--------", this.getClass().getName(), Log.DEBUG);
            getPrivateSpaceObjectFromOrgModel();
        } else if (!isPrivateSpaceAPIInitialed) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromAPI Load From API 2--------", this.getClass().getName(), Log.DEBUG);
            getPrivateSpaceObjectFromOrgModel();
        } else {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromAPI Load From API 3--------", this.getClass().getName(), Log.DEBUG);
        }
    }


    /**
     * Loads the current user, then the user's private spaces, from the last viewed organization on
     * IO. On success it caches the first space and saves the list and its fetch details to the
     * database. Nothing starts when there is no organization or after a successful load.
     */
    private void getPrivateSpaceObjectFromOrgModel() {
        if (getContext() != null) {
            Uri uri = Uri.parse(DocsDbContentProvider.URL_ORGANIZATION);
            getUriPermission(uri);
        }
        // Without a last viewed organization, no API call is possible; an analytics event is sent
        // instead.
        final Organization orgObject = OrganizationLoader.getLastViewedOrganization();
        if (orgObject == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel Organization NULL--------", this.getClass().getName(), Log.DEBUG);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_NULL_OrgForPersonalEdition);
            return;
        }
        // Skipped after a successful load, and during the retry inside onError below.
        if (!isPrivateSpaceAPIInitialed) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    // The organization only seeds the chain; each step runs a blocking SDK call on
                    // the IO thread.
                    Single.just(orgObject)
                            .flatMap(new Function<Organization, SingleSource<User>>() {
                                @Override
                                public SingleSource<User> apply(Organization organization) throws Exception {
                                    //Load User Object
                                    User usrObject = (User) connector.getStore(organization).findOne("currentuser").response;
                                    // The current-user response becomes the input to the
                                    // private-space request below.
                                    return Single.just(usrObject);
                                }
                            })
                            .doOnSuccess(new Consumer<User>() {
                                // Keeps the user so that the success handler can use its ID as the
                                // owner when saving.
                                @Override
                                public void accept(User userObject) throws Exception {
                                    //Get CurrentUser Object
                                    currentUserObject = userObject;
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel doOnSuccess:" + userObject.getDisplayName() + ":" + userObject.getId(), this.getClass().getName(), Log.DEBUG);

                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                // Only logs; the error still reaches the subscriber's onError.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel doOnError:" + throwable.toString(), this.getClass().getName(), Log.DEBUG);
                                }
                            })
                            .flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                                // Lists the private spaces from the user's store, using the user
                                // loaded in the step above.
                                @Override
                                public SingleSource<List<PrivateSpace>> apply(User userObject) throws Exception {
                                    //Load Private Space from CurrentUserObject(Data Fetched from Prev Response)
                                    List<PrivateSpace> privateSpaceList = (List<PrivateSpace>) connector.getStore(userObject).findAll("privatespace").response;
                                    // This list is what the subscriber's onSuccess receives.
                                    return Single.just(privateSpaceList);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<PrivateSpace>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(List<PrivateSpace> privateSpaces) {
                                    // An empty list leaves the cache and the flag unchanged, so a
                                    // later call tries again.
                                    if (privateSpaces.size() > 0) {
                                        privateSpaceObject = privateSpaces.get(0);
                                        Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel onSuccess:" + privateSpaceObject.getPrivatespaceId(), this.getClass().getName(), Log.DEBUG);
                                        // Owner ID is the current user's, or the organization ID
                                        // when the user is unknown; the trailing 8 is passed
                                        // through as given.
                                        PrivateSpaceLoader.insertPrivateSpaceList(privateSpaces, ZDocsUserPreference.instance.getOrganizationID(), currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 8);
                                        PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpaces);
                                        // Prevents further API loads once the private space is
                                        // known.
                                        isPrivateSpaceAPIInitialed = true;
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_PrivateSpace_Object_Error);
                                    // The flag is set only for the DB retry on the next line, so
                                    // that the re-entered getPrivateSpaceObject does not start
                                    // another API load; it is then cleared so future calls may
                                    // retry.
                                    isPrivateSpaceAPIInitialed = true;
                                    privateSpaceObject = getPrivateSpaceObject();
                                    if (privateSpaceObject != null) {
                                        Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel onError 1:" + e, this.getClass().getName(), Log.DEBUG);
                                    } else {
                                        Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceObjectFromOrgModel onError 2:" + e, this.getClass().getName(), Log.DEBUG);
                                    }
                                    // Cleared so that a later getPrivateSpaceObject call can try
                                    // the API again.
                                    isPrivateSpaceAPIInitialed = false;
                                }
                            });
                }
            });
        }
    }

    /**
     * Fetches the private spaces of the given user ID on IO and caches the first one. Unlike the
     * organization path, it writes nothing to the database and leaves the init flag alone; a null
     * ID only logs.
     */
    private void getPrivateSpaceFromEnterpriseID(final String userID) {
        if (userID != null) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Single.just(userID)
                            .flatMap(new Function<String, SingleSource<List<PrivateSpace>>>() {
                                @Override
                                public SingleSource<List<PrivateSpace>> apply(String s) throws Exception {
                                    // The user store's findAll("privatespace") response is cast to
                                    // a list of private spaces.
                                    return Single.just((List<PrivateSpace>) connector.getUserStore(userID).findAll("privatespace").response);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<PrivateSpace>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(List<PrivateSpace> privateSpaces) {
                                    if (privateSpaces.size() > 0) {
                                        privateSpaceObject = privateSpaces.get(0);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceFromEnterpriseID onError:" + e, this.getClass().getName(), Log.DEBUG);
                                }
                            });
                }
            });
        } else {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpaceFromEnterpriseID NULL-------", this.getClass().getName(), Log.DEBUG);
        }
    }


    /**
     * Pages a workspace's files from the given offset; offsets below 50 stop at once, since the
     * first page comes from the initial fetch. Each page is inserted and notified. Example: 120
     * files means the first fetch gets 50, offset 50 gets 50, offset 100 gets 20, and paging
     * stops.
     */
    private void getTeamFolderPagination(final String id, final int currentOffest) {
        //Recursive Method,Can Utilise AsyncTask
        if (id == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getTeamFolderPagination NULL:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        // Guard that stops the recursion from fetching the first page a second time.
        if (currentOffest < PAGE_LIMIT) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getTeamFolderPagination currentOffset:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                Single.just(id)
                        .flatMap(new Function<String, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(String s) throws Exception {
                                QueryCriteria criteria = new QueryCriteria();
                                // Offset and limit are given together, so each request covers
                                // items offset to offset + 49.
                                criteria.setOffset(currentOffest);
                                criteria.setLimit(PAGE_LIMIT);
                                List<Files> list = (List<Files>) connector.getWorkspaceStore(s).findAll("files", criteria).response;
                                return Single.just(list);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<Files> files) {
                                // Inserts each page, then notifies the URI so the picker
                                // re-queries with the added rows.
                                FilesLoader.insertFilesList(files);
                                if (AppDocumentProvider.this.getContext() != null) {
                                    AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, id), null);
                                }
                                // A short page is the last one; a full page recurses with the
                                // offset raised by 50.
                                if (files.size() == PAGE_LIMIT) {
                                    getTeamFolderPagination(id, currentOffest + PAGE_LIMIT);
                                } else {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getTeamFolderPagination Size:" + files.size() + ":" + id, this.getClass().getName(), 1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_TeamFolder_PagingList_Error);
                                Logger.INSTANCE.print("-----Check AppDocumentProvider getTeamFolderPagination onError:" + e, this.getClass().getName(), Log.DEBUG);
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A connector failure is counted as an authentication error.
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_OAuth_Error);
                Logger.INSTANCE.print("-----Check AppDocumentProvider getTeamFolderPagination onError:" + e.toString(), this.getClass().getName(), Log.DEBUG);
            }
        });
    }

    /**
     * Pages private-space files, or incoming shared files, from the given offset, inserting and
     * notifying each page and recursing while a page is full. The notified key is the parent ID
     * given by the first fetch's callback.
     */
    private void getPrivateSpacePagination(final int itemtype, final int currentOffest, final String id) {
        /**
         * Pages are fetched recursively while a full page is returned; offsets below one page stop the recursion.
         */
        if (currentOffest < PAGE_LIMIT) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination currentOffset:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        if (id == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination privateSpaceID NULL:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination currentOffset:" + currentOffest + ":" + id, this.getClass().getName(), 1);
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // The emitted item only starts the chain; apply ignores it.
                Single.just("")
                        .flatMap(new Function<String, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(String s) throws Exception {
                                QueryCriteria criteria = new QueryCriteria();
                                criteria.setOffset(currentOffest);
                                criteria.setLimit(PAGE_LIMIT);
                                List<Files> list;
                                // Shared-with-me pages are read from "incomingfiles"; private
                                // files are read from "files".
                                if (itemtype == APP_DOCUMENT_PROVIDER_PRIVATE_SPACE_SHARED_FILE_RECEIVE) {
                                    list = (List<Files>) connector.getStore(getPrivateSpaceObject()).findAll("incomingfiles", criteria).response;
                                } else {
                                    list = (List<Files>) connector.getStore(getPrivateSpaceObject()).findAll("files", criteria).response;
                                }
                                return Single.just(list);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<Files> files) {
                                // Each page is inserted before the notify, so the re-query
                                // includes it.
                                FilesLoader.insertFilesList(files);
                                if (AppDocumentProvider.this.getContext() != null) {
                                    AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, id), null);
                                }
                                if (files.size() == PAGE_LIMIT) {
                                    getPrivateSpacePagination(itemtype, currentOffest + PAGE_LIMIT, id);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_PrivateSpace_PagingList_Error);
                                if (e instanceof SDKException) {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination onError SDKException:" + ((SDKException) e).getTitle(), this.getClass().getName(), Log.DEBUG);
                                    // The SDK error title is also shown to the user as a long
                                    // toast.
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                } else {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination onError:" + e, this.getClass().getName(), Log.DEBUG);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AppDocumentsProvider.Provider_OAuth_Error);
                Logger.INSTANCE.print("-----Check AppDocumentProvider getPrivateSpacePagination onError:" + e.toString(), this.getClass().getName(), Log.DEBUG);
            }
        });

    }

    /**
     * Same paging pattern for a folder's children through the file store; offsets below 50 and
     * null IDs stop at once.
     */
    private void getSubFolderPagination(final String id, int currentOffest) {
        //Recursive Method,Can Utilise AsyncTask
        if (id == null) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getSubFolderPagination NULL:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        if (currentOffest < PAGE_LIMIT) {
            Logger.INSTANCE.print("-----Check AppDocumentProvider getSubFolderPagination currentOffset:" + currentOffest, this.getClass().getName(), 1);
            return;
        }
        // Copied to a final local so the anonymous classes can capture it.
        final int currentOffset = currentOffest;
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(id)
                        .flatMap(new Function<String, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(String s) throws Exception {
                                QueryCriteria criteria = new QueryCriteria();
                                criteria.setOffset(currentOffset);
                                criteria.setLimit(PAGE_LIMIT);
                                // The file store for the folder ID is asked for "files" with this
                                // page's offset and limit.
                                List<Files> list = (List<Files>) connector.getFileStore(s).findAll("files", criteria).response;
                                return Single.just(list);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<Files> files) {
                                FilesLoader.insertFilesList(files);
                                if (AppDocumentProvider.this.getContext() != null) {
                                    AppDocumentProvider.this.getContext().getContentResolver().notifyChange(DocumentsContract.buildChildDocumentsUri(DOCUMENTS_PROVIDER, id), null);
                                }
                                if (files.size() == PAGE_LIMIT) {
                                    // Continues with the next 50 while each page comes back full.
                                    getSubFolderPagination(id, currentOffset + PAGE_LIMIT);
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof SDKException) {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getSubFolderPagination onError SDKException:" + ((SDKException) e).getTitle(), this.getClass().getName(), Log.DEBUG);
                                    // Reports the SDK error title in a long toast, like the
                                    // private-space paging does.
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                } else {
                                    Logger.INSTANCE.print("-----Check AppDocumentProvider getSubFolderPagination onError:" + e, this.getClass().getName(), Log.DEBUG);
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Logger.INSTANCE.print("-----Check AppDocumentProvider getSubFolderPagination onError:" + e.toString(), this.getClass().getName(), Log.DEBUG);
            }
        });
    }

    /**
     * Selects the branch in getFilesFromDB; each value fixes the table, the selection, and whether
     * an API refresh is started.
     */
    enum DocsQuery {
        RECENT, SEARCH, OTHER, TEAM_ID, TEAM_LIST, WORKSPACE_ID, FILE_PARENT_ID, FILE_PARENT_ID_FOR_RES_OBJ, FILE_ID, FILE_NAME, MY_FOLDER, SHARED_FOLDER, ENTERPRISE_LIST,ORG_FOLDER,ORG_ID
    }

}
