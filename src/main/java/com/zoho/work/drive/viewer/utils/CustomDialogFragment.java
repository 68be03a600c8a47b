/*
 * Shows a configurable AlertDialog inside a retained dialog fragment. The title, message or custom
 * view, button labels, key listener, cancelable flag and listeners are stored through setters and
 * applied when onCreateDialog builds the dialog. After show(), the positive button's handler is
 * replaced so that a click runs callbacks(). callbacks() reports to the target fragment when it
 * implements DialogFragmentCallback, otherwise to positiveListener, then records the click and
 * dismisses. onDismiss adds a negative or positive report, chosen by onDismissCallNegative, only
 * when no positive click was recorded. onDestroyView detaches the custom view and the dialog so a
 * rebuilt dialog can attach the same view.
 */
package com.zoho.work.drive.viewer.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

public class CustomDialogFragment extends DialogFragment{
	/**
	 * Created in onCreateDialog and cleared in onDestroyView. getDialog returns this field, so
	 * callbacks() and onDestroyView act on it rather than on the superclass dialog.
	 */
	protected AlertDialog	dialog;
	private String message;
	private CharSequence title;
	private View	customView;
	private DialogInterface.OnKeyListener keyListener;
	private boolean cancelable;
	private CharSequence positiveMsg;
	private CharSequence negativeMsg;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * In BUTTON mode the dialog gets a positive button, plus a negative one when negativeButton is
	 * true. Any other mode value, such as WITHOUT_BUTTON, adds no buttons.
	 */
	public static final int BUTTON =0;
	public static final int WITHOUT_BUTTON =1;
	
	
	// Default to show both buttons for dialog
	private int mode =BUTTON;
	/**
	 * When true, onDismiss reports a negative result. When false, onDismiss calls positiveListener
	 * instead. Neither happens after a positive click, whose result callbacks() already delivered.
	 */
	private boolean onDismissCallNegative= false;
	/**
	 * Set by callbacks() just before dismissing and reset in onCreateDialog, so onDismiss can tell
	 * a positive click from a cancel or any other dismissal.
	 */
	private boolean positiveClicked = false;
	private Button positiveButton;
	private boolean negativeButton = true;
	/**
	 * Handed unchanged to DialogFragmentCallback.onPositiveClick as its params.
	 */
	private Object[] objectsToBeReturned;
	private static final String TAG = "CustomDialogFragment";
	
