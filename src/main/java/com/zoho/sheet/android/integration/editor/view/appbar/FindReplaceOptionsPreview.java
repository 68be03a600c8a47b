/*
 * Builds a find-and-replace options panel from one inflated layout and shows it as a PopupWindow
 * on tablets or as a full-screen bottom sheet otherwise. The constructor inflates and wires the
 * content before any call to show. setListeners looks up the four search-scope rows and the two
 * match switches, and places a single tick indicator on the sheet row. Tapping a row moves that
 * indicator and records a traverse mode, which callers read back along with the switch states.
 * getStateToStore and restoreState carry the action, the traverse mode and both switches through a
 * Bundle, and restoreState moves the indicator to match.
 */
package com.zoho.sheet.android.integration.editor.view.appbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.bottomsheet.BottomSheetDialog;

public class FindReplaceOptionsPreview {


    /**
     * Codes held in action: find is positive and the two replace codes are negative.
     */
    public static final int ACTION_FIND = 1;
    public static final int ACTION_REPLACE = -1;
    public static final int ACTION_REPLACE_ALL = -2;

    //Find options are shown either as a dialog or in PopupWindow
    // based on device type
    BottomSheetDialog dialog;
    /**
     * Only one of dialog and findOptionsPopUp is created, chosen by isTablet in initDialog, so the
     * other stays null for this object's lifetime.
     */
    PopupWindow findOptionsPopUp;


    ViewControllerPreview viewController;
    Activity activity;
    Context context;
    Window window;


    //root view used in both the PopupWindow and dialog
    View contentView;

    /**
     * Their checked states are read by the public getters and saved in the state Bundle.
     */
    Switch matchCase, matchCell;

    //search options groups
    ViewGroup searchSpreadsheet, searchSheet, searchRow, searchCol;

    //last selected option's view-group, used to move indicator when user selects a different option
    ViewGroup section2LastSelectedOption;

    /**
     * Scope code for the highlighted row, as mapped below: 250 spreadsheet, 251 sheet, 252 row,
     * 253 column. The default 251 agrees with setListeners, which first places the indicator on
     * the sheet row.
     */
    int traverseMode = 251;
    /**
     * Changed only through setAction, which restoreState calls.
     */
    int action = ACTION_FIND;

    FrameLayout section2SelectionIndicator; //moves based on which option was selected last

    /**
     * Everything is set up here, so the switches and rows exist before getStateToStore,
     * restoreState or show is called.
     */
    public FindReplaceOptionsPreview(Activity activity, ViewControllerPreview viewController) {
        this.viewController = viewController;
        this.activity=activity;

        // Inflated without a parent so the same view can later be placed in either the popup
        // wrapper or the dialog.
        contentView= LayoutInflater.from(activity).inflate(R.layout.find_replace_options_layout, null, false);
        window= activity.getWindow();
        // The window's context is used to build the tick views in setListeners.
        context=window.getContext();

        initDialog();
    }

    private void initDialog() {

        // Tablets hide the layout's own find app bar, which the full-screen dialog keeps.
        if(activity.getResources().getBoolean(R.bool.isTablet)) {

            contentView.findViewById(R.id.find_appbar).setVisibility(View.GONE);

            // Only the size and behaviour are fixed here; the popup's content is set in show.
            findOptionsPopUp=new PopupWindow(activity);

            findOptionsPopUp.setOutsideTouchable(true);
            findOptionsPopUp.setElevation(activity.getResources().getDimension(R.dimen.popup_elevation));
            findOptionsPopUp.setAnimationStyle(R.style.popup_window_anim);
            findOptionsPopUp.setWidth((int)activity.getResources().getDimension(R.dimen.find_options_popup_width));
            findOptionsPopUp.setHeight((int)activity.getResources().getDimension(R.dimen.find_options_popup_height));
            // Listeners are wired in both branches before anything is displayed.
            setListeners();

        }else {
            dialog = new BottomSheetDialog();
            // Full screen with swipe-down off, so the sheet closes through the close button rather
            // than a swipe.
            dialog.showFullscreen(true);
            dialog.setSwipeDownToDismiss(false);
            setListeners();
            // The content is set after wiring, so the dialog receives a view whose listeners are
            // already in place.
            dialog.setContentView(contentView);
        }
    }


