/*
 * Shows an AlertDialog built from title, message or custom view, and button texts that callers set
 * through setters before the dialog is shown. The fragment is retained, so these fields survive
 * recreation, and onDestroyView detaches the custom view so the next onCreateDialog can reuse it.
 * A positive click goes to callbacks(), which notifies either the target fragment (through
 * DialogFragmentCallback) or positiveListener, then dismisses. onDismiss reports the other
 * outcomes, and the positiveClicked flag keeps a result that was already delivered from being
 * reported twice.
 */
package com.zoho.work.drive.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

public class CustomDialogFragment extends DialogFragment {

    private static final String TAG = "CustomDialogFragment";

    /**
     * Any mode other than BUTTON builds the dialog without positive or negative buttons.
     */
    public static final int BUTTON = 0;

    public static final int WITHOUT_BUTTON = 1;

    private int mode = BUTTON;

    /**
     * Title.
     */
    private CharSequence title;

    /**
     * Custom view.
     */
    private View customView;

    /**
     * Positive button message.
     */
    private CharSequence positiveMsg;

    /**
     * Message.
     */
    private String message;

    /**
     * Negative button message.
     */
    private CharSequence negativeMsg;

    /**
     * Positive button.
     */
    private Button positiveButton;

    /**
     * Cancelable.
     */
    private boolean cancelable;

    /**
     * Key listener.
     */
    private DialogInterface.OnKeyListener keyListener;

    /*
     * On dismiss -- call negative. When set, dismissing the dialog notifies
     * the negative callback instead of the positive listener.
     */
    private boolean onDismissCallNegative = false;

    /**
     * Set once the positive result has been delivered, so onDismiss does not report again.
     */
    private boolean positiveClicked = false;

