/*
 * Declares an exception type with no message or cause of its own.
 */
package com.zoho.work.drive.module.upload

class AuthenticationNullException : Exception()
