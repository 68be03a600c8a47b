/*
 * Supplies spinner views from a fixed string array so the closed spinner always shows the
 * currently selected string, letting its width follow that text. Dropdown rows show the string at
 * their own position. Both paths share makeLayout, which needs each layout's root to be a
 * HeaderTextView.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zoho.work.drive.R;
import com.zoho.work.drive.view.HeaderTextView;

/**
 * This is used for Spinner when you want to adapt the width of the spinner text view width based
 * on the selection.
 */

public class WidthAdaptiveSpinnerAdapter extends ArrayAdapter<String> {



    private String[] strings;

    public WidthAdaptiveSpinnerAdapter(Context context, String[] strings) {
        // Resource id 0 is passed because both view methods are overridden and inflate their own
        // layouts.
        super(context, 0, strings);
        this.strings = strings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = position;
        if (parent instanceof AdapterView) {
            // Inside an AdapterView, the selected index replaces the requested one, so the closed
            // view is sized to the selection.
            pos = ((AdapterView<?>) parent).getSelectedItemPosition();
        }
        return makeLayout(pos, convertView, parent, R.layout.spinner_title_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeLayout(position, convertView, parent, R.layout.share_spinner_text_view);
    }

    private View makeLayout(int position, View convertView,
                            ViewGroup parent, int textViewResourceId) {
        HeaderTextView txtView;

        if (convertView != null) {
            // The recycled view is cast straight to HeaderTextView, so both layouts must use that
            // view as their root.
            txtView = (HeaderTextView) convertView;
        } else {
            txtView = (HeaderTextView) LayoutInflater.from(getContext()).inflate(textViewResourceId, parent, false);
        }
        txtView.setText(strings[position]);
        return txtView;
    }

}
