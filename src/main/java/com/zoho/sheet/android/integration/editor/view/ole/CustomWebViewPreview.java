/*
 * A WebView that passes all four constructors straight to WebView and declines every drag-and-drop
 * event.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.webkit.WebView;

public class CustomWebViewPreview extends WebView{

    public CustomWebViewPreview(Context context) {
        super(context);
    }

    public CustomWebViewPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebViewPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebViewPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return false;
    }
}
