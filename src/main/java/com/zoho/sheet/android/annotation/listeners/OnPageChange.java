/*
 * Marks a method, readable through reflection at run time, with a view resource ID, an activity
 * class and an int method() selector.
 */
package com.zoho.sheet.android.annotation.listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnPageChange {

	/**
	 * Named selector values 0 to 2 for method(); the nested marker is kept only in source.
	 */
	int PAGE_SCROLLED = 0 ;
	int PAGE_SELECTED = 1 ;
	int PAGE_SCROLL_STATE_CHANGED = 2 ;

	int resId();
	int method();

	Class<?> activity() ;


	@Retention(RetentionPolicy.SOURCE)
	@interface PageChangeListenerMethod{}
}