    /**
     * Positive listener.
     */
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Negative listener.
     */
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Objects passed back as a result of the dialog interaction.
     */
    private Object[] objectsToBeReturned;
    /**
     * Negative button.
     */
    private boolean negativeButton = true;
    /**
     * The dialog.
     */
    protected AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, listeners and the custom view outlive configuration
        // changes; onDestroyView tidies up the dialog and the view that would otherwise still be
        // attached.
        setRetainInstance(true);
    }

    public void onDestroyView() {

        /*
         * Clear the dismiss message of a retained dialog.
         */

        if ( getDialog() != null && getRetainInstance() ){
            // Clearing the dismiss message stops the view teardown from invoking onDismiss, which
            // would otherwise report a positive or negative result for a dialog that is only being
            // recreated.
            getDialog().setDismissMessage(null);
        }


		/*
		 * Detach the custom view from its parent so it can be added again.
		 */

        if ( getCustomView() != null ){
            ViewParent view = getCustomView().getParent();
            // The same View instance is passed to setView on the next onCreateDialog, and adding a
            // view that still has a parent throws IllegalStateException.
            if ( view != null ){
                ((ViewGroup)view) .removeView(getCustomView());
            }
        }

		/*
		 * Drop the reference to the dialog.
		 */
        this.dialog = null;

        super.onDestroyView();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b;
        // Reset for each new dialog so that a recreated dialog can report its result again.
        positiveClicked = false;
        if ( Build.VERSION.SDK_INT > 21 ){
            b = new AlertDialog.Builder(getActivity());
        }
        else{
            b = new AlertDialog.Builder(getActivity());
        }
        // cancelable defaults to false unless setCancelable was called; a null title shows no
        // title.
        b.setTitle(title).setCancelable(cancelable)

                .setOnKeyListener(getOnKeyListener());

        if ( mode == BUTTON ){
            // The builder entry makes the positive button exist. Its click handling is replaced
            // after show(), so this listener is not called.
            b.setPositiveButton(getPositiveMsg(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Handled by the click listener set on the button below.

                }
            });


            if ( negativeButton ){
                // After this empty listener returns, AlertDialog's own handler dismisses the
                // dialog, so onDismiss decides what is reported for a negative tap.
                b.setNegativeButton(getNegativeMsg(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do; the dialog dismisses itself.

                    }
                });
            }
        }

        // A custom view takes precedence over the message; the message is ignored when a view is
        // set.
        if ( getCustomView() == null )
            b.setMessage(getMessage());
        else
            b.setView(getCustomView());

        dialog = b.create();
        dialog.setCanceledOnTouchOutside(false);
        // show() is called here because AlertDialog returns its buttons from getButton only after
        // the dialog has been shown.
        dialog.show();

        positiveButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(true);
        positiveButton.setTextColor(getResources().getColor(R.color.group_member_color));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.group_member_color));

        /*
         * Set directly on the button so that a click does not dismiss the
         * dialog automatically; callbacks() dismisses it.
         */
        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Callbacks for a custom view are guarded against exceptions
                if (customView != null)
                {
                    try
                    {
                        callbacks();
                    }catch (Exception e){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CustomDialogFragment Exception:" + e.toString() );
                    }
                }
                else
                {
                    callbacks();
                }
            }
        });

        return dialog;
    }


    /**
     * Callbacks in to fragment.
     */
    protected void callbacks() {
        // Only one receiver is notified: a target fragment implementing DialogFragmentCallback
        // wins, and positiveListener is used only otherwise. The request code is the one given to
        // setTargetFragment.
        Fragment targetFragment = getTargetFragment();
        int targetRequestCode = getTargetRequestCode();
        if ( targetFragment instanceof DialogFragmentCallback ){
            ((DialogFragmentCallback)targetFragment).onPositiveClick(targetRequestCode, getObjectsToBeReturned());
        }
        else if ( positiveListener != null ){
            positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        // Dismissing leads to onDismiss, which reports nothing further once the positive result
        // has been delivered here.
        positiveClicked = true;
        getDialog().dismiss();
    }

    public Object[] getObjectsToBeReturned() {
        return objectsToBeReturned;
    }

    /**
     * Calling it with no arguments stores an empty array; the array is passed as-is to
     * onPositiveClick.
     */
    public void setObjectsToBeReturned( Object ... objects) {
        this.objectsToBeReturned = objects;
    }

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown.
     */
    public void setMode( int mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // With the flag set, a dismissal reports negative, except one that follows a
        // positive click.
        if ( onDismissCallNegative && !positiveClicked ){
            Fragment targetFragment = getTargetFragment();
            int targetRequestCode = getTargetRequestCode();
            if ( targetFragment instanceof DialogFragmentCallback ){
                ((DialogFragmentCallback)targetFragment).onNegativeClick(targetRequestCode);
            }
            else if ( negativeListener != null ){
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
        else{

            if ( positiveListener != null && !positiveClicked ){
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
        super.onDismiss(dialog);
    }

    /**
     * Returns this class's own field rather than the base class dialog, so it is null before
     * onCreateDialog and after onDestroyView; callbacks() relies on it to dismiss.
     */
    @Override
    public Dialog getDialog() {
        return dialog;
    }

    public DialogInterface.OnKeyListener getOnKeyListener() {
        return keyListener;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }


    public CharSequence getTitle() {
        return title;
    }

    public View getCustomView() {
        return customView;
    }
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNegativeButton() {
        return negativeButton;
    }

    public void setNegativeButton(boolean negativeButton) {
        this.negativeButton = negativeButton;
    }

    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public CharSequence getPositiveMsg() {
        // Used as button text only when no message was set.
        return positiveMsg != null ? positiveMsg : "Success";
    }

    public void setPositiveMsg(CharSequence positiveMsg) {
        this.positiveMsg = positiveMsg;
    }

    public CharSequence getNegativeMsg() {
        return negativeMsg !=null ? negativeMsg : "Failure";
    }

    public void setNegativeMsg(CharSequence negativeMsg) {
        this.negativeMsg = negativeMsg;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener postiveListener) {
        this.positiveListener = postiveListener;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public boolean isOnDismissCallNegative() {
        return onDismissCallNegative;
    }

    public void setOnDismissCallNegative(boolean onDismissCallFalse) {
        this.onDismissCallNegative = onDismissCallFalse;
    }

    /**
     * Implemented by the target fragment; onPositiveClick receives the objects set through
     * setObjectsToBeReturned.
     */
    public interface DialogFragmentCallback {

        public void onPositiveClick(int requestCode, Object... objectsForReturn);

        public void onNegativeClick(int requestCode);
    }

}
