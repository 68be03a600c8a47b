/*
 * Shows a fixed array of symbol strings as tappable text items and forwards each tap to one
 * optional listener, passing the tapped item's adapter position. The owner maps that position back
 * to its symbol through getSymbol, which reads the same array used for binding.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.smartbar;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.sheet.android.integration.R;

public class SmartBarRVAdapterPreview extends RecyclerView.Adapter<SmartBarRVAdapterPreview.SmartBarViewHolder> {

    /**
     * Held by reference, and its length fixes the item count.
     */
    private String[] items;
    SmartBarViewPreview.OnItemClickListener clickListener;

    public SmartBarRVAdapterPreview(String[] items) {
        this.items = items;
    }

    public void setClickListener(SmartBarViewPreview.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SmartBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_bar_item, parent, false);
        return new SmartBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmartBarViewHolder holder, int position) {
        holder.itemTextView.setText(items[position]);
    }

    public String getSymbol(int position) {
        return items[position];
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class SmartBarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView itemTextView;

        public SmartBarViewHolder(View itemView) {
            super(itemView);
            itemTextView = (TextView)itemView.findViewById(R.id.smart_item);
            itemTextView.setOnClickListener(this);
        }

        /**
         * Taps are dropped while no listener is set. The position comes from getAdapterPosition at
         * tap time, not from the position used at bind time.
         */
        @Override
        public void onClick(View v) {
            if(clickListener != null) {
                clickListener.onClick(v,getAdapterPosition());
            }
        }
    }

}
