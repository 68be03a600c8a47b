/*
 * Receives the Organization object of a tapped organization entry.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Organization

interface IOrganizationSwitchListener {
    fun onOrganizationItemClicked(organizationObject: Organization)
}
