/*
 * Wires the object graph of the offline spreadsheet reader screen with Dagger. A builder collects
 * the reader activity, an AppCompatActivity and a parent view-model component, then builds a
 * component that links a provider for each view, presenter and helper the screen uses. Inputs
 * owned by the parent component come through small delegating providers, each of which calls one
 * accessor and rejects a null result. Screen-level objects are wrapped in DoubleCheck, so each is
 * created once per component and shared by every consumer. initialize only links providers;
 * nothing is built until inject or an accessor calls get, which then creates the needed objects
 * depth-first.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.offline.OfflineReaderActivity;
import com.zoho.sheet.android.offline.OfflineReaderActivity_MembersInjector;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineDocumentStateHandler_Factory;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel;
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadView_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineAdvanceSearchView;
import com.zoho.sheet.android.offline.feature.find.OfflineAdvanceSearchView_Factory;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchViewModel;
import com.zoho.sheet.android.offline.feature.find.OfflineSearchView_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListViewModel;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView_Factory;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener;
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetTabGestureListener_Factory;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadViewModel;
import com.zoho.sheet.android.offline.feature.sheetload.OfflineSheetLoadView_Factory;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView;
import com.zoho.sheet.android.offline.feature.toolbar.OfflineToolBarView_Factory;
import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.callmenu.CallView_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter_Factory;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentViewModel;
import com.zoho.sheet.android.reader.feature.formulabar.CellContentView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackViewModel;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager;
import com.zoho.sheet.android.reader.feature.grid.GridViewManager_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter_Factory;
import com.zoho.sheet.android.reader.feature.grid.GridViewViewModel;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.GridMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl;
import com.zoho.sheet.android.reader.feature.grid.data.SheetMetaDataImpl_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefPopupView_Factory;
import com.zoho.sheet.android.reader.feature.hyperlink.HrefViewModel;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView;
import com.zoho.sheet.android.reader.feature.imageincell.CellImageView_Factory;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionViewModel;
import com.zoho.sheet.android.reader.feature.multirange.MultiRangeSelectionView_Factory;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.note.NoteViewModel;
import com.zoho.sheet.android.reader.feature.note.NoteView_Factory;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter;
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel;
import com.zoho.sheet.android.reader.feature.ole.OlePresenter_Factory;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.selection.SelectionViewModel;
import com.zoho.sheet.android.reader.feature.selection.SelectionView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView_Factory;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter;
import com.zoho.sheet.android.reader.feature.sheetlist.SheetTabsAdapter_Factory;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.stateidentifier.DragAndDropMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FindMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormatPainterMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaBarEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FormulaEditMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.HardKeyEventHandlingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.HeadersEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.MultiSelectionMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.OcrMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.RangeSelectorMode;
import com.zoho.sheet.android.reader.feature.stateidentifier.SheetTabsEnabled;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarViewModel;
import com.zoho.sheet.android.reader.feature.statusbar.FunctionBarView_Factory;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarViewModel;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds no state, and the private constructor means it is never instantiated; builder() is the
 * only way in.
 */
public final class DaggerOfflineViewComponent {
  private DaggerOfflineViewComponent() {
  }

  /**
   * Each call returns a fresh Builder, so two reader screens built this way get two components and
   * two separate sets of scoped views and presenters.
   */
  public static OfflineViewComponent.Builder builder() {
    return new Builder();
  }

  /**
   * All three setters must be called before build(). They return this so the calls chain in any
   * order, and a repeated call simply replaces the earlier value.
   */
  private static final class Builder implements OfflineViewComponent.Builder {
    /**
     * The parent component supplies the workbook, rid, modes and view models. The built component
     * keeps a reference to it and queries it on demand; it does not copy values at build time.
     */
    private OfflineViewModelComponent offlineViewModelComponent;

    /**
     * The reader activity and the AppCompatActivity are separate bindings. The code does not
     * require them to be different objects, but they go to different consumers: only the offline
     * sheet list, the document state handler and the load view take the reader activity.
     */
    private OfflineReaderActivity offlineActivity;

    private AppCompatActivity activity;

    @Override
    public Builder offlineActivity(OfflineReaderActivity offlineActivity) {
      // Preconditions.checkNotNull throws NullPointerException at once for a null argument, so a
      // null never gets as far as build().
      this.offlineActivity = Preconditions.checkNotNull(offlineActivity);
      return this;
    }

    @Override
    public Builder activity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder viewModelComponent(OfflineViewModelComponent offlineViewModelComponent) {
      this.offlineViewModelComponent = Preconditions.checkNotNull(offlineViewModelComponent);
      return this;
    }

    @Override
    public OfflineViewComponent build() {
      // Each check throws IllegalStateException naming the missing type if its setter was never
      // called. For example, build() with only activity(...) set fails on OfflineReaderActivity,
      // because that check runs first.
      Preconditions.checkBuilderRequirement(offlineActivity, OfflineReaderActivity.class);
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(offlineViewModelComponent, OfflineViewModelComponent.class);
      // A new OfflineViewModule is created on every build. The builder has no setter for a module,
      // so callers cannot supply their own.
      return new OfflineViewComponentImpl(new OfflineViewModule(), offlineViewModelComponent, offlineActivity, activity);
    }
  }

