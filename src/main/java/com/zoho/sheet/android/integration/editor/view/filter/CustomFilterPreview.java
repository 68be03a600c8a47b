/*
 * Builds and runs the custom-filter panel of a sheet filter screen. The constructor inflates the
 * layout, works out the column's data type, fills the condition spinners for that type and loads
 * any custom filter already applied to the active sheet. The panel has two modes: two conditions
 * joined by AND/OR, and a top/bottom mode for NUMBER columns, which isTopBottomView tracks and
 * updateTopBottomView switches. Spinner positions turn into condition codes through
 * getSpinnerValue and back through getSelectedSpinnerPosition, so both must match the order built
 * in getSpinnerItemList. Apply and Clear pack the choices into an Intent, set it as the Activity
 * result with code 261 and finish the Activity.
 */
package com.zoho.sheet.android.integration.editor.view.filter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.ContentDispatcherPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a View itself: the host adds the layout returned by getFilterView and forwards
 * onSaveInstanceState, onRestoreInstanceState, updateUiOnTabSwitch and containsInput to it.
 */
public class CustomFilterPreview {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so a key must not
     * change in one place only.
     */
    public static final String SELECTED_FRAGMENT = "SelectedFragment";
    public static final String FILTER_CONDITION_1 = "FilterCondition1";
    public static final String FILTER_CONDITION_2 = "FilterCondition2";
    public static final String FILTER_VALUE_1 = "FilterValue1";
    public static final String FILTER_VALUE_2 = "FilterValue2";
    public static final String IS_TOP_BOTTOM = "isTopBottom";
    /**
     * AND and OR are both the saved operator value and the filterOperator value sent on apply;
     * DATE is compared against dataType.
     */
    public static final String AND = "AND";
    public static final String OR = "OR";
    public static final String DATE = "DATE";
    public static final String ITEM_TYPE_SPINNER = "ItemTypeSpinner";
    public static final String FILTER_OPERATOR = "FilterOperator";
    /**
     * Held as an Activity, not a plain Context, because apply and clear call setResult and finish
     * on it.
     */
    Activity context;
    Button applyCustomFilter, clearCustomFilter;
    /**
     * Last date picked in the date dialog, in day/month/year form without zero padding.
     */
    String selectedDate;
    Spinner customTopSpinner, customBottomSpinner, customNumberSpinner, itemTypeSpinner;
    ZSEditText customTopValue, customBottomValue;
    ArrayAdapter<String> itemTypeAdapter;
    Button customAndButton, customOrButton;
    View rootView;
    /**
     * Starts as AND and changes only through the AND/OR button listeners, including their
     * performClick calls; an apply in top/bottom mode sets it to null.
     */
    String filterOperator = AND;
    /**
     * Item count for top/bottom mode: starts at 10, the decrement button stops at 1, and "sVal" or
     * saved state can replace it.
     */
    int noOfItems = 10;
    /**
     * Column type that picks the spinner labels and the date icons; only "NUMBER" and "DATE"
     * change behaviour, and it stays null if no type could be found.
     */
    String dataType;
    /**
     * Set by the constructor but not read; onSaveInstanceState always writes 3.
     */
    int selectedFragment = 3;

    /**
     * True while the number (top/bottom) layout is shown. It decides what apply, save and
     * containsInput read.
     */
    boolean isTopBottomView = false;
    /**
     * Workbook id passed to ZSheetContainerPreview.getWorkbook and sent back in every result
     * Intent.
     */
    String rid;

    /**
     * Call order matters. dataType must be set before setSpinners because getSpinnerItemList reads
     * it. The text fields are bound in setCustomFilterListener, which must run before anything
     * that clears their focus. The AND/OR buttons must be bound before updateViewWithFilteredData,
     * which may performClick them.
     */
    public CustomFilterPreview(int selectedFragment, String rid, Activity context, View view) {
        this.context = context;
        this.rid = rid;
        this.selectedFragment = selectedFragment;
        // Inflated with attachToRoot false, so the view is not attached here; the host attaches
        // the view from getFilterView.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_filter, (ViewGroup) view, false);
        dataType = getFilterDataType();
        setSpinners();
        setCustomFilterListener();
        customAndButton = rootView.findViewById(R.id.and_button);
        customOrButton = rootView.findViewById(R.id.or_button);
        setFilterOperatorListener(customAndButton, customOrButton);
        updateEditTextView();
        updateViewWithFilteredData();
        registerFocusListener();
    }

