/*
 * Declares an empty public class with no fields or methods.
 */
package com.zoho.show.renderer.constants;

public class UserConfig {
}
