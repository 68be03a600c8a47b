/*
 * Sends the click for one advanced-filter entry to clickCallback as that entry's Int and false.
 */
package com.zoho.work.drive.module.search

internal class SearchBarFilterAction(
    private val clickCallback: (Int, Boolean) -> Unit,
    private val advanceFilterStringList: List<Pair<String, Int>>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        // index must lie within advanceFilterStringList or this throws. Only the pair's Int is
        // passed, not its String.
        clickCallback(advanceFilterStringList[index].second, false)
    }
}
