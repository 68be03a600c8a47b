/*
 * Drives undo/redo by pairing a history list with counters that decide whether undo or redo is
 * allowed. The counters and the list cursor move in separate calls. undo() and redo() only change
 * the counters, while getUndoObj() and getRedoObj() move the cursor and return the action, so each
 * pair must be called together to stay in step. Adding or removing an action updates both.
 */
package com.zoho.sheet.android.integration.editor.model.snapshot.impl;

import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotActionHolderPreview;
import com.zoho.sheet.android.integration.editor.model.snapshot.SnapshotManagerPreview;
import com.zoho.sheet.android.integration.editor.userAction.actionObject.ActionObjectPreview;

public class SnapshotManagerImplPreview implements SnapshotManagerPreview {

    class UndoRedoCounter{
        private int undoCount;
        private int redoCount;
        public UndoRedoCounter() {
            undoCount = 0;
            redoCount = 0;
        }

        /**
         * Undo depth is capped at 10 while the list keeps every action, so after 12 additions only
         * 10 undos are reported possible. Any new action clears the redo count.
         */
        public void addAction(){
            if(undoCount < 10){
                undoCount++;
            }

            redoCount = 0;
        }

        /**
         * Moves one step from the undo count to the redo count, and does nothing when the undo
         * count is zero; redo() below is the mirror image.
         */
        public void undo(){
            if(undoCount > 0){
                redoCount++;
                undoCount--;
            }
        }

        public void redo(){
            if(redoCount > 0){
                undoCount++;
                redoCount--;
            }
        }

        public boolean isUndoPossible(){
            return undoCount>0 ? true : false;
        }

        public boolean isRedoPossible(){
            return redoCount>0 ? true : false;
        }

        /**
         * Removing an action takes away one undo step and clears all redo steps, whether or not
         * the removed action lay before the list cursor.
         */
        public void removeObject() {
            if(undoCount > 0) {
                undoCount--;
            }
            redoCount = 0;
        }
    }

    private SnapshotActionHolderPreview actionList;
    private UndoRedoCounter undoRedoCounter;

    /**
     * Only set and read through setLastAction and getLastAction; no other method here touches it.
     */
    private ActionObjectPreview lastActionObj;

    public SnapshotManagerImplPreview() {
        undoRedoCounter = new UndoRedoCounter();
        actionList = new SnapshotActionListHolderImplPreview();
    }

    @Override
    public void addAction(ActionObjectPreview actionObject) {
        undoRedoCounter.addAction();
        actionList.addAction(actionObject);
    }

    @Override
    public void removeAction(long qActionId) {
        undoRedoCounter.removeObject();
        actionList.remove(qActionId);
    }

    @Override
    public void undo() {
        undoRedoCounter.undo();
    }

    @Override
    public ActionObjectPreview getUndoObj() {
        return actionList.undo();
    }

    @Override
    public void redo() {
        undoRedoCounter.redo();
    }

    @Override
    public ActionObjectPreview getRedoObj() {
        return actionList.redo();
    }

    @Override
    public boolean isUndoPossible() {
        return undoRedoCounter.isUndoPossible();
    }

    @Override
    public boolean isRedoPossible() {
        return undoRedoCounter.isRedoPossible();
    }

    @Override
    public void setLastAction(ActionObjectPreview actionObject) {
        lastActionObj = actionObject;
    }

    @Override
    public ActionObjectPreview getLastAction() {
        return lastActionObj;
    }
}
