/*
 * Holds a player's resume point: window index, position, and whether to start playing once ready.
 */
package com.zoho.work.drive.module.viewer.preview.exo

data class PlayerState(
    var window: Int = 0,
    var position: Long = 0,
    var whenReady: Boolean = true
)
