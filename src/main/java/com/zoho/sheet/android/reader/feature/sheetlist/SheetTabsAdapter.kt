/*
 * Renders a workbook's sheets as tabs in a RecyclerView and tracks which tab is active. Dagger
 * builds the adapter, injects the activity and SheetListViewModel, then calls init to find the
 * recycler view and resolve colours and dimensions, so the other methods assume init has run. A
 * tab is active when its sheet id equals activeSheetId. Binding and the selection methods all go
 * through changeStyleAndCacheSelectedPosition, which styles the tab through determineStyle and
 * records the active position and holder. updateList, onItemMove and setAsLocked keep that cached
 * state in step with sheetlist.
 */
package com.zoho.sheet.android.reader.feature.sheetlist

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ActivityScope
class SheetTabsAdapter @Inject constructor() : RecyclerView.Adapter<SheetTabsAdapter.SheetTabViewHolder>() {
    /**
     * These elevations live in the companion, so every adapter instance shares them, and each
     * injected instance's init overwrites them.
     */
    companion object {
        val TAG = "SheetTabsAdapter"
        var activeSheetTabElevation = 0f
        var hoveredSheetTabElevation = 0f
    }

    @Inject
    lateinit var activity: AppCompatActivity
    var itemLayoutResourceId: Int = 0
    @Inject
    lateinit var viewModel: SheetListViewModel
    var sheetlist = arrayListOf<SheetProperties>()
    var activeSheetId: String? = null
    var unselectedTabTextColor: Int = 0
    var selectedTabTextColor: Int = 0
    var unselectedTabBgColor: Int = 0
    var unselectedTabLockedIconColor: Int = 0
    var recyclerView: RecyclerView? = null
    /**
     * Index in sheetlist of the tab last styled as active, or -1 before any; it is paired with
     * currentlySelectedTab and shifted by onItemMove when tabs are reordered.
     */
    var lastSelectedTabPosition = -1
    var currentlySelectedTab: SheetTabViewHolder? = null
    /**
     * Border width from resources; determineStyle truncates it to whole pixels, and the active tab
     * receives it as a negative start margin.
     */
    var activeTabExtendedMargin: Float = 0f

    @Inject
    fun init() {
        recyclerView = activity.findViewById(R.id.rv_sheet_tabs)
        activeSheetTabElevation = activity.resources.getDimension(R.dimen.active_sheet_tab_elevation)
        unselectedTabBgColor = ContextCompat.getColor(activity, R.color.sheet_tabs_background_new)
        selectedTabTextColor = ContextCompat.getColor(activity, R.color.zs_text_color)
        unselectedTabTextColor = ContextCompat.getColor(activity, R.color.unselected_sheet_title_color)
        unselectedTabLockedIconColor = ContextCompat.getColor(activity, R.color.tint)
        activeTabExtendedMargin = activity.resources.getDimension(R.dimen.sheet_tab_border_width)
        hoveredSheetTabElevation = activity.resources.getDimension(R.dimen.hovered_sheet_tab_elevation)
    }

