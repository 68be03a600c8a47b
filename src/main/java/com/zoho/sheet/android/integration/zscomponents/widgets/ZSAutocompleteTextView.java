/*
 * Autocomplete text field that lets a listener take the Back key before the soft keyboard handles
 * it. The listener is stored by setBackpressListener and consulted in onKeyPreIme; other key and
 * focus handling is left to the base class.
 */
package com.zoho.sheet.android.integration.zscomponents.widgets;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

public class ZSAutocompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Null until setBackpressListener is called, and while it is null every Back press goes
     * straight to the default handling.
     */
    ZSEditText.BackpressListener backpressListener;

    public ZSAutocompleteTextView(Context context) {
        super(context);
    }

    public ZSAutocompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackpressListener(ZSEditText.BackpressListener backpressListener){
        this.backpressListener = backpressListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only the ACTION_UP half of a Back press reaches the listener, so each press calls it
            // once; ACTION_DOWN goes straight to the default handling.
            if(backpressListener!=null && event.getAction() == KeyEvent.ACTION_UP){
                // If the listener returns true, the short-circuit skips super and the press is
                // consumed; if it returns false, the default handling runs, which normally closes
                // the keyboard.
                return backpressListener.onBackPressed() || super.onKeyPreIme(keyCode, event);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    public interface BackpressListener{
        boolean onBackPressed();
    }
}
