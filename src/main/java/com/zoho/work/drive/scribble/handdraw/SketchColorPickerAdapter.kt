/*
 * Supplies the pages of a ViewPager colour chooser. When isTablet is true and isSettingView is
 * false, it shows one page holding a stock-colour grid, a recently-used grid and a free colour
 * picker. Otherwise it shows two pages, with the grids at position 0 and the picker at position 1.
 * Every page inflates the same layout and overwrites the shared view fields, so those fields
 * always point at the page instantiated last. Calls to setGridColor or removeGridColorSelect made
 * before the grids exist only raise pending flags, and loadColors applies them once both grid
 * adapters are built.
 */
package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.zoho.work.drive.scribble.R
import com.zoho.work.drive.scribble.common.SketchPreferences
import com.zoho.work.drive.scribble.interfaces.SketchColorChangeListener
import com.zoho.work.drive.scribble.utils.SketchStorageUtils
import com.zoho.work.drive.scribble.widgets.SketchCircularView
import com.zoho.work.drive.scribble.widgets.SketchColorPicker

/**
 * Acts as the click listener for both grids. mListener may be null, and then a selection updates
 * only the views.
 */
class SketchColorPickerAdapter(private val context: Context, private val mListener: SketchColorChangeListener?, private val isDialogFragment: Boolean) : PagerAdapter(), AdapterView.OnItemClickListener {
    private var sketchNoteColorsAdapter: SketchNoteColorsAdapter? = null
    private var recentColorAdapter: SketchNoteColorsAdapter? = null
    private var colorPickerView: SketchColorPicker? = null
    private var colorPickerViewLayout: FrameLayout? = null
    private var colorPreview: SketchCircularView? = null
    private var recentColors: GridView? = null
    private var gridView: GridView? = null
    private var gridViewLayout: LinearLayout? = null
    private var recentPosition: Int = 0
    private var isTablet: Boolean = false
    private var isSettingView: Boolean = false
    /**
     * Holds the colour given to setGridColor while the grids did not yet exist. The picker and the
     * preview are set to this colour when they are shown.
     */
    private var color: Int = 0
    private var isDefault: Boolean = false
    /**
     * Pending flags: set when a request arrives before the grid adapters exist, and cleared once
     * it has been applied.
     */
    private var setGridColor: Boolean = false
    private var gridTickEnabled: Boolean = false
    private var removeGridColorSelect: Boolean = false
    /**
     * Most recently inflated page. showTickInPicker and setDefaultColorView look up views only
     * inside this page.
     */
    private var viewItem: View? = null


    override fun getCount(): Int {
        // Two pages are returned in every case except tablet mode outside the settings view.
        return if (isTablet && !isSettingView) 1 else 2
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        viewItem = LayoutInflater.from(context).inflate(R.layout.sketch_colorpicker_pager_item, container, false)
        gridViewLayout = viewItem?.findViewById<View>(R.id.color_grid_layout) as LinearLayout?
        colorPickerViewLayout = viewItem?.findViewById<View>(R.id.color_picker_layout) as FrameLayout?
        colorPickerView = viewItem?.findViewById<View>(R.id.color_picker) as SketchColorPicker?
        gridView = viewItem?.findViewById<View>(R.id.color_grid_view) as GridView?
        recentColors = viewItem?.findViewById<View>(R.id.color_recently_used_grid) as GridView?
        colorPreview = viewItem?.findViewById<View>(R.id.default_note_color_preview) as SketchCircularView?
        if (isTablet && !isSettingView) {
            gridViewLayout?.visibility = View.VISIBLE
            gridView?.onItemClickListener = this
            recentColors?.onItemClickListener = this
            // The grid adapters must exist before setColorPickerViewShow and any pending selection
            // runs, so the grids are loaded first.
            loadColors()
            setColorPickerViewShow()
            setTabletView()
            container.addView(viewItem)
        } else if (position == 1) {
            gridViewLayout?.visibility = View.GONE
            setColorPickerViewShow()
            container.addView(viewItem)
        } else {
            gridViewLayout?.visibility = View.VISIBLE
            setColorPickerViewHide()
            gridView?.onItemClickListener = this
            recentColors?.onItemClickListener = this
            loadColors()

            container.addView(viewItem)
        }

        // The value is non-null because it was inflated at the top of this method.
        return viewItem!!
    }