  /**
   * Every provider field is assigned once in initialize and never reassigned. Scoped providers
   * cache their instance for as long as this component object lives, so a new component means new
   * views.
   */
  private static final class OfflineViewComponentImpl implements OfflineViewComponent {
    private final OfflineViewComponentImpl offlineViewComponentImpl = this;

    /**
     * Wraps the AppCompatActivity given to the builder. Almost every view and presenter below
     * receives it, and the module also derives the lifecycle owner from it.
     */
    private Provider<AppCompatActivity> activityProvider;

    /**
     * The module derives the lifecycle owner from activityProvider and the result is cached, so
     * every view that observes a view model uses the same owner.
     */
    private Provider<LifecycleOwner> provideLifeCycleOwnerProvider;

    private Provider<OfflineLoadViewModel> offlineLoadViewModelProvider;

    /**
     * The resource id is a mutable StringBuffer taken from the parent component. Consumers get
     * whatever rid() returns on each lookup; this component makes no copy.
     */
    private Provider<StringBuffer> ridProvider;

    private Provider<OfflineReaderActivity> offlineActivityProvider;

    private Provider<DocumentState> documentStateProvider;

    private Provider<GridViewViewModel> gridViewViewModelProvider;

    private Provider<Context> contextProvider;

    private Provider<Workbook> workbookProvider;

    private Provider<ResponseManager> responseManagerProvider;

    private Provider<DragAndDropMode> dragAndDropModeProvider;

    private Provider<FormulaEditMode> formulaEditModeProvider;

    private Provider<RangeSelectorMode> rangeSelectorModeProvider;

    private Provider<HeadersEnabled> headersEnabledProvider;

    private Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

    private Provider<CellImageViewModel> cellImageViewModelProvider;

    private Provider<CellImageView> cellImageViewProvider;

    private Provider<GridMetaDataImpl> gridMetaDataImplProvider;

    private Provider<SheetMetaDataImpl> sheetMetaDataImplProvider;

    private Provider<GridViewPresenter> gridViewPresenterProvider;

    private Provider<MultiSelectionMode> multiSelectionModeProvider;

    private Provider<EditMode> editModeProvider;

    private Provider<FormulaBarEnabled> formulaBarEnabledProvider;

    private Provider<GridViewManager> gridViewManagerProvider;

    private Provider<OfflineSheetLoadViewModel> offlineSheetLoadViewModelProvider;

    private Provider<OfflineSheetListViewModel> offlineSheetListViewModelProvider;

    private Provider<SheetListViewModel> sheetListViewModelProvider;

    private Provider<SheetTabsAdapter> sheetTabsAdapterProvider;

    private Provider<SelectionViewModel> selectionViewModelProvider;

    private Provider<ToolbarViewModel> toolbarViewModelProvider;

    private Provider<FindMode> findModeProvider;

    private Provider<FullscreenMode> fullscreenModeProvider;

    private Provider<FormatPainterMode> formatPainterModeProvider;

    private Provider<ToolbarView> toolbarViewProvider;

    private Provider<OlePresenterModel> olePresenterModelProvider;

    private Provider<OlePresenter> olePresenterProvider;

    private Provider<OcrMode> ocrModeProvider;

    private Provider<SelectionView> selectionViewProvider;

    private Provider<GridLayoutCallbackViewModel> gridLayoutCallbackViewModelProvider;

    private Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

    private Provider<SheetTabsEnabled> sheetTabsEnabledProvider;

    private Provider<OfflineSheetListView> offlineSheetListViewProvider;

    private Provider<OfflineSheetLoadView> offlineSheetLoadViewProvider;

    private Provider<OfflineToolBarView> offlineToolBarViewProvider;

    private Provider<CellContentViewModel> cellContentViewModelProvider;

    private Provider<CellContentView> cellContentViewProvider;

    private Provider<OfflineSearchViewModel> offlineSearchViewModelProvider;

    private Provider<MultiRangeSelectionViewModel> multiRangeViewModelProvider;

    private Provider<FunctionBarViewModel> functionBarViewModelProvider;

    private Provider<FunctionBarView> functionBarViewProvider;

    private Provider<MultiRangeSelectionView> multiRangeSelectionViewProvider;

    private Provider<HardKeyEventHandlingEnabled> hardKeyEventHandlingEnabledProvider;

    private Provider<OfflineAdvanceSearchView> offlineAdvanceSearchViewProvider;

    private Provider<OfflineSearchView> offlineSearchViewProvider;

    private Provider<ContextMenuViewModel> contextMenuViewModelProvider;

    private Provider<ContextMenuPresenter> contextMenuPresenterProvider;

    private Provider<SheetListView> sheetListViewProvider;

    private Provider<HrefViewModel> hrefViewModelProvider;

    private Provider<CallViewModel> callViewModelProvider;

    private Provider<CallView> callViewProvider;

