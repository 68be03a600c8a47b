/*
 * Plays a two-stage preview of a bitmap in an ImageView: a zoom-in, a 300 ms pause, then a
 * fade-out. After that the view is cleared and hidden, and an optional callback fires.
 * startImageAnimation registers this object as the zoom listener, so onAnimationEnd here runs when
 * the zoom finishes and schedules the fade on the main looper. Both animations are loaded from
 * resources once, in the constructor, and reused on later calls.
 */
package com.zoho.scanner.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zoho.scanner.R;

public class ImageAnimation implements Animation.AnimationListener {

    private Animation fade, zoom;
    private ImageView mImageView;

    private AnimationDoneListener animationListener;

    public ImageAnimation(Context context, ImageView imageView){
        mImageView = imageView;
        zoom = AnimationUtils.loadAnimation(context,R.anim.img_prev_zoom_in);
        fade = AnimationUtils.loadAnimation(context,R.anim.img_prev_fade_out);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // A new fade listener is attached each time the zoom ends, replacing the previous one.
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the bitmap so the view no longer holds it once it is hidden.
                mImageView.setImageBitmap(null);
                mImageView.setVisibility(View.GONE);
                if(animationListener != null){
                    animationListener.animationDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Add delay for a pause
        new Handler(Looper.getMainLooper()).postDelayed(() -> mImageView.startAnimation(fade), 300);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void startImageAnimation(Bitmap bitmap, AnimationDoneListener al) {
        zoom.setAnimationListener(this);
        animationListener = al;
        // With a null view the animation is skipped, so the done callback is never called.
        if (mImageView != null ) {
            mImageView.setImageBitmap(bitmap);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.startAnimation(zoom);
        }
    }

    public interface AnimationDoneListener{
        void animationDone();
    }
}
