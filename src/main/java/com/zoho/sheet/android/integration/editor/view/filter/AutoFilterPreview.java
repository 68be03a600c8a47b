/*
 * Builds the filter panel for the selected column of the active sheet. It shows one of three
 * lists, chosen by selectedFragment: cell values (0), background colours (1) or text colours (2).
 * The constructor inflates the layout and fills filterData, either fresh from the workbook through
 * ContentDispatcherPreview or, when a filter is already applied, from the stored applied-filter
 * JSON. It then wires a select-all box and the apply and clear buttons. filterData and
 * checkedFilterData are shared by reference with FilterDataAdapterPreview and the select-all
 * listener, so edits to them are followed by notifyDataSetChanged. Apply and clear both finish the
 * hosting Activity with result code 261 and an Intent of filter arguments.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.ContentDispatcherPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchDataListener only to redraw the list when the adapter's data changes.
 */
public class AutoFilterPreview implements DisplayFilterOptionsPreview.SearchDataListener {
    Activity context;
    ArrayList<FilterDataPreview> filterData;
    FilterDataAdapterPreview adapter;
    View rootView;
    /**
     * Key passed to ZSheetContainerPreview.getWorkbook and echoed back in every result Intent.
     */
    String rid;
    public static final String FILTER_DATA_LIST = "FilterDataList";
    public static final String SELECTED_FRAGMENT = "SelectedFragment";
    /**
     * -1 means no list chosen yet; setCellData turns it into 0, the values list.
     */
    int selectedFragment = -1;
    /**
     * filterValue1 becomes the JSON text of the chosen entries on apply; dataType comes from the
     * dispatcher or the "dT" key of the applied-filter JSON.
     */
    String filterValue1, dataType;
    /**
     * filterCondition1 and filterOperator are never reassigned here, so every apply sends "eq" and
     * "OR".
     */
    String filterCondition1= "eq";
    String filterOperator = "OR";
    ImageView neutralCheckOn;
    CheckBox selectAll;
    FilterUtilPreview filterUtil;
    View neutralCheckContainer;
    /**
     * Items ticked through select-all or the adapter; saved under "CHECKED_DATA" and emptied on
     * apply and on tab switch.
     */
    ArrayList<FilterDataPreview> checkedFilterData;