    private Provider<NoteViewModel> noteViewModelProvider;

    private Provider<NoteView> noteViewProvider;

    private Provider<HrefPopupView> hrefPopupViewProvider;

    private Provider<OfflineSheetTabGestureListener> offlineSheetTabGestureListenerProvider;

    private Provider<OfflineDocumentStateHandler> offlineDocumentStateHandlerProvider;

    private Provider<OfflineLoadView> offlineLoadViewProvider;

    /**
     * Kept for injectOfflineReaderActivity, which reads rid, workbook and context straight from
     * the parent rather than through the delegating providers.
     */
    private final OfflineViewModelComponent offlineViewModelComponent;

    /**
     * The parent is stored before initialize runs, because injection later reads from this field.
     * All four arguments come from Builder.build(), which has already rejected missing values.
     */
    private OfflineViewComponentImpl(OfflineViewModule offlineViewModuleParam, OfflineViewModelComponent offlineViewModelComponentParam, OfflineReaderActivity offlineActivityParam, AppCompatActivity activityParam) {
      offlineViewModelComponent = offlineViewModelComponentParam;

      // Linking happens inside the constructor, so the component is fully wired before build()
      // returns it and no caller can see it half initialized.
      initialize(offlineViewModuleParam, offlineViewModelComponentParam, offlineActivityParam, activityParam);

    }

