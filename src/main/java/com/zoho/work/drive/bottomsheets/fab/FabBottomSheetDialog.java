/*
 * Base class for bottom-sheet dialogs. setupDialog installs the subclass's view as the dialog
 * content and then calls setListeners at once. Only when the dialog is shown does it find the
 * sheet's frame, store a BottomSheetBehavior for it in behaviour, and attach the subclass's
 * callback. So setListeners runs before behaviour exists and must not use it.
 */
package com.zoho.work.drive.bottomsheets.fab;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zoho.applock.R;
import com.zoho.work.drive.widgets.RoundedBottomSheetDialogFragment;

public abstract class FabBottomSheetDialog extends RoundedBottomSheetDialogFragment {

    /**
     * Stays null until the dialog is first shown, because it is assigned only in the show
     * listener.
     */
    public BottomSheetBehavior<FrameLayout> behaviour;
    public abstract int getLayout();

    public abstract View getLayoutView();
    public abstract BottomSheetBehavior.BottomSheetCallback getBottomSheetCallback();
    public abstract void setListeners();

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(getLayoutView());

        dialog.setOnShowListener(di -> {
            FrameLayout bottomSheet = ((BottomSheetDialog)di).findViewById(R.id.design_bottom_sheet);
            if(bottomSheet!=null){
                behaviour = BottomSheetBehavior.from(bottomSheet);
            }

            behaviour.setBottomSheetCallback(getBottomSheetCallback());
        });
        setListeners();
    }
    /**
     * Searches the dialog's content, so it only works after setupDialog has set the content view.
     */
    protected View getViewById(int id){
        return getDialog().findViewById(id);
    }
}
