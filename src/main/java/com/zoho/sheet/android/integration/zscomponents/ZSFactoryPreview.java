/*
 * Builds Snackbars without showing them, so callers still call show(). Two builders take the
 * message as a string resource or as text, attach an action only when a listener is given, and
 * always colour the action label. Two builders hide the standard message view and put an inflated
 * layout carrying the text at the front of the Snackbar layout, with an indefinite duration.
 */
package com.zoho.sheet.android.integration.zscomponents;

import androidx.annotation.StringRes;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;

public class ZSFactoryPreview {

	public static Snackbar getSnackbar(View view, @StringRes int stringResId, @StringRes int actionText, View.OnClickListener actionListener, int duration){
		Snackbar snackbar = Snackbar.make(view, stringResId, duration);
		// Without a listener, actionText is ignored and no action button appears. The action
		// colour below is still applied.
		if(actionListener != null){
			snackbar.setAction(actionText, actionListener);
		}
		snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_action_label_color));
		return snackbar;
	}

	/**
	 * Despite its name, stringResId here is the message text itself.
	 */
	public static Snackbar getSnackbar(View view, String stringResId, @StringRes int actionText, View.OnClickListener actionListener, int duration){
		Snackbar snackbar = Snackbar.make(view, stringResId, duration);
		if(actionListener != null){
			snackbar.setAction(actionText, actionListener);
		}
		snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.snackbar_action_label_color));
		return snackbar;
	}

	public static Snackbar getSnackbar(View view, String string){
		Snackbar snackbar = Snackbar.make(view, string, Snackbar.LENGTH_INDEFINITE);
		Snackbar.SnackbarLayout snackbarLayout = ((Snackbar.SnackbarLayout) snackbar.getView());
		// The built-in text is made INVISIBLE rather than removed, so it keeps its place in the
		// layout. The inflated view added at index 0 is placed before the other children.
		snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text).setVisibility(View.INVISIBLE);
		// Inflating with a null root means the layout params declared on the XML root are not
		// applied.
		View customView = LayoutInflater.from(view.getContext()).inflate(R.layout.custom_snackbar, null);
		((TextView) customView.findViewById(R.id.sheet_copy_text)).setText(string);
		snackbarLayout.addView(customView, 0);
		return  snackbar;
	}

	/**
	 * Works the same as getSnackbar(View, String), but uses a different layout and text view id.
	 */
	public static Snackbar getCustomSnackbar(View view, String message){
		Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
		Snackbar.SnackbarLayout snackbarLayout = ((Snackbar.SnackbarLayout) snackbar.getView());
		snackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text).setVisibility(View.INVISIBLE);
		View customView = LayoutInflater.from(view.getContext()).inflate(R.layout.custom_snackbar_layout, null);
		((TextView) customView.findViewById(R.id.snackbar_text_message)).setText(message);
		snackbarLayout.addView(customView, 0);
		return  snackbar;
	}
}
