/*
 * Backs the horizontal suggestion strip. It holds every known formula and the workbook's sheets,
 * and each filter call rebuilds the visible list from the entries whose names start with the typed
 * text. Each entry is wrapped with a type code, so one view holder can show either a formula or a
 * sheet and report what to insert when it is picked. The sheet list must be set through
 * setSheetlist before filter runs. filter also shows or hides the RecyclerView itself, depending
 * on whether anything matched.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPropertiesPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

public class FormulaViewAdapterPreview extends RecyclerView.Adapter<FormulaViewAdapterPreview.SuggestionViewHolder> {

    List<FormulaPreview> all_formulas;

    /**
     * Rebuilt on each filter call that has non-blank text; it is the data source for getItemCount
     * and for binding rows.
     */
    List<SuggestionWrapper> suggestions;

    List<SheetPropertiesPreview> sheetlist;

    RecyclerView recyclerView;

    String resourceId;


    public FormulaViewAdapterPreview(String resourceId, RecyclerView recyclerView, List<FormulaPreview> all_formulas) {
        this.resourceId = resourceId;
        this.recyclerView = recyclerView;
        // A copy is kept, so later changes to the caller's list do not change what can be
        // suggested.
        this.all_formulas = new ArrayList<>(all_formulas);
        suggestions = new ArrayList<>();
        ZSLoggerPreview.LOGD("FormulaView","FormulaViewAdapter: "+all_formulas.size());
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SuggestionViewHolder formulaViewHolder = new SuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestion_view_layout, parent, false));
        return formulaViewHolder;
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
       holder.setContent(suggestions.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }


    public void filter(String text) {
        // Blank text only hides the list; the previous suggestions are left in place rather than
        // cleared.
        if(text== null || text.trim().isEmpty()){
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // The query and each name are both lowercased, which makes the prefix match
        // case-insensitive: "su" matches a formula named "SUM" and a sheet named "Summary".
        text = text.toLowerCase();
        suggestions.clear();

        // Formula matches are added before sheet matches, each in the order of its source list, so
        // formulas lead the strip.
        for(FormulaPreview formula : all_formulas){

            if(formula.getFormula_name().toLowerCase().startsWith(text)){
                suggestions.add(new SuggestionWrapper(0,formula,null));
            }
        }

        for (SheetPropertiesPreview sheet : sheetlist){

            if(sheet.getSheetName().toLowerCase().startsWith(text)){
                suggestions.add(new SuggestionWrapper(1,null,sheet));
            }
        }

        if(suggestions.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }

        // Refreshes every row at once, since the list may have changed entirely.
        notifyDataSetChanged();

    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder{
        TextView suggestioname;
        SuggestionWrapper content;



        public void setContent(SuggestionWrapper content) {
            this.content = content;
            // Formula names are shown in capitals; sheet names keep their own case.
            suggestioname.setAllCaps(content.getType() == 0);
            suggestioname.setText(content.getType() == 0 ? content.getFormula().getFormula_name() : content.getSheet().getSheetName());
        }

        /**
         * For a formula this returns its syntax rather than its name, so picking a suggestion
         * hands the caller the fuller text. For a sheet, the name is both shown and returned.
         */
        public String getContent(){
            return content.getType() == 0 ? content.getFormula().getSyntax() : content.getSheet().getSheetName();
        }

        public int getType(){
            return content.getType();
        }

        public FormulaPreview getFormula(){
            return content.getFormula();
        }

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            suggestioname = (TextView) itemView.findViewById(R.id.suggestion_name);

        }
    }

    /**
     * Only the member matching the type is set; filter passes null for the other one.
     */
    private class SuggestionWrapper{

        public SuggestionWrapper(int type, FormulaPreview formula, SheetPropertiesPreview sheet) {
            this.type = type;
            this.formula = formula;
            this.sheet = sheet;
        }

        // 0 : formula , 1 : sheet
        int type;

        FormulaPreview formula;
        SheetPropertiesPreview sheet;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public FormulaPreview getFormula() {
            return formula;
        }

        public void setFormula(FormulaPreview formula) {
            this.formula = formula;
        }

        public SheetPropertiesPreview getSheet() {
            return sheet;
        }

        public void setSheet(SheetPropertiesPreview sheet) {
            this.sheet = sheet;
        }
    }

    public void setSheetlist(List<SheetPropertiesPreview> sheetlist) {
        this.sheetlist = sheetlist;
    }
}
