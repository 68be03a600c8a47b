/*
 * Adapter contract for sticky section headers: a header id per item position, creating and binding
 * header view holders, and the item count.
 */
package com.zoho.work.drive.headerrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersInterface<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);
    T onCreateHeaderViewHolder(ViewGroup parent);
    void onBindHeaderViewHolder(T viewholder, int position);
    int getItemCount();
}