    /**
     * Assignment order is a rule here. Each factory captures the provider objects it is handed at
     * the moment it is created, so a field must be assigned before any line that passes it on.
     * Moving a line above its dependencies would hand a factory null, and the failure would only
     * show when that object is first requested.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final OfflineViewModule offlineViewModuleParam,
        final OfflineViewModelComponent offlineViewModelComponentParam,
        final OfflineReaderActivity offlineActivityParam, final AppCompatActivity activityParam) {
      // InstanceFactory returns the same activity object on every get and refuses a null instance.
      this.activityProvider = InstanceFactory.create(activityParam);
      // DoubleCheck memoizes the first result in a thread-safe way, so the module method runs at
      // most once for this component.
      this.provideLifeCycleOwnerProvider = DoubleCheck.provider(OfflineViewModule_ProvideLifeCycleOwnerFactory.create(offlineViewModuleParam, activityProvider));
      // Delegating providers like this one are not wrapped in DoubleCheck. Every get goes back to
      // the parent component, so whether consumers share one view model depends on how that
      // component supplies it.
      this.offlineLoadViewModelProvider = new OfflineLoadViewModelProvider(offlineViewModelComponentParam);
      this.ridProvider = new RidProvider(offlineViewModelComponentParam);
      this.offlineActivityProvider = InstanceFactory.create(offlineActivityParam);
      this.documentStateProvider = new DocumentStateProvider(offlineViewModelComponentParam);
      this.gridViewViewModelProvider = new GridViewViewModelProvider(offlineViewModelComponentParam);
      this.contextProvider = new ContextProvider(offlineViewModelComponentParam);
      this.workbookProvider = new WorkbookProvider(offlineViewModelComponentParam);
      this.responseManagerProvider = new ResponseManagerProvider(offlineViewModelComponentParam);
      this.dragAndDropModeProvider = new DragAndDropModeProvider(offlineViewModelComponentParam);
      this.formulaEditModeProvider = new FormulaEditModeProvider(offlineViewModelComponentParam);
      this.rangeSelectorModeProvider = new RangeSelectorModeProvider(offlineViewModelComponentParam);
      this.headersEnabledProvider = new HeadersEnabledProvider(offlineViewModelComponentParam);
      this.documentEditingEnabledProvider = new DocumentEditingEnabledProvider(offlineViewModelComponentParam);
      this.cellImageViewModelProvider = new CellImageViewModelProvider(offlineViewModelComponentParam);
      // CellImageView is linked before GridMetaDataImpl because metadata, GridViewPresenter and
      // GridViewManager all take its provider. Scoping gives all three the same CellImageView, and
      // cellImageView() returns it too.
      this.cellImageViewProvider = DoubleCheck.provider(CellImageView_Factory.create(provideLifeCycleOwnerProvider, cellImageViewModelProvider, activityProvider));
      // Grid metadata takes ten inputs: context, workbook, rid, response manager, five
      // parent-supplied mode or flag objects and the cell image view. ToolbarView, OlePresenter
      // and the offline toolbar later share this single cached instance.
      this.gridMetaDataImplProvider = DoubleCheck.provider(GridMetaDataImpl_Factory.create(contextProvider, workbookProvider, ridProvider, responseManagerProvider, dragAndDropModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, headersEnabledProvider, documentEditingEnabledProvider, cellImageViewProvider));
      this.sheetMetaDataImplProvider = DoubleCheck.provider(SheetMetaDataImpl_Factory.create(workbookProvider));
      // The presenter needs both metadata providers, so it must come after the two lines above it.
      // Almost every later view takes it, which makes it the hub most of the graph hangs from.
      this.gridViewPresenterProvider = DoubleCheck.provider(GridViewPresenter_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, ridProvider, gridMetaDataImplProvider, sheetMetaDataImplProvider, headersEnabledProvider, formulaEditModeProvider, cellImageViewProvider));
      this.multiSelectionModeProvider = new MultiSelectionModeProvider(offlineViewModelComponentParam);
      this.editModeProvider = new EditModeProvider(offlineViewModelComponentParam);
      this.formulaBarEnabledProvider = new FormulaBarEnabledProvider(offlineViewModelComponentParam);
      // GridViewManager needs the presenter and three more parent-supplied modes that are linked
      // just above it. Nearly every later view, the document state handler and the load view take
      // this manager.
      this.gridViewManagerProvider = DoubleCheck.provider(GridViewManager_Factory.create(provideLifeCycleOwnerProvider, gridViewViewModelProvider, activityProvider, gridViewPresenterProvider, multiSelectionModeProvider, editModeProvider, formulaBarEnabledProvider, gridMetaDataImplProvider, rangeSelectorModeProvider, formulaEditModeProvider, cellImageViewProvider));
      this.offlineSheetLoadViewModelProvider = new OfflineSheetLoadViewModelProvider(offlineViewModelComponentParam);
      this.offlineSheetListViewModelProvider = new OfflineSheetListViewModelProvider(offlineViewModelComponentParam);
      this.sheetListViewModelProvider = new SheetListViewModelProvider(offlineViewModelComponentParam);
      // The tabs adapter is scoped, so OfflineSheetListView, SheetListView and
      // OfflineSheetTabGestureListener all work on one adapter instance.
      this.sheetTabsAdapterProvider = DoubleCheck.provider(SheetTabsAdapter_Factory.create(sheetListViewModelProvider, activityProvider));
      this.selectionViewModelProvider = new SelectionViewModelProvider(offlineViewModelComponentParam);
      this.toolbarViewModelProvider = new ToolbarViewModelProvider(offlineViewModelComponentParam);
      this.findModeProvider = new FindModeProvider(offlineViewModelComponentParam);
      this.fullscreenModeProvider = new FullscreenModeProvider(offlineViewModelComponentParam);
      this.formatPainterModeProvider = new FormatPainterModeProvider(offlineViewModelComponentParam);
      // ToolbarView takes the same thirteen providers in the same order as OfflineToolBarView
      // below. The two are separate scoped instances but read the one ToolbarViewModel provider.
      this.toolbarViewProvider = DoubleCheck.provider(ToolbarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider));
      this.olePresenterModelProvider = new OlePresenterModelProvider(offlineViewModelComponentParam);
      // OlePresenter is linked after ToolbarView's inputs and before SelectionView, because
      // SelectionView, GridLayoutCallbackView, both sheet lists, MultiRangeSelectionView and the
      // search view all receive it.
      this.olePresenterProvider = DoubleCheck.provider(OlePresenter_Factory.create(provideLifeCycleOwnerProvider, olePresenterModelProvider, activityProvider, gridMetaDataImplProvider, gridViewPresenterProvider, findModeProvider, editModeProvider, rangeSelectorModeProvider, multiSelectionModeProvider, gridViewManagerProvider));
      this.ocrModeProvider = new OcrModeProvider(offlineViewModelComponentParam);
      // SelectionView takes fourteen providers, ToolbarView and OlePresenter among them, so it can
      // only be linked once both exist. In turn, ten later objects take it.
      this.selectionViewProvider = DoubleCheck.provider(SelectionView_Factory.create(provideLifeCycleOwnerProvider, selectionViewModelProvider, activityProvider, gridViewPresenterProvider, gridViewManagerProvider, dragAndDropModeProvider, toolbarViewProvider, olePresenterProvider, editModeProvider, fullscreenModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, multiSelectionModeProvider, ocrModeProvider));
      this.gridLayoutCallbackViewModelProvider = new GridLayoutCallbackViewModelProvider(offlineViewModelComponentParam);
      // GridLayoutCallbackView depends on SelectionView, ToolbarView and OlePresenter. It is then
      // passed to both sheet lists, the sheet load view, FunctionBarView, HrefPopupView and the
      // document state handler.
      this.gridLayoutCallbackViewProvider = DoubleCheck.provider(GridLayoutCallbackView_Factory.create(provideLifeCycleOwnerProvider, gridLayoutCallbackViewModelProvider, activityProvider, gridViewManagerProvider, ridProvider, multiSelectionModeProvider, selectionViewProvider, gridViewPresenterProvider, dragAndDropModeProvider, findModeProvider, rangeSelectorModeProvider, formulaEditModeProvider, toolbarViewProvider, ocrModeProvider, editModeProvider, olePresenterProvider));
      this.sheetTabsEnabledProvider = new SheetTabsEnabledProvider(offlineViewModelComponentParam);
      // The offline sheet list differs from SheetListView only in its first two inputs. It takes
      // the reader activity and the offline sheet-list view model where SheetListView takes the
      // lifecycle owner and SheetListViewModel; the other ten inputs match.
      this.offlineSheetListViewProvider = DoubleCheck.provider(OfflineSheetListView_Factory.create(offlineActivityProvider, offlineSheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
      // The sheet load view takes the offline sheet list, so this line has to stay below the one
      // that links it.
      this.offlineSheetLoadViewProvider = DoubleCheck.provider(OfflineSheetLoadView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, offlineSheetLoadViewModelProvider, gridViewManagerProvider, offlineSheetListViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider));
      // The offline toolbar later feeds the search view, the document state handler and the load
      // view. The plain ToolbarView goes to selection, callbacks, search, notes and link popups
      // instead.
      this.offlineToolBarViewProvider = DoubleCheck.provider(OfflineToolBarView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, toolbarViewModelProvider, ridProvider, gridViewManagerProvider, editModeProvider, findModeProvider, gridViewPresenterProvider, fullscreenModeProvider, gridMetaDataImplProvider, formulaBarEnabledProvider, formatPainterModeProvider, rangeSelectorModeProvider));
      this.cellContentViewModelProvider = new CellContentViewModelProvider(offlineViewModelComponentParam);
      // CellContentView is used only by the document state handler, which is linked near the end.
      this.cellContentViewProvider = DoubleCheck.provider(CellContentView_Factory.create(provideLifeCycleOwnerProvider, cellContentViewModelProvider, activityProvider, gridViewManagerProvider, editModeProvider, gridViewPresenterProvider, ridProvider, selectionViewProvider));
      this.offlineSearchViewModelProvider = new OfflineSearchViewModelProvider(offlineViewModelComponentParam);
      this.multiRangeViewModelProvider = new MultiRangeViewModelProvider(offlineViewModelComponentParam);
      this.functionBarViewModelProvider = new FunctionBarViewModelProvider(offlineViewModelComponentParam);
      // FunctionBarView is linked before MultiRangeSelectionView, which takes it, and before
      // OfflineSearchView, which takes both.
      this.functionBarViewProvider = DoubleCheck.provider(FunctionBarView_Factory.create(provideLifeCycleOwnerProvider, functionBarViewModelProvider, activityProvider, editModeProvider, findModeProvider, multiSelectionModeProvider, selectionViewProvider, gridLayoutCallbackViewProvider));
      this.multiRangeSelectionViewProvider = DoubleCheck.provider(MultiRangeSelectionView_Factory.create(provideLifeCycleOwnerProvider, multiRangeViewModelProvider, activityProvider, ridProvider, gridViewManagerProvider, multiSelectionModeProvider, formulaEditModeProvider, olePresenterProvider, editModeProvider, functionBarViewProvider, selectionViewProvider));
      this.hardKeyEventHandlingEnabledProvider = new HardKeyEventHandlingEnabledProvider(offlineViewModelComponentParam);
      // The advanced search view and OfflineSearchView read the same search view-model provider,
      // and the search view also takes this view as an input.
      this.offlineAdvanceSearchViewProvider = DoubleCheck.provider(OfflineAdvanceSearchView_Factory.create(provideLifeCycleOwnerProvider, offlineSearchViewModelProvider, ridProvider, activityProvider));
      // The search view has seventeen inputs and reaches both toolbars, the multi-range view and
      // the advanced search view. Every provider it names has already been assigned above it.
      this.offlineSearchViewProvider = DoubleCheck.provider(OfflineSearchView_Factory.create(activityProvider, provideLifeCycleOwnerProvider, offlineSearchViewModelProvider, ridProvider, olePresenterProvider, gridViewPresenterProvider, toolbarViewProvider, multiSelectionModeProvider, multiRangeSelectionViewProvider, functionBarViewProvider, gridViewManagerProvider, findModeProvider, formulaBarEnabledProvider, hardKeyEventHandlingEnabledProvider, selectionViewProvider, offlineToolBarViewProvider, offlineAdvanceSearchViewProvider));
      this.contextMenuViewModelProvider = new ContextMenuViewModelProvider(offlineViewModelComponentParam);
      // Besides the handler and the load view, ContextMenuPresenter is the only object given
      // DocumentState. NoteView and HrefPopupView take the presenter, so it is linked before them.
      this.contextMenuPresenterProvider = DoubleCheck.provider(ContextMenuPresenter_Factory.create(provideLifeCycleOwnerProvider, contextMenuViewModelProvider, activityProvider, gridViewPresenterProvider, selectionViewProvider, formulaEditModeProvider, ocrModeProvider, rangeSelectorModeProvider, editModeProvider, multiSelectionModeProvider, documentStateProvider));
      this.sheetListViewProvider = DoubleCheck.provider(SheetListView_Factory.create(provideLifeCycleOwnerProvider, sheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, gridViewManagerProvider, gridViewPresenterProvider, selectionViewProvider, gridLayoutCallbackViewProvider, olePresenterProvider, rangeSelectorModeProvider, headersEnabledProvider, sheetTabsEnabledProvider));
      this.hrefViewModelProvider = new HrefViewModelProvider(offlineViewModelComponentParam);
      this.callViewModelProvider = new CallViewModelProvider(offlineViewModelComponentParam);
      this.callViewProvider = DoubleCheck.provider(CallView_Factory.create(provideLifeCycleOwnerProvider, callViewModelProvider, activityProvider, ridProvider, editModeProvider));
      this.noteViewModelProvider = new NoteViewModelProvider(offlineViewModelComponentParam);
      // NoteView is linked before HrefPopupView because the popup receives it.
      this.noteViewProvider = DoubleCheck.provider(NoteView_Factory.create(provideLifeCycleOwnerProvider, noteViewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider));
      // HrefPopupView receives both the scoped CallView and the CallViewModel provider itself, so
      // it can reach the call view model without going through the view.
      this.hrefPopupViewProvider = DoubleCheck.provider(HrefPopupView_Factory.create(provideLifeCycleOwnerProvider, hrefViewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider));
      // The gesture listener takes both SheetListView and OfflineSheetListView, plus HrefPopupView
      // and the workbook, so it can only be linked after all of them.
      this.offlineSheetTabGestureListenerProvider = DoubleCheck.provider(OfflineSheetTabGestureListener_Factory.create(provideLifeCycleOwnerProvider, offlineSheetListViewModelProvider, activityProvider, sheetTabsAdapterProvider, workbookProvider, sheetListViewProvider, hrefPopupViewProvider, editModeProvider, formulaEditModeProvider, rangeSelectorModeProvider, offlineSheetListViewProvider));
      // The document state handler combines fifteen providers, including the offline toolbar,
      // search view, sheet list, cell content view and gesture listener. It is exposed through
      // offlineDocumentStateHandler() and injected into the activity.
      this.offlineDocumentStateHandlerProvider = DoubleCheck.provider(OfflineDocumentStateHandler_Factory.create(offlineActivityProvider, workbookProvider, offlineToolBarViewProvider, gridViewPresenterProvider, selectionViewProvider, gridViewManagerProvider, cellContentViewProvider, offlineSearchViewProvider, offlineSheetListViewProvider, documentEditingEnabledProvider, documentStateProvider, contextMenuPresenterProvider, offlineLoadViewModelProvider, gridLayoutCallbackViewProvider, offlineSheetTabGestureListenerProvider));
      // OfflineLoadView is linked last because it depends on the state handler, the sheet load
      // view and the offline toolbar. Requesting it first builds whichever scoped objects it
      // reaches.
      this.offlineLoadViewProvider = DoubleCheck.provider(OfflineLoadView_Factory.create(provideLifeCycleOwnerProvider, offlineLoadViewModelProvider, ridProvider, offlineActivityProvider, documentStateProvider, gridViewPresenterProvider, gridViewManagerProvider, offlineSheetLoadViewProvider, documentEditingEnabledProvider, offlineDocumentStateHandlerProvider, offlineToolBarViewProvider));
    }

    /**
     * Sets the activity's injectable fields in place. Calling it again on the same activity sets
     * the same cached load view and handler again, because both are scoped.
     */
    @Override
    public void inject(OfflineReaderActivity activity) {
      injectOfflineReaderActivity(activity);
    }

