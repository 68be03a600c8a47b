/*
 * Shows two menus for the active cell of the sheet editor: a note viewer and editor, and a set of
 * actions chosen by the type of the cell's content. The constructor wires the given note and
 * call-option views. On tablets the note shows in a PopupWindow placed beside the active cell; on
 * phones it shows in a bottom sheet dialog. showCallOptionsDialog reads the cell type: phone
 * numbers open call, message and contact actions, dates and times open pickers through the
 * assistor, and zip codes open a map found by geocoding. The fields sheet, activeCell, phoneNumber
 * and contactToEditUri carry state between setup, the background contact lookup and the click
 * handler.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.PermissionGrantedListenerPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;
import com.zoho.sheet.android.integration.zscomponents.bottomsheet.BottomSheetDialog;
import com.zoho.sheet.android.integration.zscomponents.textfield.ZSEditText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

public class BottomSheetMenuPreview {
    public static final String TAG = BottomSheetMenuPreview.class.getSimpleName();
    Context context;
    ViewControllerPreview viewController;
    BottomSheetDialog notedialog;
    BottomSheetDialog callOptionsDialog;
    View noteLayout;
    View callOptionsLayout;
    TextView tvNoteTitle;
    ZSEditText tvNoteContent;
    TextView tvCall;
    TextView tvMessage;
    TextView tvAddToContacts;
    String phoneNumber;
    String displayValue;
    SheetPreview sheet;
    RangePreview activeCell;
    PopupWindow notePopup;
    /**
     * Key passed to ZSheetContainerPreview.getWorkbook to find the workbook whose lock and edit
     * state govern the note.
     */
    String rid;
    /**
     * Set by the background contact lookup when the number matches a saved contact; the
     * edit-contact action reads it.
     */
    Uri contactToEditUri;
    Uri uri;
    boolean isTabletView;//true for tablets and false for phone
    /**
     * Maps each option row to an action string for the assistor. The add-versus-edit choice
     * compares the row's current label with the add-to-contacts string, and onPostExecute swaps
     * that label after a contact match, so the label text is what picks the action.
     */
    private View.OnClickListener callOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.option_call) {
                viewController.getAssistorObj().performCallOperations(phoneNumber, "call", null);
            } else if (v.getId() == R.id.option_message) {
                viewController.getAssistorObj().performCallOperations(phoneNumber, "message", null);
            } else if (v.getId() == R.id.option_add_to_contacts) {
                String btnText = tvAddToContacts.getText().toString();
                if (btnText.equals(callOptionsLayout.getContext().getString(R.string.call_option_add_to_contacts))) {
                    viewController.getAssistorObj().performCallOperations(phoneNumber, "add_to_contacts", null);
                } else {
                    viewController.getAssistorObj().performCallOperations(phoneNumber, "edit_contact", contactToEditUri);
                }
            }
            // Runs after every click, including ids that match no branch, so the sheet always
            // closes once any option is tapped.
            callOptionsDialog.dismiss();
        }
    };

    /**
     * isTabletView must be read before initNoteDialog, because it decides whether a popup or a
     * bottom sheet is built. The note and call-option views are supplied by the caller and only
     * wired here.
     */
    public BottomSheetMenuPreview(ViewControllerPreview viewController, View noteview, View calloptionsview, String rid) {
        this.viewController = viewController;
        this.context = viewController.getGridController().getSheetDetails().getDocumentActivity();
        this.noteLayout = noteview;
        this.callOptionsLayout = calloptionsview;
        isTabletView = viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getBoolean(R.bool.isTablet);
        this.rid = rid;
        callOptionsDialog = new BottomSheetDialog();
        tvNoteTitle = (TextView) noteLayout.findViewById(R.id.tv_note_title);
        tvNoteContent = (ZSEditText) noteLayout.findViewById(R.id.tv_note_content);
        tvCall = (TextView) calloptionsview.findViewById(R.id.tv_option_call);
        tvMessage = (TextView) calloptionsview.findViewById(R.id.tv_option_message);
        tvAddToContacts = (TextView) calloptionsview.findViewById(R.id.tv_option_add_to_contacts);
        calloptionsview.findViewById(R.id.option_call).setOnClickListener(callOptionsClickListener);
        calloptionsview.findViewById(R.id.option_message).setOnClickListener(callOptionsClickListener);
        calloptionsview.findViewById(R.id.option_add_to_contacts).setOnClickListener(callOptionsClickListener);


        ImageView doneImageView = (ImageView) noteLayout.findViewById(R.id.iv_note_action_done);
        // A ColorStateList with one empty state set matches every view state, so the tint holds
        // whether the icon is pressed, focused or idle.
        doneImageView.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(doneImageView.getContext(), R.color.view_note_layout_action_done)}));
        ImageView deleteImageView = (ImageView) noteLayout.findViewById(R.id.iv_note_action_delete);
        deleteImageView.setImageTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(doneImageView.getContext(), R.color.view_note_layout_action_done)}));
        // Depends on context and isTabletView being assigned above.
        initNoteDialog();
        callOptionsDialog.setContentView(calloptionsview);

    }

    private void initNoteDialog() {

        // Only one of notePopup and notedialog is created, so the other stays null for the
        // object's life. showNoteDialog and dismissNoteDialog branch on the same flag to stay
        // consistent with this.
        if (isTabletView) {//initiate PopWindow only for tablet view

            notePopup = new PopupWindow();
            notePopup.setOutsideTouchable(true);
            // Before API 23 a PopupWindow needs a non-null background for outside touches to
            // dismiss it, so older versions get an empty ColorDrawable.
            if (Build.VERSION.SDK_INT >= 23) {
                notePopup.setBackgroundDrawable(null);
            } else if (Build.VERSION.SDK_INT < 23) {
                notePopup.setBackgroundDrawable(new ColorDrawable());
            }
            notePopup.setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
            notePopup.setAnimationStyle(R.style.popup_window_anim);

        } else {//open notedialog for phone view

            notedialog = new BottomSheetDialog();
            // Minimum and maximum heights bound how far the bottom sheet can collapse or grow.
            notedialog.setMinHeight((int) noteLayout.getContext().getResources().getDimension(R.dimen.view_note_layout_height));
            notedialog.setMaxHeight((int) noteLayout.getContext().getResources().getDimension(R.dimen.view_note_layout_max_height));
            notedialog.setContentView(noteLayout);

        }

    }

    /**
     * Sets the texts, then allows editing only when the workbook has edit permission and the
     * active sheet is not locked. If getWorkbook throws NullException, focusability is left as it
     * was. Both listeners are set with setters, so repeated calls replace them instead of stacking
     * them.
     */
    public void setNote(String notetitle, String notecontent) {
        tvNoteTitle.setText(notetitle);
        tvNoteContent.setText(notecontent);

        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            boolean isLocked = workbook.isLocked(ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getAssociatedName());
            if (!workbook.isEditEnabled() || isLocked) {//if no edit permission or SheetLocked, disable edit on Note
                tvNoteContent.setFocusableInTouchMode(false);
                tvNoteContent.setFocusable(false);
            } else {
                // On Android, setFocusableInTouchMode(true) also makes the view focusable, so no
                // separate setFocusable call is needed here.
                tvNoteContent.setFocusableInTouchMode(true);
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

        //defaultNoteView
        if (!tvNoteContent.hasFocus()) {
            // An unfocused field returns to the read-only action layout. A field that already has
            // focus keeps its editing icons.
            defaultNoteView();
        }

        //listeners
        tvNoteContent.setBackpressListener(new ZSEditText.BackpressListener() {
            // Clearing focus fires the focus listener's else branch, which resets the icons.
            // Returning true consumes the back press so the dialog or popup stays open.
            @Override
            public boolean onBackPressed() {
                //triggered on backPress
                tvNoteContent.clearFocus();
                hideKeyboard();
                return true;
            }
        });

        //Trigger when Note's EditText get focus
        tvNoteContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus repositions the tablet popup and switches to editing actions: done
                // becomes a tick and a separate trash action appears. Each tag mirrors its
                // drawable id so the current icon can be read back with getTag.
                if (hasFocus) {//make visible done, delete button
                    updatePopupWindow();
                    noteLayout.findViewById(R.id.note_action_delete).setVisibility(View.VISIBLE);
                    tvNoteContent.setFocusable(true);
                    ((ImageView) noteLayout.findViewById(R.id.iv_note_action_done)).setImageResource(R.drawable.zs_ic_tick);
                    ((ImageView) noteLayout.findViewById(R.id.iv_note_action_done)).setTag(R.drawable.zs_ic_tick);
                    ((ImageView) noteLayout.findViewById(R.id.iv_note_action_delete)).setImageResource(R.drawable.zs_ic_move_to_trash);
                    ((ImageView) noteLayout.findViewById(R.id.iv_note_action_delete)).setTag(R.drawable.zs_ic_move_to_trash);
                } else {//reset to the default note view
                    hideKeyboard();
                    defaultNoteView();

                }
            }
        });

    }

    /**
     * In the read-only state the delete container is hidden and the done slot shows the trash
     * icon, so trash is the only visible action.
     */
    private void defaultNoteView() {
        noteLayout.findViewById(R.id.note_action_delete).setVisibility(View.GONE);
        ((ImageView) noteLayout.findViewById(R.id.iv_note_action_done)).setImageResource(R.drawable.zs_ic_move_to_trash);
        ((ImageView) noteLayout.findViewById(R.id.iv_note_action_done)).setTag(R.drawable.zs_ic_move_to_trash);
    }


    public void setSheetInfo(SheetPreview sheet, RangePreview activerange) {
        this.sheet = sheet;
        this.activeCell = activerange;
    }

    /**
     * On phones, the isAdded check stops the same dialog fragment from being shown twice while it
     * is already attached.
     */
    public void showNoteDialog() {
        if (isTabletView) {
            showPopup();
        } else if (!notedialog.isAdded()) {
            notedialog.show(viewController.getSupportFragmentManager(), "VIEW_NOTE");
        }

    }


    /**
     * The tablet branch relies on notePopup having been created by initNoteDialog; only the phone
     * dialog is null-checked.
     */
    public void dismissNoteDialog() {
        if (isTabletView) {
            notePopup.dismiss();
        } else {
            if (notedialog != null) {
                notedialog.dismiss();
            }
        }
    }


    /**
     * URL-decodes the raw cell value as UTF-8 and removes single quotes; for example "%2B1%20555'"
     * becomes "+1 555". The value is cast to String. If decoding throws, the fixed message string
     * is returned and becomes phoneNumber.
     */
    private String getPhoneNumber(CellContentPreview content) {

        try {
            String encodedString = URLDecoder.decode((String) content.getActualValue(), "UTF-8");
            return encodedString.replace("'", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Error while decoding phone number";

    }

    /**
     * Does nothing until setSheetInfo has supplied a sheet. Reads only the top-left cell of
     * activeCell.
     */
    public void showCallOptionsDialog() {
        if (sheet != null) {
            CellContentPreview content = sheet.getCellContent(activeCell.getStartRow(), activeCell.getStartCol());
            boolean isPhoneNo = content != null && content.getType() == CellContentPreview.Type.PHONE_NUMBER;
            // The cell's format name is a fallback for date and time handling when the content
            // type alone does not say so.
            String locale = viewController.getAssistorObj().getCellFormatType(sheet);

            // In edit mode the options layout is hidden and no other action runs.
            if (viewController.isInEditMode()) {
                callOptionsLayout.setVisibility(View.GONE);
            } else if (isPhoneNo) {
                phoneNumber = getPhoneNumber(content);
                displayValue = content.getDisplayValue();
                // Both permission outcomes set the labels and show the dialog. Only the granted
                // path starts the contact lookup, which may relabel the rows after the dialog is
                // already visible.
                viewController.requestContactsPermission(new PermissionGrantedListenerPreview() {
                    @Override
                    public void onPermissionResult(int requestCode, boolean isGranted) {
                        if (isGranted) {
                            ZSLoggerPreview.LOGD(BottomSheetMenuPreview.class.getSimpleName(), "onPermissionResult granted");
                            tvCall.setText(callOptionsLayout.getContext().getString(R.string.call_option_call_label).concat(" " + displayValue));
                            tvMessage.setText(callOptionsLayout.getContext().getString(R.string.msg).concat(" " + displayValue));

                            // Resets the third row to add-to-contacts so an edit-contact label
                            // left from an earlier number cannot route this number to
                            // edit_contact.
                            tvAddToContacts.setText(callOptionsLayout.getContext().getString(R.string.call_option_add_to_contacts));
                            loadContactNameinBackground(callOptionsLayout.getContext());
                            callOptionsDialog.show(viewController.getSupportFragmentManager(), "CALL_OPTIONS");
                        } else {
                            ZSLoggerPreview.LOGD(TAG, "onPermissionResult else");
                            tvCall.setText(callOptionsLayout.getContext().getString(R.string.call_option_call_label).concat(" " + displayValue));
                            tvMessage.setText(callOptionsLayout.getContext().getString(R.string.msg).concat(" " + displayValue));
                            tvAddToContacts.setText(callOptionsLayout.getContext().getString(R.string.call_option_add_to_contacts));
                            callOptionsDialog.show(viewController.getSupportFragmentManager(), "CALL_OPTIONS");
                        }
                    }
                });

            } else if (content != null && content.getType() == CellContentPreview.Type.DATE || (locale != null && locale.equals("DATE"))) {
                viewController.getAssistorObj().showCalendarFab(sheet, "DATE");
            } else if (content != null && content.getType() == CellContentPreview.Type.TIME || (locale != null && (locale.equals("TIME") || locale.equals("DURATION")))) {
                viewController.getAssistorObj().showTimeFab(sheet, null);
            } else if (content != null && content.getType() == CellContentPreview.Type.DATETIME || (locale != null && locale.equals("DATETIME"))) {
                viewController.getAssistorObj().showCalendarFab(sheet, "DATETIME");
            } else if (content != null && (content.getType() == CellContentPreview.Type.ZIPCODE || content.getType() == CellContentPreview.Type.ZIPCODE4)) {
                displayValue = content.getDisplayValue();
                showLocation(displayValue);
            }

        }
    }

    /**
     * Queries the contacts PhoneLookup table for phoneNumber off the main thread. On a match it
     * stores the contact's lookup URI in contactToEditUri, and onPostExecute relabels the rows
     * with the contact name on the UI thread.
     */
    private void loadContactNameinBackground(Context context) {

        new AsyncTask<Void, Void, Boolean>() {
            String contactName;

            @Override
            protected Boolean doInBackground(Void... params) {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                String[] projection = {ContactsContract.Data._ID, ContactsContract.Data.LOOKUP_KEY, ContactsContract.Data.DISPLAY_NAME};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // A null or empty cursor means no saved contact, so the task returns false and the
                // labels set before showing stay unchanged.
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        ZSLoggerPreview.LOGD(BottomSheetMenuPreview.class.getSimpleName(), "doInBackground true " + uri.toString());

                        contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String lookup = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        Long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // Builds the contact's lookup URI from its id and lookup key; the
                        // edit-contact action later receives it.
                        contactToEditUri = ContactsContract.Contacts.getLookupUri(contactId, lookup);
                        cursor.close();
                        return true;
                    }
                    cursor.close();

                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    ZSLoggerPreview.LOGD(BottomSheetMenuPreview.class.getSimpleName(), "doInBackground false " + uri.toString());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // result==false-->Save to contacts
                // result==true -->Edit the found contact
                super.onPostExecute(result);
                // A true result also switches the third row to edit-contact, which the click
                // listener detects by its label.
                if (result) {
                    tvCall.setText(callOptionsLayout.getContext().getString(R.string.call_option_call_label).concat(" " + contactName));
                    tvMessage.setText(callOptionsLayout.getContext().getString(R.string.msg).concat(" " + contactName));
                    tvAddToContacts.setText(callOptionsLayout.getContext().getString(R.string.call_option_edit_contact));
                }
            }
        }.execute();
    }

    public void dismissCallOptionsDialog() {
        // Dismisses only a visible dialog, so the method can be called whether or not the options
        // are showing.
        if (callOptionsDialog != null && callOptionsDialog.isVisible()) {
            callOptionsDialog.dismiss();
        }
    }

    public void setActiveRange(RangePreview range) {
        this.activeCell = range;
    }

    /**
     * Uses the note field's window token to close the keyboard, then repositions the tablet popup
     * for the new layout.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(noteLayout.findViewById(R.id.tv_note_content).getWindowToken(), 0);
        updatePopupWindow();


    }

    /**
     * On phones the sheet's peek height is reset to the base note height whenever the keyboard
     * opens.
     */
    public void showKeyboard() {
        viewController.showKeyboard((EditText) noteLayout.findViewById(R.id.tv_note_content));
        if (notedialog != null)
            notedialog.setPeakHeight((int) context.getResources().getDimension(R.dimen.view_note_layout_height));
        updatePopupWindow();

    }

    /**
     * Only tablets reposition. The 200 ms delay lets the layout settle after a keyboard or focus
     * change before the position is recomputed. Passing true skips the upper-left adjustment in
     * getLocation.
     */
    private void updatePopupWindow() {
        if (isTabletView) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] loc = getLocation(sheet, activeCell, true);
                    notePopup.update(loc[0], loc[1], (int) context.getResources().getDimension(R.dimen.note_popup_width),
                            (int) context.getResources().getDimension(R.dimen.note_popup_height));
                }
            }, 200);
        }

    }

    /**
     * The popup is made focusable so the note's EditText can take keyboard input.
     */
    private void showPopup() {
        notePopup.setFocusable(true);
        notePopup.setWidth((int) context.getResources().getDimension(R.dimen.note_popup_width));
        notePopup.setHeight((int) context.getResources().getDimension(R.dimen.note_popup_height));
        notePopup.setElevation(context.getResources().getDimension(R.dimen.popup_elevation));
        show();
    }

    /**
     * Clears sheet and activeCell first so stale values from an earlier cell are not reused, then
     * reloads both from the workbook's active sheet.
     */
    private void show() {
        sheet = null;
        activeCell = null;
        try {
            sheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet();
            activeCell = sheet.getActiveInfo().getActiveCellRange();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        int[] loc = getLocation(sheet, activeCell, false);
        noteLayout.setBackgroundResource(R.drawable.round_bordered_rect);
        // The content must be set before showAtLocation; the rounded border is applied only in the
        // popup form.
        notePopup.setContentView(noteLayout);

        // NO_GRAVITY makes loc act as offsets from the top-left of the sheet layout's window.
        notePopup.showAtLocation(viewController.getGridController().getSheetLayout(), Gravity.NO_GRAVITY, loc[0], loc[1]);
    }

    /**
     * Measures the note at its natural size with UNSPECIFIED specs. It then finds the cell's
     * zoomed screen position, adding headers and toolbar and subtracting the scroll of whichever
     * pane holds the cell. This also stores the passed sheet in this.sheet.
     */
    private int[] getLocation(SheetPreview sheet, RangePreview range, boolean fromHideKeyboard) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        this.sheet = sheet;

        int x = 0, y = 0;

        noteLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float emNoteWidth = noteLayout.getMeasuredWidth();
        float emNoteHeight = noteLayout.getMeasuredHeight();

        float top = GridUtilsPreview.multiplyFactor(this.sheet.getRowTop(range.getStartRow()), this.sheet.getZoom());
        float left = GridUtilsPreview.multiplyFactor(this.sheet.getColumnLeft(range.getStartCol()), this.sheet.getZoom());
        float width = GridUtilsPreview.multiplyFactor(this.sheet.getColumnWidth(range.getStartCol()), this.sheet.getZoom());

        boolean isHorizontalFrozen = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedColumns() > 0;
        boolean isVerticalFrozen = viewController.getGridController().getSheetDetails().getFreezeCellObj().getFreezedRows() > 0;
        boolean isColumnFrozen = range.getStartCol() < this.sheet.getFreezeColumns();
        boolean isRowFrozen = range.getStartRow() < this.sheet.getFreezeRows();

        // Zero when no columns are frozen or the cell lies in the frozen columns; otherwise the
        // zoomed minimum horizontal scroll is added back.
        float startLeftScroll = GridUtilsPreview.multiplyFactor(!isHorizontalFrozen || isColumnFrozen ? 0 :
                viewController.getGridController().getSheetDetails().getMinHorizontalScroll(), this.sheet.getZoom());
        float startTopScroll = GridUtilsPreview.multiplyFactor(!isVerticalFrozen || isRowFrozen ? 0 :
                viewController.getGridController().getSheetDetails().getMinVerticalScroll(), this.sheet.getZoom());
        // Cells in the frozen area use the freeze pane's own scroll instead of the main viewport
        // scroll.
        int horizontalScroll = ((int) GridUtilsPreview.multiplyFactor(isColumnFrozen ?
                this.sheet.getViewportBoundaries().getHorizontalFreezeScroll() : this.sheet.getViewportBoundaries().getHorizontalScroll(), this.sheet.getZoom()));
        int verticalScroll = ((int) GridUtilsPreview.multiplyFactor(isRowFrozen ?
                this.sheet.getViewportBoundaries().getVerticalFreezeScroll() : this.sheet.getViewportBoundaries().getVerticalScroll(), this.sheet.getZoom()));

        // Centres the note on the cell's right edge and places it fully above the cell. Example:
        // left 100, width 80, row header 40, scroll 20 and note width 300 give x =
        // 100+40+80-150-20 = 50; top 200, column header 30, toolbar 56 and note height 250 give y
        // = 36.
        x = (int) (left + viewController.getGridController().getRowLayoutWidth() + width + startLeftScroll - emNoteWidth / 2 - horizontalScroll);
        y = (int) (top + viewController.getGridController().getColLayoutHeight() + viewController.getAppbarController().getToolbarHeight() + startTopScroll - emNoteHeight - verticalScroll);


        // In the upper-left quadrant the note is lowered to centre vertically on the cell top.
        // With the example above, y = 200+30+56-125 = 161. Repositioning after a keyboard change
        // skips this step.
        if (x < screenWidth / 2 && y < screenHeight / 2 && !fromHideKeyboard) {//right-bottom
            x = (int) (left + viewController.getGridController().getRowLayoutWidth() + width + startLeftScroll - emNoteWidth / 2 - horizontalScroll);
            y = (int) (top + viewController.getGridController().getColLayoutHeight() + viewController.getAppbarController().getToolbarHeight() + startTopScroll - noteLayout.getMeasuredHeight() / 2 - verticalScroll);
        }
        // A y above the 24dp margin is clamped to the margin; any other y is shifted down by the
        // margin, so 161 becomes 161 plus 24dp in pixels.
        if (y < context.getResources().getDimension(R.dimen.margin_24dp)) {//keep the popup below the top margin
            y = (int) context.getResources().getDimension(R.dimen.margin_24dp);
        } else {
            y += (int) context.getResources().getDimension(R.dimen.margin_24dp);
        }

        return new int[]{x, y};
    }

    /**
     * A null URI from loadMap shows the invalid zip code snackbar; a URI that no installed app can
     * handle shows the no-apps snackbar instead.
     */
    private void showLocation(String zipcode) {
        uri = loadMap(zipcode);

        if (uri != null) {
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (mapIntent.resolveActivity(viewController.getGridController().getSheetDetails().getDocumentActivity().getPackageManager()) != null) {
                viewController.getGridController().getSheetDetails().getDocumentActivity().startActivity(mapIntent);
            } else {
                ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(), R.string.no_apps_available, Snackbar.LENGTH_SHORT, null, 0).show();
            }

        } else {
            ZSFactoryPreview.getSnackbar(viewController.getGridController().getSheetLayout(), R.string.invalid_zipcode_msg, Snackbar.LENGTH_SHORT, null, 0).show();
        }

    }

    /**
     * Geocodes the zip code and takes the first match. It builds a geo URI with centre 0,0 and
     * query "lat,lng(label)", so a map app drops a pin labelled with the encoded zip code. No
     * match or an IOException returns null.
     */
    private Uri loadMap(String zipcode) {
        uri = null;
        Geocoder coder = new Geocoder(viewController.getGridController().getSheetDetails().getDocumentActivity(), Locale.getDefault());
        try {
            List<Address> list = coder.getFromLocationName(zipcode, 1);
            if (list != null && !list.isEmpty()) {
                Address ad = list.get(0);
                double lat = ad.getLatitude();
                double lng = ad.getLongitude();
                coder.getFromLocation(lat, lng, 1);
                uri = Uri.parse("geo:0,0?q=" + lat + "," + lng + "(" + Uri.encode(zipcode) + ")");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }


}
