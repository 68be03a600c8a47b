/*
 * Callback for a navigation item click, passing the clicked item's resource id.
 */
package com.zoho.work.drive.module.files

interface FileBreadCrumbAdapterListener {

    fun onNavigationItemClick(resourceId: String)

}
