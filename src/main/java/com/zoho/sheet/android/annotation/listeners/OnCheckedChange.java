/*
 * Holds a resource ID and an activity class; without @Retention it has class retention, so
 * reflection cannot see it at run time.
 */
package com.zoho.sheet.android.annotation.listeners;

public @interface OnCheckedChange {
	int resId() ;
	Class<?> activity() ;
}
