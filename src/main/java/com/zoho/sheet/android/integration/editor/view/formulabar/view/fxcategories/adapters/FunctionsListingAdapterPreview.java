/*
 * Lists formulas by name and narrows them down by a search, showing an empty-result view when
 * nothing matches. The adapter displays items, and filterDataSet refills items from allformulas on
 * each pass, so items is a working subset and allformulas is the source. Each row has two click
 * targets: the name area reports the formula to the selection listener after a short delay, and
 * the info button reports it to the info listener at once. Only filterDataSet sets the visibility
 * of the list and the empty-result view.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.OnFunctionInfoSelectedPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories.OnFunctionSelectedListenerPreview;
import com.zoho.sheet.android.integration.zscomponents.animation.AnimationConstants;

import java.util.List;

public class FunctionsListingAdapterPreview extends RecyclerView.Adapter<FunctionsListingAdapterPreview.FunctionHolder> {

    /**
     * setItems and filterDataSet change items in place, so the list the caller passed to the
     * constructor is also emptied and refilled.
     */
    List<FormulaPreview> items,allformulas;
    OnFunctionSelectedListenerPreview functionSelectedListener;
    OnFunctionInfoSelectedPreview fxInfoClickListener;
    RecyclerView listview;
    View noSearchResults;

    public FunctionsListingAdapterPreview(RecyclerView listview, List<FormulaPreview> items, List<FormulaPreview> allformulas, OnFunctionSelectedListenerPreview functionSelectedListener, OnFunctionInfoSelectedPreview fxInfoClickListener) {
        this.listview = listview;
        this.items = items;
        this.allformulas = allformulas;
        this.functionSelectedListener = functionSelectedListener;
        this.fxInfoClickListener = fxInfoClickListener;
        // The empty-result view is looked up once, in the list's parent. The RecyclerView must
        // therefore already sit in a parent holding that id when the adapter is built.
        noSearchResults = ((View)listview.getParent()).findViewById(R.id.no_search_results_container);
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the layout
        View view = inflater.inflate(R.layout.function_list_item, parent, false);
        FunctionHolder holder = new FunctionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, int position) {
        holder.setFormula(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The held list is cleared before copying, so passing that same list would leave it empty.
     */
    public void setItems(List<FormulaPreview> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only the formula names are lower-cased, so search must already be lower case to match. For
     * example, "sum" finds SUM and SUMIF, but "Sum" finds neither. An empty search matches every
     * formula.
     */
    public void filterDataSet(String search) {
        items.clear();
        for(FormulaPreview j_object : allformulas) {
            if (j_object.getFormula_name().toLowerCase().contains(search)) {
                items.add(j_object);
            }
        }
        notifyDataSetChanged();
        // A blank or whitespace-only search hides both views, even when items holds matches. Only
        // a non-blank search with zero matches shows the empty-result view, and it shows the list
        // alongside it.
        if(search.trim().isEmpty()) {
            listview.setVisibility(View.GONE);
            noSearchResults.setVisibility(View.GONE);
        }
        else {
            if(items.size() == 0) {
                listview.setVisibility(View.VISIBLE);
                noSearchResults.setVisibility(View.VISIBLE);
            }
            else {
                listview.setVisibility(View.VISIBLE);
                noSearchResults.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holders read this field at click time, so rows that already exist use the new listener from
     * then on.
     */
    public void setFunctionSelectedListener(OnFunctionSelectedListenerPreview functionSelectedListener) {
        this.functionSelectedListener = functionSelectedListener;
    }

    public class FunctionHolder extends RecyclerView.ViewHolder {

        TextView functionLabel;
        FormulaPreview formula;

        public FunctionHolder(View itemView) {
            super(itemView);
            functionLabel = itemView.findViewById(R.id.function_name);

            itemView.findViewById(R.id.function_selector).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs half of shortAnimTime after the tap and reads the holder's
                    // formula field only then. If the row is rebound during the delay, the newly
                    // bound formula is the one reported.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            functionSelectedListener.onFormulaSelected(formula);
                        }
                    },AnimationConstants.shortAnimTime/2);
                }
            });

            itemView.findViewById(R.id.function_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fxInfoClickListener.onFunctionInfoSelected(formula);
                }
            });

        }

        /**
         * Stores the formula that both click handlers report, and shows its name.
         */
        public void setFormula(FormulaPreview formula) {
            this.formula = formula;
            functionLabel.setText(formula.getFormula_name());
        }

        public FormulaPreview getFormula() {
            return formula;
        }

    }

}