    /**
     * A target fragment implementing this takes priority over positiveListener and
     * negativeListener. requestCode is the fragment's target request code.
     */
    public interface DialogFragmentCallback {
    	void onPositiveClick(int requestCode,Object... params);
    	void onNegativeClick(int requestCode);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values given to the setters live in fields, not in the arguments bundle, so the
		// instance is retained to keep them across activity re-creation.
		setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {
		/*
		 * Old non-null dialog prevents the new dialog to use onDismiss() ( old dialog holds reference to old listener)
		 * Therefore if old dialog is holding a reference to the old listener, make it to point null use getDialog().setDismissMessage(null)
		 */
		if (getDialog()!=null
				&& getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		// The next onCreateDialog sets the same custom view again, and a View can have only one
		// parent. It is therefore removed from the old dialog's hierarchy here.
		if(getCustomView()!=null){
			ViewParent parent = getCustomView().getParent();
			if(parent!=null){
				((ViewGroup)parent).removeView(getCustomView());
				
			}
		}
		dialog=null;
		super.onDestroyView();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder=null;
			// A rebuilt dialog starts with no positive click recorded.
			positiveClicked = false;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
				builder = new AlertDialog.Builder(getActivity());
			} else {
				builder = new AlertDialog.Builder(getActivity());
			}
	    builder.setTitle(title)
	    .setCancelable(cancelable)
	    .setOnKeyListener(getOnKeyListener());
	    if (mode ==BUTTON) {
		    // The empty listener still makes AlertDialog create the positive button. Its click
		    // behaviour is replaced after show().
		    builder.setPositiveButton(getPositiveMsg(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		    if (negativeButton) {
		    	builder
		    	.setNegativeButton(
			    		getNegativeMsg(),
			    		new DialogInterface.OnClickListener()
			    		{

							public void onClick(DialogInterface dialog,int which)
							{
							}
			    		});
			}
	      } 
	    // A custom view takes the place of the message; when one is set, the message text is not
	    // shown.
	    if (getCustomView() == null) {
	    builder.setMessage(getMessage());
	     }else {
		builder.setView(getCustomView());
	    }
	    dialog = builder.create();
	    // Touches outside never close the dialog, whatever cancelable says; the back key still
	    // follows cancelable.
	    dialog.setCanceledOnTouchOutside(false);
	    // The buttons exist only once the dialog has been shown, so getButton must come after
	    // show().
	    dialog.show();
	    positiveButton=dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    positiveButton.setEnabled(true);
		positiveButton.setTextColor(getResources().getColor(R.color.group_member_color));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.group_member_color));
	    /*
	       * Replace the positive button's click listener after show() so the
	       * dialog is not closed automatically on positive click
	       */
	    positiveButton.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View paramView) {
				// With a custom view, an exception from callbacks() is logged and swallowed, so
				// the dialog stays open if the throw came before dismiss(). Without a custom view
				// the exception propagates.
				if(customView!=null)
				{
					try
					{
						callbacks();
					}
					catch(Exception e)
					{
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check CustomDialogFragment Exception:" +e.toString());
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
	 * Reports the positive result first, then sets positiveClicked, then dismisses. Because the
	 * flag is set before dismiss(), the onDismiss that follows adds no second report.
	 */
	protected void callbacks() {
		Fragment mtarget = getTargetFragment();
		int requestCode = getTargetRequestCode();
		if (mtarget instanceof DialogFragmentCallback) {
			((DialogFragmentCallback) mtarget).onPositiveClick(requestCode,getObjectsToBeReturned());
		}else if (positiveListener!=null) {
			positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
		}
		positiveClicked = true;
		getDialog().dismiss();
	}
	public Object[] getObjectsToBeReturned() {
		return objectsToBeReturned;
	}
	/**
	 * Called with no arguments, this stores an empty array, not null.
	 */
	public void setObjectsToBeReturned(Object... objects) {
		this.objectsToBeReturned = objects;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
			// Example: with onDismissCallNegative false and positiveListener set, pressing back on
			// a cancelable dialog still calls positiveListener with BUTTON_POSITIVE. The target
			// fragment is not consulted in that branch.
			if (onDismissCallNegative && !positiveClicked) {
				Fragment mtarget = getTargetFragment();
				int requestCode = getTargetRequestCode();
				if (mtarget instanceof DialogFragmentCallback) {
					((DialogFragmentCallback) mtarget)
					.onNegativeClick(requestCode);
				}else if (negativeListener!=null) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}else {
				if (positiveListener!=null && !positiveClicked) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		super.onDismiss(dialog);
	}
	
	/**
	 * Null before onCreateDialog and after onDestroyView.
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
	
	/**
	 * Only stores the value, which takes effect through builder.setCancelable in the next
	 * onCreateDialog. DialogFragment's own setCancelable is not called.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Falls back to the label "Success" when no positive message was set; getNegativeMsg does the
	 * same with "Failure".
	 */
	public CharSequence getPositiveMsg() {
		if (positiveMsg!=null) {
			return positiveMsg;
		}
		return "Success";
	}

	public void setPositiveMsg(CharSequence positiveMsg) {
		this.positiveMsg = positiveMsg;
	}

	public CharSequence getNegativeMsg() {
		if (negativeMsg!=null) {
			return negativeMsg;
		}
		return "Failure";
	}

	public void setNegativeMsg(CharSequence negativeMsg) {
		this.negativeMsg = negativeMsg;
	}

	
		public DialogInterface.OnClickListener getPositiveListener() {
		return positiveListener;
	}

	public void setPositiveListener(
			DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	public DialogInterface.OnClickListener getNegativeListener() {
		return negativeListener;
	}
	
	/**
	 * The focusListener argument is stored as the negative listener that onDismiss uses.
	 */
	public void setNegativeListener(
			DialogInterface.OnClickListener	focusListener) {
		this.negativeListener = focusListener;
	}

	public boolean isOnDismissCallNegative() {
		return onDismissCallNegative;
	}

	public void setOnDismissCallNegative(boolean onDismissCallNegative) {
		this.onDismissCallNegative = onDismissCallNegative;
	}

}
