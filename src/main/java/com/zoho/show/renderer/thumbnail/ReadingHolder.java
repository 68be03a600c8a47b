/*
 * Holds one slide thumbnail item for a RecyclerView. The item is a relative-layout parent with an
 * image, a slide-number badge, a modification/hidden icon and a selection marker. setLayoutParams
 * is the reset run on each bind: it sizes the image, picks margins and badge visibility for
 * remote, editing or slideshow mode, clears the modification icon and selection, and tags the
 * parent with the position. Touches go through a gesture detector whose listener reads that tag
 * back. Double taps reach the ThumbnailInterface in every mode, while single taps reach it only in
 * slideshow mode.
 */
package com.zoho.show.renderer.thumbnail;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.slideshow.Presenter;

public class ReadingHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    private boolean slideshow;
    private boolean remoteMode;
    /**
     * Receives every touch on the item view, and the touch listener returns its result, so the
     * item keeps the whole gesture once the down event is consumed.
     */
    private GestureDetectorCompat gestureDetectorCompat;
    private RelativeLayout holder;
    /**
     * May stay null, in which case taps are still consumed but not reported.
     */
    private ThumbnailInterface thumbnailInterface;

    ReadingHolder(View itemView, boolean slideshow) {
        super(itemView);

        gestureDetectorCompat = new GestureDetectorCompat(itemView.getContext(), new GestureListener());
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetectorCompat.onTouchEvent(event);
            }
        });
        holder = (RelativeLayout) itemView.findViewById(R.id.holder_parent);
        imageView = (ImageView) itemView.findViewById(R.id.place_holder);
        this.slideshow = slideshow;
    }

    public void setSlideshow(boolean slideshow) {
        this.slideshow = slideshow;
    }

    void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    void setThumbnailInterface(ThumbnailInterface thumbnailInterface) {
        this.thumbnailInterface = thumbnailInterface;
    }

    /**
     * width and height size the image, while the parent keeps WRAP_CONTENT width and takes the
     * same height. Callers must apply modification, hidden and selection state after this call,
     * because it clears all three.
     */
    public void setLayoutParams(int width, int height, int position) {
        int orientation = holder.getContext().getResources().getConfiguration().orientation;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = height;
        // Clears the previous slide's modification icon on a recycled holder; the mode branch
        // below may then make the icon view visible again with no image in it.
        setStyles(null);
        if (remoteMode) {
            // Remote mode uses 2.5dp on the sides and top and 5dp at the bottom; the float product
            // is truncated, so at density 3 each side becomes 7 px.
            layoutParams.leftMargin = (int) (2.5f * DeviceConfig.deviceDensity);
            layoutParams.rightMargin = (int) (2.5f * DeviceConfig.deviceDensity);
            layoutParams.bottomMargin = (int) (5 * DeviceConfig.deviceDensity);
            layoutParams.topMargin = (int) (2.5f * DeviceConfig.deviceDensity);
            setHolderSlideNumberVisibility(View.VISIBLE);
            setModifiedViewVisibility(View.INVISIBLE);
        } else if (!slideshow) {
            // In the editing list the 20dp gaps follow orientation. At density 2 in portrait,
            // position 0 gets top 40 and bottom 40, and later positions get only bottom 40;
            // landscape splits left and right the same way.
            layoutParams.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT && position == 0 ? (int) (DeviceConfig.deviceDensity * 20) : 0;
            layoutParams.bottomMargin = orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (DeviceConfig.deviceDensity * 20) : 0;
            layoutParams.leftMargin = orientation == Configuration.ORIENTATION_LANDSCAPE && position == 0 ? (int) (DeviceConfig.deviceDensity * 20) : 0;
            layoutParams.rightMargin = orientation == Configuration.ORIENTATION_LANDSCAPE ? (int) (DeviceConfig.deviceDensity * 20) : 0;
            setHolderSlideNumberVisibility(View.GONE);
            setModifiedViewVisibility(View.VISIBLE);
        } else {
            // The slideshow strip puts 5dp before the first item only and 5dp after every item, so
            // neighbours sit 5dp apart, with 11dp on top and 6dp below.
            layoutParams.leftMargin = (position == 0 ? (int) (DeviceConfig.deviceDensity * 5) : 0);
            layoutParams.rightMargin = (int) (DeviceConfig.deviceDensity * 5);
            layoutParams.topMargin = (int) (DeviceConfig.deviceDensity * 11);
            layoutParams.bottomMargin = (int) (DeviceConfig.deviceDensity * 6);
            setHolderSlideNumberVisibility(View.VISIBLE);
            setModifiedViewVisibility(View.INVISIBLE);
        }
        holder.setLayoutParams(layoutParams);
        // Number and selection are reset on every bind, and selectHolderNumber can mark the
        // current slide again afterwards.
        setHolderSlideNumber(position);
        unSelectHolderNumber();
        RelativeLayout.LayoutParams paramsImageView = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        paramsImageView.width = width;
        paramsImageView.height = height;
        imageView.setLayoutParams(paramsImageView);
        // The tap handlers unbox this tag, so taps work only after this method has run for the
        // holder.
        holder.setTag(position);
    }

    /**
     * Changes the view only when its visibility really differs, and then raises it above the image
     * in the relative layout.
     */
    private void setHolderSlideNumberVisibility(int visibility) {
        View view = holder.findViewById(R.id.thumbnail_slide_number);
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            view.bringToFront();
        }
    }

    private void setModifiedViewVisibility(int visibility) {
        View view = holder.findViewById(R.id.modified_slideview);
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            view.bringToFront();
        }
    }

    /**
     * Remote mode styles the number as a bold 18sp black badge with 10px padding; otherwise the
     * image is placed after the number with a 7dp start margin. The text is one-based, so position
     * 0 shows 1.
     */
    private void setHolderSlideNumber(int position) {
        TextView holderNumberView = holder.findViewById(R.id.thumbnail_slide_number);
        ImageView imageView = holder.findViewById(R.id.place_holder);
        if (remoteMode) {
            holderNumberView.setTextColor(Color.BLACK);
            holderNumberView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holderNumberView.setPadding(10, 10, 10, 10);
            holderNumberView.setBackground(holder.getContext().getResources().getDrawable(R.drawable.thumbnail_index_bg));
            holderNumberView.setTextSize(18);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.END_OF, R.id.thumbnail_slide_number);
            layoutParams.setMargins((int) (7 * DeviceConfig.deviceDensity), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }
        if (holderNumberView != null) {
            holderNumberView.setText((position + 1) + "");
        }
    }

    private void unSelectHolderNumber() {
        View v = holder.findViewById(R.id.selected_slide);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the selection marker and raises it above its siblings; the adapter calls this for the
     * current slide in slideshow mode when not in remote mode.
     */
    void selectHolderNumber() {
        View view = holder.findViewById(R.id.selected_slide);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }
    }

    /**
     * Empties and hides the icon first. It then shows the icon only for a non-null modification
     * other than NONE outside slideshow mode: MODIFIED uses the edited image and every other value
     * the added image.
     */
    void setStyles(Presenter.SlideModification slideModification) {
        View styledView = holder.findViewById(R.id.modified_slideview);
        if (styledView != null) {
            ImageView styledIcon = (ImageView) styledView;
            styledIcon.setImageDrawable(null);
            styledView.setVisibility(View.INVISIBLE);
            if (slideModification != null && slideModification != Presenter.SlideModification.NONE && !slideshow) {
                styledView.setVisibility(View.VISIBLE);
                if (slideModification == Presenter.SlideModification.MODIFIED) {
                    styledIcon.setImageResource(R.drawable.slide_edited);
                } else {
                    styledIcon.setImageResource(R.drawable.slide_added);
                }
            }
        }
    }

    /**
     * Replaces any modification icon with the hidden icon, centred without scaling, and shows it
     * even in slideshow mode; the adapter calls it after setStyles so this icon wins.
     */
    void setHidden() {
        View styledView = holder.findViewById(R.id.modified_slideview);
        if (styledView != null) {
            ImageView styledIcon = (ImageView) styledView;
            styledIcon.setImageDrawable(null);
            styledView.setVisibility(View.VISIBLE);
            styledIcon.setImageResource(R.drawable.hidden_icon);
            styledIcon.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            int thumbIndex = (Integer) holder.getTag();
            if (thumbnailInterface != null) {
                thumbnailInterface.onThumbnailDoubleClick(thumbIndex);
            }
            return true;
        }

        /**
         * Returning true on down lets the detector see the rest of the gesture, which it needs to
         * recognise taps and double taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Fires only after the detector has ruled out a double tap, so a double tap never also
         * produces a click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int thumbIndex = (Integer) holder.getTag();
            if (thumbnailInterface != null) {
                if (slideshow) {
                    thumbnailInterface.onThumbnailClick(thumbIndex);
                }
            }
            return true;
        }
    }
}
