// Analytics stand-in (the analytics core is not served): the time a report is stamped with.
package com.zoho.apptics.core

fun getCurrentTime(): Long = System.currentTimeMillis()
