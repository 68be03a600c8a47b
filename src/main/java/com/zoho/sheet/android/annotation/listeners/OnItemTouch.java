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
public @interface OnItemTouch {

	int resId();
	int method();
	Class<?> activity() ;

	/**
	 * Named selector values 0 to 2 for method(); the nested marker below is kept only in source.
	 */
	int INTERCEPT_TOUCH_EVENT = 0 ;
	int ON_TOUCH_EVENT= 1 ;
	int REQUEST_DISALLOW_INTERCEPT_TOUCH_EVENT = 2 ;

	@Retention(RetentionPolicy.SOURCE)
	@interface OnItemTouchListenerMethod{}
}