    /**
     * Loads an already applied custom filter into the controls by reading the JSON string from the
     * sheet's data filter. It runs only when a filter range exists, a filter is applied and the
     * stored data is non-empty.
     */
    public void updateViewWithFilteredData() {
        try {
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet();
            if (sheet.getDataFilter() != null && sheet.getDataFilter().getFilteredRange() != null && sheet.getDataFilter().hasFilterApplied()
                    && sheet.getDataFilter().getAppliedFilterData() != null
                    && !sheet.getDataFilter().getAppliedFilterData().isEmpty()) {
                JSONObject jsonObject = new JSONObject(sheet.getDataFilter().getAppliedFilterData());
                // Only an applied filter whose "aft" is "fc" fills this panel; any other type
                // leaves the defaults.
                if (jsonObject.has("aft") && jsonObject.getString("aft").equals("fc")) {
                    if (jsonObject.has("o1")) {
                        // Kept in the field selectedPosValue1 so the top/bottom branch below can
                        // reuse the first condition code.
                        selectedPosValue1 = jsonObject.getString("o1");
                        if (selectedPosValue1 != null) {
                            customTopSpinner.setSelection(getSelectedSpinnerPosition(selectedPosValue1));
                        }
                    }
                    if (jsonObject.has("o2")) {
                        String selectedPosValue2 = jsonObject.getString("o2");
                        if (selectedPosValue2 != null) {
                            customBottomSpinner.setSelection(getSelectedSpinnerPosition(selectedPosValue2));
                        }
                    }
                    // performClick runs the button listener, so the colours and filterOperator
                    // change together; any value other than AND selects OR.
                    if (jsonObject.has("ft")) {
                        filterOperator = jsonObject.getString("ft");
                        if (filterOperator.equals(AND)) {
                            customAndButton.performClick();
                        } else {
                            customOrButton.performClick();
                        }
                    }
                    // This replaces dataType after the spinner lists were built, so it affects
                    // only later checks such as updateEditTextView.
                    if (jsonObject.has("dT")) {
                        dataType = jsonObject.getString("dT");
                    }
                    if (jsonObject.has("v1")) {
                        customTopValue.setText(jsonObject.getString("v1"));
                    }
                    if (jsonObject.has("v2")) {
                        customBottomValue.setText(jsonObject.getString("v2"));
                    }
                    // "isc" marks a top/bottom filter. noOfItems is set first because
                    // setTopBottomSpinner writes it into the count field, for example "sVal" "5"
                    // shows 5. The mode and the number spinner come from the "o1" code.
                    if (jsonObject.has("isc") && jsonObject.getBoolean("isc")) {
                        if (jsonObject.has("sVal")) {
                            noOfItems = Integer.parseInt(jsonObject.getString("sVal"));
                        }
                        updateTopBottomView(true, selectedPosValue1, getSelectedSpinnerPosition(selectedPosValue1), customTopSpinner);
                    }
                    if (jsonObject.has("sC")) {
                        // itemTypeSpinner is bound only inside setTopBottomSpinner, so "sC" takes
                        // effect only after the "isc" branch above ran: "items" selects 0 and
                        // "percent" selects 1.
                        if (jsonObject.getString("sC").equals("items") && itemTypeSpinner != null) {
                            itemTypeSpinner.setSelection(0);
                        } else if (jsonObject.getString("sC").equals("percent") && itemTypeSpinner != null) {
                            itemTypeSpinner.setSelection(1);
                        }
                    }
                    // "sOpr" sets the number spinner's condition through the same code-to-position
                    // table.
                    if (jsonObject.has("sOpr")) {
                        customNumberSpinner.setSelection(getSelectedSpinnerPosition(jsonObject.getString("sOpr")));
                    }
                }
            }
        } catch (JSONException | WorkbookPreview.NullException e) {
            // A JSON error or a missing workbook is only printed; controls set before the failure
            // keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Shows a calendar icon and a tap handler on each value field whose spinner has a date
     * comparison selected. It is re-run after each spinner change, so switching away from a date
     * condition removes the icon and the handler.
     */
    private void updateEditTextView() {
        // For any type other than DATE nothing changes, so the fields stay plain text.
        if (dataType != null && dataType.equals(DATE)) {
            if (customTopSpinner != null && isShowDateIcon(customTopSpinner)) {
                customTopValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zs_ic_date_range_black_24dp, 0);
                customTopValue.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Index 2 is the right drawable, since getCompoundDrawables returns left,
                        // top, right, bottom.
                        final int DRAWABLE_RIGHT = 2;

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Hit test for the right icon. With width 400, right padding 16 and a
                            // 48-wide icon, a release at x ≥ 336 opens the date picker and
                            // consumes the event. Any other tap returns false, so normal text
                            // editing still works.
                            if (event.getX() >= (customTopValue.getWidth() - customTopValue.getPaddingRight() - customTopValue.getCompoundDrawables()[DRAWABLE_RIGHT].getIntrinsicWidth())) {
                                customTopValue.requestFocus();
                                getSelectedDate(customTopValue);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else if (customTopSpinner != null && !isShowDateIcon(customTopSpinner)) {
                customTopValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customTopValue.setOnTouchListener(null);
            }
            if (customBottomSpinner != null && isShowDateIcon(customBottomSpinner)) {
                customBottomValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zs_ic_date_range_black_24dp, 0);
                customBottomValue.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        final int DRAWABLE_RIGHT = 2;

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (event.getX() >= (customBottomValue.getWidth() - customBottomValue.getPaddingRight() - customBottomValue.getCompoundDrawables()[DRAWABLE_RIGHT].getIntrinsicWidth())) {
                                customBottomValue.requestFocus();
                                getSelectedDate(customBottomValue);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else if (customBottomSpinner != null && !isShowDateIcon(customBottomSpinner)) {
                customBottomValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                customBottomValue.setOnTouchListener(null);
            }
        }
    }

    /**
     * In a DATE list, positions 3–6 hold the after / on-or-after / before / on-or-before labels,
     * so only those get the date icon.
     */
    private boolean isShowDateIcon(Spinner spinner) {
        if (dataType.equals(DATE)) {
            int pos = spinner.getSelectedItemPosition();
            if (pos == 3 || pos == 4 || pos == 5 || pos == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a date dialog starting on today's date and writes the chosen date into the given
     * field.
     */
    private void getSelectedDate(final EditText editText) {
        final Calendar c = Calendar.getInstance();
        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        final int mMonth = c.get(Calendar.MONTH);
        final int mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months are zero-based. Day 5 of the third month arrives as
                        // month 2 and is written as "5/3/" followed by the year.
                        selectedDate = dayOfMonth + "/"
                                + (month + 1) + "/" + year;
                        editText.setText(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Binds the spinners and buttons, limits each dropdown's height and fills each spinner. The
     * item lists must be built after dataType is known.
     */
    private void setSpinners() {
        customTopSpinner = rootView.findViewById(R.id.custom_filter_top_spinner);
        customBottomSpinner = rootView.findViewById(R.id.custom_filter_bottom_spinner);
        applyCustomFilter = rootView.findViewById(R.id.custom_apply_filter);
        clearCustomFilter = rootView.findViewById(R.id.custom_clear_filter);
        customNumberSpinner = rootView.findViewById(R.id.custom_number_filter_top_spinner);
        setSpinnerHeight(customTopSpinner);
        setSpinnerHeight(customBottomSpinner);
        setSpinnerHeight(customNumberSpinner);
        initializeAdapter(getSpinnerItemList(customBottomSpinner), customBottomSpinner);
        initializeAdapter(getSpinnerItemList(customTopSpinner), customTopSpinner);
        initializeAdapter(getSpinnerItemList(customNumberSpinner), customNumberSpinner);
        setItemSelectedListener(customTopSpinner);
        setItemSelectedListener(customBottomSpinner);
        setItemSelectedListener(customNumberSpinner);
    }

    /**
     * The adapter greys out the hint at position 0 and, for the top and number spinners, makes it
     * unselectable.
     */
    private void initializeAdapter(List<String> list, final Spinner spinner) {
        ArrayAdapter<String> customFilterAdapter;
        customFilterAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_layout, list) {
            @Override
            public boolean isEnabled(int position) {
                // The bottom spinner may go back to the hint so that the second condition can be
                // left empty; the other spinners always need a real condition.
                return !(position == 0 && spinner != customBottomSpinner);
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Opening a dropdown clears both text fields' focus, and the focus listeners then
                // bring back the apply/clear bar.
                clearEditTextFocus();
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        customFilterAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        spinner.setAdapter(customFilterAdapter);
    }

    /**
     * Reads the private mPopup field of Spinner by reflection and sets its height. Any failure,
     * such as a missing field or a popup that is not a ListPopupWindow, is printed and the default
     * height stays.
     */
    private void setSpinnerHeight(Spinner spinner) {
        Field popup = null;
        try {
            popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(spinner);
            popupWindow.setHeight((int) context.getResources().getDimension(R.dimen.custom_filter_spinner_height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the two value fields, then wires Apply and Clear, which send the result to the calling
     * Activity and close it.
     */
    private void setCustomFilterListener() {
        customTopValue = rootView.findViewById(R.id.custom_filter_top_text);
        customBottomValue = rootView.findViewById(R.id.custom_filter_bottom_text);
        clearEditTextFocus();
        applyCustomFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // condition1 starts as null, so Apply does nothing until the top spinner has a
                // real condition; the other values default to empty strings.
                String filterValue1 = "", filterValue2 = "", filterCondition1 = null, filterCondition2 = "";
                if (!customTopValue.getText().toString().isEmpty()) {
                    filterValue1 = customTopValue.getText().toString();
                }
                if (!customBottomValue.getText().toString().isEmpty()) {
                    filterValue2 = customBottomValue.getText().toString();
                }
                if (!getSpinnerValue(customTopSpinner).isEmpty()) {
                    filterCondition1 = getSpinnerValue(customTopSpinner);
                }
                if (!getSpinnerValue(customBottomSpinner).isEmpty()) {
                    filterCondition2 = getSpinnerValue(customBottomSpinner);
                }
                if (filterCondition1 != null) {
                    Intent intent = new Intent();
                    // In top/bottom mode the first value is the item count text, not the top text
                    // field.
                    intent.putExtra("filterValue1", isTopBottomView ? ((TextView) rootView.findViewById(R.id.number_of_items)).getText().toString() : filterValue1);
                    intent.putExtra("filterValue2", filterValue2);
                    intent.putExtra("dataType", dataType);
                    if (isTopBottomView) {
                        // The condition becomes the number spinner's code plus the unit. For
                        // example, number spinner at 16 and item type 1 give "bottom percent", and
                        // item type 0 would give "bottom values".
                        filterCondition1 = getSpinnerValue(customNumberSpinner).isEmpty() ? null : getSpinnerValue(customNumberSpinner);
                        if (itemTypeSpinner.getSelectedItemPosition() == 0) {
                            filterCondition1 = filterCondition1 + " values";
                        } else if (itemTypeSpinner.getSelectedItemPosition() == 1) {
                            filterCondition1 = filterCondition1 + " percent";
                        }
                    }
                    intent.putExtra("filterCondition1", filterCondition1);
                    intent.putExtra("filterCondition2", filterCondition2);
                    // Top/bottom results carry no operator; only they carry filtertype "269". The
                    // field itself is set to null as well.
                    if (isTopBottomView) {
                        filterOperator = null;
                        intent.putExtra("filtertype", "269");
                    }
                    intent.putExtra("filterOperator", filterOperator);
                    intent.putExtra("action", "apply");
                    intent.putExtra("rid", rid);
                    // Apply and Clear both use result code 261; the "action" extra tells them
                    // apart.
                    context.setResult(261, intent);
                    context.finish();
                }
            }
        });
        // Clear sends empty values and filtertype "268" so the caller removes the filter.
        clearCustomFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("rid", rid);
                intent.putExtra("filterValue1", "");
                intent.putExtra("filterValue2", "");
                intent.putExtra("dataType", "");
                intent.putExtra("filterCondition1", "");
                intent.putExtra("filterCondition2", "");
                intent.putExtra("filterOperator", "");
                intent.putExtra("filtertype", "268");
                intent.putExtra("action", "clear");
                context.setResult(261, intent);
                context.finish();
            }
        });
    }

    /**
     * Each button highlights itself, dims the other and records the operator; focus is cleared
     * first so the apply/clear bar comes back.
     */
    private void setFilterOperatorListener(final Button customAndButton, final Button customOrButton) {
        customAndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearEditTextFocus();
                customAndButton.setTextColor(ContextCompat.getColor(context, R.color.accentLight));
                customOrButton.setTextColor(ContextCompat.getColor(context, R.color.black_54_percent));
                filterOperator = AND;
            }
        });
        customOrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearEditTextFocus();
                customOrButton.setTextColor(ContextCompat.getColor(context, R.color.accentLight));
                customAndButton.setTextColor(ContextCompat.getColor(context, R.color.black_54_percent));
                filterOperator = OR;
            }
        });
    }

    private void clearEditTextFocus() {
        customTopValue.clearFocus();
        customBottomValue.clearFocus();
    }

    /**
     * Turns a spinner position into a filter condition code. Position 0 gives "". Positions
     * outside 0–16, such as -1 when nothing is selected, give null. In DATE lists, positions 3–6
     * still give gt/gte/lt/lte, so "before" is sent as "lt".
     */
    private String getSpinnerValue(Spinner spinner) {
        String filterCondition = null;
        switch (spinner.getSelectedItemPosition()) {
            case 0:
                filterCondition = "";
                break;
            case 1:
                filterCondition = "eq";
                break;
            case 2:
                filterCondition = "!eq";
                break;
            case 3:
                filterCondition = "gt";
                break;
            case 4:
                filterCondition = "gte";
                break;
            case 5:
                filterCondition = "lt";
                break;
            case 6:
                filterCondition = "lte";
                break;
            case 7:
                filterCondition = "begins";
                break;
            case 8:
                filterCondition = "!begins";
                break;
            case 9:
                filterCondition = "ends";
                break;
            case 10:
                filterCondition = "!ends";
                break;
            case 11:
                filterCondition = "contains";
                break;
            case 12:
                filterCondition = "!contains";
                break;
            case 13:
                filterCondition = "match";
                break;
            case 14:
                filterCondition = "!match";
                break;
            case 15:
                filterCondition = "top";
                break;
            case 16:
                filterCondition = "bottom";
                break;
        }
        return filterCondition;
    }

    /**
     * Reverse of getSpinnerValue; an unknown code falls back to 0, the hint.
     */
    private int getSelectedSpinnerPosition(String condition) {
        switch (condition) {
            case "":
                return 0;
            case "eq":
                return 1;
            case "!eq":
                return 2;
            case "gt":
                return 3;
            case "gte":
                return 4;
            case "lt":
                return 5;
            case "lte":
                return 6;
            case "begins":
                return 7;
            case "!begins":
                return 8;
            case "ends":
                return 9;
            case "!ends":
                return 10;
            case "contains":
                return 11;
            case "!contains":
                return 12;
            case "match":
                return 13;
            case "!match":
                return 14;
            case "top":
                return 15;
            case "bottom":
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Switches between the number layout and the two-condition layout and updates isTopBottomView.
     * The selectedPosValue argument is not read.
     */
    private void updateTopBottomView(boolean isTopBottom, String selectedPosValue, int pos, Spinner spinner) {
        if (isTopBottom) {
            isTopBottomView = true;
            rootView.findViewById(R.id.custom_number_filter_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.custom_filter_layout).setVisibility(View.GONE);
            setTopBottomSpinner(pos);
        } else {
            isTopBottomView = false;
            rootView.findViewById(R.id.custom_number_filter_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.custom_filter_layout).setVisibility(View.VISIBLE);
            // When going back to normal mode, only the given spinner is moved; any other spinner
            // is ignored.
            if (spinner == customTopSpinner) {
                customTopSpinner.setSelection(pos);
            } else if (spinner == customBottomSpinner) {
                customBottomSpinner.setSelection(pos);
            }
        }
    }

    /**
     * Prepares the top/bottom controls. It shows noOfItems, wires the +/- buttons and sets the
     * number spinner to the chosen top/bottom position. The item-type adapter is created only
     * once, so its selection survives later calls.
     */
    private void setTopBottomSpinner(int pos) {
        final TextView noOfItemView = rootView.findViewById(R.id.number_of_items);
        noOfItemView.setText(String.valueOf(noOfItems));
        setnoOfItemViewListener(noOfItemView);
        itemTypeSpinner = rootView.findViewById(R.id.item_type);
        customNumberSpinner.setSelection(pos);
        if (itemTypeAdapter == null) {
            itemTypeAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_layout, context.getResources().getStringArray(R.array.custom_number_filter_items));
            itemTypeSpinner.setAdapter(itemTypeAdapter);
        }
    }

    /**
     * Drives the mode switch from any of the three spinners. Selecting the hint (0) does nothing.
     */
    private void setItemSelectedListener(final Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // Only the top and number spinners can reach 15/16, since the bottom list
                    // never gets the top/bottom labels.
                    if (position == 15 || position == 16) {
                        updateTopBottomView(true, parent.getItemAtPosition(position).toString(), position, customTopSpinner);
                    } else {
                        // Choosing a normal condition in the number spinner leaves top/bottom mode
                        // and moves that choice to the top spinner. For example, picking position
                        // 1 shows the normal layout with the top spinner on "equals".
                        if (spinner == customNumberSpinner)
                            updateTopBottomView(false, parent.getItemAtPosition(position).toString(), position, customTopSpinner);
                        else
                            updateTopBottomView(false, parent.getItemAtPosition(position).toString(), position, spinner);
                    }
                    spinner.setSelection(position);
                    // Refreshes the date icons for the new selection.
                    updateEditTextView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The count can rise with no limit. Decrementing from 1 is ignored, so the count never drops
     * below 1.
     */
    private void setnoOfItemViewListener(final TextView noOfItemView) {
        final ImageView incButton = rootView.findViewById(R.id.custom_filter_inc_item);
        final ImageView decButton = rootView.findViewById(R.id.custom_filter_dec_item);
        incButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ++noOfItems;
                noOfItemView.setText(String.valueOf(noOfItems));
            }
        });

        decButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noOfItems == 1)
                    return;
                --noOfItems;
                noOfItemView.setText(String.valueOf(noOfItems));
            }
        });
    }

    /**
     * Finds the column type. If a filter range exists but no filter is applied, it asks
     * ContentDispatcherPreview for the cell type of that range at the active cell's start column.
     * If a filter is applied, it reads "dT" from the stored JSON. Otherwise, or after an error, it
     * returns the current dataType, which is null during construction.
     */
    public String getFilterDataType() {
        try {
            SheetPreview sheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet();
            ContentDispatcherPreview dispatcher = new ContentDispatcherPreview(rid, sheet.getAssociatedName());
            RangePreview<SelectionPropsPreview> seperator = sheet.getActiveInfo().getActiveCellRange();
            if (sheet.getDataFilter() != null && sheet.getDataFilter().getFilteredRange() != null && !sheet.getDataFilter().hasFilterApplied()) {
                return dispatcher.dispatchCellType(sheet.getDataFilter().getFilteredRange(), seperator.getStartCol());
            } else if (sheet.getDataFilter() != null && sheet.getDataFilter().getFilteredRange() != null && sheet.getDataFilter().hasFilterApplied() &&
                    sheet.getDataFilter().getAppliedFilterData() != null && !sheet.getDataFilter().getAppliedFilterData().isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(sheet.getDataFilter().getAppliedFilterData());
                    if (jsonObject.has("dT")) {
                        dataType = jsonObject.getString("dT");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return dataType;
    }

    /**
     * Builds the condition labels so that list positions match getSpinnerValue codes: positions
     * 0–14 are always present.
     */
    private List<String> getSpinnerItemList(Spinner spinner) {
        List<String> list = new ArrayList<>();
        list.add(0, getString(R.string.custom_filter_select_condition_label));
        list.add(1, getString(R.string.custom_filter_equals_label));
        list.add(2, getString(R.string.custom_filter_does_not_equals));
        list.add(3, getString(R.string.custom_filter_greater_than_label));
        list.add(4, getString(R.string.custom_filter_greater_than_or_equal_to_label));
        list.add(5, getString(R.string.custom_filter_less_than_label));
        list.add(6, getString(R.string.custom_filter_less_than_or_equal_to_label));
        list.add(7, getString(R.string.custom_filter_begins_with_label));
        list.add(8, getString(R.string.custom_filter_does_not_begin_with));
        list.add(9, getString(R.string.custom_filter_ends_with_label));
        list.add(10, getString(R.string.custom_filter_does_not_end_with_label));
        list.add(11, getString(R.string.custom_filter_contains_label));
        list.add(12, getString(R.string.custom_filter_does_not_contain_label));
        list.add(13, getString(R.string.custom_filter_matches_label));
        list.add(14, getString(R.string.custom_filter_does_not_match_label));
        // Only non-bottom spinners on a NUMBER column get "top" (15) and "bottom" (16).
        if (dataType != null && dataType.equals("NUMBER") && spinner != customBottomSpinner) {
            list.add(15, getString(R.string.custom_filter_top_label));
            list.add(16, getString(R.string.custom_filter_bottom_label));
        }
        // For DATE, the four comparison labels are removed by value and date labels are put back
        // at the same positions 3–6, so the codes stay gt/gte/lt/lte.
        if (dataType != null && dataType.equals("DATE")) {
            list.remove(getString(R.string.custom_filter_greater_than_label));
            list.remove(getString(R.string.custom_filter_greater_than_or_equal_to_label));
            list.remove(getString(R.string.custom_filter_less_than_label));
            list.remove(getString(R.string.custom_filter_less_than_or_equal_to_label));
            list.add(3, getString(R.string.custom_filter_after_label));
            list.add(4, getString(R.string.custom_filter_on_or_after_label));
            list.add(5, getString(R.string.custom_filter_before_label));
            list.add(6, getString(R.string.custom_filter_on_or_before_label));
        }
        return list;
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * First condition code read from the applied filter; set only in updateViewWithFilteredData.
     */
    String selectedPosValue1 = null;

    /**
     * Saves the two-condition fields, the mode and the operator. An empty first condition and
     * first value are saved as null, and empty second ones as "".
     */
    public void onSaveInstanceState(Bundle outState) {

        outState.putString(FILTER_CONDITION_1, (getSpinnerValue(customTopSpinner).isEmpty() ? null : getSpinnerValue(customTopSpinner)));
        outState.putString(FILTER_CONDITION_2, (getSpinnerValue(customBottomSpinner).isEmpty() ? "" : getSpinnerValue(customBottomSpinner)));
        outState.putString(FILTER_VALUE_1, (customTopValue.getText().toString().isEmpty() ? null : customTopValue.getText().toString()));
        outState.putString(FILTER_VALUE_2, (customBottomValue.getText().toString().isEmpty() ? "" : customBottomValue.getText().toString()));
        outState.putBoolean(IS_TOP_BOTTOM, isTopBottomView);
        outState.putString(FILTER_OPERATOR, filterOperator);
        outState.putInt(SELECTED_FRAGMENT, 3);

        // In top/bottom mode the first condition and first value keys are overwritten with the
        // number spinner code and the item count text; the item-type position is added.
        if (isTopBottomView) {
            outState.putString(FILTER_CONDITION_1, (getSpinnerValue(customNumberSpinner).isEmpty() ? null : getSpinnerValue(customNumberSpinner)));
            outState.putInt(ITEM_TYPE_SPINNER, itemTypeSpinner.getSelectedItemPosition());
            outState.putString(FILTER_VALUE_1, ((TextView) rootView.findViewById(R.id.number_of_items)).getText().toString());
        }
    }

    /**
     * Restores state written by onSaveInstanceState. The top/bottom branch expects FILTER_VALUE_1
     * to hold the numeric count text.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState.getBoolean(IS_TOP_BOTTOM)) {
            isTopBottomView = true;
            // noOfItems is set before updateTopBottomView, because setTopBottomSpinner writes it
            // into the count field and binds itemTypeSpinner, which the next lines use.
            noOfItems = Integer.parseInt(savedInstanceState.getString(FILTER_VALUE_1));
            updateTopBottomView(true, null, getSelectedSpinnerPosition(savedInstanceState.getString(FILTER_CONDITION_1, "")), customTopSpinner);
            customNumberSpinner.setSelection(getSelectedSpinnerPosition(savedInstanceState.getString(FILTER_CONDITION_1, "")));
            itemTypeSpinner.setSelection(savedInstanceState.getInt(ITEM_TYPE_SPINNER));
            ((TextView) rootView.findViewById(R.id.number_of_items)).setText(savedInstanceState.getString(FILTER_VALUE_1));
        } else {
            isTopBottomView = false;
            // Each value is restored only if present. performClick on an operator button updates
            // both its colour and filterOperator.
            if (savedInstanceState.getString(FILTER_CONDITION_1) != null) {
                customTopSpinner.setSelection(getSelectedSpinnerPosition(savedInstanceState.getString(FILTER_CONDITION_1)));
            }
            if (savedInstanceState.getString(FILTER_CONDITION_2) != null) {
                customBottomSpinner.setSelection(getSelectedSpinnerPosition(savedInstanceState.getString(FILTER_CONDITION_2)));
            }
            if (savedInstanceState.getString(FILTER_VALUE_1) != null) {
                customTopValue.setText(savedInstanceState.getString(FILTER_VALUE_1));
            }
            if (savedInstanceState.getString(FILTER_VALUE_2) != null) {
                customBottomValue.setText(savedInstanceState.getString(FILTER_VALUE_2));
            }
            if (savedInstanceState.getString(FILTER_OPERATOR) != null) {
                if (savedInstanceState.getString(FILTER_OPERATOR).equals(AND)) {
                    customAndButton.performClick();
                } else {
                    customOrButton.performClick();
                }
            }
        }
    }

    /**
     * Back press and the IME Done action clear a field's focus and consume the event. Focus
     * changes then hide or show the apply/clear bar.
     */
    private void registerFocusListener() {
        customTopValue.setBackpressListener(new ZSEditText.BackpressListener() {
            @Override
            public boolean onBackPressed() {
                customTopValue.clearFocus();
                return true;
            }
        });
        customBottomValue.setBackpressListener(new ZSEditText.BackpressListener() {
            @Override
            public boolean onBackPressed() {
                customBottomValue.clearFocus();
                return true;
            }
        });

        customTopValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    customTopValue.clearFocus();
                    return true;
                }
                return false;
            }
        });
        customBottomValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    customBottomValue.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // While a field has focus, the apply/clear bar is hidden. On focus loss, false is passed
        // to the keyboard helper and the bar is shown again.
        customTopValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rootView.findViewById(R.id.apply_clear_filter).setVisibility(View.GONE);
                } else {
                    FilterUtilPreview filterUtil = new FilterUtilPreview();
                    filterUtil.showSoftKeyboard(context, (ZSEditText) v, false);
                    rootView.findViewById(R.id.apply_clear_filter).setVisibility(View.VISIBLE);
                }
            }
        });
        customBottomValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rootView.findViewById(R.id.apply_clear_filter).setVisibility(View.GONE);
                } else {
                    FilterUtilPreview filterUtil = new FilterUtilPreview();
                    filterUtil.showSoftKeyboard(context, (ZSEditText) v, false);
                    rootView.findViewById(R.id.apply_clear_filter).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Returns the inflated layout so the host can attach it.
     */
    public View getFilterView() {
        return rootView;
    }

    /**
     * Resets both fields and spinners to empty and the hint. Position 0 is ignored by the
     * selection listener, so this does not leave top/bottom mode. The count field shows the
     * current noOfItems, not 10.
     */
    public void updateUiOnTabSwitch() {
        customTopValue.setText("");
        customBottomValue.setText("");
        customTopSpinner.setSelection(0);
        customBottomSpinner.setSelection(0);
        if (isTopBottomView) {
            customNumberSpinner.setSelection(0);
            itemTypeSpinner.setSelection(0);
            ((TextView) rootView.findViewById(R.id.number_of_items)).setText(String.valueOf(noOfItems));
        }
    }

    /**
     * Treats the panel as holding input if any text is typed, any spinner is past the hint, or
     * top/bottom mode is on.
     */
    public boolean containsInput() {
        return (!customTopValue.getText().toString().isEmpty() || !customBottomValue.getText().toString().isEmpty() || customTopSpinner.getSelectedItemPosition() > 0
                || customBottomSpinner.getSelectedItemPosition() > 0 || isTopBottomView);

    }
}
