/*
 * Opens one action for a single file, chosen by the integer "properties_menu_selection" in the
 * launching bundle: a properties, share, comments or copy/move fragment, a breadcrumb fetch, or a
 * storage-permission check before a download. onCreate resolves the bundle and the two file
 * fields, and later steps read them: the fragment launchers, the local cache cleanup and
 * onBackPressed. Most actions first check that the device is online, and otherwise close the
 * screen with a toast. A local broadcast receiver (registered from onStart to onStop) and
 * real-time cross-product messages can both raise a logout dialog. Its button unregisters the
 * device and shows a loader until the result callback with type 999 hides it.
 */
package com.zoho.work.drive.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.fragments.NewShareFragment;
import com.zoho.work.drive.fragments.PropertiesFolderFragment;
import com.zoho.work.drive.fragments.PropertiesTabFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.module.comment.CommentFragment;
import com.zoho.work.drive.module.copymove.CopyMoveDestinationFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.BundleUtils;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

/**
 * Acts as the boolean listener that receives the device-unregister result, and as the WMS listener
 * that receives real-time cross-product messages.
 */
public class PropertiesOptionsActivity extends BaseActivity
        implements IDocsBooleanListener, DocsWMSSyncManager.DocsWMSListener {

    /**
     * Drives every action here. onCreate resolves it from three sources in priority order, and it
     * is non-null by the end of onCreate.
     */
    private Bundle mBundle;
    /**
     * Set only by the local database lookup in the search-in-enclosing-folder path, which also
     * copies it into mBundleFileObject.
     */
    private Files mFileObject = null;
    /**
     * SDK-model file passed to the cache cleanup and the breadcrumb fetch. It is read from
     * "docs_file_object", but replaced by a converted copy whenever a FileInfo is also present.
     */
    private Files mBundleFileObject = null;
    /**
     * Database-model file. It decides between the folder and file properties fragments, and it is
     * the first entry of the copy/move list.
     */
    private FileInfo mFileInfoObject;
    /**
     * Loader overlay that is visible only while a logout request is in flight.
     */
    private RelativeLayout lottieLoaderView;

    /**
     * Each fragment transaction here targets fragment_container, and onCreate looks up
     * loader_animation_view, so this layout should contain both.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_properties_option;
    }

    /**
     * Only logs the change. Each action checks NetworkUtil.isOnline itself at the moment it runs.
     */
    @Override
    public void onNetWorkStatus(boolean isNetWorkAvailable) {
        Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onNetWorkStatus: " + isNetWorkAvailable, getClass()
                .getName(), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        lottieLoaderView = findViewById(R.id.loader_animation_view);
        // Primary source: the bundle stored under the "properties_options" extra.
        mBundle = getIntent().getBundleExtra("properties_options");

        // First fallback, used when the extra is missing or empty: the bundle held by the
        // BundleUtils singleton.
        if (mBundle == null || mBundle.isEmpty()) {
            mBundle = BundleUtils.getInstance().getBundle();
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onCreate mBundle NULL------", getClass().getName(), 3);
        }

        // Second fallback: the intent's own extras, or else a new empty bundle. Either way mBundle
        // is non-null from here on, and an empty bundle ends in the "went wrong" branch below.
        if (mBundle == null) {
            mBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }

        if (mBundle.containsKey("docs_file_object")) {
            mBundleFileObject = (Files) mBundle.getSerializable("docs_file_object");
        }
        if (mBundle.containsKey("file")) {
            mFileInfoObject = mBundle.getParcelable("file");
        }
        // "file" takes precedence. "file_info_object" is read only when the first key is absent or
        // holds null.
        if (mFileInfoObject == null && mBundle.containsKey("file_info_object")) {
            mFileInfoObject = mBundle.getParcelable("file_info_object");
        }
        // When both forms arrive, the database model wins, so mBundleFileObject always mirrors
        // mFileInfoObject.
        if (mFileInfoObject != null) {
            //Converting the room FileInfo object to the SDK Files object
            mBundleFileObject = FilesLoader.convertFilesObject(mFileInfoObject);
        }
        // An empty bundle means no action was passed, so the screen shows a toast and closes. A
        // non-empty bundle without the selection key makes getInt return 0, which opens the
        // properties tab.
        if (mBundle != null && !mBundle.isEmpty()) {
            // A value matching no case loads nothing and leaves the screen open.
            switch (mBundle.getInt("properties_menu_selection")) {
                case 0: // properties tab
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadPropertiesTab-------", this.getClass().getName(), 3);
                    // Every networked action repeats this pattern: run it when online, otherwise
                    // show a toast and finish.
                    if (NetworkUtil.isOnline()) {
                        onLoadPropertiesTab(mBundle);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 10: // share tab
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadShareTab-------", this.getClass().getName(), 3);
                    if (NetworkUtil.isOnline()) {
                        onLoadShareTab();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 5: // comments
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadCommentsFragment-------", this.getClass().getName(), 3);
                    if (NetworkUtil.isOnline()) {
                        callCommentsFragment();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                // Cases 3 and 4 open the same fragment. Move and copy are told apart by
                // "wd_file_action_type" (default 1), read in callMoveCopyFragment, not by this
                // selection value.
                case 3: // move
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity Move Fragment 9-------", this.getClass().getName(), 3);
                    if (NetworkUtil.isOnline()) {
                        callMoveCopyFragment();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                case 4: // make a copy
                    if (NetworkUtil.isOnline()) {
                        callMoveCopyFragment();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity Make a copy 8-------", this.getClass().getName(), 3);
                    break;
                case 21: // search in enclosing folder
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity SEARCH_IN_ENCLOSING_FOLDER-----", this.getClass().getName(), 3);
                    if (NetworkUtil.isOnline()) {
                        // With no file object from the bundle, the file is looked up by id in the
                        // local database. The lookup is a Kotlin suspend call driven by a
                        // hand-built Continuation, whose resumeWith stores the converted result.
                        if (mBundleFileObject == null) {
                            if (mBundle != null && mBundle.containsKey("docs_file_id")) {
                                FileDbHandler.INSTANCE.getFile(mBundle.getString("docs_file_id"), new Continuation<FileInfo>() {
                                    @NonNull
                                    @Override
                                    public CoroutineContext getContext() {
                                        // The continuation runs on the IO dispatcher.
                                        return Dispatchers.getIO();
                                    }

                                    @Override
                                    public void resumeWith(@NonNull Object o) {
                                        // The result is cast to FileInfo, converted to the SDK
                                        // model, and stored in both file fields.
                                        FileInfo fileInfo = (FileInfo) o;
                                        mFileObject = FilesLoader.convertFilesObject(fileInfo);
                                        mBundleFileObject = mFileObject;
                                    }
                                });
                            }
                        }
                        // A null file object makes getFilesBreadCrumbs fetch the file remotely by
                        // id before requesting its breadcrumbs.
                        if (mBundle != null && mBundle.containsKey("docs_file_id")) {
                            getFilesBreadCrumbs(mBundle.getString("docs_file_id"), mBundleFileObject);
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
                // Cases 11, 12, 18 and 1 only log. No fragment is loaded and the screen stays
                // open.
                case 11:
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity PROPERTIES_MAKE_OFFLINE-------", this.getClass().getName(), 3);
                    break;
                case 12:
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity PROPERTIES_REMOVE_OFFLINE-------", this.getClass().getName(), 3);
                    break;
                case 18:
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity PROPERTIES_SUB_FOLDER_SHARE-------", this.getClass().getName(), 3);
                    break;
                // Case 7 closes the screen right away without loading anything.
                case 7: // close and finish
                    finish();
                    break;
                case 1:
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity callPersonalTestFragment-------", this.getClass().getName(), 3);
                    break;
                case 2: // download
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity Download Fragment 10-------", this.getClass().getName(), 3);
                    if (NetworkUtil.isOnline()) {
                        // Downloads need WRITE_EXTERNAL_STORAGE. If it is missing, it is requested
                        // with EXTERNAL_STORAGE_REQUEST_CODE, and the user's answer arrives in
                        // permissionResult.
                        if(!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            Logger.INSTANCE.print("-------Check WRITE_EXTERNAL_STORAGE permission: granted proceed further", getClass().getName(), 1);
                            proceedFurtherWithDownloadAction();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    break;
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Gets the API connector through a callback, then runs an Rx chain: id, then Files (the given
     * object, or a remote find), then the list from findAll("breadcrumbs"). The blocking calls run
     * on the io scheduler, and the result is observed on the main thread. Success only logs the
     * list size. An error shows a toast and closes the screen.
     */
    private void getFilesBreadCrumbs(String fileId, Files files) {
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(fileId)
                        .flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String s) {
                                // A non-null file object skips the remote lookup by id.
                                if (files != null) {
                                    return Single.just(files);
                                }
                                // A blocking network call, which runs off the main thread because
                                // of subscribeOn(Schedulers.io()) below.
                                return Single.just(zTeamDriveAPIConnector.getFileStore().find(fileId).response);
                            }
                        })
                        .flatMap(new Function<Files, SingleSource<List<BreadCrumbs>>>() {
                            @Override
                            public SingleSource<List<BreadCrumbs>> apply(Files files) {
                                // The untyped response is cast to a breadcrumb list. A wrong type
                                // fails here and goes to onError.
                                return Single.just((List<BreadCrumbs>) zTeamDriveAPIConnector.getStore(files).findAll("breadcrumbs").response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<BreadCrumbs>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onSubscribe-----", getClass().getName(), 3);
                                // Added to the base class's compositeDisposable so the
                                // subscription can be disposed together with the activity's other
                                // work.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<BreadCrumbs> listForBreadCrumbs) {
                                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity getFilesBreadCrumbs onSuccess:" + listForBreadCrumbs.size(), getClass().getName(), 3);

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity getFilesBreadCrumbs Exception:" + e, getClass().getName(), 3);
                                // Runs on the main thread because of observeOn, which makes the
                                // Toast and finish calls legal here.
                                Toast.makeText(PropertiesOptionsActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                finish();

                            }
                        });
            }
        });
    }

    /**
     * Called once the storage permission is held, either straight from onCreate or from
     * permissionResult. It only shows a short toast.
     */
    private void proceedFurtherWithDownloadAction() {
        Toast.makeText(getApplicationContext(), "-----Permission granted proceedFurtherWithDownloadAction----", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the folder fragment only when a FileInfo exists and its isFolder flag is exactly TRUE.
     * A missing FileInfo (e.g. only "docs_file_object" sent) or a null flag gives the file
     * fragment. commitAllowingStateLoss lets the commit run even after state was saved, at the
     * cost of losing it on restore.
     */
    protected void onLoadPropertiesTab(Bundle shareBundle) {
        if (mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().isFolder() != null && Boolean.TRUE.equals(mFileInfoObject.getFileAttributes().isFolder())) {
            try {
                // shareBundle is mBundle, passed from onCreate, so the fragment sees every key the
                // activity received.
                PropertiesFolderFragment propertiesFragment = PropertiesFolderFragment.newInstance(shareBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, propertiesFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadPropertiesTab Exception 1:" + e, this.getClass().getName(), 3);
            }
        } else {
            try {
                PropertiesTabFragment propertiesFragment = PropertiesTabFragment.newInstance(shareBundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, propertiesFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadPropertiesTab Exception 3:" + e, this.getClass().getName(), 3);
            }
        }
    }

    /**
     * Replaces the container without a back-stack entry. Back press (selection 10) therefore goes
     * through super.onBackPressed, which finds nothing to pop and closes the activity.
     */
    protected void onLoadShareTab() {
        try {
            NewShareFragment shareFragment = NewShareFragment.newInstance(mBundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, shareFragment).commit();
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onLoadPropertiesTab Exception 4:" + e, this.getClass().getName(), 3);
        }
    }

    /**
     * Missing id, name or cookie keys become empty strings. The fragment is added on top rather
     * than replacing, under back-stack name "Comments". setCustomAnimations comes before add, so
     * the slide animations apply to that add.
     */
    private void callCommentsFragment() {
        try {
            CommentFragment fragment = CommentFragment.Companion.newInstance(
                    mBundle.getString("docs_file_id", ""),
                    mBundle.getString("docs_file_name", ""),
                    mBundle.getString("external_share_cookie", ""));
            getSupportFragmentManager().beginTransaction().addToBackStack("Comments").setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_top).add(R.id.fragment_container, fragment).commit();
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity callCommentsFragment()" +
                    " called Exception: " + e, this.getClass().getSimpleName(), 3);
        }
    }

    /**
     * Clears stale cached rows first, then builds the list: the single FileInfo first, then every
     * entry of "docs_file_list". For example, a FileInfo plus a list of 3 gives a count of 4.
     * Duplicates are kept, and the list's size is passed as the count.
     */
    private void callMoveCopyFragment() {
        try {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity callMoveCopyFragment()" +
                    " called", this.getClass().getSimpleName(), 3);
            deleteOldFilesFromNewRoomDB();
            List<FileInfo> filesList = new ArrayList<>();
            if (mFileInfoObject != null) {
                filesList.add(mFileInfoObject);
            }
            if (mBundle.containsKey("docs_file_list")) {
                // An unchecked cast. A key holding null throws on isEmpty, and the catch below
                // only logs it, so no fragment is shown.
                List<FileInfo> fileList = (List<FileInfo>) mBundle.getSerializable("docs_file_list");
                if (!fileList.isEmpty()) {
                    filesList.addAll(fileList);
                }
            }
            // Empty strings stand in for a missing file type or parent id. The action type
            // defaults to 1.
            CopyMoveDestinationFragment fragment =
                    CopyMoveDestinationFragment.Companion.newInstance(filesList,
                            filesList.size(),
                            mBundle.getString("fileType", ""),
                            mBundle.getString("docs_parent_id", ""),
                            mBundle.getInt("wd_file_action_type", 1));
            // Added on top under back-stack name "Copy", so super.onBackPressed pops this fragment
            // before closing the activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack("Copy")
                    .setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_top)
                    .add(R.id.fragment_container, fragment)
                    .commit();
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity callMoveCopyFragment() " +
                    "called Exception: " + e, this.getClass().getSimpleName(), 3);
        }
    }

    /**
     * Runs a one-time cleanup for each of three scopes, each guarded by an APIFetchLoader marker
     * keyed by (id, "is_file_delete", 1). It deletes the rows, then records the marker so later
     * calls skip that scope. For example, the first copy from a file with parent P deletes rows
     * whose file_library_id is P and records P; the second copy from P deletes nothing.
     */
    private void deleteOldFilesFromNewRoomDB() {
        // The private-space scope is skipped entirely when no private space id is stored.
        if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
            if (!APIFetchLoader.isPagingIDExists("private_file_type", "is_file_delete", 1)) {
                DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id"}, new String[]{ZDocsPreference.instance.getPrivateSpaceID()});
                APIFetchLoader.insertApiFetchID("private_file_type", "is_file_delete", 1);
            }
        }

        if (mBundleFileObject != null) {
            // The file's parent id is matched against the file_library_id column, the same column
            // the private-space scope uses.
            if (mBundleFileObject.getParentId() != null) {
                if (!APIFetchLoader.isPagingIDExists(mBundleFileObject.getParentId(), "is_file_delete", 1)) {
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id"}, new String[]{mBundleFileObject.getParentId()});
                    APIFetchLoader.insertApiFetchID(mBundleFileObject.getParentId(), "is_file_delete", 1);
                }
            }
        }

        if (!APIFetchLoader.isPagingIDExists("shared_with_me", "is_file_delete", 1)) {
            // Shared-with-me scope: deletes every cached row whose parent and library columns are
            // both null, using this raw where clause.
            DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues("table_files_info", "file_parent_id IS NULL and file_library_id IS NULL");
            APIFetchLoader.insertApiFetchID("shared_with_me", "is_file_delete", 1);
        }
    }

    /**
     * Only logs. No request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.INSTANCE.print("----Check PropertiesOptionsActivity onActivityResult----" + requestCode + ":" + resultCode, getClass().getName(), 1);
    }

    /**
     * Reads only the first result, matching the single permission requested in onCreate. After a
     * denial where a rationale should be shown, it shows a toast and closes the screen. When
     * Android says no rationale is needed, e.g. after "don't ask again", the base class's
     * rationale dialog opens instead.
     */
    @Override
    public void permissionResult(int[] grantResults) {
        super.permissionResult(grantResults);

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedFurtherWithDownloadAction();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DisplayUtils.showToast(this, getResources().getString(R.string.storage_deny_permission_msg));
                finish();
            } else {
                showPermissionRationaleAlertDialog("", getResources().getString(R.string.write_data_permission), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * The base class handles the click. This override only dismisses the dialog, and
     * rationalDialog may be null if it was never shown.
     */
    @Override
    public void runtimePermissionRationalDialogPositiveClick() {
        super.runtimePermissionRationalDialogPositiveClick();

        if (rationalDialog != null)
            rationalDialog.dismiss();
    }

    @Override
    public void runtimePermissionRationalDialogNegativeClick() {
        super.runtimePermissionRationalDialogNegativeClick();
        if (rationalDialog != null)
            rationalDialog.dismiss();
    }

    /**
     * Selections 3, 4 and 10 defer to the default back handling. Every other selection closes the
     * activity at once, even when a fragment sits on the back stack.
     */
    @Override
    public void onBackPressed() {
        Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onBackPressed-------", this.getClass().getName(), 3);
        if (mBundle == null) {
            finish();
        }
        // move, make a copy and share tab go back through the fragment stack
        if ((mBundle.getInt("properties_menu_selection") == 3)
                || (mBundle.getInt("properties_menu_selection") == 4)
                || (mBundle.getInt("properties_menu_selection") == 10)) {
            // Pops the top back-stack entry if there is one, and otherwise finishes the activity.
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * When online, shows the loader on the UI thread and starts the device unregister. When
     * offline, shows only a toast, so nothing hides the loader because it was never shown.
     */
    public void appLogOut() {
        if (NetworkUtil.isOnline()) {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity LOGOUT-----", getClass().getName(), 1);
            runOnUiThread(() -> {
                if (lottieLoaderView != null) {
                    lottieLoaderView.setVisibility(View.VISIBLE);
                }
            });
            // Passes this activity as both context and listener. The type code 999 comes back in
            // docsIDocsBooleanListener, which hides the loader.
            LoginUtil.unregisterDevice(this, this, false, false, 999);
        } else {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity LOGOUT check_internet_connection-----", getClass().getName(), 1);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only type 999, the logout result, has an effect: the loader is hidden whether status is true
     * or false. Any other type is logged.
     */
    @Override
    public void docsIDocsBooleanListener(int type, boolean status, String result) {
        switch (type) {
            /**Logout-Team Drive**/
            case 999:
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity docsIDocsBooleanListener TYPE_TEAM_DRIVE_LOGOUT-----" + status, getClass().getName(), 1);
                if (lottieLoaderView != null) {
                    lottieLoaderView.setVisibility(View.GONE);
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity docsIDocsBooleanListener default-----", getClass().getName(), 1);
                break;
        }

    }

    /**
     * errorcode is a string resource id used as the message. The dialog cannot be cancelled, so
     * its single logout button is the only way out. restrictScreenShot is applied before show.
     */
    public void showLogoutAlert(int errorcode) {
        AlertDialog.Builder logoutDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        logoutDialog.setMessage(errorcode).setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, (dialog, which) -> appLogOut());

        AlertDialog logoutalert = logoutDialog.create();
        logoutalert.create();
        MdmUtilsKt.restrictScreenShot(logoutalert);
        logoutalert.show();
    }

    /**
     * Active only between onStart and onStop. Any matching local broadcast raises the
     * admin-removed-device logout alert on the UI thread.
     */
    private final BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(() -> {
                showLogoutAlert(R.string.admin_removed_your_device);
            });
        }
    };

    /**
     * A null message is ignored. Of the listener callbacks, only device removal acts; member
     * added, deleted or role changed only log. Both listeners are set on the shared util before
     * updateDbField runs, so they are in place for that call.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse crossProductMessageResponse) {
        if (crossProductMessageResponse == null) {
            Logger.INSTANCE.print("-----Check PropertiesOptionsActivity wmsPexCrossProductMessage NULL------", getClass().getName(), 1);
            return;
        }
        Logger.INSTANCE.print("-----Check PropertiesOptionsActivity wmsPexCrossProductMessage------", getClass().getName(), 1);
        OnTeamFolderMemberActionListener onTeamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {

            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse crossProductMessageResponse) {
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity wmsPexCrossProductMessage onTeamFolderMemberAdded------", getClass().getName(), 1);
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse crossProductMessageResponse) {
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity wmsPexCrossProductMessage onTeamFolderMemberDeleted------", getClass().getName(), 1);
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse crossProductMessageResponse) {
                Logger.INSTANCE.print("-----Check PropertiesOptionsActivity wmsPexCrossProductMessage onTeamFolderMemberRoleChanged------", getClass().getName(), 1);
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse crossProductMessageResponse) {
                // Alerts only when the message carries audit info with a non-null device id. Any
                // other shape is just logged.
                if (crossProductMessageResponse != null && crossProductMessageResponse.getaUDITINFO() != null) {
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onDeviceRemovedByAdmin-----", getClass().getName(), 1);
                    if (crossProductMessageResponse.getaUDITINFO().getDeviceId() != null) {
                        // Posted to the UI thread because the dialog has to be built and shown
                        // there.
                        runOnUiThread(() -> {
                            showLogoutAlert(R.string.admin_removed_your_device);
                        });
                    } else {
                        Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onDeviceRemovedByAdmin Device ID NULL:", getClass().getName(), 1);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check PropertiesOptionsActivity onDeviceRemovedByAdmin NULL-----", getClass().getName(), 1);
                }
            }
        };
        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        // The util is a shared singleton. Clearing its workspace-added listener means this screen
        // takes no action on workspace additions.
        docsWMSUtil.setOnWorkSpaceAddedListener(null);
        docsWMSUtil.setOnTeamFolderMemberActionListener(onTeamFolderMemberActionListener);
        docsWMSUtil.updateDbField(crossProductMessageResponse);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop with the same receiver instance. The
        // pair must stay matched so the receiver runs only while the screen is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(wmsLogoutReceiver, new IntentFilter("com.zoho.work.drive.logout"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver);
    }
}
