/*
 * Shows the editor's failure dialogs, dims the editor controls while it is busy, and manages task,
 * timer and rotation-cache housekeeping for one editor activity and its EditorPreview. Each dialog
 * method skips its dialog once saveStateCalled is set, and most of them post their work to the UI
 * thread and re-check that the activity is still alive before showing anything. Retry buttons call
 * back into the editor (load or createNewDocument), while go-back and close actions end the whole
 * task. resumeTimer reads the same flag, so timers are resumed only after setSaveStateCalled(true)
 * has been recorded. getErrorMessage turns a JSON server reply into a string resource id for
 * displayErrorMessageDialog.
 */
package com.zoho.sheet.android.integration.editor;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.MutableBoolean;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.DataFragmentPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.dialog.ConfirmationDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class EditorAssistantPreview
{
    EditorActivityPreview activity;
    EditorPreview editor;
    /**
     * Read when a posted runnable runs, not when it is posted, so a later setSaveStateCalled(true)
     * still stops a dialog that is already queued.
     */
    MutableBoolean saveStateCalled = new MutableBoolean(false);

    public EditorAssistantPreview(EditorActivityPreview activity, EditorPreview editor)
    {
        this.activity = activity;
        this.editor = editor;
    }

    public void setSaveStateCalled(boolean isCalled)
    {
        this.saveStateCalled.value = isCalled;
    }

    /**
     * The flag is checked inside the runnable here, unlike the other dialog methods, which check
     * it before posting. The single OK action finishes and removes the task, so this dialog always
     * ends the editor.
     */
    public void displayErrorMessageDialog(final int message)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(saveStateCalled.value)
                    return;
                ConfirmationDialog confirmationDialog = new ConfirmationDialog().setMessage(message).
                        setPositiveActionLabel(R.string.ok).
                        setPositiveActionListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                activity.finishAndRemoveTask();

                            }
                        });
                confirmationDialog.show(activity.getSupportFragmentManager(), "REQUEST_ACCESS_DIALOG");
            }
        });
    }

    /**
     * The layout passed in is not read. The dialog uses its own inflated view, whose close control
     * finishes the task.
     */
    public void displayWorkbookLoadErrorDialog(final String rid, final String documentType, final ViewGroup lay)
    {
        if(saveStateCalled.value){
            return;
        }
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been destroyed or started finishing between posting
                    // and running, and showing a dialog on it then would fail.
                    if(!activity.isDestroyed() && !activity.isFinishing()){
                        LayoutInflater li = LayoutInflater.from(activity);
                        View dialogTitle = li.inflate(R.layout.workbook_load_error_dialog, null);

                        // With setCancelable(false), back and outside touches are ignored, so the
                        // user must pick one of the buttons or the close control.
                        final AlertDialog errorAlert = new AlertDialog.Builder(activity).setView(dialogTitle).setCancelable(false)
                                .setNegativeButton(R.string.report_bug, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton(R.string.retry_label, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // Passes the same rid and document type again, with null
                                        // as the third argument, to start a fresh load.
                                        editor.load(rid, documentType, null);
                                    }
                                }).create();
                        errorAlert.show();
                        // AlertDialog creates its buttons only when it is shown, so the grey color
                        // must be set after show().
                        errorAlert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                        final View close_error = dialogTitle.findViewById(R.id.close_error_dialog);
                        close_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                errorAlert.dismiss();
                                activity.finishAndRemoveTask();
                            }
                        });
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void displayWorkbookLoadErrorDialog(final String rid, final String documentType)
    {
        if(saveStateCalled.value){
            return;
        }
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same liveness check as the custom-view variant. Here the shared
                    // ConfirmationDialog is used under the "DOC_LOAD_ERROR" tag.
                    if(!activity.isDestroyed() && !activity.isFinishing()){
                        ConfirmationDialog confirmationDialog = new ConfirmationDialog().setMessage(R.string.editor_load_failure_msg)
                                .setTitle(R.string.editor_load_failure_title)
                                .setPositiveActionLabel(R.string.retry_label)
                                .setPositiveActionListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        editor.load(rid, documentType, null);
                                    }
                                }).setNegativeActionLabel(R.string.editor_load_failure_dialog_go_back_action)
                                .setNegativeActionListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        activity.finishAndRemoveTask();
                                    }
                                });
                        confirmationDialog.setCancelable(false);
                        confirmationDialog.show(activity.getSupportFragmentManager(), "DOC_LOAD_ERROR");
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Retry calls createNewDocument with the same folderId instead of load, since no resource
     * exists yet.
     */
    public void displayNewFileCreationError(final String folderId)
    {
        if(saveStateCalled.value){
            return;
        }
        try{
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!activity.isDestroyed() && !activity.isFinishing()){
                        ConfirmationDialog confirmationDialog = new ConfirmationDialog().setMessage(R.string.editor_new_file_failure_msg)
                                .setTitle(R.string.editor_load_failure_title)
                                .setPositiveActionLabel(R.string.retry_label)
                                .setPositiveActionListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        editor.createNewDocument(folderId, null);
                                    }
                                }).setNegativeActionLabel(R.string.editor_load_failure_dialog_go_back_action)
                                .setNegativeActionListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        activity.finishAndRemoveTask();
                                    }
                                });
                        confirmationDialog.setCancelable(false);
                        confirmationDialog.show(activity.getSupportFragmentManager(), "NEW_FILE_ERROR");
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setTaskDescription(String description){
        activity.setTaskDescription(new ActivityManager.TaskDescription(description));
    }

    public void addTaskToMap(String rid)
    {
        ZSheetContainerPreview.addTask(rid, activity.getTaskId());
    }

    public void setupRotationCache()
    {
        // The tag lookup keeps a second cache fragment from being added when this runs again, for
        // example after the activity is recreated on rotation.
        if(activity.getSupportFragmentManager().findFragmentByTag("OPENDOC_CACHE_FRAGMENT") == null){
            createOpenDocDataFragment();
        }
    }

    /**
     * Adds a view-less DataFragmentPreview under the tag setupRotationCache looks for.
     * commitAllowingStateLoss lets this run even after the activity state has been saved, without
     * throwing.
     */
    public DataFragmentPreview createOpenDocDataFragment()
    {
        DataFragmentPreview openDocCacheFragment = new DataFragmentPreview();
        activity.getSupportFragmentManager().beginTransaction().add(openDocCacheFragment,"OPENDOC_CACHE_FRAGMENT").commitAllowingStateLoss();
        return openDocCacheFragment;
    }

    /**
     * Shows the loading spinner and dims the menu and formula bar to 0.38 alpha. Every looked-up
     * view must exist in the activity layout, since each result is used without a null check.
     */
    public void disableActions(){
        activity.findViewById(R.id.editor_loading_progress_bar).setVisibility(View.VISIBLE);

            final View more_options = activity.findViewById(R.id.more_options_touch);
            more_options.setEnabled(false);
            View more_editor_options = more_options.findViewById(R.id.more_editor_options);
            more_editor_options.setAlpha(0.38f);

        View formulaLayout = activity.findViewById(R.id.formula_layout_look_alike);
        View editText = formulaLayout.findViewById(R.id.formula_bar_imposter);
        formulaLayout.setAlpha(0.38f);
        int color = ContextCompat.getColor(activity.getApplicationContext(), R.color.disabled_view_bg);
        formulaLayout.setBackgroundColor(color);
        editText.setEnabled(false);

        View fx = formulaLayout.findViewById(R.id.fxImg);
        fx.setEnabled(false);

    }

    /**
     * Unlike the other dialog methods, this one does not post to the UI thread, so it runs on the
     * caller's thread. It reuses the "DOC_LOAD_ERROR" tag.
     */
    public void displayErrorDialog(ViewGroup lay)
    {
        ZSLoggerPreview.LOGD("EditorAssistant", "Response null - error dialog");
        if(saveStateCalled.value){
            return;
        }
        try {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog().setMessage(R.string.editor_load_failure_msg)
                        .setTitle(R.string.editor_load_failure_title)
                        .setPositiveActionLabel(R.string.report_bug)
                        .setPositiveActionListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeActionLabel(R.string.editor_load_failure_dialog_go_back_action)
                        .setNegativeActionListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finishAndRemoveTask();
                            }

                        });
                confirmationDialog.setCancelable(false);
                confirmationDialog.show(activity.getSupportFragmentManager(), "DOC_LOAD_ERROR");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops both the response manager's timers and the sync-check timers of the profile stored for
     * resid.
     */
    public void clearTimers(String resid)
    {
        ZSLoggerPreview.LOGD(EditorAssistantPreview.class.getSimpleName(), "clearTimers");
        ZSheetContainerPreview.getUserProfile(resid).getResponseManager().clearTimers();
        ZSheetContainerPreview.getUserProfile(resid).getSyncCheckTimerImpl().clearTimers();
    }

    public void resumeTimer(String resid){
        ZSLoggerPreview.LOGD(EditorAssistantPreview.class.getSimpleName(), "resumeTimer "+this.saveStateCalled.value);
        // Resumes only when a saved-state event was recorded. Otherwise the call does nothing.
        if(this.saveStateCalled.value) {
            ZSheetContainerPreview.getUserProfile(resid).getResponseManager().resumeTimers();
            ZSheetContainerPreview.getUserProfile(resid).getSyncCheckTimerImpl().resumeTimers();
        }
    }


    /**
     * Returns -1 when the reply is not an ERROR or WARNING message, or when it cannot be parsed.
     * Otherwise it returns a string resource id, falling back to the generic processing-error
     * string.
     */
    public int getErrorMessage(String resid, String response){
        try{
        JSONObject responseData = new JSONObject(response);
        if (responseData.has("mt") && (responseData.getString("mt").equalsIgnoreCase("ERROR")||responseData.getString("mt").equalsIgnoreCase("WARNING"))){
            // With no "mk" field the key stays empty, no resource matches, and the fallback string
            // is returned.
            String messageKey="";
            if (responseData.has("mk"))
             messageKey=responseData.getString("mk");
            String errorKey=messageKey;
            // Anything from the first '#' onward is dropped. For example, "ErrorMsg_X#3" becomes
            // the resource name "ErrorMsg_X".
            if(messageKey.contains("#")){
                int index=messageKey.indexOf("#");
                errorKey=messageKey.substring(0,index);
            }
            // Looks up a string resource by name in the app package. This returns 0 when no such
            // name exists, which selects the fallback.
            int msg_key= activity.getResources().getIdentifier(errorKey, "string", activity.getPackageName());
            return msg_key!=0? msg_key:R.string.ErrorMsg_Spreadsheet_ErrorWhileProcessingRequest;
        }else{
           return -1;
        }

        }catch(Exception e){
            HashMap<String,String> map = new HashMap<>();
            map.put("onException ","rid = "+resid+"  ErrorMessage: "+response);
            return -1;
        }
    }
}