    private fun setColorPickerViewShow() {
        colorPickerViewLayout?.visibility = View.VISIBLE
        colorPickerView?.visibility = View.VISIBLE
        // Colours picked on the wheel go straight to mListener and bypass onItemClick.
        colorPickerView?.setOnColorChangeListener(mListener)
        colorPickerView?.setColor(color)
    }


    private fun setColorPickerViewHide() {
        colorPickerViewLayout?.visibility = View.GONE
        colorPickerView?.visibility = View.GONE
    }

    override fun destroyItem(collection: ViewGroup, position: Int, item: Any) {
        collection.removeView(item as View)
    }

    private fun loadColors() {
        // Both adapters are rebuilt on each page instantiation, and this rebuild is what makes the
        // deferred flags below take effect.
        sketchNoteColorsAdapter = SketchNoteColorsAdapter(context, SketchStorageUtils.getStockNoteColors(context), true, false, isDialogFragment)
        gridView?.adapter = sketchNoteColorsAdapter

        recentColorAdapter = SketchNoteColorsAdapter(context, SketchPreferences.getSketchRecentColors(), true, false, isDialogFragment)
        recentColors?.adapter = recentColorAdapter

        if (setGridColor) {
            setGridColor(color)
        }

        // A deferred deselect also hides the picker tick and reapplies the last tick setting to
        // the new adapters.
        if (removeGridColorSelect) {
            removeGridColorSelect()
            showTickInPicker(false)
            setGridTickEnabled(gridTickEnabled)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, ids: Long) {
        val id = parent.id
        // The two grids are told apart by their view id. The third argument to onColorChange is
        // true only for the recent grid.
        if (id == R.id.color_grid_view) {
            setGridSelectedColor(position)
            if (colorPickerView != null) {
                // The position comes from the clicked grid, so getItem is within range for the
                // adapter that grid holds.
                colorPickerView!!.setColor(sketchNoteColorsAdapter!!.getItem(position)!!)
            }
            mListener?.onColorChange(sketchNoteColorsAdapter!!.getItem(position)!!, false, false)
        } else if (id == R.id.color_recently_used_grid) {
            recentPosition = position
            setRecentGridSelectedColor(position)
            if (colorPickerView != null) {
                colorPickerView!!.setColor(recentColorAdapter!!.getItem(position)!!)
            }

            mListener?.onColorChange(recentColorAdapter!!.getItem(position)!!, false, true)
        }
    }

    /**
     * Selects the matching grid cell, if there is one, and moves the picker to the same colour.
     */
    fun setColor(color: Int) {
        setGridColor(color)
        colorPickerView?.setColor(color)
    }

    fun setGridColor(color: Int) {
        if (recentColorAdapter != null && sketchNoteColorsAdapter != null) {
            // The stock grid is checked first, so a colour found in both grids is selected in the
            // stock grid only. A colour found in neither grid leaves the current selection
            // unchanged.
            if (sketchNoteColorsAdapter!!.getPositionForItem(color) != -1) {
                setGridSelectedColor(sketchNoteColorsAdapter!!.getPositionForItem(color))
            } else if (recentColorAdapter!!.getPositionForItem(color) != -1) {
                setRecentGridSelectedColor(recentColorAdapter!!.getPositionForItem(color))
            }
            setGridColor = false
        } else {
            this.color = color
            setGridColor = true
        }
    }

    /**
     * Clears the selection in both grids, or defers the clear until loadColors runs if the grids
     * do not exist yet.
     */
    fun removeGridColorSelect() {
        if (recentColorAdapter != null && sketchNoteColorsAdapter != null) {
            recentColorAdapter!!.selectedPosition = -1
            sketchNoteColorsAdapter!!.selectedPosition = -1
            removeGridColorSelect = false
        } else {
            removeGridColorSelect = true
        }
    }

    /**
     * Selecting a cell in one grid sets the other grid to -1, so at most one grid shows a
     * selection.
     */
    fun setGridSelectedColor(i: Int) {
        sketchNoteColorsAdapter?.setSelectedPosition(i)
        recentColorAdapter?.setSelectedPosition(-1)
    }

    private fun setRecentGridSelectedColor(i: Int) {
        recentColorAdapter?.setSelectedPosition(i)
        sketchNoteColorsAdapter?.setSelectedPosition(-1)
    }

    /**
     * Reloads the recent grid from preferences, for example after setRecentColors has saved a new
     * list.
     */
    fun refreshRecentColors() {
        recentColorAdapter?.noteColors = SketchPreferences.getSketchRecentColors()
        recentColorAdapter?.notifyDataSetChanged()
    }

    /**
     * Moves the colour to the front of the stored recent list and saves the list. The cap check
     * below runs only when isRecent is false.
     */
    fun setRecentColors(color: Int, isRecent: Boolean) {
        val recentColors = SketchPreferences.getSketchRecentColors()
        if (isRecent) {
            recentColors.remove(color)
        } else {
            val columnCount = context.resources.getInteger(R.integer.sketch_note_color_column_counts)
            if (recentColors.contains(color)) {
                recentColors.remove(color)
            } else {
                // The size is compared with the column count using equality. With 6 columns and 6
                // stored colours, adding a new colour drops the item at index 5 and then inserts
                // the new colour at index 0, so the list stays at 6.
                if (recentColors.size == columnCount) {
                    recentColors.removeAt(columnCount - 1)
                }
            }
        }
        recentColors.add(0, color)
        SketchPreferences.setSketchRecentColors(recentColors)
    }

    /**
     * If the picker has not been inflated yet, this sets isSettingView, which makes getCount
     * return 2, and the layout change is skipped.
     */
    fun setDefaultColorView() {
        if (colorPickerView == null) {
            isDefault = true
            isSettingView = true
            return
        } else {
            // Gives the picker a weight of 4 in its row, aligns the row to the right with 40px of
            // right padding, and shows the colour preview.
            val params = LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 4f)
            colorPickerView?.layoutParams = params
            (viewItem?.findViewById<View>(R.id.color_picker_linear_layout) as LinearLayout).gravity = Gravity.RIGHT
            viewItem?.findViewById<View>(R.id.color_picker_linear_layout)?.setPadding(0, 0, 40, 0)
            colorPreview?.visibility = View.VISIBLE
            colorPreview?.setBackgroundCircleColor(color)
            isDefault = false
        }
    }

    private fun setTabletView() {
        if (isTablet) {
            val params = LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            // Both panes get the same weight of 1, so they split the row equally side by side.
            colorPickerViewLayout!!.layoutParams = params
            gridViewLayout!!.layoutParams = params
        }

    }

    fun setColorPreview(color: Int) {
        colorPreview?.setBackgroundCircleColor(color)
    }

    /**
     * Affects only the tick inside the most recently inflated page.
     */
    fun showTickInPicker(visible: Boolean) {
        val tickView = viewItem?.findViewById<View>(R.id.tick_image)
        tickView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGridTickEnabled(gridTickEnabled: Boolean) {
        // The value is stored so that a deferred deselect in loadColors can reapply it to the
        // rebuilt adapters.
        this.gridTickEnabled = gridTickEnabled
        recentColorAdapter?.setIsTickEnabled(gridTickEnabled)
        sketchNoteColorsAdapter?.setIsTickEnabled(gridTickEnabled)
    }
}
