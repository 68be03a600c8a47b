/*
 * Connects the formula bar to the suggestion strip. showSuggestions finds the token around the
 * cursor, filters the adapter with it and remembers the token's bounds. A tap on a suggestion then
 * reports those bounds, together with the picked entry, to the caller's listener. The RecyclerView
 * setup, adapter, tokenizer and gesture detector are built once in the constructor, and the sheet
 * list is loaded from the workbook on first use or refreshed through notifySheetListChanged. The
 * RecyclerView's visibility is the shared state: the adapter sets it after filtering, dismiss
 * hides it and isShowing reads it.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaManagerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.AnimationConstants;

import java.util.ArrayList;

public class SuggestionsImplPreview implements SuggestionsPreview {

    RecyclerView recyclerView;

    CustomTokenizerPreview tokenizer;

    FormulaViewAdapterPreview formulaViewAdapter;

    /**
     * Bounds of the token last filtered on, kept so a later tap can tell the listener which span
     * of text to replace.
     */
    int tokenStart;

    int tokenEnd;

    String resourceId;

    FormulaManagerPreview formulaManager;

    GestureDetector touchDetector;

    OnSuggestionClickListenerPreview suggestionClickListener;

    public SuggestionsImplPreview(String resourceId, RecyclerView recyclerView, FormulaManagerPreview formulaManager) {
        this.resourceId = resourceId;
        this.recyclerView = recyclerView;
        this.formulaManager = formulaManager;
        initList();
    }

    void initList(){
        tokenizer = new CustomTokenizerPreview();
        // The adapter receives the RecyclerView so that its filter can show or hide the list.
        formulaViewAdapter = new FormulaViewAdapterPreview(resourceId,recyclerView,formulaManager.getAllFormulas());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(formulaViewAdapter);
        touchDetector = new GestureDetector(recyclerView.getContext(),new SuggestionTouchDetector());
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every event goes to the gesture detector for tap detection. Returning false lets
                // the RecyclerView still handle scrolling itself.
                touchDetector.onTouchEvent(e);
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

    }



    @Override
    public void setSuggestionsDisabled(boolean status) {

    }

    @Override
    public void showSuggestions(String content, int cursorPos, OnSuggestionClickListenerPreview suggestionClickListener) {

        // Loads the sheets on first use, so the adapter's filter has a sheet list to search.
        if(formulaViewAdapter.sheetlist == null){
            notifySheetListChanged();
        }
        this.suggestionClickListener = suggestionClickListener;
        // The token indices are computed on this lowercased copy, and the listener later receives
        // those indices.
        content = content.toLowerCase();
        recyclerView.setNextFocusUpId(R.id.formulaView);
        // A cursor of 0 is not tokenized, because findTokenStart reads the character before the
        // cursor. Nothing is filtered in that case, and the strip keeps its current state.
        if(cursorPos>=1) {
            tokenStart = tokenizer.findTokenStart(content, cursorPos);
            tokenEnd = tokenizer.findTokenEnd(content, cursorPos);
            // Example: content "=sum(a1" at cursor 7 yields start 5, end 7 and filter text "a1".
            String s = content.substring(tokenStart, tokenEnd);
            ((FormulaViewAdapterPreview)recyclerView.getAdapter()).filter(s);
            ZSLoggerPreview.LOGD("fbbbbb","showSuggestions "+tokenStart +" "+tokenEnd+" "+ s);
        }else{
            ZSLoggerPreview.LOGD(SuggestionsImplPreview.class.getSimpleName(),"showSuggestions something is wrong cursorPos="+cursorPos);
        }

    }

    @Override
    public void dismiss() {
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void notifySheetListChanged() {
        try {
            // If the workbook lookup throws, the adapter keeps its previous sheet list, or an
            // empty one if it had none.
            ArrayList<SheetPropertiesPreview> sheetlist = ZSheetContainerPreview.getWorkbook(resourceId).getOrderedSheetPropertiesList();
            ((FormulaViewAdapterPreview)recyclerView.getAdapter()).setSheetlist(sheetlist);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
            if(formulaViewAdapter.sheetlist == null){
                formulaViewAdapter.setSheetlist(new ArrayList<SheetPropertiesPreview>());
            }
        }
    }

    class SuggestionTouchDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set on each tap-up to the row under the finger, or to null when the tap missed every
         * row, so a confirmed tap only fires for a real item.
         */
        FormulaViewAdapterPreview.SuggestionViewHolder detectedViewHolder;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ZSLoggerPreview.LOGD("TAPPPP","onSingleTapUp ");
            detectedViewHolder = null;
            View item = recyclerView.findChildViewUnder(e.getX(),e.getY());
            if(item != null){
                detectedViewHolder = (FormulaViewAdapterPreview.SuggestionViewHolder) recyclerView.findContainingViewHolder(item);
                ((FormulaViewAdapterPreview.SuggestionViewHolder)detectedViewHolder).itemView.findViewById(R.id.suggestion_item_view).getBackground().setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                ((FormulaViewAdapterPreview.SuggestionViewHolder)detectedViewHolder).itemView.findViewById(R.id.suggestion_item_view).getBackground().setState(new int[]{});
            }
            return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ZSLoggerPreview.LOGD("TAPPPP","onSingleTapConfirmed ");
           if(detectedViewHolder!=null){
               // Passes the stored token bounds along with the entry's insert text, its type code
               // and its formula (null for a sheet). The strip is then hidden once the short
               // animation time has elapsed.
               suggestionClickListener.onSuggestionClicked(tokenStart, tokenEnd,detectedViewHolder.getContent(),detectedViewHolder.getType(), detectedViewHolder.getFormula());
               recyclerView.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       dismiss();
                   }
               }, AnimationConstants.shortAnimTime);
           }
           return true;
        }
    }
}
