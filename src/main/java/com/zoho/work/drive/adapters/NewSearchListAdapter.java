/*
 * Shows search results as a sectioned RecyclerView list in which folders come before files, each
 * group under a sticky header that shows how many items it holds. The constructor and
 * setSearchListValue wrap each Files result in a SearchItems entry tagged with a section type,
 * tally folder and file counts, and sort the entries by that type. getHeaderId returns the same
 * type, so the header adapter groups consecutive rows. Binding stores each row's position in its
 * holder, and the click handlers use it to look the file up again and pass it to the
 * ISearchClickListener or IDocsListSelectionListener given through the setters.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.ISearchClickListener;
import com.zoho.work.drive.stickyrecyclerview.RecyclerHeaderAdapter;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.KeyBoardUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter to support user type search
 */

public class NewSearchListAdapter extends RecyclerHeaderAdapter<NewSearchListAdapter.SectionHeaderViewHolder, NewSearchListAdapter.SearchListViewHolder> {

    /**
     * Entries in display order, kept sorted by section type so that the rows of one section are
     * adjacent; setSearchListValue clears and refills this same list rather than replacing it.
     */
    private List<SearchItems> mSearchItemList;
    /**
     * Header counts shown in each section title. The constructor and setSearchListValue compute them.
     */
    int fileCount=0, folderCount=0,workSpaceCount = 0;
    /**
     * Header binding and row clicks check this for null; without it, headers fall back to fixed
     * English labels and clicks skip hiding the keyboard.
     */
    private Activity mActivity;
    private ISearchClickListener mSearchListener;
    private IDocsListSelectionListener mNavigationListener;

    /**
     * Builds the entry list once from the first results: an entry whose getIsFolder is true
     * becomes CONTENT_FOLDERS and raises folderCount, any other becomes CONTENT_FILES and raises
     * fileCount. For example, results [a.txt, Docs, b.pdf] with Docs a folder give one folder, two
     * files and the order [Docs, a.txt, b.pdf].
     */
    public NewSearchListAdapter(Activity activity, List<Files> files){
        mActivity = activity;
        mSearchItemList = new ArrayList<>();
        for (Files file : files){
            Log.d("NewSearchListAdapter", " files.getType :: "+ file.getType());
            SearchItems searchItems = new SearchItems();
            searchItems.setFiles(file);
            if(file.getIsFolder()){
                searchItems.setSearchItemType(SearchItems.SearchType.CONTENT_FOLDERS);
                folderCount++;
            }else{
                searchItems.setSearchItemType(SearchItems.SearchType.CONTENT_FILES);
                fileCount++;
            }
            mSearchItemList.add(searchItems);
        }
        // Ascending type order puts folders (1) ahead of files (2); Collections.sort is stable, so
        // results keep their incoming order within each section.
        Collections.sort(mSearchItemList, new Comparator<SearchItems>() {
            @Override
            public int compare(SearchItems searchItems, SearchItems t1) {
                return Integer.valueOf(searchItems.getSearchItemType()).compareTo(Integer.valueOf(t1.getSearchItemType()));
            }
        });
    }

    public void setNavigationListener(IDocsListSelectionListener listener) {
        mNavigationListener = listener;
    }

    @Override
    public NewSearchListAdapter.SectionHeaderViewHolder
    onCreateHeaderViewHolder(ViewGroup parent) {
        Log.d("NewSearchListAdapter", "onCreateHeaderViewHolder");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_section_header, parent, false);

