/*
 * Shows a full-screen bottom sheet that offers four dollar-sign variants of a cell or range
 * reference, then returns the chosen variant with its span. showDialog removes dollar signs,
 * splits off an optional sheet prefix, refills cellReferenceList through createList and shows the
 * sheet. The adapter holds that same list object, so the list is cleared and refilled in place,
 * not replaced. A row click cuts the appended label text and tells the selection listener.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.cellreference;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.zscomponents.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class CellReferenceDialogPreview {
    View rootView;
    FrameLayout backButton;
    BottomSheetDialog cellReferenceDialog;
    CellReferenceRVAdapterPreview cellReferenceRVAdapter;
    RecyclerView cellReferenceRecyclerView;
    String cellReferenceString;
    OnItemSelectedListener onItemSelectedListener;
    SpanPreview arg; // Used to know which span triggered the dialog
    ViewControllerPreview viewController;
    Context context;
    String sheetName;
    String cellRange;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * init must run here, before any showDialog call, because it creates the adapter and the
     * dialog that showDialog uses.
     */
    public CellReferenceDialogPreview(Context context,ViewControllerPreview viewControllerPreview) {
        this.context=context;
        rootView = View.inflate(context, R.layout.cell_reference_layout, null);
        backButton = (FrameLayout) rootView.findViewById(R.id.back);
        this.viewController = viewControllerPreview;
        init();
    }

    public void showDialog(SpanPreview span, String chosenString) {
        arg = span;
        // Clears in place because the adapter keeps this exact list; assigning a new list would
        // leave the adapter showing the old entries.
        cellReferenceList.clear();
        cellReferenceString = chosenString;
        // Every dollar sign is removed, so the variants start from bare coordinates, e.g. "$B$2"
        // becomes "B2".
        if(cellReferenceString.contains(dollar())){
            cellReferenceString = cellReferenceString.replace(dollar(),"");
        }

        // Splits at the first "!" or, failing that, the first ".": "Sheet1!B2" gives sheetName
        // "Sheet1" and cellRange "B2".
        if(cellReferenceString.contains("!")){
            cellReferenceString.split("!");
            sheetName = cellReferenceString.substring(0,cellReferenceString.indexOf("!"));
            cellRange = cellReferenceString.substring(cellReferenceString.indexOf("!")+1
                    ,cellReferenceString.length());
        }else if(cellReferenceString.contains(".")){
            sheetName = cellReferenceString.substring(0,cellReferenceString.indexOf("."));
            cellRange = cellReferenceString.substring(cellReferenceString.indexOf(".")+1
                    ,cellReferenceString.length());
        }else{
            // No sheet prefix, so createList adds none.
            sheetName = null;
            cellRange = cellReferenceString;
        }
        createList();
        cellReferenceRVAdapter.notifyDataSetChanged();
        // Needs the view controller's fragment manager, so viewController must be set before this
        // call.
        cellReferenceDialog.show(viewController.getSupportFragmentManager(), "Cell_Reference");
    }

    private void init() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cellReferenceDialog.dismiss();
            }
        });
        cellReferenceRecyclerView = (RecyclerView) rootView.findViewById(R.id.cell_reference_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        cellReferenceRecyclerView.setLayoutManager(layoutManager);
        cellReferenceRVAdapter = new CellReferenceRVAdapterPreview(cellReferenceList);
        cellReferenceRecyclerView.setAdapter(cellReferenceRVAdapter);
        cellReferenceRVAdapter.setClickListener(clickListener);
        cellReferenceDialog = new BottomSheetDialog();
        cellReferenceDialog.setContentView(rootView);
        cellReferenceDialog.showFullscreen(true);
        cellReferenceDialog.setSwipeDownToDismiss(false);
        cellReferenceDialog.setBackPressListener(new BottomSheetDialog.BackPressListener() {
            @Override
            public boolean onBackPressed() {
                cellReferenceDialog.dismiss();
                return true;
            }
        });
    }

    /**
     * Does nothing, not even dismiss, until a selection listener is set.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            String cellReference1 = cellReferenceList.get(position);
            if (onItemSelectedListener != null) {
                cellReferenceDialog.dismiss();
                // Strip the appended description text after the last colon
                int colonIndex = cellReference1.lastIndexOf(colon());
                // Cuts at the last colon, so the earlier colon inside a range like "A1:C3" stays
                // in the returned text.
                cellReference1 = cellReference1.substring(0, colonIndex);
                onItemSelectedListener.onItemSelected(arg, cellReference1);
            }
        }
    };

    /**
     * Holds four entries after each createList; its order must match the labels below and the
     * adapter's position-based descriptions.
     */
    ArrayList<String> cellReferenceList = new ArrayList<>();

    private void createList() {

        ArrayList<String> listFromChosenString = new ArrayList<>();
        String firstPart,firstPart1, lastPart,lastPart1;

        //if Range
        if (cellRange.contains(colon())) {
            String[] temp = rangeSplitter(cellRange.split(colon())[0]);
            String[] temp1 = rangeSplitter(cellRange.split(colon())[1]);
            if (temp.length > 1 && temp1.length > 1) {
                firstPart1 = temp[0] ;
                firstPart = firstPart1 + temp[1];
                lastPart1 = temp1[0] ;
                lastPart = lastPart1 + temp1[1];
                // For "A1:C3" this adds "A1:C3", "$A$1:$C$3", "A$1:C$3" and "$A1:$C3", in the
                // label order rc_rr, ac_ar, rc_ar, ac_rr.
                listFromChosenString.add(firstPart + colon() + lastPart);
                listFromChosenString.add(dollar() + firstPart1 + dollar() + temp[1] + colon() + dollar() + lastPart1 + dollar() + temp1[1]);
                listFromChosenString.add(firstPart1 + dollar() + temp[1] + colon() + lastPart1 + dollar() + temp1[1]);
                listFromChosenString.add(dollar() + firstPart1 + temp[1] + colon() + dollar() + lastPart1 + temp1[1]);
            } else if ((temp[0]).matches("[a-zA-Z]*") && (temp[0]).matches("[a-zA-Z]*")) {
                firstPart = temp[0];
                lastPart = temp1[0];
                listFromChosenString.add(firstPart + colon() + lastPart);
                listFromChosenString.add(dollar() + firstPart + colon() + dollar() + lastPart);
                listFromChosenString.add(firstPart + colon() + lastPart);
                listFromChosenString.add(dollar() + firstPart + colon() + dollar() + lastPart);
            } else {
                // For example a row range "1:3" gives "1:3", "$1:$3", "$1:$3", "1:3".
                firstPart = temp[0];
                lastPart = temp1[0];
                listFromChosenString.add(firstPart + colon() + lastPart);
                listFromChosenString.add(dollar() + firstPart + colon() + dollar() + lastPart);
                listFromChosenString.add(dollar() + firstPart + colon() + dollar() + lastPart);
                listFromChosenString.add(firstPart + colon() + lastPart);
            }
        }

        //Cell
        else {
            // A single cell must split into column and row: "B2" gives "B2", "$B$2", "B$2" and
            // "$B2".
            String[] temp = rangeSplitter(cellRange);
            firstPart = temp[0];
            lastPart = temp[1];
            listFromChosenString.add(firstPart + lastPart);
            listFromChosenString.add(dollar() + firstPart + dollar() + lastPart);
            listFromChosenString.add(firstPart + dollar() + lastPart);
            listFromChosenString.add(dollar() + firstPart + lastPart);
        }
        // The sheet prefix is always joined with ".", even when the input used "!".
        if (sheetName != null) {
            cellReferenceList.add(sheetName + "." + listFromChosenString.get(0)+ context.getString(R.string.cell_reference_rc_rr));
            cellReferenceList.add(sheetName + "." + listFromChosenString.get(1)+ context.getString(R.string.cell_reference_ac_ar));
            cellReferenceList.add(sheetName + "." + listFromChosenString.get(2)+ context.getString(R.string.cell_reference_rc_ar));
            cellReferenceList.add(sheetName + "." + listFromChosenString.get(3)+ context.getString(R.string.cell_reference_ac_rr));
        } else {
            cellReferenceList.add(listFromChosenString.get(0)+ context.getString(R.string.cell_reference_rc_rr));
            cellReferenceList.add(listFromChosenString.get(1)+ context.getString(R.string.cell_reference_ac_ar));
            cellReferenceList.add(listFromChosenString.get(2)+ context.getString(R.string.cell_reference_rc_ar));
            cellReferenceList.add(listFromChosenString.get(3)+ context.getString(R.string.cell_reference_ac_rr));
        }
    }

    private String[] rangeSplitter(String cellRange) {
        // Splits at each point where a non-digit is followed by a digit: "AB12" gives ["AB","12"],
        // while "AB" or "12" stays a single item.
        return cellRange.split("(?<=\\D)(?=\\d)");
    }

    private String colon() {
        return ":";
    }

    private String dollar() {
        return "$";
    }

    interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Gets the span given to showDialog and the chosen reference without its label text.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(SpanPreview arg,String chosenString);
    }
}
