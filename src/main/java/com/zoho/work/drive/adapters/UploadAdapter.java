/*
 * Keeps the files picked for upload as UploadDetail entries and shows each one with its name and a
 * preview. Callers add URIs or details, set a current selection that setTextForCurrentSelection
 * renames, and remove entries by position. On bind, the file-type icon appears first. A preview
 * bitmap is then taken from a path-keyed WeakHashMap, or decoded off the main thread by
 * ImageLoadingTask and scaled to the size from setImageViewDimension. A CustomDrawable on the
 * ImageView ties the view to its newest task, so a late result for a reused view is not applied to
 * it. Taps on a row or its close icon reach OnItemClickListener with an isClose flag.
 */
package com.zoho.work.drive.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.ViewHolder> {

    private Activity mContext;
    private ArrayList<UploadDetail> uploadDetailList;
    /**
     * Index into uploadDetailList used by setTextForCurrentSelection. It starts at 0 and removals
     * do not change it, so callers set it again, for example from the value removeAtPosition
     * returns.
     */
    private int currentSelection;
    private OnItemClickListener mOnItemClickListener;
    private String mParentFolderID;
    private String mTeamFolderID;
    /**
     * Target preview size that getBitmapImage uses to choose a sampling factor; it is set through
     * setImageViewDimension.
     */
    private int imageViewWidth;
    private int imageViewHeight;
    private Bitmap defaultBitmap;
    /**
     * Decoded previews keyed by the file URI string. Keys are held weakly, so an entry can vanish
     * after garbage collection, and the file is then decoded again on a later bind.
     * ImageLoadingTask writes here while holding the adapter lock, which onBindViewHolder also
     * takes.
     */
    private WeakHashMap<String, Bitmap> hashMap = new WeakHashMap<String, Bitmap>();

    public UploadAdapter(Activity mContext, OnItemClickListener mOnItemClickListener, String mParentFolderID, String mTeamFolderID) {
        this.mContext = mContext;
        this.mOnItemClickListener = mOnItemClickListener;
        this.mParentFolderID = mParentFolderID;
        this.mTeamFolderID = mTeamFolderID;
    }

    /**
     * A new ID only reaches UploadDetail objects built later in addUploadFiles; existing entries
     * keep the IDs they were created with.
     */
    public void updateParentID(String parentID) {
        mParentFolderID = parentID;
    }

    public void updateTeamFolder(String parentID) {
        mTeamFolderID = parentID;
    }

    /**
     * Adds one entry and refreshes the whole list; addUploadFiles adds many entries and refreshes
     * once.
     */
    public void addUploadDetail(UploadDetail detail) {
        internalAddUploadDetail(detail);
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use. An entry already present, judged by UploadDetail.equals, is
     * logged and skipped, so adding the same detail twice leaves one row.
     */
    private void internalAddUploadDetail(UploadDetail detail) {
        if (uploadDetailList == null)
            uploadDetailList = new ArrayList<UploadDetail>();

        if (!uploadDetailList.contains(detail)) {
            uploadDetailList.add(detail);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check UploadAdapter internalAddUploadDetail Contains File Name:" + DocsUtil.getFileName(mContext.getContentResolver(), detail.fileUri));
        }
    }

    public void setCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
        notifyDataSetChanged();
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void addUploadFiles(List<Uri> uploadDetail) {
        for (Uri uri : uploadDetail) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check UploadAdapter addUploadFiles mParentFolderID:" + mParentFolderID);
            // Each URI becomes a new UploadDetail holding its display name and file path from the
            // content resolver, the current team and parent folder IDs, and a fresh upload ID from
            // UploadUtil.
            internalAddUploadDetail(new UploadDetail(uri, DocsUtil.getFileName(mContext.getContentResolver(), uri), DocsUtil.getUriFilePath(mContext, uri), mTeamFolderID, UploadUtil.getUploadRandomID(), mParentFolderID, null, 0, 0, 0));
        }
        notifyDataSetChanged();
    }

    public void setImageViewDimension(int width, int height) {
        this.imageViewWidth = width;
        this.imageViewHeight = height;
    }

    public ArrayList<UploadDetail> getUpdateDetails() {
        return uploadDetailList;
    }

    public UploadDetail getItem(int position) {
        return uploadDetailList.get(position);
    }

    /**
     * Returns the index to select after removal. With three items, removing index 2 leaves two and
     * returns 1, the new last item. Removing index 0 returns 0, where the next item has shifted
     * in. Removing the only item returns -1, and an out-of-range index is caught and also gives -1
     * with nothing removed.
     */
    public int removeAtPosition(int position) {
        try {
            uploadDetailList.remove(position);
            notifyDataSetChanged();
            int size = uploadDetailList.size();
            if (size == 0)
                return -1;
            if (position == size)
                return position - 1;
            return position;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    /**
     * Unlike getItem, returns null instead of throwing when the list is empty or the index is out
     * of range.
     */
    public UploadDetail getUploadDetail(int position) {
        if (uploadDetailList != null) {
            try {
                return uploadDetailList.get(position);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the file name of the currently selected upload
     *
     * @param text name of the file
     */
    public void setTextForCurrentSelection(String text) throws Exception {
        // currentSelection must index an existing entry, or get throws IndexOutOfBoundsException
        // to the caller. The name is written into the shared UploadDetail, so the list from
        // getUpdateDetails shows it too.
        if (uploadDetailList != null) {
            uploadDetailList.get(currentSelection).fileName = text;
            this.notifyDataSetChanged();
            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter setTextForCurrentSelection FileName:" + uploadDetailList.get(currentSelection).fileName);
        }
    }

    public interface OnItemClickListener {
        /**
         * isClose is true when the tap came from the close icon and false for the rest of the row.
         */
        void onFileUploadItemClick(UploadDetail detail, int position, boolean isClose);
    }

    /**
     * Drawable that marks an ImageView as waiting for one task. It holds the task weakly, so it
     * does not keep the task alive.
     */
    static class CustomDrawable extends ColorDrawable {
        WeakReference<ImageLoadingTask> weakReference;

        public CustomDrawable(ImageLoadingTask imageLoadingTask) {
            weakReference = new WeakReference<UploadAdapter.ImageLoadingTask>(imageLoadingTask);
        }

        public ImageLoadingTask getMyAsynTask() {
            return weakReference.get();
        }
    }

    /**
     * Returns the task linked to the view, or null when the view shows anything other than a
     * CustomDrawable, such as a decoded bitmap or an icon.
     */
    static ImageLoadingTask getMyAsynTask(ImageView iv) {
        if (iv != null) {
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof CustomDrawable)
                return ((CustomDrawable) drawable).getMyAsynTask();
        }
        return null;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions and uses up its stream, so a
     * second stream is opened for the real decode.
     */
    private Bitmap getBitmapImage(String path) throws IOException {
        Bitmap imageBitmap = null;
        InputStream stream = DocsUtil.getInputStream(Uri.parse(path));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, o);
        if (stream != null)
            stream.close();
        int width = o.outWidth;
        int height = o.outHeight;
        o.inJustDecodeBounds = false;
        try {
            stream = DocsUtil.getInputStream(Uri.parse(path));
            // Only images larger than the target on either side are sampled, and the factor comes
            // from the shorter side. A 4000x3000 image for a 200x150 view gives round(3000/150) =
            // 20, about 200x150 pixels. A 1000x2000 image for 100x100 gives round(1000/100) = 10.
            // BitmapFactory treats a factor of 0 or 1 as 1, meaning full size.
            if (width > imageViewWidth || height > imageViewHeight) {
                int ratio = 1;
                if (width > height) {
                    ratio = Math.round((float) height / (float) imageViewHeight);
                } else {
                    ratio = Math.round((float) width / (float) imageViewWidth);
                }

                o.inSampleSize = ratio;
                imageBitmap = BitmapFactory.decodeStream(stream, null, o);
            } else {
                imageBitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (FileNotFoundException fe) {
            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter getBitmapImage FileNotFoundException:" + fe.toString());
            fe.printStackTrace();
        } finally {
            if (stream != null)
                stream.close();
        }
        return imageBitmap;
    }

    private class ImageLoadingTask extends AsyncTask<Bundle, Void, Bundle> {

        /**
         * The views are held weakly so a pending decode does not keep a recycled row alive.
         */
        WeakReference<ImageView> weakReference;
        WeakReference<ImageView> thumbnailReference;

        public ImageLoadingTask(ViewHolder holder) {
            weakReference = new WeakReference<ImageView>(holder.uploadAvatarIMG);
            thumbnailReference = new WeakReference<ImageView>(holder.uploadThumbnailIMG);
        }

        @Override
        protected Bundle doInBackground(Bundle... params) {
            String path = null;
            Bundle data = params[0];
            path = data.getString("upload_path");
            try {
                Bitmap imageBitmap = getBitmapImage(path);
                data.putParcelable("upload_image", imageBitmap);
                // The cache write holds the adapter lock that onBindViewHolder also takes. Any
                // exception is swallowed and the bundle comes back without an image, which sends
                // onPostExecute to the icon branch.
                synchronized (UploadAdapter.this) {
                    hashMap.put(data.getString("upload_path"), imageBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            if (weakReference != null && weakReference.get() != null) {
                // The result is applied only if this task is still the one attached to the view
                // through its CustomDrawable. After a rebind, a newer task has replaced the
                // drawable and this result is not shown.
                if (this == getMyAsynTask(weakReference.get())) {
                    // With a bitmap, the preview replaces the thumbnail icon. Without one, the
                    // file-type icon stored under upload_image_res is shown in the thumbnail view
                    // instead.
                    if (bundle != null && bundle.getParcelable("upload_image") != null) {
                        PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onPostExecute 1---------");
                        weakReference.get().setImageBitmap((Bitmap) bundle.getParcelable("upload_image"));
                        thumbnailReference.get().setVisibility(View.GONE);
                        weakReference.get().setVisibility(View.VISIBLE);
                    } else if (bundle != null) {
                        PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onPostExecute 2---------");
                        thumbnailReference.get().setImageResource(bundle.getInt("upload_image_res"));
                        thumbnailReference.get().setVisibility(View.VISIBLE);
                        weakReference.get().setVisibility(View.GONE);
                        UploadDetail selectedDetail = getUploadDetail(getCurrentSelection());
                        if (selectedDetail != null)
                            DocsUtil.getUriFilePath(mContext, selectedDetail.fileUri);
                    } else if (bundle == null) {
                        PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onPostExecute 3---------");
                        weakReference.get().setImageResource(R.drawable.circle_drawable);
                    }
                } else {
                    // When another task owns the view and the view already shows a bitmap, it gets
                    // the icon resource from this bundle and is hidden, and the thumbnail is made
                    // visible.
                    if (weakReference != null && weakReference.get() != null && weakReference.get().getDrawable() instanceof BitmapDrawable) {
                        if (bundle != null) {
                            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onPostExecute 4---------");
                            weakReference.get().setImageResource(bundle.getInt("upload_image_res"));
                            thumbnailReference.get().setVisibility(View.VISIBLE);
                            weakReference.get().setVisibility(View.GONE);
                        } else if (bundle == null) {
                            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onPostExecute 5---------");
                            weakReference.get().setImageResource(R.drawable.circle_drawable);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (uploadDetailList == null) {
            return 0;
        } else {
            return uploadDetailList.size();
        }
    }

    @Override
    public synchronized void onBindViewHolder(ViewHolder holder, int position) {
        UploadDetail uploadDetail = uploadDetailList.get(position);
        if (uploadDetail == null) {
            return;
        }
        Uri file = uploadDetail.fileUri;
        if (file == null) {
            return;
        }
        String pathString = file.toString();
        holder.setItem(uploadDetail, position);
        String fileName = DocsUtil.getFileName(mContext.getContentResolver(), file);
        String extension = DocsUtil.geFileExtension(fileName);
        String mimeType = ImageUtils.getMimeTypeExtension(fileName, extension);
        int imageResource = ImageUtils.getDocumentImageResource(extension, mimeType, extension);
        // The file-type icon goes up first as a placeholder; the same resource goes to the task as
        // the fallback when no preview can be decoded.
        holder.uploadAvatarIMG.setImageResource(imageResource);
        holder.uploadFileNameTXT.setText(uploadDetail.fileName);
        // A cached bitmap that differs from defaultBitmap is shown at once without a new decode.
        // The fully transparent color filter leaves it without a visible tint.
        if (hashMap.containsKey(pathString) && hashMap.get(pathString) != null) {
            if (hashMap.get(pathString).sameAs(defaultBitmap)) {
                ImageLoadingTask task = new ImageLoadingTask(holder);
                CustomDrawable drawable = new CustomDrawable(task);
                holder.uploadAvatarIMG.setImageDrawable(drawable);
                Bundle data = new Bundle();
                data.putInt("upload_position", position);
                data.putString("upload_path", pathString);
                data.putInt("upload_image_res", imageResource);
            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onBindViewHolder pathString:" + pathString);
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onBindViewHolder setImageBitmap2:" + hashMap.get(pathString).getByteCount());
                holder.uploadAvatarIMG.setImageBitmap(hashMap.get(pathString));
                holder.uploadAvatarIMG.setColorFilter(Color.argb(0, 0, 0, 0));
            }
        } else {
            // On a cache miss, the path is first recorded with defaultBitmap. A CustomDrawable
            // then links the view to the new task before it starts, so onPostExecute can tell
            // whether the view still belongs to it. The bundle carries the position, the path and
            // the fallback icon.
            hashMap.put(pathString, defaultBitmap);
            holder.uploadAvatarIMG.setImageBitmap(defaultBitmap);
            ImageLoadingTask task = new ImageLoadingTask(holder);
            CustomDrawable drawable = new CustomDrawable(task);
            holder.uploadAvatarIMG.setImageDrawable(drawable);
            Bundle data = new Bundle();
            data.putInt("upload_position", position);
            data.putString("upload_path", pathString);
            data.putInt("upload_image_res", imageResource);
            task.execute(data);
        }
    }

    @Override
    public UploadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.upload_layout, parent, false);
        return new ViewHolder(itemView, mOnItemClickListener);
    }

    /**
     * Holds the row views and the item last bound; setItem runs on every bind, so clicks report
     * the current item and position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private UploadDetail uploadDetail;
        private boolean itemSet = false;
        private int position;
        private ImageView uploadAvatarIMG, uploadThumbnailIMG;
        private TextView uploadFileNameTXT;
        private ImageView uploadFileClose;
        private OnItemClickListener onItemClickListener;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            uploadAvatarIMG = (ImageView) itemView.findViewById(R.id.upload_preview);
            uploadThumbnailIMG = (ImageView) itemView.findViewById(R.id.upload_thumbnail_icon);
            uploadFileNameTXT = (TextView) itemView.findViewById(R.id.upload_file_name);
            uploadFileClose = (ImageView) itemView.findViewById(R.id.upload_file_close);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            uploadFileClose.setOnClickListener(this);
        }

        public void setItem(UploadDetail uploadDetail, int position) {
            itemSet = true;
            this.uploadDetail = uploadDetail;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicks do nothing but log until the holder has been bound once, or when no listener
            // was given. After that, the close icon and the rest of the row are told apart by view
            // id.
            if (onItemClickListener != null && itemSet) {
                if (v.getId() == R.id.upload_file_close)
                    onItemClickListener.onFileUploadItemClick(uploadDetail, position, true);
                else
                    onItemClickListener.onFileUploadItemClick(uploadDetail, position, false);
            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check UploadAdapter onClick Else:" + uploadDetail.fileName + ":" + position + ":" + itemSet);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes when an entry before it is removed.
        return position;
    }
}
