/*
 * Declares an empty class with no fields or methods.
 */
package com.zoho.show.renderer.storage.db;

public class SlideShowRealmModule {}
