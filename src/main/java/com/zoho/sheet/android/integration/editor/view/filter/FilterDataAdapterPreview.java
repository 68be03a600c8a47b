/*
 * Binds filter items to list rows in one of two layouts: a text row with a checkbox, or a color
 * swatch row with a checkbox. Each checkbox change updates the item's checked flag and the
 * optional checkedFilterData list. When a parent view is given, it also switches that view between
 * a select-all checkbox and a neutral indicator for partial selection. The constructor pre-checks
 * items whose cell text equals that of an item in temp.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;

import java.util.ArrayList;

/**
 * This adapter handles the filter options data
 * It is also used for the search results
 * This is not a recyclerView adapter
 *
 * */

public class FilterDataAdapterPreview extends ArrayAdapter<FilterDataPreview> {

    /**
     * This is the same list object passed to super and held by the caller, so the caller's edits
     * appear after notifyDataSetChanged; getCount reads its size.
     */
    public ArrayList<FilterDataPreview> filterData = new ArrayList<>();
    /**
     * This may be null, as in the search adapter, so every use is null-checked; it is the caller's
     * list object, so adds and removes are visible to the caller.
     */
    public ArrayList<FilterDataPreview> checkedFilterData = new ArrayList<>();
    Context context;
    int layoutRes;
    CheckBox selectAll;
    View neutralCheck, rootView;

    /**
     * With a null parent, selectAll and neutralCheck stay null and performUIChange does nothing.
     */
    public FilterDataAdapterPreview(@NonNull Context context, @LayoutRes int resource, @NonNull ArrayList<FilterDataPreview> data, View parent, ArrayList<FilterDataPreview> temp) {
        super(context, resource, data);
        this.context = context;
        this.filterData = data;
        this.checkedFilterData = temp;
        this.layoutRes = resource;
        this.rootView = parent;
        if(parent != null){
            selectAll = parent.findViewById(R.id.select_all_filter_item_check_box);
            neutralCheck = parent.findViewById(R.id.neutral_check_container);
        }

        if(temp != null){
            // Every data item whose text equals a pre-checked item's text is marked: temp ["A"]
            // with data ["A","B","A"] checks items 0 and 2. Only the flags change, since temp
            // already serves as the checked list.
            for (int i=0;i<temp.size();i++){
                for(int j=0;j<this.filterData.size();j++){
                    if(filterData.get(j).getCellData().equals(temp.get(i).getCellData())){
                        this.filterData.get(j).setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return filterData.size();
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Rows are recycled, and the listeners are reassigned on every bind so they capture the
        // current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        if (layoutRes == R.layout.filter_data_list_item) {
            TextView textView = convertView.findViewById(R.id.filter_item);
            final CheckBox checkBox = convertView.findViewById(R.id.filter_item_check_box);
            textView.setText(filterData.get(position).getCellData());
            // A row tap only toggles the checkbox, so the change listener below does all the
            // bookkeeping.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });
            // The listener is set before setChecked at the end of binding, so restoring a recycled
            // checkbox to this item's state fires onCheckedChanged when the state differs,
            // re-running performUIChange.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        filterData.get(position).setChecked(true);
                        // The contains check keeps an item from being added twice when it is
                        // checked again.
                        if(checkedFilterData != null && !checkedFilterData.contains(filterData.get(position))){
                            checkedFilterData.add(filterData.get(position));
                        }
                    } else {
                        filterData.get(position).setChecked(false);
                        if(checkedFilterData != null){
                            checkedFilterData.remove(filterData.get(position));
                        }
                    }
                    performUIChange(isChecked);
                }
            });
            checkBox.setChecked(filterData.get(position).isChecked());
        } else if (layoutRes == R.layout.color_filter_data_list_item) {
            ImageView colorView = convertView.findViewById(R.id.color_filter_item);
            final CheckBox checkBox = convertView.findViewById(R.id.color_filter_item_check_box);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        filterData.get(position).setChecked(true);
                        if( checkedFilterData != null && !checkedFilterData.contains(filterData.get(position))){
                            checkedFilterData.add(filterData.get(position));
                        }
                    } else {
                        filterData.get(position).setChecked(false);
                        if( checkedFilterData != null){
                            checkedFilterData.remove(filterData.get(position));
                        }
                    }
                    performUIChange(isChecked);
                }
            });
            checkBox.setChecked(filterData.get(position).isChecked());
            // Cell text containing "#" is parsed as a color; mutate() keeps the tint from
            // spreading to other rows that share the drawable's state.
            if(filterData.get(position).getCellData().contains("#")){
                Drawable drawable = context.getDrawable(R.drawable.filter_color_rect).mutate();
                drawable.setTint(GridUtilsPreview.parseColor(filterData.get(position).getCellData()));
                colorView.setBackground(drawable);
            } else {
                // A non-color entry clears the background, so a recycled row doesn't keep the
                // previous swatch.
                colorView.setBackground(null);
            }
        }
        return convertView;
    }

    /**
     * On a check, items are scanned until the first unchecked one, which shows the neutral
     * indicator; if all are checked, select-all is checked and shown (three items all checked
     * reach empty == 3 at i = 2). On an uncheck, zero checked items show an unchecked select-all
     * and any other count shows neutral. An empty list changes nothing on a check.
     */
    private void performUIChange(boolean isChecked) {
        if(selectAll != null && neutralCheck != null){
            if(isChecked){
                int empty = 0;
                for (int i=0;i<filterData.size();i++){
                    empty++;
                    if(!filterData.get(i).isChecked()){
                        selectAll.setVisibility(View.GONE);
                        neutralCheck.setVisibility(View.VISIBLE);
                        break;
                    }
                    if(empty == filterData.size()){
                        selectAll.setChecked(true);
                        selectAll.setVisibility(View.VISIBLE);
                        neutralCheck.setVisibility(View.GONE);
                    }
                }
            } else {
                int count = 0;
                for(int i=0;i<filterData.size();i++){
                    if(filterData.get(i).isChecked()){
                        count++;
                    }
                }
                if(count == 0){
                    selectAll.setChecked(false);
                    selectAll.setVisibility(View.VISIBLE);
                    neutralCheck.setVisibility(View.GONE);
                } else {
                    selectAll.setVisibility(View.GONE);
                    neutralCheck.setVisibility(View.VISIBLE);
                }
            }
            // Tapping neutral clears every item's flag, removes each item from the checked list,
            // and swaps back to select-all.
            neutralCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAll.setVisibility(View.VISIBLE);
                    for(int i=0;i<filterData.size();i++){
                        filterData.get(i).setChecked(false);
                        if(checkedFilterData != null){
                            checkedFilterData.remove(filterData.get(i));
                        }
                    }
                    rootView.findViewById(R.id.neutral_check_container).setVisibility(View.GONE);
                    // Rebinding applies the cleared flags to the visible checkboxes through
                    // setChecked in getView.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
