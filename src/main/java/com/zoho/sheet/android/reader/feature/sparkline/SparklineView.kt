/*
 * Redraws sparkline cells after their data arrives. fetchForSparkline asks the view model to fetch
 * data for the current viewport. The observer registered in init then counts successful sparkline
 * results. When the count reaches the number of requested ranges, the grid areas of the active
 * sheet's sparkline destination ranges are redrawn on the UI thread, and that list is cleared.
 */
package com.zoho.sheet.android.reader.feature.sparkline

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.FetchDataUtil
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named
import com.zoho.sheet.android.reader.feature.result

@ActivityScope
class SparklineView @Inject constructor(owner: LifecycleOwner, viewModel: SparklineViewModel) : ZSBaseView<SparklineViewModel>(owner, viewModel) {


    /**
     * Counts successful sparkline fetch results since the last redraw; it resets to 0 when it
     * reaches rangesLength.
     */
    var count = 0

    @Inject
    lateinit var gridViewPresenter: GridViewPresenter

    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    @Inject
    lateinit var formulaBarEnabled : FormulaBarEnabled

    var viewModel: SparklineViewModel = viewModel

    override fun onPropertyChanged(sender: Observable, propertyId: Int) {

    }
    override fun init() {
        // The activity serves as the lifecycle owner for this observation; results only reach
        // fetchdataActionObserver after init has run.
        viewModel.fetchDataObserver.observe(activity as LifecycleOwner, fetchdataActionObserver)
    }


    /**
     * Only results with taskStatus 1 are looked at. Code 200 advances the count when the result is
     * a sparkline fetch, code -2 is only logged, and any other code is ignored.
     */
    private val fetchdataActionObserver = Observer<FetchDataTask> { t ->
        if (t != null) {
            if (t.taskStatus == 1) {
                if (t.result.requestCode == 200) {
                    if (t.result.isSparklineFetch) {
                        count++
                        ZSLogger.LOGD("FetchRangeData", "FetchRangeData >> "+count+"  ==  "+t.result.rangesLength)
                        // redraw only once every requested range has been fetched
                        if (count == t.result.rangesLength) {
                            count = 0
                            activity.runOnUiThread { checkForSparklineUiUpdate() }
                        }
                    }
                }
                else if (t.result.requestCode == -2) {
                    ZSLogger.LOGD("SparklineView", "exception ")
                }

            }
        }
    }


    /**
     * Redraws the rectangle of each destination range, then clears the sheet's list so the same
     * ranges are not redrawn next time; a null or empty list does nothing.
     */
    private fun checkForSparklineUiUpdate() {
        val sparkLineRanges = viewModel.getSparklineRanges()
        if (sparkLineRanges != null && sparkLineRanges.isNotEmpty()) {
            for (index in sparkLineRanges.indices) {
                val sparklineRange = sparkLineRanges.get(index)
                gridViewPresenter.updateGridArea(sparklineRange.startRow, sparklineRange.startCol, sparklineRange.endRow,
                    sparklineRange.endCol)
            }
            viewModel.getSheet()?.clearSparklineDestiRange()
        }

    }

    fun fetchForSparkline () {
        // Passed as a string: "false" when the formula bar is visible, "true" otherwise.
        val isUpdateFormulaData = if (formulaBarEnabled.isVisible) "false" else "true"
        val fetchDataCount: Int = FetchDataUtil.fetchDataCounter

        // No fetch is started when the presenter returns null boundaries.
        gridViewPresenter.getViewportBoundaries().let { boundaries ->
            if (boundaries != null) {
                viewModel.fetchDataAction(isUpdateFormulaData, fetchDataCount, boundaries)
            }
        }
    }

}
