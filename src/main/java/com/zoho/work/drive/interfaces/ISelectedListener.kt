/*
 * Hands back a chosen object of any type with its list position.
 */
package com.zoho.work.drive.interfaces

interface ISelectedListener {
    fun getSelectedObject(position: Int, any: Any)
}
