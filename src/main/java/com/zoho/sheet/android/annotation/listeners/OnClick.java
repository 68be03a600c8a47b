/*
 * Marks a method with a view resource ID and an activity class, both readable through reflection
 * at run time.
 */
package com.zoho.sheet.android.annotation.listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {

	int resId() ;
	Class<?> activity() ;
}
