/*
 * Runs a spreadsheet editor screen for an activity: it creates, loads or opens a workbook, builds
 * the view controller when first needed, and runs post-load setup once a workbook arrives.
 * Workbook loaders report to LoadListenerImpl. On success, that listener and open both reach
 * performOncompleteOperation, which sets the title and read-only notice. After the next layout
 * pass, it refreshes the view controller and then either restores saved state or sends
 * deferred-fetch and post-load requests. Lifecycle and input callbacks go to the view controller
 * once it exists. The field rid is shared by every path and keys the per-document profile, timers
 * and task entry.
 */
package com.zoho.sheet.android.integration.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.material.snackbar.Snackbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.DataFragmentPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.user.UserProfilePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.network.workbookrequest.NewDocumentRequestPreview;
import com.zoho.sheet.android.integration.editor.network.workbookrequest.RemoteWorkbookLoaderPreview;
import com.zoho.sheet.android.integration.editor.network.workbookrequest.WorkbookLoaderListenerPreview;
import com.zoho.sheet.android.integration.editor.network.workbookrequest.WorkbookLoaderPreview;
import com.zoho.sheet.android.integration.editor.userAction.DeferredFetchDataActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.DocumentSyncStatusActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.GridListenerPreview;
import com.zoho.sheet.android.integration.editor.userAction.PostdocLoadActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.SwitchSheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerImplPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.HashMap;

public class EditorImplPreview implements EditorPreview {

    /**
     * Built from the interface's simple name, so log lines from this class appear under
     * "EditorPreview".
     */
    public static final String TAG = EditorPreview.class.getSimpleName();
    ViewControllerPreview viewController;
    /**
     * Set by load, by the remote pre-load callback, by open and again by
     * performOncompleteOperation. Timers, profiles and the container task in onDestroy are all
     * looked up by this value.
     */
    String rid;
    EditorActivityPreview activity;
    EditorAssistantPreview assistant;
    WorkbookLoaderPreview workbookLoader;
    RemoteWorkbookLoaderPreview remoteWorkbookLoader;
    PostdocLoadActionPreview postdocLoadAction;
    /**
     * False until the first onResume that finds a view controller, so that resume skips the sync
     * check and every later one runs it.
     */
    boolean shouldExecutesyncRequest = false;
    /**
     * When true, performOncompleteOperation returns before doing any post-load work.
     */
    boolean saveStateCalled = false;
    View rootCoordinatorView;
    /**
     * Null means a fresh start. That decides whether a new user profile is registered and whether
     * post-load requests run or the view controller restores this bundle instead.
     */
    Bundle savedState;
    DeferredFetchDataActionPreview deferredFetchDataAction;
    String serviceType;

    /**
     * The activity layout must already contain R.id.activity_main, because that root view is later
     * used to wait for a layout pass before views are updated.
     */
    public EditorImplPreview(EditorActivityPreview activity, Bundle savedInstanceState, String serviceType) {
        this.activity = activity;
        this.serviceType = serviceType;
        rootCoordinatorView = activity.findViewById(R.id.activity_main);
        this.savedState = savedInstanceState;
        assistant = new EditorAssistantPreview(activity, this);
        assistant.setupRotationCache();
        assistant.setTaskDescription(activity.getString(R.string.app_name));
    }

    /**
     * Updates both the on-screen title and the task label shown in the recents list.
     */
    @Override
    public void setScreenTitle(String title) {
        ((TextView) activity.findViewById(R.id.sheetTitleName)).setText(title);
        assistant.setTaskDescription(title);
    }

