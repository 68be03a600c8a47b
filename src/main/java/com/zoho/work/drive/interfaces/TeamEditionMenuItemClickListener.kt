/*
 * Receives the TeamEditionMenuItem of a tapped menu entry.
 */
package com.zoho.work.drive.interfaces

import com.zoho.work.drive.model.TeamEditionMenuItem

interface TeamEditionMenuItemClickListener {

    fun onMenuItemClick(teamEditionMenuItem: TeamEditionMenuItem)

}
