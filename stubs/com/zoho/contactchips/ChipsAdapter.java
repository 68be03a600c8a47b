// Stand-in for the contact-chips library (outside code): the drop-down adapter of a ChipsView. The app
// filters its data set (performFilter) and makes the drop-down rows and the chip views.
package com.zoho.contactchips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public abstract class ChipsAdapter extends BaseAdapter implements Filterable {
    private final ArrayList<Object> dataSet;
    private ArrayList<Object> currentList;

    public ChipsAdapter(ArrayList<Object> dataSet) {
        this.dataSet = dataSet;
        this.currentList = dataSet == null ? new ArrayList<>() : new ArrayList<>(dataSet);
    }

    public abstract ArrayList<Object> performFilter(ArrayList<Object> dataSet, CharSequence charSequence);

    public abstract View getViewForDropDownItem(View convertView, ViewGroup parent, Object currentObject);

    public abstract View getViewForChipItem(ViewGroup parent, Object dropDownObject, int position);

    public ArrayList<Object> getCurrentList() {
        return currentList;
    }

    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewForDropDownItem(convertView, parent, getItem(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Object> filtered = performFilter(dataSet, constraint);
                results.values = filtered;
                results.count = filtered == null ? 0 : filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                currentList = results.values == null ? new ArrayList<>() : (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a row makes a chip; the typed text is not replaced by the row's object.
                return "";
            }
        };
    }
}