    @Override
    public OfflineDocumentStateHandler offlineDocumentStateHandler() {
      // Returns the component's single handler. Whichever runs first, this call or injection,
      // creates it together with its dependencies.
      return offlineDocumentStateHandlerProvider.get();
    }

    @Override
    public GridMetaDataImpl gridMetaDataImpl() {
      // This is the same GridMetaDataImpl that the presenter, the manager, both toolbars and
      // OlePresenter receive, so changes made through it are visible to all of them.
      return gridMetaDataImplProvider.get();
    }

    @Override
    public CellImageView cellImageView() {
      // This is the cached CellImageView that is also handed to grid metadata, the presenter and
      // the manager.
      return cellImageViewProvider.get();
    }

    /**
     * Steps run in this order: resource id and workbook first, read straight from the parent; then
     * the load view; then the handler; then the context. The method returns the same instance it
     * was given.
     */
    private OfflineReaderActivity injectOfflineReaderActivity(OfflineReaderActivity instance) {
      // checkNotNullFromComponent throws NullPointerException if the parent's rid() returns null,
      // so the activity never receives a null resource id from here.
      OfflineReaderActivity_MembersInjector.injectResourceId(instance, Preconditions.checkNotNullFromComponent(offlineViewModelComponent.rid()));
      OfflineReaderActivity_MembersInjector.injectWorkbook(instance, Preconditions.checkNotNullFromComponent(offlineViewModelComponent.workbook()));
      // The handler is scoped, so the instance set on the next line is the only one this component
      // ever creates. The activity and the load view therefore cannot end up holding different
      // handlers.
      OfflineReaderActivity_MembersInjector.injectDocLoadView(instance, offlineLoadViewProvider.get());
      OfflineReaderActivity_MembersInjector.injectOfflineDocumentStateHandler(instance, offlineDocumentStateHandlerProvider.get());
      // The context comes from the parent component, not from either activity given to the
      // builder.
      OfflineReaderActivity_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(offlineViewModelComponent.context()));
      return instance;
    }

