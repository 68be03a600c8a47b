/*
 * Declares a singleton object with no members, holding no state.
 */
package com.zoho.work.drive.widgets.customSwipeRefresh

object LottiePullToRefreshes {

}
