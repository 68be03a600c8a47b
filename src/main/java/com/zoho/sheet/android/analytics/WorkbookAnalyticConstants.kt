/*
 * Holds string constants for analytics, where ERROR is GROUP followed by "error".
 */
package com.zoho.sheet.android.analytics

class WorkbookAnalyticConstants {
    companion object {
        const val GROUP:String = "zsandroid_"
        const val PARSING_EXCEPTION:String= "PARSING_EXCEPTION"
        const val ERROR:String = GROUP+ "error"
    }
}
