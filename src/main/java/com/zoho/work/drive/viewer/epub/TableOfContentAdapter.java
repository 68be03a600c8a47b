/*
 * Shows table-of-contents entries in a RecyclerView, one row per entry with its title and a marker
 * image that is hidden for entries whose nodeCount is zero. A row click goes from the holder back
 * through the adapter to the single listener set with setOnItemClickListener, which receives the
 * holder and the row's layout position.
 */
package com.zoho.work.drive.viewer.epub;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Table Of Content Adapter
 */

public class TableOfContentAdapter extends RecyclerView.Adapter<TableOfContentAdapter.OptionsHolder> {

    /**
     * Holds its own list filled from the one passed in, so later additions to or removals from the
     * caller's list do not reach the adapter.
     */
    private List<TableOfContentModel> mTOCModelList=new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    TableOfContentAdapter(List<TableOfContentModel> tocModelList){
        mTOCModelList.addAll(tocModelList);
    }

    @Override
    public OptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.epub_toc_child_view, parent, false);
        return new OptionsHolder(view, this);
    }

    @Override
    public void onBindViewHolder(OptionsHolder holder, int position) {
        TableOfContentModel tocModel=mTOCModelList.get(position);
        holder.tocHeaderTXT.setText(tocModel.getTableName());
        // The bottom sheet parser stores nesting depth in nodeCount, so top-level rows show no
        // marker.
        if(tocModel.getNodeCount()==0){
            holder.tocChildImageView.setVisibility(View.GONE);
        }else{
            holder.tocChildImageView.setVisibility(View.VISIBLE);
        }

        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check TableOfContentAdapter onBindViewHolder TOC Name:"+tocModel.getNodeCount()+":"+tocModel.getTableName());
    }

    @Override
    public int getItemCount() {
        return mTOCModelList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener getOnItemClickListener(){
        return this.onItemClickListener;
    }

    public class OptionsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tocHeaderTXT;
        TableOfContentAdapter bottomSheetAdapter;
        ImageView tocChildImageView;

        private OptionsHolder(View itemView, TableOfContentAdapter bottomSheetAdapter) {
            super(itemView);

            this.bottomSheetAdapter = bottomSheetAdapter;
            tocChildImageView = itemView.findViewById(R.id.toc_child_imageView);
            tocHeaderTXT = itemView.findViewById(R.id.toc_header_txt);
            // The whole row is clickable, and clicks are forwarded through onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click before any listener is set is ignored; getLayoutPosition is the row's index
            // in the current layout, which callers use to index their parallel lists.
            OnItemClickListener listener = bottomSheetAdapter.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener{

        /**
         * Item click listener interface
         *
         * @param holder OptionsHolder
         * @param position Position of the clicked item
         */
        void onItemClick(OptionsHolder holder, int position);
    }
}
