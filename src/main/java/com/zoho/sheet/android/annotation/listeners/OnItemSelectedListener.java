/*
 * Pairs a resource ID and an activity class with an int method() selector; ITEM_SELECTED (0) and
 * NOTHING_SELECTED (1) are its named values.
 */
package com.zoho.sheet.android.annotation.listeners;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface OnItemSelectedListener {
	int resId();
	int method() ;
	Class<?> activity() ;

	int ITEM_SELECTED = 0 ;
	int NOTHING_SELECTED = 1 ;

	@Retention(RetentionPolicy.SOURCE)
	@interface ItemSelectedMethod{}
}
