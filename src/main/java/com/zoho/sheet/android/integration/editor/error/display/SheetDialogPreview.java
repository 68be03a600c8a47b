/*
 * Builds and shows an AlertDialog whose message is a string resource, with buttons chosen by the
 * behaviour type given at construction. showDialog resolves the message and attaches an OK button.
 * For type 2 only, it also attaches a Cancel button. It then hands the builder to createDialog,
 * which creates and shows the dialog. Each button forwards its click to the matching method of the
 * stored ErrorListener.
 */
package com.zoho.sheet.android.integration.editor.error.display;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.error.ErrorHandlerPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;

public class SheetDialogPreview {

    /**
     * Receives onConfirm or onCancel when the user presses the matching button; the click handlers
     * capture it when the dialog is built.
     */
    ErrorHandlerPreview.ErrorListener listener;
    /**
     * Selects the button layout in showDialog: 2 gives OK and Cancel, while 0, 1 and any other
     * value give OK alone.
     */
    int behaviourType;

    public SheetDialogPreview(int behaviourType, ErrorHandlerPreview.ErrorListener listener) {
        this.behaviourType = behaviourType;
        this.listener = listener;
    }

    /**
     * messageCode is a string resource id looked up through the given context's resources, so it
     * must name an existing string; cancelable is applied only after the dialog is shown.
     */
    public void showDialog(boolean cancelable,Context context,int messageCode){

           switch(behaviourType){
               case 0: {


                 final AlertDialog.Builder builder1 = new AlertDialog.Builder(context)
                                                                     .setMessage(context.getResources().getString(messageCode));
                 onConfirm(builder1, listener);
                 createDialog(builder1,cancelable);
                 break;

                   }
               case 1: {


                 final AlertDialog.Builder builder1 = new AlertDialog.Builder(context)
                                                                     .setMessage(context.getResources().getString(messageCode));
                 onConfirm(builder1, listener);
                 createDialog(builder1,cancelable);
                 break;

               }


               case 2: {

                 final AlertDialog.Builder builder1 = new AlertDialog.Builder(context)
                                                                     .setMessage(context.getResources().getString(messageCode));
                 onConfirm(builder1, listener);
                 // Type 2 is the only case with a negative button, so the user can decline as well
                 // as confirm.
                 onCancel(builder1, listener);

                 createDialog(builder1,cancelable);
                 break;

               }
                 // Unknown behaviour types fall back to the same single-OK dialog as types 0 and
                 // 1.
                 default:{

                   final AlertDialog.Builder builder1 = new AlertDialog.Builder(context)
                                                                       .setMessage(context.getResources().getString(messageCode));
                   onConfirm(builder1, listener);

                   createDialog(builder1,cancelable);
                   
                 }
               
           }


    }

    /**
     * Shows the dialog first, then sets whether back-press and outside touches may cancel it.
     */
    private void createDialog(AlertDialog.Builder builder, boolean cancelable){
        final AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(cancelable);

        // When this listener runs, it widens the dialog through PopupWindowUtilPreview and greys
        // the negative button's text.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                PopupWindowUtilPreview.setAlertWidth(alert,alert.getContext());
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

            }
        });
    }

    private void onDismiss(AlertDialog.Builder builder1, final ErrorHandlerPreview.ErrorListener listener){


        builder1.setNeutralButton(R.string.dismiss, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onDismiss();
            }
        });
    }

    private void onCancel(AlertDialog.Builder builder1, final ErrorHandlerPreview.ErrorListener listener){


        builder1.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onCancel();
            }
        });
    }


    /**
     * Each button helper takes the listener as final so the anonymous click handler can call it
     * later.
     */
    private void onConfirm(AlertDialog.Builder builder1, final ErrorHandlerPreview.ErrorListener listener){

        builder1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onConfirm();
            }
        });
    }



}
/**
 * helper dialog class used to show dialog for exceptions that requires the user to select from options or just to confirm.
 */
