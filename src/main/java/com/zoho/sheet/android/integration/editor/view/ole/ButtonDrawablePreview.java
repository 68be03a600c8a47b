/*
 * A Drawable that keeps a label text and a drawable resource id but paints nothing, ignores alpha
 * and color-filter changes, and reports itself as translucent.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ButtonDrawablePreview extends Drawable {
    String text;
    @DrawableRes
    int background;

    public ButtonDrawablePreview(String text, @DrawableRes int background){
        this.text = text;
        this.background = background;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Translucent tells the framework that this drawable does not fully cover what lies
        // beneath it.
        return PixelFormat.TRANSLUCENT;
    }
}
