/*
 * A single shared Runnable whose run does nothing.
 */
package com.zoho.sheet.android.integration.editor.view.comments

internal object EmptyRunnable : Runnable {
    override fun run() {

    }
}
