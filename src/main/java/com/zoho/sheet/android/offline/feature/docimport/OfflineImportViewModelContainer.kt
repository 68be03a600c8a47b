/*
 * Holds one OfflineImportViewModel, created per instance, inside an AndroidViewModel built on the
 * Application.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class OfflineImportViewModelContainer(activity: Application) : androidx.lifecycle.AndroidViewModel(activity) {

    val viewModel: OfflineImportViewModel = OfflineImportViewModel();

}
