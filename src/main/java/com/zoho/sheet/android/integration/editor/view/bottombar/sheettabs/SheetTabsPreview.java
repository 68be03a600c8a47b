/*
 * Keeps a horizontal RecyclerView of sheet tabs in step with the workbook model and forwards tab
 * taps and sheet switches to the rest of the editor. The constructor wires the adapter, drag
 * helper and a GestureDetector; an item touch listener only feeds touches to that detector, whose
 * single-tap handler reports the tapped sheet to the event listener. Most change handlers post to
 * the UI thread through the activity, edit the adapter's own sheet list in place, send item-level
 * notifications and then tell the formula bar controller. The adapter's list and its activeSheetId
 * are shared state changed both here and inside the adapter, so list indexes here are the adapter
 * positions used in notify calls. Switching goes out through the view controller, and
 * onSheetSwitched moves the tab selection afterwards.
 */
package com.zoho.sheet.android.integration.editor.view.bottombar.sheettabs;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.userAction.SheetActionPreview;
import com.zoho.sheet.android.integration.editor.userAction.SwitchSheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SheetTabsPreview {
    /**
     * Used as the log tag by deleteSheet, onSheetSwitched and hideSheet; other methods log under
     * the simple class name.
     */
    public static String tag = "SheetTabsPreview";

    RecyclerView recyclerView;
    /**
     * Its getSheetlist() is read and changed directly by this class, so every add or remove here
     * must be followed by the matching notify call on the same index.
     */
    SheetTabsAdapterPreview adapter;
    String resourceId;
    ViewControllerPreview viewController;
    EditorActivityPreview activity;
    /**
     * Receives moves from moveSheet through onItemMove(from, to).
     */
    SheetTabDragHelperPreview dragHelper;

    View sheetTabLayout;
    Context context;
    SheetTabEventListenerPreview sheetTabEventListener;
    /**
     * Fed every intercepted touch of the RecyclerView; it only observes and never consumes events.
     */
    GestureDetector gDetector;

    public SheetTabsPreview(String resourceId, EditorActivityPreview activity, ViewControllerPreview viewControllerPreview, View sheetTabLayout, SheetTabEventListenerPreview sheetTabEventListener) {
        this.activity = activity;
        this.viewController = viewControllerPreview;
        this.resourceId = resourceId;
        this.sheetTabLayout = sheetTabLayout;
        // Context comes from the inflated tab layout and is shared by the layout manager and the
        // gesture detector.
        this.context = sheetTabLayout.getContext();
        recyclerView = (RecyclerView) sheetTabLayout.findViewById(R.id.rv_sheet_tabs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.sheetTabEventListener = sheetTabEventListener;
        // Starts with an empty list; refreshListing fills it later.
        adapter = new SheetTabsAdapterPreview(resourceId, viewControllerPreview, recyclerView, new ArrayList<SheetPropertiesPreview>());
        recyclerView.setAdapter(adapter);

        dragHelper = new SheetTabDragHelperPreview(resourceId, viewControllerPreview, adapter);

        // The gesture detector has to be assigned before any touch reaches onItemTouchListener,
        // which calls it unconditionally.
        gDetector = new GestureDetector(this.context, new CustomGestureListener(recyclerView, adapter, resourceId, viewControllerPreview));
        // onItemTouchListener is a field initializer, so it is already set when the constructor
        // body reaches this call.
        addItemTouchListener();
    }

    /**
     * Inner (non-static) class, so besides its own copies of the recycler view and adapter it also
     * reaches the outer sheetTabEventListener.
     */
    class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        RecyclerView recyclerView;
        SheetTabsAdapterPreview adapter;
        String resourceId;
        ViewControllerPreview viewController;

        public CustomGestureListener(RecyclerView recyclerView, SheetTabsAdapterPreview adapter, String resourceId, ViewControllerPreview viewControllerPreview) {
            this.recyclerView = recyclerView;
            this.adapter = adapter;
            this.resourceId = resourceId;
            this.viewController = viewControllerPreview;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Maps the tap point to the tab view under it; a tap on empty space after the last tab
            // gives null and the tap is not handled.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                int adapterPosition = recyclerView.getChildAdapterPosition(view);
                // NO_POSITION comes back for a child that is no longer bound to an adapter item,
                // such as one being removed, and such taps are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    SheetPropertiesPreview sheetProperty = adapter.getSheetlist().get(adapterPosition);
                    // A tap counts as a reselect only when the adapter already has an active sheet
                    // and it is the tapped one; with a null activeSheetId it stays false.
                    boolean isReselect = false;
                    if (adapter.activeSheetId != null) {
                        if (adapter.activeSheetId.equals(sheetProperty.getSheetId())) {
                            isReselect = true;
                        } else {
                            isReselect = false;
                        }
                    }
                    final View sheetNameTextView = view.findViewById(R.id.sheet_tab_selector);
                    UtilPreview.showRipple(sheetNameTextView);
                    // The listener gets the tab view too, so it can anchor UI to the tapped tab.
                    sheetTabEventListener.onSingleTap(sheetProperty, isReselect, view);
                    return true;
                }

            }
            return false;
        }

        /**
         * Taps are handled in onSingleTapUp, which fires on finger up; returning false here means
         * the delayed confirmation adds nothing.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }



    public void addItemTouchListener() {
        recyclerView.addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * Returning false from onInterceptTouchEvent leaves scrolling and child touch handling to the
     * RecyclerView, so onTouchEvent below is never sent events by this listener.
     */
    private RecyclerView.OnItemTouchListener onItemTouchListener =
            new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    gDetector.onTouchEvent(e);
                    return false;
                }


                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {


                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            };

    /**
     * Unlike most methods here it does not post itself, so callers must already be on the UI
     * thread.
     */
    @UiThread
    public void refreshListing(List<SheetPropertiesPreview> sheetProperties) {
        adapter.updateList(sheetProperties);
        try {
            // The list is replaced before this lookup, so a NullException from the workbook still
            // leaves the new tabs shown, just without scrolling.
            String sheetId = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId();
            int pos = 0;
            // The index in sheetProperties is used as the scroll target; when no entry matches the
            // active sheet no scroll happens.
            for (SheetPropertiesPreview sheetProperty : sheetProperties) {
                if (sheetProperty.getSheetId().equals(sheetId)) {
                    recyclerView.scrollToPosition(pos);
                    break;
                }
                pos++;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the adapter's current list; returns RecyclerView.NO_POSITION (-1) when the
     * sheet has no tab.
     */
    private int getAdapterPositionForSheetId(String sheetId) {
        int position = 0;
        for (SheetPropertiesPreview sheetProperty : adapter.getSheetlist()) {
            if (sheetProperty.getSheetId().equals(sheetId)) {
                return position;
            }
            position++;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The executed action id and switch decision are read on the calling thread, while the tab
     * itself is added inside the posted runnable.
     */
    public void insertSheet(final String sheetId) {

        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            final String executedActionId = Long.toString(workbook.getExecutedActionId());
            // switchSheet is true only when the user profile's transient action holder still lists
            // the workbook's last executed action id; that decides whether the new sheet also
            // becomes the active tab.
            final boolean switchSheet = ZSheetContainerPreview.getUserProfile(workbook.getResourceId()).getSheetTransientActionHolder().isActionIdAvailable(executedActionId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
                        // The workbook's ordered list gives the new sheet's index, which is used
                        // directly when it falls inside the adapter's current size.
                        ArrayList<SheetPropertiesPreview> sheetPropertiesList = workbook.getOrderedSheetPropertiesList();
                        int position = 0;
                        for (SheetPropertiesPreview sheetProperty : sheetPropertiesList) {
                            if (sheetProperty.getSheetId().equals(sheetId)) {
                                // An index at or past the adapter size is placed by comparing
                                // getPosition values instead. Example: tabs with positions 0, 2, 5
                                // and a new sheet at ordered index 4 with position 3; the walk
                                // stops at the tab with position 5 and inserts at index 2.
                                if(position >= adapter.getSheetlist().size()) {
                                    // find the first tab placed after the new sheet, otherwise fall back
                                    int index = position;
                                    position = 0;
                                    // If no tab has a larger position, index was set to the list
                                    // size on the first pass, so the sheet is appended; with an
                                    // empty adapter list the loop exits at once and the ordered
                                    // index is kept.
                                    while(true) {
                                        if(position >= adapter.getSheetlist().size()) {
                                            position=index;
                                            break;
                                        }
                                        SheetPropertiesPreview sheetProp = adapter.getSheetlist().get(position);
                                        if(sheetProperty.getPosition() < sheetProp.getPosition()) {
                                            break;
                                        }
                                        index=adapter.getSheetlist().size();
                                        position++;
                                    }
                                }
                                // The list must change before notifyItemInserted so the item count
                                // the RecyclerView reads matches the notification.
                                adapter.getSheetlist().add(position, sheetProperty);
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(), "insertSheet " + adapter.getSheetlist().size() + " " + sheetPropertiesList.size());
                                if (switchSheet) {
                                    // Clears the highlight of the previously selected tab and sets
                                    // activeSheetId before the insert notification, so the new tab
                                    // binds as the active one.
                                    if (adapter.currentlySelectedTab != null) {
                                        adapter.setTabSelected(adapter.currentlySelectedTab, adapter.currTabPos, false);
                                    }
                                    adapter.activeSheetId = sheetId;
                                    setAddSheetActionEnabled(true);
                                }
                                adapter.notifyItemInserted(position);
                                // Scrolls only for a switching insert whose index lies outside the
                                // first-to-last visible range; otherwise the current scroll is
                                // kept.
                                if ((layoutManager.findFirstVisibleItemPosition() <= position && layoutManager.findLastVisibleItemPosition() >= position) == false
                                        && switchSheet) {
                                    ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(), "insertSheet scrolling to position");
                                    recyclerView.scrollToPosition(position);
                                }
                                // Leaves the loop as soon as the sheet is placed. The
                                // workbook list is walked only to find this sheet's ordered index.
                                break;
                            }
                            position++;
                        }
                    } catch (WorkbookPreview.NullException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the sheet was found in the ordered list and even after a
                    // NullException.
                    viewController.getFormulaBarController().notifySheetListChanged();
                }
            });

            // runOnUiThread runs the runnable at once when already on the UI thread, so in that
            // case the tab exists before this switch request; from another thread the two may run
            // in either order.
            if (switchSheet) {
                // The matched action id is removed from the holder before the switch request is
                // sent.
                ZSheetContainerPreview.getUserProfile(workbook.getResourceId()).getSheetTransientActionHolder().removeSheetActionId(executedActionId);
                new SwitchSheetActionPreview(viewController).switchSheet(resourceId, sheetId, null);
                viewController.getFormulaBarController().updateEditingStatus();
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }


    public void deleteSheet(final String sheetId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A clipboard entry copied from this sheet with server clip type "Sheet" is
                // dropped so it cannot be pasted after the sheet is gone.
                if (SpreadsheetHolderPreview.getInstance().getClipObject() != null) {
                    if (SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId().equals(sheetId) && SpreadsheetHolderPreview.getInstance().getServerClipType().equals("Sheet")) {
                        SpreadsheetHolderPreview.getInstance().setClipObject(null);
                    }
                }
                try {
                    // Read before the removal so the code knows whether the active tab is going
                    // away and another must be chosen.
                    boolean switchSheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId);
                    int adapterPosition = 0;
                    for (Iterator<SheetPropertiesPreview> iterator = adapter.getSheetlist().iterator(); iterator.hasNext(); ) {
                        SheetPropertiesPreview sheetProperty = iterator.next();
                        if (sheetProperty.getSheetId().equals(sheetId)) {
                            iterator.remove();
                            // The iterator removal comes first so the adapter count is one lower
                            // when the removal is notified.
                            adapter.notifyItemRemoved(adapterPosition);
                            if (switchSheet) {
                                ZSLoggerPreview.LOGD(tag, "deleteSheet " + adapterPosition);
                                // The neighbour that slid into the freed index becomes active, or
                                // the previous tab when the last one was removed. Example: tabs A,
                                // B, C with C active; removing index 2 leaves size 2, so index 1
                                // picks B.
                                if (adapterPosition == adapter.getSheetlist().size()) {
                                    ZSLoggerPreview.LOGD(tag, "deleteSheet decrement");
                                    adapterPosition--;
                                }
                                // The holder lookup is only logged; the actual selection change
                                // happens through the switch request that follows.
                                SheetTabsAdapterPreview.SheetTabViewHolder holder = (SheetTabsAdapterPreview.SheetTabViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
                                ZSLoggerPreview.LOGD(tag, "deleteSheet holder " + holder);
                                ZSLoggerPreview.LOGD(tag, "deleteSheet " + adapter.getSheetlist().get(adapterPosition).getSheetName());
                                // Goes through the bottom bar's sheet tabs, which sends the switch
                                // request to the view controller like switchSheet below.
                                viewController.getBottomBarController().getSheetTabs().switchSheet(adapter.getSheetlist().get(adapterPosition).getSheetId(), null);
                            }
                            break;
                        }
                        adapterPosition++;
                    }
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
                viewController.getFormulaBarController().notifySheetListChanged();
                viewController.getFormulaBarController().updateEditingStatus();
            }
        });
    }

    /**
     * toPos is read as an index in the adapter's current list before the sheet's own index is
     * looked up.
     */
    public void moveSheet(final String sheetId, final int toPos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean toMove = true;
                // When the tab at toPos is already this sheet there is nothing to move.
                if (adapter.getSheetlist().get(toPos).getSheetId().equals(sheetId)) {
                    toMove = false;
                }
                if (toMove) {
                    ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(), "moveSheet moving");
                    int currPos = 0;
                    for (SheetPropertiesPreview sheetProperty : adapter.getSheetlist()) {
                        if (sheetProperty.getSheetId().equals(sheetId)) {
                            // The return skips the formula bar calls below, so they run only when
                            // no move is made or the sheet has no tab.
                            dragHelper.onItemMove(currPos, toPos);
                            return;
                        }
                        currPos++;
                    }
                }
                viewController.getFormulaBarController().notifySheetListChanged();
                viewController.getFormulaBarController().updateEditingStatus();
            }
        });
    }

    public void renameSheet(final String sheetId, final String newName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keeps a sheet-type clipboard entry copied from this sheet showing the new name.
                if (SpreadsheetHolderPreview.getInstance().getClipObject() != null) {
                    if (SpreadsheetHolderPreview.getInstance().getClipObject().getSheetId().equals(sheetId) && SpreadsheetHolderPreview.getInstance().getServerClipType().equals("Sheet")) {
                        SpreadsheetHolderPreview.getInstance().getClipObject().setSheetName(newName);
                    }
                }
                int adapterPosition = 0;
                for (SheetPropertiesPreview sheetProperty : adapter.getSheetlist()) {
                    if (sheetProperty.getSheetId().equals(sheetId)) {
                        sheetProperty.setSheetName(newName);
                        // Only the renamed tab is rebound, at the index found by the scan.
                        adapter.notifyItemChanged(adapterPosition);
                        break;
                    }
                    adapterPosition++;
                }
                viewController.getFormulaBarController().notifySheetListChanged();
            }
        });
    }

    public void onSheetTabColorChanged(final String sheetId, final String tabColor) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int adapterPosition = 0;
                for (SheetPropertiesPreview sheetProperty : adapter.getSheetlist()) {
                    if (sheetProperty.getSheetId().equals(sheetId)) {
                        sheetProperty.setTabcolor(tabColor);
                        adapter.notifyItemChanged(adapterPosition);
                        // The return on a match skips notifySheetListChanged, so that call runs
                        // only when no tab has this id.
                        return;
                    }
                    adapterPosition++;
                }
                viewController.getFormulaBarController().notifySheetListChanged();
            }
        });
    }

    public void setInsertActionVisibility(int gone) {
    }

    public void setAddSheetActionEnabled(boolean b) {
    }

    public void createNewSheet() {
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            // Passes the active sheet's id and name and two flags to SheetActionPreview; this
            // method adds no tab itself.
            new SheetActionPreview().insertSheet(viewController, resourceId, workbook.getActiveSheetId(), workbook.getActiveSheet().getName(), true, false);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public void protectedSheetsRefresh() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinds every tab, since protection status can change on any sheet, then
                // refreshes the editing status.
                adapter.notifyDataSetChanged();
                viewController.getFormulaBarController().updateEditingStatus();
            }
        });
    }

    public void onSheetLocked(final String sheetId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the adapter updates tab views; locking and
                // unlocking share this call and differ only in the flag.
                adapter.setAsLocked(sheetId, true);
            }
        });
    }

    public void onSheetUnlocked(final String sheetId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setAsLocked(sheetId, false);
            }
        });
    }

    public void setSheetTabDragEnabled(boolean b) {
    }

    /**
     * Only sends the switch request; the tab selection is moved by onSheetSwitched, not here.
     */
    public void switchSheet(String sheetId, @Nullable SwitchSheetActionPreview.SheetSwitchListener sheetSwitchListener) {
        viewController.sendSheetswitchRequest(sheetId, sheetSwitchListener);
    }

    /**
     * Not posted to the UI thread, so it changes the RecyclerView on whatever thread calls it.
     */
    public void onSheetSwitched(String sheetId) {
        // Grid scrolling is stopped before the top view is told of the tab switch.
        viewController.getGridController().getTopView().stopScrolling();
        viewController.getGridController().getTopView().notifySheetTabSwitch();
        int adaptorPosition = getAdapterPositionForSheetId(sheetId);
        SheetTabsAdapterPreview.SheetTabViewHolder holder = (SheetTabsAdapterPreview.SheetTabViewHolder) recyclerView.findViewHolderForAdapterPosition(adaptorPosition);
        ZSLoggerPreview.LOGD(tag,"switchSheet "+holder + " "+adaptorPosition);
        // A null holder means the tab is not currently bound, for example scrolled out of view or
        // not found; then the active id is stored, all tabs rebind and the list scrolls to it.
        if(holder == null){
            adapter.activeSheetId=sheetId;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adaptorPosition);
        }
        else {
            // With a bound holder only that tab's selection is updated in place.
            adapter.setTabSelected(holder, adaptorPosition, true);
        }
        viewController.getFormulaBarController().updateEditingStatus();
    }

    /**
     * Follows deleteSheet step by step, without the clipboard handling; its log lines reuse the
     * deleteSheet text.
     */
    public void hideSheet(final String sheetId) {

        ZSLoggerPreview.LOGD(tag,"HIDE SHEET "+sheetId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean switchSheet = ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId);
                    int adapterPosition = 0;
                    for (Iterator<SheetPropertiesPreview> iterator = adapter.getSheetlist().iterator(); iterator.hasNext(); ) {
                        SheetPropertiesPreview sheetProperty = iterator.next();
                        if (sheetProperty.getSheetId().equals(sheetId)) {
                            iterator.remove();
                            adapter.notifyItemRemoved(adapterPosition);
                            if (switchSheet) {
                                ZSLoggerPreview.LOGD(tag, "deleteSheet " + adapterPosition);
                                // After removing the last tab the previous one is chosen;
                                // otherwise the tab now at the same index becomes active.
                                if (adapterPosition == adapter.getSheetlist().size()) {
                                    ZSLoggerPreview.LOGD(tag, "deleteSheet decrement");
                                    adapterPosition--;
                                }
                                SheetTabsAdapterPreview.SheetTabViewHolder holder = (SheetTabsAdapterPreview.SheetTabViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
                                ZSLoggerPreview.LOGD(tag, "deleteSheet holder " + holder);
                                ZSLoggerPreview.LOGD(tag, "deleteSheet " + adapter.getSheetlist().get(adapterPosition).getSheetName());
                                viewController.getBottomBarController().getSheetTabs().switchSheet(adapter.getSheetlist().get(adapterPosition).getSheetId(), null);
                            }
                            break;
                        }
                        adapterPosition++;
                    }
                } catch (WorkbookPreview.NullException e) {
                    e.printStackTrace();
                }
                viewController.getFormulaBarController().notifySheetListChanged();
                viewController.getFormulaBarController().updateEditingStatus();
            }
        });
    }

    /**
     * Processes the ids from last to first; each one goes through insertSheet and its own
     * placement and switch logic, so for ids a then b, b is inserted first.
     */
    public void unhideSheet(String[] sheetIdToUnhide) {
        for(int i=sheetIdToUnhide.length-1;i>=0;i--){
            insertSheet(sheetIdToUnhide[i]);
        }
    }
}