        return new SectionHeaderViewHolder(view);
    }

    @Override
    public NewSearchListAdapter.SearchListViewHolder onCreateChildViewHolder(ViewGroup parent) {
        Log.d("NewSearchListAdapter", "onCreateChildViewHolder");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_view_child, parent, false);

        return new SearchListViewHolder(view);
    }

    /**
     * position indexes mSearchItemList; the header reads that entry's section type and shows its
     * label with the matching count, for example " Folder (3)" in the fallback form when three
     * folders were counted.
     */
    @Override
    public void onBindHeaderViewHolder(NewSearchListAdapter.SectionHeaderViewHolder viewholder, int position) {
        SearchItems currentItem = mSearchItemList.get(position);

        switch (currentItem.getSearchItemType()){
            case SearchItems.SearchType.CONTENT_WORKSPACES:
                if(mActivity != null){
                    viewholder.sectionName.setText(" "+mActivity.getResources().getString(R.string.search_count_workspace)+" ("+workSpaceCount+")");
                }else {
                    viewholder.sectionName.setText(" Workspace ("+workSpaceCount+")");
                }
                break;
            case SearchItems.SearchType.CONTENT_FOLDERS:
                if(mActivity != null){
                    viewholder.sectionName.setText(" "+mActivity.getResources().getString(R.string.search_count_folder)+" ("+folderCount+")");
                }else {
                    viewholder.sectionName.setText(" Folder ("+folderCount+")");
                }
                break;
            case SearchItems.SearchType.CONTENT_FILES:
                if(mActivity != null){
                    viewholder.sectionName.setText(" "+mActivity.getResources().getString(R.string.search_count_files)+" ("+fileCount+")");
                }else {
                    viewholder.sectionName.setText(" Files ("+fileCount+")");
                }
                break;

        }

    }

    /**
     * Stores the position and Files on the holder so the click handlers reach the same entry
     * later. The type icon is first loaded through Glide with the document resource as both image
     * and placeholder; setListImageResource then decides which of the two image views stays
     * visible.
     */
    @Override
    public void onBindChildViewHolder(final SearchListViewHolder holder, int
            position) {
        if (mSearchItemList != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check NewSearchListAdapter onBindChildViewHolder size:" + mSearchItemList.size());


            holder.setChildItemPosition(position);
            Files fileItem = mSearchItemList.get(position).getFiles();
            holder.setFileItem(fileItem);

            holder.fileDocumentTypeIcon.setVisibility(View.VISIBLE);

            holder.listDocumentName.setBackground(null);

            holder.listDocumentName.setText(fileItem.name);
            int resource = ImageUtils.getDocumentImageResource(fileItem);

            RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity).load(resource).placeholder(resource);

            requestBuilder.into(holder.fileDocumentTypeIcon);

            ImageView listDocumentAvatarIcon = holder.mainListAvatarImageView;
            setListImageResource(listDocumentAvatarIcon, holder.fileDocumentTypeIcon, fileItem);
        }
    }

    /**
     * Sets List thumbnail images for each type of file.
     *
     * @param mainListAvatarView view showing the image thumbnail
     * @param fileItemIcon view showing the file type icon
     * @param file the file to display
     */
    private void setListImageResource(ImageView mainListAvatarView, ImageView fileItemIcon, Files file) {
        int resource = ImageUtils.getDocumentImageResource(file);
        // For image files the avatar view is shown and both image views receive the same thumbnail
        // URL request, with the type resource passed along.
        if (ImageUtils.isImageFile(file.getExtn(), file.getType())) {
            mainListAvatarView.setVisibility(View.VISIBLE);
            fileItemIcon.setVisibility(View.GONE);
            if(fileItemIcon != null){
                fileItemIcon.setVisibility(View.GONE);
            }
            if (fileItemIcon != null) {
                String url = ImageUtils.configureFileThumbnailUrl(file, 1);
                ImageUtils.setImageViewWithGlideUrl(url, fileItemIcon, resource, mActivity, 4);
            }

            String url = ImageUtils.configureFileThumbnailUrl(file, 1);
            ImageUtils.setImageViewWithGlideUrl(url, mainListAvatarView, resource, mActivity, 4);
        } else {
            // Other files hide the avatar and show only the static type icon, scaled to fit inside
            // its view.
            mainListAvatarView.setVisibility(View.GONE);
            fileItemIcon.setVisibility(View.VISIBLE);
            fileItemIcon.setImageResource(resource);
            fileItemIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public int getChildCount() {
        // Every entry in mSearchItemList is one child row, so this is the number of results
        // currently held.
        Log.d("NewSearchListAdapter", "getChildCount :: "+mSearchItemList.size());
        return mSearchItemList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same section type share a header id; because the list is sorted by type,
        // each section's rows form one run under a single header.
        return mSearchItemList.get(position).getSearchItemType();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setSearchClickedListener(ISearchClickListener searchListener) {
        this.mSearchListener = searchListener;
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionName;
        View itemView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            sectionName = (TextView) itemView
                    .findViewById(R.id.search_header_title);
            this.itemView = itemView;
        }

        public void setupView(String sectionHeaderName) {
            sectionName.setText(sectionHeaderName);
        }
    }

    public class SearchListViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener,
            View.OnLongClickListener {
        /**
         * Set on every bind; the click handlers use it, not the adapter position, to index
         * mSearchItemList, so it must match the current list.
         */
        private int childItemPosition;
        private ImageView mainListAvatarImageView;
        private ImageView fileDocumentTypeIcon;
        private Files fileItem;
        private HeaderTextView listDocumentName;
        public SearchListViewHolder(View view) {
            super(view);
            // Get the views.
            listDocumentName = (HeaderTextView) view.findViewById(R.id.main_list_document_name);
            mainListAvatarImageView = (ImageView) view.findViewById(R.id.main_list_avatar_icon);
            fileDocumentTypeIcon = (ImageView) view.findViewById(R.id.main_list_file_icon);

            // Taps on either image go to onClick below, which forwards them to the row's own click
            // handler.
            mainListAvatarImageView.setOnClickListener(this);
            fileDocumentTypeIcon.setOnClickListener(this);

            // Clicking the row hides the keyboard and reports the selected file
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the file at click time from the position stored during binding;
                    // nothing happens when no search listener has been set.
                    Files fileItem = mSearchItemList.get(getChildItemPosition()).getFiles();

                    if (mSearchListener != null) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check NewSearchListAdapter onClick:" + getChildItemPosition() + ":" + fileItem.name);
                        if (mActivity != null) {
                            KeyBoardUtil.hideSoftKeyboard(mActivity, view);
                        }
                        mSearchListener.onSearchFileClicked(getChildItemPosition(), fileItem);

                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mSearchItemList == null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check NewSearchListAdapter onClick LIST NULL-------");
                return;
            }
            // Only the view with id main_list_more triggers the more-options callback, and all
            // other clicks act as a row click. setNavigationListener must have been called first, because
            // mNavigationListener is used without a null check.
            if (v.getId() == R.id.main_list_more) {
                Files mFileItem = (Files) mSearchItemList.get(getChildItemPosition()).getFiles();
                mNavigationListener.onMoreButtonClick("more_button", getChildItemPosition(), null, mFileItem);
            } else {
                // Simulating a click on the row view runs the row listener set in the constructor,
                // so icon taps behave exactly like row taps.
                itemView.performClick();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

        public Files getFileItem() {
            return fileItem;
        }

        public void setFileItem(Files mFileItem) {
            this.fileItem = mFileItem;
        }

        public int getChildItemPosition() {
            return childItemPosition;
        }

        public void setChildItemPosition(int childItemPosition) {
            this.childItemPosition = childItemPosition;
        }
    }

    /**
     * Replaces the current results: the list and all three counters are reset, the new results are
     * classified and sorted as in the constructor, and notifyDataSetChanged makes the view rebind
     * headers and rows. An empty list leaves zero rows and zero counts.
     */
    public void setSearchListValue(List<Files> searchList){
        mSearchItemList.clear();
        fileCount =0;
        folderCount=0;
        workSpaceCount=0;
        for(Files file : searchList){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check NewSearchListAdapter setSearchListValue:" + file.name+":"+file.getType());
            SearchItems searchItems = new SearchItems();
            searchItems.setFiles(file);
            if(file.getIsFolder()){
                searchItems.setSearchItemType(SearchItems.SearchType.CONTENT_FOLDERS);
                folderCount++;
            }else{
                fileCount++;
                searchItems.setSearchItemType(SearchItems.SearchType.CONTENT_FILES);
            }
            mSearchItemList.add(searchItems);
        }
        Collections.sort(mSearchItemList, new Comparator<SearchItems>() {
            @Override
            public int compare(SearchItems searchItems, SearchItems t1) {
                return Integer.valueOf(searchItems.getSearchItemType()).compareTo(Integer.valueOf(t1.getSearchItemType()));
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Pairs one Files result with its section type, which drives both the sort order and the
     * header grouping.
     */
    public class SearchItems{

        private  int searchItemType;

        private Files files;

        private List<Files> mFilesList;

        public List<Files> getFilesList() {
            return mFilesList;
        }

        public void setFilesList(List<Files> mFilesList) {
            this.mFilesList = mFilesList;
        }

        public int getSearchItemType() {
            return searchItemType;
        }

        public void setSearchItemType(int searchItemType) {
            this.searchItemType = searchItemType;
        }

        public Files getFiles() {
            return files;
        }

        public void setFiles(Files files) {
            this.files = files;
        }

        /**
         * These values serve as both sort keys and header ids, so their numeric order is the order
         * in which sections appear.
         */
        public class SearchType {

            public static final int CONTENT_WORKSPACES = 0;
            public static final int CONTENT_FOLDERS = 1;
            public static final int CONTENT_FILES = 2;
        }
    }
}
