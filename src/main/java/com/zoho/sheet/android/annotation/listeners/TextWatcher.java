/*
 * Holds a resource ID, an activity class and an int method() selector with named values 0 to 2;
 * its nested marker is kept only in source.
 */
package com.zoho.sheet.android.annotation.listeners;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface TextWatcher {

	int BEFORE_TEXT_CHANGED = 0 ;
	int TEXT_CHANGED = 1 ;
	int AFTER_TEXT_CHANGED = 2 ;

	int resId() ;
	int method() ;
	Class<?> activity() ;

	@Retention(RetentionPolicy.SOURCE)
	@interface TextWatcherMethod {}
}
