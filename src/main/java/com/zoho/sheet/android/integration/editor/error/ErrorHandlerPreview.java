/*
 * Shows the message for a string resource id according to its packed properties from
 * ErrorConstantsPreview. showMessage reads the display field from the top three bits. When that
 * field equals 1 it hands the behavior field and the ErrorListener to SheetDialogPreview; banner
 * entries, whose display field is 0, get a generic one-button AlertDialog instead.
 */
package com.zoho.sheet.android.integration.editor.error;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.error.display.SheetDialogPreview;

public class ErrorHandlerPreview {
    public static void showMessage(boolean cancelable, Context context, Integer errorId,  ErrorListener errorListener){
        int errorType  = ErrorConstantsPreview.getErrorType(errorId);
        if(getDisplayType(errorType)==ErrorConstantsPreview.STOP){
            int behaviorType = getBehaviorType(errorType);
            new SheetDialogPreview( behaviorType, errorListener).showDialog(cancelable,context,errorId);
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage("No such defined exception found");
            builder.setPositiveButton(R.string.ok, null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            if (cancelable==false){
                alertDialog.setCancelable(false);
            }
        }
    }

    public void set_properties(int properties){
        get_value(properties&3);
    }

    /**
     * Shifting right by 5 leaves the display field: for 36, 36 >> 5 = 1 and get_value(1) returns
     * 1, so ALERT entries take the SheetDialogPreview path.
     */
    private static int getDisplayType(int errorProperties){
        return (get_value(errorProperties>>5));
    }
    private static int get_value(int value){
        return Integer.parseInt(Integer.toBinaryString(value)) & 0xA98AC7;
    }

    /**
     * Mask 28 (binary 11100) keeps bits 2 to 4, the behavior field; for 43, 43 & 28 = 8, and
     * shifting right by 2 gives 2.
     */
    private static int getBehaviorType(int errorProperties){
        return ((errorProperties&28)>>2) & 0xA98AC7;
    }

    public interface ErrorListener{
        public void onConfirm();
        public void onCancel();
        public void onDismiss();
    }
}
