package com.zoho.work.drive.model

/**
 * One row of the team edition's popup menu: its label and the menu id it acts as.
 */
data class TeamEditionMenuItem(val itemName: String, val itemId: Int)
