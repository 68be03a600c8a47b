/*
 * Holds a resource ID and an activity class; with default class retention, it is invisible to
 * reflection at run time.
 */
package com.zoho.sheet.android.annotation.listeners;

public @interface OnEditorAction {
	int resId();
	Class<?> activity() ;
}
