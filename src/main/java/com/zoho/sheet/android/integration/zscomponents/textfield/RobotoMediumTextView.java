/*
 * A TextView that uses the system sans-serif-medium font, built once into a static Typeface that
 * every instance shares. setFont can load a font from the app's assets instead.
 */
package com.zoho.sheet.android.integration.zscomponents.textfield;

import android.content.Context;
import android.graphics.Typeface;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RobotoMediumTextView extends AppCompatTextView{

    static Typeface robotoMedium;

    public RobotoMediumTextView (Context context){
        super(context);
        initTypeface();
    }

    public RobotoMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    void initTypeface()
    {
        if (robotoMedium == null){
            Typeface typeface = null;
            typeface = typeface.create("sans-serif-medium", Typeface.NORMAL);
            robotoMedium = typeface;
        }
        // Skipped in the layout editor preview, where isInEditMode is true.
        if (!isInEditMode())
            setTypeface(robotoMedium);
    }

    protected void setFont(Context ctx, String assetName)
    {
        //noinspection ConstantConditions
        if (!isInEditMode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), assetName));
    }
}
