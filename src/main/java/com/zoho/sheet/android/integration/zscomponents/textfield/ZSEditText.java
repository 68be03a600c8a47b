/*
 * An EditText that lets a screen intercept the back key while the keyboard is up, through one
 * optional listener whose result decides whether the key is consumed. It also logs each focus
 * change with the view id.
 */
package com.zoho.sheet.android.integration.zscomponents.textfield;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class ZSEditText extends AppCompatEditText {

    public ZSEditText(Context context) {
        super(context);
    }

    public ZSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Return true to consume the back press; false passes it on to the default handling.
     */
    public interface BackpressListener{
        boolean onBackPressed();
    }

    /**
     * Null by default, in which case back presses go to the default handling unchanged.
     */
    BackpressListener backpressListener;

    public void setBackpressListener(BackpressListener listener){
        this.backpressListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only key up reaches the listener, so it runs once per press. Returning
            // true consumes the key, so the keyboard does not close on it.
            if(event.getAction() == KeyEvent.ACTION_UP && backpressListener != null && backpressListener.onBackPressed()){
              return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Logs both gaining and losing focus; the id is -1 when the view has none.
        ZSLoggerPreview.LOGD("ZSEditText", "onFocusChanged " + getId());
    }
}
