/*
 * Keeps the undo/redo history as an ArrayList plus a cursor that counts the actions before it.
 * Adding drops everything past the cursor; undo moves the cursor left and returns the action
 * there; redo returns the action at the cursor, then moves right. Removing an action before the
 * cursor shifts the cursor so it still points at the same next action.
 */
package com.zoho.sheet.android.integration.editor.model.snapshot.impl;

import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotActionHolderPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

import java.util.ArrayList;

public class SnapshotActionListHolderImplPreview implements SnapshotActionHolderPreview {

    private ArrayList<ActionObjectPreview> actionQueue;

    /**
     * Index of the next action to redo; it equals the list size when nothing has been undone.
     */
    int currentPosition;

    public SnapshotActionListHolderImplPreview() {
        actionQueue = new ArrayList<>();
        currentPosition = 0;
    }

    @Override
    public void addAction(ActionObjectPreview actionObject) {

        // drop the actions that were undone before adding the new one
        if(currentPosition != actionQueue.size()){
            // Example: with [a, b, c] and the cursor at 1 after two undos, b and c are cleared, d
            // is appended, and the cursor becomes 2 for [a, d].
            actionQueue.subList(currentPosition, actionQueue.size()).clear();
        }

        actionQueue.add(actionObject);
        currentPosition = actionQueue.size();
    }

    @Override
    public void remove(long qId) {
        // Only the first action with a matching id is removed. Example: with [a, b, c] and the
        // cursor at 2, removing a leaves [b, c] and cursor 1, so b is still undoable and c still
        // redoable.
        for(int i=0; i<actionQueue.size(); i++){
            if(actionQueue.get(i).getQActionId() == qId){
                actionQueue.remove(actionQueue.get(i));
                if(i < currentPosition){
                    updateCurrentPosition(-1);
                }
                break;
            }
        }
    }

    @Override
    public ActionObjectPreview undo() {
        // Expects the cursor above zero; at zero it becomes -1 and the get throws
        // IndexOutOfBoundsException.
        updateCurrentPosition(-1);
        return actionQueue.get(currentPosition);
    }

    @Override
    public ActionObjectPreview redo() {
        // Expects the cursor below the list size; otherwise the get throws before the cursor
        // moves.
        ActionObjectPreview redoObj = actionQueue.get(currentPosition);
        updateCurrentPosition(+1);
        return redoObj;
    }

    @Override
    public void updateCurrentPosition(int cPosition) {
        // Adds a delta to the cursor rather than setting it; the calls in this class pass -1 or
        // +1.
        currentPosition += cPosition;
    }

    @Override
    public void printList() {
        for(int i=0; i<actionQueue.size(); i++){
        }
    }
}
