/*
 * Offline search bar. It opens the search view from the toolbar's find-and-replace menu option and
 * runs find next, previous and all through the offline find task. findUtil first registers an
 * observer on the view model's task observer. It then asks the view model to search, starting from
 * the main selection's start cell. When the task reports status 1 and request code 200, the
 * observer moves the selection to the sheet, row and column it returned.
 */
package com.zoho.sheet.android.offline.feature.find

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView
import com.zoho.sheet.android.offline.task.FindOfflineTask
import com.zoho.sheet.android.reader.feature.search.SearchView
import com.zoho.sheet.android.utils.JanalyticsEventConstants
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@OfflineViewScope
class OfflineSearchView @Inject
constructor(activity: AppCompatActivity, lifecycleOwner: LifecycleOwner, viewModel: OfflineSearchViewModel) :
        SearchView(activity, lifecycleOwner, viewModel) {

    val viewModel = viewModel

    @Inject
    lateinit var offlineToolBarView: OfflineToolBarView

    @Inject
    lateinit var advancedSearchView: OfflineAdvanceSearchView



    // Dagger calls injected methods after it has set the injected fields, so offlineToolBarView is
    // ready by the time this runs.
    @Inject
    override fun initView() {
        super.initView()
        // The safe call skips wiring when the menu view has no find-and-replace option.
        val v = offlineToolBarView.appbarMenuView.findViewById<View>(R.id.option_find_and_replace)
        v?.setOnClickListener(findViewClickListener)


    }

    // Shows the search bar, closes the app bar menu, then notifies each registered event listener
    // in order.
    private val findViewClickListener = View.OnClickListener { view ->
        setSearchViewVisibility(true)
        offlineToolBarView.dismissAppBarMenu()
        for (listener in eventListeners) {
            listener.onClickMenuOption()
        }
    }

    override fun findUtil(isNext: Boolean, findAction: Int) {
        val textToFind = findEditText?.getText().toString()
        // Only actions 1, 2 and 3 start a search. Any other action value does nothing.
        when (findAction) {
            // find next, find previous, find all
            1, 2, 3 -> {
                JanalyticsEventUtil.addEvent(JanalyticsEventConstants.FIND_ACTION, "zsandroid_editoractions")
                ZSLogger.LOGD("SearchView", "Offline engine find task ");
                viewModel.findOfflineTaskObserver.observe(activity as LifecycleOwner, findActionOfflineTaskObserver);
                // The search begins at the top-left cell of the main selection, with the match
                // case, match cell and traverse mode options held by the view model.
                viewModel.findAction(textToFind, isNext, viewModel.matchCase, viewModel.matchCell, viewModel.selectedTraverseMode, gridViewPresenter.mainSelectionBox.startRow, gridViewPresenter.mainSelectionBox.startCol)
            }
        }
    }

    // Only a task with status 1 is handled. Request code 200 moves the selection, -2 is only
    // logged, and any other code is ignored.
    private val findActionOfflineTaskObserver : Observer<FindOfflineTask> = Observer{ findOfflineTask ->
        if(findOfflineTask.taskStatus == 1) {
            if(findOfflineTask.getResult().requestCode == 200) {
                val column = findOfflineTask.getResult().newCol
                val row = findOfflineTask.getResult().newRow
                // A null sheet name is passed to changeSelection as an empty string.
                val sheetName = findOfflineTask.getResult().sheetName ?: ""
                val isNext = findOfflineTask.getResult().isNext
                if(findOfflineTask.getResult().newRow == -1 && findOfflineTask.getResult().newCol == -1) {
                    changeSelection(sheetName, row, column, isNext)
                } else {
                    changeSelection(sheetName, row, column, isNext)
                }
            } else if(findOfflineTask.getResult().requestCode == -2) {
                ZSLogger.LOGD("SearchView", "exception ")
            }
        }
    }

}
