/*
 * Wraps the keyboard's InputConnection to the formula bar so deletions go through the bar's own
 * listener and replaceText. Every other override shown only logs the call and then hands it
 * unchanged to the wrapped connection. An OnDeleteListener must be set before the first delete,
 * because deleteText uses it without a null check. Typing and key events for the bar are described
 * by OnTextTypedListener, which is stored here through its setter.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class InputWatcherPreview extends InputConnectionWrapper {
    public static final String TAG = "InputWatcher";
    FormulaBarViewPreview formulaBarView;
    Context context;

    /**
     * mutable is passed to InputConnectionWrapper and decides whether the wrapped target may be
     * replaced later through setTarget.
     */
    public InputWatcherPreview(InputConnection target, boolean mutable, FormulaBarViewPreview formulaBarView) {
        super(target, mutable);
        this.formulaBarView = formulaBarView;
        this.context = formulaBarView.getContext();
    }

    public interface OnTextTypedListener{
        /**
         * Receives the typed text and its start offset and returns a CharSequence in reply.
         */
        public CharSequence onTextTyped(CharSequence text,int start);
        public void onPhysicalKeyboardNumPadPress(CharSequence text, int keyCode);
        public void onHardKeyboardReturnPress();
        public void onSelectAll();
        public void onCopy();
        public void onPaste();
        public void onCut();
        public void onUndo();
        public void onRedo();
        public void onRightTabPress();
        public void onLeftTabPress();
    }

    public interface OnDeleteListener{

        /**
         * Returns true when the listener has handled the deletion itself; false lets deleteText
         * remove the range from the text.
         */
        public boolean onDelete(int start, int end);
        public void afterDelete();
    }

    OnTextTypedListener onTextTypedListener;

    OnDeleteListener onDeleteListener;

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {

        int start = formulaBarView.getSelectionStart();
        int end = formulaBarView.getSelectionEnd();

        if(start==end){
            start = (start==0)?0:start-1;
        }

        deleteText(start,end);
        return true;
    }

    /**
     * Text is cleared and afterDelete is called only when onDelete returns false. A listener that
     * handles the deletion itself gets no afterDelete call.
     */
    public void deleteText(int start, int end){

        ZSLoggerPreview.LOGD(TAG,"deleteText "+start+" "+end);
        if(!onDeleteListener.onDelete(start,end)) {
            formulaBarView.replaceText(start, end, "");
            onDeleteListener.afterDelete();
        }
    }

    /**
     * Goes straight to the wrapped connection's commitText.
     */
    public void commit(CharSequence text, int newCursorPosition){

        super.commitText(text,newCursorPosition);
    }

    /**
     * Returns the formula bar's text.
     */
    public Editable getEditable(){

        return formulaBarView.getText();
    }

    public void setOnTextTypedListener(OnTextTypedListener listener){

        onTextTypedListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener){

        onDeleteListener = listener;
    }

    /**
     * This and the overrides below add a log line and otherwise behave exactly like the wrapped
     * connection.
     */
    @Override
    public boolean beginBatchEdit() {
        ZSLoggerPreview.LOGD(TAG,"beginBatchEdit ");
        return super.beginBatchEdit();
    }

    @Override
    public boolean endBatchEdit() {
        ZSLoggerPreview.LOGD(TAG,"endBatchEdit ");
        return super.endBatchEdit();
    }

    @Override
    public void closeConnection() {
        ZSLoggerPreview.LOGD(TAG,"closeConnection ");
        super.closeConnection();
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        ZSLoggerPreview.LOGD(TAG,"clearMetaKeyStates ");
        return super.clearMetaKeyStates(states);
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        ZSLoggerPreview.LOGD(TAG,"commitCompletion ");
        return super.commitCompletion(text);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        ZSLoggerPreview.LOGD(TAG,"commitCorrection ");
        return super.commitCorrection(correctionInfo);
    }

    /**
     * Passed through unchanged, so a code-point delete from the keyboard skips the selection-based
     * deletion and the OnDeleteListener.
     */
    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        ZSLoggerPreview.LOGD(TAG,"deleteSurroundingTextInCodePoints ");
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public boolean finishComposingText() {
        ZSLoggerPreview.LOGD(TAG,"finishComposingText ");
        return super.finishComposingText();
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        ZSLoggerPreview.LOGD(TAG,"getCursorCapsMode ");
        return super.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ZSLoggerPreview.LOGD(TAG,"getExtractedText ");
        return super.getExtractedText(request, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        ZSLoggerPreview.LOGD(TAG,"getTextBeforeCursor ");
        return super.getTextBeforeCursor(n, flags);
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        ZSLoggerPreview.LOGD(TAG,"getSelectedText ");
        return super.getSelectedText(flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        ZSLoggerPreview.LOGD(TAG,"getTextAfterCursor ");
        return super.getTextAfterCursor(n, flags);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        ZSLoggerPreview.LOGD(TAG,"performContextMenuAction ");
        return super.performContextMenuAction(id);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        ZSLoggerPreview.LOGD(TAG,"performPrivateCommand ");
        return super.performPrivateCommand(action, data);
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        ZSLoggerPreview.LOGD(TAG,"requestCursorUpdates ");
        return super.requestCursorUpdates(cursorUpdateMode);
    }

    @Override
    public Handler getHandler() {
        ZSLoggerPreview.LOGD(TAG,"getHandler ");
        return super.getHandler();
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        ZSLoggerPreview.LOGD(TAG,"setComposingText ");
        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        ZSLoggerPreview.LOGD(TAG,"setComposingRegion ");
        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setSelection(int start, int end) {
        ZSLoggerPreview.LOGD(TAG,"setSelection ");
        return super.setSelection(start, end);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        ZSLoggerPreview.LOGD(TAG,"reportFullscreenMode ");
        return super.reportFullscreenMode(enabled);
    }


}
