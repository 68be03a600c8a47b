/*
 * Supplies slide thumbnails to a RecyclerView, one item per entry of the slide array, where a true
 * value marks a slide as hidden. Each bind shows a placeholder and asks the shared image cache for
 * the slide's bitmap asynchronously. It then resets the holder's layout and adds the modification
 * icon, the hidden icon and the selection marker in that order. In remote mode the current slide
 * also requests the next-state thumbnail, and a snap helper with its layout manager finds the
 * centred item.
 */
package com.zoho.show.renderer.thumbnail;

import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.slideshow.Presenter;

public class RecyclerAdapter extends RecyclerView.Adapter<ReadingHolder> {

    /**
     * size() sets the item count, while binding reads get(position) by key, which yields false for
     * a key that is missing.
     */
    private SparseBooleanArray slidesArray;
    private SnapHelper snapHelper;
    private LinearLayoutManager showCustomLayoutManager;
    private int width = 0;
    private int height = 0;
    private ThumbnailInterface thumbnailInterface;
    private boolean slideshow = false;
    private boolean remoteMode = false;
    private int currentPosition = 0;
    /**
     * Maps slide index to modification kind; it may be replaced with null, which binding
     * tolerates.
     */
    private ArrayMap<Integer, Presenter.SlideModification> modifiedSlidesMap = new ArrayMap<>();
    private int nextStateAt = 0;


    public RecyclerAdapter(SparseBooleanArray slidesArray, int width, int height, boolean slideshow) {
        this.slidesArray = slidesArray;
        this.width = width;
        this.height = height;
        this.slideshow = slideshow;
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public SparseBooleanArray getSlidesArray() {
        return slidesArray;
    }

    public void setSlideshow(boolean slideShow) {
        this.slideshow = slideShow;
    }

    /**
     * The index that gets the selection marker or, in remote mode, the next-state thumbnail;
     * setting it does not rebind anything by itself.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setModifiedSlidesMap(ArrayMap<Integer, Presenter.SlideModification> modifiedSlidesMap) {
        this.modifiedSlidesMap = modifiedSlidesMap;
    }

    public void setThumbnailInterface(ThumbnailInterface thumbnailInterface) {
        this.thumbnailInterface = thumbnailInterface;
    }

    public boolean isRemoteMode() {
        return remoteMode;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    /**
     * remoteMode and the interface are copied only when a holder is created, so later changes
     * reach only holders created after them; slideshow, by contrast, is pushed to the holder on
     * every bind.
     */
    @Override
    public ReadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReadingHolder holder = new ReadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_default_holder, parent, false), slideshow);
        holder.setRemoteMode(remoteMode);
        holder.setThumbnailInterface(thumbnailInterface);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ReadingHolder holder, final int position) {
        holder.setSlideshow(slideshow);
        holder.imageView.setTag("place_holder");
        holder.imageView.setImageResource(R.drawable.reading_pane_holder);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.imageView.setBackgroundResource(R.drawable.thumbnail_bg);

        ShowImageLoaderInstance.getInstance().readBitmapFromCache("SLIDE" + position, new ShowImageLoaderInstance.ShowThumbnailLoader() {
            @Override
            public void onImageAvailable(Bitmap bitmap) {
                // The holder may have been recycled for another slide before the cached bitmap
                // arrives, so the bitmap is applied only while the holder still shows this
                // position.
                if (position == holder.getAdapterPosition()) {
                    holder.imageView.setImageBitmap(bitmap);
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.imageView.setBackgroundResource(R.drawable.thumbnail_border);
                }
            }
        });

        // Must come before the styling calls below, because it clears the modification icon and
        // the selection marker.
        holder.setLayoutParams(width, height, position);

        if (modifiedSlidesMap != null && modifiedSlidesMap.containsKey(position)) {
            holder.setStyles(modifiedSlidesMap.get(position));
        }

        // Runs after setStyles so that a hidden slide shows the hidden icon in place of its
        // modification icon.
        if (slidesArray.get(position)) {
            holder.setHidden();
        }

        if (position == currentPosition && slideshow && !remoteMode) {
            holder.selectHolderNumber();
        }

        // This request and the slide's own request above both write to the same image view, so
        // whichever bitmap arrives last is shown.
        if (position == currentPosition && remoteMode) {
            ShowImageLoaderInstance.getInstance().readBitmapFromCache("NEXT_THUMB", new ShowImageLoaderInstance.ShowThumbnailLoader() {
                @Override
                public void onImageAvailable(Bitmap bitmap) {
                    if (position == holder.getAdapterPosition()) {
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.imageView.setBackgroundResource(R.drawable.thumbnail_border);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return slidesArray.size();
    }

    void setVariablesForRemoteThumbnail(SnapHelper snapHelper, LinearLayoutManager showCustomLayoutManager) {
        this.snapHelper = snapHelper;
        this.showCustomLayoutManager = showCustomLayoutManager;
    }

    /**
     * Requires setVariablesForRemoteThumbnail first; the snap helper returns the view it would
     * snap to, which can be null.
     */
    public View getMiddleItem() {
        return snapHelper.findSnapView(showCustomLayoutManager);
    }

    public void setGoBackLiveVisibility() {
        thumbnailInterface.setGoBackLiveVisibility();
    }
}