    private void setListeners() {

        // The close button goes through dismissDialog, which also resets the status bar colour
        // before dismissing.
        contentView.findViewById(R.id.close_find_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        searchSpreadsheet = (ViewGroup) contentView.findViewById(R.id.option_search_in_spreadsheet);
        searchSheet = (ViewGroup) contentView.findViewById(R.id.option_search_in_this_sheet);
        searchRow = (ViewGroup) contentView.findViewById(R.id.option_search_in_this_row);
        searchCol = (ViewGroup) contentView.findViewById(R.id.option_search_this_column);
        matchCase = (Switch) contentView.findViewById(R.id.option_match_case_toggle);
        matchCell = (Switch) contentView.findViewById(R.id.option_match_cell_toggle);

        //listeners to move indicator from one view to another upon an option being tapped
        searchSpreadsheet.setOnClickListener(section2ClickListener);
        searchSheet.setOnClickListener(section2ClickListener);
        searchRow.setOnClickListener(section2ClickListener);
        searchCol.setOnClickListener(section2ClickListener);

        //toggle listeners do nothing as of now
        matchCase.setOnCheckedChangeListener(toggleListener);
        matchCell.setOnCheckedChangeListener(toggleListener);


        ImageView tick = new ImageView(context);
        tick.setImageResource(R.drawable.zs_ic_tick);
        int size = (int) (context.getResources().getDimension(R.dimen.find_icons_dimension));
        tick.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        // The indicator is a FrameLayout holding one tick image. It sits at the end of a row and
        // is centred vertically. A view can have only one parent, so the indicator is moved
        // between rows rather than copied.
        section2SelectionIndicator = new FrameLayout(context);
        ImageView tempTick = new ImageView(context);
        tempTick.setImageResource(R.drawable.zs_ic_tick);
        section2SelectionIndicator.addView(tempTick);
        tick.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        section2SelectionIndicator.setLayoutParams(lp2);   //always points to the search-option the user last interacted with
        searchSheet.addView(section2SelectionIndicator);
        // The starting row matches the default traverseMode of 251.
        section2LastSelectedOption = searchSheet;

    }


    /**
     * One listener serves all four rows. It detaches the indicator first, because addView fails on
     * a view that already has a parent. It then picks the mode and row from the clicked id. For
     * example, tapping option_search_in_this_row sets traverseMode to 252 and re-adds the tick to
     * searchRow.
     */
    private View.OnClickListener section2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //hide indicator
            if (section2SelectionIndicator.getParent() != null) {
                ((ViewGroup) section2SelectionIndicator.getParent()).removeView(section2SelectionIndicator);
            }

            //move it, and enable it
            if (v.getId() == R.id.option_search_in_spreadsheet) {
                traverseMode = 250;
                section2LastSelectedOption = searchSpreadsheet;
            } else if (v.getId() == R.id.option_search_in_this_sheet) {
                traverseMode = 251;
                section2LastSelectedOption = searchSheet;
            } else if (v.getId() == R.id.option_search_in_this_row) {
                traverseMode = 252;
                section2LastSelectedOption = searchRow;
            } else if (v.getId() == R.id.option_search_this_column) {
                traverseMode = 253;
                section2LastSelectedOption = searchCol;
            }
            // If the id matches no branch, section2LastSelectedOption is unchanged, so the
            // indicator goes back to the row it came from.
            section2LastSelectedOption.addView(section2SelectionIndicator);

        }
    };


    //Not used right now
    private CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    /**
     * Same mapping as the click listener, driven by a code instead of a tap. A mode outside
     * 250–253 still becomes traverseMode but leaves the indicator on the previously selected row.
     */
    private void setTraverseMode(int mode) {
        traverseMode = mode;
        switch (mode) {
            case 250:
                section2LastSelectedOption = searchSpreadsheet;
                break;
            case 251:
                section2LastSelectedOption = searchSheet;
                break;
            case 252:
                section2LastSelectedOption = searchRow;
                break;
            case 253:
                section2LastSelectedOption = searchCol;
                break;
        }
        //After setting the traverse mode, move the indicator to correspond to the chosen option
        //This is required because setTraverseMode() is also called when the state is restored
        if (section2SelectionIndicator.getParent() != null)
            ((ViewGroup) section2SelectionIndicator.getParent()).removeView(section2SelectionIndicator);
        section2LastSelectedOption.addView(section2SelectionIndicator);

    }

    private void setAction(int action) {
        this.action = action;
    }

    public void enableReplaceOption(){

    }

    public void disableReplaceOption(){

    }

    /**
     * The keys must match those read in restoreState.
     */
    public Bundle getStateToStore() {
        Bundle b = new Bundle();
        b.putInt("action", action);
        b.putInt("traverseMode", traverseMode);
        b.putBoolean("match_case", matchCase.isChecked());
        b.putBoolean("match_cell", matchCell.isChecked());
        return b;
    }

    /**
     * Bundle getters return 0 or false for missing keys. A bundle without "traverseMode" therefore
     * sets mode 0, which matches no case in setTraverseMode and leaves the indicator where it was.
     */
    public void restoreState(Bundle b) {
        int action = b.getInt("action");
        int traverseMode = b.getInt("traverseMode");
        boolean matchCase = b.getBoolean("match_case");
        boolean matchCell = b.getBoolean("match_cell");

        ZSLoggerPreview.LOGD(FindReplaceOptionsPreview.class.getSimpleName(), "restoreState " + action + " " + traverseMode);

        setAction(action);
        setTraverseMode(traverseMode);
        this.matchCase.setChecked(matchCase);
        this.matchCell.setChecked(matchCell);
    }

    /**
     * Shows the options in a PopupWindow on tablets and in a bottom sheet dialog otherwise.
     *
     * @param disableReplace whether disableReplaceOption() is called before showing
     */

    public void show(FragmentManager fragmentManager, boolean disableReplace) {

        if (disableReplace)
            disableReplaceOption();

        // This tablet check must agree with the one in initDialog, because findOptionsPopUp exists
        // only on the tablet branch and dialog only on the other.
        if (viewController.getGridController().getSheetDetails().getDocumentActivity().getResources().getBoolean(R.bool.isTablet)) {

            // Wraps contentView in popup content sized to the popup width and tied to the
            // findSettings view, passing offsets 0 and -1.
            ViewGroup popuplayout=PopupWindowUtilPreview.getPopupContentView(activity, contentView, (int) activity.getResources().getDimension(R.dimen.find_options_popup_width),activity.findViewById(R.id.findSettings), 0, -1);

            // Below API 23 a white ColorDrawable background is set explicitly; from 23 on the
            // background is set to null.
            if (Build.VERSION.SDK_INT < 23)
                findOptionsPopUp.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.fab_material_white)));
            else
                findOptionsPopUp.setBackgroundDrawable(null);

            findOptionsPopUp.setContentView(popuplayout);

            findOptionsPopUp.showAsDropDown(activity.findViewById(R.id.findSettings));
            findOptionsPopUp.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
            findOptionsPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the wrapper on dismiss lets the next show place contentView in a
                    // fresh wrapper without it still having a parent.
                    popuplayout.removeAllViews();
                }
            });


        } else {
            dialog.show(fragmentManager, "find_options");
        }
    }

    public boolean isMatchCaseChecked() {
        return matchCase.isChecked();
    }

    public boolean isMatchEntireCellChecked() {
        return matchCell.isChecked();
    }

    /**
     * Returns the raw code 250–253, either last tapped or restored.
     */
    public int getSelectedTraverseMode() {
        return traverseMode;
    }

    public int getAction() {
        return action;
    }


    /**
     * Acts on the bottom sheet dialog.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    private void dismissDialog() {
        // The status bar is reset to editor_color_primary_dark while the dialog is still attached,
        // since its activity is read through the dialog.
        dialog.getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(dialog.getActivity(),R.color.editor_color_primary_dark));
        dialog.dismiss();
    }
}
