/*
 * Shared animation durations that stay zero until some code assigns them.
 */
package com.zoho.sheet.android.integration.zscomponents.animation;

public class AnimationConstants {

	public static int shortAnimTime;
	public static int mediumAnimTime;
	public static int longAnimTime;
}
