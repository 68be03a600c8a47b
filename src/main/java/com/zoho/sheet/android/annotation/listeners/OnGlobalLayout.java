/*
 * Holds a resource ID and an activity class; with default class retention, it is invisible to
 * reflection at run time.
 */
package com.zoho.sheet.android.annotation.listeners;

public @interface OnGlobalLayout {
	int resId() ;
	Class<?> activity() ;
}
