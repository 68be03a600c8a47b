package com.zoho.sheet.android.zscomponents.bottomsheet;

import android.content.DialogInterface;

/**
 * Event that a BottomSheetDialog posts to its activity's UiChannel. eventType: 0 set up,
 * 1 dismissed, 2 cancelled, 3 back pressed, 4 child fragment attached. A receiver that takes care
 * of a back press marks it handled, and the dialog then stays.
 */
public abstract class BottomSheetDialogEvents {
    private DialogInterface dialog;
    private int eventType;
    private boolean backPressHandled;

    public DialogInterface getDialog() {
        return dialog;
    }

    public void setDialog(DialogInterface dialog) {
        this.dialog = dialog;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isBackPressHandled() {
        return backPressHandled;
    }

    public void setBackPressHandled(boolean backPressHandled) {
        this.backPressHandled = backPressHandled;
    }
}
