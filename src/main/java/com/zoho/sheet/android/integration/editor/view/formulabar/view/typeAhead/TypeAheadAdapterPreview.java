/*
 * Shows a horizontal list of cell-text suggestions and narrows it to the entries that match what
 * the user typed. The owning type-ahead view shares its suggestion set with this adapter and
 * refills it. It then calls filter, which rebuilds the visible list and switches the pick-list
 * bar, the list and the symbol bar toggle on or off. During a paste, filter may also auto-fill a
 * lone match. Tapping a row reports its position to the registered listener, which reads the text
 * back through getTypeAhead, and the list is then hidden.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.typeAhead;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;

import java.util.ArrayList;
import java.util.HashSet;

public class TypeAheadAdapterPreview extends RecyclerView.Adapter<TypeAheadAdapterPreview.TypeAheadViewHolder>{

    /**
     * Wraps one suggestion row, with all-caps turned off so the text keeps the case it has in the
     * cell.
     */
    public class TypeAheadViewHolder extends RecyclerView.ViewHolder{

        TextView typeAheadContent;

        public TypeAheadViewHolder(View itemView) {
            super(itemView);
            typeAheadContent = (TextView) itemView.findViewById(R.id.suggestion_name);
            typeAheadContent.setAllCaps(false);
        }
    }

    /**
     * This is the owner's set instance, which the owner clears and refills; this adapter only
     * reads from it.
     */
    HashSet<String> cellContentList;
    /**
     * Holds the rows currently displayed; adapter positions and getTypeAhead positions index into
     * this list.
     */
    ArrayList<String> filteredItems;
    RecyclerView recyclerView;
    TypeAheadPreview.OnTypeAheadClicked onTypeAheadClickedListener;
    View rootView;

    public TypeAheadAdapterPreview(RecyclerView recyclerView, HashSet<String> cellContentList, View rootView) {
        this.recyclerView = recyclerView;
        this.cellContentList = cellContentList;
        this.filteredItems = new ArrayList<>();
        this.rootView = rootView;
    }

    @Override
    public TypeAheadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.suggestion_view_layout, parent,false);
        return new TypeAheadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeAheadViewHolder holder, final int position) {
        final TypeAheadViewHolder typeAheadViewHolder =(TypeAheadViewHolder)holder;
        typeAheadViewHolder.typeAheadContent.setText(filteredItems.get(position));
        typeAheadViewHolder.typeAheadContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check, so setListener must have run before any
                // tap; only the position is passed, and the receiver looks up the text itself.
                onTypeAheadClickedListener.onTypeAheadClicked(position);
                dismissTypeAhead();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public void setListener(TypeAheadPreview.OnTypeAheadClicked listener){
        this.onTypeAheadClickedListener = listener;
    }

    public void filter(String text, View pickListBar, boolean isPasteOperation, String formulaText) {
        filteredItems.clear();
        // With an empty query, all suggestions are shown only when the formula view is also empty;
        // otherwise the list stays empty and the bar is hidden.
        if (text == null || text.isEmpty()) {
            if(formulaText.isEmpty()) {
                filteredItems.addAll(cellContentList);
            }
            updateView(pickListBar);
            return;
        }
        for (String s : cellContentList) {
            // Case-insensitive prefix match that also drops entries no longer than the query. For
            // example, the query "app" keeps "Apple" but drops "APP".
            if (s.toLowerCase().startsWith(text.toLowerCase()) && s.length()>text.length()) {
                filteredItems.add(s);
            }
        }
        updateView(pickListBar);
        notifyDataSetChanged();
        // During a paste, a single match is filled in straight away instead of waiting for a tap.
        if(filteredItems.size() == 1 && isPasteOperation){
            onTypeAheadClickedListener.autoFill(filteredItems.get(0));
        }
    }

    private void updateView(View pickListBar) {
        // Suggestions and the symbol bar toggle take turns: the toggle is hidden while there are
        // matches and shown again when there are none.
        if (filteredItems.size() > 0) {
            pickListBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.INVISIBLE);
        }
        else {
            pickListBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            rootView.findViewById(R.id.symbol_bar_toggle).setVisibility(View.VISIBLE);
        }
    }

    public String getTypeAhead(int position) {
        // Returns an empty string only when the list is empty; an out-of-range position on a
        // non-empty list still throws.
        if(filteredItems.size()>0) {
            return filteredItems.get(position);
        }
        return "";
    }

    private void dismissTypeAhead() {
        recyclerView.setVisibility(View.GONE);
    }
}
