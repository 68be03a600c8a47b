/*
 * Hosts the spreadsheet editor and decides from the launching intent which document to open or
 * create. onCreate sets up shared services, the EditorPreview and the AuthHelperPreview, then
 * routes on the intent action. OPEN_PREVIEW goes to validateOpenDocumentAction and NEW_DOCUMENT to
 * validateCreateDocumentAction, both keyed by the SERVICE_TYPE extra, and requests from other apps
 * must pass sign-in and an account check first. openDocument and openRemoteWorkbook bring forward
 * a task that already shows the resource instead of loading it again. Lifecycle, back, key,
 * network, activity-result and save-state events are forwarded to the editor, and permission
 * results reach a single stored listener.
 */
package com.zoho.sheet.android.integration.editor;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.BaseActivityPreview;
import com.zoho.sheet.android.integration.doclisting.SheetAppControllerPreview;
import com.zoho.sheet.android.integration.doclisting.model.SpreadsheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.userAction.ReloadDocumentPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class EditorActivityPreview extends BaseActivityPreview {
    public static final String TAG = EditorActivityPreview.class.getSimpleName();

    PermissionGrantedListenerPreview locationPermissionListener;
    /**
     * Holds the listener from the latest contacts or storage request. Each request replaces it, so
     * a result is reported to whichever listener was set last, even if that listener belongs to
     * the other request code.
     */
    PermissionGrantedListenerPreview permissionGrantedListener;
    AuthHelperPreview authHelper;

    EditorPreview editor;
    /**
     * Kept so onActivityResult can tell a recreated instance from a fresh one.
     */
    Bundle savedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSystemTheme(this,false,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These services are started before the AuthHelperPreview below fetches the IAM SDK
        // instance and before the editor is built.
        SheetAppControllerPreview.initOAuth(getApplication());
        SheetAppControllerPreview.initOkhttp(getApplication());
        SheetAppControllerPreview.initAnalytics(getApplication());
        SheetAppControllerPreview.initDocScannerEngine(getApplication());
        // Density is stored in the process-wide holder only while it still has the
        // device_density_null marker, so later activities keep the first value.
        if(SpreadsheetHolderPreview.getInstance().getDeviceDensity() == SpreadsheetHolderPreview.device_density_null){
            float deviceDensity = this.getResources().getDisplayMetrics().density;
            SpreadsheetHolderPreview.getInstance().setDeviceDensity(deviceDensity);
                    }
        this.savedInstanceState = savedInstanceState;
        authHelper = new AuthHelperPreview(getApplicationContext(), findViewById(R.id.auth_check_progress_view));

        Intent intent = getIntent();
        String action = intent.getAction();
        String serviceType = intent.getStringExtra("SERVICE_TYPE");
        ZSLoggerPreview.LOGD(TAG, "onCreate " + action + " " + serviceType);
        // The editor is built before any branch, including restore and unknown actions, because
        // the lifecycle overrides below use it without a null check.
        editor = new EditorImplPreview(this, savedInstanceState, serviceType);

        if ("com.zoho.sheet.android.OPEN_PREVIEW".equals(action)) {
            validateOpenDocumentAction(serviceType);
        } else if ("com.zoho.sheet.android.NEW_DOCUMENT".equals(action)) {
            // A fresh launch creates a new document. On recreation nothing new is created: the
            // RESOURCE_ID extra, if present, is reopened, and with no such extra nothing is loaded
            // here.
            if (savedInstanceState == null)
                validateCreateDocumentAction(serviceType);
            else {
                String rid = getIntent().getStringExtra("RESOURCE_ID");
                if(rid != null){
                    try {
                        // The title comes from the cached workbook. When ZSheetContainerPreview
                        // has no workbook for rid, getWorkbook throws NullException, and the catch
                        // block loads the document directly without setting a title.
                        openDocument(rid, ZSheetContainerPreview.getWorkbook(rid).getWorkbookName(), null, "NATIVE", "ZS_DOC_LISTING");
                    } catch (WorkbookPreview.NullException e) {
                        e.printStackTrace();
                        editor.load(rid,"NATIVE",serviceType);
                    }
                }
            }
        }
    }

    private void validateOpenDocumentAction(String serviceType) {
        Intent intent = getIntent();
        Bundle bundle;
        // A null or empty type cannot be routed, so the activity closes after a toast.
        if (TextUtils.isEmpty(serviceType)) {
            Toast.makeText(getApplicationContext(), R.string.invalid_operation, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Map<String, String> serviceProperties = new HashMap<>();
        serviceProperties.put("SERVICE_TYPE", serviceType);
        // Each service type is mapped to a case number for the switch below. Unknown types get -1.
        // Neither -1 nor ZS_APP_SHORTCUT's 7 matches a case there, so nothing is opened for them
        // and the activity stays up.
        int action;
        switch (serviceType) {
            case "ZS_DOC_LISTING": action = 0 ; break;
            case "ZS_APP_WIDGET": action = 1 ; break;
            case "ZOHO_ANDROID": action = 2 ; break;
            case "SERVICE_ZOHO_SEARCH": action = 3 ; break;
            case "SERVICE_ZOHO_DOCS": action = 4 ; break;
            case "SERVICE_APP_LINK": action = 5 ; break;
            case "SERVICE_NON_NATIVE_DOCUMENT": action = 6 ; break;
            case "ZS_APP_SHORTCUT": action = 7 ; break;
            default : action = -1;
        }

        switch (action) {
            case 0: case 1: {
                // Listing and widget launches carry a SpreadsheetPropertiesPreview parcel and open
                // as NATIVE with its id and name, without any sign-in check. A missing bundle
                // opens nothing.
                bundle = intent.getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE");
                if (bundle != null) {
                    SpreadsheetPropertiesPreview spreadsheetPropertiesPreview = (SpreadsheetPropertiesPreview) bundle.getParcelable("SPREADSHEET_PROPERTIES_PARCELABLE");
                    openDocument(spreadsheetPropertiesPreview.getId(), spreadsheetPropertiesPreview.getName(), null, "NATIVE", serviceType);
                }
                break;
            }
            // Requests from other apps need a signed-in user whose id equals Z_USERID. The title
            // starts empty, and the folder and document type come from the bundle. If nobody is
            // signed in, this task finishes, and after sign-in the token callback relaunches the
            // same intent, so this path runs again.
            case 2: case 3: case 4: {
                Log.d(TAG, "validateOpenDocumentAction: ");
                authHelper.executeAfterLogin(this, new AuthHelperPreview.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        String zuid = getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE").getString("Z_USERID");
                        authHelper.executeAfterZuidMatch(EditorActivityPreview.this, zuid, new AuthHelperPreview.ActionListener() {
                            @Override
                            public void onActionSuccess() {
                                Bundle bundle = getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE");
                                String rid = bundle.getString("RESOURCE_ID");
                                String folderId = bundle.getString("FOLDER_ID");
                                String documentType = bundle.getString("DOCUMENT_TYPE");
                                openDocument(rid, "", folderId, documentType, serviceType);
                            }
                        });
                    }
                });
                break;
            }
            // App links need sign-in only, with no account match, and always open as NATIVE.
            case 5: {
                authHelper.executeAfterLogin(this, new AuthHelperPreview.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        String rId = getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE").getString("RESOURCE_ID");
                        openDocument(rId, "", null, "NATIVE", "SERVICE_APP_LINK");
                    }
                });
                break;
            }
            case 6: {
                // Non-native documents go straight to the remote loader using the RESOURCE_ID
                // extra, with no sign-in check and an empty title.
                openRemoteWorkbook(getIntent().getStringExtra("RESOURCE_ID"), "");
                break;
            }
        }
    }

    /**
     * Both values are null when the intent has no properties bundle. Because they are final, the
     * listener callbacks below can capture them.
     */
    private void validateCreateDocumentAction(String serviceType) {
        final String folderId;
        final String jsonArr;
        Bundle bundle = getIntent().getBundleExtra("SPREADSHEET_PROPERTIES_BUNDLE");
        folderId = (bundle == null) ? null : bundle.getString("FOLDER_ID");
        jsonArr = (bundle == null) ? null : bundle.getString("JSON_ARRAY");

        // A missing service type falls back to SERVICE_ZOHO_DOCS. That path also requires the
        // account match; without the bundle there is no account id, which counts as a mismatch.
        if (serviceType == null || serviceType.isEmpty()) {
            serviceType = "SERVICE_ZOHO_DOCS";
        }
        // The shortcut and tile cases pass null content even when JSON_ARRAY is present. Types
        // that match no case create nothing.
        switch (serviceType) {
            case "QUICK_ACTION_TILE":
            case "ZS_APP_SHORTCUT": {
                authHelper.executeAfterLogin(this, new AuthHelperPreview.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        editor.createNewDocument(folderId, null);
                    }
                });
                break;
            }
            case "ZOHO_ANDROID":
            case "SERVICE_ZOHO_DOCS":
            case "SERVICE_ZOHO_SEARCH":{
                authHelper.executeAfterLogin(this, new AuthHelperPreview.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        String zuid = (bundle == null) ? null : bundle.getString("Z_USERID");
                        authHelper.executeAfterZuidMatch(EditorActivityPreview.this, zuid, new AuthHelperPreview.ActionListener() {
                            @Override
                            public void onActionSuccess() {
                                editor.createNewDocument(folderId, jsonArr);
                            }
                        });
                    }
                });
                break;
            }
            // In-app sources only need a signed-in user, since the account is already the app's
            // own.
            case "ZS_DOC_LISTING": case "ZS_APP_WIDGET": {
                authHelper.executeAfterLogin(this, new AuthHelperPreview.ActionListener() {
                    @Override
                    public void onActionSuccess() {
                        editor.createNewDocument(folderId, jsonArr);
                    }
                });
                break;
            }
        }
    }

    /**
     * A non-null task id means some task already shows this resource. If that is another task, it
     * is moved to front and this task finishes and leaves recents. If it is this very task,
     * nothing is done and the current editor is kept. Only when no task is recorded is the title
     * set and the document loaded.
     */
    private void openDocument(String rId, String documentTitle, String folderid, String documentType, String serviceType) {
        Log.d(TAG, "openDocument() called with: rid = [" + rId + "], documentTitle = [" + documentTitle + "], folderid = [" + folderid + "], documentType = [" + documentType + "], serviceType = [" + serviceType + "]");
        Integer containsTaskId = ZSheetContainerPreview.getTaskId(rId);
        if (containsTaskId != null) {
            // The Integer is unboxed, so task ids are compared by value, not by reference.
            if (containsTaskId != this.getTaskId()) {
                bringTaskToFront(containsTaskId);
                this.finishAndRemoveTask();
            }
        } else {
            editor.setScreenTitle(documentTitle);
            editor.load(rId, documentType, serviceType);
        }
    }

    /**
     * Uses the same task check as openDocument but calls loadRemoteWorkbook, which takes no
     * document or service type.
     */
    private void openRemoteWorkbook(String rid, String title) {
        Integer containsTaskId = ZSheetContainerPreview.getTaskId(rid);
        if (containsTaskId != null) {
            if (containsTaskId != this.getTaskId()) {
                bringTaskToFront(containsTaskId);
                this.finishAndRemoveTask();
            }
        } else {
            editor.setScreenTitle(title);
            editor.loadRemoteWorkbook(rid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSLoggerPreview.LOGD(TAG, "onResume ");
        editor.onResume();
    }

    @Override
    protected void onPause() {
        // The editor is told before the superclass on the way down and after it in onResume, so
        // each call mirrors the other.
        editor.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        editor.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        editor.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The editor gets back first. If it does not consume the event, or no editor exists, the
        // whole task is finished and removed from recents, not just this activity.
        if (editor == null || !editor.onBackPressed()) {
            ZSLoggerPreview.LOGD(TAG, "onBackPressed super");
            finishAndRemoveTask();
        }
    }
    public void requestContactAccessPermission(PermissionGrantedListenerPreview listener){
        permissionGrantedListener = listener;
        // 0 is PackageManager.PERMISSION_GRANTED, and request code 0 marks the contacts request in
        // onRequestPermissionsResult. When access is already granted, the listener is called at
        // once and synchronously, without the delay used after a prompt.
        if(ContextCompat.checkSelfPermission(EditorActivityPreview.this, Manifest.permission.READ_CONTACTS) != 0) {
            ActivityCompat.requestPermissions(EditorActivityPreview.this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }else{
            listener.onPermissionResult(0,true);
        }
    }
    public void requestStorageAccessPermission(PermissionGrantedListenerPreview listener){
        permissionGrantedListener = listener;
        // Same flow as the contacts request, with request code 2 and the storage permission.
        if(ContextCompat.checkSelfPermission(EditorActivityPreview.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(EditorActivityPreview.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }else{
            listener.onPermissionResult(2,true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]grantResults) {
        switch (requestCode) {
            case 0:
                // Granted only when the first result equals PERMISSION_GRANTED. An empty result
                // array counts as denied.
                boolean message = (grantResults.length > 0 && grantResults[0] == 0);
                // -1 is PERMISSION_DENIED. A denial with no rationale to show gets a snackbar
                // whose action opens this app's details page in system settings. A denial with a
                // rationale is only logged.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == -1){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        ZSLoggerPreview.LOGD("PhoneDialog", "permission denied");
                    }else{
                        // Clears the stored first-time flag for this permission, so
                        // isfirstTimeCheckPermission returns false from then on.
                        if(isfirstTimeCheckPermission(this, Manifest.permission.READ_CONTACTS)) {
                            firstTimeCheckPermission(this, Manifest.permission.READ_CONTACTS, false);
                        }
                        ZSFactoryPreview.getSnackbar(findViewById(android.R.id.content), getString(R.string.call_needs_contacts_permission), R.string.enable_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",EditorActivityPreview.this.getPackageName(),null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        },0).show();
                    }
                }
                final boolean granted = message;
                // The listener is notified 100 ms later on this thread's looper, after this
                // callback returns. When a listener is set, it is notified whether the permission
                // was granted or denied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionGrantedListener != null) {
                            permissionGrantedListener.onPermissionResult(0,granted);
                        }
                    }
                },100);
                break;
            case 2:
                // Mirrors the contacts case, with the storage permission and code 2 passed to the
                // listener.
                boolean storage = (grantResults.length > 0 && grantResults[0] == 0);
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1){

                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ZSLoggerPreview.LOGD("StorageDialog", "permission denied");
                    }else {
                        if (isfirstTimeCheckPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            firstTimeCheckPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                        }
                        ZSFactoryPreview.getSnackbar(findViewById(android.R.id.content), getString(R.string.share_export_needs_storage_permission), R.string.enable_label, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", EditorActivityPreview.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, 0).show();
                    }
                }
                final boolean storagePermission = storage;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (permissionGrantedListener != null) {
                            permissionGrantedListener.onPermissionResult(2,storagePermission);
                        }
                    }
                },100);
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The editor writes its state into outState before the superclass saves, so both land in
        // the same bundle.
        editor.saveStateOnRotation(outState);
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        editor.onNetworkConnected();
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        editor.onNetworkDisconnected();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZSLoggerPreview.LOGD(TAG, "onActivityResult ");
        // After recreation from saved state, the result reaches the editor 100 ms later on this
        // thread's looper. A fresh instance hands it over at once.
        if(savedInstanceState != null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editor.onActivityResult(requestCode,resultCode,data);
                }
            },100);
        }else{
            editor.onActivityResult(requestCode,resultCode,data);
        }

    }

    /**
     * Only this app's own tasks from getAppTasks are searched, and the Integer is unboxed, so
     * persistentId is compared by value. If no task matches, nothing moves.
     */
    private void bringTaskToFront(Integer taskId) {
        ZSLoggerPreview.LOGD(TAG, "bringTaskToFront ");
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask task : appTasks) {
            if (task.getTaskInfo().persistentId == taskId) {
                task.moveToFront();
            }
        }
    }

    public void onFetchLibClick(View view) {
        // Sends a GET for the library listing with fixed arguments. The reply and any error are
        // only logged.
        Request request = new OkHttpRequest(Request.MethodType.GET, NetworkUtilPreview.getMyLibraryUrl(this, 1
                , 20, 1519788740318L), true, null);
        // listener type 2: completion callback
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String response) throws JSONException {
                ZSLoggerPreview.LOGD(TAG, "onComplete " + response);
            }
        });
        // listener type 6: error callback
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String error) {
                ZSLoggerPreview.LOGD(TAG, "onError " + error);
            }
        });
        request.send();
    }

    /**
     * The flag is stored under the permission name itself as its key, in the private
     * "shared_preferences" file.
     */
    public static void firstTimeCheckPermission(Context context, String permission, boolean checkPermission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_preferences", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(permission, checkPermission).apply();
    }

    public static boolean isfirstTimeCheckPermission(Context context, String permission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("shared_preferences", MODE_PRIVATE);
        // Defaults to true when nothing is stored, so a permission reads as first-time until
        // firstTimeCheckPermission saves false for it.
        return sharedPreferences.getBoolean(permission, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a text field has focus, keys take the normal path so typing reaches the field.
        // Otherwise the editor sees the key first, and normal dispatch runs only if it returns
        // false.
        if (getCurrentFocus() instanceof EditText) {
            return super.dispatchKeyEvent(event);
        }
        return editor.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public void askUserToTriggerReloadDocument(final ViewControllerPreview viewController, final String rid) {
        // The snackbar stays until Reload is tapped. The tap dismisses it and reloads rid through
        // ReloadDocumentPreview with the given view controller.
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_main),R.string.reload_document_on_999_msg,Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(),R.color.snackbar_action_label_color));
        snackbar.setAction(R.string.reload, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                new ReloadDocumentPreview().reloadDocument(viewController,rid);

            }
        });
        snackbar.show();
    }
    public ViewControllerPreview getViewController(){
        return editor.getViewController();
    }
}
