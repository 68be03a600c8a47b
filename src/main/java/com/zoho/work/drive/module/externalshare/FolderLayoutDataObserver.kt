/*
 * Declares a RecyclerView adapter data observer that overrides none of the change callbacks.
 */
package com.zoho.work.drive.module.externalshare

import androidx.recyclerview.widget.RecyclerView

class FolderLayoutDataObserver : RecyclerView.AdapterDataObserver()