    fun updateList(list: ArrayList<SheetProperties>) {
        // Re-reads the active sheet from the workbook so that the full rebind triggered below
        // styles the matching tab as active.
        activeSheetId = viewModel.workbook.activeSheetId
        ZSLogger.LOGD(TAG, "updateList ${list.size}")
        sheetlist = list
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return sheetlist.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SheetTabViewHolder {
        // Only one tab layout exists, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the view itself, and inflating against parent yields the
        // RecyclerView.LayoutParams that changeStyleAndCacheSelectedPosition casts to.
        itemLayoutResourceId = R.layout.zs_sheet_tab_item
        return SheetTabViewHolder(LayoutInflater.from(parent.context).inflate(itemLayoutResourceId, parent, false))
    }

    override fun onBindViewHolder(holder: SheetTabViewHolder, position: Int) {
        // Selection is decided by sheet id, not by index, so a tab stays active after reorders or
        // list replacement as long as its id matches.
        val isActive = sheetlist[position].id == activeSheetId
        changeStyleAndCacheSelectedPosition(holder, isActive, position)
    }


    /**
     * Makes the tab of [holder] the active one when [selected] is true and rebinds it
     * together with the previously selected tab.
     * @param holder The [SheetTabViewHolder] to switch to.
     */
    fun switchToTab(holder: SheetTabViewHolder, selected: Boolean) {
        // Uses the adapter position, like setTabSelected, so the index matches sheetlist even
        // while adapter updates are still pending.
        val adapterPosition = recyclerView!!.getChildAdapterPosition(holder.itemView)
        if (adapterPosition == RecyclerView.NO_POSITION) return
        if (selected) {
            activeSheetId = sheetlist[adapterPosition].id
            recyclerView!!.scrollToPosition(adapterPosition)
        }
        // lastSelectedTabPosition still holds the old active index at this point, because the
        // rebind runs later during layout; when it runs, the old tab's id no longer matches
        // activeSheetId and it is drawn unselected.
        notifyItemChanged(adapterPosition) //calls onBind of the position
        if (lastSelectedTabPosition != -1) {
            notifyItemChanged(lastSelectedTabPosition)
        }
    }

    /**
     * Styles the tab of [holder] as selected or unselected, resolving its position from the recycler view.
     * @param holder The [SheetTabViewHolder] to style.
     */
    fun setTabSelected(holder: SheetTabViewHolder, selected: Boolean) {
        val adapterPosition = recyclerView!!.getChildAdapterPosition(holder.itemView)
        setTabSelected(holder, adapterPosition, selected)
    }

    /**
     * Styles immediately instead of waiting for a rebind, so the previously active tab must be
     * reset by hand first.
     */
    fun setTabSelected(holder: SheetTabViewHolder, position: Int, selected: Boolean) {
        ZSLogger.LOGD(TAG, "setTabSelected ")
        // The size check skips the reset when the list has shrunk since the old position was
        // cached.
        if (currentlySelectedTab != null && lastSelectedTabPosition < sheetlist.size) {
            changeStyleAndCacheSelectedPosition(currentlySelectedTab!!, false, lastSelectedTabPosition)
        }
        if (selected) {
            activeSheetId = sheetlist[position].id
        }
        changeStyleAndCacheSelectedPosition(holder, selected, position)
        ZSLogger.LOGD(TAG, "setTabSelected over")
    }

    /**
     * Tabs inside the visible range get their lock icon toggled in place; any other tab is only
     * marked changed, and its next bind reads the lock state from the workbook.
     */
    fun setAsLocked(sheetId: String, locked: Boolean) {
        val adapterPosition = viewModel.getAdapterPositionForSheetId(sheetId, sheetlist)
        if (adapterPosition != -1) {
            val lm = recyclerView!!.layoutManager as LinearLayoutManager
            val firstVisibleItem = lm.findFirstVisibleItemPosition()
            val lastVisibleItem = lm.findLastVisibleItemPosition()
            if (adapterPosition >= firstVisibleItem && adapterPosition <= lastVisibleItem) {
                val holder = recyclerView!!.findViewHolderForAdapterPosition(adapterPosition) as SheetTabViewHolder
                holder.ivLocked.visibility = if (locked) View.VISIBLE else View.GONE
            } else {
                notifyItemChanged(adapterPosition)
            }
        }
    }


    private fun changeStyleAndCacheSelectedPosition(holder: SheetTabViewHolder, isActive: Boolean, position: Int) {
        ZSLogger.LOGD(TAG, "changeStyleAndCacheSelectedPosition called ")
        val marginValue = determineStyle(holder, isActive, position)
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // A negative start margin lets the active tab overlap its neighbour by the border width,
        // while unselected tabs get 0; for example, a 2.6px border yields marginStart -2.
        params.marginStart = -marginValue
        holder.itemView.layoutParams = params
        // Only an active style updates the cache, so unselecting a tab leaves
        // lastSelectedTabPosition pointing at it until another tab becomes active.
        if (isActive) {
            lastSelectedTabPosition = position
            currentlySelectedTab = holder
            activeSheetId = sheetlist[position].id
        }
    }

    fun determineStyle(holder: SheetTabViewHolder, selected: Boolean, position: Int): Int {
        var marginValue = 0
        // -1 is RecyclerView.NO_POSITION, which getChildAdapterPosition returns for a view not
        // bound to an item; the holder is then left untouched and the margin is 0.
        if (position == -1) {
            ZSLogger.LOGD(TAG, "determineStyle invalid item position")
            return marginValue
        }
        val sheetProperties = sheetlist[position]
        holder.title.text = sheetProperties.name
        val id = sheetProperties.id
        // A sheet without an id is treated as unlocked.
        val isLocked = if (id != null) {
            viewModel.workbook.isLocked(id)
        } else false
        val tabcolor: String? = sheetProperties.tabcolor
        ZSLogger.LOGD(TAG, "changeStyleAndCacheSelectedPosition $position $selected isLocked $isLocked tabcolor $tabcolor  ")
        if (selected) {
            // Above Android 9 a single colour resource is used; older versions choose between the
            // dark and light colour using the stored dark-theme preference.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.active_sheet_color))
            } else {
                if (PreferencesUtil.getDarkThemeModeFlag(recyclerView!!.context))
                    holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.selected_sheet_bg))
                else
                    holder.background.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.white))
            }
            // The colour strip shows the sheet's own tab colour when one is set; otherwise it
            // takes the same colour as the active background, so it does not stand out.
            if (!tabcolor.isNullOrEmpty()) {
                holder.selectedTabColor.setBackgroundColor(GridUtils.parseColor(tabcolor))
            } else {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.active_sheet_color))
                } else {
                    if (PreferencesUtil.getDarkThemeModeFlag(recyclerView!!.context))
                        holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.selected_sheet_bg))
                    else
                        holder.selectedTabColor.setBackgroundColor(ContextCompat.getColor(recyclerView!!.context, R.color.white))
                }
            }
            marginValue = activeTabExtendedMargin.toInt()
            holder.background.elevation = activeSheetTabElevation
            holder.title.typeface = SpreadsheetHolder.getInstance().getFont("Roboto-Medium")
            holder.title.setTextColor(selectedTabTextColor)
            if (isLocked) {
                holder.ivLocked.visibility = View.VISIBLE
            } else
                holder.ivLocked.visibility = View.GONE
        } else {
            // Unselected tabs share one background colour, and the strip falls back to that colour
            // when the sheet has no tab colour.
            holder.background.setBackgroundColor(unselectedTabBgColor)
            if (!tabcolor.isNullOrEmpty()) {
                holder.selectedTabColor.setBackgroundColor(GridUtils.parseColor(tabcolor))
            } else {
                holder.selectedTabColor.setBackgroundColor(unselectedTabBgColor)
            }
            holder.background.elevation = 0f
            holder.divider.visibility = View.VISIBLE
            holder.title.typeface = SpreadsheetHolder.getInstance().getFont("Roboto-Regular")
            holder.title.setTextColor(unselectedTabTextColor)
            if (isLocked) {
                holder.ivLocked.visibility = View.VISIBLE
            } else {
                holder.ivLocked.visibility = View.GONE
            }
        }

        // Set on every bind, whichever branch ran.
        holder.title.isEnabled = false
        return marginValue
    }


    fun onItemMove(fromPos: Int, toPos: Int) {
        ZSLogger.LOGD(TAG, "onItemMove $fromPos $toPos")
        sheetlist = viewModel.updateSheetListOnMove(sheetlist, fromPos, toPos)
        // Shifts the cached active index the same way the list moved. Moving 1 to 4 turns 1 into 4
        // and 3 into 2, moving 4 to 1 turns 2 into 3, and indices outside the moved range are
        // kept.
        lastSelectedTabPosition = when {
            lastSelectedTabPosition == fromPos -> toPos
            fromPos < toPos && lastSelectedTabPosition in (fromPos + 1)..toPos -> lastSelectedTabPosition - 1
            fromPos > toPos && lastSelectedTabPosition in toPos until fromPos -> lastSelectedTabPosition + 1
            else -> lastSelectedTabPosition
        }
        // This only animates the move without rebinding, so currentlySelectedTab keeps referring
        // to the same holder.
        notifyItemMoved(fromPos, toPos)
    }

    class SheetTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tabSelector: View = itemView.findViewById(R.id.sheet_tab_selector)
        var ivLocked: ImageView = itemView.findViewById(R.id.iv_locked)
        /**
         * The background view is looked up by its tag rather than by an id.
         */
        var background: View = itemView.findViewWithTag("sheet_tab_background")
        var divider: View = itemView.findViewById(R.id.sheet_tab_divider)
        var title: TextView = itemView.findViewById(R.id.sheet_tab_title)
        var sheetProperties: SheetProperties? = null
        var selectedTabColor: View = itemView.findViewById(R.id.selected_sheet_tab_color_view)

    }

}
