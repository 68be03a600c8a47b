/*
 * Single callback receiving the integer action code of a chosen dropdown item.
 */
package com.zoho.work.drive.interfaces;

public interface AllUnreadToolbarDropdownClickListener {

    void onItemClickClick(int action);

}
