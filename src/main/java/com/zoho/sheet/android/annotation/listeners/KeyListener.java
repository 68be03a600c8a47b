/*
 * Marks a method with a view resource ID and an activity class; runtime retention lets reflection
 * read both values.
 */
package com.zoho.sheet.android.annotation.listeners;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface KeyListener {
	int resId();
	Class<?> activity() ;
}
