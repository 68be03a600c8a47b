/*
 * Applies text-box settings from a TextBoxProps message to Android views. Vertical alignment
 * becomes the child gravity of a LinearLayout that holds the text, insets become that container's
 * padding, and the wrap mode switches an EditText between single-line and multi-line. Each
 * setProps overload runs valign, then inset, then wrap, and uses TOP when no valign is given. Any
 * exception is caught, so a bad value is logged instead of thrown. getMargin fills each missing
 * inset side from the static defaults, and getVAlign returns the valign gravity without applying
 * it.
 */
package com.zoho.show.text.props;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps.TextWrap;
import com.zoho.shapes.VerticalAlignTypeProtos.VerticalAlignType;
import com.zoho.show.text.TextException;

import org.json.JSONObject;

public class TextBodyProps {

    /**
     * Defaults for any inset side the message leaves unset, read only by getMargin: 9.6 for left
     * and right, 4.8 for top and bottom, before setInset turns them into whole pixels.
     */
    private static float leftPadding = 4.8f * 2;
    private static float topPadding = 2.4f * 2;
    private static float rightPadding = 4.8f * 2;
    private static float bottomPadding = 2.4f * 2;


    public static void setProps(TextView tv, TextBoxProps bodyProps, LinearLayout dummy) {
        try {
            if (bodyProps.hasValign()) {
                setValign(bodyProps.getValign(), dummy);
            }
            else setValign(VerticalAlignType.TOP, dummy);

            // This runs even when no inset is set. Protobuf then returns an empty Margin, so
            // getMargin supplies all four defaults. The EditText overload skips this step in that
            // case and leaves the padding as it was.
            setInset(bodyProps.getInset(), dummy);
            if (bodyProps.hasWrap()) {
                setWrap(tv, bodyProps.getWrap());
            }
        }catch (Exception e){
            TextException.logExceptions(e);
            Throwable cause = e.getCause();  // Get the Throwable error cause
            System.out.format("Failed because of: %s%n", cause != null ? cause.getMessage() : e.getMessage());

        }
    }

    public static EditText setProps(EditText et, TextBoxProps bodyProps, LinearLayout dummy) {
        try {
            if (bodyProps.hasValign()) {
                setValign(bodyProps.getValign(), dummy);
            }else {
                setValign(VerticalAlignType.TOP, dummy);
            }
            if (bodyProps.hasInset()) {
                setInset(bodyProps.getInset(), dummy);
            }
            if (bodyProps.hasWrap()) {
                setWrap(et, bodyProps.getWrap());
            }
        }catch (Exception e){
            TextException.logExceptions(e);
            Throwable cause = e.getCause();  // Get the Throwable error cause
            System.out.format("Failed because of: %s%n", cause != null ? cause.getMessage() : e.getMessage());
        }
        // The same EditText is returned so callers can chain it, even when a step failed.
        return et;
    }

    /**
     * Maps TOP to Gravity.TOP, MIDDLE to CENTER_VERTICAL and every other value to BOTTOM, then
     * applies it as the container's child gravity.
     */
    public static void setValign(VerticalAlignType vAlign, LinearLayout paddingContainer) {

        int gravity = Gravity.TOP;
        if (vAlign.equals(VerticalAlignType.TOP)) {
            gravity = Gravity.TOP;
        } else if (vAlign.equals(VerticalAlignType.MIDDLE)) {
            gravity = Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.BOTTOM;
        }
        paddingContainer.setGravity(gravity);
    }

    public static void setInset(Margin margin, LinearLayout paddingContainer) {

        Margin value = getMargin(margin);
        ViewGroup.LayoutParams layoutParams = paddingContainer.getLayoutParams();
        // Falls back to new params sized from the measured width and height, which are zero until
        // the view has been measured.
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(paddingContainer.getMeasuredWidth(), paddingContainer.getMeasuredHeight());
        }
        paddingContainer.setLayoutParams(layoutParams);
        // Rounds each side up: a default left of 9.6 becomes 10 and a top of 4.8 becomes 5.
        paddingContainer.setPadding((int) Math.ceil(value.getLeft()), (int) Math.ceil(value.getTop()), (int) Math.ceil(value.getRight()), (int) Math.ceil(value.getBottom()));
    }

    public static void setInset(Margin margin, RelativeLayout paddingContainer) {

        Margin value = getMargin(margin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)paddingContainer.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(paddingContainer.getMeasuredWidth(), paddingContainer.getMeasuredHeight());
        }
        paddingContainer.setLayoutParams(layoutParams);
        // Unlike the LinearLayout overload this truncates, so the same defaults give 9 and 4. The
        // existing params are cast to RelativeLayout.LayoutParams, so they must be of that type or
        // null.
        paddingContainer.setPadding((int) value.getLeft(), (int) value.getTop(), (int) value.getRight(), (int) value.getBottom());
    }

    public static void setWrap(TextView tv, TextWrap wrap) {
    }

    public static void setWrap(EditText et, TextWrap wrap) {
        // Only RECT allows multiple lines. Any other wrap value makes the field single-line.
        et.setSingleLine(!wrap.equals(TextWrap.RECT));
    }

    /**
     * Builds a new Margin one side at a time: a side present in the input is copied, and an absent
     * side takes the static default.
     */
    public static Margin getMargin(Margin defaultMargin) {
        Margin.Builder margin = Margin.newBuilder();
        margin.setLeft(defaultMargin.hasLeft() ? defaultMargin.getLeft() : leftPadding);
        margin.setRight(defaultMargin.hasRight() ? defaultMargin.getRight() : rightPadding);
        margin.setTop(defaultMargin.hasTop() ? defaultMargin.getTop() : topPadding);
        margin.setBottom(defaultMargin.hasBottom() ? defaultMargin.getBottom() : bottomPadding);
        return margin.build();
    }

    public static TextView setAutofit(TextView tv, JSONObject autofit, LinearLayout dummy) {
        return tv;
    }

    public static TextView setColumn(TextView tv, JSONObject column, LinearLayout dummy) {
        return tv;
    }

    public static TextView setSpcprops(TextView tv, JSONObject spc, LinearLayout dummy) {
        return tv;
    }


    /**
     * Uses the same mapping as setValign but only returns the gravity; an unset valign yields
     * Gravity.TOP.
     */
    public static int getVAlign(TextBoxProps bodyProps) {

        int gravity = Gravity.TOP;
        if (bodyProps.hasValign()) {
            VerticalAlignType vAlign = bodyProps.getValign();
            if (vAlign.equals(VerticalAlignType.TOP)) {
                gravity = Gravity.TOP;
            } else if (vAlign.equals(VerticalAlignType.MIDDLE)) {
                gravity = Gravity.CENTER_VERTICAL;
            } else {
                gravity = Gravity.BOTTOM;
            }
        }
        return gravity;
    }



}
