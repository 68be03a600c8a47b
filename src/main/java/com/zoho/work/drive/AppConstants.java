/*
 * Declares a class with no members.
 */
package com.zoho.work.drive;

public class AppConstants {
}
