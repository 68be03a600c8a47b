/*
 * Shows the dialog's reference strings as rows, one per entry, each with a fixed description
 * chosen by position. Row taps go to the dialog's click listener as adapter positions. The adapter
 * holds the same list the dialog refills, so the dialog calls notifyDataSetChanged after each
 * refill.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.cellreference;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoMediumTextView;
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoTextView;

import java.util.ArrayList;

// Adapter for Cell Reference Dialog
public class CellReferenceRVAdapterPreview extends RecyclerView.Adapter<CellReferenceRVAdapterPreview.CellReferenceViewHolder> {

    /**
     * Stores the caller's list itself, not a copy, so changes the dialog makes show here after a
     * notify call.
     */
    private ArrayList<String> cellReferenceList;// Data Set
    /**
     * Stays null until setClickListener; taps before then are ignored.
     */
    CellReferenceDialogPreview.OnItemClickListener clickListener;

    public CellReferenceRVAdapterPreview(ArrayList<String> cellReferenceList) {
        this.cellReferenceList = cellReferenceList;
    }

    public void setClickListener(CellReferenceDialogPreview.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public CellReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_reference_recyclerview_item, parent, false);
        return new CellReferenceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellReferenceViewHolder holder, int position) {
        holder.head.setText(cellReferenceList.get(position));
        // Descriptions follow position, matching the order createList adds the four variants;
        // positions past 3 get no description set here.
        switch (position) {
            case 0:
                holder.description.setText(R.string.cell_reference_description_rc_rr);
                break;
            case 1:
                holder.description.setText(R.string.cell_reference_description_ac_ar);
                break;
            case 2:
                holder.description.setText(R.string.cell_reference_description_rc_ar);
                break;
            case 3:
                holder.description.setText(R.string.cell_reference_description_ac_rr);
                break;
        }
    }

    /**
     * Returns the full row text, with the appended label still attached.
     */
    public String getSymbol(int position) {
        return cellReferenceList.get(position);
    }

    @Override
    public int getItemCount() {
        return cellReferenceList.size();
    }

    class CellReferenceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout linearLayout;
        RobotoMediumTextView head;
        RobotoTextView description;

        public CellReferenceViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.cell_reference_item);
            head = (RobotoMediumTextView) itemView.findViewById(R.id.cell_reference_item_heading);
            description = (RobotoTextView) itemView.findViewById(R.id.cell_reference_item_description);
            // The whole row takes taps, not just the heading or description.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Passes the holder's current adapter position, which the dialog uses to index
                // into its list.
                clickListener.onClick(v, getAdapterPosition());
            }
        }
    }

}
