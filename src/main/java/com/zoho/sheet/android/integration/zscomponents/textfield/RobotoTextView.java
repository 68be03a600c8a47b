/*
 * A TextView in the system sans-serif font, shared through a static Typeface, that greys its text
 * when disabled and can report each layout pass to one listener. Both colors are captured in the
 * constructors, so setEnabled(true) restores the color the view had when it was built, not one set
 * later with setTextColor.
 */
package com.zoho.sheet.android.integration.zscomponents.textfield;

import android.content.Context;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class RobotoTextView extends AppCompatTextView {

    static Typeface robotoRegular;
    /**
     * Read from the app's text_disabled color when the view is built.
     */
    private int text_disabled_color;
    private int default_color;
    private OnLayout layoutListener;

    public RobotoTextView(Context context) {
        super(context);
        text_disabled_color = ContextCompat.getColor(getContext(), R.color.text_disabled);
        default_color = getCurrentTextColor();
        initTypeface();
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text_disabled_color = ContextCompat.getColor(getContext(), R.color.text_disabled);
        // Records the text color that setEnabled(true) restores.
        default_color = getCurrentTextColor();
        initTypeface();
    }

    void initTypeface()
    {
        if (robotoRegular == null){
            Typeface typeface = null;
            typeface = typeface.create("sans-serif", Typeface.NORMAL);
            robotoRegular = typeface;
        }
        if (!isInEditMode())
            setTypeface(robotoRegular);
    }

    protected void setFont(Context ctx, String assetName)
    {
        //noinspection ConstantConditions
        if (!isInEditMode())
            setTypeface(Typeface.createFromAsset(ctx.getAssets(), assetName));
    }

    /**
     * Logs each call and switches between the two stored colors.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        ZSLoggerPreview.LOGD("ROBOTO","setEnabled "+enable);
        setTextColor(enable ? default_color : text_disabled_color);
    }

    /**
     * The listener runs after the superclass has laid out the view; only one is kept, and setting
     * another replaces it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            layoutListener.onLayout();
        }
    }

    public void setOnLayoutListener(OnLayout onLayoutListener) {
        this.layoutListener = onLayoutListener;
    }

    public interface OnLayout{
        void onLayout();
    }
}
