/*
 * A BottomSheetDialogFragment that shows a content view supplied by the caller. It is configured
 * through setters that must run before the dialog is set up. onCreateDialog builds a
 * CustomBottomSheetDialog that carries the back-press listener. setupDialog then attaches
 * contentView and, through the MultiScrollBehavior on its parent, takes one of two paths. Either
 * it stretches the view to screen height with a callback that dismisses on hide or collapse, or it
 * sizes the view from its measured height, clamped to the minimum and maximum. onResume applies
 * tablet floating-window sizes for certain tags. Dismiss and cancel are forwarded to the
 * DialogInterface given to setOnDismissListener.
 */
package com.zoho.sheet.android.integration.zscomponents.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.behavior.MultiScrollBehavior;

public class BottomSheetDialog extends BottomSheetDialogFragment{
	View contentView;
	boolean fullscreen = false, dimBackground = true;

	MultiScrollBehavior.BottomSheetCallback bottomSheetCallback;
	Dialog dialog;
	MultiScrollBehavior multiScrollBehavior;
	/**
	 * -1 means unset. Clamping in setupDialog happens only when both bounds are set.
	 */
	int minHeight = -1, maxHeight = -1;
	boolean swipeDownToDismiss = true, swipeUpOnFullScreen = false;

	DialogEventListener dialogEventListener;
	/**
	 * After the fragment's own handling, dismiss() or cancel() is called on this object.
	 */
	DialogInterface onDismissListener;
	BackPressListener backPressListener;

