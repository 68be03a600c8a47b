/*
 * Activity-scoped bindings for the reader screen. They are the LifecycleOwner and the
 * OnParsingCompleteListener, a ReaderInteractorImpl wired to the workbook, the response manager
 * and the views and presenters that show parsed results. Both are cached once per
 * ReaderViewComponent, so every injection point in one activity shares the same interactor.
 */
package com.zoho.sheet.android.di.reader

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.network.ReaderInteractorImpl
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.feature.comments.CommentsPresenter
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter
import com.zoho.sheet.android.reader.feature.note.NoteView
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.reader.feature.selection.SelectionView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sparkline.SparklineView
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView
import com.zoho.sheet.android.reader.model.OnParsingCompleteListener
import dagger.Module
import dagger.Provides

@Module
class ReaderViewModule {

    @ActivityScope
    @Provides
    fun provideLifeCycleOwner(activity: AppCompatActivity): LifecycleOwner {
        return activity
    }

    @ActivityScope
    @Provides
    fun provideParsingCompleteListener(
        activity: AppCompatActivity,
        workbook: Workbook,
        contextMenuPresenter: ContextMenuPresenter,
        functionBarView: FunctionBarView,
        gridViewPresenter: GridViewPresenter,
        olePresenter: OlePresenter,
        sheetListView: SheetListView,
        selectionView: SelectionView,
        sparklineView: SparklineView,
        commentsPresenter: CommentsPresenter,
        responseManager: ResponseManager,
        gridViewManager: GridViewManager,
        noteView: NoteView
    ): OnParsingCompleteListener {
        // apply sets every collaborator before the interactor is returned, so anything injected
        // with this listener receives it already wired. Adding a collaborator needs both a new
        // parameter here and a matching setter call.
        return ReaderInteractorImpl(activity).apply {
            this.workbook = workbook
            setContextMenuPresenter(contextMenuPresenter)
            setFunctionBarView(functionBarView)
            setGridViewPresenter(gridViewPresenter)
            setOlePresenter(olePresenter)
            setSheetListView(sheetListView)
            setSelectionView(selectionView)
            setSparklineView(sparklineView)
            setDisplayComments(commentsPresenter)
            setResponseManager(responseManager)
            this.gridViewManager = gridViewManager
            setNoteView(noteView)
        }
    }

    @ActivityScope
    fun provideOlePresenter(olePresenter: OlePresenter): OlePresenter {
        return olePresenter
    }

}