    /**
     * Shows a placeholder title while the server creates the file. On success the new id goes into
     * the activity intent and is loaded with source "NATIVE"; on failure the assistant shows an
     * error for the folder.
     */
    public void createNewDocument(final String folderId, String name) {
        setScreenTitle(activity.getString(R.string.untitled_spreadsheet));
        NewDocumentRequestPreview.LoadListener loadListener = new NewDocumentRequestPreview.LoadListener() {
            @Override
            public void errorOnFileCreation() {
                assistant.displayNewFileCreationError(folderId);
            }

            @Override
            public void onNewFileCreated(final String rid) {
                // load touches views, so it is run on the UI thread rather than the listener's
                // calling thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.getIntent().putExtra("RESOURCE_ID", rid);
                        load(rid, "NATIVE", serviceType);
                    }
                });
            }
        };
        NewDocumentRequestPreview newDocumentRequestPreview = new NewDocumentRequestPreview(activity.getApplicationContext(), loadListener, folderId, name);
        newDocumentRequestPreview.createNewFile();
    }

    /**
     * This method is called to perform few operations like
     * adding this task to a container and creating a new view controller instance before loading a workbook
     */
    private void performPreLoad(String rid) {
        // The saved bundle is passed along so the view controller can restore its own state after
        // recreation.
        viewController = new ViewControllerImplPreview(activity, savedState, rid);
        // On recreation no new profile is created here, so a profile already registered under this
        // rid is not replaced.
        if (savedState == null) {
            ZSheetContainerPreview.setUserProfile(rid, new UserProfilePreview(rid));
        }
        assistant.addTaskToMap(rid);
    }

    /**
     * The view controller is created only on the first call and reused afterwards. Each call
     * starts a new WorkbookLoaderPreview with its own listener, and because the field is
     * overwritten, onDestroy cancels only the latest loader.
     */
    public void load(String rid, String source, String serviceType) {
        this.rid = rid;
        //perform all logic before loading a workbook
        if (viewController == null) {
            performPreLoad(rid);
        }
        viewController.initLoading();
        workbookLoader = new WorkbookLoaderPreview(this.activity.getApplicationContext(), viewController, new LoadListenerImpl());
        workbookLoader.execute(rid, source);
    }


    /**
     * The resource id is not known before the shared response is parsed. The loader therefore
     * calls back through PreLoadExecutor, which records rid, builds a new view controller and
     * hands it back to the loader. Unlike load, this path runs performPreLoad even if a controller
     * already exists.
     */
    @Override
    public void loadRemoteWorkbook(String sharedResponse) {
        assistant.disableActions();
        remoteWorkbookLoader = new RemoteWorkbookLoaderPreview(activity, new LoadListenerImpl());
        remoteWorkbookLoader.loadRemoteWorkbook(activity, sharedResponse, new RemoteWorkbookLoaderPreview.PreLoadExecutor() {
            @Override
            public ViewControllerPreview performPreLoad(String rid) {
                EditorImplPreview.this.rid = rid;
                EditorImplPreview.this.performPreLoad(rid);
                return viewController;
            }
        });
    }

    /**
     * Used when a workbook is already built. It skips network loading and goes straight to
     * post-load setup, creating the view controller first if needed.
     */
    @Override
    public void open(WorkbookPreview workbook) {
        this.rid = workbook.getResourceId();
        if (this.viewController == null) {
            performPreLoad(this.rid);
        }
        performOncompleteOperation(workbook);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (viewController != null) {
            viewController.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNetworkConnected() {
        if (viewController != null) {
            viewController.onNetworkConnected();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        if (viewController != null) {
            viewController.onNetworkLost();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {

    }

    /**
     * Timers for rid are cleared only when the activity is really going away; during a
     * configuration change such as rotation they keep running. The assistant's flag is set before
     * the controller writes its state into outState.
     */
    @Override
    public void saveStateOnRotation(Bundle outState) {
        if (!activity.isChangingConfigurations()) {
            assistant.clearTimers(rid);
        }
        assistant.setSaveStateCalled(true);
        if (viewController != null) {
            viewController.saveStateOnRotation(outState);
        }
    }

    @Override
    public void onPause() {
        if (viewController != null) {
            viewController.dispatchOnPause();
        }
    }


    /**
     * The timer resumes even before any view controller exists. With a controller, the first
     * resume only arms shouldExecutesyncRequest. Each later resume runs a sync status check and
     * sets the profile's waiting timer, which requires a profile registered for rid.
     */
    @Override
    public void onResume() {
        assistant.resumeTimer(rid);
        if (viewController != null) {
            if (shouldExecutesyncRequest) {
                DocumentSyncStatusActionPreview sync = new DocumentSyncStatusActionPreview();
                sync.doSyncCheck(viewController, rid);
                UserProfilePreview userProfile = ZSheetContainerPreview.getUserProfile(rid);
                userProfile.getSyncCheckTimerImpl().setWaitingTimer(viewController);
            } else {
                shouldExecutesyncRequest = true;
            }
            viewController.dispatchOnResume();
        }
    }

    /**
     * Returns true when nothing is loaded yet, otherwise the controller's answer. An exception
     * thrown while handling is printed and the method returns false.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (viewController == null) {
                return true;
            } else {
                return viewController.backPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cancels every loader and action this instance started, including the deferred fetch and
     * post-load request, before removing this rid's task from the container.
     */
    @Override
    public void onDestroy() {
        if (viewController != null) {
            viewController.onDestroy();
        }
        if (workbookLoader != null) {
            workbookLoader.cancelAllRequests();
        }
        if (remoteWorkbookLoader != null) {
            remoteWorkbookLoader.cancelAllRequests();
        }
        if (postdocLoadAction != null) {
            postdocLoadAction.cancel();
        }
        if (deferredFetchDataAction != null) {
            deferredFetchDataAction.cancel();
        }
        ZSheetContainerPreview.removeTask(rid);
    }

    /**
     * The event is forwarded, but false is returned in both branches, so consumption is never
     * reported to the caller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (viewController != null) {
            viewController.dispatchKeyEvent(event);
            return false;
        }
        return false;
    }

    @Override
    public ViewControllerPreview getViewController() {
        return viewController;
    }


    /**
     * Each loader gets its own instance, so analyticsMap holds notes for one load attempt. Keys
     * with the same text overwrite each other: "onWorkbookLoadError " is written both by the
     * missing-sheet path and by onWorkbookLoadError, and "onException " by both onException and
     * handleError.
     */
    private class LoadListenerImpl implements WorkbookLoaderListenerPreview {
        HashMap<String, String> analyticsMap = new HashMap<>();

        /**
         * A workbook without an active sheet is treated as a failure and shows an error dialog
         * anchored on the sheet layout, which needs the view controller and its grid controller.
         * On success the chart page is copied first, then post-load setup runs, both on the UI
         * thread.
         */
        @Override
        public void onWorkbookLoaded(final WorkbookPreview workbook) {
            analyticsMap.put("onWorkbookLoaded ", rid);
            if (workbook.getActiveSheet() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        readfileFromAsset();
                        performOncompleteOperation(workbook);
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        analyticsMap.put("onWorkbookLoadError ", "RID = " + rid + "  TIMESTAMP= " + new Timestamp(System.currentTimeMillis()).toString());
                        assistant.displayErrorDialog(viewController.getGridController().getSheetLayout());
                    }
                });
            }
        }

        /**
         * Codes are checked in order. "999" (any case) offers reload or close. "9991" and any
         * other unmatched code show the workbook load error dialog, and "401" asks for access
         * permission. For example, "500" fails every earlier test and reaches the last branch.
         * Only the "999" dialog is posted to the UI thread; the other branches run on the caller's
         * thread.
         */
        @Override
        public void onWorkbookLoadError(String resource_id, String ticket, String errorCode, final Request request) {
            analyticsMap.put("onWorkbookLoadError ", "rid = " + resource_id + "  errorcode= " + errorCode);
            // Error code "999": offer to retry the request or close the editor
            if ("999".equalsIgnoreCase(errorCode)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog when the activity is destroyed or finishing, so no
                        // dialog is attached to a window that is going away.
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            new AlertDialog.Builder(activity)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.reload_document_on_999_msg)
                                    .setPositiveButton(R.string.reload, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retries the same failed request object instead of
                                            // starting a new loader.
                                            request.retry();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Closes the editor and also removes its task from the
                                            // recents list.
                                            activity.finishAndRemoveTask();
                                        }
                                    }).create().show();
                        }
                    }
                });
            } else if ("9991".equalsIgnoreCase(errorCode)) {
                // Without a controller, grid controller or sheet layout, the variant without an
                // anchor view is used; otherwise the dialog is anchored on the sheet layout.
                if (viewController == null || viewController.getGridController() == null || viewController.getGridController().getSheetLayout() == null) {
                    assistant.displayWorkbookLoadErrorDialog(resource_id, ticket);
                } else {
                    assistant.displayWorkbookLoadErrorDialog(resource_id, ticket, viewController.getGridController().getSheetLayout());
                }
            } else if ("401".equals(errorCode)) {
                // Compared case-sensitively, unlike the "999" and "9991" checks.
                assistant.displayErrorMessageDialog(R.string.doc_access_permission_request);
            } else if (!"999".equals(errorCode)) {
                if (viewController == null || viewController.getGridController() == null || viewController.getGridController().getSheetLayout() == null) {
                    assistant.displayWorkbookLoadErrorDialog(resource_id, ticket);
                } else {
                    assistant.displayWorkbookLoadErrorDialog(resource_id, ticket, viewController.getGridController().getSheetLayout());
                }
            }
        }

        /**
         * Chooses between the same two dialog variants as the generic error codes, using the same
         * null checks on the controller chain.
         */
        @Override
        public void onException(String resource_id, String ticket, Exception e) {
            analyticsMap.put("onException ", "rid = " + resource_id + "  exception: " + e);
            if (viewController == null || viewController.getGridController() == null || viewController.getGridController().getSheetLayout() == null) {
                assistant.displayWorkbookLoadErrorDialog(resource_id, ticket);
            } else {
                assistant.displayWorkbookLoadErrorDialog(resource_id, ticket, viewController.getGridController().getSheetLayout());
            }
        }

        /**
         * The assistant maps rid and the response text to a string resource id. A result of -1
         * means no matching message, and nothing is shown.
         */
        @Override
        public void handleError(String responseText) {
            analyticsMap.put("onException ", "rid = " + rid + "  ErrorMessage: " + responseText);
            int errorMessage = assistant.getErrorMessage(rid, responseText);
            if (errorMessage != -1) {
                assistant.displayErrorMessageDialog(errorMessage);
            }
        }
    }


    /**
     * Copies the asset Chart/ChartView.html into the app-private file Chart.html, replacing any
     * earlier copy. The whole asset is sized with available() and read in one call. Any
     * IOException is printed and not rethrown, so workbook loading continues without the file.
     */
    private void readfileFromAsset() {
        FileOutputStream outputStream = null;
        InputStream is = null;
        try {

            is = activity.getAssets().open("Chart/ChartView.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String text = new String(buffer, "UTF-8");

            // The UTF-8 decoded text is re-encoded with the platform default charset when written.
            outputStream = activity.openFileOutput("Chart.html", Activity.MODE_PRIVATE);
            outputStream.write(text.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // If the asset could not be opened, outputStream is still null, and the resulting
                // exception is caught by this broader catch.
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * This method is called to perform post load actions
     */
    private void performOncompleteOperation(final WorkbookPreview workbook) {
        // Skips the post load actions once the instance state has been saved
        if (saveStateCalled) {
            return;
        }
        // Taken from the workbook again, so the open path and the loader path both leave rid
        // matching the shown document.
        this.rid = workbook.getResourceId();
        // Reuses the fragment tagged "OPENDOC_CACHE_FRAGMENT" when the fragment manager still
        // holds it, otherwise has the assistant create one, then records the current rid in it.
        DataFragmentPreview dataFragment = (DataFragmentPreview) activity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT");
        if (dataFragment == null) {
            dataFragment = assistant.createOpenDocDataFragment();
        }
        dataFragment.setRid(rid);
        ZSLoggerPreview.LOGD(TAG, "performOncompleteOperation ");

        //Keeping last executed actionId from document open json
        UserProfilePreview userProfile = ZSheetContainerPreview.getUserProfile(rid);
        // Requires a profile registered for rid, which performPreLoad adds on a fresh start.
        userProfile.getResponseManager().getResponseQueue().setLastExecutedActionId(workbook.getExecutedActionId());
        // Not editable and not commentable selects read_only_document; not editable but
        // commentable selects read_comment_document. Editable workbooks get no notice.
        if (!workbook.isEditable()) {
            int resId;
            if (!workbook.isCommentable())
                resId = R.string.read_only_document;
            else
                resId = R.string.read_comment_document;
            // Duration -2 is Snackbar.LENGTH_INDEFINITE, so the notice stays until its dismiss
            // action is tapped. It is anchored on the sheet layout, so the view controller must
            // already exist.
            final Snackbar readOnlySnackBar = ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(), resId, 0, null, -2);
            readOnlySnackBar.setAction(R.string.dismiss_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readOnlySnackBar.dismiss();
                }
            });
            readOnlySnackBar.show();
        }
        TextView title = activity.findViewById(R.id.sheetTitleName);
        // The stored workbook name is decoded before display, and the same decoded text becomes
        // the task label.
        title.setText(GridUtilsPreview.getDecodedString(workbook.getWorkbookName()));
        title.getRootView().requestFocus();
        assistant.setTaskDescription(GridUtilsPreview.getDecodedString(workbook.getWorkbookName()));

        // Forces a layout pass and waits for it, so the view controller updates views after they
        // have been measured. The listener removes itself first, so the body runs only once even
        // if layout repeats.
        rootCoordinatorView.requestLayout();
        rootCoordinatorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootCoordinatorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                try {
                    viewController.updateViews();
                    viewController.onDocumentLoadingFinished();
                    viewController.updateDocumentEditState();
                    // When no account is signed in, the workbook is marked as having joined
                    // collaboration.
                    if (!IAMOAuth2SDK.getInstance(activity.getApplicationContext()).isUserSignedIn()) {
                        workbook.setCollabJoined(true);
                    }
                    // On a fresh start the deferred-fetch and post-load requests are sent. After
                    // recreation the saved bundle is restored instead, and no requests are sent.
                    if (savedState == null) {
                        performPostCompleteRequests(workbook);
                    } else {
                        viewController.restoreState(savedState);
                    }
                } catch (WorkbookPreview.NullException exception) {
                    // A null-workbook failure is only logged; the remaining update steps in the
                    // try block are skipped.
                    ZSLoggerPreview.LOGD(TAG, "onGlobalLayout FATAL WORKBOOK NULL " + exception.getMessage());
                }
            }
        });
    }


    /**
     * With an active sheet id, that sheet's data is fetched and the grid is refreshed on the UI
     * thread. Otherwise, if any sheets exist, the first sheet gets range (0,0,0,0) as selection
     * and active cell, and a switch to it is posted. With no active id and an empty sheet list,
     * only the post-load request is sent.
     */
    private void performPostCompleteRequests(final WorkbookPreview workbook) {
        //Performing deferred actions if there is any
        if (!TextUtils.isEmpty(workbook.getActiveSheetId())) {
            deferredFetchDataAction = new DeferredFetchDataActionPreview();
            deferredFetchDataAction.setGridListener(new GridListenerPreview() {
                @Override
                public void updateGrid() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewController.getGridController().updateGridView(true, false);
                        }
                    });
                }
            });
            // Relies on getActiveSheet being non-null, which the loader path checks in
            // onWorkbookLoaded before reaching here.
            deferredFetchDataAction.deferredFetchData(viewController, rid, workbook.getActiveSheet().getAssociatedName(), false, true, false);
        } else {
            if (workbook.getSheetList().size() > 0) {
                String sheetId = ((SheetPropertiesPreview) workbook.getSheetList().get(0)).getSheetId();
                /**
                 * This will fix sheet_id not available in response
                 * switching to sheet at index 0 if there is no active sheet_id in response */
                RangeImplPreview cellAddress = new RangeImplPreview<>(0, 0, 0, 0);
                /**
                 * Updating the cellSelectionInfo (Active Cell, Cell selection) which ID does not exist in response
                 */
                workbook.getSheet(sheetId).getActiveInfo().addSelection(cellAddress, IDGeneratorPreview.get(), "");

                /**
                 * Updating the sheet active cell
                 */
                workbook.getSheet(sheetId).setActiveCell(cellAddress);

                ZSLoggerPreview.LOGD(EditorImplPreview.class.getSimpleName(), "updateResponse sheet does not exist in response as well switching to sheet #0 " + workbook.getSheetList().size());
                // Posting to the main looper runs the sheet switch after the current layout
                // callback has returned.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SwitchSheetActionPreview sheetSwitchTask = new SwitchSheetActionPreview(viewController);
                        // Switches to the sheet at index 0 and redraws the grid once the listener
                        // fires.
                        sheetSwitchTask.switchUnvisitedInactiveSheet(workbook, ((SheetPropertiesPreview) workbook.getSheetList().get(0)).getSheetId(), new SwitchSheetActionPreview.SheetSwitchListener() {
                            @Override
                            public void onSheetSwitched(boolean switched) {
                                viewController.getGridController().updateGridView(true, false);
                            }
                        });
                    }
                });
            }
        }

        // Sent in every branch. The field keeps the action so onDestroy can cancel it.
        postdocLoadAction = new PostdocLoadActionPreview(viewController);
        //Sending Post load request to server
        postdocLoadAction.doPostDocLoadAction(this.rid);
    }

}
