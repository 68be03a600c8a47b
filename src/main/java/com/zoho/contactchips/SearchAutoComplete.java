/*
 * Single-line autocomplete field that calls clearLastChip on an InternalComms receiver when
 * backspace is pressed at the start of its text. Soft-keyboard deletes pass through the InputConn
 * wrapper, which replays a one-character backward delete as DEL key events so they reach
 * onKeyDown, where the start-of-text check runs before normal key handling.
 */
package com.zoho.contactchips;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {
    /**
     * Null until setComms or setAdapter assigns it; onKeyDown checks for null before use.
     */
    InternalComms comms;

    //initializing the values defaults
    //just incase the values are not set manually
    public void init() {
        setMaxLines(1);
        // 70 dp converted to pixels keeps a minimum width even with no text.
        setMinWidth(ChipUtils.dpToPx(70, getContext()));
        setBackgroundResource(R.color.chip_white);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setRawInputType changes the input type but keeps the view's existing key listener.
        setRawInputType(InputType.TYPE_CLASS_TEXT);
        // The action key reads Done and reports IME_ACTION_DONE to any editor action listener.
        setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public SearchAutoComplete(final Context context) {
        super(context);
        // Only this constructor runs init; the XML constructors keep attribute and style values.
        init();
    }

    public SearchAutoComplete(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAutoComplete(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Making sure the "Done" is attached
     */
    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {
        InputConn conn = new InputConn(super.onCreateInputConnection(outAttrs), true);
        // Set after super has filled outAttrs, so DONE replaces the framework's choice.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        outAttrs.actionId = EditorInfo.IME_ACTION_DONE;
        setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        return conn;
    }

    /**
     * Intercepting the delete
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Selection start 0, as with empty text, means nothing precedes the cursor, so the
            // backspace goes to the receiver.
            if (getSelectionStart() == 0) {
                if (comms != null) {
                    comms.clearLastChip();
                }
            }
        }
        // Default handling always follows, so DEL still deletes text when the cursor is past
        // position 0.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnEditorActionListener(final TextView.OnEditorActionListener l) {
        super.setOnEditorActionListener(l);
    }

    /**
     * Setting the comms object
     *
     * @param comms
     */
    public void setComms(final InternalComms comms) {
        this.comms = comms;
    }

    void setAdapter(final ChipsAdapter adapter, final InternalComms comms) {
        setAdapter(adapter);
        this.comms = comms;
    }

    /**
     * This is to identify the delete pressing
     */
    private class InputConn extends InputConnectionWrapper {

        /**
         * Initializes a wrapper.
         *
         * @param target  the {@link InputConnection} to be wrapped.
         * @param mutable set {@code true} if the wrapper can modify the composing text.
         */
        InputConn(final InputConnection target, final boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(final KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
            // One character before and none after matches a single backspace; replaying it as DEL
            // down and up routes it through onKeyDown, while other deletes go to the wrapped
            // connection.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void configureRestrictions(boolean isMDMCallLogEnabled, boolean isMDMCopyPasteEnabled, boolean isClipBoardEnabled,
                                      boolean isTextEditingEnabled) {
        // Passes the four flags unchanged to MdmUtilsKt.disableSelection for this view.
        MdmUtilsKt.disableSelection(this, isMDMCallLogEnabled, isMDMCopyPasteEnabled, isClipBoardEnabled, isTextEditingEnabled);
    }
}