	/**
	 * Used only in full-screen mode. A full-screen sheet that drops to hidden or collapsed is
	 * dismissed, and the caller's callback still receives every state and slide event afterwards.
	 */
	private MultiScrollBehavior.BottomSheetCallback fullscreenCallback = new MultiScrollBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // 5: hidden, 4: collapsed
            if (newState == 5 || newState == 4) {
                ZSLoggerPreview.LOGD(BottomSheetDialog.class.getSimpleName(), "onStateChanged ");
                dismiss();
            }
            if(bottomSheetCallback != null)
            	bottomSheetCallback.onStateChanged(bottomSheet, newState);
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
		        if(bottomSheetCallback != null)
			        bottomSheetCallback.onSlide(bottomSheet, slideOffset);
        }
    };

	public BottomSheetDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Keeps this fragment instance, and with it contentView and the configured fields, across
		// configuration changes. onDestroyView depends on this flag.
		setRetainInstance(true);
		CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme());
		dialog.setBackPressListener(backPressListener);
		return dialog;
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		Log.d("BottomSheetDialog", "setupDialog: ");
		ZSLoggerPreview.LOGD(BottomSheetDialog.class.getSimpleName(), "setupDialog "+contentView);
		this.dialog = dialog;
		// With no content view there is nothing to show, so the dialog closes itself.
		if(contentView == null) {
			dismiss();
			return;
		}
		// A view can have only one parent, so it is detached from any earlier parent before
		// setContentView adds it.
		if(contentView.getParent() != null)
			((ViewGroup)contentView.getParent()).removeView(contentView);
		dialog.setContentView(contentView);

		// Requires the sheet container's params to be CoordinatorLayout.LayoutParams and any
		// behavior on it to be a MultiScrollBehavior.
		View parent = (View) contentView.getParent();
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
		multiScrollBehavior = (MultiScrollBehavior) layoutParams.getBehavior();
		if(multiScrollBehavior != null) {
			multiScrollBehavior.setSwipeDownEnabled(swipeDownToDismiss);
			if(fullscreen){
				// The peek height and the content height both equal the screen height, so even the
				// collapsed state covers the screen.
				parent.setElevation(0);
				multiScrollBehavior.setBottomSheetCallback(fullscreenCallback);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				multiScrollBehavior.setPeekHeight(displayMetrics.heightPixels);
				contentView.getLayoutParams().height = displayMetrics.heightPixels;
				contentView.requestLayout();
			}else{
				if(bottomSheetCallback != null)
					multiScrollBehavior.setBottomSheetCallback(bottomSheetCallback);
				// Measured with no constraints to get the content's natural height. For example,
				// with min 200 and max 800, a natural height of 150 becomes 200, 1000 becomes 800,
				// and 500 stays 500.
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				ZSLoggerPreview.LOGD(BottomSheetDialog.class.getSimpleName(), "setupDialog "+contentView.getMeasuredHeight()+" "+minHeight+" "+maxHeight);
				if(minHeight != -1 && maxHeight != -1) {
					if (contentView.getMeasuredHeight() < minHeight) {
						contentView.getLayoutParams().height = minHeight;
					} else if (contentView.getMeasuredHeight() > maxHeight) {
						contentView.getLayoutParams().height = maxHeight;
					} else {
						contentView.getLayoutParams().height = contentView.getMeasuredHeight();
					}
				}else if(swipeUpOnFullScreen){
					// The sheet peeks at a small height, while the content is as tall as the
					// display, so dragging up shows the rest.
					multiScrollBehavior.setPeekHeight((int) getResources().getDimension(R.dimen.bottom_sheet_swipe_up_min_height));
					contentView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
				}else{
					contentView.getLayoutParams().height = contentView.getMeasuredHeight();
				}
				contentView.requestLayout();
				// Only the non-full-screen sheet is made hideable.
				multiScrollBehavior.setHideable(true);
	        }

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		ZSLoggerPreview.LOGD(BottomSheetDialog.class.getSimpleName(), "onStart "+contentView);
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		Log.d("onDialogDisplayed", "onAttachFragment: ");
		super.onAttachFragment(childFragment);
		// This fires when a child fragment attaches, not when the dialog is shown.
		if(dialogEventListener != null)
			dialogEventListener.onDialogDisplayed();
	}

	@Override
	public void onResume() {
		// Window sizing is applied before super.onResume.
		setTabletView();
		super.onResume();
	}

	private void setTabletView() {
		// On tablets, each of the four listed tags gets a fixed floating-window size and a dimmed
		// background. Any tag also stops outside touches from closing the dialog. The fullscreen
		// and swipeDownToDismiss values set in these cases take effect when setupDialog next runs.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			if (getTag() != null) {
				if (getDialog() != null && getDialog().getWindow() != null) {
					getDialog().setCanceledOnTouchOutside(false);
					switch (getTag()) {
						case "PASTE_MENU_DIALOG":
							getDialog().getWindow().setLayout((int) getResources().getDimension(R.dimen.paste_floating_window_width),
									(int) getResources().getDimension(R.dimen.paste_floating_window_height));
							getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							swipeDownToDismiss = false;
							fullscreen = true;
							break;

						case "CLEAR_MENU_DIALOG":
							getDialog().getWindow().setLayout((int) getResources().getDimension(R.dimen.clear_floating_window_width),
									(int) getResources().getDimension(R.dimen.clear_floating_window_height));
							getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							swipeDownToDismiss = false;
							fullscreen = true;
							break;

						case "INSERT_DELETE_MENU_DIALOG":
							getDialog().getWindow().setLayout((int) getResources().getDimension(R.dimen.insert_delete_floating_window_width),
									(int) getResources().getDimension(R.dimen.insert_delete_floating_window_height));
							getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							swipeDownToDismiss = false;
							fullscreen = true;
							break;

						case "hyperlink_action":
							getDialog().getWindow().setLayout((int) getResources().getDimension(R.dimen.floating_window_width),
									(int) getResources().getDimension(R.dimen.floating_window_height));
							getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							// Only the hyperlink case also fixes the content height, matching the
							// window height.
							contentView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.floating_window_height);
							swipeDownToDismiss = false;
							fullscreen = true;
							break;

					}

				}
			}
		}
		// Applies on any device, so the window resizes for the soft keyboard when a comment is
		// being added.
		if (getTag() != null) {
			if (getDialog() != null && getDialog().getWindow() != null) {

				if (getTag().equals("ADD_COMMENT"))
					getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// For a retained instance, the dialog is torn down with the view, as on a configuration
		// change, and should not report a dismissal to this fragment.
		if(getDialog() != null && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	/**
	 * Returns this so configuration calls can be chained before show.
	 */
	public BottomSheetDialog setContentView(View view){
		this.contentView = view;
		return this;
	}

	public void showFullscreen(boolean show){
		fullscreen = show;
	}

	public void setBottomSheetCallback(MultiScrollBehavior.BottomSheetCallback callback){
		this.bottomSheetCallback = callback;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(onDismissListener != null){
			// Forwarded only after the fragment's own dismiss handling has run.
			onDismissListener.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if(onDismissListener != null){
			onDismissListener.cancel();
		}
	}

	public void setDialogEventListener(DialogEventListener dialogEventListener){
		this.dialogEventListener = dialogEventListener;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setBackPressListener(BackPressListener backPressListener){
		this.backPressListener = backPressListener;
	}
	public void setOnDismissListener(DialogInterface dismissListener){
		this.onDismissListener = dismissListener;
	}

	public void setSwipeDownToDismiss(boolean swipeDownToDismiss) {
		this.swipeDownToDismiss = swipeDownToDismiss;
	}

	public void setSwipeUpOnFullScreen(boolean swipeUp){
		swipeUpOnFullScreen = swipeUp;
	}

	/**
	 * This has an effect only after setupDialog has found a behavior. Before that, it does
	 * nothing.
	 */
	public void setPeakHeight(int height){
		if(multiScrollBehavior != null)
			multiScrollBehavior.setPeekHeight(height);
	}

	public void setDimBackground(boolean dim){
		dimBackground = dim;
	}

	public interface DialogEventListener{
		void onDialogDisplayed();
	}

	public interface BackPressListener{
		boolean onBackPressed();
	}

}
