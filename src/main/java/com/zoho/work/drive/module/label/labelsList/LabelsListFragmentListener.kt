/*
 * Callback for a back press in the labels list.
 */
package com.zoho.work.drive.module.label.labelsList

interface LabelsListFragmentListener {
    fun onBackPressed()
}
