/*
 * Runs drag-to-reorder for the sheet tab strip through ItemTouchHelper callbacks, allowing
 * horizontal drags only, with no swiping and no long-press start, so a drag begins only when
 * startDrag is called for a holder. Each drag step goes through onMove, which reorders the
 * adapter's shared sheet list in place, and then onMoved, which records that step's endpoints and
 * resets the dragged tab's elevation. onSelectedChanged compares the new action state with
 * lastObservedActionState. When a drag starts it highlights the tab and asks to switch to its
 * sheet, and when a drag ends after a move it sends a move-sheet action for the new index.
 */
package com.zoho.sheet.android.integration.editor.view.bottombar.sheettabs;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.userAction.SheetActionPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.Collections;
import java.util.List;

public class SheetTabDragHelperPreview extends ItemTouchHelper.Callback {

    ViewControllerPreview viewController;
    String resourceId;
    SheetTabsAdapterPreview adapter;
    /**
     * Previous action state, which onSelectedChanged uses to detect the IDLE to DRAG and DRAG to
     * IDLE transitions. It starts equal to ACTION_STATE_IDLE.
     */
    int lastObservedActionState=0;
    /**
     * ItemTouchHelper calls onMoved once per step, so movedPos and fromPos hold the endpoints of
     * the latest step only, not of the whole drag.
     */
    int movedPos;
    int fromPos;

    public SheetTabDragHelperPreview(String resourceId,ViewControllerPreview viewController, SheetTabsAdapterPreview adapter){

        this.resourceId=resourceId;
        this.viewController=viewController;
        this.adapter=adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // Lifts the tab only while the finger is still down, so the tab stays raised over its
        // neighbours while it is being dragged.
        if(actionState==ItemTouchHelper.ACTION_STATE_DRAG&&isCurrentlyActive){
            SheetTabsAdapterPreview.SheetTabViewHolder holder=(SheetTabsAdapterPreview.SheetTabViewHolder)viewHolder;
            holder.background.setElevation(SheetTabsAdapterPreview.hoveredSheetTabElevation);
        }
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        try {
            this.movedPos = toPos;
            this.fromPos = fromPos;
            ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(), "onMoved ");
            // onItemMove has already run for this step, so the item at toPos is the dragged sheet
            // itself.
            SheetPropertiesPreview sheetProperties = adapter.getSheetlist().get(toPos);
            // The dragged tab drops back to flat, unless it is the active sheet, which keeps the
            // raised active elevation.
            if (!ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetProperties.getSheetId())) {
                SheetTabsAdapterPreview.SheetTabViewHolder holder = (SheetTabsAdapterPreview.SheetTabViewHolder) viewHolder;
                holder.background.setElevation(0f);
            }
            else {
                SheetTabsAdapterPreview.SheetTabViewHolder holder = (SheetTabsAdapterPreview.SheetTabViewHolder) viewHolder;
                holder.background.setElevation(SheetTabsAdapterPreview.activeSheetTabElevation);
            }
            viewController.triggerHapticFeedback(20);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Always returning true tells ItemTouchHelper the move was accepted, which triggers
        // onMoved for this step.
        onItemMove(srcViewHolder.getAdapterPosition(),targetViewHolder.getAdapterPosition());
        return true;
    }

    public void onItemMove(int fromPosition, int toPosition) {

        ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(),"onItemMove "+ fromPosition+" "+toPosition);
        List<SheetPropertiesPreview> sheetlist = adapter.getSheetlist();

        // Moves the item by adjacent swaps and exchanges the two sheets' stored position values at
        // each swap, so those values keep following list order. For example, moving B from 1 to 3
        // in A0 B1 C2 D3 gives A C B D, then A C D B, with values 0 1 2 3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(sheetlist, i, i + 1);
                SheetPropertiesPreview sheetPropertiesPreview = sheetlist.get(i);
                SheetPropertiesPreview sheetPropertiesPreview2 = sheetlist.get(i + 1);
                int temp = sheetPropertiesPreview2.getPosition();
                sheetPropertiesPreview2.setPosition(sheetPropertiesPreview.getPosition());
                sheetPropertiesPreview.setPosition(temp);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(sheetlist, i, i - 1);
                SheetPropertiesPreview sheetPropertiesPreview = sheetlist.get(i);
                SheetPropertiesPreview sheetPropertiesPreview2 = sheetlist.get(i - 1);
                int temp = sheetPropertiesPreview2.getPosition();
                sheetPropertiesPreview2.setPosition(sheetPropertiesPreview.getPosition());
                sheetPropertiesPreview.setPosition(temp);
            }
        }
        // A single move notification animates the whole shift, because the item ends exactly at
        // toPosition and the items between move over by one.
        adapter.notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        ZSLoggerPreview.LOGD(SheetTabsPreview.class.getSimpleName(),"onSelectedChanged "+ actionState+" DRAG 2 IDLE 0");
        viewController.triggerHapticFeedback(20);

        // Drag start. setTabSelected runs changeStyle with highlight on, which sets the adapter's
        // currTabPos to this holder's position, so the next line reads the dragged sheet's id.
        // Only this branch uses viewHolder, because ItemTouchHelper passes null when the state
        // returns to idle.
        if(lastObservedActionState==ItemTouchHelper.ACTION_STATE_IDLE&&actionState==ItemTouchHelper.ACTION_STATE_DRAG){
            adapter.setTabSelected((SheetTabsAdapterPreview.SheetTabViewHolder) viewHolder,true);
            String sheetId=adapter.getSheetlist().get(adapter.getLastSelectedTabPosition()).getSheetId();
            viewController.sendSheetswitchRequest(sheetId,null);
        }
        // Drag end. The move is sent to the sheet action only if a step changed the position.
        // Resetting movedPos to fromPos afterwards stops a later drag with no movement from
        // sending it again.
        if(lastObservedActionState==ItemTouchHelper.ACTION_STATE_DRAG&&actionState==ItemTouchHelper.ACTION_STATE_IDLE&&movedPos!=fromPos){
            SheetPropertiesPreview sheetPropertiesPreview = adapter.getSheetlist().get(movedPos);
            adapter.notifyItemChanged(movedPos);
            SheetActionPreview action=new SheetActionPreview();
            action.moveSheet(viewController,resourceId,sheetPropertiesPreview.getSheetId(),sheetPropertiesPreview.getSheetName(),movedPos);
            movedPos=fromPos;
        }
        // Updated last so that both checks above compare against the state from before this
        // change.
        this.lastObservedActionState=actionState;
    }
}