    public AutoFilterPreview(int selectedFragment, String rid, Activity context, View anchor) {
        this.context = context;
        this.rid = rid;
        this.selectedFragment = selectedFragment;
        checkedFilterData = new ArrayList<>();
        filterUtil = new FilterUtilPreview();
        // The anchor supplies layout parameters only (attachToRoot is false); callers place
        // rootView themselves through getFilterView.
        rootView = LayoutInflater.from(context).inflate(R.layout.filter_data_list, (ViewGroup) anchor, false);
        selectAll = rootView.findViewById(R.id.select_all_filter_item_check_box);
        neutralCheckContainer = rootView.findViewById(R.id.neutral_check_container);
        neutralCheckOn = rootView.findViewById(R.id.neutral_check_on);
        // Tapping anywhere on the select-all row toggles the box, which runs the listener that
        // setCellData installs.
        rootView.findViewById(R.id.select_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll.setChecked(!selectAll.isChecked());
            }
        });
        // Must run after the view lookups above, because setCellData binds its listener to
        // selectAll.
        setCellData();
        setApplyFilterListener();
    }

    /**
     * Rebuilds filterData for the current list from the applied-filter JSON. An item is ticked
     * from the parallel selectedItemIndexes entry only when "aft" names this list's condition;
     * otherwise every item is unticked. E.g. on list 0 with "aft":"fbv", cD ["a","b"] and
     * selectedItemIndexes [1,0], "a" is ticked and "b" is not.
     */
    private void updateViewWithFilteredData(String appliedFilterJson) {
        JSONObject jsonObject;
        String condition = null;
        boolean isChecked = false;
        try {
            JSONArray bgColorFilterData = null, fontColorFilterData = null, selectedItemIndexes = null;
            JSONArray cellData = null;
            jsonObject = new JSONObject(appliedFilterJson);
            // Each key is optional; an absent array stays null, the matching loop then adds
            // nothing and filterData is left empty.
            if (jsonObject.has("cD"))
                cellData = jsonObject.getJSONArray("cD");
            if (jsonObject.has("ccs"))
                bgColorFilterData = jsonObject.getJSONArray("ccs");
            if (jsonObject.has("tcs"))
                fontColorFilterData = jsonObject.getJSONArray("tcs");
            if (jsonObject.has("aft"))
                condition = jsonObject.getString("aft");
            if (jsonObject.has("selectedItemIndexes"))
                selectedItemIndexes = jsonObject.getJSONArray("selectedItemIndexes");
            switch (selectedFragment) {
                case 0:
                    filterData.clear();
                    isChecked = false;
                    for (int i = 0; cellData != null && i < cellData.length(); i++) {
                        if (condition != null && condition.equals("fbv")) {
                            isChecked = selectedItemIndexes.getInt(i) == 1;
                        }
                        this.filterData.add(i, new FilterDataPreview(cellData.get(i).toString(), isChecked));
                    }
                    break;
                case 1:
                    filterData.clear();
                    isChecked = false;
                    for (int i = 0; bgColorFilterData != null && i < bgColorFilterData.length(); i++) {
                        if (condition != null && condition.equals("fbcc")) {
                            isChecked = selectedItemIndexes.getInt(i) == 1;
                        }
                        // A blank background colour becomes "#ffffff", the same entry the apply
                        // button turns into a bare bycellcolor().
                        if (bgColorFilterData.get(i).toString().equals(""))
                            this.filterData.add(i, new FilterDataPreview("#ffffff", isChecked));
                        else
                            this.filterData.add(new FilterDataPreview(bgColorFilterData.get(i).toString(), isChecked));
                    }
                    break;
                case 2:
                    filterData.clear();
                    isChecked = false;
                    for (int i = 0; fontColorFilterData != null && i < fontColorFilterData.length(); i++) {
                        if (condition != null && condition.equals("fbtc")) {
                            isChecked = selectedItemIndexes.getInt(i) == 1;
                        }
                        // A blank text colour becomes "#000000", which apply turns into a bare
                        // byfontcolor().
                        if (fontColorFilterData.get(i).toString().equals(""))
                            this.filterData.add(i, new FilterDataPreview("#000000", isChecked));
                        else
                            this.filterData.add(i, new FilterDataPreview(fontColorFilterData.get(i).toString(), isChecked));
                    }
                    break;
            }
            // A stored "dT" replaces dataType so the apply Intent carries the applied filter's
            // type.
            if (jsonObject.has("dT")) {
                dataType = jsonObject.getString("dT");
            }

            // When the stored condition belongs to the list on screen, the select-all box is
            // hidden and the neutral container is shown in its place; "fc" or a condition for
            // another list leaves the header unchanged.
            if (condition != null && !condition.equals("fc")) {
                switch (condition) {
                    case "fbv":
                        if (selectedFragment == 0) {
                            selectAll.setVisibility(View.GONE);
                            rootView.findViewById(R.id.neutral_check_container).setVisibility(View.VISIBLE);
                        }
                        break;
                    case "fbcc":
                        if (selectedFragment == 1) {
                            selectAll.setVisibility(View.GONE);
                            rootView.findViewById(R.id.neutral_check_container).setVisibility(View.VISIBLE);
                        }
                        break;
                    case "fbtc":
                        if (selectedFragment == 2) {
                            selectAll.setVisibility(View.GONE);
                            rootView.findViewById(R.id.neutral_check_container).setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged; filterData keeps any items added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Replaces filterData with a new list, fills it, and builds an adapter over it. The text row
     * layout is used for values and the colour row layout for both colour lists. The select-all
     * listener is rebound each time because it captures the list and adapter passed to it.
     */
    public void setCellData() {
        filterData = new ArrayList<>();
        ListView listView = rootView.findViewById(R.id.filter_data_list_view);
        if (selectedFragment == -1) {
            selectedFragment = 0;
        }
        switch (selectedFragment) {
            case 0:
                filterData.clear();
                getFilterData(0);
                adapter = new FilterDataAdapterPreview(context, R.layout.filter_data_list_item, filterData,rootView, checkedFilterData);
                setSelectAllListener(rootView, filterData, adapter);
                break;
            case 1:
                filterData.clear();
                getFilterData(1);
                adapter = new FilterDataAdapterPreview(context, R.layout.color_filter_data_list_item, filterData,rootView, checkedFilterData);
                setSelectAllListener(rootView, filterData, adapter);
                break;
            case 2:
                filterData.clear();
                getFilterData(2);
                adapter = new FilterDataAdapterPreview(context, R.layout.color_filter_data_list_item, filterData,rootView, checkedFilterData);
                setSelectAllListener(rootView, filterData, adapter);
                break;
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the entries for list type (0 values, 1 background colours, 2 text colours) in the
     * active cell range's start column, over the rows of the sheet's filtered range. With no
     * filter applied and all those cells loaded, it builds an unticked list from the dispatcher.
     * Otherwise it replays a non-empty applied-filter JSON through updateViewWithFilteredData. In
     * any other case filterData stays empty.
     */
    public void getFilterData(int type) {

        SheetPreview sheet = null;
        try {
            sheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet();
            ContentDispatcherPreview dispatcher = new ContentDispatcherPreview(rid, sheet.getAssociatedName());
            RangePreview<SelectionPropsPreview> range = sheet.getActiveInfo().getActiveCellRange();
            List<String> allCellData = new ArrayList<>();
            if(sheet.getDataFilter() != null && sheet.getDataFilter().getFilteredRange() != null) {
                // Checks that the rows of the filtered range across the selected columns are
                // already loaded, so the lists below are complete.
                boolean hasFullData = dispatcher.hasFullData(sheet.getDataFilter().getFilteredRange().getStartRow(), range.getStartCol(), sheet.getDataFilter().getFilteredRange().getEndRow(), range.getEndCol());
                if (!sheet.getDataFilter().hasFilterApplied() && hasFullData) {
                    // Captured here so the apply Intent can report the column's cell type.
                    dataType = dispatcher.dispatchCellType(sheet.getDataFilter().getFilteredRange(), range.getStartCol());
                    if (type == 0) {
                        allCellData.addAll(dispatcher.dispatchCellData(sheet.getDataFilter().getFilteredRange(), range.getStartCol()));
                    } else if (type == 1) {
                        allCellData.addAll(dispatcher.dispatchBackGroundColor(sheet.getDataFilter().getFilteredRange(), range.getStartCol()));
                    } else if (type == 2) {
                        allCellData.addAll(dispatcher.dispatchTextColor(sheet.getDataFilter().getFilteredRange(), range.getStartCol()));
                    }

                    if (type == 0) {
                        for (int i = 0; i < allCellData.size(); i++) {
                            filterData.add(i, new FilterDataPreview(allCellData.get(i), false));
                        }
                    }
                    if (type == 1) {
                        // Colour lists start with a default entry at index 0, then the
                        // dispatcher's colours are shifted one place, with i reading allCellData
                        // and j writing filterData. E.g. ["#ff0000","#00ff00"] gives
                        // ["#ffffff","#ff0000","#00ff00"].
                        filterData.add(0, new FilterDataPreview("#ffffff", false));

                        for (int i = 0, j = 1; j <= allCellData.size(); j++, i++) {
                            filterData.add(j, new FilterDataPreview(allCellData.get(i), false));
                        }
                    }
                    if (type == 2) {
                        filterData.add(0, new FilterDataPreview("#000000", false));
                        for (int i = 0, j = 1; j <= allCellData.size(); j++, i++) {
                            filterData.add(j, new FilterDataPreview(allCellData.get(i), false));
                        }
                    }
                }else if(sheet.getDataFilter().getAppliedFilterData() != null && (!sheet.getDataFilter().getAppliedFilterData().isEmpty())){
                    updateViewWithFilteredData(sheet.getDataFilter().getAppliedFilterData());
                }
            }
            // The refresh is posted to the UI thread. During construction adapter is still null,
            // so the redraw comes from setCellData instead.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });
        }catch (WorkbookPreview.NullException e){
            // A NullException from the workbook lookups is only logged; filterData keeps what was
            // added so far.
            e.printStackTrace();
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the listener keeps the list and
     * adapter it was given. Ticking marks every item and adds each one to checkedFilterData unless
     * it is already there. Unticking clears every item and removes it. Both lookups rely on
     * FilterDataPreview's equals.
     */
    public void setSelectAllListener(View rootView, ArrayList<FilterDataPreview> filterData, FilterDataAdapterPreview adapter){
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < filterData.size(); i++) {
                        filterData.get(i).setChecked(true);
                        if (!checkedFilterData.contains(filterData.get(i)))
                            checkedFilterData.add(filterData.get(i));
                    }
                } else {
                    for (int i = 0; i < filterData.size(); i++) {
                        filterData.get(i).setChecked(false);
                        checkedFilterData.remove(filterData.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void setApplyFilterListener() {
        Button applyFilter = rootView.findViewById(R.id.apply_filter);
        Button clearFilter = rootView.findViewById(R.id.clear_filter);

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray filterArray = new JSONArray();
                if (selectedFragment == 0) {
                    for (int i = 0; i < filterData.size(); i++) {
                        if (filterData.get(i).isChecked()) {
                            // Blank values stay "" and all others are trimmed before being sent.
                            if (filterData.get(i).getCellData().equals(""))
                                filterArray.put("");
                            else
                                filterArray.put(filterData.get(i).getCellData().trim());
                        }

                    }
                    // When every item is ticked and none was blank, "" is appended so blank cells
                    // also pass. E.g. three ticked non-blank values give four entries, the last
                    // one "".
                    if (!hasBlankValue(filterArray) && filterArray.length() == filterData.size()) {
                        filterArray.put("");
                    }
                } else if (selectedFragment == 1) {
                    for (int i = 0; i < filterData.size(); i++) {
                        if (filterData.get(i).isChecked()) {
                            // The default white entry becomes "bycellcolor()" with no argument;
                            // any other colour is embedded, e.g. "#ff0000" gives
                            // "bycellcolor(#ff0000)".
                            if (filterData.get(i).getCellData().equals("#ffffff"))
                                filterArray.put("bycellcolor()");
                            else
                                filterArray.put("bycellcolor(" + filterData.get(i).getCellData() + ")");
                        }
                    }
                } else if (selectedFragment == 2) {
                    for (int i = 0; i < filterData.size(); i++) {
                        if (filterData.get(i).isChecked()) {
                            if (filterData.get(i).getCellData().equals("#000000"))
                                filterArray.put("byfontcolor()");
                            else
                                filterArray.put("byfontcolor(" + filterData.get(i).getCellData() + ")");
                        }
                    }
                }
                // More than 300 entries shows an alert instead of applying; the Activity stays
                // open and the ticks are kept.
                if (filterArray.length() > 300) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage(R.string.max_items_in_auto_filter);
                    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                    PopupWindowUtilPreview.setAlertWidth(alertDialog, context);

                } else {
                    // Ticked state and the stored filter data for rid are cleared before the
                    // result is sent.
                    clearCheckedFilterData();
                    filterUtil.removeFilterData(rid);
                    filterValue1 = filterArray.toString();
                    // With nothing ticked the array is empty, and the clear button's handler runs
                    // in place of an apply.
                    if (filterArray.length() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("filterValue1", filterValue1);
                        intent.putExtra("dataType", dataType);
                        intent.putExtra("filterCondition1", filterCondition1);
                        intent.putExtra("filterOperator", filterOperator);
                        intent.putExtra("action", "apply");
                        intent.putExtra("rid", rid);
                        // Result code 261 is shared with clear; the caller tells the two apart by
                        // the "action" extra.
                        context.setResult(261, intent);
                        context.finish();
                    } else {
                        clearFilter.performClick();
                    }
                }

            }
        });

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every filter argument is sent as an empty string, along with "filtertype" "268"
                // and action "clear".
                filterUtil.removeFilterData(rid);
                Intent intent = new Intent();
                intent.putExtra("rid", rid);
                intent.putExtra("filterValue1", "");
                intent.putExtra("filterValue2", "");
                intent.putExtra("dataType", "");
                intent.putExtra("filterCondition1", "");
                intent.putExtra("filterCondition2", "");
                intent.putExtra("filterOperator", "");
                intent.putExtra("action", "clear");
                intent.putExtra("filtertype", "268");
                context.setResult(261, intent);
                context.finish();
            }
        });
    }

    private boolean hasBlankValue(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            // opt returns null past the end and "".equals tolerates non-string entries, so only
            // genuine empty strings count as blank.
            if ("".equals(array.opt(i)))
                return true;
        }
        return false;
    }

    public void notifyAdapter(){
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void dataChangedListener() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list that the adapter shows, so callers' changes appear after
     * notifyAdapter.
     */
    public ArrayList<FilterDataPreview> getFilterDataList() {
        return filterData;
    }

    /**
     * Both lists and the list index are saved so that onRestoreInstanceState can check they belong
     * to the same tab.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelableArrayList(FILTER_DATA_LIST, filterData);
        bundle.putParcelableArrayList("CHECKED_DATA", checkedFilterData);
        bundle.putInt(SELECTED_FRAGMENT, selectedFragment);
        notifyAdapter();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<FilterDataPreview> filterData = savedInstanceState.getParcelableArrayList(FILTER_DATA_LIST);
        // Restores only when the saved index matches the current list, so items from another tab
        // are never loaded here.
        if (filterData != null && selectedFragment == savedInstanceState.getInt(SELECTED_FRAGMENT)) {
            // Copies into the existing lists instead of replacing them, because the adapter and
            // select-all listener hold these exact instances.
            this.filterData.clear();
            this.filterData.addAll((ArrayList<FilterDataPreview>) savedInstanceState.getParcelableArrayList(FILTER_DATA_LIST));
            checkedFilterData.clear();
            checkedFilterData.addAll((ArrayList<FilterDataPreview>) savedInstanceState.getParcelableArrayList("CHECKED_DATA"));
            notifyAdapter();
        }
    }

    public View getFilterView(){
        return rootView;
    }

    public ArrayList<FilterDataPreview> getCheckedFilterData(){
        return checkedFilterData;
    }

    public void clearCheckedFilterData(){
        checkedFilterData.clear();
    }

    /**
     * Switching tabs unticks every item and empties checkedFilterData, so selections never carry
     * over between lists.
     */
    public void updateUiOnTabSwitch(){
        for (int i = 0; i < filterData.size(); i++) {
            filterData.get(i).setChecked(false);
        }
        notifyAdapter();
        clearCheckedFilterData();
    }


}