    /**
     * Used by the document state handler and the load view.
     */
    private static final class OfflineLoadViewModelProvider implements Provider<OfflineLoadViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OfflineLoadViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OfflineLoadViewModel get() {
        // Asks the parent on every call with no caching here. A null result throws
        // NullPointerException here instead of reaching a consumer.
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.offlineLoadViewModel());
      }
    }

    /**
     * Looks up rid() again on each get. Eleven scoped objects take it, from grid metadata and the
     * presenter through CallView and the load view.
     */
    private static final class RidProvider implements Provider<StringBuffer> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      RidProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public StringBuffer get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.rid());
      }
    }

    /**
     * DocumentState reaches three consumers: ContextMenuPresenter, the document state handler and
     * the offline load view.
     */
    private static final class DocumentStateProvider implements Provider<DocumentState> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      DocumentStateProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public DocumentState get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.documentState());
      }
    }

    /**
     * Only GridViewPresenter and GridViewManager take the grid view model.
     */
    private static final class GridViewViewModelProvider implements Provider<GridViewViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      GridViewViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public GridViewViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.gridViewViewModel());
      }
    }

    /**
     * Only GridMetaDataImpl takes this provider. The activity's context field is filled by a
     * direct call to the same parent accessor.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      ContextProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.context());
      }
    }

    /**
     * The workbook feeds grid metadata, sheet metadata, the sheet tab gesture listener and the
     * document state handler. Injection also calls workbook() directly.
     */
    private static final class WorkbookProvider implements Provider<Workbook> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      WorkbookProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public Workbook get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.workbook());
      }
    }

    /**
     * GridMetaDataImpl is the only receiver of the response manager.
     */
    private static final class ResponseManagerProvider implements Provider<ResponseManager> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      ResponseManagerProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public ResponseManager get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.responseManager());
      }
    }

    /**
     * Goes to grid metadata, SelectionView and GridLayoutCallbackView.
     */
    private static final class DragAndDropModeProvider implements Provider<DragAndDropMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      DragAndDropModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public DragAndDropMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.dragAndDropMode());
      }
    }

    /**
     * Eight objects take this mode: grid metadata, the presenter, the manager, SelectionView,
     * GridLayoutCallbackView, MultiRangeSelectionView, ContextMenuPresenter and the gesture
     * listener.
     */
    private static final class FormulaEditModeProvider implements Provider<FormulaEditMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FormulaEditModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FormulaEditMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.formulaEditMode());
      }
    }

    /**
     * Eleven objects take this mode, among them both toolbars, both sheet lists, OlePresenter and
     * the gesture listener.
     */
    private static final class RangeSelectorModeProvider implements Provider<RangeSelectorMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      RangeSelectorModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public RangeSelectorMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.rangeSelectorMode());
      }
    }

    /**
     * Read by grid metadata, the presenter and both sheet list views.
     */
    private static final class HeadersEnabledProvider implements Provider<HeadersEnabled> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      HeadersEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public HeadersEnabled get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.headersEnabled());
      }
    }

    /**
     * Passed to grid metadata, NoteView, the document state handler and the load view.
     */
    private static final class DocumentEditingEnabledProvider implements Provider<DocumentEditingEnabled> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      DocumentEditingEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public DocumentEditingEnabled get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.documentEditingEnabled());
      }
    }

    /**
     * CellImageView is its only consumer, which is why it is linked immediately before that view.
     */
    private static final class CellImageViewModelProvider implements Provider<CellImageViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      CellImageViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public CellImageViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.cellImageViewModel());
      }
    }

    /**
     * Eight objects take this mode, including GridViewManager, OlePresenter, SelectionView, the
     * search view and ContextMenuPresenter.
     */
    private static final class MultiSelectionModeProvider implements Provider<MultiSelectionMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      MultiSelectionModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public MultiSelectionMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.multiSelectionMode());
      }
    }

    /**
     * Thirteen objects receive EditMode, from GridViewManager and both toolbars down to CallView,
     * HrefPopupView and the gesture listener.
     */
    private static final class EditModeProvider implements Provider<EditMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      EditModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public EditMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.editMode());
      }
    }

    /**
     * Read by GridViewManager, both toolbars and the offline search view.
     */
    private static final class FormulaBarEnabledProvider implements Provider<FormulaBarEnabled> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FormulaBarEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FormulaBarEnabled get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.formulaBarEnabled());
      }
    }

    /**
     * OfflineSheetLoadView is the sole consumer.
     */
    private static final class OfflineSheetLoadViewModelProvider implements Provider<OfflineSheetLoadViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OfflineSheetLoadViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OfflineSheetLoadViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.offlineSheetLoadViewModel());
      }
    }

    /**
     * Shared by the offline sheet list view and the sheet tab gesture listener.
     */
    private static final class OfflineSheetListViewModelProvider implements Provider<OfflineSheetListViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OfflineSheetListViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OfflineSheetListViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.offlineSheetListViewModel());
      }
    }

    /**
     * Feeds the sheet tabs adapter and SheetListView. Because the adapter is scoped, it holds
     * whatever instance the parent returned the first time it was built.
     */
    private static final class SheetListViewModelProvider implements Provider<SheetListViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      SheetListViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public SheetListViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.sheetListViewModel());
      }
    }

    /**
     * Only SelectionView takes it.
     */
    private static final class SelectionViewModelProvider implements Provider<SelectionViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      SelectionViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public SelectionViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.selectionViewModel());
      }
    }

    /**
     * Both ToolbarView and OfflineToolBarView read their view model through this one provider.
     */
    private static final class ToolbarViewModelProvider implements Provider<ToolbarViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      ToolbarViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public ToolbarViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.toolbarViewModel());
      }
    }

    /**
     * Six objects take FindMode: both toolbars, OlePresenter, GridLayoutCallbackView,
     * FunctionBarView and the offline search view.
     */
    private static final class FindModeProvider implements Provider<FindMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FindModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FindMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.findMode());
      }
    }

    /**
     * Read by both toolbars, SelectionView and NoteView.
     */
    private static final class FullscreenModeProvider implements Provider<FullscreenMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FullscreenModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FullscreenMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.fullscreenMode());
      }
    }

    /**
     * Only the two toolbars use it.
     */
    private static final class FormatPainterModeProvider implements Provider<FormatPainterMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FormatPainterModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FormatPainterMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.formatPainterMode());
      }
    }

    /**
     * OlePresenter is the only consumer.
     */
    private static final class OlePresenterModelProvider implements Provider<OlePresenterModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OlePresenterModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OlePresenterModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.olePresenterModel());
      }
    }

    /**
     * Passed to SelectionView, GridLayoutCallbackView and ContextMenuPresenter.
     */
    private static final class OcrModeProvider implements Provider<OcrMode> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OcrModeProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OcrMode get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.ocrMode());
      }
    }

    /**
     * Only GridLayoutCallbackView takes it.
     */
    private static final class GridLayoutCallbackViewModelProvider implements Provider<GridLayoutCallbackViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      GridLayoutCallbackViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public GridLayoutCallbackViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.gridLayoutCallbackViewModel());
      }
    }

    /**
     * Read by both sheet list views, which otherwise share most of their inputs.
     */
    private static final class SheetTabsEnabledProvider implements Provider<SheetTabsEnabled> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      SheetTabsEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public SheetTabsEnabled get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.sheetTabsEnabled());
      }
    }

    /**
     * CellContentView is its only consumer.
     */
    private static final class CellContentViewModelProvider implements Provider<CellContentViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      CellContentViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public CellContentViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.cellContentViewModel());
      }
    }

    /**
     * Shared by the advanced search view and OfflineSearchView.
     */
    private static final class OfflineSearchViewModelProvider implements Provider<OfflineSearchViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      OfflineSearchViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public OfflineSearchViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.offlineSearchViewModel());
      }
    }

    /**
     * The field and class use a shorter name than the type, but the accessor called here is
     * multiRangeViewModel(). MultiRangeSelectionView is the only consumer.
     */
    private static final class MultiRangeViewModelProvider implements Provider<MultiRangeSelectionViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      MultiRangeViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public MultiRangeSelectionViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.multiRangeViewModel());
      }
    }

    /**
     * Only FunctionBarView takes it.
     */
    private static final class FunctionBarViewModelProvider implements Provider<FunctionBarViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      FunctionBarViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public FunctionBarViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.functionBarViewModel());
      }
    }

    /**
     * Only the offline search view receives this flag.
     */
    private static final class HardKeyEventHandlingEnabledProvider implements Provider<HardKeyEventHandlingEnabled> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      HardKeyEventHandlingEnabledProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public HardKeyEventHandlingEnabled get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.hardKeyEventHandlingEnabled());
      }
    }

    /**
     * ContextMenuPresenter is the only consumer.
     */
    private static final class ContextMenuViewModelProvider implements Provider<ContextMenuViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      ContextMenuViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public ContextMenuViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.contextMenuViewModel());
      }
    }

    /**
     * HrefPopupView is the only consumer.
     */
    private static final class HrefViewModelProvider implements Provider<HrefViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      HrefViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public HrefViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.hrefViewModel());
      }
    }

    /**
     * Used by CallView and also passed directly to HrefPopupView.
     */
    private static final class CallViewModelProvider implements Provider<CallViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      CallViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public CallViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.callViewModel());
      }
    }

    /**
     * NoteView is the only consumer.
     */
    private static final class NoteViewModelProvider implements Provider<NoteViewModel> {
      private final OfflineViewModelComponent offlineViewModelComponent;

      NoteViewModelProvider(OfflineViewModelComponent offlineViewModelComponent) {
        this.offlineViewModelComponent = offlineViewModelComponent;
      }

      @Override
      public NoteViewModel get() {
        return Preconditions.checkNotNullFromComponent(offlineViewModelComponent.noteViewModel());
      }
    }
  }
}
