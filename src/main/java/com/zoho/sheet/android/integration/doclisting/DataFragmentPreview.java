/*
 * Fragment that holds the state of an in-progress cell edit across activity recreation: formula
 * bar text and cursor, touch-sequence formula and its argument list, edited sheet id and ranges,
 * and a rid. It retains itself and also writes every field to the saved-instance Bundle. The
 * values therefore survive configuration changes in memory and process recreation through the
 * Bundle. When the instance tagged OPENDOC_CACHE_FRAGMENT is destroyed with a rid set, it closes
 * that spreadsheet and drops the network state kept for that rid.
 */
package com.zoho.sheet.android.integration.doclisting;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zoho.sheet.android.httpclient.NetworkClient;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.ArgumentModelPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

public class DataFragmentPreview extends Fragment {

    String formulabarText;
    int cursorStart;
    int cursorEnd;
    boolean isInTouchSequence;
    FormulaPreview touchSequenceFormula;
    List<ArgumentModelPreview> arglist;
    String activeCellEditSheetId;
    RangePreview cellEditRange;
    RangePreview startRecordRange;
    String rid;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Each key written here must match the key read in onCreate; a field saved without a
        // matching read is lost on restore.
        outState.putString("formulabarText",formulabarText);
        outState.putInt("cursorStart",cursorStart);
        outState.putInt("cursorEnd",cursorEnd);
        outState.putBoolean("isInTouchSequence",isInTouchSequence);
        outState.putParcelable("touchSequenceFormula",touchSequenceFormula);
        // arglist must be an ArrayList or null, because it is cast to ArrayList here; the list
        // given to setArglist is stored as is.
        outState.putParcelableArrayList("arglist", (ArrayList<? extends Parcelable>) arglist);
        outState.putString("activeCellEditSheetId",activeCellEditSheetId);
        outState.putParcelable("cellEditRange",cellEditRange);
        outState.putParcelable("startRecordRange",startRecordRange);
        outState.putString("rid",rid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment is not created again on a configuration change. A non-null Bundle
        // here means the fragment was rebuilt from saved state.
        if (savedInstanceState != null) {
            formulabarText = savedInstanceState.getString("formulabarText");
            cursorStart = savedInstanceState.getInt("cursorStart");
            cursorEnd = savedInstanceState.getInt("cursorEnd");
            isInTouchSequence = savedInstanceState.getBoolean("isInTouchSequence");
            // Parcelable and list fields are assigned only when the Bundle holds a value, so a
            // missing entry leaves the field's current value in place.
            if (savedInstanceState.getParcelable("touchSequenceFormula") != null)
                touchSequenceFormula = savedInstanceState.getParcelable("touchSequenceFormula");
            ArrayList<ArgumentModelPreview> temp = savedInstanceState.getParcelableArrayList("arglist");
            if (temp != null) arglist = savedInstanceState.getParcelableArrayList("arglist");
            activeCellEditSheetId = savedInstanceState.getString("activeCellEditSheetId");
            if (savedInstanceState.getParcelable("cellEditRange") != null)
                cellEditRange = savedInstanceState.getParcelable("cellEditRange");
            if (savedInstanceState.getParcelable("startRecordRange") != null)
                startRecordRange = savedInstanceState.getParcelable("startRecordRange");
            rid = savedInstanceState.getString("rid");
        }

        // Retaining the instance keeps every field in memory across activity recreation, on top of
        // the Bundle copy.
        setRetainInstance(true);
    }

    public String getFormulabarText() {
        return formulabarText;
    }

    public void setFormulabarText(String formulabarText) {
        this.formulabarText = formulabarText;
    }

    public int getCursorStart() {
        return cursorStart;
    }

    public void setCursorStart(int cursorStart) {
        this.cursorStart = cursorStart;
    }

    public int getCursorEnd() {
        return cursorEnd;
    }

    public void setCursorEnd(int cursorEnd) {
        this.cursorEnd = cursorEnd;
    }

    public boolean isiInTouchSequence() {
        return isInTouchSequence;
    }

    public void setInTouchSequence(boolean inTouchSequence) {
        isInTouchSequence = inTouchSequence;
    }

    public FormulaPreview getTouchSequenceFormula() {
        return touchSequenceFormula;
    }

    public void setTouchSequenceFormula(FormulaPreview touchSequenceFormula) {
        this.touchSequenceFormula = touchSequenceFormula;
    }

    public void setArglist(List<ArgumentModelPreview> arglist) {
        this.arglist=arglist;
    }

    public List<ArgumentModelPreview> getArglist() {
        return arglist;
    }

    public void setActiveCellEditSheetId(String activeCellEditSheetId) {
        this.activeCellEditSheetId = activeCellEditSheetId;
    }

    public String getActiveCellEditSheetId() {
        return activeCellEditSheetId;
    }

    public RangePreview getCellEditRange() {
        return cellEditRange;
    }

    public void setCellEditRange(RangePreview cellEditRange) {
        this.cellEditRange = cellEditRange;
    }

    public RangePreview getStartRecordRange() {
        return startRecordRange;
    }

    public void setStartRecordRange(RangePreview startRecordRange) {
        this.startRecordRange = startRecordRange;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZSLoggerPreview.LOGD(DataFragmentPreview.class.getSimpleName(),"onDestroy called closing rid "+rid);
        // Cleanup runs only for the instance tagged OPENDOC_CACHE_FRAGMENT and only after setRid
        // gave it a rid; any other instance leaves the spreadsheet open. It closes the spreadsheet
        // first, then clears the cookies, then removes the OkHttp client for that rid.
        if(rid != null && "OPENDOC_CACHE_FRAGMENT".equals(getTag())) {
            GridUtilsPreview.closeSpreadsheet(rid);
            NetworkClient.clearCookies(rid);
            NetworkClient.removeOkhttpClient(rid);
        }
    }
}
