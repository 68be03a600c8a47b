/*
 * Base RecyclerView adapter that diffs list updates through AsyncListDiffer and inserts String
 * section headers for uploads, folders and files. submitList strips any String items, finds the
 * first UploadDetail, folder and non-folder entry, inserts header strings at adjusted positions
 * and hands the result to the differ. Subclasses must therefore handle String items as headers.
 * getCurrentList hides those headers, while getFullCurrentList and getItem include them. Header
 * text comes from string resources when a Context was given, otherwise from English defaults.
 */
package com.zoho.work.drive.adapters;

import android.content.Context;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.UploadDetail;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Owns the current list; AdapterListUpdateCallback forwards each computed insert, remove, move
     * and change to this adapter.
     */
    private final AsyncListDiffer<T> mHelper;
    /**
     * Stays null with the config-only constructor, which makes submitList fall back to the English
     * header texts.
     */
    private Context mContext = null;

    /**
     * Uses the given differ configuration; no context is set, so headers use default texts.
     */
    protected DiffListAdapter(AsyncDifferConfig<T> config) {
        mHelper = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), config);
    }

    /**
     * Diffs lists with the given item callback; the context is used for header texts.
     */
    public DiffListAdapter(DiffUtil.ItemCallback<T> diffCallback, Context context) {
        mHelper = new AsyncListDiffer<>(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(diffCallback).build());
        mContext = context;
    }

    /**
     * Drops old headers, inserts upload/folder/file headers and submits the new list
     * to be diffed against the old one. Returns the size of the submitted list.
     */
    public int submitList(List<T> list) {
        // Copies the list without String items, so headers from an earlier submission are dropped
        // and the caller's list is left untouched; a null list throws in the loop.
        List<T> tempList = getFilesList(list);
        int uploadFile = -1;
        int folderFile = -1;
        int docFile = -1;

        // Each section records only its first item, and a header's final index is shifted by the
        // headers that will be inserted before it. Upload inserts first, then folders, then files.
        // For [upload, folder, doc], upload=0, folder=1+1=2 and doc=2+2=4, giving [Upload, upload,
        // Folders, folder, Files, doc].
        for (int i = 0; i < tempList.size(); ++i) {
            Object fileObj = tempList.get(i);
            if (fileObj instanceof Files) {
                Files file = (Files)fileObj;
                int folderPosition;
                // An item whose folder flag is null counts as neither a folder nor a file and gets
                // no header.
                if (file.getIsFolder() != null && file.getIsFolder() && folderFile == -1) {
                    if (uploadFile == -1) {
                        folderPosition = i;
                    } else {
                        folderPosition = i + 1;
                    }

                    folderFile = folderPosition;
                } else if (file.getIsFolder() != null && !file.getIsFolder() && docFile == -1) {
                    if (uploadFile == -1 && folderFile == -1) {
                        docFile = i;
                    } else if (uploadFile != -1 && folderFile != -1) {
                        docFile = i + 2;
                    } else {
                        docFile = i + 1;
                    }
                }
            } else if (fileObj instanceof FileInfo) {
                FileInfo file = (FileInfo)fileObj;
                int folderPosition;
                if (file.getFileAttributes() != null && file.getFileAttributes().isFolder() != null && file.getFileAttributes().isFolder() && folderFile == -1) {
                    if (uploadFile == -1) {
                        folderPosition = i;
                    } else {
                        folderPosition = i + 1;
                    }

                    folderFile = folderPosition;
                } else if (file.getFileAttributes() != null && file.getFileAttributes().isFolder() != null && !file.getFileAttributes().isFolder() && docFile == -1) {
                    if (uploadFile == -1 && folderFile == -1) {
                        docFile = i;
                    } else if (uploadFile != -1 && folderFile != -1) {
                        docFile = i + 2;
                    } else {
                        docFile = i + 1;
                    }
                }
            } else if (fileObj instanceof  UploadDetail) {
                if (uploadFile == -1) {
                    uploadFile = i;
                }
            }
        }

        // The inserts must run in this order, because the folder and file positions already count
        // the headers placed before them.
        if (uploadFile != -1) {
            if (mContext != null)
                tempList.add(uploadFile, (T) mContext.getResources().getString(R.string.upload));
            else
                tempList.add(uploadFile, (T) "Upload");
        }

        if (folderFile != -1) {
            if (mContext != null)
                tempList.add(folderFile, (T) mContext.getResources().getString(R.string.filter_folders));
            else
                tempList.add(folderFile, (T) "Folders");
        }

        if (docFile != -1) {
            if (mContext != null)
                tempList.add(docFile, (T) mContext.getResources().getString(R.string.search_count_files));
            else
                tempList.add(docFile, (T) "Files");
        }
        // The returned size includes the headers; the trace above returns 6.
        mHelper.submitList(tempList);
        return tempList.size();
    }

    /**
     * Get the item from given position in the current data set
     */
    protected T getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && mHelper.getCurrentList().size() > position)
            return mHelper.getCurrentList().get(position);
        else
            return null;
    }

    /**
     * Return the size of the current list.
     */
    @Override
    public int getItemCount() {
        if (mHelper != null) {
            return mHelper.getCurrentList().size();
        } else {
            return 0;
        }
    }

    /**
     * Exclude header items
     */
    public List<T> getCurrentList() {
        // Any String item is treated as a header and left out, so callers get only the real
        // entries.
        List<T> currentList = mHelper.getCurrentList();
        List<T> filesList = new ArrayList<>();
        for (T obj : currentList) {
            if (!(obj instanceof String)) {
                filesList.add(obj);
            }
        }
        return filesList;
    }


    /**
     * Same String filter as getCurrentList, applied to a given list and returning a new one.
     */
    private List<T> getFilesList(List<T> currentList) {
        List<T> filesList = new ArrayList<>();
        for (T obj : currentList) {
            if (!(obj instanceof String)) {
                filesList.add(obj);
            }
        }
        return filesList;
    }


    /**
     * include list header(upload, folder, file as per order) instead of returning excluding header items
     */
    public List<T> getFullCurrentList() {
        // The differ's own list, headers included; AsyncListDiffer exposes it read-only.
        return mHelper.getCurrentList();
    }
}
