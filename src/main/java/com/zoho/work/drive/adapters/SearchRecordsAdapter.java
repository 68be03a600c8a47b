/*
 * Lists file search results, one row per Files entry with its name and a type icon, and reports a
 * row tap with its position and file to an ISearchClickListener. Each bind converts the Files
 * entry to a FileInfo only to choose the icon drawable, which Glide loads as a resource ID with
 * the same drawable as placeholder. setSearchListValue swaps in new results, and the click handler
 * reads the list at click time, so a tap maps to the results shown then.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.interfaces.ISearchClickListener;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordsAdapter extends RecyclerView.Adapter<SearchRecordsAdapter.SearchRecordsHolder> {

    private final Activity mActivity;
    /**
     * Shown results; the adapter holds the caller's list object, not a copy, and a null list shows
     * no rows.
     */
    private List<Files> mFilesList;
    private ISearchClickListener mSearchListener;

    public SearchRecordsAdapter(Activity activity ,List<Files> mList) {
        this.mActivity = activity;
        this.mFilesList = mList;
    }

    @NonNull
    @Override
    public SearchRecordsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record_list_child,parent,false);
        return new SearchRecordsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchRecordsHolder holder, int position) {

        if(mFilesList != null) {

            Files myFiles =  mFilesList.get(position);
            FileInfo fileInfo = FilesLoader.convertFileInfoObject(myFiles);
            holder.mDocumentName.setText(myFiles.name);

            int imgDrawable = FileInfoUtilsKt.imageDrawableResource(fileInfo,false);
            // Loading the resource ID through Glide, with itself as placeholder, shows the icon at
            // once and lets Glide replace any earlier load on a recycled row's image view.
            GlideApp.with(mActivity)
                    .load(Integer.valueOf(imgDrawable))
                    .placeholder(imgDrawable)
                    .into(holder.fileDocumentTypeIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mFilesList != null ? mFilesList.size() : 0;
    }

    public void setSearchClickedListener(ISearchClickListener mSearchClickListener) {
        this.mSearchListener = mSearchClickListener;
    }

    /**
     * A null list is ignored and the current results stay. When nothing was set yet, the list is
     * adopted and the second check is skipped, since it is now the same object. When a different
     * list arrives, the old list object is emptied before being replaced, which the caller that
     * supplied it will also see.
     */
    public void setSearchListValue(List<Files> list) {
        if (list == null) {
            return;
        }
        if (this.mFilesList == null) {
            this.mFilesList = new ArrayList<Files>();
            this.mFilesList = list;
        }
        // Do not clear the incoming list when it is already the current one
        if (mFilesList != null && mFilesList != list) {
            this.mFilesList.clear();
            this.mFilesList = list;
        }
        notifyDataSetChanged();
    }

    public  class SearchRecordsHolder extends RecyclerView.ViewHolder {

        private final HeaderTextView mDocumentName;
        private final ImageView fileDocumentTypeIcon;
        public SearchRecordsHolder(@NonNull View itemView) {
            super(itemView);

            mDocumentName = itemView.findViewById(R.id.search_list_document_name);
            ImageView mPeopleIcon = itemView.findViewById(R.id.search_list_avatar_icon);
            fileDocumentTypeIcon = itemView.findViewById(R.id.search_list_file_icon);
            // Set once per holder; the position is resolved when the row is tapped, not when it is
            // bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition gives the row's adapter position at click time. The file comes from the
                    // current list even when no listener is set.
                    int position = getAdapterPosition();
                    // Guards against NO_POSITION during a pending layout and against a position
                    // left over after the list was replaced with a shorter one.
                    if (position == RecyclerView.NO_POSITION || position >= mFilesList.size()) {
                        return;
                    }
                    Files myFileObject = mFilesList.get(position);
                    if (mSearchListener != null) {
                        Logger.INSTANCE.print("----Check SearchRecordsAdapter onClick:"+position+":"+myFileObject.name, this.getClass().getName(), 1);
                        mSearchListener.onSearchFileClicked(position, myFileObject);
                    }
                }
            });
        }
    }
}
