/*
 * Shows a small popup of argument options (delete, edit, reference type) for a formula span,
 * placed inside a FrameLayout overlay. The constructor inflates the menu once and routes all three
 * buttons to one click listener. showArgOptions stores the span, works out a position above the fx
 * icon, centred on the span, and adds the menu. A click passes the stored span to the
 * ArgOptionClickListenerPreview callback and then empties the parent, as dismiss does, which
 * removes every child, not only this menu.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class FormulaMenuPreview {
    FrameLayout parent;
    ArgOptionClickListenerPreview optionClickListener;
    View functionmenu;
    View argmenu;
    public final static String TAG = "FormulaView";
    float[] location;
    /**
     * Set by showArgOptions and read later by the click handler, so each callback gets the span
     * the menu was shown for.
     */
    SpanPreview span;

    public FormulaMenuPreview(FrameLayout parent, ArgOptionClickListenerPreview optionClickListener) {
        this.parent = parent;
        this.optionClickListener = optionClickListener;
        argmenu = LayoutInflater.from(parent.getContext()).inflate(R.layout.formula_arg_menu_layout, parent, false);
        argmenu.findViewById(R.id.arg_option_delete).setOnClickListener(argumentMenuClickListener);
        argmenu.findViewById(R.id.arg_option_edit).setOnClickListener(argumentMenuClickListener);
        argmenu.findViewById(R.id.arg_option_ref_type).setOnClickListener(argumentMenuClickListener);
    }

    private View.OnClickListener argumentMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.arg_option_delete) {
                optionClickListener.onDeleteClicked(span);
            } else if (view.getId() == R.id.arg_option_edit) {
                optionClickListener.onEditClicked(span);
            } else if (view.getId() == R.id.arg_option_ref_type) {
                optionClickListener.onReferenceClicked(span, span.getText());
            }
            // The parent is cleared 50 ms later through a posted Runnable rather than directly
            // inside onClick.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeAllViews();
                }
            }, 50);
        }
    };


    public void showArgOptions(SpanPreview span, float cursorX, float width, View fxicon) {
        // While the menu is still attached, repeat calls are ignored and keep the earlier span and
        // position.
        if (!argmenu.isAttachedToWindow()) {
            this.span = span;
            determineLocation(cursorX, width, fxicon);
            argmenu.setX(location[0]);
            argmenu.setY(location[1]);
            ZSLoggerPreview.LOGD(TAG, "showArgOptions " + location[0] + " " + location[1]);
            parent.addView(argmenu);
        }
    }

    public void dismiss() {
        parent.removeAllViews();
    }

    private void determineLocation(float cursorX, float width, View fxicon) {
        float padding = parent.getContext().getResources().getDimension(R.dimen.context_menu_margin_right);
        float bottompadding = parent.getContext().getResources().getDimension(R.dimen.context_menu_margin_bottom);
        // UNSPECIFIED specs give the menu's natural size before it is laid out, which the centring
        // and clamping below need.
        argmenu.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        location = new float[2];
        int[] parentLoc = new int[2];
        int[] fbLoc = new int[2];
        parentLoc[0] = Math.round(cursorX);
        fxicon.getLocationInWindow(fbLoc);
        location[1] = fxicon.getY() - argmenu.getMeasuredHeight() - bottompadding;
        // Centres the menu on the span: cursorX 300, width 40, menu width 200 gives x = 300 - 80 =
        // 220, so both centres sit at 320.
        location[0] = parentLoc[0] - ((argmenu.getMeasuredWidth() - width) / 2);
        // Keeps the menu at least padding from the left edge, or shifts it left to leave padding
        // at the parent's right edge.
        if (location[0] < padding) {
            location[0] = padding;
        } else if (location[0] + argmenu.getMeasuredWidth() > parent.getMeasuredWidth()) {
            location[0] = parent.getMeasuredWidth() - argmenu.getMeasuredWidth() - padding;
        }
    }
}
